/*
 * Subclass rules fill in the packed version and the file path, then call compareDLL, which splits
 * the version and hands it with the path to NativeInterface.overwriteDLLwithVersion.
 */
import com.zerog.ia.api.pub.CustomCodeRule;

/**
 * Base of the installer rules. A rule that decides whether a library is copied sets the version
 * it ships (packed as four 16-bit words, e.g. 7.10.3052.4) and the path of the installed file,
 * then asks compareDLL.
 */
public abstract class AbstractCopyLibRule extends CustomCodeRule
{
	protected long lProductVersion = 0L;
	protected long lFileVersion = 0L;
	protected long lDate = 0L;
	protected String strFilePath = null;

	/**
	 * True when the library at strFilePath is to be overwritten: it is missing, or older than the
	 * major.minor.build of lFileVersion.
	 */
	protected boolean compareDLL()
	{
		// The unsigned shift >>> 48 needs no mask for the top word, and the lowest word is
		// dropped, so 7.10.3052.4 passes 7, 10 and 3052.
		return NativeInterface.overwriteDLLwithVersion(strFilePath, lFileVersion >>> 48,
				(lFileVersion >>> 32) & 0xFFFF, (lFileVersion >>> 16) & 0xFFFF);
	}
}
