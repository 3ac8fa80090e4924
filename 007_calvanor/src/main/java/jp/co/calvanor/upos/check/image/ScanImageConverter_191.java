/*
 * Converts a raw scanned image byte array into the converter's stored ImageData. It picks a
 * decoder format code from the leading bytes and decodes through the inherited codec. It records
 * the decoded size, pixel depth and current resolution in a new input struct, copies the size into
 * the inherited output struct, then replaces the stored image. The method is synchronized, so
 * these inherited fields are updated together per call.
 */
package jp.co.calvanor.upos.check.image;

import jp.co.calvanor.upos.core.v1_14_0001.check.image.BaseImageDecoder;

import java.awt.image.RenderedImage;

import jp.co.calvanor.uposcommon.IllegalParameterException;

/**
 * <p>タイトル: イメージ情報変換クラス</p>
 */
public class ScanImageConverter_191 extends ScanImageConverter
{

    /**
     * <p>イメージ変換</p>
     * <p>イメージデータを、変換後のイメージデータバイト配列へ変換します。</p>
     */
    @Override
    public synchronized void updateImageDataBytes (byte[] abyImageData)
    throws IllegalParameterException
    {
		// Null input, or input shorter than two bytes, is rejected with code 1004 before the
		// header bytes at indices 0 and 1 are read.
		if ((abyImageData == null) || 
	        abyImageData.length < 2)
			throw new IllegalParameterException(1004, "abyImageData");

        // The format code comes from the leading bytes: 'B','M' gives 1, 'M','M' or 'I','I' gives
        // 2, and a first byte of 0xFF (-1 as a signed byte) gives 3; anything else fails with code
        // 1003.
        int iFormat = 0;

        // データの先頭にはフォーマット情報が必ず格納されている
        if((abyImageData[0] == 'B' && abyImageData[1] == 'M'))
        {
            iFormat = 1;
        }
        else if((abyImageData[0] == 'M' && abyImageData[1] == 'M') ||
        		(abyImageData[0] == 'I' && abyImageData[1] == 'I'))
        {
            iFormat = 2;
        }
        else if(abyImageData[0] == -1)
        {
            iFormat = 3;
        }
        else
        {
        	throw new IllegalParameterException(1003, "abyImageData");
		}

        // 入力データ設定
        ImageDataStruct objImageData = new ImageDataStruct();
        objImageData.setFormat(iFormat);
        objImageData.setData(abyImageData);

        // 記憶データの変換
        // デコーダ作成
        BaseImageDecoder objDecoder = m_objCodec.createImageDecoder(iFormat);
        
        // イメージ変換
        RenderedImage objImage = objDecoder.decode(objImageData);

        // 情報の保持
        objImageData.setHeight(objImage.getHeight());
        objImageData.setWidth(objImage.getWidth());
        // Resolution is not taken from the decoded image; it is copied from the output struct's
        // current values.
        objImageData.setXResolution(m_objConvertImageData.getXResolution());
        objImageData.setYResolution(m_objConvertImageData.getYResolution());

        // カラー設定(ピクセルサイズによる判定)
        // 1ビットの場合はモノクロ、それ以外はグレイ
        int iPixel = objImage.getColorModel().getPixelSize();
        // Pixel depth sets the color code: 1-bit pixels give 1, while an 8-bit image, for example,
        // gives 2.
        if (iPixel == 1) {
            objImageData.setColor(1);
        } 
        else {
            objImageData.setColor(2);
        }

        // 出力設定
        m_objConvertImageData.setFormat(m_iFormat);
        m_objConvertImageData.setColor(m_iColor);
        m_objConvertImageData.setWidth(objImage.getWidth());
        m_objConvertImageData.setHeight(objImage.getHeight());
        
        // 保存データ更新
        m_objImageData = new ImageData(m_objCodec, objImageData, objImage);
    }

}
