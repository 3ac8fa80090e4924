/*
 * Carries the drawer settings an application sets: output pin, on and off times, pulse end level,
 * blocking open timeout, printer init and analyzer names, init timings, memory switch and
 * statistics options. Most members are plain accessors; the on and off getters instead turn the
 * stored times into command step counts by dividing by the pulse step, rounding and clamping to a
 * range that depends on real-time mode. equals leans on the base comparison but swaps those two
 * getters for their computed values, and clone rebuilds a fresh instance by copying each field
 * declared here through its setter.
 */
package jp.co.calvanor.upos.core.v1_14_0001m.drw;

import jp.co.calvanor.uposcommon.core.v1_14_0001m.util.CommonStruct;

/**
 * <P>The structure of the property value to which an application program sets.
 * <P>
 *
 */
public class CashDrawerSettingsStruct extends CommonStruct {
	/** Drawer Pin Number :DrawerOnTime End Level */
	private int				m_iPinNumber							= 0;

	/** Drawer open period <!-- mccycle --> */
	private int				m_iOnTime								= 100;

	/** Drawer OFF time <!-- mccycle --> */
	private int				m_iOffTime							= 400;

	/** Drawer open Pulse level of pulse end level */
	private int				m_iOpenPulseLevel					= CashDrawerServiceConst.DRAWER_OPEN_PULSE_HI;

	/** The timeout time of open wait on Blocking mode */
	private int				m_iWaitOpenTimeout					= 5000;

	/** CmdControlMultiBitExec support flag */
	private boolean			m_bForceSendSupport					= false;

	/**
	 * Divisor for the on and off times; with the default 100, the default on time 100 gives 1 step
	 * and the default off time 400 gives 4. At 0 the float division yields infinity, or NaN for a
	 * zero time, so the result clamps to the maximum or the minimum.
	 */
	private int				m_iPulsStep							= 100;

	protected boolean		m_bStatusMultiDrawerDetect			= false;

	private String			m_strPrinterName					= "";

	private String			m_strPrinterInitClassName			= "";

	private String			m_strPrinterInitAssemName			= "";

	private String			m_strPrinterAnalyzerClassName		= "";

	private String			m_strPrinterAnalyzerAssemName		= "";

	private int 			m_iXmlInitThreadTime				= 1000;

	private int 			m_iXmlInitializeResponseTimeout		= 1000;

	private int            m_iMemorySwitch                     = 0;

	protected boolean			m_bSupportStatistics 			= false;
	/**
	 * Unlike the printer name strings, which start empty, this starts null, and clone copies it as
	 * is.
	 */
	protected String			m_strExceptionClassName 		= null;


	//----- Drawer Pin Number :DrawerOnTime End Level Acquisition
	public int getPinNumber() {
		return m_iPinNumber;
	}

	//----- Drawer Pin Number :DrawerOnTime End Level set
	public void setPinNumber(int iPinNumber) {
		m_iPinNumber = iPinNumber;
	}

	//----- Drawer open period Acquisition
	public int getOnTime(boolean bRealTime) {
		float fSetTime = m_iOnTime;
		int iValue = 0;
		// Float division then Math.round, which rounds halves up: an on time of 150 with step 100
		// gives 1.5, hence 2, while 140 gives 1.
		fSetTime /= (float)m_iPulsStep;
		iValue = Math.round(fSetTime);

		// Real-time commands take 1 to 8 steps, others 1 to 255: an on time of 1000 at step 100
		// gives 10, sent as 8 in real time and as 10 otherwise; a result of 0 becomes 1 in both
		// modes.
		if( bRealTime ) {
			if( iValue < CashDrawerServiceConst.COMMAND_REAL_PULSE_MINTIME ) {
				iValue = CashDrawerServiceConst.COMMAND_REAL_PULSE_MINTIME;
			}
			else if( iValue > CashDrawerServiceConst.COMMAND_REAL_PULSE_MAXTIME ) {
				iValue = CashDrawerServiceConst.COMMAND_REAL_PULSE_MAXTIME;
			}
		}
		else {
			if( iValue < CashDrawerServiceConst.COMMAND_NOMAL_PULSE_MINTIME ) {
				iValue = CashDrawerServiceConst.COMMAND_NOMAL_PULSE_MINTIME;
			}
			else if( iValue > CashDrawerServiceConst.COMMAND_NOMAL_PULSE_MAXTIME ) {
				iValue = CashDrawerServiceConst.COMMAND_NOMAL_PULSE_MAXTIME;
			}
		}
		return (iValue);
	}

	//----- Drawer open period set
	public void setOnTime(int iOnTime) {
		m_iOnTime = iOnTime;
	}

	//---- Drawer OFF period Acquisition
	public int getOffTime(boolean bRealTime) {
		float fSetTime = m_iOffTime;
		int iValue = 0;
		// Only the non-real-time path computes a value; in real-time mode the off time is ignored
		// and 0 is returned unclamped, below the minimum of 1 applied otherwise.
		if( !bRealTime ) {
			fSetTime /= (float)m_iPulsStep;
			iValue = Math.round(fSetTime);
			if( iValue < CashDrawerServiceConst.COMMAND_NOMAL_PULSE_MINTIME ) {
				iValue = CashDrawerServiceConst.COMMAND_NOMAL_PULSE_MINTIME;
			}
			else if( iValue > CashDrawerServiceConst.COMMAND_NOMAL_PULSE_MAXTIME ) {
				iValue = CashDrawerServiceConst.COMMAND_NOMAL_PULSE_MAXTIME;
			}
		}
		return( iValue );
	}

	//----- Drawer OFF Time set
	public void setOffTime( int iOffTime ) {
		m_iOffTime = iOffTime;
	}

	//----- Drawer open Pulse end level Acquisition
	public int getOpenPulseLevel() {

		return( m_iOpenPulseLevel );
	}

	//----- Drawer open Pulse end level set
	public void setOpenPulseLevel( int iLevel ) {
		m_iOpenPulseLevel = iLevel;
	}


	//----- Timeout time acquisition of Open wait in Blocking mode
	public int getWaitOpenTimeout() {

		return( m_iWaitOpenTimeout );
	}

	//----- Timeout time set of Open wait in Blocking mode
	public void setWaitOpenTimeout( int iTimeout ) {
		m_iWaitOpenTimeout = iTimeout;
	}

	//----- CmdControlMultiBit support flag acquisition
	public boolean getForceSendSupport() {

		return( m_bForceSendSupport );
	}

	//----- CmdControlMultiBit support flag set
	public void setForceSendSupport( boolean bSupport ) {
		m_bForceSendSupport = bSupport;
	}

	//----- StatusMultiDrawerDetect setting flag acquisition
	public boolean getStatusMultiDrawerDetect() {

		return( m_bStatusMultiDrawerDetect );
	};

	//----- StatusMultiDrawerDetect setting flag set
	public void setStatusMultiDrawerDetect( boolean bSupport ) {
		m_bStatusMultiDrawerDetect = bSupport;
	};

	public String getPrinterName() {
		return m_strPrinterName;
	}
	public void setPrinterName(String strPrinterName) {
		m_strPrinterName = strPrinterName;
	}
	public String getPrinterInitClassName() {
		return m_strPrinterInitClassName;
	}
	public void setPrinterInitClassName(String strClassName) {
		m_strPrinterInitClassName = strClassName;
	}
	public String getPrinterInitAssemName() {
		return m_strPrinterInitAssemName;
	}
	public void setPrinterInitAssemName(String strAssemName) {
		m_strPrinterInitAssemName = strAssemName;
	}
	public String getPrinterAnalyzerClassName() {
		return m_strPrinterAnalyzerClassName;
	}
	public void setPrinterAnalyzerClassName(String strClassName) {
		m_strPrinterAnalyzerClassName = strClassName;
	}
	public String getPrinterAnalyzerAssemName() {
		return m_strPrinterAnalyzerAssemName;
	}
	public void setPrinterAnalyzerAssemName(String strAssemName) {
		m_strPrinterAnalyzerAssemName = strAssemName;
	}
	public int getPulseStep() {
		return( m_iPulsStep );
	}
	public void setPulseStep( int iStep ) {
		m_iPulsStep = iStep;
	}
	public int getInitThreadTime() {
		return m_iXmlInitThreadTime;
	}
	public void setInitThreadTime(int iTime) {
		m_iXmlInitThreadTime = iTime;
	}

	public int getInitResponseTimeout() {
		return m_iXmlInitializeResponseTimeout;
	}
	public void setInitResponseTimeout(int iTimeout) {
		m_iXmlInitializeResponseTimeout = iTimeout;
	}

    public int getMemorySwitch() {
        return m_iMemorySwitch;
    }

    public void setMemorySwitch(int iSwitch) {
        m_iMemorySwitch = iSwitch;
    }

	public boolean getSupportStatistics() {
		return m_bSupportStatistics;
	}
	public void setSupportStatistics(boolean bSupport) {
		m_bSupportStatistics = bSupport;
	}
	public String getExceptionClassName(){
		return m_strExceptionClassName;
	}

	public void setExceptionClassName(String strClassName) {
		m_strExceptionClassName = strClassName;
	}

	/** Compares on/off times by their calculated values, everything else by the base comparison */
	public boolean equals( Object object ) {
		// Null is never equal; if the base comparison returns, a non-null object that is not a
		// CashDrawerSettingsStruct then fails the cast below with ClassCastException.
		if (object == null) {
			return false;
		}
		// These two getters are left out of the base comparison and checked below by their
		// computed non-real-time step counts instead, so differing stored times can still be
		// equal: on times 140 and 60, each with step 100, both give 1.
		String astrIgnore[] = {
			"getOnTime"
			,"getOffTime"
		};
		boolean bRet = equals( object, astrIgnore );

		CashDrawerSettingsStruct objCompare = (CashDrawerSettingsStruct)object;
		// Each side uses its own pulse step, so an on time of 200 at step 100 and 400 at step 200
		// both give 2 and match.
		if( objCompare.getOnTime(false) != getOnTime(false) ) {
			bRet = false;
		}
		if( objCompare.getOffTime(false) != getOffTime(false) ) {
			bRet = false;
		}

		return( bRet );
	}

	public Object clone() {
		// A new instance from the no-arg constructor receives each field declared in this class
		// through its setter; super.clone is not used, so any state held by CommonStruct is that
		// of a fresh object, and strings are shared by reference.
		CashDrawerSettingsStruct objNewInstance = new CashDrawerSettingsStruct();

		objNewInstance.setOffTime( m_iOffTime );
		objNewInstance.setOnTime( m_iOnTime );
		objNewInstance.setOpenPulseLevel( m_iOpenPulseLevel );
		objNewInstance.setPulseStep( m_iPulsStep );
		objNewInstance.setPinNumber( m_iPinNumber );
		objNewInstance.setForceSendSupport( m_bForceSendSupport );
		objNewInstance.setWaitOpenTimeout( m_iWaitOpenTimeout );
		objNewInstance.setStatusMultiDrawerDetect( m_bStatusMultiDrawerDetect );
		objNewInstance.setPrinterAnalyzerAssemName( m_strPrinterAnalyzerAssemName );
		objNewInstance.setPrinterAnalyzerClassName( m_strPrinterAnalyzerClassName );
		objNewInstance.setPrinterInitAssemName( m_strPrinterInitAssemName );
		objNewInstance.setPrinterInitClassName( m_strPrinterInitClassName );
		objNewInstance.setPrinterName( m_strPrinterName );

		objNewInstance.setInitResponseTimeout( m_iXmlInitializeResponseTimeout );
		objNewInstance.setInitThreadTime( m_iXmlInitThreadTime );
        objNewInstance.setMemorySwitch( m_iMemorySwitch );
		objNewInstance.setSupportStatistics( m_bSupportStatistics );
		objNewInstance.setExceptionClassName( m_strExceptionClassName );

		return( objNewInstance );
	}
}
