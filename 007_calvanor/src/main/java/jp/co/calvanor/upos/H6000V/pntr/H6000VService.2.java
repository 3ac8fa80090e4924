package jp.co.calvanor.upos.H6000V.pntr;

import java.awt.Dimension;
import java.awt.Rectangle;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.CommonPrinterService;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.BaseAccessToServiceEJ;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.pntr.UPOSPOSPrinterConst;

import jpos.JposException;

/**
 * Stations are addressed by index in this class. Index 0 is the receipt, 1 the slip, 4 the slip
 * reverse side, and 3 is used for validation.
 */
public class H6000VService extends CommonPrinterService 
								implements UPOSPOSPrinterConst,BaseAccessToServiceEJ {

	///////////////////////////////////////////////////////////////////////
	// Variable definition
	///////////////////////////////////////////////////////////////////////
	//page mode area
	protected Dimension[] m_aobjSlpPageModeArea = new Dimension[] {null,null};

	///////////////////////////////////////////////////////////////////////
	// function
	///////////////////////////////////////////////////////////////////////
	    //Slip
    @Override
    protected void initializeSlipProperties() {
        PrinterCommonProperties	objProperties = (PrinterCommonProperties)m_objProperties;
        int		iStationIndex = 1;
        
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
        objProperties.setCapStnNearEndSensor(true, iStationIndex);
        objProperties.setCapStnPresent(true, iStationIndex);
        objProperties.setCapStnRight90(true, iStationIndex);
        objProperties.setCapStnRotate180(true, iStationIndex);
        objProperties.setCapStnUnderline(true, iStationIndex);
        
        objProperties.setCapStnPageMode(true, iStationIndex);

        // Slip barcodes allow only normal and 180-degree rotation, while slip bitmaps allow all
        // four rotations.
        objProperties.setStnBarCodeRotationList
            (new int[] {PTR_ROT_NORMAL, PTR_ROT_180}, iStationIndex);
        objProperties.setStnBitmapRotationList
            (new int[] {PTR_ROT_NORMAL, PTR_ROT_RIGHT90, PTR_ROT_LEFT90, PTR_ROT_180}, iStationIndex);
        objProperties.setStnCartridgeState(PTR_CART_UNKNOWN, iStationIndex);
        objProperties.setStnCurrentCartridge(PTR_COLOR_PRIMARY, iStationIndex);
        objProperties.setStnEmpty(true, iStationIndex);
        objProperties.setStnLetterQuality(false, iStationIndex);
        objProperties.setStnLineChars(45, iStationIndex);
        objProperties.setStnLineCharsList("45,60", iStationIndex);
        objProperties.setStnLineHeight(9, iStationIndex);
        objProperties.setStnLineSpacing(12, iStationIndex);
        // The width fits the default count exactly: 45 characters at 6 dots each is 270 dots.
        objProperties.setStnLineWidth(270, iStationIndex);
        objProperties.setStnNearEnd(false, iStationIndex);
        objProperties.setStnSidewaysMaxChars(117, iStationIndex);
        objProperties.setStnSidewaysMaxLines(22, iStationIndex);
        
        objProperties.setSlpLinesNearEndToEnd(0);
        objProperties.setSlpMaxLines(0);
        objProperties.setSlpPrintSide(PTR_PS_UNKNOWN);

	    //page mode
        m_aobjSlpPageModeArea[0] = new Dimension(270, 704);
        m_aobjSlpPageModeArea[1] = new Dimension(270, 704);
        // Both page-mode entries start equal. Only entry 0 is published as the station's page-mode
        // area.
        objProperties.setPageModeArea(m_aobjSlpPageModeArea[0], iStationIndex);
        objProperties.setPageModeDescriptor(5, iStationIndex);
        objProperties.setPageModePrintDirection(1, iStationIndex);
        objProperties.setPageModePrintArea(new Rectangle(0, 0, 0, 0), iStationIndex);
        objProperties.setPageModeHorizontalPosition(0, iStationIndex);
        objProperties.setPageModeVerticalPosition(0, iStationIndex);
        
        //Capability
        objProperties.setCapSlpBothSidesPrint(false);
        objProperties.setCapSlpFullslip(true);
        
        //Station state
        m_aobjStationSetting[iStationIndex].setFontIndex(0);
        m_aobjStationSetting[iStationIndex].setAlignment(-1);
        m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(9);
        m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(18);
        m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(9);
        m_aobjStationSetting[iStationIndex].setCurrentCharHeight(9);
        m_aobjStationSetting[iStationIndex].setCurrentCharWidth(6);
        m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(9);
        m_aobjStationSetting[iStationIndex].setLeftMargin(0);
        m_aobjStationSetting[iStationIndex].setLetterQuality(0);
        m_aobjStationSetting[iStationIndex].setLineHeight(9);
        m_aobjStationSetting[iStationIndex].setLineSpacing(12);
        m_aobjStationSetting[iStationIndex].setRotationMode(1);

        // This must follow the station state and capability values above so that it picks them up.
        // The XML overrides below run after it, so they take precedence over these defaults.
        setPrinterSetting(iStationIndex);

        // Update device status depending on the value in the XML file
        // regarding the characters per line
        if (!m_strXmlSlipCharactersPerLine.equals("")) {
        	// Integer.parseInt throws NumberFormatException on non-numeric text. The catch below
        	// only takes JposException, so bad XML text propagates out of initialization.
        	int iCharactersPerLine = Integer.parseInt(m_strXmlSlipCharactersPerLine);
            // The property is set before the device call. If setLineChars throws, the exception is
            // dropped and the property keeps the XML value anyway.
            objProperties.setStnLineChars(iCharactersPerLine, iStationIndex);
			try {
				setLineChars(iStationIndex, iCharactersPerLine);
			} catch (JposException e) {}
        }
        
        // Update device status depending on the value in the XML file
        // regarding the line spacing
        if (m_iXmlSlipLineSpacing != -1) {
        	int iSlipLineSpacing = m_iXmlSlipLineSpacing;
            objProperties.setStnLineSpacing(iSlipLineSpacing, iStationIndex);
			try {
				setLineSpacing(iStationIndex, iSlipLineSpacing, false);
			} catch (JposException e) {}
        }

    }

    //Slip reverse
	protected void initializeSlipReverseProperties(){
        PrinterCommonProperties	objProperties = (PrinterCommonProperties)m_objProperties;
        int		iStationIndex = 4;

        m_objCapStruct.setDefaultCharHeight(7, iStationIndex);
        m_objCapStruct.setDefaultCharWidth(6, iStationIndex);
        
        //Capability
        objProperties.setCapStn2Color(false, iStationIndex);
        objProperties.setCapStnBarCode(false, iStationIndex);
        objProperties.setCapStnBitmap(true, iStationIndex);
        objProperties.setCapStnCartridgeSensor(0, iStationIndex);
        objProperties.setCapStnColor(PTR_COLOR_PRIMARY, iStationIndex);
        objProperties.setCapStnEmptySensor(true, iStationIndex);
        objProperties.setCapStnItalic(false, iStationIndex);
        objProperties.setCapStnLeft90(false,iStationIndex);
        objProperties.setCapStnNearEndSensor(true, iStationIndex);
        objProperties.setCapStnRight90(false, iStationIndex);
        objProperties.setCapStnRotate180(true, iStationIndex);
        objProperties.setCapStnPageMode(false, iStationIndex);

        //Printer Capability
        objProperties.setStnBarCodeRotationList(new int[]{}, iStationIndex);
        objProperties.setStnBitmapRotationList
            (new int[] {PTR_ROT_NORMAL, PTR_ROT_180}, iStationIndex);
        objProperties.setStnCurrentCartridge(PTR_COLOR_PRIMARY, iStationIndex);
        objProperties.setStnLetterQuality(false, iStationIndex);
        objProperties.setStnLineHeight(7, iStationIndex);
        objProperties.setStnLineWidth(240, iStationIndex);
        objProperties.setStnSidewaysMaxChars(0, iStationIndex);
        objProperties.setStnSidewaysMaxLines(0, iStationIndex);

        // Bold, double-size and underline stay off unless the endorsement font block below turns
        // them on.
        objProperties.setCapStnBold(false, iStationIndex);
        objProperties.setCapStnDhigh(false, iStationIndex);
        objProperties.setCapStnDwide(false, iStationIndex);
        objProperties.setCapStnDwideDhigh(false, iStationIndex);
        objProperties.setCapStnUnderline(false, iStationIndex);
        
        objProperties.setStnLineChars(40, iStationIndex);
        objProperties.setStnLineCharsList("40", iStationIndex);
        objProperties.setStnLineSpacing(10, iStationIndex);

        //Station state
        m_aobjStationSetting[iStationIndex].setFontIndex(0);
        m_aobjStationSetting[iStationIndex].setAlignment(-1);
        m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(0);
        m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(0);
        m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(0);
        m_aobjStationSetting[iStationIndex].setCurrentCharHeight(7);
        m_aobjStationSetting[iStationIndex].setCurrentCharWidth(6);
        m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(0);
        m_aobjStationSetting[iStationIndex].setLeftMargin(0);
        m_aobjStationSetting[iStationIndex].setLetterQuality(0);
        m_aobjStationSetting[iStationIndex].setLineHeight(7);
        m_aobjStationSetting[iStationIndex].setLineSpacing(10);
        m_aobjStationSetting[iStationIndex].setRotationMode(1);

	    // Printer Properties
        objProperties.setPageModeArea(new Dimension(0, 0), iStationIndex);
		objProperties.setPageModeDescriptor(0, iStationIndex);
		objProperties.setPageModePrintDirection(0, iStationIndex);
        objProperties.setPageModePrintArea(new Rectangle(0, 0, 0, 0), iStationIndex);
		objProperties.setPageModeHorizontalPosition(0, iStationIndex);
		objProperties.setPageModeVerticalPosition(0, iStationIndex);
		
		//Endorsement font
		boolean bEndorseFontStatus = m_bEndorseFont;
		// The endorsement font replaces the reverse-side defaults set above before
		// setPrinterSetting reads them. With it, 25 characters at 6 dots make the 150-dot width;
		// without it, 40 characters at 6 dots make 240.
		if ( bEndorseFontStatus == true ){
			m_objCapStruct.setDefaultCharHeight(9, iStationIndex);
	        m_objCapStruct.setDefaultCharWidth(6, iStationIndex);

	        m_aobjStationSetting[iStationIndex].setCurrentCharHeight(9);
	        m_aobjStationSetting[iStationIndex].setLineHeight(9);
	        objProperties.setStnLineHeight(9, iStationIndex);

	        objProperties.setCapStnBold(true, iStationIndex);
	        objProperties.setCapStnDhigh(true, iStationIndex);
	        objProperties.setCapStnDwide(true, iStationIndex);
	        objProperties.setCapStnDwideDhigh(true, iStationIndex);
	        objProperties.setCapStnUnderline(true, iStationIndex);

	        objProperties.setStnLineChars(25, iStationIndex);
	        objProperties.setStnLineCharsList("25,33", iStationIndex);
	        objProperties.setStnLineSpacing(12, iStationIndex);
			objProperties.setStnLineWidth(150, iStationIndex);
		}
        
        //initialize
        setPrinterSetting(iStationIndex);

        // Update device status depending on the value in the XML file
        // regarding the characters per line
        if (!m_strXmlEndorseCharactersPerLine.equals("")) {
        	int iCharactersPerLine = Integer.parseInt(m_strXmlEndorseCharactersPerLine);
            objProperties.setStnLineChars(iCharactersPerLine, iStationIndex);
			try {
				setLineChars(iStationIndex, iCharactersPerLine);
			} catch (JposException e) {}
        }

        // Update device status depending on the value in the XML file
        // regarding the line spacing
        if (m_iXmlEndorseLineSpacing != -1) {
        	int iSlipLineSpacing = m_iXmlEndorseLineSpacing;
            objProperties.setStnLineSpacing(iSlipLineSpacing, iStationIndex);
			try {
				setLineSpacing(iStationIndex, iSlipLineSpacing, false);
			} catch (JposException e) {}
        }

	}

    ///////////////////////////////////////////////////////////////////////
    //ExtFont以外の設定
	@Override
	protected void updateProperties(){
		// When station 0's flexible font is replaced, the extension-font path does the whole
		// update and this method stops here. Nothing below runs in that case, so any change made
		// below must also be made in updatePropertiesByExtentionFont.
		if(m_objExFontHelper.isFlexibleFontAvailableReplaced(0) == true){
			updatePropertiesByExtentionFont();
			return;
		}

        PrinterCommonProperties	objProperties = (PrinterCommonProperties)m_objProperties;
        int		iStationIndex = 0;
        /* The number of characters for a line is changed depending on the paper width. */
        int iFontAValue = 42;
        int iFontBValue = 56;
        int iFontCValue = 51;
		    Integer objPaperSize = (Integer)m_objPrinterInit.getDeviceSetting(3);
		// Only the low 16 bits of the paper-size setting count, divided by 100 with truncation.
		// For example, 5800 or 5899 gives 58. Any result other than 58, including 0, takes the
		// 512-dot default branch.
		int devPaperSize = (objPaperSize.intValue() & 0xFFFF) / 100;
	        switch(devPaperSize){
                default:
                        objProperties.setStnLineChars(42, iStationIndex);
                        objProperties.setStnLineCharsList("42,51,56", iStationIndex);
                        objProperties.setStnLineWidth(512, iStationIndex);
                        objProperties.setStnSidewaysMaxLines(17, iStationIndex);
                        // The page-mode width equals the line width for each paper size: 512 dots
                        // by default, 360 dots on 58 mm paper.
                        objProperties.setPageModeArea(new Dimension(512, 1662), iStationIndex);
                        break;
                case 58:
                        iFontAValue = 30;
                        iFontBValue = 40;
                        iFontCValue = 36;
                        objProperties.setStnLineChars(30, iStationIndex);
                        objProperties.setStnLineCharsList("30,36,40", iStationIndex);
                        objProperties.setStnLineWidth(360, iStationIndex);
                        objProperties.setStnSidewaysMaxLines(12, iStationIndex);
                        objProperties.setPageModeArea(new Dimension(360, 1662), iStationIndex);
                        break;
	        }

		//properties
		// Update device status depending on the value in the XML file
		// regarding the characters per line
		if (!m_strXmlRecCharactersPerLine.equals("")) {
			int iCharactersPerLine = Integer.parseInt(m_strXmlRecCharactersPerLine);
			// The XML text must still parse as an integer, but the count applied comes from the
			// receipt font selection. 0 picks font A, 1 picks font B, and any other value picks
			// font C. For example, on 58 mm paper a selection of 2 gives 36.
			if(m_iSelectRecFontAB == 0)
			{
				iCharactersPerLine = iFontAValue;
			}
			else if(m_iSelectRecFontAB == 1)
			{
				iCharactersPerLine = iFontBValue;
			}
			else
			{
				iCharactersPerLine = iFontCValue;
			}
			objProperties.setStnLineChars(iCharactersPerLine, iStationIndex);
			try{
				setLineChars(iStationIndex, iCharactersPerLine);
			} catch (JposException e) {}
		}

		// Update device status depending on the value in the XML file
		// regarding the line spacing
		if (m_iXmlRecLineSpacing != -1) {
			int iRecLineSpacing = m_iXmlRecLineSpacing;
			objProperties.setStnLineSpacing(iRecLineSpacing, iStationIndex);
			try {
				setLineSpacing(iStationIndex, iRecLineSpacing, false);
			} catch (JposException e) {}
		}

		///////////////////////////////////////////////////////////////////
		//Back SidewaysMaxLines
		//Discussion:今のfont(CPI ・行高)のままで90度回転表示・BITMAPの印字可能到達値を求める
		updateSidewaysMaxLines(iStationIndex);
		///////////////////////////////////////////////////////////////////
		///////////////////////////////////////////////////////////////////
		//setCharacterSetProperties
        //Character Set
        Integer objLanguageType =
                (Integer)m_objPrinterInit.getDeviceSetting(2);//Language type
        if (m_objExFontHelper.isFlexibleFontAvailableReplaced(0) == false &&
           m_objExFontHelper.isExtendCodepageAvailable() == false) {
            setCharacterSetProperties(objLanguageType);
        }
        else {
            setCharacterSetPropertiesByExtentionFont(objLanguageType);
        }
        ///////////////////////////////////////////////////////////////////

        int iSlipFunction = m_objPrinterInit.getSlipFunction();
        // Bit 4 of the slip function turns on the reverse side. Its properties are initialized
        // here, before the device-setting snapshot, and the print side is reset after that
        // initialization.
        if ((iSlipFunction & 4) != 0) {
            //inner slip
            objProperties.setCapSlpBothSidesPrint(true);
            initializeSlipReverseProperties();
            objProperties.setSlpPrintSide(PTR_PS_UNKNOWN);
        }
        else {
            //non inner slip
            objProperties.setCapSlpBothSidesPrint(false);
        }

        // Bit 2 of the slip function adds validation. The support-function value is set only when
        // the bit is on; otherwise it keeps whatever it held before.
        if ( (iSlipFunction & 2) != 0) {
        	//validation
        	initializeValidationProperties();
            m_iSupportFunction = 3;
        }

		m_objPrinterSetting.setBuffer(false);
		m_objPrinterSetting.setFontTypeface(0);
		m_objPrinterSetting.setFontTypefaceName("");
		m_objPrinterSetting.setIncludeEscSequence(0);
		m_objPrinterSetting.setSlipSelection(1);
		m_objPrinterSetting.setStation(0);

		long lIndependent = 1408L;

        //Color
        Integer objColor =
                (Integer)m_objPrinterInit.getDeviceSetting(1);

		updateSidewaysMaxChars(iStationIndex);

		m_objPrinterSetting.setIndependentProperties(lIndependent);
		//save device setting
		m_objDeviceSetting = (BasePrinterSetting)m_objPrinterSetting.clone();
		m_objDeviceSetting.updateProperties(null);

		// Update line chars setting for receipt
		try{
			// Any exception is ignored here, so the receipt keeps whatever line-chars state it
			// already had.
			setLineChars(0, objProperties.getStnLineChars(iStationIndex));
		}
		catch(Exception e){
			//no operation
		}

        // Sideways limits for the receipt and slip are recomputed last, after line chars are
        // final, and then lines-to-paper-cut is updated.
        updateSidewaysMaxChars(0);
        updateSidewaysMaxLines(0);
        updateSidewaysMaxChars(1);
        updateSidewaysMaxLines(1);
        updateRecLinesToPaperCut();
	}
	
	protected void updatePropertiesByExtentionFont(){
        PrinterCommonProperties	objProperties = (PrinterCommonProperties)m_objProperties;
        int		iStationIndex = 0;

        /* The number of characters for a line is changed depending on the paper width. */
        int iPageModeWidth = 512;
        int iFontAValue = 42;
        int iFontBValue = 56;
		    Integer objPaperSize = (Integer)m_objPrinterInit.getDeviceSetting(3);
		int devPaperSize = (objPaperSize.intValue() & 0xFFFF) / 100;
	    switch(devPaperSize){
                default:
                        iPageModeWidth = 512;
                        objProperties.setStnLineChars(42, iStationIndex);
                        objProperties.setStnLineCharsList("42,56", iStationIndex);
                        objProperties.setStnLineWidth(512, iStationIndex);
                        objProperties.setStnSidewaysMaxLines(17, iStationIndex);
                        objProperties.setPageModeArea(new Dimension(512, 1662), iStationIndex);
                        break;
                case 58:
                        iPageModeWidth = 360;
                        iFontAValue = 30;
                        iFontBValue = 40;
                        objProperties.setStnLineChars(30, iStationIndex);
                        objProperties.setStnLineCharsList("30,40", iStationIndex);
                        objProperties.setStnLineWidth(360, iStationIndex);
                        objProperties.setStnSidewaysMaxLines(12, iStationIndex);
                        objProperties.setPageModeArea(new Dimension(360, 1662), iStationIndex);
                        break;
	    }

		//properties
		// Update device status depending on the value in the XML file
		// regarding the characters per line
		if (!m_strXmlRecCharactersPerLine.equals("")) {
			int iCharactersPerLine = Integer.parseInt(m_strXmlRecCharactersPerLine);
			// Only fonts A and B exist on this path. Any selection other than 0, including 2,
			// takes the font B count.
			if(m_iSelectRecFontAB == 0)
			{
				iCharactersPerLine = iFontAValue;
			}
			else
			{
				iCharactersPerLine = iFontBValue;
			}
			objProperties.setStnLineChars(iCharactersPerLine, iStationIndex);
			try{
				setLineChars(iStationIndex, iCharactersPerLine);
			} catch (JposException e) {}
		}

		// Update device status depending on the value in the XML file
		// regarding the line spacing
		if (m_iXmlRecLineSpacing != -1) {
			int iRecLineSpacing = m_iXmlRecLineSpacing;
			objProperties.setStnLineSpacing(iRecLineSpacing, iStationIndex);
			try {
				setLineSpacing(iStationIndex, iRecLineSpacing, false);
			} catch (JposException e) {}
		}

		// Default font size of the extension font
		int iFontWidth = m_objExFontHelper.getDefaultFontValue(iStationIndex, 1);
		int iFontHeight = m_objExFontHelper.getDefaultFontValue(iStationIndex, 2);

        // This overrides the line count set from the paper switch and the XML above, so the
        // extension font's default width decides it. Integer division truncates: if that width
        // were 12 dots, 512/12 gives 42. A width of 0 throws ArithmeticException.
        objProperties.setStnLineChars(iPageModeWidth/iFontWidth, iStationIndex);
        objProperties.setStnLineCharsList(
        	m_objExFontHelper.getLineCharsList(iStationIndex, iPageModeWidth), iStationIndex);
        objProperties.setStnLineHeight(iFontHeight, iStationIndex);

		updateSidewaysMaxLines(iStationIndex);

		///////////////////////////////////////////////////////////////////
		//setCharacterSetProperties
        //Character Set
        Integer objLanguageType =
                (Integer)m_objPrinterInit.getDeviceSetting(2);//Language type
		if (m_objExFontHelper.isFlexibleFontAvailableReplaced(0) == false &&
           m_objExFontHelper.isExtendCodepageAvailable() == false) {
            setCharacterSetProperties(objLanguageType);
        }
        else {
            setCharacterSetPropertiesByExtentionFont(objLanguageType);
        }
        ///////////////////////////////////////////////////////////////////

        int iSlipFunction = m_objPrinterInit.getSlipFunction();
        if ((iSlipFunction & 4) != 0) {
            //inner slip
            objProperties.setCapSlpBothSidesPrint(true);
            initializeSlipReverseProperties();
            objProperties.setSlpPrintSide(PTR_PS_UNKNOWN);
        }
        else {
            //non inner slip
            objProperties.setCapSlpBothSidesPrint(false);
        }

        if ( (iSlipFunction & 2) != 0) {
        	//validation
        	initializeValidationProperties();
            m_iSupportFunction = 3;
        }

		m_objPrinterSetting.setBuffer(false);
		m_objPrinterSetting.setFontTypeface(0);
		m_objPrinterSetting.setFontTypefaceName("");
		m_objPrinterSetting.setIncludeEscSequence(0);
		m_objPrinterSetting.setSlipSelection(1);
		m_objPrinterSetting.setStation(0);

		long lIndependent = 1408L;

        //Color
        Integer objColor =
                (Integer)m_objPrinterInit.getDeviceSetting(1);

		updateSidewaysMaxChars(iStationIndex);

		m_objPrinterSetting.setIndependentProperties(lIndependent);
		//save device setting
		m_objDeviceSetting = (BasePrinterSetting)m_objPrinterSetting.clone();
		m_objDeviceSetting.updateProperties(null);

		// Update line chars setting for receipt
		try{
			// This uses the same truncated count as the property set above.
			setLineChars(0, iPageModeWidth/iFontWidth);
		}
		catch(Exception e){
			//no operation
		}

        updateSidewaysMaxChars(0);
        updateSidewaysMaxLines(0);
        updateSidewaysMaxChars(1);
        updateSidewaysMaxLines(1);
        updateRecLinesToPaperCut();
	}
	/**
	 * Sideways lines for index 3 are updated before the slip maximum line count.
	 */
	protected void updateValidationProperties(){
		updateSidewaysMaxLines(3);
		updateSlpMaxLines();
	}

    ///////////////////////////////////////////////////////////////////////
    @Override
    public void setCharacterSet(int iCharacterSet)
            throws JposException {
        super.setCharacterSet(iCharacterSet);
        // The parent class handles the request first. For 936, only the stored printer setting is
        // swapped to 18030. That happens when language type 16 is reported, or when there is no
        // init object and the XML two-byte setting is 4. Other values pass through unchanged.
        if (iCharacterSet == 936) {
			int iTempCharacterSet = iCharacterSet;
            if (m_objPrinterInit != null) {
                Integer objLanguageType = (Integer)m_objPrinterInit.
                                            getDeviceSetting(2);
                // This unboxes the device setting, so a null language type throws
                // NullPointerException.
                if (objLanguageType.intValue() == 16) {
                    iTempCharacterSet = 18030;
                }
            } else if (m_iXmlTwoByteCharacter == 4) {
                iTempCharacterSet = 18030;
            }
            m_objPrinterSetting.setCharacterSet(iTempCharacterSet);
        }
    }

    /**
     * The caller passes a boxed language type that is unboxed into this parameter, so a null value
     * throws NullPointerException at the call.
     */
    protected void setCharacterSetProperties(int iKanjiType){

        int iDefCharacterSet = 997;
        PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;

        switch (iKanjiType) {
            case 1:
                iDefCharacterSet = 997;
                int[] iFontList_JP = new int[]
                        {254,
                         255,
                         437,
                         850,852,858,860,863,865,866,
                         997,
                         998,
                         999,
                         1252
                };
                objProperties.setCharacterSetList(iFontList_JP);
                // Only language type 1 writes a character set to the printer setting here. The
                // other types only replace the list.
                m_objPrinterSetting.setCharacterSet(997);
                break;
            case 2:
                iDefCharacterSet = 932;
                int[] iFontList_SJIS = new int[]
                        {254,
                         255,
                         437,
                         850,852,858,860,863,865,866,
                         932,
                         997,
                         998,
                         999,
                         1252
                };
                objProperties.setCharacterSetList(iFontList_SJIS);
                break;
            case 4:
                iDefCharacterSet = 950;
                int[] iFontList_WT = new int[]
                        {254,
                         255,
                         437,
                         850,852,858,860,863,865,866,
                         950,
                         997,
                         998,
                         999,
                         1252
                };
                objProperties.setCharacterSetList(iFontList_WT);
                break;
            // Types 8 and 16 share the same list.
            case 8:
            case 16:
                iDefCharacterSet = 936;
                int[] iFontList_SC = new int[]
                        {254,
                         255,
                         437,
                         850,852,858,860,863,865,866,
                         936,
                         997,
                         998,
                         999,
                         1252
                };
                objProperties.setCharacterSetList(iFontList_SC);
                break;
            // For an unknown type, the character set list is left as it was.
            default:
                break;
        }
				        
		/* Change the priority of setting CharacterSet(from XML) */
		if(m_iXmlDefaultCodePage != -1)
		{
			boolean hit = false;
			for(int i = 0; i < objProperties.getCharacterSetList().length; i++)
			{
				if(m_iXmlDefaultCodePage == objProperties.getCharacterSetList()[i])
				{
					hit = true;
					break;
				}
			}
			if(hit)
			{
				objProperties.setCharacterSet(m_iXmlDefaultCodePage);
			}
			else
			{
				objProperties.setCharacterSet(997);
			}
		}
    }
}
