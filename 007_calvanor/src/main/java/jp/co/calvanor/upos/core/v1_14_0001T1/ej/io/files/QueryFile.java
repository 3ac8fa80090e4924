package jp.co.calvanor.upos.core.v1_14_0001T1.ej.io.files;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

import jp.co.calvanor.upos.core.v1_14_0001T1.ej.EJException;
import jp.co.calvanor.upos.core.v1_14_0001T1.ej.io.DiskInformationNativeAccess;
import jp.co.calvanor.upos.core.v1_14_0001T1.ej.io.parsers.BinaryContentStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.ej.io.parsers.ContentParser;
import jp.co.calvanor.upos.core.v1_14_0001T1.ej.io.parsers.HeaderParser;
import jp.co.calvanor.upos.core.v1_14_0001T1.ej.io.parsers.QueryHeaderStruct;

/**
 * Query file for one device. It has a fixed 1024-byte header, a boundary line, and then
 * length-prefixed binary records.
 */
public class QueryFile extends CommonFile {

	protected QueryHeaderStruct m_HeaderStruct;
	protected final long m_MaxFileSize;
	protected ContentParser m_ContentParser;
	protected HeaderParser	m_HeaderParser;
	protected String m_strCompatibleDeviceName;
	
	/**
	 * コンストラクタ
	 * @param strLogicalName		ネームスペース内のデバイス名
	 * 			[NULL禁止、空文字列禁止]
	 * @param strDeviceName		EJDevice名
	 * 			[NULL禁止、空文字列禁止]
	 * @param strPortName		ポート名
	 * 			[NULL禁止、空文字列禁止]
	 * @param strDirectory		ファイルが存在するディレクトリ
	 * 			[NULL禁止]
	 * @param maxfileSize		このデバイスのための最大ファイルサイズ
	 * 			[0の場合、既定値2^29バイトが使われる]
	 * @param objDiskAccess		ディスク情報を取得するためのオブジェクト
	 * @param strCompatibleDevice EJデバイスの互換用文字列
	 * @exception EJException	指定ディレクトリが存在しない または　非ディレクトリの場合
	 */
	public QueryFile(String strLogicalName, String strDeviceName,
			 String strPortName, String strDirectory, long maxfileSize, DiskInformationNativeAccess objDiskAccess, String strCompatibleDevice) throws EJException{
		m_iHeaderSize = 1024;
		if (maxfileSize == 0){
			//default file size limit
			maxfileSize = 1L << 29;
		}
		m_ContentParser = ContentParser.getInstance();
		m_HeaderParser = HeaderParser.getInstance();
		m_strLogicalName = strLogicalName;
		m_strDeviceName = strDeviceName;
		m_strPortName = strPortName;
		m_MaxFileSize = maxfileSize;
		m_objDiskAccess = objDiskAccess;
		m_strCompatibleDeviceName = strCompatibleDevice;
		
		File dir = new File(strDirectory);
		if (dir.exists() == false || dir.isDirectory() == false ){
			throw new EJException(19, "Specified directory does not exist");
		}
	
		// The directory always ends with the platform separator, so plain names can be appended to
		// it directly.
		String strSeparator = System.getProperty("file.separator"); // "/" or "\"
		m_strDirectory = strDirectory + (strDirectory.endsWith(strSeparator)? "" : strSeparator);
	}
	
	/**
	 * 既存のファイルにこのインスタンスを関連付ける
	 * @param strFileName ファイル名
	 * 			[NULL禁止]
	 * @return ファイルが存在する場合: true
	 * 			その他の場合: false
	 */
	public boolean initializeInstance(String strFileName){
		
		String strOS = System.getProperty("os.name").toLowerCase();
		
		// On Windows, a name containing ":" is treated as a full path with a drive, and the
		// directory is taken from it. Any other name is placed under m_strDirectory.
		if(strOS.indexOf("windows") != -1){
			String temp[] = strFileName.split(":");
			if (temp.length < 2) {
				m_strFileName = strFileName;
				m_strFullPath = m_strDirectory + "\\" + m_strFileName;
			}
			else {
				File tempfileinfo = new File(strFileName);
				m_strDirectory = tempfileinfo.getParent();
				m_strFileName = tempfileinfo.getName();
				m_strFullPath = strFileName;
			}
				
		}
		else if(strFileName.startsWith("/")){
			File tempfileinfo = new File(strFileName);
			m_strDirectory = tempfileinfo.getParent();
			m_strFileName = tempfileinfo.getName();
			m_strFullPath = strFileName;
		}
		else{
			m_strFileName = strFileName;
			m_strFullPath = m_strDirectory + m_strFileName;
		}
		
		IsInitialized = true;
		File tempfile = new File(m_strFullPath);
		if(tempfile.exists())
			return true;
		else
			return false;
	}
	
	/**
	 * 保存ファイルを作成する
	 * @exception EJException	ファイルのアクセス時例外
	 * 							ディスク容量不足
	 * 							ファイルの作成に失敗した
	 * 							ヘッダサイズが上限を超えた
	 * 
	 * @see jp.co.calvanor.upos.core.v1_14_0001T1.ej.io.files.CommonFile#create(String)
	 */
	@Override
	public void create(String path) throws EJException {
		close();
		checkIsInitialized();
		File file = null;
		try {
			file = new File(path);
			File dir = new File(path.substring(0, path.lastIndexOf(System.getProperty("file.separator"))+1));
			if ( dir.exists() == false){
				// A failed mkdirs raises an error here only when free space is 0. Otherwise the
				// failure surfaces from createNewFile as code 6.
				if (dir.mkdirs() == false){
					if ( m_objDiskAccess.diskInfomation.nativeGetMediumFreeSpace() == 0){
						throw new EJException(24, "There is not enough space in the medium to continue this operation");
					}
				}
			}
			file.createNewFile();
			m_objFileStream = new RandomAccessFile(path, "rws");

		} catch (SecurityException ex) {
			throw new EJException(4, "File access error");
		}
		catch (IOException ex){
			if ( m_objDiskAccess.diskInfomation.nativeGetMediumFreeSpace() == 0){
				throw new EJException(24, "There is not enough space in the medium to continue this operation");
			}
			throw new EJException(6, "Error creating a file");
		}

		//initialize header structure and write new header
		m_HeaderStruct = new QueryHeaderStruct();
		
		m_HeaderStruct.setPortName(m_strPortName);
		m_HeaderStruct.setDeviceName(m_strDeviceName);
		m_HeaderStruct.setFileName(m_strFileName);
		String [] strHeader = HeaderParser.assembleQueryHeader(m_HeaderStruct);
		//the padding written below leaves room for the line separator
		//that follows it, so the header fills exactly m_iHeaderSize bytes.
		try{
			writelines(strHeader);
		}
		catch (EJException ex){
			close();
			file.delete();
			throw ex;

		}
		int newlineLength = System.getProperty("line.separator").length();
		// The padding is the header size minus bytes already written minus the separator length.
		// For example, a header ending at byte 900 with "\n" (1 char) gives 1024 - 900 - 1 = 123
		// spaces.
		int iSpacesToFill = (int) (m_iHeaderSize - this.getCurrentPosition() - newlineLength);
		if (iSpacesToFill < 0){
			throw new EJException(19, "Header Size Exceeds limit");
		}
		//writelines only works with string arrays
		String [] strSpaces = new String[1];
		strSpaces[0] = "";
		for (int i = 0; i < iSpacesToFill; i++){
			strSpaces[0] += " ";
		}
		try{
			writelines(strSpaces);
		}
		catch (EJException ex){
			close();
			file.delete();
			if(ex instanceof EJException)
			{
				// A full medium while padding is reported as code 18. The file is deleted first so
				// no header without padding is left behind.
				if(ex.getErrorCode() == 24)
					throw new EJException(18, "The medium is full");
				else
					throw ex;
			}
			else
				throw ex;
		}
			
		IsOpened = true;
	}
	
	/**
	 * 既存の保存ファイルを開く
	 * 
	 * @see jp.co.calvanor.upos.core.v1_14_0001T1.ej.io.files.CommonFile#open(String)
	 */
	@Override
	public void open(String path) throws EJException 
	{
		super.open(path);
		checkIsInitialized();
		try {
			m_objFileStream = new RandomAccessFile(path, "rws");
		}
		catch (FileNotFoundException ex){
			throw new EJException(1, "File name not found");
		}
		catch (SecurityException ex){
			throw new EJException(4, "File access error");
		}
		catch (Exception ex){
			throw new EJException(5, "Error opening a file");
		}
		
		try {
			// An empty file is refused before any attempt to parse its header.
			if (m_objFileStream.length() == 0L ) {
				throw new EJException(5, "Error opening a file");
			}
		} catch (IOException ex) {
			throw new EJException(5, "Error opening a file");
		}
		
		setAbsolutePosition(0);
		// The header is read as 5 lines, and line 531 skips the boundary line, so reading
		// continues at the first record.
		String [] headerLines = readlines(5); // header is 5 lines long
		m_HeaderStruct = HeaderParser.parseQueryHeader(headerLines);
		if (m_HeaderStruct.getFileName().equals(m_strFileName) == false){
			throw new EJException(3, "Error verifying marker file header");
		}
		// The header may carry either the device name or the compatible device name.
		if ((m_HeaderStruct.getDeviceName().equals(m_strDeviceName) == false) && (m_HeaderStruct.getDeviceName().equals(m_strCompatibleDeviceName) == false)){
			throw new EJException(3, "Error verifying marker file header");
		}
		if (m_HeaderStruct.getPortName().equals(m_strPortName) == false){
			throw new EJException(3, "Error verifying marker file header");
		}
		readlines(1); //move past boundary
		
		
		IsOpened = true;
	}
	
	/**
	 * ファイルにイベント情報を書き込む
	 * @param bytesToWrite 書き込みたいイベント情報
	 * @exception EJException	ファイルCreate及びOpend状態ではない
	 * 							ファイルアクセスに失敗した
	 * 							トランザクションが最大ファイルサイズを超過した
	 * 							ディスクの空き容量が足りない
	 */
	public void writeContent(byte[] bytesToWrite) throws EJException{
		checkIsOpenedAndInitialized();
		// Ensure that the file does not exceed maximum file size
		if ((getFileSize() + bytesToWrite.length) > m_MaxFileSize){
			throw new EJException(9, "The size of this transaction exceeds the file size limit. Increase file size limit and try again.");
		}

		long lMediumFreeSize = m_objDiskAccess.getDiskFreeSpace(m_strFullPath);
		//If disk space is equal to -1,then
		//it is not possible to get information of disk space.
		if (lMediumFreeSize != -1 && lMediumFreeSize < bytesToWrite.length){
			throw new EJException(24, "There is not enough space in the medium to continue this operation");
		}
		try{
			//prevent concurrent access to the file stream
			synchronized(m_objFileStream) {
				// Writes always append at end of file, since reads may have moved the shared file
				// pointer.
				if (this.getFileSize() != this.getCurrentPosition()){
					setAbsolutePosition(getFileSize());
				}
				writeBytes(bytesToWrite);
			}
		}
		catch (EJException ex){
			// Code 24 closes the stream before the error is rethrown.
			if (ex.getErrorCode() == 24){
				close();
			}
			throw ex;
		}

	}
	
	/**
	 * ファイルからイベント情報を読み込む
	 * @return 読み取ったイベント情報
	 * @exception EJException	ファイルが読み取りできない(IOException)
	 */
	public BinaryContentStruct readContent() throws EJException{
		checkIsOpenedAndInitialized();
		int transaclength;
		// The length and the body are read under one lock, so a writeContent that moves the
		// shared file pointer to the end cannot come between them.
		synchronized(m_objFileStream){
			byte []firstbyte = readBytes(4); //读取带有头部的长度值
			transaclength=ContentParser.toInt(firstbyte); //解析出来此条记录的长度
			// Each record starts with a 4-byte length that counts itself. For example, a value of 10
			// needs 6 more bytes. At position 1030 in a 1034-byte file only 4 remain, so it is
			// rejected. Values below 4 are rejected too.
			if (transaclength < 4 || (long) (transaclength - 4) > getFileSize() - getCurrentPosition()){
				throw new EJException(3, "Error reading file content");
			}
			byte [] readArray=new byte[transaclength]; //根据长度新建字节数组
			System.arraycopy(firstbyte, 0, readArray, 0, 4); //复制长度头部
			System.arraycopy(readBytes(transaclength-4), 0, readArray,4, transaclength-4); //复制后续内容
			return ContentParser.parseBinaryContent(readArray); 
		}
	}
}
