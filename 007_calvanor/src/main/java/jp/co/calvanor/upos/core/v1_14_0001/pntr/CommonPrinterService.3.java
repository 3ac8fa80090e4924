package jp.co.calvanor.upos.core.v1_14_0001.pntr;

import jp.co.calvanor.pos.comm.v4_0001.BasePortControl;
import jp.co.calvanor.pos.comm.v4_0001.PortControlFactory;
import jp.co.calvanor.pos.comm.v4_0001.PortInitStruct;
import jp.co.calvanor.upos.core.v1_14_0001.CommonService;
import jp.co.calvanor.upos.core.v1_14_0001.firm.BaseFirmEventListener;
import jp.co.calvanor.upos.core.v1_14_0001.firm.BaseNotifyFirmProcess;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.BaseCommandSetter;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.DeviceCapabilityStruct;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.init.PrinterInitializeListener;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.BaseAccessToService;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.PrinterResponseListener;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.BaseStationSetting;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.state.StateListener;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.CommHelper;
import jp.co.calvanor.uposcommon.util.XML.BaseXMLDeviceInfo;
import jp.co.calvanor.uposcommon.util.XML.XMLParser;
import jp.co.calvanor.uposcommon.util.XML.XMLParserException;

import jpos.JposException;
import jpos.services.POSPrinterService114;

/**
 * <p>Common base of the printer services. Reads the class names of the printer
 * I/O, initialization, command, statistics and firmware components from the
 * device XML, creates the communication and exception helpers, clears the
 * instances, and sets up the printer properties.</p>
 */
public abstract class CommonPrinterService extends CommonService
			implements BaseAccessToService,
				PrinterResponseListener,

				PrinterInitializeListener,
				StateListener,

				POSPrinterService114,
				BaseNotifyFirmProcess,
				BaseFirmEventListener {


	/**
	 * <p>	Interface to the class which analyzes the XML file which is described in the specification. </p>
	 *
	 * <p>XML ファイル解析クラスのインタフェース</p>
	 */
	protected XMLParser m_objXMLParser												= null;

	/**
	 * <p>Interface to the class that manages hardware information</p>
	 *
	 * <p>ハードウェア情報管理クラスのインタフェース</p>
	 */
	protected BaseXMLDeviceInfo m_objXMLDeviceInfo									= null;


	/**
	 * <p> Structure which is used to instantiate communication class </p>
	 *
	 * <p> 通信クラスのインスタンスを生成する際に使用する構造体</p>
	 */
	protected PortInitStruct m_objPortInitStruct							= null;

	/**
	 * <p>Interface to communication class </p>
	 *
	 * <p>通信クラスのインタフェース</p>
	 */
	protected BasePortControl m_objPort							= null;


	/**
	 * <p> Interface of the mechanical part management module </p>
	 *
	 * <p>機構部管理モジュールのインタフェース</p>
	 */
	protected BasePrinterSetting m_objDeviceSetting					= null;

	/**
	 *<p> Common part management module interface </p>
	 *
	 * <p>共通部管理モジュールのインタフェース</p>
	 */
	protected BasePrinterSetting m_objPrinterSetting					= null;

	/**
	 *<p> Personal computer system management module interface per device </p>
	 *
	 * <p>デバイス毎のPC系管理モジュールのインタフェース</p>
	 */
	protected BaseStationSetting[] m_aobjStationSetting = {null, null, null, null, null};

	/**
	 *<p> Print system processing module interface </p>
	 *
	 * <p>印字系処理モジュールのインタフェース</p>
	 */
	protected BaseCommandSetter[] m_aobjCommandSetter		= {null, null, null};

	/**
	 *<p> Printer capability information </p>
	 *
	 * <p>プリンタの機能情報</p>
	 */
	protected DeviceCapabilityStruct m_objCapStruct							= null;

	/**
	 *<p> Interface of the error class</p>
	 *
	 * <p>エラークラスのインターフェース</p>
	 */
	protected BaseUPOSExceptionCreator m_objUPOSExceptionCreator				= null ;

	/**
	 *<p> Firmware support available or unavailable (false: invalid, true: valid) </p>
	 *
	 * <p>Firmware有効/無効</p>
	 */
	protected boolean m_bCapFirmwareSupport									= false;


	// The following are extracted from the equipment assignment class XML.
	/**
	 *<p> Statistics support from XML (false: non-support, true: supported) </p>
	 *
	 * <p>XMLのStatistics対応有無</p>
	 */
	protected boolean m_bXmlSupportStats                                     = false;

	/**
	 *<p> JPOS compatibility setting XML (0: UPOS exceptions, other: JPOS exceptions) </p>
	 *
	 * <p>JPOS互換設定XML(0：UPOS例外、0以外：JPOS例外)</p>
	 */
	protected int  m_iXmlJposCompatible                                      = 0;

	/**
	 *<p> Error processing at output timing XML (0: Normal, other than 0: Error processing option) </p>
	 *
	 * <p>出力タイミングエラー処理XML(0：通常、0以外：エラー処理オプション)</p>
	 */
	protected int  m_iXmlOutputErrorOption                                   = 0;

	/**
	 *<p> Output completion notification method XML (2: Print completion response mode, other: Transmission completion response mode) </p>
	 *
	 * <p>出力完了通知方法XML(2：印刷完了応答モード、それ以外：転送完了応答モード)</p>
	 */
	protected int  m_iXmlOutputCompleteType                                  = 2;

	/**
	 *<p> Response analysis class name XML</p>
	 *
	 * <p>応答解析クラス名XML</p>
	 */
	protected String m_strXmlResAnalyzeClass                                 = null;

	/**
	 *<p> Out-of-print completion response mode class name XML </p>
	 *
	 * <p>出力完了応答モードクラス名XML</p>
	 */
	protected String m_strXmlOutputClass                                     = null;

	/**
	 *<p> Out-of-print completion method asynchronous thread class type XML </p>
	 *
	 * <p>出力完了応答モード非同期スレッドクラス名XML</p>
	 */
	protected String m_strXmlAsyncThreadClass                                = null;

	/**
	 *<p> Error processing class name XML</p>
	 *
	 * <p>エラー処理クラス名XML</p>
	 */
	protected String m_strXmlExceptionClass                                  = null;

	/**
	 *<p> Initial setting class name</p>
	 *
	 * <p>初期化クラス名XML</p>
	 */
	protected String m_strXmlInitClass                                       = null;

	/**
	 *<p> Command setting class name (when one command setting class is used: accessing the subscript is 0) </p>
	 *
	 * <p>コマンド設定クラス名(コマンド設定クラスを1個を使用する場合：アクセスする添字は0)</p>
	 */
	protected String m_strXmlCmdSetClass                                     = null;

	/**
	 *<p> Normal command generation class name(when one command setting class is used: accessing the array with the subscript 0) </p>
	 *
	 * <p>通常コマンド生成クラス名(コマンド設定クラスを1個を使用する場合：アクセスする添字は0)</p>
	 */
	protected String m_strXmlNormalClass                                     = null;

	/**
	 *<p> Transaction Command Generation Class Name (When one command setting class is used: The subscript to be accessed is 0) </p>
	 *
	 * <p>トランザクション中コマンド生成クラス名(コマンド設定クラスを1個を使用する場合：アクセスする添字は0)</p>
	 */
	protected String m_strXmlTransClass                                      = null;

	/**
	 *<p> Rotation effect class name(when one command setting class is used: access subscript i s0) </p>
	 *
	 * <p>回転効果クラス名(コマンド設定クラスを1個を使用する場合：アクセスする添字は0)</p>
	 */
	protected String m_strXmlRotateClass                                     = null;

	/**
	 *<p> Page Mode Class Name (When one command setting class is used: The subscript to be accessed is 0) </p>
	 *
	 * <p>ページモードクラス名(コマンド設定クラスを1個を使用する場合：アクセスする添字は0)</p>
	 */
	protected String m_strXmlPageModeClass                                   = null;

	/**
	 *<p> Command to configure class name (when registered separately by station)</p>
	 *
	 * <p>コマンド設定クラス名(局別に分けて登録している場合)</p>
	 */
	protected String[] m_astrXmlCmdSetClass                                  = {null, null, null};

	/**
	 *<p> Normal Command Generation Class Name (When registered separately by station) </p>
	 *
	 * <p>通常コマンド生成クラス名(局別に分けて登録している場合)</p>
	 */
	protected String[] m_astrXmlNormalClass                                  = {null, null, null};

	/**
	 *<p> Transaction Command Generation Class Name (When registered separately by station) </p>
	 *
	 * <p>トランザクション中コマンド生成クラス名(局別に分けて登録している場合)</p>
	 */
	protected String[] m_astrXmlTransClass                                   = {null, null, null};

	/**
	 *<p> Rotation effect class name(when registered separately by station) </p>
	 *
	 * <p>回転効果クラス名(局別に分けて登録している場合)</p>
	 */
	protected String[] m_astrXmlRotateClass                                  = {null, null, null};

	/**
	 *<p> Page mode class name(when registered separately by station) </p>
	 *
	 * <p>ページモードクラス名(局別に分けて登録している場合)</p>
	 */
	protected String[] m_astrXmlPageModeClass                                = {null, null, null};

	/**
	 *<p> Statistics support class name</p>
	 *
	 * <p>Statistics対応クラス名</p>
	 */
	protected String m_strXmlStatisticsClass                                 = null;

	/**
	 *<p> Firmware support class name</p>
	 *
	 * <p>Firmware対応クラス名</p>
	 */
	protected String m_strXmlFirmwareClass                                   = null;

	/**
	 *<p> Response analysis class name XML of assembly type</p>
	 *
	 * <p>応答解析クラス名XML(アセンブリー型)</p>
	 */
	protected String m_strXmlResAnalyzeClassAssem                            = null;

	/**
	 *<p> Out-of-print completion method class name XML (assembly type) </p>
	 *
	 * <p>出力完了応答モードクラス名XML(アセンブリー型)</p>
	 */
	protected String m_strXmlOutputClassAssem                                = null;

	/**
	 *<p> Out-of-print completion method asynchronous thread class name XML (assembly type) </p>
	 *
	 * <p>出力完了応答モード非同期スレッドクラス名XML(アセンブリー型)</p>
	 */
	protected String m_strXmlAsyncThreadClassAssem                           = null;

	/**
	 *<p> Error processing class name XML of assembly type</p>
	 *
	 * <p>エラー処理クラス名XML(アセンブリー型)</p>
	 */
	protected String m_strXmlExceptionClassAssem                             = null;

	/**
	 *<p> Initial setting class name(assembly type)</p>
	 *
	 * <p>初期化クラス名XML(アセンブリー型)</p>
	 */
	protected String m_strXmlInitClassAssem                                  = null;

	/**
	 *<p> Command setting class name (assembled type) (when one command setting class is used: the subscript to be accessed is 0) </p>
	 *
	 * <p>コマンド設定クラス名(アセンブリー型)(コマンド設定クラスを1個を使用する場合：アクセスする添字は0)</p>
	 */
	protected String m_strXmlCmdSetClassAssem                                = null;

	/**
	 *<p> Normal command generation class name (assembly type) (when one command setting class is used: The subscript to be accessed is 0) </p>
	 *
	 * <p>通常コマンド生成クラス名(アセンブリー型)(コマンド設定クラスを1個を使用する場合：アクセスする添字は0)</p>
	 */
	protected String m_strXmlNormalClassAssem                                = null;

	/**
	 *<p> In-transaction command generation class name (assemble type) (when one command setting class is used: The subscript to be accessed is 0) </p>
	 *
	 * <p>トランザクション中コマンド生成クラス名(アセンブリー型)(コマンド設定クラスを1個を使用する場合：アクセスする添字は0)</p>
	 */
	protected String m_strXmlTransClassAssem                                 = null;

	/**
	 *<p> Rotation effect class name (assembly type) (when one command setting class is used: The subscript to be accessed is 0) </p>
	 *
	 * <p>回転効果クラス名(アセンブリー型)(コマンド設定クラスを1個を使用する場合：アクセスする添字は0)</p>
	 */
	protected String m_strXmlRotateClassAssem                                = null;

	/**
	 *<p> Page mode class name (assembly type) (when one command setting class is used: The subscript to be accessed is 0) </p>
	 *
	 * <p>ページモードクラス名(アセンブリー型)(コマンド設定クラスを1個を使用する場合：アクセスする添字は0)</p>
	 */
	protected String m_strXmlPageModeClassAssem                              = null;

	/**
	 *<p> Command setting class name (assembly type) (when registered separately by station) </p>
	 *
	 * <p>コマンド設定クラス名(アセンブリー型)(局別に分けて登録している場合)</p>
	 * <p> [0]: Receipt, [1]: Slip, [2]: Journal </p>
	 */
	protected String[] m_astrXmlCmdSetClassAssem                             = {null, null, null};

	/**
	 *<p> Normal command generation class name (assembly type) (when registered separately by station) </p>
	 *
	 * <p>通常コマンド生成クラス名(アセンブリー型)(局別に分けて登録している場合)</p>
	 */
	protected String[] m_astrXmlNormalClassAssem                             = {null, null, null};

	/**
	 *<p> In-transaction command generation class name (assembly type) (when registered separately by station) </p>
	 *
	 * <p>トランザクション中コマンド生成クラス名(アセンブリー型)(局別に分けて登録している場合)</p>
	 */
	protected String[] m_astrXmlTransClassAssem                              = {null, null, null};

	/**
	 *<p> Rotation effect class name (assembly type) (when registered separately by station) </p>
	 *
	 * <p>回転効果クラス名(アセンブリー型)(局別に分けて登録している場合)</p>
	 */
	protected String[] m_astrXmlRotateClassAssem                             = {null, null, null};

	/**
	 *<p> Page mode class name (assembly type) (when registered separately by station) </p>
	 *
	 * <p>ページモードクラス名(アセンブリー型)(局別に分けて登録している場合)</p>
	 */
	protected String[] m_astrXmlPageModeClassAssem                           = {null, null, null};

	/**
	 *<p> Statistics support class name (assembly type) </p>
	 *
	 * <p>Statistics対応クラス名(アセンブリー型)</p>
	 */
	protected String m_strXmlStatisticsClassAssem                            = null;

	/**
	 *<p> FW response class name (assembly type) XML</p>
	 *
	 * <p>Firmware対応クラス名(アセンブリー型)</p>
	 */
	protected String m_strXmlFirmwareClassAssem                              = null;

	/**
	 * <p>Get class name of each process</p>
	 * <p>Read from XML the class name of each processing module used by Device (Printer) Service</p>
	 *
	 * <p>各処理のクラス名取得</p>
	 * <p>Printerサービスで使用される各処理モジュールのクラス名をXMLから読み込みます。</p>
	 *
	 * @exception JposException
	 */
	protected void getIOClassName() throws JposException {

		// Initialization process
		try {

			// Response Analysis Classname Acquisition
			m_strXmlResAnalyzeClass = m_objXMLDeviceInfo.getValue("PrinterIO", "ResponseAnalyzer");
			// Only the non-Assem names are checked below. Assem values may be empty and still
			// pass.
			m_strXmlResAnalyzeClassAssem = m_objXMLDeviceInfo.getValue("PrinterIO", "ResponseAnalyzerAssem");

			// Output completion response mode class name acquisition, output completion method asynchronous thread class name acquisition
			if(m_iXmlOutputCompleteType == 2) {

				// The print-completion keys are used only when the type is exactly 2, which is
				// also the field's default. Any other value, including 0 or a negative one,
				// selects the Transmit keys.
				m_strXmlOutputClass = m_objXMLDeviceInfo.getValue("PrinterIO", "EndPrintOutput");
				m_strXmlOutputClassAssem = m_objXMLDeviceInfo.getValue("PrinterIO", "EndPrintOutputAssem");

				m_strXmlAsyncThreadClass = m_objXMLDeviceInfo.getValue("PrinterIO", "EndPrintAsyncThread");
				m_strXmlAsyncThreadClassAssem = m_objXMLDeviceInfo.getValue("PrinterIO", "EndPrintAsyncThreadAssem");

			} else
			{
				//転送完了応答モードクラス名取得、出力完了応答非同期スレッドクラス名取得
 				m_strXmlOutputClass = m_objXMLDeviceInfo.getValue("PrinterIO", "TransmitOutput");
				m_strXmlOutputClassAssem = m_objXMLDeviceInfo.getValue("PrinterIO", "TransmitOutputAssem");

				m_strXmlAsyncThreadClass = m_objXMLDeviceInfo.getValue("PrinterIO", "TransmitAsyncThread");
				m_strXmlAsyncThreadClassAssem = m_objXMLDeviceInfo.getValue("PrinterIO", "TransmitAsyncThreadAssem");
			}

			// Acquisition of error processing class name
			m_strXmlExceptionClass = null;
			// The exception class name was just cleared to null. Any non-zero compatibility value
			// selects the JPOS keys, and any non-zero output error option selects the Option
			// variant, so exactly one of four keys is read.
			if(m_iXmlJposCompatible == 0) {

				if(m_iXmlOutputErrorOption == 0) {

					m_strXmlExceptionClass = m_objXMLDeviceInfo.getValue("PrinterCommon", "UposException");
					m_strXmlExceptionClassAssem = m_objXMLDeviceInfo.getValue("PrinterCommon", "UposExceptionAssem");

				} else
				{

					m_strXmlExceptionClass = m_objXMLDeviceInfo.getValue("PrinterCommon", "UposExceptionOption");
					m_strXmlExceptionClassAssem = m_objXMLDeviceInfo.getValue("PrinterCommon", "UposExceptionOptionAssem");
				}
			} else
			{

				if(m_iXmlOutputErrorOption == 0) {

					m_strXmlExceptionClass = m_objXMLDeviceInfo.getValue("PrinterCommon", "JposException");
					m_strXmlExceptionClassAssem = m_objXMLDeviceInfo.getValue("PrinterCommon", "JposExceptionAssem");

				} else
				{

					m_strXmlExceptionClass = m_objXMLDeviceInfo.getValue("PrinterCommon", "JposExceptionOption");
					m_strXmlExceptionClassAssem = m_objXMLDeviceInfo.getValue("PrinterCommon", "JposExceptionOptionAssem");
				}
			}

			// Acquisition Check of Response Analysis Class Name XML
			if(m_strXmlResAnalyzeClass.length() == 0) {
				// These checks run only after every read has succeeded. An empty value gives 104,
				// while an error thrown by getValue, or length() on a null value, ends up as the
				// generic -1 exception from the outer catch.
				throw new JposException(104, "The information is not described in XML.");
			}

			// Output Complete Output Class Name Acquired Label XML
			if(m_strXmlOutputClass.length() == 0) {
				// This checks whichever output class the completion type selected above, so both
				// the EndPrint and the Transmit key sets must be filled in for the type that is
				// configured.
				throw new JposException(104, "The information is not described in XML.");
			}

			// Output completion method asynchronous thread class name acquired label Acquisition check of XML
			if(m_strXmlAsyncThreadClass.length() == 0) {
				throw new JposException(104, "The information is not described in XML.");
			}

			// Acquisition Check of Error Process Class Name Obtaining XML
			if(m_strXmlExceptionClass.length() == 0) {
				throw new JposException(104, "The information is not described in XML.");
			}

			// Instance Generation of Error Process Class
			try {
				// Any failure here is swallowed, including an unknown class name or a class that
				// is not a BaseUPOSExceptionCreator. The field is not cleared first, so if it
				// already holds a creator from an earlier call and this attempt fails, that
				// earlier instance is kept instead of the default below.
				m_objUPOSExceptionCreator = (BaseUPOSExceptionCreator)Class.forName(m_strXmlExceptionClass).newInstance();
			}
			catch (Exception e) {
				// Even if the instantiation of the error handling class fails, an exception is not thrown upward.
			}

			// Standard error if class information does not exist
			if(m_objUPOSExceptionCreator == null) {

				// Only the non-Assem name is used to load the creator. When nothing could be
				// created, CommonUPOSExceptionCreator is used, so after this method the creator is
				// never null.
				m_objUPOSExceptionCreator = new CommonUPOSExceptionCreator();
			}
		}
		catch(JposException ex) {
			// The 104 errors raised above are rethrown unchanged, so the generic handler below
			// does not turn them into -1.
			throw ex;
		}
		catch (Exception ex) {
			// Only non-JPOS failures reach this point, wrapped with the method name and the
			// original cause.
			throw new JposException(-1, "getIOClassName", ex);
		}

	}


	/**
	 * <p> Get initialization class name</p>
	 * <p>Get initialization class name used by Device (Printer) Service from XML</p>
	 *
	 * <p>初期化クラス名取得</p>
	 * <p>Printerサービスで使用される初期化クラス名をXMLから取得します。</p>
	 *
	 * @exception JposException
	 */
	protected void getInitClassName() throws JposException {

		// Initialization process
		try {

			// Acquisition of initialization class name
			m_strXmlInitClass = m_objXMLDeviceInfo.getValue("PrinterInitialize", "PrinterInitialization");
			// The Assem name is optional, and only the main initialization class name is required
			// below.
			m_strXmlInitClassAssem = m_objXMLDeviceInfo.getValue("PrinterInitialize", "PrinterInitializationAssem");

			// Acquisition check of Initial Class Name XML
			if(m_strXmlInitClass.length() == 0) {
				// An empty initialization class name stops the sequence with 104, just as in
				// getIOClassName.
				throw new JposException(104, "The information is not described in XML.");
			}
		}
		catch(JposException ex) {
			// This rethrow keeps the 104 code intact instead of turning it into -1 below.
			throw(ex);
		}
		catch(Exception ex) {
			throw new JposException(-1, "getInitClassName", ex);
		}
	}


	/**
	 * <p>Obtain state setting class name (Enableing the state supervision thread)</p>
	 * <p>This processing is disabled.</p>
	 *
	 * <p>状態設定クラス名取得(状態監視用スレッドの生成有効時)</p>
	 * <p>※状態管理クラス名の機能は無効となる</p>
	 *
	 * @exception JposException
	 */
	protected void getStateClassName() throws JposException {
		// This processing is disabled
	}


	/**
	 * <p> Command setting class name acquisition</p>
	 * <p>Obtain print system command processing class name used by Device (Printer) Service from XML</p>
	 *
	 * <p>コマンド設定クラス名取得</p>
	 * <p>Printerサービスで使用される印字系コマンド処理のクラス名をXMLから取得します。</p>
	 *
	 * @exception JposException
	 */
	protected void getCommandClassName()
									 throws JposException {


		// Get a non-template installation class name
		try {
			m_strXmlCmdSetClass = m_objXMLDeviceInfo.getValue("PrinterCommand", "CommandSetter");
			m_strXmlNormalClass = m_objXMLDeviceInfo.getValue("PrinterCommand", "NormalCommandCreator");
			m_strXmlTransClass = m_objXMLDeviceInfo.getValue("PrinterCommand", "TransactionCommandCreator");
			m_strXmlRotateClass = m_objXMLDeviceInfo.getValue("PrinterCommand", "RotateCommandCreator");
			m_strXmlPageModeClass = m_objXMLDeviceInfo.getValue("PrinterCommand", "PageModeCommandCreator");

			// Classification processing
			if ( (m_strXmlCmdSetClass.length()   == 0)
				|| (m_strXmlNormalClass.length() == 0)
				|| (m_strXmlTransClass.length()  == 0)
				|| (m_strXmlRotateClass.length() == 0)) {

				// If any of the four required shared names is empty, all four are nulled. A null
				// m_strXmlCmdSetClass is what selects the per-station reading below. The page mode
				// name is read but is neither checked nor cleared here.
				m_strXmlCmdSetClass = null;
				m_strXmlNormalClass = null;
				m_strXmlTransClass = null;
				m_strXmlRotateClass = null;

			} else
			{

				// The shared Assem names are read only when the shared set is complete. A failure
				// here goes to the catch below, like the main reads.
				m_strXmlCmdSetClassAssem = m_objXMLDeviceInfo.getValue("PrinterCommand", "CommandSetterAssem");
				m_strXmlNormalClassAssem = m_objXMLDeviceInfo.getValue("PrinterCommand", "NormalCommandCreatorAssem");
				m_strXmlTransClassAssem = m_objXMLDeviceInfo.getValue("PrinterCommand", "TransactionCommandCreatorAssem");
				m_strXmlRotateClassAssem = m_objXMLDeviceInfo.getValue("PrinterCommand", "RotateCommandCreatorAssem");
				m_strXmlPageModeClassAssem = m_objXMLDeviceInfo.getValue("PrinterCommand", "PageModeCommandCreatorAssem");
			}
		}
		catch (Exception ex) {
			// Every failure in the shared read is reported as -1 with the cause attached. This
			// includes a NullPointerException from length() on a null value.
			throw new JposException(-1, "getCommandClassName All", ex);
		}


		// Get the installation class names(station) for each template
		if (m_strXmlCmdSetClass == null) {

			// Journal
			try {
				// Station indexes are 0 for receipt, 1 for slip and 2 for journal. They are read
				// in the order journal, receipt, slip, and each station's failure is wrapped with
				// its own message.
				m_astrXmlCmdSetClass[2]           = m_objXMLDeviceInfo.getValue("PrinterCommand", "JrnCommandSetter");
				m_astrXmlNormalClass[2]           = m_objXMLDeviceInfo.getValue("PrinterCommand", "JrnNormalCommandCreator");
				m_astrXmlTransClass[2]            = m_objXMLDeviceInfo.getValue("PrinterCommand", "JrnTransactionCommandCreator");
				m_astrXmlRotateClass[2]          = m_objXMLDeviceInfo.getValue("PrinterCommand", "JrnRotateCommandCreator");
				m_astrXmlPageModeClass[2]      = m_objXMLDeviceInfo.getValue("PrinterCommand", "JrnPageModeCommandCreator");

				// Classification processing
				if ( (m_astrXmlCmdSetClass[2].length()   == 0) 
					|| (m_astrXmlNormalClass[2].length() == 0)
					|| (m_astrXmlTransClass[2].length()  == 0)
					|| (m_astrXmlRotateClass[2].length() == 0)
					|| (m_astrXmlPageModeClass[2].length() == 0)) {


					// A station counts only when all five of its names are non-empty. Page mode is
					// part of this check, unlike the shared set above. If any name is missing, all
					// five become "", so the station is dropped as a whole and no partial set is
					// kept.
					m_astrXmlCmdSetClass[2]        = "";
					m_astrXmlNormalClass[2]        = "";
					m_astrXmlTransClass[2]         = "";
					m_astrXmlRotateClass[2]       = "";
					m_astrXmlPageModeClass[2]   = "";
				}
			}
			catch (Exception ex) {
				throw new JposException(-1, "getCommandClassName Journal", ex);
			}

			// Receipt
			try {
				m_astrXmlCmdSetClass[0]           = m_objXMLDeviceInfo.getValue("PrinterCommand", "RecCommandSetter");
				m_astrXmlNormalClass[0]           = m_objXMLDeviceInfo.getValue("PrinterCommand", "RecNormalCommandCreator");
				m_astrXmlTransClass[0]            = m_objXMLDeviceInfo.getValue("PrinterCommand", "RecTransactionCommandCreator");
				m_astrXmlRotateClass[0]          = m_objXMLDeviceInfo.getValue("PrinterCommand", "RecRotateCommandCreator");
				m_astrXmlPageModeClass[0]      = m_objXMLDeviceInfo.getValue("PrinterCommand", "RecPageModeCommandCreator");

				// Classification processing
				if ( (m_astrXmlCmdSetClass[0].length()   == 0)  ||
					(m_astrXmlNormalClass[0].length() == 0)  ||
					(m_astrXmlTransClass[0].length()  == 0)  ||
					(m_astrXmlRotateClass[0].length() == 0)  ||
					(m_astrXmlPageModeClass[0].length() == 0)) {


					m_astrXmlCmdSetClass[0]        = "";
					m_astrXmlNormalClass[0]        = "";
					m_astrXmlTransClass[0]         = "";
					m_astrXmlRotateClass[0]       = "";
					m_astrXmlPageModeClass[0]   = "";
				}
			}
			catch (Exception ex) {
				throw new JposException(-1, "getCommandClassName Receipt", ex);
			}

			// Slip
			try {

				m_astrXmlCmdSetClass[1]           = m_objXMLDeviceInfo.getValue("PrinterCommand", "SlpCommandSetter");
				m_astrXmlNormalClass[1]           = m_objXMLDeviceInfo.getValue("PrinterCommand", "SlpNormalCommandCreator");
				m_astrXmlTransClass[1]            = m_objXMLDeviceInfo.getValue("PrinterCommand", "SlpTransactionCommandCreator");
				m_astrXmlRotateClass[1]          = m_objXMLDeviceInfo.getValue("PrinterCommand", "SlpRotateCommandCreator");
				m_astrXmlPageModeClass[1]      = m_objXMLDeviceInfo.getValue("PrinterCommand", "SlpPageModeCommandCreator");

				// Classification processing
				if ( (m_astrXmlCmdSetClass[1].length()   == 0)  ||
					(m_astrXmlNormalClass[1].length() == 0)  ||
					(m_astrXmlTransClass[1].length()  == 0)  ||
					(m_astrXmlRotateClass[1].length()    == 0) ||
					(m_astrXmlPageModeClass[1].length()    == 0)) {

					m_astrXmlCmdSetClass[1]       = "";
					m_astrXmlNormalClass[1]     = "";
					m_astrXmlTransClass[1]      = "";
					m_astrXmlRotateClass[1] = "";
					m_astrXmlPageModeClass[1] = "";
				}
			}
			catch (Exception ex) {
				throw new JposException(-1, "getCommandClassName Slip", ex);
			}

			// Acquisition check of installation class name XML (Array type all null check)
			if ( (m_astrXmlCmdSetClass[2]   == null) 
				&& (m_astrXmlCmdSetClass[0] == null) 
				&& (m_astrXmlCmdSetClass[1]    == null)  ) {
				// This raises 104 only when the command setter name is null for every station. A
				// single station with a name is enough to pass.
				throw new JposException(104, "The information is not described in XML.");
			}

			// Acquisition check of installation class name XML (array type null empty character string check)
			if ( (m_astrXmlCmdSetClass[2].length()   == 0) 
				&& (m_astrXmlCmdSetClass[0].length() == 0) 
				&& (m_astrXmlCmdSetClass[1].length()    == 0) ) {
				// This is reached when every station failed its five-name check and was blanked to
				// "". If at least one station kept a full set, loading continues.
				throw new JposException(104, "The information is not described in XML.");
			}


			// installation class
			try {
				// The Assem names are optional. An XMLParserException stops the reads at the
				// failing key and is ignored. Entries read before it keep their new values and
				// later ones keep their old values; for example, a failure on the first journal
				// key leaves every receipt and slip Assem entry unread.
				m_astrXmlCmdSetClassAssem[2] = m_objXMLDeviceInfo.getValue("PrinterCommand", "JrnCommandSetterAssem");
				m_astrXmlNormalClassAssem[2] = m_objXMLDeviceInfo.getValue("PrinterCommand", "JrnNormalCommandCreatorAssem");
				m_astrXmlTransClassAssem[2] = m_objXMLDeviceInfo.getValue("PrinterCommand", "JrnTransactionCommandCreatorAssem");
				m_astrXmlRotateClassAssem[2] = m_objXMLDeviceInfo.getValue("PrinterCommand", "JrnRotateCommandCreatorAssem");
				m_astrXmlPageModeClassAssem[2] = m_objXMLDeviceInfo.getValue("PrinterCommand", "JrnPageModeCommandCreatorAssem");

				m_astrXmlCmdSetClassAssem[0] = m_objXMLDeviceInfo.getValue("PrinterCommand", "RecCommandSetterAssem");
				m_astrXmlNormalClassAssem[0] = m_objXMLDeviceInfo.getValue("PrinterCommand", "RecNormalCommandCreatorAssem");
				m_astrXmlTransClassAssem[0] = m_objXMLDeviceInfo.getValue("PrinterCommand", "RecTransactionCommandCreatorAssem");
				m_astrXmlRotateClassAssem[0] = m_objXMLDeviceInfo.getValue("PrinterCommand", "RecRotateCommandCreatorAssem");
				m_astrXmlPageModeClassAssem[0] = m_objXMLDeviceInfo.getValue("PrinterCommand", "RecPageModeCommandCreatorAssem");

				m_astrXmlCmdSetClassAssem[1] = m_objXMLDeviceInfo.getValue("PrinterCommand", "SlpCommandSetterAssem");
				m_astrXmlNormalClassAssem[1] = m_objXMLDeviceInfo.getValue("PrinterCommand", "SlpNormalCommandCreatorAssem");
				m_astrXmlTransClassAssem[1] = m_objXMLDeviceInfo.getValue("PrinterCommand", "SlpTransactionCommandCreatorAssem");
				m_astrXmlRotateClassAssem[1] = m_objXMLDeviceInfo.getValue("PrinterCommand", "SlpRotateCommandCreatorAssem");
				m_astrXmlPageModeClassAssem[1] = m_objXMLDeviceInfo.getValue("PrinterCommand", "SlpPageModeCommandCreatorAssem");
			}
			catch (XMLParserException ex) {
				// Ignore as it may not be described in XML
			}
		}

	}


	/**
	 * <p> Image processing class name acquisition</p>
	 * <p>This processing is disabled.</p>
	 *
	 * <p>イメージ処理系クラス名取得</p>
	 * <p>この処理は無効です。</p>
	 *
	 * @exception JposException
	 */
	protected void getImageClassName() throws JposException {
		// This processing is disabled
	}


	/**
	 * <p> Bar code processing class name acquisition</p>
	 * <p>This processing is disabled.</p>
	 *
	 * <p>バーコード処理系クラス名取得</p>
	 * <p>この処理は無効です。</p>
	 *
	 * @exception JposException
	 */
	protected void getBarCodeClassName() throws JposException {
		// This processing is disabled
	}


	/**
	 * <p>Statistics processing class name acquisition</p>
	 * <p>Statistics processing class name used by Device (Printer) Service from XML</p>
	 *
	 * <p>Statistics処理クラス名取得</p>
	 * <p>Printerサービスで使用されるStatistics処理のクラス名をXMLから取得します。</p>
	 *
	 * @exception JposException
	 */
	protected void getStatisticsClassName() throws JposException {

		// A Statistics class name is required whenever this method runs. An empty value gives 104,
		// and it does not fall back to disabling statistics.
		try {
			// Acquisition of statistics class name
			m_strXmlStatisticsClass = m_objXMLDeviceInfo.getValue("Common", "Statistics");
			m_strXmlStatisticsClassAssem = m_objXMLDeviceInfo.getValue("Common", "StatisticsAssem");

			// Acquisition check of statistics class name XML
			if(m_strXmlStatisticsClass.length() == 0) {
				throw new JposException(104, "The information is not described in XML.");
			}

		}
		catch(JposException ex) {
			// This rethrow keeps the 104 code intact instead of turning it into -1 below.
			throw(ex);
		}
		catch(Exception ex) {
			throw new JposException(-1, "getStatisticsClassName", ex);
		}

	}


	/**
	 * <p> Firmware class actual acquisition</p>
	 * <p>Acquires firmware support class name used by Printer service from XML</p>
	 *
	 * <p>Firmwareクラス実態取得</p>
	 * <p>Printerサービスで使用されるFirmware対応クラス名をXMLから取得します。</p>
	 *
	 * @exception JposException
	 */
	protected void getFirmwareClassName() throws JposException {

		try {
			// Acquisition of firmware class name
			m_strXmlFirmwareClass = m_objXMLDeviceInfo.getValue("Common", "Firmware");
			// A firmware name is optional. Unlike statistics, an empty value does not raise an
			// error.
			m_strXmlFirmwareClassAssem = m_objXMLDeviceInfo.getValue("Common", "FirmwareAssem");

		}
		catch(Exception ex) {
			throw new JposException(-1, "getFirmwareClassName", ex);
		}

		// Disable the firmware function when the class name is not described in xml
		if(m_strXmlFirmwareClass.length() == 0) {

			// This only ever switches support off. A non-empty name leaves m_bCapFirmwareSupport
			// at whatever value it already had.
			m_bCapFirmwareSupport = false;
		}

	}


	/**
	 * <p>Communication class instantiation (in initialization process)</p>
	 * <p>  Use the instantiation information acquired from xml and instantiate the communication class corresponding to the I/F. </p>
	 *
	 * <p>通信クラスのインスタンス化(初期化処理時)</p>
	 * <p>　XMLから取得したインスタンス化情報を用い、I/Fに準ずる通信クラスをインスタンス化します。</p>
	 * @exception JposException
	 */
	protected void createCommInstance() throws JposException {

		// Generate instance of communication class
		try {
			// 通信クラス初期化時用情報の生成
			m_objPortInitStruct = CommHelper.getIoStruct(m_objEntry);

			// 通信クラスのインスタンス生成
			m_objPort = PortControlFactory.createInstance(m_objPortInitStruct);
		}
		catch (Exception ex) {
			// Any failure while building the init struct or the port, from the helper or the
			// factory, is reported as 104 with the cause attached.
			throw new JposException(104, "The information is not described in XML.", ex);
		}

		// Acquisition check of communication class instance
		if( m_objPort == null ) {

			// The factory returning null is treated the same as missing configuration, so after
			// this method m_objPort is never null.
			throw new JposException(104, "Could not create an instance.");
		}

	}



	/**
	 * <p>Communication class instance deletion (release)</p>
	 *
	 * <p>通信クラスのインスタンス削除(解放)</p>
	 */
	protected void deleteCommInstance() {

		// Delete instance of communication class
		if (m_objPort != null)
		{
			// The factory releases the port by its init struct rather than by the port object. The
			// struct must therefore stay set until this call.
			PortControlFactory.deleteInstance(m_objPortInitStruct);
		}
		// Both references are cleared even when no port existed. A second call skips the factory
		// and does nothing more.
		m_objPort = null;
		m_objPortInitStruct = null;

	}


	/**
	 * <p>Generation of command instance (during initialization processing)</p>
	 * <p>  Based on the information obtained from XML, an instance of each processing module is created. </p>
	 *
	 * <p>コマンドのインスタンス生成(初期化処理時)</p>
	 * <p>　XMLから取得した情報をもとに、各処理モジュールのインスタンスを生成します。</p>
	 * @exception JposException
	 */
	protected abstract void createCommandInstance() throws JposException;


	/**
	 * <p>Command instance deletion</p>
	 *
	 * <p>コマンドのインスタンス削除</p>
	 */
	protected void deleteCommandInstance() {

		//  Delete instance of command handling module

		m_objCapStruct = null;

		// The slots are cleared in place rather than replacing the array. The three-slot size that
		// the station indexes rely on is kept.
		int iLoopSize = m_aobjCommandSetter.length;
		for (int i=0; i<iLoopSize; i++) {
			m_aobjCommandSetter[i] = null;
		}

	}


	/**
	 * <p> Property instance deletion</p>
	 *
	 * <p>プロパティのインスタンス削除</p>
	 */
	protected void deletePropInstance() {

		//
		//  Delete instance of property management module
		//

		m_objPrinterSetting = null;
		m_objDeviceSetting = null;

		// The five slots are cleared in place, so the array length stays the same for later fills.
		int iLoopSize = m_aobjStationSetting.length;
		for (int i=0; i<iLoopSize; i++) {
			m_aobjStationSetting[i] = null;
		}

		// reset() is called before the reference is dropped. A property object that was never
		// created is simply skipped.
		if (m_objProperties != null) {
			m_objProperties.reset();
		}

		// After this, m_objProperties is null. initializeProperties uses it without a check, so it
		// must not run again until the properties object is set once more.
		m_objProperties = null;

	}


	/**
	 * <p>Delete other instances</p>
	 *
	 * <p>その他のインスタンス削除</p>
	 */
	protected void deleteOtherInstance() {

		// Delete character list stored for internal processing
		clearInternalCharList();

		// Once the parser and device info are cleared, none of the get*ClassName methods can run
		// until both are assigned again.
		m_objXMLParser = null;
		m_objXMLDeviceInfo = null;

		// Clearing the creator makes the next getIOClassName build a fresh one instead of keeping
		// this one when instantiation fails.
		m_objUPOSExceptionCreator = null;
	}


	/**
	 * <p>Property initialization</p>
	 *
	 * <p>プロパティ初期化</p>
	 */
	protected void initializeProperties() {

		// This sets the list that deleteOtherInstance clears, so each initialization pairs with
		// one deletion.
		setInternalCharList();

		// Common properties are set first, then journal, receipt and slip in that order.
		initializeCommonProperties();
		initializeJournalProperties();
		initializeReceiptProperties();
		initializeSlipProperties();

		// Extended function availability
		m_objProperties.setCapStatisticsReporting(m_bXmlSupportStats );
		// Both statistics capabilities follow the single XML flag, so reporting and update support
		// are always reported together.
		m_objProperties.setCapUpdateStatistics(m_bXmlSupportStats );
		// Both firmware capabilities reflect the flag at the time of this call, which is false if
		// getFirmwareClassName found no firmware class name.
		m_objProperties.setCapCompareFirmwareVersion(m_bCapFirmwareSupport);
		m_objProperties.setCapUpdateFirmware(m_bCapFirmwareSupport);

	}
}
