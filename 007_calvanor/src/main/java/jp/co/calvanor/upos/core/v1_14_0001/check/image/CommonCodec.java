package jp.co.calvanor.upos.core.v1_14_0001.check.image;

import com.sun.media.jai.codec.ImageDecoder;
import com.sun.media.jai.codec.ImageEncodeParam;
import com.sun.media.jai.codec.ImageEncoder;

import java.awt.Rectangle;
import java.awt.image.RenderedImage;
import java.awt.image.renderable.ParameterBlock;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import javax.media.jai.Interpolation;
import javax.media.jai.JAI;
import jp.co.calvanor.upos.check.image.ImageDataStruct;

/**
 * <p>
 * Title: CommonCodec
 * </p>
 * <p>
 * Description: Common base class for image encoding / decoding
 * </p>
 * NOTE: This class and its subclasses depend on the external JAI library.
 */
public abstract class CommonCodec implements BaseImageEncoder, BaseImageDecoder {

	// 2. PROTECTED VARIABLES ---------------------------------------------------

	/** it is encoding/decoding format value */
	protected String m_strFormatString = "";

	/** A format constant value defined in the ImageDataStruct */
	protected int m_iFormat = 0;

	/** defines the image x horizontal resolution value */
	protected int m_iXResolution = 200;

	/** defines the image y vertical resolution value */
	protected int m_iYResolution = 200;

	/** defines the image data vertical length value */
	protected int m_iImageHeight = 0;

	/** defines the image data horizontal length value */
	protected int m_iImageWidth = 0;

	// 3. PUBLIC MEMBER METHODS -------------------------------------------------
	/**
	 * Encodes the whole image at its own resolution
	 * 
	 * @param objImage
	 *            ImageData type image data
	 * @return
	 *         ImageDataStruct type image data
	 */
	@Override
	public synchronized ImageDataStruct encode(ImageData objImage) {
		int iXResolution = objImage.getXResolution();
		int iYResolution = objImage.getYResolution();
		Rectangle objArea = objImage.getImageArea();

		// The area is cleared so that encodeHelper encodes the whole image without cropping. It is
		// put back afterwards so the caller keeps its selection.
		objImage.setImageArea(null);

		// Encode the whole image
		ImageDataStruct objRet = encode(objImage, iXResolution, iYResolution);
		objImage.setImageArea(objArea);
		return objRet;
	}

	/**
	 * Execute "encode" in specified image resolution
	 * 
	 * @param objImage
	 *            ImageData type image data
	 * @param iXResolution
	 *            lateral resolution to be newly transformed
	 * @param iYResolution
	 *            longitudinal resolution to be newly transformed
	 * @return
	 *         ImageDataStruct type image data
	 */
	@Override
	public synchronized ImageDataStruct encode(ImageData objImage, int iXResolution, int iYResolution) {

		// These fields start as the source values and are overwritten by encodeHelper when it
		// crops or scales. The struct built below therefore reports the final size and resolution.
		// The method is synchronized because these fields are shared between encodeHelper and the
		// result.
		m_iXResolution = objImage.getXResolution();
		m_iYResolution = objImage.getYResolution();
		m_iImageHeight = objImage.getHeight();
		m_iImageWidth = objImage.getWidth();

		// Crop, scale and encode the image
		byte[] abyEncode = encodeHelper(objImage, iXResolution, iYResolution);

		ImageDataStruct objRet = new ImageDataStruct();
		objRet.setData(abyEncode);
		objRet.setColor(objImage.getColor());
		objRet.setFormat(m_iFormat);
		objRet.setHeight(m_iImageHeight);
		objRet.setWidth(m_iImageWidth);
		objRet.setXResolution(m_iXResolution);
		objRet.setYResolution(m_iYResolution);
		return objRet;
	}

	/**
	 * Decodes the image data
	 * 
	 * @param objImage
	 *            the image data of the decoding object
	 * @return
	 *         the decoding data (RenderedImage)
	 */
	@Override
	public synchronized RenderedImage decode(ImageDataStruct objImage) {
		return decodeImage(objImage);
	}

	// 4. PROTECTED MEMBER METHODS ----------------------------------------------

	/**
	 * The image data is decoded
	 * 
	 * @param objImage
	 *            it is image data of the decoding object
	 * @return
	 *         RenderedImage type decoding data
	 */
	protected RenderedImage decodeImage(ImageDataStruct objImage) {

		byte[] abyData = objImage.getData();

		// Input stream over the encoded byte array
		InputStream objInput = new ByteArrayInputStream(abyData);

		// Decoder generation
		ImageDecoder objDecoder = com.sun.media.jai.codec.ImageCodec.createImageDecoder(m_strFormatString, objInput, null);
		RenderedImage objRendered = null;

		// A decoding failure is swallowed, and null is returned instead of an image.
		try {
			// Image decoding execution
			objRendered = objDecoder.decodeAsRenderedImage();
		} catch (Exception e) {
		}

		return objRendered;
	}

	/**
	 * It has performed the coding processing of the image data
	 * 
	 * @param objImage
	 *            ImageData type image data
	 * @param iXResolution
	 *            lateral resolution to be newly transformed
	 * @param iYResolution
	 *            longitudinal resolution to be newly transformed
	 * @return
	 *         byte [] type encoding data
	 */
	protected byte[] encodeHelper(ImageData objImage, int iXResolution, int iYResolution) {

		// Acquire the image source
		RenderedImage objRendered = objImage.getImage();
		Rectangle objRect = objImage.getImageArea();

		// In case of clipping, clipping processing is performed
		if (objRect != null) {
			ParameterBlock pb = new ParameterBlock();

			pb.addSource(objRendered);
			// Crop coordinates are absolute, so the image's min X/Y is added to the area's origin.
			// An area at (0,0) on an image with minX 10 crops from x=10.
			pb.add((float) (objRect.getX() + objRendered.getMinX()));
			pb.add((float) (objRect.getY() + objRendered.getMinY()));
			pb.add((float) objRect.getWidth());
			pb.add((float) objRect.getHeight());
			objRendered = JAI.create("crop", pb, null);

			// Width and height are updated after the crop, before any scaling, so the scaling step
			// starts from the cropped size.
			m_iImageHeight = objRendered.getHeight();
			m_iImageWidth = objRendered.getWidth();
		}

		// Has the resolution been changed?
		if ((m_iXResolution != iXResolution) || (m_iYResolution != iYResolution)) {
			try {
				// In case of encoding with new resolution, once perform the resolution conversion

				// Generating a transformation parameter
				float fXScale = (float) iXResolution / m_iXResolution;
				float fYScale = (float) iYResolution / m_iYResolution;

				ParameterBlock pb = new ParameterBlock();
				pb.addSource(objRendered);
				pb.add(fXScale);
				pb.add(fYScale);
				pb.add(0.0f);
				pb.add(0.0f);
				// Nearest neighbour copies existing pixel values and creates no intermediate
				// grays, so binary images stay two-valued after scaling.
				pb.add(Interpolation.getInstance(Interpolation.INTERP_NEAREST));
				objRendered = JAI.create("scale", pb, null);

				// The resolution and size fields change only after JAI.create has returned. If
				// scaling throws, the struct still describes the unscaled image that gets encoded.
				m_iXResolution = iXResolution;
				m_iYResolution = iYResolution;

				m_iImageHeight = objRendered.getHeight();
				m_iImageWidth = objRendered.getWidth();
			}
			catch (Throwable e) {
				// If the conversion fails, the original image is encoded as it is
			}
		}

		// The image is encoding
		return encodeImage(objImage, objRendered, createEncodeParam(objImage));
	}

	/**
	 * Encoding image data
	 * 
	 * @param objImage
	 *            ImageData type image data
	 * @param objRendered
	 *            RenderedImage type image data
	 * @param objEncode
	 *            Object type parameter
	 * @return
	 *         Byte [] type image data
	 */
	protected byte[] encodeImage(ImageData objImage, RenderedImage objRendered, Object objEncode) {

		// Object parameter-ImageEncodeParam type conversion
		ImageEncodeParam objParam = null;

		// Any other object, including the null from the default createEncodeParam, leaves objParam
		// null, and the encoder is created without parameters.
		if (objEncode instanceof ImageEncodeParam) {
			objParam = (ImageEncodeParam) objEncode;
		}

		// Generating the output byte stream
		ByteArrayOutputStream bao = new ByteArrayOutputStream();

		// Generating an encoder
		ImageEncoder enc = com.sun.media.jai.codec.ImageCodec.createImageEncoder(m_strFormatString, bao, objParam);

		// An encoding error gives an empty array, never a partial image; the callers report it as
		// no image data.
		try {
			// Creating an image data
			enc.encode(objRendered.getData(), objRendered.getColorModel());
		} catch (Exception e) {
			return new byte[0];
		}

		// It returns the encoded data
		return bao.toByteArray();
	}

	/**
	 * Generating a standard object parameter.
	 * 
	 * @param objImage
	 *            ImageData type image data
	 * @return
	 *         Object type parameter
	 */
	protected Object createEncodeParam(ImageData objImage) {
		// By default there are no encoder parameters. JpegCodec overrides this to supply the
		// quality.
		return null;
	}
}
