/*
 * Configures a JavaPOS printer service for one station, index 0, by overriding the initialisation
 * and update hooks of CommonPrinterService. The command setter class named in configuration is
 * loaded first. Then capability, property and per-station font values are filled in, image command
 * variants and barcode symbologies are registered, and line width and characters per line are
 * worked out from a language type and a paper size. At initialisation the language comes from
 * m_iXmlTwoByteCharacter; after device initialisation it comes from device setting 2, and both are
 * mapped onto the kanji type values 1, 2, 4, 8 and 16. When the extension font helper reports a
 * replaced flexible font, the ...ByExtentionFont methods take over and read metrics from the
 * helper instead of the fixed tables.
 */
package jp.co.calvanor.upos.T70II.pntr;

import java.awt.Dimension;
import java.awt.Rectangle;

import jp.co.calvanor.upos.core.v1_14_0001m.CommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.CommonPrinterService;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.ImageCommandInfo;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.BaseCommandSetter;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.CharacterInformationStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.DeviceCapabilityStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.ExtentionCharacterStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.ExtentionFontHelper;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.image.ImageCommandStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.image.ImageDataStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.init.PrinterInitializeEvent;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.prop.CommonStationSetting;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.prop.UnicodePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.PrinterStateCapStruct;
import jp.co.calvanor.upos.pntr.UPOSPOSPrinterConst;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;
import jp.co.calvanor.uposcommon.core.v1_14_0001m.util.UnicodeByteArray;

import jpos.JposConst;
import jpos.JposException;

/**
 * Every call in this class targets station index 0; the journal and slip initialisers are empty,
 * so only that one station gets properties.
 */
public class T70IIService extends CommonPrinterService implements UPOSPOSPrinterConst {

    protected int m_iBarCodeSymbology = 0;
	
	/**
	 * Creates the property holder, the Unicode printer setting and the station-0 setting object
	 * that the initialise and update methods below read and write, so these must exist before any
	 * of them run.
	 */
	public T70IIService() {
		m_objProperties = new PrinterCommonProperties();
		m_objPrinterSetting = new UnicodePrinterSetting(0);
		int iStationIndex = 0;
		m_aobjStationSetting[iStationIndex] = new CommonStationSetting();
		
		m_strPhysicalDeviceDescription = "";

		m_iDevelopmentStart = 2013;
	}


	/**
	 * Builds the command setter by reflection from the class name in m_astrXmlCmdSetClass[0], then
	 * creates an empty capability struct that initializeRecUsingCommand fills and hands back to
	 * that setter.
	 */
	@Override
	protected void createCommandInstance() throws JposException {
		
		int iStationIndex = 0;
			
		// A missing class name and an empty one both end as JPOS_E_NOSERVICE, so open fails
		// instead of reaching the reflective load.
		if(m_astrXmlCmdSetClass[iStationIndex] == null) {
			throw new JposException(JposConst.JPOS_E_NOSERVICE, "");
		}
		
		if(m_astrXmlCmdSetClass[iStationIndex].length() == 0) {
			throw new JposException(JposConst.JPOS_E_NOSERVICE, "");
		}

		// Any failure here (class not found, no public no-argument constructor, or an object that
		// is not a BaseCommandSetter) becomes the same JPOS_E_NOSERVICE with an empty message, and
		// the cause is dropped.
		try {
			m_aobjCommandSetter[iStationIndex] = (BaseCommandSetter)Class.
				forName(m_astrXmlCmdSetClass[iStationIndex]).
				newInstance();
		} catch(Exception ex) {
			throw new JposException(JposConst.JPOS_E_NOSERVICE, "");
		}

		// Created after the setter on purpose: the struct is empty here and only gets its values
		// later, so nothing may read font or DPI data from it between open and
		// initializeRecUsingCommand.
		m_objCapStruct = new DeviceCapabilityStruct();
	}

    /**
     * Registers the image command variants for station 0 in priority order, with an extra first
     * entry only when non-volatile image control exists, and sets the download memory size.
     */
    @Override
    protected void createImageCommandStruct() {
    	
    	// Three slots when m_objNVControl is present, two otherwise; iIndex then fills them in
    	// order, so the array is always exactly full.
    	ImageCommandInfo[] aobjRecCommandInfo = new ImageCommandInfo[3];
    	int iIndex = 0;
    	
    	if(m_objNVControl == null) {
    		aobjRecCommandInfo = new ImageCommandInfo[2];
    	}
    	
    	ImageCommandInfo					objCommandInfo;
    	ImageCommandStruct					objCommandStruct;
    	
    	// The NV entry uses command type 802 (0x322), which has bit 0x100 set, so
    	// adjustImageStruct leaves its height alone.
    	if(m_objNVControl != null) {
			objCommandInfo = new ImageCommandInfo();
			objCommandStruct = new ImageCommandStruct();
			
			objCommandStruct.setCommandType(802);
			objCommandStruct.setHeightScale(1);
			objCommandStruct.setWidthScale(1);

			objCommandInfo.setNormal(true);
			objCommandInfo.setSideway(true);
			objCommandInfo.setPrintBitmap(false);
			objCommandInfo.setSetBitmap(true);

			objCommandInfo.setImageCommandStruct(objCommandStruct);
			
			aobjRecCommandInfo[iIndex ++] = objCommandInfo;
    	}

		// Type 257 (0x101) has bit 0x20 clear, so adjustImageStruct also leaves this entry alone.
		objCommandInfo			= new ImageCommandInfo();
		objCommandStruct		= new ImageCommandStruct();
		
		objCommandStruct.setCommandType(257);
		objCommandStruct.setHeightScale(1);
		objCommandStruct.setWidthScale(1);
		objCommandStruct.setFunctionType(0x00);

		objCommandInfo.setNormal(true);
		objCommandInfo.setSideway(true);
		objCommandInfo.setPrintBitmap(false);
		objCommandInfo.setSetBitmap(true);

		objCommandInfo.setImageCommandStruct(objCommandStruct);
		
		aobjRecCommandInfo[iIndex ++] = objCommandInfo;
    	
		// Last entry, type 34 (0x22): bit 0x20 set and bit 0x100 clear, so it is the one whose max
		// command height adjustImageStruct rewrites; it is also the only entry with print-bitmap
		// enabled.
		objCommandInfo			= new ImageCommandInfo();
		objCommandStruct		= new ImageCommandStruct();

		objCommandStruct.setCommandType(34);
		objCommandStruct.setHeightScale(1);
		objCommandStruct.setWidthScale(1);
		// 0x200 is 512, the same value adjustImageStruct starts from before any division by colour
		// count.
		objCommandStruct.setMaxCommandHeight(0x200);
		
		objCommandInfo.setNormal(true);
		objCommandInfo.setSideway(true);
		objCommandInfo.setPrintBitmap(true);
		objCommandInfo.setSetBitmap(true);

		objCommandInfo.setImageCommandStruct(objCommandStruct);
		
		aobjRecCommandInfo[iIndex ++] = objCommandInfo;

		m_objImageCommandControl.setIndependedStation(false);
		m_objImageCommandControl.setStationIndex(0);
		m_objImageCommandControl.setImageCommandInfo(aobjRecCommandInfo);
		// Integer arithmetic: 1500 * 1024 = 1536000, divided by 1000 gives 1536.
		m_objImageCommandControl.setDownloadMemorySize(1500 * 1024 / 1000);
    }
    
    /**
     * Limits the rows per command for image entries whose type has bit 0x20 set and bit 0x100
     * clear (type 34 in createImageCommandStruct), based on rotation, port type and colour count.
     */
    @Override
    protected void adjustImageStruct(int iStationIndex, int iRotateMode, ImageCommandStruct objCommandStruct, ImageDataStruct objDataStruct){
    	
    	boolean bSideway;
    	
    	// Only the two quarter-turn rotations count as sideways; normal and 180 degrees keep
    	// bSideway false.
    	if(iRotateMode == PTR_RP_RIGHT90 || iRotateMode == PTR_RP_LEFT90){
    		bSideway = true;
    	}else{
    		bSideway = false;
    	}
    	
    	int iCommandType = objCommandStruct.getCommandType();
    	
    	// line bit image commands that are not NV images
    	if((iCommandType & 0x20) == 32 &&
    		(iCommandType & 0x100) != 256){
    	
	    	// Starting value 512 is used for sideways printing and for port type 0; only an
	    	// upright image on a non-zero port type drops to 256 and turns on DMA adjustment in
	    	// the data struct.
	    	int iDMAValue = 512;
	    	
			if(!bSideway){
				if(m_iXmlPortType != 0){
					objDataStruct.setAdjustingWithDMA(true);
					iDMAValue = 256;
				}
			}
			
			// The budget is split across colour planes: with 256 and a two-entry colour array the
			// max height becomes 128; with 512 and one colour it stays 512.
			objCommandStruct.setMaxCommandHeight(iDMAValue/objDataStruct.getColor().length);
			
    	}
    }
    
    /**
     * Estimates the downloaded image size in bytes and returns false if it does not fit the free
     * space. Example: width 100, height 50, one colour gives 50 * 13 * 1 + 24 = 674; two colours
     * give 50 * 13 * 2 + 25 = 1325.
     */
    @Override
    protected boolean checkGraphDownloadSize(int iWidth, int iHeight, int iColor, int iDownloadFreeSize) {
		int iHeaderSize = 24;
		
		// Each colour beyond the first adds one byte to the 24-byte header, so three colours give
		// a 26-byte header.
		if(iColor != 1) {
			iHeaderSize += iColor -1;
		}
		
		// (iWidth + 7) / 8 rounds the width up to whole bytes per row, so a 100-dot row takes 13
		// bytes, not 12.
		int iImageSize = iHeight * ((iWidth + 7) / 8) * iColor + iHeaderSize;
		
		if(iImageSize > iDownloadFreeSize) {
			return false;
		 }
		return true;
	}
    

	/**
	 * Sets the JavaPOS common properties to their pre-open defaults, takes the power reporting
	 * capability from the port, and finishes by applying the character set for the configured
	 * two-byte mode.
	 */
	@Override
	protected void initializeCommonProperties() {
		
		PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;
				
		m_objProperties.setCapPowerReporting(1);
			
		m_objProperties.setCapStatisticsReporting(m_bXmlSupportStats);
		m_objProperties.setCapUpdateStatistics(m_bXmlSupportStats);

		// The port's value 1 or 2 is passed through and anything else becomes 0, which overrides
		// the 1 set a few lines above.
		int iCapPower = m_objPort.getCapPowerStatus();
		
		switch(iCapPower) {
		case 1:
			m_objProperties.setCapPowerReporting(1);
			break;
		case 2:
			m_objProperties.setCapPowerReporting(2);
			break;
		default:
			m_objProperties.setCapPowerReporting(0);
			break;
		}	
				
		objProperties.setCapCharacterSet(997);
			
		objProperties.setCapConcurrentJrnRec(false);
		objProperties.setCapConcurrentJrnSlp(false);
		objProperties.setCapConcurrentRecSlp(false);
		objProperties.setCapCoverSensor(true);
		objProperties.setCapMapCharacterSet(true);
		objProperties.setCapTransaction(true);
		m_objProperties.setCheckHealthText("");
		m_objProperties.setClaimed(false);
		m_objProperties.setDeviceEnabled(false);
		m_objProperties.setFreezeEvents(false);
		m_objProperties.setOutputID(0);
		m_objProperties.setPowerNotify(JPOS_PN_DISABLED);
		m_objProperties.setState(JPOS_S_IDLE);
		objProperties.setAsyncMode(false);
		objProperties.setCartridgeNotify(PTR_CN_DISABLED);
		// Defaults only: setCharacterSetProperties at the end replaces the list and may change
		// CharacterSet when a default code page is configured.
		objProperties.setCharacterSet(437);
		objProperties.setCharacterSetList(new int[]{});
		objProperties.setCoverOpen(false);
		objProperties.setErrorLevel(1);
		objProperties.setErrorStation(0);
		objProperties.setErrorString("");
		objProperties.setFlagWhenIdle(false);
		objProperties.setFontTypefaceList(new String[]{""});
		objProperties.setMapCharacterSet(false);
		objProperties.setMapMode(PTR_MM_DOTS);
		objProperties.setRotateSpecial(PTR_RP_NORMAL);
		objProperties.setPageModeStation(0);
		
		// Maps the configured two-byte mode onto kanji type values: 1→2, 2→8, 3→4, 4→16, and any
		// other value (0 included)→1. The same table is repeated in initializeRecUsingCommand and
		// must stay in step with it.
		int iKanjiType = 1;
		
		switch(m_iXmlTwoByteCharacter){
		case 1:
			iKanjiType = 2;
			break;
		case 2:
			iKanjiType = 8;
			break;
		case 3:
			iKanjiType = 4;
			break;
		case 4:
			iKanjiType = 16;
			break;
		default:
			iKanjiType = 1;
		}

		setCharacterSetProperties(iKanjiType);
		
	}
	
	/**
	 * Creates the extension font helper from the XML font settings and the current character set
	 * list, and lets it replace that list when it adds code pages or flexible fonts.
	 */
	@Override
	protected void initializeCommonPropertiesByExtentionFont() {
		
		PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;
		
		// updateProperties, initializeRecUsingCommand and the other ...ByExtentionFont methods
		// call m_objExFontHelper without a null check, so they rely on an instance being assigned
		// before they run.
		m_objExFontHelper = new ExtentionFontHelper();
		m_objExFontHelper.initInstance(m_strXMLExFontCount, m_strXMLExFontHeight, 
				m_strXMLExFontWidht, m_strXMLExFontBaseLine, m_strXMLExFontLineFeed, 
				m_strXMLExFontCodePage, m_strXMLExFontRegistered, 
				m_strXMLExFontStation, objProperties.getCharacterSetList());

		// The list is replaced only if at least one of the three helper features is available;
		// otherwise the list set in initializeCommonProperties stays.
		if(m_objExFontHelper.isExtendCodepageAvailable()
				|| m_objExFontHelper.isFlexibleFontAvailableReplaced(0)
				|| m_objExFontHelper.isFlexibleFontAvailableExtended(0)) {
			objProperties.setCharacterSetList(m_objExFontHelper.getPrintableCharacterSet());
		}
	}
	
	
	@Override
	protected void initializePropertiesByExtentionFont() {
		initializePropertiesByExtentionFont(0);
	}
	
	
	/**
	 * Applies flexible-font metrics to station 0, then lets an extended code page replace the
	 * character set list.
	 */
	protected void initializePropertiesByExtentionFont(int iStationIndex) {
		
		initializeStPropertiesByExtentionFont(0);
		
		if(m_objExFontHelper.isExtendCodepageAvailable()) {			
			PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;
			objProperties.setCharacterSetList(m_objExFontHelper.getPrintableCharacterSet());
		}
	}
	
	
	/**
	 * Only acts when the helper reports a replaced flexible font for the station; it then derives
	 * line chars, height, spacing and sideways limits from the helper's default font instead of
	 * the fixed tables.
	 */
	protected void initializeStPropertiesByExtentionFont(int iStationIndex) {
		PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;
		
		if(m_objExFontHelper.isFlexibleFontAvailableReplaced(iStationIndex)) {
			
			int iLineWidth = objProperties.getStnLineWidth(iStationIndex);
			int iPageModeHeight = 1662;
			
			// Characters per line are the line width divided by the helper's default font value 1,
			// the same width-based division updatePropertiesByExtentionFont uses; with a 12-dot
			// width, 512 / 12 = 42.
			int iLineChars = iLineWidth / m_objExFontHelper.getDefaultFontValue(iStationIndex, 1);
			objProperties.setStnLineChars(iLineChars, iStationIndex);
			
			objProperties.setStnLineCharsList(
					m_objExFontHelper.getLineCharsList(
							iStationIndex , iLineWidth), iStationIndex);
			
			objProperties.setStnLineHeight(
					m_objCapStruct.getDefaultCharHeight(iStationIndex), iStationIndex);
			
			// A helper value of 0 falls back to the configured receipt line spacing.
			int iLineFeed = m_objExFontHelper.getDefaultFontValue(iStationIndex, 4);
			if(iLineFeed == 0) {
				iLineFeed = m_iXmlRecLineSpacing; 
			}
			objProperties.setStnLineSpacing(iLineFeed , iStationIndex);
			
			
			// The same division along the 1662-dot page height: with a 12-dot width, 1662 / 12 =
			// 138.
			int iSidewaysChars = iPageModeHeight / m_objExFontHelper.getDefaultFontValue(iStationIndex, 1);
			objProperties.setStnSidewaysMaxChars(iSidewaysChars, iStationIndex);
			
			updateSidewaysMaxLines(iStationIndex);
		}
	}

    @Override
    protected void initializeJournalProperties(){
	}
	

	/**
	 * Fills the station-0 capability and default property values, then picks line chars, line
	 * width and sideways max lines from the two-byte mode and paper size, and sets the station's
	 * font metrics before pushing them to the printer setting.
	 */
	@Override
	protected void initializeReceiptProperties() {

		PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;		
		int iStationIndex = 0;
		
		// The values up to the switch are defaults for mode 0; the switch below overwrites line
		// chars, list, width and sideways lines for every mode.
		objProperties.setCapStn2Color(false, iStationIndex);
		objProperties.setCapStnBarCode(true, iStationIndex);
			objProperties.setCapStnBitmap(true, iStationIndex);
			objProperties.setCapStnBold(true, iStationIndex);
			objProperties.setCapStnCartridgeSensor(0, iStationIndex);
			objProperties.setCapStnColor(PTR_COLOR_PRIMARY, iStationIndex);
			objProperties.setCapStnDhigh(true, iStationIndex);
			objProperties.setCapStnDwide(true, iStationIndex);
			objProperties.setCapStnDwideDhigh(true, iStationIndex);
			objProperties.setCapStnEmptySensor(true, iStationIndex);
			objProperties.setCapStnItalic(false, iStationIndex);
			objProperties.setCapStnLeft90(true, iStationIndex);
			objProperties.setCapRecMarkFeed(0);
			objProperties.setCapStnNearEndSensor(true, iStationIndex);
			objProperties.setCapRecPapercut(true);
			objProperties.setCapStnPresent(true, iStationIndex);
			objProperties.setCapStnRight90(true, iStationIndex);
			objProperties.setCapStnRotate180(true, iStationIndex);
			objProperties.setCapRecStamp(false);
			objProperties.setCapStnUnderline(true, iStationIndex);
			objProperties.setCapStnPageMode(true, iStationIndex);
			objProperties.setStnBarCodeRotationList(new int[]{PTR_RP_NORMAL,
					PTR_RP_RIGHT90, PTR_RP_LEFT90, PTR_RP_ROTATE180}, iStationIndex);
			objProperties.setStnBitmapRotationList(new int[]{PTR_RP_NORMAL,
					PTR_RP_RIGHT90, PTR_RP_LEFT90, PTR_RP_ROTATE180}, iStationIndex);
			objProperties.setStnCartridgeState(PTR_CART_UNKNOWN, iStationIndex);
			objProperties.setStnCurrentCartridge(PTR_COLOR_PRIMARY, iStationIndex);
			objProperties.setStnEmpty(false, iStationIndex);
			objProperties.setStnLetterQuality(false, iStationIndex);
			// 42 characters at 12 dots each fit in 512 dots (42 * 12 = 504).
			objProperties.setStnLineChars(42, iStationIndex);
			objProperties.setStnLineCharsList("", iStationIndex);
			objProperties.setStnLineHeight(24, iStationIndex);
			objProperties.setStnLineSpacing(30, iStationIndex);
			objProperties.setStnLineWidth(512, iStationIndex);
			objProperties.setStnNearEnd(false, iStationIndex);
			objProperties.setStnSidewaysMaxChars(138, iStationIndex);
			objProperties.setStnSidewaysMaxLines(17, iStationIndex);

			objProperties.setPageModeDescriptor(15, iStationIndex);
			objProperties.setPageModePrintDirection(1, iStationIndex);									   
		// Page mode width follows the chosen line width; the height stays at 1662, the same value
		// setMaxPageHeight gets in initializeRecUsingCommand.
		int iPpageModeSizeX = 512;
		int iPpageModeSizeY = 1662;
		objProperties.setPageModePrintArea(new Rectangle(0, 0, 0 ,0), iStationIndex);
		objProperties.setPageModeHorizontalPosition(0 , iStationIndex);
		objProperties.setPageModeVerticalPosition(0, iStationIndex);
	    objProperties.setRecLinesToPaperCut(5);
		 // Modes 1 and 3 depend on m_iXmlRecPaperSize: 58 gives 34 chars in 416 dots and 14
		 // sideways lines; any other size gives 48 chars in 576 dots and 19 lines. Mode 4 always
		 // uses 576, and mode 0 and unknown modes use 512.
		 switch (m_iXmlTwoByteCharacter){
	        case 0:
	        	objProperties.setStnLineChars(42, iStationIndex);
				objProperties.setStnLineCharsList("", iStationIndex);
				iPpageModeSizeX = 512;
				objProperties.setStnLineWidth(iPpageModeSizeX, iStationIndex);
				objProperties.setStnSidewaysMaxLines(17, iStationIndex);
	            break;
	        case 1:
	        	if (m_iXmlRecPaperSize == 58) {
	        		 objProperties.setStnLineChars(34, iStationIndex);
	     			objProperties.setStnLineCharsList("", iStationIndex);
	     			iPpageModeSizeX = 416;
	     			objProperties.setStnLineWidth(iPpageModeSizeX, iStationIndex);
	     			objProperties.setStnSidewaysMaxLines(14, iStationIndex);
				} else {
	        		 objProperties.setStnLineChars(48, iStationIndex);
	     			objProperties.setStnLineCharsList("", iStationIndex);
	     			iPpageModeSizeX = 576;
	     			objProperties.setStnLineWidth(iPpageModeSizeX, iStationIndex);
	     			objProperties.setStnSidewaysMaxLines(19, iStationIndex);
				}
	            break;
	        case 3:
	        	if (m_iXmlRecPaperSize == 58) {
	        		 objProperties.setStnLineChars(34, iStationIndex);
	     			objProperties.setStnLineCharsList("", iStationIndex);
	     			iPpageModeSizeX = 416;
	     			objProperties.setStnLineWidth(iPpageModeSizeX, iStationIndex);
	     			objProperties.setStnSidewaysMaxLines(14, iStationIndex);
				} else {
	        		 objProperties.setStnLineChars(48, iStationIndex);
	     			objProperties.setStnLineCharsList("", iStationIndex);
	     			iPpageModeSizeX = 576;
	     			objProperties.setStnLineWidth(iPpageModeSizeX, iStationIndex);
	     			objProperties.setStnSidewaysMaxLines(19, iStationIndex);
				}
	            break;
	        case 4:
	        	 objProperties.setStnLineChars(48, iStationIndex);
	 			objProperties.setStnLineCharsList("", iStationIndex);
	 			iPpageModeSizeX = 576;
	 			objProperties.setStnLineWidth(iPpageModeSizeX, iStationIndex);
	 			objProperties.setStnSidewaysMaxLines(19, iStationIndex);
	        	break;
	        default:
				objProperties.setStnLineChars(42, iStationIndex);
				objProperties.setStnLineCharsList("", iStationIndex);
				iPpageModeSizeX = 512;
				objProperties.setStnLineWidth(iPpageModeSizeX,  iStationIndex);
				objProperties.setStnSidewaysMaxLines(17, iStationIndex);
	            break;
	        }

		// Set after the switch so that the page area width matches the line width chosen for the
		// mode.
		objProperties.setPageModeArea(new Dimension(iPpageModeSizeX, iPpageModeSizeY), iStationIndex);
		
        // Station defaults match font A: 12x24 single-byte, 24x24 two-byte, 21 dots above baseline
        // and 30-dot spacing, the same numbers initializeRecUsingCommand puts in the capability
        // struct.
        m_aobjStationSetting[iStationIndex].setFontIndex(0);
        m_aobjStationSetting[iStationIndex].setAlignment(-1);
        m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(24);	
        m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(24);
        m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(21);
        m_aobjStationSetting[iStationIndex].setCurrentCharHeight(24);
        m_aobjStationSetting[iStationIndex].setCurrentCharWidth(12);
        m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(21);
        m_aobjStationSetting[iStationIndex].setLeftMargin(0);
        m_aobjStationSetting[iStationIndex].setLetterQuality(0);
        m_aobjStationSetting[iStationIndex].setLineHeight(24);
        m_aobjStationSetting[iStationIndex].setLineSpacing(30);
        m_aobjStationSetting[iStationIndex].setRotationMode(PTR_RP_NORMAL);
		// Pushes the station values just set into the printer setting; later font changes must
		// call it again, as setRecCharcterFontInfo does.
		setPrinterSetting(iStationIndex);
        
	}

	/**
	 * Applies the configured default code page, characters per line and line spacing on top of the
	 * receipt defaults.
	 */
	@Override
	protected void initializePrintingProperties() {
		
		PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;
		int iStationIndex = 0;
		
		// -1 means no default code page is configured. A configured page that is not in the
		// current list falls back to 997.
		if(m_iXmlDefaultCodePage != -1){
			boolean bHit = false;
			for(int i = 0; i < objProperties.getCharacterSetList().length; i ++){
				if(m_iXmlDefaultCodePage == objProperties.getCharacterSetList()[i]){
					bHit = true;
					break;
				}
			}
			
			if(bHit){
				objProperties.setCharacterSet(m_iXmlDefaultCodePage);
			}else{
				objProperties.setCharacterSet(997);
			}
		}
		
		// An empty string leaves line chars and font as set by initializeReceiptProperties. Any
		// other value must parse as an integer, or Integer.parseInt throws NumberFormatException
		// out of this method.
		if(!m_strXmlRecCharactersPerLine.equals("")){
			int iCharactersPerLine = Integer.parseInt(m_strXmlRecCharactersPerLine);
			objProperties.setStnLineChars(iCharactersPerLine, iStationIndex);
			int iLineChars = objProperties.getStnLineChars(iStationIndex);
			int iSidewaysMaxChar = 0;
			int iPpageModeSizeX = 0;
			int iPpageModeSizeY = 1662;
			
			// Only 42 and 56 are remapped, as font A or font B requests. For mode 1 on 58 mm
			// paper, 42 becomes 34 in font A and 56 becomes 52 in font B (416 / 8 = 52); any other
			// count is kept as given.
			if(m_iXmlTwoByteCharacter == 1){
				if(m_iXmlRecPaperSize == 58){
					objProperties.setStnLineCharsList("", iStationIndex);
					iPpageModeSizeX = 416;
					if(iLineChars == 42){
						iLineChars = 34;
						m_aobjStationSetting[iStationIndex].setFontIndex(0);
						objProperties.setStnLineHeight(24, iStationIndex);
						m_aobjStationSetting[iStationIndex].setCurrentCharHeight(24);
						m_aobjStationSetting[iStationIndex].setCurrentCharWidth(12);
						m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(21);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(24);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(24);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(21);
					}else if(iLineChars == 56){
						iLineChars = 52;
						m_aobjStationSetting[iStationIndex].setFontIndex(1);
						objProperties.setStnLineHeight(16, iStationIndex);
						m_aobjStationSetting[iStationIndex].setCurrentCharHeight(16);
						m_aobjStationSetting[iStationIndex].setCurrentCharWidth(8);
						m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(15);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(16);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(16);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(15);
					}
				}else if(m_iXmlRecPaperSize == 80){
					objProperties.setStnLineCharsList("", iStationIndex);
					iPpageModeSizeX = 576;
					if(iLineChars == 42){
						iLineChars = 48;
						m_aobjStationSetting[iStationIndex].setFontIndex(0);
						objProperties.setStnLineHeight(24, iStationIndex);
						m_aobjStationSetting[iStationIndex].setCurrentCharHeight(24);
						m_aobjStationSetting[iStationIndex].setCurrentCharWidth(12);
						m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(21);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(24);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(24);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(21);
					}else if(iLineChars == 56){
						iLineChars = 72;
						m_aobjStationSetting[iStationIndex].setFontIndex(1);
						objProperties.setStnLineHeight(16, iStationIndex);
						m_aobjStationSetting[iStationIndex].setCurrentCharHeight(16);
						m_aobjStationSetting[iStationIndex].setCurrentCharWidth(8);
						m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(15);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(16);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(16);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(15);
					}
				}
			}else if(m_iXmlTwoByteCharacter == 3){
				// Mode 3 differs from mode 1 only in font B: 9x17 single-byte with 24x24 two-byte
				// glyphs, so 56 maps to 46 on 416 dots (416 / 9 = 46) and 64 on 576 (576 / 9 =
				// 64).
				if(m_iXmlRecPaperSize == 58){
					objProperties.setStnLineCharsList("", iStationIndex);
					iPpageModeSizeX = 416;
					if(iLineChars == 42){
						iLineChars = 34;
						m_aobjStationSetting[iStationIndex].setFontIndex(0);
						objProperties.setStnLineHeight(24, iStationIndex);
						m_aobjStationSetting[iStationIndex].setCurrentCharHeight(24);
						m_aobjStationSetting[iStationIndex].setCurrentCharWidth(12);
						m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(21);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(24);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(24);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(21);
					}else if(iLineChars == 56){
						iLineChars = 46;
						m_aobjStationSetting[iStationIndex].setFontIndex(1);
						objProperties.setStnLineHeight(17, iStationIndex);
						m_aobjStationSetting[iStationIndex].setCurrentCharHeight(17);
						m_aobjStationSetting[iStationIndex].setCurrentCharWidth(9);
						m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(16);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(24);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(24);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(21);
					}
				}else if(m_iXmlRecPaperSize == 80){
					objProperties.setStnLineCharsList("", iStationIndex);
					iPpageModeSizeX = 576;
					if(iLineChars == 42){
						iLineChars = 48;
						m_aobjStationSetting[iStationIndex].setFontIndex(0);
						objProperties.setStnLineHeight(24, iStationIndex);
						m_aobjStationSetting[iStationIndex].setCurrentCharHeight(24);
						m_aobjStationSetting[iStationIndex].setCurrentCharWidth(12);
						m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(21);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(24);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(24);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(21);
					}else if(iLineChars == 56){
						iLineChars = 64;
						m_aobjStationSetting[iStationIndex].setFontIndex(1);
						objProperties.setStnLineHeight(17, iStationIndex);
						m_aobjStationSetting[iStationIndex].setCurrentCharHeight(17);
						m_aobjStationSetting[iStationIndex].setCurrentCharWidth(9);
						m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(16);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(24);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(24);
						m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(21);
					}
				}
			}else if(m_iXmlTwoByteCharacter == 4){
				// Mode 4 has no paper size check and always uses 576 dots.
				objProperties.setStnLineCharsList("", iStationIndex);
				iPpageModeSizeX = 576;
				if(iLineChars == 42){
					iLineChars = 48;
					m_aobjStationSetting[iStationIndex].setFontIndex(0);
					objProperties.setStnLineHeight(24, iStationIndex);
					m_aobjStationSetting[iStationIndex].setCurrentCharHeight(24);
					m_aobjStationSetting[iStationIndex].setCurrentCharWidth(12);
					m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(21);
					m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(24);
					m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(24);
					m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(21);
				}else if(iLineChars == 56){
					iLineChars = 64;
					m_aobjStationSetting[iStationIndex].setFontIndex(1);
					objProperties.setStnLineHeight(17, iStationIndex);
					m_aobjStationSetting[iStationIndex].setCurrentCharHeight(17);
					m_aobjStationSetting[iStationIndex].setCurrentCharWidth(9);
					m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(16);
					m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(24);
					m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(24);
					m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(21);
				}
			}else{
				// Modes without two-byte support keep the requested count unchanged and set only
				// single-byte metrics: 42 with font A, 56 with font B.
				objProperties.setStnLineCharsList("", iStationIndex);
				iPpageModeSizeX = 512;
				if(iLineChars == 42){
					m_aobjStationSetting[iStationIndex].setFontIndex(0);
					objProperties.setStnLineHeight(24, iStationIndex);
					m_aobjStationSetting[iStationIndex].setCurrentCharHeight(24);
					m_aobjStationSetting[iStationIndex].setCurrentCharWidth(12);
					m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(24);
				}else if(iLineChars == 56){
					m_aobjStationSetting[iStationIndex].setFontIndex(1);
					objProperties.setStnLineHeight(17, iStationIndex);
					m_aobjStationSetting[iStationIndex].setCurrentCharHeight(17);
					m_aobjStationSetting[iStationIndex].setCurrentCharWidth(9);
					m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(16);
				}
			}
			
			// Width, page area and the final line chars are written once after the branches, so
			// every branch only has to pick iPpageModeSizeX and iLineChars.
			objProperties.setStnLineWidth(iPpageModeSizeX, iStationIndex);
			objProperties.setPageModeArea(new Dimension(iPpageModeSizeX, iPpageModeSizeY), iStationIndex);
			((PrinterCommonProperties)m_objProperties).setStnLineChars(iLineChars, iStationIndex);
			// Sideways chars come from the 1662-dot page height and the current character width,
			// for example 1662 / 12 = 138 or 1662 / 9 = 184.
			iSidewaysMaxChar = iPpageModeSizeY / m_aobjStationSetting[iStationIndex].getCurrentCharWidth();
			((PrinterCommonProperties)m_objProperties).setStnSidewaysMaxChars(iSidewaysMaxChar, iStationIndex);
		}
		
		// -1 means no spacing is configured. If setLineSpacing throws, the exception is swallowed
		// and updateSidewaysMaxLines is skipped, but the property set just before stays.
		if(m_iXmlRecLineSpacing != -1){
			int iRecLineSpacing = m_iXmlRecLineSpacing;
			objProperties.setStnLineSpacing(iRecLineSpacing, iStationIndex);
			try {
				setLineSpacing(iStationIndex, iRecLineSpacing, false);
				updateSidewaysMaxLines(iStationIndex);
			}
			catch(JposException e) {
			}
		}
	}

    @Override
    protected void initializeSlipProperties(){
	}

	@Override
	protected void initializeUsingCommand() throws JposException{
		initializeRecUsingCommand();

	}

	/**
	 * Fills the station-0 capability struct with head, cutter, font and DPI values, hands it to
	 * the command setter, sets the setter's command strings, applies the character set, and loads
	 * the melody table.
	 */
	protected void initializeRecUsingCommand() throws JposException{
		int iStationIndex = 0;
		
		
		m_objCapStruct.setDefaultCharHeight(24, iStationIndex);
		m_objCapStruct.setDefaultCharWidth(12, iStationIndex);
		m_objCapStruct.setCapAlignment(true, iStationIndex);
		m_objCapStruct.setBaseLineDots(21, iStationIndex);
		m_objCapStruct.setCapLeftMargin(true, iStationIndex);
		m_objCapStruct.setCapReverseVideo(true, iStationIndex);
		m_objCapStruct.setCapShading(false, iStationIndex);
		m_objCapStruct.setCutterType(32, iStationIndex);
		m_objCapStruct.setDistanceHeadToCutter(122, iStationIndex);
		m_objCapStruct.setDistanceStampToCutter(0, iStationIndex);
		m_objCapStruct.setFixedKanjiFont(0, iStationIndex);
		m_objCapStruct.setHeadType(3, iStationIndex);
		m_objCapStruct.setKanjiFontNumber(1, iStationIndex);
		m_objCapStruct.setLineSpacingMax(255, iStationIndex);
		m_objCapStruct.setLineSpacingMin(1, iStationIndex);
		m_objCapStruct.setMaxTimesFontHeight(8, iStationIndex);
		m_objCapStruct.setMaxTimesFontWidth(8, iStationIndex);
		// Single-byte mode 0 uses 180 dpi and every two-byte mode uses 203; updateUsingCommand
		// applies the same rule to the device language.
		int iDpi = 180;		
		if(m_iXmlTwoByteCharacter == 0){
			iDpi = 180;
		}else{
			iDpi = 203;
		}
		
		m_objCapStruct.setPrintDpiX(iDpi, iStationIndex);
		m_objCapStruct.setPrintDpiY(iDpi, iStationIndex);
		m_objCapStruct.setReverseFeedMax(0, iStationIndex);
		m_objCapStruct.setStationPresent(true, iStationIndex);
		m_objCapStruct.setUnderLineThicknessMax(2, iStationIndex);
		m_objCapStruct.setMaxPageHeight(1662, iStationIndex);
		m_objCapStruct.setARPInstall(1, iStationIndex);
		m_objCapStruct.setStrikeThrough(iStationIndex, true);

		// Font A is 12x24; font B starts as a clone of it, so it gets the same height and unit and
		// then has its own type and a 9-dot width.
		CharacterInformationStruct objFontA = new CharacterInformationStruct();
		objFontA.setFontType(0);
		objFontA.setWidth(12);
		objFontA.setHeight(24);
		objFontA.setUnit(0);
		CharacterInformationStruct objFontB = (CharacterInformationStruct)objFontA.clone();
		objFontB.setFontType(1);
		objFontB.setWidth(9);
		
		// Mode 1 gets a smaller font B (8x16 with 16x16 kanji); modes 3 and 4 keep font B at 9x17
		// with 24x24 kanji. Every two-byte mode raises the kanji font count to 2.
		if(m_iXmlTwoByteCharacter == 1){
			objFontA.setKanjiWidth(24);
			objFontA.setKanjiHeight(24);
			objFontA.setKanjiUnit(0);
			
			objFontB.setWidth(8);
			objFontB.setHeight(16);
			objFontB.setKanjiWidth(16);
			objFontB.setKanjiHeight(16);
			objFontB.setKanjiUnit(0);
			
			m_objCapStruct.setKanjiFontNumber(2, iStationIndex);
			
		}else if(m_iXmlTwoByteCharacter == 3
				|| m_iXmlTwoByteCharacter == 4){
			objFontA.setKanjiWidth(24);
			objFontA.setKanjiHeight(24);
			objFontA.setKanjiUnit(0);
			
			objFontB.setWidth(9);
			objFontB.setHeight(17);
			objFontB.setKanjiWidth(24);
			objFontB.setKanjiHeight(24);
			objFontB.setKanjiUnit(0);
			
			m_objCapStruct.setKanjiFontNumber(2, iStationIndex);
			
		}else{
			// Without two-byte characters, font B becomes 9x17 with no kanji metrics.
			objFontB.setHeight(17);
			objFontB.setUnit(0);
		}
		
		m_objCapStruct.setFontInfo(objFontA, 0, iStationIndex);
		m_objCapStruct.setFontInfo(objFontB, 1, iStationIndex);
				
		// The setter receives the struct before any flexible-font update below.
		// updateCapabilityStruct may return a different struct, which then lives only in
		// m_objCapStruct until updateUsingCommand passes it to the setter again.
		m_aobjCommandSetter[iStationIndex].setDeviceCapability(m_objCapStruct);
		
		if (m_objExFontHelper.isFlexibleFontAvailableReplaced(iStationIndex)) {
			m_objCapStruct = m_objExFontHelper.updateCapabilityStruct(m_objCapStruct);
		}
		
		// Every command string is set to empty except page print, which gets a form feed; the
		// kanji font command is set only for the two-byte modes 1, 3 and 4.
		try {
			m_aobjCommandSetter[iStationIndex].setCommandAlignment("");
			m_aobjCommandSetter[iStationIndex].setCommandBold("");
			m_aobjCommandSetter[iStationIndex].setCommandClearData("");
			m_aobjCommandSetter[iStationIndex].setCommandClearError("");
			m_aobjCommandSetter[iStationIndex].setCommandCodepage("");
			m_aobjCommandSetter[iStationIndex].setCommandColor("");
			m_aobjCommandSetter[iStationIndex].setCommandCutter("");
			m_aobjCommandSetter[iStationIndex].setCommandFont("");
			m_aobjCommandSetter[iStationIndex].setCommandFontSize("");
			m_aobjCommandSetter[iStationIndex].setCommandFontType("");
			m_aobjCommandSetter[iStationIndex].setCommandGetMaintenance("");
			m_aobjCommandSetter[iStationIndex].setCommandGetStatusRealTime("");
			m_aobjCommandSetter[iStationIndex].setCommandInternationalChar("");
			if(m_iXmlTwoByteCharacter == 3
					|| m_iXmlTwoByteCharacter == 4
					|| m_iXmlTwoByteCharacter == 1){
				
				m_aobjCommandSetter[iStationIndex].setCommandKanjiFont("");
			}
			m_aobjCommandSetter[iStationIndex].setCommandKanjiUnderline("");
			m_aobjCommandSetter[iStationIndex].setCommandLeftMargin("");
			m_aobjCommandSetter[iStationIndex].setCommandPageBegin("");
			m_aobjCommandSetter[iStationIndex].setCommandPageCancel("");
			m_aobjCommandSetter[iStationIndex].setCommandPagePrint("\f");
			m_aobjCommandSetter[iStationIndex].setCommandPanelSwitch("");
			m_aobjCommandSetter[iStationIndex].setCommandPosition(0,"");
			m_aobjCommandSetter[iStationIndex].setCommandPosition(1,"");
			m_aobjCommandSetter[iStationIndex].setCommandPrintLF("");
			m_aobjCommandSetter[iStationIndex].setCommandQuality("");
			m_aobjCommandSetter[iStationIndex].setCommandResetMaintenance("");
			m_aobjCommandSetter[iStationIndex].setCommandReverseVideo("");
			m_aobjCommandSetter[iStationIndex].setCommandSelectPrinter("");
			m_aobjCommandSetter[iStationIndex].setCommandSetLF("");
			m_aobjCommandSetter[iStationIndex].setCommandUnderline("");
			m_aobjCommandSetter[iStationIndex].setCommandUnitFeed("");
			m_aobjCommandSetter[iStationIndex].setCommandUpsideDown("");
			m_aobjCommandSetter[iStationIndex].setCommandPageModeBegin(0 , "");
			m_aobjCommandSetter[iStationIndex].setCommandPageModeClear("");
			m_aobjCommandSetter[iStationIndex].setCommandPageModePrintDirection("");
			m_aobjCommandSetter[iStationIndex].setCommandPageModePrintArea("");

			m_aobjCommandSetter[iStationIndex].setSoundMelodyCommand("");
		}
		catch(IllegalParameterException ex) {
			// A rejected command string becomes a JposException with error code -1, keeping the
			// original message and cause.
			throw new JposException(-1, 0, ex.getMessage(), ex);
		}



		// Same mode-to-kanji-type mapping as initializeCommonProperties, but applied through the
		// extension-font variant so that helper code pages are merged in.
		int iKanjiType = 1;
		
		switch(m_iXmlTwoByteCharacter){
		case 1:
			iKanjiType = 2;
			break;
		case 2:
			iKanjiType = 8;
			break;
		case 3:
			iKanjiType = 4;
			break;
		case 4:
			iKanjiType = 16;
			break;
		default:
			iKanjiType = 1;
		}

		setCharacterSetPropertiesByExtentionFont(iKanjiType);
		
		// Seven rows of three values each, in a fixed order.
		m_iMelodyParameter = new int[7][];
		
		m_iMelodyParameter[0] =  new int[]{1, 0x01, 1200};
		m_iMelodyParameter[1] =  new int[]{2, 0x02, 1200};
		m_iMelodyParameter[2] =  new int[]{3, 0x03, 1500};
		m_iMelodyParameter[3] =  new int[]{4, 0x04, 800};
		m_iMelodyParameter[4] =  new int[]{5, 0x05, 1200};
		m_iMelodyParameter[5] =  new int[]{0x0064, 0x06, 600};
		m_iMelodyParameter[6] =  new int[]{0x0065, 0x07, 600};

		
	}
	
    /**
     * Registers the symbologies station 0 supports: plain ones, composite variants made by adding
     * an offset, and a few more at the end.
     */
    @Override
    protected void setBarCodeList() {
    	int iStationIndex = 0;
    	// offset added to a symbology for its composite variant
    	final int PTR_BCS_COMPOJITE_BASE = 0xc90000;
    	
		// 103 and 104 are each added twice.
		addBarCodeList(iStationIndex, 101);
		addBarCodeList(iStationIndex, 102);
		addBarCodeList(iStationIndex, 103);
		addBarCodeList(iStationIndex, 103);
		addBarCodeList(iStationIndex, 104);
		addBarCodeList(iStationIndex, 104);
		addBarCodeList(iStationIndex, 108);
		addBarCodeList(iStationIndex, 106);
		addBarCodeList(iStationIndex, 107);
		addBarCodeList(iStationIndex, 109);
		addBarCodeList(iStationIndex, 110);
		addBarCodeList(iStationIndex, 123);
		addBarCodeList(iStationIndex, 201);
		addBarCodeList(iStationIndex, 504);
		addBarCodeList(iStationIndex, 505);
		addBarCodeList(iStationIndex, 204);
		addBarCodeList(iStationIndex, 120);
		addBarCodeList(iStationIndex, 131);
		addBarCodeList(iStationIndex, 132);
		addBarCodeList(iStationIndex, 133);
		addBarCodeList(iStationIndex, 134);
		addBarCodeList(iStationIndex, 506);
		addBarCodeList(iStationIndex, 507);
		addBarCodeList(iStationIndex, 508);
		addBarCodeList(iStationIndex, 509);
		addBarCodeList(iStationIndex, 510);
		
		// Composite entries are the base symbology plus 0xC90000, so 103 becomes 0xC90067.
		addBarCodeList(iStationIndex, PTR_BCS_COMPOJITE_BASE + 103);
		addBarCodeList(iStationIndex, PTR_BCS_COMPOJITE_BASE + 104);
		addBarCodeList(iStationIndex, PTR_BCS_COMPOJITE_BASE + 101);
		addBarCodeList(iStationIndex, PTR_BCS_COMPOJITE_BASE + 102);
		addBarCodeList(iStationIndex, PTR_BCS_COMPOJITE_BASE + 131);
		// 501 + 5 through 501 + 9 are 506 to 510, the same values registered as plain symbologies
		// above.
		addBarCodeList(iStationIndex, PTR_BCS_COMPOJITE_BASE + 501 + 5);
		addBarCodeList(iStationIndex, PTR_BCS_COMPOJITE_BASE + 501 + 7);
		addBarCodeList(iStationIndex, PTR_BCS_COMPOJITE_BASE + 501 + 8);
		addBarCodeList(iStationIndex, PTR_BCS_COMPOJITE_BASE + 133);
		addBarCodeList(iStationIndex, PTR_BCS_COMPOJITE_BASE + 501 + 6);
		addBarCodeList(iStationIndex, PTR_BCS_COMPOJITE_BASE + 132);
		addBarCodeList(iStationIndex, PTR_BCS_COMPOJITE_BASE + 501 + 9);
		addBarCodeList(iStationIndex, PTR_BCS_COMPOJITE_BASE + 134);
		addBarCodeList(iStationIndex, PTR_BCS_COMPOJITE_BASE + 120);
		

		addBarCodeList(iStationIndex, 202);
		addBarCodeList(iStationIndex, 501);
		addBarCodeList(iStationIndex, 502);
		addBarCodeList(iStationIndex, 503);

    }

	/**
	 * Recomputes line chars, line width and page mode area from the language type and paper size
	 * the device reports, then rebuilds the printer setting and its device copy. With a replaced
	 * flexible font the work goes to updatePropertiesByExtentionFont instead.
	 */
	@Override
	protected void updateProperties() {
		
		if(m_objExFontHelper.isFlexibleFontAvailableReplaced(0)) {
			updatePropertiesByExtentionFont();
			return;
		}
		
		PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;

		int iStationIndex = 0;
		int iPageModeHeight = 1662;
		// Device setting 2 carries a language type in the same 1, 2, 4, 8, 16 space as the kanji
		// types, so it can be passed to the character set methods unchanged.
		Integer objLanguageType = (Integer)m_objPrinterInit.getDeviceSetting(2);
					
		if(m_objExFontHelper.isFlexibleFontAvailableReplaced(0) || m_objExFontHelper.isExtendCodepageAvailable()) {
			setCharacterSetPropertiesByExtentionFont(objLanguageType);
		}else {
			setCharacterSetProperties(objLanguageType);
		}
		
		Integer objPaperSize = (Integer)m_objPrinterInit.getDeviceSetting(3);
		
		int iPageModeWidth = objProperties.getStnLineWidth(iStationIndex);
		
		
		// Only the low 16 bits count, and dividing by 100 turns a raw 5800 into 58 or 8000 into
		// 80.
		int iPaperSize = (objPaperSize.intValue()&0xFFFF)/100;

		// Type 1 and unknown types use 512 dots with 42 or 56 chars. Types 2 and 4 use 416 dots on
		// 58 mm paper and 576 otherwise, and type 16 always uses 576. In every case font index 1
		// selects the larger count.
		switch(objLanguageType) {
		case 1:
			if(m_aobjStationSetting[iStationIndex].getFontIndex() == 1) {
				objProperties.setStnLineChars(56, iStationIndex);
			} else {
				objProperties.setStnLineChars(42, iStationIndex);
			}
			
			objProperties.setStnLineCharsList("", iStationIndex);
			objProperties.setStnLineWidth(512, iStationIndex);
			break;
		case 2:
			if(iPaperSize == 58) {
				if(m_aobjStationSetting[iStationIndex].getFontIndex() == 1) {
					objProperties.setStnLineChars(52, iStationIndex);
				} else {
					objProperties.setStnLineChars(34, iStationIndex);
				}

				objProperties.setStnLineCharsList("", iStationIndex);
				objProperties.setStnLineWidth(416, iStationIndex);
			} else {
				if(m_aobjStationSetting[iStationIndex].getFontIndex() == 1) {
					objProperties.setStnLineChars(72, iStationIndex);
				} else {
					objProperties.setStnLineChars(48, iStationIndex);
				}

				objProperties.setStnLineCharsList("", iStationIndex);
				objProperties.setStnLineWidth(576, iStationIndex);
			}
			break;
		case 4:
			if(iPaperSize == 58) {
				if(m_aobjStationSetting[iStationIndex].getFontIndex() == 1) {
					objProperties.setStnLineChars(46, iStationIndex);
				} else {
					objProperties.setStnLineChars(34, iStationIndex);
				}

				objProperties.setStnLineCharsList("", iStationIndex);
				objProperties.setStnLineWidth(416, iStationIndex);
			} else {
				if(m_aobjStationSetting[iStationIndex].getFontIndex() == 1) {
					objProperties.setStnLineChars(64, iStationIndex);
				} else {
					objProperties.setStnLineChars(48, iStationIndex);
				}

				objProperties.setStnLineCharsList("", iStationIndex);
				objProperties.setStnLineWidth(576, iStationIndex);
			}
			break;
		case 16:
			if(m_aobjStationSetting[iStationIndex].getFontIndex() == 1) {
				objProperties.setStnLineChars(64, iStationIndex);
			} else {
				objProperties.setStnLineChars(48, iStationIndex);
			}

			objProperties.setStnLineCharsList("", iStationIndex);
			objProperties.setStnLineWidth(576, iStationIndex);
			break;
		default:
			if(m_aobjStationSetting[iStationIndex].getFontIndex() == 1) {
				objProperties.setStnLineChars(56, iStationIndex);
			} else {
				objProperties.setStnLineChars(42, iStationIndex);
			}

			objProperties.setStnLineCharsList("", iStationIndex);
			objProperties.setStnLineWidth(512, iStationIndex);
			break;
		}

		// Sideways limits are refreshed after line chars and width change, and the width is read
		// again here because the switch has just replaced it.
		updateSidewaysMaxChars(iStationIndex);
		updateSidewaysMaxLines(iStationIndex);
		iPageModeWidth = objProperties.getStnLineWidth(iStationIndex);
		objProperties.setPageModeArea(new Dimension(iPageModeWidth, iPageModeHeight), iStationIndex);

		// Fixed bit set passed to the printer setting.
		long lIndependent = 1280L;
		m_objPrinterSetting.setIndependentProperties(lIndependent);
		
		m_objPrinterSetting.setBuffer(false);
		
		m_objPrinterSetting.setFontTypeface(0);
		
		m_objPrinterSetting.setFontTypefaceName("");
		
		m_objPrinterSetting.setIncludeEscSequence(0);
		
		m_objPrinterSetting.setStation(0);
		
		// The device setting is a clone made after every field above is set, so later changes to
		// m_objPrinterSetting do not reach it until updateProperties runs again.
		m_objDeviceSetting = (BasePrinterSetting)m_objPrinterSetting.clone();
		
		m_objDeviceSetting.updateProperties(null);
	}
	
	
	/**
	 * Flexible-font version of updateProperties: it picks the line width from paper size and
	 * language type, then takes line chars and height from the helper's default font.
	 */
	protected void updatePropertiesByExtentionFont() {
		
		PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;

		int iStationIndex = 0;
		int iPageModeWidth = 0;
		int iPageModeHeight = 1662;
		
		Integer objLanguageType = (Integer)m_objPrinterInit.getDeviceSetting(2);
		
		if(m_objExFontHelper.isFlexibleFontAvailableReplaced(0) || m_objExFontHelper.isExtendCodepageAvailable()) {
			setCharacterSetPropertiesByExtentionFont(objLanguageType);
		}else {
			setCharacterSetProperties(objLanguageType);
		}
		
		Integer objPaperSize = (Integer)m_objPrinterInit.getDeviceSetting(3);
		
		int iPaperSize = (objPaperSize.intValue()&0xFFFF)/100;
		
		iPageModeWidth = objProperties.getStnLineWidth(iStationIndex);
			
		// 58 mm paper always uses 416 dots whatever the language; other sizes use 576 for types 2,
		// 4 and 16 and 512 otherwise.
		switch(iPaperSize) {
		case 58:
			objProperties.setStnLineWidth(416, iStationIndex);
			iPageModeWidth = 416;
			break;
		default:
			switch(objLanguageType.intValue()) {
			case 2:
			case 4:
			case 16:
				objProperties.setStnLineWidth(576, iStationIndex);
				iPageModeWidth = 576;
				break;
			default:
				objProperties.setStnLineWidth(512, iStationIndex);
				iPageModeWidth = 512;
				break;
			}
		}
		
		// Helper value 1 is the width used as a divisor and value 2 is the height written as line
		// height; a width of 12 on 576 dots gives 48 chars.
		int iFontWidth = m_objExFontHelper.getDefaultFontValue(iStationIndex, 1);
		int iFontHeight = m_objExFontHelper.getDefaultFontValue(iStationIndex, 2);

		objProperties.setStnLineChars(iPageModeWidth / iFontWidth, iStationIndex);
		objProperties.setStnLineCharsList(
				m_objExFontHelper.getLineCharsList(
					iStationIndex , iPageModeWidth), iStationIndex);
		objProperties.setStnLineHeight(iFontHeight, iStationIndex);
		
		updateSidewaysMaxChars(iStationIndex);
		updateSidewaysMaxLines(iStationIndex);
		
		objProperties.setPageModeArea(new Dimension(iPageModeWidth, iPageModeHeight), iStationIndex);

		long lIndependent = 1280L;
		m_objPrinterSetting.setIndependentProperties(lIndependent);
		
		m_objPrinterSetting.setBuffer(false);
		
		m_objPrinterSetting.setFontTypeface(0);
		
		m_objPrinterSetting.setFontTypefaceName("");
		
		m_objPrinterSetting.setIncludeEscSequence(0);
		
		m_objPrinterSetting.setStation(iStationIndex);
		
		m_objDeviceSetting = (BasePrinterSetting)m_objPrinterSetting.clone();
		
		m_objDeviceSetting.updateProperties(null);
		
		// Sends the computed line chars through setLineChars; any failure is swallowed and the
		// properties set above stay.
		try {
			setLineChars(0 , iPageModeWidth / iFontWidth);
		}
		catch(Exception e) {
		}
		
		// Done last, after line width and spacing are final.
		updateRecLinesToPaperCut();
   }
	
	
	/**
	 * After device initialisation, updates the capability struct with DPI, font metrics and kanji
	 * font count for the reported language, passes it to the command setter, and enables the
	 * Unicode module with the helper's blank set and code page list.
	 */
	@Override
	protected void updateUsingCommand() throws JposException{
		
		Integer objLanguageType = (Integer)m_objPrinterInit.getDeviceSetting(2);
		int iLanguageType = objLanguageType.intValue();

		try {
			if(iLanguageType == 2
					|| iLanguageType == 4
					|| iLanguageType == 16){

				m_aobjCommandSetter[0].setCommandKanjiFont("");
			}else{
				m_aobjCommandSetter[0].setCommandKanjiFont("");
			}
		} catch (Exception e) {
			
		}

		// The rules match initializeRecUsingCommand but are keyed by device language type: 2 gives
		// 8x16 font B, 4 and 16 give 9x17 with 24x24 kanji, and all others 9x17 at 180 dpi.
		int iStationIndex = 0;
		int iKanjiFontNumber = 1;
		int iDpi = 180;
		
		CharacterInformationStruct objFontA = new CharacterInformationStruct();
		CharacterInformationStruct objFontB = new CharacterInformationStruct();
		objFontA.setWidth(12);
		objFontA.setHeight(24);
		objFontA.setFontType(0);
		objFontA.setUnit(0);
		objFontB.setFontType(1);
		objFontB.setUnit(0);
		
		if(iLanguageType == 2){
			iDpi = 203;
			objFontA.setKanjiWidth(24);
			objFontA.setKanjiHeight(24);
			objFontA.setKanjiUnit(0);
			
			objFontB.setWidth(8);
			objFontB.setHeight(16);
			objFontB.setKanjiWidth(16);
			objFontB.setKanjiHeight(16);
			objFontB.setKanjiUnit(0);
			
			iKanjiFontNumber = 2;
			
		}else if(iLanguageType == 4
				|| iLanguageType == 16){
			iDpi = 203;
			objFontA.setKanjiWidth(24);
			objFontA.setKanjiHeight(24);
			objFontA.setKanjiUnit(0);
			
			objFontB.setWidth(9);
			objFontB.setHeight(17);
			objFontB.setKanjiWidth(24);
			objFontB.setKanjiHeight(24);
			objFontB.setKanjiUnit(0);
			
			iKanjiFontNumber = 2;
		}else{
			
			objFontB.setWidth(9);
			objFontB.setHeight(17);
			iDpi = 180;
		}
		
		// With a replaced flexible font the font info from updateCapabilityStruct is kept, and
		// only DPI and kanji count are overwritten.
		if(m_objExFontHelper == null 
				|| !m_objExFontHelper.isFlexibleFontAvailableReplaced(0)) {
			m_objCapStruct.setFontInfo(objFontA, 0, iStationIndex);
			m_objCapStruct.setFontInfo(objFontB, 1, iStationIndex);
		}
	
		m_objCapStruct.setPrintDpiX(iDpi, iStationIndex);
		m_objCapStruct.setPrintDpiY(iDpi, iStationIndex);
		m_objCapStruct.setKanjiFontNumber(iKanjiFontNumber, iStationIndex);
		m_aobjCommandSetter[iStationIndex].setDeviceCapability(m_objCapStruct);
		
		// The flexible-only code pages are copied and 0xFF is appended as a last element. For
		// example [858, 866] becomes [858, 866, 0xFF], and a null result becomes just [0xFF].
		int[] aiOutofTargetCodePages = m_objExFontHelper.getFlexibleOnlyCodepage(0);
		int[] aiOutofTargetCodePagesCommand;
		if(aiOutofTargetCodePages != null) 
		{
			aiOutofTargetCodePagesCommand = new int[aiOutofTargetCodePages.length + 1];
			for(int i = 0; i < aiOutofTargetCodePages.length; i ++) {
				aiOutofTargetCodePagesCommand[i] = aiOutofTargetCodePages[i];
			}
		}
		else {
			aiOutofTargetCodePagesCommand = new int[1];
		}
		aiOutofTargetCodePagesCommand[aiOutofTargetCodePagesCommand.length - 1] = 0xFF;
		
		UnicodeByteArray.EnabledModule(getDeviceInfoFileName(), 
				m_objExFontHelper.getExtendedBlankSet(),aiOutofTargetCodePagesCommand);
	}

	
	/**
	 * Resets the character set list to an empty array for kanji types 1, 2, 4 and 16, records the
	 * kanji code page for the two-byte ones, then applies the configured default code page against
	 * the list.
	 */
	protected void setCharacterSetProperties(int iKanjiType){
		
		int iCharacterSet = 437;
		int[] iaPrintableCharList = new int[]{};

		PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;

		// Type 2 records 932, 4 records 950 and 16 records 936 as the kanji code page; type 1
		// records none. Type 8 and unknown types leave both the list and the kanji code page
		// unchanged.
		switch(iKanjiType){
		case 1:
			iCharacterSet = 437;
			objProperties.setCharacterSetList(iaPrintableCharList);
			break;
		case 2:
			iCharacterSet = 932;
			objProperties.setCharacterSetList(iaPrintableCharList);
			m_objCapStruct.setKanjiCodePage(iCharacterSet);
			break;
		case 4:
			iCharacterSet = 950;
			objProperties.setCharacterSetList(iaPrintableCharList);
			m_objCapStruct.setKanjiCodePage(iCharacterSet);
			break;
		case 16:
			iCharacterSet = 936;
			objProperties.setCharacterSetList(iaPrintableCharList);
			m_objCapStruct.setKanjiCodePage(iCharacterSet);
			break;
		default:
			break;
		}
		
		// After the empty list from the switch no configured page can match, so for types 1, 2, 4
		// and 16 a configured default always ends as 997; with -1 the CharacterSet property is not
		// touched.
		if(m_iXmlDefaultCodePage != -1){
			boolean bHit = false;
			for(int i = 0; i < objProperties.getCharacterSetList().length; i ++){
				if(m_iXmlDefaultCodePage == objProperties.getCharacterSetList()[i]){
					bHit = true;
					break;
				}
			}
			
			if(bHit){
				objProperties.setCharacterSet(m_iXmlDefaultCodePage);
			}else{
				objProperties.setCharacterSet(997);
			}
		}
		
	}

	
	/**
	 * Runs setCharacterSetProperties first, then lets the helper rebuild the printable list from
	 * it, and finally accepts the configured default page only if that rebuilt list contains it.
	 */
	protected void setCharacterSetPropertiesByExtentionFont(int iKanjiType){
		
		setCharacterSetProperties(iKanjiType);
		
		PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;
		int[] iaPrintableCharList = objProperties.getCharacterSetList();
		
		// The helper receives the list the base method left (often empty) and returns the
		// printable set it builds from that and its own code pages.
		if(m_objExFontHelper.isExtendCodepageAvailable()
				|| m_objExFontHelper.isFlexibleFontAvailableExtended(0)
				|| m_objExFontHelper.isFlexibleFontAvailableReplaced(0)) {
			m_objExFontHelper.setCharacterSetList(iaPrintableCharList);
			iaPrintableCharList = m_objExFontHelper.getPrintableCharacterSet();
			objProperties.setCharacterSetList(iaPrintableCharList);
		}
		
		// No fallback here: if the page is absent, CharacterSet stays as setCharacterSetProperties
		// left it, which may be 997.
		if(m_iXmlDefaultCodePage != -1){
			for(int i = 0; i < iaPrintableCharList.length; i ++){
				if(iaPrintableCharList[i] == m_iXmlDefaultCodePage){
					objProperties.setCharacterSet(m_iXmlDefaultCodePage);
					break;
				}
			}
		}
		
	}
	
	/**
	 * Sets line height and current character metrics for the selected font index under the device
	 * language, then pushes them to the printer setting; with a replaced flexible font the
	 * helper-based variant does this instead.
	 */
	@Override
	protected void setRecCharcterFontInfo(){
		
		if(m_objExFontHelper!=null && m_objExFontHelper.isFlexibleFontAvailableReplaced(0)) {
			setRecCharcterFontInfoByExtentionFont();
			return;
		}
		
		PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;

		int iStationIndex = 0;
		Integer objLanguageType = (Integer)m_objPrinterInit.getDeviceSetting(2);		
		int iLanguageType = objLanguageType.intValue();
		// Font indexes other than 0 and 1 fall to the default cases and leave the current metrics
		// unchanged, but setPrinterSetting still runs.
		if(iLanguageType == 2){
			switch (m_aobjStationSetting[iStationIndex].getFontIndex() ){
			case 0:
				objProperties.setStnLineHeight(24, iStationIndex);
				m_aobjStationSetting[iStationIndex].setCurrentCharHeight(24);
				m_aobjStationSetting[iStationIndex].setCurrentCharWidth(12);
				m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(21);
				m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(24);
				m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(24);
				m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(21);
				break;
			case 1:
				objProperties.setStnLineHeight(16, iStationIndex);
				m_aobjStationSetting[iStationIndex].setCurrentCharHeight(16);
				m_aobjStationSetting[iStationIndex].setCurrentCharWidth(8);
				m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(15);
				m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(16);
				m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(16);
				m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(15);			
				break;
			default:
				break;
			}

		}
		else if(iLanguageType == 4){
			switch (m_aobjStationSetting[iStationIndex].getFontIndex() ){
			case 0:
				objProperties.setStnLineHeight(24, iStationIndex);
				m_aobjStationSetting[iStationIndex].setCurrentCharHeight(24);
				m_aobjStationSetting[iStationIndex].setCurrentCharWidth(12);
				m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(21);
				m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(24);
				m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(24);
				m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(21);
				break;
			case 1:
				objProperties.setStnLineHeight(17, iStationIndex);
				m_aobjStationSetting[iStationIndex].setCurrentCharHeight(17);
				m_aobjStationSetting[iStationIndex].setCurrentCharWidth(9);
				m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(16);
				m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(24);
				m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(24);
				m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(21);			
				break;
			default:
				break;
			}
		}
		else if(iLanguageType == 16){
			switch (m_aobjStationSetting[iStationIndex].getFontIndex() ){
			case 0:
				objProperties.setStnLineHeight(24, iStationIndex);
				m_aobjStationSetting[iStationIndex].setCurrentCharHeight(24);
				m_aobjStationSetting[iStationIndex].setCurrentCharWidth(12);
				m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(21);
				m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(24);
				m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(24);
				m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(21);
				break;
			case 1:
				objProperties.setStnLineHeight(17, iStationIndex);
				m_aobjStationSetting[iStationIndex].setCurrentCharHeight(17);
				m_aobjStationSetting[iStationIndex].setCurrentCharWidth(9);
				m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(16);
				m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(24);
				m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(24);
				m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(21);			
				break;
			default:
				break;
			}
		}
		else{
			
			// Languages without two-byte support update only single-byte metrics; font A here uses
			// 24 dots above baseline.
			switch (m_aobjStationSetting[iStationIndex].getFontIndex() ){
			case 0:
				objProperties.setStnLineHeight(24, iStationIndex);
				m_aobjStationSetting[iStationIndex].setCurrentCharHeight(24);
				m_aobjStationSetting[iStationIndex].setCurrentCharWidth(12);
				m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(24);
				break;
			case 1:
				objProperties.setStnLineHeight(17, iStationIndex);
				m_aobjStationSetting[iStationIndex].setCurrentCharHeight(17);
				m_aobjStationSetting[iStationIndex].setCurrentCharWidth(9);
				m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(16);			
				break;
			default:
				break;
			}
		}
		
		setPrinterSetting(iStationIndex);
		
	}

	/**
	 * Copies height, width, baseline and line feed of the current font index from the capability
	 * struct into the station setting; a null entry changes nothing except the final
	 * setPrinterSetting call.
	 */
	protected void setRecCharcterFontInfoByExtentionFont(){
		
		PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;

		int iStationIndex = 0;
		int iFontIndex = m_aobjStationSetting[iStationIndex].getFontIndex();
		// The cast expects updateCapabilityStruct to have stored ExtentionCharacterStruct entries;
		// a plain CharacterInformationStruct would throw ClassCastException.
		ExtentionCharacterStruct cs = 
			(ExtentionCharacterStruct)m_objCapStruct.getFontInfo(iFontIndex, iStationIndex);
			
		if(cs != null) {
			objProperties.setStnLineHeight(cs.getHeight(), iStationIndex);
			m_aobjStationSetting[iStationIndex].setCurrentCharHeight(cs.getHeight());
			m_aobjStationSetting[iStationIndex].setCurrentCharWidth(cs.getWidth());
			if(cs.getBaseLine() != 0){
				m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(cs.getBaseLine());
			}else{
				// With no baseline from the helper, heights 16, 17 and 24 get 15, 16 and 21 dots,
				// the values the fixed tables use; other heights keep the previous baseline.
				switch (cs.getHeight()){
				case 16:
					m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(0xF);
					break;
				case 17:
					m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(16);
					break;
				case 24:
					m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(0x15);
					break;
				default:
					break;
				}
			}
			
			// A zero line feed falls back to the configured receipt line spacing.
			if(cs.getLineFeed() == 0){
				m_aobjStationSetting[iStationIndex].setLineSpacing(m_iXmlRecLineSpacing);
			}else{
				m_aobjStationSetting[iStationIndex].setLineSpacing(cs.getLineFeed());
			}
		}
		
		setPrinterSetting(iStationIndex);
		
	}

	/**
	 * Runs the base service setup, then appends a command to the initialisation bytes when the ICS
	 * flag is still set, enables buzzer support, and initialises the extension font settings.
	 */
	@Override
	protected void initializeServiceSetting() throws JposException
	{
		// Set before the super call so the base setup sees true. Whatever value it holds
		// afterwards decides both the appended command here and the ICS value notifyInitComplete
		// picks for languages 4 and 16.
		m_bXMLDefalutICSMatchingUnicodeModule = true;
		
		super.initializeServiceSetting();
		
		if (m_bXMLDefalutICSMatchingUnicodeModule) {
			ByteArray objTempArray = null;
			// With no initialisation command yet, the three bytes become the whole command;
			// otherwise they are appended after the existing bytes.
			if (m_abyInitializeCommand == null) {
				objTempArray = new ByteArray();
			} else {
				objTempArray = new ByteArray(m_abyInitializeCommand);
			}
			// ESC R 0: select the international character set
			objTempArray.append(27);
			objTempArray.append(0x52);								
			objTempArray.append(0x00);								
			
			// Assigned back because the ByteArray is a separate buffer and changes to it do not
			// reach the field.
			m_abyInitializeCommand = objTempArray.getBytes();
		}
		
		m_bSupportBuzzer = true;
		
		// Runs after the super call, so it sees the XML font settings the base setup has loaded.
		initializeSettingExtentionFont();
	}
	
	
    /**
     * Handles two service-specific commands and passes every other one to the base class; the
     * open, claim and enable check runs first for all of them.
     */
    @Override
    public synchronized void directIO(int iCommand, int[] aiData, Object object) throws JposException{
        checkOpenClaimEnable();
        switch(iCommand){
        case 1200:
            soundMeldy(aiData, object);
            break;
        // Reads only aiData[0], so the caller must pass an array with at least one element.
        case 1500:
        	setBitmapPrintingType(aiData[0]);
        	break;
        default:
            super.directIO(iCommand, aiData, object);
            break;
        }
    }

    
    /**
     * Completes device initialisation: re-enables the device when needed, rebuilds statistics when
     * the serial number changed, reapplies settings after a reset, and then ends the
     * initialisation state with the event's reset count.
     */
    @Override
    public void notifyInitComplete(PrinterInitializeEvent event) {
    	
    	String ver_info = CommonProperties.getUposVersion();
		
    	// The pending enable and the initialised flag are handled only when the UPOS version
    	// string is empty. An enable failure is swallowed, and the pending flag is still cleared.
    	if(ver_info.equals("")) {
	        if(m_bDuringDeviceEnabled){
	            try {
	                enableDevice();
	            }
	            catch(JposException e) {
	            }
	            m_bDuringDeviceEnabled = false;
	        }
	        m_bInitialized = true;
    	}
		
		
		if(m_bXmlSupportStats){
			notifyInitialization(false, event.getResetCount());
			
			saveStatisticsData(false);
			
			// Statistics are rebuilt only when both serial numbers are known and differ, so data
			// for one device is not saved under another.
			if(m_objPrinterInit.getSerialNo() != null && m_objPrinterInit.getSerialNo().length() != 0
					&& getDeviceSerialNumber() != null
					&& getDeviceSerialNumber().length() != 0 
					&& !getDeviceSerialNumber().equals(m_objPrinterInit.getSerialNo())){
				deleteStatisticsInstance();
				
				createDataStruct(m_strXmlStatisticsClass, 
						m_strXmlStatisticsClassAssem,
						m_objPrinterInit.getSerialNo(), 
						m_objPrinterInit.getFirmVersion(), 
						m_objPrinterInit.getDeviceName(),
						m_objPortInitStruct.getPortType());
				
				createStatisticsInstance(m_objPort);
				
			}
		}

		// A reset count above the stored counter means the device was reset, so the device setting
		// is reapplied before the Unicode settings. Otherwise only the Unicode settings below are
		// reapplied.
		if(event.getResetCount() > m_iResetCounter){
				
			if(m_objDeviceSetting != null){
				
				m_objDeviceSetting.updateProperties(null);
				
				if(m_objPrinterSetting != null){
					int iLang = (Integer)m_objPrinterInit.
						getDeviceSetting(2);
					switch(iLang){
					case 2:
						m_objPrinterSetting.setInternationalCharForUnicode(0);
						m_objPrinterSetting.setKanjiModeForUnicode(-1);
						break;
					case 4:
					case 16:
						// For languages 4 and 16 the international character value is 0 while the
						// ICS flag from initializeServiceSetting is set, and 0x0F otherwise. All
						// other languages always use 0, and every language sets kanji mode -1.
						if (m_bXMLDefalutICSMatchingUnicodeModule) {
							m_objPrinterSetting.setInternationalCharForUnicode(0);
						} else {
							m_objPrinterSetting.setInternationalCharForUnicode(0x0F);				
						}
						m_objPrinterSetting.setKanjiModeForUnicode(-1);
						break;
					default:
						m_objPrinterSetting.setInternationalCharForUnicode(0);
						m_objPrinterSetting.setKanjiModeForUnicode(-1);
						break;
					}
				}
			}
		}
		else{
				
			if(m_objPrinterSetting != null){
				int iLang = (Integer)m_objPrinterInit.
					getDeviceSetting(2);
				switch(iLang){
				case 2:
					m_objPrinterSetting.setInternationalCharForUnicode(0);
					m_objPrinterSetting.setKanjiModeForUnicode(-1);
					break;
				case 4:
				case 16:
					if (m_bXMLDefalutICSMatchingUnicodeModule) {
						m_objPrinterSetting.setInternationalCharForUnicode(0);
					} else {
						m_objPrinterSetting.setInternationalCharForUnicode(0x0F);				
					}
					m_objPrinterSetting.setKanjiModeForUnicode(-1);
					break;
				default:
					m_objPrinterSetting.setInternationalCharForUnicode(0);
					m_objPrinterSetting.setKanjiModeForUnicode(-1);
					break;
				}
			}
		}

		// The offline execution capability is read before endInitialize, so it is in place when
		// initialisation is reported finished.
		PrinterStateCapStruct objCapStruct = m_objPrinterInit.getPrinterStateCapStruct();
		m_bOfflineCommandExecute = objCapStruct.getOfflineCommandExecuteFunction();

		m_objConfirmState.endInitialize(event.getResetCount());
    }
}
