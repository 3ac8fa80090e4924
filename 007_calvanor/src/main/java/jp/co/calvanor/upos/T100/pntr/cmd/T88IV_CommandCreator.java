package jp.co.calvanor.upos.T100.pntr.cmd;

import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.CommonCommandCreator_191;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;

/**
 * <p>Title:T88IV_CommandCreator</p>
 * <p>Description:The command creator class for T88IV</p>
 */

public class T88IV_CommandCreator extends CommonCommandCreator_191
{
	/**
	 * The constructor
	 */
	public T88IV_CommandCreator()
	{
		super();
	}
	
	/**
	 * The cutter command is created adding the "No manual cutter" countermesure to the upper level processing.
	 * 
	 * @return Byte sequence of the cutter command.
	 */ 
	public byte[] getCommandCutter(int param)
	{
		//From upper level processing at first
		byte[] commandCutter = super.getCommandCutter(param);
		// Three zero bytes go before and three after the parent's command, so a 4-byte command is
		// returned as 10 bytes.
		ByteArray commandCutter2 = new ByteArray(commandCutter);

		// Insert the adjustment data inside the data at the start and end.
		commandCutter2.insert(0, new byte[]{0x00, 0x00, 0x00});
		// The trailing padding is appended after the insert, so it always stays at the end.
		commandCutter2.append(new byte[]{0x00, 0x00, 0x00});
		
		commandCutter = commandCutter2.getBytes();
		return commandCutter;
	}
}
