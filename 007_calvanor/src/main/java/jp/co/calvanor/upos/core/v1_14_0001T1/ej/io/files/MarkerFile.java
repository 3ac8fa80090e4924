package jp.co.calvanor.upos.core.v1_14_0001T1.ej.io.files;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

import jp.co.calvanor.upos.core.v1_14_0001T1.ej.AccessToEJService;
import jp.co.calvanor.upos.core.v1_14_0001T1.ej.EJException;
import jp.co.calvanor.upos.core.v1_14_0001T1.ej.io.DiskInformationNativeAccess;
import jp.co.calvanor.upos.core.v1_14_0001T1.ej.io.parsers.ContentParser;
import jp.co.calvanor.upos.core.v1_14_0001T1.ej.io.parsers.HeaderParser;
import jp.co.calvanor.upos.core.v1_14_0001.ej.io.parsers.MarkerContentStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.ej.io.parsers.MarkerHeaderStruct;

/**
 * Marker file for one device. It has a fixed 1024-byte header, a boundary line, and then one text
 * line per content record.
 */
public class MarkerFile extends CommonFile {
	
	protected MarkerHeaderStruct m_HeaderStruct;
	protected final long m_MaxFileSize;
	protected ContentParser m_ContentParser;
	protected HeaderParser	m_HeaderParser;
	
	/**
	 * コンストラクタ
	 * @param strLogicalName		ネームスペース内のデバイス名
	 * 			[NULL禁止、空文字列禁止]
	 * @param strDeviceName		EJDevice名
	 * 			[NULL禁止、空文字列禁止]
	 * @param strPortName		ポート名
	 * 			[NULL禁止、空文字列禁止]
	 * @param strDirectory		マーカファイルが存在するディレクトリ
	 * 			[NULL禁止]
	 * @param maxfileSize		このデバイスのための最大ファイルサイズ
	 * 			[0の場合、既定値2^29バイトが使われる]
	 * @param objDiskAccess		ディスク情報を取得するためのオブジェクト
	 * @param EJService			EJServiceオブジェクトのアクセサ
	 * @exception EJException	指定ディレクトリが存在しない または 非ディレクトリの場合
	 */
	public MarkerFile(String strLogicalName, String strDeviceName,
					 String strPortName, String strDirectory,
					 long maxfileSize, DiskInformationNativeAccess objDiskAccess,
					 AccessToEJService EJService) throws EJException{
		m_iHeaderSize = 1024;
		if (maxfileSize == 0){
			//default file size limit
			maxfileSize = 1L << 29;
		}
		m_MaxFileSize = maxfileSize;
		m_ContentParser = ContentParser.getInstance();
		m_HeaderParser = HeaderParser.getInstance();
		
		m_strLogicalName = strLogicalName;
		m_strDeviceName = strDeviceName;
		m_strPortName = strPortName;
		File dir = new File(strDirectory);
		if (dir.exists() == false || dir.isDirectory() == false ){
			throw new EJException(19, "Specified Directory does not exist");
		}
		String strOS = System.getProperty("os.name");
		// Only an exact "Linux" keeps the directory as given. It must then already end with "/"
		// for the path joins below. Every other OS gets a trailing backslash.
		if (strOS.equals("Linux")){
			m_strDirectory = strDirectory;
		}
		else{
			//Windows
			m_strDirectory = strDirectory+ (strDirectory.endsWith("\\")? "" : "\\" );
		}
		m_objDiskAccess = objDiskAccess;
		m_EJService = EJService;
	}
	
	
	/**
	 * すでに存在するファイルにインスタンスを関連付ける
	 * @param strFileName		ファイル名
	 * 			[NULL禁止]
	 * @return		ファイルが存在する場合: true
	 * 				その他の場合: false
	 * @exception EJException	ファイル名がこのデバイスのマーカファイル名と一致しない場合
	 */
	public boolean initializeInstance(String strFileName) throws EJException {

		// ".ejm" is appended when missing, so "DEV_LOG" and "DEV_LOG.ejm" are treated alike.
		strFileName = strFileName + (strFileName.endsWith(".ejm")? ""   :".ejm");
		String expectedFileName = m_strDeviceName+"_"+m_strLogicalName+".ejm";
		// The only accepted name is deviceName_logicalName.ejm.
		if (!strFileName.equals(expectedFileName)){
			throw new EJException(19, "Specified file does not exist");
		}
		else 
		{
			m_strFileName = strFileName;
			m_strFullPath = m_strDirectory + m_strFileName;
			// The instance is marked initialized even when the file is absent. The return value
			// tells the caller whether to open or create.
			IsInitialized = true;
			File tempfile = new File(m_strFullPath);
			if(tempfile.exists())
				return true;
			else
				return false;
		}
	}
	
	
	/**
	 * 概要でCreateされるファイルが属するインスタンスを初期化{@link jp.co.calvanor.upos.core.v1_14_0001T1.ej.io.files.MarkerFile#create(String)}
	 * @return		ファイルが存在する場合: true
	 * 				その他の場合: false
	*/
	public boolean initializeInstance() {
		m_strFileName = m_strDeviceName+"_"+m_strLogicalName+".ejm";
		m_strFullPath = m_strDirectory + m_strFileName;
		IsInitialized = true;
		File tempfile = new File(m_strFullPath);
		if(tempfile.exists())
			return true;
		else
			return false;
	}
	
	@Override
	public void delete() throws EJException{
		m_ContentParser = null;
		m_HeaderParser = null;
		m_HeaderStruct = null;
		super.delete();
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
		// Any earlier stream is released before a new one is opened on the path.
		close();
		checkIsInitialized();
		File file = null;
		try {

			file = new File(path);
			file.createNewFile();
			m_objFileStream = new RandomAccessFile(path, "rws");
		} 
		catch (SecurityException ex) {
			throw new EJException(4, "File access error");
		}
		catch (IOException ex){
			// The free space is broadcast before the error is chosen. Exactly 0 free bytes gives
			// code 24 (medium full); any other failure is code 6.
			long lMediumFreeSize = m_objDiskAccess.diskInfomation.nativeGetMediumFreeSpace();
			// Notify MediumStatusUpDateEventListners of free space on media
			m_EJService.fireMediumStatusUpDateEvent(lMediumFreeSize);
			if ( lMediumFreeSize == 0){
				throw new EJException(24, "There is not enough space in the medium to continue this operation");
			}
			throw new EJException(6, "Error creating a file");
		}
		//initialize header structure and write new header
		m_HeaderStruct = new MarkerHeaderStruct();
		
		m_HeaderStruct.setPortName(m_strPortName);
		m_HeaderStruct.setDeviceName(m_strDeviceName);
		m_HeaderStruct.setFileName(m_strFileName);
		String [] strHeader = HeaderParser.assembleMarkerHeader(m_HeaderStruct);
		//the padding written below leaves room for the line separator
		//that follows it, so the header fills exactly m_iHeaderSize bytes.
		try{
			writelines(strHeader);
		}
		catch (EJException ex){
			// The partially written file is removed, so a later open never sees a truncated
			// header.
			close();
			file.delete();
			throw ex;
		}
		int newlineLength = System.getProperty("line.separator").length();
		// The padding is the header size minus bytes already written minus the separator length.
		// For example, a header ending at byte 900 with "\r\n" (2 chars) gives 1024 - 900 - 2 =
		// 122 spaces.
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
		writelines(strSpaces);
		IsOpened = true;
	}
	
	/**
	 * 既存の保存ファイルを開く
	 * @see jp.co.calvanor.upos.core.v1_14_0001T1.ej.io.files.CommonFile#open(String)
	 */
	@Override
	public void open(String path) throws EJException {
		super.open(path);
		checkIsInitialized();
		try 
		{
			m_objFileStream = new RandomAccessFile(path, "rws");
		}
		catch (FileNotFoundException ex)
		{
			throw new EJException(4, "File access error");
		}
		catch (SecurityException ex) 
		{
			throw new EJException(4, "File access error");
		}
		catch (Exception ex)
		{
			throw new EJException(5, "Error opening a file");
		}
		setAbsolutePosition(0);
		// The header is read as 5 lines, and line 226 skips the boundary line, so reading
		// continues at the first record.
		String [] headerLines = readlines(5); // header is 5 lines long
		m_HeaderStruct = HeaderParser.parseMarkerHeader(headerLines);
		// File name, device name and port name must all match this instance, or the file is
		// refused.
		if (m_HeaderStruct.getFileName().equals(m_strFileName) == false) {
			throw new EJException(3, "Error verifying marker file header");
		}
		if (m_HeaderStruct.getDeviceName().equals(m_strDeviceName) == false) {
			throw new EJException(3, "Error verifying marker file header");
		}
		if (m_HeaderStruct.getPortName().equals(m_strPortName) == false) {
			throw new EJException(3, "Error verifying marker file header");
		}
		readlines(1); //move past boundary
		IsOpened = true;
	}
	
	/**
	 * 保存ファイルにイベント情報を書き込む
	 * @param contentStruct	書き込みたいイベント情報
	 * @exception EJException	ファイルCreate及びOpend状態ではない
	 * 							ファイルアクセスに失敗した
	 * 							トランザクションが最大ファイルサイズを超過した
	 * 							ディスクの空き容量が足りない
	 */
	public void writeContent(MarkerContentStruct contentStruct) throws EJException{
		checkIsOpenedAndInitialized();
		String [] writeString = new String [1];
		writeString[0] = ContentParser.assembleMarkerContent(contentStruct);
		// Ensure that the file does not exceed maximum file size
		if ((getFileSize() + writeString[0].length()) > m_MaxFileSize){
			throw new EJException(9, "The size of this transaction exceeds the file size limit. Increase file size limit and try again.");
		}
		long lMediumFreeSize = m_objDiskAccess.diskInfomation.nativeGetMediumFreeSpace();

		//notify medium status listeners of changes
		m_EJService.fireMediumStatusUpDateEvent(lMediumFreeSize);
		
		// A value of -1 means the free space is unknown, so the space check is skipped.
		if ((lMediumFreeSize != -1) && ( lMediumFreeSize <= writeString[0].length())){
			throw new EJException(18, "The medium is full");
		}
		
		try{
			//prevent concurrent access to the file stream
			synchronized(m_objFileStream) {
				// Writes always append at end of file, since earlier reads may have moved the
				// shared file pointer.
				if (this.getFileSize()!= this.getCurrentPosition()){
					setAbsolutePosition(getFileSize());
				}
				writelines(writeString);
			}
		}
		catch (EJException ex){
			// Code 24 means the medium is full. The stream is closed so the instance is not left
			// half-written and open.
			if (ex.getErrorCode()==24){
				close();
			}
			throw ex;
		}

	}
	
	/**
	 * 保存ファイルから読み込む
	 * @return 読み取ったイベント情報
	 * @exception EJException	ファイルが読み取りできない(IOException)
	 */
	public MarkerContentStruct readContent() throws EJException{
		checkIsOpenedAndInitialized();
		//prevent concurrent access to the file stream
		synchronized(m_objFileStream){
			String [] stringRead = new String[1];
			stringRead = readlines(1);
			// A null line means end of file, and the caller gets null.
			if (stringRead[0] == null){
				return null;
			}
			else{
				return ContentParser.parseMarkerContent(stringRead[0]);
			}
		}
	}
	
}
