/*
 * Builds the printer byte command for a Data Matrix symbol in three steps. It asks EncodeBarcode
 * to size the data, picks a module width that brings the symbol close to the requested width, and
 * then concatenates five byte blocks into one command. State flows through the fields: setMaxWidth
 * must run before setWidth, and setOptionalInfo chooses automatic or ECC200 sizing.
 * createBarCodeCommand overwrites the width, height, module width and all four margins with the
 * values actually used, and the getters then report those. The DPI, print-area, HRI, symbology and
 * text setters have empty bodies.
 */
package jp.co.calvanor.upos.core.v1_14_0001T1.pntr.barcode;

import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.ntv.barcode.V1.BcodeInfStruct;
import jp.co.calvanor.uposcommon.ntv.barcode.V1.EncodeBarcode;

/**
 * Datamatrixのバーコード作成
 */
public class DatamatrixCreatorForMBC implements Base2DCode{
	/**
	 *	CODE情報高さ．<br>
	 */
	protected int m_iHeight = 0;

	/**
	 *	CODE情報幅．<br>
	 */
	protected int m_iWidth = 0;

	/**
	 *	上位から取得したCODE情報最大高さ．<br>
	 */
	protected int m_iMaxHeight = 0;

	/**
	 *	上位から取得したCODE情報最大幅．<br>
	 */
	protected int m_iMaxWidth = 0;

	/**
	 *	左マージン．<br>
	 */
	protected int m_iLeftMargin = 0;

	/**
	 *	右マージン．<br>
	 */
	protected int m_iRightMargin = 0;

	/**
	 *	上マージン．<br>
	 */
	protected int m_iTopMargin = 0;

	/**
	 *	下マージン．<br>
	 */
	protected int m_iBottomMargin = 0;
	
	/**
	 *	モジュールサイズ．<br>
	 */
	protected int m_iModuleWidth = 0;
	
	/**
	 *	最小モジュールサイズ．<br>
	 */
	protected int m_iMinModuleWidth = 3;
	
	/**
	 *	最大モジュールサイズ．<br>
	 */
	protected int m_iMaxModuleWidth = 16;

	/**
	 *	Datamatrixのシンボルタイプ<br>
	 */
	protected int m_iDatamatrixSymbolType = 0;
	
	protected int[] m_iaDatamatrixSymbolSize = {0,0};
	
	/**
	 * When true, a requested width that falls between two module sizes is rounded up to the larger
	 * size instead of down; see the search in createBarCodeCommand.
	 */
	protected boolean m_bBarcodeLargerModuleSize = false;
	
	/**
	 *	上マージンを取得します。
	 * @return 上マージン
	 */
	public int getTopMargin() {
		return m_iTopMargin;
	}

	/**
	 *	下マージンを取得します。<br>
	 * @return 下マージン
	 */
	public int getBottomMargin() {
		return m_iBottomMargin;
	}

	/**
	 *	左マージンを取得します。<br>
	 * @return 左マージン
	 */
	public int getLeftMargin() {
		return m_iLeftMargin;
	}

	/**
	 *	右マージンを取得します。<br>
	 * @return 右マージン
	 */
	public int getRightMargin() {
		return m_iRightMargin;
	}

	/**
	 *	情報の高さを設定します。<br>
	 * @param iHeight 情報の高さ
	 */
	public void setHeight(int iHeight) {
		// Stored without any check; createBarCodeCommand later replaces it with the height that is
		// actually printed.
		m_iHeight = iHeight;
	}

	/**
	 *	情報の高さを取得します。
	 * @return 情報の高さ
	 */
	public int getHeight() {
		return m_iHeight;
	}

	/**
	 *	情報の幅を設定します。
	 * @param iWidth 情報の幅
	 * @exception IllegalParameterException 設定値異常
	 */
	public void setWidth(int iWidth) throws IllegalParameterException{
		// The allowed range is 1 to m_iMaxWidth inclusive, so setMaxWidth has to be called first.
		// With the default maximum of 0, every width is rejected with error 1004.
		if(!(iWidth >= 1 && iWidth <= m_iMaxWidth)) {
			throw new IllegalParameterException(1004, "width");
		}
		m_iWidth = iWidth;
	}

	/**
	 *	情報の幅を取得します。
	 * @return 情報の幅
	 */
	public int getWidth() {
		return m_iWidth;
	}

	/**
	 *	情報の高さの最大値を設定します。
	 * @param iMaxHeight 情報高さ最大値
	 * @exception IllegalParameterException 設定値異常
	 */
	public void setMaxHeight(int iMaxHeight) throws IllegalParameterException{
		// Only negative values are refused; zero is accepted.
		if(!(iMaxHeight >= 0)) {
			//エラー有り
			throw new IllegalParameterException(1004, "height");
		}
		m_iMaxHeight = iMaxHeight;
	}

	/**
	 *	情報の幅の最大値を設定します。
	 * @param iMaxWidth 情報幅最大値
	 * @exception IllegalParameterException 設定値異常
	 */
	public void setMaxWidth(int iMaxWidth) throws IllegalParameterException{
		if(!(iMaxWidth >= 0)) {
			//エラー有り
			throw new IllegalParameterException(1004, "width");
		}
		m_iMaxWidth = iMaxWidth;
	}
	
	/**
	 * デバイスのコマンド配列の生成する<br>
	 * Datamatrixのバーコードコマンド生成
	 * @param abyBarCodeData バーコードデータ
	 * @return デバイスのコマンド
	 * @throws IllegalParameterException バーコードパラメータ不正チェックのError
	 * @throws PrintBarCodeException バーコードデータ不正チェックのError
	 */
	public byte[] createBarCodeCommand(byte[] abyBarCodeData) throws IllegalParameterException, PrintBarCodeException{
		
		int iRet = 0;
		int iDatamatrixMarginSize = 2;
		
		int	iBarcodeHeight;		// 生成されたシンボルの高さ
		int	iBarcodeWidth;		// 生成されたシンボルの幅
		int iBarcodeHeightNum;	// コマンド内に設定する値
		int iBarcodeWidthNum;	// コマンド内に設定する値
		
		EncodeBarcode eb = new EncodeBarcode();
		
		BcodeInfStruct bis = new BcodeInfStruct();
		
		// Module width and height 3 are only the starting values passed to the encoder; the
		// printed module width is chosen separately below.
		bis.setType(264);
		bis.setModuleWidth(3);
		bis.setModuleHeight(3);
		bis.setMode(m_iDatamatrixSymbolType);

		// ECC200の場合はセルサイズを順に試し、OKとなったサイズを使用する
		if(m_iDatamatrixSymbolType != 0){	// ECC200
			// Cell sizes are tried in this order, and the loop stops at the first one for which
			// checkSize returns 0. If none succeeds, iRet keeps the result of the last attempt, at
			// 31, and that result drives the error mapping below.
			int[] aiCellSizeList = {25, 28, 31};
			for (int nIndex = 0; nIndex < aiCellSizeList.length; nIndex++) {
				bis.setCellSize(aiCellSizeList[nIndex]);
				iRet = eb.checkSize(bis,abyBarCodeData);
				
				if (iRet == 0) {
					break;
				}
			}
		}
		else {	// 自動
			// The automatic path makes a single size check with cell size 0.
			bis.setCellSize(0);
		
			iRet = eb.checkSize(bis,abyBarCodeData);
		}
		
		// Results map to exceptions, all with code 1004. A result of -4 gives the data-too-big
		// message; -1, -2, -3 and any other nonzero value give the invalid-data message.
		if(iRet == -1){ // 非対応
			throw new PrintBarCodeException(1004, BarCodeErrorStringConst.ERROR_STR_BC_INVALID_DATA);
		}
		else if(iRet == -2){ // 不正データ
			throw new PrintBarCodeException(1004, BarCodeErrorStringConst.ERROR_STR_BC_INVALID_DATA);
		}
		else if(iRet == -4){ // データオーバー
			throw new PrintBarCodeException(1004, BarCodeErrorStringConst.ERROR_STR_BC_DATA_TOOBIG);
		}
		else if(iRet == -3){ // 一部NG
			throw new PrintBarCodeException(1004, BarCodeErrorStringConst.ERROR_STR_BC_INVALID_DATA);
		}
		else if(iRet != 0){
			throw new PrintBarCodeException(1004, BarCodeErrorStringConst.ERROR_STR_BC_INVALID_DATA);
		}
		
		// シンボルのサイズとモジュール幅から縦横のモジュール数を計算する
		iBarcodeWidth = bis.getWidth();

		// Dividing the encoder's symbol size by its module width gives the size in modules. These
		// counts do not depend on the module width chosen below, and they are also written into
		// the command bytes.
		m_iModuleWidth = bis.getModuleWidth();
		iBarcodeWidthNum = iBarcodeWidth / m_iModuleWidth;
		
		iBarcodeHeight = bis.getHeight();
		iBarcodeHeightNum = iBarcodeHeight / m_iModuleWidth;

		// 指定されたwidthに合うモジュール幅を最小値から探す
		m_iModuleWidth = m_iMinModuleWidth;
		// Searches upward from the minimum module width and stops on an exact fit. When the next
		// size would overshoot, it steps back one, unless it is at the minimum or
		// m_bBarcodeLargerModuleSize is set. Example with 10 modules across and m_iWidth 45: size
		// 3 gives 30, 4 gives 40, and 5 gives 50, which overshoots, so it drops back to 4 (width
		// 40), or keeps 5 (width 50) with the flag. With m_iWidth 20, the minimum 3 is kept even
		// though 30 is wider.
		for( ; m_iModuleWidth <= m_iMaxModuleWidth ; ) {
			if(m_iWidth == ( iBarcodeWidthNum * m_iModuleWidth) ) 
					break;
			
			if( m_iWidth < (iBarcodeWidthNum * m_iModuleWidth) ){
				if( m_iModuleWidth == m_iMinModuleWidth || m_bBarcodeLargerModuleSize) {
					break;
				}
				m_iModuleWidth--;
				break;
			}
			
			m_iModuleWidth++;
		}
		// Reached when even the largest size is too narrow, so the loop exits at the maximum plus
		// one, or when the minimum was set above the maximum. In both cases the maximum is used.
		if(m_iModuleWidth > m_iMaxModuleWidth) {
			m_iModuleWidth = m_iMaxModuleWidth ;
		}
				
		// The stored width and height become the printed size; for example, 10 by 10 modules at
		// module width 4 give 40 by 40.
		m_iWidth = ( iBarcodeWidthNum * m_iModuleWidth );
		m_iHeight = ( iBarcodeHeightNum * m_iModuleWidth );
		
		// Each margin is two modules wide, so a module width of 4 gives margins of 8.
		m_iLeftMargin = (iDatamatrixMarginSize * m_iModuleWidth);
		m_iRightMargin = (iDatamatrixMarginSize * m_iModuleWidth);
		m_iTopMargin = (iDatamatrixMarginSize * m_iModuleWidth);
		m_iBottomMargin = (iDatamatrixMarginSize * m_iModuleWidth);
		
		byte[] abyBarCodeCommand = new byte[0];
		// pL,pH設定値生成
		int iBarCodeDataLength = abyBarCodeData.length;	// 文字列長
		// pL and pH are the low and high bytes of the data length plus 3 fixed bytes. For example,
		// 300 data bytes give 303, so pL is 47 and pH is 1.
		int iPL = (iBarCodeDataLength + 3) % 256;			// 3:中身の確定分
		int iPH = (iBarCodeDataLength + 3) / 256;			// 3:中身の確定分

		// Carries the symbol type from setOptionalInfo and the row and column module counts; the
		// cast narrows each one to a single byte.
		byte[] abySymbolTypeSize = { 0x1d, 0x28, 0x6b, 
				0x05, 0x00, 0x36, 0x42, 
				(byte)m_iDatamatrixSymbolType,
				(byte)iBarcodeHeightNum, 
				(byte)iBarcodeWidthNum };

		// Carries the module width chosen by the search above.
		byte[] abyModuleSize = { 0x1D, 0x28, 0x6B,
				0x03, 0x00, 0x36, 0x43, (byte)m_iModuleWidth};	// モジュール幅
		
		byte[] abyStoreCommand = { 0x1d, 0x28, 0x6b, (byte)iPL, (byte)iPH, 0x36, 0x50, 0x30 };
		
		byte[] abyPrint = { 0x1d, 0x28, 0x6b, 0x03, 0x00, 0x36, 0x51, 0x30 };
		
		// The blocks go in this order: symbol type and size, module width, store header, raw data,
		// print. The pL and pH in the store header count the data that immediately follows it.
		abyBarCodeCommand = append(abyBarCodeCommand, abySymbolTypeSize);
		abyBarCodeCommand = append(abyBarCodeCommand, abyModuleSize);
		abyBarCodeCommand = append(abyBarCodeCommand, abyStoreCommand);
		abyBarCodeCommand = append(abyBarCodeCommand, abyBarCodeData);
		abyBarCodeCommand = append(abyBarCodeCommand, abyPrint);
		
		return abyBarCodeCommand;
	}
	
	/**
	 * バイト配列結合メソッド<br>
	 * @param aby1 第1引数
	 * @param aby2 第2引数
	 * @return aby1とaby2の連結するバイト配列
	 */
	protected byte[] append(byte[] aby1, byte[] aby2) {
		
		// Returns a new array holding aby1 followed by aby2 and leaves both inputs unchanged, so
		// each call copies the whole accumulated command again.
		int aby1_Length = aby1.length;
		int aby2_Length = aby2.length;
		byte[] newArray = new byte[aby1_Length+aby2_Length];
		  System.arraycopy(aby1, 0, newArray, 0, aby1_Length);
		  System.arraycopy(aby2, 0, newArray,aby1_Length, aby2_Length);
		
		  return newArray;
	}

	/**
	 * X方向最小モジュールサイズの設定<br>
	 * @param iSize 最小モジュールサイズ
	 */
	public void setMinimumModuleSize(int iSize){
		// Sets where the module-width search starts. It is not checked against m_iMaxModuleWidth,
		// and any value above 16 makes createBarCodeCommand use 16.
		m_iMinModuleWidth = iSize;
	}
	
	/**
	 * バーコード大きいモジュールサイズ設定
	 */
	public void setBarcodeLargerModuleSize(boolean bBarcodeLargerModuleSize) {
		m_bBarcodeLargerModuleSize = bBarcodeLargerModuleSize;
	}

	/**
	 * X方向のプリンター解像度の設定<br>
	 * @param iPrintDeviceCapacityX X方向のプリンター解像度
	 * @exception IllegalParameterException 設定値異常
	 */
	public void setPrintDpiX(int iPrintDeviceCapacityX) throws IllegalParameterException{}

	/**
	 * Y方向のプリンター解像度の設定<br>
	 * @param iPrintDeviceCapacityY Y方向のプリンター解像度
	 * @exception IllegalParameterException 設定値異常
	 */
	public void setPrintDpiY(int iPrintDeviceCapacityY) throws IllegalParameterException{}

	/**
	 * X方向のデバイス印字領域の設定<br>
	 * @param iPrintAreaCapacityX X方向のデバイス印字領域
	 * @exception IllegalParameterException 設定値異常
	 */
	public void setPrintAreaX(int iPrintAreaCapacityX) throws IllegalParameterException{}


	/**
	 * Y方向のデバイス印字領域の設定<br>
	 * @param iPrintAreaCapacityY Y方向のデバイス印字領域
	 * @exception IllegalParameterException 設定値異常
	 */
	public void setPrintAreaY(int iPrintAreaCapacityY) throws IllegalParameterException{}


	/**
	 * X方向のHRIフォントのサイズの設定<br>
	 * @param iHRIFontSizeX X方向のHRIフォントのサイズ
	 * @exception IllegalParameterException 設定値異常
	 */
	public void setHRIFontSizeX(int iHRIFontSizeX) throws IllegalParameterException{}


	/**
	 * Y方向のHRIフォントのサイズの設定<br>
	 * @param iHRIFontSizeY Y方向のHRIフォントのサイズ
	 * @exception IllegalParameterException 設定値異常
	 */
	public void setHRIFontSizeY(int iHRIFontSizeY) throws IllegalParameterException{}

	/**
	 * シンボルタイプの設定<br>
	 * @param iSymbologyType シンボルタイプ
	 * @exception IllegalParameterException 設定値異常
	 */
	public void setSymbologyType(int iSymbologyType) throws IllegalParameterException{}

	/**
	 * X方向のHRIフォントのサイズの取得<br>
	 * @return X方向のHRIフォントのサイズ
	 */
	public int getHRIFontSizeX(){
		return 0;
	}


	/**
	 * Y方向のHRIフォントのサイズの取得<br>
	 * @return Y方向のHRIフォントのサイズ
	 */
	public int getHRIFontSizeY(){
		return 0;
	}


	/**
	 * バーコードのテキスト配置<br>
	 * @return バーコードのテキスト配置
	 */
	public int getText(){
		// Always 0, and setText stores nothing.
		return 0;
	}


	/**
	 * Datamatrixのテキスト配置時の上限<br>
	 * @return Datamatrixのテキスト配置時の上限
	 */
	public int getAboveLine(){
		return 0;
	}


	/**
	 * Datamatrixのテキスト配置時の下限<br>
	 * @return Datamatrixのテキスト配置時の下限
	 */
	public int getBelowLine(){
		// Reports the height computed by the last createBarCodeCommand, or the value given to
		// setHeight before the first call.
		return getHeight();
	}
	
	/**
	 * Optional情報の設定
	 * @param objOptionalInfo オプション情報
	 * @throws IllegalParameterException
	 */
	public void setOptionalInfo(Object objOptionalInfo) throws IllegalParameterException {
		// ECC200または自動の選択が可能となる
		
		int[] iaOptionalInfo = null;
		
		try {
			// A non-int[] argument throws ClassCastException here, which is reported as
			// IllegalParameterException 1004; null passes the cast.
			iaOptionalInfo = (int[])objOptionalInfo;
		}
		catch(Exception ex) {
			// エラー発生
			throw new IllegalParameterException(1004, "Datamatrix OptionInfo");
		}
		
		// Null, or any length other than one, leaves the current type unchanged. Only 0
		// (automatic) and 1 (ECC200) are accepted; createBarCodeCommand uses this value to pick
		// the sizing path and writes it into the command.
		if(iaOptionalInfo != null && iaOptionalInfo.length == 1){
			if(iaOptionalInfo[0] == 0 || iaOptionalInfo[0] == 1) {
				
				// Datamatrixのタイプ
				// 0x00：自動選択
				// 0x01：ECC200
				m_iDatamatrixSymbolType = iaOptionalInfo[0];
			}
			else{
				throw new IllegalParameterException(1004, "Datamatrix ModeType");
			}
		}
	}
	
	/**
	 * The text position is ignored here, and getText stays 0.
	 */
	@Override
	public void setText(int iText) throws IllegalParameterException{
		
	}
}
