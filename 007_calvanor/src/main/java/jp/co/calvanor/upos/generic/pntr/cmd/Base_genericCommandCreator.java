package jp.co.calvanor.upos.generic.pntr.cmd;

import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd.BaseCommandCreator;
import jp.co.calvanor.uposcommon.util.UPOSEntry;

/**
 * ESC/POS(Bのコード体系)用のコマンド生成インタフェースです。<br>
 *
 * ESC/POS(Bのコード体系)に使用しているクラスです。
 */
public interface Base_genericCommandCreator extends BaseCommandCreator {

	/**
	 * <p>コマンド生成クラスにインスタンスを設定します。</p>
	 * <p>Xmlコマンド定義ファイルから生成されるコマンド生成クラスに必要な初期設定を行います。</p>
	 *
	 * @param objEntry 各コマンドファイルから取得した設定情報
	 */

	void setCommandCreatorObjectByUposEntry(UPOSEntry objEntry);
}
