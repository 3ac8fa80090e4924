package jp.co.calvanor.upos.core.v1_14_0001m.pntr;
import java.awt.Rectangle;
import jp.co.calvanor.upos.core.v1_14_0001m.BaseGetConfirmState;
import jp.co.calvanor.upos.core.v1_14_0001m.CommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001m.CommonService;
import jp.co.calvanor.upos.core.v1_14_0001m.firm.BaseFirmEventListener;
import jp.co.calvanor.upos.core.v1_14_0001m.firm.BaseNotifyFirmProcess;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.BaseCommandSetter;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.BasePageMode;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.BaseRotatePrint;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.DeviceCapabilityStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.PrinterCommandException;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.image.BasePrintBitmap;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.image.BaseSetBitmap;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.image.ImageCommandStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.image.ImageControlFactory;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.image.ImageDataStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.image.PageModeImageStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.image.PrinterImageException;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.image.SidewayPrintImageStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.init.PrinterInitializeListener;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.io.BaseAccessToService;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.io.PrinterResponseListener;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.nv.NVImageControl;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.StateListener;
import jp.co.calvanor.upos.core.v1_14_0001m.stat.StatisticsPrintStruct;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.UnitConversion;
import jp.co.calvanor.uposcommon.util.XML.BaseXMLDeviceInfo;

import jpos.JposException;
import jpos.services.POSPrinterService114;

/**
 * Per-station arrays below hold three slots and are indexed by the station index; a slot left null
 * makes any method that dereferences it for that station fail.
 */
public abstract class CommonPrinterService extends CommonService implements BaseAccessToService, PrinterResponseListener, PrinterInitializeListener, StateListener, POSPrinterService114, BaseNotifyFirmProcess, BaseFirmEventListener, BaseGetConfirmState{
	//XML情報 
	protected BaseXMLDeviceInfo m_objXMLDeviceInfo = null;
	//プリンタ設定情報 
	protected BasePrinterSetting m_objPrinterSetting = null;
	//コマンドセットター
	protected BaseCommandSetter m_aobjCommandSetter[] = { null, null, null };
	//デバイス能力構造体 
	protected DeviceCapabilityStruct m_objCapStruct = null;
	//回転管理クラス
	protected BaseRotatePrint[] m_aobjRotatePrint = { null, null, null };
	protected BasePageMode[] m_aobjPageMode = { null, null, null };
	protected NVImageControl m_objNVControl = null;
	protected ImageDataStruct[] m_aobjImageDataStruct = { null, null, null };
	protected ImageCommandControl m_objImageCommandControl = new ImageCommandControl();
	protected BaseSetBitmap[] m_aobjSetBitmap = { null, null, null };
	protected StatisticsPrintStruct m_objPrintStruct = null;
	
	/**
	 * Static, so one value is shared by every service instance; the page-mode file and memory
	 * print paths pass it on as the image data type.
	 */
	public static int imageDataType = 0;
	
	/**
	 * Static and set at the very start of setBitmap, before any check, so these keep the last
	 * requested bitmap number even when that call then throws.
	 */
	public static boolean m_setBitmap = false;
	public static int m_bitmapNumber = 0;
	
	protected boolean m_bEndorseFont = false;
	protected boolean m_bXMLHighQualityImagePrint = false;
	//XMLに記述された鍵コード発行印刷のBMP番号。
	protected int[] m_aiXMLRelationKeycodeBitmapNumber = null;
	
	protected void printSidewayBitmap(int iStationIndex, BasePrintBitmap objPrintBitmap, int iRotateMode) throws JposException {

		try {			
			//station mismatch チェック
			if (iStationIndex == 1) {
				int iPrintSide = ((PrinterCommonProperties)m_objProperties).getSlpPrintSide();
				if(iPrintSide == 2) {
					// Sideways bitmap printing is refused on the slip when its print side is 2.
					throw new JposException (106, 1003, "Function is not supported.");
				}
				int iRotateSlip = m_aobjRotatePrint[iStationIndex].getStartSetting().getSlipSelection();
				// The slip selection recorded when rotation started must still be the current one,
				// or the rotated data would go to the other slip.
				if (iRotateSlip != m_objPrinterSetting.getSlipSelection()) {
					throw new JposException (106, 1005, "The printer state is illegal.");
				}
			}
			BasePrinterSetting printerSetting = m_objPrinterSetting.getPrinterSetting(iStationIndex);
			printerSetting.setRotationMode(iRotateMode);
			SidewayPrintImageStruct objSidewayStruct = objPrintBitmap.getSidewayPrintImageStruct();
			m_aobjRotatePrint[iStationIndex].appendBitmapData(objSidewayStruct, printerSetting, (PrinterCommonProperties)m_objProperties);
			m_aobjRotatePrint[iStationIndex].incrementPrintData(m_objPrintStruct);
		} catch (PrinterCommandException e) {
			throw new JposException(e.getErrorCode(), e.getErrorCodeExtended(), e.getMessage());
		} catch (IllegalParameterException e) {
			throw new JposException(-1, e.getMessage(), e);
		} finally {
			// Runs on every path, so the bitmap's image data and the statistics struct are used by
			// one call only and must be set again before the next.
			objPrintBitmap.clearImageData();
			m_objPrintStruct = null;
		}
	}


	protected boolean checkPageModePrintBitmap(int  iStationIndex){
		//プリントコマンドをAppendするかチェックする 。
		
		int iDirection = ((PrinterCommonProperties)m_objProperties).getPageModePrintDirection(iStationIndex);
		int iDescriptor = ((PrinterCommonProperties)m_objProperties).getPageModeDescriptor(iStationIndex);
		
		
		
		//横方向は通常画像、縦方向は回転画像の機能ビットを見る
		int iFunctionBitMask = 0;
		// Directions 1 and 3 test bit 1 of the descriptor and 2 and 4 test bit 4; any other
		// direction leaves the mask 0, so the result is false.
		switch(iDirection) {
		case 1:
			iFunctionBitMask = 1;
			break;
		case 2:
			iFunctionBitMask = 4;
			break;	
			
		case 3:
			iFunctionBitMask = 1;
			break;
			
		case 4:
			iFunctionBitMask = 4;
		}	
		
		boolean bRet = false;
		if((iDescriptor & iFunctionBitMask) != 0) {
			bRet = true;
		}
		
		return bRet;
	}
	
	protected void executePageModePrintBitmap(int iStationIndex, int eImageDataType, String strFileName, byte[] objBitmap, int iWidthDots, int iAlignmentDots ) throws JposException {

		PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;

	
		int iDirection = objProperties.getPageModePrintDirection(iStationIndex);
		
		int iRotateMode = getRotateModeFromPageModeDirection(iStationIndex);
		
		m_objImageCommandControl.setStationIndex(iStationIndex);
		m_objImageCommandControl.setSetBitmap(false);
		// The XML high-quality setting, when on, overrides the station's own letter quality.
		if(m_bXMLHighQualityImagePrint){
			m_objImageCommandControl.setLetterQuality(m_bXMLHighQualityImagePrint);
		}else{
			m_objImageCommandControl.setLetterQuality(this.getLetterQuality(iStationIndex));
		}
		ImageCommandStruct objCommandStruct = getImageCommandStruct(iStationIndex, 258, -1);
		
		ImageDataStruct objDataStruct = getImageDataStruct(iStationIndex, iRotateMode);
		
		adjustImageStruct(iStationIndex, iRotateMode, objCommandStruct, objDataStruct);
		
		ImageControlFactory objImageControlFactory = new ImageControlFactory();
		BasePrintBitmap objPrintBitmap = objImageControlFactory.createPrintBitmap(m_objXMLDeviceInfo);

		//-1の場合はページモードの水平位置を使う
		int iAlignment = iAlignmentDots;
		// -1 means use the page mode horizontal position instead of a given offset.
		if(iAlignment == -1) {
			iAlignment = objProperties.getPageModeHorizontalPosition(iStationIndex); 
		}
		
		Rectangle objPrintArea =objProperties.getPageModePrintArea(iStationIndex);
		
		PageModeImageStruct objPageModeImageStruct = null;		
		try {
			objPrintBitmap.checkPageModeImage(eImageDataType , strFileName, objBitmap, iWidthDots, iAlignment, iDirection, objPrintArea.getSize(), objDataStruct, objCommandStruct);
			objPageModeImageStruct = objPrintBitmap.getPageModeImageStruct();
			
		} catch (PrinterImageException e) {
			// Extended code 206 with code 114 is treated as success: the struct stays null and the
			// method returns below without appending anything.
			if(e.getErrorCodeExtended() == 206 && e.getErrorCode() == 114) {
				// 印字领域外に印字要求があった場合は、描画せず正常を返す。
			}else {
				throw new JposException(e.getErrorCode(), e.getErrorCodeExtended(), e.getMessage(), e);
			}
			
		} catch (Exception e) {
			//IllegalParameterExceptionが投げられる可能性あり。 
			throw new JposException(-1, e.getMessage(), e);
		} finally {
			// The struct is fetched before this clear runs, so clearing the source data here does
			// not lose the result.
			objPrintBitmap.clearImageData();
		}
		
		//異常かつチェックしても描画しない診断の場合に戻される 
		if(objPageModeImageStruct == null) {
			return;
		}
		

		BasePrinterSetting printerSetting = m_objPrinterSetting.getPrinterSetting(iStationIndex);

		try {
			m_aobjPageMode[iStationIndex].appendBitmapData(objPageModeImageStruct, printerSetting, (PrinterCommonProperties)objProperties);
		} catch (PrinterCommandException e) {
			throw new JposException(e.getErrorCode(), e.getErrorCodeExtended(), e.getMessage());
		} catch (IllegalParameterException e) {
			throw new JposException(-1, e.getMessage(), e);
		} 
	}


	/**
	 * setBitmapメソッドの実装です。
	 */
	public synchronized void setBitmap(
		int     iBitmapNumber,
		int     iStation,
		String  strFileName,
		int     iWidth,
		int     iAlignment)
		throws JposException {

		m_setBitmap = true;
		
		m_bitmapNumber = iBitmapNumber;
		
		checkOpenClaimEnable();

		int iStationIndex = getStationIndex(iStation);
		// The station index is looked up first; station 1 is then rejected outright for setBitmap.
		if(iStation == 1) {
			throw new JposException( 106, 1004, "\"station\" parameter is illegal.");
		}
		
		//機能サポートチェック 
		if(getCapBitmap(iStationIndex) == false) {
			throw new JposException(106, 1003, "There is no function.");
		}
	
		// Only bitmap numbers 1 to 20 are accepted.
		if(iBitmapNumber < 1 || iBitmapNumber > 20) {
			throw new JposException( 106, 1004, "\"bitmapNumber\" parameter is illegal.");
		}
		
		if(strFileName == null) {
			throw new JposException( 106, 1004, "The file type is different.");
		}
		
		// An empty file name deletes the stored bitmap for this number instead of storing a new
		// one.
		if(strFileName.length() == 0) {
			deleteBitmap(iStationIndex, iBitmapNumber, true);
			return;
		}
		
		int iNVImageIndex = -1;
		if(checkNVBMPImageNumber(iBitmapNumber) == true)
        {
			iNVImageIndex = getNVImageIndex( iBitmapNumber );
			// For NV bitmap numbers the width comes from the XML table at the NV index plus 4,
			// replacing the caller's width.
			iWidth = m_aiXMLRelationKeycodeBitmapNumber[iNVImageIndex + 4];
        }		
		
		int iWidthDots = iWidth ;
		int iAlignmentDots = iAlignment;
		// Checked on the raw values, before any unit conversion below.
		checkBitmapParameter(iStationIndex, iWidthDots, iAlignmentDots, true);
		
		int iCurrentMapMode = ((PrinterCommonProperties)m_objProperties).getMapMode()  ;
		// Map mode 1 needs no conversion; only positive values are converted, so -11 and the
		// negative alignment codes pass through unchanged.
		if(((PrinterCommonProperties)m_objProperties).getMapMode() != 1) {
			if(iWidthDots > 0) {
				iWidthDots = UnitConversion.convertMapToDot(iWidth, iCurrentMapMode  ,m_objCapStruct.getPrintDpiX(iStationIndex)  );
			}
			
			if(iAlignmentDots > 0) {
				iAlignmentDots = UnitConversion.convertMapToDot(iAlignment, iCurrentMapMode  ,m_objCapStruct.getPrintDpiX(iStationIndex)  );
			}
		}
		
		m_objImageCommandControl.setStationIndex(iStationIndex);
		m_objImageCommandControl.setSetBitmap( true );

		if(m_bXMLHighQualityImagePrint){
			m_objImageCommandControl.setLetterQuality(m_bXMLHighQualityImagePrint);
		}else{
			m_objImageCommandControl.setLetterQuality(this.getLetterQuality(iStationIndex));
		}
		boolean bSettedImage = false;
		try {
			// Each pass asks for the next candidate command. The loop ends on the first successful
			// store, or throws once no candidate is left and null comes back.
			do {
				ImageCommandStruct objImageCommandStruct = getImageCommandStruct(iStationIndex, 1, 0);
				if(objImageCommandStruct == null) {
					// なにかエラー
					throw new JposException( -1, "setBitmap");
				}

				int iCommandType = objImageCommandStruct.getCommandType();
				// NVダウンロード
				if( ( iCommandType & 0x300 ) == 0x300) {
					// NV download needs NV control; without it this candidate is skipped and the
					// next one is tried.
					if( m_objNVControl == null) {
						// NV制御がなければ次のコマンドを試す
						continue;
					}
					bSettedImage = setNVRAMDownloadImage( iBitmapNumber, iStationIndex, strFileName, iWidthDots, iAlignmentDots, objImageCommandStruct );
				// VRAMダウンロード
				} else if((iCommandType & 0x100) == 0x100) {
					bSettedImage = setVRAMDownloadImage( iBitmapNumber, iStationIndex, strFileName, iWidthDots, iAlignmentDots, objImageCommandStruct );
				} else {
					bSettedImage = setMemoryImage( iBitmapNumber, iStationIndex, strFileName, iWidthDots, iAlignmentDots, objImageCommandStruct );
				}

				if( bSettedImage == true) {
					break;
				}

			} while (true);
		} catch (JposException e){
			throw e;
		} finally {
			 // Runs on success and failure alike, so the per-station set data never carries over
			 // to the next call.
			 m_aobjSetBitmap[iStationIndex].clearImageData();
		}
	}
	

	protected void executePageModePrintFileBitmap(int iStationIndex, String strFileName, int iWidthDots, int iAlignmentDots) throws JposException {

		executePageModePrintBitmap(iStationIndex, imageDataType, strFileName, null, iWidthDots, iAlignmentDots);

	}

	protected void executePageModePrintMemoryBitmap(int iStationIndex, byte[] objBitmap, int iWidthDots, int iAlignmentDots) throws JposException {

		executePageModePrintBitmap(iStationIndex, imageDataType, null, objBitmap, iWidthDots, iAlignmentDots);
	}
	
	protected void checkBitmapParameter(int iStationIndex, int iWidth, int iAlignment, boolean bSetBitmap) throws JposException {
		//パラメータチェック
		
		if(iWidth <= 0) {
			// -11は省略値として考える 。
			if(iWidth != -11) {
				throw new JposException( 106, 1004, "\"width\" parameter is illegal.");
			}
		}

		// Of the negative alignments only -1, -2 and -3 are allowed.
		if(iAlignment < 0) {
			if((iAlignment != -1) && (iAlignment != -2) && 
					(iAlignment != -3)) {
				throw new JposException( 106, 1004, "\"alignment\" parameter is illegal.");
			}
		}
		
		// On slip print side 2 without the endorse font only alignment 0 and -1 pass.
		if (iStationIndex == 1 && ((PrinterCommonProperties)m_objProperties).getSlpPrintSide() == 2 && m_bEndorseFont == false)
		{
			if (iAlignment == -2 ||
				iAlignment == -3 ||
				iAlignment > 0)
			{
				throw new JposException(106, 1004, "\"alignment\" parameter is illegal.");
			}
		}
		//回転チェック 
		boolean bSidewayMode = false;
		if (m_aobjRotatePrint[iStationIndex] != null) {
			if (m_aobjRotatePrint[iStationIndex].isRotateBitmap() && m_aobjRotatePrint[iStationIndex].isRotate90()) {
				bSidewayMode = true;
			}
		}
		
		if(m_aobjPageMode[iStationIndex] != null) {
			if(m_aobjPageMode[iStationIndex].isPageMode()) {
				int iDirection = ((PrinterCommonProperties)m_objProperties).getPageModePrintDirection(iStationIndex);
				if(iDirection == 4 || iDirection == 2 ){
					bSidewayMode = true;
				}
			}
		}
		
		int iMaxWidth = getLineWidth(iStationIndex, true);
		int org_width = iMaxWidth;
		// Sideways printing checks against the maximum page height but still caps width at the
		// line width; setBitmap keeps the line width limit.
		if(bSidewayMode) {
			// printFileBitmapではある程度幅広くても画像を回転させるので問題ない。
			if(bSetBitmap == false){
				iMaxWidth = getMaxPageHeight(iStationIndex, true);
				if(iWidth > org_width) {	// 組み合わせ的に不正な場合。
					throw new JposException( 106, 1004, "\"width\" parameter is illegal.");
				}
			}
		}
		
		if(iWidth > iMaxWidth) {
			throw new JposException( 106, 1004, "\"width\" parameter is illegal.");
		}
		
		int iStationIndex2 = iStationIndex;
		// For the slip, commands are looked up by the current slip selection rather than by the
		// station index.
		if(iStationIndex2 == 1) {
			  iStationIndex2 = m_objPrinterSetting.getSlipSelection();
		}
		
		if(iAlignment > 0) {
			if(iAlignment > iMaxWidth) {
				throw new JposException( 106, 1004, "\"alignment\" parameter is illegal.");
			}

			// For example, width 300 with alignment 300 fails when the maximum is 512.
			if(iWidth + iAlignment > iMaxWidth) {
				throw new JposException( 106, 1004, "\"width\" parameter is illegal.");
			}
			
			
			// An empty command means the printer cannot set this left margin, so a user-given
			// offset is refused with 1003.
			if(m_aobjCommandSetter[iStationIndex].getCommandLeftMargin(iAlignment, iStationIndex2).length == 0) {
				//コマンドがない場合は、ユーザー指定ならExceptionを投げる 。
				throw new JposException( 106, 1003, "\"alignment\" parameter is illegal.");
			}
		} else if((iAlignment == -2) || (iAlignment == -3)) {
			if(m_aobjCommandSetter[iStationIndex].getCommandAlignment(iAlignment, iStationIndex2).length == 0) {
				//コマンドがない場合は、ユーザー指定ならExceptionを投げる 。
				throw new JposException( 106, 1003, "\"alignment\" parameter is illegal.");
			}
		}
	}
	protected ImageCommandStruct getImageCommandStruct(int iStationIndex, int iRotateMode, int iKeyCode) {
		ImageCommandStruct objCommandStruct = m_objImageCommandControl.nextImageCommandStruct(iRotateMode, iKeyCode);
		return objCommandStruct;
	}
	
	protected ImageDataStruct getImageDataStruct(int iStationIndex, int iRotateMode)  throws JposException{

		
		String ver_info = CommonProperties.getUposVersion();
		// Initialization is checked only when the version string reads "false".
		if(ver_info.equals("false"))
		{		
			checkInitialized();
		}
		// Cloned so the changes below never alter the station's stored template.
		ImageDataStruct objDataStruct = (ImageDataStruct) m_aobjImageDataStruct[iStationIndex].clone();
		
		boolean bSideway = false;
		// Modes 257 and 258 are sideways, so page height becomes paper width and line width
		// becomes paper height.
		if(iRotateMode == 257 || iRotateMode == 258 ) {
			bSideway = true;
		}
		
		int iDpiX = m_objCapStruct.getPrintDpiX(iStationIndex);
		int iDpiY = m_objCapStruct.getPrintDpiY(iStationIndex);
		if(bSideway){
			//横向きの場合は幅と高さを入れ替える
			objDataStruct.setMaxPaperWidth(m_objCapStruct.getMaxPageHeight(iStationIndex));
			objDataStruct.setMaxPaperHeight(getLineWidth(iStationIndex, false));
			
			if(iDpiX != iDpiY) {

				// Set only when the resolutions differ, e.g. 180 by 360 dpi gives 0.5.
				objDataStruct.setDPIRatio((float)iDpiX / (float)iDpiY);
				
			}
		}
		
		return objDataStruct;
	}
	/**
	 * Empty by default; a subclass can override it to adjust both structs before the image is
	 * checked.
	 */
	protected void adjustImageStruct(int iStationIndex, int iRotateMode, ImageCommandStruct objCommandStruct, ImageDataStruct objDataStruct) {
	}
}
