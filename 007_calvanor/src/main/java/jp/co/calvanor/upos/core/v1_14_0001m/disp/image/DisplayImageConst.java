/*
 * Integer constants for the display image code: negative values for the SetBitmap width and
 * alignment arguments, and small positive error codes for image registration.
 * SetImage.checkDownloadBuffer throws IMAGE_E_BUFFER_FULL. TOP shares -1 with LEFT and BOTTOM
 * shares -3 with RIGHT, so the axis is known only from which argument carries the value.
 */
package jp.co.calvanor.upos.core.v1_14_0001m.disp.image;

/**
 * <p>DisplayImage関連の定数定義，クラス
 */
public interface DisplayImageConst {

    /** イメージの幅（固定値） */
    int IMAGE_WIDTH_ASIS = -11;
    /** イメージの位置（X軸：左寄）（SetBitmap引数） */
    int IMAGE_ALIGNMENT_LEFT = -1;
    /** イメージの位置（X軸：中央）（SetBitmap引数） */
    int IMAGE_ALIGNMENT_CENTER = -2;
    /** イメージの位置（X軸：右寄）（SetBitmap引数） */
    int IMAGE_ALIGNMENT_RIGHT = -3;
    /** イメージの位置（Y軸：上寄）（SetBitmap引数） */
    int IMAGE_ALIGNMENT_TOP = -1;
    /** イメージの位置（Y軸：下寄）（SetBitmap引数） */
    int IMAGE_ALIGNMENT_BOTTOM = -3;

    /** イメージ登録関係のエラー コード：指定番の登録データがない　 */
    int IMAGE_E_NOEXIST = 0x01;
    /** イメージ登録関係のエラー コード：登録データが実際のデバイスに対して大きすぎる　 */
    int IMAGE_E_TOOBIG = 0x02;
    /** イメージ登録関係のエラー コード：登録データが実際のデバイスに対して形式がおかしい　 */
    int IMAGE_E_BADFORMAT = 0x03;
    /** イメージ登録関係のエラー コード：完全に登録域が満杯である  */
    int IMAGE_E_BUFFER_FULL = 0x04;

    /** （引数にモードパラメータの無いもの限定）イメージ幅が不正な場合 */
    int IMAGE_E_BAD_PARAM_WIDTH = 11;

    int IMAGE_DISPLAYBMP_BASENO = 256;

}
