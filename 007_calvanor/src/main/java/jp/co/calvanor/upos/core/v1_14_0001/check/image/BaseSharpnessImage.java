/*
 * Declares setting a sharpness configuration and returning image data sharpened to a given level.
 */
package jp.co.calvanor.upos.core.v1_14_0001.check.image;

import jp.co.calvanor.upos.check.image.SharpnessConfigStruct;

public interface BaseSharpnessImage {

    void setSharpnessConfig(SharpnessConfigStruct objConfig);
    
    ImageData executeShapness(ImageData objImage, int iSharpness);
}
