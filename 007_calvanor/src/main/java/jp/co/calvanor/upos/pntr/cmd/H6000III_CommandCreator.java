package jp.co.calvanor.upos.pntr.cmd;

import jp.co.calvanor.uposcommon.util.ByteArray;

/**
 * <p>H6000III command generation</p>
 */
public class H6000III_CommandCreator extends CommonCommandCreator
{
	/**
	 * <p>Cutter command, padded with three zero bytes before and after.</p>
	 */
	@Override
	public byte[] getCommandCutter(int iPercentage)
	{
		byte[] abyCommand = super.getCommandCutter(iPercentage);

		ByteArray objByteArray = new ByteArray(abyCommand);
		// Three zero bytes go before and three after the base command. A 4-byte cutter command
		// becomes 10 bytes.
		objByteArray.insert(0, new byte[]{0, 0, 0});
		objByteArray.append(new byte[]{0, 0, 0});
		abyCommand = objByteArray.getBytes();

		return abyCommand;
	}

}
