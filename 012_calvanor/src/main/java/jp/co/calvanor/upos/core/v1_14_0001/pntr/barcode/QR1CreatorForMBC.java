/*
 * Builds the printer command byte sequence for a QR symbol and works out its printed width, height
 * and margins. Callers set the error correction level through setOptionalInfo and the width limits
 * through setMaxWidth and setWidth. createBarCodeCommand then calls checkParameter, checkSize,
 * checkQuietZone and generateCommand in that order. checkSize gets the symbol's module counts from
 * an EncodeBarcode size check and picks the dots per module that best fit the requested width, and
 * the later steps read that module width. MicroQRCreatorForMBC changes m_byQRModel to '3', the
 * minimum module width to 3 and the margins to twice the module width.
 */
package jp.co.calvanor.upos.core.v1_14_0001.pntr.barcode;

import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.ntv.barcode.V1.BcodeInfStruct;
import jp.co.calvanor.uposcommon.ntv.barcode.V1.EncodeBarcode;

/**
 * QRCode クラスのコマンド生成とサイズ計算を MBC 以下のプリンタ用もの差し替えるクラス<br>
 *      このクラスライブラリを使えば自分でコマンドを組み立てる必要はありません。<br>
 */
public class QR1CreatorForMBC implements Base2DCode
{
	/*-----------------------------------------------------------------------*
	 * QRCode 固有定数
	 *-----------------------------------------------------------------------*/
	/** QRCode のモデル情報 */
	protected byte		m_byQRModel		= (byte)'1';

	/** モジュールの最小値 */
	protected int             m_iMinModuleWidth            = 1;
	/** モジュールの最大値 */
	protected int             m_iMaxModuleWidth           = 16;

	/*-----------------------------------------------------------------------*
	 * 変数
	 *-----------------------------------------------------------------------*/

	/** アプリケーションのBarCode.height にセットされた値、または固有データに
	    基づいて計算された値。下余白を含む2次元バーコードの値。*/ 
	protected int		m_iHeight			= 0;

	/** アプリケーションのBarCode.width にセットされた値、または固有データに
	    基づいて計算された値。左右余白を含む2次元バーコードの値 */ 
	protected int		m_iWidth			= 0;

	/** アプリケーションがセットしたBarCode.maxHeight の値。 */ 
	protected int		m_iMaxHeight		= 0;

	/** アプリケーションがセットしたBarCode.maxWidth の値。 */ 
	protected int		m_iMaxWidth			= 0;

	/** 2次元コードの左余白の実際の値。*/ 
	protected int		m_iLeftMargin			= 0;

	/** 2次元コードの右余白の実際の値。 */ 
	protected int		m_iRightMargin		= 0;

	/** 2次元コードの上余白の実際の値。*/ 
	protected int		m_iTopMargin		= 0;

	/** 2次元コードの下余白の実際の値。 */ 
	protected int		m_iBottomMargin	= 0;

	/** バーコードの横方向のモジュール幅 */
	protected int		m_iModuleWidth			= 0;

	/** 2次元コードのエラー訂正レベル */
	protected int		m_iErrorCorrection		= 0;

	/**
	 * BarCode.setBarcodeData()実行時データ長が許容値を超える場合、
	 * バーコードサイズの拡大可否を定義する<br>
	 * <ul>
	 * <li>true	: 可
	 * <li>false	: 不可
	 * </ul>
	 */
	protected boolean	m_bBarcodeLargerModuleSize	= false;

	/*-----------------------------------------------------------------------*
	 * クラスメソッド
	 *-----------------------------------------------------------------------*/
	/**
	 * 指定された上余白の実際の値を返します。<br>
     *
	 * @return 2次元コードの上余白の値
	 */
	public int getTopMargin(){
		return m_iTopMargin;
	}

	/**
	 * 指定された下余白の実際の値を返します。<br>
     *
	 * @return 2次元コードの下余白の値
	 */
	public int getBottomMargin(){
		return m_iBottomMargin;
	}

	/**
	 * 指定された2次元コードの左余白の実際の値を返します。<br>
     *
	 * @return 2次元コードの左余白の値
	 */
	public int getLeftMargin(){
		return m_iLeftMargin;
	}

	/**
	 * 指定された2次元コードの右余白の実際の値を返します。<br>
     *
	 * @return 2次元コードの右余白の値
	 */
	public int getRightMargin(){
		return m_iRightMargin;
	}

	/**
	 * 指定された2次元コードの高さを設定します。<br>
	 * QRCode の場合、本メソッドは何もしません。<br>
     *
     * @param iHeight  高さ
	 */
	public void setHeight(int iHeight){
	}

	/**
	 * 指定された2次元コードの高さ（下余白を含む）の実際の値を返します
     *
	 * @return 2次元コードの高さ
	 */
	public int getHeight(){
		return m_iHeight;
	}


	/**
	 * 指定された幅を設定します。<br>
	 * 1 以上、最大の幅以下である必要があります。
     *
     * @param iWidth       幅
	 */
	public void setWidth(int iWidth) throws IllegalParameterException{
		// Unlike PDF417, zero is refused. Because the upper limit is m_iMaxWidth, which starts at
		// 0, every call throws until setMaxWidth has stored a positive value.
		if( iWidth < 1 || iWidth > m_iMaxWidth ){
			throw new IllegalParameterException(
				1004, "width");
		}

		m_iWidth = iWidth;
	}

	/**
	 * 指定された2次元コードの幅（左右余白を含む）の実際の値を返します。<br>
     *
	 * @return 2次元コードの幅の値
	 */
	public int getWidth(){
		return m_iWidth;
	}


	/**
	 * 指定された2次元コードの最大の高さを設定します。<br>
     *
     * @param iMaxHeight   最大の高さ
     *
     * @exception IllegalParameterException
     *              イリーガルパラメータ例外を表示します。<br>
	 */
	public void setMaxHeight(int iMaxHeight) throws IllegalParameterException{
		if( iMaxHeight < 0 ){
			throw new IllegalParameterException(
				1004, "height");
		}

		m_iMaxHeight = iMaxHeight;
	}

	/**
	 * 指定された2次元コードの最大の幅を設定します。<br>
     *
     * @param iMaxWidth    最大の幅
     *
     * @exception IllegalParameterException
     *              イリーガルパラメータ例外を表示します。<br>
	 */
	public void setMaxWidth(int iMaxWidth) throws IllegalParameterException{
		// Only negatives are refused. checkSize passes this value to the size check as the maximum
		// width, and setWidth checks against it.
		if( iMaxWidth < 0 ){
			throw new IllegalParameterException(
				1004, "width");
		}

		m_iMaxWidth = iMaxWidth;
	}

	/**
     * アプリケーションの BarCode.setBarcodeData に指定されたバーコードデータから、
     * バーコードを印字するコマンドを生成します。<br>
     *
     * @param abyBarCodeData   バーコードのデータが入ったバイト配列
     *
     * @exception IllegalParameterException
     *              BarCode.setBarcodeData に指定されたバーコードデータの長さが
     *              不正です。
     * @exception PrintBarCodeException
     *              バーコードデータの長さが不正、または 2 次元コードが
     *              指定されたサイズに収まりません。
	 *
     * @return         デバイスコントロールコマンドのバイト配列
	 */
	public byte[] createBarCodeCommand( byte[] abyBarCodeData )
					throws IllegalParameterException, PrintBarCodeException{
		/*-------------------------------------------------------------------*
		 * 生成コマンドの格納用
		 *-------------------------------------------------------------------*/
		byte[] abyBarCodeCommand = new byte[0];

		/*-------------------------------------------------------------------*
		 * 指定データ長のチェック
		 *-------------------------------------------------------------------*/
		checkParameter( abyBarCodeData );

		/*-------------------------------------------------------------------*
		 * サイズのチェックと余白の設定
		 *-------------------------------------------------------------------*/
		checkSize( abyBarCodeData );

		// Margins are multiples of the module width chosen in checkSize, so this call must come
		// after it.
		checkQuietZone( abyBarCodeData );

		/*-------------------------------------------------------------------*
		 * デバイスコントロールコマンドの生成
		 *-------------------------------------------------------------------*/
		abyBarCodeCommand = generateCommand( abyBarCodeData );

		return abyBarCodeCommand;
	}

	/**
	 * 最小モジュール幅をセットします。
	 *
     * @param iSize        最小モジュール幅
	 */
	public void setMinimumModuleSize(int iSize){
		// Stored without a range check. It is only the first size that checkSize tries, and a
		// value above m_iMaxModuleWidth skips the search and is capped to 16 there.
		m_iMinModuleWidth	= iSize ;
	}

	/**
	 * BarCode.setBarcodeData()実行時データ長が許容値を超える場合、
	 * バーコードサイズの拡大可否を定義する<br>
	 * 
	 * @param bBarcodeLargerModuleSize バーコードサイズの拡大可否を定義する	<br>
	 * <ul>
	 * <li>true	: 可
	 * <li>false	: 不可
	 * </ul>
	 */
	public void setBarcodeLargerModuleSize(boolean bBarcodeLargerModuleSize){
		// Read in checkSize: when true, a requested width that falls between two module sizes is
		// rounded up to the larger size instead of down.
		m_bBarcodeLargerModuleSize = bBarcodeLargerModuleSize;
	}

	/**
	 * 印字する 1 次元、2 次元コードの水平方向における DPI 解像度を設定します。<br>
	 *
	 * @param iPrintDPI       印字する 1 次元、2 次元コードの水平方向における DPI 解像度
	 */
	public void setPrintDpiX(final int iPrintDPI) throws IllegalParameterException
	{
		// DPI and print-area values are accepted and ignored; this creator keeps none of them.
		return;
	}

	/**
	 * 印字する 1 次元、2 次元コードの垂直方向における DPI 解像度を設定します。<br>
	 *
	 * @param iPrintDPI       印字する 1 次元、2 次元コードの垂直方向における DPI 解像度
	 */
	public void setPrintDpiY( final int iPrintDPI ) throws IllegalParameterException
	{
		return;
	}

	/**
	 * 現在、印字可能な(紙幅がセットされている)範囲を設定します。<br>
	 *
	 * @param iPrintAreaX       紙幅に関する情報
	 */
	public void setPrintAreaX(final int iPrintAreaX) throws IllegalParameterException
	{
		return;
	}

	/**
	 * 現在、印字可能な(紙巻の幅がセットされている)範囲を設定します。<br>
	 *
	 * @param iPrintAreaY       紙の巻に関する情報
	 */
	public void setPrintAreaY(final int iPrintAreaY) throws IllegalParameterException
	{
		return;
	}

	/**
	 * 人間が読める文字(HRI)の水平フォントサイズを設定します。<br>
	 *
	 * @param iHRIFontSizeX       人間が読める文字(HRI)の水平フォントサイズ
	 */
	public void setHRIFontSizeX(final int iHRIFontSizeX) throws IllegalParameterException
	{
	    // HRI font sizes are ignored and always read back as 0.
	    return;
	}
	/**
	 * 人間が読める文字(HRI)の水平フォントサイズを取得します。<br>
	 *
	 * @return       人間が読める文字(HRI)の水平フォントサイズ
	 */
	public int getHRIFontSizeX(){
		return 0;
	}

	/**
	 * 人間が読める文字(HRI)の垂直フォントサイズを設定します。<br>
	 *
	 * @param iHRIFontSizeY       人間が読める文字(HRI)の垂直フォントサイズ
	 */
	public void setHRIFontSizeY(final int iHRIFontSizeY) throws IllegalParameterException
	{
	    return;
	}
	/**
	 * 人間が読める文字(HRI)の垂直フォントサイズを取得します。<br>
	 *
	 * @return       人間が読める文字(HRI)の垂直フォントサイズ
	 */
	public int getHRIFontSizeY(){
		return 0;
	}

	/**
	 * 1 次元または 2 次元コードの text.<br>
	 *
	 * @param    iText   1 次元または 2 次元コードの text
	 */
	public void setText(final int iText) throws IllegalParameterException{
		// Text and symbology type settings are ignored.
		return;
	}

	/**
	 * 1 次元または 2 次元コードの text を取得します。<br>
	 *
	 * @return         1 次元または 2 次元コードの text
	 */
	public int getText(){
		return 0;
	}

	/**
	 * 生成する 1 次元または 2 次元コードのシンボロジタイプを設定します。<br>
	 *
	 * @param   iSymbologyType  生成する 1 次元または 2 次元コードのシンボロジタイプ
	 */
	public void setSymbologyType(final int iSymbologyType) throws IllegalParameterException{
		return;
	}

	/**
	 * 上部インチマークの位置情報を返します。<br>
	 *
	 * @return        上部インチマークの位置情報
	 */
	public int getAboveLine(){
		return 0;
	}

	/**
	 * 下部インチマークの位置情報を返します。<br>
	 *
	 * @return        下部インチマークの位置情報
	 */
	public int getBelowLine(){
		// The bottom position is the whole height, which stays 0 until checkSize has run.
		return getHeight();
	}

	/*-----------------------------------------------------------------------*
	 * プライベートメソッド
	 *-----------------------------------------------------------------------*/
	/**
     * BarCode.setBarcodeDataに指定されたデータ長が本クラスに於ける制限値内か
     * チェックし、 制限値を超えている場合は例外をスローします。<br>
     * 
     * @param abyBarCodeData   バーコードデータ
     * 
     * @exception PrintBarCodeException 制限値を超えている場合はスロー
     */
	protected void checkParameter( byte[] abyBarCodeData ) throws IllegalParameterException, PrintBarCodeException{
		int iBarCodeDataLength = abyBarCodeData.length;
		// Null throws NullPointerException, while empty data and data over 7089 bytes both raise
		// PrintBarCodeException. At the 7089 maximum, the store command's length value is 7092, so
		// iPL is 180 and iPH is 27.
		if( iBarCodeDataLength < 1 || iBarCodeDataLength > 7089 ){
			throw new PrintBarCodeException(
				1004, "\"data\" is too big to fit in the form.");
		}
	}

	/**
	 * 2次元コードサイズ計算。
	 * バーコードデータから 2 次元コードのモジュール数を求め、指定された幅に合わせて
	 * モジュール幅、幅、高さを決定します。
     *
     * @param abyBarCodeData   バーコードのデータが入ったバイト配列
     *
     * @exception PrintBarCodeException
     *              2次元コードが指定された最大の幅に収まりません。
	 */
	protected void checkSize( byte[] abyBarCodeData ) throws PrintBarCodeException
	{
		/*-------------------------------------------------------------------*
		 * 誤り訂正レベルと最大の幅からサイズを算出する
		 *-------------------------------------------------------------------*/
		{
			BcodeInfStruct bis = new BcodeInfStruct();
			EncodeBarcode eb = new EncodeBarcode();
			int iRet;

			// The size check runs at a fixed module width and height of 2, with the stored error
			// level, the model as a number ('1' minus 0x30 gives 1) and the maximum width. A
			// nonzero result becomes the "too big" exception.
			bis.setType(258);

			bis.setModuleWidth(2);
			bis.setModuleHeight(2);
			bis.setErrorLevel(m_iErrorCorrection);
			bis.setModel(m_byQRModel - 0x30);
			bis.setInputVersion(0);
			bis.setMaxWidth(m_iMaxWidth);
			iRet =  eb.checkSize(bis, abyBarCodeData );
			if( iRet != 0 ){
				throw new PrintBarCodeException(
					1004, "\"data\" is too big to fit in the form.");
			}
			{
				/*-------------------------------------------------------------------*
				 * 調整
				 *-------------------------------------------------------------------*/
				int		iEWidth      ;		//要求バーコードの幅
				int		iEModuleNum  ;		//要求バーコードの幅のモジュール数
				int		iEModuleHeightNum;	//要求バーコードの高さのモジュール数
				int		iEModuleWidth;			//要求バーコードのモジュールのドット数	
				// Module counts across and down both come from dividing the returned width and
				// height by the returned module width.
				iEWidth				= bis.getWidth();
				iEModuleWidth		= bis.getModuleWidth();
				iEModuleNum			= iEWidth/iEModuleWidth;
				iEModuleHeightNum	= bis.getHeight() / iEModuleWidth;

				// Searches up from the minimum module width. An exact fit stops the search, and
				// room left over moves one size up. Overshooting steps back one size unless the
				// search is at the minimum or larger modules are allowed. For 21 modules and width
				// 100 from minimum 1, size 4 gives 84 and size 5 gives 105, so the result is 4 (84
				// dots), or 5 (105 dots) when m_bBarcodeLargerModuleSize is true. An unset width
				// of 0 keeps the minimum.
				m_iModuleWidth = 	m_iMinModuleWidth;

				// 指定された幅に合うモジュール幅を探す
				while (m_iModuleWidth <= m_iMaxModuleWidth) {
					if( m_iWidth == iEModuleNum * m_iModuleWidth ){
						break;
					}else if( m_iWidth >= iEModuleNum * m_iModuleWidth ){
						m_iModuleWidth++;
					}	else	{
						if( (m_iModuleWidth != m_iMinModuleWidth) && (m_bBarcodeLargerModuleSize == false) ){
							m_iModuleWidth --;
						}
						break;
					}
				}

				// The loop leaves the module width at maximum plus 1 when even the largest size
				// leaves room, so this cap then applies: 21 modules against width 500 give size 16
				// and 336 dots.
				if( m_iModuleWidth	> m_iMaxModuleWidth )
				{
					m_iModuleWidth = m_iMaxModuleWidth;
				}

				// Width and height are recomputed from the module counts, replacing the requested
				// width; the height uses the same dots per module as the width.
				m_iWidth	=	iEModuleNum  * m_iModuleWidth ;
				m_iHeight	=	iEModuleHeightNum * m_iModuleWidth ;
			}
		}
	}

	/**
	 * 周辺余白計算。 周辺余白をモジュール幅の 4 倍に設定します。
     *
     * @param abyBarCodeData   バーコードのデータが入ったバイト配列
	 */
	protected void checkQuietZone( byte[] abyBarCodeData ){
		// 周辺余白の設定

		m_iLeftMargin		= m_iModuleWidth * 4 ;
		// Every margin is four module widths, e.g. 16 dots at module width 4; MicroQRCreatorForMBC
		// overrides this with twice the module width.
		m_iRightMargin		= m_iModuleWidth * 4 ;
		m_iTopMargin		= m_iModuleWidth * 4 ;
		m_iBottomMargin		= m_iModuleWidth * 4 ;
	}

	/**
	 * 2 次元コードエンコード。 バーコードを印字するコマンドを生成します。
     *
     * @param abyBarCodeData   バーコードのデータが入ったバイト配列
     *
     * @return 実際に2次元コードをエンコードしたバイト配列
	 */
	protected byte[] generateCommand( byte[] abyBarCodeData )
	{
		byte[] abyBarCodeCommand = new byte[ 0 ];
		int iBarCodeDataLength = abyBarCodeData.length;
		// These are the low and high bytes of the data length plus 3, where the 3 counts the three
		// bytes that follow the length in the store command; 100 bytes give iPL 103 and iPH 0.
		int iPL = ( iBarCodeDataLength + 3 ) % 256;
		int iPH = ( iBarCodeDataLength + 3 ) / 256;

		/*-------------------------------------------------------------------*
		 * 2次元コードのモデル番号の定義
		 *-------------------------------------------------------------------*/
		byte[] abyModel = new byte[] { 29, 40, 107, 4, 0, 49, 65, m_byQRModel, 0 };

		/*-------------------------------------------------------------------*
		 * 2次元コードのモジュール幅の定義
		 *-------------------------------------------------------------------*/
		byte[] abyModuleWidth = new byte[] { 29, 40, 107, 3, 0, 49, 67, (byte)m_iModuleWidth };

		/*-------------------------------------------------------------------*
		 * 2次元コードの誤り訂正レベルの定義
		 *-------------------------------------------------------------------*/
		byte[] abyErrorCorrection = new byte[] { 29, 40, 107, 3, 0, 49, 69, (byte)(m_iErrorCorrection+48) };

		/*-------------------------------------------------------------------*
		 * シンボルデータをバッファへ格納するコマンド
		 *-------------------------------------------------------------------*/
		byte[] abyStoreCommand = new byte[] { 29, 40, 107, (byte)iPL, (byte)iPH, 49, 80, 48 };

		/*-------------------------------------------------------------------*
		 * 格納したシンボルデータを印字するコマンド
		 *-------------------------------------------------------------------*/
		byte[] abyPrint = new byte[] { 29, 40, 107, 3, 0, 49, 81, 48 };

		/*-------------------------------------------------------------------*
		 * 2次元 QRコードの結合
		 * 上記のコマンドを結合するため、全てのバッファを結合して
		 * 一つのバッファにする
		 *-------------------------------------------------------------------*/
		abyBarCodeCommand = append( abyBarCodeCommand, abyModel );
		// Model, module width and error correction are sent first; the error byte is the level
		// plus 48, so level 2 sends 50, the character '2'. The store command, the raw data and the
		// print command follow.
		abyBarCodeCommand = append( abyBarCodeCommand, abyModuleWidth );
		abyBarCodeCommand = append( abyBarCodeCommand, abyErrorCorrection );
		abyBarCodeCommand = append( abyBarCodeCommand, abyStoreCommand );
		abyBarCodeCommand = append( abyBarCodeCommand, abyBarCodeData );
		abyBarCodeCommand = append( abyBarCodeCommand, abyPrint );

		return abyBarCodeCommand;
	}

	/**
	 * バイト列を連結するメソッドです。
     *
     * @param aby1 バイト列１
     * @param aby2 バイト列２
     *
     * @return バイト列１とバイト列２を連結したバイト列
	 */
	protected byte[] append( byte[] aby1, byte[] aby2 ){
		// Returns a new array holding aby1 followed by aby2. Neither input is changed, an empty
		// input adds nothing, and a null input throws NullPointerException on its length.
		int aby1_Length = aby1.length;
		int aby2_Length = aby2.length;

		byte[] newArray = new byte[aby1_Length + aby2_Length];
		System.arraycopy(aby1, 0, newArray, 0, aby1_Length);
		System.arraycopy(aby2, 0, newArray, aby1_Length, aby2_Length);

		return newArray;
	}

	/**
	 * QRCode 固有の情報を設定します。
     *
     * @param iaOptionalInfo   QRCode 固有の情報が格納された QRCodeOptionalInfo
	 */
	public void setOptionalInfo( Object iaOptionalInfo ){

		// Other types, including null, are ignored and keep the earlier level;
		// MicroQRCreatorForMBC maps a level of 3 to 2 after this runs.
		if( !( iaOptionalInfo instanceof QRCodeOptionalInfo) )
		{
			return;
		}

		// Only the error correction level is taken, and it feeds both the size check and the error
		// correction command byte.
		m_iErrorCorrection = ((QRCodeOptionalInfo)iaOptionalInfo).getErrorCorrection();

	}

}
