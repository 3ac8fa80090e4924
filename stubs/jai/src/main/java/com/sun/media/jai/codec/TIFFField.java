/*
 * Stand-in for com.sun.media.jai.codec.TIFFField of the Java Advanced Imaging API (not served):
 * one tag of a TIFF image directory, as the check image code builds them (resolution tags).
 */
package com.sun.media.jai.codec;

/** A TIFF tag number, its TIFF field type, the value count and the values. */
public class TIFFField {

    /** TIFF field type SHORT (values as char[]). */
    public static final int TIFF_SHORT = 3;
    /** TIFF field type RATIONAL (values as long[n][2]). */
    public static final int TIFF_RATIONAL = 5;

    /**
     * JAI names more field types, such as TIFF_LONG; any type number is stored here.
     */
    private final int m_iTag;
    private final int m_iType;
    private final int m_iCount;
    private final Object m_objData;

    public TIFFField(int tag, int type, int count, Object data) {
        m_iTag = tag;
        m_iType = type;
        m_iCount = count;
        m_objData = data;
    }

    public int getTag() {
        return m_iTag;
    }

    public int getType() {
        return m_iType;
    }

    public int getCount() {
        return m_iCount;
    }

    public Object getData() {
        return m_objData;
    }
}
