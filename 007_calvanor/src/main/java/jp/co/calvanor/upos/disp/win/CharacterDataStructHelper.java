/*
 * Copies every field of one character-data struct into another, and does the same element by
 * element for arrays. The first argument is the destination, written in place and returned; the
 * second is the source. A null destination gets a new object or array, while a null source makes
 * the result null.
 */
package jp.co.calvanor.upos.disp.win;

/**
 * 文字データ構造体のコピー処理
 */
public class CharacterDataStructHelper
{
	/**
	 * 構造体をコピーする
	 * 
	 * @param objOrgStruct コピー先
	 * @param objNewStruct コピー元
	 * 
	 * @return コピー先
	 */
	public static CharacterDataStruct clone(
			CharacterDataStruct objOrgStruct, CharacterDataStruct objNewStruct)
	{
		// The given destination is reused, so its changes show through any other reference to it.
		CharacterDataStruct objTempStruct = objOrgStruct;
		
		if ((objOrgStruct == null) && (objNewStruct != null))
		{
			objTempStruct = new CharacterDataStruct();
		}
		
		/* コピー元がnullの場合 */
		if (null == objNewStruct)
		{
			// A null source yields null even when a destination was passed; that object is left
			// unchanged.
			objTempStruct = null;
		}
	
		/* コピー元が有効な場合 */
		else
		{
			/* データタイプ */
			objTempStruct.setDataType( objNewStruct.getDataType() );
			
			/* Character Data */
			objTempStruct.setCharData( objNewStruct.getCharData() );
			
			/* LineSpacing */
			objTempStruct.setLineSpacing( objNewStruct.getLineSpacing() );
			
			/* Height */
			objTempStruct.setCharHeight( objNewStruct.getCharHeight() );
			
			/* Width */
			objTempStruct.setCharWidth( objNewStruct.getCharWidth() );
			
			/* HeightRate */
			objTempStruct.setHeightRate( objNewStruct.getHeightRate() );
			
			/* WidthRate */
			objTempStruct.setWidthRate( objNewStruct.getWidthRate() );

			/* CharLength */
			objTempStruct.setCharLength( objNewStruct.getCharLength() );
			
			/* MultiBytePosition */
			objTempStruct.setMultiBytePosition( objNewStruct.getMultiBytePosition() );
			
			/* CharacterSet */
			objTempStruct.setCharacterSet( objNewStruct.getCharacterSet() );
			
			/* FontType */
			objTempStruct.setFontType( objNewStruct.getFontType() );

			/* Attribute */
			objTempStruct.setBlinkAttribute( objNewStruct.getBlinkAttribute() );
			// Blink, bold and reverse are copied one by one through their setters, each setting or
			// clearing only its own bit in the destination.
			objTempStruct.setBoldAttribute( objNewStruct.getBoldAttribute() );
			objTempStruct.setReverseAttribute( objNewStruct.getReverseAttribute() );
		}
		
		return ( objTempStruct );
	}

	/**
	 * 構造体配列をコピーする
	 * 
	 * @param aobjOrgStruct コピー先
	 * @param aobjNewStruct コピー元
	 * 
	 * @return コピー先
	 */
	public static CharacterDataStruct[] cloneArray(
			CharacterDataStruct[] aobjOrgStruct, CharacterDataStruct[] aobjNewStruct)
	{
		CharacterDataStruct[] aobjTempStruct = aobjOrgStruct;
		
		if ((aobjOrgStruct == null) && (aobjNewStruct != null))
		{
			aobjTempStruct = new CharacterDataStruct[aobjNewStruct.length];
		}

		/* コピー元がnullの場合 */
		if (null == aobjNewStruct)
		{
			aobjTempStruct = null;
		}
	
		/* コピー元が有効な場合 */
		else
		{
			/* コピー元とコピー先の長さが異なる場合 */
			if ( aobjTempStruct.length != aobjNewStruct.length  )
			{
				// Arrays of different lengths give null with no element copied, e.g. a destination
				// of 3 and a source of 4.
				return (null);
			}
			
			for (int iCount=0; iCount < aobjNewStruct.length ; iCount++)
			{
				// Each slot goes through clone, so a null source element becomes null here and a
				// null destination element gets a new struct.
				aobjTempStruct[iCount] = CharacterDataStructHelper.clone(aobjTempStruct[iCount], aobjNewStruct[iCount]);
			}
		}
		
		return ( aobjTempStruct );
	}
}
