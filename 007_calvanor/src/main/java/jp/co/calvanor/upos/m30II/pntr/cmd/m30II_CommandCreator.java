package jp.co.calvanor.upos.m30II.pntr.cmd;

import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd.UnicodeCommandCreator;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;

/**
 *
 * コマンド作成クラス。
 */
public class m30II_CommandCreator extends UnicodeCommandCreator {

	//******************************************************************************
	//  ClassName         : m30II_CommandCreator
	//
	//  Resource Language : Java
	//******************************************************************************

	//******************************************************************************
	//  Methods
	//******************************************************************************

	//------------------------------------------------------------------------
	//  用紙カットコマンドの取得
	//------------------------------------------------------------------------
	@Override
	public byte[] getCommandCutter(int iPercentage){
		byte[] abyCommand = super.getCommandCutter(iPercentage);
		ByteArray objByteArray = new ByteArray(abyCommand);
		// 先頭に追加する
		objByteArray.insert(0, new byte[]{0, 0, 0});

		// 末尾にも追加する
		objByteArray.append(new byte[]{0, 0, 0});
		abyCommand = objByteArray.getBytes();

		return abyCommand;
	}

	//------------------------------------------------------------------------
	//  漢字フォント選択コマンドの取得
	//------------------------------------------------------------------------
	@Override
	protected byte[] getCommandKanjiFont(int iKanjiFontIndex){
		byte[] abyCommand = new byte[0];
		ByteArray objByteArray = new ByteArray();

		if (m_strKanjiFontCommand.equals("\u001c(A\u0002\u00000") == true){
			byte byCommand = 0;
			switch (iKanjiFontIndex){
			case 0:
				byCommand = 0;
				break;
			case 1:
				byCommand = 1;
				break;
			case 2:
				byCommand = 1;
				break;
			default:
				// 未対応のフォントは空のコマンドを返す
				return abyCommand;
			}

			objByteArray.append(m_strKanjiFontCommand);
			objByteArray.append(byCommand);
			abyCommand = objByteArray.getBytes();
		}
		return abyCommand;
	}

}
