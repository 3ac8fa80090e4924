package jp.co.calvanor.upos.pntr.cmd;

import java.util.Arrays;

/**
 * <p>Device capability structure.<p>
 */
public class DeviceCapabilityStruct
{

	/** Character width. */
	private int[] m_aiDefaultCharWidth;
	/** Default character height. */
	private int[] m_aiDefaultCharHeight;
	/** Observe presentence of station. */
	private boolean[] m_abPresent;
	/** Line shuffling length maximum value. */
	private int[] m_aiLineSpacingMax;
	/** Line shuffling length minimum value. */
	private int[] m_aiLineSpacingMin;
	/** Underline thickness maximum. */
	private int[] m_aiUnderLineThicknessMax;
	/** Reverse feed length maximum. */
	private int[] m_aiReverseFeedMax;
	/** Observe capability of reverse. */
	private boolean[] m_abCapReverseVideo;
	/** Observe capability of shading. */
	private boolean[] m_abCapShading;
	/** Observe capability of alignment. */
	private boolean[] m_abCapAlignment;
	/** Observe capability of left margin. */
	private boolean[] m_abCapLeftMargin;
	/** Observe head kind */
	private int[] m_aiHeadType;
	/** Observe distance from head to cutter. */
	private int[] m_aiDistanceHeadToCutter;
	/** Observe distance from stamp to cutter. */
	private int[] m_aiDistanceStampToCutter;
	/** Printer DPI(X direction). */
	private int[] m_aiPrintDpiX;
	/** Printer DPI(Y direction). */
	private int[] m_aiPrintDpiY;
	/** Cutter type. */
	private int[] m_aiCutterType;
	/** Kanji font number. */
	private int[] m_aiKanjiFontNumber;
	/** Fixed kanji font. */
	private int[] m_aiFixedKanjiFont;
	/** Times font height. */
	private int[] m_aiMaxTimesFontHeight;
	/** Times font width. */
	private int[] m_aiMaxTimesFontWidth;
	/** Page height. */
	private int[] m_aiMaxPageHeight;
	/** Baseline point dot dimension. */
	private int[] m_aiBaseLineDots;
	/** Font information. */
	private CharacterInformationStruct[][] m_aobjFontInfo;

	/**
	 * <p>Constructor.</p>
	 */
	public DeviceCapabilityStruct()
	{
		// Every per-station array has five slots, so valid station indices are 0 through 4. Each
		// accessor checks only the upper bound against its own array length, so callers must pass
		// a non-negative index; a negative one throws ArrayIndexOutOfBoundsException.
		m_aiDefaultCharWidth		= new int [5];
		m_aiDefaultCharHeight		= new int [5];
		m_abPresent					= new boolean [5];
		m_aiLineSpacingMax			= new int [5];
		m_aiLineSpacingMin			= new int [5];
		m_aiUnderLineThicknessMax	= new int [5];
		m_aiReverseFeedMax			= new int [5];
		m_abCapReverseVideo			= new boolean [5];
		m_abCapShading				= new boolean [5];
		m_abCapAlignment			= new boolean [5];
		m_abCapLeftMargin			= new boolean [5];
		m_aiHeadType				= new int [5];
		m_aiDistanceHeadToCutter	= new int [5];
		m_aiDistanceStampToCutter	= new int [5];
		m_aiPrintDpiX				= new int [5];
		m_aiPrintDpiY				= new int [5];
		m_aiCutterType				= new int [5];
		m_aiKanjiFontNumber			= new int [5];
		m_aiFixedKanjiFont			= new int [5];
		m_aiMaxTimesFontHeight		= new int [5];
		m_aiMaxTimesFontWidth		= new int [5];
		m_aiMaxPageHeight			= new int [5];
		m_aiBaseLineDots			= new int [5];
		// Only the outer dimension is sized here. Every station row stays null until the loop
		// below fills it, so that loop must finish before any font accessor runs, or the row
		// length lookup would hit null.
		m_aobjFontInfo				= new CharacterInformationStruct[5][];


		// New Java arrays already start at zero and false, so these fills set nothing new. The
		// width and height arrays rely on that default too, so every value reads 0 or false until
		// a setter stores one.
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

		// Font capability is contained. 
		for (int iCount = 0; iCount < 5; iCount++)
		{
			// Each station gets five font slots. A slot stays null until setFontInfo stores an
			// entry, and getFontInfo reports an unset slot as null.
			m_aobjFontInfo[iCount] = new CharacterInformationStruct[5];
		}
	}

	/**
	 * <p>Setup station presence.</p>
	 * @param bPresent Station presence.
	 * @param iStationIndex station
	 */
	public void setStationPresent(boolean bPresent, int iStationIndex)
	{
		// An index of 5 or more is dropped without any error. A caller cannot tell a rejected
		// store from an accepted one; the same rule holds for every setter in this class.
		if (iStationIndex >= m_abPresent.length)
		{
			return;
		}
		m_abPresent[iStationIndex] = bPresent;
	}

	/**
	 * <p>Acquire station presence.</p>
	 * @param iStationIndex station
	 * @return Station presence.
	 */
	public boolean getStationPresent(int iStationIndex)
	{
		// An out-of-range index reads as false, the same as a station marked absent or never set.
		if (iStationIndex >= m_abPresent.length)
		{
			return false;
		}
		return m_abPresent[iStationIndex];
	}

	/**
	 * <p>Set line shuffling length maximum value.</p>
	 * @param iLineSpacingMax Line shuffling length maximum value.
	 * @param iStationIndex station
	 */
	public void setLineSpacingMax(int iLineSpacingMax, int iStationIndex)
	{
		// Maximum and minimum spacing are stored independently. Nothing here keeps the minimum at
		// or below the maximum.
		if (iStationIndex >= m_aiLineSpacingMax.length)
		{
			return;
		}
		m_aiLineSpacingMax[iStationIndex] = iLineSpacingMax;
	}

	/**
	 * <p>Acquire line shuffling length maximum value.</p>
	 * @param iStationIndex station
	 * @return Line shuffling length maximum value.
	 */
	public int getLineSpacingMax(int iStationIndex)
	{
		// An out-of-range read returns 0, which cannot be told apart from an unset slot or a
		// stored zero. Every int getter here follows this rule.
		if (iStationIndex >= m_aiLineSpacingMax.length)
		{
			return 0;
		}
		return m_aiLineSpacingMax[iStationIndex];
	}
	/**
	 * <p>Set line shuffling length minimum value.</p>
	 * @param iLineSpacingMin Line shuffling length minimum value.
	 * @param iStationIndex station
	 */
	public void setLineSpacingMin(int iLineSpacingMin, int iStationIndex)
	{
		if (iStationIndex >= m_aiLineSpacingMin.length)
		{
			return;
		}
		m_aiLineSpacingMin[iStationIndex] = iLineSpacingMin;
	}

	/**
	 * <p>Get Line shuffling length minimum value.</p>
	 * @param iStationIndex station
	 * @return Line shuffling length minimum value.
	 */
	public int getLineSpacingMin(int iStationIndex)
	{
		if (iStationIndex >= m_aiLineSpacingMin.length)
		{
			return 0;
		}
		return m_aiLineSpacingMin[iStationIndex];
	}
	/**
	 * <p>Set Underline thickness maximum.</p>
	 * @param iThicknessMax Underline thickness maximum.
	 * @param iStationIndex station
	 */
	public void setUnderLineThicknessMax(int iThicknessMax, int iStationIndex)
	{
		if (iStationIndex >= m_aiUnderLineThicknessMax.length)
		{
			return;
		}
		m_aiUnderLineThicknessMax[iStationIndex] = iThicknessMax;
	}

	/**
	 * <p>Acquire Underline thickness maximum.</p>
	 * @param iStationIndex station
	 * @return Underline thickness maximum.
	 */
	public int getUnderLineThicknessMax(int iStationIndex)
	{
		if (iStationIndex >= m_aiUnderLineThicknessMax.length)
		{
			return 0;
		}
		return m_aiUnderLineThicknessMax[iStationIndex];
	}
	/**
	 * <p>Set reverse feed length maximum.</p>
	 * @param iReverseFeedMax Reverse feed length maximum.
	 * @param iStationIndex station
	 */
	public void setReverseFeedMax(int iReverseFeedMax, int iStationIndex)
	{
		if (iStationIndex >= m_aiReverseFeedMax.length)
		{
			return;
		}
		m_aiReverseFeedMax[iStationIndex] = iReverseFeedMax;
	}

	/**
	 * <p>Acquire reverse feed length maximum.</p>
	 * @param iStationIndex station
	 * @return Reverse feed length maximum.
	 */
	public int getReverseFeedMax(int iStationIndex)
	{
		if (iStationIndex >= m_aiReverseFeedMax.length)
		{
			return 0;
		}
		return m_aiReverseFeedMax[iStationIndex];
	}
	/**
	 * <p>Set reverse capability.</p>
	 * @param bCapReverseVideo Reverse capability.
	 * @param iStationIndex station
	 */
	public void setCapReverseVideo(boolean bCapReverseVideo, int iStationIndex)
	{
		if (iStationIndex >= m_abCapReverseVideo.length)
		{
			return;
		}
		m_abCapReverseVideo[iStationIndex] = bCapReverseVideo;
	}

	/**
	 * <p>Acquire reverse capability.</p>
	 * @param iStationIndex station
	 * @return Reverse capability.
	 */
	public boolean getCapReverseVideo(int iStationIndex)
	{
		// A capability reads false both when it was cleared and when the index is out of range.
		if (iStationIndex >= m_abCapReverseVideo.length)
		{
			return false;
		}
		return m_abCapReverseVideo[iStationIndex];
	}
	/**
	 * <p>Set shading capability.</p>
	 * @param bCapShading Shading capability.
	 * @param iStationIndex station
	 */
	public void setCapShading(boolean bCapShading, int iStationIndex)
	{
		if (iStationIndex >= m_abCapShading.length)
		{
			return;
		}
		m_abCapShading[iStationIndex] = bCapShading;
	}

	/**
	 * <p>Acquire shading capability.</p>
	 * @param iStationIndex station
	 * @return Shading capability.
	 */
	public boolean getCapShading(int iStationIndex)
	{
		if (iStationIndex >= m_abCapShading.length)
		{
			return false;
		}
		return m_abCapShading[iStationIndex];
	}
	/**
	 * <p>Set center alignment capability.</p>
	 * @param bCapAlignment Center alignment capability.
	 * @param iStationIndex station
	 */
	public void setCapAlignment(boolean bCapAlignment, int iStationIndex)
	{
		if (iStationIndex >= m_abCapAlignment.length)
		{
			return;
		}
		m_abCapAlignment[iStationIndex] = bCapAlignment;
	}

	/**
	 * <p>Acquire center alignment capability.</p>
	 * @param iStationIndex station
	 * @return Center alignment capability.
	 */
	public boolean getCapAlignment(int iStationIndex)
	{
		if (iStationIndex >= m_abCapAlignment.length)
		{
			return false;
		}
		return m_abCapAlignment[iStationIndex];
	}
	/**
	 * <p>Set left margin capability.</p>
	 * @param bCapLeftMargin Left margin capability.
	 * @param iStationIndex station
	 */
	public void setCapLeftMargin(boolean bCapLeftMargin, int iStationIndex)
	{
		if (iStationIndex >= m_abCapLeftMargin.length)
		{
			return;
		}
		m_abCapLeftMargin[iStationIndex] = bCapLeftMargin;
	}

	/**
	 * <p>Acquire left margin capability.</p>
	 * @param iStationIndex station
	 * @return Left margin capability.
	 */
	public boolean getCapLeftMargin(int iStationIndex)
	{
		if (iStationIndex >= m_abCapLeftMargin.length)
		{
			return false;
		}
		return m_abCapLeftMargin[iStationIndex];
	}

	/**
	 * <p>Head kind set.</p>
	 * @param iHeadType Head kind.
	 * @param iStationIndex station
	 */
	public void setHeadType(int iHeadType, int iStationIndex)
	{
		if (iStationIndex >= m_aiHeadType.length)
		{
			return;
		}
		// Any int is stored as given. Nothing here limits it to the PTR_CMD_HEAD_ values.
		m_aiHeadType[iStationIndex] = iHeadType;
	}

	/**
	 * <p>Head kind acquisition.</p>
	 * @param iStationIndex station
	 * @return Head kind.
	 */
	public int getHeadType(int iStationIndex)
	{
		if (iStationIndex >= m_aiHeadType.length)
		{
			return 0;
		}
		return m_aiHeadType[iStationIndex];
	}
	/**
	 * <p>Cutting position setting from head.</p>
	 * @param iDistance Cutting position from head.
	 * @param iStationIndex station
	 */
	public void setDistanceHeadToCutter(int iDistance, int iStationIndex)
	{
		if (iStationIndex >= m_aiDistanceHeadToCutter.length)
		{
			return;
		}
		m_aiDistanceHeadToCutter[iStationIndex] = iDistance;
	}

	/**
	 * <p>Cutting position acquisition from head.</p>
	 * @param iStationIndex station
	 * @return Cutting position from head.
	 */
	public int getDistanceHeadToCutter(int iStationIndex)
	{
		if (iStationIndex >= m_aiDistanceHeadToCutter.length)
		{
			return 0;
		}
		return m_aiDistanceHeadToCutter[iStationIndex];
	}
	/**
	 * <p>Cutter position set from stamp.</p>
	 * @param iDistance Cutter position from stamp.
	 * @param iStationIndex station
	 */
	public void setDistanceStampToCutter(int iDistance, int iStationIndex)
	{
		if (iStationIndex >= m_aiDistanceStampToCutter.length)
		{
			return;
		}
		m_aiDistanceStampToCutter[iStationIndex] = iDistance;
	}

	/**
	 * <p>Cutter position acquisition from stamp.</p>
	 * @param iStationIndex station
	 * @return Cutter position from stamp.
	 */
	public int getDistanceStampToCutter(int iStationIndex)
	{
		if (iStationIndex >= m_aiDistanceStampToCutter.length)
		{
			return 0;
		}
		return m_aiDistanceStampToCutter[iStationIndex];
	}
	/**
	 * <p>Printer DPI set (X direction).</p>
	 * @param iPrintDPI Printer DPI (X direction).
	 * @param iStationIndex station
	 */
	public void setPrintDpiX(int iPrintDPI, int iStationIndex)
	{
		if (iStationIndex >= m_aiPrintDpiX.length)
		{
			return;
		}
		// X and Y resolution are kept per station and independently of each other. A station whose
		// value was never set reads 0.
		m_aiPrintDpiX[iStationIndex] = iPrintDPI;
	}

	/**
	 * <p>Printer DPI acquisition (X direction).</p>
	 * @param iStationIndex station
	 * @return  Printer DPI (X direction).
	 */
	public int getPrintDpiX(int iStationIndex)
	{
		if (iStationIndex >= m_aiPrintDpiX.length)
		{
			return 0;
		}
		return m_aiPrintDpiX[iStationIndex];
	}

	/**
	 * <p>Printer DPI set (Y direction).</p>
	 * @param iPrintDPI Printer DPI (Y direction).
	 * @param iStationIndex station
	 */
	public void setPrintDpiY(int iPrintDPI, int iStationIndex)
	{
		if (iStationIndex >= m_aiPrintDpiY.length)
		{
			return;
		}
		m_aiPrintDpiY[iStationIndex] = iPrintDPI;
	}

	/**
	 * <p>Printer DPI acquisition (Y direction).</p>
	 * @param iStationIndex station
	 * @return  Printer DPI (Y direction).
	 */
	public int getPrintDpiY(int iStationIndex)
	{
		if (iStationIndex >= m_aiPrintDpiY.length)
		{
			return 0;
		}
		return m_aiPrintDpiY[iStationIndex];
	}
	/**
	 * <p>Cutter type set.</p>
	 * @param iCutterType Cutter type.
	 * @param iStationIndex station
	 */
	public void setCutterType(int iCutterType, int iStationIndex)
	{
		if (iStationIndex >= m_aiCutterType.length)
		{
			return;
		}
		// Any int is stored as given. Nothing here checks it against the PTR_CMD_CUTTER_ values
		// 0x00, 0x10, 0x20 and 0x40, or combines them.
		m_aiCutterType[iStationIndex] = iCutterType;
	}

	/**
	 * <p>Cutter type acquisition.</p>
	 * @param iStationIndex station
	 * @return Cutter type.
	 */
	public int getCutterType(int iStationIndex)
	{
		if (iStationIndex >= m_aiCutterType.length)
		{
			return 0;
		}
		return m_aiCutterType[iStationIndex];
	}
	/**
	 * <p>Kanji font number set.</p>
	 * @param iKanjiFontNumber Kanji font number.
	 * @param iStationIndex station
	 */
	public void setKanjiFontNumber(int iKanjiFontNumber, int iStationIndex)
	{
		if (iStationIndex >= m_aiKanjiFontNumber.length)
		{
			return;
		}
		m_aiKanjiFontNumber[iStationIndex] = iKanjiFontNumber;
	}

	/**
	 * <p>Kanji font number acquisition.</p>
	 * @param iStationIndex station
	 * @return Kanji font number.
	 */
	public int getKanjiFontNumber(int iStationIndex)
	{
		if (iStationIndex >= m_aiKanjiFontNumber.length)
		{
			return 0;
		}
		return m_aiKanjiFontNumber[iStationIndex];
	}
	/**
	 * <p>Fixed kanji font set.</p>
	 * @param iFixedKanjiFont Fixed kanji font.
	 * @param iStationIndex station
	 */
	public void setFixedKanjiFont(int iFixedKanjiFont, int iStationIndex)
	{
		if (iStationIndex >= m_aiFixedKanjiFont.length)
		{
			return;
		}
		m_aiFixedKanjiFont[iStationIndex] = iFixedKanjiFont;
	}

	/**
	 * <p>Fixed kanji font acquisition.</p>
	 * @param iStationIndex station
	 * @return Fixed kanji font.
	 */
	public int getFixedKanjiFont(int iStationIndex)
	{
		if (iStationIndex >= m_aiFixedKanjiFont.length)
		{
			return 0;
		}
		return m_aiFixedKanjiFont[iStationIndex];
	}
	/**
	 * <p>Times font height maximum set.</p>
	 * @param iMaxTimes Times font height maximum.
	 * @param iStationIndex station
	 */
	public void setMaxTimesFontHeight(int iMaxTimes, int iStationIndex)
	{
		if (iStationIndex >= m_aiMaxTimesFontHeight.length)
		{
			return;
		}
		m_aiMaxTimesFontHeight[iStationIndex] = iMaxTimes;
	}

	/**
	 * <p>Times font height maximum acquisition.</p>
	 * @param iStationIndex station
	 * @return Times font height maximum.
	 */
	public int getMaxTimesFontHeight(int iStationIndex)
	{
		if (iStationIndex >= m_aiMaxTimesFontHeight.length)
		{
			return 0;
		}
		return m_aiMaxTimesFontHeight[iStationIndex];
	}
	/**
	 * <p>Times font width maximum set.</p>
	 * @param iMaxTimes Times font width maximum.
	 * @param iStationIndex station
	 */
	public void setMaxTimesFontWidth(int iMaxTimes, int iStationIndex)
	{
		if (iStationIndex >= m_aiMaxTimesFontWidth.length)
		{
			return;
		}
		m_aiMaxTimesFontWidth[iStationIndex] = iMaxTimes;
	}

	/**
	 * <p>Times font width maximum acquisition.</p>
	 * @param iStationIndex station
	 * @return Times width maximum.
	 */
	public int getMaxTimesFontWidth(int iStationIndex)
	{
		if (iStationIndex >= m_aiMaxTimesFontWidth.length)
		{
			return 0;
		}
		return m_aiMaxTimesFontWidth[iStationIndex];
	}
	/**
	 * <p>Page height maximum set.</p>
	 * @param iMaxHeight Page height maximum.
	 * @param iStationIndex station
	 */
	public void setMaxPageHeight(int iMaxHeight, int iStationIndex)
	{
		if (iStationIndex >= m_aiMaxPageHeight.length)
		{
			return;
		}
		m_aiMaxPageHeight[iStationIndex] = iMaxHeight;
	}

	/**
	 * <p>Page height maximum acquisition.</p>
	 * @param iStationIndex station
	 * @return Page height maximum.
	 */
	public int getMaxPageHeight(int iStationIndex)
	{
		if (iStationIndex >= m_aiMaxPageHeight.length)
		{
			return 0;
		}
		return m_aiMaxPageHeight[iStationIndex];
	}
	/**
	 * <p>Baseline point dot dimension set.</p>
	 * @param iBaseLineDots Baseline point dot dimension.
	 * @param iStationIndex station
	 */
	public void setBaseLineDots(int iBaseLineDots, int iStationIndex)
	{
		if (iStationIndex >= m_aiBaseLineDots.length)
		{
			return;
		}
		m_aiBaseLineDots[iStationIndex] = iBaseLineDots;
	}

	/**
	 * <p>Baseline point dot dimension acquisition.</p>
	 * @param iStationIndex station
	 * @return Baseline point dot dimension.
	 */
	public int getBaseLineDots(int iStationIndex)
	{
		if (iStationIndex >= m_aiBaseLineDots.length)
		{
			return 0;
		}
		return m_aiBaseLineDots[iStationIndex];
	}
	/**
	 * <p>Character width set.</p>
	 * @param iCharWidth Character width.
	 * @param iStationIndex station
	 */
	public void setDefaultCharWidth(int iCharWidth, int iStationIndex)
	{
		if (iStationIndex >= m_aiDefaultCharWidth.length)
		{
			return;
		}
		m_aiDefaultCharWidth[iStationIndex] = iCharWidth;
	}

	/**
	 * <p>Character width acquisition.</p>
	 * @param iStationIndex station
	 * @return Character width.
	 */
	public int getDefaultCharWidth(int iStationIndex)
	{
		if (iStationIndex >= m_aiDefaultCharWidth.length)
		{
			return 0;
		}
		return m_aiDefaultCharWidth[iStationIndex];
	}
	/**
	 * <p>Default character height set.</p>
	 * @param iCharHeight Default character height.
	 * @param iStationIndex station
	 */
	public void setDefaultCharHeight(int iCharHeight, int iStationIndex)
	{
		if (iStationIndex >= m_aiDefaultCharHeight.length)
		{
			return;
		}
		m_aiDefaultCharHeight[iStationIndex] = iCharHeight;
	}

	/**
	 * <p>Default character height acquisition.</p>
	 * @param iStationIndex station
	 * @return Default character height.
	 */
	public int getDefaultCharHeight(int iStationIndex)
	{
		if (iStationIndex >= m_aiDefaultCharHeight.length)
		{
			return 0;
		}
		return m_aiDefaultCharHeight[iStationIndex];
	}

	/**
	 * <p>Font information setup.</p>
	 * @param objCharInfo Font information.
	 * @param iFontIndex Font index.
	 * @param iStationIndex station
	 */
	public void setFontInfo(CharacterInformationStruct objCharInfo, int iFontIndex, int iStationIndex)
	{
		// The station index is checked first because it selects the row whose length bounds the
		// font index.
		if (iStationIndex >= m_aobjFontInfo.length)
		{
			return;
		}

		// Each row is five slots long. As with stations, only the upper bound of the font index is
		// checked.
		if (iFontIndex >= m_aobjFontInfo[iStationIndex].length)
		{
			return;
		}
		// A null argument clears the slot. clone() is called only on a non-null entry, so passing
		// null does not raise a NullPointerException.
		if (objCharInfo == null)
		{
			m_aobjFontInfo[iStationIndex][iFontIndex] = objCharInfo ;
		}
		else
		{
			// The slot keeps the object returned by clone(), not the caller's reference.
			m_aobjFontInfo[iStationIndex][iFontIndex] = (CharacterInformationStruct)objCharInfo.clone();
		}
	}

	/**
	 * <p>Font information acquisition.</p>
	 * @param iFontIndex Font index.
	 * @param iStationIndex station
	 * @return Font information.
	 */
	public CharacterInformationStruct getFontInfo(int iFontIndex, int iStationIndex)
	{
		if (iStationIndex >= m_aobjFontInfo.length)
		{
			return null;
		}

		if (iFontIndex >= m_aobjFontInfo[iStationIndex].length)
		{
			return null;
		}
		// An empty slot returns null here, because calling clone() on it would throw.
		if (m_aobjFontInfo[iStationIndex][iFontIndex] == null)
		{
			return null;
		}
		// Every read returns the result of a fresh clone() call, never the stored reference.
		return (CharacterInformationStruct)m_aobjFontInfo[iStationIndex][iFontIndex].clone();
	}
}
