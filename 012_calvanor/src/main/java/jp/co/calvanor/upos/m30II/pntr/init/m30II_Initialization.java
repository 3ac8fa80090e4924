/*
 * Configures a receipt-printer driver by overriding hooks of AbstractPrinterInitialization.
 * initializeObject fills command tables and capability flags according to the port type, and
 * getDeviceInformation queries the port handler for language, paper size, type ID and identity
 * strings. checkPrinterFuncResType and analyzePrinterFunction handle the GS I 112 and 113 replies.
 * m_iSetPowerReporting is shared state: initializeObject sets it from the port type,
 * analyzePrinterFunction clears it when the printer already matches, and updateFactorySetting
 * writes the factory settings only while it or a configured paper size asks for a change, then
 * resets it.
 */
package jp.co.calvanor.upos.m30II.pntr.init;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import jp.co.calvanor.pos.comm.v4_0001.PortHandlerIOStruct;
import jp.co.calvanor.pos.comm.v4_0001.PortHandlerInitStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.init.AbstractPrinterInitialization;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.core.v1_14_0002.util.GetPHInfomation;
import jp.co.calvanor.uposcommon.trace.TraceWriter;

import jpos.JposConst;
import jpos.JposException;

/**
 * TM-m30II用の初期化処理を行うためのクラス
 */
public class m30II_Initialization extends AbstractPrinterInitialization {
    //-------------------------------------------------------------------------
    // 変数
    //-------------------------------------------------------------------------

    /**
     * 初回のプリンタチェックが完了したことを保持するフラグ
     */
    protected boolean	m_bFirstInitialized	= false;

    /**
     * 電源監視のON/OFF設定を保持するための変数
     * －1：設定しない　０：OFFに設定する　１：ONに設定する
     */
    protected int m_iSetPowerReporting = -1;

    //-------------------------------------------------------------------------
    // メソッド
    //-------------------------------------------------------------------------

    /**
     * 初期化処理を行う
     * 派生クラスにおいて、オブジェクトに対する設定値管理を行う。
     *
     * @param iPortType ポートタイプ
     */
    @Override
    protected void initializeObject(int iPortType) {
        //拡張ステータス機能を追加
        TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
        // These values go into the device's other-function set. For port types 1, 3, 5 and 6, the
        // port-type branch below removes 8192 and 16384 again.
        // initializeOfflineCommandExecuteSetting may also remove them later.
        m_objDeviceInfo.addOtherFunction(524288);
        m_objDeviceInfo.addOtherFunction(1048576);
        m_objDeviceInfo.addOtherFunction(2097152);
        m_objDeviceInfo.addOtherFunction(8192);
        m_objDeviceInfo.addOtherFunction(16384);
        m_objDeviceInfo.addOtherFunction(4194304);
        TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);

        //DLE EOT サポート機能
        m_abyDLEEOTSupportFunction = new byte[][] {
            { 0x01 },					// リアルタイムステータス転送(n=1)
            { 0x02 },					// リアルタイムステータス転送(n=2)
            { 0x03 },					// リアルタイムステータス転送(n=3)
            { 0x04 }					// リアルタイムステータス転送(n=4)
        };

        //オブジェクト設定値保持
        TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
        // Zero is stored here, but the method ends by storing Integer.MIN_VALUE, which is the
        // value left after initializeObject returns.
        m_objDeviceInfo.setDeviceRecPaperSize(0);
        TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);


        //通信タイプ
        if (iPortType == 1 || iPortType == 3 || iPortType == 5 || iPortType == 6) {
            //拡張ステータス無効
            m_abyOfflineResponseSetting = new byte[] {
                    0x1D, 0x28, 0x48, 0x03, 0x00, 0x31, 0x30,
                    		// 通信の有効・無効メモリスイッチ設定 拡張ステータス無効（データ受信）
                    0x00,	// リアルタイムステータス転送が無効
                    0x1D, 0x28, 0x4A, 0x02, 0x00, 0x01, 0x00,
                    		// 1バイトのステータス転送が無効
                    0x1D, 0x28, 0x4A, 0x02, 0x00, 0x02, 0x00
                    		// 4バイトのステータス転送が無効
            };								//  オフライン復帰設定

            //拡張ステータス無効時の設定に変更
            //拡張ステータス機能の追加を取り消す
            TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
            // With extended status disabled, the two extended-status flags added above are
            // withdrawn. The offline response setting then sends zero for real-time, 1-byte and
            // 4-byte status transfer.
            m_objDeviceInfo.removeOtherFunction(8192);
            m_objDeviceInfo.removeOtherFunction(16384);
            TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
        } else {
            //拡張ステータス有効
            m_abyOfflineResponseSetting = new byte[] {
                    0x1D, 0x28, 0x48, 0x03, 0x00, 0x31, 0x30,
                    		// 通信の有効・無効メモリスイッチ設定 拡張ステータス有効（データ受信）
                    0x01,	// リアルタイムステータス転送が有効
                    0x1D, 0x28, 0x4A, 0x02, 0x00, 0x01, 0x01,
                    		// 1バイトのステータス転送が有効
                    0x1D, 0x28, 0x4A, 0x02, 0x00, 0x02, 0x01	// 4バイトのステータス転送が有効

            };
        }

        //ポートタイプにより電源監視チェックの要否を決める
        if (iPortType != 3 && iPortType != 5 && iPortType != 6) {
            // Any port type other than 3, 5 or 6 asks for power reporting ON, so port type 1 still
            // gets 1 although its extended status is off. Port type 6 gets -1, which later makes
            // checkPrinterFuncResType ignore function 113.
            m_iSetPowerReporting = 1;
        } else {
            m_iSetPowerReporting = -1;
        }

        //キー状態チェックコマンド
        m_abyGetKeyCodeCommand = new byte[] {
            0x1D, 0x28, 0x4C, 0x04, 0x00, // [GS](L pL pH
            0x30,                         // m(0x30)
            0x40, 0x4B, 0x43              // fn(0x40)a(0x4B)b(0x43)
        };

        //デバイス存在確認
        m_bCheckDeviceStrict = true;

        //GS I n関係のコマンドサポート
        m_abyGSISupportFunction = new byte[] {
        		0x01,	// プリンタID(n=1 "プリンタ型番ID")
        		0x02,	// プリンタID(n=2 "プリンタタイプID")
           		0x03,	// プリンタID(n=3 "ROM version ID")
           		0x21,	// プリンタ状態伝送(n=33)
           		0x24,	// プリンタ状態伝送(n=36)
           		0x45,	// プリンタID(n=69 "言語")
                0x70,	//プリンタ情報取得(n=112 "紙サイズ情報")
                0x71,	//プリンタ情報取得(n=113 "電源監視")
        };

        //＜設定コマンド実行順番＞
        // 1.TM-m30II
        //       1)[Font A/Font Aの文字数設定]								ESC c 3
        //       2)[Font B/Font Bの文字数設定]								ESC c 4
        m_abySettingCommand = new byte[][]
                { { 0x1D, 0x50, (byte)0xCB, (byte)0xCB,		// [GS][P][x][y]
                    0x1B, 0x63, 0x33, 0x00,					//文字数設定Font A
                    0x1B, 0x63, 0x34, 0x00					//文字数設定Font B
                }
        };

        //用紙サイズ
        TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
        // This value remains until getDeviceInformation, analyzePrinterFunction(112) or
        // decidePrinterSetting stores 0, 5800, 8000 or the configured size.
        m_objDeviceInfo.setDeviceRecPaperSize(Integer.MIN_VALUE);
        TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
    }

    /**
     * ファームバージョンによるコマンドチェックメソッド
     *
     * @param bIsLatestVersion
     *       詳細情報取得コマンドをサポートするかどうか
     */
    @Override
    public void checkDetailInformation(boolean bIsLatestVersion) {
        // Whatever the base method sets, the array assigned below replaces
        // m_abyGSISupportFunction.
        super.checkDetailInformation(bIsLatestVersion);

        // Firmware that supports detailed information adds n=65 to 68 between 36 and 69. Otherwise
        // the list is the same as the one initializeObject builds.
        if(bIsLatestVersion) {
            //GS I n関係のコマンドサポート
            m_abyGSISupportFunction = new byte[] {
            		0x01,	// プリンタID(n=1 "プリンタ型番ID")
            		0x02,	// プリンタID(n=2 "プリンタタイプID")
               		0x03,	// プリンタID(n=3 "ROM version ID")
               		0x21,	// プリンタ状態伝送(n=33)
               		0x24,	// プリンタ状態伝送(n=36)
               		0x41,	// プリンタID(n=65 "ファームウェアバージョン")
               		0x42,	// プリンタID(n=66 "メーカ名")
               		0x43,	// プリンタID(n=67 "デバイス名")
               		0x44,	// プリンタID(n=68 "シリアル番号")
               		0x45,	// プリンタID(n=69 "言語")
                    0x70,	//プリンタ情報取得(n=112 "紙サイズ情報")
                    0x71,	//プリンタ情報取得(n=113 "電源監視")
            };
        } else {
            //GS I n関係のコマンドサポート
            m_abyGSISupportFunction = new byte[] {
            		0x01,	// プリンタID(n=1 "プリンタ型番ID")
            		0x02,	// プリンタID(n=2 "プリンタタイプID")
               		0x03,	// プリンタID(n=3 "ROM version ID")
               		0x21,	// プリンタ状態伝送(n=33)
               		0x24,	// プリンタ状態伝送(n=36)
               		0x45,	// プリンタID(n=69 "言語")
                    0x70,	//プリンタ情報取得(n=112 "紙サイズ情報")
                    0x71,	//プリンタ情報取得(n=113 "電源監視")
            };
        }
    }

    /**
     * プリンタ本体からデバイス情報を取得する
     */
    protected void getDeviceInformation() {
        // The encoded length of this one NUL character gives the terminator width to cut from each
        // reply: 2 bytes in UTF-16LE, 1 byte in UTF-8 or a single-byte encoding.
        String strNullString = new String( "\0");

        //キャラクタセット取得
        String CharacterCode = null;
        String OperatingSystem = null;
        // On Windows, replies are decoded as UTF-16LE; on other systems, the JVM's file.encoding
        // is used.
        OperatingSystem = System.getProperty("os.name");
        if (OperatingSystem.startsWith("Windows")) {
            // Windowsの場合
            CharacterCode = "UTF-16LE";
        } else {
            // Windows以外の場合
            CharacterCode = System.getProperty("file.encoding");
        }
        //NULL分のサイズを求める
        int iNulllength = 1;
        // An unsupported encoding name is swallowed here, and iNulllength stays at 1.
        try
        {
            iNulllength = strNullString.getBytes( CharacterCode).length;
        }
        catch (Exception e){ }

        //PortHandler以外のポートの場合は取得しない
        if ( !( m_objPortControl.getPortInitStruct() instanceof PortHandlerInitStruct) ) {
            // Non-PortHandler ports get paper size 0 and no queries. This branch runs on every
            // call, even after the first initialization.
            TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
            m_objDeviceInfo.setDeviceRecPaperSize(0);
            TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
        	return;
        }

        //初回の取得が完了していたら処理しない
    	if ( m_bFirstInitialized ) {
    		// m_bFirstInitialized is set only after a non-empty manufacturer name is read, so a
    		// failed query run repeats on the next call.
    		return;
    	}

        //言語取得
        PortHandlerIOStruct phis = GetPHInfomation.getDeviceInformation("TM.PrinterID.69", 1074200587, m_objPortControl);
        String strLanguage;
        try {
            // A null reply or one shorter than the terminator throws here; the catch below
            // swallows it, and language analysis is skipped.
            strLanguage = new String(phis.getRecvData(), 0, phis.getRecvByte() - iNulllength, CharacterCode);

            if (strLanguage.length() >= 1) {
                //言語解析
                analyzeLanguage(strLanguage);
            }
        }
        catch (Exception ex) {
        }

        //用紙サイズ取得
        phis = GetPHInfomation.getDeviceInformation("TM.PrinterID.112", 1074200587, m_objPortControl);
		// Starting empty means a failed decode leaves the length at 0, so the stored paper size is
		// untouched.
		String strRecPaperSize = "";
		try {
			strRecPaperSize = new String(phis.getRecvData(), 0, phis.getRecvByte() - iNulllength, CharacterCode);
		}
		catch (Exception ex) {

		}
        if (strRecPaperSize.length() >= 1) {

            TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
            // The first character '1' selects 5800 and any other character selects 8000. This
            // matches the 0x31 test in analyzePrinterFunction.
            if (strRecPaperSize.charAt( 0) == '1') {
                m_objDeviceInfo.setDeviceRecPaperSize(5800);
            } else {
                m_objDeviceInfo.setDeviceRecPaperSize(8000);
            }
            TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
        }

        //タイプIDを取得
        phis = GetPHInfomation.getDeviceInformation("TM.PrinterID.2", 1074200586, m_objPortControl);
        // The type ID is taken as raw bytes, not text, and is accepted only when exactly 4 bytes
        // arrive.
        int iRecvDataLen = phis.getRecvByte();
        byte[] abyRecvBuffer = phis.getRecvData();

        //プリンタから受信したデータを取得
        if (iRecvDataLen == 4) {
            byte[] baOffset = new byte[iRecvDataLen];

            System.arraycopy(abyRecvBuffer, 0, baOffset, 0, iRecvDataLen);

            // Little-endian order puts the first received byte lowest. For example, bytes 01 02 00
            // 00 give 0x0201, which is 513.
            ByteBuffer bb = ByteBuffer.allocate(baOffset.length);
            bb.order(ByteOrder.LITTLE_ENDIAN);				//リトルエンディアン
            bb.put(baOffset);

            TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
            // getInt(0) is an absolute read, so the buffer position left by put does not matter.
            m_objDeviceInfo.setTypeID(bb.getInt(0));
            TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
        }

        //メーカ名取得
        phis = GetPHInfomation.getDeviceInformation("TM.PrinterID.66", 1074200587, m_objPortControl);
        try {
            String strManufacturerName = new String(phis.getRecvData(), 0, phis.getRecvByte() - iNulllength, CharacterCode);

            if (strManufacturerName.length() >= 1) {
                TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
                // Storing a non-empty manufacturer name is the one place in this class that sets
                // m_bFirstInitialized. That setting stops the language, paper-size and identity
                // queries on later calls.
                m_objDeviceInfo.setManufacturerName(strManufacturerName);
                TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);

            	//初回判定フラグをON
            	m_bFirstInitialized = true;
            }
        }
        catch (Exception ex) {
            TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
        }

        //シリアル番号取得
        phis = GetPHInfomation.getDeviceInformation("TM.PrinterID.68", 1074200587, m_objPortControl);
        try {
            // A failure here leaves the previously stored serial number as it was; only a trace
            // line is written.
            String strSerialNo = new String(phis.getRecvData(), 0, phis.getRecvByte() - iNulllength, CharacterCode);

            if (strSerialNo.length() >= 1) {

                TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
                m_objDeviceInfo.setSerialNo( strSerialNo);
                TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);

            }
        }
        catch (Exception ex) {
            TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
        }

        //詳細情報チェックを行わない場合のみ取得する
        if ( !m_objInitializeSetting.getCheckDetailInfo() ) {
            //ファームウェアバージョン取得
            phis = GetPHInfomation.getDeviceInformation( "TM.PrinterID.65", 1074200587, m_objPortControl);
            try {
                String strFirmVersion = new String(phis.getRecvData(), 0, phis.getRecvByte() - iNulllength, CharacterCode);

                if (strFirmVersion.length() >= 1) {
                    TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in",
                            2);
                    m_objDeviceInfo.setFirmVersion(strFirmVersion);
                    TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out",
                            2);

                }
            }
            catch (Exception ex) {
                TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
           }

            //デバイス名取得
            phis = GetPHInfomation.getDeviceInformation("TM.PrinterID.67", 1074200587, m_objPortControl);
            try {
                String strDeviceName = new String(phis.getRecvData(), 0, phis.getRecvByte() - iNulllength, CharacterCode);

                if (strDeviceName.length() >= 1) {
                    TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in",
                            2);
                    m_objDeviceInfo.setDeviceName( strDeviceName);
                    TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out",
                            2);

                }

            }
            catch (Exception ex) {
                TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
            }
        }
    }

    //---------------------------------------
    // 設定値のチェック・設定を行うためのメソッド群
    //---------------------------------------
    @Override
    protected void checkUserSetting() throws JposException {
        // This model has no user settings to validate, so the method returns at once.
        return ;
    }

    /**
     * [プリンタ依存]プリンタに対して、その他の印書設定を行うためのコマンドを生成する
     *
     * @return 印書設定のための送信コマンド
     * @exception JposException JPOSエラー例外
     */
    @Override
    protected byte[] createOtherUserSettingCommand() throws JposException {
        // An empty array adds no model-specific print-setting command.
        return (new byte[0]);
    }

    /**
     * [プリンタ依存]プリンタのディップスイッチ/メモリスイッチの値に対して、プリンタに設定したい値を設定するという処理を行う
     *
     * @param iDipSwitch ディップスイッチ/メモリスイッチの設定値
     */
    @Override
    protected void setMemorySwitchSetting(int iDipSwitch) {
        //メモリスイッチのデフォルト値は0とする
        m_objSetting.setDefaultMemSwitch( 0);

        // The default memory switch is always 0; iDipSwitch is not used.
        return ;
    }

    /**
     * プリンタ機能に対する情報取得のレスポンス判定
     *
     * @param iFunction プリンタ機能タイプ
     *
     * @return int
     */
    @Override
    protected int checkPrinterFuncResType(int iFunction) {

        // -1 is returned for 113 when no power-reporting change is pending. For example, after
        // analyzePrinterFunction(113) finds the printer already ON and clears the field, a later
        // check for 113 gets -1.
        int iResponseType = -1;
        switch (iFunction) {
        	//用紙サイズ
        	case 112:
        		iResponseType = 8;
        		break;
        	//電源監視
        	case 113:
        		//電源監視ON/OFFの設定が有効の場合のみレスポンスを受け取る
        		if ( m_iSetPowerReporting != -1 ) {
        			iResponseType = 8;
        		}
        		break;
        	default:
        		// Every function other than 112 and 113 keeps the base class's response type.
        		iResponseType = super.checkPrinterFuncResType(iFunction);
        		break;
        }
        return iResponseType;
    }


    /**
     * プリンタから取得情報を解析表示させるためのメソッド
     *
     * @param iFunction プリンタ機能タイプ
     * @param abyReceiveData 取得情報
     *
     * @exception JposException JPOSエラー例外
     */
    @Override
    protected void analyzePrinterFunction(int iFunction, byte[] abyReceiveData) throws JposException {

        try {
            switch( iFunction){
                case 112://GS I 112
                    //用紙サイズ取得
                    TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in",
                            2);
                    // Byte index 1 is tested: 0x31 selects 5800 and anything else selects 8000.
                    // That one byte is then written back through setDeviceInformation under the
                    // same key that getDeviceInformation reads.
                    if(abyReceiveData[1] == 0x31){
                        m_objDeviceInfo.setDeviceRecPaperSize(5800);
                    } else {
                        m_objDeviceInfo.setDeviceRecPaperSize(8000);
                    }
                    TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out",
                            2);

                    //取得した用紙サイズを保存する
                    GetPHInfomation.setDeviceInformation("TM.PrinterID.112", new String( abyReceiveData, 1, 1), 1611071503, m_objPortControl);
                    break;
                case 113://GS I 113
                    //プリンタの電源監視状態が設定したい値と同じであれば、設定は不要
                    if( abyReceiveData[1] == 0x31){
                    	//ONに設定したい場合
                    	if ( m_iSetPowerReporting == 1 ) {
                    		// If the printer already reports ON and ON is wanted, the field is
                    		// cleared so updateFactorySetting sends nothing. A mismatch leaves the
                    		// wanted value pending.
                    		m_iSetPowerReporting = -1;
                    	}
                    } else {
                      	//OFFに設定したい場合
                    	if ( m_iSetPowerReporting == 0 ){
                    		// The same applies to OFF: any byte other than 0x31 counts as OFF, and
                    		// a wanted 0 is cleared.
                    		m_iSetPowerReporting = -1;
                    	}
                    }
                    break;
                default:
                    super.analyzePrinterFunction(iFunction, abyReceiveData);
                    break;
            }
        }catch(JposException ex){
            throw ex;
        }catch(Exception ex){
            // Any other exception, such as a reply too short to hold index 1, is reported as
            // JPOS_E_FAILURE.
            throw new JposException(JposConst.JPOS_E_FAILURE, 0, "No response from the device.", ex);
        }
    }

    //---------------------------------------
    // 変更されたエントリのみを変更するのに当たり、個別にカスタマイズさせるためのメソッド群
    //---------------------------------------
    /**
     * プリンタのファクトリセットを変更する<br>
     * <br>
     * @exception JposException JPOSエラー例外
     */
    @Override
    protected void updateFactorySetting() throws JposException {

    	//ファクトリセット対象の変更設定値がなければ、処理しない（専用コマンドを送ってはいけない）
    	if ((m_iSetPowerReporting==-1)&&(m_objInitializeSetting.getReceiptPaperSize()==-1) ) {
    		// With no power-reporting change pending and no configured paper size, nothing is sent
    		// at all.
    		return;
    	}

        // Only the low byte of the device ID goes into the entry and exit sequences.
        int iDeviceID = m_objDeviceInfo.getDeviceID();

		// ファクトリセットするコマンドを作成する
		byte[] abyEntryFactorySetting = new byte[] { 0x1C, 0x7C, 0x7F,
				(byte) iDeviceID, 0x01, (byte) 0xFE, (byte) 0x80, 0x00, 0x00 };
		byte[] abySetFactorySetting   = new byte[] {
				0x1D, 0x28, 0x43,
				0x06, 0x00, 0x00, 0x01, (byte)0x80, 0x23, 0x34, 0x42 };
		byte[] abyExitFactorySetting  = new byte[] { 0x1C, 0x7C, 0x7F,
				(byte) iDeviceID, 0x02, (byte) 0xFD, 0x01, 0x00, 0x00 };

		//電源監視をOFFに設定する場合
		if (m_iSetPowerReporting == 0) {
			// The final byte starts as 0x42, and an OFF request changes it to 0x40.
			abySetFactorySetting[abySetFactorySetting.length - 1] = 0x40;
		}

		int iRecPaperSize = m_objInitializeSetting.getReceiptPaperSize();
		if (iRecPaperSize == -1) {
			// The configured paper size wins; -1 means none is configured, so the size read from
			// the device is used.
			iRecPaperSize = m_objDeviceInfo.getDeviceRecPaperSize();
		}
		//用紙サイズが58mmの場合
		if (iRecPaperSize == 5800) {
			// For 58 mm, bit 0 is added: 0x42 becomes 0x43, or 0x40 becomes 0x41 when power
			// reporting is OFF.
			abySetFactorySetting[abySetFactorySetting.length - 1] |= 0x01;
		}

        // The sequences are sent in the order entry, setting, exit. ByteArrayOutputStream does not
        // fail on these writes.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            baos.write(abyEntryFactorySetting);
            baos.write(abySetFactorySetting);
            baos.write(abyExitFactorySetting);

        }
        catch (IOException ex) {
        }

        //デバイスリセット要求
        m_objPower.startDeviceResetRequest();

        try {
            // The reset request is registered before the data is sent, and waitDeviceReset follows
            // the send, so the printer restart after the exit sequence is awaited.
            outputData(baos.toByteArray(), true);

            //再起動完了待ち
            m_objPower.waitDeviceReset();
        }
        catch( JposException ex){
        	//再起動待ちをキャンセル
        	m_objPower.cancelWait();

        	// Rethrowing skips the final reset, so m_iSetPowerReporting keeps its pending value.
        	throw ex;
        }

        //電源監視の設定値をリセット
        m_iSetPowerReporting = -1;
    }


    /**
     * 用紙サイズの設定値を決定する。
     *
     * @exception JposException JPOSエラー例外
     */
    @Override
    protected void decidePrinterSetting() throws JposException {

        //用紙サイズの設定がある場合、その値をセット
        if( m_objInitializeSetting.getReceiptPaperSize() != -1 ){
            // A configured paper size overrides the size read from the device; -1 leaves the
            // device value.
            TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
            m_objDeviceInfo.setDeviceRecPaperSize( m_objInitializeSetting.getReceiptPaperSize());
            TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
        }

    }

    /**
     * 拡張ステータス関連情報の初期化。<br>
     * m_PrinterStateCapStructにASB関連の値を設定する。<br>
     * <br>
     */
    @Override
    protected void initializeASBInformation() {
        // An IllegalParameterException from any setter stops the remaining setters and is only
        // traced.
        try {
            //ASB関連
            TraceWriter.println("m_PrinterStateCapStruct@" + Integer.toHexString(m_PrinterStateCapStruct.hashCode())
                    + " - in", 2);
            m_PrinterStateCapStruct.setASB_Offline(134217728);
            m_PrinterStateCapStruct.setASB_Cover(536870912);
            m_PrinterStateCapStruct.setASB_PaperFeed(1073741824);
            m_PrinterStateCapStruct.setASB_Autocutter(524288);
            m_PrinterStateCapStruct.setASB_UnRecoverable(2097152);
            m_PrinterStateCapStruct.setASB_Automatically(4194304);
            m_PrinterStateCapStruct.setASB_RecNearEnd(512);
            m_PrinterStateCapStruct.setASB_RecEnd(2048);

            //拡張ASB関連
            m_PrinterStateCapStruct.setExtASB_RecOffline(67108864);
            m_PrinterStateCapStruct.setExtASB_OfflineExecute(268435456);
            TraceWriter.println("m_PrinterStateCapStruct@" + Integer.toHexString(m_PrinterStateCapStruct.hashCode())
                    + " - out", 2);
        } catch (IllegalParameterException ex) {
            TraceWriter.println("m_PrinterStateCapStruct@" + Integer.toHexString(m_PrinterStateCapStruct.hashCode())
                    + " - out", 2);
        }
    }

    /**
     * オフライン中にコマンド実行処理に対応するための設定.<br>
     * <br>
     */
    @Override
    protected void initializeOfflineCommandExecuteSetting() {
        //ポートタイプ6の場合、オフライン中のコマンド実行機能を無効化
        if ( m_iPortType == 6) {
            // 134217728 is the same value as the 0x8000000 mask tested next.
            TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
            m_objDeviceInfo.removeOtherFunction(134217728);
            TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
        }

        //オフライン中のコマンド実行機能を持つ場合のみ、オフライン中のコマンド実行を可能とする。
        if ( (m_objDeviceInfo.getOtherFunction() & 0x8000000) != 0 ) {

            //拡張ASBコマンド
            m_abyExtASBCommand = new byte[]{0x1C, 0x28, 0x65, 0x02, 0x00, 0x33, (byte)0xFF};

            //オフライン復帰後の設定に変更（＝拡張ステータス無効）
            m_abyOfflineResponseSetting = new byte[] {
                    0x1D, 0x28, 0x48, 0x03, 0x00, 0x31, 0x30,	// 通信の有効・無効メモリスイッチ設定 拡張ステータス無効（データ受信）
                    0x00,	// リアルタイムステータス転送が無効
                    0x1D, 0x28, 0x4A, 0x02, 0x00, 0x01, 0x00, 			// 1バイトのステータス転送が無効
                    0x1D, 0x28, 0x4A, 0x02, 0x00, 0x02, 0x00            // 4バイトのステータス転送が無効
            };

            // When offline command execution is supported, extended status is turned off just as
            // for port types 1, 3, 5 and 6, replacing the response setting initializeObject chose.
            TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
            //拡張ステータス無効時の設定に変更
            //拡張ステータス機能の追加を取り消す
            m_objDeviceInfo.removeOtherFunction(8192);
            m_objDeviceInfo.removeOtherFunction(16384);
            TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);

    		//拡張ステータス関連値の設定変更
            try {
                TraceWriter.println("m_PrinterStateCapStruct@" + Integer.toHexString(m_PrinterStateCapStruct.hashCode())
                        + " - in", 2);
                //拡張ASB関連
                m_PrinterStateCapStruct.setExtASB_RecOffline(
                		67108864);
                m_PrinterStateCapStruct.setExtASB_OfflineExecute(
                		268435456);
                TraceWriter.println("m_PrinterStateCapStruct@" + Integer.toHexString(m_PrinterStateCapStruct.hashCode())
                        + " - out", 2);

            } catch (IllegalParameterException ex) {
                TraceWriter.println("m_PrinterStateCapStruct@" + Integer.toHexString(m_PrinterStateCapStruct.hashCode())
                        + " - out", 2);
            }

            // The capability is set to true even if the setters above threw.
            m_PrinterStateCapStruct.setOfflineCommandExecuteFunction(true);
        } else {
            //拡張ASB関連の初期化
            try {
                TraceWriter.println("m_PrinterStateCapStruct@" + Integer.toHexString(m_PrinterStateCapStruct.hashCode())
                        + " - in", 2);

                //拡張ASB関連
                m_PrinterStateCapStruct.setExtASB_RecOffline(0);
                // Without offline command execution, every extended ASB mask, including slip
                // offline, is zeroed.
                m_PrinterStateCapStruct.setExtASB_SlpOffline(0);
                m_PrinterStateCapStruct.setExtASB_OfflineExecute(0);
                TraceWriter.println("m_PrinterStateCapStruct@" + Integer.toHexString(m_PrinterStateCapStruct.hashCode())
                        + " - out", 2);

            } catch (IllegalParameterException ex) {
                TraceWriter.println("m_PrinterStateCapStruct@" + Integer.toHexString(m_PrinterStateCapStruct.hashCode())
                        + " - out", 2);
            }
            //オフライン中のコマンド実行サポートを無効化
            m_PrinterStateCapStruct.setOfflineCommandExecuteFunction(false);
        }

    }
}
