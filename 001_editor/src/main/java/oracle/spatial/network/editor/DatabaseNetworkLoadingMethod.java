package oracle.spatial.network.editor;

import java.sql.Connection;

import oracle.spatial.network.Network;
import oracle.spatial.network.NetworkManager;

/**
 * An implementation of NetworkLoadingMethod to retrieve a network from a database
 *
 */

class DatabaseNetworkLoadingMethod implements NetworkLoadingMethod
{
	
	/**
	 * Create a new DatabaseNetworkLoadingMethod
	 *
	 */
	public DatabaseNetworkLoadingMethod(Connection connection, String networkName, String partitionID, boolean byNodes, boolean readForUpdate)
	{
		this.connection = connection;
		this.networkName = networkName;
        // A null or blank partition ID leaves partitionID at Integer.MAX_VALUE, which isPartition
        // reads as "not a partition". byNodes is only recorded when an ID is given. Non-numeric
        // text throws NumberFormatException from the constructor.
        if(partitionID != null && !partitionID.trim().equals(""))
        {
           this.partitionID = Integer.parseInt(partitionID);
           this.partitionByNode = byNodes;
        }
		this.readForUpdate = readForUpdate;
	}
	
	/**
	 * Create a new DatabaseNetworkLoadingMethod
	 *
	 */
	public DatabaseNetworkLoadingMethod(Connection connection, String networkName)
	{
		this.connection = connection;
		this.networkName = networkName;
	}
	
	/**
    	 * Create a new DatabaseNetworkLoadingMethod
   	 *
    	 */
    	public DatabaseNetworkLoadingMethod(Connection connection, String networkName, String sqlNodeFilterVal, 
					    String sqlLinkFilterVal, String sqlPathFilterVal,
					boolean linksWithinNodeSet, boolean readForUpdateVal)
    	{
        	this.connection = connection;
        	this.networkName = networkName;
		
		// use SQL subqueries for filtering
		if( sqlNodeFilterVal != null && sqlNodeFilterVal.length()>0 )
				sqlNodeFilter = new String(sqlNodeFilterVal);
		if( sqlLinkFilterVal != null && sqlLinkFilterVal.length()>0 )
				sqlLinkFilter = new String(sqlLinkFilterVal);
		if( sqlPathFilterVal != null && sqlPathFilterVal.length()>0 )
				sqlPathFilter = new String(sqlPathFilterVal);
        	
		this.linksWithinNodeSet = linksWithinNodeSet;
        	this.readForUpdate = readForUpdateVal;
    	}
	
	/**
	 * Load the network, or its partition, from the database, applying the node,
	 * link and path SQL filters if any were given.
	 */
	public Network loadNetwork() throws Exception
	{
                // A null filter argument passes no subquery for that feature kind.
                if (isPartition())
                  return NetworkManager.readNetworkPartition(connection, networkName, partitionID, readForUpdate, sqlNodeFilter, sqlLinkFilter, sqlPathFilter, linksWithinNodeSet);
                return NetworkManager.readNetwork( connection, networkName , readForUpdate, null, sqlNodeFilter,  sqlLinkFilter, sqlPathFilter, linksWithinNodeSet);
	}
	
	/**
	 * Get this network's name.
	 *
	 */
	public String getNetworkName()
	{
		return networkName;
	}
	
	/**
	 * Is this a partition on node set, or a subgraph?
	 *
	 */
	public boolean isPartition()
	{
		// Integer.MAX_VALUE is the "no partition" marker, so setPartitionID(Integer.MAX_VALUE)
		// turns partitioning off.
		if( partitionID!=Integer.MAX_VALUE )
			return true;
		else
			return false;
		
	}
	
	public int getPartitionID()
	{
		    return partitionID;
	}
	
	public void setPartitionID( int val )
	{
		partitionID = val;
	}
	
	public boolean linksWithinNodeSet()
	{
		return linksWithinNodeSet;
	}
	
	public boolean readForUpdate()
	{
		return readForUpdate;
	}

    /**
     * Get the SQL filter for the given type: 1 for nodes, 2 for links, 3 for paths.
     */
    public String getSQLFilter(int filterType)
    {
	// Any filterType other than 1, 2 or 3, or a filter that was never set, yields null.
	if( filterType==1 && sqlNodeFilter != null )
		return sqlNodeFilter;
	else if( filterType==2 && sqlLinkFilter != null )
		return sqlLinkFilter;
	else if( filterType==3 && sqlPathFilter != null )
		return sqlPathFilter;
	
	return null;
		
    }
	
	// Data members
	
	Connection connection;
	String networkName;
	boolean partitionByNode = true;
	int partitionID = Integer.MAX_VALUE;
	
	String sqlNodeFilter = null;
	String sqlLinkFilter = null;
	String sqlPathFilter = null;
	
	boolean linksWithinNodeSet = true;
	
	boolean readForUpdate = false;
}
