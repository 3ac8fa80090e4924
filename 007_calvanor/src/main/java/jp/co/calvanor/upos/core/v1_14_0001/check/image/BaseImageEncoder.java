/*
 * Declares encoding image data into an image data structure, either as is or with given horizontal
 * and vertical resolutions.
 */
package jp.co.calvanor.upos.core.v1_14_0001.check.image;

import jp.co.calvanor.upos.check.image.ImageDataStruct;

public interface BaseImageEncoder {

    ImageDataStruct encode(ImageData objImageData);
    
    ImageDataStruct encode(ImageData objImageData, int iXResolution, int iYResolution);

}
