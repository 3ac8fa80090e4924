/*
 * Walks the current station's list of image command entries and returns, one call at a time, the
 * next entry that fits the print situation, adjusted for letter quality and key code.
 * setStationIndex selects which of three station slots every other method reads or writes, and it
 * rewinds the shared cursor. It must therefore be called with 0, 1 or 2 before the others, since
 * the initial -1 makes any array access throw. Callers then set the entry list, flags, download
 * memory size and bitmap number, and call nextImageCommandStruct until it returns null.
 */
package jp.co.calvanor.upos.pntr;

import jp.co.calvanor.upos.pntr.image.ImageCommandStruct;
import jpos.POSPrinterConst;

/**
 * ビットマップスタイル印刷時のコントロールクラスです。
 */
public class ImageCommandControl{

	//==========================================================
	// フィールド
	//==========================================================
	// << イメージコマンド >>
	protected ImageCommandInfo[][] m_aobjImageCommandInfo = {null, null, null};	//イメージコマンドリスト

	// << 管理 >>
	int m_iArrayOffset = 0;								//配列位置（現在の位置）
	int m_iStationIndex = -1;							//ステーションインデックス

	// << ビットマップ >>
	int[] m_aiDownloadBitmapNo = { -1, -1, -1 };		//ＦＷダウンロード済みビットマップ番号
	/**
	 * When false, setDownloadBitmapNo writes to every station slot, not just the current one.
	 */
	boolean m_bIndependedStation = false;				//独立ステーションか否か
	boolean m_bLetterQuality = false;					//レターコワリティがされているか否か
	/**
	 * Decides which entries nextImageCommandStruct accepts: entries that allow bitmap setting when
	 * true, entries that allow printing when false.
	 */
	boolean m_bSetBitmap = false;						//ビットマップセット中か否か

	// << 予約エリア >>
	int[] m_aiDownloadMemorySize = {0, 0, 0};			//ＦＷダウンロードエリアの値

	//==========================================================
	// コンストラクタ
	//==========================================================
	/**
	 * コントロールクラスのインスタンスを生成するコンストラクタです。
	 */
	public ImageCommandControl(){
	}

	//==========================================================
	// パブリックメソッド
	//==========================================================

    /*************************************************
     * ステーションインデックスを設定します。
     * @param iStationIndex ステーションインデックス
     ****************************************************/
	public void setStationIndex(int iStationIndex) {
		m_iStationIndex = iStationIndex;
		// All stations share one cursor, so switching station restarts the scan at the first
		// entry.
		m_iArrayOffset = 0;
	}

    /*************************************************
     * イメージコマンド情報のリスト設定
     * イメージコマンド情報のリストを設定します。
     * @param aobjImageCommandInfo [o]イメージコマンド情報のリスト
     ****************************************************/
	public void setImageCommandInfo(ImageCommandInfo[] aobjImageCommandInfo) {
		// Replaces only the current station's list; the other two keep what was set for them.
		m_aobjImageCommandInfo[m_iStationIndex] = aobjImageCommandInfo;
	}

	/*************************************************
	 * 独立ステーション指定
	 * 独立ステーションの指定を行います。
	 * @param bFlag [o]独立ステーション指定
	 ****************************************************/
	public void setIndependedStation(boolean bFlag) {
		m_bIndependedStation = bFlag;
	}

	/*************************************************
	 * ダウンロードビットマップ番号の設定
	 * サポートするビットマップ番号を設定します。
	 * @param iBitmapNo ダウンロードビットマップ番号
	 ****************************************************/
	public void setDownloadBitmapNo(int iBitmapNo) {
		// Example, not independent, station 1: setDownloadBitmapNo(5) leaves {0, 5, 0}, and
		// setDownloadBitmapNo(-1) leaves {-1, -1, -1}. When independent, only the current slot
		// changes.
		if (!m_bIndependedStation) {
			int iNo = 0;
			if (iBitmapNo == -1){
				iNo = -1;
			}

			for (int i=0; i<m_aiDownloadBitmapNo.length; i++) {
				m_aiDownloadBitmapNo[i] = iNo;
			}
		}
		m_aiDownloadBitmapNo[m_iStationIndex] = iBitmapNo;
	}

	/*************************************************
	 * ダウンロードビットマップ番号の取得
	 * サポートするビットマップ番号を取得します。
	 * @return ダウンロードビットマップ番号
	 ****************************************************/
	public int getDownloadBitmapNo() {
		// If the current station's download memory size is 0, this always reports bitmap number 0,
		// whatever number was stored.
		if (m_aiDownloadMemorySize[m_iStationIndex] == 0) {
			return 0;
		}
		return m_aiDownloadBitmapNo[m_iStationIndex];
	}

    /*************************************************
     * ダウンロードメモリサイズ設定
     * ダウンロードメモリサイズを設定します。
     * @param iSize ダウンロードメモリサイズ
     ****************************************************/
    public void setDownloadMemorySize(int iSize) {
		m_aiDownloadMemorySize[m_iStationIndex] = iSize;
    }

    /*************************************************
     * ダウンロードメモリサイズ取得
     * ダウンロードメモリサイズを取得します。
     * @return ダウンロードメモリサイズ
     ****************************************************/
    public int getDownloadMemorySize() {
		return m_aiDownloadMemorySize[m_iStationIndex];
    }

	/*************************************************
	 * レターコワリティ設定
	 * レターコワリティの設定を行います。
	 * @param bQuality [o]レターコワリティ
	 ****************************************************/
    public void setLetterQuality(boolean bQuality) {
		m_bLetterQuality = bQuality;
    }

	/*************************************************
	 * ビットマップセット設定
	 * ビットマップセット指定の設定を行います。
	 * @param bSetBitmap [o]ビットマップセット指定
	 ****************************************************/
    public void setSetBitmap(boolean bSetBitmap) {
		m_bSetBitmap = bSetBitmap;
    }

    /*************************************************
     * 次のImageCommandStrcutを取得します。
     * 取得は前回取得した位置の次から行います。
     * @param iRotateMode 回転モード
     * @return 次のImageCommandStruct
     * @param iKeyCode [m]登録しているキーコード
     ****************************************************/
    protected ImageCommandStruct nextImageCommandStruct(int iRotateMode, int iKeyCode) {
        ImageCommandStruct objCommandStruct = null;
        int iCommandType;
        int iCommandLocale = 0;
        boolean bSideway;

		ImageCommandInfo[] aobjCommandInfo = m_aobjImageCommandInfo[m_iStationIndex];
		if (aobjCommandInfo == null){
            return null;			//無い
		}

		objCommandStruct = null;
		iCommandType = 0;
		bSideway = false;
		// 90度回転（右・左）の場合は縦方向
		if ( (iRotateMode == POSPrinterConst.PTR_RP_RIGHT90) ||
			 (iRotateMode == POSPrinterConst.PTR_RP_LEFT90)){
			bSideway = true;
		}

        // Scanning resumes at the cursor, and each entry must pass the mode filter, the
        // orientation filter and the command type checks. Entries with no struct fail the first
        // filter because their getters return false, so getImageCommandStruct() below is never
        // reached for them.
        for (int i=m_iArrayOffset; i<aobjCommandInfo.length; i++) {
			if (m_bSetBitmap) {
				if (!aobjCommandInfo[i].getSetBitmap()) {
					continue;
				}
			}else{
				if (!aobjCommandInfo[i].getPrintBitmap()) {
					continue;
				}
			}

			if (bSideway) {
				if (!aobjCommandInfo[i].getSideway()) {
					continue;
				}
			}else{
				if (!aobjCommandInfo[i].getNormal()) {
					continue;
				}
			}

            iCommandType = aobjCommandInfo[i].getImageCommandStruct().getCommandType();
			// 0x120 equals 288, so this holds only when both bits 0x100 and 0x20 are set, as in
			// types 289, 290, 801 and 802; such entries need a key code other than -1.
			if ((iCommandType & 0x120) == 288){

				//キーコード指定があるかどうかをチェック
				if (iKeyCode == -1){
					continue;
				}

			}

			// Any type with bit 0x100 set, such as 257 or 289, also needs a nonzero stored bitmap
			// number for the station and set-bitmap mode. This reads the stored number directly
			// rather than through getDownloadBitmapNo(), so the memory size plays no part here.
			if ((iCommandType & 0x100) == 256){
				if ((m_aiDownloadBitmapNo[m_iStationIndex] == 0) ||
					(m_bSetBitmap == false)){
					continue;
				}
			}

            objCommandStruct = (ImageCommandStruct) aobjCommandInfo[i].getImageCommandStruct().clone();
            // Moving the cursor past the accepted entry lets the next call carry on after it.
            m_iArrayOffset = i + 1;
            break;
        }

        if (objCommandStruct == null) {
            return null;              //無い
        }


		//LetteQuality指定をチェック
		if (m_bLetterQuality) {
			// Letter quality uses scale 1; otherwise both scales are 2.
			objCommandStruct.setHeightScale(1);
			objCommandStruct.setWidthScale(1);
		}else{
			objCommandStruct.setHeightScale(2);
			objCommandStruct.setWidthScale(2);
		}

		// iCommandType still holds the accepted entry's type, because the loop breaks right after
		// accepting. Types not listed keep the function type they got from clone().
		switch (iCommandType) {
			case 1:
				if (m_bLetterQuality) {
					objCommandStruct.setFunctionType(33);
				}else{
					objCommandStruct.setFunctionType(0);
				}
				break;
			case 2:
			case 17:
			case 257:
				if (m_bLetterQuality) {
					objCommandStruct.setFunctionType(0);
				}else{
					objCommandStruct.setFunctionType(3);
				}
				break;
			case 289:
			case 290:
			case 801:
			case 802:
				// Key-coded types get the caller's key code, which the check above ensures is not
				// -1.
				objCommandStruct.setKeyCode(iKeyCode);
				break;
		}


        return objCommandStruct;
    }

}
