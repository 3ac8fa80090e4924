/*
 * Contract for an interactive health-check window. The caller shows it, and a registered
 * CheckHealthCallback runs the check and reports through setMessage, setTextField, setComplete or
 * setError. The caller then reads getResultString and getException.
 */
package jp.co.calvanor.upos.core.v1_14_0001T1;

/**
 * Interactive Health Checkの基本となるクラスのインターフェース。<br>
 *
 */
public interface BaseCheckHealth 
{
	
	public void showDialog();
	
	public void destroyDialog();
	
	public void setTitle( java.lang.String strTitle );
	
	public void setActionButtonText( java.lang.String strTitle );
	
	public void setMessage( java.lang.String strMessage );
	
	public void setTextField( java.lang.String strText );
	
	public void setActionButtonVisible( boolean bVisible );
	
	public java.lang.String getResultString();

	public java.lang.Exception getException();
	
	public void setComplete();
	
	public void setError( java.lang.Exception objException );

	public void addActionCallback( CheckHealthCallback callback );

	public void removeActionCallback();

}
