package jp.co.calvanor.upos.T88VII.pntr.cmd;

import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd.UnicodeCommandCreator_UTF8;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;

/**
 * T88VII_MltFont のプリンタコマンドを作成するクラス。<br>
 */
public class T88VII_MltFont_CommandCreator extends UnicodeCommandCreator_UTF8 {

	/**
	 * コンストラクタ。<br>
	 */
	public T88VII_MltFont_CommandCreator(){
		super();
	}

	/**
	 * カッターコマンドを取得する。<br>
	 * @param iPercentage 残る用紙の長さ(%)
	 * @return byte[]  カッターコマンド
	 */
	public byte[] getCommandCutter(int iPercentage){
		// 親クラスのメソッドを実行
		byte[] abyCommand = super.getCommandCutter(iPercentage);		
		// カッターコマンドの前後に 00h を送出する
		ByteArray objByteArray = new ByteArray(abyCommand);
		objByteArray.insert(0,new byte[]{0,0,0});
		objByteArray.append(new byte[]{0,0,0});
		abyCommand = objByteArray.getBytes();
		return abyCommand;
	}
	
	/**
	 * 漢字フォントコマンドを取得する<br>
	 * @param iKanjiFontIndex 漢字フォントインデックス(0または1)
	 * @return 漢字フォントコマンド
	 */	
	protected byte[] getCommandKanjiFont(int iKanjiFontIndex){
		byte[] abyCommand = new byte[0];
		ByteArray objByteArray = new ByteArray();
		if(m_strKanjiFontCommand.equals("\u001C\u0028\u0041\u0002\u0000\u0030")){
			byte byCommand = 0;
			switch(iKanjiFontIndex){
				case 0: byCommand = 0;break;
				case 1: byCommand = 1;break;
				default : return abyCommand;
			}
			objByteArray.append(m_strKanjiFontCommand);
			objByteArray.append(byCommand);
			abyCommand = objByteArray.getBytes();
		}
		return abyCommand;
	}		
}
