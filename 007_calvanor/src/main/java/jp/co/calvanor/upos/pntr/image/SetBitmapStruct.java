/*
 * Holds what is stored for one registered bitmap: setting and printing command bytes, and primary
 * and custom image data in two layouts, [h][w] and [w][h]. It also holds paper width, alignment,
 * size in dots, a checksum, the normal and sideway command descriptions and a file name. The
 * constructor calls reset, so new and reset instances share the defaults: null references, zeros,
 * checksum -1 and an empty name. Setters keep the references they are given; clone is the one
 * method that makes an independent deep copy.
 */
package jp.co.calvanor.upos.pntr.image;

public class SetBitmapStruct {

	 // 設定コマンドデータ
    private byte[] m_abySettingCommand = null;
    
    // 印字コマンドデータ
    private byte[] m_abyPrintingCommand = null;
    
    // メインとなるイメージデータ
    private byte[][] m_abyPrimaryColorData = null;
    
    // カスタマイズカラー(ブラック)のイメージデータ
    private byte[][] m_abyCostomColorData = null;
    
    // メインとなるイメージデータ(90度回転時)
    private byte[][] m_abyPrimaryColorData90 = null;
    
    // カスタマイズカラー(ブラック)のイメージデータ(90度回転時)
    private byte[][] m_abyCostomColorData90 = null;
    
    // 紙幅
    private int m_iMaxPaperWidth = 0;
    
    // ＤＭＡでイメージヘッダを調整するか
    private boolean m_bAdjustingWithDMA = false;
    
    // 位置合わせ
    // PTR_BM_LEFT - Align the bitmap to the left.
    // PTR_BM_CENTER - Center the bitmap between the left and right margins.
    // PTR_BM_RIGHT - Align the bitmap to the right.
    // > 0 - Align the bitmap at the specified character position.
    private int m_iAlignment = 0;
    
    // イメージ幅 (ドット数)
    private int m_iImageWidth = 0;
    
    // イメージ高 (ドット数)
    private int m_iImageHeight = 0;
    
    // チェックサム
    private int m_iCheckSum = -1;
    
    // 通常印刷時のPrintImageCommand情報
    private ImageCommandStruct m_ImageCommandStruct = null;
    
    // Sideway印刷時のPrintImageCommand情報
    private ImageCommandStruct m_SidewayImageCommandStruct = null;
    
    // SidewayPrintingCommand情報
    private SidewayPrintImageStruct m_SidewayPrintImageStruct = null;
    
    // イメージDATファイル名
    private String m_strFileName = "";
    
    /**
     * Puts every field back to its declared default; note that the checksum returns to -1, not 0.
     */
    public void reset() {
    	m_abySettingCommand = null;

	    m_abyPrintingCommand = null;

	    m_abyPrimaryColorData = null;
    
        m_abyCostomColorData = null;
        
        m_abyPrimaryColorData90 = null;
	    
        m_abyCostomColorData90 = null;

        m_iMaxPaperWidth = 0;
        
        m_bAdjustingWithDMA = false;
	    
        m_iAlignment = 0;
	    
        m_iImageWidth = 0;
	    
        m_iImageHeight = 0;
	    
        m_iCheckSum = -1;

        m_ImageCommandStruct = null;
        
        m_SidewayImageCommandStruct = null;

        m_SidewayPrintImageStruct = null;
        
        m_strFileName = "";
    }

    // 設定コマンドデータ取得
    public byte[] getSettingCommand() {
    	 // まだ設定していないので、nullだったら0長のbyte配列にセット
    	if (m_abySettingCommand == null) {
    		// The empty array is stored back, so later calls return the same instance and this
    		// getter never yields null.
    		m_abySettingCommand = new byte[0];
    	}
        return m_abySettingCommand;
    }

    // 印字コマンドデータ取得
    public byte[] getPrintingCommand() {
    	// まだ設定していないので、サイズが0だったら、nullを返す。
    	if ((m_abyPrintingCommand != null) && (m_abyPrintingCommand.length == 0)) {
    		// The opposite rule from getSettingCommand: an empty printing command is stored back
    		// as null, so callers must test for null rather than length.
    		m_abyPrintingCommand = null;
    	}
        return m_abyPrintingCommand;
    }

    // メインとなるイメージデータ取得 [h][w]
    public byte[][] getPrimaryColorData() {
        // Returns the stored array itself, so changes the caller makes are visible in this
        // instance.
        return m_abyPrimaryColorData;
    }

    // カスタマイズカラー(ブラック)のイメージデータ取得
    public byte[][] getCostomColorData() {
        // Custom-color data has getters and setters parallel to the primary data and is copied the
        // same way by clone.
        return m_abyCostomColorData;
    }
    
    // メインとなるイメージデータ取得[w][h]
    public byte[][] getPrimaryColorData90() {
        return m_abyPrimaryColorData90;
    }

    // カスタマイズカラー(ブラック)のイメージデータ取得[w][h]
    public byte[][] getCostomColorData90() {
        return m_abyCostomColorData90;
    }
    
    // 紙幅
    public int getMaxPaperWidth() {
        return m_iMaxPaperWidth;
    }

    // ＤＭＡでイメージヘッダを調整するか
    public boolean getAdjustingWithDMA() {
        return m_bAdjustingWithDMA;
    }

    // 位置合わせ
    public int getAlignment() {
        return m_iAlignment;
    }

    // イメージ幅 (ドット数)
    public int getImageWidth() {
        // Width and height are the values last set; nothing here checks them against the lengths
        // of the stored arrays.
        return m_iImageWidth;
    }

    // イメージ高 (ドット数)
    public int getImageHeight() {
        return m_iImageHeight;
    }

    // チェックサム
    public int getCheckSum() {
        return m_iCheckSum;
    }

    // PrintImageCommand情報
    public ImageCommandStruct getImageCommandStruct() {
        return m_ImageCommandStruct;
    }
    
    // Sideway印刷時のPrintImageCommand情報
    public ImageCommandStruct getSidewayImageCommandStruct() {
        return m_SidewayImageCommandStruct;
    }
    
    // SidewayPrint情報
    public SidewayPrintImageStruct getSidewayPrintImageStruct() {
        return m_SidewayPrintImageStruct;
    }
    
    // イメージDATファイル名
    public String getFileName() {
        return m_strFileName;
    }

    // 設定コマンドデータセット
    public void setSettingCommand(byte[] abySettingCommand) {
    	m_abySettingCommand = abySettingCommand;
    }

    // 印字コマンドデータセット
    public void setPrintingCommand(byte[] abyPrintingCommand) {
    	m_abyPrintingCommand = abyPrintingCommand;
    }
    
    // メインとなるイメージデータセット [h][w]
    public void setPrimaryColorData(byte[][] abyPrimaryColorData) {
    	// Stored by reference; the caller's array stays shared until clone is used.
    	m_abyPrimaryColorData = abyPrimaryColorData;
    }

    // カスタマイズカラー(ブラック)のイメージデータセット
    public void setCostomColorData(byte[][] abyCostomColorData) {
        m_abyCostomColorData = abyCostomColorData;
    }

    // メインとなるイメージデータセット [w][h]
    public void setPrimaryColorData90(byte[][] abyPrimaryColorData) {
    	m_abyPrimaryColorData90 = abyPrimaryColorData;
    }

    // カスタマイズカラー(ブラック)のイメージデータセット
    public void setCostomColorData90(byte[][] abyCostomColorData) {
        m_abyCostomColorData90 = abyCostomColorData;
    }
    
    // 紙幅
    public void setMaxPaperWidth(int iMaxPaperWidth) {
    	m_iMaxPaperWidth = iMaxPaperWidth;
    }

    // ＤＭＡでイメージヘッダを調整するか
    public void setAdjustingWithDMA(boolean bAdjustingWithDMA) {
    	m_bAdjustingWithDMA = bAdjustingWithDMA;
    }

    // 位置合わせ
    public void setAlignment(int iAlignment) {
	    m_iAlignment = iAlignment;
    }

    // イメージ幅 (ドット数)
    public void setImageWidth(int iImageWidth) {
	    m_iImageWidth = iImageWidth;
    }

    // イメージ高 (ドット数)
    public void setImageHeight(int iImageHeight) {
	    m_iImageHeight = iImageHeight;
    }

    // チェックサム
    public void setCheckSum(int iCheckSum) {
	    m_iCheckSum = iCheckSum;
    }

    // PrintImageCommand情報
    public void setImageCommandStruct(ImageCommandStruct imageCommandStruct) {
	    m_ImageCommandStruct = imageCommandStruct;
    }
    
    // Sideway時のPrintImageCommand情報
    public void setSidewayImageCommandStruct(ImageCommandStruct sidewayImageCommandStruct) {
    	m_SidewayImageCommandStruct = sidewayImageCommandStruct;
    }
    
    // SidewayPrint情報
    public void setSidewayPrintImageStruct(SidewayPrintImageStruct sidewayPrintImageStruct) {
    	m_SidewayPrintImageStruct = sidewayPrintImageStruct;
    }
    
    // イメージDATファイル名
    public void setFileName(String strFileName) {
    	if (strFileName == null) {
    		// Null becomes an empty name, so getFileName never returns null.
    		m_strFileName = "";
    	}
    	else {
    		m_strFileName = strFileName;
    	}
    }

    /**
     * Builds an independent copy: scalar fields are copied, each byte array is duplicated, each 2D
     * array is duplicated row by row, and the three nested structs are cloned through their own
     * clone methods.
     */
    public Object clone() {
        
        byte []		abyTemp = null;
        
        SetBitmapStruct temp = new SetBitmapStruct();

        temp.setImageHeight(m_iImageHeight);
        temp.setImageWidth(m_iImageWidth); 
        temp.setAdjustingWithDMA(m_bAdjustingWithDMA);
        temp.setAlignment(m_iAlignment);
        temp.setMaxPaperWidth(m_iMaxPaperWidth); 
        temp.setCheckSum(m_iCheckSum);
        temp.setFileName(m_strFileName);

        // PrintingCommand
        if (m_abyPrintingCommand == null || m_abyPrintingCommand.length == 0) {
            // Empty arrays are copied as null; for the setting command the copy's getter then
            // hands out a fresh empty array, so readers see the same value as before.
            temp.setPrintingCommand(null);
        }
        else {
            // A new array is allocated, so later byte changes in either instance do not reach the
            // other.
            abyTemp = new byte[m_abyPrintingCommand.length];
            System.arraycopy(m_abyPrintingCommand, 0, abyTemp, 0,
                                                m_abyPrintingCommand.length);
            temp.setPrintingCommand(abyTemp);
        }

        // SettingCommand
        if (m_abySettingCommand == null || m_abySettingCommand.length == 0) {
            temp.setSettingCommand(null);
        }
        else {
            abyTemp = new byte[m_abySettingCommand.length];
            System.arraycopy(m_abySettingCommand, 0, abyTemp, 0,
                                                m_abySettingCommand.length);
            temp.setSettingCommand(abyTemp);
        }

        // PrimaryColorData
        if (m_abyPrimaryColorData == null || m_abyPrimaryColorData.length == 0) {
            temp.setPrimaryColorData((byte[][])null);
        }
        else {
            // Only the outer length is checked here; a non-empty array whose first row is empty
            // still goes to createByteArrayClone.
            temp.setPrimaryColorData(createByteArrayClone(m_abyPrimaryColorData));
        }

        // CostomColorData
        if (m_abyCostomColorData == null || m_abyCostomColorData.length == 0) {
            temp.setCostomColorData((byte[][])null);
        }
        else {
            temp.setCostomColorData(createByteArrayClone(m_abyCostomColorData));
        }
        
        // PrimaryColorData90
        if (m_abyPrimaryColorData90 == null || m_abyPrimaryColorData90.length == 0) {
            temp.setPrimaryColorData90((byte[][])null);
        }
        else {
            temp.setPrimaryColorData90(createByteArrayClone(m_abyPrimaryColorData90));
        }

        // CostomColorData90
        if (m_abyCostomColorData90 == null || m_abyCostomColorData90.length == 0) {
            temp.setCostomColorData90((byte[][])null);
        }
        else {
            temp.setCostomColorData90(createByteArrayClone(m_abyCostomColorData90));
        }
        
        // ImageCommandStruct
        if (m_ImageCommandStruct == null) {
        	temp.setImageCommandStruct(null);
        }
        else {
        	// The nested struct is cloned rather than shared; a null one stays null.
        	temp.setImageCommandStruct((ImageCommandStruct)m_ImageCommandStruct.clone());
        }
        
        // SidewayImageCommandStruct
        if (m_SidewayImageCommandStruct == null) {
        	temp.setSidewayImageCommandStruct(null);
        }
        else {
        	temp.setSidewayImageCommandStruct((ImageCommandStruct)m_SidewayImageCommandStruct.clone());
        }
        
        // SidewayPrintImageStruct
        if (m_SidewayPrintImageStruct == null) {
        	temp.setSidewayPrintImageStruct(null);
        }
        else {
        	temp.setSidewayPrintImageStruct((SidewayPrintImageStruct)m_SidewayPrintImageStruct.clone());
        }
        
        return temp;
	}
    
    protected byte[][] createByteArrayClone(byte[][] abyOrgData) {
    	// Every row gets the first row's length, so the copy assumes rectangular data: rows of 5
    	// and 3 bytes become two 5-byte rows, the second ending in two zeros, while a row longer
    	// than the first makes System.arraycopy throw.
    	byte[][] abyTemp = new byte[abyOrgData.length][abyOrgData[0].length];

        for (int i = 0; i < abyOrgData.length; i++) {
	        System.arraycopy(abyOrgData[i], 0, abyTemp[i], 0, abyOrgData[i].length);
        }
        
        return abyTemp;
    }

    public SetBitmapStruct() {
    	// A new instance gets exactly the state that reset produces.
    	reset();
	}
    
}
