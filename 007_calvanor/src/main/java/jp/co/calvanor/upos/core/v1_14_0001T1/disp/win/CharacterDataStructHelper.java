/*
 * Copies CharacterDataStruct field values between instances, singly or element by element across
 * arrays. The first argument is the target and the second the source. When the target is null, a
 * new struct or array is created; when the source is null, the result is null.
 */
package jp.co.calvanor.upos.core.v1_14_0001T1.disp.win;

public class CharacterDataStructHelper
{
	public static CharacterDataStruct clone(final CharacterDataStruct objOrgStruct, final CharacterDataStruct objNewStruct)
	{
		CharacterDataStruct objTempStruct = objOrgStruct;
		if (objOrgStruct == null && objNewStruct != null) {
			objTempStruct = new CharacterDataStruct();
		}

		// A null source wins over any target: the result is null and the target is left unchanged.
		if (objNewStruct == null) {
			objTempStruct = null;
		}
		else {
			objTempStruct.setDataType(objNewStruct.getDataType());
			objTempStruct.setCharData(objNewStruct.getCharData());
			objTempStruct.setCharStringData(objNewStruct.getCharStringData());
			// The UTF-8 array is assigned by reference, not copied.
			objTempStruct.setCharData_UTF8(objNewStruct.getCharData_UTF8());
			objTempStruct.setIsFullChar(objNewStruct.getIsFullChar());
			objTempStruct.setInternalStringLength(objNewStruct.getInternalStringLength());
			objTempStruct.setStandardMode(objNewStruct.getStandardMode());
			objTempStruct.setLineSpacing(objNewStruct.getLineSpacing());
			objTempStruct.setCharHeight(objNewStruct.getCharHeight());
			objTempStruct.setCharWidth(objNewStruct.getCharWidth());
			objTempStruct.setHeightRate(objNewStruct.getHeightRate());
			objTempStruct.setWidthRate(objNewStruct.getWidthRate());
			objTempStruct.setCharLength(objNewStruct.getCharLength());
			objTempStruct.setMultiBytePosition(objNewStruct.getMultiBytePosition());
			objTempStruct.setCharacterSet(objNewStruct.getCharacterSet());
			objTempStruct.setFontType(objNewStruct.getFontType());
			// Copying the three flags through their setters rebuilds the attribute bitmask bit by
			// bit.
			objTempStruct.setBlinkAttribute(objNewStruct.getBlinkAttribute());
			objTempStruct.setBoldAttribute(objNewStruct.getBoldAttribute());
			objTempStruct.setReverseAttribute(objNewStruct.getReverseAttribute());
		}
		return objTempStruct;
	}

	public static CharacterDataStruct[] cloneArray(final CharacterDataStruct[] aobjOrgStruct, final CharacterDataStruct[] aobjNewStruct)
	{
		CharacterDataStruct[] aobjTempStruct = aobjOrgStruct;
		if (aobjOrgStruct == null && aobjNewStruct != null) {
			aobjTempStruct = new CharacterDataStruct[aobjNewStruct.length];
		}

		if (aobjNewStruct == null) {
			aobjTempStruct = null;
		}
		else {
			// Arrays of different lengths give null and nothing is copied; for example, a
			// 3-element target with a 2-element source returns null.
			if (aobjTempStruct.length != aobjNewStruct.length) {
				return null;
			}
			int iCount = 0;
			for (iCount = 0; iCount < aobjNewStruct.length; iCount++) {
				// Each element goes through clone, so a null target element becomes a new struct
				// and a null source element becomes null.
				aobjTempStruct[iCount] = clone(aobjTempStruct[iCount], aobjNewStruct[iCount]);
			}
		}
		return aobjTempStruct;
	}
}
