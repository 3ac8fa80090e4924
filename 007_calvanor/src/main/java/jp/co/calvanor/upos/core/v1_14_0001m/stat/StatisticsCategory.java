/*
 * Maps statistics category names to category group names, using pairs read from a device-specific
 * XML file or, if that read throws, a shared statistics XML file. The constructor fills two
 * parallel arrays through editTable, and the lookup methods scan them by index in both directions.
 */
package jp.co.calvanor.upos.core.v1_14_0001m.stat;

import jpos.JposException;

/**
 * カテゴリーとカテゴリーグループを管理するクラス。
 */
public class StatisticsCategory	implements StatisticsInternalConst, StatisticsParserConst {

	/** カテゴリーの配列 */
	protected String[]	m_astrCategoryName = { null };

	/** カテゴリーグループの配列 */
	protected String[]	m_astrCategoryGroupName = { null };

	/**
	 * コンストラクタ statisticsカテゴリが記載されたXMLファイルを読み込む。
	 * @param strDeviceName 	デバイス名
	 */
	public StatisticsCategory(String strDeviceName) {

		// Each array starts with one empty string, so the equals() scans below do not hit null
		// when no file could be read.
		m_astrCategoryName[0] = new String();
		m_astrCategoryGroupName[0] = new String();
		String strFileName = new String("/epson/xml/stat/" + strDeviceName + ".xml");
		try {
			//	カテゴリーグループファイル（デバイス用）の読込み
			editTable(strFileName, "Device");
		} catch (JposException e) {
			// Fallback file with a different root node name; if it also fails, the single empty
			// entries stay.
			strFileName = new String("/epson/xml/stat/statistics.xml");
			try {
				//	カテゴリーグループファイルの読み込み
				editTable(strFileName, "Statistics");
			} catch (JposException f) {
				// 読み込めない場合は初期値のまま
			}
		}
	}

	/**
	 * カテゴリーとカテゴリーグループ名を読み込む。
	 * @param	strFileName ファイル名
	 * @param	strNodeName ルートノード名
	 * @throws JposException 読み込みに失敗した場合に発生する。
	 */
	protected void editTable(String strFileName, String strNodeName) throws JposException	{
		StatisticsParser objParser = new StatisticsParser(1);
		objParser.parseFile(strFileName);
		objParser.readRootNode(strNodeName);
		// カテゴリーグループノードに移動
		objParser.moveChildNode("CategoryGroup");
		int iCount = objParser.getNodesCount();
		// With no CategoryGroup nodes the arrays are left as they were, not replaced by empty
		// arrays.
		if(iCount == 0) return;
		m_astrCategoryName = new String[iCount];
		m_astrCategoryGroupName = new String[iCount];
		int	iIndex = 0;
		// カテゴリーとカテゴリーグループを配列に設定する。
		while(objParser.hasMoreNodes()) {
			// The same iIndex keeps each Name at the same position as its Value, which the lookups
			// rely on.
			m_astrCategoryName[iIndex] = new String(objParser.getCurrentAttributeValue("Name"));
			m_astrCategoryGroupName[iIndex] = new String(objParser.getCurrentAttributeValue("Value"));
			++iIndex;
		}
		objParser.backParentNode();
	}

	/**
	 * カテゴリーからカテゴリーグループ名を取得する。
	 * @param	strCategoryName カテゴリー名
	 * @return	カテゴリーグループ名
	 */
	public String getCategoryGroup(String strCategoryName) {
		// An unknown category falls through and is returned as its own group, e.g. "X" gives "X".
		String strReturn = strCategoryName;
		for(int iIndex = 0; iIndex< m_astrCategoryName.length; iIndex++) {
			if(m_astrCategoryName[iIndex].equals(strCategoryName)) {
				strReturn = m_astrCategoryGroupName[iIndex];
				break;
			}
		}
		return strReturn;
	}

	/**
	 * カテゴリーグループからカテゴリーを取得する。
	 * @param strCategoryGroupName	カテゴリーグループ名
	 * @return	カテゴリー名の配列
	 */
	public String[] getCategories(String strCategoryGroupName){
		String[] astrReturn = new String[]{ null };
		int	iCount = getCategoryCount(strCategoryGroupName);
		// カテゴリーグループにカテゴリーが設定されていない場合はグループ名をそのまま返す
		if(iCount == 0) {
			astrReturn = new String[1];
			astrReturn[0] = strCategoryGroupName;
		}
		// カテゴリーグループにカテゴリーが設定されている場合
		else {
			// Sized by a first counting pass, so the second pass fills exactly iCount slots.
			astrReturn = new String[iCount];
			int iFound = 0;
			for(int iIndex = 0; iIndex < m_astrCategoryGroupName.length; iIndex++) {
				if(m_astrCategoryGroupName[iIndex].equals(strCategoryGroupName)) {
					astrReturn[iFound++] = m_astrCategoryName[iIndex];
				}
			}
		}
		return astrReturn;
	}

	/**
	 * カテゴリーグループが持つカテゴリーの数を取得する。
	 * @param strCategoryGroupName カテゴリーグループ名
	 * @return カテゴリーの数
	 */
	protected int getCategoryCount(String strCategoryGroupName) {
		int iCount = 0;
		for(int iIndex = 0; iIndex < m_astrCategoryName.length; iIndex++) {
			if(m_astrCategoryGroupName[iIndex].equals(strCategoryGroupName)) {
				iCount++;
			}
		}
		return iCount;
	}

}
