/*
 * Exposes the parent DMD110Service under this package with no added behaviour.
 */
package jp.co.calvanor.upos.T88VII.disp;

/**
 * DMD110サービス
 */
public class DMD110Service extends jp.co.calvanor.upos.core.v1_14_0001T1.disp.DMD110Service {
	/**
	 * コンストラクタ。<br>
	 */
	public DMD110Service(){
		super();
	}

}
