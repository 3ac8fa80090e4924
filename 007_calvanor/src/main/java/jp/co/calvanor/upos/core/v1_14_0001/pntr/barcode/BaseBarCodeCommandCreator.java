package jp.co.calvanor.upos.core.v1_14_0001.pntr.barcode;

import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.barcode.BarCodeCommandStruct;

/**
 * バーコードコマンドを生成するクラスのインタフェース。<br>
 * <br>
 */

public interface BaseBarCodeCommandCreator
{
   /********************************************************************/
   /********************************************************************/
   /*	プロパティアクセス                                              */
   /********************************************************************/
	/**
	 * RotateModeパラメータを設定する。<br>
	 * <br>
	 * @param iRotateMode 回転パラメータ。
	 * <br>
	 * @throws IllegalParameterException
	 */
	void setRotateMode(int	iRotateMode) throws IllegalParameterException;
	/**
	 * 文字列表現の表示位置を設定する。<br>
	 * <br>
	 * @param iText 文字列表現の表示位置
	 * <br>
	 * @throws IllegalParameterException
	 */
	void setText(int iText) throws IllegalParameterException;

	/**
	 * バーコード描画フォントを設定する。<br>
	 * バーコード文字列の印字フォントを設定する。<br>
	 * <br>
	 * @param iFont フォントの定義
	 * @throws IllegalParameterException
	 */
	void setFont(int iFont) throws IllegalParameterException;

	/**
	 * 最大高さの指定を行う。<br>
	 * <br>
	 * @param iMaxHeight コードの最大高さ
	 * @throws IllegalParameterException
	 */
	void setMaxHeight(int iMaxHeight) throws IllegalParameterException;
	/**
	 * 最大幅の指定を行う。<br>
	 * <br>
	 * @param iMaxWidth コードの最大幅
	 * @throws IllegalParameterException
	 */
	void setMaxWidth(int iMaxWidth) throws IllegalParameterException;

	/**
	 * コードの高さを指定する。<br>
	 * <br>
	 * @param iHeight コードの高さ
	 * @throws IllegalParameterException
	 */
	void setHeight(int iHeight) throws IllegalParameterException;

	/**
	 * コードの幅を指定する。<br>
	 * <br>
	 * @param iWidth コードの幅
	 * @throws IllegalParameterException
	 */
	void setWidth(int iWidth) throws IllegalParameterException;

	/**
	 * コードの水平位置を指定する。<br>
	 * <br>
	 * @param iAlignment コードの水平位置を指定
	 * @throws IllegalParameterException
	 */
	void setAlignment(int iAlignment) throws IllegalParameterException;

   /********************************************************************/
   /********************************************************************/
   /*	値取得メソッド群                                                */
   /********************************************************************/
	/**
	 * このクラスが対応可能なRotate(回転)Modeを取得する。<br>
	 * <br>
	 * @return int
	 */
	int getCapRotateMode();
	/**
	 * このクラスが対応可能なCap Text値を取得する。
	 * <br>
	 * @return int
	 */
	int getCapText();
	/**
	 * このクラスが対応可能なAlignment値を取得する。<br>
	 * <br>
	 * @return int
	 */
	int getCapAlignment();

   /********************************************************************/
   /********************************************************************/
   /*	ESC/POSコントロールメソッド群                                   */
   /********************************************************************/
	/**
	 * 余白コードの同時作成モードを設定する。<br>
	 * <br>
	 * @param bWithMargin 余白コードの同時作成モード
	 * <br>
	 */
	void setWithMargin(boolean bWithMargin);

	/**
	 * 機種ごとの個別オプション情報を設定する。<br>
	 * <br>
	 * @param objOptionalInfo オプション情報
	 */
	void setOptionalInfo(Object objOptionalInfo);

	/**
	 * フォントの高さ、指定できない場合は"0"を指定する。
	 * <br>
	 * @param iFontHeight フォントの高さ
	 * <br>
	 */
	void setFontHeight(int	iFontHeight);


	/**
	 * バーコードを作成する。<br>
	 * 生成は、ESC/POSレベルのコマンドで行う。<br>
	 * <br>
	 * @param iSymbologyType 設定済みシンボロジ― タイプ
	 * @param abyBarCodeData 印字データ
	 * @param bWithMargin 余白コードの同時作成モード
	 * <br>
	 * @return BarCodeCommandStruct ESC/POSコマンド
	 * <br>
	 * @throws IllegalParameterException
	 * @throws PrintBarCodeException
	 */
	BarCodeCommandStruct createBarCodeCommand(int iSymbologyType, byte[] abyBarCodeData, boolean bWithMargin)
												throws IllegalParameterException, PrintBarCodeException;

	/**
	 * バーコードを構成するモジュールの最小サイズを設定する。<br>
	 * <br>
	 * @param iMinimumModuleSize モジュールサイズ
	 */
	void setMinimumModuleSize(int iMinimumModuleSize);

	/**
	 * Code128用のCompact処理に対応<br>
	 * <br>
	 * @param iCode128CompactPrintMode Compact印字モード
	 */
	void setCode128CompactPrintMode(int iCode128CompactPrintMode);

	/**
	 * バーコードサイズモードに対応<br>
	 * <br>
	 * @param bBarcodeLargerModuleSize 大きいモジュールサイズを使うか否か
	 */
	void setBarcodeLargerModuleSize(boolean bBarcodeLargerModuleSize);
	
	/**
	 * バーコードの圧縮を設定する。<br>
	 * <br>
	 * @param bBarcodeCompression 圧縮を行うか否か<br>
	 */
	void setBarcodeCompression(boolean bBarcodeCompression);

}
