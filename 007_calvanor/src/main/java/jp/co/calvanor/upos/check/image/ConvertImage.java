/*
 * Builds a converted ImageData by applying, in order, thresholding to a packed one-bit image,
 * cropping, and rotation by quarter turns, each driven by a cloned ImageConfigStruct. Each step
 * works on the RenderedImage and updates width, height and color in the image's data struct. If
 * any step ran, a new ImageData is built from that struct and the final rendered image, using a
 * codec from the factory; otherwise the input is returned.
 */
package jp.co.calvanor.upos.check.image;

import java.awt.Rectangle;
import java.awt.image.DataBufferByte;
import java.awt.image.Raster;
import java.awt.image.RenderedImage;
import java.awt.image.renderable.ParameterBlock;

import javax.media.jai.JAI;
import javax.media.jai.operator.TransposeDescriptor;
import javax.media.jai.operator.TransposeType;

public class ConvertImage extends CommonComponent implements BaseConvertImage{
	protected ImageConfigStruct m_objConfig = null;

	public ConvertImage(ImageComponentFactory objFactory){
		super(objFactory);
		m_objConfig = new ImageConfigStruct();
	}

	/**
	 * Stores a clone so later changes by the caller do not affect conversion; null resets to
	 * default settings.
	 */
	public void setImageConfig(ImageConfigStruct objConfig){
		if(objConfig != null){
			m_objConfig = (ImageConfigStruct)objConfig.clone();
		}
		else{
			m_objConfig = new ImageConfigStruct();
		}
	}

	public ImageData executeConvert(ImageData objImage, int iColor){
		if(objImage == null){
			return null;
		}

		ImageData objRet = objImage;
		RenderedImage objRendered = objImage.getImage();
		ImageDataStruct objImageData = objImage.getImageDataStruct();

		// カラーイメージからモノクロへの変換処理
		if(objImage.getColor() != iColor){
			// Only a target of 1 is converted; any other differing color leaves the image as is.
			// The area is cleared because createMonoImage may already have cropped to it, so the
			// crop step below does not apply it again.
			if(iColor == 1){
				objRendered = createMonoImage(objRendered, objImage);
				objImage.setImageArea(null);
				objImageData.setWidth(objRendered.getWidth());
				objImageData.setHeight(objRendered.getHeight());
				objImageData.setColor(iColor);
				objRet = null;
			}
		}

		// イメージの切り抜き処理
		if((m_objConfig.getTrim() && objImage.getImageArea() != null) ||
				(!m_objConfig.getTrim() && m_objConfig.getDefaultRect() != null)){
			// Without an area, the default rectangle is placed from the right edge: x = width -
			// rect.width + rect.x and y = rect.y. On a 1600-pixel-wide image, a 400x300 default at
			// (0,0) becomes (1200,0). The rectangle is then intersected with the image bounds
			// before cropping.
			Rectangle objRect = objImage.getImageArea();
			if(objRect == null){
				objRect = m_objConfig.getDefaultRect();
				int iX = objImageData.getWidth() - objRect.width;
				int iY = 0;

				iX += objRect.x;
				iY += objRect.y;
				objRect = new Rectangle(iX, iY, objRect.width, objRect.height);
			}

			// 領域と対象領域の共通部分を取り出す
			objRect = objRect.intersection(new Rectangle(objImageData.getWidth(), objImageData.getHeight()));

			ParameterBlock pb = new ParameterBlock();
			pb.addSource(objRendered);
			pb.add((float)objRect.getX());
			pb.add((float)objRect.getY());
			pb.add((float)objRect.getWidth());
			pb.add((float)objRect.getHeight());
			objRendered = JAI.create("crop", pb, null);
			objImageData.setWidth(objRendered.getWidth());
			objImageData.setHeight(objRendered.getHeight());

			objRet = null;
		}

		// イメージの回転処理を行う
		if(m_objConfig.getRotate() != 0){
			TransposeType objRotate;
			objRotate = TransposeDescriptor.ROTATE_90;

			// Values 1, 2 and 3 pick 90, 180 and 270 degrees; any other nonzero value keeps the
			// 90-degree default set above.
			switch(m_objConfig.getRotate()){
				case 1:
					objRotate = TransposeDescriptor.ROTATE_90;
					break;
				case 2:
					objRotate = TransposeDescriptor.ROTATE_180;
					break;
				case 3:
					objRotate = TransposeDescriptor.ROTATE_270;
					break;
				default: // Unknown
					break;
			}

			ParameterBlock pb = new ParameterBlock();
			pb.addSource(objRendered);
			pb.add(objRotate);
			objRendered = JAI.create("transpose", pb, null);
			objImageData.setWidth(objRendered.getWidth());
			objImageData.setHeight(objRendered.getHeight());

			objRet = null;
		}

		// A null result marks that some step changed the image; the struct's old bytes no longer
		// match it, so they are cleared before the new ImageData is built around the rendered
		// image.
		if(objRet == null){
			objImageData.setData(null);
			objRet = new ImageData(m_objFactory.createImageCodec(), objImageData, objRendered);
		}

		return objRet;
	}

	protected RenderedImage createMonoImage(RenderedImage objImage, ImageData objSource){
		Raster objRaster = null;
		// イメージ領域設定されていた場合にはトリミングを行う
		if (m_objConfig.getTrim() && objSource.getImageArea() != null) {
			objRaster = objImage.getData(objSource.getImageArea().intersection(new Rectangle(objImage.getWidth(), objImage.getHeight())));
		} else {
			objRaster = objImage.getData();
		}

		int iHeight = objRaster.getHeight();
		int iWidth = objRaster.getWidth();
		int iThreshold = m_objConfig.getThreshold();

		byte abySource[] = ((DataBufferByte) objRaster.getDataBuffer()).getData();
		// Each row packs eight pixels per byte, most significant bit first, rounded up: width 10
		// gives 2 bytes per row, and pixel 9 uses mask 0x40 in the second byte.
		int iWidthBytes = (iWidth+7) / 8;
		byte abyMono[] = new byte[iWidthBytes * iHeight];
		byte abyBits[] = {(byte)0x80, (byte)0x40, (byte)0x20, (byte)0x10, (byte)0x08, (byte)0x04, (byte)0x02, (byte)0x01};

		for (int iY=0; iY<iHeight; iY++) {
			for (int iX=0; iX<iWidth; iX++) {
				// A pixel whose value is below the threshold, i.e. darker, sets its bit; all other
				// bits stay 0.
				if ((abySource[iY*iWidth+iX] & 0xff) < iThreshold) {
					abyMono[iY*iWidthBytes+(iX/8)] |= abyBits[(iX & 7)];
				}
			}
		}

		// 一旦、2値を含むイメージに変える
		ImageDataStruct objImageData = new ImageDataStruct();
		objImageData.setData(abyMono);
		objImageData.setColor(1);
		objImageData.setFormat(0);
		objImageData.setHeight(iHeight);
		objImageData.setWidth(iWidth);
		objImageData.setXResolution(objSource.getXResolution());
		objImageData.setYResolution(objSource.getYResolution());
		// Format 0 is the value BinaryCodec reports, and color 1 matches its one-bit palette path.
		return objSource.getImageCodec().createImageDecoder(0).decode(objImageData);
	}

}
