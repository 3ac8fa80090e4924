/*
 * Holds fixed English message texts that other code can refer to by name, so that the wording of
 * an error is written once. The first group covers service state, claim, value and parameter
 * errors; the group after the KPSErr marker covers port-level errors. As interface fields they are
 * implicitly public, static and final, and can be used by qualified name or by implementing the
 * interface.
 */
package jp.co.calvanor.upos.core.v1_14_0001T1;

/**
 * 発生した内容を識別するためのエラーメッセージのインターフェイスを表す。
 */
public interface UPOSErrorStringConst
{
	/**
	 * 発生した内容を識別するためのエラーメッセージ
	 *
	 * <P>本変数は、発生した内容を識別するためのエラーメッセージを保持する統一のエラー内容を持つ。</P>
	 */
	public static final String ERROR_STR_CLOSED = "Service is not open.";
	/**
	 * CLAIMED means another object holds the exclusive right, while NOTCLAIMED means the caller
	 * itself lacks it; both texts refer to the exclusive access right.
	 */
	public static final String ERROR_STR_CLAIMED = "The exclusive access right had been acquired by the other object.";
	public static final String ERROR_STR_NOTCLAIMED = "The exclusive access right had not been acquired.";
	/**
	 * DISABLED and ENABLED are bare state texts with no verb; each names the current state rather
	 * than the operation that was refused.
	 */
	public static final String ERROR_STR_DISABLED = "Disable state.";
	public static final String ERROR_STR_ENABLED = "Enable state.";
	public static final String ERROR_STR_VALUE = "Value is illegal.";
	public static final String ERROR_STR_INCAPABLE = "There is no function.";
	public static final String ERROR_STR_NOTSUPPORTED = "Function is not supported.";
	public static final String ERROR_STR_PARAM = "Parameter is illegal.";
	/**
	 * The numbered texts are 1-based: PARAM_1 names the first parameter and PARAM_8 the eighth. A
	 * method with more than eight parameters has no numbered text here and can only use the
	 * generic ERROR_STR_PARAM.
	 */
	public static final String ERROR_STR_PARAM_1 = "The 1st parameter is illegal.";
	public static final String ERROR_STR_PARAM_2 = "The 2nd parameter is illegal.";
	public static final String ERROR_STR_PARAM_3 = "The 3rd parameter is illegal.";
	public static final String ERROR_STR_PARAM_4 = "The 4th parameter is illegal.";
	public static final String ERROR_STR_PARAM_5 = "The 5th parameter is illegal.";
	public static final String ERROR_STR_PARAM_6 = "The 6th parameter is illegal.";
	public static final String ERROR_STR_PARAM_7 = "The 7th parameter is illegal.";
	public static final String ERROR_STR_PARAM_8 = "The 8th parameter is illegal.";
	public static final String ERROR_STR_ASYNC_MODE = "Under asynchronous output.";
	/**
	 * NOEXISTS begins in lowercase and has no subject, so it reads as a sentence only after
	 * something, such as the name of the missing item, is put in front of it.
	 */
	public static final String ERROR_STR_NOEXISTS = "was not found.";
	public static final String ERROR_STR_NOEXISTS_INFO = "The information is not described in XML.";
	public static final String ERROR_STR_NOEXISTS_FILE = "The file was not found.";
	public static final String ERROR_STR_POWER_OFF = "The power supply of the device is off.";
	public static final String ERROR_STR_OFFLINE = "The device is offline.";
	public static final String ERROR_STR_DEVBUSY = "The device is busy.";
	public static final String ERROR_STR_NORESPONSE = "No response from the device.";
	/**
	 * TIMEOUT and PROCESS_TIMEOUT are two different texts for similar conditions; compare the
	 * constant names, not the wording, when matching errors.
	 */
	public static final String ERROR_STR_TIMEOUT = "Could not complete processing within the given amount of time.";
	public static final String ERROR_STR_PROCESS_TIMEOUT = "Could not complete processing within the specified period.";
	public static final String ERROR_STR_NOCREATES_INSTANCE = "Could not create an instance.";
	public static final String ERROR_STR_BEGIN_INSERTION = "BeginInsertion cannot be executed under the current condition.";
	public static final String ERROR_STR_END_INSERTION = "EndInsertion cannot be executed under the current condition.";
	public static final String ERROR_STR_BEGIN_REMOVAL = "BeginRemoval cannot be executed under the current condition.";
	public static final String ERROR_STR_END_REMOVAL = "EndRemoval cannot be executed under the current condition.";
	/**
	 * These four texts describe form states: none inserted, one inserted, waiting for removal, and
	 * one drawn out.
	 */
	public static final String ERROR_STR_NOT_INSERT_FORM = "A form is not being inserted.";
	public static final String ERROR_STR_INSERTED_FORM = "A form is being inserted.";
	public static final String ERROR_STR_REMOVING_FORM = "Waiting for a form removal.";
	public static final String ERROR_STR_DRAWN_OUT_FORM = "A form was drawn out.";

	//KPSErr
	public static final String ERROR_STR_ALREADYOPEN			= "The port is already open.";
	/**
	 * One text covers both an illegal port name and a failed connection, so the message alone does
	 * not tell which of the two happened.
	 */
	public static final String ERROR_STR_BADPORT				= "The port name is illegal. or couldn't be connected to the device.";
	public static final String ERROR_STR_INIT_INFO				= "The contents of the initialization information class are illegal.";
	public static final String ERROR_STR_NATIVE					= "Failed the native method processing.";
	public static final String ERROR_STR_NOT_INITIALIZED		= "It is not initialized.";
	public static final String ERROR_STR_NOT_OPEN				= "The port is not open.";
	/**
	 * NOTSUPPORT, about a setting, and NOTSUPPORTED, about a function, differ only by their final
	 * letters; take care when choosing between them.
	 */
	public static final String ERROR_STR_NOTSUPPORT				= "The setting is not supported.";
	public static final String ERROR_STR_PORTUSED				= "The port is being used by the other system.";
	public static final String ERROR_STR_STREAM					= "Failed in the acquisition of the input/output stream.";
	/**
	 * This text speaks of the device access right, unlike NOTCLAIMED, which speaks of the
	 * exclusive access right.
	 */
	public static final String ERROR_STR_FAILED_MULTI_INTERFACE_PRINTING = "The device access right has not been acquired.";
}
