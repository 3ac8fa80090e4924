package jp.co.calvanor.upos.core.v1_14_0001.stat;

/**
 * Holds running print statistics for one station index: 0 selects the receipt counters, 1 the slip
 * and 2 the journal. Paper cut, stamp and bar code counters are kept apart from the station
 * switch.
 */
public class StatisticsPrintStruct {

    protected int m_iStationIndex                       = -1;
    protected int m_iRecCharPrintedCount                = 0;
    protected int m_iRecLinePrintedCount                = 0;
    protected int m_iRecLineFeedCount                   = 0;
    protected int m_iRecPaperCutCount                   = 0;
    protected int m_iSlpCharPrintedCount                = 0;
    protected int m_iSlpLinePrintedCount                = 0;
    protected int m_iSlpLineFeedCount                   = 0;
    protected int m_iJnlCharPrintedCount                = 0;
    protected int m_iJnlLinePrintedCount                = 0;
    protected int m_iStampFireCount                   = 0;
    protected int m_iBarCodePrintedCount                = 0;

    /**
     * 「public StatisticsPrintStruct(int iStationIndex)」<BR>
     * <BR>
     * コンストラクタ<BR>
     * クラスのインスタンスを作成し、統計カウントをリセットします。<BR>
     *
     */
    public StatisticsPrintStruct(int iStationIndex) {
        m_iStationIndex = iStationIndex;    // カウント対象のステーション
        // The field initializers already give zero, so this call only restates the starting state.
        resetCountData();
    }

    /**
     * 「public int getStationIndex()」<BR>
     * <BR>
     * 統計カウントするステーションを取得します。<BR>
     *
     * @return 統計カウントするステーション
     */
    public int getStationIndex() {
        return m_iStationIndex;
    }

    /**
     * 「public int getCharPrintedCount()」<BR>
     * <BR>
     * このメソッドは、印字文字数カウントを取り出します。<BR>
     *
     * @return 文字数。
     */
    public int getCharPrintedCount() {
        int iCharPrintedCount = 0;
        // Any station index other than 0, 1 or 2 falls through and returns 0. This includes the -1
        // field default.
        switch (m_iStationIndex) {
            case 0:
                iCharPrintedCount = m_iRecCharPrintedCount;
                break;
            case 1:
                iCharPrintedCount = m_iSlpCharPrintedCount;
                break;
            case 2:
                iCharPrintedCount = m_iJnlCharPrintedCount;
                break;
        }
        return iCharPrintedCount;
    }

    /**
     * 「public int getLinePrintedCount()」<BR>
     * <BR>
     * このメソッドは、印字行数カウントを取り出します。<BR>
     *
     * @return 行数
     */
    public int getLinePrintedCount() {
        int iLinePrintedCount = 0;
        switch (m_iStationIndex) {
            case 0:
                iLinePrintedCount = m_iRecLinePrintedCount;
                break;
            case 1:
                iLinePrintedCount = m_iSlpLinePrintedCount;
                break;
            case 2:
                iLinePrintedCount = m_iJnlLinePrintedCount;
            break;
        }
        return iLinePrintedCount;
    }

    /**
     * 「public int getLineFeedCount()」<BR>
     * <BR>
     * このメソッドは、改行カウントを取り出します。<BR>
     *
     * @return 行数
     */
    public int getLineFeedCount() {
        int iLineFeedCount = 0;
        // There is no journal line feed counter, so station 2 also returns 0 here.
        switch (m_iStationIndex) {
            case 0:
                iLineFeedCount = m_iRecLineFeedCount;
                break;
            case 1:
                iLineFeedCount = m_iSlpLineFeedCount;
                break;
        }
        return iLineFeedCount;
    }

    /**
     * 「public int getRecPaperCutCount()」<BR>
     * <BR>
     * このメソッドは、レシートペーパーカットカウントを取り出します。<BR>
     *
     * @return カット回数
     */
    public int getRecPaperCutCount() {
        return m_iRecPaperCutCount;
    }

    /**
     * 「public int getStampFireCount()」<BR>
     * <BR>
     * このメソッドは、押印カウントを取り出します。<BR>
     *
     * @return 押印回数
     */
    public int getStampFireCount() {
        return m_iStampFireCount;
    }

    /**
     * 「public int getBarCodePrintedCount()」<BR>
     * <BR>
     * このメソッドは、バーコード印字カウントを取り出します。<BR>
     * @return バーコード印字回数
     */
    public int getBarCodePrintedCount() {
        return m_iBarCodePrintedCount;
    }

    // 現在のステーションの印字文字数カウントに加算します。
    public void setCharPrintedCount(int iPrintedCount) {
        // Adds to the current station's counter and never replaces it. An unknown station index
        // leaves every counter unchanged.
        switch (m_iStationIndex) {
            case 0:
                m_iRecCharPrintedCount += iPrintedCount;
                break;
            case 1:
                m_iSlpCharPrintedCount += iPrintedCount;
                break;
            case 2:
                m_iJnlCharPrintedCount += iPrintedCount;
                break;
        }
    }

    /**
     * 「public void setCharPrintedCount(int iHeight, int iWidth, int iCharHeight, int iCharWidth, int iLineSpacing)」<BR>
     * <BR>
     * このメソッドは、各カウントに加算します。<BR>
     * 文字数はイメージのWidth、Height、文字セットのCharHeight、CharWidthから
     * 算出します。<BR>
     * 行数と改行カウントはイメージのHeightとCharHeightから算出します。<BR>
     * 引数の順序を間違わないように注意して下さい。<BR>
     *
     * @param iHeight イメージHeight。
     * @param iWidth イメージWidth
     * @param iCharHeight 各文字の高さ。
     * @param iCharWidth 各文字の幅。
     * @param iLineSpacing 各文字の行間ピッチ。
     */
    public void setCharPrintedCount(int iHeight, int iWidth, int iCharHeight, int iCharWidth, int iLineSpacing) {
        // All three values use integer division and truncate toward zero. A zero character height
        // or width throws ArithmeticException. Example: height 48, width 96, character 24 x 12
        // gives 4608 / 288 = 16 characters, plus 48 / 24 = 2 lines and 2 feeds.
        int iPrintedCount = (iHeight * iWidth) / (iCharHeight * iCharWidth);
        int iLineCount = iHeight / iCharHeight;
        int iLineFeed = iHeight / iCharHeight;

        switch (m_iStationIndex) {
            case 0:
                m_iRecCharPrintedCount += iPrintedCount;
                m_iRecLinePrintedCount += iLineCount;
                m_iRecLineFeedCount += iLineFeed;
                break;
            case 1:
                m_iSlpCharPrintedCount += iPrintedCount;
                m_iSlpLinePrintedCount += iLineCount;
                m_iSlpLineFeedCount += iLineFeed;
                break;
            // The journal has no line feed counter, so only characters and lines are added here.
            case 2:
                m_iJnlCharPrintedCount += iPrintedCount;
                m_iJnlLinePrintedCount += iLineCount;
                break;
        }
    }

    /**
     * 「public void setCharPrintedCount(int iPrintImageWidth, int iOrgImageWidth, int iOrgImageHeight, int iCharHeight, int iCharWidth, int iLineSpacing)」<BR>
     * <BR>
     * このメソッドは、各カウントに加算します。<BR>
     * 文字数はイメージを印字用Widthに伸縮した場合のWidth、Height、
     * 文字セットのCharHeight、CharWidthから算出します。<BR>
     * 行数と改行カウントは伸縮後のHeightとCharHeightから算出します。<BR>
     * 引数の順序を間違わないように注意して下さい。<BR>
     *
     * @param iPrintImageWidth 印字用イメージWidth(-11 の場合は元イメージのWidth)。
     * @param iOrgImageWidth 元イメージWidth。
     * @param iOrgImageHeight 元イメージHeight。
     * @param iCharHeight 各文字の高さ。
     * @param iCharWidth 各文字の幅。
     * @param iLineSpacing 各文字の行間ピッチ。
     */
    public void setCharPrintedCount(int iPrintImageWidth,
                                    int iOrgImageWidth,
                                    int iOrgImageHeight,
                                    int iCharHeight,
                                    int iCharWidth,
                                    int iLineSpacing) {
        int iPrintImageHeight = 0;

        // -11 は元イメージの幅のまま印字することを示す
        if (iPrintImageWidth == -11) {
            iPrintImageWidth = iOrgImageWidth;
        }
        // The GCD reduces the two widths to their smallest integer ratio before the height is
        // scaled. If both widths are zero it returns 0 and the next line divides by zero.
        int iGCD = getGCD(iPrintImageWidth, iOrgImageWidth);
        int iDivideValue1 = iPrintImageWidth / iGCD;
        int iDivideValue2 = iOrgImageWidth / iGCD;
        // Height is divided before it is multiplied, so intermediates stay small but any remainder
        // is dropped. Example: print width 360, original 240, GCD 120, so 2 becomes the divisor
        // and 3 the multiplier. Height 100 gives 50 * 3 = 150, and height 101 also gives 150. An
        // original width of zero with a nonzero print width makes the divisor zero and throws
        // ArithmeticException.
        int iDivideValue3 = iOrgImageHeight / iDivideValue2;
        iPrintImageHeight = iDivideValue3 * iDivideValue1;

        int iPrintedCount = (iPrintImageHeight * iPrintImageWidth) / (iCharHeight * iCharWidth);
        int iLineCount = iPrintImageHeight / iCharHeight;
        int iLineFeed = iPrintImageHeight / iCharHeight;


        switch (m_iStationIndex) {
            case 0:
                m_iRecCharPrintedCount += iPrintedCount;
                m_iRecLinePrintedCount += iLineCount;
                m_iRecLineFeedCount += iLineFeed;
                break;
            case 1:
                m_iSlpCharPrintedCount += iPrintedCount;
                m_iSlpLinePrintedCount += iLineCount;
                m_iSlpLineFeedCount += iLineFeed;
                break;
            case 2:
                m_iJnlCharPrintedCount += iPrintedCount;
                m_iJnlLinePrintedCount += iLineCount;
                break;
            default:
                break;
        }
    }

    // 現在のステーションの印字行数カウントに加算します。
    public void setLinePrintedCount(int iLineCount) {
        switch (m_iStationIndex) {
            case 0:
                m_iRecLinePrintedCount += iLineCount;
                break;
            case 1:
                m_iSlpLinePrintedCount += iLineCount;
                break;
            case 2:
                m_iJnlLinePrintedCount += iLineCount;
                break;
        }
    }

    // 現在のステーションの改行カウントに加算します。
    public void setLineFeedCount(int iFeedCount) {
        // A journal station (2) has no line feed counter, so the count is dropped.
        switch (m_iStationIndex) {
            case 0:
                m_iRecLineFeedCount += iFeedCount;
                break;
            case 1:
                m_iSlpLineFeedCount += iFeedCount;
                break;
        }
    }

    /**
     * 「public void setRecPaperCutCount(int iCutCount)」<BR>
     * <BR>
     * このメソッドは、ペーパーカットカウントに加算します。<BR>
     *
     * @param iCutCount 加算するカッター回数。
     */
    public void setRecPaperCutCount(int iCutCount) {
        m_iRecPaperCutCount += iCutCount;
    }

    /**
     * 「public void setStampFireCount(int iStampCount)」<BR>
     * <BR>
     * このメソッドは、押印カウントに加算します。<BR>
     *
     * @param iStampCount 加算する押印回数。
     */
    public void setStampFireCount(int iStampCount) {
        m_iStampFireCount += iStampCount;
    }

    /**
     * 「public void setBarCodePrintedCount(int iBarCodeCount)」<BR>
     * <BR>
     * このメソッドは、バーコード印字カウントに加算します。<BR>
     *
     * @param iBarCodeCount 加算するバーコードの印字数。
     */
    public void setBarCodePrintedCount(int iBarCodeCount) {
        m_iBarCodePrintedCount += iBarCodeCount;
    }

    /**
     * 「public Object clone()」 <BR>
     * <BR>
     * このメソッドは、インスタンスをクローンします。<BR>
     *
     */
    @Override
    public Object clone() {
        StatisticsPrintStruct objClonePrintStruct = new StatisticsPrintStruct(m_iStationIndex);

        // The new instance starts from zero, so the additive setters act as plain copies. Only the
        // counters of the current station are carried over. Stamp and bar code counts are copied
        // for every station.
        switch (m_iStationIndex) {
            case 0:
                objClonePrintStruct.setCharPrintedCount(m_iRecCharPrintedCount);
                objClonePrintStruct.setLinePrintedCount(m_iRecLinePrintedCount);
                objClonePrintStruct.setLineFeedCount(m_iRecLineFeedCount);
                objClonePrintStruct.setRecPaperCutCount(m_iRecPaperCutCount);
                break;
            case 1:
                objClonePrintStruct.setCharPrintedCount(m_iSlpCharPrintedCount);
                objClonePrintStruct.setLinePrintedCount(m_iSlpLinePrintedCount);
                objClonePrintStruct.setLineFeedCount(m_iSlpLineFeedCount);
                break;
                case 2:
                objClonePrintStruct.setCharPrintedCount(m_iJnlCharPrintedCount);
                objClonePrintStruct.setLinePrintedCount(m_iJnlLinePrintedCount);
                break;
        }
        objClonePrintStruct.setStampFireCount(m_iStampFireCount);
        objClonePrintStruct.setBarCodePrintedCount(m_iBarCodePrintedCount);

        return objClonePrintStruct;
    }

    /**
     * 「public void resetCountData()」 <BR>
     * <BR>
     * プリントカウントデータをリセットします。<BR>
     *
     */
    public void resetCountData() {
        m_iRecCharPrintedCount = 0;
        m_iRecLinePrintedCount = 0;
        m_iRecLineFeedCount = 0;
        m_iRecPaperCutCount = 0;
        m_iSlpCharPrintedCount = 0;
        m_iSlpLinePrintedCount = 0;
        m_iSlpLineFeedCount = 0;
        m_iJnlCharPrintedCount = 0;
        m_iJnlLinePrintedCount = 0;
        m_iStampFireCount = 0;
        m_iBarCodePrintedCount = 0;
    }

    // ユークリッドの互除法で最大公約数を求めます。
    protected int getGCD(int iPrintWidth, int iImageWidth) {
        int iResult = 0;
        int iTemp = 0;
        int iValue = 0;

        // Puts the larger value first so the loop starts with dividend >= divisor. Euclid would
        // still reach the right result without it, just with one extra pass.
        if (iPrintWidth > iImageWidth) {
            iTemp = iPrintWidth;
            iValue = iImageWidth;
        }
        else {
            iTemp = iImageWidth;
            iValue = iPrintWidth;
        }

        // Ends when the remainder reaches zero, and the last divisor is the GCD. If either input
        // is zero the other is returned unchanged. Example: 360 and 240 give remainders 120 and
        // then 0, so 120 is returned.
        while (iValue != 0) {
            iResult = iTemp % iValue;
            iTemp = iValue;
            iValue = iResult;
        }
        return iTemp;
    }
}
