/*
 * Runs rconfig from start to finish in a child JVM, with a fresh H2 server and example world for
 * each test. Each test then checks stdout, the output XML, the World keys, files in the nodes'
 * folders and the SQL log under ORACLE_HOME. The tests edit the example input by plain text
 * replacement to choose the verify mode or to provoke a single failure. ONLY and YES run the
 * checks, YES and NO convert, and a failing check or conversion phase is reported as a FAILURE
 * result.
 */
package oracle.sysman.assistants.rconfig;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import oracle.ops.mgmt.cluster.ClusterCmd;
import oracle.ops.mgmt.world.ExampleWorld;
import oracle.ops.mgmt.world.World;

import org.h2.tools.Server;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs rconfig as main runs it (it calls System.exit), in a child JVM, on the README's example
 * world and input file.
 */
class RConfigTest
{
  @TempDir
  Path dir;
  private Server server;
  private String out;

  @BeforeEach
  void layOutWorld() throws Exception
  {
    server = Server.createTcpServer("-tcpPort", "0", "-ifNotExists", "-baseDir", dir.resolve("db").toString()).start();
    resetWorld();
  }

  @AfterEach
  void stopServer()
  {
    server.stop();
  }

  private void resetWorld() throws Exception
  {
    // Laying out the world again gives each run a clean start, because World keys and node files
    // stay from earlier runs.
    ExampleWorld.main(new String[] {dir.resolve("world").toString(), String.valueOf(server.getPort())});
  }

  /** Runs rconfig on the example input with the verify mode and texts replaced (from, to, ...); returns stdout. */
  private String rconfig(String verify, String... replace) throws Exception
  {
    // The path is relative, so the tests must run from the folder that holds examples/.
    String xml = new String(Files.readAllBytes(new File("examples/rconfig/convert.xml").toPath()), StandardCharsets.UTF_8);
    xml = xml.replace("verify=\"ONLY\"", "verify=\"" + verify + "\"");
    // replace holds from/to pairs, applied in order after the verify swap, so its length must be
    // even; for example, the pair port="1522" to port="" clears the listener port.
    for (int i = 0; i < replace.length; i += 2)
      xml = xml.replace(replace[i], replace[i + 1]);
    Path in = dir.resolve("in.xml");
    Files.write(in, xml.getBytes(StandardCharsets.UTF_8));
    Path outFile = dir.resolve("out.xml");
    // Deleting the old output makes a run that writes none leave out empty instead of holding
    // stale XML.
    Files.deleteIfExists(outFile);
    String stdout = run(in.toString(), outFile.toString());
    out = Files.exists(outFile) ? new String(Files.readAllBytes(outFile), StandardCharsets.UTF_8) : "";
    return stdout;
  }

  private String run(String... args) throws Exception
  {
    return run(null, 0, args);
  }

  private String run(Path stdin, int exit, String... args) throws Exception
  {
    String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
    // Five fixed slots come before rconfig's arguments: java, the world property, -cp, this JVM's
    // classpath and the main class.
    String[] cmd = new String[args.length + 5];
    cmd[0] = java;
    cmd[1] = "-Doracle.world=" + dir.resolve("world");
    cmd[2] = "-cp";
    cmd[3] = System.getProperty("java.class.path");
    cmd[4] = RConfig.class.getName();
    System.arraycopy(args, 0, cmd, 5, args.length);
    ProcessBuilder pb = new ProcessBuilder(cmd).redirectErrorStream(true);
    // With ORACLE_HOME in the temporary folder, Log writes rconfig.log under
    // home/cfgtoollogs/rconfig, the same folder where the test later reads sql.log.
    pb.environment().put("ORACLE_HOME", dir.resolve("home").toString());
    if (stdin != null)
      pb.redirectInput(stdin.toFile());
    Process p = pb.start();
    String stdout = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    // The exit code is checked here, with the output as the failure message, so callers get only
    // stdout.
    assertEquals(exit, p.waitFor(), stdout);
    return stdout;
  }

  private String nodeFile(String node, String path) throws Exception
  {
    File f = World.file(node, path);
    return f.exists() ? new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8) : "";
  }

  @Test
  void verifyOnlyChecksWithoutConverting() throws Exception
  {
    String stdout = rconfig("ONLY");
    assertEquals("Operation Succeeded", stdout.trim());
    assertTrue(out.startsWith("<?xml"));
    assertTrue(out.contains("<Result status=\"SUCCESS\" >\nOperation Succeeded\n</Result>"), out);
    assertFalse(out.contains("SIDList"));
    assertEquals(null, World.get("database.orcl.instances"));
  }

  @Test
  void failingCheckIsReportedInTheOutput() throws Exception
  {
    // The columns are: input text to replace, its replacement, a World key to set, that key's
    // value, and text the result must contain. For example, the third row sets node.node2.alive to
    // false and expects "Cannot access node: node2".
    String[][] cases = {
      {"", "", "node.node1.crs", "stopped", "The cluster software is not running"},
      {"<Role>sysdba", "<Role>normal", null, null, "Only a user with the SYSDBA role"},
      {"", "", "node.node2.alive", "false", "Cannot access node: node2"},
      {"", "", "crs.version", "10.1.0.3", "The CRS version is not valid"},
      {"<Node name=\"node1\"/>\n        <Node name=\"node2\"/>", "<Node name=\"node2\"/><Node name=\"node1\"/>", null, null,
        "Specify localNode node1 as the first node"},
      {"", "", "node.node2.ports", "1522", "Port 1522 is not available"},
      {"port=\"1522\"", "port=\"\"", null, null, "The CRS listener resource is not configured on all nodes"},
      {">orcl<", ">orcl12<", null, null, "The instance prefix is not valid"},
      {"", "", null, null, "Instance orcl2 already exists"},
      {"<DataFilesLocation>/oradata", "<DataFilesLocation>/u02/oradata", null, null, "The data file location is not on shared storage"},
    };
    for (String[] c : cases)
    {
      // Each case starts from a fresh world, so an earlier case's change cannot cause a later
      // failure.
      resetWorld();
      if (c[2] != null)
        World.put(c[2], c[3]);
      // The orcl2 case puts an orcl2 line in node2's oratab, and the expected message names that
      // instance.
      if (c[4].startsWith("Instance orcl2"))
      {
        World.file("node2", "/etc").mkdirs();
        Files.write(World.file("node2", "/etc/oratab").toPath(), "orcl2:/u01:N\n".getBytes(StandardCharsets.UTF_8));
      }
      String stdout = rconfig("YES", c[0], c[1]);
      assertTrue(out.contains("<Result status=\"FAILURE\" >") && out.contains(c[4]), out);
      assertTrue(stdout.contains(c[4]), stdout);
    }
  }

  @Test
  void verifyYesConvertsToACluster() throws Exception
  {
    String stdout = rconfig("YES");
    assertTrue(stdout.trim().endsWith("Operation Succeeded\nInstance(s) orcl1, orcl2 are configured and running."), stdout);
    assertTrue(out.contains("<Oracle_Home>\n         /u01/app/oracle/product/10.2.0/db_1\n"), out);
    assertTrue(out.contains("<SIDList>\n          <SID>orcl1</SID>\n          <SID>orcl2</SID>\n        </SIDList>"), out);
    for (int i = 1; i <= 2; i++)
    {
      assertEquals("node" + i, World.get("instance.orcl" + i + ".node"));
      assertEquals("running", World.get("instance.orcl" + i + ".state"));
      String oratab = nodeFile("node" + i, "/etc/oratab");
      // A limit of -1 keeps trailing empty pieces, so the number of pieces minus one counts
      // occurrences; one orcl1: line gives two pieces, which counts as 1.
      assertEquals(1, oratab.split("orcl" + i + ":", -1).length - 1, oratab);
      assertEquals("password file of orcl\n", nodeFile("node" + i, ExampleWorld.HOME + "/dbs/orapworcl" + i));
      assertEquals("running", World.get("node.node" + i + ".listener.state"));
    }
    // With its orcl2 line removed, node2's oratab must be empty.
    assertEquals("", nodeFile("node2", "/etc/oratab").replace("orcl2:" + ExampleWorld.HOME + ":N\n", ""));
    String spool = new String(Files.readAllBytes(dir.resolve("home/cfgtoollogs/rconfig/sql.log")), StandardCharsets.UTF_8);
    String[] phases = {"backup as copy database to destination '/oradata'", "alter system set instance_name=orcl2",
      "alter database add logfile thread 2", "alter database enable thread 2", "alter tablespace TEMP add tempfile",
      "create undo tablespace UNDOTBS2", "alter system set db_recovery_file_dest='/flash_recovery_area'",
      "alter system set remote_login_passwordfile=shared"};
    // Each phase must appear before the next one. A missing earlier phase fails the >= 0 check,
    // and a missing later phase gives -1, which fails the < comparison.
    for (int i = 1; i < phases.length; i++)
      assertTrue(spool.indexOf(phases[i - 1]) >= 0 && spool.indexOf(phases[i - 1]) < spool.indexOf(phases[i]), phases[i]);
  }

  @Test
  void verifyNoConvertsWithoutChecking() throws Exception
  {
    // This CRS version fails the checks in YES mode, so success here shows that NO skips them.
    World.put("crs.version", "10.1.0.3");
    String stdout = rconfig("NO");
    assertTrue(stdout.contains("Instance(s) orcl1, orcl2 are configured and running."), stdout);
    assertEquals("running", World.get("database.orcl.state"));
  }

  @Test
  void failingPhaseStopsTheConversion() throws Exception
  {
    World.put("node.node2.alive", "false");
    String stdout = rconfig("NO");
    // The output stops at the instance phase's progress line and its error, no later phase starts,
    // and node1's oratab and the database state are left unset.
    assertTrue(stdout.contains("Adding database instances\nCannot access node node2"), stdout);
    assertFalse(stdout.contains("Adding redo logs"), stdout);
    assertTrue(out.contains("<Result status=\"FAILURE\" >\nCannot access node node2"), out);
    assertFalse(nodeFile("node1", "/etc/oratab").contains("orcl1"));
    assertEquals(null, World.get("database.orcl.state"));
  }

  @Test
  void keptListenerThatIsDownIsAWarning() throws Exception
  {
    // Both nodes have listeners but only node1's is started; with an empty port, rconfig keeps
    // these listeners and reports node2's as a warning after the successful result.
    for (int i = 1; i <= 2; i++)
      new ClusterCmd().addListener("node" + i, "LISTENER_NODE" + i, "1521");
    new ClusterCmd().startListener("node1");
    rconfig("ONLY", "port=\"1522\"", "port=\"\"");
    assertTrue(out.contains("SUCCESS\" >\nOperation Succeeded\n</Result>\n<Warning>The CRS listener is not configured or not running on nodes: node2</Warning>"), out);
  }

  @Test
  void optionsCheckAloneReportsTheCurrentStorage() throws Exception
  {
    // Renames the opening and closing Convert tags, so the request holds only an OptionsCheck.
    rconfig("ONLY", "<Convert verify=\"ONLY\">", "<OptionsCheck>", "</Convert>", "</OptionsCheck>");
    assertTrue(out.contains("<Result status=\"SUCCESS\" >"), out);
    assertTrue(out.contains("<LocalStorageType>\n        CFS\n"), out);
    assertTrue(out.contains("<LocalStorageStateForDBArea shared=\"false\" >\n        The storage currently used for data files is not shared"), out);
    assertTrue(out.contains("<ExistingRecoveryArea>\n        /u01/app/oracle/flash_recovery_area\n"), out);
  }

  @Test
  void consoleModeReadsStandardInputAndThrowsInAsyncJobs() throws Exception
  {
    rconfig("ONLY");
    // The in.xml from the previous call is fed on standard input with "-" in place of a file name,
    // and the result XML comes back on stdout.
    String stdout = run(dir.resolve("in.xml"), 0, "EMRCONFIG", "-", "SYNC", "DBCONTROL");
    assertTrue(stdout.contains("<Result status=\"SUCCESS\" >\nOperation Succeeded\n</Result>"), stdout);
    stdout = run(dir.resolve("in.xml"), 0, "EMRCONFIG", "-", "SYNC");
    assertTrue(stdout.contains("<Result status=\"SUCCESS\" >\nOperation Succeeded\n</Result>"), stdout);
    World.put("node.node2.alive", "false");
    // In ASYNCJOB mode a failed check escapes as an uncaught exception: the JVM prints Exception
    // in thread "main" and exits with 1.
    stdout = run(dir.resolve("in.xml"), 1, "EMRCONFIG", "-", "ASYNCJOB", "DBCONTROL");
    assertTrue(stdout.contains("Exception in thread \"main\"") && stdout.contains("Cannot access node: node2"), stdout);
  }

  @Test
  void withoutArgumentsPrintsUsage() throws Exception
  {
    // With no arguments, rconfig prints the usage line and still exits with 0.
    assertEquals("Usage: rconfig input.xml output.xml", run().trim());
  }
}
