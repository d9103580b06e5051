package oracle.sysman.assistants.rconfig.util;

import java.text.MessageFormat;
import java.util.ResourceBundle;

public class RConfigResource
{

	/**
	 * Set once by the static block below and shared by every caller. The locale is fixed at class
	 * load.
	 */
	private static ResourceBundle _msgRbundle;


	/**
	 * This retrieves the message corresponding to strId
	 * @param strId String
	 * @return String
	 */	
	public static String getString(String strId)	{
		// Throws MissingResourceException when strId is absent from this bundle and its parents.
		return getMessageResource().getString(strId);
	}

	
	
	/**
	 * This retrieves the message format corresponding to strId and formats it as per values specified.
	 * @param strId String
	 * @param values String[]
	 * @return String
	 */
	public static String getString(String strId, String values[])
	{
		// values[0] fills {0}, values[1] fills {1}, and so on. A null element prints as "null". A
		// malformed pattern throws IllegalArgumentException.
		return MessageFormat.format(getMessageResource().getString(strId), values);
	}

	/**
	 * This returns the resource bundle to look up the messages
	 */	
	public static ResourceBundle getMessageResource()
	{
		return _msgRbundle;
	}
	
	static
	{
		// Uses the default locale at class load. If no MessageList bundle is found, class
		// initialization fails and every later use of this class fails too.
		_msgRbundle = ResourceBundle.getBundle("oracle.sysman.assistants.rconfig.util.MessageList");
	}
}
