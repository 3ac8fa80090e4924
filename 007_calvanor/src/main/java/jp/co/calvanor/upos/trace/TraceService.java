/*
 * Shared, reference-counted writers that append UTF-8 text to trace files in the service temporary
 * "Trace" folder, one instance per log file name. createTraceService hands out an existing
 * instance or builds a new one under a global lock, and endTrace drops the instance from the
 * shared map once its count reaches zero. Each writeTraceFile first checks whether the append
 * would push the file past its per-file limit. If it would, the file is renamed with an "old_"
 * prefix, a fresh file is started, the old content is zipped, the oldest zip may be pruned, and
 * the renamed file is deleted. A newly created trace file begins with a JVM-wide environment
 * report of paths and jar version text.
 */
package jp.co.calvanor.upos.trace;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Hashtable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import jp.co.calvanor.uposcommon.util.XML.XMLParser;

public class TraceService {
    /**
     * Keyed by the plain name given to createTraceService, not the full path; null until the first
     * create and set back to null when the last instance is removed.
     */
    protected static Hashtable<String, TraceService> g_objServiceHash = null;
    protected static Object g_objLockObject = new Object();
    /**
     * Built once per JVM and shared by all instances; the empty string means it has not been built
     * yet.
     */
    protected static String g_strEnvironment = "";

    /**
     * Reuses the instance for a name already in the map and increments its count, ignoring
     * iMaxSize; otherwise constructs one. Construction runs inside the global lock, so folder
     * creation, file creation and the environment scan all happen while it is held.
     */
    public static TraceService createTraceService(String strLogFileName, int iMaxSize) {
        TraceService objReturn = null;

        synchronized (g_objLockObject) {
            if (g_objServiceHash == null) {
                g_objServiceHash = new Hashtable<String, TraceService>();
            }

            if (g_objServiceHash.containsKey(strLogFileName)) {
                objReturn = g_objServiceHash.get(strLogFileName);
                objReturn.incrementReferenceCount();
            } else {
                objReturn = new TraceService(strLogFileName, iMaxSize);
                g_objServiceHash.put(strLogFileName, objReturn);
            }
        }

        return objReturn;
    }

    /**
     * Number of outstanding createTraceService results; only changed while g_objLockObject is
     * held.
     */
    protected volatile int m_iReferenceCount = 0;
    protected String m_strOriginalFileName = null;
    protected String m_strFileName = null;
    protected int m_iMaxSize = 0;
    protected File m_objFileInfo = null;
    protected Object m_objFileLock = null;
    /**
     * Rotation threshold for one file, in bytes, compared against the file length plus pending
     * data.
     */
    protected int m_iFileMaxSize = 0;

    /**
     * constructor
     */
    protected TraceService(String strFileName, int iMaxSize) {
        m_iReferenceCount = 1;
        m_strOriginalFileName = strFileName;
        m_iMaxSize = iMaxSize;
        // Half the total budget per file. For example, 4,194,304 gives 2,097,152, while 20,971,520
        // would give 10,485,760 and is capped below.
        m_iFileMaxSize = (m_iMaxSize / 2);
        // A single trace file is limited to 5 MB.
        if (m_iFileMaxSize > 5242880) {
            m_iFileMaxSize = 5242880;
        }

        m_strFileName = getTraceFullName(strFileName);

        // Must run before initializeTrace, because a newly created file gets g_strEnvironment
        // written into it straight away.
        createEnvironmentString();
        initializeTrace();
    }

    /**
     * A trace file path is acquired (to strFileName).
     * The folder is created when there is not a folder in the file path.
     * @param strFileName
     */
    public String getTraceFullName(String strFileName) {
        String strDirectory = "";

        strDirectory = XMLParser.getServiceTemporaryPath("Trace");

        File objLogFile = new File(strDirectory);
        // The mkdirs result is ignored; if the folder cannot be made, initializeTrace later fails
        // to create the file and m_objFileInfo stays null.
        objLogFile.mkdirs();

        strFileName = strDirectory + File.separatorChar + strFileName;

        return strFileName;
    }

    /**
     * Increment reference count
     */
    protected void incrementReferenceCount() {
        m_iReferenceCount++;
    }

    /**
     * Initialize for a trace
     */
    public void initializeTrace() {
        // Ends with m_objFileInfo null when the file exists but is not writable, or when creation
        // fails; writeTraceFile then drops every write silently.
        File objLogFile = new File(m_strFileName);
        boolean bFileCreated = false;

        if (objLogFile.exists()) {
            try {
                if (objLogFile.canWrite() == false) {
                    objLogFile = null;
                }
            } catch (Exception ex) {
                objLogFile = null;
            }
        } else {
            try {
                objLogFile.createNewFile();
                bFileCreated = true;
            } catch (Exception ex) {
                objLogFile = null;
            }
        }

        m_objFileInfo = objLogFile;
        // The existing lock is kept on re-initialisation because checkFileLength calls this method
        // while already synchronized on m_objFileLock.
        if (m_objFileLock == null) {
            m_objFileLock = new Object();
        }

        // Only a newly created file gets the header. The nested write does not rotate again,
        // because checkFileLength returns early for a zero-length file.
        if (bFileCreated == true) {
            // First trace and trace files are created, the environment information of
            // the application is written in a trace file.
            writeTraceFile(g_strEnvironment);
        }

    }

    /**
     * End for a trace
     */
    public void endTrace() {
        // The count and the map are changed under the same lock as createTraceService, so a
        // concurrent create cannot pick up an instance while it is being removed.
        synchronized (g_objLockObject) {
            m_iReferenceCount--;

            if (m_iReferenceCount <= 0) {
                // Clearing the file reference under the file lock waits for any write that is in
                // progress to finish first.
                synchronized (m_objFileLock) {
                    m_objFileInfo = null;
                }
                m_objFileLock = null;

                g_objServiceHash.remove(m_strOriginalFileName);

                if (g_objServiceHash.size() == 0) {
                    g_objServiceHash = null;
                }
            }
        }
    }

    /**
     * Write in the trace at a file
     */
    public void writeTraceFile(String strData) {
        // The whole check, rotate and append sequence holds the per-instance lock, so text from
        // callers sharing this instance does not interleave.
        synchronized (m_objFileLock) {
            if (m_objFileInfo == null) {
                return;
            }

            FileOutputStream fio;
            try {
                // Rotation runs before the stream is opened, so data that would overflow the old
                // file lands in the fresh one.
                checkFileLength(strData);

                // The file is reopened in append mode for each write and closed afterwards, so no
                // handle is kept between calls.
                fio = new FileOutputStream(m_strFileName, true);

                OutputStreamWriter objWriter = new OutputStreamWriter(fio, "utf-8");

                objWriter.write(strData);

                objWriter.flush();
                objWriter.close();
                objWriter = null;
                fio.close();
                fio = null;
            } catch (Exception ex) {
                // When an error occurs in a trace file, it performs nothing.
            }
        }
    }

    /**
     * classpath is collected.
     */
    protected void createEnvironmentString() {
        // Only the first constructor call in the JVM builds the report; later instances reuse it.
        if (g_strEnvironment.equals("") == false) {
            return;
        }

        String strFileSeparetor = System.getProperties().getProperty("file.separator", null);
        String strPathSeparetor = System.getProperties().getProperty("path.separator", null);
        String strClasspath = System.getProperties().getProperty("java.class.path", null);
        String strLibrarypath = System.getProperties().getProperty("java.library.path", null);
        String[] astrClasspaths = strClasspath.split(strPathSeparetor);

        // Builds <java.home>/lib/ext/ with a trailing separator so that listed file names can be
        // appended directly.
        StringBuffer objExctentionDir = new StringBuffer();
        String strExctentionDir;
        String strJavaHome = System.getProperties().getProperty("java.home", null);
        objExctentionDir.append(strJavaHome);
        objExctentionDir.append(strFileSeparetor);
        objExctentionDir.append("lib");
        objExctentionDir.append(strFileSeparetor);
        objExctentionDir.append("ext");
        objExctentionDir.append(strFileSeparetor);
        strExctentionDir = objExctentionDir.toString();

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

        File dir = new File(strExctentionDir);
        // The ext section is added only when the folder exists and at least one jar in it yields
        // version text.
        if (dir.exists()) {
            String[] strFiles = dir.list();
            for (int i=0; i<strFiles.length; i++) {
                strFiles[i] = strExctentionDir + strFiles[i];
            }

            String strVersionInfoExctentionDir = getVersionInfoString(strFiles);
            if (strVersionInfoExctentionDir.equals("") == false) {
                objEnmironmentStrings.append("Classes In ExtDir\n");
                objEnmironmentStrings.append(strVersionInfoExctentionDir);
                objEnmironmentStrings.append("\n");
            }
        }
        // Unlike the ext section, the classpath header is always written, even when no jar yields
        // text.
        objEnmironmentStrings.append("Classes In ClassPath\n");
        objEnmironmentStrings.append(getVersionInfoString(astrClasspaths));
        objEnmironmentStrings.append("\n\n");

        g_strEnvironment = objEnmironmentStrings.toString();
    }

    /**
     * VersionInfo of jar is collected.
     */
    protected String getVersionInfoString(String[] astrFileList) {
		String strFileSeparetor = System.getProperties().getProperty( "file.separator", null );

        StringBuffer objVersionInfo = new StringBuffer();
        URL url = null;
        DataInputStream is = null;
        // Sorts the caller's array in place, so entries are reported in path order.
        Arrays.sort(astrFileList);
        for (int i=0; i<astrFileList.length; i++) {
            if (astrFileList[i].endsWith(".jar") == true) {
                // Takes the jar's base name. For example, /opt/lib/pos.jar gives "pos", and the
                // code looks for pos.txt at the root of that jar.
                String strJarFileName = astrFileList[i].substring(astrFileList[i].lastIndexOf(strFileSeparetor) + 1,
                                                                  astrFileList[i].lastIndexOf(".jar"));
                try {
                    // The version text file is read from inside the jar.
                    url = new URL("jar:file:" + astrFileList[i] + "!/" + strJarFileName + ".txt");
                    is = new DataInputStream(url.openStream());
                    // Reached only after the stream opens, so a jar without the text file adds
                    // nothing. A missing second line is appended as "null", since readLine returns
                    // null at end of stream.
                    objVersionInfo.append(astrFileList[i]);
                    objVersionInfo.append("\n");
                    objVersionInfo.append(is.readLine());
                    objVersionInfo.append("\n");
                    objVersionInfo.append(is.readLine());
                    objVersionInfo.append("\n");
                }
                catch(MalformedURLException e) { }
                catch(IOException e) { }
                catch(Exception e) { }
            }
        }

        return objVersionInfo.toString();
    }

    /**
     * When the file size is exceeded, the file is checked.
     * @param strData
     */
    protected void checkFileLength(String strData) {
        // With no open file there is nothing to measure or rotate.
        if (m_objFileInfo == null) {
            return;
        }

        long lLength = 0;
        lLength = m_objFileInfo.length();
        // An empty file is not rotated.
        if (lLength == 0) {
            return;
        }

        // The projected size is the file length plus the string's char count. For example,
        // 2,097,000 + 200 = 2,097,200 exceeds a 2,097,152 limit and triggers rotation.
        lLength += strData.length();

        // A projected size exactly equal to the limit is still allowed.
        if (m_iFileMaxSize >= lLength) {
            return;
        }

        String strFilePath = "";
        String strFileName = "";
        File objFile = m_objFileInfo;

        strFilePath = objFile.getAbsolutePath();
        strFileName = objFile.getName();

        if ((strFilePath == null) || (strFileName == null)) {
            return;
        }

        // Removing the name leaves the parent directory with its trailing separator, which is
        // later used as the prefix for the zip name.
        strFilePath = strFilePath.substring(0,
                                            strFilePath.length() - strFileName.length());

        strFileName = "old_" + strFileName;

        File objOldFile = new File(strFilePath, strFileName);

        // Any earlier "old_" file is removed so that the rename has a free target.
        if (objOldFile.exists() == true) {
            objOldFile.delete();
            objOldFile = new File(strFilePath, strFileName);
        }

        objFile.renameTo(objOldFile);

        objFile = null;

        try {
            // The original path no longer exists after the rename, so this creates a new empty
            // file and writes the environment header into it.
            initializeTrace();
			createZip(strFilePath, objOldFile);
            checkFiles(strFilePath);
            // createZip swallows its own errors, so this delete runs even when no zip was written.
            objOldFile.delete();
        } catch (Exception ex) {
            // When an error occurs in a trace file, it performs nothing.
        }

    }


    /**
     * Zip files of traces are created.
     */
    protected void createZip(String m_strTraceFolderPath, File objOldFile) {
        int nlen = 0;

        byte[] buf = new byte[1024];

        InputStream   inStream = null;
        ZipOutputStream zipOutStream = null;

        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        String strZipFileTime = String.valueOf(sdf.format(date));
        // Produces the folder path + "trace" + a 14-digit yyyyMMddHHmmss stamp + ".zip", resolved
        // to the second.
        String strZipFileName = m_strTraceFolderPath + "trace" + strZipFileTime + ".zip";

        try{
            inStream = new FileInputStream(objOldFile);

            if ( inStream != null ) {
                zipOutStream = new ZipOutputStream(new FileOutputStream(strZipFileName));

                String entryName = objOldFile.getName();

                if ( zipOutStream != null ) {
                    // The zip holds a single entry named after the renamed file, that is, "old_"
                    // plus the trace name.
                    zipOutStream.putNextEntry(new ZipEntry(entryName));

                    // Copies in 1 KB chunks until read returns -1.
                    do {
                        nlen = inStream.read(buf);

                        if ( nlen != -1 ) {
                            zipOutStream.write(buf,0,nlen);
                        }
                    } while ( nlen != -1 );

                    zipOutStream.closeEntry();
                }
            }
        } catch (Exception ex){
        } finally {
            // The zip stream is closed first so that the archive is completed before the source is
            // released.
            try { if (zipOutStream != null) { zipOutStream.close(); } } catch (IOException ioe) { }
            try { if (inStream != null) { inStream.close(); } } catch (Exception e) { }
        }
    }

    /**
     * Determines the total size of the trace files in the folder.
     * When the limit is reached, the oldest zip file is deleted.
     */
    protected void checkFiles(String strFilePath) {
        long lFilesSize = 0;
        File fTraceFolder = new File(strFilePath);
        long lGetFileModifyDate = 0;
        // Starting at Long.MAX_VALUE makes the first zip found the initial candidate for the
        // oldest.
        long lOldModifyTime = Long.MAX_VALUE;
        File fOldFile = null;

        if(fTraceFolder.isDirectory()){
            File[] files = fTraceFolder.listFiles();
            if( files != null ){
                for ( int n = 0; n < files.length; n++ ){
                    // Any file whose name contains "trace" counts toward the total, including the
                    // live file and the zips, but only ".zip" files can be deleted.
                    if(files[n].getName().indexOf("trace") != -1){

                        lFilesSize += files[n].length();

                        if(files[n].getName().indexOf(".zip") != -1){
                            lGetFileModifyDate = files[n].lastModified();

                            if(lOldModifyTime > lGetFileModifyDate){
                                fOldFile = files[n];
                                lOldModifyTime = lGetFileModifyDate;
                            }
                        }
                    }
                }
                // Compares against the full m_iMaxSize, not the per-file limit, and deletes at
                // most one zip per call even if the total is still over.
                if((lFilesSize >= m_iMaxSize) && ( fOldFile != null)){
                    try{
                        fOldFile.delete();
                    }
                    catch(Exception e){
                    }
                }
            }
        }
    }
}
