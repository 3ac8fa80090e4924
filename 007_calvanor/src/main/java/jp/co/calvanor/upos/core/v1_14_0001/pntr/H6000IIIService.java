/*
 * Extends the parent printer service with per-model defaults and a scheme that marks output for
 * the EJ. Each initialize method runs the parent step first and then overwrites page-mode areas,
 * characters per line and line spacing for station indexes 0, 1 and 3 from XML-loaded settings.
 * Most public print entry points raise m_IsWriteToEJ for the receipt station, delegate to the
 * parent or run their own path, and clear the flag in a finally block. sendOutputData copies that
 * flag and the shared m_objPrintStruct statistics into each OutputDataStruct before forwarding it.
 * Sending and the statistics calls are refused while the confirm state reports EJ async output.
 * Bitmap commands and the slip line width take their own path only when the slip selection is 4.
 */
package jp.co.calvanor.upos.core.v1_14_0001.pntr;

import java.awt.Dimension;

import jp.co.calvanor.upos.core.v1_14_0001.CommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001.ej.cmd.PrinterLock;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.barcode.BarCodeCommandStruct;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.barcode.BaseBarCodeCommandCreator;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.barcode.PrintBarCodeException;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.BaseCommandCreator;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.BaseCommandSetter;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.BaseTransactionPrint;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.DeviceCapabilityStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.PrinterCommandException;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.image.BasePrintBitmap;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.ImageCommandStruct;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.image.ImageControlFactory;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.image.ImageDataStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.PrinterImageException;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.AsyncDataQueue;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.AsyncThread;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.BaseAccessToServiceEJ;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.OutputDataStruct;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.OutputToPrinterFactory;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.state.PrinterStateCapStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.stat.StatisticsPrintStruct;
import jp.co.calvanor.upos.pntr.UPOSPOSPrinterConst;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.UnitConversion;
import jp.co.calvanor.uposcommon.trace.TraceWriter;

import jpos.JposConst;
import jpos.JposException;
import jpos.POSPrinter;

/**
 * Device Service Class of TM-H6000III.
 */
public class H6000IIIService extends H6000IIService implements
        UPOSPOSPrinterConst, BaseAccessToServiceEJ {

    /**
     * Raised for one public call at a time, for the receipt station, directIO command 100 and some
     * page-mode controls, and reset in each caller's finally block. While it is true,
     * sendOutputData tags the outgoing data with it and attaches the current m_objPrintStruct.
     */
    protected boolean m_IsWriteToEJ = false;

    /** Ejector Lock */
    protected PrinterLock m_PrinterLock = null;

    /** Constructor */
    public H6000IIIService() {
        // The parent constructor runs first, so the assignments below replace whatever it stored
        // in these description and start fields.
        super();

        m_strDeviceServiceDescription =
            "TM-H6000III Printer JavaPOS Service Driver, " +
            "Copyright(c) Seiko Epson Corporation 2005";

        m_strPhysicalDeviceDescription = "EPSON TM-H6000III Printer";

        m_iDevelopmentStart = 2005;
    }

    /**
     * <p>Initializes print properties.</p>
     */
    protected void initializeReceiptProperties() {

        // The parent sets its defaults first, and every value written below overrides them for
        // station slot 0 only.
        super.initializeReceiptProperties();

        PrinterCommonProperties objProperties =
                (PrinterCommonProperties)m_objProperties;

        // Slot 0 is the index passed to every per-station setter in this method. The slip method
        // uses 1 and the validation method uses 3.
        int iStationIndex = 0;

        objProperties.setStnSidewaysMaxChars(138, iStationIndex);

        // A configured paper size of 58 selects the narrower 360 x 1662 page-mode area. Any other
        // value, including an unset one, gets 512 x 1662. The height 1662 matches the maximum page
        // height set in initializeRecUsingCommand.
        switch (m_iXmlRecPaperSize) {
        case 58:
            objProperties.setPageModeArea(new Dimension(360, 1662), iStationIndex);
            break;
        default:
            objProperties.setPageModeArea(new Dimension(512, 1662), iStationIndex);
            break;
        }

        // An empty string means no override is configured. A non-numeric value makes
        // Integer.parseInt throw NumberFormatException, and that exception is not caught here.
        if (!m_strXmlRecCharactersPerLine.equals("")) {

            int iCharactersPerLine = Integer.parseInt(m_strXmlRecCharactersPerLine);
            // The property is stored before setLineChars applies it. A JposException from applying
            // is swallowed, so the stored value stays even when the device step fails.
            objProperties.setStnLineChars(iCharactersPerLine, iStationIndex);
            try {
                setLineChars(iStationIndex, iCharactersPerLine);

            } catch (JposException e) {}
        }

        // A value of -1 means no line spacing was configured, and the inherited spacing is left
        // alone.
        if (m_iXmlRecLineSpacing != -1) {
        	int iRecLineSpacing = m_iXmlRecLineSpacing;
            objProperties.setStnLineSpacing(iRecLineSpacing, iStationIndex);
            try {
                // As with the character count, the property is written first, and a failure to
                // apply it is ignored.
                setLineSpacing(iStationIndex, iRecLineSpacing, false);

            } catch (JposException e) {}
        }

    }

    /**
     * <p>Initializes slip properties.</p>
     */
    protected void initializeSlipProperties() {

        super.initializeSlipProperties();

        PrinterCommonProperties objProperties =
            (PrinterCommonProperties)m_objProperties;

        // Slot 1 is the index used for every per-station setter in this method.
        int iStationIndex = 1;

        // Both entries of the slip page-mode area array get the same 270 x 704 size. Only entry 0
        // is pushed into the properties below.
        m_aobjSlpPageModeArea[0] = new Dimension(270, 704);
        m_aobjSlpPageModeArea[1] = new Dimension(270, 704);

        objProperties.setPageModeArea(m_aobjSlpPageModeArea[0], iStationIndex);

        // Same pattern as the receipt: an empty setting skips the override, and a non-numeric one
        // throws NumberFormatException out of this method.
        if (!m_strXmlSlipCharactersPerLine.equals("")) {

            int iCharactersPerLine = Integer.parseInt(m_strXmlSlipCharactersPerLine);
            objProperties.setStnLineChars(iCharactersPerLine, iStationIndex);
            try {

                setLineChars(iStationIndex, iCharactersPerLine);

            } catch (JposException e) {}
        }

        if (m_iXmlSlipLineSpacing != -1) {
        	int iSlipLineSpacing = m_iXmlSlipLineSpacing;
            // Spacing is stored in the properties even if setLineSpacing later throws, because
            // that exception is swallowed.
            objProperties.setStnLineSpacing(iSlipLineSpacing, iStationIndex);
            try {

                setLineSpacing(iStationIndex, iSlipLineSpacing, false);

            } catch (JposException e) {}
        }

    }

    /**
     * <p>Initializes validation properties.</p>
     */
    protected void initializeValidationProperties() {

        super.initializeValidationProperties();

        PrinterCommonProperties objProperties =
            (PrinterCommonProperties)m_objProperties;

        // Validation uses slot 3, but reads the slip XML settings. Changing the slip characters
        // per line or line spacing therefore changes validation too.
        int iStationIndex = 3;

        // If the value is unparseable, the NumberFormatException leaves this method before the
        // spacing step runs.
        if (!m_strXmlSlipCharactersPerLine.equals("")) {

            int iCharactersPerLine = Integer.parseInt(m_strXmlSlipCharactersPerLine);
            objProperties.setStnLineChars(iCharactersPerLine, iStationIndex);
            try {

                setLineChars(iStationIndex, iCharactersPerLine);

            } catch (JposException e) {}
        }

        if (m_iXmlSlipLineSpacing != -1) {
        	int iSlipLineSpacing = m_iXmlSlipLineSpacing;
            objProperties.setStnLineSpacing(iSlipLineSpacing, iStationIndex);
            try {

                // The JposException from applying the spacing is ignored, and the stored property
                // value remains.
                setLineSpacing(iStationIndex, iSlipLineSpacing, false);

            } catch (JposException e) {}
        }

    }

    /**
     * <p>Initializes driver related data.</p>
     *
     * @throws JposException
     */
    protected void initializeRecUsingCommand() throws JposException {

        super.initializeRecUsingCommand();

        int iIndex = 0;
        // Runs after the parent setup, so the maximum page height for index 0 ends as 1662,
        // whatever the parent chose.
        m_objCapStruct.setMaxPageHeight(1662, iIndex);
    }

    /**
     * <p>Sets the type of available barcode to the device.</p>
     */
    protected void setBarCodeList() {

        super.setBarCodeList();

        int iIndex = 0;
        // Symbology code 201 is appended to the index 0 list after the inherited entries, so it is
        // accepted on top of the parent's set.
        addBarCodeList(iIndex, 201);
    }

	/**
	 * Status 5 gets its own handling. Every other status goes to the parent unchanged.
	 */
	protected void updateSpecifics(int status) {

		switch(status) {
		case 5:
    	    try {
                TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - in", 2);
    	        // The slip selection is set to 1114 on the confirm state, the print side is reset
    	        // to 0 and m_bCancelSlip is armed. If setSlipSelect throws, the last two steps are
    	        // skipped, and the catch only writes the closing trace line so the in/out trace
    	        // stays paired.
    	        m_objConfirmState.setSlipSelect(1114);      // Set validation
                TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - out", 2);
    	        ((PrinterCommonProperties)m_objProperties).setSlpPrintSide(0);
    	        m_bCancelSlip = true;
    	    }
    	    catch (Exception e) {
                TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - out", 2);
    	    }
			break;
		default:
			super.updateSpecifics(status);
    		break;
		}
	}

	/**
	 * Convert GS/return value.
	 * @param iCmd    GS
     * @param abyValue Return value
	 */
    protected void convertGSResponse(int iCmd, byte[] abyValue) {

        // Response 78 is handled entirely here and never reaches the parent, whether or not a
        // cancel is pending.
        switch(iCmd) {
            case 78:
            	// Pending write data is cleared only when status 5 armed the flag. Resetting the
            	// flag means one status 5 causes at most one clear.
            	if (m_bCancelSlip) {
            		clearWritingData(true);
            		m_bCancelSlip = false;
            	}
                break;

            default:
                super.convertGSResponse(iCmd, abyValue);
                break;
        }
    }

    /**
     * Set notification for polling
     */
    protected void deviceStatusUpdate() {

        // The event type is registered as a state listener before the idle flag and status
        // notifications fire. An IllegalParameterException from registering is ignored, and the
        // notifications still run.
        int iStatus = notifyEventType();
        try {
            TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - in", 2);
            m_objConfirmState.addStateListener(
               this, iStatus, 2);
            TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - out", 2);
        } catch (IllegalParameterException e) {
            TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - out", 2);
       }

       // Fires the idle event according to the current FlagWhenIdle property. This happens between
       // listener registration and notifyStatusUpdate.
       fireFlagWhenIdleEvent(((PrinterCommonProperties)m_objProperties).getFlagWhenIdle());

        TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - in", 2);
        m_objConfirmState.notifyStatusUpdate(this);
        TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - out", 2);

    }

    protected void completeInitialize() throws JposException {

        // Makes repeat calls no-ops. The flag is set only after every step succeeds, so a throw
        // partway through lets the next call redo the whole sequence.
        if (m_bInitialized) {
            return;
        }

        PrinterStateCapStruct objCapStruct = m_objPrinterInit.getPrinterStateCapStruct();

        // The offline-command capability is read from the init state before the property updates,
        // which come after it.
        m_bOfflineCommandExecute = objCapStruct.getOfflineCommandExecuteFunction();

        updateProperties();
        updateUsingCommand();

        int iSlipFunction = m_objPrinterInit.getSlipFunction();
        // Bit value 2 of the slip function gates the validation updates. For example, 3 & 2 = 2
        // runs them, and 1 & 2 = 0 skips them.
        if ((iSlipFunction & 2) != 0) {
            updateValidationProperties();
        }

        // Image, barcode and statistics setup follow the property updates, so they see the updated
        // properties.
        initializeImageSetting();
        initializeBarCodeSetting();
        initializeStatistics();

        m_bInitialized = true;
    }

    /**
     * Prints the bitmap file.
     * @param iStation     Station
     * @param strFileName Bitmap file name
     * @param iWidth     Bitmap size
     * @param iAlignment     Alignment
     *
     * @exception jpos.JposException
     */
    public synchronized void printBitmap(int iStation, String strFileName, int iWidth,
            int iAlignment) throws JposException {

    	// The flag is cleared by the outer finally on every exit: a normal return, the early
    	// page-mode return, a delegated call or a thrown exception.
    	if (iStation == PTR_S_RECEIPT) {
    		m_IsWriteToEJ = true;
    	}
        
    	try {
    	// The local path runs only for the slip station with slip selection 4. Every other station
    	// or selection goes to the parent implementation.
    	if (iStation == PTR_S_SLIP && m_objPrinterSetting.getSlipSelection() == 4) {
	        checkOpenClaimEnable();

	        int iStationIndex  = getStationIndex(iStation);

	        if (iStation == PTR_S_JOURNAL) {
	            throw new JposException(JposConst.JPOS_E_ILLEGAL,
	                    1004,
	                    "\"station\" parameter is illegal.");
	        }
	        // Capability and page-mode checks come before any parameter conversion, so an
	        // unsupported station fails with extended code 1003 first.
	        if (!getCapBitmap(iStationIndex)) {
	            throw new JposException(JposConst.JPOS_E_ILLEGAL,
	                    1003,
	                    "There is no function.");
	        }

	        if ((m_aobjPageMode[iStationIndex] != null) && m_aobjPageMode[iStationIndex].isPageMode()) {
	            if (!checkPageModePrintBitmap(iStationIndex)) {
	                throw new JposException(JposConst.JPOS_E_ILLEGAL,
	                        1003,
	                        "There is no function.");
	            }
	        }

	        // A null or empty file name is rejected with extended code 1004 before any conversion.
	        if (strFileName == null || strFileName.length() == 0) {
	            throw new JposException(JposConst.JPOS_E_ILLEGAL,
	                    1004,
	                    "The file type is different.");
	        }

	        // A resolution of 127 is the default for converting map units to dots. It is replaced
	        // by the station's Y DPI when the bitmap is rotated 90 degrees, or when page mode
	        // prints in direction 2 or 4.
	        int iResolution = 127;
	        int iWidthDots = iWidth;
	        int iAlignmentDots = iAlignment;

	        // Validation runs on the values as passed, before any map-to-dot conversion.
	        checkBitmapParameter(iStationIndex, iWidthDots, iAlignmentDots, false);

	        int iCurrentMapMode = ((PrinterCommonProperties)m_objProperties).getMapMode();

	        if ((m_aobjRotatePrint[iStationIndex] != null)
	            && (m_aobjRotatePrint[iStationIndex].isRotate90())
	            && (m_aobjRotatePrint[iStationIndex].isRotateBitmap())) {
	            iResolution = m_objCapStruct.getPrintDpiY(iStationIndex);
	        }

	        boolean bPageMode = false;
	        if ((m_aobjPageMode[iStationIndex] != null) && m_aobjPageMode[iStationIndex].isPageMode()) {
	            bPageMode = true;
	            int iDirection = ((PrinterCommonProperties)m_objProperties).getPageModePrintDirection(iStationIndex);
	            if (iDirection == 4 ||
	                (iDirection == 2)) {
	                    iResolution = m_objCapStruct.getPrintDpiY(iStationIndex);
	            }
	        }

	        // With map mode 1 the values pass through unchanged. Only positive values are
	        // converted, so 0 or negative values keep their meaning as given.
	        if (iCurrentMapMode != 1) {
	            if (iWidthDots > 0) {
	                iWidthDots = UnitConversion.convertMapToDot(
	                        iWidth, iCurrentMapMode, iResolution);
	            }
	            if (iAlignmentDots > 0)
	                iAlignmentDots = UnitConversion.convertMapToDot(
	                        iAlignment, iCurrentMapMode, iResolution);
	        }

	        // Width is converted again from the caller's iWidth at a fixed 127, so the width used
	        // below is always the 127-based value. Alignment keeps the resolution chosen above.
	        if (iCurrentMapMode != 1) {

	            if (iWidthDots > 0) {
	                iWidthDots = UnitConversion.convertMapToDot(
	                        iWidth, iCurrentMapMode, 127);
	            }
	        }

	        // Page mode hands the file to the page-mode path and returns without building a normal
	        // print command.
	        if (bPageMode) {
	            executePageModePrintFileBitmap(iStationIndex,
	                    strFileName, iWidthDots, iAlignmentDots);
	            return;
	        }

	        // The rotate mode starts at 1 and is taken from the rotate print object only when
	        // bitmap rotation is on. A 90-degree rotation switches the output to sideways
	        // printing.
	        int iRotateMode = 1;
	        boolean bRotatePrintMode = false;
	        boolean bTransaction = false;
	        if ((m_aobjRotatePrint[iStationIndex] != null) && (m_aobjRotatePrint[iStationIndex].isRotateBitmap())) {

	            iRotateMode = m_aobjRotatePrint[iStationIndex].getMode();

	            if (m_aobjRotatePrint[iStationIndex].isRotate90()) {
	                bRotatePrintMode = true;
	            }
	        }
	        // checkRotatePrint may change the mode that both the command builder and the sender
	        // use.
	        iRotateMode = checkRotatePrint(iStationIndex, iRotateMode, false, true, false);

	        // Transaction buffering applies only to non-sideways output while a transaction object
	        // exists for this station.
	        if (!bRotatePrintMode && (m_aobjTransactionPrint[iStationIndex] != null)) {
	            bTransaction = true;
	        }

	        // Create print data.

	        ImageControlFactory objImageControlFactory = new ImageControlFactory();
	        // The converter built from the XML device info is passed to getPrintBitmapCommand,
	        // which fills m_objPrintStruct as a side effect.
	        BasePrintBitmap objPrintBitmap = objImageControlFactory.
            createPrintBitmap(m_objXMLDeviceInfo);

	        byte[] abyData = getPrintBitmapCommand(
	        		iStationIndex, imageDataType, strFileName, null, iWidthDots, iAlignmentDots, objPrintBitmap, iRotateMode);

	        // Sideways output uses the converter object, and the command bytes built above are not
	        // sent.
	        if (bRotatePrintMode) {
	            printSidewayBitmap(iStationIndex, objPrintBitmap, iRotateMode);
	        }
	        else {
	            try {
	                printNormalBitmap(iStationIndex, abyData, iRotateMode, bTransaction);

	                // Outside a transaction, statistics are recorded right away. Inside one, they
	                // are added to the transaction, and executeTransactionPrint records them when
	                // the transaction stops.
	                if (!bTransaction) {
	                    setPrintedData(m_objPrintStruct);
	                }
	                else {
	                    m_aobjTransactionPrint[iStationIndex].incrementPrintData(m_objPrintStruct);
	                }
	            }
	            catch (JposException e) {
	                throw e;
	            }
	            finally {
	                // Clearing the struct stops later sends from attaching these statistics, even
	                // when printing threw.
	                m_objPrintStruct = null;
	            }
	        }
	        
	        m_IsWriteToEJ = false;	        
	    } else {
    	    super.printBitmap(iStation, strFileName, iWidth, iAlignment);
    	}
    	} finally {
    		m_IsWriteToEJ = false;
    	}
    }

    /**
     * Create print fileBitmap command.
     *
     * @param iStationIndex  Station index
     * @param eImageDataType Image data type
     * @param strFileName    BitMap file name
     * @param objBitmap      Memory bitmap data
     * @param iWidth         Bitmap size
     * @param iAlignment     Alignment
     * @param objPrintBitmap Bitmap conversion class
     * @param iRotateMode    Rotate print setting
     *
     * @return Print data
     *
     * @exception jpos.JposException
     */
    protected byte[] getPrintBitmapCommand(
			int iStationIndex,
			int eImageDataType,
    		String strFileName,
    		byte[] objBitmap,
    		int iWidth,
    		int iAlignment,
    		BasePrintBitmap objPrintBitmap,
    		int iRotateMode) throws JposException {

        // Only slot 1 with slip selection 4 builds the command here. Every other combination uses
        // the parent's builder.
        int iSlipSelection = m_objPrinterSetting.getSlipSelection();
        if (iStationIndex == 1 && iSlipSelection == 4) {

    	    byte[] abyPrintData = null;

            try {
                // Use image mode.
                m_objImageCommandControl.setStationIndex(iStationIndex);
                // Image command setup happens before the structs are fetched, so
                // getImageCommandStruct sees the station and flags set here.
                m_objImageCommandControl.setSetBitmap(false);
                // Set letter quality.
                if (m_bXMLHighQualityImagePrint) {
                    m_objImageCommandControl.setLetterQuality(m_bXMLHighQualityImagePrint);
                } else {
                    m_objImageCommandControl.setLetterQuality(getLetterQuality(iStationIndex));
                }
                ImageCommandStruct objCommandStruct =
                    getImageCommandStruct(iStationIndex, iRotateMode, -1);

                ImageDataStruct objDataStruct = getImageDataStruct(iStationIndex, iRotateMode);
                adjustImageStruct(iStationIndex, iRotateMode, objCommandStruct, objDataStruct);

                // For command type 1 the data struct gets a fixed X-axis DPI ratio, and the
                // station's line width as its maximum paper width.
                if (objCommandStruct.getCommandType() == 1) {
                    // X-axis ratio
                    objDataStruct.setDPIRatio(0.56692916F);

                    objDataStruct.setMaxPaperWidth(getLineWidth(iStationIndex, false));
                }

                // The file path is used only when a non-empty name is given and no memory bitmap
                // is passed. Any other combination, including both null, goes to the memory-bitmap
                // builder.
                if (strFileName != null && !strFileName.equals("")
                		 && objBitmap == null) {
                    abyPrintData =
                        objPrintBitmap.getImageCommand(strFileName, iWidth,
                                                       iAlignment, iRotateMode,
                                                       objDataStruct, objCommandStruct);
                } else {
                    abyPrintData =
                        objPrintBitmap.getMemoryBitmapImageCommand(objBitmap, iWidth, iAlignment,
                        		iRotateMode, objDataStruct, objCommandStruct);
                }

                // Create statistics.
                m_objPrintStruct = new StatisticsPrintStruct(iStationIndex);
		        // Statistics come from the requested width, the image dimensions the data struct
		        // reports and the default character size. The struct stays in m_objPrintStruct for
		        // the caller to record and for sendOutputData to attach.
		        m_objPrintStruct.setCharPrintedCount(iWidth,
		            objDataStruct.getOrgImageHeight(),
		            objDataStruct.getOrgImageWidth(),
		            m_objCapStruct.getDefaultCharHeight(iStationIndex),
		            m_objCapStruct.getDefaultCharWidth(iStationIndex));

            } catch (PrinterImageException e) {
                // Image errors keep their error and extended codes. Parameter and any other errors
                // become code -1 with the message kept.
                throw new JposException(
                        e.getErrorCode(), e.getErrorCodeExtended(), e.getMessage(), e);
            } catch (IllegalParameterException e) {
                throw new JposException(-1, e.getMessage(), e);
            } catch(Exception e) {
                throw new JposException(-1, e.getMessage(), e);
            } finally {
                // The converter's image data is released on success and on failure alike.
                objPrintBitmap.clearImageData();
            }
            return abyPrintData;
 	    }
        return super.getPrintBitmapCommand(iStationIndex, eImageDataType,
			    		strFileName, objBitmap, iWidth, iAlignment, objPrintBitmap, iRotateMode);
    }

    /**
     * Gets the slip line width in the current map mode.<BR>
     *
     * @return  line width<BR>
     *
     * @exception JposException
     */
    public int getSlpLineWidth() throws JposException {

        int iSlipSelection = m_objPrinterSetting.getSlipSelection();
        // Any slip selection other than 4 gets the parent's answer, without the checks below.
        if (iSlipSelection != 4) {
            return super.getSlpLineWidth();
        }

        checkOpenClaimEnable();

        // The variable is reloaded from the properties, and that slip selection value is used as
        // the station index for the line-width lookup.
        iSlipSelection = ((PrinterCommonProperties)m_objProperties).getSlipSelection();

        confirmStation(1);

        int iLineWidth = ((PrinterCommonProperties)m_objProperties).getStnLineWidth(iSlipSelection);

        int iMapMode = ((PrinterCommonProperties)m_objProperties).getMapMode();
        if (iMapMode != 1) {

            // With map mode 1 the width stays in dots. Otherwise it is converted at a resolution
            // of 127.
            iLineWidth = UnitConversion.convertDotToMap(iLineWidth, iMapMode, 127);
        }

        return iLineWidth;
    }

    /**
     * Claims a device.<BR>
     *
     * @exception jpos.JposException
     */
    protected void claimDevice() throws JposException {
    	super.claimDevice();
    }

    /**
     * Releases the device.<BR>
     */
    protected void releaseDevice() {
    	super.releaseDevice();
    }

    /**
     * <p>Create an instance of data for output.</p>
     *
     * <p>This method creates an instance of data for output to printer.<br>
     * In addition it opens a communication line to printer, and creates
     * an instance of the data queue for output to printer and asynchronous
     * thread.</p>
     *
     * @throws jpos.JposException
     */
    protected void createOutputInstance() throws JposException {

        try {

            // Instances are built only when no async thread exists. Repeat calls while one is
            // alive change nothing.
            if (m_objAsyncThread == null) {

                // Create an instance of data for output.
                m_objOutputToPrinter =
                        OutputToPrinterFactory.createInstance(
                                m_objPort, m_strXmlOutputClass, m_strXmlOutputClassAssem);
                if (m_objOutputToPrinter == null) {
                    throw new JposException(-1, "Could not create an instance.");
                }
                // Set for support buffer clear.
                m_objOutputToPrinter.setSupportedBufferClear(((m_objPrinterInit.getOtherFunction() & 0x4000) == 16384));

                // Set to output instance for communication line.
                m_objOutputToPrinter.open(
                        m_objPort, this, m_objResponseAnalyzer);
                m_objOutputToPrinter.setCreateExceptionClass(
                        m_objUPOSExceptionCreator);

                // Create an instance of data queue.
                m_objDataQueue = new AsyncDataQueue();
                if (m_objDataQueue == null) {
                    throw new JposException(-1, "Could not create an instance.");
                }
                m_objDataQueue.setMaxProcessingSize(m_iXmlAsyncProcessingSize);

                // Create an instance of asynchronous thread.
                m_objAsyncThread =
                        (AsyncThread)(Class.forName(m_strXmlAsyncThreadClass)).newInstance();
                if (m_objAsyncThread == null) {
                    throw new JposException(-1, "Could not create an instance.");
                }
                m_objAsyncThread.setInstance(
                        m_objOutputToPrinter,
                        this,
                        (POSPrinter)getEventSource(),
                        m_objDataQueue);
                // The thread is started and then suspended at once, so it holds until resumed
                // elsewhere.
                m_objAsyncThread.start();
                m_objAsyncThread.suspendThread();
            }

        } catch (Exception e) {
            // Every failure, including the JposExceptions thrown above, is rewrapped with code -1
            // and its message.
            throw new JposException(-1, e.getMessage(), e);
        }
    }
    /**
     * <p>Delete instances of output data for devices.</p>
     *
     * <p>This method deletes all instances created for output to devices.<br>
     * In addition it close the communication line to printer.</p>
     */
    protected void deleteOutputInstance() {

        // Queued data is dropped before the thread is stopped.
        if (m_objDataQueue != null) {
            TraceWriter.println("m_objDataQueue@" + Integer.toHexString(m_objDataQueue.hashCode()) + " - in", 2);
            m_objDataQueue.clearData();
            TraceWriter.println("m_objDataQueue@" + Integer.toHexString(m_objDataQueue.hashCode()) + " - out", 2);
            m_objDataQueue = null;
        }

        if (m_objAsyncThread != null) {

            Object objWait = new Object();
            long lStartTime = System.currentTimeMillis();

            synchronized (objWait) {
                // Polls every 25 ms until the state is idle or twice the transmit timeout has
                // passed. For example, a timeout of 5000 allows about 10000 ms. An interrupt is
                // ignored and the loop continues.
                while ((lStartTime + (m_lXmlTransmitTimeout * 2L)) >= System.currentTimeMillis()
                    && m_objProperties.getState() != JPOS_S_IDLE) {

                    try {
                        objWait.wait(25);
                    } catch (InterruptedException e) {
                        // Do nothing.
                    }
                }
            }

            // The thread is stopped after the wait, whether or not the idle state was reached.
            m_objAsyncThread.stopThread();
            m_objAsyncThread = null;
        }

        if (m_objOutputToPrinter != null) {
            // The output instance's service is deleted, and the factory entry for this port is
            // removed.
            m_objOutputToPrinter.deleteService();
            OutputToPrinterFactory.deleteInstance(m_objPort);
        }

        // Pending write data is cleared as the last step, after the queue, thread and output
        // instance are handled.
        clearWritingData(true);

    }

    /**
     * <p>Execute transaction print.</p>
     *
     * @param iStationIndex Station index
     * @param iControl        Transaction print Control
     * @param bAsyncMode        Printing mode
     *
     * @exception jpos.JposException
     */
    protected void executeTransactionPrint(int iStationIndex,
                int iControl, boolean bAsyncMode) throws JposException {

        switch (iControl) {
            // Transaction print start.
            case 11:

                // A transaction cannot start during 90-degree rotation. The stop case below deals
                // with a rotation that began after the start.
                if ((m_aobjRotatePrint[iStationIndex] != null)
                    && m_aobjRotatePrint[iStationIndex].isRotate90()) {
                    throw new JposException(
                            JposConst.JPOS_E_ILLEGAL, 1005, "Under rotation printing.");
                }

                // Any earlier transaction object is dropped first. If creation then fails, the
                // slot stays null and no transaction is active.
                m_aobjTransactionPrint[iStationIndex] = null;

                try {
                    // Create an instance for transaction print.
                    m_aobjTransactionPrint[iStationIndex] =
                        (BaseTransactionPrint)Class.forName(m_astrXmlTransClass[iStationIndex]).newInstance();
                    m_aobjTransactionPrint[iStationIndex].setMode(11);
                    // The start and print settings are both seeded from the station's current
                    // printer setting.
                    m_aobjTransactionPrint[iStationIndex].setStartSetting(
                            m_objPrinterSetting.getPrinterSetting(iStationIndex));
                    m_aobjTransactionPrint[iStationIndex].setPrintSetting(
                            m_objPrinterSetting.getPrinterSetting(iStationIndex));

                } catch (PrinterCommandException e) {
                    // Command errors keep their codes. Anything else, including reflection
                    // failures, becomes code -1.
                    throw new JposException(
                            e.getErrorCode(), e.getErrorCodeExtended(), e.getMessage(), e);
                } catch (IllegalParameterException e) {
                    throw new JposException(-1, e.getMessage(), e);
                } catch(Exception e) {

                    throw new JposException(-1, e.getMessage(), e);
                }

                break;

            // Transaction print stop.
            case 12:

                // A stop without an active transaction does nothing.
                if (m_aobjTransactionPrint[iStationIndex] == null) {
                    break;
                }

                if ((m_aobjRotatePrint[iStationIndex] != null) 
                    && m_aobjRotatePrint[iStationIndex].isRotate90()) {

                    // Restore rotate mode.
                    int iRotateMode = m_aobjRotatePrint[iStationIndex].getMode();
                    // The current mode is captured first, then mode 1 is applied, then the
                    // captured mode is applied again in the same async mode.
                    executeRotatePrint(iStationIndex, 1, bAsyncMode);
                    executeRotatePrint(iStationIndex, iRotateMode, bAsyncMode);
                }

                // If LF is not adding, add LF.
                if (m_bAppendLF) {
                    m_aobjTransactionPrint[iStationIndex].appendData(new byte[] {10});
                    // The flag is cleared after the byte 10 is appended, so only one LF is added.
                    m_bAppendLF = false;
                }

                // Get print data.
                byte[] abyPrintData = m_aobjTransactionPrint[iStationIndex].getData();

                OutputDataStruct outputData;

                // Null or empty data sends nothing, but the transaction is still flushed and
                // discarded below.
                if (abyPrintData != null && abyPrintData.length != 0) {
                    BasePrinterSetting objStartSetting = m_aobjTransactionPrint[iStationIndex].getStartSetting();
                    BasePrinterSetting objEndSetting = m_aobjTransactionPrint[iStationIndex].getPrintSetting();

                    outputData = new OutputDataStruct();
                    outputData.setDataInformation(abyPrintData, objStartSetting, objEndSetting, true);

                    try {
                        // The transaction's accumulated statistics are attached to the send and
                        // recorded only if the send succeeds. The finally block then clears them.
                        m_objPrintStruct = m_aobjTransactionPrint[iStationIndex].getStatisticsPrintStruct();

                        sendOutputData(outputData, bAsyncMode, true, false);

                        setPrintedData(m_objPrintStruct);
                    }
                    catch (JposException e) {
                        throw e;
                    }
                    finally {
                        m_objPrintStruct = null;
                    }
                }

                // The buffer is flushed before the slot is set to null, so the next start begins
                // with no transaction object.
                m_aobjTransactionPrint[iStationIndex].flushData();

                m_aobjTransactionPrint[iStationIndex] = null;

                break;
            default:
                break;
        }
    }

    /**
     * <p>Initializes using command.</p>
     *
     * @throws JposException
     */
    protected void initializeUsingCommand() throws JposException {

        // This class's receipt version, which sets the 1662 page height, runs first. The slip
        // version is called on the parent directly.
        initializeRecUsingCommand();
        super.initializeSlpUsingCommand();
    }

    /**
     * <p>Get the object instance HD creator.</p>
     *
     * @return HD creator
     */
    public BaseCommandCreator getCommandCreator(
            int iStationIndex, BaseCommandSetter objCommandSetter) {

        // When a setter is already installed for this index, the single-argument overload gives
        // the creator.
        if (m_aobjCommandSetter[iStationIndex] != null) {
            return getCommandCreator(iStationIndex);
        }

        // The capability struct is swapped for a fresh one and the given setter is installed for
        // the duration of the receipt initialization. Both are restored right after.
        DeviceCapabilityStruct m_objtemp = m_objCapStruct;
        m_objCapStruct = new DeviceCapabilityStruct();
        m_aobjCommandSetter[iStationIndex] = objCommandSetter;

        try {
            // A JposException here is ignored, and the saved state is still restored.
            initializeRecUsingCommand();
        }
        catch (JposException e) {
            // Do nothing.
        }

        m_aobjCommandSetter[iStationIndex] = null;
        m_objCapStruct =  m_objtemp;

        // The setter passed in is returned, after the temporary setup has been undone.
        return objCommandSetter;
    }

    /**
     * <p>Sends the print data that is contained by Output data.</p>
     *
     * @param outputData     Output data
     * @param iTransmitType Asynchronous status
     * @param bAsync        If "true" prints asynchronously
     * @param bFlow       Flow control of data queue
     * @param bImmediate    If "true" prints now
     *
     * @exception jpos.JposException
     */
    protected void sendOutputData(OutputDataStruct outputData,
            int iTransmitType,
            boolean bAsync,
            boolean bFlow,
            boolean bImmediate)
        throws JposException {

        // Sending is refused with JPOS_E_BUSY while the confirm state reports EJ async output,
        // before any tagging.
        if (m_objConfirmState.getEJAsyncOutputStatus()) {

                    throw new JposException(
                            JposConst.JPOS_E_BUSY, 0, "Printer is being used by another process.");

        }

        // Only flagged calls get the EJ marker and the current statistics struct. Untagged data
        // goes on as built.
        if (m_IsWriteToEJ) {

            outputData.setWriteToEJ(m_IsWriteToEJ);
            outputData.setStatisticsPrintStruct(m_objPrintStruct);
       }

        super.sendOutputData(outputData, iTransmitType, bAsync, bFlow, bImmediate);
    }


    public synchronized void directIO(int iCommand, int[] aiData, Object object) throws JposException {

        // Command 100 is the only directIO code that raises the flag. Every command still has it
        // cleared afterwards.
        if (iCommand == 100) {

        	m_IsWriteToEJ = true;
        }

        try {
            super.directIO(iCommand, aiData, object);
        } finally {
            m_IsWriteToEJ = false;
        }
    }

    /**
     * Prints the barcode.<BR>
     *
     * @param  iStation     station
     * @param  strData      data
     * @param  iSymbology    symbology
     * @param  iHeight     height
     * @param  iWidth    width
     * @param  iAlignment   alignment
     * @param  iTextPosition    text position
     * @exception JposException
     */
    public synchronized void printBarCode(int iStation, String strData, int iSymbology,
            int iHeight, int iWidth, int iAlignment, int iTextPosition)
        throws JposException {

        int iStationIndex;
        
        // As with bitmaps, the outer finally clears the flag on every exit, including the
        // page-mode return and thrown errors.
        if (iStation == PTR_S_RECEIPT) {
    		m_IsWriteToEJ = true;
    	}

        try {
        checkOpenClaimEnable();
        // The initialized check runs only when the UPOS version string is exactly "false".
        String ver_info = CommonProperties.getUposVersion();
        if ( ver_info.equals("false") ) {
            checkInitialized();
        }

        iStationIndex = getStationIndex(iStation);

        // Journal is rejected after the station index lookup and before the capability and
        // page-mode checks.
        if (iStation == PTR_S_JOURNAL) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL,
                    1004,
                    "\"station\" parameter is illegal.");
        }
        if (!getCapBarCode(iStationIndex)) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL,
                    1003,
                    "There is no function.");
        }

        if ((m_aobjPageMode[iStationIndex] != null) && m_aobjPageMode[iStationIndex].isPageMode()) {

            if (!checkPageModePrintBarcode(iStationIndex)) {
                throw new JposException(JposConst.JPOS_E_ILLEGAL,
                        1003,
                        "There is no function.");
            }
        }

        int iHeightDots = iHeight;
        int iWidthDots = iWidth;
        int iAlignmentDots = iAlignment;
        // Parameters are validated as passed, before the map-to-dot conversion.
        checkPrintBarCodeParameter(iStationIndex, strData, iSymbology,
                iHeightDots, iWidthDots, iAlignmentDots, iTextPosition);

        int iCurrentMapMode = ((PrinterCommonProperties)m_objProperties).getMapMode();

        // Height converts with the station's Y DPI, and width and alignment with its X DPI. Only
        // positive values are converted, and map mode 1 leaves all three unchanged.
        if (iCurrentMapMode != 1) {

            if (iHeightDots > 0) {
                iHeightDots = UnitConversion.convertMapToDot(
                        iHeight,
                        iCurrentMapMode,
                        m_objCapStruct.getPrintDpiY(iStationIndex));
            }
            if (iWidthDots > 0) {
                iWidthDots = UnitConversion.convertMapToDot(
                        iWidth,
                        iCurrentMapMode,
                        m_objCapStruct.getPrintDpiX(iStationIndex));
            }
            if (iAlignmentDots > 0)
                iAlignmentDots = UnitConversion.convertMapToDot(
                        iAlignment,
                        iCurrentMapMode,
                        m_objCapStruct.getPrintDpiX(iStationIndex));
        }

        // Convert barcode data.
        byte[] abyData = null;
        try {
            // Any conversion failure is reported as an illegal data parameter with extended code
            // 1004, and the cause is not kept.
            abyData = convertBarCodeData(strData, iSymbology);
        } catch (JposException e) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL,
                    1004,
                    "\"data\" parameter is illegal.");
        }

        if ((m_aobjPageMode[iStationIndex] != null) && m_aobjPageMode[iStationIndex].isPageMode()) {

            try {
                // In page mode the creator gets alignment 0 and a rotation taken from the
                // page-mode direction. The converted alignment goes to the page-mode executor
                // instead.
                BaseBarCodeCommandCreator objCommandCreator =
                    createBarCodeInstance(iStationIndex, iHeightDots,
                            iWidthDots, 0, iTextPosition,
                            getRotateModeFromPageModeDirection(iStationIndex));

                executePageModePrintBarcode(iStationIndex, iSymbology, iAlignmentDots, abyData, objCommandCreator);
                return;

            } catch (IllegalParameterException e) {
                throw new JposException(-1, e.getMessage(), e);
            }
        }

        int iRotateMode = 1;
        boolean bRotatePrintMode = false;
        boolean bAddRotateCommand = false;
        boolean bTransaction = false;

        // The default rotation comes from the RotateSpecial property. It is replaced by the rotate
        // print mode only when barcode rotation is on.
        iRotateMode = ((PrinterCommonProperties)m_objProperties).getRotateSpecial();

        if ((m_aobjRotatePrint[iStationIndex] != null) && (m_aobjRotatePrint[iStationIndex].isRotateBarcode())) {

            iRotateMode = m_aobjRotatePrint[iStationIndex].getMode();

            if (m_aobjRotatePrint[iStationIndex].isRotate90()) {
                bRotatePrintMode = true;
            }
        }
        iRotateMode = checkRotatePrint(iStationIndex, iRotateMode, false, false, true);

        // When the output is not sideways and the mode is not normal, the rotation is embedded in
        // the barcode command itself.
        if (!bRotatePrintMode && (iRotateMode != PTR_RP_NORMAL)) {
            bAddRotateCommand = true;
        }

        if (!bRotatePrintMode && (m_aobjTransactionPrint[iStationIndex] != null)) {
            bTransaction = true;
        }

        // Create barcode instance.
        BarCodeCommandStruct objCommandStruct = null;
        try {
            BaseBarCodeCommandCreator objCommandCreator =
                    createBarCodeInstance(iStationIndex, iHeightDots,
                            iWidthDots, iAlignmentDots, iTextPosition, iRotateMode);

            objCommandStruct = objCommandCreator.createBarCodeCommand(iSymbology, abyData, bAddRotateCommand);

            if (bAddRotateCommand) {
                // The rotation is already inside the command, so the print setting is reset to
                // mode 1 and the barcode is not rotated twice.
                iRotateMode = 1;
            }

            // Check barcode height.
            if (((PrinterCommonProperties)m_objProperties).getSlipSelection() == 3
                && getMaxPageHeight(3, true) < objCommandStruct.getHeight()) {

                throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "\"height\" parameter is illegal.");
            }

        } catch (PrintBarCodeException e) {
            // Barcode builder errors become JPOS_E_ILLEGAL, with the builder's error code as the
            // extended code.
            throw new JposException(JposConst.JPOS_E_ILLEGAL, e.getErrorCode(), e.getMessage(), e);
        } catch (IllegalParameterException e) {
            throw new JposException(-1, e.getMessage(), e);
        }

        if (bRotatePrintMode) {
            printSidewayBarCode(iStationIndex, objCommandStruct, iRotateMode);
        }
        else {

            // Create statistics.
            m_objPrintStruct = new StatisticsPrintStruct(iStationIndex);
            // Statistics use the built command's height and width, the default character size and
            // the current line spacing, and count one barcode.
            m_objPrintStruct.setCharPrintedCount(objCommandStruct.getHeight(),
                    objCommandStruct.getWidth(),
                    m_objCapStruct.getDefaultCharHeight(iStationIndex),
                    m_objCapStruct.getDefaultCharWidth(iStationIndex),
                    m_objPrinterSetting.getLineSpacing());
            m_objPrintStruct.setBarCodePrintedCount(1);
            try {
                // Print.
                printNormalBarCode(iStationIndex,
                        objCommandStruct.getCommand(), iRotateMode, bTransaction);

                // Recorded right away outside a transaction. Inside one, the counts go to the
                // transaction and are recorded when it stops.
                if (!bTransaction) {
                    setPrintedData(m_objPrintStruct);
                }
                else {
                    m_aobjTransactionPrint[iStationIndex].incrementPrintData(m_objPrintStruct);
                }
            }
            catch (JposException e) {
                throw e;
            }
            finally {
                m_objPrintStruct = null;
            }
        }
        } finally {
            m_IsWriteToEJ = false;
        }
    }

    public synchronized void setBitmap(int bitmapNumber, int iStation, String strFileName, int iWidth,
            int iAlignment) throws JposException {
    	
    	// Only the receipt station raises the flag. The parent does all validation and storage.
    	if (iStation == PTR_S_RECEIPT) {
    		m_IsWriteToEJ = true;
    	}
    		
    	try {
    		super.setBitmap(bitmapNumber, iStation, strFileName, iWidth, iAlignment);
    	} catch (Throwable te) {    	    
    		// The exception is rethrown unchanged. The catch only lets the finally block below run
    		// with it in flight.
    		throw te;
    	} finally {
    		m_IsWriteToEJ = false;
    	}
    }

    public void printMemoryBitmap(int iStation, byte[] data, int type, int width, int alignment)
            throws JposException{
    	// The flag is raised for the receipt station and cleared whether the parent call returns
    	// or throws.
    	if (iStation == PTR_S_RECEIPT) {
    		m_IsWriteToEJ = true;
    	    }
    	
    	try {
    		super.printMemoryBitmap(iStation, data, type, width, alignment);
    	} finally {
    		m_IsWriteToEJ = false;
    	}
    }   

    public synchronized void printNormal(int iStation, String strData) throws JposException {
    	
    	// Receipt text is tagged for the EJ for the length of the parent call.
    	if (iStation == PTR_S_RECEIPT) {
    		m_IsWriteToEJ = true;
    	    }
    	
    	try {
    		super.printNormal(iStation, strData);
    	} finally {
    		m_IsWriteToEJ = false;
    	}
    }

    public synchronized void printImmediate(int iStation, String strData) throws JposException {

    	// Same tagging as printNormal, applied to the parent's immediate print path.
    	if (iStation == PTR_S_RECEIPT) {
    		m_IsWriteToEJ = true;
    	}
    	
    	try {
    		super.printImmediate(iStation, strData);
    	} finally {
    		m_IsWriteToEJ = false;
    	}
    }

    public synchronized void printTwoNormal(int iStations, String stringData, String stringData2) 
    		throws JposException {
    	
    	// Only an exact receipt value raises the flag. A combined two-station value leaves it
    	// false.
    	if (iStations == PTR_S_RECEIPT) {
    		m_IsWriteToEJ = true;
    	    }
   	
    	try {
    		super.printTwoNormal(iStations, stringData, stringData2);
    	} finally {
    		m_IsWriteToEJ = false;
    	}
    }

    public synchronized void rotatePrint(int iStation, int iRotation) throws JposException {
    	
    	// Receipt rotation calls are tagged so that any data the parent sends during them carries
    	// the EJ marker.
    	if (iStation == PTR_S_RECEIPT) {
    		m_IsWriteToEJ = true;
    	}
    	
    	try {
    		super.rotatePrint(iStation, iRotation);
    	} finally {
    		m_IsWriteToEJ = false;
    	}
    }

    public synchronized void transactionPrint(int iStation, int iControl)
    		throws JposException {
    	
    	// Receipt transaction control is tagged, so a stop that sends buffered data goes out
    	// marked.
    	if (iStation == PTR_S_RECEIPT) {
    		m_IsWriteToEJ = true;
    	}
    	
    	try {
    		super.transactionPrint(iStation, iControl);
    	} finally {
    		m_IsWriteToEJ = false;
    	}
    }
    
    /**
     * The flag is cleared in the finally block whether or not the control and station matched.
     */
    public void pageModePrint(int iControl) throws JposException {
    	 
    	// Control 3 or 2 marks EJ output only when the page-mode station is 2.
    	if (((iControl == 3) || (iControl == 2)) &&
    			((PrinterCommonProperties)m_objProperties).getPageModeStation() == 
    				2) {
    		m_IsWriteToEJ = true;
    	}
    	
    	try {
    		super.pageModePrint(iControl);
    	} finally {
    		m_IsWriteToEJ = false;
    	}
    }

    public synchronized void retrieveStatistics(String[] astrStatisticsBuffer)
            throws JposException {
        checkOpenClaimEnable();
        // The open/claim/enable check comes before the busy check. Statistics are not read while
        // EJ async output is active.
        if (m_objConfirmState.getEJAsyncOutputStatus()) {

            throw new JposException(
                    JposConst.JPOS_E_BUSY, 0, "Printer is being used by another process.");

        }

     super.retrieveStatistics(astrStatisticsBuffer);      
   
      }
    
    public synchronized void resetStatistics(String strStatisticsBuffer)
            throws JposException {
        checkOpenClaimEnable();
        // Reset is refused with JPOS_E_BUSY under the same EJ async output condition as retrieval.
        if (m_objConfirmState.getEJAsyncOutputStatus()) {

            throw new JposException(
                    JposConst.JPOS_E_BUSY, 0, "Printer is being used by another process.");

        }
        

        super.resetStatistics(strStatisticsBuffer);
    }
    

    public synchronized void updateStatistics(String strStatisticsBuffer)
            throws JposException {
        checkOpenClaimEnable();
        // Update follows the same order: the state check first, then the busy refusal, then the
        // parent call.
        if (m_objConfirmState.getEJAsyncOutputStatus()) {

            throw new JposException(
                    JposConst.JPOS_E_BUSY, 0, "Printer is being used by another process.");

        }

        super.updateStatistics(strStatisticsBuffer);
    }    
    /**
     * <p>Prints the barcode of non-rotatable character data.</p>
     *
     * <p>This method is able to print the rotatable barcode<br>
     * that is converted to binary data at the normal printing.<br>
     * If 'bTransaction' argument is "true", barcode data is stored to inside buffer.</p>
     *
     * @param iStationIndex Station
     * @param abyData        Barcode data
     * @param iRotateMode Rotate print mode
     * @param bTransaction  If "true" enables transaction print
     *
     * @exception jpos.JposException
     */
    protected void printNormalBarCode(int iStationIndex,
            byte[] abyData, int iRotateMode, boolean bTransaction) throws JposException {

        // The start setting takes the rotation and buffer flag true. Its clone, with the buffer
        // flag false, becomes the end setting, so the two bracket the barcode bytes as separate
        // objects.
        BasePrinterSetting objStartSetting = m_objPrinterSetting.getPrinterSetting(iStationIndex);
        objStartSetting.setRotationMode(iRotateMode);
        objStartSetting.setBuffer(true);

        BasePrinterSetting objEndSetting = (BasePrinterSetting)objStartSetting.clone();
        objEndSetting.setBuffer(false);

        if (!bTransaction) {

            OutputDataStruct objOutputData = new OutputDataStruct();
            objOutputData.setDataInformation(abyData, objStartSetting, objEndSetting, true);
            // Statistics are attached only when a struct is present. printBarCode always builds
            // one before calling here.
            if (m_objPrintStruct != null)
                objOutputData.setStatisticsPrintStruct(m_objPrintStruct);
            sendOutputData(objOutputData, getAsyncMode(), true, false);
        }
        else {
            // In a transaction the bytes and both settings go into the transaction buffer instead
            // of being sent.
            addTransactionData(iStationIndex, abyData, objStartSetting, objEndSetting);
        }
    }

    /**
     * <p>Update related to receipt paper.</p>
     */
    protected void updateProperties() {

        super.updateProperties();

        // After the parent update, the sideways maximum lines for index 1 and the receipt lines to
        // paper cut are recomputed.
        updateSidewaysMaxLines(1);
        updateRecLinesToPaperCut();
    }

    /**
     * <p>Update related to validation paper.</p>
     */
    protected void updateValidationProperties() {
        // Recomputes the sideways maximum lines for index 3 and the slip maximum lines.
        // completeInitialize calls this only when bit value 2 of the slip function is set.
        updateSidewaysMaxLines(3);
        updateSlpMaxLines();
    }
}
