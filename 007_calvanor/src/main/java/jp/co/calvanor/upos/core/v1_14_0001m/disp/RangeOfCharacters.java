/*
 * Describes one character, or a range of characters, by its first and last char. Both ends are
 * fixed at construction and are printed as uppercase hex.
 */
package jp.co.calvanor.upos.core.v1_14_0001m.disp;

public class RangeOfCharacters {

    //--- Field
    /** Beginning of the character range. */
    protected char m_cFrom = (char)0x0000;
    /** End of the character range. */
    protected char m_cTo = (char)0x0000;

    //--- Constructor
    public RangeOfCharacters(char cSingleCharacter)
    {
        // Both ends get the same char, which toString then prints as a single value.
        m_cFrom = cSingleCharacter;
        m_cTo   = cSingleCharacter;
    }

    /**
     * The two ends are stored as given, with no check that cFromCharacter comes before
     * cToCharacter.
     */
    public RangeOfCharacters(char cFromCharacter, char cToCharacter)
    {
        m_cFrom = cFromCharacter;
        m_cTo   = cToCharacter;
    }

    public char getFrom() {
        return m_cFrom;
    }

    public char getTo() {
        return m_cTo;
    }

    /**
     * Prints hex with no padding or prefix: a single 'A' gives "41", and 'A' to 'Z' gives "41-5A".
     */
    public String toString()
    {
        StringBuffer objRetStringValue = new StringBuffer();
        String strRangeString = "-";

        // Equal ends print one value, so a range with the same start and end shows no dash.
        if(m_cFrom == m_cTo)
        {
            objRetStringValue.append(Integer.toHexString(m_cFrom).toUpperCase());
        }
        else
        {
            objRetStringValue.append(Integer.toHexString(m_cFrom).toUpperCase());
            objRetStringValue.append(strRangeString);
            objRetStringValue.append(Integer.toHexString(m_cTo).toUpperCase());
        }

        return objRetStringValue.toString();
    }
}
