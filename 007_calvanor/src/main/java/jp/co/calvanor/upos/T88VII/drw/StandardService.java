/*
 * Reuses the parent drawer StandardService unchanged, adding only a no-argument constructor.
 */
package jp.co.calvanor.upos.T88VII.drw;

/**
 * キャッシュドロワーの制御を行うクラス。
 */
public class StandardService extends jp.co.calvanor.upos.core.v1_14_0001T1.drw.StandardService {
	/**
	* コンストラクタ。<br>
	*/
	public StandardService() {
		super();
	}

}
