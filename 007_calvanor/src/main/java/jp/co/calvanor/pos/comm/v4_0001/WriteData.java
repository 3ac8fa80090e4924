/*
 * Holds one queued output request: a private copy of the bytes, plus flow, ID, timeout, sender and
 * a maximum output size.
 */
package jp.co.calvanor.pos.comm.v4_0001;

public class WriteData {
	// 出力データ
	private	byte[]			m_abyData			= null;
	// 出力データ長
	private	int				m_iLength			= 0;
	// 最大出力サイズ
	private int m_iMaxOutputSize = 10;
	/** 処理一括識別ID	*/
	private	int				m_iID				= 0;
	/** 制御フロー */
	private	int				m_iFlow				= 0;
	/** タイムアウト時間 */
	private int				m_iTimeout			= 0;
	/** 送信トランザクション所有オブジェクト */
	private	Object			m_objSender			= null;
	
	/**
	 * Copies only the first iLength bytes, so later changes to the caller's array do not reach the
	 * queued data. If iLength is above the array length, arraycopy throws.
	 */
	public WriteData( byte[] abyData, int iLength, int iFlow, int iID, int iTimeout, Object objSender ) {
		this.m_abyData = new byte[ iLength ];
		System.arraycopy( abyData, 0, this.m_abyData, 0, iLength );
		this.m_iLength		= iLength;
		this.m_iFlow		= iFlow;
		this.m_iID			= iID;
		this.m_iTimeout		= iTimeout;
		this.m_objSender	= objSender;
	}
	
	public WriteData( byte[] abyData, int iLength, int iOutputMaxSize, int iFlow, int iID, int iTimeout, Object objSender ) {
		this.m_abyData = new byte[ iLength ];
		System.arraycopy( abyData, 0, this.m_abyData, 0, iLength );
		this.m_iLength		= iLength;
		this.m_iMaxOutputSize = iOutputMaxSize;
		this.m_iFlow		= iFlow;
		this.m_iID			= iID;
		this.m_iTimeout		= iTimeout;
		this.m_objSender	= objSender;
	}

	public byte[] getData() {
		return m_abyData;
	}

	public int getLength() {
		return this.m_iLength;
	}

	public int getID() {
		return this.m_iID;
	}

	public int getFlow() {
		return this.m_iFlow;
	}

	public int getTimeout() {
		return this.m_iTimeout;
	}

	public Object getSenderObject() {
		return this.m_objSender;
	}

	/**
	 * Raises and stores any limit below 10, so a 4 passed to the second constructor reads back as
	 * 10.
	 */
	public int getMaxOutputSize() {
		if( this.m_iMaxOutputSize < 10 ){
			this.m_iMaxOutputSize = 10;
		}
		return this.m_iMaxOutputSize;
	}

}
