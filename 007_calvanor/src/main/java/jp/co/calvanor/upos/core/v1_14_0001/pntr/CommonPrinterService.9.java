package jp.co.calvanor.upos.core.v1_14_0001.pntr;
import java.awt.image.RenderedImage;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import jp.co.calvanor.upos.core.v1_14_0001.CommonService;
import jp.co.calvanor.upos.core.v1_14_0001.firm.BaseFirmEventListener;
import jp.co.calvanor.upos.core.v1_14_0001.firm.BaseNotifyFirmProcess;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.BaseCommandSetter;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.BasePageMode;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.BaseRotatePrint;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.BaseTransactionPrint;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.DeviceCapabilityStruct;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.image.BasePrintBitmap;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.image.BaseSetBitmap;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.image.ImageCommandStruct;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.image.ImageControlFactory;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.image.ImageDataStruct;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.image.PrinterImageException;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.init.PrinterInitializeListener;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.AsyncThread;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.BaseAccessToService;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.PrinterResponseListener;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.nv.NVImageControl;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.state.BasePrinterState;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.state.PrinterStateException;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.state.StateListener;
import jp.co.calvanor.upos.core.v1_14_0001.stat.StatisticsPrintStruct;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.arabic.BaseArabicSorter;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.UnitConversion;
import jp.co.calvanor.uposcommon.util.XML.BaseXMLDeviceInfo;

import jpos.JposException;
import jpos.events.DirectIOEvent;
import jpos.services.POSPrinterService114;

/**
 * Base printer service shared by the station-specific services. Per-station helpers live in
 * three-element arrays indexed by the internal station index from getStationIndex, so a null slot
 * means that station lacks the feature.
 */
public abstract class CommonPrinterService extends CommonService implements BaseAccessToService,
        PrinterResponseListener, PrinterInitializeListener, StateListener, POSPrinterService114, BaseNotifyFirmProcess,
        BaseFirmEventListener {
    /** XMLデバイス情報クラス保持領域 */
    protected BaseXMLDeviceInfo m_objXMLDeviceInfo = null;

    /** 確認用プリンタ状態を保持する領域 */
    protected BasePrinterState m_objConfirmState = null;

    /** コマンドセッタを保持するエリア */
    protected BaseCommandSetter[] m_aobjCommandSetter = { null, null, null };

    /** デバイス機能構造体を保持するエリア */
    protected DeviceCapabilityStruct m_objCapStruct = null;

    /** PrinterTransactionPrintクラスを保持するエリア */
    protected BaseTransactionPrint[] m_aobjTransactionPrint = { null, null, null };

    /** PrinterRotatePrintクラスを保持するエリア */
    protected BaseRotatePrint[] m_aobjRotatePrint = { null, null, null };

    /** PrinterPageModeクラスを保持するエリア */
    protected BasePageMode[] m_aobjPageMode = { null, null, null };

    /** 非同期処理スレッド管理クラス */
    protected AsyncThread m_objAsyncThread = null;

    /** JPOS例外生成クラス */
    protected BaseUPOSExceptionCreator m_objUPOSExceptionCreator = null;

    /** NVイメージ制御クラス */
    protected NVImageControl m_objNVControl = null;

    /** イメージコマンド書き込み制御クラス */
    protected ImageCommandControl m_objImageCommandControl = new ImageCommandControl();

    /** ビットマップ設定クラスセッタ */
    protected BaseSetBitmap[] m_aobjSetBitmap = { null, null, null };

    /** 印字カウント用インスタンス */
    protected StatisticsPrintStruct m_objPrintStruct = null;

    /** バイナリデータ変換方法 */
    protected int m_iBinaryConversion = 0;

    /** XMLから取得するタイムアウト値(ミリ秒) */
    protected long m_lXmlTransmitTimeout = 30000L;

    /** アラビア言語対応状態 */
    protected boolean m_bSupportArabic = false;

    /** アラビア言語対応用基底クラス名 */
    protected String m_strXmlArabicSorterClass = null;

    /** アラビア言語対応クラス */
    protected BaseArabicSorter m_objArabicSorter = null;

    /** オフライン出力制御 */
    protected boolean m_bOfflineCommandExecute = false;

    /**
     * Cached Class object, filled on first use by the class$ lookups in checkImageType so the name
     * is resolved only once.
     */
    static Class class$java$lang$String;

    static Class class$java$io$InputStream;

    static Class class$java$awt$image$RenderedImage;

    
    /**
     * VRAMダウンロードメソッドです。
     *
     * @param iBitmapNumber ビットマップ配列番号
     * @param iStationIndex ステーションID
     * @param strFileName ファイル名
     * @param iWidth デバイス相対, イメージ相対, パーセンテージ
     * @param iAlignment PTR_BM_ASIS, PTR_BM_LEFT, PTR_BM_CENTER, PTR_BM_RIGHT or イメージ相対
     * @param objImageCommandStruct イメージコマンド保持クラス
     * @return コマンド送信状況
     * @throws JposException JPOS例外
     */
    protected boolean setVRAMDownloadImage(int iBitmapNumber,
                                              int iStationIndex,
                                              String strFileName,
                                              int iWidth,
                                              int iAlignment,
                                              ImageCommandStruct objImageCommandStruct) throws JposException {
        // 対象のVRAMダウンロードBitmap番号を保持
        int iCurrentDownloadNo = 0;

        // 別のBitmapがダウンロード済みの場合は処理しない
        if (m_objImageCommandControl.getDownloadBitmapNo() != -1) {
            // Only one bitmap may occupy the download area at a time. Another number is refused
            // with false rather than an exception, while re-downloading the same number is
            // allowed.
            if (iBitmapNumber != m_objImageCommandControl.getDownloadBitmapNo()) {
                return false;
            }
        }

        // 対象のVRAMダウンロードBitmap番号を保持し、チェック用のフィールドを初期化
        iCurrentDownloadNo = m_objImageCommandControl.getDownloadBitmapNo();
        // The recorded number is cleared before any work, and the size check and send failures
        // below put the previous value back, so a failed attempt there does not lose the existing
        // download.
        m_objImageCommandControl.setDownloadBitmapNo(-1);

        // 転送コマンド
        byte[] abySettingCommand = null;
        // コマンド配列
        ByteArray objArray = new ByteArray();

        // データ情報を取得
        ImageDataStruct objImageDataStruct = getImageDataStruct(iStationIndex, 1);
        // データ情報に設定されたデータをイメージ設定クラスに保持
        adjustImageStruct(iStationIndex, 1, objImageCommandStruct, objImageDataStruct);

        // イメージダウンロードコマンドを取得
        try {
            // 設定領域選択コマンド
            byte[] abySelectCommand
                    = m_aobjCommandSetter[iStationIndex].getCommandSelectSettingSheet(iStationIndex);

            // ビットマップ設定コマンド
            abySettingCommand = m_aobjSetBitmap[iStationIndex].checkImage(iBitmapNumber,
                                                                          strFileName,
                                                                          iWidth,
                                                                          iAlignment,
                                                                          objImageDataStruct,
                                                                          objImageCommandStruct);

            // コマンドが形成できなかった場合は異常終了する
            if (abySettingCommand == null || abySettingCommand.length == 0) {
                // A null or empty setting command means nothing can be downloaded, and the method
                // returns false before any state check or send.
                return false;
            }
            objArray.append(abySelectCommand);
            objArray.append(abySettingCommand);
            abySettingCommand = objArray.getBytes();
        } catch (PrinterImageException ex) {
            throw new JposException(
                ex.getErrorCode(),
                ex.getErrorCodeExtended(),
                ex.getMessage(),
                ex);
        } catch (IllegalParameterException ex) {
            throw new JposException(
                ex.getErrorCode(),
                ex.getMessage());
        }

        // 確認メソッドを呼び出して実行状態をチェックする
        try {
            // Station index 1 gets form control mode 6 before the condition check, so
            // confirmCondition sees that mode.
            if (iStationIndex == 1) {
                // スリップの場合はフォーム制御モードを設定する
                m_objConfirmState.setFormControlMode(6);
            }
            // With offline command execution on, the check runs with -1 instead of the station
            // index, so the per-station condition is not applied.
            if (m_bOfflineCommandExecute == false) {
                m_objConfirmState.confirmCondition(iStationIndex);
            } else {
                m_objConfirmState.confirmCondition(-1);
            }
        } catch (IllegalParameterException ex) {
            throw new JposException(
                -1,
                0,
                ex.getMessage(),
                ex);
        } catch (PrinterStateException ex) {
            throw m_objUPOSExceptionCreator.createJposException(ex, false);
        }

        //VRAM OUT OF MEMORY CHECK
        if (!checkVRAMDownloadSize(objImageCommandStruct.getImageWidth(),
                                   objImageCommandStruct.getImageHeight(),
                                   objImageDataStruct.getColor().length,
                                   m_objImageCommandControl.getDownloadMemorySize())) {
            // Rejected for size after the condition check. The earlier download number is
            // restored, and nothing is sent.
            if (iCurrentDownloadNo != -1) {
                m_objImageCommandControl.setDownloadBitmapNo(iCurrentDownloadNo);
            }
            return false;
        }

        // プリンタにコマンドを送信（ダウンロード実行）
        try {
            // コネクションを取得してから、転送コマンドを送信
            m_objAsyncThread.waitImmediateRequest(true, m_lXmlTransmitTimeout);
            // The immediate request is held around the send so the transfer is not interleaved
            // with queued output. The catch below releases it before rethrowing.
            sendOutputCommand(abySettingCommand, true, true);
            // 転送が完了したのを通知
            m_objAsyncThread.waitImmediateRequest(false, m_lXmlTransmitTimeout);

        } catch (JposException ex) {
            // 転送が完了したのを通知
            m_objAsyncThread.waitImmediateRequest(false, m_lXmlTransmitTimeout);
            if (iCurrentDownloadNo != -1) {
                m_objImageCommandControl.setDownloadBitmapNo(iCurrentDownloadNo);
            }
            throw ex;
        }

        // イメージ設定コマンドを設定
        try {
            // Failures while recording the bitmap are ignored, so the download is still marked
            // complete once the command has been sent.
            m_aobjSetBitmap[iStationIndex].setBitmap(iBitmapNumber, objImageCommandStruct);
        } catch (PrinterImageException ex) {
        } catch (IllegalParameterException ex) {
        }

        // ダウンロードしたBitmap番号を設定してダウンロードを完了
        m_objImageCommandControl.setDownloadBitmapNo(iBitmapNumber);

        // Directイベント発行
        DirectIOEvent objEvent
              = new DirectIOEvent(this.getEventSource(), 110, 2, new Integer(0));
        // DirectIO 110 with value 2 reports a finished download, and setMemoryImage uses value 1
        // for a finished conversion.
        queueEvent(5, objEvent);

        return true;
    }

    
    /**
     * VRAMのサイズがファームサイズを超えていないかチェックする
     *
     * @param iWidth イメージ幅
     * @param iHeight イメージ高さ
     * @param iColor カラー
     * @param iDownloadSize ダウンロードサイズ
     * @return データサイズ上限チェック
     * @throws JposException Jpos例外
     */
    protected boolean checkVRAMDownloadSize(int iWidth, int iHeight, int iColor, int iDownloadSize)
        throws JposException {
        // Both dimensions are rounded up to whole bytes. For example, 100x50 dots gives 13 * 7 =
        // 91, which is then compared with the download memory size.
        int iWidthBytes = (iWidth + 7) / 8;
        int iHeightBytes = (iHeight + 7) / 8;
        int iCommandSize = iWidthBytes * iHeightBytes;    
        if (iCommandSize > iDownloadSize) {
            return false;
        }
        return true;
     }
    
    
    /**
     * MemoryImage保存メソッドです。
     *
     * @param iBitmapNumber ビットマップ配列番号
     * @param iStationIndex ステーションID
     * @param strFileName ファイル名
     * @param iWidth デバイス相対, イメージ相対, パーセンテージ
     * @param iAlignment PTR_BM_ASIS, PTR_BM_LEFT, PTR_BM_CENTER, PTR_BM_RIGHT or イメージ相対
     * @param objImageCommandStruct イメージコマンド保持クラス
     * @return コマンド送信状況
     * @throws JposException JPOS例外
     */
    protected boolean setMemoryImage(int iBitmapNumber,
                                        int iStationIndex,
                                        String strFileName,
                                        int iWidth,
                                        int iAlignment,
                                        ImageCommandStruct objImageCommandStruct) throws JposException {

        // 横向きデータへ変換用コマンド情報
        ImageCommandStruct objSidewayCommandStruct
                = getImageCommandStruct(iStationIndex, 258, 0);

        // データ情報を取得
        ImageDataStruct objImageDataStruct = getImageDataStruct(iStationIndex, 1);
        // データ情報に設定されたデータをイメージ設定クラスに保持
        adjustImageStruct(iStationIndex, 1, objImageCommandStruct, objImageDataStruct);

        // When a sideways command struct exists for type 258, the overloads that also build the
        // sideways data are used.
        try {
            if (objSidewayCommandStruct == null) {
                m_aobjSetBitmap[iStationIndex].checkImage(iBitmapNumber,
                                                          strFileName,
                                                          iWidth,
                                                          iAlignment,
                                                          objImageDataStruct,
                                                          objImageCommandStruct);
                m_aobjSetBitmap[iStationIndex].setBitmap(iBitmapNumber,
                                                         objImageCommandStruct);
            } else {
                m_aobjSetBitmap[iStationIndex].checkImage(iBitmapNumber,
                                                          strFileName,
                                                          iWidth,
                                                          iAlignment,
                                                          objImageDataStruct,
                                                          objImageCommandStruct,
                                                          objSidewayCommandStruct);
                m_aobjSetBitmap[iStationIndex].setBitmap(iBitmapNumber,
                                                         objImageCommandStruct,
                                                         objSidewayCommandStruct);
            }
        } catch (PrinterImageException ex) {
            throw new JposException(
                    ex.getErrorCode(),
                    ex.getErrorCodeExtended(),
                    ex.getMessage(),
                    ex);
        } catch (IllegalParameterException ex) {
            throw new JposException(
                    -1,
                    0,
                    ex.getMessage(),
                    ex);
        }

        // DirectIOイベントを発行(データ変換完成)
        DirectIOEvent objEvent
                = new DirectIOEvent(this.getEventSource(), 110, 1, new Integer(0));
        queueEvent(5, objEvent);

        return true;
    }

    /**
     * 指定されたビットマップを削除します
     *
     * @param iStationIndex ステーションの位置
     * @param iBitmapNumber ビットマップ配列番号
     * @param bSetBitmap NVイメージも削除するか
     * @throws JposException JPOS例外
     */
    protected void deleteBitmap(int iStationIndex, int iBitmapNumber, boolean bSetBitmap) throws JposException {
        // イメージコマンドタイプ
        int iCommandType = 0;

        // The NV delete command is sent only when requested, when NV control exists, and when the
        // bitmap has a key code other than -1. The local bitmap entry is removed in every case.
        try {
            // NVイメージの削除コマンドを送信
            if (bSetBitmap && m_objNVControl != null
                    && m_aobjSetBitmap[iStationIndex].getKeyCode(iBitmapNumber) != -1) {
                // NV制御クラスからKeyCodeを削除
                int iKeyCode = m_aobjSetBitmap[iStationIndex].getKeyCode(iBitmapNumber);

                // The key code leaves NV control before the delete command is sent, so a send
                // failure leaves it already removed from NV control.
                m_objNVControl.deleteKeyCode(iKeyCode);

                // NVイメージ削除コマンドを獲得
                byte[] abyDeleteCommand = m_objNVControl.getDeleteNVImageCommand(iKeyCode);

                // コマンドを同期待ち受けして送信
                sendOutputCommand(abyDeleteCommand, true, true);
                // イメージ削除の統計カウンタを加算
                countData(2007, 1);
            }
            // イメージコマンドタイプを取得
            iCommandType = m_aobjSetBitmap[iStationIndex].getImageCommandType(iBitmapNumber);
            // Bitmap情報を削除
            m_aobjSetBitmap[iStationIndex].deleteBitmap(iBitmapNumber);
            // VRAMイメージならダウンロード情報をリセット
            if (iCommandType == 257) {
                // The command type is read before deleteBitmap because the entry is gone
                // afterwards. Type 257 marks the download-area image, so its slot is freed for the
                // next download.
                m_objImageCommandControl.setStationIndex(iStationIndex);
                m_objImageCommandControl.setDownloadBitmapNo(-1);
            }
        } catch (IllegalParameterException ex) {
            throw new JposException(
                -1,
                0,
                ex.getMessage(),
                ex);
        }
    }

    /**
     * Synchronized so that mode checks and sending for one call are not interleaved with other
     * print calls on this service.
     */
    public synchronized void printNormal(int iStation, String strData) throws JposException {
        checkOpenClaimEnable();

        // 内部StationIndexを取得
        int iStationIndex = getStationIndex(iStation);

        if (strData == null) {
            throw new JposException(106, 1004, "The 2nd parameter is illegal.");
        }

        String strNewData = strData;

        // CharacterSetが254/255の場合はBinaryConversionに従って文字列を変換
        if (getCharacterSet() == 254 || getCharacterSet() == 255) {
            byte[] abyData = null;
            try {
                abyData = convertStringToBytes(strData, m_iBinaryConversion);
            } catch (JposException ex) {
                // Any conversion failure is reported as an illegal second parameter, and the
                // original exception is dropped.
                throw new JposException(106, 1004, "The 2nd parameter is illegal.");
            }

            char[] achData = new char[abyData.length];
            for (int i = 0; i < achData.length; i++) {
                // Each byte becomes one char from 0 to 255. The mask is needed because Java bytes
                // are signed, so (byte)0xE9 gives 233 and not -23.
                achData[i] = (char) (abyData[i] & 0xff);
            }

            strNewData = new String(achData);
        }

        // CR/LF handling runs before the Arabic permutation, so the sorter sees the replaced text.
        strNewData = replaceCRLF(strNewData);

        // アラビア言語対応処理
        if (m_bSupportArabic) {
            try {
                // Arabic処理用基底クラスのインスタンス生成
                if (m_objArabicSorter == null) {
                    // The sorter is created once from the configured class name and then reused.
                    // Any exception from loading or permuting is rewrapped with code -1.
                    if (m_strXmlArabicSorterClass != null && m_strXmlArabicSorterClass.length() != 0) {
                        m_objArabicSorter = (BaseArabicSorter)
                                Class.forName(m_strXmlArabicSorterClass).newInstance();
                    }
                }
                strNewData = m_objArabicSorter.permuteArabicChar(strNewData);
            } catch (Exception ex) {
                throw new JposException(-1, ex.getMessage(), ex);
            }
        }

        // RotatePrintを行うか
        boolean bRotatePrintMode = false;
        boolean bTransaction = false;
        boolean bPageMode = false;

        // Rotate印字モードかを確認
        if (m_aobjRotatePrint[iStationIndex] != null
                && m_aobjRotatePrint[iStationIndex].isRotate90()) {
            // Rotation takes precedence. When it is on, page mode and transaction printing are
            // both ignored for this call.
            bRotatePrintMode = true;
        }

        //ページモードかを確認
        //回転モードの場合はチェックしない
        if (!bRotatePrintMode && m_aobjPageMode[iStationIndex] != null
                && m_aobjPageMode[iStationIndex].isPageMode()) {
            bPageMode = true;
        }

        // トランザクション印字かを確認
        // ★回転モードの場合は、常に非transaction動作で発行
        if (!bRotatePrintMode && m_aobjTransactionPrint[iStationIndex] != null) {
            // 存在する場合はTransaction印字
            bTransaction = true;
        }

        // ページモード指定されている場合はページモード印字
        if (bPageMode) {
            // ページモード印字
            executePageModePrint(iStationIndex, strNewData);
            // ページモードが無効の場合
        } else {
            // Rotateモードが有効でない場合
            if (!bRotatePrintMode) {
                // Normal print, transactional only when a transaction object exists for the
                // station.
                executeNormalPrint(iStationIndex, strNewData, bTransaction, true, false);

                // Rotateモードが有効である場合
            } else {
                executeSidewayPrint(iStationIndex, strNewData);
            }
        }
    }

    /**
     * Unlike printNormal, there is no Arabic handling and no rotate, page-mode or transaction
     * routing. The text is always printed as normal, non-transactional output.
     */
    public synchronized void printImmediate(int iStation, String strData) throws JposException {
        checkOpenClaimEnable();

        // 内部StationIndexを取得
        int iStationIndex = getStationIndex(iStation);

        if (strData == null) {
            throw new JposException(106, 1004, "The 2nd parameter is illegal.");
        }

        String strNewData = strData;

        // CharacterSetが254/255の場合はBinaryConversionに従って文字列を変換
        if (getCharacterSet() == 254 || getCharacterSet() == 255) {
            byte[] abyData = null;
            try {
                abyData = convertStringToBytes(strData, m_iBinaryConversion);
            } catch (JposException ex) {
                throw new JposException(106, 1004, "The 2nd parameter is illegal.");
            }

            char[] achData = new char[abyData.length];
            for (int i = 0; i < achData.length; i++) {
                achData[i] = (char) (abyData[i] & 0xff);
            }

            strNewData = new String(achData);
        }

        // コントロールコードに対する処理
        strNewData = replaceCRLF(strNewData);

        // コネクションを取得して、送信を行う
        m_objAsyncThread.waitImmediateRequest(true, m_lXmlTransmitTimeout);
        // The finally block releases the immediate request even when printing throws, so later
        // immediate calls are not blocked.
        try {
            // 非transaction動作
            // Flowあり
            // 即時印字：true
            executeNormalPrint(iStationIndex, strNewData, false, true, true);
        } finally {
            // 転送完了通知
            m_objAsyncThread.waitImmediateRequest(false, m_lXmlTransmitTimeout);
        }
    }

    public synchronized void printMemoryBitmap(int iStation, byte[] objData,
                                               int type, int width, int alignment)
            throws JposException {
        // 状態チェック
        checkOpenClaimEnable();

        // Typeをチェック
        if ((type < 0) || (type > 3)) {
            // Only types 0 to 3 pass here. checkImageType below accepts only 1 to 3, so type 0 is
            // rejected there as an illegal format.
            throw new JposException(
                    106,
                    1004,
                    "The file format is illegal.");
        }

        // ファイルのフォーマットをチェック
        boolean bFileTypeCheck = checkImageType(objData, type);
        if (!bFileTypeCheck) {
            throw new JposException(
                    106,
                    1004,
                    "The file format is illegal.");
        }

        // 内部StationIndexを取得
        int iStationIndex = getStationIndex(iStation);
        // ジャーナルステーションは対象外
        if (iStation == 1) {
            // The raw station value 1 is compared here, after getStationIndex has already run.
            throw new JposException(
                    106,
                    1004,
                    "\"station\" parameter is illegal.");
        }

        // bitmapの機能サポート有無をチェック
        if (!getCapBitmap(iStationIndex)) {
            throw new JposException(
                    106,
                    1003,
                    "There is no function.");
        }

        // ページモード時にビットマップ印字できるかを確認
        if (m_aobjPageMode[iStationIndex] != null && m_aobjPageMode[iStationIndex].isPageMode()) {
            // In page mode the station must also support bitmaps inside a page.
            if (!checkPageModePrintBitmap(iStationIndex)) {
                throw new JposException(
                        106,
                        1003,
                        "There is no function.");
            }
        }

        //*****************************************************
        // 引数チェックを行う
        //*****************************************************
        int iWidthDots = width;
        int iAlignmentDots = alignment;
        // Width and alignment are validated in the caller's map-mode units, before any conversion
        // to dots.
        checkBitmapParameter(iStationIndex, iWidthDots, iAlignmentDots, false);

        // MapModeを取得
        int iCurrentMapMode = ((PrinterCommonProperties) m_objProperties).getMapMode();
        
        //通常は横方向dpiを使用
        int iXDPI = m_objCapStruct.getPrintDpiX(iStationIndex);
        //90度回転でビットマップも回転する場合は縦方向dpiを使用
        if (m_aobjRotatePrint[iStationIndex] != null
                && m_aobjRotatePrint[iStationIndex].isRotate90()
                && m_aobjRotatePrint[iStationIndex].isRotateBitmap()) {
            // When a 90-degree rotation also rotates bitmaps, the image's horizontal axis lies
            // along the paper's vertical, so the Y resolution applies.
            iXDPI = m_objCapStruct.getPrintDpiY(iStationIndex);
        }
        
        //*****************************************************
        // ページモード時の場合のDPIを取得する
        //*****************************************************
        boolean bPageMode = false;
        if (m_aobjPageMode[iStationIndex] != null && m_aobjPageMode[iStationIndex].isPageMode()) {
            // A page-mode direction of 4 or 2 switches to the Y resolution, overriding the
            // rotation choice above.
            bPageMode = true;
            //ページモードでの印字方向を取得
            int iDirection = ((PrinterCommonProperties) m_objProperties)
                        .getPageModePrintDirection(iStationIndex);
            if (iDirection == 4
                    || iDirection == 2) {
                //縦方向の場合は、デバイスのY-dpiを利用
                iXDPI = m_objCapStruct.getPrintDpiY(iStationIndex);
            }
        }

        //*****************************************************
        // 引数の単位変換を行う
        //*****************************************************
        // MapModeがドット以外の場合は幅と位置をdotに変換
        if (iCurrentMapMode != 1) {
            // Only positive values are converted, and zero or negative width and alignment pass
            // through unchanged.
            if (iWidthDots > 0) {
                iWidthDots = UnitConversion.convertMapToDot(width, iCurrentMapMode, iXDPI);
            }
            if (iAlignmentDots > 0) {
                iAlignmentDots = UnitConversion.convertMapToDot(alignment
                        , iCurrentMapMode, iXDPI);
            }
        }

        // 幅は横方向dpiで再変換
        if (iCurrentMapMode != 1) {
            // The width is converted again with the X resolution, replacing the result above. As a
            // result, only the alignment keeps the rotated or page-mode resolution.
            if (iWidthDots > 0) {
                iWidthDots = UnitConversion.convertMapToDot(width, iCurrentMapMode,
                        m_objCapStruct.getPrintDpiX(iStationIndex));
            }
        }

        //*****************************************************
        // イメージ印字コマンドを送信
        //*****************************************************
        // PageModeの場合、ページモードコマンドを送信し、終了する
        if (bPageMode) {
            // Page mode returns here, before the rotate and transaction handling and before the
            // print statistics below.
            executePageModePrintMemoryBitmap(iStationIndex, objData, iWidthDots, iAlignmentDots);
            return;
        }

        // 回転モード
        int iRotateMode = 1;
        // Rotated bitmap printing applies only when the rotate helper reports bitmap rotation.
        // Otherwise mode 1 is kept and then checked by checkRotatePrint.
        boolean bRotatePrintMode = false;
        boolean bTransaction = false;

        // RotatePrintをサポートする場合は取得
        if (m_aobjRotatePrint[iStationIndex] != null
                && m_aobjRotatePrint[iStationIndex].isRotateBitmap()) {
            // 回転モードを取得
            iRotateMode = m_aobjRotatePrint[iStationIndex].getMode();

            // Rotateモードがtrue
            if (m_aobjRotatePrint[iStationIndex].isRotate90()) {
                // RotateModeを反映
                bRotatePrintMode = true;
            }
        }

        //*****************************************************
        // 回転モードが設定されているか確認
        //*****************************************************
        // サポートしている項目かをチェックする
        iRotateMode = checkRotatePrint(iStationIndex, iRotateMode, false, true, false);

        // トランザクション印字かを確認
        // ★回転モードの場合は、常に非transaction動作で発行
        if (!bRotatePrintMode && m_aobjTransactionPrint[iStationIndex] != null) {
            // 存在する場合はTransaction印字
            bTransaction = true;
        }

        // A new factory and print-bitmap object are made per call, configured from the XML device
        // info.
        ImageControlFactory objImageControlFactory = new ImageControlFactory();
        BasePrintBitmap objPrintBitmap = objImageControlFactory.createPrintBitmap(m_objXMLDeviceInfo);
        // パラメータを設定の上呼び出し(イメージコマンド作成)
        byte[] abyData = getPrintBitmapCommand(iStationIndex, type, null, objData, iWidthDots,
                                               iAlignmentDots, objPrintBitmap, iRotateMode);

        // PageModeではない場合、通常の印字処理を実行
        // 横向きモード
        if (bRotatePrintMode) {
            // 横向き印字の場合
            printSidewayBitmap(iStationIndex, objPrintBitmap, iRotateMode);

        } else {
            // Statistics are taken only on the normal path. Non-transaction prints count at once,
            // and transaction prints add to the station's transaction object.
            try {
                // 通常印字の場合
                printNormalBitmap(iStationIndex, abyData, iRotateMode, bTransaction);
                // トランザクション印字では無い場合、即時に集計を行う
                if (!bTransaction) {
                    // 印字数を加算
                    setPrintedData(m_objPrintStruct);

                    // トランザクション印字の場合は加算する
                } else {
                    // ステーションIndexに対応するTransactionPrintインスタンスに対して設定
                    m_aobjTransactionPrint[iStationIndex].incrementPrintData(m_objPrintStruct);
                }
            } catch (JposException ex) {
                throw ex;
            } finally {
                // The print struct is cleared in every case so that the next print starts without
                // this call's counts.
                m_objPrintStruct = null;
            }
        }
    }

    
    /**
     * BITMAPのファイルフォーマットをリフレクションでチェックします。
     *
     * @param objData byte配列
     * @param type 1:BMP, 2:JPEG, 3:GIF
     * @return boolean true:正常 false:異常
     */
    public boolean checkImageType(byte[] objData, int type) {
        
        // Starts as true and becomes false on any exception or error during decoding.
        boolean result = true;
        
        // JAI is reached only through reflection, so it is an optional library. Without it, class
        // loading fails and every bitmap is reported as an illegal format.
        try {
            // byte->InputStream変換
            InputStream is = new ByteArrayInputStream(objData);
      
            // JAIのクラスをリフレクションでロード
            Class class_PlanarImage = Class.forName("javax.media.jai.PlanarImage");
            Class class_ImageCodec = Class.forName("com.sun.media.jai.codec.ImageCodec");
            // Loaded only to confirm that the decoder class is present before any decoding.
            Class.forName("com.sun.media.jai.codec.ImageDecoder");
            Class class_imageDecodeParam = Class.forName("com.sun.media.jai.codec.ImageDecodeParam");
            Object obj_PlanarImage = null;
            Object obj_ImageDecoder = null;
            
            // Failure to create the instance is ignored. wrapRenderedImage is static, so a null
            // target still works.
            try {
                // PlanarImage を生成
                obj_PlanarImage = class_PlanarImage.newInstance(); 
            }
            catch (Exception ex) {
            }
      
            // ImageCodecのcreateImageDecoderを実行して、デコードクラス生成
            Method method_createImageDecoder = class_ImageCodec.getMethod("createImageDecoder"
                    , new Class[] {class$java$lang$String == null ? (class$java$lang$String = class$( "java.lang.String")) : class$java$lang$String, 
                                   class$java$io$InputStream == null ? (class$java$io$InputStream = class$( "java.io.InputStream")) : class$java$io$InputStream
                                  , class_imageDecodeParam});
            
            // Type selects the decoder name. Any other type leaves the decoder null, so the next
            // call fails and the check returns false.
            if (type == 1) {
                Object[] param = new Object[] {"bmp", is, null}; 
                obj_ImageDecoder = 
                    method_createImageDecoder.invoke(class_ImageCodec, param);
            } else if (type == 2) {
                Object[] param = new Object[] {"jpeg", is, null}; 
                obj_ImageDecoder = 
                    method_createImageDecoder.invoke(class_ImageCodec, param);
            } else if (type == 3) {
                Object[] param = new Object[] {"gif", is, null}; 
                obj_ImageDecoder = 
                    method_createImageDecoder.invoke(class_ImageCodec, param);
            } 
            
            // ImageDecoder#decodeAsRenderedImage() 実行
            Method method_decodeAsRenderedImage = obj_ImageDecoder.getClass()
                                                                  .getMethod("decodeAsRenderedImage");
            
            // The full decode happens here, so corrupt or truncated data fails at this point
            // rather than in createImageDecoder.
            RenderedImage im = (RenderedImage) method_decodeAsRenderedImage.invoke(obj_ImageDecoder, (Object[])null);
            
            Object[] param = new Object[]{im}; 
            
            // javax.media.jai.PlanarImageのインスタンスにRenderedImageをラップ
            Method method_wrapRenderedImage = class_PlanarImage.getMethod("wrapRenderedImage",new Class[] {class$java$awt$image$RenderedImage == null ? (class$java$awt$image$RenderedImage = class$( "java.awt.image.RenderedImage")) : class$java$awt$image$RenderedImage});
            // Wrapping the decoded image makes JAI accept it as a planar image. A failure here
            // also counts as an illegal format.
            method_wrapRenderedImage.invoke(obj_PlanarImage,param);
        }
        catch (Exception ex) {
            result = false;
        }
        catch ( Throwable th ) {
            result = false;
        }
        
        return result;
    }

    /**
     * Only the station pair is validated, and no data is printed.
     */
    public synchronized void printTwoNormal(int iStations,
                                            String strData1, String strData2) throws JposException {
        // 状態チェック
        checkOpenClaimEnable();

        // 同時印字対応かを確認
        switch (iStations) {
            // Each pair is accepted in two forms, the plain value and the same value plus 32768,
            // for example 3 and 32771. Here the journal/receipt pair requires concurrent journal
            // and receipt printing.
            case 3:
            case 32771:
                if (getCapConcurrentJrnRec() == false) {
                    throw new JposException(
                            106,
                            1003,
                            "The specified station is not mounted.");
                }
                break;
            // The journal/slip pair requires concurrent journal and slip printing.
            case 5:
            case 32773:
                if (getCapConcurrentJrnSlp() == false) {
                    throw new JposException(
                            106,
                            1003,
                            "The specified station is not mounted.");
                }
                break;
            // The receipt/slip pair requires concurrent receipt and slip printing.
            case 6:
            case 32774:
                if (getCapConcurrentRecSlp() == false) {
                    throw new JposException(
                            106,
                            1003,
                            "The specified station is not mounted.");
                }
                break;
            // Any other value, including a single station, is an illegal station parameter (1004),
            // unlike the unsupported-pair cases, which report 1003.
            default:
                throw new JposException(
                        106,
                        1004,
                        "\"station\" parameter is illegal.");
        }

        // ステーション組み合わせの確認のみ行い、印字は行わない
    }

}
