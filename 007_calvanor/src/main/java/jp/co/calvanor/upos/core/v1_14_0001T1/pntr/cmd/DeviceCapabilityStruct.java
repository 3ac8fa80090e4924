package jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd;

import java.util.Arrays;

/**
 * Holds printer capabilities per station in parallel arrays of five entries, so a valid station
 * index is 0 to 4. Every per-station accessor checks only the upper bound. An index of 5 or more
 * makes a setter do nothing and a getter return 0, false or null, which cannot be told apart from
 * a value never set. A negative index is not caught and throws ArrayIndexOutOfBoundsException. The
 * kanji code page and the two-byte setting are single values shared by all stations.
 */
public class DeviceCapabilityStruct {

	/** ステーション毎の標準文字幅。 **/
	private int[] m_aiDefaultCharWidth = new int[5];
	
	/** ステーション毎の標準文字高さ。 **/
	private int[] m_aiDefaultCharHeight = new int[5];

	/** ステーションの有効無効。 **/
	private boolean[] m_abPresent = new boolean[5];

	/** ステーション毎の最大行間。 **/
	private int[] m_aiLineSpacingMax = new int[5];

	/** ステーション毎の最小行間。 **/
	private int[] m_aiLineSpacingMin = new int[5];

	/** ステーション毎の下線の最大太さ。 **/
	private int[] m_aiUnderLineThicknessMax = new int[5];

	/** ステーション毎の最大逆方向紙送り。 **/
	private int[] m_aiReverseFeedMax = new int[5];

	/** ステーション毎の反転印字の有効性。 **/
	private boolean[] m_abCapReverseVideo = new boolean[5];

	/** ステーション毎の網掛けの有効性。 **/
	private boolean[] m_abCapShading = new boolean[5];

	/** ステーション毎の寄せ設定の有効性。 **/
	private boolean[] m_abCapAlignment = new boolean[5];

	/** ステーション毎の左マージン設定の有効性。 **/
	private boolean[] m_abCapLeftMargin = new boolean[5];

	/** ステーション毎のヘッドタイプ。 **/
	private int[] m_aiHeadType = new int[5];
	/** 印字ヘッドカッター距離。 **/
	private int[] m_aiDistanceHeadToCutter = new int[5];

	/** スタンプカッター距離。 **/
	private int[] m_aiDistanceStampToCutter = new int[5];
	
	/** ステーション毎の印字X方向解像度、印字幅（ドット）*/
	private int[] m_aiPrintDpiX = new int[5];

	/** ステーション毎の印字Y方向解像度 */
	private int[] m_aiPrintDpiY = new int[5];

	/** カッター種類*/
	private int[] m_aiCutterType = new int[5];

	/** デフォルト漢字フォント*/
	private int[] m_aiKanjiFontNumber = new int[5];

	/** 固定漢字フォントが定義可能な任意のフォント*/
	private int[] m_aiFixedKanjiFont = new int[5];

	/** ステーション毎の最大縦倍率*/
	private int[] m_aiMaxTimesFontHeight = new int[5];
	/** ステーション毎の最大横倍率*/
	private int[] m_aiMaxTimesFontWidth = new int[5];
	/**  ステーション毎の最大ページ高*/
	private int[] m_aiMaxPageHeight = new int[5];
	/**  ステーション毎のベースラインドット*/
	private int[] m_aiBaseLineDots = new int[5];
	/**
	 * ステーション毎のフォント情報。<br>
	 * <em>フォント情報は、設定を行うときにコピーされる。参照を要求する場合も値のコピーをが返される。</em>
	 */
	private CharacterInformationStruct[][] m_aobjFontInfo = new CharacterInformationStruct[5][];

	/** 漢字のコードページ情報*/
	private int m_iKanjiCodePage = 0;
	/** 2バイト文字が使えるか*/
	private int m_iTwoByteCharacter = 0;
	
	// ARPなどのインストール可否
	private int[] m_aiARPFunction = new int[5];

	// ストライクスルーの可否
	private boolean[] m_abStrikeThroughFunction = new boolean[5];
        
	/*******************************************************************
	 * public instance method
	 *******************************************************************/
	/** 
	 * コンストラクタ。<br>
	 * <p>
	 * インスタンス変数の初期化を行う。<br>
	 */
	public DeviceCapabilityStruct() {

		// These fills write the values Java already gives new arrays, so a fresh instance reports
		// every station absent and every capability as 0 or false. The default character width and
		// height arrays are not filled here and start at 0 by the same language rule.
		Arrays.fill(this.m_abPresent, false);
		Arrays.fill(this.m_aiLineSpacingMax, 0);
		Arrays.fill(this.m_aiLineSpacingMin, 0);
		Arrays.fill(this.m_aiUnderLineThicknessMax, 0);
		Arrays.fill(this.m_aiReverseFeedMax, 0);
		Arrays.fill(this.m_abCapReverseVideo, false);
		Arrays.fill(this.m_abCapShading, false);
		Arrays.fill(this.m_abCapAlignment, false);
		Arrays.fill(this.m_abCapLeftMargin, false);
		Arrays.fill(this.m_aiHeadType, 0);
		Arrays.fill(this.m_aiDistanceHeadToCutter, 0);
		Arrays.fill(this.m_aiDistanceStampToCutter, 0);
		Arrays.fill(this.m_aiPrintDpiX, 0);
		Arrays.fill(this.m_aiPrintDpiY, 0);
		Arrays.fill(this.m_aiCutterType, 0);
		Arrays.fill(this.m_aiKanjiFontNumber, 0);
		Arrays.fill(this.m_aiFixedKanjiFont, 0);
		Arrays.fill(this.m_aiMaxTimesFontHeight, 0);
		Arrays.fill(this.m_aiMaxTimesFontWidth, 0);
		Arrays.fill(this.m_aiMaxPageHeight, 0);
		Arrays.fill(this.m_aiBaseLineDots, 0);
		Arrays.fill(this.m_aiARPFunction, 0);
		Arrays.fill(this.m_abStrikeThroughFunction, false);
		// Each station gets five font slots, so font index 0 to 4 is valid, and all slots stay
		// null until setFontInfo fills them. Without this step the inner arrays would be null and
		// every font lookup would throw NullPointerException.
		for(int iCount = 0; iCount < 5; iCount++) {
			// 配列まで初期化する。
			this.m_aobjFontInfo[iCount] = new CharacterInformationStruct[5];
		}
	}
	/**
	 * ステーションの有効無効を設定する。<br>
	 * 
	 * @param bPresent ステーションの有効無効を設定する。
	 * @param iStationIndex ステーション。
	 */
	public void setStationPresent(boolean bPresent, int iStationIndex) {
		// An index of 5 or more is ignored silently, so the caller gets no sign that the write was
		// rejected.
		if (iStationIndex >= this.m_abPresent.length) {
			return;
		}
		this.m_abPresent[iStationIndex] = bPresent;
	}
	/**
	 * ステーションの有効無効を取得する。<br>
	 * 
	 * @param iStationIndex ステーション。
	 */
	public boolean getStationPresent(int iStationIndex) {
		// An out-of-range index returns false, the same answer as a station that was never marked
		// present.
		if (iStationIndex >= this.m_abPresent.length) {
			return false;
		}
		return this.m_abPresent[iStationIndex];
	}
	/**
	 * 最大行間を設定する。<br>
	 * 
	 * <p>引数の値、最大行間 m_aiLineSpacingMax をステーション毎に保持する。<br>
	 * 
	 * @param iLineSpacingMax 最大行間。
	 * @param iStationIndex ステーション。
	 */
	public void setLineSpacingMax(int iLineSpacingMax, int iStationIndex) {
		if (iStationIndex >= this.m_aiLineSpacingMax.length) {
			return;
		}
		// The value is stored as given. Nothing checks it against the minimum set by
		// setLineSpacingMin or rejects a negative value.
		this.m_aiLineSpacingMax[iStationIndex] = iLineSpacingMax;
	}
	/**
	 * 最大行間を取得する。<br>
	 * 
	 * <p>ステーション毎に保持している最大行間を返す。<br>
	 * 
	 * @param iStationIndex ステーション。
	 */
	public int getLineSpacingMax(int iStationIndex) {
		if (iStationIndex >= this.m_aiLineSpacingMax.length) {
			return 0;
		}
		return this.m_aiLineSpacingMax[iStationIndex];
	}
	/**
	 * 最小行間を設定する。<br>
	 * 
	 * <p>引数の値、最小行間 m_aiLineSpacingMin をステーション毎に保持する。<br>
	 * 
	 * @param iLineSpacingMin 最小行間。
	 * @param iStationIndex ステーション。
	 */
	public void setLineSpacingMin(int iLineSpacingMin, int iStationIndex) { 
		if (iStationIndex >= this.m_aiLineSpacingMin.length) {
			return;
		}
		this.m_aiLineSpacingMin[iStationIndex] = iLineSpacingMin;
	}
	/**
	 * 最小行間を取得する。<br>
	 * 
	 * <p>ステーション毎に保持している最小行間を返す。<br>
	 * 
	 * @param iStationIndex ステーション。
	 */
	public int getLineSpacingMin(int iStationIndex) {
		if (iStationIndex >= this.m_aiLineSpacingMin.length) {
			return 0;
		}
		return this.m_aiLineSpacingMin[iStationIndex];
	}
	/**
	 * 下線の最大太さを設定する。<br>
	 * 
	 * <p>引数の値、下線の最大太さ m_aiUnderLineThicknessMax をステーション毎に保持する。<br>
	 * 
	 * @param iThicknessMax 下線の最大太さ。
	 * @param iStationIndex ステーション。
	 */
	public void setUnderLineThicknessMax(int iThicknessMax, int iStationIndex) { 
		if (iStationIndex >= this.m_aiUnderLineThicknessMax.length) {
			return;
		}
		this.m_aiUnderLineThicknessMax[iStationIndex] = iThicknessMax;
	}
	/**
	 * 下線の最大太さを取得する。<br>
	 * 
	 * <p>ステーション毎に保持している下線の最大太さを返す。<br>
	 * 
	 * @param iStationIndex ステーション。
	 */
	public int getUnderLineThicknessMax(int iStationIndex) {
		if (iStationIndex >= this.m_aiUnderLineThicknessMax.length) {
			return 0;
		}
		return this.m_aiUnderLineThicknessMax[iStationIndex];
	}
	/**
	 * 最大逆方向紙送りの値を設定する。<br>
	 * <p>
	 * 引数の値、最大逆方向紙送り m_aiReverseFeedMax をステーション毎に保持する。<br>
	 * 
	 * @param iReverseFeedMax 最大逆方向紙送り。
	 * @param iStationIndex ステーション。
	 */
	public void setReverseFeedMax(int iReverseFeedMax, int iStationIndex) { 
		if (iStationIndex >= this.m_aiReverseFeedMax.length) {
			return;
		}
		this.m_aiReverseFeedMax[iStationIndex] = iReverseFeedMax;
	}
	/**
	 * 最大逆方向紙送りの値を取得する。<br>
	 * <p>
	 * ステーション毎に保持している最大逆方向紙送りの値を返す。<br>
	 * 
	 * @param iStationIndex ステーション。
	 */
	public int getReverseFeedMax(int iStationIndex) {
		if (iStationIndex >= this.m_aiReverseFeedMax.length) {
			return 0;
		}
		return this.m_aiReverseFeedMax[iStationIndex];
	}
	/**
	 * 反転印字の有効性を設定する。<br>
	 * <p>
	 * 反転印字の有効性 m_abCapReverseVideo をステーション毎に保持する。<br>
	 * 
	 * @param bCapReverseVideo 反転印字の有効性。
	 * @param iStationIndex ステーション。
	 */
	public void setCapReverseVideo(boolean bCapReverseVideo, int iStationIndex) { 
		if (iStationIndex >= this.m_abCapReverseVideo.length) {
			return;
		}
		this.m_abCapReverseVideo[iStationIndex] = bCapReverseVideo;
	}
	/**
	 * 反転印字の有効性を取得する。<br>
	 * <p>
	 * ステーション毎に保持している反転印字の有効性を返す。<br>
	 * 
	 * @param iStationIndex ステーション。
	 */
	public boolean getCapReverseVideo(int iStationIndex) {
		if (iStationIndex >= this.m_abCapReverseVideo.length) {
			return false;
		}
		return this.m_abCapReverseVideo[iStationIndex];
	}
	/**
	 * 網掛けの有効性を設定する。<br>
	 * <p>
	 * 網掛けの有効性 m_abCapShading をステーション毎に保持する。<br>
	 * 
	 * @param bCapShading 網掛けの有効性。
	 * @param iStationIndex ステーション。
	 */
	public void setCapShading(boolean bCapShading, int iStationIndex) { 
		if (iStationIndex >= this.m_abCapShading.length) {
			return;
		}
		this.m_abCapShading[iStationIndex] = bCapShading;
	}
	/**
	 * 網掛けの有効性を取得する。<br>
	 * <p>
	 * ステーション毎に保持している網掛けの有効性を返す。<br>
	 * 
	 * @param iStationIndex ステーション。
	 */
	public boolean getCapShading(int iStationIndex) {
		if (iStationIndex >= this.m_abCapShading.length) {
			return false;
		}
		return this.m_abCapShading[iStationIndex];
	}
	/**
	 * 寄せ設定の有効性を設定する。<br>
	 * <p>
	 * 寄せ設定の有効性 m_abCapAlignment をステーション毎に保持する。<br>
	 * 
	 * @param bCapAlignment 寄せ設定の有効性。
	 * @param iStationIndex ステーション。
	 */
	public void setCapAlignment(boolean bCapAlignment, int iStationIndex) { 
		if (iStationIndex >= this.m_abCapAlignment.length) {
			return;
		}
		this.m_abCapAlignment[iStationIndex] = bCapAlignment;
	}
	/**
	 * 寄せ設定の有効性を取得する。<br>
	 * <p>
	 * ステーション毎に保持している寄せ設定の有効性を返す。<br>
	 * 
	 * @param iStationIndex ステーション。
	 */
	public boolean getCapAlignment(int iStationIndex) {
		if (iStationIndex >= this.m_abCapAlignment.length) {
			return false;
		}
		return this.m_abCapAlignment[iStationIndex];
	}
	/**
	 * 左マージン設定の有効性を設定する。<br>
	 * <p>
	 * 左マージン設定の有効性 m_abCapLeftMargin をステーション毎に保持する。<br>
	 * 
	 * @param bCapLeftMargin 左マージン設定の有効性。
	 * @param iStationIndex ステーション。
	 */
	public void setCapLeftMargin(boolean bCapLeftMargin, int iStationIndex) { 
		if (iStationIndex >= this.m_abCapLeftMargin.length) {
			return;
		}
		this.m_abCapLeftMargin[iStationIndex] = bCapLeftMargin;
	}
	/**
	 * 左マージン設定の有効性を取得する。<br>
	 * <p>
	 * ステーション毎に保持している左マージン設定の有効性を返す。<br>
	 * 
	 * @param iStationIndex ステーション。
	 */
	public boolean getCapLeftMargin(int iStationIndex) {
		if (iStationIndex >= this.m_abCapLeftMargin.length) {
			return false;
		}
		return this.m_abCapLeftMargin[iStationIndex];
	}
	/**
	 * 印字ヘッドタイプを設定する。<br>
	 * <p>
	 * 印字ヘッドタイプ m_aiHeadType をステーション毎に保持する。<br>
	 * 
	 * @param iHeadType 印字ヘッドタイプ。
	 * @param iStationIndex ステーション。
	 */
	public void setHeadType(int iHeadType, int iStationIndex) { 
		if (iStationIndex >= this.m_aiHeadType.length) {
			return;
		}
		this.m_aiHeadType[iStationIndex] = iHeadType;
	}
	/**
	 * 印字ヘッドタイプを取得する。<br>
	 * <p>
	 * ステーション毎に保持している印字ヘッドタイプを返す。<br>
	 * 
	 * @param iStationIndex ステーション。
	 */
	public int getHeadType(int iStationIndex) {
		if (iStationIndex >= this.m_aiHeadType.length) {
			return 0;
		}
		return this.m_aiHeadType[iStationIndex];
	}
	/**
	 * 印字ヘッド−カッター間の距離を設定する。<br>
	 * <p>
	 * 印字ヘッド−カッター間の距離 m_aiDistanceHeadToCutter をステーション毎に保持する。<br>
	 * 
	 * @param iDistance 印字ヘッド−カッター間の距離。
	 * @param iStationIndex ステーション。
	 */
	public void setDistanceHeadToCutter(int iDistance, int iStationIndex) { 
		if (iStationIndex >= this.m_aiDistanceHeadToCutter.length) {
			return;
		}
		this.m_aiDistanceHeadToCutter[iStationIndex] = iDistance;
	}
	/**
	 * 印字ヘッド−カッター間の距離を取得する。<br>
	 * <p>
	 * ステーション毎に保持している印字ヘッド−カッター間の距離を返す。<br>
	 * 
	 * @param iStationIndex ステーション。
	 */
	public int getDistanceHeadToCutter(int iStationIndex) {
		if (iStationIndex >= this.m_aiDistanceHeadToCutter.length) {
			return 0;
		}
		return this.m_aiDistanceHeadToCutter[iStationIndex];
	}
	/**
	 * スタンプ−カッター間の距離を設定する。<br>
	 * <p>
	 * スタンプ−カッター間の距離 m_aiDistanceStampToCutter をステーション毎に保持する。<br>
	 * 
	 * @param iDistance スタンプ−カッター間の距離。
	 * @param iStationIndex ステーション。
	 */
	public void setDistanceStampToCutter(int iDistance, int iStationIndex) { 
		if (iStationIndex >= this.m_aiDistanceStampToCutter.length) {
			return;
		}
		this.m_aiDistanceStampToCutter[iStationIndex] = iDistance;
	}
	/**
	 * スタンプ−カッター間の距離を取得する。<br>
	 * <p>
	 * ステーション毎に保持しているスタンプ−カッター間の距離を返す。<br>
	 * 
	 * @param iStationIndex ステーション。
	 */
	public int getDistanceStampToCutter(int iStationIndex) {
		if (iStationIndex >= this.m_aiDistanceStampToCutter.length) {
			return 0;
		}
		return this.m_aiDistanceStampToCutter[iStationIndex];
	}
	/**
	 * 印字X方向解像度（印字幅）を設定する。<br>
	 * <p>
	 * 
	 * @param iPrintDPI 印字X方向解像度（印字幅）。
	 * @param iStationIndex ステーション。
	 */
	public void setPrintDpiX(int iPrintDPI, int iStationIndex) {
		if (iStationIndex >= this.m_aiPrintDpiX.length) {
			return;
		}
		this.m_aiPrintDpiX[iStationIndex] = iPrintDPI;
	}
	/**
	 * 印字X方向解像度（印字幅）を取得する。<br>
	 * <p>
	 * 
	 * @param iStationIndex ステーション。
	 */
	public int getPrintDpiX(int iStationIndex) {
		// This returns 0 for a station index of 5 or more and for a station never set, so a caller
		// dividing by this value must check for 0 first.
		if (iStationIndex >= this.m_aiPrintDpiX.length) {
			return 0;
		}
		return this.m_aiPrintDpiX[iStationIndex];
	}
	/**
	 * 印字Y方向解像度を設定する。<br>
	 * <p>
	 * 
	 * @param iPrintDPI 印字Y方向解像度。
	 * @param iStationIndex ステーション。
	 */
	public void setPrintDpiY(int iPrintDPI, int iStationIndex) {
		if (iStationIndex >= this.m_aiPrintDpiY.length) {
			return;
		}
		this.m_aiPrintDpiY[iStationIndex] = iPrintDPI;
	}
	/**
	 * 印字Y方向解像度を取得する。<br>
	 * <p>
	 * 
	 * @param iStationIndex ステーション。
	 */
	public int getPrintDpiY(int iStationIndex) {
		// This also returns 0 when out of range or unset, and the same division caution applies.
		if (iStationIndex >= this.m_aiPrintDpiY.length) {
			return 0;
		}
		return this.m_aiPrintDpiY[iStationIndex];
	}
	/**
	 * カッターのタイプを設定する。<br>
	 * <p>
	 * 
	 * @param iCutterType カッターのタイプ。
	 * @param iStationIndex ステーション。
	 */
	public void setCutterType(int iCutterType, int iStationIndex) {
		if (iStationIndex >= this.m_aiCutterType.length) {
			return;
		}
		this.m_aiCutterType[iStationIndex] = iCutterType;
	}
	/**
	 * カッターのタイプを取得する。<br>
	 * <p>
	 * 
	 * @param iStationIndex ステーション。
	 */
	public int getCutterType(int iStationIndex) {
		if (iStationIndex >= this.m_aiCutterType.length) {
			return 0;
		}
		return this.m_aiCutterType[iStationIndex];
	}

	/**
	 * デフォルト漢字フォントを設定する。<br>
	 * <p>
	 * 
	 * @param iKanjiFontNumber デフォルト漢字フォント。
	 * @param iStationIndex ステーション。
	 */
	public void setKanjiFontNumber(int iKanjiFontNumber, int iStationIndex) {
		if (iStationIndex >= this.m_aiKanjiFontNumber.length) {
			return;
		}
		this.m_aiKanjiFontNumber[iStationIndex] = iKanjiFontNumber;
	}
	/**
	 * デフォルト漢字フォントを取得する。<br>
	 * <p>
	 * 
	 * @param iStationIndex ステーション。
	 */
	public int getKanjiFontNumber(int iStationIndex) {
		if (iStationIndex >= this.m_aiKanjiFontNumber.length) {
			return 0;
		}
		return this.m_aiKanjiFontNumber[iStationIndex];
	}

	/**
	 * 固定漢字フォントを設定する。<br>
	 * <p>
	 * 
	 * @param iFixedKanjiFont 固定漢字フォント。
	 * @param iStationIndex ステーション。
	 */
	public void setFixedKanjiFont(int iFixedKanjiFont, int iStationIndex) {
		if (iStationIndex >= this.m_aiFixedKanjiFont.length) {
			return;
		}
		this.m_aiFixedKanjiFont[iStationIndex] = iFixedKanjiFont;
	}
	/**
	 * 固定漢字フォントを取得する。<br>
	 * <p>
	 * 
	 * @param iStationIndex ステーション。
	 */
	public int getFixedKanjiFont(int iStationIndex) {
		if (iStationIndex >= this.m_aiFixedKanjiFont.length) {
			return 0;
		}
		return this.m_aiFixedKanjiFont[iStationIndex];
	}

	/**
	 *  最大縦倍率の値を設定する。<br>
	 * <p>
	 * 
	 * @param iMaxTimes 最大縦倍率。
	 * @param iStationIndex ステーション。
	 */
	public void setMaxTimesFontHeight(int iMaxTimes, int iStationIndex) {
		if (iStationIndex >= this.m_aiMaxTimesFontHeight.length) {
			return;
		}
		this.m_aiMaxTimesFontHeight[iStationIndex] = iMaxTimes;
	}
	/**
	 *  最大縦倍率の値を取得する。<br>
	 * <p>
	 * 
	 * @param iStationIndex ステーション。
	 */
	public int getMaxTimesFontHeight(int iStationIndex) {
		if (iStationIndex >= this.m_aiMaxTimesFontHeight.length) {
			return 0;
		}
		return this.m_aiMaxTimesFontHeight[iStationIndex];
	}

	/**
	 * 最大横倍率の値を設定する。<br>
	 * <p>
	 * 
	 * @param iMaxTimes 最大横倍率。
	 * @param iStationIndex ステーション。
	 */
	public void setMaxTimesFontWidth(int iMaxTimes, int iStationIndex) {
		if (iStationIndex >= this.m_aiMaxTimesFontWidth.length) {
			return;
		}
		this.m_aiMaxTimesFontWidth[iStationIndex] = iMaxTimes;
	}
	/**
	 * 最大横倍率の値を取得する。<br>
	 * <p>
	 * 
	 * @param iStationIndex ステーション。
	 */
	public int getMaxTimesFontWidth(int iStationIndex) {
		if (iStationIndex >= this.m_aiMaxTimesFontWidth.length) {
			return 0;
		}
		return this.m_aiMaxTimesFontWidth[iStationIndex];
	}

	/**
	 * 最大ページ高の値を設定する。<br>
	 * <p>
	 * 
	 * @param iMaxHeight 最大ページ高。
	 * @param iStationIndex ステーション。
	 */
	public void setMaxPageHeight(int iMaxHeight, int iStationIndex) {
		if (iStationIndex >= this.m_aiMaxPageHeight.length) {
			return;
		}
		this.m_aiMaxPageHeight[iStationIndex] = iMaxHeight;
	}
	/**
	 * 最大ページ高の値を取得する。<br>
	 * <p>
	 * 
	 * @param iStationIndex ステーション。
	 */
	public int getMaxPageHeight(int iStationIndex) {
		if (iStationIndex >= this.m_aiMaxPageHeight.length) {
			return 0;
		}
		return this.m_aiMaxPageHeight[iStationIndex];
	}
	/**
	 * ベースラインドットの値を設定する。<br>
	 * <p>
	 * 
	 * @param iBaseLineDots ベースラインドット。
	 * @param iStationIndex ステーション。
	 */
	public void setBaseLineDots(int iBaseLineDots, int iStationIndex) {
		if (iStationIndex >= this.m_aiBaseLineDots.length) {
			return;
		}
		this.m_aiBaseLineDots[iStationIndex] = iBaseLineDots;
	}
	/**
	 * ベースラインドットの値を取得する。<br>
	 * <p>
	 * 
	 * @param iStationIndex ステーション。
	 */
	public int getBaseLineDots(int iStationIndex) {
		if (iStationIndex >= this.m_aiBaseLineDots.length) {
			return 0;
		}
		return this.m_aiBaseLineDots[iStationIndex];
	}

	/**
	 * 標準文字幅の値を設定する。<br>
	 * <p>
	 * 
	 * @param iCharWidth 標準文字幅。
	 * @param iStationIndex ステーション。
	 */
	public void setDefaultCharWidth(int iCharWidth, int iStationIndex) {
		if (iStationIndex >= m_aiDefaultCharWidth.length) {
			return;
		}
		m_aiDefaultCharWidth[iStationIndex] = iCharWidth;
	}
	/**
	 * 標準文字幅の値を取得する。<br>
	 * <p>
	 * 
	 * @param iStationIndex ステーション。
	 */
	public int getDefaultCharWidth(int iStationIndex)  {
		if (iStationIndex >= m_aiDefaultCharWidth.length) {
			return 0;
		}
		return m_aiDefaultCharWidth[iStationIndex];
	}

	/**
	 * 標準文字高の値を設定する。<br>
	 * <p>
	 * 
	 * @param iCharHeight 標準文字高。
	 * @param iStationIndex ステーション。
	 */
	public void setDefaultCharHeight(int iCharHeight, int iStationIndex) {
		if (iStationIndex >= m_aiDefaultCharHeight.length) {
			return;
		}
		m_aiDefaultCharHeight[iStationIndex] = iCharHeight;
	}
	/**
	 * 標準文字高の値を取得する。<br>
	 * <p>
	 * 
	 * @param iStationIndex ステーション。
	 */
	public int getDefaultCharHeight(int iStationIndex) {
		if (iStationIndex >= m_aiDefaultCharHeight.length) {
			return 0;
		}
		return m_aiDefaultCharHeight[iStationIndex];
	}

	/**
	 * フォント情報を設定する。<br>
	 * <p>
	 * 
	 * @param objCharInfo フォント情報。
	 * @param iFontIndex フォントのインデックス。
	 * @param iStationIndex ステーション。
	 */
	public void setFontInfo(CharacterInformationStruct objCharInfo, int iFontIndex, int iStationIndex) {
		// The station check must come first, because the font-index check reads that station's
		// inner array.
		if (iStationIndex >= this.m_aobjFontInfo.length) {
			return;
		}
		if (iFontIndex >= this.m_aobjFontInfo[iStationIndex].length) {
			return;
		}
		// A null argument is stored as is, which empties the slot, and getFontInfo then returns
		// null for it.
		if (objCharInfo == null) {
			this.m_aobjFontInfo[iStationIndex][iFontIndex] = objCharInfo;
		} else {
			// A non-null argument is stored through clone() rather than as the caller's reference,
			// in keeping with the copy rule on m_aobjFontInfo.
			this.m_aobjFontInfo[iStationIndex][iFontIndex] = (CharacterInformationStruct)objCharInfo.clone();
		}
	}
	/** フォント情報を取得する。<br>
	 * <p>
	 * 
	 * @param iFontIndex フォントのインデックス。
	 * @param iStationIndex ステーション。
	 */
	public CharacterInformationStruct getFontInfo(int iFontIndex, int iStationIndex) {
		// This returns null for a station or font index of 5 or more, the same result as an empty
		// slot.
		if (iStationIndex >= this.m_aobjFontInfo.length) {
			return null;
		}
		if (iFontIndex >= this.m_aobjFontInfo[iStationIndex].length) {
			return null;
		}
		// This check comes before clone() so that an empty slot yields null instead of a
		// NullPointerException.
		if(this.m_aobjFontInfo[iStationIndex][iFontIndex] == null) {
			return null;
		}
		// The caller receives the result of clone(), not the reference held in the array.
		return (CharacterInformationStruct)this.m_aobjFontInfo[iStationIndex][iFontIndex].clone();
	}
	/** 漢字のコードページ情報を設定します。<br>
	 * <p>
	 * 
	 * @param iCodepage 漢字のコードページ。
	 */
	public void setKanjiCodePage(int iCodepage) {
		// This value is not per station. One code page applies to every station, and no index is
		// taken.
		this.m_iKanjiCodePage = iCodepage;
	}
	/** 漢字のコードページ情報を取得します。<br>
	 * <p>
	 * 
	 */
	public int getKanjiCodePage() {
		return this.m_iKanjiCodePage;
	}

	/** 2バイト文字が使えるかどうかを設定します。<br>
	 * <p>
	 * 
	 * @param iTwoByteCharacter 2バイト文字が使えるか。
	 */
	public void setTwoByteCharacter(int iTwoByteCharacter) {
		// The value is held as an int rather than a boolean and starts at 0. No other value is
		// given a meaning here.
		this.m_iTwoByteCharacter = iTwoByteCharacter;
	}
	/** 2バイト文字が使えるかどうかを取得します。<br>
	 * <p>
	 * 
	 */
	public int getTwoByteCharacter() {
		return this.m_iTwoByteCharacter;
	}

	/** ARPやCグラフなどのインストール状態を取得します。
	* <p>
	* 
	* @param iStationIndex ステーション。
	*/
	public int getARPFunction(int iStationIndex) {
		// The getter is named getARPFunction while its setter is setARPInstall, and both use
		// m_aiARPFunction.
		if (iStationIndex >= this.m_aiARPFunction.length) {
			return 0;
		}
		return this.m_aiARPFunction[iStationIndex];
	}

	/** ARPやCグラフなどのインストール状態を設定します。
	* <p>
	* 
	* @param iARPFunction インストール状態。
	* @param iStationIndex ステーション。
	*/
	public void setARPInstall(int iARPFunction, int iStationIndex) {
		// This writes the array read by getARPFunction, and an out-of-range index leaves it
		// unchanged.
		if (iStationIndex >= this.m_aiARPFunction.length) {
			return;
		}
		this.m_aiARPFunction[iStationIndex] = iARPFunction;
	}

	/** ストライクスルー機能の有効無効状態を取得します。
	* <p>
	* 
	* @param iStationIndex ステーション。
	*/
	public boolean getStrikeThrough(int iStationIndex) {
		if (iStationIndex >= this.m_abStrikeThroughFunction.length) {
			return false;
		}
		return this.m_abStrikeThroughFunction[iStationIndex];
	}

	/** ストライクスルー機能の有効無効状態を設定します。
	* <p>
	* 
	* @param iStationIndex ステーション。
	* @param bStrikeThrough ストライクスルー機能の有効無効。
	*/
	public void setStrikeThrough(int iStationIndex, boolean bStrikeThrough) {
		// Unlike the other per-station setters, this one takes the station index first and the
		// value second. A call written in the other order fails to compile only because the two
		// argument types differ.
		if (iStationIndex >= this.m_abStrikeThroughFunction.length) {
			return;
		}
                this.m_abStrikeThroughFunction[iStationIndex] = bStrikeThrough;
	}
}
