/*
 * Sets the fixed capability and property defaults for a 2-row, 20-column line display and extends
 * the initialization command. initializePropertyValue runs the base version first and then
 * overwrites its values. getInitializeCommand appends a cursor-off command after whatever the base
 * class produces. DMD110Service and DMD120Service keep these values, replace only the character
 * set list and add a glyph count.
 */
package jp.co.calvanor.upos.disp;

import jp.co.calvanor.uposcommon.util.ByteArray;

public class CommonDMD100Service extends CommonDisplayService {

	/**
	 *  Device情報のプロパティ値を初期化する。
	 */
	protected void initializePropertyValue()	{
		// Called first so every value set below overrides what the base class assigned.
		super.initializePropertyValue();

		// プロパティ値の設定
		// OPOS仕様のプロパティ(読取／書込可能)
		((LineDisplayProperties)m_objProperties).setCapBlink(UPOSLineDisplayConst.DISP_CB_BLINKALL);
		((LineDisplayProperties)m_objProperties).setCapBitmap(false);
		((LineDisplayProperties)m_objProperties).setCapBlinkRate(true);
		((LineDisplayProperties)m_objProperties).setCapBrightness(true);
		((LineDisplayProperties)m_objProperties).setCapCursorType(UPOSLineDisplayConst.DISP_CCT_NONE);
		((LineDisplayProperties)m_objProperties).setCapCustomGlyph(true);
		((LineDisplayProperties)m_objProperties).setCapDescriptors(false);
		((LineDisplayProperties)m_objProperties).setCapHMarquee(true);
		((LineDisplayProperties)m_objProperties).setCapICharWait(true);
		((LineDisplayProperties)m_objProperties).setCapMapCharacterSet(false);
		((LineDisplayProperties)m_objProperties).setCapReadBack(UPOSLineDisplayConst.DISP_CRB_SINGLE);
		((LineDisplayProperties)m_objProperties).setCapReverse(UPOSLineDisplayConst.DISP_CR_REVERSEEACH);
		((LineDisplayProperties)m_objProperties).setCapScreenMode(false);
		((LineDisplayProperties)m_objProperties).setCapVMarquee(false);
		((LineDisplayProperties)m_objProperties).setBlinkRate(1600);
		((LineDisplayProperties)m_objProperties).setCharacterSet(437);
		((LineDisplayProperties)m_objProperties).setCurrentWindow(0);
		// One range from space to tilde, which is 95 characters (0x20 to 0x7E inclusive), the
		// glyph count DMD110Service and DMD120Service report for font 0.
		RangeOfCharacters objCustomGlyphListValue = 
			new RangeOfCharacters(' ', '~');
		((LineDisplayProperties)m_objProperties).setCustomGlyphList(
			new RangeOfCharacters[] { objCustomGlyphListValue });
		((LineDisplayProperties)m_objProperties).setDeviceBrightness(100);
		((LineDisplayProperties)m_objProperties).setDeviceDescriptors(0);
		((LineDisplayProperties)m_objProperties).setDeviceWindows(4);
		((LineDisplayProperties)m_objProperties).setMapCharacterSet(false);
		((LineDisplayProperties)m_objProperties).setMaximumX(0);
		((LineDisplayProperties)m_objProperties).setMaximumY(0);
		((LineDisplayProperties)m_objProperties).setScreenMode(0);
		// OPOS仕様のプロパティ(読取専用)
		
		// DMD100独自プロパティ
		((LineDisplayProperties)m_objProperties).setDeviceColumns(20);
		((LineDisplayProperties)m_objProperties).setDeviceRows(2);
		((LineDisplayProperties)m_objProperties).setCapCharacterSet(UPOSLineDisplayConst.DISP_CCS_KANA);
		((LineDisplayProperties)m_objProperties).setGlyphHeight(7);
		((LineDisplayProperties)m_objProperties).setGlyphWidth(5);
		// The only screen mode offered matches DeviceRows 2 and DeviceColumns 20; its toString
		// gives "2x20".
		DisplayScreenMode objScreenModeListValue = new DisplayScreenMode(2, 20);
		((LineDisplayProperties)m_objProperties).setScreenModeList(
			new DisplayScreenMode[] { objScreenModeListValue });
		((LineDisplayProperties)m_objProperties).setCharacterSetList(new int[] { 437, 850, 860, 863, 865, 932 });
	}

	/**
	 *  初期化コマンドを取得する。<br>
	 * 
	 *  @return プリンタに送るコマンド（バイト配列）
	 */
	protected byte[] getInitializeCommand() {
		ByteArray objOutputCommand = new ByteArray(new byte[0]);

		/* 基本クラスのコマンドを追加 */
		objOutputCommand.append(super.getInitializeCommand());	
		// Appended after the base commands, so the cursor-off bytes follow the base initialization
		// in the same stream.
		objOutputCommand.append(m_objCommand.getCursorOffCommand());

		return objOutputCommand.getBytes();
	}

}
