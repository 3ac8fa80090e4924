/*
 * Supplies the shared property defaults and startup bytes for a character display service built on
 * CommonDisplayService, with 20 columns and 2 rows. initializePropertyValue first lets the parent
 * set its values. It then overwrites capabilities and properties on the LineDisplayProperties
 * object held in m_objProperties, so the values set here win over the parent's.
 * getInitializeCommand likewise puts the parent's command bytes first and appends the cursor-off
 * command from m_objCommand. CommonDMD200Service calls both methods through super and then
 * replaces some of the values.
 */
package jp.co.calvanor.upos.core.v1_14_0001m.disp;

import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;

/**
 * DM-D100系のServiceが共通使用するクラス
 */
public class CommonDMD100Service extends CommonDisplayService
{
	/**
	 * <P>
	 * Propertyの初期化を行う。
	 * </P>
	 */
	protected void initializePropertyValue()
	{
		// Calling the parent first matters: every setter below overwrites a parent value, and a
		// subclass that calls super here gets these values and can only replace them afterwards.
		// The custom glyph range ' ' to '~' covers 95 codes. The single screen mode entry (2, 20)
		// matches DeviceRows 2 and DeviceColumns 20, and the starting CharacterSet 437 appears in
		// the character set list set last.
		super.initializePropertyValue();
        
		//----- Capability
        
        ((LineDisplayProperties)m_objProperties).setCapBlink(jpos.LineDisplayConst.DISP_CB_BLINKALL);
        // ビットマップ表示のサポート 
        ((LineDisplayProperties)m_objProperties).setCapBitmap(false);
        ((LineDisplayProperties)m_objProperties).setCapBlinkRate(
                    true);
        ((LineDisplayProperties)m_objProperties).setCapBrightness(
                    true);
        
        ((LineDisplayProperties)m_objProperties).setCapCursorType(
                    jpos.LineDisplayConst.DISP_CCT_NONE);
        ((LineDisplayProperties)m_objProperties).setCapCustomGlyph(
                        true);
        // ディスクリプタインジケータのサポート 
        ((LineDisplayProperties)m_objProperties).setCapDescriptors(false);
        
        // 縦横文字スクロールのサポート
        ((LineDisplayProperties)m_objProperties).setCapHMarquee(
                        true);
        ((LineDisplayProperties)m_objProperties).setCapICharWait(
                        true);
        
        // 文字セットを自動的に変換する機能のサポート
        ((LineDisplayProperties)m_objProperties).setCapMapCharacterSet(false);
        // 指定した座標の文字またはアトリビュートを読み戻す機能のサポート
        ((LineDisplayProperties)m_objProperties).setCapReadBack(jpos.LineDisplayConst.DISP_CRB_SINGLE);
        // 反転表示のサポート
        ((LineDisplayProperties)m_objProperties).setCapReverse(jpos.LineDisplayConst.DISP_CR_REVERSEEACH);
        // 画面イメージを変更する機能のサポート
        ((LineDisplayProperties)m_objProperties).setCapScreenMode(
                    false);
        ((LineDisplayProperties)m_objProperties).setCapVMarquee(
                    false);
        
        //---------------------------------------------------------------------------------------------

		//----- Property

		// 点滅周期 
        ((LineDisplayProperties)m_objProperties).setBlinkRate(1600);
        // 文字セット 
        ((LineDisplayProperties)m_objProperties).setCharacterSet(437);
        // カレントウインドウ
        ((LineDisplayProperties)m_objProperties).setCurrentWindow(0);
        // カスタムグリフとなる文字のリスト 各配列は文字のコード順に
        // 並べ替えてあること 
        RangeOfCharacters objCustomGlyphListValue =
            new RangeOfCharacters(' ', '~');
        ((LineDisplayProperties)m_objProperties).setCustomGlyphList(
					new RangeOfCharacters[]{objCustomGlyphListValue});
        // 輝度 
        ((LineDisplayProperties)m_objProperties).setDeviceBrightness(100);
        // ディスクリプタインジケータ 
        ((LineDisplayProperties)m_objProperties).setDeviceDescriptors(0);
        
		// ウインドウの数 
        ((LineDisplayProperties)m_objProperties).setDeviceWindows(4);
        // 文字セット変換
        ((LineDisplayProperties)m_objProperties).setMapCharacterSet(
						false);
        // グラフィックの最大座標、モード
        ((LineDisplayProperties)m_objProperties).setMaximumX(0);
        ((LineDisplayProperties)m_objProperties).setMaximumY(0);
        ((LineDisplayProperties)m_objProperties).setScreenMode(0);
        // 画面イメージ（文字）の桁数、行数
        ((LineDisplayProperties)m_objProperties).setDeviceColumns(20);
        ((LineDisplayProperties)m_objProperties).setDeviceRows(2);

		//---------------------------------------------------------------------------------------------

		((LineDisplayProperties)m_objProperties).setCapCharacterSet(
				jpos.LineDisplayConst.DISP_CCS_KANA);
		((LineDisplayProperties)m_objProperties).setGlyphHeight(
				7);
		((LineDisplayProperties)m_objProperties).setGlyphWidth(
				5);
		// 画面イメージモードのリスト
		DisplayScreenMode objScreenModeListValue =
	        new DisplayScreenMode(2, 20);
		((LineDisplayProperties)m_objProperties).setScreenModeList(
				new DisplayScreenMode[]{objScreenModeListValue});

		((LineDisplayProperties)m_objProperties).setCharacterSetList(
			new int[]{437, 850, 860, 863, 865, 932});
	}

	/**
	 * <P>
	 * デバイスを初期化するのに必要なコマンドを返す。
	 * </P>
	 * 
	 * @return デバイスを初期化するのに必要なコマンドのバイト列
	 */
	protected byte[] getInitializeCommand()
	{
		// The buffer starts empty, so the result is exactly the parent's initialization bytes
		// followed by the cursor-off bytes. With this order the cursor-off command is sent after
		// whatever the parent set up, and an override that skips super drops both parts.
		ByteArray objOutputCommand = new ByteArray(new byte[]{});

		//----- スーパークラスの初期化コマンドを取得
		
		objOutputCommand.append(super.getInitializeCommand());
		
		//----- 初期化コマンドの生成
		
		objOutputCommand.append(m_objCommand.getCursorOffCommand());
		
		// Return ByteArray.
		return objOutputCommand.getBytes();
	}
}
