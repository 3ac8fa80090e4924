package jp.co.calvanor.upos.Mobile1.pntr.cmd;

import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.UnicodeCommandCreator;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;

public class Mobile1_CommandCreator extends UnicodeCommandCreator {

    // カットコマンドの前後に3バイトずつ0を付加する
    @Override
    public byte[] getCommandCutter(int iPercentage) {
        byte[] abyCommand = super.getCommandCutter(iPercentage);
        ByteArray objByteArray = new ByteArray(abyCommand);
        objByteArray.insert(0, new byte[]{0,0,0});
        objByteArray.append(new byte[]{0,0,0});
        abyCommand = objByteArray.getBytes();
        return abyCommand;
    }

    @Override
    protected byte[] getCommandKanjiFont(int iKanjiFontIndex){
        byte[] abyCommand = new byte[0];
        ByteArray objByteArray = new ByteArray();

        if(m_strKanjiFontCommand.equals("\u001c(A\u0002\u00000")) {
            byte byFont = 0;
            switch (iKanjiFontIndex){
            case 0: byFont = 0; break;
            case 1: byFont = 1; break;
            case 2: byFont = 1; break;
            default: return abyCommand;
            }
            objByteArray.append(m_strKanjiFontCommand);
            objByteArray.append(byFont);
            abyCommand = objByteArray.getBytes();
        }
        return abyCommand;
    }
}
