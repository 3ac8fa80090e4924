package jp.co.calvanor.upos.core.v1_14_0001.disp.image;

/**
 * エラーメッセージ文字列の定数定義
 */
public interface DisplayImageErrorStringConst {

	/** エラーメッセージ:画像のメモリ不足 */
	public static final String ERROR_STR_IMG_BUFFER_FULL
		= "The registration area of the device became full.";
}
