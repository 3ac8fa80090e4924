package jp.co.calvanor.uposcommon.core.v1_14_0002.util;

import jp.co.calvanor.pos.comm.v4_0001.BasePortControl;
import jp.co.calvanor.pos.comm.v4_0001.PortHandlerIOStruct;
import jp.co.calvanor.pos.comm.v4_0001.PortHandlerInitStruct;
import jp.co.calvanor.uposcommon.IllegalParameterException;

public class GetPHInfomation
{
	/**
	 * ＯＳ情報
	 */
	protected static String m_OperatingSystem = getOSName();

	/**
	 * 文字コード.
	 */
	protected static String m_CharacterCode = getCharacterCode();

	/**
	 * Null長さ
	 */
	protected static int m_iNulllength = getNullLength();

	/**
	 * オンライン時にオフラインコマンドが実行できるか問い合わせる.
	 * 
	 * @param objPort デバイスオブジェクト
	 * @return true:可能 false:不可能
	 * @throws IllegalParameterException
	 */
	public static boolean getOfflineCommandExecuteEnable(BasePortControl objPort) throws IllegalParameterException
	{
		// パラメータチェック

		if (objPort == null) throw new IllegalParameterException(1004, "objPort");

		if(!(objPort.getPortInitStruct() instanceof PortHandlerInitStruct)) return false;

		String str = new String("\u0000");

		//2 byte文字対応
		String decode = null;
		String os = null;
		os = System.getProperty("os.name");
		if (os.startsWith("Windows"))
		{
			decode = "UTF-16LE";
		}
		else
		{
			decode = System.getProperty("file.encoding");
		}

		int iNulllength = 1;
		try
		{
			iNulllength = str.getBytes(decode).length;
		}
		catch(Exception ex){}


		boolean bAsyncMode = true;
		try
		{
			bAsyncMode = objPort.getAsyncMode();
			objPort.setAsyncMode(false);
		}
		catch(Exception exAsync){}

		boolean bRet = false;
		try
		{
			PortHandlerIOStruct phis = GetPHInfomation.getDeviceInformation("TM.CustomValue.12",0x4007000a,objPort);

			String strPaperSize = "";

			try
			{
				strPaperSize = new String(phis.getRecvData(),
						0, phis.getRecvByte()-iNulllength, decode);
			}
			catch(Exception ex){}

			if(strPaperSize.length() >= 1 && strPaperSize.charAt(0) == 0x01)
			{
				bRet = true;
			}
		}
		finally
		{

			try
			{
				objPort.setAsyncMode(bAsyncMode);
			}
			catch(Exception exAsync){}
		}

		return bRet;
	}


	/**
	 * コマンドIDに対するコマンドセットを発行して,デバイスの情報を獲得する.
	 * 
	 * @param strSendData		 送信データ(NULL終端付)
	 * @param iControl			 デバイス情報idコマンド(getter)
	 * @param objPort			 PortHandlerオブジェクト
	 * @return PortHandlerIOStruct
	 */
	public static PortHandlerIOStruct getDeviceInformation(String strSendData,int iControl,BasePortControl objPort)
	{
		PortHandlerIOStruct phis = new PortHandlerIOStruct();

		byte[] abySendData = null;

		try {
			// 送信時にNull終端文字を付加する。
			strSendData += "\0";
			abySendData = strSendData.getBytes(m_CharacterCode);

		} catch (Exception ex) {
			// 文字コード変換に失敗した場合単純にByte配列に変換する
			abySendData = strSendData.getBytes();
		}

		byte[] abyRecvBuffer = new byte[127];


		// PortHandlerIOStructを作成
		phis.setCommandID(iControl);
		phis.setSendData(abySendData,abySendData.length);
		phis.setRecvBuffer(abyRecvBuffer);
		phis.setRecvByte(0);
		if(objPort == null)
		{
			return phis;
		}

		// 非同期を一時的に無効化する。
		boolean bAsync = objPort.getAsyncMode();
		try
		{
			objPort.setAsyncMode(false);
		}
		catch(Exception exAsync){}

		try
		{
			// ioControl実行
			objPort.ioControl(phis);
		}
		catch(Exception ex){}
		finally
		{
			try
			{
				objPort.setAsyncMode(bAsync);
			}
			catch(Exception exAsync){}
		}

		return phis;
	}

	/**
	 * コマンドIDに対するコマンドセットを発行して,デバイスの情報を設定する.
	 * 
	 * @param objName		 送信データ名
	 * @param objValue		 送信データ値
	 * @param iControl			 デバイス情報idコマンド(setter)
	 * @param objPort			 PortHandlerオブジェクト
	 */
	public static void setDeviceInformation(String objName, Object objValue, int iControl,BasePortControl objPort)
	{
		byte[] abySendDataName = null;
		byte[] abySendDataValue = null;

		boolean bAsync = objPort.getAsyncMode();
		PortHandlerIOStruct phis = new PortHandlerIOStruct();

		try
		{
			objPort.setAsyncMode(false);
		}
		catch(Exception ex){}

		// 送信時にNull終端文字を付加する。
		try
		{
			abySendDataName = (objName + "\0").getBytes(m_CharacterCode);
		}
		catch(Exception ex)
		{
			// 文字コード変換に失敗した場合単純にByte配列に変換する
			abySendDataName = objName.getBytes();
		}

		try
		{
			switch (iControl)
			{

			case 1610874882:	//クラス共通メソッド識別ID コマンドが発行できるかどうかを問い合わせます
				/**
				 *  開放中かどうか False:開放中 True:開放中ではない                 受信データ：1バイト数値
				 */
				if(objValue instanceof byte[]) abySendDataValue = (byte[])objValue;
				phis.setCommandID(iControl);
				phis.setSendData(abySendDataValue,abySendDataValue.length);
				phis.setRecvBuffer(null);

				break;

			case 1611071501:		//クラス共通メソッド識別ID 値がレジスタに登録されているか
				/**
				 * 名前 送信データの場合 : 1～127 文字サイズの文字列データ
				 * 受信データの場合 : 1バイト数値
				 * 1 見つかった
				 * 0 見つからない
				 */
				if(objValue instanceof Integer)
				{
					int iValue = ((Integer)objValue).intValue();
					abySendDataValue = new byte[4];  // TODO Integer:4バイト
					abySendDataValue[0] = (byte)iValue;
					abySendDataValue[1] = (byte)(iValue >> 8);
				}
				else if(objValue instanceof Long)
				{
					int iValue = ((Long)objValue).intValue();
					abySendDataValue = new byte[8]; // TODO Long:8バイト
					abySendDataValue[0] = (byte)iValue;
					abySendDataValue[1] = (byte)(iValue >> 8);
					abySendDataValue[2] = (byte)(iValue >> 16);
					abySendDataValue[3] = (byte)(iValue >> 24);
				}
				else if(objValue instanceof byte[])
				{
					if(((byte[])objValue).length == 0) return;
					abySendDataValue = (byte[])objValue;
				}

				phis.setCommandID(iControl);
				phis.setSendData(abySendDataName,abySendDataName.length);
				phis.setRecvBuffer(abySendDataValue);

				break;
			case 1611071502:			// クラス共通メソッド識別ID 値の取得を行います
				/**
				 * 名前 送信データの場合 : 1～127 文字サイズの文字列データ
				 * 受信データの場合 : 1バイト数値
				 * 1 見つかった
				 * 0 見つからない
				 */
				if(objValue instanceof Integer)
				{
					int iValue = ((Integer)objValue).intValue();
					abySendDataValue = new byte[4];  // TODO Integer:4バイト
					abySendDataValue[0] = (byte)iValue;
					abySendDataValue[1] = (byte)(iValue >> 8);
				}
				else if(objValue instanceof Long)
				{
					int iValue = ((Long)objValue).intValue();
					abySendDataValue = new byte[8]; // TODO Long:8バイト
					abySendDataValue[0] = (byte)iValue;
					abySendDataValue[1] = (byte)(iValue >> 8);
					abySendDataValue[2] = (byte)(iValue >> 16);
					abySendDataValue[3] = (byte)(iValue >> 24);
				}
				else if(objValue instanceof byte[])
				{
					if(((byte[])objValue).length == 0) return;
					abySendDataValue = (byte[])objValue;
				}

				phis.setCommandID(iControl);
				phis.setSendData(abySendDataName,abySendDataName.length);
				phis.setRecvBuffer(abySendDataValue);

				break;
			case 1611071503:		// クラス共通メソッド識別ID 値の設定を行います
				/**
				 * 名前 送信データの場合 : 1～127 文字サイズの文字列データ
				 * 受信データの場合 : 1バイト数値
				 * 1 見つかった
				 * 0 見つからない
				 */
				if(objValue instanceof String)
				{
					if(((String)objValue).length() == 0) return;
					if(!((String)objValue).endsWith("\0"))
					{
						// TODO 終端子がなかった場合は終端子を付加する。
						try
						{
							abySendDataValue = ((String)objValue + "\0").getBytes(m_CharacterCode);
						}
						catch(Exception ex)
						{
							// 文字コード変換に失敗した場合単純にByte配列に変換する
							abySendDataValue = ((String)objValue + "\0").getBytes();
						}

					}
					else
					{
						try
						{
							abySendDataValue = ((String)objValue).getBytes(m_CharacterCode);
						}
						catch(Exception ex)
						{
							// 文字コード変換に失敗した場合単純にByte配列に変換する
							abySendDataValue = ((String)objValue).getBytes();
						}
					}
				}
				else if(objValue instanceof byte[])
				{
					if(((byte[])objValue).length == 0) return;
					abySendDataValue = (byte[])objValue;
				}

				phis.setCommandID(iControl);
				phis.setSendData(abySendDataName,abySendDataName.length);
				phis.setRecvBuffer(abySendDataValue);
				break;
			default:
				break;
			}


			// ioControl実行
			objPort.ioControl(phis);
			objPort.setAsyncMode(bAsync);
		}
		catch(Exception ex){}
		finally
		{
			try
			{
				objPort.setAsyncMode(bAsync);
			}
			catch(Exception ex){}
		}

		return;
	}
	/**
	 * ＯＳ種類を取得.
	 * 
	 * @return
	 */
	protected static String getOSName()
	{
		if (m_OperatingSystem == null)
		{
			// ＯＳ情報を設定
			return System.getProperty("os.name");
		}
		return m_OperatingSystem;
	}

	/**
	 * 文字コードを取得.
	 * 
	 * @return
	 */
	protected static String getCharacterCode()
	{
		if (m_CharacterCode != null)
		{
			return m_CharacterCode;
		}

		if (m_OperatingSystem == null)
		{
			// ＯＳ情報を設定
			m_OperatingSystem = getOSName();
		}

		// 文字コードを設定
		if (m_OperatingSystem.startsWith("Windows"))
		{
			return "UTF-16LE";
		}
		else
		{
			return System.getProperty("file.encoding");
		}
	}

	/**
	 * Nullの長さを取得.
	 * 
	 * @return
	 */
	protected static int getNullLength()
	{
		if (m_iNulllength != 0)
		{
			return m_iNulllength;
		}

		if (m_CharacterCode == null)
		{
			// 文字コードを設定
			m_CharacterCode = getCharacterCode();
		}

		int iLen = 0;

		String str = new String("\u0000");

		try
		{
			iLen = str.getBytes(m_CharacterCode).length;
		}
		catch (Exception ex)
		{
			// 文字コード変換に失敗した場合は０を返す
		}

		return iLen;
	}
}
