/*
 * Replacement for the network library's error type (oracle.spatial.network): not the real one.
 * Thrown for unknown element ids and for elements that do not fit the network.
 */
package oracle.spatial.network;

public class NetworkDataException extends Exception
{
  public NetworkDataException(String message)
  {
    super(message);
  }
}
