/*
 * Sends one combined reset command and reads back the serial-number reply. resetAndGetSerialNo
 * puts the commands into a single output: the first-time init command when needed, the
 * UTF-8/PDF417 enable command, a fixed three-byte command and the serial-number request. It writes
 * them while holding the lock of m_objResponse, and it sets the wait mode before writing. A reply
 * goes to analyzePrinterFunction. A failed wait or a null reply leads to getRealtimeStatus
 * instead.
 */
package jp.co.calvanor.upos.T88VII.pntr.init;

import java.io.ByteArrayOutputStream;

import jp.co.calvanor.uposcommon.trace.TraceWriter;

import jpos.JposException;

/**
 * T88VII_MltFont_Initialization.java
 */
public class T88VII_MltFont_Initialization extends T88VII_Initialization
{
	boolean								m_bFlag					= true;

	//power reporting状態
	protected int						m_iSetPowerReporting	= -1;

	/**
	 * UTF8モード およびPDF417 の有効化コマンド
	 */
	protected byte[]					m_abyUTF8EnabeldCommand	= {0x1C, 0x28, 0x43, 0x02, 0x00, 0x30, 0x02};

	//--------------------------------------------------------------------------------------------
	//
	// Control function
	//
	//--------------------------------------------------------------------------------------------
	/**
	 * コントロールリセットを行う。また、シリアルナンバーを取得する<BR>
	 * コントロールリセットに失敗した場合は、リアルタイムステータスコマンドを送信し、プリンタの状態を取得する。<BR>
	 * @exception JposException
	 *              ステータスの解析に失敗した時
	 *              開局有効待ちでエラーが発生した時
	 */
	protected void resetAndGetSerialNo() throws JposException
	{
		byte[] abyCommand 				= null;
		//コントロールリセットコマンド
		try
		{
			ByteArrayOutputStream	os	= new ByteArrayOutputStream();

			//初回のみ初期化コマンド送信
			if (m_bFirstInitialize)
			{
				// The init command is put in front only while m_bFirstInitialize is set; later
				// resets send just the remaining commands.
				os.write(m_abyInitCommand, 0, m_abyInitCommand.length);
			}

			// UTF8モード およびPDF417 の有効化コマンドを追加
			if (m_abyUTF8EnabeldCommand != null)
			{
				// A null m_abyUTF8EnabeldCommand drops this part from the combined command.
				os.write(m_abyUTF8EnabeldCommand, 0, m_abyUTF8EnabeldCommand.length);
			}

			abyCommand = new byte[]{0x1D, 0x61, (byte)0xFF};
			os.write(abyCommand, 0, abyCommand.length);

			// シリアルナンバー取得コマンドを追加
			abyCommand = new byte[]{ 0x1D , 'I', 0x44 };
			os.write(abyCommand, 0, abyCommand.length);

			// All parts are joined into one array, so outputData sends them in this order in a
			// single call.
			abyCommand = os.toByteArray();
			os.close();
		}
		catch (Exception e)
		{
		}

		boolean		bError						= false;
		byte[]		abyResponseData				= null;

		TraceWriter.println(
				"m_objResponse.get()@"
				+ Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode())
				+ " - in", 2);
		synchronized(m_objResponse.getSynchronizedObject())
		{
			try
			{
				// The mode is set inside the lock and before outputData, so the reply to this
				// command is waited for with mode 8 and m_lTimeout.
				m_objResponse.setWaitResponseMode(8);

				outputData(abyCommand, true);
				abyResponseData = m_objResponse.waitResponse(
					8, m_lTimeout);
			}
			catch(JposException ex)
			{
				// On a failed wait the mode is reset so it does not stay at 8, and the error flag
				// sends control to the real-time status query.
				m_objResponse.resetWaitResponseMode();
				bError = true;
			}
		}
		TraceWriter.println(
				"m_objResponse.get()@"
				+ Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode())
				+ " - out", 2);

		if ((bError == false) && (abyResponseData != null))
		{
			// 68 equals 0x44, the last byte of the serial-number request appended above.
			analyzePrinterFunction(
					68,
					abyResponseData);
		}
		else
		{
			//エラーが発生した場合は、リアルタイムステータスコマンドを送信し、プリンタの状態を取得する
			getRealtimeStatus();
		}
	}
}
