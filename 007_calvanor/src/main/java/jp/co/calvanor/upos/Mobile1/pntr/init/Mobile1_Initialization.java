package jp.co.calvanor.upos.Mobile1.pntr.init;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import jp.co.calvanor.pos.comm.v4_0001.PortHandlerIOStruct;
import jp.co.calvanor.pos.comm.v4_0001.PortHandlerInitStruct;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.init.AbstractPrinterInitialization;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.core.v1_14_0002.util.GetPHInfomation;
import jp.co.calvanor.uposcommon.trace.TraceWriter;

import jpos.JposConst;
import jpos.JposException;

/**
 * プリンタ初期化クラス
 */
public abstract class Mobile1_Initialization extends AbstractPrinterInitialization
{
    /**
     * 1回目の初期化かどうかの保持フラグ
     */
    protected boolean       m_bFirstInitialized = false;

    /**
     * <br> 電源監視のOnLine,Off Line設定状態を保持する変数です。
     */
    protected int           m_iSetPowerReporting = -1;
    
    /**
     * インスタンスの各種変数を初期設定値で初期化します。
     * 抽象クラスAbstractPrinterInitializationの initializeObject() を実装します。
     * @param iPortType ポートタイプ
     */
    @Override
    protected void initializeObject(int iPortType)
    {
        // ステータス機能
        TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
        m_objDeviceInfo.addOtherFunction(524288);
        m_objDeviceInfo.addOtherFunction(1048576);
        m_objDeviceInfo.addOtherFunction(2097152);
        m_objDeviceInfo.addOtherFunction(8192);
        m_objDeviceInfo.addOtherFunction(16384);
        m_objDeviceInfo.addOtherFunction(4194304);
        TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);

        // DLE EOT機能対応設定
        m_abyDLEEOTSupportFunction = new byte[][] {{0x01}, {0x02}, {0x03}, {0x04}};

        // 記録紙サイズ設定
        TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
        m_objDeviceInfo.setDeviceRecPaperSize(0x0000);
        TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);

        // 電源監視のOnLine,Off Line設定 コマンドの設定
        if((iPortType == 1)
            || (iPortType == 3)
            || (iPortType == 5)
            || (iPortType == 6))
        {
            //これらのポートの場合は、Off Lineは通知しない。
            m_abyOfflineResponseSetting = new byte[] {0x1D, 0x28, 0x48, 0x03,
                                                        0x00, '1', '0', 0x00,
                                                      0x1D, 0x28, 0x4A, 0x02,
                                                        0x00, 0x01, 0x00,
                                                      0x1D, 0x28, 0x4A, 0x02,
                                                        0x00, 0x02, 0x00};
            TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
            m_objDeviceInfo.removeOtherFunction(8192);
            m_objDeviceInfo.removeOtherFunction(16384);
            TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
        }
        else
        {
            m_abyOfflineResponseSetting = new byte[] {0x1D, 0x28, 0x48, 0x03,
                                                        0x00, '1', '0', 0x01,
                                                      0x1D, 0x28, 0x4A, 0x02,
                                                        0x00, 0x01, 0x01,
                                                      0x1D, 0x28, 0x4A, 0x02,
                                                        0x00, 0x02, 0x01};
        }

        m_iSetPowerReporting = 1;

        // メモリスイッチ取得コマンド
            m_abyGetKeyCodeCommand  = new byte[] {0x1D, 0x28, 0x4C, 0x04, 0x00,
                                                  0x30, 0x40, 0x4B, 'C'};

        // デバイスの厳密チェックを行う
        m_bCheckDeviceStrict = true;

        // 自動判別対応機能
        m_abyGSISupportFunction = new byte[] {0x01, 0x02, 0x03, 0x24, 0x45, 0x70, 0x71};

        // カスタマイズ値取得コマンド
        m_abyCustmizeValueCommand = new byte[] {0x1D, 0x28, 0x45, 0x02, 0x00, 0x06, 0x00};
        // カスタマイズ値読み取り対応機能
        m_abyCustmizeValueSupportFunction = new byte[] {0x0C};

        // 機種設定コマンド書込み前パケット
        m_abySettingCommand = new byte[][] {{0x1D, 0x50, (byte)0xCB, (byte)0xCB,
                                                 0x1B, 0x63, 0x33, 0x00,
                                                 0x1B, 0x63, 0x34, 0x00}};

        TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
        m_objDeviceInfo.setDeviceRecPaperSize(Integer.MIN_VALUE);
        TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
    }

    /**
     * <p>接続機種詳細情報の自動判別を設定します。<br>
     * 本メソッドは、AbstractPrinterInitializationより呼び出されます。</p>
     *
     * <p>自動判別を行う機能をm_abyGSISupportFunction設定します。</p>
     *
     * @param bFlag 詳細情報の自動判別を行うかどうかの指定
     */
    @Override
    public void checkDetailInformation(boolean bFlag)
    {
        super.checkDetailInformation(bFlag);

        if(bFlag)
        {
            m_abyGSISupportFunction =
                new byte[]{0x01, 0x02, 0x03, 0x24, 0x41, 0x42, 0x43, 0x44, 0x45, 0x70, 0x71};
        }
        else
        {
            m_abyGSISupportFunction =
                new byte[]{0x01, 0x02, 0x03, 0x24, 0x45, 0x70, 0x71};
        }
    }

    /**
     * <p>デバイスから型番、用紙サイズ、
     * ファーム類似情報の自動判別情報を設定します。<br>
     * 本メソッドは、AbstractPrinterInitializationより呼び出されます。</p>
     *
     * <p> デバイスから型番、用紙サイズ、ファーム類似情報を取得し、
     *     設定します。</p>
     */
    @Override
    protected void getDeviceInformation()
    {
        String          strData;
        String          strCharacterCode;
        String          strOperatingSystem; //ソフトが稼動しているOS名
        String          strNull = new String("\u0000");
        PortHandlerIOStruct phis;

        //Null文字のバイト長はOSの文字コードで変わる
        strOperatingSystem = System.getProperty("os.name");
        if(strOperatingSystem.startsWith("Windows"))
        {
            strCharacterCode = "UTF-16LE";
        }
        else
        {
            strCharacterCode = System.getProperty("file.encoding");
        }
        int iNulllength = 1;
        try
        {
            iNulllength = strNull.getBytes(strCharacterCode).length;
        }
        catch (Exception ex)
        {
        }

        //ポート初期化情報なし
        if (!(m_objPortControl.getPortInitStruct() instanceof PortHandlerInitStruct))
        {
            TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
            m_objDeviceInfo.setDeviceRecPaperSize(0);
            TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
            return;
        }

        //1回目の初期判定の場合のみ
        if (m_bFirstInitialized)
        {
            return;
        }

        // 言語種別 (45h(69)番)
        phis =
            GetPHInfomation.getDeviceInformation("TM.PrinterID.69",
                                                 1074200587,
                                                 m_objPortControl);
        try
        {
            strData = new String(phis.getRecvData(), 0, phis.getRecvByte() - iNulllength, strCharacterCode);

            if(strData.length() >= 1)
            {
                analyzeLanguage(strData);
            }
        }
        catch (Exception ex)
        {
        }

        // ステッチ用紙かどうかの情報 (70h(112)番)
        phis = GetPHInfomation.getDeviceInformation("TM.PrinterID.112",
                                                    1074200587,
                                                    m_objPortControl);

        strData = "";
        try
        {
            strData = new String(phis.getRecvData(), 0, phis.getRecvByte() - iNulllength, strCharacterCode);
        }
        catch (Exception ex)
        {
        }

        if (strData.length() >= 1)
        {
            TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
            if(strData.charAt(0) == '1')
            {
                m_objDeviceInfo.setDeviceRecPaperSize(5800);
            }
            else
            {
                m_objDeviceInfo.setDeviceRecPaperSize(8000);
            }
            TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
        }

        // 型番番号取得コマンド (2番)
        phis = GetPHInfomation.getDeviceInformation("TM.PrinterID.2",
                                                    1074200586,
                                                    m_objPortControl);
        int     iRecvLen;
        byte[]  abyRecvData;
        iRecvLen = phis.getRecvByte();
        abyRecvData = phis.getRecvData();
        if(iRecvLen == 4)
        {
            byte[] baOffset = new byte[iRecvLen];
            System.arraycopy(abyRecvData, 0, baOffset, 0, iRecvLen);
            ByteBuffer bb = ByteBuffer.allocate(baOffset.length);
            bb.order(ByteOrder.LITTLE_ENDIAN);
            bb.put(baOffset);
            TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
            m_objDeviceInfo.setTypeID(bb.getInt(0));
            TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
        }

        // メーカ名称取得コマンド (42h(66)番)。
        phis = GetPHInfomation.getDeviceInformation("TM.PrinterID.66",
                                                    1074200587,
                                                    m_objPortControl);
        try
        {
            strData = new String(phis.getRecvData(), 0, phis.getRecvByte() - iNulllength, strCharacterCode);

            if (strData.length() >= 1)
            {
                TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
                m_objDeviceInfo.setManufacturerName(strData);
                TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
                m_bFirstInitialized = true;
            }
        }
        catch (Exception ex)
        {
            TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
        }

        // シリアルNo取得コマンド (44h(68)番)。
        phis = GetPHInfomation.getDeviceInformation("TM.PrinterID.68",
                                                    1074200587,
                                                    m_objPortControl);
        try
        {
            strData = new String(phis.getRecvData(), 0, phis.getRecvByte() - iNulllength, strCharacterCode);

            if (strData.length() >= 1)
            {
                TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
                m_objDeviceInfo.setSerialNo(strData);
                TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
            }
        }
        catch( Exception ex )
        {
            TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
        }

        if (m_objInitializeSetting.getCheckDetailInfo() == false)
        {
            // ファーム版数番号取得コマンド (41h(65)番)。
            phis = GetPHInfomation.getDeviceInformation("TM.PrinterID.65",
                                                        1074200587,
                                                        m_objPortControl);
            try
            {
                strData = new String(phis.getRecvData(), 0, phis.getRecvByte() - iNulllength, strCharacterCode);

                if (strData.length() >= 1)
                {
                    TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
                    m_objDeviceInfo.setFirmVersion(strData);
                    TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
                }
            }
            catch( Exception ex )
            {
                TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
            }

            // デバイス名称 (43h(67)番)
            phis = GetPHInfomation.getDeviceInformation("TM.PrinterID.67",
                                                        1074200587,
                                                        m_objPortControl);
            try
            {
                strData = new String(phis.getRecvData(), 0, phis.getRecvByte() - iNulllength, strCharacterCode);

                if (strData.length() >= 1)
                {
                    TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
                    m_objDeviceInfo.setDeviceName(strData);
                    TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
                }
            }
            catch( Exception ex )
            {
                TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
            }
        }
    }

    /**
     * ユーザー設定の確認を行います。  <br>
     * 本クラスでは何もしません。
     *
     * @throws JposException
     */
    @Override
    protected void checkUserSetting() throws JposException {
        return;
    }

    /**
     * <p>機種別のユーザー設定コマンドを作成します。<br>
     * 本メソッドは、AbstractPrinterInitializationより呼び出されます。</p>
     *
     * <p>本メソッドでは”空データ”を返しています。機種別の
     * ユーザー設定コマンドはm_abySettingCommandにより行います。</p>
     *
     * @return ”空データ”
     * @throws JposException ユーザー設定コマンドの生成に失敗した場合
     */
    @Override
    protected byte[] createOtherUserSettingCommand()
        throws JposException
    {
        //印刷コマンドによる機種設定コマンドを実装しているため、処理なし
        return new byte[0];
    }


    /**
     * <p>ユーザーメモリスイッチの設定をします。<br>
     * 本メソッドは、AbstractPrinterInitializationより呼び出されます。</p>
     *
     * <p>本メソッドでは指定値を使わず、既定のメモリスイッチ値を0に設定します。</p>
     *
     * @param iSetting 設定値
     */
    @Override
    protected void setMemorySwitchSetting(int iSetting)
    {
        // メモリスイッチはサポートしない
        m_objSetting.setDefaultMemSwitch(0);
    }

    /**
     * デバイスにデバイス制御指令を送信して、返信形式を判定します。<br>
     * 本メソッドは、AbstractPrinterInitializationより呼び出されます。
     *
     * @param  iFunctionType デバイス制御指令番号
     * @return int 返信形式判定結果( GS f or GS a or フラグなし)
     */
    @Override
    protected int checkPrinterFuncResType(int iFunctionType)
    {
        int iResponseType = -1;

        switch(iFunctionType)
        {
            // ステッチ用紙かどうかの情報 (70h(112)番)。
            case 0x70:
                iResponseType = 8;
                break;
            // 電源監視ON/Off Line設定(71h(113)番)
            case 0x71:
                if (m_iSetPowerReporting != -1)
                {
                    iResponseType = 8;
                }
                break;
            default:
                iResponseType = super.checkPrinterFuncResType(iFunctionType);
                break;
        }

        return iResponseType;
    }

    /**
     * 受信したプリンタ機能情報を解析します。<br>
     * 本メソッドは、AbstractPrinterInitializationより呼び出されます。<br>
     * 
     * @param  iFunctionType プリンタ機能情報番号
     * @param  abyData プリンタ機能情報値のデータ
     * @throws JposException プリンタ解析に失敗した場合に発行されます
     */
    @Override
    protected void analyzePrinterFunction(int iFunctionType, byte[] abyData)
        throws JposException
    {
        try
        {
            switch(iFunctionType)
            {
                // ステッチ用紙かどうかの情報 (70h(112)番)。
                case 0x70:
                    TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
                    m_objDeviceInfo
                        .setDeviceRecPaperSize( ( abyData[1] == '1'  ) ? 
                                                 5800:
                                                 8000);
                    TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
                    GetPHInfomation.setDeviceInformation("TM.PrinterID.112",
                                                         new String(abyData, 1, 1),
                                                         1611071503,
                                                         m_objPortControl);
                    break;
                case 0x71:
                    // 電源監視ON/Off Line設定(71h(113)番)
                    if (abyData[1] == '1') //ONLINE設定
                    {
                        if (m_iSetPowerReporting == 1)
                        {
                            m_iSetPowerReporting = -1;
                        }
                    }
                    else //OFFLINE設定
                    {
                        if (m_iSetPowerReporting == 0)
                        {
                            m_iSetPowerReporting = -1;
                        }
                    }
                    break;
                default:
                    super.analyzePrinterFunction(iFunctionType, abyData);
                    break;
            }
        } // try
        // JposException はそのまま上位へ通知します。
        catch (JposException je)
        {
            throw je;
        }
        catch (Exception e)
        {
            throw new JposException(JposConst.JPOS_E_FAILURE, 0, "No response from the device.", e);
        }
    }

    /**
     * <p>初期設定コマンド等(用紙サイズ)を送信します。<br>
     * 本メソッドは、AbstractPrinterInitializationより呼び出されます。</p>
     * 
     * @throws JposException 判定に失敗した場合
     */
    @Override
    protected void updateFactorySetting() throws JposException
    {
        // 電源監視 ON/OFF Line設定も用紙サイズ指定もないので、何もせずに戻る。
        if(m_iSetPowerReporting == -1 &&
           m_objInitializeSetting.getReceiptPaperSize() == -1)
        {
            return;
        }

        int iDeviceID = m_objDeviceInfo.getDeviceID();

        //初期設定コマンド作成
        byte[] abyEntryFactorySetting = new byte[] {0x1C, 0x7C, 0x7F, (byte)iDeviceID,
                                                    0x01, (byte)0xFE, (byte)0x80, 0x00,
                                                    0x00};

        //デバイス初期化
        byte[] abySetFactorySetting = new byte[] {0x1D, 0x28, 0x43, 0x06, 0x00,
                                                  0x00, 0x01, (byte)0x80, 0x23, 0x34,
                                                  0x42};                           //環境設定値

        byte[] abyExitFactorySetting = new byte[] {0x1C, 0x7C, 0x7F, (byte)iDeviceID,
                                                   0x02, (byte)0xFD, 0x01, 0x00,
                                                   0x00};

        byte[] abyByte = null;

        //オフライン通知対応させる。
        if(m_iSetPowerReporting == 0)
        {
            //初期設定値書き換え
            abySetFactorySetting[abySetFactorySetting.length-1] = 0x40;
        }
        //用紙サイズ変更反映させる。
        int iRecPaperSize = m_objInitializeSetting.getReceiptPaperSize();
        if(iRecPaperSize == -1)
        {
            iRecPaperSize = m_objDeviceInfo.getDeviceRecPaperSize();
        }
        if(iRecPaperSize == 5800)
        {
            //ステッチ用紙の場合
            abySetFactorySetting[abySetFactorySetting.length-1] |= 0x01;
        }
        //設定を結合する
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try
        {
            baos.write(abyEntryFactorySetting);
            baos.write(abySetFactorySetting);
            baos.write(abyExitFactorySetting);
        }
        catch (IOException ex)
        {
        }
        abyByte = baos.toByteArray();

        //デバイスへ送信
        //（電源リセットが実行された場合考慮も加える）
        m_objPower.startDeviceResetRequest();
        try
        {
            outputData(abyByte, true);
            m_objPower.waitDeviceReset();
        }
        catch (JposException jex)
        {
            m_objPower.cancelWait();
            throw jex;
        }

        //初期設定コマンドを送ったので、電源監視設定は不要になる
        m_iSetPowerReporting = -1;
    }

    /**
     * <p>用紙サイズ設定を行う。<br>
     * 本メソッドは、AbstractPrinterInitializationより呼び出されます。<br>
     * 
     * @throws JposException 設定に失敗した場合
     */
    @Override
    protected void decidePrinterSetting() throws JposException
    {
        //用紙設定の設定を記録しておく（初期設定で設定する値となるため）
        if (m_objInitializeSetting.getReceiptPaperSize() !=
            -1)
        {
            TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
            m_objDeviceInfo.setDeviceRecPaperSize(m_objInitializeSetting.getReceiptPaperSize());
            TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
        }
    }

    /**
     * <p>デバイスから取得した型番からデバイス対応
     * 機能の初期設定を行います。<br>
     * 本メソッドは、AbstractPrinterInitializationより呼び出されます。</p>
     *
     * 初期設定を行います。
     * 本設定はデバイス対応機能設定用DeviceCapabilityを設定し、
     * m_objDeviceInfoへ設定します。
     * @throws JposException メソッド内での処理に失敗した場合
     */
    @Override
    protected void checkPrinterFunction() throws JposException
    {
        super.checkPrinterFunction();

        //オーバーライドした機能は以下より
        if (m_bOfflineCommandExecuteFunction)
        {
            // プリンタ状態拡張検出送信要求コマンド（FS ( e（n=33））。
            // オフライン時の記録物印刷要求通知機能対応設定を行う。
            m_abyExtASBCommand = new byte[]{0x1C, 0x28, 0x65, 0x02, 0x00, 0x33, (byte)0xFF};

            //ビットデータを設定する
            try
            {
                TraceWriter.println("m_PrinterStateCapStruct@" + Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - in", 2);
                m_PrinterStateCapStruct.setExtASB_RecOffline(0x00000001 << 26);
                m_PrinterStateCapStruct.setExtASB_SlpOffline(0x00000001 << 27);
                m_PrinterStateCapStruct.setExtASB_OfflineExecute(0x00000001 << 28);
                TraceWriter.println("m_PrinterStateCapStruct@" + Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - out", 2);
            }
            catch(IllegalParameterException ex)
            {
                TraceWriter.println("m_PrinterStateCapStruct@" + Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - out", 2);
            }

            //オフライン設定
            // 電源監視の Off Line設定 コマンドの設定 (n=0->Off Line通知する)
            m_abyOfflineResponseSetting = new byte[] {0x1D, 0x28, 0x48, 0x03,
                                                        0x00, '1', '0', 0x00,
                                                      0x1D, 0x28, 0x4A, 0x02,
                                                        0x00, 0x01, 0x00,
                                                      0x1D, 0x28, 0x4A, 0x02,
                                                        0x00, 0x02, 0x00};

            TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
            m_objDeviceInfo.removeOtherFunction(8192);
            m_objDeviceInfo.removeOtherFunction(16384);
            TraceWriter.println("m_objDeviceInfo@" + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
        }

        m_PrinterStateCapStruct.setOfflineCommandExecuteFunction(m_bOfflineCommandExecuteFunction);

    }
}
