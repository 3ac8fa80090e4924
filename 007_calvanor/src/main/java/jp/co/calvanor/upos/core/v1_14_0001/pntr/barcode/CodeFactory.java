/*
 * Maps a symbology type number to a generator class name in this package and builds an instance by
 * reflection. Several types share one class: 204 and 505 both give QR2CreatorForMBC, and every
 * Composite case gives CompositeCreatorForMBC. An unlisted type, or any failure to load,
 * instantiate or cast the class, returns null, so callers must check the result.
 */
package jp.co.calvanor.upos.core.v1_14_0001.pntr.barcode;

public class CodeFactory
{
   /********************************************************************/
   /********************************************************************/
   /*	初期化                                                          */
   /********************************************************************/
	/**
	 * バーコードを生成するクラスを初期化する。<br>
	 * <br>
	 */
	public CodeFactory()
	{
	}
	
	/**
	 * シンボロジタイプに対応するコード生成クラスを生成する。<br>
	 * <br>
	 * @param iSymbologyType シンボロジ―タイプ
	 * @return BaseCode 生成したクラス。該当なし、または生成できない場合はnull
	 */
	public BaseCode create(int iSymbologyType)
	{
		// Only the simple class name is appended below, so each target class must sit in this
		// package.
		String	strClassName = "jp.co.calvanor.upos.core.v1_14_0001.pntr.barcode.";

		switch (iSymbologyType)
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
				strClassName += "Normal1DCodeCreator";
				break;

			case 120:
			case 131:
			case 132:
				strClassName += "GS1DataCreatorForMBC";
				break;

			case 133:
			case 134:
				strClassName += "GS1DataStackedCreatorForMBC";
				break;

			case 201:
				strClassName += "PDF417CreatorForMBC";
				break;
			case 202:
				strClassName += "Maxi2CreatorForMBC";
				break;
			case 203:
				strClassName += "DatamatrixCreatorForMBC";
				break;
			case 204:
			case 505:
				strClassName += "QR2CreatorForMBC";
				break;
			case 205:
				strClassName += "MicroQRCreatorForMBC";
				break;
			case 206:
				strClassName += "AztecCreatorForMBC";
				break;

			case 501:
				strClassName += "Maxi3CreatorForMBC";
				break;
			case 502:
				strClassName += "Maxi4_5Creator";
				break;
			case 503:
				strClassName += "Maxi6Creator";
				break;
			case 504:
				strClassName += "QR1CreatorForMBC";
				break;
			case 506:
				strClassName += "GS1DataCreatorForMBC";
				break;
			case 507:
				strClassName += "GS1DataCreatorForMBC";
				break;
			case 508:
				strClassName += "GS1DataStackedCreatorForMBC";
				break;
			case 509:
				strClassName += "GS1DataStackedCreatorForMBC";
				break;
			case 510:
				strClassName += "GS1DataStackedCreatorForMBC";
				break;

			// Compositeシンボル
			case 13172837:
			case 13172838:
			case 13172839:
			case 13172840:
			case 13172856:
			case 13172867:
			case 13172868:
				strClassName += "CompositeCreatorForMBC";
				break;
			case 13172869:
			case 13173245:
				strClassName += "CompositeCreatorForMBC";
				break;
			case 13172870:
			case 13173246:
				strClassName += "CompositeCreatorForMBC";
				break;
			case 13173242:
			case 13173243:
			case 13173244:
				strClassName += "CompositeCreatorForMBC";
				break;
			default:
				return null;		// 該当なし
		}
		try
		{
			// Class.forName loads by fully qualified name. A missing class throws
			// ClassNotFoundException, which the catch turns into null.
			Class	clsTemp = Class.forName(strClassName);

			// newInstance needs an accessible no-argument constructor. A loaded class that is not
			// a BaseCode fails the cast with ClassCastException, which is also caught.
			return (BaseCode)clsTemp.newInstance();

		}
		catch (Exception e)
		{
			// なにかの理由でクラスがnewInstanceできなかった
			return	null;
		}
	}

}
