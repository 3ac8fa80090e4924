/*
 * Holds one scan station's capability flags and property values as plain fields, with no checks on
 * the values stored. The service classes read, change and write back instances, for example ORing
 * capability bits into the colour and image-format codes. Construction leaves capability colour,
 * image format and quality at 0 with a quality list of {0}; reset sets the working defaults
 * instead.
 */
package jp.co.calvanor.upos.core.v1_14_0001.check;

/**
 * <p>Capabilities and properties of a scan station.</p>
 */
public class StationProperties {
    protected boolean m_bCapAutoSize = false;
    protected int m_iCapColor = 0;
    protected boolean m_bCapConcurrentMICR = false;
    protected int  m_iCapImageFormat = 0;
    protected boolean m_bCapValidationDevice = false;
    
    protected int m_iColor = 0;
    protected boolean m_bConcurrentMICR = false;
    protected int m_iImageFormat = 0;
    protected int m_iQuality = 0;
    protected int[] m_aiQualityList = new int []{0};
    
    protected boolean m_bCapAutoContrast = false;
    protected boolean m_bCapContrast = false;
    /**
     * Starts at 50, the same value that createCheckStationInstance sets.
     */
    protected int m_iContrast = 50;
    
    public StationProperties() {
        super();
    }
    
    /**
     * Gives capability colour 1, capability image format 6, colour 1, format 2 and quality 200
     * with list {200}; the three contrast fields are not touched and keep their values.
     */
    public void reset() {
        m_bCapAutoSize = false;
        m_iCapColor = 1;
        m_bCapConcurrentMICR = false;
        m_iCapImageFormat = 6;
        m_bCapValidationDevice = false;
        
        m_iColor = 1;
        m_bConcurrentMICR = false;
        m_iImageFormat = 2;
        m_iQuality = 200;
        m_aiQualityList = new int []{200};        
    }
    
    public boolean getCapAutoSize() {
        return m_bCapAutoSize;
    }
    
    public void setCapAutoSize(boolean bAutoSize) {
        m_bCapAutoSize = bAutoSize;
    }
    
    public int getCapColor() {
        return (m_iCapColor);
    }
    
    public void setCapColor(int iCapColor) {
        m_iCapColor = iCapColor;
    }
    
    public boolean getCapConcurrentMICR() {
        return m_bCapConcurrentMICR;
    }
    
    public void setCapConcurrentMICR(boolean bCapConcurrentMICR) {
        m_bCapConcurrentMICR = bCapConcurrentMICR;
    }
    
    public int getCapImageFormat() {
        return m_iCapImageFormat;
    }
    
    public void setCapImageFormat(int iCapImageFormat) {
        m_iCapImageFormat = iCapImageFormat;
    }
    
    public boolean getCapValidationDevice() {
        return m_bCapValidationDevice;
    }
    
    public void setCapValidationDevice(boolean bCapValidationDevice) {
        m_bCapValidationDevice = bCapValidationDevice;
    }
    
    public int getColor() {
        return m_iColor;
    }
    
    public void setColor(int iColor) {
        m_iColor = iColor;
    }
    
    public boolean getConcurrentMICR() {
        return m_bConcurrentMICR;
    }
    
    public void setConcurrentMICR(boolean bConcurrentMICR) {
        m_bConcurrentMICR = bConcurrentMICR;
    }
    
    public int getImageFormat() {
        return m_iImageFormat;
    }
    
    public void setImageFormat(int iImageFormat) {
        m_iImageFormat = iImageFormat;
    }
    
    public int getQuality() {
        return m_iQuality;
    }
    
    public void setQuality(int iQuality) {
        m_iQuality = iQuality;
    }
    
    /**
     * Returns the stored array itself, so a caller that changes it changes this object.
     */
    public int[] getQualityList() {
        return m_aiQualityList;
    }
    
    public void setQualityList(int[] aiQualityList) {
        // Stores a copy, so later changes to the caller's array do not affect this object; a null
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
        m_iContrast = iContrast;
    }
    
    public boolean getCapAutoContrast() {
        return m_bCapAutoContrast;
    }
    
    public boolean getCapContrast() {
        return m_bCapContrast;
    }

    public int getContrast() {
        return m_iContrast;
    }
}
