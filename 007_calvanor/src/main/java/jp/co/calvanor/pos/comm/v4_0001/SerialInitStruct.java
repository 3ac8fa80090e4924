/*
 * Holds a serial port's settings on top of the common port settings. The defaults are 9600 baud, 8
 * data bits, code 0 for both parity and stop bits, flow type 1 and an output buffer size of 10.
 * The setters store values without checking them; SerialIO.validateSetting is where they are
 * range-checked and mapped to SerialPort constants. equals compares the serial fields first,
 * treats flow types 1 and 2 as equal, and then compares the inherited fields one by one.
 */
package jp.co.calvanor.pos.comm.v4_0001;

/**
 * シリアルポートの設定を保持するための基本クラスです。<br>
 */
public class SerialInitStruct	extends	PortInitStruct {

	/** 通信速度。 */
	protected int	m_iBaudRate = 9600;

	/** データビット。 */
	protected int	m_iBitLength = 8;

	/** パリティ。 */
	protected int	m_iParity = 0;

	/** ストップビット。 */
	protected int	m_iStopBits = 0;

	/** フロータイプ。 */
	protected int	m_iFlowType = 1;

	/**
	 * コンストラクタ
	 */
	public SerialInitStruct() {
		super();

		// Overwrites the inherited output buffer size with 10, after the parent constructor has
		// run.
		m_iOutputBufferSize = 10;
	}

	/**
	 * 設定されている通信速度を取得します。<br>
	 *
	 * @return 通信速度。
	 *
	 */
	public int getBaudRate() {
		return m_iBaudRate;
	}
	/**
	 * 通信速度を設定します。<br>
	 *
	 * @param iBaudRate 通信速度。
	 *
	 */
	public void setBaudRate(int iBaudRate) {
		// SerialIO passes this value to setSerialPortParams unchanged, so an unsupported rate only
		// fails when the port is opened.
		m_iBaudRate = iBaudRate;
	}

	/**
	 * 設定されているデータビット長を取得します。<br>
	 *
	 * @return データビット長。
	 *
	 */
	public int getBitLength() {
		return m_iBitLength;
	}

	/**
	 * データビット長を設定します。<br>
	 *
	 * @param iBitLength データビット長。
	 *
	 */
	public void setBitLength(int iBitLength) {
		// SerialIO accepts only 7 or 8 here and raises PORT_ERROR_INIT_INFO for anything else.
		m_iBitLength = iBitLength;
	}

	/**
	 * 設定されているパリティを取得します。<br>
	 *
	 * @return パリティ。
	 *
	 */
	public int getParity() {
		return m_iParity;
	}

	/**
	 * パリティを設定します。<br>
	 *
	 * @param iParity パリティ。
	 *
	 */
	public void setParity(int iParity) {
		// SerialIO maps codes 0 to 4 to none, odd, even, mark and space parity, and rejects other
		// codes.
		m_iParity = iParity;
	}

	/**
	 * 設定されているストップビットを取得します。<br>
	 *
	 * @return ストップビット。
	 *
	 */
	public int getStopBits() {
		return m_iStopBits;
	}

	/**
	 * ストップビットを設定します。<br>
	 *
	 * @param iStopBits ストップビット。
	 *
	 */
	public void setStopBits(int iStopBits) {
		// SerialIO maps code 0 to 1 stop bit, 1 to 1.5 stop bits and 2 to 2 stop bits, so this is
		// a code, not a bit count.
		m_iStopBits = iStopBits;
	}

	/**
	 * 設定されているフロータイプを取得します。<br>
	 *
	 * @return フロータイプ。
	 *
	 */
	public int getFlowType() {
		return m_iFlowType;
	}

	/**
	 * フロータイプを設定します。<br>
	 *
	 * @param iFlowType フロータイプ。
	 *
	 */
	public void setFlowType(int iFlowType) {
		// SerialIO accepts 0, 1 or 2, which means no flow control, DTR/DSR or RTS/CTS.
		m_iFlowType = iFlowType;
	}

	/**
	 * 同値性判別のためのオーバーライデッドメソッド
	 * @param object 比較するインスタンス
	 * @return 比較したインスタンスが等しい場合true、異なる場合false
	 */
	public boolean equals(Object object) {

		// 同クラスかの検査
		if ( !( object instanceof SerialInitStruct)) {
			return false;
		}
		SerialInitStruct sis = (SerialInitStruct)object;

		// プリミティブ型フィールドの検査
		if (
				!(
						(m_iBaudRate == sis.m_iBaudRate)	&&
						(m_iBitLength == sis.m_iBitLength)	&&
						(m_iParity == sis.m_iParity)			&&
						(m_iStopBits == sis.m_iStopBits)
				 )
			) {
			return false;
		}

		// フロータイプ検証（DTR/DSRとRTS/CTSは同値とみなす）
		if (m_iFlowType != sis.m_iFlowType) {
			// Unequal flow types still match only when both are 1 or 2. For example, 1 against 2
			// passes, but 0 against 1 returns false.
			if ( ( (m_iFlowType != 1) && (m_iFlowType != 2) )
					|| ( (sis.m_iFlowType != 1) && (sis.m_iFlowType != 2) )	) {
				return false;
			}
		}

		// 親クラスのフィールド検査
		boolean bRet = false;
		PortInitStruct pis = (PortInitStruct)object;
		if (
				(m_strPortName.equals(pis.m_strPortName)) 								&&
				(m_strIoClassName.equals(pis.m_strIoClassName))						&&
				(m_strAssemblyName.equals(pis.m_strAssemblyName))						&&
				(m_iInputBufferSize == pis.m_iInputBufferSize)							&&
				(m_iTransmitTimeout == pis.m_iTransmitTimeout)							&&
				(m_iReceiveTimeout == pis.m_iReceiveTimeout)							&&
				(m_iTransmitRetryTime == pis.m_iTransmitRetryTime)					&&
				(m_iReceiveRetryTime == pis.m_iReceiveRetryTime)					 	&&
				(m_iReadThreadInterval == pis.m_iReadThreadInterval)					&&
				(m_iWriteThreadInterval == pis.m_iWriteThreadInterval)				&&
				(m_iStatusThreadInterval == pis.m_iStatusThreadInterval)				&&
				(m_iOutputTimeout == pis.m_iOutputTimeout)								&&
				(m_iQueuingOfflineTimeout == pis.m_iQueuingOfflineTimeout)			&&
				(m_iOfflineCount == pis.m_iOfflineCount)					&&
				(m_iOfflineRetryIntervalTime == pis.m_iOfflineRetryIntervalTime)	&&
				(m_iInputTimeout == pis.m_iInputTimeout)
		) {
			// Log objects count as equal when both are null, or when both are set and equals
			// holds; one null and one set gives false.
			if ( m_plsLogObject == null && pis.m_plsLogObject == null ) {
				// 両方ともログオブジェクトがnullの場合
				bRet = true;
			} else if ( m_plsLogObject != null && pis.m_plsLogObject != null ) {
				// 両方ともログオブジェクトがnullでない場合
				if	( m_plsLogObject.equals( pis.m_plsLogObject) ) {
					// ログオブジェクトの同値性を比較
					bRet = true;
				}
			}
		}

		return bRet;
	}
}
