package jp.co.calvanor.upos.core.v1_14_0001.pntr.barcode;

import jp.co.calvanor.uposcommon.IllegalParameterException;

/**
 * Adds DPI, print area, HRI font size and symbology setters to Base2DCode. The creator calls them
 * before building a 2D command, and each may throw IllegalParameterException.
 */
public interface Base2DCode2 extends Base2DCode {

	/**
	 * printDpiXの設定
	 * @param iPrintDpiX
	 * @throws IllegalParameterException
	 */
	public void setPrintDpiX(int iPrintDpiX) throws IllegalParameterException;

	/**
	 * printDpiYの設定
	 * @param iPrintDpiY
	 * @throws IllegalParameterException
	 */
	public void setPrintDpiY(int iPrintDpiY) throws IllegalParameterException;

	/**
	 * printAreaXの設定
	 * @param iPrintAreaX
	 * @throws IllegalParameterException
	 */
	public void setPrintAreaX(int iPrintAreaX) throws IllegalParameterException;

	/**
	 * printAreaYの設定
	 * @param iPrintAreaY
	 * @throws IllegalParameterException
	 */
	public void setPrintAreaY(int iPrintAreaY) throws IllegalParameterException;

	/**
	 * hriFontSizeXの設定
	 * @param iHRIFontSizeX
	 * @throws IllegalParameterException
	 */
	public void setHRIFontSizeX(int iHRIFontSizeX) throws IllegalParameterException;

	/**
	 * hriFontSizeYの設定
	 * @param iHRIFontSizeY
	 * @throws IllegalParameterException
	 */
	public void setHRIFontSizeY(int iHRIFontSizeY) throws IllegalParameterException;

	/**
	 * バーコードシンボロジタイプを設定する。
	 * @param iSymbologyType シンボロジタイプ
	 * @throws IllegalParameterException
	 */
	public void setSymbologyType(int iSymbologyType) throws IllegalParameterException;
}
