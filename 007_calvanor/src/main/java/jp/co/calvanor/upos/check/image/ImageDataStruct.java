/*
 * Carries one image's bytes together with its format, color, size and resolution; ImageData,
 * ScanImageConverter and the codecs pass it between them. Null bytes mean no encoded form is held
 * yet. ImageData.getImageDataStruct encodes on demand when the bytes are null and a decoded image
 * exists, and getRawData sets the bytes to null briefly so that clone copies only the properties.
 * The defaults describe a monochrome RAW image whose size and resolution are all 0.
 */
package jp.co.calvanor.upos.check.image;

import jp.co.calvanor.uposcommon.util.CommonStruct;

/**
 * Image data and its properties.
 */
public class ImageDataStruct extends CommonStruct
{
    /** Image bytes */
    private byte[] m_abyData = null;
    /** Image height */
    private int m_iHeight = 0;
    /** Image width */
    private int m_iWidth = 0;
    /** Image format (RAW/BMP/TIFF/JPEG) */
    private int m_iFormat = ImageConst.IMAGE_FORMAT_RAW;
    /** Color (monochrome/grayscale) */
    private int m_iColor = ImageConst.IMAGE_COLOR_MONO;
    /** Horizontal resolution */
    private int m_iXResolution = 0;
    /** Vertical resolution */
    private int m_iYResolution = 0;

    /***************************************************************************
     * @param abyData          image bytes
     **************************************************************************/
    public void setData(byte[] abyData) {
        // The array is stored by reference, not copied. updateImageDataBytes stores the caller's
        // array here, so later writes to that array change this struct's content.
        m_abyData = abyData;
    }

    /***************************************************************************
     * @return        image bytes
     **************************************************************************/
    public byte[] getData() {
        // Returns the stored array itself, or null if none was set. ImageData treats null as "not
        // encoded yet".
        return m_abyData;
    }

    /***************************************************************************
     * @param iHeight         image height
     **************************************************************************/
    public void setHeight(int iHeight) {
        // Width and height are stored unchecked. ScanImageConverter fills them from the decoded
        // image or from the converted result.
        m_iHeight = iHeight;
    }

    /***************************************************************************
     * @return        image height
     **************************************************************************/
    public int getHeight() {
        return m_iHeight;
    }

    /***************************************************************************
     * @param iWidth          image width
     **************************************************************************/
    public void setWidth(int iWidth) {
        m_iWidth = iWidth;
    }

    /***************************************************************************
     * @return         image width
     **************************************************************************/
    public int getWidth() {
        return m_iWidth;
    }

    /***************************************************************************
     * @see ImageConst
     *                          IMAGE_FORMAT_RAW(0x0000)/IMAGE_FORMAT_BMP(0x0001)
     *                          /IMAGE_FORMAT_TIFF(0x0002)/IMAGE_FORMAT_JPEG(0x0003)
     * @param iFormat         image format
     **************************************************************************/
    public void setFormat(int iFormat) {
        // The format picks the codec. ImageCodec maps the values 0 to 3 to a codec and returns
        // null for any other value, so an unknown format leaves ImageData with no encoder or
        // decoder to use.
        m_iFormat = iFormat;
    }

   /***************************************************************************
     * @return        image format
     **************************************************************************/
    public int getFormat() {
        return m_iFormat;
    }

   /***************************************************************************
     * @see ImageConst
     *                          IMAGE_COLOR_MONO(0x0001)
     *                          /IMAGE_COLOR_GRAYSCALE(0x0002)
     * @param iColor          color (monochrome/grayscale)
     **************************************************************************/
    public void setColor(int iColor) {
        // updateImageDataBytes sets MONO when the decoded image has 1 bit per pixel and GRAYSCALE
        // for any other depth.
        m_iColor = iColor;
    }

   /***************************************************************************
     * @return         color
     **************************************************************************/
    public int getColor() {
        return m_iColor;
    }

   /***************************************************************************
     * @param iXResolution  horizontal resolution
     **************************************************************************/
    public void setXResolution(int iXResolution) {
        // 0 means unset. ScanImageConverter's resolution setters reject 0 and below before
        // storing, but this setter accepts any int.
        m_iXResolution= iXResolution;
    }

   /***************************************************************************
     * @return horizontal resolution
     **************************************************************************/
    public int getXResolution() {
        return m_iXResolution;
    }

   /***************************************************************************
     * @param iYResolution  vertical resolution
     **************************************************************************/
    public void setYResolution(int iYResolution) {
        m_iYResolution= iYResolution;
    }

   /***************************************************************************
     * @return vertical resolution
     **************************************************************************/
    public int getYResolution() {
        return m_iYResolution;
    }
}
