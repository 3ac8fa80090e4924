package jp.co.calvanor.upos.core.v1_14_0001.pntr.image;

import jp.co.calvanor.uposcommon.core.v1_14_0001.util.CommonStruct;

/**
 * A struct used to get  printing command by command factory.
 */
public class PageModeImageStruct extends CommonStruct {
	/**  printing command  */
	private byte[] m_abyPrintingCommand = null;

	/**  with of command print area. (unit dots)  */
	private int m_iDotWidth = 0;

	/**  height of command print area. (unit dots)  */
	private int m_iDotHeight = 0;

	/**  command type.  */
	private int m_iCommandType = 0;

	/**  line feed dots. default 8 */
	private int m_iLineFeedDots = 8;

	/**
	 * Constructor of the struct
	 */
	public PageModeImageStruct() {
	}

	/**
	 * To get command type.
	 * <p>
	 *
	 * @return command type
	 */
	public int getCommandType() {
		// The default 0 matches no command type in ImageCommandFactory.
		return m_iCommandType;
	}

	/**
	 * To get printing command.
	 * <p>
	 *
	 * @return printing command
	 */
	public byte[] getPrintingCommand() {
		// Null is replaced by an empty array and kept, so this never returns null. Repeated calls
		// return the same array.
		if(m_abyPrintingCommand == null){
			m_abyPrintingCommand = new byte[0];
		}
		return m_abyPrintingCommand;
	}

	/**
	 * To get width of print area. (unit dots)
	 *
	 * @return width of print area
	 */
	public int getDotWidth() {
		return m_iDotWidth;
	}

	/**
	 * To get height of print area. (unit dots)
	 *
	 * @return height of print area
	 */
	public int getDotHeight() {
		return m_iDotHeight;
	}

	/**
	 * To get line feed size. (unit dots)
	 * <p>
	 *
	 * @return line feed size. (unit dots)
	 */
	public int getLineFeedDots() {
		// Defaults to 8 dots and is stored unchecked.
		return m_iLineFeedDots;
	}

	/**
	 * To set command type.
	 * <p>
	 *
	 * @param iCommandType command type.
	 */
	public void setCommandType(int iCommandType) {
		m_iCommandType = iCommandType;
	}

	/**
	 * To set command to print area
	 *
	 * @param abyPrintingCommand command to print
	 */
	public void setPrintingCommand(byte[] abyPrintingCommand) {
		// Null is accepted here. The next getPrintingCommand turns it into an empty array.
		m_abyPrintingCommand = abyPrintingCommand;
	}

	/**
	 * To set command width. (unit dots)
	 *
	 * @param iDotWidth command width. (unit dots)
	 */
	public void setDotWidth(int iDotWidth) {
		m_iDotWidth = iDotWidth;
	}

	/**
	 * To set command height. (unit dots)
	 *
	 * @param iDotHeight command height. (unit dots)
	 */
	public void setDotHeight(int iDotHeight) {
		m_iDotHeight = iDotHeight;
	}

	/**
	 * To set line feed size. (unit dots)
	 * <p>
	 *
	 * @param iLineFeedDots line feed size. (unit dots)
	 */
	public void setLineFeedDots(int iLineFeedDots) {
		m_iLineFeedDots = iLineFeedDots;
	}

}
