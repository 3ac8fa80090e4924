/*
 * Shared constants for printer settings: single-bit long masks that name each settable attribute,
 * int bits for enabled stations, a marker for unset values, and the value sets for ESC sequence
 * handling, letter quality, alignment and error state.
 */
package jp.co.calvanor.upos.core.v1_14_0001.pntr.prop;

public interface PrinterPropertyConst
{
	// プリンターのセッティング対象属性値
	public static final long PTR_PROP_ALL					= -1L;
	/**
	 * PTR_PROP_ALL is -1L, with all 64 bits set, so it overlaps every mask here. Each mask below
	 * is one distinct bit from 0x1 to 0x1000, so masks can be ORed together; for example, STATION
	 * | FONT_INDEX gives 0x21.
	 */
	public static final long PTR_PROP_STATION				= 0x00000001L;
	public static final long PTR_PROP_CHARACTER_SET			= 0x00000002L;
	public static final long PTR_PROP_INTERNATIONAL_CHAR	= 0x00000004L;
	public static final long PTR_PROP_FONT_TYPE_FACE		= 0x00000008L;
	public static final long PTR_PROP_ROTATION_MODE			= 0x00000010L;
	public static final long PTR_PROP_FONT_INDEX			= 0x00000020L;
	public static final long PTR_PROP_LINE_HEIGHT			= 0x00000040L;
	public static final long PTR_PROP_LETTER_QUALITY		= 0x00000080L;
	public static final long PTR_PROP_LINE_SPACING			= 0x00000100L;
	public static final long PTR_PROP_ALIGNMENT				= 0x00000200L;
	public static final long PTR_PROP_LEFT_MARGIN			= 0x00000400L;
	public static final long PTR_PROP_ESC_SEQUENCE			= 0x00000800L;
	public static final long PTR_PROP_KANJISELECT			= 0x00001000L;
	
	// ステーション情報
	public static final int PTR_PROP_ENABLE_STATION_JOURNAL			= 0x0001;
	/**
	 * The station bits are also distinct, so several stations can be combined; for example,
	 * journal plus receipt gives 0x0003.
	 */
	public static final int PTR_PROP_ENABLE_STATION_RECEIPT			= 0x0002;
	public static final int PTR_PROP_ENABLE_STATION_SLIP			= 0x0004;
	public static final int PTR_PROP_ENABLE_STATION_VALIDATION		= 0x0008;
	public static final int PTR_PROP_ENABLE_STATION_SLIP_REVERSE		= 0x0010;
	
	// 各プロパティの値が未設定であることを示す
	public static final int PTR_PROP_UNKNOWN						= -1;
	
	// プロパティ処理：ESCシーケンス制御に関する値
	public static final int PTR_PROP_NO_ESC_SEQUENCE				= 0x00000000;
	public static final int PTR_PROP_INCLUDE_ESC_SEQUENCE			= 0x00000001;

	// 印字品位／行内の揃えの値
	public static final int PTR_PROP_HIGH_SPEED						= 0x00000000;
	public static final int PTR_PROP_HIGH_QUALITY					= 0x00000001;
	/**
	 * 0xffffffff is -1 as an int, the same value as PTR_PROP_UNKNOWN; CENTER and RIGHT are -2 and
	 * -3.
	 */
	public static final int PTR_PROP_LEFT							= 0xffffffff;
	public static final int PTR_PROP_CENTER							= 0xfffffffe;
	public static final int PTR_PROP_RIGHT							= 0xfffffffd;

	// プロパティ処理：ErrorStateの値
	public static final int PTR_PROP_ERROR_NONE						= 0x00000000;
	/**
	 * ERROR_NONE is 0 and each kind below is its own bit, so a kind can be tested with a mask
	 * against a stored ErrorState.
	 */
	public static final int PTR_PROP_ERROR_AUTO_RECOVERABLE			= 0x00000001;
	public static final int PTR_PROP_ERROR_CUTTER					= 0x00000002;
	public static final int PTR_PROP_ERROR_MECHANICAL				= 0x00000004;
	public static final int PTR_PROP_ERROR_UNRECOVERABLE			= 0x00000008;
}
