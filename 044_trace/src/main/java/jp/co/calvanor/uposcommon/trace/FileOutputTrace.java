/*
 * Writes trace lines to a file in a temporary folder obtained from XMLParser and rotates that file
 * by size. initializeTrace opens the file for appending, and each printTrace or printException
 * call writes to it and then runs checkFile, which compares the file length with the per-file
 * limit. Once the limit is passed, updateFile moves the live file aside and reopens a fresh file
 * under the same name. It then compresses the moved copy into a detail<timestamp>.zip, lets
 * deleteFile drop the oldest archive when the detail files reach the overall limit, and removes
 * the moved copy. Every print call does nothing until initializeTrace has opened the writer, and
 * again after terminateTrace.
 */
package jp.co.calvanor.uposcommon.trace;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import jp.co.calvanor.uposcommon.util.XML.XMLParser;

public class FileOutputTrace implements BaseOutputTrace
{
	/**
	 * Overall size budget in bytes passed to initializeTrace; deleteFile compares the combined
	 * size of all detail files against it.
	 */
	private int m_nMaxSize = 0;
	/**
	 * Length in bytes that one trace file may exceed before checkFile rotates it.
	 */
	private int m_nFileMaxSize = 0;;
	private String m_strFileName = "";
	private String m_strPath = "";
	private File m_objTraceFile = null;
	/**
	 * Stays null if the file could not be opened, and is null again after terminateTrace; either
	 * way printTrace and printException do nothing.
	 */
	private PrintWriter m_objWriter = null;

	public void initializeTrace(String strName, int nMaxSize)
	{
		m_nMaxSize = nMaxSize;
		// With nMaxSize 4000000 the per-file limit is 2000000; with 20000000 the half, 10000000,
		// is capped to 5242880 below.
		m_nFileMaxSize = m_nMaxSize / 2;
        // 1ファイルの最大サイズは全体の半分、上限は5MB
		if (m_nFileMaxSize > 5242880) {
            m_nFileMaxSize = 5242880;
        }
		m_strFileName = strName;
		
		// XMLParser.ServiceTemporaryPath プロパティの取得
		m_strPath = XMLParser.getServiceTemporaryPath("Trace");
		// XMLParser.ServiceTemporaryPath フォルダの作成
		new File(m_strPath).mkdirs();

		// トレースファイルオブジェクトの生成
		try
		{
			// Any exception while creating or opening the file is swallowed below, which leaves
			// m_objWriter null so later prints are skipped.
			m_objTraceFile = new File(m_strPath, m_strFileName);
			// File の存在確認
			if (! m_objTraceFile.exists())
			{
				m_objTraceFile.createNewFile();
			}
			// Writer の準備
			//モード指定で出力先の内容を残す
			FileWriter objFileWriter = new FileWriter(m_objTraceFile, true);	
			m_objWriter = new PrintWriter(objFileWriter);	
		}
		catch (Exception e) {}
	}
	
	public void terminateTrace()
	{
		if (m_objWriter != null)
		{
			// Closing flushes and releases the file; the print methods rely on the field being
			// cleared to stop writing.
			m_objWriter.close();
			m_objWriter = null;
		}
		if(m_objTraceFile != null) {
			m_objTraceFile = null;
		}
		m_strFileName = "";
		m_strPath = "";
	}
	
	public void printTrace(String strLog)
	{
		if (m_objWriter != null)
		{
			m_objWriter.println(strLog);
			// Flushing before checkFile makes the length on disk include this line, so the size
			// test sees it.
			m_objWriter.flush();
			checkFile();
		}
	}
	
	public void printException(Exception e)
	{
		if (m_objWriter != null)
		{
			e.printStackTrace(m_objWriter);
			checkFile();
		}
	}
	
	// ファイルの処理
	// printTraceのたびにファイルサイズをチェック
	protected void checkFile()
	{
		if (m_objTraceFile == null)
		{
			return;
		}
		else
		{
			// ファイルの処理を行う
			if (m_objTraceFile.length() > m_nFileMaxSize)
			{
				updateFile();
			}
		}
	}
	
	protected void updateFile()
	{
		// The writer is closed first so that buffered text reaches the file and the handle is
		// released before the rename.
		m_objWriter.close();
		
		Date objDate = new Date();
		// アップデート用に日付を持たせる
		SimpleDateFormat objFormater = new SimpleDateFormat("yyyyMMddHHmmss");	
		// Timestamp to the second; it names both the fallback rotated file and the zip archive.
		String strDateTime = String.valueOf(objFormater.format(objDate));
		// 改変後ファイル名の設定
		
		Properties objProperties = System.getProperties();
		String strSeparator = objProperties.getProperty("file.separator",null);

		File objFile = new File(m_strPath + strSeparator + "Old_" + m_strFileName);

		// Old_ファイルがあったら削除し、日時付きの名前にリネーム
		if (objFile.exists() == true)
		{
			objFile.delete();
			objFile = new File(m_strPath, strDateTime + "_" + m_strFileName);
		}

		// リネーム
		m_objTraceFile.renameTo(objFile);
		// 新しいファイルを生成
		m_objTraceFile = new File(m_strPath, m_strFileName);
		try
		{
			m_objTraceFile.createNewFile();
			//モード指定で出力先の内容を残す
			FileWriter objFileWriter = new FileWriter(m_objTraceFile, true);	
			m_objWriter = new PrintWriter(objFileWriter);	
		}
		catch (Exception e){ }

		// The zip is built from the moved copy, old archives are pruned, and only then is the copy
		// deleted, so its contents remain only inside the zip.
		createZip(objFile, strDateTime);
		deleteFile();
		objFile.delete();
	}

	protected void createZip(File objFile, String strDate)
	{
		final int BF_SIZE = 1024;
		InputStream isInputStream = null;
		ZipOutputStream zipOutputStream = null;
		byte[] abtData = new byte[BF_SIZE];
		Properties objProperties = System.getProperties();
		String strSeparator = objProperties.getProperty("file.separator",null);
		
		// Two rotations in the same second produce the same archive name, and FileOutputStream
		// then replaces the earlier zip.
		String strDetail = m_strPath + strSeparator + "detail" + strDate + ".zip";
		
		try
		{
			isInputStream = new FileInputStream(objFile);
			if (isInputStream != null)
			{
				zipOutputStream = new ZipOutputStream(new FileOutputStream(strDetail));
				String dataFileName = objFile.getName();
				if (zipOutputStream != null)
				{
					// One entry named after the moved file; the loop copies it 1024 bytes at a
					// time until read returns -1.
					zipOutputStream.putNextEntry(new ZipEntry(dataFileName));
					while (true)
					{
						int nReadSize = isInputStream.read(abtData);
						if (nReadSize != -1)
						{
							zipOutputStream.write(abtData, 0, nReadSize);
						}
						else
						{
							break;
						}
					}
					zipOutputStream.closeEntry();
				}
			}
		}
		catch (Exception e){
		}
		finally
		{
			// Each stream is closed in its own try, so a failure closing the zip does not keep the
			// input file open.
			try
			{
				if (zipOutputStream != null)
				{
					zipOutputStream.close();
				}
			}
			catch (IOException e)
			{
			}
			try
			{
				if (isInputStream != null)
				{
					isInputStream.close();
				}
			}
			catch (Exception e)
			{
			}
		}
	}
	
	protected void deleteFile()
	{
		File objFolder = new File(m_strPath);
		if (objFolder.isDirectory() == true)
		{
			int nCount = 0;
			long nTime = Long.MAX_VALUE;
			long lSailds = 0;
			File objDelFile = null;
			File[] objZips = objFolder.listFiles();
			if (objZips != null)
			{
				for (nCount = 0; nCount < objZips.length; nCount++)
				{
					// Every name containing detail counts toward the total, including the zip just
					// created, but only names that also contain .zip can be chosen for deletion,
					// the one with the oldest lastModified.
					if (objZips[nCount].getName().indexOf("detail") != -1)
					{
						lSailds += objZips[nCount].length();
						if (objZips[nCount].getName().indexOf(".zip") != -1){
							long lZipTime = objZips[nCount].lastModified();
							if (nTime > lZipTime)
							{
								nTime = lZipTime;
								objDelFile = objZips[nCount];
							}
						}
					}
				}

				// One archive is removed per rotation: with a 10000000 budget and three 4000000
				// archives, the total of 12000000 triggers deletion of the oldest, leaving
				// 8000000.
				if (lSailds >= m_nMaxSize)
				{
					if (objDelFile != null)
					{
						try
						{
							objDelFile.delete();
						}
						catch (Exception e)
						{
						}
					}
				}
			}
		}
	}
	
}
