/*
 * Plain holder for one built bar code command and its layout: size, limits, margins, text line
 * positions and alignment. Each getter and setter pair reads or writes one field with no range
 * check. Nothing in the class ties the values to one another.
 */
package jp.co.calvanor.upos.core.v1_14_0001T1.pntr.barcode;

public class BarCodeCommandStruct {

	protected int         m_iHeight = 0;
	protected int         m_iWidth = 0;
	protected int         m_iMaxHeight = 0;
	protected int         m_iMaxWidth = 0;
	protected int         m_iLeftMargin = 0;
	protected int         m_iRightMargin = 0;
	protected int         m_iTopMargin = 0;
	protected int         m_iBottomMargin = 0;
	/**
	 * Text line positions start at 0 and keep that value until a caller sets them.
	 */
	protected int         m_iAboveLine = 0;
	protected int         m_iBelowLine = 0;
	/**
	 * Starts at -1, which is the same number as PTR_BC_LEFT in BarCodeCommandConst.
	 */
	protected int		  m_iAlignment = -1;
	/**
	 * Stays null until setCommand is called, so callers must check for null before using the
	 * bytes.
	 */
	protected byte[]      m_abyCommand = null;

	public byte[] getCommand() {
		// Returns the stored array itself. Writes to it change the held command.
		return m_abyCommand;

	}


	public void  setCommand(byte[] abyCommand) {
		// Keeps the caller's array reference without copying it, so later edits by the caller show
		// through here.
		m_abyCommand = abyCommand;
	}

	public int getWidth() {
		return m_iWidth;
	}


	public void  setWidth(int iWidth) {
		m_iWidth = iWidth;
	}

	public int getHeight() {
		return m_iHeight;
	}


	public void  setHeight(int iHeight) {
		m_iHeight = iHeight;
	}

	public int getAboveLine() {
		return m_iAboveLine;
	}


	public void  setAboveLine(int iAboveLine) {
		m_iAboveLine = iAboveLine;
	}

	public int getBelowLine() {
		return m_iBelowLine;
	}


	public void  setBelowLine(int iBelowLine) {
		m_iBelowLine = iBelowLine;
	}

	public int getAlignment() {
		return m_iAlignment;
	}


	public void  setAlignment(int iAlignment) {
		m_iAlignment = iAlignment;
	}

	public int getTopMargin() {
		return m_iTopMargin;
	}


	public void  setTopMargin(int iTopMargin) {
		m_iTopMargin = iTopMargin;
	}

	public int getBottomMargin() {
		return m_iBottomMargin;
	}


	public void  setBottomMargin(int iBottomMargin) {
		m_iBottomMargin = iBottomMargin;
	}

	public int getLeftMargin() {
		return m_iLeftMargin;
	}


	public void  setLeftMargin(int iLeftMargin) {
		m_iLeftMargin = iLeftMargin;
	}

	public int getRightMargin() {
		return m_iRightMargin;
	}


	public void  setRightMargin(int iRightMargin) {
		m_iRightMargin = iRightMargin;
	}
}
