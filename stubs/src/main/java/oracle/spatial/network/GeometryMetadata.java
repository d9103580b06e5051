/*
 * Replacement for the network library's LRS geometry metadata (oracle.spatial.network): not the
 * real one.
 */
package oracle.spatial.network;

public class GeometryMetadata
{
  private final String tableName;

  GeometryMetadata(String tableName)
  {
    this.tableName = tableName;
  }

  public String getTableName(boolean qualified)
  {
    return tableName;
  }
}
