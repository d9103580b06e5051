/*
 * Drives the EMConfig API from a StepContext as a Runnable whose run() records a failure message
 * instead of throwing. For context operations other than 4 and 5 it fills ParamsManager with a
 * full configuration drawn from the common, OPS and init-parameter attributes. For 4 and 5 it
 * clears the parameters and sets only EM_HOME plus an add- or delete-instance request. After
 * perform(), the repository URL message is stored on the common attributes unless central mode is
 * on; callers check getEMConfigError() after run().
 */
package oracle.sysman.assistants.dbca.backend;

import java.net.InetAddress;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import oracle.ops.mgmt.database.ConfigurationException;
import oracle.ops.mgmt.trace.Trace;
import oracle.sysman.assistants.util.ClusterDatabaseUtils;
import oracle.sysman.assistants.util.NetworkUtils;
import oracle.sysman.assistants.util.asm.ASMInstance;
import oracle.sysman.assistants.util.attributes.CommonAttributes;
import oracle.sysman.assistants.util.attributes.CommonOPSAttributes;
import oracle.sysman.assistants.util.attributes.InitParamAttributes;
import oracle.sysman.assistants.util.step.StepContext;
import oracle.sysman.emcp.EMConfig;
import oracle.sysman.emcp.ParamsManager;

/**
 * Calls emca after instance creation/deletion to update EM configuration
 */
public class EMConfiguration implements Runnable
{
  private StepContext m_context = null;
  /**
   * Holds a message only after a failed run(); null otherwise.
   */
  private String m_configError = null;
  private static final String EMCA_SCRIPT = "emca";

  public EMConfiguration(StepContext context)
  {
    m_configError = null;
    m_context = context;
  }

  public void run()
  {
    try
    {
      CommonAttributes comnAttr = m_context.getCommonAttributes();
      String sid = comnAttr.getSID();
      String home = comnAttr.getOracleHome();
      NetworkUtils netUtil = m_context.getNetworkUtil();
      String[] listeners = m_context.getListenersToUpdate();
      // These defaults apply when the context lists no listeners, and they are used only outside
      // the add/delete branch.
      String listener = "LISTENER";
      String port = "1521";
      String hostName = InetAddress.getLocalHost().getHostName();
      // Set to NO in archive mode; sent only when automatic backup is selected.
      String noArchMode = "YES";
      EMConfig emConfig = new EMConfig();
      // operations other than add/delete instance (4 and 5)
      if((m_context.getContextOperation() != 4)
          && ((m_context.getContextOperation() != 5)))
      {
        // ParamsManager is configured through static calls; only the add/delete branch clears it
        // first with clearParams().
        ParamsManager.setFlag( "-config", true );
        ParamsManager.setFlag( "db", true );

        InitParamAttributes paramAttributes = m_context.getInitParamAttributes();
        if(paramAttributes.hasArchiveMode())
          noArchMode = "NO";
        // The first listener supplies the name, while port and host come from NetworkUtils over
        // the whole list.
        if(listeners.length > 0 )
        {
          listener = listeners[0];
          port = netUtil.getPortNum(listeners);
          hostName = netUtil.getHostName(listeners);
        }
        ParamsManager.setParam("EM_HOME", home);
        ParamsManager.setParam("HOST", hostName);
        ParamsManager.setParam("PORT", port);
        ParamsManager.setParam("SID", sid);
        ParamsManager.setParam("DB_UNIQUE_NAME", comnAttr.getGlobalDBUniqueName());
        ParamsManager.setParam("SERVICE_NAME", comnAttr.getDBServiceName());
        ParamsManager.setParam("LISTENER", listener);
        ParamsManager.setParam("ORACLE_HOME", home);
        ParamsManager.setParam("SYS_PWD", comnAttr.getPassword(CommonAttributes.SYSDBA_USER_NAME));
        // When no SYSMAN or DBSNMP password is stored, the user name constant itself is passed as
        // that password.
        if (comnAttr.getPassword(CommonAttributes.SYSMAN_USER_NAME) != null)
        {
          ParamsManager.setParam("SYSMAN_PWD", comnAttr.getPassword(CommonAttributes.SYSMAN_USER_NAME));
        }
        else
        {
          ParamsManager.setParam("SYSMAN_PWD", CommonAttributes.SYSMAN_USER_NAME);
        }

        if (comnAttr.getPassword(CommonAttributes.DBSNMP_USER_NAME) != null)
        {
          ParamsManager.setParam("DBSNMP_PWD", comnAttr.getPassword(CommonAttributes.DBSNMP_USER_NAME));
        }
        else
        {
          ParamsManager.setParam("DBSNMP_PWD", CommonAttributes.DBSNMP_USER_NAME);
        }

        // Cluster databases also pass the node and instance lists and the cluster name.
        if(comnAttr.isOPS())
        {
          CommonOPSAttributes opsAttr = comnAttr.getOPSAttributes();
          ParamsManager.setFlag( "-cluster", true );
          ParamsManager.setNodeList(opsAttr.getNodeNames(), opsAttr.getInstanceNames());
          ParamsManager.setParam("CLUSTER_NAME", m_context.getClusterUtils().getClusterName());
        }

        // Central mode points at the agent home. Otherwise db-control is used, and e-mail
        // parameters are sent only if notification is selected and both the address and the SMTP
        // server are set.
        if (comnAttr.isEMCentralMode())
        {
          Trace.out("Central Home: " + comnAttr.getEMAgentHome());
          ParamsManager.setParam("CENTRAL_AGT_HOME", comnAttr.getEMAgentHome());
          ParamsManager.setFlag( "centralAgent", true );
        }
        else
        {
          ParamsManager.setFlag( "dbcontrol", true );
          ParamsManager.setFlag( "UPDATE_EMAIL", comnAttr.isEmailNotificationSelected());
          ParamsManager.setFlag( "-backup", comnAttr.isAutomaticBackupSelected());
          if (comnAttr.isEmailNotificationSelected() &&
              comnAttr.getEmailAddress() != null && comnAttr.getSMTPServer() != null)
          {
            ParamsManager.setParam( "EMAIL_ADDRESS", comnAttr.getEmailAddress());
            ParamsManager.setParam( "MAIL_SERVER_NAME", comnAttr.getSMTPServer());
          }
          if (comnAttr.isAutomaticBackupSelected())
          {
            ParamsManager.setParam("NO_ARCHIVE", noArchMode);
            ParamsManager.setParam("HOST_USER", comnAttr.getBackupUserName());
            ParamsManager.setParam("HOST_USER_PWD", comnAttr.getBackupPassword());
            ParamsManager.setParam("BACKUP_HOUR", String.valueOf(comnAttr.getBackupHour()));
            ParamsManager.setParam("BACKUP_MINUTE", String.valueOf(comnAttr.getBackupMinute()));
          }
        }
        ParamsManager.setFlag( "create", false );

        Trace.out( "*** StorageType: " + m_context.getStorageType());
        // Storage type 1 passes the ASM instance's SID, and its SYS password with the SYSDBA role.
        if (m_context.getStorageType() == 1)
        {
          Trace.out("*****Setting up ASM for EMCP*******");
          ASMInstance asmInstance = ASMInstance.getInstance(m_context);
          ParamsManager.setParam("ASM_USER_NAME", "SYS");
          ParamsManager.setParam("ASM_USER_PWD", asmInstance.getPassword());
          ParamsManager.setParam("ASM_USER_ROLE", "SYSDBA");
          ParamsManager.setParam("ASM_SID", asmInstance.getSID());
        }
      }
      else
      {
        CommonOPSAttributes opsAttr = comnAttr.getOPSAttributes();
        //Set EM_HOME to the RAC home where the database is installed
        ClusterDatabaseUtils cdbUtils = opsAttr.getClustdbUtils();
        try
        {
          home = cdbUtils.getOracleHome();
        }
        catch(ConfigurationException e)
        {
          //keep going with the home taken from comnAttr above
        }
        Trace.out("home=" + home);
        ParamsManager.clearParams();
        ParamsManager.setParam("EM_HOME", home);
        // Operation 4 requests an add and any other operation reaching here a delete, each for the
        // modified instance and node under the database's unique name.
        if(m_context.getContextOperation() == 4)
        {
          ParamsManager.setAddDBInst(comnAttr.getDBUniqueName(),
                                     opsAttr.getModifiedInstanceName(),
                                     opsAttr.getModifiedNodeName());
        }
        else
        {
          ParamsManager.setDeleteDBInst(comnAttr.getDBUniqueName(),
                                        opsAttr.getModifiedInstanceName(),
                                        opsAttr.getModifiedNodeName());
        }
      }
      emConfig.perform();

      // Angle brackets in the message become spaces and the ends are trimmed, e.g. "<url>" becomes
      // "url".
      if (!comnAttr.isEMCentralMode())
      {
        String completionMessgage = emConfig.getRepositoryURLMessage();
        comnAttr.setEMCompletionMessage(completionMessgage.replace('<', ' ').replace('>', ' ').trim());
      }
    }
    catch(Exception e)
    {
      // Any exception, including a failed local host lookup, becomes the stored message: the
      // failure text, the exception message and a suggestion formatted with the emca path under
      // the Oracle home's bin directory.
      ResourceBundle rbundle = BackendResource.getBackendResource().getMessageResource();
      String[] values = new String[1];
      values[0] = m_context.getOracleHome() + CommonAttributes.FILE_SEPARATOR
      + "bin" + CommonAttributes.FILE_SEPARATOR + EMCA_SCRIPT;

      m_configError = rbundle.getString("EM_CONFIG_FAILURE") + "\n" + e.getMessage() + "\n"
                    + MessageFormat.format(rbundle.getString("EMCA_SCRIPT_SUGGESTION"), values);
    }
  }

  /**
   * Null after a successful run().
   */
  public String getEMConfigError()
  {
    return m_configError;
  }
}
