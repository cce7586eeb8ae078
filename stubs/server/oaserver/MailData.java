/*
 * Stand-in for the OA server's mail part: mails (seed table "mails", with their attachments)
 * and each user's mailbox entries (table "mailboxes": inbox, sent, draft, with read and star
 * flags), registered in OAServer's routes table.
 */
package oaserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class MailData {
	private final OAServer s;
	// Uploaded attachment bytes by file id; seeded files carry their "text"
	private final Map<String, byte[]> bytes = new HashMap<String, byte[]>();

	MailData(OAServer s) {
		this.s = s;
	}

	/** One page of a mailbox (inbox, sent, draft, or star for the starred ones), newest first, searched by subject or sender. */
	Object list(OAServer.Request r) {
		String box = r.param("ltags", "inbox"), text = r.param("search", "");
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject e : entries(r.userId(), null)) {
			JSONObject m = s.find("mails", "emailId", e.getString("emailId"));
			JSONObject it = head(m);
			if ((box.equals("star") ? e.getBooleanValue("star") : box.equals(e.getString("mailTag")))
					&& (it.getString("subject").contains(text) || it.getString("fromName").contains(text))) {
				it.put("mailTag", e.getString("mailTag"));
				it.put("isRead", e.getBooleanValue("isRead"));
				rows.add(0, it);
			}
		}
		JSONObject o = OAServer.list(r, rows);
		o.put("pageNumber", o.get("page"));
		return o;
	}

	/** Header and recipients; the reader's copies become read. */
	Object info(OAServer.Request r) {
		JSONObject m = mine(r, r.param("id", "")), d = head(m);
		for (JSONObject e : entries(r.userId(), m.getString("emailId"))) {
			e.put("isRead", true);
			d.put("mailTag", e.getString("mailTag"));
		}
		d.put("isRead", "true");
		JSONObject from = s.find("users", "userid", m.getString("fromUserId"));
		d.put("mobilePhone", from == null ? "" : from.getString("mobile"));
		JSONArray to = new JSONArray();
		for (String id : m.getString("toUserIds").split(",")) {
			JSONObject u = s.find("users", "userid", id);
			if (u != null) {
				JSONObject t = new JSONObject(true);
				t.put("name", u.getString("nickname"));
				t.put("systemUserId", id);
				to.add(t);
			}
		}
		d.put("toUsers", to);
		JSONObject o = OAServer.ok("");
		o.put("data", d);
		return o;
	}

	/** The body comes as the reply's msg. */
	Object body(OAServer.Request r) {
		return OAServer.ok(mine(r, r.param("id", "")).getString("mailBody"));
	}

	Object attachments(OAServer.Request r) throws Exception {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (Object o : mine(r, r.param("id", "")).getJSONArray("files")) {
			JSONObject a = (JSONObject) ((JSONObject) o).clone();
			String name = a.getString("name");
			a.remove("text");
			a.put("fileExtension", name.substring(name.lastIndexOf('.') + 1));
			a.put("isAttach", true);
			// the link ends in the file's name, which the download keeps
			a.put("link", s.getBaseUrl() + (a.containsKey("route") ? a.remove("route") : "email_file") + "/" + a.getString("id") + "/" + URLEncoder.encode(name, "UTF-8").replace("+", "%20")
					+ "?sessionKey=" + r.param("sessionKey", ""));
			rows.add(a);
		}
		return OAServer.list(r, rows);
	}

	Object star(OAServer.Request r) {
		for (JSONObject e : entries(r.userId(), mine(r, r.param("id", "")).getString("emailId"))) {
			e.put("star", true);
		}
		return OAServer.ok("已加星标");
	}

	/** Drops the user's copy in that mailbox (star: the starred copies); a mail that nobody holds is gone. */
	Object del(OAServer.Request r) {
		String id = r.param("id", ""), box = r.param("mailbox", "");
		boolean found = false;
		for (JSONObject e : entries(r.userId(), id)) {
			if (box.equals(e.getString("mailTag")) || box.equals("star") && e.getBooleanValue("star")) {
				found = s.table("mailboxes").remove(e);
			}
		}
		if (!found) {
			return OAServer.error(500, "邮件不存在");
		}
		if (s.find("mailboxes", "emailId", id) == null) {
			s.table("mails").remove(s.find("mails", "emailId", id));
		}
		return OAServer.ok("删除成功");
	}

	/** emailStatus 1 delivers to each of toUserIds and keeps it in "sent"; otherwise it is a draft. */
	Object send(OAServer.Request r) {
		String subject = r.param("subject", "").trim(), to = r.param("toUserIds", "");
		boolean deliver = r.intParam("emailStatus", 1) == 1;
		if (subject.isEmpty()) {
			return OAServer.error(500, "请输入邮件主题");
		}
		List<String> users = new ArrayList<String>();
		for (String id : to.split(",")) {
			if (s.find("users", "userid", id.trim()) != null && !users.contains(id.trim())) {
				users.add(id.trim());
			}
		}
		if (deliver && users.isEmpty()) {
			return OAServer.error(500, "请选择收件人");
		}
		JSONObject m = new JSONObject(true);
		m.put("emailId", s.nextId());
		m.put("subject", subject);
		m.put("mailBody", r.param("mailBody", ""));
		m.put("fromUserId", r.userId());
		m.put("createdOn", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
		m.put("toUserIds", String.join(",", users));
		m.put("priority", r.intParam("priority", 0));
		m.put("files", new JSONArray());
		s.table("mails").add(m);
		entry(m, r.userId(), deliver ? "sent" : "draft", true);
		for (String u : deliver ? users : new ArrayList<String>()) {
			entry(m, u, "inbox", false);
		}
		JSONObject o = OAServer.ok("发送成功"), item = new JSONObject();
		item.put("sendBatchId", m.getString("emailId"));
		o.put("data", new JSONArray(java.util.Collections.<Object>singletonList(item)));
		return o;
	}

	/** Uploaded parts become attachments of the sender's mail fileId. */
	Object uploadLocal(OAServer.Request r) {
		JSONObject m = own(r, r.param("fileId", ""));
		for (OAServer.Upload u : r.files) {
			JSONObject f = new JSONObject(true);
			f.put("id", s.nextId());
			f.put("name", u.fileName);
			f.put("fileSize", u.data.length);
			f.put("createdOn", m.getString("createdOn"));
			bytes.put(f.getString("id"), u.data);
			m.getJSONArray("files").add(f);
		}
		return OAServer.ok("上传成功");
	}

	/** Links existing attachments (by id: of a forwarded mail, or cloud files) to the sender's mail mailId. */
	Object uploadUrl(OAServer.Request r) {
		JSONObject m = own(r, r.param("mailId", ""));
		for (String id : r.param("fileIds", "").split(",")) {
			JSONObject f = file(id), c = s.find("ufiles", "id", id);
			if (f == null && c != null && (!"my".equals(c.getString("scope")) || r.userId().equals(c.getString("owner")))) {
				// a cloud file, served by the cloud files' route
				f = new JSONObject(true);
				for (String k : new String[] { "id", "name", "fileSize", "createdOn" }) {
					f.put(k, c.get(k));
				}
				f.put("route", "file_download");
			}
			if (f == null) {
				return OAServer.error(500, "文件不存在: " + id);
			}
			m.getJSONArray("files").add(f);
		}
		return OAServer.ok("添加成功");
	}

	/** Path email_file/<id>/<name>. */
	Object download(OAServer.Request r) {
		JSONObject f = file(r.path.replaceAll("^[^/]*/?([^/]*).*", "$1"));
		if (f == null) {
			return new OAServer.Reply(404, "text/plain", "no such file".getBytes());
		}
		byte[] b = bytes.get(f.getString("id"));
		return new OAServer.Reply(200, "application/octet-stream", b != null ? b : f.getString("text").getBytes(StandardCharsets.UTF_8));
	}

	/** For the message statistics: the user's unread inbox mails, and the newest inbox mail's time. */
	static String[] unread(OAServer s, String user) {
		int n = 0;
		String last = "";
		for (Object o : s.table("mailboxes")) {
			JSONObject e = (JSONObject) o;
			if (e.getString("userid").equals(user) && e.getString("mailTag").equals("inbox")) {
				n += e.getBooleanValue("isRead") ? 0 : 1;
				String t = s.find("mails", "emailId", e.getString("emailId")).getString("createdOn") + ":00";
				last = t.compareTo(last) > 0 ? t : last;
			}
		}
		return new String[] { String.valueOf(n), last };
	}

	private JSONObject file(String id) {
		for (Object o : s.table("mails")) {
			for (Object f : ((JSONObject) o).getJSONArray("files")) {
				if (((JSONObject) f).getString("id").equals(id)) {
					return (JSONObject) f;
				}
			}
		}
		return null;
	}

	// The user's mailbox entries, of one mail or (id null) of all
	private List<JSONObject> entries(String user, String id) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (Object o : s.table("mailboxes")) {
			JSONObject e = (JSONObject) o;
			if (e.getString("userid").equals(user) && (id == null || id.equals(e.getString("emailId")))) {
				out.add(e);
			}
		}
		return out;
	}

	private void entry(JSONObject m, String user, String tag, boolean read) {
		JSONObject e = new JSONObject(true);
		e.put("emailId", m.getString("emailId"));
		e.put("userid", user);
		e.put("mailTag", tag);
		e.put("isRead", read);
		e.put("star", false);
		s.table("mailboxes").add(e);
	}

	private JSONObject head(JSONObject m) {
		JSONObject it = new JSONObject(true), from = s.find("users", "userid", m.getString("fromUserId"));
		it.put("emailId", m.getString("emailId"));
		it.put("createdOn", m.getString("createdOn"));
		it.put("fromName", from == null ? "" : from.getString("nickname"));
		it.put("fromUserId", m.getString("fromUserId"));
		it.put("subject", m.getString("subject"));
		return it;
	}

	// A mail that the user holds in a mailbox
	private JSONObject mine(OAServer.Request r, String id) {
		JSONObject m = s.find("mails", "emailId", id);
		if (m == null || entries(r.userId(), id).isEmpty()) {
			throw new IllegalArgumentException("no such mail: " + id);
		}
		return m;
	}

	// A mail that the user sent
	private JSONObject own(OAServer.Request r, String id) {
		JSONObject m = mine(r, id);
		if (!m.getString("fromUserId").equals(r.userId())) {
			throw new IllegalArgumentException("not the sender of mail " + id);
		}
		return m;
	}
}
