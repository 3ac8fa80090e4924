/*
 * Holds one registered image: its column data, the caller's image number, the pixel width and
 * height, and two alignment values. SetImage sums the data length against the buffer limit, sends
 * the data together with the width and height, and uses the number to replace an older image.
 */
package jp.co.calvanor.upos.core.v1_14_0001T1.disp.image;

import jp.co.calvanor.uposcommon.core.v1_14_0001.util.CommonStruct;

/**
 * 登録された画像に関する情報。
 */
public class RegistrationImageStruct extends CommonStruct {

	/**
	 * Null until it is set. SetImage reads the length and contents of this array without a null
	 * check, so every image that is stored or checked must have data.
	 */
	private byte[] m_abyColumnImageData = null;
	private int m_iImageNumber = 0;
	private int m_iImageWidth = 0;
	private int m_iImageHeight = 0;
	private int m_iAlignmentX = 0;
	private int m_iAlignmentY = 0;

	public byte[] getColumnImageData() {
		return m_abyColumnImageData;
	}

	public void setColumnImageData(byte[] abyImageData) {
		m_abyColumnImageData = abyImageData;
	}

	public int getImageNumber() {
		return m_iImageNumber;
	}

	public void setImageNumber(int iNumber) {
		m_iImageNumber = iNumber;
	}

	public int getImageWidth() {
		return m_iImageWidth;
	}

	public void setImageWidth(int iWidth) {
		m_iImageWidth = iWidth;
	}

	public int getImageHeight() {
		return m_iImageHeight;
	}

	public void setImageHeight(int iHeight) {
		m_iImageHeight = iHeight;
	}

	public int getAlignmentX() {
		return m_iAlignmentX;
	}

	public void setAlignmentX(int iAlignment) {
		m_iAlignmentX = iAlignment;
	}

	public int getAlignmentY() {
		return m_iAlignmentY;
	}

	public void setAlignmentY(int iAlignment) {
		m_iAlignmentY = iAlignment;
	}
}
