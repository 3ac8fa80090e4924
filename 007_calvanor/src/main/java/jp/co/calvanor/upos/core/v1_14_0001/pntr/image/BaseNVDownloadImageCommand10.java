package jp.co.calvanor.upos.core.v1_14_0001.pntr.image;

/**
 * <P>NVイメージのダウンロード画像コマンドのインタフェース。</P>
 */
public interface BaseNVDownloadImageCommand10 extends BaseDownloadImageCommand10
{
	/**
	 * NV 画像 ダウンロード 印刷コマンドを取得。
	 * @param  objCommandStruct	ダウンロード ＆ 印刷 コマンドを取得するのに必要なデータ
	 * @return 	NV 画像ダウンロード 印刷コマンド
	 */
	public byte[] getPrintingCommand(ImageCommandStruct objCommandStruct);
}
