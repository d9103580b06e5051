/*
 * Collects the SQL text that the cluster conversion runs against the database, as string
 * constants. The queries read V$ views and DBA dictionary tables, and several of them return
 * strings such as 'true' or 'false' from DECODE rather than numbers. A statement ending in '=' or
 * a space is only a prefix: the caller appends the value and may add SCOPE and SET_SID to target
 * the server parameter file and an instance.
 */
package oracle.sysman.assistants.rconfig.util;

/**
 * This class contains the sql statements used throughout the 
 * Convert To Cluster code . All sql queries are statics for every user.
 *
 */
public interface SQLList
{
	public static final String IS_SPFILE = "SELECT DECODE(VALUE,'', 'false', 'true') isSPFILE FROM V$PARAMETER WHERE NAME = 'spfile'";
	/**
	 * DECODE turns a NULL value into two spaces, so each of the eight named parameters comes back
	 * as a non-null string, and callers must read two spaces as unset.
	 */
	public static final String GET_CURRENT_PARAMS = "select name, decode( value, null,'  ', value) from V$PARAMETER WHERE name in  ( 'spfile', 'db_create_file_dest', 'db_recovery_file_dest',  'db_create_online_log_dest_1', 'db_create_online_log_dest_2', 'db_create_online_log_dest_3',  'db_create_online_log_dest_4', 'db_create_online_log_dest_5' ) ";
	public static final String CREATE_SPFILE = "CREATE SPFILE FROM PFILE";
	public static final String ARCHIVE_LOG = "alter database archivelog";
	public static final String GET_CTLFILE = "Select name from v$controlfile";
	public static final String ARCHIVE_LOG_CURRENT = "alter system archive log current";
	public static final String RESET_CTRLFILE = "alter system reset control_files scope=spfile sid='*'";
	public static final String SET_DATA_AREA = "alter system set db_create_file_dest=";
	public static final String SET_RECOVERY_AREA =  "alter system set db_recovery_file_dest=";
	public static final String SET_RECOVERY_AREA_SIZE  = "alter system set db_recovery_file_dest_size=";
	/**
	 * SCOPE and SET_SID are suffixes for the SET_ prefixes, composed for example as SET_DATA_AREA
	 * + '+DATA' + SCOPE + SET_SID + '*', with each value quoted as SQL needs.
	 */
	public static final String SCOPE = " scope=spfile";
	public static final String SET_SID  = " sid=";
	public static final String SET_COMPAT = "alter system set compatible='10.2.0.1.0' scope=spfile";
	public static final String SET_CLUSTER =  "alter system set cluster_database=true scope=spfile";
	public static final String SET_INSTANCE_NAME = "alter system set instance_name=";
	public static final String SET_INSTANCE_NUMBER = "alter system set instance_number=";
	public static final String SET_INSTANCE_THREAD = "alter system set thread=";
	public static final String SET_SP_NAME = "alter system set sp_name=";
	public static final String OPEN = "alter database open";
	/**
	 * Sizes come back in kilobytes. The bytes column is divided by 1024, while increment_by and
	 * maxblocks count blocks and are first multiplied by the block size, so 160 blocks of 8192
	 * bytes give a nextsize of 1280. Only ONLINE tempfiles are listed, in file number order.
	 */
	public static final String GET_TEMP_TBS = "SELECT v.name AS filename, (d.bytes/1024) AS filesize, d.tablespace_name AS tbs, d.autoextensible AS autoexend, (d.increment_by * v.block_size/1024 ) AS nextsize, (d.maxblocks * v.block_size/1024) AS maxsize FROM v$tempfile v, sys.dba_temp_files d WHERE v.file# = d.file_id and v.status='ONLINE' ORDER BY v.file# ";
	public static final String SWITCH_LOG = "alter system switch logfile";
	public static final String CHKPOINT_GBL  = "alter system checkpoint global";
	public static final String ENABLE_THREAD = "alter database enable thread ";
	/**
	 * Lists the data files of every tablespace that has undo extents, with each file's size in
	 * kilobytes.
	 */
	public static final String GET_UNDO_TBS = "select (d.bytes/1024)  AS filesize, d.tablespace_name AS tbs, d.autoextensible AS autoexend, d.file_name as file_name from sys.dba_data_files d where  tablespace_name in ( select tablespace_name from dba_undo_extents)";
	/**
	 * Returns one row per log member, ordered by thread and then group, so all members of a group
	 * sit together.
	 */
	public static final String GET_REDO_LOGS = "select distinct lf.member, l.group#, l.thread#, l.bytes, lf.type from v$log l, v$logfile lf where l.group# = lf.group# order by l.thread#, l.group#";
	public static final String SET_UNDO_MGMT  = "alter system set undo_management=auto scope=spfile";
	public static final String RECOVERY_SIZE = "select space_used, space_limit from v$recovery_file_dest";
	/**
	 * In v$datafile_copy, file# 0 marks control file copies, so this query and the next one split
	 * available copies into data file copies and control file copies. Each query yields 'true'
	 * when at least one row matches.
	 */
	public static final String CHECK_BKP_DATA_COPY  = "select decode( count(*), 0, 'false', 'true') as dataCopyExists  from v$datafile_copy where status = 'A' and file# != 0";
	public static final String CHECK_BKP_CTRL_COPY = "select decode( count(*), 0, 'false', 'true') as ctrlCopyExists  from v$datafile_copy where status = 'A' and file# = 0";
	public static final String CHECK_BKP_DEVICE  = "select decode( count(*), 0, 'false', 'true') as bkpPieceExists  from v$backup_piece p, v$backup_set s where p.set_stamp = s.set_stamp and p.set_count = s.set_count and status = 'A'";
	public static final String CHECK1_BKP_ARCHIVE_LOG = "select decode( count(*), 0, 'false', 'true')  from v$archive_dest where DESTINATION='USE_DB_RECOVERY_FILE_DEST'";
	public static final String CHECK2_BKP_ARCHIVE_LOG = "select decode( count(*), 0, 'false', 'true') as archiveLogExists  from v$archived_log where status = 'A'";
	public static final String SET_REMOTE_LOGIN = "alter system set remote_login_passwordfile=shared scope=spfile";
	public static final String SET_PASSWORD = "alter user sys identified by "; 
	public static final String RESET_INSTANCE_NAME = "alter system reset instance_name ";
	public static final String RESET_INSTANCE_NUMBER = "alter system reset instance_number ";
	/**
	 * Uses the fixed names UNDOTBS1 and tempundo, so it succeeds only when a tablespace named
	 * UNDOTBS1 exists.
	 */
	public static final String RENAME_TBS = "alter tablespace UNDOTBS1 rename to tempundo";
	public static final String RESET_UNDOTBS = "alter system reset undo_tablespace ";
	public static final String DROP_TBS_CLAUSE = " including contents cascade constraints";
	/**
	 * The statements below are the conversion's own; a trailing space or '=' means the caller
	 * appends the value.
	 */
	public static final String GET_DATAFILES = "select name from v$datafile";
	public static final String GET_ARCHIVED_LOGS = "select name from v$archived_log where status = 'A'";
	public static final String GET_DB_NAMES = "select name, db_unique_name from v$database";
	public static final String GET_VERSION = "select version from v$instance";
	public static final String GET_DUMP_DESTS = "select value from v$parameter where name in ('background_dump_dest', 'user_dump_dest', 'core_dump_dest', 'audit_file_dest')";
	public static final String CREATE_PFILE = "create pfile=";
	public static final String CREATE_SPFILE_AT = "create spfile=";
	public static final String ADD_LOGFILE_THREAD = "alter database add logfile thread ";
	public static final String DROP_LOGFILE_GROUP = "alter database drop logfile group ";
	/**
	 * The text is only 'alter tablespace ', so the tablespace name and the whole add-tempfile
	 * clause must follow it.
	 */
	public static final String ADD_TEMPFILE = "alter tablespace ";
	public static final String DROP_TEMPFILE = "alter database tempfile ";
	public static final String CREATE_UNDO_TBS = "create undo tablespace ";
	public static final String SET_UNDO_TBS = "alter system set undo_tablespace=";
	public static final String DROP_TBS = "drop tablespace ";
}
