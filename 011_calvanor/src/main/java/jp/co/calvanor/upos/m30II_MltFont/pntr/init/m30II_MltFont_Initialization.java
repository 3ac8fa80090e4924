/*
 * Sets up a multi-font printer model during device initialization by overriding hooks of the
 * shared printer initialization base class. initializeObject fills command tables,
 * supported-function flags and status lists according to the port type, and getDeviceInformation
 * reads identity data such as paper width, type ID and serial number through the port handler.
 * checkPrinterFuncResType and analyzePrinterFunction refine paper width and power-on reporting
 * from printer replies. m_iSetPowerReporting is shared state: initializeObject sets it to 1, a
 * matching 0x71 reply clears it to -1, and updateFactorySetting writes to the printer only while
 * it is not -1. Exchanges that wait for replies hold the response object's lock and set and reset
 * its wait mode around each send.
 */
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
 * <p>M30 II MltFont プリンタの初期化を行うクラス。</p>
 */
public class m30II_MltFont_Initialization extends AbstractPrinterInitialization
{
	//******************************************************************************
	// Field Methods
	//******************************************************************************

	//==============================================================================
	//	Field
	//==============================================================================
	//------------------------------------------------------------------------------
	//　Initialize
	//------------------------------------------------------------------------------
	/** デバイス情報取得済みかの判断 */
	protected boolean				m_bFirstInitialized			= false;

	/** 電源投入時のステータス通知機能の設定状態を保持 (-1:設定不要) */
	protected int					m_iSetPowerReporting		= -1;

	/** UTF-8コードページ有効設定 */
	protected byte[]				m_abyUTF8EnabeldCommand		= {0x1c, 0x28, 0x43, 0x02, 0x00, 0x30, 0x02};

	//******************************************************************************
	// Method Methods
	//******************************************************************************
	//**************************************************
	//	Initialize Device Object
	//**************************************************
	/**
	 * <p>Device Privateオブジェクトを初期化する。</p>
	 *
	 * @param iPortType ポートタイプ
	 * @see jp.co.calvanor.upos.core.v1_14_0001T1.pntr.init.AbstractPrinterInitialization#initializeObject(int)
	 */
	@Override
	protected void initializeObject(int iPortType)
	{
		// 対応機能設定
		TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
		// Registers the supported-function flags for this model; two of them (0x00002000 and
		// 0x00004000) are taken away again below for some port types and in
		// initializeOfflineCommandExecuteSetting.
		m_objDeviceInfo.addOtherFunction(0x00080000);
		m_objDeviceInfo.addOtherFunction(0x00100000);
		m_objDeviceInfo.addOtherFunction(0x00200000);
		m_objDeviceInfo.addOtherFunction(0x00002000);
		m_objDeviceInfo.addOtherFunction(0x00004000);
		m_objDeviceInfo.addOtherFunction(0x00400000);
		TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);


		// DLE EOT でチェックするステータス
		m_abyDLEEOTSupportFunction	= new byte[][]
			{
				{0x01},
				{0x02},
				{0x03},
				{0x04}
			};

		// 帳票幅の設定
		TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
		// Paper width starts at 0 here; the end of this method overwrites it with
		// Integer.MIN_VALUE, and getDeviceInformation, analyzePrinterFunction or
		// decidePrinterSetting replace it with a real width.
		m_objDeviceInfo.setDeviceRecPaperSize(0);
		TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);

		//==============================================================================
		// Offline Response Setting
		//	use parameter
		//		m_abyOfflineResponseSetting
		//==============================================================================
		if (iPortType != 1 && iPortType != 3 && iPortType != 5 && iPortType != 6)
		{
			// Port types other than 1, 3, 5 and 6 get the variant whose three sub-commands each
			// end in 0x01.
			m_abyOfflineResponseSetting	= new byte[]
				{
					0x1d, 0x28, 0x48, 0x03, 0x00, 0x31, 0x30, 0x01,
					0x1d, 0x28, 0x4a, 0x02, 0x00, 0x01, 0x01,
					0x1d, 0x28, 0x4a, 0x02, 0x00, 0x02, 0x01
				};
		}
		else
		{
			// Port types 1, 3, 5 and 6 get the same three sub-commands ending in 0x00, and they
			// also lose the two function flags removed just below.
			m_abyOfflineResponseSetting	= new byte[]
				{
					0x1d, 0x28, 0x48, 0x03, 0x00, 0x31, 0x30, 0x00,
					0x1d, 0x28, 0x4a, 0x02, 0x00, 0x01, 0x00,
					0x1d, 0x28, 0x4a, 0x02, 0x00, 0x02, 0x00
				};

			// 非対応機能設定
			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
			m_objDeviceInfo.removeOtherFunction(0x00002000);
			m_objDeviceInfo.removeOtherFunction(0x00004000);
			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
		}

		// 1 requests power-on status reporting to be enabled; this makes checkPrinterFuncResType
		// query function 0x71 and lets updateFactorySetting write the setting unless a reply shows
		// it is already in place.
		m_iSetPowerReporting = 1;

		// Key-code query kept for the base class; the code here does not interpret its reply.
		m_abyGetKeyCodeCommand = new byte[]
			{
				0x1d, 0x28, 0x4c, 0x04, 0x00, 0x30, 0x40, 0x4b, 0x43
			};

		// チェックコマンド
		m_bCheckDeviceStrict = true;

		//==============================================================================
		// Status Function Setting
		//	use parameter
		//		m_abyGSISupportFunction
		//==============================================================================
		m_abyGSISupportFunction = new byte[]
			{
				0x01,
				0x02,
				0x03,
				0x21,
				0x24,
				0x45,
				0x70,
				0x71
			};

		// A single command group that the base class sends as its setting command; each group is
		// one byte array.
		m_abySettingCommand	= new byte[][]
			{
				{
					0x1d, 0x50, (byte)0xcb, (byte)0xcb,
					0x1b, 0x63, 0x33, 0x0,
					0x1b, 0x63, 0x34, 0x0
				}
			};

		TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
		// Last paper-width value written by this method, so it is the one left when
		// initializeObject returns.
		m_objDeviceInfo.setDeviceRecPaperSize(Integer.MIN_VALUE);
		TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
	}

	//**************************************************
	//	CheckDetailInformation Setting
	//==============================================================================
	/**
	 * <p>アプリにて、プリンタ詳細情報取得有り無しを設定する時に呼び出される。</p>
	 *
	 * @param bFlag プリンタ詳細情報取得有り無しフラグ
	 *	true：取得有り<br>
	 *	false：取得無し
	 * @see jp.co.calvanor.upos.core.v1_14_0001T1.pntr.init.AbstractPrinterInitialization#checkDetailInformation(boolean)
	 */
	@Override
	public void checkDetailInformation(boolean bFlag)
	{
		// The base class records the flag first; this override only swaps the list of status
		// functions to query.
		super.checkDetailInformation(bFlag);

		if (bFlag)
		{
			// With detail information on, functions 0x41 to 0x44 are queried in addition to the
			// default eight.
			m_abyGSISupportFunction = new byte[]
				{
					0x01,
					0x02,
					0x03,
					0x21,
					0x24,
					0x41,
					0x42,
					0x43,
					0x44,
					0x45,
					0x70,
					0x71
				};
		}
		else
		{
			// Same eight-entry list that initializeObject installs, so turning detail information
			// off restores the default.
			m_abyGSISupportFunction = new byte[]
				{
					0x01,
					0x02,
					0x03,
					0x21,
					0x24,
					0x45,
					0x70,
					0x71
				};
		}
	}

	/**
	 * <p>プリンタからデバイス情報を取得し保持する。</p>
	 */
	protected void getDeviceInformation()
	{
		// Default of 1 byte for the trailing null that ends each string returned by the port
		// handler; it stays 1 if the encoding lookup below fails.
		int iNulllength = 1;
		String strNull = new String("\0");
		String CharacterCode = null;
		String OperatingSystem = null;

		// The encoding used to decode port-handler strings depends on the OS: UTF-16LE on Windows,
		// otherwise the JVM default file encoding.
		OperatingSystem = System.getProperty("os.name");
		if (OperatingSystem.startsWith("Windows"))
		{
			CharacterCode = "UTF-16LE";
		}
		else
		{
			CharacterCode = System.getProperty("file.encoding");
		}
		try
		{
			// Measures how many bytes a null character takes in that encoding, for example 2 in
			// UTF-16LE or 1 in UTF-8, so that the terminator can be cut off every reply.
			iNulllength = strNull.getBytes(CharacterCode).length;
		}
		catch (Exception ex)
		{
		}

		// Device information comes only from a port-handler connection; with any other port-init
		// type the width is reset to 0 and nothing is queried.
		if(m_objPortControl.getPortInitStruct() instanceof PortHandlerInitStruct)
		{
			// Once a manufacturer name has been read, later calls skip all the queries and keep
			// the values already stored.
			if(m_bFirstInitialized)
			{
				return;
			}
		}
		else
		{
			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
			m_objDeviceInfo.setDeviceRecPaperSize(0);
			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
			return;
		}

		// Each query below is independent: a missing reply or a bad length throws inside its own
		// try and is swallowed, so a failure in one query does not stop the next.
		PortHandlerIOStruct phis = GetPHInfomation.getDeviceInformation("TM.PrinterID.69", 1074200587, m_objPortControl);
		try
		{
			// Decodes the reply minus the null terminator; for example, a UTF-16LE reply of 10
			// bytes gives 8 bytes, or 4 characters.
			String strCheckChars = new String(phis.getRecvData(), 0, phis.getRecvByte() - iNulllength, CharacterCode);
			if (strCheckChars.length() >= 1)
			{
				analyzeLanguage(strCheckChars);
			}
		}
		catch (Exception ex)
		{
		}

		// 帳票幅の取得
		phis = GetPHInfomation.getDeviceInformation("TM.PrinterID.112", 1074200587, m_objPortControl);
		// Empty by default, so a failed read leaves the paper width from initializeObject
		// unchanged.
		String strPaperSize = "";
		try
		{
			strPaperSize = new String(phis.getRecvData(), 0, phis.getRecvByte() - iNulllength, CharacterCode);
		}
		catch(Exception ex)
		{
		}
		if(strPaperSize.length() >= 1)
		{
			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
			// A first character of '1' (0x31) selects 5800 and any other character selects 8000;
			// analyzePrinterFunction uses the same rule for function 0x70.
			if(strPaperSize.charAt(0) == 0x31)
			{
				m_objDeviceInfo.setDeviceRecPaperSize(5800);
			}
			else
			{
				m_objDeviceInfo.setDeviceRecPaperSize(8000);
			}
			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
		}

		//==============================================================================
		// TypeIDの取得
		//==============================================================================
		phis = GetPHInfomation.getDeviceInformation("TM.PrinterID.2", 1074200586, m_objPortControl);
		// The type ID is taken only from a reply of exactly 4 bytes; any other length leaves it
		// unset.
		int iRecvDataLen = phis.getRecvByte();
		byte abyRecvBuffer[] = phis.getRecvData();
		if(iRecvDataLen == 4)
		{
			//リトルエンディアン指定
			byte baOffset[] = new byte[iRecvDataLen];
			System.arraycopy(abyRecvBuffer, 0, baOffset, 0, iRecvDataLen);
			// Reads the 4 bytes as a little-endian int; for example, bytes 01 02 00 00 give
			// 0x0201, which is 513.
			ByteBuffer bb = ByteBuffer.allocate(baOffset.length);
			bb.order(ByteOrder.LITTLE_ENDIAN);
			bb.put(baOffset);
			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
			m_objDeviceInfo.setTypeID(bb.getInt(0));
			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
		}

		phis = GetPHInfomation.getDeviceInformation("TM.PrinterID.66", 1074200587, m_objPortControl);
		try
		{
			// Only this query sets m_bFirstInitialized, so caching starts only after a non-empty
			// manufacturer name has been decoded.
			String strManufacturerName = new String(phis.getRecvData(), 0, phis.getRecvByte() - iNulllength, CharacterCode);
			if (strManufacturerName.length() >= 1)
			{
				TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
				m_objDeviceInfo.setManufacturerName(strManufacturerName);
				TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
				m_bFirstInitialized = true;
			}
		}
		catch (Exception ex)
		{
			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
		}

		phis = GetPHInfomation.getDeviceInformation("TM.PrinterID.68", 1074200587, m_objPortControl);
		try
		{
			String strSerialNo = new String(phis.getRecvData(), 0, phis.getRecvByte() - iNulllength, CharacterCode);
			if (strSerialNo.length() >= 1)
			{
				TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
				m_objDeviceInfo.setSerialNo(strSerialNo);
				TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
			}
		}
		catch (Exception ex)
		{
			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
		}

		// Firmware version and device name are read here only when detail checking is off.
		if (!m_objInitializeSetting.getCheckDetailInfo())
		{
			phis = GetPHInfomation.getDeviceInformation("TM.PrinterID.65", 1074200587, m_objPortControl);
			try
			{
				String strFirmVersion = new String(phis.getRecvData(), 0, phis.getRecvByte() - iNulllength, CharacterCode);
				if (strFirmVersion.length() >= 1)
				{
					TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
					m_objDeviceInfo.setFirmVersion(strFirmVersion);
					TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
				}
			}
			catch (Exception ex)
			{
				TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
			}

			phis = GetPHInfomation.getDeviceInformation("TM.PrinterID.67", 1074200587, m_objPortControl);
			try
			{
				String strDeviceName = new String(phis.getRecvData(), 0, phis.getRecvByte() - iNulllength, CharacterCode);
				if (strDeviceName.length() >= 1)
				{
					TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
					m_objDeviceInfo.setDeviceName(strDeviceName);
					TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
				}
			}
			catch (Exception ex)
			{
				TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
			}
		}
	}


	//**************************************************
	//	Check User Setting
	//==============================================================================
	/**
	 * <p>ユーザー設定をチェックする。</p>
	 *
	 * <p>この関数でボディー部のみ、空にしています。</p>
	 *
	 * @see jp.co.calvanor.upos.core.v1_14_0001T1.pntr.init.AbstractPrinterInitialization#checkUserSetting()
	 */
	@Override
	protected void checkUserSetting() throws JposException
	{
	}


	//**************************************************
	//	User Setting Command Creation
	//==============================================================================
	/**
	 * <p>ユーザー設定コマンドを生成する。</p>
	 *
	 * <p>この関数でボディー部のみ、空にしています。</p>
	 *
	 * @return byte[] 空のコマンド
	 * @see jp.co.calvanor.upos.core.v1_14_0001T1.pntr.init.AbstractPrinterInitialization#createOtherUserSettingCommand()
	 */
	@Override
	protected byte[] createOtherUserSettingCommand() throws JposException
	{
		// This model adds no extra user-setting bytes; returning an empty array rather than null
		// gives the caller nothing to append.
		return new byte[0];
	}


	//**************************************************
	//	Memory Switch Setting
	//==============================================================================
	/**
	 * <p>メモリースイッチの設定を行う。</p>
	 *
	 * @param iSetting 設定値
	 * @see jp.co.calvanor.upos.core.v1_14_0001T1.pntr.init.AbstractPrinterInitialization#setMemorySwitchSetting(int)
	 */
	@Override
	protected void setMemorySwitchSetting(int iSetting)
	{
		// The iSetting argument is ignored; the default memory-switch value is always 0 for this
		// model.
		m_objSetting.setDefaultMemSwitch(0);
	}


	//**************************************************
	//	Printer Function Response Type
	//==============================================================================
	/**
	 * <p>プリンタ機能のレスポンスタイプを返す。</p>
	 *
	 * @param iFunctionType 機能タイプ
	 * @return レスポンスタイプ (該当なしの場合は-1)
	 * @see jp.co.calvanor.upos.core.v1_14_0001T1.pntr.init.AbstractPrinterInitialization#checkPrinterFuncResType(int)
	 */
	@Override
	protected int checkPrinterFuncResType(int iFunctionType)
	{
		// -1 means no response type; it is returned for 0x71 when no power-reporting change is
		// pending.
		int iResponseType = -1;

		switch (iFunctionType)
		{
		case 0x70:
			// Paper-width function; 8 is the same response type used for 0x71.
			iResponseType = 8;
			break;

		case 0x71:
			// 電源投入時通知の設定が必要な場合のみ確認する
			if (m_iSetPowerReporting != -1)
			{
				// 0x71 is queried only while a power-reporting change is pending, so no request is
				// made after updateFactorySetting has cleared the state.
				iResponseType = 8;
			}
			break;

		default:
			// Every other function type, including the 68 passed in by resetAndGetSerialNo, is
			// resolved by the base class.
			iResponseType = super.checkPrinterFuncResType(iFunctionType);
			break;
		}

		return iResponseType;
	}


	//**************************************************
	//	Analyze Printer Function
	//==============================================================================
	/**
	 * <p>プリンタ機能のレスポンスを解析する。</p>
	 *
	 * @param iFunctionType 機能タイプ
	 * @param abyData レスポンスデータ
	 * @exception JposException レスポンスの解析に失敗した場合に発生。
	 * @see jp.co.calvanor.upos.core.v1_14_0001T1.pntr.init.AbstractPrinterInitialization#analyzePrinterFunction(int, byte[])
	 */
	@Override
	protected void analyzePrinterFunction(int iFunctionType, byte[] abyData) throws JposException
	{
		try
		{
			switch (iFunctionType)
			{
			case 0x70:
				// 帳票幅
				TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
				// Byte 1 of the reply holds the width code: '1' gives 5800, anything else 8000.
				if (abyData[1] == 0x31)
				{
					m_objDeviceInfo.setDeviceRecPaperSize(5800);
				}
				else
				{
					m_objDeviceInfo.setDeviceRecPaperSize(8000);
				}
				TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
				// Stores that one character back in the port handler under the same key that
				// getDeviceInformation reads, so a later read finds the width just observed.
				GetPHInfomation.setDeviceInformation("TM.PrinterID.112", new String(abyData, 1, 1), 1611071503, m_objPortControl);
				break;

			case 0x71:
				// 既に要求どおりの設定であれば更新不要
				if (abyData[1] != 0x31)
				{
					// A reply other than '1' means reporting is already off; the pending change is
					// dropped only if 0 (off) was requested.
					if (m_iSetPowerReporting == 0)
					{
						m_iSetPowerReporting = -1;
					}
					break;
				}
				// A reply of '1' means reporting is already on, so a pending request for 1 needs
				// no write and becomes -1; a request for 0 stays pending.
				if (m_iSetPowerReporting == 1)
				{
					m_iSetPowerReporting = -1;
				}
				break;

			default:
				super.analyzePrinterFunction(iFunctionType, abyData);
				break;
			}
		}
		catch (JposException ex)
		{
			// JposExceptions from the base class pass through unchanged, while any other error,
			// such as a reply shorter than 2 bytes, is turned into a JPOS_E_FAILURE below.
			throw ex;
		}
		catch (Exception ex)
		{
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "No response from the device.", ex);
		}
	}


	//**************************************************
	//	Update Factory Setting
	//==============================================================================
	/**
	 * <p>電源投入時通知の設定をプリンタへ書き込む。</p>
	 *
	 * @exception JposException データ出力、レスポンス取得に失敗した場合に発生。
	 * @see jp.co.calvanor.upos.core.v1_14_0001T1.pntr.init.AbstractPrinterInitialization#updateFactorySetting()
	 */
	@Override
	protected void updateFactorySetting() throws JposException
	{
		// Nothing to write when no change is pending, which is also the state after a successful
		// run of this method.
		if (m_iSetPowerReporting == -1)
		{
			return;
		}

		int iDeviceID = m_objDeviceInfo.getDeviceID();
		// The device ID is inserted as the fourth byte of both the entry and the exit command.
		byte[] abyEntryFactorySetting	= {0x1c, 0x7c, 0x7f, (byte)iDeviceID, 0x01, (byte)0xfe, (byte)0x80, 0x00, 0x00};
		// The last byte of this command is a placeholder that is overwritten with the new setting
		// byte once the current value has been read.
		byte[] abySetFactorySetting		= {0x1d, 0x28, 0x43, 0x06, 0x00, 0x00, 0x01, (byte)0x80, 0x23, 0x34, 0x42};
		byte[] abyExitFactorySetting	= {0x1c, 0x7c, 0x7f, (byte)iDeviceID, 0x02, (byte)0xfd, 0x01, 0x00, 0x00};

		TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - in", 2);
		synchronized (m_objResponse.getSynchronizedObject())
		{
			byte[] abyResponseData = null;

			try
			{
				// Enters the setting mode; if this send fails, no reset is expected, so the method
				// simply rethrows.
				outputData(abyEntryFactorySetting, true);
			}
			catch (JposException jex)
			{
				TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out", 2);
				throw jex;
			}

			try
			{
				// Reads the current setting while the setting mode is active; on failure the exit
				// command is still sent and the reset awaited before rethrowing.
				abyResponseData = checkEpsonNV4();
			}
			catch (JposException jex)
			{
				// 設定モードを終了してリセットを待つ
				m_objPower.startDeviceResetRequest();
				try
				{
					outputData(abyExitFactorySetting, true);
					m_objPower.waitDeviceReset();
				}
				catch (JposException ex)
				{
					// If the exit send or the reset wait fails, the pending wait is cancelled so
					// that it does not linger, and the original read error is still what gets
					// thrown.
					m_objPower.cancelWait();
				}
				TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out", 2);
				throw jex;
			}

			// An empty read gets the same exit-and-reset handling as a failed read, followed by a
			// failure error, because there is no byte to modify.
			if (abyResponseData == null || abyResponseData.length < 1)
			{
				m_objPower.startDeviceResetRequest();
				try
				{
					outputData(abyExitFactorySetting, true);
					m_objPower.waitDeviceReset();
				}
				catch (JposException ex)
				{
					m_objPower.cancelWait();
				}
				TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out", 2);
				throw new JposException(JposConst.JPOS_E_FAILURE, 0, "No response from the device.");
			}

			// bit1 で電源投入時通知の有効・無効を切り替える
			byte bySettingData = (byte)(abyResponseData[0] | 0x02);
			if (m_iSetPowerReporting == 0)
			{
				bySettingData = (byte)(abyResponseData[0] & ~0x02);
			}
			abySetFactorySetting[abySetFactorySetting.length - 1] = bySettingData;

			// The set and exit commands go out as one write, so the printer leaves the setting
			// mode right after storing the new value.
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			try
			{
				// ByteArrayOutputStream writes to memory and does not actually throw IOException;
				// the catch is there only because OutputStream declares it.
				baos.write(abySetFactorySetting);
				baos.write(abyExitFactorySetting);
			}
			catch (IOException e)
			{
			}

			m_objPower.startDeviceResetRequest();
			try
			{
				// Waits for the reset caused by leaving the setting mode; on failure the wait is
				// cancelled and the state stays pending, so a later call can try again.
				outputData(baos.toByteArray(), true);
				m_objPower.waitDeviceReset();
			}
			catch (JposException ex)
			{
				m_objPower.cancelWait();
				TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out", 2);
				throw ex;
			}
		}
		TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out", 2);

		// Cleared only after the reset has succeeded, which makes later calls, and the 0x71 query,
		// no-ops.
		m_iSetPowerReporting = -1;
	}

	/**
	 * <p>現在の設定値を取得する。</p>
	 *
	 * @return 設定値
	 * @exception JposException データ出力、レスポンス取得に失敗した場合に発生。
	 */
	protected byte[] checkEpsonNV4() throws JposException
	{
		// Delegates to the block-reading method below; it is kept separate so that subclasses can
		// override the read format.
		return checkEpsonNV4by37Header();
	}

	/**
	 * <p>ヘッダ 0x37 形式のレスポンスで現在の設定値を取得する。</p>
	 *
	 * @return 設定値
	 * @exception JposException データ出力、レスポンス取得に失敗した場合に発生。
	 */
	protected byte[] checkEpsonNV4by37Header() throws JposException
	{
		byte[] abyACK = {0x06};
		byte[] abyCAN = {0x18};
		byte[] abyResponseData = null;
		// Request for the current setting value; its reply arrives as one or more blocks in wait
		// mode 7.
		byte[] abyGetCurrentSetting = {0x1d, 0x28, 0x43, 0x05, 0x00, 0x00, 0x02, (byte)0x80, 0x23, 0x34};
		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - in", 2);
		synchronized (m_objResponse.getSynchronizedObject())
		{
			boolean bFinish = false;
			int iRetryCount = 0;

			try
			{
				// The wait mode must be armed before the send, so that a reply arriving quickly is
				// not missed; if the send fails, the mode is reset.
				m_objResponse.setWaitResponseMode(7);
				outputData(abyGetCurrentSetting, true);
			}
			catch (JposException jex)
			{
				m_objResponse.resetWaitResponseMode();
				TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out", 2);
				throw jex;
			}

			do
			{
				// A missing reply, or one shorter than 4 bytes (too short to hold the 3-byte
				// header and the 1-byte tail), is reported as a timeout.
				abyResponseData = m_objResponse.waitResponse(7, m_lTimeout);
				if (abyResponseData == null || abyResponseData.length < 4)
				{
					TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out", 2);
					throw new JposException(JposConst.JPOS_E_TIMEOUT, 0, "Could not complete processing within the given amount of time.");
				}

				// ヘッダ3バイトと末尾1バイトを除いたデータ部を蓄積
				baos.write(abyResponseData, 3, abyResponseData.length - 4);

				// Byte 2 of the header marks the block type: 0x40 ends the transfer, and any other
				// value means more blocks follow.
				if (abyResponseData[2] == 0x40)
				{
					// 最終ブロック
					bFinish = true;
				}
				else if (++iRetryCount > 10)
				{
					m_objResponse.resetWaitResponseMode();
					try
					{
						outputData(abyCAN, false, -1L, true);
					}
					catch (JposException ex)
					{
						TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out", 2);
						throw ex;
					}
					TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out", 2);
					throw new JposException(JposConst.JPOS_E_FAILURE, 0, "No response from the device.");
				}

				try
				{
					// Each block, including the final one, is acknowledged with an ACK, and the
					// wait mode is armed again first so that the next block can be caught.
					m_objResponse.setWaitResponseMode(7);
					outputData(abyACK, false, -1L, true);
				}
				catch (JposException ex)
				{
					m_objResponse.resetWaitResponseMode();
					TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out", 2);
					throw ex;
				}
			}
			while (!bFinish);

			// The final ACK has re-armed the wait mode, so it is turned off here before the lock
			// is released.
			m_objResponse.resetWaitResponseMode();
		}
		TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out", 2);

		// Returns the data bytes of all blocks joined in arrival order; the caller uses only byte
		// 0.
		return baos.toByteArray();
	}


	//**************************************************
	//	Decide Printer Setting
	//==============================================================================
	/**
	 * <p>初期化設定に帳票幅の指定があれば反映する。</p>
	 *
	 * @see jp.co.calvanor.upos.core.v1_14_0001T1.pntr.init.AbstractPrinterInitialization#decidePrinterSetting()
	 */
	@Override
	protected void decidePrinterSetting() throws JposException
	{
		// -1 means no paper width was specified, so the width found on the device is kept.
		if (m_objInitializeSetting.getReceiptPaperSize() != -1)
		{
			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
			m_objDeviceInfo.setDeviceRecPaperSize(m_objInitializeSetting.getReceiptPaperSize());
			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
		}
	}


	//**************************************************
	// ASB Setting
	//==============================================================================
	/**
	 * <p>ASBを初期化する。</p>
	 *
	 * @see jp.co.calvanor.upos.core.v1_14_0001T1.pntr.init.AbstractPrinterInitialization#initializeASBInformation()
	 */
	@Override
	protected void initializeASBInformation()
	{
		try
		{
			TraceWriter.println("m_PrinterStateCapStruct@" + Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - in", 2);
			// Status bit masks for each ASB condition; if a setter throws
			// IllegalParameterException, the setters after it are skipped.
			m_PrinterStateCapStruct.setASB_Offline(0x08000000);
			m_PrinterStateCapStruct.setASB_Cover(0x20000000);
			m_PrinterStateCapStruct.setASB_PaperFeed(0x40000000);
			m_PrinterStateCapStruct.setASB_Autocutter(0x00080000);
			m_PrinterStateCapStruct.setASB_UnRecoverable(0x00200000);
			m_PrinterStateCapStruct.setASB_Automatically(0x00400000);

			m_PrinterStateCapStruct.setASB_RecNearEnd(0x00000200);
			m_PrinterStateCapStruct.setASB_RecEnd(0x00000800);

			// ASB 拡張機能
			m_PrinterStateCapStruct.setExtASB_RecOffline(0x04000000);
			// The same two extended masks are set again, or cleared, by
			// initializeOfflineCommandExecuteSetting, depending on the function flags.
			m_PrinterStateCapStruct.setExtASB_OfflineExecute(0x10000000);
			TraceWriter.println("m_PrinterStateCapStruct@" + Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - out", 2);
		}
		catch (IllegalParameterException e)
		{
			TraceWriter.println("m_PrinterStateCapStruct@" + Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - out", 2);
		}
	}


	//**************************************************
	//	Reset And Get Serial No
	//==============================================================================
	/**
	 * <p>リセット及びシリアルナンバーの取得を行う。</p>
	 *
	 * @exception JposException ステータス確認、データ出力に失敗した場合に発生。
	 * @see jp.co.calvanor.upos.core.v1_14_0001T1.pntr.init.AbstractPrinterInitialization#resetAndGetSerialNo()
	 */
	@Override
	protected void resetAndGetSerialNo() throws JposException
	{
		byte[]	response = null;

		// 初回のみリセットコマンド & プリンタ選択命令 & UTF-8コードページ有効設定
		try
		{
			ByteArrayOutputStream os = new ByteArrayOutputStream();
			// The init command is prepended only while the base-class flag m_bFirstInitialize is
			// set, which is a different field from m_bFirstInitialized in this class.
			if (m_bFirstInitialize)
			{
				os.write(m_abyInitCommand, 0, m_abyInitCommand.length);
			}

			// UTF-8コードページ有効設定
			if(m_abyUTF8EnabeldCommand != null)
			{
				// The device-select command comes before the UTF-8 setting so that the setting is
				// applied to the selected device.
				os.write(m_abySelectDeviceCommand, 0, m_abySelectDeviceCommand.length);
				os.write(m_abyUTF8EnabeldCommand, 0, m_abyUTF8EnabeldCommand.length);
			}

			response = os.toByteArray();
			os.close();
		}
		catch (Exception ex)
		{
			;
		}

		// レスポンスを待たずに送信
		try
		{
			// Fire-and-forget: send errors are ignored, and the status read that follows decides
			// the outcome.
			outputData(response, false);
		}
		catch (Exception ex)
		{
			// エラーは無視 ＊すべてはステータスで判断する＊
		}

		// Reads printer status while ignoring errors, so that the status sets the state before the
		// 3-byte query is sent.
		getPrinterStatus(false);	// エラーは無視  ＊すべてはステータスで判断する＊

		try
		{
			ByteArrayOutputStream os = new ByteArrayOutputStream();

			// GS I 68 を送る
			response = new byte[] { (byte)0x1d, (byte)0x49, (byte)0x44};
			os.write(response, 0, response.length);

			response = os.toByteArray();
			os.close();
		}
		catch (Exception ex)
		{
			;
		}

		boolean	bError = false;
		byte[]	_data = null;

		TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - in", 2);
		synchronized (m_objResponse.getSynchronizedObject())
		{
			try
			{
				// レスポンス待ち設定
				m_objResponse.setWaitResponseMode(8);

				// Wait mode 8 is armed before the send, so that the reply is caught; on any
				// exception the mode is reset and the error path is taken.
				outputData(response, true);

				_data = m_objResponse.waitResponse(8, m_lTimeout);
			}
			catch (JposException ex)
			{
				// レスポンス待ち設定解除
				m_objResponse.resetWaitResponseMode();

				bError = true;
			}

			if (!bError)
			{
				if (_data != null)
				{
					// Only a 12-byte reply is accepted; any other length is treated like a
					// failure.
					if (_data.length != 12)
					{
						// レスポンス待ち設定解除
						m_objResponse.resetWaitResponseMode();

						bError = true;
					}
				}
			}
		}
		TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out", 2);

		if (!bError && _data != null)
		{
			// Passes the reply on as function 68, which the switch in analyzePrinterFunction sends
			// to the base class.
			analyzePrinterFunction(68, _data);
		}
		else
		{
			// 応答が得られない場合はリアルタイムステータスで確認する
			getRealtimeStatus();
		}
	}

	//==============================================================================
	// Initialize Offline Command Execute Setting
	//==============================================================================
	/**
	 * <p>オフラインコマンドの初期化を行う。</p>
	 */
	@Override
	protected void initializeOfflineCommandExecuteSetting()
	{
		// Port type 6 never keeps the 0x08000000 flag, so it always takes the branch that clears
		// the offline settings.
		if (m_iPortType == 6)
		{
			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
			m_objDeviceInfo.removeOtherFunction(0x08000000);
			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
		}

		// The offline-execute setup is chosen by the 0x08000000 flag as it stands after the port
		// check above.
		if ((m_objDeviceInfo.getOtherFunction() & 0x08000000) != 0)
		{
			// Extended ASB command that the base class sends when offline command execution is
			// enabled.
			m_abyExtASBCommand = new byte[] {0x1c, 0x28, 0x65, 0x02, 0x00, 0x33, (byte)0xff };

			// Offline Response Setting の上書き
			m_abyOfflineResponseSetting	= new byte[]
				{
					0x1d, 0x28, 0x48, 0x03, 0x00, 0x31, 0x30, 0x00,
					0x1d, 0x28, 0x4a, 0x02, 0x00, 0x01, 0x00,
					0x1d, 0x28, 0x4a, 0x02, 0x00, 0x02, 0x00
				};

			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
			// The same two function flags removed for ports 1, 3, 5 and 6 are removed here
			// whenever offline execution is enabled.
			m_objDeviceInfo.removeOtherFunction(0x00002000);
			m_objDeviceInfo.removeOtherFunction(0x00004000);
			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);

			// Printer ステータスのオプション機能の設定
			try
			{
				TraceWriter.println("m_PrinterStateCapStruct@" + Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - in", 2);
				m_PrinterStateCapStruct.setExtASB_RecOffline(0x04000000);
				m_PrinterStateCapStruct.setExtASB_OfflineExecute(0x10000000);
				TraceWriter.println("m_PrinterStateCapStruct@" + Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - out", 2);
			}
			catch (IllegalParameterException e)
			{
				TraceWriter.println("m_PrinterStateCapStruct@" + Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - out", 2);
			}

			// This flag turns the extended offline status masks set above on for the status
			// handling that follows.
			m_PrinterStateCapStruct.setOfflineCommandExecuteFunction(true);
		}
		else
		{
			try
			{
				// Printer ステータスのオプション機能のクリア
				TraceWriter.println("m_PrinterStateCapStruct@" + Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - in", 2);
				// Without offline execution, all three extended masks are zeroed, including the
				// slip-offline mask that initializeASBInformation never sets.
				m_PrinterStateCapStruct.setExtASB_RecOffline(0);
				m_PrinterStateCapStruct.setExtASB_SlpOffline(0);
				m_PrinterStateCapStruct.setExtASB_OfflineExecute(0);
				TraceWriter.println("m_PrinterStateCapStruct@" + Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - out", 2);
			}
			catch (IllegalParameterException e)
			{
				TraceWriter.println("m_PrinterStateCapStruct@" + Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - out", 2);
			}

			m_PrinterStateCapStruct.setOfflineCommandExecuteFunction(false);
		}
	}
}
