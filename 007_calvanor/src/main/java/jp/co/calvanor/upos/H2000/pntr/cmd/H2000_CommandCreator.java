/*
 * Builds printer commands like the Unicode command creator, except that the cutter command from
 * the superclass gets three zero bytes added on each side.
 */
package jp.co.calvanor.upos.H2000.pntr.cmd;

import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.UnicodeCommandCreator;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;

public class H2000_CommandCreator extends UnicodeCommandCreator {
	
	public byte[] getCommandCutter(int iPercentage) {

		byte[] abyCommand = super.getCommandCutter(iPercentage);
		
		ByteArray objByteArray = new ByteArray(abyCommand);
		// A 4-byte cutter command thus becomes 10 bytes.
		objByteArray.insert(0,new byte[]{0x00,0x00,0x00});
		objByteArray.append(new byte[]{0x00,0x00,0x00});
		
		abyCommand = objByteArray.getBytes();
		
		return abyCommand;

	}
}
