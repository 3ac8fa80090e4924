/*
 * Erases the journal medium synchronously. setInstance caches the IO helpers, the event source,
 * and the logical name, device name and directory read from the service, then marks the object
 * initialized. run closes the current binary and marker files, checks that every matching file in
 * the directory is writable, and deletes marker files before binary files. A file counts as this
 * device's when its name starts with device name, underscore and logical name, followed by "." for
 * .ejm marker files or "_" for .ejl binary files.
 */
package jp.co.calvanor.upos.core.v1_14_0001.ej.cmd;

import java.io.File;

import jp.co.calvanor.upos.core.v1_14_0001.ej.AccessToEJService;
import jp.co.calvanor.upos.core.v1_14_0001.ej.EJException;
import jp.co.calvanor.upos.core.v1_14_0001.ej.io.BinaryIO;
import jp.co.calvanor.upos.core.v1_14_0001.ej.io.MarkerIO;

import jpos.ElectronicJournal;

/**
 * <p>削除メソッドの同期実装を行うクラスです。<br>
 *
 */

public class EraseMediumSync{
	
	protected AccessToEJService m_EJService;
	protected MarkerIO m_MarkerIO;
	protected BinaryIO m_BinaryIO;
	protected String m_Directory;
	protected String m_LogicalName;
	protected String m_DeviceName;
	protected int m_OutputID;
	protected boolean m_IsInit = false;
	protected boolean m_bAsync = false;
	protected ElectronicJournal m_EventSource = null;
	
	public EraseMediumSync(){}
	
	/** 
	 * 
	 * 動作に必要なインスタンスを設定します。<br>
	 * @param BinaryIO ログデータの入出力を行うクラス.
	 * @param MarkerIO マーカーファイルの入出力を行うクラス. 
	 * @param EJService 親ＥＪサービス.
	 */
	public void setInstance(BinaryIO BinaryIO, MarkerIO MarkerIO, AccessToEJService EJService){  
		m_MarkerIO = MarkerIO;
		m_BinaryIO = BinaryIO;
		m_EJService = EJService;
		m_EventSource = (ElectronicJournal)(m_EJService.getEJEventSource());
	
		if(m_EJService != null){
			// One-element arrays serve as out-parameters filled by getHeaderVeriSpecifics; the
			// port name is preset to empty and not kept.
			String[] LogicalName = new String[1];
			String[] DeviceName = new String[1];
			String[] PortName = new String[1];
			String[] Directory = new String[1];
			PortName[0] = "";
			m_EJService.getHeaderVeriSpecifics(LogicalName, DeviceName, PortName, Directory);
			m_LogicalName = LogicalName[0];
			m_DeviceName = DeviceName[0];
			m_Directory = Directory[0];
		}
		m_IsInit = true;
	}
	
	/**
	 * 非同期の設定をします。<br>
	 * 同期実装では利用しません。<br>
	 * @param Async 同期、非同期.
	 * @param OutputID 出力ＩＤ. 
	 */
	public void setAsync(boolean Async, int OutputID) throws EJException {
		// Only initialization is checked here; the flag and ID are ignored, so a call before
		// setInstance raises error 19.
		if(m_IsInit == false){
			throw new EJException(19, "Thread not initialized");
		}
	}

	/**
	 * マーカーファイルを閉じて、ディレクトリ内のファイルを削除します。<br>
	 */
	public void run() throws EJException{
		String strSeparator = System.getProperty("file.separator");
		File temp;
		if(m_IsInit == false){
			throw new EJException(19, "Thread is run before initialized");
		}
		
		/* バイナリ、マーカファイルを閉じる */
		m_BinaryIO.closeCurrentFile();
		// Closing happens before any directory check, so even a run that later fails leaves both
		// files closed and the marker contents unloaded.
		m_MarkerIO.closeCurrentFile();
		m_MarkerIO.unLoadMarkerContents();
		
		/*ディレクトリをチェックする*/
		File dir = new File(m_Directory);
		if((dir.exists() == true) && (dir.isDirectory() == true)){ 
			/*ファイルを列挙*/
			File checkFile;
			// Example: device DEV and logical name EJ give prefix DEV_EJ, so DEV_EJ.x.ejm is a
			// marker file and DEV_EJ_0001.ejl a binary file; OTHER_EJ.ejm is skipped because
			// indexOf must return 0, while the extension test only needs the text somewhere in the
			// name.
			String prefix = m_DeviceName + "_" + m_LogicalName;
			String[] fileList = dir.list();
			String LocalPrefix;
			// ファイル一覧を取得できない場合はアクセスエラーとする
			if(fileList == null){
				// File.list returns null when the directory cannot be read, reported as error 4.
				throw new EJException(4, "File access error");
			}
			/*削除前に書き込み可能かをチェックする*/
			for(int i = 0; i < fileList.length; i++){
				/*マーカファイルを対象に*/
				LocalPrefix = prefix + ".";
				if((fileList[i].indexOf(LocalPrefix) == 0) && (fileList[i].indexOf(".ejm") >= 0)){
					checkFile = new File(m_Directory + strSeparator + fileList[i]);
					if(checkFile.canWrite() == false){
						throw new EJException(4, "File access error");
					}
				}
			}
			// Both writability passes finish before any deletion, so a read-only file aborts with
			// error 4 while every file is still present.
			for(int i = 0; i < fileList.length; i++){
				/*バイナリファイルを対象に*/
				LocalPrefix = prefix + "_";
				if((fileList[i].indexOf(LocalPrefix) == 0) && (fileList[i].indexOf(".ejl") >= 0)){
					checkFile = new File(m_Directory + strSeparator + fileList[i]);
					if(checkFile.canWrite() == false){
						throw new EJException(4, "File access error");
					}
				}
			}
			/*削除*/
			try{
				// Any failure inside the delete loops, including the error 4 for a failed delete,
				// is rethrown as error 17; files already deleted stay deleted.
				for(int i = 0; i < fileList.length; i++){
					/*マーカファイルを対象に*/
					LocalPrefix = prefix + ".";
					if((fileList[i].indexOf(LocalPrefix) == 0) && (fileList[i].indexOf(".ejm") >= 0)){
						temp = new File(m_Directory + strSeparator + fileList[i]);
						if(temp.delete() == false){
							throw new EJException(4, "File access error");
						}
					}
				}
				for(int i = 0; i < fileList.length; i++){
					/*バイナリファイルを対象に*/
					LocalPrefix = prefix + "_";
					if((fileList[i].indexOf(LocalPrefix) == 0) && (fileList[i].indexOf(".ejl") >= 0)){
						temp = new File(m_Directory + strSeparator + fileList[i]);
						if(temp.delete() == false){
							throw new EJException(4, "File access error");
						}
					}
				}
			}catch(Exception ex){
				throw new EJException(17, "Fail to erase medium");
			}
		}
		else{
			// A missing path, or a path that is not a directory, gives error 19.
			throw new EJException(19, "Directory does not exist");
		}
	}
}
