package jp.co.calvanor.upos.core.v1_14_0001.pntr.image;

/**
 * <P>ダウンロード画像コマンドのインタフェース</P>
 */
public interface BaseDownloadImageCommand10 extends BaseImageCommand10 {

	/**
	 * <P>画像印刷コマンドを取得する。</P>
	 * @return 画像印刷コマンド
	 */
	public byte[] getPrintingCommand();

	/***
	 * リソース空き容量要求コマンドを取得する。
	 * @param iNumberOfType 	使用用途数。
	 * @return 	リソース空き容量要求コマンド
	 */
	public byte[] getCheckFreeSizeCommand(int iNumberOfType);
}
