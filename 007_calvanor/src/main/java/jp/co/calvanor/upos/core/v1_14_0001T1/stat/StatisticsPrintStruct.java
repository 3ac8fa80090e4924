package jp.co.calvanor.upos.core.v1_14_0001T1.stat;

/**
 * 印刷ステーションごとのカウント情報構造体です。
 */
public class StatisticsPrintStruct
{
	/** ステーションインデックス */
	protected int m_iStationIndex = -1;
	
	/** 印刷文字数 レシート */
	protected int m_iRecCharPrintedCount = 0;
	/** 印刷行数 レシート */
	protected int m_iRecLinePrintedCount = 0;
	/** 改行数   レシート */
	protected int m_iRecLineFeedCount = 0;
	/** カット回数   レシート */
	protected int m_iRecPaperCutCount = 0;
	/** 印刷文字数 スリップ */
	protected int m_iSlpCharPrintedCount = 0;
	/** 印刷行数 スリップ */
	protected int m_iSlpLinePrintedCount = 0;
	/** 改行数   スリップ	 */
	protected int m_iSlpLineFeedCount = 0;
	/** 印刷文字数 ジャーナル	 */
	protected int m_iJnlCharPrintedCount = 0;
	/** 印刷行数 ジャーナル */
	protected int m_iJnlLinePrintedCount = 0;
	/** スタンプ押し回数 レシート/スリップ	 */
	protected int m_iStampFireCount = 0;
	/** バーコード印刷回数   レシート/スリップ/ジャーナル	 */
	protected int m_iBarCodePrintedCount = 0;
	
	/**
	 * コンストラクタ
	 * @param iStationIndex	ステーションインデックス (0:レシート 1:スリップ 2:ジャーナル)
	 */
	public StatisticsPrintStruct(int iStationIndex)
	{
		// Only 0, 1 and 2 select per-station counters. With any other index the station getters
		// return 0 and the station setters do nothing.
		m_iStationIndex = iStationIndex;
		resetCountData();
	}
	
	/**
	 * ステーションインデックスを取得する
	 * @return	ステーションインデックス
	 */
	public int getStationIndex()
	{
		return m_iStationIndex;
	}
	
	/**
	 * 文字の印刷数を取得する
	 * @return レシート/スリップ/ジャーナル別文字の印刷数
	 */
	public int getCharPrintedCount()
	{
		int iCharPrintedCount = 0;
		
		switch (m_iStationIndex) {
		case 0:	// レシート
			iCharPrintedCount = m_iRecCharPrintedCount;
			break;
		case 1:	// スリップ
			iCharPrintedCount = m_iSlpCharPrintedCount;
			break;
		case 2:	// ジャーナル
			iCharPrintedCount = m_iJnlCharPrintedCount;
			break;
		default:
			// 処理なし
		}
		
		return iCharPrintedCount;
	}
	
	/**
	 * 行の印刷数を取得する
	 * @return レシート/スリップ/ジャーナル別の各行の印刷数
	 */
	public int getLinePrintedCount()
	{
		int iLinePrintedCount = 0;
		
		switch (m_iStationIndex) {
		case 0:	// レシート
			iLinePrintedCount = m_iRecLinePrintedCount;
			break;
		case 1:	// スリップ
			iLinePrintedCount = m_iSlpLinePrintedCount;
			break;
		case 2:	// ジャーナル
			iLinePrintedCount = m_iJnlLinePrintedCount;
			break;
		default:
			// 処理なし
		}
		
		return iLinePrintedCount;
	}
	
	/**
	 * 改行数を取得する
	 * @return レシート/スリップ別改行数
	 */
	public int getLineFeedCount()
	{
		int iLineFeedCount = 0;
		
		// Journal (2) has no line-feed counter, so it returns 0 here.
		switch (m_iStationIndex) {
		case 0:	// レシート
			iLineFeedCount = m_iRecLineFeedCount;
			break;
		case 1:	// スリップ
			iLineFeedCount = m_iSlpLineFeedCount;
			break;
		default:
			// 処理なし
		}
		
		return iLineFeedCount;
	}
	
	/**
	 * カットの回数を取得する
	 * @return カットの回数 レシートのみ
	 */
	public int getRecPaperCutCount()
	{
		return m_iRecPaperCutCount;
	}
	
	/**
	 * スタンプの押した回数を取得する
	 * @return スタンプの押した回数 レシート/スリップ/ジャーナル
	 */
	public int getStampFireCount()
	{
		return m_iStampFireCount;
	}
	
	/**
	 * バーコード印刷回数を取得する
	 * @return バーコード印刷回数 レシート/スリップ/ジャーナル
	 */
	public int getBarCodePrintedCount()
	{
		return m_iBarCodePrintedCount;
	}
	
	/**
	 * 文字の印刷数を設定する
	 * @param iPrintedCount	文字の印刷数 レシート/スリップ/ジャーナル
	 */
	public void setCharPrintedCount(int iPrintedCount)
	{
		
		switch (m_iStationIndex)
		{
		case 0:	// レシート
			// Despite the name, this adds to the running total, and a negative argument lowers it.
			m_iRecCharPrintedCount += iPrintedCount;
			break;
		case 1:	// スリップ
			m_iSlpCharPrintedCount += iPrintedCount;
			break;
		case 2:	// ジャーナル
			m_iJnlCharPrintedCount += iPrintedCount;
			break;
		default:
			// 処理なし
		}
	}

	/**
	 * 文字の印刷数を設定する。<br>
	 * 文字印刷時に、文字の縦横サイズより印刷数を概算します。<br>
	 * @param iHeight  文字の高さ
	 * @param iWidth 文字の幅
	 * @param iCharHeight 現在のフォントの縦幅
	 * @param iCharWidth  現在のフォントの横幅
	 * @param iLineSpacing  現在の行間隔(未使用)
	 */
	public void setCharPrintedCount(int iHeight, int iWidth, int iCharHeight, int iCharWidth, int iLineSpacing)
	{
		int iPrintedCount = 0;
		int iLineCount = 0;
		int iLineFeed = 0;

		// Estimates characters from area. Example: a 48x240 area with a 24x12 font gives 11520/288
		// = 40 characters and 48/24 = 2 lines. A zero font height or width throws
		// ArithmeticException, and a large area can overflow int.
		iPrintedCount = (iHeight * iWidth) / (iCharHeight * iCharWidth);
		iLineCount = iHeight / iCharHeight;
		// Line feeds are counted the same as printed lines. Journal keeps no line-feed counter, so
		// it adds only characters and lines.
		iLineFeed = iHeight / iCharHeight;

		switch (m_iStationIndex) {
		case 0:	// レシート
			m_iRecCharPrintedCount += iPrintedCount;
			m_iRecLinePrintedCount += iLineCount;
			m_iRecLineFeedCount += iLineFeed;
			break;
		case 1:	// スリップ
			m_iSlpCharPrintedCount += iPrintedCount;
			m_iSlpLinePrintedCount += iLineCount;
			m_iSlpLineFeedCount += iLineFeed;
			break;
		case 2:	// ジャーナル
			m_iJnlCharPrintedCount += iPrintedCount;
			m_iJnlLinePrintedCount += iLineCount;
			break;
		default:
			//処理しない
		}
	}

	/**
	 * 文字の印刷数を設定する<br>
	 * 画像印刷時に、推定画像を元に、文字の印刷数と行数を算出します。<br>
	 * @param iPrintImageWidth 印刷する幅
	 * @param iOrgImageWidth 元の画像幅
	 * @param iOrgImageHeight 元の画像高さ
	 * @param iCharHeight 現在のフォントの縦幅
	 * @param iCharWidth  現在のフォントの横幅
	 * @param iLineSpacing  現在の行間隔(未使用)
	 */
	public void setCharPrintedCount(int iPrintImageWidth, int iOrgImageWidth, int iOrgImageHeight,
			int iCharHeight, int iCharWidth, int iLineSpacing)
	{
		int iTempPrintImageWidth = iPrintImageWidth;
		int iGCD = 0;
		int iDivideValue1 = 0;
		int iDivideValue2 = 0;
		int iDivideValue3 = 0;
		int iPrintImageHeight = 0;
		int iPrintedCount = 0;
		int iLineCount = 0;
		int iLineFeed = 0;

		// 実幅を取得
		if (iPrintImageWidth == -11) {
			// Width -11 is treated as "use the original width", so the scale becomes 1:1 and the
			// height below equals iOrgImageHeight rounded down to a multiple of iOrgImageWidth /
			// GCD.
			iTempPrintImageWidth = iOrgImageWidth;
		}
		// 最大公約数を取得
		iGCD = getGCD(iTempPrintImageWidth, iOrgImageWidth);
		// 最大公約数で割る
		iDivideValue1 = iTempPrintImageWidth / iGCD;
		// If both widths are 0, the GCD is 0 and this division throws ArithmeticException.
		iDivideValue2 = iOrgImageWidth / iGCD;
		// 同一アスペクト比かける
		iDivideValue3 = iOrgImageHeight / iDivideValue2;
		// Scales the original height by print/original width. The division comes first, so height
		// is truncated to whole steps. Example: print 300, original 200x151 gives GCD 100, ratio
		// 3/2, 151/2 = 75, height 225.
		iPrintImageHeight = iDivideValue3 * iDivideValue1;

		// 現在フォント数換算
		iPrintedCount = (iPrintImageHeight * iTempPrintImageWidth) / (iCharHeight * iCharWidth);
		iLineCount = iPrintImageHeight / iCharHeight;
		iLineFeed = iPrintImageHeight / iCharHeight;

		switch (m_iStationIndex) {
		case 0:	// レシート
			m_iRecCharPrintedCount += iPrintedCount;
			m_iRecLinePrintedCount += iLineCount;
			m_iRecLineFeedCount += iLineFeed;
			break;
		case 1:	// スリップ
			m_iSlpCharPrintedCount += iPrintedCount;
			m_iSlpLinePrintedCount += iLineCount;
			m_iSlpLineFeedCount += iLineFeed;
			break;
		case 2:	// ジャーナル
			m_iJnlCharPrintedCount += iPrintedCount;
			m_iJnlLinePrintedCount += iLineCount;
			break;
		default:
			//処理しない
		}
	}

	/**
	 * 行の印刷数を設定する
	 * @param iLineCount 行数 レシート/スリップ/ジャーナル
	 */
	public void setLinePrintedCount(int iLineCount)
	{
		switch (m_iStationIndex) {
		case 0:	// レシート
			m_iRecLinePrintedCount += iLineCount;
			break;
		case 1:	// スリップ
			m_iSlpLinePrintedCount += iLineCount;
			break;
		case 2:	// ジャーナル
			m_iJnlLinePrintedCount += iLineCount;
			break;
		default:
			// 処理なし
		}
	}
	
	
	/**
	 * 行の改行数を設定する
	 * @param iFeedCount  改行数 レシート/スリップ
	 */
	public void setLineFeedCount(int iFeedCount)
	{
		switch (m_iStationIndex) {
		case 0:	// レシート
			m_iRecLineFeedCount += iFeedCount;
			break;
		case 1:	// スリップ
			m_iSlpLineFeedCount += iFeedCount;
			break;
		default:
			// 処理なし
		}
	}
	
	
	/**
	 * カットの回数を設定する
	 * @param iCutCount カットの回数 レシートのみ
	 */
	public void setRecPaperCutCount(int iCutCount)
	{
		// Adds to the total for any station index, not only the receipt.
		m_iRecPaperCutCount += iCutCount;
	}
	
	/**
	 * スタンプを押した回数を設定する
	 * @param iStampCount スタンプを押した回数 レシート/スリップ/ジャーナル
	 */
	public void setStampFireCount(int iStampCount)
	{
		m_iStampFireCount += iStampCount;
	}
	
	/**
	 * バーコードの印刷回数を設定する
	 * @param iBarCodeCount バーコードの印刷回数 レシート/スリップ/ジャーナル
	 */
	public void setBarCodePrintedCount(int iBarCodeCount)
	{
		m_iBarCodePrintedCount += iBarCodeCount;
	}
	
	
	/**
	 * オブジェクトのコピーを作成して返す
	 * @return	コピーしたオブジェクト
	 */
	@Override
	public Object clone()
	{
		StatisticsPrintStruct objClonePrintStruct
			= new StatisticsPrintStruct(m_iStationIndex);
		
		// The clone starts from zero and the setters add, so this copies the values. Only the
		// counters of this object's station are copied, and the others stay 0. The cut count is
		// copied only for station 0.
		switch (m_iStationIndex) {
		case 0:	// レシート
			objClonePrintStruct.setCharPrintedCount(m_iRecCharPrintedCount);
			objClonePrintStruct.setLinePrintedCount(m_iRecLinePrintedCount);
			objClonePrintStruct.setLineFeedCount(m_iRecLineFeedCount);
			objClonePrintStruct.setRecPaperCutCount(m_iRecPaperCutCount);
			break;
		case 1:	// スリップ
			objClonePrintStruct.setCharPrintedCount(m_iSlpCharPrintedCount);
			objClonePrintStruct.setLinePrintedCount(m_iSlpLinePrintedCount);
			objClonePrintStruct.setLineFeedCount(m_iSlpLineFeedCount);
			break;
		case 2:	// ジャーナル
			objClonePrintStruct.setCharPrintedCount(m_iJnlCharPrintedCount);
			objClonePrintStruct.setLinePrintedCount(m_iJnlLinePrintedCount);
			break;
		default:
			// 処理なし
		}
		
		// Stamp and bar code counts are shared by every station and are copied regardless of the
		// index.
		objClonePrintStruct.setStampFireCount(m_iStampFireCount);
		objClonePrintStruct.setBarCodePrintedCount(m_iBarCodePrintedCount);
		
		return objClonePrintStruct;
	}
	

	/**
	 * オブジェクトの情報をリセットする
	 */
	public void resetCountData()
	{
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
	//
	// 内部メソッド
	//---------------------------------------------------------------------------
	/**
	 * ２つの数から最大公約数を求める
	 * @param iPrintWidth データ１
	 * @param iImageWidth データ２
	 * @return 最大公約数
	 */
	protected int getGCD(int iPrintWidth, int iImageWidth)
	{
		int iResult = 0;
		int iTemp = 0;
		int iValue = 0;
		//大きい数値を判定
		if (iPrintWidth > iImageWidth) {
			iTemp = iPrintWidth;
			iValue = iImageWidth;
		} else {
			iTemp = iImageWidth;
			iValue = iPrintWidth;
		}
		//最大公約数を算出
		while (iValue != 0) {
			// Euclid's algorithm on the remainders. Example: 300 and 200 give 100, then 0, so the
			// result is 100.
			iResult = iTemp % iValue;
			iTemp = iValue;
			iValue = iResult;
		}
		// Returns the other argument when one is 0, and 0 only when both are 0.
		iResult = iTemp;
		return iResult;
	}


}
