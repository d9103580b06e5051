/*
 * Gives each test its own H2 TCP server and its own world in a temporary folder, and creates a
 * two-instance cluster database over them before the test runs. Each test then runs one step
 * directly and checks what it leaves behind: files in the nodes' world folders, keys in World, the
 * SQL spooled to the step's log and the errors collected by the step error handler. The server has
 * to start before the world is laid out, because the world is given the server's port.
 */
package oracle.sysman.assistants.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.List;

import org.h2.tools.Server;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import oracle.ops.mgmt.world.ExampleWorld;
import oracle.ops.mgmt.world.World;
import oracle.sysman.assistants.dbca.backend.DeleteInstanceStep;
import oracle.sysman.assistants.dbca.backend.Host;
import oracle.sysman.assistants.dbma.backend.CompManager;
import oracle.sysman.assistants.dbma.backend.UpgradeASMStep;
import oracle.sysman.assistants.util.step.StepExecutionException;

/** Runs each step through its execute path on the example cluster, as AssistantSteps does. */
class AssistantStepsTest
{
  @TempDir
  Path dir;
  private Server server;

  @BeforeEach
  void createWorld() throws Exception
  {
    // Port 0 lets the system pick a free port, which getPort reads back. -ifNotExists lets a
    // client create the database when it first connects, and -baseDir keeps each test's data in
    // its own temporary folder.
    server = Server.createTcpServer("-tcpPort", "0", "-ifNotExists", "-baseDir", dir.resolve("db").toString()).start();
    ExampleWorld.main(new String[] { dir.resolve("world").toString(), String.valueOf(server.getPort()) });
    AssistantSteps.createClusterDatabase();
  }

  @AfterEach
  void stopServer()
  {
    // Stopping the server frees its port and closes the database files before the temporary folder
    // is removed.
    server.stop();
  }

  private static List<String> lines(String node, String path) throws Exception
  {
    // World.file turns a path as seen from the given node into a file inside the world folder.
    return Files.readAllLines(World.file(node, path).toPath());
  }

  private static boolean exists(String path)
  {
    return World.file("node1", path).exists();
  }

  @Test
  void deletingInstance2RemovesOnlyItsThreadRedoUndoAndParameters() throws Exception
  {
    DeleteInstanceStep step = new DeleteInstanceStep();
    Host host = AssistantSteps.deletionHost();
    step.execute(host);

    // The spool log holds the SQL the step ran, so these assertions show which statements were
    // issued.
    String spool = new String(Files.readAllBytes(new File(step.getStepLogFile()).toPath()));
    assertTrue(spool.contains("ALTER DATABASE DISABLE THREAD 2;"), spool);
    assertTrue(spool.contains("ALTER DATABASE DROP LOGFILE GROUP 3;\nALTER DATABASE DROP LOGFILE GROUP 4;\n"), spool);
    // (?s) lets . match line breaks, so the pattern searches the whole spool; the test fails if
    // thread 1, group 1, group 2 or UNDOTBS1 appears anywhere in it.
    assertFalse(spool.matches("(?s).*(THREAD 1|GROUP [12];|UNDOTBS1).*"), spool);
    assertTrue(spool.contains("DROP TABLESPACE UNDOTBS2 INCLUDING CONTENTS AND DATAFILES;"), spool);
    assertFalse(exists("/oradata/orcl/redo03.log") || exists("/oradata/orcl/redo04.log"));
    assertTrue(exists("/oradata/orcl/redo01.log") && exists("/oradata/orcl/redo02.log"));
    // Only the cluster-wide *. lines and orcl1's lines are left, in this order, and every orcl2
    // line is gone.
    assertEquals(List.of("*.cluster_database=true", "*.undo_management=AUTO", "orcl1.instance_number=1",
      "orcl1.thread=1", "orcl1.undo_tablespace=UNDOTBS1"), lines("node1", AssistantSteps.DB_HOME + "/dbs/initorcl.ora"));
    assertEquals("orcl1", World.get("database.orcl.instances"));
    assertEquals("node1", World.get("instance.orcl1.node"));
    assertTrue(host.getStepErrorHandler().getErrors().isEmpty());
  }

  @Test
  void asmStorageKeepsTheRedoMemberFiles() throws Exception
  {
    Host host = AssistantSteps.deletionHost();
    host.setStorageType(1);
    // The setup differs from the previous test only in the storage type; with it, groups 3 and 4
    // are dropped but their member files stay on disk.
    new DeleteInstanceStep().execute(host);
    assertTrue(exists("/oradata/orcl/redo03.log") && exists("/oradata/orcl/redo04.log"));
  }

  @Test
  void aFailingStatementReachesTheStepErrorHandler() throws Exception
  {
    try (Connection conn = DriverManager.getConnection("jdbc:oracle:thin:@localhost:" + server.getPort() + ":orcl",
      "SYS", AssistantSteps.PASSWORD); Statement st = conn.createStatement())
    {
      // Recreating V$LOGFILE with only a GROUP# column makes the step's SELECT MEMBER FROM
      // V$LOGFILE fail.
      st.execute("DROP TABLE V$LOGFILE");
      st.execute("CREATE TABLE V$LOGFILE (GROUP# INT)");
    }
    DeleteInstanceStep step = new DeleteInstanceStep();
    Host host = AssistantSteps.deletionHost();
    assertThrows(StepExecutionException.class, () -> step.execute(host));
    List<String> errors = host.getStepErrorHandler().getErrors();
    assertEquals(1, errors.size());
    // The recorded error starts with the step's action and includes the SQL that failed.
    assertTrue(errors.get(0).startsWith("Deleting instance: SELECT MEMBER FROM V$LOGFILE"), errors.get(0));
    // The failure stops the step before it disables any thread.
    assertFalse(new String(Files.readAllBytes(new File(step.getStepLogFile()).toPath())).contains("DISABLE THREAD"));
  }

  @Test
  void movingAsmLeavesEntriesAndFilesUnderTheNewHome() throws Exception
  {
    new UpgradeASMStep().execute(AssistantSteps.upgradeManager());

    // On both nodes the oratab keeps the database entry and points the ASM instance at the new
    // home, and the new home holds the instance's password file and parameter file.
    for (int i = 0; i < 2; i++)
    {
      String node = AssistantSteps.NODES[i];
      String asm = AssistantSteps.ASM_INSTANCES[i];
      assertEquals(List.of("orcl:" + AssistantSteps.DB_HOME + ":N", asm + ":" + AssistantSteps.NEW_ASM_HOME + ":N"),
        lines(node, "/etc/oratab"));
      assertEquals(List.of("password file of " + asm), lines(node, AssistantSteps.NEW_ASM_HOME + "/dbs/orapw" + asm));
      assertTrue(World.file(node, AssistantSteps.NEW_ASM_HOME + "/dbs/init" + asm + ".ora").exists());
      assertEquals("running", World.get("instance." + asm + ".state"));
    }
    assertTrue(exists(AssistantSteps.NEW_ASM_HOME + "/dbs/spfile+ASM.ora"));
    assertEquals(AssistantSteps.NEW_ASM_HOME, World.get("asm.home"));
  }

  @Test
  void movingASingleAsmInstanceMovesItsEntryAndFilesAndBacksUpTheNewHomesSpfile() throws Exception
  {
    String newDbs = AssistantSteps.NEW_ASM_HOME + "/dbs/";
    // Prepares node1 alone: an oratab with the ASM entry under the old home, an old password file,
    // and a stale spfile already in the new home's dbs folder.
    Files.write(World.file("node1", "/etc/oratab").toPath(),
      List.of("orcl1:" + AssistantSteps.DB_HOME + ":N", "+ASM:" + AssistantSteps.ASM_HOME + ":N"));
    Files.write(World.file("node1", AssistantSteps.ASM_HOME + "/dbs/orapw+ASM").toPath(), List.of("password"));
    Files.createDirectories(World.file("node1", newDbs).toPath());
    Files.write(World.file("node1", newDbs + "spfile+ASM.ora").toPath(), List.of("stale"));
    CompManager manager = AssistantSteps.upgradeManager();
    // Setting OPS to false makes this the single-instance run that the test name describes.
    manager.getCommonAttributes().setAttribute("OPS", "false");
    UpgradeASMStep step = new UpgradeASMStep();
    step.execute(manager);

    // The ASM entry moves to the new home and its last field becomes Y, while the database line
    // stays as it was.
    assertEquals(List.of("orcl1:" + AssistantSteps.DB_HOME + ":N", "+ASM:" + AssistantSteps.NEW_ASM_HOME + ":Y"),
      lines("node1", "/etc/oratab"));
    assertEquals(List.of("password"), lines("node1", newDbs + "orapw+ASM"));
    assertFalse(exists(newDbs + "spfile+ASM.ora"));
    // The stale spfile is kept as a .bak copy, and the new init+ASM.ora holds only the instance
    // type.
    assertEquals(List.of("stale"), lines("node1", newDbs + "spfile+ASM.ora.bak"));
    assertEquals(1, step.getDetails().size());
    assertEquals(List.of("*.instance_type=asm"), lines("node1", newDbs + "init+ASM.ora"));
    // The instance is restarted from the new home: an immediate shutdown, then a startup.
    assertEquals(List.of("SHUTDOWN IMMEDIATE;", "STARTUP;"), Files.readAllLines(new File(step.getStepLogFile()).toPath()));
    assertEquals("started", World.get("node.node1.service.+ASM"));
  }
}
