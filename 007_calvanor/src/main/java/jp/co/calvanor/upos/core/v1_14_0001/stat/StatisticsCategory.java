/*
 * Maps statistics category names to category group names, held in two parallel arrays loaded from
 * XML when the object is built. The constructor first tries a per-device file under the stat
 * configuration directory with root node Device. If that throws, it falls back to statistics.xml
 * with root node Statistics. If both fail, the tables keep a single empty-string entry.
 * getCategoryGroup and getCategories then look names up in either direction, and unknown names map
 * to themselves.
 */
package jp.co.calvanor.upos.core.v1_14_0001.stat;

import jpos.JposException;

/**
 * <p>
 * POSデバイスOPOSカテゴリ名クラスです。
 * </p>
 */
public class StatisticsCategory implements StatisticsInternalConst, StatisticsParserConst {
    /** カテゴリ名 **/
    protected String[] m_astrCategoryName = {null};
    /** カテゴリグループ名 **/
    protected String[] m_astrCategoryGroupName = {null};

    /**
     * <p>
     * コンストラクタです。
     * </p>
     * @param strDeviceName デバイス名
     *
     */
    public StatisticsCategory(String strDeviceName) {
        // Replaces the null placeholders with empty strings so the equals calls in the lookup
        // methods never run on null when no configuration loads.
        m_astrCategoryName[0] = new String();
        m_astrCategoryGroupName[0] = new String();
        // カテゴリコンフィグ読み込み
        String strFileName = new String("/epson/xml/stat/" + strDeviceName + ".xml");

        try {
            // デバイスコンフィグ読み込み
            editTable(strFileName, "Device");
        } catch (JposException e) {
            // Any JposException from the device-specific load switches to the shared file.
            strFileName = new String("/epson/xml/stat/statistics.xml");
            try {
                // 共通コンフィグ読み込み
                editTable(strFileName, "Statistics");
            } catch (JposException exc) {
                // 共通コンフィグ読み込み失敗
                // 何もせずに戻る
            }
        }
    }

    /**
     * <p>
     * カテゴリグループ名からカテゴリ名配列を取得します。
     * </p>
     * @param strCategoryGroup カテゴリグループ名
     * @return カテゴリ名配列（カテゴリグループ名と同じものも含む）
     *
     */
    public String[] getCategories(String strCategoryGroup) {
        String[] astrReturn = {null};
        int iCount = getCategoryCount(strCategoryGroup);
        // A group with no listed categories yields a one-element array holding the group name
        // itself; e.g. with names {A,B,C} and groups {G,G,H}, G gives {A,B} while Z gives {Z}.
        if (iCount == 0) {
            astrReturn = new String[1];
            astrReturn[0] = strCategoryGroup;
        } else {
            astrReturn = new String[iCount];
            int j = 0;
            // Order follows the configuration file, and getCategoryCount sized the array so every
            // match has a slot.
            for (int i = 0; i < m_astrCategoryGroupName.length; i++) {
                if (m_astrCategoryGroupName[i].equals(strCategoryGroup)) {
                    astrReturn[j++] = m_astrCategoryName[i];
                }
            }
        }
        return astrReturn;
    }

    /**
     * <p>
     * カテゴリ名からカテゴリグループ名を取得します。
     * </p>
     * @param strCategory カテゴリ名
     * @return カテゴリグループ名（カテゴリ名と同じものも含む）
     *
     */
    public String getCategoryGroup(String strCategory) {
        // The first matching name wins, and a name not in the table is returned unchanged: with
        // names {A,C} and groups {G,H}, C gives H and Z gives Z.
        String strReturn = strCategory;
        for (int i = 0; i < m_astrCategoryName.length; i++) {
            if (m_astrCategoryName[i].equals(strCategory)) {
                strReturn = m_astrCategoryGroupName[i];
                break;
            }
        }
        return strReturn;
    }

    /**
     * <p>
     * カテゴリ数を取得します。
     * </p>
     * @param strCategoryGroup カテゴリグループ名
     * @return カテゴリ数
     *
     */
    protected int getCategoryCount(String strCategoryGroup) {
        // Looping over the name array's length is valid because both arrays are always created
        // with the same size, here and in the constructor.
        int iCount = 0;
        for (int i = 0; i < m_astrCategoryName.length; i++) {
            if (m_astrCategoryGroupName[i].equals(strCategoryGroup)) {
                iCount++;
            }
        }
        return iCount;

    }

    /**
     * <p>
     * コンフィグファイル読み込みエリアを編集します。
     * </p>
     * @param strFileName コンフィグファイル名
     * @param strNodeName ルートノード名
     * @throws JposException コンフィグ読み込み失敗
     *
     */
    protected void editTable(String strFileName, String strNodeName) throws JposException {
        StatisticsParser objParser = new StatisticsParser(1);

        objParser.parseFile(strFileName);
        objParser.readRootNode(strNodeName);

        // Only CategoryGroup children are read; each supplies a category in its Name attribute and
        // its group in Value.
        objParser.moveChildNode("CategoryGroup");
        int iCount = objParser.getNodesCount();
        // An empty section leaves the previous tables, normally the single empty-string entry,
        // untouched.
        if (iCount == 0) {
            return;
        } else {
            m_astrCategoryName = new String[iCount];
            m_astrCategoryGroupName = new String[iCount];

            int i = 0;
            // Each node fills the next slot, so the parser must yield no more nodes than
            // getNodesCount reported.
            while (objParser.hasMoreNodes()) {
                m_astrCategoryName[i] = new String(objParser.getCurrentAttributeValue("Name"));
                m_astrCategoryGroupName[i] = new String(objParser.getCurrentAttributeValue("Value"));
                ++i;
            }
            objParser.backParentNode();
        }
    }
}
