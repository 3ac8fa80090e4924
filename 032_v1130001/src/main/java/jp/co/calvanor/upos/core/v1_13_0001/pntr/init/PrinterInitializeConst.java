package jp.co.calvanor.upos.core.v1_13_0001.pntr.init;

/**
 * <p>PrinterInitializeクラス、関連するクラスで使用する定数です。<br>
 */
public interface PrinterInitializeConst {
    
    /**
     * --------------------------------------------------------------------------
     * 接続プリンタが持つ機能
     * ---------------------------------------------------------------------------
     * <p>機能：  伝票印字
     */
    static final public int PTR_FUNC_SLIP					= 0x1;

    /**
     * <p>機能：  バリデーション
     */
    static final public int PTR_FUNC_VALIDATION				= 0x2;

    /**
     * <p>機能：  逆順印字機能
     */
    static final public int PTR_FUNC_REVERSEPRINT			= 0x4;

    /**
     * <p>機能：  MICR
     */
    static final public int PTR_FUNC_MICR					= 0x8;

    /**
     * <p>機能：  チェック機能
     */
    static final public int PTR_FUNC_CHECK					= 0x10;

    /**
     * <p>機能：  カード印字機能と接触イントロ機能
     */
    static final public int PTR_FUNC_CARD					= 0x20;

    /**
     * <p>機能：  伝票抜取機能
     */
    static final public int PTR_FUNC_SLIP_PULLOUT			= 0x40;

    /**
     * <p>機能：  ロゴデータ保存機能(非揮発性)
     */
    static final public int PTR_FUNC_IMAGE_NV				= 0x1;

    /**
     * <p>機能：  グレースケール設定機能
     */
    static final public int PTR_FUNC_IMAGE_GRAYSCALE		= 0x2;

    /**
     * <p>機能： シャープネス設定機能
     */
    static final public int PTR_FUNC_IMAGE_SHARPNESS		= 0x4;

    /**
     * <p>機能： 白黒(2値)変換設定機能
     */
    static final public int PTR_FUNC_IMAGE_BINARY			= 0x8;

    /**
     * <p>機能：  ラベル印字機能
     */
    static final public int PTR_FUNC_LABEL					= 0x100;

    /**
     * <p>機能：  ブラックマーク機能
     */
    static final public int PTR_FUNC_BLACKMARK				= 0x200;

    /**
     * <p>機能：  ピーラー機能
     */
    static final public int PTR_FUNC_PEELER					= 0x400;

    /**
     * <p>機能：  ラベルカッター
     */
    static final public int PTR_FUNC_CUTTER					= 0x1000;

    /**
     * オフライン応答機能
     */
    static final public int PTR_FUNC_OFFLINE_RESPONSE		= 0x2000;

    /**
     * バッファクリア機能
     */
    static final public int PTR_FUNC_CLEAR_BUFFER			= 0x4000;

    /**
     * <p>機能： 印字処理ID照会機能
     */
    static final public int PTR_FUNC_PROCESSID				= 0x80000;

    /**
     * DLE DC4制御機能（1バイト要求）
     */
    static final public int PTR_FUNC_DLE_DC4_1				= 0x100000;

    /**
     * DLE DC4制御機能（8バイト要求）
     */
    static final public int PTR_FUNC_DLE_DC4_8				= 0x200000;

    /**
     * 電源ON制御機能
     */
    static final public int PTR_FUNC_POWERON				= 0x400000;

    /**
     * 電源OFF制御機能
     */
    static final public int PTR_FUNC_POWEROFF				= 0x800000;

    /**
     * OCR-Bフォント印字機能
     */
    static final public int PTR_FUNC_OCRB					= 0x1000000;

    /**
     * バッテリー機能
     */
    static final public int PTR_FUNC_BATTERY_POWER_SUPPLY	= 0x2000000;

    /**
     * <p>ANKフォント
     */
    static final public int PTR_FONT_ANK					= 0x1;

    /**
     * <p>日本語フォント
     */
    static final public int PTR_FONT_JAPANESE				= 0x2;

    /**
     * <p>繁体字フォント
     */
    static final public int PTR_FONT_TRADITIONAL			= 0x4;

    /**
     * <p>簡体字フォント
     */
    static final public int PTR_FONT_SIMPLIFIED				= 0x8;

    /**
     * <p>GB18030フォント
     */
    static final public int PTR_FONT_GB18030				= 0x10;

    /**
     * <p>南アジア
     */
    static final public int PTR_FONT_SOUTHASIA				= 0x20;

                                                                                                        /**
     * --------------------------------------------------------------------------
     * カラー設定の定数
     * ---------------------------------------------------------------------------
     * <p>モノクロカラー
     */
    static final public int PTR_COLOR_PRIMARY				= 0x01;

    /**
     * <p>赤カラー(2カラーモデルの場合)
     */
    static final public int PTR_COLOR_CUSTOM1				= 0x02;
                                                                                                        /**
     * <p>--------------------------------------------------------------------------
     * マスタメモリーリソースの種類
     * ---------------------------------------------------------------------------
     * <p>カラー
     */
    static final public int PTR_SET_ID_COLOR				= 0x01;

    /**
     * <p>言語
     */
    static final public int PTR_SET_ID_LANGUAGE				= 0x02;

    /**
     * <p>用紙サイズ（レシート）
     */
    static final public int PTR_SET_ID_REC_PAPERSIZE		= 0x03;

    /**
     * <p>行間設定(レシートステーション)
     */
    static final public int PTR_SET_ID_REC_SPACE			= 0x04;

    /**
     * <p>行間設定(スリップステーション)
     */
    static final public int PTR_SET_ID_SLP_SPACE			= 0x05;

    /**
     * <p>周辺機器自動電源OFF時間
     */
    static final public int PTR_SET_ID_AUTOPOWER			= 0x06;

    /**
     * <p>メカ機能ON/OFF設定・インターフェース設定
     */
    static final public int PTR_SET_ID_MEM_SW				= 0x07;

    /**
     * <p>シャープネス
     */
    static final public int PTR_SET_ID_SHARPNESS			= 0x08;

    /**
     * <p>転送形式
     */
    static final public int PTR_SET_ID_BINARY_TRANSFER		= 0x09;

    /**
     * <p>ピーラー基準エッジ
     */
    static final public int PTR_SET_ID_PEELER				= 0x0A;

    /**
     * <p>U375互換／標準
     */
    static final public int PTR_SET_ID_U375_COMPATIBLE      = 0x0B;
    
    /**
     * <p>漢字2way指定
     */
    static final public int PTR_SET_ID_KANJI_TWOWAYS_PRINT  = 0x0C;

    /**
     * <p>出力バッファサイズ
     */
    static final public int PTR_SET_ID_OUTPUT_BUFFER_SIZE   = 0x0D;
    
    /**
     * <p>設定なし
     */
    static final public int PTR_SET_NOT_SETTING				= -1;

    /**
     * <p>設定値：有効
     */
    static final public int PTR_SET_TRUE					= 0x01;

    /**
     * <p>設定値：無効
     */
    static final public int PTR_SET_FALSE					= 0x00;
                                                                                                        /**
     * 初期化処理、復帰処理関連の値定義
     */
    /** ALL[PTR_INIT_NONE：未実行] */
    static final public int PTR_INIT_NONE					= 0;

    /** ALL[PTR_INIT_COMMON_DONE：一次初期化・リカバリ完了] */
    static final public int PTR_INIT_COMMON_DONE			= 0x1;

    /** ALL[PTR_INIT_ALL_DONE：二次初期化・リカバリ完了] */
    static final public int PTR_INIT_ALL_DONE				= 0x2;

    /** ALL[PTR_INIT_ERROR：初期化・リカバリでエラー] */
    static final public int PTR_INIT_ERROR					= 0x80000000;

    /** ALL[PTR_INIT_NO_INFORMATION:未情報] */
    static final public int PTR_INIT_NO_INFORMATION			= 0x80000000;

    /** ALL[PTR_INIT_STATE_NONE：IDLE ] */
    static final public int PTR_INIT_STATE_NONE				= 0x0;
    /** ALL[PTR_INIT_STATE_INITIALIZE_DONE：初期化完了] */
    static final public int PTR_INIT_STATE_INITIALIZE_DONE	= 0x00000001;
    /** ALL[PTR_INIT_STATE_RECOVERY_DONE：復帰完了] */
    static final public int PTR_INIT_STATE_RECOVERY_DONE	= 0x00000002;
    /** ALL[PTR_INIT_STATE_CLEAR_BUFFER_DONE：Buffer削除完了] */
    static final public int PTR_INIT_STATE_CLEAR_BUFFER_DONE = 0x00000004;
    /** ALL[PTR_INIT_STATE_PROCESSING_INITIALIZE：処理中[初期化]] */
    static final public int PTR_INIT_STATE_PROCESSING_INITIALIZE = 0x00010000;
    /** ALL[PTR_INIT_STATE_PROCESSING_RECOVERY：処理中[復帰]] */
    static final public int PTR_INIT_STATE_PROCESSING_RECOVERY = 0x00020000;
    /** ALL[PTR_INIT_STATE_PROCESSING_CLEAR_BUFFER：処理中[Buffer削除]] */
    static final public int PTR_INIT_STATE_PROCESSING_CLEAR_BUFFER = 0x00040000;
    /** ALL[PTR_INIT_STATE_ERROR：エラー発生] */
    static final public int PTR_INIT_STATE_ERROR			= 0x80000000;
    /** ALL[PTR_INIT_STATE_STATUS_CHANGE：新規状態追加] */
    static final public int PTR_INIT_STATE_STATUS_CHANGE	= 0x10000000;


}
