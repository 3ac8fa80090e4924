/*
 * Holds one printer's status values: power, error, cover, paper feed, per-station paper state,
 * slip selection, power supply, battery and offline flags. Setters are synchronized and check the
 * value against a fixed list of accepted codes, throwing IllegalParameterException(1004) for an
 * unlisted value and leaving the field unchanged. The three paper states are read and written
 * through a station index rather than separate accessors, so equals and clone hand the remaining
 * properties to CommonStruct and then handle those three themselves.
 */
package jp.co.calvanor.upos.core.v1_14_0001T1.pntr.state;

import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.CommonStruct;

/**
 * Class for holding status properties.
 * 
 * Class for managing PrinterState status properties.
 * 
 */
public class PrinterStatePropStruct extends CommonStruct {

	/** Power state prop */
	private int m_iPowerState = 0;

	/** Error state prop */
	private int m_iErrorState = 0;

	/** Cover open prop */
	private boolean m_bCoverOpen = false;

	/** Paper feed prop */
	private boolean m_bPaperFeed = false;

	/** Journal paper state prop */
	private int m_iJrnPaperState = 0;

	/** Slip station select prop */
	private int m_iSlipSelect = -1;

	/** Power supply state prop */
	private int m_iPowerSupplyState = 1015;

	/** Battery state prop */
	private int m_iBatteryState = 0;

	/** Receipt paper state prop */
	private int m_iRecPaperState = 0;

	/** Slip paper state prop */
	private int m_iSlpPaperState = 0;
	
	/** Offline processing execution flag prop */
	private boolean m_bOfflineExecute = false;
	
	/** Receipt station offline state prop */
	private boolean m_bRecOffline = false;
	
	/** Slip station offline state prop */
	private boolean m_bSlpOffline = false;


	/***** Accessor begin *****/

	public int getPowerState() {
		return m_iPowerState;
	}
	/**
	 * Accepts 0, 1 and the four PrinterStateConst power codes; any other value, for example 7,
	 * throws 1004 before assignment.
	 */
	public synchronized void setPowerState(int iPowerState) throws IllegalParameterException{
		switch(iPowerState) {
		case 0:
		case 1:
		case PrinterStateConst.PTR_STATE_POWER_ONLINE:
		case PrinterStateConst.PTR_STATE_POWER_OFF:
		case PrinterStateConst.PTR_STATE_POWER_OFFLINE:
		case PrinterStateConst.PTR_STATE_POWER_OFF_OFFLINE:
			this.m_iPowerState = iPowerState;
			break;
		default:
			throw new IllegalParameterException(1004);
		}
	}
	public int getErrorState() {
		return m_iErrorState;
	}
	public synchronized void setErrorState(int iErrorState)
			throws IllegalParameterException {
		// Only 0 and 5001 to 5004 are accepted, so setErrorState(5005) throws 1004 and the
		// previous error state is kept.
		switch(iErrorState) {
		case 0:
		case 5001:
		case 5002:
		case 5003:
		case 5004:
			this.m_iErrorState = iErrorState;
			break;
		default:
			throw new IllegalParameterException(1004);
		}
	}
	public boolean getCoverOpen() {
		return m_bCoverOpen;
	}
	public synchronized void setCoverOpen(boolean bCoverOpen) {
		this.m_bCoverOpen = bCoverOpen;
	}
	public boolean getPaperFeed() {
		return m_bPaperFeed;
	}
	public synchronized void setPaperFeed(boolean bPaperFeed) {
		this.m_bPaperFeed = bPaperFeed;
	}
	/**
	 * Station index 0 selects receipt, 1 selects slip and 2 selects journal; any other index, such
	 * as 3, throws 1003 instead of returning a value.
	 */
	public int getPaperState(int iStation)
			throws IllegalParameterException{
		int iPaperState = 0;
		switch(iStation) {
		case 0:
			iPaperState = this.m_iRecPaperState;
			break;
		case 1:
			iPaperState = this.m_iSlpPaperState;
			break;
		case 2:
			iPaperState = this.m_iJrnPaperState;
			break;
		default:
			throw new IllegalParameterException(1003);
		}
		return iPaperState;
	}
	public synchronized void setPaperState(int iStation, int iPaperState)
			throws IllegalParameterException{
		// The paper value is checked before the station, so a call with both wrong, such as
		// setPaperState(5, 3), reports 1004 rather than 1003.
		switch(iPaperState) {
		case 0:
		case 1:
		case 2:
			switch(iStation) {
			case 0:
				this.m_iRecPaperState = iPaperState;
				break;
			case 1:
				this.m_iSlpPaperState = iPaperState;
				break;
			case 2:
				this.m_iJrnPaperState = iPaperState;
				break;
			default:
				throw new IllegalParameterException(1003);
			}
			break;
		default:
			throw new IllegalParameterException(1004);
		}
	}
	public int getSlipSelect() {
		return m_iSlipSelect;
	}
	public synchronized void setSlipSelect(int iSlipSelect)
			throws IllegalParameterException {
		// The field starts at -1, which is also an accepted value; an unlisted code throws 1004
		// without touching the current selection.
		switch(iSlipSelect) {
		case -1:
		case 1100:
		case 1101:
		case 1110:
		case 1111:
		case 1112:
		case 1113:
		case 1114:
		case 1115:
		case 1116:
		case 1120:
		case 1121:
		case 1123:
		case 1124:
		case 1125:
		case 1126:
		case 1130:
		case 1131:
		case 1132:
		case 1135:
			this.m_iSlipSelect = iSlipSelect;
			break;
		default:
			throw new IllegalParameterException(1004);
		}
	}
	public int getPowerSupplyState() {
		return m_iPowerSupplyState;
	}
	public synchronized void setPowerSupplyState(int iPowerSupplyState)
			throws IllegalParameterException {
		// Only 1015, the initial value, and 1016 are accepted.
		switch(iPowerSupplyState) {
		case 1015:
		case 1016:
			this.m_iPowerSupplyState = iPowerSupplyState;
			break;
		default:
			throw new IllegalParameterException(1004);
		}
	}
	public int getBatteryState() {
		return this.m_iBatteryState;
	}
	/**
	 * Unlike the other int setters, any battery value is stored without a range check.
	 */
	public synchronized void setBatteryState(int iBatteryState) {
		this.m_iBatteryState = iBatteryState;
	}
	public boolean getOfflineExecute() {
		return this.m_bOfflineExecute;
	}
	public synchronized void setOfflineExecute(boolean bOfflineExecute) {
		this.m_bOfflineExecute = bOfflineExecute;
	}
	public boolean getRecOffline() {
		return m_bRecOffline;
	}
	public synchronized void setRecOffline(boolean bRecOffline) {
		this.m_bRecOffline = bRecOffline;
	}
	public boolean getSlpOffline() {
		return this.m_bSlpOffline;
	}
	public synchronized void setSlpOffline(boolean bSlpOffline) {
		this.m_bSlpOffline = bSlpOffline;
	}
	/***** Accessor end *****/
	
	/**
	 * Compares two objects for equality.
	 *
	 * @return true if the property values match.
	 */
	public boolean equals(Object object) {
		
		// Comparison of properties and values, excluding the paper state property
		String[] astrPass = { 
				"PaperState" 
		};
		boolean bRet = false;
		// The name list tells CommonStruct which property to skip, so a false result there ends
		// the comparison before the paper states are read.
		bRet = super.equals(object, astrPass);
		if (!bRet){
			return bRet;
		}
		// Compares the paper state property
		try{
			// Journal paper state prop
			if(getPaperState(2) !=
				((PrinterStatePropStruct)object).getPaperState(2))
				return false;
			// Receipt paper state prop
			if(getPaperState(0) !=
				((PrinterStatePropStruct)object).getPaperState(0))
				return false;
			// Slip paper state prop
			if(getPaperState(1) !=
				((PrinterStatePropStruct)object).getPaperState(1))
				return false;
		}catch(Exception e){
			// Any exception while casting the argument or reading a station makes the objects
			// unequal instead of propagating.
			return false;
		}
		return bRet;
	}
	
	/**
	 * Clone this property.
	 */
	public Object clone() {
		
		// After the CommonStruct copy, each of the three paper states is set on the copy through
		// the validating setter. The stored values can only have come from setPaperState or the
		// initial 0, so the caught exception is not expected here.
		Object retObject = super.clone(); 
		try{
			((PrinterStatePropStruct)retObject).setPaperState(2, getPaperState(2));
			((PrinterStatePropStruct)retObject).setPaperState(0, getPaperState(0));
			((PrinterStatePropStruct)retObject).setPaperState(1, getPaperState(1));
		} catch(IllegalParameterException e){
			// DO NOTHING
		}
		// The copy is returned even if a paper-state step threw, in which case the remaining
		// stations keep whatever the CommonStruct copy gave them.
		return retObject;
	}
}
