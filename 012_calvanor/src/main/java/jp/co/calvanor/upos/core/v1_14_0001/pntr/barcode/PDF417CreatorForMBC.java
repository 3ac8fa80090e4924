/*
 * Turns PDF417 barcode data into one printer command byte sequence, and works out the symbol's
 * printed size and margins. A caller stores options with setOptionalInfo, limits with setMaxWidth
 * and setWidth, and a module width with setMinimumModuleSize. createBarCodeCommand then runs
 * checkParameter, checkSize, checkQuietZone and generateCommand in that order, and each step reads
 * the fields the step before it set. checkSize passes the options to an EncodeBarcode size check
 * and keeps the width, height, module sizes, rows and columns it yields. generateCommand writes
 * the same option fields into the command, and an option still at -1 decides both the default sent
 * to the size check and whether its command is emitted.
 */
package jp.co.calvanor.upos.core.v1_14_0001.pntr.barcode;

import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.ntv.barcode.V1.BcodeInfStruct;
import jp.co.calvanor.uposcommon.ntv.barcode.V1.EncodeBarcode;

/**
 * PDF417Code クラスのコマンド生成とサイズ計算を MBC 以下のプリンタ用のものに差し替えるクラス<br>
 *      このクラスライブラリを使えば自分でコマンドを組み立てる必要はありません。<br>
 */
public class PDF417CreatorForMBC implements Base2DCode
{

	/*-----------------------------------------------------------------------*
	 * PDF417Code 固有定数
	 *-----------------------------------------------------------------------*/

	/** PDF417 の列数の最大値 */
	protected final static int PTR_PDF_MAX_COLUMNS		= 30;
	/** PDF417 の行数の最大値 */
	protected final static int PTR_PDF_MAX_ROWS			= 90;
	/** PDF417 の 1 字を構成するモジュール数 */
	protected final static int PTR_PDF_NUM_MODULES		= 17;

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

	/** 2次元コードの列数 */ 
	protected int		m_iColumns		= 0;

	/** 2次元コードの行数 */ 
	protected int		m_iRows			= 0;

	/** バーコードの横方向のモジュール幅 */ 
	protected int		m_iModuleWidth			= 0;

	/** 2次元コードのモジュールの高さ */ 
	protected int		m_iModuleHeight			= 0;

	/** 誤り訂正レベルの設定値。 */ 
	protected int m_iOptionErrorCorrection	= -1;
	/** コンパクトモードの設定値。*/ 
	protected int m_iOptionCompactMode		= -1;
	/** 列数の設定値。 */ 
	protected int m_iOptionColumnCount		= -1;
	/** 行数の設定値。 */ 
	protected int m_iOptionRowCount			= -1;
	/** 高さの設定値。 */ 
	protected int m_iOptionHeight			= -1;

	/**
	 * BarCode.setBarcodeData()実行時データ長が許容値を超える場合、
	 * バーコードサイズの拡大可否を定義する<br>
	 *		true:可		false:不可
	 */
	protected boolean	m_bBarcodeLargerModuleSize	= false;


	/**
	 * 2次元コード生成のための最小のドットサイズ。
	 */
	protected int             m_iMinModuleWidth            = 2;

	/** 2次元コード生成のための最大のドットサイズ。 */
	protected int             m_iMaxModuleWidth           = 8;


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
	 * 指定された高さを設定します。<br>
	 * PDF417Code の場合、本メソッドは何もしません。<br>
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
		// Height and width hold what checkSize last stored; before createBarCodeCommand runs, the
		// height is still its initial 0 because setHeight stores nothing, and the width is
		// whatever setWidth stored.
		return m_iHeight;
	}


	/**
	 * 指定された幅を設定します。<br>
     *
     * @param iWidth       幅
	 */
	public void setWidth(int iWidth) throws IllegalParameterException{
		// Zero is accepted here, unlike in the QR creator, and the upper bound is whatever
		// setMaxWidth last stored; with the default maximum of 0, only a width of 0 passes, so
		// setMaxWidth must be called first.
		if( iWidth < 0 || iWidth > m_iMaxWidth ){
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
		// Only negatives are refused; the stored value is the bound that setWidth checks against.
		if( iMaxWidth < 0 ){
			throw new IllegalParameterException(
				1004, "width");
		}

		m_iMaxWidth = iMaxWidth;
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
	public byte[] createBarCodeCommand(byte[] abyBarCodeData)
								throws IllegalParameterException, PrintBarCodeException {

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
		// Must follow checkSize, because the margins are multiples of the module width that
		// checkSize settles, including its restore to 1 when a module width of 1 was requested.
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
		// A positive size replaces the current module width, while zero or a negative leaves it
		// unchanged; a size over m_iMaxModuleWidth (8) is then capped, so 10 becomes 8. This is
		// only a starting value: checkSize turns 0 into 3 and runs 1 as a doubled 2.
		if( iSize > 0 ){
			m_iModuleWidth = iSize ;
		}

		if( iSize > m_iMaxModuleWidth ){
			m_iModuleWidth = m_iMaxModuleWidth ;
		}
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
		m_bBarcodeLargerModuleSize = bBarcodeLargerModuleSize;
	}

	/**
	 * 印字する 1 次元、2 次元コードの水平方向における DPI 解像度を設定します。<br>
	 *
	 * @param iPrintDPI       印字する 1 次元、2 次元コードの水平方向における DPI 解像度
	 */
	public void setPrintDpiX(final int iPrintDPI) throws IllegalParameterException
	{
		// DPI and print-area values are accepted and ignored; this creator stores none of them.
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
		// The bottom position is the whole height from checkSize, while the top position above is
		// the constant 0.
		return getHeight();
	}

	/*-----------------------------------------------------------------------*
	 * 以下プライベートメソッド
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
		// A null array throws NullPointerException here. An empty array and one over 65532 bytes
		// both raise the same PrintBarCodeException. The 65532 bound keeps the length plus 3
		// within 65535, so in generateCommand iPH is at most 255 and fits its byte.
		int iBarCodeDataLength = abyBarCodeData.length;
		if( iBarCodeDataLength < 1 || iBarCodeDataLength > 65532 ){
			throw new PrintBarCodeException(
				1004, "\"data\" is too big to fit in the form.");
		}
	}

	/**
	 * 2次元コードサイズ計算。
	 * オプション情報からサイズを計算し、幅、高さ、モジュール幅、行数、列数を決定します。
     *
     * @param abyBarCodeData   バーコードのデータが入ったバイト配列
     *
     * @exception PrintBarCodeException
     *              2 次元コードが指定されたサイズに収まりません。
	 */
	protected void checkSize( byte[] abyBarCodeData )
				throws PrintBarCodeException
	{
		boolean bSet			= false;
		int		iColumns		= 0;
		int		iBarCodeWidth	= 0;
		int		iNumCodeWord	= 0;
		int		iCompactMode = 0 ;
		int		iRowCount = 0 ;
		int		iColumnCount = 0 ;
		int		iHeight = 0 ;
		int		iOrgModuleWidth = 0;

		// モジュール幅の補正
		if( m_iModuleWidth == 0 ){
			// A module width of 0 means none was set, and it defaults to 3 dots.
			m_iModuleWidth = 3;
		}else if( m_iModuleWidth == 1 ){
			// A module width of 1 is checked as 2 with the requested width doubled, and both are
			// scaled back at the end; for example, width 100 is checked as 200 at module 2.
			iOrgModuleWidth = 1 ;
			m_iModuleWidth	= 2 ;
			m_iWidth		= 2 * m_iWidth ;	/* サイズの変換 */
		}

		// モジュール高さの補正
		m_iModuleHeight = 3;

		/*-------------------------------------------------------------------*
		 * オプション情報から誤り訂正レベル、行数、列数などを求めて、
		 * サイズを決定する
		 *-------------------------------------------------------------------*/
		{
			BcodeInfStruct bis = new BcodeInfStruct();
			EncodeBarcode eb = new EncodeBarcode();
			int iRet;
			int				iErrLevelType ;
			int				iErrLevel ;

			// This error correction mapping is repeated in generateCommand. An unset value (-1)
			// gives type 1 level 1, 0 to 8 gives type 0 with that level, and any other value gives
			// type 1 with the value divided by 10. So 30 gives level 3, and by integer division -5
			// gives level 0.
			if( m_iOptionErrorCorrection == -1 ){
				iErrLevelType = 1 ;
				iErrLevel = 1 ;
			}else{
				if( 0 <= m_iOptionErrorCorrection && m_iOptionErrorCorrection <= 8 ){
					iErrLevelType = 0;
					iErrLevel = m_iOptionErrorCorrection ;
				}else{
					iErrLevelType = 1;
					iErrLevel = m_iOptionErrorCorrection / 10;
				}
			}

			// Unset compact mode, column count and row count are all sent to the size check as 0.
			if (m_iOptionCompactMode == -1) {
				iCompactMode = 0;
			}else{
				iCompactMode = m_iOptionCompactMode;
			}

			if (m_iOptionColumnCount == -1) {
				iColumnCount = 0;
			}else{
				iColumnCount = m_iOptionColumnCount;
			}

			if (m_iOptionRowCount == -1) {
				iRowCount = 0;
			}else{
				iRowCount = m_iOptionRowCount;
			}

			// An unset height falls back to the module height of 3. A height of 1 is sent to the
			// size check as 2 and is scaled back after the check.
			if (m_iOptionHeight == -1) {
				iHeight = m_iModuleHeight;
			}else{
				iHeight = m_iOptionHeight;
			}
	        if(iHeight == 1) {
	          iHeight = 2;
	        }

			// The type code, each option and the current width all go into one BcodeInfStruct,
			// whose width, height and module sizes are read back after EncodeBarcode.checkSize
			// returns.
			bis.setType(257);
			bis.setErrCrctLvlType(iErrLevelType );
			bis.setErrCrctLvl( iErrLevel );
			bis.setModuleWidth( m_iModuleWidth );
			bis.setModuleHeight( iHeight );
			bis.setColumn( iColumnCount );
			bis.setRow( iRowCount );
			bis.setOption( iCompactMode );
			bis.setWidth(m_iWidth);
			iRet =  eb.checkSize(bis, abyBarCodeData );
			// Any nonzero result from the size check becomes the "too big" PrintBarCodeException,
			// and no field is updated.
			if( iRet != 0 ){
				throw new PrintBarCodeException(
					1004, "\"data\" is too big to fit in the form.");
			}
			// These overwrite the caller's width and module width with the values the check
			// returned.
			m_iWidth		= bis.getWidth();
			m_iHeight		= bis.getHeight();

			m_iModuleWidth	= bis.getModuleWidth();
			m_iModuleHeight	= bis.getModuleHeight();

			// Undoes the height-2 substitution above: with a requested height of 1, the returned
			// height is halved and the module height is taken as 1.
			if(this.m_iOptionHeight == 1){
			  m_iHeight /= 2;
			  m_iModuleHeight = 1;
			}

			// Rows are the height divided by module height times module width, e.g. height 90 with
			// module height 3 and module width 3 gives 10.
			m_iRows = m_iHeight / (m_iModuleHeight * m_iModuleWidth);
			// Columns take 69 modules off the width in modules and divide by 17, the same count as
			// PTR_PDF_NUM_MODULES; width 408 at module 3 gives (136 - 69) / 17 = 3 by integer
			// division.
			m_iColumns		= (m_iWidth/m_iModuleWidth - 69)/17;
		}

		/*-------------------------------------------------------------------*
		 * モジュール幅 1 のとき 2 倍にした値を元に戻す
		 *-------------------------------------------------------------------*/
  		if( iOrgModuleWidth != 0 ){
			// Restores the scale from the module-width-1 case: a returned width of 210 at module 2
			// is reported as 105 at module 1. Rows and columns keep the values computed at module
			// 2.
			m_iWidth		/= 2 ;			/* サイズの変換２倍を元に戻す */
			m_iModuleWidth	= 1	;			/* モジュールサイズをもとに戻す */
		}
	}

	/**
	 * 周辺余白計算。 周辺余白をモジュール幅の 2 倍に設定します。
     *
     * @param abyBarCodeData   バーコードのデータが入ったバイト配列
	 */
	protected void checkQuietZone( byte[] abyBarCodeData ){
		// Each margin is twice the final module width, e.g. module 3 gives 6 dots on every side.
		m_iLeftMargin		= m_iModuleWidth * 2 ;
		m_iRightMargin		= m_iModuleWidth * 2 ;
		m_iTopMargin		= m_iModuleWidth * 2 ;
		m_iBottomMargin		= m_iModuleWidth * 2 ;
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
		// These are the low and high bytes of the data length plus 3. This follows the same layout
		// as the fixed commands below, where the two length bytes count the bytes that follow,
		// here the three store bytes plus the data. 300 bytes give 303, so iPL is 47 and iPH is 1.
		int iPL = ( iBarCodeDataLength + 3 ) % 256;
		int iPH = ( iBarCodeDataLength + 3 ) / 256;

		/*-------------------------------------------------------------------*
		 * 2次元コードのモジュール幅の定義
		 *-------------------------------------------------------------------*/
		byte[] abyModuleWidth = new byte[] { 29, 40, 107,   3,   0, 48, 67, (byte)m_iModuleWidth };

		/*-------------------------------------------------------------------*
		 * 2次元コードの列数の定義
		 *-------------------------------------------------------------------*/
		byte[] abyColumns = new byte[ 0 ];

		// With no column count set, compact mode 1 sends 0 columns and any other mode sends
		// m_iColumns from checkSize; a column count that was set is sent as given.
		if( m_iOptionColumnCount == -1 ){
			if(m_iOptionCompactMode == 1 ){
				abyColumns = new byte[] { 29, 40, 107, 3, 0, 48, 65, 0 };
			}else{
				abyColumns = new byte[] { 29, 40, 107, 3, 0, 48, 65, (byte)m_iColumns };
			}
		}else{
			abyColumns = new byte[] { 29, 40, 107, 3, 0, 48, 65, (byte)m_iOptionColumnCount };
		}

		/*-------------------------------------------------------------------*
		 * 2次元コードの行数の定義
		 *-------------------------------------------------------------------*/
		byte[] abyRows = new byte[ 0 ];
		// Rows, height and compact mode are sent only when set; otherwise their arrays stay empty
		// and append adds nothing for them.
		if(m_iOptionRowCount != -1) {
			abyRows = new byte[] { 29, 40, 107, 3, 0, 48, 66, (byte)m_iOptionRowCount };
		}

		/*-------------------------------------------------------------------*
		 * 2次元コードの高さの定義
		 *-------------------------------------------------------------------*/
		byte[] abyHeights = new byte[ 0 ];
		if(m_iOptionHeight != -1) {
			abyHeights = new byte[] { 29, 40, 107, 3, 0, 48, 68, (byte)m_iOptionHeight };
		}

		/*-------------------------------------------------------------------*
		 * 2次元コードのコンパクトモードの定義
		 *-------------------------------------------------------------------*/
		byte[] abyCompactMode = new byte[ 0 ];
		if (m_iOptionCompactMode != -1 ) {
			abyCompactMode = new byte[] { 29, 40, 107, 3, 0, 48, 70, (byte)m_iOptionCompactMode };
		}

		/*-------------------------------------------------------------------*
		 * 2次元コードの誤り訂正レベルの定義
		 *-------------------------------------------------------------------*/

		byte[] abyErrorCorrection = new byte[ 0 ];
		// Same three-way mapping as checkSize: unset sends 49 then 1, 0 to 8 sends 48 then the
		// digit character (5 becomes 53), and other values send 49 then the value divided by 10.
		if( m_iOptionErrorCorrection == -1 ){
			abyErrorCorrection = new byte[] { 29, 40, 107, 4, 0, 48, 69, 49, 1 };
			
		}else{
			if( 0 <= m_iOptionErrorCorrection && m_iOptionErrorCorrection <= 8 ){
				abyErrorCorrection = new byte[] { 29, 40, 107, 4, 0, 48, 69, 48, (byte)(48+m_iOptionErrorCorrection) };
			}else{
				abyErrorCorrection = new byte[] { 29, 40, 107, 4, 0, 48, 69, 49, (byte)(m_iOptionErrorCorrection/10) };
			}
		}
		/*-------------------------------------------------------------------*
		 * シンボルデータをバッファへ格納するコマンド
		 *-------------------------------------------------------------------*/
		byte[] abyStoreCommand = new byte[] { 29, 40, 107, (byte)iPL, (byte)iPH, 48, 80, 48 };

		/*-------------------------------------------------------------------*
		 * 格納したシンボルデータを印字するコマンド
		 *-------------------------------------------------------------------*/
		byte[] abyPrint = new byte[] { 29, 40, 107, 3, 0, 48, 81, 48 };

		/*-------------------------------------------------------------------*
		 * 上記のコマンドを結合するため、全てのバッファを結合して
		 * 一つのバッファにする
		 *-------------------------------------------------------------------*/
		abyBarCodeCommand = append( abyBarCodeCommand, abyModuleWidth );
		// Module width, columns and error correction come first, then the optional rows, height
		// and compact mode, then the store command, the raw data and, last, the print command.
		abyBarCodeCommand = append( abyBarCodeCommand, abyColumns );
		abyBarCodeCommand = append( abyBarCodeCommand, abyErrorCorrection );
		abyBarCodeCommand = append( abyBarCodeCommand, abyRows );
		abyBarCodeCommand = append( abyBarCodeCommand, abyHeights );
		abyBarCodeCommand = append( abyBarCodeCommand, abyCompactMode );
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
	 * PDF417Code 固有の情報を設定します。<br>
     *
     * @param iaOptionalInfo   PDF417Code 固有の情報が格納された PDF417OptionalInfo
	 */
	public void setOptionalInfo( Object iaOptionalInfo ){

		// Anything that is not a PDF417OptionalInfo, including null, is ignored and leaves the
		// earlier options in place.
		if( !( iaOptionalInfo instanceof PDF417OptionalInfo) ){
			return;
		}

		// All five options are copied at once, so a field left at -1 in the info object resets an
		// earlier setting to unset.
		m_iOptionErrorCorrection	= ((PDF417OptionalInfo)iaOptionalInfo).getErrorCorrection();
		m_iOptionCompactMode		= ((PDF417OptionalInfo)iaOptionalInfo).getCompactMode();
		m_iOptionColumnCount		= ((PDF417OptionalInfo)iaOptionalInfo).getColumnCount();
		m_iOptionRowCount			= ((PDF417OptionalInfo)iaOptionalInfo).getRowCount();
		m_iOptionHeight				= ((PDF417OptionalInfo)iaOptionalInfo).getHeight();
	}

}
