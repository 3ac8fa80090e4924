/*
 * Stand-in for com.sun.media.jai.codec.TIFFEncodeParam of the Java Advanced Imaging API (not
 * served): the TIFF compression and the extra tags the check image code sets.
 */
package com.sun.media.jai.codec;

/** TIFF settings: compression and extra fields of the image directory. */
public class TIFFEncodeParam implements ImageEncodeParam {

    /** No compression. */
    public static final int COMPRESSION_NONE = 1;
    /** CCITT T.6 (Group 4), for bilevel images. */
    public static final int COMPRESSION_GROUP4 = 4;

    private int m_iCompression = COMPRESSION_NONE;
    private TIFFField[] m_aExtraFields = null;

    public void setCompression(int compression) {
        // Any value is kept, yet only GROUP4 takes effect; JAI also offers PackBits and Deflate.
        m_iCompression = compression;
    }

    public int getCompression() {
        return m_iCompression;
    }

    public void setExtraFields(TIFFField[] fields) {
        m_aExtraFields = fields;
    }

    public TIFFField[] getExtraFields() {
        return m_aExtraFields;
    }
}
