package jp.co.calvanor.upos.core.v1_14_0001m.disp.win;

/**
 * グラフィックティータイプ（白黒用）クラス
 * 
 * 
 */
public class GraphicTeletype 
	extends TextTeletype 
	implements BaseDisplayTeletype {
	
	/**
	 * 出力コマンドを取得する。
	 * @return byte[] 出力コマンド
	 */
	@Override
	public byte[] getOutputCommand() {
		// Returns a copy so callers cannot change the stored command.
		return m_abyOutputCommand.clone();
	}
	/**
	 * １文字の幅をドット数単位で計測する。<br/>
	 * 文字種と文字幅倍率によって文字幅は異なる。
	 * @param objCharacter 文字情報
	 * @return int ドット数（1文字幅）
	 */
	@Override
	protected int getDisplayCharacterWidth(CharacterDataStruct objCharacter) {
		
		// 文字の幅を計測
		int iWidth = objCharacter.getCharWidth();
		// 文字長を考慮
		iWidth *= objCharacter.getCharLength();
		// 文字幅倍率を考慮
		iWidth *= objCharacter.getWidthRate();
		
		// Width in dots is char width times length times width rate: 6 dots, length 2 and rate 2
		// give 24.
		return iWidth;
	}
	/**
	 * 表示出力できるかを判定する。
	 * @param iStartColumn 表示する文字の開始Ｘ座標値
	 * @param iViewEndPosition 出力ビューポートの末尾のＸ座標値
	 * @param objCharacterData 出力文字のデータ
	 * @return boolean 表示エリアに収まる場合true
	 */
	@Override
	protected boolean checkDisplayCharacter(int iStartColumn, int iViewEndPosition, CharacterDataStruct objCharacterData) {
		
		// 表示エリアに収まるかを判定
		int iWidth = getDisplayCharacterWidth(objCharacterData);
		// A character ending exactly at the viewport end still fits: start 100, width 24 and end
		// 124 return true.
		if (iStartColumn + iWidth <= iViewEndPosition) {
			return true;
		} else {
			return false;
		}
	}
}
