package jp.co.calvanor.upos.core.v1_14_0001T1.disp.image;

import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.BaseImageCommand10;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.ImageCommandFactory;

/**
 * 画像印刷のコマンドを生成するファクトリ。
 */
public class DisplayImageCommandFactory extends ImageCommandFactory {

	/**
	 * 指定したコマンドタイプのコマンドを生成するファクトリメソッド。
	 *
	 * @param iCommandType
	 * @return BaseImageCommand10
	 */
	public BaseImageCommand10 create(int iCommandType) {
		// コマンドタイプは参照せず、常にRawColumnImageを返す
	    return new RawColumnImage();
	}

}
