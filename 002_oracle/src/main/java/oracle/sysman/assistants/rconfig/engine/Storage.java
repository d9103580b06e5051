package oracle.sysman.assistants.rconfig.engine;

import java.util.Map;

import oracle.ops.mgmt.cluster.ClusterCmd;
import oracle.ops.mgmt.cluster.ClusterException;
import oracle.sysman.assistants.rconfig.parser.ConfigElement;
import oracle.sysman.assistants.util.sqlEngine.SQLFatalErrorException;

import org.xml.sax.Attributes;

/**
 * The target shared storage: its type (CFS or ASM) and the optional DataFilesLocation and
 * RecoveryAreaLocation children; a missing location keeps the current one.
 */
public class Storage implements ConfigElement {
  private final String _type;
  private String _dataFilesLocation;
  private String _recoveryAreaLocation;
  private Map _existingParameters;

  public Storage(String type) {
    _type = type;
  }

  public ConfigElement startChild(String uri, String localName, String qName,
    Attributes attributes, String chData) {
    return this;
  }

  public void endChild(String uri, String localName, String qName, String chData) {
    String value = chData.trim().length() == 0 ? null : chData.trim();
    if (localName.equals("DataFilesLocation")) {
      _dataFilesLocation = value;
    }
    else if (localName.equals("RecoveryAreaLocation")) {
      _recoveryAreaLocation = value;
    }
  }

  public String getType() {
    return _type;
  }

  public String getDataFilesLocation() {
    return _dataFilesLocation;
  }

  public String getRecoveryAreaLocation() {
    return _recoveryAreaLocation;
  }

  /**
   * Records the database's current storage parameters before anything is moved.
   */
  public void cacheExistingStorage(DBInstance dbinstance) throws StorageCreationException {
    try {
      _existingParameters = dbinstance.getCurrentParameters();
    }
    catch (SQLFatalErrorException e) {
      throw new StorageCreationException(e.getMessage());
    }
  }

  /**
   * A parameter as it was when cacheExistingStorage ran; empty when unset.
   */
  public String getExistingParameter(String name) {
    String value = (String) _existingParameters.get(name);
    return value == null ? "" : value;
  }

  /**
   * @param path An ASM path such as +DATA/orcl/system01.dbf.
   * @param withPlus true to keep the leading '+'.
   * @return The disk group, or null when the path names none.
   */
  public static String extractDiskGroup(String path, boolean withPlus) {
    if (path == null || !path.startsWith("+") || path.length() < 2) {
      return null;
    }
    int end = path.indexOf('/');
    String diskGroup = path.substring(1, end < 0 ? path.length() : end);
    return withPlus ? "+" + diskGroup : diskGroup;
  }

  /**
   * @return Free space in KB at the path on the node.
   */
  public long getFreeDiskSpace(String node, String path) throws ClusterException {
    return new ClusterCmd().getFreeDiskSpace(node, path);
  }
}
