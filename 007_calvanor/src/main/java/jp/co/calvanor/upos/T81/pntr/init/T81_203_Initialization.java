/*
 * Initialization for one printer model, built on the parent class's setup. initializeObject
 * replaces the supported-function list and the setting command, and marks the receipt paper size
 * as not yet set with Integer.MIN_VALUE. getDeviceInformation then asks the port handler for the
 * type ID, manufacturer, serial number, firmware version, language and device name, and stores
 * each one in m_objDeviceInfo. Once a manufacturer name has been read, m_bFirstInitialized stops
 * later calls from querying again. analyzeLanguage maps language type 1 to 32 and reads the
 * firmware version, so it must run after that version is fetched.
 */
package jp.co.calvanor.upos.T81.pntr.init;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import jp.co.calvanor.pos.comm.v4_0001.PortHandlerIOStruct;
import jp.co.calvanor.pos.comm.v4_0001.PortHandlerInitStruct;
import jp.co.calvanor.uposcommon.core.v1_14_0002.util.GetPHInfomation;
import jp.co.calvanor.uposcommon.trace.TraceWriter;

import jpos.JposException;

public class T81_203_Initialization extends T88IV_Initialization
{
	/*==========================================================================*
	 * メンバー変数
	 *==========================================================================*/
	protected boolean m_bFirstInitialized = false;
	
	/*==========================================================================*
	 * protectedメソッド
	 *==========================================================================*/
	// 各種初期化
	@Override
	protected void initializeObject(int iPortType)
	{
		// 親初期化
		super.initializeObject(iPortType);

		// Replaces the list the parent just built, so the parent's value never survives for this
		// model; checkDetailInformation replaces it again once a connection is made.
		m_abyGSISupportFunction = new byte[]
		{
			1, 2, 65, 69,
		};

		// Overrides the parent's setting command; only the bytes after the first command differ
		// from what the ancestor class uses.
		m_abySettingCommand = new byte[][]
		{
			{
				0x1d, (byte)'P', (byte)0xCB, (byte)0xCB,
				0x1b, (byte)'c', '3', 0x00,
				0x1b, (byte)'c', '4', 0x00
			},
		};

		// デフォルトの記録紙サイズを設定する.
		TraceWriter.println(
			"m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
		// Integer.MIN_VALUE acts as a "not set" marker: getDeviceInformation swaps in 8000 only
		// while the size still equals it, so a size set in between is kept.
		m_objDeviceInfo.setDeviceRecPaperSize(Integer.MIN_VALUE);
		TraceWriter.println(
			"m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
		m_bCheckEPSONDevice = true;
	}
	
	/**
	 * <p>デバイスとの接続確立時の機器情報取得処理</p>
	 *
	 * @param bFlag
	 * detailIOCheckModeProperty プロパティの設定値
	 *
	 */
	@Override
	public void checkDetailInformation(boolean bFlag)
	{
		// The parent call comes first so its work on the list is then overwritten; both branches
		// assign the same array, so bFlag only affects what the parent does.
		super.checkDetailInformation(bFlag);
		if(bFlag)
		{
			m_abyGSISupportFunction = new byte[]
				{
					1, 3, 65, 69, 111, 112, 113,
				};	
		}
		else
		{
			m_abyGSISupportFunction = new byte[]
				{
					1, 3, 65, 69, 111, 112, 113,
				};		
		}
	}
	
	// デバイス情報取得処理
	@Override
	protected void getDeviceInformation()
	{
		PortHandlerIOStruct objIFCID = null;
		String strNull = new String("\0");
		String strEncoder	= null;
		String strOsName	= null;

		// Chooses the charset used to decode every string reply below: UTF-16LE on Windows,
		// otherwise the JVM's file.encoding.
		strOsName = System.getProperty("os.name");
		if (strOsName.startsWith("Windows"))
		{
			strEncoder = "UTF-16LE";
		}
		else
		{
			strEncoder = System.getProperty ("file.encoding");
		}

		// iNulllength is the byte size of one NUL terminator in that charset, e.g. 2 for UTF-16LE
		// and 1 for UTF-8; each reply is shortened by this amount. It stays 1 if getBytes throws
		// for an unknown charset.
		int iNulllength = 1;
		try
		{
			iNulllength = strNull.getBytes(strEncoder).length;
		}
		catch(Exception ex)
		{
		}

		// Without a PortHandlerInitStruct nothing is queried; the paper size is forced to 0 on
		// every call, ahead of the m_bFirstInitialized check.
		if (!(m_objPortControl.getPortInitStruct() instanceof PortHandlerInitStruct))
		{
			TraceWriter.println(
					"m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
			// デフォルトの記録紙サイズを設定する.
			m_objDeviceInfo.setDeviceRecPaperSize(0);
			TraceWriter.println(
					"m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
			return;
		}

		// After one successful manufacturer read, later calls return here and keep the values
		// already stored.
		if (m_bFirstInitialized)
		{
			return;
		}

		// Gives the 8000 default only when initializeObject's MIN_VALUE marker is still in place.
		if (m_objDeviceInfo.getDeviceRecPaperSize() == Integer.MIN_VALUE)
		{
			// プロパティの設定が行われていない場合のみ初期値を設定.
			TraceWriter.println(
					"m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
			// デフォルトの記録紙サイズを設定する.
			m_objDeviceInfo.setDeviceRecPaperSize(8000);
			TraceWriter.println(
					"m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
		}

		// デバイスインフォメーションタイプID取得
		// 取得できなくてもエラーにしない
		objIFCID = GetPHInfomation.getDeviceInformation(
			"TM.PrinterID.2", 1074200586, m_objPortControl);
		// Failure to obtain the ID is not an error; any reply length other than 4 leaves the type
		// ID unchanged.
		int iRecvDataLen = objIFCID.getRecvByte();
		byte[] abyRecvBuffer = objIFCID.getRecvData();
		if (iRecvDataLen == 4)
		{
			// 受信データをリトルエンディアンの整数として読み取る
			byte[] baOffset = new byte[iRecvDataLen];
			// The 4 bytes are read little-endian, e.g. 0x01 0x02 0x00 0x00 gives 0x0201 = 513.
			System.arraycopy(abyRecvBuffer, 0, baOffset, 0, iRecvDataLen);
			ByteBuffer bb = ByteBuffer.allocate(baOffset.length);
			bb.order(ByteOrder.LITTLE_ENDIAN);
			bb.put(baOffset);
		
			TraceWriter.println(
				"m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
			m_objDeviceInfo.setTypeID(bb.getInt(0));
			TraceWriter.println(
				"m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
		}

		// メーカー名取得
		objIFCID = GetPHInfomation.getDeviceInformation(
			"TM.PrinterID.66", 1074200587, m_objPortControl);

		try
		{
			// A reply shorter than iNulllength gives a negative length, so the constructor throws
			// and the catch keeps the default. An empty name leaves both the name and
			// m_bFirstInitialized unset.
			String strManufacturerName = new String(
				objIFCID.getRecvData(), 0, objIFCID.getRecvByte() - iNulllength, strEncoder);
			if (strManufacturerName.length() >= 1)
			{
				TraceWriter.println(
					"m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
				m_objDeviceInfo.setManufacturerName(strManufacturerName);
				TraceWriter.println(
					"m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
				// Only a non-empty manufacturer name sets this, so the early return at the top is
				// reached only after such a read.
				m_bFirstInitialized = true;
			}
		}
		catch (Exception ex)
		{
			TraceWriter.println(
				"m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
			// 設定値の取得に失敗したため、デフォルト値が設定されている
		}

		// 機器情報（シリアルナンバー取得）
		objIFCID = GetPHInfomation.getDeviceInformation(
			"TM.PrinterID.68", 1074200587, m_objPortControl);
		try
		{
			// Decoded the same way as the manufacturer name; an empty or failed read keeps the
			// existing serial number.
			String strSerialNo = new String(
				objIFCID.getRecvData(), 0, objIFCID.getRecvByte() - iNulllength, strEncoder);
			if (strSerialNo.length() >= 1)
			{
				m_objDeviceInfo.setSerialNo(strSerialNo);
			}
		}
		catch(Exception ex)
		{
			// 設定値の取得に失敗したため、デフォルト値が設定されている
		}

		// ファームウェアバージョン取得
		objIFCID = GetPHInfomation.getDeviceInformation(
			"TM.PrinterID.65", 1074200587, m_objPortControl);
		
		try
		{
			// The firmware version must be stored before analyzeLanguage runs below, because that
			// method reads it.
			String strFirmVersion = new String(
				objIFCID.getRecvData(), 0, objIFCID.getRecvByte() - iNulllength, strEncoder);
			if (strFirmVersion.length() >= 1)
			{
				TraceWriter.println(
					"m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
				m_objDeviceInfo.setFirmVersion(strFirmVersion);
				TraceWriter.println(
					"m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
			}
		}
		catch (Exception ex)
		{
			TraceWriter.println(
				"m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
			// 設定値の取得に失敗したため、デフォルト値が設定されている
		}

		// 言語設定取得.
		objIFCID = GetPHInfomation.getDeviceInformation(
			"TM.PrinterID.69", 1074200587, m_objPortControl);
		String strCheckChars = "";
		try
		{
			// An empty reply leaves strCheckChars as "", and analyzeLanguage still runs with it.
			if (objIFCID.getRecvByte() > 0)
			{
				strCheckChars = new String(
					objIFCID.getRecvData(), 0,
					objIFCID.getRecvByte() - iNulllength, strEncoder);
			}
			// 言語解析
			analyzeLanguage(strCheckChars);
		}
		catch (Exception ex)
		{
			// 設定値の取得に失敗したため, デフォルト値が設定されている
		}
		
		// デバイス名の取得.
		if(!m_objInitializeSetting.getCheckDetailInfo())
		{
			// The device name is read only when the detail-info check setting is off.
			objIFCID = GetPHInfomation.getDeviceInformation(
				"TM.PrinterID.67", 1074200587, m_objPortControl);
			try
			{
				String strDeviceName = new String(
					objIFCID.getRecvData(), 0, objIFCID.getRecvByte() - iNulllength, strEncoder);
				if (strDeviceName.length() >= 1)
				{
					TraceWriter.println(
						"m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
					m_objDeviceInfo.setDeviceName(strDeviceName);
					TraceWriter.println(
						"m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
				}
			}
			catch (Exception ex)
			{
				TraceWriter.println(
					"m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
				// 設定値の取得に失敗したため, デフォルト値が設定されている
			}
		}
	}

	// ユーザーセットネゴ関係の確認を行う。
	@Override
	protected void checkUserSetting() throws JposException
	{
	}
	
	// その他のユーザセットコマンドを作成して返す。
	@Override
	protected byte[] createOtherUserSettingCommand() throws JposException
	{
		// Returns an empty array, so this model adds no extra user-setting command.
		return new byte[0];
	}
	
	/**
	 * <p>言語解析</p>
	 *
	 * @param strLanguage
	 * 言語設定値
	 *
	 */
	@Override
	protected void analyzeLanguage(String strLanguage)
	{
		// Type 1, or MIN_VALUE (not yet set), qualifies for the firmware-based shortcut below.
		int iDeviceLanguageType = m_objDeviceInfo.getDeviceLanguageType();
		if (iDeviceLanguageType == 1
			|| iDeviceLanguageType == Integer.MIN_VALUE)
		{
			// 言語に特殊なバージョンの場合, 言語タイプを変更.
			String strFirmVersion = m_objDeviceInfo.getFirmVersion();
			// Any "-A" in the version, e.g. "x.yy-A", sets type 32 and skips the parent's analysis
			// entirely.
			if (strFirmVersion.lastIndexOf("-A") != -1)
			{
				TraceWriter.println(
					"m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
				m_objDeviceInfo.setDeviceLanguageType(32);
				TraceWriter.println(
					"m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
				return;
			}
		}

		super.analyzeLanguage(strLanguage);

		// Reread after the parent call, so a result of 1 from the parent is also changed to 32.
		iDeviceLanguageType =  m_objDeviceInfo.getDeviceLanguageType();
		if (iDeviceLanguageType == 1)
		{
			TraceWriter.println(
				"m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
			m_objDeviceInfo.setDeviceLanguageType(32);
			TraceWriter.println(
				"m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
		}
	}
	
}
