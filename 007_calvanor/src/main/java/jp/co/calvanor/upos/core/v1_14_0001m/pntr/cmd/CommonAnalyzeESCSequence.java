package jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd;

import java.util.Arrays;

import jp.co.calvanor.upos.core.v1_14_0001m.pntr.CommonPrinterService;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.barcode.BarCodeCommandStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.barcode.BaseBarCodeCommandCreator;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.barcode.PrintBarCodeException;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.image.BaseSetBitmap;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.image.PrinterImageException;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.image.SidewayPrintImageStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001m.stat.StatisticsPrintStruct;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.UnitConversion;

import jpos.JposConst;
import jpos.POSPrinterConst;

/**
 * The class which creates the command which executes the printing.
 *
 * @see BaseAnalyzeESCSequence
 */
public class CommonAnalyzeESCSequence implements BaseAnalyzeESCSequence {
	/** 強調印刷(太字)終了コマンド */
	protected final String ESC_BOLD_CANCEL = "!bC";
	/** イタリック終了コマンド */
	protected final String ESC_ITALIC_CANCEL = "!iC";
	/** 白黒反転印刷終了コマンド */
	protected final String ESC_REVERSE_VIDEO_CANCEL = "!rvC";
	/** 下付き終了コマンド */
	protected final String ESC_SUBSCRIPT_CANCEL = "!tbC";
	/** 上付き終了コマンド */
	protected final String ESC_SUPERSCRIPT_CANCEL = "!tpC";
	
	/** DeviceCapabilityStructへの参照 */ 
	protected DeviceCapabilityStruct m_objDeviceCapabilityStruct = null;
	/** PrinterSettingへの参照  */
	protected BasePrinterSetting m_objPrinterSetting = null;
	/** SetBitmapへの参照 */
	protected BaseSetBitmap m_objSetBitmap = null;
		
	/** CommonPrinterServiceへの参照 */
	protected CommonPrinterService m_objCommonPrinterService = null;
	/** PrinterSettingTempへの参照 */
	protected BasePrinterSetting objPrinterSettingTemp = null;
	/** CommandCreatorへの参照 */
	protected BaseCommandCreator m_objCommandCreator = null;
	/** PrinterCommonPropertiesへの参照 */
	protected PrinterCommonProperties m_objPrinterCommonProperties = null;
	/** 印刷統計情報を保存するための構造体 */
	protected StatisticsPrintStruct m_objPrintStruct = null;
	/** 外からみて、改行が必要か判断 ( -1の時不明) */
	protected int m_iNeedFeed = -1;
			  
	/** カーソルの位置  */
	protected int m_iCursorPosition = 0;
	/** 各STATIONタイプで漢字を発行できるかできないかのフラグ */
	protected boolean m_abKanji[] = new boolean[3];
	/** 各STATIONタイプでLineSpacingMin=0(CRでの復帰が可能)かのフラグ */
	protected boolean m_abCanCR[] = new boolean[3];
	
	/** 強調印刷(太字) (true:太字, false:標準) */
	protected boolean m_bBold = false;
	/** 中央寄せ、右寄せ変更時のチェック */
	protected boolean m_balignmentcheck = false;
	/** 下線の太さ (0:下線なし)  */
	protected int m_iUnderLineThickness = 0;
	/** イタリック (true:イタリック, false:標準 ) */
	protected boolean m_bItalic = false;
	/** 文字色 */  
	protected int m_iColor = 1;
	/** 白黒反転(true:白黒反転, false:標準) */
	protected boolean m_bReverseVideo = false;
	/** [0]=fontWidth, [1]=fontHeight */
	protected int[] m_aiFontSize = {1,1};
	/** アライメント (-1:左寄せ, -2:中央寄せ, -3:右寄せ) */
	protected int m_iAlignment = -1;
	
	/** ESC|Eで埋め込みデータが含まれたかのフラグ */
	protected boolean m_bESCCommandIncluded = false;	
	/** ロゴ印刷時、ロゴタイプを保存しておく (0:なし, 1:上, 2:下) */
	protected int m_iLogoType = 0;
	/** 通常文字が出力されたかのフラグ */
	protected boolean m_bFirstData = false;
	protected int m_iWidthCursor = 0;
	/** 取り消し線属性 */
	protected ESC_StrikeThrough m_objESCStrikeThrough = new ESC_StrikeThrough();

	/** 強調印刷(太字) ESCバイト列 (属性変更がなければnull)(OPOS用) */
	protected byte[] m_abyAttributeBold = null;
	/** イタリック ESCバイト列 (属性変更がなければnull)(OPOS用) */
	protected byte[] m_abyAttributeItalic = null;
	/** 白黒反転 ESCバイト列 (属性変更がなければnull)(OPOS用) */
	protected byte[] m_abyAttributeReverse = null;
	/** 文字サイズ ESCバイト列 (属性変更がなければnull)(OPOS用) */
	protected byte[] m_abyAttributeFontSize = null;
	/** 中央寄せ、右寄せ、左寄せ(属性変更がなければnull)(OPOS用) */
	protected byte[] m_abyAttributeAlignment = null;
	/** 下線 ESCバイト列(属性変更がなければnull)(OPOS用) */
	protected byte[] m_abyAttributeUnderline = null;
	/** 文字色 ESCバイト列 (属性変更がなければnull)(OPOS用) */
	protected byte[] m_abyAttributeCustomColor = null;
	/** 文字色 RGB ESCバイト列 (属性変更がなければnull)(OPOS用) */
	protected byte[] m_abyAttributeRGBColor = null;
	/** 網掛け ESCバイト列 (属性変更がなければnull)(OPOS用) */
	protected byte[] m_abyAttributeShading = null;
	/** ESCコマンドで改行があったかどうか */
	protected boolean m_bESC_LineFeed = false;
	
	/**
	 * <P>Default constructor.
	 */
	public CommonAnalyzeESCSequence(){
		// Until setDeviceCapability runs, every station is treated as having no kanji font and no
		// CR.
		Arrays.fill(m_abKanji, false);
		Arrays.fill(m_abCanCR, false);
	}	// CommonAnalyzeESCSequence()

	/**
	 * <P>It parses the data which includes the ESC sequences, and changes the command and the embedded data into the native commands.
	 *
	 * @param strData The data to execute.
	 * @param objPrinterProperties The printer cpmmon properties.
	 * @param objPrinterSetting The printer setting.
	 * @return The native command.
	 * @throws IllegalParameterException 1004 - Null is set to the argument.
	 * @throws PrinterCommandException <BR>103 - The native command can't be created.<BR>
	 * 111 - The function isn't supported.<BR>
	 * 106 - The embedded data which corresponds to the function doesn't exist, or Illegal number is set.<BR>
	 * -1 - The other errors except the above (use the extendedErrorcode).<BR>
	 */
	// JavaDoc for BaseAnalyzeESCSequence
	public byte[] createPrintCommand(String strData, PrinterCommonProperties objPrinterProperties, BasePrinterSetting objPrinterSetting)
		throws IllegalParameterException, PrinterCommandException {

		// 復帰値のバイト配列への参照(コマンド配列)
		byte[] abyCommand = new byte[0];

		// 引数check
		if (strData == null) {
			throw new IllegalParameterException(1004, "strData");
		} else if (strData.equals("")) {
			// 引数がカラ文字の場合、カウントだけしておく。
			m_objPrintStruct = new StatisticsPrintStruct(objPrinterSetting.getStation());
			// An empty string returns no bytes, but it still replaces the statistics with a fresh
			// instance. This happens before the other arguments are checked.
			return abyCommand;
		}
		if (objPrinterProperties == null) {
			throw new IllegalParameterException(1004, "objPrinterProperties");
		}
		if (objPrinterSetting == null) {
			throw new IllegalParameterException(1004, "objPrinterSetting");
		}
		// 準備が出来ていない場合、return  カウントはしない。
		if(m_objCommandCreator == null){
			// Without a command creator nothing is emitted, and the previous statistics and
			// settings are kept.
			return abyCommand;
		}

		// PrinterSetting保存
		m_objPrinterSetting = objPrinterSetting;
		// CommonPrinterProperties保存
		m_objPrinterCommonProperties = objPrinterProperties;
		
		// 未印刷状態の文字列先頭位置
		int iStartOffset = -1;
		
		// 文字列毎処理設定
		boolean bFirstCharacter = true;			// 文字列検索時の最初の文字フラグ
		boolean bWordChar = false;				// 文字列検索時の文字列内フラグ
		
		// 改行要否リセット
		m_iNeedFeed = -1;
		// StationをPrinterSettingから取得
		int iStationIndex = objPrinterSetting.getStation();
		
		// カウント情報のclear
		m_objPrintStruct = new StatisticsPrintStruct(iStationIndex);
		m_objPrintStruct.resetCountData();
		
		// 文字属性リセット
		resetCharacterAttribute();
		
		// 解析文字列
		String strPrintData = strData;
		// 解析文字列のサイズ
		int iPrintDataLen = strPrintData.length();
		
		// コマンド配列
		ByteArray objCommandData = new ByteArray();

		// 文字エンコーディングの設定
		objCommandData.setCodePage(ByteArray.getCodePageIndex(m_objPrinterSetting.getCharacterSet()));
		// 現在の行の先頭位置
		int iLineStart = 0;
		
		// 戻り値の初期化
		m_bFirstData = false;
		
		char cPrintCharacter;
		// strPrintData and iPrintDataLen can grow inside this loop when a logo is inserted. i
		// jumps past whole ESC sequences and LF-CR pairs.
		for(int i = 0; i < iPrintDataLen; i++) {
			cPrintCharacter = strPrintData.charAt(i);
			
			if(cPrintCharacter == '\n'){
				if(iStartOffset != -1) {
					// When text is pending and no cA or rA sequence has been seen since the last
					// flush, these bytes go to the start of the current line in objCommandData.
					if(m_balignmentcheck == false) {
						byte[] abyAlingnmentdata = {0x1B, 0x61, 0x0};
						objCommandData.insert(iLineStart, abyAlingnmentdata);
					}
					objCommandData.append(extractStringData(strPrintData, iStartOffset, i));
					iStartOffset = -1;
					// This flag is cleared on each flush, so a later line gets the insertion above
					// again unless it carries its own cA or rA.
					m_balignmentcheck = false;
				}
				objCommandData.append("\n");
				iLineStart = objCommandData.length();
				// カーソルの位置をリセット
				m_iCursorPosition = 0;	
				// m_iNeedFeed moves off -1 only once per call. It becomes 0 when a line end or
				// feed comes first, or 1 when a cut, bitmap, bar code or typeface change produces
				// output first. Later events in the same call do not change it.
				if (m_iNeedFeed == -1) {
					m_iNeedFeed = 0;
				}
				
				// An LF immediately followed by a CR is one line end. The CR is consumed and no
				// command is emitted for it.
				if ( i < (iPrintDataLen-1) && strPrintData.charAt(i+1) == '\r') {
					// LF→CR解析　コマンド発行なし
					i++;
				}
				m_objPrintStruct.setLineFeedCount(1);
			}else if(cPrintCharacter == '\r'){
				if(iStartOffset != -1) {
					objCommandData.append(extractStringData(strPrintData, iStartOffset, i));
					iStartOffset = -1;
				}
				// A CR emits something only mid-line and only when the next character is not an
				// LF. "ab\r\n" emits nothing for the CR. "ab\rcd" emits a CR on stations that can
				// return without feeding; elsewhere it emits an LF, which is counted as a line
				// feed.
				if (m_iCursorPosition != 0 
					&& (i >= (iPrintDataLen-1) || strPrintData.charAt(i+1) != '\n') ) {
					// CR→LF解析 CRコマンド発行
					if (m_abCanCR[iStationIndex] == true) {
						objCommandData.append("\r");
						if (m_iNeedFeed == -1) {
							m_iNeedFeed = 0;
						}
						
					} else {
						objCommandData.append("\n");
						m_objPrintStruct.setLineFeedCount(1);
						if (m_iNeedFeed == -1) {
							m_iNeedFeed = 0;
						}
					}
					m_iCursorPosition = 0;
				}
			}else if(strPrintData.startsWith("\u001b|", i)) { 
				// ESCEPSON
				// カウント情報のclearはしてはいけない。
				if(iStartOffset != -1) {
					// バッファしていたテキストデータをコマンド配列に追加する
					objCommandData.append(extractStringData(strPrintData, iStartOffset, i));
					iStartOffset = -1;
				}
				
				int[] aiNumSkipChars = new int[1];
				// The print path passes false, so unsupported functions normally yield empty bytes
				// rather than exceptions. Anything still thrown is dropped, and the skip count
				// already set is used.
				try{
					objCommandData.append(checkESC(strPrintData, i+2, aiNumSkipChars, false));
				}catch(PrinterCommandException e){
					// 強制実行時に無視される。
				}
				// Escシーケンスを含む
				if(aiNumSkipChars[0]>1){
					m_objPrinterSetting.setIncludeEscSequence(1);
				}

				// ESCコマンドの長さ分位置をスキップ
				i = i + aiNumSkipChars[0];
				// ---- ロゴ印刷が次に含まれている場合
				if (m_iLogoType != 0) {
					strPrintData = insertLogo(strPrintData, i + 1, m_iLogoType);
					iPrintDataLen = strPrintData.length();
				}
			}else if (cPrintCharacter > 31 ) {
				// 制御コード以上はすべて通常文字
				m_bFirstData = true;
				if(m_iNeedFeed == -1){
					m_iNeedFeed = 0;
				}
				
				// Every character above 31 that is not part of "ESC|" advances the cursor by one,
				// whether it is single-byte or double-byte.
				m_iCursorPosition++;
				
				// Only ASCII graphic characters are counted here. Space and other single-byte
				// characters are not counted; double-byte characters are counted once below.
				if(cPrintCharacter >= 33 && cPrintCharacter <= 126){
					m_objPrintStruct.setCharPrintedCount(1);
				}	
				
				// On stations with a kanji font, buffered text is flushed at every change between
				// double-byte and single-byte characters, so each run reaches objCommandData in
				// its own append. No shift command is emitted here.
				if(check2ByteChar(cPrintCharacter)){
					if (((!bWordChar)||(bFirstCharacter)) && (m_abKanji[iStationIndex] == true)){
						
						if(iStartOffset != -1){
							// バッファしていたテキストデータをコマンド配列に追加する。
							objCommandData.append(extractStringData(strPrintData, iStartOffset, i));
							iStartOffset = -1;
						}
						bWordChar = true;
						// KANJI SHIFT BEGIN
	
					}
					m_objPrintStruct.setCharPrintedCount(1);
					
				}else{	
					// KANJI SHIFT END
					if(((bWordChar)||(bFirstCharacter)) && (m_abKanji[iStationIndex] == true)){
						if(iStartOffset != -1){
							// バッファーリングに保存してた文字列を出力
							objCommandData.append(extractStringData(strPrintData, iStartOffset, i));
							iStartOffset = -1;
						}
						bWordChar = false;
					}
				}
				bFirstCharacter = false;
				
				if(iStartOffset == -1){
					iStartOffset = i;
				}
			}else{
				// バッファーリングに保存してた文字列を出力
				if(iStartOffset != -1) {
					objCommandData.append(extractStringData(strPrintData, iStartOffset, i));
					iStartOffset = -1;
				}
				// Control characters below 32 other than CR and LF are copied out unchanged, and
				// that includes an ESC not followed by '|'.
				objCommandData.append(cPrintCharacter);
			}
		} // メインのデータをパースしていくループ終了
		// まだ出力されていない文字列の処理
		if(iStartOffset != -1) {
			objCommandData.append(extractStringData(strPrintData, iStartOffset, strPrintData.length()));
			iStartOffset = -1;
		}

		// 行末時属性リセットコマンド発行
		objCommandData.append(createNormalCommand());
		resetCharacterAttribute();
		// This is read after createNormalCommand, which zeroes m_iCursorPosition when it emits a
		// CR. So a partial line is reported only if it is still open.
		m_objPrinterSetting.setBuffer(m_iCursorPosition != 0);
		// 本当の復帰値準備
		abyCommand = objCommandData.getBytes();

		return abyCommand;
	}//end createPrintCommand


	/**
	 * <P>It sets the bitmap image data to the BaseSetBitmap class instance which enables to use it in createPrintCommand().
	 *
	 * @param objSetBitmapImage The BaseSetBitmap class instance .
	 * @throws IllegalParameterException 1004 - objSetBitmapImage is null.
	 */
	// JavaDoc for BaseAnalyzeESCSequence.java
	public void setImageInstance(BaseSetBitmap objSetBitmapImage)
	throws IllegalParameterException{
		if(objSetBitmapImage == null){
			throw new IllegalParameterException(1004,"objSetBitmapImage");
		}
		m_objSetBitmap = objSetBitmapImage;
	}

	/**
	 * <P>Use the PrinterService reference enable to use the service function of PrinterService.
	 * It is reflected in createPrintCommand().
	 *
	 * @param objCommonPrinterService The printer service instance.
	 * @throws IllegalParameterException 1004 - objCommonPrinterService is null.
	 */
	// JavaDoc for BaseAnalyzeESCSequence
	public void setPrinterService(CommonPrinterService objCommonPrinterService)
	throws IllegalParameterException{
		if(objCommonPrinterService == null){
			throw new IllegalParameterException(1004,"objCommonPrinterService");
		}
		m_objCommonPrinterService = objCommonPrinterService;
	}

	/**
	 * <P>Use the printer setting reference enable to reference the printer setting during open().
	 * @param objPrinterSetting The the printer setting instance referenced during open().
	 */
	// JavaDoc for BaseAnalyzeESCSequence
	public void setDevicePrintersetting(BasePrinterSetting objPrinterSetting){
		objPrinterSettingTemp = objPrinterSetting;
		
	}

	/**
	 * <P>Use the DeviceCapabilityStruct reference enable to reference the capability information in createPrintCommand().
	 * It is updated in open().
	 *
	 * @param objDeviceCapability instance.
	 * @throws IllegalParameterException  objDeviceCapability is null.
	 */
	// JavaDoc for BaseAnalyzeESCSequence
	public void setDeviceCapability(DeviceCapabilityStruct objDeviceCapability)
	throws IllegalParameterException {
		if(objDeviceCapability == null){
			throw new IllegalParameterException(1004,"objDeviceCapability");
		}
		// instance保存
		m_objDeviceCapabilityStruct = objDeviceCapability;

		// 各ステーションの漢字、CR可否を設定
		for(int iStationIndex = 0; iStationIndex <= 2 ; iStationIndex++ ){
			m_abKanji[iStationIndex] = (m_objDeviceCapabilityStruct.getKanjiFontNumber(iStationIndex) > 0);
			m_abCanCR[iStationIndex] = (m_objDeviceCapabilityStruct.getLineSpacingMin(iStationIndex) == 0);
		}
	}

	/**
	 * <P>Validates the data which includes ESC sequences and returns the error status.
	 *
	 * @param data The data to validate.
	 * @param objPrinterProperties The printer common properties.
	 * @param objPrinterSetting The printer setting.
	 * @throws IllegalParameterException 1004 - Null is set to the argument.
	 * @throws PrinterCommandException 103 - The native command can't be created.<br>
	 * 111 - The function isn't supreted.<br>
	 * 106 - Embedded data which corresponds to the function doesn't exist.
	 */
	// JavaDoc for BaseAnalyzeESCSequence
	public void validateData(String data, PrinterCommonProperties objPrinterProperties, BasePrinterSetting objPrinterSetting)
		throws IllegalParameterException, PrinterCommandException {
		
		byte[] byPrinterCommand = new byte[0];
		
		// 引数チェック
		if(objPrinterProperties == null){
			throw new IllegalParameterException(1004,"objPrinterProperties");
		}
		if(objPrinterSetting == null){
			throw new IllegalParameterException(1004,"objPrinterSetting");
		}
		
		// 保存
		m_objPrinterSetting = (BasePrinterSetting)objPrinterSetting.clone();
		m_objPrinterCommonProperties = objPrinterProperties;

		// StationをPrinterSettingから取得
		int iStationIndex = objPrinterSetting.getStation();
		
		// カウント情報のclear
		m_objPrintStruct = new StatisticsPrintStruct(iStationIndex);
		m_objPrintStruct.resetCountData();

		// 直前がLFの場合のみtrue
		boolean bPreviousLF = false; 
		int i;
		char c;
		// Unlike createPrintCommand, this path passes true to checkESC, so the first unsupported
		// or malformed sequence throws.
		for(i=0;i < data.length() ; i++){
			c = data.charAt(i);
			if (c == '\n'){
				bPreviousLF = true;
			}else if (c == '\r'){
				// CR不可のステーションでは、LF直後以外のCRはエラー
				if ((!m_abCanCR[iStationIndex])&&(!bPreviousLF)){
						throw new PrinterCommandException(JposConst.JPOS_E_FAILURE,"CR is not supported.");
				}
				bPreviousLF = false;
			}else{
				bPreviousLF = false;
				if(data.startsWith("\u001b|", i)) {
					// ESCEPSON
					int[] aiNumSkipChars = new int[1];
					aiNumSkipChars[0] = 0;
					try{
						byPrinterCommand = checkESC(data, i+ 2, aiNumSkipChars, true);
					}catch(PrinterCommandException ex){
						throw ex;
					}
					// 次のコマンド読み込み位置設定
					i += aiNumSkipChars[0];

					// ---- ロゴ印刷が次に含まれている場合
					if (m_iLogoType != 0) {
						// The loop bound reads data.length() each pass, so the inserted logo text
						// is validated too.
						data = insertLogo(data, i + 1, m_iLogoType);
					}
				}
			}
				
		}

	}
	
	/** ファームコマンドクリエータの設定
	 * @param objCommandCreator 
	 * @throws IllegalParameterException 1004 - objCommandCreatorがnullの場合
	 */
	// JavaDoc for BaseAnalyzeESCSequence
	public void setCommandCreator(BaseCommandCreator objCommandCreator)
	throws IllegalParameterException{
		if(objCommandCreator == null){
			throw new IllegalParameterException(1004,"objCommandCreator");
		}
		m_objCommandCreator = objCommandCreator;
	}

	/**
	 * <P>It returns the reference of the printer setting instance.
	 *
	 * @return The printer setting instance.
	 */
	// JavaDoc for BaseAnalyzeESCSequence
	public BasePrinterSetting getPrintSetting(){
		return m_objPrinterSetting;
	}
	
	/**
	 * <P>Check if the paper feed is needed.
	 *
	 * @return true if the paper feed is needed, otherwise false.
	 */
	// JavaDoc for BaseAnalyzeESCSequence
	public boolean getNeedFeed(){
		// This is true only when a cut, bitmap, bar code or typeface change produced output before
		// any feed in the last call. -1 and 0 both give false.
		return (m_iNeedFeed == 1);
	}
	
		
	/**
	 * <P>It returns the instance which retains the statistics used for UPOS property.
	 * 
	 * @return The instance which retains the statistics used for UPOS property.
	 */
	// JavaDoc for BaseAnalyzeESCSequence
	public StatisticsPrintStruct getStatisticsPrintStruct(){
		// A clone is returned and the live counts are zeroed, so each count is reported once.
		// There is no instance before createPrintCommand or validateData has run.
		StatisticsPrintStruct objPrintStruct = (StatisticsPrintStruct)m_objPrintStruct.clone();
		// カウントを取得したらリセットする。
		m_objPrintStruct.resetCountData();
		
		return objPrintStruct;
	}
	
	/**
	 * <P>It returns if the ESC sequence is included or not.
	 * 
	 * @return true if the ESC sequence is included, otherwise false.
	 */
	// JavaDoc for BaseAnalyzeESCSequence
	public boolean getESCCommandIncluded(){
		return m_bESCCommandIncluded;
	}

	/**
	 * <P>文字属性を初期値に戻す。
	 */	
	protected void resetCharacterAttribute(){
		// Only the flags are reset. Strike-through, the stored attribute bytes and the printer
		// settings are left as they are.
		m_bBold = false;							// 強調印刷(太字)
		m_iUnderLineThickness = 0;					// 下線なし
		m_bItalic = false;							// イタリック (true:イタリック, false:標準 )
		m_iColor = 1;								// 文字色
		m_bReverseVideo = false;					// 白黒反転(true:白黒反転, false:標準)
		m_aiFontSize[0] = 1;						// [0]=fontWidth, [1]=fontHeight
		m_aiFontSize[1] = 1;
		m_iAlignment = -1;					//　左寄せ(初期値)
	}
	
	/**
	 * <P>ロゴ印刷コマンドをロゴ文字列に置き換える
	 *
	 * @param printData 解析する文字列
	 * @return 対象文字列
	 */
	protected String checkLogo(String printData) {
		String TOP_LOGO    = "\u001b|tL";
		String BOTTOM_LOGO = "\u001b|bL";
		
		StringBuffer output = new StringBuffer(printData);
		int location = 0;
		
		// update top logo
		while ((location = output.indexOf(TOP_LOGO)) != -1) {
			// Every occurrence is replaced. The logo text must not contain the marker itself, or
			// this loop never ends.
			output.replace(location, location + TOP_LOGO.length(), m_objCommandCreator.getLogo(1));
		}

		// update bottom logo
		location = 0;
		while ((location = output.indexOf(BOTTOM_LOGO)) != -1) {
			output.replace(location, location + BOTTOM_LOGO.length(), m_objCommandCreator.getLogo(2));
		}

		return output.toString();
	}

	/**
	 * <P>Adds the addition command to the new data.
	 *
	 * @param printData The string to be analyzed.
	 * @param offset Offset to analyze
	 * @param logoType Logo type
	 * @return The string to be analyzed.
	 */
	protected String insertLogo(String printData, int offset, int logoType) {
		String result = printData;

		switch (logoType) {
			case 1:
				result = insertString(printData, offset, m_objCommandCreator.getLogo(1));
				break;

			case 2:
				result = insertString(printData, offset, m_objCommandCreator.getLogo(2));
				break;
		}
		return result;
	}

	/**
	 * <P>Inserts a character string to specific place of the original character string.
	 *
	 * @param target Target string data
	 * @param offset Offset to insert
	 * @param value Inserted string data
	 * @return Target string data
	 */
	protected String insertString(String target, int offset, String value) {
		// offset must be between 0 and target.length(), or System.arraycopy throws
		// IndexOutOfBoundsException. Example: "abcd", 2, "XY" gives "abXYcd".
		char[] char1 = target.toCharArray();
		char[] char2 = value.toCharArray();
		char[] newString = new char[char1.length + char2.length];

		System.arraycopy(char1, 0, newString, 0, offset);
		System.arraycopy(char2, 0, newString, offset, char2.length);
		System.arraycopy(char1, offset, newString, offset + char2.length, char1.length - offset);

		return new String(newString);
	}

	/**
	 * <P>It extracts a part of a character string.
	 * Substring throws an exception, so use it to be safe
	 *
	 * @param strOriginalStringData The original string.
	 * @param iStartIndex The start index to extract.
	 * @param iEndIndex The end index to extract.
	 * @return The copied string.
	 */
	protected String extractStringData(String strOriginalStringData, int iStartIndex, int iEndIndex){
		String strSubString = "";

		// An index outside the string, or a start after the end, gives "" rather than an
		// exception.
		try {
			strSubString = strOriginalStringData.substring(iStartIndex, iEndIndex);
		} catch (Exception e) {
			strSubString = "";
		}

		return strSubString;
	}
	
	/**
	 * <P> Checks if it is two byte character.
	 *
	 * @param cCharacter The character which is checked.
	 * @return True if the character is two byte character, otherwiese false.
	 */
	protected boolean check2ByteChar(char cCharacter){

		// 結果返却
		boolean bRet = false;
				
		int iCodePage = m_objPrinterSetting.getCharacterSet();
		int iCodePageIndex = ByteArray.getCodePageIndex(iCodePage);
		// Only code page indices 6, 7 and 8 (exactly two bytes) and 14 (two or more) can report a
		// double-byte character. Every other index returns false without encoding.
		switch(iCodePageIndex){
		// 2byteコード
			case 6:
			case 7:
			case 8:	
				try{
					char[] acData = new char[1];
					acData[0] = cCharacter ;
					// 一回、String化
					byte[] abyData = new String(acData).getBytes(ByteArray.getCodePageString(iCodePageIndex));
					if (abyData.length == 2) {
						bRet = true;
					}
				}catch (Exception e) {
					//変換に失敗した場合は、単純にfalseを返す
					bRet = false;
				}
				break;
		// 2byte以上のチェック
			case 14:
			
				try{
					char[] acData = new char[1];
					acData[0] = cCharacter ;
					// 一回、String化
					byte[] abyData = new String(acData).getBytes(ByteArray.getCodePageString(iCodePageIndex));
					if (abyData.length >= 2) {
						bRet = true;
					}
				}catch (Exception e) {
					//変換に失敗した場合は、単純にfalseを返す
					bRet = false;
				}
			
				break;
		// それ以外は2byteコードは無い
			default:
				break;
		}
	
		return bRet;
	}
		
	/**
	 * <P>An ESC sequence commnad is translated in this method.<BR>
	 *
	 * @param strData A string data.
	 * @param iOffset  The start position at which the ESCSequence starts in strData.
	 * @param aiNextOffset  The length of the parsed ESCSequence.
	 * @param bThrowException true:when the error occur, an exception is thrown. false:when the error occur, the default value is continued.
	 * @return A created command. 
	 * @throws PrinterCommandException PrinterCommandException
	 */
	protected byte[] checkESC(String strData, int iOffset, int[] aiNextOffset, boolean bThrowException) 
	throws PrinterCommandException {
		int iLoopCounter = 0;				// パースした数値の桁数
	
		// コマンド生成用の配列
		ByteArray objCommandData = new ByteArray();
		// ロゴタイプの初期化
		m_iLogoType = 0;

		// ---- 引数チェック
		if(strData == null){
			// 引数[strData]にnullが設定された場合、何もしない
			return objCommandData.getBytes();
		}
		
		// ESCの直後の文字が存在しない
		if (iOffset > strData.length() - 1) {
			return objCommandData.getBytes();
		}
		if( aiNextOffset == null){
			// 引数[aiNextOffset]にnullが設定された場合、何もしない
			return objCommandData.getBytes();
		}
			
		// true = ESC sequence is found
		boolean bEscapeSequence = false;
		// 数値パラメーター
		int iNumber = 0;
		// 数値パラメーターのフラグ
		boolean bNumFlag = false;
		// ESCシーケンスの処理次位置
		int iNewOffset = 1;
		// 数値指定のコマンドを解析するか
		boolean bCanDesignateDigit = true;
		// 数値パラメーターの直前が'*'が存在したかのチェック
		boolean bAsterisk = false;

		// A '*' before the number is stepped over here but is not added to iNewOffset. Only the E,
		// R and dL branches add it themselves.
		if (strData.charAt(iOffset) == '*') {
			
			bAsterisk = true;
			iOffset++;
			if (iOffset > strData.length() - 1) {
				aiNextOffset[0] = 1;
				return objCommandData.getBytes();
			}
		}
		
		if(Character.isDigit(strData.charAt(iOffset))){
			// 数値パラメーターの長さを求める
			int i = iOffset;
			long lNumber = 0;
			try{
				while(Character.isDigit(strData.charAt(i))){
					// 数値パラメーターのインクリメント
					i++;
					iLoopCounter++;
					lNumber = (lNumber * 10) + Character.digit(strData.charAt(i - 1), 10);
					// Once the value passes Integer.MAX_VALUE (2147483647), numeric commands are
					// disabled and the scan stops at that digit. iNumber keeps the last value that
					// fitted. Example: "2147483648" stops at the tenth digit with iNumber
					// 214748364. Any value above MAX_VALUE is also at least 214748364, so the
					// break always fires on the first overflow.
					if(lNumber > Integer.MAX_VALUE ){	
						bCanDesignateDigit = false;
						if(lNumber >= 214748364L){
							// 桁あふれ時は解析を打ち切る
							break;
						}
					}else{
						iNumber = (int)lNumber; 
					}
				}
			}catch(Throwable e){
				aiNextOffset[0] = 1;
				return objCommandData.getBytes();		
			}
			iNewOffset += (i - iOffset);			// 数値部分の処理
			iOffset = i;
			bNumFlag = true;						// 数値部分のフラグ処理
		} else if(strData.startsWith("tL", iOffset)) {
			iNewOffset += 2;
			bCanDesignateDigit = false;
			bEscapeSequence = true;
			// ロゴ印刷(上)
			m_iLogoType = 1;
		
		} else if(strData.startsWith("bL", iOffset)) {
			iNewOffset += 2;
			bCanDesignateDigit = false;
			bEscapeSequence = true;
			// ロゴ印刷(下)
			m_iLogoType = 2;
		} else if(strData.startsWith("sL", iOffset)) {
			iNewOffset += 2;
			objCommandData.append(createStampCommand(bThrowException));
			bCanDesignateDigit = false;
			bEscapeSequence = true;
		} else if(strData.startsWith("bC", iOffset)) {
			iNewOffset += 2;
			objCommandData.append(createBoldCommand(true, bThrowException));
			bCanDesignateDigit = false;
			bEscapeSequence = true;
			// getAttributeCommand用に保存
			m_abyAttributeBold = createBoldCommand(true, false);
		} else if(strData.startsWith("iC", iOffset)) {	// イタリック
			iNewOffset += 2;
			objCommandData.append(createItalicCommand(true, bThrowException));
			bCanDesignateDigit = false;
			bEscapeSequence = true;
			// getAttributeCommand用に保存
			m_abyAttributeItalic = createItalicCommand(true, false);
		} else if(strData.startsWith("rvC", iOffset)) {	// 白黒反転
			iNewOffset += 3;
			objCommandData.append(createReverseVideoCommand(true, bThrowException));
			bCanDesignateDigit = false;
			bEscapeSequence = true;
			// getAttributeCommand用に保存
			m_abyAttributeReverse = createReverseVideoCommand(true, false);
		} else if(strData.startsWith("tbC", iOffset)) {	// 下付き
			iNewOffset += 3;
			objCommandData.append(createSubScriptCommand(true, bThrowException));
			bCanDesignateDigit = false;
			bEscapeSequence = true;
		} else if(strData.startsWith("tpC", iOffset)) {	// 上付き
			iNewOffset += 3;
			objCommandData.append(createSuperScriptCommand(true, bThrowException));
			bCanDesignateDigit = false;
			bEscapeSequence = true;
		} else if(strData.startsWith("cA", iOffset)) {
			iNewOffset += 2;
			objCommandData.append(createAlignmentCommand(-2, bThrowException));
			bCanDesignateDigit = false;
			bEscapeSequence = true;
			m_balignmentcheck = true;
			// getAttributeCommand用に保存
			m_abyAttributeAlignment = createAlignmentCommand(-2, false);
			
		
		} else if(strData.startsWith("rA", iOffset)) {
			iNewOffset += 2;
			objCommandData.append(createAlignmentCommand(-3, bThrowException));
			bCanDesignateDigit = false;
			bEscapeSequence = true;
			m_balignmentcheck = true;
			// getAttributeCommand用に保存
			m_abyAttributeAlignment = createAlignmentCommand(-3, false);
		} else if(strData.startsWith("lA", iOffset)) {
			iNewOffset += 2;
			objCommandData.append(createAlignmentCommand(-1, bThrowException));
			bCanDesignateDigit = false;
			bEscapeSequence = true;
			// getAttributeCommand用に保存
			m_abyAttributeAlignment = createAlignmentCommand(-1, false);
		} else if(strData.startsWith("N", iOffset)) {		// 標準属性
			// N resets state in three places. resetCharacterAttribute handles the flags, then the
			// strike-through object is cleared, then the stored attribute bytes, which
			// getAttributeCommand later rebuilds as defaults.
			iNewOffset += 1;
			objCommandData.append(createNormalCommand());

			// 全ての属性をリセット
			resetCharacterAttribute();
			bCanDesignateDigit = false;
			bEscapeSequence = true;
			// 取り消し線属性をリセット
			m_objESCStrikeThrough.setStrikeThroughMode(false);
			m_objESCStrikeThrough.setHeightDouble(false);
			
			m_abyAttributeBold = null;
			m_abyAttributeItalic = null; 
			m_abyAttributeReverse = null;
			m_abyAttributeFontSize = null;
			m_abyAttributeAlignment = null;
			m_abyAttributeUnderline = null;
			m_abyAttributeCustomColor = null; 
			m_abyAttributeRGBColor = null;
			m_abyAttributeShading = null;
			
		} else if(strData.substring(iOffset).startsWith(ESC_BOLD_CANCEL)){	// 強調印刷(太字)終了
			iNewOffset += ESC_BOLD_CANCEL.length();
			
			objCommandData.append(createBoldCommand(false, bThrowException));
			bCanDesignateDigit = false;
			bEscapeSequence = true;
			// getAttributeCommand用に保存
			m_abyAttributeBold = createBoldCommand(false, false);
		} else if(strData.substring(iOffset).startsWith(ESC_ITALIC_CANCEL)){	// イタリック終了
			iNewOffset += ESC_ITALIC_CANCEL.length();
			objCommandData.append(createItalicCommand(false, bThrowException));
			bCanDesignateDigit = false;
			bEscapeSequence = true;
			// getAttributeCommand用に保存
			m_abyAttributeItalic = createItalicCommand(false, false);
		} else if(strData.substring(iOffset).startsWith(ESC_REVERSE_VIDEO_CANCEL)){	// 白黒反転終了
			iNewOffset += ESC_REVERSE_VIDEO_CANCEL.length();
			objCommandData.append(createReverseVideoCommand(false, bThrowException));
			bCanDesignateDigit = false;
			bEscapeSequence = true;
			// getAttributeCommand用に保存
			m_abyAttributeReverse = createReverseVideoCommand(false, false);
		} else if(strData.substring(iOffset).startsWith(ESC_SUBSCRIPT_CANCEL)){	// 下付き終了
			iNewOffset += ESC_SUBSCRIPT_CANCEL.length();
			objCommandData.append(createSubScriptCommand(false, bThrowException));
			bCanDesignateDigit = false;
			bEscapeSequence = true;
		} else if(strData.substring(iOffset).startsWith(ESC_SUPERSCRIPT_CANCEL)){	// 上付き終了
			iNewOffset += ESC_SUPERSCRIPT_CANCEL.length();
			objCommandData.append(createSuperScriptCommand(false, bThrowException));
			bCanDesignateDigit = false;
			bEscapeSequence = true;
		} else if (bThrowException) {
			// 数値指定の無いバーコード指定の場合、データ長を補って解析する
			int iESC_R = -1;
			int iSymbology = -1;
			int iHeight = -1;
			int iWidth = -1;
			int iAlignment = -1;
			int iTextPosition = -1;
			int iStartData = -1;
			int iEndData = -1;

			try {
				iESC_R = strData.indexOf(0x52, iOffset + 1);
				iSymbology = strData.indexOf(0x73, iESC_R);
				iHeight = strData.indexOf(0x68, iSymbology);
				iWidth = strData.indexOf(0x77, iHeight);
				iAlignment = strData.indexOf(0x61, iWidth);
				iTextPosition = strData.indexOf(0x74, iAlignment);
				iStartData = strData.indexOf(0x64, iTextPosition);
				iEndData = strData.indexOf(0x65, iStartData);
			} catch (Exception e) {

			}

			if((iESC_R - iOffset < 10) && (0 <= iESC_R) && (iESC_R < iSymbology) && (iSymbology < iHeight) && (iHeight < iWidth)&& (iWidth < iAlignment) && (iAlignment < iTextPosition)){
				String strPreData = strData.substring(0, iOffset);
				String strPostData = strData.substring(iESC_R, strData.length());
				iNumber = strPostData.length() - 1;

				strData = strPreData + iNumber + strPostData;
				
				// Each digit of the spliced length counts toward the skip. For example, a length
				// of 25 adds 2.
				iNewOffset += new Integer(iNumber).toString().length();
				iOffset = strPreData.length() + iNewOffset - 1;
				bCanDesignateDigit = true;
			} 
		}
		// 数値属性指定のメイン処理
		if(bCanDesignateDigit == true){
			if(strData.startsWith("P", iOffset)) {
				// Paper Cut
				iNewOffset += 1;
				byte[] abyCommand = createPaperCutCommand(bNumFlag, iNumber, bThrowException);
				// A cut that produced bytes before any feed in this call marks a feed as needed.
				if(m_iNeedFeed == -1 && abyCommand.length != 0){
					m_iNeedFeed = 1;
				}
				objCommandData.append(abyCommand);
				// The cut is counted even when the command is empty.
				m_objPrintStruct.setRecPaperCutCount(1);
				bEscapeSequence = true;
				
			} else if(strData.startsWith("fP", iOffset)) {
				// Feed + Paper Cut
				iNewOffset += 2;
				objCommandData.append(createFeedCutCommand(bNumFlag, iNumber, bThrowException));
				m_objPrintStruct.setRecPaperCutCount(1);
				bEscapeSequence = true;
			} else if(strData.startsWith("sP", iOffset)) {
				// Stamp + Paper Cut
				iNewOffset += 2;
				objCommandData.append(createStampCutCommand(bNumFlag, iNumber, bThrowException));
				m_objPrintStruct.setRecPaperCutCount(1);
				bEscapeSequence = true;
			} else if(strData.startsWith("B", iOffset)) {
				// Bitmap section
				iNewOffset += 1;
				byte[] abyCommand = createBitmapCommand(iNumber, bThrowException);		
				if(m_iNeedFeed == -1 && abyCommand.length != 0){
					m_iNeedFeed = 1;
				}
				objCommandData.append(abyCommand);
				// イメージサイズを加算
				m_objPrinterSetting.incrementTransmitImageSize(abyCommand.length);
				bEscapeSequence = true;
				
			} else if(strData.startsWith("lF", iOffset)) {
				// LF section  n lines
				iNewOffset += 2;
				objCommandData.append(createFeedLinesCommand(bNumFlag, iNumber, bThrowException));
				bEscapeSequence = true;
				// The count uses iNumber as parsed, so it is 0 when no digits were given and is
				// not clamped.
				m_objPrintStruct.setLineFeedCount(iNumber);
			} else if(strData.startsWith("uF", iOffset)) {
				// LF section  n units
				iNewOffset += 2;
				objCommandData.append(createFeedUnitsCommand(bNumFlag, iNumber, bThrowException));
				bEscapeSequence = true;
			} else if(strData.startsWith("rF", iOffset)) {
				// Feed Reverse Command	
				iNewOffset += 2;
				objCommandData.append(createFeedReverseCommand(bNumFlag, iNumber, bThrowException));
				bEscapeSequence = true;
			} else if(strData.startsWith("E", iOffset)) {
				// Print Passthrough section
				if(!bNumFlag){
							iNumber = 1;
				}else if(iNumber > 999) {
							iNumber = 999;
				}
				
				if(bAsterisk) {
					iNewOffset++;
				}
						
				if(strData.length() <= iOffset + iNumber){
					if(bThrowException){
						throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL,"Embedded data length is shorter than specified length.");
					}
					iNumber = strData.length() - 1 - iOffset;
				}
				
				iNewOffset += iNumber + 1;				// データ部分の処理

				if(iNumber > 0){
					// 最初のデータ位置
					int iStart = iOffset + 1;
					// 最後のデータ位置
					int iEnd = iStart + iNumber;
					// コマンド配列に追加
					byte[] byData = null;
					// The passthrough text is encoded with the character set from the common
					// properties. If that fails, the platform default charset is used.
					int iCodePage = m_objPrinterCommonProperties.getCharacterSet();
					try{
						byData = strData.substring(iStart, iEnd).getBytes(ByteArray.getCodePageString(ByteArray.getCodePageIndex(iCodePage)));
					}catch(Exception e){
						byData = strData.substring(iStart, iEnd).getBytes();
					}

					objCommandData.append(byData);
					m_bESCCommandIncluded = true;
				}
				
				bEscapeSequence = true;
				
			// ---- フォント種類指定 ESC|fT ----
			} else if(strData.startsWith("fT", iOffset)) {
				if(!bNumFlag){
					if (bThrowException) {
							throw new PrinterCommandException(JposConst.JPOS_E_FAILURE,"Font set is not supported.");
					}
					iNumber = 0;
				}
				
				iNewOffset += 2;
				// フォントの変更発生の判断
				boolean bChange = (iNumber != m_objPrinterSetting.getFontTypeface());
				
				byte[] abyCommand = createFontTypefaceCommand(iNumber, bThrowException);
				// A typeface change that produced bytes before any feed marks a feed as needed.
				if(bChange){
					if(m_iNeedFeed == -1  && abyCommand.length != 0){
						m_iNeedFeed = 1;
					}
				}
						
				objCommandData.append(abyCommand);
				bEscapeSequence = true;
			}
		// 下線指定
			else if(strData.startsWith("uC", iOffset)) {	// 下線数値指定
				iNewOffset += 2;
	
				objCommandData.append(createUnderlineCommand(bNumFlag, iNumber, bThrowException));
				bEscapeSequence = true;
				
				// getAttributeCommand用に保存
				m_abyAttributeUnderline = createUnderlineCommand(bNumFlag, iNumber, false);
			} else if(strData.startsWith("!uC", iOffset)){	// 下線解除
				iNewOffset += 3;
				objCommandData.append(createUnderlineCommand(true, 0, bThrowException));
				bEscapeSequence = true;
				
				// getAttributeCommand用に保存
				m_abyAttributeUnderline = createUnderlineCommand(true, 0, false);
			} else if(strData.startsWith("rC", iOffset)) {	// 文字色（カスタムカラー制御）
				iNewOffset += 2;
				// コマンド発行
				objCommandData.append(createColorCommand(bNumFlag, iNumber, bThrowException));
				bEscapeSequence = true;
				// getAttributeCommand用に保存
				m_abyAttributeCustomColor = createColorCommand(bNumFlag, iNumber, false);
			} else if(strData.startsWith("sC", iOffset)) { // 網掛け
				iNewOffset +=2;
				// コマンド発行
				objCommandData.append(createShadingCommand(bNumFlag, iNumber, bThrowException));
				bEscapeSequence = true;
				
				// getAttributeCommand用に保存
				m_abyAttributeShading = createShadingCommand(bNumFlag, iNumber, false);

			} else if(strData.startsWith("C", iOffset)) {	// 倍数指定文字拡大
				iNewOffset += 1;
				int iWidth = 1;
				int iHeight = 1;
				// The mapping is 1 normal, 2 double width, 3 double height, and 4 both. Any other
				// value, including no digits (0), fails with a skip of 1.
				switch(iNumber) {
					case 1:										// 標準サイズ
						break;
					case 2:										// 横倍角
						iWidth = 2;
						break;
					case 3:										// 縦倍角
						iHeight = 2;
						break;
					case 4:										// 縦倍角、横倍角
						iWidth = 2;
						iHeight = 2;
						break;

					default:
						aiNextOffset[0] = 1;
						if(bThrowException){
							throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL,"It is not escape sequence.");
						}
						return objCommandData.getBytes();
				}

				byte[] abyCommand = new byte[0];
				try{	
					// 指定されたサイズを変更
					abyCommand = createFontSizeCommand(iHeight, iWidth, bThrowException);
				}catch(PrinterCommandException ex){
					// A 106 from createFontSizeCommand, for a size beyond the device maximum, is
					// reported as 111 for this sequence.
					if(ex.getErrorCode() == JposConst.JPOS_E_ILLEGAL) {
						throw new PrinterCommandException(JposConst.JPOS_E_FAILURE,ex.getMessage());
					}else {
						throw ex;
					}
				}
				
				objCommandData.append(abyCommand);
				bEscapeSequence = true;
				// 文字高さが倍の場合、取り消し線に反映する
				boolean bHeightDouble = false;
				if(iHeight == 2){
					bHeightDouble = true;
				}
				m_objESCStrikeThrough.setHeightDouble(bHeightDouble);

				// getAttributeCommand用に保存
				m_abyAttributeFontSize = createFontSizeCommand(iHeight, iWidth, false);
			} else if(strData.startsWith("hC", iOffset)) {	// 横文字拡大
				iNewOffset += 2;
				if(!bNumFlag){
					iNumber = 1;
				}
				// m_aiFontSize is [width, height], while createFontSizeCommand takes (height,
				// width). hC keeps the current height and sets the width; vC does the reverse.
				objCommandData.append(createFontSizeCommand( m_aiFontSize[1], iNumber, bThrowException));
				bEscapeSequence = true;

				// getAttributeCommand用に保存
				m_abyAttributeFontSize = createFontSizeCommand(m_aiFontSize[1], iNumber, false);
			} else if(strData.startsWith("vC", iOffset)) {	// 縦文字拡大
				iNewOffset += 2;
				if(!bNumFlag){
					iNumber = 1;
				}

				objCommandData.append(createFontSizeCommand( iNumber, m_aiFontSize[0], bThrowException));
				bEscapeSequence = true;
				// 文字高さが倍以上の場合、取り消し線に反映する
				boolean bHeightDouble = false;
				if(iNumber > 1){
					bHeightDouble = true;
				}
				m_objESCStrikeThrough.setHeightDouble(bHeightDouble);
				// getAttributeCommand用に保存
				m_abyAttributeFontSize = createFontSizeCommand(iNumber, m_aiFontSize[0], false);
			} else if(strData.startsWith("fC", iOffset)) {	// 全カラー指定
				iNewOffset += 2;
				// コマンド発行
				objCommandData.append(createRGBColorCommand(bNumFlag, iNumber, bThrowException));
				bEscapeSequence = true;
				
				// getAttributeCommand用に保存
				m_abyAttributeRGBColor = createRGBColorCommand(bNumFlag, iNumber, false);
			} else if(strData.substring(iOffset).startsWith("R" )) {	// バーコード
				if(bAsterisk) {
					iNewOffset++;
				}

				iNewOffset++;	// 'R'

				// 10桁以上の数値指定は解析しない
				if((iNumber <= 999999999) && ( iLoopCounter <= 9)){
					// strAttribute is everything after 'R'. It is cut to iNumber characters; when
					// printing, iNumber is reduced to what remains if too little follows.
					String strAttribute = strData.substring(iOffset + 1);

					if( strAttribute.equals("") || (iNumber == 0) || ( strAttribute.length() < iNumber)) {
						if(bThrowException){
								throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL,"Embedded data length is shorter than specified length.");
						}
						// A zero length consumes the digits and the 'R' and emits nothing.
						if(iNumber == 0){
							aiNextOffset[0] = iNewOffset;
							return new byte[0];
						}
						iNumber = strAttribute.length();
					}

					if(strAttribute.length() > iNumber){
						strAttribute = strAttribute.substring(0,iNumber);
					}

					byte[] abyCommand = createBarCodeCommand(iNumber,strAttribute,bThrowException);

					// createBarCodeCommand never returns null, so reaching this point first in a
					// call sets m_iNeedFeed to 1 even when no bar code bytes were made.
					if(m_iNeedFeed == -1  && abyCommand != null){
						m_iNeedFeed = 1;
					}
					objCommandData.append(abyCommand);
					bEscapeSequence = true;
					iNewOffset += iNumber;
				}else{
					iNewOffset = 1;
				}

			} else if(strData.substring(iOffset).startsWith("dL")){	// 罫線
					if(bAsterisk) {
						iNewOffset++;
					}

					iNewOffset += 2; //	[dL]
					
					// Without digits only the '|' is skipped. Lengths above 65535 are cut to
					// 65535.
					if(!bNumFlag){
						iNewOffset = 1;
					}else{
						if(iNumber > 65535){
							iNumber = 65535;
						}
					
						String strAttribute = strData.substring(iOffset + 2);
	
						if((strAttribute.equals("")) || (iNumber == 0) || ( strAttribute.length() < iNumber)) {
							if(bThrowException){
								throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL,"Embedded data length is shorter than specified length.");
							}
							if(iNumber == 0){
								aiNextOffset[0] = iNewOffset;
								return new byte[0];
							}
							iNumber = strAttribute.length();
						}
	
						if(strAttribute.length() > iNumber){
							strAttribute = strAttribute.substring(0,iNumber);
						}
	
						objCommandData.append(createRuledLineCommand(iNumber, strAttribute, bThrowException));
	
						// 読み飛ばし
						iNewOffset += iNumber;
						bEscapeSequence = true;
					}

			} else if(strData.startsWith("stC", iOffset)) {	// 取り消し線（ストライクスルー）
				iNewOffset += 3;
				bEscapeSequence = true;
				if (!bNumFlag){
					iNumber = 1;
				}
				// setStrikeThrough gets bThrowException false, so stC and !stC never fail
				// validation. Unsupported stations just ignore them.
				setStrikeThrough(iNumber,true,false);
	
			} else if(strData.startsWith("!stC", iOffset)) {	// 取り消し線解除
				iNewOffset += 4;
				bEscapeSequence = true;
				int iParam1 = 0;
				setStrikeThrough(iParam1,false,false);
			}

		}
		else if(strData.substring(iOffset).startsWith("R" )) {
			iNewOffset = 1;
		}

		// In validation anything not recognised above fails with 106. When printing, the skip
		// count alone decides what is consumed.
		aiNextOffset[0] = iNewOffset;

		// 例外処理時に、解析に失敗したことを知らせるエラーコードを返す。
		if((!bEscapeSequence) && (bThrowException)) {
			throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL,"It is not escape sequence.");
		}
		
		return objCommandData.getBytes();
		
	}// checkESC()終了 --------------------------------------------------------------------------
	
	/**
	 * <P>It creates the stamp command.
	 *
	 * @param bThrowException Set true to throw an exception if the error is detected, and set false to continue automatically.
	 * @return An array of created commands.
	 * @throws PrinterCommandException 111 - Stamp function is not supported.<br>
	 */
	protected byte[] createStampCommand(boolean bThrowException)
	throws PrinterCommandException{
		// The station comes from objPrinterSettingTemp, set by setDevicePrintersetting, not from
		// m_objPrinterSetting. Without it, station 0 is used. Stations 1 and 2 never stamp.
		int iStation = 0;
		if(objPrinterSettingTemp != null) {
			iStation = objPrinterSettingTemp.getStation();
			
		}

		// スタンプ有り／無し 参照
		boolean bFunction = m_objPrinterCommonProperties.getCapRecStamp();
		if ((!bFunction) || (iStation == 1) || (iStation == 2)){
			if(bThrowException){
				throw new PrinterCommandException(JposConst.JPOS_E_FAILURE, "Stamp is not supported.");
			}
			return new byte[0];
		}
		// The stamp is counted only when it is allowed.
		m_objPrintStruct.setStampFireCount(1);
		return m_objCommandCreator.getCommandStamp();
	}
		
	/**
	 * <P>The bold command is created.
	 *
	 * @param bBold Sets true to bold, and sets false to unbold.
	 * @param bThrowException Set true to throw an exception if the error is detected, and set false to continue automatically.
	 * @return An array of created commands.
	 * @throws PrinterCommandException 111 - Bold function is not supported.<br>
	 */
	protected byte[] createBoldCommand(boolean bBold, boolean bThrowException) 
	throws PrinterCommandException {
		// Station 1 is replaced by getSlipSelection() for capability lookups. The m_abCanCR
		// lookups elsewhere index by getStation() itself.
		int iStation = m_objPrinterSetting.getStation();
		if(iStation == 1){
			iStation = m_objPrinterSetting.getSlipSelection();
		}
				
		boolean bFunction = m_objPrinterCommonProperties.getCapStnBold(iStation);
		if(!bFunction){
			if(bThrowException){
				throw new PrinterCommandException(JposConst.JPOS_E_FAILURE, "Bold is not supported.");
			}
			return new byte[0];
		}
		
		// 指定されているフォントがOCR-Bであれば指定しない
		int iFontIndex = m_objPrinterSetting.getFontIndex();
		// With a selected typeface named OCR-B, turning bold on emits nothing and leaves m_bBold
		// unchanged. Turning it off still goes through.
		if (m_objPrinterSetting.getFontTypeface() != 0 &&
			m_objPrinterSetting.getFontTypefaceName().equals("OCR-B") && bBold) {
			return new byte[0];
		}
		
		m_bBold = bBold;
				
		return m_objCommandCreator.getCommandBold(iFontIndex, m_bBold, m_iUnderLineThickness,  m_aiFontSize[1], m_aiFontSize[0], iStation);
	}
	
	/**
	 * <P>The italic command is created.
	 *
	 * @param bItalic Sets true to set the italic, and sets false to reset the italic.
	 * @param bThrowException Set true to throw an exception if the error is detected, and set false to continue automatically.
	 * @return An array of created commands.
	 * @throws PrinterCommandException 111 - Italic function is not supported.<br>
	 */
	protected byte[] createItalicCommand(boolean bItalic, boolean bThrowException)
	throws PrinterCommandException {

		int iStation = m_objPrinterSetting.getStation();
		if(iStation == 1){
			iStation = m_objPrinterSetting.getSlipSelection();
		}
		
		// 機種特性取得
		boolean bFunction = m_objPrinterCommonProperties.getCapStnItalic(iStation);
		if(!bFunction){
			if(bThrowException){
				throw new PrinterCommandException(JposConst.JPOS_E_FAILURE, "Italic is not supported.");
			}
			return new byte[0];
		}
		
		m_bItalic = bItalic;
		
		return new byte[0];
	}
	
	/**
	 * <P>The reverse video command is created.
	 *
	 * @param bReverseVideo Sets true to turn on the reverse video function, and sets false to turn it off.
	 * @param bThrowException Set true to throw an exception if an error is detected, and set false to continue automatically.
	 * @return An array of created commands.
	 * @throws PrinterCommandException 111 - Reverse video function is not supported.<br>
	 */
	protected byte[] createReverseVideoCommand(boolean bReverseVideo, boolean bThrowException) 
	throws PrinterCommandException {
		int iStation = m_objPrinterSetting.getStation();
		if(iStation == 1){
			iStation = m_objPrinterSetting.getSlipSelection();
		}

		boolean bFunction = m_objDeviceCapabilityStruct.getCapReverseVideo(iStation);

		if(!bFunction){
			if(bThrowException){
				throw new PrinterCommandException(JposConst.JPOS_E_FAILURE,	"Reverse video is not supported.");
			}
			return new byte[0];
		}
		
		// 指定されているフォントがOCR-Bであれば白黒反転を指定しない
		if (m_objPrinterSetting.getFontTypeface() != 0 &&
			m_objPrinterSetting.getFontTypefaceName().equals("OCR-B") && bReverseVideo) {
			return new byte[0];
		}

		// 内部状態の設定
		m_bReverseVideo = bReverseVideo;
		
		return m_objCommandCreator.getCommandReverseVideo(bReverseVideo, iStation);
	}
	
	/**
	 * <P>The subscript command is created.
	 *
	 * @param bSubScript Sets true to turn on the subscript function, and sets false to turn it off.
	 * @param bThrowException Set true to throw an exception if the error is detected, and set false to continue automatically.
	 * @return An array of created commands.
	 * @throws PrinterCommandException 111 - Subscript function is not supported.<br>
	 */
	protected byte[] createSubScriptCommand(boolean bSubScript, boolean bThrowException)
	throws PrinterCommandException {
		/*　SubScriptはサポートしていない属性　*/
		if(bThrowException){
			throw new PrinterCommandException(JposConst.JPOS_E_FAILURE, "Subscript is not supported.");
		}
		return new byte[0];
	}
	
	/**
	 * <P>The superscript command is created.
	 *
	 * @param bSuperScript Sets true to turn on the superscript function, and sets false to turn it off.
	 * @param bThrowException Set true to throw an exception if the error is detected, and set false to continue automatically.
	 * @return An array of created commands.
	 * @throws PrinterCommandException 111 - Superscript function is not supported.<br>
	 */
	protected byte[] createSuperScriptCommand(boolean bSuperScript, boolean bThrowException) 
	throws PrinterCommandException {
		/*　SuperScriptはサポートしていない属性　*/
		if(bThrowException){
			throw new PrinterCommandException(JposConst.JPOS_E_FAILURE, "Superscript is not supported.");
		}
		return new byte[0];
	}
	
	/**
	 * <P>It creates the command to set the alignment.
	 *
	 * @param iAlignment  -1 - Left alignment<br>
	 * -2 - Center alignment<br>
	 * -3 - Right alignment<br>
	 * @param bThrowException Set true to throw an exception if the error is detected, and set false to continue automatically.
	 * @return An array of created commands.
	 * @throws PrinterCommandException 111 - Alignment command function is not supported.<br>
	 */
	protected byte[] createAlignmentCommand(int iAlignment, boolean bThrowException)
	throws PrinterCommandException {
		int iStation = m_objPrinterSetting.getStation();
		if(iStation == 1){					// Station
			iStation = m_objPrinterSetting.getSlipSelection();		// Slip/Escape
		}
		boolean bFunction = m_objDeviceCapabilityStruct.getCapAlignment(iStation);
		// 機種特性に無い
		if(!bFunction){
			if(bThrowException){
				String strException = "";
				switch(iAlignment){
					case -3:
						strException = "Right is not supported.";
						break;
					case -2:
						strException = "Center is not supported.";
						break;
					case -1:
						strException = "Alignment Command is not supported.";
						break;
					default:
						break;
				}
				throw new PrinterCommandException(JposConst.JPOS_E_FAILURE, strException);
			}
			return new byte[0];
		}
		
		ByteArray objCommandData = new ByteArray();
		
		// 中央寄せ・右寄せ、またはアライメント変更済みの場合、CRを発行する
		if(((iAlignment == -2) || (iAlignment == -3) || (m_iAlignment != -1)) && (m_iCursorPosition != 0 || !m_bFirstData) && (m_abCanCR[m_objPrinterSetting.getStation()] == true)) {

			// 改行コマンド発行
			objCommandData.append("\r");
		}
	
		// アライメントコマンド
		objCommandData.append(m_objCommandCreator.getCommandAlignment(iAlignment, iStation));
		// 内部変数の更新
		m_iAlignment = iAlignment;
		
		return objCommandData.getBytes();
	}
	
	/**
	 * <P>It returns the normal command which sets all the attributes.
	 *
	 * @return An array of created commands.
	 */
	protected byte[] createNormalCommand(){
		
		ByteArray objCommandData = new ByteArray();
		
		int iStation = m_objPrinterSetting.getStation();
		if(iStation == 1) {
			// StationからSlipSelectionに
			iStation = m_objPrinterSetting.getSlipSelection();
		}
		
		// A non-left line left open is ended with a CR, and the cursor is zeroed here.
		if ( m_iAlignment != -1 && (m_iCursorPosition != 0) && (m_abCanCR[m_objPrinterSetting.getStation()] == true)) {
			// 改行コマンド発行
			objCommandData.append("\r");
			m_iCursorPosition = 0;
			m_bESC_LineFeed = true;
		}
		int iFontIndex = m_objPrinterSetting.getFontIndex();
		// 内部フォントの場合
		if(m_objPrinterSetting.getFontTypeface() == 0){
			objCommandData.append(m_objCommandCreator.getCommandFont(iFontIndex, false, 0, 1, 1, iStation));
		}

		// 標準属性に戻す
		try{
			if(m_bBold){
				objCommandData.append(createBoldCommand(false,false));
			}
			if (m_iUnderLineThickness != 0) {
				objCommandData.append(createUnderlineCommand(true, 0, false));
			}
			if((m_aiFontSize[0] != 1) || (m_aiFontSize[1] != 1)){ 
				objCommandData.append(createFontSizeCommand(1, 1,false));
			}
			if(m_bItalic){
				objCommandData.append(createItalicCommand(false,false));
			}
			// The colour reset, left alignment and left margin 0 are always appended. The other
			// attributes are reset only when they differ from normal.
			objCommandData.append(createRGBColorCommand(true, 0, false));
			if(m_iColor != 1){
				objCommandData.append(createColorCommand(true, 1, false));
			}
			if(m_bReverseVideo){
				objCommandData.append(createReverseVideoCommand(false, false));
			}
			objCommandData.append(createAlignmentCommand(-1, false));
			objCommandData.append(m_objCommandCreator.getCommandLeftMargin(0, iStation));
		}catch(PrinterCommandException e){
			// 例外を投げない指定のため、エラーは発生しない。
		}
		return objCommandData.getBytes();
	}

	/**
	 * <P>It creates the paper cut command.
	 *
	 * @param bNumFlag Set true if the cut percentage is specified, and set false if it's not specified.
	 * @param iNumber Cut percentage%.
	 * @param bThrowException Set true to throw an exception if the error is detected, and set false to continue automatically.
	 * @return An array of created commands.
	 * @throws PrinterCommandException 106 - The percentage of the cut is not specified correctly.<br>
	 * 111 - Paper cut function is not supported.<br>
	 */
	protected byte[] createPaperCutCommand(boolean bNumFlag, int iNumber, boolean bThrowException) 
	throws PrinterCommandException {
		// StationをPrinterSettingから取得
		int iStation = m_objPrinterSetting.getStation();
		if(iStation == 1){
			iStation = m_objPrinterSetting.getSlipSelection();
		}

		int iCutterType = m_objDeviceCapabilityStruct.getCutterType(iStation);
		// A cutter type of 0 means no cutter.
		if(iCutterType == 0){
			if(bThrowException){
				throw new PrinterCommandException(JposConst.JPOS_E_FAILURE,"Cut is not supported.");
			}
			return new byte[0];
		}
		
		// パーセンテージが含まれていない場合は、100%で動くようにする
		if(!bNumFlag){
			iNumber = 100;			
			bNumFlag = true;
		}
		
		// パーセンテージが含まれている場合
		if((bNumFlag) && (bThrowException)){
			boolean bException = false;			// 例外エラーの発生フラグ
			switch(iNumber){					
				case 0:
					break;
				case 70:
					if((iCutterType & 0x40) == 0){	// 70%カットサポートフラグ
						bException = true;
					}
					break;
				case 90:
					if((iCutterType & 0x20) == 0){	// 90%カットサポートフラグ
						bException = true;
					}
					break;
				case 100:
					if((iCutterType & 0x10) == 0){	// 100%カットサポートフラグ
						bException = true;
					}
					break;
				default:
					bException = true;
					break;
			}
			if(bException){
					throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL, "Percentage of cut is not supported.");
			}
		}
		// 範囲外の値は100%とみなす。
		if((!bNumFlag) || (iNumber > 100)){
			iNumber = 100;				// default
		}
		
		ByteArray objCommandData = new ByteArray(m_objCommandCreator.getCommandCutter(iNumber));
		// Mid-line, a CR goes in front of the cut, or an LF where CR is unavailable, and the
		// cursor is zeroed. This counts as a feed for m_iNeedFeed.
		if((m_iCursorPosition != 0) && (objCommandData.length() != 0)) {
			// カーソルが完全左端でない場合
			if(m_abCanCR[m_objPrinterSetting.getStation()]){
				objCommandData.insert(0, "\r");
				m_iCursorPosition = 0;
			}else{
				objCommandData.insert(0, "\n");
				m_iCursorPosition = 0;
			}
			if(m_iNeedFeed == -1){
					m_iNeedFeed = 0;
			}
		}
		m_bESC_LineFeed = true;
		return objCommandData.getBytes();
	}


	/**
	 * <P>It creates the paper cut command. by FuncB
	 *
	 * @param bNumFlag Set true if the cut percentage is specified, and set false if it's not specified.
	 * @param iNumber Cut percentage%.
	 * @param bThrowException Set true to throw an exception if the error is detected, and set false to continue automatically.
	 * @return An array of created commands.
	 * @throws PrinterCommandException 106 - The percentage of the cut is not specified correctly.<br>
	 * 111 - Paper cut function is not supported.<br>
	 */
	protected byte[] createPaperCutCommandFuncB(boolean bNumFlag, int iNumber, boolean bThrowException) 
	throws PrinterCommandException {
		// StationをPrinterSettingから取得
		int iStation = m_objPrinterSetting.getStation();
		if(iStation == 1){
			iStation = m_objPrinterSetting.getSlipSelection();
		}

		int iCutterType = m_objDeviceCapabilityStruct.getCutterType(iStation);
		if(iCutterType == 0){
			if(bThrowException){
				throw new PrinterCommandException(JposConst.JPOS_E_FAILURE, "Cut is not supported.");
			}
			return new byte[0];
		}
		
		// パーセンテージが含まれていない場合は、100%で動くようにする
		if(!bNumFlag){
			iNumber = 100;			
			bNumFlag = true;
		}
		
		// パーセンテージが含まれている場合
		if((bNumFlag) && (bThrowException)){
			boolean bException = false;			// 例外エラーの発生フラグ
			switch(iNumber){					
				case 0:
					break;
				case 70:
					if((iCutterType & 0x40) == 0){	// 70%カットサポートフラグ
						bException = true;
					}
					break;
				case 90:
					if((iCutterType & 0x20) == 0){	// 90%カットサポートフラグ
						bException = true;
					}
					break;
				case 100:
					if((iCutterType & 0x10) == 0){	// 100%カットサポートフラグ
						bException = true;
					}
					break;
				default:
					bException = true;
					break;
			}
			if(bException){
				throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL,	"Percentage of cut is not supported.");
			}
		}
		// 範囲外の値は100%とみなす。
		if((!bNumFlag) || (iNumber > 100)){
			iNumber = 100;				// default
		}
		
		ByteArray objCommandData = new ByteArray(m_objCommandCreator.getCommandCutter(iNumber));
		if((m_iCursorPosition != 0) && (objCommandData.length() != 0)) {
			// カーソルが完全左端でない場合
			if(m_abCanCR[m_objPrinterSetting.getStation()]){
				objCommandData.insert(0, "\r");
				m_iCursorPosition = 0;
			}else{
				objCommandData.insert(0, "\n");
				m_iCursorPosition = 0;
			}
			if(m_iNeedFeed == -1){
					m_iNeedFeed = 0;
			}
		}
		m_bESC_LineFeed = true;
		return objCommandData.getBytes();
	}

	/**
	 * <P>It creates the paper feed + cut command.
	 *
	 * @param bNumFlag Set true if the cut percentage is specified, and set false if it's not specified.
	 * @param iNumber Cut percentage%.
	 * @param bThrowException Set true to throw an exception if the error is detected, and set false to continue automatically.
	 * @return An array of created commands.
	 * @throws PrinterCommandException 106 - The percentage of the cut is not specified correctly.<br>
	 * 111 - Paper cut function is not supported.<br>
	 */
	protected byte[] createFeedCutCommand(boolean bNumFlag, int iNumber, boolean bThrowException) 
	throws PrinterCommandException {

		// FuncBならtrue
		boolean bFuncB = false;
		// StationをPrinterSettingから取得
		int iStation = m_objPrinterSetting.getStation();	
		// Only station 0 is checked for the combined cutter command, using bit 0 of
		// getARPFunction.
		if(iStation == 0){
			if((m_objDeviceCapabilityStruct.getARPFunction(iStation) & 0x01) == 1){
				bFuncB = true;
			}
		}

		// 用紙カット
		ByteArray objCutCommand = new ByteArray();
		// The cut is built in both branches. Its validation errors and its cursor and need-feed
		// updates happen even when the combined command replaces its bytes.
		objCutCommand.append(createPaperCutCommand(bNumFlag, iNumber, bThrowException));

		ByteArray objCommandData = new ByteArray();

		// ヘッドからカッター位置までの距離
		int iDistanceHeadToCutter = m_objDeviceCapabilityStruct.getDistanceHeadToCutter(iStation);
		if(bFuncB){	// FuncBコマンド
			// パーセンテージが含まれていない場合は、100%で動くようにする
			if((!bNumFlag) || (iNumber > 100)){
				iNumber = 100;
			}

			// In the combined form getCommandUnitFeed gets 0, and the head-to-cutter distance goes
			// to getCommandCutterFuncB instead.
			objCommandData.append(m_objCommandCreator.getCommandUnitFeed(0));
			objCommandData.append(m_objCommandCreator.getCommandCutterFuncB(iNumber, iDistanceHeadToCutter));
	 
		} else {
			// Otherwise the paper is fed the head-to-cutter distance before the plain cut bytes.
			objCommandData.append(m_objCommandCreator.getCommandUnitFeed(iDistanceHeadToCutter));
			objCommandData.append(objCutCommand.getBytes());
		}

		m_bESC_LineFeed = true;
		m_iCursorPosition = 0;
		
		if((objCommandData.length() != 0) && (m_iNeedFeed == -1)){
			m_iNeedFeed = 0;
		}
		
		return objCommandData.getBytes();
	}
	
	/**
	 * <P>Creates the paper stamp + cut command.
	 *
	 * @param bNumFlag Number flag.
	 * @param iNumber Cut percentage%.
	 * @param bThrowException Set true to throw an exception if the error is detected, and set false to continue automatically.
	 * @return The created command.
	 * @throws PrinterCommandException 111 - Stamp function + Paper cut function is not supported.<br>
	 */
	protected byte[]createStampCutCommand(boolean bNumFlag, int iNumber, boolean bThrowException)
	throws PrinterCommandException{
		// 用紙カット
		ByteArray objCutCommand = new ByteArray();
		// スタンプ
		ByteArray objStampCommand = new ByteArray();

		int iStation = m_objPrinterSetting.getStation();
		if(iStation == 1){
			iStation = m_objPrinterSetting.getSlipSelection();
		}

		int iCutterType = m_objDeviceCapabilityStruct.getCutterType(iStation);
		if(iCutterType == 0){
			if(bThrowException){
				throw new PrinterCommandException(JposConst.JPOS_E_FAILURE, "Cut is not supported.");
			}
			return new byte[0];
		}

		// スタンプ有り／無し 参照
		boolean bFunction = m_objPrinterCommonProperties.getCapRecStamp();
		if(!bFunction){
			if(bThrowException){
				throw new PrinterCommandException(JposConst.JPOS_E_FAILURE, "Stamp is not supported.");
			}
			return new byte[0];
		}

		objCutCommand.append(createPaperCutCommand(bNumFlag, iNumber, bThrowException));
		objStampCommand.append(createStampCommand(bThrowException));
		// This fails when the stamp produced nothing. It also fails when a non-zero percentage was
		// given and the cut produced nothing.
		if((bNumFlag && iNumber != 0) && (objCutCommand.length() == 0) || (objStampCommand.length() == 0)){
			// 動作不可能
			if(bThrowException){
				throw new PrinterCommandException(-1,"createStampCutCommand");
			}
			return new byte[0];
		}

		// 作成するコマンド
		ByteArray objCommandData = new ByteArray();
		// スタンプからカッタまでの距離
		int iDistanceHeadToStamp = m_objDeviceCapabilityStruct.getDistanceStampToCutter(iStation);
		
		// スタンプ->カッタ
		objCommandData.append(objStampCommand.getBytes());
		// The order is stamp, then a feed by the stamp-to-cutter distance, then the cut.
		objCommandData.append(m_objCommandCreator.getCommandUnitFeed(iDistanceHeadToStamp));
		objCommandData.append(objCutCommand.getBytes());

		m_bESC_LineFeed = true;
		m_iCursorPosition = 0;
		
		return objCommandData.getBytes();
	}

	/**
	 * <P> It parses the attribute of the barcode.
	 *
	 * @param strData String data.
	 * @param strParseStart Attribute of parse start
	 * @param strParseEnd Attribute Parse end
	 * @param iOffset <BR>
	 * The value before passing in to the parseBarCodeAttribute():Start search position of the barcode in strData.
	 * The value after passing in to the parseBarCodeAttribute():End position of the barcode in strData. Set -1 if error exists.
	 * @return Acquired value. Set -1 if error exists or cannot be extracted.
	 */
	protected int parseBarCodeAttribute(String strData, String strParseStart, String strParseEnd, int[] iOffset){

		if(iOffset[0] < 0){
			return -1;
		}

		int iReturn = -1;
		int iStartIndex = -1;
		int iEndIndex = -1;

		// The start marker must sit exactly at iOffset[0]. On success iOffset[0] is left on the
		// end marker, which is the next call's start marker, so the calls chain. Any failure sets
		// -1, and every later call then returns -1.
		iStartIndex = strData.indexOf(strParseStart, iOffset[0]);
		if(iStartIndex != iOffset[0])
		{
			iOffset[0] = -1;
			return -1;
		}

		iStartIndex = strData.indexOf(strParseStart, iOffset[0]) + strParseStart.length() - 1;
		iEndIndex = strData.indexOf(strParseEnd, iOffset[0]);

		if ((iStartIndex < 0) || (iEndIndex < iStartIndex)) {
			iOffset[0] = -1;
			return -1;
		}

		String strParsedAttributeValue = strData.substring(iStartIndex + 1, iEndIndex);
		try{
			// A sign is accepted, so values may be negative. An empty or non-numeric value gives
			// -1 with iOffset[0] set to -1.
			iReturn = Integer.parseInt(strParsedAttributeValue);

			iOffset[0] = iEndIndex;

		}catch(Exception ex){
			iOffset[0] = -1;
			return -1;
		}

		return iReturn;

	}

	/**
	 * <P>This method transmit the arguments of the barcode command to the method that sends the actual command.
	 *
	 * @param iNumber Size of the data in the command.
	 * @param strAttribute The attributes of the BarCode command.
	 * @param bThrowException Set to true if the method ends abnormally if an error occurs, false if it is automatically restored and continued..
	 * @return An array of the command when the process is successful. If the process fails, the method returns an array with a length of zero.
	 * @throws PrinterCommandException 111 - If the print function is not supported.<br>
	 * 106 - If the information to include in the print function does not exist or is illegal.<br>
	 * -1 - Other exceptions.
	 */
	protected byte[] createBarCodeCommand(int iNumber, String strAttribute, boolean bThrowException) 
	throws PrinterCommandException {

		int iStation = m_objPrinterSetting.getStation();
		if(iStation == 1){
			iStation = m_objPrinterSetting.getSlipSelection();
		}

		boolean bFunction = m_objPrinterCommonProperties.getCapStnBarCode(iStation);
		if(!bFunction){
			if(bThrowException){
				throw new PrinterCommandException(JposConst.JPOS_E_FAILURE, "BC is not supported.");
			}
			return new byte[0];
		}

		String cSymbology = "s";
		String cHeight = "h";
		String cWidth = "w";
		String cAlignment = "a";
		String cTextPosition = "t";
		String cStartData = "d";
		String cEndData = "e";

		int[] iOffset = new int[1];
		iOffset[0] = 0;

		int iStartPos = 0;
		int iEndPos = 0;

		if( !strAttribute.startsWith("s") || !strAttribute.endsWith("e")){
			if(bThrowException){
				throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL, "Embedded attribute is invalid. It does not match the attribute specification.");
			}
			return new byte[0];
		}

		// Example: for "s1h50w2a0t0d123e" these return 1, 50, 2, 0 and 0, and leave iOffset[0] at
		// 11, the 'd'.
		int iSymbology = parseBarCodeAttribute(strAttribute, "s", "h", iOffset);
		int iHeight = parseBarCodeAttribute(strAttribute, "h", "w", iOffset);
		int iWidth = parseBarCodeAttribute(strAttribute, "w", "a", iOffset);
		int iAlignment = parseBarCodeAttribute(strAttribute, "a", "t", iOffset);
		int iTextPosition = parseBarCodeAttribute(strAttribute, "t", "d", iOffset);

		iStartPos = iOffset[0];
		iEndPos = strAttribute.length() - 1;

		// Check Parameter
		if( iSymbology < 0||	 iHeight <= 0 || iWidth <= 0
			|| iStartPos < 0 || iEndPos < 0
			|| iStartPos > iEndPos 
		){
			if(bThrowException){
				throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL, "Embedded attribute is invalid. It does not match the attribute specification.");
			}
			return new byte[0];
		}

		// ------ バーコードデータの取得 ------
		String strBarCodeData = strAttribute.substring(iStartPos + 1, iEndPos);
		// ------ 回転モードチェック ------
		int iRotationMode = m_objPrinterSetting.getRotationMode();
		// BarCodeサポート回転モード取得
		int[] aiBarCodeRotationList = m_objPrinterCommonProperties.getStnBarCodeRotationList(iStation);

		// Rotation modes 257 and 258 (reported as Rotate90) and 259 (Rotate180) must be in the
		// station's bar code rotation list.
		if( iRotationMode == POSPrinterConst.PTR_RP_LEFT90 || iRotationMode == POSPrinterConst.PTR_RP_RIGHT90){

			boolean bSupport = false;
			for(int iCount = 0; iCount < aiBarCodeRotationList.length; iCount++){
				if(aiBarCodeRotationList[iCount] == iRotationMode){
					bSupport = true;
					break;
				}
			}

			if(!bSupport){
				if(bThrowException){
					 throw new PrinterCommandException(-1, "CommonAnalyzeESCSequence.CreateBarCodeCommand.Rotate90");
				}

				return new byte[0];
			}
		}
		
		if( iRotationMode == POSPrinterConst.PTR_RP_ROTATE180 ){

			boolean bSupport = false;
			for(int iCount = 0; iCount < aiBarCodeRotationList.length; iCount++){
				if(aiBarCodeRotationList[iCount] == iRotationMode){
					bSupport = true;
					break;
				}
			}

			if(!bSupport){
				if(bThrowException){
					throw new PrinterCommandException(-1, "CommonAnalyzeESCSequence.CreateBarCodeCommand.Rotate180");
				}

				return new byte[0];
			}
		}
		
		// ------ 動作対象ステーションチェック ------
		if(iStation == 4){
			if(bThrowException){
				throw new PrinterCommandException(JposConst.JPOS_E_FAILURE, "BC is not supported.");
			}
			return new byte[0];
		}
	
		ByteArray objCommandData = new ByteArray();

		// Mid-line, an LF ends the current line before the bar code. m_iCursorPosition is zeroed
		// only at the end, on success.
		if(m_iCursorPosition != 0){
			// カーソルが完全左端でない場合
			objCommandData.append( "\n");
		}

		// 回転コマンドの付加が必要か
		boolean bAddRotateCommand = false;

		// Any mode other than 1 asks the creator to add its rotate command.
		if(iRotationMode != POSPrinterConst.PTR_RP_NORMAL){
			bAddRotateCommand = true;
		}

		byte[] abyCommand = new byte[0];
		BaseBarCodeCommandCreator objBarCodeCommandCreator = null;
		BarCodeCommandStruct objCommandStruct = null;
		try {
			m_objCommonPrinterService.setBarCodeSymbology(iSymbology);

			objBarCodeCommandCreator = m_objCommonPrinterService.createBarCodeInstance(iStation, iHeight, iWidth, iAlignment, iTextPosition, iRotationMode);
			
			// バーコードデータにおける特別な変換がある場合は、その処理を行う
			byte[] abyBarCodeData = m_objCommonPrinterService.convertBarCodeData(strBarCodeData, iSymbology);
			
			objCommandStruct = objBarCodeCommandCreator.createBarCodeCommand(iSymbology, abyBarCodeData, bAddRotateCommand);
			
			abyCommand = objCommandStruct.getCommand();
			
		}catch(IllegalParameterException ex1){
			// IllegalParameterException and PrintBarCodeException become 106; any other failure
			// becomes -1.
			if(bThrowException){
				throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL,"Embedded attribute is invalid. It does not match the attribute specification.");
			}
			return new byte[0];
			
		}catch(PrintBarCodeException ex2){
			if(bThrowException){
				throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL,"Embedded attribute is invalid. It does not match the attribute specification.");
			}								
			return new byte[0];
			
		}catch(Exception ex){
			if(bThrowException){
				throw new PrinterCommandException(-1,"CommonAnalyzeESCSequence.CreateBarCodeCommand.getCommand");
			}
			return new byte[0];
		}

		// StatisticsPrintStruct処理
		m_objPrintStruct.setCharPrintedCount(objCommandStruct.getHeight(),
											 objCommandStruct.getWidth(),
											 m_objDeviceCapabilityStruct.getDefaultCharHeight(iStation),
											 m_objDeviceCapabilityStruct.getDefaultCharWidth(iStation),
											 m_objPrinterSetting.getLineSpacing());
		m_objPrintStruct.setBarCodePrintedCount(1);
		
		// バーコード作成に失敗
		if( abyCommand.length == 0){
			return new byte[0];
		}

		// For 259 the upside-down setting is switched off before the bar code and back on after
		// it.
		if (iRotationMode == POSPrinterConst.PTR_RP_ROTATE180){
			objCommandData.append(m_objCommandCreator.getCommandUpsideDown(false));
		}
		// 中央、右寄せの場合は左寄せに戻してから印刷する
		if((m_iAlignment != -1) && (m_objDeviceCapabilityStruct.getCapAlignment(iStation))){
			objCommandData.append(m_objCommandCreator.getCommandAlignment(-1, iStation));
		}					

		// バーコードコマンド追加
		objCommandData.append(abyCommand);

		if (iRotationMode == POSPrinterConst.PTR_RP_ROTATE180){
			objCommandData.append(m_objCommandCreator.getCommandUpsideDown(true));
		}
		// 中央、右寄せの場合はアライメントを戻す
		if((m_iAlignment != -1) && (m_objDeviceCapabilityStruct.getCapAlignment(iStation))){
			objCommandData.append(m_objCommandCreator.getCommandAlignment(m_iAlignment, iStation));
		}

		iStation = m_objPrinterSetting.getStation();
		if (iStation == 1) {
			iStation = m_objPrinterSetting.getSlipSelection();
		}
			
		if (iStation == 4) {
			return new byte[0];
		}
		m_bESC_LineFeed = true;
		m_iCursorPosition = 0;
		return objCommandData.getBytes();	

	}// end of 	createBarCodeCommand(int iNumber, String strAttribute, boolean bThrowException) 

	/**
	 * <P>It creates the bitmap print command.
	 *
	 * @param iNumber Bitmap number to create.
	 * @param bThrowException Set true to throw an exception if the error is detected, and set false to continue automatically.
	 * @return An array of created commands.
	 * @throws PrinterCommandException 111 - Bitmap print function is not supported.<br>
	 */
	protected byte[] createBitmapCommand(int iNumber, boolean bThrowException) throws PrinterCommandException {
		int iStation = m_objPrinterSetting.getStation();
		if(iStation == 1){
			iStation = m_objPrinterSetting.getSlipSelection();
		}
		
		// ビットイメージ印字コマンドサポート？
		boolean bFunction = m_objPrinterCommonProperties.getCapStnBitmap(iStation);
		if(!bFunction){
			if(bThrowException){
				throw new PrinterCommandException(JposConst.JPOS_E_FAILURE, "Bitmap print is not supported.");
			}
			return new byte[0];
		}

		// 範囲チェック
		int BITMAPCOMMAND_MAXIDS = 20;
		// Only bitmap numbers 1 to 20 are accepted.
		if(iNumber < 1 || iNumber > BITMAPCOMMAND_MAXIDS){
			if(bThrowException){
				throw new PrinterCommandException(JposConst.JPOS_E_FAILURE, "Bitmap number is not supported.");
			}
			return new byte[0];
		}

		// 回転モードチェック
		int iRotationMode = m_objPrinterSetting.getRotationMode();
		boolean bResetUpsideDown = true;
		// BitmapサポートRotation取得
		int[] aiBitmapRotationList = m_objPrinterCommonProperties.getStnBitmapRotationList(iStation);
	
		int iRotateModeForImage = 1;
		// Modes 257 and 258 always return no bytes here. They throw only when unsupported during
		// validation.
		if( iRotationMode == POSPrinterConst.PTR_RP_LEFT90 || iRotationMode == POSPrinterConst.PTR_RP_RIGHT90){
			boolean bSupport = false;
			// BitmapサポートRotationリスト検索
			for(int iCount = 0; iCount < aiBitmapRotationList.length; iCount++){
				if(aiBitmapRotationList[iCount] == iRotationMode){
					bSupport = true;
					break;
				}
			}

			if(!bSupport && bThrowException){
				throw new PrinterCommandException(-1, "CommonAnalyzeESCSequence.createBitmapCommand.Rotate90");
			}
			// 90度回転のイメージはここでは作成しない
			return new byte[0];

		}

		if( iRotationMode == POSPrinterConst.PTR_RP_ROTATE180 ){
			// リストから180度モードがサポートリストにあるかチェック
			boolean bSupport = false;
			// BitmapサポートRotationリスト検索
			for(int iCount = 0; iCount < aiBitmapRotationList.length; iCount++){
				if(aiBitmapRotationList[iCount] == iRotationMode){
					// サポート有
					bSupport = true;
					break;
				}
			}
			
			if(!bSupport){
				if(bThrowException){
					throw new PrinterCommandException(-1, "CommonAnalyzeESCSequence.createBitmapCommand.Rotate180");
				}
				return new byte[0];
			}

			iRotateModeForImage = 259;
		}
		
		// ------ 対象であるステーションチェック ------
		if(iStation == 4){
			if(bThrowException) { 
				throw new PrinterCommandException(JposConst.JPOS_E_FAILURE, "Bitmap print is not supported.");
			}
		}
				
		ByteArray objCommandData = new ByteArray();
		
		if(m_iCursorPosition != 0){
			// カーソルが完全左端でない場合
			objCommandData.append( "\n");
		}
		

		byte[] abyCommand = new byte[0];
		try{
			// Any failure from getPrintingCommand leaves the array empty, and no bytes are
			// returned.
			abyCommand = m_objSetBitmap.getPrintingCommand(iNumber, iRotateModeForImage);
		}catch(Exception ex){
			// エラーが発生しても空のコマンドとして扱う
		}
		
		// イメージコマンド作成に失敗
		if( abyCommand.length == 0){
			return new byte[0];
		}

		// 倒立の解除が必要かの事前チェック
		if (iRotationMode == POSPrinterConst.PTR_RP_ROTATE180) {
			SidewayPrintImageStruct objSidewayImageStruct = null;
			try {
				objSidewayImageStruct = m_objSetBitmap.getSidewayPrintImageStruct(iNumber, 258);

				if (objSidewayImageStruct != null) {
					int iCommandType = objSidewayImageStruct.getCommandType();
					if (((iCommandType & 0x100) == 0x100)
						|| ((iCommandType & 0x300) == 0x300)
					) {
						bResetUpsideDown = false;
					}
				}
			} catch (Exception ex) {
			}
		}

		if (iRotationMode == POSPrinterConst.PTR_RP_ROTATE180 && bResetUpsideDown) {
			objCommandData.append(m_objCommandCreator.getCommandUpsideDown(false));
		}

		if ((m_iAlignment != -1) && (m_objDeviceCapabilityStruct.getCapAlignment(iStation))) {
			objCommandData.append(m_objCommandCreator.getCommandAlignment(-1, iStation));
		}
		
		// 画像コマンド
		objCommandData.append(abyCommand);

		// 倒立を元に戻す
		if ((iRotationMode == POSPrinterConst.PTR_RP_ROTATE180) && bResetUpsideDown) {
			objCommandData.append(m_objCommandCreator.getCommandUpsideDown(true));
		}
		
		// The alignment in force is sent again after the image. createAlignmentCommand may also
		// put a CR before it.
		objCommandData.append(createAlignmentCommand(m_iAlignment, false));

		m_bESC_LineFeed = true;
		m_iCursorPosition = 0;

	 	SidewayPrintImageStruct objSidewayStruct = null;
			// Statistics failures are ignored, and the image bytes are still returned.
			try{
				objSidewayStruct = m_objSetBitmap.getSidewayPrintImageStruct(iNumber, 258);
			
				m_objPrintStruct.setCharPrintedCount(objSidewayStruct.getDotHeight(),
													 objSidewayStruct.getDotHeight(),
													 objSidewayStruct.getDotWidth(),
													 m_objDeviceCapabilityStruct.getDefaultCharHeight(iStation),
													 m_objDeviceCapabilityStruct.getDefaultCharWidth(iStation),
													 m_objPrinterSetting.getLineSpacing());
			}catch(Exception ex){
			}
		
		return objCommandData.getBytes();
		
	}

	/**
	 * <P>It creates the feed lines command.
	 *
	 * @param bNumFlag Sets true if the feed is specified, and sets false if it's not specified.
	 * @param iNumber Feed units.
	 * @param bThrowException Set true to throw an exception if the error is detected, and set false to continue automatically.
	 * @return An array of created commands.
	 * @throws PrinterCommandException 106 - The specified value to feed is not supported.<br>
	 * 111 - Feed function is not supported.<br>
	 */
	protected byte[] createFeedLinesCommand(boolean bNumFlag, int iNumber, boolean bThrowException)
	throws PrinterCommandException {
		
		ByteArray objCommandData = new ByteArray();
		
		int iErrorCode = 0;
		
		if(!bNumFlag){
			// NumFlagがFalseなら1設定
			iNumber = 1;
		}
		
		// Values of 10000 and up are sent as 9999. Only validation turns this into 106, and an
		// empty command from the creator into 111.
		if(iNumber >= 10000){
			// 値が大きすぎる場合、9999とする
			iNumber = 9999;
			iErrorCode = 106;
		}
		objCommandData.append(m_objCommandCreator.getCommandPrintLF(iNumber));
		if(bThrowException) {
			if(objCommandData.length() == 0){
				throw new PrinterCommandException(JposConst.JPOS_E_FAILURE, "Feed is not supported.");
			}
			
			if(iErrorCode != 0){
				throw new PrinterCommandException(iErrorCode, "Feed value is not supported.");
			}
		}
		m_bESC_LineFeed = true;
		m_iCursorPosition = 0;

		if((objCommandData.length() != 0) && (m_iNeedFeed == -1)){
			m_iNeedFeed = 0;
		}
			
		return objCommandData.getBytes();
	}

	/**
	 * <P>It creates the feed units command.
	 *
	 * @param bNumFlag Sets true if the feed is specified, and sets false if it's not specified.
	 * @param iNumber Feed units.
	 * @param bThrowException Set true to throw an exception if the error is detected, and set false to continue automatically.
	 * @return An array of created commands.
	 * @throws PrinterCommandException 106 - The specified value to feed is not supported.<br>
	 * 111 - Feed function is not supported.<br>
	 */
	protected byte[] createFeedUnitsCommand(boolean bNumFlag, int iNumber, boolean bThrowException)
	throws PrinterCommandException {
		
		ByteArray objCommandData = new ByteArray();
		
		int iErrorCode = 0;
		
		if(!bNumFlag){
			// NumFlagがFalseなら１設定
			iNumber = 1;
		}
		
		if(iNumber >= 10000){
			// 値が大きすぎる場合、9999とする
			iNumber = 9999;
			iErrorCode = 106;
		}
		
		// マップモードの値をドットに変換して送る
		int iStationIndex = m_objPrinterSetting.getStation();
		if (iStationIndex == 1) {
			iStationIndex = m_objPrinterSetting.getSlipSelection();
		}
		
		int iDpi = m_objDeviceCapabilityStruct.getPrintDpiY(iStationIndex);
		int iMapMode = m_objPrinterCommonProperties.getMapMode();

		// iNumber is in map-mode units and is converted to dots using the station's vertical dpi.
		objCommandData.append(m_objCommandCreator.getCommandUnitFeed(UnitConversion.convertMapToDot(iNumber, iMapMode, iDpi)));
		
		if(bThrowException) {
			if(objCommandData.length() == 0){
				throw new PrinterCommandException(JposConst.JPOS_E_FAILURE, "Feed is not supported.");
			}
			if(iErrorCode != 0){
				throw new PrinterCommandException(iErrorCode, "Feed value is not supported.");
			}
		}
		m_bESC_LineFeed = true;
		m_iCursorPosition = 0;

		if((objCommandData.length() != 0) && (m_iNeedFeed == -1)){
			m_iNeedFeed = 0;
		}
			
		return objCommandData.getBytes();
	}
	
	/**
	 * <P>It creates the feed reverse command.
	 *
	 * @param bNumFlag Sets true if the feed reverse amount is 
	 *                 specified, and sets false if it's not specified.
	 * @param iNumber The feed units.
	 * @param bThrowException Set true to throw an exception if the error is detected, and set false to continue automatically.
	 * @return An array of created commands.
	 * @throws PrinterCommandException 106 - The specified value to feed is not supported.<br>
	 * 111 - Feed function is not supported.<br>
	 */
	protected byte[] createFeedReverseCommand(boolean bNumFlag, int iNumber, boolean bThrowException) 
	throws PrinterCommandException {
		
		int iStation = m_objPrinterSetting.getStation();
		if(iStation == 1){
			iStation = m_objPrinterSetting.getSlipSelection();
		}

		int iMaxReverseFeed = m_objDeviceCapabilityStruct.getReverseFeedMax(iStation);

		boolean bFunction = (iMaxReverseFeed > 0);
		if(!bFunction){
			if(bThrowException){
				throw new PrinterCommandException(JposConst.JPOS_E_FAILURE, "Feed reverse is not supported.");
			}
			return new byte[0];
		}

		if(!bNumFlag){
			iNumber = 1;
		}
		
		if(iNumber > iMaxReverseFeed){
			if(bThrowException){
				throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL, "Feed value is not supported.");
			}
			iNumber = iMaxReverseFeed;
		}
		
		ByteArray objCommandData = new ByteArray();
		objCommandData.append(m_objCommandCreator.getCommandReverseFeed(iNumber));
		
		m_bESC_LineFeed = true;
		m_iCursorPosition = 0;

		if((objCommandData.length() != 0) && (m_iNeedFeed == -1)){
			m_iNeedFeed = 0;
		}
	
		return objCommandData.getBytes();
	}
	
	/**
	 * <P>The font type face command is created.
	 *
	 * @param iNumber The font type.<br>
	 *                     0 - Internal font setting<br>
	 *                     1 or more - (Based on the value of the FontTypefaceList)
	 *                     Direct font setting<br>
	 * @param bThrowException Set true to throw an exception if the error is detected, and set false to continue automatically.
	 * @return An array of created commands.
	 * @throws PrinterCommandException 111 - Font change function is not supported.<br>
	 * 106 - Font change fucntion to change the font does not exist or not supported.<br>
	 */
	protected byte[] createFontTypefaceCommand(int iNumber, boolean bThrowException)
	throws PrinterCommandException {
			
		int iStation = m_objPrinterSetting.getStation();
		if (iStation == 1) {
			iStation = m_objPrinterSetting.getSlipSelection();
		}
	
		// 引数チェック
		String[] astrFontTypefaceTable = m_objPrinterCommonProperties.getFontTypefaceList();

		// A null list, or one holding a single empty name, means typefaces are unsupported.
		// iNumber is 1-based into the list, with 0 for the internal font. With two names, 0, 1 and
		// 2 are accepted.
		if ((astrFontTypefaceTable == null) || ((astrFontTypefaceTable.length == 1) && (astrFontTypefaceTable[0].equals("")))) {
			if(bThrowException){
				throw new PrinterCommandException(JposConst.JPOS_E_FAILURE, "Font set is not supported.");
			}
			return new byte[0];

		} else if ((iNumber < 0) || iNumber > astrFontTypefaceTable.length) {
			// 存在しないフォント指定
			if(bThrowException){
				throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL, "Font set is not supported.");
			}
			return new byte[0];
		}
		
		ByteArray objCommandData = new ByteArray();

		// Bytes are produced only when switching to or from OCR-B. Any other change only records
		// the typeface and its name.
		if (m_objPrinterSetting.getFontTypefaceName().equals("OCR-B")
			|| ((iNumber >= 1) && astrFontTypefaceTable[iNumber-1].equals("OCR-B"))) {

			int iLetterQuality = 0;

			// OCR-B in NLQ support?
			if (m_objPrinterCommonProperties.getStnLetterQuality(iStation)) {
				iLetterQuality = 1;
			}

			// This is stored before the attribute commands below. Their OCR-B checks test
			// getFontTypeface() != 0, so they no longer suppress output when returning to typeface
			// 0.
			m_objPrinterSetting.setFontTypeface(iNumber);

			if (iNumber == 0) {
				int iFontIndex = m_objPrinterSetting.getFontIndex();
				m_objPrinterSetting.setFontTypefaceName("");
								
				objCommandData.append(m_objCommandCreator.getCommandFont(iFontIndex,
					m_bBold, m_iUnderLineThickness, m_aiFontSize[1], m_aiFontSize[0], iStation));

				objCommandData.append(m_objCommandCreator.getCommandQuality(iLetterQuality, iStation));
				objCommandData.append(createBoldCommand(m_bBold,false)); 
				objCommandData.append(createUnderlineCommand(true,m_iUnderLineThickness,false));
				objCommandData.append(createFontSizeCommand(m_aiFontSize[1], m_aiFontSize[0],false));
				objCommandData.append(createReverseVideoCommand(m_bReverseVideo,false));
			} else {
				m_objPrinterSetting.setFontTypefaceName(astrFontTypefaceTable[iNumber-1]);
						
				objCommandData.append(m_objCommandCreator.getCommandFontType(1, iStation));
				objCommandData.append(m_objCommandCreator.getCommandQuality(1, iStation));
			}
			return objCommandData.getBytes();

		} else {
			// OCR-B以外の場合は設定のみ保存する
			m_objPrinterSetting.setFontTypeface(iNumber);

			if (iNumber >= 1) {
				m_objPrinterSetting.setFontTypefaceName(astrFontTypefaceTable[iNumber-1]);
			} else {
				m_objPrinterSetting.setFontTypefaceName("");
			}
			return new byte[0];
		}
	
	}

	/**
	 * <P>It creates the underline command.
	 *
	 * @param bNumFlag Set true when the underline thickness is specified, and set false when it is not specified.
	 * @param iNumber The underline thickness value.<br>
	 *                0 - Clear the underline.<br>
	 * @param bThrowException Set true to throw an exception if the error is detected, and set false to continue automatically.
	 * @return An array of created commands.
	 * @throws PrinterCommandException 106 - Underline thickness value is not supported.<br>
	 * 111 - Underline function is not supported.<br>
	 */
	protected byte[] createUnderlineCommand(boolean bNumFlag, int iNumber, boolean bThrowException)
	throws PrinterCommandException {
	
		int iStationIndex = m_objPrinterSetting.getStation();
		if(iStationIndex == 1){
			iStationIndex = m_objPrinterSetting.getSlipSelection();
		}

		int iUnderLineThicknessMax = m_objDeviceCapabilityStruct.getUnderLineThicknessMax(iStationIndex);
		
		boolean bFunction = (iUnderLineThicknessMax > 0);
		if(!bFunction){
			if(bThrowException){
				throw new PrinterCommandException(JposConst.JPOS_E_FAILURE, "Underline is not supported.");
			}
			return new byte[0];
		}
		
		// Without digits, thickness 1 is used. Above the device maximum, validation throws 106 and
		// printing clamps to the maximum.
		if(!bNumFlag){
			iNumber = 1;
		}
		
		if(iNumber > iUnderLineThicknessMax){
			if (bThrowException) {
					throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL, "Underline thickness value is not supported.");
			}
			iNumber = iUnderLineThicknessMax;
		}
		
		// 指定されているフォントがOCR-Bであれば下線を指定しない
		if (m_objPrinterSetting.getFontTypeface() != 0 &&
			m_objPrinterSetting.getFontTypefaceName().equals("OCR-B") &&
				iNumber != 0) {
			return new byte[0];
		}

		int iFontIndex = m_objPrinterSetting.getFontIndex();
		ByteArray objCommandData = new ByteArray();
		objCommandData.append(m_objCommandCreator.getCommandUnderline(iFontIndex, m_bBold, iNumber, m_aiFontSize[1], m_aiFontSize[0], iStationIndex));
		m_iUnderLineThickness = iNumber;
		return objCommandData.getBytes();
	}

	/**
	 * <P>It creates the color command.
	 *
	 * @param bNumFlag Set true when the color is specified, and set false when the color is not specified.
	 * @param iNumber The color value.<br>
	 * @param bThrowException Set true to throw an exception if the error is detected, and set false to continue automatically.
	 * @return An array of created commands.
	 * @throws PrinterCommandException 106 - The color is not supported.<br>
	 */
	protected byte[] createColorCommand(boolean bNumFlag, int iNumber, boolean bThrowException)
	throws PrinterCommandException {
		
		// Without digits, colour 2 is used.
		if(!bNumFlag){
			iNumber = 2;
		}
		
		int iStation = m_objPrinterSetting.getStation();
		if(iStation == 1){
			iStation = m_objPrinterSetting.getSlipSelection();
		}
		
		if(bThrowException){
			/* ---- サポートしている色チェック ---- */
			int iSupportColor = m_objPrinterCommonProperties.getCapStnColor(iStation);
			int iCopyNumber = iNumber;
			// 立っているビットの数を数える
			int iBitCount = 0;
			// Validation needs exactly one set bit in the low 8 bits, and that bit must be in the
			// station's colour capability. 2 passes when capability bit 2 is set; 3 fails with two
			// bits; 0 fails.
			for(int iShiftCount=0;iShiftCount<8;iShiftCount++){
				if(((iCopyNumber >> iShiftCount)&0x01) == 1){
					iBitCount++;
				}
			}
			
			// 単一の色ビットのみ許可
			if((iCopyNumber == 0) || (iBitCount > 1) || ((iSupportColor & iNumber) == 0)){
				throw  new PrinterCommandException(JposConst.JPOS_E_ILLEGAL, "This color is not supported.");
			}
		}

		// 指定されているフォントがOCR-Bであれば色を指定しない
		if (m_objPrinterSetting.getFontTypeface() != 0 &&
			m_objPrinterSetting.getFontTypefaceName().equals("OCR-B") &&
				iNumber != 1) {
			return new byte[0];
		}

		ByteArray objCommandData = new ByteArray();

		objCommandData.append(m_objCommandCreator.getCommandColor(iNumber, iStation));		
		m_iColor = iNumber;
		
		return objCommandData.getBytes();
	}

	/**
	  * <P>It creates the Shading command.
	  *
	  * @param bNumFlag  Set true when the Shading is specified, and set false when the Shading is not specified.
	  * @param iNumber  The Shading value.<br>
	  * @param bThrowException Set true to throw an exception if the error is detected, and set false to continue automatically.
	  * @return　An array of created commands.
	  * @throws PrinterCommandException 111 - Shading function is not supported.
	 */
	protected byte[] createShadingCommand(boolean bNumFlag, int iNumber, boolean bThrowException)
	throws PrinterCommandException {
		int iStation = m_objPrinterSetting.getStation();
		if (iStation == 1) {					// Station
			iStation = m_objPrinterSetting.getSlipSelection();		// Slip/Escape
		}

		// 機種特性から取得
		boolean bFunction = m_objDeviceCapabilityStruct.getCapShading(iStation);

		if (!bFunction) {
			if (bThrowException) {
					throw new PrinterCommandException(JposConst.JPOS_E_FAILURE, "Shading is not supported.");
			} else {
				return new byte[0];
			}
		}
		byte[] abyCommand = new byte[0];

		return abyCommand;
	}
	
	/**
	  * <P>It creates the FontSize command.
	  *
	  * @param iHeight  The Height value.<br>
	  * @param iWidth  The Width value.<br>
	  * @param bThrowException Set true to throw an exception if the error is detected, and set false to continue automatically.
	  * @return　An array of created commands.
	  * @throws PrinterCommandException  106 - Font size is not supported.
	 */
	protected byte[] createFontSizeCommand(int iHeight, int iWidth, boolean bThrowException)
	throws PrinterCommandException {
	
		int iStation = m_objPrinterSetting.getStation();
		if(iStation == 1){
			iStation = m_objPrinterSetting.getSlipSelection();
		}
			
		// Out-of-range sizes throw 106 when validating. Otherwise each is clamped to the range 1
		// to the device maximum; a height of 4 with a maximum of 2 becomes 2.
		if((iHeight < 1)
			|| iHeight > m_objDeviceCapabilityStruct.getMaxTimesFontHeight(iStation)
			|| iWidth < 1
			|| iWidth > m_objDeviceCapabilityStruct.getMaxTimesFontWidth(iStation)) {

			if(bThrowException){
				throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL, "Font size is not supported.");
			}else{
				if(iHeight < 1){
					iHeight = 1;
				}else if(iHeight > m_objDeviceCapabilityStruct.getMaxTimesFontHeight(iStation)){
					iHeight = m_objDeviceCapabilityStruct.getMaxTimesFontHeight(iStation);
				}
				if(iWidth < 1){
					iWidth = 1;
				}else if(iWidth > m_objDeviceCapabilityStruct.getMaxTimesFontWidth(iStation)){
					iWidth = m_objDeviceCapabilityStruct.getMaxTimesFontWidth(iStation);
				}

			}
		}
		
		// With OCR-B only 1x1 is sent. For other sizes m_aiFontSize is not changed.
		if (m_objPrinterSetting.getFontTypeface() != 0 && m_objPrinterSetting.getFontTypefaceName().equals("OCR-B")) {
			if (iHeight != 1 || iWidth != 1) {
				return new byte[0];
			}
		}


		ByteArray objCommandData = new ByteArray();
		objCommandData.append(
			m_objCommandCreator.getCommandFontSize(m_objPrinterSetting.getFontIndex(), m_bBold, m_iUnderLineThickness, iHeight, iWidth, iStation));
			
		// 内部変数の更新
		m_aiFontSize[0] = iWidth;
		m_aiFontSize[1] = iHeight;
	
		return objCommandData.getBytes();
	}

	/**
	  * <P>It creates the RGB Color command.
	  *
	  * @param bNumFlag  Set true when the color is specified.<br>
	  * @param iNumber  The RGB Color value.<br>
	  * @param bThrowException Set true to throw an exception if the error is detected, and set false to continue automatically.
	  * @return　An array of created commands.
	  * @throws PrinterCommandException  111 - Full color is not supported.
	 */
	protected byte[] createRGBColorCommand(boolean bNumFlag, int iNumber, boolean bThrowException)
	throws PrinterCommandException {
		
		int iStation = m_objPrinterSetting.getStation();
		if(iStation == 1){
			iStation = m_objPrinterSetting.getSlipSelection();
		}
		int iColor = m_objPrinterCommonProperties.getCapStnColor(iStation);
		// フルカラーのサポートビット
		if((iColor & 0x80000000) == 0){
			if (bThrowException) {
					throw new PrinterCommandException(JposConst.JPOS_E_FAILURE, "Full color is not supported.");
			}
			return new byte[0];
		}

		return new byte[0];
	}	
		
	/**
	 * <P>It sets the strike through
	 *
	 * @param iNumber　The strike through value.<br>
	 * @param bEnable true:on/false.off<br>
	 * @param bThrowException Set true to throw an exception if the error is detected, and set false to continue automatically.
	 * @throws PrinterCommandException 111 - Strike through is not supported.
	 */
	public void setStrikeThrough(int iNumber, boolean bEnable, boolean bThrowException)
	throws PrinterCommandException{
		int iStation = m_objPrinterSetting.getStation();
		if(iStation == 1){
			iStation = m_objPrinterSetting.getSlipSelection();
		}
		
		boolean bSupported = m_objDeviceCapabilityStruct.getStrikeThrough(iStation);
		if(!bSupported){
			if (bThrowException) {
					throw new PrinterCommandException(JposConst.JPOS_E_FAILURE, "Strike through, is not supported.");
			}
			return;
		}

		// Enabling with 0 or less turns strike-through off.
		if (bEnable) {
			if(iNumber > 0) {
	
				m_objESCStrikeThrough.setStrikeThroughMode(true);
			} else {
					m_objESCStrikeThrough.setStrikeThroughMode(false);
			}
		} else {
			m_objESCStrikeThrough.setStrikeThroughMode(false);
		}
	
	}
	
	/**
	  * <P>It creates the ruled line command.
	  *
	  * @param iNumber  The length of the ruled line data.<br>
	  * @param strAttribute  The ruled line value.<br>
	  * @param bThrowException Set true to throw an exception if the error is detected, and set false to continue automatically.
	  * @return　An array of created commands.
	  * @throws PrinterCommandException  111 - Ruled line is not supported.
	 */
	public byte[] createRuledLineCommand(int iNumber, String strAttribute, boolean bThrowException)
	throws PrinterCommandException {
		int iStation = m_objPrinterSetting.getStation();
		if(iStation == 1){
			iStation = m_objPrinterSetting.getSlipSelection();
		}
		int iValue = m_objPrinterCommonProperties.getCapStnRuledLine(iStation);
		if(iValue == 0 && bThrowException){
			throw new PrinterCommandException(JposConst.JPOS_E_FAILURE, "Ruled line is not supported.");
		}
		return new byte[0];
	}//end createRuledLineCommand()

	
	/**
	 * <P>The method retrieves the attributes information for XXXAttributeReport purpose.
	 *
	 * @return An array of commands for the attributes.
	 */
	protected byte[] getAttributeCommand(){
	
		ByteArray abyAttributeCommand = new ByteArray();
		try{
			// nullの場合、Defaultのコマンドを取得
			if((m_abyAttributeBold == null) || (m_abyAttributeBold.length == 0)){
				m_abyAttributeBold = createBoldCommand(false, false);
			}
			if((m_abyAttributeItalic == null) || (m_abyAttributeItalic.length == 0)){
				m_abyAttributeItalic = createItalicCommand(false,false); 
			}
			if((m_abyAttributeReverse == null) || (m_abyAttributeReverse.length == 0)){
				m_abyAttributeReverse = createReverseVideoCommand(false,false);
			}
			if((m_abyAttributeFontSize == null) || (m_abyAttributeFontSize.length == 0)){
				m_abyAttributeFontSize = createFontSizeCommand(1,1,false);
			}
			if((m_abyAttributeAlignment == null) || (m_abyAttributeAlignment.length == 0)){
				m_abyAttributeAlignment = createAlignmentCommand(-1,false);
			}
			if((m_abyAttributeUnderline == null) || (m_abyAttributeUnderline.length == 0)){
				m_abyAttributeUnderline = createUnderlineCommand(true, 0, false);
			}
			if((m_abyAttributeCustomColor == null) || (m_abyAttributeCustomColor.length == 0)){
				m_abyAttributeCustomColor = createColorCommand(true, 1, false);
			}
			if((m_abyAttributeRGBColor == null) || (m_abyAttributeRGBColor.length == 0)){
				m_abyAttributeRGBColor = createRGBColorCommand(true, 0, false);
			}
			if((m_abyAttributeShading == null) || (m_abyAttributeShading.length == 0)){
				m_abyAttributeShading = createShadingCommand(true, 0, false);
			}

			abyAttributeCommand.append(m_abyAttributeBold);
			abyAttributeCommand.append(m_abyAttributeItalic);
			abyAttributeCommand.append(m_abyAttributeReverse);
			abyAttributeCommand.append(m_abyAttributeFontSize);
			abyAttributeCommand.append(m_abyAttributeAlignment);
			abyAttributeCommand.append(m_abyAttributeUnderline);
			abyAttributeCommand.append(m_abyAttributeCustomColor);
			abyAttributeCommand.append(m_abyAttributeRGBColor);
			abyAttributeCommand.append(m_abyAttributeShading);

		}catch(Exception e) {
			// 例外を投げない指定のため、ここでの例外は起こりえない
		}
		return abyAttributeCommand.getBytes();
	}
} // end of class CommonAnalyzeESCSequence
