/*
 * Paper type codes 0x30 to 0x33, the ASCII digits '0' to '3'; PaperLayoutStruct defaults to the
 * roll code.
 */
package jp.co.calvanor.upos.P20.pntr.cmd;

public class P20PaperTypeConst {

    public static final int PAPER_TYPE_ROLL       = 0x30;
    public static final int PAPER_TYPE_LABEL      = 0x31;
    public static final int PAPER_TYPE_BM_LABEL   = 0x32;
    public static final int PAPER_TYPE_BM_ROLL    = 0x33;
}
