/*
 * Sends print data to the printer port for both the printer service and the electronic journal,
 * and queues a copy of service output for the journal. outputToPrinter and ejOutputToPrinter both
 * go through the synchronized outputToPrinterImp. That method builds the byte command, assigns a
 * transmit ID one above the last, writes it to the port, waits for transmission and, when a
 * response command was appended, for printing, then applies end settings and turns failures into
 * JposExceptions. The m_PrinterLastUsedByEJ flag links the two paths: journal output sets it, and
 * the next service output resets the start settings first and clears the flag at its end. Journal
 * copies have cutter and GS ( H commands zeroed out and are offered to the shared transaction
 * queue under its sync root; close drops the confirm state, queue and journal service.
 */
package jp.co.calvanor.upos.core.v1_14_0001.pntr.io;

import java.io.ByteArrayOutputStream;

import jp.co.calvanor.pos.comm.v4_0001.BasePortControl;
import jp.co.calvanor.pos.comm.CommControlException;
import jp.co.calvanor.upos.core.v1_14_0001.ej.AccessToEJService;
import jp.co.calvanor.upos.core.v1_14_0001.ej.LogDataPrinter;
import jp.co.calvanor.upos.core.v1_14_0001T1.ej.cmd.OutputToEJStruct;
import jp.co.calvanor.upos.core.v1_14_0001.ej.io.TransactionDataQueue;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.state.BaseConfirmState;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.PrinterStateException;
import jp.co.calvanor.upos.core.v1_14_0001T1.stat.StatisticsPrintStruct;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;
import jp.co.calvanor.uposcommon.trace.TraceWriter;

import jpos.JposConst;
import jpos.JposException;

/**
 * プリンター・プリンター EJ 共通のデータをデバイスに送出する為のクラスです。
 */
public abstract class CommonOutputToPrinterAndEJ extends CommonOutputToPrinter implements LogDataPrinter
{
    /**
     * 出力データ状態管理
     */
    protected BaseConfirmState      m_objConfirmState            = null;

    /**
     * プリンターでEJの出力が行われたフラグ
     */
    protected boolean               m_PrinterLastUsedByEJ        = false;

    /**
     * トランザクションデータのキュー
     */
    protected TransactionDataQueue  m_TransactionQueue;

    /**
     * <p>
     * 電子ジャーナルサービス
     * </p>
     */
    protected AccessToEJService     m_EJService;

    /**
     * open済みフラグ
     */
    protected boolean               m_bIsOpen                    = false;

    /**
     * プロセスIDを使用する
     */
    protected boolean               m_bUseProcessID               = false;

    /**
     * When a service is attached, its confirm state wins and the argument is ignored; otherwise
     * the argument is kept, and outputToPrinterImp fetches the service's state later if this left
     * the field null.
     */
    @Override
    public void setConfirmState(BaseConfirmState objConfirmState){
        if( m_Service == null){
            m_objConfirmState = objConfirmState;
        } else {
            m_objConfirmState = m_Service.getConfirmState();
        }
    }

    /**
     * Both references gate the journal path in outputToPrinter; if either is null, the journal is
     * never written and process-ID waiting is not turned on.
     */
    @Override
    public void setEJRelatedInstances(AccessToEJService objEJAccessor, TransactionDataQueue objQueue){
        m_EJService = objEJAccessor;
        m_TransactionQueue = objQueue;
    }

    /**
     * <p>
     * デバイスに出力データを送出します。<br>
     * 指定された場合は、出力データの先頭に送信先デバイス選択のコマンドを追加します。<br>
     * <br>
     * 前提条件(preconditions)<br>
     *  objOutputData != null<br>
     *  m_objPort != null<br>
     *  ( ( m_Service != null)<br>
     *  || !isCalledProcess)<br>
     *  ( ( transmitType != 2 &amp;&amp; !m_bUseProcessID)<br>
     *  || m_ResponseAnalyzer != null)<br>
     * 事後条件(postconditions)<br>
     *  true<br>
     * </p>
     * @param objOutputData
     *            送出するデータ<br>
     * @param isCalledProcess
     *            プリンターサービスからの呼び出しの場合 true<br>
     * @throws JposException
     *             前提条件を満たさない場合、または処理に異常が発生した場合。<br>
     */
    protected synchronized void outputToPrinterImp
            ( OutputDataStruct objOutputData
            , boolean isCalledProcess
            ) throws JposException
    {
        // The refresh is needed because setConfirmState may have run before a service existed, and
        // checkError dereferences m_objConfirmState whenever stations are set.
        if( ( m_Service != null) && ( m_objConfirmState == null)){
            // setConfirmState 実行時に Service インスタンスが無く
            // 値が設定できなかった場合は、この時点で再取得する。
            m_objConfirmState = m_Service.getConfirmState();
        }

        //前提条件のチェック
        if( objOutputData == null){
            // Each precondition failure throws the same generic exception with code -1 and an
            // empty message, before the station index or transmit ID is changed.
            throw m_UPOSExceptionCreator.createJposException(
                -1, "", null);
        }

        if( m_objPort == null){
            throw m_UPOSExceptionCreator.createJposException(
                -1, "", null);
        }

        // Service-side calls need m_Service for createOutputData and device settings; journal
        // calls (false) may still run after deleteService.
        if( ( m_Service == null)
         && isCalledProcess == true
        ){
            throw m_UPOSExceptionCreator.createJposException(
                -1, "", null);
        }

        final int transmitType = objOutputData.getTransmitType();

        // Type 2 and process-ID mode both append a response command and wait on it, which needs
        // the response analyzer.
        if( ( ( transmitType == 2)
           || m_bUseProcessID
          )
        &&    m_ResponseAnalyzer == null
        ){
            throw m_UPOSExceptionCreator.createJposException(
                -1, "", null);
        }

        //オブジェクトの初期化
        ByteArrayOutputStream objCommand     = new ByteArrayOutputStream();
        // Holds the command as it was before the response command was appended, so it can be put
        // back as the output data when the port timeout is negative.
        ByteArrayOutputStream objClearTarget = new ByteArrayOutputStream();

        boolean bSuccess = true;

        // 出力後設定の BasePrinterSetting 配列
        BasePrinterSetting[] aEndSetting = objOutputData.getEndSetting();
        try{
            //送信ステーションの設定
            m_aiStationIndex = objOutputData.getStationIndex();
            //出力直前にエラーチェック
            if( objOutputData.getFlowType() != 0){
                // The device is checked before sending only when the flow type is nonzero. A
                // PrinterStateException cause with code 2004 is swallowed so output continues,
                // while any other state code or any other exception propagates.
                try{
                    checkError( m_aiStationIndex, false);
                }catch( JposException objEx){
                    if( ( objEx.getOrigException() != null)
                     && ( objEx.getOrigException() instanceof PrinterStateException)
                    ){
                        //状態コード 2004 は除外する
                        if( ( ( PrinterStateException) objEx.getOrigException()).getErrorCode() != 2004){
                            //それ以外の状態の場合は例外をそのまま返す
                            throw objEx;
                        }
                    } else {
                        //予期せぬ例外はそのまま返す
                        throw objEx;
                    }
                }
            }

            //wait removal の監視データを構築
            if( aEndSetting == null){
                // A single false entry keeps the array non-empty when there are no end settings;
                // checkError indexes it by station position to decide whether code 1023 is
                // tolerated.
                m_abBecomeWaitRemoval = new boolean[]{ false};
            } else {
                m_abBecomeWaitRemoval = new boolean[ aEndSetting.length];
                for( int i = 0; i < aEndSetting.length; i++){
                    m_abBecomeWaitRemoval[i] = aEndSetting[i].getBecomeWaitRemoval();
                }
            }

            // 送信先デバイス切換のコマンドを出力データに付加する
            if( objOutputData.getAppendDeviceSelect() == true){
                // The three-byte ESC = 1 prefix goes in before the data, so it is also part of the
                // copy kept in objClearTarget.
                objCommand.write( new byte[]{ 0x1b, '=', 1});
            }

            //プリンタへのコマンド作成
            //-------------------------------------------------------
            byte[] ab1stOutputData;
            if( isCalledProcess){
                //プリンターサービスからの呼び出し
                ab1stOutputData = createOutputData( objOutputData);
            }else{
                //EJからの呼び出しは出力データをそのまま使用する
                byte[][] aabOutputData = objOutputData.getOutputData();
                // Journal data is sent as the caller built it; only the first row of getOutputData
                // is used and any other rows are ignored.
                ab1stOutputData = aabOutputData[0];
            }

            objCommand.write( ab1stOutputData);
            // The ID is tentative until the port write succeeds, because m_iLastTransmitID is
            // updated only afterwards and the catch below decrements it back. Example: a last ID
            // of 41 gives 42 here, and a CommControlException returns it to 41.
            m_iTransmitID = m_iLastTransmitID + 1;
            objOutputData.setTransmitID( m_iTransmitID);

            //応答コマンドを含まない出力データを保持する
            objClearTarget.write( objCommand.toByteArray());

            // The response command carries the transmit ID so that waitEndOfPrint can match the
            // printer's reply to this output.
            if( ( transmitType == 2)
             || ( m_bUseProcessID
             )
            ){
                //プロセスID コマンドの追加
                objCommand.write( getResponseCommand( m_iTransmitID));
            }

        } catch( JposException objEx) {
            // JposExceptions pass through unchanged; any other exception, such as an IOException
            // from the stream writes, is wrapped with code -1.
            throw objEx;
        } catch( Exception objEx) {
            throw m_UPOSExceptionCreator.createJposException(
                -1, "", objEx);
        }

        // Read once so that both waits below share the same deadline value.
        long lTimeoutTime = objOutputData.getTimeoutTime();

        //デバイスへの送出
        try{
            // A negative port timeout is passed as -1. Afterwards the struct's output data is
            // replaced with the bytes without the response command, so later reads of
            // getOutputData, such as the journal copy built in outputToPrinter, do not contain it.
            if( objOutputData.getPortTimeout() < 0){
                // ポートのタイムアウトが負数の場合は -1 を指定し、
                // 送出後に応答コマンドを含まない出力データを再設定する。
                m_objPort.writePort(
                    objCommand.toByteArray(),   //出力データ
                    objCommand.size(),        //出力サイズ
                    objOutputData.getMaxOutputSize(),
                    m_iTransmitID,              //出力ID
                    objOutputData.getFlowType(),//フロータイプ
                    -1,                         //タイムアウト
                    this);                      //イベントリスナー

                //送出データをセット
                byte[][] baNewCommand = new byte[1][];
                baNewCommand[0] = objClearTarget.toByteArray();
                objOutputData.setOutputData( baNewCommand);

            }else{
                // Otherwise the struct's timeout is passed through and the output data is left as
                // given.
                m_objPort.writePort(
                    objCommand.toByteArray(),   //出力データ
                    objCommand.size(),        //出力サイズ
                    objOutputData.getMaxOutputSize(),
                    m_iTransmitID,              //出力ID
                    objOutputData.getFlowType(),//フロータイプ
                    objOutputData.getPortTimeout(),//タイムアウト
                    this);                      //イベントリスナー
            }

        }catch( CommControlException objEx){
            // Undoes the ID bump. The device check may throw a more specific exception first;
            // otherwise the communication error is wrapped.
            m_iTransmitID--;
            checkError( m_aiStationIndex, false);
            throw m_UPOSExceptionCreator.createJposException( objEx);
        }

        // Only reached after a successful write, so the next call numbers from this ID.
        m_iLastTransmitID = m_iTransmitID;

        //送出の完了を待つ
        if( ( transmitType == 1)
         || ( transmitType == 2)
        ){
            // Transmit types 1 and 2 block until the port reports the data as sent; other types
            // skip this and keep bSuccess true.
            bSuccess = waitEndOfTransmit( lTimeoutTime);
        }

        //プリンタ側での終了を待つ場合
        if( bSuccess){
            if( ( transmitType == 2)
             || m_bUseProcessID
            ){
                // Print completion is awaited only if the response command was appended above; a
                // timeout leaves bSuccess false.
                bSuccess = waitEndOfPrint( m_iTransmitID, lTimeoutTime);
            }
        }

        // The flags only matter during this output; clearing them makes later checkError calls
        // treat code 1023 as an error again.
        for( int i = 0 ; i < m_abBecomeWaitRemoval.length ; ++i){
            m_abBecomeWaitRemoval[i] = false;
        }

        if( aEndSetting != null){
            for( int i = 0 ; i < aEndSetting.length ; ++i){
                // On success, each end setting's transmit image size is reset. On failure, the
                // station is cleared to -1, unless the setting is buffered and buffer clearing is
                // unsupported, in which case the device check decides.
                if( bSuccess){
                    //成功した場合は送信イメージサイズをクリアする
                    aEndSetting[i].clearTransmitImageSize();
                } else {
                    if(    ( m_bSupportedClearBuffer == false)
                       && ( aEndSetting[ i].getBuffer() == true)
                    ){
                        //バッファクリアがサポートされておらず、バッファ設定が含まれている場合
                        try{
                            // If this check raises one of the listed codes, the station is
                            // cleared; other errors go through recoverError and the station keeps
                            // its value. If no error is found, this setting is left unchanged.
                            checkError( m_aiStationIndex);
                        }catch( JposException objEx){
                            int iErrorCode = objEx.getErrorCode();
                            int iEx        = objEx.getErrorCodeExtended();

                            if( ( iErrorCode == 107) ||
                                    ( iEx == 5008)
                                    || ( iEx == 5003)
                                    || ( iEx == 5005)
                                    || ( iEx == 5002)
                                    || ( iEx == 5010)
                                    || ( iEx == 5001)
                                    || ( iEx == 204)) {

                                //該当するエラーの場合はステーションの設定をクリアする
                                aEndSetting[i].setStation( -1);

                            } else {
                                //それ以外のエラーはリカバリを行う
                                recoverError(objEx);
                            }

                        }
                    } else {
                        //該当するステーションの設定をクリアする
                        aEndSetting[i].setStation( -1);
                    }
                }
            }
        }else{
            // Without end settings, the buffer flag of the current printer setting is switched off
            // whenever a line feed was appended, whatever the outcome.
            if (m_bAppendedLF == true && m_Service != null) {
                //改行を付加した場合はバッファ設定を解除する
                m_Service.getPrinterSetting().setBuffer( false);
            }
        }

        // Index i of aEndSetting is paired with index i of m_aiStationIndex, so each end setting
        // is pushed to the service for the station at the same position.
        if( aEndSetting != null && m_Service != null){
            for( int i = 0 ; i < aEndSetting.length ; ++i){
                m_Service.updateDeviceSetting( m_aiStationIndex[i], aEndSetting[i]);
            }
        }

        // On failure the station index is cleared before throwing, which also makes checkError
        // return early until the next output sets the index again.
        if( bSuccess == false){
            //失敗した場合は念のため情報を確認
            try{
                checkError( m_aiStationIndex);
            }catch( JposException ex){
                //先にエラーからのリカバリ処理を行う
                m_aiStationIndex = null;
                // Recovery runs before the exception leaves, with the station index already null.
                recoverError( ex);

                //その後、外部に伝達
                throw ex;
            }
            //確認してもエラーが補足されない場合はタイムアウトとする
            m_aiStationIndex = null;
            // When no error is reported, the IDs decide the cause: if the last power-on ID equals
            // this transmit ID, the power-restored error is raised; otherwise the timeout error is
            // raised.
            if( m_iLastPowerONID == m_iTransmitID){
                throw m_UPOSExceptionCreator.createJposException(
                    111, 5009,
                    "The printer power was restored.", null);
            } else {
                throw m_UPOSExceptionCreator.createJposException(
                    111, 1007,
                    "It could not complete output within the specified period.", null);
            }
        }
    }

    /**
     * Service entry point. It resets settings that journal output may have changed, decides on
     * process-ID waiting, sends through outputToPrinterImp, then queues a journal copy. If
     * outputToPrinterImp throws, no journal copy is queued and m_PrinterLastUsedByEJ stays set.
     */
    @Override
    public void outputToPrinter( OutputDataStruct objOutputData)
    throws JposException
    {
        if( m_PrinterLastUsedByEJ){
            //EJ送出で変更された可能性のある設定内容を初期化する
            BasePrinterSetting[] tempSetting = objOutputData.getStartSetting();

            if(    tempSetting != null
               && tempSetting[0] != null
            ){
                // Properties are reset against null, then stations 2, 1 and 0 are set in turn, so
                // station 0 is the one left selected.
                tempSetting[0].updateProperties(null);
                tempSetting[0].setStation( 2);
                tempSetting[0].setStation( 1);
                tempSetting[0].setStation( 0);
            }

            // Uses the stations of the previous output; if a failure cleared m_aiStationIndex,
            // this step is skipped. The loop runs over the shorter of the two arrays.
            if( tempSetting != null && m_aiStationIndex != null){
                for( int i = 0 ; i < tempSetting.length && i < m_aiStationIndex.length ; ++i){
                    m_Service.updateDeviceSetting( m_aiStationIndex[i], null);
                }
            }
        }

        // Setting the mode flag and making the call share one lock with outputToPrinterImp, so
        // another thread cannot change m_bUseProcessID between the two.
        synchronized( this){
            // EJへの書き込みを行う場合は、プロセスIDで印刷完了を待つ
            if( objOutputData.getWriteToEJ() == true
             && m_EJService != null
             && m_TransactionQueue != null
             && m_bIgnoreWaitPrint == false
            ){
                // With journal writing on, outputToPrinterImp appends the response command and
                // waits for print completion; m_bIgnoreWaitPrint being set turns this off.
                m_bUseProcessID = true;
            } else {
                m_bUseProcessID = false;
            }

            TraceWriter.println( "this@" + Integer.toHexString( this.hashCode()) + " - in", 2);
            outputToPrinterImp( objOutputData, true);
        }
        TraceWriter.println( "this@" + Integer.toHexString( this.hashCode()) + " - out", 2);

        //電子ジャーナル機能が有効かつ、EJへの書き込みが指示されている場合は
        //トランザクションデータを送出
        if( ( objOutputData.getWriteToEJ() == true)
         && ( m_EJService != null)
         && ( m_TransactionQueue != null)
         && ( m_EJService.getSuspended() == false)
        ){
            //EJへ書き込むデータ
            ByteArray ejWritedata = new ByteArray();

            // Journal data starts with the same ESC = 1 device-select prefix.
            byte[] ESC1Command = new byte[]{ 0x1b, '=', 1};
            ejWritedata.append( ESC1Command);

            //トランザクション開始時はプリンタ設定の復帰コマンドを追加
            if( m_EJService.getEJProperties()
                    .getStateStruct().getIsTransactionStart()
            ){
                //現在のプリンタ設定内容の複製を取得
                BasePrinterSetting printerSettings;
                // A clone is used so that the station fix below does not alter the service's live
                // setting; an unset station (-1) becomes 0 so that commands can be built for it.
                printerSettings = (BasePrinterSetting)m_Service.getPrinterSetting().clone();
                //ステーション未指定の場合、0を指定する
                if( printerSettings.getStation() == -1){
                    printerSettings.setStation( 0);
                }

                //差分で意味のあるコマンドを取得する
                long ldiff = printerSettings.compareProperties( null);
                // A zero difference from compareProperties(null) means there is nothing to
                // restore, so no commands are added.
                if( ldiff != 0){
                    ejWritedata.append( m_Service.getCommandCreator(0)
                                                 .getAppendedCommand( ldiff, printerSettings));
                }
            }

            //送出したコマンドからEJ用のコマンドを作成する
            byte[][] baOrgCommand = objOutputData.getOutputData();
            // replaceCommand and replaceGSHCommand zero bytes in the array they receive, so the
            // first row of the struct's original output data is changed in place as well as
            // replaced.
            byte[][] org2ndCommand = new byte[1][];
            byte[][] baNewCommand = new byte[1][];

            //カットコマンドを消去
            org2ndCommand[0] = replaceCutterCommand( baOrgCommand[0]);
            //GS ( H コマンドを消去
            baNewCommand[0] = replaceGSHCommand( org2ndCommand[0]);
            // createOutputData below reads the stripped data from the struct.
            objOutputData.setOutputData( baNewCommand);

            //送出データを追加する
            byte[] outputBytes  = createOutputData(objOutputData);
            ejWritedata.append(outputBytes);

            //統計情報の付加
            StatisticsPrintStruct statStruct = objOutputData.getStatisticsPrintStruct();
            // A clone keeps the queued entry separate from the caller's struct; with no
            // statistics, a new struct built with 0 is used.
            if( statStruct != null){
                statStruct = (StatisticsPrintStruct)statStruct.clone();
            } else {
                statStruct = new StatisticsPrintStruct( 0);
            }

            //送出情報を生成
            OutputToEJStruct ejstruct = new OutputToEJStruct
                ( statStruct               //統計印字情報
                , ejWritedata.getBytes()  //印字情報
                , findDummyDataSize(baNewCommand[0])  //ダミーデータのバイト数
                );

            TraceWriter.println( "m_TransactionQueue.getSyncRoot()@" + Integer.toHexString( m_TransactionQueue.getSyncRoot().hashCode()) + " - in", 2);
            // Queue access is guarded by the queue's own sync root, not by this object's lock,
            // which has already been released.
            synchronized( m_TransactionQueue.getSyncRoot()){
                m_TransactionQueue.offer( ejstruct);
            }
            TraceWriter.println( "m_TransactionQueue.getSyncRoot()@" + Integer.toHexString( m_TransactionQueue.getSyncRoot().hashCode()) + " - out", 2);
        }
        // Only reached without an exception, so the settings reset runs once for the first service
        // output after a journal output.
        m_PrinterLastUsedByEJ = false;
    }

    /**
     * 送出データをスキャンして GS ( L を検索し、そのデータ域のバイト数を調べる
     *
     * @param baseCommand 送出対象
     * @return int 取得したデータ域
     */
    protected int findDummyDataSize( byte baseCommand[]){
        // Returns the largest data length declared by any GS ( L command, or 0 if there is none.
        // The loop stops 5 bytes before the end so that pL and pH can always be read.
        byte GSLCommand[] = new byte[]{ 0x1d, '(', 'L'};
        int retSize = 0;
        //検索対象の長さ
        int baseCommandLength = baseCommand.length;
        //検索するコマンドの長さ
        int gsLCommandLength = GSLCommand.length;
        boolean bSuccess = true;

        //各バイトの位置から GS ( L が含まれているかを調査
        for( int i = 0 ; i <= baseCommandLength - gsLCommandLength - 2 ; i++){
            for( int j = 0 ; j < gsLCommandLength ; j++){
                if( baseCommand[i+j] != GSLCommand[j]){
                    //一致しない場合はループを抜ける
                    bSuccess = false;
                    break;
                }
            }
            //コマンドが見つかった場合は、そのデータ域を調べる
            if(bSuccess){

                // The length is little-endian: pL=0x10 and pH=0x01 give 16 + 1*256 = 272.
                final int pL = baseCommand[ i + gsLCommandLength] & 0xff;
                final int pH = baseCommand[ i + gsLCommandLength + 1] & 0xff;
                //バイト数
                final int commandByteCount = pL + ( pH * 256);
                if( retSize < commandByteCount){
                    retSize = commandByteCount;
                }
                //カウンタを移動
                //-1 は (i++)の分
                //+2 は pL pH の２バイト分
                i = i + ( commandByteCount - (1) ) + ( 2);
                // Returns early once the running maximum, counted from the new position, reaches
                // the last byte.
                if( i + retSize > baseCommandLength - 1){
                    return retSize;
                }
            } else {
                //見つからない場合はフラグを戻す
                bSuccess = true;
            }
        }

        return retSize;
    }

    /**
     * GS ( H のコマンドが存在していたら、0x00 で消去する
     *
     * @param originalCommand 対象のコマンド
     * @return byte[] 交換されたコマンド
     */
    protected byte[] replaceGSHCommand( byte[] originalCommand){
        // Only the first three bytes, 0x1d '(' 'H', are compared; on a match, 11 bytes are zeroed
        // in the input array, which is also returned. Example: in a 20-byte array with GS ( H at
        // index 2, bytes 2 to 12 become 0 and the search resumes at 13. Starts are tried only
        // while 11 bytes remain, so a GS ( H beginning in the last 10 bytes is kept.
        byte[] GScommand = new byte[]{ 0x1d, '(', 'H', 0, 0, 0, 0, 0, 0, 0, 0};
        int iBaselength = originalCommand.length;
        int iFindLength = GScommand.length;
        int icounter = 0;
        boolean bContain = true;
        while( icounter < iBaselength - iFindLength + 1 ){
            for( int j = icounter ; j < icounter + 3 ; j++){
                //頭の３バイトだけを調べる
                int checkPOS = j - icounter;
                if( ( checkPOS < 3) &&
                      ( GScommand[j-icounter] != originalCommand[j])){
                    //どこか一箇所違えば解除
                    bContain = false;
                    break;
                }
            }
            //発見できない場合は次のポイントを探す
            if( !bContain){
                icounter++;
            }
            if( bContain){
                for( int j = icounter ; j < icounter + iFindLength ; j++){
                    //コマンド長分を消す
                    originalCommand[j] = 0x00;
                }
                //見つかったので次の始点を決定
                icounter += iFindLength;
            }
            //戻す
            bContain = true;
        }

        return originalCommand;
    }

    protected byte[] replaceCutterCommand( byte[] baseCommand){
        // Takes the cutter command that command creator 0 gives for argument 100, so m_Service
        // must be non-null; matches are zeroed in place.
        byte baseCutterCommand[] = m_Service.getCommandCreator( 0)
                .getCommandCutter( 100);

        //カットコマンドの長さに応じて、照合しないバイト位置を決める
        if( baseCutterCommand.length == 9){

            // For a 9-byte cutter command, the byte at index 5 is not compared. Since 9 is not 10,
            // the else branch below then also runs two passes that compare every byte.
            int blindPos = 4 + 1;
            replaceCommand( baseCommand, baseCutterCommand, blindPos);
        }
        if( baseCutterCommand.length == 10){

            // For a 10-byte command, index 6 is ignored; for any other length, two passes compare
            // every byte.
            int blindPos = 5 + 1;
            baseCommand = replaceCommand( baseCommand, baseCutterCommand, blindPos);
        } else {
            //全バイトを照合して置換する
            baseCommand = replaceCommand( baseCommand, baseCutterCommand, -1);
            baseCommand = replaceCommand( baseCommand, baseCutterCommand, -1);
        }

        return baseCommand;
    }

    /**
     * 指定されたコマンドと一致する部分を 0x00 で消去する
     *
     * @param originalCommand 対象のコマンド
     * @param replaceCommand 検索するコマンド
     * @param iBlindByte 照合しないバイト位置(-1 の場合は全バイトを照合)
     * @return 変更後のコマンド
     */
    protected byte[] replaceCommand( byte[] originalCommand, byte[] replaceCommand, int iBlindByte){
        // Example: a 4-byte pattern in a 10-byte array is tried at starts 0 to 6. A match is
        // zeroed whole, including the ignored byte, and the search resumes just past it, so
        // matches never overlap. The same array is returned.
        int iBaselength = originalCommand.length;
        int iFindLength = replaceCommand.length;
        int icounter = 0;
        boolean bContain = true;
        while( icounter < iBaselength - iFindLength + 1 ){
            for( int j = icounter ; j < icounter + iFindLength ; j++){
                int checkPOS = j - icounter;
                if( ( checkPOS != iBlindByte) &&
                      ( replaceCommand[j-icounter] != originalCommand[j]) ){
                    //どこか一箇所違えば解除
                    bContain = false;
                    break;
                }
            }
            //発見できない場合は次のポイントを探す
            if( !bContain){
                icounter++;
            }
            if( bContain){
                for( int j = icounter ; j < icounter + iFindLength ; j++){
                    //発見されたら全部消してしまう
                    originalCommand[j] = 0x00;
                }
                //見つかったので次の始点を決定
                icounter += iFindLength;
            }
            //戻す
            bContain = true;
        }

        return originalCommand;
    }

    @Override
    public void open( BasePortControl port, BaseAccessToService service){
        // A second open only attaches a service if none is held. The port is ignored and
        // super.open is not repeated, so close must come before reopening with another port.
        if( m_bIsOpen){
            //すでにオープン済みの場合は
            //サービスのみ設定する
            if( ( m_Service == null) && ( service != null)){
                m_Service = service;
            }
        } else {
            //openプロセスは親クラスを呼び出す
            super.open( port,service);

            //状態変更
            m_bIsOpen = true;
        }
    }

    /**
     * Only the service is dropped; the port, confirm state and journal references stay. Journal
     * output can therefore continue, but service output fails its precondition check.
     */
    @Override
    public void deleteService(){
        //サービスを切り離す
        m_Service = null;
    }

    @Override
    public void close(){
        // After close, the next open runs the full parent open again, and the journal references
        // must be set again through setEJRelatedInstances.
        super.close();
        //オープン状態解除
        m_bIsOpen = false;

        //送出状態の解除
        m_objConfirmState = null;
        //トランザクションキューの解除
        m_TransactionQueue = null;
        //EJサービスの解除
        m_EJService = null;
    }

    /**
     * Journal entry point. It sends raw data and makes no process-ID decision, so m_bUseProcessID
     * keeps whatever value the last outputToPrinter call left.
     */
    @Override
    public void ejOutputToPrinter( OutputDataStruct objOutputData)
        throws JposException
    {

        try{
            outputToPrinterImp( objOutputData, false);

            //印刷に成功した場合は統計情報をジャーナルサービスに設定
            if( objOutputData.getStatisticsPrintStruct() != null){
                // m_EJService is dereferenced here, so when statistics are present,
                // setEJRelatedInstances must already have run.
                m_EJService.setStatisticsPrintData(objOutputData.getStatisticsPrintStruct());
            }

            //最後にEJでプリンタが使用されたことを記録
            if( m_PrinterLastUsedByEJ == false){
                // Makes the next outputToPrinter reset its start settings first.
                m_PrinterLastUsedByEJ = true;
            }

            //ステーション 0 の設定を更新
            if( m_Service != null){
                m_Service.updateDeviceSetting( 0, null);
            }

        } catch( JposException objEx){
            // For the listed extended codes, a new exception with JPOS_E_FAILURE keeps the
            // extended code and message and holds the original as its cause; other errors are
            // rethrown unchanged. In either case the success-path steps above are skipped.
            if(    ( objEx.getErrorCodeExtended() == 201)
                || ( objEx.getErrorCodeExtended() == 202)
                || ( objEx.getErrorCodeExtended() == 203)
                || ( objEx.getErrorCodeExtended() == 211)
                || ( objEx.getErrorCodeExtended() == 212)
                || ( objEx.getErrorCodeExtended() == 213)
                || ( objEx.getErrorCodeExtended() == 214)
                || ( objEx.getErrorCodeExtended() == 215)
                || ( objEx.getErrorCodeExtended() == 216)
                || ( objEx.getErrorCodeExtended() == 5003)
                || ( objEx.getErrorCodeExtended() == 5002)
                || ( objEx.getErrorCodeExtended() == 5001)
                || ( objEx.getErrorCodeExtended() == 5004)
                )
            {
                //該当するエラーはエラーコード 111 で通知
                throw new JposException( JposConst.JPOS_E_FAILURE, objEx.getErrorCodeExtended(), objEx.getMessage(), objEx);
            } else {
                //想定外のエラーはそのままスロー
                throw objEx;
            }
        }
    }

    /**
     * <p>
     * デバイスのエラーチェックを行います。
     * デバイスのコンディションを確認し、エラーが発生していれば例外を発生します。
     * </p>
     * @param aiStationIndex 使用ステーション
     * @param bAfterQueue true の場合はキューの後に発生したエラーを通知する(Queueメソッド用）
     * @exception JposException エラーが発生している場合
     */
    @Override
    protected void checkError( int[] aiStationIndex, boolean bAfterQueue) throws JposException{

        // The guard tests the field, not the argument, so a null m_aiStationIndex (cleared after a
        // failure) disables all checks; the loop then uses the argument.
        if( m_aiStationIndex == null){
           //送信ステーションが未設定の場合はチェックしない
           return;
       }

        // 送出後の wait removal を考慮する
        for( int i = 0 ; i < aiStationIndex.length ; ++i){
            try{
                // Station -1 only checks the offline state; other stations have their condition
                // checked. Station numbers that raise IllegalParameterException are skipped.
                if( aiStationIndex[i] == -1){
                    m_objConfirmState.confirmOffline();
                }else{
                    m_objConfirmState.confirmCondition( aiStationIndex[ i]);
                }
            }catch( IllegalParameterException ex){
                //予期せぬステーション番号は無視する
            }catch( PrinterStateException ex1){
                //最後以外のステーションで状態コード 1 の場合、および
                //wait removal になる予定のステーションで状態コード 1023 の場合は例外としない
                if(    ( ( i >= aiStationIndex.length - 1) || ( ex1.getErrorCode() != 1))
                   && ( ( ex1.getErrorCode() != 1023) || ( m_abBecomeWaitRemoval == null) || ( m_abBecomeWaitRemoval[ i] == false))
                ){
                    // The exception is rethrown unless it is code 1 on a station other than the
                    // last, or code 1023 on a station flagged for wait removal. Example: with
                    // stations {0,1}, code 1 at index 0 is ignored but at index 1 is thrown.
                    throw m_UPOSExceptionCreator.createJposException(
                        ex1, bAfterQueue);
                }
            }
        }
    }

    /**
     * <p>
     * エラーリカバリを行います
     * </p>
     * @param orgException エラーの原因となったエラー
     */
    @Override
    protected void recoverError( JposException orgException){

        // Without a journal service, the parent recovery applies; with one, the parent recovery is
        // never called.
        if( m_EJService == null){
            super.recoverError( orgException);
            return;
        }

        //オフライン時にコマンドを実行できるかチェック
        if( m_EJService.getConfirmStateCommon()
              .getPrinterCapStruct()
              .getOfflineCommandExecuteFunction() == false){
            // If the printer cannot execute commands while offline, no recovery is attempted.
            return;
        }

        // The journal's cancelError runs for extended errors 201 and 203 or for failure 5003; any
        // other error returns without action.
        if(    ( orgException.getErrorCode() == JposConst.JPOS_E_EXTENDED)
            && ( ( orgException.getErrorCodeExtended() == 201)
                    || ( orgException.getErrorCodeExtended() == 203)
            )
        ){
            //電子ジャーナル用のエラーリカバリを実行する
             m_EJService.cancelError();
        } else if (orgException.getErrorCode() == JposConst.JPOS_E_FAILURE
                && orgException.getErrorCodeExtended() == 5003) {
            m_EJService.cancelError();
        }
    }
}
