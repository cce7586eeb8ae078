/*
 * Stand-in for the OA server (messages area): message statistics of the messages tab, the
 * notifications (paged list, mark read), IM tokens and the page that the scanner and web items open.
 */
package oaserver;

import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

class MessageData {
	/** HomeTab1Item's type code of the notifications. */
	static final int TYPE_NOTIFY = 2;

	private final OAServer s;

	MessageData(OAServer s) {
		this.s = s;
	}

	/** The user's notifications, newest first. */
	private List<JSONObject> notifications(OAServer.Request r) {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (Object o : s.table("notifications")) {
			JSONObject n = (JSONObject) o;
			if (r.userId().equals(n.getString("userid"))) {
				rows.add(n);
			}
		}
		rows.sort(Comparator.comparing((JSONObject n) -> n.getString("CreatedOn")).reversed());
		return rows;
	}

	/** One row per object type: unread count and latest time. */
	Object statics(OAServer.Request r) {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		List<JSONObject> notes = notifications(r);
		int unread = 0;
		for (JSONObject n : notes) {
			unread += n.getBooleanValue("IsRead") ? 0 : 1;
		}
		rows.add(row("通知", TYPE_NOTIFY, unread, notes.isEmpty() ? "" : notes.get(0).getString("CreatedOn")));
		// 邮件 (type 3): the unread mail of the user's inbox
		String[] mail = MailData.unread(s, r.userId());
		rows.add(row("邮件", 3, Integer.parseInt(mail[0]), mail[1]));
		return OAServer.list(r, rows);
	}

	private static JSONObject row(String name, int type, int quantity, String modifiedOn) {
		JSONObject o = new JSONObject(true);
		o.put("name", name);
		o.put("objectTypeCode", type);
		o.put("quantity", quantity);
		o.put("modifiedOn", modifiedOn);
		o.put("msg", false);
		return o;
	}

	Object notificationList(OAServer.Request r) {
		return OAServer.list(r, notifications(r));
	}

	/** Marks the user's notifications of that type and object read. */
	Object notifyRead(OAServer.Request r) {
		String type = r.param("instanceName", ""), objectId = r.param("processInstanceId", "");
		int n = 0;
		for (JSONObject o : notifications(r)) {
			if (objectId.equals(o.getString("ObjectId")) && type.equals(o.getString("MessageTypeCode"))) {
				o.put("IsRead", true);
				n++;
			}
		}
		return n == 0 ? OAServer.error(404, "没有该通知") : OAServer.ok("已读");
	}

	/** The user's IM token "<userid>:<random>", issued once and kept (table imTokens). */
	Object chatToken(OAServer.Request r) {
		JSONObject t = s.find("imTokens", "userid", r.userId());
		if (t == null) {
			t = new JSONObject();
			t.put("userid", r.userId());
			t.put("token", r.userId() + ":" + UUID.randomUUID());
			s.table("imTokens").add(t);
		}
		JSONObject o = OAServer.ok("");
		o.put("token", t.getString("token"));
		return o;
	}

	/** The seeded page of that id, as HTML. */
	Object page(OAServer.Request r) {
		JSONObject p = s.find("pages", "id", r.param("id", ""));
		String html = p == null ? "<h3>页面不存在</h3>"
				: "<html><body><h3>" + p.getString("title") + "</h3><p>" + p.getString("body") + "</p></body></html>";
		return new OAServer.Reply(p == null ? 404 : 200, "text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
	}
}
