/*
 * Decides whether a structured carrier message fits by estimating codewords for its variable part
 * only. checkData calls countSecondaryCodeWords, which skips past the third GS of the primary
 * message, keeps the nine-byte message header in front when one is present, and passes the result
 * to countCodeWords. That total is compared with 84. countCodeWords is a one-pass greedy estimate
 * that tracks only whether set A or set B is current.
 */
package jp.co.calvanor.upos.pntr.barcode;

import jp.co.calvanor.uposcommon.IllegalParameterException;

/**
 * MaxiCode(構造化キャリアメッセージ、モード2/3)のデータがシンボルに収まるかを調べます。<br>
 * 一次メッセージ(郵便番号、国コード、サービスクラス)は固定長で符号化されるので、
 * メッセージヘッダと二次メッセージを符号化したコードワード数を、二次メッセージの容量と比べます。
 */
public class MaxiCodeInfo {

	/** モード2/3の二次メッセージの容量(コードワード数) */
	protected static final int SECONDARY_CAPACITY = 84;
	/** 数字シフトでまとめる桁数(9 桁を 6 コードワードで符号化) */
	protected static final int NUMERIC_RUN = 9;

	/** メッセージヘッダ([)>RS01GSyy) */
	private static final byte[] HEADER = {'[', ')', '>', 0x1e, '0', '1', 0x1d};

	/** 符号化セットA(大文字、数字、一部の記号、CR、FS、GS、RS、空白) */
	private static final String SET_A = "\rABCDEFGHIJKLMNOPQRSTUVWXYZ\u001c\u001d\u001e \"#$%&'()*+,-./0123456789:";
	/** 符号化セットB(小文字、一部の記号、FS、GS、RS、空白) */
	private static final String SET_B = "`abcdefghijklmnopqrstuvwxyz\u001c\u001d\u001e{}~\u007f;<=>?[\\]^_ ,./:@!|";

	protected byte[] m_abyData = null;
	protected byte m_byMode = (byte)'2';

	/**
	 * オブジェクトを生成します。
	 *
	 * @param abyData バーコードデータ(メッセージヘッダを含む)
	 * @param byMode モード('2' または '3')
	 */
	public MaxiCodeInfo(byte[] abyData, byte byMode) {
		m_abyData = abyData;
		m_byMode = byMode;
	}

	/**
	 * データがシンボルに収まるかを調べます。
	 *
	 * @throws IllegalParameterException 二次メッセージが容量を超える場合
	 */
	public void checkData() throws IllegalParameterException {
		if (countSecondaryCodeWords() > SECONDARY_CAPACITY) {
			throw new IllegalParameterException(1004, "data");
		}
	}

	/**
	 * メッセージヘッダと二次メッセージ(3 つ目の GS より後)のコードワード数を求めます。
	 */
	protected int countSecondaryCodeWords() {
		int iStart = 0;
		int iHeaderLength = 0;
		if (hasHeader()) {
			// The header counts as nine bytes: the seven fixed bytes plus the two-digit year. The
			// same nine bytes are copied back in front of the secondary data, so they are counted
			// too.
			iHeaderLength = HEADER.length + 2;
			iStart = iHeaderLength;
		}
		// 一次メッセージの 3 つの GS を飛ばす
		int iSeparators = 0;
		int iPos = iStart;
		// iPos ends one past the third GS. With fewer than three GS bytes it reaches the end of
		// the data, and only the header is counted.
		while (iPos < m_abyData.length && iSeparators < 3) {
			if (m_abyData[iPos] == 0x1d) {
				iSeparators++;
			}
			iPos++;
		}
		// Example: a header followed by "123456789", GS, "840", GS, "001", GS, "ABC" leaves the
		// nine header bytes plus "ABC" to be counted.
		byte[] abySecondary = new byte[iHeaderLength + (m_abyData.length - iPos)];
		System.arraycopy(m_abyData, 0, abySecondary, 0, iHeaderLength);
		System.arraycopy(m_abyData, iPos, abySecondary, iHeaderLength, m_abyData.length - iPos);
		return countCodeWords(abySecondary);
	}

	private boolean hasHeader() {
		// Data shorter than nine bytes never has a header, and this test also keeps the index
		// reads below in bounds.
		if (m_abyData.length < HEADER.length + 2) {
			return false;
		}
		for (int i = 0; i < HEADER.length; i++) {
			if (m_abyData[i] != HEADER[i]) {
				return false;
			}
		}
		return isDigit(m_abyData[HEADER.length]) && isDigit(m_abyData[HEADER.length + 1]);
	}

	private static boolean isDigit(byte by) {
		return by >= '0' && by <= '9';
	}

	/**
	 * 符号化セットA/B、シフト、ラッチ、数字シフトでのコードワード数を求めます。<br>
	 * A/B 以外の文字(制御文字、128 以上)はシフトと値の 2 コードワードとします。
	 */
	protected static int countCodeWords(byte[] abyData) {
		int iCount = 0;
		boolean bSetA = true;
		int i = 0;
		while (i < abyData.length) {
			int iDigits = 0;
			// A run of nine or more digits costs 6 codewords per full group of nine; leftover
			// digits go through the per-character rules. Example: 20 digits cost 12 for the first
			// 18, and the last two are then counted one at a time.
			while (i + iDigits < abyData.length && isDigit(abyData[i + iDigits])) {
				iDigits++;
			}
			if (iDigits >= NUMERIC_RUN) {
				iCount += (iDigits / NUMERIC_RUN) * 6;
				i += (iDigits / NUMERIC_RUN) * NUMERIC_RUN;
				continue;
			}
			// Masking maps bytes from 0x80 up to U+0080 to U+00FF. These are in neither set and so
			// cost 2.
			char ch = (char)(abyData[i] & 0xff);
			boolean bInA = SET_A.indexOf(ch) >= 0;
			boolean bInB = SET_B.indexOf(ch) >= 0;
			// A character in the current set costs 1, and a character found in both sets always
			// costs 1. A character only in the other set costs 2 whether it shifts or latches, and
			// only a latch changes the current set. Example starting in set A: "ab" costs 2 for
			// 'a', which latches to B because 'b' is also in B, then 1 for 'b', 3 in all.
			if ((bSetA && bInA) || (!bSetA && bInB)) {
				iCount++;
			} else if (bInA || bInB) {
				// 次の文字も同じセットならラッチ、そうでなければシフト
				boolean bNextSame = false;
				if (i + 1 < abyData.length) {
					char chNext = (char)(abyData[i + 1] & 0xff);
					bNextSame = bInA ? SET_A.indexOf(chNext) >= 0 : SET_B.indexOf(chNext) >= 0;
				}
				if (bNextSame) {
					// bSetA takes the value of bInA, so latching to set B makes it false and
					// latching back to A makes it true.
					bSetA = bInA;
				}
				iCount += 2;
			} else {
				iCount += 2;
			}
			i++;
		}
		return iCount;
	}
}
