/*
 * Maps the language text reported by the printer to a numeric language type and stores it in the
 * shared device information. getDeviceInformation in T20_Initialization decodes that text from the
 * port handler and calls this method only when the text is not empty.
 */
package jp.co.calvanor.upos.T20.pntr.init;

import jp.co.calvanor.uposcommon.trace.TraceWriter;

/**
 * <p>Initializes the printer to use the
 * TM-T20III.</p>
 *
 */
public class T20IIIL_Initialization extends T20_Initialization {
    @Override
    protected void analyzeLanguage(String strLanguage) {
        // Matching ignores case and looks for substrings. The first branch that matches wins, so
        // "Japanese, GB2312" yields 2. Text that contains none of the keys falls back to 1.
        String strCheckChars = strLanguage.toUpperCase();

        // Initializes the language that the printer supports.
        // Initializes it as the ASCII if no language support it.
        int iDeviceLanguageType = 1;
        if( strCheckChars.indexOf("JAPANESE") != -1) {
            iDeviceLanguageType = 2;
        }
        else if( strCheckChars.indexOf("GB2312") != -1 ) {
            iDeviceLanguageType = 8;
        }
        else if( strCheckChars.indexOf("GB18030") != -1 ) {
            iDeviceLanguageType = 16;
        }
        else if( strCheckChars.indexOf("BIG-5") != -1 ) {
            iDeviceLanguageType = 4;
        }
        else if( (strCheckChars.indexOf("THAI 1 PASS") != -1 )
              || (strCheckChars.indexOf("THAI 3 PASS") != -1 )
              || (strCheckChars.indexOf("VIETNAMESE") != -1 ) ) {
            iDeviceLanguageType = 32;
        }
        else {
            iDeviceLanguageType = 1;
        }

        TraceWriter.println("m_objDeviceInfo@"
                               + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in",
                               2);
        // Exactly one language type is stored per call, and it replaces any earlier value.
        m_objDeviceInfo.setDeviceLanguageType(iDeviceLanguageType);
        TraceWriter.println("m_objDeviceInfo@"
                               + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out",
                               2);
    }
}
