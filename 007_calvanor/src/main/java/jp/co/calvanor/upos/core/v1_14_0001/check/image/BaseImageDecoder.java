package jp.co.calvanor.upos.core.v1_14_0001.check.image;

import java.awt.image.RenderedImage;

/**
 * Turns an encoded ImageDataStruct back into an AWT RenderedImage.
 */
public interface BaseImageDecoder {

    RenderedImage decode(ImageDataStruct objData);

}
