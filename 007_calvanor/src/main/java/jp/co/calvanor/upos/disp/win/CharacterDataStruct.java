package jp.co.calvanor.upos.disp.win;

/**
 * 文字データ構造体
 */
public class CharacterDataStruct extends DisplayDataStruct
{
	/**
	 * 文字データ
	 */
	private byte m_byCharData;
	/**
	 * 行間隔
	 */
	private int  m_iLineSpacing;
	/**
	 * 文字高さ
	 */
	private int  m_iCharHeight;
	/**
	 * 文字幅
	 */
	private int  m_iCharWidth;
	/**
	 * 高さ倍率
	 */
	private int  m_iHeightRate;
	/**
	 * 幅倍率
	 */
	private int  m_iWidthRate;
	/**
	 * 文字長さ
	 */
	private int  m_iCharLength;
	/**
	 * マルチバイト位置
	 */
	private int  m_iMultiBytePosition;
	/**
	 * キャラクタセット
	 */
	private int  m_iCharacterSet;
	/**
	 * フォントタイプ
	 */
	private int  m_iFontType;
	/**
	 * 文字属性(ビットが立っているかどうかで状態を判断する)
	 * 
	 * 	VALUE	ATTRIBUTE
	 * 	0x00	属性なし
     * 	0x01	点滅(ON)
     * 	0x02	反転(ON)
     * 	0x04	強調(ON)
	 *
     */
	private int  m_iAttributes;
	
	/**
	 * デフォルトコンストラクタ
	 */
	public CharacterDataStruct()
	{
		// The base constructor has already set the data type to 0x01 (character data). After that,
		// every size, rate, length and position field starts at 1 rather than 0.
		super();
		
		/* Character Data */
		m_byCharData = (byte)0x7f;
		/* LineSpacing */
		m_iLineSpacing = 1;
		/* Height */
		m_iCharHeight = 1;
		/* Width */
		m_iCharWidth = 1;
		/* HeightRate */
		m_iHeightRate = 1;
		/* WidthRate */
		m_iWidthRate = 1;
		/* CharLength */
		m_iCharLength = 1;
		/* MultiBytePosition */
		m_iMultiBytePosition = 1;
		/* CharacterSet */
		m_iCharacterSet = 437;
		/* FontType */
		m_iFontType = 1;
		/* Attribute */
		m_iAttributes = 0;
	}
	
	/**
	 * 文字データを取得する
	 * 
	 * @return 文字データ
	 */
	public byte getCharData()
	{
		return m_byCharData;
	}
	
	/**
	 * 文字データを設定する
	 * 
	 * @param byCharData 文字データ
	 */
	public void setCharData(byte byCharData)
	{
		m_byCharData = byCharData;
	}

	/**
	 * 行間隔を取得する
	 * 
	 * @return 行間隔
	 */
	public int getLineSpacing()
	{
		return m_iLineSpacing;
	}
	
	/**
	 * 行間隔を設定する
	 * 
	 * @param iLineSpacing 行間隔
	 */
	public void setLineSpacing(int iLineSpacing)
	{
		m_iLineSpacing = iLineSpacing;
	}
	
	/**
	 * 文字高さを取得する
	 * 
	 * @return 文字高さ
	 */
	public int getCharHeight()
	{
		return m_iCharHeight;
	}
	
	/**
	 * 文字高さを設定する
	 * 
	 * @param iCharHeight 文字高さ
	 */
	public void setCharHeight(int iCharHeight)
	{
		m_iCharHeight = iCharHeight;
	}
	
	/**
	 * 文字幅を取得する
	 * 
	 * @return 文字幅
	 */
	public int getCharWidth()
	{
		return m_iCharWidth;
	}
	
	/**
	 * 文字幅を設定する
	 * 
	 * @param iCharWidth 文字幅
	 */
	public void setCharWidth(int iCharWidth)
	{
		m_iCharWidth = iCharWidth;
	}
	
	/**
	 * 高さ倍率を取得する
	 * 
	 * @return 高さ倍率
	 */
	public int getHeightRate()
	{
		return m_iHeightRate;
	}
	
	/**
	 * 高さ倍率を設定する
	 * 
	 * @param iHeightRate 高さ倍率
	 */
	public void setHeightRate(int iHeightRate)
	{
		m_iHeightRate = iHeightRate;
	}
	
	/**
	 * 幅倍率を取得する
	 * 
	 * @return 幅倍率
	 */
	public int getWidthRate()
	{
		return m_iWidthRate;
	}
	
	/**
	 * 幅倍率を設定する
	 * 
	 * @param iWidthRate 幅倍率
	 */
	public void setWidthRate(int iWidthRate)
	{
		m_iWidthRate = iWidthRate;
	}
	
	/**
	 * 文字長さを取得する
	 * 
	 * @return 文字長さ
	 */
	public int getCharLength()
	{
		return m_iCharLength;
	}
	
	/**
	 * 文字長さを設定する
	 * 
	 * @param iCharLength 文字長さ
	 */
	public void setCharLength(int iCharLength)
	{
		m_iCharLength = iCharLength;
	}
	
	/**
	 * マルチバイト位置を取得する
	 * 
	 * @return マルチバイト位置
	 */
	public int getMultiBytePosition()
	{
		return m_iMultiBytePosition;
	}
	
	/**
	 * マルチバイト位置を設定する
	 * 
	 * @param iMultiBytePosition マルチバイト位置
	 */
	public void setMultiBytePosition(int iMultiBytePosition)
	{
		m_iMultiBytePosition = iMultiBytePosition;
	}

	/**
	 * キャラクタセットを取得する
	 * 
	 * @return キャラクタセット
	 */
	public int getCharacterSet()
	{
		return m_iCharacterSet;
	}
	
	/**
	 * キャラクタセットを設定する
	 * 
	 * @param iCharacterSet キャラクタセット
	 */
	public void setCharacterSet(int iCharacterSet)
	{
		m_iCharacterSet = iCharacterSet;
	}

	/**
	 * フォントタイプを取得する
	 * 
	 * @return フォントタイプ
	 */
	public int getFontType()
	{
		return m_iFontType;
	}
	
	/**
	 * フォントタイプを設定する
	 * 
	 * @param iFontType フォントタイプ
	 */
	public void setFontType(int iFontType)
	{
		m_iFontType = iFontType;
	}

	/**
	 * 点滅属性を取得する
	 * 
	 * @return 点滅属性
	 */
	public boolean getBlinkAttribute()
	{
		// Each attribute is one bit: 0x01 blink, 0x02 reverse, 0x04 bold. A getter tests only its
		// own bit, so 0x05 reads as blink and bold but not reverse.
		return (((m_iAttributes & 0x0001) != 0 )? true : false);
	}
	
	/**
	 * 点滅属性を設定する
	 *
	 * @param bBlinkAttribute 点滅属性
	 */
	public void setBlinkAttribute(boolean bBlinkAttribute)
	{
		if (bBlinkAttribute)
		{
			// Setting or clearing one bit leaves the others as they are. For example, with 0x07,
			// clearing blink gives 0x06.
			m_iAttributes = m_iAttributes | 0x0001;
		}
		else
		{
			// ~0x0001 keeps every bit except bit 0, so bits outside the three named ones also
			// survive.
			m_iAttributes = m_iAttributes & (~0x0001);
		}
	}

	/**
	 * 強調属性を取得する
	 * 
	 * @return 強調属性
	 */
	public boolean getBoldAttribute()
	{
		return (((m_iAttributes & 0x0004) != 0)? true :false);
	}
	
	/**
	 * 強調属性を設定する
	 * 
	 * @param bBoldAttribute 強調属性
	 */
	public  void setBoldAttribute(boolean bBoldAttribute)
	{
		if (bBoldAttribute)
		{
			m_iAttributes = m_iAttributes | 0x0004;
		}
		else
		{
			m_iAttributes = m_iAttributes & (~0x0004);
		}
	}

	/**
	 * 反転属性を取得する
	 * 
	 * @return 反転属性
	 */
	public boolean getReverseAttribute()
	{
		return (((m_iAttributes & 0x0002) != 0)? true : false);
	}
	
	/**
	 * 反転属性を設定する
	 * 
	 * @param bReverseAttribute 反転属性
	 */
	public void setReverseAttribute(boolean bReverseAttribute)
	{
		if (bReverseAttribute)
		{
			m_iAttributes = m_iAttributes | 0x0002;
		}
		else
		{
			m_iAttributes = m_iAttributes & (~0x0002);
		}
	}
	
	/**
	 * コピーを渡す
	 * 
	 * @return コピー
	 */
	@Override
	public Object clone()
	{
		// A fresh instance is filled through the helper instead of Object.clone, so the copy is
		// always exactly a CharacterDataStruct. The data type is copied along with the character
		// fields.
		CharacterDataStruct objClone = new CharacterDataStruct();
		objClone = CharacterDataStructHelper.clone(objClone, this);
		return objClone;
	}
}
