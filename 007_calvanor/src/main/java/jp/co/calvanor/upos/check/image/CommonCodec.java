/*
 * Shared encode and decode path for formats handled by the JAI codec library. encode records the
 * source image's resolution and size in instance fields. encodeHelper crops to the image area and
 * rescales to the requested resolution, updating those fields as it goes. encodeImage then writes
 * the result with the JAI encoder named by m_strFormatString, and the returned struct reports the
 * updated values. Subclasses set the format name and number and may override encodeImage,
 * decodeImage or createEncodeParam.
 */
package jp.co.calvanor.upos.check.image;

import jp.co.calvanor.upos.core.v1_14_0001.check.image.BaseImageDecoder;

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

public abstract class CommonCodec implements BaseImageEncoder, BaseImageDecoder{

	protected String m_strFormatString = "";
	protected int m_iFormat = 0;
	/**
	 * These are defaults only; each encode call overwrites the size and resolution fields from the
	 * image before they are used.
	 */
	protected int m_iXResolution = 200;
	protected int m_iYResolution = 200;
	protected int m_iImageHeight = 0;
	protected int m_iImageWidth = 0;

	/**
	 * Encodes at the image's own resolution with the image area cleared, so encodeHelper neither
	 * scales nor crops; the area is put back afterwards.
	 */
	public synchronized ImageDataStruct encode(ImageData objImage){
		int iXResolution = objImage.getXResolution();
		int iYResolution = objImage.getYResolution();
		Rectangle objArea = objImage.getImageArea();
		objImage.setImageArea(null);
		ImageDataStruct objRet = encode(objImage, iXResolution, iYResolution);
		objImage.setImageArea(objArea);
		return objRet;
	}

	/**
	 * Synchronized because encodeHelper reads and rewrites the fields set here; concurrent calls
	 * on one instance would otherwise mix their sizes and resolutions.
	 */
	public synchronized ImageDataStruct encode(ImageData objImage, int iXResolution, int iYResolution){
		m_iXResolution = objImage.getXResolution();
		m_iYResolution = objImage.getYResolution();
		m_iImageHeight = objImage.getHeight();
		m_iImageWidth= objImage.getWidth();

		byte abyEncode[] = encodeHelper(objImage, iXResolution, iYResolution);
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

	// デコード結果取得
	public synchronized RenderedImage decode(ImageDataStruct objImage){
		return decodeImage(objImage);
	}

	/**
	 * Decodes through the JAI decoder for m_strFormatString; any exception from decoding is
	 * swallowed and null is returned.
	 */
	protected RenderedImage decodeImage(ImageDataStruct objImage){
		byte[] abyData = objImage.getData();

		InputStream objInput = new ByteArrayInputStream(abyData);
		ImageDecoder objDecoder = com.sun.media.jai.codec.ImageCodec.createImageDecoder(m_strFormatString, objInput, null);

		RenderedImage objRendered = null;
		try{
			objRendered = objDecoder.decodeAsRenderedImage();
		}catch(Exception e){
		}

		return objRendered;
	}

	protected byte[] encodeHelper(ImageData objImage, int iXResolution, int iYResolution){
		RenderedImage objRendered = objImage.getImage();

		// イメージ領域設定されていた場合にはトリミングを行う
		Rectangle objRect = objImage.getImageArea();
		// The area is relative to the image origin, so the rendered image's minimum X and Y are
		// added before cropping.
		if (objRect != null) {

			ParameterBlock pb = new ParameterBlock();
			pb.addSource(objRendered);
			pb.add((float)(objRect.getX()+objRendered.getMinX()));
			pb.add((float)(objRect.getY()+objRendered.getMinY()));
			pb.add((float)objRect.getWidth());
			pb.add((float)objRect.getHeight());
			objRendered = JAI.create("crop", pb, null);

			m_iImageHeight = objRendered.getHeight();
			m_iImageWidth= objRendered.getWidth();

		}

		// Scale factors are the target resolution over the current one, e.g. 200 dpi to 100 dpi
		// gives 0.5 on both axes, turning 1700x800 into 850x400. Nearest-neighbour interpolation
		// adds no new pixel values. If scaling throws, the fields keep the unscaled values and the
		// unscaled image is encoded.
		if(m_iXResolution != iXResolution || m_iYResolution != iYResolution){
			try{
				float fXScale = (float)iXResolution / (float)m_iXResolution;
				float fYScale = (float)iYResolution / (float)m_iYResolution;

				ParameterBlock pb = new ParameterBlock();
				pb.addSource(objRendered);
				pb.add(fXScale);
				pb.add(fYScale);
				pb.add(0.0f);
				pb.add(0.0f);
				pb.add(Interpolation.getInstance(Interpolation.INTERP_NEAREST));

				objRendered = JAI.create("scale", pb, null);

				m_iXResolution = iXResolution;
				m_iYResolution = iYResolution;
				m_iImageHeight = objRendered.getHeight();
				m_iImageWidth= objRendered.getWidth();

			} catch (Throwable t) {
			}
		}

		return encodeImage(objImage, objRendered, createEncodeParam(objImage));
	}

	protected byte[] encodeImage(ImageData objImage, RenderedImage objRendered, Object objEncode){
		// エンコード・パラメータによるエンコード処理の分岐
		ImageEncodeParam objParam = null;
		if(objEncode instanceof ImageEncodeParam){
			objParam = (ImageEncodeParam)objEncode;
		}

		ByteArrayOutputStream bao = new ByteArrayOutputStream();
		// エンコーダ作成
		ImageEncoder enc = com.sun.media.jai.codec.ImageCodec.createImageEncoder(m_strFormatString, bao, objParam);

		// エンコード
		try{
			// An encode failure gives no data, which the callers report as no image data.
			enc.encode(objRendered.getData(), objRendered.getColorModel());
		}catch(Exception e){
			return new byte[0];
		}

		// バイト配列化
		return bao.toByteArray();
	}

	/**
	 * Returns no parameters by default, so encodeImage passes null to the JAI encoder; subclasses
	 * can override this to supply an ImageEncodeParam.
	 */
	protected Object createEncodeParam(ImageData objImage){
		return null;
	}
}
