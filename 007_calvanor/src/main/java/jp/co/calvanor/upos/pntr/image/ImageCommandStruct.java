package jp.co.calvanor.upos.pntr.image;

import jp.co.calvanor.uposcommon.util.CommonStruct;

/**
 * コマンドが可変長の場合直前に付加する、
 * 画像固有のコマンドを保持するための構造体
 *
 */
public class ImageCommandStruct extends CommonStruct
{
    //***************************************
    //      変数の宣言
    //***************************************
    /** コマンドタイプ */
    private int m_iCommandType;
    /** ファンクションタイプ */
    private int m_iFunctionType;
    /** 横拡大倍率 */
    private int m_iWidthScale;
    /** 縦拡大倍率 */
    private int m_iHeightScale;
    /** 画像の横サイズ */
    private int m_iImageWidth;
    /** 画像の縦サイズ */
    private int m_iImageHeight;
    /** コマンドの高さ */
    private int m_iMaxCommandHeight;
    /** LF幅 */
    private int m_iLineFeedDots;
    /** キーコード */
    private int m_iKeyCode;
    /** 標準モード */
    private boolean m_bNormalPrint;
    /** ページモード */
    private boolean m_bPageModePrint;

    //***************************************
    //      メソッドの宣言
    //***************************************
    /**
     * コンストラクタ
     */
    public ImageCommandStruct()
    {
        // Scales and image size start at 1 and line feed at 8, the same as PageModeImageStruct.
        // The setters accept any value without a range check.
        m_iCommandType = 0;
        m_iFunctionType = 0;
        m_iWidthScale = 1;
        m_iHeightScale = 1;
        m_iImageWidth = 1;
        m_iImageHeight = 1;
        m_iMaxCommandHeight = 0;
        m_iLineFeedDots = 8;

        m_iKeyCode = 0;
        m_bNormalPrint = false;
        m_bPageModePrint = false;
    }

    /**
     * 画像コマンドのタイプを取得する
     * @return コマンドタイプ
     */
    public int getCommandType()
    {
        return m_iCommandType;
    }

    /**
     * FunctionTypeを取得する
     * @return FunctionType
     */
    public int getFunctionType()
    {
        return m_iFunctionType;
    }

    /**
     * コマンドのWidthScaleを取得する
     * @return WidthScale
     */
    public int getWidthScale()
    {
        return m_iWidthScale;
    }

    /**
     * コマンドのHeightScaleを取得する
     * @return HeightScale
     */
    public int getHeightScale()
    {
        return m_iHeightScale;
    }

    /**
     * コマンドのImageWidthを取得する
     * @return ImageWidth
     */
    public int getImageWidth()
    {
        return m_iImageWidth;
    }

    /**
     * コマンドのImageHeightを取得する
     * @return ImageHeight
     */
    public int getImageHeight()
    {
        return m_iImageHeight;
    }

    /**
     * 1ラスタで出力可能なイメージコマンドの縦サイズを取得する
     * @return 1ラスタで出力可能なイメージコマンドの縦サイズ
     */
    public int getMaxCommandHeight()
    {
        return m_iMaxCommandHeight;
    }

    /**
     * ラインフィード幅を取得する
     * @return LineFeedDots
     */
    public int getLineFeedDots()
    {
        return m_iLineFeedDots;
    }

    /**
     * コマンドタイプを設定する
     * @param iCommandType
     */
    public void setCommandType(int iCommandType)
    {
        m_iCommandType = iCommandType;
    }

    /**
     * ファンクションタイプを設定する
     * @param iFunctionType
     */
    public void setFunctionType(int iFunctionType)
    {
        m_iFunctionType = iFunctionType;
    }

    /**
     * コマンドの横サイズ拡大率を設定する
     * @param iWidthScale
     */
    public void setWidthScale(int iWidthScale)
    {
        m_iWidthScale = iWidthScale;
    }

    /**
     * コマンドの縦サイズ拡大率を設定する
     * @param iHeightScale
     */
    public void setHeightScale(int iHeightScale)
    {
        m_iHeightScale = iHeightScale;
    }

    /**
     * 画像の横サイズを設定する（横拡大率をかける前のサイズ）
     * @param iImageWidth
     */
    public void setImageWidth(int iImageWidth)
    {
        // This is the size before scaling. For example, ImageWidth 100 with WidthScale 2 gives 200
        // dots after scaling.
        m_iImageWidth = iImageWidth;
    }

    /**
     * 画像の縦サイズを設定する（縦拡大率をかける前のサイズ）
     * @param iImageHeight
     */
    public void setImageHeight(int iImageHeight)
    {
        m_iImageHeight = iImageHeight;
    }

    /**
     * 1ラスタで出力可能なイメージコマンドの縦サイズを設定する
     * @param iMaxCommandHeight
     */
    public void setMaxCommandHeight(int iMaxCommandHeight)
    {
        m_iMaxCommandHeight = iMaxCommandHeight;
    }

    /**
     * ラインフィード幅を設定する
     * @param iLineFeedDots
     */
    public void setLineFeedDots(int iLineFeedDots)
    {
        m_iLineFeedDots = iLineFeedDots;
    }

    /**
     * ダウンロードに関する情報を取得する。<BR>
     * <BR>
     * ＜ダウンロード第1世代＞<BR>
     * IDが格納された変数のポインタ<BR>
     * <BR>
     * ＜ダウンロード第2世代＞<BR>
     * 　用紙に印刷しない(bit0) = なし<BR>
     * 　マスク画像(bit1) = なし<BR>
     * 　カラー種別(bit4) = なし<BR>
     * 　データ圧縮(bit5) = なし/あり(LZ77)<BR>
     * 　色タイプ(bit6) = K/あり(CMY)<BR>
     * 　バイナライズ(bit7) = なし/あり<BR>
     *
     * @return ダウンロードに関する情報
     */
    public int getKeyCode()
    {
        return m_iKeyCode;
    }

    /**
     * ダウンロードに関するキーコードを設定する。<BR>
     * <BR>
     * ＜ダウンロード第1世代＞<BR>
     * IDとするキーコード(MAX値の場合自動採番)<BR>
     * <BR>
     * ＜ダウンロード第2世代＞<BR>
     * 　用紙に印刷しない(bit0) = なし<BR>
     * 　マスク画像(bit1) = なし<BR>
     * 　カラー種別(bit4) = なし<BR>
     * 　データ圧縮(bit5) = なし/あり(LZ77)<BR>
     * 　色タイプ(bit6) = K/あり(CMY)<BR>
     * 　バイナライズ(bit7) = なし/あり<BR>
     *
     * @param iKeyCode ダウンロードに関する情報
     */
    public void setKeyCode(int iKeyCode)
    {
        // The same int holds an ID for first-generation download commands and a bit set for
        // second-generation ones. Which meaning applies depends on the command type, not on this
        // struct.
        m_iKeyCode = iKeyCode;
    }

    /**
     * 標準モード印字コマンドにするか否かを設定する
     * @param bCan 標準モード印字コマンドにするか否か
     */
    public void setNormal(boolean bCan)
    {
        // Normal and page mode are separate flags. Nothing here keeps them exclusive, so both can
        // be true or both false.
        m_bNormalPrint = bCan;
    }

    /**
     * 標準モード印字コマンドか否かを取得する
     * @return 標準モード印字コマンドか否か(true=>標準モード印字コマンド)
     */
    public boolean getNormal()
    {
        return m_bNormalPrint;
    }

    /**
     * ページモード印字コマンドにするか否かを設定する
     * @param bCan ページモード印字コマンドにするか否か
     */
    public void setPageMode(boolean bCan)
    {
        m_bPageModePrint = bCan;
    }

    /**
     * ページモード印字コマンドか否かを取得する
     * @return ページモード印字コマンドか否か(true=>ページモード印字コマンド)
     */
    public boolean getPageMode()
    {
        return m_bPageModePrint;
    }
}
