/*
 * Holds the English texts rconfig shows: the failures of its storage, ASM, cluster, listener, node
 * list and instance checks, the progress lines of the conversion phases, and result lines such as
 * the list of configured instances. ListResourceBundle maps each key of the contents array to its
 * message, and a ResourceBundle lookup by key returns that message. Texts such as "The cluster
 * software is not running" are the ones the rconfig tests look for in stdout and in the output
 * XML. A message is changed by editing its row, and a new message needs a new row with a new key.
 */
package oracle.sysman.assistants.rconfig.util;

import java.util.ListResourceBundle;

/**
 * The base bundle that ResourceBundle.getBundle loads under the name MessageList for every locale
 * without a bundle of its own. Its keys are the ones callers pass to RConfigResource.
 */
public class MessageList extends ListResourceBundle
{
	/**
	 * ResourceBundle.getBundle creates this bundle by reflection through a public no-argument
	 * constructor, so this constructor has to stay public and take no arguments. Nothing is set up
	 * here because every message comes from the static contents array. That array is built once,
	 * when the class is loaded, and every instance shares it.
	 */
	public MessageList()
	{
	}
	/**
	 * Returns the shared static array itself. ListResourceBundle reads it once to build its key
	 * table.
	 */
	public Object[][] getContents()
	{
		// Each row needs a non-null String key and a non-null message, or building the key table
		// throws NullPointerException. When two rows share a key, the later row replaces the
		// earlier one. Keys are matched as exact strings, so "SAME INSTANCES" and
		// "SPECIFY_INSTANCE TO BE DELETED" must be asked for with their spaces, and asking for a
		// key that is in no row makes getString throw MissingResourceException. Example: appending
		// node2 to the CANNOT_ACCESS_NODE text gives "Cannot access node: node2", the text
		// RConfigTest expects when node2 is down.
		return contents;
	}
	/**
	 * Each row is {key, message}. Entries holding {0} or {1} are MessageFormat patterns filled in
	 * order by RConfigResource.getString(strId, values). Entries ending in ": " expect the caller
	 * to append node names. In a pattern passed to MessageFormat a single quote starts quoting, so
	 * a literal quote must be doubled.
	 */
	static final Object contents[][] = { 
		{"ASM_DISKGROUP_NOT_MOUNTED_FOR_DBAREA", "The ASM disk group specified for data files is not mounted."}, 
		{"DISKGROUP_NOT_MOUNTED", "The specified disk group is not mounted."}, 
		{"STORAGE_TYPE_NOT_VALID", "The shared storage type is not valid. Specify CFS or ASM."}, 
		{"RECOVERY_AREA_NOT_SHARED", "The Flash Recovery Area is not on shared storage."}, 
		{"DATAFILES_LOCATION_NOT_SHARED", "The data file location is not on shared storage."}, 
		{"DATAFILES_LOCATION_NOT_WRITABLE", "The specified data file location is not writable."}, 
		{"RECOVERY_AREA_NOT_WRITABLE", "The specified Flash Recovery Area is not writable."}, 
		{"INSUFFICIENT_DATAFILES_AREA", "The data file location specified on shared storage has insufficient space. Specify another storage location."}, 
		{"INSUFFICIENT_RECOVERY_AREA", "The Flash Recovery Area location has insufficient space. Specify another storage location."}, 
		{"LOCAL_STORAGE_SHARED", "The selected nodes share the storage currently used by the single-instance database."}, 
		{"LOCAL_STORAGE_RECOVERY_NOT_SHARED", "The storage currently used for the Flash Recovery Area is not shared by all nodes. Specify a shared location that all nodes of the cluster can access."}, 
		{"LOCAL_STORAGE_DATAFILES_NOT_SHARED", "The storage currently used for data files is not shared by all nodes. Specify a shared location that all nodes of the cluster can access."}, 
		{"ASM_INSTANCE_NOT_ENABLED", "The ASM instance is not enabled."}, 
		{"ASM_INSTANCE_NOT_RUNNING", "The ASM instance is not running."}, 
		{"ASM_INSTANCE_NOT_RUNNING_NODE", "The ASM instance is not running or not configured on node: "}, 
		{"ASM_INSTANCES_NOT_CONFIGURED", "No ASM instance is configured on the nodes of the cluster."}, 
		{"UNDO_MGMT_FAILURE", "Set the Undo_Management parameter to AUTO."}, {"CRS_DB_VERSION_CHECK_FAILED", "The CRS and database versions are not valid. Version 10.2.0.0 is required."}, 
		{"CLUSTER_NOT_CONFIGURED_ON_NODE", "The cluster is not configured or not running on node: "}, {"CSS_NOT_CONFIGURED_FOR_RAC", "CSS is not configured on node: "}, 
		{"CANNOT_ACCESS_NODE", "Cannot access node: "}, 
		{"CRS_VERSION_NOT_VALID", "The CRS version is not valid. Version 10.2.0.0 is required."}, {"CLUSTER_CREATED", "The cluster is created."}, 
		{"INSTANCE_ALREADY_EXISTS", "Instance {0} already exists. Use another prefix."}, 
		{"ALL_LISTENERS_UP", "CRS listeners are configured on all nodes and all are running."}, 
		{"LISTENER_NOT_RUNNING_ON_NODES", "The CRS listener is not configured or not running on nodes: "}, 
		{"LISTENER_DOWN", "The CRS listener resource is not running on nodes: "}, {"LISTENER_NOT_CONFIGURED", "The CRS listener resource is not configured on all nodes of the cluster."}, 
		{"PORT_NOT_AVAILABLE", "Port {0} is not available on all nodes of the cluster."}, 
		{"NODES_NOT_ALIVE", "Some nodes in the node list are not available."}, {"LOCALNODE_FIRST", "Specify localNode {0} as the first node in the NodeList."}, 
		{"EMPTY_NODELIST", "The NodeList is empty."}, 
		{"LOCALNODE_NOT_PRESENT", "The node running the single-instance database must be in the NodeList. Specify node {0} in the NodeList."}, 
		{"ONLY_ONE_NODE_SUPPORTED", "A database instance can be added or deleted on one node only."}, 
		{"CANNOT_DELETE_LAST_INSTANCE", "The last database instance of a RAC database cannot be deleted. Delete the database itself."}, 
		{"INSTANCE_DOES_NOT_EXIST", "Database instance {0} to be deleted does not exist."}, 
		{"SPECIFY_INSTANCE TO BE DELETED", "Specify the name of the database instance to delete from node {0}."}, 
		{"SAME INSTANCES", "A database instance cannot delete itself. Specify different values for the existing database instance that runs the deletion and the instance to delete."}, 
		{"INSTANCE_ADDED", "Database instance {0} is added to the cluster database."}, 
		{"INSTANCE_DELETED", "Database instance {0} is deleted from the cluster database."}, 
		{"ASM_DISKGROUP_NOT_MOUNTED_FOR_RECOVERYAREA", "The ASM disk group for the Flash Recovery Area is not mounted."}, 
		{"DISKGROUP_NAME_NOT_VALID", "The disk group name is not valid. Specify a string starting with \'+\' as a valid group name."}, 
		{"INVALID_PREFIX", "The instance prefix is not valid. Give a prefix of at most 5 characters. It may differ from the SID of the existing single-instance database."}, 
		{"INVALID_ROLE", "The role of the database user running this operation is not valid. Only a user with the SYSDBA role can run this operation."}, 
		{"EM_CONFIG_FAILURE", "EM configuration failed with the following exception:"}, 
		{"EMCA_SCRIPT_SUGGESTION", "You can run the {0} script to configure the converted cluster database in Enterprise Manager."}, 
		{"ASM_INSTANCE_NOT_EXIST", "The clustered ASM instance on node {0} is not found. Make sure the ASM instances running on all hosts are clustered together."}, 
		{"CONVERT_MSG", "Converting database {0} to a cluster database. Target Oracle home: {1}."}, 
		{"ADD_DATA_CONTROL_FILES", "Setting data files and control files"}, {"ADD_INSTANCES", "Adding database instances"}, 
		{"ADD_REDO_LOGS", "Adding redo logs"}, {"ENABLE_THREADS", "Enabling threads for all database instances"}, 
		{"SET_TEMP_TABLESPACE", "Setting TEMP tablespace"}, {"ADD_UNDO_TBS", "Adding UNDO tablespaces"}, 
		{"ADD_TRACE_FILES", "Adding trace files"}, {"SET_FLASH_RECOVERY", "Setting Flash Recovery Area"}, 
		{"UPDATE_ORATAB", "Updating Oratab"}, {"UPDATE_REGISTRY", "Updating registry"}, {"CREATE_PWD_FILES", "Creating password files"}, 
		{"CONFIGURE_LISTENERS", "Configuring listeners"}, {"CONFIGURE_CRS_RESOURCE", "Configuring related CRS resources"}, 
		{"ADD_NET_SERVICES", "Adding NetService entries"}, {"START_CLUSTER_DB", "Starting cluster database"}, 
		{"START_LISTENERS", "Starting listeners"}, {"CONFIGURE_EM", "Configuring the converted database to be managed by Grid Control"}, 
		{"CLUSTER_NOT_CONFIGURED", "The cluster software is not configured"}, {"CLUSTER_NOT_RUNNING", "The cluster software is not running"}, 
		{"DB_SOFTWARE_NOT_PRESENT", "The database software is not present"}, {"CONFIGURED_FOR_INSTANCES", "Configured for database instances: "}};
}
