package jp.co.calvanor.upos.pntr;

import java.awt.Dimension;

import jp.co.calvanor.upos.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.uposcommon.IllegalParameterException;

import jpos.JposException;

/**
 * TM-J2100用 制御サービスクラスです。
 */
public class J2100Service extends J2000Service {

    /**
     * オブジェクトを新規に生成します。
     */
    public J2100Service() {
        super();
        m_strDeviceServiceDescription = "TM-J2100 Printer JavaPOS Service Driver, Copyright(c) SAMPLE MAKER 2005";
        m_strPhysicalDeviceDescription = "SAMPLE TM-J2100 Printer";
    }

    /**
     * レシート側のプロパティの初期化をします。<BR>
     *
     * <P>親クラスのメソッドを実行します。</P> <P>用紙幅に応じて、固有のプロパティの設定を行います。</P> <BR>
     * @see J2000Service#initializeReceiptProperties()
     */
    protected void initializeReceiptProperties() {
        super.initializeReceiptProperties();
        PrinterCommonProperties objProperties = (PrinterCommonProperties) m_objProperties;
        int iStationID = 0;

        // capStn2Color
        objProperties.setCapStn2Color(true, iStationID);

        // capStnColor
        objProperties.setCapStnColor(3, iStationID);

        // === [プロパティ] PageModeArea の設定 === 
        switch(m_iXmlRecPaperSize){
         case 76:
            objProperties.setPageModeArea(new Dimension(480, 680), iStationID);
            break;
         case 58:
            objProperties.setPageModeArea(new Dimension(360, 912), iStationID);
            break;
         case 70:
            objProperties.setPageModeArea(new Dimension(432, 760), iStationID);
            break;
         case 82:
            objProperties.setPageModeArea(new Dimension(512, 640), iStationID);
            break;
         default:
            // 何もしない
            break;
        }
        // ======================================

        setPrinterSetting(iStationID);
    }

    /**
     * 印刷に使用するデバイスの設定をします<BR>
     *
     * <P>親クラスのメソッドを実行します<BR> 機種固有の処理を行ない、最適なコマンドを設定します<BR> </P>
     * @throws JposException 変換処理エラーの場合
     */
    protected void initializeRecUsingCommand() throws JposException {

        super.initializeRecUsingCommand();
        try{
            // カラー変更コマンドテーブルの設定
            m_aobjCommandSetter[0]
                    .setCommandColor("\u001d(N\u0002\u00000");
            // ANKフォント変更コマンドテーブルの変更
            m_aobjCommandSetter[0]
                    .setCommandFontType("\u001bM");
        }catch(IllegalParameterException e){
            // コマンドセットでエラーの場合
            throw new JposException(-1, 0, e.getMessage(), e);
        }
    }

    /**
     * イメージデータ保管構造体を生成します。<BR>
     *
     * <P> 親クラスのメソッドを実行します<BR> Custom1用のカラーを含む印刷色を設定します<BR> </P>
     * @see J2000Service#createImageDataStruct()
     */
    protected void createImageDataStruct() {
        super.createImageDataStruct();

        // 印刷色の設定
        int[] aiImageColor = {
                              0, m_rgbXmlCustom1Color
        };
        m_aobjImageDataStruct[0].setColor(aiImageColor);
    }

    /**
     * 文字情報の設定をします<BR>
     * @param iPaperSize レシート幅
     */
    protected void setRecCharInfo(int iPaperSize) {

        PrinterCommonProperties objProperties = (PrinterCommonProperties) m_objProperties;
        int iStationID = 0;

        boolean bKanji = (m_iXmlTwoByteCharacter == 2);
        if(m_objPrinterInit != null){
            bKanji = (m_objPrinterInit.getLanguageType() == 2);
        }

        switch(iPaperSize){
         case 58:
            objProperties.setStnLineChars(30, iStationID);
            if(bKanji){
                objProperties.setStnLineCharsList("30,36,45", iStationID);
            }else{
                objProperties.setStnLineCharsList("30,40", iStationID);
            }
            objProperties.setStnLineWidth(360, iStationID);
            objProperties.setStnSidewaysMaxLines(12, iStationID);
            objProperties.setStnSidewaysMaxChars(76, iStationID);
            m_objCapStruct.setMaxPageHeight(912, iStationID);
            break;
         case 82:
            objProperties.setStnLineChars(42, iStationID);
            if(bKanji){
                objProperties.setStnLineCharsList("42,51,64", iStationID);
            }else{
                objProperties.setStnLineCharsList("42,56", iStationID);
            }
            objProperties.setStnLineWidth(512, iStationID);
            objProperties.setStnSidewaysMaxLines(17, iStationID);
            objProperties.setStnSidewaysMaxChars(53, iStationID);
            m_objCapStruct.setMaxPageHeight(640, iStationID);
            break;
         case 70:
            objProperties.setStnLineChars(36, iStationID);
            if(bKanji){
                objProperties.setStnLineCharsList("36,43,54", iStationID);
            }else{
                objProperties.setStnLineCharsList("36,48", iStationID);
            }
            objProperties.setStnLineWidth(432, iStationID);
            objProperties.setStnSidewaysMaxLines(14, iStationID);
            objProperties.setStnSidewaysMaxChars(63, iStationID);
            m_objCapStruct.setMaxPageHeight(760, iStationID);
            break;
         case 76:
         default:
            objProperties.setStnLineChars(40, iStationID);
            if(bKanji){
                objProperties.setStnLineCharsList("40,48,60", iStationID);
            }else{
                objProperties.setStnLineCharsList("40,53", iStationID);
            }
            objProperties.setStnLineWidth(480, iStationID);
            objProperties.setStnSidewaysMaxLines(16, iStationID);
            objProperties.setStnSidewaysMaxChars(56, iStationID);
            m_objCapStruct.setMaxPageHeight(680, iStationID);
            break;
        }

        m_aobjCommandSetter[iStationID].setDeviceCapability(m_objCapStruct);
    }
}
