/*
 * Stand-in for the assistants' step SQL session type: not the real one.
 */
package oracle.sysman.assistants.util.step;

import java.io.IOException;

public interface StepSQLInterface
{
  void done() throws IOException;
}
