/*
 * Holds one set of scan settings as plain mutable fields, each read and written through a matching
 * getter and setter with no checks or conversion. A new instance starts with numeric defaults
 * (type, side, color and ID 1, format 2, threshold 0, 200 by 200 resolution) and all three flags
 * false. The comment, read area and filter areas start as null, so callers that read those fields
 * must handle null until they are set.
 */
package jp.co.calvanor.upos.core.v1_14_0001.check.scan;

import java.awt.Rectangle;

import jp.co.calvanor.uposcommon.core.v1_14_0001.util.CommonStruct;

public class ScanSettingStruct extends CommonStruct {


    ////////////////////////////////////////////////////////////
    //
    // Local Fields
    //
    ///////////////////////////////////////////////////////////

    //
    // Basic properties
    //
    /** Scanning type */
    private int m_iType = 1;
    /** Page configuration */
    private int m_iSide = 1;
    /** Image type */
    private int m_iFormat = 2;
    /** Color processing mode */
    private int m_iColor = 1;
    /** TA ID */
    private int m_iID = 1;
    /** Lightness and darkness */
    private int m_iThreshold = 0;
    /** TA comment */
    private byte[] m_abyComment = null;
    /** Prescan flag */
    private boolean m_bPreScan = false;
    /** Storage mode */
    private boolean m_bStorage = false;
    /** Sharpness processing mode */
    private boolean m_bSharpness = false;
    /** Resolution of image X */
    private int m_iXResolution = 200;
    /** Resolution of image Y */
    private int m_iYResolution = 200;

    //
    // Rectangle information
    //
    /** 
     * Setting value of a scanning range
     */
    private Rectangle m_objReadArea = null;
    /** 
     * Setting value of a filter
     */
    private Rectangle[] m_aobjFilterAreas = null;


    ////////////////////////////////////////////////////////////
    //
    // Public Accessor Methods
    //
    ///////////////////////////////////////////////////////////

    public int getType() {
        return m_iType;
    }

    public void setType(int iType) {
        m_iType = iType;
    }

    public int getSide() {
        return m_iSide;
    }

    public void setSide(int iSide) {
        m_iSide = iSide;
    }

    public int getFormat() {
        return m_iFormat;
    }

    public void setFormat(int iFormat) {
        m_iFormat = iFormat;
    }

    public int getColor() {
        return m_iColor;
    }

    public void setColor(int iColor) {
        m_iColor = iColor;
    }

    public int getID() {
        return m_iID;
    }

    public void setID(int iID) {
        m_iID = iID;
    }

    public int getThreshold() {
        return m_iThreshold;
    }

    public void setThreshold(int iThreshold) {
        // No range check is made: zero, negative or large values are stored exactly as given.
        m_iThreshold = iThreshold;
    }

    public byte[] getComment() {
        // Returns the stored array itself, not a copy, so changes the caller makes to its bytes
        // are seen by this object. It is null until setComment is called.
        return m_abyComment;
    }

    public void setComment(byte[] abyComment) {
        // Keeps the caller's array reference; passing null restores the unset state.
        m_abyComment = abyComment;
    }

    public boolean getPreScan() {
        return m_bPreScan;
    }

    public void setPreScan(boolean bPreScan) {
        m_bPreScan = bPreScan;
    }

    public boolean getStorage() {
        return m_bStorage;
    }

    public void setStorage(boolean bStorage) {
        m_bStorage = bStorage;
    }

    public boolean getSharpness() {
        return m_bSharpness;
    }

    public void setSharpness(boolean bSharpness) {
        m_bSharpness = bSharpness;
    }

    public int getXResolution() {
        return m_iXResolution;
    }

    public void setXResolution(int iXResolution) {
        // X and Y resolutions are independent, so setting one leaves the other at its current
        // value, 200 by default.
        m_iXResolution = iXResolution;
    }

    public int getYResolution() {
        return m_iYResolution;
    }

    public void setYResolution(int iYResolution) {
        m_iYResolution = iYResolution;
    }

    public Rectangle getReadArea() {
        // Returns the same Rectangle object held here, so moving or resizing it also changes this
        // setting.
        return m_objReadArea;
    }

    public void setReadArea(Rectangle objReadArea) {
        m_objReadArea = objReadArea;
    }

    public Rectangle[] getFilterAreas() {
        // Returns the stored array without copying. It is null until setFilterAreas is called.
        return m_aobjFilterAreas;
    }

    public void setFilterAreas(Rectangle[] aobjFilterAreas) {
        m_aobjFilterAreas = aobjFilterAreas;
    }
}
// end of class
