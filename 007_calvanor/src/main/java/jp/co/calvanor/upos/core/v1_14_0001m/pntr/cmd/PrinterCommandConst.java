package jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd;

/**
 * PrinterCommand定数
 */
public interface PrinterCommandConst {
    /////////////////////////////////////////////////////////////////////////////
    //                  印刷モード
    /////////////////////////////////////////////////////////////////////////////
    /***右詰め（スペース） */
    public static final int PTR_CMD_PRINTMODE_RIGHT_SPACE							= 0;
    /***右詰め（ゼロ） */
    public static final int PTR_CMD_PRINTMODE_RIGHT_ZERO							= 1;
    /***左詰め（スペース） */
    public static final int PTR_CMD_PRINTMODE_LEFT_SPACE							= 2;

    /////////////////////////////////////////////////////////////////////////////
    //                  印刷方向
    /////////////////////////////////////////////////////////////////////////////
    /***印刷方向（横） */
    public static final int PTR_CMD_DIRECTION_X										= 0;
    /***印刷方向（縦） */
    public static final int PTR_CMD_DIRECTION_Y										= 1;

    /////////////////////////////////////////////////////////////////////////////
    //                  フォント用定数
    /////////////////////////////////////////////////////////////////////////////
    /***フォント（ドット） */
    public static final int PTR_CMD_FONT_DOT										= 0;
    /***フォント（1/2ドット） */
    public static final int PTR_CMD_FONT_HALFDOT									= 1;

    /////////////////////////////////////////////////////////////////////////////
    //                  ページモード
    /////////////////////////////////////////////////////////////////////////////
    /***ページモード（ドット） */
    public static final int PTR_CMD_PAGEMODE_NORMAL_DOT								= 0;
    /***ページモード（1/2ドット） */
    public static final int PTR_CMD_PAGEMODE_HALFDOT								= 1;

    /////////////////////////////////////////////////////////////////////////////
    //                  ロゴ印刷
    /////////////////////////////////////////////////////////////////////////////
    /***ロゴ印刷（しない） */
    public static final int PTR_CMD_LOGO_NONE										= 0;
    /***ロゴ印刷（上） */
    public static final int PTR_CMD_LOGO_TOP										= 1;
    /***ロゴ印刷（下） */
    public static final int PTR_CMD_LOGO_BOTTOM										= 2;

    /////////////////////////////////////////////////////////////////////////////
    //                  ステータス一括取得
    /////////////////////////////////////////////////////////////////////////////
    /***プリンタ */
    public static final int PTR_CMD_STATUS_PRINTER									= 1;
    /***オフライン */
    public static final int PTR_CMD_STATUS_OFFLINE									= 2;
    /***エラー */
    public static final int PTR_CMD_STATUS_ERROR									= 3;
    /***用紙 */
    public static final int PTR_CMD_STATUS_PAPER									= 4;
    /***伝票 */
    public static final int PTR_CMD_STATUS_SLIP										= 5;
    /***押印 */
    public static final int PTR_CMD_STATUS_VALIDATION								= 6;

    /////////////////////////////////////////////////////////////////////////////
    //                  カッター種別
    /////////////////////////////////////////////////////////////////////////////
    /***なし */
    public static final int PTR_CMD_CUTTER_NONE										= 0x00;
    /***フルカット */
    public static final int PTR_CMD_CUTTER_FULL										= 0x10;
    /***１点残しｶｯﾄ */
    public static final int PTR_CMD_CUTTER_1POINT									= 0x20;
    /***３点残しｶｯﾄ */
    public static final int PTR_CMD_CUTTER_3POINT									= 0x40;

    /////////////////////////////////////////////////////////////////////////////
    //                  LED状態取得
    /////////////////////////////////////////////////////////////////////////////
    /***ＬＥＤ消灯中 */
    public static final int PTR_CMD_LED_OFF											= 0;
    /***ＬＥＤ点滅中 */
    public static final int PTR_CMD_LED_BLINK										= 1;
    /***ＬＥＤ点灯中 */
    public static final int PTR_CMD_LED_ON											= 2;

    /////////////////////////////////////////////////////////////////////////////
    //                  印字ヘッド種別取得
    /////////////////////////////////////////////////////////////////////////////
    /***シリアルインパクトヘッド */
    public static final int PTR_CMD_HEAD_SERIAL_IMPACT								= 1;
    /***シャトルインパクトヘッド */
    public static final int PTR_CMD_HEAD_SHUTTLE_IMPACT								= 2;
    /***ラインサーマルヘッド */
    public static final int PTR_CMD_HEAD_LINE_THERMAL								= 3;
    /***インクジェットヘッド */
    public static final int PTR_CMD_HEAD_INK_JET									= 4;

    /////////////////////////////////////////////////////////////////////////////
    // ARP機能設定
    /////////////////////////////////////////////////////////////////////////////
    /***本機能を有効化する。 */
    static final int PTR_CMD_ARP_INSTALL											= 1;
    /***セットのトップで余白を付加する。 */
    static final int PTR_CMD_ARP_MARGIN_TOP											= 2;
    /***セットの区切りで余白を付加する。 */
    static final int PTR_CMD_ARP_MARGIN_BOTTOM_										= 4;
    /***25％の場合に、行間ﾋﾟｯﾁを縮める処理を有効化にする。 */
    static final int PTR_CMD_ARP_REDUCE_LINESPACE_25								= 8;
    /***50%の場合に、行間ﾋﾟｯﾁを縮める処理を有効化にする。 */
    static final int PTR_CMD_ARP_REDUCE_LINESPACE_50								= 0x10;
    /***75%の場合に、行間ﾋﾟｯﾁを縮める処理を有効化にする。 */
    static final int PTR_CMD_ARP_REDUCE_LINESPACE_75								= 0x20;
    /***25%の場合に、復帰改行ﾋﾟｯﾁを縮める処理を有効化にする。 */
    static final int PTR_CMD_ARP_REDUCE_LINEFEED_25									= 0x40;
    /***50%の場合に、復帰改行ﾋﾟｯﾁを縮める処理を有効化にする。 */
    static final int PTR_CMD_ARP_REDUCE_LINEFEED_50									= 0x80;
    /***75%の場合に、復帰改行ﾋﾟｯﾁを縮める処理を有効化にする。 */
    static final int PTR_CMD_ARP_REDUCE_LINEFEED_75									= 0x100;
    /***25%の場合に、印字するバーコード高さを縮める処理を有効化にする。 */
    static final int PTR_CMD_ARP_REDUCE_BARCODEHEIGHT_25							= 0x200;
    /***50%の場合に、印字するバーコード高さを縮める処理を有効化にする。 */
    static final int PTR_CMD_ARP_REDUCE_BARCODEHEIGHT_50							= 0x400;
    /***75%の場合に、印字するバーコード高さを縮める処理を有効化にする。 */
    static final int PTR_CMD_ARP_REDUCE_BARCODEHEIGHT_75							= 0x800;

}
