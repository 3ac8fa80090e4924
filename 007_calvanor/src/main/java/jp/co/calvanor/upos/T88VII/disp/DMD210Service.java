/*
 * Exposes the parent DMD210Service under this package with no added behaviour.
 */
package jp.co.calvanor.upos.T88VII.disp;

/**
 * DMD210サービス
 */
public class DMD210Service extends jp.co.calvanor.upos.core.v1_14_0001T1.disp.DMD210Service {
	/**
	 * コンストラクタ。<br>
	 */
	public DMD210Service(){
		super();
	}
}
