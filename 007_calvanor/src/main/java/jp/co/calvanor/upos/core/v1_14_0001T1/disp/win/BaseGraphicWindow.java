/*
 * Adds three graphics operations to the window contract of BaseDisplayWindow: attaching a
 * BaseSetImage, setting the width of multibyte characters, and asking whether the image at an
 * index is shown. Each of them declares IllegalParameterException, so an implementation reports
 * bad arguments by throwing it.
 */
package jp.co.calvanor.upos.core.v1_14_0001T1.disp.win;

import jp.co.calvanor.upos.core.v1_14_0001T1.disp.image.BaseSetImage;
import jp.co.calvanor.uposcommon.IllegalParameterException;

public interface BaseGraphicWindow extends BaseDisplayWindow
{
	/***********************************************************
		void setBaseSetImage()

		イメージ設定オブジェクトを設定する
	 ***********************************************************/
	void setBaseSetImage(BaseSetImage eBaseSetImage) throws IllegalParameterException;

	/***********************************************************
		void setMultibyteCharWidth()

		マルチバイト文字の幅を設定する
	 ***********************************************************/
	void setMultibyteCharWidth(int inMultiByteWidth) throws IllegalParameterException;

	/***********************************************************
		isDisplayImage()

		指定されたインデックスのイメージが表示されているかを返す
	 ***********************************************************/
	boolean isDisplayImage(int inIndex) throws IllegalParameterException;

}
