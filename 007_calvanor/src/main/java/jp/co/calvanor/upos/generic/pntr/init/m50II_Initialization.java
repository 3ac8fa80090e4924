package jp.co.calvanor.upos.generic.pntr.init;

import jp.co.calvanor.uposcommon.trace.TraceWriter;

/**
 * <p>m50II Device Initialize Class</p>
 */
public class m50II_Initialization extends generic_Initialization {

	/**
	 * <p>do initialize of Object</p>
	 * 
	 * @param iPortType  port type
	 */
	@Override
	protected void initializeObject(int iPortType) {

		//--------------------------------------------------------
		//	Initialize DeviceInfo(Other function)
		//--------------------------------------------------------
		TraceWriter.println( "m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2 );
		m_objDeviceInfo.addOtherFunction(524288);
		m_objDeviceInfo.addOtherFunction(1048576);
		m_objDeviceInfo.addOtherFunction(2097152);	
		m_objDeviceInfo.addOtherFunction(8192);
		m_objDeviceInfo.addOtherFunction(16384);
		m_objDeviceInfo.addOtherFunction(4194304);
		TraceWriter.println( "m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2 );

		//--------------------------------------------------------
		//	Update DLE EOT request
		//--------------------------------------------------------
		byte[][] abyDLEEOTSupportFunction	= new byte[][] {{0x01},{0x02},{0x03},{0x04}};
		// This replaces the reference, so any previously assigned table is no longer used.
		m_abyDLEEOTSupportFunction = abyDLEEOTSupportFunction;

		//--------------------------------------------------------
		//	Set paper width
		//--------------------------------------------------------
		TraceWriter.println( "m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2 );
		m_objDeviceInfo.setDeviceRecPaperSize(0);
		TraceWriter.println( "m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2 );

		//--------------------------------------------------------
		//	Set value of offline notice process
		//--------------------------------------------------------
		byte abyOfflineResponseSetting[] = null;
		// Here port type 6 shares the all-off setting with 1, 3 and 5.
		if (iPortType == 6 ||
				iPortType == 1 ||
				iPortType == 3 ||
				iPortType == 5) {
			abyOfflineResponseSetting = new byte[] {
					0x1D,				// Command
					'(',				// Command
					'H',				// Command
					3,					// Data size
					0,					// Data size
					'1',				// Offline response from printer			
					'0',				// Offline response from printer			
					0,					// Offline results : Off

					0x1D, '(', 'J', 2, 0,	// Command
					1,					// Printer initialization
					0,					// Never

					0x1D, '(', 'J', 2, 0,	// Command
					2,					// Stop at beginning of printing
					0					// Never
			};
			//--------------------------------------------------------
			//	Initialize DeviceInfo(Other function)
			//--------------------------------------------------------
			TraceWriter.println( "m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2 );
			// This drops two functions added at the top, only for port types 1, 3, 5 and 6.
			m_objDeviceInfo.removeOtherFunction(8192);
			m_objDeviceInfo.removeOtherFunction(16384);
			TraceWriter.println( "m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2 );
		} else {
			// For every other port type, both events are reported when they occur, with a 1-byte
			// offline result.
			abyOfflineResponseSetting = new byte[] {
					0x1D,				// Command
					'(',				// Command
					'H',				// Command
					3,					// Data size
					0,					// Data size
					'1',				// Offline response from printer			
					'0',				// Offline response from printer			
					1,					// Offline results : 1 byte

					0x1D, '(', 'J', 2, 0,	// Command
					1,					// Printer initialization
					1,					// At the time of occurrence

					0x1D, '(', 'J', 2, 0,	// Command
					2,					// Stop at beginning of printing
					1					// At the time of occurrence
			};
		}
		m_abyOfflineResponseSetting = abyOfflineResponseSetting;

		// Power state reporting setting
		m_iSetPowerReporting = 1;

		// Key code request command
		byte[] abyGetKeyCodeCommand = new byte[]{0x1D, 0x28, 0x4C, 0x04, 0, '0', '@', 'K', 'C'};
		// Length bytes 4, 0 match the four bytes '0', '@', 'K', 'C' that follow.
		m_abyGetKeyCodeCommand = abyGetKeyCodeCommand;

		m_bCheckDeviceStrict = true;

		//--------------------------------------------------------
		//	Set printer command
		//--------------------------------------------------------
		m_abyGSISupportFunction	= new byte[] {0x01, 0x02, 0x03, 0x21, 0x24, 0x45, 0x70, 0x71};
		// Length bytes 2, 0 match the two bytes 0x06, 0x00 that follow.
		byte abyCustmizeValueCommand[] = new byte[] {(byte)0x1D, (byte)0x28, (byte)0x45, 0x02, 0x00, 0x06, 0x00};
		m_abyCustmizeValueCommand = abyCustmizeValueCommand;
		m_abyCustmizeValueSupportFunction = new byte[] {12};			// Customized value
		// This is one entry that holds three commands back to back. 180 exceeds the signed byte
		// range and is stored as -76.
		m_abySettingCommand		= new byte[][] {{0x1D, 0x50, (byte)180, (byte)180, 0x1B, 0x63, 0x33, 0, 0x1B, 0x63, 0x34, 0}};

		//--------------------------------------------------------
		//	Set paper width
		//--------------------------------------------------------
		TraceWriter.println( "m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2 );
		// This overwrites the 0 set earlier, so the paper size leaves as Integer.MIN_VALUE.
		m_objDeviceInfo.setDeviceRecPaperSize(Integer.MIN_VALUE);
		TraceWriter.println( "m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2 );
	}
}
