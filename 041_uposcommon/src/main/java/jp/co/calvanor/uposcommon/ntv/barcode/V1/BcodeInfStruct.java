/*
 * A plain holder for barcode settings and result sizes. EncodeBarcode.checkSize copies its fields
 * into its own fields before the native encoder runs and copies them back afterwards. After the
 * call, every int field other than the cell size holds the encoder's values. The byte arrays are
 * kept by reference; checkSize copies the composite message but never writes either array back.
 * Every field is public, so the setters and getters are only alternative access paths.
 */
package jp.co.calvanor.uposcommon.ntv.barcode.V1;

public class BcodeInfStruct {

    // パラメータ項目
    public int  m_iColumn                   = 0;			// 列数
    /**
     * Parameter fields from here down to m_iRotate start at 0, and the encoder is given whatever
     * values are here when checkSize runs.
     */
    public int  m_iErrCrctLvlType           = 0;			// 誤り訂正レベルの種類
    public int  m_iErrCrctLvl               = 0;            // 誤り訂正レベル
    public int  m_iModuleWidth              = 0;            // モジュール幅
    public int  m_iModuleHeight             = 0;            // モジュール高さ
    public int  m_iOption                   = 0;            // オプション
    public int  m_iRow                      = 0;            // 行数
    public int  m_iErrorLevel               = 0;            // エラーレベル
    public int  m_iModel                    = 0;            // モデル
    public int  m_iResolution               = 0;            // 解像度
    public int  m_iMode                     = 0;            // モード
    public int  m_iMaxWidth                 = 0;            // 最大横幅
    public int  m_iComposite                = 0;            // 複合コード種類
    /**
     * Number of bytes of m_abyCompositeMessage that checkSize copies; it must not exceed that
     * array's length, and with the default empty array it must stay 0.
     */
    public int  m_iCompositeMsgLen          = 0;            // 複合コードメッセージ長
    public byte[] m_abyCompositeMessage     = new byte[0];  // 複合コードメッセージ
    public int  m_iInputVersion             = 0;            // 入力バージョン
    public int  m_iQuietZone                = 0;            // クワイエットゾーン
    public int  m_iLayer                    = 0;            // レイヤ
    public int  m_iCellSize                 = 0;            // セルサイズ
    public int  m_iRotate                   = 0;            // 回転角度
    // 情報項目
    public int  m_iType                     = 0x102;        // 種類
    /**
     * Result fields start as type 0x102, which equals EncodeBarcode.MKB_TYPE_QRCODE, with a width
     * and height of 1.
     */
    public int  m_iWidth                    = 1;            // 幅
    public int  m_iHeight                   = 1;            // 高さ
    public int  m_iHRIPos                   = 0;            // ＨＲＩ位置
    public int  m_iHRISize                  = 0;            // ＨＲＩサイズ
    /**
     * Never filled by checkSize, which writes no bitmap back to this object.
     */
    public byte[] m_abyBmp                  = new byte[0];  // ビットマップ

    /**
     * 列数
     * @param iColumn
     */
    public void setColumn( final int iColumn ) {
        m_iColumn = iColumn;
    }

    /**
     * 誤り訂正レベルの種類
     * @param iErrCrctLvlType
     */
    public void setErrCrctLvlType( final int iErrCrctLvlType ) {
    	m_iErrCrctLvlType = iErrCrctLvlType;
    }

    /**
     * 誤り訂正レベル
     * @param iErrCrctLvl
     */
    public void setErrCrctLvl( final int iErrCrctLvl ) {
    	m_iErrCrctLvl = iErrCrctLvl;
    }

    /**
     * モジュール幅
     * @param iModuleWidth
     */
    public void setModuleWidth( final int iModuleWidth ) {
    	m_iModuleWidth = iModuleWidth;
    }

    /**
     * モジュール高さ
     * @param iModuleHeight
     */
    public void setModuleHeight( final int iModuleHeight ) {
    	m_iModuleHeight = iModuleHeight;
    }

    /**
     * オプション
     * @param iOption
     */
    public void setOption( final int iOption ) {
    	m_iOption = iOption;
    }

    /**
     * 行数
     * @param iRow
     */
    public void setRow( final int iRow ) {
        m_iRow = iRow;
    }

    public void setErrorLevel( final int iErrorLevel ) {
    	m_iErrorLevel = iErrorLevel;
    }

    public void setModel( final int iModel ) {
    	m_iModel = iModel;
    }

    public void setResolution( final int iResolution ) {
    	m_iResolution = iResolution;
    }

    public void setMode( final int iMode ) {
    	m_iMode = iMode;
    }

    public void setMaxWidth( final int iMaxWidth ) {
    	m_iMaxWidth = iMaxWidth;
    }
    public void setComposite( final int iComposite ) {
    	m_iComposite = iComposite;
    }

    /**
     * Sets how many composite message bytes checkSize will send; a length beyond the array makes
     * checkSize throw.
     */
    public void setCompositeMsgLen( final int iCompositeMsgLen ) {
    	m_iCompositeMsgLen = iCompositeMsgLen;
    }
    /**
     * Stores the given array itself, not a copy, and leaves m_iCompositeMsgLen unchanged; set both
     * so that the length fits the array.
     */
    public void setCompositeMessage( final byte[] abyCompositeMessage ) {
    	m_abyCompositeMessage = abyCompositeMessage;
    }
    public void setInputVersion( final int iInputVersion ) {
        m_iInputVersion = iInputVersion;
    }

    public void setQuietZone( final int iQuietZone ) {
    	m_iQuietZone = iQuietZone;
    }

    public void setLayer( final int iLayer ) {
    	m_iLayer = iLayer;
    }

    /**
     * The only int parameter that checkSize does not copy back, so it keeps the caller's value
     * after the call.
     */
    public void setCellSize( final int iCellSize ) {
    	m_iCellSize = iCellSize;
    }

    public void setRotate( final int iRotate ) {
    	m_iRotate = iRotate;
    }

    public void setType( final int iType ) {
    	m_iType = iType;
    }


    public void setWidth( final int iWidth ) {
         m_iWidth = iWidth;
    }

    public void setHeight( final int iHeight ) {
    	m_iHeight = iHeight;
    }

    public void setHRIPos( final int iHRIPos ) {
    	m_iHRIPos = iHRIPos;
    }
    public void setHRISize( final int iHRISize ) {
    	m_iHRISize = iHRISize;
    }
    /**
     * Stores the array itself; checkSize neither reads nor fills it.
     */
    public void setBmp( final byte[] abyBmp ) {
    	m_abyBmp = abyBmp;
    }

    /**
     * After checkSize, the int getters return the values EncodeBarcode held once its native call
     * returned.
     */
    public int getColumn() {
    	return m_iColumn;
    }
    public int getErrCrctLvlType() {
        return m_iErrCrctLvlType;
    }

    public int getErrCrctLvl() {
        return m_iErrCrctLvl;
    }

    public int getModuleWidth() {
        return m_iModuleWidth;
    }

    public int getModuleHeight() {
        return m_iModuleHeight;
    }

    public int getOption() {
        return m_iOption;
    }

    public int getRow() {
    	return m_iRow;
    }

    public int getErrorLevel() {
        return m_iErrorLevel;
    }

    public int getModel() {
        return m_iModel;
    }

    public int getResolution() {
        return m_iResolution;
    }

    public int getMode() {
        return m_iMode;
    }

    public int getMaxWidth() {
        return m_iMaxWidth;
    }

    public int getComposite() {
         return m_iComposite;
    }

    public int getCompositeMsgLen() {
        return m_iCompositeMsgLen;
    }

    /**
     * Returns the stored array itself, without the 0 terminator that checkSize adds to its own
     * copy.
     */
    public byte[] getCompositeMessage() {
        return m_abyCompositeMessage;
    }

    public int getInputVersion() {
        return m_iInputVersion;
    }

    public int getQuietZone() {
    	return m_iQuietZone;
    }

    public int getLayer() {
    	return m_iLayer;
    }

    public int getCellSize() {
        return m_iCellSize;
    }

    public int getRotate() {
    	return m_iRotate;
    }

    public int getType() {
    	return m_iType;
    }

    public int getWidth() {
    	return m_iWidth;

    }
    public int getHeight() {
    	return m_iHeight;
    }

    public int getHRIPos() {
    	return m_iHRIPos;
    }

    public int getHRISize() {
    	return m_iHRISize;
    }

    /**
     * Returns the stored array itself, which is the empty array unless setBmp was called.
     */
    public byte[] getBmp() {
    	return m_abyBmp;
    }
}
