package jp.co.calvanor.upos.core.v1_14_0001.pntr;
import java.util.Arrays;
import jp.co.calvanor.upos.core.v1_14_0001.CommonService;
import jp.co.calvanor.upos.core.v1_14_0001.firm.BaseFirmEventListener;
import jp.co.calvanor.upos.core.v1_14_0001.firm.BaseNotifyFirmProcess;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.init.PrinterInitializeListener;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.BaseAccessToService;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.PrinterResponseListener;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.state.StateListener;
import jp.co.calvanor.uposcommon.util.XML.BaseXMLDeviceInfo;
import jp.co.calvanor.uposcommon.util.XML.XMLParser;

import jpos.JposException;
import jpos.services.POSPrinterService114;

/**
 * This class is Printer Common Main Class
*/

public abstract class CommonPrinterService extends CommonService implements
                                                             BaseAccessToService,
                                                             PrinterResponseListener,
                                                             PrinterInitializeListener,
                                                             StateListener,
                                                             POSPrinterService114,
                                                             BaseNotifyFirmProcess,
                                                             BaseFirmEventListener {
    /**
     * Pure Class Instance Xml Data.
     * XML変数
     */
    protected XMLParser m_objXMLParser                  = null;

    /**
     * Pure Class Instance XML Device data.
     * XMLドライバデータ保持変数
     */
    protected BaseXMLDeviceInfo m_objXMLDeviceInfo      = null;

    /**
     * Code128 type.
     */
    protected int m_iCode128Type                        = 0;

    /**
     * Timeout period of XML DirectIO for data event. (msec)
     */
    protected long m_iXMLDirectIOEventTimeout           = 5000;

    /**
     * Pure Class Instance Firmware Flag.
     */
    protected boolean m_bCapFirmwareSupport             = false;

    /**
     * Buzzer support / no-support.
     * ブザーサポート設定実値
     */
    protected boolean m_bSupportBuzzer                  = false;

    //----------------------------------
    // XML SetupPOS Data
    //----------------------------------

    //----------- 主にSetup --------------//
    /** ESC/POS備考
     * Port Type. Setting by XML.
     * 通信クラス種類決定変数
     */
    protected int m_iXmlPortType                                = 0;

    /**
     * Statistics Info.
     * スタティックスサポート設定値
     */
    protected boolean m_bXmlSupportStats                        = false;

    /**
     * Thread time.
     * Init処理用待ち時間XML情報保持変数
     */
    protected int m_iXmlInitThreadTime                          = 1000;

    /**
     * Config Path.
     * XML設定ファイル(フルパス)
     */
    protected String m_strXmlConfigFile                         = "";

    //----------- 主にInit --------------//
    /** ESC/POS備考
     * Pure Class Init Response Timeout.
     * 無応答設定限度時間XML設定値
     */
    protected int m_iXmlInitializeResponseTimeout               = 1000;

    /**
     * Pure Class Memory Switch.
     * プリンタメモリスイッチ既定値 XML設定値
     */
    protected int m_iXmlMemorySwitch                            = 0;

    /**
     * Pure Class Output Error Option.
     * エラー処理方法設定値
     */
    protected int m_iXmlOutputErrorOption                       = 0;

    /**
     * Pure Class Output Complete Type.
     * メソッドの戻りタイプ同期/非同期選択値
     */
    protected int m_iXmlOutputCompleteType                      = 2;

    /**
     * Pure Class Asynchronous output processing is a maximum number of simultaneous execution.
     * 非同期処理として動作しうる最大処理数
     */
    protected int m_iXmlAsyncProcessingSize                     = 2;

    //----------- 主にState --------------//
    /** ESC/POS備考
     * Pure Class Two Byte Character.
     * 2バイト文字使用可否設定値 - XML設定値
     */
    protected int m_iXmlTwoByteCharacter                        = 0;

    /**
     * Pure Class Receipt Paper Size. (mm)
     * レシート用紙幅サイズ(mm)
     */
    protected int m_iXmlRecPaperSize                            = 80;

    /** ESC/POS備考
     * Pure Class Applying two color in printer.
     * 2色利用可否 設定値
     */
    protected boolean m_bXmlTwoColor                            = false;

    /**
     * Pure Class Color of printing text.
     * 属性2色印字色設定値
     */
    protected int m_rgbXmlCustom1Color                          = 0x000000;

    /**
     * Pure Class Advanced halftone processing of the image data supported.
     * ハーフトーン設定値
     */
    protected int m_iXmlHalftone                                = 0;

    /**
     * Receipt characters per line.
     * 印字設定 - Rec Character/Line値
     */
    protected String m_strXmlRecCharactersPerLine               = "";

    /**
     * Slip characters per line.
     * 印字設定 - Slp Character/Line値
     */
    protected String m_strXmlSlipCharactersPerLine              = "";

    /**
     * Receipt line spacing.
     * 印字設定 - Rec L/S値
     */
    protected int m_iXmlRecLineSpacing                          = -1;

    /**
     * Slip line spacing.
     * 印字設定 - Slip L/S値
     */
    protected int m_iXmlSlipLineSpacing                         = -1;

    /** ESC/POS備考
     * Pure Class Default code page.
     * デフォルトコードページ
     */
    protected int m_iXmlDefaultCodePage                         = -1;

    /** ESC/POS備考
     * Gradation method.
     * 中間調記録方式
     */
    protected int m_iGradationType                              = 0;

    /**
     * NV image usage flag.
     * N/V画像状態設定フラッグ
     */
    protected boolean m_bXmlUsedNVRAM                           = false;

    /**
     * Setting values for NV image type.
     * N/V画像タイプ設定値
     */
    protected int m_iXmlNVRAMLevel                              = 1;

    /**
     * UsedInterCharacterSet. True/False
     * 文字間スペース設定 有効/無効
     */
    protected boolean m_bXmlUsedInterCharacterSet               = false;

    /**
     * Printing wait time.
     * プリンタ依頼待ち時間 - 印字待ち時間
     */
    protected long m_lXmlTransmitTimeout                        = 30000;

    /**
     * Slip clamp time.
     */
    protected int m_iXmlSlipClampTime                           = 0;

    /**
     * Immediate reversal mode SLP. True/False.
     */
    protected boolean m_bXmlSlpReverseEject                     = false;

    /**
     * Endorse font mode. false: mode 1, true: mode 2.
     */
    protected boolean m_bEndorseFont                            = false;

    /**
     * Endorse line spacing.
     * 印字設定 - Endorse L/S
     */
    protected int m_iXmlEndorseLineSpacing                      = -1;

    /**
     * Endorse characters per line.
     * 印字設定 - Endorse Character/Line値
     */
    protected String m_strXmlEndorseCharactersPerLine           = "";

    /**
     * Support Firmware Flag.
     * Firmwareサポート設定値の実値
     */
    protected boolean m_bXmlSupportFirmware                     = false;

    /**
     * Firmware Progress Range.
     */
    protected int m_iXmlFirmProgressRange                       = 0;

    /**
     * Firmware Log file Flag.
     */
    protected boolean m_bXmlFirmRecordLog                       = false;

    /**
     * Firmware All Progress log Flag. TRUE：all file record
     */
    protected boolean m_bXmlFirmNotifyAllProgressEvents         = false;

    /**
     * Firmware Log file Name. default - "Firmware.log"
     */
    protected String m_strXmlFirmLogFileName                    = null;

    /**
     * Firmware Log file Size.
     */
    protected int m_iXmlFirmLogFileSize                         = 0;

    /**
     * Output buffer size.
     */
    protected int m_iXmlOutputBufferSize                        = 62;

    /**
     * Buzzer Support Flg.
     */
    protected boolean m_bXmlSupportBuzzer                       = false;

    /**
     * Minimum barcode module element per station. [0] receipt, [1] slip, [2] journal.
     */
    protected int[] m_aiBarcodeMinimumModuleElement             = {0, 0, 0};

    /**
     * UsbSerialCompatible flg.
     */
    protected boolean m_bUSBSerialCompatible                    = false;
    /**
     * This must be true before initializeServiceSetting runs. The Upos.USB_Serial key turns on
     * m_bUSBSerialCompatible only when this flag is set and PortType is 2.
     */
    protected boolean m_bIsFunction_USBSerialCompatible         = false;

    /**
     * OfflineCommandExecute Device flg.
     */
    protected boolean m_bOfflineCommandExecuteSetting           = false;

    /**
     * OfflineCommandExecute Initialize flg.
     */
    protected boolean m_bOfflineCommandExecute                  = false;

    /** ESC/POS備考
     * SlipPaperType/type
     */
    protected int m_iSlipPaperType                              = 0x02;

    /**
     * Pure Class Default ICS Matching Unicode Module.
     * ICS対応Unicodeモジュール設定値 - XML設定値
     */
    protected boolean m_bXMLDefalutICSMatchingUnicodeModule     = false;

    /**
     * Pure Class Code128 Compression Bar Code Value.
     * Code128独自設定値 - XML設定値
     */
    protected int m_iXMLCode128CompactPrintMode                 = 0;

    /**
     * Pure Class Code128 Auto Subtype.
     * Code128独自設定値 - XML設定値
     */
    protected int m_iXMLEnabledCode128Auto                      = 0;

    /**
     * Code128Replace. True/False
     * GS1-128 FNC1変換設定
     */
    protected boolean m_bXMLGS1128GSReplace                     = false;

    //----------------------------QRCode-------------------------
    /**
     * Pure Class QRCode Error Level.
     * QRCode独自設定値 - XML設定値
     * default: 0
     */
    protected int m_iXMLQRCodeErrorCorrection                   = 0;

    //----------------------------PDF417-------------------------
    /**
     * Pure Class PDF417 Error Level.
     *   -1     = 値未設定
     *    0～8   = エラー訂正レベル
     *    10～400= エラー訂正コードワード数を設定
     */
    protected int m_iXMLPDF417ErrorCorrection                   = -1;

    /**
     * Pure Class PDF417 Compact Mode.
     *    -1 = 値未設定
     *    0  = スタンダードモード
     *    1  = コンパクトモード
     */
    protected int m_iXMLPDF417CompactMode                       = -1;

    /**
     * Pure Class PDF417 Column count.
     *   -1      = 値未設定
     *    0～90  = 列数を設定
     */
    protected int m_iXMLPDF417ColumnCount                       = -1;

    /**
     * Pure Class PDF417 Row count.
     *   -1     = 値未設定
     *    0     = 自動またはデフォルト
     *    3～90 = 行数を設定
     */
    protected int m_iXMLPDF417RowCount                          = -1;

    /**
     * Pure Class PDF417 Height.(Dot数)
     *   -1    = 値未設定
     *    1～8 = モジュールの高さ(Dot数)を1～8の範囲で設定
     */
    protected int m_iXMLPDF417Height                            = -1;

    /**
     * Pure Class HighQualityImagePrint
     *  0 = 指定なしの場合（デフォルト値）
     *  1 = 高画質印字を「ON」にする。
     */
    protected boolean m_bXMLHighQualityImagePrint               = false;

    /**
     * Pure Class Relation KeycodeBitmapNumber.
     * KeyCodeNVイメージ対応　設定値 - XML設定値
     */
    protected int[] m_aiXMLRelationKeycodeBitmapNumber          = null;

    /**
     * Pure Class Barcode larger module size.
     * バーコードのモジュール大設定値
     */
    protected boolean m_bXMLBarcodeLargerModuleSize             = false;

    /**
     * Pure Class Optional barcode compression.
     * バーコードの圧縮設定値
     */
    protected boolean m_bXMLBarcodeCompression                  = false;

    /**
     * Character code replacement control.
     * 文字コードの置換制御
     */
    protected boolean m_bXMLForceCharacterReplace               = true;

    //------------------------------------------------------------------
    // XML VERSION CONVERT
    //------------------------------------------------------------------
    /**
     * Initialize the Service Setting Data from XML File.
     * ServiceSetting　Initialize
     * @exception JposException Occur in JposExceptionCode 104
     *                          If file information is not found in XML or information can't be acquired.
     */
    protected void initializeServiceSetting() throws JposException {
        // Buffer Length
        int iBufSize                                    = 0;

        int        iStationIndex                        = 0;

        //-----------------------------------------------
        // 設定値クリア
        //-----------------------------------------------
        //----------- 主にSetup --------------//
        m_iXmlPortType                      = 0;
        // Values are cleared first so that a missing key falls back to a known default instead of
        // a value from an earlier call. Line spacing, code page, output buffer size, gradation,
        // endorse font, slip clamp time and the offline flags are not cleared here.
        m_iXmlInitializeResponseTimeout     = 1000;
        m_iXmlMemorySwitch                  = 0;
        m_iXmlOutputErrorOption             = 0;
        // OutputCompleteType defaults to 2, the one type for which AsyncProcessingSize is read
        // below.
        m_iXmlOutputCompleteType            = 2;
        m_iXmlAsyncProcessingSize           = 2;

        m_iXmlTwoByteCharacter              = 0;
        m_iXmlRecPaperSize                  = 80;
        m_bXmlTwoColor                      = false;
        m_rgbXmlCustom1Color                = 0x000000;
        m_iXmlHalftone                      = 0;
        m_strXmlRecCharactersPerLine        = "";
        m_strXmlSlipCharactersPerLine       = "";
        m_bXmlUsedNVRAM                     = false;
        m_iXmlNVRAMLevel                    = 1;
        m_bXmlSlpReverseEject               = false;
        m_bXmlUsedInterCharacterSet         = false;
        m_lXmlTransmitTimeout               = 30000;
        m_bXmlSupportStats                  = false;
        m_iXmlInitThreadTime                = 1000;

        m_bXmlSupportFirmware               = false;
        // These reset values differ from the field initializers (10, true, true, "Firmware.log",
        // 1000 against 0, false, false, null, 0). The catch blocks below restore the same values,
        // so a missing firmware key always ends with them.
        m_iXmlFirmProgressRange             = 10;
        m_bXmlFirmRecordLog                 = true;
        m_bXmlFirmNotifyAllProgressEvents   = true;
        m_strXmlFirmLogFileName             = "Firmware.log";
        m_iXmlFirmLogFileSize               = 1000;

        m_bXmlSupportBuzzer                 = false;

        m_strXmlEndorseCharactersPerLine    = "";

        // BC Normal Round
        Arrays.fill( m_aiBarcodeMinimumModuleElement , 0 );

        //-----------------------------------------------
        // Setup
        //-----------------------------------------------
            //
        // 電文送信時待ち時間設定値
        //
        try {
            // DirectIOEventTimeout is read before the required keys and is not reset above. When
            // the key is missing it keeps its current value, 5000 ms unless set earlier.
            m_iXMLDirectIOEventTimeout                  = m_objEntry.getIntValue("DirectIOEventTimeout");
        } catch (Exception exception) {
            //  範囲外なので既定値をそのまま利用
        }
        //
        // Access to XML data
        //
        try {
            // XML storage folder path
            m_strXmlConfigFile                          = m_objEntry.getStringValue("ConfigurationFile");
        }
        catch (Exception exception) {
            // Exception - Access to setting file failure
            throw new JposException (104, "The information is not described in XML.");
        }


        //
        // Printer device name.
        //
        try {
            // ConfigurationFile, PhysicalPrinterName and PortType are the only keys whose absence
            // aborts with code 104; all other keys fall back to a default. A throw here leaves
            // every later field at its reset or prior value.
            m_strPhysicalDeviceName                     = m_objEntry.getStringValue("PhysicalPrinterName");
        } catch (Exception exception) {
            throw new JposException(104, "The information is not described in XML.");
        }

        //
        // Port type generate per setting.
        //
        try {
            m_iXmlPortType                              = m_objEntry.getIntValue("PortType");
        } catch (Exception exception) {
            throw new JposException(104, "The information is not described in XML.");
        }
        // Port types 3 and 5 turn on buzzer support whatever the SupportBuzzer key says. This
        // method only ever sets m_bSupportBuzzer to true, so it ends true if either the port type
        // or SupportBuzzer asks for it.
        if((m_iXmlPortType == 3) || (m_iXmlPortType == 5)) {
            m_bSupportBuzzer = true;
        }

        //
        // No response timeout of time spent have been referred.
        //
        try {
            m_iXmlInitializeResponseTimeout             = m_objEntry.getIntValue("InitializeResponseTimeout");
        } catch (Exception exception) {
            // 範囲外なので既定値をそのまま利用
        }

        //
        // Printer settings.
        //
        try {
            m_iXmlMemorySwitch                          = m_objEntry.getIntValue("MemorySwitch");
        } catch (Exception exception) {
            // デフォルト値を維持
        }

        //
        // Error OutputErrorOption - 印字エラー回復設定
        //
        try {
            m_iXmlOutputErrorOption                     = m_objEntry.getIntValue("OutputErrorOption");
        } catch (Exception exception) {
            // 範囲外なので既定値をそのまま利用
        }

        //
        // 同期/非同期設定
        //
        try {
            m_iXmlOutputCompleteType                    = m_objEntry.getIntValue("OutputCompleteType");
        } catch (Exception e) {
            // 範囲外なので既定値をそのまま利用
        }

        // 非同期処理として動作しうる最大処理数の設定
        if (m_iXmlOutputCompleteType ==2) {
            // Only OutputCompleteType 2 reads AsyncProcessingSize, falling back to 2 when the key
            // is missing or invalid. Every other type forces a size of 1 in the else branch.
            try {
                m_iXmlAsyncProcessingSize   = m_objEntry.getIntValue("AsyncProcessingSize");
            } catch (Exception e) {
                // 範囲外なのでデフォルトの値をそのまま利用
                m_iXmlAsyncProcessingSize   = 2 ;
            }
        } else {
            m_iXmlAsyncProcessingSize   = 1 ;
        };

        try {
            m_iXmlTwoByteCharacter                      = m_objEntry.getIntValue("TwoByteCharacter");
        } catch (Exception exception) {
            // デフォルト値を維持
        }

        //
        // Receipt paper size.
        //
        try {
            m_iXmlRecPaperSize                          = m_objEntry.getIntValue("RecPaperSize");
        } catch (Exception exception) {
            // 範囲外なので既定値をそのまま利用
        }

        //
        // 2 Color print is supported.
        //
        try {
            m_bXmlTwoColor                              = m_objEntry.getBooleanValue("TwoColor");
        } catch (Exception e) {
            m_bXmlTwoColor = false;
        }

        //
        // カスタムカラー1値取得
        //
        if(m_bXmlTwoColor) {
            try {
                // Integer.decode accepts decimal, "0x", "0X" or "#" hex, and leading-zero octal,
                // so "0xFF0000" and "#FF0000" both give 0xff0000. A missing or unparsable value
                // falls back to 0xff0000. With TwoColor off, the color is forced to 0x000000.
                m_rgbXmlCustom1Color                    = Integer.decode(m_objEntry.getStringValue("Custom1Color"));
            } catch(Exception exception) {
                m_rgbXmlCustom1Color = 0xff0000;  // デフォルト設定
            }
        }
        else {
            m_rgbXmlCustom1Color = 0x000000;
        }

        //
        // Advanced halftone processing of the image data is supported.
        //
        try {
            m_iXmlHalftone                                = m_objEntry.getIntValue("Halftone");
        } catch(Exception exception) {
            //初期値のまま
        }

        //
        // Receipt characters per line.
        //
        try {
            m_strXmlRecCharactersPerLine                = m_objEntry.getStringValue("RecCharactersPerLine");
        } catch (Exception exception) {
            // 範囲外なので既定値をそのまま利用
        }

        //
        // Slip characters per line.
        //
        try {
            m_strXmlSlipCharactersPerLine               = m_objEntry.getStringValue("SlipCharactersPerLine");
        } catch (Exception exception) {
            // 範囲外なので既定値をそのまま利用
        }

        //
        // Receipt line spacing.
        //
        try {
            m_iXmlRecLineSpacing                      = m_objEntry.getIntValue("RecLineSpacing");
        } catch (Exception exception) {
            // 範囲外なので既定値をそのまま利用
        }

        //
        // Slip line spacing.
        //
        try {
            m_iXmlSlipLineSpacing                     = m_objEntry.getIntValue("SlipLineSpacing");
        } catch (Exception exception) {
            // 範囲外なので既定値をそのまま利用
        }

        //
        // Default code page.
        //
        try {
            m_iXmlDefaultCodePage                       = m_objEntry.getIntValue("DefaultCodePage");
        } catch (Exception exception) {
            // 範囲外なので既定値をそのまま利用
        }

        //
        // NV image usage
        //
        try {
            m_bXmlUsedNVRAM                             = m_objEntry.getBooleanValue("UsedNVRAM");
        } catch (Exception e) {
            m_bXmlUsedNVRAM = false;
        }

        //
        // NV画像種類設定
        //
        if(m_bXmlUsedNVRAM) {
            try {
                // NVRAMControlLevel is read only when UsedNVRAM is true. Otherwise, and on a read
                // failure, the level is 1.
                m_iXmlNVRAMLevel                        = m_objEntry.getIntValue("NVRAMControlLevel");
            } catch (Exception exception) {
                m_iXmlNVRAMLevel = 1;
            }
        }
        else {
            m_iXmlNVRAMLevel = 1;
        }

        //
        // Immediate reversal mode SLP.
        //
        try {
            m_bXmlSlpReverseEject                       = m_objEntry.getBooleanValue("SlpReverseEject");
        } catch (Exception e) {
            m_bXmlSlpReverseEject = false;
        }

        //
        // UsedInterCharacterSet
        //
        try {
            m_bXmlUsedInterCharacterSet                 = m_objEntry.getBooleanValue("UsedInterCharacterSet");
        } catch (Exception exception) {
            //初期値のまま
        }

        //
        // Printing wait time - PrinterTransmitTimeout
        //
        try {
            m_lXmlTransmitTimeout                       = m_objEntry.getLongValue("PrinterTransmitTimeout");
        } catch (Exception exception) {
            //初期値のまま(30秒)
        }

        //
        // XMLからStatistics情報を取得する
        //
        try {
            m_bXmlSupportStats                          = m_objEntry.getBooleanValue("SupportStatistics");
        } catch (Exception e) {
            m_bXmlSupportStats  = false;
        }

        //
        // Thread time. Init処理用待ち時間XML情報保持変数
        //
        try {
            m_iXmlInitThreadTime                        = m_objEntry.getIntValue("InitializeThreadTime");
        } catch (Exception exception) {
            // 範囲外なので既定値をそのまま利用
        }

        //
        // POSPrinterSlpClampTime
        //
        try {
                // POSPrinterSlpClampTime is tried first, and DefaultSlpClampTime only when that
                // fails. If both fail, m_iXmlSlipClampTime keeps its value, because it is not
                // cleared at the start of this method.
                m_iXmlSlipClampTime                             = m_objEntry.getIntValue("POSPrinterSlpClampTime");
        }catch (Exception exception) {
            //変換エラー時はXMLの旧データ名を確認
            try {
                    m_iXmlSlipClampTime                         = m_objEntry.getIntValue("DefaultSlpClampTime");
            }catch (Exception e) {
          //初期値のまま
            }
        }


        //
        // Support OPOS Firmware
        //
        try {
            m_bXmlSupportFirmware = m_objEntry.getBooleanValue("SupportFirmware");
        } catch (Exception Exception) {
        	//Firmwareのサポートを行わない設定とする。
        	m_bXmlSupportFirmware = false;
        }
        // The capability follows the XML flag, so it is false whenever SupportFirmware is missing
        // or unreadable.
        m_bCapFirmwareSupport = m_bXmlSupportFirmware;

        //
        // Firmware progress range.
        //
        try {
            m_iXmlFirmProgressRange                     = m_objEntry.getIntValue("FirmProgressRange");
        } catch (Exception exception) {
            m_iXmlFirmProgressRange = 10;
        }

        //
        // Firmware log file flag.
        // TRUE：  ログファイルを作成する.
        //
    	try {
            m_bXmlFirmRecordLog                         = m_objEntry.getBooleanValue("FirmRecordLog");
        } catch (Exception Exception) {
        	//ログファイルを出力する設定とする。
        	m_bXmlFirmRecordLog = true;
        }

        //
        // Firmware All Progress log Flag.
        // TRUE：all file record
        //
    	try {
            m_bXmlFirmNotifyAllProgressEvents           = m_objEntry.getBooleanValue("FirmNotifyAllProgressEvents");
        } catch (Exception Exception) {
        	//すべてのファイルのログを出力する設定とする。
        	m_bXmlFirmNotifyAllProgressEvents = true;
        }

        //
        // Firmware log file name.
        // default - "Firmware.log"
        //
        try {
            m_strXmlFirmLogFileName                     = m_objEntry.getStringValue("FirmLogFileName");
        } catch (Exception Exception) {
        	//log file nameを初期化
        	m_strXmlFirmLogFileName = "Firmware.log";
        }

        //
        // Firmware log file size.
        //
    	try {
            m_iXmlFirmLogFileSize                       = m_objEntry.getIntValue("FirmLogFileSize");
        } catch (Exception Exception) {
        	//log file sizeを初期化
        	m_iXmlFirmLogFileSize = 1000;
        }

        //
        // Output buffer size.
        //
        try {
            m_iXmlOutputBufferSize                      = m_objEntry.getIntValue("OutputBufferSize");
        } catch (Exception exception) {
            // 範囲外
        }

        //
        // Support buzzer.
        //
        try {
            m_bXmlSupportBuzzer                         = m_objEntry.getBooleanValue("SupportBuzzer");
        } catch (Exception exception) {
            // 範囲外
        }
        // This can turn buzzer support on but never off, so support already enabled by the port
        // type stays.
        if(m_bXmlSupportBuzzer == true) {
            m_bSupportBuzzer = true;
        }

        //
        // 高さ・バーコード幅
        //

        //  Journal
        iStationIndex   = 2;
        // Indices follow m_aiBarcodeMinimumModuleElement: 0 receipt, 1 slip, 2 journal. Each
        // station reads its own key and falls back to 0 on its own, so the reading order does not
        // matter.
        try {
            m_aiBarcodeMinimumModuleElement[iStationIndex]
                                            = m_objEntry.getIntValue("JrnBarcodeMinimumModuleElement");
        } catch (Exception exception) {
            m_aiBarcodeMinimumModuleElement[iStationIndex] = 0;
        }

        //  Receipt
        iStationIndex   = 0;
        try {
            m_aiBarcodeMinimumModuleElement[iStationIndex]
                                            = m_objEntry.getIntValue("RecBarcodeMinimumModuleElement");
        } catch (Exception exception) {
            m_aiBarcodeMinimumModuleElement[iStationIndex] = 0;
        }

        //  Slip
        iStationIndex   = 1;
        try {
            m_aiBarcodeMinimumModuleElement[iStationIndex]
                                            = m_objEntry.getIntValue("SlpBarcodeMinimumModuleElement");
        } catch (Exception exception) {
            m_aiBarcodeMinimumModuleElement[iStationIndex] = 0;
        }

        //
        // 中間調記録方式
        //
        try {
            // The gradation type changes only when the key parses; it is not cleared above.
            int iValue                      = m_objEntry.getIntValue("GradationMethod");
            m_iGradationType                = iValue;
        } catch (Exception exception) {
            // 範囲外
        }

        //
        // Endorse font mode
        //
            int iValue = 0;
        try {
            // Only 1 (mode 1, false) and 2 (mode 2, true) change m_bEndorseFont; other values and
            // a missing key leave it as it was. iValue is reused by later settings.
            iValue = m_objEntry.getIntValue("EndorseFontMode");
            switch( iValue ) {
                case 1:  m_bEndorseFont = false; break;
                case 2:  m_bEndorseFont = true;  break;
                       default : break;
            }

        } catch (Exception exception) {
            // 範囲外なので既定値をそのまま利用
        }

        //
        // 印字設定 - Endorse L/S
        //
        try {
            m_iXmlEndorseLineSpacing                    = m_objEntry.getIntValue("EndorseLineSpacing");
        } catch (Exception exception) {
            // 範囲外なので既定値をそのまま利用
        }

        //
        // 印字設定 - Endorse Character/Line値
        //
        try {
            m_strXmlEndorseCharactersPerLine            = m_objEntry.getStringValue("EndorseCharactersPerLine");
        } catch (Exception exception) {
            // 範囲外なので既定値をそのまま利用
        }

        //
        // Access Upos_USB_Serial
        //
        try {
            boolean bValue = m_objEntry.getBooleanValue("Upos.USB_Serial");
            if (true == bValue) {
                // Compatibility needs the key to be true, PortType to be 2 and
                // m_bIsFunction_USBSerialCompatible to be set. A missing key leaves
                // m_bUSBSerialCompatible unchanged.
                if (2 == m_iXmlPortType && m_bIsFunction_USBSerialCompatible) {
                    m_bUSBSerialCompatible = true;
                }
                else {
                    m_bUSBSerialCompatible = false;
                }
            }
            else {
                m_bUSBSerialCompatible = false;
            }
        } catch (Exception exception) {
        }

        //
        // OfflineCommandExecute
        //
        try {
            m_bOfflineCommandExecuteSetting             = m_objEntry.getBooleanValue("OfflineExecutionDevice");
        } catch (Exception exception) {
            // 範囲外
        }

        //
        // OfflineCommandExecute Initialize
        //
        try {
            m_bOfflineCommandExecute                    = m_objEntry.getBooleanValue("OfflineExecutionInitializeSetting");
        } catch (Exception exception) {
            // 範囲外
        }

        //
        // SlipPaperType/type
        //
        try {
                iValue = m_objEntry.getIntValue("SlipPaperType");
                // Only 1 and 2 are accepted; any other value keeps the current type, 0x02 by
                // default.
                switch (iValue) {
                      case 1:  m_iSlipPaperType = 1; break;
                      case 2:  m_iSlipPaperType = 2; break;
                    default : break;
                }
        } catch (Exception exception) {
            // 範囲外なので既定値をそのまま利用
        }
        //
        // DefaultICSMatchingUnicodeModule
        //
        try {
            m_bXMLDefalutICSMatchingUnicodeModule       = m_objEntry.getBooleanValue("DefaultICSMatchingUnicodeModule");
        } catch (Exception exception) {
            // 範囲外なので既定値をそのまま利用
        }

        //
        // Code128CompactPrint
        //
        try {
            m_iXMLCode128CompactPrintMode = m_objEntry.getIntValue("Code128CompactPrint");
            // Modes 1 and 2 switch m_iCode128Type to 2. Modes 3 and 4 are kept in the mode field
            // but leave m_iCode128Type untouched. Any other value resets the mode to 0. This
            // method never sets m_iCode128Type back.
            switch( m_iXMLCode128CompactPrintMode ){
                case 1:
                case 2:
                        m_iCode128Type = 2;
                        break;
                case 3:
                case 4:
                       // 未サポート
                       break;
                default : m_iXMLCode128CompactPrintMode = 0;
                          break;
            }
        } catch (Exception exception) {
            // 範囲外なので既定値をそのまま利用
        }

        //
        // EnabledCode128Auto
        //
        try {
            m_iXMLEnabledCode128Auto = m_objEntry.getIntValue("EnabledCode128Auto");
            // Only 0 to 2 are kept; any other value or a read failure gives 0.
            switch( m_iXMLEnabledCode128Auto ){
                case 0:
                case 1:
                case 2: break;
                default : m_iXMLEnabledCode128Auto = 0;
                          break;
            }
        } catch (Exception exception) {
            m_iXMLEnabledCode128Auto        = 0;
        }

        //
        // Code128Replace
        //
        try {
            iValue = m_objEntry.getIntValue("GS1-128GSReplace");
                // Only 1 enables the replacement; any other number or a missing key disables it.
                if (iValue == 1){
                    m_bXMLGS1128GSReplace = true;
                } else {
                    m_bXMLGS1128GSReplace = false;
                }
        } catch (Exception exception) {
            m_bXMLGS1128GSReplace       = false;
        }

        //
        // QRCodeErrorCorrection
        //
        try {
            m_iXMLQRCodeErrorCorrection = m_objEntry.getIntValue("QRErrorCorrection");
                // QR error correction must be 0 to 3; a value outside that range, or a read
                // failure, gives 0.
                if (0 > m_iXMLQRCodeErrorCorrection || 3 < m_iXMLQRCodeErrorCorrection) {
                      m_iXMLQRCodeErrorCorrection = 0;
                }
        } catch (Exception exception) {
            m_iXMLQRCodeErrorCorrection = 0;
        }

        //
        // PDF417ErrorCorrection
        //
        try {
            int intValue = m_objEntry.getIntValue("PDF417ErrorCorrection");
            // The accepted ranges are 0 to 8 and 10 to 400. The value 9, negatives and anything
            // above 400 leave the field at -1 (unset) or its earlier value. The boolean &
            // evaluates both sides, which gives the same result here as &&.
            if(0 <= intValue & 8 >= intValue){
                m_iXMLPDF417ErrorCorrection = intValue;
            }
            if(10 <= intValue & 400 >= intValue){
                m_iXMLPDF417ErrorCorrection = intValue;
            }
        } catch (Exception exception) {
        }

        //
        // PDF417CompactMode
        //
        try {
            int intValue = m_objEntry.getIntValue("PDF417CompactMode");
            // Only 0 or 1 is stored; otherwise the field stays at -1 or its earlier value.
            if(intValue == 0 | intValue == 1){
                m_iXMLPDF417CompactMode = intValue;
            }
        } catch (Exception exception) {
        }

        //
        // PDF417ColumnCount
        //
        try {
            int intValue = m_objEntry.getIntValue("PDF417ColumnCount");
            // Only 0 to 90 columns are stored.
            if(0 <= intValue & 90 >= intValue){
                m_iXMLPDF417ColumnCount = intValue;
            }
        } catch (Exception exception) {
        }

        //
        // PDF417RowCount
        //
        try {
            int intValue = m_objEntry.getIntValue("PDF417RowCount");
            // Only 0 and 3 to 90 are stored; 1, 2, negatives and values above 90 are ignored.
            if(intValue == 0){
                m_iXMLPDF417RowCount = intValue;
            }
            if(3 <= intValue & 90 >= intValue){
                m_iXMLPDF417RowCount = intValue;
            }
        } catch (Exception exception) {
        }

        //
        // PDF417Height
        //
        try {
            int intValue = m_objEntry.getIntValue("PDF417Height");
            // Only 1 to 8 dots are stored.
            if(1 <= intValue & 8 >= intValue){
                m_iXMLPDF417Height = intValue;
            }
        } catch (Exception exception) {
        }

        //
        // 高画質印字設定
        //
        try {
            int iValue2 = m_objEntry.getIntValue("HighQualityImagePrint");
            // Only 1 enables high quality printing and any other parsed value disables it. A read
            // failure leaves the flag unchanged.
            switch(iValue2){
                case 1 :
                    m_bXMLHighQualityImagePrint = true;
                    break;
                default :
                    m_bXMLHighQualityImagePrint = false;
                    break;
            }
        } catch (Exception e) {
        }

        //
        // RelationKeycodeBitmapNumber
        //
        try {
            // The keycode table is parsed only when UsedNVRAM is true; otherwise
            // m_aiXMLRelationKeycodeBitmapNumber keeps its current value, null by default. A
            // missing key or any non-numeric field leaves through the outer catch and ends the
            // whole parse, but groups already appended are kept.
            if(m_bXmlUsedNVRAM == true) {
                String [] strRelationKeycodeBitmapNumber    = null;
                String [] strTempRelationKeycode            = null;
                int [] aiTempRelationKeycode1Set            = null;
                // カンマ区切りで分割
                strRelationKeycodeBitmapNumber = m_objEntry.getStringValue("RelationKeycodeBitmapNumber").split(",");
                iValue = 0;
                aiTempRelationKeycode1Set = new int[5];
                iBufSize = 0;
                int iIndex = 0;
                int[] aiBuffer = null;
                // Groups are comma separated and each must hold exactly five colon separated
                // integers. For example, "1:65:66:0:0,2:67:68:0:0" yields {1, 65, 66, 0, 0, 2, 67,
                // 68, 0, 0}. A group with any other field count is skipped.
                for(int iIndexKey = 0; iIndexKey < strRelationKeycodeBitmapNumber.length; iIndexKey++){
                    // コロン区切りで分割
                    strTempRelationKeycode = strRelationKeycodeBitmapNumber[iIndexKey].split(":");
                    if(strTempRelationKeycode.length == 5){
                        iIndex = 0;

                        for(int iIndexKeycode = 0; iIndexKeycode < strTempRelationKeycode.length; iIndexKeycode++){
                            iValue = 0;
                            iValue = Integer.parseInt(strTempRelationKeycode[iIndexKeycode]);
                            // A group has exactly five fields, so the remainder equals the field
                            // index. Field 0 must be 1 to 20, and fields 1 and 2 must be 32 to
                            // 126. A value outside these ranges breaks out before iIndex reaches
                            // 5, so nothing from that group is stored, and iIndex starts again at
                            // 0 for the next group.
                            if((iIndexKeycode % 5 == 0)){
                                // キーコード番号
                                if((1 <= iValue & 20 >= iValue) == false){
                                    // 範囲外
                                    break;
                                }
                            }
                            else if((iIndexKeycode % 5 == 1) || (iIndexKeycode % 5 == 2)){
                                // キーコード
                                if((32 <= iValue & 126 >= iValue) == false){
                                    // 範囲外
                                    break;
                                }
                            }
                            else if((iIndexKeycode % 5 == 3)){
                                // 定数．範囲は確認しない
                            }
                            else if((iIndexKeycode % 5 == 4)){
                                // 定数．範囲は確認しない
                            }
                            // Fields 3 and 4 are stored without a range check.
                            aiTempRelationKeycode1Set[iIndex++] = iValue;

                            // 5値そろったら格納処理を行う.
                            if(iIndex == 5){
                                // [0] 登録Number
                                // [1] Keycode1
                                // [2] Keycode2
                                // [3] 定数
                                // [4] 定数

                                iBufSize = 0;
                                // The first accepted group finds the array null and copies
                                // nothing. Each later group copies the existing entries into a new
                                // array five longer and adds its own five, so the length is always
                                // a multiple of five.
                                if(m_aiXMLRelationKeycodeBitmapNumber != null){
                                    iBufSize = m_aiXMLRelationKeycodeBitmapNumber.length;
                                }
                                // Keycode1Setを追加するエリアを確保する．
                                aiBuffer = new int[iBufSize + aiTempRelationKeycode1Set.length];

                                // 登録済みのデータと今回のKeycode1Setをコピーする
                                if(iBufSize > 0){
                                    System.arraycopy(m_aiXMLRelationKeycodeBitmapNumber, 0, aiBuffer, 0, m_aiXMLRelationKeycodeBitmapNumber.length);
                                }
                                System.arraycopy(aiTempRelationKeycode1Set, 0, aiBuffer, iBufSize, aiTempRelationKeycode1Set.length);
                                m_aiXMLRelationKeycodeBitmapNumber = aiBuffer;
                            }
                        }
                    }
                }
            }
        } catch (Exception exception) {
            //何もしない
        }

        //
        // BarcodeLargerModuleSize
        //
        try {
            iValue = m_objEntry.getIntValue("BarcodeLargerModuleSize");
            // Only 1 enables larger modules; any other value or a missing key disables them.
            if (iValue == 1){
                m_bXMLBarcodeLargerModuleSize = true;
            } else {
                m_bXMLBarcodeLargerModuleSize = false;
            }
        } catch (Exception exception) {
            m_bXMLBarcodeLargerModuleSize       = false;
        }

        //
        // BarcodeCompression
        //
        try {
            iValue = m_objEntry.getIntValue("BarcodeCompression");
            // Only 1 enables compression; any other value or a missing key disables it.
            if (iValue == 1){
                m_bXMLBarcodeCompression = true;
            } else {
                m_bXMLBarcodeCompression = false;
            }
        } catch (Exception exception) {
            m_bXMLBarcodeCompression       = false;
        }
        //
        // ForceCharacterReplace
        //
        try {
            iValue = m_objEntry.getIntValue("ForceCharacterReplace");
            // This flag works the other way from the ones above. Only 0 disables replacement; any
            // other value, including 2, or a missing key enables it.
            if (iValue == 0) {
                m_bXMLForceCharacterReplace = false;
            } else {
                m_bXMLForceCharacterReplace = true;
            }
        } catch (Exception exception) {
            m_bXMLForceCharacterReplace = true;
        }
    } // End of initializeServiceSetting

    /**
     * Initialize the Class Setting Data from XML File.
     * ClassSetting　Initialize
     * @exception JposException Occur in JposExceptionCode 104
     *                          If class name is not found in XML or information can't be acquired.
     */
    protected void initializeClassSetting() throws JposException {
        try {
            // The parser and device tree are built only when no parser exists yet; later calls
            // reuse them as they are. This relies on initializeServiceSetting having already
            // filled m_strXmlConfigFile and m_strPhysicalDeviceName.
            if ( (m_objXMLParser == null) ) {
                // executeParser is called on the class with the configuration file path, before
                // the instance is created and the device tree is loaded.
                XMLParser.executeParser(m_strXmlConfigFile);
                m_objXMLParser      = new XMLParser();
                m_objXMLParser.loadDeviceTree(m_strPhysicalDeviceName);
            }

            if ( (m_objXMLDeviceInfo == null) ) {
                // Device info is looked up once and then cached. It needs m_objXMLParser, which
                // the block above creates when it is missing.
                m_objXMLDeviceInfo = m_objXMLParser.getDeviceInfo(m_strPhysicalDeviceName);
            }

            // Get class name from XML setting file.
            getIOClassName();
            // All eight lookups run in this order; the first one that throws ends the method and
            // skips the rest.
            getInitClassName();
            getStateClassName();
            getCommandClassName();
            getImageClassName();
            getBarCodeClassName();
            getStatisticsClassName();
            getFirmwareClassName();
        }
        catch (JposException exception) {
            // A JposException from the class name lookups is rethrown unchanged so its own error
            // code survives. Any other exception is wrapped as code 104 with the cause attached.
            throw exception;
        }
        catch (Exception exception) {
            // Exception - Access to setting file failure
            throw new JposException (104, 0, "The information is not described in XML.", exception);
        }
    } // End of initializeClassSetting
}
// End of class CommonPrinterService
