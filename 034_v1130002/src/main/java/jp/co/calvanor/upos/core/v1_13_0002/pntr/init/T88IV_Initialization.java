/*
 * Initializes one printer model on top of T88III_Initialization. It adds color-mode handling and a
 * check of the device against a random pattern. initializeCommon sets the order of the steps, from
 * the port-handler check and reset, through reading functions and settings, to deciding the final
 * values. Color uses two fields: m_iColorSetting is the requested value, where -1 skips it, and
 * m_iDeviceColorSetting is the device value. analyzePrinterFunction and checkUserSetting fill the
 * device value, and createOtherUserSettingCommand emits a command only when the two values differ.
 * decidePrinterSetting then copies the request over the device value.
 */
package jp.co.calvanor.upos.core.v1_13_0002.pntr.init;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Random;

import jp.co.calvanor.pos.comm.v4_0001.PortHandlerIOStruct;
import jp.co.calvanor.pos.comm.v4_0001.PortHandlerInitStruct;
import jp.co.calvanor.upos.pntr.init.Verifiability;
import jp.co.calvanor.uposcommon.core.v1_14_0002.util.GetPHInfomation;

import jpos.JposConst;
import jpos.JposException;

/*
 * 概要:
 * 		T88Ⅳ型のデバイスの初期化処理を行うクラス。
 */
public class T88IV_Initialization extends T88III_Initialization {
	
	//************************************************************************
	//	オブジェクト初期設定:initializeObject
	//************************************************************************
	@Override
	protected void initializeObject(int executeNumber) {
		
		//スーパークラスのメソッドを呼び出す
		super.initializeObject(executeNumber);
		
		//GS I属性保持変数
		m_abyGSISupportFunction = new byte[]{0x01, 0x02, 0x03, 'E', 'o', 'p', 'q'};
		
		//キーコード取得コマンド
		m_abyGetKeyCodeCommand = new byte[] {0x1D, 0x28, 0x4C, 0x04, 0x00, 0x30, 0x40, 0x4B, 0x43};
	}

	//************************************************************************
	//	初期化共通処理:initializeCommon()
	//************************************************************************
	@Override
	protected void initializeCommon() throws JposException{
		
		//-----------------------------------------
		//	PortHandlerInitStructのインスタンスの場合のみ、
		//	ポートハンドラの初期化状態を確認する。
		//-----------------------------------------
		if ((Object) m_objPortControl.getPortInitStruct() instanceof PortHandlerInitStruct) {
					// Runs only when the port's init structure is a PortHandlerInitStruct; other
					// port types go straight to reading the device information.
					checkPortHandlerInitialized();
		}
	
		//-----------------------------------------
		//	デバイス情報の取得
		//-----------------------------------------
		getDeviceInformation();

		//-----------------------------------------
		//	プリンタのリセット
		//-----------------------------------------
		resetPrinter();

		//-----------------------------------------
		//	ステータスの取得
		//-----------------------------------------
		getPrinterStatus(false);
		
		//-----------------------------------------
		//	EPSON製デバイスの確認(PCS向け)
		//-----------------------------------------
		checkEPSONDeviceForPCS();

		//-----------------------------------------
		//	プリンタ機能の取得
		//-----------------------------------------
		checkPrinterFunction();

		//-----------------------------------------
		//	プリンタ設定の確認
		//-----------------------------------------
		checkPrinterSetting();
		
		//-----------------------------------------
		//	プリンタ設定の更新
		//-----------------------------------------
		updatePrinterSetting();
		
		//-----------------------------------------
		//	ユーザー設定値の決定
		//-----------------------------------------
		decidePrinterSetting();
		
		//-----------------------------------------
		//	ステータスの取得
		//-----------------------------------------
		getPrinterStatus(true);
		
	}
	
	//************************************************************************
	//	T88Ⅳ型専用処理：checkDetailInformation
	//************************************************************************
	@Override
	public void checkDetailInformation (boolean status) {
		
		// The parent runs first, and then m_abyGSISupportFunction is overwritten, so any list the
		// parent stored there is lost.
		super.checkDetailInformation(status);
		
		//詳細情報を取得する場合は、GS Iの問い合わせ対象を拡張する
		if (status) {
			// Detailed mode adds 'A' to 'D', giving eleven query entries instead of seven.
			m_abyGSISupportFunction = new byte[]{0x01, 0x02, 0x03, 'A', 'B', 'C', 'D', 'E', 'o', 'p', 'q'};
		} else {
			// Same seven entries that initializeObject sets, so turning detail off restores the
			// default list.
			m_abyGSISupportFunction = new byte[]{0x01, 0x02, 0x03, 'E', 'o', 'p', 'q'};
		}

	}
	//==========================================================================
	//	プリンタ機能解析の拡張解析処理
	//==========================================================================
	@Override
	protected void analyzePrinterFunction(int command, byte[] data) throws JposException {
		// Only command 111 is handled here and the rest go to the parent. A data array shorter
		// than four bytes throws an index exception, which the generic catch turns into a
		// JPOS_E_FAILURE error.
		try {
			switch (command) {
			case 111: {
				// Both 0x0C bits must be set: data[3] = 0x0E gives 0x0C and sets color 1 in both
				// fields, while 0x04 leaves both unchanged.
				if ((data[3] & 0x0C) == 0x0C) {
					m_iDeviceColorSetting = 1;
					m_iColorSetting = 1;
				}
				break;
			}
			default:
				super.analyzePrinterFunction(command, data);
			}
		} catch (JposException e) {
			throw e;
		} catch (Exception e) {
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "No response from the device.", e);
		}
	}
	//==========================================================================
	//	プリンタ機能取得時の応答データ受信型取得処理
	//	[解　説]
	//		command : 受信型の取得を行いたいコマンドID
	//		戻り値 : 受信型
	//==========================================================================
	@Override
	protected int checkPrinterFuncResType (int command) {
		int returnValue = -1;
		//switch文
		switch (command) {
			case 111:{
				// Command 111 is received as type 8; every other command keeps the parent's type,
				// so the initial -1 is always overwritten.
				returnValue = 8;
				break;
			}
			default:
				returnValue = super.checkPrinterFuncResType(command);
				break;
		}
		return returnValue;
	}
	
	//************************************************************************
	//	Verifiability照会
	//************************************************************************
	protected void checkEPSONDevice() throws JposException{
		
		// The parent's check runs first; if it throws, the pattern exchange below is never sent.
		super.checkEPSONDevice();
		
		//-----------------------------------------
		//	【実行コマンド】
		//		Verifiability
		//	【解析内容】
		//		レスポンス内容の照合
		//-----------------------------------------
		Verifiability verifiability = new Verifiability();
		Random random = new Random(System.currentTimeMillis());
		// Keeps the low byte with its top bit cleared, so pattern is 0 to 127 and pattern >> 8 is
		// 0. Example: nextInt() = 0x1234ABCD, & 0x7F7F = 0x2B4D, & 0xFF = 0x4D, so 0x4D and 0 are
		// passed.
		int pattern = (random.nextInt() & 0x7F7F) & 0x00FF;
		byte[] abyCommand = verifiability.getVerifiabilityCommand(
				49,
				pattern, pattern >> 8);
		// Holding m_lockResponse keeps the wait mode, the send and the read of m_abyResponseData
		// together as one exchange.
		synchronized(m_lockResponse){
			try {
				//待ち受け復帰前の事前処理
				setWaitResponceMode(10);
				//コマンド送信
				outputData(abyCommand, true);
				//*****レスポンス待ち受け*****
				waitResponse(10, m_lTimeout);
			}catch (JposException e){
				//待ち受け復帰後の事後処理
				resetWaitResponceMode();
				// The wait mode is reset only on this failure path before rethrowing.
				throw e;
			}
			// Bytes 3 to 18 are read as a 16-character string below, so a response shorter than 20
			// bytes, or none at all, fails with code 1001.
			if (m_abyResponseData == null || m_abyResponseData.length < 20) {
				throw new JposException(
					JposConst.JPOS_E_ILLEGAL, 
					1001,
					"The port name is illegal. or couldn't be connected to the device.");
			}
			//-----------------------------------------
			//	レスポンスのパターン照合
			//-----------------------------------------
			if(!verifiability.checkPattern(1, pattern, new String(m_abyResponseData, 3, 16))){
				// A pattern mismatch uses the same code 1001 as a missing response.
				throw new JposException(
					JposConst.JPOS_E_ILLEGAL, 
					1001,
					"The port name is illegal. or couldn't be connected to the device.");						
			}
		}
	}
	
	/**
	 * 初段プロトコルチェックを行う。(PCSのため特別対応)
	 * @throws JposException
	 */
	protected void checkEPSONDeviceForPCS() throws JposException{
		//-----------------------------------------
		//	実行チェック
		//-----------------------------------------
		if(!m_bCheckEPSONDevice){
			// When the check flag is false, the whole profile step is skipped and nothing is
			// written back to the port handler.
			return;
		}
		
		//-----------------------------------------
		//	Profile情報を取得する
		//-----------------------------------------
		int readLength = 4;
		PortHandlerIOStruct portStruct = 
							GetPHInfomation.getDeviceInformation(
							"",
							1074003970,
							m_objPortControl);

		//-----------------------------------------
		//	実効確認
		//-----------------------------------------
		int returnCode = 0;
		// Only a reply of exactly 4 bytes is decoded; any other length leaves returnCode at 0, and
		// the method ends without a check.
		int portReadByte = portStruct.getRecvByte();
		byte[] abyReadData = portStruct.getRecvData();
		if (!(portReadByte == readLength)) {
			//Do Nothing
		}else {
			byte[] abyProfileData = new byte[portReadByte];
			System.arraycopy(abyReadData, 0, abyProfileData, 0, portReadByte);
			ByteBuffer buffer = ByteBuffer.allocate(abyProfileData.length);
			buffer.order(ByteOrder.LITTLE_ENDIAN);
			buffer.put(abyProfileData);
			// Read as little-endian: {0x02, 0x00, 0x00, 0x00} gives 2, which runs the check below.
			returnCode = buffer.getInt(0);
		}
		
		//-----------------------------------------
		//	確認結果ごとのチェック実施
		//-----------------------------------------
		byte[] abyWriteData;
		// 0 returns, 1 rejects the port, and 2 or 3 run the check and report the result. Any other
		// value leaves the switch and does nothing.
		switch(returnCode){
		case 0:
			//何もせずに終了する
			return;
		case 1:
			throw new JposException(		//checkEPSONDeviceと同じ
					JposConst.JPOS_E_ILLEGAL,
					1001,
					"The port name is illegal. or couldn't be connected to the device.");
		case 2:
		case 3:
			//Write分のデータを保持しておく
			abyWriteData = null;
			// The finally block reports to the port handler on both paths: {0,0,0,0} after success
			// and {1,0,0,0} after a JposException, which is still rethrown.
			try {
				//DeviceIDの判定処理実施
				checkEPSONDevice();
				abyWriteData = new byte[] { 0, 0, 0, 0 };
			} catch (JposException e) {
				abyWriteData = new byte[] { 1, 0, 0, 0 };
				//例外は再throwしておく
				throw e;
			} finally {
				//finally句にて判定結果を出力する
				GetPHInfomation.setDeviceInformation(
						"",
						abyWriteData,
						1610874882,
						m_objPortControl);
			}
			return;
		default:
			break;
		}
	}
	
	//************************************************************************
	//	ユーザー設定コマンド作成:createOtherUserSettingCommand()
	//************************************************************************
	protected byte[] createOtherUserSettingCommand() throws JposException {
		
		// Builds only the color command and does not call the parent, so no other user settings
		// come from this method.
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		
		//-----------------------------------------
		//	その他設定
		//-----------------------------------------
		byte[] abyColorSetting = new byte[]{};
		
		//	その他
		if (m_iDeviceColorSetting != m_iColorSetting && 
				m_iColorSetting != -1) {
			//カラー設定
			abyColorSetting = new byte[]{0x1D, 0x28, 0x45, 0x04, 0x00, 0x05, 0x00, 0x00, 0x00};
			// Example: request 3 with device 1 gives bytes 6 to 8 of 0x74, 0x01, 0x01, and request
			// 1 with device 3 gives 0x74, 0x01, 0x00. Equal values or a request of -1 leave the
			// array empty, and an empty array is returned.
			abyColorSetting[6] = 0x74;
			abyColorSetting[7] = 0x01;
			if ((m_iColorSetting & 2) == 2) {
				abyColorSetting[8] = 0x01;
			}
		}
		
		try {
			stream.write(abyColorSetting);
		}catch(IOException e){/*ByteStream使用のためExceptionは発生しない*/}
		
		return stream.toByteArray();
	}
	
	//************************************************************************
	//	ユーザー設定値決定処理（設定対象をプロパティ設定値に更新など）
	//************************************************************************
	protected void decidePrinterSetting() throws JposException {
		
		//カラー設定
		if (m_iColorSetting != -1) {
			// Done before the parent's decision step, so the parent already sees the device color
			// set to the request.
			m_iDeviceColorSetting = m_iColorSetting;
		}
		
		super.decidePrinterSetting();
	}

	//************************************************************************
	//	ユーザー設定チェック
	//************************************************************************
	protected void checkUserSetting() throws JposException {
		//-----------------------------------------
		//	プリンタ機能の取得
		//-----------------------------------------
		super.checkPrinterFunction();
		
		// Query template; byte 6 is replaced with the item to ask for before sending.
		byte[] abyCommand = new byte[]{0x1D, 0x28, 0x45, 0x02, 0x00, 0x06, 0x00};
		
		//---------------------------
		//	カラー設定
		//---------------------------
		if (m_iDeviceColorSetting == Integer.MIN_VALUE) {
			
			// Queried only while the device color is Integer.MIN_VALUE, so a value already set by
			// analyzePrinterFunction skips this exchange.
			synchronized (m_lockResponse) {
				abyCommand[6] = 0x74;
				try {
					setWaitResponceMode(7);
					outputData(abyCommand, true);
					waitResponse(7, m_lTimeout);
				}catch (JposException e) {
					resetWaitResponceMode();
					throw e;
				}
				// A missing response is reported as a timeout.
				if (m_abyResponseData == null) {
					throw new JposException(
							JposConst.JPOS_E_TIMEOUT, 
							0, 
							"Could not complete processing within the given amount of time.");
				}
				
				// Base value 1, plus bit 2 when response byte 6 is 0x32, so such a reply gives 3
				// and any other gives 1.
				m_iDeviceColorSetting = 1;
				if (m_abyResponseData[6] == 0x32) {
					m_iDeviceColorSetting |= 2;
				}
			}
		}
	}

}
