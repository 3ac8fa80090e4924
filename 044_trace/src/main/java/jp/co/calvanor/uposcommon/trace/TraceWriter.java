/*
 * Provides a static, process-wide trace front end that prefixes each line with time, thread and,
 * optionally, calling-method columns before passing it to one shared FileOutputTrace. initInstance
 * and deleteInstance are reference counted. The first accepted initInstance creates the writer and
 * the thread-name cache, later calls only add content bits, and the last deleteInstance closes and
 * resets everything. Each two-argument print method writes only when its mask shares a bit with
 * the enabled contents. The one-argument overloads pass the base mask, which becomes
 * TRACE_LEVEL_DEBUG once any contents are enabled.
 */
package jp.co.calvanor.uposcommon.trace;

import java.sql.Time;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Hashtable;

public class TraceWriter
{
	public final static int TRACE_LEVEL_THREAD = 0x0001;
	public final static int TRACE_LEVEL_SYNCHRONIZED = 0x0002;
	public final static int TRACE_LEVEL_WITH_INIT = 0x40000000;
	/**
	 * Equals Integer.MIN_VALUE, the sign bit; it is the mask that the one-argument print overloads
	 * end up using.
	 */
	public final static int TRACE_LEVEL_DEBUG = 0x80000000;	//INT32

	/**
	 * All bits set, so it shares a bit with any nonzero enabled contents.
	 */
	public final static int TRACE_LEVEL_ALL = -1;
	/**
	 * Same value as TRACE_LEVEL_THREAD; a mask made of this bit alone suppresses the method-name
	 * column.
	 */
	public final static int TRACE_LEVEL_NOT_RECORD_METHOD_NAME = 0x0001;

	public static final String PACKAGE_NAME_POS_COMM = "jp.co.calvanor.pos.comm.";	
	public static final String PACKAGE_NAME_UPOS = "jp.co.calvanor.upos.";	
	public static final String PACKAGE_NAME_UPOS_CORE = "jp.co.calvanor.upos.core.";	
	public static final String PACKAGE_NAME_UPOSCOMMON = "jp.co.calvanor.uposcommon.";	
	/**
	 * Broadest prefix; a thread whose class name contains it is shown by its shortened class name
	 * instead of its thread name.
	 */
	public static final String PACKAGE_NAME_EPSON = "jp.co.calvanor.";	
	public static final String LOG_SEPARATOR = "\t";
	public static final String PACKAGE_SEPARATOR = ".";
	public static final String HASHCODE_SEPARATOR = "@";

	/**
	 * Number of accepted initInstance calls not yet matched by deleteInstance.
	 */
	protected static int s_nOpenCounter = 0;
	protected static BaseOutputTrace s_objWriter = null;
	/**
	 * Bitwise OR of every content bit enabled so far; print masks are tested against it.
	 */
	protected static int s_nTraceContents = 0;
	/**
	 * Mask used by the one-argument overloads and the blank-line println: zero while tracing is
	 * off, otherwise TRACE_LEVEL_DEBUG.
	 */
	protected static int s_nBaseTraceContents = 0;
	/**
	 * Cache from thread hash code to the formatted thread column; it is non-null whenever
	 * s_objWriter is, because both are created in initInstance and cleared together in
	 * deleteInstance.
	 */
	protected static Hashtable s_htThreadNames = null;

	// トレースクラスに必要な設定を行うメソッド、他のクラスに
	// 提供するメソッド等が入っている

	// トレースクラスの初期化メソッド
	public static void initInstance(String strDllName, int nTraceContents, int nFileSize)
	{
		// ファイルサイズが0かファイル名が無い時は、何もせずリターン
		// ファイル名をつけることにより強制的にファイル出力
		if ((nFileSize == 0) || (strDllName == null) || (strDllName.equals("")))
		{
			// A rejected call does not increment s_nOpenCounter.
			return;
		}

		if (s_objWriter == null)
		{
			// Only the first accepted call creates the writer; the name and size passed by later
			// calls are ignored while it exists.
			s_objWriter = new FileOutputTrace();
			s_objWriter.initializeTrace(strDllName, nFileSize);
		}

		// 他の内部変数の初期化
		if (s_htThreadNames == null)
		{
			s_htThreadNames = new Hashtable();
		}

		// Contents accumulate across callers: one caller enabling 0x0001 and another enabling
		// 0x0002 leaves 0x0003.
		s_nTraceContents |= nTraceContents;
		if (s_nTraceContents != 0)
		{
			s_nBaseTraceContents = TRACE_LEVEL_DEBUG;
		}
		s_nOpenCounter++;
	}

	// トレースクラスの破棄
	public static void deleteInstance()
	{
		if (s_nOpenCounter > 0)
		{
			s_nOpenCounter--;
			if (s_nOpenCounter == 0)
			{
				// When the count reaches zero the shared writer is closed and all state is reset,
				// so the next initInstance starts afresh.
				s_htThreadNames.clear();
				s_htThreadNames = null;
				s_objWriter.terminateTrace();
				s_objWriter = null;
				s_nBaseTraceContents = 0;
				s_nTraceContents = 0;
			}
		}
		else
		{
			// A call with nothing open keeps the count at zero instead of letting it go negative.
			s_nOpenCounter = 0;
		}
	}

	public static void setTraceContents(int nTraceContents)
	{
		if (nTraceContents != 0)
		{
			// A nonzero value only adds bits; it never removes bits that another caller enabled.
			s_nTraceContents |= nTraceContents;
			s_nBaseTraceContents = TRACE_LEVEL_DEBUG;
		}
		else if (s_nOpenCounter <= 1)
		{
			// Zero turns tracing off only when at most one instance is open, so one user cannot
			// silence the others.
			s_nBaseTraceContents = s_nTraceContents = nTraceContents;
		}
	}

	// トレースが有効な時に空行を出力
	public static void println()
	{
		// This overload checks only the base mask, not a content bit, and writes an empty line
		// without time or thread columns.
		if ((s_objWriter != null) && (s_nBaseTraceContents != 0))
		{
			s_objWriter.printTrace("");
		}
	}

	public static void println(boolean isBoolean)
	{
		// Passing the base mask means the one-argument overloads print only when TRACE_LEVEL_DEBUG
		// is among the enabled contents: with contents 0x0001 alone, 0x80000000 & 0x0001 is 0 and
		// nothing is written.
		println(isBoolean, s_nBaseTraceContents);
	}

	public static void println(char chChar)
	{
		println(chChar, s_nBaseTraceContents);
	}

	public static void println(char[] chArray)
	{
		println(chArray, s_nBaseTraceContents);
	}

	public static void println(double douDouble)
	{
		println(douDouble, s_nBaseTraceContents);
	}

	public static void println(float fFloat)
	{
		println(fFloat, s_nBaseTraceContents);
	}

	public static void println(int nInt)
	{
		println(nInt, s_nBaseTraceContents);
	}

	public static void println(long lLong)
	{
		println(lLong, s_nBaseTraceContents);
	}

	public static void println(Object objObject)
	{
		println(objObject, s_nBaseTraceContents);
	}

	public static void println(String strString)
	{
		println(strString, s_nBaseTraceContents);
	}

	public static void printStackTrace(Exception e)
	{
		printStackTrace(e, s_nBaseTraceContents);
	}

	public static void println(boolean isBoolean, int nContents)
	{
		// The writer check also guarantees that s_htThreadNames exists for
		// createThreadInformation; the line is time, thread, method, then the value.
		if ((s_objWriter == null) || ((nContents & s_nTraceContents) == 0))
		{
			return;
		}

		s_objWriter.printTrace(
			createTimeInformation() +
			createThreadInformation() +
			createMethodNameInformation(nContents) +
			isBoolean);
	}

	public static void println(char chChar, int nContents)
	{
		if ((s_objWriter == null) || ((nContents & s_nTraceContents) == 0))
		{
			return;
		}

		s_objWriter.printTrace(
			createTimeInformation() +
			createThreadInformation() +
			createMethodNameInformation(nContents) +
			chChar);
	}

	public static void println(char[] chArray, int nContents)
	{
		if ((s_objWriter == null) || ((nContents & s_nTraceContents) == 0))
		{
			return;
		}

		s_objWriter.printTrace(
			createTimeInformation() +
			createThreadInformation() +
			createMethodNameInformation(nContents) +
			(chArray != null ? new String(chArray) : "null"));
	}

	public static void println(double douDouble, int nContents)
	{
		if ((s_objWriter == null) || ((nContents & s_nTraceContents) == 0))
		{
			return;
		}

		s_objWriter.printTrace(
			createTimeInformation() +
			createThreadInformation() +
			createMethodNameInformation(nContents) +
			douDouble);
	}

	public static void println(float fFloat, int nContents)
	{
		if ((s_objWriter == null) || ((nContents & s_nTraceContents) == 0))
		{
			return;
		}

		s_objWriter.printTrace(
			createTimeInformation() +
			createThreadInformation() +
			createMethodNameInformation(nContents) +
			fFloat);
	}

	public static void println(int nInt, int nContents)
	{
		if ((s_objWriter == null) || ((nContents & s_nTraceContents) == 0))
		{
			return;
		}

		s_objWriter.printTrace(
			createTimeInformation() +
			createThreadInformation() +
			createMethodNameInformation(nContents) +
			nInt);
	}

	public static void println(long lLong, int nContents)
	{
		if ((s_objWriter == null) || ((nContents & s_nTraceContents) == 0))
		{
			return;
		}

		s_objWriter.printTrace(
			createTimeInformation() +
			createThreadInformation() +
			createMethodNameInformation(nContents) +
			lLong);
	}

	public static void println(Object objObject, int nContents)
	{
		if ((s_objWriter == null) || ((nContents & s_nTraceContents) == 0))
		{
			return;
		}

		s_objWriter.printTrace(
			createTimeInformation() +
			createThreadInformation() +
			createMethodNameInformation(nContents) +
			objObject);
	}

	public static void println(String strString, int nContents)
	{
		if ((s_objWriter == null) || ((nContents & s_nTraceContents) == 0))
		{
			return;
		}

		s_objWriter.printTrace(
			createTimeInformation() +
			createThreadInformation() +
			createMethodNameInformation(nContents) +
			strString);
	}

	public static void printStackTrace(Exception e, int nContents)
	{
		if ((s_objWriter == null) || (e == null) || ((nContents & s_nTraceContents) == 0))
		{
			return;
		}

		// Stack traces go straight to the writer, without the time, thread or method columns.
		s_objWriter.printException(e);
	}
	
	//* Info logging *********************************
	protected static String createTimeInformation()
	{
		StringBuffer objBuffer = new StringBuffer();
		

		DateFormat objFormat;
		objFormat = DateFormat.getDateInstance();
		
		Time objTime = new Time(System.currentTimeMillis());

		Calendar objCalendar = null;
		objCalendar = Calendar.getInstance();

		try {
			// The date uses the default locale's date format, and the time comes from
			// java.sql.Time as hh:mm:ss. The millisecond field follows without zero padding, so 7
			// ms prints as .7.
			objBuffer.append(objFormat.format(objCalendar.getTime()));
			objBuffer.append(" ");
			objBuffer.append(objTime.toString() + ".");
			objBuffer.append(objCalendar.get(Calendar.MILLISECOND) + " | ");
		}catch (Exception e) { }
		
		return objBuffer.toString();
	}

	protected static String createThreadInformation()
	{
		// Keyed by the thread's hash code; the string is built once per key, so a later change of
		// the thread's name is not reflected.
		int nHashCode = Thread.currentThread().hashCode();

		// 確保したbufferを構築して登録
		Integer objHashCode = new Integer(nHashCode);
		String strThreadInformation = (String)s_htThreadNames.get(objHashCode);

		if (strThreadInformation == null)
		{
			StringBuffer objBuffer = new StringBuffer();

			String strClassName = Thread.currentThread().getClass().getName();
			String strThreadName = null;

			// Threads whose class falls under the broad prefix are named by their class, shortened
			// with lowercase letters removed; other threads are named by their thread name.
			if (strClassName.indexOf(PACKAGE_NAME_EPSON) != -1)
			{
				strThreadName = createShortClassName(strClassName, true);
			}
			else
			{
				strThreadName = Thread.currentThread().getName();
			}
			objBuffer.append(strThreadName);
			objBuffer.append(HASHCODE_SEPARATOR);
			// A thread named worker with hash code 255 gives worker@ff followed by a tab.
			objBuffer.append(Integer.toHexString(nHashCode));
			objBuffer.append(LOG_SEPARATOR);

			strThreadInformation = objBuffer.toString();
			s_htThreadNames.put(objHashCode, strThreadInformation);
		}
		return strThreadInformation;
	}

	protected static String createMethodNameInformation(int nContents)
	{
		// A mask of 0, or of bit 0x0001 alone, yields no method column: 0x0001 gives an empty
		// string, while 0x0003 records the method.
		if ((nContents & ~TRACE_LEVEL_NOT_RECORD_METHOD_NAME) == 0)
		{
			return "";
		}

		StringBuffer objBuffer = new StringBuffer();

		// Frame 0 is this method and frame 1 is the two-argument println, so frame 2 is the code
		// that called it.
		StackTraceElement[] objElement = (new Throwable()).getStackTrace();
		
		// 引数1つのprintlnを経由した場合は呼び出し元が1段深い
		int nClassIndex = 2;
		// A mask of exactly TRACE_LEVEL_DEBUG is taken to mean the call came through a
		// one-argument overload, which adds a frame. A direct two-argument call with exactly this
		// mask is therefore attributed to its caller's caller.
		if (nContents == TRACE_LEVEL_DEBUG)
		{
			nClassIndex = 3;
		}

		// The class name is shortened without the lowercase cut, then followed by a dot, the
		// method name and a tab.
		objBuffer.append(createShortClassName(objElement[nClassIndex].getClassName(), false));

		objBuffer.append(PACKAGE_SEPARATOR);
		objBuffer.append(objElement[nClassIndex].getMethodName());
		objBuffer.append(LOG_SEPARATOR);

		return objBuffer.toString();
	}

	/**
	 * Example: "jp.co.calvanor.uposcommon.trace.TraceWriter" gives "trace.TraceWriter", or "trace.TW"
	 * with the lowercase cut. Names matching no prefix keep only ".ClassName", with its leading
	 * dot and no cut.
	 */
	protected static String createShortClassName(String strFull, boolean fVowelCut)
	{
		StringBuffer objBuffer = new StringBuffer();
		boolean fCut = fVowelCut;
		// 省略ができないとき
		int nClassIndex = strFull.lastIndexOf(PACKAGE_SEPARATOR);
		if (nClassIndex == -1)
		{
			// A name with no dot is returned unchanged.
			return strFull;
		}
		// ここから他に対象がなければ記述しない
		if (strFull.indexOf(PACKAGE_NAME_POS_COMM) != -1)
		{
			if (nClassIndex >= PACKAGE_NAME_POS_COMM.length())
			{
				// Keeps every package segment between the prefix and the class; a class directly
				// under the prefix adds nothing here.
				objBuffer.append(strFull.substring(PACKAGE_NAME_POS_COMM.length(), nClassIndex));
			}
		}
		else if (strFull.indexOf(PACKAGE_NAME_UPOS_CORE) != -1)
		{
			// For the two UPOS prefixes only the first segment after the prefix is kept, and the
			// class part starts at the next dot, so deeper segments stay in it. A prefix followed
			// by x.y.Z gives x.y.Z, or x..Z with the cut.
			int nNextIndex = strFull.indexOf(PACKAGE_SEPARATOR, PACKAGE_NAME_UPOS_CORE.length());
			if (nNextIndex != -1)
			{
				nClassIndex = nNextIndex;
				objBuffer.append(strFull.substring(PACKAGE_NAME_UPOS_CORE.length(), nClassIndex));
			}
		}
		else if (strFull.indexOf(PACKAGE_NAME_UPOS) != -1)
		{
			int nNextIndex = strFull.indexOf(PACKAGE_SEPARATOR, PACKAGE_NAME_UPOS.length());
			if (nNextIndex != -1)
			{
				nClassIndex = nNextIndex;
				objBuffer.append(strFull.substring(PACKAGE_NAME_UPOS.length(), nClassIndex));
			}
		}
		else if (strFull.indexOf(PACKAGE_NAME_UPOSCOMMON) != -1)
		{
			if (nClassIndex >= PACKAGE_NAME_UPOSCOMMON.length())
			{
				objBuffer.append(strFull.substring(PACKAGE_NAME_UPOSCOMMON.length(), nClassIndex));
			}
		}
		else
		{
			// Names matching no prefix are never cut.
			fCut = false;
		}

		// 残りの部分を取り出し、指定時は小文字を除去する
		String strClassName = strFull.substring(nClassIndex, strFull.length());
		if (fCut == true)
		{
			// Removes only ASCII lowercase letters; dots, digits and underscores remain.
			strClassName = strClassName.replaceAll("[a-z]", "");
		}
		objBuffer.append(strClassName);

		return objBuffer.toString();
	}
}
