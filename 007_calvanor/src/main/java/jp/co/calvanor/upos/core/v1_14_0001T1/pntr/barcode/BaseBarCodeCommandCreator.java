package jp.co.calvanor.upos.core.v1_14_0001T1.pntr.barcode;

import jp.co.calvanor.uposcommon.IllegalParameterException;

/**
 * バーコードコマンドを作成するために必要なデータを持つ<br>
 */
public interface BaseBarCodeCommandCreator {

	/**
	 * CapAlignmentの取得<br>
	 * @return アラインメントに対応しているか否か
	 */
	int getCapAlignment();

	/**
	 * CapRotateModeの取得
	 * @return 回転に対応しているか否か
	 */
	int getCapRotateMode();

	/**
	 * CapTextの取得
	 * @return テキストに対応しているか否か
	 */
	int getCapText();

	/**
	 * アラインメントを設定する
	 * @param iAlignment アライメント
	 * @throws IllegalParameterException バーコードパラメータ不正チェックのError
	 */
	void setAlignment(int iAlignment) throws IllegalParameterException;

	/**
	 * バーコードの高さを設定する
	 * @param iHeight Y方向のバーコードの高さ
	 * @throws IllegalParameterException バーコードパラメータ不正チェックのError
	 */
	void setHeight(int iHeight) throws IllegalParameterException;

	/**
	 * バーコードの幅を設定する
	 * @param iWidth バーコードの幅
	 * @throws IllegalParameterException バーコードパラメータ不正チェックのError
	 */
	void setWidth(int iWidth) throws IllegalParameterException;

	/**
	 * バーコードの最大高さを設定する
	 * @param iMaxHeight 最大可能なバーコードの高さ
	 * @throws IllegalParameterException バーコードパラメータ不正チェックのError
	 */
	void setMaxHeight(int iMaxHeight) throws IllegalParameterException;

	/**
	 * バーコードの最大幅を設定する
	 * @param iMaxWidth 最大可能なバーコードの幅
	 * @throws IllegalParameterException バーコードパラメータ不正チェックのError
	 */
	void setMaxWidth(int iMaxWidth) throws IllegalParameterException;

	/**
	 * 回転を設定する<br>
	 * @param iRotateMode 回転
	 * @throws IllegalParameterException バーコードパラメータ不正チェックのError
	 */
	void setRotateMode(int iRotateMode) throws IllegalParameterException;

	/**
	 * テキストの存在する否か確認する
	 * @param iText 印字位置(TOP,BELOW,BOTH,NONE)
	 * @throws IllegalParameterException バーコードパラメータ不正チェックのError
	 */
	void setText(int iText) throws IllegalParameterException;

	/**
	 * フォントサイズの設定<br>
	 * @param iFont フォント
	 * @throws IllegalParameterException バーコードパラメータ不正チェックのError
	 */
	void setFont(int iFont) throws IllegalParameterException;

	/**
	 * マージンを考慮するか否かの設定
	 * @param bWithMargin 印字のマージンを考慮する
	 */
	void setWithMargin(boolean bWithMargin);

	/**
	 * フォントの高さの設定
	 * @param iCLibFontHeight フォントの高さ
	 */
	void setFontHeight(int iCLibFontHeight);

	/**
	 * X方向プリンター解像度の設定
	 * @param iPrintDeviceCapacityX X方向プリンター解像度
	 */
	void setPrintDpiX(int iPrintDeviceCapacityX);

	/**
	 * Y方向プリンター解像度の設定
	 * @param iPrintDeviceCapacityY Y方向プリンター解像度
	 */
	void setPrintDpiY(int iPrintDeviceCapacityY);

	/**
	 * X方向印字領域サイズの設定
	 * @param iPrintAreaCapacityX X方向印字領域サイズ
	 */
	void setPrintAreaX(int iPrintAreaCapacityX);

	/**
	 * Y方向印字領域サイズの設定
	 * @param iPrintAreaCapacityY Y方向印字領域サイズ
	 */
	void setPrintAreaY(int iPrintAreaCapacityY);

	/**
	 * HRIフォントのWidth方向サイズの設定
	 * @param iHRIFontSizeX HRIフォントのWidth方向サイズ
	 */
	void setHRIFontSizeX(int iHRIFontSizeX);

	/**
	 * HRIフォントのHeight方向サイズの設定
	 * @param iHRIFontSizeY HRIフォントのHeight方向サイズ
	 */
	void setHRIFontSizeY(int iHRIFontSizeY);

	/**
	 * バーコードデータを設定する
	 * @param iSymbologyType シンボロジータイプ
	 * @param abyBarCodeData バーコードデータ
	 * @param bWithMargin マージンありか無しか
	 * @return コマンド(バイト配列)
	 * @throws IllegalParameterException バーコードパラメータ不正チェックのError
	 * @throws PrintBarCodeException バーコードデータ不正チェックのError
	 */
	BarCodeCommandStruct	createBarCodeCommand(int iSymbologyType, byte[] abyBarCodeData, boolean bWithMargin) throws IllegalParameterException, PrintBarCodeException;

	/**
	 * 最小モジュールサイズの設定
	 * @param iModuleSize モジュールサイズ
	 */
	void setMinimumModuleSize(int iModuleSize);

	/**
	 * コンパクト印字タイプの設定<br>
	 * @param iCode128CompactPrintMode コンパクト印字モード(コード128)<br>
	 */
	void setCode128CompactPrintMode(int iCode128CompactPrintMode);

	/**
	 * Optional情報の設定<br>
	 */
	void setOptionalInfo(Object objOptionalInfo);
	
	/**
	 * バーコード大きいモジュールサイズ設定
	 */
	void setBarcodeLargerModuleSize(boolean bBarcodeLargerModuleSize);

	/**
	 * バーコード圧縮設定
	 * 1次元バーコードの圧縮、非圧縮を設定する
	 */
	void setBarcodeCompression(boolean bBarcodeCompression);
}
