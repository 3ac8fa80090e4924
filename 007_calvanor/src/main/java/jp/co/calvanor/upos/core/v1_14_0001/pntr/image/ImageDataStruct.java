/*
 * A mutable holder for image size, original size, DPI ratio, per-pixel color data, paper limits,
 * reduce mode and a DMA adjustment flag. The constructors fix the paper limits and DMA flag, the
 * setters fill in the rest, and clone gives a copy that shares no color array with the source.
 */
package jp.co.calvanor.upos.core.v1_14_0001.pntr.image;

import jp.co.calvanor.uposcommon.core.v1_14_0001.util.CommonStruct;

/* Image data structure. */

public class ImageDataStruct extends CommonStruct {
	/** Adjusting with DMA */
	private boolean m_bAdjustingWithDMA = false;
	/** Width */
	private int m_iImageWidth = 0;
	/** Height */
	private int m_iImageHeight = 0;
	/** Org Width */
	private int m_iOrgImageWidth = 0;
	/** Org Height */
	private int m_iOrgImageHeight = 0;
	/** DPI ratio */
	private float m_fDPIRatio = 1.0f;
	/** Color data(pixel) */
	private int[] m_aiColor = {0};
	/** Max Paper Width */
	private int m_iMaxPaperWidth = 0;
	/** Max Paper Heigh */
	private int m_iMaxPaperHeight = 0;
	/** REduce mode */
	private int m_iReduceMode = 0;
	
	/**
	 * Passes -1 as the maximum paper height and false for DMA adjustment.
	 */
	public ImageDataStruct(int iMaxPaperWidth){
		this(iMaxPaperWidth, -1, false);
	}
	public ImageDataStruct(int iMaxPaperWidth, int iMaxPaperHeight){
		this(iMaxPaperWidth, iMaxPaperHeight, false);
	}
	/**
	 * Resets the DPI ratio to 1.0 and the image size to 0; original size, reduce mode and the
	 * one-element color array keep their field initial values.
	 */
	public ImageDataStruct(int iMaxPaperWidth, int iMaxPaperHeight, boolean bAdjustingWithDMA){
		m_iMaxPaperWidth = iMaxPaperWidth;
		m_iMaxPaperHeight = iMaxPaperHeight;
		m_bAdjustingWithDMA = bAdjustingWithDMA;
		m_fDPIRatio = 1.0f;
		m_iImageWidth = 0;
		m_iImageHeight = 0;
	}

	public boolean getAdjustingWithDMA() { return m_bAdjustingWithDMA;}
	public int getImageWidth() { return m_iImageWidth;}
	public int getImageHeight() { return m_iImageHeight;}
	public int getOrgImageWidth() { return m_iOrgImageWidth;}
	public int getOrgImageHeight() { return m_iOrgImageHeight;}
	public float getDPIRatio() { return m_fDPIRatio;}
	/**
	 * Returns the stored array itself, so changes made by the caller show up in this object.
	 */
	public int[] getColor() { return m_aiColor;}
	public int getMaxPaperWidth() { return m_iMaxPaperWidth;}
	public int getMaxPaperHeight() { return m_iMaxPaperHeight;}
	public int getReduceMode() { return m_iReduceMode;}

	public void setAdjustingWithDMA(boolean bAdjustingWithDMA) { m_bAdjustingWithDMA = bAdjustingWithDMA;}
	public void setImageWidth(int iImageWidth) { m_iImageWidth = iImageWidth;}
	public void setImageHeight(int iImageHeight) { m_iImageHeight = iImageHeight;}
	public void setOrgImageWidth(int iImageWidth) { m_iOrgImageWidth = iImageWidth;}
	public void setOrgImageHeight(int iImageHeight) { m_iOrgImageHeight = iImageHeight;}
	public void setDPIRatio(float fDPIRatio) { m_fDPIRatio = fDPIRatio;}
	/**
	 * Stores the given reference without copying it; null is accepted.
	 */
	public void setColor(int[] aiColor) { m_aiColor = aiColor;}
	public void setMaxPaperWidth(int iMaxPaperWidth) { m_iMaxPaperWidth = iMaxPaperWidth;}
	public void setMaxPaperHeight(int iMaxPaperHeight) { m_iMaxPaperHeight = iMaxPaperHeight;}
	public void setReduceMode(int iReduceMode) { m_iReduceMode = iReduceMode;}
	
	@Override
	public Object clone(){
		// Built through the three-argument constructor, so each remaining field is then copied
		// with its setter.
		ImageDataStruct objClone = new ImageDataStruct(m_iMaxPaperWidth, m_iMaxPaperHeight, m_bAdjustingWithDMA);
		objClone.setDPIRatio(m_fDPIRatio);
		objClone.setImageHeight(m_iImageHeight);
		objClone.setImageWidth(m_iImageWidth);
		objClone.setOrgImageHeight(m_iOrgImageHeight);
		objClone.setOrgImageWidth(m_iOrgImageWidth);
		objClone.setReduceMode(m_iReduceMode);
		int[] aiTemp = null;
		// The color array is copied into a new array of the same length. If it is null, the
		// NullPointerException is caught and the clone's color becomes null rather than the
		// one-element default.
		try {
			aiTemp = new int[m_aiColor.length];
			System.arraycopy(m_aiColor, 0, aiTemp, 0, aiTemp.length);
		}
		catch(Exception e){}
		objClone.setColor(aiTemp);
		return objClone;
	}
}
