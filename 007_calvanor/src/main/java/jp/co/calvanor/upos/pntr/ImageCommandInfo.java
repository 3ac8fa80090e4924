/*
 * Holds one image command struct together with four usage flags that ImageCommandControl filters
 * on. The normal and sideway flags are also pushed into the struct through setNormal and
 * setPageMode, both when a flag changes and when a struct is attached, so the setters can be
 * called in any order. Each flag getter reports false while no struct is attached, so such entries
 * are never selected.
 */
package jp.co.calvanor.upos.pntr;

import jp.co.calvanor.upos.pntr.image.ImageCommandStruct;

/**
 *ビットマップスタイル印刷に使用するイメージコマンド情報を保持します。
 */
public class ImageCommandInfo{

	//==========================================================
	// フィールド
	//==========================================================
	// < イメージコマンド使用範囲 >
	protected boolean m_bNormal = false;				//ノーマル範囲に使用可能か否か。
	/**
	 * Mirrored into the struct as its page mode, not under its own name.
	 */
	protected boolean m_bSideway = false;				//縦方向に使用可能か否か

	/**
	 * These two flags stay in this object only; they are not copied into the struct.
	 */
	protected boolean m_bPrintBitmap = false;			//印刷指示可能か否か
	protected boolean m_bSetBitmap = false;				//ビットマップセット指示可能か否か

	// < イメージコマンド情報 >
	protected ImageCommandStruct m_objImageCommandStruct = null;	//イメージコマンド情報

	//==========================================================
	// コンストラクタ
	//==========================================================
	/**
	 * イメージコマンド情報のインスタンスを生成するコンストラクタです。
	 */
	public ImageCommandInfo(){
	}

	//==========================================================
	// パブリックメソッド
	//==========================================================
	/*************************************************
	 * ノーマル指定設定
	 * ノーマルで使用可能かどうかを指定します。
	 * @param bCan [o]ノーマル指定
	 ****************************************************/
	public void setNormal(boolean bCan) {
		m_bNormal = bCan;

		// Without a struct the value is only stored, and setImageCommandStruct applies it later.
		if (m_objImageCommandStruct != null){
			m_objImageCommandStruct.setNormal(m_bNormal);
		}
	}

	/*************************************************
	 * ノーマル指定取得
	 * ノーマルで使用可能か否かを取得します。
	 * イメージコマンドが未設定の場合、取得は常にfalseです。
	 * @return ノーマル指定
	 ****************************************************/
	public boolean getNormal() {
		if (m_objImageCommandStruct == null){
			return false;
		}
		return m_bNormal;
	}

	/*************************************************
	 * 縦方向指定設定
	 * 縦方向（各種拡大回転含む）で使用可能かどうかを指定します。
	 * @param bCan [o]縦方向指定
	 ****************************************************/
	public void setSideway(boolean bCan) {
		m_bSideway = bCan;

		if (m_objImageCommandStruct != null){
			m_objImageCommandStruct.setPageMode(m_bSideway);
		}
	}

	/*************************************************
	 * 縦方向指定取得
	 * 縦方向（各種拡大回転含む）で使用可能かどうかを取得します。
	 * イメージコマンドが未設定の場合、取得は常にfalseです。
	 * @return 縦方向指定
	 ****************************************************/
	public boolean getSideway() {
		if (m_objImageCommandStruct == null){
			return false;
		}
		return m_bSideway;
	}

	/*************************************************
	 * 印刷指示可能指定設定
	 * 印刷指示に使用可能かどうかを指定します。
	 * @param bCan [o]印刷指示可能指定
	 ****************************************************/
	public void setPrintBitmap(boolean bCan) {
		m_bPrintBitmap = bCan;
	}

	/*************************************************
	 * 印刷指示可能指定取得
	 * 印刷指示に使用可能かどうかを取得します。
	 * イメージコマンドが未設定の場合、取得は常にfalseです。
	 * @return 印刷指示可能指定
	 ****************************************************/
	public boolean getPrintBitmap() {
		if (m_objImageCommandStruct == null){
			return false;
		}
		return m_bPrintBitmap;
	}

	/*************************************************
	 * ビットマップセット指示可能指定設定
	 * ビットマップセットに使用可能かどうかを指定します。
	 * @param bCan [o]ビットマップセット指示可能指定
	 ****************************************************/
	public void setSetBitmap(boolean bCan) {
		m_bSetBitmap = bCan;
	}

	/*************************************************
	 * ビットマップセット指示可能指定取得
	 * ビットマップセットに使用可能かどうかを取得します。
	 * イメージコマンドが未設定の場合、取得は常にfalseです。
	 * @return ビットマップセット指示可能指定
	 ****************************************************/
	public boolean getSetBitmap() {
		if (m_objImageCommandStruct == null){
			return false;
		}
		return m_bSetBitmap;
	}

    /*************************************************
     * イメージコマンド情報の設定
     * イメージコマンド情報を設定します。
     * @param objImageCommandStruct [o]イメージコマンド情報
     ****************************************************/
	public void setImageCommandStruct(ImageCommandStruct objImageCommandStruct) {
		m_objImageCommandStruct = objImageCommandStruct;

		// Passing null detaches the struct; after that all four getters return false, while the
		// stored flags are kept.
		if (m_objImageCommandStruct != null){
			m_objImageCommandStruct.setNormal(m_bNormal);
			m_objImageCommandStruct.setPageMode(m_bSideway);
		}
	}

    /*************************************************
     * イメージコマンド情報の取得
     * イメージコマンド情報を取得します。
     * @return イメージコマンド情報
     ****************************************************/
	public ImageCommandStruct getImageCommandStruct() {
		// Returns the held reference, or null if none was set.
		return m_objImageCommandStruct;
	}


}
