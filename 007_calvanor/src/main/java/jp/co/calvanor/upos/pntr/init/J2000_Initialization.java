package jp.co.calvanor.upos.pntr.init;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import jp.co.calvanor.uposcommon.IllegalParameterException;

import jpos.JposConst;
import jpos.JposException;

/**
 * J2000 Initialization Process
 */
public class J2000_Initialization extends AbstractPrinterInitialization {
    /**
     * The function that a concrete class indivisually sets up.
     * @param iPortType printer port type
     */
    @Override
    protected void initializeObject(int iPortType) {         
        // Other Functions
        m_iOtherFunction |= 0x80000;
        m_iOtherFunction |= 0x100000;
        m_iOtherFunction |= 0x200000;
        // 0x2000 and 0x4000 are cleared again below for port types 1, 3 and 5, so the clearing
        // must stay after these lines.
        m_iOtherFunction |= 0x2000;
        
        m_iOtherFunction |= 0x4000;
        m_iOtherFunction |= 0x400000;

        // Receipt paper size of the device is not known yet
        m_iDeviceRecPaperSize = 0;

        // Initialize Common ASB Setting Command
        m_abyASBCommand = new byte[]{
            0x1D, 0x28, 0x42, 0x05, 0x00, 0x61,
            0x31, 0x2C, 0x33, 0x2D,
            0x1D, 0x61, (byte)0xFF
        };

        // Initialize ASB Setting Command for Ink
        m_abyInkASBCommand = new byte[]{
            0x1D, 'j', (byte)0xFF
        };

        // Initialize Extend ASB Setting Command
        m_abyGSISupportFunction = new byte[] {1, 3, 33, 112};

        // Initialize Support DLE EOT Command
        m_abyDLEEOTSupportFunction = new byte[][] {{1}, {2}, {3}, {4},
        {7, 1}, new byte[0]};

        // Initialize Get Factory Setting ASB Setting Command - Get ROM Memory Switch Settings
        m_abyGetMemSWCommand = new byte[] {0x1D, 0x28, 0x45, 0x02, 0x00,0x04, 0};

        // Initlize 'No' that we need before use Get factory setting command
        m_abyMemSWSupportNo = new byte[] {1, 2, 8};

        // Port types 2, 3 and 5 reset [0][7] to 0x30 below. Default memory switch setting 1
        // replaces rows 0, 1 and 7 whole.
        m_abyMemorySwitch[0][7] = 0x31;

        m_abyMemorySwitch[7][0] = 0x30;

        m_abyMemorySwitch[0][5] = 0x30;
        m_abyMemorySwitch[0][4] = 0x30;
        m_abyMemorySwitch[0][3] = 0x30;

        // Initialize Key Code Setting Command
        m_abyGetKeyCodeCommand = new byte[] {
            0x1D, 0x28, 0x4C, 0x04, 0x00, (byte)'0', (byte)0x40,
            (byte)'K', (byte)'C'
        };

        // Initialize Special Setting Command
        m_abySettingCommand = new byte[][] {
            {0x1B, 'c', '3', 0x00, 0x1B, 'c', 0x34, 0x00},
            {0x1B, 'c', '1', 0x02, 0x1D, 'P', (byte)0xB4, (byte)0xB4},
            {0x1B, 'c', '1', 0x04, 0x1D, 'P', (byte)0xB4, (byte)0xB4}
        };

        // The setting in time of the offline.
        if ((iPortType != 1) &&
            (iPortType != 3) &&
            (iPortType != 5)) {
            // Only the first three commands differ by port type. The fourth ends in 0x01 in both
            // branches.
            m_abyOfflineResponseSetting = new byte[] {
                0x1D, 0x28, 0x48, 0x03, 0x00, 0x31, 0x30, 0x01,
                0x1D, 0x28, 0x4A, 0x02, 0x00, 0x01, 0x01,
                0x1D, 0x28, 0x4A, 0x02, 0x00, 0x02, 0x01,
                0x1D, 0x28, 0x4A, 0x02, 0x00, 0x50, 0x01
            };

        } else {
            m_abyOfflineResponseSetting = new byte[] {
                0x1D, 0x28, 0x48, 0x03, 0x00, 0x31, 0x30, 0x00,
                0x1D, 0x28, 0x4A, 0x02, 0x00, 0x01, 0x00,
                0x1D, 0x28, 0x4A, 0x02, 0x00, 0x02, 0x00,
                0x1D, 0x28, 0x4A, 0x02, 0x00, 0x50, 0x01
            };
            m_iOtherFunction &= ~0x2000;
            m_iOtherFunction &= ~0x4000;
        }

        // Port types 3 and 5 pass through both branches, so they lose 0x2000, 0x4000 and 0x400000.
        if ((iPortType == 2) ||
            (iPortType == 5) ||
            (iPortType == 3)) {
            m_iOtherFunction &= ~0x400000;
            m_abyMemorySwitch[0][7] = 0x30;
        }
    }

    /**
     * It's specified in order to do the setting of the memory switch.
     */
    @Override
    protected void setMemorySwitchSetting(int iSetting) {
        // Set memory switch initialization setting
        m_iDefaultMemSwitch = iSetting;
    }

    /** Detail information of printer.
     * @param bFlag   whether the detailed extended status is available
     */
    @Override
    public void checkDetailInformation(boolean bFlag) {
        super.checkDetailInformation(bFlag);
        if (bFlag) {
            // 67 and 69 appear in both lists. Detailed status adds 65, 66 and 68.
            m_abyGSISupportFunction = new byte[] {
                1, 3, 33, 65,
                66, 67, 68, 69, 112
            };
        } else {
            m_abyGSISupportFunction = new byte[] {1, 3, 33, 67,
            69, 112};
        }
    }

    /**
     * Check the function that printer per model holds.
     * @throws JposException
     */
    @Override
    protected void checkPrinterFunction() throws JposException {
        // Super class's method
        super.checkPrinterFunction();
    }

    /**
     * Check per model user setting.
     * Acquires the receipt paper width of the device when it is not known yet.
     * @throws JposException
     */
    @Override
    protected void checkUserSetting() throws JposException {
        // The printer is queried only while the width is still 0, as set in initializeObject. Once
        // a width is known the query is skipped.
        byte[] abyPaperWidthCommand = new byte[] {
                0x1D, 0x28, 0x45, 0x02, 0x00, 0x06, 3};

        if (m_iDeviceRecPaperSize == 0) {
            synchronized (m_lockResponse) {
                setWaitResponceMode(7);

                outputData(abyPaperWidthCommand,true);

                // Waiting for the response from the printer
                waitResponse(7, m_lTimeout);

                // Byte 4 is read below, so a reply shorter than 5 bytes is treated as a timeout.
                if (m_abyResponseData == null || m_abyResponseData.length < 5) {
                    // Wait mode release
                    resetWaitResponceMode();
                    throw new JposException(JposConst.JPOS_E_TIMEOUT,
                                            0,
                                            "Could not complete processing within the given amount of time.");

                }

                // Acquires a printer width and sets it
                switch (m_abyResponseData[4]) {
                case 0x32:  // 58mm
                    m_iDeviceRecPaperSize = 5800;
                    break;
                case 0x33:  // 76mm
                    m_iDeviceRecPaperSize = 7600;
                    break;
                case 0x34:  // 70mm
                    m_iDeviceRecPaperSize = 7000;
                    break;
                // 0x35 and any unlisted value map to 7600, the same as 0x33.
                case 0x35:
                    m_iDeviceRecPaperSize = 7600;
                    break;
                case 0x36:  // 82mm
                    m_iDeviceRecPaperSize = 8200;
                    break;
                default:     // Undifined
                    m_iDeviceRecPaperSize = 7600;
                    break;
                }
            }
        }
    }

    /**
     * Update ASB setting.
     * @throws JposException
     */
    @Override
    protected void updateFactorySetting() throws JposException {
    }

    /**
     * Create memory switch command.
     *
     * @return Command for setting memory switch
     *
     * @exception JposException The default setting is not supported (111)
     */
    @Override
    protected byte[] createMemorySwitchCommand() throws JposException {
        // Rows 0, 1 and 7 are replaced whole, discarding the per-port [0][7] byte and the bytes
        // set in initializeObject.
        if (m_iDefaultMemSwitch == 1) {
            m_abyMemorySwitch[0] = new byte[] {0x32, 0x32, 0x32, 0x30, 0x30, 0x30, 0x32, 0x30};

            m_abyMemorySwitch[1] = new byte[] {0x32, 0x32, 0x32, 0x32, 0x32, 0x32, 0x31, 0x32};

            m_abyMemorySwitch[7] = new byte[] {0x30, 0x30, 0x30, 0x32, 0x32, 0x32, 0x32, 0x32};
        }

        byte[] abyMemSwitchCommand = super.createMemorySwitchCommand();

        // An empty command is rejected only for the default setting.
        if (m_iDefaultMemSwitch == 1) {
            if (abyMemSwitchCommand.length == 0) {
                throw new JposException(JposConst.JPOS_E_FAILURE,
                                            0,
                                            "The setting is not supported.");
            }
        }
        return abyMemSwitchCommand;
    }

    /**
     * Create other setting.
     * @return Command
     * @exception JposException
     */
    @Override
    protected byte[] createOtherUserSettingCommand() throws JposException {
        //-----------------------------------------------------
        // Create the paper width setting command
        // when there is a difference from 'receipt paper size'
        //-----------------------------------------------------
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] abySetUserSetting;

        // The result is empty when the widths already match or the size is -1. For example, device
        // 7600 with requested 5800 yields byte 7 = 2.
        if ((m_iDeviceRecPaperSize != m_iReceiptPaperSize) &&
                (m_iReceiptPaperSize != -1)) {
            abySetUserSetting = new byte[] {
                0x1D, 0x28, 0x45, 0x04, 0x00, 0x05, 0x03, 0x00, 0x00
            };
            switch (m_iReceiptPaperSize) {
            case 5800:
                abySetUserSetting[7] = 2;
                break;
            case 7600:
                abySetUserSetting[7] = 5;
                break;
            case 7000:
                abySetUserSetting[7] = 4;
                break;
            case 8200:
                abySetUserSetting[7] = 6;
                break;
            // An unsupported size returns an empty array, so no width command is sent.
            default:
                return baos.toByteArray();
            }
            // create commnad
            try {
                // ByteArrayOutputStream inherits write(byte[]) from OutputStream, which declares
                // IOException. That is why the try is needed.
                baos.write(abySetUserSetting);
            } catch (IOException ex) {
            }

        }
        return baos.toByteArray();
    }

    /**
     * updating printer print.
     */
    @Override
    protected void decidePrinterSetting() throws JposException {
        // The requested size is taken as the device width. For -1, the width read in
        // checkUserSetting is kept.
        if (m_iReceiptPaperSize != -1) {
            m_iDeviceRecPaperSize = m_iReceiptPaperSize;
        }
    }

    /**
     * Real-time status convert to ASB.
     * Convert designated statuses to ASB information, and reflect to JavaPOS property.
     *
     * @param iFunctionType  current function code
     * @param iOptionCommand current sub function code
     * @param bData value of real-time status
     */
    @Override
    protected void convRealtimeStatusToASB(int iFunctionType, int iOptionCommand, byte bData) {
        // Only function 4 is handled here. Bits 0x08 and 0x40 drive the RecNearEnd and RecEnd ASB
        // bits registered below; other functions go to the superclass.
        switch (iFunctionType) {
            case 4:
                // receipt paper near end
                if ((bData & 0x08) != 0) {
                    m_iASB |= 0x100;
                } else {
                    m_iASB &= ~0x100;
                }

                // receipt paper end
                if ((bData & 0x40) != 0) {
                    m_iASB |= 0x400;
                } else {
                    m_iASB &= ~0x400;
                }
                break;
            default:
                super.convRealtimeStatusToASB(iFunctionType, iOptionCommand, bData);
                break;
        }
    }

    protected void checkTypeInfoB(long lTypeInfo) {
    }

    /**
     * Initialize ASB information of printer.
     */
    @Override
    protected void initializeASBInformation() {
        // One try covers every setter, so the first setter that throws skips the rest, including
        // the cartridge count.
        try {
            super.initializeASBInformation();

            m_PrinterStateCapStruct.setASB_Offline(0x8000000);
            m_PrinterStateCapStruct.setASB_Cover(0x20000000);
            m_PrinterStateCapStruct.setASB_PaperFeed(0x40000000);
            m_PrinterStateCapStruct.setASB_FeedButton(0x20000);
            m_PrinterStateCapStruct.setASB_Mechanical(0x40000);
            m_PrinterStateCapStruct.setASB_Autocutter(0x80000);
            m_PrinterStateCapStruct.setASB_UnRecoverable(0x200000);
            m_PrinterStateCapStruct.setASB_Automatically(0x400000);

            m_PrinterStateCapStruct.setASB_RecNearEnd(0x100);
            m_PrinterStateCapStruct.setASB_RecEnd(0x400);

            // SlipNearEnd shares the bit 0x4000 with BOF.
            m_PrinterStateCapStruct.setASB_SlipNearEnd(0x4000);
            m_PrinterStateCapStruct.setASB_TOF(0x2000);
            m_PrinterStateCapStruct.setASB_BOF(0x4000);
            m_PrinterStateCapStruct.setASB_SelectSlip(0x1);
            m_PrinterStateCapStruct.setASB_PrintableSlip(0x2);
            m_PrinterStateCapStruct.setASB_Ejection(0x40);
            m_PrinterStateCapStruct.setASB_WaitInsertion(0x200);
            m_PrinterStateCapStruct.setASB_WaitRemoval(0x800);

            // number of ink cartridges
            m_PrinterStateCapStruct.setCartridgeNumber(1);

        } catch (IllegalParameterException e) {
        }
    }
}
