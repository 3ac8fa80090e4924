/*
 * Adds nothing to CommonHeaderStruct; it gives query headers their own type.
 */
package jp.co.calvanor.upos.core.v1_14_0001.ej.io.parsers;

public class QueryHeaderStruct extends CommonHeaderStruct {
}
