/*
 * Holds the RMAN command texts the conversion issues, as string constants; a text ending in a
 * space is a prefix to which the caller appends a destination, format or file name.
 */
package oracle.sysman.assistants.rconfig.util;

/**
 * This class contains all constants used in calls to RMAN
 */
public interface RMANList
{
	public static final String COPY_DB = "backup as copy database to destination ";
	public static final String COPY_SP_FILES = "backup as backupset spfile format ";
	public static final String STARTUP_FORCE_NOMOUNT = "startup force nomount";
	public static final String STARTUP_NOMOUNT = "startup nomount";
	public static final String SHUTDOWN_IMMEDIATE = "shutdown immediate";
	/**
	 * RMAN restores a control file only while the instance is started but not mounted, so this
	 * belongs after a nomount startup and before MOUNT_DB.
	 */
	public static final String RESTORE_CTL_FILE = "restore controlfile from ";
	public static final String MOUNT_DB =  "alter database mount";
	public static final String SWITCH_TO_COPY = "switch database to copy";
	public static final String UNCATALOG_DB = "change copy of database uncatalog";
	public static final String RECOVER_DB = "recover database";
	/**
	 * Commands ending in 'delete input' remove the source files once RMAN has copied or backed
	 * them up.
	 */
	public static final String BKP_ARCHIVE_LOG = "backup as copy archivelog all delete input";
	public static final String BACKUP_BACKUPSET = "backup as backupset device type disk backupset all delete input";
	public static final String BKP_DATA_COPY = "backup as copy datafilecopy all delete input";
	public static final String BKP_CTRL_COPY = "backup as copy controlfilecopy all delete input";
}
