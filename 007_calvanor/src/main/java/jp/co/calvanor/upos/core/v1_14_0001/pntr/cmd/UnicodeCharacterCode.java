/*
 * Builds the byte sequences for switching kanji mode on and off, selecting a character table and
 * selecting an international character, each from an int setting. The methods keep no state, and
 * each call returns a new array. An empty array means that no command is needed, so a caller can
 * append the result without checking it. The methods are protected, so only subclasses and code in
 * the same package can call them.
 */
package jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd;

/**
 * Unicode対応の文字コード関連コマンドを作成するクラス<BR>
 * <BR>
 */
public class UnicodeCharacterCode {

    /**
     * [概要]<BR>
     *      漢字指定コマンドの生成を行う。<BR>
     *
     * [引数]<BR>
     *      iKanjiSet 文字コードセット(コードページ)番号<BR>
     *
     * [戻り値]<BR>
     *      byte[] 漢字指定コマンド<BR>
     *
     * [機能説明]<BR>
     *      文字コードセット(コードページ)に応じて漢字指定コマンドを生成する。<BR>
     *      無指定(0)の場合は空のコマンドを返す。<BR>
     */
    protected byte[] createKANJICommand(int iKanjiSet) {
        // The array stays unassigned until one of the two branches below picks the sequence, and
        // the zero case returns before that point.
        byte[] baCommand;

        // 文字コードセット(コードページ)無指定の場合
        if ( iKanjiSet == 0 ) {
            // An empty array is returned rather than null, so the caller can append it directly.
            return new byte[0];
        }

        // 日本漢字の場合
        if ( iKanjiSet == 932) {
            // Only 932 gets this three-byte sequence. Every other nonzero value, including
            // negative ones, falls through to the two-byte sequence.
            baCommand = new byte[]{0x1C, 0x43, 0x01};
        } else {
            // その他の漢字の場合
            baCommand = new byte[]{0x1C, 0x26};
        }

        // For example, createKANJICommand(936) returns {0x1C, 0x26}, and createKANJICommand(0)
        // never reaches this line.
        return baCommand;
    }

    /**
     * [概要]<BR>
     *      漢字モード解除コマンドの生成を行う<BR>
     *      <BR>
     * [引数]<BR>
     *      なし<BR>
     * [戻り値]<BR>
     *      byte[] 漢字モード解除コマンド<BR>
     *      <BR>
     * [機能説明]<BR>
     *      漢字モードを解除するコマンドを生成する
     *      <BR>
     *      <BR>
     * [注意]<BR>
     *     <BR>
     */
    protected byte[] createKANJIResetCommand() {
        // There is no input, and each call builds a new five-byte array, so the caller can change
        // it without affecting later calls.
        byte[] baCommand;

        // These are two commands sent back to back, 5 bytes in total.
        baCommand = new byte[]{0x1C, 0x43, 0x00, 0x1C, 0x2E};

        return baCommand;
    }

    /**
     * [概要]
     *      文字コードセットの選択の作成を行う。
     *
     * [引数]
     *      iCharacterTable   文字コードセット(コードページ)番号
     *
     * [戻り値]
     *      byte[]  文字コードセットの選択コマンドを返す
     *              対象外の場合はデータなし
     *
     * [機能説明]
     *      文字コードセット番号が255または254の場合のみ選択コマンドを作成する。
     *
     * [注意]
     *
     */
    protected byte[] createCharTableSelectCommand(int iCharacterTable) {
        byte[] baCommand = new byte[0];

        // Only 254 and 255 produce a command, and any other value yields an empty array. The cast
        // writes 255 as the byte 0xFF.
        if( iCharacterTable == 255 ||
            iCharacterTable == 254 ){
            // The table number itself becomes the last byte. For example, 254 gives {0x1B, 0x74,
            // (byte)0xFE}.
            baCommand = new byte[] {0x1B, 0x74, (byte)iCharacterTable};
        }

        return baCommand;
    }
    /**
     * [概要]
     *      国際文字選択コマンドの作成を行う。
     *
     * [引数]
     *      iInternationalChar 国際文字番号
     *      iKanjiSet 漢字コードセット(コードページ)番号
     *
     * [戻り値]
     *      byte[]  国際文字選択コマンド
     *
     * [機能説明]
     *      国際文字番号が0xFFの場合は漢字コードセットに応じた国際文字を選択する。
     *
     * [注意]
     *
     */
    protected byte[] createInternationalCharSelectCommand(int iInternationalChar, int iKanjiSet) {
        // The last byte starts as the low 8 bits of iInternationalChar. It is replaced below only
        // in the 0xFF case for kanji sets 932 and 936.
        byte[] baCommand = new byte[] {0x1B, 0x52, (byte)iInternationalChar};

        // The comparison uses only the low 8 bits, so 255, -1 and 511 are all treated as 0xFF.
        if ((byte)iInternationalChar == (byte)0xFF) {
            // With a kanji set other than 932 or 936, the command keeps 0xFF as its last byte.
            if (iKanjiSet == 932) {
                // For example, (255, 932) returns {0x1B, 0x52, 0x08}.
                baCommand[2] = 0x08;
            } else if (iKanjiSet == 936) {
                // For example, (-1, 936) returns {0x1B, 0x52, 0x0F}, because -1 also casts to
                // 0xFF.
                baCommand[2] = 0x0F;
            }
        } else {
            // For example, an international character of 3 with any kanji set gives {0x1B, 0x52,
            // 0x03}.
            baCommand[2] = (byte)iInternationalChar;
        }

        return baCommand;
    }
}
