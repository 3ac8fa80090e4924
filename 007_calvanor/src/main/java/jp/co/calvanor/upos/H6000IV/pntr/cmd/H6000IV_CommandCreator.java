/*
 * Builds the cutter command by taking the Unicode creator's bytes and padding them with three zero
 * bytes on each side; other commands come unchanged from the parent.
 */
package jp.co.calvanor.upos.H6000IV.pntr.cmd;

import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.UnicodeCommandCreator;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;

//--------------------------------------------------------------------------
/**
 * <B>H6000IV用のコマンド作成クラス</B><BR>
 */
public class H6000IV_CommandCreator extends UnicodeCommandCreator {

	//-----------------------------------------------------------------------
	/**
	 * カッタ制御コマンド作成<BR>
	 * 
	 * @param iPercentage パーセンテージ
	 * @return byte[] コマンドバイト配列
	 */
	public byte[] getCommandCutter(int iPercentage) {
		byte[] byRet = null;
		// iPercentage passes through untouched, so the parent alone picks the cut bytes.
		byRet = super.getCommandCutter(iPercentage);
		
		//前後に空データ3バイトを挿入する。
		ByteArray objByteArray = new ByteArray(byRet);
		// For example, a 4-byte parent command ends up 10 bytes long: three zeros, the command,
		// then three zeros.
		objByteArray.insert(0, new byte[] { 0, 0, 0 });
		objByteArray.append(new byte[] { 0, 0, 0 });
		byRet = objByteArray.getBytes();
		
		return byRet;
	}
}
