package oracle.sysman.assistants.rconfig;

import oracle.ops.mgmt.trace.Trace;
import oracle.sysman.assistants.rconfig.engine.RConfigEngine;
import oracle.sysman.assistants.rconfig.engine.Request;
import oracle.sysman.assistants.rconfig.parser.ConfigParser;
import oracle.sysman.assistants.rconfig.util.Log;

/**
 * RConfig provides a command line way of Running Database Configuration Assistant in inderect mode.
 * It contains main method with two input arguments - XMLInputFile and XMLOutputFile.
 * In case of errors that happen Prior to Parsing of the input XML file, the error message will be output to
 * stdout . For all other errors it will be recorde the XMLOutputFile.
 */
public class RConfig {
    /**
     * RConfig Constructor
     * @param in Name of the Input XML File.
     * @param out Name of the OutputXml File.
     * @throws Throwable When errors occur.
     */
    public RConfig(String in, String out) throws Throwable {
        // Defaults to standalone mode: no EM and no async job, so any error is written through
        // outputException instead of being rethrown.
        this(in, out, false, false, "STANDALONE");
    }

    /**
     * RConfig Constructor
     * @param bEMConfigured true - if EM is configured, false otherwise
     * @param bAsyncJob true - if running as an asynchronous job, false otherwise
     * @param caller String telling who is calling RConfig.
     * @throws Throwable When errors occur.
     */
    public RConfig(boolean bEMConfigured, boolean bAsyncJob, String caller) throws Throwable {
        // Used by the EMRCONFIG entry point, which passes no input or output file names.
        this(null, null, bEMConfigured, bAsyncJob, caller);
    }

    /**
     * RConfig Convert Constructor
     * @param in Name of the Input XML File.
     * @param out Name of the OutputXml File.
     * @param bEMConfigured true - if EM is configured, false otherwise
     * @param bAsyncJob true - if running as an asynchronous job, false otherwise
     * @param caller String telling who is calling RConfig.
     * @throws Throwable When errors occur.
     */
    public RConfig(String in, String out, boolean bEMConfigured, boolean bAsyncJob, String caller) throws Throwable {
      // Stays null if parsing fails, so outputException can receive a null request.
      Request request = null;
      try {
        Trace.out("java.class.path="+System.getProperty("java.class.path"));
        Trace.out("java.home="+System.getProperty("java.home"));
        // Create a XMLParser.
        request = ConfigParser.parse(in);

        // Print the Request Object
        Trace.out("Request object is="+request);
        // Set caller
        request.setCaller(caller);

        // Create a RConfig Engine Object
        RConfigEngine engine = RConfigEngine.getInstance();

        // Take in the request object.
        engine.execute(request, out, (bEMConfigured && bAsyncJob));
      }
      catch(Throwable e) {
        Trace.out(e);
        // The error is printed and rethrown only when EM is configured and the run is an async
        // job. Otherwise it is written through outputException and not rethrown. execute()
        // receives the same combined flag.
        if (bEMConfigured && bAsyncJob) {
          Log.printResult(e.getMessage());
          throw e;
        }
        else {
          RConfigEngine.outputException(e, request);
        }
      }
    }

    /**
     * Main RConfig Method. In case of errors that happen Prior to Parsing of the input XML file, the error message will
     * be printed to stdout or else it will be written to the XML Output file (second argument)
     * @param args Arguments
     * @throws Throwable When errors occur.
     */
    public static void main(String[] args) throws Throwable {
      // Must run before any Log.printResult call, including the usage message.
      Log.initialize();
        // Check if args are sufficient
      if (args == null || args.length == 0) {
        Log.printResult("Usage: rconfig input.xml output.xml");
      }
      else {
         // EMRCONFIG mode: args[2] equal to ASYNCJOB selects async mode, and args[3] is passed on
         // as the caller (STANDALONE, as in online mode, when it is not given).
         if (args[0].trim().equals("EMRCONFIG")) {
           boolean bThrow = false;
           if (args.length > 2) {
             bThrow = (args[2].trim().equals("ASYNCJOB"));
           }
           Trace.out("Exception will be thrown to stdout="+bThrow);
           new RConfig(true, bThrow, args.length > 3 ? args[3] : "STANDALONE");
         }
         else { // run as online mode
           // With one argument there is no output file name, so null is passed.
           if (args.length == 1) {
             new RConfig(args[0], null);
           }
           else if (args.length == 2) {
            new RConfig(args[0], args[1]);
           }
           else {
            // Three or more arguments in online mode only print the usage text.
            Log.printResult("Usage: rconfig input.xml output.xml");
           }
         }
      }
        // Exit the program
        System.exit(0);
    }
}
