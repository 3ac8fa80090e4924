/*
 * Stand-in for com.sun.media.jai.codec.ImageEncoder of the Java Advanced Imaging API (not
 * served): what ImageCodec.createImageEncoder hands out.
 */
package com.sun.media.jai.codec;

import java.awt.image.ColorModel;
import java.awt.image.Raster;
import java.io.IOException;

/** Encodes one image to the stream the encoder was made for. */
public interface ImageEncoder {

    /**
     * @param ras pixels
     * @param cm their colour model
     */
    void encode(Raster ras, ColorModel cm) throws IOException;
}
