/*
 * Keeps, for each logical device name, an array of image records and persists them through a
 * JavaPOS registry populator to a file in a save directory, along with one master entry holding
 * the last update time. The static state runs in parallel: g_vStructs index i holds the records
 * for g_astrLogicalName[i], and g_vControl caches one NVImageControl per name. The static
 * initializer loads the file and clears g_bUpdate when the stored update time falls on today's
 * date, then stamps the current time and rewrites the file. getInstance returns a cached control
 * or builds one from loaded or fresh records. updateEntry replaces one device's records and saves
 * the file.
 */
package jp.co.calvanor.upos.core.v1_14_0001T1.pntr.nv;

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

/*
 * NVイメージデータの保存やNVイメージデータの格納先のデバイス構造体を生成するクラスです。
 */
public class NVImage
{
	/*
	 * NVイメージのレジストリ保存ファイルのディレクトリです。
	 * 空文字の場合はUPOS共通ユーティリティを利用してディレクトリを取得します。
	 */
	public static String g_strSaveDirectory = "";
	
	/*
	 * レジストリ保存用のデバイス構造体です。
	 * このベクターには NVImageStruct[]が入っているものとする。
	 */
	protected static Vector g_vStructs = new Vector(0);
	
	/*
	 * Vectorの順番と対となっているロジカルネームの配列です。
	 */
	protected static String g_astrLogicalName[] = {};
	
	/*
	 * レジストリ制御用のJposRegPopulatorです。
	 */
	protected static JposRegPopulator g_jrp = null;
	
	/*
	 * 最終アップデート時刻
	 */
	protected static long g_lUpdateTime = 0;
	
	/*
	 * クラス内でVectorに格納するNVImageControlのベクターです。
	 */
	protected static Vector g_vControl = new Vector(0);
	
	/*
	 * 生成時のレジストリ保存ファイル名です。
	 */
	protected static String g_strFileName = "";
	
	/*
	 * NVイメージの当日における初回読み込みフラグです。
	 */
	protected static boolean g_bUpdate = true;

	/*
	 * 静的な初期化処理を行います。
	 */
	static
	{
		// Any exception here is swallowed. If it happens before g_jrp is assigned, g_jrp stays
		// null and getInstance returns null for every name.
		try
		{
			// 保存情報を読み込む
			retrieveInformationFile();
			
			// 現在の日付とファイルに記録していた日付が異なる場合
			// 当日最初の読み込みとして読み込みフラグを残す。
			Calendar currentDate = Calendar.getInstance();
			Calendar date = Calendar.getInstance();
			date.setTime(new Date(g_lUpdateTime));
			// The days match only when both day-of-year and year agree. For example, a stored time
			// of 09:00 today and a current time of 17:00 give the same pair, so g_bUpdate becomes
			// false; a stored time from yesterday keeps it true. With no master record the time is
			// 0, which is never today.
			if (currentDate.get(Calendar.DAY_OF_YEAR) == date.get(Calendar.DAY_OF_YEAR) &&
					currentDate.get(Calendar.YEAR) == date.get(Calendar.YEAR) )
			{
				// 当日付での登録である
				g_bUpdate = false;
			}
			
			// 最終アップデート時刻を更新
			g_lUpdateTime = System.currentTimeMillis();
			// The current time is written back at once, so a load later the same day finds today's
			// date and clears the flag.
			updateInformationFile();
		}
		catch (Exception e)
		{
		}
	}
	
	/*
	 * NVイメージ制御のインスタンスを生成します。
	 */
	public static NVImageControl getInstance(String strLogicalName, int iLevel)
	{
		if (strLogicalName == null || strLogicalName.equals("") == true)
		{
			return null;
		}
		
		if (g_jrp == null)
		{
			return null;
		}
		
		// 既にNVImageControlが存在するか？
		NVImageControl control = null;
		// A cached control is returned first, so iLevel matters only the first time a name is
		// requested in this process.
		int iVectorSize = g_vControl.size();
		for (int i=0;i<iVectorSize;i++)
		{
			control = (NVImageControl)g_vControl.elementAt(i);
			if (strLogicalName.equals(control.getLogicalName()) == true)
			{
				return control;
			}
		}
		
		int index = -1;
		
		// 以前に作ったデバイス構造体が存在するか？
		index = findEntry(strLogicalName);
		
		// A fresh array has NV_REGISTORY_MAX (9025) null slots.
		NVImageStruct[] aobjNVImageStructs = new NVImageStruct[NVImageConst.NV_REGISTORY_MAX];
		Arrays.fill(aobjNVImageStructs, null);
		
		if (index != -1)
		{
            // Level 3 on the first load of the day replaces the stored records for this name with
            // the empty array. Otherwise the stored array itself is reused, so the control and
            // g_vStructs share one array.
            if (iLevel == NVImageConst.NV_REGISTORY_LEVEL3 && g_bUpdate)
			{
				// NVのステータスを初期化して上書きする。
				g_vStructs.setElementAt(aobjNVImageStructs, index);
			}
            else
            {
                // 以前のNVイメージを引き継ぐ
                aobjNVImageStructs = (NVImageStruct[])g_vStructs.elementAt(index);
            }
		}
		else
		{
			// 同じロジカルネームが存在しないので新規作成
			g_vStructs.add(aobjNVImageStructs);
			
			// 同じロジカルネームが存在しなければ新規登録する
			if (g_astrLogicalName.length == 0)
			{
				// 初登録
				g_astrLogicalName = new String[1];
				g_astrLogicalName[0] = strLogicalName;
			}
			else
			{
				// The name array grows by one, so the new name gets the same index as the struct
				// array just appended to g_vStructs.
				String[] astrTemp = new String[g_astrLogicalName.length + 1];
				System.arraycopy(g_astrLogicalName, 0, astrTemp, 0, g_astrLogicalName.length);
				astrTemp[g_astrLogicalName.length] = strLogicalName;
				
				g_astrLogicalName = null;
				g_astrLogicalName = astrTemp;
			}
		}
		
		// インスタンス生成
		control = new NVImageControl(strLogicalName,aobjNVImageStructs,iLevel,g_strSaveDirectory);
		// The control is cached before the save, so later calls with this name return it even if
		// the save fails.
		g_vControl.add(control);
		
		// 上記の結果を保存ファイルに格納する
		updateInformationFile();

		return control;
	}
	
	/*
	 * JposEntryから各NVイメージのデバイス構造体に変換するメソッドです。
	 */
	static NVImageStruct[] convertEntryToStructs(JposEntry entry)
	{
		NVImageStruct aobjNVImageStructs[] = new NVImageStruct[NVImageConst.NV_REGISTORY_MAX];
		Arrays.fill(aobjNVImageStructs, null);
		
		String strKey = null;
		InputStream is = null;
		Properties prop = null;
		String strFileName = null;
		
		for (int j=0;j<NVImageConst.NV_REGISTORY_MAX;j++)
		{
			// Values are read from File1, File2 and so on, and reading stops at the first missing
			// or empty one, so any later records after a gap are not read.
			strKey = (String)entry.getPropertyValue("File" + Integer.toString(j+1));
			
			if (strKey == null || strKey.length() == 0)
			{
				break;
			}
			// Next the value is turned into Properties text by splitting only at a comma that
			// comes before a key and its =. For example, FileName=a,b.bmp,FileSize=10 becomes the
			// two lines FileName=a,b.bmp and FileSize=10. Backslashes are doubled first so that
			// Properties.load keeps them literally.
			aobjNVImageStructs[j] = new NVImageStruct();
			
			// カンマ区切りの値をProperties形式に変換する(値の中のカンマと'\'はそのまま残す)
			strKey = strKey.replace("\\", "\\\\").replaceAll(",(?=[^,=]*=)", "\n");
			is = new ByteArrayInputStream(strKey.getBytes());
			
			prop = new Properties();
			
			try
			{
				prop.load(is);
				strFileName = prop.getProperty(NVImageConst.NV_KEY_FILE_NAME);
				if (strFileName == null || strFileName.length() == 0)
				{
					// A record without a file name makes the whole device's conversion return null
					// instead of a partial array.
					return null;
				}
				aobjNVImageStructs[j].setFileName(strFileName);
			}
			catch (Exception e)
			{
				return null;
			}
			
			/* 各情報をセットします。 */
			aobjNVImageStructs[j].setFileSize(Integer.parseInt(prop.getProperty(NVImageConst.NV_KEY_FILE_SIZE)));
			// These parses run outside the try, so a missing or non-numeric field throws
			// NumberFormatException out of this method instead of returning null.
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
		
		/* １つも無いのにEntryが存在する事はあり得ない */
		if (aobjNVImageStructs[0] == null)
		{
			// An entry without File1 gives null, and retrieveInformationFile still adds that null
			// to g_vStructs.
			return null;
		}
		return aobjNVImageStructs;
	}
	
	/*
	 * NVImageStructをJposEntryに変換します。
	 */
	static JposEntry convertStructsToEntry(NVImageStruct[] aobjNVImageStructs)
	{
		JposEntry entry = null;
		
		if (aobjNVImageStructs == null)
		{
			return null;
		}
		entry = new SimpleEntry();
		
		StringBuffer strValue = null;
		for (int i=0; i<NVImageConst.NV_REGISTORY_MAX;i++)
		{
			// Only the leading run of non-null records is written. A null first slot returns null,
			// and updateInformationFile then leaves the device out of the file.
			if (aobjNVImageStructs[i] == null)
			{
				if (i == 0)
				{
					entry = null;
					return null;
				}
				else
				{
					break;
				}
			}
			
			// Builds one value such as FileName=x,FileSize=n,...,KeyCode=k, in the same key order
			// that convertEntryToStructs splits back apart.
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
			
			// Property names are numbered from 1, matching the File1, File2 names read back in
			// convertEntryToStructs.
			entry.addProperty("File" + Integer.toString(i + 1),
					strValue.toString());
		}
		return entry;
	}
	
	/*
	 * 指定されたロジカルネームのレジストリを検索します。
	 */
	static int findEntry(String strLogicalName)
	{
		// Linear search that returns the index of the first equal name, or -1 when the name is not
		// found.
		int iRet = -1;
		
		for (int i=0; i<g_astrLogicalName.length; i++)
		{
			if (strLogicalName.equals(g_astrLogicalName[i]) == true)
			{
				iRet = i;
				break;
			}
		}
		
		return iRet;
	}
	
	/*
	 * NVイメージのレジストリ保存ファイルにキーコードを保存します。
	 */
	public static void updateEntry(String strLogicalName, NVImageStruct[] aobjNVImageStructs)
	{
		// 以前に作ったデバイス構造体が存在するか？
		int index = findEntry(strLogicalName);
		
		// ベクターにセットする
		g_vStructs.setElementAt(aobjNVImageStructs, index);
		
		// 最終アップデート時刻を更新
		g_lUpdateTime = System.currentTimeMillis();
		
		// 実際のアップデート処理
		updateInformationFile();
	}
	
	/*
	 * NVイメージのレジストリ保存ファイルを読み込みます。
	 */
	static synchronized void retrieveInformationFile()
	{
		// ディレクトリを取得
		if (g_strSaveDirectory.equals("") == true)
		{
			String strDirectory = null;
			
			// UPOS共通ユーティリティから保存するディレクトリを取得
			strDirectory = XMLParser.getServiceTemporaryPath("NVImage");
			
			// The separator is appended so the file name can be added directly after it.
			g_strSaveDirectory = strDirectory + System.getProperty("file.separator");
		}
		try
		{
			File f = new File(g_strSaveDirectory);
			// mkdir creates only the last directory level, and its result is ignored.
			f.mkdir();
		}
		catch (Exception ex)
		{
		}
		
		g_strFileName = g_strSaveDirectory + "epson_nv.cfg";
		
		// レジストリ保存ファイルから読み込む
		g_jrp = new SimpleRegPopulator(g_strFileName);
		// Loading replaces nothing in memory yet. The entries are copied into the static arrays
		// below.
		g_jrp.load(g_strFileName);
		
		Enumeration e = g_jrp.getEntries();
		
		Vector vEntries = new Vector(0);
		while(e.hasMoreElements())
		{
			vEntries.add(e.nextElement());
		}
		
		// An empty file leaves the name array and g_vStructs empty.
		if (vEntries.size() == 0)
		{
			return;
		}
		
		// The size assumes exactly one master entry. iCount advances only for device entries, so
		// g_astrLogicalName[k] lines up with the k-th array added to g_vStructs.
		g_astrLogicalName = new String[vEntries.size()-1]; // "NVInfo"を除いた分
		
		JposEntry entry = null;
		int iCount = 0;
		
		int iVectorSize = vEntries.size();
		for (int i=0;i<iVectorSize;i++)
		{
			entry = (JposEntry)vEntries.elementAt(i);
			// The entry whose logicalName equals NV_MASTAR_NAME supplies the stored update time
			// instead of device records.
			if (((String)entry.getPropertyValue(NVImageConst.NV_KEY_DEVICE_NAME)).equals(NVImageConst.NV_MASTAR_NAME) == true)
			{
				g_lUpdateTime = Long.parseLong((String)entry.getPropertyValue(NVImageConst.NV_UPDATE_TIME));
				continue;
			}
			
			// 各Entryの内容をVectorに変換して格納
			g_astrLogicalName[iCount] = (String)entry.getPropertyValue(NVImageConst.NV_KEY_DEVICE_NAME);
			g_vStructs.add(convertEntryToStructs(entry));
			iCount++;
		}
	}
	
	
	/*
	 * NVイメージのレジストリ保存ファイルに記録します。
	 */
	static synchronized void updateInformationFile()
	{
		// Without a populator nothing is written.
		if (g_jrp == null)
		{
			return;
		}
		
		Vector vEntries = new Vector(0);
		
		// JposEntryを生成
		JposEntry infomationEntry = new SimpleEntry();
		
		// 最初にマスタレコードを作成する。
		infomationEntry.addProperty(NVImageConst.NV_KEY_DEVICE_NAME, NVImageConst.NV_MASTAR_NAME);
		// The master record is always written first, followed by one entry per device.
		infomationEntry.addProperty(NVImageConst.NV_UPDATE_TIME, Long.toString(g_lUpdateTime));
		
		vEntries.add(infomationEntry); // マスタレコードを保存しておく
		
		JposEntry entry = null;
		int iVectorSize = g_vStructs.size();
		for (int i=0;i<iVectorSize;i++)
		{
			entry = convertStructsToEntry((NVImageStruct[])g_vStructs.elementAt(i));
			// A device whose records convert to null is skipped, but index i still pairs its
			// structs with g_astrLogicalName[i].
			if (entry != null)
			{
				entry.addProperty(NVImageConst.NV_KEY_DEVICE_NAME, g_astrLogicalName[i]);
				vEntries.add(entry);
			}
		}
		
		try
		{
			// Save failures are swallowed, and the in-memory state stays as it was.
			g_jrp.save(vEntries.elements(), g_strFileName);
		}
		catch (Exception e)
		{
		}
	}
}
