/*
 * Sets up a printer service on top of H5000IIService by overriding its setup hooks. Each override
 * calls the parent version first where one is called, then replaces selected values: capability
 * and page-mode properties for station index 1, the printer settings and the device-setting copy
 * taken from them, the maximum page height for index 1, and the barcode code lists for indexes 0
 * and 1. Because the parent call runs first, the values written here win over the inherited ones.
 */
package jp.co.calvanor.upos.pntr;

import java.awt.Dimension;
import java.awt.Rectangle;

import jp.co.calvanor.upos.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.pntr.prop.PrinterCommonProperties;

import jpos.JposException;

public class H5200Service extends H5000IIService implements UPOSPOSPrinterConst {

    /**
     * The parent constructor runs first, so the two description strings assigned here replace
     * whatever it set.
     */
    public H5200Service(){
        super();
        m_strDeviceServiceDescription = "TM-H5200 Printer JavaPOS Service Driver, " +
                                         "Copyright(c) Example Devices Corporation 2000-2004";
        m_strPhysicalDeviceDescription = "Example Devices TM-H5200 Printer";
    }

    //////////////////////////////////////////////////////////////////
    // This method initializes the slip printing release properties //
    //////////////////////////////////////////////////////////////////
    protected void initializeSlipProperties() {
        // The parent values are applied first, so the setters below override them for index 1
        // only.
        super.initializeSlipProperties();
        PrinterCommonProperties objProperties = (PrinterCommonProperties) m_objProperties;
        // Every indexed setter below writes only entry 1 and leaves entry 0 as the parent left it.
        int index = 1;

        objProperties.setCapStnBarCode                   (true, index);
        objProperties.setCapStnLeft90                    (true, index);
        objProperties.setCapStnRight90                   (true, index);
        objProperties.setCapStnPageMode                  (true, index);
        // Barcodes accept two rotations here, while bitmaps accept all four.
        objProperties.setStnBarCodeRotationList          (new int[]{PTR_RP_NORMAL, PTR_RP_ROTATE180},
                                                          index);
        objProperties.setStnBitmapRotationList           (new int[]{PTR_RP_NORMAL,
                                                                    PTR_RP_RIGHT90,
                                                                    PTR_RP_LEFT90,
                                                                    PTR_RP_ROTATE180 },
                                                          index);
        objProperties.setStnSidewaysMaxChars             (150, index);
        objProperties.setStnSidewaysMaxLines             (33, index);

        // The area height of 902 matches the maximum page height set in initializeSlpUsingCommand.
        objProperties.setPageModeArea                    (new Dimension(400, 902), index);
        objProperties.setPageModeDescriptor              (5, index);
        objProperties.setPageModePrintDirection          (1, index);
        // The print area starts as a zero-size rectangle at the origin, and the two positions
        // below also start at 0.
        objProperties.setPageModePrintArea               (new Rectangle(0, 0, 0, 0), index);
        objProperties.setPageModeHorizontalPosition      (0, index);
        objProperties.setPageModeVerticalPosition        (0, index);
    }
    protected void updateProperties() {
        PrinterCommonProperties objProperties = (PrinterCommonProperties) m_objProperties;
        int index = 0;
        // The cast requires device setting 2 to be an Integer; any other type throws
        // ClassCastException here.
        setCharacterSetProperties((Integer)m_objPrinterInit.getDeviceSetting(2));

        m_objPrinterSetting.setBuffer(false);
        m_objPrinterSetting.setFontTypeface(0);
        m_objPrinterSetting.setFontTypefaceName("");
        m_objPrinterSetting.setIncludeEscSequence(0);
        m_objPrinterSetting.setSlipSelection(1);
        m_objPrinterSetting.setStation(0);
        m_objPrinterSetting.setIndependentProperties(1408L);

        // The clone is taken only after all the setters above, so the device setting is built from
        // these values rather than earlier ones.
        m_objDeviceSetting = (BasePrinterSetting) m_objPrinterSetting.clone();
        m_objDeviceSetting.updateProperties(null);
    }

    //////////////////////////////////////////////////////////////////////////////////////
    // Override method for initialize the Slip-Properties using Slip-Commands           //
    //////////////////////////////////////////////////////////////////////////////////////
    protected void initializeSlpUsingCommand() throws JposException {
        // The parent builds the capability structure first; this override then changes only the
        // index 1 page height and hands the structure to the command setter for that same index.
        super.initializeSlpUsingCommand();
        int index = 1;
        m_objCapStruct.setMaxPageHeight(902, index);
        m_aobjCommandSetter[index].setDeviceCapability(m_objCapStruct);
    }

    protected void setBarCodeList() {
        int index = 0;
        // Codes are appended to the index 0 list in call order.
        addBarCodeList(  index, 101 );
        addBarCodeList(  index, 102 );
        addBarCodeList(  index, 103 );
        addBarCodeList(  index, 103 );
        addBarCodeList(  index, 104 );
        addBarCodeList(  index, 104 );
        addBarCodeList(  index, 108 );
        addBarCodeList(  index, 106 );
        addBarCodeList(  index, 107 );
        addBarCodeList(  index, 109 );
        addBarCodeList(  index, 110 );
        addBarCodeList(  index, 123 );

        // Firmware IDs above 1 support one more symbology
        if (m_objPrinterInit.getFirmID() > 1) {
            // Only the index 0 list depends on the firmware ID; for example, an ID of 2 gives
            // index 0 thirteen add calls, and index 1 always gets twelve.
            addBarCodeList(index,  201 );
        }

        // Index 1 receives the same twelve calls as index 0, without the firmware-dependent code.
        index = 1;
        addBarCodeList(  index, 101 );
        addBarCodeList(  index, 102 );
        addBarCodeList(  index, 103 );
        addBarCodeList(  index, 103 );
        addBarCodeList(  index, 104 );
        addBarCodeList(  index, 104 );
        addBarCodeList(  index, 108 );
        addBarCodeList(  index, 106 );
        addBarCodeList(  index, 107 );
        addBarCodeList(  index, 109 );
        addBarCodeList(  index, 110 );
        addBarCodeList(  index, 123 );
    }
}
