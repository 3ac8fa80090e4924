package jp.co.calvanor.upos.core.v1_14_0001.check.image;

import java.awt.Rectangle;
import java.awt.image.DataBufferByte;
import java.awt.image.Raster;
import java.awt.image.RenderedImage;
import java.awt.image.renderable.ParameterBlock;

import javax.media.jai.JAI;
import javax.media.jai.operator.TransposeDescriptor;
import javax.media.jai.operator.TransposeType;
import jp.co.calvanor.upos.check.image.ImageConfigStruct;
import jp.co.calvanor.upos.check.image.ImageDataStruct;

/**
 * <p>
 * Title: ConvertImage
 * </p>
 * <p>
 * Description: Conversion to suit the particular output of the image processing class.
 * </p>
 */
public class ConvertImage extends CommonComponent implements BaseConvertImage {

	// 2. PROTECTED VARIABLES ---------------------------------------------------
	/** Configuration information */
	protected ImageConfigStruct m_objConfig = null;

	// 1. CONSTRUCTOR -----------------------------------------------------------
	/**
	 * constructor
	 * 
	 * @param objFactory the system interface maker
	 */
	public ConvertImage(ImageComponentFactory objFactory) {
		super(objFactory);
		m_objConfig = new ImageConfigStruct();
	}

	// 3. PUBLIC MEMBER METHODS -------------------------------------------------
	/**
	 * Becomes setting the conversion of the image
	 * 
	 * @param objConfig the configuration value (ImageConfigStruct)
	 */
	@Override
	public void setImageConfig(ImageConfigStruct objConfig) {
		// A null configuration resets every setting to the defaults.
		if (objConfig != null) {
			m_objConfig = (ImageConfigStruct) objConfig.clone();
		}
		else {
			m_objConfig = new ImageConfigStruct();
		}
	}

	/**
	 * Performs to convert the image.
	 * 
	 * @param objImage the image data
	 * @param iColor configuration value for conversion (binarization)
	 * @return
	 *         returns converted images (if the cutting / binarization image created)
	 *         The source image is returned if nothing was converted; null if the source is null.
	 */
	@Override
	public ImageData executeConvert(ImageData objImage, int iColor) {

		if (objImage == null) {
			return null;
		}

		// Prepare the variables to perform the conversion
		ImageData objRet = objImage;
		RenderedImage objRendered = objImage.getImage();
		ImageDataStruct objImageData = objImage.getImageDataStruct();

		// Binarization processing
		if ((objImage.getColor() != iColor) && (iColor == 1)) {
			// Image conversion process
			objRendered = createMonoImage(objRendered, objImage);

			// When trimming is on, createMonoImage has already cut out the area. Clearing the area
			// stops the trim step below from cropping a second time.
			objImage.setImageArea(null);
			objImageData.setWidth(objRendered.getWidth());
			objImageData.setHeight(objRendered.getHeight());
			objImageData.setColor(iColor);

			// A null result marks that a new ImageData must be built at the end from objRendered.
			objRet = null;
		}

		// Image trimming process
		if (((m_objConfig.getTrim() == true) && (objImage.getImageArea() != null)) 
				|| ((m_objConfig.getTrim() == false) && (m_objConfig.getDefaultRect() != null))) {
			Rectangle objRect = objImage.getImageArea();

			if (objRect == null) {
				// The default rectangle's x is an offset from the right edge. For an image 1000
				// wide, a rectangle with x 0 and width 300 starts at 700. y is used as it is.
				objRect = m_objConfig.getDefaultRect();
				int iX = objImageData.getWidth() - objRect.width;
				int iY = 0;

				iX = iX + objRect.x;
				iY = iY + objRect.y;

				objRect = new Rectangle(iX, iY, objRect.width, objRect.height);
			}

			// The rectangle is intersected with the image bounds so the crop never reaches outside
			// the image.
			objRect = objRect.intersection(new Rectangle(objImageData.getWidth(), objImageData.getHeight()));

			// Trimming process using JAI
			ParameterBlock pb = new ParameterBlock();
			pb.addSource(objRendered);
			pb.add((float) objRect.getX());
			pb.add((float) objRect.getY());
			pb.add((float) objRect.getWidth());
			pb.add((float) objRect.getHeight());

			objRendered = JAI.create("crop", pb, null);

			// Changing the information of the width and height a image (if clipping)
			objImageData.setWidth(objRendered.getWidth());
			objImageData.setHeight(objRendered.getHeight());

			objRet = null;
		}

		// Image rotation process
		if (m_objConfig.getRotate() != 0) {
			TransposeType objRotate = TransposeDescriptor.ROTATE_90;

			// Values 1, 2 and 3 select 90, 180 and 270 degrees. Any other non-zero value keeps the
			// 90 degree default.
			switch (m_objConfig.getRotate()) {
			case 1:
				objRotate = TransposeDescriptor.ROTATE_90;
				break;

			case 2:
				objRotate = TransposeDescriptor.ROTATE_180;
				break;

			case 3:
				objRotate = TransposeDescriptor.ROTATE_270;
				break;
			default:
				break;
			}

			// Rotation process using JAI
			ParameterBlock pb = new ParameterBlock();
			pb.addSource(objRendered);
			pb.add(objRotate);

			objRendered = JAI.create("transpose", pb, null);

			// Changing the information of the width and height a image (if the rotation)
			objImageData.setWidth(objRendered.getWidth());
			objImageData.setHeight(objRendered.getHeight());

			objRet = null;
		}

		// Creating converted image data
		if (objRet == null) {
			// The struct's bytes are cleared so it carries no data from the image before
			// conversion.
			objImageData.setData(null);
			objRet = new ImageData(m_objFactory.createImageCodec(), objImageData, objRendered);
		}
		return objRet;
	}

	// 5. PROTECTED MEMBER METHODS ----------------------------------------------
	/**
	 * Performs the conversion process. (Conversion to binary)
	 * 
	 * @param objImage RenderedImage type image data
	 * @param objSource ImageData type image data
	 * @return The converted image data
	 */
	protected RenderedImage createMonoImage(RenderedImage objImage, ImageData objSource) {
		Raster objRaster = null;

		if ((m_objConfig.getTrim() == true) && (objSource.getImageArea() != null)) {
			objRaster = objImage.getData(objSource.getImageArea().intersection(new Rectangle(objImage.getWidth(), objImage.getHeight())));
		}
		else {
			objRaster = objImage.getData();
		}

		int iHeight = objRaster.getHeight();
		int iWidth = objRaster.getWidth();

		// Threshold generation
		int iThreshold = m_objConfig.getThreshold();

		// Getting image pixel information (byte -> DataBufferByte)
		byte[] abySource = ((DataBufferByte) objRaster.getDataBuffer()).getData();

		// Calculating the number of bytes per line (binary bit)
		int iWidthBytes = (iWidth + 0x07) / 8;

		// Creating a binary data storage buffer
		byte[] abyMono = new byte[iWidthBytes * iHeight];
		int iColor;
		// Bits are packed most significant first, so the leftmost pixel of each group of eight is
		// bit 0x80.
		byte[] abyBits = new byte[] { (byte) 0x80, (byte) 0x40, (byte) 0x20, (byte) 0x10, (byte) 0x08, (byte) 0x04, (byte) 0x02, (byte) 0x01 };

		// Conversion process (by bit)
		for (int iY = 0; iY < iHeight; iY++) {

			for (int iX = 0; iX < iWidth; iX++) {
				// The source is read as one byte per pixel with a row stride of the raster width.
				iColor = abySource[iY * iWidth + iX] & 0xff;
				// Pixels darker than the threshold become set bits, and BinaryCodec's palette
				// shows set bits as black.
				if (iColor < iThreshold) {
					// Each row starts at iY*((width+7)/8). For example, pixel x=10 lands in byte 1
					// of its row, on bit 0x20 (10 & 7 = 2).
					abyMono[iY * iWidthBytes + iX / 8] |= abyBits[iX & 0x7];
				}
			}
		}

		// The buffer data is set to data struct
		ImageDataStruct objImageData = new ImageDataStruct();
		objImageData.setData(abyMono);
		objImageData.setColor(1);
		// Format 0 is the value BinaryCodec reports, and decoder 0 is requested below to build the
		// image.
		objImageData.setFormat(0);
		objImageData.setHeight(iHeight);
		objImageData.setWidth(iWidth);
		objImageData.setXResolution(objSource.getXResolution());
		objImageData.setYResolution(objSource.getYResolution());

		// Conversion image is generated and is regarded as a return value
		return objSource.getImageCodec().createImageDecoder(0).decode(objImageData);
	}

}
