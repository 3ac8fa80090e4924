package jp.co.calvanor.upos.core.v1_14_0001T1.disp.image;

/**
 *  画像印刷関連の定数の定義。
 */
public interface DisplayImageConst {
	//-------------------- 画像の幅・配置を表す定数 --------------------

	/** 画像の幅をそのまま用いることを表す。 */
	int IMAGE_WIDTH_ASIS				= -11;
	/** 画像を左に寄せることを表す。 */
	int IMAGE_ALIGNMENT_LEFT			= -1;
	/** 画像を中に寄せることを表す。 */
	int IMAGE_ALIGNMENT_CENTER			= -2;
	/** 画像と右に寄せることを表す。 */
	int IMAGE_ALIGNMENT_RIGHT			= -3;
	/** 画像を上に寄せることを表す。 */
	int IMAGE_ALIGNMENT_TOP 			= -1;
	/** 画像を下に寄せることを表す。 */
	int IMAGE_ALIGNMENT_BOTTOM			= -3;

	//-------------------- エクセプションの詳細を表す定数 --------------------
	/** 画像が登録されていないことを表す。 */
	int IMAGE_E_NOEXIST					= 1;
	/** イメージが大きすぎることを表す。 */
	int IMAGE_E_TOOBIG					= 2;
	/** イメージのフォーマットが不正であることを表す。*/
	int IMAGE_E_BADFORMAT				= 3;
	/** デバイスのバッファが足りなことを表す。*/
	int IMAGE_E_BUFFER_FULL				= 4;

	/** 幅のパラメータが不正であることを表す。 */
	int IMAGE_E_BAD_PARAM_WIDTH			= 11;

	/** イメージ番号の基準値 */
	int IMAGE_DISPLAYBMP_BASENO= 256;
}
