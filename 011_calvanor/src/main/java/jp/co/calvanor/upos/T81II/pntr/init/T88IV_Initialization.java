package jp.co.calvanor.upos.T81II.pntr.init;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import jp.co.calvanor.uposcommon.trace.TraceWriter;

import jpos.JposConst;
import jpos.JposException;

/*
 * Adaptation classes of initialization (TM-T88IV)
 */
public class T88IV_Initialization extends T88III_Initialization {

	/*********************************************************************************************************
	 * Creating the instance
	 ********************************************************************************************************/

	/**
	 * Initializes this instance
	 * @param iPortType port type
	 */
	protected void initializeObject(int iPortType){
		super.initializeObject(iPortType);

		// Base list without the near-end sensor functions 0x41 to 0x44; checkDetailInformation
		// replaces it once device details are known.
		m_abyGSISupportFunction = new byte[] {  0x01    // Status automatic back
												, 0x02  // Status in response to request
												, 0x03  // RT Status
												, 0x45    // Transit/update settings command
												, 0x6F    // Print customizable information
												, 0x70    // Firmware version
												, 0x71    // Printer function
										};

		// pL = 4 and pH = 0, so exactly four bytes follow: 0x30, 0x40, 0x4B and 0x43.
		m_abyGetKeyCodeCommand  = new byte[] {  0x1D, (byte)0x28, (byte)0x4C, (byte)0x04, (byte)0x00,
													(byte)0x30, (byte)0x40, (byte)0x4B, (byte)0x43 }; // GS ( L pL pH m fn k1 k2

		m_bCheckDeviceStrict = true;

	}

    /**
     * Decides detailed information of the device.
     * @param bFlag The device name from Info is available.
     */
    public void checkDetailInformation(boolean bFlag) {
        // Runs the superclass first, so the list chosen below always replaces whatever the
        // superclass set.
        super.checkDetailInformation(bFlag);

        if (bFlag) {
          // Only when the Info device name is available are the four near-end sensor functions
          // added.
          m_abyGSISupportFunction = new byte[] {  0x01    // Status automatic back
                                                  , 0x02  // Status in response to request
                                                  , 0x03  // RT Status
                                                  , 0x41  // Paper roll near-end sensor in paper response
                                                  , 0x42  // Paper roll near-end sensor in paper response
                                                  , 0x43  // Ink near-end sensor in response
                                                  , 0x44  // Ink near-end sensor in response
                                                  , 0x45    // Transit/update settings command
                                                  , 0x6F    // Print customizable information
                                                  , 0x70    // Firmware version
                                                  , 0x71    // Printer function
                                          };
        } else {
          m_abyGSISupportFunction = new byte[] {  0x01    // Status automatic back
                                                  , 0x02  // Status in response to request
                                                  , 0x03  // RT Status
                                                  , 0x45    // Transit/update settings command
                                                  , 0x6F    // Print customizable information
                                                  , 0x70    // Firmware version
                                                  , 0x71    // Printer function
                                          };
        }
    }

	/*********************************************************************************************************
	 * Initialization method (overriding method)
	 ********************************************************************************************************/

	/**************************** Printer status function  *********************************/
	/**
	 * Identify the firmware version and analyze whether to add the information. There is no firmware to be judged for this model, so nothing is done.
	 */
	protected void analyzeFirmwareVersionByID(){
		// Empty on purpose, so the superclass analysis is not run for this model.
		return;
	}

    /******************************** Printer function *************************************/
    /**
     * Analyze printer function
     *
     * @param iFunctionType type of printer function
     * @param abyResponse   response data
     * @exception JposException An exception occurs while analyzing the response.
     */
    protected void analyzePrinterFunction(int iFunctionType, byte[] abyResponse) throws JposException {

        try {
            switch (iFunctionType) {
            case 0x6F: //Print customizable information

                //Color support for printing customizable information
                if ((abyResponse[3] & 0x0C) == 0x0C) {
                    // Reached only when bits 0x04 and 0x08 of the fourth response byte are both
                    // set; otherwise the color settings stay untouched.
                    TraceWriter.println("m_objDeviceInfo@"
                            +Integer.toHexString(m_objDeviceInfo.hashCode())+" - in",2);
                    m_objDeviceInfo.setDeviceColorSetting(1);
                    TraceWriter.println("m_objDeviceInfo@"
                            +Integer.toHexString(m_objDeviceInfo.hashCode())+" - out",2);
                    m_objSetting.setColorSetting(1);
                    m_objInitializeSetting.setColorSetting(1);
                }

                break;

            default:

                super.analyzePrinterFunction(iFunctionType, abyResponse);

                break;
            }
        } catch (JposException jex) {
            // Rethrown as is, so the generic handler below does not wrap it again.
            throw jex;
        } catch (Exception ex) {
            // Any other failure, such as a response shorter than four bytes, is reported as error
            // 111.
            throw new JposException(JposConst.JPOS_E_FAILURE
                    ,0, "No response from the device.", ex);
        }
    }

    /**
     * Analyze the response type of printer functions that require control block measures
     * @param  iFunctionType reception function type
     * @return typical value of the response type that received
     */
    protected int checkPrinterFuncResType(int iFunctionType){

    	int iResponseType = -1;
    	switch (iFunctionType) {
		case 0x6F: //Print customizable information

			// Function 0x6F always maps to response type 8; every other type is decided by the
			// superclass.
			iResponseType = 8;
			break;

		default:

			iResponseType = super.checkPrinterFuncResType(iFunctionType);
			break;
		}

    	return iResponseType;
    }

	/*********************************************************************************************************
	 *Method of deciding the printer settings
	 ********************************************************************************************************/

	/**************************** Creating printer functions (for variations) ************************/
    /**
     * Create other user settings commands
     *
     * @return command data
     * @exception JposException inexplicable error
     */
    protected byte[] createOtherUserSettingCommand() throws JposException{

    	ByteArrayOutputStream baos = new ByteArrayOutputStream();

        // Stays empty when no change is needed, so the result is then a zero-length array. A
        // requested value of -1 means no change was asked for.
        byte    abySetColorSetting[] = new byte[0];
        //Create the color setting command only when a change is requested and it differs from the device's current setting.
        if(m_objDeviceInfo.getDeviceColorSetting() != m_objInitializeSetting.getColorSetting()
                && m_objInitializeSetting.getColorSetting() != -1){

            abySetColorSetting = new byte[]
                {
                      (byte)0x1D, (byte)0x28, (byte)0x45, 0x04, 0x00
                    , 0x05, 0x00, 0x00, 0x00 //Setting color command
                };

            // pL = 4, so four bytes follow the header: 0x05, t, n and the value byte at index 8.
            abySetColorSetting[6] = 0x74; //t
            abySetColorSetting[7] = 0x01; //n

            if ((m_objInitializeSetting.getColorSetting() & 2) == 2) {

                // Index 8 stays 0 unless bit 2 of the requested setting is set; for example, a
                // request of 3 gives 0x01 and a request of 1 gives 0x00.
                abySetColorSetting[8] = 0x01; //Print color sensor installation information
            }
        }

        try {
	        // Writing to an in-memory stream does not fail, so the catch is left empty.
	        baos.write(abySetColorSetting);
        } catch (IOException e) {}

        return baos.toByteArray();
    }

	/***************************** Determine the printer settings *********************************/
	/**
     * Determine from the Default value of the printer settings.
     * @exception JposException inexplicable error
     */
	protected void decidePrinterSetting() throws JposException{

        /********************* Settings other than the peripherals to be supported***********************/
        if(m_objInitializeSetting.getColorSetting() != -1){

            TraceWriter.println("m_objDeviceInfo@"
                    +Integer.toHexString(m_objDeviceInfo.hashCode())+" - in",2);
            // Must happen before the superclass call, so the superclass decides using the
            // requested color rather than the device value.
            m_objDeviceInfo.setDeviceColorSetting(m_objInitializeSetting.getColorSetting());
            TraceWriter.println("m_objDeviceInfo@"
                    +Integer.toHexString(m_objDeviceInfo.hashCode())+" - out",2);
        }

        super.decidePrinterSetting();
	}

    /**
     * Reads the color setting from the device when it is not yet known.
     * @exception JposException inexplicable error
     */
    protected void checkUserSetting() throws JposException{

    	super.checkPrinterFunction();

    	byte    abyCustomizationCommand[] = new byte[] { 0x1D, 0x28,(byte)0x45,0x02, 0x00 //Command header
    			, 0x06, 0x00 //Parameters
    	};

        // Integer.MIN_VALUE marks the color setting as unknown, and only then is the device
        // queried.
        if(m_objDeviceInfo.getDeviceColorSetting() == Integer.MIN_VALUE){

            byte    abyResponseData[] = null;
        	// The color setting is unknown, so query it from the device
            TraceWriter.println("m_objResponse.get()@"
                    +Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode())+" - in",2);
            // Holding the shared response lock keeps setting the wait mode, sending the command
            // and waiting together as one step.
            synchronized (m_objResponse.getSynchronizedObject()) {

            	// pL = 2, so the two parameter bytes are 0x06 and t.
            	abyCustomizationCommand[6] = (byte)0x74; //t
                try {
                    m_objResponse.setWaitResponseMode(7);
                    outputData(abyCustomizationCommand,true);
                	abyResponseData = m_objResponse.waitResponse(7, m_lTimeout);
                } catch (JposException jex) {
                    // Clears the wait mode before rethrowing, so no wait stays armed after a
                    // failure.
                    m_objResponse.resetWaitResponseMode();
                    TraceWriter.println("m_objResponse.get()@"
                            +Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode())+" - out",2);
                	throw jex;
                }
                // A null response means nothing arrived within m_lTimeout.
                if(abyResponseData == null){
                    TraceWriter.println("m_objResponse.get()@"
                            +Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode())+" - out",2);
                    throw new JposException   (
                            112
                            ,0, "Could not complete processing within the given amount of time.");
                }

                // Bit 1 is always set, and bit 2 is added when byte 6 is 0x32. This gives 3 for
                // that reply and 1 for any other.
                int iDeviceColorSetting = 1;
                if(abyResponseData[6] == 0x32){
                	iDeviceColorSetting |= 2;
                }

                TraceWriter.println("m_objDeviceInfo@"
                        +Integer.toHexString(m_objDeviceInfo.hashCode())+" - in",2);
                m_objDeviceInfo.setDeviceColorSetting(iDeviceColorSetting);
                TraceWriter.println("m_objDeviceInfo@"
                        +Integer.toHexString(m_objDeviceInfo.hashCode())+" - out",2);
            }
            TraceWriter.println("m_objResponse.get()@"
                    +Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode())+" - out",2);
        }
    }

}
