package oracle.sysman.assistants.example;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import oracle.ops.mgmt.world.ExampleWorld;
import oracle.ops.mgmt.world.World;
import oracle.sysman.assistants.dbca.backend.DeleteInstanceStep;
import oracle.sysman.assistants.dbca.backend.Host;
import oracle.sysman.assistants.dbma.backend.CompManager;
import oracle.sysman.assistants.dbma.backend.Database;
import oracle.sysman.assistants.dbma.backend.UpgradeASMStep;
import oracle.sysman.assistants.util.ClusterDatabaseUtils;
import oracle.sysman.assistants.util.attributes.CommonAttributes;
import oracle.sysman.assistants.util.attributes.CommonOPSAttributes;
import oracle.sysman.assistants.util.attributes.DBParameter;
import oracle.sysman.assistants.util.step.Step;
import oracle.sysman.assistants.util.step.StepContext;
import oracle.sysman.assistants.util.step.StepExecutionException;

/**
 * Does the assistants' part for the example cluster database, as the cluster conversion tool leaves
 * it in the example world that ExampleWorld lays out: database orcl with instances orcl1 on node1
 * and orcl2 on node2, its Oracle home DB_HOME on each node, its redo logs on the shared /oradata
 * (storage type 0), a parameter file, and the cluster's ASM instances +ASM1 and +ASM2 in ASM_HOME.
 * It writes that database in the world (-Doracle.world=DIR) and in its database server, then runs
 * from node1 DeleteInstanceStep for orcl2 and UpgradeASMStep to NEW_ASM_HOME, and prints what each
 * reports.
 *
 * Usage: java -Doracle.world=DIR oracle.sysman.assistants.example.AssistantSteps
 */
public class AssistantSteps
{
  static final String DB_HOME = ExampleWorld.HOME;
  static final String ASM_HOME = "/u01/app/oracle/product/10.1.0/asm";
  static final String NEW_ASM_HOME = "/u01/app/oracle/product/10.2.0/asm";
  static final String[] NODES = { "node1", "node2" };
  static final String[] INSTANCES = { "orcl1", "orcl2" };
  static final String[] ASM_INSTANCES = { "+ASM1", "+ASM2" };
  static final String PASSWORD = "oracle";
  /** The database's parameters: SID, name, value. */
  static final String[][] PARAMETERS = {
    { "*", "cluster_database", "true" }, { "*", "undo_management", "AUTO" },
    { "orcl1", "instance_number", "1" }, { "orcl1", "thread", "1" }, { "orcl1", "undo_tablespace", "UNDOTBS1" },
    { "orcl2", "instance_number", "2" }, { "orcl2", "thread", "2" }, { "orcl2", "undo_tablespace", "UNDOTBS2" } };

  public static void main(String[] args) throws Exception
  {
    createClusterDatabase();
    Host host = deletionHost();
    run(new DeleteInstanceStep(), host);
    System.out.println("  management console: " + host.getCommonAttributes().getAttribute("EM_COMPLETION_MESSAGE"));
    UpgradeASMStep upgrade = new UpgradeASMStep();
    run(upgrade, upgradeManager());
    for (String detail : upgrade.getDetails())
      System.out.println("  " + detail);
    System.out.println("ASM home now: " + World.get("asm.home"));
  }

  static void run(Step step, StepContext context)
  {
    try
    {
      step.execute(context);
      System.out.println(step.getTitle() + ": done");
    }
    catch (StepExecutionException e)
    {
      System.out.println(step.getTitle() + ": failed: " + e.getMessage());
    }
    for (String error : context.getStepErrorHandler().getErrors())
      System.out.println("  error: " + error);
    System.out.println("  log: " + step.getStepLogFile());
  }

  /** A path as the local node node1, where the assistants run, sees it. */
  static String local(String path)
  {
    return World.file(NODES[0], path).getPath();
  }

  /** The context of the database creation assistant deleting instance orcl2. */
  static Host deletionHost()
  {
    Host host = new Host(local(DB_HOME), local(DB_HOME + "/cfgtoollogs/dbca/orcl"), 0);
    host.setContextOperation(5);
    host.setStorageType(0);
    CommonAttributes attrs = host.getCommonAttributes();
    attrs.setOracleHome(local(DB_HOME));
    attrs.setAttribute("SID", INSTANCES[0]);
    attrs.setAttribute("DB_UNIQUE_NAME", "orcl");
    attrs.setAttribute("SYS_PWD", PASSWORD);
    attrs.setAttribute("OPS", "true");
    attrs.setAttribute("EM_CONFIGURED", "true");
    setCluster(attrs.getOPSAttributes());
    attrs.getOPSAttributes().setModifiedInstanceName(INSTANCES[1]);
    attrs.getOPSAttributes().setModifiedInstanceNumber("2");
    host.getInitParamAttributes().setInitFile("{ORACLE_HOME}/dbs/init{DB_UNIQUE_NAME}.ora");
    for (String[] p : PARAMETERS)
      host.getInitParamAttributes().addDBParameter(new DBParameter(p[0], p[1], p[2]));
    return host;
  }

  /** The context of the upgrade assistant moving the cluster's ASM instances to NEW_ASM_HOME. */
  static CompManager upgradeManager()
  {
    CompManager manager = new CompManager(local(DB_HOME), local(NEW_ASM_HOME),
      local(NEW_ASM_HOME + "/cfgtoollogs/dbua"), 0, new Database(local(DB_HOME), INSTANCES[0]));
    CommonAttributes attrs = manager.getCommonAttributes();
    attrs.setOracleHome(local(ASM_HOME));
    attrs.setAttribute("SYS_PWD", PASSWORD);
    attrs.setAttribute("OPS", "true");
    setCluster(attrs.getOPSAttributes());
    return manager;
  }

  private static void setCluster(CommonOPSAttributes ops)
  {
    ops.setNodeNames(NODES);
    ops.setLocalNodeName(NODES[0]);
    ops.setInstanceNames(INSTANCES);
    ops.setClustdbUtils(new ClusterDatabaseUtils("orcl"));
  }

  /** Writes the cluster database in the world's registry, its nodes' files and its database's views. */
  static void createClusterDatabase() throws Exception
  {
    World.put("cluster.name", "crs");
    World.put("database.orcl.oraclehome", DB_HOME);
    World.put("database.orcl.instances", String.join(",", INSTANCES));
    World.put("asm.home", ASM_HOME);
    World.put("asm.instances", String.join(",", ASM_INSTANCES));
    World.put("asm.nodes", String.join(",", NODES));
    World.put("asm.spfile", "/oradata/asm/spfile+ASM.ora");
    List<String> pfile = new ArrayList<>();
    for (String[] p : PARAMETERS)
      pfile.add(p[0] + "." + p[1] + "=" + p[2]);
    for (int i = 0; i < NODES.length; i++)
    {
      World.put("instance." + INSTANCES[i] + ".database", "orcl");
      World.put("instance." + INSTANCES[i] + ".node", NODES[i]);
      World.put("instance." + INSTANCES[i] + ".state", "running");
      write(NODES[i], "/etc/oratab", List.of("orcl:" + DB_HOME + ":N", ASM_INSTANCES[i] + ":" + ASM_HOME + ":N"));
      write(NODES[i], DB_HOME + "/dbs/initorcl.ora", pfile);
      write(NODES[i], ASM_HOME + "/dbs/orapw" + ASM_INSTANCES[i], List.of("password file of " + ASM_INSTANCES[i]));
      write(NODES[i], ASM_HOME + "/dbs/init" + ASM_INSTANCES[i] + ".ora",
        List.of("SPFILE='/oradata/asm/spfile+ASM.ora'"));
    }
    write(NODES[0], "/oradata/asm/spfile+ASM.ora", List.of("*.instance_type='asm'"));
    String url = "jdbc:oracle:thin:@" + World.get("database.host") + ":" + World.get("database.port") + ":orcl";
    try (Connection conn = DriverManager.getConnection(url, CommonAttributes.SYSDBA_USER_NAME, PASSWORD);
      Statement st = conn.createStatement())
    {
      st.execute("DELETE FROM V$THREAD");
      st.execute("DELETE FROM V$LOG");
      st.execute("DELETE FROM V$LOGFILE");
      for (int thread = 1; thread <= INSTANCES.length; thread++)
      {
        insert(conn, "INSERT INTO V$THREAD (THREAD#, INSTANCE) VALUES (?, ?)", thread, INSTANCES[thread - 1]);
        for (int group = 2 * thread - 1; group <= 2 * thread; group++)
        {
          String member = "/oradata/orcl/redo0" + group + ".log";
          write(NODES[0], member, List.of("redo log group " + group));
          insert(conn, "INSERT INTO V$LOG (GROUP#, THREAD#) VALUES (?, ?)", group, thread);
          insert(conn, "INSERT INTO V$LOGFILE (GROUP#, MEMBER) VALUES (?, ?)", group, local(member));
        }
      }
    }
  }

  private static void insert(Connection conn, String sql, Object... values) throws Exception
  {
    try (PreparedStatement ps = conn.prepareStatement(sql))
    {
      for (int i = 0; i < values.length; i++)
        ps.setObject(i + 1, values[i]);
      ps.executeUpdate();
    }
  }

  private static void write(String node, String path, List<String> lines) throws Exception
  {
    File f = World.file(node, path);
    Files.createDirectories(f.getParentFile().toPath());
    Files.write(f.toPath(), lines);
  }
}
