/*
 * Stand-in for com.sun.media.jai.codec.JPEGEncodeParam of the Java Advanced Imaging API (not
 * served): the JPEG quality the check image code sets.
 */
package com.sun.media.jai.codec;

/** JPEG settings: the quality, 0.0 to 1.0. */
public class JPEGEncodeParam implements ImageEncodeParam {

    private float m_fQuality = 0.75f;

    public void setQuality(float quality) {
        if (quality < 0f || quality > 1f) {
            throw new IllegalArgumentException("The quality must be between 0.0 and 1.0.");
        }
        m_fQuality = quality;
    }

    public float getQuality() {
        return m_fQuality;
    }
}
