/*
 * Builds the printer-specific setup on top of AbstractPrinterInitialization by filling inherited
 * fields and overriding its hooks. initializeObject fills capability flags, command byte arrays
 * and memory-switch presets for the connection port, and setColorSetting and
 * createMemorySwitchCommand adjust those presets. checkPrinterFunction and getDeviceInformation
 * query the connected printer to refine paper width, type data, vendor and serial number.
 * convRealtimeStatusToASB and initializeASBInformation translate status bits into the shared
 * m_iASB word and the masks in m_PrinterStateCapStruct. Nearly every write to m_objDeviceInfo or
 * m_PrinterStateCapStruct is wrapped in paired "in"/"out" trace lines at level 2.
 */
package jp.co.calvanor.upos.H2000.pntr.init;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import jp.co.calvanor.pos.comm.v4_0001.PortControl_USBSerialCompatible;
import jp.co.calvanor.pos.comm.v4_0001.PortHandlerIOStruct;
import jp.co.calvanor.pos.comm.v4_0001.PortHandlerInitStruct;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.init.AbstractPrinterInitialization;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.core.v1_14_0002.util.GetPHInfomation;
import jp.co.calvanor.uposcommon.trace.TraceWriter;

import jpos.JposException;

/**
 * Every override works on state inherited from the base class; the only field declared here is
 * m_bFirstInitialized.
 */
public class H2000_Initialization extends AbstractPrinterInitialization {
	
	/**
	 * Becomes true only when getDeviceInformation reads a non-empty vendor name. After that,
	 * getDeviceInformation returns before sending any query, so a successful read happens at most
	 * once per instance. A failed vendor read leaves it false, and the next call repeats every
	 * query.
	 */
	protected boolean m_bFirstInitialized = false;
    /**
     * <p>デバイスごとのオブジェクトの初期化を行う。</p>
     * 
     * @param iPortType    接続ポート。
     */
    @Override
    protected void initializeObject(int iPortType){
        //--- 初期化情報
        //　フルカット、部分カットをサポート。
        TraceWriter.println(
                "m_objDeviceInfo@"
                + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
        // Each argument is a single bit (524288 = 1<<19, 1048576 = 1<<20), so each flag can be
        // added or removed on its own without touching the others.
        m_objDeviceInfo.addOtherFunction(524288);	
        m_objDeviceInfo.addOtherFunction(1048576);
        //　カッター自動送りをサポート。
        m_objDeviceInfo.addOtherFunction(2097152);
        // The 8192 and 16384 bits added here are removed again for port types 1, 3 and 5 below,
        // and in checkPrinterFunction when offline command execution is enabled.
        m_objDeviceInfo.addOtherFunction(8192);
        m_objDeviceInfo.addOtherFunction(16384);
        m_objDeviceInfo.addOtherFunction(4194304);

        // スリップ前フィード有りをサポート
        m_objDeviceInfo.addSlipFunction(1);
        
        // リアルタイムステータス転送による紙幅指定優先対応
        m_objDeviceInfo.addOtherFunction(64);
        
        // This width is only interim: the end of this method sets it to Integer.MIN_VALUE, and the
        // querying methods later replace it.
        m_objDeviceInfo.setDeviceRecPaperSize(0);
        
        TraceWriter.println(
                "m_objDeviceInfo@"
                + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
        
        // 接続ポート共通
        m_abyASBCommand = new byte[] {
              0x1d, 0x28, 0x42, 0x07, 0x00, 0x61,
              0x31, 0x2c, 0x33, 0x2d, 0x46, 0x37,
              0x1d, 0x61, (byte)0xff
        };
        // This four-entry list is the same one checkDetailInformation sets for its false case;
        // that method swaps in an eight-entry list when detailed information is requested.
        m_abyGSISupportFunction = new byte[] {0x01, 0x03, 0x21, 0x45};
        m_abyCustmizeValueCommand = new byte[] {
                0x1d, 0x28, 0x45, 0x02, 0x00, 0x06, 0x00
        };
        // 設定値
        // 紙サイズ
        m_abyCustmizeValueSupportFunction = new byte[] {
                0x0c
        };
        // リアルタイムコマンドのサポート
        m_abyDLEEOTSupportFunction = new byte[][] {
                new byte[] {0x00, 0x01},
                new byte[] {0x01},
                new byte[] {0x02},
                new byte[] {0x03},
                new byte[] {0x04},
                new byte[] {0x05},
                new byte[] {},
                new byte[] {}
        };

        // メモリスイッチの値を取得
        m_abyGetMemSWCommand = new byte[] {
                0x1d, 0x28, 0x45, 0x02, 0x00, 0x04, 0x00
        };
        // メモリスイッチでサポートしているNo
        m_abyMemSWSupportNo = new byte[] {0x01, 0x08};
        // Only single cells are preset here (row 0 column 7, row 7 columns 0 and 1). Row 7 column
        // 4 is written by setColorSetting, and createMemorySwitchCommand replaces rows 0 and 7
        // wholesale when the default memory switch setting is 1.
        m_abyMemorySwitch[0x00][0x07] = 0x31;
        m_abyMemorySwitch[0x07][0x00] = 0x30;
        m_abyMemorySwitch[0x07][0x01] = 0x30;

        //--- RTDP用キー情報
        m_abyGetKeyCodeCommand = new byte[] {
                0x1d, 0x28, 0x4c, 0x04, 0x00, 0x30, 0x40, 0x4b, 0x43
        };

        //--- 前回設定の初期化用セットコマンド(消去によって設定されなかったもの)
        m_abySettingCommand = new byte[][] {
                // ユーザー定義文字の解除
                new byte[] {0x1b, 0x63, 0x33, 0x00, 0x1b, 0x63, 0x34, 0x20},
                // 文字サイズ
                new byte[] {
                   0x1b, 0x63, 0x31, 0x02,
                   0x1d, 0x50, (byte)0xCB,(byte)0xCB
                },
                // 濃度
                new byte[] {
                   0x1b, 0x63, 0x31, 0x04,
                   0x1d, 0x50, 0x50, 0x48
                },
                // ユーザー文字の削除
                new byte[] {},     // 初期化では削除しない
                // 黒線カットのデフォルト発行
                new byte[] {0x1d, 0x28, 0x48, 0x02, 0x00, 0x40, 0x01}
        };

        // エンドースフォントモードの場合の設定
        if (m_objPortControl instanceof PortControl_USBSerialCompatible) {
            // In endorse font mode the fourth entry, index 3, which is otherwise an empty array
            // and sends nothing, is replaced with an eight-byte command. Other port control types
            // keep the empty entry.
            if(((PortControl_USBSerialCompatible)m_objPortControl)
                    .getEndorseFontMode()){
                m_abySettingCommand[3] = new byte[] {
                        0x1B, 0x63, 0x31, 0x40,
                        0x1D, 0x50, 0x50, 0x48,
                };
            }
        }
        //オフライン時応答

        if ((iPortType != 1)
                && (iPortType != 3)
                && (iPortType != 5)) {
            // For any port type other than 1, 3 or 5 (for example 2), the last byte of each of the
            // three commands is 0x01. Port types 1, 3 and 5 take the else branch, which sends the
            // same commands ending in 0x00 and also drops two capability bits.
            m_abyOfflineResponseSetting = new byte[] {
                0x1d, 0x28, 0x48, 0x03, 0x00, 0x31, 0x30, 0x01,                 // DSR信号ステイタス設定
                0x1d, 0x28, 0x4a, 0x02, 0x00, 0x01, 0x01,                       // BM印字開始 ON
                0x1d, 0x28, 0x4a, 0x02, 0x00, 0x02, 0x01                        // スリップ印字開始 ON
            };
        } else {
            m_abyOfflineResponseSetting = new byte[] {
                0x1d, 0x28, 0x48, 0x03, 0x00, 0x31, 0x30, 0x00,                 // DSR信号ステイタス設定
                0x1d, 0x28, 0x4a, 0x02, 0x00, 0x01, 0x00,                       // BM印字開始 OFF
                0x1d, 0x28, 0x4a, 0x02, 0x00, 0x02, 0x00                        // スリップ印字開始 OFF
            };
            TraceWriter.println(
                    "m_objDeviceInfo@"
                    + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
            // These remove exactly the two bits added near the top of the method, leaving the
            // other capability bits in place.
            m_objDeviceInfo.removeOtherFunction(8192);
            m_objDeviceInfo.removeOtherFunction(16384);
            TraceWriter.println(
                    "m_objDeviceInfo@"
                    + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
        }
        TraceWriter.println(
                "m_objDeviceInfo@"
                + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
        // This value stays until the printer reports a width. getDeviceInformation and
        // setRealtimePaperWidth overwrite it with 8000 or 5800, and checkPrinterFunction does so
        // when the response byte is 0x36 or 0x32.
        m_objDeviceInfo.setDeviceRecPaperSize(Integer.MIN_VALUE);        // 紙幅不定
        TraceWriter.println(
                "m_objDeviceInfo@"
                + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
        // These two flags are read by the base class during its device check; this class only sets
        // them.
        m_bCheckEPSONDevice = true;                                                         // EPSONプリンタであることをチェック
        m_bCheckDeviceStrict = true;                                                        // チェックは厳密に
        // NVイメージ転送のタイムアウトを変更する
        m_lNVImageCommandSendTimeout = 30000;
        // The NV image response allowance (270000) is set far larger than the send timeout
        // (30000); both are consumed by the base class.
        m_lNVImageResponseTimeoutConstant = 270000;
    }

    /**
     * <p>動作設定のメモリスイッチを設定する。</p>
     * 
     * @param iSetting 動作設定。
     */
    @Override
    protected void setMemorySwitchSetting(int iSetting){
        // Unlike setColorSetting, this writes no cell of m_abyMemorySwitch. The preset rows are
        // applied later in createMemorySwitchCommand, which reads the default through
        // m_objInitializeSetting.
        m_objSetting.setDefaultMemSwitch(iSetting);
    }

    /**
     * setOpen時の機種固有詳細情報取得の動きを設定する。
     * 
     * @param bIssDevice    詳細情報を取得する場合true
     */
    @Override
    public void checkDetailInformation(boolean bIssDevice) {
        // The base behaviour runs first, and then the support list is replaced. If
        // initializeObject ran after this call, it would reset the list to the four-entry form.
        super.checkDetailInformation(bIssDevice);
        if (bIssDevice) {
            // The detailed list keeps the four basic entries and adds 0x41 to 0x44, giving eight
            // entries in all.
            m_abyGSISupportFunction = new byte[] {0x01, 0x03, 0x21, 0x41, 0x42, 0x43, 0x44, 0x45};
        } else {
            m_abyGSISupportFunction = new byte[] {0x01, 0x03, 0x21, 0x45};
        }
    }

    /**
     * <p>カラー設定のメモリスイッチを設定する。</p>
     * 
     * @param iColorSetting カラー設定。
     */
    @Override
    protected void setColorSetting(int iColorSetting){
        // The setting is stored first, then mapped onto row 7 column 4: 1 gives 0x30, 3 gives
        // 0x31, and -1 or any other value gives 0x32. decidePrinterSetting later reads this same
        // cell back from the printer.
        m_objSetting.setColorSetting(iColorSetting);
        switch (iColorSetting) {
            // -1 is listed explicitly but yields the same byte as the default branch.
            case -1:
                m_abyMemorySwitch[0x07][0x04] = 0x32;
                break;
            case 1:
                m_abyMemorySwitch[0x07][0x04] = 0x30;
                break;
            case 3:
                m_abyMemorySwitch[0x07][0x04] = 0x31;
                break;
            default:
                m_abyMemorySwitch[0x07][0x04] = 0x32;
                break;
        }
    }

    /**
     * <p>プリンタ機能のチェックを行う。</p>
     * 
     * @exception jpos.JposException
     */
    @Override
    protected void checkPrinterFunction()
        throws JposException
    {
        // The base checks run first so that their results in m_objDeviceInfo are in place before
        // the slip checks below.
        super.checkPrinterFunction();
        //=============================================================
        // スリッププリンタ機能のチェック

        // グループ2(拡張ステータス) 設定
        TraceWriter.println(
                "m_objDeviceInfo@"
                + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
        // Either slip bit selects the extended status command. Bit 8 then registers mask 16777216
        // (1<<24), and bit 4 registers mask 536870912 (1<<29). With neither bit set, no extended
        // command or mask is set here.
        if ((m_objDeviceInfo.checkSlipFunction(8)) ||
            (m_objDeviceInfo.checkSlipFunction(4))) {
            m_abyExtASBCommand = new byte[] {0x1c, 0x28, 0x65, 0x02, 0x00, 0x33, (byte)0xff};
            try {
                if (m_objDeviceInfo.checkSlipFunction(8)) {
                    TraceWriter.println(
                            "m_PrinterStateCapStruct@"
                            + Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - in", 2);
                    m_PrinterStateCapStruct.setExtASB_SelectMICR(16777216);        // スリップセレクトMICR
                    TraceWriter.println(
                            "m_PrinterStateCapStruct@"
                            + Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - out", 2);
                }
                if (m_objDeviceInfo.checkSlipFunction(4)) {
                    TraceWriter.println(
                            "m_PrinterStateCapStruct@"
                            + Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - in", 2);
                    m_PrinterStateCapStruct.setExtASB_SelectReverse(536870912); // スリップを逆向きに搬送
                    TraceWriter.println(
                            "m_PrinterStateCapStruct@"
                            + Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - out", 2);
                }
            } catch (IllegalParameterException ipe) {            // 基本的に発生しない
                // The exception is caught only to emit the matching "out" trace so the in/out pair
                // stays balanced. Any setter after the failing one in the try block is skipped.
                TraceWriter.println(
                        "m_PrinterStateCapStruct@"
                        + Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - out", 2);
            }
        }
        TraceWriter.println(
                "m_objDeviceInfo@"
                + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
        // 紙幅のカスタマイズ値を取得する。
		byte[]	abyCustomizationCommand = new byte[] {
			    0x1d, 0x28, 0x45, 0x02, 0x00, 0x06, 0x03
		};
		byte[] abyResponseData = null;
        TraceWriter.println(
                "m_objResponse.get()@"
                + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - in", 2);
		// Holding the response lock keeps this send and wait from interleaving with other code
		// that synchronizes on the same object. Each exit path traces "out" for this lock.
		synchronized (m_objResponse.getSynchronizedObject())
		{		                
		    try
		    {
		        //プリンタ情報取得コマンドを実行
		        m_objResponse.setWaitResponseMode(7);
		        // The wait mode is set to 7 before the command goes out, so the reply to this
		        // command is already being awaited when it arrives. The waitResponse call below
		        // uses the same mode number.
		        outputData(abyCustomizationCommand, true);
		        //受信データを取得
		        abyResponseData  = m_objResponse.waitResponse(
		               	7
		               	, m_lTimeout);
		    } catch (jpos.JposException jex)
		    {
		        // On failure the wait mode is reset before rethrowing, so a later request does not
		        // start with mode 7 still active.
		        m_objResponse.resetWaitResponseMode();
		        
		        TraceWriter.println(
		                "m_objResponse.get()@"
		                + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out", 2);
		        throw jex;
		    }
		        
		    // レスポンスデータが取得できなければタイムアウトとみなす
		    if (abyResponseData == null) {
		    	// A null reply is reported as JPOS_E_TIMEOUT. The "out" trace is written first
		    	// because the throw leaves the synchronized block.
		    	TraceWriter.println(
		    			"m_objResponse.get()@"
		    			+ Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out", 2);
		        throw new jpos.JposException(jpos.JposConst.JPOS_E_TIMEOUT, 0, "Could not complete processing within the given amount of time.");
		    }
		    int iPaperSize;
		    // The reply must hold at least five bytes; the paper-size value is read from index 4.
		    byte byPaperSizeValue = abyResponseData[4];
		    // The current width is the starting value, so any byte other than 0x36 or 0x32 keeps
		    // it. For example, Integer.MIN_VALUE from initializeObject or 8000 from
		    // getDeviceInformation would remain. 0x36 gives 8000 and 0x32 gives 5800.
		    iPaperSize = m_objDeviceInfo.getDeviceRecPaperSize();
		    if(byPaperSizeValue == 0x36)     // 80mm
		    {
		        iPaperSize = 8000;
		    } else if (byPaperSizeValue == 0x32)     // 58mm
		    {
		        iPaperSize = 5800;
		    }
		    TraceWriter.println(
		            "m_objDeviceInfo@"
		            + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
		    m_objDeviceInfo.setDeviceRecPaperSize(iPaperSize);
		    TraceWriter.println(
		            "m_objDeviceInfo@"
		            + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
		    // The raw byte is published, boxed, under "TM.CustomValue.3", the same key
		    // getDeviceInformation later reads with CUSTOM_VALUE_KIND_DEFALUT.
		    GetPHInfomation.setDeviceInformation("TM.CustomValue.3", new Integer(byPaperSizeValue), 1611071502, m_objPortControl);
		    // When offline command execution is on, three more masks are registered (1<<26, 1<<27,
		    // 1<<28). The offline response is switched to its 0x00 form, and the 8192 and 16384
		    // bits are dropped, matching what initializeObject does for port types 1, 3 and 5.
		    if (m_bOfflineCommandExecuteFunction) {
                m_abyExtASBCommand = new byte[] {0x1c, 0x28, 0x65, 0x02, 0x00, 0x33, (byte)0xff}; // 00110011
                try {
                    TraceWriter.println(
                            "m_PrinterStateCapStruct@"
                            + Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - in", 2);
                    m_PrinterStateCapStruct.setExtASB_RecOffline(67108864);      // 給紙オフライン
                    m_PrinterStateCapStruct.setExtASB_SlpOffline(134217728);      // スリップオフライン
                    m_PrinterStateCapStruct.setExtASB_OfflineExecute(268435456);      // オフライン時コマンド実行の有効化
                    TraceWriter.println(
                            "m_PrinterStateCapStruct@"
                            + Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - out", 2);
                } catch (IllegalParameterException ipe) {            // 基本的に発生しない
                    // As above, the catch exists only to keep the trace pair balanced; masks after
                    // the failing setter are not registered.
                    TraceWriter.println(
                            "m_PrinterStateCapStruct@"
                            + Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - out", 2);
                }
		        m_abyOfflineResponseSetting = new byte[] {
		                0x1d, 0x28, 0x48, 0x03, 0x00, 0x31, 0x30, 0x00,                 // DSR信号ステイタス設定
		                0x1d, 0x28, 0x4a, 0x02, 0x00, 0x01, 0x00,                       // BM印字開始 OFF
		                0x1d, 0x28, 0x4a, 0x02, 0x00, 0x02, 0x00                        // スリップ印字開始 OFF										
		        };
		        TraceWriter.println(
		                "m_objDeviceInfo@"
		                + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
		        m_objDeviceInfo.removeOtherFunction(8192);
		        m_objDeviceInfo.removeOtherFunction(16384);										
		        TraceWriter.println(
		                "m_objDeviceInfo@"
		                + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
		    }
		    // The flag is recorded in both cases, so the capability structure reflects false as
		    // well as true.
		    m_PrinterStateCapStruct.setOfflineCommandExecuteFunction(m_bOfflineCommandExecuteFunction);
		}
        TraceWriter.println(
                "m_objResponse.get()@"
                + Integer.toHexString(m_objResponse.getSynchronizedObject().hashCode()) + " - out", 2);
    }

    /**
     * <p>メモリースイッチSET用のコマンドを生成する。</p>
     * 
     * @return メモリースイッチSET用のコマンド
     */
    @Override
    protected byte[] createMemorySwitchCommand() throws JposException
    {
        //--- 動作設定のメモリスイッチ設定
        if (m_objInitializeSetting.getDefaultMemSwitch() == 1) {
            // With default memory switch setting 1, rows 0 and 7 are replaced by new eight-byte
            // arrays. This discards the single-cell presets from initializeObject and the colour
            // cell from setColorSetting before the base class builds the command.
            m_abyMemorySwitch[0x00]  = new byte[] {0x32, 0x32, 0x32, 0x32, 0x32, 0x32, 0x32, 0x30};
            m_abyMemorySwitch[0x07]  = new byte[] {0x30, 0x30, 0x32, 0x32, 0x30, 0x30, 0x32, 0x32};
        }
        // The base class builds the command from m_abyMemorySwitch, so the row replacement above
        // must happen before this call.
        byte[] abyMemSwitchCommand = super.createMemorySwitchCommand();
        // An empty command is treated as unsupported only for default setting 1. For any other
        // setting, an empty array is returned unchanged.
        if ((m_objInitializeSetting.getDefaultMemSwitch() == 1)
                && (abyMemSwitchCommand.length == 0)) {
            // 設定するコマンドが生成されない場合は未対応とする
            throw new JposException(jpos.JposConst.JPOS_E_FAILURE, 0, "The setting is not supported.");
        }
        return abyMemSwitchCommand;
    }

    /**
     * プリンタ設定情報を取得する。
     * 通信確立後、取得したメモリスイッチからカラー設定を行う。
     * 
     * @exception jpos.JposException
     */
    @Override
    protected void decidePrinterSetting() throws JposException
	{
        // The printer's current switches are read here rather than this class's m_abyMemorySwitch,
        // so the result reflects what the device reports.
        byte[][] abyCurrentMemorySwitch = m_objDeviceInfo.getMemorySwitch();    // 現在のメモリスイッチ情報

        //--- カラー印刷
        TraceWriter.println(
                "m_objDeviceInfo@"
                + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
        // 49 ('1') gives colour setting 3 and 48 ('0') gives 1. These are the inverse of the 0x31
        // and 0x30 values that setColorSetting writes. Any other byte, such as 0x32, leaves the
        // device colour setting untouched.
        if (abyCurrentMemorySwitch[7][4] == 49) {
            // Built as 1 | 2 = 3.
            int iColor = 1;
            iColor |= 2;
            m_objDeviceInfo.setDeviceColorSetting(iColor);
        } else if (abyCurrentMemorySwitch[7][4] == 48) {
            m_objDeviceInfo.setDeviceColorSetting(1);
        }
        TraceWriter.println(
                "m_objDeviceInfo@"
                + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
    }

    /**
     * リアルタイムステータスをASB情報に変換する。
     * 
     * @param iFunctionType       リアルタイムコマンドで取得した機能集合種別。
     * @param iOptionCommand      リアルタイムコマンドで取得したオプションコマンド。
     * @param bData               リアルタイムコマンドで取得したステータス。
     */
    @Override
    protected void convRealtimeStatusToASB(int iFunctionType, int iOptionCommand, byte bData) {
        // 機能集合種別ごとに該当ビットをASB情報へ反映する
        switch (iFunctionType) {
        // Each case copies one status bit into one m_iASB bit, setting it when the bit is present
        // and clearing it otherwise, so a repeated call overwrites a stale value. Function type 0
        // acts only for option command 1; other options leave m_iASB unchanged.
        case 0:
            if (iOptionCommand == 1) {
                if ((bData & (byte)0x08) != 0) {
                    m_iASB |= 0x40;
                } else {
                    m_iASB &= ~0x40;
                }
            }
            break;
        // For example, bData 0x48 sets both 0x100 and 0x400, while 0x08 sets 0x100 and clears
        // 0x400. These bits match the RecNearEnd (256) and RecEnd (1024) masks registered in
        // initializeASBInformation.
        case 4:
            if ((bData & (byte)0x08) != 0) {
                m_iASB |= 0x100;
            } else {
                m_iASB &= ~0x100;
            }
            if ((bData & (byte)0x40) != 0) {
                m_iASB |= 0x400;
            } else {
                m_iASB &= ~0x400;
            }
            break;
        // Function type 6 and function type 8 with option 2 both write ASB bit 0x20, so whichever
        // call comes last decides its value.
        case 6:
            if ((bData & (byte)0x04) != 0) {
                m_iASB |= 0x04;
            } else {
                m_iASB &= ~0x04;
            }
            if ((bData & (byte)0x40) != 0) {
                m_iASB |= 0x20;
            } else {
                m_iASB &= ~0x20;
            }
            break;
        case 8:
            // Either of the two bits in 0x60 raises 0x20. For example, bData 0x20 or 0x40 sets it,
            // and 0x10 clears it. The clear before the test does not change the outcome.
            if (iOptionCommand == 2) {
                m_iASB &= ~0x20;
                if ((bData & (byte)0x60) != 0) {
                    m_iASB |= 0x20;
                } else {
                    m_iASB &= ~0x20;
                }
            }
            break;
        // Function types not handled here are passed to the base class unchanged.
        default:
            super.convRealtimeStatusToASB(iFunctionType, iOptionCommand, bData);
            break;
        }
    }

    /**
     * ASB情報の初期化
     */
    @Override
    protected void initializeASBInformation() {
        try {
            TraceWriter.println(
                    "m_PrinterStateCapStruct@"
                    + Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - in", 2);
            // Each call registers the m_iASB bit that stands for a status. Several match
            // convRealtimeStatusToASB, for example Ejection 64 = 0x40, RecNearEnd 256 = 0x100 and
            // RecEnd 1024 = 0x400. SlipNearEnd and TOF are both given 8192, so a single bit stands
            // for both.
            m_PrinterStateCapStruct.setASB_Offline(134217728);
            m_PrinterStateCapStruct.setASB_Cover(536870912);
            m_PrinterStateCapStruct.setASB_PaperFeed(1073741824);
            m_PrinterStateCapStruct.setASB_WaitOnline(65536);
            m_PrinterStateCapStruct.setASB_FeedButton(131072);
            m_PrinterStateCapStruct.setASB_Mechanical(262144);
            m_PrinterStateCapStruct.setASB_Autocutter(524288);
            m_PrinterStateCapStruct.setASB_UnRecoverable(2097152);
            m_PrinterStateCapStruct.setASB_Automatically(4194304);
            m_PrinterStateCapStruct.setASB_RecNearEnd(256);
            m_PrinterStateCapStruct.setASB_RecEnd(1024);
            m_PrinterStateCapStruct.setASB_SlipNearEnd(8192);
            m_PrinterStateCapStruct.setASB_TOF(8192);
            m_PrinterStateCapStruct.setASB_BOF(16384);
            m_PrinterStateCapStruct.setASB_SelectSlip(1);
            m_PrinterStateCapStruct.setASB_PrintableSlip(2);
            m_PrinterStateCapStruct.setASB_Ejection(64);
            m_PrinterStateCapStruct.setASB_WaitInsertion(512);
            m_PrinterStateCapStruct.setASB_WaitRemoval(2048);
            TraceWriter.println(
                    "m_PrinterStateCapStruct@"
                    + Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - out", 2);
        } catch (IllegalParameterException ipe) {    // 基本的に発生しない
            // The catch only balances the trace; masks after the setter that threw are not
            // registered.
            TraceWriter.println(
                    "m_PrinterStateCapStruct@"
                    + Integer.toHexString(m_PrinterStateCapStruct.hashCode()) + " - out", 2);
        }
    }
    /**
     * デバイス情報を取得して、設定する。
     */
    @Override
    protected void getDeviceInformation() {
    	// These keys select which item GetPHInfomation returns for each query below.
    	final String	PRINTER_ID_KIND_DEVICENAME		= "TM.PrinterID.67";
    	final String	PRINTER_ID_KIND_FIRMVERSION		= "TM.PrinterID.65";
    	final String	PRINTER_ID_KIND_SERIALNO		= "TM.PrinterID.68";
    	final String	PRINTER_ID_KIND_VENDOR			= "TM.PrinterID.66";
    	final String	PRINTER_ID_KIND_SUPPORTEDLANG	= "TM.PrinterID.69";
    	final String	CUSTOM_VALUE_KIND_DEFALUT = "TM.CustomValue.3";
    	PortHandlerIOStruct phis = null;
    	int             iRecvDataLen;
    	byte[]          abyRecvBuffer;

    	final String	PRINTER_ID_KIND_TYPEINFO	= "TM.PrinterID.33";
    	final String	PRINTER_ID_KIND_TYPEID		= "TM.PrinterID.2";

        String CharacterCode = null;
        String OsName = null;

        // OSによって受信文字列の文字コードを変える。
        OsName = System.getProperty("os.name");
        // Windows hosts decode replies as UTF-16LE; other hosts use the JVM's file.encoding
        // property.
        if (OsName.startsWith("Windows")) {
            CharacterCode = "UTF-16LE";
        } else {
            CharacterCode = System.getProperty("file.encoding");
        }

        // null終端の長さを文字コードから算出する。
        String strNull = new String("\0");
        // The terminator width follows from the encoding: "\0" is 2 bytes in UTF-16LE and 1 byte
        // in UTF-8. If the charset name is rejected, the default of 1 is kept.
        int iNulllength = 1;
        try {
            iNulllength = strNull.getBytes(CharacterCode).length;
        } catch (Exception ex) {
            // 算出できない場合は1Byteとする
        }

        // For other port setups, the width is set to 0 and nothing is queried. This check comes
        // before the m_bFirstInitialized test, so it runs on every call.
        if (!(m_objPortControl.getPortInitStruct() instanceof PortHandlerInitStruct)) {
            TraceWriter.println(
                    "m_objDeviceInfo@"
                    + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
            m_objDeviceInfo.setDeviceRecPaperSize(0);
            TraceWriter.println(
                    "m_objDeviceInfo@"
                    + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
            return;
        }
        if (m_bFirstInitialized) {
        	// 初期化済みであれば再チェックは不要
        	return;
        }

        // 対応言語を取得する。
		phis = GetPHInfomation.getDeviceInformation(
						PRINTER_ID_KIND_SUPPORTEDLANG
						, 1074200587
						, m_objPortControl);
        // Each string reply is cut to the received length minus the terminator width. Any
        // exception, such as a negative length or an unsupported charset, is swallowed and the
        // item is left unset.
        try {
            String strSupportedLanguage = new String(phis.getRecvData(),
                                0, (phis.getRecvByte() - iNulllength), CharacterCode);
            if (strSupportedLanguage.length() >= 1) {
                analyzeLanguage(strSupportedLanguage);
            }
        } catch (Exception ex) {
            // 取得できない場合は何もしない
        }
        // 紙幅のカスタマイズ値を取得
		phis = GetPHInfomation.getDeviceInformation(
						CUSTOM_VALUE_KIND_DEFALUT
						, 1074200586
						, m_objPortControl);
        TraceWriter.println(
                "m_objDeviceInfo@"
                + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
        // 初期値は80mm
        m_objDeviceInfo.setDeviceRecPaperSize(8000);
        TraceWriter.println(
                "m_objDeviceInfo@"
                + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);

        String strPaperSize = "";
        try {
        // null終端を除いて文字列化する。
        strPaperSize = new String(phis.getRecvData(),
        						0, (phis.getRecvByte() - iNulllength), CharacterCode);
        } catch (Exception ex) {
            // 取得できない場合は空文字のまま
        }
        // For example, "2" gives 5800 and "6" keeps 8000. The empty string left by a failed decode
        // takes the else branch.
        if (strPaperSize.length() >= 1) {
	        if(strPaperSize.charAt(0) == '2')
	        {
	            // 58mm
	            TraceWriter.println(
	                    "m_objDeviceInfo@"
	                    + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
	            m_objDeviceInfo.setDeviceRecPaperSize(5800);
	            TraceWriter.println(
	                    "m_objDeviceInfo@"
	                    + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
	        }
        } else {
        	// 取得失敗
        	m_bSuccessDeviceInformatino = false;
        }        
        phis = GetPHInfomation.getDeviceInformation(
            PRINTER_ID_KIND_TYPEINFO
            , 1074200585
            , m_objPortControl);
        iRecvDataLen = phis.getRecvByte();
        abyRecvBuffer = phis.getRecvData();
        // At least three bytes are required, and the first two are read as a little-endian value.
        // For example, {0x34, 0x12, ...} gives 0x1234 = 4660. The value is stored before
        // checkTypeInfo runs.
        if (iRecvDataLen > 2) {
        	long lTypeInfo = (long)(
        			(abyRecvBuffer[0] & 0xff)
        			| ((abyRecvBuffer[1] & 0xff)<<8));
            TraceWriter.println(
                    "m_objDeviceInfo@"
                    + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
            m_objDeviceInfo.setTypeInfo(lTypeInfo);
            TraceWriter.println(
                    "m_objDeviceInfo@"
                    + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
            checkTypeInfo(lTypeInfo);
        }
        phis = GetPHInfomation.getDeviceInformation(
        		PRINTER_ID_KIND_TYPEID
        		, 1074200586
        		, m_objPortControl);
        iRecvDataLen = phis.getRecvByte();
        abyRecvBuffer = phis.getRecvData();
        // The type ID is used only when exactly four bytes arrived. Those four bytes are copied
        // into a buffer of their own size and read as a little-endian int; for example, {0x01,
        // 0x00, 0x00, 0x00} gives 1.
        if (iRecvDataLen == 4) {
            byte[] baOffset = new byte[iRecvDataLen];
            System.arraycopy(abyRecvBuffer, 0, baOffset, 0, iRecvDataLen);
            // リトルエンディアンの4バイトをTypeIDとする
            ByteBuffer bb = ByteBuffer.allocate(baOffset.length);
            bb.order(ByteOrder.LITTLE_ENDIAN);
            bb.put(baOffset);
            TraceWriter.println(
                                "m_objDeviceInfo@"
                                + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
            m_objDeviceInfo.setTypeID(bb.getInt(0));
            TraceWriter.println(
                                "m_objDeviceInfo@"
                                + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
        }
        // メーカー名を取得する。
        phis = GetPHInfomation.getDeviceInformation(
                        PRINTER_ID_KIND_VENDOR
                        , 1074200587
                        , m_objPortControl);
        try {
            String strManufacturerName = new String(phis.getRecvData(),
                                0, (phis.getRecvByte() - iNulllength), CharacterCode);
            if (strManufacturerName.length() >= 1) {
                TraceWriter.println(
                                    "m_objDeviceInfo@"
                                    + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
                m_objDeviceInfo.setManufacturerName(strManufacturerName);
                TraceWriter.println(
                                    "m_objDeviceInfo@"
                                    + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
                // Only this point marks the class as initialized. A missing vendor name makes the
                // next call repeat every query, including the paper width reset to 8000.
                m_bFirstInitialized = true;
            }
        } catch (Exception ex) {
            TraceWriter.println(
                    "m_objDeviceInfo@"
                    + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
        }
        // シリアル番号を取得する。
        phis = GetPHInfomation.getDeviceInformation(
                        PRINTER_ID_KIND_SERIALNO
                        , 1074200587
                        , m_objPortControl);
        try {
            String strSerialNo = new String(phis.getRecvData(),
                                0, (phis.getRecvByte() - iNulllength), CharacterCode);
            // An empty serial number is ignored, and any earlier value in m_objDeviceInfo stays.
            if (strSerialNo.length() >= 1) {
                TraceWriter.println(
                                    "m_objDeviceInfo@"
                                    + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
                m_objDeviceInfo.setSerialNo(strSerialNo);
                TraceWriter.println(
                                    "m_objDeviceInfo@"
                                    + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
            }
        } catch (Exception ex) {
            TraceWriter.println(
                    "m_objDeviceInfo@"
                    + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
        }
		// 詳細情報を取得しない場合のみファームバージョンとデバイス名を取得
        if(!m_objInitializeSetting.getCheckDetailInfo())
        {
            // Firmware version and device name are requested only when m_objInitializeSetting says
            // detailed information is not being checked.
            phis = GetPHInfomation.getDeviceInformation(
                    PRINTER_ID_KIND_FIRMVERSION
                    , 1074200587
                    , m_objPortControl);
            try {
                String strFirmVersion = new String(phis.getRecvData(),
                                        0, (phis.getRecvByte() - iNulllength), CharacterCode);
                if (strFirmVersion.length() >= 1) {
                    TraceWriter.println(
                                        "m_objDeviceInfo@"
                                        + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
                    m_objDeviceInfo.setFirmVersion(strFirmVersion);
                    TraceWriter.println(
                                        "m_objDeviceInfo@"
                                        + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
                }
            } catch (Exception ex) {
                // 変換できない場合、値が無いものとしてスルーする。
                TraceWriter.println(
                        "m_objDeviceInfo@"
                        + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
            }
            phis = GetPHInfomation.getDeviceInformation(
                            PRINTER_ID_KIND_DEVICENAME
                            , 1074200587
                            , m_objPortControl);
            try {
                // As with the other strings, a decode failure or an empty result leaves the device
                // name unset.
                String strDeviceName = new String(phis.getRecvData(),
                                    0, (phis.getRecvByte() - iNulllength), CharacterCode);
                if (strDeviceName.length() >= 1) {
                    TraceWriter.println(
                                        "m_objDeviceInfo@"
                                        + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
                    m_objDeviceInfo.setDeviceName(strDeviceName);
                    TraceWriter.println(
                                        "m_objDeviceInfo@"
                                        + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
                }
            } catch (Exception ex) {
                TraceWriter.println(
                        "m_objDeviceInfo@"
                        + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
            }
        }
    }

    /**
     * リアルタイムステータスで通知された紙幅を設定する。
     *
	 * @param	strPaperWidth         [IN]紙幅(ドット数)
     */
    @Override
    protected void setRealtimePaperWidth(String strPaperWidth) {
        // リアルタイムステータスによる紙幅設定を行う
        TraceWriter.println(
                "m_objDeviceInfo@"
                + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - in", 2);
        // The width is given in dots: 576 gives 8000 and 420 gives 5800, and any other number
        // leaves the width unchanged. A non-numeric string throws NumberFormatException out of
        // this method after the "in" trace has been written.
        switch(Integer.parseInt(strPaperWidth)) {
        case 576:
            // 80mm
            m_objDeviceInfo.setDeviceRecPaperSize(
            		8000);
        	break;
        case 420:
            // 58mm
            m_objDeviceInfo.setDeviceRecPaperSize(
            		5800);
            break;
        default:
            // その他は未設定
        	break;
        }
        TraceWriter.println(
                "m_objDeviceInfo@"
                + Integer.toHexString(m_objDeviceInfo.hashCode()) + " - out", 2);
    }
}
