/*
 * Configures one printer model during device setup: it fills the inherited device-information
 * object, command byte tables, memory-switch rows and status-bit masks, then refines them from the
 * printer's replies. initializeObject sets defaults that depend on the port type and port mode.
 * checkPrinterFunction runs the base check first, then adjusts tables by slip-function flags and
 * sends a customization query whose reply sets the receipt paper size. Query commands are sent and
 * their replies read while holding the lock from m_objResponse.getSynchronizedObject(), and the
 * wait mode is reset before rethrowing on failure. getDeviceInformation reads identity and
 * paper-width properties through GetPHInfomation, while convRealtimeStatusToASB folds realtime
 * status bytes into the shared m_iASB bit set.
 */
package jp.co.calvanor.upos.H6000V.pntr.init;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import jp.co.calvanor.pos.comm.v4_0001.PortControl_USBSerialCompatible;
import jp.co.calvanor.pos.comm.v4_0001.PortHandlerIOStruct;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.init.AbstractPrinterInitialization;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.nv.CheckNVImage;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.core.v1_14_0002.util.GetPHInfomation;
import jp.co.calvanor.uposcommon.trace.TraceWriter;

import jpos.JposConst;
import jpos.JposException;

/**
 * Printer initialization class <br>
 *  <br>
 */
public class H6000V_Initialization extends AbstractPrinterInitialization {

    /**
     * Becomes true only when getDeviceInformation reads a non-empty manufacturer name. From then
     * on getDeviceInformation returns before any query, so a failed manufacturer read makes the
     * next call repeat every property request.
     */
    protected boolean m_bFirstInitialized = false;


    /**
     * Initialize model dependent objects<br>
     * @param iPortType : port type<br>
     */
    @Override
    protected void initializeObject(int iPortType) {

        // Each change to m_objDeviceInfo or m_PrinterStateCapStruct is wrapped in an in/out trace
        // pair at level 2 that names the object by identity hash. Keep both lines when moving a
        // change, including in catch blocks, so the pairs stay balanced.
        TraceWriter.println("m_objDeviceInfo@" +
                Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in",
                2);

        // Supported functions
        m_objDeviceInfo.addOtherFunction(524288);
        m_objDeviceInfo.addOtherFunction(1048576);
        m_objDeviceInfo.addOtherFunction(2097152);
        // Flags 8192 and 16384 are taken back out for port types 1, 3 and 5 below. They are
        // removed again in checkPrinterFunction when offline command execution is enabled.
        m_objDeviceInfo.addOtherFunction(8192);
        m_objDeviceInfo.addOtherFunction(16384);
        m_objDeviceInfo.addOtherFunction(4194304);

        // Slip function
        m_objDeviceInfo.addSlipFunction(1);

        m_objDeviceInfo.addOtherFunction(64);

        // This 0 is replaced by Integer.MIN_VALUE later in this method, so only the later value
        // survives initializeObject.
        m_objDeviceInfo.setDeviceRecPaperSize(0);

        TraceWriter.println("m_objDeviceInfo@" +
                Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out",
                2);

        // Set ASB command
        m_abyASBCommand = new byte[]
        {
            0x1d, 0x28, 0x42, 0x07, 0x00, 0x61, 0x31, 0x2c, 0x33, 0x2d, 0x46, 0x37,
            0x1d, 0x61, (byte) 0xff
        };

        // Set GS I support function
        m_abyGSISupportFunction = new byte[]
        {
            0x01, 0x03, 0x21, 0x45
        };

        // Set get customize value command
        m_abyCustmizeValueCommand = new byte[]
        {
            0x1d, 0x28, 0x45, 0x02, 0x00, 0x06, 0x00
        };

        // Set function of customize value
        m_abyCustmizeValueSupportFunction = new byte[]
        {
            0x0c,
        };

        // DLE-EOT support function list
        m_abyDLEEOTSupportFunction = new byte[][]
        {
            {0x00, 0x01},
            {0x01},
            {0x02},
            {0x03},
            {0x04},
            {0x05},
            new byte[] {},   // not supported
            new byte[] {},   // not supported
        };

        // Set get memory switch setting command
        m_abyGetMemSWCommand = new byte[]
        {
             0x1d, 0x28, 0x45, 0x02, 0x00, 0x04, 0x00
        };

        // Set support number
        m_abyMemSWSupportNo = new byte[]
        {
             1, 8
        };

        // Set memory switch bind
        m_abyMemorySwitch[0][7] = 0x31;
        // Only these three cells are bound here. setColorSetting later writes row 7 column 4, and
        // createMemorySwitchCommand replaces rows 0 and 7 outright when the default memory switch
        // setting is 1, discarding these values.
        m_abyMemorySwitch[7][0] = 0x30;
        m_abyMemorySwitch[7][1] = 0x30;

        // Set get key code command
        m_abyGetKeyCodeCommand = new byte[]
        {
             0x1d, 0x28, 0x4c, 0x04, 0x00, 0x30, 0x40, 0x4b, 0x43
        };

        // Commands for initializing settings
        m_abySettingCommand = new byte[][]
        {
            // Register font
            { 0x1b, 0x63, 0x33, 0x00, 0x1b, 0x63, 0x34, 0x20 },
            // Register endorsement font
            { 0x1b, 0x63, 0x31, 0x02, 0x1d, 0x50, (byte)0xb4, (byte)0xb4 },
            { 0x1b, 0x63, 0x31, 0x04, 0x1d, 0x50, 0x50, 0x48 },
            // Alternative
            {},
            // Set page format
            { 0x1d, 0x28, 0x48, 0x02, 0x00, 0x40, 0x01 },
        };

        // The instanceof test guards the cast. Any other port control, or endorse font mode off,
        // leaves slot 3 as the empty array.
        if(        m_objPortControl instanceof PortControl_USBSerialCompatible
                && ((PortControl_USBSerialCompatible)m_objPortControl).getEndorseFontMode())
        {// for slip
            // Slot 3 may be overwritten again in checkPrinterFunction when slip function 2 is
            // present, so that value wins over this one.
            m_abySettingCommand[3] = new byte[]
            {
                0x1b, 0x63, 0x31, 0x40, 0x1d, 0x50, 0x50, 0x48
            };
        }

        // Offline response setting depends on port type
        if(    iPortType == 1
            || iPortType == 3
            || iPortType == 5)
        {
            m_abyOfflineResponseSetting = new byte[]
            {
                0x1d, 0x28, 0x48, 0x03, 0x00, 0x31, 0x30, 0x00,
                0x1d, 0x28, 0x4a, 0x02, 0x00, 0x01, 0x00,
                0x1d, 0x28, 0x4a, 0x02, 0x00, 0x02, 0x00,
            };

            TraceWriter.println("m_objDeviceInfo@" +
                    Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in",
                    2);

            m_objDeviceInfo.removeOtherFunction(8192);
            m_objDeviceInfo.removeOtherFunction(16384);

            TraceWriter.println("m_objDeviceInfo@" +
                    Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out",
                    2);
        }
        else
        {
            m_abyOfflineResponseSetting = new byte[]
            {
                0x1d, 0x28, 0x48, 0x03, 0x00, 0x31, 0x30, 0x01,
                0x1d, 0x28, 0x4a, 0x02, 0x00, 0x01, 0x01,
                0x1d, 0x28, 0x4a, 0x02, 0x00, 0x02, 0x01,
            };
        }

        TraceWriter.println("m_objDeviceInfo@" +
                Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in",
                2);

        // Leaves the receipt paper size at Integer.MIN_VALUE until one of three things replaces
        // it: checkPrinterFunction recognizes a paper code, getDeviceInformation sets 8000 or
        // 5800, or setRealtimePaperWidth matches a width.
        m_objDeviceInfo.setDeviceRecPaperSize(Integer.MIN_VALUE);

        TraceWriter.println("m_objDeviceInfo@" +
                Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out",
                2);

        // Both flags are only set here; the base class decides what they change.
        m_bCheckEPSONDevice = true;     // Check EPSON device or not
        m_bCheckDeviceStrict = true;        // Support strict check device
    }


    /***************************************************************************
     * Memory Switch<br>
     ***************************************************************************
     */
    /**
     * Set memory switch<br>
     * @param iSetting : Memory switch setting value<br>
     */
    @Override
    protected void setMemorySwitchSetting(int iSetting)
    {

        // Memory switch setting value
        m_objSetting.setDefaultMemSwitch(iSetting);
    }


    /**
     * Check detail information <br>
     * Select GS I support function by flag<br>
     *  <br>
     */
    @Override
    public void checkDetailInformation(boolean bFlag) {

        super.checkDetailInformation(bFlag);
        if (bFlag) {
            m_abyGSISupportFunction = new byte[]
            {
                0x01, 0x03, 0x21, 0x41, 0x42, 0x43, 0x44, 0x45
            };
        }
        else {
            m_abyGSISupportFunction = new byte[]
            {
                0x01, 0x03, 0x21, 0x45
            };
        }
    }


    /**
     * Set color setting<br>
     * @param iColorSetting : Color setting<br>
     */
    @Override
    protected void setColorSetting(int iColorSetting)
    {
         // Maintain color setting value

        m_objSetting.setColorSetting(iColorSetting);

        // Set color setting code
        switch (iColorSetting)
        {
            // Only row 7 column 4 is written: 1 gives 0x30, 3 gives 0x31, and -1 or any other
            // value gives 0x32. decidePrinterSetting reads the same position back from the
            // device's switches, where for example 0x31 becomes device color 3.
            case -1 :
                m_abyMemorySwitch[7][4] = 0x32;
                break;
            case 1 :
                m_abyMemorySwitch[7][4] = 0x30;
                break;
            case 3 :
                m_abyMemorySwitch[7][4] = 0x31;
                break;
            default :
                m_abyMemorySwitch[7][4] = 0x32;
                break;
        }
    }

    /**
     * set receipt size<br>
     * @param iReceiptPaperSize : currently set paper size<br>
     */
    @Override
    protected void setReceiptPaperSize(final int iReceiptPaperSize) {
        m_objSetting.setReceiptPaperSize(iReceiptPaperSize);
    }


    /**
     * Check printer function <br>
     *  <br>
     */
    @Override
    protected void checkPrinterFunction() throws JposException{

        // The base check runs first so that the slip-function flags tested below reflect what it
        // found.
        super.checkPrinterFunction();

        TraceWriter.println("m_objDeviceInfo@" +
                Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in",
                2);

        // With slip function 2, three tables change. DLE-EOT entry 6, empty since
        // initializeObject, gets a value. The font registration's last byte changes from 0x20 to
        // 0xa0. Slot 3 receives its own command, replacing any endorse-font command from
        // initializeObject.
        if (m_objDeviceInfo.checkSlipFunction(2)) {
            // Change DLE-EOT support function
            m_abyDLEEOTSupportFunction[6] = new byte[] {0x06};

            // Register font
            m_abySettingCommand[0] = new byte[]
            { 0x1b, 0x63, 0x33, 0x00, 0x1b, 0x63, 0x34, (byte)0xa0 };

            m_abySettingCommand[3] = new byte[] { 0x1b, 0x63, 0x31, 0x08, 0x1d, 0x50, 0x50, 0x48 };

            // An IllegalParameterException from any setter skips the setters after it and is only
            // traced; the method then continues.
            try {
                TraceWriter.println("m_PrinterStateCapStruct@" +
                        Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - in",
                        2);

                m_PrinterStateCapStruct.setASB_SelectVali(4);
                m_PrinterStateCapStruct.setASB_PrintableVali(8);

                m_PrinterStateCapStruct.setASB_Vali(32);

                TraceWriter.println("m_PrinterStateCapStruct@" +
                        Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - out",
                        2);
            } catch (IllegalParameterException e) {
                TraceWriter.println("m_PrinterStateCapStruct@" +
                        Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - out",
                        2);
            }
        }

        TraceWriter.println("m_objDeviceInfo@" +
                Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out",
                2);

        TraceWriter.println("m_objDeviceInfo@" +
                Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in",
                2);

        // Functions 8 and 4 share one extended ASB command. Each then registers only its own mask,
        // so a device with both gets both.
        if (m_objDeviceInfo.checkSlipFunction(8) ||
                m_objDeviceInfo.checkSlipFunction(4)) {

            m_abyExtASBCommand = new byte[]
            {
                0x1c, 0x28, 0x65, 0x02, 0x00, 0x33, (byte)0xff
            };

            try {

                if (m_objDeviceInfo.checkSlipFunction(8)) {
                    TraceWriter.println("m_PrinterStateCapStruct@" +
                            Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - in",
                            2);

                    m_PrinterStateCapStruct.setExtASB_SelectMICR(16777216);

                    TraceWriter.println("m_PrinterStateCapStruct@" +
                            Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - out",
                            2);
                }
                if (m_objDeviceInfo.checkSlipFunction(4)) {
                    TraceWriter.println("m_PrinterStateCapStruct@" +
                            Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - in",
                            2);

                    m_PrinterStateCapStruct.setExtASB_SelectReverse(536870912);

                    TraceWriter.println("m_PrinterStateCapStruct@" +
                            Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - out",
                            2);
                }
            } catch (IllegalParameterException e) {
                TraceWriter.println("m_PrinterStateCapStruct@" +
                        Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - out",
                        2);
            }
        }

        TraceWriter.println("m_objDeviceInfo@" +
                Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out",
                2);
        // Customization value query; its reply byte at index 4 carries the paper code read below.
        byte[] abyCustomizationCommand =
        new byte[]{
                (byte)0x1D, (byte)0x28, (byte)0x45, (byte)0x02, (byte)0x00, (byte)0x06,
                (byte)0x03
        };

        byte[] abyResponseData = null;

        TraceWriter.println("m_objResponse.get()@" +
                Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - in",
                2);

        // Holding this lock keeps the wait-mode set, the send and the wait together, so another
        // user of the same response object cannot consume this reply. On a send or wait failure
        // the mode is reset before rethrowing.
        synchronized(m_objResponse.getSynchronizedObject()){

            try{
                // Initialize response control
                m_objResponse.setWaitResponseMode(7);

                // Execute Command
                outputData(abyCustomizationCommand, true);

                // Receive response data
                abyResponseData =
                    m_objResponse.waitResponse(7, m_lTimeout);

            } catch(JposException jex){
                m_objResponse.resetWaitResponseMode();

                TraceWriter.println("m_objResponse.get()@" +
                        Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out",
                        2);

                throw jex;
            }

            // No response
            if(abyResponseData == null){

                TraceWriter.println("m_objResponse.get()@" +
                        Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out",
                        2);

                // A null reply means nothing arrived within m_lTimeout and is reported as a JPOS
                // timeout; leaving the block releases the lock.
                throw new JposException(JposConst.JPOS_E_TIMEOUT, 0, "Could not complete processing within the given amount of time.");
            }

            // The paper code is taken from byte 4 of the reply. 0x36 maps to 80 mm and 0x32 to 58
            // mm. Any other byte keeps the current device value unchanged.
            byte byPaperSizeValue = abyResponseData[4];
            int iDeviceRecPaperSize = m_objDeviceInfo.getDeviceRecPaperSize();

            if(byPaperSizeValue == 0x36){
                iDeviceRecPaperSize = 80;
            }
            else if(byPaperSizeValue == 0x32){
                iDeviceRecPaperSize = 58;
            }

            // Scales the millimetre value by 100 to match the units used elsewhere here: 0x36
            // gives 80, then 8000, and 0x32 gives 58, then 5800. Any other code keeps the current
            // value, which may still be Integer.MIN_VALUE from initializeObject.
            if(byPaperSizeValue == 0x36 || byPaperSizeValue == 0x32){
                iDeviceRecPaperSize = iDeviceRecPaperSize*100;
            }
            TraceWriter.println("m_objDeviceInfo@" +
                    Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in",
                    2);

            // After this, the raw code byte is stored under TM.CustomValue.3, the same property
            // getDeviceInformation reads for paper width.
            m_objDeviceInfo.setDeviceRecPaperSize(iDeviceRecPaperSize);

            TraceWriter.println("m_objDeviceInfo@" +
                    Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out",
                    2);

            // Store the acquired value
            GetPHInfomation.setDeviceInformation("TM.CustomValue.3", Integer.valueOf(byPaperSizeValue), 1611071502, m_objPortControl);
        }

        TraceWriter.println("m_objResponse.get()@" +
                Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out",
                2);

        // When offline command execution is enabled, the same extended ASB command is used and the
        // offline masks are registered. The offline response setting and flag removal of port
        // types 1, 3 and 5 are then applied whatever the port type.
        if(m_bOfflineCommandExecuteFunction){

            m_abyExtASBCommand = new byte[]
            {
                0x1c, 0x28, 0x65, 0x02, 0x00, 0x33, (byte)0xff
            };

            try {
                TraceWriter.println("m_PrinterStateCapStruct@" +
                        Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - in",
                        2);

                m_PrinterStateCapStruct.setExtASB_RecOffline(67108864);
                m_PrinterStateCapStruct.setExtASB_SlpOffline(134217728);
                m_PrinterStateCapStruct.setExtASB_OfflineExecute(268435456);

                TraceWriter.println("m_PrinterStateCapStruct@" +
                        Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - out",
                        2);
            } catch (IllegalParameterException e) {
                TraceWriter.println("m_PrinterStateCapStruct@" +
                        Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - out",
                        2);
            }

            m_abyOfflineResponseSetting = new byte[]
            {
                0x1d, 0x28, 0x48, 0x03, 0x00, 0x31, 0x30, 0x00,
                0x1d, 0x28, 0x4a, 0x02, 0x00, 0x01, 0x00,
                0x1d, 0x28, 0x4a, 0x02, 0x00, 0x02, 0x00,
            };

            TraceWriter.println("m_objDeviceInfo@" +
                    Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in",
                    2);

            m_objDeviceInfo.removeOtherFunction(8192);
            m_objDeviceInfo.removeOtherFunction(16384);

            TraceWriter.println("m_objDeviceInfo@" +
                    Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out",
                    2);
        }

        // Runs whether the flag is true or false, so the state structure always receives the
        // current value.
        m_PrinterStateCapStruct.setOfflineCommandExecuteFunction(m_bOfflineCommandExecuteFunction);
    }


    /**
     * Memory switch setting command (super method) <br>
     * @return Send command<br>
     *  <br>
     */
    @Override
    protected byte[] createMemorySwitchCommand() throws JposException{

        // Setting 1 swaps in complete rows 0 and 7 before the base builds the command. The bound
        // cells from initializeObject and the color cell from setColorSetting then no longer
        // apply; that cell becomes 0x30.
        if (m_objInitializeSetting.getDefaultMemSwitch() == 1) {


            m_abyMemorySwitch[0] = new byte[] {0x32,0x32,0x32,0x32,0x32,0x32,0x32,0x30};
            m_abyMemorySwitch[7] = new byte[] {0x30,0x30,0x32,0x32,0x30,0x30,0x32,0x32};
        }

        byte[] abyMemSwitchCommand = super.createMemorySwitchCommand();

        // Only setting 1 treats an empty command as a failure; for other settings an empty array
        // is returned to the caller.
        if (m_objInitializeSetting.getDefaultMemSwitch() == 1 &&
                abyMemSwitchCommand.length == 0) {

            throw new JposException(JposConst.JPOS_E_FAILURE, 0, "The setting is not supported.");
        }

        return abyMemSwitchCommand;
    }



    /**
     * Decide color setting from the current memory switch<br>
     */
    @Override
    protected void decidePrinterSetting() throws JposException{

        // Reads the switches held in device information, not m_abyMemorySwitch, which is the table
        // setColorSetting writes.
        byte[][] abyCurrentMemorySwitch = m_objDeviceInfo.getMemorySwitch();
        TraceWriter.println("m_objDeviceInfo@" +
                Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in",
                2);


        // 0x31 gives 1 | 2 = 3 and 0x30 gives 1. Any other byte, including the 0x32 that
        // setColorSetting writes for the default case, leaves the device color setting unchanged.
        if (abyCurrentMemorySwitch[7][4] == 0x31) {
            int iDeviceColorSetting = 1;
            iDeviceColorSetting = iDeviceColorSetting
                                  | 2;
            m_objDeviceInfo.setDeviceColorSetting(iDeviceColorSetting);
        }
        else if (abyCurrentMemorySwitch[7][4] == 0x30) {
            m_objDeviceInfo.setDeviceColorSetting(1);
        }
        TraceWriter.println("m_objDeviceInfo@" +
                Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out",
                2);

    }


    /****************************************************************************
     * DLE EOT response<br>
     ****************************************************************************
     */
    /**
     * Status from realtime data to ASB  <br>
     * @param iFunctionType : function type<br>
     * @param iOptionCommand Option command<br>
     * @param bData : data<br>
     *  <br>
     */
    @Override
    protected void convRealtimeStatusToASB(int iFunctionType, int iOptionCommand, byte bData) {

        // Each handled case sets or clears specific m_iASB bits from bData, and all other bits
        // keep their previous state. Types not listed go to the base class.
        switch(iFunctionType)
        {
            // Type 4: data bit 0x08 drives ASB 0x100 and bit 0x40 drives 0x400, the values
            // registered as receipt near-end and end in initializeASBInformation. For example
            // bData 0x48 sets both, while 0x08 sets 0x100 and clears 0x400.
            case 4 :
                if( (bData & 0x08) != 0)
                {
                    m_iASB |= 0x100;
                }
                else
                {
                    m_iASB &= ~0x100;
                }

                if( (bData & 0x40) != 0)
                {
                    m_iASB |= 0x400;
                }
                else
                {
                    m_iASB &= ~0x400;
                }
                break;
            // Type 6: data bit 0x04 drives ASB 0x04 and bit 0x40 drives ASB 0x20.
            case 6 :
                if( (bData & 0x04) != 0)
                {
                    m_iASB |= 0x04;
                }
                else
                {
                    m_iASB &= ~0x04;
                }

                if( (bData & 0x40) != 0)
                {
                    m_iASB |= 0x20;
                }
                else
                {
                    m_iASB &= ~0x20;
                }
                break;
            // Type 8 acts only for option 0x02. Either data bit 0x20 or 0x40 sets ASB 0x20,
            // otherwise it is cleared; other options leave m_iASB as it was.
            case 8 :
                if(iOptionCommand == 0x02)
                {
                    m_iASB &= ~0x20;

                    if( (bData & 0x60) != 0)
                    {
                        m_iASB |= 0x20;
                    }
                    else
                    {
                        m_iASB &= ~0x20;
                    }
                }
                break;
            // Type 0 acts only for option 0x01. Data bit 0x08 drives ASB 0x40, the same value
            // registered for ejection in initializeASBInformation.
            case 0 :
                if(iOptionCommand == 0x01)
                {
                    if( (bData & 0x08) != 0)
                    {
                        m_iASB |= 0x40;
                    }
                    else
                    {
                        m_iASB &= ~0x40;
                    }
                }
                break;
            default :
                super.convRealtimeStatusToASB(iFunctionType, iOptionCommand, bData);
                break;
        }

    }


    /***************************************************************************
     * ASB response<br>
     ***************************************************************************
     */
    /**
     * Initialize ASB status<br>
     *  <br>
     */
    @Override
    protected void initializeASBInformation() {

        // Each setter may throw IllegalParameterException. The first one that does skips all
        // setters after it, and the exception is only traced.
        try {
            TraceWriter.println("m_PrinterStateCapStruct@" +
                    Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - in",
                    2);

            m_PrinterStateCapStruct.setASB_Offline(0x08000000);

            m_PrinterStateCapStruct.setASB_Cover(0x20000000);
            m_PrinterStateCapStruct.setASB_PaperFeed(0x40000000);
            m_PrinterStateCapStruct.setASB_WaitOnline(0x00010000);
            m_PrinterStateCapStruct.setASB_FeedButton(0x00020000);
            m_PrinterStateCapStruct.setASB_Mechanical(0x00040000);

            m_PrinterStateCapStruct.setASB_Autocutter(0x00080000);
            m_PrinterStateCapStruct.setASB_UnRecoverable(0x00200000);
            m_PrinterStateCapStruct.setASB_Automatically(0x00400000);

            // Receipt near-end 0x100 and end 0x400 are the bits convRealtimeStatusToASB sets for
            // function type 4.
            m_PrinterStateCapStruct.setASB_RecNearEnd(0x00000100);
            m_PrinterStateCapStruct.setASB_RecEnd(0x00000400);

            m_PrinterStateCapStruct.setASB_SlipNearEnd(0x00002000);      //Slip Paper Near End
            m_PrinterStateCapStruct.setASB_TOF(0x00002000);          //TOF detection

            m_PrinterStateCapStruct.setASB_BOF(0x00004000);        //BOF detection

            m_PrinterStateCapStruct.setASB_SelectSlip(1);
            m_PrinterStateCapStruct.setASB_PrintableSlip(0x02);
            m_PrinterStateCapStruct.setASB_Ejection(64);

            m_PrinterStateCapStruct.setASB_WaitInsertion(0x00000200);

            m_PrinterStateCapStruct.setASB_WaitRemoval(0x00000800);
            TraceWriter.println("m_PrinterStateCapStruct@" +
                    Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - out",
                    2);

        } catch (IllegalParameterException e) {
            TraceWriter.println("m_PrinterStateCapStruct@" +
                    Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - out",
                    2);
        }

    }


    /**
     * Check NV image setting<br>
     * Reads the key codes, sends the NV image setting if needed and checks again<br>
     * @throws JposException<br>
     *  <br>
     */
    @Override
    protected void checkNVImageSetting() throws JposException{

        String strLogicalName = m_objInitializeSetting.getLogicalName();

        // Both are needed: the logical name goes to CheckNVImage and the command reads the key
        // codes. Either one missing ends the method without sending anything.
        if (strLogicalName == null || strLogicalName.length() == 0 ||
            m_abyGetKeyCodeCommand == null || m_abyGetKeyCodeCommand.length == 0) {

            return;
        }

        byte[] abyACK = new byte[]{0x06}; //ACK
        // iCount counts passes that reached the send step. lTimeout is extra wait added to
        // m_lTimeout, and it is zero for the first read.
        int iCount = 0;
        long lTimeout = 0; //Time initialization
        byte[] abyResponseData = null;

        // Each pass reads all key-code blocks, asks CheckNVImage for a setting command and sends
        // it if one is returned. The loop ends when no setting is needed or after the second send,
        // so there are at most two reads and two sends.
        while (true) {

            ByteArrayOutputStream baos = new ByteArrayOutputStream();

            TraceWriter.println("m_objResponse.get()@" +
                    Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - in",
                    2);

            // Response control
            synchronized(m_objResponse.getSynchronizedObject()){

                // Complete process flag
                boolean bFinish = false;

                try{
                    // Initialize response control
                    m_objResponse.setWaitResponseMode(7);

                    // Execute Command
                    outputData(m_abyGetKeyCodeCommand, true, 30000, true);

                } catch(JposException jex){
                    m_objResponse.resetWaitResponseMode();

                    TraceWriter.println("m_objResponse.get()@" +
                            Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out",
                            2);

                    throw jex;
                }

                // Blocks are read until one has 0x40 at index 2. A reply must be at least 4 bytes
                // long with an even count beyond those 4, otherwise it is reported as a timeout.
                // Bytes from index 3 up to but not including the last are kept: a 10-byte block
                // adds 6 bytes. Every block, the last included, is acknowledged with one ACK byte.
                do{

                    // Receive response data
                    abyResponseData =
                        m_objResponse.waitResponse(
                                7,
                                lTimeout + m_lTimeout);

                    // No response or invalid length
                    if(abyResponseData == null || abyResponseData.length < 4 ||
                            (abyResponseData.length-4) % 2 != 0) {

                        TraceWriter.println("m_objResponse.get()@" +
                                Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out",
                                2);

                        throw new JposException(JposConst.JPOS_E_TIMEOUT, 0,
                                "Could not complete processing within the given amount of time.");
                    }

                    //Only the data part is stored in baos.
                    baos.write(abyResponseData, 3, abyResponseData.length -4);

                    //Last block received
                    if (abyResponseData[2] == (byte)0x40) {
                        bFinish = true;
                    }

                    //Send ACK
                    m_objResponse.setWaitResponseMode(7);
                    // The wait mode is set again before each ACK. A failed ACK resets it and
                    // rethrows, which also releases the lock.
                    try {
                        outputData(abyACK, false, -1, true);

                    }
                    catch(JposException e) {
                        m_objResponse.resetWaitResponseMode();

                        TraceWriter.println("m_objResponse.get()@" +
                                Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out",
                                2);
                        throw e;
                    }

                }while (!bFinish);

                // Reset once, after the last block is acknowledged and before the lock is
                // released.
                m_objResponse.resetWaitResponseMode();
            }

            TraceWriter.println("m_objResponse.get()@" +
                    Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out",
                    2);

            CheckNVImage objCheckNVImage = new CheckNVImage();

            // The collected key-code bytes and the NV level from the initialize setting decide the
            // command; null or empty means no change is needed.
            byte[] abySettingCommand = objCheckNVImage.getNVImageSetting(
                strLogicalName, baos.toByteArray(), m_objInitializeSetting.getNVLevel());

            // No setting required
            if(abySettingCommand == null || abySettingCommand.length == 0) {
                break;
            }

            // Send the setting and check again
            if( iCount < 2 ) {
                outputData(abySettingCommand, true, 30000, true);
                // Extra wait for the next read, scaled by command length: 1000 bytes with
                // m_fBaseTime 2.0 gives 2000 + 270000 = 272000 added to m_lTimeout. The product is
                // cast to int before the addition.
                lTimeout = (int) (abySettingCommand.length * m_fBaseTime) + 270000L;
            }

            iCount++;

            // Stops after the second send without reading the key codes again.
            if (iCount == 2) {
                break;
            }
        }
    }

    /**
     * Get the device information and set it<br>
     */
    @Override
    protected void getDeviceInformation() {

        // NUL string
        String strNull = new String("\0");

        // Character code depends on OS
        String CharacterCode = null;
        String OperatingSystem = null;
        OperatingSystem = System.getProperty("os.name");
        // On Windows the strings are decoded as UTF-16LE, elsewhere with the file.encoding system
        // property.
        if( OperatingSystem.startsWith("Windows") ){
            CharacterCode = "UTF-16LE";
        }
        else{
            CharacterCode = System.getProperty("file.encoding");
        }

        // Data set for response process
        PortHandlerIOStruct phis = null;
        int iRecvDataLen = 0;

        // ByteLength of NUL
        int iNulllength = 1;
        // iNulllength is the byte length of one NUL in that encoding, 1 for UTF-8 and 2 for
        // UTF-16LE, and it is cut from the end of every string reply. If the encoding is rejected
        // it stays 1.
        try{
            iNulllength = strNull.getBytes(CharacterCode).length;
        }
        catch(Exception e){}

        // The encoding is worked out before this check, but no property is queried once
        // m_bFirstInitialized is true.
        if (m_bFirstInitialized) { // Only once
            return;
        }

        // XXX Get the language XXX
        phis = GetPHInfomation.getDeviceInformation(
            "TM.PrinterID.69",
            1074200587,
            m_objPortControl);                 // POSPort

        // Any exception while decoding, such as a reply shorter than the NUL length giving a
        // negative length, is swallowed, and the language is then not analysed.
        try{
            // XXX Reconstruction buffer XXX
            String strCheckChars = new String(phis.getRecvData(), 0,
                phis.getRecvByte() - iNulllength, CharacterCode);

            if(strCheckChars.length() >= 1){

                analyzeLanguage(strCheckChars);
            }
        }catch(Exception e){
            //Failed in reading
        }

        //XXX Get the paper width XXX
        phis = GetPHInfomation.getDeviceInformation(
            "TM.CustomValue.3",
            1074200586,
            m_objPortControl);                                // POSPort

        // Initialize because it might not be able to get it
        TraceWriter.println("m_objDeviceInfo@" +
                Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in",
                2);

        // 8000 is set before reading, so an unreadable width still leaves a value. Only a reply
        // starting with '2' changes it to 5800.
        m_objDeviceInfo.setDeviceRecPaperSize(8000);

        TraceWriter.println("m_objDeviceInfo@" +
                Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out",
                2);

        String strPaperSize = "";
        try{
            strPaperSize = new String(phis.getRecvData(), 0,
                phis.getRecvByte() - iNulllength, CharacterCode);
        }catch(Exception e){
            //Failed in reading
        }

        // An empty string, from an empty reply or a failed decode, clears
        // m_bSuccessDeviceInformatino. A non-empty reply not starting with '2' keeps 8000 and
        // leaves the flag alone.
        if( strPaperSize.length() >= 1)
        {
            if( strPaperSize.charAt(0) == '2' )
            {

                TraceWriter.println("m_objDeviceInfo@" +
                        Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in",
                        2);

                m_objDeviceInfo.setDeviceRecPaperSize(5800);

                TraceWriter.println("m_objDeviceInfo@" +
                        Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out",
                        2);

            }
        }
        else
        {
            m_bSuccessDeviceInformatino = false;
        }


        //XXX Get the device type XXX
        phis = GetPHInfomation.getDeviceInformation(
            "TM.PrinterID.33",
            1074200585,
            m_objPortControl);                                // POSPort

        // Type info needs more than two bytes of reply. Only bytes 0 and 1 are used,
        // little-endian: 0x34 then 0x12 gives 0x1234.
        iRecvDataLen = phis.getRecvByte();                            // Get receive data length
        byte[] abyRecvBuffer = phis.getRecvData();                        // Get receive data buffer

        //Check a body
        if(iRecvDataLen > 2){

            long lTypeInfo = (abyRecvBuffer[0] & 0xff) | ((abyRecvBuffer[1] & 0xff) << 8);

            TraceWriter.println("m_objDeviceInfo@" +
                    Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in",
                    2);

            m_objDeviceInfo.setTypeInfo(lTypeInfo);

            TraceWriter.println("m_objDeviceInfo@" +
                    Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out",
                    2);

            checkTypeInfo(lTypeInfo);
        }

        //XXX Get TypeID XXX
        phis = GetPHInfomation.getDeviceInformation(
            "TM.PrinterID.2",
            1074200586,
            m_objPortControl);                                // POSPort

        iRecvDataLen = phis.getRecvByte();                            // Get receive data length
        abyRecvBuffer = phis.getRecvData();                        // Get receive data buffer

        //Check a body
        if(iRecvDataLen == 4){

            // TypeID is read only from a reply of exactly four bytes, copied and read as a
            // little-endian int: 01 00 00 00 gives 1.
            byte[] baOffset = new byte[iRecvDataLen];
            System.arraycopy(abyRecvBuffer, 0, baOffset, 0, iRecvDataLen);

            //Byte array to int
            ByteBuffer bb = ByteBuffer.allocate(baOffset.length);

            bb.order(ByteOrder.LITTLE_ENDIAN);

            bb.put(baOffset);

            TraceWriter.println("m_objDeviceInfo@" +
                    Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in",
                    2);

            m_objDeviceInfo.setTypeID(bb.getInt(0));

            TraceWriter.println("m_objDeviceInfo@" +
                    Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out",
                    2);
        }

        //XXX Get the manufacturer XXX
        phis = GetPHInfomation.getDeviceInformation(
            "TM.PrinterID.66",             // PropertyName : manufacturer
            1074200587,
            m_objPortControl);                 // POSPort

        try{
            // XXX Reconstruction buffer XXX
            String strManufacturerName = new String(phis.getRecvData(), 0,
                phis.getRecvByte() - iNulllength, CharacterCode);

            if(strManufacturerName.length() >= 1){

                TraceWriter.println("m_objDeviceInfo@" +
                        Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in",
                        2);

                m_objDeviceInfo.setManufacturerName(strManufacturerName);

                TraceWriter.println("m_objDeviceInfo@" +
                        Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out",
                        2);

                // Only a non-empty manufacturer name marks the instance initialized; the serial
                // number and later reads do not affect this flag.
                m_bFirstInitialized = true;
            }
        }catch(Exception ex){
            TraceWriter.println("m_objDeviceInfo@" +
                    Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out",
                    2);
        }


        //XXX Get the serial number XXX
        phis = GetPHInfomation.getDeviceInformation(
            "TM.PrinterID.68",             // PropertyName : serial number
            1074200587,
            m_objPortControl);                 // POSPort

        try{
            // XXX Reconstruction buffer XXX
            String strSerialNo = new String(phis.getRecvData(), 0,
                phis.getRecvByte() - iNulllength, CharacterCode);

            if(strSerialNo.length() >= 1){

                TraceWriter.println("m_objDeviceInfo@" +
                        Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in",
                        2);

                m_objDeviceInfo.setSerialNo(strSerialNo);

                TraceWriter.println("m_objDeviceInfo@" +
                        Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out",
                        2);
            }
        }catch(Exception ex){
            TraceWriter.println("m_objDeviceInfo@" +
                    Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out",
                    2);
        }

        // Firmware version and model name are read only when the detail-information check is off.
        if(!m_objInitializeSetting.getCheckDetailInfo()){

            //XXX Get the firmware version XXX
            phis = GetPHInfomation.getDeviceInformation(
                "TM.PrinterID.65",                         // PropertyName : version
                1074200587,
                m_objPortControl);                 // POSPort

            try{
                // XXX Reconstruction buffer XXX
                String strFirmVersion = new String(phis.getRecvData(), 0,
                    phis.getRecvByte() - iNulllength, CharacterCode);

                if(strFirmVersion.length() >= 1){

                    TraceWriter.println("m_objDeviceInfo@" +
                            Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in",
                            2);

                    m_objDeviceInfo.setFirmVersion(strFirmVersion);

                    TraceWriter.println("m_objDeviceInfo@" +
                            Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out",
                            2);
                }
            }catch(Exception ex){
                TraceWriter.println("m_objDeviceInfo@" +
                        Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out",
                        2);
            }

            //XXX Get the model name XXX
            phis = GetPHInfomation.getDeviceInformation(
                "TM.PrinterID.67",             // PropertyName : model name
                1074200587,
                m_objPortControl);                 // POSPort

            try{
                // XXX Reconstruction buffer XXX
                String strDeviceName = new String(phis.getRecvData(), 0,
                    phis.getRecvByte() - iNulllength, CharacterCode);

                if(strDeviceName.length() >= 1){

                    TraceWriter.println("m_objDeviceInfo@" +
                            Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in",
                            2);

                    m_objDeviceInfo.setDeviceName(strDeviceName);

                    TraceWriter.println("m_objDeviceInfo@" +
                            Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out",
                            2);
                }
            }catch(Exception ex){
                TraceWriter.println("m_objDeviceInfo@" +
                        Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out",
                        2);
            }
        }

    }

    /**
     * Set available paper width<br>
     * @param strPaperWidth : paper width<br>
     */
    @Override
    protected void setRealtimePaperWidth(String strPaperWidth) {

        // XXX Collation with paper size XXX
        TraceWriter.println("m_objDeviceInfo@" +
                Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in",
                2);

        // Widths 360 and 512 map to 5800 and 8000, and any other number leaves the size unchanged.
        // A non-numeric string makes Integer.parseInt throw NumberFormatException, which is not
        // caught here.
        switch(Integer.parseInt(strPaperWidth)) {
            case 360 :
                // paper size : 58mm
                m_objDeviceInfo.setDeviceRecPaperSize(5800);
                break;
            case 512 :
                // paper size : 80mm
                m_objDeviceInfo.setDeviceRecPaperSize(8000);
                break;
            default :
                break;
        }

        TraceWriter.println("m_objDeviceInfo@" +
                Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out",
                2);

    }

}
