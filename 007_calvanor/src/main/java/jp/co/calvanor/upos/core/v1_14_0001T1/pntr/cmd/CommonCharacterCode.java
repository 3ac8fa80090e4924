package jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd;

import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;

/**
 * 文字データ設定コマンドクラス。<br>
 * ※Adapterクラス用のコマンドメンバーを持つクラス
 *
  */
public class CommonCharacterCode {
    /* ======================================================================== *
     * メンバー変数定義																																									*
     * ======================================================================== */
    /**
     * 文字コードページを設定するコマンド。<br>
     */
    protected String m_strCodePage;
    /**
     * 国別文字セットを設定するコマンド。<br>
     */
    protected String m_strInternationalChar;

    /* ======================================================================== *
     * コンストラクタ																																										*
     * ======================================================================== */
    /**
     * コンストラクタ。<br>
     * 本クラスのインスタンスを生成し、 初期化を行う。<br>
     */
    public CommonCharacterCode() {
        m_strCodePage = "";
        m_strInternationalChar = "";
    }

    /* ======================================================================== *
     * メンバー関数																																										*
     * ======================================================================== */
    /**
     * 文字コードページを設定する。<br>
     *
     * @param strNewCommand 文字コードページを設定するコマンド <br>
     *               下記の値が使用可能。<br>
     *               "\u001bt"<br>
     * @throws jp.co.calvanor.uposcommon.IllegalParameterException
     */
    public void setCommandCodepage(String strNewCommand) throws IllegalParameterException{
        if (strNewCommand == null) {
            strNewCommand = "";
        }
        m_strCodePage = "";
        if (!strNewCommand.equals("\u001bt") &&
               !strNewCommand.equals("")) {
            throw new IllegalParameterException(
                  -1, "Illegal value was set in setCommandCodepage.");
        }
        m_strCodePage = strNewCommand;
    }

    /**
     * 文字コードページ設定コマンドを返す。<br>
     * @param iCodepage コードページ
     * @param bKanjiFont true : 漢字フォント設定コマンドを付加する。false : 付加しない。
     * @param bInternationalCharSet 国別文字コードに変更
     * @return 文字コードページ設定コマンド
     */
    public byte[] getCommandCodepage(int iCodepage, boolean bKanjiFont, boolean bInternationalCharSet) {
        byte[] abyCommand = new byte[]{};
        ByteArray objByteArray = new ByteArray();

        if (m_strCodePage.equals("\u001bt")) {
            String strCommand = "\u001bt";
            byte byPage = 0;
            int iCharaSet = 0;
            int iCharSetForCodePage = 0;
            String strKanji = "";
            String strKanjiReset = "\u001cC\0\u001c.";
            String strKanjiJapan = "\u001cC\u0001";
            String strKanjiOther = "\u001c&";

            switch (iCodepage) {
                case 254:
                    byPage = (byte)0xFE;
                    iCharaSet = 0;
                    iCharSetForCodePage = 0;
                    if (bKanjiFont) {
                        strKanji = strKanjiReset;
                    }
                    break;
                case 255:
                    byPage = (byte)0xFF;
                    iCharaSet = 0;
                    iCharSetForCodePage = 0;
                    if (bKanjiFont) {
                        strKanji = strKanjiReset;
                    }
                    break;
                case 437:
                    byPage = (byte)0x00;
                    iCharaSet = 0;
                    iCharSetForCodePage = 0;
                    if (bKanjiFont) {
                        strKanji = strKanjiReset;
                    }
                    break;
                case 860:
                    byPage = (byte)0x03;
                    iCharaSet = 0;
                    iCharSetForCodePage = 0;
                    if (bKanjiFont) {
                        strKanji = strKanjiReset;
                    }
                    break;
                case 863:
                    byPage = (byte)0x04;
                    iCharaSet = 0;
                    iCharSetForCodePage = 1;
                    if (bKanjiFont) {
                        strKanji = strKanjiReset;
                    }
                    break;
                case 865:
                    byPage = (byte)0x05;
                    iCharaSet = 0;
                    iCharSetForCodePage = 9;
                    if (bKanjiFont) {
                        strKanji = strKanjiReset;
                    }
                    break;
                case 852:
                    byPage = (byte)0x12;
                    iCharaSet = 0;
                    iCharSetForCodePage = 0;
                    if (bKanjiFont) {
                        strKanji = strKanjiReset;
                    }
                    break;
                case 999:
                case 1252:
                    byPage = (byte)0x10;
                    iCharaSet = 0;
                    iCharSetForCodePage = 0;
                    if (bKanjiFont) {
                        strKanji = strKanjiReset;
                    }
                    break;
                case 850:
                    byPage = (byte)0x02;
                    iCharaSet = 0;
                    iCharSetForCodePage = 0;
                    if (bKanjiFont) {
                        strKanji = strKanjiReset;
                    }
                    break;
                case 858:
                    byPage = (byte)0x13;
                    iCharaSet = 0;
                    iCharSetForCodePage = 0;
                    if (bKanjiFont) {
                        strKanji = strKanjiReset;
                    }
                    break;
                case 998:
                    byPage = (byte)0x00;
                    iCharaSet = 0;
                    iCharSetForCodePage = 0;
                    if (bKanjiFont) {
                        strKanji = strKanjiReset;
                    }
                    break;
                case 932:
                    byPage = (byte)0x01;
                    iCharaSet = 0x08;
                    iCharSetForCodePage = 0x08;
                    if (bKanjiFont) {
                        strKanji = strKanjiJapan;
                    }
                    break;
                case 18030:
                case 936:
                    byPage = (byte)0x00;
                    iCharaSet = 0;
                    iCharSetForCodePage = 0x0F;
                    if (bKanjiFont) {
                        strKanji = strKanjiOther;
                    }
                    break;
                case 950:
                    byPage = (byte)0x00;
                    iCharaSet = 0;
                    iCharSetForCodePage = 0;
                    if (bKanjiFont) {
                        strKanji = strKanjiOther;
                    }
                    break;
                case 949:
                    byPage = 0;
                    iCharaSet = 0;
                    iCharSetForCodePage = 0x0D;
                    if (bKanjiFont) {
                        strKanji = strKanjiOther;
                    }
                    break;
                case 874:
                    break;
                case 866:
                    byPage = (byte)0x11;
                    iCharaSet = 0;
                    iCharSetForCodePage = 0;
                    if (bKanjiFont) {
                        strKanji = strKanjiReset;
                    }
                    break;
                default :
                    return abyCommand;
            }
            objByteArray.append(strCommand);
            objByteArray.append(byPage);
            if (bInternationalCharSet) {
                // 国別文字コード設定を行う場合は、コードページに対応する国別文字コードを使用。
                iCharaSet = iCharSetForCodePage;
            }
            objByteArray.append(getCommandInternationalChar(iCharaSet));
            if (bKanjiFont) {
                objByteArray.append(strKanji);
            }

            abyCommand = objByteArray.getBytes();
        }

        return abyCommand;
    }

    /**
     * 国別文字設定コマンドを設定する。<br>
     *
     * @param strNewCommand 国別文字設定コマンド <br>
     *               下記の値が使用可能。<br>
     *               "\u001bR"<br>
     * @throws jp.co.calvanor.uposcommon.IllegalParameterException
     */
    public void setCommandInternationalChar(String strNewCommand) throws IllegalParameterException{
        if (strNewCommand == null) {
            strNewCommand = "";
        }
        m_strInternationalChar = "";
        if (!strNewCommand.equals("\u001bR") &&
               !strNewCommand.equals("")) {
            throw new IllegalParameterException(
                  -1, "Illegal value was set in setCommandCutter.");
        }
        m_strInternationalChar = strNewCommand;
    }

    /**
     * 国別文字設定コマンドを返す。<br>
     * @param iCountryCode 国コード
     * @return 国別文字設定コマンド
     */
    public byte[] getCommandInternationalChar(int iCountryCode) {
        byte[] abyCommand = new byte[]{};
        ByteArray objByteArray = new ByteArray();
        if (m_strInternationalChar.equals("\u001bR")) {
            // 国別文字設定
            objByteArray.append(m_strInternationalChar);
            objByteArray.append(iCountryCode);
            abyCommand = objByteArray.getBytes();
        }
        return abyCommand;
    }

}
