/*
 * Worker thread that erases the electronic journal's files from its directory. It first closes the
 * current binary and marker files and unloads the marker contents. It then checks that every
 * matching binary (.ejm) and marker (.ejl) file is writable, and only then deletes them, binary
 * files first. Each failure sets the erasing state to 3, fires an error event, waits, and stores
 * the reply; run repeats the attempt while the reply is 11. In async mode a successful erase fires
 * an OutputCompleteEvent with m_OutputID. setInstance must precede setAsync and start.
 */
package jp.co.calvanor.upos.core.v1_14_0001.ej.cmd;

import java.io.File;

import jp.co.calvanor.upos.core.v1_14_0001m.ErrorEventEx;
import jp.co.calvanor.upos.core.v1_14_0001.ej.AccessToEJService;
import jp.co.calvanor.upos.core.v1_14_0001.ej.EJException;
import jp.co.calvanor.upos.core.v1_14_0001.ej.io.BinaryIO;
import jp.co.calvanor.upos.core.v1_14_0001.ej.io.MarkerIO;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.EpsonCommonThread;

import jpos.ElectronicJournal;
import jpos.ElectronicJournalConst;
import jpos.JposConst;
import jpos.events.OutputCompleteEvent;

/**
 * 媒体消去処理を行います。
 * 
 */
public class EraseMediumImplementor extends EpsonCommonThread
{

    protected  BinaryIO 	 m_BinaryIO;
	protected  MarkerIO 	 m_MarkerIO;
	protected  AccessToEJService m_EJService;
	protected  boolean      m_IsInit = false;
	protected  String       m_Directory;
	/**
	 * When true, completion is reported with an OutputCompleteEvent carrying m_OutputID, and the
	 * EJ state is pushed to the service on run and resume.
	 */
	protected  boolean      m_bAsync = false;
	protected  String       m_LogicalName;
	protected  String       m_DeviceName;
	protected  int          m_OutputID;
	protected  ElectronicJournal   m_EventSource = null;
	protected  boolean      m_bOutputFinished = false;

	/**
	 * Reply to the last event fired, -1 before any; run repeats threadProcess while it is 11.
	 */
	protected  int          m_iOutputErrorResponse   = -1;
	
    
	/* 
	 * パラメータ：BinaryIO BinaryIO ：バイナリＩＯオブジェクト
	 *           MarkerIO MarkerIO:マーカーＩＯオブジェクト
	 *           AccessToEJService EJService
	 *           
	 */
	public void setInstance(BinaryIO BinaryIO, MarkerIO MarkerIO, AccessToEJService EJService){
		
		m_MarkerIO = MarkerIO;
		m_BinaryIO = BinaryIO;
		
		m_EJService = EJService;
		// イベントソース取得。
		m_EventSource = (ElectronicJournal)m_EJService.getEJEventSource();
		
		if(m_EJService != null){
			
			// getHeaderVeriSpecifics fills element 0 of each one-element array; the logical name,
			// device name and directory are kept, the port is not.
			String[] LogicalName = new String[1];
			String[] DeviceName = new String[1];
			String[] PortName = new String[1];
			String[] Directory = new String[1];
			
			PortName[0] = "";
			
			m_EJService.getHeaderVeriSpecifics (LogicalName, DeviceName, PortName, Directory);
			
			m_LogicalName = LogicalName[0];
			m_DeviceName = DeviceName[0];
			m_Directory = Directory[0];
		}
		
		m_IsInit = true;
	}
	
	public void setAsync(boolean Async, int OutputID) throws EJException {
		
		// setInstance must come first, otherwise this throws EJException code 19.
		if(!m_IsInit){
			throw new EJException(19, "Thread not initialized");
		}

		m_bAsync = Async;
		if(m_bAsync){
			m_OutputID = OutputID;
		}else{
			// In synchronous mode the inherited sleep timeout is zeroed, and m_OutputID keeps
			// whatever value it had before.
			m_lSleepTimeout = 0;	
		}
	}

	/**
	 * Erasing-content state values used here: 1 on run and resume, 2 on suspend, 0 on stop and on
	 * success, 3 on each failure in threadProcess.
	 */
	public void resumeThread(){

		super.resumeThread();
		
		// Modify erased contents state.
		m_EJService.getEJProperties().getStateStruct().setErasingContentState(1);
		
		if(m_bAsync){
			// 処理を行う場合、ステータス設定を行います。
			int iState = m_EJService.getEJProperties().getState();
			m_EJService.setCommonState(iState);
		}
	}

	public void suspendThread(){
		
		super.suspendThread();

		// Modify erased contents state.
		m_EJService.getEJProperties().getStateStruct().setErasingContentState(2);
		
	}
	
	public void stopThread(){

		// Modify erased contents state.
		m_EJService.getEJProperties().getStateStruct().setErasingContentState(0);

		super.stopThread();
	}


	public void start() {
		
		super.start();
	}
	
	public void run(){
		
		m_EJService.getEJProperties().getStateStruct().setErasingContentState(1);
		
		if(m_bAsync){
			// 処理を行う場合、ステータス設定を行います。
			int iState = m_EJService.getEJProperties().getState();
			m_EJService.setCommonState(iState);
		}

		// 停止状態初期化
		m_bStop = false;
		// 中断状態初期化
		m_bSuspend = false;
		
		// 停止指示がない限り永久ループ
		while (!m_bStop) {
			
			// 停止状態の場合
			if (m_bSuspend) {

				synchronized (this) {
					try {
						m_bSuspendedThread = true;
						
						//停止
						this.wait();
					} catch (InterruptedException e) {
					}
				}
			} else {
				// 初期化
				m_iOutputErrorResponse = -1;
				// Each pass starts from -1, so a synchronous erase that fires no event leaves it
				// at -1 and the thread ends after one pass.
				m_bSuspendedThread = false;
				
				// The inner loop reruns threadProcess every 10 ms while the response is 11; any
				// other value leaves it and ends the thread unless it is suspended. The outer loop
				// keeps calling until m_bStop or m_bOutputFinished is set or the thread is suspended.
				while(!m_bStop && !m_bOutputFinished && !m_bSuspend){
					
					while (!m_bStop && !m_bSuspend) {

						//スレッドプロセス実行
						threadProcess();

						try {
							//10ミリ秒停止させる
							sleep(10);
						} catch (Exception ex) {
							//何もしない
						}

						//エラーレスポンスが11以外の場合
						if(m_iOutputErrorResponse != 11){

							// A suspend during the pass keeps the thread alive, so the outer loop
							// waits instead of ending.
							if(!m_bSuspend){
								m_bStop = true;
							}

							//内側のループを抜ける
							break;
						}
						
					}

				}
			}
		}
	}

	protected void threadProcess() {

		OutputCompleteEvent Outputevent = null;
		ErrorEventEx eventToService = null;
		
		// ファイル区切記号を獲得
		String strSeparator = System.getProperty("file.separator");
		
		// Without setInstance this fires error 111 with extended 0 and returns; the response is
		// reset to -1 first so it holds only this event's reply.
		if (!m_IsInit){
			
			//バッググラウンド解消ステータス設定
			m_EJService.getEJProperties().getStateStruct().setErasingContentState(3);
			
			//エラーイベント作成
			eventToService = new ErrorEventEx(m_EventSource, 111,
						0, 1, 11);
			
			m_iOutputErrorResponse = -1;
			
			m_EJService.fireJposEvent(eventToService, this);
			
			// エラーレスポンスを 待つ
			m_EJService.waitErrorEventResponse();	
			
			//エラーレスポンスを取得
			m_iOutputErrorResponse = m_EJService.getErrorResponse();
			
			return;
		}

		// 停止状態設定時の場合
		if (m_bSuspend) {
			// A pending suspend returns before any file is closed or deleted.
			interrupt();
			return;
		}
		
		// An EJException while closing or unloading is reported with its own error code as the
		// extended code, unlike the other failures.
		try {

			//現在のファイルをクローズ
			m_BinaryIO.closeCurrentFile();

			//現在のファイルをクローズ
			m_MarkerIO.closeCurrentFile();
			
			//マーカー内容をアンロードする
			m_MarkerIO.unLoadMarkerContents();
		}
		catch(EJException ex){

			//バッググラウンド解消ステータス設定
			m_EJService.getEJProperties().getStateStruct().setErasingContentState(3);
			
			int iErrorCode = ex.getErrorCode();
			
			//エラーイベント発行
			eventToService = new ErrorEventEx(m_EventSource, 111,
						iErrorCode, 1, 11);
			
			//エラーコード格納
			m_iOutputErrorResponse = -1;
			m_EJService.fireJposEvent(eventToService, this);
			m_EJService.waitErrorEventResponse();
			
			m_iOutputErrorResponse = m_EJService.getErrorResponse();
			
			//スレッド停止
			return;
		}
		
		//出力先ディレクトリ
		File EJDir = null;
		
		// m_Directory comes from setInstance; a missing path or a path that is not a directory
		// fails with 111 and extended 0.
		EJDir = new File(m_Directory);
		
		//ディレクトリが存在しない場合、もしくはディレクトリでない場合
		if( (!(EJDir.exists())) || (!(EJDir.isDirectory()))){
			
			//バッググラウンド解消ステータス設定
			m_EJService.getEJProperties().getStateStruct().setErasingContentState(3);
			
			//エラーイベント作成
			eventToService = new ErrorEventEx(m_EventSource, 111,
						0, 1, 11);
			
			//エラーイベント発行
			m_iOutputErrorResponse = -1;
			m_EJService.fireJposEvent(eventToService, this);
			m_EJService.waitErrorEventResponse();	
			
			//エラーレスポンスを取得
			m_iOutputErrorResponse = m_EJService.getErrorResponse();
			
			return;
		}
		
		// LocalPrefix is rebuilt in each loop: binary files match '<device>_<logical>.' and marker
		// files '<device>_<logical>_'. A name matches when it starts with the prefix and contains
		// '.ejm' or '.ejl' anywhere. For example, with device D and logical L, 'D_L.1.ejm' is a
		// binary file and 'D_L_1.ejl' a marker file, while 'D_L_1.ejm' matches neither.
		String LocalPrefix = m_DeviceName + "_" + m_LogicalName;  //  ファイル接頭子 
		
		//一覧の取得
		String [] FileList = EJDir.list();
		// File.list returns null when the directory cannot be read; this is reported as 111 with
		// extended 1011.
		if(FileList == null){

			//バッググラウンド解消ステータス設定
			m_EJService.getEJProperties().getStateStruct().setErasingContentState(3);

			//エラーイベント作成
			eventToService = new ErrorEventEx(m_EventSource, 111,
						1011, 1, 11);
			
			//エラーイベント発行
			m_iOutputErrorResponse = -1;
			m_EJService.fireJposEvent(eventToService, this);
			m_EJService.waitErrorEventResponse();	

			//エラーレスポンスを取得
			m_iOutputErrorResponse = m_EJService.getErrorResponse();
			
			return;
		}
		
		//バイナリファイルのアクセス権チェック
		for(int LoopCounter = 0; LoopCounter < FileList.length; LoopCounter++){
			
			//初期化
			LocalPrefix = m_DeviceName + "_" + m_LogicalName + ".";
			
			//Prefixより始まっていて拡張子がejmの場合
			//バイナリファイルの場合
			if( (FileList[LoopCounter].indexOf(LocalPrefix) == 0) && (FileList[LoopCounter].indexOf(".ejm") >= 0)){
				
				// Both check loops run before any deletion, so a single non-writable match fails
				// the erase with 111 and extended 1011, and nothing is deleted.
				File checkFile = new File(m_Directory + strSeparator + FileList[LoopCounter]);

				//アクセス権のチェック
				if(!checkFile.canWrite()){
					
					//バッググラウンド解消ステータス設定
					m_EJService.getEJProperties().getStateStruct().setErasingContentState(3);
					
					//エラーイベント作成
					eventToService = new ErrorEventEx(m_EventSource, 111,
								1011, 1, 11);
					
					//エラーイベント発行
					m_iOutputErrorResponse = -1;
					m_EJService.fireJposEvent(eventToService, this);
					m_EJService.waitErrorEventResponse();	
					
					//エラーレスポンスを取得
					m_iOutputErrorResponse = m_EJService.getErrorResponse();

					return;
				}
			}
		}
		
		//マーカーファイルのアクセス権チェック
		for(int LoopCounter = 0; LoopCounter < FileList.length; LoopCounter++){
			
			//初期化
			LocalPrefix = m_DeviceName + "_" + m_LogicalName + "_";
			
			//Prefixより始まっていて拡張子がejlの場合
			//マーカーファイルの場合
			if( (FileList[LoopCounter].indexOf(LocalPrefix) == 0) && (FileList[LoopCounter].indexOf(".ejl") >= 0)){
				
				File checkFile = new File(m_Directory + strSeparator + FileList[LoopCounter]);
				
				//アクセス権のチェック
				if(!checkFile.canWrite()){
					
					//バッググラウンド解消ステータス設定
					m_EJService.getEJProperties().getStateStruct().setErasingContentState(3);
					
					//エラーイベント作成
					eventToService = new ErrorEventEx(m_EventSource, 111,
								1011, 1, 11);
					
					//エラーイベント発行
					m_iOutputErrorResponse = -1;
					m_EJService.fireJposEvent(eventToService, this);
					m_EJService.waitErrorEventResponse();	

					//エラーレスポンスを取得
					m_iOutputErrorResponse = m_EJService.getErrorResponse();

					return;
				}
			}
		}

		// Binary files are deleted before marker files; a failed delete returns at once with 111
		// and extended 1011, and files already deleted stay gone.
		try{
			//消去処理
			for(int LoopCounter = 0; LoopCounter < FileList.length; LoopCounter++){
				
				//初期化
				LocalPrefix = m_DeviceName + "_" + m_LogicalName + ".";
				
				//Prefixより始まっていて拡張子がejmの場合
				//バイナリファイルの場合
				if( (FileList[LoopCounter].indexOf(LocalPrefix) == 0) && (FileList[LoopCounter].indexOf(".ejm") >= 0)){
					
					File Temp = new File(m_Directory + strSeparator + FileList[LoopCounter]);
					
					//削除
					if(!Temp.delete()){
						
						//バッググラウンド解消ステータス設定
						m_EJService.getEJProperties().getStateStruct().setErasingContentState(3);
						
						//エラーイベント作成
						eventToService = new ErrorEventEx(m_EventSource, 111,
									1011, 1, 11);
						
						//エラーイベント発行
						m_iOutputErrorResponse = -1;
						m_EJService.fireJposEvent(eventToService, this);
						m_EJService.waitErrorEventResponse();

						//エラーレスポンスを取得
						m_iOutputErrorResponse = m_EJService.getErrorResponse();
						
						return;
					}
				}
				
				// m_bStop is checked after each directory entry, so stopThread ends the erase
				// part-way with no completion event.
				if(m_bStop){
					return;
				}
			}
			
			//消去処理
			for(int LoopCounter = 0; LoopCounter < FileList.length; LoopCounter++){
				
				//初期化
				LocalPrefix = m_DeviceName + "_" + m_LogicalName + "_";
				
				//Prefixより始まっていて拡張子がejlの場合
				//マーカーファイルの場合
				if( (FileList[LoopCounter].indexOf(LocalPrefix) == 0) && (FileList[LoopCounter].indexOf(".ejl") >= 0)){
					
					File Temp = new File(m_Directory + strSeparator + FileList[LoopCounter]);
					
					//削除
					if(!Temp.delete()){
						
						//バッググラウンド解消ステータス設定
						m_EJService.getEJProperties().getStateStruct().setErasingContentState(3);
						
						//エラーイベント作成
						eventToService = new ErrorEventEx(m_EventSource, 111,
									1011, 1, 11);
						
						//エラーイベント発行
						m_iOutputErrorResponse = -1;
						m_EJService.fireJposEvent(eventToService, this);
						m_EJService.waitErrorEventResponse();

						//エラーレスポンスを取得
						m_iOutputErrorResponse = m_EJService.getErrorResponse();
						
						return;
					}
				}
				
				if(m_bStop){
					return;
				}
			}

			//バッググラウンド解消ステータス設定
			m_EJService.getEJProperties().getStateStruct().setErasingContentState(0);
			
			//非同期の場合、処理完了イベント発行
			if(m_bAsync){

				// Only async mode fires this event, with the id given to setAsync; its reply
				// becomes the response run checks.
				Outputevent = new OutputCompleteEvent(m_EventSource, m_OutputID);
				
				//イベント発行を行う
				m_iOutputErrorResponse = -1;
				m_EJService.fireJposEvent(Outputevent, this);

				// エラーレスポンスを 待つ
				m_EJService.waitErrorEventResponse();	

				//エラーレスポンスを取得
				m_iOutputErrorResponse = m_EJService.getErrorResponse();
			}
			
			
		}
		catch(Exception ex){
			
			//バッググラウンド解消ステータス設定
			m_EJService.getEJProperties().getStateStruct().setErasingContentState(3);

			//エラーイベント作成
			eventToService = new ErrorEventEx(m_EventSource, JposConst.JPOS_E_EXTENDED,
							ElectronicJournalConst.JPOS_EEJ_MEDIUM_FULL, 1, 11);
			
			//エラーイベント発行
			m_iOutputErrorResponse = -1;
			// Any exception in the delete or completion steps is reported as JPOS_E_EXTENDED with
			// JPOS_EEJ_MEDIUM_FULL.
			m_EJService.fireJposEvent(eventToService, this);
			m_EJService.waitErrorEventResponse();	

			//エラーレスポンスを取得
			m_iOutputErrorResponse = m_EJService.getErrorResponse();
			
			//スレッドを停止
			return;
		}
		
		//スレッドを停止
		m_bStop = true;
		// Setting both flags ends run's loops after a successful pass.
		m_bOutputFinished = true;
	}

	}
