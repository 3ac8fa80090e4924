/*
 * Configures a receipt printer service on top of its parent. Device setting 2 picks a character
 * set, which fills the property object's character set list, its current set and the printer
 * setting's own code. Device setting 3 picks the 58 mm layout or the default paper geometry.
 * updateProperties drives the flow: it calls setCharacterSetProperties first, then sets line width
 * and page area, then clones m_objPrinterSetting into m_objDeviceSetting, so the clone carries
 * everything set before it. setCharacterSet and convertStringToBytes share one rule: a property
 * value of 936 may become printer code 18030, so text is encoded with the printer setting's code
 * page rather than the property's.
 */
package jp.co.calvanor.upos.pntr;

import java.awt.Dimension;

import jp.co.calvanor.upos.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.uposcommon.util.ByteArray;

import jpos.JposException;

/**
 * TM-T88III用サービスオブジェクトのクラスです。
 */
public class T88IIIService extends T88IIService implements UPOSPOSPrinterConst{

    /**
     * サービスオブジェクトのインスタンスを生成します。
     */
    public T88IIIService() {
        // Only the two description strings are set here; everything else comes from the parent
        // unless overridden below.
        m_strDeviceServiceDescription = "TM-T88III Printer JavaPOS Service Driver, Copyright(c) EXAMPLE VENDOR 2001-2004";
        m_strPhysicalDeviceDescription = "EXAMPLE VENDOR TM-T88III Printer";
    }

    /**
     * 初期動作時に規定プロパティの文字セットと内部文字セットの初期化を行います。PrinterSettingクラスの
     * 設定時の文字コードも合わせて変更します。
     *
     * @param iCharacterSet DevicOpen時に設定された文字セット
     */
    protected void setCharacterSetProperties(int iCharacterSet) {
        // 437 is the value passed to getInternalCharConst when iCharacterSet matches no case, and
        // the properties then keep whatever the parent set.
        int iCharSet = 437;
        PrinterCommonProperties objProperties = (PrinterCommonProperties) m_objProperties;

        // 文字セット
        switch (iCharacterSet) {
        case 1:
            iCharSet = 437;
            objProperties.setCharacterSetList(new int[] {
                    255, 437, 850, 852, 858, 860, 863, 865, 866, 999, 1252
            });
            objProperties.setCharacterSet(437);
            // Case 1 reports capability 998, while every other case reports 11.
            objProperties.setCapCharacterSet(998);
            m_objPrinterSetting.setCharacterSet(437);
            break;
        case 2:
            iCharSet = 932;
            objProperties.setCharacterSetList(new int[] {
                    255, 437, 850, 852, 858, 860, 863, 865, 866, 932, 999, 1252
            });
            objProperties.setCharacterSet(932);
            objProperties.setCapCharacterSet(11);
            m_objPrinterSetting.setCharacterSet(932);
            break;
        case 4:
            iCharSet = 950;
            objProperties.setCharacterSetList(new int[] {
                    255, 437, 850, 852, 858, 860, 863, 865, 866, 950, 999, 1252
            });
            objProperties.setCharacterSet(950);
            objProperties.setCapCharacterSet(11);
            m_objPrinterSetting.setCharacterSet(950);
            break;
        case 8:
            iCharSet = 936;
            objProperties.setCharacterSetList(new int[] {
                    255, 437, 850, 852, 858, 860, 863, 865, 866, 936, 999, 1252
            });
            objProperties.setCharacterSet(936);
            objProperties.setCapCharacterSet(11);
            m_objPrinterSetting.setCharacterSet(936);
            break;
        // Like case 8, this case exposes 936 through the properties, but it stores 18030 in the
        // printer setting and sets bit 0x10 of m_iSupportFunction; setCharacterSet applies the
        // same 936-to-18030 mapping later.
        case 16:
            iCharSet = 936;
            objProperties.setCharacterSetList(new int[] {
                    255, 437, 850, 852, 858, 860, 863, 865, 866, 936, 999, 1252
            });
            objProperties.setCharacterSet(936);
            objProperties.setCapCharacterSet(11);
            m_objPrinterSetting.setCharacterSet(18030);
            m_iSupportFunction |= 0x10;
            break;

        default:
            break;
        }

        // 内部文字セット
        if (!m_bXmlUsedInterCharacterSet) {
            int iIntChar = getInternalCharConst(iCharSet);
            m_objPrinterSetting.setInternationalCharacter(iIntChar);
        }

    }

    /**
     * ConnectorとDevice設定時に規定プロパティの更新を行います。
     */
    protected void updateProperties() {
        PrinterCommonProperties objProperties = (PrinterCommonProperties) m_objProperties;
        int iStation = 0;

        // 文字セットはDevice設定に従って更新する
        int iCharacterSet = ((Integer) m_objPrinterInit.getDeviceSetting(2)).
                intValue();
        // This must run before the clone at the end so that m_objDeviceSetting carries the
        // character code chosen here.
        setCharacterSetProperties(iCharacterSet);

        // 1行の文字数は用紙幅と文字設定で依存
        switch ((((Integer) m_objPrinterInit.getDeviceSetting(3)).intValue() & 0xFFFF)
                / 100) {
        // The width key is the low 16 bits of device setting 3 divided by 100: 5800 gives 58 and
        // takes this case, while 8000 gives 80 and falls to default.
        case 58: // レシート幅58mm
            objProperties.setStnLineChars(30, iStation);
            objProperties.setStnLineCharsList("30,40", iStation);
            objProperties.setStnLineWidth(360, iStation);
            objProperties.setStnSidewaysMaxLines(12, iStation);
            objProperties.setPageModeArea(new Dimension(360, 831), iStation);
            break;

        default:
            objProperties.setStnLineChars(42, iStation);
            objProperties.setStnLineCharsList("42,56", iStation);
            objProperties.setStnLineWidth(512, iStation);
            objProperties.setStnSidewaysMaxLines(17, iStation);
            objProperties.setPageModeArea(new Dimension(512, 831), iStation);
            break;
        }

        // 90度回転印字の最大データ行数を算出する
        updateSidewaysMaxLines(iStation);

        m_objPrinterSetting.setIndependentProperties(1280L);

        m_objPrinterSetting.setBuffer(false);
        m_objPrinterSetting.setFontTypeface(0);
        m_objPrinterSetting.setFontTypefaceName("");
        m_objPrinterSetting.setIncludeEscSequence(0);
        m_objPrinterSetting.setStation(iStation);

        // 印字情報
        m_objDeviceSetting = (BasePrinterSetting) m_objPrinterSetting.clone();
        // The clone is taken only after every field above is set, and updateProperties(null) is
        // then called on the copy.
        m_objDeviceSetting.updateProperties(null);
    }

    /**
     *  文字セットを設定します。GB2312指定時はデバイス設定に応じてGB18030の文字コードを使用します。<br>
     *
     * @param characterSet Character set that you want to set
     * @throws JposException
     *          JPOS_E_ILLEGAL : If the logical device is not claimed.<br>
     *          JPOS_E_CLOSED : If the logical device is closed.<br>
     *          JPOS_E_FAILURE : If the printer is offline.<br>
     */
    public void setCharacterSet(int characterSet) throws JposException {

        // The parent call runs first, so if it throws, this method leaves the printer setting's
        // code unchanged.
        super.setCharacterSet(characterSet);

        if (characterSet == 936) {
            int iCharacterSet = characterSet;
            // When the init object exists, device setting 2 decides: 16 maps to 18030, as in
            // setCharacterSetProperties. Otherwise the XML two-byte value 4 decides.
            if (m_objPrinterInit != null) {
                Integer intTwoByte = (Integer) m_objPrinterInit.getDeviceSetting(2);
                if (intTwoByte.intValue() == 16) {
                    iCharacterSet = 18030;
                }
            } else {
                if (m_iXmlTwoByteCharacter == 4) {
                    iCharacterSet = 18030;
                }
            }
            // PrinterSetting 変更.
            m_objPrinterSetting.setCharacterSet(iCharacterSet);
        }
    }

    /**
     *  GB2312設定時の文字列出力処理です。<br>
     * @param data 印字データの文字列（規定の文字セットでデコードされたもの）
     * @param trans 文字列の変換方式
     * @return 出力用に変換されたByte配列
     * @throws JposException 文字セットに対応していない場合等
     */
    protected byte[] convertStringToBytes(String data, int trans) throws JposException {

        // Only character set 936 is handled here; every other set, and translation modes 1 and 2,
        // go to the parent.
        if (getCharacterSet() != 936) {
            return super.convertStringToBytes(data, trans);
        }

        byte[] rc = null;
        switch (trans) {
        case 1:
        case 2:
            rc = super.convertStringToBytes(data, trans);
            break;
        default:
            // PrinterSettingの文字コードに対応するコードページで変換
            String encodingName = ByteArray.getCodePageString(ByteArray.getCodePageIndex(m_objPrinterSetting.getCharacterSet()));
            // Any failure, such as an unknown encoding name, falls back to String.getBytes() with
            // the platform default charset.
            try {
                rc = data.getBytes(encodingName);
            } catch (Exception e) {
                // encodingNameに沿った指定がない場合はデフォルトで変換
                rc = data.getBytes();
            }
            break;
        }
        return rc;
    }

}
