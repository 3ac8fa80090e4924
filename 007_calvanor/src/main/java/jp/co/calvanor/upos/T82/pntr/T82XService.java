/*
 * Printer service built on T20Service whose constructor installs common properties, a Unicode
 * printer setting and one receipt station setting, and whose initializeReceiptProperties lets the
 * parent fill the receipt properties before turning off the near-end sensor capability for station
 * 0.
 */
package jp.co.calvanor.upos.T82.pntr;

import jp.co.calvanor.upos.T20.pntr.T20Service;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.BaseAccessToServiceEJ;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.CommonStationSetting;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.UnicodePrinterSetting;
import jp.co.calvanor.upos.pntr.UPOSPOSPrinterConst;

/**
 * TM_T82XServiceクラスはTM-T82X用のUPOSサービス実装となります。
 */
public class T82XService extends T20Service
        implements UPOSPOSPrinterConst, BaseAccessToServiceEJ
{
    /**
    *コンストラクタ
    */
    public T82XService()
    {
        //コモンプロパティの設定
        m_objProperties = new PrinterCommonProperties();
        //プリンタ設定の作成
        m_objPrinterSetting = new UnicodePrinterSetting(0);
        // レシート
        m_aobjStationSetting[0]		= new CommonStationSetting();

        m_strPhysicalDeviceDescription = "EPSON TM-T82X Printer";
        m_iDevelopmentStart = 2019;
    }
    
    /**
     * <p>レシート専用プロパティマップの初期化を行う。
     */
    protected void initializeReceiptProperties()
    {
        // Parent values are written first, so the single override below is not replaced by them.
        super.initializeReceiptProperties();
        
        int iStationIndex = 0;
        // The cast holds because the constructor stores a PrinterCommonProperties in this field.
        PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;

        // ニアエンドセンサ
        objProperties.setCapStnNearEndSensor( false, iStationIndex );
    }

}
