package jp.co.calvanor.upos.core.v1_14_0001.pntr.image;

import jp.co.calvanor.uposcommon.core.v1_14_0001.util.CommonStruct;

/**
 * This struct shows parameter of image printing command.
 * <p>
 */
public class ImageCommandStruct extends CommonStruct {
	/**  command type. default no command */
	private int m_iCommandType = 0;

	/** function	type */
	private int m_iFunctionType = 0;

	/**  scale X  */
	private int m_iWidthScale = 1;

	/**  scale Y  */
	private int m_iHeightScale = 1;

	/**  Image  Width  */
	private int m_iImageWidth = 1;

	/**  Image  Height  */
	private int m_iImageHeight = 1;

	/**  Print   Height  */
	private int m_iMaxCommandHeight = 0;

	/**  Line feed dots  */
	private int m_iLineFeedDots = 8;

	/**  Key Code  */
	private int m_iKeyCode = 0;

	/**  normal print or not */
	private boolean m_bNormalPrint = false;

	/**  Page mode print or not	 */
	private boolean m_bPageModePrint = false;

	/**
	 * Struct constructor
	 */
	public ImageCommandStruct() {
	}

	/**
	 * To get command type.
	 * <p>
	 *
	 * @return command type
	 */
	public int getCommandType() {
		// The default 0 matches no case in ImageCommandFactory.create, which then returns null, so
		// a type must be set first.
		return m_iCommandType;
	}

	/**
	 * To get function type.
	 * <p>
	 *
	 * @return function type
	 */
	public int getFunctionType() {
		return m_iFunctionType;
	}

	/**
	 * To get scale X. (unit dots)
	 * <p>
	 *
	 * @return scale X
	 */
	public int getWidthScale() {
		// Scales default to 1 and setters store any value unchecked, so 0 or negative values pass
		// through.
		return m_iWidthScale;
	}

	/**
	 * To get scale Y. (unit dots)
	 * <p>
	 *
	 * @return scale Y
	 */
	public int getHeightScale() {
		return m_iHeightScale;
	}

	/**
	 * To get Image Width. (unit dots)
	 * <p>
	 *
	 * @return image width
	 */
	public int getImageWidth() {
		// Image width and height default to 1, not 0 as in ImageDataStruct.
		return m_iImageWidth;
	}

	/**
	 * To get Image Height. (unit dots)
	 * <p>
	 *
	 * @return image height
	 */
	public int getImageHeight() {
		return m_iImageHeight;
	}

	/**
	 * To get max Height. (unit dots)
	 * <p>
	 *
	 * @return max height
	 */
	public int getMaxCommandHeight() {
		// Defaults to 0. Nothing here treats 0 specially or checks the value.
		return m_iMaxCommandHeight;
	}

	/**
	 * To get line feed. (unit dots)
	 * <p>
	 *
	 * @return line feed size
	 */
	public int getLineFeedDots() {
		// Defaults to 8 dots, the same default as PageModeImageStruct.
		return m_iLineFeedDots;
	}

	/**
	 * To set command type.
	 * <p>
	 *
	 * @param iCommandType command type
	 */
	public void setCommandType(int iCommandType) {
		// Use one complete IMG_CMD_* value, e.g. IMG_CMD_DL_GRAPH_CLM = 0x100|0x20|0x01 = 0x121,
		// not a single flag.
		m_iCommandType = iCommandType;
	}

	/**
	 * To set function type.
	 * <p>
	 *
	 * @param iFunctionType function type
	 */
	public void setFunctionType(int iFunctionType) {
		m_iFunctionType = iFunctionType;
	}

	/**
	 * To set scale X. (unit dots)
	 * <p>
	 *
	 * @param iWidthScale scale X
	 */
	public void setWidthScale(int iWidthScale) {
		m_iWidthScale = iWidthScale;
	}

	/**
	 * To set scale Y. (unit dots)
	 * <p>
	 *
	 * @param iHeightScale scale Y
	 */
	public void setHeightScale(int iHeightScale) {
		m_iHeightScale = iHeightScale;
	}

	/**
	 * To set image width. (unit dots)
	 * <p>
	 *
	 * @param iImageWidth image width
	 */
	public void setImageWidth(int iImageWidth) {
		m_iImageWidth = iImageWidth;
	}

	/**
	 * To set image height. (unit dots)
	 * <p>
	 *
	 * @param iImageHeight image height
	 */
	public void setImageHeight(int iImageHeight) {
		m_iImageHeight = iImageHeight;
	}

	/**
	 * To set max height. (unit dots).
	 * <p>
	 *
	 * @param iMaxCommandHeight max height to print command.
	 */
	public void setMaxCommandHeight(int iMaxCommandHeight) {
		m_iMaxCommandHeight = iMaxCommandHeight;
	}

	/**
	 * To set line feed. (unit dots)
	 * <p>
	 *
	 * @param iLineFeedDots line feed size
	 */
	public void setLineFeedDots(int iLineFeedDots) {
		m_iLineFeedDots = iLineFeedDots;
	}

	/**
	 * To get key code
	 *
	 * @return key code
	 */
	public int getKeyCode(){
		return m_iKeyCode;
	}

	/**
	 * To set key code
	 *
	 * @param iKeyCode key code
	 */
	public void setKeyCode(int iKeyCode){
		m_iKeyCode = iKeyCode;
	}

	/**
	 * To set if command is normal.
	 *
	 * @param bCan true if use normal
	 */
	public void setNormal(boolean bCan) {
		m_bNormalPrint = bCan;
	}

	/**
	 * To get if command is normal
	 *
	 * @return true if use normal
	 */
	public boolean getNormal() {
		// Normal and page mode are independent flags. Nothing here stops both from being true.
		return m_bNormalPrint;
	}

	/**
	 * To set if command is page mode.
	 *
	 * @param bCan true if use page mode.
	 */
	public void setPageMode(boolean bCan) {
		m_bPageModePrint = bCan;
	}

	/**
	 * To get page mode information
	 *
	 * @return true if use page mode.
	 */
	public boolean getPageMode() {
		return m_bPageModePrint;
	}
}
