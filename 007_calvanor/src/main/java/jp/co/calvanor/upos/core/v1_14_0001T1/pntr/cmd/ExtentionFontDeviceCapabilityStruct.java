package jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd;

/**
 *
 *    本クラスは、<br>
 *    デバイスの機能に関する設定値を、ステーションごとに保持するクラスとする。
 */
public class ExtentionFontDeviceCapabilityStruct extends DeviceCapabilityStruct {

    /**
     * Every per-station array is sized from this value when an instance is created, so valid
     * station indexes run from 0 to STATION_INDEX_MAX - 1.
     */
    public static int STATION_INDEX_MAX = 5;

    /**
     * Number of font slots in each station row of the font-information table.
     */
    public static int FONT_INDEX_MAX = 7;



    /**
     *    デバイスが指定されたステーションをサポートしているかを示す。
     */
    private boolean[] m_abPresent = new boolean[STATION_INDEX_MAX];



    /**
     *    行間隔の最大値（ドット数）を保持。
     */
    private int[] m_aiLineSpacingMax = new int[STATION_INDEX_MAX];



    /**
     *    行間隔の最小値（ドット数）を保持。
     */
    private int[] m_aiLineSpacingMin = new int[STATION_INDEX_MAX];



    /**
     *    下線の太さの最大値を保持。
     */
    private int[] m_aiUnderLineThicknessMax = new int[STATION_INDEX_MAX];



    /**
     *    ステーションで使用可能な逆方向フィードの最大値を保持。
     */
    private int[] m_aiReverseFeedMax = new int[STATION_INDEX_MAX];



    /**
     *    文字を白黒逆転して印字する機能をステーションがサポートしているかを示す。 trueでサポートしている。
     */
    private boolean[] m_abCapReverseVideo = new boolean[STATION_INDEX_MAX];



    /**
     *    文字のシェーディング印字機能をステーションがサポートしているかを示す。 trueでサポートしている。
     */
    private boolean[] m_abCapShading = new boolean[STATION_INDEX_MAX];



    /**
     *    ステーションがテキスト行の位置合わせ機能をサポートしているかどうかを示す。
     */
    private boolean[] m_abCapAlignment = new boolean[STATION_INDEX_MAX];




    /**
     *    ステーションが左マージン設定機能をサポートしているかどうかを示す。 trueでサポートしている。
     */
    private boolean[] m_abCapLeftMargin = new boolean[STATION_INDEX_MAX];



    /**
     *    ステーションのヘッドタイプ。
     */
    private int[] m_aiHeadType = new int[STATION_INDEX_MAX];



    /**
     *    印字ヘッドからカッターまでの距離。
     */
    private int[] m_aiDistanceHeadToCutter = new int[STATION_INDEX_MAX];





    /**
     *    スタンプ位置からカッターまでの距離。
     */
    private int[] m_aiDistanceStampToCutter = new int[STATION_INDEX_MAX];



    /**
     *    水平方向ドット解像度。
     */
    private int[] m_aiPrintDpiX = new int[STATION_INDEX_MAX];



    /**
     *    垂直方向ドット解像度。
     */
    private int[] m_aiPrintDpiY = new int[STATION_INDEX_MAX];



    /**
     *    搭載カッターのタイプ
     */
    private int[] m_aiCutterType = new int[STATION_INDEX_MAX];



    /**
     *    漢字フォントNo.
     */
    private int[] m_aiKanjiFontNumber = new int[STATION_INDEX_MAX];




    /**
     *    固定漢字フォント
     */
    private int[] m_aiFixedKanjiFont = new int[STATION_INDEX_MAX];



    /**
     *    フォント高さの最大倍率
     */
    private int[] m_aiMaxTimesFontHeight = new int[STATION_INDEX_MAX];



    /**
     *    フォント幅の最大倍率
     */
    private int[] m_aiMaxTimesFontWidth = new int[STATION_INDEX_MAX];



    /**
     *    ページモードの印字領域の高さの最大値
     */
    private int[] m_aiMaxPageHeight = new int[STATION_INDEX_MAX];



    /**
     *    ベースラインのドット数
     */
    private int[] m_aiBaseLineDots = new int[STATION_INDEX_MAX];


    /**
     *	 デバイスの各ステーションごとのフォント情報
     */
    private CharacterInformationStruct[][] m_aobjFontInfo = new CharacterInformationStruct[STATION_INDEX_MAX][];



    /**
     *    flexibleフォントのコードページをステーション・フォントごとに保持する（未設定は-1）
     */
    private int[][] m_aiFlexibleFontCodePage = new int[STATION_INDEX_MAX][3];

    /**
     * <p>ExtentionFontDeviceCapabilityStruct constructor</p>
     *
     */
    public ExtentionFontDeviceCapabilityStruct(){
    	//-----------------------------------------------------------------------------------------------
    	//変数の初期値
    	//-----------------------------------------------------------------------------------------------
    	java.util.Arrays.fill(m_abPresent, false);
    	// With the fill above, every station starts as not present and with no capability: false
    	// for flags and 0 for values. Keep these in step when adding a field.
    	java.util.Arrays.fill(m_aiLineSpacingMax, 0);
    	java.util.Arrays.fill(m_aiLineSpacingMin, 0);
    	java.util.Arrays.fill(m_aiUnderLineThicknessMax, 0);
    	java.util.Arrays.fill(m_aiReverseFeedMax, 0);
    	java.util.Arrays.fill(m_abCapReverseVideo, false);
    	java.util.Arrays.fill(m_abCapShading, false);
    	java.util.Arrays.fill(m_abCapAlignment, false);
    	java.util.Arrays.fill(m_abCapLeftMargin, false);
    	java.util.Arrays.fill(m_aiHeadType, 0);
    	java.util.Arrays.fill(m_aiDistanceHeadToCutter, 0);
    	java.util.Arrays.fill(m_aiDistanceStampToCutter, 0);
    	java.util.Arrays.fill(m_aiPrintDpiX, 0);
    	java.util.Arrays.fill(m_aiPrintDpiY, 0);
    	java.util.Arrays.fill(m_aiCutterType, 0);
    	java.util.Arrays.fill(m_aiKanjiFontNumber, 0);
    	java.util.Arrays.fill(m_aiFixedKanjiFont, 0);
    	java.util.Arrays.fill(m_aiMaxTimesFontHeight, 0);
    	java.util.Arrays.fill(m_aiMaxTimesFontWidth, 0);
    	java.util.Arrays.fill(m_aiMaxPageHeight, 0);
    	java.util.Arrays.fill(m_aiBaseLineDots, 0);

	    for(int iCount = 0; iCount < STATION_INDEX_MAX; iCount++) {
	    	// Only the row arrays are created here. Each of the FONT_INDEX_MAX entries stays null
	    	// until a CharacterInformationStruct is stored, so readers must allow for null.
	    	m_aobjFontInfo[iCount] = new CharacterInformationStruct[FONT_INDEX_MAX];
	    }

	    // -1 marks a font slot whose flexible code page has not been set. Each station has only 3
	    // such slots, fewer than FONT_INDEX_MAX.
	    for(int i = 0; i < m_aiFlexibleFontCodePage.length; i++)
	    {
	    	m_aiFlexibleFontCodePage[i][0] = -1;
	    	m_aiFlexibleFontCodePage[i][1] = -1;
	    	m_aiFlexibleFontCodePage[i][2] = -1;
	    }
    }

    /**
     * <p>set FlexibleFontCodePage</p>
     *
     * @param iStationIndex  Station Index
     * @param iFontIndex  font Index
     * @param iCodePage  codePage
     */
    public void setFlexibleFontCodePage(int iStationIndex, int iFontIndex, int iCodePage){
    	// An index at or past the end of the table is dropped without an error, and the slot keeps
    	// its previous value.
    	if(iStationIndex >= m_aiFlexibleFontCodePage.length)
    	{
    		return;
    	}

    	// A font index that is valid for m_aobjFontInfo, such as 5, is still rejected here because
    	// a row holds only 3 code pages.
    	if(iFontIndex >= m_aiFlexibleFontCodePage[iStationIndex].length)
    	{
    		return;
    	}

    	m_aiFlexibleFontCodePage[iStationIndex][iFontIndex] = iCodePage;
    }

    /**
     * <p>get FlexibleFontCodePage</p>
     *
     * @param iStationIndex  StationIndex
     * @param iFontIndex  font Index
     * @return Flexible Font CodePage
     */
    public int getFlexibleFontCodePage(int iStationIndex, int iFontIndex){
    	// Out-of-range indexes return -1, the same value as an unset slot, so callers cannot tell
    	// the two apart.
    	if(iStationIndex >= m_aiFlexibleFontCodePage.length)
    	{
    		return -1;
    	}

    	if(iFontIndex >= m_aiFlexibleFontCodePage[iStationIndex].length)
    	{
    		return -1;
    	}

    	return m_aiFlexibleFontCodePage[iStationIndex][iFontIndex];
    }

}
