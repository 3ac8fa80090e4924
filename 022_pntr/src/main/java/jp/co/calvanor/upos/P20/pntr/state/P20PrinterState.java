package jp.co.calvanor.upos.P20.pntr.state;

import jp.co.calvanor.upos.core.v1_13_0002.pntr.state.CommonPrinterState;
import jp.co.calvanor.upos.core.v1_13_0002.pntr.state.PrinterStateException;
import jp.co.calvanor.uposcommon.IllegalParameterException;

public class P20PrinterState extends CommonPrinterState
{
	/**
	 * Power-OFF response flag
	 */
	protected volatile boolean m_bPowerOFFResponse = false;

	//********************************************************************************
	//Battery monitoring
	//********************************************************************************
	/**
	 * Analysis battery information<br>
	 * <br>
	 * @param abyData is battery information.<br>
	 * @exception IllegalParameterException
	 *                  An illegal parameter is specified.<br>
	 */
	public void analizeBatteryStatus(byte[] abyData) throws IllegalParameterException{
		// Indices 0, 2 and 3 are read, so fewer than four bytes is rejected before any state
		// changes.
		if(abyData.length < 4){
			throw new IllegalParameterException(1004,"abyData");
		}
		
		if(abyData[0] == 0x37){
			boolean bUpdatePwrSupply = false;
			boolean bUpdateBattery = false;
			int iPowerSupplyState = 0;
			int iBatteryState = 0;
			// A source byte other than 0x30 or 0x31 leaves both states at 0, and 0 is still stored
			// and reported below.
			switch(abyData[2]){
				case 0x30:		//Main power supply
					iPowerSupplyState = 1015;
					iBatteryState = 1021;
					break;
					
				case 0x31:		//Battery
					iPowerSupplyState = 1016;
					// Mode 0 and any unrecognised mode use the first table; only mode 1 selects
					// the second.
					switch(m_iBatteryMode){
						case 0:
							iBatteryState = convertBatteryStatusForBatteryMode1(abyData[3]);
							break;
						case 1:
							iBatteryState = convertBatteryStatusForBatteryMode2(abyData[3]);
							break;
						default:
							iBatteryState = convertBatteryStatusForBatteryMode1(abyData[3]);
							break;
					}
					break;
			}

			// PowerSupplyState
			if(m_PrinterStatePropStruct.getPowerSupplyState() != iPowerSupplyState){
				bUpdatePwrSupply = true;
			}
			// BatteryState
			if(m_PrinterStatePropStruct.getBatteryState() != iBatteryState){
				bUpdateBattery = true;
			}
			
			try{
				m_PrinterStatePropStruct.setPowerSupplyState(iPowerSupplyState);
				m_PrinterStatePropStruct.setBatteryState(iBatteryState);
			}catch(IllegalParameterException e){
				throw e;
			}
			
			// Called even when neither value changed; the two flags say which ones did.
			notifyBatteryState(bUpdatePwrSupply, bUpdateBattery, null);
		}
		else{
			throw new IllegalParameterException(1004, "abyData");
		}
	}

	/**
	 * Convert battery state for battery mode 1<br>
	 * <br>
	 * @param byteDevice is device status.<br>
	 * @return JPOS battery state<br>
	 */
	protected int convertBatteryStatusForBatteryMode1(byte byteDevice){

		// Unlisted device bytes return 0.
		int iBatteryState = 0;	//Initialization

		switch(byteDevice){
			case 0x30:	//Normal
				iBatteryState = 1019;
				break;
			case 0x31:	//Warning
				iBatteryState = 1018;
				break;
			case 0x32:	//Caution
				iBatteryState = 1212;
				break;
			case 0x33:	//Low
				iBatteryState = 1211;
				break;
			case 0x34:	//Charging
				iBatteryState = 1017;
				break;
			case 0x35:	//Missing
				iBatteryState = 1210;
				break;
			default:
		}
		
		return iBatteryState;
	}

	/**
	 * Convert battery state for battery mode 2<br>
	 * <br>
	 * @param byteDevice is device status.<br>
	 * @return JPOS battery state<br>
	 */
	protected int convertBatteryStatusForBatteryMode2(byte byteDevice){

		// 0x30 and 0x31 give the same result. 0x36 and unlisted bytes both return 0, so callers
		// cannot tell them apart.
		int iBatteryState = 0;	//Initialization
		
		switch(byteDevice){
			case 0x30:	//Empty
				iBatteryState = 1019;	//	P20にない状態
				break;
			case 0x31:	//Empty
				iBatteryState = 1019;
				break;
			case 0x32:	//Partially full
				iBatteryState = 1018;
				break;
			case 0x33:	//Almost Full
				iBatteryState = 1212;
				break;
			case 0x34:	//Full
				iBatteryState = 1211;
				break;
			case 0x35:	//Charging
				iBatteryState = 1017;
				break;
			case 0x36:	//Missing
				iBatteryState = 0;
				break;
			default:
		}
		
		return iBatteryState;
	}

	/****************************************************************************************
	 * Power-OFF response for independent station
	 ****************************************************************************************/
	protected void confirmOfflineIndependentStation(int iFunction) throws PrinterStateException{
		// The power-off error applies only with power reporting 1, and it takes precedence over
		// the base class checks.
		if(m_PrinterStateCapStruct.getCapPowerReporting() == 1){
			if(m_bPowerOFFResponse){
				throw new PrinterStateException(2002,"The power supply of the device is off.");
			}
		}
		super.confirmOfflineIndependentStation(iFunction);
	}

	/****************************************************************************************
	 * Power-OFF response for independent station
	 ****************************************************************************************/
	public synchronized void analyzePowerState(int iPowerState) {
		// The flag changes only when power reporting is 1; otherwise it keeps its previous value,
		// false at start. It is volatile because confirmOfflineIndependentStation reads it without
		// this lock.
		if(m_PrinterStateCapStruct.getCapPowerReporting() == 1){
			if(iPowerState == 2002){
				m_bPowerOFFResponse = true;
			}else{
				m_bPowerOFFResponse = false;
			}
		}
		super.analyzePowerState(iPowerState);
	}

}
