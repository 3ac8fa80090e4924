/*
 * Declares setting a contrast configuration and applying a contrast level to image data.
 */
package jp.co.calvanor.upos.core.v1_14_0001.check.image;

public interface BaseContrastImage {

    void setContrastConfig(ContrastConfigStruct objConfig);

    ImageData executeContrast(ImageData objData, int iContrast);

}
