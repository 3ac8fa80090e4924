package jp.co.calvanor.upos.m30II_MltFont.pntr.cmd;

import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd.UnicodeCommandCreator_UTF8;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;

/**
 * This class is a command generating class.
 */
public class m30II_MltFont_CommandCreator extends UnicodeCommandCreator_UTF8
{
	/**
	 * <p>This method returns the cutter command with three zero bytes added before and after it.</p>
	 * @param iPercentage cut percentage
	 * @return byte[] Cutter command
	 */
	@Override
	public byte[] getCommandCutter(int iPercentage)
	{
		byte[] abyCommand = super.getCommandCutter(iPercentage);

		ByteArray objByteArray = new ByteArray(abyCommand);

		objByteArray.insert(0,new byte[] {0,0,0});	//Inserts three zeros before the cut command
		objByteArray.append(new byte[] {0,0,0});	//Inserts three zeros after the cut command

		abyCommand = objByteArray.getBytes();
		return abyCommand;
	}

	// KanjiFont command
	private static final String COMMAND_KANJI_FONT = "\u001c(A\u0002\u00000";

	/**
	 * This method returns a KanjiFont command.
	 * @param iKanjiFontIndex KanjiFont index
	 * @return byte[] KanjiFont command
	 */
	@Override
	protected byte[] getCommandKanjiFont(int iKanjiFontIndex)
	{
		byte[] abyCommand = new byte[0];
		ByteArray objByteArray = new ByteArray();

		byte byCommand = 0;

		// The following commands are available only when thetypeface setting is implemented
		if (m_strKanjiFontCommand.equals(COMMAND_KANJI_FONT)) {
			// Stores if the KanjiFontIndex is valid
			switch(iKanjiFontIndex)
			{
			// Set 0 if Kanji font is 24 dots
			case 0:
				byCommand = 0;
			break;
			// Set 1 if Kanji font is 16 dots
			case 1:
				byCommand = 1;
			break;
			case 2:
				byCommand = 1;
			break;
			default:
				return abyCommand;
			}
			objByteArray.append(m_strKanjiFontCommand);

			// Append the font selection byte
			objByteArray.append(byCommand);
			abyCommand = objByteArray.getBytes();
		}
		return abyCommand;
	}
}
