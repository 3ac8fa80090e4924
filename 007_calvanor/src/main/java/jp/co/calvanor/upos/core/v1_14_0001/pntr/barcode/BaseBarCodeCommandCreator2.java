package jp.co.calvanor.upos.core.v1_14_0001.pntr.barcode;

/**
 * Adds the print DPI, print area and HRI font size of the station to BaseBarCodeCommandCreator.
 * The ESC sequence analyzers set them before a barcode command is created.
 */
public interface BaseBarCodeCommandCreator2 extends BaseBarCodeCommandCreator {

	/**
	 * 印刷DPI(水平方向)を設定する。
	 * @param iPrintDPI 設定値
	 */
	public void setPrintDpiX(int iPrintDPI);

	/**
	 * 印刷DPI(垂直方向)を設定する。
	 * @param iPrintDPI 設定値
	 */
	public void setPrintDpiY(int iPrintDPI);

	/**
	 * 印刷領域(水平方向)を設定する。
	 * @param iPrintArea 設定値
	 */
	public void setPrintAreaX(int iPrintArea);

	/**
	 * 印刷領域(垂直方向)を設定する。
	 * @param iPrintArea 設定値
	 */
	public void setPrintAreaY(int iPrintArea);

	/**
	 * HRI文字サイズ(水平方向)を設定する。
	 * @param iFontSize 設定値
	 */
	public void setHRIFontSizeX(int iFontSize);

	/**
	 * HRI文字サイズ(垂直方向)を設定する。
	 * @param iFontSize 設定値
	 */
	public void setHRIFontSizeY(int iFontSize);
}
