package jp.co.calvanor.upos.disp;

/**
 *	文字の範囲を保持するクラスです。
 */
public class RangeOfCharacters {
	/** 文字範囲の始まりの値を保持します。*/
	protected char	m_cFrom	= 0;
	/** 文字範囲の終了の値を保持します。*/
	protected char	m_cTo	= 0;

	/**
	 * コンストラクタです。
	 *
	 * @param cSingleCharacter 文字を指定します。
	 */
	public RangeOfCharacters(char cSingleCharacter) {
		// fromとtoに文字を設定
		m_cFrom = cSingleCharacter;
		m_cTo = cSingleCharacter;
	}

	/**
	 * コンストラクタです。
	 *
	 * @param cFromCharacter 始まりの文字を指定します。
	 * @param cToCharacter 終了の文字を指定します。
	 */
	public RangeOfCharacters(char cFromCharacter, char cToCharacter) {
		// fromとtoに範囲の初めと終わりの文字を設定
		m_cFrom = cFromCharacter;
		m_cTo = cToCharacter;
	}

	/**
	 * 範囲の開始文字を取得します。
	 * 
	 * @return 範囲の開始文字
	 */
	public char getFrom() {
		return m_cFrom;
	}

	/**
	 * 範囲の終了文字を取得します。
	 * 
	 * @return 範囲の終了文字
	 */
	public char getTo() {
		return m_cTo;
	}

	/**
	 * このクラスをStringとして表現する。
	 * 
	 * @return StringValue
	 */
	@Override
	public String toString() {
		// Returnする変数
		StringBuffer objRetStringValue = new StringBuffer();

		// 範囲指定文字
		String strRangeString = "-";

		// When both ends are equal, only one uppercase hex number is printed. 'A' gives "41".
		// There is no zero padding, so a character below 0x10 gives a single digit.
		if (m_cFrom == m_cTo) {
			objRetStringValue.append(Integer.toHexString((int)m_cFrom)
					.toUpperCase());
		} else {
			// A range prints as "from-to", so 'A' to 'Z' gives "41-5A". Nothing checks that from
			// is not greater than to, so a reversed range prints in the order it was given.
			objRetStringValue.append(Integer.toHexString((int)m_cFrom)
					.toUpperCase());
			objRetStringValue.append(strRangeString);
			objRetStringValue.append(Integer.toHexString((int)m_cTo)
					.toUpperCase());
		}

		return objRetStringValue.toString();
	}
}
