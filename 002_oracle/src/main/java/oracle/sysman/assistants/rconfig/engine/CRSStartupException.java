/*
 * Wraps a DatabaseException as a checked exception, keeping its message and cause.
 */
package oracle.sysman.assistants.rconfig.engine;

import oracle.ops.mgmt.database.DatabaseException;

public class CRSStartupException extends Exception {
  public CRSStartupException(DatabaseException cause) {
    super(cause.getMessage(), cause);
  }
}
