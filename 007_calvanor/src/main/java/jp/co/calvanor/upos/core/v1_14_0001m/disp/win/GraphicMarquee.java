/*
 * Subclasses TextMarquee only to return a clone of the inherited output command, so callers cannot
 * alter the stored bytes.
 */
package jp.co.calvanor.upos.core.v1_14_0001m.disp.win;

/**
 * グラフィックマーキークラス
 * 
 */
public class GraphicMarquee extends TextMarquee {
	
	/**
	 * 出力コマンドを取得する。
	 * @return 出力コマンド
	 */
	@Override
	public synchronized byte[] getOutputCommand() {
		return m_abyOutputCommand.clone();
	}
}
