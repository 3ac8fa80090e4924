package jp.co.calvanor.upos.core.v1_14_0001.pntr.barcode;

/**
 * QR2バーコード生成クラス。
 */
public class QR2CreatorForMBC extends QR1CreatorForMBC {
	/**
	 * コンストラクタ
	 * QR ビットイメージ モデルの指定：バージョン (サイズ) QR2を設定します。<br>
	 */
	public QR2CreatorForMBC() {
		// Only the model character changes. The size query and the model command inherited from
		// QR1CreatorForMBC both read it.
		m_byQRModel = (byte)'2';
	}
}
