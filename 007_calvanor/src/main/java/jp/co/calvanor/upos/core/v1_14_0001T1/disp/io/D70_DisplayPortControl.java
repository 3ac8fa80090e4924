/*
 * Builds and sends display output for one display model. outputToDisplay checks its arguments and
 * the port state, then assembles a command buffer around the caller's data. It sends the buffer
 * through m_objPort and waits for the send to end, saving attributes only when the send succeeds.
 * convertDeviceBrightness maps brightness between the user scale and device levels 1–4.
 * checkDeviceBrightness emits a brightness command only when the level differs from
 * m_iCurrentDeviceBrightness; it takes the command bytes from m_objDisplayIOCommand, with state
 * and helpers inherited from DisplayPortControl.
 */
package jp.co.calvanor.upos.core.v1_14_0001T1.disp.io;

import jp.co.calvanor.pos.comm.CommControlException;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;

/**
 * <p>ディスプレイ装置に対して通信を行うクラスです。</p>
 */
public class D70_DisplayPortControl extends DisplayPortControl 
{
	/**
	 * <p>輝度を、装置値、ユーザ値へ変換します。</P>
	 *
	 * <p>装置値へ変換する場合は 20 で割り、1 から 4 の範囲に収めます。<br>
	 * ユーザ値へ変換する場合は 20 を掛け、80 は 100 とします。</p>
	 * 
	 * @param iDeviceBrightness 輝度
	 * @param bConvertToDeviceValue true なら装置値へ、false ならユーザ値へ変換する
	 * @return 変換後の輝度
	 * 
	 */
	@Override
	protected int convertDeviceBrightness(int iDeviceBrightness,  boolean bConvertToDeviceValue)
	{
		// Example toward the device: user 50 gives 50/20 = 2, user 100 gives 5 and is clamped to
		// 4, and user 10 gives 0 and is raised to 1.
		if(bConvertToDeviceValue) {
			//装置値へ変換
			iDeviceBrightness /= 20;
			
			//最大値
			if(iDeviceBrightness > 4) {
				iDeviceBrightness = 4;
			}
			//最小値
			if(iDeviceBrightness < 1) {
				iDeviceBrightness = 1;
			}
		}else {
			//ユーザ値へ変換
			iDeviceBrightness *= 20;
			//最大値
			if(iDeviceBrightness == 80) {
				// Toward the user, levels 1 to 3 become 20 to 60, and level 4 gives 80, which is
				// reported as 100.
				iDeviceBrightness = 100;
			}
		}
		// A round trip can lose precision: user 50 becomes level 2 and comes back as 40.
		return iDeviceBrightness;
	}
	
	/**
	 * <p>輝度が変更された場合、輝度設定コマンドを返します。</p>
	 *
	 * <p>変更されていない場合は空データを返します。</p>
	 *
	 * @param iNewDeviceBrightness 輝度
	 * @return 輝度設定コマンド
	 * 
	 */
	@Override
	protected byte[] checkDeviceBrightness(int iNewDeviceBrightness)
	{
		// An empty array, not null, stands for no change, so the result can be appended without a
		// check; m_iCurrentDeviceBrightness is not updated here.
		ByteArray objOutputCommand = new ByteArray(new byte[0]);

        if (iNewDeviceBrightness != m_iCurrentDeviceBrightness)
        {
            objOutputCommand.append(m_objDisplayIOCommand.getDeviceBrightnessCommand(iNewDeviceBrightness));
        }

		return objOutputCommand.getBytes();
	}

	/**
	 * <p>装置へ文字列を表示します。</p>
	 *
	 * @param abyOutputData 出力データ
	 * @param iWindowNumber ウィンドウ番号
	 * @param iAttributes 属性
	 * @param iOutputCommandFlag 出力フラグ
	 * @throws IllegalParameterException abyOutputData が null です。iWindowNumber が負です。
	 * @throws DisplayIOException ポートが開いていない、送信に失敗した、または送信処理が時間内に終了しません。
	 * 
	 */
	@Override
	public synchronized void outputToDisplay(byte abyOutputData[], int iWindowNumber,
		int iAttributes, int iOutputCommandFlag)
		throws IllegalParameterException, DisplayIOException
	{
		// Argument checks run before the port, printer and online checks, so a bad argument is
		// reported even when the port is closed.
		if(abyOutputData == null) {
			throw new IllegalParameterException(1004, "abyOutputData");
		}
		if(iWindowNumber < 0) {
			throw new IllegalParameterException(1004, "iWindowNumber");
		}
		checkPortOpen();
		checkPOSPrinter();
		checkOnline();
		
		//データの送信を行ったか
		boolean bSendResult = false;
		//出力するデータ
		byte[] abySendCommand;
		//属性変換
		iAttributes = convertAttributes(iAttributes, true);
		
		ByteArray objOutputCommand = new ByteArray(new byte[0]);
		//初期化を伴わない場合は属性コマンドを付加
		if((iOutputCommandFlag & DisplayIOConst.COMMAND_APPEND_INITIALIZE) == 0) {
			//入力データの属性比較を行い、コマンドを追加
			objOutputCommand.append(checkAttributeCommand(iAttributes, iOutputCommandFlag));
			//表示データの追加
			objOutputCommand.append(abyOutputData);
			
			//出力データのlengthが0の場合出力を行わない
			if(objOutputCommand.length() == 0) {
				// This return is reached only without the initialize flag: no attribute command
				// and empty data means nothing is sent and the saved attributes stay as they were.
				return;
			}
		}else {
			//表示データをそのまま追加
			objOutputCommand.append(abyOutputData);
		}
		
		//グラフィック対応の場合
		if(m_bSupportZOder) {
			//グラフィック表示ウインドウが出力対象の場合
			if(m_iGraphicWindowNo == iWindowNumber) {
				//Window選択コマンドを出力の前後に付加する
				objOutputCommand.insert(0, m_objDisplayIOCommand.getSelectWindowCommand(iWindowNumber, true));
				// After output to the graphic window, window 0 is selected again, without bringing
				// it to the front.
				objOutputCommand.append(m_objDisplayIOCommand.getSelectWindowCommand(0, false));
			}else if(iWindowNumber != DisplayIOConst.DEVICE_ID){
				//通常出力
				objOutputCommand.insert(0, m_objDisplayIOCommand.getSelectWindowCommand(0, !m_bTransparent));
			}
		}
		
		//Standard Mode対応の場合
		if(m_bStandardMode && iWindowNumber != DisplayIOConst.DEVICE_ID) {
			objOutputCommand.insert(0, m_objDisplayIOCommand.getSelectWindowCommandForStandardMode(iWindowNumber));
		}

		//初期化を追加
		if((iOutputCommandFlag & DisplayIOConst.COMMAND_APPEND_INITIALIZE) != 0) {
			//初期化ディスプレイコマンドを追加する
			objOutputCommand.insert(0, createInitializeCommand());
		}
		//デバイス選択コマンドを追加
		if((iOutputCommandFlag & DisplayIOConst.COMMAND_NOT_APPEND_SELECT_DEVICE) == 0) {
			// Every header is inserted at index 0, so the final order is select device,
			// initialize, standard-mode window select, window select, attribute command, data,
			// trailing window select.
			objOutputCommand.insert(0, m_objDisplayIOCommand.getSelectDeviceCommand());
		}
		
		abySendCommand = objOutputCommand.getBytes();
		
		//ウインドウIDの設定
		if(iWindowNumber == 0) {
			//入力ウィンドウIDが0の場合、WINDOW_NUMBER_ZERO_IDで送信を行う。
			iWindowNumber = DisplayIOConst.WINDOW_NUMBER_ZERO_ID;
		}
		
		//送信終了待機処理の初期化
		synchronized (m_objWaitingSendEnd) {
			// The send-end state is cleared under its lock before the write, so that waitSendEnd
			// starts from a fresh state for this send.
			m_iSendEventID = 0;
			
			m_bFireSendEvent = false;
			m_iSendEventType = 0;
		}
		
		//表示装置にデータを送信する
		try {
			// By this point window 0 has already been replaced by WINDOW_NUMBER_ZERO_ID (300), and
			// a CommControlException is passed to outputError as COMMUNICATION_ERROR.
			m_objPort.writePort(abySendCommand, abySendCommand.length, m_iXmlOutputBufferSize, iWindowNumber, m_objDisplayPortStruct.getFlowType(),  -1, this);
		}catch (CommControlException cce) {
			//通信エラー
			outputError(DisplayIOConst.COMMUNICATION_ERROR, iWindowNumber, cce);
		}
		
		//データの送信終了待ち
		bSendResult = waitSendEnd(getWaitingTime(abySendCommand.length), iWindowNumber);
		
		// Attributes are saved only after a confirmed send end, so the stored attributes follow
		// what was actually delivered.
		if(bSendResult) {
			//属性を保存
			saveAttributes(iAttributes, iOutputCommandFlag);
		}else {
			//タイムアウト
			outputError(DisplayIOConst.DISPLAY_ERROR_TIMEOUT, iWindowNumber,  null);
		}
	}
}
