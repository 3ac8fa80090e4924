/*
 * Relays an erase-medium request to an EraseMediumImplementor. initializeInstance sets the
 * implementor and setRunnerSpecifics sets the async flag and output ID. run passes both on, then
 * starts or runs the implementor.
 */
package jp.co.calvanor.upos.core.v1_14_0001T1.ej.cmd;

import jp.co.calvanor.upos.core.v1_14_0001T1.ej.EJException;

/**
 * <p>EraseMediumSync・EraseMediumAsyncの専用中継クラスです。 
 */
public class EraseMediumRunner extends OutputRunner{
	
	/**
	 * Output ID handed to the implementor together with the async flag just before it runs.
	 */
	protected int m_iOutputID;
	
	public EraseMediumRunner(){
		super();
	}	
	
	/**
	 * run casts the implementor to EraseMediumImplementor, so the implementor must be set through
	 * this method.
	 */
	public void initializeInstance(EraseMediumImplementor RunnerInstance){
		m_RunnerImplementor = RunnerInstance;
	}
	
	public void setRunnerSpecifics(boolean bAsync, int OutputId){
		m_iOutputID = OutputId;
		m_bAsync = bAsync;
	}
	
	/**
	 * The async flag must be passed to the implementor before it starts. Async hands the work to
	 * start(); sync runs it in this call, so an EJException reaches the caller.
	 */
	public void run()throws EJException{
		((EraseMediumImplementor)(m_RunnerImplementor)).setAsync(m_bAsync, m_iOutputID);
		if(m_bAsync){
			m_RunnerImplementor.start();
		}else{
			m_RunnerImplementor.run();
		}
	}
}
