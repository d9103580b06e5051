package oracle.sysman.assistants.rconfig.engine;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import oracle.ops.mgmt.asm.ASM;
import oracle.ops.mgmt.asm.ASMConfigurationException;
import oracle.ops.mgmt.cluster.InvalidNodeListException;
import oracle.ops.mgmt.cluster.SharedDeviceException;
import oracle.ops.mgmt.cluster.Version;
import oracle.ops.mgmt.trace.Trace;
import oracle.sysman.assistants.rconfig.parser.ConfigElement;
import oracle.sysman.assistants.rconfig.util.RConfigResource;
import oracle.sysman.assistants.rconfig.util.XMLHelper;
import oracle.sysman.assistants.util.sqlEngine.SQLFatalErrorException;

import org.xml.sax.Attributes;

/**
 * Cluster step that reads the listener port and the new instance prefix from the request, checks
 * nodes, ports and instances, and reports in XML how the current storage is shared.
 */
public class OptionsCheck extends ClusterStep
{
  private String _listenerPort = null; //This port is understood to be in common with all the nodes.
  private String _newSIDPrefix = null;
  
  public OptionsCheck(String requestName)
  {
    super(requestName);
  }

  /**
   * Returning this for InstancePrefix keeps this element as the handler, so endChild receives its
   * text. Listener returns null because its only value comes from the first attribute.
   */
  public ConfigElement startChild(String uri,String localName,String qName,Attributes attributes,String chData)
  {
    if (localName.equals("InstancePrefix"))
    {
      _isParsed = true;
      return this;
    }
    if (localName.equals("Listener"))
    {
      _isParsed = true;
      //Assuming there is only one attribute
      _listenerPort = attributes.getLength() == 0 ? null : attributes.getValue(0).trim();
      // Listener still counts as parsed when the port is blank or missing; the port is then
      // stored as an empty string.
      if(_listenerPort == null || _listenerPort.length() == 0){
        _listenerPort = ""; //Ensuring an empty string is assigned.
      }
      return null;
    }
    return super.startChild(uri,localName,qName,attributes,chData);
  }
  public void endChild(String uri, String localName, String qName, String chData)
  {
    if (localName.equals("InstancePrefix"))
    {
      // The prefix is the element's character data exactly as received, without trimming.
      _newSIDPrefix = chData;
      Trace.out(3, "NewSIDPREFIX=" + _newSIDPrefix);
    }
    else
      super.endChild(uri, localName, qName, chData);
  }

  public String getNewPrefix()
  {
    return _newSIDPrefix;
  }

  public String getPort()
  {
    return _listenerPort;
  }

  protected String runStep(List warnings) throws InvalidConfigurationException
  {
    return checkOptions(_nodeList, _listenerPort, _newSIDPrefix, _dbinstance, _newOrahome, warnings);
  }

  /**
   * Checks run in order and stop at the first result other than SUCCESS, so instance checks only
   * run once nodes and ports pass; that message is returned as is.
   */
  public static String checkOptions(String[] nodeList, String listenerPort, String newSIDPrefix, DBInstance dbinstance, OraHome newOrahome, List warnings) throws InvalidConfigurationException
  {
    String returnValue = null;
    NetConfig netconfig = new NetConfig(nodeList, newOrahome.getHome());
    if (!(returnValue = netconfig.validateNodesAndPorts(listenerPort, dbinstance, warnings)).equals(SUCCESS))	
	return returnValue;
    /* Instance specific prerequisites check */
    if (!(returnValue = Environment.validateInstances(nodeList, newSIDPrefix, dbinstance)).equals(SUCCESS))
      return returnValue;
    return Step.SUCCESS;
  }

  protected String returnValueInXML() throws Exception
  {
    return currentStorageReturnValue(_dbinstance, _asminstance, _localNode, _nodeList, _requestName);
  }

  /**
   * Builds the XML fragment describing the current local storage type and
   * whether the database and recovery areas are shared.
   */
  public static String currentStorageReturnValue(DBInstance dbinstance, ASMInstance asminstance, String localNode, String[] nodeList, String requestName) throws Exception
  {
    Trace.out("Entering currentStorageReturnValue()");
    try
    {
      //Determine the Local Storage Type first
      String localStorageType = dbinstance.getLocalStorageType();
      boolean bDBShared = false;
      boolean bRecShared = false;

      String dbAreaStatus = getLocalStorageStatusForDBArea(dbinstance, asminstance, localNode, localStorageType, nodeList, requestName);
      Trace.out("local db storage status=" + dbAreaStatus);
      // shared is true only when the status text equals the LOCAL_STORAGE_SHARED resource text;
      // any other message is written as the element body with shared="false".
      if (dbAreaStatus.equals(RConfigResource.getString("LOCAL_STORAGE_SHARED")))
        bDBShared = true;
  
      //Determine Local Storage status for recovery files
      String recAreaStatus = getLocalStorageStatusForRecArea(dbinstance, asminstance, localNode, localStorageType, nodeList, requestName);
      Trace.out("local recovery storage status=" + recAreaStatus);
      if (recAreaStatus.equals(RConfigResource.getString("LOCAL_STORAGE_SHARED")))
        bRecShared = true;
    
      // Emits sibling elements with no enclosing root, each value on its own indented line, e.g.
      // an ASM database gives "        ASM\n" inside LocalStorageType.
      StringBuffer buf = new StringBuffer(8192);
      buf.append("       " + XMLHelper.createStartNode("LocalStorageType"));
      buf.append("        " + localStorageType +"\n");
      buf.append("       " + XMLHelper.createEndNode("LocalStorageType"));
    
      buf.append("       " + XMLHelper.createStartNode("LocalStorageStateForDBArea", "shared", (new Boolean(bDBShared)).toString()));
      buf.append("        " + dbAreaStatus +"\n");
      buf.append("       " + XMLHelper.createEndNode("LocalStorageStateForDBArea"));
    
      buf.append("       " + XMLHelper.createStartNode("ExistingRecoveryArea"));
      buf.append("        " + dbinstance.getRecoveryArea() +"\n");
      buf.append("       " + XMLHelper.createEndNode("ExistingRecoveryArea"));
    
      buf.append("       " + XMLHelper.createStartNode("LocalStorageStateForRecoveryArea", "shared", (new Boolean(bRecShared)).toString()));
      buf.append("        " + recAreaStatus  +"\n");
      buf.append("       " + XMLHelper.createEndNode("LocalStorageStateForRecoveryArea"));
    
      return buf.toString();
    }
    catch(SQLFatalErrorException sed)
    {
      throw new InvalidConfigurationException(sed);
    }
    finally
    {
      // Runs on success and on the rewrapped SQL error alike, so done() is called once per
      // invocation, after both area checks.
      dbinstance.done();
    }
  }
  /**
    * Function to validate the local storage status
    */
  public static String getLocalStorageStatusForDBArea(DBInstance dbinstance, ASMInstance asminstance, String localNode, String localStorageType, String[] nodeList, String requestName)
                                          throws InvalidConfigurationException  
  {
    try
    {
      // A null type makes the method read it itself; currentStorageReturnValue passes the type it
      // already read.
      if (localStorageType == null)
        localStorageType = dbinstance.getLocalStorageType(); 
      //Check for the sharedness of the spfiles
      //Get the location of spfiles
      String spfile = dbinstance.getSPFile();
      // With no SPFile setting, the standard startup-file location under the instance's Oracle
      // home is used instead.
      if(spfile == null || spfile.trim().length() == 0)
      {
        spfile = InstanceManagement.getStdLocationForStartupFiles(dbinstance.getOraHome().getHome(), dbinstance.getName(), true, true, null);
      }		
      // The spfile's parent directory is checked, not the file itself.
      String spfileDir = new File(spfile).getParent();
      Trace.out("Check spfile Location=" + spfileDir);
      String[] spfileLoc = {spfileDir};
      //Get the data files 
      String[] df_files = dbinstance.getDataAndControlFiles();
      //Concat both the datafiles path and spfile path
      String[] spdf_files = new String[spfileLoc.length + df_files.length];
      System.arraycopy(df_files,0,spdf_files,0,df_files.length);
      System.arraycopy(spfileLoc,0,spdf_files,df_files.length,spfileLoc.length);
      Trace.out("length of data and spfile =" + spdf_files.length);
      //check if the data files and the parent dir of spfile are accessible from other nodes
      return areFilesAccessible(localStorageType, asminstance, spdf_files, nodeList, localNode, requestName);
    }
    catch(SQLFatalErrorException sed)
    {
      throw new InvalidConfigurationException(sed);
    }
  }
  /**
    * Function to validate the local storage status
    */
  public static String getLocalStorageStatusForRecArea(DBInstance dbinstance, ASMInstance asminstance, String localNode, String localStorageType, String[] nodeList, String requestName)
                                          throws InvalidConfigurationException  
  {
    try
    {
      if (localStorageType == null)
        localStorageType = dbinstance.getLocalStorageType(); 
      //Check for the sharedness of the recovery files
      //Get the recovery files 
      String[] recovery_files = dbinstance.getRecoveryFiles();
      Trace.out("length of recovery files=" + recovery_files.length);
      return areFilesAccessible(localStorageType, asminstance, recovery_files, nodeList, localNode, requestName);
    }
    catch(SQLFatalErrorException sed)
    {
      throw new InvalidConfigurationException(sed);
    }
  }

  /**
    * Function to validate the local storage status
    */
  private static String areFilesAccessible(String localStorageType, ASMInstance asminstance, String[] all_files, String[] nodeList, String localNode, String requestName) throws InvalidConfigurationException  
  {
    try
    {
      Trace.out("_localStorageType=" + localStorageType);
  
      // Storage types other than ASM and CFS skip every check and are reported as
      // LOCAL_STORAGE_SHARED.
      if(localStorageType.equals("ASM"))
      {
        String[] asmNodes = new String[0]; 
        //gets all the nodes running asm
        Version version = new Version();
        Trace.out("Get ASM Nodes");
        asmNodes = ASM.getNodes(version);
        Trace.out("Nodes having asm instances=" + asmNodes.length);
        // No ASM nodes at all gives its own message before any per-node check.
        if(asmNodes.length <= 0)
          return RConfigResource.getString("ASM_INSTANCES_NOT_CONFIGURED");
        // The request name is compared ignoring case; a null name gets the per-node check like any
        // other request.
        if( requestName == null || (!requestName.equalsIgnoreCase("AddInstanceToRAC"))){ 
          List asmList = Arrays.asList(asmNodes); //call contains on an asmList
          //Validate that every node in the nodeList runs an asm instance
          //This check is skipped for AddInstanceToRAC
          for (int n=0;n<nodeList.length;n++){
            if( ! asmList.contains(nodeList[n])){
              // The message is the resource text with the first node lacking ASM appended
              // directly.
              return RConfigResource.getString("ASM_INSTANCE_NOT_RUNNING_NODE") + nodeList[n];
            }
          }
        }

        for(int f = 0; f < all_files.length; f++)
        {
          String dg_file = all_files[f];
          Trace.out(3, "DiskGroup for Files=" + dg_file);
          // Empty entries are skipped, so a blank path never fails the check.
          if(dg_file.length() != 0)
          {
            // Each file's disk group is checked separately; any reply other than TRUE is returned
            // unchanged as the status.
            String dg_mounted = asminstance.isDiskGroupMountedOnAllNodes(Storage.extractDiskGroup(dg_file, false), nodeList);
            if(dg_mounted != "TRUE")
              return dg_mounted; 
          }
        }
      }
      else if (localStorageType.equals("CFS"))
      {
        //Loop through all the datafiles and check if they are accessible from other nodes in the nodeList
        for (int f = 0; f < all_files.length; f++)
        {
          String file = all_files[f];
          Trace.out(3, "checking file=" + file);
          if(file.length() != 0)
          {
            // Fully qualified to reach the util Storage class rather than this package's Storage.
            if (!oracle.sysman.assistants.util.Storage.isSharedPath(file, nodeList, localNode))
              return RConfigResource.getString("LOCAL_STORAGE_DATAFILES_NOT_SHARED");
          }
        }
      }
    }
    catch (SharedDeviceException sed)
    {
      throw new InvalidConfigurationException(sed);
    }
    catch(InvalidNodeListException sed)
    {
      throw new InvalidConfigurationException(sed);
    }
    catch(ASMConfigurationException sed)
    {
      throw new InvalidConfigurationException(sed);
    }
    return RConfigResource.getString("LOCAL_STORAGE_SHARED");
  }
}
