/*
 * Display service extending the core class, adding only an empty constructor.
 */
package jp.co.calvanor.upos.T20.disp;

public class DMD500Service extends jp.co.calvanor.upos.core.v1_14_0001.disp.DMD500Service {

	public DMD500Service(){
	}

}
