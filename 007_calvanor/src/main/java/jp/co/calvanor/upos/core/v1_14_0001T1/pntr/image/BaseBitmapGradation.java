/*
 * Declares getting and setting a gradation type held as a long.
 */
package jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image;

public interface BaseBitmapGradation
{
	public void setGradationType(long lGradationType);
	public long getGradationType();
}
