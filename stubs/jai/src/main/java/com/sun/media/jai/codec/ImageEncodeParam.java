/*
 * Stand-in for com.sun.media.jai.codec.ImageEncodeParam of the Java Advanced Imaging API (not
 * served): the kind of the encoder settings (JPEGEncodeParam, TIFFEncodeParam).
 */
package com.sun.media.jai.codec;

/** Settings of an encoder. */
public interface ImageEncodeParam {
}
