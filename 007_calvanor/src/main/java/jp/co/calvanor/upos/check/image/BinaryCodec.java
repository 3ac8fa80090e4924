/*
 * Codec with format 0 that keeps raw pixel bytes instead of a file format. Encoding returns the
 * byte buffer of the rendered image's raster unchanged. Decoding builds a BufferedImage of the
 * recorded width and height and copies the stored bytes into its buffer one element at a time.
 */
package jp.co.calvanor.upos.check.image;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;
import java.awt.image.IndexColorModel;
import java.awt.image.Raster;
import java.awt.image.RenderedImage;

public class BinaryCodec extends CommonCodec{
	public BinaryCodec(){
		super();
		m_iFormat = 0;
	}

	/**
	 * Needs a byte-backed raster because of the DataBufferByte cast; the encode parameter is
	 * ignored.
	 */
	protected byte[] encodeImage(ImageData objImage, RenderedImage objRendered, Object objEncode){
		return ((DataBufferByte) objRendered.getData().getDataBuffer()).getData();
	}

	protected RenderedImage decodeImage(ImageDataStruct objImage){
		// 画像生成
		int iWidth = objImage.getWidth();
		int iHeight = objImage.getHeight();

		BufferedImage objBuffered = null;

		// Color 1 builds a one-bit image whose palette maps index 0 to 0xff and index 1 to 0x00,
		// so set bits show as black; any other value gives an 8-bit gray image.
		if (objImage.getColor() == 1) {
			byte abyColor[]={(byte)0xff, (byte)0x00};

			IndexColorModel cm = new IndexColorModel(1, 2, abyColor, abyColor, abyColor);

			objBuffered = new BufferedImage(iWidth, iHeight, BufferedImage.TYPE_BYTE_BINARY, cm);

		} else {
			objBuffered = new BufferedImage(iWidth, iHeight, BufferedImage.TYPE_BYTE_GRAY);
		}

		Raster objRaster = objBuffered.getRaster();

		DataBufferByte objBufferByte = (DataBufferByte)objRaster.getDataBuffer();
		byte[] abySource = objImage.getData();

		for(int iCount = 0; iCount < abySource.length; iCount++) {
			objBufferByte.setElem(iCount, abySource[iCount]);
		}

		objBuffered.setData(objRaster);
		return objBuffered;
	}
}
