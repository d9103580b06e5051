/*
 * Removes one cluster database instance, the one the OPS attributes give as the modified instance
 * name. The step can first rerun EM configuration, then runs the instance-creation basic step and
 * connects as SYSDBA through the host's SQL engine. It finds the instance's redo thread from
 * V$THREAD or from the instance's "thread" init parameter, disables that thread, drops its log
 * groups and, when storage type is 0, deletes the member files. It then drops the instance's undo
 * tablespace or rollback segments and clears the instance-specific parameters in the SPFILE or in
 * a text parameter file, which it copies to the other nodes when the Oracle home is not shared.
 * SQL, I/O, interrupt and variable errors are rethrown as StepExecutionException.
 */
package oracle.sysman.assistants.dbca.backend;

import java.io.File;
import java.io.IOException;
import java.util.Vector;

import oracle.ops.mgmt.trace.Trace;
import oracle.sysman.assistants.util.OsUtilsBaseOPS;
import oracle.sysman.assistants.util.OsUtilsOPS;
import oracle.sysman.assistants.util.attributes.CommonAttributes;
import oracle.sysman.assistants.util.attributes.CommonOPSAttributes;
import oracle.sysman.assistants.util.attributes.DBParameter;
import oracle.sysman.assistants.util.attributes.InitParamAttributes;
import oracle.sysman.assistants.util.attributes.VariableFormatException;
import oracle.sysman.assistants.util.attributes.VariableNotFoundException;
import oracle.sysman.assistants.util.initParam.InitParameterFile;
import oracle.sysman.assistants.util.sqlEngine.SQLEngine;
import oracle.sysman.assistants.util.sqlEngine.SQLFatalErrorException;
import oracle.sysman.assistants.util.step.BasicStep;
import oracle.sysman.assistants.util.step.Step;
import oracle.sysman.assistants.util.step.StepContext;
import oracle.sysman.assistants.util.step.StepErrorHandler;
import oracle.sysman.assistants.util.step.StepExecutionException;
import oracle.sysman.assistants.util.step.StepFactory;

/**
* This class is for deleting the instance
*/

public final class DeleteInstanceStep extends Step
{

  ///////////////////////////////////////////////////////////////////////////
  //PUBLIC METHODS
  ///////////////////////////////////////////////////////////////////////////

  public DeleteInstanceStep()
  {
    // PROGRESS_UNIT, 100, is passed to the base Step as this step's progress unit.
    super(DBCAStepID.INSTANCE_DELETION_OPS, DBCAStepID.getString("DELETE_INSTANCE_MSG"), PROGRESS_UNIT);
  }

  public boolean done()
  {
    return false;
  }

  protected void executeImpl(StepContext context) throws StepExecutionException
  {
    // The context must be a Host; any other StepContext causes a ClassCastException, which none of
    // the catch clauses below converts.
    Host host = (Host) context;
    try
    {
      CommonAttributes comnAttr = host.getCommonAttributes();
      CommonOPSAttributes opsAttr = comnAttr.getOPSAttributes();
      Trace.out("isEMConfigured="+comnAttr.isOldEMConfigured());
      // run() is called directly on this thread, so EM configuration finishes before deletion
      // starts; an EM failure is only shown as a message and does not stop the step.
      if(comnAttr.isOldEMConfigured())
      {
        EMConfiguration emConfig = new EMConfiguration(host);
        emConfig.run();
        progressByPercentage(30);
        if (emConfig.getEMConfigError() != null)
        {
          //Error while emca
          host.getMessageHandler().showMessage(emConfig.getEMConfigError(), 1);
        }

      }
      // The basic step registered under INSTANCE_CREATION_OPS is run through callStep with the
      // value 10 before any SQL is issued.
      BasicStep preStep = StepFactory.getBasicStep(DBCAStepID.INSTANCE_CREATION_OPS);
      this.callStep(preStep, host, 10);
      String dbUniqName = comnAttr.getDBUniqueName();
      comnAttr.getOracleHome();
      String[] nodeNames = opsAttr.getNodeNames();
      boolean bShared = opsAttr.isSharedOracleHome();
      Trace.out("DeleteInstanceStep: bShared = "+bShared);
      String instanceName = opsAttr.getModifiedInstanceName();
      Trace.out("Delete Instance Name ="+instanceName);
      String instanceNumber = opsAttr.getModifiedInstanceNumber();
      Trace.out("Delete Instance Number ="+instanceNumber);
      InitParamAttributes initAttributes = host.getInitParamAttributes();

      SQLEngine engine = (SQLEngine) host.getStepSQLInterface();
      StepErrorHandler errHandler = host.getStepErrorHandler();
      errHandler.setErrorListener(this);
      engine.setSQLErrorHandler(errHandler);
      // The error handler is given to the engine before connecting, so SQL errors from the connect
      // onward reach this step as its listener.
      engine.connect(host.getCredUser(), host.getCredPw(), "SYSDBA");
      Trace.out("Connected to the database " + dbUniqName);
      // SQL echo, spooling to this step's log file and the verifier's datafile type are set only
      // when mode 4096 is not set on the host.
      if (! host.isModeSet(4096))
      {
        engine.setEchoOn();

        engine.setSpool(this.getStepLogFile());

        progressByPercentage(10);

        host.getVerifier().setDatafileType();

      }

      // Looks up the instance's redo thread by name, quoting the name as a string literal.
      StringBuffer sbSQL = new StringBuffer("SELECT THREAD# FROM V$THREAD WHERE INSTANCE = '");
      sbSQL.append(instanceName);
      sbSQL.append("'");
      Trace.out("thread SQL = "+sbSQL.toString());
      String[] threadNum = engine.executeQuery(sbSQL.toString());
      Trace.out("threadNum.length="+threadNum.length);
      // With no V$THREAD row, the instance's "thread" init parameter is used instead; if that
      // parameter or its value is null, threadNum stays empty and all redo handling is skipped.
      if(threadNum.length==0)
      {
        DBParameter dbParam=initAttributes.getDBParameter(instanceName,"thread");
        if(dbParam!=null)
        {
          if(dbParam.getStringValue()!=null)
          {
            threadNum = new String[1];
            threadNum[0] = dbParam.getStringValue();
            Trace.out("threadNum="+threadNum[0]);
          }

        }
      }
      if(threadNum.length>0)
      {
        Trace.out("threadNum="+threadNum[0]);
        progressByPercentage(10);
        sbSQL = new StringBuffer("SELECT GROUP# FROM V$LOG WHERE THREAD# = ");
        sbSQL.append(threadNum[0]); // only one thread number
        Trace.out("redoLog SQL ="+sbSQL.toString());
        String[] redoLogGrNames = engine.executeQuery(sbSQL.toString());
        String groupNumbers = "";
        Trace.out("redoLogGrNames length="+redoLogGrNames.length);
        String[] logFiles;

        progressByPercentage(10);
        // With no groups, the IN query is skipped, because an empty IN list would be invalid SQL,
        // and logFiles stays empty.
        if (redoLogGrNames.length == 0)
          logFiles = new String[0];
        else
        {
          // A capacity of 2n-1 fits n one-character group numbers plus n-1 commas, and longer
          // numbers just grow the buffer. Example: groups 3 and 4 give "(3,4)".
          StringBuffer sbGroupNumbers = new StringBuffer(2 * redoLogGrNames.length -1);
          for(int i=0; i < redoLogGrNames.length; i++)
          {
            sbGroupNumbers.append(redoLogGrNames[i]);
            if(i < redoLogGrNames.length-1)
              sbGroupNumbers.append(",");
          }
          groupNumbers = "(" + sbGroupNumbers.toString() + ")";
          Trace.out("Group numbers=" + groupNumbers);
          sbSQL = new StringBuffer("SELECT MEMBER FROM V$LOGFILE WHERE GROUP# IN ");
          sbSQL.append(groupNumbers);
          Trace.out("logFileName SQL=" + sbSQL.toString());
          logFiles = engine.executeQuery(sbSQL.toString());
        }
        Trace.out("logFiles length="+logFiles.length);

        progressByPercentage(10);
        String sql = "ALTER DATABASE DISABLE THREAD " + threadNum[0];
        int i =0;
        // Up to five attempts, each preceded by a 16-second sleep, and the first success breaks
        // out. The fifth failure ends the step before the thread's log groups are dropped.
        do
        {
          try
          {
            Trace.out("SQL= "+sql);
            // The sleep runs before every attempt, including the first, so disabling waits at
            // least 16 seconds; an interrupt escapes as InterruptedException to the outer catch.
            Thread.sleep(16000);
            engine.executeSql(sql);
            break;
          }
          catch(SQLFatalErrorException se)
          {
            // i counts failed attempts, and failures before the fifth are only printed.
            se.printStackTrace();
            i++;
            if (i == 5)
              throw se;
          }
        }
        while(i<5);
        progressByPercentage(10);
        Trace.out("archive mode = "+initAttributes.hasArchiveMode());
        // In archive mode the thread's current log is archived before its groups are dropped.
        if(initAttributes.hasArchiveMode())
        {
          sql = "ALTER SYSTEM ARCHIVE LOG THREAD " + threadNum[0] + " CURRENT";
          Trace.out("SQL= "+sql);
          engine.executeSql(sql);
        }
        // i is reused from the retry loop and reset here.
        for(i = 0; i<redoLogGrNames.length; i++)
        {
          sql = "ALTER DATABASE DROP LOGFILE GROUP " + redoLogGrNames[i];
          Trace.out("SQL= "+sql);
          engine.executeSql(sql);
          progressByPercentage(10);
        }

        for(int i1 = 0; i1 < logFiles.length; i1++)
        {
          // Member files are removed from the local file system only when the host's storage type
          // is 0, and only if they exist.
          if (host.getStorageType() == 0)
          {
            File logFile = new File(logFiles[i1]);
            if(logFile.exists())
            {
              Trace.out("Deleting log file " + logFiles[i1]);
              logFile.delete();
            }
          }
        }
        progressByPercentage(10);
      }
      // Under automatic undo, the tablespace named by this instance's undo_tablespace parameter is
      // dropped with its datafiles; a missing parameter, or one with an empty name, drops nothing.
      if (initAttributes.getUndoManagement())
      {
        DBParameter param = initAttributes.getDBParameter(instanceName, "undo_tablespace");
        String undotbs = null;
        if (param != null && ! param.getName().equals(""))
          undotbs = param.getStringValue();
        if (undotbs != null)
        {
          sbSQL = new StringBuffer("DROP TABLESPACE ");
          sbSQL.append(undotbs);
          sbSQL.append(" INCLUDING CONTENTS AND DATAFILES");
          Trace.out("SQL=" + sbSQL.toString());
          engine.executeSql(sbSQL.toString());
        }
      }
      else
      {
        // Under manual undo, every rollback segment whose INSTANCE_NUM matches the instance number
        // is dropped, one statement each.
        sbSQL = new StringBuffer("SELECT SEGMENT_NAME FROM DBA_ROLLBACK_SEGS WHERE INSTANCE_NUM  = ");
        sbSQL.append(instanceNumber);
        Trace.out("rbs SQL = "+sbSQL.toString());
        String[] rbsName = engine.executeQuery(sbSQL.toString());
        Trace.out("rbsLength = "+rbsName.length);
        progressByPercentage(10);
        for(int i = 0; i < rbsName.length; i++)
        {
          Trace.out("SQL=DROP ROLLBACK SEGMENT " + rbsName[i]);
          engine.executeSql("DROP ROLLBACK SEGMENT " + rbsName[i]);
        }
      }
      progressByPercentage(10);
      InitParameterFile paramFile = null;
      // Without an SPFILE, the text parameter file must be in memory: the file at the
      // variable-expanded init file path is loaded if it exists, otherwise created.
      if (initAttributes.useSPFile() == false)
      {
        paramFile = initAttributes.getInitParameterFile();
        Trace.out("paramFile="+paramFile);
        if (paramFile == null)
        {
          String file = comnAttr.replaceVariables(initAttributes.getInitFile());
          if (new File(file).exists())
          {
            initAttributes.loadInitFile(file);
          }
          else
          {
            initAttributes.createInitFile(file, comnAttr);
          }
          paramFile = initAttributes.getInitParameterFile();
          Trace.out("pfile ="+paramFile.getName());
        }
      }
      // Each instance-specific parameter is reset for this SID in the SPFILE or deleted from the
      // text file; paramFile was obtained above under the same useSPFile() condition.
      DBParameter[] sidParams =  initAttributes.getInstanceSpecificParams(instanceName);
      Trace.out("sidParams.length="+sidParams.length);
      for(int i = 0; i < sidParams.length; i++)
      {
        if(initAttributes.useSPFile())
        {
          String paramName = sidParams[i].getName();
          // Names starting with an underscore are double-quoted for ALTER SYSTEM, e.g. _abc
          // becomes "_abc".
          if(paramName.startsWith("_"))
          {
            paramName = "\"" + paramName + "\"";
          }
          String sql = "ALTER SYSTEM RESET " + paramName + " SCOPE=SPFILE SID = '" + instanceName + "'";
          Trace.out("SQL="+sql);
          engine.executeSql(sql);
        }
        else
          paramFile.deleteParameter(instanceName, sidParams[i].getName());
      }
      if(!initAttributes.useSPFile())
      {
        paramFile.save(true);
        if (bShared == false)
        {
          // nodeNames must be non-empty, since Vector rejects a capacity of -1. Nodes are paired
          // by index, nodeNames[i] with instanceNames[i], so the two arrays must line up; every
          // node except the deleted instance's receives the saved file.
          Vector nodeVector = new Vector(nodeNames.length -1);
          String[] instanceNames = opsAttr.getInstanceNames();
          for (int i = 0; i < instanceNames.length; i++)
          {
            if (! instanceNames[i].equalsIgnoreCase(instanceName)){
              nodeVector.addElement(nodeNames[i]);
            }
          }
          String[] nodeList = new String[nodeVector.size()];
          nodeVector.copyInto(nodeList);
          OsUtilsOPS osUtilsOPS  = OsUtilsBaseOPS.getOsUtilsOPS();
          Trace.out("Pfile="+paramFile.getName());
          osUtilsOPS.copyFileToNodes(nodeList, paramFile.getName());
        }

      }
      // Spooling is turned off and the engine released only on the success path.
      engine.spoolOff();
      engine.done();
    }
    catch (SQLFatalErrorException e)
    {
      // Each handled exception is wrapped, keeping only its message; the two variable exceptions
      // are traced first.
      throw new StepExecutionException(e.getMessage());
    }
    catch (IOException e)
    {
      throw new StepExecutionException(e.getMessage());
    }
    catch (InterruptedException e)
    {
      throw new StepExecutionException(e.getMessage());
    } catch(VariableNotFoundException e)
    {
      Trace.out(e);
      throw new StepExecutionException(e.getMessage());
    } catch (VariableFormatException e)
    {
      Trace.out(e);
      throw new StepExecutionException(e.getMessage());
    }

  }

  /**
   * Only traces; nothing removed by executeImpl is restored.
   */
  public void undo() throws StepExecutionException
  {
    Trace.out("DeleteInstanceStep.undo()...");
  }

  public String getStepLogFileName()
  {
    return LOG_FILE_NAME;
  }

  ///////////////////////////////////////////////////////////////////////////
  //PROTECTED CLASS VARIABLES
  ///////////////////////////////////////////////////////////////////////////
  protected static final int PROGRESS_UNIT = 100;


  ///////////////////////////////////////////////////////////////////////////
  //PRIVATE CLASS VARIABLES
  ///////////////////////////////////////////////////////////////////////////
  private static final String LOG_FILE_NAME = "DeleteInstanceStep.log";

}
