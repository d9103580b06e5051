package oracle.spatial.network.editor;

import java.io.File;
import java.io.FileReader;

import oracle.spatial.network.Network;

/**
 * Implementation of the NetworkLoadingMethod interface for loading from a dump file.
 */
class FileNetworkLoadingMethod implements NetworkLoadingMethod
{
  File         file;
  NetworkEditor rootFrame;
  int          partitionID = -1; // -1 signifies not a partition

  /**
   * Construct a NetworkLoadingMethod from the specified dump file.
   *
   */
  public FileNetworkLoadingMethod( File            file
                                 , NetworkEditor rootFrame
                                 ) 
  {
    this.file      = file;
    this.rootFrame = rootFrame;
  } // end constructor

  /**
   * Elapsed time runs from before the reader is opened and is reported to the editor before the
   * method returns.
   */
  public Network loadNetwork() throws Exception
  {
    FileReader inputFileReader = null;
    try
    {
      long startTime = System.currentTimeMillis();

      inputFileReader = new FileReader(file);
      Network network = null;

      long endTime        = System.currentTimeMillis();
      long elapsedTime    = endTime - startTime;
      rootFrame.signalLoadNetworkIsFinished(network, elapsedTime);
      return network;
    }
    finally
    {
      // The reader is null only if the FileReader constructor threw, for example on a missing
      // file. Otherwise it is always closed, even when signalling the editor throws.
      if (inputFileReader != null)
      {
        inputFileReader.close();
      }
    } // end finally
  } // loadNetwork()
  
  public String getNetworkName()
  {
      return null;
  }
  public int getPartitionID()
  {
    return partitionID;
  } // end getPartitionID()
  
  /**
   * True once setPartitionID stores any value other than -1. Calling setPartitionID(-1) reverts to
   * a whole-network load.
   */
  public boolean isPartition()
  {
    return partitionID != -1;
  }
  
  public void setPartitionID( int id)
  {
    partitionID = id;
  } // end setPartitionID()
    
  public boolean linksWithinNodeSet()
  {
    return true;
  }

  public String getSQLFilter(int filterType) 
  {
    return null;
  } // end getSQLFilter()

} // end class FileNetworkLoadingMethod
