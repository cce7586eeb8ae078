/*
 * Stand-in for the OA server's work logs (part of the OA server replacement, see OAServer.java):
 * the table "worklogs" of seed.json, their pictures kept in memory and served by report_pic,
 * searched by type, scope, text and owner; the comment and like counts come from CommentData.
 */
package oaserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ReportData {
	private static final String[] FIELDS = { "Name", "WorklogType", "StartDate", "EndDate", "ContentBody" };
	private final OAServer s;
	private final CommentData comments;
	private final Map<String, byte[]> pictures = new ConcurrentHashMap<String, byte[]>();

	public ReportData(OAServer s, CommentData comments) {
		this.s = s;
		this.comments = comments;
	}

	/** report_search: worklogtypecode, scope (1 mine, 2 my unit, else all), search, owningUser, page; newest first. */
	public Object search(OAServer.Request r) {
		String type = r.param("worklogtypecode", ""), scope = r.param("scope", ""), text = r.param("search", "");
		String owner = r.param("owningUser", "");
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (Object o : s.table("worklogs")) {
			JSONObject w = (JSONObject) o;
			if ((type.isEmpty() || type.equals(w.getString("WorklogType")))
					&& (owner.isEmpty() || owner.equals(w.getString("OwningUser")))
					&& (!"1".equals(scope) || r.userId().equals(w.getString("OwningUser")))
					&& (!"2".equals(scope) || r.user.getString("businessUnitId").equals(w.getString("OwningBusinessUnit")))
					&& (w.getString("Name").contains(text) || w.getString("ContentBody").contains(text))) {
				out.add(0, view(r, w));
			}
		}
		return OAServer.list(r, out);
	}

	/** A copy with true counts and picture links that carry the caller's session. */
	private JSONObject view(OAServer.Request r, JSONObject w) {
		JSONObject v = new JSONObject(true);
		v.putAll(w);
		String id = w.getString("WorklogId");
		v.put("CommentQty", String.valueOf(comments.rows("comments", "contentid", id).size()));
		v.put("LikeQty", String.valueOf(comments.rows("likes", "ContentId", id).size()));
		JSONArray imgs = new JSONArray();
		for (Object pid : w.getJSONArray("pics")) {
			String url = s.getBaseUrl() + "report_pic?id=" + pid + "&sessionKey=" + r.param("sessionKey", "");
			JSONObject img = new JSONObject(true);
			img.put("id", pid);
			img.put("path", url);
			img.put("thumbnailPath", url);
			imgs.add(img);
		}
		v.remove("pics");
		v.put("imgs", imgs);
		return v;
	}

	/** report_upload: the fields and pictures of a new log, multipart. */
	public Object upload(OAServer.Request r) {
		JSONObject w = new JSONObject(true);
		w.put("WorklogId", s.nextId());
		w.put("OwningUser", r.userId());
		w.put("OwningUserName", r.user.getString("nickname"));
		w.put("OwningBusinessUnit", r.user.getString("businessUnitId"));
		w.put("CreatedOn", CommentData.now());
		w.put("pics", new JSONArray());
		Object err = save(r, w);
		if (err == null) {
			s.table("worklogs").add(w);
		}
		return err != null ? err : OAServer.ok("提交成功");
	}

	/** report_update: worklogId; new fields, and pictures added to the kept ones. */
	public Object update(OAServer.Request r) {
		JSONObject w = own(r, r.param("worklogId", ""));
		if (w == null) {
			return OAServer.error(500, "日志不存在或无权修改");
		}
		Object err = save(r, w);
		return err != null ? err : OAServer.ok("修改成功");
	}

	/** report_del: id; the owner's log goes with its comments and likes. */
	public Object del(OAServer.Request r) {
		JSONObject w = own(r, r.param("id", ""));
		if (w == null) {
			return OAServer.error(500, "日志不存在或无权删除");
		}
		s.table("worklogs").remove(w);
		for (Object pid : w.getJSONArray("pics")) {
			pictures.remove(String.valueOf(pid));
		}
		comments.dropAll(w.getString("WorklogId"));
		return OAServer.ok("删除成功");
	}

	/** report_pic: id; the stored picture. */
	public Object picture(OAServer.Request r) {
		byte[] img = pictures.get(r.param("id", ""));
		if (img == null) {
			return new OAServer.Reply(404, "text/plain;charset=UTF-8", "no such picture".getBytes(StandardCharsets.UTF_8));
		}
		boolean jpeg = img.length > 1 && (img[0] & 0xff) == 0xff && (img[1] & 0xff) == 0xd8;
		return new OAServer.Reply(200, jpeg ? "image/jpeg" : "image/png", img);
	}

	private JSONObject own(OAServer.Request r, String id) {
		JSONObject w = s.find("worklogs", "WorklogId", id);
		return w != null && r.userId().equals(w.getString("OwningUser")) ? w : null;
	}

	/** Refuses an empty body; else takes the fields and stores the pictures. */
	private Object save(OAServer.Request r, JSONObject w) {
		if (r.param("ContentBody", "").trim().isEmpty()) {
			return OAServer.error(500, "请填写日志内容");
		}
		for (String f : FIELDS) {
			w.put(f, r.param(f, ""));
		}
		w.put("ModifiedOn", CommentData.now());
		for (OAServer.Upload u : r.files) {
			String pid = s.nextId();
			pictures.put(pid, u.data);
			w.getJSONArray("pics").add(pid);
		}
		return null;
	}
}
