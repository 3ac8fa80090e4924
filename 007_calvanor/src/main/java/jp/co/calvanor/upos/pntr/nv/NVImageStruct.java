package jp.co.calvanor.upos.pntr.nv;

import jp.co.calvanor.uposcommon.util.CommonStruct;

/**
 * NVImageの情報を保持するオブジェクト。
 * 
 */
public class NVImageStruct extends CommonStruct {

	/* FileName */
	private String m_strFileName = "";

	/* FileSize */
	private int m_iFileSize = 0;

	/* TimeStamp */
	private long m_lTimeStamp = 0;

	/* imageWidth */
	private int m_iImageWidth = 0;

	/* imageHeight */
	private int m_iImageHeight = 0;

	/* printingDPI */
	private int m_iPrintingDPI = 0;

	/* usedColor */
	private int m_iUsedColor = 1;

	/* reducingColorType */
	private int m_iReducingColorType = 0;

	/* alignment */
	private int m_iAlignment = 0;

	/* checkSum */
	private int m_iCheckSum = 0;

	/* KeyCode */
	private int m_iKeyCode = 0;

	/**
	 * FileNameプロパティを設定します。
	 * 
	 * @param strFileName
	 *            FileName
	 */
	public void setFileName(String strFileName) {
		m_strFileName = strFileName;
	}

	/**
	 * FileNameプロパティを取得します。
	 * 
	 * @return FileName
	 */
	public String getFileName() {
		return m_strFileName;
	}

	/**
	 * FileSizeプロパティを設定します。
	 * 
	 * @param iFileSize
	 *            FileSize
	 */
	public void setFileSize(int iFileSize) {
		m_iFileSize = iFileSize;
	}

	/**
	 * FileSizeプロパティを取得します。
	 * 
	 * @return FileSize
	 */
	public int getFileSize() {
		return m_iFileSize;
	}

	/**
	 * TimeStampプロパティを設定します。
	 * 
	 * @param lTimeStamp
	 *            TimeStamp
	 */
	public void setTimeStamp(long lTimeStamp) {
		m_lTimeStamp = lTimeStamp;
	}

	/**
	 * TimeStampプロパティを取得します。
	 * 
	 * @return TimeStamp
	 */
	public long getTimeStamp() {
		return m_lTimeStamp;
	}

	/**
	 * ImageWidthプロパティを設定します。
	 * 
	 * @param iImageWidth
	 *            ImageWidth
	 */
	public void setImageWidth(int iImageWidth) {
		m_iImageWidth = iImageWidth;
	}

	/**
	 * ImageWidthプロパティを取得します。
	 * 
	 * @return ImageWidth
	 */
	public int getImageWidth() {
		return m_iImageWidth;
	}

	/**
	 * ImageHeightプロパティを設定します。
	 * 
	 * @param iImageHeight
	 *            ImageHeight
	 */
	public void setImageHeight(int iImageHeight) {
		m_iImageHeight = iImageHeight;
	}

	/**
	 * ImageHeightプロパティを取得します。
	 * 
	 * @return ImageHeight
	 */
	public int getImageHeight() {
		return m_iImageHeight;
	}

	/**
	 * PrintingDPIプロパティを設定します。
	 * 
	 * @param iPrintingDPI
	 *            PrintingDPI
	 */
	public void setPrintingDPI(int iPrintingDPI) {
		m_iPrintingDPI = iPrintingDPI;
	}

	/**
	 * PrintingDPIプロパティを取得します。
	 * 
	 * @return PrintingDPI
	 */
	public int getPrintingDPI() {
		return m_iPrintingDPI;
	}

	/**
	 * UsedColorプロパティを設定します。
	 * 
	 * @param iUsedColor
	 *            UsedColor
	 */
	public void setUsedColor(int iUsedColor) {
		m_iUsedColor = iUsedColor;
	}

	/**
	 * UsedColorプロパティを取得します。
	 * 
	 * @return UsedColor
	 */
	public int getUsedColor() {
		return m_iUsedColor;
	}

	/**
	 * ReducingColorTypeプロパティを設定します。
	 * 
	 * @param iReducingColorType
	 *            ReducingColorType
	 */
	public void setReducingColorType(int iReducingColorType) {
		m_iReducingColorType = iReducingColorType;
	}

	/**
	 * ReducingColorTypeプロパティを取得します。
	 * 
	 * @return ReducingColorType
	 */
	public int getReducingColorType() {
		return m_iReducingColorType;
	}

	/**
	 * Alignmentプロパティを設定します。
	 * 
	 * @param iAlignment
	 *            Alignment
	 */
	public void setAlignment(int iAlignment) {
		m_iAlignment = iAlignment;
	}

	/**
	 * Alignmentプロパティを取得します。
	 * 
	 * @return Alignment
	 */
	public int getAlignment() {
		return m_iAlignment;
	}

	/**
	 * CheckSumプロパティを設定します。
	 * 
	 * @param iCheckSum
	 *            CheckSum
	 */
	public void setCheckSum(int iCheckSum) {
		m_iCheckSum = iCheckSum;
	}

	/**
	 * CheckSumプロパティを取得します。
	 * 
	 * @return CheckSum
	 */
	public int getCheckSum() {
		return m_iCheckSum;
	}

	/**
	 * KeyCodeプロパティを設定します。
	 * 
	 * @param iKeyCode
	 *            KeyCode
	 */
	public void setKeyCode(int iKeyCode) {
		m_iKeyCode = iKeyCode;
	}

	/**
	 * KeyCodeプロパティを取得します。
	 * 
	 * @return KeyCode
	 */
	public int getKeyCode() {
		return m_iKeyCode;
	}

	/**
	 * このオブジェクトの同値性を比較します。
	 * 
	 * @param object
	 *            比較オブジェクト
	 * @param iLevel
	 *            レベル
	 * @return 同値性判定結果
	 */
	public boolean equals(Object object, int iLevel) {
		// Compares through the property-ignoring equals inherited from CommonStruct. The level
		// chooses which properties are left out.
		String[] astrIgnore = null;

		// The arrays are sized one larger than the names set here, because slot 0 is filled with
		// KeyCode after the switch.
		switch (iLevel) {
		case 1:
			// Level 1 ignores FileSize and TimeStamp, level 2 ignores only TimeStamp, and level 3
			// compares every other property. These match the per-level checks in NVImageControl.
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
			// An unknown level never counts as equal.
			return false;
		}

		// KeyCode is always ignored, so the same image registered under another key code still
		// matches.
		astrIgnore[0] = "KeyCode";
		return equals(object, astrIgnore);
	}

}
