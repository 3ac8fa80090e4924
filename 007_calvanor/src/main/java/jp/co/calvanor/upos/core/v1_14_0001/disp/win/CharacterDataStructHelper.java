/*
 * Copies the character and display fields of one CharacterDataStruct into another, either singly
 * or element by element across two arrays. Where the caller passes a target, it is filled and
 * returned; a new object is created only when the target is null. cloneArray passes each slot to
 * clone, so clone's null rules apply to every element, and a null source always gives a null
 * result.
 */
package jp.co.calvanor.upos.core.v1_14_0001.disp.win;

/**
 * キャラクターデータ設定用構造体Helper
 */
public class CharacterDataStructHelper {

    /**
     * クローンを作成する。
     * @param objOrgStruct コピー先 (nullの場合は新規作成)
     * @param objNewStruct クローン元
     * @return クローン
     */
    public static CharacterDataStruct clone(CharacterDataStruct objOrgStruct, CharacterDataStruct objNewStruct) {
        // The result starts as the caller's target, so a non-null target is filled and returned
        // rather than copied.
        CharacterDataStruct objTempStruct = objOrgStruct;

        // A new target is created only when a source exists. With no source the result is null,
        // whatever target was passed.
        if((objOrgStruct == null) && (objNewStruct != null) ) {
            objTempStruct = new CharacterDataStruct();
        }

        if(objNewStruct == null) {
            // The target that was passed in is left unchanged here.
            objTempStruct = null;
        }else {
            // The data type from DisplayDataStruct is copied along with the character fields. The
            // three attribute setters overwrite only their own bits of the target.
            objTempStruct.setDataType(objNewStruct.getDataType());
            objTempStruct.setCharData(objNewStruct.getCharData());
            objTempStruct.setLineSpacing(objNewStruct.getLineSpacing());
            objTempStruct.setCharHeight(objNewStruct.getCharHeight());
            objTempStruct.setCharWidth(objNewStruct.getCharWidth());
            objTempStruct.setHeightRate(objNewStruct.getHeightRate());
            objTempStruct.setWidthRate(objNewStruct.getWidthRate());
            objTempStruct.setCharLength(objNewStruct.getCharLength());
            objTempStruct.setMultiBytePosition(objNewStruct.getMultiBytePosition());
            objTempStruct.setCharacterSet(objNewStruct.getCharacterSet());
            objTempStruct.setFontType(objNewStruct.getFontType());
            objTempStruct.setBlinkAttribute(objNewStruct.getBlinkAttribute());
            objTempStruct.setBoldAttribute(objNewStruct.getBoldAttribute());
            objTempStruct.setReverseAttribute(objNewStruct.getReverseAttribute());
        }

        // When objOrgStruct was non-null, this is that same reference, so anyone else holding it
        // sees the copied values.
        return(objTempStruct);
    }

    /**
     * クローンを作成する。
     * @param aobjOrgStruct コピー先 (nullの場合は新規作成)
     * @param aobjNewStruct クローン元
     * @return クローン (配列長が異なる場合はnull)
     */
    public static CharacterDataStruct[] cloneArray(CharacterDataStruct[] aobjOrgStruct, CharacterDataStruct[] aobjNewStruct) {
        // A new array of the source length is made only when no target array is given and a source
        // exists; otherwise the caller's array is reused.
        CharacterDataStruct[] aobjTempStruct = aobjOrgStruct;

        if((aobjOrgStruct == null) && (aobjNewStruct != null) ) {
            aobjTempStruct = new CharacterDataStruct[aobjNewStruct.length];
        }

        if(aobjNewStruct == null) {
            aobjTempStruct = null;
        }else {
            // A supplied target array must match the source length. On a mismatch, null is
            // returned and no element is copied.
            if(aobjTempStruct.length != aobjNewStruct.length) {
                return(null);
            }

            // Example: a target {a, null, b} and a source {x, y, null} become {a filled from x, a
            // new object copied from y, null}.
            int iCount = 0;
            for(iCount = 0;iCount < aobjNewStruct.length; iCount++) {
                // A slot is filled in place when the target holds an object, created when it is
                // null, and set to null when the source slot is null. The passed array itself is
                // returned, so the caller's array is changed.
                aobjTempStruct[iCount] = clone(aobjTempStruct[iCount], aobjNewStruct[iCount]);
            }
        }

        // Null is returned for a null source, and a shorter or longer target array returns null
        // earlier.
        return(aobjTempStruct);
    }
}
