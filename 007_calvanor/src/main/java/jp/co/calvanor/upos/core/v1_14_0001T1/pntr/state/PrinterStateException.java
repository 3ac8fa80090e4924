package jp.co.calvanor.upos.core.v1_14_0001T1.pntr.state;

/**
 * Checked exception that carries a primary error code, an extended error code and a message. The
 * shorter constructors all delegate to the three-argument one. They default the extended code to 0
 * and the message to "".
 */
public class PrinterStateException extends java.lang.Exception {

//Private Variables
	/* Error Code */
	private int m_iErrorCode;
	/* Error Code: Extended */
	private int m_iErrorCodeExtended;

//Public Methods
	/**
	 *  Constructor. Sets the specified error code.
	 *
	 * @param iErrorCode : PntrConst.PTR_ERROR_xxxxx
	 *  PNTR_ERROR_SUCCESS
     *  PNTR_ERROR_BAD_DATA
     *  PNTR_ERROR_STARTUP_CANCEL
     *  PNTR_ERROR_COMMUNICATION_TIMEOUT
     *  PNTR_ERROR_FIRMWARE_UPDATE_FAIL
     *  PNTR_ERROR_FILE_NOT_FOUND
     *  PNTR_ERROR_NOT_ENABLED
     *  PNTR_ERROR_POWER_OFF
     *  PNTR_ERROR_INTERNAL
     *  PNTR_ERROR_ILLEGAL
     *  POSPrinterException.CLOSED
     *  POSPrinterException.FAILURE
     *  POSPrinterException.TIMEOUT
     *  POSPrinterException.EXTENDED
     *  OPOSException.ILLEGAL
     *  OPOSException.E_NOHARDWARE
	 */
	public PrinterStateException(int iErrorCode) {
		// Extended code 0 and message "" are filled in here, so getErrorCodeExtended() returns 0
		// for exceptions built this way.
		this(iErrorCode, 0, "");
	}

	/**
	 *  Constructor. Sets the specified error code and extended error code.
	 *
	 * @param iErrorCode : PntrConst.PTR_ERROR_xxxxx
	 *  PNTR_ERROR_SUCCESS
     *  PNTR_ERROR_BAD_DATA
     *  PNTR_ERROR_STARTUP_CANCEL
     *  PNTR_ERROR_COMMUNICATION_TIMEOUT
     *  PNTR_ERROR_FIRMWARE_UPDATE_FAIL
     *  PNTR_ERROR_FILE_NOT_FOUND
     *  PNTR_ERROR_NOT_ENABLED
     *  PNTR_ERROR_POWER_OFF
     *  PNTR_ERROR_INTERNAL
     *  PNTR_ERROR_ILLEGAL
     *  POSPrinterException.CLOSED
     *  POSPrinterException.FAILURE
     *  POSPrinterException.TIMEOUT
     *  POSPrinterException.EXTENDED
     *  OPOSException.ILLEGAL
     *  OPOSException.E_NOHARDWARE
	 *
	 * @param iErrorCodeExtended: Extended Error Code
	 *  The code specified by Error Code is POSPrinterException.EXTENDED.
	 *
	 */
	public PrinterStateException(int iErrorCode, int iErrorCodeExtended) {
		// The message is "" rather than null, so getMessage() returns an empty string.
		this(iErrorCode, iErrorCodeExtended, "");
	}

	/**
	 *  Constructor. Sets the specified error code.
	 *
	 * @param iErrorCode : PntrConst.PTR_ERROR_xxxxx
	 *  PNTR_ERROR_SUCCESS
     *  PNTR_ERROR_BAD_DATA
     *  PNTR_ERROR_STARTUP_CANCEL
     *  PNTR_ERROR_COMMUNICATION_TIMEOUT
     *  PNTR_ERROR_FIRMWARE_UPDATE_FAIL
     *  PNTR_ERROR_FILE_NOT_FOUND
     *  PNTR_ERROR_NOT_ENABLED
     *  PNTR_ERROR_POWER_OFF
     *  PNTR_ERROR_INTERNAL
     *  PNTR_ERROR_ILLEGAL
     *  POSPrinterException.CLOSED
     *  POSPrinterException.FAILURE
     *  POSPrinterException.TIMEOUT
     *  POSPrinterException.EXTENDED
     *  OPOSException.ILLEGAL
     *  OPOSException.E_NOHARDWARE
	 *
	 * @param strMessage : Exception message
	 */
	public PrinterStateException(int iErrorCode, String strMessage) {
		// Extended code 0 is used when only a message accompanies the primary code.
		this(iErrorCode, 0, strMessage);
	}

	/**
	 *  Constructor. Sets the specified error code, extended error code and message.
	 *
	 * @param iErrorCode : PntrConst.PTR_ERROR_xxxxx
	 *  PNTR_ERROR_SUCCESS
     *  PNTR_ERROR_BAD_DATA
     *  PNTR_ERROR_STARTUP_CANCEL
     *  PNTR_ERROR_COMMUNICATION_TIMEOUT
     *  PNTR_ERROR_FIRMWARE_UPDATE_FAIL
     *  PNTR_ERROR_FILE_NOT_FOUND
     *  PNTR_ERROR_NOT_ENABLED
     *  PNTR_ERROR_POWER_OFF
     *  PNTR_ERROR_INTERNAL
     *  PNTR_ERROR_ILLEGAL
     *  POSPrinterException.CLOSED
     *  POSPrinterException.FAILURE
     *  POSPrinterException.TIMEOUT
     *  POSPrinterException.EXTENDED
     *  OPOSException.ILLEGAL
     *  OPOSException.E_NOHARDWARE
	 * @param iErrorCodeExtended: Extended Error Code
	 *  The code specified by Error Code is POSPrinterException.EXTENDED.
	 * @param strMessage : Exception message
	 */
	public PrinterStateException(int iErrorCode, int iErrorCodeExtended, String strMessage) {
		// The message goes to Exception's own detail message, so getMessage() returns it. The
		// super call must stay the first statement.
		super(strMessage);
		m_iErrorCode = iErrorCode;
		m_iErrorCodeExtended = iErrorCodeExtended;
	}

	/* Get Error Code   */
	public int getErrorCode(){
		return(m_iErrorCode);
	}

	/* Get Extended Error Code   */
	public int getErrorCodeExtended(){
		// Per the constructor docs, this value is meaningful only when getErrorCode() holds
		// POSPrinterException.EXTENDED. Otherwise it is whatever the caller passed, or 0 from the
		// constructors without an extended argument.
		return(m_iErrorCodeExtended);
	}


}
