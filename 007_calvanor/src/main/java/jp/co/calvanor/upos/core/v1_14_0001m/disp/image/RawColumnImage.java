package jp.co.calvanor.upos.core.v1_14_0001m.disp.image;

import jp.co.calvanor.upos.core.v1_14_0001m.pntr.image.BaseImageCommand10;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.image.ColumnImage;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.image.ImageCommandStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.image.SidewayPrintImageStruct;

/**
 * <p>Raw Column Formatのイメージ登録コマンドを生成するクラス<br>
 */

public class RawColumnImage extends ColumnImage implements BaseImageCommand10 {

	/**
	 * イメージ登録用コマンドを作成する
	 * @param abyData 変換したイメージデータ
	 * @param planeAbyData プレーン毎のイメージデータ（使用しない）
	 * @param imageCommandStruct プリンタクラス固有のコマンド列を保持した構造体（使用しない）
	 * @param imageStruct イメージデータ、パラメータ情報を保持する構造体（使用しない）
	 * @return イメージ登録用コマンド
	 */
	@Override
	public byte[] getImageCommand(byte[][] abyData,
								  byte[][] planeAbyData,
								  ImageCommandStruct imageCommandStruct,
								  SidewayPrintImageStruct imageStruct) {
	    // Only abyData is read, and the other three arguments may be null. abyData itself must not
	    // be null, because its length is taken here.
	    return getData(abyData, 0, abyData.length);

	}

}
