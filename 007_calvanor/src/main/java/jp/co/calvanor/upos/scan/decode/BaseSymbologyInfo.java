/*
 * Declares a collection of symbology ID strings, each paired with an integer type, that callers
 * can add to, walk with an iterator and copy.
 */
package jp.co.calvanor.upos.scan.decode;

import java.util.Iterator;

/**
 * List of symbology IDs (the prefix a scanner puts before the label) and the ScanDataType each
 * stands for. The iterator returns SymbologyValue entries.
 */
public interface BaseSymbologyInfo {

	public void add(String strSymbologyID, int iType) throws ScanDataDecoderException;

	public Iterator iterator();

	public BaseSymbologyInfo cloneObject();
}
