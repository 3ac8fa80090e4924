package jp.co.calvanor.upos.H6000IV.pntr;

import jp.co.calvanor.upos.core.v1_14_0001.pntr.CommonPrinterService;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.CharacterInformationStruct;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.ExtentionCharacterStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.ImageCommandStruct;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.image.ImageDataStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.SidewayPrintImageStruct;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.BaseAccessToServiceEJ;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.PrinterStateException;
import jp.co.calvanor.upos.pntr.UPOSPOSPrinterConst;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;
import jp.co.calvanor.uposcommon.trace.TraceWriter;

import jpos.JposException;

public class H6000IVService extends CommonPrinterService implements UPOSPOSPrinterConst, BaseAccessToServiceEJ {

    /**
     * This is volatile so a value set on another thread is seen when replies are handled.
     * convertGSResponse reads it and clears it.
     */
    protected volatile boolean m_bNoPaper = false;

    @Override
    protected void sendLoadingCommand(int iSlipSelect) throws JposException {
        byte[] abyLoadingCommand = new byte[0];

        int iStationIndex = 1;
        // Only 1111 (select sheet, clamp time, end insertion) and 1124 (TOF) build a command. Any
        // other value sends nothing and leaves the slip state unchanged.
        if (iSlipSelect == 1111) {
            ByteArray objArray = new ByteArray();

            int iSelectStation = m_objPrinterSetting.getSlipSelection();
            objArray.append(
                    m_aobjCommandSetter[iStationIndex].getCommandSelectSettingSheet(iSelectStation));
            objArray.append(m_aobjCommandSetter[iStationIndex].getCommandSlipClampTime(m_iXmlSlipClampTime));
            objArray.append(m_aobjCommandSetter[iStationIndex].getCommandSlipEndInsertion(m_objPrinterSetting.getSlipSelection()));
            abyLoadingCommand = objArray.getBytes();
        } else if (iSlipSelect == 1124) {
            abyLoadingCommand = m_aobjCommandSetter[iStationIndex].getCommandSlipTOF();
        }

        if (abyLoadingCommand.length != 0) {
            if (m_bSelectSlipPaperFunc) {
                ByteArray objArray = new ByteArray();
                objArray.append(abyLoadingCommand);
                // When enabled, the paper type is appended after the loading command.
                objArray.append(m_aobjCommandSetter[iStationIndex].getCommandSlipPaperType(m_iSlipPaperType));
                abyLoadingCommand = objArray.getBytes();
            }

            sendOutputCommand(abyLoadingCommand, 1, true, true, -1, true);

            try {
                TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - in", 2);
                m_objConfirmState.setSlipSelect(1112);
                TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - out", 2);
            } catch (Exception ex) {
                TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - out", 2);
                // The error code depends on an exact message match: the transmit message maps to
                // 111 and everything else maps to -1.
                if (ex.getMessage().equals("An Error occured while transmitting data")) {
                    throw new JposException(111, ex.getMessage(), ex);
                } else {
                    throw new JposException(-1, ex.getMessage(), ex);
                }
            }
        }
    }

    @Override
    protected void setCharcterFontInfo(int iStationIndex) {
        // Station 3 uses the slip font settings; every other station goes to super.
        switch (iStationIndex) {
            case 3:
                setSlpCharcterFontInfo();
                break;
            default:
                super.setCharcterFontInfo(iStationIndex);
                break;
        }
    }

    @Override
    protected void setRecCharcterFontInfo() {
        PrinterCommonProperties objProperties;
        objProperties = (PrinterCommonProperties) m_objProperties;

        int iStationIndex = 0;

        if (m_objExFontHelper != null && m_objExFontHelper.isFlexibleFontAvailableReplaced(iStationIndex)) {
            setRecCharcterFontInfoByExtentionFont();
            return;
        }

        int iFontIndex = m_aobjStationSetting[iStationIndex].getFontIndex();
        switch (iFontIndex) {

            // These presets apply only to font indexes 0 (12x24, baseline 21) and 1 (9x17,
            // baseline 16). Other indexes keep their current values.
            case 0:
                m_aobjStationSetting[iStationIndex].setCurrentCharHeight(24);
                m_aobjStationSetting[iStationIndex].setCurrentCharWidth(12);
                m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(21);
                objProperties.setStnLineHeight(24, iStationIndex);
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

        setPrinterSetting(iStationIndex);

        // The font index is read again after setPrinterSetting. The capability entry then
        // overrides the preset values, but the baseline changes only for heights 17 and 24.
        iFontIndex = m_aobjStationSetting[iStationIndex].getFontIndex();
        CharacterInformationStruct cs
                = m_objCapStruct.getFontInfo(iFontIndex, iStationIndex);
        if (cs != null) {
            objProperties.setStnLineHeight(cs.getHeight(), iStationIndex);
            m_aobjStationSetting[iStationIndex].setCurrentCharHeight(cs.getHeight());
            m_aobjStationSetting[iStationIndex].setCurrentCharWidth(cs.getWidth());

            switch (cs.getHeight()) {
                case 17:
                    m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(16);
                    break;
                case 24:
                    m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(21);
                    break;
                default:
                    break;
            }
        }
    }

    protected void setRecCharcterFontInfoByExtentionFont() {
        PrinterCommonProperties objProperties;
        objProperties = (PrinterCommonProperties) m_objProperties;

        int iStationIndex = 0;

        int iFontIndex = m_aobjStationSetting[iStationIndex].getFontIndex();

        // With flexible font replacement active, the capability entry must be an
        // ExtentionCharacterStruct for this cast to succeed.
        ExtentionCharacterStruct cs
                = (ExtentionCharacterStruct) m_objCapStruct.getFontInfo(iFontIndex, iStationIndex);
        if (cs != null) {
            objProperties.setStnLineHeight(cs.getHeight(), iStationIndex);
            m_aobjStationSetting[iStationIndex].setCurrentCharHeight(cs.getHeight());
            m_aobjStationSetting[iStationIndex].setCurrentCharWidth(cs.getWidth());
            // A nonzero baseline from the font wins. Otherwise heights 17 and 24 get fixed
            // baselines, and other heights keep the current one.
            if (cs.getBaseLine() != 0) {
                m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(cs.getBaseLine());
            } else {
                switch (cs.getHeight()) {
                    case 17:
                        m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(16);
                        break;
                    case 24:
                        m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(21);
                        break;
                    default:
                        break;
                }
            }
            // A zero line feed falls back to the receipt line spacing from the XML setting.
            if (cs.getLineFeed() == 0) {
                m_aobjStationSetting[iStationIndex].setLineSpacing(m_iXmlRecLineSpacing);
            } else {
                m_aobjStationSetting[iStationIndex].setLineSpacing(cs.getLineFeed());
            }
        }

        setPrinterSetting(iStationIndex);

    }

    @Override
    protected void setSlpCharcterFontInfo() {
        PrinterCommonProperties objProperties;
        objProperties = (PrinterCommonProperties) m_objProperties;

        int iStationIndex = m_objPrinterSetting.getSlipSelection();
        // A slip selection of -1 falls back to station 1.
        if (iStationIndex == -1) {
            iStationIndex = 1;
        }

        int iFontIndex = m_aobjStationSetting[iStationIndex].getFontIndex();
        switch (iFontIndex) {

            case 0:
                m_aobjStationSetting[iStationIndex].setCurrentCharHeight(9);
                m_aobjStationSetting[iStationIndex].setCurrentCharWidth(6);
                m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(9);
                objProperties.setStnLineHeight(9, iStationIndex);
                break;

            case 1:
                objProperties.setStnLineHeight(9, iStationIndex);
                m_aobjStationSetting[iStationIndex].setCurrentCharHeight(9);
                m_aobjStationSetting[iStationIndex].setCurrentCharWidth(9);
                m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(9);
                break;
            default:
                break;
        }

        setPrinterSetting(iStationIndex);
    }

    @Override
    protected void setBarCodeList() {

        int iStationIndex;

        iStationIndex = 0;

        // Station 0 gets the full list; station 1 below gets a shorter subset.
        addBarCodeList(iStationIndex, 101);
        addBarCodeList(iStationIndex, 102);
        addBarCodeList(iStationIndex, 103);
        addBarCodeList(iStationIndex, 103);
        addBarCodeList(iStationIndex, 104);
        addBarCodeList(iStationIndex, 104);
        addBarCodeList(iStationIndex, 120);
        addBarCodeList(iStationIndex, 108);
        addBarCodeList(iStationIndex, 106);
        addBarCodeList(iStationIndex, 107);
        addBarCodeList(iStationIndex, 109);
        addBarCodeList(iStationIndex, 110);
        addBarCodeList(iStationIndex, 123);
        addBarCodeList(iStationIndex, 201);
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
        addBarCodeList(iStationIndex, 13172839);
        addBarCodeList(iStationIndex, 13172840);
        addBarCodeList(iStationIndex, 13172837);
        addBarCodeList(iStationIndex, 13172838);
        addBarCodeList(iStationIndex, 13172867);
        addBarCodeList(iStationIndex, 13173242);
        addBarCodeList(iStationIndex, 13173244);
        addBarCodeList(iStationIndex, 13173245);
        addBarCodeList(iStationIndex, 13172869);
        addBarCodeList(iStationIndex, 13173243);
        addBarCodeList(iStationIndex, 13172868);
        addBarCodeList(iStationIndex, 13173246);
        addBarCodeList(iStationIndex, 13172870);
        addBarCodeList(iStationIndex, 13172856);
        addBarCodeList(iStationIndex, 202);
        addBarCodeList(iStationIndex, 501);
        addBarCodeList(iStationIndex, 502);
        addBarCodeList(iStationIndex, 503);
        addBarCodeList(iStationIndex, 504);
        addBarCodeList(iStationIndex, 505);

        iStationIndex = 1;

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
        addBarCodeList(iStationIndex, 120);
        addBarCodeList(iStationIndex, 120);
        addBarCodeList(iStationIndex, 131);
        addBarCodeList(iStationIndex, 132);
        addBarCodeList(iStationIndex, 506);
        addBarCodeList(iStationIndex, 507);
    }

    @Override
    protected ImageCommandStruct getImageCommandStruct(int iStationIndex,
                                                       int iRotateMode, int iKeyCode) {
        ImageCommandStruct objCommandStruct;
        objCommandStruct = super.getImageCommandStruct(iStationIndex, iRotateMode, iKeyCode);
        // Station 1 images are forced to 1x1 scale. Command type 257 maps to function type 1 and
        // type 1 to function type 0; other types keep their function type.
        if ((objCommandStruct != null) && (iStationIndex == 1)) {
            objCommandStruct.setHeightScale(1);
            objCommandStruct.setWidthScale(1);

            if (objCommandStruct.getCommandType() == 257) {
                objCommandStruct.setFunctionType(1);
            } else if (objCommandStruct.getCommandType() == 1) {
                objCommandStruct.setFunctionType(0);
            }
        }

        return objCommandStruct;
    }

    @Override
    protected void adjustImageStruct(int iStationIndex, int iRotateMode,
                                     ImageCommandStruct objCommandStruct, ImageDataStruct objDataStruct) {
        int iCommandType;
        boolean bSideway;

        bSideway = ((iRotateMode == 257) || (iRotateMode == 258));
        iCommandType = objCommandStruct.getCommandType();
        // This applies only when bit 0x20 is set and bit 0x100 is clear. The height limit is
        // divided by the color count; for 2 colors it is 64 (DMA path) or 256. The color array
        // must not be empty.
        if (((iCommandType & 0x20) == 32)
                && ((iCommandType & 0x100) != 256)) {
            // Only non-sideways images on a nonzero port type use DMA adjusting and the 128 limit.
            if (bSideway == false && m_iXmlPortType != 0) {
                objDataStruct.setAdjustingWithDMA(true);
                objCommandStruct.setMaxCommandHeight(128 / objDataStruct.getColor().length);
            } else {
                objCommandStruct.setMaxCommandHeight(512 / objDataStruct.getColor().length);
            }
        }

    }

    @Override
    protected boolean setNVRAMDownloadImage(int iBitmapNumber, int iStationIndex, String strFileName,
                                            int iWidth, int iAlignment,
                                            ImageCommandStruct objImageCommandStruct) throws JposException {
        boolean bRet = super.setNVRAMDownloadImage(
                iBitmapNumber, iStationIndex, strFileName, iWidth, iAlignment,
                objImageCommandStruct);

        // This runs only after a successful download to station 1. It sets the next-to-last byte
        // of the sideways (257) printing command to 2 in the array getPrintingCommand returns.
        // Null or short commands are skipped, any exception is ignored, and super's result is
        // returned unchanged.
        if ((bRet == true) && (iStationIndex == 1)) {
            try {
                SidewayPrintImageStruct objSidewayPrintImage;
                objSidewayPrintImage = m_aobjSetBitmap[iStationIndex]
                        .getSidewayPrintImageStruct(iBitmapNumber, 257);
                byte[] abyCommand = objSidewayPrintImage.getPrintingCommand();
                if (abyCommand != null && abyCommand.length > 2) {
                    abyCommand[abyCommand.length-2] = 2;
                }
            } catch (Exception ex) {
            }

        }

        return bRet;
    }

    @Override
    protected void initializeStatistics() {

        super.initializeStatistics();

        // Statistics properties are refreshed only when statistics are supported and slip function
        // bit 2 is set.
        if (m_bXmlSupportStats) {
            int iSlipFunction = m_objPrinterInit.getSlipFunction();
            if ((iSlipFunction & 2) != 0) {
                updateStatsProperties();
            }
        }
    }

    @Override
    protected void completeInitialize()
            throws JposException {

        // Repeat calls after initialization return here, so validation properties are updated only
        // once.
        if (m_bInitialized) {
            return;
        }

        super.completeInitialize();

        int iSlipFunction = m_objPrinterInit.getSlipFunction();
        if ((iSlipFunction & 2) != 0) {
            updateValidationProperties();
        }
    }

    @Override
    protected void completeRecovery() {
        super.completeRecovery();

        // This matches initializeStatistics, so statistics properties are refreshed after recovery
        // under the same conditions.
        if (m_bXmlSupportStats) {
            int iSlipFunction = m_objPrinterInit.getSlipFunction();
            if ((iSlipFunction & 2) != 0) {
                updateStatsProperties();
            }
        }
    }

    @Override
    protected void sendChangeSideCommand(int iChangeSide) throws JposException {

        // If the offline wait below times out, exError still holds the offline error. The side
        // change is then still sent, reversed by the undo step, and the error thrown.
        JposException exError = null;
        // The undo side is the opposite of the requested one: 2 undoes to 1, and every other value
        // undoes to 2.
        int iUndoChangeSide = 1;
        if (iChangeSide != 2) {
            iUndoChangeSide = 2;
        }
        boolean bChangedSide = false;

        byte[] abyChangeSideCommand = m_aobjCommandSetter[1].getCommandSlipSide(iChangeSide);
        byte[] abySlipTOFCommand = m_aobjCommandSetter[1].getCommandSlipTOF();

        if (exError == null) {
            try {
                // The remaining-slip check runs first, so a slip too short to change sides fails
                // before the printer state is touched.
                checkSlipPosition(iChangeSide);
            } catch (JposException ex) {
                exError = ex;
            }
        }

        if (exError == null) {
            long lTime = System.currentTimeMillis();
            // This is a deadline in milliseconds from now. Offline checks repeat every 25 ms until
            // it passes.
            long lTimeout = lTime + m_objPortInitStruct.getQueuingOfflineTimeout();
            while (true) {
                try {
                    exError = null;
                    m_objConfirmState.confirmOffline();
                } catch (PrinterStateException ex) {
                    exError = m_objUPOSExceptionCreator.createJposException(ex, false);
                    // Only error code 2004 is retried. Any other state error aborts at once,
                    // before anything is sent.
                    if (ex.getErrorCode() != 2004) {
                        throw exError;
                    }

                    try {
                        Thread.sleep(25);
                    } catch (Exception e) {
                    }

                    // keep polling while the printer is offline and the timeout has not expired
                    if (exError != null && System.currentTimeMillis() < lTimeout) {
                        continue;
                    }
                }

                try {
                    TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - in", 2);
                    m_objConfirmState.setSlipSelect(1116);
                    TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - out", 2);
                } catch (Exception ex) {
                    TraceWriter.println("m_objConfirmState@" + Integer.toHexString(m_objConfirmState.hashCode()) + " - out", 2);
                    if (ex.getMessage().equals("An Error occured while transmitting data")) {
                        throw new JposException(111, ex.getMessage(), ex);
                    } else {
                        throw new JposException(-1, ex.getMessage(), ex);
                    }
                }

                try {
                    ByteArray objCommand = new ByteArray();
                    objCommand.append(abyChangeSideCommand);
                    objCommand.append(abySlipTOFCommand);
                    sendOutputCommand(objCommand.getBytes(), 1, true, true, -1, true);
                    bChangedSide = true;
                    break;
                } catch (JposException ex) {
                    exError = ex;
                    break;
                }
            }
        }

        if (exError != null) {
            // bChangedSide is set only after the side and TOF commands were sent. A failed send
            // therefore skips the undo command.
            if (bChangedSide) {
                try {
                    byte[] abyUndoChangeSideCommand = m_aobjCommandSetter[1].getCommandSlipSide(iUndoChangeSide);
                    sendOutputCommand(abyUndoChangeSideCommand, 1,
                            true, true, -1, true);
                } catch (JposException ex) {
                    exError = ex;
                }
            }

            try {
                // The state check is reached only on error. It cancels the error condition when
                // station 1 paper state is 2; an IllegalParameterException here is ignored and
                // exError is still thrown.
                if ((m_objConfirmState.getPrinterPropStruct().getPaperState(1)) == 2) {
                    cancelErrorCondition();
                }
            } catch (IllegalParameterException ex) {
            }

            throw exError;
        }
    }

    @Override
    protected void checkSlipPosition(int iChangeSide) throws JposException {
        ByteArray objSlipRemainCommand = new ByteArray();
        int iStation = 1;
        // Side 1 queries sheet 4; any other side queries sheet 1.
        if (iChangeSide == 1) {
            iStation = 4;
        }
        objSlipRemainCommand.append(m_aobjCommandSetter[1].getCommandSelectActiveSheet(iStation));
        objSlipRemainCommand.append(m_aobjCommandSetter[1].getCommandSlipRemain());
        Object objWaitResponse = new Object();
        // This must be cleared before the request is sent, so a reply left over from an earlier
        // request cannot end the wait below.
        m_abyResponseData = null;

        sendOutputCommand(objSlipRemainCommand.getBytes(),
                1, true, true);

        synchronized (objWaitResponse) {
            // This loop ends only once convertGSResponse (state 43) stores a reply. Error code
            // 2004 is tolerated and polling goes on every 50 ms; any other state error is thrown.
            while (m_abyResponseData == null) {
                try {
                    m_objConfirmState.confirmCondition(1);
                } catch (PrinterStateException ex) {
                    int iErrorCode = ex.getErrorCode();
                    if (iErrorCode != 2004) {
                        throw m_objUPOSExceptionCreator.createJposException(ex, false);
                    }
                } catch (IllegalParameterException ex) {
                    throw new JposException(-1, 0, ex.getMessage(), ex);
                }

                try {
                    objWaitResponse.wait(50);
                } catch (InterruptedException ex) {
                }
            }
        }

        // The reply must hold at least 4 bytes. Byte 1 must have every bit of 0x2B set. Bytes 2 up
        // to the next-to-last are read as digits and the last byte is never parsed. For example, {
        // x, 0x2B, '1', '2', '0', y } gives iRemain = 120.
        if (m_abyResponseData == null || m_abyResponseData.length < 4) {
            throw new JposException(111, 1009,
                    "The response from the printer is illegal.");
        } else {
            if ((m_abyResponseData[1] & 0x2B) != 0x2B) {
                throw new JposException(111, 1009,
                        "The response from the printer is illegal.");
            }
            // the remaining length is sent as ASCII decimal digits
            int iRemain = 0;
            for (int i = 2; i < m_abyResponseData.length - 1; i++) {
                int iNum = (int) m_abyResponseData[i];
                if (iNum < 0x30 || iNum > 0x39) {
                    throw new JposException(111, 1009,
                            "The response from the printer is illegal.");
                }
                iRemain = iRemain * 10 + (iNum - 0x30);
            }
            switch (iChangeSide) {
                case 1:
                    if (iRemain == 0) {
                        throw new JposException(106, 1005,
                                "The slip cannot be rewound under the current state.");
                    }
                    break;
                case 2:
                    // Changing to side 2 needs a remaining value above 68; side 1 needs any
                    // nonzero value. Other side values pass unchecked.
                    if (iRemain <= 68) {
                        throw new JposException(106, 1005,
                                "The slip cannot be rewound under the current state.");
                    }
                    break;
            }
        }
    }

    @Override
    protected void convertGSResponse(int iState, byte[] abyResponse) {
        switch (iState) {
            case 43:
                // Storing the reply releases the wait loop in checkSlipPosition. Unlike that
                // method, this parse skips non-digit bytes instead of rejecting them.
                m_abyResponseData = abyResponse;
                int iRemain = 0;
                for (int i = 2; i < m_abyResponseData.length - 1; i++) {
                    int iNum = (int) m_abyResponseData[i];
                    if (iNum >= 0x30 && iNum <= 0x39) {
                        iRemain = iRemain * 10 + (iNum - 0x30);
                    }
                }
                // A zero remaining value clears the pending error only when a no-paper condition
                // was flagged. The flag is reset after every state-43 reply.
                if (m_bNoPaper && (iRemain == 0)) {
                    cancelErrorCondition();
                }
                m_bNoPaper = false;
                break;
            case 78:
                // While a slip cancel is pending, queued writing data is dropped and super is not
                // called for this state.
                if (m_bCancelSlip) {
                    clearWritingData(true);
                    m_bCancelSlip = false;
                    return;
                }
                break;
            default:
                super.convertGSResponse(iState, abyResponse);
                break;
        }
    }

}
