/*
 * Cut commands are built by taking the inherited cutter command and padding it with three zero
 * bytes on each side, while every other command is inherited unchanged.
 */
package jp.co.calvanor.upos.T82.pntr.cmd;

import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.CommonCommandCreator_191;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;

public class T88IV_CommandCreator extends CommonCommandCreator_191
{
	/**
	 * 給紙、カットコマンドを生成して返します。
	 *
	 * @param iPercentage カットする位置
	 * @return カット用コマンド
	 */
	@Override
	public byte[] getCommandCutter(int iPercentage)
	{
		byte[] abyCommand = super.getCommandCutter(iPercentage);
		ByteArray objByteArray = new ByteArray(abyCommand);

		objByteArray.insert(0, new byte[]{0x00, 0x00, 0x00});
		objByteArray.append(new byte[]{0x00, 0x00, 0x00});

		abyCommand = objByteArray.getBytes();

		return abyCommand;
	}

}
