package jp.co.calvanor.upos.core.v1_14_0001.disp.image;

import jp.co.calvanor.uposcommon.core.v1_14_0001.util.CommonStruct;

/**
 * ダウンロードする画像情報を保持するクラスです。
 */
public class RegistrationImageStruct extends CommonStruct{

   /** カラム単位の画像データ */
	private byte[] m_abyColumnImageData = null;
	
   /** 画像番号 */
	private int m_iImageNumber = 0;

   /** 画像幅 */
	private int m_iImageWidth = 0;

   /** 画像高さ */
	private int m_iImageHeight = 0;
	
   /** XAlignment */
	private int m_iAlignmentX = 0;

   /**  YAlignment */
	private int m_iAlignmentY = 0;

   /**
     * カラム単位の画像データを取得します。
     *
     * @return ColumnImageData
     */
	public byte[] getColumnImageData(){
		// The array is returned as stored, without a copy, so changes by the caller show in later
		// downloads and size checks.
		return m_abyColumnImageData;
	}

   /**
     * カラム単位の画像データを保持します。
     *
     * @param abyImageData ImageData
     */
	public void setColumnImageData(byte[] abyImageData){
		// The reference is kept as given. SetImage reads its length for the buffer check, so it
		// must be set before that check.
		m_abyColumnImageData = abyImageData;
	}

   /**
     * 画像NOを取得します。
     *
     * @return ImageNumber
     */
	public int getImageNumber(){
		return m_iImageNumber;
	}

   /**
     * 画像NOを保持します。
     *
     * @param iNumber ImageNumber
     */
	public void setImageNumber(int iNumber){
		// SetImage compares this number with the work image's number. An equal number marks the
		// entry as the one the work image replaces.
		m_iImageNumber = iNumber;
	}
	
   /**
     * 幅を取得します。
     *
     * @return Width
     */
	public int getImageWidth(){
		return m_iImageWidth;
	}
   /**
     * 幅を保持します。
     *
     * @param iWidth Width
     */
	public void setImageWidth(int iWidth){
		// Width and height are sent as two bytes each in the download data, so only values up to
		// 65535 keep their meaning.
		m_iImageWidth = iWidth;
	}
	
   /**
     * 高さを取得します。
     *
     * @return Height
     */
	public int getImageHeight(){
		return m_iImageHeight;
	}
   /**
     * 高さを保持します。
     *
     * @param iHeight Height
     */
	public void setImageHeight(int iHeight){
		m_iImageHeight = iHeight;
	}

   /**
     * XAlignmentを取得します。
     *
     * @return Horizontal Alignment
     */
	public int getAlignmentX(){
		return m_iAlignmentX;
	}
   /**
     * XAlignmentを保持します。
     *
     * @param iAlignment Horizontal Alignment
     */
	public void setAlignmentX(int iAlignment){
		m_iAlignmentX = iAlignment;
	}

   /**
     * YAlignmentを取得します。
     *
     * @return Vertical Alignment
     */
	public int getAlignmentY(){
		return m_iAlignmentY;
	}
   /**
     * YAlignmentを保持します。
     *
     * @param iAlignment Vertical Alignment
     */
	public void setAlignmentY(int iAlignment){
		m_iAlignmentY = iAlignment;
	}
}
