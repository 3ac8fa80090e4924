package jp.co.calvanor.upos.TS100.drw;

/**
 * TS100用のStandardService
 * <p>
 * TS100のオーバーライド用クラス<br>
 */
public class StandardService
	extends jp.co.calvanor.upos.core.v1_14_0001.drw.StandardService
{
}
