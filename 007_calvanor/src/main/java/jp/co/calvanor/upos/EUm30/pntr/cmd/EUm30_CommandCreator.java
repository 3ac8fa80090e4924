package jp.co.calvanor.upos.EUm30.pntr.cmd;

import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd.UnicodeCommandCreator_UTF8;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;

public class EUm30_CommandCreator extends UnicodeCommandCreator_UTF8 {

    /**
     * Creates the cutter command, padded with three NUL bytes on each side.
     * @param iPercentage
     * @return cutter command bytes
     */
    @Override
    public byte[] getCommandCutter(int iPercentage) {
        byte[] abyCommand;

        abyCommand = super.getCommandCutter(iPercentage);
        ByteArray objByteArray = new ByteArray(abyCommand);
        objByteArray.insert(0, new byte[]{0x00,0x00,0x00});
        objByteArray.append(new byte[]{0x00,0x00,0x00});
        abyCommand = objByteArray.getBytes();

        return abyCommand;
    }
    /**
     * Creates the kanji font selection command.
     * @param iKanjiFontIndex kanji font index
     * @return kanji font command bytes, empty if not supported
     */
    @Override
    protected byte[] getCommandKanjiFont(int iKanjiFontIndex) {
        byte[] abyCommand = new byte[0];
        ByteArray objByteArray = new ByteArray();

        if (m_strKanjiFontCommand.equals("\u001c(A\u0002\u00000")) {
            byte byCommand =0x00;
            switch (iKanjiFontIndex) {
                case 0:
                    byCommand = 0x00;
                    break;
                case 1:
                    byCommand = 0x01;
                    break;
                case 2:
                    byCommand = 0x01;
                    break;
                default:
                    return abyCommand;
            }

            objByteArray.append(m_strKanjiFontCommand);
            objByteArray.append(byCommand);
            abyCommand = objByteArray.getBytes();
        }
        return abyCommand;
    }

}
