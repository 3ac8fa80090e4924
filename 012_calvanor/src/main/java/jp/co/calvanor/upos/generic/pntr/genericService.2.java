package jp.co.calvanor.upos.generic.pntr;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.CommonPrinterService;
import jp.co.calvanor.upos.pntr.UPOSPOSPrinterConst;

import jpos.JposException;

/**
 * Generic printer service whose layout, font and capability settings come from the configuration
 * entry in m_objEntry. Every field below keeps its 0, empty or false default until
 * setPropertyFileValue has run.
 */
public class genericService extends CommonPrinterService implements UPOSPOSPrinterConst
{
	// Property value
	protected boolean		m_bPropDefalutICSMatchingUnicodeModule	= false;
	/**
	 * Loaded from the key "SupportEnabledBuzzer", not from a key matching this field's name.
	 * Renaming the key without renaming the entry breaks the lookup.
	 */
	protected boolean		m_bPropSupportBuzzer					= false;

	/**
	 * Most receipt settings come as a pair: a plain value and a "_ColumnEmulate" value, each kept
	 * for 58 mm and 80 mm paper. In the entry keys the underscore is dropped, so this field pairs
	 * with "SetupPOSRecPaperSize58mm_ColumnEmulate" but the width below pairs with
	 * "PaparWidth58mmColumnEmulate". Each field must stay bound to its own key.
	 */
	protected String 		m_strPropSetupPOSRecPaperSize58mm_ColumnEmulate	= "";
	protected String 		m_strPropSetupPOSRecPaperSize80mm_ColumnEmulate	= "";
	protected int 	 		m_iPropPaparWidth80mm							= 0;
	protected int 	 		m_iPropPaparWidth80mm_ColumnEmulate				= 0;
	protected int 	 		m_iPropPaparWidth58mm							= 0;
	protected int 	 		m_iPropPaparWidth58mm_ColumnEmulate				= 0;

	protected int			m_iPropPageModeMaxHeight				= 0;

	protected int			m_iPropRecLineCharsA58mm				    		= 0;
	protected int			m_iPropRecLineCharsA58mm_ColumnEmulate				= 0;
	protected int			m_iPropRecLineCharsB58mm				    		= 0;
	protected int			m_iPropRecLineCharsB58mm_ColumnEmulate				= 0;
	protected int			m_iPropRecLineCharsC58mm				    		= 0;
	protected int			m_iPropRecLineCharsC58mm_ColumnEmulate				= 0;
	/**
	 * Kept as the raw string read from the entry. Any splitting into a list of widths happens
	 * outside this method.
	 */
	protected String		m_strPropRecLineCharsList58mm			    		= "";
	protected String		m_strPropRecLineCharsList58mm_ColumnEmulate	 		= "";
	protected int			m_iPropRecLineToPaperCut58mm		    			= 0;

	/**
	 * Sideways printing limits per paper width. Only the max-lines value has a column-emulate
	 * variant. The max-chars value is shared by both modes.
	 */
	protected int			m_iPropRecSidewaysMaxChars58mm						= 0;
	protected int			m_iPropRecSidewaysMaxLines58mm						= 0;
	protected int			m_iPropRecSidewaysMaxLines58mm_ColumnEmulate 		= 0;

	protected int			m_iPropRecLineCharsA80mm								= 0;
	protected int			m_iPropRecLineCharsA80mm_ColumnEmulate				= 0;
	protected int			m_iPropRecLineCharsB80mm								= 0;
	protected int			m_iPropRecLineCharsB80mm_ColumnEmulate				= 0;
	protected int			m_iPropRecLineCharsC80mm								= 0;
	protected int			m_iPropRecLineCharsC80mm_ColumnEmulate				= 0;
	protected String		m_strPropRecLineCharsList80mm						= "";
	protected String		m_strPropRecLineCharsList80mm_ColumnEmulate		 	= "";
	protected int			m_iPropRecLineToPaperCut80mm							= 0;

	protected int			m_iPropRecSidewaysMaxChars80mm						= 0;
	protected int			m_iPropRecSidewaysMaxLines80mm						= 0;
	protected int			m_iPropRecSidewaysMaxLines80mm_ColumnEmulate 		= 0;

	/**
	 * Font metrics form triples per character set (ANK, JP, TC, SC, KO) and font (A, B, C):
	 * character width, character height and baseline. Each triple must be read from keys with the
	 * same set and font letters, or glyph placement mixes two fonts' sizes.
	 */
	protected int 			m_iPropCharacterWidthANKFontA				= 0;
	protected int 			m_iPropCharacterHeightANKFontA				= 0;
	protected int 			m_iPropBaseLineDotsANKFontA					= 0;
	protected int 			m_iPropCharacterWidthANKFontB				= 0;
	protected int 			m_iPropCharacterHeightANKFontB				= 0;
	protected int 			m_iPropBaseLineDotsANKFontB					= 0;
	protected int 			m_iPropCharacterWidthANKFontC				= 0;
	protected int 			m_iPropCharacterHeightANKFontC				= 0;
	protected int 			m_iPropBaseLineDotsANKFontC					= 0;
	protected int 			m_iPropCharacterWidthJPFontA				= 0;
	protected int 			m_iPropCharacterHeightJPFontA				= 0;
	protected int 			m_iPropBaseLineDotsJPFontA					= 0;
	protected int 			m_iPropCharacterWidthJPFontB				= 0;
	protected int 			m_iPropCharacterHeightJPFontB				= 0;
	protected int 			m_iPropBaseLineDotsJPFontB					= 0;
	protected int 			m_iPropCharacterWidthJPFontC				= 0;
	protected int 			m_iPropCharacterHeightJPFontC				= 0;
	protected int 			m_iPropBaseLineDotsJPFontC					= 0;
	protected int 			m_iPropCharacterWidthTCFontA				= 0;
	protected int 			m_iPropCharacterHeightTCFontA				= 0;
	protected int 			m_iPropBaseLineDotsTCFontA					= 0;
	protected int 			m_iPropCharacterWidthTCFontB				= 0;
	protected int 			m_iPropCharacterHeightTCFontB				= 0;
	protected int 			m_iPropBaseLineDotsTCFontB					= 0;
	protected int 			m_iPropCharacterWidthTCFontC				= 0;
	protected int 			m_iPropCharacterHeightTCFontC				= 0;
	protected int 			m_iPropBaseLineDotsTCFontC					= 0;
	protected int 			m_iPropCharacterWidthSCFontA				= 0;
	protected int 			m_iPropCharacterHeightSCFontA				= 0;
	protected int 			m_iPropBaseLineDotsSCFontA					= 0;
	protected int 			m_iPropCharacterWidthSCFontB				= 0;
	protected int 			m_iPropCharacterHeightSCFontB				= 0;
	protected int 			m_iPropBaseLineDotsSCFontB					= 0;
	protected int 			m_iPropCharacterWidthSCFontC				= 0;
	protected int 			m_iPropCharacterHeightSCFontC				= 0;
	protected int 			m_iPropBaseLineDotsSCFontC					= 0;
	protected int 			m_iPropCharacterWidthKOFontA				= 0;
	protected int 			m_iPropCharacterHeightKOFontA				= 0;
	

	/**
	 * Copies every setting from m_objEntry into the matching field, one lookup per key. If any
	 * lookup throws, the remaining lookups are skipped. Fields assigned before the failure keep
	 * their new values, and later fields keep whatever they held before, so the object may be
	 * half-updated when the JposException reaches the caller.
	 */
	protected void setPropertyFileValue() throws JposException
	{
		try
		{
			// Key strings are looked up exactly as written and must match the configuration entry
			// character for character. That includes spellings such as "Descritpion", "Defalut",
			// "Papar" and "Gradiation" used below.
			m_strDeviceServiceDescription 	= m_objEntry.getStringValue("DeviceServiceDescritpion");
			m_strPhysicalDeviceDescription	= m_objEntry.getStringValue("PhysicalDeviceDescription");
			m_iDevelopmentStart				= m_objEntry.getIntValue("DevelopmentStart");

			// Must stay spelled as in the entry, or the lookup for this key fails.
			m_bPropDefalutICSMatchingUnicodeModule	= m_objEntry.getBooleanValue("DefalutICSMatchingUnicodeModule");
			m_bPropSupportBuzzer					= m_objEntry.getBooleanValue("SupportEnabledBuzzer");

			m_strPropSetupPOSRecPaperSize58mm_ColumnEmulate	= m_objEntry.getStringValue("SetupPOSRecPaperSize58mm_ColumnEmulate");
			m_strPropSetupPOSRecPaperSize80mm_ColumnEmulate	= m_objEntry.getStringValue("SetupPOSRecPaperSize80mm_ColumnEmulate");
			// Width values are read for both paper sizes up front, so switching paper size needs
			// no second pass over the entry.
			m_iPropPaparWidth80mm							= m_objEntry.getIntValue("PaparWidth80mm");
			m_iPropPaparWidth80mm_ColumnEmulate				= m_objEntry.getIntValue("PaparWidth80mmColumnEmulate");
			m_iPropPaparWidth58mm							= m_objEntry.getIntValue("PaparWidth58mm");
			m_iPropPaparWidth58mm_ColumnEmulate				= m_objEntry.getIntValue("PaparWidth58mmColumnEmulate");

			m_iPropPageModeMaxHeight						= m_objEntry.getIntValue("PageModeMaxHeight");

			// Line-character counts for fonts A, B and C on 58 mm paper. Each count has a matching
			// column-emulate count, and these must be changed in step with the 80 mm block below.
			m_iPropRecLineCharsA58mm				    		= m_objEntry.getIntValue("RecLineCharsA58mm");
			m_iPropRecLineCharsA58mm_ColumnEmulate				= m_objEntry.getIntValue("RecLineCharsA58mmColumnEmulate");
			m_iPropRecLineCharsB58mm				    		= m_objEntry.getIntValue("RecLineCharsB58mm");
			m_iPropRecLineCharsB58mm_ColumnEmulate				= m_objEntry.getIntValue("RecLineCharsB58mmColumnEmulate");
			m_iPropRecLineCharsC58mm				    		= m_objEntry.getIntValue("RecLineCharsC58mm");
			m_iPropRecLineCharsC58mm_ColumnEmulate				= m_objEntry.getIntValue("RecLineCharsC58mmColumnEmulate");
			m_strPropRecLineCharsList58mm			    	= m_objEntry.getStringValue("RecLineCharsList58mm");
			m_strPropRecLineCharsList58mm_ColumnEmulate 	= m_objEntry.getStringValue("RecLineCharsList58mmColumnEmulate");
			// Read once per paper width. The plain and column-emulate modes share this value.
			m_iPropRecLineToPaperCut58mm		    			= m_objEntry.getIntValue("RecLineToPaperCut58mm");

			m_iPropRecSidewaysMaxChars58mm					= m_objEntry.getIntValue("RecSidewaysMaxChars58mm");
			m_iPropRecSidewaysMaxLines58mm					= m_objEntry.getIntValue("RecSidewaysMaxLines58mm");
			m_iPropRecSidewaysMaxLines58mm_ColumnEmulate 	= m_objEntry.getIntValue("RecSidewaysMaxLines58mmColumnEmulate");

			m_iPropRecLineCharsA80mm							= m_objEntry.getIntValue("RecLineCharsA80mm");
			m_iPropRecLineCharsA80mm_ColumnEmulate				= m_objEntry.getIntValue("RecLineCharsA80mmColumnEmulate");
			m_iPropRecLineCharsB80mm							= m_objEntry.getIntValue("RecLineCharsB80mm");
			m_iPropRecLineCharsB80mm_ColumnEmulate				= m_objEntry.getIntValue("RecLineCharsB80mmColumnEmulate");
			m_iPropRecLineCharsC80mm							= m_objEntry.getIntValue("RecLineCharsC80mm");
			m_iPropRecLineCharsC80mm_ColumnEmulate				= m_objEntry.getIntValue("RecLineCharsC80mmColumnEmulate");
			m_strPropRecLineCharsList80mm					= m_objEntry.getStringValue("RecLineCharsList80mm");
			m_strPropRecLineCharsList80mm_ColumnEmulate 	= m_objEntry.getStringValue("RecLineCharsList80mmColumnEmulate");
			m_iPropRecLineToPaperCut80mm						= m_objEntry.getIntValue("RecLineToPaperCut80mm");

			m_iPropRecSidewaysMaxChars80mm					= m_objEntry.getIntValue("RecSidewaysMaxChars80mm");
			m_iPropRecSidewaysMaxLines80mm					= m_objEntry.getIntValue("RecSidewaysMaxLines80mm");
			m_iPropRecSidewaysMaxLines80mm_ColumnEmulate 	= m_objEntry.getIntValue("RecSidewaysMaxLines80mmColumnEmulate");

			// Plain-mode font metrics. The column-emulate block below repeats the same set/font
			// grid with the "ColumnEmulate" key suffix.
			m_iPropCharacterWidthANKFontA						= m_objEntry.getIntValue("CharacterWidthANKFontA");
			m_iPropCharacterHeightANKFontA					= m_objEntry.getIntValue("CharacterHeightANKFontA");					
			m_iPropBaseLineDotsANKFontA							= m_objEntry.getIntValue("BaseLineDotsANKFontA");	
			m_iPropCharacterWidthANKFontB						= m_objEntry.getIntValue("CharacterWidthANKFontB");
			m_iPropCharacterHeightANKFontB					= m_objEntry.getIntValue("CharacterHeightANKFontB");					
			m_iPropBaseLineDotsANKFontB							= m_objEntry.getIntValue("BaseLineDotsANKFontB");	
			m_iPropCharacterWidthANKFontC						= m_objEntry.getIntValue("CharacterWidthANKFontC");
			m_iPropCharacterHeightANKFontC					= m_objEntry.getIntValue("CharacterHeightANKFontC");					
			m_iPropBaseLineDotsANKFontC							= m_objEntry.getIntValue("BaseLineDotsANKFontC");	
			m_iPropCharacterWidthJPFontA						= m_objEntry.getIntValue("CharacterWidthJPFontA");
			m_iPropCharacterHeightJPFontA					= m_objEntry.getIntValue("CharacterHeightJPFontA");					
			m_iPropBaseLineDotsJPFontA							= m_objEntry.getIntValue("BaseLineDotsJPFontA");	
			m_iPropCharacterWidthJPFontB						= m_objEntry.getIntValue("CharacterWidthJPFontB");
			m_iPropCharacterHeightJPFontB					= m_objEntry.getIntValue("CharacterHeightJPFontB");					
			m_iPropBaseLineDotsJPFontB							= m_objEntry.getIntValue("BaseLineDotsJPFontB");
			m_iPropCharacterWidthJPFontC						= m_objEntry.getIntValue("CharacterWidthJPFontC");
			m_iPropCharacterHeightJPFontC					= m_objEntry.getIntValue("CharacterHeightJPFontC");					
			m_iPropBaseLineDotsJPFontC							= m_objEntry.getIntValue("BaseLineDotsJPFontC");
			m_iPropCharacterWidthTCFontA						= m_objEntry.getIntValue("CharacterWidthTCFontA");
			m_iPropCharacterHeightTCFontA					= m_objEntry.getIntValue("CharacterHeightTCFontA");					
			m_iPropBaseLineDotsTCFontA							= m_objEntry.getIntValue("BaseLineDotsTCFontA");
			m_iPropCharacterWidthTCFontB						= m_objEntry.getIntValue("CharacterWidthTCFontB");
			m_iPropCharacterHeightTCFontB					= m_objEntry.getIntValue("CharacterHeightTCFontB");					
			m_iPropBaseLineDotsTCFontB							= m_objEntry.getIntValue("BaseLineDotsTCFontB");
			m_iPropCharacterWidthTCFontC						= m_objEntry.getIntValue("CharacterWidthTCFontC");
			m_iPropCharacterHeightTCFontC					= m_objEntry.getIntValue("CharacterHeightTCFontC");					
			m_iPropBaseLineDotsTCFontC							= m_objEntry.getIntValue("BaseLineDotsTCFontC");
			m_iPropCharacterWidthSCFontA						= m_objEntry.getIntValue("CharacterWidthSCFontA");
			m_iPropCharacterHeightSCFontA					= m_objEntry.getIntValue("CharacterHeightSCFontA");					
			m_iPropBaseLineDotsSCFontA							= m_objEntry.getIntValue("BaseLineDotsSCFontA");
			m_iPropCharacterWidthSCFontB						= m_objEntry.getIntValue("CharacterWidthSCFontB");
			m_iPropCharacterHeightSCFontB					= m_objEntry.getIntValue("CharacterHeightSCFontB");					
			m_iPropBaseLineDotsSCFontB							= m_objEntry.getIntValue("BaseLineDotsSCFontB");
			m_iPropCharacterWidthSCFontC						= m_objEntry.getIntValue("CharacterWidthSCFontC");
			m_iPropCharacterHeightSCFontC					= m_objEntry.getIntValue("CharacterHeightSCFontC");					
			m_iPropBaseLineDotsSCFontC							= m_objEntry.getIntValue("BaseLineDotsSCFontC");
			m_iPropCharacterWidthKOFontA						= m_objEntry.getIntValue("CharacterWidthKOFontA");
			m_iPropCharacterHeightKOFontA					= m_objEntry.getIntValue("CharacterHeightKOFontA");					
			m_iPropBaseLineDotsKOFontA							= m_objEntry.getIntValue("BaseLineDotsKOFontA");
			m_iPropCharacterWidthKOFontB						= m_objEntry.getIntValue("CharacterWidthKOFontB");
			m_iPropCharacterHeightKOFontB					= m_objEntry.getIntValue("CharacterHeightKOFontB");					
			m_iPropBaseLineDotsKOFontB							= m_objEntry.getIntValue("BaseLineDotsKOFontB");
			m_iPropCharacterWidthKOFontC						= m_objEntry.getIntValue("CharacterWidthKOFontC");
			m_iPropCharacterHeightKOFontC					= m_objEntry.getIntValue("CharacterHeightKOFontC");					
			m_iPropBaseLineDotsKOFontC							= m_objEntry.getIntValue("BaseLineDotsKOFontC");
			
			// Column-emulate metrics. Only ANK fonts A–C, TC fonts A–B and SC fonts A–B get an
			// extra "ColumnEmulate58mm" triple. JP, KO, TC font C and SC font C have a single
			// column-emulate triple that serves both paper widths.
			m_iPropCharacterWidthANKFontA_ColumnEmulate			= m_objEntry.getIntValue("CharacterWidthANKFontAColumnEmulate");
			m_iPropCharacterHeightANKFontA_ColumnEmulate		= m_objEntry.getIntValue("CharacterHeightANKFontAColumnEmulate");
			m_iPropBaseLineDotsANKFontA_ColumnEmulate			= m_objEntry.getIntValue("BaseLineDotsANKFontAColumnEmulate");
			m_iPropCharacterWidthANKFontA_ColumnEmulate58mm		= m_objEntry.getIntValue("CharacterWidthANKFontAColumnEmulate58mm");
			m_iPropCharacterHeightANKFontA_ColumnEmulate58mm	= m_objEntry.getIntValue("CharacterHeightANKFontAColumnEmulate58mm");
			m_iPropBaseLineDotsANKFontA_ColumnEmulate58mm		= m_objEntry.getIntValue("BaseLineDotsANKFontAColumnEmulate58mm");
			m_iPropCharacterWidthANKFontB_ColumnEmulate			= m_objEntry.getIntValue("CharacterWidthANKFontBColumnEmulate");
			m_iPropCharacterHeightANKFontB_ColumnEmulate		= m_objEntry.getIntValue("CharacterHeightANKFontBColumnEmulate");
			m_iPropBaseLineDotsANKFontB_ColumnEmulate			= m_objEntry.getIntValue("BaseLineDotsANKFontBColumnEmulate");
			m_iPropCharacterWidthANKFontB_ColumnEmulate58mm		= m_objEntry.getIntValue("CharacterWidthANKFontBColumnEmulate58mm");
			m_iPropCharacterHeightANKFontB_ColumnEmulate58mm	= m_objEntry.getIntValue("CharacterHeightANKFontBColumnEmulate58mm");
			m_iPropBaseLineDotsANKFontB_ColumnEmulate58mm		= m_objEntry.getIntValue("BaseLineDotsANKFontBColumnEmulate58mm");
			m_iPropCharacterWidthANKFontC_ColumnEmulate			= m_objEntry.getIntValue("CharacterWidthANKFontCColumnEmulate");
			m_iPropCharacterHeightANKFontC_ColumnEmulate		= m_objEntry.getIntValue("CharacterHeightANKFontCColumnEmulate");
			m_iPropBaseLineDotsANKFontC_ColumnEmulate			= m_objEntry.getIntValue("BaseLineDotsANKFontCColumnEmulate");
			m_iPropCharacterWidthANKFontC_ColumnEmulate58mm		= m_objEntry.getIntValue("CharacterWidthANKFontCColumnEmulate58mm");
			m_iPropCharacterHeightANKFontC_ColumnEmulate58mm	= m_objEntry.getIntValue("CharacterHeightANKFontCColumnEmulate58mm");
			m_iPropBaseLineDotsANKFontC_ColumnEmulate58mm		= m_objEntry.getIntValue("BaseLineDotsANKFontCColumnEmulate58mm");
			m_iPropCharacterWidthJPFontA_ColumnEmulate			= m_objEntry.getIntValue("CharacterWidthJPFontAColumnEmulate");
			m_iPropCharacterHeightJPFontA_ColumnEmulate			= m_objEntry.getIntValue("CharacterHeightJPFontAColumnEmulate");
			m_iPropBaseLineDotsJPFontA_ColumnEmulate			= m_objEntry.getIntValue("BaseLineDotsJPFontAColumnEmulate");
			m_iPropCharacterWidthJPFontB_ColumnEmulate			= m_objEntry.getIntValue("CharacterWidthJPFontBColumnEmulate");
			m_iPropCharacterHeightJPFontB_ColumnEmulate			= m_objEntry.getIntValue("CharacterHeightJPFontBColumnEmulate");
			m_iPropBaseLineDotsJPFontB_ColumnEmulate			= m_objEntry.getIntValue("BaseLineDotsJPFontBColumnEmulate");
			m_iPropCharacterWidthJPFontC_ColumnEmulate			= m_objEntry.getIntValue("CharacterWidthJPFontCColumnEmulate");
			m_iPropCharacterHeightJPFontC_ColumnEmulate			= m_objEntry.getIntValue("CharacterHeightJPFontCColumnEmulate");
			m_iPropBaseLineDotsJPFontC_ColumnEmulate			= m_objEntry.getIntValue("BaseLineDotsJPFontCColumnEmulate");
			m_iPropCharacterWidthTCFontA_ColumnEmulate			= m_objEntry.getIntValue("CharacterWidthTCFontAColumnEmulate");
			m_iPropCharacterHeightTCFontA_ColumnEmulate			= m_objEntry.getIntValue("CharacterHeightTCFontAColumnEmulate");
			m_iPropBaseLineDotsTCFontA_ColumnEmulate			= m_objEntry.getIntValue("BaseLineDotsTCFontAColumnEmulate");
			m_iPropCharacterWidthTCFontA_ColumnEmulate58mm		= m_objEntry.getIntValue("CharacterWidthTCFontAColumnEmulate58mm");
			m_iPropCharacterHeightTCFontA_ColumnEmulate58mm		= m_objEntry.getIntValue("CharacterHeightTCFontAColumnEmulate58mm");
			m_iPropBaseLineDotsTCFontA_ColumnEmulate58mm		= m_objEntry.getIntValue("BaseLineDotsTCFontAColumnEmulate58mm");
			m_iPropCharacterWidthTCFontB_ColumnEmulate			= m_objEntry.getIntValue("CharacterWidthTCFontBColumnEmulate");
			m_iPropCharacterHeightTCFontB_ColumnEmulate			= m_objEntry.getIntValue("CharacterHeightTCFontBColumnEmulate");
			m_iPropBaseLineDotsTCFontB_ColumnEmulate			= m_objEntry.getIntValue("BaseLineDotsTCFontBColumnEmulate");
			m_iPropCharacterWidthTCFontB_ColumnEmulate58mm		= m_objEntry.getIntValue("CharacterWidthTCFontBColumnEmulate58mm");
			m_iPropCharacterHeightTCFontB_ColumnEmulate58mm		= m_objEntry.getIntValue("CharacterHeightTCFontBColumnEmulate58mm");
			m_iPropBaseLineDotsTCFontB_ColumnEmulate58mm		= m_objEntry.getIntValue("BaseLineDotsTCFontBColumnEmulate58mm");
			m_iPropCharacterWidthTCFontC_ColumnEmulate			= m_objEntry.getIntValue("CharacterWidthTCFontCColumnEmulate");
			m_iPropCharacterHeightTCFontC_ColumnEmulate			= m_objEntry.getIntValue("CharacterHeightTCFontCColumnEmulate");
			m_iPropBaseLineDotsTCFontC							= m_objEntry.getIntValue("BaseLineDotsTCFontCColumnEmulate");
			m_iPropCharacterWidthSCFontA_ColumnEmulate			= m_objEntry.getIntValue("CharacterWidthSCFontAColumnEmulate");
			m_iPropCharacterHeightSCFontA_ColumnEmulate			= m_objEntry.getIntValue("CharacterHeightSCFontAColumnEmulate");
			m_iPropBaseLineDotsSCFontA_ColumnEmulate			= m_objEntry.getIntValue("BaseLineDotsSCFontAColumnEmulate");
			m_iPropCharacterWidthSCFontA_ColumnEmulate58mm		= m_objEntry.getIntValue("CharacterWidthSCFontAColumnEmulate58mm");
			m_iPropCharacterHeightSCFontA_ColumnEmulate58mm		= m_objEntry.getIntValue("CharacterHeightSCFontAColumnEmulate58mm");
			m_iPropBaseLineDotsSCFontA_ColumnEmulate58mm		= m_objEntry.getIntValue("BaseLineDotsSCFontAColumnEmulate58mm");
			m_iPropCharacterWidthSCFontB_ColumnEmulate			= m_objEntry.getIntValue("CharacterWidthSCFontBColumnEmulate");
			m_iPropCharacterHeightSCFontB_ColumnEmulate			= m_objEntry.getIntValue("CharacterHeightSCFontBColumnEmulate");
			m_iPropBaseLineDotsSCFontB_ColumnEmulate			= m_objEntry.getIntValue("BaseLineDotsSCFontBColumnEmulate");
			m_iPropCharacterWidthSCFontB_ColumnEmulate58mm		= m_objEntry.getIntValue("CharacterWidthSCFontBColumnEmulate58mm");
			m_iPropCharacterHeightSCFontB_ColumnEmulate58mm		= m_objEntry.getIntValue("CharacterHeightSCFontBColumnEmulate58mm");
			m_iPropBaseLineDotsSCFontB_ColumnEmulate58mm		= m_objEntry.getIntValue("BaseLineDotsSCFontBColumnEmulate58mm");
			m_iPropCharacterWidthSCFontC_ColumnEmulate			= m_objEntry.getIntValue("CharacterWidthSCFontCColumnEmulate");
			m_iPropCharacterHeightSCFontC_ColumnEmulate			= m_objEntry.getIntValue("CharacterHeightSCFontCColumnEmulate");
			m_iPropBaseLineDotsSCFontC_ColumnEmulate			= m_objEntry.getIntValue("BaseLineDotsSCFontCColumnEmulate");
			m_iPropCharacterWidthKOFontA_ColumnEmulate			= m_objEntry.getIntValue("CharacterWidthKOFontAColumnEmulate");
			m_iPropCharacterHeightKOFontA_ColumnEmulate			= m_objEntry.getIntValue("CharacterHeightKOFontAColumnEmulate");
			m_iPropBaseLineDotsKOFontA_ColumnEmulate			= m_objEntry.getIntValue("BaseLineDotsKOFontAColumnEmulate");
			m_iPropCharacterWidthKOFontB_ColumnEmulate			= m_objEntry.getIntValue("CharacterWidthKOFontBColumnEmulate");
			m_iPropCharacterHeightKOFontB_ColumnEmulate			= m_objEntry.getIntValue("CharacterHeightKOFontBColumnEmulate");
			m_iPropBaseLineDotsKOFontB_ColumnEmulate			= m_objEntry.getIntValue("BaseLineDotsKOFontBColumnEmulate");
			m_iPropCharacterWidthKOFontC_ColumnEmulate			= m_objEntry.getIntValue("CharacterWidthKOFontCColumnEmulate");
			m_iPropCharacterHeightKOFontC_ColumnEmulate			= m_objEntry.getIntValue("CharacterHeightKOFontCColumnEmulate");
			m_iPropBaseLineDotsKOFontC_ColumnEmulate			= m_objEntry.getIntValue("BaseLineDotsKOFontCColumnEmulate");						
			
			// Standard printer capability flags. Each is read directly from a key of the same
			// name.
			m_iPropCapCharacterSet			= m_objEntry.getIntValue("CapCharacterSet");
			m_bPropCapMapCharacterSet		= m_objEntry.getBooleanValue("CapMapCharacterSet");

			m_bPropCapStatisticsReporting	= m_objEntry.getBooleanValue("CapStatisticsReporting");
			m_bPropCapUpdateStatistics		= m_objEntry.getBooleanValue("CapUpdateStatistics");

			m_bPropCapConcurrentJrnRec		= m_objEntry.getBooleanValue("CapConcurrentJrnRec");
			m_bPropCapConcurrentJrnSlp		= m_objEntry.getBooleanValue("CapConcurrentJrnSlp");
			m_bPropCapConcurrentRecSlp		= m_objEntry.getBooleanValue("CapConcurrentRecSlp");
			m_bPropCapCoverSensor			= m_objEntry.getBooleanValue("CapCoverSensor");
			m_bPropCapTransaction			= m_objEntry.getBooleanValue("CapTransaction");
			m_bPropCapAlignment				= m_objEntry.getBooleanValue("CapAlignment");
			m_bPropCapLeftMargin			= m_objEntry.getBooleanValue("CapLeftMargin");
			m_bPropCapReverseVideo			= m_objEntry.getBooleanValue("CapReverseVideo");
			m_bPropCapShading				= m_objEntry.getBooleanValue("CapShading");

			// The distance and the two resolutions are plain integers from the entry. This method
			// applies no range check, so a missing or zero value passes straight through to
			// whatever uses them.
			m_iPropDistanceHeadToCutter		= m_objEntry.getIntValue("DistanceHeadToCutter");
			m_iPropPrintDpiX				= m_objEntry.getIntValue("PrintDpiX");
			m_iPropPrintDpiY				= m_objEntry.getIntValue("PrintDpiY");

			// Station capabilities. Most are booleans, but the cartridge sensor, color and
			// mark-feed values are integers. Reading them with the wrong typed getter would throw
			// and abort the whole load.
			m_bPropCapStn2Color				= m_objEntry.getBooleanValue("CapStn2Color");
			m_bPropCapStnBarCode			= m_objEntry.getBooleanValue("CapStnBarCode");
			m_bPropCapStnBitmap				= m_objEntry.getBooleanValue("CapStnBitmap");
			m_bPropCapStnBold				= m_objEntry.getBooleanValue("CapStnBold");
			m_iPropCapStnCartridgeSensor	= m_objEntry.getIntValue("CapStnCartridgeSensor");
			m_iPropCapStnColor				= m_objEntry.getIntValue("CapStnColor");
			m_bPropCapStnDhigh				= m_objEntry.getBooleanValue("CapStnDhigh");
			m_bPropCapStnDwide				= m_objEntry.getBooleanValue("CapStnDwide");
			m_bPropCapStnDwideDhigh			= m_objEntry.getBooleanValue("CapStnDwideDhigh");
			m_bPropCapStnEmptySensor		= m_objEntry.getBooleanValue("CapStnEmptySensor");
			m_bPropCapStnItalic				= m_objEntry.getBooleanValue("CapStnItalic");
			m_bPropCapStnLeft90				= m_objEntry.getBooleanValue("CapStnLeft90");
			m_iPropCapRecMarkFeed			= m_objEntry.getIntValue("CapRecMarkFeed");
			m_bPropCapStnNearEndSensor		= m_objEntry.getBooleanValue("CapStnNearEndSensor");
			// Unlike its neighbours, this is not a Cap flag; it is also taken from the entry.
			m_bPropStnNearEnd				= m_objEntry.getBooleanValue("StnNearEnd");
			m_bPropCapRecPapercut			= m_objEntry.getBooleanValue("CapRecPapercut");
			m_bPropCapStnPresent			= m_objEntry.getBooleanValue("CapStnPresent");
			m_bPropCapStnRight90			= m_objEntry.getBooleanValue("CapStnRight90");
			m_bPropCapStnRotate180			= m_objEntry.getBooleanValue("CapStnRotate180");
			m_bPropCapRecStamp				= m_objEntry.getBooleanValue("CapRecStamp");
			m_bPropCapStnUnderline			= m_objEntry.getBooleanValue("CapStnUnderline");
			m_bPropCapStnPageMode			= m_objEntry.getBooleanValue("CapStnPageMode");
			
			m_bPropSupportUTF8					= m_objEntry.getBooleanValue("SupportUTF8");
			
			// The field name repeats "Support", but it is read from the key
			// "SupportCutterFunction".
			m_iPropSupportSupportCutterFunction = m_objEntry.getIntValue("SupportCutterFunction");
			
			m_bPropSupport16Gradiation = m_objEntry.getBooleanValue("Support16Gradiation");
			// Stored only as a file name. The file it names is not opened here.
			m_strPropDeviceInfoFileName = m_objEntry.getStringValue("DeviceInfoFileName");
			
			// Generic-service settings: integer type and count values first, then boolean feature
			// switches. The key names carry the "GenericService" prefix even where the field name
			// has no "Prop".
			m_iPropGenericServiceType = m_objEntry.getIntValue("GenericServiceType");
			m_iGenericServiceSupportBarcode = m_objEntry.getIntValue("GenericServiceSupportBarcode");
			m_iGenericServiceSupportKanjiFontNum = m_objEntry.getIntValue("GenericServiceSupportKanjiFontNum");

			m_bGenericServiceSupportGS28V = m_objEntry.getBooleanValue("GenericServiceSupportGS28V");
			m_bGenericServiceSupportReservedCut = m_objEntry.getBooleanValue("GenericServiceSupportReservedCut");
			m_bGenericServiceSupportESCM = m_objEntry.getBooleanValue("GenericServiceSupportESCM");
		}
		catch (Exception ex)
		{
			// Any failure from the entry, whether a missing key, a wrong type or any other
			// exception, is reported as a JposException with error code -1 and extended code 0.
			// Only the original exception's message is carried over, and that message may be null.
			throw new JposException(-1, 0, ex.getMessage());
		}
	}
}
