/*
 * Adds HRI print-option and HRI-font setters to Base2DCode2; either setter may reject its argument
 * by throwing IllegalParameterException.
 */
package jp.co.calvanor.upos.core.v1_14_0001.pntr.barcode;

import jp.co.calvanor.uposcommon.IllegalParameterException;

public interface Base2DCodeForComposite extends Base2DCode2 {
	//HRI印字オプションの指定
	public void setText(int iText) throws IllegalParameterException;

	//HRIキャラクタフォントの指定
	public void setFont(int iFont) throws IllegalParameterException;
}
