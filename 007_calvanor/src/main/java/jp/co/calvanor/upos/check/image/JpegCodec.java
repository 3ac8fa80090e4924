/*
 * Sets up JPEG as a CommonCodec subclass. The constructor fixes the format name and constant, and
 * createEncodeParam builds a JPEGEncodeParam that carries the image's compression quality.
 */
package jp.co.calvanor.upos.check.image;

import com.sun.media.jai.codec.JPEGEncodeParam;

/**
 * JPEG codec.
 */
public class JpegCodec extends CommonCodec
{
    /***************************************************************************
     * Constructor.
     **************************************************************************/
    public JpegCodec() {
        super();
        m_strFormatString = "jpeg";
        m_iFormat = ImageConst.IMAGE_FORMAT_JPEG;
    }

    /*-----------------------------------------------------------------------*/
    @Override
    protected Object createEncodeParam(ImageData objImage) {
        JPEGEncodeParam objParam = new JPEGEncodeParam();
        // Float division maps the quality range 1 to 100 onto 0.01 to 1.0; for example, 75 gives
        // 0.75F.
        float fQuality = objImage.getCompressQuality() / 100F;
        objParam.setQuality(fQuality);
        return objParam;
    }
}
