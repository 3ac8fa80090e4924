/*
 * Turns printer-state exceptions, communication-control exceptions or explicit codes into
 * JposException objects. Each public createJposException overload clears the three protected
 * fields and calls a convertErrorCode overload that fills them from the source exception. It then
 * hands off to the four-argument createJposException, which copies the values back through the
 * plain conversion and builds the exception. The fields are shared per instance and hold only the
 * latest conversion, so each call overwrites what the previous one left. Printer-state conversion
 * has a general table and a station-aware path that picks a table or remaps codes based on the
 * station index and the string from CommonProperties.getUposVersion().
 */
package jp.co.calvanor.upos.pntr;

import jp.co.calvanor.pos.comm.CommControlException;
import jp.co.calvanor.upos.CommonProperties;
import jp.co.calvanor.upos.pntr.state.PrinterStateException;
import jp.co.calvanor.upos.pntr.state.PrinterStateConst;

import jpos.JposException;

public class CommonUPOSExceptionCreator implements BaseUPOSExceptionCreator{

	/**
	 * Main code from the latest conversion: 0 until a convertErrorCode overload sets it, and -1
	 * when a source code matches no case.
	 */
	protected int m_iErrorCode = 0;
	protected int m_iErrorCodeExtended = 0;
	/**
	 * Message for the JposException; it comes from the source exception's getMessage(), from a
	 * fixed text or from the caller, and a null is replaced by an empty string before building.
	 */
	protected String m_strMessage = "";

	/**
	 * Uses the general printer-state table with no station-specific remapping.
	 */
	public JposException createJposException(
		PrinterStateException orgException,
		boolean bAfterQueue){

		// Clears the values a previous call left in the shared fields before converting.
		m_iErrorCode = 0;
		m_iErrorCodeExtended = 0;
		m_strMessage = "";

		//エクセプションから、JavaPOSの定義の範囲のエラーコードへ変換する。
		convertErrorCode(orgException);

		//作成
		return createJposException(
			m_iErrorCode, m_iErrorCodeExtended,
			m_strMessage, orgException);

	}

	/**
	 * Same as the two-argument form, but it goes through the station-aware conversion, so station
	 * indexes 5 to 9 can give different codes for the same printer state.
	 */
	public JposException createJposException(
		PrinterStateException orgException,
		int iStationIndex,
		boolean bAfterQueue){

		m_iErrorCode = 0;
		m_iErrorCodeExtended = 0;
		m_strMessage = "";

		//エクセプションから、JavaPOSの定義の範囲のエラーコードへ変換する。
		convertErrorCode(orgException, iStationIndex);

		//作成
		return createJposException(
			m_iErrorCode, m_iErrorCodeExtended,
			m_strMessage, orgException);

	}

	/**
	 * Converts a communication-control failure; for most known codes the message is replaced by a
	 * fixed English text.
	 */
	public JposException createJposException(
		CommControlException orgException){

		m_iErrorCode = 0;
		m_iErrorCodeExtended = 0;
		m_strMessage = "";

		//エクセプションから、JavaPOSの定義の範囲のエラーコードへ変換する。
		convertErrorCode(orgException);

		//作成
		return createJposException(
			m_iErrorCode, m_iErrorCodeExtended,
			m_strMessage, orgException);

	}

	public JposException createJposException(
		int iErrorCode,
		String strMessage,
		Exception orgException){

		// Delegates with extended code 0.
		return createJposException(
			iErrorCode, 0, strMessage, orgException);

	}

	/**
	 * Final step for every other overload: the given values pass through convertErrorCode(int,
	 * int, String) into the fields and then into the new exception.
	 */
	public JposException createJposException(
		int iErrorCode,
		int iErrorCodeExt,
		String strMessage,
		Exception orgException){

		//初期化
		m_iErrorCode = 0;
		// Java evaluated the arguments before this reset, so callers that pass the fields
		// themselves still get their converted values.
		m_iErrorCodeExtended = 0;
		m_strMessage = "";

		//引数によるエラーコードを指定
		convertErrorCode(iErrorCode, iErrorCodeExt, strMessage);

		// A source exception without a message, or a null strMessage, ends up here as an empty
		// message.
		if (m_strMessage == null) {
			m_strMessage = "";
		}

		//作成
		if( orgException != null ){
			// When a source exception is given, it is chained as the origin.
			return new JposException(
				m_iErrorCode, m_iErrorCodeExtended,
				m_strMessage, orgException);
		}else{
			return new JposException(
				m_iErrorCode, m_iErrorCodeExtended,
				m_strMessage);
		}

	}


	/**
	 * Station indexes 5 through 9 get special handling, and any other index uses the general table
	 * unchanged. Example: index 9 with source code 201 first gets 114 and extended 201 from the
	 * general table, then 114 is remapped to 111, giving 111 and 201.
	 */
	protected void convertErrorCode(
			PrinterStateException orgException,
			int iStationIndex){

		// Get UPOS version
		String ver_info = CommonProperties.getUposVersion();

		if (iStationIndex != 5 &&
			iStationIndex != 6 &&
			iStationIndex != 7 &&
			iStationIndex != 8 &&
			iStationIndex != 9){

			// 通常の変換処理を行なう。
			convertErrorCode (orgException);

		}else if (iStationIndex == 9) {

			// For station 9, conversion starts from the general table and then rewrites its
			// result.
			convertErrorCode (orgException);

			// Both 114 and 108 collapse to 111 here, while the extended code from the general
			// table is kept.
			if (m_iErrorCode == 114){
				m_iErrorCode = 111;
			}

			if (m_iErrorCode == 108){
				m_iErrorCode = 111;
			}

			// form removal wait is reported as a failure with extended code 1024
			if (m_iErrorCode == 106 &&
					"Waiting for the completion of a form removal.".equals (m_strMessage)) {
		    	// Only an exact message match leads here; any other 106 result passes through
		    	// unchanged.
		    	m_iErrorCode			= 111;
		    	m_iErrorCodeExtended	= 1024;

			}
		}
		else{



			// Stations 5 to 8 use their own table instead of the general one, and for many codes
			// the result depends on whether getUposVersion() returns the string "true".
			int iOrgErrorCode;
			iOrgErrorCode = orgException.getErrorCode();
			orgException.getErrorCodeExtended();
			//型に区別があるわけではないので、そのままのメッセージをセットする。
			m_strMessage = orgException.getMessage();

				// Unlike the general table, codes 201 to 216 give 108 when the version string is
				// "true" and 111 otherwise, and the source code is kept as the extended code.
				// Example: code 202 gives 108 with 202, or 111 with 202.
				switch (iOrgErrorCode){
				case 0:
					m_iErrorCode = 108;
					m_iErrorCodeExtended = 0;
					break;
				case 1:
					m_iErrorCode = 106;
					m_iErrorCodeExtended = 1005;
					break;
				case 3:
					m_iErrorCode = 113;
					m_iErrorCodeExtended = 0;
					break;
				case 108:
					m_iErrorCode = 108;
					m_iErrorCodeExtended = 0;
					break;
				case 201:
					// Station 6 is the one exception for 201: it reports extended code 208 with
					// 114 or 111, instead of 201.
					if (iStationIndex == 6) {
						// These comparisons require getUposVersion() to return a non-null string.
						if (ver_info.equals("true")){
							m_iErrorCode = 114;
						} else {
							m_iErrorCode = 111;
						}
						m_iErrorCodeExtended = 208;
						break;
					}
					if (ver_info.equals("true")){
						m_iErrorCode = 108;
					} else {
						m_iErrorCode = 111;
					}
					m_iErrorCodeExtended = 201;
					break;
				case 202:
					if (ver_info.equals("true")){
						m_iErrorCode = 108;
					} else {
						m_iErrorCode = 111;
					}
					m_iErrorCodeExtended = 202;
					break;
				case 203:
					if (ver_info.equals("true")){
						m_iErrorCode = 108;
					} else {
						m_iErrorCode = 111;
					}
					m_iErrorCodeExtended = 203;
					break;
				case 204:
					if (ver_info.equals("true")){
						m_iErrorCode = 108;
					} else {
						m_iErrorCode = 111;
					}
					m_iErrorCodeExtended = 204;
					break;
				case 208:
					if (ver_info.equals("true")){
						m_iErrorCode = 108;
					} else {
						m_iErrorCode = 111;
					}
					m_iErrorCodeExtended = 208;
					break;
				case 209:
					if (ver_info.equals("true")){
						m_iErrorCode = 108;
					} else {
						m_iErrorCode = 111;
					}
					m_iErrorCodeExtended = 209;
					break;
				case 210:
					if (ver_info.equals("true")){
						m_iErrorCode = 108;
					} else {
						m_iErrorCode = 111;
					}
					m_iErrorCodeExtended = 210;
					break;
				case 211:
					if (ver_info.equals("true")){
						m_iErrorCode = 108;
					} else {
						m_iErrorCode = 111;
					}
					m_iErrorCodeExtended = 211;
					break;
				case 212:
					if (ver_info.equals("true")){
						m_iErrorCode = 108;
					} else {
						m_iErrorCode = 111;
					}
					m_iErrorCodeExtended = 212;
					break;
				case 213:
					if (ver_info.equals("true")){
						m_iErrorCode = 108;
					} else {
						m_iErrorCode = 111;
					}
					m_iErrorCodeExtended = 213;
					break;
				case 214:
					if (ver_info.equals("true")){
						m_iErrorCode = 108;
					} else {
						m_iErrorCode = 111;
					}
					m_iErrorCodeExtended = 214;
					break;
				case 215:
					if (ver_info.equals("true")){
						m_iErrorCode = 108;
					} else {
						m_iErrorCode = 111;
					}
					m_iErrorCodeExtended = 215;
					break;
				case 216:
					if (ver_info.equals("true")){
						m_iErrorCode = 108;
					} else {
						m_iErrorCode = 111;
					}
					m_iErrorCodeExtended = 216;
					break;
				// 1022 is the only code in this table that picks 106 rather than 108 when the
				// version string is "true".
				case 1022:
					if (ver_info.equals("true")){
						m_iErrorCode = 106;
					} else {
						m_iErrorCode = 111;
					}
					m_iErrorCodeExtended = 5005;
					break;
				case 1023:
					m_iErrorCode = 106;
					m_iErrorCodeExtended = 5006;
					break;
				case 1024:
					m_iErrorCode = 108;
					m_iErrorCodeExtended = 5007;
					break;
				case 1027:
					m_iErrorCode = 108;
					m_iErrorCodeExtended = 5012;
					break;
				// The values of these constants are defined in PrinterStateConst; each must differ
				// from every literal case label, or the switch does not compile.
				case PrinterStateConst.PTR_STATE_POWER_OFF:
					m_iErrorCode = 107;
					m_iErrorCodeExtended = 5008;
					break;
				case PrinterStateConst.PTR_STATE_POWER_OFFLINE:
					m_iErrorCode = 108;
					m_iErrorCodeExtended = 0;
					break;
				case PrinterStateConst.PTR_STATE_POWER_OFF_OFFLINE:
					m_iErrorCode = 108;
					m_iErrorCodeExtended = 5009;
					break;
				case 5001:
					if (ver_info.equals("true")){
						m_iErrorCode = 108;
					} else {
						m_iErrorCode = 111;
					}
					m_iErrorCodeExtended = 5001;
					break;
				case 5002:
					if (ver_info.equals("true")){
						m_iErrorCode = 108;
					} else {
						m_iErrorCode = 111;
					}
					m_iErrorCodeExtended = 5002;
					break;
				case 5003:
					if (ver_info.equals("true")){
						m_iErrorCode = 108;
					} else {
						m_iErrorCode = 111;
					}
					m_iErrorCodeExtended = 5003;
					break;
				case 5004:
					if (ver_info.equals("true")){
						m_iErrorCode = 108;
					} else {
						m_iErrorCode = 111;
					}
					m_iErrorCodeExtended = 5004;
					break;
				case 5010:
					m_iErrorCode = 108;
					m_iErrorCodeExtended = 5010;
					break;
				case 5011:
					m_iErrorCode = 108;
					m_iErrorCodeExtended = 5011;
					break;
				case 5013:
					m_iErrorCode = 108;
					m_iErrorCodeExtended = 5013;
					break;
				// Unknown source codes give -1 with extended 0 and keep the source message.
				default:
					m_iErrorCode = -1;
					m_iErrorCodeExtended = 0;
					break;
				}
		}

	}


	/**
	 * General table: codes 201 to 216 always map to 114 and keep the source code as the extended
	 * code. Only 5001, 5003 and 5004 depend on the version string, and the message is always the
	 * source exception's own.
	 */
	protected void convertErrorCode(
			PrinterStateException orgException){

		// Get UPOS version
		String ver_info = CommonProperties.getUposVersion();

		int iOrgErrorCode;
		iOrgErrorCode = orgException.getErrorCode();
		orgException.getErrorCodeExtended();
		//型に区別があるわけではないので、そのままのメッセージをセットする。
		m_strMessage = orgException.getMessage();

			switch (iOrgErrorCode){
			case 0:
				m_iErrorCode = 108;
				m_iErrorCodeExtended = 0;
				break;
			case 1:
				m_iErrorCode = 106;
				m_iErrorCodeExtended = 1005;
				break;
			case 3:
				m_iErrorCode = 113;
				m_iErrorCodeExtended = 0;
				break;
			case 108:
				m_iErrorCode = 108;
				m_iErrorCodeExtended = 0;
				break;
			case 201:
				m_iErrorCode = 114;
				m_iErrorCodeExtended = 201;
				break;
			case 202:
				m_iErrorCode = 114;
				m_iErrorCodeExtended = 202;
				break;
			case 203:
				m_iErrorCode = 114;
				m_iErrorCodeExtended = 203;
				break;
			case 204:
				m_iErrorCode = 114;
				m_iErrorCodeExtended = 204;
				break;
			case 208:
				m_iErrorCode = 114;
				m_iErrorCodeExtended = 208;
				break;
			case 209:
				m_iErrorCode = 114;
				m_iErrorCodeExtended = 209;
				break;
			case 210:
				m_iErrorCode = 114;
				m_iErrorCodeExtended = 210;
				break;
			case 211:
				m_iErrorCode = 114;
				m_iErrorCodeExtended = 211;
				break;
			case 212:
				m_iErrorCode = 114;
				m_iErrorCodeExtended = 212;
				break;
			case 213:
				m_iErrorCode = 114;
				m_iErrorCodeExtended = 213;
				break;
			case 214:
				m_iErrorCode = 114;
				m_iErrorCodeExtended = 214;
				break;
			case 215:
				m_iErrorCode = 114;
				m_iErrorCodeExtended = 215;
				break;
			case 216:
				m_iErrorCode = 114;
				m_iErrorCodeExtended = 216;
				break;
			// Here 1022 and 1023 both give 106, with extended codes 5005 and 5006.
			case 1022:
				m_iErrorCode = 106;
				m_iErrorCodeExtended = 5005;
				break;
			case 1023:
				m_iErrorCode = 106;
				m_iErrorCodeExtended = 5006;
				break;
			case 1024:
				m_iErrorCode = 108;
				m_iErrorCodeExtended = 5007;
				break;
			case 1027:
				m_iErrorCode = 108;
				m_iErrorCodeExtended = 5012;
				break;
			case PrinterStateConst.PTR_STATE_POWER_OFF:
				m_iErrorCode = 107;
				m_iErrorCodeExtended = 5008;
				break;
			case PrinterStateConst.PTR_STATE_POWER_OFFLINE:
				m_iErrorCode = 108;
				m_iErrorCodeExtended = 0;
				break;
			case PrinterStateConst.PTR_STATE_POWER_OFF_OFFLINE:
				m_iErrorCode = 108;
				m_iErrorCodeExtended = 5009;
				break;
			case 5001:
				if (ver_info.equals("true")){
					m_iErrorCode = 108;
				} else {
					m_iErrorCode = 111;
				}
				m_iErrorCodeExtended = 5001;
				break;
			case 5002:
				m_iErrorCode = 108;
				m_iErrorCodeExtended = 5002;
				break;
			case 5003:
				if (ver_info.equals("true")){
					m_iErrorCode = 108;
				} else {
					m_iErrorCode = 111;
				}
				m_iErrorCodeExtended = 5003;
				break;
			case 5004:
				if (ver_info.equals("true")){
					m_iErrorCode = 108;
				} else {
					m_iErrorCode = 111;
				}
				m_iErrorCodeExtended = 5004;
				break;
			case 5010:
				m_iErrorCode = 108;
				m_iErrorCodeExtended = 5010;
				break;
			case 5011:
				m_iErrorCode = 108;
				m_iErrorCodeExtended = 5011;
				break;
			case 5013:
				m_iErrorCode = 108;
				m_iErrorCodeExtended = 5013;
				break;
			case 5014:
				m_iErrorCode = 108;
				m_iErrorCodeExtended = 5014;
				break;
			default:
				m_iErrorCode = -1;
				m_iErrorCodeExtended = 0;
				break;
			}
	}


	//CommControlExceptionの場合の変換
	protected void convertErrorCode(
			CommControlException orgException){

		// Most known codes replace the message just taken from the exception with a fixed English
		// text; codes 20 and 21 keep the original message.
		int iOrgErrorCode;
		iOrgErrorCode = orgException.getErrorCode();
		//型に区別があるわけではないので、そのままのメッセージをセットする。
		m_strMessage = orgException.getMessage();

		// Example: code 12 gives 107, extended 0 and the message "The power supply of the device
		// is off."; an unlisted code such as 99 gives -1 and 0 and keeps the exception's own
		// message.
		switch (iOrgErrorCode){
			case 2:
				m_iErrorCode = 101;
				m_iErrorCodeExtended = 0;
				m_strMessage = "It is not initialized.";

				break;
			case 3:
				m_iErrorCode = 106;
				m_iErrorCodeExtended = 1001;
				m_strMessage = "The port name is illegal. or couldn't be connected to the device.";

				break;
			case 4:
				m_iErrorCode = 103;
				m_iErrorCodeExtended = 0;
				m_strMessage = "The port is not open.";

				break;
			case 5:
				m_iErrorCode = 108;
				m_iErrorCodeExtended = 1001;
				m_strMessage = "The port is being used by the other system.";

				break;
			case 6:
				m_iErrorCode = 106;
				m_iErrorCodeExtended = 0;
				m_strMessage = "Failed in the acquisition of the input/output stream.";

				break;
			case 7:
				m_iErrorCode = 104;
				m_iErrorCodeExtended = 0;
				m_strMessage = "The contents of the initialization information class are illegal.";

				break;
			case 8:
				m_iErrorCode = 106;
				m_iErrorCodeExtended = 1004;
				m_strMessage = "Parameter is illegal.";

				break;
			case 9:
				m_iErrorCode = 106;
				m_iErrorCodeExtended = 1003;
				m_strMessage = "The setting is not supported.";

				break;
			case 10:
				m_iErrorCode = 106;
				m_iErrorCodeExtended = 0;
				m_strMessage = "Failed the native method processing.";

				break;
			case 11:
				m_iErrorCode = 106;
				m_iErrorCodeExtended = 1005;
				m_strMessage = "The port is already open.";

				break;
			case 12:
				m_iErrorCode = 107;
				m_iErrorCodeExtended = 0;
				m_strMessage = "The power supply of the device is off.";

				break;
			case 13:
				m_iErrorCode = 108;
				m_iErrorCodeExtended = 0;
				m_strMessage = "The device is busy.";

				break;
			case 20:
				m_iErrorCode = 106;
				m_iErrorCodeExtended = 1005;
				m_strMessage = orgException.getMessage();

				break;
			case 21:
				m_iErrorCode = 106;
				m_iErrorCodeExtended = 0;
				m_strMessage = orgException.getMessage();

				break;
			default:
				m_iErrorCode = -1;
				m_iErrorCodeExtended = 0;
		}

	}

	//共通Exceptionの場合の変換
	protected void convertErrorCode(
			int iErrorCode,
			int iErrorCodeExtended,
			String strMessage){

		//共通処理通過分なので、そのまま設定する
		m_iErrorCode = iErrorCode;
		// Copies the caller's values unchanged, including a null message, which the caller then
		// replaces with an empty string.
		m_iErrorCodeExtended = iErrorCodeExtended;
		m_strMessage = strMessage;

	}

}
