/*
 * Holds the serial line settings (baud rate, bit length, parity, stop bits, flow type) as plain
 * ints on top of the shared port settings, and compares two setting sets for equality. The setters
 * store any value unchecked. Range checks happen only when SerialIO.init passes the struct to
 * validateSetting, which accepts bit length 7 or 8, stop bits 0 to 2, parity 0 to 4 and flow type
 * 0 to 2.
 */
package jp.co.calvanor.pos.comm;

/**
 * <p>Title: SerialInitStruct.java</p>
 * <p>Description:</p>
 */
public class SerialInitStruct extends PortInitStruct {

	protected int m_iBaudRate        = 9600;

	/**
	 * In SerialIO.validateSetting, the defaults 8, 0 and 0 map to eight data bits, no parity and
	 * one stop bit.
	 */
	protected int m_iBitLength       = 8;
	protected int m_iParity          = 0;
	protected int m_iStopBits        = 0;

	/**
	 * Default 1 makes SerialIO.setFlowTypeImpl enable DTR/DSR flow and disable RTS/CTS.
	 */
	protected int m_iFlowType        = 1;

	/**
	 * 出力バッファサイズを10に設定する。
	 */
	public SerialInitStruct() {
		super();

		// Replaces the inherited output buffer size with 10 for serial ports.
		m_iOutputBufferSize = 10;
	}

	/**
	 * ボーレートの値を返す。
	 * @return int
	 */
	public int getBaudRate() {
		return m_iBaudRate;
	}

	/**
	 * ボーレートの値を設定する。
	 * @param baudrate int
	 */
	public void setBaudRate(int baudrate) {
		m_iBaudRate = baudrate;
	}

	/**
	 * ビット長の値を返す。
	 * @return int
	 */
	public int getBitLength() {
		return m_iBitLength;
	}

	/**
	 * ビット長を設定する。
	 * @param iBitlength int
	 */
	public void setBitLength(int iBitlength) {
		m_iBitLength = iBitlength;
	}

	/**
	 * パリティの値を返す。
	 * @return int
	 */
	public int getParity() {
		return m_iParity;
	}

	/**
	 * パリティを設定する
	 * @param iParity int
	 */
	public void setParity(int iParity) {
		m_iParity = iParity;
	}

	/**
	 * ストップビットを返す。
	 * @return int
	 */
	public int getStopBits() {
		return m_iStopBits;
	}

	/**
	 * ストップビットを設定する
	 * @param iStopbits int
	 */
	public void setStopBits(int iStopbits) {
		m_iStopBits = iStopbits;
	}

	/**
	 * フロー制御の値を返す。
	 * @return int
	 */
	public int getFlowType() {
		return m_iFlowType;
	}

	/**
	 * フロー制御種別の値を設定する。
	 * @param iFlowType int
	 */
	public void setFlowType(int iFlowType) {
		m_iFlowType = iFlowType;
	}


	/**
	 * 現在の設定と設定クラスが等価であるかどうかを返す.
	 * @param object Object
	 * @return boolean
	 */
	public boolean equals(Object object) {

		// A null argument fails instanceof, so comparing with null returns false instead of
		// throwing.
		if (!(object instanceof SerialInitStruct)) {
			return false;
		}

		SerialInitStruct sis = (SerialInitStruct)object;

		if ((m_iBaudRate  != sis.m_iBaudRate) ||
			(m_iBitLength != sis.m_iBitLength) ||
			(m_iParity    != sis.m_iParity) ||
			(m_iStopBits  != sis.m_iStopBits))
		{
			return false;
		}

		// フロー制御種別が異なっても、双方が1または2であれば等価とみなす。
		if (m_iFlowType != sis.m_iFlowType) {

					// Differing flow types still count as equal only when both are 1 or 2. For
					// example, 1 against 2 passes, while 0 against 1 returns false here or at the
					// next check, depending on which side holds the 0.
					if ((m_iFlowType      != 1) &&
				(m_iFlowType      != 2)) {
					return false;

				} else {
					if ((sis.m_iFlowType != 1) &&
				(sis.m_iFlowType != 2)) {
						return false;
				}
				}
		}

				boolean bRet = false;
		// The shared port fields are read through the base type, and every one listed must match
		// after the serial fields above have matched.
		PortInitStruct pis = (PortInitStruct)object;

		if((m_strPortName.equals(pis.m_strPortName        ))&&
							// ﾎﾟｰﾄ名
		   (m_strIoClassName.equals(pis.m_strIoClassName  ))&&
							// IOｸﾗｽ名
		   (m_strAssemblyName.equals(pis.m_strAssemblyName))&&
							// ｱｾﾝﾌﾞﾘ名
		   (m_iInputBufferSize ==  pis.m_iInputBufferSize)&&
							// 入力ﾊﾞｯﾌｧｻｲｽﾞ
		   (m_iTransmitTimeout == pis.m_iTransmitTimeout)&&
							// ﾄﾗﾝｽﾐｯﾄﾀｲﾑ･ｱｳﾄ
		   (m_iReceiveTimeout  == pis.m_iReceiveTimeout )&&
							// ﾚｼｰﾌﾞﾀｲﾑ･ｱｳﾄ
		   (m_iTransmitRetryTime == pis.m_iTransmitRetryTime)&&
							// ﾄﾗﾝｽﾐｯﾄﾘﾄﾗｲ数(エラー時)
		   (m_iReceiveRetryTime == pis.m_iReceiveRetryTime)&&
							// ﾚｼｰﾌﾞﾘﾄﾗｲ数(エラー時)
		   (m_iReadThreadInterval == pis.m_iReadThreadInterval)&&
							// ﾘｰﾄﾞｽﾚｯﾄﾞｲﾝﾀｰﾊﾞﾙ
		   (m_iWriteThreadInterval == pis.m_iWriteThreadInterval)&&
							// ﾗｲﾄﾞｽﾚｯﾄﾞｲﾝﾀｰﾊﾞﾙ
		   (m_iStatusThreadInterval == pis.m_iStatusThreadInterval)&&
							// PortStatusThreadInterval
		   (m_iOutputTimeout  == pis.m_iOutputTimeout )&&
							// 送信ﾀｲﾑ･ｱｳﾄ
		   (m_iQueuingOfflineTimeout  == pis.m_iQueuingOfflineTimeout )&&
							// Offline時の送信データをBuffering時間
		   (m_iOfflineCount  == pis.m_iOfflineCount )&&
							// 何回数Offline確認するか
		   (m_iOfflineRetryIntervalTime  == pis.m_iOfflineRetryIntervalTime)&&
							// OfflineRetryIntervalTime
		   (m_iInputTimeout  == pis.m_iInputTimeout)) {
							// Input Timeout
			if((m_plsLogObject == null    )&&
			   (pis.m_plsLogObject == null)){
				// The log objects count as equal when both are null, or when both are set and
				// equal by their own equals; one null and one set leaves bRet false.
				bRet = true;

			}else{
				if((m_plsLogObject != null     )&&
				   (pis.m_plsLogObject != null )&&
				   (m_plsLogObject.equals(pis.m_plsLogObject))){
					bRet = true;
				}
			}
		}

		return bRet;
	}
}
