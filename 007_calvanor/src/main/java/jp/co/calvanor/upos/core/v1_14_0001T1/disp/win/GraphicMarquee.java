/*
 * Graphic-window marquee whose output command getter returns a copy of the inherited buffer.
 */
package jp.co.calvanor.upos.core.v1_14_0001T1.disp.win;

/**
 * グラフィック表示ウィンドウのマーキーの動作を行うクラス
 */
public class GraphicMarquee extends TextMarquee{

    /**
	 * マーキー表示データの取得
     */
    synchronized public byte[] getOutputCommand()
    {
        return m_abyOutputCommand.clone();
    }

}
