/*
 * Creates, shares and releases statistics controller objects keyed by a save file name, so several
 * opens of the same device and category group reuse one controller. getSaveFileName builds the key
 * from the category group, the physical device name and an optional serial number. createInstance
 * loads the class named in the data struct by reflection, opens it and records it with an open
 * count in the static g_objSaveFile map; later calls with the same key only raise the count.
 * deleteInstance lowers the count, then closes and removes the controller when it reaches zero, so
 * each successful createInstance should be paired with one deleteInstance.
 */
package jp.co.calvanor.upos.core.v1_14_0001.stat;

import java.util.HashMap;

import jp.co.calvanor.pos.comm.v4_0001.BasePortControl;

/******************************************************************************
 *
 * インスタンス生成を行う統計情報のファクトリクラスです。
 * ファクトリクラスは、保存ファイル名を元にインスタンスを生成します。
 * 保存ファイル名からクラスを生成することにより、物理デバイスが同じEpsonOPOSで、
 * 統計情報制御クラスのインスタンスが異なる場合の対応を行います。
 * （例：UB-E01,TM-m30）
 * ファクトリクラスは、保存ファイル毎に統計情報のインスタンスをもっています。
 *
 *****************************************************************************/
public class StatisticsFactory {

    /**
     * 保存ファイルとインスタンスのペア保持する変数です。
     */
    public static HashMap g_objSaveFile = new HashMap(0);

    /**
     * コンストラクタです。
     */
    private StatisticsFactory() {
        super();
    }

    /**
     * 保存ファイル名を生成します。
     * @param strCategoryName 各カテゴリ名
     * @param objDataStruct StatisticDataStruct情報
     * @return 保存ファイル名
     */
    public static String getSaveFileName(String strCategoryName,
            StatisticsDataStruct objDataStruct) {
        String strSaveFileName = "";
        // カテゴリグループ名を取得する
        StatisticsCategory objCategory = 
                       new StatisticsCategory(objDataStruct.getPhysicalName());
        String strCategoryGroup = 
                                objCategory.getCategoryGroup(strCategoryName);

        // The key is group.physical[.serial]; e.g. category X in group G on device P with serial
        // 123 gives G.P.123, and without a serial G.P.
        strSaveFileName += strCategoryGroup + ".";
        strSaveFileName += objDataStruct.getPhysicalName();
        // シリアルNoがあれば、それを付与する。
        if (objDataStruct.getSerialNumber().length() > 0) {
            strSaveFileName += "." + objDataStruct.getSerialNumber();
        }

        objCategory = null;
        return strSaveFileName;
    }

    /**
     * 統計情報制御クラスのインスタンスを生成します。
     * クラスを生成後、Openまで行います。
     * @param strSaveFileName 保存ファイル名
     * @param strCategoryName カテゴリ名
     * @param objDataStruct StatisticsDataStruct情報
     * @param objPortControl ポート制御クラスのインスタンス
     * @return 統計情報制御クラスのインスタンス
     */
    public static BaseStatistics createInstance(String strSaveFileName,
            String strCategoryName,
       StatisticsDataStruct objDataStruct, BasePortControl objPortControl) {

        BaseStatistics objStatistics = null;
        DeviceStatisticsStruct objStatisticsStruct = null;

        // 引数のチェックを行う
        if (objDataStruct == null) {
            // Failures return null and leave the map untouched.
            return null;
        }

        // XMLに未記入の箇所がないかチェックする。
        if ((objDataStruct.getClassName().equals("")) ||
             (objDataStruct.getPhysicalName().equals(""))) {
            // A missing class or physical name cannot produce a controller, so null is returned
            // before the map is consulted.
            return null;
        }

        objStatisticsStruct = (DeviceStatisticsStruct)g_objSaveFile.get(
                                                           strSaveFileName);
        if (objStatisticsStruct == null) {
            // カテゴリ名からカテゴリグループ名を取得する
            try {
                StatisticsCategory objCategory = 
                       new StatisticsCategory(objDataStruct.getPhysicalName());
                String strCategoryGroup = 
                                 objCategory.getCategoryGroup(strCategoryName);
                // Every category of the group is passed to open, so one controller covers the
                // whole group; an unlisted category forms a group of its own.
                String[] strCategories = objCategory.getCategories(
                                                              strCategoryGroup);

                // カテゴリグループ毎に統計情報の制御クラスを作成する。
                objStatistics = (BaseStatistics)Class.forName(
                        objDataStruct.getClassName()).newInstance();
    
                // DeviceStatisticsStruct is a non-static inner class and needs an enclosing
                // StatisticsFactory instance, so a throwaway factory is created through the
                // private constructor.
                objStatisticsStruct = new StatisticsFactory().getStatisticsStruct();
                objStatisticsStruct.setObject(objStatistics);
                // The count is raised before open; if open or any step above throws, the catch
                // returns null and the struct is never put in the map, so the count is discarded
                // with it.
                objStatisticsStruct.incrementOpenCounter();

                // 統計情報の制御クラスのOpenを行う。
                objStatistics.open(objDataStruct, objPortControl, strCategories,
                                   strSaveFileName);
                objCategory = null;
            } catch (Exception ex) {
                return null;
            }
            // ファクトリに統計情報のインスタンスを追加する。
            g_objSaveFile.put(strSaveFileName, objStatisticsStruct);
        } else {
            objStatistics = objStatisticsStruct.getObject();
            // An existing controller is reused only if its runtime class matches the requested
            // class name; otherwise null is returned and the count is left as it was.
            if (!objStatistics.getClass().getName().equals(
                                                   objDataStruct.getClassName())) {
                return null;
            }
            objStatisticsStruct.incrementOpenCounter();
        }

        return objStatistics;
    }

    /**
     * 統計情報制御クラスのインスタンスを削除します。
     * クラス削除後、Closeまで行います。
     * @param strSaveFileName 保存ファイル名
     */
    public static void deleteInstance(String strSaveFileName) {

        BaseStatistics objStatistics = null;
        DeviceStatisticsStruct objStatisticsStruct = null;

        // Null or empty keys are ignored, as are keys not in the map.
        if ((strSaveFileName == null) || (strSaveFileName.length() == 0)) {
            return;
        }

        objStatisticsStruct = (DeviceStatisticsStruct)g_objSaveFile.get(
                                                           strSaveFileName);
        if (objStatisticsStruct != null) {
            // Close and removal run only when this release brings the count to zero; earlier
            // releases only lower it.
            objStatisticsStruct.decrementOpenCounter();
            if (objStatisticsStruct.isOpenCounterEmpty()) {
                // 統計情報制御クラスのインスタンスを取得する。
                objStatistics = objStatisticsStruct.getObject();

                // 統計情報の制御クラスのClose処理を行う。
                objStatistics.close();

                // Clearing the reference and removing the key mean the next createInstance with
                // this name builds and opens a new controller.
                objStatisticsStruct.setObject(null);
                g_objSaveFile.remove(strSaveFileName);
            }
        }

        return;
    }

    /**
     * ファクトリに統計情報のインスタンスを一時保存するクラスです。
     * 統計情報のインスタンスをCloseした際の参照カウンタ保持も行います。
     */
    private class DeviceStatisticsStruct {

        /**
         * Open実行した回数をカウントします。
         */
        private int m_iOpenCounter = 0;

        // 統計情報の制御クラスを保持します。
        private BaseStatistics m_objStatistics = null;

        /**
         * Close実行時に参照カウンタのチェックを行う。
         * @return 参照カウンタがなければtrue、あればfalseを返す。
         */
        protected boolean isOpenCounterEmpty() {
            return m_iOpenCounter == 0;
        }

        /**
         * Open実行時の参照カウンタを増加させる。
         */
        protected void incrementOpenCounter() {
            m_iOpenCounter++;
        }

        /**
         * Close実行時の参照カウンタを減少させる。
         */
        protected void decrementOpenCounter() {
            m_iOpenCounter--;
            // Clamped at zero so an unmatched release cannot leave a negative count.
            if (m_iOpenCounter < 0) {
                // Closeが多すぎる場合は0に戻す。
                m_iOpenCounter = 0;
            }
        }

        /**
         * 統計情報制御クラスを返す。
         * @return 統計情報制御クラス
         */
        protected BaseStatistics getObject() {
            return m_objStatistics;
        }

        /**
         * 統計情報制御クラスを設定する。
         * @param object 統計情報制御クラス
         */
        protected void setObject(BaseStatistics object) {
            m_objStatistics = object;
        }
    }

    /**
     * クラスを生成し、返します。
     * @return DeviceStatisticsStructのインスタンス
     */
    private DeviceStatisticsStruct getStatisticsStruct() {
        return new DeviceStatisticsStruct();
    }
}
