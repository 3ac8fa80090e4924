/*
 * Refines the parent service for a model whose receipt geometry and resolution depend on a
 * two-byte character mode and on paper width. Two parallel paths set the same values.
 * initializeReceiptProperties and initializeRecUsingCommand read the XML fields
 * m_iXmlTwoByteCharacter and m_iXmlRecPaperSize, while updateProperties and updateUsingCommand
 * read device settings 2 and 3 from m_objPrinterInit. Each override calls its parent first and
 * then overwrites only the station 0 values it changes, so the parent's other values survive. The
 * capability methods push m_objCapStruct into the command setter before the sideways limits are
 * recomputed. setRecCharcterFontInfo copies per-font line height and character metrics into the
 * properties and the station setting.
 */
package jp.co.calvanor.upos.pntr;

import java.awt.Dimension;

import jp.co.calvanor.upos.pntr.cmd.CharacterInformationStruct;
import jp.co.calvanor.upos.pntr.prop.PrinterCommonProperties;

import jpos.JposException;

/**
 * TM-T88IIIX用サービスオブジェクトのクラスです。
 */
public class T88IIIXService extends T88IIIService {
    /**
     * サービスオブジェクトのインスタンスを生成します。
     */
    public T88IIIXService() {
        // Besides the descriptions, this constructor sets m_iDevelopmentStart, which the parent's
        // constructor does not touch.
        m_strDeviceServiceDescription = "TM-T88IIIX Printer JavaPOS Service Driver, Copyright(c) EXAMPLE VENDOR 2001-2005";
        m_strPhysicalDeviceDescription = "EXAMPLE VENDOR TM-T88IIIX Printer";

        // 開発開始年
        m_iDevelopmentStart = 2005;
    }

    /**
     * Device設定適用の際にPropertiesを任意の値に更新します。<br>
     * - ドライバ固有の初期設定を行うため。
     */
    protected void initializeReceiptProperties() {
        // Parent values apply first; the block below overrides them only when the XML two-byte
        // value is 1, so every other mode keeps the parent's line settings.
        super.initializeReceiptProperties();

        PrinterCommonProperties objProperties = (PrinterCommonProperties) m_objProperties;
        int iStation = 0;

        // 日本語モードの場合のみ適用
        if (m_iXmlTwoByteCharacter == 1) {
            // 1行の文字数は用紙幅で異なる。
            switch (m_iXmlRecPaperSize) {
            // Only 58 gets the 34-character, 416-dot layout with a 1200-dot page height; 80 and
            // any unknown size get 42 characters on 512 dots.
            case 58:
                objProperties.setStnLineChars(34, iStation);
                objProperties.setStnLineCharsList("34,41", iStation);
                objProperties.setStnLineWidth(416, iStation);
                objProperties.setPageModeArea(new Dimension(416, 1200), iStation);
                break;

            case 80:
            default:
                objProperties.setStnLineChars(42, iStation);
                objProperties.setStnLineCharsList("42,56", iStation);
                objProperties.setStnLineWidth(512, iStation);
                objProperties.setPageModeArea(new Dimension(512, 831), iStation);
                break;
            }
        }
    }

    /**
     * ConnectorとDevice設定時に規定プロパティの更新を行います。
     */
    protected void updateProperties() {
        // The parent has already set the line layout by width; device setting 2 equal to 2
        // replaces line chars, width and page area here, while the sideways maximum lines stay as
        // the parent set them.
        super.updateProperties();
        PrinterCommonProperties objProperties = (PrinterCommonProperties) m_objProperties;
        int iStation = 0;

        Integer intTwoByte = (Integer) m_objPrinterInit.getDeviceSetting(2);
        // This uses the same width key as the parent: the low 16 bits divided by 100, so 5800
        // becomes 58.
        int iModel = (((Integer) m_objPrinterInit.getDeviceSetting(3)).intValue() & 0xFFFF)
                / 100;

        // The XML path marks this mode with 1, which initializeRecUsingCommand maps to 2, so the
        // value 2 here corresponds to it.
        if (intTwoByte.intValue() == 2) {
            // 1行の文字数は用紙幅と文字設定で依存
            switch (iModel) {
            case 58: // レシート幅58mm
                objProperties.setStnLineChars(34, iStation);
                objProperties.setStnLineCharsList("34,41", iStation);
                objProperties.setStnLineWidth(416, iStation);
                objProperties.setPageModeArea(new Dimension(416, 1200), iStation);
                break;

            default:
                objProperties.setStnLineChars(42, iStation);
                objProperties.setStnLineCharsList("42,56", iStation);
                objProperties.setStnLineWidth(512, iStation);
                objProperties.setPageModeArea(new Dimension(512, 831), iStation);
                break;
            }
        }
    }

    /**
     * 命令使用の場合のデバイス能力初期化を行います。<br>
     *
     * @throws JposException SetTrueTypeFontｺﾏﾝﾄﾞ使用時にﾌｫﾝﾄﾁｪｯｸ不正でExceptionが発生する場合があります。
     */
    protected void initializeRecUsingCommand() throws JposException {

        // The parent initializes the capabilities first; the code below only overwrites
        // resolution, page height, cutter distance and fonts for station 0.
        super.initializeRecUsingCommand();

        int iStation = 0;

        // 文字セットの指定
        int iChar;
        // Maps the XML value onto the device-setting scale: 1 becomes 2 and any other value
        // becomes 1, so the branches below mirror updateUsingCommand.
        switch (m_iXmlTwoByteCharacter) {
        case 1:
            iChar = 2;
            break;

        default:
            iChar = 1;
            break;
        }

        if (iChar == 2) {
            // JPN設定の場合、RecPaperSizeの設定に依存する
            if (m_iXmlRecPaperSize == 58) {
                // 幅58mmの設定
                // レシート印字の解像度
                m_objCapStruct.setPrintDpiX(203, iStation);
                m_objCapStruct.setPrintDpiY(203, iStation);

                // ページモード印字の最大高さ
                m_objCapStruct.setMaxPageHeight(1200, iStation);

                // カッター位置
                m_objCapStruct.setDistanceHeadToCutter(160, iStation);
                // フォント情報
                m_objCapStruct.setFontInfo(null, 0, iStation);
                m_objCapStruct.setFontInfo(null, 1, iStation);

                // Font 0 is 12x24 dots with 24x24 kanji. Font B is cloned from it and so keeps
                // those kanji metrics, changing only its type to 1 and its width to 10.
                CharacterInformationStruct charInfo = new CharacterInformationStruct();
                charInfo.setFontType(0);
                charInfo.setWidth(12);
                charInfo.setHeight(24);
                charInfo.setUnit(0);
                charInfo.setKanjiWidth(24);
                charInfo.setKanjiHeight(24);
                charInfo.setKanjiUnit(0);
                CharacterInformationStruct charInfoB = (CharacterInformationStruct) charInfo.clone();
                charInfoB.setFontType(1);
                charInfoB.setWidth(10);
                charInfoB.setHeight(24);
                charInfoB.setUnit(0);

                m_objCapStruct.setFontInfo(charInfo, 0, iStation);
                m_objCapStruct.setFontInfo(charInfoB, 1, iStation);
            } else if (m_iXmlRecPaperSize == 80) {
                // 幅80mmの設定
                // レシート印字の解像度
                m_objCapStruct.setPrintDpiX(180, iStation);
                m_objCapStruct.setPrintDpiY(180, iStation);

                // ページモード印字の最大高さ
                m_objCapStruct.setMaxPageHeight(831, iStation);
            }
        } else if (iChar == 1) {
            // 解像度の更新
            m_objCapStruct.setPrintDpiX(180, iStation);
            m_objCapStruct.setPrintDpiY(180, iStation);

            // ページモード印字の最大高さ
            m_objCapStruct.setMaxPageHeight(831, iStation);
        }

        // The command setter receives the struct after every change above; in mode 2 with a paper
        // size other than 58 or 80, it receives the parent's values unchanged.
        m_aobjCommandSetter[iStation].setDeviceCapability(m_objCapStruct);

        // Sideways最大文字行数の算出
        updateSidewaysMaxChars(iStation);

        // Sideways最大行数の算出
        updateSidewaysMaxLines(iStation);

    }

    /**
     * 命令使用の場合のデバイス能力更新を行います。
     *
     * @throws JposException TrueTypeﾌｫﾝﾄ情報取得に失敗した場合
     */
    protected void updateUsingCommand() throws JposException {
        // Device setting 3 is compared raw against 5800 and 8000 here, not masked and divided as
        // in updateProperties, so only those exact values select a branch.
        super.updateUsingCommand();

        int iStation = 0;

        // 文字セットの指定
        int iChar = ((Integer) m_objPrinterInit.getDeviceSetting(2)).intValue();

        // Values of iChar other than 1 and 2 leave the parent's capabilities in place, but they
        // are still pushed and the sideways limits are still recomputed.
        if (iChar == 2) {
            // JPN設定の場合、RecPaperSizeの設定に依存する
            Integer intModel = (Integer) m_objPrinterInit.getDeviceSetting(3);
            if (intModel.intValue() == 5800) {
                // 幅58mmの設定
                // レシート印字の解像度
                m_objCapStruct.setPrintDpiX(203, iStation);
                m_objCapStruct.setPrintDpiY(203, iStation);

                // ページモード印字の最大高さ
                m_objCapStruct.setMaxPageHeight(1200, iStation);

                // フォント情報
                m_objCapStruct.setFontInfo(null, 0, iStation);
                m_objCapStruct.setFontInfo(null, 1, iStation);

                CharacterInformationStruct charInfo = new CharacterInformationStruct();
                charInfo.setFontType(0);
                charInfo.setWidth(12);
                charInfo.setHeight(24);
                charInfo.setUnit(0);
                charInfo.setKanjiWidth(24);
                charInfo.setKanjiHeight(24);
                charInfo.setKanjiUnit(0);
                CharacterInformationStruct charInfoB = (CharacterInformationStruct) charInfo.clone();
                charInfoB.setFontType(1);
                charInfoB.setWidth(10);
                charInfoB.setHeight(24);
                charInfoB.setUnit(0);

                m_objCapStruct.setFontInfo(charInfo, 0, iStation);
                m_objCapStruct.setFontInfo(charInfoB, 1, iStation);
            } else if (intModel.intValue() == 8000) {
                // 幅80mmの設定
                // レシート印字の解像度
                m_objCapStruct.setPrintDpiX(180, iStation);
                m_objCapStruct.setPrintDpiY(180, iStation);

                // ページモード印字の最大高さ
                m_objCapStruct.setMaxPageHeight(831, iStation);
            }
        } else if (iChar == 1) {
            // 解像度の更新
            m_objCapStruct.setPrintDpiX(180, iStation);
            m_objCapStruct.setPrintDpiY(180, iStation);

            // ページモード印字の最大高さ
            m_objCapStruct.setMaxPageHeight(831, iStation);
        }

        m_aobjCommandSetter[iStation].setDeviceCapability(m_objCapStruct);

        // Sideways最大文字行数の算出
        updateSidewaysMaxChars(iStation);

        // Sideways最大行数の算出
        updateSidewaysMaxLines(iStation);

    }

    /**
     * レシート局の文字状態を取得しプロパティに設定します。
     */
    protected void setRecCharcterFontInfo() {
        PrinterCommonProperties objProperties = (PrinterCommonProperties) m_objProperties;

        int iStation = 0;
        // A font index other than 0 or 1 changes nothing in this switch, but setPrinterSetting
        // still runs afterwards.
        switch (m_aobjStationSetting[iStation].getFontIndex()) {
        case 0:
            objProperties.setStnLineHeight(24, iStation);
            m_aobjStationSetting[iStation].setCurrentCharHeight(24);
            m_aobjStationSetting[iStation].setCurrentCharWidth(12);
            m_aobjStationSetting[iStation].setCurrentCharAboveBaseLine(21);
            break;
        case 1:
            // XML value 1 gives 2 by default, but whenever m_objPrinterInit exists, device setting
            // 2 replaces the choice outright, so the XML value matters only while that object is
            // null.
            int interchar = 1;
            if (m_iXmlTwoByteCharacter == 1) {
                interchar = 2;
            }
            if (m_objPrinterInit != null) {
                Integer intService = (Integer) m_objPrinterInit.getDeviceSetting(2);
                interchar = intService.intValue();
            }

            // Mode 2 gives font B 10x24 dots with 21 above the baseline; every other mode uses
            // 9x17 dots with 16 above it.
            if (interchar == 2) {
                objProperties.setStnLineHeight(24, iStation);
                m_aobjStationSetting[iStation].setCurrentCharHeight(24);
                m_aobjStationSetting[iStation].setCurrentCharWidth(10);
                m_aobjStationSetting[iStation].setCurrentCharAboveBaseLine(21);
            } else {
                objProperties.setStnLineHeight(17, iStation);
                m_aobjStationSetting[iStation].setCurrentCharHeight(17);
                m_aobjStationSetting[iStation].setCurrentCharWidth(9);
                m_aobjStationSetting[iStation].setCurrentCharAboveBaseLine(16);
            }
            break;
        }

        // 印字情報
        setPrinterSetting(iStation);
    }

}
