/*
 * Overrides only the cutter command. The bytes from UnicodeCommandCreator are returned with three
 * 0x00 bytes inserted in front and three appended, so the result is six bytes longer than the
 * parent's.
 */
package jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd;

import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;

public class T88IV_CommandCreator extends UnicodeCommandCreator{

	/**
	 * カッターコマンドを使用して、紙を切ります。<BR>
	 * プリンタシステムとプリンタの仕様によって、プリンタコマンドが変わります。
	 * @param 	iPercentage	紙をカットする際に、増加させる紙量
	 * @return	カッターコマンド
	 */
	@Override
	public byte[] getCommandCutter(int iPercentage){
		byte[] abyCommand = super.getCommandCutter(iPercentage);

		ByteArray objByteArray = new ByteArray(abyCommand);

		objByteArray.insert(0, new byte[]{0x00, 0x00, 0x00});
		objByteArray.append(new byte[]{0x00, 0x00, 0x00});

		return objByteArray.getBytes();
	}
}
