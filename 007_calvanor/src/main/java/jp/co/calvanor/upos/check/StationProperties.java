/*
 * Mutable holder for one station's capability flags and current image settings: auto size, colour,
 * concurrent MICR, image format, validation device, quality and its allowed list, and contrast
 * options. Services fill it through plain setters that accept any value without checking it
 * against the matching capability field. The field initializers and reset give different defaults:
 * the initializers leave colour capability, image-format capability and quality at 0, while reset
 * sets 1, 6 and 200. reset does not touch the three contrast fields. The quality list is copied on
 * set but returned directly on get.
 */
package jp.co.calvanor.upos.check;

public class StationProperties {

    // 自動サイズ検出機能
    protected boolean m_bCapAutoSize = false;

    // イメージカラー
    protected int m_iCapColor = 0;

    // 同時MICR対応
    protected boolean m_bCapConcurrentMICR = false;

    // 対応しているイメージフォーマット
    protected int m_iCapImageFormat = 0;

    // 許可確認装置
    protected boolean m_bCapValidationDevice = false;

    // イメージカラー
    protected int m_iColor = 0;

    // 同時MICR指定
    protected boolean m_bConcurrentMICR = false;

    // イメージフォーマットの指定
    protected int m_iImageFormat = 0;

    // 読み取りクォリティ
    protected int m_iQuality = 0;

    // 対応しているクォリティのリスト
    protected int[] m_aiQualityList = { 0 };

    // 自動コントラストオプション
    protected boolean m_bCapAutoContrast = false;

    // ソフトウェアコントラストオプション
    protected boolean m_bCapContrast = false;

    // 現在のコントラスト
    protected int m_iContrast = 50;

    //========================================================================
    /**
     * <P>プロパティを初期値に戻します。</P>
     *
     */
    //========================================================================

    public void reset() {
        // reset restores the ten non-contrast fields to device defaults. The auto, software and
        // current contrast values keep whatever was last set, so calling reset after
        // setContrast(80) still leaves 80.
        m_bCapAutoSize = false;
        m_iCapColor = 1;
        m_bCapConcurrentMICR = false;
        m_iCapImageFormat = 6;
        m_bCapValidationDevice = false;
        m_iColor = 1;
        m_bConcurrentMICR = false;
        m_iImageFormat = 2;
        m_iQuality = 200;
        // A new array is built on each reset, so a list returned earlier by getQualityList is not
        // changed by the reset.
        m_aiQualityList = new int[] {200};
    }

    //========================================================================
    /**
     * <P>CapAutoSizeプロパティを取得します。</P>
     *
     * @return 自動サイズ検出機能
     */
    //========================================================================
    public boolean getCapAutoSize(){
        return m_bCapAutoSize;
    }

    //========================================================================
    /**
     * <P>m_bAutoSizeプロパティを設定します。</P>
     *
     * @param bAutoSize AutoSizeの設定値
     */
    //========================================================================
    public void setCapAutoSize(boolean bAutoSize) {
        // Stored unchanged. Nothing in this class ties it to any other field.
        m_bCapAutoSize = bAutoSize;
    }

    //========================================================================
    /**
     * <P>CapColorプロパティを取得します。</P>
     *
     * @return イメージカラー
     */
    //========================================================================
    public int getCapColor(){
        return m_iCapColor;
    }

    //========================================================================
    /**
     * <P>iCapColorプロパティを設定します。</P>
     *
     * @param iCapColor CapColorの設定値
     */
    //========================================================================
    public void setCapColor(int iCapColor) {
        // Any int is stored unchanged. Callers combine capability bits with OR, for example 1 | 2
        // = 3.
        m_iCapColor = iCapColor;
    }

    //========================================================================
    /**
     * <P>CapConcurrentMICRプロパティを取得します。</P>
     *
     * @return 同時MICR対応
     */
    //========================================================================
    public boolean getCapConcurrentMICR(){
        return m_bCapConcurrentMICR;
    }

    //========================================================================
    /**
     * <P>bCapConcurrentMICRプロパティを設定します。</P>
     *
     * @param bCapConcurrentMICR CapConcurrentMICRの設定値
     */
    //========================================================================
    public void setCapConcurrentMICR(boolean bCapConcurrentMICR) {
        // Independent of ConcurrentMICR. Setting either one does not change the other.
        m_bCapConcurrentMICR = bCapConcurrentMICR;
    }

    //========================================================================
    /**
     * <P>CapImageFormatプロパティを取得します。</P>
     *
     * @return 対応しているイメージフォーマット
     */
    //========================================================================
    public int getCapImageFormat(){
        return m_iCapImageFormat;
    }

    //========================================================================
    /**
     * <P>iCapImageFormatプロパティを設定します。</P>
     *
     * @param iCapImageFormat CapImageFormatの設定値
     */
    //========================================================================
    public void setCapImageFormat(int iCapImageFormat) {
        // Stored as a bit mask without checks, so 6 | 8 = 14 is kept exactly.
        m_iCapImageFormat = iCapImageFormat;
    }

    //========================================================================
    /**
     * <P>CapValidationDeviceプロパティを取得します。</P>
     *
     * @return 許可確認装置
     */
    //========================================================================
    public boolean getCapValidationDevice(){
        return m_bCapValidationDevice;
    }

    //========================================================================
    /**
     * <P>bCapValidationDeviceプロパティを設定します。</P>
     *
     * @param bCapValidationDevice CapValidationDeviceの設定値
     */
    //========================================================================
    public void setCapValidationDevice(boolean bCapValidationDevice) {
        // Stored unchanged, and reset returns it to false.
        m_bCapValidationDevice = bCapValidationDevice;
    }

    //========================================================================
    /**
     * <P>Colorプロパティを取得します。</P>
     *
     * @return イメージカラー
     */
    //========================================================================
    public int getColor(){
        return m_iColor;
    }

    //========================================================================
    /**
     * <P>iColorプロパティを設定します。</P>
     *
     * @param iColor Colorの設定値
     */
    //========================================================================
    public void setColor(int iColor) {
        // Not checked against CapColor, so a value outside that mask is still stored.
        m_iColor = iColor;
    }

    //========================================================================
    /**
     * <P>ConcurrentMICRプロパティを取得します。</P>
     *
     * @return 同時MICR指定
     */
    //========================================================================
    public boolean getConcurrentMICR(){
        return m_bConcurrentMICR;
    }

    //========================================================================
    /**
     * <P>bConcurrentMICRプロパティを設定します。</P>
     *
     * @param bConcurrentMICR ConcurrentMICRの設定値
     */
    //========================================================================
    public void setConcurrentMICR(boolean bConcurrentMICR) {
        // Not checked against CapConcurrentMICR. true is stored even when the capability is false.
        m_bConcurrentMICR = bConcurrentMICR;
    }

    //========================================================================
    /**
     * <P>ImageFormatプロパティを取得します。</P>
     *
     * @return イメージフォーマットの指定
     */
    //========================================================================
    public int getImageFormat(){
        return m_iImageFormat;
    }

    //========================================================================
    /**
     * <P>iImageFormatプロパティを設定します。</P>
     *
     * @param iImageFormat ImageFormatの設定値
     */
    //========================================================================
    public void setImageFormat(int iImageFormat) {
        // Not checked against CapImageFormat, so callers must validate before setting.
        m_iImageFormat = iImageFormat;
    }

    //========================================================================
    /**
     * <P>Qualityプロパティを取得します。</P>
     *
     * @return 読み取りクォリティ
     */
    //========================================================================
    public int getQuality(){
        return m_iQuality;
    }

    //========================================================================
    /**
     * <P>iQualityプロパティを設定します。</P>
     *
     * @param iQuality Qualityの設定値
     */
    //========================================================================
    public void setQuality(int iQuality) {
        // Not checked against the quality list. A quality of 300 is stored even when the list
        // holds only 200.
        m_iQuality = iQuality;
    }

    //========================================================================
    /**
     * <P>QualityListプロパティを取得します。</P>
     *
     * @return 対応しているクォリティのリスト
     */
    //========================================================================
    public int[] getQualityList(){
        // Returns the internal array, so writing into it changes the stored list, unlike
        // setQualityList, which copies.
        return m_aiQualityList;
    }

    //========================================================================
    /**
     * <P>iQualityListプロパティを設定します。</P>
     * <P>Qualityをnullにすることは不可とする。</P>
     *
     * @param aiQualityList QualityListの設定値
     */
    //========================================================================
    public void setQualityList(int[] aiQualityList) {
        // clone() keeps later edits to the caller's array from reaching this object. A null
        // argument throws NullPointerException.
        m_aiQualityList = aiQualityList.clone();
    }

    public void setCapAutoContrast(boolean bCapAutoContrast) {
        m_bCapAutoContrast = bCapAutoContrast;
    }

    public void setCapContrast(boolean bCapContrast) {
        m_bCapContrast = bCapContrast;
    }

    public void setContrast(int iContrast) {
        // Any int is accepted. The initial value is 50 and reset does not change it.
        m_iContrast = iContrast;
    }

    public boolean getCapAutoContrast(){
        // false until setCapAutoContrast is called, and reset leaves it unchanged.
        return m_bCapAutoContrast;
    }

    public boolean getCapContrast() {
        // false until setCapContrast is called, and reset leaves it unchanged.
        return m_bCapContrast;
    }

    public int getContrast() {
        return m_iContrast;
    }
}
