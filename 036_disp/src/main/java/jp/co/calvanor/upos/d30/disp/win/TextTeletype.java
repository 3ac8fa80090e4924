/*
 * Frames the teletype output bytes with create-window and delete-window commands derived from the
 * inherited window structure and returns them as one array. The method is synchronized, so calls
 * on one instance build their frames one at a time.
 */
package jp.co.calvanor.upos.d30.disp.win;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * ?e???^?C?v?\?????s?????X???`???܂??B
 *<br>
 */
public class TextTeletype extends jp.co.calvanor.upos.core.v1_14_0001.disp.win.TextTeletype
{
	/**
	 * ?f?o?C?X?_?_?????s?????߂𐶐??????\?b?h?ł???B
	 * @return ?o?C?g???z??
	 */
	public synchronized byte[] getOutputCommand()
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

		// This is taken after the catch, so whatever was written before a failing write is still
		// returned.
		byte[] abyRet = objStream.toByteArray();

		// OutputStream???O
		try
		{
			objStream.close();
		}
		catch (IOException ex1) {}

		objStream = null;

		return abyRet;
	}
}
