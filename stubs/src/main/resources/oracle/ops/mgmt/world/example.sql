-- The example world's single-instance database orcl on node1, files on node1's local disk.
DELETE FROM V$PARAMETER;
INSERT INTO V$PARAMETER VALUES ('spfile', '/u01/app/oracle/product/10.2.0/db_1/dbs/spfileorcl.ora'),
  ('db_create_file_dest', NULL), ('db_recovery_file_dest', '/u01/app/oracle/flash_recovery_area'),
  ('background_dump_dest', '/u01/app/oracle/admin/orcl/bdump'), ('user_dump_dest', '/u01/app/oracle/admin/orcl/udump'),
  ('core_dump_dest', '/u01/app/oracle/admin/orcl/cdump'), ('audit_file_dest', '/u01/app/oracle/admin/orcl/adump');
DELETE FROM V$DATABASE;
INSERT INTO V$DATABASE VALUES ('ORCL', 'orcl');
DELETE FROM V$INSTANCE;
INSERT INTO V$INSTANCE VALUES ('orcl', '10.2.0.1.0');
DELETE FROM V$DATAFILE;
INSERT INTO V$DATAFILE VALUES (1, '/u01/app/oracle/oradata/orcl/system01.dbf'), (2, '/u01/app/oracle/oradata/orcl/undotbs01.dbf'),
  (3, '/u01/app/oracle/oradata/orcl/sysaux01.dbf'), (4, '/u01/app/oracle/oradata/orcl/users01.dbf');
DELETE FROM V$CONTROLFILE;
INSERT INTO V$CONTROLFILE VALUES ('/u01/app/oracle/oradata/orcl/control01.ctl'), ('/u01/app/oracle/oradata/orcl/control02.ctl');
DELETE FROM V$LOG;
INSERT INTO V$LOG VALUES (1, 1, 52428800), (2, 1, 52428800), (3, 1, 52428800);
DELETE FROM V$LOGFILE;
INSERT INTO V$LOGFILE VALUES (1, '/u01/app/oracle/oradata/orcl/redo01.log', 'ONLINE'),
  (2, '/u01/app/oracle/oradata/orcl/redo02.log', 'ONLINE'), (3, '/u01/app/oracle/oradata/orcl/redo03.log', 'ONLINE');
DELETE FROM V$TEMPFILE;
INSERT INTO V$TEMPFILE VALUES (1, '/u01/app/oracle/oradata/orcl/temp01.dbf', 'ONLINE', 8192);
DELETE FROM SYS.DBA_TEMP_FILES;
INSERT INTO SYS.DBA_TEMP_FILES VALUES (1, 'TEMP', 20971520, 'YES', 80, 4194302);
DELETE FROM SYS.DBA_DATA_FILES;
INSERT INTO SYS.DBA_DATA_FILES VALUES ('/u01/app/oracle/oradata/orcl/system01.dbf', 'SYSTEM', 503316480, 'YES'),
  ('/u01/app/oracle/oradata/orcl/undotbs01.dbf', 'UNDOTBS1', 26214400, 'YES'),
  ('/u01/app/oracle/oradata/orcl/sysaux01.dbf', 'SYSAUX', 251658240, 'YES'),
  ('/u01/app/oracle/oradata/orcl/users01.dbf', 'USERS', 5242880, 'YES');
DELETE FROM DBA_UNDO_EXTENTS;
INSERT INTO DBA_UNDO_EXTENTS VALUES ('UNDOTBS1');
DELETE FROM V$RECOVERY_FILE_DEST;
INSERT INTO V$RECOVERY_FILE_DEST VALUES (104857600, 2147483648);
DELETE FROM V$ARCHIVE_DEST;
INSERT INTO V$ARCHIVE_DEST VALUES ('USE_DB_RECOVERY_FILE_DEST');
DELETE FROM V$ARCHIVED_LOG;
INSERT INTO V$ARCHIVED_LOG VALUES ('/u01/app/oracle/flash_recovery_area/ORCL/archivelog/1_1_1.arc', 'A');
DELETE FROM V$DATAFILE_COPY;
DELETE FROM V$BACKUP_PIECE;
DELETE FROM V$BACKUP_SET;
