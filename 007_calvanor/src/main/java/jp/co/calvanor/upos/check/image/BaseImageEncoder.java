/*
 * Contract for encoding an ImageData into an ImageDataStruct, optionally at a given resolution.
 */
package jp.co.calvanor.upos.check.image;

public interface BaseImageEncoder{
	public ImageDataStruct encode(ImageData objImage);
	public ImageDataStruct encode(ImageData objImage, int iXResolution, int iYResolution);
}
