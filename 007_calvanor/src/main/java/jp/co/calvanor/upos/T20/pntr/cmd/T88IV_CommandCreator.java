/*
 * Pads the cutter command built by CommonCommandCreator_191 for the given percentage with three
 * zero bytes in front and three behind, so an n-byte command returns as n + 6 bytes; every other
 * command is inherited without change.
 */
package jp.co.calvanor.upos.T20.pntr.cmd;

import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.CommonCommandCreator_191;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;

/**
 * 印字命令生成クラス
 *
 */
public class T88IV_CommandCreator extends CommonCommandCreator_191
{

	/**************************************************************************
	 *
	 * 機能説明 カッター制御コマンドの生成
	 *
	 * 引数説明 iPercentage  :カッター切断率(パーセンテージ)
	 *
	 * 戻り値    byte[]       :カッター制御コマンド
	 *
	 *************************************************************************/
	public byte[] getCommandCutter(
		int iPercentage
	)
	{
		byte[] abyCommand = super.getCommandCutter(iPercentage);


		ByteArray objByteArray = new ByteArray(abyCommand);
		// 先頭に 0 を 3 バイト挿入
		objByteArray.insert(0,new byte[]{0,0,0});

		// 末尾に 0 を 3 バイト付加
		objByteArray.append(new byte[]{0,0,0});

		abyCommand = objByteArray.getBytes();

		return abyCommand;

	}


}
