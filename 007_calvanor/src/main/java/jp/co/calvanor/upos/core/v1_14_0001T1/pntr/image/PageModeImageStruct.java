/*
 * Holds a printer command byte sequence together with the dot width and height it covers, a
 * command type and the number of dots per line feed. Each value is set and read through plain
 * accessors.
 */
package jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image;

import jp.co.calvanor.uposcommon.core.v1_14_0001.util.CommonStruct;

public class PageModeImageStruct extends CommonStruct {
    /**
     * Starts null. getPrintingCommand replaces null with an empty array, so it never returns null,
     * but setPrintingCommand can store null again.
     */
    private byte[] m_abyPrintingCommand = null;
	private int m_iDotWidth = 0;
	private int m_iDotHeight = 0;
	private int m_iCommandType = 0;
	private int m_iLineFeedDots = 8;

	public int getCommandType() {return m_iCommandType;};

	public byte[] getPrintingCommand()
	{
		if (m_abyPrintingCommand == null) {
			m_abyPrintingCommand = new byte[0];
		}
		return m_abyPrintingCommand;	}

	public int getDotWidth() {return m_iDotWidth;};

	public int getDotHeight() {return m_iDotHeight;};

	public int getLineFeedDots()
		{return m_iLineFeedDots;}

    public void setCommandType(int iCommandType)
    	{m_iCommandType = iCommandType;}

    public void setPrintingCommand(byte[] abyPrintingCommand)
       	{m_abyPrintingCommand = abyPrintingCommand;}

    public void setDotWidth(int iDotWidth)
    	{m_iDotWidth = iDotWidth;}

    public void setDotHeight(int iDotHeight)
    	{m_iDotHeight = iDotHeight;}

    public void setLineFeedDots(int iLineFeedDots)
    	{m_iLineFeedDots = iLineFeedDots;}
}
