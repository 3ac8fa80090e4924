/*
 * Collects the LineDisplay integer codes used across the display service: capability values,
 * character set numbers, cursor and marquee types, text attributes, scroll directions, descriptor
 * states, bitmap placement and two extended error codes. Being interface fields, they are
 * implicitly public, static and final, so any class can use them through the interface or by
 * implementing it. Several groups, such as the DISP_CCT capability values 1, 2, 4 up to 64, are
 * distinct powers of two, so one int can hold several of them as a bit mask. DISP_CS_UNICODE and
 * DISP_CS_ASCII reuse the DISP_CCS numbers 997 and 998, so a character set value and its matching
 * capability value are always equal. Some groups overlap in value: DISP_CCS_NUMERIC,
 * DISP_CCT_NONE, DISP_CRB_NONE and DISP_MT_NONE are all 0, so a value has meaning only together
 * with the property it belongs to.
 */
package jp.co.calvanor.upos.disp;

/**
 * UnifiedPOSのLineDisplay定数を定義します。
 */
public interface UPOSLineDisplayConst {
  // 0 Blink能力なし
  static final int DISP_CB_NOBLINK = 0x00000000;
  // 1 Display全てがBlink
  static final int DISP_CB_BLINKALL = 0x00000001;
  // 2 文字毎にBlink
  static final int DISP_CB_BLINKEACH = 0x00000002;

  // 0 数字だけキャラクタセットとしてサポート
  static final int DISP_CCS_NUMERIC = 0x00000000;
  // 1 アルファニューメリック以外のキャラクタ(スペースや
  // ピリオドなど)もサポート
  static final int DISP_CCS_ALPHA = 0x00000001;
  // 998(ASCII) 1文字1バイトのASCIIキャラクタセットをサポート
  static final int DISP_CCS_ASCII = 0x000003E6;
  // 10(カタカナ) カタカナの全キャラクタもサポート
  static final int DISP_CCS_KANA = 0x0000000A;
  // 11(漢字) 漢字をサポート
  static final int DISP_CCS_KANJI = 0x0000000B;
  // 997(Unicode) Unicodeをサポート
  static final int DISP_CCS_UNICODE = 0x000003E5;

  // 0 なし
  static final int DISP_CCT_NONE = 0x00000000;

  // 1 Fixed ON/OFF(Non-blinking)
  static final int DISP_CCT_FIXED = 0x00000001;
  // 2 Block(Non-blinking)
  static final int DISP_CCT_BLOCK = 0x00000002;
  // 4 Half-block(Non-blinking)
  static final int DISP_CCT_HALFBLOCK = 0x00000004;
  // 8 Under score(Non-blinking)
  static final int DISP_CCT_UNDERLINE = 0x00000008;
  // 16 Reverseカーソルをサポート
  static final int DISP_CCT_REVERSE = 0x00000010;
  // 32 その他のカーソル
  static final int DISP_CCT_OTHER = 0x00000020;
  // 64 全てのカーソルはBlink
  static final int DISP_CCT_BLINK = 0x00000040;

  // 0 リードバックをサポートしない
  static final int DISP_CRB_NONE = 0x00000000;
  // 1 queryとdescriptorをサポート
  static final int DISP_CRB_SINGLE = 0x00000001;

  // 0 リバースをサポートしない
  static final int DISP_CR_NONE = 0x00000000;
  // 1 AllDataをリバースをサポート
  static final int DISP_CR_REVERSEALL = 0x00000001;
  // 2 Eachデータをリバースをサポート
  static final int DISP_CR_REVERSEEACH = 0x00000002;

  // 997(Unicode) Unicodeをサポート
  static final int DISP_CS_UNICODE = UPOSLineDisplayConst.DISP_CCS_UNICODE;
  // 998(ASCII) 16進数キャラクタ0x20-0x7Fのキャラクタセットサポート
  static final int DISP_CS_ASCII = UPOSLineDisplayConst.DISP_CCS_ASCII;
  // 999(ANSI) 16進数キャラクタ0x20-0xFFのキャラクタセットサポート
  static final int DISP_CS_ANSI = 999;

  // 0 なし
  static final int DISP_CT_NONE = 0;
  // 1 Non-blinking(カーソルは最初にスクリーンに表示される)
  static final int DISP_CT_FIXED = 1;
  // 2 Non-blinking block
  static final int DISP_CT_BLOCK = 2;
  // 3 Non-blinking half-block
  static final int DISP_CT_HALFBLOCK = 3;
  // 4 Non blinking underline
  static final int DISP_CT_UNDERLINE = 4;
  // 5 全てキャラクタのReverse Display
  static final int DISP_CT_REVERSE = 5;
  // 6 その他
  static final int DISP_CT_OTHER = 6;
  // 0x10000000 カーソルのBlinking
  static final int DISP_CT_BLINK = 0x10000000;

  // 0 Marqueeなし
  static final int DISP_MT_NONE = 0x00000000;
  // 1 上方向
  static final int DISP_MT_UP = 0x00000001;
  // 2 下方向
  static final int DISP_MT_DOWN = 0x00000002;
  // 3 左方向
  static final int DISP_MT_LEFT = 0x00000003;
  // 4 右方向
  static final int DISP_MT_RIGHT = 0x00000004;
  // 5 Marqueephase初期化
  static final int DISP_MT_INIT = 0x00000005;

  // 0 Marqueeは全てのテキストを動かす。反対の部分はブランクとする
  static final int DISP_MF_WALK = 0x00000000;

  // 1 マーキーメッセージは指定のコラムに表示し、動かさない
  static final int DISP_MF_PLACE = 0x00000001;

  // 1 1文字が表示される
  static final int DISP_GT_SINGLE = 1;

  // 0 なし
  static final int DISP_DT_NORMAL = 0x00000000;
  // 1 Blinkingオン
  static final int DISP_DT_BLINK = 0x00000001;
  // 2 Reverse
  static final int DISP_DT_REVERSE = 0x00000002;
  // 3 Blinking-Reverse
  static final int DISP_DT_BLINK_REVERSE = 0x00000003;

  // 1 上部 0x00000001
  static final int DISP_ST_UP = 0x00000001;
  // 2 下部 0x00000002
  static final int DISP_ST_DOWN = 0x00000002;
  // 3 左部 0x00000003
  static final int DISP_ST_LEFT = 0x00000003;
  // 4 右部 0x00000004
  static final int DISP_ST_RIGHT = 0x00000004;

  // 0 オフ
  static final int DISP_SD_OFF = 0;
  // 1 オン
  static final int DISP_SD_ON = 1;
  // 2 Blink
  static final int DISP_SD_BLINK = 2;

  /**
   * Bitmap values are negative so they cannot be taken for pixel positions, which are zero or
   * greater; DISP_BM_ASIS, at -11, differs from every alignment code below.
   */
  static final int DISP_BM_ASIS = -11;
  /**
   * Horizontal and vertical alignment share one number space: LEFT and TOP are both -1, CENTER is
   * -2 for either axis, and RIGHT and BOTTOM are both -3, so the axis a value applies to decides
   * how it is read.
   */
  static final int DISP_BM_LEFT = -1;
  static final int DISP_BM_CENTER = -2;
  static final int DISP_BM_RIGHT = -3;
  static final int DISP_BM_TOP = -1;
  static final int DISP_BM_BOTTOM = -3;

  /** サイズが大きすぎる */
  public static final int UPOS_EDISP_TOOBIG = 201;

  /** フォーマットが不正 */
  public static final int UPOS_EDISP_BADFORMAT = 202;
}
