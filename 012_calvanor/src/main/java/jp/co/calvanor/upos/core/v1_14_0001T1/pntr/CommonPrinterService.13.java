package jp.co.calvanor.upos.core.v1_14_0001T1.pntr;
import java.util.StringTokenizer;

import jp.co.calvanor.pos.comm.v4_0001.BasePortControl;
import jp.co.calvanor.pos.comm.CommControlException;
import jp.co.calvanor.upos.core.v1_14_0001T1.CommonService;
import jp.co.calvanor.upos.core.v1_14_0001T1.firm.BaseFirmEventListener;
import jp.co.calvanor.upos.core.v1_14_0001T1.firm.BaseNotifyFirmProcess;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd.BaseCommandSetter;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.BaseSetBitmap;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.init.BasePrinterInitialization;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.init.PrinterInitializeListener;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.io.BaseAccessToService;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.io.BasePrinterResponseAnalyzer;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.io.PrinterResponseListener;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.nv.NVImageControl;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.state.BasePrinterState;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.state.PrinterStateException;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.state.StateListener;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;

import jpos.JposException;
import jpos.services.POSPrinterService114;

/**
 * プリンタサービスを構築する際、ベースとなる共通のプリンタサービスクラスです。
 *
 */
public abstract class CommonPrinterService extends CommonService
                                  implements BaseAccessToService, PrinterResponseListener,
                                             PrinterInitializeListener, StateListener,
                                             POSPrinterService114, BaseNotifyFirmProcess,
                                             BaseFirmEventListener {


    // 通信制御ポートのコントロールクラス
    protected BasePortControl m_objPort = null;

    // デバイスの設定クラス
    protected BasePrinterSetting m_objDeviceSetting = null;

    // プリンタの設定クラス
    protected BasePrinterSetting m_objPrinterSetting = null;

    // プリンタの状態確認のクラス
    protected BasePrinterState m_objConfirmState = null;

    // プリンタのコマンドを生成するクラス(ステーション毎)
    protected BaseCommandSetter[] m_aobjCommandSetter = {null, null, null};

    // プリンタのレスポンス解析のクラス
    protected BasePrinterResponseAnalyzer m_objResponseAnalyzer = null;

    // プリンタの初期化クラス
    protected BasePrinterInitialization m_objPrinterInit = null;

    // UPOSExceptionを生成するクラス
    protected BaseUPOSExceptionCreator m_objUPOSExceptionCreator = null;

    // NVイメージ自動登録のコントロールクラス
    protected NVImageControl m_objNVControl = null;

    // ビットマップ登録の実行クラスを保持する(Station数分)。
    protected BaseSetBitmap[] m_aobjSetBitmap = {null, null, null};

    // Code128の特殊タイプ
    protected int m_iCode128Type = 0;

    // バイナリー変換方式
    protected int m_iBinaryConversion = 0;

    // サポートファンクション
    protected int m_iSupportFunction = 0;

    // デバイスインターフェース
    protected int m_iXmlPortType = 0;

    // オフラインコマンド実行中
    protected boolean m_bOfflineCommandExecute = false;

    // XMLの画像印字高品位
    protected boolean m_bXMLHighQualityImagePrint = false;


    // プリンタの再初期化
    // Hardware Reset
    protected void executeHardwareReset() throws JposException {

        // Runs before the port type test, so its exception takes precedence over the
        // unsupported-function error.
        checkOpenClaimEnable();

        // 特定のポートタイプのみ本機能利用可能。
        if ( ( m_iXmlPortType != 3 ) && ( m_iXmlPortType != 5 ) && (m_iXmlPortType != 2) ){
            throw new JposException( 106, 1003,
                                                      "Function is not supported.");
        }

        // 通信リセットをする
        try {
            // If the reset throws, the exception is converted and returned to the caller. The
            // properties are then not refreshed, and no power event is raised.
            m_objPort.resetPort();
        } catch (CommControlException ex) {
            throw m_objUPOSExceptionCreator.createJposException(ex);
        }

        // Property値を更新する
        m_objDeviceSetting.updateProperties(null);

        // パワーイベントを発生させる。
        m_objResponseAnalyzer.firePowerEvent(this);
    }


    // Panel Switch
    protected void setPanelSwitch(int[] aiData) throws JposException {

        // 2nd Parameter
        if (( aiData == null ) || (aiData.length != 1)) {
            throw new JposException( 106,
                                     1004,
                                     "The 2nd parameter is illegal.");
        }

        // 定数チェック
        if (( aiData[0] != 0 ) &&
            ( aiData[0] != 1 )) {
            throw new JposException( 106,
                                     1004,
                                     "The 2nd parameter is illegal.");
        }


        // EJ状態チェック
        if (m_objConfirmState.getEJAsyncOutputStatus()) {
            throw new JposException( 113,
                                     0,
                                     "Printer is being used by another process.");
        }

        boolean bAvail = true;
        byte[] abyCommand = null;

        // A value of 0 disables the panel switch and 1 enables it.
        if ( aiData[0] == 0 ) {
            bAvail = false;
        }

        // コマンドを取得する
        abyCommand = m_aobjCommandSetter[ 0 ].getCommandPanelSwitch( bAvail );
        if(abyCommand.length == 0){
            throw new JposException( 106, "The 1st parameter is illegal.");
        }

        // コマンドを送信する
        sendOutputCommand( m_objPrinterSetting.getStation(), abyCommand, true, true );
    }


    // Flash Bitmapの印字
    protected void executeFlashBitmap(int[] aiData, Object object) throws JposException {

        // 2nd Parameter
        if ( aiData == null ) {
            throw new JposException( 106,
                                     1004,
                                     "The 2nd parameter is illegal.");
        }

        // 3rd Parameter
        if ( object == null ) {
            throw new JposException( 106,
                                     1004,
                                     "The 3rd parameter is illegal.");
        }

        // Station
        int iStationIndex = m_objPrinterSetting.getStation();

        // BITMAPに対応していない場合
        if (getCapBitmap( iStationIndex ) == false) {
            throw new JposException( 106,
                                     1003,
                                     "Function is not supported.");
        }

        // The array length is checked after the capability test, so a device without bitmap
        // support reports 1003 even for a malformed array.
        if (aiData.length != 1) {
            throw new JposException( 106,
                                     1004,
                                     "The 2nd parameter is illegal.");
        }

        // Flashビットマップ番号の範囲チェック
        // (1 <= n <= 255)
        if ((aiData[0] < 1) || (aiData[0] > 255)) {
            throw new JposException( 106,
                                     1004,
                                     "The 2nd parameter is illegal.");
        }

        // 文字印字品質の取得(TRUE:高品位、FALSE:通常)
        boolean bLetterQuality = getLetterQuality( iStationIndex );
        // The XML high-quality flag can only raise quality to true. When it is false, the
        // station's own letter quality is kept.
        if(m_bXMLHighQualityImagePrint){
            bLetterQuality = m_bXMLHighQualityImagePrint;
        }

        // The print command is built here only as a probe. An empty array from the station's
        // setter means flash bitmaps cannot be printed, so the call fails before the 3rd parameter
        // is parsed. The command is built again below for the output.
        if (m_aobjCommandSetter[iStationIndex].getCommandPrintFlashBitmap(iStationIndex,
                                                                          aiData[0],
                                                                          bLetterQuality).length == 0) {
            throw new JposException( 106,
                                     1003,
                                     "Function is not supported.");
        }


        // 3rd Parameter
        if ( object instanceof String ) {

            try {
                // 3rd Parameter
                int iAlignment = (Integer.parseInt( (String)object ));
                ByteArray objArray = new ByteArray();
                byte[] abyAlignment = null;
                byte[] abyLeftMargin = null;
                byte[] abyResetAlignment = null;

                // 配置と左マージンの設定
                switch ( iAlignment ) {
                case -3:
                case -2:
                case -1:
                    abyAlignment = m_aobjCommandSetter[iStationIndex]
                            .getCommandAlignment(iAlignment, iStationIndex);
                    abyLeftMargin = m_aobjCommandSetter[iStationIndex].getCommandLeftMargin(0, iStationIndex);
                    break;

                default:
                    abyAlignment = m_aobjCommandSetter[iStationIndex]
                            .getCommandAlignment(-1, iStationIndex);
                    abyLeftMargin = m_aobjCommandSetter[iStationIndex].getCommandLeftMargin(iAlignment, iStationIndex);
                    break;
                }

                objArray.append(abyAlignment);
                objArray.append(abyLeftMargin);
                byte[] abyFlashCommand
                       = m_aobjCommandSetter[iStationIndex].getCommandPrintFlashBitmap(iStationIndex,
                                                                                       aiData[0],
                                                                                       bLetterQuality);
                objArray.append(abyFlashCommand);

                // 配置と左マージンを元に戻す
                switch ( iAlignment ) {
                case -3:
                case -2:
                    abyResetAlignment = m_aobjCommandSetter[iStationIndex]
                            .getCommandAlignment(-1, iStationIndex);
                    break;
                case -1:
                case 0:
                    break;
                default:
                    abyResetAlignment = m_aobjCommandSetter[iStationIndex].getCommandLeftMargin(0, iStationIndex);
                    break;
                }
                if (abyResetAlignment != null) {
                    objArray.append(abyResetAlignment);
                }

                // ビットマップ印字コマンドの送信
                sendOutputCommand(iStationIndex, objArray.getBytes(), true, true);

            } catch (NumberFormatException ex) {
                throw new JposException( 106,
                                         1004,
                                         "The 3rd parameter is illegal.");
            }

        } else {

            throw new JposException( 106,
                                     1004,
                                     "The 3rd parameter is illegal.");
        }
    }

    // カラー Flash Bitmapの印字
    protected void executeFlashBitmapColor(int[] aiData, Object object) throws JposException {

        // Upper, Lower
        byte byUpper = (byte)0x00;
        byte byLower = (byte)0x00;
        long lTmp = 0x00;

        // Alignment
        int iAlignment = 0;

        // 2nd Parameter
        if ( aiData == null ) {
            throw new JposException( 106,
                                     1004,
                                     "The 2nd parameter is illegal." );
        }

        // 3rd Parameter
        if ( object == null ) {
            throw new JposException( 106,
                                     1004,
                                     "The 3rd parameter is illegal." );
        }

        // Station
        int iStationIndex = m_objPrinterSetting.getStation();

        // BITMAPに対応していない場合
        if (getCapBitmap(iStationIndex) == false) {
            throw new JposException( 106,
                                     1003,
                                     "Function is not supported." );
        }

        if (aiData.length != 1) {
            throw new JposException( 106,
                                     1004,
                                     "The 2nd parameter is illegal." );
        }

        // スリップの場合
        if ((iStationIndex == 1) &&
            (((PrinterCommonProperties)m_objProperties).getSlipSelection()
                                                       == 4)) {

            throw new JposException( 106,
                                     1003,
                                     "Function is not supported." );
        }


        // Upper,Lowerに分解
        lTmp = aiData[0];
        // The 2nd parameter packs two key bytes into one int: bits 16-23 become the upper byte and
        // bits 0-7 the lower byte, while bits 8-15 and 24-31 are dropped. For example, 0x00410042
        // gives upper 0x41 and lower 0x42.
        lTmp = lTmp >> 16;
        byUpper = (byte)(lTmp & 0xFFFF);
        byLower = (byte)(aiData[0] & 0xFFFF);

        // Upper, Lowerの範囲が0x20~0x7e
        if(!(((byUpper >= 32) && (byUpper <= 126))
            && ((byLower >= 32) && (byLower <= 126)))){
            throw new JposException( 106,
                                     1004,
                                     "The 2nd parameter is illegal." );
        }

        // 3rd Parameter
        if ( object instanceof String ) {

            try {

                iAlignment = Integer.parseInt((String)object);


            } catch (NumberFormatException ex) {

                throw new JposException( 106,
                                         1004,
                                         "The 3rd parameter is illegal." );

            }
        }else{

            throw new JposException( 106,
                                     1004,
                                     "The 3rd parameter is illegal." );
        }

        // 文字印字品質の取得(TRUE:高品位、FALSE:通常)
        boolean bLetterQuality = getLetterQuality( iStationIndex );
        // Same rule: the XML flag forces high quality but never lowers it.
        if(m_bXMLHighQualityImagePrint){
            bLetterQuality = m_bXMLHighQualityImagePrint;
        }

        // Probe as in the monochrome case: an empty command rejects the call with 1003 before
        // anything is built or sent.
        if (m_aobjCommandSetter[iStationIndex].getCommandPrintFlashBitmapColor( iStationIndex,
                                                                                byUpper,
                                                                                byLower,
                                                                                bLetterQuality ).length == 0) {
            throw new JposException( 106,
                                     1003,
                                     "Function is not supported." );
        }



        ByteArray objArray = new ByteArray();
        byte[] abyAlignment = null;
        byte[] abyLeftMargin = null;
        byte[] abyResetAlignment = null;

        // 配置と左マージンの設定
        switch ( iAlignment ) {
        // Same mapping as the monochrome case: -3..-1 select an alignment with margin 0, and other
        // values become a left margin with alignment -1.
        case -3:
        case -2:
        case -1:
            abyAlignment = m_aobjCommandSetter[iStationIndex]
                    .getCommandAlignment(iAlignment, iStationIndex);
            abyLeftMargin = m_aobjCommandSetter[iStationIndex].getCommandLeftMargin(0, iStationIndex);
            break;

        default:
            abyAlignment = m_aobjCommandSetter[iStationIndex]
                    .getCommandAlignment(-1, iStationIndex);
            abyLeftMargin = m_aobjCommandSetter[iStationIndex].getCommandLeftMargin(iAlignment, iStationIndex);
            break;
        }

        objArray.append(abyAlignment);
        objArray.append(abyLeftMargin);
        byte[] abyFlashCommand
            = m_aobjCommandSetter[iStationIndex].getCommandPrintFlashBitmapColor( iStationIndex,
                                                                                  byUpper,
                                                                                  byLower,
                                                                                  bLetterQuality );
        objArray.append(abyFlashCommand);

        // 配置と左マージンを元に戻す
        switch ( iAlignment ) {
        case -3:
        case -2:
            abyResetAlignment = m_aobjCommandSetter[iStationIndex]
                    .getCommandAlignment(-1, iStationIndex);
            break;
        case -1:
        case 0:
            break;
        default:
            abyResetAlignment = m_aobjCommandSetter[iStationIndex].getCommandLeftMargin(0, iStationIndex);
            break;
        }
        if (abyResetAlignment != null) {
            objArray.append(abyResetAlignment);
        }

        // ビットマップ印字コマンドの送信
        sendOutputCommand(iStationIndex, objArray.getBytes(), true, true );


    }

    // NVイメージ自動登録による削除
    protected void deleteNVImage(int[] aiData) throws JposException {

        // 2nd Parameter
        if ( aiData == null ) {
            throw new JposException( 106,
                                     1004,
                                     "The 2nd parameter is illegal." );
        }

        // NVイメージの自動登録をサポートしていない場合
        if (m_objNVControl == null) {
            throw new JposException( 106,
                                     1003,
                                     "Function is not supported." );
        }

        // 数と範囲のチェック
        if (aiData.length != 1) {
            throw new JposException( 106,
                                     1004,
                                     "The 2nd parameter is illegal." );
        }

        // ***** 動作実行中チェック
        int iMaxBitmapNumber = 20; // ビットマップ番号の最大値
        // Only stations 0 and 1 take part in NV image deletion.
        int[] aiStationIndex = {0, 1};
        byte[] abyDeleteCommand = new byte[0];
        int iDeleteCount = 0;
        int iStationIndex = 0;
        int i = 0;

        // ステーション毎に
        try {
            // State is confirmed only for stations that hold a bitmap executor. While an offline
            // command is running, -1 is passed instead of the station index. Any state error ends
            // the call before anything is deleted.
            for (i = 0; i < aiStationIndex.length; i++) {
                iStationIndex = aiStationIndex[i];
                if (m_aobjSetBitmap[iStationIndex] != null) {
                    if (m_bOfflineCommandExecute != true) {
                        m_objConfirmState.confirmCondition(iStationIndex);
                    } else {
                        m_objConfirmState.confirmCondition(-1);
                    }
                }
            }
        } catch (IllegalParameterException ex) {
            throw new JposException( -1,
                                     0,
                                     ex.getMessage(),
                                     ex );
        } catch (PrinterStateException ex) {
            throw m_objUPOSExceptionCreator.createJposException( ex, false );
        }

        // -1以外の場合は該当するキーコードのみを対象とする
        m_objNVControl.deleteKeyCode(aiData[0]);
        if (aiData[0] != -1) {
        	
            // キーコードから印字番号を求める
            int iTargetCount = 0;
            int iTargetNumber = 0;
            try {
                // ステーション毎に
                for (i = 0; i < aiStationIndex.length; i++) {
                    if (m_aobjSetBitmap[i] != null) {
                        // Bitmap numbers 1..20 are scanned, and a key code of -1 marks an empty
                        // slot. Only the first matching number on each station is recorded.
                        for (int k = 1; k <= iMaxBitmapNumber; k++) {
                            if (m_aobjSetBitmap[i].getKeyCode(k) != -1) {
                                if (m_aobjSetBitmap[i].getKeyCode(k) == aiData[0]) {
                                    iTargetCount = i;
                                    iTargetNumber = k;
                                    iDeleteCount++;
                                    break;
                                }
                            }
                        }
                        if (abyDeleteCommand.length != 0) {
                            break;
                        }
                    }
                }
                if ((abyDeleteCommand.length != 0) && (iDeleteCount > 0)) {
                    // 削除コマンドの送信
                    sendOutputCommand(abyDeleteCommand, true, true );

                    countData(2007, 1);

                    // 対応するビットマップ情報を削除する。
                    deleteBitmap(aiStationIndex[iTargetCount], iTargetNumber, false);
                }
            } catch (JposException ex) {
                throw ex;
            } catch (IllegalParameterException ex) {
                throw new JposException( -1,
                                         0,
                                         ex.getMessage(),
                                         ex );
            }
        } else {
        	
            // 存在するものをすべて削除する
            try {

                // 削除
                abyDeleteCommand = m_objNVControl.getDeleteNVImageCommand(aiData[0]);
                sendOutputCommand(abyDeleteCommand, true, true );

                countData(2007, 1);

                // ステーション毎に
                for (i = 0; i < aiStationIndex.length; i++) {
                    if (m_aobjSetBitmap[i] != null) {
                        for (int k = 1; k <= iMaxBitmapNumber; k++) {
                            if (m_aobjSetBitmap[i].getKeyCode(k) != -1) {
                                deleteBitmap(aiStationIndex[i], k, false);
                            }
                        }
                    }
                }
            } catch (JposException ex) {
                throw ex;
            } catch (IllegalParameterException ex) {
                throw new JposException( -1,
                                         0,
                                         ex.getMessage(),
                                         ex );
            }
        }
    }

    // Counter
    protected int[] parseCountMode(String strCountMode)
                        throws JposException {

        int[] aiValue = null;

        // 未指定
        if (strCountMode == null || strCountMode.equals("")) {
            throw new JposException( 106,
                                     1004,
                                     "The 3rd parameter is illegal." );
        }

        // StringTokenizer skips empty tokens, so "1;;2;3;4;5" still counts as five values, and a
        // trailing ";" adds none.
        StringTokenizer objTokenizer = new StringTokenizer(strCountMode, ";");
        aiValue = new int[objTokenizer.countTokens()];

        // Valueの数が5つなければエラー
        if (aiValue.length != 5) {
            throw new JposException( 106,
                                     1004,
                                     "The 3rd parameter is illegal." );
        }

        // 数値へ変換
        int iCount = 0;
        while (objTokenizer.hasMoreTokens()) {
            // A non-numeric token makes parseInt throw NumberFormatException, which leaves this
            // method as such rather than as a JposException. Negative values are rejected token by
            // token.
            aiValue[iCount] = Integer.parseInt( objTokenizer.nextToken().trim() );
            if (aiValue[iCount] < 0) {
                throw new JposException( 106,
                                         1004,
                                         "The 3rd parameter is illegal." );
            }
            iCount++;
        }

        // 範囲チェック
        if (aiValue[0] > 65535) {
            throw new JposException( 106,
                                     1004,
                                     "The 3rd parameter is illegal." );
        }

        if (aiValue[1] > 65535) {
            throw new JposException( 106,
                                     1004,
                                     "The 3rd parameter is illegal." );
        }

        if (aiValue[2] > 255) {
            throw new JposException( 106,
                                     1004,
                                     "The 3rd parameter is illegal." );
        }

        if (aiValue[3] > 255) {
            throw new JposException( 106,
                                     1004,
                                     "The 3rd parameter is illegal." );
        }

        if (aiValue[4] > 65535) {
            throw new JposException( 106,
                                     1004,
                                     "The 3rd parameter is illegal." );
        }

        return aiValue;
    }

    protected void recoverError() throws JposException {


        int iStationIndex = m_objPrinterSetting.getStation();
        // With no station selected (-1), or with no command setter for that station, the call
        // returns without sending anything and without an error.
        if(iStationIndex == -1){
            return;
        }
        
		if (m_aobjCommandSetter[iStationIndex] == null) {
			return;
		}

        
        // The busy check comes before the command lookup, so a busy printer reports 113 even when
        // clearing errors is unsupported.
        boolean asyncStatus = m_objConfirmState.getEJAsyncOutputStatus();
        if (asyncStatus) {
            throw new JposException(113,
                    0,
                    "Printer is being used by another process.");
        }

        // コマンドを取得する
        byte[] abyCommand = m_aobjCommandSetter[iStationIndex].
        getCommandClearError();
        if(abyCommand.length == 0){
            throw new JposException( 106,
                                     1003,
                                     "Function is not supported." );
        }

        // エラー解除コマンドを送信する
        sendOutputCommand(abyCommand, 1, false, true );

        // プロパティーの更新
        m_objDeviceSetting.updateProperties(null);
    }


    // Code128タイプ
    protected void setCode128Type(int[] aiData) throws JposException {

        // 2nd Parameter
        if (( aiData == null ) || (aiData.length != 1)) {
            throw new JposException( 106,
                                     1004,
                                     "The 2nd parameter is illegal." );
        }

        // 定数チェック
        if (( aiData[0] != 0 ) &&
            ( aiData[0] != 1 ) &&
            ( aiData[0] != 2 )) {
            throw new JposException( 106,
                                     1004,
                                     "The 2nd parameter is illegal." );
        }

        // バーコードタイプチェック
        try {
            // Any failure of the bar code check, whatever its code, is reported as 1003 with the
            // original kept as the cause. The type is stored only after this check passes.
            checkBarCodeType( m_objPrinterSetting.getStation(),
                              110 );
        } catch (JposException ex) {
            throw new JposException( 106,
                                     1003,
                                     "Function is not supported.", ex );
        }


        m_iCode128Type = aiData[0];
    }


    // バイナリー変換方式
    protected void setBinaryConversionType(int[] aiData) throws JposException {

        // 2nd Parameter
        if (( aiData == null ) || (aiData.length != 1)) {
            throw new JposException( 106,
                                     1004,
                                     "The 2nd parameter is illegal." );
        }

        // 定数チェック
        if (( aiData[0] != 0 ) &&
            ( aiData[0] != 1 ) &&
            ( aiData[0] != 2 )) {
            throw new JposException( 106,
                                     1004,
                                     "The 2nd parameter is illegal." );
        }

        // Values 0, 1 and 2 are stored without any device capability check. They take effect only
        // where m_iBinaryConversion is read later.
        m_iBinaryConversion = aiData[0];
    }


    // ラベルカウンタ関連コマンドの処理
    protected void executeLabelCommand(int l_iCommand, int[] l_aiData, Object l_obndata)
                                                                throws JposException {

        //── A総引数のチェック ####################################################
        // ●int[] l_aiData：共通チェック
        if (l_aiData == null) {
            throw new JposException( 106,
                                     1004,
                                     "The 2nd parameter is illegal." );
        }

        //── Bプリンタサポートの確認 ##############################################
        // 0x100ビットが立っていない場合は未サポート
        if ((m_objPrinterInit.getOtherFunction() & 0x00000100) != 0x00000100) {
            throw new JposException( 106,
                                     1003,
                                     "Function is not supported." );

        }

        //── C引数チェック（総引数チェックあり）#################################
        byte[] abyCommand = null;
        int iStationIndex;

        // Label counter commands always use station 0 and its command setter, whatever station is
        // selected.
        iStationIndex = 0;

        //── Dファンクションのタイプによる分岐 ###############################
        switch ((int)l_iCommand) {
            case 0x190:                 // カウンタ書式
                //----- D-1 -----
                //【int[] l_aiData】（l_iCommand=0x190に対応）0/1/2のいずれか
                if ((l_aiData != null) && (l_aiData.length == 1)) {
                    if ((l_aiData[0] != 2) && (l_aiData[0] != 1) && (l_aiData[0] != 0)) {
                        throw new JposException( 106,
                                                 1004,
                                                 "The 2nd parameter is illegal." );
                    }
                } else {
                    throw new JposException( 106,
                                             1004,
                                             "The 2nd parameter is illegal." );
                }
                //----- D-2 -----
                //【Object l_obndata】（l_iCommand=0x190に対応）書式指定
                int iFormat = 0;
                if ((l_obndata != null) && (l_obndata instanceof String)) {
                    try {
                        iFormat
                        = (Integer.parseInt( (String)l_obndata )); // タイプ変換

                    } catch (NumberFormatException ex) {
                        throw new JposException( 106,
                                                 1004,
                                                 "The 3rd parameter is illegal." );
                    }
                } else {
                    throw new JposException( 106,
                                             1004,
                                             "The 3rd parameter is illegal." );
                }
                //----- D-3 -----
                //範囲チェック(0~5)
                if (iFormat > 5 || iFormat < 0) {
                    throw new JposException( 106,
                                             1004,
                                             "The 3rd parameter is illegal." );
                }

                abyCommand = m_aobjCommandSetter[0].getCommandCounterFormat(
                                                                  iFormat, l_aiData[0]);
                if(abyCommand.length == 0){
                    throw new JposException( 106,
                                             1003,
                                             "Function is not supported." );
                }
                sendOutputCommand(iStationIndex, abyCommand, true, true);
                break;
            case 0x191:                 // カウンタモード
                //----- D-1 -----
                //【Object l_obndata】（l_iCommand=0x191に対応）カウント処理の指定
                if ((l_obndata != null) && (l_obndata instanceof String)) {
                    //　"v1;v2;v3;v4;v5" の形式に対応
                    int[] aiValue = parseCountMode( (String)l_obndata );

                    abyCommand = m_aobjCommandSetter[0].getCommandCounterMode(aiValue[0], aiValue[1], aiValue[2],
                            aiValue[3], aiValue[4]);
                    if(abyCommand.length == 0){
                        throw new JposException( 106,
                                                 1003,
                                                 "Function is not supported." );
                    }
                    sendOutputCommand(iStationIndex, abyCommand, true, true);
                } else {
                    throw new JposException( 106,
                                             1004,
                                             "The 3rd parameter is illegal." );
                }
                break;

            case 0x192:                 // カウンタプリント
                // 0x192 takes no arguments beyond the common null check on the 2nd parameter.
                abyCommand = m_aobjCommandSetter[0].getCommandCounterPrint();
                if(abyCommand.length == 0){
                    throw new JposException( 106,
                                             1003,
                                             "Function is not supported." );
                }
                sendOutputCommand(iStationIndex, abyCommand, true, true);
                break;
            case 0x193:                 // カウンタ値設定
                //----- D-1 -----
                //【int[] l_aiData】（l_iCommand=0x193に対応）数値を指定（※必須）
                if ((l_aiData == null) || (l_aiData.length != 1)) {
                    throw new JposException( 106,
                                             1004,
                                             "The 2nd parameter is illegal." );
                }
                // 0≦値≦65535
                if ((l_aiData[0] > 65535) || (l_aiData[0] < 0)) {
                    throw new JposException( 106,
                                             1004,
                                             "The 2nd parameter is illegal." );
                }

                abyCommand = m_aobjCommandSetter[0].getCommandCounterValue(l_aiData[0]);
                if(abyCommand.length == 0){
                    throw new JposException( 106,
                                             1003,
                                             "Function is not supported." );
                }
                sendOutputCommand(iStationIndex, abyCommand, true, true);
                break;
        }
    }

    /**
     * The result is written into the caller's one-element array instead of being returned.
     */
    protected void getSupportFunction(int aiData[]) throws JposException {

        // 2nd Parameter
        if (( aiData == null ) || (aiData.length != 1)) {
            throw new JposException( 106,
                                     1004,
                                     "The 2nd parameter is illegal." );
        }

        //サポートファンクションの取得
        aiData[0] = m_iSupportFunction;
    }
}
