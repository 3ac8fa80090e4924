/*
 * Holds the image settings that ScanImageConverter reads while converting. The trim and sharpness
 * flags switch those steps on, a contrast other than 50 runs the contrast step, and quality
 * becomes the compression quality of the result. The whole object is also handed to the convert
 * component through setImageConfig. Every setter stores its value as given, with no range check,
 * so any limits are applied by the code that reads the value.
 */
package jp.co.calvanor.upos.check.image;

import java.awt.Rectangle;

import jp.co.calvanor.uposcommon.util.CommonStruct;

/**
 * Image processing settings.
 * @see ImageConst
 */
public class ImageConfigStruct extends CommonStruct
{
    /** Rotation */
    private int                 m_iRotate = ImageConst.IMAGE_ROTATE_90;
    /** Trim flag */
    private boolean             m_bTrim = true;
    /** Sharpness flag */
    private boolean             m_bSharpness = false;
    /** Comment */
    private String              m_strComment = "";
    /** Threshold */
    private int                 m_iThreshold = 128;
    /** Compression quality */
    private int                 m_iQuality = 75;
    /** Default trim area */
    private Rectangle           m_objDefaultRect = null;
    /** Contrast */
    private int                 m_iContrast  = 50;

    /***************************************************************************
     * @param iRotate        rotation
     **************************************************************************/
    public void setRotate(int iRotate) {
        // The default is IMAGE_ROTATE_90 rather than IMAGE_ROTATE_NONE. Any int is accepted,
        // including values outside the four rotation constants.
        m_iRotate = iRotate;
    }

    /***************************************************************************
     * @return        rotation
     **************************************************************************/
    public int getRotate() {
        return m_iRotate;
    }

    /***************************************************************************
     * @param bTrim        trim flag
     **************************************************************************/
    public void setTrim(boolean bTrim) {
        // Defaults to true, so convertImage runs the trim step unless this is set false. If no
        // trim settings were given, the step uses the converter's default TrimConfigStruct.
        m_bTrim = bTrim;
    }

    /***************************************************************************
     * @return        trim flag
     **************************************************************************/
    public boolean getTrim() {
        return m_bTrim;
    }

    /***************************************************************************
     * @param bSharpness   sharpness flag
     **************************************************************************/
    public void setSharpness(boolean bSharpness) {
        // Defaults to false, so convertImage runs the sharpness step only after this is set true.
        m_bSharpness = bSharpness;
    }

    /***************************************************************************
     * @return        sharpness flag
     **************************************************************************/
    public boolean getSharpness() {
        return m_bSharpness;
    }

    /***************************************************************************
     * @param strComment   comment
     **************************************************************************/
    public void setComment(String strComment) {
        m_strComment = strComment;
    }

    /***************************************************************************
     * @return        comment
     **************************************************************************/
    public String getComment() {
        return m_strComment;
    }

    /***************************************************************************
     * @param iThreshold   threshold
     **************************************************************************/
    public void setThreshold(int iThreshold) {
        // Defaults to 128. The value is stored unchecked; negative values and values above 255 are
        // kept as given.
        m_iThreshold = iThreshold;
    }

    /***************************************************************************
     * @return        threshold
     **************************************************************************/
    public int getThreshold() {
        return m_iThreshold;
    }

    /***************************************************************************
     * @param iQuality     compression quality
     **************************************************************************/
    public void setQuality(int iQuality) {
        // Defaults to 75. convertImage passes it to ImageData.setCompressQuality, which clamps it
        // to 1 to 100, so 0 becomes 1 and 120 becomes 100. JpegCodec then divides it by 100, so 75
        // gives a JPEG quality of 0.75.
        m_iQuality = iQuality;
    }

    /***************************************************************************
     * @return        compression quality
     **************************************************************************/
    public int getQuality() {
        return m_iQuality;
    }

    /***************************************************************************
     * @param objRect default trim area
     **************************************************************************/
    public void setDefaultRect(Rectangle objRect) {
        // The Rectangle is kept by reference, not cloned, so later changes the caller makes to it
        // also change the stored area. The default is null.
        m_objDefaultRect = objRect;
    }

    /***************************************************************************
     * @return        default trim area
     **************************************************************************/
    public Rectangle getDefaultRect() {
        // Returns the stored Rectangle itself, so changing it here also changes this config.
        return m_objDefaultRect;
    }

    /***************************************************************************
     * @param iContrast contrast
     **************************************************************************/
    public void setContrast(int iContrast) {
        // 50 is the neutral value. convertImage skips the contrast step when the value is exactly
        // 50 and passes any other value, for example 60, to executeContrast.
        m_iContrast = iContrast;
    }

    /***************************************************************************
     * @return contrast
     **************************************************************************/
    public int getContrast() {
        return m_iContrast;
    }
}
