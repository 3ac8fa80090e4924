package jp.co.calvanor.upos.core.v1_14_0001m.pntr.barcode;

import jp.co.calvanor.uposcommon.IllegalParameterException;

/**
 * 2次元バーコード＋複合シンボルを生成するengine層の共通のinterfaceクラス<br>
 * (core v1_14_0001T1 の同名IFと同じ形)
 */
public interface Base2DCodeForComposite extends Base2DCode {
	/**
	 * フォントサイズの設定
	 */
	void setFont(int iFont) throws IllegalParameterException;
}
