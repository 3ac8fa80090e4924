package jp.co.calvanor.upos.core.v1_14_0001m.pntr;
import jp.co.calvanor.upos.core.v1_14_0001m.BaseGetConfirmState;
import jp.co.calvanor.upos.core.v1_14_0001m.CommonService;
import jp.co.calvanor.upos.core.v1_14_0001m.firm.BaseFirmEventListener;
import jp.co.calvanor.upos.core.v1_14_0001m.firm.BaseNotifyFirmProcess;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.BaseCommandSetter;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.BasePageMode;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.BaseRotatePrint;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.BaseTransactionPrint;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.DeviceCapabilityStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.PrinterCommandException;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.UnicodeRotatePrint;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.image.BaseSetBitmap;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.init.PrinterInitializeListener;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.io.AsyncDataQueue;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.io.BaseAccessToService;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.io.OutputDataStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.io.PrinterResponseListener;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.BasePrinterState;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.PrinterStateException;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.StateListener;
import jp.co.calvanor.upos.core.v1_14_0001m.stat.StatisticsPrintStruct;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;
import jp.co.calvanor.uposcommon.core.v1_14_0001m.util.UnicodeCharacterControl;

import jpos.JposException;
import jpos.services.POSPrinterService114;

/**
 * Printerクラスの共通処理を実現するクラス。<br>
 *
 */
public abstract class CommonPrinterService
extends CommonService 
implements BaseAccessToService, PrinterResponseListener, PrinterInitializeListener,
		StateListener,POSPrinterService114,BaseNotifyFirmProcess,
BaseFirmEventListener, BaseGetConfirmState{

	//=========================================================================
	// メンバー変数定義
	//=========================================================================

	/** プリンタ設定クラスインスタンス格納 */
	protected BasePrinterSetting m_objPrinterSetting = null;

	/** 状態確認クラスインスタンス格納 */
	protected BasePrinterState m_objConfirmState = null;

	/** 共通コマンドクラスインスタンス格納 */
	protected BaseCommandSetter m_aobjCommandSetter[] = {null, null, null};

	/** 機能内容構造体インスタンス */
	protected DeviceCapabilityStruct m_objCapStruct = null;

	/** トランザクション制御クラス */
	protected BaseTransactionPrint  m_aobjTransactionPrint[] = {null, null, null};

	/** 回転印字クラスインスタンス */
	protected BaseRotatePrint m_aobjRotatePrint[] = {null, null, null};

	/** ページモード印字クラスインスタンス */
	protected BasePageMode m_aobjPageMode[] = {null, null, null};

	/**非同期用出力データバッファ */
	protected AsyncDataQueue m_objDataQueue = null;

	/** エラー生成クラスインスタンス */
	protected BaseUPOSExceptionCreator m_objUPOSExceptionCreator = null;

	/** ビットマップ印字クラスインスタンス */
	protected BaseSetBitmap[] m_aobjSetBitmap = {null, null, null};

	/** StatisticsPrintStruct */
	protected StatisticsPrintStruct m_objPrintStruct =  null;

	/** 伝票濃度保持用 */
	protected int m_iSlipEmphasis = -1;

	/** ESC/POSレスポンス対応の有無を保持 */
	protected boolean m_bCreateResponseCommand = false;

	/** 改行追加有無 */
	protected boolean m_bAppendLF = false;

	/** 外部定義ファイルから取得したトランザクション印字クラス名 */
	protected String[] m_astrXmlTransClass = {null, null, null};

	/** 外部定義ファイルから取得した回転印字クラス名 */
	protected String[] m_astrXmlRotateClass = {null, null, null};

	/** UnicodeCharacterControl */
	protected UnicodeCharacterControl	m_objUnicodeCharacterControl	= null;
	
	//=========================================================================
	// 継承・実装メソッド
	//=========================================================================
	/**
	 * 回転印字を実行する。<br>
	 * <br>
	 * @param iStationIndex ステーションインデックス
	 * @param iRotateMode　回転モード
	 * @param bAsyncMode 非同期フラグ
	 * @throws JposException スリップの印字面が回転印字に対応しない場合<br>
	 * 回転印字が失敗した場合<br>
	 */
	protected void executeRotatePrint(int iStationIndex, int iRotateMode,
									  boolean bAsyncMode)
	throws JposException{

		//方向の取得(ビットマップ、バーコードのフラグを除く)
		int iDirection = iRotateMode & ~0x3000;
		if(m_aobjRotatePrint[iStationIndex] != null){

			//回転印字中ならば印字実行
			if(m_aobjRotatePrint[iStationIndex].isRotate90()){

				//スリップの印字面が2の場合はエラー
				if(iStationIndex == 1){
					int iPrintSide = ((PrinterCommonProperties)m_objProperties).getSlpPrintSide();
					if(iPrintSide == 2){
						// This is thrown before the rotation is ended, so the rotation stays
						// active.
						throw new JposException(106, 1003,
								"Function is not supported.");
					}
				}

				//データ長0はデータなし
				if(m_aobjRotatePrint[iStationIndex].getRotateData().length != 0){

					ByteArray objArray = new ByteArray();

					objArray.append(m_aobjRotatePrint[iStationIndex].getRotateData());

					BasePrinterSetting objStartSetting
						= m_aobjRotatePrint[iStationIndex].getStartSetting();

					BasePrinterSetting objEndSetting
						= m_objPrinterSetting.getPrinterSetting(iStationIndex);

					// The start is marked buffered and the end is not. addTransactionData then
					// adds a line feed before this block only if the stored data was buffered, and
					// adds none before the next block appended after it.
					objStartSetting.setBuffer(true);
					objEndSetting.setBuffer(false);

					// Independent properties are always re-sent. Other bits are added only where
					// the rotation's print setting differs from the current setting, so the output
					// ends in the current settings.
					long lDifference = m_objPrinterSetting.getIndependentProperties();

					lDifference |= m_aobjRotatePrint[iStationIndex].
						getPrintSetting().compareProperties(objEndSetting);

					if(lDifference != 0){
						objArray.append(m_aobjCommandSetter[iStationIndex].
										getAppendedCommand(lDifference,
														   objEndSetting));
					}

					// This is read by addTransactionData or setPrintedData below and cleared once
					// consumed.
					m_objPrintStruct = m_aobjRotatePrint[iStationIndex].getStatisticsPrintStruct();

					//トランザクション開始されていればトランザクションに追加
					if(m_aobjTransactionPrint[iStationIndex] != null){
						addTransactionData(iStationIndex, objArray.getBytes(),
							objStartSetting, objEndSetting);

					//トランザクション開始されていなければデータを直接、印字バッファ格納
					}else{
						OutputDataStruct objOutputData = new OutputDataStruct();
						objOutputData.setDataInformation(objArray.getBytes(),
														 objStartSetting,
														 objEndSetting,
														 true);

						//ESCコマンドを含む場合はレスポンスコマンドを生成する
						if(m_aobjRotatePrint[iStationIndex].getESCCommandIncluded()){
							// The flag is raised only before a direct send, not when the data goes
							// into a transaction.
							m_bCreateResponseCommand = true;
						}

						try{
							//回転印字のデータを送信、印字完了
							sendOutputData(objOutputData, bAsyncMode, true, false);
							setPrintedData(m_objPrintStruct);
						}catch(JposException e){
							//送信に失敗した場合に内部データを戻す処理。
							m_aobjRotatePrint[iStationIndex].undoRotateData();

							throw e;
						}finally{
							m_objPrintStruct = null;
						}
					}
				}
			}
			// Every call ends the current rotation object, even when the same mode is requested
			// again. With direction 1 the slot stays null, so setMode below is skipped.
			m_aobjRotatePrint[iStationIndex].flushRotateData();
			m_aobjRotatePrint[iStationIndex] = null;
		}

		//パラメータにNORMALが渡された場合は終了状態とする
		if(iDirection != 1){
			try{
				// The previous rotation has already been ended, so a failed lookup or
				// instantiation leaves none active and surfaces as code -1.
				m_aobjRotatePrint[iStationIndex] = (BaseRotatePrint)Class.forName(
					m_astrXmlRotateClass[iStationIndex]).newInstance();
			}catch(Exception e){
				throw new JposException(-1, e.getMessage(), e);
			}

			try{
				if(m_aobjRotatePrint[iStationIndex] instanceof UnicodeRotatePrint){
					(
						(UnicodeRotatePrint)m_aobjRotatePrint[iStationIndex]
					).setDeviceInfoFileName(getDeviceInfoFileName());
				}
				m_aobjRotatePrint[iStationIndex].setCommandCreator(
						m_aobjCommandSetter[iStationIndex]);
				m_aobjRotatePrint[iStationIndex].setDeviceCapability(m_objCapStruct);
				m_aobjRotatePrint[iStationIndex].setImageInstance(m_aobjSetBitmap[iStationIndex]);
				m_aobjRotatePrint[iStationIndex].setPrinterService(this);
				if(m_aobjRotatePrint[iStationIndex] instanceof UnicodeRotatePrint){
					(
						(UnicodeRotatePrint)m_aobjRotatePrint[iStationIndex]
					).setUnicodeCharacterControl(m_objUnicodeCharacterControl);
				}
			}catch(IllegalParameterException e){
				throw new JposException(-1, e.getMessage(), e);
			}

			// The settings at rotation start are kept and later compared with the settings at the
			// end.
			m_aobjRotatePrint[iStationIndex].setStartSetting(
				m_objPrinterSetting.getPrinterSetting(iStationIndex));

			if(iStationIndex == 1){
				// Slip emphasis is passed only for station index 1.
				m_aobjRotatePrint[iStationIndex].setSlipEmphasis(m_iSlipEmphasis);
			}
		}
		//モード設定
		if(m_aobjRotatePrint[iStationIndex] != null){
			// The full mode, flags included, goes to the rotation object. The printer setting gets
			// only the direction.
			m_aobjRotatePrint[iStationIndex].setMode(iRotateMode);
		}
		//方向をプリンタ設定向けにセット
		m_objPrinterSetting.setRotationMode(iDirection);

	}

	/** 回転印字に関する対応可否のチェック <br>
	 * <br>
	 * @param iStationIndex ステーションインデックス
	 * @param iRotateMode　回転モード
	 * @throws JposException 回転方向が不正、またはサポートされない場合
	 */
	protected int checkRotatePrint(int iStationIndex, int iRotateMode, boolean bText, boolean bBitmap, boolean bBarcode)
	throws JposException{

		// The 0x3000 bits are stripped so only the direction is validated. The returned value
		// carries no flags.
		int iDirection
			= iRotateMode & ~0x3000;

		//サポートしてるパラメータかチェック
		if(iDirection != 1
		   && iDirection != 257
		   && iDirection != 258
		   && iDirection != 259){

			throw new JposException(106, 1004,
									"The 2nd parameter is illegal.");
		}

		//文字列のサポートチェック
		if(bText){
			// Direction 1 always passes the text check. The other directions need the capability
			// they are checked against here.
			if((iDirection == 258
				&& !getCapLeft90(iStationIndex))
			||(iDirection == 257
				&& !getCapRight90(iStationIndex))
			||(iDirection == 259
				&& !getCapRotate180(iStationIndex))){

				throw new JposException(106, 1003,
										"Rotation printing is not supported.");
			}
		}

		//ビットマップのサポートチェック
		if(bBitmap){
			int aiBitmapList[] = getBitmapRotationList(iStationIndex);
			checkRotateList(iDirection, aiBitmapList);
		}

		//BARコードのサポートチェック
		if(bBarcode){
			int aiBarcodeList[] = getBarCodeRotationList(iStationIndex);
			checkRotateList(iDirection, aiBarcodeList);
		}
		return iDirection;
	}

	/** 回転サポートをチェックする<br>
	 * <br>
	 * @param iDirection　方向
	 * @param aiRotationList 回転設定
	 * @throws JposException 方向がリストに含まれない、またはリストが空の場合
	 */
	protected void checkRotateList(int iDirection, int[] aiRotationList)
	throws JposException{
		// A null or empty list rejects every direction, including 1.
		if(aiRotationList != null && aiRotationList.length != 0){
			boolean bSupport = false;
			for(int iCount = 0; iCount < aiRotationList.length; ++iCount){
				if(aiRotationList[iCount] == iDirection){
					bSupport = true;
					break;
				}
			}

			if(bSupport == false){
				throw new JposException(106, 1003,
										"Rotation printing is not supported.");
			}
		}else{
			throw new JposException(106, 1003,
									"Rotation printing is not supported.");
		}
	}

	/**
	 * 引数で指定された操作を行う。<br>
	 * <br>
	 * @param iStation 操作ステーション
	 * @param iControl 制御コード
	 * @throws JposException 回転印字モード中の場合<br>
	 * 印字に失敗した場合
	 */
	public synchronized void transactionPrint(
								int iStation, int iControl)
	throws JposException{

		checkOpenClaimEnable();

		int iStationIndex  = getStationIndex(iStation);

		if(iControl != 11
			&& iControl != 12){

			throw new JposException(106, 1004,
									"The 2nd parameter is illegal.");
		}

		//既に同じモードの場合は何もしない
		if(m_aobjTransactionPrint[iStationIndex] != null){
			// Starting while a transaction already exists does nothing, as does ending when none
			// exists.
			if(m_aobjTransactionPrint[iStationIndex].getMode() == iControl){
				return;
			}

		}else if(iControl == 12){
			return;
		}

		executeTransactionPrint(iStationIndex, iControl, getAsyncMode());
	}

	/**
	 * transactionPrintメソッドの内部処理をおこなう。<br>
	 * <br>
	 * @param iStationIndex ステーションインデックス
	 * @param iControl トランザクションコントロール
	 * @param bAsyncMode 非同期フラグ
	 * @throws JposException 回転印字モード中の場合<br>
	 * 印字に失敗した場合
	 */
	protected void executeTransactionPrint(int iStationIndex, int iControl,
										   boolean bAsyncMode)
	throws JposException{
		switch(iControl){
		case 11:

			//回転印字中の場合エラー出す。
			if(m_aobjRotatePrint[iStationIndex] != null
					&& m_aobjRotatePrint[iStationIndex].isRotate90()){

				throw new JposException(106, 1005,
										"Under rotation printing.");
			}

			// The slot is cleared first so a failed creation leaves no transaction open.
			m_aobjTransactionPrint[iStationIndex] = null;

			try{
				//トランザクション制御クラスのインスタンスを生成
				m_aobjTransactionPrint[iStationIndex] = (BaseTransactionPrint)Class.forName(
					m_astrXmlTransClass[iStationIndex]).newInstance();

				//制御モードを設定
				m_aobjTransactionPrint[iStationIndex].setMode(11);

				//開始時プリンタ設定を取得,セット
				m_aobjTransactionPrint[iStationIndex].setStartSetting(
					m_objPrinterSetting.getPrinterSetting(iStationIndex));

				//終了時プリンタ設定を取得,セット
				m_aobjTransactionPrint[iStationIndex].setPrintSetting(
					m_objPrinterSetting.getPrinterSetting(iStationIndex));
			}catch(PrinterCommandException e){
				// Command errors keep their own error codes. Every other failure becomes code -1.
				throw new JposException(e.getErrorCode(), e.getErrorCodeExtended(),
										e.getMessage(), e);
			}catch(IllegalParameterException e){
				throw new JposException(-1, e.getMessage(), e);
			}catch(Exception e){
				throw new JposException(-1, e.getMessage(), e);
			}
			break;

		case 12:

			if(m_aobjTransactionPrint[iStationIndex] != null){

				//回転印字中の場合一度回転を解除
				if(m_aobjRotatePrint[iStationIndex] != null
						&& m_aobjRotatePrint[iStationIndex].isRotate90()){

					// Switching to direction 1 moves the pending rotated data into this still-open
					// transaction, and the saved mode then starts a fresh rotation. This has to
					// run before getData below, or the rotated data would be left out of the
					// print.
					int iRotateMode = m_aobjRotatePrint[iStationIndex].getMode();

					executeRotatePrint(iStationIndex, 1,
									   bAsyncMode);

					// 回転印字を戻す。
					executeRotatePrint(iStationIndex, iRotateMode, bAsyncMode);
				}

				// A pending line feed is added to the end of the transaction once, and the flag is
				// cleared.
				if(m_bAppendLF){
					m_aobjTransactionPrint[iStationIndex].appendData(new byte[]{0x0a});
					m_bAppendLF = false;
				}

				byte[] abyPrintData = m_aobjTransactionPrint[
										iStationIndex].getData();

				//印字データがある場合のみ印字
				if(abyPrintData != null && abyPrintData.length != 0){

					//開始時から保持しているNormalSetting
					BasePrinterSetting objStartSetting
						= m_aobjTransactionPrint[iStationIndex].getStartSetting();

					//終了時のNormalSetting
					BasePrinterSetting objEndSetting
						= m_aobjTransactionPrint[iStationIndex].getPrintSetting();

					OutputDataStruct outputData = new OutputDataStruct();
					outputData.setDataInformation(abyPrintData, objStartSetting,
												  objEndSetting, true);

					// If sending throws, flushData and the reset below are skipped, so the
					// transaction stays open on this station.
					try{
						//トランザクションのデータを送信。印字完了
						sendOutputData(outputData, bAsyncMode,true, false);

						// Statistics are recorded only after a successful send.
						m_objPrintStruct = m_aobjTransactionPrint[iStationIndex].getStatisticsPrintStruct();
						setPrintedData(m_objPrintStruct);
					}catch(JposException e){
						throw e;
					}finally{
						m_objPrintStruct = null;
					}
				}

				//トランザクションに使用していた変数を終了処理
				m_aobjTransactionPrint[iStationIndex].flushData();
				m_aobjTransactionPrint[iStationIndex] = null;
			}
			break;

		}
	}

	/**
	 * 引数のバイトデータをトランザクションデータに挿入する。<br>
	 * <br>
	 * @param iStationIndex ステーションインデックス
	 * @param abyData 追加対象データ
	 * @param objStartSetting 出力開始設定
	 * @param objEndSetting 出力完了設定
	 * @throws JposException 伝票の挿入方向がトランザクション開始時と異なる場合
	 */
	protected void addTransactionData(int iStationIndex, byte[] abyData,
		BasePrinterSetting objStartSetting, BasePrinterSetting objEndSetting)
	throws JposException{

		//トランザクションプリントの開始時の伝票挿入方向　印字完了時の挿入方向が異なる場合エラーを返す
		if(iStationIndex == 1
			&& m_aobjTransactionPrint[iStationIndex].getStartSetting().getSlipSelection()
				!= m_objPrinterSetting.getSlipSelection()){

			throw new JposException(106, 1005,
									"The printer state is illegal.");
		}

		//現在のバッファ格納済みデータがあり、設定にBuffer有、格納対象データのバッファ設定もONの場合
		//段落処理を行う。
		if(objStartSetting.getBuffer()
			&& m_aobjTransactionPrint[iStationIndex].getData().length != 0
			&& m_aobjTransactionPrint[iStationIndex].getPrintSetting().getBuffer()){

			// A line feed separates paragraphs only when data is already stored and both that data
			// and the new data are buffered. The first block never gets one.
			m_aobjTransactionPrint[iStationIndex].appendData(new byte[]{0x0a});
		}

		//保持しているプリンタ設定と、出力開始時プリンタ設定を比較し
		//出力開始時プリンタプリンタ設定を出力するための命令を生成
		long lDifference = m_aobjTransactionPrint[iStationIndex].getPrintSetting().
												compareProperties(objStartSetting);


		// These commands move the printer from the end setting of the stored data to this data's
		// start setting.
		if(lDifference != 0){
			m_aobjTransactionPrint[iStationIndex].appendData(
				m_aobjCommandSetter[iStationIndex].getAppendedCommand(
					lDifference, objStartSetting));
		}

		//トランザクションデータ格納
		m_aobjTransactionPrint[iStationIndex].appendData(abyData);
		// This end setting becomes the reference for the next append's comparison and line feed
		// check.
		m_aobjTransactionPrint[iStationIndex].setPrintSetting(objEndSetting);

		// The statistics handed over by the caller are counted once and then cleared, so they are
		// not counted again.
		if(m_objPrintStruct != null){
			m_aobjTransactionPrint[iStationIndex].incrementPrintData(m_objPrintStruct);
			m_objPrintStruct = null;
		}

	}

	/**
	 * 用紙カットを行う。<br>
	 * <br>
	 * @param iPercentage カット量(%)
	 * @throws JposException 回転印字、もしくはページモード印字が実行されている場合<br>
	 * パラメータが不正な場合<br>
	 * 機能をサポートしない場合<br>
	 * 不正なパラメータが与えられた場合<br>
	 */
	public synchronized void cutPaper(int iPercentage)
	throws JposException{

		checkOpenClaimEnable();

		if(getCapRecPapercut() == false){
			throw new JposException(106, 1003,
									"There is no function.");
		}

		if(iPercentage < 0 || iPercentage > 100){
			throw new JposException(106, 1004,
									"Parameter is illegal.");
		}

		// The cut always uses the index of station 2.
		int iStationIndex
			= getStationIndex(2);

		if(m_aobjPageMode[iStationIndex] != null
		  && m_aobjPageMode[iStationIndex].isPageMode()){
			throw new JposException(106, 1005,
									"Under pagemode printing.");
		}

		// Zero cuts nothing, but only after the capability, range and page mode checks have
		// passed.
		if(iPercentage == 0)
			return;

		int iRotate = m_objPrinterSetting.getStationSettingObject(iStationIndex).getRotationMode();

		// Only 257 and 258 block the cut. 259 and 1 go through.
		switch(iRotate){
		case 257:
		case 258:
			throw new JposException(106, 1005,
					"Under rotation printing.");

		default:
			byte[] abyCommand
				= m_aobjCommandSetter[iStationIndex].getCommandCutter(iPercentage);


			BasePrinterSetting objStartSetting
				= m_objPrinterSetting.getPrinterSetting(iStationIndex);

			// The clone is taken before setBuffer(true), so the end setting keeps its previous
			// buffer flag.
			BasePrinterSetting objEndSetting
				= (BasePrinterSetting)objStartSetting.clone();

			objStartSetting.setBuffer(true);

			//トランザクション開始されていなければデータを直接、印字バッファ格納
			if(m_aobjTransactionPrint[iStationIndex] == null){

				OutputDataStruct objOutputData = new OutputDataStruct();
				objOutputData.setDataInformation(abyCommand, objStartSetting,
												 objEndSetting, true);

				sendOutputData(objOutputData, getAsyncMode(), true, false);
				// This is counted only on a direct send. Inside a transaction the count travels in
				// m_objPrintStruct.
				countData(2008, 1);

			//開始されていればトランザクション内のデータに追加
			}else{
				m_objPrintStruct = new StatisticsPrintStruct(iStationIndex);
				m_objPrintStruct.setRecPaperCutCount(1);
				addTransactionData(iStationIndex, abyCommand,
					objStartSetting, objEndSetting);
			}
		}
	}

	/**
	 * 用紙の挿入方向を変更する。<br>
	 * <br>
	 * @param iSide 変更方向。<br>
	 * 1、2 指定した面の場合<br>
	 * 3 現在と反対の面の場合<br>
	 * @throws JposException 回転印字、もしくはページモード印字が実行されている場合<br>
	 * 機能をサポートしていない場合<br>
	 */
	public synchronized void changePrintSide(int iSide)
	throws JposException{
		checkOpenClaimEnable();

		//Statusを取得するためSlpのステータスが必要
		confirmStation(1);
		int iStationIndex = 1;

		if(getCapSlpBothSidesPrint() == false){
			throw new JposException(106, 1003,
									"There is no function.");
		}

		try{
			//ステータス確認
			m_objConfirmState.confirmCondition(iStationIndex);
		}catch(IllegalParameterException e){
			throw new JposException(-1, e.getMessage(), e);
		}catch(PrinterStateException e){
			throw m_objUPOSExceptionCreator.createJposException(e, false);
		}

		//ページモード中か否か
		if(m_aobjPageMode[iStationIndex] != null
		  && m_aobjPageMode[iStationIndex].isPageMode()){
			throw new JposException(106, 1005,
					"Under pagemode printing.");
		}

		//挿入されている伝票の方向確認及び、変更用コマンド判定
		int iPrintSide = ((PrinterCommonProperties)m_objProperties).getSlpPrintSide();
		int iChangeSide = -1;

		switch(iSide){

			//面を指定された場合
			case 1:
			case 2:
				// If the slip is already on the requested side, iChangeSide stays -1 and nothing
				// is sent.
				if(iPrintSide != iSide){
					iChangeSide = iSide;
				}
				break;

			//反対の面の場合
			case 3:
				// Any side other than 1 switches to 1.
				if(iPrintSide == 1){
					iChangeSide = 2;
				}else{
					iChangeSide = 1;
				}
				break;

			//パラメータ異常
			default:
				throw new JposException(106, 1004,
										"Parameter is illegal.");
		}

		//非同期出力中の場合はエラー
		if(m_objDataQueue.isEmpty() == false){
			throw new JposException(113,
									"Under asynchronous output.");
		}
		if(iChangeSide != -1){

			//既にトランザクション開始されている場合は、先に印字を実行する
			sendBufferingData(iChangeSide);

			//切替中にする
			m_objConfirmState.setFormControlMode(5);

			//各種コマンド送信
			sendChangeSideCommand(iChangeSide);

			// The form control mode is reset to -1 whether waiting succeeds or fails. Success and
			// failure are counted separately.
			try{
				//切替完了を待つ
				waitChangeSide(5000);
				countData(2011, 1);
			}catch(JposException e){
				countData(2012, 1);
				throw e;
			}finally{
				//FormControlMode終了
				m_objConfirmState.setFormControlMode(-1);
			}
		}
	}

	/**
	 * 切替処理前に送信バッファをflush<br>
	 * 前の挿入方向でのトランザクションが開始している場合は<br>
	 * ここでトランザクション終了に必要なコマンドを送信する。<br>
	 * <br>
	 * @param iChangeSide 挿入切替方向
	 * @throws JposException エラー時
	 */
	protected void sendBufferingData(int iChangeSide)
	throws JposException{

		int iStationIndex = 1;

		//回転印字中の場合一度回転を解除
		if(iChangeSide == 2
			&& m_aobjRotatePrint[iStationIndex] != null
			&& m_aobjRotatePrint[iStationIndex].isRotate90()

			//回転印字中の伝票が今から切替を開始する方向と異なる場合は印字しない
			&& m_aobjRotatePrint[iStationIndex].getStartSetting().getSlipSelection()
			   == m_objPrinterSetting.getSlipSelection()){

			// Rotation is ended only when switching to side 2 and the rotation began on the
			// current slip selection. Other rotations are left as they are.
			executeRotatePrint(iStationIndex, 1,
							   false);	//印字が実行完了してから次のコマンドを実行する。
		}

		//トランザクションが開始されていて、同じ方向向きの場合

		if(m_aobjTransactionPrint[iStationIndex] != null
			&& m_aobjTransactionPrint[iStationIndex].getStartSetting().getSlipSelection()
			   == m_objPrinterSetting.getSlipSelection()){

			// The transaction is ended only if it began on the current slip selection. Otherwise
			// it stays open.
			executeTransactionPrint(iStationIndex, 12,
						   false);	//印字が実行完了してから次のコマンドを実行する。
		}
	}

	/**
	 * 切替中コマンド、SlipLength通知要求コマンド、オフライン解除コマンドを送信する。<br>
	 * <br>
	 * @param iChangeSide 挿入切替方向
	 * @throws JposException エラー時
	 */
	protected void sendChangeSideCommand(int iChangeSide)
	throws JposException{

		//切替中にするコマンド
		ByteArray objChangeSideCommand	= new ByteArray();
		//SlipLength通知要求
		ByteArray objSlipTOFCommand	= new ByteArray();
		//切替中のキャンセル用（切替中にオフライン解除だと次に戻す）
		ByteArray objUndoChangeSideCommand = new ByteArray();

		JposException exError = null;

		// The undo side is the opposite of the requested one: a request for 2 undoes to 1, and any
		// other value undoes to 2.
		int iUndoChangeSide = 1;

		if(iChangeSide != 2){
			iUndoChangeSide = 2;
		}

		//挿入切替コマンド送信
		boolean bChangedSide = false;
		objChangeSideCommand.append(
		m_aobjCommandSetter[1].getCommandSlipSide(
			iChangeSide));

		objSlipTOFCommand.append(
		m_aobjCommandSetter[1].getCommandSlipTOF());

		objUndoChangeSideCommand.append(
		m_aobjCommandSetter[1].getCommandSlipSide(
			iUndoChangeSide));

		// The first failure is stored and the later steps are skipped. The undo command goes out
		// only if the change command was sent, and a failure while sending it replaces the stored
		// error.
		try{
			//挿入方向切替中にするコマンド送信
			try{
				m_objConfirmState.setSlipSelect(1116);
			}catch(Exception e){
				// A transmission failure message maps to code 111. Any other failure becomes -1.
				if(e.getMessage().equals(
					"An Error occured while transmitting data"))
				throw new JposException(
						111,
						e.getMessage(), e);
				else
					throw new JposException(
							-1,
							e.getMessage(), e);
			}

			try{
				m_objConfirmState.confirmOffline();
			}catch(PrinterStateException e){
				throw m_objUPOSExceptionCreator.createJposException(e, false);
			}
			sendOutputCommand(objChangeSideCommand.getBytes(),
							  1, true, true,
							  -1, true);
			bChangedSide = true;

		}catch(JposException e){
			//エラーがあれば、例外をストアし次の処理に進み
			//SlipOFF解除コマンドを送信
			exError = e;
		}

		if(exError == null){
			//SlipLength通知要求
			try{
				checkSlipPosition(iChangeSide);
			}catch(JposException e){
				exError = e;
			}
		}

		if(exError == null){
			//解除コマンド送信
			try{
				sendOutputCommand(objSlipTOFCommand.getBytes(),
								  1, true, true,
				  -1, true);

			}catch(JposException e){
				exError = e;
			}
		}
		if(exError != null){

			//切替中を解除するコマンド送信

			if(bChangedSide){
				try{
					sendOutputCommand(objUndoChangeSideCommand.getBytes(),
									  1, true, true);

				}catch(JposException e){
					exError = e;
				}
			}
			//エラーが発生しているので終了
			//エラーを返す
			throw exError;
		}
	}
}
