package jp.co.calvanor.upos.core.v1_14_0001T1.disp;

/**
 * A custom glyph character range, from m_cFrom to m_cTo. This class has no setters, so a range
 * keeps its bounds after construction.
 */
public class RangeOfCharacters {

	// プロパティ
	protected char				m_cFrom		= '\0';						// カスタムグリフ設定値開始値
	protected char				m_cTo		= '\0';						// カスタムグリフ設定値終了値

//*****************************************************************************
//	Type				: Constructor
//	Name				: RangeOfCharacters
//	Description			: 1文字コンストラクタです。
//-----------------------------------------------------------------------------
//	Input Parameters	: char  cSingleCharacter		指定文字列(1文字のみ指定)
//	Output Parameters	: -
//	Return Values		: -
//*****************************************************************************
	public RangeOfCharacters(
		char		cSingleCharacter) {

		// Both ends get the same character, so the range holds exactly one code and toString
		// prints it once.
		m_cFrom = cSingleCharacter;
		m_cTo = cSingleCharacter;
	}

//*****************************************************************************
//	Type				: Constructor
//	Name				: RangeOfCharacters
//	Description			: 文字範囲コンストラクタです。
//-----------------------------------------------------------------------------
//	Input Parameters	: char      cFromCharacter		範囲指定(開始値)
//						  char      cToCharacter		範囲指定(終了値)
//	Output Parameters	: -
//	Return Values		: -
//*****************************************************************************
	public RangeOfCharacters(
		char		cFromCharacter,
		char		cToCharacter ) {

		// No ordering check is made. A range built with from above to is stored and printed as
		// given.
		m_cFrom = cFromCharacter;
		m_cTo = cToCharacter;
	}

//*****************************************************************************
//	Type				: Method
//	Name				: getFrom
//	Description			: Fromプロパティを取得します。
//-----------------------------------------------------------------------------
//	Input Parameters	: -
//	Output Parameters	: -
//	Return Values		: char	Fromプロパティ値
//*****************************************************************************
	public char getFrom() {

		return m_cFrom;
	}

//*****************************************************************************
//	Type				: Method
//	Name				: getTo
//	Description			: Toプロパティを取得します。
//-----------------------------------------------------------------------------
//	Input Parameters	: -
//	Output Parameters	: -
//	Return Values		: char	Toプロパティ値
//*****************************************************************************
	public char getTo() {

		return m_cTo;
	}

//*****************************************************************************
//	Type				: Method
//	Name				: toString
//	Description			: 文字列表現を取得します。
//-----------------------------------------------------------------------------
//	Input Parameters	: -
//	Output Parameters	: -
//	Return Values		: String 文字列表現値(16進表現)
//*****************************************************************************
	@Override
	public String toString() {

		StringBuffer	objRetStringValue	= new StringBuffer();
		String			strRangeString		= "-";

		// Equal ends print as one hex code and unequal ends as "from-to". For example, 'A' alone
		// gives "41" and 'A' to 'Z' gives "41-5A". Digits are upper case with no prefix or zero
		// padding, so '\n' gives "A".
		if( m_cFrom == m_cTo ) {
			// The char widens to a non-negative int, so the text is at most four hex digits.
			objRetStringValue.append( Integer.toHexString( m_cFrom ).toUpperCase() );
		} else {
			objRetStringValue.append( Integer.toHexString( m_cFrom ).toUpperCase() );
			objRetStringValue.append( strRangeString );
			objRetStringValue.append(Integer.toHexString( m_cTo ).toUpperCase() );
		}

		return objRetStringValue.toString();
	}
}
