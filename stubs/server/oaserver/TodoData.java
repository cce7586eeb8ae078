/*
 * Stand-in for the OA server's tasks and workflow: the part of the server replacement that keeps
 * tasks with invitees, CC and reminders (table "tasks"), the process types ("processes") and the
 * workflow instances ("instances") with their steps, and tells people through "notifications".
 */
package oaserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

class TodoData {
	private static final DateTimeFormatter YMDHMS = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	private final OAServer s;

	TodoData(OAServer s) {
		this.s = s;
	}

	private static String now() {
		return LocalDateTime.now().format(YMDHMS);
	}

	private String name(String userId) {
		JSONObject u = s.find("users", "userid", userId);
		return u == null ? "" : u.getString("nickname");
	}

	/** Comma-separated user ids, each a known user; null when one is unknown. */
	private List<String> users(String ids) {
		List<String> out = new ArrayList<String>();
		for (String id : ids.split(",")) {
			if (!id.trim().isEmpty()) {
				if (s.find("users", "userid", id.trim()) == null) {
					return null;
				}
				out.add(id.trim());
			}
		}
		return out;
	}

	// ---- tasks

	Object createTask(OAServer.Request r) {
		List<String> inv = users(r.param("invtee", "")), cc = users(r.param("cclist", ""));
		if (r.param("subject", "").trim().isEmpty()) {
			return OAServer.error(500, "主题不能为空");
		} else if (r.param("scheduledEnd", "").isEmpty()) {
			return OAServer.error(500, "结束时间不能为空");
		} else if (inv == null || inv.isEmpty() || cc == null) {
			return OAServer.error(500, inv == null || cc == null ? "人员不存在" : "邀请人不能为空");
		}
		JSONObject t = new JSONObject(true);
		t.put("activityId", s.nextId());
		t.put("subject", r.param("subject", "").trim());
		t.put("scheduledEnd", r.param("scheduledEnd", ""));
		t.put("ReminderChannel", r.param("ReminderChannel", ""));
		t.put("reminderTime", r.param("ReminderTime", ""));
		t.put("invtee", new JSONArray(new ArrayList<Object>(inv)));
		t.put("cclist", new JSONArray(new ArrayList<Object>(cc)));
		t.put("createdBy", r.userId());
		t.put("CreatedByName", name(r.userId()));
		t.put("createdOn", now());
		t.put("StatusCode", "0");
		s.table("tasks").add(t);
		return OAServer.ok("创建成功");
	}

	/** Scope "" all, 1 unfinished, 2 done, 3 sent by me, 4 I execute, 5 CC to me, 6 overdue. */
	Object tasks(OAServer.Request r) {
		String me = r.userId(), scope = r.param("scope", ""), search = r.param("search", "");
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (Object o : s.table("tasks")) {
			JSONObject t = (JSONObject) o;
			boolean mine = me.equals(t.getString("createdBy")), inv = t.getJSONArray("invtee").contains(me),
					cc = t.getJSONArray("cclist").contains(me), done = "1".equals(t.getString("StatusCode"));
			boolean in = "1".equals(scope) ? !done : "2".equals(scope) ? done : "3".equals(scope) ? mine
					: "4".equals(scope) ? inv : "5".equals(scope) ? cc
					: "6".equals(scope) ? !done && t.getString("scheduledEnd").compareTo(now()) < 0 : true;
			if (in && (mine || inv || cc) && t.getString("subject").contains(search)) {
				rows.add(t);
			}
		}
		rows.sort(Comparator.comparing((JSONObject t) -> t.getString("createdOn")).reversed());
		return OAServer.list(r, rows);
	}

	// ---- workflow

	Object processes(OAServer.Request r) {
		List<Object> rows = new ArrayList<Object>();
		for (Object o : s.table("processes")) {
			if (((JSONObject) o).getString("name").contains(r.param("search", ""))) {
				rows.add(o);
			}
		}
		return OAServer.list(r, rows);
	}

	private static JSONObject last(JSONObject inst) {
		JSONArray st = inst.getJSONArray("steps");
		return st.getJSONObject(st.size() - 1);
	}

	/** Scope "" waits for me; "1" was last sent by me to others. */
	Object todos(OAServer.Request r) {
		String me = r.userId();
		boolean sent = "1".equals(r.param("scope", ""));
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (Object o : s.table("instances")) {
			JSONObject in = (JSONObject) o;
			boolean forMe = in.getJSONArray("handlers").contains(me);
			if ((sent ? !forMe && me.equals(last(in).getString("from")) : forMe)
					&& in.getString("name").contains(r.param("search", ""))) {
				JSONObject it = new JSONObject(true);
				for (String k : Arrays.asList("id", "name", "createdBy", "createdByName", "createdOn", "businessUnitIdName", "priority")) {
					it.put(k, in.getString(k));
				}
				it.put("wfRuleLogId", last(in).getString("wfRuleLogId"));
				it.put("stateCode", in.getBooleanValue("draft") ? "0" : "1");
				rows.add(it);
			}
		}
		rows.sort(Comparator.comparing((JSONObject t) -> t.getString("createdOn")).reversed());
		return OAServer.list(r, rows);
	}

	private JSONObject step(String from, List<String> to, String message) {
		JSONObject st = new JSONObject(true);
		st.put("wfRuleLogId", s.nextId());
		st.put("from", from);
		st.put("to", to);
		st.put("message", message);
		st.put("createdOn", now());
		return st;
	}

	Object createInstance(OAServer.Request r) {
		JSONObject p = s.find("processes", "processId", r.param("processId", ""));
		if (p == null) {
			return OAServer.error(500, "流程不存在");
		} else if (r.param("name", "").trim().isEmpty()) {
			return OAServer.error(500, "名称不能为空");
		}
		JSONObject unit = s.find("businessUnits", "id", r.param("businessunitId", p.getString("businessunitId")));
		JSONObject in = new JSONObject(true);
		in.put("id", s.nextId());
		in.put("name", r.param("name", "").trim());
		in.put("processId", p.getString("processId"));
		in.put("businessUnitIdName", unit == null ? "" : unit.getString("name"));
		in.put("deadLine", r.param("deadLine", ""));
		in.put("priority", r.param("priority", "0"));
		in.put("description", r.param("description", ""));
		in.put("createdBy", r.userId());
		in.put("createdByName", name(r.userId()));
		in.put("createdOn", now());
		in.put("handlers", new JSONArray(Arrays.asList((Object) r.userId())));
		in.put("draft", true);
		in.put("steps", new JSONArray(new ArrayList<Object>(Arrays.asList(step(r.userId(), Arrays.asList(r.userId()), "")))));
		s.table("instances").add(in);
		JSONObject o = OAServer.ok("创建成功"), d = new JSONObject(true);
		d.put("processInstanceId", in.getString("id"));
		d.put("wfRuleLogId", last(in).getString("wfRuleLogId"));
		o.put("data", d);
		return o;
	}

	private JSONObject instance(OAServer.Request r, String key) {
		return s.find("instances", "id", r.param(key, ""));
	}

	Object transfer(OAServer.Request r) {
		JSONObject in = instance(r, "processInstanceId");
		List<String> to = users(r.param("members", ""));
		if (in == null || !in.getJSONArray("handlers").contains(r.userId())) {
			return OAServer.error(500, "无权转办");
		} else if (to == null || to.isEmpty()) {
			return OAServer.error(500, "请选择转办人");
		}
		in.put("handlers", new JSONArray(new ArrayList<Object>(to)));
		in.put("draft", false);
		in.getJSONArray("steps").add(step(r.userId(), to, r.param("message", "")));
		return OAServer.ok("转办成功");
	}

	/** The last step, when the user sent it to others with that id; else null. */
	private JSONObject sentStep(OAServer.Request r, JSONObject in) {
		if (in == null || in.getJSONArray("steps").size() < 2) {
			return null;
		}
		JSONObject st = last(in);
		return st.getString("wfRuleLogId").equals(r.param("wfrulelogid", "")) && r.userId().equals(st.getString("from")) ? st : null;
	}

	Object cancelSubmit(OAServer.Request r) {
		JSONObject in = instance(r, "processInstanceId");
		if (sentStep(r, in) == null) {
			return OAServer.error(500, "无法撤回");
		}
		JSONArray st = in.getJSONArray("steps");
		st.remove(st.size() - 1);
		in.put("handlers", new JSONArray(new ArrayList<Object>(last(in).getJSONArray("to"))));
		in.put("draft", st.size() == 1);
		return OAServer.ok("撤回成功");
	}

	Object deleteDraft(OAServer.Request r) {
		JSONObject in = instance(r, "id");
		if (in == null || !in.getBooleanValue("draft") || !r.userId().equals(in.getString("createdBy"))) {
			return OAServer.error(500, "只能删除自己的草稿");
		}
		s.table("instances").remove(in);
		return OAServer.ok("删除成功");
	}

	private void notify(List<?> to, JSONObject in, String subject, String message) {
		for (Object u : to) {
			JSONObject n = new JSONObject(true);
			n.put("userid", u);
			n.put("IsRead", false);
			n.put("MessageTypeCode", "todo");
			n.put("ObjectId", in.getString("id"));
			n.put("Subject", subject + "：" + in.getString("name"));
			n.put("MsgContent", message);
			n.put("CreatedOn", now());
			s.table("notifications").add(n);
		}
	}

	Object pushMessage(OAServer.Request r) {
		JSONObject in = instance(r, "processInstanceId");
		if (sentStep(r, in) == null) {
			return OAServer.error(500, "无法催办");
		}
		notify(in.getJSONArray("handlers"), in, "催办", r.param("message", ""));
		return OAServer.ok("已催办");
	}

	Object notifyRead(OAServer.Request r) {
		JSONObject in = instance(r, "processInstanceId");
		List<String> to = users(r.param("members", ""));
		if (in == null) {
			return OAServer.error(500, "流程不存在");
		} else if (to == null || to.isEmpty()) {
			return OAServer.error(500, "请选择知会人");
		}
		notify(to, in, "知会", r.param("message", ""));
		return OAServer.ok("知会成功");
	}

	/** The instance as an entity: times as "yyyy/M/d HH:mm:ss", its handlers as approvers, its files' ids. */
	Object entity(OAServer.Request r) {
		JSONObject in = instance(r, "id");
		if (in == null) {
			return OAServer.error(500, "流程不存在");
		}
		DateTimeFormatter f = DateTimeFormatter.ofPattern("yyyy/M/d HH:mm:ss");
		JSONObject e = new JSONObject(true);
		e.put("id", in.getString("id"));
		e.put("subject", in.getString("name"));
		e.put("description", in.getString("description"));
		e.put("stateCode", in.getBooleanValue("draft") ? "0" : "1");
		e.put("stateName", in.getBooleanValue("draft") ? "草稿" : "审批中");
		e.put("scheduledStart", LocalDateTime.parse(in.getString("createdOn"), YMDHMS).format(f));
		String end = in.getString("deadLine");
		e.put("scheduledEnd", end == null || end.isEmpty() ? "" : LocalDateTime.parse(end, YMDHMS).format(f));
		e.put("owningUser", in.getString("createdBy"));
		e.put("owningUserName", in.getString("createdByName"));
		StringBuilder files = new StringBuilder();
		for (Object o : s.table("attachFiles")) {
			if (in.getString("id").equals(((JSONObject) o).getString("objectId"))) {
				files.append(files.length() > 0 ? "," : "").append(((JSONObject) o).getString("id"));
			}
		}
		e.put("attachs", files.toString());
		JSONArray ap = new JSONArray();
		for (Object id : in.getJSONArray("handlers")) {
			JSONObject a = new JSONObject(true);
			a.put("approverId", id);
			a.put("approverName", name((String) id));
			ap.add(a);
		}
		e.put("approvers", ap);
		JSONObject o = OAServer.ok("");
		o.put("data", e);
		return o;
	}
}
