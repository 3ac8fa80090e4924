/*
 * Produces commands through the inherited Unicode creator and changes only the cutter output,
 * wrapping whatever the superclass returns.
 */
package jp.co.calvanor.upos.core.v1_13_0001.pntr.cmd;

import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.UnicodeCommandCreator;

import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;

/**
 * <p>クラス説明</p>
 * <p>UnicodeCommandCreator を継承したクラスで、
 * H6000IIIのコマンド生成を担います。
 * 
 * <p>UnicodeCommandCreatorと変わるところは、カッタコマンドの前後にNULを3バイトずつ付加する点です。
 */
public class H6000III_CommandCreator extends UnicodeCommandCreator {

	/** {@inheritDoc}*/
	public byte[] getCommandCutter(int cutType)
	{
		// The cut type is handled entirely by the superclass. The padding adds 6 bytes, so a
		// 3-byte cutter command becomes 9 bytes.
		byte[] command = super.getCommandCutter(cutType);
		ByteArray cutterCommand = new ByteArray(command);
		// カッタコマンドの前後にNULを付加する
		cutterCommand.insert(0, new byte[]{0x00, 0x00, 0x00});
		cutterCommand.append(new byte[]{0x00, 0x00, 0x00});
		return cutterCommand.getBytes();
	}

}
