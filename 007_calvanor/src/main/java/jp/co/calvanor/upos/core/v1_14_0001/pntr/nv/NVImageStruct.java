/*
 * Holds the settings recorded when an NV image is registered: file name, size and timestamp, pixel
 * width and height, DPI, color types, alignment, checksum and key code. Each setter stores its
 * argument unchanged with no range or null check, and each getter returns the stored field. The
 * level-based equals builds an array of member names for the chosen level. It passes that array
 * and the other object to the inherited equals(Object, String[]), so the comparison's outcome
 * rests on that CommonStruct method.
 */
package jp.co.calvanor.upos.core.v1_14_0001.pntr.nv;

import jp.co.calvanor.uposcommon.core.v1_14_0001.util.CommonStruct;

/**
 * <p>NV画像の登録情報を管理するクラス</p>
 *
 */
public class NVImageStruct extends CommonStruct {
    /**
     * <p>NV画像ファイル名を保持するメンバ変数</p>
     */
    private String m_strFileName = "";
    
    /**
     * <p>NV画像のファイルサイズを保持するメンバ変数</p>
     */
    private int m_iFileSize = 0;

    /**
     * <p>NV画像登録時のファイルのタイムスタンプを保持するメンバ変数</p>
     */
    private long m_lTimeStamp = 0;
    
    /**
     * <p>NV画像の横サイズを保持するメンバ変数</p>
     */
    private int m_iImageWidth = 0;
    
    /**
     * <p>NV画像の縦サイズを保持するメンバ変数</p>
     */
    private int m_iImageHeight = 0;
    
    /**
     * <p>NV画像のDPI情報を保持するメンバ変数</p>
     */
    private int m_iPrintingDPI = 0;
    
    /**
     * <p>NV画像の色情報を保持するメンバ変数</p>
     */
    private int m_iUsedColor = 1;
    
    /**
     * <p>NV画像の変換されたカラータイプを保持するメンバ変数</p>
     */
    private int m_iReducingColorType = 0;
    
    /**
     * <p>NV画像の位置を保持するメンバ変数</p>
     */
    private int m_iAlignment = 0;
    
    /**
     * <p>NV画像ファイルのチェックサムを保持するメンバ変数</p>
     */
    private int m_iCheckSum = 0;

    /**
     * <p>NV画像登録のKeyCodeを保持するメンバ変数</p>
     */
    private int m_iKeyCode = 0;

    /**
     * <p>NV画像ファイル名をメンバ変数にセットする。</p>
     * @param strFileName NV画像ファイル名
     */
    public void setFileName(String strFileName) {
    	// There is no null check, so a null argument replaces the empty-string default and
    	// getFileName will then return null.
    	m_strFileName = strFileName;
    }
    
    /**
     * <p>NV画像ファイル名をGetする。</p>
     * @return NV画像ファイル名
     */
    public String getFileName() {
    	return m_strFileName;
    }
    
    
    /**
     * <p>NV画像ファイルサイズをメンバ変数にセットする。</p>
     * @param iFileSize NV画像ファイルサイズ
     */
    public void setFileSize(int iFileSize) {
    	m_iFileSize = iFileSize;
    }
    
    /**
     * <p>NV画像のファイルサイズをgetする。</p>
     * @return NV画像のファイルサイズ
     */
    public int getFileSize() {
    	// The size is kept as an int, so a file larger than Integer.MAX_VALUE bytes cannot be
    	// represented here.
    	return m_iFileSize;
    }
    
    
    /**
     * <p>NV画像ファイルのタイムスタンプをメンバ変数にセットする。</p>
     * @param lTimeStamp NV画像ファイルのタイムスタンプ
     */
    public void setTimeStamp(long lTimeStamp) {
    	// Unlike the other numeric members, the timestamp is a long, and it is stored as given
    	// with no unit conversion.
    	m_lTimeStamp = lTimeStamp;
    }
    
    
    /**
     * <p>NV画像ファイルのタイムスタンプをGetする。</p>
     * @return NV画像ファイルのタイムスタンプ
     */
    public long getTimeStamp() {
    	return m_lTimeStamp;
    }
    
    
    /**
     * <p>NV画像の横サイズをメンバ変数にセットする。</p>
     * @param iImageWidth NV画像の横サイズ
     */
    public void setImageWidth(int iImageWidth) {
    	m_iImageWidth = iImageWidth;
    }
    
    /**
     * <p>NV画像の横サイズをgetする。</p>
     * @return NV画像の横サイズ
     */
    public int getImageWidth() {
    	return m_iImageWidth;
    }
    
    /**
     * <p>NV画像の縦サイズをメンバ変数にセットする。</p>
     * @param iImageHeight NV画像の縦サイズ
     */
    public void setImageHeight(int iImageHeight) {
    	m_iImageHeight = iImageHeight;
    }
    
    /**
     * <p>NV画像の縦サイズをgetする。</p>
     * @return NV画像の縦サイズ
     */
    public int getImageHeight() {
    	return m_iImageHeight;
    }
    
    
    /**
     * <p>NV画像のDPIをメンバ変数にセットする。</p>
     * @param iPrintingDPI NV画像のDPI
     */
    public void setPrintingDPI(int iPrintingDPI) {
    	m_iPrintingDPI = iPrintingDPI;
    }
    
    /**
     * <p>NV画像のDPIをGetする。</p>
     * @return NV画像のDPI
     */
    public int getPrintingDPI() {
    	return m_iPrintingDPI;
    }
    
    
    /**
     * <p>NV画像の使用カラータイプをメンバ変数へセットする。</p>
     * @param iUsedColor NV画像の使用カラータイプ
     */
    public void setUsedColor(int iUsedColor) {
    	m_iUsedColor = iUsedColor;
    }
    
    

    /**
     * <p>NV画像の使用カラータイプをGetする。</p>
     * @return NV画像の使用カラータイプ
     */
    public int getUsedColor() {
    	// This returns 1 until setUsedColor is called, because this field alone among the int
    	// members starts at 1 rather than 0.
    	return m_iUsedColor;
    }
    
    

    /**
     * <p>印刷に使用されるカラータイプをメンバ変数にセットする</p>
     * @param iReducingColorType 印刷に使用されるカラータイプ
     */
    public void setReducingColorType(int iReducingColorType) {
    	m_iReducingColorType = iReducingColorType;
    }
    
    

    /**
     * <p>印刷に使用されるカラータイプをGetする。</p>
     * @return 印刷に使用されるカラータイプ
     */
    public int getReducingColorType() {
    	return m_iReducingColorType;
    }
    
    

    /**
     * <p>印刷時の位置をメンバ変数にセットする</p>
     * @param iAlignment 印刷時の位置
     */
    public void setAlignment(int iAlignment) {
    	m_iAlignment = iAlignment;
    }
    
    /**
     * <p>印刷時の位置Getする。</p>
     * @return 印刷時の位置
     */
    public int getAlignment() {
    	return m_iAlignment;
    }
    
    
    /**
     * <p>NV画像のチェックサムをメンバ変数にセットする</p>
     * @param iCheckSum NV画像のチェックサム
     */
    public void setCheckSum(int iCheckSum) {
    	m_iCheckSum = iCheckSum;
    }
    
    

    /**
     * <p>NV画像のチェックサムをGetする</p>
     * @return NV画像のチェックサム
     */
    public int getCheckSum() {
    	return m_iCheckSum;
    }

    /**
     * <p>NV画像のKeyCodeをメンバ変数にセットする</p>
     * @param iKeyCode NV画像のKeyCode
     */
    public void setKeyCode(int iKeyCode) {
        m_iKeyCode = iKeyCode;
    }

    /**
     * <p>NV画像のKeyCodeをgetする</p>
     * @return NV画像のKeyCode
     */
    public int getKeyCode() {
        return m_iKeyCode;
    }
    /**
     * <p>NVImageStructクラスが持つメンバの値が等しいかどうか比較する</p>
     * @param obj 比較するオブジェクト
     * @param iLevel 比較するレベル
     * @return 「True：等しい False：等しくない」
     */
    public boolean equals(Object obj, int iLevel) {
        // The array stays null only on the default path, which returns before it is used.
        String[] astrIgnore = null;
        
        // Each level sizes the array so that slot 0 is left free for KeyCode. For example, level 1
        // ends as {"KeyCode", "FileSize", "TimeStamp"}, level 2 as {"KeyCode", "TimeStamp"} and
        // level 3 as {"KeyCode"}, so each higher level names fewer members.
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
        	// Any level other than 1, 2 or 3, including 0 or a negative value, yields false
        	// without looking at obj, even when obj is this same instance.
        	return false;
        }
        
        // KeyCode is filled in after the switch because every accepted level needs it. Reaching
        // this point guarantees the array is non-null and has at least one slot.
        astrIgnore[0] = "KeyCode";
        
        // The result is whatever the inherited two-argument equals returns for obj and these
        // names.
        return equals(obj, astrIgnore);
    }
}
