package jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd;

import java.util.Arrays;

/**
 * Capability table with one slot per station index, 0 to 4, in every per-station array. Only the
 * kanji code page and two-byte character setting are shared by all stations. Until a setter runs,
 * each slot reads 0, false or null.
 */
public class DeviceCapabilityStruct
{
	private int[]     m_aiDefaultCharWidth = new int[5];
	private int[]     m_aiDefaultCharHeight = new int[5];
	private boolean[] m_abPresent = new boolean[5];
	private int[]     m_aiLineSpacingMax = new int[5];
	private int[]     m_aiLineSpacingMin = new int[5];
	private int[]     m_aiUnderLineThicknessMax = new int[5];
	private int[]     m_aiReverseFeedMax = new int[5];
	private boolean[] m_abCapReverseVideo = new boolean[5];
	private boolean[] m_abCapShading = new boolean[5];
	private boolean[] m_abCapAlignment = new boolean[5];
	private boolean[] m_abCapLeftMargin = new boolean[5];
	private int[]     m_aiHeadType = new int[5];
	private int[]     m_aiDistanceHeadToCutter = new int[5];
	private int[]     m_aiDistanceStampToCutter = new int[5];
	private int[]     m_aiPrintDpiX = new int[5];
	private int[]     m_aiPrintDpiY = new int[5];
	private int[]     m_aiCutterType = new int[5];
	private int[]     m_aiKanjiFontNumber = new int[5];
	private int[]     m_aiFixedKanjiFont = new int[5];
	private int[]     m_aiMaxTimesFontHeight = new int[5];
	private int[]     m_aiMaxTimesFontWidth = new int[5];
	private int[]     m_aiMaxPageHeight = new int[5];
	private int[]     m_aiBaseLineDots = new int[5];
	/**
	 * Only the outer dimension is created here. The constructor gives each station its row of five
	 * font slots, and setFontInfo and getFontInfo read that row's length before indexing it.
	 */
	private CharacterInformationStruct[][] m_aobjFontInfo = new CharacterInformationStruct[5][];
	private int       m_iKanjiCodePage;
	private int       m_iTwoByteCharacter;
	private int[]	  m_aiARPFunction = new int[5];
	private boolean[] m_abStrikeThroughFunction = new boolean[5];

	/**
	 * コンストラクタ
	 */
	public DeviceCapabilityStruct() {
		// Every per-station value starts at 0 or false, default char width and height included.
		// Every font slot starts null until setFontInfo fills it.
		m_iKanjiCodePage = 0;
		m_iTwoByteCharacter = 0;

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
		Arrays.fill(m_aiARPFunction, 0);
		Arrays.fill(m_abStrikeThroughFunction, false);

		// These rows must exist before any font access. If one were left null, the length check in
		// setFontInfo and getFontInfo would throw NullPointerException instead of returning
		// quietly.
		for(int iCount = 0; iCount < 5; iCount++) {
			m_aobjFontInfo[iCount] = new CharacterInformationStruct[5];
		}
	}

	/**
	 * ステーションが存在状態を設定する。
	 * @param bPresent 存在状態
	 * @param iStationIndex ステーションインデックス
	 */
	public void setStationPresent(boolean bPresent, int iStationIndex) {
		// Every per-station accessor checks only the upper bound. An index of 5 or more is ignored
		// by setters, and getters return 0, false or null for it, so callers cannot tell it apart
		// from an unset slot. A negative index is not caught and throws
		// ArrayIndexOutOfBoundsException.
		if (iStationIndex >= m_abPresent.length) {
			return;
		}
		m_abPresent[iStationIndex] = bPresent;
	}

	/**
	 * ステーションが存在状態を取得する。
	 * @param iStationIndex ステーションインデックス
	 * @return ステーションの存在状態
	 */
	public boolean getStationPresent(int iStationIndex) {
		if (iStationIndex >= m_abPresent.length) {
			return false;
		}

		return m_abPresent[iStationIndex];
	}
	/**
	 * 行間の最大値を設定する。
	 * @param iLineSpacingMax 行間の最大値
	 * @param iStationIndex ステーションインデックス
	 */
	public void setLineSpacingMax(int iLineSpacingMax, int iStationIndex) {
		if (iStationIndex >= m_aiLineSpacingMax.length) {
			return;
		}

		m_aiLineSpacingMax[iStationIndex] = iLineSpacingMax;
	}

	/**
	 * 行間の最大値を取得する。
	 * @param iStationIndex ステーションインデックス
	 * @return 行間の最大値
	 */
	public int getLineSpacingMax(int iStationIndex) {
		if (iStationIndex >= m_aiLineSpacingMax.length) {
			return 0;
		}
		return m_aiLineSpacingMax[iStationIndex];
	}

	/**
	 * 行間の最小値を設定する。
	 * @param iLineSpacingMin 行間の最小値
	 * @param iStationIndex ステーションインデックス
	 */
	public void setLineSpacingMin(int iLineSpacingMin, int iStationIndex) {
		if (iStationIndex >= m_aiLineSpacingMin.length) {
			return;
		}

		m_aiLineSpacingMin[iStationIndex] = iLineSpacingMin;
	}

	/**
	 * 行間の最小値を取得する。
	 * @param iStationIndex ステーションインデックス
	 * @return 行間の最小値
	 */
	public int getLineSpacingMin(int iStationIndex) {
		if (iStationIndex >= m_aiLineSpacingMin.length) {
			return 0;
		}
		return m_aiLineSpacingMin[iStationIndex];
	}

	/**
	 * アンダーラインの太さの最大値を設定する。
	 * @param iThicknessMax アンダーラインの太さの最大値
	 * @param iStationIndex ステーションインデックス
	 */
	public void setUnderLineThicknessMax(int iThicknessMax, int iStationIndex) {
		if (iStationIndex >= m_aiUnderLineThicknessMax.length) {
			return;
		}

		m_aiUnderLineThicknessMax[iStationIndex] = iThicknessMax;
	}

	/**
	 * アンダーラインの太さの最大値を取得する。
	 * @param iStationIndex ステーションインデックス
	 * @return アンダーラインの太さの最大値
	 */
	public int getUnderLineThicknessMax(int iStationIndex) {
		if (iStationIndex >= m_aiUnderLineThicknessMax.length) {
			return 0;
		}
		return m_aiUnderLineThicknessMax[iStationIndex];
	}

	/**
	 * 逆送り量の最大値を設定する。
	 * @param iReverseFeedMax 逆送り量の最大値
	 * @param iStationIndex ステーションインデックス
	 */
	public void setReverseFeedMax(int iReverseFeedMax, int iStationIndex) {
		if (iStationIndex >= m_aiReverseFeedMax.length) {
			return;
		}

		m_aiReverseFeedMax[iStationIndex] = iReverseFeedMax;
	}

	/**
	 * 逆送り量の最大値を取得する。
	 * @param iStationIndex ステーションインデックス
	 * @return 逆送り量の最大値
	 */
	public int getReverseFeedMax(int iStationIndex) {
		if (iStationIndex >= m_aiReverseFeedMax.length) {
			return 0;
		}
		return m_aiReverseFeedMax[iStationIndex];
	}

	/**
	 * リバースビデオ状態を設定する。
	 * @param bCapReverseVideo リバースビデオ状態
	 * @param iStationIndex ステーションインデックス
	 */
	public void setCapReverseVideo(boolean bCapReverseVideo, int iStationIndex) {
		if (iStationIndex >= m_abCapReverseVideo.length) {
			return;
		}

		m_abCapReverseVideo[iStationIndex] = bCapReverseVideo;
	}

	/**
	 * リバースビデオ状態を取得する。
	 * @param iStationIndex ステーションインデックス
	 * @return リバースビデオ状態
	 */
	public boolean getCapReverseVideo(int iStationIndex) {
		if (iStationIndex >= m_abCapReverseVideo.length) {
			return false;
		}

		return m_abCapReverseVideo[iStationIndex];
	}

	/**
	 * シェーディング状態を設定する。
	 * @param bCapShading シェーディング状態
	 * @param iStationIndex ステーションインデックス
	 */
	public void setCapShading(boolean bCapShading, int iStationIndex) {
		if (iStationIndex >= m_abCapShading.length) {
			return;
		}

		m_abCapShading[iStationIndex] = bCapShading;
	}

	/**
	 * シェーディング状態を取得する。
	 * @param iStationIndex ステーションインデックス
	 * @return シェーディング状態
	 */
	public boolean getCapShading(int iStationIndex) {
		if (iStationIndex >= m_abCapShading.length) {
			return false;
		}

		return m_abCapShading[iStationIndex];
	}

	/**
	 * 寄せ状態を設定する。
	 * @param bCapAlignment 寄せ状態
	 * @param iStationIndex ステーションインデックス
	 */
	public void setCapAlignment(boolean bCapAlignment, int iStationIndex) {
		if (iStationIndex >= m_abCapAlignment.length) {
			return;
		}

		m_abCapAlignment[iStationIndex] = bCapAlignment;
	}

	/**
	 * 寄せ状態を取得する。
	 * @param iStationIndex ステーションインデックス
	 * @return 寄せ状態
	 */
	public boolean getCapAlignment(int iStationIndex) {
		if (iStationIndex >= m_abCapAlignment.length) {
			return false;
		}

		return m_abCapAlignment[iStationIndex];
	}

	/**
	 * 左マージン状態を設定する。
	 * @param bCapLeftMargin 左マージン
	 * @param iStationIndex ステーションインデックス
	 */
	public void setCapLeftMargin(boolean bCapLeftMargin, int iStationIndex) {
		if (iStationIndex >= m_abCapLeftMargin.length) {
			return;
		}

		m_abCapLeftMargin[iStationIndex] = bCapLeftMargin;
	}

	/**
	 * 左マージン設定ができるかを取得する。
	 * @param iStationIndex ステーションインデックス
	 * @return 左マージン状態
	 */
	public boolean getCapLeftMargin(int iStationIndex) {
		if (iStationIndex >= m_abCapLeftMargin.length) {
			return false;
		}
		return m_abCapLeftMargin[iStationIndex];
	}

	/**
	 * ヘッドタイプ状態を設定する。
	 * @param iHeadType ヘッドタイプ状態
	 * @param iStationIndex ステーションインデックス
	 */
	public void setHeadType(int iHeadType, int iStationIndex) {
		if (iStationIndex >= m_aiHeadType.length) {
			return;
		}

		m_aiHeadType[iStationIndex] = iHeadType;
	}

	/**
	 * ヘッドタイプ状態を取得する。
	 * @param iStationIndex ステーションインデックス
	 * @return ヘッドタイプ
	 */
	public int getHeadType(int iStationIndex) {
		if (iStationIndex >= m_aiHeadType.length) {
			return 0;
		}

		return m_aiHeadType[iStationIndex];
	}

	/**
	 * ヘッドからカッタまでの距離を設定する。
	 * @param iDistance カッタまでの距離
	 * @param iStationIndex ステーションインデックス
	 */
	public void setDistanceHeadToCutter(int iDistance, int iStationIndex) {
		if (iStationIndex >= m_aiDistanceHeadToCutter.length) {
			return;
		}

		m_aiDistanceHeadToCutter[iStationIndex] = iDistance;
	}

	/**
	 * ヘッドからカッタまでの距離を取得する。
	 * @param iStationIndex ステーションインデックス
	 * @return ヘッドからカッタまでの距離
	 */
	public int getDistanceHeadToCutter(int iStationIndex) {
		if (iStationIndex >= m_aiDistanceHeadToCutter.length) {
			return 0;
		}

		return m_aiDistanceHeadToCutter[iStationIndex];
	}

	/**
	 * スタンプ位置からカッタまでの距離を設定する。
	 * @param iDistance スタンプからカッタまでの距離
	 * @param iStationIndex ステーションインデックス
	 */
	public void setDistanceStampToCutter(int iDistance, int iStationIndex) {
		if (iStationIndex >= m_aiDistanceStampToCutter.length) {
			return;
		}

		m_aiDistanceStampToCutter[iStationIndex] = iDistance;
	}

	/**
	 * スタンプ位置からカッタまでの距離を取得する。
	 * @param iStationIndex ステーションインデックス
	 * @return スタンプ位置からカッタまでの距離
	 */
	public int getDistanceStampToCutter(int iStationIndex) {
		if (iStationIndex >= m_aiDistanceStampToCutter.length) {
			return 0;
		}

		return m_aiDistanceStampToCutter[iStationIndex];
	}

	/**
	 * 印字時のX方向DPIを設定する。
	 * @param iPrintDPI X方向DPI
	 * @param iStationIndex ステーションインデックス
	 */
	public void setPrintDpiX(int iPrintDPI, int iStationIndex) {
		if (iStationIndex >= m_aiPrintDpiX.length) {
			return;
		}

		m_aiPrintDpiX[iStationIndex] = iPrintDPI;
	}

	/**
	 * 印字時のX方向DPIを取得する。
	 * @param iStationIndex ステーションインデックス
	 * @return  印字時のX方向DPI
	 */
	public int getPrintDpiX(int iStationIndex) {
		if (iStationIndex >= m_aiPrintDpiX.length) {
			return 0;
		}
		return m_aiPrintDpiX[iStationIndex];
	}

	/**
	 * 印字時のY方向DPIを設定する。
	 * @param iPrintDPI Y方向DPI
	 * @param iStationIndex ステーションインデックス
	 */
	public void setPrintDpiY(int iPrintDPI, int iStationIndex) {
		if (iStationIndex >= m_aiPrintDpiY.length) {
			return;
		}

		m_aiPrintDpiY[iStationIndex] = iPrintDPI;
	}

	/**
	 * 印字時のY方向DPIを取得する。
	 * @param iStationIndex ステーションインデックス
	 * @return Y方向DPI
	 */
	public int getPrintDpiY(int iStationIndex) {
		if (iStationIndex >= m_aiPrintDpiY.length) {
			return 0;
		}
		return m_aiPrintDpiY[iStationIndex];
	}

	/**
	 * カッタータイプを設定する。
	 * @param iCutterType カッタータイプ
	 * @param iStationIndex ステーションインデックス
	 */
	public void setCutterType(int iCutterType, int iStationIndex) {
		if (iStationIndex >= m_aiCutterType.length) {
			return;
		}

		m_aiCutterType[iStationIndex] = iCutterType;
	}

	/**
	 * カッタータイプを取得する。
	 * @param iStationIndex ステーションインデックス
	 * @return カッタータイプ
	 */
	public int getCutterType(int iStationIndex) {
		if (iStationIndex >= m_aiCutterType.length) {
			return 0;
		}

		return m_aiCutterType[iStationIndex];
	}

	/**
	 * 漢字Fontの番号を設定する。
	 * @param iKanjiFontNumber 漢字Fontの番号
	 * @param iStationIndex ステーションインデックス
	 */
	public void setKanjiFontNumber(int iKanjiFontNumber, int iStationIndex) {
		if (iStationIndex >= m_aiKanjiFontNumber.length) {
			return;
		}

		m_aiKanjiFontNumber[iStationIndex] = iKanjiFontNumber;
	}

	/**
	 * 漢字Fontの番号を取得する。
	 * @param iStationIndex ステーションインデックス
	 * @return 漢字Fontの番号
	 */
	public int getKanjiFontNumber(int iStationIndex) {
		if (iStationIndex >= m_aiKanjiFontNumber.length) {
			return 0;
		}
		return m_aiKanjiFontNumber[iStationIndex];
	}

	/**
	 * 固定漢字Fontの種類を設定する。
	 * @param iFixedKanjiFont 固定漢字Font
	 * @param iStationIndex ステーションインデックス
	 */
	public void setFixedKanjiFont(int iFixedKanjiFont, int iStationIndex) {
		if (iStationIndex >= m_aiFixedKanjiFont.length) {
			return;
		}

		m_aiFixedKanjiFont[iStationIndex] = iFixedKanjiFont;
	}

	/**
	 * 固定漢字Fontの種類を取得する。
	 * @param iStationIndex ステーションインデックス
	 * @return 固定漢字Fontの種類
	 */
	public int getFixedKanjiFont(int iStationIndex) {
		if (iStationIndex >= m_aiFixedKanjiFont.length) {
			return 0;
		}
		return m_aiFixedKanjiFont[iStationIndex];
	}

	/**
	 * 文字の高さのMax倍率を設定する。
	 * @param iMaxTimes 文字の高さのMax倍率
	 * @param iStationIndex ステーションインデックス
	 */
	public void setMaxTimesFontHeight(int iMaxTimes, int iStationIndex) {
		if (iStationIndex >= m_aiMaxTimesFontHeight.length) {
			return;
		}

		m_aiMaxTimesFontHeight[iStationIndex] = iMaxTimes;
	}

	/**
	 * 文字の高さのMax倍率を取得する。
	 * @param iStationIndex ステーションインデックス
	 * @return 文字の高さのMax倍率
	 */
	public int getMaxTimesFontHeight(int iStationIndex) {
		if (iStationIndex >= m_aiMaxTimesFontHeight.length) {
			return 0;
		}
		return m_aiMaxTimesFontHeight[iStationIndex];
	}

	/**
	 * 文字の幅のMax倍率を設定する。
	 * @param iMaxTimes 文字の幅のMax倍率
	 * @param iStationIndex ステーションインデックス
	 */
	public void setMaxTimesFontWidth(int iMaxTimes, int iStationIndex) {
		if (iStationIndex >= m_aiMaxTimesFontWidth.length) {
			return;
		}

		m_aiMaxTimesFontWidth[iStationIndex] = iMaxTimes;
	}

	/**
	 * 文字の幅のMax倍率を取得する。
	 * @param iStationIndex ステーションインデックス
	 * @return 文字の幅のMax倍率
	 */
	public int getMaxTimesFontWidth(int iStationIndex) {
		if (iStationIndex >= m_aiMaxTimesFontWidth.length) {
			return 0;
		}
		return m_aiMaxTimesFontWidth[iStationIndex];
	}

	/**
	 * ページモード印字可能な高さを設定する。
	 * @param iMaxHeight ページモード印字可能な高さ
	 * @param iStationIndex ステーションインデックス
	 */
	public void setMaxPageHeight(int iMaxHeight, int iStationIndex) {
		if (iStationIndex >= m_aiMaxPageHeight.length) {
			return;
		}

		m_aiMaxPageHeight[iStationIndex] = iMaxHeight;
	}

	/**
	 * ページモード印字可能な高さを取得する。
	 * @param iStationIndex ステーションインデックス
	 * @return ページモード印字可能な高さ
	 */
	public int getMaxPageHeight(int iStationIndex) {
		if (iStationIndex >= m_aiMaxPageHeight.length) {
			return 0;
		}
		return m_aiMaxPageHeight[iStationIndex];
	}

	/**
	 * ベースラインの位置を設定する。
	 * @param iBaseLineDots ベースラインの位置
	 * @param iStationIndex ステーションインデックス
	 */
	public void setBaseLineDots(int iBaseLineDots, int iStationIndex) {
		if (iStationIndex >= m_aiBaseLineDots.length) {
			return;
		}

		m_aiBaseLineDots[iStationIndex] = iBaseLineDots;
	}

	/**
	 * ベースラインの位置を取得する。
	 * @param iStationIndex ステーションインデックス
	 * @return ベースラインの位置
	 */
	public int getBaseLineDots(int iStationIndex) {
		if (iStationIndex >= m_aiBaseLineDots.length) {
			return 0;
		}
		return m_aiBaseLineDots[iStationIndex];
	}

	/**
	 * デバイスのデフォルト文字幅を設定する。
	 * @param iCharWidth デフォルト文字幅
	 * @param iStationIndex ステーションインデックス
	 */
	public void setDefaultCharWidth(int iCharWidth, int iStationIndex) {
		if (iStationIndex >= m_aiDefaultCharWidth.length) {
			return;
		}

		m_aiDefaultCharWidth[iStationIndex] = iCharWidth;
	}

	/**
	 * デバイスのデフォルト文字幅を取得する。
	 * @param iStationIndex ステーションインデックス
	 * @return デバイスのデフォルト文字幅
	 */
	public int getDefaultCharWidth(int iStationIndex) {
		if (iStationIndex >= m_aiDefaultCharWidth.length) {
			return 0;
		}
		return m_aiDefaultCharWidth[iStationIndex];
	}

	/**
	 * デバイスのデフォルト文字高さを設定する。
	 * @param iCharHeight デフォルト文字高さ
	 * @param iStationIndex ステーションインデックス
	 */
	public void setDefaultCharHeight(int iCharHeight, int iStationIndex) {
		if (iStationIndex >= m_aiDefaultCharHeight.length) {
			return;
		}

		m_aiDefaultCharHeight[iStationIndex] = iCharHeight;
	}

	/**
	 * デバイスのデフォルト文字高さを取得する。
	 * @param iStationIndex ステーションインデックス
	 * @return デフォルト文字高さ
	 */
	public int getDefaultCharHeight(int iStationIndex) {
		if (iStationIndex >= m_aiDefaultCharHeight.length) {
			return 0;
		}
		return m_aiDefaultCharHeight[iStationIndex];
	}

	/**
	 * Font文字情報を設定する。
	 * @param objCharInfo 文字情報
	 * @param iFontIndex Fontインデックス
	 * @param iStationIndex ステーションインデックス
	 */
	public void setFontInfo(CharacterInformationStruct objCharInfo, int iFontIndex, int iStationIndex) {
		// Two bounds are checked: the station picks the row, and the font index must be below that
		// row's length of 5. An index out of range in either dimension is ignored.
		if (iStationIndex >= m_aobjFontInfo.length) {
			return;
		}

		if (iFontIndex >= m_aobjFontInfo[iStationIndex].length) {
			return;
		}

		// Passing null clears the slot, so getFontInfo for it returns null again.
		if (null == objCharInfo) {
			m_aobjFontInfo[iStationIndex][iFontIndex] = objCharInfo;
		} else {
			// The slot keeps what clone() returns, not the caller's reference. Later changes the
			// caller makes to its own object go through that clone() result, not this reference.
			m_aobjFontInfo[iStationIndex][iFontIndex] = (CharacterInformationStruct)objCharInfo.clone();
		}
	}

	/**
	 * Font文字情報を取得する。
	 * @param iFontIndex Fontインデックス
	 * @param iStationIndex ステーションインデックス
	 * @return 文字情報
	 */
	public CharacterInformationStruct getFontInfo(int iFontIndex, int iStationIndex) {
		if (iStationIndex >= m_aobjFontInfo.length) {
			return null;
		}

		if (iFontIndex >= m_aobjFontInfo[iStationIndex].length) {
			return null;
		}

		// An empty slot returns null rather than calling clone() on it.
		if (null == m_aobjFontInfo[iStationIndex][iFontIndex]) {
			return null;
		}

		// The caller gets what clone() returns, not the stored reference, so the stored entry is
		// reached only through setFontInfo.
		return (CharacterInformationStruct)m_aobjFontInfo[iStationIndex][iFontIndex].clone();
	}

	/**
	 * 漢字コードページを設定する。
	 * @param iCodepage 漢字のコードページ
	 */
	public void setKanjiCodePage(int iCodepage) {
		m_iKanjiCodePage = iCodepage;
	}

	/**
	 * 漢字コードページを取得する。
	 * @return 漢字コードページ
	 */
	public int getKanjiCodePage() {
		return m_iKanjiCodePage;
	}

	/**
	 * 2バイト文字状態を設定する。
	 * @param iTwoByteCharacter 2バイト文字状態
	 */
	public void setTwoByteCharacter(int iTwoByteCharacter) {
		m_iTwoByteCharacter = iTwoByteCharacter;
	}

	/**
	 * 2バイト文字状態を取得する。
	 * @return  2バイト文字状態
	 */
	public int getTwoByteCharacter() {
		return m_iTwoByteCharacter;
	}
	/**
	 * ARP拡張機能ステータスを取得
	 * @param iStationIndex ステーションインデックス
	 * @return 拡張機能ステータス
	 */
	public int getARPFunction(int iStationIndex) {
		if (iStationIndex >= m_aiARPFunction.length) {
			return 0;
		}
		return m_aiARPFunction[iStationIndex];
	}
	/**
	 * ARP拡張機能ステータスを設定
	 * @param iARPFunction 拡張機能ステータス
	 * @param iStationIndex ステーションインデックス
	 */
	public void setARPInstall(int iARPFunction, int iStationIndex) {
		if (iStationIndex >= m_aiARPFunction.length) {
			return;
		}
		m_aiARPFunction[iStationIndex] = iARPFunction;
	}
	/**
	 * 取り消し線の機能サポート状態を取得
	 * @param iStationIndex ステーションインデックス
	 * @return boolean:機能実装状態
	 */
	public boolean getStrikeThrough(int iStationIndex) {
		if (iStationIndex >= m_abStrikeThroughFunction.length) {
			return false;
		}
		return m_abStrikeThroughFunction[iStationIndex];
	}
	/**
	 * 取り消し線の機能サポート状態を設定
	 * @param iStationIndex ステーションインデックス
	 * @param bStrikeThrough boolean:機能実装状態
	 */
	public void setStrikeThrough(int iStationIndex, boolean bStrikeThrough) {
		if (iStationIndex >= m_abStrikeThroughFunction.length) {
			return ;
		}
		m_abStrikeThroughFunction[iStationIndex] = bStrikeThrough;
	}

}
