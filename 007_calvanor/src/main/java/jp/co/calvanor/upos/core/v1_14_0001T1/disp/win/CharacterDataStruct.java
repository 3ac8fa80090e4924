/*
 * Holds one character cell of display data: its single-byte code, a four-byte UTF-8 form and a
 * string form, plus size, scaling, font, character set and the blink, reverse and bold flags. The
 * three flags share one integer bitmask, and clone() copies every field into a fresh instance
 * through CharacterDataStructHelper.
 */
package jp.co.calvanor.upos.core.v1_14_0001T1.disp.win;

public class CharacterDataStruct extends DisplayDataStruct {
	/**
	 * Single-byte code; the constructor starts it at Byte.MAX_VALUE (127) and copies that value
	 * into all four bytes of the UTF-8 array.
	 */
	private byte  m_byCharData;
	/**
	 * Starts as a four-byte buffer, but setCharData_UTF8 replaces the reference instead of filling
	 * this buffer, so its length can differ from four.
	 */
	private byte[] m_byCharData_UTF8;
	private int   m_iLineSpacing;
	private int   m_iCharHeight;
	private int   m_iCharWidth;
	private int   m_iHeightRate;
	private int   m_iWidthRate;
	private int   m_iCharLength;
	private int   m_iMultiBytePosition;
	private int   m_iCharacterSet;
	private int   m_iFontType;
	private boolean m_bFullChar;
	private int   m_iInternalStringLength;
	private String m_strChardata;
	private int   m_iStandardModde;
	/**
	 * Bitmask for display attributes: 1 is blink, 2 is reverse, 4 is bold. Only the three boolean
	 * setters change it.
	 */
	private int   m_iAttributes;

	/**
	 * Every size, rate, length and spacing field starts at 1, the character set at 437, and the
	 * attribute mask and standard mode at 0.
	 */
	public CharacterDataStruct()
	{
		m_byCharData = java.lang.Byte.MAX_VALUE;
		m_byCharData_UTF8 = new byte[4];
		m_iLineSpacing = 1;
		m_iCharHeight = 1;
		m_iCharWidth = 1;
		m_iHeightRate = 1;
		m_iWidthRate = 1;
		m_iCharLength = 1;
		m_iMultiBytePosition = 1;
		m_iCharacterSet = 437;
		m_iFontType = 1;
		m_bFullChar = false;
		m_iInternalStringLength = 0;
		m_strChardata = "";
		m_iStandardModde = 0;
		m_iAttributes = 0;

		//代入
		m_byCharData_UTF8[0] = m_byCharData;
		m_byCharData_UTF8[1] = m_byCharData;
		m_byCharData_UTF8[2] = m_byCharData;
		m_byCharData_UTF8[3] = m_byCharData;
	}

	/*===========================================================*/
	/* Property Set */
	/*===========================================================*/

	/* CharData */
	public byte getCharData()
	{
		return m_byCharData;
	}

	public byte[] getCharData_UTF8()
	{
		return m_byCharData_UTF8;
	}

	public String getCharStringData()
	{
		return m_strChardata;
	}


	public void setCharData( final byte byCharData )
	{
		m_byCharData = byCharData;
	}

	public void setCharData_UTF8( final byte[] byCharData )
	{
		m_byCharData_UTF8 = byCharData;
	}

	public void setCharStringData( final String strCharData )
	{
		m_strChardata = strCharData;
	}


	/* LineSpacing */
	public int getLineSpacing()
	{
		return m_iLineSpacing;
	}

	public void setLineSpacing( final int iLineSpacing )
	{
		m_iLineSpacing = iLineSpacing;
	}

	/* CharHeight */
	public int getCharHeight()
	{
		return m_iCharHeight;
	}

	public void setCharHeight( final int iCharHeight )
	{
		m_iCharHeight = iCharHeight;
	}

	/* CharWidth */
	public int getCharWidth()
	{
		return m_iCharWidth;
	}

	public void setCharWidth( final int iCharWidth )
	{
		m_iCharWidth = iCharWidth;
	}

	//縦方向の拡大率
	public int getHeightRate()
	{
		return m_iHeightRate;
	}

	public void setHeightRate( final int iHeightRate )
	{
		m_iHeightRate = iHeightRate;
	}

	//横方向の拡大率
	public int getWidthRate()
	{
		return m_iWidthRate;
	}

	public void setWidthRate( final int iWidthRate )
	{
		m_iWidthRate = iWidthRate;
	}

	public int getCharLength()
	{
		return m_iCharLength;
	}

	public void setCharLength( final int iCharLength )
	{
		m_iCharLength = iCharLength;
	}

	/* MultiBytePosition */
	public int getMultiBytePosition()
	{
		return m_iMultiBytePosition;
	}

	public void setMultiBytePosition( final int iMultiBytePosition )
	{
		m_iMultiBytePosition = iMultiBytePosition;
	}

	/* CharacterSet プロパティ */
	public int getCharacterSet()
	{
		return m_iCharacterSet;
	}

	public void setCharacterSet( final int iCharacterSet )
	{
		m_iCharacterSet = iCharacterSet;
	}

	/* FontType プロパティ */
	public int getFontType()
	{
		return m_iFontType;
	}

	public void setFontType( final int iFontType )
	{
		m_iFontType = iFontType;
	}

	/* BlinkAttribute プロパティ */
	public boolean getBlinkAttribute()
	{
		return ((m_iAttributes & 1) != 0);
	}

	/**
	 * Sets or clears bit 1 and leaves the other bits alone; for example a mask of 5 (blink and
	 * bold) becomes 4 after setBlinkAttribute(false).
	 */
	public void setBlinkAttribute( final boolean bBlinkAttribute )
	{
		if (bBlinkAttribute) {
			m_iAttributes |= 1;
		}
		else {
			m_iAttributes &= ~1;
		}
	}

	/* BoldAttribute プロパティ */
	public boolean getBoldAttribute()
	{
		// Bold is bit 4, not bit 2; bit 2 belongs to reverse.
		return ((m_iAttributes & 4) != 0);
	}

	public void setBoldAttribute( final boolean bBoldAttribute )
	{
		if (bBoldAttribute) {
			m_iAttributes |= 4;
		}
		else {
			m_iAttributes &= ~4;
		}
	}

	/* ReverseAttribute プロパティ */
	public boolean getReverseAttribute()
	{
		return ((m_iAttributes & 2) != 0);
	}

	public void setReverseAttribute( final boolean bReverseAttribute )
	{
		if (bReverseAttribute) {
			m_iAttributes |= 2;
		}
		else {
			m_iAttributes &= ~2;
		}
	}

	/*===========================================================*/
	/* Method */
	/*===========================================================*/

	//コピーしたクラスを生成

	@Override
	public Object clone()
	{
		// Passes a fresh instance as the target and this as the source, so the copy ends up
		// sharing this object's UTF-8 byte array.
		return CharacterDataStructHelper.clone(new CharacterDataStruct(), this);
	}

	public boolean getIsFullChar()
	{
		return m_bFullChar;
	}

	public void setIsFullChar( final boolean bFullChar )
	{
		m_bFullChar = bFullChar;
	}

	public int getInternalStringLength()
	{
		return m_iInternalStringLength;
	}

	public void setInternalStringLength( final int iInternalStringLength )
	{
		this.m_iInternalStringLength = iInternalStringLength;
	}

	/**
	 * The accessors use the name StandardMode, while the field they read and write is spelled
	 * m_iStandardModde.
	 */
	public int getStandardMode()
	{
		return m_iStandardModde;
	}

	public void setStandardMode( final int iStandardMode )
	{
		this.m_iStandardModde = iStandardMode;
	}
}
