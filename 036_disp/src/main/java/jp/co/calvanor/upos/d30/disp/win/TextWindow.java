/*
 * Builds the window's output as create-window command, buffered text bytes, then delete-window
 * command, but returns an empty array with no window commands when nothing is buffered.
 */
package jp.co.calvanor.upos.d30.disp.win;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * ?\??????\?????s?????X???`???܂??B
 *<br>
 */
public class TextWindow extends jp.co.calvanor.upos.core.v1_14_0001.disp.win.TextWindow
{
	public byte[] getOutputCommand()
	{
		byte[] abyRet = null;
		// A null or empty buffer yields an empty array, so no create/delete pair is sent for a
		// window with no text.
		if(m_abyOutputCommand == null || m_abyOutputCommand.length == 0)
		{
			abyRet = new byte[0];
		}
		else
		{
			ByteArrayOutputStream objStream = new ByteArrayOutputStream();
			jp.co.calvanor.upos.core.v1_14_0001m.disp.win.DisplayWindowCommand objCommand = new DisplayWindowCommand();

			try
			{
				objStream.write(objCommand.getCreateTextWindowCommand(m_objCapWindowStruct));
				objStream.write(m_abyOutputCommand);
				objStream.write(objCommand.getDeleteTextWindowCommand(m_objCapWindowStruct));
			}
			catch (IOException ex)
			{
			}

			abyRet = objStream.toByteArray();

			// OutputStream???O
			try
			{
				objStream.close();
			}
			catch (IOException ex1) {}

			objStream = null;
		}
		return abyRet;
	}
}
