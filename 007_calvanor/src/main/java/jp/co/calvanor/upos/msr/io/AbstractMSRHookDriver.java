package jp.co.calvanor.upos.msr.io;

import java.util.Arrays;

import jp.co.calvanor.uposcommon.hook.AbstractKeyboardHookDriver;
import jp.co.calvanor.uposcommon.hook.HookDataReadThread;

public abstract class AbstractMSRHookDriver
	extends AbstractKeyboardHookDriver
	implements BaseMSRHookDriver
{
	/**
	 * Raw data read from the MSR
	 */
	protected String m_strMSRData = null;
	/**
	 * Control information (sentinels, timeouts)
	 */
	protected MSRIOControlInfo m_objMSRIOControlInfo = null;
	/**
	 * Thread that polls the hook for data
	 */
	protected HookDataReadThread m_objMSRThread = null;
	/**
	 * Card data event listener
	 */
	protected static CardDataListener m_objEventListener = null;
	/**
	 * Open state flag
	 */
	protected boolean m_bOpenFlag = false;
	/**
	 * Enable state flag
	 */
	protected boolean m_bEnableFlag = false;
	/**
	 * True when running on Windows
	 */
	protected boolean m_bWindows = false;
	
	/**
	 * Reads data from the hook and notifies the listener.
	 */
	public void readData() {
		// Data the hook returned is read and dropped even while disabled; only the event is
		// withheld.
		m_strMSRData = getMSRData();
		if ( m_strMSRData != null ) {
			// Only deliver events while enabled and a listener is registered
			if ( m_objEventListener != null && m_bEnableFlag ) {
				CardDataEvent objCardDataEvent = createCardDataEvent();
				m_objEventListener.cardDataOccurred(objCardDataEvent);
			}
		}
		else {
			// On non-Windows systems, avoid busy polling when no data is available
			if ( !m_bWindows ) {
				try {
					// Waits 25 ms when no data came back; an interrupt is swallowed and the call
					// returns normally.
					Thread.sleep(25);
				}
				catch (Exception e) {
				}
			}			
		}
	}
	
	/**
	 * Sets the control information. Not allowed while open.
	 */
	public void setMSRIOControlInfo(MSRIOControlInfo objMSRIOControlInfo)
		throws MSRIOException
	{
		// The hook is started with this object's sentinels, so the control information can only
		// change while closed.
		if (m_bOpenFlag)
			throw new MSRIOException(6, // Function call failed
										0,
										MSRIOErrorStringConst.ERROR_STR_ALREADY_OPEN);
		
		m_objMSRIOControlInfo = objMSRIOControlInfo;
	}
	
	/**
	 * Registers the card data listener.
	 */
	public void addCardDataListener(CardDataListener objEventListener) {
		// The listener field is static, so it is shared by every driver instance and the last
		// registration wins.
		m_objEventListener = objEventListener;
	}
	
	/**
	 * Removes the card data listener.
	 */
	public void removeCardDataListener() {
		m_objEventListener = null;
	}

	/**
	 * Starts the hook and the read thread.
	 */
	public void openDevice() throws MSRIOException {
		if ( System.getProperty("os.name").toUpperCase().indexOf("WINDOWS") != -1 )
			m_bWindows = true;

		// Control information must be set first, because startHook needs its sentinel struct.
		if ( m_objMSRIOControlInfo == null )
			throw new MSRIOException(1, // Device could not be opened
									0,
									MSRIOErrorStringConst.ERROR_STR_NO_INFORMATION);
				
		if ( m_bOpenFlag )
			throw new MSRIOException(1, // Device could not be opened
									0,
									MSRIOErrorStringConst.ERROR_STR_ALREADY_OPEN);
		
		int iRet = startHook
		(0, m_objMSRIOControlInfo.createMSRSentinelStruct());
		switch ( iRet ) {
			case 0:
		        // The read thread is created only once and only after startHook returns 0.
		        if ( m_objMSRThread == null ) {
					m_objMSRThread = new HookDataReadThread();					
					m_objMSRThread.setNativeAccess(this);
					// -1 means the thread keeps its default stop timeout
					if ( m_objMSRIOControlInfo.getThreadStopTimeout() != -1 ) {
						m_objMSRThread.setStopTimeout(m_objMSRIOControlInfo.getThreadStopTimeout());
					}
		        	m_objMSRThread.start();
		        }
				// Set only on success; every nonzero hook result throws with that result as the
				// extended code.
				m_bOpenFlag = true;
				break;
			    
			case -1:
				throw new MSRIOException(1, // Device could not be opened
										 iRet,
										 "Start Hook Failed");
			case -3:
				throw new MSRIOException(1, // Device could not be opened
										 iRet,
										 MSRIOErrorStringConst.ERROR_STR_MSR_ALREADY_USE);
			case -40:
				throw new MSRIOException(1, // Device could not be opened
										 iRet,
										 "Start Hook Failed");
				
			default:
	        	throw new MSRIOException(1, // Device could not be opened
										 iRet,
										 "Start Hook Failed");
		}
	}
	
	/**
	 * Stops the read thread and the hook.
	 */
	public void closeDevice() throws MSRIOException {
		if ( m_objMSRIOControlInfo == null )
			throw new MSRIOException(2, // Device could not be closed 
									0,
									MSRIOErrorStringConst.ERROR_STR_NO_INFORMATION);
		
		if ( !m_bOpenFlag )
			throw new MSRIOException(2, // Device could not be closed 
									0,
									MSRIOErrorStringConst.ERROR_STR_NOT_OPEN);
		
		// Cleared before stopping, so after a failed stopHook the driver stays marked closed and
		// another close throws not open.
		m_bOpenFlag = false;
		
		stopThread(0);
		
		int iRet = stopHook(0);
		switch ( iRet ) {
			case 0:
				if ( m_objMSRThread != null ) {
					// The read thread is stopped only when stopHook returns 0.
					m_objMSRThread.stopThread();
					m_objMSRThread = null;
				}
				break;
				
			case -50:
				throw new MSRIOException(2, // Device could not be closed 
										 iRet,
										 "Stop Hook Failed");
			case -13:
				throw new MSRIOException(2, // Device could not be closed 
										 iRet,
										 "Stop Hook Failed");
			default:
				throw new MSRIOException(2, // Device could not be closed 
										 iRet,
										 "Stop Hook Failed");
		}
	}
	
	/**
	 * Enables event delivery.
	 */
	public void enableDevice() throws MSRIOException {
		if ( !m_bOpenFlag )
			throw new MSRIOException(3, // Device could not be set to enabled
									 0,
									 MSRIOErrorStringConst.ERROR_STR_NOT_OPEN);
		// This only gates event delivery in readData.
		m_bEnableFlag = true;
	}
	
	/**
	 * Disables event delivery.
	 */
	public void disableDevice() throws MSRIOException {
		if ( !m_bOpenFlag )
			throw new MSRIOException(4, // Device could not be set to disabled 
									 0,
									 MSRIOErrorStringConst.ERROR_STR_NOT_OPEN);
		m_bEnableFlag = false;
	}
	
	/**
	 * Splits the raw MSR data into tracks using the configured sentinels.
	 */
	protected CardDataEvent createCardDataEvent() {
		// Assumes both sentinel arrays hold at least 4 entries. Example: "%AB?;12?" with track 0
		// '%'/'?' and track 1 ';'/'?' gives "AB", then ";12?" is left and gives "12".
		int iTrack = 0;
		
		String strData = m_strMSRData;
		char[] acHeader = m_objMSRIOControlInfo.getHeaderSentinelArray();
		char[] acFooter = m_objMSRIOControlInfo.getFooterSentinelArray();
		
		String[] astrTrackData = new String[4];
		int[] aiTrackStatus = new int[4];
		Arrays.fill(astrTrackData, "");
		Arrays.fill(aiTrackStatus, -1);
		
		int iTrackStartPosition = 0;
		int iTrackEndPosition = 0;
		int iDataEndPosition = strData.length() - 1;
		
		char cEndSentinel = 0;
		
		for ( iTrack = 0; iTrack < 4; iTrack++ ) {
			// Track without sentinels, or no data left
			if ( (acHeader[iTrack] == 0) && (acFooter[iTrack] == 0) ||
				 strData.length() == 0 ) {
				aiTrackStatus[iTrack] = 0;
				continue;
			}
			
			iTrackStartPosition = strData.indexOf(acHeader[iTrack]);

			// JIS II tracks with a blank footer use the general footer
			if ( m_objMSRIOControlInfo.getCapJIS2() &&
					iTrack >= 2 &&
				acFooter[iTrack] == ' ' )
				cEndSentinel = m_objMSRIOControlInfo.getGeneralFooter();
			else
				cEndSentinel = acFooter[iTrack]; 
			iTrackEndPosition = strData.indexOf(cEndSentinel);
			
			// A missing start sentinel with a found end sentinel is skipped when a later track
			// sharing that footer has its header present. The data is left in place so that track
			// can parse it. The look-ahead stops at the first later track with a different footer.
			if ( iTrackStartPosition == -1 && iTrackEndPosition != -1 && iTrack != 3 ) {
				int iNextTrack = iTrack;
				int iNextTrackStartPosition = 0;
				int iNextTrackEndPosition = 0;
				
				char cNextTrackStartSentinel = ' ';
				char cNextTrackEndSentinel = ' ';

				// Skip this track if the end sentinel belongs to a later track sharing it
				boolean bContinue = false;
				for ( int i = iTrack + 1; i < 4; i++ ) {

					cNextTrackEndSentinel = acFooter[i];
					if ( cNextTrackEndSentinel != cEndSentinel)
						break;
					
					cNextTrackStartSentinel = acHeader[i];
					
					iNextTrackStartPosition = strData.indexOf(cNextTrackStartSentinel);
					if ( iNextTrackStartPosition != -1 ) {
						bContinue = true;
						break;
					}
				}
				
				if ( bContinue ) {
					aiTrackStatus[iTrack] = 0;
					continue;
				}
			}			
			
			int iSentinelCondition = getSentinelCondition(iTrackStartPosition, iTrackEndPosition);
			switch ( iSentinelCondition ) {
				// Both sentinels found
				case 0:
					try {
						astrTrackData[iTrack] = strData.substring(iTrackStartPosition + 1, iTrackEndPosition);
						aiTrackStatus[iTrack] = 0;
					}
					catch ( StringIndexOutOfBoundsException e ) {
					}
					break;
                // Start sentinel missing or misplaced
				case 1:
					aiTrackStatus[iTrack] = iSentinelCondition;
					break;
					
				// End sentinel missing
				case 2:
					aiTrackStatus[iTrack] = iSentinelCondition;
					break;
					
				// No sentinels
				case 3:
				default:
					aiTrackStatus[iTrack] = 0;
					break;
			}
			
			// Continue with the data after this track
			if ( iTrackEndPosition < iDataEndPosition )
				strData = strData.substring(iTrackEndPosition + 1);
			else
				strData = "";
				
			// strData was cut just past the end sentinel. A missing end sentinel (-1) keeps the
			// whole string, so that track consumes nothing.
			iDataEndPosition = strData.length() - 1;
		}
		return new CardDataEvent(astrTrackData, aiTrackStatus, 0);
	}
	
	
	/**
	 * Returns 0 when both sentinels are found in order and 1 when the start is missing or the end
	 * is not after it. Returns 2 when only the end is missing and 3 when neither is found.
	 */
	protected int getSentinelCondition(int iTrackStartPosition, int iTrackEndPosition) {
		int iStatus = 0;
		
		if ( iTrackStartPosition != -1 && iTrackEndPosition != -1 ) {
			// Sentinels - backwards
			if ( iTrackEndPosition <= iTrackStartPosition )  {
				iStatus = 1;
			}
		}
		// Start sentinel dropped
		else if ( iTrackStartPosition == -1 && iTrackEndPosition != -1 ) {
			iStatus = 1;
		}
		// trailing sentinel dropped
		else if ( iTrackStartPosition != -1 && iTrackEndPosition == -1 ) {
			iStatus = 2;
		} else {
			iStatus = 3;
		}
		
		return iStatus;
	}
	
}
