/*
 * Interface of the native access classes that a HookDataReadThread polls (readData is called until
 * the thread stops). It lives with the keyboard hook stand-in (AbstractKeyboardHookDriver), which
 * implements it and is built before the upos module.
 */
package jp.co.calvanor.uposcommon.hook;

public interface BaseNativeAccess {

    public void readData();
}
