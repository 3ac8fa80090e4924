package jp.co.calvanor.upos.disp.image;

/**
 * Define the message constant ID for controlling image.
 * 
 */
public interface DisplayImageErrorStringConst
{
	/**
	 * The registration area of the device became full. <br>
	 * Value: {@value #ERROR_STR_IMG_BUFFER_FULL}
	 */
	public static final String ERROR_STR_IMG_BUFFER_FULL = "The registration area of the device became full.";
}
