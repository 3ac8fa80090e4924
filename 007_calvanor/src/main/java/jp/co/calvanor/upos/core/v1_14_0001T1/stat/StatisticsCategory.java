package jp.co.calvanor.upos.core.v1_14_0001T1.stat;

import jpos.JposException;

/**
 * 統計基底クラス。
 * XMLファイルをもとに、カテゴリとカテゴリグループの情報を保持する。<br>
 * Statistics Base Class.
 * Maintains the information of the Category and Category group based on the XML file.<br>
 */
/* -------------------------------------------------------------------------- */
public class StatisticsCategory implements StatisticsInternalConst , StatisticsParserConst {

    /**
     * Each array starts with one entry, which the constructor sets to an empty string, so lookups
     * match nothing when no file is read. editTable always replaces both arrays together, so they
     * share one length.
     */
    protected String[] m_astrCategoryName = {null};         // カテゴリ名.
    protected String[] m_astrCategoryGroupName = {null};    // カテゴリグループ.

    /**
     * コンストラクタ<br>
     */
    /* ---------------------------------------------------------------------- */
    public StatisticsCategory(String strDeviceName) {
		// ファイル呼び出し用変数.
		String strFileName = null;
		// Table初期化.
		m_astrCategoryName[0] = new String();
		m_astrCategoryGroupName[0] = new String();
		// XMLファイルパス(Device単位).
		strFileName = new String("/epson/xml/stat/" + strDeviceName + ".xml");
		// The device-specific file is tried first. Only if it throws JposException is
		// statistics.xml read, under the Statistics root node. If both fail, the one-entry tables
		// stay.
		try {
			// XMLファイルから Table生成.
			editTable(strFileName, "Device");
		} catch(JposException e) {
			// Device単位xxx.xmlの読み取り失敗時は、statistics.xmlを読む.
			// XMLファイルパス(ベンダ共通).
			strFileName = new String("/epson/xml/stat/statistics.xml");
			try{
				// XMLファイルから Table生成.
				editTable(strFileName, "Statistics");
			} catch(JposException e1) {
				// 全て読み取り失敗.
				return;
			}
		}
    }

    /** 
     * Tableを作成する。<br>
     * Generates the Table.<br>
     * @param strFileName 統計情報設定XMLファイル名 Statistics file name.
     * @param strNodeName XMLノードネーム XML Node Name
     * @exception JposException 引数 strFileName,strNodeNameにnullをセットした場合JposException を返す。If null is used for strFileName, strNodeName, JposException is returned.                   *  
     * JposExceptionをthrowするとTable生成異常を通知する。.If JposException is thrown, Table Generator Abnormal is notified.<br>
     */
    /* ---------------------------------------------------------------------- */
	protected void editTable(String strFileName, String strNodeName)
							throws JposException {
		// XMLファイル読み取り用変数.
		StatisticsParser objParser;

		// カテゴリグループ対応テーブル生成.
		objParser = new StatisticsParser(1);
		objParser.parseFile(strFileName);

		// XMLルート階層読み取り.
		objParser.readRootNode(strNodeName);
		// CategoryGroup（カテゴリーとグループのペア）を読む.
		objParser.moveChildNode("CategoryGroup");

		// With no CategoryGroup nodes the existing tables are kept and no exception is thrown, so
		// the fallback file is not tried.
		int iCount = objParser.getNodesCount();
		if(iCount == 0) {
			// CategoryGroupが一項目も無ければ、戻る.
			return;
		}
		// Table生成.
		m_astrCategoryName = new String[iCount];
		m_astrCategoryGroupName = new String[iCount];
		// CategoryGroupがある場合は、CategoryGroupの数分出力.
		int i = 0;
		// CategoryとCategoryGroup配列へ格納.
		while(objParser.hasMoreNodes()) {
			m_astrCategoryName[i] = new String(objParser.getCurrentAttributeValue("Name"));
			m_astrCategoryGroupName[i] = new String(objParser.getCurrentAttributeValue("Value"));
			i++;
		}

		// ルート階層に戻る.
		objParser.backParentNode();
	}

    /** 
     * カテゴリにより、カテゴリグループを取得する。<br>
     * Acquires the Category group by Category.<br>
     * @param strCategory カテゴリ Category
     * @return カテゴリグループ Category Group
     */
    /* ---------------------------------------------------------------------- */
	public String getCategoryGroup(String strCategory) {
		// An unknown category maps to itself, and with duplicate names the first entry wins.
		String strReturn = strCategory;
		for(int i = 0;i < m_astrCategoryName.length;i++) {
			if(m_astrCategoryName[i].equals(strCategory)) {
				strReturn = m_astrCategoryGroupName[i];
				break;
			}
		}
		return strReturn;
	}

	/** 
     * カテゴリグループにより、カテゴリを配列で取得する。<br>
     * Acquires the Categories of the Category group as an array.<br>
     * @param strCategoryGroup カテゴリグループ Category Group
     * @return カテゴリ配列 Categories
     */
    /* ---------------------------------------------------------------------- */
	public String[] getCategories(String strCategoryGroup) {
		String[] astrReturn = {null};
		// 指定されたカテゴリグループが配列の何処に当てはまるかカウント.
		int iCount = getCategoryCount(strCategoryGroup);
		// When nothing matches, the group name itself comes back as a one-element array, so
		// callers always get at least one entry.
		if(iCount == 0) {
			// 当てはまるカテゴリが無い場合は、指定されたカテゴリグループを
			// そのまま格納.
			astrReturn = new String[1];
			astrReturn[0] = strCategoryGroup;
		}
		else {
			// Newに数を渡す.
			astrReturn = new String[iCount];
			// 格納先インデックス.
			int iIndex = 0;
			// 当てはまるカテゴリCategoryGroupArrayから検索.
			for(int i = 0;i < m_astrCategoryGroupName.length;i++) {
				// カテゴリグループが指定されたものと一致すれば、
				// カテゴリ名を格納.
				if(m_astrCategoryGroupName[i].equals(strCategoryGroup)) {
					// Categories are returned in the order they appear in the file.
					astrReturn[iIndex] = m_astrCategoryName[i];
					iIndex++;
				}
			}
		}
		return astrReturn;
	}

	/**
     * カテゴリグループ対してカテゴリが何個あるかを取得する。<br>
     * Acquires the number of Categories allotted to the Category group.<br>
     * @param strCategoryGroup カテゴリグループ Category Group
     * @return カテゴリ数 Number of Categories
     */
    /* ---------------------------------------------------------------------- */
	protected int getCategoryCount(String strCategoryGroup) {
		int iCount = 0;
		// カテゴリグループ対応テーブルからカテゴリグループが指定された数を取得.
		// 配列をまわって指定されたものがあればカウント.
		for(int i = 0;i < m_astrCategoryName.length;i++) {
			// The loop is bounded by the name array while indexing the group array, which holds
			// because both arrays always have the same length.
			if(m_astrCategoryGroupName[i].equals(strCategoryGroup)) {
				iCount++;
			}
		}
		return iCount;
	}
}
