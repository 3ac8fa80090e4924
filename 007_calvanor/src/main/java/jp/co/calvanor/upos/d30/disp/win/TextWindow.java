/*
 * Builds a text window's output as a create-window command, then the stored text bytes, then a
 * delete-window command, with both window commands built from the window's capability structure.
 */
package jp.co.calvanor.upos.d30.disp.win;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class TextWindow extends jp.co.calvanor.upos.core.v1_14_0001.disp.win.TextWindow{
	/**
	 * テキストウィンドウデータを取得する。
	 * <br><b>機能説明</b>
	 *  <br>・テキストウィンドウデータを取得する。
	 *  <br>
	 *  <br><b>実行条件</b>
	 *  <br>・テキストウィンドウデータが存在する
	 *  <br>
	 *  <br><b>実行結果</b>
	 *  <br>・テキストウィンドウデータを戻す。
	 * @return テキストウィンドウデータ
	 */
	public byte[] getOutputCommand(){
		// With no stored text there is nothing to frame, so not even the create and delete
		// commands are produced.
		if((m_abyOutputCommand == null) || (m_abyOutputCommand.length == 0))
			return new byte[0];
			
		ByteArrayOutputStream objStream = new ByteArrayOutputStream();
		jp.co.calvanor.upos.core.v1_14_0001m.disp.win.DisplayWindowCommand	objCommand = new  DisplayWindowCommand();
		
		try{
			objStream.write(objCommand.getCreateTextWindowCommand(m_objCapWindowStruct));
			objStream.write(m_abyOutputCommand);
			objStream.write(objCommand.getDeleteTextWindowCommand(m_objCapWindowStruct));
		}catch(IOException e){
		}
		// Taken outside the try, so any bytes written before a failure are still returned.
		byte abyRet[] = objStream.toByteArray();
		try{
			objStream.close();
		}catch(IOException e){
		}
		objStream = null;
		return abyRet;
	}

	
}
