package jp.co.calvanor.pos.comm.v4_0001;

public class PortHandlerInitStruct extends PortInitStruct {

	/** 論理ポート名 */
	protected String m_strLogicalPortName = "";

	/** リモートサービスURL */
	protected String m_strRemoteServiceURL = "";

	/** デバイスタイプ */
	protected int m_nDeviceType = 0;

	/**
	 * 引数で指定した、論理ポート名を返す。<br>
	 * @return 論理ポート名
	 */
	public String getLogicalPortName() {
		return m_strLogicalPortName;
	}

	/**
	 * <p>論理ポート名指定(文字列)</p>
	 * <p>PortHandlerでの論理ポート名指定</p>
	 * @param strLogicalPortName 論理ポート名
	 */

	public void setLogicalPortName(String strLogicalPortName)
	{
		//引数で渡された文字列をコピーする
		m_strLogicalPortName = strLogicalPortName.toString();
	}

	/**
	 * 引数で指定したリモートサービスURLを返す。<br>
	 * @return リモートサービスURL
	 */
	public String getRemoteServiceURL() {
		return m_strRemoteServiceURL;
	}

	/**
	 * <p>リモートサービスURL指定(文字列)</p>
	 * <p>リモートサービスURLの指定</p>
	 * @param strRemoteServiceURL リモートサービスURL
	 */
	public void setRemoteServiceURL(String strRemoteServiceURL)
	{
		//引数で渡された文字列をコピーする
		m_strRemoteServiceURL = strRemoteServiceURL.toString();
	}

	/**
	 * 初期化時に指定したデバイスタイプを返す。<br>
	 * @return デバイスタイプ
	 */
	public int getDeviceType() {
		return m_nDeviceType;
	}

	/**
	 * デバイスタイプ指定(数値)
	 * @param nDeviceType デバイスタイプ
	 */
	public void setDeviceType(int nDeviceType)
	{
		//引数で渡された数値をコピーする
		m_nDeviceType = nDeviceType;
	}

	/**
	 * Returns false for other types. When the port name, URL and device type all match, the result
	 * depends on the superclass comparison.
	 */
	public boolean equals(Object obj){
		//渡されたオブジェクトが自分と同じクラスのインスタンスかを調べる。
		if((obj instanceof PortHandlerInitStruct) == false){
			return false;
		}
		PortHandlerInitStruct comparison = (PortHandlerInitStruct)obj;

		//項目が一致すれば上位クラスのequalsに比較を依頼
		if(this.m_strLogicalPortName.equals(comparison.m_strLogicalPortName) &&
		   this.m_strRemoteServiceURL.equals(comparison.m_strRemoteServiceURL) &&
		   this.m_nDeviceType == comparison.m_nDeviceType){
		   return super.equals(obj);
		}
		else{
			return false; 	//比較項目が異なる
		}
	}
}
