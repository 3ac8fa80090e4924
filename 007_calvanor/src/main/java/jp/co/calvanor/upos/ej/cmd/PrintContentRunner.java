package jp.co.calvanor.upos.ej.cmd;

import jp.co.calvanor.upos.ej.EJException;
import jp.co.calvanor.upos.ej.io.BinaryIO;

/**
 * Output the content saved on the medium to a specified file.
 */
public class PrintContentRunner extends OutputRunner
{
	/*
	 ****************************************************************************************************
	 * Methods
	 ****************************************************************************************************
	 */
	
    /**
     * インプリメンタクラスと、IOクラスの初期化
     * @param implementor インプリメンタクラス
     * @param binaryIO IOクラス
     */
    public void initializeInstance(PrintLogImplementor implementor,BinaryIO binaryIO)
    {
    	// run() casts the implementor to PrintLogImplementor, so only that type may be passed in.
    	m_RunnerImplementor = implementor;
    	m_objBinaryIO = binaryIO;
    }

    
    /**
     * ランナ独自の設定 
     */
    public void setRunnerSpecifics(int iStartLog, int iEndLog, long iStartPos, long iEndPos,boolean bAsync,int OutputID)
    {
        m_iStartLog = iStartLog;
        m_iEndLog = iEndLog;
        
        m_iStartPos = iStartPos;
        m_iEndPos = iEndPos;
        
        m_bAsync = bAsync;
       	m_OutputID = OutputID;
    }


	/**
	 * Outputs transaction log to a specified file.
	 *:: Implementor class is called.
	 * @exception EJException
	  * For details about the throwing exceptions, see "ExceptionTable.doc".
	 */
	public void run() throws EJException
	{

		try{
			// The log range is loaded before the implementor is configured, so a load failure
			// starts nothing. Unlike the file runner, nothing is closed on failure.
			m_objBinaryIO.loadFiles(m_iStartLog, m_iEndLog, m_iStartPos, m_iEndPos); 
		}catch(EJException ex){
			// Async mode reports the load error as an event and returns. Sync mode rethrows it to
			// the caller.
			if(m_bAsync){
				((PrintLogImplementor)m_RunnerImplementor).analyzeandFireErrorEvent(ex);
				return;
			}
			else{
				throw ex;
			}
		}
		
		((PrintLogImplementor)m_RunnerImplementor).setAsync(m_bAsync,m_OutputID);
		if(m_bAsync){
			m_RunnerImplementor.start();
		}else{
			synchronized(m_RunnerImplementor){
				// Sync output runs on the caller's thread while holding the implementor's monitor.
				// Other code synchronizing on it waits until the output finishes.
				m_RunnerImplementor.run();
			}
		}
	}
	
    /*
     ****************************************************************************************************
     * Member variable
     ****************************************************************************************************
     */
    /** オブジェクト生成 */
    protected BinaryIO m_objBinaryIO;

    /** 参照ログID範囲(Start, End) */
    protected int m_iStartLog;
    protected int m_iEndLog;

    /** 参照位置範囲(Start, End) */
    protected long m_iStartPos;
    protected long m_iEndPos;

    /** 出力ID */
    protected int m_OutputID;
}
