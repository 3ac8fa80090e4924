/*
 * Holds the printer property values for one device: one field set per station index, plus
 * device-wide values. It exposes them through plain accessors and through accessors that take a
 * station index. Most index-taking accessors first replace index 1 with the stored slip selection
 * (1, 3 or 4), so the same index-1 call reaches the plain, Vdn or Rev slip fields depending on the
 * last setSlipSelection call; the Present, Empty, NearEnd and CartridgeState accessors skip that
 * step. Setters ignore an index they have no field for, and getters then fall back to false, 0, an
 * empty string, a new empty array or a zero-sized shape, except CapStnPageModeBarCode, which falls
 * back to true. reset returns the fields to their initial values after the base class reset, and
 * clone rebuilds a copy through the same setters.
 */
package jp.co.calvanor.upos.core.v1_14_0001m.pntr.prop;

import java.awt.Dimension;
import java.awt.Rectangle;

import jp.co.calvanor.upos.core.v1_14_0001m.CommonProperties;

/**
 * Printer共通のプロパティを管理するクラスです。
 * ステーションインデックス: 0=レシート, 1=伝票, 2=ジャーナル, 3=伝票(Vdn), 4=伝票(Rev)
 */
public class PrinterCommonProperties extends CommonProperties {

	/**
	 * プロパティ状態を初期化します。
	 */
	public void reset() {
		// The base class reset runs first, and everything after it only reassigns fields declared
		// in this class. The slip selection and the four CapStnPageModeBarCode flags are not
		// touched, so after a reset every index-1 accessor still follows the last selection and
		// those flags keep whatever values they had.
		super.reset();
		// Each value assigned below matches the field's own initializer, so a reset object and a
		// freshly built one hold the same values apart from the fields named above. When a field
		// is added or its default changes, both places must be edited together.
		m_iCapCharacterSet				= 0;
		m_bCapConcurrentJrnRec			= false;
		m_bCapConcurrentJrnSlp			= false;
		m_bCapConcurrentRecSlp			= false;
		m_bCapCoverSensor				= false;
		m_bCapMapCharacterSet			= false;
		m_bCapTransaction				= false;
		m_bCapConcurrentPageMode		= false;

		// The journal block is shorter than the others because the class has no journal field for
		// barcode, bitmap, rotation, page mode or ruled line; the getters for those return a fixed
		// value for index 2 instead.
		m_bCapJrnPresent				= false;
		m_bCapJrn2Color					= false;
		m_bCapJrnBold					= false;
		m_bCapJrnDhigh					= false;
		m_bCapJrnDwide					= false;
		m_bCapJrnDwideDhigh				= false;
		m_bCapJrnEmptySensor			= false;
		m_bCapJrnItalic					= false;
		m_bCapJrnNearEndSensor			= false;
		m_bCapJrnUnderline				= false;
		// Integer capabilities restart at 0, which is also what the integer getters return for an
		// index they do not recognise.
		m_iCapJrnCartridgeSensor		= 0;
		m_iCapJrnColor					= 0;

		// Besides the per-station flags, the receipt block resets three receipt-only capabilities,
		// Papercut, Stamp and MarkFeed, which have their own unindexed accessors rather than a
		// station switch.
		m_bCapRecPresent				= false;
		m_bCapRec2Color					= false;
		m_bCapRecBarCode				= false;
		m_bCapRecBitmap					= false;
		m_bCapRecBold					= false;
		m_bCapRecDhigh					= false;
		m_bCapRecDwide					= false;
		m_bCapRecDwideDhigh				= false;
		m_bCapRecEmptySensor			= false;
		m_bCapRecItalic					= false;
		m_bCapRecLeft90					= false;
		m_bCapRecNearEndSensor			= false;
		m_bCapRecPapercut				= false;
		m_bCapRecRight90				= false;
		m_bCapRecRotate180				= false;
		m_bCapRecStamp					= false;
		m_bCapRecUnderline				= false;
		m_iCapRecCartridgeSensor		= 0;
		m_iCapRecColor					= 0;
		m_iCapRecMarkFeed				= 0;
		m_bCapRecPageMode				= false;
		m_iCapRecRuledLine				= 0;

		// The plain slip block is the only slip set with Fullslip and BothSidesPrint; the Vdn and
		// Rev blocks have no counterpart for either.
		m_bCapSlpPresent				= false;
		m_bCapSlpFullslip				= false;
		m_bCapSlp2Color					= false;
		m_bCapSlpBarCode				= false;
		m_bCapSlpBitmap					= false;
		m_bCapSlpBold					= false;
		m_bCapSlpDhigh					= false;
		m_bCapSlpDwide					= false;
		m_bCapSlpDwideDhigh				= false;
		m_bCapSlpEmptySensor			= false;
		m_bCapSlpItalic					= false;
		m_bCapSlpLeft90					= false;
		m_bCapSlpNearEndSensor			= false;
		m_bCapSlpRight90				= false;
		m_bCapSlpRotate180				= false;
		m_bCapSlpUnderline				= false;
		m_bCapSlpBothSidesPrint			= false;
		m_iCapSlpCartridgeSensor		= 0;
		m_iCapSlpColor					= 0;
		m_bCapSlpPageMode				= false;
		m_iCapSlpRuledLine				= 0;

		// Vdn capability fields are reached by index 3, or by index 1 while the slip selection is
		// 3.
		m_bCapSlpVdnPresent				= false;
		m_bCapSlpVdn2Color				= false;
		m_bCapSlpVdnBarCode				= false;
		m_bCapSlpVdnBitmap				= false;
		m_bCapSlpVdnBold				= false;
		m_bCapSlpVdnDhigh				= false;
		m_bCapSlpVdnDwide				= false;
		m_bCapSlpVdnDwideDhigh			= false;
		m_bCapSlpVdnEmptySensor			= false;
		m_bCapSlpVdnItalic				= false;
		m_bCapSlpVdnLeft90				= false;
		m_bCapSlpVdnNearEndSensor		= false;
		m_bCapSlpVdnRight90				= false;
		m_bCapSlpVdnRotate180			= false;
		m_bCapSlpVdnUnderline			= false;
		m_iCapSlpVdnCartridgeSensor		= 0;
		m_iCapSlpVdnColor				= 0;
		m_bCapSlpVdnPageMode			= false;
		m_iCapSlpVdnRuledLine			= 0;

		// Rev capability fields are reached by index 4, or by index 1 while the slip selection is
		// 4.
		m_bCapSlpRevPresent				= false;
		m_bCapSlpRev2Color				= false;
		m_bCapSlpRevBarCode				= false;
		m_bCapSlpRevBitmap				= false;
		m_bCapSlpRevBold				= false;
		m_bCapSlpRevDhigh				= false;
		m_bCapSlpRevDwide				= false;
		m_bCapSlpRevDwideDhigh			= false;
		m_bCapSlpRevEmptySensor			= false;
		m_bCapSlpRevItalic				= false;
		m_bCapSlpRevLeft90				= false;
		m_bCapSlpRevNearEndSensor		= false;
		m_bCapSlpRevRight90				= false;
		m_bCapSlpRevRotate180			= false;
		m_bCapSlpRevUnderline			= false;
		m_iCapSlpRevCartridgeSensor		= 0;
		m_iCapSlpRevColor				= 0;
		m_bCapSlpRevPageMode			= false;
		m_iCapSlpRevRuledLine			= 0;

		// Device-wide runtime values follow; none of them is tied to a station index.
		m_bAsyncMode					= false;
		m_iCartridgeNotify				= 0;
		m_iCharacterSet					= 0;
		// The list fields go back to null, so getCharacterSetList and getFontTypefaceList return
		// null until a list is stored again; callers must allow for that.
		m_aiCharacterSetList			= null;
		m_bCoverOpen					= false;
		m_iErrorLevel					= 0;
		m_iErrorStation					= 0;
		// ErrorString returns to an empty string rather than null, the same as its initializer.
		m_strErrorString				= "";
		m_astrFontTypefaceList			= null;
		m_bFlagWhenIdle					= false;
		m_bMapCharacterSet				= false;
		m_iMapMode						= 0;
		m_iRotateSpecial				= 0;
		// PageModeStation is just a stored number here; no accessor in this class reads it when
		// choosing among the station fields.
		m_iPageModeStation				= 0;

		// Journal runtime values; the journal set has no sideways, rotation-list or page-mode
		// fields.
		m_iJrnLineChars					= 0;
		m_strJrnLineCharsList			= "";
		m_iJrnLineHeight				= 0;
		m_iJrnLineSpacing				= 0;
		m_iJrnLineWidth					= 0;
		m_bJrnLetterQuality				= false;
		m_bJrnEmpty						= false;
		m_bJrnNearEnd					= false;
		// Cartridge state restarts at 268435456, the same figure the field initializers use for
		// all five stations. Only the receipt, slip and journal copies can be changed afterwards
		// through setStnCartridgeState.
		m_iJrnCartridgeState			= 268435456;
		m_iJrnCurrentCartridge			= 0;

		// Receipt runtime values, reached by index 0 in every indexed accessor.
		m_iRecLineChars					= 0;
		m_strRecLineCharsList			= "";
		m_iRecLineHeight				= 0;
		m_iRecLineSpacing				= 0;
		m_iRecLineWidth					= 0;
		m_bRecLetterQuality				= false;
		m_bRecEmpty						= false;
		m_bRecNearEnd					= false;
		m_iRecSidewaysMaxLines			= 0;
		m_iRecSidewaysMaxChars			= 0;
		// LinesToPaperCut exists only for the receipt and has its own unindexed accessors.
		m_iRecLinesToPaperCut			= 0;
		// Rotation lists go back to null. The rotation-list getters return the stored reference
		// for indices 0, 1, 3 and 4, so after a reset they return null there, while index 2 and
		// unknown indices yield a new empty array.
		m_aiRecBarCodeRotationList		= null;
		m_aiRecBitmapRotationList		= null;
		m_iRecCartridgeState			= 268435456;
		m_iRecCurrentCartridge			= 0;
		// A new zero-sized Dimension is needed rather than null: getPageModeArea calls clone() on
		// the stored object without a null check, so a null here would make that getter throw
		// NullPointerException.
		m_objRecPageModeArea			= new Dimension(0,0);
		m_iRecPageModeDescriptor		= 0;
		m_iRecPageModeHorizontalPosition= 0;
		// The same holds for the print area: getPageModePrintArea clones the stored Rectangle, so
		// it has to stay non-null.
		m_objRecPageModePrintArea		= new Rectangle(0,0,0,0);
		m_iRecPageModePrintDirection	= 0;
		m_iRecPageModeVerticalPosition	= 0;

		// Plain slip runtime values. Index 1 reaches them only while the selection is 1, except
		// for Empty, NearEnd and CartridgeState, whose accessors always treat index 1 as the plain
		// slip.
		m_iSlpLineChars					= 0;
		m_strSlpLineCharsList			= "";
		m_iSlpLineHeight				= 0;
		m_iSlpLineSpacing				= 0;
		m_iSlpLineWidth					= 0;
		m_bSlpLetterQuality				= false;
		m_bSlpEmpty						= false;
		m_bSlpNearEnd					= false;
		m_iSlpSidewaysMaxLines			= 0;
		m_iSlpSidewaysMaxChars			= 0;
		// SlpMaxLines and SlpLinesNearEndToEnd exist only for the plain slip and use unindexed
		// accessors that ignore the slip selection.
		m_iSlpMaxLines					= 0;
		m_iSlpLinesNearEndToEnd			= 0;
		m_aiSlpBarCodeRotationList		= null;
		m_aiSlpBitmapRotationList		= null;
		// SlpPrintSide is likewise one unindexed value, not split across the three slip sets.
		m_iSlpPrintSide					= 0;
		// Same starting cartridge-state figure as the other stations.
		m_iSlpCartridgeState			= 268435456;
		m_iSlpCurrentCartridge			= 0;
		m_objSlpPageModeArea			= new Dimension(0,0);
		m_iSlpPageModeDescriptor		= 0;
		m_iSlpPageModeHorizontalPosition= 0;
		m_objSlpPageModePrintArea		= new Rectangle(0,0,0,0);
		m_iSlpPageModePrintDirection	= 0;
		m_iSlpPageModeVerticalPosition	= 0;

		// Vdn runtime values. Within this class its Empty, NearEnd and CartridgeState fields are
		// assigned only here and in their initializers, because the Stn setters for those three
		// properties accept indices 0 to 2 only.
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
		// Same starting figure as the other cartridge states; no Stn accessor reads or changes
		// this field.
		m_iSlpVdnCartridgeState			= 268435456;
		m_iSlpVdnCurrentCartridge		= 0;
		// Non-null for the same reason as the receipt area: getPageModeArea(3) clones this object
		// directly.
		m_objSlpVdnPageModeArea			= new Dimension(0,0);
		m_iSlpVdnPageModeDescriptor		= 0;
		m_iSlpVdnPageModeHorizontalPosition	= 0;
		m_objSlpVdnPageModePrintArea	= new Rectangle(0,0,0,0);
		m_iSlpVdnPageModePrintDirection	= 0;
		m_iSlpVdnPageModeVerticalPosition	= 0;

		// Rev runtime values, mirroring the Vdn set, including the three fields that no Stn setter
		// reaches.
		m_iSlpRevLineChars				= 0;
		m_strSlpRevLineCharsList		= "";
		m_iSlpRevLineHeight				= 0;
		m_iSlpRevLineSpacing			= 0;
		m_iSlpRevLineWidth				= 0;
		m_bSlpRevLetterQuality			= false;
		m_bSlpRevEmpty					= false;
		m_bSlpRevNearEnd				= false;
		m_iSlpRevSidewaysMaxLines		= 0;
		m_iSlpRevSidewaysMaxChars		= 0;
		m_aiSlpRevBarCodeRotationList	= null;
		m_aiSlpRevBitmapRotationList	= null;
		// As with Vdn, this value is only reset, never routed to by an index.
		m_iSlpRevCartridgeState			= 268435456;
		m_iSlpRevCurrentCartridge		= 0;
		m_objSlpRevPageModeArea			= new Dimension(0,0);
		m_iSlpRevPageModeDescriptor		= 0;
		m_iSlpRevPageModeHorizontalPosition	= 0;
		m_objSlpRevPageModePrintArea	= new Rectangle(0,0,0,0);
		m_iSlpRevPageModePrintDirection	= 0;
		m_iSlpRevPageModeVerticalPosition	= 0;
	}



	/**
	 * コピーとして、全プロパティを作成します。
	 */
	public Object clone() {

		// The copy is created with new, so its slip selection starts at the default of 1 and is
		// set only at the end of this method. Every index-1 setter below therefore lands on the
		// clone's plain Slp fields. If the clone's selection were set to 3 or 4 before these
		// calls, the Slp values would overwrite its Vdn or Rev fields instead.
		PrinterCommonProperties clone = new PrinterCommonProperties();

		//共通プロパティのコピー
		clone.setCheckHealthText(getCheckHealthText());
		// Base class values travel through its getters and setters; this method reads no
		// base-class field directly.
		clone.setClaimed(getClaimed());
		clone.setDeviceEnabled(getDeviceEnabled());
		clone.setFreezeEvents(getFreezeEvents());
		clone.setState(getState());
		clone.setCapPowerReporting(getCapPowerReporting());
		clone.setPowerNotify(getPowerNotify());
		clone.setPowerState(getPowerState());
		clone.setAutoDisable(getAutoDisable());
		clone.setDataCount(getDataCount());
		clone.setDataEventEnabled(getDataEventEnabled());
		clone.setOutputID(getOutputID());
		clone.setCapStatisticsReporting(getCapStatisticsReporting());
		clone.setCapUpdateStatistics(getCapUpdateStatistics());

		// Device-wide capability flags are copied straight from the fields, with no station
		// routing involved.
		clone.setCapCharacterSet(m_iCapCharacterSet);
		clone.setCapConcurrentJrnRec(m_bCapConcurrentJrnRec);
		clone.setCapConcurrentJrnSlp(m_bCapConcurrentJrnSlp);
		clone.setCapConcurrentRecSlp(m_bCapConcurrentRecSlp);
		clone.setCapCoverSensor(m_bCapCoverSensor);
		clone.setCapMapCharacterSet(m_bCapMapCharacterSet);
		clone.setCapTransaction(m_bCapTransaction);
		clone.setCapConcurrentPageMode(m_bCapConcurrentPageMode);

		// Journal capabilities use index 2, which no setter remaps. Setters that lack a journal
		// case (BarCode, Bitmap, the rotations, PageMode, RuledLine) are not called for index 2,
		// since they would ignore it.
		clone.setCapStnPresent(m_bCapJrnPresent,2);
		clone.setCapStn2Color(m_bCapJrn2Color,2);
		clone.setCapStnBold(m_bCapJrnBold,2);
		clone.setCapStnDhigh(m_bCapJrnDhigh,2);
		clone.setCapStnDwide(m_bCapJrnDwide,2);
		clone.setCapStnDwideDhigh(m_bCapJrnDwideDhigh,2);
		clone.setCapStnEmptySensor(m_bCapJrnEmptySensor,2);
		clone.setCapStnItalic(m_bCapJrnItalic,2);
		clone.setCapStnNearEndSensor(m_bCapJrnNearEndSensor,2);
		clone.setCapStnUnderline(m_bCapJrnUnderline,2);
		clone.setCapStnCartridgeSensor(m_iCapJrnCartridgeSensor,2);
		clone.setCapStnColor(m_iCapJrnColor,2);

		// Receipt capabilities use index 0. Papercut, Stamp and MarkFeed are interleaved through
		// their own setters, and because each call writes exactly one field, the order inside this
		// block does not change the result.
		clone.setCapStnPresent(m_bCapRecPresent,0);
		clone.setCapStn2Color(m_bCapRec2Color,0);
		clone.setCapStnBarCode(m_bCapRecBarCode,0);
		clone.setCapStnBitmap(m_bCapRecBitmap,0);
		clone.setCapStnBold(m_bCapRecBold,0);
		clone.setCapStnDhigh(m_bCapRecDhigh,0);
		clone.setCapStnDwide(m_bCapRecDwide,0);
		clone.setCapStnDwideDhigh(m_bCapRecDwideDhigh,0);
		clone.setCapStnEmptySensor(m_bCapRecEmptySensor,0);
		clone.setCapStnItalic(m_bCapRecItalic,0);
		clone.setCapStnLeft90(m_bCapRecLeft90,0);
		clone.setCapStnNearEndSensor(m_bCapRecNearEndSensor,0);
		// Unindexed receipt-only setter; it writes m_bCapRecPapercut directly.
		clone.setCapRecPapercut(m_bCapRecPapercut);
		clone.setCapStnRight90(m_bCapRecRight90,0);
		clone.setCapStnRotate180(m_bCapRecRotate180,0);
		clone.setCapRecStamp(m_bCapRecStamp);
		clone.setCapStnUnderline(m_bCapRecUnderline,0);
		clone.setCapStnCartridgeSensor(m_iCapRecCartridgeSensor,0);
		clone.setCapStnColor(m_iCapRecColor,0);
		// MarkFeed is an integer capability with its own receipt-only setter.
		clone.setCapRecMarkFeed(m_iCapRecMarkFeed);
		clone.setCapStnPageMode(m_bCapRecPageMode,0);
		clone.setCapStnRuledLine(m_iCapRecRuledLine,0);

		// setCapStnPresent never maps index 1 through the selection, so this call reaches
		// m_bCapSlpPresent whatever the clone's selection is.
		clone.setCapStnPresent(m_bCapSlpPresent,1);
		// Fullslip here and BothSidesPrint below are unindexed plain-slip values and would land on
		// the plain slip field even with another selection.
		clone.setCapSlpFullslip(m_bCapSlpFullslip);
		clone.setCapStn2Color(m_bCapSlp2Color,1);
		clone.setCapStnBarCode(m_bCapSlpBarCode,1);
		clone.setCapStnBitmap(m_bCapSlpBitmap,1);
		clone.setCapStnBold(m_bCapSlpBold,1);
		clone.setCapStnDhigh(m_bCapSlpDhigh,1);
		clone.setCapStnDwide(m_bCapSlpDwide,1);
		clone.setCapStnDwideDhigh(m_bCapSlpDwideDhigh,1);
		clone.setCapStnEmptySensor(m_bCapSlpEmptySensor,1);
		clone.setCapStnItalic(m_bCapSlpItalic,1);
		clone.setCapStnLeft90(m_bCapSlpLeft90,1);
		clone.setCapStnNearEndSensor(m_bCapSlpNearEndSensor,1);
		clone.setCapStnRight90(m_bCapSlpRight90,1);
		clone.setCapStnRotate180(m_bCapSlpRotate180,1);
		clone.setCapStnUnderline(m_bCapSlpUnderline,1);
		clone.setCapSlpBothSidesPrint(m_bCapSlpBothSidesPrint);
		clone.setCapStnCartridgeSensor(m_iCapSlpCartridgeSensor,1);
		clone.setCapStnColor(m_iCapSlpColor,1);
		clone.setCapStnPageMode(m_bCapSlpPageMode,1);
		clone.setCapStnRuledLine(m_iCapSlpRuledLine,1);

		// Indices 3 and 4 address the Vdn and Rev fields directly, so these two blocks do not
		// depend on the clone's selection at all.
		clone.setCapStnPresent(m_bCapSlpVdnPresent,3);
		clone.setCapStn2Color(m_bCapSlpVdn2Color,3);
		clone.setCapStnBarCode(m_bCapSlpVdnBarCode,3);
		clone.setCapStnBitmap(m_bCapSlpVdnBitmap,3);
		clone.setCapStnBold(m_bCapSlpVdnBold,3);
		clone.setCapStnDhigh(m_bCapSlpVdnDhigh,3);
		clone.setCapStnDwide(m_bCapSlpVdnDwide,3);
		clone.setCapStnDwideDhigh(m_bCapSlpVdnDwideDhigh,3);
		clone.setCapStnEmptySensor(m_bCapSlpVdnEmptySensor,3);
		clone.setCapStnItalic(m_bCapSlpVdnItalic,3);
		clone.setCapStnLeft90(m_bCapSlpVdnLeft90,3);
		clone.setCapStnNearEndSensor(m_bCapSlpVdnNearEndSensor,3);
		clone.setCapStnRight90(m_bCapSlpVdnRight90,3);
		clone.setCapStnRotate180(m_bCapSlpVdnRotate180,3);
		clone.setCapStnUnderline(m_bCapSlpVdnUnderline,3);
		clone.setCapStnCartridgeSensor(m_iCapSlpVdnCartridgeSensor,3);
		clone.setCapStnColor(m_iCapSlpVdnColor,3);
		clone.setCapStnPageMode(m_bCapSlpVdnPageMode,3);
		clone.setCapStnRuledLine(m_iCapSlpVdnRuledLine,3);

		// Rev capabilities, index 4, with the same set of calls as the Vdn block.
		clone.setCapStnPresent(m_bCapSlpRevPresent,4);
		clone.setCapStn2Color(m_bCapSlpRev2Color,4);
		clone.setCapStnBarCode(m_bCapSlpRevBarCode,4);
		clone.setCapStnBitmap(m_bCapSlpRevBitmap,4);
		clone.setCapStnBold(m_bCapSlpRevBold,4);
		clone.setCapStnDhigh(m_bCapSlpRevDhigh,4);
		clone.setCapStnDwide(m_bCapSlpRevDwide,4);
		clone.setCapStnDwideDhigh(m_bCapSlpRevDwideDhigh,4);
		clone.setCapStnEmptySensor(m_bCapSlpRevEmptySensor,4);
		clone.setCapStnItalic(m_bCapSlpRevItalic,4);
		clone.setCapStnLeft90(m_bCapSlpRevLeft90,4);
		clone.setCapStnNearEndSensor(m_bCapSlpRevNearEndSensor,4);
		clone.setCapStnRight90(m_bCapSlpRevRight90,4);
		clone.setCapStnRotate180(m_bCapSlpRevRotate180,4);
		clone.setCapStnUnderline(m_bCapSlpRevUnderline,4);
		clone.setCapStnCartridgeSensor(m_iCapSlpRevCartridgeSensor,4);
		clone.setCapStnColor(m_iCapSlpRevColor,4);
		clone.setCapStnPageMode(m_bCapSlpRevPageMode,4);
		clone.setCapStnRuledLine(m_iCapSlpRevRuledLine,4);

		// Device-wide runtime values, each copied through its plain setter.
		clone.setAsyncMode(m_bAsyncMode);
		clone.setCartridgeNotify(m_iCartridgeNotify);
		clone.setCharacterSet(m_iCharacterSet);
		// setCharacterSetList stores the array reference, so the original and the clone share one
		// int array; changing an element through either object's getter shows in both.
		clone.setCharacterSetList(m_aiCharacterSetList);
		clone.setCoverOpen(m_bCoverOpen);
		clone.setErrorLevel(m_iErrorLevel);
		clone.setErrorStation(m_iErrorStation);
		clone.setErrorString(m_strErrorString);
		// The font typeface array is shared between original and clone in the same way.
		clone.setFontTypefaceList(m_astrFontTypefaceList);
		clone.setFlagWhenIdle(m_bFlagWhenIdle);
		clone.setMapCharacterSet(m_bMapCharacterSet);
		clone.setMapMode(m_iMapMode);
		clone.setRotateSpecial(m_iRotateSpecial);
		// PageModeStation is copied as a plain number and does not affect how the later indexed
		// calls are routed.
		clone.setPageModeStation(m_iPageModeStation);

		// Journal runtime values, including Empty, NearEnd and CartridgeState, whose setters
		// accept index 2.
		clone.setStnLineChars(m_iJrnLineChars,2);
		clone.setStnLineCharsList(m_strJrnLineCharsList,2);
		clone.setStnLineHeight(m_iJrnLineHeight,2);
		clone.setStnLineSpacing(m_iJrnLineSpacing,2);
		clone.setStnLineWidth(m_iJrnLineWidth,2);
		clone.setStnLetterQuality(m_bJrnLetterQuality,2);
		// setStnEmpty and setStnNearEnd have cases only for 0 to 2, which is why they appear for
		// the journal, receipt and plain slip but not for Vdn or Rev.
		clone.setStnEmpty(m_bJrnEmpty,2);
		clone.setStnNearEnd(m_bJrnNearEnd,2);
		// Cartridge state is copied here for the journal; the receipt and plain slip get the same
		// call below.
		clone.setStnCartridgeState(m_iJrnCartridgeState,2);
		clone.setStnCurrentCartridge(m_iJrnCurrentCartridge,2);

		// Receipt runtime values, index 0.
		clone.setStnLineChars(m_iRecLineChars,0);
		clone.setStnLineCharsList(m_strRecLineCharsList,0);
		clone.setStnLineHeight(m_iRecLineHeight,0);
		clone.setStnLineSpacing(m_iRecLineSpacing,0);
		clone.setStnLineWidth(m_iRecLineWidth,0);
		clone.setStnLetterQuality(m_bRecLetterQuality,0);
		clone.setStnEmpty(m_bRecEmpty,0);
		clone.setStnNearEnd(m_bRecNearEnd,0);
		clone.setStnSidewaysMaxLines(m_iRecSidewaysMaxLines,0);
		clone.setStnSidewaysMaxChars(m_iRecSidewaysMaxChars,0);
		// Unindexed receipt-only setter.
		clone.setRecLinesToPaperCut(m_iRecLinesToPaperCut);
		// Rotation lists are shared by reference between original and clone, like the character
		// set list.
		clone.setStnBarCodeRotationList(m_aiRecBarCodeRotationList,0);
		clone.setStnBitmapRotationList(m_aiRecBitmapRotationList,0);
		clone.setStnCartridgeState(m_iRecCartridgeState,0);
		clone.setStnCurrentCartridge(m_iRecCurrentCartridge,0);
		// setPageModeArea and setPageModePrintArea clone what they receive, so the original and
		// the copy never share a Dimension or Rectangle.
		clone.setPageModeArea(m_objRecPageModeArea,0);
		clone.setPageModeDescriptor(m_iRecPageModeDescriptor,0);
		clone.setPageModeHorizontalPosition(m_iRecPageModeHorizontalPosition,0);
		// The print area Rectangle is cloned on the way in, as the area Dimension above is.
		clone.setPageModePrintArea(m_objRecPageModePrintArea,0);
		clone.setPageModePrintDirection(m_iRecPageModePrintDirection,0);
		clone.setPageModeVerticalPosition(m_iRecPageModeVerticalPosition,0);

		// Plain slip runtime values, index 1.
		clone.setStnLineChars(m_iSlpLineChars,1);
		clone.setStnLineCharsList(m_strSlpLineCharsList,1);
		clone.setStnLineHeight(m_iSlpLineHeight,1);
		clone.setStnLineSpacing(m_iSlpLineSpacing,1);
		clone.setStnLineWidth(m_iSlpLineWidth,1);
		clone.setStnLetterQuality(m_bSlpLetterQuality,1);
		// setStnEmpty, setStnNearEnd and setStnCartridgeState treat index 1 as the plain slip
		// without consulting the selection, so these three calls would reach the plain slip fields
		// even if the selection were copied earlier.
		clone.setStnEmpty(m_bSlpEmpty,1);
		clone.setStnNearEnd(m_bSlpNearEnd,1);
		clone.setStnSidewaysMaxLines(m_iSlpSidewaysMaxLines,1);
		clone.setStnSidewaysMaxChars(m_iSlpSidewaysMaxChars,1);
		// SlpMaxLines, SlpLinesNearEndToEnd and, below, SlpPrintSide are unindexed and write the
		// plain slip fields directly.
		clone.setSlpMaxLines(m_iSlpMaxLines);
		clone.setSlpLinesNearEndToEnd(m_iSlpLinesNearEndToEnd);
		clone.setStnBarCodeRotationList(m_aiSlpBarCodeRotationList,1);
		clone.setStnBitmapRotationList(m_aiSlpBitmapRotationList,1);
		clone.setSlpPrintSide(m_iSlpPrintSide);
		// Slip cartridge state; this setter has a case for index 1 but none for 3 or 4.
		clone.setStnCartridgeState(m_iSlpCartridgeState,1);
		clone.setStnCurrentCartridge(m_iSlpCurrentCartridge,1);
		clone.setPageModeArea(m_objSlpPageModeArea,1);
		clone.setPageModeDescriptor(m_iSlpPageModeDescriptor,1);
		clone.setPageModeHorizontalPosition(m_iSlpPageModeHorizontalPosition,1);
		clone.setPageModePrintArea(m_objSlpPageModePrintArea,1);
		clone.setPageModePrintDirection(m_iSlpPageModePrintDirection,1);
		clone.setPageModeVerticalPosition(m_iSlpPageModeVerticalPosition,1);

		// The Vdn runtime block has no Empty, NearEnd or CartridgeState calls because those
		// setters ignore index 3, so the clone's Vdn values for them stay at their initial values;
		// the Rev block below is the same.
		clone.setStnLineChars(m_iSlpVdnLineChars,3);
		clone.setStnLineCharsList(m_strSlpVdnLineCharsList,3);
		clone.setStnLineHeight(m_iSlpVdnLineHeight,3);
		clone.setStnLineSpacing(m_iSlpVdnLineSpacing,3);
		clone.setStnLineWidth(m_iSlpVdnLineWidth,3);
		clone.setStnLetterQuality(m_bSlpVdnLetterQuality,3);
		// Sideways limits have cases for 3 and 4, so they are copied for both extra slip sets.
		clone.setStnSidewaysMaxLines(m_iSlpVdnSidewaysMaxLines,3);
		clone.setStnSidewaysMaxChars(m_iSlpVdnSidewaysMaxChars,3);
		clone.setStnBarCodeRotationList(m_aiSlpVdnBarCodeRotationList,3);
		clone.setStnBitmapRotationList(m_aiSlpVdnBitmapRotationList,3);
		// CurrentCartridge, unlike CartridgeState, has cases for 3 and 4, so it is copied here.
		clone.setStnCurrentCartridge(m_iSlpVdnCurrentCartridge, 3);
		clone.setPageModeArea(m_objSlpVdnPageModeArea,3);
		clone.setPageModeDescriptor(m_iSlpVdnPageModeDescriptor,3);
		clone.setPageModeHorizontalPosition(m_iSlpVdnPageModeHorizontalPosition,3);
		clone.setPageModePrintArea(m_objSlpVdnPageModePrintArea,3);
		clone.setPageModePrintDirection(m_iSlpVdnPageModePrintDirection,3);
		clone.setPageModeVerticalPosition(m_iSlpVdnPageModeVerticalPosition,3);

		// Rev runtime values, index 4, mirroring the Vdn calls.
		clone.setStnLineChars(m_iSlpRevLineChars,4);
		clone.setStnLineCharsList(m_strSlpRevLineCharsList,4);
		clone.setStnLineHeight(m_iSlpRevLineHeight,4);
		clone.setStnLineSpacing(m_iSlpRevLineSpacing,4);
		clone.setStnLineWidth(m_iSlpRevLineWidth,4);
		clone.setStnLetterQuality(m_bSlpRevLetterQuality,4);
		clone.setStnSidewaysMaxLines(m_iSlpRevSidewaysMaxLines,4);
		clone.setStnSidewaysMaxChars(m_iSlpRevSidewaysMaxChars,4);
		clone.setStnBarCodeRotationList(m_aiSlpRevBarCodeRotationList,4);
		clone.setStnBitmapRotationList(m_aiSlpRevBitmapRotationList,4);
		// Rev current cartridge, copied for the same reason as the Vdn one.
		clone.setStnCurrentCartridge(m_iSlpRevCurrentCartridge,4);
		clone.setPageModeArea(m_objSlpRevPageModeArea,4);
		clone.setPageModeDescriptor(m_iSlpRevPageModeDescriptor,4);
		clone.setPageModeHorizontalPosition(m_iSlpRevPageModeHorizontalPosition,4);
		clone.setPageModePrintArea(m_objSlpRevPageModePrintArea,4);
		clone.setPageModePrintDirection(m_iSlpRevPageModePrintDirection,4);
		clone.setPageModeVerticalPosition(m_iSlpRevPageModeVerticalPosition,4);

		// Page-mode barcode flags exist for the four stations other than the journal; each goes to
		// its own field through the matching index.
		clone.setCapStnPageModeBarCode(m_bCapRecPageModeBarCode,0);
		clone.setCapStnPageModeBarCode(m_bCapSlpPageModeBarCode,1);
		clone.setCapStnPageModeBarCode(m_bCapVdnPageModeBarCode,3);
		clone.setCapStnPageModeBarCode(m_bCapRevPageModeBarCode,4);
		// The selection is copied last, after every index-1 call above has reached the Slp fields.
		clone.setSlipSelection(m_iSlipSelection);

		// The copy is built with new rather than super.clone(), so the returned object is always
		// exactly a PrinterCommonProperties, and any field a subclass adds is not carried over by
		// this method.
		return clone;
	}


	//-------------------------------------------------------------------------
	//  CapCharacterSet
	//-------------------------------------------------------------------------
	/**
	 * CapCharacterSet プロパティの値を保持します。
	 */
	protected int m_iCapCharacterSet = 0;
	/**
	 * 保持しているデータを{@link CapCharacterSet CapCharacterSet}プロパティにセットします。
	 * @param iCapCharacterSet CapCharacterSetプロパティの値
	 */
	public void setCapCharacterSet(int iCapCharacterSet){ m_iCapCharacterSet = iCapCharacterSet; }
	/**
	 * データを保持している{@link CapCharacterSet CapCharacterSet}プロパティを返します。
	 * @return データを保持している{@link CapCharacterSet CapCharacterSet}プロパティを表す<code>int</code>値
	 */
	public int getCapCharacterSet(){ return m_iCapCharacterSet; }
	//-------------------------------------------------------------------------
	//  CapConcurrentJrnRec
	//-------------------------------------------------------------------------
	/**
	 * CapConcurrentJrnRec プロパティの値を保持します。
	 */
	protected boolean m_bCapConcurrentJrnRec = false;
	/**
	 * 保持しているデータを{@link CapConcurrentJrnRec CapConcurrentJrnRec}プロパティにセットします。
	 * @param bCapConcurrentJrnRec CapConcurrentJrnRecプロパティの値
	 */
	public void setCapConcurrentJrnRec(boolean bCapConcurrentJrnRec) { m_bCapConcurrentJrnRec = bCapConcurrentJrnRec; }
	/**
	 * データを保持している{@link CapConcurrentJrnRec CapConcurrentJrnRec}プロパティを返します。
	 * @return データを保持している{@link CapConcurrentJrnRec CapConcurrentJrnRec}プロパティを表す<code>boolean</code>値
	 */
	public boolean getCapConcurrentJrnRec() { return m_bCapConcurrentJrnRec; }
	//-------------------------------------------------------------------------
	//  CapConcurrentJrnSlp
	//-------------------------------------------------------------------------
	/**
	 * CapConcurrentJrnSlp プロパティの値を保持します。
	 */
	protected boolean m_bCapConcurrentJrnSlp = false;
	/**
	 * 保持しているデータを{@link CapConcurrentJrnSlp CapConcurrentJrnSlp}プロパティにセットします。
	 * @param bCapConcurrentJrnSlp CapConcurrentJrnSlpプロパティの値
	 */
	public void setCapConcurrentJrnSlp(boolean bCapConcurrentJrnSlp) { m_bCapConcurrentJrnSlp = bCapConcurrentJrnSlp; }
	/**
	 * データを保持している{@link CapConcurrentJrnSlp CapConcurrentJrnSlp}プロパティを返します。
	 * @return データを保持している{@link CapConcurrentJrnSlp CapConcurrentJrnSlp}プロパティを表す<code>boolean</code>値
	 */
	public boolean getCapConcurrentJrnSlp() { return m_bCapConcurrentJrnSlp; }
	//-------------------------------------------------------------------------
	//  CapConcurrentRecSlp
	//-------------------------------------------------------------------------
	/**
	 * CapConcurrentRecSlp プロパティの値を保持します。
	 */
	protected boolean m_bCapConcurrentRecSlp = false;
	/**
	 * 保持しているデータを{@link CapConcurrentRecSlp CapConcurrentRecSlp}プロパティにセットします。
	 * @param bCapConcurrentRecSlp CapConcurrentRecSlpプロパティの値
	 */
	public void setCapConcurrentRecSlp(boolean bCapConcurrentRecSlp) { m_bCapConcurrentRecSlp = bCapConcurrentRecSlp; }
	/**
	 * データを保持している{@link CapConcurrentRecSlp CapConcurrentRecSlp}プロパティを返します。
	 * @return データを保持している{@link CapConcurrentRecSlp CapConcurrentRecSlp}プロパティを表す<code>boolean</code>値
	 */
	public boolean getCapConcurrentRecSlp() { return m_bCapConcurrentRecSlp; }
	//-------------------------------------------------------------------------
	//  CapCoverSensor
	//-------------------------------------------------------------------------
	/**
	 * CapCoverSensor プロパティの値を保持します。
	 */
	protected boolean m_bCapCoverSensor = false;
	/**
	 * 保持しているデータを{@link CapCoverSensor CapCoverSensor}プロパティにセットします。
	 * @param bCapCoverSensor CapCoverSensorプロパティの値
	 */
	public void setCapCoverSensor(boolean bCapCoverSensor){ m_bCapCoverSensor = bCapCoverSensor; }
	/**
	 * データを保持している{@link CapCoverSensor CapCoverSensor}プロパティを返します。
	 * @return データを保持している{@link CapCoverSensor CapCoverSensor}プロパティを表す<code>boolean</code>値
	 */
	public boolean getCapCoverSensor(){ return m_bCapCoverSensor; }
	//-------------------------------------------------------------------------
	//  CapMapCharacterSet
	//-------------------------------------------------------------------------
	/**
	 * CapMapCharacterSet プロパティの値を保持します。
	 */
	protected boolean m_bCapMapCharacterSet = false;
	/**
	 * 保持しているデータを{@link CapMapCharacterSet CapMapCharacterSet}プロパティにセットします。
	 * @param bCapMapCharacterSet CapMapCharacterSetプロパティの値
	 */
	public void setCapMapCharacterSet(boolean bCapMapCharacterSet){ m_bCapMapCharacterSet = bCapMapCharacterSet; }
	/**
	 * データを保持している{@link CapMapCharacterSet CapMapCharacterSet}プロパティを返します。
	 * @return データを保持している{@link CapMapCharacterSet CapMapCharacterSet}プロパティを表す<code>boolean</code>値
	 */
	public boolean getCapMapCharacterSet(){ return m_bCapMapCharacterSet; }
	//-------------------------------------------------------------------------
	//  CapTransaction
	//-------------------------------------------------------------------------
	/**
	 * CapTransaction プロパティの値を保持します。
	 */
	protected boolean m_bCapTransaction = false;
	/**
	 * 保持しているデータを{@link CapTransaction CapTransaction}プロパティにセットします。
	 * @param bCapTransaction CapTransactionプロパティの値
	 */
	public void setCapTransaction(boolean bCapTransaction){ m_bCapTransaction = bCapTransaction; }
	/**
	 * データを保持している{@link CapTransaction CapTransaction}プロパティを返します。
	 * @return データを保持している{@link CapTransaction CapTransaction}プロパティを表す<code>boolean</code>値
	 */
	public boolean getCapTransaction(){ return m_bCapTransaction; }

	//-------------------------------------------------------------------------
	//  CapConcurrentPageMode
	//-------------------------------------------------------------------------
	/**
	 * CapConcurrentPageMode プロパティの値を保持します。
	 */
	protected boolean m_bCapConcurrentPageMode = false;
	/**
	 * 保持しているデータを{@link CapConcurrentPageMode CapConcurrentPageMode}プロパティにセットします。
	 * @param bCapConcurrentPageMode CapConcurrentPageModeプロパティの値
	 */
	public void setCapConcurrentPageMode(boolean bCapConcurrentPageMode){ m_bCapConcurrentPageMode = bCapConcurrentPageMode; }
	/**
	 * データを保持している{@link CapConcurrentPageMode CapConcurrentPageMode}プロパティを返します。
	 * @return データを保持している{@link CapConcurrentPageMode CapConcurrentPageMode}プロパティを表す<code>boolean</code>値
	 */
	public boolean getCapConcurrentPageMode(){ return m_bCapConcurrentPageMode; }
	//-------------------------------------------------------------------------
	//  CapStnPresent
	//-------------------------------------------------------------------------
	/**
	 * CapStnPresent プロパティの値を保持します。
	 */
	protected boolean m_bCapJrnPresent				= false;
	/**
	 * One Present flag per station. The accessor pair below switches on the raw index and does not
	 * consult the slip selection.
	 */
	protected boolean m_bCapRecPresent				= false;
	protected boolean m_bCapSlpPresent				= false;
	protected boolean m_bCapSlpVdnPresent			= false;
	protected boolean m_bCapSlpRevPresent			= false;
	/**
	 * 保持しているデータを{@link #CapStnPresent CapStnPresent}プロパティにセットします。
	 * @param bPresent CapStnPresentプロパティの値
	 * @param iStationIndex ステーションインデックス
	 */
	public void setCapStnPresent(boolean bPresent,int iStationIndex) {
		// Index 1 always means the plain slip here: with selection 3, setCapStnPresent(true,1)
		// sets m_bCapSlpPresent and leaves m_bCapSlpVdnPresent false. Any index outside 0 to 4
		// changes nothing.
		switch (iStationIndex) {
			case 0:
				m_bCapRecPresent		= bPresent;
				break;
			case 1:
				m_bCapSlpPresent		= bPresent;
				break;
			case 2:
				m_bCapJrnPresent		= bPresent;
				break;
			case 3:
				m_bCapSlpVdnPresent		= bPresent;
				break;
			case 4:
				m_bCapSlpRevPresent		= bPresent;
				break;
		}
	}
	/**
	 * データを保持している{@link #CapStnPresent CapStnPresent}プロパティを返します。
	 * @param iStationIndex ステーションインデックス
	 * @return データを保持している{@link #CapStnPresent CapStnPresent}プロパティを表す<code>boolean</code>値
	 */
	public boolean getCapStnPresent(int iStationIndex) {
		// Starts at false, so an unknown index reports the station as absent.
		boolean bRet = false;
		// Direct switch with no slip mapping, unlike the other capability getters: with selection
		// 4, getCapStnPresent(1) reads m_bCapSlpPresent while getCapStnBold(1) reads
		// m_bCapSlpRevBold.
		switch (iStationIndex) {
			case 0:
				bRet = m_bCapRecPresent;
				break;
			case 1:
				bRet = m_bCapSlpPresent;
				break;
			case 2:
				bRet = m_bCapJrnPresent;
				break;
			case 3:
				bRet = m_bCapSlpVdnPresent;
				break;
			case 4:
				bRet = m_bCapSlpRevPresent;
				break;
			default:
				bRet = false;
				break;
		}
		return bRet;
	}

	//-------------------------------------------------------------------------
	//  CapStnColor
	//-------------------------------------------------------------------------
	/**
	 * CapStnColor プロパティの値を保持します。
	 */
	protected int m_iCapJrnColor			= 0;
	/**
	 * Integer color capability for each of the five stations.
	 */
	protected int m_iCapRecColor			= 0;
	protected int m_iCapSlpColor			= 0;
	protected int m_iCapSlpVdnColor			= 0;
	protected int m_iCapSlpRevColor			= 0;
	/**
	 * 保持しているデータを{@link #CapStnColor CapStnColor}プロパティにセットします。
	 * @param iColor CapStnColorプロパティの値
	 * @param iStationIndex ステーションインデックス
	 */
	public void setCapStnColor(int iColor, int iStationIndex) {
		int iIndex = iStationIndex;
		// Example: after setSlipSelection(3), setCapStnColor(6,1) stores 6 in m_iCapSlpVdnColor
		// and leaves m_iCapSlpColor unchanged; getCapStnColor(1) and getCapStnColor(3) then both
		// return 6.
		if ( iIndex == 1 ) iIndex = getSlipSelection();	// 伝票の場合、現在選択しているslipに切り替える
		// Indices below 0 or above 4 match no case, so the call is dropped without any error.
		switch ( iIndex ) {
			case 0:
				m_iCapRecColor			= iColor;
				break;
			case 1:
				m_iCapSlpColor			= iColor;
				break;
			case 2:
				m_iCapJrnColor			= iColor;
				break;
			case 3:
				m_iCapSlpVdnColor		= iColor;
				break;
			case 4:
				m_iCapSlpRevColor		= iColor;
				break;
		}
	}
	/**
	 * データを保持している{@link #CapStnColor CapStnColor}プロパティを返します。
	 * @param iStationIndex ステーションインデックス
	 * @return データを保持している{@link #CapStnColor CapStnColor}プロパティを表す<code>int</code>値
	 */
	public int getCapStnColor(int iStationIndex) {
		// Starts at 0, the value returned for an unmatched index.
		int iRet = 0;
		int iIndex = iStationIndex;
		if ( iIndex == 1 ) iIndex = getSlipSelection();	// 伝票の場合、現在選択しているslipに切り替える
		switch ( iIndex ) {
			case 0:
				iRet					= m_iCapRecColor;
				break;
			case 1:
				iRet					= m_iCapSlpColor;
				break;
			case 2:
				iRet					= m_iCapJrnColor;
				break;
			case 3:
				iRet					= m_iCapSlpVdnColor;
				break;
			case 4:
				iRet					= m_iCapSlpRevColor;
				break;
			default:
				iRet = 0;
				break;
		}
		return iRet;
	}
	//-------------------------------------------------------------------------
	//  CapStnBold
	//-------------------------------------------------------------------------
	protected boolean m_bCapJrnBold				= false;
	/**
	 * Bold flag per station, routed like the other capability flags.
	 */
	protected boolean m_bCapRecBold				= false;
	protected boolean m_bCapSlpBold				= false;
	protected boolean m_bCapSlpVdnBold			= false;
	protected boolean m_bCapSlpRevBold			= false;
	/**
	 * 保持しているデータを{@link #CapStnBold CapStnBold}プロパティにセットします。
	 * @param bBold CapStnBoldプロパティの値
	 * @param iStationIndex ステーションインデックス
	 */
	public void setCapStnBold(boolean bBold,int iStationIndex) {
		int iIndex = iStationIndex;
		// With the initial selection of 1, setCapStnBold(true,1) writes m_bCapSlpBold; the Vdn and
		// Rev flags change only through index 3 or 4, or through index 1 after a matching
		// setSlipSelection.
		if ( iIndex == 1 ) iIndex = getSlipSelection();	// 伝票の場合、現在選択しているslipに切り替える
		switch ( iIndex ) {
			case 0:
				m_bCapRecBold		= bBold;
				break;
			case 1:
				m_bCapSlpBold		= bBold;
				break;
			case 2:
				m_bCapJrnBold		= bBold;
				break;
			case 3:
				m_bCapSlpVdnBold	= bBold;
				break;
			case 4:
				m_bCapSlpRevBold	= bBold;
				break;
		}
	}
	/**
	 * データを保持している{@link #CapStnBold CapStnBold}プロパティを返します。
	 * @param iStationIndex ステーションインデックス
	 * @return データを保持している{@link #CapStnBold CapStnBold}プロパティを表す<code>boolean</code>値
	 */
	public boolean getCapStnBold(int iStationIndex) {
		// Example: with selection 4 and m_bCapSlpRevBold true, getCapStnBold(1) returns true even
		// if m_bCapSlpBold is false.
		boolean bRet = false;
		int iIndex = iStationIndex;
		if ( iIndex == 1 ) iIndex = getSlipSelection();	// 伝票の場合、現在選択しているslipに切り替える
		switch ( iIndex ) {
			case 0:
				bRet = m_bCapRecBold;
				break;
			case 1:
				bRet = m_bCapSlpBold;
				break;
			case 2:
				bRet = m_bCapJrnBold;
				break;
			case 3:
				bRet = m_bCapSlpVdnBold;
				break;
			case 4:
				bRet = m_bCapSlpRevBold;
				break;
			default:
				bRet = false;
				break;
		}
		return bRet;
	}

	//-------------------------------------------------------------------------
	//  CapStn2Color
	//-------------------------------------------------------------------------
	protected boolean m_bCapJrn2Color				= false;
	/**
	 * Two-color flag per station.
	 */
	protected boolean m_bCapRec2Color				= false;
	protected boolean m_bCapSlp2Color				= false;
	protected boolean m_bCapSlpVdn2Color			= false;
	protected boolean m_bCapSlpRev2Color			= false;
	/**
	 * 保持しているデータを{@link #CapStn2Color CapStn2Color}プロパティにセットします。
	 * @param bColor CapStn2Colorプロパティの値
	 * @param iStationIndex ステーションインデックス
	 */
	public void setCapStn2Color(boolean bColor,int iStationIndex) {
		int iIndex = iStationIndex;
		// Because index 1 is remapped, a caller that needs the plain slip value while another slip
		// is selected must first call setSlipSelection(1).
		if ( iIndex == 1 ) iIndex = getSlipSelection();	// 伝票の場合、現在選択しているslipに切り替える
		switch ( iIndex ) {
			case 0:
				m_bCapRec2Color			= bColor;
				break;
			case 1:
				m_bCapSlp2Color			= bColor;
				break;
			case 2:
				m_bCapJrn2Color			= bColor;
				break;
			case 3:
				m_bCapSlpVdn2Color		= bColor;
				break;
			case 4:
				m_bCapSlpRev2Color		= bColor;
				break;
		}
	}
	/**
	 * データを保持している{@link #CapStn2Color CapStn2Color}プロパティを返します。
	 * @param iStationIndex ステーションインデックス
	 * @return データを保持している{@link #CapStn2Color CapStn2Color}プロパティを表す<code>boolean</code>値
	 */
	public boolean getCapStn2Color(int iStationIndex) {
		// Starts at false; an index outside 0 to 4 returns it unchanged.
		boolean bRet = false;
		int iIndex = iStationIndex;
		if ( iIndex == 1 ) iIndex = getSlipSelection();	// 伝票の場合、現在選択しているslipに切り替える
		switch ( iIndex ) {
			case 0:
				bRet					= m_bCapRec2Color;
				break;
			case 1:
				bRet					= m_bCapSlp2Color;
				break;
			case 2:
				bRet					= m_bCapJrn2Color;
				break;
			case 3:
				bRet					= m_bCapSlpVdn2Color;
				break;
			case 4:
				bRet					= m_bCapSlpRev2Color;
				break;
			default:
				bRet = false;
				break;
		}
		return bRet;
	}

	//-------------------------------------------------------------------------
	//  CapStnDhigh,CapStnDwide,CapStnDwideDhigh
	//-------------------------------------------------------------------------
	protected boolean m_bCapJrnDhigh				= false;
	/**
	 * Double-high flags per station.
	 */
	protected boolean m_bCapRecDhigh				= false;
	protected boolean m_bCapSlpDhigh				= false;
	protected boolean m_bCapSlpVdnDhigh			= false;
	protected boolean m_bCapSlpRevDhigh				= false;

	/**
	 * Double-wide flags per station.
	 */
	protected boolean m_bCapJrnDwide				= false;
	protected boolean m_bCapRecDwide				= false;
	protected boolean m_bCapSlpDwide				= false;
	protected boolean m_bCapSlpVdnDwide				= false;
	protected boolean m_bCapSlpRevDwide				= false;

	/**
	 * Combined double-wide and double-high flags; the three groups are independent, and setting
	 * one never changes the others.
	 */
	protected boolean m_bCapJrnDwideDhigh			= false;
	protected boolean m_bCapRecDwideDhigh			= false;
	protected boolean m_bCapSlpDwideDhigh			= false;
	protected boolean m_bCapSlpVdnDwideDhigh		= false;
	protected boolean m_bCapSlpRevDwideDhigh		= false;
	/**
	 * 保持しているデータを{@link #CapStnDhigh CapStnDhigh}プロパティにセットします。
	 * @param bDhigh CapStnDhighプロパティの値
	 * @param iStationIndex ステーションインデックス
	 */
	public void setCapStnDhigh(boolean bDhigh,int iStationIndex) {
		int iIndex = iStationIndex;
		// Example: with selection 3, setCapStnDhigh(true,1) sets m_bCapSlpVdnDhigh and leaves
		// m_bCapSlpDhigh as it was.
		if ( iIndex == 1 ) iIndex = getSlipSelection();	// 伝票の場合、現在選択しているslipに切り替える
		switch ( iIndex ) {
			case 0:
				m_bCapRecDhigh			= bDhigh;
				break;
			case 1:
				m_bCapSlpDhigh			= bDhigh;
				break;
			case 2:
				m_bCapJrnDhigh			= bDhigh;
				break;
			case 3:
				m_bCapSlpVdnDhigh		= bDhigh;
				break;
			case 4:
				m_bCapSlpRevDhigh		= bDhigh;
				break;
		}
	}
	/**
	 * データを保持している{@link #CapStnDhigh CapStnDhigh}プロパティを返します。
	 * @param iStationIndex ステーションインデックス
	 * @return データを保持している{@link #CapStnDhigh CapStnDhigh}プロパティを表す<code>boolean</code>値
	 */
	public boolean getCapStnDhigh(int iStationIndex) {
		// Unmatched indices return false.
		boolean bRet = false;
		int iIndex = iStationIndex;
		if ( iIndex == 1 ) iIndex = getSlipSelection();	// 伝票の場合、現在選択しているslipに切り替える
		switch ( iIndex ) {
			case 0:
				bRet					= m_bCapRecDhigh;
				break;
			case 1:
				bRet					= m_bCapSlpDhigh;
				break;
			case 2:
				bRet					= m_bCapJrnDhigh;
				break;
			case 3:
				bRet					= m_bCapSlpVdnDhigh;
				break;
			case 4:
				bRet					= m_bCapSlpRevDhigh;
				break;
			default:
				bRet = false;
				break;
		}
		return bRet;
	}
	/**
	 * 保持しているデータを{@link #CapStnDwide CapStnDwide}プロパティにセットします。
	 * @param bDwide CapStnDwideプロパティの値
	 * @param iStationIndex ステーションインデックス
	 */
	public void setCapStnDwide(boolean bDwide,int iStationIndex) {
		// Only the double-wide field is written; the DwideDhigh field keeps its own value.
		int iIndex = iStationIndex;
		if ( iIndex == 1 ) iIndex = getSlipSelection();	// 伝票の場合、現在選択しているslipに切り替える
		switch ( iIndex ) {
			case 0:
				m_bCapRecDwide			= bDwide;
				break;
			case 1:
				m_bCapSlpDwide			= bDwide;
				break;
			case 2:
				m_bCapJrnDwide			= bDwide;
				break;
			case 3:
				m_bCapSlpVdnDwide		= bDwide;
				break;
			case 4:
				m_bCapSlpRevDwide		= bDwide;
				break;
		}
	}
	/**
	 * データを保持している{@link #CapStnDwide CapStnDwide}プロパティを返します。
	 * @param iStationIndex ステーションインデックス
	 * @return データを保持している{@link #CapStnDwide CapStnDwide}プロパティを表す<code>boolean</code>値
	 */
	public boolean getCapStnDwide(int iStationIndex) {
		// Same routing as the setter, so a read with index 1 follows the current selection.
		boolean bRet = false;
		int iIndex = iStationIndex;
		if ( iIndex == 1 ) iIndex = getSlipSelection();	// 伝票の場合、現在選択しているslipに切り替える
		switch ( iIndex ) {
			case 0:
				bRet					= m_bCapRecDwide;
				break;
			case 1:
				bRet					= m_bCapSlpDwide;
				break;
			case 2:
				bRet					= m_bCapJrnDwide;
				break;
			case 3:
				bRet					= m_bCapSlpVdnDwide;
				break;
			case 4:
				bRet					= m_bCapSlpRevDwide;
				break;
			default:
				bRet = false;
				break;
		}
		return bRet;
	}
	/**
	 * 保持しているデータを{@link #CapStnDwideDhigh CapStnDwideDhigh}プロパティにセットします。
	 * @param bDwideDhigh CapStnDwideDhighプロパティの値
	 * @param iStationIndex ステーションインデックス
	 */
	public void setCapStnDwideDhigh(boolean bDwideDhigh,int iStationIndex) {
		// Writes the combined field alone; the separate Dhigh and Dwide flags are not derived from
		// it.
		int iIndex = iStationIndex;
		if ( iIndex == 1 ) iIndex = getSlipSelection();	// 伝票の場合、現在選択しているslipに切り替える
		switch ( iIndex ) {
			case 0:
				m_bCapRecDwideDhigh			= bDwideDhigh;
				break;
			case 1:
				m_bCapSlpDwideDhigh			= bDwideDhigh;
				break;
			case 2:
				m_bCapJrnDwideDhigh			= bDwideDhigh;
				break;
			case 3:
				m_bCapSlpVdnDwideDhigh		= bDwideDhigh;
				break;
			case 4:
				m_bCapSlpRevDwideDhigh		= bDwideDhigh;
				break;
		}
	}
	/**
	 * データを保持している{@link #CapStnDwideDhigh CapStnDwideDhigh}プロパティを返します。
	 * @param iStationIndex ステーションインデックス
	 * @return データを保持している{@link #CapStnDwideDhigh CapStnDwideDhigh}プロパティを表す<code>boolean</code>値
	 */
	public boolean getCapStnDwideDhigh(int iStationIndex) {
		// Unmatched indices return false.
		boolean bRet = false;
		int iIndex = iStationIndex;
		if ( iIndex == 1 ) iIndex = getSlipSelection();	// 伝票の場合、現在選択しているslipに切り替える
		switch ( iIndex ) {
			case 0:
				bRet					= m_bCapRecDwideDhigh;
				break;
			case 1:
				bRet					= m_bCapSlpDwideDhigh;
				break;
			case 2:
				bRet					= m_bCapJrnDwideDhigh;
				break;
			case 3:
				bRet					= m_bCapSlpVdnDwideDhigh;
				break;
			case 4:
				bRet					= m_bCapSlpRevDwideDhigh;
				break;
			default:
				bRet = false;
				break;
		}
		return bRet;
	}


	//-------------------------------------------------------------------------
	//  CapStnEmptySensor
	//-------------------------------------------------------------------------
	protected boolean m_bCapJrnEmptySensor			= false;
	/**
	 * Capability flags for an empty sensor, distinct from the runtime Empty state fields further
	 * down, which use different routing.
	 */
	protected boolean m_bCapRecEmptySensor			= false;
	protected boolean m_bCapSlpEmptySensor			= false;
	protected boolean m_bCapSlpVdnEmptySensor		= false;
	protected boolean m_bCapSlpRevEmptySensor		= false;
	/**
	 * 保持しているデータを{@link #CapStnEmptySensor CapStnEmptySensor}プロパティにセットします。
	 * @param bEmptySensor CapStnEmptySensorプロパティの値
	 * @param iStationIndex ステーションインデックス
	 */
	public void setCapStnEmptySensor(boolean bEmptySensor, int iStationIndex) {
		int iIndex = iStationIndex;
		// Contrast: with selection 3, setCapStnEmptySensor(true,1) writes the Vdn sensor flag, but
		// setStnEmpty(true,1) writes m_bSlpEmpty, because the runtime setter does not remap index
		// 1.
		if ( iIndex == 1 ) iIndex = getSlipSelection();	// 伝票の場合、現在選択しているslipに切り替える
		switch ( iIndex ) {
			case 0:
				m_bCapRecEmptySensor = bEmptySensor;
				break;
			case 1:
				m_bCapSlpEmptySensor = bEmptySensor;
				break;
			case 2:
				m_bCapJrnEmptySensor = bEmptySensor;
				break;
			case 3:
				m_bCapSlpVdnEmptySensor = bEmptySensor;
				break;
			case 4:
				m_bCapSlpRevEmptySensor = bEmptySensor;
				break;
		}
	}
	/**
	 * データを保持している{@link #CapStnEmptySensor CapStnEmptySensor}プロパティを返します。
	 * @param iStationIndex ステーションインデックス
	 * @return データを保持している{@link #CapStnEmptySensor CapStnEmptySensor}プロパティを表す<code>boolean</code>値
	 */
	public boolean getCapStnEmptySensor(int iStationIndex) {
		// Unmatched indices return false.
		boolean bRet = false;
		int iIndex = iStationIndex;
		if ( iIndex == 1 ) iIndex = getSlipSelection();	// 伝票の場合、現在選択しているslipに切り替える
		switch ( iIndex ) {
			case 0:
				bRet = m_bCapRecEmptySensor;
				break;
			case 1:
				bRet = m_bCapSlpEmptySensor;
				break;
			case 2:
				bRet = m_bCapJrnEmptySensor;
				break;
			case 3:
				bRet = m_bCapSlpVdnEmptySensor;
				break;
			case 4:
				bRet = m_bCapSlpRevEmptySensor;
				break;
			default:
				bRet = false;
				break;
		}
		return bRet;
	}

	//-------------------------------------------------------------------------
	//  CapStnItalic
	//-------------------------------------------------------------------------
	protected boolean m_bCapJrnItalic				= false;
	/**
	 * Italic flag per station.
	 */
	protected boolean m_bCapRecItalic				= false;
	protected boolean m_bCapSlpItalic				= false;
	protected boolean m_bCapSlpVdnItalic			= false;
	protected boolean m_bCapSlpRevItalic			= false;
	/**
	 * 保持しているデータを{@link #CapStnItalic CapStnItalic}プロパティにセットします。
	 * @param bItalic CapStnItalicプロパティの値
	 * @param iStationIndex ステーションインデックス
	 */
	public void setCapStnItalic(boolean bItalic,int iStationIndex) {
		// Routed through the slip selection before the switch.
		int iIndex = iStationIndex;
		if ( iIndex == 1 ) iIndex = getSlipSelection();	// 伝票の場合、現在選択しているslipに切り替える
		switch ( iIndex ) {
			case 0:
				m_bCapRecItalic		= bItalic;
				break;
			case 1:
				m_bCapSlpItalic		= bItalic;
				break;
			case 2:
				m_bCapJrnItalic		= bItalic;
				break;
			case 3:
				m_bCapSlpVdnItalic	= bItalic;
				break;
			case 4:
				m_bCapSlpRevItalic	= bItalic;
				break;
		}
	}
	/**
	 * データを保持している{@link #CapStnItalic CapStnItalic}プロパティを返します。
	 * @param iStationIndex ステーションインデックス
	 * @return データを保持している{@link #CapStnItalic CapStnItalic}プロパティを表す<code>boolean</code>値
	 */
	public boolean getCapStnItalic(int iStationIndex) {
		// Unmatched indices return false.
		boolean bRet = false;
		int iIndex = iStationIndex;
		if ( iIndex == 1 ) iIndex = getSlipSelection();	// 伝票の場合、現在選択しているslipに切り替える
		switch ( iIndex ) {
			case 0:
				bRet = m_bCapRecItalic;
				break;
			case 1:
				bRet = m_bCapSlpItalic;
				break;
			case 2:
				bRet = m_bCapJrnItalic;
				break;
			case 3:
				bRet = m_bCapSlpVdnItalic;
				break;
			case 4:
				bRet = m_bCapSlpRevItalic;
				break;
			default:
				bRet = false;
				break;
		}
		return bRet;
	}

	//-------------------------------------------------------------------------
	//  CapStnNearEndSensor
	//-------------------------------------------------------------------------
	protected boolean m_bCapJrnNearEndSensor		= false;
	/**
	 * Near-end sensor capability flags per station.
	 */
	protected boolean m_bCapRecNearEndSensor		= false;
	protected boolean m_bCapSlpNearEndSensor		= false;
	protected boolean m_bCapSlpVdnNearEndSensor		= false;
	protected boolean m_bCapSlpRevNearEndSensor		= false;
	/**
	 * 保持しているデータを{@link #CapStnNearEndSensor CapStnNearEndSensor}プロパティにセットします。
	 * @param bNearEndSensor CapStnNearEndSensorプロパティの値
	 * @param iStationIndex ステーションインデックス
	 */
	public void setCapStnNearEndSensor(boolean bNearEndSensor, int iStationIndex) {
		int iIndex = iStationIndex;
		// The capability uses the slip mapping while setStnNearEnd does not, so with selection 4
		// index 1 reaches m_bCapSlpRevNearEndSensor here but m_bSlpNearEnd there.
		if ( iIndex == 1 ) iIndex = getSlipSelection();	// 伝票の場合、現在選択しているslipに切り替える
		switch ( iIndex ) {
			case 0:
				m_bCapRecNearEndSensor = bNearEndSensor;
				break;
			case 1:
				m_bCapSlpNearEndSensor = bNearEndSensor;
				break;
			case 2:
				m_bCapJrnNearEndSensor = bNearEndSensor;
				break;
			case 3:
				m_bCapSlpVdnNearEndSensor = bNearEndSensor;
				break;
			case 4:
				m_bCapSlpRevNearEndSensor = bNearEndSensor;
				break;
		}
	}
	/**
	 * データを保持している{@link #CapStnNearEndSensor CapStnNearEndSensor}プロパティを返します。
	 * @param iStationIndex ステーションインデックス
	 * @return データを保持している{@link #CapStnNearEndSensor CapStnNearEndSensor}プロパティを表す<code>boolean</code>値
	 */
	public boolean getCapStnNearEndSensor(int iStationIndex) {
		// Unmatched indices return false.
		boolean bRet = false;
		int iIndex = iStationIndex;
		if ( iIndex == 1 ) iIndex = getSlipSelection();	// 伝票の場合、現在選択しているslipに切り替える
		switch ( iIndex ) {
			case 0:
				bRet = m_bCapRecNearEndSensor;
				break;
			case 1:
				bRet = m_bCapSlpNearEndSensor;
				break;
			case 2:
				bRet = m_bCapJrnNearEndSensor;
				break;
			case 3:
				bRet = m_bCapSlpVdnNearEndSensor;
				break;
			case 4:
				bRet = m_bCapSlpRevNearEndSensor;
				break;
			default:
				bRet = false;
				break;
		}
		return bRet;
	}

	//-------------------------------------------------------------------------
	//  CapStnUnderline
	//-------------------------------------------------------------------------
	protected boolean m_bCapJrnUnderline			= false;
	/**
	 * Underline flag per station.
	 */
	protected boolean m_bCapRecUnderline			= false;
	protected boolean m_bCapSlpUnderline			= false;
	protected boolean m_bCapSlpVdnUnderline			= false;
	protected boolean m_bCapSlpRevUnderline			= false;
	/**
	 * 保持しているデータを{@link #CapStnUnderline CapStnUnderline}プロパティにセットします。
	 * @param bUnderline CapStnUnderlineプロパティの値
	 * @param iStationIndex ステーションインデックス
	 */
	public void setCapStnUnderline(boolean bUnderline, int iStationIndex) {
		// Routed through the slip selection before the switch.
		int iIndex = iStationIndex;
		if ( iIndex == 1 ) iIndex = getSlipSelection();	// 伝票の場合、現在選択しているslipに切り替える
		switch ( iIndex ) {
			case 0:
				m_bCapRecUnderline = bUnderline;
				break;
			case 1:
				m_bCapSlpUnderline = bUnderline;
				break;
			case 2:
				m_bCapJrnUnderline = bUnderline;
				break;
			case 3:
				m_bCapSlpVdnUnderline = bUnderline;
				break;
			case 4:
				m_bCapSlpRevUnderline = bUnderline;
				break;
		}
	}
	/**
	 * データを保持している{@link #CapStnUnderline CapStnUnderline}プロパティを返します。
	 * @param iStationIndex ステーションインデックス
	 * @return データを保持している{@link #CapStnUnderline CapStnUnderline}プロパティを表す<code>boolean</code>値
	 */
	public boolean getCapStnUnderline(int iStationIndex) {
		// Unmatched indices return false.
		boolean bRet = false;
		int iIndex = iStationIndex;
		if ( iIndex == 1 ) iIndex = getSlipSelection();	// 伝票の場合、現在選択しているslipに切り替える
		switch ( iIndex ) {
			case 0:
				bRet = m_bCapRecUnderline;
				break;
			case 1:
				bRet = m_bCapSlpUnderline;
				break;
			case 2:
				bRet = m_bCapJrnUnderline;
				break;
			case 3:
				bRet = m_bCapSlpVdnUnderline;
				break;
			case 4:
				bRet = m_bCapSlpRevUnderline;
				break;
			default:
				bRet = false;
				break;
		}
		return bRet;
	}

	//-------------------------------------------------------------------------
	//  CapStnCartridgeSensor
	//-------------------------------------------------------------------------
	protected int m_iCapJrnCartridgeSensor			= 0;
	/**
	 * Integer cartridge sensor capability per station.
	 */
	protected int m_iCapRecCartridgeSensor			= 0;
	protected int m_iCapSlpCartridgeSensor			= 0;
	protected int m_iCapSlpVdnCartridgeSensor		= 0;
	protected int m_iCapSlpRevCartridgeSensor		= 0;
	/**
	 * 保持しているデータを{@link #CapStnCartridgeSensor CapStnCartridgeSensor}プロパティにセットします。
	 * @param iCartridgeSensor CapStnCartridgeSensorプロパティの値
	 * @param iStationIndex ステーションインデックス
	 */
	public void setCapStnCartridgeSensor(int iCartridgeSensor, int iStationIndex) {
		int iIndex = iStationIndex;
		// This capability follows the slip mapping, as setStnCurrentCartridge does;
		// setStnCartridgeState does not.
		if ( iIndex == 1 ) iIndex = getSlipSelection();	// 伝票の場合、現在選択しているslipに切り替える
		switch ( iIndex ) {
			case 0:
				m_iCapRecCartridgeSensor = iCartridgeSensor;
				break;
			case 1:
				m_iCapSlpCartridgeSensor = iCartridgeSensor;
				break;
			case 2:
				m_iCapJrnCartridgeSensor = iCartridgeSensor;
				break;
			case 3:
				m_iCapSlpVdnCartridgeSensor = iCartridgeSensor;
				break;
			case 4:
				m_iCapSlpRevCartridgeSensor = iCartridgeSensor;
				break;
		}
	}
	/**
	 * データを保持している{@link #CapStnCartridgeSensor CapStnCartridgeSensor}プロパティを返します。
	 * @param iStationIndex ステーションインデックス
	 * @return データを保持している{@link #CapStnCartridgeSensor CapStnCartridgeSensor}プロパティを表す<code>int</code>値
	 */
	public int getCapStnCartridgeSensor(int iStationIndex) {
		// Starts at 0, returned for an unmatched index.
		int iRet = 0;
		int iIndex = iStationIndex;
		if ( iIndex == 1 ) iIndex = getSlipSelection();	// 伝票の場合、現在選択しているslipに切り替える
		switch ( iIndex ) {
			case 0:
				iRet = m_iCapRecCartridgeSensor;
				break;
			case 1:
				iRet = m_iCapSlpCartridgeSensor;
				break;
			case 2:
				iRet = m_iCapJrnCartridgeSensor;
				break;
			case 3:
				iRet = m_iCapSlpVdnCartridgeSensor;
				break;
			case 4:
				iRet = m_iCapSlpRevCartridgeSensor;
				break;
			default:
				iRet = 0;
				break;
		}
		return iRet;
	}

	//-------------------------------------------------------------------------
	//  CapStnBarCode
	//-------------------------------------------------------------------------
	protected boolean m_bCapRecBarCode		= false;
	protected boolean m_bCapSlpBarCode		= false;
	protected boolean m_bCapSlpVdnBarCode	= false;
	protected boolean m_bCapSlpRevBarCode	= false;
	/**
	 * 保持しているデータを{@link #CapStnBarCode CapStnBarCode}プロパティにセットします。
	 * @param bBarCode CapStnBarCodeプロパティの値
	 * @param iStationIndex ステーションインデックス
	 */
	public void setCapStnBarCode(boolean bBarCode, int iStationIndex) {
		int iIndex = iStationIndex;
		if ( iIndex == 1 ) iIndex = getSlipSelection();	// 伝票の場合、現在選択しているslipに切り替える
		// No case for 2: setCapStnBarCode(true,2) changes nothing, and getCapStnBarCode(2) still
		// returns false.
		switch ( iIndex ) {
			case 0:
				m_bCapRecBarCode = bBarCode;
				break;
			case 1:
				m_bCapSlpBarCode = bBarCode;
				break;
			case 3:
				m_bCapSlpVdnBarCode = bBarCode;
				break;
			case 4:
				m_bCapSlpRevBarCode = bBarCode;
				break;
		}
	}
	/**
	 * データを保持している{@link #CapStnBarCode CapStnBarCode}プロパティを返します。
	 * @param iStationIndex ステーションインデックス
	 * @return データを保持している{@link #CapStnBarCode CapStnBarCode}プロパティを表す<code>boolean</code>値
	 */
	public boolean getCapStnBarCode(int iStationIndex) {
		// Starts at false for the journal and unknown indices.
		boolean bRet = false;
		int iIndex = iStationIndex;
		if ( iIndex == 1 ) iIndex = getSlipSelection();	// 伝票の場合、現在選択しているslipに切り替える
		switch ( iIndex ) {
			case 0:
				bRet = m_bCapRecBarCode;
				break;
			case 1:
				bRet = m_bCapSlpBarCode;
				break;
			// The explicit journal case gives false, the same result the default branch would
			// give.
			case 2:
				bRet = false;
				break;
			case 3:
				bRet = m_bCapSlpVdnBarCode;
				break;
			case 4:
				bRet = m_bCapSlpRevBarCode;
				break;
			default:
				bRet = false;
				break;
		}
		return bRet;
	}

	//-------------------------------------------------------------------------
	//  CapStnBitmap
	//-------------------------------------------------------------------------
	protected boolean m_bCapRecBitmap		= false;
	/**
	 * Bitmap capability flags; like barcode, no journal field exists.
	 */
	protected boolean m_bCapSlpBitmap		= false;
	protected boolean m_bCapSlpVdnBitmap	= false;
	protected boolean m_bCapSlpRevBitmap	= false;
	/**
	 * 保持しているデータを{@link #CapStnBitmap CapStnBitmap}プロパティにセットします。
	 * @param bBitmap CapStnBitmapプロパティの値
	 * @param iStationIndex ステーションインデックス
	 */
	public void setCapStnBitmap(boolean bBitmap, int iStationIndex) {
		int iIndex = iStationIndex;
		if ( iIndex == 1 ) iIndex = getSlipSelection();	// 伝票の場合、現在選択しているslipに切り替える
		// Index 2 matches no case, so journal writes are dropped.
		switch ( iIndex ) {
			case 0:
				m_bCapRecBitmap = bBitmap;
				break;
			case 1:
				m_bCapSlpBitmap = bBitmap;
				break;
			case 3:
				m_bCapSlpVdnBitmap = bBitmap;
				break;
			case 4:
				m_bCapSlpRevBitmap = bBitmap;
				break;
		}
	}
	/**
	 * データを保持している{@link #CapStnBitmap CapStnBitmap}プロパティを返します。
	 * @param iStationIndex ステーションインデックス
	 * @return データを保持している{@link #CapStnBitmap CapStnBitmap}プロパティを表す<code>boolean</code>値
	 */
	public boolean getCapStnBitmap(int iStationIndex) {
		boolean bRet = false;
		int iIndex = iStationIndex;
		if ( iIndex == 1 ) iIndex = getSlipSelection();	// 伝票の場合、現在選択しているslipに切り替える
		switch ( iIndex ) {
			case 0:
				bRet = m_bCapRecBitmap;
				break;
			case 1:
				bRet = m_bCapSlpBitmap;
				break;
			// The journal always reports false.
			case 2:
				bRet = false;
				break;
			case 3:
				bRet = m_bCapSlpVdnBitmap;
				break;
			case 4:
				bRet = m_bCapSlpRevBitmap;
				break;
			default:
				bRet = false;
				break;
		}
		return bRet;
	}

	//-------------------------------------------------------------------------
	//  CapStnLeft90				左90度回転印刷
	//-------------------------------------------------------------------------
	protected boolean m_bCapRecLeft90		= false;
	/**
	 * Left-rotation capability flags, without a journal field.
	 */
	protected boolean m_bCapSlpLeft90		= false;
	protected boolean m_bCapSlpVdnLeft90	= false;
	protected boolean m_bCapSlpRevLeft90	= false;
	/**
	 * 保持しているデータを{@link #CapStnLeft90 CapStnLeft90}プロパティにセットします。
	 * @param bLeft90 CapStnLeft90プロパティの値
	 * @param iStationIndex ステーションインデックス
	 */
	public void setCapStnLeft90(boolean bLeft90, int iStationIndex) {
		int iIndex = iStationIndex;
		if ( iIndex == 1 ) iIndex = getSlipSelection();	// 伝票の場合、現在選択しているslipに切り替える
		// Index 2 is ignored here, as in the other rotation setters.
		switch ( iIndex ) {
			case 0:
				m_bCapRecLeft90 = bLeft90;
				break;
			case 1:
				m_bCapSlpLeft90 = bLeft90;
				break;
			case 3:
				m_bCapSlpVdnLeft90 = bLeft90;
				break;
			case 4:
				m_bCapSlpRevLeft90 = bLeft90;
				break;
		}
	}
	/**
	 * データを保持している{@link #CapStnLeft90 CapStnLeft90}プロパティを返します。
	 * @param iStationIndex ステーションインデックス
	 * @return データを保持している{@link #CapStnLeft90 CapStnLeft90}プロパティを表す<code>boolean</code>値
	 */
	public boolean getCapStnLeft90(int iStationIndex) {
		boolean bRet = false;
		int iIndex = iStationIndex;
		if ( iIndex == 1 ) iIndex = getSlipSelection();	// 伝票の場合、現在選択しているslipに切り替える
		switch ( iIndex ) {
			case 0:
				bRet = m_bCapRecLeft90;
				break;
			case 1:
				bRet = m_bCapSlpLeft90;
				break;
			// The journal always reports false.
			case 2:
				bRet = false;
				break;
			case 3:
				bRet = m_bCapSlpVdnLeft90;
				break;
			case 4:
				bRet = m_bCapSlpRevLeft90;
				break;
			default:
				bRet = false;
				break;
		}
		return bRet;
	}
	//-------------------------------------------------------------------------
	//  CapStnRight90				右90度回転印刷
	//-------------------------------------------------------------------------
	protected boolean m_bCapRecRight90		= false;
	/**
	 * Right-rotation capability flags, without a journal field.
	 */
	protected boolean m_bCapSlpRight90		= false;
	protected boolean m_bCapSlpVdnRight90	= false;
	protected boolean m_bCapSlpRevRight90	= false;
	/**
	 * 保持しているデータを{@link #CapStnRight90 CapStnRight90}プロパティにセットします。
	 * @param bRight90 CapStnRight90プロパティの値
	 * @param iStationIndex ステーションインデックス
	 */
	public void setCapStnRight90(boolean bRight90, int iStationIndex) {
		int iIndex = iStationIndex;
		if ( iIndex == 1 ) iIndex = getSlipSelection();	// 伝票の場合、現在選択しているslipに切り替える
		// Index 2 is ignored.
		switch ( iIndex ) {
			case 0:
				m_bCapRecRight90 = bRight90;
				break;
			case 1:
				m_bCapSlpRight90 = bRight90;
				break;
			case 3:
				m_bCapSlpVdnRight90 = bRight90;
				break;
			case 4:
				m_bCapSlpRevRight90 = bRight90;
				break;
		}
	}
	/**
	 * データを保持している{@link #CapStnRight90 CapStnRight90}プロパティを返します。
	 * @param iStationIndex ステーションインデックス
	 * @return データを保持している{@link #CapStnRight90 CapStnRight90}プロパティを表す<code>boolean</code>値
	 */
	public boolean getCapStnRight90(int iStationIndex) {
		boolean bRet = false;
		int iIndex = iStationIndex;
		if ( iIndex == 1 ) iIndex = getSlipSelection();	// 伝票の場合、現在選択しているslipに切り替える
		switch ( iIndex ) {
			case 0:
				bRet = m_bCapRecRight90;
				break;
			case 1:
				bRet = m_bCapSlpRight90;
				break;
			// The journal always reports false.
			case 2:
				bRet = false;
				break;
			case 3:
				bRet = m_bCapSlpVdnRight90;
				break;
			case 4:
				bRet = m_bCapSlpRevRight90;
				break;
			default:
				bRet = false;
				break;
		}
		return bRet;
	}
	//-------------------------------------------------------------------------
	//  CapStnRotate180				180度回転印刷
	//-------------------------------------------------------------------------
	protected boolean m_bCapRecRotate180	= false;
	/**
	 * Upside-down rotation capability flags, without a journal field.
	 */
	protected boolean m_bCapSlpRotate180	= false;
	protected boolean m_bCapSlpVdnRotate180	= false;
	protected boolean m_bCapSlpRevRotate180	= false;
	/**
	 * 保持しているデータを{@link #CapStnRotate180 CapStnRotate180}プロパティにセットします。
	 * @param bRotate180 CapStnRotate180プロパティの値
	 * @param iStationIndex ステーションインデックス
	 */
	public void setCapStnRotate180(boolean bRotate180, int iStationIndex) {
		int iIndex = iStationIndex;
		if ( iIndex == 1 ) iIndex = getSlipSelection();	// 伝票の場合、現在選択しているslipに切り替える
		// Index 2 is ignored.
		switch ( iIndex ) {
			case 0:
				m_bCapRecRotate180 = bRotate180;
				break;
			case 1:
				m_bCapSlpRotate180 = bRotate180;
				break;
			case 3:
				m_bCapSlpVdnRotate180 = bRotate180;
				break;
			case 4:
				m_bCapSlpRevRotate180 = bRotate180;
				break;
		}
	}
	/**
	 * データを保持している{@link #CapStnRotate180 CapStnRotate180}プロパティを返します。
	 * @param iStationIndex ステーションインデックス
	 * @return データを保持している{@link #CapStnRotate180 CapStnRotate180}プロパティを表す<code>boolean</code>値
	 */
	public boolean getCapStnRotate180(int iStationIndex) {
		boolean bRet = false;
		int iIndex = iStationIndex;
		if ( iIndex == 1 ) iIndex = getSlipSelection();	// 伝票の場合、現在選択しているslipに切り替える
		switch ( iIndex ) {
			case 0:
				bRet = m_bCapRecRotate180;
				break;
			case 1:
				bRet = m_bCapSlpRotate180;
				break;
			// The journal always reports false.
			case 2:
				bRet = false;
				break;
			case 3:
				bRet = m_bCapSlpVdnRotate180;
				break;
			case 4:
				bRet = m_bCapSlpRevRotate180;
				break;
			default:
				bRet = false;
				break;
		}
		return bRet;
	}

	//-------------------------------------------------------------------------
	//  CapStnPageMode プロパティ
	//-------------------------------------------------------------------------
	protected boolean m_bCapRecPageMode					= false;
	/**
	 * Page-mode capability flags for the four non-journal stations.
	 */
	protected boolean m_bCapSlpPageMode					= false;
	protected boolean m_bCapSlpVdnPageMode				= false;
	protected boolean m_bCapSlpRevPageMode				= false;
	/**
	 * 保持しているデータを{@link #CapStnPageMode CapStnPageMode}プロパティにセットします。
	 * @param bPageMode CapStnPageModeプロパティの値
	 * @param iStationIndex ステーションインデックス
	 */
	public void setCapStnPageMode(boolean bPageMode, int iStationIndex) {
		int iIndex = iStationIndex;
		if ( iIndex == 1 ) iIndex = getSlipSelection();	// 伝票の場合、現在選択しているslipに切り替える

		// With selection 3, an index-1 call writes m_bCapSlpVdnPageMode; index 2 matches no case.
		switch ( iIndex ) {
			case 0:
				m_bCapRecPageMode = bPageMode;
				break;
			case 1:
				m_bCapSlpPageMode = bPageMode;
				break;
			case 3:
				m_bCapSlpVdnPageMode = bPageMode;
				break;
			case 4:
				m_bCapSlpRevPageMode = bPageMode;
				break;
		}
	}
	/**
	 * データを保持している{@link #CapStnPageMode CapStnPageMode}プロパティを返します。
	 * @param iStationIndex ステーションインデックス
	 * @return データを保持している{@link #CapStnPageMode CapStnPageMode}プロパティを表す<code>boolean</code>値
	 */
	public boolean getCapStnPageMode(int iStationIndex) {
		boolean bRet = false;
		int iIndex = iStationIndex;
		if ( iIndex == 1 ) iIndex = getSlipSelection();	// 伝票の場合、現在選択しているslipに切り替える
		switch ( iIndex ) {
			case 0:
				bRet = m_bCapRecPageMode;
				break;
			case 1:
				bRet = m_bCapSlpPageMode;
				break;
			// The journal always reports false.
			case 2:
				bRet = false;
				break;
			case 3:
				bRet = m_bCapSlpVdnPageMode;
				break;
			case 4:
				bRet = m_bCapSlpRevPageMode;
				break;

			default:
				bRet = false;
				break;
		}
		return bRet;
	}

	//-------------------------------------------------------------------------
	//  CapStnRuledLine プロパティ
	//-------------------------------------------------------------------------
	protected int m_iCapRecRuledLine			= 0;
	/**
	 * Integer ruled-line capability for the four non-journal stations.
	 */
	protected int m_iCapSlpRuledLine			= 0;
	protected int m_iCapSlpVdnRuledLine			= 0;
	protected int m_iCapSlpRevRuledLine			= 0;
	/**
	 * 保持しているデータを{@link #CapStnRuledLine CapStnRuledLine}プロパティにセットします。
	 * @param iRuledLine CapStnRuledLineプロパティの値
	 * @param iStationIndex ステーションインデックス
	 */
	public void setCapStnRuledLine(int iRuledLine, int iStationIndex) {
		int iIndex = iStationIndex;
		if ( iIndex == 1 ) iIndex = getSlipSelection();	// 伝票の場合、現在選択しているslipに切り替える

		// Index 2 and unknown indices are dropped without changing any field.
		switch ( iIndex ) {
			case 0:
				m_iCapRecRuledLine = iRuledLine;
				break;
			case 1:
				m_iCapSlpRuledLine = iRuledLine;
				break;
			case 3:
				m_iCapSlpVdnRuledLine = iRuledLine;
				break;
			case 4:
				m_iCapSlpRevRuledLine = iRuledLine;
				break;
		}
	}
	/**
	 * データを保持している{@link #CapStnRuledLine CapStnRuledLine}プロパティを返します。
	 * @param iStationIndex ステーションインデックス
	 * @return データを保持している{@link #CapStnRuledLine CapStnRuledLine}プロパティを表す<code>int</code>値
	 */
	public int getCapStnRuledLine(int iStationIndex) {
		int iRet = 0;
		int iIndex = iStationIndex;
		if ( iIndex == 1 ) iIndex = getSlipSelection();	// 伝票の場合、現在選択しているslipに切り替える
		switch ( iIndex ) {
			case 0:
				iRet = m_iCapRecRuledLine;
				break;
			case 1:
				iRet = m_iCapSlpRuledLine;
				break;
			// The journal case only breaks, leaving iRet at its starting 0.
			case 2:
				break;
			case 3:
				iRet = m_iCapSlpVdnRuledLine;
				break;
			case 4:
				iRet = m_iCapSlpRevRuledLine;
				break;
			default:
				iRet = 0;
				break;
		}
		return iRet;
	}

	//-------------------------------------------------------------------------
	//  CapRecPapercut
	//-------------------------------------------------------------------------
	/**
	 * CapRecPapercut プロパティの値を保持します。
	 */
	protected boolean m_bCapRecPapercut = false;
	/**
	 * 保持しているデータを{@link CapRecPapercut CapRecPapercut}プロパティにセットします。
	 * @param bCapRecPapercut CapRecPapercutプロパティの値
	 */
	public void setCapRecPapercut(boolean bCapRecPapercut) { m_bCapRecPapercut = bCapRecPapercut; }
	/**
	 * データを保持している{@link CapRecPapercut CapRecPapercut}プロパティを返します。
	 * @return データを保持している{@link CapRecPapercut CapRecPapercut}プロパティを表す<code>boolean</code>値
	 */
	public boolean getCapRecPapercut() { return m_bCapRecPapercut; }
	//-------------------------------------------------------------------------
	//  CapRecStamp
	//-------------------------------------------------------------------------
	/**
	 * CapRecStamp プロパティの値を保持します。
	 */
	protected boolean m_bCapRecStamp = false;
	/**
	 * 保持しているデータを{@link CapRecStamp CapRecStamp}プロパティにセットします。
	 * @param bCapRecStamp CapRecStampプロパティの値
	 */
	public void setCapRecStamp(boolean bCapRecStamp) { m_bCapRecStamp = bCapRecStamp; }
	/**
	 * データを保持している{@link CapRecStamp CapRecStamp}プロパティを返します。
	 * @return データを保持している{@link CapRecStamp CapRecStamp}プロパティを表す<code>boolean</code>値
	 */
	public boolean getCapRecStamp() { return m_bCapRecStamp; }
	//-------------------------------------------------------------------------
	//  CapRecMarkFeed
	//-------------------------------------------------------------------------
	/**
	 * CapRecMarkFeed プロパティの値を保持します。
	 */
	protected int m_iCapRecMarkFeed = 0;
	/**
	 * 保持しているデータを{@link CapRecMarkFeed CapRecMarkFeed}プロパティにセットします。
	 * @param iCapRecMarkFeed CapRecMarkFeedプロパティの値
	 */
	public void setCapRecMarkFeed(int iCapRecMarkFeed) { m_iCapRecMarkFeed = iCapRecMarkFeed; }
	/**
	 * データを保持している{@link CapRecMarkFeed CapRecMarkFeed}プロパティを返します。
	 * @return データを保持している{@link CapRecMarkFeed CapRecMarkFeed}プロパティを表す<code>int</code>値
	 */
	public int  getCapRecMarkFeed() { return m_iCapRecMarkFeed; }
	//-------------------------------------------------------------------------
	//  CapSlpFullslip
	//-------------------------------------------------------------------------
	/**
	 * CapSlpFullslip プロパティの値を保持します。
	 */
	protected boolean m_bCapSlpFullslip = false;
	/**
	 * 保持しているデータを{@link CapSlpFullslip CapSlpFullslip}プロパティにセットします。
	 * @param bCapSlpFullslip CapSlpFullslipプロパティの値
	 */
	public void setCapSlpFullslip(boolean bCapSlpFullslip) { m_bCapSlpFullslip = bCapSlpFullslip; }
	/**
	 * データを保持している{@link CapSlpFullslip CapSlpFullslip}プロパティを返します。
	 * @return データを保持している{@link CapSlpFullslip CapSlpFullslip}プロパティを表す<code>boolean</code>値
	 */
	public boolean getCapSlpFullslip() { return m_bCapSlpFullslip; }
	//-------------------------------------------------------------------------
	//  CapSlpBothSidesPrint
	//-------------------------------------------------------------------------
	/**
	 * CapSlpBothSidesPrint プロパティの値を保持します。
	 */
	protected boolean m_bCapSlpBothSidesPrint = false;
	/**
	 * 保持しているデータを{@link CapSlpBothSidesPrint CapSlpBothSidesPrint}プロパティにセットします。
	 * @param bCapSlpBothSidesPrint CapSlpBothSidesPrintプロパティの値
	 */
	public void setCapSlpBothSidesPrint(boolean bCapSlpBothSidesPrint) { m_bCapSlpBothSidesPrint = bCapSlpBothSidesPrint; }
	/**
	 * データを保持している{@link CapSlpBothSidesPrint CapSlpBothSidesPrint}プロパティを返します。
	 * @return データを保持している{@link CapSlpBothSidesPrint CapSlpBothSidesPrint}プロパティを表す<code>boolean</code>値
	 */
	public boolean getCapSlpBothSidesPrint() { return m_bCapSlpBothSidesPrint; }
	//-------------------------------------------------------------------------
	//  AsyncMode
	//-------------------------------------------------------------------------
	/**
	 * AsyncMode プロパティの値を保持します。
	 */
	protected boolean m_bAsyncMode = false;
	/**
	 * 保持しているデータを{@link AsyncMode AsyncMode}プロパティにセットします。
	 * @param bAsyncMode AsyncModeプロパティの値
	 */
	public void setAsyncMode(boolean bAsyncMode) {
		m_bAsyncMode = bAsyncMode;
	}
	/**
	 * データを保持している{@link AsyncMode AsyncMode}プロパティを返します。
	 * @return データを保持している{@link AsyncMode AsyncMode}プロパティを表す<code>boolean</code>値
	 */
	public boolean getAsyncMode() {
		return m_bAsyncMode;
	}
	//-------------------------------------------------------------------------
	//  CartridgeNotify
	//-------------------------------------------------------------------------
	/**
	 * CartridgeNotify プロパティの値を保持します。
	 */
	protected int m_iCartridgeNotify = 0;
	/**
	 * 保持しているデータを{@link #CartridgeNotify CartridgeNotify}プロパティにセットします。
	 * @param iCartridgeNotify CartridgeNotifyプロパティの値
	 */
	public void setCartridgeNotify(int iCartridgeNotify) { m_iCartridgeNotify = iCartridgeNotify; }
	/**
	 * データを保持している{@link #CartridgeNotify CartridgeNotify}プロパティを返します。
	 * @return データを保持している{@link #CartridgeNotify CartridgeNotify}プロパティを表す<code>int</code>値
	 */
	public int  getCartridgeNotify() { return m_iCartridgeNotify; }
	//-------------------------------------------------------------------------
	//  CharacterSet
	//-------------------------------------------------------------------------
	/**
	 * CharacterSet プロパティの値を保持します。
	 */
	protected int m_iCharacterSet = 0;
	/**
	 * 保持しているデータを{@link CharacterSet CharacterSet}プロパティにセットします。
	 * @param iCharacterSet CharacterSetプロパティの値
	 */
	public void setCharacterSet(int iCharacterSet) { m_iCharacterSet = iCharacterSet; }
	/**
	 * データを保持している{@link CharacterSet CharacterSet}プロパティを返します。
	 * @return データを保持している{@link CharacterSet CharacterSet}プロパティを表す<code>int</code>値
	 */
	public int  getCharacterSet() { return m_iCharacterSet; }
	//-------------------------------------------------------------------------
	//  CharacterSetList
	//-------------------------------------------------------------------------
	/**
	 * CharacterSetList プロパティの値を保持します。
	 */
	protected int[] m_aiCharacterSetList = null;
	/**
	 * 保持しているデータを{@link CharacterSetList CharacterSetList}プロパティにセットします。
	 * @param aiCharacterSetList CharacterSetListプロパティの値
	 */
	public void setCharacterSetList(int[] aiCharacterSetList) { m_aiCharacterSetList = aiCharacterSetList; }
	/**
	 * データを保持している{@link CharacterSetList CharacterSetList}プロパティを返します。
	 * @return データを保持している{@link CharacterSetList CharacterSetList}プロパティを表す<code>int[]</code>値
	 */
	public int[]  getCharacterSetList() { return m_aiCharacterSetList; }
	//-------------------------------------------------------------------------
	//  CoverOpen
	//-------------------------------------------------------------------------
	/**
	 * CoverOpen プロパティの値を保持します。
	 */
	protected boolean m_bCoverOpen = false;
	/**
	 * 保持しているデータを{@link CoverOpen CoverOpen}プロパティにセットします。
	 * @param bCoverOpen CoverOpenプロパティの値
	 */
	public void setCoverOpen(boolean bCoverOpen)
	{
		m_bCoverOpen = bCoverOpen;
	}
	/**
	 * データを保持している{@link CoverOpen CoverOpen}プロパティを返します。
	 * @return データを保持している{@link CoverOpen CoverOpen}プロパティを表す<code>boolean</code>値
	 */
	public boolean  getCoverOpen()
	{
		return m_bCoverOpen;
	}
	//-------------------------------------------------------------------------
	//  ErrorLevel
	//-------------------------------------------------------------------------
	/**
	 * ErrorLevel プロパティの値を保持します。
	 */
	protected int m_iErrorLevel = 0;
	/**
	 * 保持しているデータを{@link ErrorLevel ErrorLevel}プロパティにセットします。
	 * @param iErrorLevel ErrorLevelプロパティの値
	 */
	public void setErrorLevel(int iErrorLevel) { m_iErrorLevel = iErrorLevel; }
	/**
	 * データを保持している{@link ErrorLevel ErrorLevel}プロパティを返します。
	 * @return データを保持している{@link ErrorLevel ErrorLevel}プロパティを表す<code>int</code>値
	 */
	public int  getErrorLevel() { return m_iErrorLevel; }
	//-------------------------------------------------------------------------
	//  ErrorStation
	//-------------------------------------------------------------------------
	/**
	 * ErrorStation プロパティの値を保持します。
	 */
	protected int m_iErrorStation = 0;
	/**
	 * 保持しているデータを{@link ErrorStation ErrorStation}プロパティにセットします。
	 * @param iErrorStation ErrorStationプロパティの値
	 */
	public void setErrorStation(int iErrorStation) { m_iErrorStation = iErrorStation; }
	/**
	 * データを保持している{@link ErrorStation ErrorStation}プロパティを返します。
	 * @return データを保持している{@link ErrorStation ErrorStation}プロパティを表す<code>int</code>値
	 */
	public int  getErrorStation() { return m_iErrorStation; }
	//-------------------------------------------------------------------------
	//  ErrorString
	//-------------------------------------------------------------------------
	/**
	 * ErrorString プロパティの値を保持します。
	 */
	protected String m_strErrorString = "";
	/**
	 * 保持しているデータを{@link ErrorString ErrorString}プロパティにセットします。
	 * @param strErrorString ErrorStringプロパティの値
	 */
	public void setErrorString(String strErrorString) { m_strErrorString = strErrorString; }
	/**
	 * データを保持している{@link ErrorString ErrorString}プロパティを返します。
	 * @return データを保持している{@link ErrorString ErrorString}プロパティを表す<code>String</code>値
	 */
	public String  getErrorString() { return m_strErrorString; }
	//-------------------------------------------------------------------------
	//  FontTypefaceList
	//-------------------------------------------------------------------------
	/**
	 * FontTypefaceList プロパティの値を保持します。
	 */
	protected String[] m_astrFontTypefaceList = null;
	/**
	 * 保持しているデータを{@link FontTypefaceList FontTypefaceList}プロパティにセットします。
	 * @param astrFontTypefaceList FontTypefaceListプロパティの値
	 */
	public void setFontTypefaceList(String[] astrFontTypefaceList) { m_astrFontTypefaceList = astrFontTypefaceList; }
	/**
	 * データを保持している{@link FontTypefaceList FontTypefaceList}プロパティを返します。
	 * @return データを保持している{@link FontTypefaceList FontTypefaceList}プロパティを表す<code>String[]</code>値
	 */
	public String[]  getFontTypefaceList() { return m_astrFontTypefaceList; }
	//-------------------------------------------------------------------------
	//  FlagWhenIdle
	//-------------------------------------------------------------------------
	/**
	 * FlagWhenIdle プロパティの値を保持します。
	 */
	protected boolean m_bFlagWhenIdle = false;
	/**
	 * 保持しているデータを{@link FlagWhenIdle FlagWhenIdle}プロパティにセットします。
	 * @param bFlagWhenIdle FlagWhenIdleプロパティの値
	 */
	public void setFlagWhenIdle(boolean bFlagWhenIdle) { m_bFlagWhenIdle = bFlagWhenIdle; }
	/**
	 * データを保持している{@link FlagWhenIdle FlagWhenIdle}プロパティを返します。
	 * @return データを保持している{@link FlagWhenIdle FlagWhenIdle}プロパティを表す<code>boolean</code>値
	 */
	public boolean  getFlagWhenIdle() { return m_bFlagWhenIdle; }
	//-------------------------------------------------------------------------
	//  MapCharacterSet
	//-------------------------------------------------------------------------
	/**
	 * MapCharacterSet プロパティの値を保持します。
	 */
	protected boolean m_bMapCharacterSet = false;
	/**
	 * 保持しているデータを{@link MapCharacterSet MapCharacterSet}プロパティにセットします。
	 * @param bMapCharacterSet MapCharacterSetプロパティの値
	 */
	public void setMapCharacterSet(boolean bMapCharacterSet) { m_bMapCharacterSet = bMapCharacterSet; }
	/**
	 * データを保持している{@link MapCharacterSet MapCharacterSet}プロパティを返します。
	 * @return データを保持している{@link MapCharacterSet MapCharacterSet}プロパティを表す<code>boolean</code>値
	 */
	public boolean  getMapCharacterSet() { return m_bMapCharacterSet; }
	//-------------------------------------------------------------------------
	//  MapMode
	//-------------------------------------------------------------------------
	/**
	 * MapMode プロパティの値を保持します。
	 */
	protected int m_iMapMode = 0;
	/**
	 * 保持しているデータを{@link MapMode MapMode}プロパティにセットします。
	 * @param iMapMode MapModeプロパティの値
	 */
	public void setMapMode(int iMapMode) { m_iMapMode = iMapMode; }
	/**
	 * データを保持している{@link MapMode MapMode}プロパティを返します。
	 * @return データを保持している{@link MapMode MapMode}プロパティを表す<code>int</code>値
	 */
	public int  getMapMode() { return m_iMapMode; }
	//-------------------------------------------------------------------------
	//  RotateSpecial
	//-------------------------------------------------------------------------
	/**
	 * RotateSpecial プロパティの値を保持します。
	 */
	protected int m_iRotateSpecial = 0;
	/**
	 * 保持しているデータを{@link RotateSpecial RotateSpecial}プロパティにセットします。
	 * @param iRotateSpecial RotateSpecialプロパティの値
	 */
	public void setRotateSpecial(int iRotateSpecial) { m_iRotateSpecial = iRotateSpecial; }
	/**
	 * データを保持している{@link RotateSpecial RotateSpecial}プロパティを返します。
	 * @return データを保持している{@link RotateSpecial RotateSpecial}プロパティを表す<code>int</code>値
	 */
	public int  getRotateSpecial() { return m_iRotateSpecial; }
	//-------------------------------------------------------------------------
	//  PageModeStation
	//-------------------------------------------------------------------------
	protected int	m_iPageModeStation	=	0;
	/**
	 * PageModeStation is stored and returned as given; no accessor here consults it when picking a
	 * station's fields.
	 */
	public void setPageModeStation(int iPageModeStation){m_iPageModeStation=iPageModeStation; }
	public int getPageModeStation() { return m_iPageModeStation; }



	//-------------------------------------------------------------------------
	// Journal
	//-------------------------------------------------------------------------
	protected int m_iJrnLineChars                    = 0;
	/**
	 * Journal runtime fields; the line-chars list starts as an empty string, which the getter also
	 * uses as its fallback.
	 */
	protected String m_strJrnLineCharsList           = "";
	protected int m_iJrnLineHeight                   = 0;
	protected int m_iJrnLineSpacing                  = 0;
	protected int m_iJrnLineWidth                    = 0;
	protected boolean m_bJrnLetterQuality            = false;
	protected boolean m_bJrnEmpty                    = false;
	protected boolean m_bJrnNearEnd                  = false;
	/**
	 * Same starting cartridge-state figure that reset assigns.
	 */
	protected int m_iJrnCartridgeState               = 268435456;
	protected int m_iJrnCurrentCartridge             = 0;
	//
	//-------------------------------------------------------------------------
	// Receipt
	//-------------------------------------------------------------------------
	protected int m_iRecLineChars                    = 0;
	/**
	 * Receipt runtime fields.
	 */
	protected String m_strRecLineCharsList           = "";
	protected int m_iRecLineHeight                   = 0;
	protected int m_iRecLineSpacing                  = 0;
	protected int m_iRecLineWidth                    = 0;
	protected boolean m_bRecLetterQuality            = false;
	protected boolean m_bRecEmpty                    = false;
	protected boolean m_bRecNearEnd                  = false;
	protected int m_iRecSidewaysMaxLines 			 = 0;
	protected int m_iRecSidewaysMaxChars 			 = 0;
	protected int m_iRecLinesToPaperCut              = 0;
	/**
	 * Rotation arrays are kept exactly as the setters receive them, so they may be null and may be
	 * shared with the caller.
	 */
	protected int[]   m_aiRecBarCodeRotationList     = null;
	protected int[]   m_aiRecBitmapRotationList      = null;
	protected int m_iRecCartridgeState               = 268435456;
	protected int m_iRecCurrentCartridge             = 0;
	/**
	 * The shape fields start non-null, and within this class they stay so, because reset assigns
	 * new objects and the page-mode shape setters ignore null.
	 */
	protected Dimension m_objRecPageModeArea		 = new Dimension(0,0);
	protected int m_iRecPageModeDescriptor 			 = 0;
	protected int m_iRecPageModeHorizontalPosition   = 0;
	protected Rectangle m_objRecPageModePrintArea	 = new Rectangle(0,0,0,0);
	protected int m_iRecPageModePrintDirection		 = 0;
	protected int m_iRecPageModeVerticalPosition	 = 0;

	//-------------------------------------------------------------------------
	// Slip
	//-------------------------------------------------------------------------
	protected int m_iSlpLineChars                    = 0;
	/**
	 * Plain slip runtime fields.
	 */
	protected String m_strSlpLineCharsList           = "";
	protected int m_iSlpLineHeight                   = 0;
	protected int m_iSlpLineSpacing                  = 0;
	protected int m_iSlpLineWidth                    = 0;

	protected boolean m_bSlpLetterQuality            = false;

	protected boolean m_bSlpEmpty                    = false;
	protected boolean m_bSlpNearEnd                  = false;
	protected int m_iSlpSidewaysMaxLines 			 = 0;
	protected int m_iSlpSidewaysMaxChars 			 = 0;
	protected int m_iSlpMaxLines					 = 0;	// 伝票行数
	protected int m_iSlpLinesNearEndToEnd			 = 0;	// Near End から End までの行数

	protected int[] m_aiSlpBarCodeRotationList       = null;
	protected int[] m_aiSlpBitmapRotationList        = null;

	/**
	 * The print side is a single plain-slip value with unindexed accessors.
	 */
	protected int m_iSlpPrintSide                    = 0;
	protected int m_iSlpCartridgeState               = 268435456;
	protected int m_iSlpCurrentCartridge             = 0;
	protected Dimension m_objSlpPageModeArea		 = new Dimension(0,0);
	protected int m_iSlpPageModeDescriptor 			 = 0;
	protected int m_iSlpPageModeHorizontalPosition   = 0;
	protected Rectangle m_objSlpPageModePrintArea	 = new Rectangle(0,0,0,0);
	protected int m_iSlpPageModePrintDirection		 = 0;
	protected int m_iSlpPageModeVerticalPosition	 = 0;

	//-------------------------------------------------------------------------
	// Slip (Vdn)
	//-------------------------------------------------------------------------
	protected int m_iSlpVdnLineChars                    = 0;
	/**
	 * Vdn runtime fields.
	 */
	protected String m_strSlpVdnLineCharsList           = "";
	protected int m_iSlpVdnLineHeight                   = 0;
	protected int m_iSlpVdnLineSpacing                  = 0;
	protected int m_iSlpVdnLineWidth                    = 0;
	protected boolean m_bSlpVdnLetterQuality            = false;
	/**
	 * No Stn accessor in this class reads or writes the Vdn Empty and NearEnd fields; reset
	 * assigns them.
	 */
	protected boolean m_bSlpVdnEmpty                    = false;
	protected boolean m_bSlpVdnNearEnd                  = false;
	protected int m_iSlpVdnSidewaysMaxLines 			= 0;
	protected int m_iSlpVdnSidewaysMaxChars 			= 0;
	protected int[] m_aiSlpVdnBarCodeRotationList       = null;
	protected int[] m_aiSlpVdnBitmapRotationList        = null;
	/**
	 * The same applies to the Vdn cartridge state.
	 */
	protected int m_iSlpVdnCartridgeState               = 268435456;
	protected int m_iSlpVdnCurrentCartridge             = 0;
	protected Dimension m_objSlpVdnPageModeArea		 	= new Dimension(0,0);
	protected int m_iSlpVdnPageModeDescriptor 			= 0;
	protected int m_iSlpVdnPageModeHorizontalPosition   = 0;
	protected Rectangle m_objSlpVdnPageModePrintArea	= new Rectangle(0,0,0,0);
	protected int m_iSlpVdnPageModePrintDirection		= 0;
	protected int m_iSlpVdnPageModeVerticalPosition	 	= 0;

	//-------------------------------------------------------------------------
	// Slip (Rev)
	//-------------------------------------------------------------------------
	protected int m_iSlpRevLineChars                    = 0;
	/**
	 * Rev runtime fields, mirroring the Vdn set.
	 */
	protected String m_strSlpRevLineCharsList           = "";
	protected int m_iSlpRevLineHeight                   = 0;
	protected int m_iSlpRevLineSpacing                  = 0;
	protected int m_iSlpRevLineWidth                    = 0;
	protected boolean m_bSlpRevLetterQuality            = false;
	protected boolean m_bSlpRevEmpty                    = false;
	protected boolean m_bSlpRevNearEnd                  = false;
	protected int m_iSlpRevSidewaysMaxLines 			= 0;
	protected int m_iSlpRevSidewaysMaxChars 			= 0;
	protected int[] m_aiSlpRevBarCodeRotationList       = null;
	protected int[] m_aiSlpRevBitmapRotationList        = null;
	/**
	 * As with Vdn, no Stn accessor reaches the Rev cartridge state.
	 */
	protected int m_iSlpRevCartridgeState               = 268435456;
	protected int m_iSlpRevCurrentCartridge             = 0;
	protected Dimension m_objSlpRevPageModeArea		 	= new Dimension(0,0);
	protected int m_iSlpRevPageModeDescriptor 			= 0;
	protected int m_iSlpRevPageModeHorizontalPosition   = 0;
	protected Rectangle m_objSlpRevPageModePrintArea	= new Rectangle(0,0,0,0);
	protected int m_iSlpRevPageModePrintDirection		= 0;
	protected int m_iSlpRevPageModeVerticalPosition	 	= 0;

	//-------------------------------------------------------------------------
	//  StnLineChars
	//-------------------------------------------------------------------------
	/**
	 * 保持しているデータを{@link #StnLineChars StnLineChars}プロパティにセットします。
	 * @param iLineChars StnLineCharsプロパティの値
	 * @param iStationIndex ステーションインデックス
	 */
	public void setStnLineChars(int iLineChars, int iStationIndex) {
		int iIndex = iStationIndex;
		// Example: with selection 4, setStnLineChars(40,1) sets m_iSlpRevLineChars to 40;
		// getStnLineChars(4) and getStnLineChars(1) then both return 40 while the selection stays
		// 4.
		if ( iIndex == 1 ) iIndex = getSlipSelection();	// 伝票の場合、現在選択しているslipに切り替える
		switch ( iIndex ) {
			case 0:
				m_iRecLineChars = iLineChars;
				break;
			case 1:
				m_iSlpLineChars = iLineChars;
				break;
			case 2:
				m_iJrnLineChars = iLineChars;
				break;
			case 3:
				m_iSlpVdnLineChars = iLineChars;
				break;
			case 4:
				m_iSlpRevLineChars = iLineChars;
				break;
		}
	}
	/**
	 * データを保持している{@link #StnLineChars StnLineChars}プロパティを返します。
	 * @param iStationIndex ステーションインデックス
	 * @return データを保持している{@link #StnLineChars StnLineChars}プロパティを表す<code>int</code>値
	 */
	public int getStnLineChars(int iStationIndex) {
		// Starts at 0, returned for an unmatched index.
		int iRet = 0;
		int iIndex = iStationIndex;
		if ( iIndex == 1 ) iIndex = getSlipSelection();	// 伝票の場合、現在選択しているslipに切り替える
		switch ( iIndex ) {
			case 0:
				iRet = m_iRecLineChars;
				break;
			case 1:
				iRet = m_iSlpLineChars;
				break;
			case 2:
				iRet = m_iJrnLineChars;
				break;
			case 3:
				iRet = m_iSlpVdnLineChars;
				break;
			case 4:
				iRet = m_iSlpRevLineChars;
				break;
			default:
				iRet = 0;
				break;
		}
		return iRet;
	}

	//-------------------------------------------------------------------------
	//  StnLineCharsList
	//-------------------------------------------------------------------------
	/**
	 * 保持しているデータを{@link #StnLineCharsList StnLineCharsList}プロパティにセットします。
	 * @param strLineCharsList StnLineCharsListプロパティの値
	 * @param iStationIndex ステーションインデックス
	 */
	public void setStnLineCharsList(String strLineCharsList, int iStationIndex) {
		// The string is stored as given, including null, so the getter can return null for a
		// station even though the fields start as empty strings.
		int iIndex = iStationIndex;
		if ( iIndex == 1 ) iIndex = getSlipSelection();	// 伝票の場合、現在選択しているslipに切り替える
		switch ( iIndex ) {
			case 0:
				m_strRecLineCharsList = strLineCharsList;
				break;
			case 1:
				m_strSlpLineCharsList = strLineCharsList;
				break;
			case 2:
				m_strJrnLineCharsList = strLineCharsList;
				break;
			case 3:
				m_strSlpVdnLineCharsList = strLineCharsList;
				break;
			case 4:
				m_strSlpRevLineCharsList = strLineCharsList;
				break;
		}
	}
	/**
	 * データを保持している{@link #StnLineCharsList StnLineCharsList}プロパティを返します。
	 * @param iStationIndex ステーションインデックス
	 * @return データを保持している{@link #StnLineCharsList StnLineCharsList}プロパティを表す<code>String</code>値
	 */
	public String getStnLineCharsList(int iStationIndex) {
		// Starts as an empty string, so an unknown index yields an empty string rather than null.
		String strRet = "";
		int iIndex = iStationIndex;
		if ( iIndex == 1 ) iIndex = getSlipSelection();	// 伝票の場合、現在選択しているslipに切り替える
		switch ( iIndex ) {
			case 0:
				strRet = m_strRecLineCharsList;
				break;
			case 1:
				strRet = m_strSlpLineCharsList;
				break;
			case 2:
				strRet = m_strJrnLineCharsList;
				break;
			case 3:
				strRet = m_strSlpVdnLineCharsList;
				break;
			case 4:
				strRet = m_strSlpRevLineCharsList;
				break;
			default:
				strRet = "";
				break;
		}
		return strRet;
	}

	//-------------------------------------------------------------------------
	//  StnLineHeight
	//-------------------------------------------------------------------------
	/**
	 * 保持しているデータを{@link #StnLineHeight StnLineHeight}プロパティにセットします。
	 * @param iLineHeight StnLineHeightプロパティの値
	 * @param iStationIndex ステーションインデックス
	 */
	public void setStnLineHeight(int iLineHeight, int iStationIndex) {
		// Line height, routed like line chars.
		int iIndex = iStationIndex;
		if ( iIndex == 1 ) iIndex = getSlipSelection();	// 伝票の場合、現在選択しているslipに切り替える
		switch ( iIndex ) {
			case 0:
				m_iRecLineHeight = iLineHeight;
				break;
			case 1:
				m_iSlpLineHeight = iLineHeight;
				break;
			case 2:
				m_iJrnLineHeight = iLineHeight;
				break;
			case 3:
				m_iSlpVdnLineHeight = iLineHeight;
				break;
			case 4:
				m_iSlpRevLineHeight = iLineHeight;
				break;
		}
	}
	/**
	 * データを保持している{@link #StnLineHeight StnLineHeight}プロパティを返します。
	 * @param iStationIndex ステーションインデックス
	 * @return データを保持している{@link #StnLineHeight StnLineHeight}プロパティを表す<code>int</code>値
	 */
	public int getStnLineHeight(int iStationIndex) {
		// Unmatched indices return 0.
		int iRet = 0;
		int iIndex = iStationIndex;
		if ( iIndex == 1 ) iIndex = getSlipSelection();	// 伝票の場合、現在選択しているslipに切り替える
		switch ( iIndex ) {
			case 0:
				iRet = m_iRecLineHeight;
				break;
			case 1:
				iRet = m_iSlpLineHeight;
				break;
			case 2:
				iRet = m_iJrnLineHeight;
				break;
			case 3:
				iRet = m_iSlpVdnLineHeight;
				break;
			case 4:
				iRet = m_iSlpRevLineHeight;
				break;
			default:
				iRet = 0;
				break;
		}
		return iRet;
	}

	//-------------------------------------------------------------------------
	//  StnLineSpacing
	//-------------------------------------------------------------------------
	/**
	 * 保持しているデータを{@link #StnLineSpacing StnLineSpacing}プロパティにセットします。
	 * @param iLineSpacing StnLineSpacingプロパティの値
	 * @param iStationIndex ステーションインデックス
	 */
	public void setStnLineSpacing(int iLineSpacing, int iStationIndex) {
		// Line spacing, routed like line chars.
		int iIndex = iStationIndex;
		if ( iIndex == 1 ) iIndex = getSlipSelection();	// 伝票の場合、現在選択しているslipに切り替える
		switch ( iIndex ) {
			case 0:
				m_iRecLineSpacing = iLineSpacing;
				break;
			case 1:
				m_iSlpLineSpacing = iLineSpacing;
				break;
			case 2:
				m_iJrnLineSpacing = iLineSpacing;
				break;
			case 3:
				m_iSlpVdnLineSpacing = iLineSpacing;
				break;
			case 4:
				m_iSlpRevLineSpacing = iLineSpacing;
				break;
		}
	}
	/**
	 * データを保持している{@link #StnLineSpacing StnLineSpacing}プロパティを返します。
	 * @param iStationIndex ステーションインデックス
	 * @return データを保持している{@link #StnLineSpacing StnLineSpacing}プロパティを表す<code>int</code>値
	 */
	public int getStnLineSpacing(int iStationIndex) {
		// Unmatched indices return 0.
		int iRet = 0;
		int iIndex = iStationIndex;
		if ( iIndex == 1 ) iIndex = getSlipSelection();	// 伝票の場合、現在選択しているslipに切り替える
		switch ( iIndex ) {
			case 0:
				iRet = m_iRecLineSpacing;
				break;
			case 1:
				iRet = m_iSlpLineSpacing;
				break;
			case 2:
				iRet = m_iJrnLineSpacing;
				break;
			case 3:
				iRet = m_iSlpVdnLineSpacing;
				break;
			case 4:
				iRet = m_iSlpRevLineSpacing;
				break;
			default:
				iRet = 0;
				break;
		}
		return iRet;
	}

	//-------------------------------------------------------------------------
	//  StnLineWidth
	//-------------------------------------------------------------------------
	/**
	 * 保持しているデータを{@link #StnLineWidth StnLineWidth}プロパティにセットします。
	 * @param iLineWidth StnLineWidthプロパティの値
	 * @param iStationIndex ステーションインデックス
	 */
	public void setStnLineWidth(int iLineWidth, int iStationIndex) {
		// Line width, routed like line chars.
		int iIndex = iStationIndex;
		if ( iIndex == 1 ) iIndex = getSlipSelection();	// 伝票の場合、現在選択しているslipに切り替える
		switch ( iIndex ) {
			case 0:
				m_iRecLineWidth = iLineWidth;
				break;
			case 1:
				m_iSlpLineWidth = iLineWidth;
				break;
			case 2:
				m_iJrnLineWidth = iLineWidth;
				break;
			case 3:
				m_iSlpVdnLineWidth = iLineWidth;
				break;
			case 4:
				m_iSlpRevLineWidth = iLineWidth;
				break;
		}
	}
	/**
	 * データを保持している{@link #StnLineWidth StnLineWidth}プロパティを返します。
	 * @param iStationIndex ステーションインデックス
	 * @return データを保持している{@link #StnLineWidth StnLineWidth}プロパティを表す<code>int</code>値
	 */
	public int getStnLineWidth(int iStationIndex) {
		// Unmatched indices return 0.
		int iRet = 0;
		int iIndex = iStationIndex;
		if ( iIndex == 1 ) iIndex = getSlipSelection();	// 伝票の場合、現在選択しているslipに切り替える
		switch ( iIndex ) {
			case 0:
				iRet = m_iRecLineWidth;
				break;
			case 1:
				iRet = m_iSlpLineWidth;
				break;
			case 2:
				iRet = m_iJrnLineWidth;
				break;
			case 3:
				iRet = m_iSlpVdnLineWidth;
				break;
			case 4:
				iRet = m_iSlpRevLineWidth;
				break;
			default:
				iRet = 0;
				break;
		}
		return iRet;
	}

	//-------------------------------------------------------------------------
	//  StnLetterQuality
	//-------------------------------------------------------------------------
	/**
	 * 保持しているデータを{@link #StnLetterQuality StnLetterQuality}プロパティにセットします。
	 * @param bLetterQuality StnLetterQualityプロパティの値
	 * @param iStationIndex ステーションインデックス
	 */
	public void setStnLetterQuality(boolean bLetterQuality, int iStationIndex) {
		// Letter quality flag, routed through the slip selection for index 1.
		int iIndex = iStationIndex;
		if ( iIndex == 1 ) iIndex = getSlipSelection();	// 伝票の場合、現在選択しているslipに切り替える
		switch ( iIndex ) {
			case 0:
				m_bRecLetterQuality = bLetterQuality;
				break;
			case 1:
				m_bSlpLetterQuality = bLetterQuality;
				break;
			case 2:
				m_bJrnLetterQuality = bLetterQuality;
				break;
			case 3:
				m_bSlpVdnLetterQuality = bLetterQuality;
				break;
			case 4:
				m_bSlpRevLetterQuality = bLetterQuality;
				break;
		}
	}
	/**
	 * データを保持している{@link #StnLetterQuality StnLetterQuality}プロパティを返します。
	 * @param iStationIndex ステーションインデックス
	 * @return データを保持している{@link #StnLetterQuality StnLetterQuality}プロパティを表す<code>boolean</code>値
	 */
	public boolean getStnLetterQuality(int iStationIndex) {
		// Unmatched indices return false.
		boolean bRet = false;
		int iIndex = iStationIndex;
		if ( iIndex == 1 ) iIndex = getSlipSelection();	// 伝票の場合、現在選択しているslipに切り替える
		switch ( iIndex ) {
			case 0:
				bRet = m_bRecLetterQuality;
				break;
			case 1:
				bRet = m_bSlpLetterQuality;
				break;
			case 2:
				bRet = m_bJrnLetterQuality;
				break;
			case 3:
				bRet = m_bSlpVdnLetterQuality;
				break;
			case 4:
				bRet = m_bSlpRevLetterQuality;
				break;
			default:
				bRet = false;
				break;
		}
		return bRet;
	}

	//-------------------------------------------------------------------------
	//  StnEmpty
	//-------------------------------------------------------------------------
	/**
	 * 保持しているデータを{@link #StnEmpty StnEmpty}プロパティにセットします。
	 * @param bEmpty StnEmptyプロパティの値
	 * @param iStationIndex ステーションインデックス
	 */
	public void setStnEmpty(boolean bEmpty, int iStationIndex) {
		int iIndex = iStationIndex;
		// No slip mapping and only cases 0 to 2: index 1 always writes m_bSlpEmpty, and 3 or 4
		// change nothing. With selection 3, setStnEmpty(true,1) followed by getStnEmpty(3) still
		// returns false.
		switch ( iIndex ) {
			case 0:
				m_bRecEmpty = bEmpty;
				break;
			case 1:
				m_bSlpEmpty = bEmpty;
				break;
			case 2:
				m_bJrnEmpty = bEmpty;
				break;
		}
	}
	/**
	 * データを保持している{@link #StnEmpty StnEmpty}プロパティを返します。
	 * @param iStationIndex ステーションインデックス
	 * @return データを保持している{@link #StnEmpty StnEmpty}プロパティを表す<code>boolean</code>値
	 */
	public boolean getStnEmpty(int iStationIndex) {
		// Mirrors the setter: indices 3, 4 and any unknown index report false.
		boolean bRet = false;
		int iIndex = iStationIndex;
		switch ( iIndex ) {
			case 0:
				bRet = m_bRecEmpty;
				break;
			case 1:
				bRet = m_bSlpEmpty;
				break;
			case 2:
				bRet = m_bJrnEmpty;
				break;
			default:
				bRet = false;
				break;
		}
		return bRet;
	}

	//-------------------------------------------------------------------------
	//  StnNearEnd
	//-------------------------------------------------------------------------
	/**
	 * 保持しているデータを{@link #StnNearEnd StnNearEnd}プロパティにセットします。
	 * @param bNearEnd StnNearEndプロパティの値
	 * @param iStationIndex ステーションインデックス
	 */
	public void setStnNearEnd(boolean bNearEnd, int iStationIndex) {
		int iIndex = iStationIndex;
		// Same routing as setStnEmpty: index 1 is always the plain slip, and 3 or 4 are ignored.
		switch ( iIndex ) {
			case 0:
				m_bRecNearEnd = bNearEnd;
				break;
			case 1:
				m_bSlpNearEnd = bNearEnd;
				break;
			case 2:
				m_bJrnNearEnd = bNearEnd;
				break;
		}
	}
	/**
	 * データを保持している{@link #StnNearEnd StnNearEnd}プロパティを返します。
	 * @param iStationIndex ステーションインデックス
	 * @return データを保持している{@link #StnNearEnd StnNearEnd}プロパティを表す<code>boolean</code>値
	 */
	public boolean getStnNearEnd(int iStationIndex) {
		// Indices 3, 4 and unknown ones report false.
		boolean bRet = false;
		int iIndex = iStationIndex;
		switch ( iIndex ) {
			case 0:
				bRet = m_bRecNearEnd;
				break;
			case 1:
				bRet = m_bSlpNearEnd;
				break;
			case 2:
				bRet = m_bJrnNearEnd;
				break;
			default:
				bRet = false;
				break;
		}
		return bRet;
	}

	//-------------------------------------------------------------------------
	//  StnCartridgeState
	//-------------------------------------------------------------------------
	/**
	 * 保持しているデータを{@link #StnCartridgeState StnCartridgeState}プロパティにセットします。
	 * @param iCartridgeState StnCartridgeStateプロパティの値
	 * @param iStationIndex ステーションインデックス
	 */
	public void setStnCartridgeState(int iCartridgeState, int iStationIndex) {
		int iIndex = iStationIndex;
		// Cases 0 to 2 only, with no slip mapping; a cartridge state for index 3 or 4 is dropped.
		switch ( iIndex ) {
			case 0:
				m_iRecCartridgeState = iCartridgeState;
				break;
			case 1:
				m_iSlpCartridgeState = iCartridgeState;
				break;
			case 2:
				m_iJrnCartridgeState = iCartridgeState;
				break;
		}
	}
	/**
	 * データを保持している{@link #StnCartridgeState StnCartridgeState}プロパティを返します。
	 * @param iStationIndex ステーションインデックス
	 * @return データを保持している{@link #StnCartridgeState StnCartridgeState}プロパティを表す<code>int</code>値
	 */
	public int getStnCartridgeState(int iStationIndex) {
		// Indices 3 and 4 return 0 here, not the 268435456 held by the Vdn and Rev fields.
		int iRet = 0;
		int iIndex = iStationIndex;
		switch ( iIndex ) {
			case 0:
				iRet = m_iRecCartridgeState;
				break;
			case 1:
				iRet = m_iSlpCartridgeState;
				break;
			case 2:
				iRet = m_iJrnCartridgeState;
				break;
			default:
				iRet = 0;
				break;
		}
		return iRet;
	}

	//-------------------------------------------------------------------------
	//  StnCurrentCartridge
	//-------------------------------------------------------------------------
	/**
	 * 保持しているデータを{@link #StnCurrentCartridge StnCurrentCartridge}プロパティにセットします。
	 * @param iCurrentCartridge StnCurrentCartridgeプロパティの値
	 * @param iStationIndex ステーションインデックス
	 */
	public void setStnCurrentCartridge(int iCurrentCartridge, int iStationIndex) {
		int iIndex = iStationIndex;
		// Unlike the cartridge state above, the current cartridge follows the slip mapping and
		// covers all five indices.
		if ( iIndex == 1 ) iIndex = getSlipSelection();	// 伝票の場合、現在選択しているslipに切り替える
		switch ( iIndex ) {
			case 0:
				m_iRecCurrentCartridge = iCurrentCartridge;
				break;
			case 1:
				m_iSlpCurrentCartridge = iCurrentCartridge;
				break;
			case 2:
				m_iJrnCurrentCartridge = iCurrentCartridge;
				break;
			case 3:
				m_iSlpVdnCurrentCartridge = iCurrentCartridge;
				break;
			case 4:
				m_iSlpRevCurrentCartridge = iCurrentCartridge;
				break;
		}
	}
	/**
	 * データを保持している{@link #StnCurrentCartridge StnCurrentCartridge}プロパティを返します。
	 * @param iStationIndex ステーションインデックス
	 * @return データを保持している{@link #StnCurrentCartridge StnCurrentCartridge}プロパティを表す<code>int</code>値
	 */
	public int getStnCurrentCartridge(int iStationIndex) {
		// Unmatched indices return 0.
		int iRet = 0;
		int iIndex = iStationIndex;
		if ( iIndex == 1 ) iIndex = getSlipSelection();	// 伝票の場合、現在選択しているslipに切り替える
		switch ( iIndex ) {
			case 0:
				iRet = m_iRecCurrentCartridge;
				break;
			case 1:
				iRet = m_iSlpCurrentCartridge;
				break;
			case 2:
				iRet = m_iJrnCurrentCartridge;
				break;
			case 3:
				iRet = m_iSlpVdnCurrentCartridge;
				break;
			case 4:
				iRet = m_iSlpRevCurrentCartridge;
				break;
			default:
				iRet = 0;
				break;
		}
		return iRet;
	}

	//-------------------------------------------------------------------------
	//  StnSidewaysMaxLines
	//-------------------------------------------------------------------------
	/**
	 * 保持しているデータを{@link #StnSidewaysMaxLines StnSidewaysMaxLines}プロパティにセットします。
	 * @param iSidewaysMaxLines StnSidewaysMaxLinesプロパティの値
	 * @param iStationIndex ステーションインデックス
	 */
	public void setStnSidewaysMaxLines(int iSidewaysMaxLines, int iStationIndex) {
		// Sideways maximum lines for the four non-journal stations; index 2 is ignored.
		int iIndex = iStationIndex;
		if ( iIndex == 1 ) iIndex = getSlipSelection();	// 伝票の場合、現在選択しているslipに切り替える
		switch ( iIndex ) {
			case 0:
				m_iRecSidewaysMaxLines = iSidewaysMaxLines;
				break;
			case 1:
				m_iSlpSidewaysMaxLines = iSidewaysMaxLines;
				break;
			case 3:
				m_iSlpVdnSidewaysMaxLines = iSidewaysMaxLines;
				break;
			case 4:
				m_iSlpRevSidewaysMaxLines = iSidewaysMaxLines;
				break;
		}
	}
	/**
	 * データを保持している{@link #StnSidewaysMaxLines StnSidewaysMaxLines}プロパティを返します。
	 * @param iStationIndex ステーションインデックス
	 * @return データを保持している{@link #StnSidewaysMaxLines StnSidewaysMaxLines}プロパティを表す<code>int</code>値
	 */
	public int getStnSidewaysMaxLines(int iStationIndex) {
		// Unmatched indices return 0.
		int iRet = 0;
		int iIndex = iStationIndex;
		if ( iIndex == 1 ) iIndex = getSlipSelection();	// 伝票の場合、現在選択しているslipに切り替える
		switch ( iIndex ) {
			case 0:
				iRet = m_iRecSidewaysMaxLines;
				break;
			case 1:
				iRet = m_iSlpSidewaysMaxLines;
				break;
			// The journal always reports 0.
			case 2:
				iRet = 0;
				break;
			case 3:
				iRet = m_iSlpVdnSidewaysMaxLines;
				break;
			case 4:
				iRet = m_iSlpRevSidewaysMaxLines;
				break;
			default:
				iRet = 0;
				break;
		}
		return iRet;
	}

	//-------------------------------------------------------------------------
	//  StnSidewaysMaxChars
	//-------------------------------------------------------------------------
	/**
	 * 保持しているデータを{@link #StnSidewaysMaxChars StnSidewaysMaxChars}プロパティにセットします。
	 * @param iSidewaysMaxChars StnSidewaysMaxCharsプロパティの値
	 * @param iStationIndex ステーションインデックス
	 */
	public void setStnSidewaysMaxChars(int iSidewaysMaxChars, int iStationIndex) {
		// Sideways maximum characters, with the same routing as maximum lines.
		int iIndex = iStationIndex;
		if ( iIndex == 1 ) iIndex = getSlipSelection();	// 伝票の場合、現在選択しているslipに切り替える
		switch ( iIndex ) {
			case 0:
				m_iRecSidewaysMaxChars = iSidewaysMaxChars;
				break;
			case 1:
				m_iSlpSidewaysMaxChars = iSidewaysMaxChars;
				break;
			case 3:
				m_iSlpVdnSidewaysMaxChars = iSidewaysMaxChars;
				break;
			case 4:
				m_iSlpRevSidewaysMaxChars = iSidewaysMaxChars;
				break;
		}
	}
	/**
	 * データを保持している{@link #StnSidewaysMaxChars StnSidewaysMaxChars}プロパティを返します。
	 * @param iStationIndex ステーションインデックス
	 * @return データを保持している{@link #StnSidewaysMaxChars StnSidewaysMaxChars}プロパティを表す<code>int</code>値
	 */
	public int getStnSidewaysMaxChars(int iStationIndex) {
		// Unmatched indices return 0.
		int iRet = 0;
		int iIndex = iStationIndex;
		if ( iIndex == 1 ) iIndex = getSlipSelection();	// 伝票の場合、現在選択しているslipに切り替える
		switch ( iIndex ) {
			case 0:
				iRet = m_iRecSidewaysMaxChars;
				break;
			case 1:
				iRet = m_iSlpSidewaysMaxChars;
				break;
			case 2:
				iRet = 0;
				break;
			case 3:
				iRet = m_iSlpVdnSidewaysMaxChars;
				break;
			case 4:
				iRet = m_iSlpRevSidewaysMaxChars;
				break;
			default:
				iRet = 0;
				break;
		}
		return iRet;
	}

	//-------------------------------------------------------------------------
	//  StnBarCodeRotationList
	//-------------------------------------------------------------------------
	/**
	 * 保持しているデータを{@link #StnBarCodeRotationList StnBarCodeRotationList}プロパティにセットします。
	 * @param aiBarCodeRotationList StnBarCodeRotationListプロパティの値
	 * @param iStationIndex ステーションインデックス
	 */
	public void setStnBarCodeRotationList(int[] aiBarCodeRotationList, int iStationIndex) {
		int iIndex = iStationIndex;
		// The caller's array is stored itself, not copied, and null is accepted; later changes the
		// caller makes to its elements show through the getter.
		if ( iIndex == 1 ) iIndex = getSlipSelection();	// 伝票の場合、現在選択しているslipに切り替える
		switch ( iIndex ) {
			case 0:
				m_aiRecBarCodeRotationList = aiBarCodeRotationList;
				break;
			case 1:
				m_aiSlpBarCodeRotationList = aiBarCodeRotationList;
				break;
			case 3:
				m_aiSlpVdnBarCodeRotationList = aiBarCodeRotationList;
				break;
			case 4:
				m_aiSlpRevBarCodeRotationList = aiBarCodeRotationList;
				break;
		}
	}
	/**
	 * データを保持している{@link #StnBarCodeRotationList StnBarCodeRotationList}プロパティを返します。
	 * @param iStationIndex ステーションインデックス
	 * @return データを保持している{@link #StnBarCodeRotationList StnBarCodeRotationList}プロパティを表す<code>int[]</code>値
	 */
	public int[] getStnBarCodeRotationList(int iStationIndex) {
		// For indices 0, 1, 3 and 4 the stored reference is returned, so the result may be null or
		// shared.
		int[] aiReturn = null;
		int iIndex = iStationIndex;
		if ( iIndex == 1 ) iIndex = getSlipSelection();	// 伝票の場合、現在選択しているslipに切り替える
		switch ( iIndex ) {
			case 0:
				aiReturn = m_aiRecBarCodeRotationList;
				break;
			case 1:
				aiReturn = m_aiSlpBarCodeRotationList;
				break;
			case 2:
				// A new empty array is created on each call for the journal, so that result is
				// never null and never shared.
				aiReturn = new int[0];
				break;
			case 3:
				aiReturn = m_aiSlpVdnBarCodeRotationList;
				break;
			case 4:
				aiReturn = m_aiSlpRevBarCodeRotationList;
				break;
			default:
				// Unknown indices get a new empty array as well.
				aiReturn = new int[0];
				break;
		}
		return aiReturn;
	}

	//-------------------------------------------------------------------------
	//  StnBitmapRotationList
	//-------------------------------------------------------------------------
	/**
	 * 保持しているデータを{@link #StnBitmapRotationList StnBitmapRotationList}プロパティにセットします。
	 * @param aiBitmapRotationList StnBitmapRotationListプロパティの値
	 * @param iStationIndex ステーションインデックス
	 */
	public void setStnBitmapRotationList(int[] aiBitmapRotationList, int iStationIndex) {
		int iIndex = iStationIndex;
		// Stored by reference, like the barcode rotation list.
		if ( iIndex == 1 ) iIndex = getSlipSelection();	// 伝票の場合、現在選択しているslipに切り替える
		switch ( iIndex ) {
			case 0:
				m_aiRecBitmapRotationList = aiBitmapRotationList;
				break;
			case 1:
				m_aiSlpBitmapRotationList = aiBitmapRotationList;
				break;
			case 3:
				m_aiSlpVdnBitmapRotationList = aiBitmapRotationList;
				break;
			case 4:
				m_aiSlpRevBitmapRotationList = aiBitmapRotationList;
				break;
		}
	}
	/**
	 * データを保持している{@link #StnBitmapRotationList StnBitmapRotationList}プロパティを返します。
	 * @param iStationIndex ステーションインデックス
	 * @return データを保持している{@link #StnBitmapRotationList StnBitmapRotationList}プロパティを表す<code>int[]</code>値
	 */
	public int[] getStnBitmapRotationList(int iStationIndex) {
		// Returns the stored reference for 0, 1, 3 and 4, and a new empty array for the journal or
		// an unknown index.
		int[] aiReturn = null;
		int iIndex = iStationIndex;
		if ( iIndex == 1 ) iIndex = getSlipSelection();	// 伝票の場合、現在選択しているslipに切り替える
		switch ( iIndex ) {
			case 0:
				aiReturn = m_aiRecBitmapRotationList;
				break;
			case 1:
				aiReturn = m_aiSlpBitmapRotationList;
				break;
			case 2:
				aiReturn = new int[0];
				break;
			case 3:
				aiReturn = m_aiSlpVdnBitmapRotationList;
				break;
			case 4:
				aiReturn = m_aiSlpRevBitmapRotationList;
				break;
			default:
				aiReturn = new int[0];
				break;
		}
		return aiReturn;
	}

	//-------------------------------------------------------------------------
	//  PageModeArea
	//-------------------------------------------------------------------------
	/**
	 * 保持しているデータを{@link #PageModeArea PageModeArea}プロパティにセットします。
	 * <code>null</code>の場合は何もしません。
	 * @param objPageModeArea PageModeAreaプロパティの値
	 * @param iStationIndex ステーションインデックス
	 */
	public void setPageModeArea(Dimension objPageModeArea, int iStationIndex) {
		// A null Dimension leaves the previous area in place; this keeps the fields non-null for
		// the getter's clone() calls.
		if ( objPageModeArea == null ) {
			return;
		}
		int iIndex = iStationIndex;
		// The slip mapping is applied only after the null check, so a null area with index 1
		// changes nothing for any slip set.
		if ( iIndex == 1 ) iIndex = getSlipSelection();	// 伝票の場合、現在選択しているslipに切り替える
		switch ( iIndex ) {
			case 0:
				// Copied on the way in, so the caller's later changes to its Dimension do not
				// alter the stored area.
				m_objRecPageModeArea = (Dimension)objPageModeArea.clone();
				break;
			case 1:
				m_objSlpPageModeArea = (Dimension)objPageModeArea.clone();
				break;
			case 3:
				m_objSlpVdnPageModeArea = (Dimension)objPageModeArea.clone();
				break;
			case 4:
				m_objSlpRevPageModeArea = (Dimension)objPageModeArea.clone();
				break;
		}
	}
	/**
	 * データを保持している{@link #PageModeArea PageModeArea}プロパティの複製を返します。
	 * @param iStationIndex ステーションインデックス
	 * @return データを保持している{@link #PageModeArea PageModeArea}プロパティを表す<code>Dimension</code>値
	 */
	public Dimension getPageModeArea(int iStationIndex) {
		// Returns a copy for 0, 1, 3 and 4, so callers cannot change the stored area through the
		// result.
		Dimension objRet = null;
		int iIndex = iStationIndex;
		if ( iIndex == 1 ) iIndex = getSlipSelection();	// 伝票の場合、現在選択しているslipに切り替える
		switch ( iIndex ) {
			case 0:
				objRet = (Dimension)m_objRecPageModeArea.clone();
				break;
			case 1:
				objRet = (Dimension)m_objSlpPageModeArea.clone();
				break;
			case 2:
				// The journal, and any unknown index, get a new zero-sized Dimension.
				objRet = new Dimension(0,0);
				break;
			case 3:
				objRet = (Dimension)m_objSlpVdnPageModeArea.clone();
				break;
			case 4:
				objRet = (Dimension)m_objSlpRevPageModeArea.clone();
				break;
			default:
				objRet = new Dimension(0,0);
				break;
		}
		return objRet;
	}

	//-------------------------------------------------------------------------
	//  PageModeDescriptor
	//-------------------------------------------------------------------------
	/**
	 * 保持しているデータを{@link #PageModeDescriptor PageModeDescriptor}プロパティにセットします。
	 * @param iPageModeDescriptor PageModeDescriptorプロパティの値
	 * @param iStationIndex ステーションインデックス
	 */
	public void setPageModeDescriptor(int iPageModeDescriptor, int iStationIndex) {
		// Page-mode descriptor for the four non-journal stations.
		int iIndex = iStationIndex;
		if ( iIndex == 1 ) iIndex = getSlipSelection();	// 伝票の場合、現在選択しているslipに切り替える
		switch ( iIndex ) {
			case 0:
				m_iRecPageModeDescriptor = iPageModeDescriptor;
				break;
			case 1:
				m_iSlpPageModeDescriptor = iPageModeDescriptor;
				break;
			case 3:
				m_iSlpVdnPageModeDescriptor = iPageModeDescriptor;
				break;
			case 4:
				m_iSlpRevPageModeDescriptor = iPageModeDescriptor;
				break;
		}
	}
	/**
	 * データを保持している{@link #PageModeDescriptor PageModeDescriptor}プロパティを返します。
	 * @param iStationIndex ステーションインデックス
	 * @return データを保持している{@link #PageModeDescriptor PageModeDescriptor}プロパティを表す<code>int</code>値
	 */
	public int getPageModeDescriptor(int iStationIndex) {
		// Unmatched indices and the journal return 0.
		int iRet = 0;
		int iIndex = iStationIndex;
		if ( iIndex == 1 ) iIndex = getSlipSelection();	// 伝票の場合、現在選択しているslipに切り替える
		switch ( iIndex ) {
			case 0:
				iRet = m_iRecPageModeDescriptor;
				break;
			case 1:
				iRet = m_iSlpPageModeDescriptor;
				break;
			case 2:
				iRet = 0;
				break;
			case 3:
				iRet = m_iSlpVdnPageModeDescriptor;
				break;
			case 4:
				iRet = m_iSlpRevPageModeDescriptor;
				break;
			default:
				iRet = 0;
				break;
		}
		return iRet;
	}

	//-------------------------------------------------------------------------
	//  PageModeHorizontalPosition
	//-------------------------------------------------------------------------
	/**
	 * 保持しているデータを{@link #PageModeHorizontalPosition PageModeHorizontalPosition}プロパティにセットします。
	 * @param iPageModeHorizontalPosition PageModeHorizontalPositionプロパティの値
	 * @param iStationIndex ステーションインデックス
	 */
	public void setPageModeHorizontalPosition(int iPageModeHorizontalPosition, int iStationIndex) {
		// Horizontal position, with the same routing as the descriptor.
		int iIndex = iStationIndex;
		if ( iIndex == 1 ) iIndex = getSlipSelection();	// 伝票の場合、現在選択しているslipに切り替える
		switch ( iIndex ) {
			case 0:
				m_iRecPageModeHorizontalPosition = iPageModeHorizontalPosition;
				break;
			case 1:
				m_iSlpPageModeHorizontalPosition = iPageModeHorizontalPosition;
				break;
			case 3:
				m_iSlpVdnPageModeHorizontalPosition = iPageModeHorizontalPosition;
				break;
			case 4:
				m_iSlpRevPageModeHorizontalPosition = iPageModeHorizontalPosition;
				break;
		}
	}
	/**
	 * データを保持している{@link #PageModeHorizontalPosition PageModeHorizontalPosition}プロパティを返します。
	 * @param iStationIndex ステーションインデックス
	 * @return データを保持している{@link #PageModeHorizontalPosition PageModeHorizontalPosition}プロパティを表す<code>int</code>値
	 */
	public int getPageModeHorizontalPosition(int iStationIndex) {
		// Unmatched indices and the journal return 0.
		int iRet = 0;
		int iIndex = iStationIndex;
		if ( iIndex == 1 ) iIndex = getSlipSelection();	// 伝票の場合、現在選択しているslipに切り替える
		switch ( iIndex ) {
			case 0:
				iRet = m_iRecPageModeHorizontalPosition;
				break;
			case 1:
				iRet = m_iSlpPageModeHorizontalPosition;
				break;
			case 2:
				iRet = 0;
				break;
			case 3:
				iRet = m_iSlpVdnPageModeHorizontalPosition;
				break;
			case 4:
				iRet = m_iSlpRevPageModeHorizontalPosition;
				break;
			default:
				iRet = 0;
				break;
		}
		return iRet;
	}

	//-------------------------------------------------------------------------
	//  PageModePrintArea
	//-------------------------------------------------------------------------
	/**
	 * 保持しているデータを{@link #PageModePrintArea PageModePrintArea}プロパティにセットします。
	 * <code>null</code>の場合は何もしません。
	 * @param objPageModePrintArea PageModePrintAreaプロパティの値
	 * @param iStationIndex ステーションインデックス
	 */
	public void setPageModePrintArea(Rectangle objPageModePrintArea, int iStationIndex) {
		// A null Rectangle is ignored, keeping the previous print area and the non-null invariant.
		if ( objPageModePrintArea == null ) {
			return;
		}
		int iIndex = iStationIndex;
		if ( iIndex == 1 ) iIndex = getSlipSelection();	// 伝票の場合、現在選択しているslipに切り替える
		switch ( iIndex ) {
			case 0:
				// Copied on the way in, as with the area Dimension.
				m_objRecPageModePrintArea = (Rectangle)objPageModePrintArea.clone();
				break;
			case 1:
				m_objSlpPageModePrintArea = (Rectangle)objPageModePrintArea.clone();
				break;
			case 3:
				m_objSlpVdnPageModePrintArea = (Rectangle)objPageModePrintArea.clone();
				break;
			case 4:
				m_objSlpRevPageModePrintArea = (Rectangle)objPageModePrintArea.clone();
				break;
		}
	}
	/**
	 * データを保持している{@link #PageModePrintArea PageModePrintArea}プロパティの複製を返します。
	 * @param iStationIndex ステーションインデックス
	 * @return データを保持している{@link #PageModePrintArea PageModePrintArea}プロパティを表す<code>Rectangle</code>値
	 */
	public Rectangle getPageModePrintArea(int iStationIndex) {
		// Returns a copy for 0, 1, 3 and 4, and a new zero-sized Rectangle otherwise.
		Rectangle objRet = null;
		int iIndex = iStationIndex;
		if ( iIndex == 1 ) iIndex = getSlipSelection();	// 伝票の場合、現在選択しているslipに切り替える
		switch ( iIndex ) {
			case 0:
				objRet = (Rectangle)m_objRecPageModePrintArea.clone();
				break;
			case 1:
				objRet = (Rectangle)m_objSlpPageModePrintArea.clone();
				break;
			case 2:
				objRet = new Rectangle(0,0,0,0);
				break;
			case 3:
				objRet = (Rectangle)m_objSlpVdnPageModePrintArea.clone();
				break;
			case 4:
				objRet = (Rectangle)m_objSlpRevPageModePrintArea.clone();
				break;
			default:
				objRet = new Rectangle(0,0,0,0);
				break;
		}
		return objRet;
	}

	//-------------------------------------------------------------------------
	//  PageModePrintDirection
	//-------------------------------------------------------------------------
	/**
	 * 保持しているデータを{@link #PageModePrintDirection PageModePrintDirection}プロパティにセットします。
	 * @param iPageModePrintDirection PageModePrintDirectionプロパティの値
	 * @param iStationIndex ステーションインデックス
	 */
	public void setPageModePrintDirection(int iPageModePrintDirection, int iStationIndex) {
		// Print direction, with the same routing as the descriptor.
		int iIndex = iStationIndex;
		if ( iIndex == 1 ) iIndex = getSlipSelection();	// 伝票の場合、現在選択しているslipに切り替える
		switch ( iIndex ) {
			case 0:
				m_iRecPageModePrintDirection = iPageModePrintDirection;
				break;
			case 1:
				m_iSlpPageModePrintDirection = iPageModePrintDirection;
				break;
			case 3:
				m_iSlpVdnPageModePrintDirection = iPageModePrintDirection;
				break;
			case 4:
				m_iSlpRevPageModePrintDirection = iPageModePrintDirection;
				break;
		}
	}
	/**
	 * データを保持している{@link #PageModePrintDirection PageModePrintDirection}プロパティを返します。
	 * @param iStationIndex ステーションインデックス
	 * @return データを保持している{@link #PageModePrintDirection PageModePrintDirection}プロパティを表す<code>int</code>値
	 */
	public int getPageModePrintDirection(int iStationIndex) {
		// Unmatched indices and the journal return 0.
		int iRet = 0;
		int iIndex = iStationIndex;
		if ( iIndex == 1 ) iIndex = getSlipSelection();	// 伝票の場合、現在選択しているslipに切り替える
		switch ( iIndex ) {
			case 0:
				iRet = m_iRecPageModePrintDirection;
				break;
			case 1:
				iRet = m_iSlpPageModePrintDirection;
				break;
			case 2:
				iRet = 0;
				break;
			case 3:
				iRet = m_iSlpVdnPageModePrintDirection;
				break;
			case 4:
				iRet = m_iSlpRevPageModePrintDirection;
				break;
			default:
				iRet = 0;
				break;
		}
		return iRet;
	}

	//-------------------------------------------------------------------------
	//  PageModeVerticalPosition
	//-------------------------------------------------------------------------
	/**
	 * 保持しているデータを{@link #PageModeVerticalPosition PageModeVerticalPosition}プロパティにセットします。
	 * @param iPageModeVerticalPosition PageModeVerticalPositionプロパティの値
	 * @param iStationIndex ステーションインデックス
	 */
	public void setPageModeVerticalPosition(int iPageModeVerticalPosition, int iStationIndex) {
		// Vertical position, with the same routing as the descriptor.
		int iIndex = iStationIndex;
		if ( iIndex == 1 ) iIndex = getSlipSelection();	// 伝票の場合、現在選択しているslipに切り替える
		switch ( iIndex ) {
			case 0:
				m_iRecPageModeVerticalPosition = iPageModeVerticalPosition;
				break;
			case 1:
				m_iSlpPageModeVerticalPosition = iPageModeVerticalPosition;
				break;
			case 3:
				m_iSlpVdnPageModeVerticalPosition = iPageModeVerticalPosition;
				break;
			case 4:
				m_iSlpRevPageModeVerticalPosition = iPageModeVerticalPosition;
				break;
		}
	}
	/**
	 * データを保持している{@link #PageModeVerticalPosition PageModeVerticalPosition}プロパティを返します。
	 * @param iStationIndex ステーションインデックス
	 * @return データを保持している{@link #PageModeVerticalPosition PageModeVerticalPosition}プロパティを表す<code>int</code>値
	 */
	public int getPageModeVerticalPosition(int iStationIndex) {
		// Unmatched indices and the journal return 0.
		int iRet = 0;
		int iIndex = iStationIndex;
		if ( iIndex == 1 ) iIndex = getSlipSelection();	// 伝票の場合、現在選択しているslipに切り替える
		switch ( iIndex ) {
			case 0:
				iRet = m_iRecPageModeVerticalPosition;
				break;
			case 1:
				iRet = m_iSlpPageModeVerticalPosition;
				break;
			case 2:
				iRet = 0;
				break;
			case 3:
				iRet = m_iSlpVdnPageModeVerticalPosition;
				break;
			case 4:
				iRet = m_iSlpRevPageModeVerticalPosition;
				break;
			default:
				iRet = 0;
				break;
		}
		return iRet;
	}

	//-------------------------------------------------------------------------
	//  RecLinesToPaperCut
	//-------------------------------------------------------------------------
	public void setRecLinesToPaperCut(int iRecLinesToPaperCut) { m_iRecLinesToPaperCut = iRecLinesToPaperCut; }
	/**
	 * Receipt-only value with no station routing.
	 */
	public int getRecLinesToPaperCut() { return m_iRecLinesToPaperCut; }
	//-------------------------------------------------------------------------
	//  SlpMaxLines
	//-------------------------------------------------------------------------
	public void setSlpMaxLines(int iSlpMaxLines) { m_iSlpMaxLines = iSlpMaxLines; }
	/**
	 * Always the plain slip field, whatever the slip selection is.
	 */
	public int getSlpMaxLines() { return m_iSlpMaxLines; }
	//-------------------------------------------------------------------------
	//  SlpLinesNearEndToEnd
	//-------------------------------------------------------------------------
	public void setSlpLinesNearEndToEnd(int iSlpLinesNearEndToEnd) { m_iSlpLinesNearEndToEnd = iSlpLinesNearEndToEnd; }
	/**
	 * Always the plain slip field, whatever the slip selection is.
	 */
	public int getSlpLinesNearEndToEnd() { return m_iSlpLinesNearEndToEnd; }
	//-------------------------------------------------------------------------
	//  SlpPrintSide
	//-------------------------------------------------------------------------
	public void setSlpPrintSide(int iSlpPrintSide) { m_iSlpPrintSide = iSlpPrintSide; }
	/**
	 * Always the plain slip field, whatever the slip selection is.
	 */
	public int getSlpPrintSide() { return m_iSlpPrintSide; }

	/**
	 * 伝票スロットの切り替え値を保持します。
	 */
	protected int m_iSlipSelection					 = 1;

	/**
	 * Slip面の現在の選択を返します。
	 * この値を基に、伝票プロパティの処理を切り替えます。
	 * @return 伝票を掴む位置を表す<code>int</code>値 (1, 3, 4 のいずれか)
	 */
	public int getSlipSelection()
	{
		// Each remapping accessor calls this for index 1. The field starts at 1, and
		// setSlipSelection stores nothing but 1, 3 or 4.
		return m_iSlipSelection;
	}
	/**
	 * Slip面の現在の選択を設定します。
	 * この値を基に、伝票プロパティの処理を切り替えます。
	 * @param iSlipSelection 伝票を掴む位置を表す<code>int</code>値 (1, 3, 4 のいずれか)
	 */
	public void setSlipSelection(int iSlipSelection)
	{
		// 1, 3, 4 以外は無視する
		switch (iSlipSelection) {
			// Example: with selection 3, setSlipSelection(2) or setSlipSelection(0) leaves it at
			// 3, so later index-1 calls keep reaching the Vdn fields.
			case 1:
			case 3:
			case 4:
				m_iSlipSelection=iSlipSelection;
				break;
			default:
				break;
		}
	}

	//-------------------------------------------------------------------------
	//  CapStnPageModeBarCode
	//-------------------------------------------------------------------------
	protected boolean m_bCapRecPageModeBarCode			= true;
	/**
	 * These flags start true, unlike the other capability flags, and reset does not restore them.
	 */
	protected boolean m_bCapSlpPageModeBarCode			= true;
	protected boolean m_bCapVdnPageModeBarCode			= true;
	protected boolean m_bCapRevPageModeBarCode			= true;
	/**
	 * 保持しているデータを{@link #CapStnPageModeBarCode CapStnPageModeBarCode}プロパティにセットします。
	 * @param bCapPageModeBarCode CapStnPageModeBarCodeプロパティの値
	 * @param iStationIndex ステーションインデックス
	 */
	public void setCapStnPageModeBarCode(boolean bCapPageModeBarCode, int iStationIndex) {
		int iIndex = iStationIndex;
		if ( iIndex == 1 ) iIndex = getSlipSelection();	// 伝票の場合、現在選択しているslipに切り替える
		// No journal field exists, so index 2 matches no case and is dropped.
		switch ( iIndex ) {
			case 0:
				m_bCapRecPageModeBarCode = bCapPageModeBarCode;
				break;
			case 1:
				m_bCapSlpPageModeBarCode = bCapPageModeBarCode;
				break;
			case 3:
				m_bCapVdnPageModeBarCode = bCapPageModeBarCode;
				break;
			case 4:
				m_bCapRevPageModeBarCode = bCapPageModeBarCode;
				break;
		}
	}
	/**
	 * データを保持している{@link #CapStnPageModeBarCode CapStnPageModeBarCode}プロパティを返します。
	 * @param iStationIndex ステーションインデックス
	 * @return データを保持している{@link #CapStnPageModeBarCode CapStnPageModeBarCode}プロパティを表す<code>boolean</code>値
	 */
	public boolean getCapStnPageModeBarCode(int iStationIndex) {
		// Starts at true, the only indexed getter here whose fallback is true.
		boolean bRet = true;
		int iIndex = iStationIndex;
		if ( iIndex == 1 ) iIndex = getSlipSelection();	// 伝票の場合、現在選択しているslipに切り替える
		switch ( iIndex ) {
			case 0:
				bRet = m_bCapRecPageModeBarCode;
				break;
			case 1:
				bRet = m_bCapSlpPageModeBarCode;
				break;
			case 2:
				// The journal reports true, where the other page-mode capability getters report
				// false for it.
				bRet = true;
				break;
			case 3:
				bRet = m_bCapVdnPageModeBarCode;
				break;
			case 4:
				bRet = m_bCapRevPageModeBarCode;
				break;
			default:
				bRet = true;
				break;
		}
		return bRet;
	}
}
