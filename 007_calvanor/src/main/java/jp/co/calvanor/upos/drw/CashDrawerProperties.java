/*
 * Holds cash drawer capability and state flags on top of the common properties. All three fields
 * start false, but reset() runs the base reset and then sets CapStatus to true and the other two
 * to false. When CapStatusMultiDrawerDetect is set and the pin is five, the port control reads the
 * second drawer's ASB bit.
 */
package jp.co.calvanor.upos.drw;

import jp.co.calvanor.upos.CommonProperties;

/**
 * <P>CashDrawer COMMON PROPERTIES</P>
 */
public class CashDrawerProperties extends CommonProperties
{
	private boolean m_bCapStatus = false;

	private boolean m_bCapStatusMultiDrawerDetect = false;

	private boolean m_bDrawerOpened = false;

	public void reset()
	{
		super.reset();
		m_bCapStatus = true;
		m_bCapStatusMultiDrawerDetect = false;
		m_bDrawerOpened = false;
	}

	/**
	 * CapStatusの値を返します。<br>
	 */
	public boolean getCapStatus() {
		return m_bCapStatus;
	}
	public void setCapStatus(boolean bSupport){
		m_bCapStatus = bSupport;
	}

	public boolean getCapStatusMultiDrawerDetect() {
		return m_bCapStatusMultiDrawerDetect;
	}
	public void setCapStatusMultiDrawerDetect(boolean bSupport){
		m_bCapStatusMultiDrawerDetect = bSupport;
	}

	public boolean getDrawerOpened() {
		return m_bDrawerOpened;
	}
	public void setDrawerOpened(boolean bOpend){
		m_bDrawerOpened = bOpend;
	}
}
