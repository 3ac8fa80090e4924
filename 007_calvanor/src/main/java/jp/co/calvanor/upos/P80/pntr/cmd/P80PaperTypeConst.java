package jp.co.calvanor.upos.P80.pntr.cmd;

/**
 * <p>
 * 用紙種別。
 * </p>
 *
 */
public class P80PaperTypeConst {
    /**
     * <div lang="ja">
     * <p>
     * ロール紙。
     * </p>
     * </div>
     * <div lang="en">
     * <p>
     * Roll paper.
     * </p>
     * </div>
     */
    static public final int PAPER_TYPE_ROLL = 48;

    /**
     * <div lang="ja">
     * <p>
     * ラベルサプレス。
     * </p>
     * </div>
     * <div lang="en">
     * <p>
     * Label.
     * </p>
     * </div>
     */
    static public final int PAPER_TYPE_LABEL = 49;

    /**
     * <div lang="ja">
     * <p>
     * ブラックマークラベル。
     * </p>
     * </div>
     * <div lang="en">
     * <p>
     * Bmark label.
     * </p>
     * </div>
     */
    static public final int PAPER_TYPE_BM_LABEL = 50;

    /**
     * <div lang="ja">
     * <p>
     * ブラックマークロール。
     * </p>
     * </div>
     * <div lang="en">
     * <p>
     * Bmark roll.
     * </p>
     * </div>
     */
    static public final int PAPER_TYPE_BM_ROLL = 51;
}
