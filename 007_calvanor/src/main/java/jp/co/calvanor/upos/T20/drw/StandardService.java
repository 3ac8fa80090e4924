/*
 * Drawer service that inherits every behavior of the core StandardService.
 */
package jp.co.calvanor.upos.T20.drw;

public class StandardService extends jp.co.calvanor.upos.core.v1_14_0001.drw.StandardService {}
