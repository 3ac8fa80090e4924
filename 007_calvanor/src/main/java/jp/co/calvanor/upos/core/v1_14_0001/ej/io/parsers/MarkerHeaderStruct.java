/*
 * Adds nothing to CommonHeaderStruct; it gives marker headers their own type.
 */
package jp.co.calvanor.upos.core.v1_14_0001.ej.io.parsers;

public class MarkerHeaderStruct extends CommonHeaderStruct {
}
