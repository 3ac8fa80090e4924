/*
 * Builds code page commands using the parent's stored prefixes and its international character
 * call, but with its own code page table. The table matches the parent's entry for entry and adds
 * 18030, which is mapped exactly like 936. The setters are inherited, so setCommandCodepage and
 * setCommandInternationalChar must still run before this produces bytes.
 */
package jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd;

import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;

/**
 * <p>Title: CommonCharacterCode_191</p>
 * <p>Description: EpsonUPOS Spec.1.9.1の文字コマンド情報</p>
 */
public class CommonCharacterCode_191 extends CommonCharacterCode
{
    // --------------------------------------------------------------------
    // public メソッド
    // --------------------------------------------------------------------
    public CommonCharacterCode_191(){
        // The class keeps no state of its own; both command fields start empty in the parent.
        super();
    }

    /** コマンド生成 */
    @Override
    public byte[] getCommandCodepage(int iCodepage, boolean bKanjiFont, boolean bInternationalCharSet)
    {
        // Returns an empty array when m_strCodePage is not ESC t or the code page is not listed.
        // Otherwise it returns ESC t, the page byte, the international character bytes and,
        // optionally, the kanji string, in that order.
        byte abyCommand[] = new byte[0];

        ByteArray   objByteArray    = new ByteArray();

        // m_strCodePage is the inherited field filled by setCommandCodepage, so it is either empty
        // or exactly ESC t.
        if (m_strCodePage.equals("\u001Bt")) {
            // 文字コードページ設定コマンド

            byte byPage = 0;
            int  iCharaSetForCodePage = 0;
            int  iCharaSet = 0;
            String strKanji = "";

            // 漢字モード設定コマンド
            String strKanjiReset  = "\u001CC" + (char)0x00 + "\u001C.";
            // Single-byte pages use FS C 0x00 plus FS . as their reset string. Shift JIS uses FS C
            // 0x01, and 936, 18030, 949 and 950 use FS &.
            String strKanjiJapan  = "\u001CC" + (char)0x01;
            String strKanjiOther  = "\u001C&";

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
                // 874 matches but sets nothing, producing page byte 0 with country 0 and no kanji
                // bytes.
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
                // 18030 falls through to the 936 branch, giving page 0x00, country 15 and FS &
                // when bKanjiFont is true; in the parent, 18030 reaches the default and yields
                // nothing.
                case 18030:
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
                    // An unlisted code page returns the empty array without touching objByteArray.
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
            // Calls the inherited getCommandInternationalChar. For 18030 with
            // bInternationalCharSet true and ESC R set, this appends ESC R then country 15; with
            // the flag false, the country number is 0.
            objByteArray.append(getCommandInternationalChar(iCharaSet));

            // 漢字設定コマンド
            if (bKanjiFont) {
                // Appending happens only when bKanjiFont is true; for 437 with the flag true, this
                // adds FS C 0x00 FS . after the page and country bytes.
                objByteArray.append(strKanji);
            }

            abyCommand = objByteArray.getBytes();
        }

        return abyCommand;
    }
}
