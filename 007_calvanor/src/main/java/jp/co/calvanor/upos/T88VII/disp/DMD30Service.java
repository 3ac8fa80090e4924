/*
 * Exposes the parent DMD30Service under this package with no added behaviour.
 */
package jp.co.calvanor.upos.T88VII.disp;

/**
 * DMD30サービス
 */
public class DMD30Service extends jp.co.calvanor.upos.core.v1_14_0001T1.disp.DMD30Service {
	/**
	 * コンストラクタ。<br>
	 */
	public DMD30Service(){
		super();
	}
}
