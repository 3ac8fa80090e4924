/**
 * Native helpers provided by the JavaPOSInstall library.
 */
public class NativeInterface {
	//load the native shared library.
	static {
		// Runs once on first use of the class. loadLibrary maps the name to the platform file,
		// e.g. JavaPOSInstall.dll or libJavaPOSInstall.so.
		System.loadLibrary("JavaPOSInstall");
	} //static initializer

	public static native boolean isFirstInstance();
	public static native boolean overwriteDLLwithVersion(String aDLLName, long lMajor, long lMinor, long lSvc);
	public static native boolean createEpsonFolders();
	public static native boolean deleteEpsonFolders();


} //NativeInterface
