package jp.co.calvanor.upos.m30.pntr.cmd;

import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd.UnicodeCommandCreator;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;

/**
 *  M30用コマンドジェネレータ
 */
public class m30_CommandCreator extends UnicodeCommandCreator {

	/**
	 *  カッター指定部との結合
	 *  @param iPercentage パーセンテージ指定
	 *  @return カッター・コマンド部分
	 */
	@Override
	public byte[] getCommandCutter( int iPercentage ) {
		byte[] abyCommand = super.getCommandCutter( iPercentage );

		// コマンドの前後に NUL を3バイトずつ付加
		ByteArray objByteArray = new ByteArray( abyCommand );
		
		objByteArray.insert(0, new byte[]{0x00,0x00,0x00});
		objByteArray.append(new byte[]{0x00,0x00,0x00});
		abyCommand = objByteArray.getBytes();
		return abyCommand;
	}
	
	/**
	 *  漢字フォント選択コマンドを取得します
	 *  @param iKanjiFontIndex 漢字フォントインデックス
	 *  @return 漢字フォント選択コマンド（未対応の場合は空配列）
	 */
	@Override
	protected byte[] getCommandKanjiFont( int iKanjiFontIndex )
	{
		byte[] abyCommand = new byte[0]; 
			ByteArray objByteArray = new ByteArray();
			if ( m_strKanjiFontCommand.equals("\u001c(A\u0002\u00000") )
			{
				byte byCommand = 0x00;
				switch ( iKanjiFontIndex )
				{
					case 0 : byCommand = 0x0; break;
					case 1 : byCommand = 0x1; break;
					case 2 : byCommand = 0x1; break;
					default : return abyCommand;
				}
				
				// コマンド本体
				objByteArray.append( m_strKanjiFontCommand );
				// n
				objByteArray.append( byCommand );
				abyCommand = objByteArray.getBytes();
			}
		return( abyCommand );
	}
}
