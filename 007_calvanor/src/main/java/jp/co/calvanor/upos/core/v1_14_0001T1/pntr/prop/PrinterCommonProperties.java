/*
 * Keeps the property values of one printer, grouped into station-independent values and separate
 * field families for five station keys, 0 to 4, and routes each station-keyed get or set call to
 * one field through a switch. Most station-keyed accessors first replace key 1 with the current
 * slip selection, so the one slip key can be pointed at the plain, validation or pay slip fields.
 * The Present, Empty, NearEnd and CartridgeState accessors use the key exactly as given. reset
 * clears the fields after the base-class reset, and clone fills a new instance through the same
 * setters, copying the slip selection last so that every key-1 call before it lands on the plain
 * slip. Page-mode area and print-area objects are cloned on the way in and on the way out, while
 * arrays are stored and returned as the same references.
 */
package jp.co.calvanor.upos.core.v1_14_0001T1.pntr.prop;

import java.awt.Dimension;
import java.awt.Rectangle;

import jp.co.calvanor.upos.core.v1_14_0001T1.CommonProperties;

/**
* プリンタの共有プロパティ管理クラス。
*
* ステーション別のキー: 0=レシート, 1=スリップ, 2=ジャーナル,
* 3=バリデーションスリップ, 4=ペイスリップ
*/
public class PrinterCommonProperties extends CommonProperties {

	//==================================================
	// 
	// ステーション共通 Capabilities リスト
	//
	//==================================================
	
	/** CapCharacterSet */
	protected int		m_iCapCharacterSet;

	/** CapConcurrentJrnRec */
	protected boolean	m_bCapConcurrentJrnRec;

	/** CapConcurrentJrnSlip */
	protected boolean	m_bCapConcurrentJrnSlp;

	/** CapConcurrentRecSlip */
	protected boolean	m_bCapConcurrentRecSlp;

	/** CapCoverSensor */
	protected boolean	m_bCapCoverSensor;

	/** CapMapCharacterSet */
	protected boolean	m_bCapMapCharacterSet;

	/** CapTransaction */
	protected boolean	m_bCapTransaction;

	/** CapConcurrentPageMode */
	protected boolean	m_bCapConcurrentPageMode;

	//==================================================
	// 
	// ジャーナルステーション Capabilities リスト
	//
	//==================================================

	/** CapJrnPresent */
	protected boolean	m_bCapJrnPresent;

	/** CapJrn2Color */
	protected boolean	m_bCapJrn2Color;

	/** CapJrnBold */
	protected boolean	m_bCapJrnBold;

	/** CapJrnDhigh */
	protected boolean	m_bCapJrnDhigh;

	/** CapJrnDwide */
	protected boolean	m_bCapJrnDwide;

	/** CapJrnDwideDhigh */
	protected boolean	m_bCapJrnDwideDhigh;

	/** CapJrnEmptySensor */
	protected boolean	m_bCapJrnEmptySensor;

	/** CapJrnItalic */
	protected boolean	m_bCapJrnItalic;

	/** CapJrnNearEndSensor */
	protected boolean	m_bCapJrnNearEndSensor;

	/** CapJrnUnderline */
	protected boolean	m_bCapJrnUnderline;

	/** CapJrnCartridgeSensor */
	protected int		m_iCapJrnCartridgeSensor;

	/** CapJrnColor */
	protected int		m_iCapJrnColor;

	//==================================================
	// 
	// レシートステーション Capabilities リスト
	//
	//==================================================

	/** CapRecPresent */
	protected boolean	m_bCapRecPresent;

	/** CapRec2Color */
	protected boolean	m_bCapRec2Color;

	/** CapRecBarCode */
	protected boolean	m_bCapRecBarCode;

	/** CapRecBitmap */
	protected boolean	m_bCapRecBitmap;

	/** CapRecBold */
	protected boolean	m_bCapRecBold;

	/** CapRecDhigh */
	protected boolean	m_bCapRecDhigh;

	/** CapRecDwide */
	protected boolean	m_bCapRecDwide;

	/** CapRecDwideDhigh */
	protected boolean	m_bCapRecDwideDhigh;

	/** CapRecEmptySensor */
	protected boolean	m_bCapRecEmptySensor;

	/** CapRecItalic */
	protected boolean	m_bCapRecItalic;

	/** CapRecLeft90 */
	protected boolean	m_bCapRecLeft90;

	/** CapRecNearEndSensor */
	protected boolean	m_bCapRecNearEndSensor;

	/** CapRecPapercut */
	protected boolean	m_bCapRecPapercut;

	/** CapRecRight90 */
	protected boolean	m_bCapRecRight90;

	/** CapRecRotate180 */
	protected boolean	m_bCapRecRotate180;

	/** CapRecStamp */
	protected boolean	m_bCapRecStamp;

	/** CapRecUnderline */
	protected boolean	m_bCapRecUnderline;

	/** CapRecCartridgeSensor */
	protected int		m_iCapRecCartridgeSensor;

	/** CapRecColor */
	protected int		m_iCapRecColor;

	/** CapRecMarkFeed */
	protected int		m_iCapRecMarkFeed;

	/** CapRecPageMode */
	protected boolean	m_bCapRecPageMode;

	/** CapRecRuledLine */
	protected int		m_iCapRecRuledLine;

	//==================================================
	// 
	// スリップステーション Capabilities リスト
	//
	//==================================================

	/** CapSlpPresent */
	protected boolean	m_bCapSlpPresent;

	/** CapSlpFullslip */
	protected boolean	m_bCapSlpFullslip;

	/** CapSlp2Color */
	protected boolean	m_bCapSlp2Color;

	/** CapSlpBarCode */
	protected boolean	m_bCapSlpBarCode;

	/** CapSlpBitmap */
	protected boolean	m_bCapSlpBitmap;

	/** CapSlpBold */
	protected boolean	m_bCapSlpBold;

	/** CapSlpDhigh */
	protected boolean	m_bCapSlpDhigh;

	/** CapSlpDwide */
	protected boolean	m_bCapSlpDwide;

	/** CapSlpDwideDhigh */
	protected boolean	m_bCapSlpDwideDhigh;

	/** CapSlpEmptySensor */
	protected boolean	m_bCapSlpEmptySensor;

	/** CapSlpItalic */
	protected boolean	m_bCapSlpItalic;

	/** CapSlpLeft90 */
	protected boolean	m_bCapSlpLeft90;

	/** CapSlpNearEndSensor */
	protected boolean	m_bCapSlpNearEndSensor;

	/** CapSlpRight90 */
	protected boolean	m_bCapSlpRight90;

	/** CapSlpRotate180 */
	protected boolean	m_bCapSlpRotate180;

	/** CapSlpUnderline */
	protected boolean	m_bCapSlpUnderline;

	/** CapSlpBothSidesPrint */
	protected boolean	m_bCapSlpBothSidesPrint;

	/** CapSlpCartridgeSensor */
	protected int		m_iCapSlpCartridgeSensor;

	/** CapSlpColor */
	protected int		m_iCapSlpColor;

	/** CapSlpPageMode */
	protected boolean	m_bCapSlpPageMode;

	/** CapSlpRuledLine */
	protected int		m_iCapSlpRuledLine;

	//==================================================
	// 
	// バリデーションスリップステーション Capabilities リスト
	//
	//==================================================

	/** CapSlpVdnPresent */
	protected boolean	m_bCapSlpVdnPresent;

	/** CapSlpVdn2Color */
	protected boolean	m_bCapSlpVdn2Color;

	/** CapSlpVdnBarCode */
	protected boolean	m_bCapSlpVdnBarCode;

	/** CapSlpVdnBitmap */
	protected boolean	m_bCapSlpVdnBitmap;

	/** CapSlpVdnBold */
	protected boolean	m_bCapSlpVdnBold;

	/** CapSlpVdnDhigh */
	protected boolean	m_bCapSlpVdnDhigh;

	/** CapSlpVdnDwide */
	protected boolean	m_bCapSlpVdnDwide;

	/** CapSlpVdnDwideDhigh */
	protected boolean	m_bCapSlpVdnDwideDhigh;

	/** CapSlpVdnEmptySensor */
	protected boolean	m_bCapSlpVdnEmptySensor;

	/** CapSlpVdnItalic */
	protected boolean	m_bCapSlpVdnItalic;

	/** CapSlpVdnLeft90 */
	protected boolean	m_bCapSlpVdnLeft90;

	/** CapSlpVdnNearEndSensor */
	protected boolean	m_bCapSlpVdnNearEndSensor;

	/** CapSlpVdnRight90 */
	protected boolean	m_bCapSlpVdnRight90;

	/** CapSlpVdnRotate180 */
	protected boolean	m_bCapSlpVdnRotate180;

	/** CapSlpVdnUnderline */
	protected boolean	m_bCapSlpVdnUnderline;

	/** CapSlpVdnCartridgeSensor */
	protected int		m_iCapSlpVdnCartridgeSensor;

	/** CapSlpVdnColor */
	protected int		m_iCapSlpVdnColor;

	/** CapSlpVdnPageMode */
	protected boolean	m_bCapSlpVdnPageMode;

	/** CapSlpVdnRuledLine */
	protected int		m_iCapSlpVdnRuledLine;

	//==================================================
	// 
	// ペイスリップステーション Capabilities リスト
	//
	//==================================================

	/** CapSlpRevPresent */
	protected boolean	m_bCapSlpRevPresent;

	/** CapSlpRev2Color */
	protected boolean	m_bCapSlpRev2Color;

	/** CapSlpRevBarCode */
	protected boolean	m_bCapSlpRevBarCode;

	/** CapSlpRevBitmap */
	protected boolean	m_bCapSlpRevBitmap;

	/** CapSlpRevBold */
	protected boolean	m_bCapSlpRevBold;

	/** CapSlpRevDhigh */
	protected boolean	m_bCapSlpRevDhigh;

	/** CapSlpRevDwide */
	protected boolean	m_bCapSlpRevDwide;

	/** CapSlpRevDwideDhigh */
	protected boolean	m_bCapSlpRevDwideDhigh;

	/** CapSlpRevEmptySensor */
	protected boolean	m_bCapSlpRevEmptySensor;

	/** CapSlpRevItalic */
	protected boolean	m_bCapSlpRevItalic;

	/** CapSlpRevLeft90 */
	protected boolean	m_bCapSlpRevLeft90;

	/** CapSlpRevNearEndSensor */
	protected boolean	m_bCapSlpRevNearEndSensor;

	/** CapSlpRevRight90 */
	protected boolean	m_bCapSlpRevRight90;

	/** CapSlpRevRotate180 */
	protected boolean	m_bCapSlpRevRotate180;

	/** CapSlpRevUnderline */
	protected boolean	m_bCapSlpRevUnderline;

	/** CapSlpRevCartridgeSensor */
	protected int		m_iCapSlpRevCartridgeSensor;

	/** CapSlpRevColor */
	protected int		m_iCapSlpRevColor;

	/** CapSlpRevPageMode */
	protected boolean	m_bCapSlpRevPageMode;

	/** CapSlpRevRuledLine */
	protected int		m_iCapSlpRevRuledLine;

	//==================================================
	// 
	// その他プロパティ
	//
	//==================================================

	/** AsyncMode */
	protected boolean	m_bAsyncMode;

	/** CartridgeNotify */
	protected int		m_iCartridgeNotify;

	/** CharacterSet */
	protected int		m_iCharacterSet;

	/** CharacterSetList */
	protected int[]		m_aiCharacterSetList;

	/** CoverOpen */
	protected boolean	m_bCoverOpen;

	/** ErrorLevel */
	protected int		m_iErrorLevel;

	/** ErrorStation */
	protected int		m_iErrorStation;

	/** ErrorString */
	protected String	m_strErrorString = "";

	/** FontTypefaceList */
	protected String[]	m_astrFontTypefaceList;

	/** FlagWhenIdle */
	protected boolean	m_bFlagWhenIdle;

	/** MapCharacterSet */
	protected boolean	m_bMapCharacterSet;

	/** MapMode */
	protected int		m_iMapMode;

	/** RotateSpecial */
	protected int		m_iRotateSpecial;

	/** PageModeStation */
	protected int		m_iPageModeStation;

	//==================================================
	// 
	// ジャーナルステーション プロパティリスト
	//
	//==================================================

	/** JrnLineChars */
	protected int		m_iJrnLineChars;

	/** JrnLineCharsList */
	protected String	m_strJrnLineCharsList = "";

	/** JrnLineHeight */
	protected int		m_iJrnLineHeight;

	/** JrnLineSpacing */
	protected int		m_iJrnLineSpacing;

	/** JrnLineWidth */
	protected int		m_iJrnLineWidth;

	/** JrnLetterQuality */
	protected boolean	m_bJrnLetterQuality;

	/** JrnEmpty */
	protected boolean	m_bJrnEmpty;

	/** JrnNearEnd */
	protected boolean	m_bJrnNearEnd;

	/** JrnCartridgeState */
	protected int		m_iJrnCartridgeState = 268435456;

	/** JrnCurrentCartridge */
	protected int		m_iJrnCurrentCartridge;

	//==================================================
	// 
	// レシートステーション プロパティリスト
	//
	//==================================================

	/** RecLineChars */
	protected int		m_iRecLineChars;

	/** RecLineCharsList */
	protected String	m_strRecLineCharsList = "";

	/** RecLineHeight */
	protected int		m_iRecLineHeight;

	/** RecLineSpacing */
	protected int		m_iRecLineSpacing;

	/** RecLineWidth */
	protected int		m_iRecLineWidth;

	/** RecLetterQuality */
	protected boolean	m_bRecLetterQuality;

	/** RecEmpty */
	protected boolean	m_bRecEmpty;

	/** RecNearEnd */
	protected boolean	m_bRecNearEnd;

	/** RecSidewaysMaxLines */
	protected int		m_iRecSidewaysMaxLines;

	/** RecSidewaysMaxChars */
	protected int		m_iRecSidewaysMaxChars;

	/** RecLinesToPaperCut */
	protected int		m_iRecLinesToPaperCut;

	/** RecBarCodeRotationList */
	protected int[]		m_aiRecBarCodeRotationList;

	/** RecBitmapRotationList */
	protected int[]		m_aiRecBitmapRotationList;

	/** RecCartridgeState */
	protected int		m_iRecCartridgeState = 268435456;

	/** RecCurrentCartridge */
	protected int		m_iRecCurrentCartridge;

	/** RecPageModeArea */
	protected Dimension	m_objRecPageModeArea = new Dimension(0, 0);

	/** RecPageModeDescriptor */
	protected int		m_iRecPageModeDescriptor;

	/** RecPageModeHorizontalPosition */
	protected int		m_iRecPageModeHorizontalPosition;

	/** RecPageModePrintArea */
	protected Rectangle	m_objRecPageModePrintArea = new Rectangle(0, 0, 0, 0);

	/** RecPageModePrintDirection */
	protected int		m_iRecPageModePrintDirection;

	/** RecPageModeVerticalPosition */
	protected int		m_iRecPageModeVerticalPosition;

	//==================================================
	// 
	// スリップステーション プロパティリスト
	//
	//==================================================

	/** SlpLineChars */
	protected int 		m_iSlpLineChars;

	/** SlpLineCharsList */
	protected String	m_strSlpLineCharsList = "";

	/** SlpLineHeight */
	protected int		m_iSlpLineHeight;

	/** SlpLineSpacing */
	protected int		m_iSlpLineSpacing;

	/** SlpLineWidth */
	protected int		m_iSlpLineWidth;

	/** SlpLetterQuality */
	protected boolean	m_bSlpLetterQuality;

	/** SlpEmpty */
	protected boolean	m_bSlpEmpty;

	/** SlpNearEnd */
	protected boolean	m_bSlpNearEnd;

	/** SlpSidewaysMaxLines */		
	protected int		m_iSlpSidewaysMaxLines;

	/** SlpSidewaysMaxChars */
	protected int		m_iSlpSidewaysMaxChars;

	/** SlpMaxLines */
	protected int		m_iSlpMaxLines;

	/** SlpLinesNearEndToEnd */
	protected int		m_iSlpLinesNearEndToEnd;

	/** SlpBarCodeRotationList */
	protected int[]		m_aiSlpBarCodeRotationList;

	/** SlpBitmapRotationList */
	protected int[]		m_aiSlpBitmapRotationList;

	/** SlpPrintSide */
	protected int		m_iSlpPrintSide;

	/** SlpCartridgeState */
	protected int		m_iSlpCartridgeState = 268435456;

	/** SlpCurrentCartridge */
	protected int		m_iSlpCurrentCartridge;

	/** SlpPageModeArea */
	protected Dimension		m_objSlpPageModeArea = new Dimension(0, 0);

	/** SlpPageModeDescriptor */
	protected int		m_iSlpPageModeDescriptor;

	/** SlpPageModeHorizontalPosition */
	protected int		m_iSlpPageModeHorizontalPosition;

	/** SlpPageModePrintArea */
	protected Rectangle	m_objSlpPageModePrintArea = new Rectangle(0, 0, 0, 0);

	/** SlpPageModePrintDirection */
	protected int		m_iSlpPageModePrintDirection;

	/** SlpPageModeVerticalPosition */
	protected int		m_iSlpPageModeVerticalPosition;

	//==================================================
	// 
	// バリデーションスリップステーション プロパティリスト
	//
	//==================================================

	/** SlpVdnLineChars */
	protected int 		m_iSlpVdnLineChars;

	/** SlpVdnLineCharsList */
	protected String	m_strSlpVdnLineCharsList = "";

	/** SlpVdnLineHeight */
	protected int		m_iSlpVdnLineHeight;

	/** SlpVdnLineSpacing */
	protected int		m_iSlpVdnLineSpacing;

	/** SlpVdnLineWidth */
	protected int		m_iSlpVdnLineWidth;

	/** SlpVdnLetterQuality */
	protected boolean	m_bSlpVdnLetterQuality;

	/** SlpVdnEmpty */
	protected boolean	m_bSlpVdnEmpty;

	/** SlpVdnNearEnd */
	protected boolean	m_bSlpVdnNearEnd;

	/** SlpVdnSidewaysMaxLines */		
	protected int		m_iSlpVdnSidewaysMaxLines;

	/** SlpVdnSidewaysMaxChars */
	protected int		m_iSlpVdnSidewaysMaxChars;

	/** SlpVdnBarCodeRotationList */
	protected int[]		m_aiSlpVdnBarCodeRotationList;

	/** SlpVdnBitmapRotationList */
	protected int[]		m_aiSlpVdnBitmapRotationList;

	/** SlpVdnCartridgeState */
	protected int		m_iSlpVdnCartridgeState = 268435456;

	/** SlpVdnCurrentCartridge */
	protected int		m_iSlpVdnCurrentCartridge;

	/** SlpVdnPageModeArea */
	protected Dimension		m_objSlpVdnPageModeArea = new Dimension(0, 0);

	/** SlpVdnPageModeDescriptor */
	protected int		m_iSlpVdnPageModeDescriptor;

	/** SlpVdnPageModeHorizontalPosition */
	protected int		m_iSlpVdnPageModeHorizontalPosition;

	/** SlpVdnPageModePrintArea */
	protected Rectangle	m_objSlpVdnPageModePrintArea = new Rectangle(0, 0, 0, 0);

	/** SlpVdnPageModePrintDirection */
	protected int		m_iSlpVdnPageModePrintDirection;

	/** SlpVdnPageModeVerticalPosition */
	protected int		m_iSlpVdnPageModeVerticalPosition;

	//==================================================
	// 
	// ペイスリップステーション プロパティリスト
	//
	//==================================================

	/** SlpRevLineChars */
	protected int 		m_iSlpRevLineChars;

	/** SlpRevLineCharsList */
	protected String	m_strSlpRevLineCharsList = "";

	/** SlpRevLineHeight */
	protected int		m_iSlpRevLineHeight;

	/** SlpRevLineSpacing */
	protected int		m_iSlpRevLineSpacing;

	/** SlpRevLineWidth */
	protected int		m_iSlpRevLineWidth;

	/** SlpRevLetterQuality */
	protected boolean	m_bSlpRevLetterQuality;

	/** SlpRevEmpty */
	protected boolean	m_bSlpRevEmpty;

	/** SlpRevNearEnd */
	protected boolean	m_bSlpRevNearEnd;

	/** SlpRevSidewaysMaxLines */		
	protected int		m_iSlpRevSidewaysMaxLines;

	/** SlpRevSidewaysMaxChars */
	protected int		m_iSlpRevSidewaysMaxChars;

	/** SlpRevBarCodeRotationList */
	protected int[]		m_aiSlpRevBarCodeRotationList;

	/** SlpRevBitmapRotationList */
	protected int[]		m_aiSlpRevBitmapRotationList;

	/** SlpRevCartridgeState */
	protected int		m_iSlpRevCartridgeState = 268435456;

	/** SlpRevCurrentCartridge */
	protected int		m_iSlpRevCurrentCartridge;

	/** SlpRevPageModeArea */
	protected Dimension		m_objSlpRevPageModeArea = new Dimension(0, 0);

	/** SlpRevPageModeDescriptor */
	protected int		m_iSlpRevPageModeDescriptor;

	/** SlpRevPageModeHorizontalPosition */
	protected int		m_iSlpRevPageModeHorizontalPosition;

	/** SlpRevPageModePrintArea */
	protected Rectangle	m_objSlpRevPageModePrintArea = new Rectangle(0, 0, 0, 0);

	/** SlpRevPageModePrintDirection */
	protected int		m_iSlpRevPageModePrintDirection;

	/** SlpRevPageModeVerticalPosition */
	protected int		m_iSlpRevPageModeVerticalPosition;

	/** 印字対象のスリップ */
	protected int		m_iSlipSelection = 1;

	/** CapRecPageModeBarCode */
	protected boolean	m_bCapRecPageModeBarCode = true;

	/** CapSlpPageModeBarCode */
	protected boolean	m_bCapSlpPageModeBarCode = true;

	/** CapSlpVdnPageModeBarCode */
	protected boolean	m_bCapVdnPageModeBarCode = true;

	/** CapSlpRevPageModeBarCode */
	protected boolean	m_bCapRevPageModeBarCode = true;

	//==================================================
	// 
	// リセット
	//
	//==================================================
	/**
	* プロパティをリセットする。
	*/
	@Override
	public void		reset(){

		// The CommonProperties reset runs first, so the base-class values are restored before this
		// class clears its own. This method never touches m_iSlipSelection or the four page-mode
		// barcode capability flags, so they keep their current values across a reset.
		super.reset();

		//==================================================
		// 
		// ステーション共通 Capabilities リスト
		//
		//==================================================

		//プロパティ値のリセット
		m_iCapCharacterSet			= 0;
		// Every capability returns to false or 0. After a reset the getCap accessors therefore
		// report no support until a setter writes a new value.
		m_bCapConcurrentJrnRec		= false;
		m_bCapConcurrentJrnSlp		= false;
		m_bCapConcurrentRecSlp		= false;
		m_bCapCoverSensor			= false;
		m_bCapMapCharacterSet		= false;
		m_bCapTransaction			= false;
		m_bCapConcurrentPageMode	= false;

		//==================================================
		// 
		// ジャーナルステーション Capabilities リスト
		//
		//==================================================

		//プロパティ値のリセット
		m_bCapJrnPresent			= false;
		// The journal block is shorter than the others because the journal has no barcode, bitmap,
		// rotation, page-mode or ruled-line capability fields. The station-keyed getters answer
		// those properties for key 2 with fixed values instead of reading a field.
		m_bCapJrn2Color				= false;
		m_bCapJrnBold				= false;
		m_bCapJrnDhigh				= false;
		m_bCapJrnDwide				= false;
		m_bCapJrnDwideDhigh			= false;
		m_bCapJrnEmptySensor		= false;
		m_bCapJrnItalic				= false;
		m_bCapJrnNearEndSensor		= false;
		m_bCapJrnUnderline			= false;
		m_iCapJrnCartridgeSensor	= 0;
		m_iCapJrnColor				= 0;

		//==================================================
		// 
		// レシートステーション Capabilities リスト
		//
		//==================================================

		//プロパティ値のリセット
		m_bCapRecPresent			= false;
		// Besides the flags shared with the other stations, the receipt block clears Papercut,
		// Stamp and MarkFeed. Those three have unkeyed setters of their own, so no station key is
		// involved in writing them.
		m_bCapRec2Color				= false;
		m_bCapRecBarCode			= false;
		m_bCapRecBitmap				= false;
		m_bCapRecBold				= false;
		m_bCapRecDhigh				= false;
		m_bCapRecDwide				= false;
		m_bCapRecDwideDhigh			= false;
		m_bCapRecEmptySensor		= false;
		m_bCapRecItalic				= false;
		m_bCapRecLeft90				= false;
		m_bCapRecNearEndSensor		= false;
		m_bCapRecPapercut			= false;
		m_bCapRecRight90			= false;
		m_bCapRecRotate180			= false;
		m_bCapRecStamp				= false;
		m_bCapRecUnderline			= false;
		m_iCapRecCartridgeSensor	= 0;
		m_iCapRecColor				= 0;
		m_iCapRecMarkFeed			= 0;
		m_bCapRecPageMode			= false;
		m_iCapRecRuledLine			= 0;

		//==================================================
		// 
		// スリップステーション Capabilities リスト
		//
		//==================================================

		//プロパティ値のリセット
		m_bCapSlpPresent			= false;
		// These plain slip fields are assigned directly rather than through the key-1 setters.
		// That way they are cleared even while the slip selection points at the validation or pay
		// slip, a state in which key 1 cannot reach them.
		m_bCapSlpFullslip			= false;
		m_bCapSlp2Color				= false;
		m_bCapSlpBarCode			= false;
		m_bCapSlpBitmap				= false;
		m_bCapSlpBold				= false;
		m_bCapSlpDhigh				= false;
		m_bCapSlpDwide				= false;
		m_bCapSlpDwideDhigh			= false;
		m_bCapSlpEmptySensor		= false;
		m_bCapSlpItalic				= false;
		m_bCapSlpLeft90				= false;
		m_bCapSlpNearEndSensor		= false;
		m_bCapSlpRight90			= false;
		m_bCapSlpRotate180			= false;
		m_bCapSlpUnderline			= false;
		m_bCapSlpBothSidesPrint		= false;
		m_iCapSlpCartridgeSensor	= 0;
		m_iCapSlpColor				= 0;
		m_bCapSlpPageMode			= false;
		m_iCapSlpRuledLine			= 0;

		//==================================================
		// 
		// バリデーションスリップステーション Capabilities リスト
		//
		//==================================================

		//プロパティ値のリセット
		m_bCapSlpVdnPresent			= false;
		// The validation slip capabilities mirror the plain slip list except for Fullslip and
		// BothSidesPrint. Those two exist only for the plain slip and have their own unkeyed
		// setters.
		m_bCapSlpVdn2Color			= false;
		m_bCapSlpVdnBarCode			= false;
		m_bCapSlpVdnBitmap			= false;
		m_bCapSlpVdnBold			= false;
		m_bCapSlpVdnDhigh			= false;
		m_bCapSlpVdnDwide			= false;
		m_bCapSlpVdnDwideDhigh		= false;
		m_bCapSlpVdnEmptySensor		= false;
		m_bCapSlpVdnItalic			= false;
		m_bCapSlpVdnLeft90			= false;
		m_bCapSlpVdnNearEndSensor	= false;
		m_bCapSlpVdnRight90			= false;
		m_bCapSlpVdnRotate180		= false;
		m_bCapSlpVdnUnderline		= false;
		m_iCapSlpVdnCartridgeSensor	= 0;
		m_iCapSlpVdnColor			= 0;
		m_bCapSlpVdnPageMode		= false;
		m_iCapSlpVdnRuledLine		= 0;

		//==================================================
		// 
		// ペイスリップステーション Capabilities リスト
		//
		//==================================================

		//プロパティ値のリセット
		m_bCapSlpRevPresent			= false;
		// The pay slip capabilities are cleared the same way. Afterwards key 4 reaches them
		// directly through the station-keyed setters, and key 1 also reaches them whenever the
		// slip selection is 4.
		m_bCapSlpRev2Color			= false;
		m_bCapSlpRevBarCode			= false;
		m_bCapSlpRevBitmap			= false;
		m_bCapSlpRevBold			= false;
		m_bCapSlpRevDhigh			= false;
		m_bCapSlpRevDwide			= false;
		m_bCapSlpRevDwideDhigh		= false;
		m_bCapSlpRevEmptySensor		= false;
		m_bCapSlpRevItalic			= false;
		m_bCapSlpRevLeft90			= false;
		m_bCapSlpRevNearEndSensor	= false;
		m_bCapSlpRevRight90			= false;
		m_bCapSlpRevRotate180		= false;
		m_bCapSlpRevUnderline		= false;
		m_iCapSlpRevCartridgeSensor	= 0;
		m_iCapSlpRevColor			= 0;
		m_bCapSlpRevPageMode		= false;
		m_iCapSlpRevRuledLine		= 0;

		//==================================================
		// 
		// その他プロパティ
		//
		//==================================================
		//プロパティ値のリセット
		m_bAsyncMode			= false;
		// The two list fields become null rather than empty arrays, so getCharacterSetList and
		// getFontTypefaceList return null after a reset. ErrorString, by contrast, goes back to
		// the empty string.
		m_iCartridgeNotify		= 0;
		m_iCharacterSet			= 0;
		m_aiCharacterSetList	= null;
		m_bCoverOpen			= false;
		m_iErrorLevel			= 0;
		m_iErrorStation			= 0;
		m_strErrorString		= "";
		m_astrFontTypefaceList	= null;
		m_bFlagWhenIdle			= false;
		m_bMapCharacterSet		= false;
		m_iMapMode				= 0;
		m_iRotateSpecial		= 0;
		m_iPageModeStation		= 0;

		//==================================================
		// 
		// ジャーナルステーション プロパティリスト
		//
		//==================================================

		//プロパティ値のリセット
		m_iJrnLineChars			= 0;
		// The line-chars list returns to the same empty string the field initializer uses. After a
		// reset, getStnLineCharsList(2) therefore yields "" rather than null.
		m_strJrnLineCharsList	= "";
		m_iJrnLineHeight		= 0;
		m_iJrnLineSpacing		= 0;
		m_iJrnLineWidth			= 0;
		m_bJrnLetterQuality		= false;
		m_bJrnEmpty				= false;
		m_bJrnNearEnd			= false;
		// Cartridge state is restored to the same non-zero constant as the field initializer, not
		// to 0. A reset instance and a newly constructed one therefore report the same value.
		m_iJrnCartridgeState	= 268435456;
		m_iJrnCurrentCartridge	= 0;

		//==================================================
		// 
		// レシートステーション プロパティリスト
		//
		//==================================================

		//プロパティ値のリセット
		m_iRecLineChars				= 0;
		m_strRecLineCharsList		= "";
		m_iRecLineHeight			= 0;
		m_iRecLineSpacing			= 0;
		m_iRecLineWidth				= 0;
		m_bRecLetterQuality			= false;
		m_bRecEmpty					= false;
		m_bRecNearEnd				= false;
		m_iRecSidewaysMaxLines		= 0;
		m_iRecSidewaysMaxChars		= 0;
		m_iRecLinesToPaperCut		= 0;
		// Both rotation lists become null. After a reset, getStnBarCodeRotationList(0) and
		// getStnBitmapRotationList(0) return null, while the same getters build an empty array for
		// key 2.
		m_aiRecBarCodeRotationList	= null;
		m_aiRecBitmapRotationList	= null;
		m_iRecCartridgeState		= 268435456;
		m_iRecCurrentCartridge		= 0;
		// Fresh zero-size Dimension and Rectangle objects replace the old ones. Together with the
		// initializers and the null checks in setPageModeArea and setPageModePrintArea, this keeps
		// the page-mode object fields non-null in the shown code, which the getters rely on when
		// they call clone.
		m_objRecPageModeArea			= new Dimension(0, 0);
		m_iRecPageModeDescriptor	= 0;
		m_iRecPageModeHorizontalPosition	= 0;
		m_objRecPageModePrintArea			= new Rectangle(0, 0, 0, 0);
		m_iRecPageModePrintDirection		= 0;
		m_iRecPageModeVerticalPosition		= 0;

		//==================================================
		// 
		// スリップステーション プロパティリスト
		//
		//==================================================

		//プロパティ値のリセット
		m_iSlpLineChars				= 0;
		m_strSlpLineCharsList		= "";
		m_iSlpLineHeight			= 0;
		m_iSlpLineSpacing			= 0;
		m_iSlpLineWidth				= 0;
		m_bSlpLetterQuality			= false;
		m_bSlpEmpty					= false;
		m_bSlpNearEnd				= false;
		m_iSlpSidewaysMaxLines		= 0;
		m_iSlpSidewaysMaxChars		= 0;
		// SlpMaxLines and SlpLinesNearEndToEnd belong only to the plain slip. They have their own
		// unkeyed setters, so the slip selection never redirects them.
		m_iSlpMaxLines				= 0;
		m_iSlpLinesNearEndToEnd		= 0;
		m_aiSlpBarCodeRotationList	= null;
		m_aiSlpBitmapRotationList	= null;
		m_iSlpPrintSide				= 0;
		m_iSlpCartridgeState		= 268435456;
		m_iSlpCurrentCartridge		= 0;
		m_objSlpPageModeArea			= new Dimension(0, 0);
		m_iSlpPageModeDescriptor	= 0;
		m_iSlpPageModeHorizontalPosition	= 0;
		m_objSlpPageModePrintArea			= new Rectangle(0, 0, 0, 0);
		m_iSlpPageModePrintDirection		= 0;
		m_iSlpPageModeVerticalPosition		= 0;

		//==================================================
		// 
		// バリデーションスリップステーション プロパティリスト
		//
		//==================================================

		//プロパティ値のリセット
		m_iSlpVdnLineChars				= 0;
		m_strSlpVdnLineCharsList		= "";
		m_iSlpVdnLineHeight				= 0;
		m_iSlpVdnLineSpacing			= 0;
		m_iSlpVdnLineWidth				= 0;
		m_bSlpVdnLetterQuality			= false;
		m_bSlpVdnEmpty					= false;
		m_bSlpVdnNearEnd				= false;
		m_iSlpVdnSidewaysMaxLines		= 0;
		m_iSlpVdnSidewaysMaxChars		= 0;
		m_aiSlpVdnBarCodeRotationList	= null;
		m_aiSlpVdnBitmapRotationList	= null;
		// setStnCartridgeState has no case 3, so this reset and the field initializer are the only
		// shown writers of the validation slip cartridge state. getStnCartridgeState(3) falls to
		// its default branch and returns 0, not this field.
		m_iSlpVdnCartridgeState			= 268435456;
		m_iSlpVdnCurrentCartridge		= 0;
		m_objSlpVdnPageModeArea				= new Dimension(0, 0);
		m_iSlpVdnPageModeDescriptor		= 0;
		m_iSlpVdnPageModeHorizontalPosition	= 0;
		m_objSlpVdnPageModePrintArea		= new Rectangle(0, 0, 0, 0);
		m_iSlpVdnPageModePrintDirection	= 0;
		m_iSlpVdnPageModeVerticalPosition = 0;

		//==================================================
		// 
		// ペイスリップステーション プロパティリスト
		//
		//==================================================

		//プロパティ値のリセット
		m_iSlpRevLineChars				= 0;
		m_strSlpRevLineCharsList		= "";
		m_iSlpRevLineHeight				= 0;
		m_iSlpRevLineSpacing			= 0;
		m_iSlpRevLineWidth				= 0;
		m_bSlpRevLetterQuality			= false;
		// The pay slip Empty, NearEnd and CartridgeState fields are cleared here, but getStnEmpty,
		// getStnNearEnd and getStnCartridgeState have no case 4. Key 4 reads false, false and 0
		// from their default branches.
		m_bSlpRevEmpty					= false;
		m_bSlpRevNearEnd				= false;
		m_iSlpRevSidewaysMaxLines		= 0;
		m_iSlpRevSidewaysMaxChars		= 0;
		m_aiSlpRevBarCodeRotationList	= null;
		m_aiSlpRevBitmapRotationList	= null;
		m_iSlpRevCartridgeState			= 268435456;
		m_iSlpRevCurrentCartridge		= 0;
		m_objSlpRevPageModeArea				= new Dimension(0, 0);
		m_iSlpRevPageModeDescriptor		= 0;
		m_iSlpRevPageModeHorizontalPosition	= 0;
		m_objSlpRevPageModePrintArea		= new Rectangle(0, 0, 0, 0);
		m_iSlpRevPageModePrintDirection		= 0;
		m_iSlpRevPageModeVerticalPosition = 0;

		return;

	}

	//==================================================
	// 
	// クローン
	//
	//==================================================
	/**
	* このオブジェクトのインスタンスの複製を作成する。
	* <P>
	* このオブジェクトのインスタンスの複製を作成する。
	* </P>
	*
	* @return このオブジェクトのインスタンスの複製
	*/
	@Override
	public Object clone() {

		//インスタンス生成
		PrinterCommonProperties objRet = new PrinterCommonProperties();

		//設定するインスタンスのメソッドを呼び出してプロパティ値を複製
		objRet.setCheckHealthText   (getCheckHealthText());
		// The copy is built with the constructor, not super.clone, so the result is exactly a
		// PrinterCommonProperties and starts from field-initializer values, including slip
		// selection 1. Base-class values are carried across pair by pair through the
		// CommonProperties getters and setters.
		objRet.setClaimed           (getClaimed());
		objRet.setDeviceEnabled     (getDeviceEnabled());
		objRet.setFreezeEvents      (getFreezeEvents());
		objRet.setState             (getState());
		objRet.setCapPowerReporting (getCapPowerReporting());
		objRet.setPowerNotify       (getPowerNotify());
		objRet.setPowerState        (getPowerState());
		objRet.setAutoDisable       (getAutoDisable());
		objRet.setDataCount         (getDataCount());
		objRet.setDataEventEnabled  (getDataEventEnabled());
		objRet.setOutputID          (getOutputID());
		objRet.setCapStatisticsReporting(getCapStatisticsReporting());
		objRet.setCapUpdateStatistics(getCapUpdateStatistics());

		//==================================================
		// 
		// ステーション共通 Capabilities リスト
		//
		//==================================================
		objRet.setCapCharacterSet			(m_iCapCharacterSet);
		// The station-independent capabilities are copied straight from this object's fields into
		// the copy's unkeyed setters. No slip-selection remapping is involved here.
		objRet.setCapConcurrentJrnRec		(m_bCapConcurrentJrnRec);
		objRet.setCapConcurrentJrnSlp		(m_bCapConcurrentJrnSlp);
		objRet.setCapConcurrentRecSlp		(m_bCapConcurrentRecSlp);
		objRet.setCapCoverSensor			(m_bCapCoverSensor);
		objRet.setCapMapCharacterSet		(m_bCapMapCharacterSet);
		objRet.setCapTransaction			(m_bCapTransaction);
		objRet.setCapConcurrentPageMode		(m_bCapConcurrentPageMode);

		//==================================================
		// 
		// ジャーナルステーション Capabilities リスト
		//
		//==================================================
		objRet.setCapStnPresent		(m_bCapJrnPresent,           2);
		// Source values come from this object's fields rather than through the station-keyed
		// getters. This object's own slip selection therefore has no effect on which value is read
		// for each station.
		objRet.setCapStn2Color		(m_bCapJrn2Color,            2);
		objRet.setCapStnBold		(m_bCapJrnBold,              2);
		objRet.setCapStnDhigh		(m_bCapJrnDhigh,             2);
		objRet.setCapStnDwide		(m_bCapJrnDwide,             2);
		objRet.setCapStnDwideDhigh	(m_bCapJrnDwideDhigh,        2);
		objRet.setCapStnEmptySensor	(m_bCapJrnEmptySensor,       2);
		objRet.setCapStnItalic		(m_bCapJrnItalic,            2);
		objRet.setCapStnNearEndSensor(m_bCapJrnNearEndSensor,    2);
		objRet.setCapStnUnderline	(m_bCapJrnUnderline,         2);
		objRet.setCapStnCartridgeSensor(m_iCapJrnCartridgeSensor, 2);
		objRet.setCapStnColor		(m_iCapJrnColor,             2);

		//==================================================
		// 
		// レシートステーション Capabilities リスト
		//
		//==================================================
		objRet.setCapStnPresent		(m_bCapRecPresent,           0);
		// Receipt values go in with key 0, which is never remapped. Papercut, Stamp and MarkFeed
		// use the receipt-only unkeyed setters, so they do not appear with a key.
		objRet.setCapStn2Color		(m_bCapRec2Color,            0);
		objRet.setCapStnBarCode		(m_bCapRecBarCode,           0);
		objRet.setCapStnBitmap		(m_bCapRecBitmap,            0);
		objRet.setCapStnBold		(m_bCapRecBold,              0);
		objRet.setCapStnDhigh		(m_bCapRecDhigh,             0);
		objRet.setCapStnDwide		(m_bCapRecDwide,             0);
		objRet.setCapStnDwideDhigh	(m_bCapRecDwideDhigh,        0);
		objRet.setCapStnEmptySensor	(m_bCapRecEmptySensor,       0);
		objRet.setCapStnItalic		(m_bCapRecItalic,            0);
		objRet.setCapStnLeft90		(m_bCapRecLeft90,            0);
		objRet.setCapStnNearEndSensor(m_bCapRecNearEndSensor,    0);
		objRet.setCapRecPapercut	(m_bCapRecPapercut);
		objRet.setCapStnRight90		(m_bCapRecRight90,           0);
		objRet.setCapStnRotate180	(m_bCapRecRotate180,         0);
		objRet.setCapRecStamp		(m_bCapRecStamp);
		objRet.setCapStnUnderline	(m_bCapRecUnderline,         0);
		objRet.setCapStnCartridgeSensor(m_iCapRecCartridgeSensor,0);
		objRet.setCapStnColor		(m_iCapRecColor,            0);
		objRet.setCapRecMarkFeed	(m_iCapRecMarkFeed);
		objRet.setCapStnPageMode	(m_bCapRecPageMode,          0);
		objRet.setCapStnRuledLine	(m_iCapRecRuledLine,         0);

		//==================================================
		// 
		// スリップステーション Capabilities リスト
		//
		//==================================================
		objRet.setCapStnPresent		(m_bCapSlpPresent,           1);
		// The copy's selection is still its initial 1 here, so each key-1 call resolves to a plain
		// slip field. For example, setCapStnBold(m_bCapSlpBold, 1) writes the copy's m_bCapSlpBold
		// even when this object's selection is 4.
		objRet.setCapSlpFullslip	(m_bCapSlpFullslip);
		objRet.setCapStn2Color		(m_bCapSlp2Color,            1);
		objRet.setCapStnBarCode		(m_bCapSlpBarCode,           1);
		objRet.setCapStnBitmap		(m_bCapSlpBitmap,            1);
		objRet.setCapStnBold		(m_bCapSlpBold,              1);
		objRet.setCapStnDhigh		(m_bCapSlpDhigh,             1);
		objRet.setCapStnDwide		(m_bCapSlpDwide,             1);
		objRet.setCapStnDwideDhigh	(m_bCapSlpDwideDhigh,        1);
		objRet.setCapStnEmptySensor	(m_bCapSlpEmptySensor,       1);
		objRet.setCapStnItalic		(m_bCapSlpItalic,            1);
		objRet.setCapStnLeft90		(m_bCapSlpLeft90,            1);
		objRet.setCapStnNearEndSensor(m_bCapSlpNearEndSensor,    1);
		objRet.setCapStnRight90		(m_bCapSlpRight90,           1);
		objRet.setCapStnRotate180	(m_bCapSlpRotate180,         1);
		objRet.setCapStnUnderline	(m_bCapSlpUnderline,         1);
		objRet.setCapSlpBothSidesPrint(m_bCapSlpBothSidesPrint);
		objRet.setCapStnCartridgeSensor(m_iCapSlpCartridgeSensor,1);
		objRet.setCapStnColor		(m_iCapSlpColor,            1);
		objRet.setCapStnPageMode	(m_bCapSlpPageMode,          1);
		objRet.setCapStnRuledLine	(m_iCapSlpRuledLine,         1);

		//==================================================
		// 
		// バリデーションスリップステーション Capabilities リスト
		//
		//==================================================
		objRet.setCapStnPresent		(m_bCapSlpVdnPresent,           3);
		// Key 3 bypasses the remapping. Validation slip values therefore land on the copy's
		// validation fields whatever the copy's selection is at this point.
		objRet.setCapStn2Color		(m_bCapSlpVdn2Color,            3);
		objRet.setCapStnBarCode		(m_bCapSlpVdnBarCode,           3);
		objRet.setCapStnBitmap		(m_bCapSlpVdnBitmap,            3);
		objRet.setCapStnBold		(m_bCapSlpVdnBold,              3);
		objRet.setCapStnDhigh		(m_bCapSlpVdnDhigh,             3);
		objRet.setCapStnDwide		(m_bCapSlpVdnDwide,             3);
		objRet.setCapStnDwideDhigh	(m_bCapSlpVdnDwideDhigh,        3);
		objRet.setCapStnEmptySensor	(m_bCapSlpVdnEmptySensor,       3);
		objRet.setCapStnItalic		(m_bCapSlpVdnItalic,            3);
		objRet.setCapStnLeft90		(m_bCapSlpVdnLeft90,            3);
		objRet.setCapStnNearEndSensor(m_bCapSlpVdnNearEndSensor,    3);
		objRet.setCapStnRight90		(m_bCapSlpVdnRight90,           3);
		objRet.setCapStnRotate180	(m_bCapSlpVdnRotate180,         3);
		objRet.setCapStnUnderline	(m_bCapSlpVdnUnderline,         3);
		objRet.setCapStnCartridgeSensor(m_iCapSlpVdnCartridgeSensor,3);
		objRet.setCapStnColor		(m_iCapSlpVdnColor,            3);
		objRet.setCapStnPageMode	(m_bCapSlpVdnPageMode,          3);
		objRet.setCapStnRuledLine	(m_iCapSlpVdnRuledLine,         3);

		//==================================================
		// 
		// ペイスリップステーション Capabilities リスト
		//
		//==================================================
		objRet.setCapStnPresent		(m_bCapSlpRevPresent,           4);
		// Key 4 addresses the pay slip fields directly in the same way. Only key 1 is ever
		// replaced by the slip selection.
		objRet.setCapStn2Color		(m_bCapSlpRev2Color,            4);
		objRet.setCapStnBarCode		(m_bCapSlpRevBarCode,           4);
		objRet.setCapStnBitmap		(m_bCapSlpRevBitmap,            4);
		objRet.setCapStnBold		(m_bCapSlpRevBold,              4);
		objRet.setCapStnDhigh		(m_bCapSlpRevDhigh,             4);
		objRet.setCapStnDwide		(m_bCapSlpRevDwide,             4);
		objRet.setCapStnDwideDhigh	(m_bCapSlpRevDwideDhigh,        4);
		objRet.setCapStnEmptySensor	(m_bCapSlpRevEmptySensor,       4);
		objRet.setCapStnItalic		(m_bCapSlpRevItalic,            4);
		objRet.setCapStnLeft90		(m_bCapSlpRevLeft90,            4);
		objRet.setCapStnNearEndSensor(m_bCapSlpRevNearEndSensor,    4);
		objRet.setCapStnRight90		(m_bCapSlpRevRight90,           4);
		objRet.setCapStnRotate180	(m_bCapSlpRevRotate180,         4);
		objRet.setCapStnUnderline	(m_bCapSlpRevUnderline,         4);
		objRet.setCapStnCartridgeSensor(m_iCapSlpRevCartridgeSensor,4);
		objRet.setCapStnColor		(m_iCapSlpRevColor,            4);
		objRet.setCapStnPageMode	(m_bCapSlpRevPageMode,          4);
		objRet.setCapStnRuledLine	(m_iCapSlpRevRuledLine,         4);

		//==================================================
		// 
		// その他プロパティ
		//
		//==================================================

		objRet.setAsyncMode			(m_bAsyncMode);
		// CharacterSetList and FontTypefaceList go through setters that store the array reference
		// as given. The copy and this object therefore share the same arrays, and writing an
		// element through one is visible through the other.
		objRet.setCartridgeNotify	(m_iCartridgeNotify);
		objRet.setCharacterSet		(m_iCharacterSet);
		objRet.setCharacterSetList	(m_aiCharacterSetList);
		objRet.setCoverOpen			(m_bCoverOpen);
		objRet.setErrorLevel		(m_iErrorLevel);
		objRet.setErrorStation		(m_iErrorStation);
		objRet.setErrorString		(m_strErrorString);
		objRet.setFontTypefaceList	(m_astrFontTypefaceList);
		objRet.setFlagWhenIdle		(m_bFlagWhenIdle);
		objRet.setMapCharacterSet	(m_bMapCharacterSet);
		objRet.setMapMode			(m_iMapMode);
		objRet.setRotateSpecial		(m_iRotateSpecial);
		objRet.setPageModeStation	(m_iPageModeStation);

		//==================================================
		// 
		// ジャーナルステーション プロパティリスト
		//
		//==================================================

		objRet.setStnLineChars		(m_iJrnLineChars,				2);
		// The journal has no sideways, rotation or page-mode properties. For key 2 only the line,
		// quality, paper-state and cartridge values are copied.
		objRet.setStnLineCharsList	(m_strJrnLineCharsList,			2);
		objRet.setStnLineHeight		(m_iJrnLineHeight,				2);
		objRet.setStnLineSpacing	(m_iJrnLineSpacing,				2);
		objRet.setStnLineWidth		(m_iJrnLineWidth,				2);
		objRet.setStnLetterQuality	(m_bJrnLetterQuality,			2);
		objRet.setStnEmpty			(m_bJrnEmpty,					2);
		objRet.setStnNearEnd		(m_bJrnNearEnd,					2);
		objRet.setStnCartridgeState	(m_iJrnCartridgeState,			2);
		objRet.setStnCurrentCartridge(m_iJrnCurrentCartridge,		2);

		//==================================================
		// 
		// レシートステーション プロパティリスト
		//
		//==================================================

		objRet.setStnLineChars		(m_iRecLineChars,				0);
		objRet.setStnLineCharsList	(m_strRecLineCharsList,			0);
		objRet.setStnLineHeight		(m_iRecLineHeight,				0);
		objRet.setStnLineSpacing	(m_iRecLineSpacing,				0);
		objRet.setStnLineWidth		(m_iRecLineWidth,				0);
		objRet.setStnLetterQuality	(m_bRecLetterQuality,			0);
		objRet.setStnEmpty			(m_bRecEmpty,					0);
		objRet.setStnNearEnd		(m_bRecNearEnd,					0);
		objRet.setStnSidewaysMaxLines(m_iRecSidewaysMaxLines,		0);
		objRet.setStnSidewaysMaxChars(m_iRecSidewaysMaxChars,		0);
		objRet.setRecLinesToPaperCut(m_iRecLinesToPaperCut);
		// The rotation lists are stored by reference, like the other arrays, so the receipt lists
		// are shared between this object and the copy. A null list is copied as null.
		objRet.setStnBarCodeRotationList(m_aiRecBarCodeRotationList,0);
		objRet.setStnBitmapRotationList(m_aiRecBitmapRotationList,	0);
		objRet.setStnCartridgeState	(m_iRecCartridgeState,			0);
		objRet.setStnCurrentCartridge(m_iRecCurrentCartridge,		0);
		// setPageModeArea and setPageModePrintArea store clones. The copy gets its own Dimension
		// and Rectangle rather than sharing this object's.
		objRet.setPageModeArea(m_objRecPageModeArea,				0);
		objRet.setPageModeDescriptor(m_iRecPageModeDescriptor,		0);
		objRet.setPageModeHorizontalPosition(m_iRecPageModeHorizontalPosition,	0);
		objRet.setPageModePrintArea(m_objRecPageModePrintArea,		0);
		objRet.setPageModePrintDirection(m_iRecPageModePrintDirection,	0);
		objRet.setPageModeVerticalPosition(m_iRecPageModeVerticalPosition,	0);

		//==================================================
		// 
		// スリップステーション プロパティリスト
		//
		//==================================================

		objRet.setStnLineChars		(m_iSlpLineChars,				1);
		// The Empty, NearEnd and CartridgeState setters ignore the slip selection, so their key-1
		// calls reach the plain slip fields in any order. The other key-1 calls in this block
		// depend on the copy's selection still being 1.
		objRet.setStnLineCharsList	(m_strSlpLineCharsList,			1);
		objRet.setStnLineHeight		(m_iSlpLineHeight,				1);
		objRet.setStnLineSpacing	(m_iSlpLineSpacing,				1);
		objRet.setStnLineWidth		(m_iSlpLineWidth,				1);
		objRet.setStnLetterQuality	(m_bSlpLetterQuality,			1);
		objRet.setStnEmpty			(m_bSlpEmpty,					1);
		objRet.setStnNearEnd		(m_bSlpNearEnd,					1);
		objRet.setStnSidewaysMaxLines(m_iSlpSidewaysMaxLines,		1);
		objRet.setStnSidewaysMaxChars(m_iSlpSidewaysMaxChars,		1);
		// SlpMaxLines, SlpLinesNearEndToEnd and SlpPrintSide exist only for the plain slip. They
		// are copied through unkeyed setters, outside the slip-selection mechanism.
		objRet.setSlpMaxLines(m_iSlpMaxLines);
		objRet.setSlpLinesNearEndToEnd(m_iSlpLinesNearEndToEnd);
		objRet.setStnBarCodeRotationList(m_aiSlpBarCodeRotationList,1);
		objRet.setStnBitmapRotationList(m_aiSlpBitmapRotationList,	1);
		objRet.setSlpPrintSide(m_iSlpPrintSide);
		objRet.setStnCartridgeState	(m_iSlpCartridgeState,			1);
		objRet.setStnCurrentCartridge(m_iSlpCurrentCartridge,		1);
		objRet.setPageModeArea(m_objSlpPageModeArea,				1);
		objRet.setPageModeDescriptor(m_iSlpPageModeDescriptor,		1);
		objRet.setPageModeHorizontalPosition(m_iSlpPageModeHorizontalPosition,	1);
		objRet.setPageModePrintArea(m_objSlpPageModePrintArea,		1);
		objRet.setPageModePrintDirection(m_iSlpPageModePrintDirection,	1);
		objRet.setPageModeVerticalPosition(m_iSlpPageModeVerticalPosition,	1);

		//==================================================
		// 
		// バリデーションスリップステーション プロパティリスト
		//
		//==================================================

		objRet.setStnLineChars		(m_iSlpVdnLineChars,			3);
		// No Empty, NearEnd or CartridgeState call appears for key 3, matching setters that have
		// no case 3. The copy keeps its initializer values for those validation slip fields.
		objRet.setStnLineCharsList	(m_strSlpVdnLineCharsList,		3);
		objRet.setStnLineHeight		(m_iSlpVdnLineHeight,			3);
		objRet.setStnLineSpacing	(m_iSlpVdnLineSpacing,			3);
		objRet.setStnLineWidth		(m_iSlpVdnLineWidth,			3);
		objRet.setStnLetterQuality	(m_bSlpVdnLetterQuality,		3);
		objRet.setStnSidewaysMaxLines(m_iSlpVdnSidewaysMaxLines,	3);
		objRet.setStnSidewaysMaxChars(m_iSlpVdnSidewaysMaxChars,	3);
		objRet.setStnBarCodeRotationList(m_aiSlpVdnBarCodeRotationList, 3);
		objRet.setStnBitmapRotationList(m_aiSlpVdnBitmapRotationList,   3);
		objRet.setStnCurrentCartridge(m_iSlpVdnCurrentCartridge,	3);
		objRet.setPageModeArea(m_objSlpVdnPageModeArea,				3);
		objRet.setPageModeDescriptor(m_iSlpVdnPageModeDescriptor,				3);
		objRet.setPageModeHorizontalPosition(m_iSlpVdnPageModeHorizontalPosition,3);
		objRet.setPageModePrintArea(m_objSlpVdnPageModePrintArea,3);
		objRet.setPageModePrintDirection(m_iSlpVdnPageModePrintDirection,3);
		objRet.setPageModeVerticalPosition(m_iSlpVdnPageModeVerticalPosition,			3);

		//==================================================
		// 
		// ペイスリップステーション プロパティリスト
		//
		//==================================================

		objRet.setStnLineChars		(m_iSlpRevLineChars,			4);
		// The pay slip block copies the same set as the validation block, using key 4. Its
		// cartridge state likewise stays at the copy's initializer value.
		objRet.setStnLineCharsList	(m_strSlpRevLineCharsList,		4);
		objRet.setStnLineHeight		(m_iSlpRevLineHeight,			4);
		objRet.setStnLineSpacing	(m_iSlpRevLineSpacing,			4);
		objRet.setStnLineWidth		(m_iSlpRevLineWidth,			4);
		objRet.setStnLetterQuality	(m_bSlpRevLetterQuality,		4);
		objRet.setStnSidewaysMaxLines(m_iSlpRevSidewaysMaxLines,	4);
		objRet.setStnSidewaysMaxChars(m_iSlpRevSidewaysMaxChars,	4);
		objRet.setStnBarCodeRotationList(m_aiSlpRevBarCodeRotationList, 4);
		objRet.setStnBitmapRotationList(m_aiSlpRevBitmapRotationList,   4);
		objRet.setStnCurrentCartridge(m_iSlpRevCurrentCartridge,	4);
		objRet.setPageModeArea(m_objSlpRevPageModeArea,				4);
		objRet.setPageModeDescriptor(m_iSlpRevPageModeDescriptor,				4);
		objRet.setPageModeHorizontalPosition(m_iSlpRevPageModeHorizontalPosition,4);
		objRet.setPageModePrintArea(m_objSlpRevPageModePrintArea,	4);
		objRet.setPageModePrintDirection(m_iSlpRevPageModePrintDirection,	4);
		objRet.setPageModeVerticalPosition(m_iSlpRevPageModeVerticalPosition,	4);

		// reset never clears these four page-mode barcode flags, so copying them here carries
		// their current values. The key-1 call still reaches m_bCapSlpPageModeBarCode because the
		// selection has not been copied yet.
		objRet.setCapStnPageModeBarCode(m_bCapRecPageModeBarCode,	0);
		objRet.setCapStnPageModeBarCode(m_bCapSlpPageModeBarCode,	1);
		objRet.setCapStnPageModeBarCode(m_bCapVdnPageModeBarCode,	3);
		objRet.setCapStnPageModeBarCode(m_bCapRevPageModeBarCode,	4);
		// The selection is copied last, after every key 1 call above has reached the plain slip.
		objRet.setSlipSelection(m_iSlipSelection);

		//返り値を指定して終了
		return objRet;
	}

	//==================================================
	// 
	// セッター・ゲッター
	//
	//==================================================
	/** 
	* CapCharacterSet を設定する。
	* @param iCapCharacterSet 設定する CapCharacterSet
	*/
	public void					setCapCharacterSet			(int iCapCharacterSet){
		// The value is stored as given, with no range check. The other plain setters in this class
		// do the same, apart from setSlipSelection.
		m_iCapCharacterSet = iCapCharacterSet;
	}
	/** 
	* CapCharacterSet を取得する。
	* @return CapCharacterSet
	*/
	public int					getCapCharacterSet			(){
		return(m_iCapCharacterSet);
	}

	/** 
	* CapConcurrentJrnRec を設定する。
	* @param bCapConcurrentJrnRec 設定する CapConcurrentJrnRec
	*/
	public void					setCapConcurrentJrnRec		(boolean bCapConcurrentJrnRec){
		m_bCapConcurrentJrnRec = bCapConcurrentJrnRec;
	}
	/** 
	* CapConcurrentJrnRec を取得する。
	* @return CapConcurrentJrnRec
	*/
	public boolean				getCapConcurrentJrnRec		(){
		return(m_bCapConcurrentJrnRec);
	}

	/** 
	* CapConcurrentJrnSlp を設定する。
	* @param bCapConcurrentJrnSlp 設定する CapConcurrentJrnSlp
	*/
	public void					setCapConcurrentJrnSlp		(boolean bCapConcurrentJrnSlp){
		m_bCapConcurrentJrnSlp = bCapConcurrentJrnSlp;
	}
	/** 
	* CapConcurrentJrnSlp を取得する。
	* @return CapConcurrentJrnSlp
	*/
	public boolean				getCapConcurrentJrnSlp		(){
		return(m_bCapConcurrentJrnSlp);
	}

	/** 
	* CapConcurrentRecSlp を設定する。
	* @param bCapConcurrentRecSlp 設定する CapConcurrentRecSlp
	*/
	public void					setCapConcurrentRecSlp		(boolean bCapConcurrentRecSlp){
		m_bCapConcurrentRecSlp = bCapConcurrentRecSlp;
	}
	/** 
	* CapConcurrentRecSlp を取得する。
	* @return CapConcurrentRecSlp
	*/
	public boolean				getCapConcurrentRecSlp		(){
		return(m_bCapConcurrentRecSlp);
	}

	/** 
	* CapCoverSensor を設定する。
	* @param bCapCoverSensor 設定する CapCoverSensor
	*/
	public void					setCapCoverSensor			(boolean bCapCoverSensor){
		m_bCapCoverSensor = bCapCoverSensor;
	}
	/** 
	* CapCoverSensor を取得する。
	* @return CapCoverSensor
	*/
	public boolean				getCapCoverSensor			(){
		return(m_bCapCoverSensor);
	}

	/** 
	* CapMapCharacterSet を設定する。
	* @param bCapMapCharacterSet 設定する CapMapCharacterSet
	*/
	public void					setCapMapCharacterSet		(boolean bCapMapCharacterSet){
		m_bCapMapCharacterSet = bCapMapCharacterSet;
	}
	/** 
	* CapMapCharacterSet を取得する。
	* @return CapMapCharacterSet
	*/
	public boolean				getCapMapCharacterSet		(){
		return(m_bCapMapCharacterSet);
	}

	/** 
	* CapTransaction を設定する。
	* @param bCapTransaction 設定する CapTransaction
	*/
	public void					setCapTransaction			(boolean bCapTransaction){
		m_bCapTransaction = bCapTransaction;
	}
	/** 
	* CapTransaction を取得する。
	* @return CapTransaction
	*/
	public boolean				getCapTransaction			(){
		return(m_bCapTransaction);
	}

	/** 
	* CapConcurrentPageMode を設定する。
	* @param bCapConcurrentPageMode 設定する CapConcurrentPageMode
	*/
	public void					setCapConcurrentPageMode		(boolean bCapConcurrentPageMode){
		m_bCapConcurrentPageMode = bCapConcurrentPageMode;
	}
	/** 
	* CapConcurrentPageMode を取得する。
	* @return CapConcurrentPageMode
	*/
	public boolean				getCapConcurrentPageMode		(){
		return(m_bCapConcurrentPageMode);
	}

	//==================================================
	// 
	// Cap ステーション別プロパティ (共通)
	//
	//==================================================
	/**
	* Capステーション別プロパティ(共通：CapPresent) を設定する。
	* @param bCapPresent 設定する CapPresent
	* @param iStationIndex ステーション別のキー
	*/
	public void					setCapStnPresent			(boolean bCapPresent,
															int iStationIndex){
		// CapPresent does not remap key 1 through getSlipSelection, so setCapStnPresent(true, 1)
		// always sets m_bCapSlpPresent, even while the selection is 3. Keys outside 0 to 4 fall to
		// the default branch and are ignored without an error.
		switch(iStationIndex){
		case 0:{
			m_bCapRecPresent = bCapPresent;
			break;
		}
		case 1:{
			m_bCapSlpPresent = bCapPresent;
			break;
		}
		case 2:{
			m_bCapJrnPresent = bCapPresent;
			break;
		}
		case 3:{
			m_bCapSlpVdnPresent = bCapPresent;
			break;
		}
		case 4:{
			m_bCapSlpRevPresent = bCapPresent;
			break;
		}
		default:{
			break;
		}
		}
	}
	/**
	* Capステーション別プロパティ(共通：CapPresent) を取得する。
	* @param iStationIndex ステーション別のキー
	* @return CapPresent
	*/
	public boolean				getCapStnPresent			(int iStationIndex){
		// The getter also reads the raw key. With selection 4, getCapStnPresent(1) still returns
		// the plain slip flag, whereas getCapStn2Color(1) would return the pay slip value. Unknown
		// keys give false.
		boolean bRet = false;
		switch(iStationIndex){
		case 0:{
			bRet = m_bCapRecPresent;
			break;
		}
		case 1:{
			bRet = m_bCapSlpPresent;
			break;
		}
		case 2:{
			bRet = m_bCapJrnPresent;
			break;
		}
		case 3:{
			bRet = m_bCapSlpVdnPresent;
			break;
		}
		case 4:{
			bRet = m_bCapSlpRevPresent;
			break;
		}
		default:{
			bRet = false;
			break;
		}
		}
		return(bRet);
	}

	/**
	* Capステーション別プロパティ(共通：Cap2Color) を設定する。
	* @param bCapColor 設定する Cap2Color
	* @param iStationIndex ステーション別のキー
	*/
	public void					setCapStn2Color				(boolean bCapColor,
															int iStationIndex){
		int iIndex;
		// Key 1 is replaced by the current slip selection before the switch. With selection 3,
		// setCapStn2Color(true, 1) sets m_bCapSlpVdn2Color and leaves m_bCapSlp2Color unchanged,
		// exactly as setCapStn2Color(true, 3) would.
		if(iStationIndex == 1){
			iIndex = getSlipSelection();
		}else{
			iIndex = iStationIndex;
		}
		// setSlipSelection accepts only 1, 3 and 4, and the field starts at 1. Case 1 is therefore
		// reached only while the selection is 1; while it is 3 or 4, no key writes the plain slip
		// 2Color field.
		switch(iIndex){
		case 0:{
			m_bCapRec2Color = bCapColor;
			break;
		}
		case 1:{
			m_bCapSlp2Color = bCapColor;
			break;
		}
		case 2:{
			m_bCapJrn2Color = bCapColor;
			break;
		}
		case 3:{
			m_bCapSlpVdn2Color = bCapColor;
			break;
		}
		case 4:{
			m_bCapSlpRev2Color = bCapColor;
			break;
		}
		default:{
			break;
		}
		}
	}
	/**
	* Capステーション別プロパティ(共通：Cap2Color) を取得する。
	* @param iStationIndex ステーション別のキー
	* @return Cap2Color
	*/
	public boolean				getCapStn2Color				(int iStationIndex){
		// The getter uses the same remapping as the setter, so a value written with key 1 reads
		// back with key 1 only while the selection is unchanged. After the selection moves from 1
		// to 4, getCapStn2Color(1) returns the pay slip flag instead.
		boolean bRet = false;
		int iIndex;
		if(iStationIndex == 1){
			iIndex = getSlipSelection();
		}else{
			iIndex = iStationIndex;
		}
		switch(iIndex){
		case 0:{
			bRet = m_bCapRec2Color;
			break;
		}
		case 1:{
			bRet = m_bCapSlp2Color;
			break;
		}
		case 2:{
			bRet = m_bCapJrn2Color;
			break;
		}
		case 3:{
			bRet = m_bCapSlpVdn2Color;
			break;
		}
		case 4:{
			bRet = m_bCapSlpRev2Color;
			break;
		}
		default:{
			bRet = false;
			break;
		}
		}
		return(bRet);
	}

	/**
	* Capステーション別プロパティ(共通：CapBold) を設定する。
	* @param bCapBold 設定する CapBold
	* @param iStationIndex ステーション別のキー
	*/
	public void					setCapStnBold				(boolean bCapBold,
															int iStationIndex){
		// Only key 1 is replaced. A journal call such as setCapStnBold(true, 2) goes straight to
		// m_bCapJrnBold whatever the slip selection is.
		int iIndex;
		if(iStationIndex == 1){
			iIndex = getSlipSelection();
		}else{
			iIndex = iStationIndex;
		}
		switch(iIndex){
		case 0:{
			m_bCapRecBold = bCapBold;
			break;
		}
		case 1:{
			m_bCapSlpBold = bCapBold;
			break;
		}
		case 2:{
			m_bCapJrnBold = bCapBold;
			break;
		}
		case 3:{
			m_bCapSlpVdnBold = bCapBold;
			break;
		}
		case 4:{
			m_bCapSlpRevBold = bCapBold;
			break;
		}
		default:{
			break;
		}
		}
	}
	/**
	* Capステーション別プロパティ(共通：CapBold) を取得する。
	* @param iStationIndex ステーション別のキー
	* @return CapBold
	*/
	public boolean				getCapStnBold				(int iStationIndex){
		// Keys such as 5 or -1 fall to the default branch and return false rather than throwing. A
		// wrong key cannot be told apart from an unsupported capability.
		boolean bRet = false;
		int iIndex;
		if(iStationIndex == 1){
			iIndex = getSlipSelection();
		}else{
			iIndex = iStationIndex;
		}
		switch(iIndex){
		case 0:{
			bRet = m_bCapRecBold;
			break;
		}
		case 1:{
			bRet = m_bCapSlpBold;
			break;
		}
		case 2:{
			bRet = m_bCapJrnBold;
			break;
		}
		case 3:{
			bRet = m_bCapSlpVdnBold;
			break;
		}
		case 4:{
			bRet = m_bCapSlpRevBold;
			break;
		}
		default:{
			bRet = false;
			break;
		}
		}
		return(bRet);
	}

	/**
	* Capステーション別プロパティ(共通：CapDhigh) を設定する。
	* @param bCapDhigh 設定する CapDhigh
	* @param iStationIndex ステーション別のキー
	*/
	public void					setCapStnDhigh				(boolean bCapDhigh,
															int iStationIndex){
		// The remapping happens on every call. Two calls with key 1 can therefore write different
		// fields if setSlipSelection runs between them.
		int iIndex;
		if(iStationIndex == 1){
			iIndex = getSlipSelection();
		}else{
			iIndex = iStationIndex;
		}
		switch(iIndex){
		case 0:{
			m_bCapRecDhigh = bCapDhigh;
			break;
		}
		case 1:{
			m_bCapSlpDhigh = bCapDhigh;
			break;
		}
		case 2:{
			m_bCapJrnDhigh = bCapDhigh;
			break;
		}
		case 3:{
			m_bCapSlpVdnDhigh = bCapDhigh;
			break;
		}
		case 4:{
			m_bCapSlpRevDhigh = bCapDhigh;
			break;
		}
		default:{
			break;
		}
		}
	}
	/**
	* Capステーション別プロパティ(共通：CapDhigh) を取得する。
	* @param iStationIndex ステーション別のキー
	* @return CapDhigh
	*/
	public boolean				getCapStnDhigh				(int iStationIndex){
		// bRet starts at false, the same value the default branch returns for keys outside 0 to 4.
		boolean bRet = false;
		int iIndex;
		if(iStationIndex == 1){
			iIndex = getSlipSelection();
		}else{
			iIndex = iStationIndex;
		}
		switch(iIndex){
		case 0:{
			bRet = m_bCapRecDhigh;
			break;
		}
		case 1:{
			bRet = m_bCapSlpDhigh;
			break;
		}
		case 2:{
			bRet = m_bCapJrnDhigh;
			break;
		}
		case 3:{
			bRet = m_bCapSlpVdnDhigh;
			break;
		}
		case 4:{
			bRet = m_bCapSlpRevDhigh;
			break;
		}
		default:{
			bRet = false;
			break;
		}
		}
		return(bRet);
	}

	/**
	* Capステーション別プロパティ(共通：CapDwide) を設定する。
	* @param bCapDwide 設定する CapDwide
	* @param iStationIndex ステーション別のキー
	*/
	public void					setCapStnDwide				(boolean bCapDwide,
															int iStationIndex){
		// Unknown keys write nothing and the call returns normally, so a mistyped key is silently
		// dropped.
		int iIndex;
		if(iStationIndex == 1){
			iIndex = getSlipSelection();
		}else{
			iIndex = iStationIndex;
		}
		switch(iIndex){
		case 0:{
			m_bCapRecDwide = bCapDwide;
			break;
		}
		case 1:{
			m_bCapSlpDwide = bCapDwide;
			break;
		}
		case 2:{
			m_bCapJrnDwide = bCapDwide;
			break;
		}
		case 3:{
			m_bCapSlpVdnDwide = bCapDwide;
			break;
		}
		case 4:{
			m_bCapSlpRevDwide = bCapDwide;
			break;
		}
		default:{
			break;
		}
		}
	}
	/**
	* Capステーション別プロパティ(共通：CapDwide) を取得する。
	* @param iStationIndex ステーション別のキー
	* @return CapDwide
	*/
	public boolean				getCapStnDwide				(int iStationIndex){
		// With selection 1, getCapStnDwide(1) returns m_bCapSlpDwide. With selection 3, it returns
		// the same value as getCapStnDwide(3).
		boolean bRet = false;
		int iIndex;
		if(iStationIndex == 1){
			iIndex = getSlipSelection();
		}else{
			iIndex = iStationIndex;
		}
		switch(iIndex){
		case 0:{
			bRet = m_bCapRecDwide;
			break;
		}
		case 1:{
			bRet = m_bCapSlpDwide;
			break;
		}
		case 2:{
			bRet = m_bCapJrnDwide;
			break;
		}
		case 3:{
			bRet = m_bCapSlpVdnDwide;
			break;
		}
		case 4:{
			bRet = m_bCapSlpRevDwide;
			break;
		}
		default:{
			bRet = false;
			break;
		}
		}
		return(bRet);
	}

	/**
	* Capステーション別プロパティ(共通：CapDwideDhigh) を設定する。
	* @param bCapDwideDhigh 設定する CapDwideDhigh
	* @param iStationIndex ステーション別のキー
	*/
	public void					setCapStnDwideDhigh			(boolean bCapDwideDhigh,
															int iStationIndex){
		// This flag is stored separately from the Dwide and Dhigh flags. Setting both of those
		// does not change this one, and reset clears all three independently.
		int iIndex;
		if(iStationIndex == 1){
			iIndex = getSlipSelection();
		}else{
			iIndex = iStationIndex;
		}
		switch(iIndex){
		case 0:{
			m_bCapRecDwideDhigh = bCapDwideDhigh;
			break;
		}
		case 1:{
			m_bCapSlpDwideDhigh = bCapDwideDhigh;
			break;
		}
		case 2:{
			m_bCapJrnDwideDhigh = bCapDwideDhigh;
			break;
		}
		case 3:{
			m_bCapSlpVdnDwideDhigh = bCapDwideDhigh;
			break;
		}
		case 4:{
			m_bCapSlpRevDwideDhigh = bCapDwideDhigh;
			break;
		}
		default:{
			break;
		}
		}
	}
	/**
	* Capステーション別プロパティ(共通：CapDwideDhigh) を取得する。
	* @param iStationIndex ステーション別のキー
	* @return CapDwideDhigh
	*/
	public boolean				getCapStnDwideDhigh			(int iStationIndex){
		// The combined flag is read through the remapped key. With selection 4, key 1 and key 4
		// return the same field.
		boolean bRet = false;
		int iIndex;
		if(iStationIndex == 1){
			iIndex = getSlipSelection();
		}else{
			iIndex = iStationIndex;
		}
		switch(iIndex){
		case 0:{
			bRet = m_bCapRecDwideDhigh;
			break;
		}
		case 1:{
			bRet = m_bCapSlpDwideDhigh;
			break;
		}
		case 2:{
			bRet = m_bCapJrnDwideDhigh;
			break;
		}
		case 3:{
			bRet = m_bCapSlpVdnDwideDhigh;
			break;
		}
		case 4:{
			bRet = m_bCapSlpRevDwideDhigh;
			break;
		}
		default:{
			bRet = false;
			break;
		}
		}
		return(bRet);
	}

	/**
	* Capステーション別プロパティ(共通：CapEmptySensor) を設定する。
	* @param bCapEmptySensor 設定する CapEmptySensor
	* @param iStationIndex ステーション別のキー
	*/
	public void					setCapStnEmptySensor		(boolean bCapEmptySensor,
															int iStationIndex){
		// Unlike setStnEmpty, this capability setter remaps key 1 and has cases 3 and 4. A sensor
		// capability can therefore be recorded for the validation and pay slips even though their
		// Empty state cannot be read through a key.
		int iIndex;
		if(iStationIndex == 1){
			iIndex = getSlipSelection();
		}else{
			iIndex = iStationIndex;
		}
		switch(iIndex){
		case 0:{
			m_bCapRecEmptySensor = bCapEmptySensor;
			break;
		}
		case 1:{
			m_bCapSlpEmptySensor = bCapEmptySensor;
			break;
		}
		case 2:{
			m_bCapJrnEmptySensor = bCapEmptySensor;
			break;
		}
		case 3:{
			m_bCapSlpVdnEmptySensor = bCapEmptySensor;
			break;
		}
		case 4:{
			m_bCapSlpRevEmptySensor = bCapEmptySensor;
			break;
		}
		default:{
			break;
		}
		}
	}
	/**
	* Capステーション別プロパティ(共通：CapEmptySensor) を取得する。
	* @param iStationIndex ステーション別のキー
	* @return CapEmptySensor
	*/
	public boolean				getCapStnEmptySensor		(int iStationIndex){
		// With selection 4, getCapStnEmptySensor(1) returns the pay slip sensor flag, while
		// getStnEmpty(1) still returns the plain slip Empty state. The two accessors can disagree
		// about which slip key 1 means.
		boolean bRet = false;
		int iIndex;
		if(iStationIndex == 1){
			iIndex = getSlipSelection();
		}else{
			iIndex = iStationIndex;
		}
		switch(iIndex){
		case 0:{
			bRet = m_bCapRecEmptySensor;
			break;
		}
		case 1:{
			bRet = m_bCapSlpEmptySensor;
			break;
		}
		case 2:{
			bRet = m_bCapJrnEmptySensor;
			break;
		}
		case 3:{
			bRet = m_bCapSlpVdnEmptySensor;
			break;
		}
		case 4:{
			bRet = m_bCapSlpRevEmptySensor;
			break;
		}
		default:{
			bRet = false;
			break;
		}
		}
		return(bRet);
	}

	/**
	* Capステーション別プロパティ(共通：CapItalic) を設定する。
	* @param bCapItalic 設定する CapItalic
	* @param iStationIndex ステーション別のキー
	*/
	public void					setCapStnItalic				(boolean bCapItalic,
															int iStationIndex){
		// Key handling matches the other capability flags. Journal key 2 reaches m_bCapJrnItalic
		// directly, and keys 3 and 4 reach their own fields.
		int iIndex;
		if(iStationIndex == 1){
			iIndex = getSlipSelection();
		}else{
			iIndex = iStationIndex;
		}
		switch(iIndex){
		case 0:{
			m_bCapRecItalic = bCapItalic;
			break;
		}
		case 1:{
			m_bCapSlpItalic = bCapItalic;
			break;
		}
		case 2:{
			m_bCapJrnItalic = bCapItalic;
			break;
		}
		case 3:{
			m_bCapSlpVdnItalic = bCapItalic;
			break;
		}
		case 4:{
			m_bCapSlpRevItalic = bCapItalic;
			break;
		}
		default:{
			break;
		}
		}
	}
	/**
	* Capステーション別プロパティ(共通：CapItalic) を取得する。
	* @param iStationIndex ステーション別のキー
	* @return CapItalic
	*/
	public boolean				getCapStnItalic				(int iStationIndex){
		// The value is read through the remapped key. An unknown key gives false, which is also
		// the reset value.
		boolean bRet = false;
		int iIndex;
		if(iStationIndex == 1){
			iIndex = getSlipSelection();
		}else{
			iIndex = iStationIndex;
		}
		switch(iIndex){
		case 0:{
			bRet = m_bCapRecItalic;
			break;
		}
		case 1:{
			bRet = m_bCapSlpItalic;
			break;
		}
		case 2:{
			bRet = m_bCapJrnItalic;
			break;
		}
		case 3:{
			bRet = m_bCapSlpVdnItalic;
			break;
		}
		case 4:{
			bRet = m_bCapSlpRevItalic;
			break;
		}
		default:{
			bRet = false;
			break;
		}
		}
		return(bRet);
	}

	/**
	* Capステーション別プロパティ(共通：CapNearEndSensor) を設定する。
	* @param bCapNearEndSensor 設定する CapNearEndSensor
	* @param iStationIndex ステーション別のキー
	*/
	public void					setCapStnNearEndSensor		(boolean bCapNearEndSensor,
															int iStationIndex){
		// NearEndSensor is remapped like EmptySensor, whereas the NearEnd state accessors use the
		// raw key. Mixing the two on key 1 can therefore touch different slips.
		int iIndex;
		if(iStationIndex == 1){
			iIndex = getSlipSelection();
		}else{
			iIndex = iStationIndex;
		}
		switch(iIndex){
		case 0:{
			m_bCapRecNearEndSensor = bCapNearEndSensor;
			break;
		}
		case 1:{
			m_bCapSlpNearEndSensor = bCapNearEndSensor;
			break;
		}
		case 2:{
			m_bCapJrnNearEndSensor = bCapNearEndSensor;
			break;
		}
		case 3:{
			m_bCapSlpVdnNearEndSensor = bCapNearEndSensor;
			break;
		}
		case 4:{
			m_bCapSlpRevNearEndSensor = bCapNearEndSensor;
			break;
		}
		default:{
			break;
		}
		}
	}
	/**
	* Capステーション別プロパティ(共通：CapNearEndSensor) を取得する。
	* @param iStationIndex ステーション別のキー
	* @return CapNearEndSensor
	*/
	public boolean				getCapStnNearEndSensor		(int iStationIndex){
		// With selection 3, getCapStnNearEndSensor(1) returns m_bCapSlpVdnNearEndSensor.
		// getStnNearEnd(1) would still read the plain slip.
		boolean bRet = false;
		int iIndex;
		if(iStationIndex == 1){
			iIndex = getSlipSelection();
		}else{
			iIndex = iStationIndex;
		}
		switch(iIndex){
		case 0:{
			bRet = m_bCapRecNearEndSensor;
			break;
		}
		case 1:{
			bRet = m_bCapSlpNearEndSensor;
			break;
		}
		case 2:{
			bRet = m_bCapJrnNearEndSensor;
			break;
		}
		case 3:{
			bRet = m_bCapSlpVdnNearEndSensor;
			break;
		}
		case 4:{
			bRet = m_bCapSlpRevNearEndSensor;
			break;
		}
		default:{
			bRet = false;
			break;
		}
		}
		return(bRet);
	}

	/**
	* Capステーション別プロパティ(共通：CapUnderline) を設定する。
	* @param bCapUnderline 設定する CapUnderline
	* @param iStationIndex ステーション別のキー
	*/
	public void					setCapStnUnderline			(boolean bCapUnderline,
															int iStationIndex){
		// Same five-station switch as the other flags. Only key 1 depends on the slip selection.
		int iIndex;
		if(iStationIndex == 1){
			iIndex = getSlipSelection();
		}else{
			iIndex = iStationIndex;
		}
		switch(iIndex){
		case 0:{
			m_bCapRecUnderline = bCapUnderline;
			break;
		}
		case 1:{
			m_bCapSlpUnderline = bCapUnderline;
			break;
		}
		case 2:{
			m_bCapJrnUnderline = bCapUnderline;
			break;
		}
		case 3:{
			m_bCapSlpVdnUnderline = bCapUnderline;
			break;
		}
		case 4:{
			m_bCapSlpRevUnderline = bCapUnderline;
			break;
		}
		default:{
			break;
		}
		}
	}
	/**
	* Capステーション別プロパティ(共通：CapUnderline) を取得する。
	* @param iStationIndex ステーション別のキー
	* @return CapUnderline
	*/
	public boolean				getCapStnUnderline			(int iStationIndex){
		// The default branch returns false for keys outside 0 to 4.
		boolean bRet = false;
		int iIndex;
		if(iStationIndex == 1){
			iIndex = getSlipSelection();
		}else{
			iIndex = iStationIndex;
		}
		switch(iIndex){
		case 0:{
			bRet = m_bCapRecUnderline;
			break;
		}
		case 1:{
			bRet = m_bCapSlpUnderline;
			break;
		}
		case 2:{
			bRet = m_bCapJrnUnderline;
			break;
		}
		case 3:{
			bRet = m_bCapSlpVdnUnderline;
			break;
		}
		case 4:{
			bRet = m_bCapSlpRevUnderline;
			break;
		}
		default:{
			bRet = false;
			break;
		}
		}
		return(bRet);
	}

	/**
	* Capステーション別プロパティ(共通：CapCartridgeSensor) を設定する。
	* @param iCapCartridgeSensor 設定する CapCartridgeSensor
	* @param iStationIndex ステーション別のキー
	*/
	public void					setCapStnCartridgeSensor		(int iCapCartridgeSensor,
															int iStationIndex){
		// The int is stored without masking or range checking. Any value passed in, including a
		// negative one, is kept as is.
		int iIndex;
		if(iStationIndex == 1){
			iIndex = getSlipSelection();
		}else{
			iIndex = iStationIndex;
		}
		switch(iIndex){
		case 0:{
			m_iCapRecCartridgeSensor = iCapCartridgeSensor;
			break;
		}
		case 1:{
			m_iCapSlpCartridgeSensor = iCapCartridgeSensor;
			break;
		}
		case 2:{
			m_iCapJrnCartridgeSensor = iCapCartridgeSensor;
			break;
		}
		case 3:{
			m_iCapSlpVdnCartridgeSensor = iCapCartridgeSensor;
			break;
		}
		case 4:{
			m_iCapSlpRevCartridgeSensor = iCapCartridgeSensor;
			break;
		}
		default:{
			break;
		}
		}
	}
	/**
	* Capステーション別プロパティ(共通：CapCartridgeSensor) を取得する。
	* @param iStationIndex ステーション別のキー
	* @return CapCartridgeSensor
	*/
	public int				getCapStnCartridgeSensor		(int iStationIndex){
		// Unknown keys return 0, which equals the reset value. A caller cannot tell a bad key from
		// an unset capability.
		int iRet = 0;
		int iIndex;
		if(iStationIndex == 1){
			iIndex = getSlipSelection();
		}else{
			iIndex = iStationIndex;
		}
		switch(iIndex){
		case 0:{
			iRet = m_iCapRecCartridgeSensor;
			break;
		}
		case 1:{
			iRet = m_iCapSlpCartridgeSensor;
			break;
		}
		case 2:{
			iRet = m_iCapJrnCartridgeSensor;
			break;
		}
		case 3:{
			iRet = m_iCapSlpVdnCartridgeSensor;
			break;
		}
		case 4:{
			iRet = m_iCapSlpRevCartridgeSensor;
			break;
		}
		default:{
			iRet = 0;
			break;
		}
		}
		return(iRet);
	}

	/**
	* Capステーション別プロパティ(共通：CapColor) を設定する。
	* @param iCapColor 設定する CapColor
	* @param iStationIndex ステーション別のキー
	*/
	public void					setCapStnColor				(int iCapColor,
															int iStationIndex){
		// The int color capability is stored as given through the remapped key. Journal key 2
		// reaches m_iCapJrnColor.
		int iIndex;
		if(iStationIndex == 1){
			iIndex = getSlipSelection();
		}else{
			iIndex = iStationIndex;
		}
		switch(iIndex){
		case 0:{
			m_iCapRecColor = iCapColor;
			break;
		}
		case 1:{
			m_iCapSlpColor = iCapColor;
			break;
		}
		case 2:{
			m_iCapJrnColor = iCapColor;
			break;
		}
		case 3:{
			m_iCapSlpVdnColor = iCapColor;
			break;
		}
		case 4:{
			m_iCapSlpRevColor = iCapColor;
			break;
		}
		default:{
			break;
		}
		}
	}
	/**
	* Capステーション別プロパティ(共通：CapColor) を取得する。
	* @param iStationIndex ステーション別のキー
	* @return CapColor
	*/
	public int					getCapStnColor				(int iStationIndex){
		// Unknown keys give 0, the same as a station whose color capability was never set.
		int iRet = 0;
		int iIndex;
		if(iStationIndex == 1){
			iIndex = getSlipSelection();
		}else{
			iIndex = iStationIndex;
		}
		switch(iIndex){
		case 0:{
			iRet = m_iCapRecColor;
			break;
		}
		case 1:{
			iRet = m_iCapSlpColor;
			break;
		}
		case 2:{
			iRet = m_iCapJrnColor;
			break;
		}
		case 3:{
			iRet = m_iCapSlpVdnColor;
			break;
		}
		case 4:{
			iRet = m_iCapSlpRevColor;
			break;
		}
		default:{
			iRet = 0;
			break;
		}
		}
		return(iRet);
	}

	/**
	* Capステーション別プロパティ(共通：CapBarCode) を設定する。
	* @param bCapBarCode 設定する CapBarCode
	* @param iStationIndex ステーション別のキー
	*/
	public void					setCapStnBarCode			(boolean bCapBarCode,
															int iStationIndex){
		// There is no case 2, so a journal key falls to the default branch and is dropped. No
		// journal barcode field exists to hold it.
		int iIndex;
		if(iStationIndex == 1){
			iIndex = getSlipSelection();
		}else{
			iIndex = iStationIndex;
		}
		switch(iIndex){
		case 0:{
			m_bCapRecBarCode = bCapBarCode;
			break;
		}
		case 1:{
			m_bCapSlpBarCode = bCapBarCode;
			break;
		}
		case 3:{
			m_bCapSlpVdnBarCode = bCapBarCode;
			break;
		}
		case 4:{
			m_bCapSlpRevBarCode = bCapBarCode;
			break;
		}
		default:{
			break;
		}
		}
	}
	/**
	* Capステーション別プロパティ(共通：CapBarCode) を取得する。
	* @param iStationIndex ステーション別のキー
	* @return CapBarCode
	*/
	public boolean					getCapStnBarCode			(int iStationIndex){
		// For key 2 the getter answers false from a fixed case rather than a field. Journal
		// callers get a defined result even though the setter ignores that key.
		boolean bRet = false;
		int iIndex;
		if(iStationIndex == 1){
			iIndex = getSlipSelection();
		}else{
			iIndex = iStationIndex;
		}
		switch(iIndex){
		case 0:{
			bRet = m_bCapRecBarCode;
			break;
		}
		case 1:{
			bRet = m_bCapSlpBarCode;
			break;
		}
		case 2:{
			bRet = false;
			break;
		}
		case 3:{
			bRet = m_bCapSlpVdnBarCode;
			break;
		}
		case 4:{
			bRet = m_bCapSlpRevBarCode;
			break;
		}
		default:{
			bRet = false;
			break;
		}
		}
		return(bRet);
	}

	/**
	* Capステーション別プロパティ(共通：CapBitmap) を設定する。
	* @param bCapBitmap 設定する CapBitmap
	* @param iStationIndex ステーション別のキー
	*/
	public void					setCapStnBitmap				(boolean bCapBitmap,
															int iStationIndex){
		// Bitmap serves the same station set as BarCode: keys 0, 1 (remapped), 3 and 4. Key 2 is
		// ignored.
		int iIndex;
		if(iStationIndex == 1){
			iIndex = getSlipSelection();
		}else{
			iIndex = iStationIndex;
		}
		switch(iIndex){
		case 0:{
			m_bCapRecBitmap = bCapBitmap;
			break;
		}
		case 1:{
			m_bCapSlpBitmap = bCapBitmap;
			break;
		}
		case 3:{
			m_bCapSlpVdnBitmap = bCapBitmap;
			break;
		}
		case 4:{
			m_bCapSlpRevBitmap = bCapBitmap;
			break;
		}
		default:{
			break;
		}
		}
	}
	/**
	* Capステーション別プロパティ(共通：CapBitmap) を取得する。
	* @param iStationIndex ステーション別のキー
	* @return CapBitmap
	*/
	public boolean				getCapStnBitmap				(int iStationIndex){
		// Journal and unknown keys both give false. The explicit case 2 returns the same result as
		// default.
		boolean bRet = false;
		int iIndex;
		if(iStationIndex == 1){
			iIndex = getSlipSelection();
		}else{
			iIndex = iStationIndex;
		}
		switch(iIndex){
		case 0:{
			bRet = m_bCapRecBitmap;
			break;
		}
		case 1:{
			bRet = m_bCapSlpBitmap;
			break;
		}
		case 2:{
			bRet = false;
			break;
		}
		case 3:{
			bRet = m_bCapSlpVdnBitmap;
			break;
		}
		case 4:{
			bRet = m_bCapSlpRevBitmap;
			break;
		}
		default:{
			bRet = false;
			break;
		}
		}
		return(bRet);
	}

	/**
	* Capステーション別プロパティ(共通：CapLeft90) を設定する。
	* @param bCapLeft90 設定する CapLeft90
	* @param iStationIndex ステーション別のキー
	*/
	public void					setCapStnLeft90				(boolean bCapLeft90,
															int iStationIndex){
		// Left rotation capability exists for every station except the journal. Key 2 has no case
		// and the call is dropped.
		int iIndex;
		if(iStationIndex == 1){
			iIndex = getSlipSelection();
		}else{
			iIndex = iStationIndex;
		}
		switch(iIndex){
		case 0:{
			m_bCapRecLeft90 = bCapLeft90;
			break;
		}
		case 1:{
			m_bCapSlpLeft90 = bCapLeft90;
			break;
		}
		case 3:{
			m_bCapSlpVdnLeft90 = bCapLeft90;
			break;
		}
		case 4:{
			m_bCapSlpRevLeft90 = bCapLeft90;
			break;
		}
		default:{
			break;
		}
		}
	}
	/**
	* Capステーション別プロパティ(共通：CapLeft90) を取得する。
	* @param iStationIndex ステーション別のキー
	* @return CapLeft90
	*/
	public boolean				getCapStnLeft90				(int iStationIndex){
		// Key 2 gets a fixed false, matching the missing journal field.
		boolean bRet = false;
		int iIndex;
		if(iStationIndex == 1){
			iIndex = getSlipSelection();
		}else{
			iIndex = iStationIndex;
		}
		switch(iIndex){
		case 0:{
			bRet = m_bCapRecLeft90;
			break;
		}
		case 1:{
			bRet = m_bCapSlpLeft90;
			break;
		}
		case 2:{
			bRet = false;
			break;
		}
		case 3:{
			bRet = m_bCapSlpVdnLeft90;
			break;
		}
		case 4:{
			bRet = m_bCapSlpRevLeft90;
			break;
		}
		default:{
			bRet = false;
			break;
		}
		}
		return(bRet);
	}

	/**
	* Capステーション別プロパティ(共通：CapRight90) を設定する。
	* @param bCapRight90 設定する CapRight90
	* @param iStationIndex ステーション別のキー
	*/
	public void					setCapStnRight90			(boolean bCapRight90,
															int iStationIndex){
		// Same station set as Left90. With selection 4, key 1 and key 4 write the same pay slip
		// field.
		int iIndex;
		if(iStationIndex == 1){
			iIndex = getSlipSelection();
		}else{
			iIndex = iStationIndex;
		}
		switch(iIndex){
		case 0:{
			m_bCapRecRight90 = bCapRight90;
			break;
		}
		case 1:{
			m_bCapSlpRight90 = bCapRight90;
			break;
		}
		case 3:{
			m_bCapSlpVdnRight90 = bCapRight90;
			break;
		}
		case 4:{
			m_bCapSlpRevRight90 = bCapRight90;
			break;
		}
		default:{
			break;
		}
		}
	}
	/**
	* Capステーション別プロパティ(共通：CapRight90) を取得する。
	* @param iStationIndex ステーション別のキー
	* @return CapRight90
	*/
	public boolean				getCapStnRight90			(int iStationIndex){
		// Journal and unknown keys give false.
		boolean bRet = false;
		int iIndex;
		if(iStationIndex == 1){
			iIndex = getSlipSelection();
		}else{
			iIndex = iStationIndex;
		}
		switch(iIndex){
		case 0:{
			bRet = m_bCapRecRight90;
			break;
		}
		case 1:{
			bRet = m_bCapSlpRight90;
			break;
		}
		case 2:{
			bRet = false;
			break;
		}
		case 3:{
			bRet = m_bCapSlpVdnRight90;
			break;
		}
		case 4:{
			bRet = m_bCapSlpRevRight90;
			break;
		}
		default:{
			bRet = false;
			break;
		}
		}
		return(bRet);
	}

	/**
	* Capステーション別プロパティ(共通：CapRotate180) を設定する。
	* @param bCapRotate180 設定する CapRotate180
	* @param iStationIndex ステーション別のキー
	*/
	public void					setCapStnRotate180			(boolean bCapRotate180,
															int iStationIndex){
		// Rotate180 follows the same pattern. Writes with key 2 are discarded because there is no
		// journal rotation field.
		int iIndex;
		if(iStationIndex == 1){
			iIndex = getSlipSelection();
		}else{
			iIndex = iStationIndex;
		}
		switch(iIndex){
		case 0:{
			m_bCapRecRotate180 = bCapRotate180;
			break;
		}
		case 1:{
			m_bCapSlpRotate180 = bCapRotate180;
			break;
		}
		case 3:{
			m_bCapSlpVdnRotate180 = bCapRotate180;
			break;
		}
		case 4:{
			m_bCapSlpRevRotate180 = bCapRotate180;
			break;
		}
		default:{
			break;
		}
		}
	}
	/**
	* Capステーション別プロパティ(共通：CapRotate180) を取得する。
	* @param iStationIndex ステーション別のキー
	* @return CapRotate180
	*/
	public boolean				getCapStnRotate180			(int iStationIndex){
		// Key 2 returns false from its fixed case.
		boolean bRet = false;
		int iIndex;
		if(iStationIndex == 1){
			iIndex = getSlipSelection();
		}else{
			iIndex = iStationIndex;
		}
		switch(iIndex){
		case 0:{
			bRet = m_bCapRecRotate180;
			break;
		}
		case 1:{
			bRet = m_bCapSlpRotate180;
			break;
		}
		case 2:{
			bRet = false;
			break;
		}
		case 3:{
			bRet = m_bCapSlpVdnRotate180;
			break;
		}
		case 4:{
			bRet = m_bCapSlpRevRotate180;
			break;
		}
		default:{
			bRet = false;
			break;
		}
		}
		return(bRet);
	}

	/**
	* Capステーション別プロパティ(共通：CapPageMode) を設定する。
	* @param bCapPageMode 設定する CapPageMode
	* @param iStationIndex ステーション別のキー
	*/
	public void					setCapStnPageMode			(boolean bCapPageMode,
															int iStationIndex){
		// The page-mode capability has no journal field, so key 2 is dropped. Keys 0, 3 and 4 are
		// written directly, and key 1 follows the selection.
		int iIndex;
		if(iStationIndex == 1){
			iIndex = getSlipSelection();
		}else{
			iIndex = iStationIndex;
		}
		switch(iIndex){
		case 0:{
			m_bCapRecPageMode = bCapPageMode;
			break;
		}
		case 1:{
			m_bCapSlpPageMode = bCapPageMode;
			break;
		}
		case 3:{
			m_bCapSlpVdnPageMode = bCapPageMode;
			break;
		}
		case 4:{
			m_bCapSlpRevPageMode = bCapPageMode;
			break;
		}
		default:{
			break;
		}
		}
	}
	/**
	* Capステーション別プロパティ(共通：CapPageMode) を取得する。
	* @param iStationIndex ステーション別のキー
	* @return CapPageMode
	*/
	public boolean				getCapStnPageMode			(int iStationIndex){
		// Key 2 returns false, so the journal always reports no page mode through this getter.
		boolean bRet = false;
		int iIndex;
		if(iStationIndex == 1){
			iIndex = getSlipSelection();
		}else{
			iIndex = iStationIndex;
		}
		switch(iIndex){
		case 0:{
			bRet = m_bCapRecPageMode;
			break;
		}
		case 1:{
			bRet = m_bCapSlpPageMode;
			break;
		}
		case 2:{
			bRet = false;
			break;
		}
		case 3:{
			bRet = m_bCapSlpVdnPageMode;
			break;
		}
		case 4:{
			bRet = m_bCapSlpRevPageMode;
			break;
		}
		default:{
			bRet = false;
			break;
		}
		}
		return(bRet);
	}

	/**
	* Capステーション別プロパティ(共通：CapRuledLine) を設定する。
	* @param iCapRuledLine 設定する CapRuledLine
	* @param iStationIndex ステーション別のキー
	*/
	public void					setCapStnRuledLine			(int iCapRuledLine,
															int iStationIndex){
		// The int ruled-line capability is stored as given. Key 2 and unknown keys are ignored.
		int iIndex;
		if(iStationIndex == 1){
			iIndex = getSlipSelection();
		}else{
			iIndex = iStationIndex;
		}
		switch(iIndex){
		case 0:{
			m_iCapRecRuledLine = iCapRuledLine;
			break;
		}
		case 1:{
			m_iCapSlpRuledLine = iCapRuledLine;
			break;
		}
		case 3:{
			m_iCapSlpVdnRuledLine = iCapRuledLine;
			break;
		}
		case 4:{
			m_iCapSlpRevRuledLine = iCapRuledLine;
			break;
		}
		default:{
			break;
		}
		}
	}
	/**
	* Capステーション別プロパティ(共通：CapRuledLine) を取得する。
	* @param iStationIndex ステーション別のキー
	* @return CapRuledLine
	*/
	public int				getCapStnRuledLine			(int iStationIndex){
		// Journal and unknown keys both return 0, which is also the reset value for every station.
		int iRet = 0;
		int iIndex;
		if(iStationIndex == 1){
			iIndex = getSlipSelection();
		}else{
			iIndex = iStationIndex;
		}
		switch(iIndex){
		case 0:{
			iRet = m_iCapRecRuledLine;
			break;
		}
		case 1:{
			iRet = m_iCapSlpRuledLine;
			break;
		}
		case 2:{
			iRet = 0;
			break;
		}
		case 3:{
			iRet = m_iCapSlpVdnRuledLine;
			break;
		}
		case 4:{
			iRet = m_iCapSlpRevRuledLine;
			break;
		}
		default:{
			iRet = 0;
			break;
		}
		}
		return(iRet);
	}

	/**
	* CapRecPapercut を設定する。
	* @param bCapRecPapercut 設定する CapRecPapercut
	*/
	public void					setCapRecPapercut			(boolean bCapRecPapercut){
		// Receipt-only capability with no station key. clone copies it through this setter.
		m_bCapRecPapercut = bCapRecPapercut;
	}
	/**
	* CapRecPapercut を取得する。
	* @return CapRecPapercut
	*/
	public boolean				getCapRecPapercut			(){
		return(m_bCapRecPapercut);
	}

	/**
	* CapRecStamp を設定する。
	* @param bCapRecStamp 設定する CapRecStamp
	*/
	public void					setCapRecStamp				(boolean bCapRecStamp){
		// Receipt-only capability with no station key, so the slip selection never affects it.
		m_bCapRecStamp = bCapRecStamp;
	}
	/**
	* CapRecStamp を取得する。
	* @return CapRecStamp
	*/
	public boolean				getCapRecStamp				(){
		return(m_bCapRecStamp);
	}

	/**
	* CapRecMarkFeed を設定する。
	* @param iCapRecMarkFeed 設定する CapRecMarkFeed
	*/
	public void					setCapRecMarkFeed			(int iCapRecMarkFeed){
		// MarkFeed is an int stored without a range check, and reset returns it to 0.
		m_iCapRecMarkFeed = iCapRecMarkFeed;
	}
	/**
	* CapRecMarkFeed を取得する。
	* @return CapRecMarkFeed
	*/
	public int					getCapRecMarkFeed			(){
		return(m_iCapRecMarkFeed);
	}

	/**
	* CapSlpFullslip を設定する。
	* @param bCapSlpFullslip 設定する CapSlpFullslip
	*/
	public void					setCapSlpFullslip			(boolean bCapSlpFullslip){
		// Plain slip only. The slip selection does not redirect this value to the validation or
		// pay slip.
		m_bCapSlpFullslip = bCapSlpFullslip;
	}
	/**
	* CapSlpFullslip を取得する。
	* @return CapSlpFullslip
	*/
	public boolean				getCapSlpFullslip			(){
		return(m_bCapSlpFullslip);
	}

	/**
	* CapSlpBothSidesPrint を設定する。
	* @param bCapSlpBothSidesPrint 設定する CapSlpBothSidesPrint
	*/
	public void					setCapSlpBothSidesPrint		(boolean bCapSlpBothSidesPrint){
		// Plain slip only, set without a key. reset clears it to false.
		m_bCapSlpBothSidesPrint = bCapSlpBothSidesPrint;
	}
	/**
	* CapSlpBothSidesPrint を取得する。
	* @return CapSlpBothSidesPrint
	*/
	public boolean				getCapSlpBothSidesPrint		(){
		return(m_bCapSlpBothSidesPrint);
	}

	/** 
	* AsyncMode を設定する。
	* @param bAsyncMode 設定する AsyncMode
	*/
	public void					setAsyncMode				(boolean bAsyncMode){
		m_bAsyncMode = bAsyncMode;
	}
	/** 
	* AsyncMode を取得する。
	* @return AsyncMode
	*/
	public boolean				getAsyncMode				(){
		return(m_bAsyncMode);
	}

	/** 
	* CartridgeNotify を設定する。
	* @param iCartridgeNotify 設定する CartridgeNotify
	*/
	public void					setCartridgeNotify			(int iCartridgeNotify){
		m_iCartridgeNotify = iCartridgeNotify;
	}
	/** 
	* CartridgeNotify を取得する。
	* @return CartridgeNotify
	*/
	public int					getCartridgeNotify			(){
		return(m_iCartridgeNotify);
	}

	/** 
	* CharacterSet を設定する。
	* @param iCharacterSet 設定する CharacterSet
	*/
	public void					setCharacterSet				(int iCharacterSet){
		m_iCharacterSet = iCharacterSet;
	}
	/** 
	* CharacterSet を取得する。
	* @return CharacterSet
	*/
	public int					getCharacterSet				(){
		return(m_iCharacterSet);
	}

	/** 
	* CharacterSetList を設定する。
	* @param aiCharacterSetList 設定する CharacterSetList
	*/
	public void					setCharacterSetList			(int[] aiCharacterSetList){
		// The caller's array reference is kept without copying, so later changes the caller makes
		// to that array show through getCharacterSetList. null is accepted and is also the reset
		// value.
		m_aiCharacterSetList = aiCharacterSetList;
	}
	/** 
	* CharacterSetList を取得する。
	* @return CharacterSetList
	*/
	public int[]				getCharacterSetList			(){
		// Returns the stored reference itself, which is null after reset or before any set.
		return(m_aiCharacterSetList);
	}

	/** 
	* CoverOpen を設定する。
	* @param bCoverOpen 設定する CoverOpen
	*/
	public void					setCoverOpen				(boolean bCoverOpen){
		m_bCoverOpen = bCoverOpen;
	}
	/** 
	* CoverOpen を取得する。
	* @return CoverOpen
	*/
	public boolean				getCoverOpen				(){
		return(m_bCoverOpen);
	}

	/** 
	* ErrorLevel を設定する。
	* @param iErrorLevel 設定する ErrorLevel
	*/
	public void					setErrorLevel				(int iErrorLevel){
		m_iErrorLevel = iErrorLevel;
	}
	/** 
	* ErrorLevel を取得する。
	* @return ErrorLevel
	*/
	public int					getErrorLevel				(){
		return(m_iErrorLevel);
	}

	/** 
	* ErrorStation を設定する。
	* @param iErrorStation 設定する ErrorStation
	*/
	public void					setErrorStation				(int iErrorStation){
		m_iErrorStation = iErrorStation;
	}
	/** 
	* ErrorStation を取得する。
	* @return ErrorStation
	*/
	public int					getErrorStation				(){
		return(m_iErrorStation);
	}

	/** 
	* ErrorString を設定する。
	* @param strErrorString 設定する ErrorString
	*/
	public void					setErrorString				(String strErrorString){
		// A null argument is stored as null. Only reset and the initializer guarantee the empty
		// string.
		m_strErrorString = strErrorString;
	}
	/** 
	* ErrorString を取得する。
	* @return ErrorString
	*/
	public String				getErrorString				(){
		return(m_strErrorString);
	}

	/** 
	* FontTypefaceList を設定する。
	* @param astrFontTypefaceList 設定する FontTypefaceList
	*/
	public void					setFontTypefaceList			(String[] astrFontTypefaceList){
		// Stores the array reference as passed, like setCharacterSetList, so the caller and this
		// object share one array.
		m_astrFontTypefaceList = astrFontTypefaceList;
	}
	/** 
	* FontTypefaceList を取得する。
	* @return FontTypefaceList
	*/
	public String[]				getFontTypefaceList			(){
		// May return null, which is the reset value.
		return(m_astrFontTypefaceList);
	}

	/** 
	* FlagWhenIdle を設定する。
	* @param bFlagWhenIdle 設定する FlagWhenIdle
	*/
	public void					setFlagWhenIdle				(boolean bFlagWhenIdle){
		m_bFlagWhenIdle = bFlagWhenIdle;
	}
	/** 
	* FlagWhenIdle を取得する。
	* @return FlagWhenIdle
	*/
	public boolean				getFlagWhenIdle				(){
		return(m_bFlagWhenIdle);
	}

	/** 
	* MapCharacterSet を設定する。
	* @param bMapCharacterSet 設定する MapCharacterSet
	*/
	public void					setMapCharacterSet			(boolean bMapCharacterSet){
		m_bMapCharacterSet = bMapCharacterSet;
	}
	/** 
	* MapCharacterSet を取得する。
	* @return MapCharacterSet
	*/
	public boolean				getMapCharacterSet			(){
		return(m_bMapCharacterSet);
	}

	/** 
	* MapMode を設定する。
	* @param iMapMode 設定する MapMode
	*/
	public void					setMapMode					(int iMapMode){
		m_iMapMode = iMapMode;
	}
	/** 
	* MapMode を取得する。
	* @return MapMode
	*/
	public int					getMapMode					(){
		return(m_iMapMode);
	}

	/** 
	* RotateSpecial を設定する。
	* @param iRotateSpecial 設定する RotateSpecial
	*/
	public void					setRotateSpecial			(int iRotateSpecial){
		m_iRotateSpecial = iRotateSpecial;
	}
	/** 
	* RotateSpecial を取得する。
	* @return RotateSpecial
	*/
	public int					getRotateSpecial			(){
		return(m_iRotateSpecial);
	}

	/** 
	* PageModeStation を設定する。
	* @param iPageModeStation 設定する PageModeStation
	*/
	public void					setPageModeStation			(int iPageModeStation){
		// Stored as a plain int. The station-keyed page-mode accessors take their own key argument
		// and do not read this value.
		m_iPageModeStation = iPageModeStation;
	}
	/** 
	* PageModeStation を取得する。
	* @return PageModeStation
	*/
	public int					getPageModeStation			(){
		return(m_iPageModeStation);
	}

	//==================================================
	// 
	// ステーション別プロパティ
	//
	//==================================================
	/**
	* ステーション別プロパティ(LineChars) を設定する。
	* @param iLineChars 設定する LineChars
	* @param iStationIndex ステーション別のキー
	*/
	public void					setStnLineChars				(int iLineChars,
															int iStationIndex){
		// Key 1 is remapped. With selection 3, setStnLineChars(42, 1) writes m_iSlpVdnLineChars =
		// 42. getStnLineChars(1) and getStnLineChars(3) then both return 42, while m_iSlpLineChars
		// keeps its old value.
		int iIndex;
		if(iStationIndex == 1){
			iIndex = getSlipSelection();
		}else{
			iIndex = iStationIndex;
		}
		switch(iIndex){
		case 0:{
			m_iRecLineChars = iLineChars;
			break;
		}
		case 1:{
			m_iSlpLineChars = iLineChars;
			break;
		}
		case 2:{
			m_iJrnLineChars = iLineChars;
			break;
		}
		case 3:{
			m_iSlpVdnLineChars = iLineChars;
			break;
		}
		case 4:{
			m_iSlpRevLineChars = iLineChars;
			break;
		}
		default:{
			break;
		}
		}
	}
	/**
	* ステーション別プロパティ(LineChars) を取得する。
	* @param iStationIndex ステーション別のキー
	* @return LineChars
	*/
	public int					getStnLineChars				(int iStationIndex){
		// Unknown keys return 0 rather than throwing. Key 1 reads whichever slip the selection
		// names.
		int iRet = 0;
		int iIndex;
		if(iStationIndex == 1){
			iIndex = getSlipSelection();
		}else{
			iIndex = iStationIndex;
		}
		switch(iIndex){
		case 0:{
			iRet = m_iRecLineChars;
			break;
		}
		case 1:{
			iRet = m_iSlpLineChars;
			break;
		}
		case 2:{
			iRet = m_iJrnLineChars;
			break;
		}
		case 3:{
			iRet = m_iSlpVdnLineChars;
			break;
		}
		case 4:{
			iRet = m_iSlpRevLineChars;
			break;
		}
		default:{
			iRet = 0;
			break;
		}
		}
		return(iRet);
	}

	/**
	* ステーション別プロパティ(LineCharsList) を設定する。
	* @param strLineCharsList 設定する LineCharsList
	* @param iStationIndex ステーション別のキー
	*/
	public void					setStnLineCharsList			(String strLineCharsList,
															int iStationIndex){
		// The string is stored as given, null included. Key 1 follows the slip selection like
		// LineChars.
		int iIndex;
		if(iStationIndex == 1){
			iIndex = getSlipSelection();
		}else{
			iIndex = iStationIndex;
		}
		switch(iIndex){
		case 0:{
			m_strRecLineCharsList = strLineCharsList;
			break;
		}
		case 1:{
			m_strSlpLineCharsList = strLineCharsList;
			break;
		}
		case 2:{
			m_strJrnLineCharsList = strLineCharsList;
			break;
		}
		case 3:{
			m_strSlpVdnLineCharsList = strLineCharsList;
			break;
		}
		case 4:{
			m_strSlpRevLineCharsList = strLineCharsList;
			break;
		}
		default:{
			break;
		}
		}
	}
	/**
	* ステーション別プロパティ(LineCharsList) を取得する。
	* @param iStationIndex ステーション別のキー
	* @return LineCharsList
	*/
	public String					getStnLineCharsList			(int iStationIndex){
		// strRet starts as the empty string, which unknown keys return. A null stored through the
		// setter is returned as null.
		String strRet = "";
		int iIndex;
		if(iStationIndex == 1){
			iIndex = getSlipSelection();
		}else{
			iIndex = iStationIndex;
		}
		switch(iIndex){
		case 0:{
			strRet = m_strRecLineCharsList;
			break;
		}
		case 1:{
			strRet = m_strSlpLineCharsList;
			break;
		}
		case 2:{
			strRet = m_strJrnLineCharsList;
			break;
		}
		case 3:{
			strRet = m_strSlpVdnLineCharsList;
			break;
		}
		case 4:{
			strRet = m_strSlpRevLineCharsList;
			break;
		}
		default:{
			strRet = "";
			break;
		}
		}
		return(strRet);
	}

	/**
	* ステーション別プロパティ(LineHeight) を設定する。
	* @param iLineHeight 設定する LineHeight
	* @param iStationIndex ステーション別のキー
	*/
	public void					setStnLineHeight			(int iLineHeight,
															int iStationIndex){
		// All five stations have a line height field. Only key 1 is redirected by the selection.
		int iIndex;
		if(iStationIndex == 1){
			iIndex = getSlipSelection();
		}else{
			iIndex = iStationIndex;
		}
		switch(iIndex){
		case 0:{
			m_iRecLineHeight = iLineHeight;
			break;
		}
		case 1:{
			m_iSlpLineHeight = iLineHeight;
			break;
		}
		case 2:{
			m_iJrnLineHeight = iLineHeight;
			break;
		}
		case 3:{
			m_iSlpVdnLineHeight = iLineHeight;
			break;
		}
		case 4:{
			m_iSlpRevLineHeight = iLineHeight;
			break;
		}
		default:{
			break;
		}
		}
	}
	/**
	* ステーション別プロパティ(LineHeight) を取得する。
	* @param iStationIndex ステーション別のキー
	* @return LineHeight
	*/
	public int					getStnLineHeight			(int iStationIndex){
		// Returns 0 for unknown keys, matching the reset value.
		int iRet = 0;
		int iIndex;
		if(iStationIndex == 1){
			iIndex = getSlipSelection();
		}else{
			iIndex = iStationIndex;
		}
		switch(iIndex){
		case 0:{
			iRet = m_iRecLineHeight;
			break;
		}
		case 1:{
			iRet = m_iSlpLineHeight;
			break;
		}
		case 2:{
			iRet = m_iJrnLineHeight;
			break;
		}
		case 3:{
			iRet = m_iSlpVdnLineHeight;
			break;
		}
		case 4:{
			iRet = m_iSlpRevLineHeight;
			break;
		}
		default:{
			iRet = 0;
			break;
		}
		}
		return(iRet);
	}

	/**
	* ステーション別プロパティ(LineSpacing) を設定する。
	* @param iLineSpacing 設定する LineSpacing
	* @param iStationIndex ステーション別のキー
	*/
	public void					setStnLineSpacing			(int iLineSpacing,
															int iStationIndex){
		// Stored as given, with no relation enforced between spacing and height.
		int iIndex;
		if(iStationIndex == 1){
			iIndex = getSlipSelection();
		}else{
			iIndex = iStationIndex;
		}
		switch(iIndex){
		case 0:{
			m_iRecLineSpacing = iLineSpacing;
			break;
		}
		case 1:{
			m_iSlpLineSpacing = iLineSpacing;
			break;
		}
		case 2:{
			m_iJrnLineSpacing = iLineSpacing;
			break;
		}
		case 3:{
			m_iSlpVdnLineSpacing = iLineSpacing;
			break;
		}
		case 4:{
			m_iSlpRevLineSpacing = iLineSpacing;
			break;
		}
		default:{
			break;
		}
		}
	}
	/**
	* ステーション別プロパティ(LineSpacing) を取得する。
	* @param iStationIndex ステーション別のキー
	* @return LineSpacing
	*/
	public int					getStnLineSpacing			(int iStationIndex){
		// Key 1 reads the slip family named by the current selection.
		int iRet = 0;
		int iIndex;
		if(iStationIndex == 1){
			iIndex = getSlipSelection();
		}else{
			iIndex = iStationIndex;
		}
		switch(iIndex){
		case 0:{
			iRet = m_iRecLineSpacing;
			break;
		}
		case 1:{
			iRet = m_iSlpLineSpacing;
			break;
		}
		case 2:{
			iRet = m_iJrnLineSpacing;
			break;
		}
		case 3:{
			iRet = m_iSlpVdnLineSpacing;
			break;
		}
		case 4:{
			iRet = m_iSlpRevLineSpacing;
			break;
		}
		default:{
			iRet = 0;
			break;
		}
		}
		return(iRet);
	}

	/**
	* ステーション別プロパティ(LineWidth) を設定する。
	* @param iLineWidth 設定する LineWidth
	* @param iStationIndex ステーション別のキー
	*/
	public void					setStnLineWidth				(int iLineWidth,
															int iStationIndex){
		// All five keys have a line width field. Keys outside 0 to 4 are ignored.
		int iIndex;
		if(iStationIndex == 1){
			iIndex = getSlipSelection();
		}else{
			iIndex = iStationIndex;
		}
		switch(iIndex){
		case 0:{
			m_iRecLineWidth = iLineWidth;
			break;
		}
		case 1:{
			m_iSlpLineWidth = iLineWidth;
			break;
		}
		case 2:{
			m_iJrnLineWidth = iLineWidth;
			break;
		}
		case 3:{
			m_iSlpVdnLineWidth = iLineWidth;
			break;
		}
		case 4:{
			m_iSlpRevLineWidth = iLineWidth;
			break;
		}
		default:{
			break;
		}
		}
	}
	/**
	* ステーション別プロパティ(LineWidth) を取得する。
	* @param iStationIndex ステーション別のキー
	* @return LineWidth
	*/
	public int					getStnLineWidth				(int iStationIndex){
		// Unknown keys give 0.
		int iRet = 0;
		int iIndex;
		if(iStationIndex == 1){
			iIndex = getSlipSelection();
		}else{
			iIndex = iStationIndex;
		}
		switch(iIndex){
		case 0:{
			iRet = m_iRecLineWidth;
			break;
		}
		case 1:{
			iRet = m_iSlpLineWidth;
			break;
		}
		case 2:{
			iRet = m_iJrnLineWidth;
			break;
		}
		case 3:{
			iRet = m_iSlpVdnLineWidth;
			break;
		}
		case 4:{
			iRet = m_iSlpRevLineWidth;
			break;
		}
		default:{
			iRet = 0;
			break;
		}
		}
		return(iRet);
	}

	/**
	* ステーション別プロパティ(LetterQuality) を設定する。
	* @param bLetterQuality 設定する LetterQuality
	* @param iStationIndex ステーション別のキー
	*/
	public void					setStnLetterQuality			(boolean bLetterQuality,
															int iStationIndex){
		// LetterQuality covers all five stations, with key 1 remapped.
		int iIndex;
		if(iStationIndex == 1){
			iIndex = getSlipSelection();
		}else{
			iIndex = iStationIndex;
		}
		switch(iIndex){
		case 0:{
			m_bRecLetterQuality = bLetterQuality;
			break;
		}
		case 1:{
			m_bSlpLetterQuality = bLetterQuality;
			break;
		}
		case 2:{
			m_bJrnLetterQuality = bLetterQuality;
			break;
		}
		case 3:{
			m_bSlpVdnLetterQuality = bLetterQuality;
			break;
		}
		case 4:{
			m_bSlpRevLetterQuality = bLetterQuality;
			break;
		}
		default:{
			break;
		}
		}
	}
	/**
	* ステーション別プロパティ(LetterQuality) を取得する。
	* @param iStationIndex ステーション別のキー
	* @return LetterQuality
	*/
	public boolean				getStnLetterQuality			(int iStationIndex){
		// Unknown keys return false.
		boolean bRet = false;
		int iIndex;
		if(iStationIndex == 1){
			iIndex = getSlipSelection();
		}else{
			iIndex = iStationIndex;
		}
		switch(iIndex){
		case 0:{
			bRet = m_bRecLetterQuality;
			break;
		}
		case 1:{
			bRet = m_bSlpLetterQuality;
			break;
		}
		case 2:{
			bRet = m_bJrnLetterQuality;
			break;
		}
		case 3:{
			bRet = m_bSlpVdnLetterQuality;
			break;
		}
		case 4:{
			bRet = m_bSlpRevLetterQuality;
			break;
		}
		default:{
			bRet = false;
			break;
		}
		}
		return(bRet);
	}

	/**
	* ステーション別プロパティ(Empty) を設定する。
	* @param bEmpty 設定する Empty
	* @param iStationIndex ステーション別のキー
	*/
	public void					setStnEmpty					(boolean bEmpty,
															int iStationIndex){
		int iIndex;
		// Empty uses the raw key, with no slip-selection remap, and has cases only for keys 0, 1
		// and 2. setStnEmpty(true, 3) and setStnEmpty(true, 4) are ignored, and setStnEmpty(true,
		// 1) always sets the plain slip flag.
		iIndex = iStationIndex;
		switch(iIndex){
		case 0:{
			m_bRecEmpty = bEmpty;
			break;
		}
		case 1:{
			m_bSlpEmpty = bEmpty;
			break;
		}
		case 2:{
			m_bJrnEmpty = bEmpty;
			break;
		}
		default:{
			break;
		}
		}
	}
	/**
	* ステーション別プロパティ(Empty) を取得する。
	* @param iStationIndex ステーション別のキー
	* @return Empty
	*/
	public boolean					getStnEmpty					(int iStationIndex){
		boolean bRet = false;
		int iIndex;
		// Key 1 always reads the plain slip. Keys 3 and 4 fall to default and give false, so the
		// validation and pay slip Empty fields are not visible here.
		iIndex = iStationIndex;
		switch(iIndex){
		case 0:{
			bRet = m_bRecEmpty;
			break;
		}
		case 1:{
			bRet = m_bSlpEmpty;
			break;
		}
		case 2:{
			bRet = m_bJrnEmpty;
			break;
		}
		default:{
			bRet = false;
			break;
		}
		}
		return(bRet);
	}

	/**
	* ステーション別プロパティ(NearEnd) を設定する。
	* @param bNearEnd 設定する NearEnd
	* @param iStationIndex ステーション別のキー
	*/
	public void					setStnNearEnd				(boolean bNearEnd,
															int iStationIndex){
		int iIndex;
		// Same raw-key handling and key set as setStnEmpty. Only the receipt, plain slip and
		// journal can be written.
		iIndex = iStationIndex;
		switch(iIndex){
		case 0:{
			m_bRecNearEnd = bNearEnd;
			break;
		}
		case 1:{
			m_bSlpNearEnd = bNearEnd;
			break;
		}
		case 2:{
			m_bJrnNearEnd = bNearEnd;
			break;
		}
		default:{
			break;
		}
		}
	}
	/**
	* ステーション別プロパティ(NearEnd) を取得する。
	* @param iStationIndex ステーション別のキー
	* @return NearEnd
	*/
	public boolean					getStnNearEnd				(int iStationIndex){
		boolean bRet = false;
		int iIndex;
		// Keys 3 and 4 return false from the default branch.
		iIndex = iStationIndex;
		switch(iIndex){
		case 0:{
			bRet = m_bRecNearEnd;
			break;
		}
		case 1:{
			bRet = m_bSlpNearEnd;
			break;
		}
		case 2:{
			bRet = m_bJrnNearEnd;
			break;
		}
		default:{
			bRet = false;
			break;
		}
		}
		return(bRet);
	}

	/**
	* ステーション別プロパティ(CartridgeState) を設定する。
	* @param iCartridgeState 設定する CartridgeState
	* @param iStationIndex ステーション別のキー
	*/
	public void					setStnCartridgeState			(int iCartridgeState,
															int iStationIndex){
		int iIndex;
		// Cartridge state uses the raw key and covers keys 0 to 2 only. With any selection, key 1
		// writes m_iSlpCartridgeState.
		iIndex = iStationIndex;
		switch(iIndex){
		case 0:{
			m_iRecCartridgeState = iCartridgeState;
			break;
		}
		case 1:{
			m_iSlpCartridgeState = iCartridgeState;
			break;
		}
		case 2:{
			m_iJrnCartridgeState = iCartridgeState;
			break;
		}
		default:{
			break;
		}
		}
	}
	/**
	* ステーション別プロパティ(CartridgeState) を取得する。
	* @param iStationIndex ステーション別のキー
	* @return CartridgeState
	*/
	public int					getStnCartridgeState			(int iStationIndex){
		int iRet = 0;
		int iIndex;
		// Keys 3 and 4 and unknown keys give 0. That differs from the non-zero value the fields
		// start with, so key 3 reads 0 even on a new instance.
		iIndex = iStationIndex;
		switch(iIndex){
		case 0:{
			iRet = m_iRecCartridgeState;
			break;
		}
		case 1:{
			iRet = m_iSlpCartridgeState;
			break;
		}
		case 2:{
			iRet = m_iJrnCartridgeState;
			break;
		}
		default:{
			iRet = 0;
			break;
		}
		}
		return(iRet);
	}

	/**
	* ステーション別プロパティ(CurrentCartridge) を設定する。
	* @param iCurrentCartridge 設定する CurrentCartridge
	* @param iStationIndex ステーション別のキー
	*/
	public void					setStnCurrentCartridge		(int iCurrentCartridge,
															int iStationIndex){
		int iIndex;
		// Unlike CartridgeState, this setter remaps key 1 and covers all five keys. With selection
		// 4, setStnCurrentCartridge(2, 1) writes m_iSlpRevCurrentCartridge, while
		// setStnCartridgeState(x, 1) would still write the plain slip field.
		if(iStationIndex == 1){
			iIndex = getSlipSelection();
		}else{
			iIndex = iStationIndex;
		}
		switch(iIndex){
		case 0:{
			m_iRecCurrentCartridge = iCurrentCartridge;
			break;
		}
		case 1:{
			m_iSlpCurrentCartridge = iCurrentCartridge;
			break;
		}
		case 2:{
			m_iJrnCurrentCartridge = iCurrentCartridge;
			break;
		}
		case 3:{
			m_iSlpVdnCurrentCartridge = iCurrentCartridge;
			break;
		}
		case 4:{
			m_iSlpRevCurrentCartridge = iCurrentCartridge;
			break;
		}
		default:{
			break;
		}
		}
	}
	/**
	* ステーション別プロパティ(CurrentCartridge) を取得する。
	* @param iStationIndex ステーション別のキー
	* @return CurrentCartridge
	*/
	public int					getStnCurrentCartridge		(int iStationIndex){
		// Reads through the remapped key, so key 1 may return the validation or pay slip cartridge
		// depending on the selection.
		int iRet = 0;
		int iIndex;
		if(iStationIndex == 1){
			iIndex = getSlipSelection();
		}else{
			iIndex = iStationIndex;
		}
		switch(iIndex){
		case 0:{
			iRet = m_iRecCurrentCartridge;
			break;
		}
		case 1:{
			iRet = m_iSlpCurrentCartridge;
			break;
		}
		case 2:{
			iRet = m_iJrnCurrentCartridge;
			break;
		}
		case 3:{
			iRet = m_iSlpVdnCurrentCartridge;
			break;
		}
		case 4:{
			iRet = m_iSlpRevCurrentCartridge;
			break;
		}
		default:{
			iRet = 0;
			break;
		}
		}
		return(iRet);
	}

	/**
	* ステーション別プロパティ(SidewaysMaxLines) を設定する。
	* @param iSidewaysMaxLines 設定する SidewaysMaxLines
	* @param iStationIndex ステーション別のキー
	*/
	public void					setStnSidewaysMaxLines		(int iSidewaysMaxLines,
															int iStationIndex){
		// SidewaysMaxLines has no journal field, so key 2 is dropped. Keys 0, 3 and 4 are direct,
		// and key 1 follows the selection.
		int iIndex;
		if(iStationIndex == 1){
			iIndex = getSlipSelection();
		}else{
			iIndex = iStationIndex;
		}
		switch(iIndex){
		case 0:{
			m_iRecSidewaysMaxLines = iSidewaysMaxLines;
			break;
		}
		case 1:{
			m_iSlpSidewaysMaxLines = iSidewaysMaxLines;
			break;
		}
		case 3:{
			m_iSlpVdnSidewaysMaxLines = iSidewaysMaxLines;
			break;
		}
		case 4:{
			m_iSlpRevSidewaysMaxLines = iSidewaysMaxLines;
			break;
		}
		default:{
			break;
		}
		}
	}
	/**
	* ステーション別プロパティ(SidewaysMaxLines) を取得する。
	* @param iStationIndex ステーション別のキー
	* @return SidewaysMaxLines
	*/
	public int					getStnSidewaysMaxLines		(int iStationIndex){
		// Key 2 returns a fixed 0, the same as unknown keys.
		int iRet = 0;
		int iIndex;
		if(iStationIndex == 1){
			iIndex = getSlipSelection();
		}else{
			iIndex = iStationIndex;
		}
		switch(iIndex){
		case 0:{
			iRet = m_iRecSidewaysMaxLines;
			break;
		}
		case 1:{
			iRet = m_iSlpSidewaysMaxLines;
			break;
		}
		case 2:{
			iRet = 0;
			break;
		}
		case 3:{
			iRet = m_iSlpVdnSidewaysMaxLines;
			break;
		}
		case 4:{
			iRet = m_iSlpRevSidewaysMaxLines;
			break;
		}
		default:{
			iRet = 0;
			break;
		}
		}
		return(iRet);
	}

	/**
	* ステーション別プロパティ(SidewaysMaxChars) を設定する。
	* @param iSidewaysMaxChars 設定する SidewaysMaxChars
	* @param iStationIndex ステーション別のキー
	*/
	public void					setStnSidewaysMaxChars		(int iSidewaysMaxChars,
															int iStationIndex){
		// Same station set as SidewaysMaxLines. Values are stored without bounds.
		int iIndex;
		if(iStationIndex == 1){
			iIndex = getSlipSelection();
		}else{
			iIndex = iStationIndex;
		}
		switch(iIndex){
		case 0:{
			m_iRecSidewaysMaxChars = iSidewaysMaxChars;
			break;
		}
		case 1:{
			m_iSlpSidewaysMaxChars = iSidewaysMaxChars;
			break;
		}
		case 3:{
			m_iSlpVdnSidewaysMaxChars = iSidewaysMaxChars;
			break;
		}
		case 4:{
			m_iSlpRevSidewaysMaxChars = iSidewaysMaxChars;
			break;
		}
		default:{
			break;
		}
		}
	}
	/**
	* ステーション別プロパティ(SidewaysMaxChars) を取得する。
	* @param iStationIndex ステーション別のキー
	* @return SidewaysMaxChars
	*/
	public int					getStnSidewaysMaxChars		(int iStationIndex){
		// Journal and unknown keys give 0.
		int iRet = 0;
		int iIndex;
		if(iStationIndex == 1){
			iIndex = getSlipSelection();
		}else{
			iIndex = iStationIndex;
		}
		switch(iIndex){
		case 0:{
			iRet = m_iRecSidewaysMaxChars;
			break;
		}
		case 1:{
			iRet = m_iSlpSidewaysMaxChars;
			break;
		}
		case 2:{
			iRet = 0;
			break;
		}
		case 3:{
			iRet = m_iSlpVdnSidewaysMaxChars;
			break;
		}
		case 4:{
			iRet = m_iSlpRevSidewaysMaxChars;
			break;
		}
		default:{
			iRet = 0;
			break;
		}
		}
		return(iRet);
	}

	/**
	* ステーション別プロパティ(BarCodeRotationList) を設定する。
	* @param aiBarCodeRotationList 設定する BarCodeRotationList
	* @param iStationIndex ステーション別のキー
	*/
	public void					setStnBarCodeRotationList	(int[] aiBarCodeRotationList,
															int iStationIndex){
		// The array reference is stored as passed, null included, with no copy. Key 2 has no case
		// and is dropped.
		int iIndex;
		if(iStationIndex == 1){
			iIndex = getSlipSelection();
		}else{
			iIndex = iStationIndex;
		}
		switch(iIndex){
		case 0:{
			m_aiRecBarCodeRotationList = aiBarCodeRotationList;
			break;
		}
		case 1:{
			m_aiSlpBarCodeRotationList = aiBarCodeRotationList;
			break;
		}
		case 3:{
			m_aiSlpVdnBarCodeRotationList = aiBarCodeRotationList;
			break;
		}
		case 4:{
			m_aiSlpRevBarCodeRotationList = aiBarCodeRotationList;
			break;
		}
		default:{
			break;
		}
		}
	}
	/**
	* ステーション別プロパティ(BarCodeRotationList) を取得する。
	* @param iStationIndex ステーション別のキー
	* @return BarCodeRotationList
	*/
	public int[]				getStnBarCodeRotationList	(int iStationIndex){
		// Key 2 and unknown keys get a newly built empty array, but the station keys return the
		// stored reference, which is null after reset. Callers can therefore receive either null
		// or an empty array.
		int[] aiReturn = null;
		int iIndex;
		if(iStationIndex == 1){
			iIndex = getSlipSelection();
		}else{
			iIndex = iStationIndex;
		}
		switch(iIndex){
		case 0:{
			aiReturn = m_aiRecBarCodeRotationList;
			break;
		}
		case 1:{
			aiReturn = m_aiSlpBarCodeRotationList;
			break;
		}
		case 2:{
			aiReturn = new int[0];
			break;
		}
		case 3:{
			aiReturn = m_aiSlpVdnBarCodeRotationList;
			break;
		}
		case 4:{
			aiReturn = m_aiSlpRevBarCodeRotationList;
			break;
		}
		default:{
			aiReturn = new int[0];
			break;
		}
		}
		return(aiReturn);
	}

	/**
	* ステーション別プロパティ(BitmapRotationList) を設定する。
	* @param aiBitmapRotationList 設定する BitmapRotationList
	* @param iStationIndex ステーション別のキー
	*/
	public void					setStnBitmapRotationList	(int[] aiBitmapRotationList,
															int iStationIndex){
		// Stores the bitmap rotation array by reference, like setStnBarCodeRotationList. Changes
		// the caller makes to the array afterwards are visible here.
		int iIndex;
		if(iStationIndex == 1){
			iIndex = getSlipSelection();
		}else{
			iIndex = iStationIndex;
		}
		switch(iIndex){
		case 0:{
			m_aiRecBitmapRotationList = aiBitmapRotationList;
			break;
		}
		case 1:{
			m_aiSlpBitmapRotationList = aiBitmapRotationList;
			break;
		}
		case 3:{
			m_aiSlpVdnBitmapRotationList = aiBitmapRotationList;
			break;
		}
		case 4:{
			m_aiSlpRevBitmapRotationList = aiBitmapRotationList;
			break;
		}
		default:{
			break;
		}
		}
	}
	/**
	* ステーション別プロパティ(BitmapRotationList) を取得する。
	* @param iStationIndex ステーション別のキー
	* @return BitmapRotationList
	*/
	public int[]				getStnBitmapRotationList	(int iStationIndex){
		// Same mix of results as the barcode list: a fresh empty array for key 2 and unknown keys,
		// and the stored reference, possibly null, for keys 0, 1, 3 and 4.
		int[] aiReturn = null;
		int iIndex;
		if(iStationIndex == 1){
			iIndex = getSlipSelection();
		}else{
			iIndex = iStationIndex;
		}
		switch(iIndex){
		case 0:{
			aiReturn = m_aiRecBitmapRotationList;
			break;
		}
		case 1:{
			aiReturn = m_aiSlpBitmapRotationList;
			break;
		}
		case 2:{
			aiReturn = new int[0];
			break;
		}
		case 3:{
			aiReturn = m_aiSlpVdnBitmapRotationList;
			break;
		}
		case 4:{
			aiReturn = m_aiSlpRevBitmapRotationList;
			break;
		}
		default:{
			aiReturn = new int[0];
			break;
		}
		}
		return(aiReturn);
	}

	/**
	* ステーション別プロパティ(PageModeArea) を設定する。
	* @param objPageModeArea 設定する PageModeArea
	* @param iStationIndex ステーション別のキー
	*/
	public void	setPageModeArea(Dimension objPageModeArea, int iStationIndex){
		//パラメータチェック
		if(objPageModeArea == null){
			// A null area is ignored and the previous Dimension stays in place. This keeps the
			// field non-null for the clone call in getPageModeArea.
			return;
		}

		int iIndex;
		if(iStationIndex == 1){
			iIndex = getSlipSelection();
		}else{
			iIndex = iStationIndex;
		}
		// Storing a clone means the caller may keep changing its own Dimension without affecting
		// the stored area. Key 2 has no case and the call is dropped.
		switch(iIndex){
		//レシートの場合
		case 0:{
			//メンバ変数へクローンを代入
			m_objRecPageModeArea = (Dimension)(objPageModeArea.clone());
			break;
		}
		//スリップの場合
		case 1:{
			//メンバ変数へクローンを代入
			m_objSlpPageModeArea = (Dimension)(objPageModeArea.clone());
			break;
		}
		//バリデーションスリップの場合
		case 3:{
			//メンバ変数へクローンを代入
			m_objSlpVdnPageModeArea = (Dimension)(objPageModeArea.clone());
			break;
		}
		//ペイスリップの場合
		case 4:{
			//メンバ変数へクローンを代入
			m_objSlpRevPageModeArea = (Dimension)(objPageModeArea.clone());
			break;
		}
		default:{
			break;
		}
		}

	}
	/**
	* ステーション別プロパティ(PageModeArea) を取得する。
	* @param iStationIndex ステーション別のキー
	* @return PageModeArea
	*/
	public Dimension getPageModeArea(int iStationIndex){
		// Every call returns a fresh Dimension: a clone of the stored area, or a new 0 by 0 one
		// for journal and unknown keys. Callers may modify the result without touching this
		// object.
		Dimension objRet = null;
		int iIndex;
		if(iStationIndex == 1){
			iIndex = getSlipSelection();
		}else{
			iIndex = iStationIndex;
		}
		switch(iIndex){
		//レシートの場合
		case 0:{
			//クローンを生成して返す
			objRet = (Dimension)(m_objRecPageModeArea.clone());
			break;
		}
		//スリップの場合
		case 1:{
			//クローンを生成して返す
			objRet = (Dimension)(m_objSlpPageModeArea.clone());
			break;
		}
		//ジャーナルの場合
		case 2:{
			//インスタンスを生成して返す
			objRet = new Dimension(0, 0);
			break;
		}
		//バリデーションスリップの場合
		case 3:{
			//クローンを生成して返す
			objRet = (Dimension)(m_objSlpVdnPageModeArea.clone());
			break;
		}
		//ペイスリップの場合
		case 4:{
			//クローンを生成して返す
			objRet = (Dimension)(m_objSlpRevPageModeArea.clone());
			break;
		}//インスタンスを生成して返す
		default:{
			objRet = new Dimension(0, 0);
			break;
		}
		}
		return(objRet);

	}

	/**
	* ステーション別プロパティ(PageModeDescriptor) を設定する。
	* @param iPageModeDescriptor 設定する PageModeDescriptor
	* @param iStationIndex ステーション別のキー
	*/
	public void					setPageModeDescriptor		(int iPageModeDescriptor,
															int iStationIndex){
		// The descriptor int is stored as given for keys 0, 1 (remapped), 3 and 4. Key 2 is
		// ignored.
		int iIndex;
		if(iStationIndex == 1){
			iIndex = getSlipSelection();
		}else{
			iIndex = iStationIndex;
		}
		switch(iIndex){
		case 0:{
			m_iRecPageModeDescriptor = iPageModeDescriptor;
			break;
		}
		case 1:{
			m_iSlpPageModeDescriptor = iPageModeDescriptor;
			break;
		}
		case 3:{
			m_iSlpVdnPageModeDescriptor = iPageModeDescriptor;
			break;
		}
		case 4:{
			m_iSlpRevPageModeDescriptor = iPageModeDescriptor;
			break;
		}
		default:{
			break;
		}
		}
	}
	/**
	* ステーション別プロパティ(PageModeDescriptor) を取得する。
	* @param iStationIndex ステーション別のキー
	* @return PageModeDescriptor
	*/
	public int					getPageModeDescriptor		(int iStationIndex){
		// Journal and unknown keys give 0.
		int iRet = 0;
		int iIndex;
		if(iStationIndex == 1){
			iIndex = getSlipSelection();
		}else{
			iIndex = iStationIndex;
		}
		switch(iIndex){
		case 0:{
			iRet = m_iRecPageModeDescriptor;
			break;
		}
		case 1:{
			iRet = m_iSlpPageModeDescriptor;
			break;
		}
		case 2:{
			iRet = 0;
			break;
		}
		case 3:{
			iRet = m_iSlpVdnPageModeDescriptor;
			break;
		}
		case 4:{
			iRet = m_iSlpRevPageModeDescriptor;
			break;
		}
		default:{
			iRet = 0;
			break;
		}
		}
		return(iRet);
	}

	/**
	* ステーション別プロパティ(PageModeHorizontalPosition) を設定する。
	* @param iPageModeHorizontalPosition 設定する PageModeHorizontalPosition
	* @param iStationIndex ステーション別のキー
	*/
	public void					setPageModeHorizontalPosition	(int iPageModeHorizontalPosition,
															int iStationIndex){
		// Position values are stored without any check against the page-mode area.
		int iIndex;
		if(iStationIndex == 1){
			iIndex = getSlipSelection();
		}else{
			iIndex = iStationIndex;
		}
		switch(iIndex){
		case 0:{
			m_iRecPageModeHorizontalPosition = iPageModeHorizontalPosition;
			break;
		}
		case 1:{
			m_iSlpPageModeHorizontalPosition = iPageModeHorizontalPosition;
			break;
		}
		case 3:{
			m_iSlpVdnPageModeHorizontalPosition = iPageModeHorizontalPosition;
			break;
		}
		case 4:{
			m_iSlpRevPageModeHorizontalPosition = iPageModeHorizontalPosition;
			break;
		}
		default:{
			break;
		}
		}
	}
	/**
	* ステーション別プロパティ(PageModeHorizontalPosition) を取得する。
	* @param iStationIndex ステーション別のキー
	* @return PageModeHorizontalPosition
	*/
	public int					getPageModeHorizontalPosition	(int iStationIndex){
		// Key 2 returns 0, the same as unknown keys and the reset value.
		int iRet = 0;
		int iIndex;
		if(iStationIndex == 1){
			iIndex = getSlipSelection();
		}else{
			iIndex = iStationIndex;
		}
		switch(iIndex){
		case 0:{
			iRet = m_iRecPageModeHorizontalPosition;
			break;
		}
		case 1:{
			iRet = m_iSlpPageModeHorizontalPosition;
			break;
		}
		case 2:{
			iRet = 0;
			break;
		}
		case 3:{
			iRet = m_iSlpVdnPageModeHorizontalPosition;
			break;
		}
		case 4:{
			iRet = m_iSlpRevPageModeHorizontalPosition;
			break;
		}
		default:{
			iRet = 0;
			break;
		}
		}
		return(iRet);
	}

	/**
	* ステーション別プロパティ(PageModePrintArea) を設定する。
	* @param objPageModePrintArea 設定する PageModePrintArea
	* @param iStationIndex ステーション別のキー
	*/
	public void	setPageModePrintArea(Rectangle objPageModePrintArea, int iStationIndex){
		//パラメータチェック
		if(objPageModePrintArea == null){
			// A null rectangle is ignored, so the stored print area never becomes null through
			// this setter.
			return;
		}

		int iIndex;
		if(iStationIndex == 1){
			iIndex = getSlipSelection();
		}else{
			iIndex = iStationIndex;
		}
		// Each case stores a clone, so later edits to the caller's Rectangle do not change the
		// stored print area. Key 2 and unknown keys are dropped.
		switch(iIndex){
		//レシートの場合
		case 0:{
			//メンバ変数へクローンを代入
			m_objRecPageModePrintArea = (Rectangle)(objPageModePrintArea.clone());
			break;
		}
		//スリップの場合
		case 1:{
			//メンバ変数へクローンを代入
			m_objSlpPageModePrintArea = (Rectangle)(objPageModePrintArea.clone());
			break;
		}
		//バリデーションスリップの場合
		case 3:{
			//メンバ変数へクローンを代入
			m_objSlpVdnPageModePrintArea = (Rectangle)(objPageModePrintArea.clone());
			break;
		}
		//ペイスリップの場合
		case 4:{
			//メンバ変数へクローンを代入
			m_objSlpRevPageModePrintArea = (Rectangle)(objPageModePrintArea.clone());
			break;
		}
		default:{
			break;
		}
		}

	}
	/**
	* ステーション別プロパティ(PageModePrintArea) を取得する。
	* @param iStationIndex ステーション別のキー
	* @return PageModePrintArea
	*/
	public Rectangle getPageModePrintArea(int iStationIndex){
		// Always returns a new Rectangle: a clone of the stored print area for keys 0, 1, 3 and 4,
		// or a new zero rectangle for the journal and unknown keys.
		Rectangle objRet = null;
		int iIndex;
		if(iStationIndex == 1){
			iIndex = getSlipSelection();
		}else{
			iIndex = iStationIndex;
		}
		switch(iIndex){
		//レシートの場合
		case 0:{
			//クローンを生成して返す
			objRet = (Rectangle)(m_objRecPageModePrintArea.clone());
			break;
		}
		//スリップの場合
		case 1:{
			//クローンを生成して返す
			objRet = (Rectangle)(m_objSlpPageModePrintArea.clone());
			break;
		}
		//ジャーナルの場合
		case 2:{
			//インスタンスを生成して返す
			objRet = new Rectangle(0, 0, 0, 0);
			break;
		}
		//バリデーションスリップの場合
		case 3:{
			//クローンを生成して返す
			objRet = (Rectangle)(m_objSlpVdnPageModePrintArea.clone());
			break;
		}
		//ペイスリップの場合
		case 4:{
			//クローンを生成して返す
			objRet = (Rectangle)(m_objSlpRevPageModePrintArea.clone());
			break;
		}//インスタンスを生成して返す
		default:{
			objRet = new Rectangle(0, 0, 0, 0);
			break;
		}
		}
		return(objRet);

	}

	/**
	* ステーション別プロパティ(PageModePrintDirection) を設定する。
	* @param iPageModePrintDirection 設定する PageModePrintDirection
	* @param iStationIndex ステーション別のキー
	*/
	public void					setPageModePrintDirection	(int iPageModePrintDirection,
															int iStationIndex){
		// The direction int is stored as given. Key 1 is redirected by the slip selection.
		int iIndex;
		if(iStationIndex == 1){
			iIndex = getSlipSelection();
		}else{
			iIndex = iStationIndex;
		}
		switch(iIndex){
		case 0:{
			m_iRecPageModePrintDirection = iPageModePrintDirection;
			break;
		}
		case 1:{
			m_iSlpPageModePrintDirection = iPageModePrintDirection;
			break;
		}
		case 3:{
			m_iSlpVdnPageModePrintDirection = iPageModePrintDirection;
			break;
		}
		case 4:{
			m_iSlpRevPageModePrintDirection = iPageModePrintDirection;
			break;
		}
		default:{
			break;
		}
		}
	}
	/**
	* ステーション別プロパティ(PageModePrintDirection) を取得する。
	* @param iStationIndex ステーション別のキー
	* @return PageModePrintDirection
	*/
	public int					getPageModePrintDirection	(int iStationIndex){
		// Journal and unknown keys give 0.
		int iRet = 0;
		int iIndex;
		if(iStationIndex == 1){
			iIndex = getSlipSelection();
		}else{
			iIndex = iStationIndex;
		}
		switch(iIndex){
		case 0:{
			iRet = m_iRecPageModePrintDirection;
			break;
		}
		case 1:{
			iRet = m_iSlpPageModePrintDirection;
			break;
		}
		case 2:{
			iRet = 0;
			break;
		}
		case 3:{
			iRet = m_iSlpVdnPageModePrintDirection;
			break;
		}
		case 4:{
			iRet = m_iSlpRevPageModePrintDirection;
			break;
		}
		default:{
			iRet = 0;
			break;
		}
		}
		return(iRet);
	}

	/**
	* ステーション別プロパティ(PageModeVerticalPosition) を設定する。
	* @param iPageModeVerticalPosition 設定する PageModeVerticalPosition
	* @param iStationIndex ステーション別のキー
	*/
	public void					setPageModeVerticalPosition	(int iPageModeVerticalPosition,
															int iStationIndex){
		// Same key handling as the horizontal position. The value is not checked against the print
		// area.
		int iIndex;
		if(iStationIndex == 1){
			iIndex = getSlipSelection();
		}else{
			iIndex = iStationIndex;
		}
		switch(iIndex){
		case 0:{
			m_iRecPageModeVerticalPosition = iPageModeVerticalPosition;
			break;
		}
		case 1:{
			m_iSlpPageModeVerticalPosition = iPageModeVerticalPosition;
			break;
		}
		case 3:{
			m_iSlpVdnPageModeVerticalPosition = iPageModeVerticalPosition;
			break;
		}
		case 4:{
			m_iSlpRevPageModeVerticalPosition = iPageModeVerticalPosition;
			break;
		}
		default:{
			break;
		}
		}
	}
	/**
	* ステーション別プロパティ(PageModeVerticalPosition) を取得する。
	* @param iStationIndex ステーション別のキー
	* @return PageModeVerticalPosition
	*/
	public int					getPageModeVerticalPosition	(int iStationIndex){
		// Key 2 and unknown keys return 0.
		int iRet = 0;
		int iIndex;
		if(iStationIndex == 1){
			iIndex = getSlipSelection();
		}else{
			iIndex = iStationIndex;
		}
		switch(iIndex){
		case 0:{
			iRet = m_iRecPageModeVerticalPosition;
			break;
		}
		case 1:{
			iRet = m_iSlpPageModeVerticalPosition;
			break;
		}
		case 2:{
			iRet = 0;
			break;
		}
		case 3:{
			iRet = m_iSlpVdnPageModeVerticalPosition;
			break;
		}
		case 4:{
			iRet = m_iSlpRevPageModeVerticalPosition;
			break;
		}
		default:{
			iRet = 0;
			break;
		}
		}
		return(iRet);
	}

	/**
	* RecLinesToPaperCut を設定する。
	* @param iRecLinesToPaperCut 設定する RecLinesToPaperCut
	*/
	public void					setRecLinesToPaperCut		(int iRecLinesToPaperCut){
		// Receipt-only value with no station key, stored as given.
		m_iRecLinesToPaperCut = iRecLinesToPaperCut;
	}
	/**
	* RecLinesToPaperCut を取得する。
	* @return RecLinesToPaperCut
	*/
	public int					getRecLinesToPaperCut		(){
		return(m_iRecLinesToPaperCut);
	}

	/**
	* SlpMaxLines を設定する。
	* @param iSlpMaxLines 設定する SlpMaxLines
	*/
	public void					setSlpMaxLines				(int iSlpMaxLines){
		// Plain slip only. The slip selection does not redirect it.
		m_iSlpMaxLines = iSlpMaxLines;
	}
	/**
	* SlpMaxLines を取得する。
	* @return SlpMaxLines
	*/
	public int					getSlpMaxLines				(){
		return(m_iSlpMaxLines);
	}

	/**
	* SlpLinesNearEndToEnd を設定する。
	* @param iSlpLinesNearEndToEnd 設定する SlpLinesNearEndToEnd
	*/
	public void					setSlpLinesNearEndToEnd		(int iSlpLinesNearEndToEnd){
		// Plain slip only, stored without a range check.
		m_iSlpLinesNearEndToEnd = iSlpLinesNearEndToEnd;
	}
	/**
	* SlpLinesNearEndToEnd を取得する。
	* @return SlpLinesNearEndToEnd
	*/
	public int					getSlpLinesNearEndToEnd		(){
		return(m_iSlpLinesNearEndToEnd);
	}
	
	/**
	* SlpPrintSide を設定する。
	* @param iSlpPrintSide 設定する SlpPrintSide
	*/
	public void					setSlpPrintSide				(int iSlpPrintSide){
		// Plain slip only. clone copies it through this setter.
		m_iSlpPrintSide = iSlpPrintSide;
	}
	/**
	* SlpPrintSide を取得する。
	* @return SlpPrintSide
	*/
	public int					getSlpPrintSide				(){
		return(m_iSlpPrintSide);
	}

	//==================================================
	// 
	// 内部メソッド
	//
	//==================================================
	
	/**
	* 印字対象のスリップを取得する。
	*
	* @return 印字対象のスリップ　ステーション別パラメータとして使用可能
	*/
	public int getSlipSelection(){
		// Every station-keyed accessor that remaps key 1 calls this method, so its result decides
		// which slip family receives key-1 traffic. The value starts at 1, and reset does not
		// change it.
		return (m_iSlipSelection);
	}
	
	/**
	* 印字対象のスリップを設定する。
	* スリップ(1)、バリデーションスリップ(3)、ペイスリップ(4) 以外は無視する。
	*
	* @param iSlipSelection 印字対象
	*/
	public void setSlipSelection (int iSlipSelection){
		// Values other than 1, 3 and 4 leave the selection unchanged. setSlipSelection(0) and
		// setSlipSelection(2) do nothing, so this method never points key 1 at the receipt or the
		// journal.
		switch(iSlipSelection){
		case 1:
		case 3:
		case 4:{
			m_iSlipSelection = iSlipSelection;
			break;
		}
		default:{
			break;
		}
		}
	}

	/** 
	* Capステーション別プロパティ(共通：CapPageModeBarCode) を設定する。
	* @param bCapPageModeBarCode 設定する CapPageModeBarCode
	* @param iStationIndex ステーション別のキー
	*/
	public void					setCapStnPageModeBarCode	(boolean bCapPageModeBarCode,
															int iStationIndex){
		// No journal field exists, so key 2 is dropped. These four flags start true, and reset
		// does not clear them.
		int iIndex;
		if(iStationIndex == 1){
			iIndex = getSlipSelection();
		}else{
			iIndex = iStationIndex;
		}
		switch(iIndex){
		case 0:{
			m_bCapRecPageModeBarCode = bCapPageModeBarCode;
			break;
		}
		case 1:{
			m_bCapSlpPageModeBarCode = bCapPageModeBarCode;
			break;
		}
		case 3:{
			m_bCapVdnPageModeBarCode = bCapPageModeBarCode;
			break;
		}
		case 4:{
			m_bCapRevPageModeBarCode = bCapPageModeBarCode;
			break;
		}
		default:{
			break;
		}
		}
	}
	/** 
	* Capステーション別プロパティ(共通：CapStnPageModeBarCode) を取得する。
	* @param iStationIndex ステーション別のキー
	* @return CapStnPageModeBarCode値
	*/
	public boolean				getCapStnPageModeBarCode			(int iStationIndex){
		// Unlike the other capability getters, bRet starts at true. Both the journal key and
		// unknown keys return true, matching the true initial value of the four fields.
		boolean bRet = true;
		int iIndex;
		if(iStationIndex == 1){
			iIndex = getSlipSelection();
		}else{
			iIndex = iStationIndex;
		}
		switch(iIndex){
		case 0:{
			bRet = m_bCapRecPageModeBarCode;
			break;
		}
		case 1:{
			bRet = m_bCapSlpPageModeBarCode;
			break;
		}
		case 2:{
			bRet = true;
			break;
		}
		case 3:{
			bRet = m_bCapVdnPageModeBarCode;
			break;
		}
		case 4:{
			bRet = m_bCapRevPageModeBarCode;
			break;
		}
		default:{
			bRet = true;
			break;
		}
		}
		return(bRet);
	}
}
