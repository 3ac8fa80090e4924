package jp.co.calvanor.upos.T88V.pntr.cmd;

import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.UnicodeCommandCreator;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;

/**
 * <p/>
 * <p/>
 * TM-T88V command creator.
 * </p>
 */
public class T88V_CommandCreator extends UnicodeCommandCreator {

    /**
     * Constructor.<br/>
     */
    public T88V_CommandCreator() {
        super();
    }

    /**
     * <p/>
     * Get a control command to instruct a Cutter actuation.
     * </p>
     * <p/>
     * [Details] The command of the base class is padded with three NUL bytes
     * before and after it.
     * </p>
     *
     * @param iPercentage 0 to 100
     * @return Control command
     */
    public byte[] getCommandCutter(int iPercentage) {
        byte[] abyCommand = super.getCommandCutter(iPercentage);

        ByteArray objByteArray = new ByteArray(abyCommand);

        // Three NUL bytes go before the base command and three after it. For example, a 4-byte
        // command becomes 10 bytes.
        objByteArray.insert(0,new byte[]{0x00, 0x00, 0x00});
        objByteArray.append(new byte[]{0x00, 0x00, 0x00});

        abyCommand = objByteArray.getBytes();

        return abyCommand;
    }
}
