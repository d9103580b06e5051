package oracle.sysman.assistants.rconfig.engine;

import java.io.IOException;

import oracle.ops.mgmt.trace.Trace;
import oracle.sysman.assistants.rconfig.util.Log;
import oracle.sysman.assistants.util.DatabaseValidator;
import oracle.sysman.assistants.util.MessageHandler;
import oracle.sysman.assistants.util.attributes.CommonOPSAttributes;
import oracle.sysman.assistants.util.sqlEngine.SQLFatalErrorException;
import oracle.sysman.assistants.util.step.StepContext;
import oracle.sysman.assistants.util.step.StepCreationException;
import oracle.sysman.assistants.util.step.StepSQLInterface;

/**
 * StepContext for rconfig, rooted at the instance's Oracle home. The step, validator and
 * script-name hooks return null here.
 */
public class Context extends StepContext {
  
  /**
   * Created lazily by getStepSQLInterface and replaced by resetStepSQLInterface.
   */
  StepSQLInterface _sqlInterface;
  private Instance _instance;

  /**
   * Turns every message into an exception, so no prompt ever waits for a user choice.
   */
  public static class RConfigMessageHandler extends MessageHandler
    {
        private final Context context;

        public RConfigMessageHandler(Context context)
        {
          super("");
          this.context = context;
        }

        @Override
        public int showMessage(String error, String subTitle,
            int messageType, int msgChoice, int defChoice)
        {
            Trace.out("Error=" + error);
            // Any message, including a warning, aborts the calling step with a RuntimeException
            // that carries the message text.
            throw new RuntimeException(error);
        }
    }
  
   /**
   * Context class constructor.
   * 
   * @param instance    Instance
   */
  public Context(Instance instance) {
    super(instance.getOraHome().getHome());
    _sqlInterface = null;
    _instance = instance;
  }
  
   /**
   * Context class constructor.
   * 
   * @param instance    Instance
   * @param nodeList Nodes
   */
  public Context(Instance instance, String [] nodeList) {
    super(instance.getOraHome().getHome());
    _sqlInterface = null;
    CommonOPSAttributes opsAttr = m_commonAttr.getOPSAttributes();
    opsAttr.setNodeNames(nodeList);
    // The first entry is taken as the local node, so nodeList must hold at least one name.
    opsAttr.setLocalNodeName(nodeList[0]);
    _instance = instance;
  }

  /**
   * Abstract method for get Steps.
   *
   * @return An Array of Steps.
   * @throws StepCreationException Exception thrown if Steps fail to create
   */
  public oracle.sysman.assistants.util.step.Step[] getSteps() throws StepCreationException {
    return null;
  }

  /**
   * Abstract method for getting database validator.
   *
   * @return Database validator.
   */
  public DatabaseValidator getDatabaseValidator() {
    return null;
  }

  /**
   * Abstract method for getting message handler.
   *
   * @return The message handler.
   */
  public MessageHandler getMessageHandler() {
    // A new handler is returned on each call; it keeps no state except the context.
    return new RConfigMessageHandler(this);
  }

  /**
   * Abstract method for getting logging folder
   *
   * @return The Logging directory path.
   */
  public String getLoggingFolder() {
    return Log.getLoggingFolder();
  }

  /**
   * Abstract method the scriptName.
   *
   * @return The Current Script Name.
   */
  public String getScriptName() {
    return null;
  }

  /**
   * Abstract method for get Step SQL Interface.
   *
   * @return StepSQLInterface Instance.
   * @throws java.io.IOException Error when communicating to SQL engine.
   */
  public StepSQLInterface getStepSQLInterface() throws IOException {
    // Opened once and then reused until resetStepSQLInterface replaces it.
    if (_sqlInterface == null) {
      try {
        _sqlInterface = _instance.getSQLEngine();
      }
      catch(SQLFatalErrorException se) {
        Trace.out(se);
        // Only the message is kept; the original exception is not chained as the cause.
        throw new IOException(se.getMessage());
      }
    }
    return _sqlInterface;
  }

  /**
   * Closes the current Step SQL Interface and opens a new one.
   *
   * @throws java.io.IOException Error when communicating to SQL engine.
   */
  public void resetStepSQLInterface() throws IOException {
    // A failure while closing the old interface is ignored, so a new one is still opened.
    if (_sqlInterface != null) {
      try {
        _sqlInterface.done();
      }
      catch(IOException ie) {
        // Ignore;
      }
    }

    try {
      _sqlInterface = _instance.getSQLEngine();
    }
    catch(SQLFatalErrorException se) {
      Trace.out(se);
      throw new IOException(se.getMessage());
    }
  }
}
