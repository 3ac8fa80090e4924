package jp.co.calvanor.upos.T100.pntr.cmd;

import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.UnicodeCommandCreator;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;

/**
 * <p>
 * Title:T100_CommandCreator
 * </p>
 * <p>
 * Description:The command creator class for no manual cutter model
 * </p>
 * 
 */

public class T100_CommandCreator extends UnicodeCommandCreator
{
	/**
	 * The constructor
	 */
	public T100_CommandCreator()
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
		// The parent's command is padded with three zero bytes on each side, so a 4-byte cutter
		// command comes back as 10 bytes.
		ByteArray commandCutter2 = new ByteArray(commandCutter);

		// Insert the adjustment data inside the data at the start and end.
		commandCutter2.insert(0, new byte[]{0x00, 0x00, 0x00});
		// The trailing padding is added after the insert, so it always ends up last whatever the
		// parent returned.
		commandCutter2.append(new byte[]{0x00, 0x00, 0x00});
		
		commandCutter = commandCutter2.getBytes();
		return commandCutter;
	}
	
}
