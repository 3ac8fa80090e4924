/*
 * Builds the ESC/POS byte sequences that select a printer code page and an international character
 * set. Each command is enabled only by first passing its exact escape string to the matching
 * setter. Until then, or after a null or empty value, its generator returns an empty array.
 * getCommandCodepage maps a JavaPOS code page number to a hardware page byte, a country value and
 * an optional full-width mode tail. It then calls getCommandInternationalChar for the country
 * part, so the output depends on both setters.
 */
package jp.co.calvanor.upos.pntr.cmd;

import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.util.ByteArray;

public class CommonCharacterCode {

    /**
     * Holds either the empty string or the code-page escape prefix, since setCommandCodepage
     * rejects anything else; getCommandCodepage therefore needs only one equality check to decide
     * whether to emit anything.
     */
    protected String m_strCodePage;
    /**
     * Follows the same rule as m_strCodePage for the country escape prefix; getCommandCodepage
     * depends on it too, because it embeds the output of getCommandInternationalChar.
     */
    protected String m_strInternationalChar;

    public CommonCharacterCode(){
        m_strCodePage = "";
        m_strInternationalChar = "";
    }

    /**
     * Set code page
     * @param strNewCommand New code page command
     * @throws jp.co.calvanor.uposcommon.IllegalParameterException if the parameter is invalid
     */
    public void setCommandCodepage(
            String strNewCommand)
            throws IllegalParameterException {
        // Null is treated like empty: it is accepted and leaves code-page generation disabled.
        if (strNewCommand == null) {
            strNewCommand = "";
        }

        // The field is cleared before validation, so a rejected value leaves the command disabled
        // rather than keeping the previous setting.
        m_strCodePage = "";
        if (!strNewCommand.equals("")
                && !strNewCommand.equals("\u001Bt")) {
            throw new IllegalParameterException(-1,
                    "Illegal value was set in setCommandCodepage.");
        }

        m_strCodePage = strNewCommand;
    }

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

        // Without the enabled prefix the method returns an empty array whatever the arguments are.
        if (m_strCodePage.equals("\u001Bt")) {
            String strCommand = "";
            String strKanjiCommand = "";

            byte byPage = 0;
            int iCharSet = 0;
            int iKanjiCharSet = 0;
            String strKanjiCommandReset = "";
            String strKanjiCommandJapan = "";
            String strKanjiCommandOther = "";

            // Builds three full-width mode tails: the first is used by the single-byte pages, the
            // second only by 932, and the third by 936, 949 and 950; a tail is appended only when
            // blnKanjiFont is true.
            strKanjiCommandReset = "\u001CC" + ((char)0x00) + "\u001C.";
            strKanjiCommandJapan = "\u001CC" + ((char)0x01);
            strKanjiCommandOther = "\u001C&";

            // convert our own PrntCodePage to hardware page value
            //  in accordance with the order of the internal font table..
            switch (iCodepage) {
            // Each case sets the hardware page byte, the country value used normally, and the
            // country value that replaces it when blnInternationalCharset is true; 437 and 998
            // share one entry.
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
                // CP858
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
            // 874 is accepted but sets nothing, so it emits page 0 with country 0 and, when
            // blnKanjiFont is true, an empty tail.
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
            case 936:
                // CP936(Simplified Chinese)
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
            // 255 and 254 map to page bytes 0xFF and 0xFE; the casts are needed because those
            // values exceed the signed byte range.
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
            // A code page not listed above produces no command at all, not even the country part.
            default:
                return byCommand;
            }

            // The order is prefix, page byte, country command, full-width tail. Example: 865 with
            // both flags true and both prefixes set gives the prefix, page 5, then the country
            // command carrying 9, then the reset tail; if the country prefix is empty, that part
            // is simply omitted.
            strCommand = "\u001Bt";
            objByteArray.append(strCommand);
            objByteArray.append(byPage);
            // When the flag is false the normal country value is kept; for 932 both values are 8,
            // so the flag changes nothing there.
            if (blnInternationalCharset) {
                iCharSet = iKanjiCharSet;
            }
            objByteArray.append(getCommandInternationalChar(iCharSet));
            if(blnKanjiFont){
                objByteArray.append(strKanjiCommand);
            }

            byCommand = objByteArray.getBytes();
        }

        return byCommand;
    }

    /**
     * Set the value of the country
     * @param strNewCommand New country command
     * @throws IllegalParameterException if the parameter is invalid
     */
    public void setCommandInternationalChar(
            String strNewCommand)
            throws IllegalParameterException {

        // Uses the same null-to-empty and clear-before-check pattern as setCommandCodepage, so a
        // rejected value disables the country command.
        if (strNewCommand == null) {
            strNewCommand = "";
        }

        m_strInternationalChar = "";
        if (!strNewCommand.equals("")
                && !strNewCommand.equals("\u001BR")) {
            throw new IllegalParameterException(-1,
                    "Illegal value was set in setCommandCutter.");
        }

        m_strInternationalChar = strNewCommand;
    }

    /**
     * Generate ESC/POS command (country code)
     * @param iInternationalChar Country code (for JavaPOS)
     * @return ESC/POS command (country code)
     */
    public byte[] getCommandInternationalChar(int iInternationalChar) {

        byte[] byCommand = new byte[0];
        ByteArray objByteArray = new ByteArray();

        // Emits the stored prefix followed by the country value exactly as given; no range check
        // is made on iInternationalChar.
        if (m_strInternationalChar.equals("\u001BR")) {
            objByteArray.append(m_strInternationalChar);
            objByteArray.append(iInternationalChar);

            byCommand = objByteArray.getBytes();
        }

        return byCommand;
    }
}
