package jp.co.calvanor.upos.core.v1_13_0002.pntr.barcode;


import jp.co.calvanor.uposcommon.IllegalParameterException;

/**
 * 各種バーコードのコマンドクラスを作成する
 */
public interface BaseBarCodeCommandCreator
{
	/**
	 * ＨＲＩの印刷（プリンタが処理可能なポジション）が取得できる
	 * @return  ＨＲＩの印刷ポジションの能力値
	 */
	public int getCapText();
	
	/**
	 * Alignmentの能力値を取得する
	 * @return  Alignmentの能力値
	 */
	public int getCapAlignment();
	
	/**
	 * Rotationの能力値を取得する
	 * @return Rotationの能力値
	 */
	public int getCapRotateMode();
	
	/**
	 * Heightの指定を行う。
	 * @param iHeight バーコードのHeight
	 * @throws IllegalParameterException 入力値例外
	 */
	public void setHeight(int iHeight) throws IllegalParameterException;
	
	/**
	 * Widthの指定を行う。
	 * @param iWidth バーコードのWidth
	 * @throws IllegalParameterException 入力値例外
	 */
	public void setWidth(int iWidth) throws IllegalParameterException;
	
	
	/**
	 * 最大Heightを設定する
	 * @param iMaxHeight バーコードのHeight
	 * @throws IllegalParameterException 入力値例外
	 */
	public void setMaxHeight(int iMaxHeight) throws IllegalParameterException;
	
	/**
	 * 最大Widthを設定する
	 * @param iMaxWidth バーコードのWidth
	 * @throws IllegalParameterException 入力値例外
	 */
	public void setMaxWidth(int iMaxWidth) throws IllegalParameterException;
	
	/**
	 * Rotateの設定を行う。
	 * @param iRotate バーコードの回転方向
	 * @throws IllegalParameterException 入力値例外
	 */
	public void setRotateMode(int iRotate) throws IllegalParameterException;
	
	/**
	 * Alignmentの設定を行う。
	 * @param iAlignment バーコードを囲む余白(Margin)の表示方法
	 * @throws IllegalParameterException 入力値例外
	 */
	public void setAlignment(int iAlignment) throws IllegalParameterException; 
	
	/**
	 * ＨＲＩの印刷場所を指定する（ポスタルバーコードのみ）
	 * @param iText ＨＲＩの表示位置
	 * @throws IllegalParameterException 入力値例外
	 */
	public void setText(int iText) throws IllegalParameterException; 
	
	/**
	 * 一次元バーコードのＨＲＩフォントを設定する（ポスタルバーコードのみ）
	 * @param iFont ＨＲＩフォント
	 * @throws IllegalParameterException 入力値例外
	 */
	public void setFont(int iFont) throws IllegalParameterException;
	
	/**
	 * 各種Margin設定を行う
	 * @param blnMargin setRotateMode()、setAlignment()の範囲にバーコードを含める場合は、true/含めない場合は、false
	 */
	public void setWithMargin(boolean blnMargin);
	
	/**
	 * 一次元バーコードのＨＲＩフォントの高さを設定する（ポスタルバーコードのみ）
	 * @param iFontHeight ＨＲＩフォント
	 */
	public void setFontHeight(int iFontHeight);
	
	/**
	 * プリンタのDPI_XをPrinterCreatorより取得し、設定する
	 * @param iDpi_X プリンタの実ドットDPIのX軸の値
	 */
	public void setPrintDpiX(int iDpi_X);
	
	/**
	 * プリンタのDPI_YをPrinterCreatorより取得し、設定する
	 * @param iDpi_Y プリンタの実ドットDPIのY軸の値
	 */
	public void setPrintDpiY(int iDpi_Y);
	
	/**
	 * ラスター印刷時にプリンタに1ライン印刷できる最大単位を設定する
	 * @param iPrintAreaX ラスタ印刷時に印刷できる最大単位
	 */
	public void setPrintAreaX(int iPrintAreaX);
	/**
	 * ラスター印刷時にプリンタに1ライン印刷できる最大単位を設定する
	 * @param iPrintAreaY ラスタ印刷時に印刷できる最大単位
	 */
	public void setPrintAreaY(int iPrintAreaY);

	/**
	 * ＨＲＩ文字のＸ方向のサイズを設定する
	 * @param iHRIFontSizeX ＨＲＩ文字のＸ方向のサイズ
	 */
	public void setHRIFontSizeX(int iHRIFontSizeX);
	
	/**
	 * ＨＲＩ文字のＹ方向のサイズを設定する
	 * @param iHRIFontSizeY ＨＲＩ文字の高さ
	 */
	public void setHRIFontSizeY(int iHRIFontSizeY);
	
	/**
	 * コマンドデータ及び 構造体を作成する（引数でPrinterCreator から受け取る）
	 * @param iSymbology Symbology
	 * @param bData バーコードデータ
	 * @param blnRestrict restrict
	 * @return コマンドデータ & 構造体
	 * @throws IllegalParameterException 入力値例外
	 * @throws PrintBarCodeException バーコード生成例外
	 */
	public BarCodeCommandStruct createBarCodeCommand(int iSymbology, byte[] bData,
										     boolean blnRestrict) throws IllegalParameterException, PrintBarCodeException;

	/**
	 * 1Dバーコード最小モジュール設定
	 * @param iMinimumModuleSize 最小モジュールサイズ
	 */
	public void setMinimumModuleSize(int iMinimumModuleSize);

	/**
	 * Code128のコンパクト印刷可否パラメータを設定する
	 * @param iCompactPrintMode コンパクト印刷可否
	 */
	public void setCode128CompactPrintMode(int iCompactPrintMode);

	/**
	 * 個別オプション情報を設定する
	 * @param optionInfo 個別オプション
	 */
	public void setOptionalInfo( Object optionInfo );
}
