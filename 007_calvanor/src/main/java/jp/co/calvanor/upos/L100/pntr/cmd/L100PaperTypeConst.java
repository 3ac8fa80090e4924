/*
 * Integer paper type codes; PaperLayoutStruct defaults its paper type to 0x30, which matches
 * PAPER_TYPE_ROLL.
 */
package jp.co.calvanor.upos.L100.pntr.cmd;

public class L100PaperTypeConst {

    /**ロール紙*/
    public static final int PAPER_TYPE_ROLL = 0x30;

    /**ラベル紙*/
    public static final int PAPER_TYPE_LABEL = 0x31;

    /**黒マークのあるラベル紙*/
    public static final int PAPER_TYPE_BM_LABEL = 0x32;

    /**黒マークのあるロール紙*/
    public static final int PAPER_TYPE_BM_ROLL = 0x33;
}
