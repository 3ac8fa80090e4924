/*
 * Keeps, per logical device name, a fixed-size array of NV image registrations and persists them
 * all to one JPOS-format configuration file in a service temporary directory. The static
 * initializer loads the file, checks whether the stored update time falls on today, stamps the
 * current time and saves straight back. getInstance hands out one NVImageControl per logical name,
 * built from the loaded registrations or from an empty array, and updateEntry replaces a name's
 * registrations and rewrites the file. g_vStructs and g_astrLogicalName are parallel by index and
 * must always grow together.
 */
package jp.co.calvanor.upos.pntr.nv;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

import jp.co.calvanor.uposcommon.util.XML.XMLParser;

import jpos.config.JposEntry;
import jpos.config.JposRegPopulator;
import jpos.config.simple.SimpleEntry;
import jpos.config.simple.SimpleRegPopulator;

public class NVImage {
	/**
	 * 設定ファイルのパス
	 */
	public static String g_strSaveDirectory = "";
	/**
	 * NVイメージ設定ストラクチャー　<BR>
	 */
	protected static Vector g_vStructs = new Vector(0);
	/**
	 * NVイメージ設定ストラクチャーに対応する論理デバイス名　<BR>
	 */
	protected static String[] g_astrLogicalName = new String[0];
	
	/**
	 * JPOS 標準のインターフェース
	 */
	protected static JposRegPopulator g_jrp = null;
	/**
	 * 設定ファイル最終更新日
	 */
	protected static long g_lUpdateTime = (long)0;
	/**
	 * インスタンスベクター
	 */
	protected static Vector g_vControl = new Vector(0);
	/**
	 * 設定ファイル名
	 */
	protected static String g_strFileName = "";
	
	/**
	 * Becomes false only when the stored update time is on today's date; while true, getInstance
	 * at level 3 discards a name's saved registrations.
	 */
	protected static boolean g_bUpdate = true;
	
	/**
	 * 静的初期化 
	 */
	static {
		try {
			retrieveInformationFile();
		
			Calendar currentDate = Calendar.getInstance();
			Calendar date = Calendar.getInstance();
			// If the file held no master record, g_lUpdateTime is still 0, the epoch, so the check
			// below leaves g_bUpdate true.
			date.setTime(new Date(g_lUpdateTime));
			// 日次更新
			if ((currentDate.get(Calendar.DAY_OF_YEAR) == date.get(Calendar.DAY_OF_YEAR))
					&& (currentDate.get(Calendar.YEAR) == date.get(Calendar.YEAR))) {
				g_bUpdate = false;
			}
			g_lUpdateTime = System.currentTimeMillis();
			// Stamping now and saving at once means a later class load on the same day sees
			// today's date and sets g_bUpdate to false.
			updateInformationFile();
			
		} catch (Exception e) {
		}
	}
	
	/**
	 * NVイメージコントロールの取得
	 * 
	 * @param strLogicalName 論理デバイス名
	 * @param iLevel NV整合性チェックレベル
	 * @return NVイメージコントロール、取得できない場合は null
	 */
	public static NVImageControl getInstance(String strLogicalName, int iLevel) {
		if ((strLogicalName == null) || (strLogicalName.equals(""))) {
			return null;
		}
		// g_jrp is set only once retrieveInformationFile has created the populator, so a failure
		// before that point makes every lookup return null.
		if (g_jrp == null) {
			return null;
		}
		
		NVImageControl control = null;
		
		int iVectorSize = g_vControl.size();
		// An existing control is returned whatever iLevel is passed, so the level given on the
		// first request for a name is the one that stays in effect.
		for (int i=0; i<iVectorSize; i++) {
			control = (NVImageControl)g_vControl.elementAt(i);
			if (strLogicalName.equals(control.getLogicalName())) {
				// フロー01
				return control;
			}
		}
		
		// フロー01-2、もしくはフロー03
		int index = findEntry(strLogicalName);
		
		// フロー03_1
		NVImageStruct[] aobjNVImageStructs = new NVImageStruct[NVImageConst.NV_REGISTORY_MAX];
		Arrays.fill(aobjNVImageStructs, null);
		
		// フロー03-2
		if (index != -1) {
			// At level 3 while g_bUpdate is true, the saved registrations for this name are
			// replaced by an all-null array, so the control starts empty and the next save writes
			// no entry for the name.
			if (iLevel == NVImageConst.NV_REGISTORY_LEVEL3 && g_bUpdate) {
				// フロー03-3
				g_vStructs.setElementAt(aobjNVImageStructs, index);
			}
			else {
				// フロー02, フロー05
				aobjNVImageStructs = (NVImageStruct[])g_vStructs.elementAt(index);
			}
		}
		else {
			// A new name appends its array and its name at the same index, keeping both
			// collections aligned. Example: names [A, B] plus C give [A, B, C], with the new array
			// at index 2.
			g_vStructs.add(aobjNVImageStructs);
			if (g_astrLogicalName.length == 0) {
				g_astrLogicalName = new String[1];
			    g_astrLogicalName[0] = strLogicalName;
			}
			else {
				String[] astrTemp = new String[g_astrLogicalName.length+1];
				System.arraycopy(g_astrLogicalName, 0, astrTemp, 0, g_astrLogicalName.length);
				astrTemp[g_astrLogicalName.length] = strLogicalName;
				g_astrLogicalName = null;
				g_astrLogicalName = astrTemp;
			}
		}
		//フロー04
		control = new NVImageControl(strLogicalName, aobjNVImageStructs, iLevel, g_strSaveDirectory);
		g_vControl.add(control);
		// フロー07
		updateInformationFile();

		return control;
	}
	
	/**
	 * JposEntry から NVIimageStructへ変換する。
	 * 
	 * @param entry 変換元のエントリ
	 * @return NVイメージストラクチャー、変換できない場合は null
	 */
	static NVImageStruct[] convertEntryToStructs(JposEntry entry) {
		NVImageStruct[] aobjNVImageStructs = new NVImageStruct[NVImageConst.NV_REGISTORY_MAX];
		Arrays.fill(aobjNVImageStructs, null);
		
		String strKey = null;
		InputStream is = null;
		Properties prop = null;
		String strFileName = null;
		
		// Slots are read from properties File1, File2 and so on, up to NV_REGISTORY_MAX, stopping
		// at the first missing or empty one, so registrations must be numbered without gaps.
		for (int j=0; j<NVImageConst.NV_REGISTORY_MAX; j++) {
			//フロー02-01 
			strKey = (String)entry.getPropertyValue("File" + Integer.toString(j+1));
			if ((strKey == null) || (strKey.length() == 0)) {
				break;
			}
			// フロー02-02
			aobjNVImageStructs[j] = new NVImageStruct();
			// フロー02-03
			strKey = strKey.replace("\\", "\\\\").replaceAll(",(?=[^,=]*=)", "\n");
			is = new ByteArrayInputStream(strKey.getBytes());
			prop = new Properties();
			try {
				prop.load(is);
	
				// フロー02-04
				strFileName = prop.getProperty(NVImageConst.NV_KEY_FILE_NAME);
				// A slot without a file name rejects the whole entry, not just that slot.
				if ((strFileName == null) || (strFileName.length() == 0)) {
					// ファイル名が無い
					return null;
				}
				else {
					aobjNVImageStructs[j].setFileName(strFileName);
				}
			}
			catch (Exception ex) {
				// 該当項目取得エラー処理
				return null;
			}
			
			// These numeric keys are parsed outside the try, so a missing or non-numeric value
			// throws NumberFormatException out of this method.
			aobjNVImageStructs[j].setFileSize(Integer.parseInt(prop.getProperty(NVImageConst.NV_KEY_FILE_SIZE)));
			aobjNVImageStructs[j].setTimeStamp(Long.parseLong(prop.getProperty(NVImageConst.NV_KEY_TIME_STAMP)));
			aobjNVImageStructs[j].setImageWidth(Integer.parseInt(prop.getProperty(NVImageConst.NV_KEY_IMAGE_WIDTH)));
			aobjNVImageStructs[j].setImageHeight(Integer.parseInt(prop.getProperty(NVImageConst.NV_KEY_IMAGE_HEIGHT)));
			aobjNVImageStructs[j].setPrintingDPI(Integer.parseInt(prop.getProperty(NVImageConst.NV_KEY_PRINTING_DPI)));
			aobjNVImageStructs[j].setUsedColor(Integer.parseInt(prop.getProperty(NVImageConst.NV_KEY_USED_COLOR)));
			aobjNVImageStructs[j].setReducingColorType(Integer.parseInt(prop.getProperty(NVImageConst.NV_KEY_REDUCING_COLOR_TYPE)));
			aobjNVImageStructs[j].setAlignment(Integer.parseInt(prop.getProperty(NVImageConst.NV_KEY_ALIGNMENT)));
			aobjNVImageStructs[j].setCheckSum(Integer.parseInt(prop.getProperty(NVImageConst.NV_KEY_CHECK_SUM)));
			aobjNVImageStructs[j].setKeyCode(Integer.parseInt(prop.getProperty(NVImageConst.NV_KEY_KEYCODE)));
	
		}
		// フロー02-A フロー02-06以降へ
		if (aobjNVImageStructs[0] == null) {
			// フロー02-05
			return null;
		}
		return aobjNVImageStructs;
	}
	
	/**
	 * NVイメージストラクチャーからJposEntryを取得する。
	 * 
	 * @param aobjNVImageStructs 変換元のNVイメージストラクチャー
	 * @return エントリ、登録が無い場合は null
	 */
	static JposEntry convertStructsToEntry(NVImageStruct[] aobjNVImageStructs) {
		JposEntry entry = null;
		if (aobjNVImageStructs == null) {
			return null;
		}
		
		entry = new SimpleEntry();
		StringBuffer strValue = null;
		// Output mirrors the format read by convertEntryToStructs: comma-joined key=value pairs
		// under File1, File2 and so on, with KeyCode last, stopping at the first empty slot.
		for (int i=0; i<NVImageConst.NV_REGISTORY_MAX; i++) {
			if (aobjNVImageStructs[i] != null) {
				strValue = new StringBuffer();
				strValue.append(NVImageConst.NV_KEY_FILE_NAME + "=");
				strValue.append(aobjNVImageStructs[i].getFileName() + ",");
				strValue.append(NVImageConst.NV_KEY_FILE_SIZE + "=");
				strValue.append(Integer.toString(aobjNVImageStructs[i].getFileSize()) + ",");
				strValue.append(NVImageConst.NV_KEY_TIME_STAMP + "=");
				strValue.append(Long.toString(aobjNVImageStructs[i].getTimeStamp()) + ",");
				strValue.append(NVImageConst.NV_KEY_IMAGE_WIDTH + "=");
				strValue.append(Integer.toString(aobjNVImageStructs[i].getImageWidth()) + ",");
				strValue.append(NVImageConst.NV_KEY_IMAGE_HEIGHT + "=");
				strValue.append(Integer.toString(aobjNVImageStructs[i].getImageHeight()) + ",");
				strValue.append(NVImageConst.NV_KEY_PRINTING_DPI + "=");
				strValue.append(Integer.toString(aobjNVImageStructs[i].getPrintingDPI()) + ",");
				strValue.append(NVImageConst.NV_KEY_USED_COLOR + "=");
				strValue.append(Integer.toString(aobjNVImageStructs[i].getUsedColor()) + ",");
				strValue.append(NVImageConst.NV_KEY_REDUCING_COLOR_TYPE + "=");
				strValue.append(Integer.toString(aobjNVImageStructs[i].getReducingColorType()) + ",");
				strValue.append(NVImageConst.NV_KEY_ALIGNMENT + "=");
				strValue.append(Integer.toString(aobjNVImageStructs[i].getAlignment()) + ",");
				strValue.append(NVImageConst.NV_KEY_CHECK_SUM + "=");
				strValue.append(Integer.toString(aobjNVImageStructs[i].getCheckSum()) + ",");
				strValue.append(NVImageConst.NV_KEY_KEYCODE + "=");
				strValue.append(Integer.toString(aobjNVImageStructs[i].getKeyCode()));
				
				entry.addProperty("File" + Integer.toString(i+1), 
						strValue.toString());
			}
			else if (i == 0) {
				entry = null;
				return null;
			}
			else {
				break;
			}
		}
		
		return entry;
	}
	
	/**
	 * 対象のエントリが在るかどうかチェックする。
	 * 
	 * @param strLogicalName 検索文字列
	 * @return 存在するインデクス、存在しない項目は、-1
	 */
	static int findEntry(String strLogicalName) {
		// Linear search returning the first match; getInstance appends a name only when this
		// returns -1.
		int iRet = -1;
		for (int i=0; i<g_astrLogicalName.length; i++) {
			if (strLogicalName.equals(g_astrLogicalName[i])) {
				iRet = i;
				break;
			}
		}
		return iRet;
	}
	
	/**
	 * NVイメージストラクチャーの更新を行う
	 * 
	 * @param strLogicalName 論理デバイス名
	 * @param aobjNVImageStructs 更新するNVイメージストラクチャー
	 */
	public static void updateEntry(String strLogicalName, 
			NVImageStruct[] aobjNVImageStructs) {
		int index = findEntry(strLogicalName);
		// The name must already be registered through getInstance; for an unknown name findEntry
		// gives -1 and setElementAt throws ArrayIndexOutOfBoundsException.
		g_vStructs.setElementAt(aobjNVImageStructs, index);
		// Stamping the time here also moves the stored update date to today for the next class
		// load.
		g_lUpdateTime = System.currentTimeMillis();
		updateInformationFile();
	}
	
	static synchronized void retrieveInformationFile() {
	// フロー14
		if (g_strSaveDirectory.equals("")) {
		    String strDirectory = null;
			// The path is resolved only once, since g_strSaveDirectory is non-empty afterwards.
			strDirectory = XMLParser.getServiceTemporaryPath("NVImage");
	    	g_strSaveDirectory = strDirectory + System.getProperty("file.separator");
		}
		try {
	    	File f = new File(g_strSaveDirectory);
	    	// mkdir creates only the last directory level; an already existing directory is fine,
	    	// and any failure is ignored.
	    	f.mkdir();
		} catch (Exception e) {
		}
	    g_strFileName = g_strSaveDirectory + "epson_nv.cfg";
		g_jrp = new SimpleRegPopulator(g_strFileName);
		g_jrp.load(g_strFileName);
		//		フロー1
		Enumeration e = g_jrp.getEntries();
		Vector vEntries = new Vector(0);
		while (e.hasMoreElements()) {
			vEntries.add(e.nextElement());
		}
		// With no entries loaded, the name list stays empty and g_lUpdateTime stays 0.
		if (vEntries.size() == 0) {
			return;
		}
	    //フロー2
		g_astrLogicalName = new String[vEntries.size()-1];
		int iCount = 0;
		int iVectorSize = vEntries.size();
		JposEntry entry = null;
		for (int i=0; i<iVectorSize; i++) {
			entry = (JposEntry)vEntries.elementAt(i);
			//フロー2-1
			if (((String)entry.getPropertyValue(NVImageConst.NV_KEY_DEVICE_NAME)).equals(NVImageConst.NV_MASTAR_NAME)) {
				//　フロー2-3
				g_lUpdateTime = Long.parseLong((String)entry.getPropertyValue(NVImageConst.NV_UPDATE_TIME));
				continue;
			}
			//フロー2-2
			g_astrLogicalName[iCount] = (String)entry.getPropertyValue(NVImageConst.NV_KEY_DEVICE_NAME);
			//　フロー2-4
			g_vStructs.add(convertEntryToStructs(entry));
			//　フロー2-5
			iCount++;
		}
	}
	static synchronized void updateInformationFile() {
	    //　フロー15
		if (g_jrp == null) {
			return;
		}
		JposEntry informationEntry = null;
		//　フロー15-1
		Vector vEntries = new Vector(0);
		//　フロー15-2
		informationEntry = new SimpleEntry();
		// The master record is written first and carries the update time that
		// retrieveInformationFile reads back.
		informationEntry.addProperty(NVImageConst.NV_KEY_DEVICE_NAME, NVImageConst.NV_MASTAR_NAME);
		//　フロー15-3
		informationEntry.addProperty(NVImageConst.NV_UPDATE_TIME, Long.toString(g_lUpdateTime));
		//　フロー15-4
		vEntries.add(informationEntry);
		int iVectorSize = g_vStructs.size();
		JposEntry entry = null;
		for (int i=0; i<iVectorSize; i++) {
			//　フロー15-6
			entry = convertStructsToEntry((NVImageStruct[])g_vStructs.elementAt(i));
			if (entry != null) {
				//　　　フロー15-6-1
				entry.addProperty(NVImageConst.NV_KEY_DEVICE_NAME, g_astrLogicalName[i]);
				//　　　フロー15-6-2
				vEntries.add(entry);
			}
		}
		//　フロー15-7
		try {
			// Save failures are swallowed, so the in-memory registrations may differ from the
			// file.
			g_jrp.save(vEntries.elements(), g_strFileName);
		}
		catch (Exception e) {
		}
	}

}
