/*
 * Builds the command bytes that switch the display to a requested character set. An optional
 * multibyte prefix comes first. Then, for each recognised set number, the inherited builders add a
 * code table command and a code set command. Four multibyte sets also add a trailing kanji header.
 * All parts go into one buffer in that order, so the returned array reads prefix, table, code set,
 * trailer.
 */
package jp.co.calvanor.upos.d30.disp.win;

import jp.co.calvanor.upos.d30.disp.util.ByteArray;

public class DisplayWindowCommand extends jp.co.calvanor.upos.core.v1_14_0001m.disp.win.DisplayWindowCommand
{
	/**
	 * ?????Z?b?g????????R?}???h???????????B
	 * @param iCharacterSet ?????Z?b?g
	 * @param bSupportMultibyteCommand ???o?C?g???????
	 * @param bEuroCharacter ???[?P????
	 * @return ?R?}???h
	 */
	protected byte[] createCharacterSetCommand(int iCharacterSet, boolean bSupportMultibyteCommand, boolean bEuroCharacter)
	{
		// Starts empty, and this empty buffer is what is returned when multibyte commands are off
		// and the set number has no case.
		ByteArray objOutputCommand = new ByteArray(new byte[0]);
		// Only read inside a case before being passed on, so its initial 0 is never sent for
		// unlisted sets.
		int iCodeTable = 0;
		
		// ???o?C?g?????
		if (bSupportMultibyteCommand)
		{
			// With multibyte support, the kanji mode header and then the kanji system header are
			// each sent with the value 48 before any table selection. The cases for 932 and for
			// 936/949/950 later resend one of these headers with 49.
			objOutputCommand.append(m_abyHeaderKanjiMode);
			objOutputCommand.append(48);
			objOutputCommand.append(m_abyHeaderKanjiSystem);
			objOutputCommand.append(48);
		}
		
		// Most cases differ only in the table number and use code set 0. Example: 850 with
		// bEuroCharacter false appends createCodeTableCommand(2) then createCodeSetCommand(0).
		switch (iCharacterSet)
		{
			// 150, 151 and 152 map to tables 15, 39 and 40, while 254 and 255 pass through
			// unchanged as table numbers.
			case 150:
				iCodeTable = 15;
				objOutputCommand.append(createCodeTableCommand(iCodeTable));
				objOutputCommand.append(createCodeSetCommand(0));
				break;
			case 151:
				iCodeTable = 39;
				objOutputCommand.append(createCodeTableCommand(iCodeTable));
				objOutputCommand.append(createCodeSetCommand(0));
				break;
			case 152:
				iCodeTable = 40;
				objOutputCommand.append(createCodeTableCommand(iCodeTable));
				objOutputCommand.append(createCodeSetCommand(0));
				break;
			case 254:
				iCodeTable = 254;
				objOutputCommand.append(createCodeTableCommand(iCodeTable));
				objOutputCommand.append(createCodeSetCommand(0));
				break;
			case 255:
				iCodeTable = 255;
				objOutputCommand.append(createCodeTableCommand(iCodeTable));
				objOutputCommand.append(createCodeSetCommand(0));
				break;
			// 437 shares table 0 with 936, 949 and 950, and those three differ from it only by the
			// kanji mode trailer added under multibyte support.
			case 437:
				iCodeTable = 0;
				objOutputCommand.append(createCodeTableCommand(iCodeTable));
				objOutputCommand.append(createCodeSetCommand(0));
				break;
			case 737:
				iCodeTable = 14;
				objOutputCommand.append(createCodeTableCommand(iCodeTable));
				objOutputCommand.append(createCodeSetCommand(0));
				break;
			case 775:
				iCodeTable = 33;
				objOutputCommand.append(createCodeTableCommand(iCodeTable));
				objOutputCommand.append(createCodeSetCommand(0));
				break;
			case 850:
				iCodeTable = 2;
				objOutputCommand.append(createCodeTableCommand(iCodeTable));
				objOutputCommand.append(createCodeSetCommand(0));
				break;
			case 852:
				iCodeTable = 18;
				objOutputCommand.append(createCodeTableCommand(iCodeTable));
				objOutputCommand.append(createCodeSetCommand(0));
				break;
			case 855:
				iCodeTable = 34;
				objOutputCommand.append(createCodeTableCommand(iCodeTable));
				objOutputCommand.append(createCodeSetCommand(0));
				break;
			case 857:
				iCodeTable = 13;
				objOutputCommand.append(createCodeTableCommand(iCodeTable));
				objOutputCommand.append(createCodeSetCommand(0));
				break;
			case 858:
				iCodeTable = 19;
				objOutputCommand.append(createCodeTableCommand(iCodeTable));
				objOutputCommand.append(createCodeSetCommand(0));
				break;
			case 860:
				iCodeTable = 3;
				objOutputCommand.append(createCodeTableCommand(iCodeTable));
				objOutputCommand.append(createCodeSetCommand(0));
				break;
			case 861:
				iCodeTable = 35;
				objOutputCommand.append(createCodeTableCommand(iCodeTable));
				objOutputCommand.append(createCodeSetCommand(0));
				break;
			case 862:
				iCodeTable = 36;
				objOutputCommand.append(createCodeTableCommand(iCodeTable));
				objOutputCommand.append(createCodeSetCommand(0));
				break;
			case 863:
				iCodeTable = 4;
				objOutputCommand.append(createCodeTableCommand(iCodeTable));
				// 863 and 865 are the only cases that read bEuroCharacter. A true flag picks code
				// set 1 for 863 and 9 for 865; otherwise both use code set 0.
				if(bEuroCharacter)
				{
					objOutputCommand.append(createCodeSetCommand(1));
				}
				else
				{
					objOutputCommand.append(createCodeSetCommand(0));
				}
				break;
			case 865:
				iCodeTable = 5;
				objOutputCommand.append(createCodeTableCommand(iCodeTable));
				if(bEuroCharacter)
				{
					objOutputCommand.append(createCodeSetCommand(9));
				}
				else
				{
					objOutputCommand.append(createCodeSetCommand(0));
				}
				break;
			case 866:
				iCodeTable = 17;
				objOutputCommand.append(createCodeTableCommand(iCodeTable));
				objOutputCommand.append(createCodeSetCommand(0));
				break;
			case 869:
				iCodeTable = 38;
				objOutputCommand.append(createCodeTableCommand(iCodeTable));
				objOutputCommand.append(createCodeSetCommand(0));
				break;
			case 932:
				// 932 is the only set using code set 8, and under multibyte support it resends the
				// kanji system header rather than the mode header. Example with multibyte on: mode
				// header, 48, system header, 48, table 1, code set 8, system header, 49.
				iCodeTable = 1;
				objOutputCommand.append(createCodeTableCommand(iCodeTable));
				objOutputCommand.append(createCodeSetCommand(8));
				if(bSupportMultibyteCommand)
				{
					objOutputCommand.append(m_abyHeaderKanjiSystem);
					objOutputCommand.append(49);
				}
				break;
			case 936:
				iCodeTable = 0;
				objOutputCommand.append(createCodeTableCommand(iCodeTable));
				objOutputCommand.append(createCodeSetCommand(0));
				if(bSupportMultibyteCommand)
				{
					objOutputCommand.append(m_abyHeaderKanjiMode);
					objOutputCommand.append(49);
				}
				break;
			case 949:
				iCodeTable = 0;
				objOutputCommand.append(createCodeTableCommand(iCodeTable));
				objOutputCommand.append(createCodeSetCommand(0));
				if(bSupportMultibyteCommand)
				{
					objOutputCommand.append(m_abyHeaderKanjiMode);
					objOutputCommand.append(49);
				}
				break;
			case 950:
				iCodeTable = 0;
				objOutputCommand.append(createCodeTableCommand(iCodeTable));
				objOutputCommand.append(createCodeSetCommand(0));
				if(bSupportMultibyteCommand)
				{
					objOutputCommand.append(m_abyHeaderKanjiMode);
					objOutputCommand.append(49);
				}
				break;
			// 999 and 1252 both select table 16.
			case 999:
				iCodeTable = 16;
				objOutputCommand.append(createCodeTableCommand(iCodeTable));
				objOutputCommand.append(createCodeSetCommand(0));
				break;
			case 1098:
				iCodeTable = 41;
				objOutputCommand.append(createCodeTableCommand(iCodeTable));
				objOutputCommand.append(createCodeSetCommand(0));
				break;					
			case 1250:
				iCodeTable = 45;
				objOutputCommand.append(createCodeTableCommand(iCodeTable));
				objOutputCommand.append(createCodeSetCommand(0));
				break;
			case 1251:
				iCodeTable = 46;
				objOutputCommand.append(createCodeTableCommand(iCodeTable));
				objOutputCommand.append(createCodeSetCommand(0));
				break;
			case 1252:
				iCodeTable = 16;
				objOutputCommand.append(createCodeTableCommand(iCodeTable));
				objOutputCommand.append(createCodeSetCommand(0));
				break;
			case 1253:
				iCodeTable = 47;
				objOutputCommand.append(createCodeTableCommand(iCodeTable));
				objOutputCommand.append(createCodeSetCommand(0));
				break;
			case 1254:
				iCodeTable = 48;
				objOutputCommand.append(createCodeTableCommand(iCodeTable));
				objOutputCommand.append(createCodeSetCommand(0));
				break;
			case 1255:
				iCodeTable = 49;
				objOutputCommand.append(createCodeTableCommand(iCodeTable));
				objOutputCommand.append(createCodeSetCommand(0));
				break;
			case 1257:
				iCodeTable = 51;
				objOutputCommand.append(createCodeTableCommand(iCodeTable));
				objOutputCommand.append(createCodeSetCommand(0));
				break;
			// Unlisted numbers such as 1256 add nothing and raise no error, leaving just the
			// multibyte prefix or an empty array.
			default:
				break;
		}
		return objOutputCommand.getBytes();
	}
}
