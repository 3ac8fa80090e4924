package jp.co.calvanor.upos.core.v1_14_0001.disp;

/**
 * <p>このクラスは CustomGlyphList プロパティで使用する範囲の文字を保持する。
 * 
 */
public class RangeOfCharacters {
	// ========================================================================
	// Definition of fields
	// ========================================================================

	/**
	 * <p>このフィールドはカスタム文字の範囲の開始文字コードを保持する。
	 */
	protected char m_cFrom = '\0';

	/**
	 * <p>このフィールドはカスタム文字の範囲の終端文字コードを保持する。
	 */
	protected char m_cTo = '\0';

	// ========================================================================
	// Definition of constructors
	// ========================================================================

	/**
	 * <p>このコンストラクタは、ひとつの文字のみを表す RangeOfCharacters を作成する。
	 * <b>m_cFrom</b> フィールドと <b>m_cTo</b> フィールドの値を cSingleCharacter に設定する。
	 * 
	 * @param cSingleCharacter
	 *		文字
	 */
	public RangeOfCharacters(char cSingleCharacter) {
		// Setting both ends to the same character makes toString() print a single code instead of
		// a range.
		m_cFrom = cSingleCharacter;
		m_cTo = cSingleCharacter;
	}

	/**
	 * <p>このコンストラクタは、 cFromCharacter から cToCharacter までの範囲の文字を表す
	 * <code>RangeOfCharacters</code> を作成する。
	 * <b>m_cFrom</b> フィールドに <code>cFromCharacter</code> の値を設定する。
	 * <b>m_cTo</b> フィールドに <code>cToCharacter</code> の値を設定する。
	 * 
	 * @param cFromCharacter
	 *		文字範囲(開始)
	 * @param cToCharacter
	 *		文字範囲(終了)
	 */
	public RangeOfCharacters(char cFromCharacter, char cToCharacter) {
		// Both ends are stored as given. Nothing checks that cFromCharacter is not after
		// cToCharacter, so a reversed pair stays reversed and prints that way.
		m_cFrom = cFromCharacter;
		m_cTo = cToCharacter;
	}

	// ========================================================================
	// Public methods
	// ========================================================================

	// =========================================================
	// Getter/Setter methods
	// =========================================================

	/**
	 * <p>この値はカスタム文字の範囲を文字コードで指定する。
	 * 
	 * @return 範囲指定の開始文字コード
	 */
	public char getFrom() {
		return m_cFrom;
	}

	/**
	 * <p>この値はカスタム文字の範囲を文字コードで指定する。
	 * 
	 * @return 範囲指定の終端文字コード
	 */
	public char getTo() {
		return m_cTo;
	}

	// =========================================================
	// Other methods
	// =========================================================

	/**
	 * <p>カスタムグリフ範囲のString表現を返す。
	 * m_cFrom と m_cTo が同じ文字である場合は、その文字コードを16進数で返す。<br>
	 * 例 => 2073<br>
	 * m_cFrom と m_cTo が異なる文字である場合は、開始と終端の文字コードを "-" でつないで返す。<br>
	 * 例 => 2060-2070
	 * 
	 * @return カスタムグリフ範囲のString表現
	 */
	@Override
	public String toString() {
		// Codes print as uppercase hex without zero padding. The single character 0x0A gives "A",
		// and the range 0x20 to 0x7E gives "20-7E". A char widens to a non-negative int, so no
		// sign ever appears.
		StringBuffer objRetStringValue = new StringBuffer();
		String strRangeString = "-";

		// ====================================================
		// 1 character
		// ====================================================
		if (m_cFrom == m_cTo) {
			// set character
			objRetStringValue.append(Integer.toHexString(m_cFrom).toUpperCase());
		}
		// ====================================================
		// Characters
		// ====================================================
		else {
			// start character
			objRetStringValue.append(Integer.toHexString(m_cFrom).toUpperCase());
			// range string
			objRetStringValue.append(strRangeString);
			// end character
			objRetStringValue.append(Integer.toHexString(m_cTo).toUpperCase());
		}

		return objRetStringValue.toString();

	}
}
