/*
 * Stand-in for com.sun.media.jai.codec.ImageDecoder of the Java Advanced Imaging API (not
 * served): what ImageCodec.createImageDecoder hands out.
 */
package com.sun.media.jai.codec;

import java.awt.image.RenderedImage;
import java.io.IOException;

/** Decodes one encoded image. */
public interface ImageDecoder {

    /** @return the decoded image */
    RenderedImage decodeAsRenderedImage() throws IOException;
}
