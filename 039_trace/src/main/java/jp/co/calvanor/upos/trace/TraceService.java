/*
 * Keeps one reference-counted trace service per file name, which appends text to a file in a Trace
 * temporary folder and rotates that file by size. createTraceService returns the existing instance
 * for a name or builds a new one, and each caller must pair it with endTrace; the last endTrace
 * removes the instance from the static table. A newly created file starts with a one-time
 * environment summary: class path, library path, Java home and version lines read from jars.
 * Before each write, checkFileLength renames an oversized file to old_<name>, reopens a fresh
 * file, zips the old one under a timestamped name and deletes the oldest zip once the folder's
 * trace files reach the total limit.
 */
package jp.co.calvanor.upos.trace;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Hashtable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import jp.co.calvanor.uposcommon.util.XML.XMLParser;

public class TraceService
{
	/** Trace 制御情報のハッシュ */
	static protected Hashtable g_objServiceHash = null;

	/** ロックオブジェクト */
	static protected Object g_objLockObject = new Object();

	/** 環境情報 */
	static protected String g_strEnvironment = "";

	/** 参照カウンタ */
	protected volatile int m_iReferenceCount = 0;

	/** オリジナルトレースファイル名 */
	protected String m_strOriginalFileName = null;

	/** フルネームのトレースファイル名 (Trace フォルダ付き) */
	protected String m_strFileName = null;

	/** 最大サイズ */
	protected int m_iMaxSize = 0;

	/** ファイル情報 */
	protected File m_objFileInfo = null;

	/** ロックオブジェクト (ログ用) */
	protected Object m_objFileLock = null;

	/** １ファイルの最大サイズ */
	protected int m_iFileMaxSize = 0;

	/**
	 **********************************************************************
	 * TraceService のインスタンスを生成する。<br>
	**********************************************************************
	 */
	public static TraceService createTraceService(String strFileName, int nFileSize)
	{
		TraceService objService;

		// The global lock makes lookup-and-insert atomic, so two callers with the same name share
		// one instance; endTrace changes the count under the same lock.
		synchronized ( g_objLockObject )
		{
			if (g_objServiceHash == null) {
				g_objServiceHash = new Hashtable();
			}

			objService = null;

			// A reused instance ignores nFileSize, so the limit passed by the first creator stays
			// in force.
			if ( g_objServiceHash.containsKey( strFileName ) ) {
				objService = ( TraceService ) g_objServiceHash.get( strFileName );
				objService.incrementReferenceCount();
			} else {
				objService = new TraceService( strFileName, nFileSize );
				g_objServiceHash.put( strFileName, objService );
			}
		}
		return objService;
	}

	/**
	 **********************************************************************
	 * TraceService のインスタンスを生成する (protected)。<br>
	**********************************************************************
	 */
	protected TraceService(String strFileName, int nFileSize)
	{
		m_iReferenceCount = 1;
		m_strOriginalFileName = strFileName;
		m_iMaxSize = nFileSize;
		// Each file gets half the total limit, capped at 5242880 bytes; e.g. a 4194304-byte total
		// gives 2097152 per file, while 20971520 gives the cap.
		m_iFileMaxSize = m_iMaxSize / 2;
		if ( m_iFileMaxSize > 5242880 ) { // 5MB
			m_iFileMaxSize = 5242880;
		}
		m_strFileName = getTraceFullName( strFileName );

		// The environment text must exist before initializeTrace, because a freshly created file
		// receives it as its first content.
		createEnvironmentString();

		initializeTrace();
	}

	/**
	 **********************************************************************
	 * トレースファイル名からトレース保存先付きのファイル名を取得する。<br>
	 **********************************************************************
	 */
	public String getTraceFullName(String strFileName)
	{
		String strFullName = "";

		// Creates the Trace folder under the service temporary path if needed, then joins that
		// folder with the bare name.
		String strPath = XMLParser.getServiceTemporaryPath("Trace");
		( new File(strPath) ).mkdirs();
		strFullName = strPath + File.separatorChar + strFileName;

		return strFullName;
	}

	/**
	 **********************************************************************
	 * 参照カウンタを１足す。<br>
	**********************************************************************
	 */
	protected void incrementReferenceCount()
	{
		// Called only from createTraceService while the global lock is held.
		++m_iReferenceCount;
	}

	/**
	 **********************************************************************
	 * Trace を出力開始する。<br>
	**********************************************************************
	 */
	public void initializeTrace()
	{
		File objFileInfo;
		boolean bCheckEnv;

		objFileInfo = new File( m_strFileName );
		// ファイルを開く
		bCheckEnv = false;
		// An existing file is reused for appending and gets no environment header; an unwritable
		// one leaves m_objFileInfo null, which turns every later write into a no-op.
		if ( objFileInfo.exists() ) {
			// すでに在るなら書き込み可能かチェックする
			try {
				if ( !objFileInfo.canWrite() ) {
					objFileInfo = null;
				}
			} catch( Exception e ) {
				objFileInfo = null;
			}

		} else {
			try {
				objFileInfo.createNewFile();
				// Only a file created here counts as new, so only such a file receives the
				// environment header.
				bCheckEnv = true;
			} catch( Exception e ) {
				objFileInfo = null;
			}
		}
		m_objFileInfo = objFileInfo;
		// The lock object is kept across re-initialisation from checkFileLength, which runs while
		// this same lock is held.
		if ( m_objFileLock == null ) {
			m_objFileLock = new Object();
		}

		// 環境情報の書き込み
		if ( bCheckEnv == true ) {
			// This nested write re-enters m_objFileLock, which Java allows for the same thread;
			// the new file is empty, so checkFileLength returns at once.
			writeTraceFile( g_strEnvironment );
		}
	}

	/**
	 **********************************************************************
	 * Trace を終了する。<br>
	**********************************************************************
	 */
	public void endTrace()
	{
		synchronized ( g_objLockObject )
		{
			// 参照カウンタを減らし、0 なら Trace を終了
			--m_iReferenceCount;
			// At zero the file is cleared under its lock so a writer waiting on it sees null, and
			// the name is removed so the next createTraceService builds a new instance.
			if ( m_iReferenceCount <= 0 ) {
				synchronized ( m_objFileLock ) {
					m_objFileInfo = null;
				}
				m_objFileLock = null;

				g_objServiceHash.remove( m_strOriginalFileName );

				// An empty table is dropped and re-created lazily by createTraceService.
				if (g_objServiceHash.size() == 0) {
					g_objServiceHash = null;
				}
			}
		}
	}

	/**
	 **********************************************************************
	 * Trace ファイルに書き込みを行う。
	 *
	 * @param pStrWriteLine
	 *            出力文字列
	 **********************************************************************
	 */
	public void writeTraceFile(String pStrWriteLine)
	{
		// ファイルに出力
		synchronized ( m_objFileLock ) {
			// ファイルが開かれていないのに書き込むことは出来ない
			if (m_objFileInfo == null) {
				// Text written after failed opening or after endTrace is dropped silently.
				return;
			}
			FileWriter objOutStream = null;
			// Rotation is checked first, so text that would overflow the current file lands in a
			// fresh one; any failure drops the line without reporting it.
			try {
				// ファイルチェック (空き容量)
				checkFileLength( pStrWriteLine );

				try{
					// The file is reopened in append mode for each write and closed right after,
					// so no handle stays open between calls.
					objOutStream = new FileWriter( m_strFileName, true );
				} catch( IOException objException ) {
					objOutStream = null;
				}
				if ( objOutStream != null ) {
					objOutStream.write( pStrWriteLine );
					objOutStream.flush();
					objOutStream.close();
					objOutStream = null;
				}
			} catch( Exception e ) {
			}
		}
	}

	/**
	 **********************************************************************
	 * 環境情報を作成する。
	 **********************************************************************
	 */
	protected void createEnvironmentString()
	{
		// Built once per process; later instances reuse the static text.
		if (g_strEnvironment.equals("") == false) {
			return;
		}

		// 環境変数取得
		String strFileSeparator = System.getProperties().getProperty(
				"file.separator", null);
		String strPathSeparator = System.getProperties().getProperty(
				"path.separator", null);
		String strClassPath = System.getProperties().getProperty(
				"java.class.path", null);
		String strLibPath = System.getProperties().getProperty(
				"java.library.path", null);
		// Class path entries are split on the platform path separator so each jar can be examined.
		String[] lArrClassName = strClassPath.split(strPathSeparator);
		StringBuffer sbText = new StringBuffer();
		// JVM のある場所を取得する
		String strJavaHome = System.getProperties().getProperty("java.home", null);

		// extension ディレクトリのパスを組み立てる (末尾に区切り文字が必要)
		sbText.append(strJavaHome);
		// The extension path ends in a separator so bare names from list() can be appended
		// directly.
		sbText.append(strFileSeparator);
		sbText.append("lib");
		sbText.append(strFileSeparator);
		sbText.append("ext");
		sbText.append(strFileSeparator);
		String strExtDir = sbText.toString();

		sbText = new StringBuffer();
		sbText.append("ClassPath:");
		sbText.append("\t");
		sbText.append(strClassPath);
		sbText.append("\n");
		sbText.append("LibPath:");
		sbText.append("\t");
		sbText.append(strLibPath);
		sbText.append("\n");
		sbText.append("JavaHome:");
		sbText.append("\t");
		sbText.append(strJavaHome);
		sbText.append("\n\n");
		// extension フォルダにある jar ファイルの情報を取得し、文字列化
		String[] lArrExtDirName = ( new File(strExtDir) ).list();
		// extension フォルダが存在しない場合は空として扱う
		if (lArrExtDirName == null) {
			lArrExtDirName = new String[0];
		}
		for(int i = 0; i < lArrExtDirName.length; i++) {
			// Prefixing turns the bare names into full paths for the jar lookup.
			lArrExtDirName[i] = strExtDir + lArrExtDirName[i];
		}
		String strWriteText = getVersionInfoString(lArrExtDirName);
		// The ext section is written only when some jar there yielded version text; the class path
		// section is always written.
		if(strWriteText.equals("") == false) {
			sbText.append("Classes In ExtDir\n");
			// 書き込み用に jar 情報の文字列を連結する
			sbText.append(strWriteText);
			sbText.append("\n");
		}
		// クラスパスに含まれる jar ファイルの情報を取得し、文字列化
		sbText.append("Classes In ClassPath\n");
		sbText.append( getVersionInfoString(lArrClassName) );
		sbText.append("\n\n");

		g_strEnvironment = sbText.toString();
	}

	/**
	 **********************************************************************
	 * jar ファイルのパス一覧から バージョン情報などを取得する。
	 **********************************************************************
	 */
	protected String getVersionInfoString(String[] pStrClassName) {
		// 環境変数取得
		String strFileSeparator = System.getProperties().getProperty(
				"file.separator", null);
		// Arrays.sort reorders the caller's array in place, so the output follows path order.
		StringBuffer sbText = new StringBuffer();
		// 配列の sort
		Arrays.sort(pStrClassName);

		// バージョン情報取得
		for (int i = 0; i < pStrClassName.length; i++) {
			// 拡張子が jar のみを対象
			if(pStrClassName[i].endsWith(".jar") == false) {
				continue;
			}
			// The base name lies between the last separator and .jar, e.g. /opt/lib/foo.jar gives
			// foo, so the entry read is foo.txt at the jar root.
			String strClassName = pStrClassName[i].substring(
					pStrClassName[i].lastIndexOf(strFileSeparator) + 1,
					pStrClassName[i].lastIndexOf(".jar"));
			try {
				// Jar 内に含まれるテキストファイル (バージョン情報の格納されているもの) を取得する
				URL objURL = new URL("jar:file:"
						+ pStrClassName[i] + "!/" + strClassName + ".txt");
				// The first two lines of that entry are appended under the jar path; a jar without
				// the entry throws and is skipped by the catches.
				DataInputStream objStream = new DataInputStream(
						objURL.openStream());
				sbText.append(pStrClassName[i]);
				sbText.append("\n");
				sbText.append(objStream.readLine());
				sbText.append("\n");
				sbText.append(objStream.readLine());
				sbText.append("\n");
			} catch (MalformedURLException e) {
			} catch (IOException e) {
			} catch (Exception e) {
			}
		}
		return sbText.toString();
	}

	/**
	 **********************************************************************
	 * 要求サイズが残りの容量を超えている場合はファイル名を変更し、新規にファイルを作成する。<br>
	 * 変更したファイルはZIP圧縮し、トレースフォルダ内の合計サイズが最大サイズ以上なら最も古いZIPファイルを削除する。
	 *
	 * @param pStrWriteLine
	 *            出力文字列
	 **********************************************************************
	 */
	protected void checkFileLength(String pStrWriteLine) {
		File objTmpFileInfo = m_objFileInfo;
		// ファイルが開かれていないのに書き込むことは出来ない
		if (m_objFileInfo == null) {
			return;
		}
		// 空のファイルは縮退しない
		long nFileLength = m_objFileInfo.length();
		// An empty file never rotates, so a single line larger than the per-file limit still goes
		// into it.
		if (nFileLength == 0) {
			return;
		}
		// 現在のファイルサイズと要求サイズを加算
		long nFileSize = nFileLength + pStrWriteLine.length();
		// 現在のファイルサイズと要求サイズの加算と１ファイルのサイズ最大値比較
		if (m_iFileMaxSize < nFileSize) {
            String strFileName = "";
            String strFilePath = objTmpFileInfo.getAbsolutePath();
            strFileName = objTmpFileInfo.getName();
            String strZipName = "";
            String strChangeName = "";
            if ((strFilePath != null) && (strFileName != null)) {
            	// Cutting the name off the absolute path leaves the folder with its trailing
            	// separator, e.g. /tmp/Trace/x.log gives /tmp/Trace/.
            	strZipName = strFilePath.substring(0, strFilePath.length() -
						strFileName.length());
                strChangeName = "old_" + strFileName;
                File objChangeFile = new File(strZipName, strChangeName);
                // A leftover old_ file from an earlier rotation is deleted first so the rename can
                // take its name.
                if (objChangeFile.exists()) {
                	objChangeFile.delete();
                	objChangeFile = new File(strZipName, strChangeName);
                }
				objTmpFileInfo.renameTo(objChangeFile);
				objTmpFileInfo = null;	// 明示的に開放する

				try{
					// Creates the new empty file and writes the environment header before the
					// caller appends its line.
					initializeTrace();
					// 圧縮
					createZip(strZipName, objChangeFile);
					// 最大サイズに達したらフォルダ内のトレースファイルをチェック
					checkFiles(strZipName);
					// The renamed copy is deleted after zipping, so only the zip keeps its
					// content.
					objChangeFile.delete();
				} catch( Exception e ) {
				}
			}
		}
	}

	/**
	 **********************************************************************
	 * 対象ファイルをZIP圧縮する
	 *
	 * @param pStrPath
	 *            ファイルパス
	 * @param pObjChangeFile
	 *            対象ファイル
	 **********************************************************************
	 */
	protected void createZip(String pStrPath, File pObjChangeFile) {
        // 読み込み用バッファ
        byte[] byteBuf = new byte[1024];
        ZipOutputStream zipOutputStream = null;
        FileInputStream inputStream = null;
        Date today = new Date();
        SimpleDateFormat objSimpDateFormat = new SimpleDateFormat(
        		"yyyyMMddHHmmss");
        String strDateNowPlain = String.valueOf(objSimpDateFormat.format(today));
        // The zip goes into the trace folder as trace followed by a yyyyMMddHHmmss stamp and .zip.
        String strZipName = pStrPath + "trace" + strDateNowPlain + ".zip";
		try {
			// 圧縮処理
			inputStream = new FileInputStream(pObjChangeFile);
			if(inputStream != null) {
					// The archive holds a single entry named after the old_ file.
					zipOutputStream = new ZipOutputStream(new FileOutputStream(strZipName));
					// Zipファイルの作成
					String strName = pObjChangeFile.getName();
					if (zipOutputStream != null) {
						// ストリームを開く
						zipOutputStream.putNextEntry(new ZipEntry(strName));
						int nNumBytes;
						// トレースファイル内容圧縮書き込み
						do {
							// Copies in 1024-byte chunks until read returns -1.
							nNumBytes = inputStream.read(byteBuf);
							if (nNumBytes != -1) {
								// 読み込んだ分を書き込み
								zipOutputStream.write(byteBuf, 0, nNumBytes);
							}
						} while (nNumBytes != -1);
						// ストリームを閉じる
						zipOutputStream.closeEntry();
					}
			}
		} catch (Exception e) {
		} finally {
			// Each stream is closed in its own try, so a failure closing one still lets the other
			// close.
			try {
				// Zipファイル
				if(zipOutputStream != null) {
					zipOutputStream.close();
				}
			} catch (IOException exception) {
			}
			try {
				// 圧縮ファイルストリーム
				if(inputStream != null) {
					inputStream.close();
				}
			} catch (Exception exception) {
			}
		}
	}

	/**
	 **********************************************************************
	 * フォルダ内の不要なファイルを削除する
	 *
	 * @param pStrPath
	 *            ファイルパス
	 **********************************************************************
	 */
	protected void checkFiles(String pStrPath) {
		File objFolderFileInfo = new File(pStrPath);
		if( objFolderFileInfo.isDirectory() ) {
			File[] objFiles = null;
			long nTotalTraceFileSize = 0;
			long nTmpLastModifiedTime = 0;
			long nLastModifiedTime = Long.MAX_VALUE;
			File objOldTraceFile = null;
			// フォルダ内のファイル達を取得する
			objFiles = objFolderFileInfo.listFiles();

			if(objFiles != null) {

				// トータルファイルサイズの取得。Trace 系のファイルだけ対象とする

				for(int n = 0; n < objFiles.length; n++) {
					// Only names containing trace count toward the total, and only those also
					// containing .zip can be picked as the oldest.
					if( objFiles[n].getName().indexOf("trace") != -1 ) {
						nTotalTraceFileSize += objFiles[n].length();
						// 最も古いファイルを取得する
						if(objFiles[n].getName().indexOf(".zip") != -1) {
							nTmpLastModifiedTime =
								objFiles[n].lastModified();
							// Only a strictly older time replaces the pick, so on a tie the first
							// file listed stays the oldest.
							if(nLastModifiedTime > nTmpLastModifiedTime) {
								objOldTraceFile = objFiles[n];
								nLastModifiedTime = nTmpLastModifiedTime;
							}
						}
					}
				}
				// トータルサイズがしきい値を超えていたら最も古い Zip ファイルを削除する
				if(nTotalTraceFileSize >= m_iMaxSize) {
					if(objOldTraceFile != null) {
						try{
							objOldTraceFile.delete();
						}catch(Exception e){
						}
					}
				}
			}
		}
	}

}
