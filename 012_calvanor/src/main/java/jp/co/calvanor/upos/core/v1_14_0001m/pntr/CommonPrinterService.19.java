package jp.co.calvanor.upos.core.v1_14_0001m.pntr;
import java.util.HashMap;

import jp.co.calvanor.pos.comm.v4_0001.BasePortControl;
import jp.co.calvanor.pos.comm.CommControlException;
import jp.co.calvanor.upos.core.v1_14_0001m.BaseGetConfirmState;
import jp.co.calvanor.upos.core.v1_14_0001m.CommonService;
import jp.co.calvanor.upos.core.v1_14_0001m.firm.BaseFirmEventListener;
import jp.co.calvanor.upos.core.v1_14_0001m.firm.BaseNotifyFirmProcess;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.CharacterInformationStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.DeviceCapabilityStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.init.BasePrinterInitialization;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.init.PrinterInitializeListener;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.io.BaseAccessToService;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.io.BasePrinterResponseAnalyzer;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.io.PrinterResponseListener;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.prop.BaseStationSetting;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.BasePrinterState;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.PrinterStateException;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.PrinterStateInkStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.StateListener;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.UnitConversion;

import jpos.JposException;
import jpos.services.POSPrinterService114;

public abstract class CommonPrinterService
			  extends CommonService
			  implements BaseAccessToService, PrinterResponseListener,
						 PrinterInitializeListener, StateListener,
						 POSPrinterService114, BaseNotifyFirmProcess,
						 BaseFirmEventListener, BaseGetConfirmState{

	// Settings
	protected BasePortControl m_objPort = null;
	protected BasePrinterSetting m_objPrinterSetting = null;
	/**
	 * One entry per station index. Indices 0, 1 and 2 go to the receipt, slip and journal font
	 * hooks in setCharcterFontInfo, and setPrinterSetting copies an entry into
	 * m_objPrinterSetting.
	 */
	protected BaseStationSetting[] m_aobjStationSetting = {null, null, null, null, null};
	protected BasePrinterState m_objConfirmState = null;
	protected DeviceCapabilityStruct m_objCapStruct = null;

	protected BasePrinterResponseAnalyzer m_objResponseAnalyzer = null;
	protected BasePrinterInitialization m_objPrinterInit = null;
	protected BaseUPOSExceptionCreator m_objUPOSExceptionCreator = null;
	
	protected HashMap m_objInternalCharList = null;
	
	
	//////////////////////////////////////////////////////////////////
	// Initialize variable for xml file
	

	// Firmware information
	protected boolean m_bFirstInitializeFirmwareRecovery = true;
	protected int m_iXmlFirmProgressRange = 0;
	protected boolean m_bXmlFirmRecordLog = false;
	protected boolean m_bXmlFirmNotifyAllProgressEvents = false;
	protected String m_strXmlFirmLogFileName = null;
	protected int m_iXmlFirmLogFileSize = 0;
	protected String m_strXmlFirmwareClass = null;
	protected String m_strXmlFirmwareClassAssem = null;	

    /**
     * Fallback line spacing for updateRecLinesToPaperCut when the receipt station setting holds 0.
     */
    protected int m_iXmlRecLineSpacing = -1;
    
    /**
     * When true, updateSidewaysMaxChars applies the rotated font rule to station indices 1 and 3.
     * m_iSlipRotateFontType 1 selects font 1 there; any other value selects font 0.
     */
    protected boolean  m_bIsSlipRotateFontType = false;
    protected int m_iSlipRotateFontType = 0;

	/**
	 * <p>Specifies the vertical print position in page mode. (set only)
	 * @param iPageModeVerticalPosition	The vertical position for the next page mode printing in metric unit of measure specified by the setting of the MapMode property.
	 * @exception JposException<BR>
	 * Closed state:<BR>
	 * 	JposException is thrown.<BR>
	 * PageModeStation not set or invalid parameter:<BR>
	 * 	JPOS_E_ILLEGAL JposException is thrown.<BR>
	 */
	public void setPageModeVerticalPosition(int iPageModeVerticalPosition)
				throws JposException{
		checkOpen();

		int iPageModeStation =
			((PrinterCommonProperties)m_objProperties).getPageModeStation();
		// A PageModeStation of 0 is rejected before the position is range-checked.
		if( iPageModeStation == 0 ){
			throw new JposException(
				106,
				1005,
				"Invalid value is set to the PageModeStation property.");
		}

		if( iPageModeVerticalPosition < 0 ){
			throw new JposException(
				106,
				1004,
				"Parameter is illegal.");
		}

		int iStationIndex = getStationIndex(iPageModeStation);

		// The position is stored under the page mode station's own index, even when the resolution
		// below comes from the slip selection.
		int iPageModeStationIndex = iStationIndex;
		// The slip station uses the resolution of the selected slip
		if( iStationIndex == 1 ){
			iStationIndex = ((PrinterCommonProperties)m_objProperties).getSlipSelection();
		}

		int iVerticalPosition =
			UnitConversion.convertMapToDot(
				iPageModeVerticalPosition,
				((PrinterCommonProperties)m_objProperties).getMapMode(),
				m_objCapStruct.getPrintDpiY(iStationIndex));
		((PrinterCommonProperties)m_objProperties).setPageModeVerticalPosition(
			iVerticalPosition, iPageModeStationIndex);
	}

	/**
	 * Returns barcode rotation list.
	 * @param iStationIndex The station index.
	 * @return Barcode rotation list
	 */
	protected int[] getBarCodeRotationList(int iStationIndex){
		return ((PrinterCommonProperties)
				m_objProperties).getStnBarCodeRotationList(iStationIndex);
	}

	/**
	 * Returns bitmap rotation list.
	 * @param iStationIndex The station index.
	 * @return Bitmap rotation list
	 */
	protected int[] getBitmapRotationList(int iStationIndex){
		return ((PrinterCommonProperties)
				m_objProperties).getStnBitmapRotationList(iStationIndex);
	}

	/**
	 * Gets the cartridge state.
	 * @param iStationIndex The station index.
	 * @return The cartridge state 
	 */
	protected int getCartridgeState(int iStationIndex){
		// The fixed value is returned instead of the stored state while CartridgeNotify is 0,
		// while the device is disabled, or when either query throws.
		try{
			if( getCartridgeNotify() == 0
				|| getDeviceEnabled() == false ){
				return 268435456;
			}
		}catch(JposException ex){
			return 268435456;
		}

		return ((PrinterCommonProperties)
				m_objProperties).getStnCartridgeState(iStationIndex);
	}

	/**
	 * Gets the current cartridge state
	 * @param iStationIndex The station index.
	 * @return The current cartridge state
	 */
	protected int getCurrentCartridge(int iStationIndex){
		return ((PrinterCommonProperties)
				m_objProperties).getStnCurrentCartridge(iStationIndex);
	}

	/**
	 * Sets the current cartridge state.
	 * @param iStationIndex The station index
	 * @param iCartridge The cartridge state
	 */
	protected void setCurrentCartridge(int iStationIndex, int iCartridge)
				throws JposException{
		// Check input and throw an exception if an invalid value is specified
		// by the application.
		boolean bError = false;
		int iCapColor = getCapColor(iStationIndex);
		// With the top bit of CapColor set, only 1, 256, 512 and 1024 are accepted, whatever the
		// other bits hold.
		if( (0x80000000 & iCapColor)
				== Integer.MIN_VALUE ){
			switch( iCartridge ){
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
			// Otherwise the value must be a single bit from 1 to 64 that is also set in CapColor.
			// For example, CapColor 0x03 accepts 1 and 2 but rejects 4.
			switch( iCartridge ){
			case 1:
			case 2:
			case 4:
			case 8:
			case 16:
			case 32:
			case 64:
				if( (iCapColor & iCartridge) == 0 ){
					bError = true;
				}
				break;
			default:
				bError = true;
				break;
			}
		}
		if( bError ){
			throw new JposException(
				106,
				1004,
				"Parameter is illegal.");
		}

		// Refresh the cartridge state only when CartridgeNotify is enabled.
		if( ((PrinterCommonProperties)
				m_objProperties).getCartridgeNotify() ==
					1 ){
			PrinterStateInkStruct objStruct =
				m_objConfirmState.getPrinterInkStruct();
			// Cartridge 2 reads ink slot 1; every other cartridge reads slot 0.
			int iCurrentCartridge = 0;
			if( iCartridge == 2 ){
				iCurrentCartridge = 1;
			}
			// If the slot query throws IllegalParameterException, the stored cartridge state is
			// left as it was. The current cartridge is still set below.
			try{
				int iInkState =
					objStruct.getInkCartridgeState(iCurrentCartridge);
				// Ink state codes are mapped to cartridge state flags. An unlisted code gives the
				// same fixed value that getCartridgeState returns when notification is off.
				switch( iInkState ){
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
				
				((PrinterCommonProperties)
						m_objProperties).setStnCartridgeState(iInkState,
																iStationIndex);
			}catch(IllegalParameterException ex){
				// No process
			}
		}

		((PrinterCommonProperties)
				m_objProperties).setStnCurrentCartridge(iCartridge,
					iStationIndex);
	}

	/**
	 * Gets the state that whether a station is empty or not.
	 * @param iStationIndex The station index.
	 * @return Whether a station is empty or not
	 */
	protected boolean getEmpty(int iStationIndex){
		return ((PrinterCommonProperties)
				m_objProperties).getStnEmpty(iStationIndex);
	}

	/**
	 * Gets the character quality mode.
	 * @param iStationIndex The station index.
	 * @return Whether the character quality mode is selected or not
	 */
	protected boolean getLetterQuality(int iStationIndex){
		return ((PrinterCommonProperties)
				m_objProperties).getStnLetterQuality(iStationIndex);
	}

	/**
	 * Sets the character quality mode.
	 * @param iStationIndex The station index.
	 * @param bLetterQuality The character quality mode to be set
	 */
	protected void setLetterQuality(int iStationIndex, boolean bLetterQuality)
				throws JposException{
		((PrinterCommonProperties)
				m_objProperties).setStnLetterQuality(bLetterQuality,
													 iStationIndex);
		// The station is selected in the printer setting before setLetterQuality, which takes no
		// station index. true is passed as 1 and false as 0.
		m_objPrinterSetting.setStation(iStationIndex);

		int iLetterQuality = 0;
		if( bLetterQuality == true ){
			iLetterQuality = 1;
		}
		m_objPrinterSetting.setLetterQuality(iLetterQuality);
	}

	/**
	 * Gets the maximum number of lines in sideways printing mode.
	 * @param iStationIndex The station index.
	 * @return The maximum number of lines in the sideways printing mode
	 */
	protected int getSidewaysMaxLines(int iStationIndex){
		// Returns 0 without reading the stored value when left 90 rotation is unsupported.
		if( getCapLeft90(iStationIndex) == false ){
			return 0;
		}
		return ((PrinterCommonProperties)
				m_objProperties).getStnSidewaysMaxLines(iStationIndex);
	}

	/**
	 * Gets the maximum number of alphanumeric characters that can be printed on one line in
	 * sideways printing mode.
	 * @param iStationIndex The station index.
	 * @return The maximum number of alphanumeric characters that can be printed on one line in
	 * 			sideways printing mode.
	 */
	protected int getSidewaysMaxChars(int iStationIndex){
		return((PrinterCommonProperties)
				m_objProperties).getStnSidewaysMaxChars(iStationIndex);
	}

	/**
	 * Get the maximum number of characters that can be printed on one line.
	 * @param iStationIndex The station index.
	 * @return The maximum number of characters
	 */
	protected int getLineChars(int iStationIndex){
		return ((PrinterCommonProperties)
				m_objProperties).getStnLineChars(iStationIndex);
	}

	/**
	 * Sets the maximum number of characters that can be printed on one line.
	 * @param iStationIndex The station index.
	 * @param iLineChars The maximum number of characters to be set
	 */
	protected void setLineChars(int iStationIndex, int iLineChars)
				throws JposException{
		// The list is comma separated. Its last entry is the upper limit, and the loop takes the
		// first entry not below the request, so entries are expected in ascending order.
		String strLineChars = getLineCharsList(iStationIndex);
		String[] astrLineChars = strLineChars.split(",");
		int iFontIndex = 0;

		if( iLineChars <= 0
			|| iLineChars > Integer.parseInt(
					astrLineChars[astrLineChars.length - 1]) ){
			throw new JposException(
				106,
				1004,
				"Parameter is illegal.");
		}

		// Round up to the nearest supported value and select its font
		for(iFontIndex = 0; iFontIndex < astrLineChars.length; iFontIndex++){
			// For example, the list "42,56" with a request of 50 gives LineChars 56 and font index
			// 1. The font index is the entry's position in the list.
			if( iLineChars <= Integer.parseInt(astrLineChars[iFontIndex].trim()) ){
				iLineChars = Integer.parseInt(astrLineChars[iFontIndex].trim());
				break;
			}
		}

		m_objPrinterSetting.getStationSettingObject(iStationIndex).
			setFontIndex(iFontIndex);
		((PrinterCommonProperties)
				m_objProperties).setStnLineChars(iLineChars, iStationIndex);
		
		// Runs only after the font index and LineChars are stored.
		setCharcterFontInfo(iStationIndex);
	}

	/**
	 * Returns the candidate of lineChars
	 * @param iStationIndex The station index
	 * @return The String object
	 */
	protected String getLineCharsList(int iStationIndex){
		return ((PrinterCommonProperties)
				m_objProperties).getStnLineCharsList(iStationIndex);
	}

	/**
	 * Gets the height of a line.
	 * @param iStationIndex The station index.
	 * @return The height of a line in dots.
	 */
	protected int getLineHeight(int iStationIndex){
		int iLineHeight = ((PrinterCommonProperties)
				m_objProperties).getStnLineHeight(iStationIndex);

		return iLineHeight;
	}

	/**
	 * Sets the height of a line.
	 * @param iStationIndex	The station index.
	 * @param iLineHeight The height of the line to be set in dots.
	 */
	protected void setLineHeight(int iStationIndex, int iLineHeight)
				throws JposException{
		if( iLineHeight <= 0 ){
			throw new JposException(
				106,
				1004,
				"Parameter is illegal.");
		}

		// The value is only checked; it is not stored.
	}

	/**
	 * Gets the line spacing.
	 * @param iStationIndex The station index.
	 * @return The line spacing in dots.
	 */
	protected int getLineSpacing(int iStationIndex){
		int iLineSpacing = ((PrinterCommonProperties)
				m_objProperties).getStnLineSpacing(iStationIndex);

		return iLineSpacing;
	}

	/**
	 * Sets the line spacing.
	 * @param iStationIndex The station index.
	 * @param iLineSpacing The line spacing to be set in dots.
	 */
	protected void setLineSpacing(int iStationIndex, int iLineSpacing)
			throws JposException{
		setLineSpacing(iStationIndex, iLineSpacing, true);
	}

	/**
	 * Sets the line spacing.
	 * @param iStationIndex The station index.
	 * @param iLineSpacing The line spacing to be set in dots.
	 * @param performCheck perform check for input value if <code>true</code>.
	 */
	protected void setLineSpacing(int iStationIndex, int iLineSpacing, boolean performCheck)
			throws JposException{

		// Without the check, the value is stored as given. With it, values below the minimum throw
		// and values above the maximum are clamped; a maximum of 255 and a request of 300 store
		// 255.
		if(performCheck) {
			int iMaxLineSpacingValue = 0;
			if( iLineSpacing < m_objCapStruct.getLineSpacingMin(iStationIndex) ){
				throw new JposException(
					106,
					1004,
					"Parameter is illegal.");
			}
			
			iMaxLineSpacingValue = m_objCapStruct.getLineSpacingMax(iStationIndex);
			if( iLineSpacing > iMaxLineSpacingValue ){
				iLineSpacing = iMaxLineSpacingValue;
			}
		}

		((PrinterCommonProperties)
				m_objProperties).setStnLineSpacing(iLineSpacing, iStationIndex);
		// Properties, then the station setting, then the printer setting are updated.
		// setPrinterSetting copies the station setting that was just changed.
		m_aobjStationSetting[iStationIndex].setLineSpacing(iLineSpacing);
		setPrinterSetting(iStationIndex);
	}

	/**
	 * Gets the line width.
	 * @param iStationIndex The station index.
	 * @param bConvert Enables conversion the unit of measure if <code>TRUE</code>.
	 * @return The line width in dots
	 */
	protected int getLineWidth(int iStationIndex, boolean bConvert){
		int iLineWidth = ((PrinterCommonProperties)
				m_objProperties).getStnLineWidth(iStationIndex);
		if( bConvert ){
			int iMapMode = ((PrinterCommonProperties)m_objProperties).getMapMode();
			// With MapMode 1 the stored dots are returned; other modes are converted using the
			// station's X resolution.
			if( iMapMode != 1 ){
				int iXDpi = m_objCapStruct.getPrintDpiX(iStationIndex);
				iLineWidth =
					UnitConversion.convertDotToMap(
							iLineWidth, iMapMode, iXDpi);
			}
		}

		return iLineWidth;
	}

	/**
	 * Gets the maximum height allowed for a form in dots.
	 * @param iStationIndex The station index
	 * @param bConvert Enables or disables the conversion the unit of
	 * 					measure if TRUE
	 * @return The maximum height of the form in dots or the unit of
	 * 			measure set by the setting of the MapMode property
	 */
	protected int getMaxPageHeight(int iStationIndex, boolean bConvert){
		int iPageHeight = m_objCapStruct.getMaxPageHeight(iStationIndex);

		if( bConvert ){
			int iMapMode = ((PrinterCommonProperties)m_objProperties).getMapMode();
			// With MapMode 1 the dots are returned; other modes are converted using the station's
			// Y resolution.
			if( iMapMode != 1 ){
				int iYDpi = m_objCapStruct.getPrintDpiY(iStationIndex);
				iPageHeight =
					UnitConversion.convertDotToMap(iPageHeight, iMapMode, iYDpi);
			}
		}

		return iPageHeight;
	}

	/**
	 * Gets the state that whether the existing paper is near end or not.
	 * @param iStationIndex The station index.
	 * @return the state that whether the existing paper is near end or not
	 */
	protected boolean getNearEnd(int iStationIndex){
		return ((PrinterCommonProperties)
				m_objProperties).getStnNearEnd(iStationIndex);
	}

	/**
	 * Checks that the specified station is mounted.
	 * 
	 * @param iStationIndex The station index.
	 * 
	 * @exception JposException thrown if the station is not mounted.
	 */
	protected void confirmStation(int iStationIndex) throws JposException{
		if( getCapPresent(iStationIndex) == false ){
			throw new JposException(
				106,
				1003,
				"The specified station is not mounted.");
		}
		return;
	}

	/**
	 * The method sets information of a character font.
	 * @param iStationIndex The station index.
	 */
	protected void setCharcterFontInfo(int iStationIndex){
		switch(iStationIndex) {
			case 0:
				setRecCharcterFontInfo();
				break;
			case 1:
				setSlpCharcterFontInfo();
				break;
			case 2:
				setJrnCharcterFontInfo();
				break;
			default:
				break;
		}
	}
	
	/**
	 * The method is prepared in order to override this method by the newly extended class.
	 */
	protected void setJrnCharcterFontInfo(){}
	/**
	 * The method is prepared in order to override this method by the newly extended class.
	 */
	protected void setRecCharcterFontInfo(){}
	/**
	 * The method is prepared in order to override this method by the newly extended class.
	 */
	protected void setSlpCharcterFontInfo(){}

	protected void setPrinterSetting(int iStationIndex){
		m_objPrinterSetting.setStationSettingObject(
			iStationIndex, m_aobjStationSetting[iStationIndex]);
	}
   /**
	* <p>Calculates the number of receipt lines from the head to the cutter<br>
	* and sets it to the property 'RecLinesToPaperCut'
	*/
	protected void updateRecLinesToPaperCut(){
		int iRecLinesToPaperCut = -1;

		int iStationIndex = 0;

		// Only the receipt station (index 0) is used. A stored spacing of 0 falls back to the XML
		// value; if that is also 0, RecLinesToPaperCut is stored as -1.
		int iLineSpacing = m_aobjStationSetting[iStationIndex].getLineSpacing();
		if(iLineSpacing == 0) {
			iLineSpacing = m_iXmlRecLineSpacing;
		} 
		if (iLineSpacing != 0) {
			int iDistanceHeadToCutter = m_objCapStruct.getDistanceHeadToCutter(iStationIndex);
			// Ceiling division. For example, 100 dots to the cutter at 30 dots per line gives 3
			// rem 10, so 4 lines.
			iRecLinesToPaperCut = iDistanceHeadToCutter / iLineSpacing;
			if((iDistanceHeadToCutter % iLineSpacing) != 0) {
				iRecLinesToPaperCut++;
			}
			int iFontIndex = m_aobjStationSetting[iStationIndex].getFontIndex();
			CharacterInformationStruct cs =
				m_objCapStruct.getFontInfo(iFontIndex, iStationIndex);
			// When the line spacing is smaller than the current font height, the count comes from
			// the font height instead. For example, 100 dots with height 24 gives 4 rem 4, so 5
			// lines.
			if(cs != null) {
				int iminPaperCut = iDistanceHeadToCutter / cs.getHeight();
				if((iDistanceHeadToCutter % cs.getHeight()) != 0) {
					iminPaperCut++;
				}
				if(iLineSpacing < cs.getHeight()){
					iRecLinesToPaperCut = iminPaperCut;
				}						
			}
		}
		((PrinterCommonProperties)
			m_objProperties).setRecLinesToPaperCut(iRecLinesToPaperCut);
		return;
	}
	
   /**
	* <p>Calculates the maximum number of characters in sideways printing<br>
	* from the maximum page height and the character width.<br>
	* Setting to a property 'SidewaysMaxChars'
	*/
	protected void updateSidewaysMaxChars(int iStationIndex){
		int iSidewaysMaxChars = 0;

		// Maximum page height in dots divided by the current character width, truncated. For
		// example, 2000 / 12 gives 166.
		int iCharWidth = m_aobjStationSetting[iStationIndex].getCurrentCharWidth();
		iSidewaysMaxChars = this.getMaxPageHeight(iStationIndex, false) / iCharWidth;

		// This sets 0 when left 90 is unsupported, but the slip branch below still sets a value
		// when only right 90 is supported.
		if(getCapLeft90(iStationIndex) == false) {
			iSidewaysMaxChars = 0;
		}	

		if(((getCapLeft90(iStationIndex) == true)
			|| (getCapRight90(iStationIndex) == true))
			&& ((iStationIndex == 1) 
			 || (iStationIndex == 3))
			 && m_bIsSlipRotateFontType) {
			
			// Font type 1 uses font 1's width and doubles the count: height 2000 and width 24 give
			// 2000 * 2 / 24 = 166. Any other type uses font 0's width with no doubling.
			int iUnit = 1;
			if(m_iSlipRotateFontType == 1) {
				iCharWidth = m_objCapStruct.getFontInfo(1, iStationIndex).getWidth();
				iUnit = 2;
			} else {
				iCharWidth = m_objCapStruct.getFontInfo(0, iStationIndex).getWidth();
			}
			iSidewaysMaxChars = this.getMaxPageHeight(iStationIndex, false) * iUnit / iCharWidth;
		}	
		
		((PrinterCommonProperties)
			m_objProperties).setStnSidewaysMaxChars(iSidewaysMaxChars, iStationIndex);
		return;
	}
	
   /**
	* <p>Getting LineSpacing's current setting and LineWidth from properties.<br>
	* Getting BaseLine dots from DeviceCapabilityStruct.<br>
	* Calculate maxline.<br>
	* Setting to a property 'SidewaysMaxLines'.
	*/
	protected void updateSidewaysMaxLines(int iStationIndex){
		int iBaseLineSpace = ((PrinterCommonProperties)
				m_objProperties).getStnLineSpacing(iStationIndex);
		int iSidewaysMaxLines = ((PrinterCommonProperties)
				m_objProperties).getStnLineWidth(iStationIndex);
		
		int iCharHeight = m_aobjStationSetting[iStationIndex].getCurrentCharHeight();
		int iBaseLineDot = m_objCapStruct.getBaseLineDots(iStationIndex);
	
		// The pitch is at least the current character height. A spacing of 20 with a 24 dot
		// character counts 24 dots per line.
		if( iBaseLineSpace < iCharHeight ){
			iBaseLineSpace = iCharHeight;
		}
		// Ceiling division of the width left after the baseline dots. For example, width 512,
		// baseline 20 and pitch 30 give 492 / 30 = 16 rem 12, so 17 lines.
		if( (iSidewaysMaxLines - iBaseLineDot) % iBaseLineSpace != 0 ){
			iSidewaysMaxLines = (iSidewaysMaxLines - iBaseLineDot) / iBaseLineSpace + 1;
		}else{
			iSidewaysMaxLines = (iSidewaysMaxLines - iBaseLineDot) / iBaseLineSpace;
		}

		// The result is 0 whenever left 90 rotation is unsupported, whatever was computed above.
		if(getCapLeft90(iStationIndex) == false) {
			iSidewaysMaxLines = 0;
		}
						
		((PrinterCommonProperties)
			m_objProperties).setStnSidewaysMaxLines(iSidewaysMaxLines, iStationIndex);
		return;
	}
	
	/**
	 * Gets internal constant of character set specified by the argument.<br>
	 * Returns -1 when not registered.
	 * @param iCharacterSet The character set
	 * @return The internal constant for character set
	 */
	protected int getInternalCharConst(int iCharacterSet){
		int iInternalConst = -1;
		
		// -1 is returned both when the list was never built and when the character set is not
		// registered.
		if (m_objInternalCharList != null) {
			if (m_objInternalCharList.containsKey(new Integer(iCharacterSet))) {
				Integer objValue = (Integer)m_objInternalCharList.get(new Integer(iCharacterSet)); 
				return objValue.intValue();
			}
		}
		
		return iInternalConst;
	}

	/**
	 * <p>If registered character set is not defined, set character set and internal constant to the Map.<br>
	 * <p>If already defined, do nothing.<br>
	 * @param iCharacterSet The character set
	 * @param iInternalConst The internal constant for character set
	 */
	protected void addInternalCharList(int iCharacterSet, int iInternalConst){
		// The map is created on first use, so it comes back after clearInternalCharList.
		if (m_objInternalCharList == null) {
			m_objInternalCharList = new HashMap(0);
		}
		
		// The first registration for a character set is kept. An entry added before
		// setInternalCharList takes precedence over the defaults there.
		if (m_objInternalCharList.containsKey(new Integer(iCharacterSet)) != true) {
			m_objInternalCharList.put(new Integer(iCharacterSet), new Integer(iInternalConst));
		}
	}
	
	/**
	 * Stores the corresponding between the value of CharacterSet property and internal constant.
	 */
	protected void setInternalCharList(){
		addInternalCharList(863, 0x01);
		addInternalCharList(865, 0x09);
		addInternalCharList(932, 0x08);
		addInternalCharList(936, 0x0F);
		addInternalCharList(949, 0x0D);
	}

	/**
	 * Clears internal list of internal constant for character set and its corresponding values.
	 */
	protected void clearInternalCharList(){
		if (m_objInternalCharList != null) {
			m_objInternalCharList.clear();
			m_objInternalCharList = null;
		}
	}

	/**
	 * The method sets command list to the command analyzer for printer control.
	 * @exception JposException Thrown when executing the command was failed.
	 */
	abstract protected void initializeUsingCommand() throws JposException;

	/**
	 * The method updates command list of the analyzer for printer.
	 * @exception JposException Thrown when executing the command was failed.
	 */
	abstract protected void updateUsingCommand() throws JposException;

	/**
	 * Initializes properties related to all stations.
	 */
	abstract protected void initializeCommonProperties();
	/**
	 * Initializes properties related to receipt station.
	 */
	abstract protected void initializeReceiptProperties();
	/**
	 * Initializes properties related to slip station.
	 */
	abstract protected void initializeSlipProperties();
	/**
	 * Initializes properties related to journal station.
	 */
	abstract protected void initializeJournalProperties();
	
	
	/**
	 * Updates properties values and related commands.
	 */
	abstract protected void updateProperties();

   /**
	* <p>Prepares the firmware control when comparing or updating the firmware is supported.<br>
	* Registers the log writer if enabled, the init struct and the firmware class.
	*
	* @exception JposException Thrown when the firmware preparation failed.
	*/
	protected void initializeFirmware() throws JposException {
		
		boolean bCapCompareFirmwareVersion = m_objProperties.getCapCompareFirmwareVersion();
		boolean bCapUpdateFirmware = m_objProperties.getCapUpdateFirmware();
		
		// Nothing is prepared unless comparing or updating firmware is supported. The log writer
		// is registered first, then the init struct (passing this object twice), then the firmware
		// class.
		if(bCapCompareFirmwareVersion || bCapUpdateFirmware){
			//Register Log Writer
			if(m_bXmlFirmRecordLog) {
				createFirmwareLogStruct(m_strXmlFirmLogFileName, m_iXmlFirmLogFileSize);
			}
			
			//Regist Init Struct
			createFirmwareInitStruct(
				m_objPort.getPortInitStruct(), this, this, m_bXmlFirmNotifyAllProgressEvents, m_iXmlFirmProgressRange);
	
			//Get Class
			initializeFirmwareInstance(m_strXmlFirmwareClass, m_strXmlFirmwareClassAssem);
		}
	
		return;
	}
	
	/**
	 * Counterpart of the initializeFirmwareInstance call in initializeFirmware.
	 */
	protected void deleteFirmware() {
		
		finalizeFirmwareInstance();
		return;
	}
	
	/**
	 * The method is called when firmware processing starts.
	 * It closes the communication port and switches the state to firmware processing.
	 * @throws JposException  thrown if the communication port is used by another.
	 */
	@Override
	public void processStartOfFirm() throws JposException {
		
		synchronized(m_objPort)
		{
			// Runs under the port lock. Firmware processing is refused while the port's open count
			// is above 1.
			if (m_objPort.getOpenCounter() > 1) {
				throw new JposException(106, 1005,
					"The same communication port is using another.");
			}
			
			// Device data fetching is switched off before the port is closed. A close failure is
			// ignored.
			setGetDeviceDataFlag(false);
			
			try	{
				m_objPort.closePort(this);
			} catch (CommControlException ex) {
			}
		}
		
		//Initialize Class
		m_bFirstInitializeFirmwareRecovery = true;
		
		// The recovery flag was reset above so that the next processEndOfFirm initializes the
		// device. The firmware process is started before the firmware update.
		m_objConfirmState.startFirmwareProcess();
		m_objConfirmState.startFirmwareUpdate();
	}
	
	/**
	 * The method is called when firmware processing ends.<br>
	 * It reopens the communication port and, on the first recovery, initializes the device.<br>
	 * 
	 * @throws JposException Thrown when reopening the port or initializing the device failed.
	 */
	@Override
	public void processEndOfFirm() throws JposException {

		// The firmware update is ended before the port is reopened. The firmware process state is
		// ended only in the first-recovery block below.
		m_objConfirmState.endFirmwareUpdate();
		
		synchronized(m_objPort)
		{
			// The port is reopened only when its open count is 0. An open failure is rethrown as a
			// JposException with the cause attached.
			if (m_objPort.getOpenCounter() == 0) {
				try	{
					m_objPort.openPort(this);
				} catch (CommControlException ex) {
					throw new JposException(111, 0,
						"The error occurred during recovery of firmware processing.", ex);
				}
			}
		}
		
		setGetDeviceDataFlag(true);
		
		// Only the first recovery after processStartOfFirm initializes the device. Every exit
		// clears the flag, either on success or through initializeErrorFromFirmwareRecover, so a
		// failed recovery is not retried until the next processStartOfFirm.
		if (m_bFirstInitializeFirmwareRecovery) {
			
			try {
				m_objConfirmState.endFirmwareProcess();
				
				m_objPrinterInit.initializeDevice();
				
				m_bFirstInitializeFirmwareRecovery = false;
				
			} catch (JposException ex) {
				// Initialization failed: check the printer state to report a more specific error.
				try {
					// If initialization fails, the printer condition is checked for a more
					// specific error. A PrinterStateException with code -2 or 2004 is not reported
					// here; it falls through to the ASB check.
					m_objConfirmState.confirmCondition(-1);
				} catch (IllegalParameterException exSecondError) {
					initializeErrorFromFirmwareRecover();
					
					throw new JposException(-1,
											exSecondError.getMessage(), exSecondError);
				} catch (PrinterStateException exSecondError) {
					if ( exSecondError.getErrorCode() != -2
					     && exSecondError.getErrorCode() != 2004) {
						initializeErrorFromFirmwareRecover();
						
						throw m_objUPOSExceptionCreator.createJposException(exSecondError, false);
					}
				}
				
				// Integer.MIN_VALUE means no ASB was received, so the detail check below is
				// skipped.
				int iLastASB = m_objPrinterInit.getLastASB();
				int iLastInkASB = m_objPrinterInit.getLastInkASB();
				
				// Check the last obtained ASB if one was received.
				if (iLastASB != Integer.MIN_VALUE) {
					try {
						m_objConfirmState.checkDetailsOfASB(iLastASB, iLastInkASB);
					} catch (PrinterStateException exSecondError) {
						// Printer status had failure information.
						initializeErrorFromFirmwareRecover();
					
						throw m_objUPOSExceptionCreator.createJposException(exSecondError, false);
					}
				}
				
				// If no more specific error was found, the original initialization error is
				// rethrown.
				initializeErrorFromFirmwareRecover();
				
				throw ex;
			}
		}
	}

	/**
	 * Fires a power event between startFirmwareProcess and endFirmwareProcess. It also clears the
	 * first-recovery flag, so the device is not initialized again until the next
	 * processStartOfFirm.
	 */
	protected void initializeErrorFromFirmwareRecover() {
		
		m_objConfirmState.startFirmwareProcess();
		
		m_bFirstInitializeFirmwareRecovery = false;
		
		m_objResponseAnalyzer.firePowerEvent(this);
		
		m_objConfirmState.endFirmwareProcess();
	}

	
}
