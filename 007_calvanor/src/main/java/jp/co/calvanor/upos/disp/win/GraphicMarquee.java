/*
 * Marquee that reuses TextMarquee unchanged, except that it hands out a copy of the built command.
 */
package jp.co.calvanor.upos.disp.win;

/**
 * グラフィックマーキークラスです。<br>
 * テキストマーキークラスを継承しますが、コマンドを作成するだけなので、全て親クラスを利用します。
 * 
 */
public class GraphicMarquee extends TextMarquee {

    /**
     * グラフィックマーキークラスオブジェクトを生成します。<br>
     * 親クラスをコールするだけ。
     */
    public GraphicMarquee() {
    }
    
    /**
     * マーキーコマンドを取得します。<br>
     * 
     * @return 表示コマンド
     */
    public synchronized byte[] getOutputCommand() {
        // Returns a clone, so callers cannot change the stored command.
        return m_abyOutputCommand.clone();
    }
}
