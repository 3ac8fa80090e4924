/*
 * Produces the image bytes for the display as plain column data, without any command framing. The
 * auxiliary data, command struct and sideways struct arguments are all ignored.
 */
package jp.co.calvanor.upos.core.v1_14_0001T1.disp.image;

import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.BaseImageCommand10;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.ColumnImage;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.ImageCommandStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.SidewayPrintImageStruct;

/**
 * 画像印刷のコマンドを生成を行う。
 */
public class RawColumnImage extends ColumnImage implements BaseImageCommand10 {

	/**
	 * イメージデータを取得する。
	 *
	 * @param abyColumnData Column形式のイメージデータ。
	 * @param abyAuxData 未使用。
	 * @param objCommandStruct 未使用。
	 * @param objSidewayStruct 未使用。
	 * @return イメージデータ。
	 */
	public byte[] getImageCommand(byte[][] abyColumnData, byte[][] abyAuxData ,
			ImageCommandStruct objCommandStruct , SidewayPrintImageStruct objSidewayStruct) {

		// Passes the full row range, from 0 to the array length, to the inherited getData; a null
		// abyColumnData throws NullPointerException here.
		return getData(abyColumnData , 0 , abyColumnData.length);
	}

}
