/*
 * Configures a display service that derives directly from CommonDisplayService, so it builds its
 * whole property set itself. It resets the properties, takes the statistics capabilities from the
 * XML setting and power reporting from the port control, then fixes the capability and default
 * values. initializeDisplayService sets the font count and character limits, initializeTwoByte
 * picks the default character set and list from the XML two-byte setting, and getInitializeCommand
 * adds cursor-off to the base command.
 */
package jp.co.calvanor.upos.core.v1_14_0001T1.disp;

import jp.co.calvanor.uposcommon.util.ByteArray;

import jpos.LineDisplayConst;

/**
 * DM-D30
 */
public class DMD30Service extends CommonDisplayService
{
	/**
	 * DMD30サービスの処理を行う。
	 */
	public DMD30Service()
	{
		super();

		m_strDeviceServiceDescription = "DM-D30 LineDisplay Service Driver, Copyright(c) Acme Corporation";
		m_iDevelopmentStart = 2015;
	}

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
		// プロパティ初期化
		((LineDisplayProperties)m_objProperties).reset();

		// CapStatisticReportingはXMLの統計サポート設定に依存
		m_objProperties.setCapStatisticsReporting(m_bXMLSupportStatistics);

		// CapUpdateStatisticsはXMLの統計サポート設定に依存
		m_objProperties.setCapUpdateStatistics(m_bXMLSupportStatistics);

		// capPowerReporting
		int iCapPowerReporting = m_objDisplayPortControl.getCapPowerReporting();
		// The value is read from m_objDisplayPortControl at the time of this call rather than
		// fixed, so it follows whatever that object reports.
		m_objProperties.setCapPowerReporting(iCapPowerReporting);
		

		//
		//	以下のPropertyの値はファームウェアの機能により予め決められたもので、初期値を設定。
		//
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

		// 32 (' ') to 126 ('~') gives 95 codes counting both ends, the same 95 that
		// getMaxGlyphCount returns for font 0.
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

		((LineDisplayProperties)m_objProperties).setCapCharacterSet(LineDisplayConst.DISP_CCS_ASCII);
		((LineDisplayProperties)m_objProperties).setGlyphHeight(16);
		((LineDisplayProperties)m_objProperties).setGlyphWidth(8);

		// The screen mode repeats the 2 and 20 of DeviceRows and DeviceColumns. initializeTwoByte
		// sets CharacterSet and CharacterSetList again, so whichever of the two methods runs last
		// decides both values.
		DisplayScreenMode objScreenModeListValue = new DisplayScreenMode(2, 20);
		((LineDisplayProperties)m_objProperties).setScreenModeList(new DisplayScreenMode[]{objScreenModeListValue});
		((LineDisplayProperties)m_objProperties).setCharacterSetList(new int[]{
				150, 151, 152, 437, 737, 775, 850, 852, 855, 857, 858, 860, 861, 862, 863, 865, 866, 869, 932, 999, 1098, 1250, 1251, 1252, 1253, 1254, 1255, 1257});
	}

	/* ================================================================================ */
	/*      デバイス初期化処理                                                          */
	/* ================================================================================ */
	/**
	 * デバイスをすぐに使用可能な状態にするための初期化処理を行う。
	 * <P>本メジャーでの固有の属性を使用可能にする処理を行う。</P>
	 * DMD30では下位のライブラリのプロパティに設定を行う。
	 */
	protected void initializeDisplayService()
	{
		// With one font, the width and height arrays below get a single element and
		// getMaxGlyphCount fills only index 0.
		m_iSupportFontCount = 1;

		// 文字の最大桁数と行数を設定する。
		m_iMaxCharacterColumns = 200;
		// The 200 columns and 50 rows held in these fields are larger than the 20 columns and 2
		// rows reported as DeviceColumns and DeviceRows.
		m_iMaxCharacterRows = 50;
		// Both arrays are created zero-filled and sized by the font count; this class writes no
		// values into them.
		m_aiCharacterWidth = new int[m_iSupportFontCount];
		m_aiCharacterHeight = new int[m_iSupportFontCount];

		// マルチバイトコマンドを利用可能にする
		m_bSupportMultibyteCommand = true;

		// Zオーダーの処理は利用しない。
		m_objDisplayPortControl.setSupportZOder(false);
	}

	/**
	 * マーキー表示の最小待ち時間を取得する。
	 *
	 * @param iWindowNumber
	 * 								指定するウィンドウ番号
	 * @return マーキー表示の最小待ち時間
	 * 				
	 */
	protected int getMinMarqueeWait(int iWindowNumber)
	{
		// A fixed 300 is returned regardless of iWindowNumber, so every window has the same
		// minimum.
		int iMinValue = 300;
		return iMinValue;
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
		// The base bytes come first and the cursor-off bytes follow, in the same order as in
		// CommonDMD100Service.
		ByteArray	objOutputCommand = new ByteArray(new byte[0]);
		objOutputCommand.append(super.getInitializeCommand());

		objOutputCommand.append(m_objCommand.getCursorOffCommand());

		return objOutputCommand.getBytes();
	}

	/* ================================================================================ */
	/*      グリフ処理                                                                  */
	/* ================================================================================ */
	/**
	 * Fontのキャラクタ数を取得する。
	 *
	 * @return 各Fontのキャラクタ数
	 * 				
	 */
	protected int[] getMaxGlyphCount()
	{
		// If initializeDisplayService has run, m_iSupportFontCount is 1 and the result is a
		// one-element array holding 95.
		int[] aiMaxGlyphCount = new int[m_iSupportFontCount];

		aiMaxGlyphCount[0] = 95;

		return aiMaxGlyphCount;
	}

	/**
	 * Multibyteの初期化を行う。
	 * 
	 * <BR>XMLの2バイト文字設定に従って、CharacterSetとCharacterSetListを設定する。
	 *
	 */
	protected void initializeTwoByte()
	{
		int iCharacterSet = 0;
		int[] aiCharacterSetList = new int[0];
		// Every branch uses the same 27 base entries, adding at most one value, which also becomes
		// CharacterSet. Cases 0 and default add nothing and use 437; 1 adds 932; 2 and 4 both add
		// 936; 3 adds 950. Example: a setting of 3 gives CharacterSet 950 and a 28-entry list.
		switch (m_iXMLTwoByteChar)
		{
		case 0:
			iCharacterSet = 437;
			aiCharacterSetList = new int[]{
					150, 151, 152, 437, 737, 775, 850, 852, 855, 857, 858, 860, 861, 862, 863, 865, 866, 869, 999, 1098, 1250, 1251, 1252, 1253, 1254, 1255, 1257};
			break;
		case 1:
			iCharacterSet = 932;
			aiCharacterSetList = new int[]{
					150, 151, 152, 437, 737, 775, 850, 852, 855, 857, 858, 860, 861, 862, 863, 865, 866, 869, 932, 999, 1098, 1250, 1251, 1252, 1253, 1254, 1255, 1257};
			break;
		case 2:
			iCharacterSet = 936;
			aiCharacterSetList = new int[]{
					150, 151, 152, 437, 737, 775, 850, 852, 855, 857, 858, 860, 861, 862, 863, 865, 866, 869, 936, 999, 1098, 1250, 1251, 1252, 1253, 1254, 1255, 1257};
			break;
		case 3:
			iCharacterSet = 950;
			aiCharacterSetList = new int[]{
					150, 151, 152, 437, 737, 775, 850, 852, 855, 857, 858, 860, 861, 862, 863, 865, 866, 869, 950, 999, 1098, 1250, 1251, 1252, 1253, 1254, 1255, 1257};
			break;
		case 4:
			iCharacterSet = 936;
			aiCharacterSetList = new int[]{
					150, 151, 152, 437, 737, 775, 850, 852, 855, 857, 858, 860, 861, 862, 863, 865, 866, 869, 936, 999, 1098, 1250, 1251, 1252, 1253, 1254, 1255, 1257};
			break;
		// Any setting outside 0 to 4 gives the same result as 0.
		default:
			iCharacterSet = 437;
			aiCharacterSetList = new int[]{
					150, 151, 152, 437, 737, 775, 850, 852, 855, 857, 858, 860, 861, 862, 863, 865, 866, 869, 999, 1098, 1250, 1251, 1252, 1253, 1254, 1255, 1257};
			break;
		}

		((LineDisplayProperties)m_objProperties).setCharacterSet(iCharacterSet);
		((LineDisplayProperties)m_objProperties).setCharacterSetList(aiCharacterSetList);
	}
}
