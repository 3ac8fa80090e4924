/*
 * Wraps one image that can exist as encoded bytes in an ImageDataStruct, as a decoded
 * RenderedImage, or both, and produces the missing form when asked. getImage decodes the struct's
 * bytes through the shared ImageCodec and keeps the result. getImageDataStruct encodes a decoded
 * image back into the struct's format by way of getRawData. getRawData returns a RAW-format copy
 * of the properties, either from bytes already held as RAW or by running the RAW encoder on this
 * object. Width, height, resolutions, format and color are always read from the struct, never from
 * the decoded image. ScanImageConverter sets the area just before handing this object to an
 * encoder.
 */
package jp.co.calvanor.upos.core.v1_14_0001.check.image;

import java.awt.Rectangle;
import java.awt.image.RenderedImage;
import jp.co.calvanor.upos.check.image.ImageConst;
import jp.co.calvanor.upos.check.image.ImageDataStruct;

/**
 * Holds an image together with its codec and properties.
 */
public class ImageData
{
    /** Codec */
    protected ImageCodec m_objCodec = null;
    /** Image data and properties */
    protected ImageDataStruct m_objImageData = null;
    /** Decoded image, created on demand */
    protected RenderedImage m_objRendered = null;
    /** Image area */
    protected Rectangle m_objImageArea = null;
    /** Raw image bytes */
    protected byte[] m_abyRawData = null;
    /** Compression quality */
    protected int m_iCompressQuality = 75;

    /***************************************************************************
     * Constructor.
     * @param objCodec codec
     * @param objImageData image data
     **************************************************************************/
    public ImageData(ImageCodec objCodec, ImageDataStruct objImageData) {
        // No decoded image is supplied; getImage decodes the bytes on first use.
        this(objCodec, objImageData, null);
    }

    /***************************************************************************
     * Constructor.
     * @param objCodec          codec
     * @param objImageData      image data
     * @param objImage          decoded image
     **************************************************************************/
    public ImageData(ImageCodec objCodec, ImageDataStruct objImageData, RenderedImage objImage) {
        // Keeps objImageData itself, not a copy; getImageDataStruct and getRawData later write
        // into it.
        m_objCodec = objCodec;
        m_objImageData = objImageData;
        // Either argument may leave one form missing: a null image is decoded later, and a struct
        // without bytes is filled by getImageDataStruct.
        m_objRendered = objImage;
    }

    /***************************************************************************
     * Returns the image data, encoding it first when only the decoded image
     * is present.
     * @return image data
     **************************************************************************/
    public ImageDataStruct getImageDataStruct() {
        // Encodes only when the struct holds no bytes but a decoded image exists. The image is
        // first turned into RAW data, then encoded into the struct's own format, and the bytes are
        // written back so later calls return them without encoding again.
        if ((m_objImageData.getData() == null)
                && (m_objRendered != null)) {
            // With the struct empty, getRawData can only use RAW bytes cached by an earlier call;
            // otherwise it runs the RAW encoder on this object.
            ImageData objTemp = new ImageData(m_objCodec,getRawData());
            // The target is the struct's own format, not RAW; for example, a BMP struct gets a
            // BmpCodec.
            BaseImageEncoder objEncoder
            = m_objCodec.createImageEncoder(m_objImageData.getFormat());
            ImageDataStruct objImageData = objEncoder.encode(objTemp);
            // Only the bytes are copied back; the rest of the encoder's result is dropped, so the
            // held properties stay as they were.
            m_objImageData.setData(objImageData.getData());
        }
        return m_objImageData;
    }

    /***************************************************************************
     * @return codec
     **************************************************************************/
    public ImageCodec getImageCodec() {
        // ScanImageConverter reads the codec through this getter when it encodes its output.
        return m_objCodec;
    }

    /***************************************************************************
     * Returns the image as RAW data.
     * @return RAW image data
     **************************************************************************/
    public ImageDataStruct getRawData() {
        // A RAW-format struct gives its bytes directly and they are kept in m_abyRawData; for
        // other formats nothing is cached here and each call encodes again.
        if ((m_abyRawData == null)
                && (m_objImageData.getFormat() == ImageConst.IMAGE_FORMAT_RAW)) {
            // The cache fills only on this path, so a RAW struct whose data is still null leaves
            // it empty and the else branch runs.
            m_abyRawData = m_objImageData.getData();
        }
        ImageDataStruct objRet = null;
        // Non-null only when RAW bytes were found, either now or in an earlier call.
        if (m_abyRawData != null) {
            // clone the properties without copying the current bytes
            byte[] abyTemp = m_objImageData.getData();
            // Clearing the data before clone keeps the clone from holding the encoded array; the
            // line after the clone puts it back so this object ends unchanged.
            m_objImageData.setData(null);
            objRet = (ImageDataStruct) m_objImageData.clone();
            m_objImageData.setData(abyTemp);

            // The returned struct shares the cached RAW array rather than a copy.
            objRet.setData(m_abyRawData);
            // Set explicitly so the result is RAW whatever format the clone copied.
            objRet.setFormat(ImageConst.IMAGE_FORMAT_RAW);
        } else {
            // In this class the cache is filled only from RAW bytes, so a BMP, TIFF or JPEG struct
            // always takes this branch.
            objRet = m_objCodec.createImageEncoder(ImageConst.IMAGE_FORMAT_RAW).encode(this);
        }
        return objRet;
    }

    /***************************************************************************
     * @return image format
     **************************************************************************/
    public int getFormat() {
        // The held struct's format, which stays unchanged even after getRawData hands out a RAW
        // copy.
        return m_objImageData.getFormat();
    }

    /***************************************************************************
     * @return color
     **************************************************************************/
    public int getColor() {
        return m_objImageData.getColor();
    }

    /***************************************************************************
     * @return horizontal resolution
     **************************************************************************/
    public int getXResolution() {
        return m_objImageData.getXResolution();
    }

    /***************************************************************************
     * @return vertical resolution
     **************************************************************************/
    public int getYResolution() {
        return m_objImageData.getYResolution();
    }

    /***************************************************************************
     * @return image width
     **************************************************************************/
    public int getWidth() {
        // Width and height are whatever the struct was given; they are not compared with the
        // decoded image.
        return m_objImageData.getWidth();
    }

    /***************************************************************************
     * @return image height
     **************************************************************************/
    public int getHeight() {
        return m_objImageData.getHeight();
    }

    /**
     * Returns the decoded image, decoding it on first use.
     * @return decoded image
     */
    public RenderedImage getImage() {
        // Decoded once and kept. A format with no decoder makes createImageDecoder return null, so
        // this throws NullPointerException.
        if (m_objRendered == null) {
            m_objRendered = m_objCodec.createImageDecoder(m_objImageData.getFormat()).decode(
                    m_objImageData);
        }
        // Once set, the decoded image is kept even if the struct's bytes change later, so the two
        // forms can differ.
        return m_objRendered;
    }

    /**
     * @return image area
     */
    public Rectangle getImageArea() {
        // The held copy itself is returned, so changing it moves the area.
        return m_objImageArea;
    }

    /**
     * @param objArea image area
     */
    public void setImageArea(Rectangle objArea) {
        // A copy is kept so later changes to the caller's Rectangle do not move the area; null
        // clears it.
        if (objArea == null) {
            m_objImageArea = null;
        }else {
            m_objImageArea = (Rectangle)objArea.clone();
        }
    }

    /***************************************************************************
     * @return compression quality (1-100)
     **************************************************************************/
    public int getCompressQuality() {
        // 75 until set; ScanImageConverter sets it from the image config after every conversion.
        return m_iCompressQuality;
    }

    /***************************************************************************
     * Sets the compression quality, clamped to 1-100.
     * @param iQuality compression quality
     **************************************************************************/
    public void setCompressQuality(int iQuality) {
        int iValue = iQuality;
        // Out-of-range values are clamped, not rejected: 0 or -5 becomes 1, 150 becomes 100.
        if (iValue <= 0) {
            iValue = 1;
        }
        if (100 < iValue) {
            iValue = 100;
        }
        m_iCompressQuality = iValue;
    }
}
