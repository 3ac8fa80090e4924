/*
 * Builds TIFF encoding parameters for an image. Monochrome images (color 1) get Group 4
 * compression, and every image gets X and Y resolution tags plus a resolution unit tag.
 */
package jp.co.calvanor.upos.core.v1_14_0001.check.image;

import com.sun.media.jai.codec.TIFFEncodeParam;
import com.sun.media.jai.codec.TIFFField;

public class TiffCodec	extends CommonCodec {
	public TiffCodec() {
		m_strFormatString = "tiff";
		m_iFormat = 2;
	}
	
	protected Object createEncodeParam(ImageData objImage) {
		TIFFEncodeParam	objParam = new TIFFEncodeParam();

		if(objImage.getColor() == 1) {
			objParam.setCompression(TIFFEncodeParam.COMPRESSION_GROUP4);
		}

		/* set dpi */		
		TIFFField[] field = new TIFFField[3];
		// Each resolution is stored as a rational over 1, so 200 becomes 200/1.
		long[][] lParam = new long[1][2];
		lParam[0][0] = m_iXResolution;
		lParam[0][1] = 1;
		// 282: XResolution, 283: YResolution, 296: ResolutionUnit
		field[0] = new TIFFField(282, TIFFField.TIFF_RATIONAL, 1, lParam);
		lParam = new long[1][2];
		lParam[0][0] = m_iYResolution;
		lParam[0][1] = 1;
		field[1] = new TIFFField(283, TIFFField.TIFF_RATIONAL, 1, lParam);
		char[] cParam = new char[1];
		// Unit value 2 means inches in the TIFF standard.
		cParam[0] = 2;
		field[2] = new TIFFField(296, TIFFField.TIFF_SHORT, 1, cParam);
		objParam.setExtraFields(field);

		return(objParam);
	}
}
