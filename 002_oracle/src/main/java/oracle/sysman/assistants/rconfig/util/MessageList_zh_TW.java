/*
 * Supplies the Traditional Chinese (Taiwan) texts for the conversion tool's messages as a
 * ListResourceBundle. Each row pairs a lookup key with its text, and ResourceBundle.getBundle
 * picks this class for the zh_TW locale when it loads the MessageList base name, as
 * RConfigResource does. Texts containing {0} or {1} are patterns that
 * RConfigResource.getString(strId, values) fills through MessageFormat. The one-argument getString
 * returns the other texts as written.
 */
package oracle.sysman.assistants.rconfig.util;

import java.util.ListResourceBundle;

public class MessageList_zh_TW extends ListResourceBundle
{
	/**
	 * ResourceBundle.getBundle creates bundle classes by reflection and requires a public
	 * no-argument constructor, so this empty one must stay.
	 */
	public MessageList_zh_TW()
	{
	}
	/**
	 * ListResourceBundle calls this to build its key lookup; it hands back the shared static array
	 * itself rather than a copy.
	 */
	public Object[][] getContents()
	{
		return contents;
	}
	/**
	 * Keys are matched exactly, including the ones written with spaces, and a key absent here is
	 * looked up in the parent bundles for the same base name. If a text goes through the
	 * formatting getString, MessageFormat treats single quotes as quoting, so the quotes around +
	 * in DISKGROUP_NAME_NOT_VALID would not appear in the result. In INSTANCE_ALREADY_EXISTS, for
	 * example, {0} is replaced by values[0].
	 */
	static final Object contents[][] = { 
		{"ASM_DISKGROUP_NOT_MOUNTED_FOR_DBAREA", "未掛載指定給資料檔的 ASM 磁碟群組."}, 
		{"DISKGROUP_NOT_MOUNTED", "未掛載指定的磁碟群組."}, 
		{"RECOVERY_AREA_NOT_SHARED", "「瞬間復原區域」不在共用的儲存體中."}, 
		{"DATAFILES_LOCATION_NOT_SHARED", "資料檔位置不在共用儲存體中."}, 
		{"DATAFILES_LOCATION_NOT_WRITABLE", "無法寫入指定的資料檔位置."}, 
		{"RECOVERY_AREA_NOT_WRITABLE", "無法寫入指定的「瞬間復原區域」."}, 
		{"INSUFFICIENT_DATAFILES_AREA", "指定給共用儲存體的資料檔位置空間不足. 請指定其他儲存體位置."}, 
		{"INSUFFICIENT_RECOVERY_AREA", "「瞬間復原區域」位置的空間不足. 請指定其他儲存體位置."}, 
		{"LOCAL_STORAGE_SHARED", "選取的節點共用目前用於單一執行處理資料庫的儲存體."}, 
		{"LOCAL_STORAGE_RECOVERY_NOT_SHARED", "所有節點並未共用目前用於瞬間復原區域的儲存體. 請指定一個可以從叢集的所有節點存取的共用位置."}, 
		{"LOCAL_STORAGE_DATAFILES_NOT_SHARED", "所有節點並未共用目前用於資料檔的儲存體. 請指定一個可以從叢集的所有節點存取的共用位置."}, 
		{"ASM_INSTANCE_NOT_EXIST", "「ASM 執行處理」不存在."}, 
		{"ASM_INSTANCE_NOT_ENABLED", "未啟用「ASM 執行處理」."}, 
		{"ASM_INSTANCE_NOT_RUNNING", "「ASM 執行處理」未執行."}, 
		{"ASM_INSTANCE_NOT_RUNNING_NODE", "節點未執行或未設定「ASM 執行處理」: "}, 
		{"UNDO_MGMT_FAILURE", "將 Undo_Management 參數設成 AUTO."}, {"CRS_DB_VERSION_CHECK_FAILED", "CRS 和資料庫版本無效. 需要 10.2.0.0 版本."}, 
		{"CLUSTER_NOT_CONFIGURED_ON_NODE", "未在節點設定或執行叢集: "}, {"CSS_NOT_CONFIGURED_FOR_RAC", "未在節點設定 CSS: "}, 
		{"CANNOT_ACCESS_NODE", "無法存取節點: "}, 
		{"CRS_VERSION_NOT_VALID", "CRS 版本無效. 需要 10.2.0.0 版本."}, {"CLUSTER_CREATED", "已建立叢集."}, 
		{"INSTANCE_ALREADY_EXISTS", " {0} 執行處理已經存在. 請使用其他「前置碼」."}, 
		{"ALL_LISTENERS_UP", "已在所有節點設定 CRS 監聽器, 而且都在執行中."}, 
		{"LISTENER_NOT_RUNNING_ON_NODES", "節點未設定或執行「CRS 監聽器」: "}, 
		{"LISTENER_DOWN", "節點未執行「CRS 監聽器」資源: "}, {"LISTENER_NOT_CONFIGURED", "未在叢集的所有節點設定「CRS 監聽器」資源."}, 
		{"PORT_NOT_AVAILABLE", "叢集的所有節點都無法使用 {0} 連接埠."}, 
		{"NODES_NOT_ALIVE", "無法使用節點清單中的部份節點."}, {"LOCALNODE_FIRST", "請將 localNode {0} 指定為 NodeList 中的第一個節點."}, 
		{"EMPTY_NODELIST", "NodeList 是空的."}, 
		{"LOCALNODE_NOT_PRESENT", "必須在 NodeList 中指定執行單一執行處理資料庫的節點. 請在 NodeList 指定節點 {0}."}, 
		{"ONLY_ONE_NODE_SUPPORTED", "只能在一個節點新增或刪除資料庫執行處理."}, 
		{"CANNOT_DELETE_LAST_INSTANCE", "無法刪除「RAC 資料庫」的最後一個資料庫執行處理. 請刪除資料庫本身."}, 
		{"INSTANCE_DOES_NOT_EXIST", "要刪除的資料庫執行處理 {0} 不存在."}, 
		{"SPECIFY_INSTANCE TO BE DELETED", "指定要從節點 {0} 刪除的資料庫執行處理名稱."}, 
		{"SAME INSTANCES", "資料庫執行處理無法自行刪除. 請指定其他值給用來執行刪除作業的「現有資料庫執行處理」以及要刪除的執行處理."}, 
		{"INSTANCE_ADDED", "資料庫執行處理 {0} 已新增至「叢集資料庫」."}, 
		{"INSTANCE_DELETED", "資料庫執行處理 {0} 已自「叢集資料庫」刪除."}, 
		{"ASM_DISKGROUP_NOT_MOUNTED_FOR_RECOVERYAREA", "未在瞬間復原區域掛載 ASM 磁碟群組."}, 
		{"DISKGROUP_NAME_NOT_VALID", "磁碟群組名稱無效. 請指定開頭為 \'+\' 的字串, 作為有效的群組名稱."}, 
		{"INVALID_PREFIX", "執行處理前置碼無效. 請提供 5 個字元內的前置碼. 它可以不同於現有單一執行處理資料庫的 SID."}, 
		{"INVALID_ROLE", "用來執行這項作業的資料庫使用者角色無效. 具有「SYSDBA 角色」的使用者才能執行這項作業."}, 
		{"EM_CONFIG_FAILURE", "「EM 組態」因發生以下異常狀況失敗:"}, 
		{"EMCA_SCRIPT_SUGGESTION", "您可以執行 {0} 命令檔, 在 Enterprise Manager 設定轉換的叢集資料庫."}, 
		{"ASM_INSTANCE_NOT_EXIST", "找不到節點 {0} 上之「叢集的 ASM 執行處理」. 請確定您已將在所有主機執行的「ASM 執行處理」叢集在一起."}, 
		{"CONVERT_MSG", "將資料庫 {0} 轉換為叢集資料庫. 目標 Oracle 本位目錄 : {1}."}, 
		{"ADD_DATA_CONTROL_FILES", "設定資料檔和控制檔"}, {"ADD_INSTANCES", "新增資料庫執行處理"}, 
		{"ADD_REDO_LOGS", "新增重做日誌"}, {"ENABLE_THREADS", "啟用所有「資料庫執行處理」的繫線"}, 
		{"SET_TEMP_TABLESPACE", "設定 TEMP 表格空間"}, {"ADD_UNDO_TBS", "新增 UNDO 表格空間"}, 
		{"ADD_TRACE_FILES", "新增追蹤檔"}, {"SET_FLASH_RECOVERY", "設定瞬間復原區域"}, 
		{"UPDATE_ORATAB", "更新 Oratab"}, {"UPDATE_REGISTRY", "更新登錄"}, {"CREATE_PWD_FILES", "建立密碼檔"}, 
		{"CONFIGURE_LISTENERS", "設定監聽器"}, {"CONFIGURE_CRS_RESOURCE", "設定相關的 CRS 資源"}, 
		{"ADD_NET_SERVICES", "新增 NetService 項目"}, {"START_CLUSTER_DB", "啟動叢集資料庫"}, 
		{"START_LISTENERS", "啟動監聽器"}, {"CONFIGURE_EM", "設定要由「網格控制」管理的轉換的資料庫"}, 
		{"CLUSTER_NOT_CONFIGURED", "未設定叢集軟體"}, {"CLUSTER_NOT_RUNNING", "叢集軟體未執行"}, 
		{"DB_SOFTWARE_NOT_PRESENT", "「資料庫軟體」未顯示"}, {"CONFIGURED_FOR_INSTANCES", "為資料庫執行處理設定: "}};
}
