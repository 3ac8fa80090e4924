/*
 * Keeps the cash drawer's status capability, multi-drawer detect capability and opened state on
 * top of CommonProperties. reset returns all three to their start values after the base reset.
 */
package jp.co.calvanor.upos.core.v1_14_0001T1.drw;

import jp.co.calvanor.upos.core.v1_14_0001T1.CommonProperties;

/**
 *
 *	UnifiedPOS CashDrawer properties Class<P>
 *
 */
public class CashDrawerProperties extends CommonProperties {

	/*****************************************************************
	 * definition of member variables
	 *****************************************************************/

	/*-------------------------------------------------------------------------*
	 * Private property
	 *-------------------------------------------------------------------------*/
	private boolean m_bCapStatus = false;

	/**
	 * Stays false both before and after reset until its setter changes it.
	 */
	private boolean m_bCapStatusMultiDrawerDetect = false;

	/**
	 * reset clears this, so an opened state recorded before reset is lost.
	 */
	private boolean m_bDrawerOpened = false;


	/** Secondary variable initialization */
	public void reset() {
		// The base reset runs first, then the drawer-specific flags are set on top of it.
		super.reset();
		// After reset, CapStatus reads true, although the field starts as false before the first
		// reset.
		m_bCapStatus = true;
		m_bCapStatusMultiDrawerDetect = false;
		m_bDrawerOpened = false;
	}

	public boolean getCapStatus() {
		return m_bCapStatus;
	};

	/**
	 * Stores the value as given. The next reset sets it back to true.
	 */
	public void setCapStatus(boolean bSupport) {
		m_bCapStatus = bSupport;
	};

	public boolean getCapStatusMultiDrawerDetect() {
		return m_bCapStatusMultiDrawerDetect;
	}

	public void setCapStatusMultiDrawerDetect(boolean bSupport) {
		m_bCapStatusMultiDrawerDetect = bSupport;
	}

	public boolean getDrawerOpened() {
		return m_bDrawerOpened;
	};

	public void setDrawerOpened(boolean bOpend) {
		m_bDrawerOpened = bOpend;
	};

}
