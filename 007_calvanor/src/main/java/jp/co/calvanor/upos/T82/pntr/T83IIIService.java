/*
 * Printer service on T20Service that sets up common properties, a Unicode printer setting and one
 * receipt station in its constructor, then reports no near-end sensor for the receipt station once
 * the parent has filled its receipt properties.
 */
package jp.co.calvanor.upos.T82.pntr;

import jp.co.calvanor.upos.T20.pntr.T20Service;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.BaseAccessToServiceEJ;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.CommonStationSetting;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.UnicodePrinterSetting;
import jp.co.calvanor.upos.pntr.UPOSPOSPrinterConst;

public class T83IIIService extends T20Service
implements UPOSPOSPrinterConst, BaseAccessToServiceEJ
{
    /**
     *コンストラクタ
     */
    public T83IIIService()
    {
        //コモンプロパティの設定
        m_objProperties = new PrinterCommonProperties();
        //プリンタ設定の作成
        m_objPrinterSetting = new UnicodePrinterSetting(0);
        // レシート
        m_aobjStationSetting[0]		= new CommonStationSetting();

        m_strPhysicalDeviceDescription = "EPSON TM-T83III Printer";
        m_iDevelopmentStart = 2019;
    }
    
    /**
     * <p>レシート専用プロパティマップの初期化を行う。
     */
    protected void initializeReceiptProperties()
    {
        // Calling the parent first means the near-end sensor value set below is the one that
        // remains.
        super.initializeReceiptProperties();
        
        int iStationIndex = 0;
        // Index 0 is the receipt station, the only station setting the constructor creates.
        PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;

        // ニアエンドセンサ
        objProperties.setCapStnNearEndSensor( false, iStationIndex );
    }
}
