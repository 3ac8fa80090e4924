/*
 * setImageConfig supplies the settings; executeConvert then returns the image converted for the
 * given color.
 */
package jp.co.calvanor.upos.check.image;

/**
 * Convert component: converts a scanned image to the color, resolution and format set by
 * setImageConfig. Implemented by ConvertImage.
 */
public interface BaseConvertImage{

	public void setImageConfig(ImageConfigStruct objConfig);

	public ImageData executeConvert(ImageData objImage, int iColor);
}
