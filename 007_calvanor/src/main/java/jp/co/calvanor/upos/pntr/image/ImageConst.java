/*
 * Collects the integer codes shared by the image classes: source image formats, color reduction
 * modes and filters, printer command codes, alignment and size sentinels, rotation and direction
 * values, and error codes. The filters sit at bits 8 to 10, above reduction types 0 to 4, so a
 * type and filters add without overlap; for example, DITHER + FILTER1 = 2 + 256 = 258. Each
 * command code ORs a kind bit with a function bit: IMG_CMD_DL_GRAPH_RST = 0x100 | 0x20 | 0x02 =
 * 0x122, and its second-generation twin is 0x322. Because 0x300 contains 0x100, masking with
 * IMG_CMD_DL matches both generations.
 */
package jp.co.calvanor.upos.pntr.image;

/**
 * Imageで利用する定数を定義する
 *
 */
public interface ImageConst
{
    /** 変換対称のイメージデータの種類 */
    /** イメージタイプ不定 */
    public static final int IMG_TYPE_UNKNOWN        = 0;
    /** ビットマップ形式 */
    public static final int IMG_TYPE_BITMAP         = 1;
    /** JPEG形式 */
    public static final int IMG_TYPE_JPEG           = 2;
    /** GIF形式 */
    public static final int IMG_TYPE_GIF            = 3;

    // 以下、印字に関する定数

    /** 減色処理プロパティの減色処理設定定数 */
    /** モノクロ */
    public static final int REDUCE_TYPE_MONO                = 0;
    /** 減色処理使用しない */
    public static final int REDUCE_TYPE_NOT_USED            = 1;
    /** ディザ */
    public static final int REDUCE_TYPE_DITHER              = 2;
    /** 誤差拡散 */
    public static final int REDUCE_TYPE_ERROR_DIFFUSION     = 3;
    /** 旧JavaPOSの減色処理 */
    public static final int REDUCE_TYPE_OLD_JAVAPOS         = 4;

    /** 減色処理プロパティのフィルタ設定定数<BR>
     * ビットフラグ方式の加算形式で設定可能 */
    /** 第1フィルタ */
    public static final int REDUCE_FILTER1                  = 1 << 8;
    /** 第2フィルタ */
    public static final int REDUCE_FILTER2                  = 1 << 9;
    /** 第3フィルタ */
    public static final int REDUCE_FILTER3                  = 1 << 10;

    /** コマンドの種類 */
    /** 垂直（縦方向／カラム単位）コマンド */
    public static final int IMG_CMD_VERT                 = 0x10;
    /** グラフィックコマンド（第１世代） */
    public static final int IMG_CMD_GRAPH                = 0x20;
    /** ダウンロードコマンド（第１世代） */
    public static final int IMG_CMD_DL                   = 0x100;
    /** ダウンロードコマンド（第２世代） */
    public static final int IMG_CMD_NV_DL                = 0x300;

    /** サポートするファンクションタイプ */
    /** コラム */
    public static final int IMG_CMD_CLM                     = 0x01;
    /** ラスタ */
    public static final int IMG_CMD_RST                     = 0x02;

    /** 各種コマンド（コマンドの種別+ファンクションタイプの組み合わせで指定）*/
    /** 垂直コラムコマンド */
    public static final int IMG_CMD_VERT_CLM                = IMG_CMD_VERT | IMG_CMD_CLM;
    /** 第1世代のグラフィックコラムコマンド */
    public static final int IMG_CMD_GRAPH_CLM               = IMG_CMD_GRAPH | IMG_CMD_CLM;
    /** 第1世代のグラフィックラスタコマンド */
    public static final int IMG_CMD_GRAPH_RST               = IMG_CMD_GRAPH | IMG_CMD_RST;
    /** 第1世代のダウンロードコラムコマンド */
    public static final int IMG_CMD_DL_CLM                  = IMG_CMD_DL | IMG_CMD_CLM;
    /** 第1世代のダウンロードグラフィックコラムコマンド */
    public static final int IMG_CMD_DL_GRAPH_CLM            = IMG_CMD_DL | IMG_CMD_GRAPH | IMG_CMD_CLM;
    /** 第1世代のダウンロードグラフィックラスタコマンド */
    public static final int IMG_CMD_DL_GRAPH_RST            = IMG_CMD_DL | IMG_CMD_GRAPH | IMG_CMD_RST;
    /** 第2世代のダウンロードグラフィックコラムコマンド */
    public static final int IMG_CMD_NV_DL_GRAPH_CLM         = IMG_CMD_NV_DL | IMG_CMD_GRAPH | IMG_CMD_CLM;
    /** 第2世代のダウンロードグラフィックラスタコマンド */
    public static final int IMG_CMD_NV_DL_GRAPH_RST         = IMG_CMD_NV_DL | IMG_CMD_GRAPH | IMG_CMD_RST;

    /** 拡張ファンクションタイプ */
    /** 左寄せ（第1世代、第2世代共通） */
    public static final int IMG_ALIGNMENT_LEFT              = -1;
    /** 中央寄せ（第1世代、第2世代共通） */
    public static final int IMG_ALIGNMENT_CENTER            = -2;
    /** 右寄せ（第1世代、第2世代共通） */
    public static final int IMG_ALIGNMENT_RIGHT             = -3;

    /** ダウンロードサイズの設定しない */
    public static final int IMG_SIZE_ASIS                   = -11;

    /** 回転方向 */
    /** 0°回転 */
    public static final int IMG_ROTATE_NORMAL               = 1;
    /** 90°回転 */
    public static final int IMG_ROTATE_RIGHT90              = 0x0101;
    /** 270°回転（-90°回転） */
    public static final int IMG_ROTATE_LEFT90               = 0x0102;
    /** 180°回転 */
    public static final int IMG_ROTATE_ROTATE180            = 0x0103;

    /**
     * The direction codes run from 1 to 4 as plain ordinals rather than bit flags, so only one can
     * be held at a time; ORing two of them gives another code or nonsense, for example 1 | 2 = 3,
     * which is IMG_DIRECTION_RIGHT_TO_LEFT.
     */
    public static final int IMG_DIRECTION_LEFT_TO_RIGHT    = 1;
    /**
     * IMG_ROTATE_NORMAL and IMG_DIRECTION_LEFT_TO_RIGHT are both 1, so what a value means depends
     * on which property holds it.
     */
    public static final int IMG_DIRECTION_BOTTOM_TO_TOP    = 2;
    public static final int IMG_DIRECTION_RIGHT_TO_LEFT    = 3;
    /**
     * GRAPH_CLM_HIRESOLUTION below is 0x80000000, the int sign bit, which equals
     * Integer.MIN_VALUE; any value that carries it is negative, so test for it with a mask rather
     * than a sign check.
     */
    public static final int IMG_DIRECTION_TOP_TO_BOTTOM    = 4;
    /** グラフィックコラムコマンドの高解像度コマンド使用フラグ */
    public static final int GRAPH_CLM_HIRESOLUTION          = 0x80000000;


    /** 以下、内部使用のJavaPOS定数 */
    /** POSException:Illegal */
    public static final int POS_E_ILLEGAL = 106;

    /** POSException:Not Exist */
    public static final int POS_E_NOEXIST  = 109;

    /** POSException:QueryInterface拡張例外 */
    public static final int POS_E_EXTENDED = 114;

    /** ECRException:ImageFileFormatNG */
    public static final int POS_EPTR_BADFORMAT = 207;

    /** ECRException:ImageFileTooBig */
    public static final int POS_EPTR_TOOBIG = 206;
}
