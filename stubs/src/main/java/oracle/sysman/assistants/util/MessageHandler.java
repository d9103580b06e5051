/*
 * Stand-in for the assistants' message handler (the host's message dialogs): not the real one.
 * Writes the message to standard error and answers with the default choice.
 */
package oracle.sysman.assistants.util;

public class MessageHandler
{
  protected final String m_title;

  public MessageHandler(String title)
  {
    m_title = title;
  }

  public int showMessage(String message, String subTitle, int messageType, int msgChoice, int defChoice)
  {
    System.err.println(m_title + " " + subTitle + ": " + message);
    return defChoice;
  }

  public int showMessage(String message, int messageType, int msgChoice, int defChoice)
  {
    return showMessage(message, "", messageType, msgChoice, defChoice);
  }

  public int showMessage(String message, int messageType)
  {
    return showMessage(message, "", messageType, 0, 0);
  }
}
