package jp.co.calvanor.upos.pntr.init;

import jp.co.calvanor.uposcommon.IllegalParameterException;

import jpos.JposConst;
import jpos.JposException;

/**
 * H6000 Initialization Process
 */
public class H6000_Initialization extends AbstractPrinterInitialization {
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
        m_iOtherFunction |= 0x2000;

        // 0x2000 and 0x4000 are set here for every port and cleared again below for port types 1,
        // 3 and 5, so the clearing must stay after these lines.
        m_iOtherFunction |= 0x4000;
        m_iOtherFunction |= 0x400000;

        // Slip Functions
        m_iSlipFunction |= 1;

        // Receipt paper size of the device is not known yet
        m_iDeviceRecPaperSize = 0;

        // Initialize Common ASB Setting Command
        m_abyASBCommand = new byte[]{
            0x1D, 0x28, 0x42, 0x07, 0x00, 0x61,
            0x31, 0x2C, 0x33, 0x2D, 0x46, 0x37,
            0x1D, 0x61, (byte)0xFF
        };

        // Initialize Extend ASB Setting Command
        m_abyGSISupportFunction = new byte[] {1, 2, 3, 69};

        // Initialize Support DLE EOT Command
        m_abyDLEEOTSupportFunction = new byte[][] {{0, 1}, {1}, {2}, {3}, {4},
        {5}, {8, 1}};

        // Initialize Get Factory Setting ASB Setting Command - Get ROM Memory Switch Settings
        m_abyGetMemSWCommand = new byte[] {0x1D, 0x28, 0x45, 0x02, 0x00, 0x04, 0};

        // Initlize 'No' that we need before use Get factory setting command
        m_abyMemSWSupportNo = new byte[] {1, 8};

        // Port types 2, 3 and 5 reset this byte to 0x30 below. When the default memory switch
        // setting is 1, createMemorySwitchCommand replaces the whole of rows 0 and 7.
        m_abyMemorySwitch[0][7] = 0x31;

        m_abyMemorySwitch[7][0] = 0x30;

        m_abyMemorySwitch[7][1] = 0x30;


        // Initialize Key Code Setting Command
        m_abyGetKeyCodeCommand = new byte[] {
            0x1D, 0x28, 0x4C, 0x02, 0x00, (byte)'0', (byte)'0'
        };

        // Initialize Special Setting Command
        m_abySettingCommand = new byte[][] {
            {0x1B, 'c', '3', 0x00, 0x1B, 'c', 0x34, 0x20},
            {0x1B, 'c', '1', 0x02, 0x1D, 'P', (byte)0xB4, (byte)0xB4},
            {0x1B, 'c', '1', 0x04, 0x1D, 'P', 0x50, 0x48}
        };

        // The setting in time of the offline.
        if ((iPortType != 1) &&
            (iPortType != 3) &&
            (iPortType != 5)) {
            // Port types other than 1, 3 and 5 get these three commands ending in 0x01. The else
            // branch sends the same commands ending in 0x00.
            m_abyOfflineResponseSetting = new byte[] {
                0x1D, 0x28, 0x48, 0x03, 0x00, 0x31, 0x30, 0x01,
                0x1D, 0x28, 0x4A, 0x02, 0x00, 0x01, 0x01,
                0x1D, 0x28, 0x4A, 0x02, 0x00, 0x02, 0x01
            };

        } else {
            m_abyOfflineResponseSetting = new byte[] {
                0x1D, 0x28, 0x48, 0x03, 0x00, 0x31, 0x30, 0x00,
                0x1D, 0x28, 0x4A, 0x02, 0x00, 0x01, 0x00,
                0x1D, 0x28, 0x4A, 0x02, 0x00, 0x02, 0x00
            };
            // Port types 3 and 5 pass through both branches, so they lose 0x2000, 0x4000 and
            // 0x400000.
            m_iOtherFunction &= ~0x2000;
            m_iOtherFunction &= ~0x4000;
        }

        if ((iPortType == 2) ||
            (iPortType == 5) ||
            (iPortType == 3)) {
            m_iOtherFunction &= ~0x400000;
            m_abyMemorySwitch[0][7] = 0x30;
        }

    }

    /**
     * Only the value 1 changes behaviour, in createMemorySwitchCommand. Any other value leaves the
     * per-port switch bytes in place.
     */
    @Override
    protected void setMemorySwitchSetting(int iSetting) {
        // Set memory switch initialization setting
        m_iDefaultMemSwitch = iSetting;
    }

    /** Detail information of printer.
     * @param bFlag   whether the detailed extended status is available
     * */
    @Override
    public void checkDetailInformation(boolean bFlag) {
        // The list is replaced after the superclass call. 69 is kept in both cases, and 65 to 68
        // are added only when detailed status is available.
        super.checkDetailInformation(bFlag);
        if (bFlag) {
            m_abyGSISupportFunction = new byte[] {1, 2, 3,
            65, 66, 67, 68, 69};
        } else {
            m_abyGSISupportFunction = new byte[] {1, 2, 3, 69};
        }
    }

    /** Receipt paper size
     * @param iReceiptPaperSize    receipt paper size to set in the memory switch
     * */
    @Override
    public void setReceiptPaperSize(int iReceiptPaperSize) {
        // Set 'receipt paper size'
        m_iReceiptPaperSize = iReceiptPaperSize;

        // create the settings of printer's 'receipt paper size'
        // which set up this object.
        switch (m_iReceiptPaperSize) {
        // Any size other than 5800 or -1 writes 0x30, including 0 and 8000. decidePrinterSetting
        // later reads 0x30 back as 8000.
        default:
            // set 'memory switch setting' of  printer
            m_abyMemorySwitch[7][5] = 0x30;
            break;
        case 5800:
            // set 'memory switch setting' of  printer
            m_abyMemorySwitch[7][5] = 0x31;
            break;
        case -1:
            // set 'memory switch setting' of  printer
            m_abyMemorySwitch[7][5] = 0x32;
            break;
        }
    }

    /**
     * Check the function that printer per model holds.
     *
     */
    @Override
    protected void checkPrinterFunction() throws JposException {
        // In order to support the some functions, the original model
        // needs the command.

        // Super class's method
        super.checkPrinterFunction();

        // The extended ASB command is replaced only when slip bit 8 or bit 4 is set. Otherwise the
        // value left by the superclass stays.
        if (( m_iSlipFunction & 8) != 0 ||
            ( m_iSlipFunction & 4) != 0) {

            // Change extended ASB Update Command
            m_abyExtASBCommand = new byte[] {
                0x1C  , 0x28  , 0x65, 0x02, 0x00, 0x33, (byte)0xFF
            };

            // If the MICR setter throws, the reverse bit is not registered, and the exception is
            // dropped.
            try {
                if ((m_iSlipFunction & 8) != 0) {
                    // For complete ASB Information, register the MICR select bit
                    m_PrinterStateCapStruct.setExtASB_SelectMICR(0x1000000);

                }
                if ((m_iSlipFunction & 4) != 0) {
                    // For complete ASB Information, register the reverse select bit
                    m_PrinterStateCapStruct.setExtASB_SelectReverse(0x20000000);
                }
            } catch (IllegalParameterException e) {
            }
        }
    }

    /**
     * Create memory switch command.
     *
     * @return Command for setting memory switch
     *
     * @exception JposException The default setting is not supported (111).
     *
     */
    @Override
    protected byte[] createMemorySwitchCommand() throws JposException {
        // Rows 0 and 7 are replaced whole. This discards the per-port byte [0][7] and the paper
        // size byte [7][5]; for example, a 5800 setting written as 0x31 becomes 0x30 here.
        if (m_iDefaultMemSwitch == 1) {
            m_abyMemorySwitch[0] = new byte[] {0x32, 0x32, 0x32, 0x32, 0x32, 0x32, 0x32, 0x30};

            m_abyMemorySwitch[7] = new byte[] {0x30, 0x30, 0x32, 0x32, 0x32, 0x30, 0x32, 0x32};
        }

        byte[] abyMemSwitchCommand = super.createMemorySwitchCommand();

        // An empty command is rejected only for the default setting. Otherwise an empty array is
        // returned to the caller.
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
     * Only 0x31 maps to 5800. Every other byte, including the 0x32 written for size -1, is treated
     * as 8000.
     */
    @Override
    protected void decidePrinterSetting() throws JposException {
        // Receipt paper size of the device from the current memory switch
        if (m_abyCurrentMemorySwitch[7][5] == 0x31) {
            m_iDeviceRecPaperSize = 5800;
        } else {
            m_iDeviceRecPaperSize = 8000;
        }
    }

    /**
     * Initialize ASB information of printer.
     *
     */
    @Override
    protected void initializeASBInformation() {
        // One try covers every setter, so the first setter that throws skips all the ones after
        // it.
        try {
            super.initializeASBInformation();

            m_PrinterStateCapStruct.setASB_Offline(0x8000000);
            m_PrinterStateCapStruct.setASB_Cover(0x20000000);
            m_PrinterStateCapStruct.setASB_PaperFeed(0x40000000);
            m_PrinterStateCapStruct.setASB_WaitOnline(0x10000);
            m_PrinterStateCapStruct.setASB_FeedButton(0x20000);
            m_PrinterStateCapStruct.setASB_Mechanical(0x40000);
            m_PrinterStateCapStruct.setASB_Autocutter(0x80000);
            m_PrinterStateCapStruct.setASB_UnRecoverable(0x200000);
            m_PrinterStateCapStruct.setASB_Automatically(0x400000);

            m_PrinterStateCapStruct.setASB_RecNearEnd(0x100);
            m_PrinterStateCapStruct.setASB_RecEnd(0x400);

            // SlipNearEnd and TOF share the bit 0x2000.
            m_PrinterStateCapStruct.setASB_SlipNearEnd(0x2000);
            m_PrinterStateCapStruct.setASB_TOF(0x2000);
            m_PrinterStateCapStruct.setASB_BOF(0x4000);
            m_PrinterStateCapStruct.setASB_SelectSlip(0x1);
            m_PrinterStateCapStruct.setASB_PrintableSlip(0x2);
            m_PrinterStateCapStruct.setASB_Ejection(0x40);
            m_PrinterStateCapStruct.setASB_WaitInsertion(0x200);
            m_PrinterStateCapStruct.setASB_WaitRemoval(0x800);

        } catch (IllegalParameterException e) {
        }
    }
}
