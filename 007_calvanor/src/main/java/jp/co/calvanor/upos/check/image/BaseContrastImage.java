/*
 * Contract for components that take a contrast config and return an adjusted ImageData.
 */
package jp.co.calvanor.upos.check.image;

public interface BaseContrastImage{

	public void setContrastConfig(ContrastConfigStruct objConfig);
	public ImageData executeContrast(ImageData objImage, int iContrast);

}
