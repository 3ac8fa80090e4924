package jp.co.calvanor.pos.comm.v4_0001;

/**
 * ポートアクセス初期化構造体
 * 各ポートの初期化情報を設定・保持する抽象クラス
 */
abstract public class PortInitStruct {

	/** ポート名 */
	protected String		m_strPortName;

	/** ポート種別 */
	protected int			m_iPortType;
	
	/** IOクラス名 */
	protected String		m_strIoClassName;
	
	/** アセンブリ名 */
	protected String		m_strAssemblyName;
	
	/** 通信出力時バッファサイズ */
	protected int			m_iOutputBufferSize;
	
	/** 通信入力時バッファサイズ */
	protected int			m_iInputBufferSize;

	/** 送信タイムアウト時間 */
	protected int			m_iTransmitTimeout;
	
	/** 受信タイムアウト時間 */
	protected int			m_iReceiveTimeout;
	
	/** 送信リトライ時間 */
	protected int			m_iTransmitRetryTime;
	
	/** 受信リトライ時間 */
	protected int			m_iReceiveRetryTime;
	
	/** 受信スレッドのポーリング間隔 */
	protected int			m_iReadThreadInterval;
	
	/** 送信スレッドのポーリング間隔 */
	protected int			m_iWriteThreadInterval;

	/** ポートのポーリング間隔 */
	protected int			m_iStatusThreadInterval;
	
	/** プリンタIOに対する出力タイムアウト */
	protected int			m_iOutputTimeout;
	
	/** プリンタIOに対する入力タイムアウト */
	protected int			m_iInputTimeout;

	/** キュー登録のオフラインタイムアウト */
	protected int			m_iQueuingOfflineTimeout;
	
	/** オフライン時の待機回数 */
	protected int			m_iOfflineCount;
	
	/** オフライン時の待機間隔時間 */
	protected int			m_iOfflineRetryIntervalTime;
	
	/** ログ情報構造体 */
	protected PortLogStruct		m_plsLogObject;

	/** デバイスID */
	protected String			m_strDeviceID;

	/* コンストラクタ */
	/**
	 * コンストラクタ
	 */
	public PortInitStruct() {
		// Strings start empty rather than null, so equals() can call equals() on them directly.
		// The read thread uses these values as given; for example, it sleeps
		// m_iReadThreadInterval, 100, between polls.
		m_strPortName = "";
		m_iPortType = 0;
		m_strIoClassName = "";
		m_strAssemblyName = "";
		m_iOutputBufferSize = 4096;
		// ReadProcessThread.initializeThread() turns this value into the length of its receive
		// buffer.
		m_iInputBufferSize = 4096;
		m_iTransmitTimeout = 10000;
		m_iReceiveTimeout = 1000;
		m_iTransmitRetryTime = 100;
		m_iReceiveRetryTime = 100;
		m_iReadThreadInterval = 100;
		m_iWriteThreadInterval = 100;
		m_iStatusThreadInterval = 100;
		m_iOutputTimeout = 100;
		// The read thread passes this to portRead() as its timeout, capped at 1000.
		m_iInputTimeout = 100;
		m_iQueuingOfflineTimeout = 1000;
		m_iOfflineCount = 2;
		m_iOfflineRetryIntervalTime = 25;
		// There are no log settings by default, and equals() treats two null log objects as equal.
		m_plsLogObject = null;
		m_strDeviceID = "";
	}
	
	/**
	 * プリンタデバイスクラス名を取得する
	 * @return String プリンタデバイスクラス名
	 */
	public String getDeviceID() {
		return m_strDeviceID;
	}
	/**
	 * プリンタデバイスクラス名を設定する
	 * @param strDeviceID プリンタデバイスクラス名
	 */
	public void setDeviceID( String strDeviceID ){
		// This is stored as given, so unlike the name setters it accepts null.
		m_strDeviceID = strDeviceID;
	}

	/* ポート名関連メソッド */
	/**
	 * ポート名を取得する
	 * @return String ポート名
	 */
	public String getPortName() {
		return m_strPortName;
	}
	/**
	 * ポート名を設定する
	 * @param strPortName 設定するポート名
	 */
	public void setPortName( String strPortName ){
		// The toString() call makes a null argument throw NullPointerException, so this setter
		// never stores null.
		m_strPortName = strPortName.toString();
	}

	/* ポート種別関連メソッド */
	/**
	 * ポート種別を取得する
	 * @return int ポート種別
	 */
	public int getPortType () {
		return m_iPortType;
	}
	/**
	 * ポート種別を設定する
	 * @param iPortType 設定するポート種別
	 */
	public void setPortType( int iPortType ) {
		m_iPortType = iPortType;
	}
	
	/* IOクラス名関連メソッド */
	/**
	 * IOクラス名を取得する
	 * @return String 設定されたIOクラス名
	 */
	public String getIoClassName() {
		return m_strIoClassName;
	}
	/**
	 * IOクラス名を設定する
	 * @param strIoClassName 設定するIOクラス名
	 */
	public void setIoClassName( String strIoClassName ) {
		// A null argument throws NullPointerException here, as in setPortName().
		m_strIoClassName = strIoClassName.toString();
	}
	
	/* アセンブリ名関連メソッド */
	/**
	 * アセンブリ名を取得する
	 * @return String 設定されたアセンブリ名
	 */
	public String getAssemblyName() {
		return m_strAssemblyName;
	}
	/**
	 * アセンブリ名を設定する
	 * @param strAssemblyName 設定するアセンブリ名
	 */
	public void setAssemblyName( String strAssemblyName ) {
		// A null argument throws NullPointerException here, as in setPortName().
		m_strAssemblyName = strAssemblyName.toString();
	}
	
	/* 通信出力用バッファサイズ関連メソッド */
	/**
	 * 通信出力時バッファサイズを取得する
	 * @return 通信出力時バッファサイズ
	 */
	public int getOutputBufferSize() {
		return m_iOutputBufferSize;
	}
	/**
	 * 通信出力バッファサイズを設定する
	 * @param iOutputBufferSize 通信出力時バッファサイズ
	 */
	public void setOutputBufferSize( int iOutputBufferSize ) {
		m_iOutputBufferSize = iOutputBufferSize;
	}

	/* 通信入力用バッファサイズ関連メソッド */
	/**
	 * 通信入力バッファサイズを取得する
	 * @return 通信入力時バッファサイズ
	 */
	public int getInputBufferSize() {
		return m_iInputBufferSize;
	}

	/**
	 * 通信入力バッファサイズを設定する
	 * @param iInputBufferSize 通信入力バッファサイズ
	 */
	public void setInputBufferSize( int iInputBufferSize ) {
		m_iInputBufferSize = iInputBufferSize;
	}

	/* 通信送信タイムアウト時間関連プロパティ */
	/**
	 * 通信送信時タイムアウト時間を取得する
	 * @return 通信送信時のタイムアウト時間
	 */
	public int getTransmitTimeout() {
		return m_iTransmitTimeout;
	}
	/**
	 * 送信時タイムアウト時間を設定する
	 * @param iTransmitTimeout 送信タイムアウト時間
	 */
	public void setTransmitTimeout( int iTransmitTimeout ) {
		m_iTransmitTimeout = iTransmitTimeout;
	}

	/* 通信受信タイムアウト時間関連プロパティ */
	/**
	 * 受信時のタイムアウト時間を取得する
	 * @return 通信受信時のタイムアウト時間
	 */
	public int getReceiveTimeout() {
		return m_iReceiveTimeout;
	}
	/**
	 * 通信受信時タイムアウト時間を設定する
	 * @param iReceiveTimeout 受信タイムアウト時間
	 */
	public void setReceiveTimeout( int iReceiveTimeout ) {
		m_iReceiveTimeout = iReceiveTimeout;
	}

	/* 通信送信リトライ時間関連プロパティ */
	/**
	 * 送信リトライ時間を取得する
	 * @return 送信リトライ時間
	 */
	public int getTransmitRetryTime() {
		return m_iTransmitRetryTime;
	}
	
	/**
	 * 送信リトライ時間を設定する
	 * @param iTransmitRetryTime 送信リトライ時間
	 */
	public void setTransmitRetryTime( int iTransmitRetryTime ) {
		m_iTransmitRetryTime = iTransmitRetryTime;
	}

	/* 通信受信リトライ時間関連プロパティ */
	/**
	 * 受信リトライ時間を取得する
	 * @return 受信リトライ時間
	 */
	public int getReceiveRetryTime() {
		return m_iReceiveRetryTime;
	}
	
	/**
	 * 受信リトライ時間を設定する
	 * @param iReceiveRetryTime 受信リトライ時間
	 */
	public void setReceiveRetryTime( int iReceiveRetryTime ) {
		m_iReceiveRetryTime = iReceiveRetryTime;
	}

	/* 受信スレッドのポーリング間隔関連プロパティ */
	/**
	 * 受信スレッドのポーリング間隔を取得する
	 * @return 受信スレッドのポーリング間隔を
	 */
	public int getReadThreadInterval() {
		return m_iReadThreadInterval;
	}
	
	/**
	 * 受信スレッドのポーリング間隔を設定する
	 * @param iReadThreadInterval 受信スレッドのポーリング間隔
	 */
	public void setReadThreadInterval( int iReadThreadInterval ) {
		m_iReadThreadInterval = iReadThreadInterval;
	}

	/* 送信スレッドのポーリング間隔関連プロパティ */
	/**
	 * 送信スレッドのポーリング間隔を取得する
	 * @return 送信スレッドのポーリング間隔
	 */
	public int getWriteThreadInterval() {
		return m_iWriteThreadInterval;
	}
	
	/**
	 * 送信スレッドのポーリング間隔を設定する
	 * @param iWriteThreadInterval 送信スレッドのポーリング間隔
	 */
	public void setWriteThreadInterval( int iWriteThreadInterval ) {
		m_iWriteThreadInterval = iWriteThreadInterval;
	}

	/* ポーリング間隔関連プロパティ */
	/**
	 * ポーリング間隔を取得する
	 * @return ポーリング間隔
	 */
	public int getStatusThreadInterval() {
		return m_iStatusThreadInterval;
	}
	
	/**
	 * ポーリング間隔を設定する
	 * @param iStatusThreadInterval ポーリング間隔
	 */
	public void setStatusThreadInterval( int iStatusThreadInterval ) {
		m_iStatusThreadInterval = iStatusThreadInterval;
	}
	
	/* プリンタIOに対する出力タイムアウト関連プロパティ */
	/**
	 * プリンタIOに対する出力タイムアウトを取得する
	 * @return iTimeout プリンタIOに対する出力タイムアウト
	 */
	public int getOutputTimeout() {
    	return m_iOutputTimeout;
    }
	/**
	 * プリンタIOに対する出力タイムアウトを設定する
	 * @param iTimeout プリンタIOに対する出力タイムアウト
	 */
	public void setOutputTimeout( int iTimeout ) {
    	m_iOutputTimeout = iTimeout;
    }

	/* プリンタIOに対する入力タイムアウト関連プロパティ */
	/**
	 * プリンタIOに対する入力タイムアウトを取得する
	 * @return iTimeout プリンタIOに対する入力タイムアウト
	 */
	public int getInputTimeout() {
    	return m_iInputTimeout;
    }
	/**
	 * プリンタIOに対する入力タイムアウトを設定する
	 * @param iTimeout プリンタIOに対する入力タイムアウト
	 */
	public void setInputTimeout( int iTimeout ) {
    	m_iInputTimeout = iTimeout;
    }

	/* プリンタログ設定情報関連メソッド */
	/**
	 * プリンタログ設定情報構造体を取得する
	 * @return PortLogStruct プリンタログ設定情報構造体
	 */
	public PortLogStruct getLogStruct() {
		return m_plsLogObject;
	}
	/**
	 * プリンタログ設定情報構造体を設定する
	 * @param pls プリンタログ設定情報構造体
	 */
	public void setLogStruct( PortLogStruct pls ) {
		m_plsLogObject = pls;
	}
	
	/* キュー登録時のオフラインタイムアウト関連プロパティ */
	/**
	 * オフラインタイムアウトを設定する
	 * @param iQueuingOfflineTimeout オフラインタイムアウト
	 */
	public void setQueuingOfflineTimeout( int iQueuingOfflineTimeout ) {
		m_iQueuingOfflineTimeout = iQueuingOfflineTimeout;
	}
	/**
	 * オフラインタイムアウトを取得する
	 * @return オフラインタイムアウト
	 */
	public int getQueuingOfflineTimeout() {
		return m_iQueuingOfflineTimeout;
	}

	/** オフラインリトライカウント関連プロパティ */
	/** @return オフラインリトライカウントを取得する */
	protected int getOfflineCount() {
		// These are protected, unlike the other accessors, so only subclasses and this package can
		// read or change the offline retry settings.
		return m_iOfflineCount;
	}
	/**
	 * オフラインリトライカウントを設定する
	 * @param iOfflineCount オフラインリトライカウント
	 */
	protected void setOfflineCount( int iOfflineCount ) {
		m_iOfflineCount = iOfflineCount;
	}
	
	/** オフラインリトライ間隔時間関連プロパティ */
	/** @return オフラインリトライ間隔時間を取得する */
	protected int getOfflineRetryIntervalTime() {
		return m_iOfflineRetryIntervalTime;
	}
	
	/**
	 * オフラインリトライ間隔時間を設定する
	 * @param iOfflineRetryIntervalTime オフラインリトライ間隔時間
	 */
	protected void setOfflineRetryIntervalTime( int iOfflineRetryIntervalTime ) {
		m_iOfflineRetryIntervalTime = iOfflineRetryIntervalTime;
	}

	/**
	 * 各プロパティの設定値が一致するか調べる。
	 * 引数に指定されたオブジェクトが、自オブジェクトのプロパティ値と一致する
	 * もしくは同一のインスタンスを参照しているならばtrueを返し、そうでな
	 * ければfalseを返す
	 * @param object 比較するオブジェクト
	 * @return 引数のオブジェクトが自オブジェクトのプロパティ値と一致するならtrue
	 */
	@Override
	public boolean equals(Object object) {
		boolean bRet = false;

		// A null or non-PortInitStruct argument gives false. Only instanceof is checked, so an
		// instance of another subclass can still compare equal.
		if (object instanceof PortInitStruct) {
			PortInitStruct pis = (PortInitStruct)object;

			// Port type and device ID are not compared, so two structs that differ only in those
			// are equal.
			if(m_strPortName.equals(pis.m_strPortName)
				&&	m_strIoClassName.equals(pis.m_strIoClassName)
				&&	m_strAssemblyName.equals(pis.m_strAssemblyName)
				&&	m_iOutputBufferSize == pis.m_iOutputBufferSize
				&&	m_iInputBufferSize == pis.m_iInputBufferSize
				&&	m_iTransmitTimeout == pis.m_iTransmitTimeout
				&&	m_iReceiveTimeout == pis.m_iReceiveTimeout
				&&	m_iTransmitRetryTime == pis.m_iTransmitRetryTime
				&&	m_iReceiveRetryTime == pis.m_iReceiveRetryTime
				&&	m_iReadThreadInterval == pis.m_iReadThreadInterval
				&&	m_iWriteThreadInterval == pis.m_iWriteThreadInterval
				&&	m_iStatusThreadInterval == pis.m_iStatusThreadInterval
				&&	m_iOutputTimeout == pis.m_iOutputTimeout
				&&	m_iQueuingOfflineTimeout == pis.m_iQueuingOfflineTimeout
				&&	m_iOfflineCount == pis.m_iOfflineCount
				&&	m_iOfflineRetryIntervalTime == pis.m_iOfflineRetryIntervalTime
				&&	m_iInputTimeout == pis.m_iInputTimeout
			) {
				// Log settings match only when both are null, or both are set and
				// PortLogStruct.equals() holds. One null and one set gives false.
				// PortLogStruct.equals() ignores the maximum log size.
				if (m_plsLogObject == null && pis.m_plsLogObject == null) {
					bRet = true;
				} else if (m_plsLogObject != null && pis.m_plsLogObject != null){
					if (m_plsLogObject.equals(pis.m_plsLogObject)) {
						bRet = true;
					}
				}
			}
		}
		return bRet;
	}
}
