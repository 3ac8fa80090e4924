/*
 * Keeps the table of up to nine NV image registrations for one logical device name, each
 * identified by a key code from 1 to 9025, and keeps the command files stored on disk under those
 * codes. The constructor adopts a validated registration array and derives the key table and slot
 * count from it. registoryFile assigns the pending code from getNextKeyCode to a new image.
 * compareKeyCode and needReset match the table against codes read from the device. getNVCommand
 * concatenates the stored command files, and deleteKeyCode and deleteCommandFile drop entries and
 * orphaned files, pushing changes to NVImage.updateEntry.
 */
package jp.co.calvanor.upos.pntr.nv;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Random;
import java.util.StringTokenizer;

public class NVImageControl {
	
	/**
	 * Registered images in order, packed from slot 0 with nulls after; at most nine slots are
	 * used, and it is null when nothing is registered or the input failed validation.
	 */
	protected NVImageStruct[] m_NVImageStructs = null;
	/**
	 * Matching level from 1 to 3; it selects which fields checkNVImageStructs requires and which
	 * fields NVImageStruct.equals ignores.
	 */
	protected int m_iLevel = 2;
	/**
	 * Number of filled leading slots, which is also the index of the next free slot; 9 means full.
	 */
	protected int m_iRegistoryCounter = 0;
	/**
	 * Code chosen by getNextKeyCode for the next registration and command file; -1 until one is
	 * chosen.
	 */
	protected int m_iNewKeyCode = -1;
	/**
	 * Codes of the registered images in registration order; it is replaced with a new array on
	 * every change, never edited in place.
	 */
	protected int[] m_aiKeyCodeTable = new int[0];
	protected String m_strLogicalName = "";
	/**
	 * Extra codes found by the last compareKeyCode call; empty when there are none.
	 */
	protected int[] m_aiFailureKeyCode = new int[0];
	/**
	 * Directory prefix joined straight to the file name with no separator added, so it must end
	 * with one.
	 */
	protected String m_strSaveDirectory = "";
	
	/**
	 * With bSeparated, parses comma-separated integers and returns an empty array if any token is
	 * not a number. Otherwise it splits the string into two-character device codes, for example
	 * "!!#!" gives 96 and 3*95+1=286. Invalid pairs stay in the array as 0 until
	 * reviceKeyCodeTable drops them.
	 */
	public static synchronized int[] convertKeyCodeStringToIntArray(String strKeyCode, boolean bSeparated) {
		int[] aiKeyCodeTable = new int[0];
		if (strKeyCode == null || strKeyCode.equals("")) return aiKeyCodeTable;
		
		if (bSeparated) {
			StringTokenizer stOriginal = new StringTokenizer(strKeyCode, ",");
			aiKeyCodeTable = new int[stOriginal.countTokens()];
			int iIndex = 0;
			while (stOriginal.hasMoreTokens()) {
				try {
					aiKeyCodeTable[iIndex] = Integer.parseInt(stOriginal.nextToken().trim());
					iIndex++;
				} catch (NumberFormatException ex) {
					// Integer型変換エラー
					return new int[0];
				}
			}
		} else {
			// Device codes come in two-character pairs, so an odd length cannot be split.
			if (strKeyCode.length()%2 == 1) {
				// KeyCodeの桁数異常
				return new int[0];
			}
			
			int iKeyCodeNumber = strKeyCode.length()/2;
			aiKeyCodeTable = new int[iKeyCodeNumber];
			for (int i = 0; i<iKeyCodeNumber; i++) {
				aiKeyCodeTable[i] = NVImageControl.convertDeviceKeyCodeToInt(strKeyCode.substring(i*2, i*2+2));
			}
		}
		
		return aiKeyCodeTable;
	}
	
	/**
	 * Each character is shifted down by the space character (32), and the first is weighted by 95:
	 * "!!" gives 1*95+1=96. Wrong length, a second offset above 95, or a result above 9025 gives
	 * 0, which callers treat as invalid.
	 */
	public static synchronized int convertDeviceKeyCodeToInt(String strDeviceKeyCode) {
		if (strDeviceKeyCode.length() != 2) return 0;
		if (((int)strDeviceKeyCode.charAt(1)-32) > 95) return 0;
		int iKeyCode = 0;
		iKeyCode = ((int)strDeviceKeyCode.charAt(0)-32)*95+(((int)strDeviceKeyCode.charAt(1)-32));	// スペース(0x20)を差し引く
		if (iKeyCode > 9025) return 0;
		
		return iKeyCode;
	}
	
	/**
	 * The inverse of convertDeviceKeyCodeToInt, for example 96 gives '!' (32+1) followed by '!'
	 * (32+1); codes outside 1..9025 give an empty string.
	 */
	public static synchronized String convertIntToDeviceKeyCode(int iKeyCode) {
		String strKeyCode = "";
		if (iKeyCode > 9025 || iKeyCode <= 0) return "";
		strKeyCode += (char)(32+(iKeyCode/95));
		strKeyCode += (char)(32+(iKeyCode%95));
		
		return strKeyCode;
	}
	
	/**
	 * Drops zero and negative codes, keeps the order and stops after nine, for example
	 * {0,200,-1,300} gives {200,300}. An empty or all-invalid input gives an empty array.
	 */
	protected static int[] reviceKeyCodeTable(int[] aiOriginalKeyCodeTable) {
		int[] aiKeyCodeTable = new int[0];
		
		int iRemoveCount = 0;
		for (int i=0; i<aiOriginalKeyCodeTable.length; i++) {
			if (aiOriginalKeyCodeTable[i] <= 0) {
				iRemoveCount++;
			}
		}
		
		if (iRemoveCount == aiOriginalKeyCodeTable.length) return new int[0];
		
		if (aiOriginalKeyCodeTable.length - iRemoveCount > 9) {
			aiKeyCodeTable = new int[9];
		} else {
			aiKeyCodeTable = new int[aiOriginalKeyCodeTable.length - iRemoveCount];
		}
		
		int iCount = 0;
		for (int j=0; j<aiOriginalKeyCodeTable.length; j++) {
			if (aiOriginalKeyCodeTable[j] > 0) {
				aiKeyCodeTable[iCount] = aiOriginalKeyCodeTable[j];
				if (++iCount >= 9) {
					break;
				}
			}
		}
		
		return aiKeyCodeTable;
	}
	
	protected NVImageControl(String strLogicalName, NVImageStruct[] aobjNVImageStructs, int iLevel, String strDir) {
		m_NVImageStructs = aobjNVImageStructs;
		m_iLevel = iLevel;
		m_strLogicalName = strLogicalName;
		m_strSaveDirectory = strDir;
		m_iRegistoryCounter = 0;
		
		// Tables longer than nine slots, or ones failing the level check, are discarded as a whole
		// rather than trimmed.
		if (m_NVImageStructs != null && m_NVImageStructs.length > 9) {
			m_NVImageStructs = null;
		}
		
		if (m_iLevel < 1 || m_iLevel > 3) {
			m_iLevel = 2;
		}
		
		// NVImageStructsのレベルチェック
		if (m_NVImageStructs != null && !checkNVImageStructs(m_NVImageStructs, m_iLevel)) {
			m_NVImageStructs = null;
		}
		
		// With no directory given, command files go under the Java home's lib/epson folder, which
		// ends with a separator as m_strSaveDirectory requires.
		if (m_strSaveDirectory == null || m_strSaveDirectory.equals("")) {
			m_strSaveDirectory = System.getProperty("java.home");
			String strSep = System.getProperty("file.separator");
			m_strSaveDirectory += strSep + "lib" + strSep + "epson" + strSep;
		}
		
		if (m_NVImageStructs != null) {
			NVImageStruct objNVImageStruct = null;
			boolean bIsNull = false;
			// Rebuilds the key table from the leading non-null slots; the first null gives the
			// slot count, and nine filled slots give 9.
			for (int i = 0; i<9; i++) {
				objNVImageStruct = m_NVImageStructs[i];
				if (objNVImageStruct == null) {
					m_iRegistoryCounter = i;
					bIsNull = true;
					break;
				}
				
				// KeyCodeのリスト化
				int[] aiKeyCode = new int[m_aiKeyCodeTable.length + 1];
				System.arraycopy(m_aiKeyCodeTable, 0, aiKeyCode, 0, m_aiKeyCodeTable.length);
				aiKeyCode[m_aiKeyCodeTable.length] = objNVImageStruct.getKeyCode();
				m_aiKeyCodeTable = aiKeyCode;
			}
			if (!bIsNull) {
				m_iRegistoryCounter = 9;
			}
		} else {
			// コマンドファイル削除
			this.deleteCommandFile();
		}
	}
	
	/**
	 * Entries must form an unbroken prefix, with codes in 1..9025, a non-empty file name, and
	 * non-negative width, height, DPI and color. Levels 2 and 3 also require a non-negative file
	 * size, and level 3 a non-negative time stamp.
	 */
	protected boolean checkNVImageStructs(NVImageStruct[] aobjNVImageStructs, int iLevel) {
		boolean bRet = true;
		boolean bNullObject = false;
		
		if (aobjNVImageStructs == null) {
			return false;
		}
		
		int iNewLevel = iLevel;
		if (iLevel < 1 || iLevel > 3) {
			iNewLevel = 2;
		}
		
		NVImageStruct objNVImageStruct = null;
		int iKeyCode = 0;
		for (int i = 0; i<aobjNVImageStructs.length; i++) {
			objNVImageStruct = aobjNVImageStructs[i];
			
			if (objNVImageStruct == null) {
				bNullObject = true;
			} else {
				if (bNullObject == true) {
					// nullの後にオブジェクトがある場合はエラー
					bRet = false;
					break;
				}
				iKeyCode = objNVImageStruct.getKeyCode();
				if (iKeyCode <= 0 || iKeyCode > 9025) {
					bRet = false;
					break;
				}
				
				// 共通チェック
				if (objNVImageStruct.getFileName().equals("")) {
					bRet = false;
					break;
				} else if (objNVImageStruct.getImageWidth() < 0) {
					bRet = false;
					break;
				} else if (objNVImageStruct.getImageHeight() < 0) {
					bRet = false;
					break;
				} else if (objNVImageStruct.getPrintingDPI() < 0) {
					bRet = false;
					break;
				} else if (objNVImageStruct.getUsedColor() < 0) {
					bRet = false;
					break;
				}
				
				// レベル別チェック
				if ((iNewLevel == 2 || iNewLevel == 3) && objNVImageStruct.getFileSize() < 0) {
					bRet = false;
					break;
				}
				if (iNewLevel == 3) {
					if (objNVImageStruct.getTimeStamp() < 0) {
						bRet = false;
						break;
					}
				}
			}
		}
		
		return bRet;
	}
	
	protected String getLogicalName() {
		return m_strLogicalName;
	}
	
	public int getLevel() {
		return m_iLevel;
	}
	
	/**
	 * A reset is needed when nothing is registered, or when the device's cleaned code list differs
	 * from the key table. This calls compareKeyCode, so it also refreshes getFailureKeyCode.
	 */
	public boolean needReset(int[] aiOrgKeyCodeTable) {
		int[] aiKeyCodeTable = reviceKeyCodeTable(aiOrgKeyCodeTable);
		boolean bRet = false;
		
		if (m_NVImageStructs != null) {
			if (m_iRegistoryCounter == 0) {
				bRet = true;
			} else {
				if (this.compareKeyCode(aiKeyCodeTable, false) != 0) {
					bRet = true;
				}
			}
		} else {
			bRet = true;
		}
		
		return bRet;
	}
	
	/**
	 * Returns the code of the first registered image equal at the current level, where level 1
	 * ignores file size and time stamp and level 2 ignores the time stamp. It returns -1 when none
	 * match or a registered entry has an empty file name.
	 */
	public int checkRegistoryFile(NVImageStruct objNVImageStruct) {
		int iRet = -1;
		
		if (m_NVImageStructs != null) {
			NVImageStruct objRegisteredNVImageStruct = null;
			for (int i = 0; i<9; i++) {
				objRegisteredNVImageStruct = m_NVImageStructs[i];
				
				if (objRegisteredNVImageStruct == null) break;
				if (objRegisteredNVImageStruct.getFileName().equals("")) return iRet;
				
				if(objNVImageStruct.equals(objRegisteredNVImageStruct, m_iLevel)) {
					iRet = objRegisteredNVImageStruct.getKeyCode();
					break;
				} 
			}
		} else {
			return -1;
		}
		
		return iRet;
	}
	
	/**
	 * nextInt()%9025 made non-negative lies in 0..9024, and draws repeat until checkKeyCode
	 * accepts one, so 0, duplicates and neighbours are skipped.
	 */
	public int getNextKeyCode() {
		int iNewCode = 0;
		
		Random ran = new Random();
		ran.setSeed(System.currentTimeMillis());
		
		do {
			iNewCode = ran.nextInt()%9025;
			if (iNewCode < 0) iNewCode *= -1;
		} while (!this.checkKeyCode(iNewCode));
		
		m_iNewKeyCode = iNewCode;
		
		return iNewCode;
	}
	
	/**
	 * An image already registered at this level gets its existing code back and no new slot.
	 * Otherwise the first registration creates the nine-slot table and picks a code if none is
	 * pending.
	 */
	public int registoryFile(NVImageStruct objNVImageStruct) {
		int iRegisteredKeyCode = this.checkRegistoryFile(objNVImageStruct);
		if (iRegisteredKeyCode != -1) {
			return iRegisteredKeyCode;
		}
		if (m_NVImageStructs == null) {
			m_NVImageStructs = new NVImageStruct[9];
			Arrays.fill(m_NVImageStructs, null);
			m_iRegistoryCounter = 0;
			
			m_aiKeyCodeTable = new int[0];
			if (m_iNewKeyCode == -1) {
				m_iNewKeyCode = getNextKeyCode();
			}
		}
		
		if (m_iRegistoryCounter == 9) {
			return -1;
		} else {
			// The stored copy is a clone, so the caller's object is not kept. setKeyCode adds the
			// code to the table only if checkKeyCode accepts it.
			objNVImageStruct.setKeyCode(m_iNewKeyCode);
			
			m_NVImageStructs[m_iRegistoryCounter] = (NVImageStruct)objNVImageStruct.clone();
			NVImage.updateEntry(m_strLogicalName, m_NVImageStructs);
			// ListにKeyCode追加
			this.setKeyCode(m_iNewKeyCode);
			m_iRegistoryCounter++;
			return m_iNewKeyCode;
		}
	}
	
	public boolean canRegistoryFile() {
		if (m_iRegistoryCounter == 9) {
			return false;
		}

		return true;
	}
	
	/**
	 * Returns 0 if the lists match, 1 if the device has the same count or fewer codes, and -1 if
	 * it has more. For example, registered {200,300,400} against device {200,300} gives 1 and, at
	 * level 1 only, failure codes {400}. Device {200,300,400,500} gives -1 and failure codes
	 * {500}.
	 */
	public int compareKeyCode(int[] aiKeyCode, boolean bAddNewKey) {
		int[] aiDeviceKeyCode = reviceKeyCodeTable(aiKeyCode);
		
		int[] aiRegistKeyCode = null;
		
		// With bAddNewKey, the pending code counts as already registered as long as the table has
		// room for it.
		if (m_iNewKeyCode != -1 && bAddNewKey && m_aiKeyCodeTable.length < 9) {
			aiRegistKeyCode = new int[m_aiKeyCodeTable.length + 1];
			System.arraycopy(m_aiKeyCodeTable, 0, aiRegistKeyCode, 0, m_aiKeyCodeTable.length);
			aiRegistKeyCode[m_aiKeyCodeTable.length] = m_iNewKeyCode;
		} else {
			aiRegistKeyCode = m_aiKeyCodeTable;
		}
		
		m_aiFailureKeyCode = new int[0];
		int iRet = 0;
		
		if (Arrays.equals(aiDeviceKeyCode, aiRegistKeyCode)) {
			iRet = 0;
		} else {
			if (aiDeviceKeyCode.length == aiRegistKeyCode.length) {
				// 数一致だが配列は不一致
				iRet = 1;
			} else if (aiDeviceKeyCode.length < aiRegistKeyCode.length) {
				iRet = 1;
				if (m_iLevel == 1) {
					m_aiFailureKeyCode = checkFailureKeyCode(aiDeviceKeyCode, aiRegistKeyCode);
				}
			} else {
				iRet = -1;
				// KeyCode数があわない
				m_aiFailureKeyCode = checkFailureKeyCode(aiRegistKeyCode, aiDeviceKeyCode);
			}
		}
		
		return iRet;
	}
	
	/**
	 * Returns the tail of the larger list only when the smaller list is its exact prefix, for
	 * example {200} and {200,300,400} give {300,400}; otherwise it returns an empty array.
	 */
	protected int[] checkFailureKeyCode(int[] aiSmallKeyCode, int[] aiLargeKeyCode) {
		int[] aiFailureKeyCode = new int[0];
		
		if (aiSmallKeyCode.length >= aiLargeKeyCode.length) {
			return aiFailureKeyCode;
		}
		
		int[] aiEqualKeycode = new int[aiSmallKeyCode.length];
		System.arraycopy(aiLargeKeyCode, 0, aiEqualKeycode, 0, aiEqualKeycode.length);
		if (!Arrays.equals(aiSmallKeyCode, aiEqualKeycode)) {
			// 数が不一致で先頭からの配列が不一致
			return aiFailureKeyCode;
		}
		
		aiFailureKeyCode = new int[aiLargeKeyCode.length - aiSmallKeyCode.length];
		System.arraycopy(aiLargeKeyCode, aiSmallKeyCode.length, aiFailureKeyCode, 0, aiFailureKeyCode.length);
		
		return aiFailureKeyCode;
	}
	
	protected synchronized void setKeyCode(int iKeyCode) {
		if (checkKeyCode(iKeyCode)) {
			int[] aiKeyCode = new int[m_aiKeyCodeTable.length+1];
			System.arraycopy(m_aiKeyCodeTable, 0, aiKeyCode, 0, m_aiKeyCodeTable.length);
			aiKeyCode[m_aiKeyCodeTable.length] = iKeyCode;
			m_aiKeyCodeTable = aiKeyCode;
		}
	}
	
	// 重複および隣接するKeyCodeを拒否する
	protected boolean checkKeyCode(int iKeyCode) {
		// Codes below 95 would map to a first character of space under convertIntToDeviceKeyCode,
		// and they are refused only while nothing is registered. After that, codes one above or
		// below the pending code or the last table entry are refused.
		if (iKeyCode == 0) return false;
		
		for (int i=0; i<m_aiKeyCodeTable.length; i++) {
			if (m_aiKeyCodeTable[i] == iKeyCode) {
				return false;
			}
		}
		
		if (m_iRegistoryCounter == 0) {
			if (iKeyCode < 95) {
				return false;
			}
		} else {
			if (m_iNewKeyCode != -1) {
				if (iKeyCode == m_iNewKeyCode + 1 || iKeyCode == m_iNewKeyCode -1) {
					return false;
				}
			}
			if (m_aiKeyCodeTable.length > 0 && (iKeyCode == m_aiKeyCodeTable[m_aiKeyCodeTable.length-1] + 1 || iKeyCode == m_aiKeyCodeTable[m_aiKeyCodeTable.length-1] - 1)) {
				return false;
			}
		}

		return true;
	}
	
	public synchronized void setRegistorCommand(byte[] abCommand) {
		
		// The file is named after the pending code, so getNextKeyCode must run first. Write errors
		// are ignored.
		String strFileName = m_strSaveDirectory + m_strLogicalName+"_"+m_iNewKeyCode;
		try {
			FileOutputStream fos = new FileOutputStream(strFileName);
			fos.write(abCommand);
			fos.close();
		} catch (Exception e) {
			// 例外：処理無し、コマンド登録されなかったとしても遂行する
		}
	}
	
	/**
	 * Cleaned codes, or the whole key table when none are valid, select which files are
	 * concatenated in that order. Files that cannot be read add nothing.
	 */
	public synchronized byte[] getNVCommand(int[] aiSpecifiedKeyCode) {
		int[] aiKeyCode = reviceKeyCodeTable(aiSpecifiedKeyCode);
		
		if (aiKeyCode == null || aiKeyCode.length == 0) {
			aiKeyCode = m_aiKeyCodeTable;
		}
		
		byte[] ret = new byte[0];
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		
		int iOffset = 0;
		for (int i=0; i<aiKeyCode.length; i++) {
			try {
				FileInputStream fis = new FileInputStream(m_strSaveDirectory+m_strLogicalName+"_"+aiKeyCode[i]);
				ret = new byte[fis.available()];
				fis.read(ret);
				fis.close();
				baos.write(ret, iOffset, ret.length);
			} catch (Exception e) {
				// 例外：処理無し、そんなファイルないとしても遂行する
			}
		}
		
		return baos.toByteArray();
	}
	
	public synchronized void deleteKeyCode(int iKeyCode) {
		// -1 clears every registration; a specific code not in the table returns before any file
		// or registry change.
		if (iKeyCode == -1) {
			if (m_NVImageStructs != null) {
				Arrays.fill(m_NVImageStructs, null);
				m_NVImageStructs = null;
			}
			m_aiKeyCodeTable = new int[0];
			m_iRegistoryCounter = 0;
		} else {
			int[] aiCheckKeyCodeTable = m_aiKeyCodeTable.clone();
			Arrays.sort(aiCheckKeyCodeTable);
			if (Arrays.binarySearch(aiCheckKeyCodeTable, iKeyCode) < 0) {
				return;
			}
			
			// One shorter, because setKeyCode refuses duplicates, so the code appears in the table
			// once.
			int[] aiNewKeyCodeTable = new int[m_aiKeyCodeTable.length - 1];
			NVImageStruct objNVImageStruct = null;
			int iCounter = 0;
			// The array is compacted by each entry's own key, and the key table separately.
			int iTotal = m_iRegistoryCounter;
			for (int i=0; i<iTotal; i++) {
				objNVImageStruct = m_NVImageStructs[i];
				m_NVImageStructs[i] = null;
				if (iKeyCode == objNVImageStruct.getKeyCode()) {
					m_iRegistoryCounter--;
				} else {
					m_NVImageStructs[iCounter] = objNVImageStruct;
					iCounter++;
				}
			}
			iCounter = 0;
			for (int i=0; i<m_aiKeyCodeTable.length; i++) {
				if (iKeyCode != m_aiKeyCodeTable[i]) {
					aiNewKeyCodeTable[iCounter] = m_aiKeyCodeTable[i];
					iCounter++;
				}
			}
			
			m_aiKeyCodeTable = aiNewKeyCodeTable;
		}
		
		// コマンドファイルを削除
		deleteCommandFile();
		
		// registry更新
		NVImage.updateEntry(m_strLogicalName, m_NVImageStructs);

	}
	
	/**
	 * -1 gives a fixed delete-all command. Any other code gives a fixed header followed by its
	 * two-character form, for example 96 adds "!!".
	 */
	public byte[] getDeleteNVImageCommand(int iKeyCode) {
		byte[] abyDeleteCommand = new byte[0];
		
		if (iKeyCode == -1) {
			abyDeleteCommand = new byte[]{0x1d, 0x28, 0x4c, 0x05, 0x00, 0x30, 0x41, 0x43, 0x4c, 0x52};
		} else {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			byte[] abyCommandHeader = new byte[]{0x1d, 0x28, 0x4c, 0x04, 0x00, 0x30, 0x42};
			baos.write(abyCommandHeader, 0, abyCommandHeader.length);
			
			byte[] abyKeyCode = convertIntToDeviceKeyCode(iKeyCode).getBytes();
			baos.write(abyKeyCode, 0, abyKeyCode.length);
			abyDeleteCommand = baos.toByteArray();
		}
		
		return abyDeleteCommand;
	}
	
	// 登録されていないKeyCodeのコマンドファイルを削除する
	protected synchronized void deleteCommandFile() {
		File file = new File(m_strSaveDirectory);
		File[] fileList = file.listFiles();
		if (fileList == null) {
			return;
		}
		
		int index = -1;
		String strFileName = "";
		
		String strKey = "";
		int iKeyCode = 0;
		boolean bDelete = false;
		for (int i = 0; i<fileList.length; i++) {
			bDelete = false;
			// Matches names containing the logical name and an underscore, takes the text after
			// that prefix's length, and deletes files whose number is not in the key table. Names
			// that do not parse are skipped.
			if (!fileList[i].isDirectory() && fileList[i].getName().indexOf(m_strLogicalName+"_") != -1) {
				index = fileList[i].getName().lastIndexOf(m_strSaveDirectory);
				if (index != -1) {
					strFileName = fileList[i].getName().substring(index+1);
				} else {
					strFileName = fileList[i].getName();
				}
				try {
					strKey = strFileName.substring(m_strLogicalName.length()+1);
					iKeyCode = Integer.parseInt(strKey);
					bDelete = true;
					for (int j=0; j<m_aiKeyCodeTable.length; j++) {
						if (iKeyCode == m_aiKeyCodeTable[j]) {
							bDelete = false;
							break;
						}
					}
				} catch (Exception ex){
					// sKeyがint型出ない場合＆切り取りエラーの場合はスキップする
					continue;
				}
				if (bDelete) {
					try {
						fileList[i].delete();
					} catch (Exception e) {
						// file削除エラーはつづける
					}
				}
			}
		}
	}
	
	/**
	 * Set by the last compareKeyCode call and reset to empty at the start of each call.
	 */
	public int[] getFailureKeyCode() {
		return m_aiFailureKeyCode;
	}
}
