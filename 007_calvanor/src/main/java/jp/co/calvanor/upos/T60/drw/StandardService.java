package jp.co.calvanor.upos.T60.drw;

/**
 * <B>概要</B><BR>
 * <BR>
 * キャッシュドロワ制御クラス<BR>
 */
public class StandardService extends jp.co.calvanor.upos.core.v1_14_0001.drw.StandardService
{
}
