/*
 * Stores printer capability values for up to five stations: presence, line-spacing limits, feature
 * flags, head and cutter data, print density, kanji font settings, size limits and baseline. Each
 * station also has seven character-information slots and three code-page slots. Array sizes are
 * read from STATION_INDEX_MAX and FONT_INDEX_MAX when an instance is built. These fields are not
 * final, so changing them before construction alters only later instances; the inner code-page
 * size is a fixed 3. Code pages go through a getter and setter that check only the upper bounds,
 * dropping writes and returning -1 on reads past them.
 */
package jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd;

import java.util.Arrays;

/**
 *
 * 機器能力情報クラス<BR>
 *
 */
public class ExtentionFontDeviceCapabilityStruct extends DeviceCapabilityStruct {

    /////////////////////////////////////////////////////////////////////////////
    //                  データ定義
    /////////////////////////////////////////////////////////////////////////////
    /**
     * ステーションの数
     */
    public static int STATION_INDEX_MAX = 5;

    /**
     * フォントの数
     */
    public static int FONT_INDEX_MAX = 7;

    /////////////////////////////////////////////////////////////////////////////
    //                  フィールド定義
    /////////////////////////////////////////////////////////////////////////////
    /**
     * 各ステーションの存在有無<BR>
     */
    private boolean[] m_abPresent = new boolean[STATION_INDEX_MAX];

    /**
     *
     * 各ステーションの行間最大値<BR>
     */
    private int[] m_aiLineSpacingMax = new int[STATION_INDEX_MAX];

    /**
     *
     * 各ステーションの行間最少値<BR>
     */
    private int[] m_aiLineSpacingMin = new int[STATION_INDEX_MAX];

    /**
     *
     * 各ステーションのアンダーライン太さ最大値<BR>
     */
    private int[] m_aiUnderLineThicknessMax = new int[STATION_INDEX_MAX];

    /**
     *
     * 各ステーションの逆方向紙送り最大値<BR>
     */
    private int[] m_aiReverseFeedMax = new int[STATION_INDEX_MAX];

    /**
     *
     * 各ステーションの反転印刷の対応有無<BR>
     */
    private boolean[] m_abCapReverseVideo = new boolean[STATION_INDEX_MAX];

    /**
     *
     * 各ステーションのシェーディングの対応有無<BR>
     */
    private boolean[] m_abCapShading = new boolean[STATION_INDEX_MAX];

    /**
     *
     * 各ステーションのアライメントの対応有無<BR>
     */
    private boolean[] m_abCapAlignment = new boolean[STATION_INDEX_MAX];

    /**
     *
     * 各ステーションの左マージンの対応有無<BR>
     */
    private boolean[] m_abCapLeftMargin = new boolean[STATION_INDEX_MAX];

    /**
     *
     * 各ステーションの印字ヘッド種類<BR>
     */
    private int[] m_aiHeadType = new int[STATION_INDEX_MAX];

    /**
     *
     * 各ステーションの印字ヘッドとカッターとの距離<BR>
     */
    private int[] m_aiDistanceHeadToCutter = new int[STATION_INDEX_MAX];
    /**
     *
     * 各ステーションの押印位置とカッターとの距離<BR>
     */
    private int[] m_aiDistanceStampToCutter = new int[STATION_INDEX_MAX];

    /**
     *
     * 各ステーションの水平印刷密度<BR>
     */
    private int[] m_aiPrintDpiX = new int[STATION_INDEX_MAX];

    /**
     *
     * 各ステーションの垂直印刷密度<BR>
     */
    private int[] m_aiPrintDpiY = new int[STATION_INDEX_MAX];

    /**
     *
     * 各ステーションのカッタータイプ<BR>
     */
    private int[] m_aiCutterType = new int[STATION_INDEX_MAX];

    /**
     *
     * 各ステーションの漢字フォント番号<BR>
     */
    private int[] m_aiKanjiFontNumber = new int[STATION_INDEX_MAX];

    /**
     *
     * 各ステーションの固定漢字フォント種別<BR>
     */
    private int[] m_aiFixedKanjiFont = new int[STATION_INDEX_MAX];

    /**
     *
     * 各ステーションの最大倍角高さ<BR>
     */
    private int[] m_aiMaxTimesFontHeight = new int[STATION_INDEX_MAX];

    /**
     *
     * 各ステーションの最大倍角幅<BR>
     */
    private int[] m_aiMaxTimesFontWidth = new int[STATION_INDEX_MAX];

    /**
     *
     * 各ステーションのページ最大高さ<BR>
     */
    private int[] m_aiMaxPageHeight = new int[STATION_INDEX_MAX];

    /**
     *
     * 各ステーションのベースライン<BR>
     */
    private int[] m_aiBaseLineDots = new int[STATION_INDEX_MAX];

    /**
     *
     * 文字の高さ、幅、数<BR>(フォント種別毎)
     */
    private CharacterInformationStruct[][] m_aobjFontInfo = new CharacterInformationStruct[STATION_INDEX_MAX][];

    /**
     *
     * 各ステーションのフォント毎のコードページ<BR>
     */
    private int[][] m_aiFlexibleFontCodePage = new int[STATION_INDEX_MAX][3];

    /////////////////////////////////////////////////////////////////////////////
    //                  コンストラクタ
    /////////////////////////////////////////////////////////////////////////////

    /**
     * コンストラクタ
     */
    public ExtentionFontDeviceCapabilityStruct(){
        // New Java arrays already hold 0 and false, so these fills restate those defaults
        // explicitly; any changed starting value must be added here for every station index.
        Arrays.fill(m_abPresent, false);
        Arrays.fill(m_aiLineSpacingMax, 0);
        Arrays.fill(m_aiLineSpacingMin, 0);
        Arrays.fill(m_aiUnderLineThicknessMax, 0);
        Arrays.fill(m_aiReverseFeedMax, 0);
        Arrays.fill(m_abCapReverseVideo, false);
        Arrays.fill(m_abCapShading, false);
        Arrays.fill(m_abCapAlignment, false);
        Arrays.fill(m_abCapLeftMargin, false);
        Arrays.fill(m_aiHeadType, 0);
        Arrays.fill(m_aiDistanceHeadToCutter, 0);
        Arrays.fill(m_aiDistanceStampToCutter, 0);
        Arrays.fill(m_aiPrintDpiX, 0);
        Arrays.fill(m_aiPrintDpiY, 0);
        Arrays.fill(m_aiCutterType, 0);
        Arrays.fill(m_aiKanjiFontNumber, 0);
        Arrays.fill(m_aiFixedKanjiFont, 0);
        Arrays.fill(m_aiMaxTimesFontHeight, 0);
        Arrays.fill(m_aiMaxTimesFontWidth, 0);
        Arrays.fill(m_aiMaxPageHeight, 0);
        Arrays.fill(m_aiBaseLineDots, 0);

        // Each station gets its own FONT_INDEX_MAX-long row (7 by default), and every slot starts
        // as a null reference. A reader must check for null before using a slot.
        for(int iCount = 0; iCount < STATION_INDEX_MAX; iCount++){
            m_aobjFontInfo[iCount] = new CharacterInformationStruct[FONT_INDEX_MAX];
        }
        // The value -1 marks a slot with no code page set. The getter also returns -1 for an index
        // past the bounds, so getFlexibleFontCodePage(0, 2) before any set and
        // getFlexibleFontCodePage(0, 3) both give -1.
        for(int i=0; i < m_aiFlexibleFontCodePage.length; i++){
            m_aiFlexibleFontCodePage[i][0] = -1;
            m_aiFlexibleFontCodePage[i][1] = -1;
            m_aiFlexibleFontCodePage[i][2] = -1;
        }
    }

    /**
     * Font スロットに対応するコードページを設定
     * @param iStationIndex ステーション
     * @param iFontIndex Fontのインデックス
     * @param iCodePage 設定コードページ
     */
    public void setFlexibleFontCodePage(int iStationIndex, int iFontIndex, int iCodePage){
        // A station index of 5 or more makes the call return without storing anything, so such a
        // write is lost without any error.
        if(iStationIndex >= m_aiFlexibleFontCodePage.length){
            return;
        }
        // The font bound is the inner length 3, not FONT_INDEX_MAX, so a call such as
        // setFlexibleFontCodePage(0, 5, 932) is dropped even though font slot 5 exists in
        // m_aobjFontInfo.
        if(iFontIndex >= m_aiFlexibleFontCodePage[iStationIndex].length){
            return;
        }
        m_aiFlexibleFontCodePage[iStationIndex][iFontIndex] = iCodePage;
    }

    /**
     * Font スロットに対応するコードページを取得
     * @param iStationIndex ステーション
     * @param iFontIndex Fontのインデックス
     * @return コードページ(範囲外の場合は-1)
     */
    public int getFlexibleFontCodePage(int iStationIndex, int iFontIndex){
        // Same upper-bound rule as the setter; an out-of-range station gives the same -1 as an
        // unset slot.
        if(iStationIndex >= m_aiFlexibleFontCodePage.length){
            return -1;
        }
        if(iFontIndex >= m_aiFlexibleFontCodePage[iStationIndex].length){
            return -1;
        }
        return m_aiFlexibleFontCodePage[iStationIndex][iFontIndex];
    }


}
