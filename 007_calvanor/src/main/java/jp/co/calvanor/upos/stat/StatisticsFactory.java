/*
 * Keeps one shared statistics object per save-file name and hands it out under a reference count.
 * getSaveFileName builds the key from the category group, the physical device name and an optional
 * serial number. createInstance looks that key up in the static map: it either reuses the stored
 * object, after checking its class name and raising its open count, or loads the class by name,
 * opens it and stores it. deleteInstance lowers the count and, when it reaches zero, closes the
 * object and removes the map entry, so callers must pass the same key to both methods for the
 * counts to balance.
 */
package jp.co.calvanor.upos.stat;

import java.util.HashMap;

import jp.co.calvanor.pos.comm.BasePortControl;

public class StatisticsFactory
{
	/**
	 * Maps each save-file name to its DeviceStatisticsStruct holder; it is static, so every caller
	 * in the JVM shares the same entries.
	 */
	public static HashMap g_objSaveFile = new HashMap(0);

	/**
	 * 	StatisticsFactoryの生成
	 */
	private StatisticsFactory() {}

	/**
	 *	@brief	保存先ファイル名取得関数
	 *	<P>
	 *		デバイス統計情報ファイル名を取得します。
	 *
	 *	@param	strCategoryName		デバイスカテゴリ名
	 *	@param	objDataStruct		デバイス統計情報の物理デバイス名とシリアル番号
	 *
	 *	@return	保存先ファイル名
	 */
	public static String getSaveFileName(String strCategoryName,
										 StatisticsDataStruct objDataStruct)
	{
		String strSaveFileName = "";
		StatisticsCategory objCategory
			= new StatisticsCategory(objDataStruct.getPhysicalName());

		String strCategoryGroup = objCategory.getCategoryGroup(strCategoryName);

		// Example: group "G", physical name "P1" and serial "123" give "G.P1.123"; with an empty
		// serial the result stays "G.P1".
		strSaveFileName = strCategoryGroup + "." + objDataStruct.getPhysicalName();
		if(objDataStruct.getSerialNumber().length() > 0){
			strSaveFileName += "." + objDataStruct.getSerialNumber();
		}
		objCategory = null;
		return strSaveFileName;
	}

	/**
	 *	@brief	デバイス統計情報ハンドル生成メソッド
	 *	<P>
	 *		オブジェクトからデバイス統計情報ハンドルを生成します。
	 *		オブジェクト生成後、内部実装なしまたはopen()がなされている
	 *		場合は何もせず、カウンタを加算します。
	 *
	 *	@param	strSaveFileName		保存先ファイル名を示す文字列
	 *	@param	strCategoryName		デバイスカテゴリ名を示す文字列
	 *	@param	objDataStruct		デバイス統計情報の物理デバイス名とシリアル番号
	 *	@param	objPortControl		ポートオブジェクト
	 *
	 *	@retval	BaseStatistics	デバイス統計情報実装クラスのオブジェクト
	 *	@retval	null			null以外の処理に失敗
	 *
	 */
	public static BaseStatistics createInstance( String strSaveFileName,
												 String strCategoryName,
												 StatisticsDataStruct objDataStruct,
												 BasePortControl objPortControl)
	{
		BaseStatistics objStatistics = null;
		DeviceStatisticsStruct objStatisticsStruct = null;

		// A null struct, an empty class name or an empty physical name all return null before the
		// map is touched, so no counter changes.
		if(objDataStruct == null){
			return null;
		}

		if(objDataStruct.getClassName().equals("") ||
		   objDataStruct.getPhysicalName().equals(""))
		{
			return null;
		}

		objStatisticsStruct =
			(DeviceStatisticsStruct)g_objSaveFile.get(strSaveFileName);

		if(objStatisticsStruct == null){
			try{
				//カテゴリグループの情報を取得する。
				StatisticsCategory objCategory =
					new StatisticsCategory(objDataStruct.getPhysicalName());
				String strCategoryGroup = objCategory.getCategoryGroup(strCategoryName);
				String[] strCategories = objCategory.getCategories(strCategoryGroup);

				//オブジェクトの生成と、メンバの初期化。
				objStatistics = (BaseStatistics)(Class.forName(objDataStruct.getClassName())).newInstance();
				// A StatisticsFactory instance is created only because DeviceStatisticsStruct is a
				// non-static inner class.
				objStatisticsStruct = (new StatisticsFactory()).getStatisticsStruct();
				objStatisticsStruct.setObject(objStatistics);
				// The count is raised before open(); if open() throws, the catch returns null and
				// the struct is never stored, so that count is dropped with it.
				objStatisticsStruct.incrementOpenCounter();

				objStatistics.open( objDataStruct,
									objPortControl,
									strCategories,
									strSaveFileName );
				objCategory = null;
			}catch(Exception e){
				return null;
			}
			// The entry is stored only after open() has succeeded.
			g_objSaveFile.put(strSaveFileName,objStatisticsStruct);
		}else{
			objStatistics = objStatisticsStruct.getObject();

			//異なるクラスが生成されようとした場合
			if(!objStatistics.getClass().getName().equals(objDataStruct.getClassName())){
				return null;
			}

			//すでに存在する場合、カウンタを加算し、インスタンスを返す。
			objStatisticsStruct.incrementOpenCounter();
		}
		return objStatistics;
	}

	/**
	 *	@brief デバイス統計情報ハンドル削除メソッド
	 *	<P>
	 *		オブジェクトからデバイス統計情報ハンドルを削除します。
	 *
	 *	@param strSaveFileName	保存先ファイル名を示す文字列
	 *
	 *	@return なし
	 */
	public static void deleteInstance(String strSaveFileName)
	{
		BaseStatistics objStatistics = null;
		DeviceStatisticsStruct objStatisticsStruct = null;

		// A null or empty key is ignored.
		if(strSaveFileName == null || strSaveFileName.length() == 0){
			return;
		}

		objStatisticsStruct =
			(DeviceStatisticsStruct)g_objSaveFile.get(strSaveFileName);
		if(objStatisticsStruct != null){
			// An unknown key does nothing; for a known key, the decrement stops at zero.
			objStatisticsStruct.decrementOpenCounter();
			// Only the call that brings the count to zero closes the object and removes the entry;
			// a later createInstance with the same key builds a fresh object.
			if(objStatisticsStruct.isOpenCounterEmpty()){
				objStatistics = objStatisticsStruct.getObject();
				objStatistics.close();
				objStatisticsStruct.setObject(null);
				g_objSaveFile.remove(strSaveFileName);
			}
		}
	}

	/**
	 * デバイス統計情報保持構造体の生成
	 */
	private DeviceStatisticsStruct getStatisticsStruct()
	{
		return new DeviceStatisticsStruct();
	}

	/**
	 *	@brief デバイス統計情報保持構造体
	 *	<P>
	 *		デバイス統計情報である、openカウンタと起動したデバイス統計情報
	 *	　　オブジェクトを保持します。
	 */
	private class DeviceStatisticsStruct
	{
		// Open カウンタ
		private int m_iOpenCounter = 0;

		// Statistics クラス
		private BaseStatistics m_objStatistics = null;

		/**
		 * 	@brief	Openカウンタが0であるかを取得
		 * 	@return Openカウンタが0であるか否か
		 */
		protected boolean isOpenCounterEmpty()
		{
			return (m_iOpenCounter == 0)?true:false;
		}

		/**
		 * 	@brief Openカウンタを加算
		 */
		protected void incrementOpenCounter()
		{
			m_iOpenCounter++;
		}

		/**
		 * 	@brief Openカウンタを減算
		 * <P>
		 * 		0以下にならないようにする。
		 */
		protected void decrementOpenCounter()
		{
			m_iOpenCounter--;
			// Extra deletes beyond the number of opens leave the count at 0, so isOpenCounterEmpty
			// stays true.
			if(m_iOpenCounter < 0){
				m_iOpenCounter = 0;
			}
		}

		/**
		 *	@brief	デバイス統計情報ハンドルの取得
		 *	@return デバイス統計情報ハンドル
		 */
		protected BaseStatistics getObject()
		{
			return m_objStatistics;
		}

		/**
		 *	@brief	デバイス統計情報ハンドルの設定
		 *	@param	object デバイス統計情報ハンドル
		 */
		protected void setObject(BaseStatistics object)
		{
			m_objStatistics = object;
		}
	}
}
