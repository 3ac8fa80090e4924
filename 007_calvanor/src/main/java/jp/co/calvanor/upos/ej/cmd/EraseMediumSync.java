/*
 * Deletes the journal's volume (.ejm) and index (.ejl) files from the header directory in one
 * synchronous call, reporting every failure as an EJException rather than as an event. setInstance
 * must be called first: it stores the binary and marker IO objects, reads the logical name, device
 * name and directory from the service, and sets the init flag that both setAsync and run check.
 * run closes the open files, checks that every matching file is writable, and only then deletes
 * them, volumes before indexes.
 */
package jp.co.calvanor.upos.ej.cmd;

import java.io.File;

import jp.co.calvanor.upos.ej.AccessToEJService;
import jp.co.calvanor.upos.ej.EJException;
import jp.co.calvanor.upos.ej.io.BinaryIO;
import jp.co.calvanor.upos.ej.io.MarkerIO;

import jpos.ElectronicJournal;

/**
 * 複数のファイルから、これまで媒体に保存された情報を削除します
 */
public class EraseMediumSync
{
	/*
	 ****************************************************************************************************
	 * Methods
	 ****************************************************************************************************
	 */
	
	/**
	 * 自分自身のインスタンスを設定します。
	 * @param binaryIO 自分自身のIOインスタンス
	 * @param markerIO 自分自身のIOインスタンス
	 * @param ejService 上位のインスタンス
	 */
	public void setInstance(BinaryIO binaryIO, MarkerIO markerIO, AccessToEJService ejService)
	{
		m_MarkerIO = markerIO;
		m_BinaryIO = binaryIO;
		m_EJService = ejService;

		//--- イベントソースを取得 ---
		m_EventSource = (ElectronicJournal)m_EJService.getEJEventSource();

		//--- ヘッダ仕様を取得 ---
		if (m_EJService != null)
		{
			// The service fills these one-element arrays as out parameters; only the logical name,
			// device name and directory are kept, and the port name is dropped after the call.
			String[] logicalName = new String[1];
			String[] deviceName = new String[1];
			String[] portName = new String[1];
			String[] directory = new String[1];

			portName[0] = "";
			m_EJService.getHeaderVeriSpecifics(logicalName,deviceName,portName,directory);
			//--- 論理名称 ---
			m_LogicalName = logicalName[0];
			//--- デバイス名称 ---
			m_DeviceName = deviceName[0];
			//--- ディレクトリ名称 ---
			m_Directory = directory[0];
		}
		//--- 初期化済み記録 ---
		m_IsInit = true;
	}


	/**
	 * 初期化済みかどうかをチェックします。<br>
	 *
	 * @param Async 同期・非同期
	 * @param OutputID OutputCompleteEvent ID
	 * @exception EJException
	  * For details about the throwing exceptions, see "ExceptionTable.doc".
	 */
	public void setAsync(boolean Async, int OutputID) throws EJException
	{

		// Only the initialization check happens here; neither argument is stored, so the async
		// flag and OutputID fields keep their defaults.
		if(!m_IsInit){
			throw new EJException(19, "Thread not initialized");
		}
	}




	/**
	 * 媒体の内容を削除します。
	 */
	public void run() throws EJException
	{
		String strSeparator = System.getProperty("file.separator");
		
		//--- 初期化が行われていない ---
		if (!m_IsInit)
		{
			throw new EJException(19, "Thread is run before initialized");
		}

		//--- 必ずファイルを閉じよう
		m_BinaryIO.closeCurrentFile();
		// This runs outside the try block, so an EJException from closing or unloading reaches the
		// caller with its own code.
		m_MarkerIO.closeCurrentFile();
		m_MarkerIO.unLoadMarkerContents();
		
		//--- ファイル名は PathName\DeviceName_LogicalName.XX.ejm(.ejl) ---
		// 例えば Primary_EJ1.0001.ejm のようになる
		
		//--- 削除処理
		File dir = new File(m_Directory);
		//--- ディレクトリが存在しない場合
		if (!dir.exists() || !dir.isDirectory())
		{
			// A missing path and a path that names a plain file both stop here, before any file is
			// touched.
			throw new EJException(19, "Directory does not exist");
		}

		//--- デバイス名称取得
		String prefix = m_DeviceName + "_" + m_LogicalName;

		//--- ファイル一覧取得
		String[] fileList = dir.list();
		// File.list returns null when the directory cannot be read, for example on an I/O error.
		if (fileList == null)
		{
			throw new EJException(4, "File access error");
		}
		
		//--- 削除権限あるかどうかだけチェックする
		
		//--- ボリューム削除権限チェック ---
		for(int i=0; i<fileList.length;i++)
		{
			String	LocalPrefix;
			LocalPrefix = prefix + ".";
			
			// A volume file matches when its name starts with the device and logical names joined
			// by an underscore and followed by a dot, and contains ".ejm" anywhere; with device
			// "Primary" and logical "EJ1", "Primary_EJ1.0001.ejm" matches but
			// "Primary_EJ2.0001.ejm" does not.
			if((fileList[i].indexOf(LocalPrefix) == 0)&&(fileList[i].indexOf(".ejm") >= 0))
			{
				File checkFile = new File(m_Directory + strSeparator + fileList[i]);
				if (!checkFile.canWrite())
				{
					// Both checking passes finish before the first delete, so a single read-only
					// file ends the run with nothing removed.
					throw new EJException(4, "File access error");
				}
			}
		}

		//--- インデックス削除権限チェック ---
		for(int i=0; i<fileList.length;i++)
		{
			String	LocalPrefix;
			LocalPrefix = prefix + "_";
			
			// Index names use an underscore after the prefix instead of a dot, so only names
			// starting "Primary_EJ1_" and containing ".ejl" are checked in the example above.
			if((fileList[i].indexOf(LocalPrefix) == 0)&&(fileList[i].indexOf(".ejl") >= 0))
			{
				File checkFile = new File(m_Directory + strSeparator + fileList[i]);
				if (!checkFile.canWrite())
				{
					throw new EJException(4, "File access error");
				}
			}
		}

		// Every failure inside this block, including the code 4 exception thrown when a delete
		// returns false, is caught below and replaced with code 17.
		try
		{
			//--- ボリューム削除 ('.ejm')  ---
			for(int i=0; i < fileList.length;i++)
			{
				String	LocalPrefix;
				LocalPrefix = prefix + ".";

				if((fileList[i].indexOf(LocalPrefix) == 0)&&(fileList[i].indexOf(".ejm") >= 0))
				{
					File temp = new File(m_Directory + strSeparator + fileList[i]);
					if(!temp.delete())
					{
						// If a delete fails partway, the files already removed in this loop stay
						// deleted.
						throw new EJException(4, "File access error");
					}
				}
			}

			//--- インデックス削除 ('.ejl')
			for(int i=0; i<fileList.length;i++){
				String	LocalPrefix;
				LocalPrefix = prefix + "_";
				if((fileList[i].indexOf(LocalPrefix) == 0)&&(fileList[i].indexOf(".ejl") >= 0))
				{
					File temp = new File(m_Directory + strSeparator + fileList[i]);
					if(!temp.delete())
					{
						throw new EJException(4, "File access error");
					}
				}
			}
			
			return;
		}
		catch(Exception ex)
		{
			// The caught exception and its code are not carried into the new exception.
			throw new EJException(17, "Fail to erase medium");
		}
	}


	/*
	 ****************************************************************************************************
	 * Member variable
	 ****************************************************************************************************
	 */
	/** ヘッダディレクトリ名称 */
	protected String m_Directory;
	
	/** Output ID */
	protected int  m_OutputID;
	
	/** EJServiceJEインスタンス(上位アプリケーション自身のインスタンス) */
	protected AccessToEJService m_EJService;
	
	/** ヘッダ仕様 論理名 */
	protected String m_LogicalName;
	
	/** ヘッダ仕様 デバイス名 */
	protected String m_DeviceName;
	
	/** バイナリ入出力 */
	protected BinaryIO m_BinaryIO;
	
	/** マーカ入出力 */
	protected MarkerIO m_MarkerIO;
	
	/** 初期化済み記録 */
	protected boolean m_IsInit = false;

	/** 同期・非同期フラグ */
	protected boolean m_bAsync = false;

	/** イベントソース */
	protected ElectronicJournal m_EventSource = null;
}
