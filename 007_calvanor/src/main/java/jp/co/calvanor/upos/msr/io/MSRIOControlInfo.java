/*
 * Settings are stored through setters and leave in one of two ways. createMSRSentinelStruct packs
 * all of them except the stop timeout into a positional array for starting the hook, and
 * getThreadStopTimeout hands out the timeout on its own. The header and footer arrays always hold
 * exactly four entries, both from construction and after every successful setSentinels, so indexes
 * 0 to 3 are always valid. The character interval timeout, keyboard type and shift flag have no
 * getters and reach the hook only through that array.
 */
package jp.co.calvanor.upos.msr.io;

/**
 * Control information of an MSR hook driver: the start and end sentinel of each of the four
 * tracks (0 for a track without sentinels), the footer JIS-II tracks end with, the keyboard
 * layout and timing of the keyboard-wedge reader, and the stop timeout of the read thread.
 */
public class MSRIOControlInfo {
	/**
	 * Number of tracks
	 */
	private static final int TRACK_COUNT = 4;

	private char[] m_acHeader = new char[TRACK_COUNT];
	private char[] m_acFooter = new char[TRACK_COUNT];
	private char m_cGeneralFooter = 0;
	private boolean m_bCapJIS2 = false;
	private short m_sCharIntervalTimeout = 0;
	private int m_iKeyboardType = 0;
	private boolean m_bUseShift = false;
	/**
	 * -1 keeps the read thread's default stop timeout
	 */
	private long m_lThreadStopTimeout = -1;

	/**
	 * Sets the start and end sentinels, index i for track i+1. Tracks left out get no sentinels.
	 */
	public void setSentinels(char[] acHeader, char[] acFooter) throws MSRIOException {
		if (acHeader == null || acFooter == null
				|| acHeader.length > TRACK_COUNT || acFooter.length > TRACK_COUNT) {
			// A null array, or one longer than four, fails with code 6 and leaves the previous
			// sentinels in place, because the fields are replaced only after this check.
			throw new MSRIOException(6, // Function call failed
									 0,
									 MSRIOErrorStringConst.ERROR_STR_BADPARAM);
		}
		// Fresh zero-filled arrays are used. Passing {'%'} as headers sets track 1 and clears
		// tracks 2 to 4, and the caller's arrays are copied rather than kept.
		m_acHeader = new char[TRACK_COUNT];
		m_acFooter = new char[TRACK_COUNT];
		System.arraycopy(acHeader, 0, m_acHeader, 0, acHeader.length);
		System.arraycopy(acFooter, 0, m_acFooter, 0, acFooter.length);
	}

	/**
	 * The live array is returned, so writing into it changes what the next createMSRSentinelStruct
	 * packs.
	 */
	public char[] getHeaderSentinelArray() {
		return m_acHeader;
	}

	public char[] getFooterSentinelArray() {
		return m_acFooter;
	}

	public void setGeneralFooter(char cGeneralFooter) {
		m_cGeneralFooter = cGeneralFooter;
	}

	public char getGeneralFooter() {
		return m_cGeneralFooter;
	}

	public void setCapJIS2(boolean bCapJIS2) {
		m_bCapJIS2 = bCapJIS2;
	}

	public boolean getCapJIS2() {
		return m_bCapJIS2;
	}

	public void setCharIntervalTimeout(short sCharIntervalTimeout) {
		m_sCharIntervalTimeout = sCharIntervalTimeout;
	}

	/**
	 * 0 for a US keyboard, 32 for a JP keyboard.
	 */
	public void setKeyboardType(int iKeyboardType) {
		m_iKeyboardType = iKeyboardType;
	}

	public void setUseShift(boolean bUseShift) {
		m_bUseShift = bUseShift;
	}

	public void setTreeadStopTimeout(long lThreadStopTimeout) {
		m_lThreadStopTimeout = lThreadStopTimeout;
	}

	public long getThreadStopTimeout() {
		return m_lThreadStopTimeout;
	}

	/**
	 * Creates what the hook is started with, so it can tell card data from other keystrokes:
	 * { header sentinels, footer sentinels, general footer, JIS-II, keyboard type, use shift,
	 * character interval timeout }.
	 */
	public Object createMSRSentinelStruct() {
		// The arrays are cloned here, so the array built for the hook is not affected by later
		// setSentinels calls or by writes through the getters. The wrappers follow the field
		// types, so the interval timeout is a Short and the keyboard type an Integer.
		return new Object[] {
			m_acHeader.clone(),
			m_acFooter.clone(),
			Character.valueOf(m_cGeneralFooter),
			Boolean.valueOf(m_bCapJIS2),
			Integer.valueOf(m_iKeyboardType),
			Boolean.valueOf(m_bUseShift),
			Short.valueOf(m_sCharIntervalTimeout) };
	}
}
