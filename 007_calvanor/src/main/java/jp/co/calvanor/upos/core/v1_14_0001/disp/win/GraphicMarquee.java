package jp.co.calvanor.upos.core.v1_14_0001.disp.win;

/**
 * <p>グラフィックのマーキーのデータ保持を行う<br/></p>
 */
public class GraphicMarquee extends TextMarquee
{
	//	設定関数
	/**
	 * <p>出力用データを取得する</p>
	 * 今回出力分のデータを取得する。<br>
	 *
	 * @return 出力コマンドの複製
	 */
	public synchronized byte[] getOutputCommand()
	{
		// A copy, so callers cannot change the held command.
		return m_abyOutputCommand.clone();
	}
//	[End method for get/set]

}
