/*
 * Holds one snapshot of printer status: power, error, cover and feed flags, paper state for each
 * of three stations, slip selection, power supply and battery. Every int setter is synchronized
 * and stores only values from a fixed set. Any other value throws IllegalParameterException(1004),
 * and a station outside 0–2 throws 1003, so a rejected call leaves the field unchanged. Getters
 * are not synchronized. equals and clone build on CommonStruct but handle paper state separately
 * through the station-indexed accessors.
 */
package jp.co.calvanor.upos.pntr.state;

import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.util.CommonStruct;

public class PrinterStatePropStruct extends CommonStruct{
	public int getPowerState(){
		return m_iPowerState;
	}
	/**
	 * Accepts 0, 1 and the four PrinterStateConst power codes; any other value throws before the
	 * field is touched.
	 */
	public synchronized void setPowerState(int iPowerState)throws IllegalParameterException{
		switch(iPowerState){
			case 0:
			case 1:
			case PrinterStateConst.PTR_STATE_POWER_ONLINE:
			case PrinterStateConst.PTR_STATE_POWER_OFF:
			case PrinterStateConst.PTR_STATE_POWER_OFFLINE:
			case PrinterStateConst.PTR_STATE_POWER_OFF_OFFLINE:
				m_iPowerState = iPowerState;
				break;
	  		default:
				throw(new IllegalParameterException(1004));
   		}
	}
	public int getErrorState(){
		return m_iErrorState;
	}
	/**
	 * Only 0 and the four codes 5001 to 5004 are stored; 5005, for example, throws.
	 */
	public synchronized void setErrorState(int iErrorState)throws IllegalParameterException{
		switch(iErrorState){
			case 0:
			case 5001:
			case 5002:
			case 5003:
			case 5004:
				m_iErrorState = iErrorState;
				break;
			default:
				throw(new IllegalParameterException(1004));
		}
	}
	public boolean getCoverOpen(){
		return m_bCoverOpen;
	}
	public synchronized void setCoverOpen(boolean bCoverOpen){
		m_bCoverOpen = bCoverOpen;
	}
	public boolean getPaperFeed(){
		return m_bPaperFeed;
	}
	public synchronized void setPaperFeed(boolean bPaperFeed){
		m_bPaperFeed = bPaperFeed;
	}
	// Stations: 0 = receipt, 1 = slip, 2 = journal
	public int getPaperState(int iStation) throws IllegalParameterException{
		int iPaperState = 0;
		switch(iStation){
			case 0:
				iPaperState = m_iRecPaperState;
				break;
			case 1:
				iPaperState = m_iSlpPaperState;
				break;
			case 2:
				iPaperState = m_iJrnPaperState;
				break;
			default:
				throw(new IllegalParameterException(1003));
		}
		return iPaperState;
	}
	/**
	 * The value is checked before the station, so a call with both a bad value and a bad station
	 * reports 1004. No field is written unless both checks pass.
	 */
	public synchronized void setPaperState(int iStation,int iPaperState)throws IllegalParameterException{
		switch (iPaperState){
			case 0:
			case 1:
			case 2:
				break;
			default:
				throw(new IllegalParameterException(1004));
		}
		switch(iStation){
			case 0:
				m_iRecPaperState = iPaperState;
				break;
			case 1:
				m_iSlpPaperState = iPaperState;
				break;
			case 2:
				m_iJrnPaperState = iPaperState;
				break;
			default:
				throw(new IllegalParameterException(1003));
		}
	}
	public int getSlipSelect(){
		return m_iSlipSelect;
	}
	/**
	 * Accepts -1, which is also the field's initial value, plus the listed codes; values in the
	 * gaps between them, such as 1122 or 1133, are rejected.
	 */
	public synchronized void setSlipSelect(int iSlipSelect)throws IllegalParameterException{
		switch(iSlipSelect){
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
				m_iSlipSelect = iSlipSelect;
				break;
			default:
				throw(new IllegalParameterException(1004));
		}
	}
	public int getPowerSupplyState(){
		return m_iPowerSupplyState;
	}
	/**
	 * Only 1015 and 1016 are accepted; the field starts at 1015, so a fresh instance already holds
	 * a value this setter allows.
	 */
	public synchronized void setPowerSupplyState(int iPowerSupplyState)throws IllegalParameterException{

		switch(iPowerSupplyState){
			case 1015:
			case 1016:
				m_iPowerSupplyState = iPowerSupplyState;
				break;
			default:
				throw(new IllegalParameterException(1004));
		}
	}
	public int getBatteryState(){
		return m_iBatteryState;
	}
	/**
	 * Accepts 0 or any code from 1017 to 1021.
	 */
	public synchronized void setBatteryState(int iBatteryState)throws IllegalParameterException{
		switch(iBatteryState){
			case 0:
			case 1017:
			case 1018:
			case 1019:
			case 1020:
			case 1021:
				m_iBatteryState = iBatteryState;
				break;
			default:
				throw(new IllegalParameterException(1004));
		}
	}
	public boolean equals(Object object){
		// PaperState is left out of the generic comparison because it is read per station; the
		// three stations are compared below only when every other property already matched.
		String[] astrPass = {"PaperState"};
		boolean bRet = super.equals(object,astrPass);
		try{
			if(bRet){
				if(getPaperState(2) != ((PrinterStatePropStruct)object).getPaperState(2))
					return false;
				if(getPaperState(0) != ((PrinterStatePropStruct)object).getPaperState(0))
					return false;
				if(getPaperState(1) != ((PrinterStatePropStruct)object).getPaperState(1))
					return false;
			}
		}catch(Exception e){
			// If the cast or a station read fails, the objects are reported unequal rather than
			// the exception escaping.
			return false;
		}
		return bRet;
	}
	public Object clone(){
		Object retObject = super.clone();
		// Copies each station's paper state into the clone by hand. The values read are always 0–2
		// and the stations 0–2 are valid, so the empty catch is never reached.
		try{
			((PrinterStatePropStruct)retObject).setPaperState(2,getPaperState(2));
			((PrinterStatePropStruct)retObject).setPaperState(0,getPaperState(0));
			((PrinterStatePropStruct)retObject).setPaperState(1,getPaperState(1));
		}catch(IllegalParameterException e){
		}
		return retObject;
	}
	private int m_iPowerState = 0;
	private int m_iErrorState = 0;
	private boolean m_bCoverOpen = false;
	private boolean m_bPaperFeed = false;
	private int m_iJrnPaperState = 0;
	/**
	 * Starts at -1, the only non-positive value setSlipSelect accepts.
	 */
	private int m_iSlipSelect = -1;
	private int m_iPowerSupplyState = 1015;
	private int m_iBatteryState = 0;

	private int m_iRecPaperState = 0;
	private int m_iSlpPaperState = 0;

}
