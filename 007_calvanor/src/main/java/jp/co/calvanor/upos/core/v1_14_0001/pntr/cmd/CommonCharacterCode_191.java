package jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd;

import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd.CommonCharacterCode;

/**
 * 文字コード生成(共通部分：TM-191)クラス
 */
public class CommonCharacterCode_191 extends CommonCharacterCode {

	/**
	 * {@inheritDoc}
	 */
	@Override
	public byte[] getCommandCodepage(int iCodepage, boolean bKanjiFont, boolean bInternationalCharSet) {

		byte[] abyCommand = new byte[]{};
		ByteArray objByteArray = new ByteArray();

		if (m_strCodePage.equals("\u001bt")){
			//	ESC t n 
			//	0	PC437: USA, Europe
			//	1	Katakana
			//	2	PC850: Multilingual
			//	3	PC860: Portuguese
			//	4	PC863: Canadian-French
			//	5	PC865: Nordic
			//	16	WPC1252
			//	17	PC866: Cyrillic #2
			//	18	PC852: Latin2
			//	19	PC858: Euro
			//	254	none
			//	255	none

			byte bySetNumber = 0;
			int iKanjiCode = 0;
			int iInternationalCharSet = 0;
			String strCommand = "";

			String strKanjiReset = "\u001cC\0\u001c.";
			String strKanjiJapan = "\u001cC\u0001";
			String strKanjiOther = "\u001c&";

			// 文字コードの選択
			switch (iCodepage) {
			case 254:
				bySetNumber = -2;
				iKanjiCode = 0;
				iInternationalCharSet = 0;
				if (bKanjiFont) {
					strCommand = strKanjiReset;
				}
				break;
			case 255:
				bySetNumber = -1;
				iKanjiCode = 0;
				iInternationalCharSet = 0;
				if (bKanjiFont) {
					strCommand = strKanjiReset;
				}
				break;
			case 437:
			case 998:
				// PC437
				bySetNumber = 0;
				iKanjiCode = 0;
				iInternationalCharSet = 0;
				if (bKanjiFont) {
					strCommand = strKanjiReset;
				}
				break;
			case 850:
				// PC850
				bySetNumber = 2;
				iKanjiCode = 0;
				iInternationalCharSet = 0;
				if (bKanjiFont) {
					strCommand = strKanjiReset;
				}
				break;
			case 852:
				// PC852
				bySetNumber = 18;
				iKanjiCode = 0;
				iInternationalCharSet = 0;
				if (bKanjiFont) {
					strCommand = strKanjiReset;
				}
				break;
			case 858:
				// PC858
				bySetNumber = 19;
				iKanjiCode = 0;
				iInternationalCharSet = 0;
				if (bKanjiFont) {
					strCommand = strKanjiReset;
				}
				break;
			case 860:
				// PC860
				bySetNumber = 3;
				iKanjiCode = 0;
				iInternationalCharSet = 0;
				if (bKanjiFont) {
					strCommand = strKanjiReset;
				}
				break;
			case 863:
				// PC863
				bySetNumber = 4;
				iKanjiCode = 0;
				iInternationalCharSet = 1;
				if (bKanjiFont) {
					strCommand = strKanjiReset;
				}
				break;
			case 865:
				// PC865
				bySetNumber = 5;
				iKanjiCode = 0;
				iInternationalCharSet = 9;
				if (bKanjiFont) {
					strCommand = strKanjiReset;
				}
				break;
			case 866:
				// PC866
				bySetNumber = 17;
				iKanjiCode = 0;
				iInternationalCharSet = 0;
				if (bKanjiFont) {
					strCommand = strKanjiReset;
				}
				break;
			case 874:
				break;
			case 932:
				// Katakana
				bySetNumber = 1;
				iKanjiCode = 8;
				iInternationalCharSet = 8;
				if (bKanjiFont) {
					strCommand = strKanjiJapan;
				}
				break;
			case 936:
			case 18030:
				bySetNumber = 0;
				iKanjiCode = 0;
				iInternationalCharSet = 15;
				if (bKanjiFont) {
					strCommand = strKanjiOther;
				}
				break;
			case 949:
				bySetNumber = 0;
				iKanjiCode = 0;
				iInternationalCharSet = 13;
				if (bKanjiFont) {
					strCommand = strKanjiOther;
				}
				break;
			case 950:
				bySetNumber = 0;
				iKanjiCode = 0;
				iInternationalCharSet = 0;
				if (bKanjiFont) {
					strCommand = strKanjiOther;
				}
				break;
			case 999:
			case 1252:
				// WPC1252
				bySetNumber = 16;
				iKanjiCode = 0;
				iInternationalCharSet = 0;
				if (bKanjiFont) {
					strCommand = strKanjiReset;
				}
				break;
			default :
				return abyCommand;		// 設定不可
			}

			String strCodePageCommand = "\u001bt";
			objByteArray.append(strCodePageCommand);
			objByteArray.append(bySetNumber);
			// 国際文字セット
			if(bInternationalCharSet) {
				// 国家文字セットを設定する
				objByteArray.append(getCommandInternationalChar(iInternationalCharSet));
			} else {
				// 国際文字セットを設定する
				objByteArray.append(getCommandInternationalChar(iKanjiCode));
			}
			// 漢字モードの設定
			if (bKanjiFont) {
				objByteArray.append(strCommand);
			}

			abyCommand = objByteArray.getBytes();
		}

		return abyCommand;
	}

}
