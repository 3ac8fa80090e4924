/*
 * Copies the port settings of JavaPOS registry entries whose EPurasSupport property reads as true
 * into PCSConfig, and writes the matching PCSConfig logical port name back onto each entry as
 * LogicalPortName. For each supported entry, replacePortSetting asks searchLogicalPortName for an
 * existing PCSConfig port. That search tries port type plus name first and, for USB, DeviceID
 * next. registNewPort then either creates a port and fills it through addPCSPortSetting, or
 * rewrites serial settings through modifyPCSPortSetting. All helpers read and write the shared
 * m_objPortConfig field, which replacePortSetting creates first and clears at the end. Every
 * PCSConfig call sits in a try block whose exception is swallowed, so a failure leaves that
 * setting or lookup empty instead of stopping the pass.
 */
package jp.co.calvanor.uposcommon.util;

import java.util.Enumeration;
import java.util.Hashtable;

import jp.co.calvanor.uposcommon.ntv.pcs.V1.PCSConfig;

import jpos.config.JposEntry;
import jpos.config.JposEntryRegistry;
import jpos.loader.JposServiceLoader;
import jpos.loader.JposServiceManager;

/**
 * PCSConfig自動登録時の登録内容を、本クラスで置き換える。
 */
public class PCSConfigReplace
{
	//PCSConfig置き換え処理実行済みか
	protected static boolean g_bPCSConfigReplaced = false;

	//-----------------------------
	//インスタンス変数
	//-----------------------------
	//PCSConfig
	protected PCSConfig m_objPortConfig = null;

	/**
	 *<p>PCSConfig置き換え処理実行済みか判断する。
	 *@return true：PCSConfig置き換え処理実行済み。false：PCSConfig置き換え処理未実行
	 */
	public static boolean isPCSConfigReplaced()
	{
		// Only replacePortSetting sets this, after its entry loop finishes; it stays false when
		// PCSConfig could not be created.
		return g_bPCSConfigReplaced;
	}

	/**
	 *<p>PCS対応のJavaPOSエントリのポート設定をPCSConfigに登録する。
	 */
	public void replacePortSetting()
	{
		// Entries come from the service manager's registry. Each supported entry is changed in
		// place by registNewPort, which adds a LogicalPortName property, so the registry itself
		// carries the result.
		JposServiceManager objManager = JposServiceLoader.getManager();
		JposEntryRegistry objRegistry = objManager.getEntryRegistry();
		Enumeration objEntryList = objRegistry.getEntries();
		JposEntry objEntry = null;
		//PCS Config初期化
		try
		{
			// A new PCSConfig is built for every pass and shared with all helpers through
			// m_objPortConfig. If construction throws, the method returns before the flag is set,
			// so isPCSConfigReplaced keeps returning false.
			m_objPortConfig = new PCSConfig();
		}
		catch(Exception e)
		{
			return;
		}
		//PCS Configがnullのまま処理を続行すると、エラーが発生するので、
		//nullの場合は処理しない。
		if(null == m_objPortConfig)
		{
			// Second guard: with no PCSConfig object nothing is registered and the flag is left
			// unset.
			return;
		}
		String strPCSLogicalPortName = "";
		while (objEntryList.hasMoreElements()) {
			strPCSLogicalPortName = "";

			// Entries lacking EPurasSupport, or holding any value other than "true" in some letter
			// case, are passed over untouched.
			objEntry = (JposEntry) objEntryList.nextElement();
			//PCS対応がTRUEなら
			if(isSupportPCS(objEntry))
			{
				//JavaポートとPCSの論理ポートの対応付け調査
				strPCSLogicalPortName = searchLogicalPortName(objEntry);
				//新規登録or編集
				registNewPort(objEntry, strPCSLogicalPortName);
			}
		}
		//置き換え処理実行済み
		g_bPCSConfigReplaced = true;

		//PCS Config解放
		m_objPortConfig = null;
	}

	//PCSConfigの自動登録リストを検索し、現在のJavaPOSポート設定と一致する項目を探す。
	/**
	 *<p>PCSConfigの自動登録リストを検索し、現在のJavaPOSポート設定と一致する項目を探す。
	 *<p>PortNameで検索する場合は、ポートタイプが一致し、かつPortNameが一致（大文字小文字を区別しない）する項目を探す。
	 *<p>PortType:2「USB」の場合は、PCSConfig上のポート名のシリアル番号部分との一致も調べる。
	 *<p>PortType:2「USB」で見つからない場合は、DeviceIDでの検索を行う。
	 *@param objCurrentEntry Object, JavaPOS ドライバのPCSConfig自動登録対象
	 *@return String PCSConfig自動登録リストの中の、ドライバのPCSConfig自動登録対象に合致する項目の論理ポート名
	 */
	protected String searchLogicalPortName(JposEntry objCurrentEntry)
	{
		//PCS Config初期化
		if(null == m_objPortConfig)
		{
			// Creating the object here lets this method work even when m_objPortConfig has not
			// been set yet. If construction fails, an empty string is returned, meaning no match.
			try
			{
				m_objPortConfig = new PCSConfig();
			}
			catch(Exception e)
			{
				return "";
			}
		}

		//戻り値
		String strFoundPortName = "";

		//端末環境設定ファイル上のポート情報
		String strEntryPortName = "";
		int iEntryPortType = 0;
		int iEntryDeviceID = 0;

		//PCSConfig上のポート情報
		String strPCSPortName = "";
		int iPCSPortType = 0;

		//UPOSポート情報取得
		strEntryPortName = (String)objCurrentEntry.getPropertyValue("PortName");
		try
		{
			// A missing or non-numeric PortType is swallowed and leaves 0, so the entry is matched
			// as a serial port (PCSConfig type 1).
			iEntryPortType = Integer.valueOf((String)objCurrentEntry.getPropertyValue("PortType")).intValue();
		}
		catch(Exception e)
		{
		}

		//PCSConfig上のポート情報取得
		Hashtable objhtPCSPortList = getPCSPortList();
		PCSPortInfo objCurrentPortInfo = null;
		String strPCSLogicalPortName = "";
		// Candidates come from getPCSPortList, keyed by logical name. Hashtable enumeration order
		// is unspecified, so when several ports would match, which one wins is not fixed.
		Enumeration objPCSPortInfoList = objhtPCSPortList.elements();
		// USB entries (type 2) whose PortName starts with "TM-" or equals "USB" skip the name
		// search and fall through to the DeviceID search below.
		if(isSearchByPortName(iEntryPortType, strEntryPortName))
		{
		//1.ポート名で検索をする。
		while(objPCSPortInfoList.hasMoreElements())
		{
			objCurrentPortInfo = (PCSPortInfo)objPCSPortInfoList.nextElement();
			strPCSLogicalPortName = objCurrentPortInfo.getPortName();

			// isSameType converts the entry type before comparing. For example, entry type 2 (USB)
			// only meets PCSConfig type 3, and a port of any other type is skipped.
			iPCSPortType = objCurrentPortInfo.getPortType();

			//UPOSのポートタイプとPCSのポートタイプが異なる場合は、
			//ポート名のチェックをしない
			if(false == isSameType(iEntryPortType, iPCSPortType))
			{
				continue;
			}

			//PCSConfig上に登録済みの同タイプのポートの情報取得
			try
			{
				// Field 1 is where a port name is stored (addPCSPortSetting writes PortName
				// there). A port whose field cannot be read is skipped.
				strPCSPortName = m_objPortConfig.getPortConfigString(strPCSLogicalPortName, 1);
			}
			catch(PCSConfigException e)
			{
				continue;
			}
			//ポート名が一致した場合
			if(strEntryPortName.toUpperCase().equals(strPCSPortName.toUpperCase()))
			{
				// Full-name match ignores letter case, e.g. entry "com1" matches stored "COM1".
				strFoundPortName = strPCSLogicalPortName;
				break;
			}
			//USBの場合、PCSConfig上のポート名のシリアル番号部分と一致する場合を
			//検出する。
			else if((2 == iEntryPortType)&&
					(strEntryPortName.equals(getSerialNumber(strPCSPortName))))
			{
				// For USB, a bare serial number also matches a stored symbolic link. For example,
				// with PortName "A12345", the stored "\\?\USB#Vid_04b8&Pid_0001#A12345#{...}"
				// splits into four parts and part 2 is "A12345". This comparison is
				// case-sensitive.
				strFoundPortName = strPCSLogicalPortName;
				break;
			}
		}

		}

		//2.USBのポートタイプで見つからない場合は、DeviceIDで検索する。
		if((2 == iEntryPortType)&&
				(strFoundPortName.equals("")))
		{
			// Runs both when the name search found nothing and when it was skipped, so every USB
			// entry without a name match gets the DeviceID search.
			strFoundPortName = searchLogicalPortNameForUSBSpecial(objCurrentEntry, objhtPCSPortList);
		}
		// An empty string means no existing port matched; registNewPort takes that as the signal
		// to add a new port.
		return strFoundPortName;
	}

	/**
	 *<p>USBのポートについて、DeviceIDで検索する。
	 *<p>PortNameでの検索を行わない場合は、DeviceIDが一致した項目を返す。
	 *<p>それ以外の場合は、DeviceIDが一致し、かつPCSConfig上のポート名が未設定の項目を返す。
	 *@param objEntry Object, JavaPOS ドライバのPCSConfig自動登録対象
	 *@param objPCSPortList Object, PCSConfigの自動登録リスト
	 *@return String PCSConfig自動登録リストの中の、ドライバのPCSConfig自動登録対象に合致する項目の論理ポート名
	 */
	public String searchLogicalPortNameForUSBSpecial(JposEntry objEntry, Hashtable objPCSPortList)
	{
		//戻り値
		String strFoundPortName = "";

		//UPOSポート情報
		String strEntryPortName = "";
		int iEntryDeviceID = 0;

		//PCSConfig上のポート情報
		String strPCSPortName = "";
		int iPCSPortType = 0;

		//UPOSポート情報取得
		strEntryPortName = (String)objEntry.getPropertyValue("PortName");
		try
		{
			// A missing or non-numeric DeviceID leaves 0, so it then matches only ports whose
			// stored DeviceID is 0. Unreadable stored IDs are -1 from getPCSPortList and never
			// match.
			iEntryDeviceID = Integer.valueOf((String)objEntry.getPropertyValue("DeviceID")).intValue();
		}
		catch(Exception e)
		{
		}

		//探し出すためのエントリの情報取得
		PCSPortInfo objCurrentPortInfo = null;
		String strPCSLogicalPortName = "";
		// This method reads m_objPortConfig below without creating it, so the field must already
		// be set.
		Enumeration objPCSPortInfoList = objPCSPortList.elements();

		while(objPCSPortInfoList.hasMoreElements())
		{
			objCurrentPortInfo = (PCSPortInfo)objPCSPortInfoList.nextElement();
			strPCSLogicalPortName = objCurrentPortInfo.getPortName();

			iPCSPortType = objCurrentPortInfo.getPortType();

			//USBのポートタイプのみを対象にする。
			if(objCurrentPortInfo.getPortType() != 3)
			{
				// PCSConfig type 3 is what convertPortType yields for entry type 2, so only USB
				// ports are examined.
				continue;
			}

			//DeviceIDが一致しない場合は、一致しないのでここで処理中断
			if(iEntryDeviceID != objCurrentPortInfo.getDeviceID())
			{
				continue;
			}
			//PortNameで検索しない場合は、DeviceIDが一致すれば
			//登録済みのポートとする。
			if(false == isSearchByPortName(2, strEntryPortName))
			{
				// When the entry is identified by a "TM-" name or the literal "USB", the first USB
				// port with the same DeviceID is taken.
				strFoundPortName = strPCSLogicalPortName;
				break;
			}
			//登録済みのポート名取得
			try
			{
				// Otherwise a DeviceID match is accepted only if the stored port name is empty, so
				// a port already bound to a specific device name is not reused.
				strPCSPortName = m_objPortConfig.getPortConfigString(strPCSLogicalPortName, 1);
			}
			catch(PCSConfigException e)
			{
			}
			//ポート名が未設定の場合は、登録済とする
			if(strPCSPortName.equals(""))
			{
				strFoundPortName = strPCSLogicalPortName;
				break;
			}
		}

		return strFoundPortName;
	}


	/**
	 *<p>PortNameでの検索を行うなら、trueを返す。
	 *<p>PortType:2「USB」の場合は、PortNameが
	 *　　　　　　・「TM-」で始まっている場合は検索しない。
	 *　　　　　　・「USB」の場合も検索しない。
	 *<p>それ以外の場合は検索する。
	 *@param iEntryPortType			int,	UPOSポートタイプ
	 *@param strEntryPortName			String,	UPOSポート名
	 *@return boolean true : ポート名で検索する場合。false : ポート名で検索しない場合。
	 */
	protected boolean isSearchByPortName(int iEntryPortType, String strEntryPortName)
	{
		// Only port type 2 can turn the name search off; every other type searches by name. For
		// type 2, "TM-abc" (prefix) and exactly "USB" give false, while "A12345" gives true.
		// PortName must be non-null for type 2, since startsWith is called on it.
		boolean bRetValue = true;

		if(iEntryPortType == 2)
		{
			//「TM-」で始まっている場合は検索しない
			if(strEntryPortName.startsWith("TM-"))
			{
				bRetValue = false;
			}
			//「USB」の場合も検索しない
			else if(strEntryPortName.equals("USB"))
			{
				bRetValue = false;
			}
		}
		return bRetValue;
	}

	/**
	 *<p>JavaPOSのポートを登録する。
	 *<p>PCSConfigに登録済みの論理ポートがない場合は新規に追加し、
	 *<p>存在する場合は、項目の編集だけをする。
	 *@param objCurrentEntry Object, JavaPOS ドライバのPCSConfig自動登録対象
	 *@param strPCSLogicalPortName String,   PCSConfigに登録済みの論理ポート名
	 *@return JposEntry 論理ポート名を追加したエントリ
	 */
	public JposEntry registNewPort(JposEntry objCurrentEntry, String strPCSLogicalPortName)
	{
		//戻り値
		JposEntry objNewEntry = objCurrentEntry;

		//新しい論理ポート名
		String strNewLogicalPortName = strPCSLogicalPortName;

		//登録済みの論理ポートがない場合は新規登録を行う。
		if(strNewLogicalPortName.equals(""))
		{
			//新しく論理ポート名を作成する。
			try
			{
				// addPort returns the logical name PCSConfig generated for the new port. If it
				// throws, strNewLogicalPortName keeps its empty value for the calls below.
				strNewLogicalPortName = m_objPortConfig.addPort();

			}
			catch(PCSConfigException e)
			{
			}
			addPCSPortSetting(objCurrentEntry, strNewLogicalPortName);
		}
		else
		//登録済みの場合は、一部の設定値を編集する。
		{
			// An existing port keeps its settings, except that serial entries get their line
			// settings rewritten.
			modifyPCSPortSetting(objCurrentEntry, strNewLogicalPortName);
		}
		//LogicalPortNameを追加する。
		objNewEntry.addProperty("LogicalPortName", strNewLogicalPortName);
		// The returned object is the entry that was passed in, now carrying LogicalPortName;
		// replacePortSetting ignores this value and relies on the in-place change.
		return objNewEntry;
	}

	/**
	 *<p>PCSConfigに新しい論理ポート設定を追加登録する。
	 *@param objCurrentEntry Object, JavaPOS ドライバのPCSConfig自動登録対象。
	 *@param strNewLogicalPortName Object, 新しい論理ポート名
	 */
	protected void addPCSPortSetting(JposEntry objCurrentEntry, String strNewLogicalPortName)
	{
		//----------------------
		//ワーク変数
		//----------------------
		//端末環境設定ファイルのエントリ
		String strEntryPortName = "";
		int iEntryPortType = 0;

		//端末環境設定ファイル上のポート情報取得
		strEntryPortName = (String)objCurrentEntry.getPropertyValue("PortName");
		try
		{
			// A missing or non-numeric PortType leaves 0, so the entry is written as a serial port
			// by the switch below.
			iEntryPortType = Integer.valueOf((String)objCurrentEntry.getPropertyValue("PortType")).intValue();
		}
		catch(Exception e)
		{
		}

		//-----------------------------------
		//PCS Configの項目を編集、追加する。
		//-----------------------------------
		//デバイスタイプ
		try
		{
			// Device type is written as 0 for every port created here.
			m_objPortConfig.setPortConfigNumber(strNewLogicalPortName, 2, 0);
		}
		catch(PCSConfigException e)
		{
		}
		//ポートタイプ
		try
		{
			// Port type is stored in PCSConfig's numbering, e.g. entry 5 is written as 4 and an
			// unlisted type as -1.
			m_objPortConfig.setPortConfigNumber(strNewLogicalPortName, 0, convertPortType(iEntryPortType));
		}
		catch(PCSConfigException e)
		{
		}

		//ポートタイプごとに設定
		switch(iEntryPortType)
		{
		case 0:
			//Serialポート
			registSerialSetting(objCurrentEntry, strNewLogicalPortName);
			break;
		// Types 1, 3, 5 and 6 only have PortName copied into field 1.
		case 3:
		case 5:
		case 6:
		case 1:
		//ポート名のみ登録する
			try
			{
				m_objPortConfig.setPortConfigString(strNewLogicalPortName, 1, strEntryPortName);
			}
			catch(Exception e)
			{
			}
			break;
		case 2:
			//USBポート
			registUSBSetting(objCurrentEntry, strNewLogicalPortName);
			break;
		// Any other type, including negative ones, gets only the device type and port type written
		// above.
		default:
			//それ以外は何もしない。
		}
	}

	/**
	 *<p>PCSConfigの既存のポート設定を編集登録する。
	 *<p>本メソッドでは新規登録はせず、Serialポートの設定のみを更新する。
	 *@param objCurrentEntry Object, JavaPOS ドライバのPCSConfig自動登録対象。
	 *@param strModifyLogicalPortName Object, 編集対象の論理ポート名
	 */
	protected void modifyPCSPortSetting(JposEntry objCurrentEntry, String strModifyLogicalPortName)
	{
		//----------------------
		//ワーク変数
		//----------------------
		//端末環境設定ファイルのエントリ
		int iEntryPortType = 0;

		//端末環境設定ファイル上のポート情報取得
		try
		{
			// Defaults to 0 on a missing or non-numeric value, which sends the entry to the serial
			// update.
			iEntryPortType = Integer.valueOf((String)objCurrentEntry.getPropertyValue("PortType")).intValue();
		}
		catch(Exception e)
		{
		}

		//ポートタイプごとに設定
		switch(iEntryPortType)
		{
		// Only serial ports are rewritten; the existing PCSConfig entry of every other type is
		// left as it is.
		case 0:
			//Serialポート
			registSerialSetting(objCurrentEntry, strModifyLogicalPortName);
			break;
		case 3:
		case 5:
		case 6:
		case 2:
		case 1:
		default:
			break;
		}

	}
	/**
	 *<p>シリアルポートのプロパティ情報をPCSConfigのポートのプロパティ情報として登録する。
	 *@param objCurrentEntry Object, JavaPOS ドライバのPCSConfig自動登録対象。
	 @param strNewLogicalPortName Object, 新しい論理ポート名
	 */
	protected void registSerialSetting(JposEntry objCurrentEntry, String strNewLogicalPortName)
	{
		//端末環境設定ファイル上のポート情報取得
		try
		{
			//UPOS属性値取得
			//BaudRate
			int iBaudRate = convertBaudRate(
				Integer.valueOf((String)objCurrentEntry.getPropertyValue("BaudRate")).intValue());

			//値保存
			m_objPortConfig.setPortConfigNumber(strNewLogicalPortName, 5, iBaudRate);
			//Parity
			int iParity = convertParity(
				Integer.valueOf((String)objCurrentEntry.getPropertyValue("Parity")).intValue());
			//値保存
			m_objPortConfig.setPortConfigNumber(strNewLogicalPortName, 8, iParity);
			//StopBits
			int iStopBit = convertStopBit(
				Integer.valueOf((String)objCurrentEntry.getPropertyValue("StopBits")).intValue());
			//値保存
			m_objPortConfig.setPortConfigNumber(strNewLogicalPortName, 9, iStopBit);
			//BitLength
			int iByteSize = convertByteSize(
				Integer.valueOf((String)objCurrentEntry.getPropertyValue("BitLength")).intValue());
			//値保存
			m_objPortConfig.setPortConfigNumber(strNewLogicalPortName, 7, iByteSize);
			// Fields 10 and 11 get the constants 0 and 1 on every serial registration, with no
			// entry property behind them.
			m_objPortConfig.setPortConfigNumber(strNewLogicalPortName, 10, 0);
			m_objPortConfig.setPortConfigNumber(strNewLogicalPortName, 11, 1);
			//PortName
			String strEntryPortName = (String)objCurrentEntry.getPropertyValue("PortName");
			// PortName is written last, inside the same try block as the numeric properties. If
			// BaudRate, Parity, StopBits or BitLength is missing or non-numeric, Integer.valueOf
			// throws and the remaining writes are skipped, while writes already made stay in
			// PCSConfig.
			m_objPortConfig.setPortConfigString(strNewLogicalPortName, 1, strEntryPortName);
		}
		catch(Exception e)
		{
		}
	}

	/**
	 *<p>USB情報登録用。機種名・ポート名・DeviceIDのPCSConfigのパラメータを登録する。
	 *@param objCurrentEntry Object, JavaPOS ドライバのPCSConfig自動登録対象。
	 @param strNewLogicalPortName Object, 新しい論理ポート名
	 */
	protected void registUSBSetting(JposEntry objCurrentEntry, String strNewLogicalPortName)
	{
		//----------------------
		//ワーク変数
		//----------------------
		//端末環境設定ファイル上のポート情報
		String strEntryPortName = "";
		int iEntryDeviceID = 0;

		//モデル名とシンボリックリンク名
		String strModelName = "";
		String strSymboliclinkName = "";


		//-------------------------------
		//端末環境設定ファイル上のポート情報取得
		//-------------------------------
		//UPOS属性値取得
		//PortName
		strEntryPortName = (String)objCurrentEntry.getPropertyValue("PortName");
		//DeviceID
		try
		{
			// A missing or non-numeric DeviceID leaves 0, which is still written at the end.
			iEntryDeviceID = Integer.valueOf((String)objCurrentEntry.getPropertyValue("DeviceID")).intValue();
		}
		catch(Exception e)
		{
		}
		// Model name is PhysicalPrinterName passed through convertModelName.
		strModelName = getModelName(objCurrentEntry);

		try
		{
			// Four PortName forms are handled. A "TM-" prefix is stored itself as the model name.
			// Exactly "USB" stores only the converted model. A name containing "Vid_04b8" in any
			// letter case stores the model and keeps PortName as the port name. Anything else is
			// treated as a serial number and turned into a symbolic link name.
			if(strEntryPortName.startsWith("TM-"))
			{
				//PortNameを機種名として登録する
				m_objPortConfig.setPortConfigString(strNewLogicalPortName,
									4,
									strEntryPortName);
			}
			//「USB」指定の場合
			else if(strEntryPortName.equals("USB"))
			{
				//機種名だけを登録する。
				m_objPortConfig.setPortConfigString(strNewLogicalPortName,
									4,
									strModelName);
			}
			//PortNameにVIDが含まれている場合
			else if(strEntryPortName.toUpperCase().indexOf("Vid_04b8".toUpperCase()) != -1)
			{
				//機種名を登録する。
				m_objPortConfig.setPortConfigString(strNewLogicalPortName,
									4,
									strModelName);

				//PortNameも割り当てる。
				m_objPortConfig.setPortConfigString(strNewLogicalPortName,
									1,
									strEntryPortName);

			}
			//それ以外はPortNameをシリアル番号として扱う
			else
			{
				strModelName = getModelName(objCurrentEntry);
				// For example, a model missing from PRODUCT_ID_LIST_TABLE with serial "000847"
				// becomes "\\?\USB#Vid_04b8&Pid_0202#000847#{5dd901c0-...}".
				strSymboliclinkName = createSymboliclinkName(strModelName, strEntryPortName);

				//セットするシンボリックリンク名のポート名
				m_objPortConfig.setPortConfigString(strNewLogicalPortName,
									1,
									strSymboliclinkName);

				//セットするモデル名
				m_objPortConfig.setPortConfigString(strNewLogicalPortName,
									4,
									strModelName);

			}
			//DeviceID設定
			m_objPortConfig.setPortConfigNumber(strNewLogicalPortName,
								3,
								iEntryDeviceID);
		}
		catch(Exception e)
		{
		}
	}

	//---------------------------
	//USB用 シリアル番号抽出
	//---------------------------
	/**
	 *<p>USB用 シリアル番号抽出用
	 *@param strSymbolicLinkName String,	Symbolic Link Name
	 *@return String, Symbolic Linkのシリアル番号部分のみの値
	 */
	protected String getSerialNumber(String strSymbolicLinkName)
	{
		String strRetSerial = "";
		String[] astrSymboliclinkName;
		//シリアル番号を取得する

		//シンボリックリンク名は
		//\\?\USB#Vid_04b8&Pid_0001#A12345#{28d78fad-5a12-11d1-ae5b-0000f803a8c2}
		//という形で指定されるため、『#』で分割する。
		astrSymboliclinkName = strSymbolicLinkName.split("#");
		//念のためチェック
		if(astrSymboliclinkName.length == 4)
		{
			// Only a name that splits into exactly four '#'-separated parts yields a serial, taken
			// from the third part; anything else, such as "COM1", gives an empty string.
			strRetSerial = astrSymboliclinkName[2];
		}
		return strRetSerial;
	}

	//---------------------------
	//USB用 モデル名取得
	//---------------------------
	/**
	 *<p>USB用 モデル名取得用メソッド。
	 *<p>PhysicalPrinterNameプロパティの値を変換テーブルで変換したモデル名を返す。
	 *@param objCurrentEntry Object, JavaPOS ドライバのPCSConfig自動登録対象。
	 *@return String モデル名
	 */
	protected String getModelName(JposEntry objCurrentEntry)
	{
		String strModelName = "";
		String strPhysicalDevice = "";
		if(objCurrentEntry.hasPropertyWithName("PhysicalPrinterName"))
		{
			// The property value is cast to String, so it must hold a String.
			strPhysicalDevice = (String)objCurrentEntry.getPropertyValue("PhysicalPrinterName");
		}

		//機種名からモデル名への変換
		strModelName = convertModelName(strPhysicalDevice);
		return strModelName;
	}
	//---------------------------
	//USB用 シンボリックリンク名作成
	//---------------------------
	/**
	 * USB用 シンボリックリンク名作成
	 * USBデバイスドライバのSymbolic Link Nameを文字列として作成し、返す。
	 * @param strModelName String,	JavaPOSから取得したModel Name
	 * @param strSerialNumber String,	JavaPOSから取得したserial number
	 * @return String, Symbolic Link
	 */
	protected String createSymboliclinkName(String strModelName, String strSerialNumber)
	{
		StringBuffer strSymboliclinkName = new StringBuffer();

		//Symbolic Link Nameの例
		//\\\\?\\USB#Vid_04b8&Pid_009b#000847#{28d78fad-5a12-11d1-ae5b-0000f803a8c2}"

		boolean bVenderClass = false;

		//VID,PIDのプレフィックス
		strSymboliclinkName.append("\\\\?\\USB#Vid_04b8&Pid_");

		//プロダクトIDはプロダクトID参照テーブルを検索して取得する。
		String strProductID = "";
		int iCount = 0;
		// Linear search where column 0 is the model name and column 1 the product id. After the
		// loop, iCount equals the table length exactly when no row matched, which the check below
		// relies on.
		for(iCount = 0;iCount < PCSConfigReplaceConst.PRODUCT_ID_LIST_TABLE.length ;iCount++)
		{
			if(strModelName.equals(PCSConfigReplaceConst.PRODUCT_ID_LIST_TABLE[iCount][0]))
			{
				strProductID = PCSConfigReplaceConst.PRODUCT_ID_LIST_TABLE[iCount]
										[1];
				break;
			}
		}
		//登録されていない場合は、Vender Class IDで登録する。
		if(iCount >= PCSConfigReplaceConst.PRODUCT_ID_LIST_TABLE.length)
		{
			// Models without a table row fall back to product id "0202" and are flagged so the
			// other GUID is appended.
			strProductID = "0202";
			bVenderClass = true;
		}

		//PIDを登録する。
		strSymboliclinkName.append(strProductID);

		// The result has the shape prefix+product id, '#', serial, '#', GUID. getSerialNumber
		// splits it back into four parts with the serial third, as long as the serial holds no
		// '#'.
		strSymboliclinkName.append("#");

		//シリアル番号を登録
		strSymboliclinkName.append(strSerialNumber);

		strSymboliclinkName.append("#");

		//Vender Classの場合のみGUIDが違うものを設定する。
		if(bVenderClass)
		{
			strSymboliclinkName.append("{5dd901c0-bcf4-11d1-9738-008029e6a5b3}");
		}
		else
		{
			strSymboliclinkName.append("{28d78fad-5a12-11d1-ae5b-0000f803a8c2}");
		}
		return strSymboliclinkName.toString();
	}

	//---------------------------
	//PCSConfig用 ポートリスト取得
	//---------------------------
	/**
	 *<p>PCSConfig用 ポートリスト取得
	 *<p>PCSConfigの自動登録リストの登録済の項目を取得する。
	 *@return Hashtable, PCSConfig上に登録済の項目（論理ポート名をキーとする）
	 */
	protected Hashtable getPCSPortList()
	{
		//戻り値
		Hashtable htReturn = new Hashtable();

		//PCSConfig上のポートリスト取得
		String[] astrPortNames = new String[0];
		// enumPortName returns every logical name in one string separated by NUL characters. split
		// drops trailing empty pieces, so "P1\0P2\0" gives two names.
		try
		{
			//Portの一覧取得
			String strEnumPort = m_objPortConfig.enumPortName();

			//\0区切りで分割する。
			astrPortNames = strEnumPort.split("\0");

		}
		catch(PCSConfigException e)
		{
			return htReturn;
		}

		//PCSConfigに1件も登録がない場合
		//[00]=""になる。
		if((astrPortNames.length == 1)&&
			(astrPortNames[0].equals("")))
		{
			// With no ports registered, splitting the empty string returns a single empty element,
			// handled here as an empty table.
			return htReturn;
		}
		//PCSConfigにデータあり
		for(int i = 0;i < astrPortNames.length;i++)
		{
			String strPortName = astrPortNames[i];
			int iDevType = -1;
			int iPortType = -1;
			// Each value keeps -1 (the model keeps null) when its read fails, so callers see -1
			// for an unreadable port type, device type or DeviceID.
			int iDevID = -1;
			String strModelName = null;


			//機種名
			try
			{
				strModelName = m_objPortConfig.getPortConfigString(strPortName, 4);
			}
			catch(PCSConfigException e)
			{
			}
			//デバイスタイプ
			try
			{
				iDevType = m_objPortConfig.getPortConfigNumber(strPortName, 2);
			}
			catch(PCSConfigException e)
			{
			}
			//ポートタイプ
			try
			{
				iPortType = m_objPortConfig.getPortConfigNumber(strPortName, 0);
			}
			catch(PCSConfigException e)
			{
			}
			//デバイスID
			try
			{
				iDevID = m_objPortConfig.getPortConfigNumber(strPortName, 3);
			}
			catch(PCSConfigException e)
			{
			}
			//オブジェクト作成
			PCSPortInfo portinfo = new PCSPortInfo(strPortName, iPortType, iDevType, iDevID, strModelName);
			// Keys are logical names, so a name listed twice keeps only its last PCSPortInfo.
			htReturn.put(strPortName, portinfo);
		}//for

		return htReturn;
	}

	//---------------------------
	//比較　タイプ
	//---------------------------
	/**
	 * 比較　タイプ
	 * UPOSとPCSConfigの間のポートタイプが一致するか確認する。
	 * UPOSとPCSConfigのdefine値に差異があるため、UPOSの値をPCSConfigの値に変換して比較する。
	 * @param iEntryValue int, UPOSのポートタイプの値
	 * @param iPCSConfigValue int, PCSConfigのポートタイプの値
	 * @return boolean, true:一致 false:不一致
	 */
	protected boolean isSameType(int iEntryValue, int iPCSConfigValue)
	{
		// For example, entry types 3 and 5 both match PCSConfig type 4.
		return (convertPortType(iEntryValue) == iPCSConfigValue);
	}

	//---------------------------
	//項目変換　ポートタイプ
	//---------------------------
	/**
	 * 項目変換　ポートタイプ
	 * UPOSとPCSConfigのdefine値の差異を吸収する。
	 * @param iPortType int, UPOSのポートのタイプの値
	 * @return int, PCSConfigのポートのタイプ（不明な値の場合は-1）
	 */
	protected int convertPortType(int iPortType)
	{
		// Unlisted types, including 4, return -1.
		int iRetValue = -1;
		switch(iPortType)
		{
		case 0:
			iRetValue = 1;
			break;
		case 1:
			iRetValue = 2;
			break;
		case 2:
			iRetValue = 3;
			break;
		case 3:
			iRetValue = 4;
			break;
		case 5:
			iRetValue = 4;
			break;
		case 6:
			iRetValue = 5;
			break;
		default:
			break;
		}
		return iRetValue;
	}

	//---------------------------
	//項目変換　BaudRate
	//---------------------------
	/**
	 * 項目変換　BaudRate
	 * UPOSとPCSConfigのdefine値の差異を吸収する。
	 * 負値などがきた場合は、そのまま登録する。
	 * @param iBaudRate int, UPOSのBaudRateの値
	 * @return int, PCSConfigのBaudRateの値
	 */
	protected int convertBaudRate(int iBaudRate)
	{
		// Each listed rate maps to itself and any other value is returned unchanged, so the result
		// always equals the input.
		int iRetValue = -1;
		switch(iBaudRate)
		{
		case 1200:
			iRetValue = 1200;
			break;
		case 2400:
			iRetValue = 2400;
			break;
		case 4800:
			iRetValue = 4800;
			break;
		case 9600:
			iRetValue = 9600;
			break;
		case 19200:
			iRetValue = 19200;
			break;
		case 38400:
			iRetValue = 38400;
			break;
		case 57600:
			iRetValue = 57600;
			break;
		case 115200:
			iRetValue = 115200;
			break;
		default:
			iRetValue = iBaudRate;
			break;
		}
		return iRetValue;
	}

	//---------------------------
	//項目変換　ByteSize
	//---------------------------
	/**
	 * 項目変換　ByteSize
	 * UPOSとPCSConfigのdefine値の差異を吸収する。
	 * 負値などがきた場合は、そのまま登録する。
	 * @param iByteSize int, UPOSのByteSizeの値
	 * @return int, PCSConfigのByteSizeの値
	 */
	protected int convertByteSize(int iByteSize)
	{
		// Both listed sizes and every other value come back unchanged.
		int iRetValue = -1;
		switch(iByteSize)
		{
		case 7:
			iRetValue = 7;
			break;
		case 8:
			iRetValue = 8;
			break;
		default:
			iRetValue = iByteSize;
			break;
		}
		return iRetValue;
	}

	//---------------------------
	//項目変換　StopBit
	//---------------------------
	/**
	 * 項目変換　StopBit
	 * UPOSとPCSConfigのdefine値の差異を吸収する。
	 * @param iStopBit int, UPOSのStopBitの値
	 * @return int, PCSConfigのStopBitの値（不明な値の場合は-1）
	 */
	protected int convertStopBit(int iStopBit)
	{
		// Both 0 and 1 map to 1 and 2 maps to 2; any other value becomes -1 rather than passing
		// through.
		int iRetValue = -1;
		switch(iStopBit)
		{
		case 0:
			iRetValue = 1;
			break;
		case 1:
			iRetValue = 1;
			break;
		case 2:
			iRetValue = 2;

			break;
		default:
			break;
		}
		return iRetValue;
	}

	//---------------------------
	//項目変換　Parity
	//---------------------------
	/**
	 * 項目変換　Parity
	 * UPOSとPCSConfigのdefine値の差異を吸収する。
	 * 負値などがきた場合は、そのまま登録する。
	 * @param iParity int, UPOSのParityの値
	 * @return int, PCSConfigのParityの値
	 */
	protected int convertParity(int iParity)
	{
		// Each listed value and every other value come back unchanged.
		int iRetValue = -1;
		switch(iParity)
		{
		case 0:
			iRetValue = 0;
			break;
		case 1:
			iRetValue = 1;
			break;
		case 2:
			iRetValue = 2;
			break;
		//その他の値はそのまま登録する。
		default:
			iRetValue = iParity;
			break;

		}
		return iRetValue;
	}

	//---------------------------
	//USB用 型名変換
	//---------------------------
	/**
	 * USB用 型名変換
	 * 変換テーブルに登録された機種名をモデル名に変換する。
	 * @param strDeviceName	JavaPOS Property[PhysicalPrinterName]の値
	 * @return String 変換後のモデル名（テーブルに無い場合は引数のまま）
	 */
	protected String convertModelName(String strDeviceName)
	{
		//コントロール側同士のモデル名に差異があるので、統一の目的で変換を行う。
		String strRetValue = strDeviceName;

		//変換リストを線形探索
		int iCount = 0;
		// The first row whose column 0 equals the name wins. strDeviceName must be non-null, since
		// equals is called on it.
		for(iCount = 0;iCount < PCSConfigReplaceConst.CONVERT_DEVICENAME_LIST_TABLE.length ;iCount++)
		{
			if(strDeviceName.equals(PCSConfigReplaceConst
						.CONVERT_DEVICENAME_LIST_TABLE[iCount][0]))
			{
				strRetValue = PCSConfigReplaceConst
						.CONVERT_DEVICENAME_LIST_TABLE[iCount]
														[1];
				break;
			}
		}
		return strRetValue;
	}


	/**
	 *<p>PCSConfig対応かの判断をする
	 *@param objEntry Object, JPOS ドライバ情報
	 *@return boolean true:PCS対応 false：PCS未対応
	 */
	protected boolean isSupportPCS(JposEntry objEntry)
	{
		boolean bSupportPCS = false;
		//PCS対応項目が設定されているか
		if(objEntry.hasPropertyWithName("EPurasSupport"))
		{
			// The value is cast to String. Boolean.valueOf is true only for "true" in any letter
			// case, so "yes" or "1" count as unsupported.
			String strSupportPCS = (String) objEntry.getPropertyValue("EPurasSupport");
			if(strSupportPCS != null)
			{
				//trueかfalseがセットされている
				bSupportPCS = Boolean.valueOf(strSupportPCS).booleanValue();
			}
		}
		return bSupportPCS;
	}
}//class
