package jp.co.calvanor.upos.generic.pntr;

import java.awt.Dimension;
import java.awt.Rectangle;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.CommonPrinterService;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd.BaseCommandSetter;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd.DeviceCapabilityStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.generic.pntr.cmd.Base_genericCommandCreator;
import jp.co.calvanor.upos.pntr.UPOSPOSPrinterConst;
import jp.co.calvanor.uposcommon.IllegalParameterException;

import jpos.JposException;

/**
 * generic 共通の POS Printer のファンクション、イベント処理を行う。
 */
public class genericService extends 
		CommonPrinterService implements UPOSPOSPrinterConst {
	
	// プロパティデータ
	/** ページモードでの印刷に使用可能な横幅の最大値 */
	protected int		m_iPropPaparWidth80mm			    = 0;
	/**
	 * The _ColumnEmulate fields are read instead of their plain counterparts when
	 * m_bColumnEmulation is true.
	 */
	protected int		m_iPropPaparWidth80mm_ColumnEmulate	= 0;
	protected int		m_iPropPaparWidth58mm			    = 0;
	protected int		m_iPropPaparWidth58mm_ColumnEmulate	= 0;
	/** ページモードでの印刷に使用可能な縦幅の最大値 */
	protected int		m_iPropPageModeMaxHeight	= 0;
	/** 1行あたりの文字数(フォントＡ) (58mm) */
	protected int		m_iPropRecLineCharsA58mm            = 0;
	protected int		m_iPropRecLineCharsA58mm_ColumnEmulate = 0;
	/** 1行あたりの文字数(フォントＢ) (58mm) */
	protected int		m_iPropRecLineCharsB58mm            = 0;
	protected int		m_iPropRecLineCharsB58mm_ColumnEmulate = 0;
	/** 1行あたりの文字数(フォントＣ) (58mm) */
	protected int		m_iPropRecLineCharsC58mm            = 0;
	protected int		m_iPropRecLineCharsC58mm_ColumnEmulate = 0;
	/** デフォルトの文字数・文字サイズの一覧 (58mm) */
	protected String	m_strPropRecLineCharsList58mm            = "";
	protected String	m_strPropRecLineCharsList58mm_ColumnEmulate = "";
	/** 最大行数（横印刷）(58mm) */
	protected int		m_iPropRecSidewaysMaxLines58mm	         = 0;
	protected int		m_iPropRecSidewaysMaxLines58mm_ColumnEmulate = 0;
	/** 1行あたりの文字数(フォントＡ) */
	protected int		m_iPropRecLineCharsA80mm            = 0;
	protected int		m_iPropRecLineCharsA80mm_ColumnEmulate = 0;
	/** 1行あたりの文字数(フォントＢ) */
	protected int		m_iPropRecLineCharsB80mm            = 0;
	protected int		m_iPropRecLineCharsB80mm_ColumnEmulate = 0;
	/** 1行あたりの文字数(フォントＣ) */
	protected int		m_iPropRecLineCharsC80mm            = 0;
	protected int		m_iPropRecLineCharsC80mm_ColumnEmulate = 0;
	/** デフォルトの文字数・文字サイズの一覧 */
	protected String	m_strPropRecLineCharsList80mm            = "";
	protected String	m_strPropRecLineCharsList80mm_ColumnEmulate = "";
	/** 印字ヘッドからカット位置までの行数 */
	protected int		m_iPropRecLineToPaperCut80mm	= 0;
	/** １行あたりの最大文字数（横印刷）(80mm) */
	protected int		m_iPropRecSidewaysMaxChars80mm	= 0;
	/** 最大行数（横印刷）(80mm) */
	protected int		m_iPropRecSidewaysMaxLines80mm	         = 0;
	protected int		m_iPropRecSidewaysMaxLines80mm_ColumnEmulate = 0;
	/** フォントＢのＡＮＫ文字の幅 */
	protected int		m_iPropCharacterWidthANKFontB		= 0;
	/** フォントＢのＡＮＫ文字の高さ */
	protected int		m_iPropCharacterHeightANKFontB		= 0;
	/** ベースラインとＰＣ基準縦位置の距離(フォントＢのＡＮＫ) */
	protected int		m_iPropBaseLineDotsANKFontB			= 0;
	/** フォントＢのＪＰ文字の幅 */
	protected int		m_iPropCharacterWidthJPFontB       = 0;
	protected int		m_iPropCharacterHeightJPFontB      = 0;
	/** ベースラインとＰＣ基準縦位置の距離(フォントＢのＪＰ) */
	protected int		m_iPropBaseLineDotsJPFontB         = 0;
	
	/**
	 * In column emulation these ANK metrics apply only when the configured paper size is exactly
	 * 80.
	 */
	protected int		m_iPropCharacterWidthANKFontB_ColumnEmulate		= 0;
	/** フォントＢのＡＮＫ文字の高さ */
	protected int		m_iPropCharacterHeightANKFontB_ColumnEmulate		= 0;
	/** ベースラインとＰＣ基準縦位置の距離(フォントＢのＡＮＫ) */
	protected int		m_iPropBaseLineDotsANKFontB_ColumnEmulate			= 0;
	/**
	 * In column emulation these ANK metrics apply for every paper size other than exactly 80.
	 */
	protected int		m_iPropCharacterWidthANKFontB_ColumnEmulate58mm		= 0;
	/** フォントＢのＡＮＫ文字の高さ */
	protected int		m_iPropCharacterHeightANKFontB_ColumnEmulate58mm	= 0;
	/** ベースラインとＰＣ基準縦位置の距離(フォントＢのＡＮＫ) */
	protected int		m_iPropBaseLineDotsANKFontB_ColumnEmulate58mm		= 0;
	/** フォントＢのＪＰ文字の幅 */
	protected int		m_iPropCharacterWidthJPFontB_ColumnEmulate	= 0;
	protected int		m_iPropCharacterHeightJPFontB_ColumnEmulate	= 0;
	/** ベースラインとＰＣ基準縦位置の距離(フォントＢのＪＰ) */
	protected int		m_iPropBaseLineDotsJPFontB_ColumnEmulate	= 0;

	// ===== テクニカル情報 =====
	// 動作環境
	/** 文字色をサポートしているかどうかの判断 */
	protected boolean m_bPropCapStn2Color				= false;
	/** バーコード印字可能かどうかの判断 */
	protected boolean m_bPropCapStnBarCode				= false;
	/** ビットマップ印刷動作可能かどうかの判断 */
	protected boolean m_bPropCapStnBitmap				= false;
	/** 太字印刷をサポートしているかどうかの判断 */
	protected boolean m_bPropCapStnBold					= false;
	/** カートリッジセンサの情報 */
	protected int	m_iPropCapStnCartridgeSensor	= 0;
	/** 印字色の指定時の対応状況の情報 */
	protected int	m_iPropCapStnColor				= 1;
	/** 倍高印字動作可能かどうかの判断 */
	protected boolean m_bPropCapStnDhigh				= false;
	/** 倍幅印字動作可能かどうかの判断 */
	protected boolean m_bPropCapStnDwide				= false;
	/** 倍角印字動作可能かどうかの判断 */
	protected boolean m_bPropCapStnDwideDhigh		    = false;
	/** 消耗品空状態センサーの有無 */
	protected boolean m_bPropCapStnEmptySensor			= false;
	/** 斜体印刷動作可能かどうかの判断 */
	protected boolean m_bPropCapStnItalic				= false;
	/** 左回転印刷動作可能かどうかの判断 */
	protected boolean m_bPropCapStnLeft90			    = false;
	/** マーク紙センサの対応レベルの情報 */
	protected int	m_iPropCapRecMarkFeed			= 0;
	/** 消費品ニアエンド状態センサーの有無 */
	protected boolean m_bPropCapStnNearEndSensor		= false;
	/** 消費品ニアエンド状態 */
	protected boolean m_bPropStnNearEnd		            = false;
	/** 排紙機能動作可能かどうかの判断 */
	protected boolean m_bPropCapRecPapercut			= false;
	/** ステーションの存在の有無 */
	protected boolean m_bPropCapStnPresent			= false;
	/** 右回転印刷動作可能かどうかの判断 */
	protected boolean m_bPropCapStnRight90			    = false;
	/** 上下180度回転印刷動作可能かどうかの判断 */
	protected boolean m_bPropCapStnRotate180			= false;
	/** スタンプ動作可能かどうかの判断 */
	protected boolean m_bPropCapRecStamp			= false;
	/** 下線印刷動作可能かどうかの判断 */
	protected boolean m_bPropCapStnUnderline			= false;
	/** ページモードに対応しているかの判断 */
	protected boolean m_bPropCapStnPageMode			    = false;
	
	/**
	 * Gates directIO command 1500; when false, setting the bitmap printing type always fails.
	 */
	protected boolean m_bPropSupport16Gradiation		= false;
	
	/**
	 * Selects the _ColumnEmulate set of sizes, counts and font metrics throughout
	 * initializeReceiptProperties.
	 */
	protected boolean m_bColumnEmulation				= false;
	
	/**
	 * ロゴ情報を設定する。
	 * @param  iLocation ロゴコマンド送り場所
	 * @param  strData   ロゴデータ
	 * @exception jpos.JposException パラメータが不正です。
	 * <br>ErrorCode=JPOS_E_ILLEGAL
	 */
	@Override
	public synchronized void setLogo(int iLocation, String strData) throws JposException {
		
		// Open,Claim,Deviceの確認
		checkOpenClaimEnable();
	
		// Location check
		if (iLocation < 1 || iLocation > 2) {
			// Only locations 1 and 2 are accepted; anything else fails before the data is
			// examined.
			throw new JposException(JPOS_E_ILLEGAL, 1004, "The 1st parameter is illegal.");
		}
		
		// Data check
		// ロゴ指定タグが含まれているデータは不正とする
		if (strData == null || strData.indexOf("\u001b|tL") != -1 || strData.indexOf("\u001b|bL") != -1) {
			// A null string is rejected here too, so the conversion and replacement steps below
			// never see null.
			throw new JposException(JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal.");
		}
		
		String strNewData = strData;
	
		// 拡張文字関連の処理
		if ((m_objExFontHelper.getExtendedBlankSet() == null || m_objExFontHelper.getExtendedBlankSet().length == 0) 
				&& ((getCharacterSet() == 254) || (getCharacterSet() == 255))) {
			byte[] abyData = null;
			try {
				abyData = convertStringToBytes(strData, m_iBinaryConversion);
			} catch (JposException ex) {
				// A conversion failure is reported as an illegal second parameter, the same error
				// as a null or tagged string.
				throw new JposException(JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal.");
			}
		
			char[] achData = new char[abyData.length];
			for (int i = 0; i < achData.length; i++) {
				// Masking with 0xFF keeps each byte in 0 to 255 instead of sign-extending it, so
				// byte 0x80 (-128) becomes char 128, not 0xFF80.
				achData[i] = (char) (abyData[i] & 0x00FF);
			}
		
			// The new string holds exactly one char per converted byte, so later replacements work
			// on byte values.
			strNewData = new String(achData);
		}
		// ＣＲ、ＬＦコードの置き換え
		strNewData = replaceCRLF(strNewData);
		// デリミタ文字の置き換え処理
		strNewData = replaceCharacter(strNewData);
		
		// コマンド設定クラスのsetLogoを呼び出す
		int iLoopMax = m_aobjCommandSetter.length;
		// Every non-null command setter receives the same logo. The first setter that rejects it
		// aborts the loop, and setters earlier in the array keep the logo they already took.
		for (int i = 0; i < iLoopMax; i++) {
			if (m_aobjCommandSetter[i] != null) {
				try {
					m_aobjCommandSetter[i].setLogo(iLocation, strNewData);
				} catch (IllegalParameterException ex) {
					// The rejection is rethrown with error code -1 and the setter's own message,
					// with the original exception kept as cause.
					throw new JposException(-1, ex.getMessage(), ex);
				}
			}
		}
	}
	
	/**
	 * Printer の直接実行を行う。
	 * @param iCommand コントロール値
	 * @param aiData コントロールに対する数値
	 * @param objString コントロールに対するオブジェクト
	 * @exception jpos.JposException 2番目のパラメータが不正です。
	 * <br>ErrorCode=JPOS_E_ILLEGAL
	 */
	@Override
	public synchronized void directIO(int iCommand, int[] aiData, Object objString) throws JposException {
		
		// Open,Claim,Deviceの確認
		checkOpenClaimEnable();
		
		// Data check
		if (aiData == null || aiData.length == 0) {
			// The array must hold at least one element for every command, including ones that do
			// not read it; this is what makes aiData[0] below safe.
			throw new JposException(JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal.");
		}
		
		switch (iCommand) {
		// 音声出力
		case 1200:
			soundMeldy(aiData, objString);
			break;
		
		// ビットマップの印刷方式を設定する
		case 1500:
			// Only the first element is used; any further elements are ignored.
			setBitmapPrintingType(aiData[0]);
			break;
		// その他
		default:
			// Unhandled commands go to the superclass with the already-checked arguments.
			super.directIO(iCommand, aiData, objString);
			break;
		}
		return;
	}
	
	/**
	 * ビットマップ印刷の印字種類を設定する。<br>
	 * @param  iPrintingType 印字種類
	 * @exception jpos.JposException サポートしていません。 <br>ErrorCode=JPOS_E_ILLEGAL
	 */
	@Override
	protected void setBitmapPrintingType(int iPrintingType)
			throws JposException {
		
		// Printing type is refused with code 1003 before the superclass sees the value when
		// 16-gradation support is off.
		if (!m_bPropSupport16Gradiation) {
			throw new JposException(JPOS_E_ILLEGAL, 1003, "Function is not supported.");
		}
		
		super.setBitmapPrintingType(iPrintingType);
		return;
	}
	
	
	/**
	 * ジャーナル関連のプロパティを初期化する。
	 */
	@Override
	protected void initializeJournalProperties() {
		// 何もしない。
		
		return;
	}
	
	/**
	 * レシート関連のプロパティを初期化する。
	 */
	@Override
	protected void initializeReceiptProperties() {
		
		// All properties here go to station index 0 only.
		int iStationIndex = 0;
		PrinterCommonProperties objProperties = (PrinterCommonProperties) m_objProperties;
	
		objProperties.setCapStn2Color(m_bPropCapStn2Color, iStationIndex); // 文字色をサポートしているかどうかの判断
		objProperties.setCapStnBarCode(m_bPropCapStnBarCode, iStationIndex); // バーコード印字可能かどうかの判断
		objProperties.setCapStnBitmap(m_bPropCapStnBitmap, iStationIndex); // ビットマップ印刷動作可能かどうかの判断
		objProperties.setCapStnBold(m_bPropCapStnBold, iStationIndex); // 太字印刷をサポートしているかどうかの判断
		objProperties.setCapStnCartridgeSensor(m_iPropCapStnCartridgeSensor, iStationIndex); // カートリッジセンサの情報
		objProperties.setCapStnColor(m_iPropCapStnColor, iStationIndex); // 印字色の指定時の対応状況の情報
		objProperties.setCapStnDhigh(m_bPropCapStnDhigh, iStationIndex); // 倍高印字動作可能かどうかの判断
		objProperties.setCapStnDwide(m_bPropCapStnDwide, iStationIndex); // 倍幅印字動作可能かどうかの判断
		objProperties.setCapStnDwideDhigh(m_bPropCapStnDwideDhigh, iStationIndex); // 倍角印字動作可能かどうかの判断
		objProperties.setCapStnEmptySensor(m_bPropCapStnEmptySensor, iStationIndex); // 消耗品空状態センサーの有無
		objProperties.setCapStnItalic(m_bPropCapStnItalic, iStationIndex); // 斜体印刷動作可能かどうかの判断
		objProperties.setCapStnLeft90(m_bPropCapStnLeft90, iStationIndex); // 左回転印刷動作可能かどうかの判断
		objProperties.setCapRecMarkFeed(m_iPropCapRecMarkFeed); // マーク紙センサの対応レベルの情報
		objProperties.setCapStnNearEndSensor(m_bPropCapStnNearEndSensor, iStationIndex); // 消費品ニアエンド状態センサーの有無
		objProperties.setStnNearEnd(m_bPropStnNearEnd, iStationIndex); // 消費品ニアエンド状態
		objProperties.setCapRecPapercut(m_bPropCapRecPapercut); // 排紙機能動作可能かどうかの判断
		objProperties.setCapStnPresent(m_bPropCapStnPresent, iStationIndex); // ステーションの存在の有無
		objProperties.setCapStnRight90(m_bPropCapStnRight90, iStationIndex); // 右回転印刷動作可能かどうかの判断
		objProperties.setCapStnRotate180(m_bPropCapStnRotate180, iStationIndex); // 上下180度回転印刷動作可能かどうかの判断
		objProperties.setCapRecStamp(m_bPropCapRecStamp); // スタンプ動作可能かどうかの判断
		objProperties.setCapStnUnderline(m_bPropCapStnUnderline, iStationIndex); // 下線印刷動作可能かどうかの判断
		objProperties.setCapStnPageMode(m_bPropCapStnPageMode, iStationIndex); // ページモードに対応しているかの判断
	
		objProperties.setStnBarCodeRotationList(new int[]{1, 257, 258, 259}, iStationIndex); // バーコードの回転対応の一覧
		objProperties.setStnBitmapRotationList(new int[]{1, 257, 258, 259}, iStationIndex); // ビットマップの回転対応の一覧
		objProperties.setStnCartridgeState(268435456, iStationIndex); // カートリッジの状態
		objProperties.setStnCurrentCartridge(1, iStationIndex); // 現在のカートリッジ
		objProperties.setStnEmpty(false, iStationIndex); // 消耗品空状態
		objProperties.setStnLetterQuality(false, iStationIndex); // 高品質印字
	
		// These line-chars and line-width values are provisional; the paper-size switch below sets
		// them again.
		if (!m_bColumnEmulation) {
			objProperties.setStnLineChars(m_iPropRecLineCharsB80mm, iStationIndex); // 1行あたりの文字数(フォントＢ)
			objProperties.setStnLineCharsList(m_strPropRecLineCharsList80mm, iStationIndex); // デフォルトの文字数・文字サイズの一覧
			objProperties.setStnLineWidth(m_iPropPaparWidth80mm, iStationIndex);
		} else {
			objProperties.setStnLineChars(m_iPropRecLineCharsB80mm_ColumnEmulate, iStationIndex); // 1行あたりの文字数(フォントＢ)
			objProperties.setStnLineCharsList(m_strPropRecLineCharsList80mm_ColumnEmulate, iStationIndex); // デフォルトの文字数・文字サイズの一覧
			objProperties.setStnLineWidth(m_iPropPaparWidth80mm_ColumnEmulate, iStationIndex);
		}
		// The line height property comes from the ANK font B height, while the station setting
		// further down uses a fixed 24.
		objProperties.setStnLineHeight(m_iPropCharacterHeightANKFontB, iStationIndex); // 1行あたりの高さ
		objProperties.setStnLineSpacing(30, iStationIndex); // 1行あたりの送り幅
		objProperties.setStnSidewaysMaxChars(m_iPropRecSidewaysMaxChars80mm, iStationIndex); // １行あたりの最大文字数（横印刷）
		objProperties.setStnSidewaysMaxLines(m_iPropRecSidewaysMaxLines80mm, iStationIndex); // 最大行数（横印刷）
	
		objProperties.setPageModeDescriptor(15, iStationIndex); // ページモードの機能
		objProperties
				.setPageModePrintDirection(1, iStationIndex); // ページモードで印字する場合の印刷方向
		objProperties.setPageModePrintArea(new Rectangle(0, 0, 0, 0), iStationIndex); // ページモードの印字領域
		objProperties
				.setPageModeHorizontalPosition(0, iStationIndex); // ページモードの水平方向位置設定
		objProperties
				.setPageModeVerticalPosition(0, iStationIndex); // ページモードの垂直方向位置設定
	
		objProperties.setRecLinesToPaperCut(m_iPropRecLineToPaperCut80mm); // 印字ヘッドからカット位置までの行数
	
		// -----フォント設定---------------------------------------------------
		// 80mmロール紙の設定
		int iPaperWidth = m_iPropPaparWidth80mm;
		int iPageModeHeight = m_iPropPageModeMaxHeight;
		int iCharactersPerLine = m_iPropRecLineCharsB80mm;
		
		// Paper size 58 picks the 58mm values; every other value, including unknown ones, takes
		// the 80mm values.
		if (!m_bColumnEmulation) {
			// 58/80mmロール紙の設定
			switch (m_iXmlRecPaperSize) {
			// 58mm
			case 58:
				iCharactersPerLine = m_iPropRecLineCharsB58mm;
				
				objProperties.setStnLineChars(m_iPropRecLineCharsB58mm, iStationIndex); // 1行あたりの文字数(フォントＢ)
				objProperties.setStnLineCharsList(m_strPropRecLineCharsList58mm, iStationIndex); // デフォルトの文字数・文字サイズの一覧
				objProperties.setStnSidewaysMaxLines(m_iPropRecSidewaysMaxLines58mm, iStationIndex); // 最大行数（横印刷）
				iPaperWidth = m_iPropPaparWidth58mm;
				break;
			
			// 80mm (その他の値も80mmとして扱う)
			default:
				iCharactersPerLine = m_iPropRecLineCharsB80mm;
				
				objProperties.setStnLineChars(m_iPropRecLineCharsB80mm, iStationIndex); // 1行あたりの文字数(フォントＢ)
				objProperties.setStnLineCharsList(m_strPropRecLineCharsList80mm, iStationIndex); // デフォルトの文字数・文字サイズの一覧
				objProperties.setStnSidewaysMaxLines(m_iPropRecSidewaysMaxLines80mm, iStationIndex); // 最大行数（横印刷）
				iPaperWidth = m_iPropPaparWidth80mm;
				break;
			}
		} else {
			// 58/80mmロール紙の設定
			switch (m_iXmlRecPaperSize) {
			// 58mm
			case 58:
				iCharactersPerLine = m_iPropRecLineCharsB58mm_ColumnEmulate;
				
				objProperties.setStnLineChars(m_iPropRecLineCharsB58mm_ColumnEmulate, iStationIndex); // 1行あたりの文字数(フォントＢ)
				objProperties.setStnLineCharsList(m_strPropRecLineCharsList58mm_ColumnEmulate, iStationIndex); // デフォルトの文字数・文字サイズの一覧
				objProperties.setStnSidewaysMaxLines(m_iPropRecSidewaysMaxLines58mm_ColumnEmulate, iStationIndex); // 最大行数（横印刷）
				iPaperWidth = m_iPropPaparWidth58mm_ColumnEmulate;
				break;
			
			// 80mm (その他の値も80mmとして扱う)
			default:
				iCharactersPerLine = m_iPropRecLineCharsB80mm_ColumnEmulate;
				
				objProperties.setStnLineChars(m_iPropRecLineCharsB80mm_ColumnEmulate, iStationIndex); // 1行あたりの文字数(フォントＢ)
				objProperties.setStnLineCharsList(m_strPropRecLineCharsList80mm_ColumnEmulate, iStationIndex); // デフォルトの文字数・文字サイズの一覧
				objProperties.setStnSidewaysMaxLines(m_iPropRecSidewaysMaxLines80mm_ColumnEmulate, iStationIndex); // 最大行数（横印刷）
				iPaperWidth = m_iPropPaparWidth80mm_ColumnEmulate;
				break;
			}
		}
		
		objProperties.setStnSidewaysMaxChars(m_iPropPaparWidth80mm, iStationIndex); // １行あたりの最大文字数（横印刷）
		iPageModeHeight = m_iPropPageModeMaxHeight;
		// The width chosen by the paper-size switch is also the width of the page mode area below.
		objProperties.setStnLineWidth(iPaperWidth, iStationIndex);
		
		objProperties
				.setPageModeArea(new Dimension(iPaperWidth, iPageModeHeight), iStationIndex); // ページモードの印字領域大きさ
		
		objProperties.setRecLinesToPaperCut(m_iPropRecLineToPaperCut80mm); // 印字ヘッドからカット位置までの行数
		// Font B (index 1) is the default; a configured characters-per-line value can change it
		// further down.
		m_aobjStationSetting[iStationIndex].setFontIndex(1);
		
		// 文字種および文字幅を設定する
		m_aobjStationSetting[iStationIndex].setAlignment(-1); // 文字位置
		
		// 漢字フォントＢの設定
		if (!m_bColumnEmulation) {
			m_aobjStationSetting[iStationIndex]
					.setCurrent2ByteCharHeight(m_iPropCharacterHeightJPFontB);
			
			m_aobjStationSetting[iStationIndex]
					.setCurrent2ByteCharWidth(m_iPropCharacterWidthJPFontB);
			
			m_aobjStationSetting[iStationIndex]
					.setCurrent2ByteCharAboveBaseLine(m_iPropBaseLineDotsJPFontB);
			
			// ＡＮＫ文字の設定
			m_aobjStationSetting[iStationIndex]
					.setCurrentCharHeight(m_iPropCharacterHeightANKFontB);
			
			m_aobjStationSetting[iStationIndex]
					.setCurrentCharWidth(m_iPropCharacterWidthANKFontB);
			
			m_aobjStationSetting[iStationIndex]
					.setCurrentCharAboveBaseLine(m_iPropBaseLineDotsANKFontB);
		} else {
			m_aobjStationSetting[iStationIndex]
					.setCurrent2ByteCharHeight(m_iPropCharacterHeightJPFontB_ColumnEmulate);
			
			m_aobjStationSetting[iStationIndex]
					.setCurrent2ByteCharWidth(m_iPropCharacterWidthJPFontB_ColumnEmulate);
			
			m_aobjStationSetting[iStationIndex]
					.setCurrent2ByteCharAboveBaseLine(m_iPropBaseLineDotsJPFontB_ColumnEmulate);
			
			// ＡＮＫ文字の設定
			if (m_iXmlRecPaperSize == 80) {
				m_aobjStationSetting[iStationIndex]
					.setCurrentCharHeight(m_iPropCharacterHeightANKFontB_ColumnEmulate);
				
				m_aobjStationSetting[iStationIndex]
					.setCurrentCharWidth(m_iPropCharacterWidthANKFontB_ColumnEmulate);
				
				m_aobjStationSetting[iStationIndex]
					.setCurrentCharAboveBaseLine(m_iPropBaseLineDotsANKFontB_ColumnEmulate);
			} else {
				m_aobjStationSetting[iStationIndex]
						.setCurrentCharHeight(m_iPropCharacterHeightANKFontB_ColumnEmulate58mm);
				
				m_aobjStationSetting[iStationIndex]
						.setCurrentCharWidth(m_iPropCharacterWidthANKFontB_ColumnEmulate58mm);
				
				m_aobjStationSetting[iStationIndex]
						.setCurrentCharAboveBaseLine(m_iPropBaseLineDotsANKFontB_ColumnEmulate58mm);
			}
		}
		
		m_aobjStationSetting[iStationIndex].setLeftMargin(0); // 左マージン
		m_aobjStationSetting[iStationIndex].setLetterQuality(0); // 文字品質
		m_aobjStationSetting[iStationIndex].setLineHeight(24); // 行の高さ設定
		m_aobjStationSetting[iStationIndex].setLineSpacing(30); // 行の間隔
		
		// 回転設定
		m_aobjStationSetting[iStationIndex].setRotationMode(1);
		
		// プリンター設定
		setPrinterSetting(iStationIndex);
		
		// 1行あたりの文字数が設定されている場合はその値を使用する
		if (m_strXmlRecCharactersPerLine.equals("") == false) {
			// A value that is not a decimal integer throws NumberFormatException out of this
			// method; only JposException is caught below.
			iCharactersPerLine = Integer.parseInt(m_strXmlRecCharactersPerLine);
			// The property keeps the configured count even if setLineChars then rejects it.
			objProperties.setStnLineChars(iCharactersPerLine, iStationIndex); // 1行あたりの文字数
			try {
				// A failure is ignored so the remaining initialization still runs.
				setLineChars(iStationIndex, iCharactersPerLine);
			} catch (JposException ex) {
				// エラーは無視して処理を続行する
			}
			// The font is picked by matching the count against font A, then font C, falling back
			// to B. If the A and C counts are equal, A wins.
			if (!m_bColumnEmulation) {
				switch (m_iXmlRecPaperSize) {
				// 80mm
				case 80:
				// Font A
					if (iCharactersPerLine == (m_iPropRecLineCharsA80mm)) {
						m_aobjStationSetting[iStationIndex].setFontIndex(0);
						break;
					}
					// Font C
					if (iCharactersPerLine == (m_iPropRecLineCharsC80mm)) {
						m_aobjStationSetting[iStationIndex].setFontIndex(2);
						break;
					}
					// Font B
					m_aobjStationSetting[iStationIndex].setFontIndex(1);
					break;
				// Every paper size other than exactly 80 is matched against the 58mm counts here.
				default:
				// Font A
					if (iCharactersPerLine == (m_iPropRecLineCharsA58mm)) {
						m_aobjStationSetting[iStationIndex].setFontIndex(0);
						break;
					}
					// Font C
					if (iCharactersPerLine == (m_iPropRecLineCharsC58mm)) {
						m_aobjStationSetting[iStationIndex].setFontIndex(2);
						break;
					}
					// Font B
					m_aobjStationSetting[iStationIndex].setFontIndex(1);
					break;
				}
			}
		} else {
			// In column emulation the font index is matched even when no characters-per-line value
			// is configured, using the font B default count from above.
			switch (m_iXmlRecPaperSize) {
			// 80mm
			case 80:
			// Font A
				if (iCharactersPerLine == (m_iPropRecLineCharsA80mm_ColumnEmulate)) {
					m_aobjStationSetting[iStationIndex].setFontIndex(0);
					break;
				}
				// Font C
				if (iCharactersPerLine == (m_iPropRecLineCharsC80mm_ColumnEmulate)) {
					m_aobjStationSetting[iStationIndex].setFontIndex(2);
					break;
				}
				// Font B
				m_aobjStationSetting[iStationIndex].setFontIndex(1);
				break;
			default:
			// Font A
				if (iCharactersPerLine == (m_iPropRecLineCharsA58mm_ColumnEmulate)) {
					m_aobjStationSetting[iStationIndex].setFontIndex(0);
					break;
				}
				// Font C
				if (iCharactersPerLine == (m_iPropRecLineCharsC58mm_ColumnEmulate)) {
					m_aobjStationSetting[iStationIndex].setFontIndex(2);
					break;
				}
				// Font B
				m_aobjStationSetting[iStationIndex].setFontIndex(1);
				break;
			}
		}
		
		// -----行間隔設定---------------------------------------------------
		// 1行あたりの送り幅が設定されている場合はその値を使用する
		if (m_iXmlRecLineSpacing != -1) {
			int iRecLineSpacing = m_iXmlRecLineSpacing;
			
			// The property is set before the station setting, so it keeps the configured value
			// even if setLineSpacing fails.
			objProperties.setStnLineSpacing(iRecLineSpacing, iStationIndex);
			
			try {
				setLineSpacing(iStationIndex, iRecLineSpacing, false);
			} catch (JposException ex) {
				// エラーは無視して処理を続行する
			}
		}
		return;
	}
	
	/**
	 * スリップ関連のプロパティを初期化する。
	 */
	@Override
	protected void initializeSlipProperties() {
		// 何もしない。
		
		return;
	}
	
	/**
	 * プリンター固有のコマンド送出クラスを生成する。
	 * 
	 * @throws  jpos.JposException  クラス名が設定されていないか、生成に失敗した。
	 * 
	 */
	@Override
	protected void createCommandInstance() throws JposException {
		
		// A missing and an empty class name are both reported as JPOS_E_NOSERVICE.
		if (m_astrXmlCmdSetClass[0] == null) {
			throw new JposException(JPOS_E_NOSERVICE,
					"The information is not described in XML.");
		}
		if (m_astrXmlCmdSetClass[0].length() == 0) {
			throw new JposException(JPOS_E_NOSERVICE,
					"The information is not described in XML.");
		}
		
		// コマンド設定クラスの生成
		try {
			// Any failure, such as an unknown class, no usable constructor, or a class that is not
			// a BaseCommandSetter, is reported as JPOS_E_NOSERVICE and the cause is dropped.
			m_aobjCommandSetter[0] = (BaseCommandSetter) (Class.forName(
				m_astrXmlCmdSetClass[0]).newInstance());
		} catch (Exception ex) {
			throw new JposException(JPOS_E_NOSERVICE, "Could not create an instance.");
		}
		
		// A fresh capability structure is created each time a command instance is created.
		m_objCapStruct = new DeviceCapabilityStruct();
		
		try {
			// ＵＰＯＳエントリーの引き渡し
			((Base_genericCommandCreator)m_aobjCommandSetter[0]).setCommandCreatorObjectByUposEntry(m_objEntry);
			return;
		} catch (Exception ex) {
			throw new JposException(JPOS_E_NOSERVICE,
					"The information is not described in XML.");
		}
	}
	
	/**
	 * レスポンスクラスを生成する。
	 * 
	 * @exception jpos.JposException 生成に失敗した。
	 */
	@Override
	protected void createResponseInstance() throws JposException {
		
		// The inherited creation runs first, and then the UPOS entry is handed to the object held
		// in m_objConfirmState at that point.
		super.createResponseInstance();
		
		// ＵＰＯＳエントリーの引き渡し
		m_objConfirmState.setPrinterStateObjectByUposEntry(m_objEntry);
	}
	
}
