/*
 * Keeps running printer usage counters for one station, whose index is fixed at construction.
 * Index 0, 1 or 2 (REC, SLP, JNL in the code's own comments) chooses which set of character, line
 * and feed counters the station-dependent getters read and the setters add to. The paper cut,
 * stamp and barcode counters are shared by all stations. Every set method adds its argument to the
 * total rather than replacing it. Two overloads derive character, line and feed counts from a
 * printed area given in dots.
 */
package jp.co.calvanor.upos.stat;

public class StatisticsPrintStruct {
	/**
	 * Stays -1 only until the constructor assigns it. With any index outside 0 to 2, the
	 * station-dependent getters return 0 and the setters ignore their input.
	 */
	protected int m_iStationIndex = -1;
	protected int m_iRecCharPrintedCount = 0;
	protected int m_iRecLinePrintedCount = 0;
	protected int m_iRecLineFeedCount = 0;
	protected int m_iRecPaperCutCount = 0;
	protected int m_iSlpCharPrintedCount = 0;
	protected int m_iSlpLinePrintedCount = 0;
	protected int m_iSlpLineFeedCount = 0;
	protected int m_iJnlCharPrintedCount = 0;
	protected int m_iJnlLinePrintedCount = 0;
	protected int m_iStampFireCount = 0;
	protected int m_iBarCodePrintedCount = 0;
	/*** コンストラクタ ***/
	public StatisticsPrintStruct(int iStationIndex) {
		m_iStationIndex = iStationIndex;
		// Zeroes every counter, so a new instance starts from zero totals whatever its station
		// index.
		resetCountData();
	}
	/*** 局IDを取得する ***/
	public int getStationIndex() {
		return m_iStationIndex;
	}
	/*** 印字文字数を取得する ***/
	public int getCharPrintedCount() {
		int iCharPrintedCount = 0;
		switch (m_iStationIndex) {
		case 0: //RECの時
			iCharPrintedCount = m_iRecCharPrintedCount;
			break;
		case 1: //SLPの時
			iCharPrintedCount = m_iSlpCharPrintedCount;
			break;
		case 2: //JNLの時
			iCharPrintedCount = m_iJnlCharPrintedCount;
			break;
		default:
			break;
		}
		return iCharPrintedCount;
	}
	/*** 印字行数を取得する ***/
	public int getLinePrintedCount() {
		int iLinePrintedCount = 0;
		switch (m_iStationIndex) {
		case 0: //RECの時
			iLinePrintedCount = m_iRecLinePrintedCount;
			break;
		case 1: //SLPの時
			iLinePrintedCount = m_iSlpLinePrintedCount;
			break;
		case 2: //JNLの時
			iLinePrintedCount = m_iJnlLinePrintedCount;
			break;
		default:
			break;
		}
		return iLinePrintedCount;
	}
	/*** 紙送り行数(ラインフィール回数)を取得する ***/
	public int getLineFeedCount() {
		int iLineFeedCount = 0;
		// Only REC and SLP keep a feed count, so a JNL instance always returns 0 here.
		switch (m_iStationIndex) {
		case 0: //RECの時
			iLineFeedCount = m_iRecLineFeedCount;
			break;
		case 1: //SLPの時
			iLineFeedCount = m_iSlpLineFeedCount;
			break;
		default:
			break;
		}
		return iLineFeedCount;
	}
	/*** 紙切り回数を取得する ***/
	public int getRecPaperCutCount() {
		// Not keyed by station, so any instance returns and adds to the same paper cut total.
		return m_iRecPaperCutCount;
	}
	/*** 押印回数を取得する ***/
	public int getStampFireCount() {
		return m_iStampFireCount;
	}
	/*** バーコードの印字回数を取得する ***/
	public int getBarCodePrintedCount() {
		return m_iBarCodePrintedCount;
	}
	/*** 印字した文字数を設定する ***/
	public void setCharPrintedCount(int iPrintedCount) {
		// Adds to the running total, so repeated calls accumulate and a negative argument lowers
		// it.
		switch (m_iStationIndex) {
		case 0: //RECの時
			m_iRecCharPrintedCount = m_iRecCharPrintedCount + iPrintedCount;
			break;
		case 1: //SLPの時
			m_iSlpCharPrintedCount = m_iSlpCharPrintedCount + iPrintedCount;
			break;
		case 2: //JNLの時
			m_iJnlCharPrintedCount = m_iJnlCharPrintedCount + iPrintedCount;
			break;
		default:
			break;
		}
	}
	/*** 印字した文字数、印刷済み行数、紙送り行数を設定する ***/
	public void setCharPrintedCount(int iHeight, int iWidth, int iCharHeight, int iCharWidth, int iLineSpacing){
		int iPrintedCount = 0;		/*** 印字文字数 ***/
		int iLineCount = 0;			/*** 行数 ***/
		int iLineFeed = 0;			/*** ラインフィール回数 ***/

		// Worked example: height 48 and width 576 with 24x12 characters gives 48*576/288 = 96
		// characters, 48/24 = 2 lines and 2 feeds. The product is formed in int before dividing,
		// and a zero character height or width throws ArithmeticException.
		iPrintedCount = iHeight * iWidth / (iCharHeight * iCharWidth);
		iLineCount = iHeight / iCharHeight;
		iLineFeed = iHeight / iCharHeight;

		switch (m_iStationIndex) {
		case 0: //RECの時
			m_iRecCharPrintedCount = m_iRecCharPrintedCount + iPrintedCount;	  /*** 印字文字数を設定 ***/
			m_iRecLinePrintedCount = m_iRecLinePrintedCount + iLineCount;	  /*** 行数を設定 ***/
			m_iRecLineFeedCount = m_iRecLineFeedCount + iLineFeed;			  /*** ラインフィール回数 ***/
			break;
		case 1: //SLPの時
			m_iSlpCharPrintedCount = m_iSlpCharPrintedCount + iPrintedCount;
			m_iSlpLinePrintedCount = m_iSlpLinePrintedCount + iLineCount;
			m_iSlpLineFeedCount = m_iSlpLineFeedCount + iLineFeed;
			break;
		// JNL adds characters and lines but no feeds, matching getLineFeedCount.
		case 2: //JNLの時
			m_iJnlCharPrintedCount = m_iJnlCharPrintedCount + iPrintedCount;
			m_iJnlLinePrintedCount = m_iJnlLinePrintedCount + iLineCount;
			break;
		default:
			break;
		}

	}
	
	/*** 印字した文字数、印刷済み行数、紙送り行数を設定する ***/
	public void setCharPrintedCount(int iPrintImageWidth, int iOrgImageWidth, int iOrgImageHeight, int iCharHeight, int iCharWidth, int iLineSpacing){
		
		int iTempPrintImageWidth = iPrintImageWidth;
		/*** -11の時は元画像の幅で印字する ***/
		if(iPrintImageWidth == -11){
			iTempPrintImageWidth = iOrgImageWidth;
		}
		
		// Reduces the width ratio by the GCD so the height can be scaled with integer arithmetic.
		// A zero original width makes the division below throw ArithmeticException.
		int iGCD = getGCD(iTempPrintImageWidth, iOrgImageWidth);

		int iDivideValue1 = iTempPrintImageWidth / iGCD;
		int iDivideValue2 = iOrgImageWidth / iGCD;
		// Worked example: print width 576, original width 384, original height 200 gives GCD 192,
		// ratio 3/2, 200/2 = 100, and printed height 300. The height is truncated by the divide
		// before multiplying, so a height of 201 also yields 300.
		int iDivideValue3 = iOrgImageHeight / iDivideValue2;
		int iPrintImageHeight = iDivideValue3 * iDivideValue1;
		int iPrintedCount = 0;		/*** 印字文字数 ***/
		int iLineCount = 0;			/*** 行数 ***/
		int iLineFeed = 0;			/*** ラインフィール回数 ***/

		// Continuing the example with 24x12 characters: 300*576/288 = 600 characters and 300/24 =
		// 12 lines and feeds.
		iPrintedCount = iPrintImageHeight * iTempPrintImageWidth / (iCharHeight * iCharWidth);
		iLineCount = iPrintImageHeight / iCharHeight;
		iLineFeed = iPrintImageHeight / iCharHeight;

		switch (m_iStationIndex) {
		case 0: //RECの時
			m_iRecCharPrintedCount = m_iRecCharPrintedCount + iPrintedCount;	  /*** 印字文字数を設定 ***/
			m_iRecLinePrintedCount = m_iRecLinePrintedCount + iLineCount;	  /*** 行数を設定 ***/
			m_iRecLineFeedCount = m_iRecLineFeedCount + iLineFeed;			  /*** ラインフィール回数 ***/
			break;
		case 1: //SLPの時
			m_iSlpCharPrintedCount = m_iSlpCharPrintedCount + iPrintedCount;
			m_iSlpLinePrintedCount = m_iSlpLinePrintedCount + iLineCount;
			m_iSlpLineFeedCount = m_iSlpLineFeedCount + iLineFeed;
			break;
		case 2: //JNLの時
			m_iJnlCharPrintedCount = m_iJnlCharPrintedCount + iPrintedCount;
			m_iJnlLinePrintedCount = m_iJnlLinePrintedCount + iLineCount;
			break;
		default:
			break;
		}

	}
	/*** 行数を設定する ***/
	public void setLinePrintedCount(int iLineCount) {
		switch (m_iStationIndex) {
		case 0: //RECの時
			m_iRecLinePrintedCount = m_iRecLinePrintedCount + iLineCount;
			break;
		case 1: //SLPの時
			m_iSlpLinePrintedCount = m_iSlpLinePrintedCount + iLineCount;
			break;
		case 2: //JNLの時
			m_iJnlLinePrintedCount = m_iJnlLinePrintedCount + iLineCount;
			break;
		default:
			break;
		}
	}
	/*** ラインフィール回数を設定する ***/
	public void setLineFeedCount(int iFeedCount) {
		switch (m_iStationIndex) {
		case 0: //RECの時
			m_iRecLineFeedCount = m_iRecLineFeedCount + iFeedCount;
			break;
		case 1: //SLPの時
			m_iSlpLineFeedCount = m_iSlpLineFeedCount + iFeedCount;
			break;
		default:
			break;
		}
	}
	/*** 紙切り回数を設定する ***/
	public void setRecPaperCutCount(int iCutCount) {    
		m_iRecPaperCutCount =  m_iRecPaperCutCount + iCutCount;
	}
	/*** 押印回数を設定する ***/
	public void setStampFireCount(int iStampCount) {
		m_iStampFireCount = m_iStampFireCount + iStampCount;
	}
	/*** バーコードの印字回数を設定する ***/
	public void setBarCodePrintedCount(int iBarCodeCount) {
		m_iBarCodePrintedCount = m_iBarCodePrintedCount + iBarCodeCount;
	}
	/*** クローンを取得する ***/
	@Override
	public Object clone() {
		// The fresh copy starts at zero, and the accumulating setters then add the current totals,
		// so its counters equal this instance's. Only the current station's counters are carried
		// over, and the paper cut total only for REC.
		StatisticsPrintStruct objClonePrintStruct = new StatisticsPrintStruct(m_iStationIndex);

		switch (m_iStationIndex) {
		case 0: //RECの時
			objClonePrintStruct.setCharPrintedCount(m_iRecCharPrintedCount);
			objClonePrintStruct.setLinePrintedCount(m_iRecLinePrintedCount);
			objClonePrintStruct.setLineFeedCount(m_iRecLineFeedCount);
			objClonePrintStruct.setRecPaperCutCount(m_iRecPaperCutCount);
			break;
		case 1: //SLPの時
			objClonePrintStruct.setCharPrintedCount(m_iSlpCharPrintedCount);
			objClonePrintStruct.setLinePrintedCount(m_iSlpLinePrintedCount);
			objClonePrintStruct.setLineFeedCount(m_iSlpLineFeedCount);
			break;
		case 2: //JNLの時
			objClonePrintStruct.setCharPrintedCount(m_iJnlCharPrintedCount);
			objClonePrintStruct.setLinePrintedCount(m_iJnlLinePrintedCount);
			break;
		default:
			break;
		}
		// Stamp and barcode totals are copied for every station index.
		objClonePrintStruct.setStampFireCount(m_iStampFireCount);
		objClonePrintStruct.setBarCodePrintedCount(m_iBarCodePrintedCount);
		return objClonePrintStruct;
	}
	/*** カウントデータをリセットする ***/
	public void resetCountData() {
		// Clears all stations and the shared counters but keeps the station index.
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
	
	/**
	 * Euclid's algorithm with the larger value taken as the dividend. Example: getGCD(576, 384)
	 * gives 576 % 384 = 192, then 384 % 192 = 0, so it returns 192. If one argument is 0 it
	 * returns the other, and two zeros return 0.
	 */
	protected int getGCD(int iPrintWidth,int iImageWidth){
		int iResult = 0;
		int iTemp = 0;
		int iValue = 0;
		if (iPrintWidth > iImageWidth) {
			iTemp = iPrintWidth;
			iValue = iImageWidth;
		}
		else {
			iTemp = iImageWidth;
			iValue = iPrintWidth;
		}
		while (iValue != 0) {
			iResult = iTemp % iValue;
			iTemp = iValue;
			iValue = iResult;
		}
		iResult = iTemp;
		return iResult;
	}
}
