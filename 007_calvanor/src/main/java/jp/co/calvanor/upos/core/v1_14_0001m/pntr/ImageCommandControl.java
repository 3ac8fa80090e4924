/*
 * Keeps a list of image command entries for each printer station and hands them out one at a time,
 * filtered by the current print mode. It also stores a bitmap number and a download memory size
 * for each station. Callers choose a station with setStationIndex, which also rewinds the shared
 * read position, and then call nextImageCommandStruct repeatedly until it returns null; each call
 * resumes after the entry it last returned. Every station-indexed accessor reads m_iStationIndex,
 * so it must first be set to 0, 1 or 2; the initial -1 or a larger value makes the array access
 * throw ArrayIndexOutOfBoundsException.
 */
package jp.co.calvanor.upos.core.v1_14_0001m.pntr;

import jp.co.calvanor.upos.core.v1_14_0001m.pntr.image.ImageCommandStruct;
import jpos.POSPrinterConst;

/**
 * 各ステーションに共通するイメージコマンド制御クラス
 */
public class ImageCommandControl {

    /** イメージコマンド情報オブジェクトの配列（ステーション毎） */
    protected ImageCommandInfo m_aobjImageCommandInfo[][] = {null, null, null};

    /** イメージコマンド情報オブジェクトの配列要素を指すオフセット */
    int m_iArrayOffset = 0;

    /** ステーション種別のインデックス */
    int m_iStationIndex = -1;
    
    /** プリントするロゴのビットマップ番号（ステーション毎） */
    int[] m_aiDownloadBitmapNo = {-1, -1, -1};
    
    /** 独立したステーションか/同期させるのかのフラグ */
    boolean m_bIndependedStation = false;
    
    /** レター品質で印字するかのフラグ */
    boolean m_bLetterQuality = false;
    
    /** セットビットマップ処理中ならtrue */
    boolean m_bSetBitmap = false;
    
    /** ダウンロードするビットマップのメモリ量（ステーション毎） */
    int[] m_aiDownloadMemorySize = {0, 0, 0};
    
    /**
     * ステーションを指定
     * 
     * @param iStationIndex   ステーションのインデックス
     */
    public void setStationIndex(int iStationIndex) {
        this.m_iStationIndex = iStationIndex;
        // The read position is shared by all stations, so switching station always restarts that
        // station's list from its first entry.
        m_iArrayOffset = 0;     // 配列のオフセットを 0 に戻す
    }

    /**
     * コマンドリストを付加
     * 
     * @param objImageCommandInfo   コマンドリスト
     *
     */
    public void setImageCommandInfo(ImageCommandInfo[] objImageCommandInfo) {
        this.m_aobjImageCommandInfo[m_iStationIndex] = objImageCommandInfo;
    }

    /**
     * 独立したステーションかをセット
     * 
     * @param bIndependedStation  true:独立 / false:同期
     *
     */
    public void setIndependedStation(boolean bIndependedStation) {
        this.m_bIndependedStation = bIndependedStation;
    }
    
    /**
     * プリントするロゴを指定
     * 
     * @param iBitmapNo   ビットマップ番号
     */
    public void setDownloadBitmapNo(int iBitmapNo) {

        int iNo = 0;
        
        // When stations are synchronised, every station is first set to -1 if no bitmap is chosen
        // or to 0 otherwise, and then the current one gets the real number; for example, station 1
        // with bitmap 3 gives {0, 3, 0}.
        if (!m_bIndependedStation) {
            if (iBitmapNo == -1) {
                iNo = -1;
            } else {
                iNo = 0;
            }
            
            for (int i = 0; i < m_aiDownloadBitmapNo.length; ++i) {
                m_aiDownloadBitmapNo[i] = iNo;
            }
        }
        
        m_aiDownloadBitmapNo[m_iStationIndex] = iBitmapNo;
    }
    
    /**
     * 現在のステーションのビットマップ番号を返す
     * 
     * @return ビットマップ番号（メモリ量が 0 の場合は 0）
     */
    public int getDownloadBitmapNo() {
        // A station with no download memory reports bitmap 0 whatever number is stored;
        // nextImageCommandStruct reads the stored array directly and does not apply this rule.
        if (m_aiDownloadMemorySize[m_iStationIndex] == 0) {
            return 0;
        } else {
            return m_aiDownloadBitmapNo[m_iStationIndex];
        }
    }

    /**
     * 現在のステーションのダウンロードメモリ量をセット
     * 
     * @param iSize   メモリ量
     */
    public void setDownloadMemorySize(int iSize) {
        m_aiDownloadMemorySize[m_iStationIndex] = iSize;
    }
    
    /**
     * 現在のステーションのダウンロードメモリ量を返す
     * 
     * @return メモリ量
     */
    public int getDownloadMemorySize() {
        return m_aiDownloadMemorySize[m_iStationIndex];
    }
    
    /**
     * レター品質で印字するかをセット
     * 
     * @param bLetterQuality   Letterフラグ
     */
    public void setLetterQuality(boolean bLetterQuality) {
        m_bLetterQuality = bLetterQuality;
    }
    
    /**
     * セットビットマップ処理中かをセット
     * 
     * @param bSetBitmap   セットビットマップフラグ
     */
    public void setSetBitmap(boolean bSetBitmap) {
        m_bSetBitmap = bSetBitmap;
    }
    
    /**
     * ImageCommandStruct をコマンドリストに添って作成して返す。<br>
     * ImageCommandStruct には不足しているデータが付与される。<br>
     * ImageCommandInfo のフラグによりスキップされる可能性がある。<br>
     * コマンドリストに残っているコマンドが無い場合に null を返す。<br>
     * 
     * @param iRotateMode   ローテートモード
     * @param iKeyCode      キーレス制御コード
     * @return        イメージコマンド
     */
    protected ImageCommandStruct nextImageCommandStruct(int iRotateMode, int iKeyCode) {

        ImageCommandInfo aobjCommandInfo[] = m_aobjImageCommandInfo[m_iStationIndex];
        if (aobjCommandInfo == null) {
            return null;
        }
        ImageCommandStruct objCommandStruct = null;
        int                iCommandType     = 0;
        int                iCommandLocale   = 0;
        boolean bSideway
            = (   (iRotateMode == POSPrinterConst.PTR_RP_RIGHT90)
               || (iRotateMode == POSPrinterConst.PTR_RP_LEFT90));

        // Starts at the saved offset and stops at the first entry that passes every filter: the
        // set or print flag matching m_bSetBitmap, the normal or sideways flag matching the
        // rotation, and then the two command-type bit tests.
        for (int i = m_iArrayOffset; i < aobjCommandInfo.length; i++) {
            if (m_bSetBitmap) {
                if (!aobjCommandInfo[i].getSetBitmap()) {
                    continue;
                }
            } else {
                if (!aobjCommandInfo[i].getPrintBitmap()) {
                    continue;
                }
            }
            
            if (bSideway) {
                if (!aobjCommandInfo[i].getSideway()) continue;
            }
            else {
                if (!aobjCommandInfo[i].getNormal()) continue;
            }
            // キーレスコマンドはキーコードが無いときは送らない
            iCommandType = aobjCommandInfo[i].getImageCommandStruct().getCommandType();
            // Both bits 0x20 and 0x100 must be set; for example, 289 (0x121) with key code -1 is
            // skipped.
            if ((iCommandType & 0x120) == 0x120 &&
            		iKeyCode == -1) {
            	continue;
            }
            // ビットマップコマンドは、ビットマップがダウンロードされてないときと、セットビットマップ時以外は送信しない
            if ((iCommandType & 0x100) == 0x100 && 
            		(m_aiDownloadBitmapNo[m_iStationIndex] == 0 || !m_bSetBitmap)) {
            	continue;
            }
            // Any type with bit 0x100, which includes 257 and the types 289 to 802, is returned
            // only while setting a bitmap and only when the station's stored bitmap number is not
            // 0; a stored -1 still passes.
            objCommandStruct = (ImageCommandStruct) aobjCommandInfo[i].getImageCommandStruct().clone();

            // Storing i+1 makes the next call continue after this entry; the offset goes back only
            // through setStationIndex.
            m_iArrayOffset = i+1;

            break;
        }

        // コマンドが無ければ null を返す
        if (objCommandStruct == null) {
            // Null is also returned when no list was set for the station or when every remaining
            // entry was filtered out.
            return null;
        }

        // Letter quality prints at scale 1 in both directions; otherwise both scales are 2.
        if (m_bLetterQuality) {
            objCommandStruct.setHeightScale(1);
            objCommandStruct.setWidthScale(1);
        } else {
            objCommandStruct.setHeightScale(2);
            objCommandStruct.setWidthScale(2);
        }

        // コマンド種別により必要データの付与
        switch (iCommandType) {

        // iCommandType still holds the type of the chosen entry, because the loop broke right
        // after reading it.
        case 1:

           	if (m_bLetterQuality) {
           	    objCommandStruct.setFunctionType(33);
            } else {
           	    objCommandStruct.setFunctionType(0);
            }
            break;

        case 2:
        case 17:
        case 257:
  
            // Types 2, 17 and 257 get function type 0 for letter quality and 3 otherwise.
            if (m_bLetterQuality) {
                objCommandStruct.setFunctionType(0);
             } else {
                objCommandStruct.setFunctionType(3);
             }

            break;
            
        // キーレスコマンドにはキーコードを付与する
        case 289:
        case 290:
        case 801:
        case 802:
        	
			// These types reach this point only with a key code other than -1, since the bit test
			// in the loop skips them otherwise.
			objCommandStruct.setKeyCode(iKeyCode);
			break;
        // Other types are returned with only their scales changed.
        default:
        }

        return objCommandStruct;
    }
}
