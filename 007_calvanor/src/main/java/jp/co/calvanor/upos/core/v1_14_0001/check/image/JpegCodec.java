package jp.co.calvanor.upos.core.v1_14_0001.check.image;

import com.sun.media.jai.codec.JPEGEncodeParam;

/**
 * <p>
 * Title: JpegCodec
 * </p>
 * <p>
 * Description: JPEG image encoding/decoding processing class
 * </p>
 */
public class JpegCodec extends CommonCodec {
	
	// 1. CONSTRUCTOR -----------------------------------------------------------

	/**
	 * Default constructor
	 */
	public JpegCodec() {
		m_strFormatString = "jpeg";
		// "jpeg" is the name used to look up the JAI encoder and decoder. Format 3 is what
		// encode() writes into the result struct.
		m_iFormat = 3;
	}

	// 3. PROTECTED MEMBER METHODS ----------------------------------------------

	/**
	 * The standard parameter of JPEG (compression rate) is newly generated
	 * 
	 * @param objImage it is the image data
	 * @return the JPEG standard parameter (Object)
	 */
	@Override
	protected Object createEncodeParam(ImageData objImage) {

		// The standard parameter of JPEG (compression rate) is newly generated
		JPEGEncodeParam objParam = new JPEGEncodeParam();

		// The encode-decode parameter setup
		// The compress quality is given in percent and converted to the 0.0-1.0 range
		float fQuality = objImage.getCompressQuality() / (float) 100;
		// The quality is given in percent, so 75 becomes 0.75.
		objParam.setQuality(fQuality);

		return objParam;
	}
}
