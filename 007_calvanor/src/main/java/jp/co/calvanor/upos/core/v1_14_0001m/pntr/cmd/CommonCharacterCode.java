/*
 * Holds character-set printer command prefixes supplied at setup and turns a code page number into
 * printer bytes. Each setter accepts only an empty string or one exact escape sequence and stores
 * it, and each getter returns an empty array unless its prefix is stored. getCommandCodepage
 * builds the code page command, then appends whatever getCommandInternationalChar yields and, when
 * requested, a kanji mode string. Both setCommandCodepage and setCommandInternationalChar must
 * therefore run before a full command comes out.
 */
package jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd;

import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;

/**
 * <p>Title: CommonCharacterCode</p>
 * <p>Description: EPSON に依存しない文字コマンド情報</p>
 */
public class CommonCharacterCode
{
    // --------------------------------------------------------------------
    // protected メンバ変数
    // --------------------------------------------------------------------
    protected String    m_strCodePage = "";                 // 文字コードページ設定コマンド
    /**
     * Both fields stay either empty or equal to the one sequence their setter accepts; empty means
     * the matching getter produces no bytes.
     */
    protected String    m_strInternationalChar = "";        // 国際文字設定コマンド

    // --------------------------------------------------------------------
    // public メソッド
    // --------------------------------------------------------------------
    /** コマンド修得 */
    public void setCommandCodepage(String strNewCommand) throws IllegalParameterException
    {
        // A null argument is treated like an empty string, which disables code page output instead
        // of throwing.
        String strSendCode = strNewCommand==null? "": strNewCommand;
        // Clearing first means a rejected value leaves the field empty, not holding the previous
        // command.
        m_strCodePage = "";

        if (!strSendCode.equals("") && !strSendCode.equals("\u001Bt")) {
            throw new IllegalParameterException(-1, "Illegal value was set in setCommandCodepage.");
        }
        m_strCodePage = strSendCode;
    }

    /** コマンド生成 */
    public byte[] getCommandCodepage(int iCodepage, boolean bKanjiFont, boolean bInternationalCharSet)
    {
        byte abyCommand[] = new byte[0];

        ByteArray   objByteArray    = new ByteArray();

        // Only the exact ESC t prefix enables output; otherwise the empty array created above is
        // returned.
        if (m_strCodePage.equals("\u001Bt")) {
            // 文字コードページ設定コマンド

            byte byPage = 0;
            int  iCharaSetForCodePage = 0;
            int  iCharaSet = 0;
            String strKanji = "";

            // 漢字モード設定コマンド
            String strKanjiReset  = "\u001CC" + (char)0x00 + "\u001C.";
            String strKanjiJapan  = "\u001CC" + (char)0x01;
            String strKanjiOther  = "\u001C&";

            // Each supported code page sets the page byte, an optional country number used when
            // bInternationalCharSet is true, and the kanji string used when bKanjiFont is true.
            // For example, 932 gives page 0x01, country 8 and the FS C 0x01 sequence.
            switch (iCodepage) {
                case 437:
                case 998:
                    byPage         = 0x00;    // CP437 US, EURO
                    if (bKanjiFont) {
                        strKanji   = strKanjiReset;
                    }
                    break;
                case 850:
                    byPage         = 0x02;    // CP850 Multilingual
                    if (bKanjiFont) {
                        strKanji   = strKanjiReset;
                    }
                    break;
                case 860:
                    byPage         = 0x03;    // CP860 Portuguese
                    if (bKanjiFont) {
                        strKanji   = strKanjiReset;
                    }
                    break;
                case 863:
                    byPage         = 0x04;    // CP863 Canadian-French
                    iCharaSetForCodePage = 1; // Canada
                    if (bKanjiFont) {
                        strKanji   = strKanjiReset;
                    }
                    break;
                case 865:
                    byPage         = 0x05;    // CP865 Nordic
                    iCharaSetForCodePage = 9; // Denmark
                    if (bKanjiFont) {
                        strKanji   = strKanjiReset;
                    }
                    break;
                case 852:
                    byPage         = 0x12;    // CP852 Latin 2
                    if (bKanjiFont) {
                        strKanji   = strKanjiReset;
                    }
                    break;
                case 858:
                    byPage         = 0x13;    // CP858 Euro
                    if (bKanjiFont) {
                        strKanji   = strKanjiReset;
                    }
                    break;
                case 866:
                    byPage         = 0x11;    // CP866 Cyrillic #2
                    if (bKanjiFont) {
                        strKanji   = strKanjiReset;
                    }
                    break;
                // Code page 874 is accepted but keeps page byte 0, country 0 and an empty kanji
                // string, so the command is built as for page 0 with nothing appended for kanji.
                case 874:
                    break;
                case 1252:
                case 999:
                    byPage         = 0x10;    // WPC1252
                    if (bKanjiFont) {
                        strKanji   = strKanjiReset;
                    }
                    break;
                case 255:
                    byPage         = (byte)0xFF;    // User defined page
                    if (bKanjiFont) {
                        strKanji   = strKanjiReset;
                    }
                    break;
                case 254:
                    byPage         = (byte)0xFE;    // User-definable downloadable Page
                    if (bKanjiFont) {
                        strKanji   = strKanjiReset;
                    }
                    break;
                case 932:
                    byPage         = 0x01;    // Shift JIS
                    iCharaSetForCodePage = 8;  // Japan
                    if (bKanjiFont) {
                        strKanji   = strKanjiJapan;
                    }
                    break;
                case 936:
                    byPage         = 0x00;    // Simplified Chinese (China)
                    iCharaSetForCodePage = 15; // PRC (China)
                    if (bKanjiFont) {
                        strKanji   = strKanjiOther;
                    }
                    break;
                case 949:
                    // EPSON-Hangul (KSC5601-1987), EPSON-Hangul (Johab)
                    byPage         = 0x00;  // Hangul
                    iCharaSetForCodePage = 13; // Korea(Extended Set)
                    if (bKanjiFont) {
                        strKanji   = strKanjiOther;
                    }
                    break;
                case 950:
                    byPage         = 0x00; // Traditional Chinese (Taiwan)
                    if (bKanjiFont) {
                        strKanji   = strKanjiOther;
                    }
                    break;
                default:
                    // Any code page not listed yields no bytes at all, even though the prefix is
                    // set.
                    return abyCommand;
            }

            String  strCommand = "\u001Bt";

            // コマンド作成
            objByteArray.append(strCommand);

            // 文字コードページ
            objByteArray.append(byPage);

            // 国際文字セット設定コマンド
            if (bInternationalCharSet) {
                // 国の文字をコード設定から指定
                iCharaSet = iCharaSetForCodePage;
            }
            // The country number falls back to 0 when bInternationalCharSet is false, and the
            // nested call adds nothing unless setCommandInternationalChar stored ESC R. With both
            // set, code page 865 and the flag true give ESC t 0x05 followed by ESC R and country
            // 9.
            objByteArray.append(getCommandInternationalChar(iCharaSet));

            // 漢字設定コマンド
            if (bKanjiFont) {
                // For the single-byte pages this string is FS C 0x00 followed by FS ., for 932 it
                // is FS C 0x01, and for 936, 949 and 950 it is FS &.
                objByteArray.append(strKanji);
            }

            abyCommand = objByteArray.getBytes();
        }

        return abyCommand;
    }


    /** コマンド修得 */
    public void setCommandInternationalChar(String strNewCommand) throws IllegalParameterException
    {
        String strSendCode = strNewCommand==null? "": strNewCommand;
        m_strInternationalChar = "";

        // Same contract as setCommandCodepage: only empty or the exact ESC R sequence is kept, and
        // a rejected value leaves the field empty.
        if (!strSendCode.equals("") && !strSendCode.equals("\u001BR")) {
            throw new IllegalParameterException(-1, "Illegal value was set in setCommandCutter.");
        }
        m_strInternationalChar = strSendCode;
    }


    /** コマンド生成 */
    public byte[] getCommandInternationalChar(int iCountryCode)
    {
        byte abyCommand[] = new byte[0];

        ByteArray   objByteArray = new ByteArray();

        if (m_strInternationalChar.equals("\u001BR")) {
            // 国際文字設定コマンド

            objByteArray.append(m_strInternationalChar);

            // The country number is passed to ByteArray.append(int) right after the stored prefix,
            // with no range check here.
            objByteArray.append(iCountryCode);

            abyCommand = objByteArray.getBytes();
        }
        return abyCommand;
    }
}
