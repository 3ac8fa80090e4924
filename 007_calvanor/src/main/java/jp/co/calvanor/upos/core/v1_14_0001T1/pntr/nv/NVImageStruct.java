package jp.co.calvanor.upos.core.v1_14_0001T1.pntr.nv;

import jp.co.calvanor.uposcommon.core.v1_14_0001.util.CommonStruct;

/**
 * NV Image情報の構造クラス。
 * 
 */
public class NVImageStruct extends CommonStruct {

	// 該当ファイル名。
	private String  m_strFileName = "";
	// ファイル容量。
	private int 	m_iFileSize = 0;
	// タイムスタンプ。
	private long 	m_lTimeStamp = 0;
	// 画像横幅。
	private int 	m_iImageWidth = 0;
	// 画像高さ。
	private int 	m_iImageHeight = 0;
	// DPI情報。
	private int 	m_iPrintingDPI = 0;
	// 使用色情報。
	private int 	m_iUsedColor = 1;
	// リデュース情報。
	private int 	m_iReducingColorType = 0;
	// アラインメント情報。
	private int 	m_iAlignment = 0;
	// チェックサム。
	private int 	m_iCheckSum = 0;
	// キーコード。
	private int		m_iKeyCode = 0;
	
	/**
	 * ファイル名を設定する。
	 * @param strFileName	設定するファイル名。
	 */
	public void setFileName(String strFileName) {
		this.m_strFileName = strFileName;
	}

	/**
	 * ファイル名を取得する。
	 * @return	保持しているファイル名。
	 */
	public String getFileName() {
		return this.m_strFileName;
	}

	/**
	 * ファイルサイズを設定する。
	 * @param iFileSize	設定するファイルサイズ。
	 */
	public void setFileSize(int iFileSize) {
		this.m_iFileSize = iFileSize;
	}

	/**
	 * ファイルサイズを取得する。
	 * @return	取得したファイルサイズ。
	 */
	public int getFileSize() {
		return this.m_iFileSize;
	}

	/**
	 * タイムスタンプを設定する。
	 * @param lTimeStamp	設定するタイムスタンプ。
	 */
	public void setTimeStamp(long lTimeStamp) {
		this.m_lTimeStamp = lTimeStamp;
	}

	/**
	 * タイムスタンプを取得する。
	 * @return	取得タイムスタンプ。
	 */
	public long getTimeStamp() {
		return this.m_lTimeStamp;
	}

	/**
	 * 画像横幅を設定する。
	 * @param iImageWidth	設定する画像横幅。
	 */
	public void setImageWidth(int iImageWidth) {
		this.m_iImageWidth = iImageWidth;
	}

	/**
	 * 画像横幅を取得する。
	 * @return	取得画像横幅。
	 */
	public int getImageWidth() {
		return this.m_iImageWidth;
	}

	/**
	 * 画像高さを設定する。
	 * @param iImageHeight	設定する画像高さ。
	 */
	public void setImageHeight(int iImageHeight) {
		this.m_iImageHeight = iImageHeight;
	}

	/**
	 * 画像高さを取得する。
	 * @return	取得画像高さ。
	 */
	public int getImageHeight() {
		return this.m_iImageHeight;
	}

	/**
	 * DPI情報を設定する。
	 * @param iPrintingDPI	設定するDPI情報。
	 */
	public void setPrintingDPI(int iPrintingDPI) {
		this.m_iPrintingDPI = iPrintingDPI;
	}

	/**
	 * DPI情報を取得する。
	 * @return	取得DPI情報。
	 */
	public int getPrintingDPI() {
		return this.m_iPrintingDPI;
	}

	/**
	 * 画像のカラー情報を設定する。
	 * @param iUsedColor	設定する画像カラー情報。
	 */
	public void setUsedColor(int iUsedColor) {
		this.m_iUsedColor = iUsedColor;
	}

	/**
	 * 画像のカラー情報を取得する。
	 * @return 取得カラー情報。
	 */
	public int getUsedColor() {
		return this.m_iUsedColor;
	}

	/**
	 * リデュースカラーを設定する。
	 * @param iReducingColorType	設定するリデュースカラー。
	 */
	public void setReducingColorType(int iReducingColorType) {
		this.m_iReducingColorType = iReducingColorType;
	}

	/**
	 * リデュースカラーを取得する。
	 * @return	取得リデュースカラー。
	 */
	public int getReducingColorType() {
		return this.m_iReducingColorType;
	}

	/**
	 * アラインメント情報を設定する。
	 * @param iAlignment	設定するアラインメント情報。
	 */
	public void setAlignment(int iAlignment) {
		this.m_iAlignment = iAlignment;
	}

	/**
	 * アラインメント情報を取得する。
	 * @return	取得アラインメント情報。
	 */
	public int getAlignment() {
		return this.m_iAlignment;
	}

	/**
	 * チェックサムを設定する。
	 * @param iCheckSum	設定するチェックサム。
	 */
	public void setCheckSum(int iCheckSum) {
		this.m_iCheckSum = iCheckSum;
	}

	/**
	 * チェックサムを取得する。
	 * @return	取得チェックサム。
	 */
	public int getCheckSum() {
		return this.m_iCheckSum;
	}
	
	/**
	 * 該当NV Imageコマンドに対するKeyCodeを設定する。
	 * @param iKeyCode	設定するKeyCode。
	 */
	public void setKeyCode(int iKeyCode) {
		this.m_iKeyCode = iKeyCode;
	}
	
	/**
	 * 該当NV Imageコマンドに対するKeyCodeを取得する。
	 * @return	取得KeyCode。
	 */
	public int getKeyCode() {
		// A fresh struct has key 0 and an empty file name, so checkNVImageStructs rejects it until
		// both are set. The other numeric defaults pass that check.
		return this.m_iKeyCode;
	}

    /**
     * 指定のレベル(1〜3)の構成要素をチェックする。
     * レベル１はFileSizeとTimeStamp、レベル２はTimeStampを比較対象外とする。KeyCodeは常に比較対象外。
     * @param object	指定構成
     * @param iLevel	チェックレベル
     */
    public boolean equals(Object object, int iLevel) {
    	boolean bRet = false;
    	
		String[] astrIgnore = null;
		
		// Level 1 skips key, file size and timestamp. Level 2 skips key and timestamp, and level 3
		// skips only the key. Any other level returns false without comparing.
		switch(iLevel) {
		case 1:
			astrIgnore = new String[3];
			astrIgnore[1] = "FileSize";
			astrIgnore[2] = "TimeStamp";
			break;
		case 2:
			astrIgnore = new String[2];
			astrIgnore[1] = "TimeStamp";
			break;
		case 3:
			astrIgnore = new String[1];
			break;
		default:
			//設定外
			return false;
		}
		
		// Slot 0 is left free in every case so the key name is filled in once here. The array
		// passed on never has a null slot.
		astrIgnore[0] = "KeyCode";		
		// The listed field names go to the inherited comparison as names to skip.
		bRet = equals(object, astrIgnore);
		
		return bRet;
    }
}
