/*
 * Stand-in for the assistants' SQL engine error: not the real one.
 */
package oracle.sysman.assistants.util.sqlEngine;

public class SQLFatalErrorException extends Exception
{
  public SQLFatalErrorException()
  {
  }

  public SQLFatalErrorException(String msg)
  {
    super(msg);
  }
}
