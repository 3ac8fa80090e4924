package jp.co.calvanor.upos.core.v1_14_0001.stat;

import java.util.Calendar;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

import jpos.JposConst;
import jpos.JposException;
import jp.co.calvanor.upos.core.v1_14_0001m.stat.ItemProperty;

/**
 * 衬计情报プロパティ
 * 
 */
public class StatisticsProperty implements StatisticsInternalConst, StatisticsPropertyConst, StatisticsParserConst
{
	/* 衬计情报名预拷贝プロパティ */
	protected ItemProperty [] m_objItemProperty = {null};
	/* カテゴリ名配列 */
	protected String   [] m_strCategories = {null}; 
	/* 预属性変换マップ */
	protected HashMap m_objConvertMap = null;
	/* ユーザ名キー → システム名キー */
	protected Hashtable m_objItemUserID = null;
	/* システム名キー → 定数ID */
	protected Hashtable m_objItemSystemID = null;
	/* 定数ID → 配列位置 */
	protected Hashtable m_objProperties = null;
	/* 预位置 */
	protected int     m_iIndex = -1; 
	/* 电源投入时刻 */
	protected long    m_lStartTime = -1;
	/* 衬计情报DB预位置 */
	protected int     m_iKeyPosition = -1;

	/**
	 * コンストラクタ
	 */
	public StatisticsProperty()
	{
		// The attribute map must exist before any XML is read, since every attribute name is
		// translated through getAttributeKey.
		setConvertList();
	}

	/**
	 * 変換リストと内部テーブルを破棄する
	 */
	public void deleteConvertList()
	{
		// After this the lookup tables and the attribute map are null, so lookups and
		// readStatisticsProperties fail until a new instance is built.
		clearConvertList();
		clearPropertyTable();
		int iLength = m_objItemProperty.length;
		for(int iCount = 0; iCount < iLength; iCount++) {
			if( m_objItemProperty[iCount] != null ) {
				m_objItemProperty[iCount] = null;
			}
		}
	}

	/**
	 * 衬计情报プロパティを読み込む
	 * 
	 * @param strCategories カテゴリ名
	 * @param strDeviceName デバセス名
	 * @throws JposException
	 */
	public void readStatisticsProperties(String[] strCategories, String strDeviceName) throws JposException
	{
		m_strCategories = strCategories;
		String strFileName = "/epson/xml/stat/statistics.xml";
		// Restarting at -1 makes the first item index 0, and after parsing m_iIndex is the highest
		// index handed out, which sizes m_objItemProperty in editProperties.
		m_iIndex = -1; 
		// XMLパーサ生成
		StatisticsParser objParser = new StatisticsParser(1);

		//共通情报浊预属性 表
		Hashtable objCommonProperties = new Hashtable();
		//デバセス情报浊预属性 表
		Hashtable objDeviceProperties = new Hashtable();
		// XMLヌパ实行
		objParser.parseFile(strFileName);
		objParser.readRootNode("Statistics");

		//共通情报 ( ?珙`F共通情报)
		editCommonProperties(objCommonProperties, objParser, "Common");

		for(int i=0; i<m_strCategories.length; i++){
			editCommonProperties(objCommonProperties, objParser, m_strCategories[i]);
		}

		//デバセス情报 ( ?珙`F共通情报)
		strFileName = "/epson/xml/stat/" + strDeviceName + ".xml";
		// The device file is read only after the common file because editDeviceProperties throws
		// for any key that the common file did not define.
		objParser.parseFile(strFileName);
		//一覧表を编集しないので必要な情报のみ取得
		objParser.readRootNode("Device");
		editDeviceProperties(objCommonProperties, objDeviceProperties, objParser, "Common");
	
		for(int i=0; i<m_strCategories.length; i++){
			editDeviceProperties(objCommonProperties, objDeviceProperties, objParser, m_strCategories[i]);
		}

		//編集处理
		editProperties(objCommonProperties, objDeviceProperties);
	}

	/**
	 * 共通情报预编集
	 * 
	 * @param objHashTable 预保存先
	 * @param objParser XMLが预パ保存先
	 * @param strCategory カテゴリ,XMLが预タ夕内预Type属性
	 * @throws JposException
	 */
	protected void editCommonProperties(
		Hashtable         objHashTable,
		StatisticsParser objParser,
		String            strCategory
	) throws JposException {
		objParser.moveChildNode(strCategory);	// ParentNode <― ?鬣`タF"Property"
		while(objParser.hasMoreNodes()){		// NodeList
			String strKeyName = null;
			String strSystemName = objParser.getCurrentAttributeValue("Name");
			//n 情报?
			String strUserName = objParser.getCurrentAttributeValue("Value");
			// An empty Value attribute makes the user name the same as the system name.
			if(strUserName.equals("")){
				//一覧表が未定义?SystemName つ定义
				strUserName = strSystemName;
			}
			// Each node in the common file consumes one index, in file order.
			ItemProperty objItemProperty = new ItemProperty(++m_iIndex, strSystemName, strUserName,strCategory);
			String strAttributeKey = null;
			int iAttributeKey = 0;
			while(objParser.hasMoreNodeElements()){
				strAttributeKey = objParser.getCurrentAttributeValue("Name");
				iAttributeKey = getAttributeKey(strAttributeKey);
				objItemProperty.setProperties(iAttributeKey, objParser.getCurrentAttributeValue("Value"));
			}
			strKeyName = editKey(strCategory, strSystemName);
			String strID = objItemProperty.getConstID();
			//IDか無い?エラ`
			if(strID.equals(""))
				throw new JposException(JposConst.JPOS_E_FAILURE, "ID isn't defined by a properties file."
													+"(" + strKeyName + ")");
			objHashTable.put(strKeyName, objItemProperty);
		}
		objParser.backParentNode();		// ParentNode <― ?饭拿`タF"Property"
	}

	/**
	 * デバセス情报预编集
	 * 
	 * @param objHashTable1 预保存先
	 * @param objHashTable2 预保存先
	 * @param objParser XMLが预パ保存先
	 * @param strCategory カテゴリ,XMLが预タ夕内预Type属性
	 * @throws JposException
	 */
	protected void editDeviceProperties(
		Hashtable         objHashTable1,
		Hashtable         objHashTable2,
		StatisticsParser objParser,
		String            strCategory
	) throws JposException {
		objParser.moveChildNode(strCategory);	// ParentNode <― ?鬣`タF"Property"
		String strKeyName = null;
		while(objParser.hasMoreNodes()){		// NodeList
			strKeyName = editKey(strCategory, objParser.getCurrentAttributeValue("Name"));
			ItemProperty objItemProperty;
			//共通情报から预指赢
			objItemProperty = (ItemProperty)(objHashTable1.get(strKeyName));;
			//一致しな场合エラ`
			if( objItemProperty == null )
			{
				//共通一覧表で定义されていない?エラ`
				throw new JposException(JposConst.JPOS_E_FAILURE, 
								"This key isn't defined by common properties. ."
								+ "(" + strKeyName + ")");
			}
			String strAttributeKey = null;
			int iAttributeKey = 0;
			while(objParser.hasMoreNodeElements()){
				strAttributeKey = objParser.getCurrentAttributeValue("Name");
				iAttributeKey = getAttributeKey(strAttributeKey);
				//デバセス情报浊预属性で预置新预 
				objItemProperty.setProperties(iAttributeKey, objParser.getCurrentAttributeValue("Value"));
			}
			objHashTable2.put(strKeyName, objItemProperty);
		}
		objParser.backParentNode();		// ParentNode <― ?饭拿`タF"Property"

	}

	/**
	 * 编集処理
	 * 
	 * @param objHashTable1 预保存先
	 * @param objHashTable2 预保存先
	 */
	protected void editProperties(Hashtable objHashTable1, Hashtable objHashTable2) {

		m_objProperties = new Hashtable();

		//n 情报?预一覧表 (?犯浓蛙`用)
		m_objItemUserID = new Hashtable();
		//ずれ预一覧表 (内部プQプラム)
		m_objItemSystemID = new Hashtable();
		// ItemProperty 配列初期化
		m_objItemProperty = new ItemProperty[m_iIndex + 1];
		String strKey;
		ItemProperty objItemProps;
		Enumeration enumNames = objHashTable1.keys();;
		while(enumNames.hasMoreElements()){
			strKey = (String)enumNames.nextElement();
			//デバセス情报浊预から探す 
			objItemProps = (ItemProperty)objHashTable2.get(strKey);
			// Entries in objHashTable2 are the same objects as in objHashTable1, so either lookup
			// yields the one item; the fallback covers items the device file did not mention.
			if( objItemProps == null )
				//デバセス情报浊预にな? 共通情报浊预を使用 
				objItemProps = (ItemProperty)objHashTable1.get(strKey);

			int iIndex = objItemProps.getIndex();
			Integer objIndex = new Integer(iIndex);
			m_objItemProperty[iIndex] = objItemProps;
			//定数名?を key とする
			m_objProperties.put(objItemProps.getConstID(), objIndex);
			String strCategory = objItemProps.getCategory();  
			String strSystemKey = new String();
			String strUserKey = new String();
			//n 情报?一覧表 编集（m_objItemUserID）
			strUserKey   = editKey(strCategory, objItemProps.getUserName());
			strSystemKey = editKey(strCategory, objItemProps.getSystemName());
			m_objItemUserID.put(strUserKey, strSystemKey);
			//ずれ预一覧表 编集（m_objItemSystemID）
			m_objItemSystemID.put(strSystemKey, objItemProps.getConstID());
			//共通情报は存在するのか?
			//存在するばあい_カテゴリ预分存在するように编集する
			if( strCategory.equals("Common") ){
				for(int i=0; i<m_strCategories.length; i++){
					//n 情报?一覧表 编集（m_objItemUserID）
					strUserKey   = editKey(m_strCategories[i], objItemProps.getUserName());
					strSystemKey = editKey(m_strCategories[i], objItemProps.getSystemName());
					m_objItemUserID.put(strUserKey, strSystemKey);
					//ずれ预一覧表 编集（m_objItemSystemID）
					m_objItemSystemID.put(strSystemKey, objItemProps.getConstID());
				}
			}
		}
	}

	/**
	 * 衬计情报を取得する
	 * タイプがデ`タ保持型の场合、保持してるデ`タを返す
	 * タイプがカウント型の场合、カウント値を返す
	 * 
	 * @param strCategory カテゴリ
	 * @param strName ずれ
	 * @return 衬计情报
	 */
	public String getStatisticsData(String strCategory, String strName)
	{
		//返す情报
		String strReturn = null;
		//预情报から预指赢
		int iIndex = getIndex(strCategory, strName);
		//タイプによりデ`タ保持欷欹稀菠匹
		int iDataType = getDataType(strCategory, strName);
		// Types other than 11, 12 and 13 fall through and return null.
		switch(iDataType){
			case 11:
				//デ`タ保持型
				strReturn = m_objItemProperty[iIndex].convertString(0);
				if( strReturn.length() <= 0 ){
					strReturn = m_objItemProperty[iIndex].convertString(2);
					if( strReturn.length() <= 0 ){
						strReturn = getDefaultValue(strCategory, strName);
					}
				}
				break;
			case 12:
				//カウント型（次数）
				long lData = (long)m_objItemProperty[iIndex].convertInteger(0)
									+ m_objItemProperty[iIndex].convertInteger(2)
									- m_objItemProperty[iIndex].convertInteger(1);
				if( lData > 2147483647L )
				{
					//オ`バ`フロ`したか
					lData = 2147483647L;
				}
				else if( lData < -2147483648L )
				{
					//アンダ`フロ`したか
					lData = -2147483648L;
				}
				strReturn = String.valueOf(lData);
				break;
			case 13:
				//カウント型（大数）
				final long lMax = 128849018820L;
				final long lMin = -128849018880L;
				long lTempData = m_objItemProperty[iIndex].convertLong(0)
									+ m_objItemProperty[iIndex].convertLong(2)
									- m_objItemProperty[iIndex].convertLong(1);

				//オ`バ`フロ`したか
				if( lTempData > lMax )
				{
					lTempData = lMax;
				}
				//アンダ`フロ`したか
				else if( lTempData < lMin )
				{
					lTempData = lMin;
				}
				strReturn = String.valueOf(lTempData);
				break;
		}
		return strReturn;
	}

	/**
	 * セ`ブデ`タ情报を取得する
	 * 保存デ`タのリセット値とセ`ブ値を设定する
	 * 
	 * @param strFileName セ`ブデ`タXMLファイル
	 * @throws JposException
	 */
	public void readSaveData(String strFileName) throws JposException
	{
		//XML猾刻氢`タ保存用
		StatisticsParser objParser = new StatisticsParser(2);
		objParser.parseFile(strFileName);
		objParser.readRootNode("SaveData");	// ParentNode <― ?鬣`タF"SaveData"

		// カテゴリ数分
		String[] strCategories
						= getCommonPlusCategories(); // カテゴリ名列?? 共通を含む
		for( int i=0; i<strCategories.length; i++ ){
			objParser.moveChildNode(strCategories[i]);
			while(objParser.hasMoreNodes()){	    //    NodeList
				String strName = objParser.getCurrentAttributeValue("Name");
				// カテゴリ名とずれから预情报位置を割り出す
				int iIndex = getIndex(strCategories[i], strName);
				// Only "Reset" and "Save" entries are applied, into kind 1 and kind 2; other names
				// are ignored.
				if( m_objItemSystemID.get(editKey(strCategories[i], strName)) == null ) continue;
				while(objParser.hasMoreNodeElements()){
					String strKey   = objParser.getCurrentAttributeValue("Name");
					String strValue = objParser.getCurrentAttributeValue("Value");
					// 初期?
					if( strKey.equals("Reset" ) ) m_objItemProperty[iIndex].setData(1,    strValue);
					// セ`ブデ`タ
					if( strKey.equals("Save"  ) ) m_objItemProperty[iIndex].setData(2, strValue);
				}
			}
			objParser.backParentNode();			// ParentNode <― ?鬣`タF"Category"
		}
	}
	/**
	 * セ`ブデ`タ更新
	 * 
	 * @param strFileName セ`ブデ`タXMLファイル
	 * @throws JposException
	 */
	public void writeSaveData(String strFileName) throws JposException
	{
		//XML猾刻氢`タ保存用
		StatisticsParser objTextParser = new StatisticsParser(2);
		//ノ`ド作成
		objTextParser.createEmptyDocument(4); 
		objTextParser.createElement(1, "SaveData");
		objTextParser.setAttribute(1,
					"xmlns:xsi",
					"http://www.w3.org/2001/XMLSchema-instance");
		objTextParser.setAttribute(1,
					"xsi:noNamespaceSchemaLocation",
					"savedata.xsd");

		//一覧表XML猾刻饯;
		StatisticsParser objParser = new StatisticsParser(1);
		// Items are written in the order of the common property file, not the order of
		// m_objItemProperty.
		String strPropFileName = getPropFileName();
		objParser.parseFile(strPropFileName);
		objParser.readRootNode("Statistics");

		int iIndex;
		String strName;
		String[] strCategories
						= getCommonPlusCategories(); // カテゴリ名列?? 共通を含む
		for( int i=0; i<strCategories.length; i++ ){
			// The first argument is the nesting level: 1 SaveData, 2 Category, 3 Item, 4 Data;
			// each appendNode closes that level.
			objTextParser.createElement(2, "Category");
			objTextParser.setAttribute(2, "Name", strCategories[i]);
			objParser.moveChildNode(strCategories[i]);
			while(objParser.hasMoreNodes()){	    //    NodeList
				strName = objParser.getCurrentAttributeValue("Name");
				// Items whose Save attribute is false are left out of the file.
				if( getSaveXML(strCategories[i], strName) == false ) continue;// 衬计情报一覧表マ`クF"false" 保存しない
				iIndex = getIndex(strCategories[i], strName);
				objTextParser.createElement(3, "Item");
				objTextParser.setAttribute(3, "Name", strName);
				objTextParser.createElement(4, "Data");
				objTextParser.setAttribute(4, "Name" , "Reset");
				objTextParser.setAttribute(4, "Type" , "String");
				objTextParser.setAttribute(4, "Value", m_objItemProperty[iIndex].convertString(1));
				objTextParser.appendNode(4); // </Reset>
				objTextParser.createElement(4, "Data");
				objTextParser.setAttribute(4, "Name", "Save");
				int iDataType = getDataType(strCategories[i], strName);
				//私はデ`タ保持蚧`に保存するデ`タを区别しなければいけない?
				objTextParser.setAttribute(4, "Type", "String");
				// Counter types write only the stored kind 2 value; the kind 0 count is not added
				// in here.
				if( iDataType == 12 )
				{
					objTextParser.setAttribute(4, "Value", String.valueOf(m_objItemProperty[iIndex].convertInteger(2)));
				}
				else if( iDataType == 13 )
				{
					objTextParser.setAttribute(4, "Value", String.valueOf(m_objItemProperty[iIndex].convertLong(2)));
				}
				else {
					// Other types write the saved value, or the current value when nothing was
					// saved.
					String strValue = m_objItemProperty[iIndex].convertString(2);
					if( strValue.length() <= 0 ){
						strValue = m_objItemProperty[iIndex].convertString(0);
					}
					objTextParser.setAttribute(4, "Value", strValue);
				}
				objTextParser.appendNode(4); // </Save>
				objTextParser.appendNode(3); // </Item>
			}
			objTextParser.appendNode(2); // </Category>
			objParser.backParentNode();			// ParentNode <― ?鬣`タF"Category" 的
		}
		objTextParser.appendNode(1); // </SaveData>
		//ファイル出力
		objTextParser.serialize("UTF-8", strFileName);
	}

	/**
	 * カテゴリ名列
	 * 
	 * @return カテゴリ名列
	 */
	public String[] getCategories()
	{
		return m_strCategories;
	}

	/**
	 * ずれを取得する
	 * 
	 * @param iStatisticsID 定数ID
	 * @return Name ずれ
	 */
	public String getSystemName(int iStatisticsID)
	{
		String strKey = String.valueOf(iStatisticsID); 
		return (getPropertyObjectID(strKey)).getSystemName();
	}

	/**
	 * 预を取得する
	 * 
	 * @param strCategory カテゴリ名
	 * @param strName ずれ
	 * @return 衬计情报.プロパティの位置
	 */
	protected int getIndex(String strCategory, String strName)
	{
		return (getPropertyObject(strCategory, strName)).getIndex();
	}

	/**
	 * データタイプを取得する
	 * 
	 * @param strCategory カテゴリ名
	 * @param strName ずれ
	 * @return 预属性.衬计情报タイプ
	 */
	public int getDataType(String strCategory, String strName)
	{
		return (getPropertyObject(strCategory, strName)).getDataType();
	}

	/**
	 * 预定义を取得する
	 * 
	 * @param strCategory カテゴリ名
	 * @param strName ずれ
	 * @return 预属性.定义
	 */
	public String getDefine(String strCategory, String strName)
	{
		return (getPropertyObject(strCategory, strName)).getDefine();
	}

	/**
	 * 
	 * IDを取得する
	 * 
	 * @param strCategory カテゴリ名
	 * @param strName ずれ
	 * @return プロパティオブジェクト.定数ID
	 */
	public String getConstID(String strCategory, String strName)
	{
		return (getPropertyObject(strCategory, strName)).getConstID();
	}

	/**
	 * 保存XMLを取得する
	 * 
	 * @param strCategory カテゴリ名
	 * @param strName ずれ
	 * @return 预属性.保存XML
	 */
	protected boolean getSaveXML(String strCategory, String strName)
	{
		return (getPropertyObject(strCategory, strName)).getSaveXML();
	}

	/**
	 * Readコマンドを取得する
	 * 
	 * @param strCategory カテゴリ名
	 * @param strName ずれ
	 * @return 预属性.衬计情报TypeがCOMMAND型の浊０抓＊ンド
	 */
	public String getReadCommand(String strCategory, String strName)
	{
		return (getPropertyObject(strCategory, strName)).getReadCommand();
	}

	/**
	 * カテゴリ（ギ`プ）名を取得する
	 * 
	 * @param strCategory カテゴリ名
	 * @param strName ずれ
	 * @return 预属性.衬计情报ギ`プ
	 */
	public String getGroup(String strCategory, String strName)
	{
		return (getPropertyObject(strCategory, strName)).getGroup();
	}

	/**
	 * 取得可否を取得する
	 * 
	 * @param strCategory カテゴリ名
	 * @param strName ずれ
	 * @return 预属性.取得可否
	 */
	public boolean getCapRetrieve(String strCategory, String strName)
	{
		return (getPropertyObject(strCategory, strName)).getCapRetrieve();
	}

	/**
	 * 更新可否を取得する
	 * 
	 * @param strCategory カテゴリ名
	 * @param strName ずれ
	 * @return 预属性.更新可否
	 */
	public boolean getCapUpdate(String strCategory, String strName)
	{
		return (getPropertyObject(strCategory, strName)).getCapUpdate();
	}

	/**
	 * リセット可否を取得する
	 * 
	 * @param strCategory カテゴリ名
	 * @param strName ずれ
	 * @return 预属性.リセット可否
	 */
	public boolean getCapReset(String strCategory, String strName)
	{
		return (getPropertyObject(strCategory, strName)).getCapReset();
	}

	/**
	 * デ`タ匹初期?を取得する
	 * 
	 * @param strCategory カテゴリ名
	 * @param strName ずれ
	 * @return 预属性.デ`タ匹初期?
	 */
	public String getDefaultValue(String strCategory, String strName)
	{
		return (getPropertyObject(strCategory, strName)).getDefaultValue();
	}

	/**
	 * デ`タ取得失?を取得する
	 * 
	 * @param strCategory カテゴリ名
	 * @param strName ずれ
	 * @return 预属性.デ`タ取得失?
	 */
	public String getFailedValue(String strCategory, String strName)
	{
		return (getPropertyObject(strCategory, strName)).getFailedValue();
	}

	/**
	 * カウント場所を取得する
	 * 
	 * @param strCategory カテゴリ名
	 * @param strName ずれ
	 * @return 预属性.カウントh
	 */
	public String getCountAt(String strCategory, String strName)
	{
		return (getPropertyObject(strCategory, strName)).getCountAt();
	}

	/**
	 * Surely属性を取得する
	 * 
	 * @param strCategory カテゴリ名
	 * @param strName ずれ
	 * @return 预属性.Surely
	 */
	public boolean getSurely(String strCategory, String strName)
	{
		return (getPropertyObject(strCategory, strName)).getSurely();
	}

	/**
	 * デ`タ（String型）セ`ト
	 * 
	 * @param iKind デ`タ位置
	 * @param strCategory カテゴリ名
	 * @param strName ずれ
	 * @param strValue セ`ト情报 
	 */
	public void setData(int iKind, 
		String strCategory, String strName, String strValue)
	{
		(getPropertyObject(strCategory, strName)).setData(iKind, strValue);
	}

	/**
	 * デ`タ（int型）セ`ト
	 * 
	 * @param iKind デ`タ位置
	 * @param strCategory カテゴリ名
	 * @param strName ずれ
	 * @param iValue セ`ト情报 
	 */
	public void setData(
		int iKind, String strCategory, String strName, int iValue)
	{
		(getPropertyObject(strCategory, strName)).setData(iKind, iValue);
	}

	/**
	 * デ`タ（long型）セ`ト 
	 * 
	 * @param iKind デ`タ位置
	 * @param strCategory カテゴリ名
	 * @param strName ずれ
	 * @param lValue セ`ト情报 
	 */
	public void setData(
		int iKind, String strCategory, String strName, long lValue)
	{
		(getPropertyObject(strCategory, strName)).setData(iKind, lValue);
	}

	/**
	 * 数え
	 * 
	 * @param iKind デ`タ位置
	 * @param strCategory カテゴリ名
	 * @param strName ずれ
	 * @param iValue セ`ト情报 
	 */
	public void countData(int iKind, String strCategory, String strName, int iValue)
	{
		(getPropertyObject(strCategory, strName)).countData(iKind, iValue);
	}

	/**
	 * 数え
	 * 
	 * @param iKind デ`タ位置
	 * @param strCategory カテゴリ名
	 * @param strName ずれ
	 * @param lValue セ`ト情报 
	 */
	public void countData(int iKind, String strCategory, String strName, long lValue)
	{
		(getPropertyObject(strCategory, strName)).countData(iKind, lValue);
	}

	/**
	 * デ`タF空磬
	 * 
	 * @param iKind デ`タ位置
	 * @param strCategory カテゴリ名
	 * @param strName ずれ
	 */
	public void clear(int iKind, String strCategory, String strName)
	{
		(getPropertyObject(strCategory, strName)).clear(iKind);
	}

	/**
	 * 
	 * 共通プロパティセ`ト
	 * 
	 * @param strCategory カテゴリ名
	 * @param objDataStruct デ`タ情报
	 */
	public void setCommonProperties(String strCategory, StatisticsDataStruct objDataStruct)
	{
		String strName = getSystemName(1001);
		//UPOSバ`ジョン
		setData(0, strCategory, strName, objDataStruct.getUPOSVersion(false));
		//カテゴリ
		strName = getSystemName(1002);
		setData(0, strCategory, strName, strCategory);
		//製造元
		strName = getSystemName(1003);
		setData(0, strCategory, strName, objDataStruct.getManufacturerName());
		//デバセス名
		strName = getSystemName(1004);
		setData(0, strCategory, strName, objDataStruct.getPhysicalName());
		// The device name is first set from the physical name and replaced by the model name
		// whenever a model name is present.
		if( objDataStruct.getModelName().length() != 0 )
			//デバセス名
			setData(0, strCategory, strName, objDataStruct.getModelName());
		//シリアル番号
		strName = getSystemName(1005);
		setData(0, strCategory, strName, objDataStruct.getSerialNumber());
		//製造日
		strName = getSystemName(1006);
		setData(0, strCategory, strName, objDataStruct.getManufacturerDate());
		//ファームウェア
		strName = getSystemName(1008);
		setData(0, strCategory, strName, objDataStruct.getFirmwareVersion());
		//デバセスリビジョン
		strName = getSystemName(1007);
		setData(0, strCategory, strName, objDataStruct.getDeviceRivision());
		//デバセスインタ`フェ`ス
		strName = getSystemName(1009);
		setData(0, strCategory, strName, objDataStruct.getInterfaceName());
		//初期月日
		strName = getSystemName(1010);
		// The install date is read through getStatisticsData and written back into kind 0, so the
		// value in effect, saved or default, stays fixed for the session.
		String strInstallDate = getStatisticsData(strCategory, strName);
		setData(0, strCategory, strName, strInstallDate);
		//デバセス筏蚯喘r刻
		strName = getSystemName(1011);
		// Powered time is counted here only when the item is not counted by the device itself.
		if( getCountAt(strCategory, strName).equals("Device") == false ){
			countData(0, strCategory, strName, getHoursPoweredCount());
			resetStartTime();
		}
	}

	/**
	 * カテゴリ情报名を取得する
	 * 
	 * @param strCategory カテゴリ名
	 * @return カテゴリ情报名列
	 */
	public Vector getCategoryUserNames(String strCategory)
	{
		Vector vNames = new Vector();
		String strUserName;
		String strTempCategory;
		for( int i = 0; i < m_objItemProperty.length; i++){
			strTempCategory = m_objItemProperty[i].getCategory();
			// Common items are listed with every category, in index order.
			if (strTempCategory.equals(strCategory) ||
				strTempCategory.equals("Common") ){
				strUserName = m_objItemProperty[i].getUserName();
				vNames.addElement(strUserName);
			}
		}
		return vNames;
	}

	/**
	 * プロパティ名列を取得する
	*/
	public Enumeration getPropElements()
	{
		Vector vTable = new Vector();
		// The enumeration reflects the array at the time of the call.
		for( int i=0; i<m_objItemProperty.length; i++){
			vTable.addElement(m_objItemProperty[i]);
		}
		return vTable.elements();
	}


	/**
	 * 衬计情报ファイルF取得
	*/
	public String getPropFileName()
	{
		return ("/epson/xml/stat/statistics.xml");
	}
	
	/**
	 * 电源投入月F设定
	 */
	public void setStartTime()
	{
		// Only the first call sets the start time; later calls keep it until resetStartTime or a
		// new instance.
		if(m_lStartTime >= 0){
			return;
		}
		m_lStartTime = System.currentTimeMillis();
	}
	
	/**
	 * 电源投入月Fリセット
	 */
	public void resetStartTime()
	{
		if(m_lStartTime < 0)
		{
			return;
		}
		long lNowTime = System.currentTimeMillis();
		long lPowered = 0;
		if( lNowTime > m_lStartTime ){
			lPowered = lNowTime - m_lStartTime;
		}
		else {
			lPowered = Long.MAX_VALUE - m_lStartTime + lNowTime;
		}
		long iNowHours = lPowered / (60*1000);
		if( iNowHours != 0 ) lPowered = lPowered % (60*1000);
		// resetStartTime keeps only the part of a minute not yet counted, so the minutes just
		// added by setCommonProperties are not counted again on the next call.
		m_lStartTime = lNowTime - lPowered;
		return;
	}
	
	/**
	 * 电源投入からの経過分数を算出する
	 */
	public int getHoursPoweredCount()
	{
		if(m_lStartTime < 0)
		{
			return 0;
		}
		long lNowTime = System.currentTimeMillis();
		long lPowered = 0;
		if( lNowTime > m_lStartTime )
			lPowered = lNowTime - m_lStartTime;
		else {
			lPowered = Long.MAX_VALUE - m_lStartTime + lNowTime;
		}
		// The result is whole minutes, for example 150000 ms gives 2; it is 0 when the start time
		// was never set.
		return (int)(lPowered / (60*1000));
	}
	
	/**
	 * デバス初期化r刻を取得する
	 * (月日が１桁の場合は0を付加)
	 * @return YYYY-MM-DD
	 */
	public String getInstallDate()
	{
		String strYY, strMM, strDD;
		Calendar cl = Calendar.getInstance();
		int iccyy = cl.get(Calendar.YEAR);
		// Calendar.MONTH counts from 0, so one is added to give 1 to 12.
		int imm = cl.get(Calendar.MONTH);
		imm += 1;
		if( imm > 12 ){
			imm = 1;
			iccyy++;
		}
		strYY = new String(""+iccyy);
		strMM = new String(""+imm);
		strDD  = new String(""+cl.get(Calendar.DATE));
		// Single-digit month and day get a leading zero, so month 3 day 7 becomes "03" and "07".
		if( strMM.trim().length() == 1 ) strMM = "0" + strMM.trim();
		if( strDD.trim().length() == 1 ) strDD = "0" + strDD.trim();
		return (strYY + "-" + strMM + "-" + strDD);
	}
	
	/**
	 * 共通カテゴリ名付きのカテゴリ名列を返す 
	 * 
	 * @return カテゴリ名列
	 */
	public String[] getCommonPlusCategories()
	{
		// "Common" always comes first, so {"A"} becomes {"Common", "A"}.
		String[] strReturn = new String[m_strCategories.length + 1];
		strReturn[0] = new String("Common");
		for( int i = 0; i < m_strCategories.length; i++ ){
			strReturn[i+1] = new String(m_strCategories[i]);
		}
		return strReturn;
	}

	/**
	 * n 情报ずれ浊ぶすずれを取得する外部公
	 * @param strCategory カテゴリ名
	 * @param strUserName ずれ
	*/
	public String convertSystemName(String strCategory, String strUserName)
	{
		String strUserkey = editKey(strCategory, strUserName);
		String strSystemKey = (String)m_objItemUserID.get(strUserkey);
		String strID = (strSystemKey == null) ? null
				: (String)m_objItemSystemID.get(strSystemKey);
		// A user name with no mapping is returned unchanged.
		if( strID == null ) return strUserName;
		//定数から取得
		return((getPropertyObjectID(strID)).getSystemName());
	}

	/**
	 * n 情报
	 * @param strCategory カテゴリ名
	 * @param strName ずれ
	 * @param strItemName nР
	 * @param strValue セ`ト情报 
	 */
	public void updateItemProperty(
		String strCategory,String strName,String strItemName,String strValue)
	{
		int iKey = getAttributeKey(strItemName);
		(getPropertyObject(strCategory, strName)).setProperties(iKey, strValue);
	}
	
	/**
	 * ストアされてる预を取得する 
	 * 
	 * @param strCategory カテゴリ名
	 * @param strName ずれ
	 * @return 预属性
	 */
	protected ItemProperty getPropertyObject(String strCategory, String strName)
	{
		String strID = (String)m_objItemSystemID.get(editKey(strCategory, strName));
		if( strID == null ){
			// An unknown category and name yields a new placeholder that is not stored, so
			// setData, countData and clear on it change nothing kept.
			return new ItemProperty(0, strName, strName, strCategory);
		}
		return getPropertyObjectID(strID);
	}

	/**
	 * 取得关数
	 * 
	 * @param strID  属性名
	 * @return プロパティF
	 */
	protected ItemProperty getPropertyObjectID(String strID)
	{
		Integer objInteger = ((Integer)m_objProperties.get(strID));
		if( objInteger == null ){
			// An unknown ID yields a placeholder named "UNKNOWN" that is not stored.
			return new ItemProperty(0, "UNKNOWN", "UNKNOWN", "UNKNOWN");
		}
		int iIndex = objInteger.intValue(); 
		return(m_objItemProperty[iIndex]);
	}

	/**
	 * hash key を作成する
	 * 
	 * @param strCategory カテゴリ名
	 * @param strName ずれ
	 * @return hash key
	 */
	protected String editKey(String strCategory, String strName)
	{
		// Keys are category and name joined by a dot, for example "Common" and "Name" give
		// "Common.Name".
		return strCategory + "." + strName;
	}

	/**
	 * 属性名から定数を取る
	 * 
	 * @param strAttributeKey 属性名
	 * @return 衬计情报プロパティ.プロパティ
	 */
	protected int getAttributeKey(String strAttributeKey)
	{
		int iReturn = 0;
		//ＸＭＬ属性名に浡ぅ 
		Integer objInteger = (Integer)m_objConvertMap.get(strAttributeKey);
		// An attribute name not registered in setConvertList makes the lookup return null, and
		// intValue then throws NullPointerException; after deleteConvertList the map itself is
		// null.
		iReturn = objInteger.intValue();
		return iReturn;
	}

	/**
	 * 预属性名ノ`ドとのペア`リスト
	 */
	protected void setConvertList()
	{
		addConvertList(101, "ID"         );
		addConvertList(102, "Group"      );
		addConvertList(103, "Type"       );
		addConvertList(104, "Define"     );
		addConvertList(105, "Count"        );
		addConvertList(106, "Retrieve"   );
		addConvertList(107, "Update"     );
		addConvertList(108, "Reset"      );
		addConvertList(109, "Save"       );
		addConvertList(110, "Default"    );
		addConvertList(111, "Failed"     );
		addConvertList(112, "ReadCommand");
		addConvertList(113, "UpdateCommand");
		addConvertList(114, "ResetCommand" );
		addConvertList(115, "Surely"     );
	}

	/**
	 * 衬计情报プロパティ.预属性名とノ`ドとのペア`リスト追加
	 * 
	 * @param iAttributeKey 预属性名
	 * @param strAttributeKey ノ`ド属性名
	 */
	protected void addConvertList(int iAttributeKey, String strAttributeKey)
	{
		if( m_objConvertMap == null ){
			m_objConvertMap = new HashMap(0);
		}
		// The first registration of a name wins; later ones with the same name are ignored.
		if( m_objConvertMap.containsKey(strAttributeKey) == false ){
			Integer objKey = new Integer(iAttributeKey);
			m_objConvertMap.put(strAttributeKey, objKey);
		}
	}

	/**
	 * 预属性ノ`ドとのペア`リストFF空磬
	 * 
	 */
	protected void clearConvertList()
	{
		if( m_objConvertMap != null ) {
			m_objConvertMap.clear();
			m_objConvertMap = null;
		}
	}
	
/**
	 * 内部FF空磬
	 */
	protected void clearPropertyTable()
	{
		if( m_objItemUserID != null ) {
			m_objItemUserID.clear();
			m_objItemUserID = null;
		}
		if( m_objItemSystemID != null ) {
			m_objItemSystemID.clear();
			m_objItemSystemID = null;
		}
		if( m_objProperties != null ) {
			m_objProperties.clear();
			m_objProperties = null;
		}
	}
	
	/** 衬计情报DB预b */
	public int getKeyPosition()
	{
		return m_iKeyPosition;
	}
	/** 衬计情报DB预b */
	public void setKeyPosition(int iKeyPosition)
	{
		m_iKeyPosition = iKeyPosition;
	}

}
