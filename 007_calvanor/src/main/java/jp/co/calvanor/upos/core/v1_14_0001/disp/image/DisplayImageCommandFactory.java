/*
 * Supplies the display's image command builder: create ignores the command type and returns a raw
 * column image builder.
 */
package jp.co.calvanor.upos.core.v1_14_0001.disp.image;

import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.BaseImageCommand10;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.image.ImageCommandFactory;

/**
 * 画像変換コマンドクラスのファクトリークラス
 */
public class DisplayImageCommandFactory extends ImageCommandFactory{

   /**
     * ColumnFormatイメージコマンドクラスのオブジェクトを作成し、返却します。
     *
     * @param iCommandType CommandType
     * @return ColumnFormatイメージコマンドクラスのオブジェクト
     */

	public BaseImageCommand10 create(int iCommandType) {

		// A new object is made on each call, so separate callers never share one builder.
		return new RawColumnImage();
	}
}
