/*
 * Supplies the TIFF-specific parts of the shared codec. The constructor sets the format name and
 * code. createEncodeParam builds encoder parameters that pick Group 4 compression for 1-bit images
 * and add resolution tags from the inherited resolution fields.
 */
package jp.co.calvanor.upos.check.image;

import com.sun.media.jai.codec.TIFFEncodeParam;
import com.sun.media.jai.codec.TIFFField;

/**
 * 伝票画像の画像フォーマット(TIFF)圧縮／解凍クラス<BR>
 * このクラスは画像フォーマット(TIFF)フォーマットの画像を圧縮する<BR>
 * 共通クラスである<BR>
 *<BR>
 */
public class TiffCodec extends CommonCodec {
	/**
	 * コンストラクタ<BR>
	  *
	 */
	public TiffCodec() {
		super();

		m_strFormatString = "tiff";
		m_iFormat = 2;
	}

	/**
	 * 圧縮に必要な設定値を返す<BR>
	 * @param objImage 圧縮対象画像
	 * @see jp.co.calvanor.upos.check.image.CommonCodec#createEncodeParam(ImageData)
	 */
	@Override
	protected Object createEncodeParam(ImageData objImage) {
		//画像の圧縮パラメータ
		TIFFEncodeParam objParam = new TIFFEncodeParam();
		//白黒データは2値圧縮
		if(objImage.getColor() == 1) {
			// Only color code 1 gets CCITT Group 4; other images keep the encoder's default
			// compression.
			objParam.setCompression(TIFFEncodeParam.COMPRESSION_GROUP4);
		}
		TIFFField[] field = new TIFFField[3];

		//解像度X
		long[][] lParam = new long[1][2];
		int iDummy = m_iXResolution;
		lParam[0][0] = iDummy;
		lParam[0][1] = 1;
		// Tag 0x011a is TIFF XResolution, a rational stored as numerator and denominator, here the
		// resolution over 1.
		field[0] = new TIFFField(0x011a, TIFFField.TIFF_RATIONAL, 1, lParam);
		//解像度Y
		lParam = new long[1][2];
		iDummy = m_iYResolution;
		lParam[0][0] = iDummy;
		lParam[0][1] = 1;
		field[1] = new TIFFField(0x011b, TIFFField.TIFF_RATIONAL, 1, lParam);
		//解像度の単位
		char[] cParam = new char[1];
		cParam[0] = 2;	//インチ
		// Tag 0x0128 is ResolutionUnit; value 2 means inches, so both resolutions are read as dots
		// per inch.
		field[2] = new TIFFField(0x0128, TIFFField.TIFF_SHORT, 1, cParam);

		objParam.setExtraFields(field);

		return objParam;
	}

}
