/*
 * Holds the TCP and UDP settings used to initialize a network port, with preset defaults for the
 * ports, the UDP timeouts, the retry count and the retry interval. Each value has a plain getter
 * and setter. equals compares all six values before deferring to the superclass comparison.
 */
package jp.co.calvanor.pos.comm;

/**
 *NetIOPort通信の初期化情報を定義します
 */
public class NetInitStruct extends PortInitStruct {
	/**
	 * Default TCP port, which stays in use unless setTcpPort replaces it.
	 */
	protected int m_iTcpPort = 9100;

	protected int m_iUdpPort = 3289;
	/**
	 * UDP timeout, retry count and retry interval defaults; their units are not defined here.
	 */
	protected int m_iUdpTransmitTimeout = 1000;
	protected int m_iUdpReceiveTimeout = 1000;
	protected int m_iUdpRetryCount = 3;
	protected int m_iUdpRetryIntervalTime = 50;

	/**
	 * ＴＣＰのポート番号を取得します
	 * @return
	 */
	public int getTcpPort() {
		return m_iTcpPort;
	}
	/**
	 * ＴＣＰのポート番号を設定します
	 * @param iTcpPort -- 設定するポート番号
	 */
	public void setTcpPort(int iTcpPort) {
		m_iTcpPort = iTcpPort;
	}
	/**
	 * ＵＤＰのポート番号を取得します
	 * @return
	 */
	public int getUdpPort() {
		return m_iUdpPort;
	}
	/**
	 * ＵＤＰのポート番号を設定します
	 * @param iUdpPort -- 設定するポート番号
	 */
	public void setUdpPort(int iUdpPort) {
		m_iUdpPort = iUdpPort;
	}

	/**
	 * ＵＤＰ送信時のタイムアウト時間を取得します
	 * @return
	 */
	public int getUdpTransmitTimeout()
	{
		return m_iUdpTransmitTimeout;
	}
	/**
	 * ＵＤＰ送信時のタイムアウト時間を格納します
	 * @param iTransmitTimeout -- 設定するタイムアウト時間
	 */
	public void setUdpTransmitTimeout(int iTransmitTimeout)
	{
		m_iUdpTransmitTimeout = iTransmitTimeout;
	}

	/**
	 * ＵＤＰ受信時のタイムアウト時間を取得します
	 * @return
	 */
	public int  getUdpReceiveTimeout()
	{
		return m_iUdpReceiveTimeout;
	}
	/**
	 * ＵＤＰ受信時のタイムアウト時間を格納します
	 * @param iReceiveTimeout -- 設定するタイムアウト時間
	 */
	public void setUdpReceiveTimeout(int iReceiveTimeout)
	{
		m_iUdpReceiveTimeout = iReceiveTimeout;
	}

	/**
	 * ＵＤＰのリトライをする回数を取得します
	 * @return
	 */
	public int  getUdpRetryCount()
	{
		return m_iUdpRetryCount;
	}
	/**
	 * ＵＤＰのリトライをする回数を格納します
	 * @param iRetryCount -- 設定するリトライ回数
	 */
	public void setUdpRetryCount(int iRetryCount)
	{
		m_iUdpRetryCount = iRetryCount;
	}

	/**
	 * ＵＤＰのリトライ間隔時間を取得します
	 * @return
	 */
	public int  getUdpRetryIntervalTime()
	{
		return m_iUdpRetryIntervalTime;
	}
	/**
	 * ＵＤＰのリトライ間隔時間を格納します
	 * @param iRetryIntervalTime -- 設定するリトライ間隔時間
	 */
	public void setUdpRetryIntervalTime(int iRetryIntervalTime)
	{
		m_iUdpRetryIntervalTime = iRetryIntervalTime;
	}

	/**
	 * コンストラクタ
	 */
	public NetInitStruct() {
		super();
	}
	/**
	 * オブジェクトの内容を比較します
	 * @param object -- 比較するオブジェクト
	 */
	public boolean equals(Object object) {
		if (!(object instanceof NetInitStruct)) {
			return false;
		}

		NetInitStruct nis = (NetInitStruct)object;

		if (m_iTcpPort != nis.m_iTcpPort ||
			m_iUdpPort != nis.m_iUdpPort ||
			m_iUdpTransmitTimeout != nis.m_iUdpTransmitTimeout ||
			m_iUdpReceiveTimeout  != nis.m_iUdpReceiveTimeout ||
			m_iUdpRetryCount  != nis.m_iUdpRetryCount ||
			m_iUdpRetryIntervalTime  != nis.m_iUdpRetryIntervalTime ) {
			return false;
		}
		return super.equals(object);
	}
}
