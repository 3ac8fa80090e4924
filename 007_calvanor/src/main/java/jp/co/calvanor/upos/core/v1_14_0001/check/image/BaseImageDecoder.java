/*
 * Declares turning an encoded image data structure into an AWT rendered image.
 */
package jp.co.calvanor.upos.core.v1_14_0001.check.image;

import java.awt.image.RenderedImage;
import jp.co.calvanor.upos.check.image.ImageDataStruct;

public interface BaseImageDecoder {

    RenderedImage decode(ImageDataStruct objData);

}
