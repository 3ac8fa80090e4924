/*
 * Converts printer state and communication errors into JposException objects through fixed
 * error-code tables. Each public entry point clears the three protected fields, lets a
 * convertErrorCode overload fill them from the source exception, and then hands them to the
 * four-argument createJposException. That method clears them again and passes them through the
 * three-argument convertErrorCode before building the exception. Because every path ends in that
 * three-argument conversion, a subclass that overrides it can remap the final code for all inputs.
 * The fields hold only the result of the latest call and are overwritten by the next one.
 */
package jp.co.calvanor.upos.core.v1_14_0001T1.pntr;

import jp.co.calvanor.pos.comm.CommControlException;
import jp.co.calvanor.upos.core.v1_14_0001T1.CommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.state.PrinterStateException;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.state.PrinterStateConst;

import jpos.JposException;

//---------------------------------------------------------------------------
// 共用ＵＰＯＳ例外作成クラス
//---------------------------------------------------------------------------
public class CommonUPOSExceptionCreator implements BaseUPOSExceptionCreator
{
//	----- << Field >> -----
	protected int		m_iErrorCode         	= 0;	// エラーコード
	protected int		m_iErrorCodeExtended 	= 0;	// エラーコード（拡張）
	/**
	 * A null here is replaced by an empty string in the four-argument createJposException before
	 * the exception is built.
	 */
	protected String	m_strMessage		 	= "";	// エラーメッセージ

	/**
	 * Converts with the common table only, whatever the station.
	 */
	public JposException createJposException(
		PrinterStateException	orgException,
		boolean					bAfterQueue )
	{
		m_iErrorCode         = 0;
		m_iErrorCodeExtended = 0;
		m_strMessage         = "";
		convertErrorCode( orgException );
		return	createJposException(
			m_iErrorCode, m_iErrorCodeExtended, m_strMessage, orgException );
	}

	/**
	 * Routes through the station-aware conversion, so stations 5 to 9 get their own mapping and
	 * any other index falls back to the common table.
	 */
	public JposException createJposException(
		PrinterStateException	orgException,
		int						iStationIndex,
		boolean					bAfterQueue )
	{
		m_iErrorCode		 = 0;
		m_iErrorCodeExtended = 0;
		m_strMessage 		 = "";
		convertErrorCode( orgException, iStationIndex );
		return	createJposException(
			m_iErrorCode, m_iErrorCodeExtended, m_strMessage, orgException );
	}

	/**
	 * Communication errors use their own table, which for most codes also replaces the message
	 * with a fixed English text.
	 */
	public JposException createJposException( CommControlException orgException )
	{
		m_iErrorCode         = 0;
		m_iErrorCodeExtended = 0;
		m_strMessage         = "";
		convertErrorCode( orgException );
		return	createJposException(
			m_iErrorCode, m_iErrorCodeExtended, m_strMessage, orgException );
	}

	public JposException createJposException(
		int iErrorCode, String strMessage, Exception orgException )
	{
		// Delegates with an extended code of 0.
		return	createJposException( iErrorCode, 0, strMessage, orgException );
	}

	public JposException createJposException(
		int iErrorCode, int iErrorCodeExtended, String strMessage, Exception orgException )
	{
		// The reset is repeated here because this overload is also called directly, not only from
		// the entry points above.
		m_iErrorCode         = 0;
		m_iErrorCodeExtended = 0;
		m_strMessage         = "";
		// Values from an earlier conversion arrive here as arguments and are copied back into the
		// fields; an override in a subclass may change them at this step.
		convertErrorCode( iErrorCode, iErrorCodeExtended, strMessage );
		// The exception always gets a non-null message; e.g. a state exception whose getMessage()
		// returns null ends up with an empty string.
		if	( m_strMessage == null )	m_strMessage = "";

		// The cause is attached only when one is given; direct calls with a null exception use the
		// three-argument constructor.
		if	( orgException != null )
			return	new JposException(
				m_iErrorCode, m_iErrorCodeExtended, m_strMessage, orgException );
		return	new JposException(
			m_iErrorCode, m_iErrorCodeExtended, m_strMessage );
	
	}

	//---------------------------------------------------------------------------
	protected void convertErrorCode(
		PrinterStateException	orgException,
		int						iStationIndex )
	{
		// The flag is compared with the string "true" in many cases below: when it matches, those
		// codes map to 108 (106 for 1022), otherwise to 111.
		String	ver_info = CommonProperties.getUposVersion();

		// Only stations 5 to 9 get special handling; every other index, including negative ones,
		// falls through to the common conversion at the end.
		if( iStationIndex==5 ||
			iStationIndex==6 || 
			iStationIndex==7 ||
			iStationIndex==8 ||
			iStationIndex==9 ){

			//	ステーション9は共通変換の結果を置き換える
			if( iStationIndex==9 ){
				// Station 9 starts from the common table and then folds results into 111; e.g.
				// original code 201 gives 114/201 from the common table and leaves as 111/201, and
				// original 0 gives 108/0 and becomes 111/0.
				convertErrorCode(orgException);
				if(m_iErrorCode==114){
					m_iErrorCode = 111;
				}
				if(m_iErrorCode==108){
					m_iErrorCode = 111;
				}
				if(m_iErrorCode==106){
					// Only this exact message turns a 106 into 111 with extended code 1024;
					// calling equals on the literal also copes with a null message, which then
					// keeps 106.
					if("Waiting for the completion of a form removal.".equals(m_strMessage)){
						m_iErrorCode = 111;
						m_iErrorCodeExtended = 1024;
					}
				}
			}
			else{
			
				//	エラーコード
            	int		iOrgErrorCode        = orgException.getErrorCode();
				//	エラーコード（拡張）
				int		iOrgErrorCodeExtended   = orgException.getErrorCodeExtended();
				//	エラーメッセージ
				m_strMessage    = orgException.getMessage();

				// Stations 5 to 8 share this table; it differs from the common one in that codes
				// 201 to 216 yield 114 only for station 6, and 1022 and 5002 also depend on the
				// version flag.
				switch	( iOrgErrorCode )
				{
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
					// Station 6 reports code 201 with extended code 208 rather than 201; e.g. with
					// the flag "true" the result is 114/208, otherwise 111/208.
					if(iStationIndex==6){
						if(ver_info.equals("true")){
							m_iErrorCode = 114;
						}
						else{
							m_iErrorCode = 111;
						}
						m_iErrorCodeExtended = 208;
						break;
					}
					if(ver_info.equals("true")){
						m_iErrorCode = 108;
					}
					else{
						m_iErrorCode = 111;
					}
					m_iErrorCodeExtended = 201;
					break;

				case 202:
					if(ver_info.equals("true")){
						m_iErrorCode = 108;
					}
					else{
						m_iErrorCode = 111;
					}
					m_iErrorCodeExtended = 202;
					break;

				case 203:
					if(ver_info.equals("true")){
						m_iErrorCode = 108;
					}
					else{
						m_iErrorCode = 111;
					}
					m_iErrorCodeExtended = 203;
					break;

				case 204:
					if(ver_info.equals("true")){
						m_iErrorCode = 108;
					}
					else{
						m_iErrorCode = 111;
					}
					m_iErrorCodeExtended = 204;
					break;

				case 208:
					if(ver_info.equals("true")){
						m_iErrorCode = 108;
					}
					else{
						m_iErrorCode = 111;
					}
					m_iErrorCodeExtended = 208;
					break;

				case 209:
					if(ver_info.equals("true")){
						m_iErrorCode = 108;
					}
					else{
						m_iErrorCode = 111;
					}
					m_iErrorCodeExtended = 209;
					break;

				case 210:
					if(ver_info.equals("true")){
						m_iErrorCode = 108;
					}
					else{
						m_iErrorCode = 111;
					}
					m_iErrorCodeExtended = 210;
					break;

				case 211:
					if(ver_info.equals("true")){
						m_iErrorCode = 108;
					}
					else{
						m_iErrorCode = 111;
					}
					m_iErrorCodeExtended = 211;
					break;

				case 212:
					if(ver_info.equals("true")){
						m_iErrorCode = 108;
					}
					else{
						m_iErrorCode = 111;
					}
					m_iErrorCodeExtended = 212;
					break;

				case 213:
					if(ver_info.equals("true")){
						m_iErrorCode = 108;
					}
					else{
						m_iErrorCode = 111;
					}
					m_iErrorCodeExtended = 213;
					break;

				case 214:
					if(ver_info.equals("true")){
						m_iErrorCode = 108;
					}
					else{
						m_iErrorCode = 111;
					}
					m_iErrorCodeExtended = 214;
					break;

				case 215:
					if(ver_info.equals("true")){
						m_iErrorCode = 108;
					}
					else{
						m_iErrorCode = 111;
					}
					m_iErrorCodeExtended = 215;
					break;

				case 216:
					if(ver_info.equals("true")){
						m_iErrorCode = 108;
					}
					else{
						m_iErrorCode = 111;
					}
					m_iErrorCodeExtended = 216;
					break;

				case 1022:
					if(ver_info.equals("true")){
						m_iErrorCode = 106;
					}
					else{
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

				// The power-state constants map the same way here as in the common table.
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
					if(ver_info.equals("true")){
						m_iErrorCode = 108;
					}
					else{
						m_iErrorCode = 111;
					}
					m_iErrorCodeExtended = 5001;
					break;

				case 5002:
					if(ver_info.equals("true")){
						m_iErrorCode = 108;
					}
					else{
						m_iErrorCode = 111;
					}
					m_iErrorCodeExtended = 5002;
					break;

				case 5003:
					if(ver_info.equals("true")){
						m_iErrorCode = 108;
					}
					else{
						m_iErrorCode = 111;
					}
					m_iErrorCodeExtended = 5003;
					break;

				case 5004:
					if(ver_info.equals("true")){
						m_iErrorCode = 108;
					}
					else{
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

				// Unlisted codes become -1, including 5014, which the common table does handle.
				default :
					m_iErrorCode = -1;
					m_iErrorCodeExtended = 0;	// 拡張コードは必ず 0
					break;
				}
			}
			return;
		}

		//	上記以外のステーションは共通の変換を行う
		convertErrorCode( orgException );
	}

	/**
	 * The result's extended code comes only from this table, not from the source exception: for
	 * 201 to 216 and the 50xx codes it repeats the original code, e.g. 209 becomes 114/209, while
	 * 1022 becomes 106/5005.
	 */
	protected void convertErrorCode( PrinterStateException orgException )
	{
		String	ver_info = CommonProperties.getUposVersion();

		//	エラーコード
        int		iOrgErrorCode           = orgException.getErrorCode();
		//	エラーコード（拡張）
		int		iOrgErrorCodeExtended   = orgException.getErrorCodeExtended();
		//	エラーメッセージ
		m_strMessage    = orgException.getMessage();

		switch	( iOrgErrorCode )
		{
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

		// Only 5001, 5003 and 5004 depend on the version flag here; 5002 is always 108.
		case 5001:
			if(ver_info.equals("true")){
				m_iErrorCode = 108;
			}
			else{
				m_iErrorCode = 111;
			}
			m_iErrorCodeExtended = 5001;
			break;

		case 5002:
			m_iErrorCode = 108;
			m_iErrorCodeExtended = 5002;
			break;

		case 5003:
			if(ver_info.equals("true")){
				m_iErrorCode = 108;
			}
			else{
				m_iErrorCode = 111;
			}
			m_iErrorCodeExtended = 5003;
			break;

		case 5004:
			if(ver_info.equals("true")){
				m_iErrorCode = 108;
			}
			else{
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

		// Any unlisted code gives -1 with extended code 0, while the exception's own message is
		// kept.
		default :
			m_iErrorCode = -1;
			m_iErrorCodeExtended = 0;	// 拡張コードは必ず 0
			break;
		}
	}

	/**
	 * The message is taken from the exception first, so codes 20, 21 and unlisted codes keep it
	 * while codes 2 to 13 overwrite it with a fixed text.
	 */
	protected void convertErrorCode(CommControlException orgException)
	{
		//	エラーコード
        int		iOrgErrorCode = orgException.getErrorCode();
		//	メッセージ
        m_strMessage = orgException.getMessage();

		switch	( iOrgErrorCode )
		{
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
			m_iErrorCodeExtended = 0;	// 拡張コードは必ず 0
			break;
		}
	}

	/**
	 * In this class the values pass through unchanged; this is the step a subclass can override to
	 * remap the final code.
	 */
	protected void convertErrorCode(
		int iErrorCode, int iErrorCodeExtended, String strMessage )
	{
		m_iErrorCode = iErrorCode;
		m_iErrorCodeExtended = iErrorCodeExtended;
		m_strMessage = strMessage;
	}

}
