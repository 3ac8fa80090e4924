package jp.co.calvanor.upos.T20II.pntr.cmd;

import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.CommonCommandCreator_191;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;

/**
 * Command creator for the T88IV.
 *
 */
public class T88IV_CommandCreator extends CommonCommandCreator_191 {
    /**
     * Returns the cutter command padded with NUL bytes on both sides.
     *
     * @param iPercentage cut percentage
     * @return cutter command
     */
	@Override
	public byte[] getCommandCutter(int iPercentage) {
        // The base cutter command gets three NUL bytes before and after it, so a 3-byte command
        // becomes 9 bytes.
        byte[] abyCommand = super.getCommandCutter(iPercentage);

        ByteArray objByteArray = new ByteArray(abyCommand);
		objByteArray.insert(0, new byte[]{0x00, 0x00, 0x00});
		objByteArray.append(new byte[]{0x00, 0x00, 0x00});

        abyCommand = objByteArray.getBytes();
		return abyCommand;
	}
}
