/*
 * Constructs text display data, replacing m_objDisplayWindowCommand with a new
 * DisplayWindowCommand instance.
 */
package jp.co.calvanor.upos.d30.disp.win;

public class TextDisplayData extends jp.co.calvanor.upos.core.v1_14_0001.disp.win.TextDisplayData {
	
	public TextDisplayData(){
		m_objDisplayWindowCommand = new DisplayWindowCommand();
	}
}
