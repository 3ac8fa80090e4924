/*
 * Pads the inherited cutter command of CommonCommandCreator_191 with NUL bytes; all other commands
 * are inherited.
 */
package jp.co.calvanor.upos.T82II.pntr.cmd;

import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.CommonCommandCreator_191;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;

/**
 * T88IVFirmwareコマンド生成クラス
 */
public class T88IV_CommandCreator extends CommonCommandCreator_191
{
	/**
	 * カッターによる用紙カットを行うコマンドを生成し、前後にNULを3バイトずつ付加する。
	 * @param iMode カット方法
	 * @return 指定させたカット方法を行うコマンド
	 */
	public byte[] getCommandCutter(int iMode)
	{
		byte abyData[] = super.getCommandCutter(iMode);
		ByteArray objByteArray = new ByteArray(abyData);
		// Three NULs are placed before the cut command and three after, in the same layout as the
		// T82II creator.
		objByteArray.insert(0, new byte[]{ 0x00 ,0x00 ,0x00} );
		objByteArray.append(new byte[]{ 0x00 ,0x00 ,0x00} );
		abyData = objByteArray.getBytes();
		return abyData;
	}

}
