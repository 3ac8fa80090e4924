/*
 * Sets up a 2-row by 20-column character display service on top of CommonDisplayService. The
 * constructor fills the service description and start year, and initializePropertyValue resets the
 * shared property object and loads the capability and property values. initializeDisplayService
 * sets the VRAM limits and font arrays, and getInitializeCommand adds cursor-off to the base
 * initialization bytes. initializeTwoByte chooses the current character set and the list of
 * supported code pages from m_iXMLTwoByteChar; if it runs after initializePropertyValue, its two
 * values replace the ones set there.
 */
package jp.co.calvanor.upos.d30.disp;

import jp.co.calvanor.upos.core.v1_14_0001.disp.CommonDisplayService;
import jp.co.calvanor.upos.core.v1_14_0001.disp.DisplayScreenMode;
import jp.co.calvanor.upos.core.v1_14_0001.disp.LineDisplayProperties;
import jp.co.calvanor.upos.core.v1_14_0001.disp.RangeOfCharacters;
import jp.co.calvanor.uposcommon.util.ByteArray;

import jpos.JposConst;
import jpos.LineDisplayConst;

/**
* DMD30Service.java
* 文字表示器クラス。
*/
public class DMD30Service extends CommonDisplayService {

	/**
	 * 文字表示器プロパティの生成～初期化
	 */
	public DMD30Service() {
		// サービス説明にデバイス名を設定
		m_strDeviceServiceDescription = "DM-D30 LineDisplay Service Driver, Copyright(c) Example Devices Inc.";
		// 開発開始年に2015年を設定
		m_iDevelopmentStart = 2015;
	}

	/**
	 * 文字表示器で使用するプロパティ値の初期化
	 * @return なし
	 */
	protected void initializePropertyValue() {
		((LineDisplayProperties) m_objProperties).reset();
		
		// Statistics reporting and statistics updating both come from the same XML flag, so they
		// are always enabled or disabled together.
		m_objProperties.setCapStatisticsReporting(m_bXMLSupportStatistics);	/** 統計情報取得可否設定 **/
		m_objProperties.setCapUpdateStatistics(m_bXMLSupportStatistics);
		m_objProperties.setCapPowerReporting(JposConst.JPOS_PR_STANDARD);

		((LineDisplayProperties) m_objProperties).setCapBlink(LineDisplayConst.DISP_CB_BLINKALL);
		((LineDisplayProperties) m_objProperties).setCapBitmap(false);
		((LineDisplayProperties) m_objProperties).setCapBlinkRate(true);						/** 点滅間隔設定可否設定 **/
		((LineDisplayProperties) m_objProperties).setCapBrightness(true);							/** 輝度設定可否設定 **/
		((LineDisplayProperties) m_objProperties).setCapCursorType(LineDisplayConst.DISP_CCT_NONE);
		((LineDisplayProperties) m_objProperties).setCapCustomGlyph(true);	/** カスタムグリフ定義可否設定 **/
		((LineDisplayProperties) m_objProperties).setCapDescriptors(false);					/** 各物理デバイス内に存在または可能な記述の情報設定 **/
		((LineDisplayProperties) m_objProperties).setCapHMarquee(true);							/** 横マーキー表示可否設定 **/
		((LineDisplayProperties) m_objProperties).setCapICharWait(true);	/** 文字間ウェイト設定可否設定 **/
		((LineDisplayProperties) m_objProperties).setCapMapCharacterSet(false);								/** 文字セットのマッピング可否設定 **/
		((LineDisplayProperties) m_objProperties).setCapReadBack(LineDisplayConst.DISP_CRB_SINGLE);			/** 読戻し可否設定 **/
		((LineDisplayProperties) m_objProperties).setCapReverse(LineDisplayConst.DISP_CR_REVERSEEACH);	/** 反転属性可否設定 **/
		((LineDisplayProperties) m_objProperties).setCapScreenMode(false);									/** スクリーンモード可否設定 **/
		((LineDisplayProperties) m_objProperties).setCapVMarquee(false);									/** 縦マーキー表示可否設定 **/

		((LineDisplayProperties) m_objProperties).setBlinkRate(1600);		/** 点滅間隔設定 **/
		((LineDisplayProperties) m_objProperties).setCharacterSet(437);     /* デバイスの文字セットでの現在の文字セット */
		((LineDisplayProperties) m_objProperties).setCurrentWindow(0);      /* 表示ウインドウのID */
		// Custom glyphs may be defined for codes ' ' (0x20) through '~' (0x7E), 95 codes in all,
		// which matches the 0x5F returned by getMaxGlyphCount.
		RangeOfCharacters objCustomGlyphListValue = new RangeOfCharacters(' ', '~');
		((LineDisplayProperties) m_objProperties).setCustomGlyphList(new RangeOfCharacters[]{objCustomGlyphListValue});      /* カスタムグリフ定義可能な文字 */
		((LineDisplayProperties) m_objProperties).setDeviceBrightness(100); /* % Brightness */
		((LineDisplayProperties) m_objProperties).setDeviceDescriptors(0);
		((LineDisplayProperties) m_objProperties).setDeviceWindows(4);      /* 表示ウインドウ数 */
		((LineDisplayProperties) m_objProperties).setMapCharacterSet(false);
		((LineDisplayProperties) m_objProperties).setMaximumX(0);
		((LineDisplayProperties) m_objProperties).setMaximumY(0);
		((LineDisplayProperties) m_objProperties).setScreenMode(0);
		((LineDisplayProperties) m_objProperties).setDeviceColumns(20);     /* 行あたりの文字数(ノーマルモード) */
		((LineDisplayProperties) m_objProperties).setDeviceRows(2);         /* 行数(ノーマルモード) */
		((LineDisplayProperties) m_objProperties).setCapCharacterSet(LineDisplayConst.DISP_CCS_ASCII);   /* サポートしている文字セットの識別子 */
		((LineDisplayProperties) m_objProperties).setGlyphHeight(16);
		((LineDisplayProperties) m_objProperties).setGlyphWidth(8);

		// Only one screen mode is listed, 2 rows by 20 columns, the same as DeviceRows and
		// DeviceColumns; CapScreenMode is false, so no other mode is offered.
		DisplayScreenMode objScreenModeListValue = new DisplayScreenMode(2, 20);
		((LineDisplayProperties) m_objProperties).setScreenModeList(new DisplayScreenMode[]{objScreenModeListValue});    /* サポートされているスクリーンモードのデバイス記述 */
		
		((LineDisplayProperties) m_objProperties).setCharacterSetList(new int[]{
				150,
				151,
				152,
				437, 737, 775, 850, 852, 855, 857, 858, 860, 861, 862, 863, 865, 866, 869,
				932,
				999,
				1098,
				1250, 1251, 1252, 1253, 1254, 1255, 1257
		});																				/** デバイス内で可能なすべてのコードページ（ＪＩＳ含む） **/
	}

	/**
	 * 文字表示器で使用する独自変数を初期化します。
	 * @return なし
	 */
	protected void initializeDisplayService() {
		// The width and height arrays below are sized from this count, so it must be set before
		// they are allocated.
		m_iSupportFontCount = 1;				// サポートフォント数は1固定
		m_iMaxCharacterColumns = 200;			//VRAM列サイズの最大値
		m_iMaxCharacterRows = 50;				//VRAM行サイズの最大値
		// The arrays are created filled with zeros; this method does not fill in any widths or
		// heights.
		m_aiCharacterWidth = new int[m_iSupportFontCount];
		m_aiCharacterHeight = new int[m_iSupportFontCount];

		// Turns on multibyte command support and tells the port control that z-order is not
		// supported.
		m_bSupportMultibyteCommand = true;
		m_objDisplayPortControl.setSupportZOder(false);
	}

	/**
	 * マーキー処理のウェイトを取得します。
	 * @param iWindowNumber ウィンドウ番号（未使用）
	 * @return ウェイト取得値
	 */
	protected int getMinMarqueeWait(int iWindowNumber) {
		// The minimum marquee wait is fixed at 300 for every window, because the window number is
		// ignored.
		int iMinValue = 300;
		return iMinValue;
	}

	/**
	 * イニシャライズコマンドを発行
	 *
	 * @return イニシャライズコマンド
	 */
	protected byte[] getInitializeCommand() {
		// Starts from an empty buffer and appends the base initialization bytes, then the
		// cursor-off command, so the cursor is turned off after the base reset; this matches
		// CapCursorType being DISP_CCT_NONE.
		ByteArray objOutputCommand = new ByteArray(new byte[0]);
		objOutputCommand.append(super.getInitializeCommand());
		objOutputCommand.append(m_objCommand.getCursorOffCommand());
		return objOutputCommand.getBytes();
	}

	/**
	 * 設定されているVRAMサイズの最大値を取得します。
	 * @return VRAMのサイズ最大値を格納した配列
	 */
	protected int[] getMaxGlyphCount() {
		// The array has one slot per supported font; with one font only index 0 exists, and any
		// slots added by a larger count would stay 0.
		int[] aiMaxGlyphCount = new int[m_iSupportFontCount];

		// 0x5F is 95, which is '~' (126) minus ' ' (32) plus 1, the size of the custom glyph
		// range.
		aiMaxGlyphCount[0] = 0x5F;				// ' '～'~' の95文字

		return aiMaxGlyphCount;
	}

	/**
	* 使用言語と文字セットの対比。
	* @return なし
	*/
	protected void initializeTwoByte() {
		// These defaults are overwritten in every branch of the switch below, including default.
		int iCharacterSet = 0;
		int[] aiCharacterSetList = new int[0];
		
		// Values 0 and any unknown value give 437 with no double-byte page, 1 gives 932, 2 and 4
		// give 936, and 3 gives 950. Each branch's list is the common single-byte list with its
		// chosen page inserted after 869.
		switch (m_iXMLTwoByteChar) {
			case 0:
				iCharacterSet = 437;
				aiCharacterSetList = new int[]{
						150,
						151,
						152,
						437, 737, 775, 850, 852, 855, 857, 858, 860, 861, 862, 863, 865, 866, 869,
						999,
						1098,
						1250, 1251, 1252, 1253, 1254, 1255, 1257
				};																				/** デバイス内で可能なすべてのコードページ（ＪＩＳ含む） **/
				break;
			// This list is identical to the one set in initializePropertyValue, so choosing 932
			// leaves the code page list unchanged.
			case 1:
				iCharacterSet = 932;
				aiCharacterSetList = new int[]{
						150,
						151,
						152,
						437, 737, 775, 850, 852, 855, 857, 858, 860, 861, 862, 863, 865, 866, 869,
						932,
						999,
						1098,
						1250, 1251, 1252, 1253, 1254, 1255, 1257
				};																				/** デバイス内で可能なすべてのコードページ（ＪＩＳ含む） **/
				break;
			case 2:
				iCharacterSet = 936;
				aiCharacterSetList = new int[]{
						150,
						151,
						152,
						437, 737, 775, 850, 852, 855, 857, 858, 860, 861, 862, 863, 865, 866, 869,
						936,
						999,
						1098,
						1250, 1251, 1252, 1253, 1254, 1255, 1257
				};																				/** デバイス内で可能なすべてのコードページ（ＪＩＳ含む） **/
				break;
			case 3:
				iCharacterSet = 950;
				aiCharacterSetList = new int[]{
						150,
						151,
						152,
						437, 737, 775, 850, 852, 855, 857, 858, 860, 861, 862, 863, 865, 866, 869,
						950,
						999,
						1098,
						1250, 1251, 1252, 1253, 1254, 1255, 1257
				};																				/** デバイス内で可能なすべてのコードページ（ＪＩＳ含む） **/
				break;
			// This case gives the same result as case 2: current set 936 and the same list.
			case 4:
				iCharacterSet = 936;
				aiCharacterSetList = new int[]{
						150,
						151,
						152,
						437, 737, 775, 850, 852, 855, 857, 858, 860, 861, 862, 863, 865, 866, 869,
						936,
						999,
						1098,
						1250, 1251, 1252, 1253, 1254, 1255, 1257
				};																				/** デバイス内で可能なすべてのコードページ（ＪＩＳ含む） **/
				break;
			// Unknown values fall back to the same result as case 0.
			default:
				iCharacterSet = 437;
				aiCharacterSetList = new int[]{
						150,
						151,
						152,
						437, 737, 775, 850, 852, 855, 857, 858, 860, 861, 862, 863, 865, 866, 869,
						999,
						1098,
						1250, 1251, 1252, 1253, 1254, 1255, 1257
				};																				/** デバイス内で可能なすべてのコードページ（ＪＩＳ含む） **/
				break;
		}
		((LineDisplayProperties) m_objProperties).setCharacterSet(iCharacterSet);     /* デバイスの文字セットでの現在の文字セット */
		((LineDisplayProperties) m_objProperties).setCharacterSetList(aiCharacterSetList);																				/** デバイス内で可能なすべてのコードページ（ＪＩＳ含む） **/
	}	
}
