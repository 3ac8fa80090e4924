/*
 * Keeps one trace writer per file name, shared by reference count, and appends text records to
 * that file under a per-instance lock. The static createTraceService and the endTrace method
 * manage a table of live instances under one global lock, and an instance leaves the table once
 * its count reaches zero. Each write first checks the size. When the file would exceed its limit,
 * it is renamed with an "old_" prefix, zipped into a timestamped archive and replaced with a fresh
 * file, and the oldest archive is deleted if the trace folder has grown past the total limit. A
 * fresh file starts with a once-per-process summary of class path, library path, Java home and jar
 * version text.
 */
package jp.co.calvanor.upos.trace;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Hashtable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import jp.co.calvanor.uposcommon.util.XML.XMLParser;

/**
 * Java(TM) UPOS共通トレースサービスクラス 
 *
 * Java(TM) UPOS共通に対してトレースサービスを提供するクラスです。
 *
 */
public class TraceService
{
	//-------------------------------------------------------------------------
	//		メンバ変数
	//-------------------------------------------------------------------------
	/**
	 * トレースサービスインスタンス
	 */
	protected static Hashtable g_objServiceHash = null;											// [R/W]

	/**
	 * メインロック用オブジェクト
	 */
	protected static Object g_objLockObject = new Object();									// [R/W]

	/**
	 *実行環境
	 */
	protected static String g_strEnvironment = "";

	//-------------------------------------------------------------------------
	//		public 関数
	//-------------------------------------------------------------------------
	/**
	 * トレースサービスのインスタンスを生成します。
	 * @param [in]strLogFileName トレースファイル
	 * @param [in]iMaxSize ファイルの最大サイズ
	 * @return トレースサービスのインスタンスを返します
	 */
	public static TraceService createTraceService(String strLogFileName, int iMaxSize){
		// The global lock makes lookup, insertion and the reference increment atomic with respect
		// to endTrace, so an instance cannot be removed between being found and being counted.
		synchronized(g_objLockObject){
			// ハッシュの初期化確認を行います。
			if(g_objServiceHash == null){
				// The table is created lazily here; endTrace sets it back to null when the last
				// instance goes away.
				g_objServiceHash = new Hashtable();
			}

			// 既に登録されているかのチェックを行います。
			TraceService objReturn = null;
			if(g_objServiceHash.containsKey(strLogFileName)){
				// 既に作成してある場合
				objReturn = (TraceService)g_objServiceHash.get(strLogFileName);
				// A later caller reuses the existing instance with its original size limit; the
				// iMaxSize passed here is ignored for a name that is already registered.
				objReturn.incrementReferenceCount();

				return objReturn;
			}

			// 新規作成
			objReturn = new TraceService(strLogFileName, iMaxSize);
			g_objServiceHash.put(strLogFileName, objReturn);
		
			return objReturn;
		}
	}

	//-------------------------------------------------------------------------
	//		メンバ変数
	//-------------------------------------------------------------------------
	/**
	 * 参照カウント。
	 */
	protected volatile int m_iReferenceCount = 0;												// [R/W]

	/**
	 * 元のトレースファイル名。
	 */
	protected String m_strOriginalFileName = null;												// [R]

	/**
	 * トレースファイルのフルパス名。
	 */
	protected String m_strFileName = null;														// [R]

	/**
	 * トレースファイル群の最大サイズ。
	 * bytes 単位にて設定します。
	 */
	protected int m_iMaxSize = 0;																// [R]

	/**
	 * トレースファイル
	 * トレースファイルを管理します。
	 */
	protected File m_objFileInfo = null;														// [R/W]

	/**
	 * ロックオブジェクト
	 * トレースファイルに対する複数スレッドからの同時書き込みの同期を行います。
	 */
	protected Object m_objFileLock = null;														// [R/W]

	/**
	 * トレースファイルの最大サイズ。
	 */
	protected int m_iFileMaxSize = 0;															// [R]

	//-------------------------------------------------------------------------
	//		「public 関数」
	//-------------------------------------------------------------------------
	/**
	 * コンストラクタ
	 */
	protected TraceService(String strFileName, int iMaxSize){
		// A new instance starts with one reference, belonging to its creator. The full name must
		// be resolved and the environment summary built before initializeTrace, which may write
		// that summary into a new file.
		m_iReferenceCount = 1;
		m_strOriginalFileName = strFileName;
		m_iMaxSize = iMaxSize;
		
		// トレースファイルの最大サイズの算出
		m_iFileMaxSize = m_iMaxSize / 2;
		// Each single file gets half of the total budget, capped at 5 MB: a total of 20 MB gives
		// 10 MB, which is reduced to 5242880 bytes, while a total of 1000 gives 500.
		if(m_iFileMaxSize > 5*1024*1024){
			m_iFileMaxSize = 5*1024*1024;
		}
		
		// ログファイルの完全名の取得
		m_strFileName = getTraceFullName(strFileName);
		
		// 環境情報を保持
		createEnvironmentString();
		
		// 情報を初期化します。
		initializeTrace();
	}

	/**
	 * フルパスファイル名への変換
	 *
	 * @param [in]strFileName	ファイル名
	 *
	 * @return	作成されたフルパスファイル名
	 */
	public String getTraceFullName(String strFileName){
		// Places the file in the folder returned by XMLParser.getServiceTemporaryPath for "Trace",
		// creating that folder if needed, and joins the two with the platform separator.
		String strDirectory = "";
		// サービスの一時フォルダ配下にトレースファイルを作成
		strDirectory = XMLParser.getServiceTemporaryPath("Trace");

		//ディレクトリの存在確認
		File objLogFile = new File(strDirectory);
		// mkdirs reports failure only through its return value, which is ignored; a missing folder
		// then shows up as a failed file creation in initializeTrace.
		objLogFile.mkdirs();

		strDirectory = (new StringBuffer())
							.append(strDirectory)
							.append(File.separatorChar)
							.append(strFileName)
							.toString();

		return strDirectory;
	}

	//-------------------------------------------------------------------------
	//		「protected 関数」
	//-------------------------------------------------------------------------
	/**
	 * 参照カウントを加算します。
	 */
	protected void incrementReferenceCount(){
		// Called from createTraceService while the global lock is held.
		m_iReferenceCount++;
	}

	/**
	 * トレース用の各変数の初期化を行います。
	 */
	public void initializeTrace(){

		// ログファイルのオープン
		File objLogFile = new File(m_strFileName);
		// Opens or creates the file at m_strFileName. An existing file that cannot be written, or
		// a file that cannot be created, leaves m_objFileInfo null, so every later write is
		// skipped.
		boolean bFileCreated = false;
		if(objLogFile.exists()){
			// 既に存在しているとき
			try{
				// ロギング可能か否か
				if(objLogFile.canWrite() == false){
					// ログが書けない場合
					objLogFile = null;
				}
			}catch (Exception ex){
				objLogFile = null;
			}
		}else{
			// 新規ログファイルを作成します
			try{
				objLogFile.createNewFile();
				bFileCreated = true;
			}catch (Exception ex){
				objLogFile = null;
			}
		}

		// ログファイルを保持
		m_objFileInfo = objLogFile;

		// The lock object is kept across calls because checkFileLength calls this method again
		// while a writer holds it; replacing it would break the exclusion.
		if(m_objFileLock == null){
			m_objFileLock = new Object();
		}

		// 最初ならば、クラスパス等の情報を追加する。
		if(bFileCreated == true){
			// Only a newly created file gets the environment header. During rotation the calling
			// thread already holds m_objFileLock, which Java lets it re-enter, and the nested size
			// check stops at once because the new file is empty.
			writeTraceFile(g_strEnvironment);
		}
	}

	/**
	 * トレース情報を終了します。
	 */
	public void endTrace(){
		// Releases one reference under the global lock. At zero, the file is dropped inside the
		// file lock so that no write is in progress, and the instance leaves the table.
		synchronized(g_objLockObject){
			// 参照カウントのデクリメント
			m_iReferenceCount--;
			if(m_iReferenceCount <= 0){
				// ファイルロック
				synchronized(m_objFileLock){
					// ファイルストリームを閉じる。
					m_objFileInfo = null;
				}

				// リソースを解放します。
				m_objFileLock = null;
				g_objServiceHash.remove(m_strOriginalFileName);

				// インスタンスの終了を行います。
				if(g_objServiceHash.size() == 0){
					// Clearing the empty table lets the next createTraceService start from
					// scratch.
					g_objServiceHash = null;
				}
			}
		}
	}

	/**
	 * トレース情報をファイルに書き込みます。
	 * テキスト文字で書き込むメソッドです。内部処理付き。
	 * @param [in]strData ファイルに書き込む文字
	 */
	public void writeTraceFile(String strData){
		// 排他制御
		synchronized(m_objFileLock){
			// After endTrace or a failed open, records are silently discarded.
			if(m_objFileInfo == null){
				return;
			}
				
			// Rotation is checked before appending, so the record goes into the fresh file if the
			// old one was archived.
			try{
				// ファイルの縮退チェック処理を行います。
				checkFileLength(strData);

				// ファイルにデータを書き込みます。
				FileWriter objWriter = new FileWriter(m_strFileName, true);
				// The file is reopened in append mode for each record and closed straight away;
				// any I/O error drops the record without notice.
				objWriter.write(strData);
				objWriter.flush();
				objWriter.close();
				objWriter = null;
			}catch(Exception ex){/**/}
		}
	}

	/**
	 * 環境情報を取得します。
	 */
	protected void createEnvironmentString(){
		//	環境情報の収集
		if(g_strEnvironment.equals("") == false){
			// The summary is static, so it is built once per process and shared by every instance.
			return;
		}
	
		//　ファイルセパレータ
		String strFileSeparetor = System.getProperties().getProperty("file.separator", null);
		String strPathSeparetor = System.getProperties().getProperty("path.separator", null);
		String strClasspath = System.getProperties().getProperty("java.class.path", null);
		String strLibrarypath = System.getProperties().getProperty("java.library.path", null);
	
		String[] astrClasspaths = strClasspath.split(strPathSeparetor);
	
		// ExctentionDir
		StringBuffer objExctentionDir = new StringBuffer();
		String strJavaHome = System.getProperties().getProperty("java.home", null);
		objExctentionDir.append(strJavaHome);
		objExctentionDir.append(strFileSeparetor);
		objExctentionDir.append("lib");
		objExctentionDir.append(strFileSeparetor);
		objExctentionDir.append("ext");
		objExctentionDir.append(strFileSeparetor);
		// Points at "<java.home>/lib/ext/" with a trailing separator, so file names can be
		// appended directly.
		String strExctentionDir = objExctentionDir.toString();
	
		StringBuffer objEnmironmentStrings = new StringBuffer();
	
		objEnmironmentStrings.append("ClassPath:");
		objEnmironmentStrings.append("\t");
		objEnmironmentStrings.append(strClasspath);
		objEnmironmentStrings.append("\n");
	
		objEnmironmentStrings.append("LibPath:");
		objEnmironmentStrings.append("\t");
		objEnmironmentStrings.append(strLibrarypath);
		objEnmironmentStrings.append("\n");
	
		objEnmironmentStrings.append("JavaHome:");
		objEnmironmentStrings.append("\t");
		objEnmironmentStrings.append(strJavaHome);
		objEnmironmentStrings.append("\n\n");
	
		// Extensionディレクトリにあるクラスを取込
		File dir = new File(strExctentionDir);
		// list returns null when the folder does not exist; the empty array lets the version scan
		// simply find nothing.
		String[] strFiles = dir.list();
		// Extensionディレクトリが存在しない場合
		if(strFiles == null){
			strFiles = new String[0];
		}
		for(int i = 0; i < strFiles.length; i++){
			strFiles[i] = (new StringBuffer())
							.append(strExctentionDir)
							.append(strFiles[i])
							.toString();
		}
	
		String strVersionInfoExctentionDir = getVersionInfoString(strFiles);
		// The extension section is written only when at least one jar in that folder yields
		// version text; the class path section header is always written.
		if(strVersionInfoExctentionDir.equals("") == false){
			objEnmironmentStrings.append("Classes In ExtDir\n");
			objEnmironmentStrings.append(strVersionInfoExctentionDir);
			objEnmironmentStrings.append("\n");
		}
	
		objEnmironmentStrings.append("Classes In ClassPath\n");
		objEnmironmentStrings.append(getVersionInfoString(astrClasspaths));
		objEnmironmentStrings.append("\n\n");
	
		// 値を保持
		g_strEnvironment = objEnmironmentStrings.toString();
	}

	/**
	 * バージョン情報のファイルから、情報を抜き出して
	 * 文字列にて取得するメソッドです。
	 * @param astrFileList ファイル名のリスト
	 * @return バージョン情報の文字列
	 */
	protected String getVersionInfoString(String[] astrFileList){
		// For each path ending in ".jar", in sorted order, reads the first two lines of a text
		// entry named after the jar at the jar's root; "/opt/lib/foo.jar" is read through
		// "jar:file:/opt/lib/foo.jar!/foo.txt". Jars without that entry, and any read error, are
		// skipped silently.
		String strFileSeparetor = System.getProperties().getProperty("file.separator", null);
		StringBuffer objVersionInfo = new StringBuffer();
	
		// 取得して、ファイルに出力
		Arrays.sort(astrFileList);
		// Sorting reorders the caller's array in place.
		for(int i = 0; i < astrFileList.length; i++){
			if(astrFileList[i].endsWith(".jar")){
				// The name is cut between the last platform separator and ".jar"; if no separator
				// is found, lastIndexOf gives -1 and the cut starts at index 0.
				String strJarFileName = astrFileList[i].substring(
											astrFileList[i].lastIndexOf(strFileSeparetor) + 1,
											astrFileList[i].lastIndexOf(".jar")
											);
	
				// バージョンファイルの取得
				try{
					URL url = new URL("jar:file:" + astrFileList[i] + "!/" + strJarFileName + ".txt");
					DataInputStream is = new DataInputStream(url.openStream());
					objVersionInfo.append(astrFileList[i]);
					objVersionInfo.append("\n");
					// If the text has fewer than two lines, readLine returns null and "null" is
					// written.
					objVersionInfo.append(is.readLine());
					objVersionInfo.append("\n");
					objVersionInfo.append(is.readLine());
					objVersionInfo.append("\n");
				}catch(MalformedURLException ue){
				}catch(IOException ioe){
				}catch(Exception exe){
				}
			}
		}
	
		return objVersionInfo.toString();
	}

	/**
	 *Fileオブジェクトを使用し、現時点のファイルサイズを調べる。
	 * 現時点でのファイルサイズに入力する文字サイズを加算してトレースの最大サイズを上回った場合に
	 * 小さいトレースファイルを作りそのファイルにトレースを落とすよう指示する。
	 * また、一定の条件を満たすとLogFileMaxSize以下になるようファイルを調節する。
	 * 呼び元(writeTraceFileメソッド)で排他制御を行うので、ここでは排他制御を行わない
	 */
	protected void checkFileLength(String strData){
		// Runs while writeTraceFile holds m_objFileLock. Rotation happens when the current length
		// plus the new text exceeds m_iFileMaxSize: with a 500 limit, a 480-byte file and a
		// 30-character record give 510, so the file rotates. An empty file never rotates, whatever
		// the record size.
		if(m_objFileInfo == null){
			return;
		}

		// ファイルの書き込みサイズを元にトレースファイル最大サイズチェック
		long lLength = 0;
		File objOldFile = null;
		lLength = m_objFileInfo.length();
		// 空のファイルは縮退しない
		if(lLength == 0){
			return;
		}
		lLength += strData.length();
		if(m_iFileMaxSize >= lLength){
			return;
		}

		String strFilePath = "";
		String strFileName = "";
		File objFile = m_objFileInfo;
		strFilePath = objFile.getAbsolutePath();
		strFileName = objFile.getName();

		// トレースファイル名とパスが存在しなければ何もしない
		if(strFilePath == null || strFileName == null){
			return;
		}

		// Strips the file name from the absolute path, leaving the folder with its trailing
		// separator, so the "old_" file and the zip land beside the trace file.
		strFilePath = strFilePath.substring(0 , strFilePath.length() - strFileName.length());
		// 今あるトレースファイルをold_をつけたファイル名にする
		strFileName = "old_" + strFileName;
		// 今あるトレースファイルの隙間にトレースを書き込むことを防ぐために
		// 名前の変更する
		objOldFile = new File(strFilePath, strFileName);
		// Any earlier "old_" file is removed first, since File.renameTo onto an existing target is
		// platform-dependent.
		if(objOldFile.exists()){
			objOldFile.delete();
			objOldFile = new File(strFilePath, strFileName);
		}
		objFile.renameTo(objOldFile);

		objFile = null;

		// Order matters. The fresh file is created first so that m_objFileInfo points to a
		// writable file again; then the renamed copy is zipped, the folder is trimmed and the
		// uncompressed copy is deleted. A failure stops the remaining steps silently.
		try{
			// 変更したトレースファイルをZip化する
			initializeTrace();
			createZip(strFilePath , objOldFile);
			// 最大サイズ動作確認
			checkFiles(strFilePath);
			objOldFile.delete();
		}catch(Exception ex){/**/}
	}

	/**
	 * 隙間にできたトレースファイルをZip化する
	 *
	 * @param strTraceFolderPath トレースフォルダのパス
	 * @param objOldTrace Zip化するトレースファイル
	 */
	protected void createZip(String strTraceFolderPath , File objOldTrace){
		// Writes the renamed file as the single entry of "trace" plus a yyyyMMddHHmmss timestamp
		// plus ".zip" in the trace folder.
		int nlen = 0;
		byte[] buf = new byte[1024];
		InputStream inStream = null;
		ZipOutputStream zipOutStream = null;

		// ZipFile名を作成する
		Date date = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		String strZipFileTime = String.valueOf(sdf.format(date));
		String strZipFileName = strTraceFolderPath + "trace" + strZipFileTime + ".zip";
		try{
			inStream = new FileInputStream(objOldTrace);
			if(inStream != null){
				// Zip化
				zipOutStream = new ZipOutputStream(new FileOutputStream(strZipFileName));
				String entryName = objOldTrace.getName();
				if(zipOutStream != null){
					zipOutStream.putNextEntry(new ZipEntry(entryName));
					// Copies in 1 KB chunks until read returns -1 at end of file.
					do{
						nlen = inStream.read(buf);
						if(nlen != -1){
							zipOutStream.write(buf, 0, nlen);
						}
					}while(nlen != -1);
					zipOutStream.closeEntry();
				}
			}
		}catch(Exception ex){/**/
		}finally{
			// リソースを解放
			try{
				// Both streams are closed in finally, the zip first, since closing it writes its
				// central directory; close errors are ignored.
				if(zipOutStream != null){
					zipOutStream.close();
				}
			}catch(IOException ex){/**/}
			try{
				if(inStream != null){
					inStream.close();
				}
			}catch(Exception ex){/**/}
			inStream = null;
			zipOutStream = null;
		}
	}

	/**
	 * トレースファイル群が最大サイズを超えた場合、
	 * 作成日時の最も古いZipファイルを削除する
	 * @param strFilePath トレースフォルダのパス
	 */
	protected void checkFiles( String strFilePath){
		// Sums the sizes of every file whose name contains "trace", including the live trace file
		// if its name does, and tracks the oldest file whose name contains ".zip" by modification
		// time. When the sum reaches m_iMaxSize, that one archive is deleted; only one archive
		// goes per rotation, so the folder can stay above the limit for a while.
		File fTraceFolder= new File(strFilePath);
		if (fTraceFolder.isDirectory()){
			long lFilesSize = 0;
			File[] files = fTraceFolder.listFiles();
			if (files != null){
				long lOldModifyTime = Long.MAX_VALUE;
				File fOldFile = null;
				for (int n=0;n<files.length;n++) {
					if(files[n].getName().indexOf("trace") != -1){
						lFilesSize += files[n].length();
						// zipファイルに関しては作成日時を見る
						if(files[n].getName().indexOf(".zip") != -1){
							long lGetFileModifyDate = files[n].lastModified();
							//最小日付の所を探す
							if(lOldModifyTime > lGetFileModifyDate){
								fOldFile = files[n];
								lOldModifyTime = lGetFileModifyDate;
							}
						}
					}
				}
				// トレースファイル群がサイズを超えていたら
				// Zipファイルの一番作成日時の古い物を削除する
				if((lFilesSize >= m_iMaxSize) && (fOldFile != null)){
					try{
						fOldFile.delete();
					}catch(Exception ex){/**/}
				}
			}
		}
	}

}
