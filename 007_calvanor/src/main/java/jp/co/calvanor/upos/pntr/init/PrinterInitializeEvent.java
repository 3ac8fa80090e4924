/*
 * Holds a reset count behind a setter and a getter; the count starts at zero, and the setter
 * stores any int unchecked.
 */
package jp.co.calvanor.upos.pntr.init;

public class PrinterInitializeEvent{

	private int m_iResetCount = 0;

	public PrinterInitializeEvent() {
		super();
	}

	//------------------------------------------------------------------------------------------------------
	//--Accessor
	//------------------------------------------------------------------------------------------------------

	public void setResetCount(int iResetCount){
		m_iResetCount = iResetCount;
	}
	public int getResetCount(){
		return m_iResetCount;
	}
}
