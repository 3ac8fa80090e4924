/*
 * Builds a marquee's output by wrapping its stored command bytes between a create-text-window and
 * a delete-text-window command built from its window structure.
 */
package jp.co.calvanor.upos.d30.disp.win;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class TextMarquee extends jp.co.calvanor.upos.core.v1_14_0001.disp.win.TextMarquee{
	public synchronized byte[] getOutputCommand(){
		ByteArrayOutputStream objStream = new ByteArrayOutputStream();
		jp.co.calvanor.upos.core.v1_14_0001m.disp.win.DisplayWindowCommand	objCommand = new  DisplayWindowCommand();
		byte abyRet[] = new byte[0];
		try{
			objStream.write(objCommand.getCreateTextWindowCommand(m_objCapWindowStruct));
			objStream.write(m_abyOutputCommand);
			objStream.write(objCommand.getDeleteTextWindowCommand(m_objCapWindowStruct));
			// Assigned only after all three writes succeed, so an IOException leaves the empty
			// array in place rather than partial output.
			abyRet = objStream.toByteArray();
			objStream.close();
		}catch(IOException e){
		}
		objStream = null;
		return abyRet;
	}
}
