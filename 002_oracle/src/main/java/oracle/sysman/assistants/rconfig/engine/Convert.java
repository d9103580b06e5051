/*
 * Converts a single-instance database into a cluster database as one ClusterStep. During XML
 * parsing, startChild claims Agent_Home and ClusterName itself and offers other elements first to
 * the superclass, then to the options check, then to the shared storage check; endChild stores the
 * text of the two claimed elements. runStep may first run a chain of prechecks, then builds a RAC
 * object and drives storage, instance, network, cluster and optional EM setup in a fixed order.
 * The XML and text result methods read instance names from that RAC object, so they need a runStep
 * that got past the prechecks.
 */
package oracle.sysman.assistants.rconfig.engine;

import java.util.List;

import oracle.ops.mgmt.trace.Trace;
import oracle.sysman.assistants.rconfig.parser.ConfigElement;
import oracle.sysman.assistants.rconfig.util.Log;
import oracle.sysman.assistants.rconfig.util.RConfigResource;
import oracle.sysman.assistants.rconfig.util.XMLHelper;
import oracle.sysman.assistants.util.OsUtilsBase;

import org.xml.sax.Attributes;

/**
 * Class to represent create RAC from single database.
 */
public class Convert extends ClusterStep {
  
  /**
   * These helper elements receive the parsed child elements this class does not claim, and runStep
   * later reads the storage, prefix and port from them.
   */
  private SharedStorageCheck _storageCheck;
  private OptionsCheck _optionsCheck;
  private LocalNodeCheck _localnodeCheck;
  private String _doPrechecks;
  private RAC _rac;
  private String _agentHome;
  private String _clusterName;


  /**
   * Constructs Convert object.
   *
   * @param convertWithCheck Indicates if pre-requisites need to be checked.
   */
  public Convert(String convertWithCheck) {
    super("ConvertToRAC");
    _storageCheck = new SharedStorageCheck("ConvertToRAC");
    _optionsCheck = new OptionsCheck("ConvertToRAC");
    _localnodeCheck = new LocalNodeCheck("ConvertToRAC");
    // The flag is trimmed and upper-cased, so " yes " becomes "YES". YES runs the prechecks and
    // then converts, ONLY runs the prechecks alone, and any other value such as NO skips them. A
    // null argument throws NullPointerException here.
    _doPrechecks = convertWithCheck.trim().toUpperCase();

    Trace.out("doPrechecks=" + _doPrechecks);
  }

  /**
   * startChild
   *
   * @param uri        Namespace URI
   * @param localName  Local name of the element
   * @param qName      Qualified name of the element
   * @param attributes Element attributes
   * @param chData     Character data
   *
   * @return The element that handles the child.
   */
  public ConfigElement startChild(String uri, String localName, String qName,
    Attributes attributes, String chData) {
    // The flag is cleared first so that it records only whether this element was claimed by this
    // class or its superclass.
    _isParsed = false;
    if (localName.equals("Agent_Home")) {
    	_isParsed = true;
    	return this;
    }
    if(localName.equals("ClusterName")) {
    	_isParsed = true;
    	return this;
    }
    ConfigElement ret = super.startChild(uri, localName, qName, attributes, chData);
    // Elements the superclass does not take go to the options check, and only those it also leaves
    // go to the storage check; the return value comes from whichever handler was tried last.
    if (!_isParsed) {
      _optionsCheck.setParsed(false);
      ret = _optionsCheck.startChild(uri, localName, qName, attributes, chData);

      if (!_optionsCheck.isParsed()) {
        _optionsCheck.setParsed(false);
        ret = _storageCheck.startChild(uri, localName, qName, attributes, chData);
      }
    }
    return ret;
  }

  /**
   * endChild
   *
   * @param uri       Namespace URI
   * @param localName Local name of the element
   * @param qName     Qualified name of the element
   * @param chData    Character data
   */
  public void endChild(String uri, String localName, String qName,
    String chData) {
    // The superclass always sees the end event first. The text of Agent_Home and ClusterName is
    // kept for EM configuration, and it stays null when those elements are absent.
    super.endChild(uri, localName, qName, chData);
    if(localName.equals("Agent_Home")) {
    	_agentHome = chData;
    }
    if(localName.equals("ClusterName")) {
    	_clusterName = chData;
    }
  }

  /**
   * runStep
   *
   * @param warnings List of warnings
   * @return The step result.
   * @throws InvalidConfigurationException If the conversion fails
   */
  protected String runStep(List warnings)
    throws InvalidConfigurationException {
    _localnodeCheck.getASMInstance();

    // Storage Check Object
    Storage storage = _storageCheck.getStorage();

    String newPrefix = _optionsCheck.getNewPrefix();
    String port = _optionsCheck.getPort();

    // Perform checks only if necessary
    if(_doPrechecks.equalsIgnoreCase("YES")||
       _doPrechecks.equalsIgnoreCase("ONLY")) {
      // Get a local node check
      String result = LocalNodeCheck.checkLocalNode(_newOrahome.getOracleHome(), _dbinstance, _asminstance,
        _localNode);
      // Each check returns a result string, and the first one that is not success becomes the step
      // result, which stops the remaining checks and the conversion.
      if (result != Step.SUCCESS) {
    	  return result;
      }

      // Perform Pre Cluster Option Checks
      result = ClusterCheck.checkCluster(_newOrahome.getOracleHome(), _nodeList, _dbinstance);
      if (result != Step.SUCCESS) {
    	  return result;
      }

      // Perform Pre Cluster Option Checks
      result = OptionsCheck.checkOptions(_nodeList, port, newPrefix, _dbinstance, _newOrahome, warnings);
      if(result != Step.SUCCESS) {
    	  return result;
      }

      // Check if the shared location for data files really exists
      if(storage.getDataFilesLocation() == null) {
        result = OptionsCheck.getLocalStorageStatusForDBArea(_dbinstance, _asminstance, _localNode,
          null, _nodeList, _requestName);
        // When no data file location is given, the database area must report the shared-storage
        // resource message; any other message is returned as the step result.
        if(!RConfigResource.getString("LOCAL_STORAGE_SHARED").equals(result)) {
        	return result;
        }
      }

      // Check if the shared location for recovery files really exists
      if(storage.getRecoveryAreaLocation() == null) {
        result = OptionsCheck.getLocalStorageStatusForRecArea(_dbinstance, _asminstance, _localNode, 
          null, _nodeList, _requestName);
        if(!result.equals(RConfigResource.getString("LOCAL_STORAGE_SHARED"))) {
        	return result;
        }
      }

      // Check if all the shared storage is accessible from all the nodes
      result = SharedStorageCheck.checkRACStorage(storage, _nodeList, _asminstance, _dbinstance);
      if(!result.equals(Step.SUCCESS)) {
      	return result;
      }
      
      // ONLY ends after all checks pass and returns success without changing the database.
      if(_doPrechecks.equalsIgnoreCase("ONLY")) {
      	return result;
      }
    }
    // An empty node list is rejected with InvalidConfigurationException before any change is made
    // to the database.
    try {
      // Build a RAC Object.
      if(_nodes.size() == 0) {
        // Should atleast have one node in ones nodelist.
        throw new InvalidConfigurationException("NodeList should atleast have one node");
      }

      _rac = new RAC(_dbinstance, newPrefix, _newOrahome, _nodes);

      String[] values = {_rac.getGlobalDBUniqueName(),
                         _rac.getOraHome().getHome()};

      // Each action is preceded by its progress message, so the last message printed names the
      // step that was running when an exception escaped.
      Log.printResult(RConfigResource.getString("CONVERT_MSG", values));

      // Existing storage is cached from the database instance before the steps that follow create
      // any new storage.
      storage.cacheExistingStorage(_dbinstance);
      
      Log.printResult(RConfigResource.getString("ADD_DATA_CONTROL_FILES"));
      StorageManagement.createBaseStorage(storage, _rac);

      Log.printResult(RConfigResource.getString("ADD_INSTANCES"));
      InstanceManagement.createDBInstances(_rac);

      Log.printResult(RConfigResource.getString("ADD_REDO_LOGS"));
      StorageManagement.createRedoLogs(storage, _rac);

      Log.printResult(RConfigResource.getString("ENABLE_THREADS"));
      InstanceManagement.enableInstances(_rac);

      Log.printResult(RConfigResource.getString("SET_TEMP_TABLESPACE"));
      StorageManagement.createTempFiles(storage, _rac);

      Log.printResult(RConfigResource.getString("ADD_UNDO_TBS"));
      StorageManagement.createUndoTablespaces(storage, _rac);

      Log.printResult(RConfigResource.getString("ADD_TRACE_FILES"));
      StorageManagement.createTraceFiles(_rac, storage);

      Log.printResult(RConfigResource.getString("SET_FLASH_RECOVERY"));
      StorageManagement.migrateRecoveryArea(storage, _rac);      

      // Only the message differs by platform; addSidsToRegistry runs on every platform.
      if(OsUtilsBase.isUnix())
    	  Log.printResult(RConfigResource.getString("UPDATE_ORATAB"));      
      else
    	  Log.printResult(RConfigResource.getString("UPDATE_REGISTRY"));      
      InstanceManagement.addSidsToRegistry(_rac);           

      Log.printResult(RConfigResource.getString("CREATE_PWD_FILES"));
      InstanceManagement.createPasswordFiles(_rac, storage);

      Log.printResult(RConfigResource.getString("CONFIGURE_LISTENERS"));
      // Listeners are created before cluster registration, and listener resources are updated
      // after it. The database starts before the listener resources do.
      NetConfig.createListeners(_rac, port);

      Log.printResult(RConfigResource.getString("CONFIGURE_CRS_RESOURCE"));
      CRSConfig.createRAC(_rac);

      Log.printResult(RConfigResource.getString("ADD_NET_SERVICES"));
      NetConfig.updateListenerResources(_rac);

      Log.printResult(RConfigResource.getString("START_CLUSTER_DB"));
      CRSConfig.startRAC(_rac);

      Log.printResult(RConfigResource.getString("START_LISTENERS"));
      NetConfig.startListenerResources(_rac);

      // EM targets are created only for a GRIDCONTROL requester, using the agent home and cluster
      // name read from the XML.
      if(_requester.equals("GRIDCONTROL")) {
        // Does the EM Configuration
        Log.printResult(RConfigResource.getString("CONFIGURE_EM"));
        EMConfig.createTargets(_rac, _agentHome, _clusterName);
      }
    }
    catch(CloneNotSupportedException ce) {
      // Each checked failure from the conversion calls is traced and rethrown as
      // InvalidConfigurationException wrapping the original exception.
      Trace.out(ce);
      throw new InvalidConfigurationException(ce);
    }
    catch(StorageCreationException ce) {
      Trace.out(ce);
      throw new InvalidConfigurationException(ce);
    }
    catch(InstanceCreationException ce) {
      Trace.out(ce);
      throw new InvalidConfigurationException(ce);
    }
    catch(PasswordCreationException ce) {
      Trace.out(ce);
      throw new InvalidConfigurationException(ce);
    }           
	catch(ListenerCreationException ce) {
      Trace.out(ce);
      throw new InvalidConfigurationException(ce);
    }
	catch(CRSConfigurationException ce) {
	 Trace.out(ce);
	 throw new InvalidConfigurationException(ce);
	}
	catch(ListenerStartupException ce) {
      Trace.out(ce);
      throw new InvalidConfigurationException(ce);
    }    
	catch(CRSStartupException ce) {
	  Trace.out(ce);
	  throw new InvalidConfigurationException(ce);
	}    
	finally {
      // This runs after success and after every exception, including the rejection of an empty
      // node list.
      cleanup();
	}
	
    // Any warnings collected, such as those from the options check, are dropped once the
    // conversion succeeds.
    warnings.clear();
    return Step.SUCCESS;
  }

  /**
   * returnValueInXML
   *
   * @return The result as XML.
   */
  protected String returnValueInXML() throws Exception {
    // With instances orcl1 and orcl2, this yields an Oracle_Home node from XMLHelper holding the
    // home path, then a SIDList with one SID line per instance. The final trim removes the leading
    // indent of the first line.
    StringBuffer buf = new StringBuffer(8192);
    String[] instances = _rac.getInstanceNames();

    buf.append("       " + XMLHelper.createStartNode("Oracle_Home"));
    buf.append("         " + _rac.getOraHome().getHome()
      + "\n");
    buf.append("       " + XMLHelper.createEndNode("Oracle_Home"));
    buf.append("        <SIDList>\n");
    for(int i = 0; i < instances.length; i++) {
      buf.append("          <SID>");
      buf.append(instances[i]);
      buf.append("</SID>");
      buf.append("\n");
    }
    buf.append("        </SIDList>\n");

    return buf.toString().trim();
  }

  /**
   * returnValueInText
   *
   * @return The result as text.
   */
  protected String returnValueInText() throws Exception {
    StringBuffer buf = new StringBuffer(8192);
    String[] instances = _rac.getInstanceNames();

    buf.append("Instance(s) ");
    // Names are joined with commas, so orcl1 and orcl2 give "Instance(s) orcl1, orcl2 are
    // configured and running."
    for(int i = 0; i < instances.length; i++) {
      buf.append(instances[i]);
      if(i < instances.length - 1) {
        buf.append(", ");
      }
    }
    buf.append(" are configured and running.");

    return buf.toString().trim();
  }

  /**
   * Called from the finally block of runStep after every conversion attempt, whether it succeeded
   * or threw.
   */
  void cleanup() {
  }
}
