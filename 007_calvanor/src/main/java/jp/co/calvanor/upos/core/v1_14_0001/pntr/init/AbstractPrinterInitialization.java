/*
 * Runs the initialization exchange with a POS printer over a BasePortControl: it sends byte
 * commands, waits for replies through a ResponseManager and records what the device reports in a
 * DeviceInfo shared with that manager. initializeInstance must bind the port before anything else.
 * initializeDevice then snapshots the requested settings and runs initialize, a fixed chain of
 * overridable steps from status and identity checks through function queries, memory switch
 * updates and the NV image check to a final status query. Requested changes either alter
 * m_objSetting, which initializeDevice compares with its snapshot, or clear the completion flag
 * directly, so the next call repeats the chain. Every write to the port goes through outputData.
 */
package jp.co.calvanor.upos.core.v1_14_0001.pntr.init;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Random;
import java.util.Vector;

import jp.co.calvanor.pos.comm.v4_0001.BasePortControl;
import jp.co.calvanor.pos.comm.CommControlException;
import jp.co.calvanor.pos.comm.v4_0001.PortHandlerIOStruct;
import jp.co.calvanor.pos.comm.v4_0001.PortHandlerInitStruct;
import jp.co.calvanor.pos.comm.v4_0001.PortInitStruct;
import jp.co.calvanor.pos.comm.v4_0001.SerialInitStruct;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.nv.CheckNVImage;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.state.PrinterStateCapStruct;
import jp.co.calvanor.upos.pntr.init.Verifiability;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;
import jp.co.calvanor.uposcommon.core.v1_14_0002.util.GetPHInfomation;
import jp.co.calvanor.uposcommon.trace.TraceWriter;

import jpos.JposConst;
import jpos.JposException;

/**
 * Subclasses must supply initializeObject, initializeASBInformation and setMemorySwitchSetting,
 * and may override the empty hooks such as getDeviceInformation, checkUserSetting or
 * decidePrinterSetting. The protected byte arrays below are the commands the shared steps send,
 * and for most of them an empty array makes the matching step send nothing. Several of these
 * arrays are patched in place before each send, so they act as working buffers rather than
 * constants.
 */
public abstract class AbstractPrinterInitialization implements BasePrinterInitializationCore{
	/** デバイス情報保持用のオブジェクト */
	protected DeviceInfo			m_objDeviceInfo							= new DeviceInfo();
	/** 設定情報保持用のオブジェクト */
	protected DeviceSettings		m_objSetting							= new DeviceSettings();
	/** 初期化に使用した設定情報 */
	protected DeviceSettings		m_objInitializeSetting					= null;
	/** レスポンス通知用のオブジェクト */
	protected ResponseManager		m_objResponse							= null;
	/** パワー通知用のオブジェクト */
	protected PowerManager			m_objPower								= null;
	/** PortControl を隠蔽するオブジェクト */
	protected BasePortControl			m_objPortControl						= null;
	/** 最後に取得したASBのステータス情報 */
	protected volatile int			m_iASB									= 0;
	/** 最後に取得したExtASBのステータス情報 */
	protected volatile int			m_iExtASB								= 0;
	/** 最後に取得したInkASBのステータス情報 */
	protected volatile int			m_iInkASB								= 0;
	/** 初期化の状態を保持するフラグ */
	protected int					m_iInitProgress							= 0;
	/** デバイスがEPSON製品かどうかのチェックフラグ */
	protected boolean				m_bCheckEPSONDevice						= false;
	/** デバイスがEPSON製品であることを厳密にチェックするかどうかのフラグ */
	protected boolean				m_bCheckDeviceStrict					= false;
	/** 出力バッファのサイズ */
	protected int					m_iOutputBufferSize						= 0;
	/** 各コマンドの処理待ちで使用するタイムアウト時間 */
	protected long					m_lTimeout								= 1000;
	/** プリンタのメモリスイッチ設定の現状を保持する */
	protected byte[][]				m_abyMemorySwitch						= {
		{50, 50, 50, 50, 50, 50, 50, 50},
		{50, 50, 50, 50, 50, 50, 50, 50},
		{50, 50, 50, 50, 50, 50, 50, 50},
		{50, 50, 50, 50, 50, 50, 50, 50},
		{50, 50, 50, 50, 50, 50, 50, 50},
		{50, 50, 50, 50, 50, 50, 50, 50},
		{50, 50, 50, 50, 50, 50, 50, 50},
		{50, 50, 50, 50, 50, 50, 50, 50}
	};
	/** 初回の初期化かどうかを判別するフラグ */
	protected boolean				m_bFirstInitialize						= true;
	/** PortControlがもつ IFType の値 */
	protected int					m_iPortType								= 0;
	/** デバイス選択コマンド */
	protected byte[]				m_abySelectDeviceCommand				= {0x1B, 0x3D, 0x01};
	/** 初期化コマンド */
	protected byte[]				m_abyInitCommand						= {0x10, 0x05, 0x01, 0x1B, 0x40 } ;
	/** ASBを取得する為のコマンド */
	protected byte[]				m_abyASBCommand							= {0x1D, 0x61, (byte)0xFF };
	/** ExtASBを取得する為のコマンド */
	protected byte[]				m_abyExtASBCommand						= {};
	/** InkASBを取得する為のコマンド */
	protected byte[]				m_abyInkASBCommand						= {};
	/** GS I nを送出する場合のコマンド */
	protected byte[]				m_abyGSICommand							= {0x1D, 0x49, 0x00 };
	/** プリンタの設定情報を取得する設定値 */
	protected byte[]				m_abyCustmizeValueCommand				= {};
	/**
	 * Function codes that checkPrinterFunction queries. Each code is written into byte index 2 of
	 * m_abyGSICommand and mapped to a reply type by checkPrinterFuncResType, and a code that maps
	 * to -1 is left out of the batch. With the defaults 1, 2 and 3 the batch holds three 3-byte
	 * commands.
	 */
	protected byte[]				m_abyGSISupportFunction					= {0x01, 0x02, 0x03};
	/**
	 * Function codes for the customize-value query. Each one is written into byte index 6 of
	 * m_abyCustmizeValueCommand, so that command must be at least 7 bytes long whenever this list
	 * is non-empty. The list is empty by default.
	 */
	protected byte[]				m_abyCustmizeValueSupportFunction		= {};
	/** DLE+EOTを送出する場合のコマンド */
	protected byte[]				m_abyDLEEOTCommand						= {0x10, 0x04, 0x00};
	/**
	 * Four-byte form that getRealtimeStatus uses for entries carrying an option byte. Index 2
	 * receives the entry's first byte and index 3 its second, overwriting this array itself on
	 * each use.
	 */
	protected byte[]				m_abyDLEEOT2BytesCommand				= {0x10, 0x04, 0x00, 0x00};
	/**
	 * Each entry selects one realtime status query. A 1-byte entry uses m_abyDLEEOTCommand with
	 * that byte at index 2, a 2-byte entry uses the 4-byte form with an option byte, and any other
	 * length is skipped. The list is empty by default, in which case getRealtimeStatus sends
	 * nothing before throwing its offline exception.
	 */
	protected byte[][]				m_abyDLEEOTSupportFunction				= {};
	/** メモリスイッチの値を取得する場合に使うコマンド */
	protected byte[]				m_abyGetMemSWCommand					= {};
	/** メモリスイッチを取得する対象を決定する為の設定値 */
	protected byte[]				m_abyMemSWSupportNo						= {};
	/**
	 * Bytes placed first in the batch that setPrinterSetting sends, ahead of m_abySettingCommand
	 * and the caller-supplied printer setting. An empty array means nothing is prepended.
	 */
	protected byte[]				m_abyOfflineResponseSetting				= {};
	/** キーコードを取得する場合のコマンド */
	protected byte[]				m_abyGetKeyCodeCommand					= {};
	/** プリンタを設定する場合に使うコマンドリスト */
	protected byte[][]				m_abySettingCommand						= null;
	/** プリンタのリアルタイム情報を取得するコマンド */
	protected byte[]				m_abyDLEDC4Command						= {0x10, 0x14, 0x12, 0x12, 0x00 };
	/** プリンタの能力・状態を保持するオブジェクト */
	protected PrinterStateCapStruct					m_PrinterStateCapStruct					= null;
	/** プリンタの転送量に対する余裕時間：１byteあたりの実行時間 */
	protected float					m_fBaseTime								= 0;
	/** NVイメージ比較時に使用定数 その１ */
	protected long					m_lNVImageCommandSendTimeout			= 10000;
	/** NVイメージ比較時に使用定数 その２ */
	protected long					m_lNVImageResponseTimeoutConstant		= 10000;
	/** デバイス選択コマンドの前に付加するNULデータのバイト数 */
	protected int					m_iNullDataSize							= 0;
	/** デバイス・ファームウェアの情報をReadするのに成功したかどうかのフラグ */
	protected boolean				m_bSuccessDeviceInformatino				= true;
	/** オフラインコマンドを有効にしたかのフラグ */
	protected boolean				m_bOfflineCommandExecuteFunction		= false;
	/** すべてのプロパティを初期化する事が出来たかどうかのフラグ */
	protected boolean				m_bInitializeComplete					= false;

	/**
	 *	当クラスのインスタンスを初期化する。<br>
	 *	ＰｏｒｔＣｏｎｔｒｏｌから取得可能なデバイス・ポート関連の情報を、当クラスのインスタンス変数へ設定する。<br>
	 *
	 *  @param	port         : PortControl
	 *  @param	objResponse  : レスポンス通知用のオブジェクト
	 *  @param	objPower     : パワー通知用のオブジェクト */
	public synchronized void initializeInstance(BasePortControl port, ResponseManager objResponse, PowerManager objPower) {
		// Only the first non-null port is bound; later calls are ignored until close sets
		// m_objPortControl back to null, so switching ports requires close first.
		if(port != null && m_objPortControl == null){
			this.m_objPortControl = port;
			PortInitStruct initStruct = m_objPortControl.getPortInitStruct();
			// When the port has no init struct, the response and power managers stay null,
			// initializeObject is not called and m_fBaseTime stays 0, while the capability struct
			// below is still created.
			if(initStruct != null){
				this.m_iPortType = initStruct.getPortType();
				this.m_objResponse = objResponse;
				// The response manager receives this same DeviceInfo instance, so both objects
				// work on one device state.
				this.m_objResponse.setDeviceInfo(m_objDeviceInfo);
				this.m_objPower = objPower;
				// initializeObject runs with m_iPortType already stored, before the base time is
				// computed and before the capability struct exists.
				initializeObject(this.m_iPortType);
				this.m_fBaseTime = getBaseTime(initStruct);
			}

			//プリンタの能力・状態保持用オブジェクトを作成する
			cretaePrinterCapStruct();
		}
	}

	/**
	 * Replaces the capability struct with a fresh one and copies the port's power-reporting
	 * capability into it. It then lets the subclass fill the ASB settings through
	 * initializeASBInformation; clearError later relies on that struct for its autocutter mask.
	 */
	protected void cretaePrinterCapStruct()
	{
		if(this.m_PrinterStateCapStruct != null){
			this.m_PrinterStateCapStruct = null;
		}

		//インスタンス生成
		this.m_PrinterStateCapStruct = new PrinterStateCapStruct();

		// A failure from getCapPowerStatus is swallowed, leaving the new struct's power reporting
		// at whatever PrinterStateCapStruct starts with.
		try {
			int iCapPower = this.m_objPortControl.getCapPowerStatus();
			// Only 1 and 2 pass through unchanged; any other value, for example 5 or a negative
			// one, is recorded as 0.
			switch(iCapPower){
			case 1:
				this.m_PrinterStateCapStruct.setCapPowerReporting(1);
 			  break;
			case 2:
				this.m_PrinterStateCapStruct.setCapPowerReporting(2);
			  break;
			default:
				this.m_PrinterStateCapStruct.setCapPowerReporting(0);
				break;
			}
		} catch (Exception ex){
			//例外は無視する
		}

		// ASB情報を初期化する
		initializeASBInformation();
	}
	/**
	 * Called at the end of cretaePrinterCapStruct, after m_PrinterStateCapStruct has been
	 * replaced, so implementations can write into the new struct.
	 */
	abstract protected void initializeASBInformation();

	/**
	 *	当クラスのインスタンスを初期化する。
	 *	必要方式によってオーバーライドされる。
	 *
	 *  @param	iPortType         : ポート種別
	 */
	abstract protected void initializeObject(int iPortType) ;

	/**
	 *	待ち状態のスレッドを解除し、保持している参照を解放する。<br>
	 */
	public void close() {
		// Releases a thread blocked on the power manager, such as one inside updateUserSetting's
		// waitDeviceReset, before the reference is dropped.
		if(this.m_objPower != null) {
			this.m_objPower.cancelWait();
		}
		this.m_PrinterStateCapStruct = null;
		// Methods that send data need a port, so after this they can run again only once
		// initializeInstance binds a new one. m_objDeviceInfo and the settings objects are kept.
		this.m_objPortControl = null;
		this.m_objPower = null;
		this.m_objResponse = null;
	}

	/**
	 *	デバイス初期化される時に使用されるタイムアウト時間をセットする。<br>
	 *
	 *  @param	lTimeout          : 設定するタイムアウト時間 */
	public void setInitializeTimeout(long lTimeout) {
		// Serves as the base wait for every reply in this class; getPrinterStatus and
		// checkNVImageSetting add their own extension on top of it.
		this.m_lTimeout = lTimeout;
	}

	/**
	 * デバイスの情報を初期化・取得する。<br>
	 * 初期化が完了しており、設定が変更されていない場合は何もしない。<br>
	 * 初期化前に m_objSetting を m_objInitializeSetting へコピーし、初期化処理ではそのコピーを使用する。<br>
	 * 初期化完了時には m_bInitializeComplete へ true を設定する。<br>
	 *
	 * @exception JposException	初期化中に発生した例外
	 * @see #isCompleteInitialize()
	 */
	synchronized public void initializeDevice() throws JposException {
		// Each paired "in"/"out" trace line records the identity of the lock being entered and
		// left, which helps locate waits on m_objSetting in a trace.
		TraceWriter.println("m_objSetting@" + Integer.toHexString(this.m_objSetting.hashCode()) +  " - in", 2);
		// m_objSetting's monitor guards m_bInitializeComplete and m_objInitializeSetting together.
		// The setters and isCompleteInitialize take the same lock.
		synchronized (this.m_objSetting){
			// The whole device exchange is skipped only when the last run completed and the
			// requested settings still compare equal to the snapshot taken for that run.
			if(m_bInitializeComplete == true
					&& this.m_objSetting.compare(this.m_objInitializeSetting) == true){
				return ;
			}
			// Initialization reads only this snapshot (printer setting bytes, logical name, NV
			// level, default memory switch). Setters called while it runs therefore change
			// m_objSetting without affecting the current run.
			this.m_objInitializeSetting = this.m_objSetting.cloneSetting() ;
		}
		TraceWriter.println("m_objSetting@" + Integer.toHexString(this.m_objSetting.hashCode()) +  " - out", 2);
		TraceWriter.println("run initialize.");
		// Runs outside the settings lock but inside this object's monitor. If it throws, the
		// completion flag stays false, so the next initializeDevice starts over.
		this.initialize() ;
		TraceWriter.println("end initialize.");
		TraceWriter.println("m_objSetting@" + Integer.toHexString(this.m_objSetting.hashCode()) +  " - in", 2);
		synchronized (this.m_objSetting){
			// Set even if m_objSetting changed during the run. The next isCompleteInitialize or
			// initializeDevice then finds the settings differ from the snapshot and treats the
			// device as not initialized.
			this.m_bInitializeComplete = true ;
		}
		TraceWriter.println("m_objSetting@" + Integer.toHexString(this.m_objSetting.hashCode()) +  " - out", 2);
	}

	/**
	 * デバイスの初期化状態を解除する。<br>
	 * ステータス情報を無効値にし、m_bInitializeComplete へ false を設定する。<br>
	 * また、m_bFirstInitialize へ true を設定する。<br>
	 */
	synchronized public void uninitializeDevice() {
	/* 【備考】
	        ステータス情報を無効値にリセットする */
		TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(this.m_objDeviceInfo.hashCode()) +  " - in", 2);
		// Integer.MIN_VALUE serves as the "not read" marker for all three status values;
		// getLastASB and the related getters return it until a status is stored again.
		this.m_objDeviceInfo.setASB(Integer.MIN_VALUE);
		this.m_objDeviceInfo.setExtASB(Integer.MIN_VALUE);
		this.m_objDeviceInfo.setInkASB(Integer.MIN_VALUE);
		TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(this.m_objDeviceInfo.hashCode()) +  " - out", 2);

	/* 【備考】
	        次回の initializeDevice で再度デバイス初期化が走るようにする */
		TraceWriter.println("m_objSetting@" + Integer.toHexString(this.m_objSetting.hashCode()) +  " - in", 2);
		synchronized (this.m_objSetting){
			// Clearing both the flag and the snapshot forces the next initializeDevice to run the
			// full chain. With m_bFirstInitialize set below, that run also resends the reset
			// command.
			this.m_bInitializeComplete = false;
			this.m_objInitializeSetting = null;
		}
		TraceWriter.println("m_objSetting@" + Integer.toHexString(this.m_objSetting.hashCode()) +  " - out", 2);

	/* 【備考】 デバイス初期化 が未実行のフラグとして設定 */
		this.m_bFirstInitialize = true;
	}

	/**
	 *	エラーのクリアを行う。<br>
	 *	現在のASBステータスがオートカッターエラーの場合は何もしない。<br>
	 *
	 * @exception JposException	デバイス 実行中 に発生する例外
	 * @see jp.co.calvanor.upos.core.v1_14_0001.pntr.state.PrinterStateCapStruct#getASB_Autocutter
	 */
	synchronized public void clearError() throws JposException {

		// Both values come from the state recorded earlier, so clearError acts on the last known
		// status rather than querying the device first.
		int iOtherFunction = m_objDeviceInfo.getOtherFunction() ;

		byte[] abyClearCommand = null ;
		int iASB = m_objDeviceInfo.getASB() ;

		// When the last ASB has any bit of the capability struct's autocutter mask set, nothing is
		// sent. This needs initializeInstance to have created m_PrinterStateCapStruct.
		if((iASB & this.m_PrinterStateCapStruct.getASB_Autocutter()) != 0){
			return ;
		}
		boolean bResponseWait = false;
		// Bit 0x00200000 of the other-function value selects the 10-byte command, which gets a
		// type-7 reply wait. Without that bit the 3-byte command is sent and no reply is expected.
		if((iOtherFunction & 0x00200000) != 0){
			abyClearCommand = new byte[]{0x10, 0x14, 0x08, 0x01, 0x03, 0x14, 0x01, 0x06, 0x02, 0x08};
			bResponseWait = true;
		}else{
			abyClearCommand = new byte[]{0x10, 0x05, 0x02};
		}
		if(bResponseWait){
			byte[] abyResponseData = null;
			TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) +  " - in", 2);
			// The response lock is held from setting the wait mode through the wait, so no other
			// exchange can take this reply. The reply bytes are not examined, and a null result
			// ends the method normally.
			synchronized(m_objResponse.getSynchronizedObject()){
				m_objResponse.setWaitResponseMode(7) ;
				try{
					outputData(abyClearCommand, false);
					abyResponseData = m_objResponse.waitResponse(7, this.m_lTimeout);
				}catch(JposException ex){
					// The wait mode is reset only on failure, so a JposException from the send or
					// the wait leaves the manager idle before it propagates.
					m_objResponse.resetWaitResponseMode() ;
					TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) +  " - out", 2);
					throw ex;
				}
			}
			TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) +  " - out", 2);
		}else{
			// Sent without flow control.
			outputData(abyClearCommand, false);	
		}
	}

	/**
	 *	初期化されているかをチェックする。<br>
	 *	デバイス初期化されているならtrueを、されていないならfalseを返す。<br>
	 *	ただし、初期化後に設定が変更になっている場合はfalseを返す。
	 *
	 *	@return
	 *		boolean	デバイスの初期化実行済みかのチェック結果<br>
	 *		true		: 初期化済<br>
	 *		false		: 未初期化、または設定変更あり<br>
	 */
	public boolean isCompleteInitialize() {
		// True under exactly the condition that makes initializeDevice return early, read under
		// the same lock.
		boolean bComplete = false;
		TraceWriter.println("m_objSetting@" + Integer.toHexString(this.m_objSetting.hashCode()) +  " - in", 2);
		synchronized (this.m_objSetting){
			if((m_bInitializeComplete == true) && (this.m_objSetting.compare(this.m_objInitializeSetting))){
				bComplete = true;
			}
		}
		TraceWriter.println("m_objSetting@" + Integer.toHexString(this.m_objSetting.hashCode()) +  " - out", 2);
		return bComplete ;
	}

	/**
	 *	詳細情報を取得するかどうかのフラグを設定する。<br>
	 *
	 *	@param
	 *		bFlag       :   詳細情報を取得するかどうかのフラグ<br>
	 *						  true   : 取得<br>
	 *						  false  : 非取得<br>
	 */
	public void checkDetailInformation(boolean bFlag) {
		TraceWriter.println("m_objSetting@" + Integer.toHexString(this.m_objSetting.hashCode()) +  " - in", 2);
		// Goes into m_objSetting rather than the snapshot, so it takes effect on the next
		// initializeDevice.
		synchronized(this.m_objSetting){
			this.m_objSetting.setCheckDetailInfo(bFlag) ;
		}
		TraceWriter.println("m_objSetting@" + Integer.toHexString(this.m_objSetting.hashCode()) +  " - out", 2);
	}

	/**
	 *	デバイス情報保持用オブジェクトから、スリップ関連の機能のステータスを取得する。<br>
	 *
	 *	@return
	 *		int            : スリップ関連の機能のステータス<br>
	 *
	 */
	public int getSlipFunction() {
		return m_objDeviceInfo.getSlipFunction() ;
	}

	/**
	 *	関連しているデバイス設定値を保持するクラスに対して値を設定する。<br>
	 *
	 *	@param    iSettingName   : 設定する対象 ID<br>
	 *	@param    objSetting     : 設定する値<br>
	 */
	public void setDeviceSetting(int iSettingName, Object objSetting) {
		// Only IDs 1, 2, 3, 6, 7, 8, 9 and 13 are handled; other IDs are ignored. The value must
		// be an Integer: another type makes the cast throw ClassCastException, and null throws
		// NullPointerException on intValue. IDs other than 7 and 13 land in m_objSetting, which
		// initializeDevice compares against its snapshot. ID 13 only updates m_iOutputBufferSize,
		// and ID 7 goes to the subclass.
		TraceWriter.println("m_objSetting@" + Integer.toHexString(this.m_objSetting.hashCode()) +  " - in", 2);
		synchronized (this.m_objSetting){
			switch(iSettingName){
			case 1 :
				setColorSetting(((Integer)objSetting).intValue());
				break;
			case 2 :
				setLanguageType(((Integer)objSetting).intValue());
				break;
			case 3 :
				setReceiptPaperSize(((Integer)objSetting).intValue());
				break;
			case 6 :
				setAutoPowerOff(((Integer)objSetting).intValue());
				break;
			case 7 :
				setMemorySwitchSetting(((Integer)objSetting).intValue());
				break;
			case 8 :
				setSharpness(((Integer)objSetting).intValue());
				break;
			case 9 :
				setImageCommType(((Integer)objSetting).intValue());
				break;
			case 13 :
				setOutputBufferSize(((Integer)objSetting).intValue());
				break;
			default:
				break;
			}
		}
		TraceWriter.println("m_objSetting@" + Integer.toHexString(this.m_objSetting.hashCode()) +  " - out", 2);
	}

	/**
	 *	デバイス情報保持用オブジェクトから設定値を取得する。<br>
	 *
	 *	@param    iSettingName   : 取得する対象 ID<br>
	 *	@return                     : 取得した設定値オブジェクト（Integer or byte[][]）<br>
	 *
	 */
	public Object getDeviceSetting(int iSettingName)
	{
		// Reads back the state the device reported, held in m_objDeviceInfo, not the requested
		// values in m_objSetting. The exception is ID 13, which returns the locally stored buffer
		// size. Unknown IDs return null.
		Object objRet = null;
		switch(iSettingName){
		case 1 :
			objRet = new Integer(getColorSetting());	//ここで整数をラップ
			break;
		case 2 :
			objRet = new Integer(getLanguageType());
			break;
		case 3 :
			objRet = new Integer(getReceiptPaperSize());
			break;
		case 6 :
			objRet = new Integer(getAutoPowerOff());
			break;
		case 7:
			objRet = getMemorySwitch();			//参照をそのまま返す
			break;
		case 8:
			objRet = new Integer(getSharpness());
			break;
		case 9 :
			objRet = new Integer(getImageCommType());
			break;
		case 13 :
			objRet = new Integer(getOutputBufferSize());
			break;
		default:
			break;
		}
		return objRet ;
	}

	/**
	 * Each setter writes the requested value into m_objSetting, while the matching getter reads
	 * the device-reported value from m_objDeviceInfo. A get right after a set therefore returns
	 * the set value only once something has updated m_objDeviceInfo.
	 */
	protected void setColorSetting(int iColorSetting)
	{
		this.m_objSetting.setColorSetting(iColorSetting);
	}
	protected int getColorSetting()
	{
		return m_objDeviceInfo.getDeviceColorSetting() ;
	}
	protected void setLanguageType(int iLanguageType)
	{
		this.m_objSetting.setLanguageType(iLanguageType);
	}
	protected int getLanguageType()
	{
		return m_objDeviceInfo.getDeviceLanguageType() ;
	}
	protected void setReceiptPaperSize(int iReceiptPaperSize)
	{
		this.m_objSetting.setReceiptPaperSize(iReceiptPaperSize);
	}
	protected int getReceiptPaperSize()
	{
		return m_objDeviceInfo.getDeviceRecPaperSize() ;
	}
	protected void setAutoPowerOff(int iPowerOff)
	{
		this.m_objSetting.setAutoPowerOff(iPowerOff);
	}
	protected int getAutoPowerOff()
	{
		return m_objDeviceInfo.getDeviceAutoPowerOff() ;
	}
	protected void setSharpness(int iSharpnessWith)
	{
		this.m_objSetting.setSharpnessWith(iSharpnessWith);
	}
	protected int getSharpness()
	{
		return m_objDeviceInfo.getDeviceSharpnessWith() ;
	}
	protected void setImageCommType(int iImageCommType)
	{
		this.m_objSetting.setImageCommType(iImageCommType);
	}
	protected int getImageCommType()
	{
		return m_objDeviceInfo.getDeviceImageCommType() ;
	}
	/**
	 * Numbers outside 1 to 8, and arrays that are not exactly 8 bytes long, are rejected without
	 * any effect. Bytes other than the characters '0' and '1' are stored as '2', which later steps
	 * treat as "leave as is". Only a '0' or '1' that differs from the old value counts as a
	 * change.
	 */
	synchronized public void setMemorySwitch(int iMemoryNo, byte[] abySetting)
	{
		if(iMemoryNo < 1 || iMemoryNo > 8)
		{
			return;
		}
		if(abySetting == null || abySetting.length != 8)
		{
			return ;
		}
		byte byOldSetting = 0;
		boolean bChange = false;
		// Example: with an old row of all '2' and a new row {'1','0','x','2',...}, positions 0 and
		// 1 count as changes and position 2 is stored as '2'. A position turning from '1' to any
		// other byte stores '2' without marking a change.
		for(int i = 0; i < 8; i++) {
			byOldSetting = this.m_abyMemorySwitch[iMemoryNo - 1][i];
			this.m_abyMemorySwitch[iMemoryNo - 1][i] = abySetting[i];
			if(this.m_abyMemorySwitch[iMemoryNo - 1][i] != '0'
			   && this.m_abyMemorySwitch[iMemoryNo - 1][i] != '1') {
				this.m_abyMemorySwitch[iMemoryNo - 1][i] = '2';
			} else {
				if(byOldSetting != this.m_abyMemorySwitch[iMemoryNo - 1][i]) {
					bChange = true;
				}
			}
		}

		// The rows live in this class rather than in m_objSetting, so clearing the flag directly
		// is what makes the next initializeDevice resend them.
		if(bChange) {
			TraceWriter.println("m_objSetting@" + Integer.toHexString(this.m_objSetting.hashCode()) +  " - in", 2);

			synchronized(this.m_objSetting) {
				this.m_bInitializeComplete = false;
			}
			TraceWriter.println("m_objSetting@" + Integer.toHexString(this.m_objSetting.hashCode()) +  " - out", 2);
		}
	}
	/**
	 * Switch numbers run in reverse of the row index: switch 1 is index 7 and switch 8 is index 0.
	 * For example, memory 2, switch 3 on writes '1' into m_abyMemorySwitch[1][5].
	 */
	synchronized public void setMemorySwitch(int iMemoryNo, int iSwitchNo, boolean bOn)
	{
		if(iMemoryNo < 1 || iMemoryNo > 8)
		{
			return;
		}
		if(iSwitchNo < 1 || iSwitchNo > 8)
		{
			return ;
		}
		byte bOldSetting = this.m_abyMemorySwitch[iMemoryNo - 1][8 - iSwitchNo];
		this.m_abyMemorySwitch[iMemoryNo - 1][8 - iSwitchNo] = (byte)((bOn) ? '1' : '0');
		// Only an actual change invalidates the completed initialization.
		if(bOldSetting != this.m_abyMemorySwitch[iMemoryNo - 1][8 - iSwitchNo]) {
			TraceWriter.println("m_objSetting@" + Integer.toHexString(this.m_objSetting.hashCode()) +  " - in", 2);
			synchronized(this.m_objSetting) {
				this.m_bInitializeComplete = false;
			}
			TraceWriter.println("m_objSetting@" + Integer.toHexString(this.m_objSetting.hashCode()) +  " - out", 2);
		}
	}
	/**
	 * Receives the value for setDeviceSetting's ID 7 while the m_objSetting lock is already held.
	 */
	abstract protected void setMemorySwitchSetting(int iMemorySwitch);
	protected byte[][] getMemorySwitch()
	{
		return m_objDeviceInfo.getMemorySwitch() ;
	}
	protected void setOutputBufferSize(int iBufferSize)
	{
		// Stored outside m_objSetting, so changing it does not by itself trigger another
		// initialization. outputData passes it to every writePort call.
		this.m_iOutputBufferSize = iBufferSize ;
	}
	protected int getOutputBufferSize()
	{
		return this.m_iOutputBufferSize ;
	}

	/**
	 *	ファームのID を取得する。<br>
	 *
	 *	@return
	 *	int            : デバイスから取得したFirmVersionID（０～２５５）<br>
	 *
	 */
	public int getFirmID(){
		return m_objDeviceInfo.getFirmID() ;
	}

	/**
	 *	ファームバージョンの文字列を取得する。<br>
	 *
	 *	@return
	 *	String         : 取得した ファームバージョンの文字列<br>
	 *
	 */
	public String getFirmVersion(){
		return m_objDeviceInfo.getFirmVersion() ;
	}

	/**
	 *	デバイス名称を取得する。<br>
	 *
	 *	@return
	 *	String         : 取得したデバイス名称<br>
	 *
	 */
	public String getDeviceName(){
		return m_objDeviceInfo.getDeviceName() ;
	}

	/**
	 *	シリアル番号を取得する。<br>
	 *
	 *	@return
	 *	String         : 取得したシリアル番号<br>
	 *
	 */
	public String getSerialNo()
	{
		return m_objDeviceInfo.getSerialNo() ;
	}

	/**
	 *	その他、諸状態を取得する。<br>
	 *
	 *	@return
	 *	int            : 取得したその他の現状<br>
	 */
	public int getOtherFunction(){
		return m_objDeviceInfo.getOtherFunction() ;
	}

	/**
	 *	プリンタの初期化の進捗状態を取得する。<br>
	 *
	 * @return
	 *	int            : 初期化の進捗状態<br>
	 *							  0 : 未実行<br>
	 *							  1 : 共通の初期化処理完了<br>
	 *							  2 : 初期化完了<br>
	 *							  最上位ビット : 初期化中にエラー発生<br>
	 *
	 */
	public int checkInitializeProgress(int iResetCounter)
	{
		// The counter argument is ignored. The value is 0 before a run or at its start, 1 after
		// the common steps and 2 when done, with the top bit 0x80000000 added on failure; a
		// failure in the POS printer stage reads 0x80000001.
		return m_iInitProgress;
	}

	/**
	 * プリンタに対して、追加の設定を外部クラスで行いたい場合に使用する。<br>
	 * 設定したコマンドは初期化処理で送出される。<br>
	 * この値は initializeDevice でのみコピーされるため、
	 * 後から変更しても実行中の初期化処理で参照されることはない。<br>
	 *
	 * @param    abyCommand     : 送出するコマンド<br>
	 *
	 * @see #initializeDevice()
	 */
	public void setPrinterSetting(byte[] abyCommand)
	{
		TraceWriter.println("m_objSetting@" + Integer.toHexString(this.m_objSetting.hashCode()) +  " - in", 2);
		synchronized (this.m_objSetting){
			// Stored in m_objSetting. initializeDevice copies it into the snapshot, and
			// setPrinterSetting() appends the snapshot's copy after the subclass setting commands.
			this.m_objSetting.setPrinterSetting(abyCommand) ;
		}
		TraceWriter.println("m_objSetting@" + Integer.toHexString(this.m_objSetting.hashCode()) +  " - out", 2);
	}

	/**
	 *	NVイメージの確認に使用するロジカルネームとレベルを設定する。<br>
	 *
	 *	@param
	 *		strLogicalName :   ロジカルネーム<br>
	 *	@param
	 *		iLevel         :   レベル<br>
	 *
	 *	@see jp.co.calvanor.upos.core.v1_14_0001.pntr.nv.CheckNVImage#getNVImageSetting
	 */
	public void setNVImageSetting(String strLogicalName, int iLevel)
	{
		TraceWriter.println("m_objSetting@" + Integer.toHexString(this.m_objSetting.hashCode()) +  " - in", 2);
		synchronized (this.m_objSetting){
			// checkNVImageSetting reads both values from the snapshot and skips the NV check when
			// the logical name is null or empty.
			this.m_objSetting.setLogicalName(strLogicalName) ;
			this.m_objSetting.setNVLevel(iLevel);
		}
		TraceWriter.println("m_objSetting@" + Integer.toHexString(this.m_objSetting.hashCode()) +  " - out", 2);
	}

	/**
	 *	前回取得したASBの値を取得する。<br>
	 *
	 *	@return        : 本クラスが最後に取得できたASBステータス<br>
	 *
	 */
	public int getLastASB()
	{
		// Reads DeviceInfo rather than the volatile m_iASB field. getRealtimeStatus copies m_iASB
		// across, and uninitializeDevice sets this value to Integer.MIN_VALUE.
		return m_objDeviceInfo.getASB() ;
	}

	/**
	 *	前回取得したExtASBの値を取得する。<br>
	 *
	 *	@return        : 本クラスが最後に取得できたExtASBステータス<br>
	 *
	 */
	public int getLastExtASB()
	{
		return m_objDeviceInfo.getExtASB() ;
	}

	/**
	 *	前回取得したInkASBの値を取得する。<br>
	 *
	 *	@return        : 本クラスが最後に取得できたInkASBステータス<br>
	 *
	 */
	public int getLastInkASB()
	{
		return m_objDeviceInfo.getInkASB() ;
	}

	/**
	 *	NULデータを出力する為の設定値を設定する。<br>
	 *
	 *	@param	iDataSize      : 出力するバイト数<br>
	 *	@param	bClaim         : クレーム中かどうか<br>
	*/
	synchronized public void setNullDataSize(int iDataSize, boolean bClaim){
		// With port type 0 and bClaim false, 0 is stored whatever was requested. Otherwise a
		// non-zero count is kept and m_bInitializeComplete is cleared, so the next
		// initializeDevice runs and its first send with the device-select prefix carries that many
		// zero bytes.
		this.m_iNullDataSize = iDataSize;
		if(bClaim == false && m_iPortType == 0){
			//クレームされていない場合、ポート種別 0 ではNULデータを出力しない
			this.m_iNullDataSize = 0;
		}
		if(this.m_iNullDataSize != 0){
			TraceWriter.println("m_objSetting@" + Integer.toHexString(this.m_objSetting.hashCode()) +  " - in", 2);
			synchronized (this.m_objSetting){
				this.m_bInitializeComplete = false;
			}
			TraceWriter.println("m_objSetting@" + Integer.toHexString(this.m_objSetting.hashCode()) +  " - out", 2);
		}
	}

	/**
	 *	 設定したNULデータのバイト数を取得する。<br>
	 *
	 *	@return
	 *	int           : NULデータのバイト数<br>
	 */
	synchronized public int getNullDataSize(){
		// Synchronized so that outputData reads the count under the same monitor that
		// setNullDataSize writes it with.
		return m_iNullDataSize;
	}

	/**
	 *	デバイス初期化を行う。<br>
	 *	DisplayPortの場合とそれ以外の場合で初期化処理を変更する。<br>
	 *
	 * @exception JposException　デバイスで例外発生した場合
	 */
	protected void initialize() throws JposException {
		// A display-type port skips port preparation and all common steps; it only queries the
		// status and then reports the run as complete.
		this.m_iInitProgress = 0;
		if(checkDisplayPort() == true){
			initializeDisplay();
			this.m_iInitProgress = 2;
			this.m_bFirstInitialize = false;
			return;
		}
		try{
			// The removeData and setAsyncMode calls on the port run before any command is sent. A
			// CommControlException from either is ignored, so initialization still proceeds.
			int iType = 3;
			this.m_objPortControl.removeData(iType, -1, this);
			this.m_objPortControl.setAsyncMode(true);
		}catch(CommControlException ex){
		}
		try{
			initializeCommon();
			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(this.m_objDeviceInfo.hashCode()) +  " - in", 2);
			// The language line clears only the top bit, so 0x80000002 becomes 2. The two remove
			// calls are passed the same bit, Integer.MIN_VALUE, for the slip and other-function
			// values.
			this.m_objDeviceInfo.removeSlipFunction(Integer.MIN_VALUE);
			this.m_objDeviceInfo.setDeviceLanguageType(this.m_objDeviceInfo.getDeviceLanguageType() & 0x7FFFFFFF);
			this.m_objDeviceInfo.removeOtherFunction(Integer.MIN_VALUE);
			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(this.m_objDeviceInfo.hashCode()) +  " - out", 2);
			// Marks the common steps as done. A failure in initializePOSPrinter therefore reports
			// 0x80000001, while one in initializeCommon reports 0x80000000.
			this.m_iInitProgress = 1;	//ここまで来ているという値（1）を一度入れておく。
			initializePOSPrinter();
			this.m_iInitProgress = 2;
			// Cleared only after a full successful run, so a failed run resends the reset command
			// next time.
			this.m_bFirstInitialize = false;	//初回の初期化が終わったことを表す
		} catch (JposException ex) {
			// The OR keeps the reached stage in the low bits next to the failure bit.
			this.m_iInitProgress |= 0x80000000;
			throw ex;
		} finally {
			// The NUL padding count is dropped whether the run succeeded or failed, so it is never
			// carried into later sends.
			this.m_iNullDataSize = 0;
			try {
				this.m_objPortControl.setAsyncMode(true);
			} catch (CommControlException ex) {
			}
		}
	}

	/**
	 * DisplayPort系かどうか検知する。
	 * @return boolean true     : DisplayPort の場合<br>
	 *                 false    : それ以外の場合<br>
	 */
	protected boolean checkDisplayPort(){
		// True only when the init struct is a PortHandlerInitStruct whose device type is 2; a
		// serial init struct or a null one gives false.
		boolean bDisplay = false;
		PortInitStruct objInit = this.m_objPortControl.getPortInitStruct();
		if(objInit instanceof PortHandlerInitStruct){
			if(((PortHandlerInitStruct) objInit).getDeviceType() == 2){
				bDisplay = true;
			}
		}
		return bDisplay;
	}

	/**
	 * DisplayPort系 用の初期化処理を実行する。
	 *
	 */
	protected void initializeDisplay() throws JposException{
		// One full status query covering ASB, ExtASB and InkASB is the whole initialization for
		// such ports.
		getPrinterStatus(true);
	}

	/**
	 * 共通の初期化処理を行う。
	 * 実行順序は以下の通り。
	 * ①デバイス情報ロード→②リセット→③プリンタステータス確認→
	 * ④デバイス整合性確認→⑤プリンタ機能確認→⑥プリンタ設定確認→
	 * ⑦プリンタ設定更新→⑧プリンタ設定決定→⑨詳細ステータス確認
	 *
	 * @exception JposException　デバイスで例外発生した場合
	 */
	protected void initializeCommon() throws JposException {
	/* 【備考】① */
		getDeviceInformation();

	/* 【備考】② */
		if(!this.m_bSuccessDeviceInformatino) {
			// Runs only when m_bSuccessDeviceInformatino is false. getRealtimeDeviceInformation
			// ends by throwing in every path and the catch swallows that, so only its side effect,
			// a paper width passed to setRealtimePaperWidth, remains.
			try {
				getRealtimeDeviceInformation();
			} catch(Exception e) {

			}
		}

		// The steps after this one run in a fixed order: status, identity check, function query,
		// settings check, settings update, the decide hook and a full status query. A
		// JposException from any of them ends initialization.
		resetPrinter();

	/* 【備考】③ */
		getPrinterStatus(false);

	/* 【備考】④ */
		checkDeviceIntegrity();

	/* 【備考】⑤ */
		checkPrinterFunction();

	/* 【備考】⑥ */
		checkPrinterSetting();

	/* 【備考】⑦ */
		updatePrinterSetting();

	/* 【備考】⑧ */
		decidePrinterSetting();

	/* 【備考】⑨ */
		getPrinterStatus(true);
	}

	/**
	 * デバイス情報をロードする。
	 */
	protected void getDeviceInformation()
	{
	}

	/**
	 * 初回の初期化時のみ、デバイスをリセットする。
	 */
	protected void resetPrinter() {

		// m_bFirstInitialize is true on a new object and after uninitializeDevice; initialize
		// clears it only after a successful run.
		if(this.m_bFirstInitialize == false){
			return;
		}

		try{
			// Goes out with the device-select prefix and any pending NUL padding; a send failure
			// is ignored.
			outputData(this.m_abyInitCommand, false);
		} catch(Exception ex){
			//INITを送れなくても、特に何もしない
		}
	}

	/**
	 * デバイスの状態を取得し、デバイスの状態チェックを行う。
	 * 詳細チェックが有る場合、順次デバイスの状態チェックを行う。
	 *
	 * @param bFullCheck    : 詳細チェック<br>
	 *                        true  : 詳細チェック<br>
	 *                        false : 通常チェック<br>
	 */
	protected void getPrinterStatus(boolean bFullCheck) throws JposException{
		// No extension is added to the ASB reply wait.
		getPrinterStatus(bFullCheck, 0);
	}

	/**
	 * デバイスの状態を取得し、デバイスの状態チェックを行う。
	 * 詳細チェックが有る場合、順次デバイスの状態チェックを行う。
	 *
	 * @param bFullCheck    : 詳細チェック<br>
	 *                        true  : 詳細チェック<br>
	 *                        false : 通常チェック<br>
	 * @param lTimeout      : ASB取得時のタイムアウト延長時間<br>
	 */
	protected void getPrinterStatus(boolean bFullCheck, long lTimeout) throws JposException{

	/* 【備考】 【ASB】 */
		boolean bError = false;
		// Each of the three stages holds the response lock while it sets its wait mode (1, 2 or
		// 3), sends its command with the select prefix and flow control, and waits. The reply
		// bytes are not parsed here.
		byte[] abyResponseData = null;
		if(this.m_abyASBCommand != null && this.m_abyASBCommand.length != 0){
		TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) +  " - in", 2);
			synchronized(m_objResponse.getSynchronizedObject()){
				try {
					m_objResponse.setWaitResponseMode(1) ;
					outputData(this.m_abyASBCommand, true);
					// Only the ASB wait gets the extra lTimeout; ExtASB and InkASB wait for
					// m_lTimeout alone.
					abyResponseData = m_objResponse.waitResponse(1, this.m_lTimeout + lTimeout);
				} catch(JposException ex) {
					m_objResponse.resetWaitResponseMode() ;
					bError = true;
				}
			}
		TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) +  " - out", 2);

			// A failed or empty ASB reply falls back to getRealtimeStatus. That method always
			// throws, so the ExtASB and InkASB stages are not reached after it.
			if(bError || (abyResponseData == null)){
				getRealtimeStatus();
			}
		}

		// Only a full check also queries ExtASB and InkASB. Each is skipped when its command is
		// empty, which both are by default.
		if(bFullCheck){

	/* 【備考】 【ExtASB】 */
			if(this.m_abyExtASBCommand != null && this.m_abyExtASBCommand.length != 0){
		TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) +  " - in", 2);
				synchronized (m_objResponse.getSynchronizedObject()){
					try {
						m_objResponse.setWaitResponseMode(2) ;
						outputData(this.m_abyExtASBCommand, true);
						abyResponseData = m_objResponse.waitResponse(2, this.m_lTimeout);
					} catch(JposException ex) {
						m_objResponse.resetWaitResponseMode() ;
						bError = true;
					}
				}
		TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) +  " - out", 2);
				if(bError || (abyResponseData == null)){
					getRealtimeStatus();
				}
			}

	/* 【備考】 【InkASB】 */
			if((this.m_abyInkASBCommand != null) && (this.m_abyInkASBCommand.length != 0)){
		TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) +  " - in", 2);
				synchronized(m_objResponse.getSynchronizedObject()){
					try {
						m_objResponse.setWaitResponseMode(3) ;
						outputData(this.m_abyInkASBCommand, true);
						abyResponseData = m_objResponse.waitResponse(3, this.m_lTimeout) ;
					} catch(JposException ex) {
						m_objResponse.resetWaitResponseMode() ;
						bError = true;
					}
				}
		TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) +  " - out", 2);
				if(bError || (abyResponseData == null)){
					getRealtimeStatus();
				}
			}
		}
	}

	/**
	 * リアルタイムコマンドでデバイスの状態を取得し、ステータスに反映する。
	 * 処理後は必ずオフラインの例外を投げる。
	 */
	protected void getRealtimeStatus() throws JposException{
		// Zeroes the three volatile status values, then rebuilds them from one realtime query per
		// supported entry. Each query goes out without the select prefix or flow control and waits
		// for a type-8192 reply; a missing reply throws NOHARDWARE with code 5008. If the command
		// is empty, none of this runs, and the old values are published before the offline
		// exception.
		if((this.m_abyDLEEOTCommand != null) && (this.m_abyDLEEOTCommand.length != 0)){
				this.m_iASB = 0;
				this.m_iExtASB = 0;
				this.m_iInkASB = 0;
				int iResponseType = 8192;
				int iOptionCommand = 0;
		TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) +  " - in", 2);
				synchronized(m_objResponse.getSynchronizedObject()){
					byte[] abyDLEEOTCommand = null;
					byte[] abyResponseData = null;
					for(int i = 0; i < this.m_abyDLEEOTSupportFunction.length; i++){
						// A one-byte entry reuses the 3-byte command and carries no option, so
						// iOptionCommand is 0.
						if(this.m_abyDLEEOTSupportFunction[i].length == 1){ // DLE_EOT_1シリーズ
							abyDLEEOTCommand = this.m_abyDLEEOTCommand;
							iOptionCommand = 0;
						} else if(this.m_abyDLEEOTSupportFunction[i].length == 2){ // DLE_EOT_2シリーズ
							abyDLEEOTCommand = this.m_abyDLEEOT2BytesCommand;
							abyDLEEOTCommand[3] = this.m_abyDLEEOTSupportFunction[i][1];
							// The option byte is sign-extended into the int. It matters only for
							// function 7 in convRealtimeStatusToASB, which reacts to options 1 and
							// 2.
							iOptionCommand = m_abyDLEEOTSupportFunction[i][1];
						} else {
							continue;
						}
						// In both forms, byte index 2 of the chosen command receives the function
						// code. The array is shared, so the next entry overwrites it.
						abyDLEEOTCommand[2] = this.m_abyDLEEOTSupportFunction[i][0];
						abyResponseData = null;
						try {
							m_objResponse.setWaitResponseMode(iResponseType) ;
							//デバイス選択コマンドを付加せずに送信する
							outputData(abyDLEEOTCommand, false, -1, false);
							abyResponseData = m_objResponse.waitResponse(iResponseType, this.m_lTimeout) ;
							if(abyResponseData == null){
								throw new JposException(JposConst.JPOS_E_NOHARDWARE, 5008, "The power supply of the device is off.");
							}
							// Only the first reply byte is converted; the function code and option
							// decide which status bits it updates.
							convRealtimeStatusToASB(this.m_abyDLEEOTSupportFunction[i][0], iOptionCommand, abyResponseData[0]);
						} catch(JposException jex) {
							m_objResponse.resetWaitResponseMode() ;
		TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) +  " - out", 2);
							throw jex;
						}
					}
				}
		TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) +  " - out", 2);

				//スリップ機能の状態を反映する
		TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) +  " - in", 2);
				// Slip functions 1 and 2 recorded in DeviceInfo add ASB bits 0x02 and 0x08.
				// Because m_iASB started at 0 in this block, those bits end up set exactly when
				// the slip functions are present.
				if(m_objDeviceInfo.checkSlipFunction(1) == true){
					this.m_iASB |= 0x02;
				}
				if(m_objDeviceInfo.checkSlipFunction(2) == true){
					this.m_iASB |= 0x08;
				}
		TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) +  " - out", 2);
			}

		TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) +  " - in", 2);
		// ASB and InkASB are copied into DeviceInfo, where getLastASB and getLastInkASB read them.
		this.m_objDeviceInfo.setASB(this.m_iASB);
		this.m_objDeviceInfo.setInkASB(this.m_iInkASB);
		TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) +  " - out", 2);
		// Thrown even when every realtime reply arrived, so a caller always sees the device as
		// offline after this fallback.
		throw new JposException(JposConst.JPOS_E_OFFLINE, 0, "The device is offline.");
	}

	/**
	 * リアルタイムコマンドでデバイスの情報を取得する。
	 * 処理後は必ずオフラインの例外を投げる。
	 */
	protected void getRealtimeDeviceInformation() throws JposException{
		// Sends the realtime information command without the select prefix or flow control, waits
		// for a type-7 reply and parses it. A missing reply throws NOHARDWARE 5008, and every
		// other path ends in the offline exception below.
		if((this.m_abyDLEDC4Command != null) && (this.m_abyDLEDC4Command.length != 0)){
				int iResponseType = 7;
		TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) +  " - in", 2);
				synchronized(m_objResponse.getSynchronizedObject()){
					byte[] abyDLEDE4Command = null;
					abyDLEDE4Command = this.m_abyDLEDC4Command;
					try {
						m_objResponse.setWaitResponseMode(iResponseType) ;
						//デバイス選択コマンドを付加せずに送信する
						outputData(abyDLEDE4Command, false, -1, false);
						byte[] abyResponseData = m_objResponse.waitResponse(iResponseType, this.m_lTimeout) ;
						if(abyResponseData == null){
							throw new JposException(JposConst.JPOS_E_NOHARDWARE, 5008, "The power supply of the device is off.");
						}
						// Parsing happens before the offline exception, so the paper width reaches
						// setRealtimePaperWidth even though the caller only sees the exception.
						convRealtimeDeviceInformation(abyResponseData);
					} catch(JposException jex) {
						m_objResponse.resetWaitResponseMode() ;
		TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) +  " - out", 2);
						throw jex;
					}
				}
		TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) +  " - out", 2);
			}
			throw new JposException(JposConst.JPOS_E_OFFLINE, 0, "The device is offline.");
	}

	/**
	 * リアルタイムコマンドから返ってきたデータを ASBに変換する。
	 *
	 * @param iFunctionType  : 取得したステータスの種別<br>
	 * @param iOptionCommand : 2バイト形式のコマンドの追加パラメータ<br>
	 * @param bData          : 返ってきたデータ<br>
	 */
	protected void convRealtimeStatusToASB(int iFunctionType, int iOptionCommand, byte bData){
		// Each function code maps reply bits 0x04, 0x08, 0x20 and 0x40 onto fixed status bits.
		// Each mapped bit is set or cleared so it mirrors the latest reply, and bits that no case
		// names keep their value. Example: function 1 with reply 0x0C sets 0x04000000 and
		// 0x08000000 and clears 0x00020000 in m_iASB.
		switch(iFunctionType){
		case 1 :
			if((bData & 0x04) != 0){
				this.m_iASB |= 0x04000000;
			}
			else{
				this.m_iASB &= ~0x04000000;
			}
			if((bData & 0x08) != 0){
				this.m_iASB |= 0x08000000;
			}
			else{
				this.m_iASB &= ~0x08000000;
			}
			if((bData & 0x40) != 0){
				this.m_iASB |= 0x00020000;
			}
			else{
				this.m_iASB &= ~0x00020000;
			}
			break;
		case 2 :
			if((bData & 0x04) != 0){
				this.m_iASB |= 0x20000000;
			}
			else{
				this.m_iASB &= ~0x20000000;
			}
			if((bData & 0x08) != 0){
				this.m_iASB |= 0x40000000;
			}
			else{
				this.m_iASB &= ~0x40000000;
			}
			break;
		case 3 :
			if((bData & 0x04) != 0){
				this.m_iASB |= 0x00040000;
			}
			else{
				this.m_iASB &= ~0x00040000;
			}
			if((bData & 0x08) != 0){
				this.m_iASB |= 0x00080000;
			}
			else{
				this.m_iASB &= ~0x00080000;
			}
			if((bData & 0x20) != 0){
				this.m_iASB |= 0x00200000;
			}
			else{
				this.m_iASB &= ~0x00200000;
			}
			if((bData & 0x40) != 0){
				this.m_iASB |= 0x00400000;
			}
			else{
				this.m_iASB &= ~0x00400000;
			}
			break;
		case 4 :
			if((bData & 0x04) != 0){
				this.m_iASB |= 0x00000100;
			}
			else{
				this.m_iASB &= ~0x00000100;
			}
			if((bData & 0x08) != 0){
				this.m_iASB |= 0x00000200;
			}
			else{
				this.m_iASB &= ~0x00000200;
			}
			if((bData & 0x20) != 0){
				this.m_iASB |= 0x00000400;
			}
			else{
				this.m_iASB &= ~0x00000400;
			}
			if((bData & 0x40) != 0){
				this.m_iASB |= 0x00000800;
			}
			else{
				this.m_iASB &= ~0x00000800;
			}
			break;
		case 5 :
			if((bData & 0x04) != 0){
				this.m_iASB |= 0x00000001;
			}
			else{
				this.m_iASB &= ~0x00000001;
			}
			if((bData & 0x20) != 0){
				this.m_iASB |= 0x00002000;
			}
			else{
				this.m_iASB &= ~0x00002000;
			}
			if((bData & 0x40) != 0){
				this.m_iASB |= 0x00004000;
			}
			else{
				this.m_iASB &= ~0x00004000;
			}
			break;
		case 6 :
			if((bData & 0x04) != 0){
				this.m_iASB |= 0x00000004;
			}
			else{
				this.m_iASB &= ~0x00000004;
			}
			if((bData & 0x40) != 0){
				this.m_iASB |= 0x00000040;
			}
			else{
				this.m_iASB &= ~0x00000040;
			}
			break;
		// Function 7 writes InkASB rather than ASB, and only for option 1 or 2; any other option
		// leaves both values unchanged.
		case 7 :
			if(iOptionCommand == 1){
				if ((bData & 0x04) != 0){
					this.m_iInkASB |= 0x0100;
				} else {
					this.m_iInkASB &= ~0x0100;
				}
				if ((bData & 0x08) != 0){
					this.m_iInkASB |= 0x0200;
				} else {
					this.m_iInkASB &= ~0x0200;
				}
				if ((bData & 0x20) != 0){
					this.m_iInkASB |= 0x0400;
				} else {
					this.m_iInkASB &= ~0x0400;
				}
				if ((bData & 0x40) != 0){
					this.m_iInkASB |= 0x2000;
				} else {
					this.m_iInkASB &= ~0x2000;
				}
				break;
			} else if(iOptionCommand == 2){
				if ((bData & 0x04) != 0){
					this.m_iInkASB |= 0x0001;
				} else {
					this.m_iInkASB &= ~0x0001;
				}
				if ((bData & 0x08) != 0){
					this.m_iInkASB |= 0x0002;
				} else {
					this.m_iInkASB &= ~0x0002;
				}
				if ((bData & 0x20) != 0){
					this.m_iInkASB |= 0x0800;
				} else {
					this.m_iInkASB &= ~0x0800;
				}
				break;
			}
			break;
		// Unknown function codes change nothing.
		default:
			break;
		}
	}

	/**
	 * リアルタイムコマンドから返ってきたデータを リアルタイムデバイス情報に変換する。
	 *
	 * @param abyData       : 返ってきたデータ<br>
	 */
	protected void convRealtimeDeviceInformation(byte[] abyData){
		// The data must be at least two bytes long and start with 0x37 0x55. After that header,
		// each field runs up to a 0x1D or 0x00 separator, and parsing stops at the end of the data
		// or when a field would start with 0x00. Example: 37 55 30 30 38 30 00 yields one field,
		// 30 30 38 30. It starts with 30 30, so the string "80", taken from its third byte onward,
		// goes to setRealtimePaperWidth.
		ByteArray objArray = null;
		byte[] abyInformation = null;
		int iIndex = 0;
		if(abyData != null && abyData.length > 1){
			if((abyData[0] == 0x37) && (abyData[1] == 0x55)){
				//ヘッダ:37h55h
				iIndex = 2;
				while(abyData.length > iIndex && abyData[iIndex] != 0x00){
					// 区切り（1Dh または 00h）までを一つの情報として取り出す
					objArray = new ByteArray();
					for(; iIndex < abyData.length; iIndex++){
						if(abyData[iIndex] == 0x1D || abyData[iIndex] == 0x00){
							// Steps past the separator so the next field starts after it.
							iIndex++;
							break;
						}else{
							objArray.append(abyData[iIndex]);
						}
					}
					abyInformation = objArray.getBytes();
					objArray = null;
					// Only fields starting with 0x30 0x30 are used; other fields are read and
					// dropped.
					if(abyInformation.length >= 2 && abyInformation[0] == 0x30 && abyInformation[1] == 0x30){
						String strPaperWidth = ByteArrayToString(abyInformation, 2);
						setRealtimePaperWidth(strPaperWidth);
					}
				}
			}
		}
	}

	/**
	 * Empty hook; subclasses that use the realtime paper width override it.
	 */
	protected void setRealtimePaperWidth(String strPaperWidth){
	}

	/**
	 * バイト列を文字列に変換する
	 *
	 * @param abyData : 変換するデータ（ＡＳＣＩＩ）<br>
	 * @param iStartIndex : 変換の開始位置<br>
	 */
	protected String ByteArrayToString(byte[] abyData, int iStartIndex) {
		// A length of -1 means "to the end of the array".
		return ByteArrayToString(abyData, iStartIndex, -1);
	}

	/**
	 * バイト列を文字列に変換する
	 *
	 * @param abyData : 変換するデータ（ＡＳＣＩＩ）<br>
	 * @param iStartIndex : 変換の開始位置<br>
	 * @param iLength : 変換長（-1 の場合は末尾まで）<br>
	 */
	protected String ByteArrayToString(byte[] abyData, int iStartIndex, int iLength){
		// Each byte becomes one char through a plain cast. The result is empty unless the array
		// has at least two bytes and the start and length fit inside it. Example: {0x41, 0x42,
		// 0x43} from index 1 with -1 gives "BC", while index 3 gives "" because the length works
		// out to 0.
		String strResult = "";
		if(iLength == -1){
			iLength = abyData.length - iStartIndex;
		}
		if(abyData != null && abyData.length > 1 && iStartIndex >= 0 && iLength > 0 && (iStartIndex + iLength) <= abyData.length){
			for(int i = 0; i < iLength; i++){
				strResult += ((char)abyData[iStartIndex + i]);
			}
		}
		return strResult;
	}


	/**
	 * 接続デバイスが EPSON製かチェックする。<br>
	 * 厳密チェックが有効な場合は checkDeviceStrict も実行する。<br>
	 *
	 * @return                     : 実際に EPSON 製かどうか<br>
	 *                               true     : チェックの結果、EPSON製品である事<br>
	 *                               false    : チェックの結果、EPSON製品以外である事<br>
	 */
	protected boolean checkEPSONDevice() throws JposException{
		// Passes without sending anything when DeviceInfo already holds a custom ID (any value
		// other than Integer.MIN_VALUE), unless strict checking is on, in which case
		// checkDeviceStrict decides. Otherwise it sends a 3-byte query and waits for a type-5
		// reply; no reply throws FAILURE. A first reply byte of 0 passes and any other byte fails,
		// and a pass goes on to checkDeviceStrict when m_bCheckDeviceStrict is set.
		byte[] abyCheckEPSONDeviceCommand = {0x1D, 0x49, 0x04};
		byte[] abyResponseData = null;

		boolean bCheck = false;
		if(m_objDeviceInfo.getCustomID() != Integer.MIN_VALUE){
			bCheck = true;
			if(m_bCheckDeviceStrict){
				bCheck = checkDeviceStrict();
			}
			return bCheck;
		}

		TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) +  " - in", 2);
		synchronized(m_objResponse.getSynchronizedObject()){
			try {
				m_objResponse.setWaitResponseMode(5) ;
				outputData(abyCheckEPSONDeviceCommand, true);
				abyResponseData = m_objResponse.waitResponse(5, this.m_lTimeout) ;
			} catch(JposException jex) {
				m_objResponse.resetWaitResponseMode() ;
		TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) +  " - out", 2);
				throw jex;
			}
		}
		TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) +  " - out", 2);
		if(abyResponseData == null){
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "No response from the device.");
		}
		// Only a zero first byte counts as a pass, and only then is the custom ID cached, so later
		// calls skip the query.
		if(abyResponseData[0] == 0x00){
		TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) +  " - in", 2);
			m_objDeviceInfo.setCustomID(abyResponseData[0] & 0xFF);
		TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) +  " - out", 2);
			bCheck = true;
		}

		if(bCheck && m_bCheckDeviceStrict){
			bCheck = checkDeviceStrict();
		}
		return bCheck;

	}
	/**
	 * 接続デバイスが EPSON製か厳しくチェックする。<br>
	 *
	 * @return                     : チェック結果<br>
	 *                               true : チェックの結果、EPSON製品である事<br>
	 *                               false : チェックの結果、EPSON製品以外である事<br>
	 */
	protected boolean checkDeviceStrict() throws JposException{
		// Builds a challenge command through Verifiability with a random parameter and waits for a
		// type-10 reply. 16 bytes of the reply, starting at offset 3 and decoded with the platform
		// default charset, go to checkPattern. A reply shorter than 20 bytes, or none at all,
		// throws ILLEGAL 1001, while a pattern mismatch returns false.
		Verifiability objVerify = new Verifiability();
		Random random = new Random(System.currentTimeMillis());
		int iParam1 = random.nextInt() & 0x7F7F;
		iParam1 = iParam1 & 0xFF;
		int iParam2 = iParam1 >> 8;
		byte[] abyCommand = objVerify.getVerifiabilityCommand(0x31, iParam1, iParam2);
		byte[] abyResponseData = null;
		TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) +  " - in", 2);
		synchronized(m_objResponse.getSynchronizedObject()){
			try {
				m_objResponse.setWaitResponseMode(10) ;
				outputData(abyCommand, true);
						abyResponseData = m_objResponse.waitResponse(10, this.m_lTimeout);
			} catch(JposException jex) {
				m_objResponse.resetWaitResponseMode() ;
		TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) +  " - out", 2);
				throw jex;
			}
		}
		TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) +  " - out", 2);
		if((abyResponseData != null) && (abyResponseData.length >= 20)){
			String strResponse = new String(abyResponseData, 3, 16);
			if(!objVerify.checkPattern(1, iParam1, strResponse)) return false;
		} else {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1001, "The port name is illegal. or couldn't be connected to the device.");
		}
		return true;
	}

	/**
	 * 当該デバイスの整合性チェックを行う。<br>
	 *   ・ポートから取得した結果に応じて、EPSON 製品かどうかのチェックを行う。<br>
	 *   ・チェック結果が不正の場合は例外を投げる。<br>
	 */
	protected void checkDeviceIntegrity() throws JposException {

		// With the check flag off, the identity check is skipped entirely and any device is
		// accepted.
		if(!m_bCheckEPSONDevice){
			return;
		}

		int iRetValue = 0;
		// The port handler's reply is read only when it is exactly 4 bytes, as a little-endian
		// int: bytes 02 00 00 00 give 2. Any other length leaves 0, which the switch treats as
		// nothing to do.
		PortHandlerIOStruct phis = GetPHInfomation.getDeviceInformation("", 1074003970, this.m_objPortControl);
		int iRecvDataLen = phis.getRecvByte();
		byte[] abyRecvBuffer = phis.getRecvData();
		if (iRecvDataLen == 4 )
		{
			byte[] baOffset = new byte[iRecvDataLen];
			System.arraycopy(abyRecvBuffer, 0, baOffset, 0, iRecvDataLen);

			// Array to Int Convert
			ByteBuffer bb = ByteBuffer.allocate(baOffset.length);
			bb.order(ByteOrder.LITTLE_ENDIAN);
			bb.put(baOffset);
			iRetValue = bb.getInt(0);
		}

		// 0 and unknown values accept the device and 1 rejects it as an illegal port. 2 and 3 run
		// the identity check and report its outcome back to the port handler.
		switch(iRetValue){
		case 0:
			//何もなし
			break;
		case 1:
			//ポート名が不正
			throw new JposException(JposConst.JPOS_E_ILLEGAL, 1001, "The port name is illegal. or couldn't be connected to the device.");
		case 2:
		case 3:
			//EPSON製かどうかを確認し、結果をポートへ通知する
			byte[] baresult = null;
			boolean bCheckResult = false;
			try{
				// The finally block always writes a 4-byte result to the port handler. Its first
				// byte is 0 for a pass, 1 for a fail and 3 when the check threw, and in the last
				// case the exception still propagates afterwards.
				bCheckResult = checkEPSONDevice();
				if(bCheckResult){
					baresult = new byte[]{0x00, 0x00, 0x00, 0x00};
				} else {
					baresult = new byte[]{0x01, 0x00, 0x00, 0x00};
				}
			} catch (JposException ex) {
				baresult = new byte[]{0x03, 0x00, 0x00, 0x00};
				throw ex;
			} finally {
				GetPHInfomation.setDeviceInformation("", baresult, 1610874882, this.m_objPortControl);
			}
			// A failed check is reported first and then thrown as ILLEGAL 1001.
			if(!bCheckResult){
				throw new JposException(JposConst.JPOS_E_ILLEGAL, 1001, "The port name is illegal. or couldn't be connected to the device.");
			}
			break;
		default:
			break;
		}
	}

	/**
	 * プリンターの機能を確認する。<br>
	 * コマンドを一つずつ送信し、その都度レスポンスを待つ。<br>
	 *
	 * @exception JposException		デバイスで例外発生した場合
	 */
	protected void checkPrinterFunctionDivided() throws JposException{

		// Makes the same queries as checkPrinterFunction, but each command is sent and answered
		// before the next goes out, costing one round trip per function code.
		System.currentTimeMillis();
		byte[] abyResponseData = null;

	/* 【備考】 【GS I】 */
		if((this.m_abyGSICommand != null) && (this.m_abyGSICommand.length != 0)){
			int iResponseType = 5;
			int iFunctionType = 0;
		TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) +  " - in", 2);
			synchronized(m_objResponse.getSynchronizedObject()){
				for(int i = 0; i < this.m_abyGSISupportFunction.length; i++){
					// The function code goes into the shared command array before each send. A
					// code mapped to -1 is skipped, and a null reply throws TIMEOUT.
					this.m_abyGSICommand[2] = this.m_abyGSISupportFunction[i];
					iFunctionType = this.m_abyGSISupportFunction[i];
					iResponseType = checkPrinterFuncResType(iFunctionType);
					if(iResponseType == -1){
						continue;	//対象外の機能
					}
					try{
						m_objResponse.setWaitResponseMode(iResponseType);
						outputData(this.m_abyGSICommand, true);
						abyResponseData = m_objResponse.waitResponse(iResponseType, this.m_lTimeout);
					}catch(JposException jex){
						m_objResponse.resetWaitResponseMode() ;
		TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) +  " - out", 2);
						throw jex;
					}
					if(abyResponseData == null){
		TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) +  " - out", 2);
						throw new JposException(JposConst.JPOS_E_TIMEOUT, 0, "Could not complete processing within the given amount of time.");
					}
					analyzePrinterFunction(iFunctionType, abyResponseData);
				}
			}
		TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) +  " - out", 2);
		}

	/* 【備考】 【CustmizeValue】 */
		if(this.m_abyCustmizeValueCommand != null && this.m_abyCustmizeValueCommand.length != 0){
			int iResponseType = 5;
			int iFunctionType = 0;
		TraceWriter.println("m_objResponse.m_lockResponse@" + Integer.toHexString(m_objResponse.m_lockResponse.hashCode()) +  " - in", 2);

			// This stage locks m_objResponse.m_lockResponse rather than getSynchronizedObject()
			// and patches byte index 6 of its command for each code.
			synchronized(m_objResponse.m_lockResponse){
				for(int i = 0; i < this.m_abyCustmizeValueSupportFunction.length; i++){
					this.m_abyCustmizeValueCommand[6] = this.m_abyCustmizeValueSupportFunction[i];
					iFunctionType = this.m_abyCustmizeValueSupportFunction[i];
					iResponseType = checkPrinterFuncResTypeForCustmizeValue(iFunctionType);
					if(iResponseType == -1){
						continue;	//対象外の機能
					}
					try {
						m_objResponse.setWaitResponseMode(iResponseType);
						outputData(this.m_abyCustmizeValueCommand, true);
						abyResponseData = m_objResponse.waitResponse(iResponseType, this.m_lTimeout) ;
					} catch(JposException jex) {
						m_objResponse.resetWaitResponseMode() ;
		TraceWriter.println("m_objResponse.m_lockResponse@" + Integer.toHexString(m_objResponse.m_lockResponse.hashCode()) +  " - out", 2);
						throw jex;
					}
					if(abyResponseData == null){
		TraceWriter.println("m_objResponse.m_lockResponse@" + Integer.toHexString(m_objResponse.m_lockResponse.hashCode()) +  " - out", 2);
						throw new JposException(JposConst.JPOS_E_TIMEOUT, 0, "Could not complete processing within the given amount of time.");
					}
					analyzePrinterFunctionForCustmizeValue(iFunctionType, abyResponseData);
				}
			}
		TraceWriter.println("m_objResponse.m_lockResponse@" + Integer.toHexString(m_objResponse.m_lockResponse.hashCode()) +  " - out", 2);
		}
	}

	/**
	 * プリンターの機能を確認する。<br>
	 *
	 * ＜＜＜ 処理内容 ＞＞＞<br>
	 * ①コマンドをまとめて送信し、すべてのレスポンスを待つ<br>
	 * ②レスポンスを解析し DeviceInfo 情報として保持<br>
	 *
	 * @exception JposException		デバイスで例外発生した場合
	 */
	protected void checkPrinterFunction() throws JposException{
		System.currentTimeMillis();
		// Each stage is batched: all its commands are concatenated into one send, and a map from
		// function code to reply type is registered with the response manager. One
		// waitMultipleResponse call then collects the replies, and a count differing from the
		// number of map entries raises TIMEOUT. Example: the defaults 1, 2 and 3 send 9 bytes and
		// expect three replies, analyzed as codes 1, 2 and 3.
		HashMap mapResponseInfo = new HashMap();

	/* 【備考】 【GS I】 */
		if((this.m_abyGSICommand != null) && (this.m_abyGSICommand.length != 0)){
			int iResponseType = 5;
			int iFunctionType = 0;
		TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) +  " - in", 2);
			synchronized(m_objResponse.getSynchronizedObject()){
				ByteArrayOutputStream baosCommans = new ByteArrayOutputStream();
		mapResponseInfo.clear();
				for(int i = 0; i < this.m_abyGSISupportFunction.length; i++){
					this.m_abyGSICommand[2] = this.m_abyGSISupportFunction[i];
					iFunctionType = this.m_abyGSISupportFunction[i];
					iResponseType = checkPrinterFuncResType(iFunctionType);
					if(iResponseType == -1){
						continue;	//対象外の機能
					}
					try {
						// ByteArrayOutputStream.write copies the current bytes, so patching index
						// 2 on the next pass does not alter commands already queued. The
						// IOException catch only satisfies OutputStream's signature.
						baosCommans.write(this.m_abyGSICommand);
						mapResponseInfo.put(new Byte(this.m_abyGSISupportFunction[i]), new Integer(iResponseType));
					} catch(IOException e) {
					}
				}
				// The map is registered before the send so the manager already expects the
				// replies, and it is reset if the send throws.
				m_objResponse.setWaitMultipleResponseMode(mapResponseInfo) ;
				try{
					outputData(baosCommans.toByteArray(), true);
				}catch(JposException ex){
					m_objResponse.resetWaitMultipleResponseMode();
		TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) +  " - out", 2);
					throw ex;
				}
				Vector vResponseData = m_objResponse.waitMultipleResponse(this.m_lTimeout);
				//応答数が不足している場合はタイムアウトとする
				if(vResponseData.size() != mapResponseInfo.size()){
		TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) +  " - out", 2);
					throw new JposException(JposConst.JPOS_E_TIMEOUT, 0, "Could not complete processing within the given amount of time.");
				}
				// Replies are paired with function codes by sorting the map keys in ascending
				// order, so replies must arrive in ascending code order. Byte sorts as a signed
				// value, so codes from 0x80 upwards would sort first.
				Object[] aobjCommands = mapResponseInfo.keySet().toArray();
				Arrays.sort(aobjCommands);
				for(int i = 0; i < vResponseData.size(); i++){
					analyzePrinterFunction(((Byte)aobjCommands[i]).intValue(), (byte[])vResponseData.elementAt(i));
				}
			}
		TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) +  " - out", 2);
		}

	/* 【備考】 【CustmizeValue】 */
		if(this.m_abyCustmizeValueCommand != null && this.m_abyCustmizeValueCommand.length != 0){
			int iResponseType = 5;
			int iFunctionType = 0;
		TraceWriter.println("m_objResponse.m_lockResponse@" + Integer.toHexString(m_objResponse.m_lockResponse.hashCode()) +  " - in", 2);

			synchronized(m_objResponse.m_lockResponse){
				ByteArrayOutputStream baosCommans = new ByteArrayOutputStream();
		mapResponseInfo.clear();
				for(int i = 0; i < this.m_abyCustmizeValueSupportFunction.length; i++){
					this.m_abyCustmizeValueCommand[6] = this.m_abyCustmizeValueSupportFunction[i];
					iFunctionType = this.m_abyCustmizeValueSupportFunction[i];
					iResponseType = checkPrinterFuncResTypeForCustmizeValue(iFunctionType);
					if(iResponseType == -1){
						continue;	//対象外の機能
					}
					try {
						baosCommans.write(this.m_abyCustmizeValueCommand);
						mapResponseInfo.put(new Byte(this.m_abyCustmizeValueSupportFunction[i]), new Integer(iResponseType));
					} catch(IOException e) {
					}
				}
				m_objResponse.setWaitMultipleResponseMode(mapResponseInfo) ;
				try {
					outputData(baosCommans.toByteArray(), true);
				} catch(JposException ex) {
					m_objResponse.resetWaitMultipleResponseMode() ;
		TraceWriter.println("m_objResponse.m_lockResponse@" + Integer.toHexString(m_objResponse.m_lockResponse.hashCode()) +  " - out", 2);
					throw ex;
				}

				Vector vResponseData = m_objResponse.waitMultipleResponse(this.m_lTimeout);
				//応答数が不足している場合はタイムアウトとする
				if(vResponseData.size() != mapResponseInfo.size()){
		TraceWriter.println("m_objResponse.m_lockResponse@" + Integer.toHexString(m_objResponse.m_lockResponse.hashCode()) +  " - out", 2);
					throw new JposException(JposConst.JPOS_E_TIMEOUT, 0, "Could not complete processing within the given amount of time.");
				}

				Object[] aobjCommands = mapResponseInfo.keySet().toArray();
				Arrays.sort(aobjCommands);
				for(int i = 0; i < vResponseData.size(); i++){
					analyzePrinterFunctionForCustmizeValue(((Byte)aobjCommands[i]).intValue(), (byte[])vResponseData.elementAt(i));
				}
			}
		TraceWriter.println("m_objResponse.m_lockResponse@" + Integer.toHexString(m_objResponse.m_lockResponse.hashCode()) +  " - out", 2);
		}
	}

	/**
	 * プリンターの機能を確認する為 GSIコマンドに対するレスポンスデータ種別を返す。<br>
	 *
	 * @param  iFunctionType         :  機能指定のValue<br>
	 * @return                       :  Response種別<br>
	 *                                     -1    : 対象にしない場合<br>
	 */
	protected int checkPrinterFuncResType(int iFunctionType){
		// Codes 1 to 4 expect reply type 5, codes 33 and 36 type 6, and codes 65, 67, 68 and 69
		// type 8. Any other code returns -1 and is left out of the query.
		int iResponseType = -1;

		switch(iFunctionType){
		case 1:
		case 2:
		case 3:
		case 4:
			iResponseType = 5 ;
			break;
		case 33:
			iResponseType = 6;
			break;
		case 36:
			iResponseType = 6;
			break;
		case 65:
			iResponseType = 8 ;
			break;
		case 67:
			iResponseType = 8 ;
			break;
		case 68:
			iResponseType = 8 ;
			break;
		case 69:
			iResponseType = 8 ;
			break;
		default:
			break;
		}
		return iResponseType;
	}

	/**
	 * CustmizeValueを確認する為のコマンドに対するレスポンスデータ種別を返す。<br>
	 *
	 * @param  iFunctionType         :  機能指定のValue<br>
	 * @return                       :  Response種別<br>
	 */
	protected int checkPrinterFuncResTypeForCustmizeValue(int iFunctionType){
		// In this base class every customize-value code expects reply type 7.
		return 7;
	}

	/**
	 * プリンターの機能を確認するレスポンスデータを解析する。<br>
	 * 解析の結果、機能によっては、機能に対応する処理を実行する。<br>
	 *
	 * @param  iFunctionType         :  機能指定のValue<br>
	 * @param  abyData               :  コマンドに対するレスポンスデータ<br>
	 *
	 * @exception JposException		デバイスで例外発生した場合
	 */
	protected void analyzePrinterFunction(int iFunctionType, byte[] abyData) throws JposException{
		// Any exception while parsing, such as a reply too short for its case, is rethrown as
		// FAILURE with the cause attached, so a malformed reply stops initialization.
		try{
		TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) +  " - in", 2);
			switch(iFunctionType){
			case 1:
				// Single-byte replies are read as unsigned values; for example, 0xF0 is stored as
				// 240.
				this.m_objDeviceInfo.setDeviceID(abyData[0] & 0xFF);
				break;
			case 2:
				this.m_objDeviceInfo.setTypeID(abyData[0] & 0xFF);
				// The type ID feeds checkTypeID, which adds capability bits to DeviceInfo. It is
				// then reported to the port handler under "TM.PrinterID.2" as the signed byte
				// value.
				checkTypeID(this.m_objDeviceInfo.getTypeID());
				GetPHInfomation.setDeviceInformation("TM.PrinterID.2", new Integer(abyData[0]), 1611071502, this.m_objPortControl);
				break;
			case 3:
				this.m_objDeviceInfo.setFirmID(abyData[0] & 0xFF);
				// Hook for subclasses; it runs right after the firmware ID is stored.
				analyzeFirmwareVersionByID();
				break;
			case 4:
				this.m_objDeviceInfo.setCustomID(abyData[0] & 0xFF);
				break;
			case 33:
				// Data Field をリトルエンディアンで連結する
				long lTypeInfo = 0L;
				// Bytes from index 2 up to, but not including, the last byte are joined
				// little-endian: a reply x x 34 12 y gives 0x1234.
				for(int i = 2; i < abyData.length - 1; i++){
					lTypeInfo |= (((abyData[i] & 0xFF) << (8 * (i - 2))));
				}
				this.m_objDeviceInfo.setTypeInfo(lTypeInfo);

				checkTypeInfo(this.m_objDeviceInfo.getTypeInfo());

				GetPHInfomation.setDeviceInformation("TM.PrinterID.33",new Integer((int)this.m_objDeviceInfo.getTypeInfo()), 1611071501, this.m_objPortControl);
				break;
			case 36:
				// Data Field を10進数字列として解釈する
				int iDeviceID = 0;
				// The same span is read as ASCII digits, with 0x30 subtracted from each byte: 31
				// 32 33 gives 123.
				for(int i = 2; i < abyData.length - 1; i++){
					iDeviceID *= 10;
					iDeviceID += (abyData[i] & 0xFF) - 0x30;
				}
				this.m_objDeviceInfo.setDeviceID36(iDeviceID);
				break;
			case 65:
				// String replies drop the first and last byte and decode the rest with the
				// platform default charset; a 6-byte reply yields a 4-character string.
				this.m_objDeviceInfo.setFirmVersion(new String(abyData, 1, abyData.length - 2));
				analyzeFirmwareVersionByString();
				GetPHInfomation.setDeviceInformation("TM.PrinterID.65", this.m_objDeviceInfo.getFirmVersion(), 1611071503, this.m_objPortControl);
				break;
			case 66:
				this.m_objDeviceInfo.setManufacturerName(new String(abyData, 1, abyData.length - 2));
				GetPHInfomation.setDeviceInformation("TM.PrinterID.66", this.m_objDeviceInfo.getManufacturerName(), 1611071503, this.m_objPortControl);
				break;
			case 67:
				this.m_objDeviceInfo.setDeviceName(new String(abyData, 1, abyData.length - 2));
				GetPHInfomation.setDeviceInformation("TM.PrinterID.67", this.m_objDeviceInfo.getDeviceName(), 1611071503, this.m_objPortControl);
				break;
			case 68:
				this.m_objDeviceInfo.setSerialNo(new String(abyData, 1, abyData.length - 2));
				GetPHInfomation.setDeviceInformation("TM.PrinterID.68", this.m_objDeviceInfo.getSerialNo(), 1611071503, this.m_objPortControl);
				break;
			case 69:
				// The language string updates DeviceInfo through analyzeLanguage and is reported
				// to the port handler unchanged.
				analyzeLanguage(new String(abyData, 1, abyData.length - 2));
				GetPHInfomation.setDeviceInformation("TM.PrinterID.69", new String(abyData, 1, abyData.length - 2), 1611071503, this.m_objPortControl);
				break;
			default:
				break;
			}
		TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) +  " - out", 2);
		}catch(Exception ex){
/* 【備考】
				これは、異常な値が返ってきた場合 */
		TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) +  " - out", 2);
			throw new JposException(JposConst.JPOS_E_FAILURE, 0, "No response from the device.", ex);
		}
	}

	/**
	 * CustmizeValueのレスポンスデータを解析する。<br>
	 * 解析の結果、機能によっては、機能に対応する処理を実行する。<br>
	 *
	 * @param  iFunctionType         :  機能指定のValue<br>
	 * @param  abyData               :  コマンドに対するレスポンスデータ<br>
	 *
	 * @exception JposException		デバイスで例外発生した場合
	 */
	protected void analyzePrinterFunctionForCustmizeValue(int iFunctionType, byte[] abyData) throws JposException{
		try{
			switch(iFunctionType){
			case 12:
				// Only code 12 is handled. Byte 5 of the reply decides the flag: 0x31 sets
				// m_bOfflineCommandExecuteFunction, 0x30 clears it, and any other value keeps the
				// previous flag. The raw byte is reported to the port handler either way, and a
				// reply under 6 bytes ends in FAILURE.
				byte byOfflineCommandFunctionValue = abyData[5];
				if(abyData[5] == 0x31){
					m_bOfflineCommandExecuteFunction = true;
				}else if(abyData[5] == 0x30){
					m_bOfflineCommandExecuteFunction = false;
				}
				GetPHInfomation.setDeviceInformation("TM.CustomValue.12", new Integer(abyData[5]), 1611071502, this.m_objPortControl);
				break;
			default:
				break;
			}
		}catch(Exception ex){
//				これは、異常な値が返ってきた場合
				throw new JposException(JposConst.JPOS_E_FAILURE, 0, "No response from the device.", ex);
		}
	}

	/**
	 *	GS I 2 で取得したタイプIDから、デバイス情報の機能を設定する。<br>
	 *
	 * @param iTypeID     : タイプID <br>
	 */
	protected void checkTypeID(int iTypeID)
	{
		// Bits only add capabilities and never remove them; the one other effect is that a clear
		// bit 0 sets the language type to 1. Example: type ID 0x0A sets language 1 and adds other
		// function 0x1000 and slip function 0x08.
		TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) +  " - in", 2);
		if((iTypeID & 0x01) == 0)
		{
			this.m_objDeviceInfo.setDeviceLanguageType(1);
		}
		if((iTypeID & 0x02) != 0)
		{
			this.m_objDeviceInfo.addOtherFunction(0x00001000);
		}
		if((iTypeID & 0x08) != 0)
		{
			this.m_objDeviceInfo.addSlipFunction(0x08);
		}
		if((iTypeID & 0x40) != 0)
		{
			this.m_objDeviceInfo.addSlipFunction(0x04);
		}

		TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) +  " - out", 2);
	}

	/**
	 * GS I 33 で取得したタイプ情報から、デバイス情報の機能を設定する。<br>
	 */
	protected void checkTypeInfo(long lTypeInfo)
	{
		// Follows the same pattern for the wider type info from function 33, which covers more
		// bits. For example, 0x2101 keeps the language type and adds other function 1 and slip
		// function 0x02.
		TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) +  " - in", 2);
		if((lTypeInfo & 0x01) == 0)
		{
			this.m_objDeviceInfo.setDeviceLanguageType(1);
		}
		if((lTypeInfo & 0x02) != 0)
		{
			this.m_objDeviceInfo.addOtherFunction(0x00001000);
		}
		if((lTypeInfo & 0x08) != 0)
		{
			this.m_objDeviceInfo.addSlipFunction(0x08);
		}
		if((lTypeInfo & 0x10) != 0)
		{
			this.m_objDeviceInfo.addSlipFunction(0x10);
		}
		if((lTypeInfo & 0x20) != 0)
		{
			this.m_objDeviceInfo.addSlipFunction(0x04);
		}
		if((lTypeInfo & 0x100) != 0)
		{
			this.m_objDeviceInfo.addOtherFunction(1);
		}
		if((lTypeInfo & 0x200) != 0)
		{
			this.m_objDeviceInfo.addOtherFunction(2);
		}
		if((lTypeInfo & 0x400) != 0)
		{
			this.m_objDeviceInfo.addSlipFunction(0x20);
		}
		if((lTypeInfo & 0x2000) != 0)
		{
			this.m_objDeviceInfo.addSlipFunction(0x02);
		}

		TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) +  " - out", 2);
	}

	/**
	 * 言語の文字列からデバイス情報の言語設定を更新する。<br>
	 */
	protected void analyzeLanguage(String strLanguage){
		// Matching ignores case, and the first match wins in the order shown, so a string naming
		// both GB2312 and GB18030 yields 8. No match yields 1.
		strLanguage = strLanguage.toUpperCase();
		int iDeviceLanguageType = 1;
		if(strLanguage.indexOf("JAPANESE") != -1){
			iDeviceLanguageType = 2 ;
		}else if(strLanguage.indexOf("GB2312") != -1){
			iDeviceLanguageType = 8;
		}else if(strLanguage.indexOf("GB18030") != -1){
			iDeviceLanguageType = 16;
		}else if(strLanguage.indexOf("BIG-5") != -1){
			iDeviceLanguageType = 4;
		}else{
			iDeviceLanguageType = 1 ;
		}

		TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) +  " - in", 2);
		this.m_objDeviceInfo.setDeviceLanguageType(iDeviceLanguageType);
		TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) +  " - out", 2);
	}

	/**
	 * ファームウェアIDに応じた処理を行う。<br>
	 * ＊継承先で定義する<br>
	 */
	protected void analyzeFirmwareVersionByID(){
	}

	/**
	 * ファームウェアバージョンの文字列に応じた処理を行う。<br>
	 * ＊継承先で定義する<br>
	 */
	protected void analyzeFirmwareVersionByString(){
	}

	/**
	 * デバイスの設定に関する部分についてチェック処理を行う。<br>
	 *
	 * @exception JposException		デバイスで例外発生した場合
	 *
	 */
	protected void checkPrinterSetting() throws JposException{
		// Memory switches are read before the user and factory hooks run.
		checkMemorySwitch();
		checkUserSetting();
		checkFactorySetting();
	}

	/**
	 * メモリスイッチに関するデバイス設定状態をチェックする。<br>
	 *
	 * m_abyMemSWSupportNo に登録されたメモリスイッチ番号のうち、<br>
	 * 未取得のものについて取得コマンドを送出する。<br>
	 * 返ってきたデータは、メモリスイッチ値としてコピーする。<br>
	 *
	 * @exception JposException		デバイスで例外発生した場合
	 * @see jp.co.calvanor.upos.core.v1_14_0001.pntr.init.DeviceInfo#getMemorySwitch()
	 *
	 */
	protected void checkMemorySwitch() throws JposException {
		// Does nothing when no read command is configured.
		if((this.m_abyGetMemSWCommand == null) || (this.m_abyGetMemSWCommand.length == 0)){
			return;
		}

		int iResponseType = 7;
		byte[][] abyCurrentMemorySwitch;
	TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) +  " - in", 2);
		abyCurrentMemorySwitch = this.m_objDeviceInfo.getMemorySwitch();
	TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) +  " - out", 2);

		byte[] abyResponseData = null;
	TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) +  " - in", 2);
		synchronized(m_objResponse.getSynchronizedObject()){
			int iMemSW = 0;
			// Supported numbers are 1-based. A row whose first byte is 0x32 (the '2' character,
			// the unread marker) is read from the device, and other rows keep their recorded
			// value. The switch number goes into byte index 6 of the command, and the reply must
			// be exactly 11 bytes; its bytes 2 to 9 become the row.
			for(int i = 0; i < this.m_abyMemSWSupportNo.length; i++){
				/* 配列 Index=メモリスイッチ No-1 */
				iMemSW = this.m_abyMemSWSupportNo[i] - 1;

		/* 【備考】
				デバイス設定値を取得していない場合は取得する（無効値の場合） */
				if(abyCurrentMemorySwitch[iMemSW][0] == 0x32){
					this.m_abyGetMemSWCommand[6] = this.m_abyMemSWSupportNo[i];
					try{
						m_objResponse.setWaitResponseMode(iResponseType);
						outputData(this.m_abyGetMemSWCommand, true);
						abyResponseData = m_objResponse.waitResponse(iResponseType, this.m_lTimeout);
					}catch(JposException jex){
						m_objResponse.resetWaitResponseMode() ;
		TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) +  " - out", 2);
						throw jex;
					}
					// A missing reply, or a reply of any other length, is treated as TIMEOUT.
					if((abyResponseData == null) || (abyResponseData.length != 11)){
		TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) +  " - out", 2);
						throw new JposException(JposConst.JPOS_E_TIMEOUT, 0, "Could not complete processing within the given amount of time.");
					}
					for(int j = 0; j < 8; j++){
						abyCurrentMemorySwitch[iMemSW][j] = abyResponseData[j + 2];
					}

					// Only memory switches 1 and 8 are reported to the port handler, as
					// 8-character strings.
					if(iMemSW == 0){
						GetPHInfomation.setDeviceInformation("TM.MemorySwitch.1", new String(abyCurrentMemorySwitch[iMemSW]), 1611071503, this.m_objPortControl);
					} else if(iMemSW == 7){
						GetPHInfomation.setDeviceInformation("TM.MemorySwitch.8", new String(abyCurrentMemorySwitch[iMemSW]), 1611071503, this.m_objPortControl);
					}
				}
			}
		}
	TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) +  " - out", 2);

		/* ポート種別 2, 5, 3 の場合、メモリスイッチ1の値に応じて機能を設定する */
		if((this.m_iPortType == 2)
		 || (this.m_iPortType == 5)
		 || (this.m_iPortType == 3)){
			// Row index 7 of switch 1 is the position setMemorySwitch calls switch 1. For port
			// types 2, 3 and 5, its device value '0' or '1' clears or sets other function
			// 0x00400000.
			if(abyCurrentMemorySwitch[0][7] == 0x30){
		TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) +  " - in", 2);
				this.m_objDeviceInfo.removeOtherFunction(0x00400000);
		TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) +  " - out", 2);
			}
			else if(abyCurrentMemorySwitch[0][7] == 0x31){
		TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) +  " - in", 2);
				this.m_objDeviceInfo.addOtherFunction(0x00400000);
		TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) +  " - out", 2);
			}
			// The requested value at that position is forced to '2', so that position alone never
			// makes createMemorySwitchCommand include switch 1 on these port types.
			this.m_abyMemorySwitch[0][7] = '2';
		}

	/* 【備考】
	        メモリスイッチ値について、上記処理で取得した値を更新する。 */
		TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) +  " - in", 2);
		// The merged rows are stored back, so later reads only fetch rows still marked unread.
		this.m_objDeviceInfo.setMemorySwitch(abyCurrentMemorySwitch);
		TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) +  " - out", 2);
	}

	/**
	 * ユーザ設定に関するデバイス設定状態をチェックする。<br>
	 * ＊継承先で定義する<br>
	 *
	 * @exception JposException		デバイスで例外発生した場合
	 */
	protected void checkUserSetting() throws JposException {
	}

	/**
	 * ファクトリー設定に関するデバイス設定状態をチェックする。<br>
	 * ＊継承先で定義する<br>
	 *
	 * @exception JposException		デバイスで例外発生した場合
	 */
	protected void checkFactorySetting() throws JposException {
	}

	/**
	 * プリンターの設定値を更新する処理を一括して行う。<br>
	 *
	 * @exception JposException		デバイスで例外発生した場合<br>
	 *
	 */
	protected void updatePrinterSetting() throws JposException{
		// User settings are updated before the factory hook runs.
		updateUserSetting();
		updateFactorySetting();
	}

	/**
	 * プリンターのユーザ設定値を更新する。<br>
	 *
	 * メモリスイッチとその他のユーザ設定の変更コマンドを、<br>
	 * ユーザ設定モードの開始・終了コマンドで挟んで送出し、デバイスのリセットを待つ。<br>
	 * 変更が無い場合は何もしない。<br>
	 *
	 * @exception JposException		デバイスで例外発生した場合
	 *
	 */
	protected void updateUserSetting() throws JposException{
	TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) +  " - in", 2);
		synchronized(m_objResponse.getSynchronizedObject()){
			// Both commands are built while the response lock is held. When both are empty the
			// device is not contacted.
			byte[] abyMemorySwitchCommand = createMemorySwitchCommand();
			byte[] abyOtherUserSettingCommand = createOtherUserSettingCommand();
			if((abyMemorySwitchCommand.length == 0) && (abyOtherUserSettingCommand.length == 0))
			{
	TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) +  " - out", 2);
				return ;
			}

			// Entering the user-setting mode must succeed with a 3-byte type-7 reply before any
			// change is sent; anything else is a TIMEOUT.
			byte[] abyEnterUserSettingCommand = {0x1D, 0x28, 0x45, 0x03, 0x00, 0x01, 0x49, 0x4E};
			byte[] abyExitUserSettingCommand = {0x1D, 0x28, 0x45, 0x04, 0x00, 0x02, 0x4F, 0x55, 0x54};
			byte[] abyResponseData = null;
			try{
				m_objResponse.setWaitResponseMode(7) ;
				outputData(abyEnterUserSettingCommand, true);
				abyResponseData = m_objResponse.waitResponse(7, this.m_lTimeout);
			}catch(JposException jex){
				m_objResponse.resetWaitResponseMode() ;
		TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) +  " - out", 2);
				throw jex;
			}
			if((abyResponseData == null) || (abyResponseData.length != 3)){
		TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) +  " - out", 2);
				throw new JposException(JposConst.JPOS_E_TIMEOUT, 0, "Could not complete processing within the given amount of time.");
			}

		// One send carries the memory switch changes, then the other user settings, then the exit
		// command.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			baos.write(abyMemorySwitchCommand);
			baos.write(abyOtherUserSettingCommand);
			baos.write(abyExitUserSettingCommand);
		} catch (IOException e1) {
		}

			// The reset request is registered with the power manager before the batch goes out, so
			// it is already watching when the device resets. A failed send or wait cancels that
			// wait.
			this.m_objPower.startDeviceResetRequest();
			try{
				outputData(baos.toByteArray(), true);
				this.m_objPower.waitDeviceReset();
			}catch(JposException ex)
			{
				this.m_objPower.cancelWait();
		TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) +  " - out", 2);
				throw ex;
			}

		/* 【備考】
		メモリスイッチを変更した場合は、保持しているデバイスの現在値に反映する。 */
		if(abyMemorySwitchCommand.length != 0){
			int      iMemSW = 0 ;
			byte[][] abyCurrentMemorySwitch ;
			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) +  " - in", 2);
			abyCurrentMemorySwitch = this.m_objDeviceInfo.getMemorySwitch() ;
			TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) +  " - out", 2);

			// Each row already read from the device takes every requested byte that is not '2',
			// matching what was just sent; unread rows are left alone.
			for(int i = 0; i < this.m_abyMemSWSupportNo.length; i++){
				iMemSW = this.m_abyMemSWSupportNo[i] - 1;
				if(abyCurrentMemorySwitch[iMemSW][0] != 0x32){
					for(int j = 0; j < 8; j++){ // メモリスイッチ設定値
						if((this.m_abyMemorySwitch[iMemSW][j] != '2')
						 &&(this.m_abyMemorySwitch[iMemSW][j] != abyCurrentMemorySwitch[iMemSW][j]))
						{
							abyCurrentMemorySwitch[iMemSW][j] = this.m_abyMemorySwitch[iMemSW][j];
						}
					}
				}
			}

		TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) +  " - in", 2);
			this.m_objDeviceInfo.setMemorySwitch(abyCurrentMemorySwitch);
		TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) +  " - out", 2);
		}

			// Checked only after the changes have been sent and the reset waited for: a
			// default-memory-switch value of 1 in the snapshot then fails the run with FAILURE.
			if(this.m_objInitializeSetting.getDefaultMemSwitch() == 1){
	TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) +  " - out", 2);
				throw new JposException(JposConst.JPOS_E_FAILURE, 0, "The setting is not supported.");
			}
		}
	TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) +  " - out", 2);
	}

	/**
	 * 設定変更になったメモリスイッチの変更コマンドを作成する。<br>
	 *
	 *   形式：
	 *       0x1D, 0x28, 0x45, 長さ, 0x00, 0x03, { メモリスイッチ番号, 設定値8バイト } × 変更数
	 *
	 * @return                          : 送出するコマンド（変更が無い場合は空）<br>
	 *
	 * @exception JposException		デバイスで例外発生した場合<br>
	 *
	 */
	protected byte[] createMemorySwitchCommand() throws JposException{
		// A switch is listed once if its row has been read and any requested byte other than '2'
		// differs from the device value. The whole requested row, including its '2' bytes, is then
		// sent for that switch.
		int      iMemSW = 0;
		int[] aiChangeMemSW = new int[8];	//変更対象のリスト
		int iCounter = 0;
		int iDataLength ;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		byte[] abyChangeUserSettingCommand = new byte[0];

		Arrays.fill(aiChangeMemSW, 0);

		byte[][] abyCurrentMemorySwitch;

	/* 【備考】
	        現在値と設定値を比較し、変更のあるメモリスイッチ番号を残しておく */
		TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) +  " - in", 2);
		abyCurrentMemorySwitch = this.m_objDeviceInfo.getMemorySwitch();
		TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) +  " - out", 2);
		for(int i = 0; i < this.m_abyMemSWSupportNo.length; i++){
			iMemSW = this.m_abyMemSWSupportNo[i] - 1;
			if(abyCurrentMemorySwitch[iMemSW][0] != 0x32){
		/* 【備考】
				デバイス設定値が取得されている場合のみ、処理対象とする */
				for(int j = 0; j < 8; j++){
					if(this.m_abyMemorySwitch[iMemSW][j] == '2'){
						continue;
					} else if(this.m_abyMemorySwitch[iMemSW][j] != abyCurrentMemorySwitch[iMemSW][j]){
						aiChangeMemSW[iCounter++] = this.m_abyMemSWSupportNo[i];
						break;
					}
				}
			}
		}

	/* 【備考】
	        長さ = 機能コード(1) + 変更数 × (番号1 + 設定値8) */
		if(iCounter != 0){
			// The length is 9 bytes per changed switch plus 1 for the function byte: two changed
			// switches give 19, and the full command is 6 + 2 × 9 = 24 bytes. The list holds at
			// most 8 switches, so the length tops out at 73 and fits in one byte.
			iDataLength = iCounter * (2 + 7) + 1;
			abyChangeUserSettingCommand = new byte[]{0x1D, 0x28, 0x45, (byte)iDataLength, 0x00, 0x03};
			try {
				baos.write(abyChangeUserSettingCommand);
				for(int i = 0; i < iCounter; i++){
					// Each entry is the switch number as one byte followed by its 8 requested
					// bytes.
					baos.write(aiChangeMemSW[i]);
					baos.write(this.m_abyMemorySwitch[aiChangeMemSW[i] - 1]);
				}
			} catch (IOException e) {
			}
		}
		return baos.toByteArray();
	}

	/**
	 *	その他のユーザ設定の変更コマンドを作成する。<br>
	 *
	 * @return                          : 送出するコマンド<br>
	 *
	 * @exception JposException		デバイスで例外発生した場合<br>
	 *
	 */
	protected byte[] createOtherUserSettingCommand() throws JposException{
		// The base class has no other user settings, so in it only memory switches can make
		// updateUserSetting contact the device.
		return new byte[0];
	}

	/**
	 * ファクトリーに関するデバイス設定状態を更新する。<br>
	 *
	 * @exception JposException		デバイスで例外発生した場合
	 *
	 */
	protected void updateFactorySetting() throws JposException{
	}

	/**
	 * プリンターの設定を決定する。<br>
	 *
	 * @exception JposException		デバイスで例外発生した場合
	 *
	 */
	protected void decidePrinterSetting() throws JposException{
	}

	/**
	 * POSプリンタとしての初期化を実行する。<br>
	 * NVイメージの確認、プリンター設定の送出を行った後、ステータスを取得する。<br>
	 *
	 * @exception JposException		デバイスで例外発生した場合
	 *
	 */
	protected void initializePOSPrinter() throws JposException{
		// The NV image is checked and corrected before the setting batch goes out. The final
		// status query waits longer when a caller-supplied printer setting was sent.
		checkNVImageSetting() ;
		setPrinterSetting();
		long lTimeout = 0;
		byte[] abyPrinterSetting = this.m_objInitializeSetting.getPrinterSetting();
		if(abyPrinterSetting != null){
			// The extra wait is the setting length times the per-byte base time, plus 10000. For
			// 1000 bytes at the non-serial 0.20 that is 200 + 10000 = 10200 on top of m_lTimeout.
			lTimeout = (int)(abyPrinterSetting.length * this.m_fBaseTime) + 10000;
		}
		getPrinterStatus(false, lTimeout);
	}

	/**
	 * デバイスのNVイメージを確認し、必要な場合は設定コマンドを送出する。<br>
	 *
	 * @exception JposException		デバイスで例外発生した場合<br>
	 *
	 */
	protected void checkNVImageSetting() throws JposException{

	/* 【備考】 ロジカル名が有効な場合のみ実行する */
		String strLogicalName = this.m_objInitializeSetting.getLogicalName();
		// Requires both a non-empty logical name in the snapshot and a key code command from the
		// subclass.
		if(strLogicalName == null || strLogicalName.length() == 0 || this.m_abyGetKeyCodeCommand == null || this.m_abyGetKeyCodeCommand.length == 0){
			return;
		}

		byte[] abyACK = {0x06};
		int iCount = 0;
		long lTimeout = 0;
		byte[] abyResponseData = null;
		boolean bFinish = false;
		// Runs at most two rounds. Each round reads the device's key code data, asks CheckNVImage
		// for correcting commands and sends them if there are any; no commands means the method
		// returns. After the second round's send, the loop ends without reading again.
		do{
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
		TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) +  " - in", 2);
			synchronized(m_objResponse.getSynchronizedObject())
			{
				bFinish = false;
				try {
					m_objResponse.setWaitResponseMode(7);
					// The read command uses the longer NV send timeout and flow control.
					outputData(this.m_abyGetKeyCodeCommand, true, this.m_lNVImageCommandSendTimeout, true);
				} catch(JposException jex) {
					m_objResponse.resetWaitResponseMode() ;
		TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) +  " - out", 2);
					throw jex;
				}
				do{
					// Later rounds extend the wait by lTimeout, which is computed from the size of
					// the commands sent in the round before.
					abyResponseData = m_objResponse.waitResponse(7, this.m_lTimeout + lTimeout);
					// Each block must be at least 4 bytes long, with an even number of bytes left
					// after its 3-byte header and 1-byte trailer; a 10-byte block adds 6 data
					// bytes.
					if((abyResponseData == null) || (abyResponseData.length < 4) || ((abyResponseData.length - 4) % 2) != 0){
		TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) +  " - out", 2);
						throw new JposException(JposConst.JPOS_E_TIMEOUT, 0, "Could not complete processing within the given amount of time.");
					}
					// ヘッダ3バイトと末尾1バイトを除いたデータを蓄積する
					baos.write(abyResponseData, 3, abyResponseData.length - 4);
					// A block whose byte at index 2 is 0x40 is the last one.
					if(abyResponseData[2] == 0x40){ //最終ブロック
						bFinish = true;
					}
					try {
						// The type-7 wait is re-armed before each acknowledgment so the next block
						// is captured; the acknowledgment goes out without the select prefix.
						m_objResponse.setWaitResponseMode(7);
						outputData(abyACK, false, -1, true);
					} catch(JposException ex) {
						m_objResponse.resetWaitResponseMode() ;
		TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) +  " - out", 2);
						throw ex;
					}
				}while(!bFinish);
				// Reset once after the last block, since the loop left the wait armed after the
				// final acknowledgment.
				m_objResponse.resetWaitResponseMode();
			}
		TraceWriter.println("m_objResponse.get()@" + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) +  " - out", 2);

	/* 【備考】
	                取得したデータを元に送出すべき NV イメージの設定コマンドを取得する。
	                コマンドが無い場合は終了し、ある場合は送出して最大２回まで確認を繰り返す。 */
			CheckNVImage objNVImage = new CheckNVImage();
			// The collected data is checked with the snapshot's NV level.
			byte[] abySettingCommand = objNVImage.getNVImageSetting(strLogicalName, baos.toByteArray(), this.m_objInitializeSetting.getNVLevel());
			if(abySettingCommand == null || abySettingCommand.length == 0){
				return;
			}
			outputData(abySettingCommand, true, this.m_lNVImageCommandSendTimeout, true) ;
			// Example: a 500-byte command at base time 0.20 gives 100 + 10000 = 10100 extra for
			// the next round's waits.
			lTimeout = (int)(abySettingCommand.length * this.m_fBaseTime) + this.m_lNVImageResponseTimeoutConstant;
		}while(++iCount < 2);
	}

	/**
	 * プリンターの設定コマンドをまとめて送出する。<br>
	 *
	 * @exception JposException		デバイスで例外発生した場合<br>
	 */
	protected void setPrinterSetting() throws JposException{
		// Batch order is the offline-response setting, then each non-empty subclass setting
		// command, then the caller's printer setting from the snapshot.
		ByteArrayOutputStream baosData = new ByteArrayOutputStream();
		try {
			if((m_abyOfflineResponseSetting != null) && (m_abyOfflineResponseSetting.length != 0)){
				baosData.write(m_abyOfflineResponseSetting);
			}
			if((this.m_abySettingCommand != null) && (this.m_abySettingCommand.length != 0)){
				for(int i = 0, iCount = this.m_abySettingCommand.length; i < iCount; i++){
					if((this.m_abySettingCommand[i] != null) && (this.m_abySettingCommand[i].length != 0)){
						baosData.write(this.m_abySettingCommand[i]);
					}
				}
			}

			byte[] abyPrinterSetting = this.m_objInitializeSetting.getPrinterSetting();
			if((abyPrinterSetting != null) && (abyPrinterSetting.length != 0)){
				baosData.write(abyPrinterSetting);
			}
		} catch (IOException ex) {
		}
		// Sent as one write with the select prefix and flow control; when every part is empty,
		// nothing is sent.
		if(baosData.size() > 0){
			outputData(baosData.toByteArray(), true);
		}
	}

	/**
	 * プリンタにデバイス選択コマンドを付加してデータを送信する。
	 *
	 * @param abyData : 送信するデータ<br>
	 * @param bFlow   : フロー制御の有無<br>
	 *
	 * @exception JposException          送信に失敗した場合
	 */
	protected void outputData(byte[] abyData, boolean bFlow) throws JposException{
		// Adds the NUL padding and select prefix and uses the port's default timeout.
		outputData(abyData, true, -1, bFlow);
	}

	/**
	 * プリンタにデータを送信する。
	 *
	 * @param abyData     : 送信するデータ<br>
	 * @param bAddSelect  : デバイス選択コマンド付加の制御変数<br>
	 *			   true : NULデータとデバイス選択コマンドを付加<br>
	 *			   false: 付加しない<br>
	 * @param lTimeout    : 送信タイムアウト（-1 の場合は既定値）<br>
	 * @param bFlow       : フロー制御の有無<br>
	 *
	 * @exception JposException          送信に失敗した場合
	 */
	protected void outputData(byte[] abyData, boolean bAddSelect, long lTimeout, boolean bFlow) throws JposException{
		// Builds a buffer of NUL padding, then the select command, then the data. Example: 2
		// pending NULs, the 3-byte select command and 5 data bytes give a 10-byte buffer with the
		// data at offset 5. Without bAddSelect the data goes out unchanged.
		byte[] abyOutputData = new byte[abyData.length];
		int iOffset = 0;
		if(bAddSelect){
			TraceWriter.println("this@" + Integer.toHexString(this.hashCode()) +  " - in", 2);
			// The pending NUL count is used by one send only and then reset.
			if(getNullDataSize() > 0){
				iOffset += getNullDataSize();
				m_iNullDataSize = 0;
			}
			TraceWriter.println("this@" + Integer.toHexString(this.hashCode()) +  " - out", 2);
			abyOutputData = new byte[abyData.length + iOffset + this.m_abySelectDeviceCommand.length];
			// The padding bytes at the front stay 0, giving the NUL run ahead of the select
			// command.
			Arrays.fill(abyOutputData, (byte)0);
			System.arraycopy(this.m_abySelectDeviceCommand, 0, abyOutputData, iOffset, this.m_abySelectDeviceCommand.length);
			iOffset += this.m_abySelectDeviceCommand.length;
		}
		System.arraycopy(abyData, 0, abyOutputData, iOffset, abyData.length);

		// Flow control is passed to the port as 1 or 0.
		int iFlow = 1;
		if(!bFlow){
			iFlow = 0;
		}

		try {
			// -1 is passed through as the port's default timeout; other values are narrowed to
			// int.
			if(lTimeout == -1){
				this.m_objPortControl.writePort(abyOutputData, abyOutputData.length, getOutputBufferSize(), 0, iFlow, -1, this);
			}else{
				this.m_objPortControl.writePort(abyOutputData, abyOutputData.length, getOutputBufferSize(), 0, iFlow, (int)lTimeout, this);	
			}
		} catch (CommControlException ex) {
			// Every port write failure becomes OFFLINE with code 0, and the original exception is
			// not attached.
			throw new JposException(JposConst.JPOS_E_OFFLINE, 0, "The device is offline.");
		}
	}

	/**
	 * Null until initializeInstance creates the struct, and again after close.
	 */
	public PrinterStateCapStruct getPrinterStateCapStruct(){
		return this.m_PrinterStateCapStruct ;
	}

	/**
	 * Non-zero port types and port-handler init structs use a flat 0.20 per byte. Any other init
	 * struct on port type 0 is cast to SerialInitStruct, which throws ClassCastException if it is
	 * not one, and uses 10000 divided by the baud rate. For example, 19200 baud gives about 0.52,
	 * while a baud rate of 0 gives float Infinity.
	 */
	protected float getBaseTime(PortInitStruct initStruct){
		float fBaseTime = 0;
		if(initStruct.getPortType() != 0){
			fBaseTime = 0.20f;
		} else if(initStruct instanceof PortHandlerInitStruct) {
			fBaseTime = 0.20f;
		} else {
			int iBaudRate = ((SerialInitStruct)initStruct).getBaudRate() ;
			fBaseTime = 10000f / (float)iBaudRate;
		}
		return fBaseTime;
	}
}
