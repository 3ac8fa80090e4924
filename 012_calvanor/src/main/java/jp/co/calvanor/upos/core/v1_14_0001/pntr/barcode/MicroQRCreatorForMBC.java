package jp.co.calvanor.upos.core.v1_14_0001.pntr.barcode;

/**
 * MicroQRCode クラスのコマンド生成とサイズ計算を MBC 以下のプリンタ用のものに差し替えるクラスです。
 * このクラスライブラリを使えば自分でコマンドを組み立てる必要はありません。
 */
public class MicroQRCreatorForMBC extends QR1CreatorForMBC
{
	/**
	 * MicroQRCreatorForMBC クラスの新しいインスタンスを初期化します。
	 */
	public MicroQRCreatorForMBC()
	{
		// QRCodeModel の定義値
		m_byQRModel = (byte)'3';

		// The module-width search in checkSize starts at 3 dots here, where the parent starts at
		// 1.
		m_iMinModuleWidth	= 3;
	}

	/**
	 * 周辺余白計算。 周辺余白をモジュール幅の 2 倍に設定します。
	 *
	 * @param abyBarCodeData   バーコードのデータが入ったバイト配列
	 */
	protected void checkQuietZone(byte[] abyBarCodeData)
	{
		// The quiet zone is two modules on each side here, where the parent uses four. For
		// example, module width 3 gives 6 dots.
		final int iMultipleNumber = 2 ;

		// 周辺余白の設定
		m_iLeftMargin	= m_iModuleWidth * iMultipleNumber;
		m_iRightMargin	= m_iModuleWidth * iMultipleNumber;
		m_iTopMargin	= m_iModuleWidth * iMultipleNumber;
		m_iBottomMargin	= m_iModuleWidth * iMultipleNumber;
	}

	/**
     * MicroQR Code 固有のオプション情報を設定します。
     *
     * @param iaOptionalInfo	MicroQR Code 固有のオプション情報
	 */
	public void setOptionalInfo( Object iaOptionalInfo )
	{
		super.setOptionalInfo( iaOptionalInfo );

		// 誤り訂正レベル 3 は 2 に置き換える
		if( m_iErrorCorrection == 3 ){
			// Level 3 is lowered to 2 after the parent stores it, so both the size check and the
			// command use 2.
			m_iErrorCorrection = 2;
		}
	}

}
