/*
 * Adapts a generic printer initialization sequence with device-specific function flags, command
 * byte tables, response analysis and setting commands. initializeObject picks tables by port type
 * and sets m_iSetPowerReporting, which then steers checkPrinterFuncResType, the 113 branch of
 * analyzePrinterFunction and updateFactorySetting. Responses to function queries 111 to 113 write
 * color, paper size and power reporting state into the shared device info, setting and
 * initialize-setting objects, and other codes go to the superclass. Color and paper settings are
 * compared, queried or written back, and updateFactorySetting sends a memory-switch update and
 * waits for the device reset that follows it.
 */
package jp.co.calvanor.upos.T88VII.pntr.init;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Random;

import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.init.AbstractPrinterInitialization;
import jp.co.calvanor.upos.pntr.init.Verifiability;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.trace.TraceWriter;

import jpos.JposConst;
import jpos.JposException;

/**
 * Each "- in" and "- out" trace pair at level 2 brackets an access to a shared object, logging its
 * identity hash so the accesses can be matched in the trace.
 */
public class T88VII_Initialization extends AbstractPrinterInitialization {

	/**
	 * Verification result: reset to true at the start of each initializePOSPrinter, set to false
	 * on a missing, short or mismatched reply, and returned by getDeviceSetting(-1).
	 */
	boolean m_bFlag = true;
	/**
	 * -1 means no power reporting change is pending; 1 is set by initializeObject on ports other
	 * than 3 and 5, and a matching 113 reply or a completed updateFactorySetting puts it back to
	 * -1.
	 */
	protected int m_iSetPowerReporting = -1;

	/**
	 * Set variables for analyze the signal from Printer when starting.
	 * @param iPortType <code>int</code> Differs depending on port.
	 */
	@Override
	protected void initializeObject(int iPortType) {
    	// Set printer's function.
		TraceWriter.println( "m_objDeviceInfo@" + Integer.toHexString( m_objDeviceInfo.hashCode() ) + " - in", 2 );
    	// These flag values are added to the device's other-function set; some are removed again
    	// below for certain port types.
    	m_objDeviceInfo.addOtherFunction(524288);
    	m_objDeviceInfo.addOtherFunction(1048576);
    	m_objDeviceInfo.addOtherFunction(2097152);
    	m_objDeviceInfo.addOtherFunction(8192);
    	m_objDeviceInfo.addOtherFunction(16384);
    	m_objDeviceInfo.addOtherFunction(4194304);
		TraceWriter.println( "m_objDeviceInfo@" + Integer.toHexString( m_objDeviceInfo.hashCode() ) + " - out", 2 );

    	// Set escape code of printer function.
    	m_abyGSISupportFunction = new byte[]{1, 2, 3, 33, 69, (byte)'p', (byte)'q'};

		m_abyDLEEOTSupportFunction = new byte[][]{{1}, {2}, {3}, {4}};

		m_abySettingCommand = new byte[][]{
							{29, 'P', -76, -76, 27, 'c', 0x33, 0, 27, 'c', 0x34, 0}
							};
		TraceWriter.println( "m_objDeviceInfo@" + Integer.toHexString( m_objDeviceInfo.hashCode() ) + " - in", 2 );
		m_objDeviceInfo.setDeviceRecPaperSize(0);
		TraceWriter.println( "m_objDeviceInfo@" + Integer.toHexString( m_objDeviceInfo.hashCode() ) + " - out", 2 );
		// Ports 1, 3, 5 and 6 get the same offline response commands but with the three trailing
		// flag bytes set to 0 instead of 1, and also lose functions 8192 and 16384.
		if (iPortType != 1 && iPortType != 3 && iPortType != 5 && iPortType != 6) {
			m_abyOfflineResponseSetting = new byte[]{29, '(', 'H', 3, 0, '1', '0', 1,
													29, '(', 'J', 0x02, 0, 1, 1, 29,
													'(', 'J', 0x02, 0, 2, 1};
		}
		else {
    		m_abyOfflineResponseSetting = new byte[]{29, '(', 'H', 3, 0, '1', '0', 0,
    													29, '(', 'J', 0x02, 0, 1, 0, 29,
    													'(', 'J', 0x02, 0, 2, 0};

    		TraceWriter.println( "m_objDeviceInfo@" + Integer.toHexString( m_objDeviceInfo.hashCode() ) + " - in", 2 );
    		m_objDeviceInfo.removeOtherFunction(8192);
			m_objDeviceInfo.removeOtherFunction(16384);
			TraceWriter.println( "m_objDeviceInfo@" + Integer.toHexString( m_objDeviceInfo.hashCode() ) + " - out", 2 );
		}

		// Ports 3 and 5 never request a power reporting change, so query 113 is skipped and
		// updateFactorySetting may return early for them.
		if( iPortType != 3 && iPortType != 5 )
		{
			m_iSetPowerReporting = 1;
		}
		else
		{
			// Power on/off reporting is not set on these ports.
			m_iSetPowerReporting = -1;
		}

		// This list, which adds 'o', is the one left in place when the method returns;
		// checkDetailInformation later builds its own list.
		m_abyGSISupportFunction = new byte[]{1, 2, 3, 33, 69, (byte)'o', (byte)'p', (byte)'q'};

		m_abyGetKeyCodeCommand = new byte[] {29,'(','L',0x04,0x00,'0','@','K','C'};
	}

	/**
	* Set the detailed information of the printer.
	* @param isRFID <code>boolean</code> true adds function codes 0x41 to 0x44.
	*/
	@Override
	public void checkDetailInformation(boolean isRFID) 
	{
		// The superclass runs first, so the list assigned here replaces any list it set up.
		super.checkDetailInformation(isRFID);

		if( isRFID == true ) {
			// Add codes 0x41 to 0x44.
			m_abyGSISupportFunction = new byte[]{
					1, 2, 3,
					33, 0x41, 0x42, 0x43, 0x44, 69,
					(byte)'o', (byte)'p', (byte)'q'};
		}
		else {
			// Without codes 0x41 to 0x44.
			m_abyGSISupportFunction = new byte[]{
					1, 2, 3,
					33, 69,
					(byte)'o', (byte)'p', (byte)'q'};
		}  
	}

	/**
	 * Analize the signal from printer that is sent at acquisition of information.
	 * @param iFunctionType <code>int</code> Check for function information acquisition.
	 * @param abyData <code>Byte</code> Format type.
	 *<ul>
	 *<li>111 Get color.</li>
	 *<li>112 Paper size.</li>
	 *<li>113 Power on initialize.</li>
	 *</ul>
	 * @throws JposException
	 */
	@Override
	protected void analyzePrinterFunction(int iFunctionType, byte[] abyData) throws JposException {
		// Any exception other than JposException, such as an index error from a reply that is too
		// short, is reported as JPOS_E_FAILURE with a no-response message.
		try {
			switch( iFunctionType ) {
				// Color setting
				case 111:
					// Check Monocrome and 2-Color (Black, Red) Setting.
					if( ( abyData[3] & 0x0000000C ) == 0x0000000C ) {
						TraceWriter.println( "m_objDeviceInfo@" + Integer.toHexString( m_objDeviceInfo.hashCode() ) + " - in", 2 );
						m_objDeviceInfo.setDeviceColorSetting(1);
						TraceWriter.println( "m_objDeviceInfo@" + Integer.toHexString( m_objDeviceInfo.hashCode() ) + " - out", 2 );
						m_objSetting.setColorSetting(1);
						m_objInitializeSetting.setColorSetting(1);
					}
						break;
				case 112:
					TraceWriter.println( "m_objDeviceInfo@" + Integer.toHexString( m_objDeviceInfo.hashCode() ) + " - in", 2 );
						// The value '1' in byte 1 selects size 5800, and any other value selects
						// 8000.
						if( abyData[1] == '1' ) {
							m_objDeviceInfo.setDeviceRecPaperSize(5800);
						}
						else {
							m_objDeviceInfo.setDeviceRecPaperSize(8000);
						}
					TraceWriter.println( "m_objDeviceInfo@" + Integer.toHexString( m_objDeviceInfo.hashCode() ) + " - out", 2 );
						break;
				case 113:
					// A reply of '1' matches a pending request of 1, and any other reply matches a
					// request of 0. On a match the request is dropped (-1) so that
					// updateFactorySetting does not rewrite the memory switch.
					if( abyData[1] == '1' ) {
						if( m_iSetPowerReporting == 1 ) {
							m_iSetPowerReporting = -1;
						}
					}
					else {
						if( m_iSetPowerReporting == 0 ) {
							m_iSetPowerReporting = -1;
						}
					}
					break;
				default:
					super.analyzePrinterFunction( iFunctionType, abyData );
					break;
			}
		}
		catch (JposException ex) {
			throw ex;
		}
		catch (Exception ex) {
			// no_response
  			throw new JposException(JposConst.JPOS_E_FAILURE, 0,
  					"No response from the device.", ex);
		}
	}

	/**
	 * Check if there is any relevant signal from printer that is sent at acquisition of information.
	 * @param iFunctionType <code>int</code> Check for function information acquisition.
	 * @return Check result.
	 */
	@Override
	protected int checkPrinterFuncResType(int iFunctionType) {
		// -1 is returned for 113 when no power reporting change is pending, so no reply is
		// expected for it. Codes 111 and 112 always expect response type 8.
		int iResponseType = -1;

		switch( iFunctionType ) {
			// Color setting
			case 111:
	            iResponseType = 8;
				break;
			case 112:
				iResponseType = 8;
				break;
			case 113:
				if( m_iSetPowerReporting != -1 )
				{
					iResponseType = 8;
				}
				break;
			default:
				iResponseType = super.checkPrinterFuncResType( iFunctionType );
				break;
		}

		return iResponseType;
	}

	/**
	 * Set command for other user setting.
	 * @throws JposException
	 * @return  <code>byte[]</code> Command data.
	 */
	@Override
	protected byte[] createOtherUserSettingCommand() throws JposException {
		// The result is empty when the colors already match or no color was requested (-1), so the
		// caller then has nothing to send.
		java.io.ByteArrayOutputStream baos = new java.io.ByteArrayOutputStream();
		// initialize the variable.
		byte[] abySetColorSetting = new byte[0];
		
		// If color setting is different, set command of color setting.
		if( ( m_objDeviceInfo.getDeviceColorSetting() != m_objInitializeSetting.getColorSetting() ) &&
				( m_objInitializeSetting.getColorSetting() != -1 ) ) {
			
			// Set the command of GS ( E.
			abySetColorSetting = new byte[] {29, '(', 'E', 0x04, 0, 5, 0, 0, 0};

			// Example: requested color 3 against device color 1 gives the trailing bytes 't', 1,
			// 1. A requested color of 1 keeps byte 8 at 0, because bit 2 is clear.
			abySetColorSetting[6] = 't';
			abySetColorSetting[7] = 1;
			if ((m_objInitializeSetting.getColorSetting() & 2) == 2)
			{
				// Set red and black.
				abySetColorSetting[8] = 1;
			}		
		}

		// An in-memory stream does not raise IOException here; the catch only satisfies the
		// checked signature of write(byte[]).
		try {
			// Write one command.
			baos.write(abySetColorSetting);
		}
		catch (IOException e) {
		}
		return baos.toByteArray();
	}

	/**
	 *  Decide the setting that each property have are same as current.
	 * @throws JposException 
	 */
	@Override
	protected void decidePrinterSetting() throws JposException {
		// Each requested value other than -1 is taken as the device's current value, so later
		// comparisons treat it as already applied.
		if (m_objInitializeSetting.getColorSetting() != -1) {
			TraceWriter.println( "m_objDeviceInfo@" + Integer.toHexString( m_objDeviceInfo.hashCode() ) + " - in", 2 );
			m_objDeviceInfo.setDeviceColorSetting(m_objInitializeSetting.getColorSetting());
			TraceWriter.println( "m_objDeviceInfo@" + Integer.toHexString( m_objDeviceInfo.hashCode() ) + " - out", 2 );
		}
		
		if (m_objInitializeSetting.getReceiptPaperSize() != -1) {
			TraceWriter.println( "m_objDeviceInfo@" + Integer.toHexString( m_objDeviceInfo.hashCode() ) + " - in", 2 );
			m_objDeviceInfo.setDeviceRecPaperSize(m_objInitializeSetting.getReceiptPaperSize());
			TraceWriter.println( "m_objDeviceInfo@" + Integer.toHexString( m_objDeviceInfo.hashCode() ) + " - out", 2 );
		}
		
	}

	/**
	 * Check the user setting.
	 * @throws JposException
	 */
	@Override
	protected void checkUserSetting() throws JposException {
    	// The query is only sent while the device color is still Integer.MIN_VALUE, which marks it
    	// as unknown.
    	byte[] abyCustomizationCommand = new byte[] {29, '(', 'E', 2, 0, 6, 0};

    	// Check color setting.
    	if( m_objDeviceInfo.getDeviceColorSetting() == Integer.MIN_VALUE )
    	{
    		byte[] abyResponseData = null;
    		TraceWriter.println( "m_objResponse.get()@"+Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - in", 2 );
    		// Setting the wait mode, sending and waiting all happen while holding the response
    		// lock, so the reply cannot be consumed by another waiter in between.
    		synchronized (m_objResponse.getSynchronizedObject()) {

	    		abyCustomizationCommand[6] = 't';

    			try {
    				// Wait response setting.
    				m_objResponse.setWaitResponseMode(7);
    				// Transmit command.
    				outputData(abyCustomizationCommand, true);
    				// Get response data.
    				abyResponseData = m_objResponse.waitResponse(
    					7, m_lTimeout);
    			}
    			catch (JposException jex) {
    				// The wait mode is cleared before rethrowing so that a failed send or wait
    				// leaves no pending wait mode behind.
    				m_objResponse.resetWaitResponseMode();
                	TraceWriter.println( "m_objResponse.get()@"+Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out", 2 );

    				throw jex;
    			}

    			// A null reply means the wait ran past m_lTimeout, and it is reported as
    			// JPOS_E_TIMEOUT.
    			if (abyResponseData == null) {
    				TraceWriter.println( "m_objResponse.get()@"+Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out", 2 );
    				throw new JposException(JposConst.JPOS_E_TIMEOUT, 0,
											"Could not complete processing within the given amount of time.");
    			}

    			// Analyze response.
    			int iDeviceColorSetting = 1;
    			// Color starts at 1 (monochrome); the value '2' in byte 6 adds bit 2, giving 3 for
    			// two colors.
    			if( abyResponseData[6] == '2' )
    			{
    				iDeviceColorSetting |= 2;
    			}

				TraceWriter.println( "m_objDeviceInfo@" + Integer.toHexString( m_objDeviceInfo.hashCode() ) + " - in", 2 );
				m_objDeviceInfo.setDeviceColorSetting(iDeviceColorSetting);
				TraceWriter.println( "m_objDeviceInfo@" + Integer.toHexString( m_objDeviceInfo.hashCode() ) + " - out", 2 );
	    		
    		}
    		TraceWriter.println( "m_objResponse.get()@"+Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out", 2 );
    	}

	}


	/**
	 * Runs the superclass initialization, then possibly a random verification exchange whose
	 * outcome is kept in m_bFlag.
	 */
	@Override
	protected void initializePOSPrinter() throws JposException {
		super.initializePOSPrinter();
		
		// Flag initialization.
		m_bFlag = true;
		
		// getClass().toString() gives "class " plus the full name, so only a runtime class whose
		// name contains this text goes on to verify.
		if( getClass().toString().indexOf("T88III_Initialization") == -1 ) {
			// Not a T88III_Initialization class.
			return;
		}
		
		String strDeviceName =
			m_objDeviceInfo.getDeviceName();
		
		if((strDeviceName == null) || (!strDeviceName.equals("TM-T88IV"))) {
			// Not TM-T88IV.
			return;
		}
		
		Random random = new Random(System.currentTimeMillis());
		// The mask keeps bits 0 to 6 and 8 to 14, giving 0 to 32639. Example: 0x1234 = 4660 passes
		// the modulo check, and iParam2 becomes its low byte 0x34 = 52.
		int iParam1 = (random.nextInt() & (0x00007F7F));

		// Verify only on about one call in ten.
		if((iParam1 % 10) != 0)
			return;

		Verifiability objVerify = new Verifiability();
		int iParam2 = iParam1 & 255;
		int iParam3 = iParam2 >> 8;
		byte[] abyCommand = objVerify.getVerifiabilityCommand(49, iParam2, iParam3);
		byte[] abyResponse = null;

		synchronized (m_objResponse.getSynchronizedObject()) {
			try {
				m_objResponse.setWaitResponseMode(10);
				outputData(abyCommand, true);
				abyResponse = m_objResponse.waitResponse(10, m_lTimeout);
			}
			catch (JposException jex) {
				m_objResponse.resetWaitResponseMode();
				throw jex;
			}

			// The reply must be at least 20 bytes; 16 bytes from offset 3 are decoded with the
			// platform default charset and checked against the same parameters used for the
			// command.
			if( abyResponse != null && abyResponse.length >= 20) {
				String strResponse = new String(abyResponse, 3, 16);
				if( objVerify.checkPattern(1, iParam2, strResponse) == false) {
					m_bFlag = false;
				}
			}
			else {
				m_bFlag = false;
				return;
			}
		}
	}

	@Override
	public Object getDeviceSetting(int iID) {

		// For any class whose name lacks the marker, every ID goes to the superclass; otherwise
		// IDs -1 and -2 are answered here.
		if( getClass().toString().indexOf("T88III_Initialization") == -1 ) {
			return super.getDeviceSetting(iID);
		}

		if( iID == -1 ) {
			// Verification result flag.
			return (new Boolean(m_bFlag));
		}
		
		if( iID == -2 ) {
			return m_objDeviceInfo.getDeviceName();
		}
		else {
			return super.getDeviceSetting(iID);
		}

		
	}

	/**
	 * Set the value of memory switch.
	 * @param iSetting <code>int</code> Not used; the default memory switch is always 0.
	 */
	@Override
	protected void setMemorySwitchSetting(int iSetting) {
		m_objSetting.setDefaultMemSwitch(0);
	}

	/**
	 * Update data in memory SW when the setting are differ from properties value that are set by the user.
	 * @throws JposException
	 */
	@Override
	protected void updateFactorySetting() throws JposException {
		// Nothing is sent when no power reporting change is pending and no receipt paper size was
		// requested.
		if( m_iSetPowerReporting == -1 && m_objInitializeSetting.getReceiptPaperSize() == -1 ) {
			// nothing change.
			return;
		}

		int iDeviceID = m_objDeviceInfo.getDeviceID();

		// The device ID is cast to a byte, so only its low 8 bits go into the entry and exit
		// commands.
		byte[] abyEntryFactorySetting = new byte[] {28, '|', 0x7F, (byte)iDeviceID, 0x01, -2, -128, 0, 0};

		byte[] abySetFactorySetting = new byte[] {29, '(', 'C', 6, 0, 0, 1, -128, '#', '4', 'B'};

		byte[] abyExitFactorySetting = new byte[] {28, '|', 0x7F, (byte)iDeviceID, 0x02, -3, 0x01, 0, 0};

		// Check power reporting.
		if( m_iSetPowerReporting == 0 ) {
			// Power reporting 0 replaces the final byte with 0x40 before the paper-size bit is
			// ORed in.
			abySetFactorySetting[abySetFactorySetting.length -1] = 0x40;
		}

		// Current recspec.
		int iRecPaperSize = m_objInitializeSetting.getReceiptPaperSize();
		if( iRecPaperSize == -1 ) {
			iRecPaperSize = m_objDeviceInfo.getDeviceRecPaperSize();
		}

		// Example: with power reporting 1 the final byte stays 'B' (0x42), and size 5800 makes it
		// 0x43. With power reporting 0 and size 5800 it becomes 0x41. Size 8000 leaves the byte
		// unchanged.
		if( iRecPaperSize == 5800) {
			abySetFactorySetting[abySetFactorySetting.length -1] |= 0x01;
		}

		// The entry, set and exit commands go out as one buffer in this order, so the set command
		// is sent between entering and leaving that mode.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			baos.write(abyEntryFactorySetting);
			baos.write(abySetFactorySetting);
			baos.write(abyExitFactorySetting);
		}
		catch (IOException e) {

		}
		
		// Set deviceReset event observer.
		m_objPower.startDeviceResetRequest();
		// The reset observer is started before sending, so a reset caused by this write cannot be
		// missed; on failure the wait is cancelled before rethrowing.
		try {
			// Update relative memory switch.
			outputData(baos.toByteArray(), true);

			// Wait completion of device reset.
			m_objPower.waitDeviceReset();
		}
		catch (JposException ex) {
			// Error!
    		// Cancel event wait.
    		m_objPower.cancelWait();
			throw ex;
		}

		// Clearing the request means a later call returns early unless a receipt paper size is
		// still requested.
		m_iSetPowerReporting = -1;
	}

	@Override
	protected void initializeASBInformation() {
		try {
			TraceWriter.println( "m_PrinterStateCapStruct@" + Integer.toHexString( m_PrinterStateCapStruct.hashCode() ) + " - in", 2 );
			// If any setter rejects its value with IllegalParameterException, the setters after it
			// are skipped, while those before it keep their values.
			m_PrinterStateCapStruct.setASB_Offline(134217728);
			m_PrinterStateCapStruct.setASB_Cover(536870912);
			m_PrinterStateCapStruct.setASB_PaperFeed(1073741824);
			m_PrinterStateCapStruct.setASB_Autocutter(524288);
			m_PrinterStateCapStruct.setASB_UnRecoverable(2097152);
			m_PrinterStateCapStruct.setASB_Automatically(4194304);
			m_PrinterStateCapStruct.setASB_Mechanical(262144);
			m_PrinterStateCapStruct.setASB_RecNearEnd(512);
			m_PrinterStateCapStruct.setASB_RecEnd(2048);
			m_PrinterStateCapStruct.setExtASB_RecOffline(67108864);
			m_PrinterStateCapStruct.setExtASB_OfflineExecute(268435456);
			TraceWriter.println( "m_PrinterStateCapStruct@" + Integer.toHexString( m_PrinterStateCapStruct.hashCode() ) + " - out", 2 );
		}
		catch (IllegalParameterException ex) {
			TraceWriter.println( "m_PrinterStateCapStruct@" + Integer.toHexString( m_PrinterStateCapStruct.hashCode() ) + " - out", 2 );
		}
	}

	@Override
	protected void initializeOfflineCommandExecuteSetting() {

		// 134217728 equals 0x08000000, so removing it on port 6 makes the check below fail and
		// sends port 6 down the disabling branch.
		if( m_iPortType == 6 ) {
			TraceWriter.println( "m_objDeviceInfo@" + Integer.toHexString( m_objDeviceInfo.hashCode() ) + " - in", 2 );
			m_objDeviceInfo.removeOtherFunction(134217728);
			TraceWriter.println( "m_objDeviceInfo@" + Integer.toHexString( m_objDeviceInfo.hashCode() ) + " - out", 2 );
		}
		
		if( ( m_objDeviceInfo.getOtherFunction( ) & 0x08000000 ) != 0 ) {
			// When the function is present, the extended status command is installed and the
			// offline response commands are replaced with all trailing flags set to 0, as for
			// ports 1, 3, 5 and 6 in initializeObject.
			m_abyExtASBCommand = new byte[]{28, '(', 'e', 2, 0, '3', -1};

			m_abyOfflineResponseSetting = new byte[] {29, '(', 'H', 3, 0, 0x31, 0x30, 0x00 ,
        											29, '(', 'J', 0x02, 0, 1, 0x00, 
        											29, '(', 'J', 0x02, 0, 2, 0x00 };

			
			TraceWriter.println( "m_objDeviceInfo@" + Integer.toHexString( m_objDeviceInfo.hashCode() ) + " - in", 2 );
			m_objDeviceInfo.removeOtherFunction(8192);
			m_objDeviceInfo.removeOtherFunction(16384);
			TraceWriter.println( "m_objDeviceInfo@" + Integer.toHexString( m_objDeviceInfo.hashCode() ) + " - out", 2 );
			
			try {
				TraceWriter.println( "m_PrinterStateCapStruct@" + Integer.toHexString( m_PrinterStateCapStruct.hashCode() ) + " - in", 2 );
				m_PrinterStateCapStruct.setExtASB_RecOffline(67108864);
				m_PrinterStateCapStruct.setExtASB_OfflineExecute(268435456);
				TraceWriter.println( "m_PrinterStateCapStruct@" + Integer.toHexString( m_PrinterStateCapStruct.hashCode() ) + " - out", 2 );
			}
			catch (IllegalParameterException ex) {
				TraceWriter.println( "m_PrinterStateCapStruct@" + Integer.toHexString( m_PrinterStateCapStruct.hashCode() ) + " - out", 2 );
			}

			// This runs even if a mask setter above threw, so the function is enabled whether or
			// not both masks were set.
			m_PrinterStateCapStruct.setOfflineCommandExecuteFunction(true);
		}
		else
		{
			try {
				TraceWriter.println( "m_PrinterStateCapStruct@" + Integer.toHexString( m_PrinterStateCapStruct.hashCode() ) + " - in", 2 );
				// Zero masks disable the extended offline status bits, including the slip offline
				// bit that the other branch does not set.
				m_PrinterStateCapStruct.setExtASB_RecOffline(0);
				m_PrinterStateCapStruct.setExtASB_SlpOffline(0);
				m_PrinterStateCapStruct.setExtASB_OfflineExecute(0);
				TraceWriter.println( "m_PrinterStateCapStruct@" + Integer.toHexString( m_PrinterStateCapStruct.hashCode() ) + " - out", 2 );
			}
			catch (IllegalParameterException ex) {
				TraceWriter.println( "m_PrinterStateCapStruct@" + Integer.toHexString( m_PrinterStateCapStruct.hashCode() ) + " - out", 2 );
			}
			
			m_PrinterStateCapStruct.setOfflineCommandExecuteFunction(false);
		}
	}

}
