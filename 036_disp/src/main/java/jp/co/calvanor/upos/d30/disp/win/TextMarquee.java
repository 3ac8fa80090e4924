/*
 * Wraps the marquee's buffered output bytes between a create-window command and a delete-window
 * command, both built from the inherited window structure by this package's DisplayWindowCommand,
 * and returns the joined bytes.
 */
package jp.co.calvanor.upos.d30.disp.win;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * ?}?[?L???[?\?????s???N???X???`???܂??B
 *<br>
 */
public class TextMarquee extends jp.co.calvanor.upos.core.v1_14_0001.disp.win.TextMarquee
{
	/**
	 * ?f?o?C?X?|?????s?????߂𐶐??????\?b?h?ł???B
	 * @return ?o?C?g???z??
	 */
	public synchronized byte[] getOutputCommand()
	{
		ByteArrayOutputStream objStream = new ByteArrayOutputStream();
		jp.co.calvanor.upos.core.v1_14_0001m.disp.win.DisplayWindowCommand objCommand = new DisplayWindowCommand();
		byte[] abyRet = new byte[0];	

		try
		{
			objStream.write(objCommand.getCreateTextWindowCommand(m_objCapWindowStruct));
			objStream.write(m_abyOutputCommand);
			objStream.write(objCommand.getDeleteTextWindowCommand(m_objCapWindowStruct));
			// abyRet is only replaced after all three writes succeed; otherwise the empty array
			// set above is returned.
			abyRet = objStream.toByteArray();
			objStream.close();
		}
		catch (IOException ex)
		{
		}

		objStream = null;

		return abyRet;
	}
}
