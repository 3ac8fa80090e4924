/*
 * Builds this printer's cut command by taking the parent's bytes for the given cut rate and
 * padding them with three 0x00 bytes on each side; a parent command of n bytes comes back as n + 6
 * bytes.
 */
package jp.co.calvanor.upos.H6000V.pntr.cmd;

import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.UnicodeCommandCreator;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;

public class H6000V_CommandCreator extends UnicodeCommandCreator
{

	/**
	 * カットを実行するコマンド電文を生成します。
	 * 親クラスで生成した電文の前後に 0x00 を3バイトずつ付加します。
	 * 
	 * @param iPercentage	カット率
	 * 
	 * @return	生成したコマンド電文
	 */
	public byte[] getCommandCutter(int iPercentage)
	{
		
		byte[] abyCommand	= super.getCommandCutter(iPercentage);
		ByteArray objByteArray	= new ByteArray(abyCommand);

		byte[] abyPre  = new byte[]	{ 0x00, 0x00, 0x00};
		byte[] abyPost = new byte[]	{ 0x00, 0x00, 0x00};

		objByteArray.insert(0, abyPre);
		objByteArray.append(abyPost);
		abyCommand	= objByteArray.getBytes();

		return	abyCommand;
	}

}
