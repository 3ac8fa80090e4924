/*
 * Sets the capability values and default properties of one display family and extends the
 * inherited initialization command. initializePropertyValue runs the base initialization first and
 * then overwrites the LineDisplayProperties in m_objProperties; subclasses call it in turn and
 * change only the values that differ. getInitializeCommand puts a cursor-off command from
 * m_objCommand after the bytes built by the base class.
 */
package jp.co.calvanor.upos.core.v1_14_0001T1.disp;

import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;

import jpos.LineDisplayConst;

/**
 * このクラスはDMD100系の固有のサービスクラスである。モデル固有の初期化処理を行う。
 *
 */
public class CommonDMD100Service extends CommonDisplayService
{
	/* ================================================================================ */
	/*      プロパティ初期化                                                            */
	/* ================================================================================ */
	/**
	 * 各種プロパティの初期化を行う。
	 * 
	 * <P>本メソッドは、Control Serviceで使用される各種のプロパティの初期化を行う。
	 * </P>
	 */
	protected void initializePropertyValue()
	{
		// The base call must come first, because every setter below overwrites what it set. Each
		// cast assumes m_objProperties holds a LineDisplayProperties.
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

		// The single range runs from code 32 (' ') to 126 ('~'), which is 126 - 32 + 1 = 95 codes
		// counting both ends. That equals the 95 that subclasses report for font 0 in
		// getMaxGlyphCount.
		RangeOfCharacters objCustomGlyphListValue = new RangeOfCharacters(' ', '~');
		((LineDisplayProperties)m_objProperties).setCustomGlyphList(new RangeOfCharacters[]{objCustomGlyphListValue} );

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

		// DisplayScreenMode(2, 20) carries the same 2 and 20 as DeviceRows and DeviceColumns
		// above. The default CharacterSet 437 is the first entry of the list that follows.
		DisplayScreenMode objScreenModeListValue = new DisplayScreenMode(2, 20);
		((LineDisplayProperties)m_objProperties).setScreenModeList(new DisplayScreenMode[]{objScreenModeListValue});
		((LineDisplayProperties)m_objProperties).setCharacterSetList(new int[]{437, 850, 860, 863, 865, 932});
	}

	/* ================================================================================ */
	/*      デバイスへのアクセスコマンドの取得                                          */
	/* ================================================================================ */
	/**
	 * 本クラスに設定された各種情報より、デバイスの初期化実行を行うコマンドを返す。
	 * 
	 * <P>本メジャーの初期化コマンドとしては、{@link CommonDisplayService#getInitializeCommand()}
	 * で取得されるコマンドに、カーソル点灯OFFコマンドを追加している。</P>
	 * 
	 * @return 本メジャーに設定されているプロパティ値から生成される、デバイス初期化時のBYTE配列。
	 */
	protected byte[] getInitializeCommand()
	{
		// Starting from an empty ByteArray and appending keeps the base bytes first, so the device
		// receives the cursor-off bytes after the base initialization sequence.
		ByteArray	objOutputCommand = new ByteArray(new byte[0]);
		objOutputCommand.append(super.getInitializeCommand());

		objOutputCommand.append(m_objCommand.getCursorOffCommand());

		return objOutputCommand.getBytes();
	}
}
