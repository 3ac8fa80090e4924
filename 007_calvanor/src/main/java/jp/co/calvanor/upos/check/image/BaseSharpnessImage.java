/*
 * Contract for components that take a sharpness config and return a processed ImageData.
 */
package jp.co.calvanor.upos.check.image;

public interface BaseSharpnessImage{
	public void setSharpnessConfig(SharpnessConfigStruct objConfig);
	public ImageData executeShapness(ImageData objImage, int iSharpness);
}
