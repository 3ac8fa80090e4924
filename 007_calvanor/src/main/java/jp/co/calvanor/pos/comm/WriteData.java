package jp.co.calvanor.pos.comm;

/**
 * <p>Classes contain the transmission parameter.</p>
 * 
 *
 */

public class WriteData {

	// ************************************************************************
	// Field
	// ************************************************************************

	/** Sending data          */
	private byte[] m_abyData = null;

	/** Data length         */
	private int m_iLength = 0;

	/** Maximum output size            */	
	private int m_iMaxOutputSize = 10;

	/** Data ID        */
	private int m_iID = 0;

	/** Sending flow control        */
	private int m_iFlow = 0;

	/** Timeout interval         */
	private int m_iTimeout = 0;

	/** Sender Instance             */
	private Object m_objSender = null;

	// ************************************************************************
	// Constructor
	// ************************************************************************

	/**
	 * <p>Set Send data.</p>
	 * <p>
	 * Set each parameters.
	 * In order to prevent from overwriting of sending data,
	 * clone and store it.
	 * </p>
	 * 
	 * @param abyData   Send data
	 * @param iLength   Data Length
	 * @param iFlow     Sending flow control
	 * @param iID       ID
	 * @param iTimeout  Timeout interval
	 * @param objSender Sender
	 */
	public WriteData(byte[] abyData, int iLength, int iFlow, int iID, 
					 int iTimeout, Object objSender) {
		// The data is copied, so later changes to the caller's array do not change what is sent.
		// abyData must be non-null and hold at least iLength bytes, or arraycopy throws.
		m_abyData = new byte[iLength];
		System.arraycopy(abyData, 0, m_abyData, 0, iLength);

		m_iLength = iLength;
		m_iFlow = iFlow;
		m_iID = iID;
		m_iTimeout = iTimeout;
		m_objSender = objSender;
	}

	/**
	 * Set Send data
	 * @param abyData          Send data
	 * @param iLength          Data Length
	 * @param iOutputMaxSize   Maximum output size   
	 * @param iFlow            Sending flow control
	 * @param iID              ID
	 * @param iTimeout         Timeout interval
	 * @param objSender        Sender Instance
	 */
	public WriteData(byte[] abyData, int iLength, int iOutputMaxSize, int iFlow, int iID, 
					 int iTimeout, Object objSender) {

		// Same copy as the shorter constructor, which leaves the maximum output size at its
		// default of 10.
		m_abyData = new byte[iLength];
		System.arraycopy(abyData, 0, m_abyData, 0, iLength);

		m_iLength = iLength;
		m_iMaxOutputSize = iOutputMaxSize;
		m_iFlow = iFlow;
		m_iID = iID;
		m_iTimeout = iTimeout;
		m_objSender = objSender;
	}

	// ************************************************************************
	// Method
	// ************************************************************************

	/**
	 * <p>                 	Return Send data.    </p>
	 *
	 * @return byte[]       Send data 
	 */
	public byte[] getData() {

		return m_abyData;
	}

	/**
	 * <p>						Return data length.</p>
	 *
	 * @return int 				Data length
	 */
	public int getLength() {

		return m_iLength;
	}

	/**
	 * <p>						Return ID.</p>
	 *
	 * @return int 				ID
	 */
	public int getID() {

		return m_iID;
	}

	/**
	 * <p>						Return sending flow control.</p>
	 *
	 * @return int 				Sending flow control
	 */
	public int getFlow() {

		return m_iFlow;
	}

	/**
	 * <p>						Return timeout interval.</p>
	 *
	 * @return int 				Timeout interval
	 */
	public int getTimeout() {

		return m_iTimeout;
	}

	/**
	 * <p>						Return Sender.</p>
	 *
	 * @return Object 			Sender
	 */
	public Object getSenderObject() {

		return m_objSender;
	}

	/**
	 * Return maximum output size 
	 * @return int	maximum output size 
	 */
	public int getMaxOutputSize() {

		// Less than 10 are treated as 10.
		if (m_iMaxOutputSize < 10) {
			// The floor of 10 is written back to the field, so a size of 4 is stored and returned
			// as 10 from then on.
			m_iMaxOutputSize = 10;
		}

		return m_iMaxOutputSize;
	}
}
