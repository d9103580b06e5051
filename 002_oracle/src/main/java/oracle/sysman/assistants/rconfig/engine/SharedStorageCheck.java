/*
 * Checks that the shared storage named in a SharedStorage request element can hold the database
 * being converted to RAC. During parsing, a Storage object is built from the element's first
 * attribute and receives the element's nested content. runStep then passes that storage, the node
 * list and the ASM and database instances to checkRACStorage. That method first checks that the
 * data-file and recovery-area locations are shared across the nodes, or that their ASM disk groups
 * are mounted everywhere. Only then does it compare free space with the current size of the
 * database files, returning SUCCESS or the first failure message.
 */
package oracle.sysman.assistants.rconfig.engine;

import java.io.File;
import java.util.List;

import oracle.ops.mgmt.asm.ASMConfigurationException;
import oracle.ops.mgmt.cluster.ClusterCmd;
import oracle.ops.mgmt.cluster.ClusterException;
import oracle.ops.mgmt.cluster.InvalidNodeListException;
import oracle.ops.mgmt.cluster.SharedDeviceException;
import oracle.ops.mgmt.trace.Trace;
import oracle.sysman.assistants.rconfig.parser.ConfigElement;
import oracle.sysman.assistants.rconfig.util.RConfigResource;
import oracle.sysman.assistants.util.sqlEngine.SQLFatalErrorException;

import org.xml.sax.Attributes;

public class SharedStorageCheck extends ClusterStep
{
  private Storage _storage = null;
   
  public SharedStorageCheck(String requestName)
  {
    super(requestName);
  }

  public ConfigElement startChild(String uri, String localName, String qName, Attributes attributes, String chData)
  {
    if (localName.equals("SharedStorage"))
    {
      // Only the first attribute is read, and its trimmed value is handed to the Storage
      // constructor.
      _isParsed = true;
      //Assuming there is only one attribute
      _storage = new Storage(attributes.getValue(0).trim());
      // Returning the new Storage makes it the handler for the nested elements of SharedStorage.
      return _storage;
    }
    return super.startChild(uri,localName,qName,attributes,chData);    
  }
  
  public Storage getStorage()
  {
    return _storage;
  }
  
  protected String runStep(List warnings) throws InvalidConfigurationException
  {
    return checkRACStorage(_storage, _nodeList, _asminstance, _dbinstance);
  }

  public static String checkRACStorage(Storage storage, String[] nodeList, ASMInstance asminstance, DBInstance dbinstance) throws InvalidConfigurationException  
  {
    String result = null;
    // The type match is exact and case-sensitive, so anything other than CFS or ASM is rejected
    // before any location or space check runs.
    if (storage.getType().equals("CFS"))
    {
      result = validateCFSStorage(storage, nodeList);
    }
    else if (storage.getType().equals("ASM"))
    {
      result = validateASMStorage(storage, nodeList, asminstance);
    }
    else
      return RConfigResource.getString("STORAGE_TYPE_NOT_VALID");
    // Space is checked only after the locations pass, so a location that is not shared or not
    // mounted is reported as that rather than as a space shortfall.
    if (!result.equals(SUCCESS))
      return result;
    
    return checkSpace(storage, nodeList, dbinstance, asminstance);
  }
  
  protected String returnValueInXML() throws Exception
  {
    // This step adds no fragment to the XML response.
    return NO_RETURN_VALUE;
  }
  
  /**
   * Function to validate the shared storage
   */
  private static String validateCFSStorage(Storage storage, String[] nodeList) throws InvalidConfigurationException
  {
    boolean datafiles = true;
    try
    {
      // The first entry of the node list is taken as the local node, so the list must not be
      // empty.
      String localNode = nodeList[0];

      //check if datafile area is shared and writable
      String dataFileArea = storage.getDataFilesLocation();
      ClusterCmd clusterCmd = new ClusterCmd();
      if (dataFileArea != null) //dataFileArea location can be null in SharedStorageCheck case
      {
        if (!oracle.sysman.assistants.util.Storage.isSharedPath(dataFileArea, nodeList, localNode)) 
          return RConfigResource.getString("DATAFILES_LOCATION_NOT_SHARED");
        
        else {
          // The directory is created on the local node before the writability test, so a location
          // that does not exist yet can still pass.
          clusterCmd.createDirInNode(localNode, dataFileArea);
          if(!clusterCmd.isDirWritable(storage.getDataFilesLocation()))
            return RConfigResource.getString("DATAFILES_LOCATION_NOT_WRITABLE");
        }
      }
      
      //check if recovery area location is shared and writable
      String recoveryArea = storage.getRecoveryAreaLocation();
      if (recoveryArea != null) //recoveryArea location can be null in SharedStorageCheck case
      {
        // The flag is cleared before the recovery checks, so a SharedDeviceException raised from
        // here on is reported against the recovery area instead of the data-file area.
        datafiles = false;
        if (!oracle.sysman.assistants.util.Storage.isSharedPath(recoveryArea, nodeList, localNode)) 
          return RConfigResource.getString("RECOVERY_AREA_NOT_SHARED");
        
        else {
          clusterCmd.createDirInNode(localNode, recoveryArea);
          if(!clusterCmd.isDirWritable(recoveryArea))
            return RConfigResource.getString("RECOVERY_AREA_NOT_WRITABLE");
        }
      }
    }
    catch (SharedDeviceException e)
    {
      Trace.out(e);
      if (datafiles)
        throw new InvalidConfigurationException(RConfigResource.getString("DATAFILES_LOCATION_NOT_SHARED"), e);
      else
        throw new InvalidConfigurationException(RConfigResource.getString("RECOVERY_AREA_NOT_SHARED"), e);
    }
    catch(InvalidNodeListException e)
    {
      Trace.out(e);
      throw new InvalidConfigurationException(e);
    }
    catch(ClusterException e)
    {
      Trace.out(e);
      throw new InvalidConfigurationException(e);
    }
    return Step.SUCCESS;
  }
  
  /**
   * Function to validate the asm storage
   */
  private static String validateASMStorage(Storage storage, String[] nodeList, ASMInstance asminstance) throws InvalidConfigurationException  
  {
    try
    {
      //check if the data file disk group is mounted on all the nodes
      String dataFileArea = storage.getDataFilesLocation();
      if (dataFileArea != null) 
      {
        // Each location is reduced to its disk group name. Any result from the mount check other
        // than "TRUE" is returned as the failure message.
        String data_diskgroup = Storage.extractDiskGroup(dataFileArea, false);
        String dg_mounted = asminstance.isDiskGroupMountedOnAllNodes(data_diskgroup, nodeList);
        if(dg_mounted != "TRUE")
          return dg_mounted;
      }
  
      //check if recovery area files are mounted on all the nodes
      String recoveryArea = storage.getRecoveryAreaLocation();
      // A null recovery location skips the check, so a request that names only a data-file area
      // can still succeed.
      if ( recoveryArea != null) //recoveryArea location can be null in SharedStorageCheck case 
      {
        String dg_mounted = asminstance.isDiskGroupMountedOnAllNodes(Storage.extractDiskGroup(recoveryArea, false), nodeList);
        if(dg_mounted != "TRUE")
          return dg_mounted;
      }
    }
    catch(ASMConfigurationException ae)
    {
      throw new InvalidConfigurationException(ae);
    }
    return Step.SUCCESS;
  }

  /**
   * Function to check the space requirements
   */
  private static String checkSpace(Storage storage, String[] nodeList, DBInstance dbinstance, ASMInstance asminstance) throws InvalidConfigurationException
  {
    try
    {
      String localNode = nodeList[0];
      String dataFileArea = storage.getDataFilesLocation();
      if (dataFileArea != null) //dataFileArea can be null in SharedStorageCheck
      {
        // Required space is the summed byte length of the existing data and control files, as read
        // through File.length from this process. For example, files of 100 MB and 50 MB give
        // 157,286,400 bytes.
        long required_df_space = 0;
        String[] files = dbinstance.getDataAndControlFiles();
        for (int i=0; i < files.length; i++)
        {
          File file = new File(files[i]);
          required_df_space += file.length();
        }
        Trace.out(3, "Required DataFile Space = " + required_df_space);
        if(storage.getType().equals("ASM"))
          asminstance.getFreeDiskSpace(dataFileArea);
        long free_df_space = 0;
        // Free space is scaled to bytes before the comparison: an ASM value by 1024*1024 and any
        // other storage's value by 1024. For example, an ASM value of 500 becomes 524,288,000, and
        // a value of 2048 from other storage becomes 2,097,152.
        if (storage.getType().equals("ASM"))
          free_df_space = asminstance.getFreeDiskSpace(dataFileArea) * 1024 * 1024;
        else
          free_df_space = storage.getFreeDiskSpace(localNode, dataFileArea) * 1024;
        // Only strictly less free space fails, so free space equal to the requirement passes.
        if (free_df_space < required_df_space) 
          return RConfigResource.getString("INSUFFICIENT_DATAFILES_AREA");
      }
      
      String recoveryArea = storage.getRecoveryAreaLocation();
      if (recoveryArea != null) //recoveryArea can be null in SharedStorageCheck
      {
        // Recovery files are measured and scaled the same way as the data files, but against the
        // recovery area location.
        long required_recovery_space = 0;
        String[] files = dbinstance.getRecoveryFiles();
        for (int i=0; i < files.length; i++)
        {
          Trace.out(3, "recovery_file 1 =" + files[i]);
          File file = new File(files[i]);
          required_recovery_space += file.length();
        }
    
        Trace.out(3, "Required Recovery Space = " + required_recovery_space);
        long free_recovery_space = 0;
        if (storage.getType().equals("ASM"))
          free_recovery_space = asminstance.getFreeDiskSpace(recoveryArea) * 1024 * 1024;
        else
          free_recovery_space = storage.getFreeDiskSpace(localNode, recoveryArea) * 1024;
    
        if (free_recovery_space < required_recovery_space)
          return RConfigResource.getString("INSUFFICIENT_RECOVERY_AREA");
      }
    }
    catch(SQLFatalErrorException e)
    {
      // SQL errors from reading the file lists and cluster errors from the free-space queries both
      // reach the caller as InvalidConfigurationException.
      throw new InvalidConfigurationException(e);
    }
    catch(ClusterException e)
    {
      throw new InvalidConfigurationException(e);
    }
    return Step.SUCCESS;
  }
}
