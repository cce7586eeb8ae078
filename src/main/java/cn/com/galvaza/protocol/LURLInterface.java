/*
 * Turns each server call into a full URL string. The string is a base URL, a path name, then
 * key=value pairs with values URL-encoded in UTF-8, and at the end a sessionKey holding the
 * current token. init must run before the first builder if the saved or resource base URL is to
 * apply; until then every builder uses the loopback default. Create resolves links the server
 * returns, and isTest tells whether the base points at this machine. The GET_ methods only name a
 * path and pair each argument with its query key, while the private url and encode do the work.
 */
package cn.com.galvaza.protocol;

import android.content.Context;

import cn.com.galvaza.entity.DataInstance;
import cn.com.galvaza.oaact.MyApplet;
import cn.com.galvaza.oaact.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Builds every URL of the OA server: base URL + path + query, with each value URL-encoded and
 * the session token appended as sessionKey.
 */
public final class LURLInterface {
	/**
	 * Preferences that may override the server's base URL (key "server_url").
	 */
	public static final String PREFS = "lurl";
	/**
	 * Ends with "/" once init has run, so paths join without a separator. The field is read at
	 * each call, so a change affects every later URL but none built earlier.
	 */
	private static String base = "http://127.0.0.1:8080/";

	/**
	 * Reads the base URL: the "server_url" preference, else the string resource.
	 */
	public static void init() {
		// The application instance may be null; then the current base is kept and only its
		// trailing slash is checked.
		MyApplet app = MyApplet.getInstance();
		if (app != null) {
			// The saved "server_url" preference wins; the server_url string resource is only the
			// fallback when the preference is absent.
			base = app.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("server_url",
					app.getString(R.string.server_url));
		}
		// A base ending in "app" becomes "app/", so url("login") yields "app/login?..." rather
		// than "applogin?...".
		if (!base.endsWith("/")) {
			base = base + "/";
		}
	}

	/**
	 * The test server answers at the loopback address.
	 */
	public static boolean isTest() {
		// A plain substring test anywhere in the base, so the default base counts as test until
		// init replaces it.
		return base.contains("127.0.0.1") || base.contains("localhost");
	}

	/**
	 * An absolute link stays as it is; a relative one is put under the base URL.
	 */
	public static String Create(String url) {
		// Null is treated as the empty path, which returns the base URL itself.
		if (url == null) {
			url = "";
		}
		if (url.startsWith("http://") || url.startsWith("https://")) {
			return url;
		}
		// One leading slash is dropped so it does not double the base's own: "/img/a.png" becomes
		// base + "img/a.png". Unlike url, no sessionKey is added.
		return base + (url.startsWith("/") ? url.substring(1) : url);
	}

	/**
	 * Even login carries sessionKey, with whatever token DataInstance holds when the URL is built.
	 */
	public static String GET_URL_LOGIN() {
		return url("login");
	}

	/**
	 * Arguments after the path alternate key then value, and url writes them in that order, here
	 * as "userId=" plus the encoded id.
	 */
	public static String GET_AVATAR(String userId) {
		return url("avatar", "userId", userId);
	}


	/**
	 * An int page goes through encode like any other value and becomes its decimal string: page 3
	 * gives "page=3".
	 */
	public static String GET_URL_ADDRESSLIST(String search, int page) {
		return url("addresslist", "search", search, "page", page);
	}

	public static String GET_URL_addresslist_group(String search) {
		return url("addresslist_group", "search", search);
	}

	public static String GET_URL_GROUPCONTACTS_GETLIST(String groupId, String search) {
		return url("groupcontacts_getlist", "groupId", groupId, "search", search);
	}

	/**
	 * Here page is already a String and is encoded as given; a null page or parentId becomes an
	 * empty value.
	 */
	public static String GET_URL_BUSINESSUNIT_GETLIST(String page, String parentId) {
		return url("businessunit_getlist", "page", page, "parentId", parentId);
	}

	public static String GET_URL_GROUP(String search) {
		return url("group", "search", search);
	}

	public static String GET_GROUPUSRS_GETLIST(String groupId, int page, String search) {
		return url("groupusrs_getlist", "groupId", groupId, "page", page, "search", search);
	}

	public static String GET_GROUP_ADDUSER(String groupId, String userId, String action) {
		return url("group_adduser", "groupId", groupId, "userId", userId, "action", action);
	}

	public static String GET_GROUP_CREATE(String name) {
		return url("group_create", "name", name);
	}

	public static String GET_ROLEUSERS_GETLIST(String rolesId, int page, String search) {
		return url("roleusers_getlist", "rolesId", rolesId, "page", page, "search", search);
	}

	public static String GET_URL_USER_SEARCH(String search, int page, String businessUnitId) {
		return url("user_search", "search", search, "page", page, "businessUnitId", businessUnitId);
	}

	public static String GET_ROLES() {
		return url("roles");
	}

	/**
	 * userIds is sent as one value; a comma-joined list such as "a,b" is encoded to "a%2Cb".
	 */
	public static String GET_CHAT_GROUP_CREATE(String name, String userIds) {
		return url("chat_group_create", "name", name, "userIds", userIds);
	}

	public static String GET_CHAT_GROUP_ADD(String groupId, String groupName, String userIds) {
		return url("chat_group_add", "groupId", groupId, "groupName", groupName, "userIds", userIds);
	}

	public static String GET_CHANGE_MOBILE(String mobile) {
		return url("change_mobile", "mobile", mobile);
	}

	public static String GET_SYS_PRIVILEGE_GET() {
		return url("sys_privilege_get");
	}

	public static String GET_URL_uploadavatar() {
		return url("uploadavatar");
	}

	public static String GET_CHATTER_SEARCH(String search, int page, String createdBy) {
		return url("chatter_search", "search", search, "page", page, "createdBy", createdBy);
	}

	public static String GET_URL_SHARE_DEL(String id) {
		return url("share_del", "id", id);
	}

	/**
	 * Same path as the overload below, but with an int page and a search value.
	 */
	public static String GET_URL_COMMENTS_GETLIST(String id, int page, String search) {
		return url("comments_getlist", "id", id, "page", page, "search", search);
	}

	/**
	 * CommentListRun uses this overload, which sends only id and page.
	 */
	public static String GET_URL_COMMENTS_GETLIST(String id, String page) {
		return url("comments_getlist", "id", id, "page", page);
	}

	public static String GET_URL_COMMENT_ADD(String objTypeCode, String objectId, String parentId) {
		return url("comment_add", "objTypeCode", objTypeCode, "objectId", objectId, "parentId", parentId);
	}

	public static String GET_URL_MEETINTG_COMMENT_ADD(String id, String parentId) {
		return url("meetintg_comment_add", "id", id, "parentId", parentId);
	}

	/**
	 * Unlike comment_add, this takes objectId before objTypeCode; the order only changes the order
	 * of pairs in the query.
	 */
	public static String GET_URL_LIKE(String objectId, String objTypeCode) {
		return url("like", "objectId", objectId, "objTypeCode", objTypeCode);
	}

	public static String GET_URL_LIKE_GETLIST(String id, String page) {
		return url("like_getlist", "id", id, "page", page);
	}

	public static String GET_URL_POLL_RESPONSE(String pollId, String optionIds) {
		return url("poll_response", "pollId", pollId, "optionIds", optionIds);
	}

	public static String GET_URL_POLL_UPDATE() {
		return url("poll_update");
	}

	public static String GET_URL_REPORT_UPLOAD(String worklogId) {
		return url("report_upload", "worklogId", worklogId);
	}

	/** UploadShareRun's call: creates a share post. */
	public static String GET_URL_SHARE_ADD() {
		return url("share_add");
	}

	public static String GET_URL_REPORT_UPDATE(String worklogId) {
		return url("report_update", "worklogId", worklogId);
	}

	public static String GET_URL_REPORT_DEL(String id) {
		return url("report_del", "id", id);
	}

	/**
	 * Five pairs; a null filter such as owningUser is still sent, as "owningUser=" with an empty
	 * value.
	 */
	public static String GET_REPORT_SEARCH(String worklogtypecode, String scope, String search, int page, String owningUser) {
		return url("report_search", "worklogtypecode", worklogtypecode, "scope", scope, "search", search, "page", page, "owningUser", owningUser);
	}

	public static String GET_URL_EMAIL(int page, String ltags, String search) {
		return url("email", "page", page, "ltags", ltags, "search", search);
	}

	public static String GET_EMAIL_INFO_GET(String id) {
		return url("email_info_get", "id", id);
	}

	public static String GET_EMAIL_CONTENTBODY_GET(String id) {
		return url("email_contentbody_get", "id", id);
	}

	public static String GET_EMAIL_ATTACHEFILES_GET(String id) {
		return url("email_attachefiles_get", "id", id);
	}

	public static String GET_EMAIL_ADD(String id) {
		return url("email_add", "id", id);
	}

	public static String GET_EMAIL_DEL(String id, String mailbox) {
		return url("email_del", "id", id, "mailbox", mailbox);
	}

	public static String GET_EMAIL_SEND() {
		return url("email_send");
	}

	public static String GET_URL_UPLOAD_LOCAL_EMAIL(String fileId) {
		return url("upload_local_email", "fileId", fileId);
	}

	public static String GET_URL_UPLOAD_URL_EMAIL(String mailId, String fileIds) {
		return url("upload_url_email", "mailId", mailId, "fileIds", fileIds);
	}

	/**
	 * Every argument becomes a pair even when empty: an empty search gives "search=&" before
	 * sessionKey.
	 */
	public static String GET_FILES_SEARCH(String srchType, String folderId, int page, String search) {
		return url("files_search", "srchType", srchType, "folderId", folderId, "page", page, "search", search);
	}

	public static String GET_FILE_DEL(String id) {
		return url("file_del", "id", id);
	}

	public static String GET_FILE_RENAME(String id, String name) {
		return url("file_rename", "id", id, "name", name);
	}

	public static String GET_DIR_CREATE(String parentId, String name) {
		return url("dir_create", "parentId", parentId, "name", name);
	}

	public static String GET_DIR_DEL(String id) {
		return url("dir_del", "id", id);
	}

	public static String GET_DIR_MOVE(String id, String targetFolderId, String objectTypeCode) {
		return url("dir_move", "id", id, "targetFolderId", targetFolderId, "objectTypeCode", objectTypeCode);
	}

	public static String GET_DIR_RENAME(String id, String name) {
		return url("dir_rename", "id", id, "name", name);
	}

	public static String GET_URL_FILE_UPLOAD_CREATE(String folderId) {
		return url("file_upload_create", "folderId", folderId);
	}

	public static String GET_URL_UPLOAD(String serverId) {
		return url("upload", "serverId", serverId);
	}

	public static String GET_URL_ATTACHEFILE_GETLIST(String id) {
		return url("attachefile_getlist", "id", id);
	}

	public static String GET_URL_NEWS_GETLIST(int page, String tag, String search, int contentTypeCode) {
		return url("news_getlist", "page", page, "tag", tag, "search", search, "contentTypeCode", contentTypeCode);
	}

	public static String GET_URL_NEWS_DEFAULT_GETLIST(int page, int contentTypeCode) {
		return url("news_default_getlist", "page", page, "contentTypeCode", contentTypeCode);
	}

	public static String GET_URL_HOT_GETLIST(int page, int contentTypeCode) {
		return url("hot_getlist", "page", page, "contentTypeCode", contentTypeCode);
	}

	public static String GET_URL_APP_MODULES() {
		return url("app_modules");
	}

	public static String GET_URL_NEWS_channel() {
		return url("news_channel");
	}

	public static String GET_URL_NEWS_contentbody(String id) {
		return url("news_contentbody", "id", id);
	}

	public static String GET_URL_NEWS_LIKEACTION(String id, String action) {
		return url("news_likeaction", "id", id, "action", action);
	}

	public static String GET_URL_NEWS_RELATED_GETLIST(String id) {
		return url("news_related_getlist", "id", id);
	}

	public static String GET_NEWS_ATTACHEFILES(String pid) {
		return url("news_attachefiles", "pid", pid);
	}

	public static String GET_URL_EVENT_GET(String id) {
		return url("event_get", "id", id);
	}

	public static String GET_URL_EVENT_DEL(String id) {
		return url("event_del", "id", id);
	}

	public static String GET_URL_EVENT_STATUS(String startTime, String endTime) {
		return url("event_status", "startTime", startTime, "endTime", endTime);
	}

	/** Pages of 15, as the calendar screens count them. */
	public static String GET_URL_EVENT_GETLIST(int page, String date) {
		// The fixed 15 is encoded like any int, so the first page's query reads
		// "page=1&rowsPerPage=15&date=...".
		return url("event_getlist", "page", page, "rowsPerPage", 15, "date", date);
	}

	/**
	 * Carries only the sessionKey; EventCreateEditRun passes the event's fields as a map alongside
	 * this URL rather than in the query.
	 */
	public static String GET_URL_EVENT_SAVE() {
		return url("event_save");
	}

	public static String GET_URL_TASKS(int page, String scope, String search) {
		return url("tasks", "page", page, "scope", scope, "search", search);
	}

	public static String GET_URL_MEETING_CREATE_TASK() {
		return url("meeting_create_task");
	}

	public static String GET_URL_MEETING_REC(String startTime, String endTime, String search, String scope) {
		return url("meeting_rec", "startTime", startTime, "endTime", endTime, "search", search, "scope", scope);
	}

	public static String GET_URL_MEETING_REC_GETLIST(String date, String userId) {
		return url("meeting_rec_getlist", "date", date, "userId", userId);
	}

	public static String GET_URL_MEETING_INFO_ADD() {
		return url("meeting_info_add");
	}

	public static String GET_URL_DEL(String id) {
		return url("del", "id", id);
	}

	public static String GET_URL_MEETING_ITEM_GETLIST(String id) {
		return url("meeting_item_getlist", "id", id);
	}

	public static String GET_URL_MEETING_ITEM_ADD(String meetingId) {
		return url("meeting_item_add", "meetingId", meetingId);
	}

	public static String GET_URL_MEETING_PEOPLES_INVITE(String meetingId) {
		return url("meeting_peoples_invite", "meetingId", meetingId);
	}

	public static String GET_URL_PEOPLES_GETLIST(String status, String id) {
		return url("peoples_getlist", "status", status, "id", id);
	}

	public static String GET_URL_ENTITY_INFO_GET(String objTypeCode, String id) {
		return url("entity_info_get", "objTypeCode", objTypeCode, "id", id);
	}

	public static String GET_URL_ScheduleStatus() {
		return url("schedulestatus");
	}

	public static String GET_URL_ROOM_GETLIST() {
		return url("room_getlist");
	}

	public static String GET_URL_ROOMAPPOINT_GETLIST(String startTime, String endTime) {
		return url("roomappoint_getlist", "startTime", startTime, "endTime", endTime);
	}

	public static String GET_URL_ROOM_ORDER() {
		return url("room_order");
	}

	public static String GET_URL_ROOMORDER_DEL(String id) {
		return url("roomorder_del", "id", id);
	}

	/**
	 * Here search comes before scope, unlike GET_URL_TASKS, and url keeps that order in the query.
	 */
	public static String GET_URL_TODOS(int page, String search, String scope) {
		return url("todos", "page", page, "search", search, "scope", scope);
	}

	public static String GET_INSTANCES_SEARCH(int page, String search) {
		return url("instances_search", "page", page, "search", search);
	}

	/**
	 * Six pairs in this order; the int priority is sent as its decimal string, and free text such
	 * as description is encoded, with spaces becoming "+".
	 */
	public static String GET_URL_INSTANCE_CREATE(String name, String processId, String businessunitId, String deadLine, int priority, String description) {
		return url("instance_create", "name", name, "processId", processId, "businessunitId", businessunitId, "deadLine", deadLine, "priority", priority, "description", description);
	}

	public static String GET_INSTANCEDRAFT_DELETE(String id) {
		return url("instancedraft_delete", "id", id);
	}

	public static String GET_URL_CANCELSUBMIT(String wfrulelogid, String processInstanceId) {
		return url("cancelsubmit", "wfrulelogid", wfrulelogid, "processInstanceId", processInstanceId);
	}

	public static String GET_URL_PUSHMESSAGE(String wfrulelogid, String processInstanceId, String message) {
		return url("pushmessage", "wfrulelogid", wfrulelogid, "processInstanceId", processInstanceId, "message", message);
	}

	public static String GET_URL_TRANSFERAGENT(String instanceName, String processInstanceId, String members, String message) {
		return url("transferagent", "instanceName", instanceName, "processInstanceId", processInstanceId, "members", members, "message", message);
	}

	public static String GET_URL_notfiyread(String instanceName, String processInstanceId, String members, String message) {
		return url("notfiyread", "instanceName", instanceName, "processInstanceId", processInstanceId, "members", members, "message", message);
	}

	/**
	 * The page comes as a String and is encoded unchanged when it holds only digits.
	 */
	public static String GET_notification_user(String page) {
		return url("notification_user", "page", page);
	}

	public static String GET_URL_MESSAGE_STATICS() {
		return url("message_statics");
	}

	public static String GET_URL_CHAT_TOKEN() {
		return url("chat_token");
	}

	public static String GET_attend_empdaily() {
		return url("attend_empdaily");
	}

	public static String GET_attenddetail(int page, String startDate, String endDate, String attendType, String checkType, String userId) {
		return url("attenddetail", "page", page, "startDate", startDate, "endDate", endDate, "attendType", attendType, "checkType", checkType, "userId", userId);
	}

	/**
	 * Year and month are separate String values, passed through encode like the rest.
	 */
	public static String GETattendrpt_serarch(String year, String month, String userId) {
		return url("attendrpt_serarch", "year", year, "month", month, "userId", userId);
	}

	public static String GET_HR_ATTENDRPT(String year, String month) {
		return url("hr_attendrpt", "year", year, "month", month);
	}

	public static String GET_HR_ATTENDSETTINGS_SAVE() {
		return url("hr_attendsettings_save");
	}

	/**
	 * GetDailyRun passes "yyyy-MM-dd"; hyphens pass URLEncoder unchanged, so the date reads as
	 * sent.
	 */
	public static String GET_attend_daily(String date) {
		return url("attend_daily", "date", date);
	}

	public static String GET_HR_ATTENDSETTINGS_GETLIST() {
		return url("hr_attendsettings_getlist");
	}

	public static String GET_HR_ATTENDSETTINGS_WIFI_GETLIST() {
		return url("hr_attendsettings_wifi_getlist");
	}

	public static String GET_INFO_ADD() {
		return url("info_add");
	}

	public static String GET_INFO_DEL(String id) {
		return url("info_del", "id", id);
	}

	public static String GET_INFO_DEL_WIFI(String id) {
		return url("info_del_wifi", "id", id);
	}

	public static String GET_WORK_CHECKIN() {
		return url("work_checkin");
	}

	public static String GET_checkin() {
		return url("checkin");
	}

	/**
	 * Builds base + path + "?", then each key=value pair followed by "&", and ends with
	 * sessionKey, so no "&" is left dangling; a call with no pairs gives "path?sessionKey=...". kv
	 * must have an even length, with keys at even indexes and their values after them; an odd
	 * count makes kv[i + 1] out of range. Keys are appended raw, so they must already be URL-safe.
	 * Example: url("event_del", "id", "a b") gives base + "event_del?id=a+b&sessionKey=" + the
	 * encoded token.
	 */
	private static String url(String path, Object... kv) {
		StringBuilder sb = new StringBuilder(base).append(path).append('?');
		for (int i = 0; i < kv.length; i += 2) {
			sb.append(kv[i]).append('=').append(encode(kv[i + 1])).append('&');
		}
		// The token is read from DataInstance on every call, so URLs built after a new login carry
		// the new session.
		return sb.append("sessionKey=").append(encode(DataInstance.getInstance().getToken()))
				.toString();
	}

	/**
	 * Null turns into an empty string, so the key is still sent with no value; other objects go
	 * through String.valueOf, so an Integer 2 becomes "2".
	 */
	private static String encode(Object value) {
		try {
			return URLEncoder.encode(value == null ? "" : String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return "";
		}
	}
}
