package jp.co.calvanor.upos.core.v1_13_0002.check;

import jp.co.calvanor.uposcommon.core.v1_14_0001.util.CommonStruct;

/**
 * イベントの追加情報の保持・取得を行います。
 */
public class DataEventItemStruct extends CommonStruct {

    /**
     * イメージID／取り降ろし画像ファイルバイトデータ 
     */
	private byte[] m_abyData = null;
	
	/**
	 * イメージID（DOS形式ファイル名の指定なし）／データインデックス 
	 */
	private int m_iFileIndex = 0;

	/**
	 * ファイルイメージID／取り降ろし画像ファイル名（UPOSが指定したファイル名） 
	 */
	private String m_strFileID = "";
	
	/**
	 * ファイルイメージID（UPOSが指定したファイル名） 
	 */
	private String m_strImageTagData = "";

    /**
     * <p>取り降ろし画像データ(バイト配列)の設定を行います。
     * @param abyData 取り降ろし画像データ
     */
	public void setImageData(byte[] abyData) {
		// The array reference is stored as given, so later changes by the caller show through
		// getImageData.
		m_abyData = abyData;
	}

    /**
     * <p>取り降ろし画像データ(バイト配列)の返信を行います。
     * @return 取り降ろし画像データ
     */
	public byte[] getImageData() {
		// This returns the stored array itself, not a copy.
		return m_abyData;
	}
	
	/**
     * <p>データインデックスの設定を行います。
     * @param iFileIndex データインデックス
     */
	public void setFileIndex(int iFileIndex) {
		// The index defaults to 0 and both strings default to "" until a setter is called.
		m_iFileIndex = iFileIndex;
	}
	
	/**
     * <p>データインデックスの値を返信します。
     * @return データインデックス
     */
	public int getFileIndex() {
		return m_iFileIndex;
	}
	
    /**
     * <p>ファイルイメージIDの設定を行います。
     * @param strFileID イメージファイルIDをあらわす文字列
     */
	public void setFileID(String strFileID) {
		m_strFileID = strFileID;
	}

    /**
     * <p>ファイルイメージIDの返信を行います。
     * @return ファイルイメージIDをあらわす文字列
     */
	public String getFileID() {
		return m_strFileID;
	}

    /**
     * <p>ファイルイメージIDの設定を行います。
     * @param strImageTagData イメージファイルIDをあらわす文字列
     */
	public void setImageTagData(String strImageTagData) {
		m_strImageTagData = strImageTagData;
	}

    /**
     * <p>ファイルイメージIDの返信を行います。
     * @return ファイルイメージIDをあらわす文字列
     */
	public String getImageTagData() {
		return m_strImageTagData;
	}
}
