/*
 * Upgrades an ASM instance to a new Oracle home as one step with its own spool log, and optionally
 * stops and restarts a database around that work when mode 1 is set. executeStepImpl runs the work
 * in order: stop the database and its services, stop ASM, record the old password, init and spfile
 * locations, switch the shared home attributes to the new home, re-register the instance, copy
 * those files across, then start ASM and the database again. It takes one of two paths, chosen by
 * CommonAttributes.isOPS(): a single-instance path driven by the SID held in m_asmSID, and a
 * cluster path that loops over parallel node and instance-name arrays. Service-stop failures and
 * instance-entry failures let the user continue or abort through the MessageHandler, and an abort
 * reaches the step framework as a StepExecutionException.
 */
package oracle.sysman.assistants.dbma.backend;

import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import oracle.ops.mgmt.asm.ASMInstanceException;
import oracle.ops.mgmt.trace.Trace;
import oracle.sysman.assistants.util.ClusterDatabaseUtils;
import oracle.sysman.assistants.util.InstanceAccessException;
import oracle.sysman.assistants.util.InstanceEntryManager;
import oracle.sysman.assistants.util.InstanceEntryManagerOPS;
import oracle.sysman.assistants.util.InstanceEntryManipulator;
import oracle.sysman.assistants.util.InstanceEntryManipulatorOPS;
import oracle.sysman.assistants.util.MessageHandler;
import oracle.sysman.assistants.util.Oradim;
import oracle.sysman.assistants.util.OradimOPS;
import oracle.sysman.assistants.util.OsUtils;
import oracle.sysman.assistants.util.OsUtilsBase;
import oracle.sysman.assistants.util.OsUtilsBaseOPS;
import oracle.sysman.assistants.util.OsUtilsOPS;
import oracle.sysman.assistants.util.asm.ASMInstance;
import oracle.sysman.assistants.util.asm.ASMInstanceRAC;
import oracle.sysman.assistants.util.attributes.CommonAttributes;
import oracle.sysman.assistants.util.attributes.CommonOPSAttributes;
import oracle.sysman.assistants.util.attributes.VariableFormatException;
import oracle.sysman.assistants.util.attributes.VariableNotFoundException;
import oracle.sysman.assistants.util.em.EMConfiguration;
import oracle.sysman.assistants.util.sqlEngine.SQLEngine;
import oracle.sysman.assistants.util.sqlEngine.SQLFatalErrorException;
import oracle.sysman.assistants.util.step.StepContext;
import oracle.sysman.assistants.util.step.StepErrorHandler;
import oracle.sysman.assistants.util.step.StepExecutionException;
import oracle.sysman.emcp.exception.EMConfigException;

/**
 * A step that reports progress through progressByPercentage and records notable events with
 * addDetail; all of its state apart from m_asmSID lives in the StepContext it is given.
 */
public class UpgradeASMStep extends SummarizableStep {
    /**
     * Passed to the superclass as this step's progress weight.
     */
    public static final int PROGRESS_UNIT = 100;

    /**
     * Returned by getStepLogFileName; executeStepImpl spools SQL output to getStepLogFile before
     * any ASM or database command runs.
     */
    public static final String LOG_FILENAME = "ASMUpgrade.log";
    /**
     * SID for ASM instance is "+ASM"
     */
    public static final String ASM_SID = "+ASM";
    /**
     * Name of the Instance
     */
    protected String m_asmSID;
    
    /**
     * Registers the step under DBMAStepID.UPGRADE_ASM with resource-bundle display names and
     * starts m_asmSID at ASM_SID, so every single-instance operation targets that SID unless a
     * subclass, which can reach the protected field, assigns another.
     */
    public UpgradeASMStep() {
        super(DBMAStepID.UPGRADE_ASM, DBMAStepID.getString("UPGRADE_ASM_NAME"),
                DBMAStepID.getString("UPGRADE_ASM_OP_NAME"), PROGRESS_UNIT);
        // Single-instance service names are built from this value, for example "OracleASMService"
        // + "+ASM" gives "OracleASMService+ASM".
        m_asmSID = ASM_SID;
    }

    /**
     * Only the file name; the full spool path comes from getStepLogFile.
     */
    public String getStepLogFileName() {
        return LOG_FILENAME;
    }

    /**
     * The context must be a CompManager, because the cast below fails with ClassCastException for
     * any other StepContext. SQLFatalErrorException and IOException raised anywhere in the body
     * are rewrapped as StepExecutionException carrying the same message. StepExecutionException
     * from the ASM helpers or the migrate check, and InterruptedException from the fixed waits,
     * pass straight through.
     */
    protected void executeStepImpl(StepContext stepContext)
            throws StepExecutionException, InterruptedException {
        try
        {
            Trace.out("ASM Upgrade :: Executing..");
            // CompManager provides the attributes, the message handler, the database and both
            // Oracle homes that every later stage reads.
            CompManager compManager = (CompManager)stepContext;
            // For cluster upgrades the cluster branch casts this object to ASMInstanceRAC, so
            // getInstance must return that subtype whenever isOPS() is true.
            ASMInstance asmInstance = ASMInstance.getInstance(compManager);
            CommonAttributes comnAtr = compManager.getCommonAttributes();
            MessageHandler messgHandler = compManager.getMessageHandler();

            // Fetched while the old home is still current; it is fetched again after each home
            // switch further down.
            SQLEngine sqlEngine = asmInstance.getSQLEngine();
            //Platform specific object for multiple OS support
            OsUtils osUtls = OsUtilsBase.getOsUtils();
            //platform specific object for Instance Entry manipulation
            InstanceEntryManipulator instanceEntryObj;

            //Clear errors from the step
            StepErrorHandler errHandler = stepContext.getStepErrorHandler();
            // Clearing before registering this step as listener keeps errors from earlier runs out
            // of this step's result.
            errHandler.clearErrors();
            errHandler.setErrorListener(this); //set error listener

            // Handle Spooling: Set the step's log filename
            Trace.out("*** Step Log File Name :=" + getStepLogFileName());
            Trace.out("*** SQL Spooling to :=" + getStepLogFile());
            // Echo is switched on before the spool is set, so the commands themselves are written
            // into the step log along with their output.
            sqlEngine.setEchoOn(); // Add additional info to the log file
            sqlEngine.setSpool(getStepLogFile());

            // Mode 1 means the database is stopped here and restarted near the end of the method;
            // without it only ASM is handled, and EM configuration runs through doASMOnlyUpgrade
            // instead.
            if (compManager.isModeSet(1)) {
                // Shutdown the database
                databaseShutdown(compManager.getDatabase(), stepContext);
                // Single instance: the database SID service is stopped through the platform
                // OsUtils on every OS. Cluster: services are stopped per node, but only on
                // Windows, and no service is stopped here on other cluster platforms.
                if (!comnAtr.isOPS())
                    osUtls.stopSidService(compManager.getDatabase().getSID());
                else if (OsUtilsBase.isWindows()) {
                    // stop all services
                    CommonOPSAttributes opsAtr = comnAtr.getOPSAttributes();
                    // nodeNames and instNames are read as parallel arrays, where index i names the
                    // node and the database instance on it, so instNames needs at least as many
                    // entries as nodeNames or the loop goes out of bounds.
                    String nodeNames[] = opsAtr.getNodeNames();
                    String instNames[] = opsAtr.getInstanceNames();
                    // The manipulator is obtained for the new home, but stopSidService below is
                    // handed the current home taken from the common attributes.
                    OradimOPS oradimOps = (OradimOPS) InstanceEntryManagerOPS.getInstanceEntryManipulator(opsAtr.getClustdbUtils(), 
                          compManager.getNewOracleHome());
                    String oh = comnAtr.getOracleHome();
                    // Nodes are handled one at a time, and a failure on one node blocks at the
                    // prompt before the next node is tried.
                    for (int node = 0; node < nodeNames.length; node++) {
                      Trace.out("Stopping the service on " + nodeNames[node] + " for sid " + instNames[node] + "...");
                      // A false result does not stop the loop by itself; the user can stop the
                      // service by hand and continue, and the loop then moves to the next node.
                      if(!oradimOps.stopSidService(instNames[node], nodeNames[node], oh))
                      {
                        // This text is hard-coded English rather than taken from the message
                        // bundle; {0} becomes the instance name and {1} the node name.
                        String FAIL_STOP_SVC_MSG = "DBUA failed to stop OracleService{0} on node {1}. Please stop the service and click CONTINUE.";
                        FAIL_STOP_SVC_MSG =   MessageFormat.format(FAIL_STOP_SVC_MSG,
                                       new String[] {instNames[node], nodeNames[node]});
                        // Only a reply equal to 3 aborts; any other reply carries on to the next
                        // node.
                        if( messgHandler.
                              showMessage(FAIL_STOP_SVC_MSG, 1,
                              8, 3) ==
                              3)
                        {
                          throw new SQLFatalErrorException("User choose to abort due to failure of stopping windows service for sid " +
                                   instNames[node] + " on node " + nodeNames[node]);
                        }
                      }
                      Trace.out("Stopped.");
                    }
                }

                // Wait here to let the service stop fully -Windows
                Object waitMonitor = new Object();
                // Nothing else can ever notify this freshly created local monitor, so wait simply
                // pauses for up to 60 seconds. The pause runs on every platform whenever mode 1 is
                // set, and an interrupt ends it with InterruptedException.
                synchronized (waitMonitor) {
                    waitMonitor.wait(60000L);
                }

                // Check that the oracle service for the sid has stopped,
                // otherwise let the user choose to continue or cancel.
                if (!comnAtr.isOPS()) {
                    // Only the single-instance service is checked after the pause; cluster
                    // services rely on the per-node stop results above.
                    boolean retVal = osUtls.isSidServiceStopped(
                            compManager.getDatabase().getSID());
                    if (!retVal) {
                        Trace.out("Error in stopping oracle service :="
                                + retVal);
                        ResourceBundle msgBundle = BackendResource
                                .getBackendResource().getMessageResource();
                        String[] msgs = new String[1];
                        msgs[0] = compManager.getDatabase().getSID();
                        String message = MessageFormat.format(msgBundle
                                        .getString("ORACLE_SERVICE_STOP_FAILED"),
                                msgs);
                        // If the service is still running the user is asked; a reply of 3 aborts
                        // the step through the outer catch, and any other reply goes on with the
                        // upgrade even though the service may still be up.
                        if (messgHandler.showMessage(message,
                                2, 8,
                                3) == 3)
                            throw new SQLFatalErrorException(message);
                    }
                }

            }
            // This progress step is reported whether or not mode 1 was set.
            progressByPercentage(10);

            // ##2# Shutdown the ASM instance
            Trace.out("*** Connect to ASM and do a shutdown ***");
            // ASM must be down before its services or registry entries are touched, and before the
            // home switch that follows on both paths.
            asmShutdown(asmInstance,comnAtr.isOPS());
            progressByPercentage(10);

            //###3### If windows, then stop the service and wait
            if (!comnAtr.isOPS()) {
                // Single-instance path: the ASM service is stopped through the platform OsUtils,
                // but the fixed 60-second pause is applied only on Windows.
                osUtls.stopSidService(m_asmSID);

                if (OsUtilsBase.isWindows()) {
                    Object waitMonitor = new Object();
                    synchronized (waitMonitor) {
                        waitMonitor.wait(60000L);
                    }
                    Trace.out("Oracle Service is stopped:=" + m_asmSID);
                }

                // Check that the ASM service for the sid has stopped,
                // otherwise let the user choose to continue or cancel.
                boolean retVal = osUtls.isSidServiceStopped(m_asmSID);
                // The same continue-or-abort prompt as for the database service, this time keyed
                // to ORACLE_ASM_SERVICE_STOP_FAILED and the ASM SID.
                if (!retVal) {
                    Trace.out("Error in stopping ASM service :=" + retVal);
                    ResourceBundle msgBundle = BackendResource
                            .getBackendResource().getMessageResource();
                    String[] msgs = new String[1];
                    msgs[0] = m_asmSID;
                    String message = MessageFormat.format(msgBundle
                            .getString("ORACLE_ASM_SERVICE_STOP_FAILED"), msgs);
                    // A reply of 3 ends the step; any other reply goes on while the ASM service
                    // may still be running.
                    if (messgHandler
                            .showMessage(message, 2,
                                    8,
                                    3) == 3)
                        throw new SQLFatalErrorException(message);
                }

                progressByPercentage(20);

                // Get the instance entry manipulator for the old ASM OH
                instanceEntryObj = (InstanceEntryManipulator) InstanceEntryManager
                        .getInstanceEntryManipulator(
                                asmInstance.getASMOracleHome());

                // On UNIX remove the old oratab entry and registry entry

                if (!compManager.noEntryinOratab()) {
                    // Entries are removed only on Unix, and only when CompManager reports that an
                    // oratab entry exists; on Windows the old entry is renamed later, after the
                    // home switch, instead.
                    if (OsUtilsBase.isUnix()) {
                        try {
                            instanceEntryObj.removeEntry(m_asmSID);
                            instanceEntryObj.deleteSidFromRegistry(m_asmSID);
                        } catch (InstanceAccessException e) {
                            // A failure here shows the MIG_SID_ERROR prompt, and the step goes on
                            // unless the user picks the abort reply.
                            handleInstanceAccessException(e.getMessage(),
                                    messgHandler);
                        }
                    }
                }

                // The old password file path has to be read before the home switch, because
                // instanceEntryObj is replaced by a manipulator for the new home a few lines
                // below.
                String PasswordFile = instanceEntryObj
                        .getPasswordFile(m_asmSID);
                Trace.out("++**PasswordFile: " + PasswordFile
                        + " for ASM instance: " + m_asmSID);
                progressByPercentage(10);
                //         ###8### re-set oracle Home to new OH
                Trace.out("Oracle Home is switched, OH now used is:= "
                        + compManager.getNewOracleHome());
                // Both the ASM instance and the shared common attributes are pointed at the new
                // home, so every later call to getASMOracleHome, getOracleHome or getSQLEngine
                // works against the new binaries.
                asmInstance.setCurrentOracleHome(
                        compManager.getNewOracleHome());
                comnAtr.setOracleHome(compManager.getNewOracleHome());

                //        ###9### Create New SQLEngine using the target OH
                Trace.out("Create New SQLEngine using the target OH");
                // The engine is fetched again after the switch and its spool is set again, so the
                // rest of the step still logs to the same file.
                sqlEngine = asmInstance.getSQLEngine();
                sqlEngine.setSpool(getStepLogFile());

                //        ###10### Add the ASM instance to the instance table
                // using new binaries
                instanceEntryObj = (InstanceEntryManipulator) InstanceEntryManager
                        .getInstanceEntryManipulator(
                                asmInstance.getASMOracleHome());
                // Only one of two registration paths runs: on Windows the existing entry is
                // renamed in place to the same SID, and elsewhere a new oratab entry and a
                // registry entry are added.
                if (!compManager.noEntryinOratab()) {
                    Trace.out("*********** CREATE NEW ASM SID *****");
                    try {
                        if (OsUtilsBase.isWindows()) {
                            Trace.out(
                                    "Rename the ASM sid using new binaries");
                            // The boolean flags are passed exactly as shown; the 60-second pause
                            // after the call gives the renamed service time to settle.
                            instanceEntryObj.renameEntry(m_asmSID, m_asmSID,
                                    true, true, false, true);
                            Object waitMonitor = new Object();
                            synchronized (waitMonitor) {
                                waitMonitor.wait(
                                        60000L);
                            }

                        } else {
                            // Pairs with the removal done before the switch: the entry deleted
                            // from the old home is recreated here through a manipulator bound to
                            // the new home.
                            instanceEntryObj.addEntry(m_asmSID, true);
                            Trace.out("Add new  ASM sid to registry");
                            instanceEntryObj.addSidToRegistry(m_asmSID);
                        }

                        Trace.out("Add SID Operation Complete");
                        // This progress increment is reported only when an oratab entry exists and
                        // registration finished without an InstanceAccessException.
                        progressByPercentage(20);
                    } catch (InstanceAccessException e) {
                        handleInstanceAccessException(e.getMessage(),
                                messgHandler);
                    }
                }

                //#####  Copy PasswordFile password from old location to new location
                // get the new location of password file for the instance
                if (PasswordFile != null && (new File(PasswordFile)).exists()) {
                    // The new path is asked for through the new-home manipulator; the copy runs
                    // only when the old path was known and the file exists on disk, so a missing
                    // old file skips both the copy and the permission change.
                    String newPasswordFile = instanceEntryObj
                            .getPasswordFile(m_asmSID);
                    Trace.out("New PasswordFile: " + newPasswordFile
                            + " for m_asmSID: " + m_asmSID);
                    Trace.out("Copy password file");
                    osUtls.copyFile(PasswordFile, newPasswordFile);

                    // set the permissions of the new password file to 4640
                    if (OsUtilsBase.isUnix()) {
                        // The chmod is built as a separate argument array and runs only on Unix.
                        String[] cmd = new String[3];
                        cmd[0] = "chmod";
                        cmd[1] = "4640";
                        cmd[2] = newPasswordFile;
                        osUtls.execProg(cmd);
                    }
                }
            } else {
                // Cluster path. The calls to getInitParamAttributes, getLocalNodeName and, further
                // down, isSharedOracleHome discard their results.
                CommonOPSAttributes opsAtr = comnAtr.getOPSAttributes();
                stepContext.getInitParamAttributes();
                ClusterDatabaseUtils cdbUtils = opsAtr.getClustdbUtils();
                String nodeNames[] = opsAtr.getNodeNames();
                opsAtr.getLocalNodeName();
                // The cast relies on getInstance having returned the cluster subtype, as required
                // for any cluster upgrade.
                ASMInstanceRAC asmInstRAC = (ASMInstanceRAC)asmInstance;
                // ASM instance names are indexed in parallel with nodeNames in every loop below,
                // so both arrays are assumed to have the same length and the same node order.
                String asmInstNames[] = asmInstRAC.getInstanceNames();
                String asmUniqueName = asmInstRAC.getDBUniqueName();

                // Bound to the old ASM home; it is used to stop or remove old entries and to read
                // the old password, init and spfile locations before the switch.
                InstanceEntryManipulatorOPS instanceEntryObjOPS = 
                      (InstanceEntryManipulatorOPS) 
                                 InstanceEntryManagerOPS.getInstanceEntryManipulator(cdbUtils, 
                                               asmInstance.getASMOracleHome());
                // ###3### On Windows stop the ASM services on all nodes,
                // otherwise remove the oratab entries on all nodes
                if (OsUtilsBase.isWindows())
                {
                    // stop all services
                    OradimOPS oradimOps = (OradimOPS) InstanceEntryManagerOPS.getInstanceEntryManipulator(cdbUtils, 
                          compManager.getNewOracleHome());
                    // As in the database service loop, the OradimOPS object comes from the new
                    // home while the home passed to stopSidService is the old ASM home.
                    String oh = asmInstance.getASMOracleHome();
                    // Each failed stop prompts the user; a reply of 3 aborts the step and any
                    // other reply moves on to the next node.
                    for (int node = 0; node < nodeNames.length; node++) {
                      Trace.out("Stopping the service on " + nodeNames[node] + " for sid " + asmInstNames[node] + "...");
                      if(!oradimOps.stopSidService(asmInstNames[node], nodeNames[node], oh))
                      {
                        String FAIL_STOP_ASM_SVC_MSG = "DBUA failed to stop OracleASMService{0} on node {1}. Please stop the service and click CONTINUE.";
                        FAIL_STOP_ASM_SVC_MSG =   MessageFormat.format(FAIL_STOP_ASM_SVC_MSG,
                                       new String[] {asmInstNames[node], nodeNames[node]});
                        if( messgHandler.
                              showMessage(FAIL_STOP_ASM_SVC_MSG, 1,
                              8, 3) ==
                              3)
                        {
                          throw new SQLFatalErrorException("User choose to abort due to failure of stopping windows service for sid " +
                                   asmInstNames[node] + " on node " + nodeNames[node]);
                        }
                      }
                      Trace.out("Stopped.");
                    }

                    // Wait here to let the service stop fully -Windows
                    Object waitMonitor = new Object();
                    synchronized (waitMonitor) {
                        waitMonitor.wait(60000L);
                    }
                } else {
                    // On non-Windows cluster nodes the old oratab entry is removed on each node,
                    // and each failure is handled on its own, so one refused node does not skip
                    // the others.
                    for (int node = 0; node < nodeNames.length; node++) {
                        try {
                            instanceEntryObjOPS.removeEntry(asmInstNames[node],
                                                asmInstNames[node],
                                                nodeNames[node]);
                            Trace.out("Removed entry '" + asmInstNames[node] +
                                                "' from oratab file on node " + 
                                                 nodeNames[node]);
                        } catch (InstanceAccessException e) {
                            handleInstanceAccessException(e.getMessage(),
                                    messgHandler);
                        }
                    }
                }
                progressByPercentage(20);

                // ###5- Get all the "old" file names
                String passwordFiles[] = new String[asmInstNames.length];
                // Old password file paths are collected per instance before the switch, and they
                // are consumed by index in the copy loop further down.
                for (int node = 0; node < asmInstNames.length; node++) {
                    passwordFiles[node] = instanceEntryObjOPS
                                .getPasswordFile(asmInstNames[node]);
                    Trace.out("old password file on " + nodeNames[node] + ":" +
                                 passwordFiles[node]);
                }
                // The spfile path is read while the old home is still current; a null or missing
                // file skips the spfile copy later.
                String asmStoredIFile = asmInstRAC.getSPFile();

                Trace.out("ASM spfile = " + asmStoredIFile);
                String[] initFiles = null;
                initFiles = new String[asmInstNames.length];
                
                // initFiles keeps the old per-instance init file paths, with null entries allowed,
                // and they are copied into the new home once the switch is done.
                for (int node = 0; node < asmInstNames.length; node++) 
                {
                    initFiles[node] = instanceEntryObjOPS.getIFileName(asmInstNames[node]);
                    Trace.out("++**Initfile for node " + node + ": " 
                                 + initFiles[node] + 
                          " for ASM instance: " +
                          asmInstNames[node]);
                }
                

                progressByPercentage(10);                
                Trace.out("Oracle Home is switched, OH now used is:= " + compManager.getNewOracleHome());
                // From here on the cluster path uses the new home, with the same switch as the
                // single-instance path.
                asmInstance.setCurrentOracleHome(compManager.getNewOracleHome());
                comnAtr.setOracleHome(compManager.getNewOracleHome());
                Trace.out("Create New SQLEngine using the target OH");
                sqlEngine = asmInstance.getSQLEngine();

                progressByPercentage(10);
                Trace.out("Creating TNS entires in new $OH...");
                ((ASMInstanceRAC)asmInstance).createTNSEntries();

                sqlEngine.setSpool(getStepLogFile());

                // Replaced by a manipulator for the new home, so the entries and file paths asked
                // for next belong to the target home.
                instanceEntryObjOPS = (InstanceEntryManipulatorOPS) 
                          InstanceEntryManagerOPS.getInstanceEntryManipulator(cdbUtils, 
                          asmInstance.getASMOracleHome());

                OsUtilsOPS osUtilsOPS = OsUtilsBaseOPS.getOsUtilsOPS();
                comnAtr.getOPSAttributes().isSharedOracleHome();

                // ###9-Add the ASM instances to the instance table
                // using new binaries on each node
                for (int node = 0; node < nodeNames.length; node++) {
                    // Each node is registered separately and a failure on one node only prompts
                    // the user; on Windows the entry is renamed using the database unique name,
                    // and elsewhere a fresh oratab entry is added.
                    try {
                        if (OsUtilsBase.isWindows())
                        {
                            // The instance name is passed as both the old and the new name, so the
                            // entry keeps its name while moving to the new home.
                            instanceEntryObjOPS.renameASMEntry(asmUniqueName,
                                            asmInstNames[node],
                                            asmInstNames[node],
                                            nodeNames[node]);
                            Trace.out ("Called renameASMEntry() for instance " + asmInstNames[node] + " on node " + nodeNames[node]);
                        }
                        else
                        {
                            // Recreates the entry removed from this node's oratab before the
                            // switch, now against the new home.
                            instanceEntryObjOPS.addEntry(asmInstNames[node],
                                                asmInstNames[node],
                                                nodeNames[node]);
                            Trace.out("Added new entry '" + asmInstNames[node] +
                                                "' in oratab on node " +
                                                nodeNames[node]);
                        }
                    } catch (InstanceAccessException e) {
                        handleInstanceAccessException(e.getMessage(),
                                messgHandler);
                    }
                }
                progressByPercentage(20);
                //#####  Copy PasswordFile password from old location to new location
                // get the new location of password file for the instance
                for (int node = 0; node < nodeNames.length; node++) {
                    // The old file is pulled from the node into a local temporary copy and then
                    // pushed to the new path on that node. For example, old path
                    // "/u01/old/dbs/orapw+ASM1" on node "rac1" uses the temporary file
                    // "/u01/old/dbs/orapw+ASM1.rac1".
                    String newPasswordFile = instanceEntryObjOPS
                          .getPasswordFile(asmInstNames[node]);
                    Trace.out("new password file on " + nodeNames[node] + ":" + newPasswordFile);
                    // Copy the old password file from the node to a temp file,
                    // then copy that temp file to the new location on the node
                    if (passwordFiles[node] != null)
                    {
                        // Appending the node name keeps the temporary copies from different nodes
                        // apart when their old paths are the same string.
                        String tmpPasswordFile = 
                            passwordFiles[node].trim() + "." + nodeNames[node].trim(); 
                        osUtilsOPS.copyFileFromNode(nodeNames[node], 
                                      passwordFiles[node], tmpPasswordFile);
                        // The push and the cleanup happen only if the pull actually produced the
                        // local temporary file, so a failed pull leaves the new location
                        // untouched.
                        if ((new File(tmpPasswordFile)).exists()) 
                        {
                            osUtilsOPS.copyFileToNode(nodeNames[node],
                                                  tmpPasswordFile, 
                                                  newPasswordFile);
                            osUtls.deleteFile(tmpPasswordFile);
                        }
                    }
                }
                
                // The shared spfile is copied once, not per node, into the new home's database
                // directory. With a unique name of "+ASM" the target file is "spfile+ASM.ora".
                if (asmStoredIFile != null && (new File(asmStoredIFile)).exists())
                {
                    // Copy the ASM spfile into the database directory of the new OH
                    String newASMSPFile = instanceEntryObjOPS.getDatabaseDirectory()+
                      CompManager.FILE_SEPARATOR + "spfile"+asmUniqueName+".ora";
                    Trace.out("Copy SPFile to:=" + newASMSPFile );
                    osUtls.copyFile(asmStoredIFile, newASMSPFile);
                }
                
                //Init Files
                Trace.out("Copying the Initfiles from Source OH to Target OH...");
                if( initFiles != null)
                {
                    for (int node = 0; node < nodeNames.length; node++) 
                    {
                        // Init files go through the same pull, push and delete sequence as the
                        // password files, with the node name appended to make each temporary path
                        // unique.
                        String newInitFile = instanceEntryObjOPS.getIFileName(asmInstNames[node]);
                        Trace.out("Copying init file on node " + nodeNames[node] + " to: = " + newInitFile +  "...");
                        if (initFiles[node] != null)
                        {
                            String tmpInitFile = 
                              initFiles[node].trim() + "." + nodeNames[node].trim(); 
                            osUtilsOPS.copyFileFromNode(nodeNames[node], 
                                 initFiles[node], tmpInitFile);
                            if ((new File(tmpInitFile)).exists()) 
                            {
                                osUtilsOPS.copyFileToNode(nodeNames[node],
                                      tmpInitFile, newInitFile);
                                osUtls.deleteFile(tmpInitFile);
                            }
                        }
                    }
                }

                // If migrateASMHome returns false the step fails at once with
                // MIGRATE_ASM_OH_ERROR, filled with the instance's own error text; no prompt is
                // offered, and the exception passes the outer catches unchanged.
                boolean migrateStat = asmInstRAC.migrateASMHome(compManager.getNewOracleHome());
                if(!migrateStat)
                {
                    ResourceBundle msgBundle = 
                                         BackendResource.getBackendResource().getMessageResource();
                    String[] args = {asmInstRAC.getErrMsg()};
                    throw new StepExecutionException(MessageFormat.format(msgBundle.getString(
                                          "MIGRATE_ASM_OH_ERROR"),args));
                }
                
            }

            // Both paths meet here, with the home switched and the instance registered; ASM is
            // started again below.
            Trace.out("**Migrate Sid Operation Over **");
            // Now start the ASM instance
            if (!comnAtr.isOPS()) {
                // back up and remove the spfile and pfile in the ASM OH
                // before the ASM service is started
                renameOldSpfile(asmInstance);
                // Old spfile and pfile copies in the new home are moved aside first, so the
                // service started next cannot pick them up.
                Trace.out("Start the new ASM service");

                // ###5### Start the new ASM service
                osUtls.startSidService(m_asmSID);

                //###3### If windows, then wait
                if (OsUtilsBase.isWindows()) {
                    Object waitMonitor = new Object();
                    synchronized (waitMonitor) {
                        waitMonitor.wait(60000L);
                    }
                }

                // Check that the oracle ASM service for the sid has started,
                // otherwise let the user choose to continue or cancel.
                boolean retVal = osUtls.isSidServiceStarted(m_asmSID);
                // A service that has not started gives the same continue-or-abort prompt, keyed to
                // ORACLE_ASM_SERVICE_START_FAILED.
                if (!retVal) {
                    Trace.out("Error in starting oracle ASM service :="
                            + retVal);
                    ResourceBundle msgBundle = BackendResource
                            .getBackendResource().getMessageResource();
                    String[] msgs = new String[1];
                    msgs[0] = m_asmSID;
                    String message = MessageFormat
                            .format(msgBundle
                                            .
                                    getString("ORACLE_ASM_SERVICE_START_FAILED"),
                                    msgs);
                    if (messgHandler.showMessage(message, 2,
                            8,
                            3) == 3)
                        throw new SQLFatalErrorException(message);
                }

                Trace.out("recreate spfile for asm");
                try{
                    // Regenerates the ASM parameter file after the service has started; variable
                    // lookup or format errors are turned into SQLFatalErrorException, which the
                    // outer catch then turns into a StepExecutionException.
                    asmInstance.recreateASMInitfile();
                }catch(VariableNotFoundException p){
                    throw new SQLFatalErrorException(p.getMessage());
                }catch(VariableFormatException p){
                    throw new SQLFatalErrorException(p.getMessage());
                }
            }

            // ###13### Startup the ASM instance
            progressByPercentage(10);
            Trace.out("Startup the ASM Instance");
            // Single instance uses startup with an empty argument; cluster uses startASM, whose
            // ASMInstanceException becomes a StepExecutionException.
            asmStartup(asmInstance,comnAtr.isOPS());
            progressByPercentage(10);


            //#### Create dependencies for ASM instance for database
            if (!comnAtr.isOPS())
            {
              // Windows single instance only: the ASM service is made dependent on
              // OracleCSService, and when mode 1 is set the database service is made dependent on
              // the ASM service. Failures in both cases are only traced and never stop the step.
              if (OsUtilsBase.isWindows()) {
                String[] depList = {"OracleCSService"};
                try {
                    // The manipulator is cast to Oradim, so on Windows getInstanceEntryManipulator
                    // must return that type.
                    instanceEntryObj = (InstanceEntryManipulator)
                            InstanceEntryManager.getInstanceEntryManipulator(
                                    asmInstance.getASMOracleHome());
                    ((Oradim) instanceEntryObj).createServiceDep(
                            "OracleASMService" + m_asmSID, depList, null);
                } catch (InstanceAccessException ie) {
                    Trace.out("Error creating ASM dependency on CSSService");
                    Trace.out(ie);
                }

                // The dependency names the database service "OracleService" + SID, using the old
                // home as reported by compManager.getOracleHome.
                if (compManager.isModeSet(1)) {
                    String[] depList1 = {"OracleASMService" + m_asmSID};
                    try {
                        instanceEntryObj = (InstanceEntryManipulator)
                                InstanceEntryManager.
                                getInstanceEntryManipulator(
                                        compManager.getOracleHome());
                        ((Oradim) instanceEntryObj).createServiceDep(
                                "OracleService" + compManager.getDatabase().
                                getSID(), depList1,
                                null);
                    } catch (InstanceAccessException ie) {
                        Trace.out(
                                "Error creating Oracle Service dependency on " +
                                "ASM Service");
                        Trace.out(ie);
                    }
                }

              } // Windows
            }

            // The database is restarted only if it was shut down at the start of this method.
            if (compManager.isModeSet(1)) {
              // ###16### Start new database service
              if (!comnAtr.isOPS()) {
                Trace.out("Start the new service");
                String sid = compManager.getDatabase().getSID();
                // Same start, pause and check pattern as for ASM: the 60-second pause is only on
                // Windows, and a failed check lets the user continue or abort.
                osUtls.startSidService(sid);

                //###3### If windows, then wait
                if (OsUtilsBase.isWindows()) {
                  Object waitMonitor = new Object();
                  synchronized (waitMonitor) {
                    waitMonitor.wait(60000L);
                  }
                  Trace.out("Oracle Service is started:=" + sid);
                }

                // Check that the oracle service for the sid has started,
                // otherwise let the user choose to continue or cancel.
                boolean retVal = osUtls.isSidServiceStarted(sid);
                if (!retVal) {
                    Trace.out("Error in starting oracle service :=" + retVal);
                    ResourceBundle msgBundle = BackendResource.
                            getBackendResource().getMessageResource();
                    String[] msgs = new String[1];
                    msgs[0] = compManager.getDatabase().getSID();
                    String message = MessageFormat.format(msgBundle.
                            getString("ORACLE_SERVICE_START_FAILED"), msgs);
                    if (messgHandler.showMessage(message, 2,
                            8,
                            3) == 3)
                            throw new SQLFatalErrorException(message);
                }
              }

              // The database's step SQL interface is reset after the home switch and before
              // databaseStartup uses it.
              compManager.getDatabase().resetStepSQLInterface();

              // ###17### Startup the database instance
              Trace.out("Startup the Database .....");
              // Mode 1 adds one more progress increment after the database is up.
              databaseStartup(compManager.getDatabase(), stepContext);
              progressByPercentage(10);
              Trace.out("database started");
            }

            //Run emca after all ASM and RDBMS migration completes
            if (!compManager.isModeSet(1)) {
                // EM configuration failures are traced and shown to the user, but the ASM upgrade
                // still counts as complete.
                try {
                    EMConfiguration emConfig = new EMConfiguration(compManager);
                    emConfig.doASMOnlyUpgrade();
                } catch (EMConfigException e) {
                    Trace.out(e);
                    messgHandler.showMessage(e.getMessage(),1);
                }
            }
        }  catch (SQLFatalErrorException e) {
            // Aborts raised by any prompt end up here and become the step failure, keeping their
            // message.
            Trace.out(e);
            throw new StepExecutionException(e.getMessage());
        } catch (IOException e) {
            Trace.out(e);
            throw new StepExecutionException(e.getMessage());
        }

    }


    /**
     * To shutdown the database for the db step
     */
    private void databaseShutdown(Database database, StepContext stepContext)
            throws SQLFatalErrorException, InterruptedException, IOException {
        // The general shutdown always runs, and cluster databases also get racDatabaseShutdown
        // afterwards.
        database.databaseShutdown(stepContext);
        if (stepContext.getCommonAttributes().isOPS())
            database.racDatabaseShutdown();
    }

    /*
    * To start the database for the db step
    *
    */
    private void databaseStartup(Database database, StepContext stepContext)
            throws SQLFatalErrorException, InterruptedException, IOException {
        // Exactly one startup call runs: databaseStartup with an empty argument and true for
        // single instance, or racDatabaseStartup for a cluster.
        if (!stepContext.getCommonAttributes().isOPS())
            database.databaseStartup(stepContext, "", true);
        else
            database.racDatabaseStartup();
    }


    /**
     * To shutdown the ASM for the db step
     */
    private void asmShutdown(ASMInstance asmInstance,boolean bOPS)
            throws SQLFatalErrorException, InterruptedException,
                   StepExecutionException {
        // Single instance tries shutdown(0) first and, on any exception, calls shutdown(1), which
        // the trace text calls an abort; an exception from that second call reaches the caller.
        if (!bOPS) {
            try {
                asmInstance.shutdown(0);
            } catch (Exception e) {
                Trace.out(
                        "Shutdown immediate failed, trying a shutdown abort...");
                // attempt to shutdown the ASM instance using abort
                asmInstance.shutdown(1);
            }
        } else
        {
          // Cluster ASM is stopped through the subtype, and its ASMInstanceException is converted
          // to StepExecutionException with the same message.
          try
          {
            ((ASMInstanceRAC)asmInstance).stopASM();
          }catch(ASMInstanceException e)
          {
            Trace.out("Received exception when stopping ASM: "
                                   +e.getMessage());
            throw new StepExecutionException(e.getMessage());
          }
        }
    }

    /**
     * To startup the ASM for the db step
     */
    private void asmStartup(ASMInstance asmInstance,boolean bOPS)
            throws SQLFatalErrorException, InterruptedException,
                   StepExecutionException {
        // Mirrors asmShutdown: the same isOPS flag decides between startup("") and the cluster's
        // startASM.
        if (!bOPS)
             asmInstance.startup("") ;
        else
        {
          try
          {
            ((ASMInstanceRAC)asmInstance).startASM();
          }catch(ASMInstanceException e)
          {
            Trace.out("Received exception when starting ASM: "
                                   +e.getMessage());
            throw new StepExecutionException(e.getMessage());
          }
        }
    }

    /**
     * Shared handler for InstanceAccessException on both paths; when the user does not abort, the
     * caller goes on with the next node or stage.
     */
    private void handleInstanceAccessException(String error,
            MessageHandler messgHandler)
            throws SQLFatalErrorException, InterruptedException, IOException {
        ResourceBundle msgBundle = BackendResource.getBackendResource()
                .getMessageResource();

        // The message is MIG_SID_ERROR, the error text directly appended, a blank line, then
        // USER_CHOICE.
        StringBuffer errBuf = new StringBuffer();
        errBuf.append(msgBundle.getString("MIG_SID_ERROR"));
        // Append the error message
        errBuf.append(error);
        errBuf.append("\n\n");
        errBuf.append(msgBundle.getString("USER_CHOICE"));
        // Only a reply equal to 5 aborts, by throwing SQLFatalErrorException with no message; any
        // other reply returns normally.
        if (messgHandler.showMessage(errBuf.toString(), 1,
                3,
                5) == 5)
            throw new SQLFatalErrorException();
    }
    
    /**
     * This function Renames any spfile and/or pfiles in the new migrated ASM OH.
     * This is required to avoid possibility of spfile in new OH getting picked
     * up during ASM startup even though it is not valid
     * 
     */
    private void renameOldSpfile(ASMInstance asmInstance ) {
        // Works against whatever home getASMOracleHome reports, which after the switch in
        // executeStepImpl is the new home.
        InstanceEntryManipulator instanceEntryObj = (InstanceEntryManipulator)
                InstanceEntryManager.getInstanceEntryManipulator(
                        asmInstance.getASMOracleHome());

        OsUtils osUtls = OsUtilsBase.getOsUtils();

        
        // The spfile path is built from the manipulator's database directory and the SID; for
        // "+ASM" the name is "spfile+ASM.ora".
        String spfile = instanceEntryObj.getDatabaseDirectory()
                + CommonAttributes.FILE_SEPARATOR + "spfile" + m_asmSID
                + ".ora";
        if (spfile != null && (new File(spfile)).exists()) {
            // The backup name is the file name plus ".bak", and if that already exists
            // getUniqueFileName supplies another, so an earlier backup is never overwritten.
            String copyOfspfile = spfile + ".bak";
            // The detail recorded with addDetail names the backup file, so the step summary shows
            // where the spfile was moved.
            if ((new File(copyOfspfile)).exists())
                copyOfspfile = osUtls.getUniqueFileName(copyOfspfile);
            ResourceBundle msgBundle = BackendResource
                    .getBackendResource().getMessageResource();
            String[] msgs = new String[1];
            msgs[0] = copyOfspfile;

            Trace.out(MessageFormat.format(
                    msgBundle.getString("POST_MIG_SPFILE_EXIST"),
                    msgs));
            addDetail(MessageFormat.format(
                    msgBundle.getString("POST_MIG_SPFILE_EXIST"),
                    msgs));

            // The copy happens before the delete, so the spfile is removed only after a backup has
            // been written.
            osUtls.copyFile(spfile, copyOfspfile);
            osUtls.deleteFile(spfile);
        }
        String pfile = instanceEntryObj.getDatabaseDirectory()
                + CommonAttributes.FILE_SEPARATOR + "init" + m_asmSID
                + ".ora";
        if (pfile != null && (new File(pfile)).exists()) {
            // The pfile "init" + SID + ".ora" gets the same backup-and-delete treatment but adds
            // no summary detail.
            String copyOfpfile = pfile + ".bak";
            if ((new File(copyOfpfile)).exists())     
                copyOfpfile = osUtls.getUniqueFileName(copyOfpfile);
            osUtls.copyFile(pfile, copyOfpfile);
            osUtls.deleteFile(pfile);
        }
        
        
    }

}
