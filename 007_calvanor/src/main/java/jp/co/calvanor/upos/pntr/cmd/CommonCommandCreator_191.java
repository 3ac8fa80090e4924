package jp.co.calvanor.upos.pntr.cmd;

public class CommonCommandCreator_191 extends CommonCommandCreator {

    /**
     * Constructor
     */
    public CommonCommandCreator_191(){
        m_objCharacterCodeCreator = null;           // Creation of ESC/POS command (character code, country code)
        // Replaces the default table with the _191 one, which adds code page 18030.
        m_objCharacterCodeCreator =  new CommonCharacterCode_191();
    }
}
