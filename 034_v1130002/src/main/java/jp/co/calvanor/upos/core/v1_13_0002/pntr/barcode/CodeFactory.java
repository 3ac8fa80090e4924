/*
 * Maps an integer symbology code to a creator class name and builds an instance reflectively
 * through that class's no-argument constructor. It returns the instance as BaseCode, or null when
 * nothing can be built. Several codes share one creator class, so each creator receives more than
 * one symbology value. Callers must check the result for null.
 */
package jp.co.calvanor.upos.core.v1_13_0002.pntr.barcode;

public class CodeFactory
{
	public BaseCode create( int symbology )
	{
		String clazz = null;
		// Each group of case labels falls through to one fully qualified class name. Adding a
		// symbology means adding a label here and a class that implements BaseCode and has a
		// public no-argument constructor.
		switch (symbology)
		{
			case 101:
			case 102:
			case 103:
			case 104:
			case 106:
			case 107:
			case 108:
			case 109:
			case 110:
			case 123:
				clazz = "jp.co.calvanor.upos.core.v1_13_0002.pntr.barcode.Normal1DCodeCreator";
				break;
			case 201:
				clazz = "jp.co.calvanor.upos.core.v1_13_0002.pntr.barcode.PDF417Creator";
				break;
			case 202:
				clazz = "jp.co.calvanor.upos.core.v1_13_0002.pntr.barcode.Maxi2Creator";
				break;
			case 501:
				clazz = "jp.co.calvanor.upos.core.v1_13_0002.pntr.barcode.Maxi3Creator";
				break;
			case 502:
				clazz = "jp.co.calvanor.upos.core.v1_13_0002.pntr.barcode.Maxi4_5Creator";
				break;
			case 503:
				clazz = "jp.co.calvanor.upos.core.v1_13_0002.pntr.barcode.Maxi6Creator";
				break;
			case 203:
				clazz = "jp.co.calvanor.upos.core.v1_13_0002.pntr.barcode.DatamatrixCreator";
				break;
			case 204:
			case 505:
				clazz = "jp.co.calvanor.upos.core.v1_13_0002.pntr.barcode.QR2Creator";
				break;
			case 504:
				clazz = "jp.co.calvanor.upos.core.v1_13_0002.pntr.barcode.QR1Creator";
				break;
			case 206:
				clazz = "jp.co.calvanor.upos.core.v1_13_0002.pntr.barcode.AztecCreator";
				break;
			case 120:
			case 131:
			case 132:
			case 506:
			case 507:
				clazz = "jp.co.calvanor.upos.core.v1_13_0002.pntr.barcode.GS1DataCreator";
				break;
			case 133:
			case 134:
			case 508:
			case 509:
			case 510:
				clazz = "jp.co.calvanor.upos.core.v1_13_0002.pntr.barcode.GS1DataStackedCreator";
				break;
			case 13172837:
			case 13172838:
			case 13172839:
			case 13172840:
			case 13172856:
			case 13172867:
			case 13172868:
			case 13172869:
			case 13172870:
			case 13173242:
			case 13173243:
			case 13173244:
			case 13173245:
			case 13173246:
				clazz = "jp.co.calvanor.upos.core.v1_13_0002.pntr.barcode.CompositeCreator";
				break;
			// Unlisted codes return null before any reflection is attempted.
			default:
				return null;
		}
		try
		{
			return (BaseCode)Class.forName(clazz).newInstance();
		}
		catch(Exception e)
		{
			// A missing class, a failed construction, or a class that is not a BaseCode all end
			// here as null, which looks the same to the caller as an unknown code.
			return null;
		}
	}
}
