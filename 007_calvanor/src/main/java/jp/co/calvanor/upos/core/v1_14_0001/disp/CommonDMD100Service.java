/*
 * Configures a character-only line display service with 2 rows of 20 columns, 5x7 glyphs and no
 * bitmap support. Its initialize command is the base initialization bytes followed by a cursor-off
 * command. initializePropertyValue first lets the base class fill in defaults, then overwrites
 * capability and property values on the shared m_objProperties object. The DMD110, DMD120 and
 * CommonDMD200 services in this package call it first and then replace only a few entries.
 */
package jp.co.calvanor.upos.core.v1_14_0001.disp;

import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;

import jpos.LineDisplayConst;

/**
 * <p>タイトル         : CommonDMD100Service クラス</p>
 */
public class CommonDMD100Service extends CommonDisplayService {

	/**
	 * プロパティの初期化を行います
	 */
	@Override
	protected void initializePropertyValue(){
		// This call must stay first, because every setter below overwrites what the base class
		// set; moving it lower would let base defaults replace these values.
		super.initializePropertyValue();
		((LineDisplayProperties)m_objProperties).setCapBlink(LineDisplayConst.DISP_CB_BLINKALL);
		((LineDisplayProperties)m_objProperties).setCapBitmap(false);
		((LineDisplayProperties)m_objProperties).setCapBlinkRate(true);
		((LineDisplayProperties)m_objProperties).setCapBrightness(true);
		((LineDisplayProperties)m_objProperties).setCapCursorType(LineDisplayConst.DISP_CCT_NONE);
		((LineDisplayProperties)m_objProperties).setCapCustomGlyph(true);
		((LineDisplayProperties)m_objProperties).setCapDescriptors(false);
		((LineDisplayProperties)m_objProperties).setCapHMarquee(true);
		((LineDisplayProperties)m_objProperties).setCapICharWait(true);
		((LineDisplayProperties)m_objProperties).setCapMapCharacterSet(false);
		((LineDisplayProperties)m_objProperties).setCapReadBack(LineDisplayConst.DISP_CRB_SINGLE);
		((LineDisplayProperties)m_objProperties).setCapReverse(LineDisplayConst.DISP_CR_REVERSEEACH);
		((LineDisplayProperties)m_objProperties).setCapScreenMode(false);
		((LineDisplayProperties)m_objProperties).setCapVMarquee(false);
		((LineDisplayProperties)m_objProperties).setBlinkRate(1600);
		((LineDisplayProperties)m_objProperties).setCharacterSet(437);
		((LineDisplayProperties)m_objProperties).setCurrentWindow(0);
		// The range 0x20 to 0x7e is inclusive, so it covers 95 codes, which equals 0x5f, the
		// per-font maximum that DMD110 and its siblings return from getMaxGlyphCount.
		RangeOfCharacters objCustomGlyphListValue = new RangeOfCharacters('\u0020','\u007e');
		((LineDisplayProperties)m_objProperties).setCustomGlyphList(new RangeOfCharacters[]{objCustomGlyphListValue});
		((LineDisplayProperties)m_objProperties).setDeviceBrightness(100);
		((LineDisplayProperties)m_objProperties).setDeviceDescriptors(0);
		((LineDisplayProperties)m_objProperties).setDeviceWindows(4);
		((LineDisplayProperties)m_objProperties).setMapCharacterSet(false);
		((LineDisplayProperties)m_objProperties).setMaximumX(0);
		((LineDisplayProperties)m_objProperties).setMaximumY(0);
		((LineDisplayProperties)m_objProperties).setScreenMode(0);
		((LineDisplayProperties)m_objProperties).setDeviceColumns(20);
		((LineDisplayProperties)m_objProperties).setDeviceRows(2);
		((LineDisplayProperties)m_objProperties).setCapCharacterSet(LineDisplayConst.DISP_CCS_KANA);
		((LineDisplayProperties)m_objProperties).setGlyphHeight(7);
		((LineDisplayProperties)m_objProperties).setGlyphWidth(5);
		// There is a single screen mode of 2 rows by 20 columns, matching DeviceRows and
		// DeviceColumns set above, so change these values together.
		DisplayScreenMode objScreenModeListValue = new DisplayScreenMode(2,20);
		((LineDisplayProperties)m_objProperties).setScreenModeList(new DisplayScreenMode[]{ objScreenModeListValue });
		((LineDisplayProperties)m_objProperties).setCharacterSetList(new int[]{437, 850, 860, 863, 865, 932});
	}

	/**
	 * 内部バッファをクリアするコマンドを返します。<BR>
	 * 文字表示モードの時は表示内容のクリアも行います
	 * @return 対応したコマンドのバイトデータ(byte型の1次元配列)
	 */
	@Override
	protected byte[] getInitializeCommand()
	{
		ByteArray objOutputCommand = new ByteArray(new byte[0]);
		// The base bytes go first so that the cursor-off command is sent after the base
		// initialization.
		objOutputCommand.append(super.getInitializeCommand());
		objOutputCommand.append(m_objCommand.getCursorOffCommand());
		return objOutputCommand.getBytes();
	}
}
