/*
 * Replacement for the network library's network metadata (oracle.spatial.network): not the real
 * one. The names of the network's tables and columns; a null name means there is none.
 */
package oracle.spatial.network;

public class NetworkMetadata
{
  String nodeTableName, linkTableName, pathTableName, pathLinkTableName, partitionTableName,
         partitionBlobTableName, componentTableName, topology;
  String nodeGeomColumn, nodeCostColumn, linkGeomColumn, linkCostColumn, pathGeomColumn,
         nodeDurationColumn, linkDurationColumn;
  GeometryMetadata lrsGeomMetadata;
  UserDataMetadata userDataMetadata;

  /**
   * This stub ignores the qualified flag in this and the other table-name getters and returns the
   * stored name as is; the library's version adds the schema owner when the flag is true.
   */
  public String getNodeTableName(boolean qualified)
  {
    return nodeTableName;
  }

  public String getLinkTableName(boolean qualified)
  {
    return linkTableName;
  }

  public String getPathTableName(boolean qualified)
  {
    return pathTableName;
  }

  public String getPathLinkTableName(boolean qualified)
  {
    return pathLinkTableName;
  }

  public String getPartitionTableName(boolean qualified)
  {
    return partitionTableName;
  }

  public String getPartitionBlobTableName(boolean qualified)
  {
    return partitionBlobTableName;
  }

  public String getComponentTableName(boolean qualified)
  {
    return componentTableName;
  }

  public GeometryMetadata getLRSGeomMetadata()
  {
    return lrsGeomMetadata;
  }

  public String getTopology()
  {
    return topology;
  }

  public String getNodeGeomColumn()
  {
    return nodeGeomColumn;
  }

  public String getNodeCostColumn()
  {
    return nodeCostColumn;
  }

  public String getLinkGeomColumn()
  {
    return linkGeomColumn;
  }

  public String getLinkCostColumn()
  {
    return linkCostColumn;
  }

  public String getPathGeomColumn()
  {
    return pathGeomColumn;
  }

  public String getNodeDurationColumn()
  {
    return nodeDurationColumn;
  }

  public String getLinkDurationColumn()
  {
    return linkDurationColumn;
  }

  public boolean containsUserData()
  {
    return userDataMetadata != null;
  }

  public UserDataMetadata getUserDataMetadata()
  {
    return userDataMetadata;
  }
}
