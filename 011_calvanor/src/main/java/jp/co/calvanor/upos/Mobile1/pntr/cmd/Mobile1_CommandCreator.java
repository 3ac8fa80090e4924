/*
 * Adjusts two commands from the Unicode command creator: the cut command is padded with three zero
 * bytes on each side, and the Kanji font command is built only when the configured font prefix
 * matches one exact sequence.
 */
package jp.co.calvanor.upos.Mobile1.pntr.cmd;

import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.UnicodeCommandCreator;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;

public class Mobile1_CommandCreator extends UnicodeCommandCreator {

    @Override
    public byte[] getCommandCutter(int cutType) {
        byte[] command = super.getCommandCutter(cutType);
        ByteArray byteArray = new ByteArray(command);
        // The same block is inserted at index 0 and appended, so an n-byte parent command becomes
        // n + 6 bytes.
        byte[] dummyCommand = {0x00, 0x00, 0x00};
        
        byteArray.insert(0, dummyCommand);
        byteArray.append(dummyCommand);
        command = byteArray.getBytes();
        
        return command;
    }

    /**
     * Gets the command to set KanjiFont.</P>
     * 
     * @param emKanjiFont
     *            : The index of the font for Kanji characters command.
     * @return The command to set KanjiFont.</P>
     */
    protected byte[] getCommandKanjiFont(int emKanjiFont) {
        byte[] byteTemp = new byte[0];
        byte byteParameter = 0x00;
        ByteArray byteArray = new ByteArray();

        // Any other prefix returns the empty array, so no font command is sent.
        if (m_strKanjiFontCommand.equals("\u001C(A" + (char) 0x02 + (char) 0x00
                + (char) 0x30)) {
            switch (emKanjiFont) {
            case 0:
                byteParameter = 0x00;
                break;
            case 1:
                byteParameter = 0x01;
                break;
            // Index 2 shares parameter 1 with index 1, and any other index returns the empty
            // array.
            case 2:
                byteParameter = 0x01;
                break;
            default:
                return byteTemp;
            }

            // Prefix plus one parameter byte; for example, index 2 gives the prefix followed by
            // 0x01.
            byteArray.append(m_strKanjiFontCommand);
            byteArray.append(byteParameter);
            byteTemp = byteArray.getBytes();
        }
        return byteTemp;
    }
    
}
