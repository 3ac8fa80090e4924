/*
 * Exposes the parent DMD500Service under this package with no added behaviour.
 */
package jp.co.calvanor.upos.T88VII.disp;

/**
 * DMD500サービス
 */
public class DMD500Service extends jp.co.calvanor.upos.core.v1_14_0001T1.disp.DMD500Service {
	/**
	 * コンストラクタ。<br>
	 */
	public DMD500Service(){
		super();
	}

}
