/*
 * Configures a line-display device service on top of CommonDisplayService by overriding its setup
 * hooks. initializePropertyValue fills the property object with capability flags, a 20-column by
 * 2-row screen, a glyph size and a character-set list, and initializeDisplayService sets driver
 * limits and a single font. The remaining overrides supply a fixed minimum marquee wait, an
 * initialization byte sequence that ends in a cursor-off command, and per-font custom-glyph
 * counts. initializeTwoByte writes CharacterSet and CharacterSetList again from the XML two-byte
 * setting, so whichever of it and initializePropertyValue runs later decides those two properties.
 * All state lives in fields inherited from the base class.
 */
package jp.co.calvanor.upos.d30.disp;

import jp.co.calvanor.upos.core.v1_14_0001.disp.CommonDisplayService;
import jp.co.calvanor.upos.core.v1_14_0001.disp.DisplayScreenMode;
import jp.co.calvanor.upos.core.v1_14_0001.disp.LineDisplayProperties;
import jp.co.calvanor.upos.core.v1_14_0001.disp.RangeOfCharacters;
import jp.co.calvanor.uposcommon.util.ByteArray;

import jpos.JposConst;
import jpos.LineDisplayConst;

public class DMD30Service extends CommonDisplayService {

	// コンストラクタ
	public DMD30Service() {
		super();
		// デバイスサービス説明の設定
		m_strDeviceServiceDescription = "DM-D30 LineDisplay Service Driver, Copyright(c) Seiko Epson Corporation";

		// 開発開始年の設定
		m_iDevelopmentStart = 2015;
	}

	/**
	 * プロパティの初期化を行う
	 */
	@Override
	protected void initializePropertyValue() {
		((LineDisplayProperties)m_objProperties).reset();

		// Both statistics capabilities follow the same XML flag, so they are either both on or
		// both off.
		m_objProperties.setCapStatisticsReporting(m_bXMLSupportStatistics);  //CapStatisticsReporting
		m_objProperties.setCapUpdateStatistics(m_bXMLSupportStatistics);  //CapUpdateStatistics
		m_objProperties.setCapPowerReporting(JposConst.JPOS_PR_STANDARD);  //CapPowerReporting

		//----- LineDisplayクラスプロパティの設定
		//       プロパティ名にCapが付いている項目についても個別に設定を行う
		//       規格以外のプロパティもここで初期値を設定する
		//  (初期値)    (プロパティ名)
		((LineDisplayProperties)m_objProperties).setCapBlink(LineDisplayConst.DISP_CB_BLINKALL);					// CapBlink
		((LineDisplayProperties)m_objProperties).setCapBlinkRate(true);  //CapBlinkRate
		((LineDisplayProperties)m_objProperties).setCapBitmap(false);  //CapBitmap
		((LineDisplayProperties)m_objProperties).setCapBrightness(true);  //CapBrightness
		((LineDisplayProperties)m_objProperties).setCapCursorType(LineDisplayConst.DISP_CCT_NONE);					// CapCursorType
		((LineDisplayProperties)m_objProperties).setCapCustomGlyph(true);  //CapCustomGlyph
		((LineDisplayProperties)m_objProperties).setCapDescriptors(false);  //CapDescriptors
		((LineDisplayProperties)m_objProperties).setCapHMarquee(true);  //HMarquee
		((LineDisplayProperties)m_objProperties).setCapICharWait(true);  // CapICharWait
		((LineDisplayProperties)m_objProperties).setCapMapCharacterSet(false);  //CapMapCharacterSet
		((LineDisplayProperties)m_objProperties).setCapReadBack(LineDisplayConst.DISP_CRB_SINGLE);					// CapReadBack
		((LineDisplayProperties)m_objProperties).setCapReverse(LineDisplayConst.DISP_CR_REVERSEEACH);					// CapReverse
		((LineDisplayProperties)m_objProperties).setCapScreenMode(false);  //CapScreenMode
		((LineDisplayProperties)m_objProperties).setCapVMarquee(false);  //VMarquee
		((LineDisplayProperties)m_objProperties).setBlinkRate(1600);  //BlinkRate
		((LineDisplayProperties)m_objProperties).setCharacterSet(437);  //CharacterSet
		((LineDisplayProperties)m_objProperties).setCurrentWindow(0);  //CurrentWindow

		//第1引数はカスタムグリフ文字種類数
		RangeOfCharacters[] objCustomGlyphListValue = new RangeOfCharacters[1] ;
		//第1引数は開始文字、第2引数は終了文字
		objCustomGlyphListValue[0] = new RangeOfCharacters(' ', '~');
		((LineDisplayProperties)m_objProperties).setCustomGlyphList(objCustomGlyphListValue);
		((LineDisplayProperties)m_objProperties).setDeviceBrightness(100);  //DeviceBrightness
		((LineDisplayProperties)m_objProperties).setDeviceDescriptors(0);  //DeviceDescriptors
		((LineDisplayProperties)m_objProperties).setDeviceWindows(4);  //DeviceWindows
		((LineDisplayProperties)m_objProperties).setMapCharacterSet(false);  //MapCharacterSet
		((LineDisplayProperties)m_objProperties).setMaximumX(0);  //MaximumX
		((LineDisplayProperties)m_objProperties).setMaximumY(0);  //MaximumY
		((LineDisplayProperties)m_objProperties).setScreenMode(0);  //ScreenMode
		((LineDisplayProperties)m_objProperties).setDeviceColumns(20);					// DeviceColumns
		((LineDisplayProperties)m_objProperties).setDeviceRows(2);						// DeviceRows
		((LineDisplayProperties)m_objProperties).setCapCharacterSet(LineDisplayConst.DISP_CCS_ASCII);				// CapCharacterSet
		((LineDisplayProperties)m_objProperties).setGlyphHeight(16);					// GlyphHeight
		((LineDisplayProperties)m_objProperties).setGlyphWidth(8);						// GlyphWidth

		//第1引数はロウ数、第2引数はカラム数
		DisplayScreenMode objScreenModeListValue = new DisplayScreenMode(2,20);
		// Only one screen mode is offered, 2 rows by 20 columns, which matches DeviceRows and
		// DeviceColumns above; with CapScreenMode false it is the only layout.
		DisplayScreenMode[] objScreenModeListArray = new DisplayScreenMode[1];
		objScreenModeListArray[0] = objScreenModeListValue;
		((LineDisplayProperties)m_objProperties).setScreenModeList(objScreenModeListArray);

		((LineDisplayProperties)m_objProperties).setCharacterSetList(new int[]{150, 151, 152, 437, 737, 775, 850, 852, 855, 857, 858, 860, 861, 862,
				863, 865, 866, 869, 932, 999, 1098, 1250, 1251, 1252, 1253, 1254, 1255, 1257});  //CharacterSetList
	}

	/**
	 * デバイスサービスクラスの独自な初期化を行う。
	 */
	@Override
	protected void initializeDisplayService() {

		// One font is set here, and the per-font arrays below and in getMaxGlyphCount are sized
		// from it, so this assignment must come before them.
		m_iSupportFontCount = 1;

		// These column and row limits are separate from the 20 by 2 device size set in the
		// properties.
		m_iMaxCharacterColumns = 200;
		m_iMaxCharacterRows = 50;

		m_aiCharacterWidth = new int[m_iSupportFontCount];
		m_aiCharacterHeight = new int[m_iSupportFontCount];

		m_bSupportMultibyteCommand = true;

		m_objDisplayPortControl.setSupportZOder(false);
	}

	/*
	* HMarquee, VMarquee 繰り返し表示時の最小ウェイト時間(1/1000秒)
	* @return ウェイト時間(1/1000秒)
	*/
	@Override
	protected int	getMinMarqueeWait(int iWindowNumber)
	{
		// The window number is ignored; every window gets the same 300 ms floor.
		int		iMinValue;

		// 300ms を設定
		iMinValue = 300;

		return iMinValue;
	}

	/**
	 * 初期化コマンドを取得
	 * @return 初期化コマンド
	 */
	@Override
	protected byte[] getInitializeCommand()
	{
         // Starts from an empty buffer so the result is exactly the base initialization bytes
         // followed by the cursor-off bytes.
         ByteArray  objOutputCommand = new ByteArray(new byte[0]);

         objOutputCommand.append(super.getInitializeCommand());
         // カーソルの初期化
         objOutputCommand.append(m_objCommand.getCursorOffCommand());
	return objOutputCommand.getBytes();
	}

	/**
	 * カスタムグリフの最大値を取得
	 * @return グリフの最大数
	 */
	@Override
	protected int[]	getMaxGlyphCount()
	{
		// Length comes from m_iSupportFontCount; if it were still 0 the write to index 0 would
		// throw, so initializeDisplayService must have run first.
		int[]	iMaxGlyphCount = new int[m_iSupportFontCount];
		// 95 is the size of the custom glyph range ' ' to '~' set in initializePropertyValue:
		// codes 32 through 126, and 126 - 32 + 1 = 95.
		iMaxGlyphCount[0] = 95;

		return iMaxGlyphCount;
	}

	/**
	 *  XMLの2バイト文字設定に応じて
	 *  CharacterSet と CharacterSetList を設定する。
	 */
	@Override
	protected void  initializeTwoByte()
	{

		// Both defaults are overwritten by every branch of the switch, including default.
		int		iLdispCharSet = 0;

		int[]	aiLdispCharSet = new int[0];

			// Values 0 and any unlisted value keep code page 437, 1 selects 932, 2 and 4 both
			// select 936, and 3 selects 950. Each list is the same single-byte set with the chosen
			// two-byte page placed between 869 and 999, so case 0 has 27 entries and the others
			// 28. For example, m_iXMLTwoByteChar = 3 gives CharacterSet 950 and a list containing
			// 950 but not 932.
			switch( m_iXMLTwoByteChar )
			{
				case 0:
					iLdispCharSet = 437;
					// Unlike the list in initializePropertyValue, this one leaves out 932.
					aiLdispCharSet = new int[]{150, 151, 152, 437, 737, 775, 850, 852, 855, 857, 858, 860, 861, 862,
							863, 865, 866, 869, 999, 1098, 1250, 1251, 1252, 1253, 1254, 1255, 1257};
					break;

				case 1:
					iLdispCharSet = 932;
					aiLdispCharSet = new int[]{150, 151, 152, 437, 737, 775, 850, 852, 855, 857, 858, 860, 861, 862,
							863, 865, 866, 869, 932, 999, 1098, 1250, 1251, 1252, 1253, 1254, 1255, 1257};
					break;

				case 2:
					iLdispCharSet = 936;
					aiLdispCharSet = new int[]{150, 151, 152, 437, 737, 775, 850, 852, 855, 857, 858, 860, 861, 862,
							863, 865, 866, 869, 936, 999, 1098, 1250, 1251, 1252, 1253, 1254, 1255, 1257};
					break;

				case 3:
					iLdispCharSet = 950;
					aiLdispCharSet = new int[]{150, 151, 152, 437, 737, 775, 850, 852, 855, 857, 858, 860, 861, 862,
							863, 865, 866, 869, 950, 999, 1098, 1250, 1251, 1252, 1253, 1254, 1255, 1257};
					break;

				case 4:
					iLdispCharSet = 936;
					aiLdispCharSet = new int[]{150, 151, 152, 437, 737, 775, 850, 852, 855, 857, 858, 860, 861, 862,
							863, 865, 866, 869, 936, 999, 1098, 1250, 1251, 1252, 1253, 1254, 1255, 1257};
					break;

				default:
					iLdispCharSet = 437;
					aiLdispCharSet = new int[]{150, 151, 152, 437, 737, 775, 850, 852, 855, 857, 858, 860, 861, 862,
							863, 865, 866, 869, 999, 1098, 1250, 1251, 1252, 1253, 1254, 1255, 1257};
					break;
			}

		((LineDisplayProperties)m_objProperties).setCharacterSet(iLdispCharSet);
		((LineDisplayProperties)m_objProperties).setCharacterSetList(aiLdispCharSet);

		return;
	}

}
