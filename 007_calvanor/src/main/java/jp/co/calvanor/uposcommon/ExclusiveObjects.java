package jp.co.calvanor.uposcommon;

/**
 * サービス間で共有する排他用オブジェクト.<br>
 * Unicode変換モジュールの呼び出しはすべて g_objUnicodeModuleLockObject で排他する。
 */
public class ExclusiveObjects
{
	/** Unicode変換モジュール排他用 */
	public static final Object g_objUnicodeModuleLockObject = new Object();
}
