package jp.co.calvanor.upos.disp.image;

import jp.co.calvanor.upos.pntr.image.BaseImageCommand10;
import jp.co.calvanor.upos.pntr.image.ColumnImage;
import jp.co.calvanor.upos.pntr.image.ImageCommandStruct;
import jp.co.calvanor.upos.pntr.image.SidewayPrintImageStruct;

/**
 * <p>Raw Column Formatのイメージ登録コマンドを生成するクラス<br>
 * The display takes the column image data as it is, without the printer's command around it.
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
	public byte[] getImageCommand(byte[][] abyData,
								  byte[][] planeAbyData,
								  ImageCommandStruct imageCommandStruct,
								  SidewayPrintImageStruct imageStruct) {
		return getData(abyData, 0, abyData.length);
	}
}
