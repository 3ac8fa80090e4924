package jp.co.calvanor.upos.core.v1_14_0001.check.image;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;
import java.awt.image.IndexColorModel;
import java.awt.image.Raster;
import java.awt.image.RenderedImage;
import jp.co.calvanor.upos.check.image.ImageDataStruct;

/**
 * <p>
 * Title: BinaryCodec
 * </p>
 * <p>
 * Description: Binarization image encoding/decoding processing class
 * </p>
 */
public class BinaryCodec extends CommonCodec {

	// 1. CONSTRUCTOR -----------------------------------------------------------
	/**
	 * Default constructor
	 */
	public BinaryCodec() {
		// No format name is set. BinaryCodec overrides both encodeImage and decodeImage, so a JAI
		// codec is never created for this format.
		m_iFormat = 0;

	}

	// 3. PROTECTED MEMBER METHODS ----------------------------------------------

	/**
	 * Encoding image data
	 * 
	 * @param objImage
	 *            {@link ImageData}
	 * @param objRendered
	 *            RenderedImage type image data
	 * @param objEncode
	 *            Object type parameter
	 * @return
	 *         Byte [] type image data
	 */
	@Override
	protected byte[] encodeImage(ImageData objImage, RenderedImage objRendered, Object objEncode) {
		// The packed pixel bytes of the raster are returned as they are, with no file format
		// around them. objEncode is ignored. An image whose buffer is not byte based makes this
		// cast throw.
		return ((DataBufferByte) objRendered.getData().getDataBuffer()).getData();

	}

	/**
	 * The image data is decoded
	 * 
	 * @param objImage
	 *            it is image data of the decoding object
	 * @return
	 *         RenderedImage type decoding data
	 */
	@Override
	protected RenderedImage decodeImage(ImageDataStruct objImage) {

		int iWidth = objImage.getWidth();
		int iHeight = objImage.getHeight();

		BufferedImage objBuffered = null;

		if (objImage.getColor() == 1) {
			byte[] abyColor = new byte[2];

			// Palette index 0 is white and index 1 is black, so a set bit decodes as a dark pixel.
			// ConvertImage sets exactly those bits for pixels below its threshold.
			abyColor[0] = (byte) 0xff;
			abyColor[1] = 0;

			IndexColorModel cm = new IndexColorModel(1, 2, abyColor, abyColor, abyColor);

			objBuffered = new BufferedImage(iWidth, iHeight, BufferedImage.TYPE_BYTE_BINARY, cm);
		}
		else {
			// The grayscale path stores one byte per pixel, so the source must hold width*height
			// bytes.
			objBuffered = new BufferedImage(iWidth, iHeight, BufferedImage.TYPE_BYTE_GRAY);
		}

		Raster objRaster = objBuffered.getRaster();
		DataBufferByte objBufferByte = (DataBufferByte) objRaster.getDataBuffer();

		// Copy the data from the original to the decoded data
		byte[] abySource = objImage.getData();
		// The source must not be longer than the buffer. In the binary layout each row takes
		// (width+7)/8 bytes, so a 10x2 image needs 4 bytes, and a longer array makes setElem
		// throw.
		for (int iCount = 0; iCount < abySource.length; iCount++) {
			objBufferByte.setElem(iCount, abySource[iCount]);
		}

		objBuffered.setData(objRaster);

		return objBuffered;
	}

}
