/*
 * Maps an image format constant to a newly built codec object, with one method for encoders and
 * one for decoders. The same four codec classes serve both roles, for RAW, BMP, TIFF and JPEG.
 * ImageComponentFactory builds and caches one instance. ImageData calls it to encode and decode,
 * and ScanImageConverter calls it to decode loaded bytes and encode its output.
 */
package jp.co.calvanor.upos.core.v1_14_0001.check.image;

import jp.co.calvanor.upos.check.image.ImageConst;

/**
 * Creates the encoders and decoders for the supported image formats.
 */
public class ImageCodec extends CommonComponent
{
    /***************************************************************************
     * Constructor.
     * @param objFactory component factory
     **************************************************************************/
    public ImageCodec(ImageComponentFactory objFactory) {
        // The factory is handed on to CommonComponent; nothing in this class reads it.
        super(objFactory);
    }

    /***************************************************************************
     * Creates an encoder for the given format.
     * @param iFormat image format
     * @return encoder, or null for an unknown format
     **************************************************************************/
    public BaseImageEncoder createImageEncoder(int iFormat) {
        BaseImageEncoder objEncoder = null;
        // Each call makes a new codec object; nothing is cached. A format not listed here falls to
        // default and yields null, and callers such as ImageData use the result without a null
        // check.
        switch (iFormat) {
        case ImageConst.IMAGE_FORMAT_RAW:
            // RAW gives BinaryCodec, which ImageData asks for whenever it needs the pixels as
            // plain RAW bytes.
            objEncoder = new BinaryCodec();
            break;
        case ImageConst.IMAGE_FORMAT_BMP:
            objEncoder = new BmpCodec();
            break;
        case ImageConst.IMAGE_FORMAT_TIFF:
            objEncoder = new TiffCodec();
            break;
        case ImageConst.IMAGE_FORMAT_JPEG:
            objEncoder = new JpegCodec();
            break;
        default:
            break;
        }
        // Null for any other value, including negative or unlisted constants.
        return objEncoder;
    }

    /**
     * Creates a decoder for the given format.
     * @param iFormat image format
     * @return decoder, or null for an unknown format
     */
    public BaseImageDecoder createImageDecoder(int iFormat) {
        BaseImageDecoder objDecoder = null;
        // Must map the same formats as createImageEncoder: the same codec classes serve as both
        // encoder and decoder.
        switch (iFormat) {
        case ImageConst.IMAGE_FORMAT_RAW:
            // A fresh instance is made per call, so two images never share one decoder object.
            objDecoder = new BinaryCodec();
            break;
        case ImageConst.IMAGE_FORMAT_BMP:
            objDecoder = new BmpCodec();
            break;
        case ImageConst.IMAGE_FORMAT_TIFF:
            objDecoder = new TiffCodec();
            break;
        case ImageConst.IMAGE_FORMAT_JPEG:
            objDecoder = new JpegCodec();
            break;
        default:
            break;
        }
        return objDecoder;
    }
}
