package jp.co.calvanor.upos.check.scan;

import java.awt.Rectangle;

import jp.co.calvanor.uposcommon.util.CommonStruct;

/**
 * スキャン設定値.
 */
public class ScanSettingStruct extends CommonStruct
{
    /** Type */
    private int m_iType = 1;
    /** Side */
    private int m_iSide = 1;

    /** Format */
    private int m_iFormat = 2;
    /** カラータイプ */
    private int m_iColor = 1;
    /** ID */
    private int m_iID = 1;
    /** 閾値 */
    private int m_iThreshold = 0;
    /** コメント */
    private byte[] m_abyComment = null;
    /** PreScan */
    private boolean m_bPreScan = false;
    /** Storage */
    private boolean m_bStorage = false;
    /** シャープネス補正 */
    private boolean m_bSharpness = false;

    /** X解像度 */
    private int m_iXResolution = 200;
    /** Y解像度 */
    private int m_iYResolution = 200;
    /** 読み込み領域 */
    private Rectangle m_objReadArea = null;
    /** 黒抜き範囲設定 */
    private Rectangle[] m_aobjFilterAreas = null;

    /**
     * Typeを取得する
     *
     * @return Type
     */
    public int getType(){
        // Defaults apply until a setter runs: Type 1, Side 1, Format 2, Color 1, ID 1, Threshold
        // 0, and 200 for both resolutions.
        return m_iType;
    }

    /**
     * Typeを設定する
     *
     * @param iType Type
     */
    public void setType(int iType){
        // None of the int setters check ranges; any value is stored as given.
        m_iType = iType;
    }

    /**
     * Sideを取得する
     *
     * @return Side
     */
    public int getSide(){
        return m_iSide;
    }

    /**
     * Sideを設定する
     *
     * @param iSide Side
     */
    public void setSide(int iSide){
        m_iSide = iSide;
    }

    /**
     * Formatを取得する
     *
     * @return Format
     */
    public int getFormat(){
        return m_iFormat;
    }

    /**
     * Formatを設定する
     *
     * @param iFormat Format
     */
    public void setFormat(int iFormat){
        m_iFormat = iFormat;
    }

    /**
     * カラータイプを取得する
     *
     * @return カラータイプ
     */
    public int getColor(){
        return m_iColor;
    }

    /**
     * カラータイプを設定する
     *
     * @param iColor カラータイプ
     */
    public void setColor(int iColor){
        m_iColor = iColor;
    }

    /**
     * IDを取得する
     *
     * @return ID
     */
    public int getID(){
        return m_iID;
    }

    /**
     * IDを設定する
     *
     * @param iID ID
     */
    public void setID(int iID){
        m_iID = iID;
    }

    /**
     * Thresholdを取得する
     *
     * @return Threshold
     */
    public int getThreshold(){
        return m_iThreshold;
    }

    /**
     * Thresholdを設定する
     *
     * @param iThreshold Threshold
     */
    public void setThreshold(int iThreshold){
        m_iThreshold = iThreshold;
    }

    /**
     * Commentを取得する
     *
     * @return Comment
     */
    public byte[] getComment(){
        // Returns the stored array itself, so changes made by the caller also change this setting.
        return m_abyComment;
    }

    /**
     * Commentを設定する
     *
     * @param abyComment Comment
     */
    public void setComment(byte[] abyComment){
        // Keeps the caller's array reference without copying it. Null is the default and is
        // accepted.
        m_abyComment = abyComment;
    }

    /**
     * PreScanを設定する
     *
     * @param bPreScan PreScan
     */
    public void setPreScan(boolean bPreScan){
        m_bPreScan = bPreScan;
    }

    /**
     * PreScanを取得する
     *
     * @return PreScan
     */
    public boolean getPreScan(){
        // The boolean options all default to false.
        return m_bPreScan;
    }

    /**
     * Storageを設定する
     *
     * @param bStorage Storage
     */
    public void setStorage(boolean bStorage){
        m_bStorage = bStorage;
    }

    /**
     * Storageを取得する
     *
     * @return Storage
     */
    public boolean getStorage(){
        return m_bStorage;
    }

    /**
     * Sharpnessを設定する
     *
     * @param bSharpness Sharpness
     */
    public void setSharpness(boolean bSharpness){
        m_bSharpness = bSharpness;
    }

    /**
     * Sharpnessを取得する
     *
     * @return Sharpness
     */
    public boolean getSharpness(){
        return m_bSharpness;
    }

    /**
     * X解像度を設定する
     *
     * @param iXResolution X解像度
     */
    public void setXResolution(int iXResolution){
        m_iXResolution = iXResolution;
    }

    /**
     * X解像度を取得する
     *
     * @return X解像度
     */
    public int getXResolution(){
        return m_iXResolution;
    }

    /**
     * Y解像度を設定する
     *
     * @param iYResolution Y解像度
     */
    public void setYResolution(int iYResolution){
        m_iYResolution = iYResolution;
    }

    /**
     * Y解像度を取得する
     *
     * @return Y解像度
     */
    public int getYResolution(){
        return m_iYResolution;
    }

    /**
     * 読み込み領域座標を設定する
     */
    public void setReadArea(Rectangle objReadArea) {
    	// Rectangle is mutable and is stored by reference, so later changes by the caller show up
    	// here. Null, the default, is accepted.
    	m_objReadArea = objReadArea;
    }

    /**
     * 読み込み領域座標を取得する
     */
    public Rectangle getReadArea() {
        return m_objReadArea;
    }

    /**
     * 黒抜き範囲設定座標を設定する
     */
    public void setFilterAreas(Rectangle[] aobjFilterAreas) {
        // Both the array and its Rectangle elements are shared with the caller, not copied. Null
        // is the default.
        m_aobjFilterAreas = aobjFilterAreas;
    }

    /**
     * 黒抜き範囲設定座標を取得する
     */
    public Rectangle[] getFilterAreas() {
        return m_aobjFilterAreas;
    }

}
