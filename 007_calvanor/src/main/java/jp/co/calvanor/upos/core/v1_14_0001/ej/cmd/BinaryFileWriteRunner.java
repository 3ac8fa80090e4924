/*
 * Asynchronous output runner that prepares the binary and marker files and then hands the writing
 * to a BinaryFileWriteImplementor thread. initializeInstance must wire the implementor and both IO
 * objects before run.
 */
package jp.co.calvanor.upos.core.v1_14_0001.ej.cmd;

import jp.co.calvanor.upos.core.v1_14_0001.ej.EJException;
import jp.co.calvanor.upos.core.v1_14_0001.ej.io.BinaryIO;
import jp.co.calvanor.upos.core.v1_14_0001.ej.io.MarkerIO;

/**
 * バイナリデータの出力処理をおこないます。
 */
public class BinaryFileWriteRunner extends OutputRunner
{
	protected BinaryIO m_objBinaryIO;
	protected MarkerIO m_objMarkerIO;
	
	/*コンストラクタ*/
	/*******************************************************************************************/
	/** コンストラクタメソッド
	 */
	public BinaryFileWriteRunner(){
		super();
		m_bAsync = true;
	
	}

	/*メソッド名	 ：initializeInstance
	/*機能		 ：各プロパティを初期化する
	/*
	/*パラメータ	BinaryFileWriteImplementor Implementor
	/*             BinaryIO BinaryIO
	/*             MarkerIO MarkerIO
	/*****************************************************************************************/
	public void initializeInstance(BinaryFileWriteImplementor Implementor,
			                       BinaryIO BinaryIO, MarkerIO MarkerIO){
		m_RunnerImplementor = Implementor;
		m_objBinaryIO = BinaryIO;
		m_objMarkerIO = MarkerIO;
	}
	
	
	public void setRunnerSpecifics(){
		//do nothing
	}
	
	/*機能         ：バイナリデータの出力処理をおこないます。
	/*
	  /*****************************************************************************************/
	
	public void run() throws EJException{
		
		try{
			
			m_objBinaryIO.loadFile();
		}
		catch(Exception ex){
			
			( (BinaryFileWriteImplementor)m_RunnerImplementor ).analyzeandFireErrorEvent(ex);
			// Either load failure fires an error event through the implementor and returns without
			// starting it, so nothing is written.
			return;
		
		}
		
		try{
			if(!m_objMarkerIO.getIsLoaded()){
				
				m_objMarkerIO.loadMarkerContents();
			}
		}
		catch(EJException ex){
			//エラーイベント発行
			( (BinaryFileWriteImplementor)m_RunnerImplementor ).analyzeandFireErrorEvent(ex);
			return;
		}
		
		//カレントトランザクション取得
		m_objBinaryIO.setCurrentTransaction(m_objBinaryIO.getLastTransaction());
		
		// Writing continues from the binary file's last transaction; the implementor thread then
		// drains the transaction queue.
		m_RunnerImplementor.start();
	}

}
