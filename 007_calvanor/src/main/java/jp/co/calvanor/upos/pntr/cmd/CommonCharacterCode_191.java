/*
 * Selects the printer code page with a table that overrides only the parent's mapping from JavaPOS
 * code page numbers to printer bytes, keeping the inherited setters and country command. The table
 * matches the parent's case for case, except that 18030 is also accepted and treated exactly like
 * 936. Output is still empty unless the code-page prefix was enabled through setCommandCodepage,
 * and the country part still depends on setCommandInternationalChar. CommonCommandCreator_191
 * installs this class as its character-code creator.
 */
package jp.co.calvanor.upos.pntr.cmd;

import jp.co.calvanor.uposcommon.util.ByteArray;

public class CommonCharacterCode_191 extends CommonCharacterCode {

    /**
     * Overriding here means any caller that holds this object as a CommonCharacterCode gets the
     * extended table, including the 18030 entry.
     */
    @Override
    /**
     * Generate ESC/POS commands (code page)
     * @param iCodepage Code page (for JavaPOS)
     * @param blnKanjiFont Whether to use Japanese
     * @param blnInternationalCharset Whether to also use the code page's country setting
     * @return ESC/POS command (code page)
     */
    public byte[] getCommandCodepage(
            int iCodepage,
            boolean blnKanjiFont,
            boolean blnInternationalCharset) {

        byte[] byCommand = new byte[0];
        ByteArray objByteArray = new ByteArray();

        // Reads the parent's protected field, so only a value accepted by the inherited setter
        // enables output; otherwise an empty array is returned.
        if (m_strCodePage.equals("\u001Bt")) {
            String strCommand = "";
            String strKanjiCommand = "";

            byte byPage = 0;
            int iCharSet = 0;
            int iKanjiCharSet = 0;
            String strKanjiCommandReset = "";
            String strKanjiCommandJapan = "";
            String strKanjiCommandOther = "";

            // These are the same three full-width tails as in the parent: reset for single-byte
            // pages, the second for 932 only, and the third for the Chinese and Korean pages.
            strKanjiCommandReset = "\u001CC" + ((char)0x00) + "\u001C.";
            strKanjiCommandJapan = "\u001CC" + ((char)0x01);
            strKanjiCommandOther = "\u001C&";

            // convert our own PrntCodePage to hardware page value
            //  in accordance with the order of the internal font table..
            switch (iCodepage) {
            // Each case sets the page byte, the normal country value, and the country value used
            // instead when blnInternationalCharset is true.
            case 437:
            case 998:
                // CP437(USA, strandard Europe)
                byPage  = 0;
                iCharSet = 0;
                iKanjiCharSet = 0;
                if(blnKanjiFont){
                    strKanjiCommand = strKanjiCommandReset;
                }
                break;
            case 850:
                // CP850(Multilingua)
                byPage  = 2;
                iCharSet = 0;
                iKanjiCharSet = 0;
                if(blnKanjiFont){
                    strKanjiCommand = strKanjiCommandReset;
                }
                break;
            case 852:
                // CP852(Eastern Europe)
                byPage  = 18;
                iCharSet = 0;
                iKanjiCharSet = 0;
                if(blnKanjiFont){
                    strKanjiCommand = strKanjiCommandReset;
                }
                break;
            case 858:
                // CP858(Multilingua for Europe)
                byPage  = 19;
                iCharSet = 0;
                iKanjiCharSet = 0;
                if(blnKanjiFont){
                    strKanjiCommand = strKanjiCommandReset;
                }
                break;
            case 860:
                // CP860(Portugal)
                byPage  = 3;
                iCharSet = 0;
                iKanjiCharSet = 0;
                if(blnKanjiFont){
                    strKanjiCommand = strKanjiCommandReset;
                }
                break;
            case 863:
                // CP863(Canada)
                byPage  = 4;
                iCharSet = 0;
                iKanjiCharSet = 1;
                if(blnKanjiFont){
                    strKanjiCommand = strKanjiCommandReset;
                }
                break;
            case 865:
                // CP865(Nordic)
                byPage  = 5;
                iCharSet = 0;
                iKanjiCharSet = 9;
                if(blnKanjiFont){
                    strKanjiCommand = strKanjiCommandReset;
                }
                break;
            case 866:
                // CP866(Cylillic #2)
                byPage  = 17;
                iCharSet = 0;
                iKanjiCharSet = 0;
                if(blnKanjiFont){
                    strKanjiCommand = strKanjiCommandReset;
                }
                break;
            // 874 sets nothing, so it emits page 0, country 0 and an empty tail.
            case 874:
                break;
            case 932:
                // CP932
                byPage  = 1;
                iCharSet = 8;
                iKanjiCharSet = 8;
                if(blnKanjiFont){
                    strKanjiCommand = strKanjiCommandJapan;
                }
                break;
            // 18030 shares the 936 entry: page 0, and country 0 or 15 when blnInternationalCharset
            // is true, with the third tail. Example: 18030 with both flags true gives the prefix,
            // page 0, the country command for 15, then that tail.
            case 936:
            case 18030:
                // GB18030(Simplified Chinese)
                byPage  = 0;
                iCharSet = 0;
                iKanjiCharSet = 15;
                if(blnKanjiFont){
                    strKanjiCommand = strKanjiCommandOther;
                }
                break;
            case 949:
                // CP949
                byPage  = 0;
                iCharSet = 0;
                iKanjiCharSet = 13;
                if(blnKanjiFont){
                    strKanjiCommand = strKanjiCommandOther;
                }
                break;
            case 950:
                // CP950
                byPage  = 0;
                iCharSet = 0;
                iKanjiCharSet = 0;
                if(blnKanjiFont){
                    strKanjiCommand = strKanjiCommandOther;
                }
                break;
            case 999:
                byPage  = 16;
                iCharSet = 0;
                iKanjiCharSet = 0;
                if(blnKanjiFont){
                    strKanjiCommand = strKanjiCommandReset;
                }
                break;
            case 1252:
                // CP1252(Latin 1)
                byPage  = 16;
                iCharSet = 0;
                iKanjiCharSet = 0;
                if(blnKanjiFont){
                    strKanjiCommand = strKanjiCommandReset;
                }
                break;
            // The casts keep 255 and 254 as the unsigned page bytes 0xFF and 0xFE.
            case 255:
                // CP255
                byPage  = (byte)0xFF;
                iCharSet = 0;
                iKanjiCharSet = 0;
                if(blnKanjiFont){
                    strKanjiCommand = strKanjiCommandReset;
                }
                break;
            case 254:
                // CP254
                byPage  = (byte)0xFE;
                iCharSet = 0;
                iKanjiCharSet = 0;
                if(blnKanjiFont){
                    strKanjiCommand = strKanjiCommandReset;
                }
                break;
            // Any other code page, including ones only a different table accepts, yields an empty
            // array with no country part.
            default:
                return byCommand;
            }

            // The order is prefix, page byte, country command, then the full-width tail when
            // blnKanjiFont is true.
            strCommand = "\u001Bt";
            objByteArray.append(strCommand);
            objByteArray.append(byPage);
            if (blnInternationalCharset) {
                iCharSet = iKanjiCharSet;
            }
            // Calls the inherited country generator, which returns an empty array unless its own
            // prefix is set, so the page command can be emitted on its own.
            objByteArray.append(getCommandInternationalChar(iCharSet));
            if(blnKanjiFont){
                objByteArray.append(strKanjiCommand);
            }

            byCommand = objByteArray.getBytes();
        }

        return byCommand;
    }
}
