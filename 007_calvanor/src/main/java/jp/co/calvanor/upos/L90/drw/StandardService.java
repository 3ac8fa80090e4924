/*
 * Reuses the core StandardService under this package unchanged; its only own member is an empty
 * public no-argument constructor.
 */
package jp.co.calvanor.upos.L90.drw;

/**
 * Building one runs only the superclass's no-argument constructor.
 */
public class StandardService extends jp.co.calvanor.upos.core.v1_14_0001.drw.StandardService
{
	//--------------------------------------------------------------
	// Constructor.
	//--------------------------------------------------------------
	/************************************************************************
	 * Constructor.
	 ***********************************************************************
	 */
	public StandardService()
	{
	}
}
