package oracle.sysman.assistants.rconfig.engine;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

import oracle.sysman.assistants.rconfig.util.Log;
import oracle.sysman.assistants.rconfig.util.RConfigResource;

/**
 * Management console targets of the converted database: writes the script that has the agent
 * discover them and tells the user to run it. A failure is reported and does not stop the
 * conversion.
 */
public class EMConfig {
  public static void createTargets(RAC rac, String agentHome, String clusterName) {
    String script = Log.getLoggingFolder() + File.separator + "emConfig_" + rac.getGlobalDBUniqueName() + ".sh";
    try {
      Writer out = new FileWriter(script);
      try {
        out.write("#!/bin/sh\n# Cluster database " + rac.getGlobalDBUniqueName() + " on cluster "
          + clusterName + ", instances " + String.join(", ", rac.getInstanceNames()) + "\n"
          + agentHome + "/bin/emctl config agent addinternaltargets\n"
          + agentHome + "/bin/emctl reload agent\n");
      }
      finally {
        out.close();
      }
      Log.printResult(RConfigResource.getString("EMCA_SCRIPT_SUGGESTION", new String[] {script}));
    }
    catch (IOException e) {
      Log.printResult(RConfigResource.getString("EM_CONFIG_FAILURE") + " " + e.getMessage());
    }
  }
}
