/*
 * Checked exception whose error code, read through getErrorCode, tells the caller why a decoder
 * call failed; the one-argument form uses an empty message.
 */
package jp.co.calvanor.upos.scan.decode;

public class ScanDataDecoderException extends Exception {

	protected int	m_iErrorCode = 0;

	public ScanDataDecoderException(int iErrorCode){
		this(iErrorCode, "");
    }

	public ScanDataDecoderException(int iErrorCode, String strMessage){
		super(strMessage);
		m_iErrorCode = iErrorCode;
    }

	public int getErrorCode(){
		return m_iErrorCode;
    }

}
