/*
 * Unlike conversion, executeTrim returns nothing, so any trimming lands in the ImageData passed to
 * it.
 */
package jp.co.calvanor.upos.check.image;

/**
 * Trim component: cuts the check out of the scanned image, as set by setTrimConfig.
 * Implemented by SimpleTrimImage and IntersectionTrimImage.
 */
public interface BaseTrimImage{

	public void setTrimConfig(TrimConfigStruct objConfig);

	public void executeTrim(ImageData objImage);
}
