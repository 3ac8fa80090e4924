/*
 * Provides static disk helpers for an electronic journal directory: deriving its volume, reading
 * the volume's free space, measuring a file and checking that a directory exists. Each public
 * method reads the "os.name" property and takes the Linux branch only when it equals "Linux";
 * otherwise it treats the path as a drive-letter path. Free space is found by running an
 * operating-system command and parsing its text output as a digit string, which
 * getAvailableFreeSpace converts to a long.
 */
package jp.co.calvanor.upos.core.v1_14_0001.ej;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.StringTokenizer;

//-----------------------------------------------------------------------------
/**
 * DriveInfo クラス
 * ドライブ情報を取得するクラスです。
 */
//-----------------------------------------------------------------------------
public class DriveInfo{
//=============================================================================
// メソッド
//=============================================================================
	//-------------------------------------------------------------------------
	//    説明	ボリュームラベルを取得します。
	//
	//    引数	strDirectory ボリューム名
	//
	//    戻り値	ボリュームラベルを返します。
	//-------------------------------------------------------------------------
	public static String getVolumeLabel(String strDirectory) {
		String strOS = null;
		try {
			strOS = System.getProperty("os.name");
		} catch (Exception e) {
			strOS = null;
		}
		// On Linux the volume is the text before "/ElectronicJournal/", so
		// "/mnt/usb/ElectronicJournal/a" gives "/mnt/usb"; otherwise it is the first three
		// characters, so "C:\EJ" gives "C:\".
		if (strOS.equals("Linux")) {
			// "/ElectronicJournal/"の位置を取得
			int EjIndex = strDirectory.indexOf("/ElectronicJournal/");
			return strDirectory.substring(0, EjIndex);
		}
		return(strDirectory.substring(0,3));
	}

	//-------------------------------------------------------------------------
	//    説明	空きスペースを取得します。
	//
	//    引数	strDirectory ボリューム名
	//
	//    戻り値	空き容量を返します。
	//-------------------------------------------------------------------------
	public static long getAvailableFreeSpace(String strDirectory){
		try {
			String strOS = null;
			try {
				strOS = System.getProperty("os.name");
			} catch (Exception e) {
				strOS = null;
			}
			if (strOS.equals("Linux")) {
				// "/ElectronicJournal/"の位置を取得
				int EjIndex = strDirectory.indexOf("/ElectronicJournal/");
				String strVolume = strDirectory.substring(0, EjIndex);
				return Long.parseLong(getSpaceU(strVolume));
			}
			// Only the drive letter is passed, so "D:\EJ" becomes "D"; getSpaceW appends the colon
			// itself.
			String strVolume = strDirectory.substring(0,1);
			return Long.parseLong(getSpaceW(strVolume));
		}catch(Exception e){
			// Any failure, including exec errors and a null result from either helper
			// (Long.parseLong throws on null), is reported as zero free space.
			return 0;
		}
	}

	//-------------------------------------------------------------------------
	//    説明	ファイルサイズを取得します。
	//
	//    引数	strFilePath ファイル名
	//
	//    戻り値	ファイルサイズを返します。
	//-------------------------------------------------------------------------
	public static long getFileSize(String strFilePath){
		File f = new File(strFilePath);
		// File.length returns 0 when the file does not exist.
		return f.length();
	}

	//-------------------------------------------------------------------------
	//    説明	接続の可否を取得します。
	//
	//    引数	strDirectory ボリューム名
	//
	//    戻り値	接続している場合はtrue、していない場合はfalseを返します。
	//-------------------------------------------------------------------------
	public static boolean isReady(String strDirectory){
		File f = new File(strDirectory);
		// Returns true only when the path names an existing directory; a plain file gives false.
		if(f.isDirectory() && f.exists()){
			return true;
		}
		return false;
	}


	//-------------------------------------------------------------------------
	//    説明	空き容量を取得する
	//
	//    引数	volume   ボリューム名
	//
	//    戻り値	空き容量
	//
	//-------------------------------------------------------------------------
	private static String getSpaceU(String volume) throws IOException{
		// Collect drive information
		String[] commandPrompt = {"df", volume, "-B1"};

		Runtime run	= Runtime.getRuntime();
		// An IOException from exec leaves this method and is turned into 0 by
		// getAvailableFreeSpace.
		Process terminal = run.exec(commandPrompt);
		String strfreeBytes = null;

		try{
			BufferedReader input = null;

			// 対象のプロセスから入力ストリームを取り出す
			InputStream inStream = terminal.getInputStream();

			// 文字列を読み込むためバッファロ－ダに変換する
			input = new BufferedReader(new InputStreamReader(inStream));

			// 2行目を読み込む
			String strDriveInfo = null;

			// df prints a header line and then the volume's data line, with -B1 giving sizes in
			// bytes; only the second line is kept.
			for(int k=0; k<2;k++) {
				strDriveInfo = input.readLine();
			}

			strDriveInfo = strDriveInfo.trim();
			// 要素に分割
			StringTokenizer strTok = new StringTokenizer(strDriveInfo, " ");

			// 列が4以上の場合のみ情報を取得する
			if (strTok.countTokens() >= 4) {
				// countTokens shrinks as tokens are consumed, so for a six-column line such as
				// "/dev/sda1 1000 400 600 40% /mnt" the loop skips three tokens and the next token
				// read is the fourth, "600".
				for(int i=0; i<strTok.countTokens()-1; i++){
					strTok.nextToken();
				}
				// 空き容量
				strfreeBytes = strTok.nextToken();
				strfreeBytes = strfreeBytes.trim();
			}

		}catch(Exception e){
			// Thru.
		}
		// Stays null when the line has fewer than four columns or reading fails.
		return strfreeBytes;
	}


	//-------------------------------------------------------------------------
	//    説明	空き容量を取得する
	//
	//    引数	volume   ボリューム名
	//
	//    戻り値	空き容量
	//
	//-------------------------------------------------------------------------
	private static String getSpaceW(String volume) throws IOException{
		String lineInput = null;

		// Collect drive information
		String[] commandPrompt = {"cmd.exe", "/C", "dir /-c", volume + ":"};

		Runtime run	= Runtime.getRuntime();
		Process terminal = run.exec(commandPrompt);
		String strfreeBytes = null;

		try{
			BufferedReader input = null;

			// 対象のプロセスから入力ストリームを取り出す
			InputStream inStream = terminal.getInputStream();

			// 文字列を読み込むためバッファロ－ダに変換する
			input = new BufferedReader(new InputStreamReader(inStream));

			lineInput = input.readLine();

			// Lines are lower-cased so the "bytes free" and "dir(s)" matches ignore case; scanning
			// stops at the first matching line.
			while(lineInput != null){
				lineInput = lineInput.toLowerCase();
				int bytesFreeIndex = lineInput.lastIndexOf("bytes free");
				if(bytesFreeIndex != -1){
					lineInput = lineInput.trim();
					int bytesIndex = lineInput.indexOf("bytes free");
					lineInput = lineInput.substring(0, bytesIndex);

					// Splitting on single spaces leaves empty tokens; every token after "dir(s)"
					// is concatenated, so "2 dir(s)  123456 " splits to ["2","dir(s)","","123456"]
					// and yields " 123456", trimmed to "123456".
					String[] str = lineInput.split(" ");
					boolean check = false;
					String strLocal = " ";

					for(int i=0;i<str.length;i++){
						if(str[i].equals("dir(s)")){
							check = true;
						}
						if(check == true){
							if(i+1 < str.length){
								strLocal = strLocal.concat(str[i+1]);
							}
						}
					}

					lineInput = strLocal;

					lineInput = lineInput.trim();
					strfreeBytes = lineInput;
					return strfreeBytes;
				}
				lineInput = input.readLine();
			}
		}catch(Exception e){
			// Thru.
		}

		// Null when no output line contains "bytes free".
		return strfreeBytes;
	}
}
