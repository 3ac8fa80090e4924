package jp.co.calvanor.upos.core.v1_14_0001T1.disp.image;

/**
 * 画像印刷関連のエラーメッセージ。
 */
public interface DisplayImageErrorStringConst {

	/** デバイッスバッファが足りないことを表す。 */
	String		ERROR_STR_IMG_BUFFER_FULL = "The registration area of the device became full.";

}
