/*
 * Stand-in support, not outside code: lays out the example world (see World) for the cluster
 * conversion tool: a two-node cluster (node1, node2) with the Oracle home on both nodes, shared
 * storage under /oradata and /flash_recovery_area, and the single-instance database orcl on node1,
 * whose dictionary rows (example.sql) go into the H2 server at localhost:PORT. Whatever an earlier
 * run left in DIR's registry, nodes and shared storage is removed first.
 * Usage: ExampleWorld DIR PORT
 */
package oracle.ops.mgmt.world;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

public class ExampleWorld
{
  public static final String HOME = "/u01/app/oracle/product/10.2.0/db_1";

  public static void main(String[] args) throws Exception
  {
    if (args.length != 2)
    {
      System.err.println("Usage: ExampleWorld DIR PORT");
      System.exit(1);
    }
    System.setProperty("oracle.world", args[0]);
    for (String part : new String[] {"registry.properties", "nodes", "shared"})
      delete(new File(World.root(), part));
    World.root().mkdirs();
    String[] registry = {
      "nodes", "node1,node2", "local.node", "node1", "crs.version", "10.2.0.1.0",
      "node.node1.alive", "true", "node.node1.crs", "running", "node.node1.css", "cluster", "node.node1.ports", "1521",
      "node.node2.alive", "true", "node.node2.crs", "running", "node.node2.css", "cluster", "node.node2.ports", "",
      "shared.mounts", "/oradata,/flash_recovery_area", "asm.nodes", "",
      "database.host", "localhost", "database.port", args[1] };
    for (int i = 0; i < registry.length; i += 2)
      World.put(registry[i], registry[i + 1]);
    write("node1", HOME + "/bin/oracle", "");
    write("node2", HOME + "/bin/oracle", "");
    write("node1", "/etc/oratab", "orcl:" + HOME + ":N\n");
    write("node1", HOME + "/dbs/orapworcl", "password file of orcl\n");
    write("node1", HOME + "/dbs/spfileorcl.ora", "*.db_name='orcl'\n");
    World.file("node1", "/oradata").mkdirs();
    World.file("node1", "/flash_recovery_area").mkdirs();

    String script;
    try (InputStream in = ExampleWorld.class.getResourceAsStream("example.sql"))
    {
      script = new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }
    try (Connection c = DriverManager.getConnection("jdbc:oracle:thin:@localhost:" + args[1] + ":orcl", "sys", "oracle");
         Statement st = c.createStatement())
    {
      for (String sql : script.replaceAll("(?m)^--.*$", "").split(";\\s*\n"))
        if (!sql.trim().isEmpty())
          st.execute(sql);
    }
  }

  private static void delete(File f)
  {
    File[] children = f.listFiles();
    for (int i = 0; children != null && i < children.length; i++)
      delete(children[i]);
    f.delete();
  }

  private static void write(String node, String path, String text) throws Exception
  {
    File f = World.file(node, path);
    f.getParentFile().mkdirs();
    Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
  }
}
