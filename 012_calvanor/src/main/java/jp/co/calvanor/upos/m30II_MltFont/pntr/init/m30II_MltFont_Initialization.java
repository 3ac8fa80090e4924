package jp.co.calvanor.upos.m30II_MltFont.pntr.init;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import jp.co.calvanor.pos.comm.v4_0001.PortHandlerIOStruct;
import jp.co.calvanor.pos.comm.v4_0001.PortHandlerInitStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.init.AbstractPrinterInitialization;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.core.v1_14_0002.util.GetPHInfomation;
import jp.co.calvanor.uposcommon.trace.TraceWriter;

import jpos.JposConst;
import jpos.JposException;

/**
 * Each override fills or reads fields of the base initialization class. The three fields declared
 * here keep their values between hook calls on the same instance.
 */
public class m30II_MltFont_Initialization extends AbstractPrinterInitialization
{
	/**
	 * 初期起動状態を保持
	 */
	protected boolean m_bFirstInitialized = false;

	/**
	 * 電源監視設定の状態<br>
	 * -1：設定なし、0：停止、1：開始
	 */
	protected int m_iSetPowerReporting = -1;

	/**
	 * UTF-8設定コマンド
	 *
	 * FS ( C 0x0002 0x0030 0x02
	 */
	protected byte[] m_abyUTF8EnabeldCommand =
		{ 0x1c, 0x28 ,0x43, 0x02, 0x00, 0x30, 0x02};

	/* (非 Javadoc)
	 * @see jp.co.calvanor.upos.core.v1_14_0001T1.pntr.init.AbstractPrinterInitialization#initializeObject(int)
	 */
	@Override
	protected void initializeObject(int iPortType)
	{
		//---------- 共通部 ----------//
		TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
		// Every value added here is a single power of two, so the functions combine as separate
		// bits. Bits 8192 and 16384 are removed again below for some port types, and again in
		// initializeOfflineCommandExecuteSetting.
		m_objDeviceInfo.addOtherFunction(524288);
		m_objDeviceInfo.addOtherFunction(1048576);
		m_objDeviceInfo.addOtherFunction(2097152);
		m_objDeviceInfo.addOtherFunction(8192);
		m_objDeviceInfo.addOtherFunction(16384);
		m_objDeviceInfo.addOtherFunction(4194304);
		TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);

		// Each inner array holds one DLE EOT function number, from 1 to 4.
		m_abyDLEEOTSupportFunction = new byte[][] {{ 0x01 }, { 0x02 }, { 0x03 }, { 0x04 }};

		//---------- 個別部 ----------//

		TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
		m_objDeviceInfo.setDeviceRecPaperSize(0);
		TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);

		// Port types 1, 3, 5 and 6 take the else branch and get all-zero [n] parameters. Every
		// other port type gets parameters of 0x01.
		if ((iPortType != 1)
			&& (iPortType != 3)
			&& (iPortType != 5)
			&& (iPortType != 6))
		{
			m_abyOfflineResponseSetting = new byte[]{
					// GS ( H 0x0003 0x0031 0x30 [n]
					0x1d, 0x28, 0x48, 0x3, 0x0, 0x31, 0x30, 0x01,
					// GS ( J 0x0002 [m n]
					0x1d, 0x28, 0x4a, 0x02, 0x0, 0x01, 0x01,
					0x1d, 0x28, 0x4a, 0x02, 0x0, 0x02, 0x01
					};
		}
		else
		{
			m_abyOfflineResponseSetting = new byte[]{
					// GS ( H 0x0003 0x0031 0x30 [n]
					0x1d, 0x28, 0x48, 0x3, 0x0, 0x31, 0x30, 0x00,
					// GS ( J 0x0002 [m n]
					0x1d, 0x28, 0x4a, 0x02, 0x0, 0x01, 0x00,
					0x1d, 0x28, 0x4a, 0x02, 0x0, 0x02, 0x00
					};

			// Only for port types 1, 3, 5 and 6, the two function bits added above are removed
			// again.
			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
			m_objDeviceInfo.removeOtherFunction(8192);
			m_objDeviceInfo.removeOtherFunction(16384);
			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
		}

		// A value of 1 marks "start" as pending. The 113 query then runs, and updateFactorySetting
		// writes a setting unless the device's reply shows it is already on.
		m_iSetPowerReporting = 1;


		m_abyGetKeyCodeCommand = new byte[] {
				// GS ( L 0x0004 0x0030 0x40 0x4b 0x43
				0x1d,  0x28,  0x4c,  0x04,  0x00,  0x30,  0x40,  0x4b,  0x43
		};

		m_bCheckDeviceStrict = true;

		m_abyGSISupportFunction = new byte[]
		{
			1, 2, 3, 33, 36, 69, 112, 113
		};

		m_abySettingCommand = new byte[][]{
			{
				// GS P x y
				// ESC c 3 [n]
	 			 0x1d,  0x50, (byte)0xcb, (byte)0xcb, 0x1b, 0x63, 0x33, 0x00,
	 			// ESC c 4 [n]
	 			 0x1b, 0x63, 0x34, 0x00
	 		}
		};

		TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
		// This replaces the 0 set earlier in this method. getDeviceInformation or
		// decidePrinterSetting later overwrite it with a real width.
		m_objDeviceInfo.setDeviceRecPaperSize(Integer.MIN_VALUE);
		TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
	}

	/* (非 Javadoc)
	 * @see jp.co.calvanor.upos.core.v1_14_0001T1.pntr.init.AbstractPrinterInitialization#checkDetailInformation(boolean)
	 */
	@Override
	public void checkDetailInformation(boolean bFlag)
	{
			// The list is assigned after the super call, so the list chosen here is the one kept,
			// whatever super did with the field.
			super.checkDetailInformation( bFlag);

			// With bFlag true, IDs 65 to 68 are queried as well. 65 and 67 are the same numbers
			// whose cached values getDeviceInformation reads only when detail checking is off.
			if( bFlag )
			{
				m_abyGSISupportFunction = new byte[]
				{
					1, 2, 3, 33, 36, 65, 66, 67, 68, 69, 112, 113
				};
			}
			else
			{
				m_abyGSISupportFunction = new byte[]
				{
					1, 2, 3, 33, 36, 69, 112, 113
				};
			}
	}


	protected void getDeviceInformation()
	{
		String strNull = new String( "\0");		// NULL文字のエンコードを行うため
		String strEncode = null;
		String strOSName = null;

		strOSName = System.getProperty("os.name");
		// The terminator is measured in the encoding used to decode the replies. UTF-16LE gives 2
		// bytes on Windows, and a UTF-8 file.encoding elsewhere gives 1.
		if (strOSName.startsWith("Windows"))
		{
			strEncode = "UTF-16LE";
		}
		else
		{
			strEncode = System.getProperty("file.encoding");
		}

		// NULL文字のバイト数を算出
		int iNulllength = 1;
		try
		{
			// If the encoding name is not supported, the exception is swallowed and the length
			// stays 1.
			iNulllength = strNull.getBytes( strEncode).length;
		}
		catch( Exception ex) { }

		// When the port setup is not a PortHandlerInitStruct, paper size is reset to 0 and nothing
		// is read. This check runs on every call, before the first-initialized check.
		if(!(m_objPortControl.getPortInitStruct() instanceof PortHandlerInitStruct))
		{
			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
			m_objDeviceInfo.setDeviceRecPaperSize(0);
			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
			return;
		}


		// The flag is set only after a non-empty manufacturer name is decoded. Until then, every
		// call reads all the items again.
		if( m_bFirstInitialized )
		{
			// 2回目以降は何もしない
			return;
		}

		PortHandlerIOStruct struct;

		// PrinterID.69：言語
		struct = GetPHInfomation.getDeviceInformation("TM.PrinterID.69", 1074200587, m_objPortControl);
		try
		{
			// UTF-16LE対応時にNULL文字のカット
			String strCheckChars = new String(struct.getRecvData(), 0, struct.getRecvByte() - iNulllength, strEncode);

			if(strCheckChars.length() >= 1)
			{
				analyzeLanguage(strCheckChars);
			}
		}
		catch(Exception ex) { }

		// PrinterID.112：用紙幅
		struct = GetPHInfomation.getDeviceInformation("TM.PrinterID.112", 1074200587, m_objPortControl);
		// The empty default means a failed read leaves the current paper size untouched.
		String strPaperSize = "";
		try
		{
			// UTF-16LE対応時にNULL文字のカット
			strPaperSize = new String(struct.getRecvData(), 0, struct.getRecvByte() - iNulllength, strEncode);
		}
		catch(Exception ex) { }

		if(strPaperSize.length() >= 1)
		{
			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
			// A first character of '1' means 5800 (58 mm), and any other character means 8000 (80
			// mm). This is the same rule analyzePrinterFunction applies to a live reply for
			// function 112.
			if (strPaperSize.charAt(0) == '1')
			{
				m_objDeviceInfo.setDeviceRecPaperSize(5800);
			}
			else
			{
				m_objDeviceInfo.setDeviceRecPaperSize(8000);
			}
			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
		}

		// PrinterID.2：タイプID（リトルエンディアンの4バイト値）
		struct = GetPHInfomation.getDeviceInformation("TM.PrinterID.2", 1074200586, m_objPortControl);
		int iRecvDataLen = struct.getRecvByte();
		byte[] abyRecvBuffer = struct.getRecvData();
		// Only a reply of exactly 4 bytes is used. It is read little-endian, so the bytes 0x01
		// 0x02 0x03 0x04 become the type ID 0x04030201.
		if (iRecvDataLen == 4)
		{
			byte[] abyTypeID = new byte[iRecvDataLen];
			System.arraycopy(abyRecvBuffer, 0, abyTypeID, 0, iRecvDataLen);
			ByteBuffer buffer = ByteBuffer.allocate(abyTypeID.length);
			buffer.order(ByteOrder.LITTLE_ENDIAN);
			buffer.put(abyTypeID);
			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
			m_objDeviceInfo.setTypeID(buffer.getInt(0));
			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
		}

		// PrinterID.66：メーカ名文字列を取得
		struct = GetPHInfomation.getDeviceInformation("TM.PrinterID.66", 1074200587, m_objPortControl);
		try
		{
			// UTF-16LE対応時にNULL文字のカット
			String strManufacturerName = new String(struct.getRecvData(), 0, struct.getRecvByte() - iNulllength, strEncode);

			if(strManufacturerName.length() >= 1)
			{
				TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
				m_objDeviceInfo.setManufacturerName(strManufacturerName);
				TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
				// This is the only place the flag becomes true. That stops later calls from
				// reading the cache again.
				m_bFirstInitialized = true;
			}

		}
		catch(Exception ex)
		{
			// The catch only writes the closing trace line, so the manufacturer name stays unset
			// and the next call retries.
			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
		}

		// PrinterID.68：機器シリアル番号を取得
		struct = GetPHInfomation.getDeviceInformation("TM.PrinterID.68", 1074200587, m_objPortControl);
		try
		{
			// UTF-16LE対応時にNULL文字のカット
			String strSerialNo = new String(struct.getRecvData(), 0, struct.getRecvByte() - iNulllength, strEncode);

			if(strSerialNo.length() >= 1)
			{
				TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
				m_objDeviceInfo.setSerialNo(strSerialNo);
				TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
			}
		}
		catch(Exception ex)
		{
			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
		}

		// PrinterID.65：ＦＷバージョン
		// 詳細情報確認が無効の場合のみ取得
		if (!m_objInitializeSetting.getCheckDetailInfo())
		{
			struct = GetPHInfomation.getDeviceInformation("TM.PrinterID.65", 1074200587, m_objPortControl);
			try
			{
				// UTF-16LE対応時にNULL文字のカット
				String strFirmVersion = new String(struct.getRecvData(), 0, struct.getRecvByte() - iNulllength, strEncode);

				if(strFirmVersion.length() >= 1)
				{
					TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
					m_objDeviceInfo.setFirmVersion(strFirmVersion);
					TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
				}
			}
			catch(Exception ex)
			{
				TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
			}

			// PrinterID.67：機種名
			struct = GetPHInfomation.getDeviceInformation("TM.PrinterID.67", 1074200587, m_objPortControl);
			try
			{
				// UTF-16LE対応時にNULL文字のカット
				String strDeviceName = new String(struct.getRecvData(), 0, struct.getRecvByte() - iNulllength, strEncode);

				if(strDeviceName.length() >= 1)
				{
					TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
					m_objDeviceInfo.setDeviceName(strDeviceName);
					TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
				}
			}
			catch(Exception ex)
			{
				TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
			}

		}
	}

	/* (非 Javadoc)
	 * @see jp.co.calvanor.upos.core.v1_14_0001T1.pntr.init.AbstractPrinterInitialization#checkUserSetting()
	 */
	@Override
	protected void checkUserSetting() throws JposException
	{
		// 何もしない
	}

	/* (非 Javadoc)
	 * @see jp.co.calvanor.upos.core.v1_14_0001T1.pntr.init.AbstractPrinterInitialization#createOtherUserSettingCommand()
	 */
	@Override
	protected byte[] createOtherUserSettingCommand()
			throws JposException
	{
		// An empty array, not null, is returned, so the caller receives no extra user-setting
		// bytes.
		return new byte[] {};
	}

	/* (非 Javadoc)
	 * @see jp.co.calvanor.upos.core.v1_14_0001T1.pntr.init.AbstractPrinterInitialization#setMemorySwitchSetting(int)
	 */
	@Override
	protected void setMemorySwitchSetting(int iSetting)
	{
		// iSetting is ignored, and the default memory switch is always 0x0000.
		m_objSetting.setDefaultMemSwitch(0x0000);
	}

	/* (非 Javadoc)
	 * @see jp.co.calvanor.upos.core.v1_14_0001T1.pntr.init.AbstractPrinterInitialization#checkPrinterFuncResType(int)
	 */
	@Override
	protected int checkPrinterFuncResType(int iFunctionType)
	{
		int iResponseType = -1;
		// 112 always maps to response type 8. 113 maps to 8 only while a power-reporting change is
		// pending, and otherwise keeps -1.
		switch(iFunctionType)
		{
		//////////////////////////////////////////////////////////////////////////////////////////
		case 112:
			iResponseType = 8;
			break;
		//////////////////////////////////////////////////////////////////////////////////////////
		case 113:
			if (m_iSetPowerReporting != -1)
			{
				iResponseType = 8;
			}
			break;
		default:
			iResponseType = super.checkPrinterFuncResType(iFunctionType);
		}
		return iResponseType;
	}

	/* (非 Javadoc)
	 * @see jp.co.calvanor.upos.core.v1_14_0001T1.pntr.init.AbstractPrinterInitialization#analyzePrinterFunction(int, byte[])
	 */
	@Override
	protected void analyzePrinterFunction(int iFunctionType, byte[] abyData)
			throws JposException
	{
		try
		{
			switch(iFunctionType)
			{
			//////////////////////////////////////////////////////////////////////////////////////////
			case 112:
				// 用紙幅の解析
				TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
				// Byte 1 of the reply carries the width flag, where 0x31 is '1'. A reply shorter
				// than 2 bytes throws an index exception, which is turned into a JPOS_E_FAILURE
				// below.
				if (abyData[1] == 0x31)
				{
					// 58mmで設定
					m_objDeviceInfo.setDeviceRecPaperSize(5800);
				}
				else
				{
					// 80mmで設定
					m_objDeviceInfo.setDeviceRecPaperSize(8000);
				}
				TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
				// The flag character is decoded with the platform default charset. It is stored
				// under the same key getDeviceInformation reads paper width from.
				GetPHInfomation.setDeviceInformation(
						"TM.PrinterID.112",
						new String(abyData, 1, 1), 1611071503, m_objPortControl);
				break;
			//////////////////////////////////////////////////////////////////////////////////////////
			case 113:
				// If the device reports '1' while start (1) is pending, or reports anything else
				// while stop (0) is pending, nothing needs writing, so the state is cleared to -1.
				// Any other combination stays pending for updateFactorySetting.
				if (abyData[1] == 0x31)
				{
					if (m_iSetPowerReporting == 1)
					{
						m_iSetPowerReporting = -1;
					}
				}
				else
				{
					if (m_iSetPowerReporting == 0)
					{
						m_iSetPowerReporting = -1;
					}
				}
				break;
			default:
				super.analyzePrinterFunction(iFunctionType, abyData);
				break;
			}
		}
		catch(JposException ex)
		{
			// A JposException is rethrown unchanged, so only other exceptions are wrapped in the
			// generic failure.
			throw ex;
		}
		catch(Exception ex)
		{
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "No response from the device.", ex);
		}
	}

	/* (非 Javadoc)
	 * @see jp.co.calvanor.upos.core.v1_14_0001T1.pntr.init.AbstractPrinterInitialization#updateFactorySetting()
	 */
	@Override
	protected void updateFactorySetting()
	throws JposException
	{
		// Nothing is written, and the device is not reset, when no power-reporting change is
		// pending and no receipt paper size was configured.
		if (m_iSetPowerReporting == -1 &&
			m_objInitializeSetting.getReceiptPaperSize() == -1)
		{
			return;
		}

		int iDeviceID = m_objDeviceInfo.getDeviceID();
		// The device ID is cast to byte, so only its low 8 bits go into the entry and exit
		// commands.
		byte[] abyEntryFactorySetting = new byte[] {
				0x1c, 0x7c, 0x7f, (byte)iDeviceID,
				0x01, (byte)0xfe, (byte)0x80, 0x00, 0x00};

		byte[] abySetFactorySetting = new byte[] {
				0x1d, 0x28, 0x43, 0x06, 0x00, 0x00, 0x01, (byte)0x80,
				0x23, 0x34, 0x42};

		byte[] abyExitFactorySetting = new byte[] {
				0x1c, 0x7c, 0x7f, (byte)iDeviceID,
				0x02, (byte)0xfd, 0x01, 0x00, 0x00};

		// The last byte starts as 0x42 and becomes 0x40 only when stop is pending. A state of -1
		// keeps 0x42, the same as start.
		if (m_iSetPowerReporting == 0)
		{
			abySetFactorySetting[abySetFactorySetting.length - 1] = 0x40;
		}

		// 用紙幅 bit0 = 0:80mm, 1:58mm
		int iRecPaperSize = m_objInitializeSetting.getReceiptPaperSize();
		// When no paper size is configured, the width last detected from the device is written
		// back instead.
		if (iRecPaperSize == -1)
		{
			iRecPaperSize = m_objDeviceInfo.getDeviceRecPaperSize();
		}

		// As worked examples, start pending at 5800 gives 0x42 | 0x01 = 0x43, and stop pending at
		// 8000 gives 0x40.
		if (iRecPaperSize == 5800)
		{
			abySetFactorySetting[abySetFactorySetting.length - 1] |= 0x01;
		}

		// コマンドを連結
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try
		{
			baos.write(abyEntryFactorySetting);
			baos.write(abySetFactorySetting);
			baos.write(abyExitFactorySetting);
		}
		catch(IOException ex)
		{
		}
		// データ出力
		m_objPower.startDeviceResetRequest();
		try
		{
			outputData(baos.toByteArray(), true);
			m_objPower.waitDeviceReset();
		}
		catch(JposException ex)
		{
			m_objPower.cancelWait();
			throw ex;
		}

		// 初期化
		m_iSetPowerReporting = -1;
	}

	/* (非 Javadoc)
	 * @see jp.co.calvanor.upos.core.v1_14_0001T1.pntr.init.AbstractPrinterInitialization#decidePrinterSetting()
	 */
	@Override
	protected void decidePrinterSetting() throws JposException
	{
		// A value of -1 means no receipt width is configured, and then the detected width stands.
		if (m_objInitializeSetting.getReceiptPaperSize() != -1)
		{
			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
			m_objDeviceInfo.setDeviceRecPaperSize(m_objInitializeSetting.getReceiptPaperSize());
			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
		}
	}

	/* (非 Javadoc)
	 * @see jp.co.calvanor.upos.core.v1_14_0001T1.pntr.init.AbstractPrinterInitialization#initializeASBInformation()
	 */
	@Override
	protected void initializeASBInformation()
	{
		try
		{
			TraceWriter.println("m_PrinterStateCapStruct@" + Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - in", 2);
			// Each ASB value is a single bit. If any setter throws IllegalParameterException, the
			// setters after it are skipped and only the closing trace line is written.
			m_PrinterStateCapStruct.setASB_Offline(134217728);						// オフラインのASB値設定
			m_PrinterStateCapStruct.setASB_Cover(536870912);							// プリンタカバー関連のASB値設定
			m_PrinterStateCapStruct.setASB_PaperFeed(1073741824);					// 紙送りボタン押下のASB値設定
			m_PrinterStateCapStruct.setASB_Autocutter(524288);					// カッタ異常関連のASB値設定
			m_PrinterStateCapStruct.setASB_UnRecoverable(2097152);				// リカバ不能エラーのASB値設定
			m_PrinterStateCapStruct.setASB_Automatically(4194304);				// 自動復帰エラーのASB値設定
			m_PrinterStateCapStruct.setASB_RecNearEnd(512);				// レシートニアエンドのASB値設定
			m_PrinterStateCapStruct.setASB_RecEnd(2048);						// レシートエンドのASB値設定
			m_PrinterStateCapStruct.setExtASB_RecOffline(67108864);	// レシートのオフラインのASB値設定
			m_PrinterStateCapStruct.setExtASB_OfflineExecute(268435456);
			TraceWriter.println("m_PrinterStateCapStruct@" + Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - out", 2);
		}
	    catch (IllegalParameterException ex)
	    {
	    	TraceWriter.println("m_PrinterStateCapStruct@" + Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - out", 2);
	    }
	}

	/* (非 Javadoc)
	 * @see jp.co.calvanor.upos.core.v1_14_0001T1.pntr.init.AbstractPrinterInitialization#resetAndGetSerialNo()
	 */
	@Override
	protected void resetAndGetSerialNo()
		throws JposException
	{
		byte[] abyCommand = null;
		try
		{
			ByteArrayOutputStream os = new ByteArrayOutputStream();
			// The base-class flag m_bFirstInitialize, not m_bFirstInitialized, decides whether the
			// init command leads. The bytes then follow in order: init, UTF-8, GS a, GS I.
			if (m_bFirstInitialize)
			{
				// 初期化コマンド
				os.write(m_abyInitCommand, 0, m_abyInitCommand.length);
			}

			// UTF-8コマンド
			if (m_abyUTF8EnabeldCommand != null)
			{
				// Setting the field to null leaves the UTF-8 command out of the batch.
				os.write(m_abyUTF8EnabeldCommand, 0, m_abyUTF8EnabeldCommand.length);
			}

			// オートステータス GS a
			abyCommand = new byte[]{ 0x1d, 0x61, (byte)0xFF };
			os.write(abyCommand, 0, abyCommand.length);

			// プリンタID GS I
			abyCommand = new byte[]{ 0x1d, 0x49, 0x44 };
			os.write(abyCommand, 0, abyCommand.length);

			abyCommand = os.toByteArray();
			os.close();
		}
		catch(Exception ex)
		{
		}

		boolean bError = false;
		byte[] abyResponseData = null;
		TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - in", 2);
		// The lock is held across setting the wait mode, sending, and waiting. The wait mode for
		// response type 8 is therefore in place before the command goes out.
		synchronized(m_objResponse.getSynchronizedObject())
		{
			try
			{
				// 受信前の処理
				m_objResponse.setWaitResponseMode(8);

				// データを出力
				outputData(abyCommand, true);

				// 応答待ち
				abyResponseData =
					m_objResponse.waitResponse(8, m_lTimeout);

			}
			catch(JposException ex)
			{
				// The wait mode is reset after a failure, and bError routes control to the status
				// read below.
				m_objResponse.resetWaitResponseMode();
				bError = true;
			}
		}

		TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out", 2);

		// ID 68 is not handled by this class, so analyzePrinterFunction passes the reply to super.
		// A null reply or an error leads to getRealtimeStatus instead.
		if (!bError && (abyResponseData != null))
		{
			// シリアル番号を解析
			analyzePrinterFunction(68, abyResponseData);
		}
		else
		{
			// 失敗した場合はステータスを取得
			getRealtimeStatus();
		}
	}

	/* (非 Javadoc)
	 * @see jp.co.calvanor.upos.core.v1_14_0001T1.pntr.init.AbstractPrinterInitialization#initializeOfflineCommandExecuteSetting()
	 */
	@Override
	protected void initializeOfflineCommandExecuteSetting()
	{
		// 134217728 equals the mask 0x8000000 tested next, so port type 6 always takes the else
		// branch.
		if (m_iPortType == 6)
		{
			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
			m_objDeviceInfo.removeOtherFunction(134217728);
			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
		}

		// オフライン時コマンド実行の有効／無効の設定を初期化時に行う。
		if ((m_objDeviceInfo.getOtherFunction() & 0x8000000) != 0)
		{
			// Echoコマンドでのオフライン時応答の設定
			m_abyExtASBCommand = new byte[]{ 0x1c, 0x28, 0x65, 0x02, 0x00, 0x33, (byte)0xff};

			// These are the same all-zero parameters that initializeObject uses for port types 1,
			// 3, 5 and 6.
			m_abyOfflineResponseSetting = new byte[]{
					// GS ( H 0x0003 0x0031 0x30 [n]
					0x1d, 0x28, 0x48, 0x3, 0x0, 0x31, 0x30, 0x00,
					// GS ( J 0x0002 [m n]
					0x1d, 0x28, 0x4a, 0x02, 0x0, 0x01, 0x00,
					0x1d, 0x28, 0x4a, 0x02, 0x0, 0x02, 0x00
					};
			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
			m_objDeviceInfo.removeOtherFunction(8192);
			m_objDeviceInfo.removeOtherFunction(16384);
			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);

			try
			{
				TraceWriter.println("m_PrinterStateCapStruct@" + Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - in", 2);
				m_PrinterStateCapStruct.setExtASB_RecOffline(67108864);
				m_PrinterStateCapStruct.setExtASB_OfflineExecute(268435456);
				TraceWriter.println("m_PrinterStateCapStruct@" + Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - out", 2);
			}
		    catch (IllegalParameterException ex)
		    {
		    	TraceWriter.println("m_PrinterStateCapStruct@" + Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - out", 2);
		    }
		    // This call sits outside the try, so the capability is enabled even if a setter above
		    // threw.
		    m_PrinterStateCapStruct.setOfflineCommandExecuteFunction(true);
		}
		else
		{
			try
			{
				// 拡張ASB値を無しに設定
				TraceWriter.println("m_PrinterStateCapStruct@" + Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - in", 2);
				// Zero values clear the receipt, slip and offline-execute extended ASB bits before
				// the capability is turned off.
				m_PrinterStateCapStruct.setExtASB_RecOffline(0x00000000);
				m_PrinterStateCapStruct.setExtASB_SlpOffline(0x00000000);
				m_PrinterStateCapStruct.setExtASB_OfflineExecute(0x00000000);
				TraceWriter.println("m_PrinterStateCapStruct@" + Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - out", 2);
			}
		    catch (IllegalParameterException ex)
		    {
		    	TraceWriter.println("m_PrinterStateCapStruct@" + Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - out", 2);
		    }
		    m_PrinterStateCapStruct.setOfflineCommandExecuteFunction(false);
		}
	}
}
