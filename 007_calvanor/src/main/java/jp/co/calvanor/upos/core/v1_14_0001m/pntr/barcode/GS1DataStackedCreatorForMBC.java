/*
 * Builds the printer command bytes for a stacked GS1 barcode from raw scan data. Callers first set
 * the limits with setMaxWidth and setMaxHeight, then the target width and the symbology.
 * createBarCodeCommand then routes to one of three createBarCodeCommand_* methods. Each runs a
 * data check for its form, then checkSize, checkQuietZone and generateCommand, in that order.
 * checkSize overwrites m_iWidth, m_iHeight and m_iModuleWidth with fitted values that
 * generateCommand and the getters read, so the size step must come before command generation.
 * Margins always end at zero, and the HRI font and text setters keep nothing.
 */
package jp.co.calvanor.upos.core.v1_14_0001m.pntr.barcode;

import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.ntv.barcode.V1.BcodeInfStruct;
import jp.co.calvanor.uposcommon.ntv.barcode.V1.EncodeBarcode;

/**
 * GS1 DataStacked用バーコードクラスの
 * 機種依存(MBC)処理を実装する。
 */
public class GS1DataStackedCreatorForMBC implements Base2DCode {

	/** 下マージン幅 */
    protected int m_iBottomMargin = 0;
	/** 上マージン幅 */
    protected int m_iTopMargin = 0;
	/** バーコードの高さ */
    protected int m_iHeight = 0;
	/** バーコードの幅 */
    protected int m_iWidth = 0;
	/** 左マージン幅 */
	protected int m_iLeftMargin = 0;
	/** 右マージン幅 */
    protected int m_iRightMargin = 0;
	/** バーコードの最大高さ */
    protected int m_iMaxHeight = 0;
	/** バーコードの最大幅 */
    protected int m_iMaxWidth = 0;
	/** バーコードの最小モジュール幅 */
    protected int m_iMinModuleWidth = 0x02;
	/** バーコードの最大モジュール幅 */
    protected int m_iMaxModuleWidth = 0x08;
	/** バーコードのモジュール幅 */
    protected int m_iModuleWidth = 0;

	/** Xプリントドット密度 */
	protected int m_iPrintDpiX = 0;
	/** Yプリントドット密度 */
    protected int m_iPrintDpiY = 0;
	/** Xプリントエリア */
	protected int m_iPrintAreaX = 0;
	/** Yプリントエリア */
    protected int m_iPrintAreaY = 0;
	/** X方向HRIフォントサイズ */
	protected int m_iHRIFontSizeX = 0;
	/** Y方向HRIフォントサイズ */
    protected int m_iHRIFontSizeY = 0;
	/** バーコードシンボルタイプ */
	protected int m_iSymbologyType = 0x85;
	/** 指定幅を超える場合に大きい方のモジュール幅を使うか否か */
	protected boolean m_bBarcodeLargerModuleSize = false;

    /**
     * 下マージン幅を取得する
     * @return 下マージン幅
     */
	@Override
	public int getBottomMargin() {
		return m_iBottomMargin;
	}

    /**
     * 上マージン幅を取得する
     * @return 上マージン幅
     */
	@Override
	public int getTopMargin() {
		return m_iTopMargin;
	}

	/**
	 * バーコードコマンドを作成
	 * @param abyBarCodeData	バーコードスキャンデータ
	 * @return バーコードコマンドデータ
	 * @throws IllegalParameterException パラメータ不正
	 * @throws PrintBarCodeException バーコード印刷失敗
	 */
	@Override
    public byte[] createBarCodeCommand(byte[] abyBarCodeData)
    				throws IllegalParameterException, PrintBarCodeException {

		byte[] abyBarCodeCommand = new byte[0];

		// Null data is rejected here with IllegalParameterException, whereas length and content
		// errors found by the per-form checks surface as PrintBarCodeException.
		if (abyBarCodeData == null) {
			throw new IllegalParameterException(1004, "data");
		}
		// Each pair of codes shares one command path. The initial m_iSymbologyType, 0x85, equals
		// 133, so an instance whose symbology was never set takes the first branch. The default
		// branch is reached only when the field holds a code outside the five that
		// setSymbologyType accepts.
		switch(m_iSymbologyType) {
		case 133:
		case 509:
			abyBarCodeCommand = createBarCodeCommand_GS1_S_O(abyBarCodeData);
			break;
		case 134:
		case 510:
			abyBarCodeCommand = createBarCodeCommand_GS1_E_S(abyBarCodeData);
			break;
		case 508:
			abyBarCodeCommand = createBarCodeCommand_GS1(abyBarCodeData);
			break;
		default:
			throw new IllegalParameterException(1004, "symbology");
		}
		return abyBarCodeCommand;
	}

    /**
     * バーコードの高さを取得する
     * @return バーコードの高さ
     */
	@Override
	public int getHeight() {
		return m_iHeight;
	}

    /**
     * 左マージン幅を取得する
     * @return 左マージン幅
     */
	@Override
	public int getLeftMargin() {
		return m_iLeftMargin;
	}

    /**
     * 右マージン幅を取得する
     * @return 右マージン幅
     */
	@Override
	public int getRightMargin() {
		return m_iRightMargin;
	}

    /**
     * バーコードの幅を取得する
     * @return バーコードの幅
     */
	@Override
	public int getWidth() {
		return m_iWidth;
	}

	/**
	 * バーコードの高さを設定する
	 * @param height バーコードの高さ
	 * @throws IllegalParameterException パラメータ不正
	 */
	@Override
	public void setHeight(int height) throws IllegalParameterException {
		// The upper bound is m_iMaxHeight, which starts at 0, so setMaxHeight must be called first
		// or only a height of 0 passes. checkSize later replaces m_iHeight with a computed value,
		// so the height set here does not survive a build.
		if (height < 0 || height > m_iMaxHeight ) {
			throw new IllegalParameterException(1004, "height");
		}
		m_iHeight = height;
	}

	/**
	 * バーコードの最大高さを設定する
	 * @param maxHeight バーコードの最大高さ
	 * @throws IllegalParameterException パラメータ不正
	 */
	@Override
	public void setMaxHeight(int maxHeight) throws IllegalParameterException {
		// Only negative values are rejected. Zero is accepted and then limits setHeight to 0; the
		// same holds for setMaxWidth and setWidth.
		if (maxHeight < 0) {
			throw new IllegalParameterException(1004, "height");
		}
		m_iMaxHeight = maxHeight;
	}

	/**
	 * バーコードの最大幅を設定する
	 * @param maxWidth バーコードの最大幅
	 * @throws IllegalParameterException パラメータ不正
	 */
	@Override
	public void setMaxWidth(int maxWidth) throws IllegalParameterException {
		if (maxWidth < 0) {
			throw new IllegalParameterException(1004, "width");
		}
		m_iMaxWidth = maxWidth;
	}

	/**
	 * 最小モジュール幅設定
	 * @param size	最小モジュール幅
	 */
	@Override
	public void setMinimumModuleSize(int size) {
		// There is no range check here. A value above m_iMaxModuleWidth (8) makes the fitting loop
		// in checkSize skip entirely, and the clamp after that loop then yields 8.
		m_iMinModuleWidth = size;
	}

	@Override
	public void setOptionalInfo(Object iaOptionalInfo) {
		//なにもしない
	}

	/**
	 * 指定幅を超える場合に大きい方のモジュール幅を使うか否かを設定する
	 * @param bBarcodeLargerModuleSize
	 */
	@Override
	public void setBarcodeLargerModuleSize(boolean bBarcodeLargerModuleSize) {
		// Read only by checkSize, when the requested width falls between two module widths: true
		// keeps the wider module, false steps back to the narrower one.
		m_bBarcodeLargerModuleSize = bBarcodeLargerModuleSize;
	}


	/**
	 * バーコードの幅を設定する
	 * @param width バーコードの幅
	 * @throws IllegalParameterException パラメータ不正
	 */
	@Override
	public void setWidth(int width) throws IllegalParameterException {
		// The same ordering rule as setHeight applies: setMaxWidth must come first. The width set
		// here is the target that checkSize fits the module width to, and checkSize then replaces
		// it with the width actually achieved.
		if (width < 0 || width > m_iMaxWidth) {
			throw new IllegalParameterException(1004, "width");
		}
		m_iWidth = width;
	}

	/**
	 * テキスト設定を取得する(未サポート)
	 * @return 常に0
	 */
	@Override
	public int getText() {
		return 0;
	}

	/**
	 * テキスト設定を設定する(未サポート)
	 * @param iText テキスト設定
	 */
	@Override
	public void setText(int iText) throws IllegalParameterException {
	}

	/**
	 * X方向のプリントドット密度を設定する。
	 * @param iPrintDpi X方向のプリントドット密度
	 * @throws IllegalParameterException 引数異常
	 */
	@Override
	public void setPrintDpiX(int iPrintDpi) throws IllegalParameterException {
		if (iPrintDpi < 0) {
			throw new IllegalParameterException(1004, "PrintDpiX");
		}
		m_iPrintDpiX = iPrintDpi;
	}

	/**
	 * Y方向のプリントドット密度を設定する。
	 * @param iPrintDpi Y方向のプリントドット密度
	 * @throws IllegalParameterException 引数異常
	 */
	@Override
	public void setPrintDpiY(int iPrintDpi) throws IllegalParameterException {
		if (iPrintDpi < 0) {
			throw new IllegalParameterException(1004, "PrintDpiY");
		}
		m_iPrintDpiY = iPrintDpi;
	}


	/**
	 * X方向のプリントエリアを設定する。
	 * @param iPrintArea X方向のプリントエリア
	 * @throws IllegalParameterException 引数異常
	 */
	@Override
	public void setPrintAreaX(int iPrintArea) throws IllegalParameterException {
		if (iPrintArea < 0) {
			throw new IllegalParameterException(1004, "PrintAreaX");
		}
		m_iPrintAreaX = iPrintArea;
	}

	/**
	 * Y方向のプリントエリアを設定する。
	 * @param iPrintArea Y方向のプリントエリア
	 * @throws IllegalParameterException 引数異常
	 */
	@Override
	public void setPrintAreaY(int iPrintArea) throws IllegalParameterException {
		if (iPrintArea < 0) {
			throw new IllegalParameterException(1004, "PrintAreaY");
		}
		m_iPrintAreaY = iPrintArea;
	}

	/**
	 * X方向のHRIフォントサイズを設定する。
	 * 値は保持せず常に0とする。
	 * @param iFontSize X方向のHRIフォントサイズ
	 * @throws IllegalParameterException 引数異常
	 */
	@Override
	public void setHRIFontSizeX(int iFontSize) throws IllegalParameterException {
		if (iFontSize < 0) {
			throw new IllegalParameterException(1004, "HRIFontSizeX");
		}
		m_iHRIFontSizeX = 0;
	}

	/**
	 * Y方向のHRIフォントサイズを設定する。
	 * 値は保持せず常に0とする。
	 * @param iFontSize Y方向のHRIフォントサイズ
	 * @throws IllegalParameterException 引数異常
	 */
	@Override
	public void setHRIFontSizeY(int iFontSize) throws IllegalParameterException {
		if (iFontSize < 0) {
			throw new IllegalParameterException(1004, "HRIFontSizeY");
		}
		m_iHRIFontSizeY = 0;
	}

	/**
	 * X方向のHRIフォントサイズを取得する
	 * @return 常に0
	 */
	@Override
	public int getHRIFontSizeX() {
		return 0;
	}

	/**
	 * Y方向のHRIフォントサイズを取得する
	 * @return 常に0
	 */
	@Override
	public int getHRIFontSizeY() {
		return 0;
	}

	/**
	 * シンボルタイプを設定する
	 * @param iSymbologyType	 シンボルタイプ
	 * @throws IllegalParameterException 引数異常
	 */
	@Override
	public void setSymbologyType(int iSymbologyType) throws IllegalParameterException {
		// These five codes are exactly the cases that createBarCodeCommand and checkSize switch
		// on, so a new code has to be added in all three places.
		if ((iSymbologyType != 133) &&
				(iSymbologyType != 134) &&
				(iSymbologyType != 508) &&
				(iSymbologyType != 509) &&
				(iSymbologyType != 510)) {
			throw new IllegalParameterException(1004, "symbology");
		}
		m_iSymbologyType = iSymbologyType;
	}

	/**
	 * シンボル0x48のバーコードコマンドを作成
	 * @param abyBarCodeData	バーコードスキャンデータ
	 * @return バーコードコマンドデータ
	 * @throws IllegalParameterException パラメータ不正
	 * @throws PrintBarCodeException バーコード印刷失敗
	 */
	public byte[] createBarCodeCommand_GS1(byte[] abyBarCodeData)
    				throws IllegalParameterException, PrintBarCodeException {

		byte[] abyBarCodeCommand = new byte[0];
		// 0x48, 0x49 and 0x4C become the last byte of the store header built in generateCommand.
		// Only 0x4C also adds the maximum-width block.
		byte bSimbol = (byte)0x48;

		// バーコードデータチェック
		checkParameter(abyBarCodeData);
		// バーコードサイズ計算
		checkSize(abyBarCodeData);
		// クワイエットゾーン計算
		checkQuietZone(abyBarCodeData);
		// コマンド生成
		abyBarCodeCommand = generateCommand(abyBarCodeData,  bSimbol);

		return abyBarCodeCommand;
	}
	/**
	 * シンボル0x49のバーコードコマンドを作成
	 * @param abyBarCodeData	バーコードスキャンデータ
	 * @return バーコードコマンドデータ
	 * @throws IllegalParameterException パラメータ不正
	 * @throws PrintBarCodeException バーコード印刷失敗
	 */
	public byte[] createBarCodeCommand_GS1_S_O(byte[] abyBarCodeData)
    				throws IllegalParameterException, PrintBarCodeException {

		byte[] abyBarCodeCommand = new byte[0];
		byte bSimbol = (byte)0x49;

		// バーコードデータチェック
		checkParameter_S(abyBarCodeData);

		// バーコードサイズ計算
		checkSize(abyBarCodeData);

		// クワイエットゾーン計算
		checkQuietZone(abyBarCodeData);

		// コマンド生成
		abyBarCodeCommand = generateCommand(abyBarCodeData, bSimbol );

		return abyBarCodeCommand;
	}

	/**
	 * シンボル0x4Cのバーコードコマンドを作成
	 * @param abyBarCodeData	バーコードスキャンデータ
	 * @return バーコードコマンドデータ
	 * @throws IllegalParameterException パラメータ不正
	 * @throws PrintBarCodeException バーコード印刷失敗
	 */
	public byte[] createBarCodeCommand_GS1_E_S(byte[] abyBarCodeData)
    				throws IllegalParameterException, PrintBarCodeException {

		byte[] abyBarCodeCommand = new byte[0];
		// This is the only path whose codes (134 and 510) map to type 262 in checkSize, so only
		// here is m_iWidth raised to at least 106 before sizing.
		byte bSimbol = (byte)0x4C;

		// バーコードデータチェック
		checkParameter_E_S(abyBarCodeData);

		// バーコードサイズ計算
		checkSize(abyBarCodeData);

		// クワイエットゾーン計算
		checkQuietZone(abyBarCodeData);

		// コマンド生成
		abyBarCodeCommand = generateCommand(abyBarCodeData, bSimbol );

		return abyBarCodeCommand;
	}


	/**
	 * バーコードデータが13桁の数字のみで構成されているかチェックする
	 * @param abyBarCodeData	バーコードスキャンデータ
	 * @throws IllegalParameterException パラメータ不正
	 * @throws PrintBarCodeException バーコード印刷失敗
	 */
	protected void checkParameter(byte[] abyBarCodeData) throws IllegalParameterException, PrintBarCodeException {

		// Every byte must be an ASCII digit. For example, "1234567890123" passes, while 12 digits,
		// 14 digits, or any letter or space throws.
		int iBarCodeDataLength = abyBarCodeData.length;

		// 13バイトでなければエラー
		if (iBarCodeDataLength != 13) {
			throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
		}
		//数値以外の場合、エラー
		else {
			for (int i = 0; i < iBarCodeDataLength; i++) {
				if ((abyBarCodeData[i] < 0x30 || abyBarCodeData[i] > 0x39)) {
					throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
				}
			}
		}

	}

	/**
	 * 	バーコードデータが先頭0または1の13桁の数字で構成されているかチェックする
	 * @param abyBarCodeData	バーコードスキャンデータ
	 * @throws IllegalParameterException パラメータ不正
	 * @throws PrintBarCodeException バーコード印刷失敗
	 */
	protected void checkParameter_S(byte[] abyBarCodeData) throws IllegalParameterException, PrintBarCodeException {

		int iBarCodeDataLength = abyBarCodeData.length;

		// 13バイトでなければエラー
		if (iBarCodeDataLength != 13) {
			throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
		}
		//先頭が0,1以外、または数値以外の場合、エラー
		else {
			// Only the first byte is limited to '0' or '1', so the digit loop starts at index 1.
			// For example, "0123456789012" passes and "2123456789012" fails.
			if ((abyBarCodeData[0] != 0x30)&&(abyBarCodeData[0] != 0x31)) {
				throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
			}
			else {
				for (int i = 1; i < iBarCodeDataLength; i++) {
					if ((abyBarCodeData[i] < 0x30)||(abyBarCodeData[i] > 0x39)){
						throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
					}
				}
			}
		}

	}

	/**
	 * 	バーコードデータが先頭2桁の数字(または'('と2桁の数字)と使用可能文字で構成されているかチェックする
	 * @param abyBarCodeData	バーコードスキャンデータ
	 * @throws IllegalParameterException パラメータ不正
	 * @throws PrintBarCodeException バーコード印刷失敗
	 */
	protected void checkParameter_E_S(byte[] abyBarCodeData) throws IllegalParameterException, PrintBarCodeException {

		// Lengths from 2 to 255 pass the first test. At 255 bytes, generateCommand's length field
		// becomes 259, which is iPL 3 and iPH 1.
		int iBarCodeDataLength = abyBarCodeData.length;

		// 2バイト～255バイト以外の場合、エラー
		if ((iBarCodeDataLength < 2) || (iBarCodeDataLength > 255)) {
			throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
		} else {
			// 先頭が'('の場合
			int iStart = 0;
			// A leading '(' must be followed by two digits, so 3 bytes are needed; without the
			// '(', the first two bytes must be digits. iStart, set to 3 or 2, marks where the
			// general character check begins.
			if(abyBarCodeData[0] == 0x28) {
				if(iBarCodeDataLength < 3) {
					throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
				}
				if((abyBarCodeData[1] < 0x30)||(abyBarCodeData[1] > 0x39)){
					throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
				}
				if((abyBarCodeData[2] < 0x30)||(abyBarCodeData[2] > 0x39)){
					throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
				}
				iStart = 3;
			} else {
				if((abyBarCodeData[0] < 0x30)||(abyBarCodeData[0] > 0x39)){
					throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
				}
				if((abyBarCodeData[1] < 0x30)||(abyBarCodeData[1] > 0x39)){
					throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
				}
				iStart = 2;
			}
			// Each remaining byte must be an ASCII space, '!', '"', a byte from '%' through '?',
			// 'A'-'Z', '_' or 'a'-'z'. The only other byte allowed is '{', and only when the next
			// byte is '1', '(' or ')'. That next byte is checked again on the following pass,
			// where all three are accepted. A '{' in the last position always fails. For example,
			// "(01){1AB" passes and "01AB{" throws.
			for (int i = iStart; i < iBarCodeDataLength; i++) {
				if (   (abyBarCodeData[i] >= 0x20 && abyBarCodeData[i] <= 0x22)
					|| (abyBarCodeData[i] >= 0x25 && abyBarCodeData[i] <= 0x3F)
					|| (abyBarCodeData[i] >= 0x41 && abyBarCodeData[i] <= 0x5A)
					|| (abyBarCodeData[i] == 0x5F)
					|| (abyBarCodeData[i] >= 0x61 && abyBarCodeData[i] <= 0x7A)) {
					// OK
				}
				else {
					if((i+1) < iBarCodeDataLength) {
						if(   (abyBarCodeData[i] == 0x7B && abyBarCodeData[i+1] == 0x31)
								|| (abyBarCodeData[i] == 0x7B && abyBarCodeData[i+1] == 0x28)
								|| (abyBarCodeData[i] == 0x7B && abyBarCodeData[i+1] == 0x29)) {
							// OK
						}
						else {
							throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
						}
					}
					else {
						throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
					}
				}
			}

		}
	}

	/**
	 * クワイエットゾーン計算
	 * @param abyBarCodeData	バーコードスキャンデータ
	 */
	protected void checkQuietZone(byte[] abyBarCodeData) {

		// The data argument is not used. Margins are zeroed on every completed build, so all four
		// margin getters return 0 afterwards.
		m_iLeftMargin = 0;
		m_iRightMargin = 0;
		m_iTopMargin = 0;
		m_iBottomMargin = 0;

	}
	/**
	 * バーコードサイズ計算
	 * @param abyBarCodeData	バーコードスキャンデータ
	 * @throws IllegalParameterException パラメータ不正
	 * @throws PrintBarCodeException バーコード印刷失敗
	 */
	protected void checkSize(byte[] abyBarCodeData)
																	throws IllegalParameterException, PrintBarCodeException {

		// Maps the public symbology code to the type given to EncodeBarcode: 133 and 509 map to
		// 261, 134 and 510 map to 262, and 508 maps to 260. Any other value leaves 0, which is
		// passed to the encoder unchanged.
		int iDirectoSymbology = 0;
		switch (m_iSymbologyType) {
			case 133:
			case 509:
				iDirectoSymbology = 261;
				break;
			case 134:
			case 510:
				iDirectoSymbology = 262;
				break;
			case 508:
				iDirectoSymbology = 260;
				break;
		}

		// 幅が106未満の場合は106とする
		if (iDirectoSymbology == 262) {
			if (m_iWidth < 106) {
				m_iWidth = 106;
			}
		}

		BcodeInfStruct bis = new BcodeInfStruct();
		EncodeBarcode eb = new EncodeBarcode();

		bis.setType(iDirectoSymbology);
		// The encoder is asked to size the data with module width and height 2, the current
		// m_iWidth as the maximum width, and width and height preset to 1. Whatever values it
		// leaves in bis are read back after the call.
		bis.setModuleWidth(2);
		bis.setModuleHeight(2);
		bis.setMaxWidth(m_iWidth);
		bis.setWidth(1);
		bis.setHeight(1);

		// Any nonzero result is reported as data too big for the form, whichever nonzero code the
		// encoder returned.
		int iRet = eb.checkSize(bis, abyBarCodeData);
		if (iRet != 0) {
			throw new PrintBarCodeException(1004, "\"data\" is too big to fit in the form.");
		}

		int iWidth = bis.getWidth();
		m_iModuleWidth = bis.getModuleWidth();

		// Dividing the returned width and height by the returned module width gives counts in
		// modules, which stay fixed while the module width is refitted below. For example, a width
		// of 200 at module width 2 gives 100 modules across.
		int iModuleNumber = iWidth / m_iModuleWidth;

		int iModuleHeightNum = bis.getHeight() / m_iModuleWidth;

		// 指定幅に合うモジュール幅を求める
		m_iModuleWidth = m_iMinModuleWidth;
		// Walks module widths up from the minimum until the total reaches m_iWidth. Example with
		// 100 modules, a target of 350 and a range of 2 to 8: width 2 gives 200 and width 3 gives
		// 300, both short. Width 4 gives 400, which overshoots, so the loop steps back to 3 unless
		// m_bBarcodeLargerModuleSize is true, in which case 4 stays. Overshooting at the minimum
		// keeps the minimum.
		while (m_iModuleWidth <= m_iMaxModuleWidth) {
			if (m_iWidth == iModuleNumber * m_iModuleWidth) {
				break;
			}
			// 指定幅に満たない場合はモジュール幅を広げる
			if (m_iWidth >= iModuleNumber * m_iModuleWidth) {
				m_iModuleWidth++;
				continue;
			}
			// 指定幅を超えた場合は一つ前のモジュール幅に戻す
			// （最小の場合と大きい方を使う指定の場合は、そのまま）
			if (m_iModuleWidth != m_iMinModuleWidth && m_bBarcodeLargerModuleSize == false) {
				m_iModuleWidth--;
			}
			break;
		}

		// Reached when every width up to the maximum stays short of the target and the loop exits
		// at 9, or when the minimum was set above 8.
		if (m_iModuleWidth > m_iMaxModuleWidth) {
			m_iModuleWidth = m_iMaxModuleWidth;
		}

		// m_iWidth and m_iHeight become the achieved sizes, e.g. 100 modules times 3 gives 300.
		// The requested width is lost, so a repeated build starts from 300 as its target.
		m_iWidth = iModuleNumber * m_iModuleWidth;
		m_iHeight = iModuleHeightNum * m_iModuleWidth;

	}

	/**
	 * コマンド生成
	 * @param abyBarCodeData	バーコードスキャンデータ
	 * @param bSimbol シンボルタイプ
	 * @return コマンドデータ
	 */
	protected byte[] generateCommand(byte[] abyBarCodeData,  byte bSimbol) {

		byte[] abyBarCodeCommand = new byte[0];

		// データ保管コマンド生成
		int iBarCodeDataLength = abyBarCodeData.length;
		// The length counts the data plus the four header bytes that follow iPH in
		// abyStoreCommand, split into a low and a high byte. For example, 13 data bytes give iPL
		// 17 and iPH 0.
		int iPL = (iBarCodeDataLength +4) % 256;
		int iPH = (iBarCodeDataLength +4) / 256;

		int iMaxWidth = m_iWidth;
		// The fitted m_iWidth is split the same way for the maximum-width block; for example, 300
		// gives iNL 44 and iNH 1.
		int iNL = iMaxWidth % 256;
		int iNH = iMaxWidth / 256;

		// The module width is cast to one byte; after checkSize it is at most m_iMaxModuleWidth.
		byte[] abyModelWidth = {
				 (byte) 0x1d ,(byte) 0x28 ,(byte) 0x6b ,(byte) 0x03
				,(byte) 0x00 ,(byte) 0x33 ,(byte) 0x43 ,(byte)m_iModuleWidth
		};

		byte[] abyMaxStacked = {
				 (byte) 0x1d ,(byte) 0x28 ,(byte) 0x6b ,(byte) 0x04
				,(byte) 0x00 ,(byte) 0x33 ,(byte) 0x47 ,(byte)iNL
				,(byte)iNH
		};
		byte[] abyStoreCommand = {
					   (byte)0x1d ,(byte)0x28,(byte)0x6b ,(byte)iPL
					,(byte)iPH ,(byte)0x33 ,(byte)0x50 ,(byte)0x30
					,bSimbol
		};

		// 印刷コマンド生成
		byte[] abyPrint = new byte[8];
		abyPrint[0] = 0x1d;
		abyPrint[1] = 0x28;
		abyPrint[2] = 0x6b;
		abyPrint[3] = 0x03;
		abyPrint[4] = 0x00;
		abyPrint[5] = 0x33;
		abyPrint[6] = 0x51;
		abyPrint[7] = 0x30;

		// The blocks always come in this order: module width, the maximum-width block (only for
		// 0x4C), the store header, the raw data, then the print block.
		abyBarCodeCommand = append(abyBarCodeCommand, abyModelWidth);
		if(bSimbol == (byte)0x4C) {
			abyBarCodeCommand = append(abyBarCodeCommand,  abyMaxStacked);
		}
		abyBarCodeCommand = append(abyBarCodeCommand,  abyStoreCommand);
		abyBarCodeCommand = append(abyBarCodeCommand,  abyBarCodeData);
		abyBarCodeCommand = append(abyBarCodeCommand,  abyPrint);

		return abyBarCodeCommand;
	}

	/**
	 * 2つのバイト配列を連結する
	 * @param aby1	連結するバイトデータ
	 * @param aby2	連結するバイトデータ
	 * @return 連結したバイトデータ
	 */
	protected byte[] append(byte[] aby1, byte[] aby2) {

		// Allocates a fresh array on each call and copies both inputs into it, so callers must
		// keep the return value. Empty inputs work, which lets generateCommand start from new
		// byte[0].
		int aby1_Length = aby1.length;
		int aby2_Length = aby2.length;

		byte[] newArray = new byte[aby1_Length + aby2_Length];
		System.arraycopy(aby1, 0, newArray, 0, aby1_Length);
		System.arraycopy(aby2, 0, newArray, aby1_Length, aby2_Length);

		return newArray;
	}

	@Override
	public int getAboveLine() {
		return 0;
	}

	/**
	 * getAboveLine returns 0 and this returns the height fitted by checkSize, so the whole symbol
	 * height is reported below the line.
	 */
	@Override
	public int getBelowLine() {
		return getHeight();
	}

}
