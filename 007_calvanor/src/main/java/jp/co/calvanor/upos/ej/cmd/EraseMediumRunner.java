package jp.co.calvanor.upos.ej.cmd;

import jp.co.calvanor.upos.ej.EJException;

/**
 * Process the content to be saved on the medium
 */
public class EraseMediumRunner extends OutputRunner
{
	/*
	 ****************************************************************************************************
	 * Methods
	 ****************************************************************************************************
	 */
	
    /**
     * Implementor class and initialize of Runner class 
     * @param implementor Implementer class
     */
    public void initializeInstance(EraseMediumImplementor implementor)
    {
    	// run() casts this field back to EraseMediumImplementor, so only that type may be stored
    	// here.
    	m_RunnerImplementor = implementor;
    }

    
    /**
     * Runner unique setting 
     */
    public void setRunnerSpecifics(boolean bAsync, int OutputId)
    {
       	m_iOutputID = OutputId;
       	m_bAsync = bAsync;
    }


	/**
	 * Process the information to be saved on the medium:  Implementor class is called.
	 * @exception EJException
	 * For details about the throwing exceptions, see "ExceptionTable.doc". <br>
	 */
	public void run() throws EJException
	{
		((EraseMediumImplementor)m_RunnerImplementor).setAsync(m_bAsync,m_iOutputID);
		// setAsync runs first, so a missing initialization throws in the caller's thread. Async
		// mode returns at once after start(). Sync mode blocks in run() on the caller's thread,
		// and its errors arrive as error events, not exceptions.
		if(m_bAsync){
			m_RunnerImplementor.start();
		}
		else{
			m_RunnerImplementor.run();
		}
	}
	
    /*
     ****************************************************************************************************
     * Member variable
     ****************************************************************************************************
     */
    /** Output ID */
    protected int m_iOutputID;
    
}
