package jp.co.calvanor.pos.comm.v4_0001;

/**
 * プリンタログ設定情報構造体
 */
public class PortLogStruct {
	/** プロパティ変数定義 */
	protected String		m_strLogFileName;	// プリンタログファイル名
	protected String		m_strLogClassName;	// プリンタログクラス名
	protected String		m_strLogAssemblyName;
	protected int			m_iLogLevel;
	protected int			m_iLogMaxSize;

	/** コンストラクタ */
	public PortLogStruct() {
		m_strLogFileName = "";			// プリンタログ設定情報
		m_strLogClassName = "";			// プリンタログ設定情報
		m_strLogAssemblyName = "";
		m_iLogLevel = 1;
		m_iLogMaxSize = 10240;
	}

	/**
	 * ログファイル名を設定する
	 * @param strLogFileName 設定するログファイル名
	 */
	public void setLogFileName( String strLogFileName ) {
		m_strLogFileName = strLogFileName;
	}
	
	/**
	 * ログファイル名を取得する
	 * @return ログファイル名
	 */
	public String getLogFileName() {
		return m_strLogFileName;
	}
	
	/**
	 * ログファイルクラス名を設定する
	 * @param strLogClassName 設定するログファイルクラス名
	 */
	public void setLogClassName( String strLogClassName ) {
		m_strLogClassName = strLogClassName;
	}

	/**
	 * ログファイルクラス名を取得する
	 * @return ログファイルクラス名
	 */
	public String getLogClassName() {
		return m_strLogClassName;
	}

	/**
	 * ログ出力アセンブリ名を設定する
	 * @param strLogAssemblyName 設定するログ出力アセンブリ名
	 */
	public void setLogAssemblyName( String strLogAssemblyName ) {
		m_strLogAssemblyName = strLogAssemblyName;
	}

	/**
	 * ログ出力アセンブリ名を取得する
	 * @return ログ出力アセンブリ名
	 */
	public String getLogAssemblyName() {
		return m_strLogAssemblyName;
	}

	/**
	 * ログ出力レベルを設定する
	 * @param iLevel 設定するログ出力レベル
	 */
	public void setLogLevel( int iLevel ) {
		m_iLogLevel = iLevel;
	}
	
	/**
	 * ログ出力レベルを取得する
	 * @return ログ出力レベル
	 */
	public int getLogLevel() {
		return m_iLogLevel;
	}

	/**
	 * ログの最大サイズを設定する
	 * @param iMax 設定するログの最大サイズ
	 */
	public void setLogMaxSize( int iMax ) {
		m_iLogMaxSize = iMax;
	}
	
	/**
	 * ログの最大サイズを取得する
	 * @return ログの最大サイズ
	 */
	public int getLogMaxSize() {
		return m_iLogMaxSize;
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
		// A null or non-PortLogStruct argument gives false.
		if ( !(object instanceof PortLogStruct) ) {
			return false;
		}

		PortLogStruct  pls = (PortLogStruct)object;

		// The maximum log size is not compared, so settings that differ only in it are equal. The
		// setters accept null. A null name in this object throws NullPointerException here, while
		// a null name only in the argument gives false.
		if(m_strLogFileName.equals(pls.m_strLogFileName)
			&&	m_strLogClassName.equals(pls.m_strLogClassName)
			&&	m_strLogAssemblyName.equals(pls.m_strLogAssemblyName)
			&&	m_iLogLevel == pls.m_iLogLevel
		) {
			return true;
		}
		return false;
	}
}
