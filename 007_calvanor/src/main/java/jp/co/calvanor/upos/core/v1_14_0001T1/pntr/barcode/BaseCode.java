package jp.co.calvanor.upos.core.v1_14_0001T1.pntr.barcode;

import jp.co.calvanor.uposcommon.IllegalParameterException;

/**
 *	バーコードを生成するengine層の共通のinterfaceクラス<br>
 *
 */
public interface BaseCode {

	/**
	 *	プロパティHeightを設定します。
	 * @param iHeight 高さ
 	 * @throws IllegalParameterException パラメータチェックエラー
	 */
	void setHeight(int iHeight) throws IllegalParameterException;

	/**
	 *	プロパティHeightを取得します。
	 * @return プロパティHeight
	 */
	int getHeight();
	
	/**
	 *	プロパティWidthを設定します。
	 * @param iWidth 幅
 	 * @throws IllegalParameterException パラメータチェックエラー
	 */ 
	void setWidth(int iWidth) throws IllegalParameterException;

	/** 
	 *	プロパティWidthを取得します。
	 * @return プロパティWidth
	 */
	int getWidth();
	
	/** 
	 *	最大の高さのプロパティを設定します。
	 * @param iMaxHeight 最大高さ
	 * @throws IllegalParameterException パラメータチェックエラー
	 */
	void setMaxHeight(int iMaxHeight) throws IllegalParameterException;

	/**
	 *	最大の幅のプロパティを設定します。
	 * @param iMaxWidth 最大幅
	 * @throws IllegalParameterException パラメータチェックエラー
	 */
	void setMaxWidth(int iMaxWidth) throws IllegalParameterException;
	
	/**
	 *	バーコードデータからデバイスコマンドを生成します。
	 * @param abyBarCodeData バーコード文字列
	 * @return バーコードデータを含んだデバイスコマンド
	 * @throws IllegalParameterException パラメータチェックエラー
	 * @throws PrintBarCodeException バーコードデータ値チェックエラー
	 */
	byte[] createBarCodeCommand(byte[] abyBarCodeData) throws IllegalParameterException, PrintBarCodeException;

	/**
	 *	左マージンを取得します。
	 * @return 左マージン
	 */
	int getLeftMargin();
	
	/**
	 *	右マージンを取得します。　
	 * @return 右マージン
	 */
	int getRightMargin();

	/**
	 * 最小モジュールサイズの設定
	 */
	void setMinimumModuleSize(int iMinModuleSize);

	/**
	 * X方向解像度の設定<br>
	 * @param iPrintDeviceCapacityX X方向解像度
	 */
	void setPrintDpiX(int iPrintDeviceCapacityX) throws IllegalParameterException;
	/**
	 * Y方向解像度の設定<br>
	 * @param iPrintDeviceCapacityY Y方向解像度
	 */
	void setPrintDpiY(int iPrintDeviceCapacityY) throws IllegalParameterException;

	/**
	 * X方向印字領域サイズの設定
	 * @param iPrintAreaCapacityX X方向印字領域サイズ
	 */
	void setPrintAreaX(int iPrintAreaCapacityX) throws IllegalParameterException;

	/**
	 * Y方向印字領域サイズの設定
	 * @param iPrintAreaCapacityY Y方向印字領域サイズ
	 */
	void setPrintAreaY(int iPrintAreaCapacityY) throws IllegalParameterException;

	/**
	 * HRIフォントのX方向サイズの設定
	 * @param iHRIFontSizeX HRIフォントのX方向サイズ
	 */
	void setHRIFontSizeX(int iHRIFontSizeX) throws IllegalParameterException;

	/**
	 * HRIフォントのY方向サイズの設定
	 * @param iHRIFontSizeY HRIフォントのY方向サイズ
	 */
	void setHRIFontSizeY(int iHRIFontSizeY) throws IllegalParameterException;

	/**
	 * HRIフォントのX方向サイズの取得
	 * @return HRIフォントのX方向サイズ
	 */
	int getHRIFontSizeX();
	/**
	 * HRIフォントのY方向サイズの取得
	 * @return HRIフォントのY方向サイズ
	 */
	int getHRIFontSizeY();
	/**
	 * テキストの有無を設定する
	 * @param iText テキストの有無(NONE/ABOVE/BELOW/BOTH)
	 */
	void setText(int iText) throws IllegalParameterException;
	
	/**
	 * シンボロジータイプの設定
	 * @param iSymbolgyType シンボロジータイプ
	 */
	void setSymbologyType(int iSymbolgyType) throws IllegalParameterException;

	/**
	 * テキストの有無
	 * @return テキストの有無
	 */
	int getText();
	/**
	 * 印字領域のテキストの上限の取得
	 * @return 上限の間
	 */
	int getAboveLine();
	/**
	 * 印字領域のテキストの下限の取得
	 * @return 下限の間
	 */
	int getBelowLine();
	
	/**
	 * Optional情報の設定<br>
	 */
	void setOptionalInfo(Object objOptionalInfo) throws IllegalParameterException;
	
	/**
	 * バーコード大きいモジュールサイズ設定
	 */
	void setBarcodeLargerModuleSize(boolean bBarcodeLargerModuleSize);
}
