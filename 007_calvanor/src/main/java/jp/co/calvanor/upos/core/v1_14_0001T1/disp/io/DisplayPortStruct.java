package jp.co.calvanor.upos.core.v1_14_0001T1.disp.io;

import jp.co.calvanor.pos.comm.v4_0001.PortInitStruct;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.CommonStruct;

/**
 * <p>通信を行う際の基本情報を保持するクラスです。<BR>
 *
 */
public class DisplayPortStruct extends CommonStruct
{
	/**
	 * ポートのタイプ情報<br>
	 * 指定可能な値 : DisplayIOConst.PORT_TYPE_*
	 */
	private int m_iPortType = DisplayIOConst.PORT_TYPE_SERIAL;

	/**
	 * 接続タイプ<br>
	 * 指定可能な値 : DisplayIOConst.CONNECT_TYPE_*<br>
	 */
	private int m_iConnectType = DisplayIOConst.CONNECT_TYPE_STAND_ALONE;

	/**
	 * フロー制御の種類<br>
	 */
	private int m_iFlowType = 1;

	/**
	 * POSプリンターの名前<br>
	 */
	private String m_strPOSPrinterName = "";

	/**
	 * ポート設定<br>
	 */
	private PortInitStruct m_objPortInitStruct = null;

	/**
	 * 統計情報レポートのサポート<br>
	 */
	private boolean m_bSupportStatistics = false;

	/**
	 * プリンターのメモリスイッチ<br>
	 */
	private int m_iPrinterMemorySwitch = 0;

	/**
	 * プリンター初期化レスポンスタイムアウト<br>
	 */
	private int m_iPrinterInitResponseTimeout = 0;

	/**
	 * プリンター初期化スレッド待機幅<br>
	 */
	private int m_iPrinterInitThreadInterval = 0;

	/**
	 * プリンターディスプレイの最大イメージサイズ<br>
	 */
	private int m_iPrinterDisplayMaxImageSize = -1;

	/**
	 * プリンター初期化クラス名
	 */
	private String m_strPrinterInitClassName = "";

	/**
	 * プリンター初期化アセンブリ名
	 */
	private String m_strPrinterInitAssemName = "";

	/**
	 * プリンターステータス解析クラス名
	 */
	private String m_strPrinterAnalyzerClassName = "";

	/**
	 * プリンターステータス解析アセンブリ名
	 */
	private String m_strPrinterAnalyzerAssemName = "";

	/**
	 * ポートのタイプ情報<br>
	 * 指定可能な値 : DisplayIOConst.PORT_TYPE_*<br>
	 * <br>
	 * 
	 * @return ポートのタイプ情報
	 * 
	 */
	public int getPortType()
	{
		// PORT_TYPE_SERIAL until set.
		return m_iPortType;
	}

	/**
	 * ポートのタイプ情報<br>
	 * 指定可能な値 : DisplayIOConst.PORT_TYPE_*<br>
	 * <br>
	 * 
	 * @param iPortType
	 * 
	 */
	public void setPortType(int iPortType)
	{
		// No check: any int is stored, not only PORT_TYPE_* values.
		m_iPortType = iPortType;
	}

	/**
	 * 接続タイプ<br>
	 * 指定可能な値 : DisplayIOConst.CONNECT_TYPE_*<br>
	 * <br>
	 * 
	 * @return 接続タイプ
	 * 
	 */
	public int getConnectType()
	{
		// CONNECT_TYPE_STAND_ALONE until set.
		return m_iConnectType;
	}

	/**
	 * 接続タイプ<br>
	 * 指定可能な値 : DisplayIOConst.CONNECT_TYPE_*<br>
	 * <br>
	 * 
	 * @param iConnectType
	 * 
	 */
	public void setConnectType(int iConnectType)
	{
		// No check: any int is stored, not only CONNECT_TYPE_* values.
		m_iConnectType = iConnectType;
	}

	/**
	 * フロー制御の種類を取得する<br>
	 * 
	 * @return フロー制御
	 * 
	 */
	public int getFlowType()
	{
		// 1 until set. D70_DisplayPortControl passes this value to writePort on every send.
		return m_iFlowType;
	}

	/**
	 * フロー制御の種類を設定する<br>
	 * 
	 * @param iFlowType
	 * 
	 */
	public void setFlowType(int iFlowType)
	{
		this.m_iFlowType = iFlowType;
	}

	/**
	 * POSプリンターの名前
	 * @return String
	 */
	public String getPOSPrinterName()
	{
		return m_strPOSPrinterName;
	}

	/**
	 * POSプリンターの名前
	 * @param strPOSPrinterName
	 */
	public void setPOSPrinterName(String strPOSPrinterName)
	{
		// Stored as given, null included. The default is an empty string.
		this.m_strPOSPrinterName = strPOSPrinterName;
	}

	/**
	 * ポート設定
	 * @return PortInitStruct
	 */
	public PortInitStruct getPortInitStruct()
	{
		// null until setPortInitStruct is called.
		return m_objPortInitStruct;
	}

	/**
	 * ポート設定
	 * @param objPortInitStruct
	 */
	public void setPortInitStruct(PortInitStruct objPortInitStruct)
	{
		// Keeps the reference, so later changes to the object show through here.
		m_objPortInitStruct = objPortInitStruct;
	}

	/**
	 * 統計情報レポートのサポート
	 * @return boolean
	 */
	public boolean getSupportStatistics()
	{
		return m_bSupportStatistics;
	}

	/**
	 * 統計情報レポートのサポート
	 * @param bSupportStatistics
	 */
	public void setSupportStatistics(boolean bSupportStatistics)
	{
		m_bSupportStatistics = bSupportStatistics;
	}

	/**
	 * プリンターのメモリスイッチ<br>
	 * @return int
	 */
	public int getPrinterMemorySwitch()
	{
		return m_iPrinterMemorySwitch;
	}

	/**
	 * プリンターのメモリスイッチ<br>
	 * @param iPrinterMemorySwitch
	 */
	public void setPrinterMemorySwitch(int iPrinterMemorySwitch)
	{
		this.m_iPrinterMemorySwitch = iPrinterMemorySwitch;
	}

	/**
	 * プリンター初期化レスポンスタイムアウト<br>
	 * @return int
	 */
	public int getPrinterInitResponseTimeout()
	{
		// 0 until set.
		return m_iPrinterInitResponseTimeout;
	}

	/**
	 * プリンター初期化レスポンスタイムアウト<br>
	 * @param iPrinterInitResponseTimeout
	 */
	public void setPrinterInitResponseTimeout(int iPrinterInitResponseTimeout)
	{
		this.m_iPrinterInitResponseTimeout = iPrinterInitResponseTimeout;
	}

	/**
	 * プリンター初期化スレッド待機幅<br>
	 * @return int
	 */
	public int getPrinterInitThreadInterval()
	{
		// 0 until set.
		return m_iPrinterInitThreadInterval;
	}

	/**
	 * プリンター初期化スレッド待機幅<br>
	 * @param iPrinterInitThreadInterval
	 */
	public void setPrinterInitThreadInterval(int iPrinterInitThreadInterval)
	{
		this.m_iPrinterInitThreadInterval = iPrinterInitThreadInterval;
	}

	/**
	 * プリンターディスプレイの最大イメージサイズ
	 * @return int
	 */
	public int getPrinterDisplayMaxImageSize()
	{
		// -1 until set, which is distinct from a size of 0.
		return m_iPrinterDisplayMaxImageSize;
	}

	/**
	 * プリンターディスプレイの最大イメージサイズ
	 * @param iPrinterDisplayMaxImageSize
	 */
	public void setPrinterDisplayMaxImageSize(int iPrinterDisplayMaxImageSize)
	{
		this.m_iPrinterDisplayMaxImageSize = iPrinterDisplayMaxImageSize;
	}

	/**
	 * プリンター初期化クラス名
	 * @return String
	 */
	public String getPrinterInitClassName()
	{
		return m_strPrinterInitClassName;
	}

	/**
	 * プリンター初期化クラス名
	 * @param strPrinterInitClassName
	 */
	public void setPrinterInitClassName(String strPrinterInitClassName)
	{
		// Stored as given, null included. The default is an empty string.
		this.m_strPrinterInitClassName = strPrinterInitClassName;
	}

	/**
	 * プリンター初期化アセンブリ名
	 * @return String
	 */
	public String getPrinterInitAssemName()
	{
		return m_strPrinterInitAssemName;
	}

	/**
	 * プリンター初期化アセンブリ名
	 * @param strPrinterInitAssemName
	 */
	public void setPrinterInitAssemName(String strPrinterInitAssemName)
	{
		// Stored as given, null included. The default is an empty string.
		this.m_strPrinterInitAssemName = strPrinterInitAssemName;
	}

	/**
	 * プリンターステータス解析クラス名
	 * @return String
	 */
	public String getPrinterAnalyzerClassName()
	{
		return m_strPrinterAnalyzerClassName;
	}

	/**
	 * プリンターステータス解析クラス名
	 * @param strPrinterAnalyzerClassName
	 */
	public void setPrinterAnalyzerClassName(String strPrinterAnalyzerClassName)
	{
		// Stored as given, null included. The default is an empty string.
		this.m_strPrinterAnalyzerClassName = strPrinterAnalyzerClassName;
	}

	/**
	 * プリンターステータス解析アセンブリ名
	 * @return String
	 */
	public String getPrinterAnalyzerAssemName()
	{
		return m_strPrinterAnalyzerAssemName;
	}

	/**
	 * プリンターステータス解析アセンブリ名
	 * @param strPrinterAnalyzerAssemName
	 */
	public void setPrinterAnalyzerAssemName(String strPrinterAnalyzerAssemName)
	{
		// Stored as given, null included. The default is an empty string.
		this.m_strPrinterAnalyzerAssemName = strPrinterAnalyzerAssemName;
	}
}
