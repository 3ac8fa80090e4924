/*
 * Keeps an array of NVImageStruct records for each logical printer name and persists them in a
 * JPOS registry file under a service temporary directory. The static block loads that file,
 * decides whether this is the first load of the calendar day, and rewrites the file with the
 * current time. getInstance hands out one cached NVImageControl per name, and updateEntry and
 * updateInformationFile write changes back. g_astrLogicalName and g_vStructs run in parallel:
 * position i in one belongs to position i in the other.
 */
package jp.co.calvanor.upos.core.v1_14_0001m.pntr.nv;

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
	//################################################################################
	//# パブリック変数
	//################################################################################
	/** NVImage用の保存ディレクトリ名。*/
	public static String g_strSaveDirectory = "";

	//################################################################################
	//# プロテクト変数
	//################################################################################
	/** レジストリに登録されているNVImage構造体の情報保持用。 */
	protected static Vector g_vStructs = new Vector(0);
	/** レジストリに登録されている論理デバイス名。 */
	protected static String[] g_astrLogicalName = new String[0];
	/** JavaのAPIを使用してレジストリを扱うためのインスタンス。*/
	protected static JposRegPopulator g_jrp = null;
	/** レジストリを最終更新した日時。*/
	protected static long g_lUpdateTime = 0;
	/* インスタンスを保持する変数。 */
	protected static Vector g_vControl = new Vector(0);
	/** Javaでレジストリを文字列として扱うためのファイル名フルパス。*/
	protected static String g_strFileName = "";
	/** 情報の更新の必要があるかないか。*/
	protected static boolean g_bUpdate = true;

	//################################################################################
	//# スタティックイニシャライザ
	//################################################################################
	static {
		// Any exception here is swallowed, leaving the static fields as far as loading got.
		// getInstance returns null while g_jrp was never set.
		try {
			// レジストリのデータを取得
			retrieveInformationFile();
			// レジスタの更新が必要かの判断
			Calendar currentDate = Calendar.getInstance();
			Calendar date = Calendar.getInstance();
			date.setTime(new Date(g_lUpdateTime));
			// g_bUpdate stays true unless the stored time falls on today's day and year. For
			// example, a stored time from this morning gives false, and one from yesterday gives
			// true. With no stored time, g_lUpdateTime is 0, an epoch-era date, so it stays true.
			if (currentDate.get(Calendar.DAY_OF_YEAR) == date.get(Calendar.DAY_OF_YEAR) 
			&& currentDate.get(Calendar.YEAR) == date.get(Calendar.YEAR)) {
				g_bUpdate = false;
			}
			// Stamping now and saving means the next load on the same day sees today's time and
			// sets g_bUpdate false.
			g_lUpdateTime = System.currentTimeMillis();
			updateInformationFile();
		}
		catch (Exception ioe) {
			;
		}
	}

	//################################################################################
	//# パブリックメソッド（スタティック）
	//################################################################################
	/**
	 * NVImageControlのインスタンスを取得します。<br>
	 * 
	 * @param strLogicalName
	 *            論理デバイス名。
	 * @param iLevel
	 *            レベル値。
	 * @return 生成したNVImageControlクラスのインスタンス。取得できない場合はnull。
	 */
	public static NVImageControl getInstance(String strLogicalName, int iLevel) {
		// 論理デバイス名が空ならば何もしない
		if (strLogicalName == null || strLogicalName.equals("")) {
			return null;
		}
		if (g_jrp == null) {
			return null;
		}
		NVImageControl control = null;

		// A cached control is returned as is, so iLevel only matters on the first request for a
		// name.
		int iVectorSize = g_vControl.size();
		// 保持しているインスタンスから論理デバイス名が同じものを探す。
		for (int i = 0; i < iVectorSize; i++) {
			control = (NVImageControl) g_vControl.elementAt(i);
			if (strLogicalName.equals(control.getLogicalName())) {
				return control;
			}
		}

		// NVImageStruct構造体の配列の作成
		NVImageStruct[] aobjNVImageStructs;

		// NVImageControlクラスへ渡す構造体の配列の初期化
		int index = findEntry(strLogicalName);
		// A fresh array of NV_REGISTORY_MAX null slots serves both as the replacement for a known
		// name and as the record for a new one.
		aobjNVImageStructs = new NVImageStruct[NVImageConst.NV_REGISTORY_MAX];
		Arrays.fill(aobjNVImageStructs, null);
		// For a known name, level 3 on the day's first load discards the stored records by putting
		// the empty array in their place. Any other case reuses the stored array, which is null if
		// its file entry did not parse.
		if (index != -1) {
			// レジストリのエントリが見つかった場合、レベルを見て新たに構造体を生成する。
			if (iLevel == NVImageConst.NV_REGISTORY_LEVEL3 && g_bUpdate) {
				// 新たに生成した構造体で置き換える。
				g_vStructs.setElementAt(aobjNVImageStructs, index);
			}
			else {
				// それ以外の場合、保持している構造体を使用する。
				aobjNVImageStructs = (NVImageStruct[]) g_vStructs.elementAt(index);
			}
		}
		else {
			// A new name is appended to both g_vStructs and g_astrLogicalName, so the index from
			// findEntry keeps addressing the matching array.
			g_vStructs.add(aobjNVImageStructs);
			if (g_astrLogicalName.length == 0) {
				g_astrLogicalName = new String[1];
				g_astrLogicalName[0] = strLogicalName;
			}
			else {
				// Growing by copy: for example, two names become a three-slot array with the new
				// name last.
				String[] astrTemp = new String[g_astrLogicalName.length + 1];
				System.arraycopy(g_astrLogicalName, 0, astrTemp, 0, g_astrLogicalName.length);
				astrTemp[g_astrLogicalName.length] = strLogicalName;
				g_astrLogicalName = null;
				g_astrLogicalName = astrTemp;
			}
		}
		control = new NVImageControl(strLogicalName, aobjNVImageStructs, iLevel, g_strSaveDirectory);

		// 取得したインスタンスをVectorに格納し、次の取得要求に備えます。
		g_vControl.add(control);
		// Saving now records the new or emptied entry. A device whose first slot is still null is
		// left out of the file.
		updateInformationFile();
		return control;
	}

	//################################################################################
	//# プロテクトメソッド（スタティック）
	//################################################################################
	/**
	 * JposEntry形式からNVImageStruct構造体へ変える。
	 * <p>
	 * カンマで区切られたものを、改行コードへ変換して、Propertiesに渡す。
	 * </p>
	 * @param entry
	 *            変換元。
	 * @return 変換して作成したNVImageStruct構造体。
	 */
	static NVImageStruct[] convertEntryToStructs(JposEntry entry) {
		// 返り値の構造体
		NVImageStruct[] aobjNVImageStructs = new NVImageStruct[NVImageConst.NV_REGISTORY_MAX];
		Arrays.fill(aobjNVImageStructs, null);
		// 必要な変数
		String strKey = null;
		InputStream is = null;
		Properties prop = null;
		String strFileName = null;

		// Reads File1, File2 and so on, stopping at the first missing or empty one, so the filled
		// slots always form a prefix of the array.
		for (int j = 0; j < NVImageConst.NV_REGISTORY_MAX; j++) {
			strKey = (String) entry.getPropertyValue("File" + Integer.toString(j + 1));
			if (strKey == null || strKey.length() == 0) {
				break;
			}
			aobjNVImageStructs[j] = new NVImageStruct();

			//「,」を「\n」に置き換えて、Propertiesオブジェクトにロードさせる。
			strKey = strKey.replace("\\", "\\\\").replaceAll(",(?=[^,=]*=)", "\n");
			is = new ByteArrayInputStream(strKey.getBytes());
			// Each value is a comma-separated Key=Value list. Turning the commas that start a new
			// pair into newlines lets Properties parse it; backslashes are doubled so they stay.
			prop = new Properties();
			// Only commas followed by a key and '=' become line breaks, so
			// FileName=a,b.bmp,FileSize=10 splits into FileName=a,b.bmp and FileSize=10, keeping
			// the comma in the name.
			try {
				// 読み込んだ値を構造体へ転換
				prop.load(is);
				strFileName = prop.getProperty(NVImageConst.NV_KEY_FILE_NAME);
				// A record without FileName makes the whole device return null, not just that
				// slot.
				if (strFileName == null || strFileName.length() == 0) {
					// ファイル名が取得出来なかったので、解析できない。
					return null;
				}
				aobjNVImageStructs[j].setFileName(strFileName);
			}
			catch (Exception ex) {
				// ファイル名が取得出来なかったので、解析できない。
				return null;
			}
			// These parses sit outside the try, so a missing or non-numeric value throws
			// NumberFormatException out of this method.
			aobjNVImageStructs[j].setFileSize(Integer.parseInt(prop.getProperty(NVImageConst.NV_KEY_FILE_SIZE)));
			aobjNVImageStructs[j].setTimeStamp(Long.parseLong(prop.getProperty(NVImageConst.NV_KEY_TIME_STAMP)));
			aobjNVImageStructs[j].setImageWidth(Integer.parseInt(prop.getProperty(NVImageConst.NV_KEY_IMAGE_WIDTH)));
			aobjNVImageStructs[j].setImageHeight(Integer.parseInt(prop.getProperty(NVImageConst.NV_KEY_IMAGE_HEIGHT)));
			aobjNVImageStructs[j].setPrintingDPI(Integer.parseInt(prop.getProperty(NVImageConst.NV_KEY_PRINTING_DPI)));
			aobjNVImageStructs[j].setUsedColor(Integer.parseInt(prop.getProperty(NVImageConst.NV_KEY_USED_COLOR)));
			aobjNVImageStructs[j].setReducingColorType(Integer.parseInt(prop
				.getProperty(NVImageConst.NV_KEY_REDUCING_COLOR_TYPE)));
			aobjNVImageStructs[j].setAlignment(Integer.parseInt(prop.getProperty(NVImageConst.NV_KEY_ALIGNMENT)));
			aobjNVImageStructs[j].setCheckSum(Integer.parseInt(prop.getProperty(NVImageConst.NV_KEY_CHECK_SUM)));
			aobjNVImageStructs[j].setKeyCode(Integer.parseInt(prop.getProperty(NVImageConst.NV_KEY_KEYCODE)));
		}
		// With no File1 property there are no records, and null is returned rather than an
		// all-null array.
		if (aobjNVImageStructs[0] == null) {
			// 解析できるファイルが存在しないデータだった場合。
			return null;
		}
		return aobjNVImageStructs;
	}

	/**
	 * Struct構造体からJposEntryオブジェクトへ変換する。
	 * <p>
	 * 配列のインデックスに１足した数字をサフィックスとしてFileのProperty名とし、
	 * JposEntryオブジェクトに登録する。
	 * 各特性の値はカンマで区切られたKey=Value形式になっている。
	 * </p>
	 * @param aobjNVImageStructs
	 *            変換元。
	 * @return 変換して作成したJPosEntryオブジェクト。
	 */
	static JposEntry convertStructsToEntry(NVImageStruct[] aobjNVImageStructs) {
		JposEntry entry = null;
		if (aobjNVImageStructs == null) {
			return null;
		}
		entry = new SimpleEntry();
		StringBuffer strValue = null;
		int i = 0;
		// Each record becomes property File<i+1>, with keys joined as Key=Value by commas, such as
		// FileName=a.bmp,FileSize=100,...,KeyCode=5, which is the form convertEntryToStructs reads
		// back.
		for (i = 0; i < NVImageConst.NV_REGISTORY_MAX; i++) {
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
				entry.addProperty("File" + Integer.toString(i + 1), strValue.toString());
			}
			else {
				// A null first slot yields no entry at all. A later null ends the list, matching
				// the reader's stop at the first missing FileN.
				if (i == 0) {
					entry = null;
					return null;
				}
				else {
					break;
				}
			}
		}
		return entry;
	}

	/**
	 * 論理デバイス名からどのインデックスにデバイスの情報があるか探し出します。
	 * 
	 * @param strLogicalName
	 *            探したい論理デバイス名。
	 * @return 探しているエントリのインデックス、－１は該当なし。
	 */
	static int findEntry(String strLogicalName) {
		int iRet = -1;
		// Linear search where the first match wins, and -1 means the name is unknown.
		for (int i = 0; i < g_astrLogicalName.length; i++) {
			if (strLogicalName.equals(g_astrLogicalName[i])) {
				iRet = i;
				break;
			}
		}
		return iRet;
	}

	/**
	 * レジストリの情報を更新します。
	 * <p>
	 * 自らの論理デバイス名をキーに検索して、見つかったインデックスのNVImageStruct[]を更新し、
	 * 更新日時を記録してファイルへ保存します。
	 * </p>
	 * @param strLogicalName
	 *            NVImageControlインスタンスが保持する論理デバイス名。
	 * @param aobjNVImageStructs
	 *            NVImageControlクラスに渡している変数。
	 */
	public static void updateEntry(String strLogicalName, NVImageStruct[] aobjNVImageStructs) {
		// The name must already be registered, for example by getInstance, because a -1 index
		// makes setElementAt throw ArrayIndexOutOfBoundsException.
		int index = findEntry(strLogicalName);
		g_vStructs.setElementAt(aobjNVImageStructs, index);
		g_lUpdateTime = System.currentTimeMillis();
		updateInformationFile();
	}

	/**
	 * レジストリから情報を取得します。
	 * <p>
	 * レジストリを文字列のファイルとして取得し、それを元に内部情報を作成します。 実際に保持しているのは NVImageStruct[]型です。
	 * </p>
	 */
	static synchronized void retrieveInformationFile() {
		// The directory is resolved once, from the service temporary path plus the platform
		// separator, and is reused on later calls.
		if (g_strSaveDirectory.equals("")) {
			String strDirectory = null;

			strDirectory = XMLParser.getServiceTemporaryPath("NVImage");

			g_strSaveDirectory = strDirectory + System.getProperty("file.separator");
		}

		try {
			File f = new File(g_strSaveDirectory);
			// The result of mkdir is not checked, and an existing directory is left as it is.
			f.mkdir();
		}
		catch (Exception ioe) {
			;
		}
		g_strFileName = g_strSaveDirectory + "epson_nv.cfg";
		g_jrp = new SimpleRegPopulator(g_strFileName);
		g_jrp.load(g_strFileName);
		Enumeration e = g_jrp.getEntries();
		Vector vEntries = new Vector(0);

		// 一度Vectorに取り込み要素数を確認します。
		while (e.hasMoreElements()) {
			vEntries.add(e.nextElement());
		}

		// 要素数が０のとき何もしない。
		if (vEntries.size() == 0) {
			return;
		}

		// クラス変数の論理デバイス名、NVImageStruct構造体の作成
		g_astrLogicalName = new String[vEntries.size() - 1];
		int iCount = 0;
		int iVectorSize = vEntries.size();
		JposEntry entry = null;

		// 各エントリに対して変換処理を行う。
		for (int i = 0; i < iVectorSize; i++) {
			entry = (JposEntry) vEntries.elementAt(i);
			// The master record is the one whose logicalName equals NV_MASTAR_NAME, and it only
			// supplies the stored update time.
			if (((String) entry.getPropertyValue(NVImageConst.NV_KEY_DEVICE_NAME)).equals(NVImageConst.NV_MASTAR_NAME)) {
				// マスター情報の場合
				g_lUpdateTime = Long.parseLong((String) entry.getPropertyValue(NVImageConst.NV_UPDATE_TIME));
			}
			else {
				g_astrLogicalName[iCount] = (String) entry.getPropertyValue(NVImageConst.NV_KEY_DEVICE_NAME);
				// The array is added even when conversion returns null, keeping its position
				// aligned with the name at iCount.
				g_vStructs.add(convertEntryToStructs(entry));
				iCount++;
			}
		}
	}

	/**
	 * レジストリの内容を文字列ファイルで更新します。
	 */
	static synchronized void updateInformationFile() {
		// Nothing is written until retrieveInformationFile has created g_jrp.
		if (g_jrp == null) {
			return;
		}
		Vector vEntries = new Vector(0);
		JposEntry infomationEntry = new SimpleEntry();
		// The master record goes first and carries g_lUpdateTime as text, which the static block
		// compares on the next load.
		infomationEntry.addProperty(NVImageConst.NV_KEY_DEVICE_NAME, NVImageConst.NV_MASTAR_NAME);
		infomationEntry.addProperty(NVImageConst.NV_UPDATE_TIME, Long.toString(g_lUpdateTime));
		vEntries.add(infomationEntry);
		int iVectorSize = g_vStructs.size();
		JposEntry entry = null;
		for (int i = 0; i < iVectorSize; i++) {
			entry = convertStructsToEntry((NVImageStruct[]) g_vStructs.elementAt(i));
			// Devices whose arrays convert to null are skipped, so their names are not written and
			// they are gone after the next load.
			if (entry != null) {
				entry.addProperty(NVImageConst.NV_KEY_DEVICE_NAME, g_astrLogicalName[i]);
				vEntries.add(entry);
			}
		}
		// Save errors are swallowed, and the in-memory state stays as it is.
		try {
			g_jrp.save(vEntries.elements(), g_strFileName);
		}
		catch (Exception e) {
			;
		}
	}
}
