/*
 * Holds process-wide location strings and loads native libraries from them. An empty string means
 * no location is set. setLibraryPath fills g_strJposLibLocation, and loadLibrary only looks there
 * if that has already run.
 */
package jp.co.calvanor.uposcommon.util;

import java.io.File;
import java.net.URL;

/**
 * JavaPOS サービスの実行環境.<br>
 * インストール位置・ライブラリ位置・ログ位置を保持し、ネイティブライブラリをロードする。<br>
 * 位置が設定されていない場合は空文字で、各呼び出し元が既定の場所を使う。
 */
public class JposEnv
{
	/** インストール位置 ("&amp;frasl;" は "/") */
	public static String g_strJposInstallLocation = "";

	/** ライブラリ位置 */
	public static String g_strJposLibLocation = "";

	/** ログファイル位置 ("&amp;frasl;" は "/") */
	public static String g_strJposLogFilelLocation = "";

	/**
	 * 指定クラスを持つ jar (またはクラスフォルダ) のフォルダをライブラリ位置とする.<br>
	 * @param clsClassName サービスのクラス
	 * @return 位置が決まれば true
	 */
	public static synchronized boolean setLibraryPath(Class clsClassName)
	{
		try {
			URL objLocation = clsClassName.getProtectionDomain().getCodeSource().getLocation();
			// A malformed URI, or a null code source, throws into the catch below, which leaves
			// the previous location unchanged.
			File objFile = new File(objLocation.toURI());
			// A jar gives its parent folder, while a class folder is used as it is.
			if (objFile.isFile()) {
				objFile = objFile.getParentFile();
			}
			g_strJposLibLocation = objFile.getAbsolutePath();
			return true;
		}
		catch (Exception e) {
			return false;
		}
	}

	/**
	 * ネイティブライブラリをロードする.<br>
	 * ライブラリ位置にあればそこから、なければ java.library.path から。<br>
	 * どちらにもなければ UnsatisfiedLinkError (System.loadLibrary と同じ)。
	 * @param strLibraryName ライブラリ名 (例 "apm")
	 */
	public static void loadLibrary(String strLibraryName)
	{
		if (g_strJposLibLocation.length() != 0) {
			// mapLibraryName adds the platform prefix and suffix, so "apm" becomes libapm.so on
			// Linux or apm.dll on Windows.
			File objFile = new File(g_strJposLibLocation, System.mapLibraryName(strLibraryName));
			if (objFile.isFile()) {
				System.load(objFile.getAbsolutePath());
				return;
			}
		}
		System.loadLibrary(strLibraryName);
	}
}
