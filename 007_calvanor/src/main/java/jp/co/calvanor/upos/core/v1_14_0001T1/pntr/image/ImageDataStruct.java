/*
 * Carries the size and scaling settings of one image to be printed: its current and original width
 * and height, a DPI ratio, a color array, the maximum paper width and height, a reduce mode and a
 * DMA flag. The shorter constructors chain down to the three-argument form. clone copies every
 * field into a new instance and gives it its own copy of the color array.
 */
package jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image;

import jp.co.calvanor.uposcommon.core.v1_14_0001.util.CommonStruct;

public class ImageDataStruct extends CommonStruct {
	private boolean m_bAdjustingWithDMA = false;
	private int m_iImageWidth = 0;
	private int m_iImageHeight = 0;
	private int m_iOrgImageWidth = 0;
	private int m_iOrgImageHeight = 0;
	private float m_fDPIRatio = 1;
	/**
	 * Starts as a one-element array. setColor stores the caller's array as given, and getColor
	 * hands back that same reference rather than a copy.
	 */
	private int[] m_aiColor = {0};
	private int m_iMaxPaperWidth = 0;
	private int m_iMaxPaperHeight = 0;
	private int m_iReduceMode = 0;

    /**
     * Constructor.
     * @param iMaxPaperWidth	max paper width.
     */
    public ImageDataStruct(int iMaxPaperWidth) {
    	// Passes -1 as the height when only the width is known, so the max paper height field then
    	// holds -1.
    	this(iMaxPaperWidth, -1);
    }

    /**
     * Constructor.
     * @param iMaxPaperWidth	max paper width.
     * @param iMaxPaperHeight	max paper height.
     */
    public ImageDataStruct(int iMaxPaperWidth, int iMaxPaperHeight) {
    	// The DMA flag defaults to false when it is not given.
    	this(iMaxPaperWidth, iMaxPaperHeight, false);
    }

    /**
     * Constructor.
     * @param iMaxPaperWidth		max paper width.
     * @param iMaxPaperHeight	max paper height.
     * @param bAdjustingWithDMA	adjusting with DMA.
     */
    public ImageDataStruct(int iMaxPaperWidth, int iMaxPaperHeight, boolean bAdjustingWithDMA) {
    	m_iMaxPaperWidth = iMaxPaperWidth;
    	m_iMaxPaperHeight = iMaxPaperHeight;
    	m_bAdjustingWithDMA = bAdjustingWithDMA;
    	m_fDPIRatio = 1;
    	m_iImageWidth = 0;
    	m_iImageHeight = 0;

    }

    public boolean getAdjustingWithDMA()
    	{return m_bAdjustingWithDMA;}

    public int getImageWidth()
    	{return m_iImageWidth;}

    public int getImageHeight()
    	{return m_iImageHeight;}

    public int getOrgImageWidth()
    	{return m_iOrgImageWidth;}

    public int getOrgImageHeight()
    	{return m_iOrgImageHeight;}

    public float getDPIRatio()
    	{return m_fDPIRatio;}

    public int[] getColor()
    	{return m_aiColor;}

    public int getMaxPaperWidth()
    	{return m_iMaxPaperWidth;}

    public int getMaxPaperHeight()
    	{return m_iMaxPaperHeight;}

    public int getReduceMode()
    	{return m_iReduceMode;}

    public void setAdjustingWithDMA(boolean bAdjustingWithDMA)
    	{m_bAdjustingWithDMA = bAdjustingWithDMA;}

    public void setImageWidth(int iImageWidth)
    	{m_iImageWidth = iImageWidth;}

    public void setImageHeight(int iImageHeight)
    	{m_iImageHeight = iImageHeight;}

    public void setOrgImageWidth(int iImageWidth)
    	{m_iOrgImageWidth = iImageWidth;}

    public void setOrgImageHeight(int iImageHeight)
    	{m_iOrgImageHeight = iImageHeight;}

    public void setDPIRatio(float fDPIRatio)
    	{m_fDPIRatio = fDPIRatio;}

    public void setColor(int[] aiColor)
    	{m_aiColor = aiColor;}

    public void setMaxPaperWidth(int iMaxPaperWidth)
    	{m_iMaxPaperWidth = iMaxPaperWidth;}

    public void setMaxPaperHeight(int iMaxPaperHeight)
    	{m_iMaxPaperHeight = iMaxPaperHeight;}

    public void setReduceMode(int iReduceMode)
    	{m_iReduceMode = iReduceMode;}

    public Object clone() {
    	// The constructor sets the paper size and the DMA flag, and the setters below copy every
    	// other field.
    	ImageDataStruct objClone =
    		new ImageDataStruct(m_iMaxPaperWidth, m_iMaxPaperHeight, m_bAdjustingWithDMA);

    	objClone.setDPIRatio(m_fDPIRatio);
    	objClone.setImageHeight(m_iImageHeight);
    	objClone.setImageWidth(m_iImageWidth);
    	objClone.setOrgImageHeight(m_iOrgImageHeight);
    	objClone.setOrgImageWidth(m_iOrgImageWidth);
    	objClone.setReduceMode(m_iReduceMode);

    	// If the color array is null, allocating aiTemp throws, the exception is swallowed and the
    	// clone's color becomes null. Otherwise the clone gets a separate array with the same
    	// values, so later changes to one object's elements do not show in the other.
    	int[] aiTemp = null;
    	try {
	    	aiTemp = new int[m_aiColor.length];
	    	System.arraycopy(m_aiColor, 0, aiTemp, 0, aiTemp.length);
    	} catch (Exception e) {
    	}
    	objClone.setColor(aiTemp);

    	return objClone;
    }
}
