package jp.co.calvanor.upos.core.v1_14_0001T1.pntr.barcode;

import jp.co.calvanor.uposcommon.IllegalParameterException;

/**
 *	1次元バーコードの生成するengine層の共通のinterfaceクラス<br>
 *
 */
public interface Base1DCode extends BaseCode {

	/**
	 *	文字サイズを設定するメソッドです。
	 * @param iFontsize フォント
	 * @throws IllegalParameterException パラメータチェックエラー
	 */
	void setFont(int iFontsize) throws IllegalParameterException;

	/**
	 *	GetFontHeightメソッドです。
	 * @param iCharacterOfCode HRIフォントを格納しているバイト
	 * @return HRIのフォントサイズ(X,Y)
	 */
	int getFontHeight(int iCharacterOfCode);

	/**
	 * バーコード圧縮設定
	 * Code128とGS1を圧縮するかしないかを設定する
	 * @param bBarcodeCompression
	 */
	void setBarcodeCompression(boolean bBarcodeCompression);

}
