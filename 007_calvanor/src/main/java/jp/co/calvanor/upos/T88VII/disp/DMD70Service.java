/*
 * Exposes the parent DMD70Service under this package with no added behaviour.
 */
package jp.co.calvanor.upos.T88VII.disp;

/**
 * DMD70サービス
 */
public class DMD70Service extends jp.co.calvanor.upos.core.v1_14_0001T1.disp.DMD70Service {
	/**
	 * コンストラクタ。<br>
	 */
	public DMD70Service(){
		super();
	}
}
