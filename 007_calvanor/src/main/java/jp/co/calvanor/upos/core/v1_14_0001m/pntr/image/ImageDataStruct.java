package jp.co.calvanor.upos.core.v1_14_0001m.pntr.image;

import jp.co.calvanor.uposcommon.core.v1_14_0001m.util.CommonStruct;

/**
 * This is a struct used for reducing image information.
 */
public class ImageDataStruct extends CommonStruct {
	/**  Save image to DMA memory or Com driver.  */
	private boolean m_bAdjustingWithDMA = false;

	/**  image width  */
	private int m_iImageWidth = 0;

	/**  image height  */
	private int m_iImageHeight = 0;

	/**  image original width  */
	private int m_iOrgImageWidth = 0;

	/**  image original height  */
	private int m_iOrgImageHeight = 0;

	/**  image DPI ratio  */
	private float m_fDPIRatio = 1.0F;

	/**  image color  */
	private int[] m_aiColor = {0};

	/**  max paper width  */
	private int  m_iMaxPaperWidth = 0;

	/**  max paper height  */
	private int  m_iMaxPaperHeight = 0;

	/**  reduce image mode  */
	private int  m_iReduceMode = 0;

	/**
	 * Constructor of class that get max paper width.
	 * <p>
	 *
	 * @param iMaxPaperWidth max paper width. (unit dots)
	 */
	public ImageDataStruct(int iMaxPaperWidth) {
		// With only a width, max paper height becomes -1 and DMA adjusting is off.
		this(iMaxPaperWidth, -1, false);
	}

	/**
	 * Constructor of class that get max paper width and max paper height.
	 * <p>
	 *
	 * @param iMaxPaperWidth max paper width. (unit dots)
	 * @param iMaxPaperHeight max paper height. (unit dots)
	 */
	public ImageDataStruct(int iMaxPaperWidth, int iMaxPaperHeight) {
		// DMA adjusting is off by default.
		this(iMaxPaperWidth, iMaxPaperHeight, false);
	}

	/**
	 * Constructor of class that get max paper size and flag.
	 * <p>
	 *
	 * @param iMaxPaperWidth max paper width. (unit dots)
	 * @param iMaxPaperHeight max paper height. (unit dots)
	 * @param bAdjustingWithDMA use DMA(per row bitmap data) to print.
	 */
	public ImageDataStruct(int iMaxPaperWidth, int iMaxPaperHeight, boolean bAdjustingWithDMA) {
		m_iMaxPaperWidth = iMaxPaperWidth;
		m_iMaxPaperHeight = iMaxPaperHeight;
		m_bAdjustingWithDMA = bAdjustingWithDMA;

		// Only these three are reset. Original size, colour {0} and reduce mode 0 keep their field
		// defaults.
		m_fDPIRatio = 1.0F;
		m_iImageWidth = 0;
		m_iImageHeight = 0;
	}

	/**
	 * To get flg of Save image to DMA memory or Com driver.
	 * <p>
	 *
	 * @return Save image to DMA memory or Com driver
	 */
	public boolean getAdjustingWithDMA() {
		return m_bAdjustingWithDMA;
	}

	/**
	 * To get image width. (unit dots)
	 * <p>
	 *
	 * @return image width. (unit dots)
	 */
	public int getImageWidth() {
		return m_iImageWidth;
	}

	/**
	 * To get image height. (unit dots)
	 * <p>
	 *
	 * @return image height. (unit dots)
	 */
	public int getImageHeight() {
		return m_iImageHeight;
	}

	/**
	 * To get original image width
	 * <p>
	 *
	 * @return original image width
	 */
	public int getOrgImageWidth() {
		return m_iOrgImageWidth;
	}

	/**
	 * To get original image height
	 * <p>
	 *
	 * @return original image height
	 */
	public int getOrgImageHeight() {
		return m_iOrgImageHeight;
	}

	/**
	 * To get DPI ratio
	 * <p>
	 *
	 * @return DPI ratio
	 */
	public float getDPIRatio() {
		return m_fDPIRatio;
	}

	/**
	 * To get color. (ARGB)
	 * <p>
	 *
	 * @return color (ARGB)
	 */
	public int[] getColor() {
		// Returns the stored array itself, so changes by the caller show in this struct. It may be
		// null if setColor(null) was called.
		return m_aiColor;
	}

	/**
	 * To get max print width. (unit dots)
	 * <p>
	 *
	 * @return max print width. (unit dots)
	 */
	public int getMaxPaperWidth() {
		return m_iMaxPaperWidth;
	}

	/**
	 * To get max print height. (unit dots)
	 * <p>
	 *
	 * @return max print height. (unit dots)
	 */
	public int getMaxPaperHeight() {
		return m_iMaxPaperHeight;
	}

	/**
	 * To get image reduce mode.
	 * <p>
	 *
	 * @return image reduce mode.
	 */
	public int getReduceMode() {
		// The default 0 equals REDUCE_TYPE_MONO, not REDUCE_TYPE_NOT_USED (1).
		return m_iReduceMode;
	}

	/**
	 * To set flg of Save image to DMA memory or Com driver.
	 * <p>
	 *
	 * @param bAdjustingWithDMA Save image to DMA memory or Com driver.
	 */
	public void setAdjustingWithDMA(boolean bAdjustingWithDMA) {
		m_bAdjustingWithDMA = bAdjustingWithDMA;
	}

	/**
	 * To set image width. (unit dots)
	 * <p>
	 *
	 * @param iImageWidth image width. (unit dots)
	 */
	public void setImageWidth(int iImageWidth) {
		m_iImageWidth = iImageWidth;
	}

	/**
	 * To set image height. (unit dots)
	 * <p>
	 *
	 * @param iImageHeight image height. (unit dots)
	 */
	public void setImageHeight(int iImageHeight) {
		m_iImageHeight = iImageHeight;
	}

	/**
	 * To set original image width.
	 * <p>
	 *
	 * @param iImageWidth original image width.
	 */
	public void setOrgImageWidth(int iImageWidth) {
		m_iOrgImageWidth = iImageWidth;
	}

	/**
	 * To set original image height.
	 * <p>
	 *
	 * @param iImageHeight original image height.
	 */
	public void setOrgImageHeight(int iImageHeight) {
		m_iOrgImageHeight = iImageHeight;
	}

	/**
	 * To set DPI ratio.
	 * <p>
	 *
	 * @param fDPIRatio DPI ratio.
	 */
	public void setDPIRatio(float fDPIRatio) {
		m_fDPIRatio = fDPIRatio;
	}

	/**
	 * To set image color.
	 * <p>
	 *
	 * @param aiColor image color.
	 */
	public void setColor(int[] aiColor) {
		// The reference is kept as given, and null is accepted.
		m_aiColor = aiColor;
	}

	/**
	 * To set max print width.
	 * <p>
	 *
	 * @param iMaxPaperWidth max print width.
	 */
	public void setMaxPaperWidth(int iMaxPaperWidth) {
		m_iMaxPaperWidth = iMaxPaperWidth;
	}

	/**
	 * To set max print height.
	 * <p>
	 *
	 * @param iMaxPaperHeight max print height.
	 */
	public void setMaxPaperHeight(int iMaxPaperHeight) {
		m_iMaxPaperHeight = iMaxPaperHeight;
	}

	/**
	 * To set image reduce mode.
	 * <p>
	 *
	 * @param iReduceMode image reduce mode.
	 */
	public void setReduceMode(int iReduceMode) {
		m_iReduceMode = iReduceMode;
	}

	/**
	 * clone this struct information.
	 * <p>
	 *
	 * @return　cloned struct.
	 */
	@Override
	public Object clone() {
		// The constructor copies paper width, height and DMA flag. The setters below copy every
		// other field.
		ImageDataStruct objClone =
				new ImageDataStruct(m_iMaxPaperWidth, m_iMaxPaperHeight, m_bAdjustingWithDMA);
		objClone.setDPIRatio(m_fDPIRatio);
		objClone.setImageHeight(m_iImageHeight);
		objClone.setImageWidth(m_iImageWidth);
		objClone.setOrgImageHeight(m_iOrgImageHeight);
		objClone.setOrgImageWidth(m_iOrgImageWidth);
		objClone.setReduceMode(m_iReduceMode);

		// Only the colour array is copied element by element, so the clone and the original never
		// share it.
		int[] aiTemp = null;

		try {
			// With a null colour, reading its length throws. That is caught, and the clone gets
			// null colour too.
			aiTemp = new int[m_aiColor.length];
			System.arraycopy(m_aiColor, 0, aiTemp, 0, aiTemp.length);
		} catch (Exception e) {
			//do nothing
		}

		objClone.setColor(aiTemp);

		return objClone;
	}
}
