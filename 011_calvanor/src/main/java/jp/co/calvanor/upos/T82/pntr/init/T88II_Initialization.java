package jp.co.calvanor.upos.T82.pntr.init;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import jp.co.calvanor.upos.core.v1_14_0001.pntr.init.AbstractPrinterInitialization;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.core.v1_14_0002.util.GetPHInfomation;
import jp.co.calvanor.uposcommon.trace.TraceWriter;

import jpos.JposConst;
import jpos.JposException;

/**
 * Subclasses call super and then replace the arrays set here, so these values are only the base
 * defaults.
 */
public class T88II_Initialization extends AbstractPrinterInitialization {
    /******************************
     *  Setting contents flag
     *  0 : Turn off the printer's REPORT function
     *  1 : Turn on the printer's REPORT function.
     *  -1: Not make settings
     ******************************/
    protected int m_iSetPowerReporting = -1;

	/********************************************************/
	/**                                                   	*/
	/**                   Method Area                  	 	*/
	/**                                                   	*/
	/********************************************************/
    /*-------------------------------------------------------------------------
        Method Name : initializeObject
        Function    : Initialize object
        Parameter   : [in]iPortType
        Return      : None
     ------------------------------------------------------------------------*/
	protected void initializeObject( int iPortType )
	{
        /******************************
         *  Device Information
         ******************************/
        /*------ TRACE ------*/
        TraceWriter.println( "m_objDeviceInfo@"+ Integer.toHexString( m_objDeviceInfo.hashCode() )+ " - in", 2 );
        /*-------------------*/
        
        m_objDeviceInfo.addOtherFunction(524288);
        // The function codes are added one by one. The blocks below remove some of them again,
        // depending on the port type or on old firmware.
        m_objDeviceInfo.addOtherFunction(1048576);
        m_objDeviceInfo.addOtherFunction(2097152);

        // support setting & report of Printer Power
        m_objDeviceInfo.addOtherFunction(8192);
        // This code and 8192 are the pair that is removed again for port types 1, 3 and 5, and on
        // firmware IDs below 0x0044.
        m_objDeviceInfo.addOtherFunction(16384);
        
        // Removed again only on firmware IDs below 0x0044 when m_iPortType is 0.
        m_objDeviceInfo.addOtherFunction(4194304);

        /*------ TRACE ------*/
        TraceWriter.println( "m_objDeviceInfo@"+ Integer.toHexString( m_objDeviceInfo.hashCode() )+ " - out", 2 );
        /*-------------------*/

        /******************************
         *  Set supporting GS I function
         ******************************/
        m_abyGSISupportFunction = new byte[]{(byte)0x01,(byte)0x02,(byte)0x03,(byte)0x45,(byte)0x70,(byte)0x71};

        /******************************
         *  Set supporting DLE EOT function for battery request
         ******************************/
        m_abyDLEEOTSupportFunction = new byte[][]
        								{
        								   {(byte)0x01}, {(byte)0x02}, {(byte)0x03}, {(byte)0x04}
        								};

        /******************************
         *  Initialized printer's setting command
         ******************************/
        m_abySettingCommand = new byte[][]
                                        {{29,80,(byte)180,(byte)180,27,99,51,0,27,99,52,0}};
		/*------ TRACE ------*/
        TraceWriter.println( "m_objDeviceInfo@"+ Integer.toHexString( m_objDeviceInfo.hashCode() )+ " - in", 2 );
        /*-------------------*/
        
        m_objDeviceInfo.setDeviceRecPaperSize(0);
		
		/*------ TRACE ------*/
        TraceWriter.println( "m_objDeviceInfo@"+ Integer.toHexString( m_objDeviceInfo.hashCode() )+ " - out", 2 );
        /*-------------------*/
        
        if( ( iPortType == 1 )
        		|| ( iPortType == 3 )
        		|| ( iPortType == 5 ) ) {
	        /******************************
	         *  Printer's State
	         ******************************/
	        m_abyOfflineResponseSetting =
	        new byte[] {(byte) 0x1D, (byte) 0x28, (byte) 0x48, (byte) 0x03,
	                        (byte) 0x00, (byte) 0x31, (byte) 0x30, (byte) 0x00,
	
	                        (byte) 0x1D, (byte) 0x28, (byte) 0x4A, (byte) 0x02,
	                        (byte) 0x00, (byte) 0x01, (byte) 0x00,
	
	                        (byte) 0x1D, (byte) 0x28, (byte) 0x4A, (byte) 0x02,
	                        (byte) 0x00, (byte) 0x02, (byte) 0x00};
	
	        /*------ TRACE ------*/
	        TraceWriter.println( "m_objDeviceInfo@"+ Integer.toHexString( m_objDeviceInfo.hashCode() )+ " - in", 2 );
	        /*-------------------*/

	        m_objDeviceInfo.removeOtherFunction(8192);
	        // On port types 1, 3 and 5 the power functions are withdrawn. The offline-response
	        // bytes above differ from the other branch only in the last byte of each of the three
	        // commands.
	        m_objDeviceInfo.removeOtherFunction(16384);

	        /*------ TRACE ------*/
	        TraceWriter.println( "m_objDeviceInfo@"+ Integer.toHexString( m_objDeviceInfo.hashCode() )+ " - out", 2 );
	        /*-------------------*/

        }else{
        	// Used for every port type other than 1, 3 and 5. Here the last byte of each of the
        	// three commands is 0x01.
        	m_abyOfflineResponseSetting
            = new byte[] {(byte) 0x1D, (byte) 0x28, (byte) 0x48, (byte) 0x03,
	                            (byte) 0x00, (byte) 0x31, (byte) 0x30, (byte) 0x01,

	                            (byte) 0x1D, (byte) 0x28, (byte) 0x4A, (byte) 0x02,
	                            (byte) 0x00, (byte) 0x01, (byte) 0x01,

	                            (byte) 0x1D, (byte) 0x28, (byte) 0x4A, (byte) 0x02,
	                            (byte) 0x00, (byte) 0x02, (byte) 0x01};

        }
        
		/******************************
	     *  Feed Power Report
	     ******************************/
        m_iSetPowerReporting = 0x01;
    }

	/*-------------------------------------------------------------------------
	    Method Name : setMemorySwitchSetting
	    Function    : Set memory switch
	    Parameter   : [in]iSetting
	    Return      : None
	 ------------------------------------------------------------------------*/
	protected void setMemorySwitchSetting(int iSetting){
		// The iSetting argument is ignored, and the default memory switch is always set to 0.
		m_objSetting.setDefaultMemSwitch(0);
	}
    
    /*-------------------------------------------------------------------------
        Method Name : checkDetailInformation
        Function    : get the GS A command's correspond function from device
        Parameter   : [in]bFlag : corresponding flag
        Return      : None
     ------------------------------------------------------------------------*/
    @Override
    public void checkDetailInformation(boolean bFlag){
        super.checkDetailInformation(bFlag);
        if(bFlag){
            // When the flag is set, codes 0x41 to 0x44 are added to the six codes kept in the
            // other branch.
            m_abyGSISupportFunction = new byte[]{(byte)0x01,(byte)0x02,(byte)0x03,
                                                 (byte)0x41,(byte)0x42,(byte)0x43,
                                                 (byte)0x44,(byte)0x45,(byte)0x70,
                                                 (byte)0x71};
        }else{
            m_abyGSISupportFunction = new byte[]{(byte)0x01,(byte)0x02,(byte)0x03,
                                                 (byte)0x45,(byte)0x70,(byte)0x71};
        }
    }

    /*-------------------------------------------------------------------------
        Method Name : analyzeFirmwareVersionByID
        Function    : Analyze the firmware version from print ID
        Return      : None
     ------------------------------------------------------------------------*/
	protected void analyzeFirmwareVersionByID()
	{
        /******************************
         *  Printer Function
         ******************************/
        if(m_objDeviceInfo.getFirmID() < 0x0044)
        {
            /*------ TRACE ------*/
            TraceWriter.println( "m_objDeviceInfo@"+ Integer.toHexString( m_objDeviceInfo.hashCode() )+ " - in", 2 );
            /*-------------------*/
            
            m_objDeviceInfo.removeOtherFunction(524288);
            // Firmware IDs below 0x0044 lose these functions, the offline-response setting is
            // emptied and power reporting is cancelled. As a result, checkPrinterFuncResType no
            // longer asks about 0x71.
            m_objDeviceInfo.removeOtherFunction(2097152);
            m_objDeviceInfo.removeOtherFunction(8192);
            m_objDeviceInfo.removeOtherFunction(16384);

            /*------ TRACE ------*/
            TraceWriter.println( "m_objDeviceInfo@"+ Integer.toHexString( m_objDeviceInfo.hashCode() )+ " - out", 2 );
            /*-------------------*/

            m_abyOfflineResponseSetting = new byte[]{};
            m_iSetPowerReporting = -1;
            
            // On port type 0 with old firmware, code 4194304 is removed as well.
            if( m_iPortType == 0 ) {
                /*------ TRACE ------*/
                TraceWriter.println( "m_objDeviceInfo@"+ Integer.toHexString( m_objDeviceInfo.hashCode() )+ " - in", 2 );
                /*-------------------*/

                m_objDeviceInfo.removeOtherFunction(4194304);

                /*------ TRACE ------*/
                TraceWriter.println( "m_objDeviceInfo@"+ Integer.toHexString( m_objDeviceInfo.hashCode() )+ " - out", 2 );
                /*-------------------*/
            }
            
        }
        /******************************
         *  Recipt PaperSize
         ******************************/
        if(m_objDeviceInfo.getFirmID() < 0x002b)
        {
            /*------ TRACE ------*/
            TraceWriter.println( "m_objDeviceInfo@"+ Integer.toHexString( m_objDeviceInfo.hashCode() )+ " - in", 2 );
            /*-------------------*/
            
            m_objDeviceInfo.setDeviceRecPaperSize(8000);
            
            /*------ TRACE ------*/
            TraceWriter.println( "m_objDeviceInfo@"+ Integer.toHexString( m_objDeviceInfo.hashCode() )+ " - out", 2 );
            /*-------------------*/
       }
	}
	
	/*-------------------------------------------------------------------------
    	Method Name : checkPrinterFuncResType
    	Function    : Check response type about the printer function
    	Parameter   : [in]iFunctionType
    	Return      : response type
 ------------------------------------------------------------------------*/
@Override
protected int checkPrinterFuncResType(int iFunctionType){
    // The default -1 is returned for 0x71 when no power-reporting change is pending.
    int iResponseType = -1;
    //Function Number is given Check supporting status
    switch(iFunctionType)
    {
		case 0x0070:
		    // Function 0x70 is always queried with response type 8, whatever the pending settings
		    // are.
		    iResponseType = 8;
		    break;
		case 0x0071:
			// Function 0x71 is queried only while a power-reporting value of 0 or 1 is waiting to
			// be written.
			if( m_iSetPowerReporting != -1)
		    {
				iResponseType = 8;
		    }
			break;
	default:
	    //In the case of the other Function Number, it is the same processing as the superclass
	    iResponseType = super.checkPrinterFuncResType(iFunctionType);
	    break;
    }
    return iResponseType;
}
	
    /*-------------------------------------------------------------------------
        Method Name : analyzePrinterFunction
        Function    : Analyze the response data of the printer function
        Return      : None
     ------------------------------------------------------------------------*/
@Override
protected void analyzePrinterFunction(int iFunctionType , byte[] abyData) throws JposException
{
    try
    {
		switch(iFunctionType)
       {
           case 0x0070:
			       /*------ TRACE ------*/
			       TraceWriter.println( "m_objDeviceInfo@"+ Integer.toHexString( m_objDeviceInfo.hashCode() )+ " - in", 2 );
			       /*-------------------*/
			
			       if(abyData[1] == 0x31)
			            m_objDeviceInfo.setDeviceRecPaperSize(5800);
			        else
			            m_objDeviceInfo.setDeviceRecPaperSize(8000);
			        
			       /*------ TRACE ------*/
			       TraceWriter.println( "m_objDeviceInfo@"+ Integer.toHexString( m_objDeviceInfo.hashCode() )+ " - out", 2 );
			       /*-------------------*/
			
			       GetPHInfomation.setDeviceInformation( "TM.PrinterID.112",
								new String( abyData, 1, 1 ),
								1611071503,
								m_objPortControl );
			       break;
           case 0x0071:
			       // A pending value that already matches the device is dropped. For example, if
			       // the device sends 0x31 while 1 is pending, the value becomes -1, and
			       // updateFactorySetting skips the write unless a user paper size is set.
			       if( abyData[1] == 0x31 ){
			           if( m_iSetPowerReporting == 1 )
			            {
			            m_iSetPowerReporting = -1;
			            }
			       }else{
			           // Any byte other than 0x31 counts as the off state, so a pending 0 is
			           // dropped here. A pending 1 stays, and so does a pending 0 when the byte is
			           // 0x31.
			           if( m_iSetPowerReporting == 0 )
			            {
			            m_iSetPowerReporting = -1;
			            }
			       }
			      	       break;
           default:
			      // The parent handles every function code other than 0x70 and 0x71.
			      super.analyzePrinterFunction(iFunctionType,abyData);
			      break;
        }
    }
    catch(JposException ex)
    {
        // A JposException from the parent is passed on unchanged. It is caught first so that the
        // general catch below does not wrap it.
        throw ex;
    }
    catch(Exception ex)
    {
        // Any other failure, such as a reply too short for abyData[1], is turned into
        // JPOS_E_FAILURE with the cause attached.
        throw new JposException(JposConst.JPOS_E_FAILURE,0,"No response from the device.",ex);
    }
}

    /********************************************************************
    *                       updateFactorySetting
    * Declared module name: updateFactorySetting
    * Function            : Set the DIP switch
    * Argument            : None
    * Return value        : None
    ********************************************************************/
protected void updateFactorySetting() throws JposException
{
    /******************************
     *  Is it necessary the change setting?
     ******************************/
    if( ( m_iSetPowerReporting == -1 )
            && ( m_objInitializeSetting.getReceiptPaperSize() == -1 ) ){
        // Returns with nothing to write when neither a power-reporting change nor a user paper
        // size is pending.
        return;
    }

    /******************************
     *  Setting command
     ******************************/
    int iDeviceID = m_objDeviceInfo.getDeviceID();
    // The device ID is written into index 3 of both the entry and exit sequences.
    byte[] abyEntryFactorySetting = new byte[] { (byte) 0x1C, (byte) 0x7C,
                                                    (byte) 0x7F, (byte)iDeviceID,
                                                    (byte) 0x01, (byte) 0xFE,
                                                    (byte) 0x80, (byte)0x00, (byte)0x00};

    // Only the last byte of this command is changed below. It starts as 0x42.
    byte[] abySetFactorySetting = new byte[] { (byte) 0x1D, (byte) 0x28,
                                                    (byte) 0x43, (byte) 0x06,
                                                    (byte) 0x00, (byte) 0x00,
                                                    (byte) 0x01, (byte) 0x80,
                                                    (byte) 0x23, (byte) 0x34, (byte) 0x42};

    byte[] abyExitFactorySetting = new byte[] { (byte) 0x1C, (byte) 0x7C,
                                                    (byte) 0x7F, (byte)iDeviceID,
                                                    (byte) 0x02, (byte) 0xFD,
                                                    (byte) 0x01, (byte) 0x00, (byte)0x00};

    /******************************
     *  Presett Feed Power Report
     ******************************/
    if(m_iSetPowerReporting == 0x00)
    {
        // A pending value of 0 replaces the last byte with 0x40. With 1 or -1 the byte stays 0x42.
        abySetFactorySetting[abySetFactorySetting.length-1] = 0x40;
    }
    /******************************
     *  Paper Size
     ******************************/
    int iRecPaperSize = m_objInitializeSetting.getReceiptPaperSize();
	// Without a user paper size, the size already recorded in the device information is used.
	if( iRecPaperSize == -1 ){
    	iRecPaperSize = m_objDeviceInfo.getDeviceRecPaperSize();
	}
	if( iRecPaperSize == 5800 ){
        // 5800 sets the low bit. For example, pending 1 with 5800 gives 0x43, pending 0 with 5800
        // gives 0x41, and pending 0 with 8000 gives 0x40.
        abySetFactorySetting[abySetFactorySetting.length-1] |= 0x01;
	}

	/******************************
     *  Set the DIP switch
     ******************************/
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    // The three sequences are joined in the order entry, set, exit. ByteArrayOutputStream only
    // declares IOException here and writes to memory.
    try{
        baos.write(abyEntryFactorySetting);
        baos.write(abySetFactorySetting);
        baos.write(abyExitFactorySetting);
    }catch( IOException e ){
    }

    // The reset wait is armed before the data is sent, so the reset that follows the write can be
    // caught.
    m_objPower.startDeviceResetRequest();
    try
    {
        outputData(baos.toByteArray(), true);
        // Blocks until the device reset that was requested above is reported.
        m_objPower.waitDeviceReset();
    }
    catch(JposException ex)
    {
        // If the write or the wait fails, the pending reset wait is cancelled before the exception
        // is passed on.
        m_objPower.cancelWait();
        throw ex;
    }

	//Dip SWの設定を一度でも行ったかのフラグをクリア
	m_iSetPowerReporting = -1;
}

/*-------------------------------------------------------------------------
    Method Name : decidePrinterSetting
    Function    : Apply the receipt paper size set by the user
    Return      : None
 ------------------------------------------------------------------------*/
protected void decidePrinterSetting() throws JposException
{
	// A user paper size other than -1 replaces whatever size was read from the device.
	if( m_objInitializeSetting.getReceiptPaperSize() != -1 ){
	    /*------ TRACE ------*/
		TraceWriter.println( "m_objDeviceInfo@"+ Integer.toHexString( m_objDeviceInfo.hashCode() )+ " - in", 2 );
		/*-------------------*/
		
		m_objDeviceInfo.setDeviceRecPaperSize(m_objInitializeSetting.getReceiptPaperSize());
		
		/*------ TRACE ------*/
		TraceWriter.println( "m_objDeviceInfo@"+ Integer.toHexString( m_objDeviceInfo.hashCode() )+ " - out", 2 );
		/*-------------------*/
       }
   }
    
	/***********************************************************
	 * Method Name          : initializeASBInformation
	 * Function             : Initialize the ASB status bits
	 * Implementation       : 
	 * Argument             : 
	 * Return Value         : 
	 ***********************************************************/
protected void initializeASBInformation()
{
	 // Each setter is called in turn. If one throws IllegalParameterException, the remaining
	 // setters are skipped and only the closing trace line is written.
	 try{
	    /*------ TRACE ------*/
	    TraceWriter.println( "m_PrinterStateCapStruct@"+ Integer.toHexString( m_PrinterStateCapStruct.hashCode() )+ " - in", 2 );
	    /*-------------------*/

        m_PrinterStateCapStruct.setASB_Offline(0x08000000);
        // Each status is given its own single-bit mask, so a status word can hold several of them
        // at once.
        m_PrinterStateCapStruct.setASB_Cover(0x20000000);
        m_PrinterStateCapStruct.setASB_PaperFeed(0x40000000);
        m_PrinterStateCapStruct.setASB_Autocutter(0x00080000);
        m_PrinterStateCapStruct.setASB_UnRecoverable(0x00200000);
        m_PrinterStateCapStruct.setASB_Automatically(0x00400000);
        m_PrinterStateCapStruct.setASB_RecNearEnd(0x00000200);
        m_PrinterStateCapStruct.setASB_RecEnd(0x00000800);
        
	    /*------ TRACE ------*/
	    TraceWriter.println( "m_PrinterStateCapStruct@"+ Integer.toHexString( m_PrinterStateCapStruct.hashCode() )+ " - out", 2 );
	    /*-------------------*/
     }catch( IllegalParameterException ex ){
	     /*------ TRACE ------*/
	     TraceWriter.println( "m_PrinterStateCapStruct@"+ Integer.toHexString( m_PrinterStateCapStruct.hashCode() )+ " - out", 2 );
	     /*-------------------*/
     }
  }
    
}
