package jp.co.calvanor.upos.core.v1_14_0001.pntr;

import java.awt.Dimension;
import java.awt.Rectangle;
import jp.co.calvanor.upos.core.v1_14_0001.CommonService;
import jp.co.calvanor.upos.core.v1_14_0001.firm.BaseFirmEventListener;
import jp.co.calvanor.upos.core.v1_14_0001.firm.BaseNotifyFirmProcess;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.DeviceCapabilityStruct;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.init.PrinterInitializeListener;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.BaseAccessToService;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.PrinterResponseListener;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.state.BasePrinterState;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.state.PrinterStateInkStruct;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.state.StateListener;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.UnitConversion;

import jpos.JposConst;
import jpos.JposException;
import jpos.services.POSPrinterService114;

/**
 * Abstract base for the printer services. Positions and sizes are held in dots and converted to or
 * from the current MapMode only when a property is read or written. Station index 0 is the receipt
 * and 1 is the slip.
 */
public abstract class CommonPrinterService
		extends	CommonService
		implements	BaseAccessToService,
					PrinterResponseListener,
					PrinterInitializeListener,
					StateListener,
					POSPrinterService114,
					BaseNotifyFirmProcess,
					BaseFirmEventListener{
	///////////////////////////////////////////////////////////////////////////
	//フィールド
	///////////////////////////////////////////////////////////////////////////
	/** プリンタ設定状態を管理するクラスです。 */
	protected BasePrinterSetting		m_objPrinterSetting				= null;

	/** プリンタのIn/Out情報を管理するクラスです。 */
	protected BasePrinterState			m_objConfirmState				= null;

	/** デバイス仕様を管理するクラスです。 */
	protected DeviceCapabilityStruct	m_objCapStruct					= null;

	public int getSlpLineHeight() throws JposException
	{
		checkOpenClaimEnable();

		int iSlipSelection = ((PrinterCommonProperties)m_objProperties).getSlipSelection();
		confirmStation(1);
		int iLineHeight = getLineHeight(iSlipSelection);

		// Stored heights are in dots; they are converted to the current MapMode using the vertical
		// DPI of the selected slip.
		iLineHeight = UnitConversion.convertDotToMap(iLineHeight
								, ((PrinterCommonProperties)m_objProperties).getMapMode()
								, m_objCapStruct.getPrintDpiY(iSlipSelection));

		return iLineHeight;
	}
	
	public void setSlpLineHeight(int iSlpLineHeight) throws JposException
	{
		checkOpenClaimEnable();

		int iSlipSelection = ((PrinterCommonProperties)m_objProperties).getSlipSelection();
		confirmStation(1);

		// The value is converted from map units to dots before storing, so a later MapMode change
		// does not alter the stored height.
		int iMapLineHeight = UnitConversion.convertMapToDot(iSlpLineHeight
							, ((PrinterCommonProperties)m_objProperties).getMapMode()
							, m_objCapStruct.getPrintDpiY(iSlipSelection));

		setLineHeight(iSlipSelection, iMapLineHeight);
	}
	
	public int getSlpLinesNearEndToEnd() throws JposException
	{
		checkOpenClaimEnable();

		((PrinterCommonProperties)m_objProperties).getSlipSelection();
		confirmStation(1);

		return ((PrinterCommonProperties)m_objProperties).getSlpLinesNearEndToEnd();
	}
	
	public int getSlpLineSpacing() throws JposException
	{
		checkOpenClaimEnable();

		confirmStation(1);

		int iSlipSelection = ((PrinterCommonProperties)m_objProperties).getSlipSelection();
		confirmStation(1);
		int iLineSpacing = getLineSpacing(iSlipSelection);

		iLineSpacing = UnitConversion.convertDotToMap(iLineSpacing
								, ((PrinterCommonProperties)m_objProperties).getMapMode()
								, m_objCapStruct.getPrintDpiY(iSlipSelection));

		return iLineSpacing;
	}
	
	public void setSlpLineSpacing(int iSlpLineSpacing) throws JposException
	{
		checkOpenClaimEnable();

		int iSlipSelection = ((PrinterCommonProperties)m_objProperties).getSlipSelection();
		confirmStation(1);

		int iMapLineSpacing = UnitConversion.convertMapToDot(iSlpLineSpacing
							, ((PrinterCommonProperties)m_objProperties).getMapMode()
							, m_objCapStruct.getPrintDpiY(iSlipSelection));

		setLineSpacing(iSlipSelection, iMapLineSpacing);

		// Line spacing determines how many sideways lines fit, so the sideways maximum is
		// recomputed after each change.
		updateSidewaysMaxLines(iSlipSelection);
	}
	
	public int getSlpLineWidth() throws JposException
	{
		checkOpenClaimEnable();

		int iSlipSelection = ((PrinterCommonProperties)m_objProperties).getSlipSelection();
		confirmStation(1);

		// Unlike height and spacing, the width is returned without a MapMode conversion here.
		int iLineWidth = getLineWidth(iSlipSelection, true);
		
		return iLineWidth;
	}
		
	public int getSlpMaxLines() throws JposException
	{
		checkOpenClaimEnable();

		confirmStation(1);

		//CapSlpFullslip
		//Dependent PropertyとしてReturn値を切り替える
		//true時は0
		if(getCapSlpFullslip()){
			return 0;
		} else {
			return ((PrinterCommonProperties)m_objProperties).getSlpMaxLines();
		}
	}
	
	public boolean getSlpNearEnd() throws JposException
	{
		checkOpenClaimEnable();

		confirmStation(1);

		return getNearEnd(1);
	}
	
	public int getSlpPrintSide() throws JposException
	{
		checkOpenClaimEnable();

		confirmStation(1);

		return ((PrinterCommonProperties)m_objProperties).getSlpPrintSide();
	}
	
	public int getSlpSidewaysMaxChars() throws JposException
	{
		checkOpenClaimEnable();

		int iSlipSelection = ((PrinterCommonProperties)m_objProperties).getSlipSelection();
		confirmStation(1);

		return getSidewaysMaxChars(iSlipSelection);
	}
	
	public int getSlpSidewaysMaxLines() throws JposException
	{
		checkOpenClaimEnable();

		int iSlipSelection = ((PrinterCommonProperties)m_objProperties).getSlipSelection();
		confirmStation(1);
		
		return getSidewaysMaxLines(iSlipSelection);
	}
	
	public boolean getCapConcurrentPageMode() throws JposException
	{
		checkOpen();

		return ((PrinterCommonProperties)m_objProperties).getCapConcurrentPageMode();
	}
	
	/**
	 * Capability getters need only an open device, unlike the slip getters, which also require
	 * claim and enable.
	 */
	public boolean getCapRecPageMode() throws JposException
	{
		checkOpen();

		return getCapPageMode(0);
	}
	
	protected boolean getCapPageMode(int iStation)
	{
		return ((PrinterCommonProperties)m_objProperties).getCapStnPageMode(iStation);
	}
	
	public boolean getCapSlpPageMode() throws JposException
	{
		checkOpen();

		return getCapPageMode(1);
	}
	
	public String getPageModeArea() throws JposException
	{
		checkOpen();

		int iPageModeStation = ((PrinterCommonProperties)m_objProperties).getPageModeStation();

		// プロパティにより応答を切替えます
		if(iPageModeStation == 0)
		{	// プロパティ＝０
			return "";
		}

		int iStationIndex = getStationIndex(iPageModeStation);
		Dimension objArea = ((PrinterCommonProperties)m_objProperties).getPageModeArea(iStationIndex);
		
		int iWidth = (int)objArea.getWidth();
		int iHeight= (int)objArea.getHeight();

		if (iStationIndex == 1)
		{
			iStationIndex = ((PrinterCommonProperties)m_objProperties).getSlipSelection();
		}

		// Width uses horizontal DPI and height vertical DPI; swapping them skews the result on
		// printers whose two resolutions differ.
		iWidth		= UnitConversion.convertDotToMap(iWidth, ((PrinterCommonProperties)m_objProperties).getMapMode(), m_objCapStruct.getPrintDpiX(iStationIndex));
		iHeight	= UnitConversion.convertDotToMap(iHeight, ((PrinterCommonProperties)m_objProperties).getMapMode(), m_objCapStruct.getPrintDpiY(iStationIndex));

		StringBuffer objBuffer = new StringBuffer();
		objBuffer.append(iWidth);
		objBuffer.append(',');
		objBuffer.append(iHeight);

		return objBuffer.toString();
	}
	
	public int getPageModeDescriptor() throws JposException
	{
		checkOpen();

		int iPageModeStation = ((PrinterCommonProperties)m_objProperties).getPageModeStation();

		// プロパティにより応答を切替えます
		if(iPageModeStation == 0)
		{	// プロパティ＝０
			return 0;
		}

		int iStationIndex = getStationIndex(iPageModeStation);
		int iDescriptor = ((PrinterCommonProperties)m_objProperties).getPageModeDescriptor(iStationIndex);

		return iDescriptor;
	}
	
	public int getPageModeHorizontalPosition() throws JposException
	{
		checkOpen();

		int iPageModeStation = ((PrinterCommonProperties)m_objProperties).getPageModeStation();

		// プロパティにより応答を切替えます
		if(iPageModeStation == 0)
		{	// プロパティ＝０
			return 0;
		}

		int iStationIndex	= getStationIndex(iPageModeStation);
		int iHorizontalPosition = ((PrinterCommonProperties)m_objProperties).getPageModeHorizontalPosition(iStationIndex);

		if (iStationIndex == 1)
		{
			iStationIndex = ((PrinterCommonProperties)m_objProperties).getSlipSelection();
		}

		iHorizontalPosition = UnitConversion.convertDotToMap(iHorizontalPosition, ((PrinterCommonProperties)m_objProperties).getMapMode(), m_objCapStruct.getPrintDpiX(iStationIndex));

		return iHorizontalPosition;
	}
	
	public void setPageModeHorizontalPosition(int iPageModeHorizontalPosition) throws JposException
	{
		checkOpen();

		int iPageModeStation = ((PrinterCommonProperties)m_objProperties).getPageModeStation();

		// プロパティにより応答を切替えます
		if(iPageModeStation == 0)
		{	// プロパティ＝０
			// Setters fail with 1005 while no page-mode station is chosen; the matching getters
			// return 0 or an empty string instead.
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005, "Invalid value is set to the PageModeStation property.");
		}

		// パラメータをチェックします
		if((iPageModeHorizontalPosition < 0))
		{	// パラメータエラーの場合
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "Parameter is illegal.");
		}
		int iStationIndex		= getStationIndex(iPageModeStation);
		int iPageModeStationIndex = iStationIndex;

		if (iStationIndex == 1)
		{
			iStationIndex = ((PrinterCommonProperties)m_objProperties).getSlipSelection();
		}

		// Negative input is rejected before conversion; the value is stored in dots under the
		// page-mode station index.
		int iHorizontalPosition = UnitConversion.convertMapToDot(iPageModeHorizontalPosition, ((PrinterCommonProperties)m_objProperties).getMapMode(), m_objCapStruct.getPrintDpiX(iStationIndex));

		// プロパティ更新
		((PrinterCommonProperties)m_objProperties).setPageModeHorizontalPosition(iHorizontalPosition,iPageModeStationIndex);
	}
	
	public String getPageModePrintArea() throws JposException
	{
		checkOpen();

		int iPageModeStation = ((PrinterCommonProperties)m_objProperties).getPageModeStation();

		// プロパティにより応答を切替えます
		if(iPageModeStation == 0)
		{	// プロパティ＝０
			return "";
		}

		int iStationIndex = getStationIndex(iPageModeStation);
		Rectangle objArea = ((PrinterCommonProperties)m_objProperties).getPageModePrintArea(iStationIndex);

		// プロパティを返します
		StringBuffer objBuffer = new StringBuffer();
		int iX	  = (int)objArea.getX();
		int iY	  = (int)objArea.getY();
		int iWidth  = (int)objArea.getWidth();
		int iHeight = (int)objArea.getHeight();

		if (iStationIndex == 1)
		{
			iStationIndex = ((PrinterCommonProperties)m_objProperties).getSlipSelection();
		}

		iX	 = UnitConversion.convertDotToMap(iX, ((PrinterCommonProperties)m_objProperties).getMapMode(), m_objCapStruct.getPrintDpiX(iStationIndex));
		iY	 = UnitConversion.convertDotToMap(iY, ((PrinterCommonProperties)m_objProperties).getMapMode(), m_objCapStruct.getPrintDpiY(iStationIndex));
		iWidth  = UnitConversion.convertDotToMap(iWidth, ((PrinterCommonProperties)m_objProperties).getMapMode(), m_objCapStruct.getPrintDpiX(iStationIndex));
		iHeight = UnitConversion.convertDotToMap(iHeight, ((PrinterCommonProperties)m_objProperties).getMapMode(), m_objCapStruct.getPrintDpiY(iStationIndex));


		objBuffer.append(iX);
		objBuffer.append(',');
		objBuffer.append(iY);
		objBuffer.append(',');
		objBuffer.append(iWidth);
		objBuffer.append(',');
		objBuffer.append(iHeight);

		return objBuffer.toString();
	}
	
	/**
	 * Rules for the four values: exactly four comma-separated integers; x+width and y+height must
	 * fit the page area in map units; after conversion none may be negative. Stored in dots under
	 * the page-mode station index.
	 */
	public void setPageModePrintArea(String strPageModePrintArea) throws JposException
	{
		checkOpen();

		int iPageModeStation = ((PrinterCommonProperties)m_objProperties).getPageModeStation();

		// プロパティにより応答を切替えます
		if(iPageModeStation == 0)
		{	// プロパティ＝０
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005, "Invalid value is set to the PageModeStation property.");
		}

		// パラメータをチェックします
		String[] astrParams = strPageModePrintArea.split(",", -1);
		if(astrParams.length != 4)
		{
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "Parameter is illegal.");
		}

		int[] aiParams		= new int[4];
		for(int iCount=0; iCount<astrParams.length; iCount++)
		{
			try
			{
				aiParams[iCount] = Integer.parseInt(astrParams[iCount]);
			}
			catch(NumberFormatException nfex)
			{
				throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "Parameter is illegal.");
			}
		}

		// Conversion Factor
		int iStationIndex = getStationIndex(iPageModeStation);
		// The page-mode index keys the stored property, while iStationIndex may be replaced by the
		// slip selection only to pick the DPI; keep the two apart.
		int iPageModeStationIndex = iStationIndex;

		// Slip DPI depends on which slip is selected, so the selection, not index 1, is passed to
		// the DPI lookup.
		if (iStationIndex == 1)
		{
			iStationIndex = ((PrinterCommonProperties)m_objProperties).getSlipSelection();
		}

		Dimension objSize = ((PrinterCommonProperties)m_objProperties).getPageModeArea(iPageModeStationIndex);

		// The area is converted to map units so the range check compares like with like; the same
		// rounding can still let the dot values overrun the area, which is trimmed below.
		int iix = UnitConversion.convertDotToMap((int)objSize.getWidth(), ((PrinterCommonProperties)m_objProperties).getMapMode(), m_objCapStruct.getPrintDpiX(iStationIndex));
		int iiy = UnitConversion.convertDotToMap((int)objSize.getHeight(), ((PrinterCommonProperties)m_objProperties).getMapMode(), m_objCapStruct.getPrintDpiY(iStationIndex));

		// range verification
		if((iix >= (aiParams[0] + aiParams[2]))
		&& (iiy >= (aiParams[1] + aiParams[3])))
		{
		}
		else
		{
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "Parameter is illegal.");
		}

		int iX	  = UnitConversion.convertMapToDot(aiParams[0], ((PrinterCommonProperties)m_objProperties).getMapMode(), m_objCapStruct.getPrintDpiX(iStationIndex));
		int iY	  = UnitConversion.convertMapToDot(aiParams[1], ((PrinterCommonProperties)m_objProperties).getMapMode(), m_objCapStruct.getPrintDpiY(iStationIndex));
		int iWidth  = UnitConversion.convertMapToDot(aiParams[2], ((PrinterCommonProperties)m_objProperties).getMapMode(), m_objCapStruct.getPrintDpiX(iStationIndex));
		int iHeight	= UnitConversion.convertMapToDot(aiParams[3], ((PrinterCommonProperties)m_objProperties).getMapMode(), m_objCapStruct.getPrintDpiY(iStationIndex));

		// verification of the negative value
		if((iX < 0)
		|| (iY < 0)
		|| (iWidth < 0)
		|| (iHeight < 0))
		{	// パラメータエラーの場合
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "Parameter is illegal.");
		}

		// Only an overrun of one or two dots is trimmed. For an area 576 dots wide, x 10 and width
		// 567 end at 577: width drops to 566. An overrun of 2 lowers both width and x by one, so
		// the end moves back by two.
		if(((int)objSize.getWidth() < (iX + iWidth))
		|| ((int)objSize.getHeight() < (iY + iHeight))){
			int idifference = (iX + iWidth) - (int)objSize.getWidth();
			if(idifference == 1){
				iWidth--;
			}
			if(idifference == 2){
				iWidth--;
				iX--;
			}

			idifference = (iY + iHeight) - (int)objSize.getHeight();
			if(idifference == 1){
				iHeight--;
			}
			if(idifference == 2){
				iHeight--;
				iY--;
			}
		}
		((PrinterCommonProperties)m_objProperties).setPageModePrintArea(new Rectangle(iX, iY, iWidth, iHeight),iPageModeStationIndex);
	}
	
	public int getPageModePrintDirection() throws JposException
	{
		checkOpen();

		int iPageModeStation = ((PrinterCommonProperties)m_objProperties).getPageModeStation();

		// プロパティにより応答を切替えます
		if(iPageModeStation == 0)
		{	// プロパティ＝０
			return 0;
		}

		int iStationIndex = getStationIndex(iPageModeStation);
		int iPageModePrintDirection = ((PrinterCommonProperties)m_objProperties).getPageModePrintDirection(iStationIndex);

		return iPageModePrintDirection;
	}
	
	public void setPageModePrintDirection(int iPageModePrintDirection) throws JposException
	{
		checkOpen();

		int iPageModeStation = ((PrinterCommonProperties)m_objProperties).getPageModeStation();

		// プロパティにより応答を切替えます
		if(iPageModeStation == 0)
		{	// プロパティ＝０
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005, "Invalid value is set to the PageModeStation property.");
		}

		// パラメータをチェックします
		switch(iPageModePrintDirection)
		{
			case 1:
			case 2:
			case 3:
			case 4:
				break;
			default:
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "Parameter is illegal.");
		}

		// プロパティ更新
		int iStationIndex = getStationIndex(iPageModeStation);
		((PrinterCommonProperties)m_objProperties).setPageModePrintDirection(iPageModePrintDirection, iStationIndex);
	}
	
	public int getPageModeStation() throws JposException
	{
		checkOpen();

		return ((PrinterCommonProperties)m_objProperties).getPageModeStation();
	}
	
	/**
	 * Only 2 (receipt, index 0) and 4 (slip, index 1) are accepted, and the station must report
	 * page-mode support; a failed check leaves the property unchanged.
	 */
	public void setPageModeStation(int iPageModeStation) throws JposException
	{
		checkOpen();

		int iStationIndex;
		switch(iPageModeStation)
		{
			case 2:
				iStationIndex = 0;
				break;
			case 4:
				iStationIndex = 1;
				break;
			default:
				throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "Parameter is illegal.");
		}

		boolean bCapPageMode = ((PrinterCommonProperties)m_objProperties).getCapStnPageMode(iStationIndex);
		if(!bCapPageMode)
		{
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1003, "Station that was specified with the PageModeStation property is not supporting this function.");
		}

		// プロパティ更新
		((PrinterCommonProperties)m_objProperties).setPageModeStation(iPageModeStation);
	}
	
	public int getPageModeVerticalPosition() throws JposException
	{
		checkOpen();

		int iPageModeStation = ((PrinterCommonProperties)m_objProperties).getPageModeStation();

		// プロパティにより応答を切替えます
		if(iPageModeStation == 0)
		{	// プロパティ＝０
			return 0;
		}

		int iStationIndex		= getStationIndex(iPageModeStation);
		int iVerticalPosition   = ((PrinterCommonProperties)m_objProperties).getPageModeVerticalPosition(iStationIndex);

		if (iStationIndex == 1)
		{
			iStationIndex = ((PrinterCommonProperties)m_objProperties).getSlipSelection();
		}

		iVerticalPosition = UnitConversion.convertDotToMap(iVerticalPosition, ((PrinterCommonProperties)m_objProperties).getMapMode(), m_objCapStruct.getPrintDpiY(iStationIndex));

		return iVerticalPosition;
	}
	
	public void setPageModeVerticalPosition(int iPageModeVerticalPosition) throws JposException
	{
		checkOpen();

		int iPageModeStation = ((PrinterCommonProperties)m_objProperties).getPageModeStation();

		// プロパティにより応答を切替えます
		if(iPageModeStation == 0)
		{	// プロパティ＝０
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005, "Invalid value is set to the PageModeStation property.");
		}

		// パラメータをチェックします
		if(iPageModeVerticalPosition < 0)
		{	// パラメータエラーの場合
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "Parameter is illegal.");
		}

		// プロパティ更新
		int iStationIndex		= getStationIndex(iPageModeStation);
		int iPageModeStationIndex = iStationIndex;

		if (iStationIndex == 1)
		{
			iStationIndex = ((PrinterCommonProperties)m_objProperties).getSlipSelection();
		}

		int iVerticalPosition = UnitConversion.convertMapToDot(iPageModeVerticalPosition, ((PrinterCommonProperties)m_objProperties).getMapMode(), m_objCapStruct.getPrintDpiY(iStationIndex));

		((PrinterCommonProperties)m_objProperties).setPageModeVerticalPosition(iVerticalPosition,iPageModeStationIndex);
	}
	
	protected int[] getBarCodeRotationList(int iStationIndex)
	{
		return ((PrinterCommonProperties)m_objProperties).getStnBarCodeRotationList(iStationIndex);
	}
	
	protected int[] getBitmapRotationList(int iStationIndex)
	{
		return ((PrinterCommonProperties)m_objProperties).getStnBitmapRotationList(iStationIndex);
	}
	
	/**
	 * Any JposException from the checks also yields 268435456 (0x10000000), the value this class
	 * also uses for an unrecognized ink state, so callers always get a cartridge state.
	 */
	protected int getCartridgeState(int iStationIndex)
	{
		try
		{
			if(getCartridgeNotify() == 0
			|| !getDeviceEnabled())
			{	// カートリッジステータス通知が無効の場合
				return 268435456;
			}
		}
		catch(JposException ex)
		{
			return 268435456;
		}

		return ((PrinterCommonProperties)m_objProperties).getStnCartridgeState(iStationIndex);
	}
	
	protected int getCurrentCartridge(int iStationIndex)
	{
		return ((PrinterCommonProperties)m_objProperties).getStnCurrentCartridge(iStationIndex);
	}
	
	/**
	 * Validates the cartridge against the color capability, updates the stored cartridge state
	 * when notification is on, then records the current cartridge.
	 */
	protected void setCurrentCartridge(int iStationIndex, int iCartridge) throws JposException
	{
		// エラー有無のフラグ
		boolean bError = false;

		//parameter check
		int iCapColor = getCapColor(iStationIndex);
		// With the top bit of the capability set, only 1, 256, 512 and 1024 are accepted, whatever
		// the other bits are.
		if((iCapColor & 0x80000000) == 0x80000000){
			switch(iCartridge){
				case 1:
				case 256:
				case 512:
				case 1024:
					break;
				default:
					bError = true;
					break;
			}
		}else{
			// Otherwise the cartridge must be a single bit from 1 to 64 that the capability also
			// has; with a capability of 3, 1 and 2 pass and 4 fails.
			switch(iCartridge){
				case 1:
				case 2:
				case 4:
				case 8:
				case 16:
				case 32:
				case 64:
					if((iCapColor & iCartridge) == 0){
						bError = true;
					}
					break;
				default:
					bError = true;
					break;
			}
		}

		if(bError){
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "Parameter is illegal.");
		}

		//カートリッジ状態の設定
		if(((PrinterCommonProperties)m_objProperties).getCartridgeNotify() == 1){
			PrinterStateInkStruct objStruct = m_objConfirmState.getPrinterInkStruct();
			int iCurrentCartridge = 0;

			// Cartridge 2 reads ink slot 1; every other cartridge reads slot 0.
			if(iCartridge == 2){
				iCurrentCartridge = 1;
			}

			try
			{
				int iInkState = objStruct.getInkCartridgeState(iCurrentCartridge);
				// Ink states are translated to cartridge-state values; any unlisted state becomes
				// 268435456.
				switch(iInkState){
					case 0:
						iInkState = 0;
						break;
					case 1011:
						iInkState = 4;
						break;
					case 1012:
						iInkState = 8;
						break;
					case 1013:
						iInkState = 2;
						break;
					case 1014:
						iInkState = 1;
						break;
					default:
						iInkState = 268435456;
						break;
				}

				((PrinterCommonProperties)m_objProperties).setStnCartridgeState(iInkState , iStationIndex );
			}
			catch (IllegalParameterException ex)
			{
				//nothing to do.

			}
		}

		//set property current cartridge.
		((PrinterCommonProperties)m_objProperties).setStnCurrentCartridge(iCartridge , iStationIndex );
	}
	
	protected boolean getEmpty(int iStationIndex)
	{
		return ((PrinterCommonProperties)m_objProperties).getStnEmpty(iStationIndex);
	}
	
	protected boolean getLetterQuality(int iStationIndex)
	{
		return ((PrinterCommonProperties)m_objProperties).getStnLetterQuality(iStationIndex);
	}
	
	/**
	 * The property is updated first, even if the settings call below throws.
	 */
	protected void setLetterQuality(int iStationIndex, boolean bLetterQuality) throws JposException
	{
		((PrinterCommonProperties)m_objProperties).setStnLetterQuality(bLetterQuality, iStationIndex);

		// The settings object works on its selected station, so the station is set before the
		// quality value.
		m_objPrinterSetting.setStation(iStationIndex);
		int iLetterQuality = 0;
		if(bLetterQuality)
		{
			iLetterQuality = 1;
		}
		m_objPrinterSetting.setLetterQuality(iLetterQuality);
	}
	
	/**
	 * A station without left-90 rotation always reports 0 sideways lines.
	 */
	protected int getSidewaysMaxLines(int iStationIndex)
	{
		if(!getCapLeft90(iStationIndex))
		{
			return 0;
		}

		return ((PrinterCommonProperties)m_objProperties).getStnSidewaysMaxLines(iStationIndex);
	}
}
