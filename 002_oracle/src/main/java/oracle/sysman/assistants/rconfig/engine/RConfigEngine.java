package oracle.sysman.assistants.rconfig.engine;

import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import oracle.ops.mgmt.trace.Trace;
import oracle.sysman.assistants.rconfig.util.Log;
import oracle.sysman.assistants.rconfig.util.XMLHelper;

/**
 * Runs the step of a request and writes the result as XML to the output file, or to standard
 * output when no output file is named. The result lines also go to standard output.
 */
public class RConfigEngine {
  private static RConfigEngine _engine;
  private static String _outFile;

  public static synchronized RConfigEngine getInstance() {
    if (_engine == null) {
      _engine = new RConfigEngine();
    }
    return _engine;
  }

  /**
   * @param request The parsed request.
   * @param outFile Name of the output XML file, or null for standard output.
   * @param throwErrors true to throw a failed result instead of only reporting it.
   */
  public void execute(Request request, String outFile, boolean throwErrors) throws Exception {
    _outFile = outFile;
    ClusterStep step = request.getStep();
    List warnings = new ArrayList();
    String result = step.runStep(warnings);
    boolean success = Step.SUCCESS.equals(result);
    String value = Step.NO_RETURN_VALUE;
    String text = Step.NO_RETURN_VALUE;
    try {
      value = step.returnValueInXML();
      if (success) {
        text = step.returnValueInText();
      }
    }
    catch (Exception e) {
      // The step did not get as far as its return value.
      Trace.out(e);
    }
    writeOutput(request, success, result, warnings, value);
    Log.printResult(result);
    if (!Step.NO_RETURN_VALUE.equals(text)) {
      Log.printResult(text);
    }
    if (!success && throwErrors) {
      throw new InvalidConfigurationException(result);
    }
  }

  /**
   * Reports an error: before parsing (no request) on standard output only, otherwise also in the
   * output XML.
   */
  public static void outputException(Throwable e, Request request) throws IOException {
    String message = e.getMessage() == null ? e.toString() : e.getMessage();
    if (request != null) {
      writeOutput(request, false, message, new ArrayList(), Step.NO_RETURN_VALUE);
    }
    Log.printResult(message);
  }

  private static void writeOutput(Request request, boolean success, String message, List warnings,
    String value) throws IOException {
    StringBuffer buf = new StringBuffer(XMLHelper.createXMLHeader());
    buf.append(XMLHelper.createStartNode("RConfig"));
    buf.append(XMLHelper.createStartNode(request.getOperation()));
    buf.append(XMLHelper.createStartNode("Result", "status", success ? "SUCCESS" : "FAILURE"));
    buf.append(message + "\n");
    buf.append(XMLHelper.createEndNode("Result"));
    for (int i = 0; i < warnings.size(); i++) {
      buf.append("<Warning>" + warnings.get(i) + "</Warning>\n");
    }
    if (!Step.NO_RETURN_VALUE.equals(value)) {
      buf.append(XMLHelper.createStartNode("ReturnValue"));
      buf.append(value + "\n");
      buf.append(XMLHelper.createEndNode("ReturnValue"));
    }
    buf.append(XMLHelper.createEndNode(request.getOperation()));
    buf.append(XMLHelper.createEndNode("RConfig"));
    if (_outFile == null) {
      System.out.print(buf);
      return;
    }
    Writer out = new FileWriter(_outFile);
    try {
      out.write(buf.toString());
    }
    finally {
      out.close();
    }
  }
}
