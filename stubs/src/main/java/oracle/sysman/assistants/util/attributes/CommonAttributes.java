/*
 * Stand-in for the assistants' common attributes (the settings of one assistant run): not the real one.
 * The settings are named values, the names as they appear as {NAME} variables in paths
 * (ORACLE_HOME, SID, DB_UNIQUE_NAME, ...); flags are "true" or missing.
 */
package oracle.sysman.assistants.util.attributes;

import java.io.File;
import java.util.Properties;

public class CommonAttributes
{
  public static final String FILE_SEPARATOR = File.separator;
  public static final String SYSDBA_USER_NAME = "SYS";
  public static final String SYSMAN_USER_NAME = "SYSMAN";
  public static final String DBSNMP_USER_NAME = "DBSNMP";

  private final CommonOPSAttributes m_opsAttr = new CommonOPSAttributes();
  private final Properties m_attrs = new Properties();

  public CommonOPSAttributes getOPSAttributes()
  {
    return m_opsAttr;
  }

  public String getAttribute(String name)
  {
    return m_attrs.getProperty(name);
  }

  public void setAttribute(String name, String value)
  {
    m_attrs.setProperty(name, value);
  }

  private boolean isSet(String name)
  {
    return Boolean.parseBoolean(getAttribute(name));
  }

  private int getNumber(String name)
  {
    return getAttribute(name) == null ? 0 : Integer.parseInt(getAttribute(name));
  }

  /** Replaces each {NAME} in the value with the setting NAME. */
  public String replaceVariables(String value) throws VariableNotFoundException, VariableFormatException
  {
    StringBuilder sb = new StringBuilder();
    int from = 0;
    for (int open = value.indexOf('{'); open >= 0; open = value.indexOf('{', from))
    {
      int close = value.indexOf('}', open);
      if (close < 0)
        throw new VariableFormatException("Unclosed variable in " + value);
      String name = value.substring(open + 1, close);
      if (getAttribute(name) == null)
        throw new VariableNotFoundException("Unknown variable " + name + " in " + value);
      sb.append(value, from, open).append(getAttribute(name));
      from = close + 1;
    }
    return sb.append(value.substring(from)).toString();
  }

  public String getOracleHome()
  {
    return getAttribute("ORACLE_HOME");
  }

  public void setOracleHome(String oracleHome)
  {
    setAttribute("ORACLE_HOME", oracleHome);
  }

  public String getSID()
  {
    return getAttribute("SID");
  }

  public String getDBUniqueName()
  {
    return getAttribute("DB_UNIQUE_NAME");
  }

  public String getGlobalDBUniqueName()
  {
    return getAttribute("GLOBAL_DB_UNIQUE_NAME");
  }

  public String getDBServiceName()
  {
    return getAttribute("SERVICE_NAME");
  }

  /** The password of a database user, the setting USER_PWD. */
  public String getPassword(String user)
  {
    return getAttribute(user + "_PWD");
  }

  public boolean isOPS()
  {
    return isSet("OPS");
  }

  public boolean isOldEMConfigured()
  {
    return isSet("EM_CONFIGURED");
  }

  public boolean isEMCentralMode()
  {
    return isSet("EM_CENTRAL_MODE");
  }

  public String getEMAgentHome()
  {
    return getAttribute("CENTRAL_AGT_HOME");
  }

  public void setEMCompletionMessage(String message)
  {
    setAttribute("EM_COMPLETION_MESSAGE", message);
  }

  public boolean isEmailNotificationSelected()
  {
    return isSet("UPDATE_EMAIL");
  }

  public String getEmailAddress()
  {
    return getAttribute("EMAIL_ADDRESS");
  }

  public String getSMTPServer()
  {
    return getAttribute("MAIL_SERVER_NAME");
  }

  public boolean isAutomaticBackupSelected()
  {
    return isSet("BACKUP");
  }

  public String getBackupUserName()
  {
    return getAttribute("HOST_USER");
  }

  public String getBackupPassword()
  {
    return getAttribute("HOST_USER_PWD");
  }

  public int getBackupHour()
  {
    return getNumber("BACKUP_HOUR");
  }

  public int getBackupMinute()
  {
    return getNumber("BACKUP_MINUTE");
  }
}
