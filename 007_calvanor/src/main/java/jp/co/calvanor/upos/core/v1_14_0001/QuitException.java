package jp.co.calvanor.upos.core.v1_14_0001;

/**
 * Carries no message or cause; its type alone signals the condition.
 */
public class QuitException
	extends Exception
{

	public QuitException(
		)
	{
		super();
	}
}
