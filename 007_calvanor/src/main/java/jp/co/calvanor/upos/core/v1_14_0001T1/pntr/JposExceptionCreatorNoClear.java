/*
 * Copies the given code, extended code and message into the inherited error fields, then remaps a
 * few combinations: code 108 with extended code 5001 to 5004 becomes 111, and code 111 with the
 * exact timeout message becomes 106. E.g. 108/5003 yields 111/5003; anything else is kept as
 * given.
 */
package jp.co.calvanor.upos.core.v1_14_0001T1.pntr;

//---------------------------------------------------------------------------
// ＵＰＯＳ例外作成クラス ( For No Clear Output Property Version )
//---------------------------------------------------------------------------
public class JposExceptionCreatorNoClear extends UPOSExceptionCreatorNoClear
{
//	----- << 基本メソッド >> -----
    protected void convertErrorCode(int iErrorCode, int iErrorCodeExtended, String strMessage) {
        
        m_iErrorCode = iErrorCode;
        m_iErrorCodeExtended = iErrorCodeExtended;
        m_strMessage = strMessage;

        switch(m_iErrorCode){
            case 108:
                switch(m_iErrorCodeExtended){
                    case 5001:
                        m_iErrorCode = 111;
                        break;

                    case 5002:
                        m_iErrorCode = 111;
                        break;

                    case 5003:
                        m_iErrorCode = 111;
                        break;

                    case 5004:
                        m_iErrorCode = 111;
                        break;

                    default:
                        break;
                }
                break;

            case 111:
                // The check uses the message argument; a null message leaves 111 unchanged.
                if("It could not complete output within the specified period.".equals(strMessage)){
                    m_iErrorCode = 106;
                }
                break;

            default:
            break;
        }
    }
}
