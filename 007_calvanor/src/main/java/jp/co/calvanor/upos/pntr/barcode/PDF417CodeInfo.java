/*
 * getCodeWordCount adds the length descriptor and an error correction count to the estimate from
 * getDataCodeWordCount, then applies the three-row minimum. getDataCodeWordCount scans the data
 * greedily. At each position, a run of 13 or more digits goes to numeric compaction; otherwise a
 * run of 5 or more text bytes goes to text compaction; otherwise the bytes up to the next such run
 * go to byte compaction. The mode and text submode carry from one run to the next, so a text latch
 * is counted only when the mode changes, while numeric runs always count their latch and byte runs
 * count one unless a single byte is shifted.
 */
package jp.co.calvanor.upos.pntr.barcode;

/**
 * PDF417のデータから、シンボルに必要なコードワード数を求めます。<br>
 * PDF417Creatorが行数の計算に使います。<br>
 * データはテキスト、数字、バイトの各圧縮モードで符号化したものとして数え、
 * シンボル長記述子とエラー訂正コードワード(PDF417Creatorが送るエラー訂正率 10%)を加えます。
 */
public class PDF417CodeInfo {

	/** テキスト圧縮へ切り替える最小の連続文字数 */
	protected static final int MIN_TEXT_RUN		= 5;
	/** 数字圧縮へ切り替える最小の連続数字数 */
	protected static final int MIN_NUMERIC_RUN	= 13;
	/** 最小行数 */
	protected static final int MIN_ROWS			= 3;
	/** エラー訂正率(10%単位)。PDF417Creatorのエラー訂正コマンドの値 */
	protected static final int ERROR_CORRECTION_RATIO	= 1;

	/** テキスト圧縮のサブモード */
	private static final int SUB_ALPHA = 0;
	private static final int SUB_LOWER = 1;
	private static final int SUB_MIXED = 2;
	private static final int SUB_PUNCT = 3;

	/**
	 * コードワード数を取得します。<br>
	 * シンボルは最小 3 行あるので、結果は桁数の 3 倍を下回りません。
	 *
	 * @param abyData バーコードデータ
	 * @param iColumns 桁数
	 * @return コードワード数
	 */
	public int getCodeWordCount(byte[] abyData, int iColumns) {
		// シンボル長記述子 + データ
		int iDataCount = 1 + getDataCodeWordCount(abyData);

		// 比率指定のエラー訂正レベル: 2^(level+1) がデータの 10% 以上となる最小のレベル(1～8)
		int iRequired = (iDataCount * ERROR_CORRECTION_RATIO + 9) / 10;
		// Example: 100 codewords, descriptor included, need ten error correction codewords. Levels
		// 1 and 2 give 4 and 8 and level 3 gives 16, so the total is 116. Level 1 is the floor, so
		// even one codeword adds 4, and level 8 caps the count at 512.
		int iLevel = 1;
		while (iLevel < 8 && (1 << (iLevel + 1)) < iRequired) {
			iLevel++;
		}
		int iCount = iDataCount + (1 << (iLevel + 1));

		// Example: 20 codewords with 5 columns stay 20, since three rows hold only 15; with 10
		// columns they become 30.
		if (iCount < MIN_ROWS * iColumns) {
			iCount = MIN_ROWS * iColumns;
		}
		return iCount;
	}

	/**
	 * 圧縮後のデータコードワード数(モード切替を含む)を求めます。<br>
	 * 開始時はテキスト圧縮です。
	 */
	protected int getDataCodeWordCount(byte[] abyData) {
		int iCount = 0;
		int iPos = 0;
		int iLength = abyData.length;
		// 0:テキスト 1:バイト 2:数字
		int iMode = 0;
		int iSubMode = SUB_ALPHA;

		while (iPos < iLength) {
			int iDigits = countDigits(abyData, iPos);
			// Examples: 13 digits cost 1 + 13/3 + 1 = 6; 44 digits cost 1 + 15 = 16; 50 digits
			// cost 1 + 15 + 6/3 + 1 = 19. The mode becomes numeric, so a following text run pays a
			// latch.
			if (iDigits >= MIN_NUMERIC_RUN) {
				// 数字圧縮: 44 桁ごとに 15 コードワード、残り r 桁は r/3+1 コードワード
				iCount++;
				iMode = 2;
				iCount += (iDigits / 44) * 15;
				if (iDigits % 44 != 0) {
					iCount += (iDigits % 44) / 3 + 1;
				}
				iPos += iDigits;
				continue;
			}
			// countText stops where a 13-digit run starts, so a text run never takes digits that
			// numeric compaction would take.
			int iText = countText(abyData, iPos);
			if (iText >= MIN_TEXT_RUN) {
				if (iMode != 0) {
					iCount++;
					iMode = 0;
					iSubMode = SUB_ALPHA;
				}
				// The submode reached at the end of a run is kept for the next text run. Only a
				// latch back from another mode resets it to alpha.
				int[] aiResult = countTextCodeWords(abyData, iPos, iText, iSubMode);
				iCount += aiResult[0];
				iSubMode = aiResult[1];
				iPos += iText;
				continue;
			}
			// バイト圧縮: 他の圧縮の開始位置までまとめる。6 バイトごとに 5 コードワード
			int iBytes = countBytes(abyData, iPos);
			// Example: eight bytes in byte mode cost 1 + 5 + 2 = 8. A lone byte while in text mode
			// costs 2 and leaves the mode as text.
			if (iBytes == 1 && iMode == 0) {
				// 1 バイトだけはシフトで符号化する
				iCount += 2;
			} else {
				iCount++;
				iMode = 1;
				iCount += (iBytes / 6) * 5 + (iBytes % 6);
			}
			iPos += iBytes;
		}
		return iCount;
	}

	private static boolean isDigit(byte by) {
		return by >= '0' && by <= '9';
	}

	private static boolean isText(byte by) {
		// Java bytes are signed, so bytes from 0x80 up are negative and fail both range tests;
		// they never count as text.
		return (by >= ' ' && by <= '~') || by == '\t' || by == '\n' || by == '\r';
	}

	private static int countDigits(byte[] abyData, int iStart) {
		int i = iStart;
		while (i < abyData.length && isDigit(abyData[i])) {
			i++;
		}
		return i - iStart;
	}

	/** 数字圧縮へ切り替わる位置までの連続テキスト文字数 */
	private static int countText(byte[] abyData, int iStart) {
		int i = iStart;
		while (i < abyData.length && isText(abyData[i])) {
			if (countDigits(abyData, i) >= MIN_NUMERIC_RUN) {
				break;
			}
			i++;
		}
		return i - iStart;
	}

	/** テキスト圧縮または数字圧縮へ切り替わる位置までのバイト数(最低 1) */
	private static int countBytes(byte[] abyData, int iStart) {
		int i = iStart;
		while (i < abyData.length) {
			// The byte run stops at the first position where a numeric or text run would begin.
			// Example: for "ab", 0x01, "cdefg", the text run at 'a' is only two bytes long, so
			// three bytes (a, b, 0x01) go to byte compaction and "cdefg" then goes to text.
			// Math.max keeps the scan moving by at least one byte.
			if (countDigits(abyData, i) >= MIN_NUMERIC_RUN || countText(abyData, i) >= MIN_TEXT_RUN) {
				break;
			}
			i++;
		}
		return Math.max(1, i - iStart);
	}

	/**
	 * テキスト圧縮のコードワード数を求めます。1 コードワードに 2 文字分の値が入ります。
	 *
	 * @return [0] コードワード数、[1] 終了時のサブモード
	 */
	private static int[] countTextCodeWords(byte[] abyData, int iStart, int iLength, int iSubMode) {
		// Values are counted per character, and two values fill one codeword, so (iValues + 1) / 2
		// rounds an odd count up. Example from alpha: "Hello" gives 1 for 'H', 2 for 'e' with the
		// latch to lower, then 3 for "llo", which is 6 values and 3 codewords.
		int iValues = 0;
		for (int i = iStart; i < iStart + iLength; i++) {
			byte by = abyData[i];
			switch (iSubMode) {
			case SUB_ALPHA:
				if ((by >= 'A' && by <= 'Z') || by == ' ') {
					iValues++;
				} else if (by >= 'a' && by <= 'z') {
					iValues += 2;
					iSubMode = SUB_LOWER;
				} else if (isMixed(by)) {
					iValues += 2;
					iSubMode = SUB_MIXED;
				} else {
					// 句読点シフト
					iValues += 2;
				}
				break;
			case SUB_LOWER:
				if ((by >= 'a' && by <= 'z') || by == ' ') {
					iValues++;
				} else if (by >= 'A' && by <= 'Z') {
					// 大文字シフト
					iValues += 2;
				} else if (isMixed(by)) {
					iValues += 2;
					iSubMode = SUB_MIXED;
				} else {
					iValues += 2;
				}
				break;
			case SUB_MIXED:
				if (isMixed(by)) {
					iValues++;
				} else if (by >= 'A' && by <= 'Z') {
					iValues += 2;
					iSubMode = SUB_ALPHA;
				} else if (by >= 'a' && by <= 'z') {
					iValues += 2;
					iSubMode = SUB_LOWER;
				} else {
					// 句読点へラッチ
					iValues += 2;
					iSubMode = SUB_PUNCT;
				}
				break;
			default:
				if (isPunctuation(by)) {
					iValues++;
				} else {
					// 英大文字へ戻ってから符号化
					iSubMode = SUB_ALPHA;
					iValues++;
					// In punctuation submode, a byte that is not punctuation costs one value for
					// the latch to alpha. i-- then makes the loop read the same byte again in
					// alpha, where it is charged by the alpha rules.
					i--;
				}
				break;
			}
		}
		return new int[] {(iValues + 1) / 2, iSubMode};
	}

	/** 混在サブモードの文字(数字、空白、一部の記号) */
	private static boolean isMixed(byte by) {
		// indexOf widens the byte to int, so negative bytes never match. CR, tab, comma, colon,
		// hyphen, period, dollar, slash and asterisk appear in both the mixed list and the
		// punctuation list.
		return isDigit(by) || by == ' ' || "&\r\t,:#-.$/+%*=^".indexOf(by) >= 0;
	}

	/** 句読点サブモードの文字 */
	private static boolean isPunctuation(byte by) {
		return ";<>@[\\]_`~!\r\t,:\n-.$/\"|*()?{}'".indexOf(by) >= 0;
	}
}
