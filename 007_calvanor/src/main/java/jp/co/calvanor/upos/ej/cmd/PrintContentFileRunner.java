package jp.co.calvanor.upos.ej.cmd;

import jp.co.calvanor.upos.ej.EJException;
import jp.co.calvanor.upos.ej.io.QueryIO;

/**
 * Output the content saved on the medium to a specified file.
 */
public class PrintContentFileRunner extends OutputRunner
{
	/*
	 ****************************************************************************************************
	 * Methods
	 ****************************************************************************************************
	 */
	
    /**
     * インプリメンタクラスと、IOクラスの初期化
     * @param implementor インプリメンタクラス
     * @param queryIO IOクラス
     */
    public void initializeInstance(PrintLogImplementor implementor, QueryIO queryIO)
    {
    	// run() casts the implementor to PrintLogImplementor, so only that type may be passed in.
    	m_RunnerImplementor = implementor;
    	m_objQueryIO = queryIO;
    }

    
    /**
     * ランナ独自の設定 
     */
    public void setRunnerSpecifics(String filename,boolean bAsync,int OutputID)
    {
        m_bAsync = bAsync;
       	m_OutputID = OutputID;
		m_fileNameFullPath = filename;    		
        
        return;
    }

    /**
	 * Outputs transaction log to a specified file.
	 *:: Implementor class is called.
	 * @exception EJException
	 *
	  * For details about the throwing exceptions, see "ExceptionTable.doc".
	 */
	public void run() throws EJException
	{

		// Load the specified file
		try{
			// The file is loaded before the implementor is configured. On failure the file is
			// closed and the thread is never started. Async mode reports the error through the
			// implementor's error event, and sync mode rethrows the same exception.
			m_objQueryIO.loadFile(m_fileNameFullPath,true);
		}catch(EJException ex){
			//Close the opened file
			m_objQueryIO.closeCurrentFile();
			if(m_bAsync){
				//Analysis of errors => occurs
				((PrintLogImplementor)m_RunnerImplementor).analyzeandFireErrorEvent(ex);
				return;
			}
			else{
				//Throw the exact exception
				throw ex;
			}
		}
		
		((PrintLogImplementor)m_RunnerImplementor).setAsync(m_bAsync,m_OutputID);
		if(m_bAsync){
			// Async returns immediately after start(). Sync runs the implementor on the caller's
			// thread.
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
    /** オブジェクト生成 */
    protected QueryIO m_objQueryIO;
    
    /** 出力先ファイル名 */
    protected String m_fileNameFullPath;

    /** 出力ID */
    protected int m_OutputID;
}
