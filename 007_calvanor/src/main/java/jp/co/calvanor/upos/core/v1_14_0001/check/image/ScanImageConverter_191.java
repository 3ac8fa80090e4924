/*
 * Turns an encoded image byte array into the current ImageData. It picks a format code from the
 * first two bytes and decodes the bytes with the codec's decoder for that code. It then fills a
 * new ImageDataStruct with the decoded size, the resolution held in m_objConvertImageData and a
 * color code taken from the pixel depth. The method is synchronized because it updates shared
 * fields in several steps.
 */
package jp.co.calvanor.upos.core.v1_14_0001.check.image;

import java.awt.image.RenderedImage;

import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.upos.check.image.ImageDataStruct;

public class ScanImageConverter_191 extends ScanImageConverter 
{
	@Override
	public synchronized void updateImageDataBytes(byte[] abyImageData) 
	                                    throws IllegalParameterException 
	{
		int iFormat = 0 ;
		
		// The signature check needs two bytes, so null or shorter input falls to the else branch
		// and exception 1004.
		if (abyImageData != null && abyImageData.length >= 2) 
		{
			// Detect the image format from the leading signature bytes
			if (abyImageData[0] == 'B' && abyImageData[1] == 'M') 
			{
				iFormat = 1;
			}
			else if((abyImageData[0] == 'M' && abyImageData[1] == 'M') || (abyImageData[0] == 'I' && abyImageData[1] == 'I')) 
			{
				iFormat = 2;
			}
			else if(abyImageData[0] == (byte)0xff) 
			{
				iFormat = 3;
			}
			else
			{
				// An unknown signature is rejected with 1003 before any decoding is attempted.
				throw new IllegalParameterException
								(1003,
								"abyImageData");
			}
				
			ImageDataStruct objImageData = new ImageDataStruct();
			objImageData.setFormat(iFormat);
			objImageData.setData(abyImageData);
			
			BaseImageDecoder objDecoder = m_objCodec.createImageDecoder(iFormat);
			RenderedImage objImage = objDecoder.decode(objImageData);
			
			objImageData.setHeight(objImage.getHeight());
			objImageData.setWidth(objImage.getWidth());
			// Resolution comes from the conversion settings, not from the decoded image.
			objImageData.setXResolution(m_objConvertImageData.getXResolution());
			objImageData.setYResolution(m_objConvertImageData.getYResolution());
			
			// A 1-bit pixel depth gives color code 1, and any deeper depth gives 2; an 8-bit grey
			// image, for example, gives 2.
			int iPixel = objImage.getColorModel().getPixelSize();
			if (iPixel == 1)  
			{
				objImageData.setColor(1);
			}
			else
			{
				objImageData.setColor(2);
			}
			
			// The conversion target takes this object's format and color fields but the decoded
			// image's size.
			m_objConvertImageData.setFormat(m_iFormat);
			m_objConvertImageData.setColor(m_iColor);
			m_objConvertImageData.setWidth(objImage.getWidth());
			m_objConvertImageData.setHeight(objImage.getHeight());
			
			m_objImageData = new ImageData(m_objCodec, objImageData, objImage);
		}
		else
		{
			throw new IllegalParameterException
					(1004,
							"abyImageData");
		}
	}
}
