/*
 * Extends the parent service so that the receipt, slip and slip-reverse stations report primary
 * plus custom-1 colour printing, and fixes page-mode sizes for receipt and slip. Each properties
 * override calls super first, then overwrites colour and area entries in the shared properties
 * object for its station key. When the extended page-mode flag is non-zero, the command overrides
 * add a page printable area command to setter 0 or 1. When it is 0, the character-info overrides
 * write a maximum page height into the shared capability struct instead. createImageDataStruct
 * gives receipt and slip a matching two-entry colour array.
 */
package jp.co.calvanor.upos.pntr;

import java.awt.Dimension;

import jp.co.calvanor.upos.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.uposcommon.IllegalParameterException;

import jpos.JposException;

/**
 * <p>
 * The service class of J7600.
 * </p>
 */
public class J7600Service extends J7500Service implements UPOSPOSPrinterConst {
    
    /**
     * <p>
     * Constructor
     * <p>
     *
     */
    public J7600Service() {
        // The parent constructor runs before these fields are overwritten, so the values set here
        // are the ones that remain.
        super();
        m_strDeviceServiceDescription = "";
        m_strPhysicalDeviceDescription = "";
    }

    /**
     * <p>
     * Initialize the properties of Reciept.
     * <p>
     *
     */
    @Override
    protected void initializeReceiptProperties(){
        // The receipt defaults from the superclass are kept except for the colour and area values
        // set below.
        super.initializeReceiptProperties();
        PrinterCommonProperties obj = (PrinterCommonProperties)m_objProperties;
        
        int iKey=PrinterConst.PTR_STATION_RECEIPT;

        obj.setCapStn2Color(true,iKey);
        // One mask carrying both colour flags, so the receipt reports two colours at once.
        obj.setCapStnColor(PTR_COLOR_PRIMARY|PTR_COLOR_CUSTOM1,iKey);

        
        // Example: paper size 82 gives an area of 512 by 416, and setRecCharInfo uses the same 416
        // as the maximum page height for 82; a size not listed here leaves the area unchanged from
        // the superclass.
        switch(m_iXmlRecPaperSize) {
            case 58:
                obj.setPageModeArea(new Dimension(360, 584), iKey);
                break;
            case 76:
                obj.setPageModeArea(new Dimension(480, 440), iKey);
                break;
            case 82:
                obj.setPageModeArea(new Dimension(512, 416), iKey);
                break;
            case 70:
                obj.setPageModeArea(new Dimension(432, 488), iKey);
                break;
        }

        // Runs only once colour and area for this key are stored.
        setPrinterSetting(iKey);

    }

    /**
     * <p>
     * Initialize the properties of Slip.
     * <p>
     *
     */
    @Override
    protected void initializeSlipProperties(){
        super.initializeSlipProperties();
        PrinterCommonProperties obj = (PrinterCommonProperties)m_objProperties;

        int iKey=PrinterConst.PTR_STATION_SLIP;
        
        obj.setCapStn2Color(true,iKey);
        obj.setCapStnColor(PTR_COLOR_PRIMARY|PTR_COLOR_CUSTOM1,iKey);
        // The slip area is wide and short; its height 216 is the value setSlpCharInfo writes as
        // the slip's maximum page height.
        obj.setPageModeArea(new Dimension(960, 216), iKey);

        setPrinterSetting(iKey);
    }
    
    /**
     * <p>
     * Initialize the properties of SlipReverse.
     * <p>
     *
     */
    @Override
    protected void initializeSlipReverseProperties(){
        // Slip-reverse gets the colour settings but, unlike slip, no page-mode area here.
        super.initializeSlipReverseProperties();
        PrinterCommonProperties obj = (PrinterCommonProperties)m_objProperties;

        int iKey=PrinterConst.PTR_STATION_SLIP_REVERSE;

        obj.setCapStn2Color(true,iKey);
        obj.setCapStnColor(PTR_COLOR_PRIMARY|PTR_COLOR_CUSTOM1,iKey);
        
        setPrinterSetting(iKey);
    }

    /**
     * レシートのページモード領域と印字色のコマンドを設定する
     * <p>
     *
     * @throws JposException         Jpos共通例外
     */
     @Override
     protected void initializeRecUsingCommand() throws JposException {
        // Works on setter index 0, the receipt; the area command depends on extended page mode
        // being on, while the colour command is always set.
        super.initializeRecUsingCommand();
        try {
            if (m_iXmlExtendPageMode != 0) {
                //ページモード領域
                m_aobjCommandSetter[0].setCommandPagePrintableAreaSize("");
            }

            //印字色
            m_aobjCommandSetter[0].setCommandColor("");
        } catch (IllegalParameterException e) {
            // Setter parameter errors surface as a JposException with code -1 and extended code 0,
            // with the original message and cause attached.
            throw new JposException(-1, 0, e.getMessage(), e);
        }
    }

    /**
     * スリップのページモード領域と印字色のコマンドを設定する
     * <p>
     *
     * @throws JposException         Jpos共通例外
     */
    @Override
    protected void initializeSlpUsingCommand() throws JposException {
        // Mirrors the receipt version on setter index 1, the slip.
        super.initializeSlpUsingCommand();
        try {
            if (m_iXmlExtendPageMode != 0) {
                //ページモード領域
                m_aobjCommandSetter[1].setCommandPagePrintableAreaSize("");
            }

            //印字色
            m_aobjCommandSetter[1].setCommandColor("");
        } catch (IllegalParameterException e) {
            throw new JposException(-1, 0, e.getMessage(), e);
        }
    }    

    
    /**
     * 用紙サイズに応じページモード最大高さを設定
     * <p>
     * @param iPaperSize 用紙サイズ
     *
     */
    @Override
    protected void setRecCharInfo(int iPaperSize) {
        // The parent's character setup runs before this; the override then adjusts only the
        // maximum page height, and only with extended page mode off.
        super.setRecCharInfo(iPaperSize);
        
        int iDeviceSession = 0;
        
        if (m_iXmlExtendPageMode == 0) {
            // The heights match the receipt page-mode area heights; 76 is not listed and, like any
            // unknown size, takes the default 440.
            switch (iPaperSize) {
                case 82:
                    m_objCapStruct.setMaxPageHeight(416, iDeviceSession);
                    break;
                case 70:
                    m_objCapStruct.setMaxPageHeight(488, iDeviceSession);
                    break;
                case 58:
                    m_objCapStruct.setMaxPageHeight(584, iDeviceSession);
                    break;
                default:
                    m_objCapStruct.setMaxPageHeight(440, iDeviceSession);
                    break;
           }

           // The updated capability struct goes to the receipt setter before the sideways column
           // count is refreshed.
           m_aobjCommandSetter[iDeviceSession].setDeviceCapability(m_objCapStruct);
           //サイズ変更による 縦論理有効列数更新
           updateSidewaysMaxChars(iDeviceSession);
        }

    }    
    
    /**
     * Create of the ImageDataStruct
     * <p>
     */
    @Override
    protected void  createImageDataStruct() {
        // Receipt (index 0) and slip (index 1) image structs each receive {0,
        // m_rgbXmlCustom1Color} after the parent creates them.
        super.createImageDataStruct();
        // Receipt用
        m_aobjImageDataStruct[0].setColor(new int[] {0, m_rgbXmlCustom1Color});
        // Slip用
        m_aobjImageDataStruct[1].setColor(new int [] {0, m_rgbXmlCustom1Color});
    }

    /**
     * Initialize slip character info.
     * <p>
     */
    @Override
    protected void setSlpCharInfo() {
       
        int iDeviceSession = 1;
        super.setSlpCharInfo();
        if (m_iXmlExtendPageMode == 0) {
           // 216 equals the slip page-mode area height set in initializeSlipProperties.
           m_objCapStruct.setMaxPageHeight(216, iDeviceSession);
           m_aobjCommandSetter[iDeviceSession].setDeviceCapability(m_objCapStruct);
           // サイズ変更による 縦論理有効列数更新
           updateSidewaysMaxChars(iDeviceSession);
        }
        
    }
}
