/*
 * Teletype handling for graphic windows: output commands are returned as copies, and a character's
 * display width is its char width times its length times its width rate.
 */
package jp.co.calvanor.upos.core.v1_14_0001.disp.win;

/**
 * <p>グラフィックのテレタイプのデータ保持、データ処理を実行する<br/></p>
 */
public class GraphicTeletype extends TextTeletype implements BaseDisplayTeletype
{
	//	設定関数

	/**
	 * <p>出力用データを取得する</p>
	 * 今回出力分のデータを取得する。<br>
	 *
	 * @return 出力コマンドの複製
	 */
	public byte[] getOutputCommand()
	{
		return m_abyOutputCommand.clone();
	}
//	[End method for get/set]

	protected int getDisplayCharacterWidth(CharacterDataStruct objCharacter)
	{
		int iWidth = objCharacter.getCharWidth();

		iWidth = iWidth * objCharacter.getCharLength();
		iWidth = iWidth * objCharacter.getWidthRate();

		return iWidth;
	}

	protected boolean checkDisplayCharacter(int iStartColumn, int iViewEndPosition,
			CharacterDataStruct objCharacterData)
	{
		int iWidth = getDisplayCharacterWidth(objCharacterData);

		// A character fits when its end does not pass the view end, e.g. start 10 with width 8
		// ends at 18, which fits an end of 18.
		if( iStartColumn + iWidth <= iViewEndPosition )
		{
			return true;
		}
		return false;
	}
}
