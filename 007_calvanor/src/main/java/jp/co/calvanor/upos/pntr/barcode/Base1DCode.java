package jp.co.calvanor.upos.pntr.barcode;

import jp.co.calvanor.uposcommon.IllegalParameterException;

/**
 * 1Dバーコードコマンド生成用のインタフェースクラス。<br>
 * <br>
 */
public interface Base1DCode extends BaseCode
{
	/**
	 * 文字列表現の表示位置を設定する。<br>
	 * <br>
	 * @param iText 文字列表現の表示位置
	 * <br>
	 * @throws IllegalParameterException
	 */
	void setText(int iText) throws IllegalParameterException;


	/**
	 * バーコードシンボロジタイプを設定する。<br>
	 * <br>
	 * @param iSymbologyType シンボロジタイプ
	 * <br>
	 * @throws IllegalParameterException
	 */
	void setSymbologyType(int iSymbologyType) throws IllegalParameterException;

	/**
	 * HRIのフォントを設定する。<br>
	 * <br>
	 * @param iFont フォントの定義
	 * @throws IllegalParameterException
	 */
	void setFont(int iFont) throws IllegalParameterException;

	/**
	 * 指定したフォントタイプに対するフォントの高さを取得する。<br>
	 * <br>
	 * @param iFont フォントの定義
	 * @return int 対応フォントのフォントの高さ
	 */
	int getFontHeight(int iFont);

}
