/*
 * Holds the settings an image-command builder reads: command and function type, scale factors,
 * image size, the band-height limit and the feed amount, plus key code and normal and page-mode
 * flags. Setters store values unchecked, and GraphRasterImage rejects scales outside 1..16 itself.
 */
package jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image;

import jp.co.calvanor.uposcommon.core.v1_14_0001.util.CommonStruct;

public class ImageCommandStruct extends CommonStruct {
	private int	m_iCommandType	= 0;
	/**
	 * GraphRasterImage tests the 0x100 bit here to choose the download-style header.
	 */
	private int	m_iFunctionType	= 0;
	/**
	 * Scales start at 1, which GraphRasterImage accepts; 0 would make it return null.
	 */
	private int	m_iWidthScale	= 1;
	private int	m_iHeightScale	= 1;
	private int	m_iImageWidth	= 1;
	private int	m_iImageHeight	= 1;
	/**
	 * Starts at 0, so a positive limit must be set before GraphRasterImage can cut bands.
	 */
	private int	m_iMaxCommandHeight	= 0;
	/**
	 * In sideways printing, GraphRasterImage only checks whether this is nonzero, which caps bands
	 * at 254 dots; the default of 8 turns that cap on.
	 */
	private int m_iLineFeedDots = 8;
	private int m_iKeyCode = 0;
	private boolean m_bNormalPrint = false;
	private boolean m_bPageModePrint = false;

	public ImageCommandStruct(){
		super();
	}

	public int getCommandType() {
		return m_iCommandType;
	}

	public int getFunctionType() {
		return m_iFunctionType;
	}

	public int getWidthScale() {
		return m_iWidthScale;
	}

	public int getHeightScale() {
		return m_iHeightScale;
	}

	public int getImageWidth() {
		return m_iImageWidth;
	}

	public int getImageHeight() {
		return m_iImageHeight;
	}

	public int getMaxCommandHeight() {
		return m_iMaxCommandHeight;
	}

	public int getLineFeedDots() {
		return m_iLineFeedDots;
	}

	public void setCommandType(int iCommandType){
		m_iCommandType = iCommandType;
	}

	public void setFunctionType(int iFunctionType){
		m_iFunctionType = iFunctionType;
	}

	public void setWidthScale(int iWidthScale){
		m_iWidthScale = iWidthScale;
	}

	public void setHeightScale(int iHeightScale){
		m_iHeightScale = iHeightScale;
	}

	public void setImageWidth(int iImageWidth){
		m_iImageWidth = iImageWidth;
	}

	public void setImageHeight(int iImageHeight){
		m_iImageHeight = iImageHeight;
	}

	public void setMaxCommandHeight(int iMaxCommandHeight){
		m_iMaxCommandHeight = iMaxCommandHeight;
	}

	public void setLineFeedDots(int iLineFeedDots) {
		m_iLineFeedDots = iLineFeedDots;
	}

	public int getKeyCode() {
		return m_iKeyCode;
	}

	public void setKeyCode(int iKeyCode) {
		this.m_iKeyCode = iKeyCode;
	}
	public void setNormal(boolean bCan){
		m_bNormalPrint = bCan;
	}
	public boolean getNormal(){
		return m_bNormalPrint;
	}
	public void setPageMode(boolean bCan){
		m_bPageModePrint = bCan;
	}
	public boolean getPageMode(){
		return m_bPageModePrint;
	}
}
