package jp.co.calvanor.uposcommon;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;

/**
 * <b>制限事項 - Restrictions.(default)</b>
 * <pre>
 * ・なし - none
 * </pre>
 * 
 * <b>制限事項 - Restrictions.(IBM-4610TWIII)</b>
 * <pre>
 * ・なし - none
 * </pre>
 * 
 * <b>out of Specifications - out of Specifications.(default)</b>
 * <pre>
 * ・なし - none
 * </pre>
 * 
 * <b>out of Specifications - out of Specifications.(IBM-4610TWIII)</b>
 * <pre>
 * ・なし - none
 * </pre>
 */
public class UnicodeConverterTable
{
	// ==========================================
	/** ・#定数 - #Const. */
	// ==========================================
	/** コードマップテーブルの読み込み処理用同期オブジェクト.. */
	protected static Object g_objLockObject = new Object();
	
	/** コードマップテーブル.. */
    protected static int[] g_aiUconv_index = null;
	
    ///////////////////////////////////////////////////////////////////////////
	//
	//	コードマップテーブル操作
	//
    ///////////////////////////////////////////////////////////////////////////
    
    /**
	 * コードマップテーブルのデータを返します。<br>
	 * 
	 * 
	 * @return uconvのコードマップテーブルのデータを返します。
	 */
	public static int[] getUconvIndex() {
		// If loading fails the field stays null, so a later call retries under the same lock.
		synchronized(g_objLockObject){
			if(g_aiUconv_index == null){
				readUconvIndex();
			}
		}
		// Returns the shared array itself, or null if loading failed.
		return g_aiUconv_index;
	}
    
    /**
	 * コードマップテーブルの内容を読み込みます。<br>
	 * 
	 */
	protected static void readUconvIndex(){
		try{
			String strFileName = "uconv_table_tm.txt";				
			java.lang.ClassLoader objClassLoader = 
								Class.forName(
						"jp.co.calvanor.uposcommon.UnicodeConverterTable"
									).getClassLoader();
			URL url = objClassLoader.getResource(strFileName);
			BufferedReader is =
				new BufferedReader(new InputStreamReader (url.openStream()));
	       
        	
			String strLine = "";
			StringBuffer objText = new StringBuffer();
			String[] astrIndexes = null;
			if(is != null){
				while(is.ready() ){
					strLine = is.readLine();
					// Lines are joined without a separator: "12,3" followed by "4,5" reads as 12,
					// 34, 5.
					objText.append(strLine);
				}
				is.close();
				astrIndexes = objText.toString().split(",");
				// Assigned before parsing, so a non-decimal or empty entry leaves the remaining
				// slots at 0, and no reload happens.
				g_aiUconv_index = new int[astrIndexes.length];
				for(int i=0; i<g_aiUconv_index.length; i++) { 
					g_aiUconv_index[i] = 
							Integer.valueOf(astrIndexes[i].trim()); 
				}
			}
		}catch(Exception e){
		}
	}
}
