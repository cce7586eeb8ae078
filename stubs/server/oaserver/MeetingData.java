/*
 * Stand-in for the OA server's meetings and meeting rooms (part of the OA server replacement, see
 * OAServer.java): meetings with their items, people, comments and sign-ins, rooms and their
 * bookings, kept in the tables "meetings", "meetingItems", "meetingPeople", "comments", "rooms"
 * and "roomOrders". Times are stored as the app reads them, "yyyy/M/d H:mm:ss".
 */
package oaserver;

import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class MeetingData {
	static final DateTimeFormatter APP = DateTimeFormatter.ofPattern("yyyy/M/d H:mm:ss");
	private static final DateTimeFormatter YMDHM = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
	private final OAServer s;

	public MeetingData(OAServer s) {
		this.s = s;
	}

	/** "yyyy-MM-dd HH:mm" (24:00 = next midnight), "yyyy-MM-dd" or the stored form; else null. */
	static LocalDateTime time(String t) {
		if (t.endsWith(" 24:00")) {
			return time(t.replace(" 24:00", " 00:00")).plusDays(1);
		}
		try {
			return t.contains("/") ? LocalDateTime.parse(t, APP)
					: t.length() > 10 ? LocalDateTime.parse(t.substring(0, 16), YMDHM) : LocalDate.parse(t).atStartOfDay();
		} catch (RuntimeException e) {
			return null;
		}
	}

	private static String now() {
		return LocalDateTime.now().withNano(0).format(APP);
	}

	private static boolean overlaps(JSONObject row, LocalDateTime from, LocalDateTime to) {
		return time(row.getString("ScheduledStart")).isBefore(to) && time(row.getString("ScheduledEnd")).isAfter(from);
	}

	// ---- meetings

	/** meeting_info_add: creates (empty id) or edits the user's meeting; a room gets booked for it. */
	public Object save(OAServer.Request r) {
		String name = r.param("name", "").trim(), id = r.param("id", r.param("valueId", ""));
		LocalDateTime st = time(r.param("ScheduledStart", "")), en = time(r.param("ScheduledEnd", ""));
		if (name.isEmpty()) {
			return OAServer.error(500, "请输入会议主题");
		}
		if (st == null || en == null || !en.isAfter(st)) {
			return OAServer.error(500, "请选择正确的开始和结束时间");
		}
		JSONObject m = id.isEmpty() ? new JSONObject(true) : s.find("meetings", "ValueId", id);
		if (m == null || !id.isEmpty() && !r.userId().equals(m.getString("OwningUser"))) {
			return OAServer.error(500, "会议不存在");
		}
		String room = r.param("RoomId", ""), location = r.param("Location", "");
		JSONObject order = null;
		if (!room.isEmpty()) {
			Object b = book(r, m.getString("OrderId"), room, st, en, name, "");
			if (!(b instanceof JSONObject) || !((JSONObject) b).containsKey("ResAppointmentId")) {
				return b;
			}
			order = (JSONObject) b;
			location = location.isEmpty() ? s.find("rooms", "ResourceOrgId", room).getString("Name") : location;
		} else if (m.getString("OrderId") != null) {
			s.table("roomOrders").remove(s.find("roomOrders", "ResAppointmentId", m.getString("OrderId")));
		}
		if (id.isEmpty()) {
			m.put("ValueId", id = s.nextId());
			m.put("OwningUser", r.userId());
			m.put("CreatedBy", r.userId());
			m.put("CreatedOn", now());
			m.put("StatusCode", "1");
			m.put("HostName", r.user.getString("nickname"));
			s.table("meetings").add(m);
		}
		m.put("Name", name);
		m.put("ScheduledStart", st.format(APP));
		m.put("ScheduledEnd", en.format(APP));
		m.put("RoomId", room);
		m.put("OrderId", order == null ? null : order.getString("ResAppointmentId"));
		m.put("Location", location);
		m.put("MeetingContent", r.param("descripition", r.param("description", "")));
		m.put("RimderTime", r.param("reminderTime", ""));
		m.put("ModifiedOn", now());
		invite(id, r.param("invtee", ""));
		JSONObject o = OAServer.ok("保存成功");
		o.put("id", id);
		return o;
	}

	/** Adds the users of the comma list (and the owner) to the meeting's people, once each. */
	private void invite(String meetingId, String ids) {
		JSONObject m = s.find("meetings", "ValueId", meetingId);
		List<String> all = new ArrayList<String>(Arrays.asList(ids.split(",")));
		all.add(0, m.getString("OwningUser"));
		for (String u : all) {
			JSONObject user = s.find("users", "userid", u.trim());
			if (user != null && person(meetingId, u.trim()) == null) {
				JSONObject p = new JSONObject(true);
				p.put("activityId", s.nextId());
				p.put("meetingId", meetingId);
				p.put("owningUser", u.trim());
				p.put("owningUserName", user.getString("nickname"));
				JSONObject unit = s.find("businessUnits", "id", user.getString("businessUnitId"));
				p.put("owningBusinessUnitName", unit == null ? "" : unit.getString("name"));
				p.put("modifiedOn", now());
				p.put("status", "1");
				s.table("meetingPeople").add(p);
			}
		}
	}

	private JSONObject person(String meetingId, String userId) {
		for (Object o : s.table("meetingPeople")) {
			JSONObject p = (JSONObject) o;
			if (p.getString("meetingId").equals(meetingId) && p.getString("owningUser").equals(userId)) {
				return p;
			}
		}
		return null;
	}

	/** The meetings that the user is in, overlapping [from, to) (null = open), with their counts. */
	private List<JSONObject> meetings(String userId, LocalDateTime from, LocalDateTime to) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (Object o : s.table("meetings")) {
			JSONObject m = (JSONObject) o;
			String id = m.getString("ValueId");
			if (person(id, userId) != null && (from == null || time(m.getString("ScheduledEnd")).isAfter(from))
					&& (to == null || time(m.getString("ScheduledStart")).isBefore(to))) {
				int invited = 0, signed = 0;
				for (Object p : s.table("meetingPeople")) {
					if (((JSONObject) p).getString("meetingId").equals(id)) {
						invited++;
						signed += "2".equals(((JSONObject) p).getString("status")) ? 1 : 0;
					}
				}
				m.put("InviteQty", String.valueOf(invited));
				m.put("JoinQty", String.valueOf(signed));
				out.add(m);
			}
		}
		out.sort(Comparator.comparing((JSONObject m) -> time(m.getString("ScheduledStart"))));
		return out;
	}

	/** meeting_rec: startTime, endTime (days, "" = open), search in the name, scope. */
	public Object rec(OAServer.Request r) {
		String from = r.param("startTime", ""), to = r.param("endTime", ""), scope = r.param("scope", "");
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject m : meetings(r.userId(), from.isEmpty() ? null : time(from), to.isEmpty() ? null : time(to).plusDays(1))) {
			boolean ended = time(m.getString("ScheduledEnd")).isBefore(LocalDateTime.now());
			if (m.getString("Name").contains(r.param("search", "")) && (scope.isEmpty() || scope.equals("1") && !ended
					|| scope.equals("2") && ended || scope.equals("3") && r.userId().equals(m.getString("OwningUser"))
					|| scope.equals("4") && s.find("meetingItems", "meetingId", m.getString("ValueId")) != null)) {
				out.add(m);
			}
		}
		JSONObject o = OAServer.ok("");
		o.put("listData", out);
		return o;
	}

	/** meeting_rec_getlist: date, userId ("" = the session's user). */
	public Object day(OAServer.Request r) {
		LocalDateTime d = time(r.param("date", ""));
		JSONObject o = OAServer.ok("");
		o.put("listData", meetings(r.param("userId", r.userId()), d, d.plusDays(1)));
		return o;
	}

	/** del: the owner deletes the meeting with its room booking, items and people. */
	public Object del(OAServer.Request r) {
		JSONObject m = s.find("meetings", "ValueId", r.param("id", ""));
		if (m == null || !r.userId().equals(m.getString("OwningUser"))) {
			return OAServer.error(500, "只有发起人可以删除会议");
		}
		s.table("meetings").remove(m);
		s.table("roomOrders").remove(s.find("roomOrders", "ResAppointmentId", m.getString("OrderId")));
		s.table("meetingItems").removeIf(i -> m.getString("ValueId").equals(((JSONObject) i).getString("meetingId")));
		s.table("meetingPeople").removeIf(p -> m.getString("ValueId").equals(((JSONObject) p).getString("meetingId")));
		return OAServer.ok("删除成功");
	}

	/** meeting_item_getlist: id; the list under "data". */
	public Object items(OAServer.Request r) {
		List<Object> out = new ArrayList<Object>();
		for (Object o : s.table("meetingItems")) {
			if (r.param("id", "").equals(((JSONObject) o).getString("meetingId"))) {
				out.add(o);
			}
		}
		JSONObject o = OAServer.ok("");
		o.put("data", out);
		return o;
	}

	/** meeting_item_add: meetingId; name, description. */
	public Object addItem(OAServer.Request r) {
		String id = r.param("meetingId", ""), text = r.param("description", r.param("name", "")).trim();
		if (person(id, r.userId()) == null) {
			return OAServer.error(500, "会议不存在");
		}
		if (text.isEmpty()) {
			return OAServer.error(500, "请输入议题内容");
		}
		JSONObject i = new JSONObject(true);
		i.put("meetingItemId", s.nextId());
		i.put("meetingId", id);
		i.put("name", r.param("name", ""));
		i.put("description", text);
		i.put("owningUser", r.userId());
		i.put("owningUserName", r.user.getString("nickname"));
		i.put("modifiedOn", now());
		s.table("meetingItems").add(i);
		JSONObject o = OAServer.ok("添加成功");
		o.put("data", i);
		return o;
	}

	/** peoples_getlist: status ("" or 1 = everyone invited, 2 = signed in), id. */
	public Object people(OAServer.Request r) {
		String status = r.param("status", "1");
		List<Object> out = new ArrayList<Object>();
		for (Object o : s.table("meetingPeople")) {
			JSONObject p = (JSONObject) o;
			if (r.param("id", "").equals(p.getString("meetingId")) && (status.equals("1") || status.equals(p.getString("status")))) {
				out.add(p);
			}
		}
		JSONObject o = OAServer.ok("");
		o.put("listData", out);
		return o;
	}

	/** meeting_peoples_invite: meetingId; invitee, a comma list of user ids. */
	public Object invitePeople(OAServer.Request r) {
		if (person(r.param("meetingId", ""), r.userId()) == null) {
			return OAServer.error(500, "会议不存在");
		}
		invite(r.param("meetingId", ""), r.param("invitee", ""));
		return OAServer.ok("邀请成功");
	}

	/** meetintg_comment_add: id, parentId; the text in "comments". */
	public Object addComment(OAServer.Request r) {
		String text = r.param("comments", "").trim();
		if (text.isEmpty()) {
			return OAServer.error(500, "请输入评论内容");
		}
		JSONObject c = new JSONObject(true);
		c.put("commentid", s.nextId());
		c.put("contentid", r.param("id", ""));
		c.put("regardingobjecttypecode", "meeting");
		c.put("parentid", r.param("parentId", ""));
		c.put("comment", text);
		c.put("likeqty", "0");
		c.put("dislikeqty", "0");
		c.put("createdby", r.userId());
		c.put("createdbyname", r.user.getString("nickname"));
		c.put("createdon", LocalDateTime.now().format(YMDHM));
		c.put("modifiedon", c.getString("createdon"));
		s.table("comments").add(c);
		return OAServer.ok("评论成功");
	}

	/** meeting_signin: the page that a scanned sign-in code opens, id and sessionKey in the query. */
	public Object signin(OAServer.Request r) {
		JSONObject p = person(r.param("id", ""), r.userId());
		if (p != null) {
			p.put("status", "2");
			p.put("modifiedOn", now());
		}
		String msg = p == null ? "您不在该会议的参会人中" : r.user.getString("nickname") + " 签到成功";
		return new OAServer.Reply(200, "text/html;charset=UTF-8",
				("<html><body><h3>" + msg + "</h3></body></html>").getBytes(StandardCharsets.UTF_8));
	}

	// ---- rooms

	/** room_getlist */
	public Object rooms(OAServer.Request r) {
		JSONObject o = OAServer.ok("");
		o.put("listData", s.table("rooms"));
		return o;
	}

	/** roomappoint_getlist: startTime, endTime (days, both included); every room's bookings. */
	public Object appoints(OAServer.Request r) {
		LocalDateTime from = time(r.param("startTime", "")), to = time(r.param("endTime", "")).plusDays(1);
		List<Object> out = new ArrayList<Object>();
		for (Object o : s.table("roomOrders")) {
			if (overlaps((JSONObject) o, from, to)) {
				out.add(o);
			}
		}
		JSONObject o = OAServer.ok("");
		o.put("listData", out);
		return o;
	}

	/** room_order: books (empty id) or moves the user's booking; a time that overlaps another is refused. */
	public Object order(OAServer.Request r) {
		LocalDateTime st = time(r.param("ScheduledStart", "")), en = time(r.param("ScheduledEnd", ""));
		if (r.param("subject", "").trim().isEmpty()) {
			return OAServer.error(500, "请输入会议主题");
		}
		if (st == null || en == null || !en.isAfter(st)) {
			return OAServer.error(500, "请选择正确的开始和结束时间");
		}
		Object b = book(r, r.param("id", ""), r.param("ResourceId", ""), st, en, r.param("subject", "").trim(),
				r.param("description", r.param("descripition", "")));
		if (b instanceof JSONObject && ((JSONObject) b).containsKey("ResAppointmentId")) {
			JSONObject o = OAServer.ok("预约成功");
			o.put("data", b);
			return o;
		}
		return b;
	}

	/** The booking row, or an error reply. */
	private Object book(OAServer.Request r, String id, String room, LocalDateTime st, LocalDateTime en, String subject, String desc) {
		if (s.find("rooms", "ResourceOrgId", room) == null) {
			return OAServer.error(500, "会议室不存在");
		}
		JSONObject b = id == null || id.isEmpty() ? new JSONObject(true) : s.find("roomOrders", "ResAppointmentId", id);
		if (b == null || b.containsKey("OwningUser") && !r.userId().equals(b.getString("OwningUser"))) {
			return OAServer.error(500, "预约不存在");
		}
		for (Object o : s.table("roomOrders")) {
			if (o != b && room.equals(((JSONObject) o).getString("ResourceId")) && overlaps((JSONObject) o, st, en)) {
				return OAServer.error(500, "该时段会议室已被预约");
			}
		}
		if (!b.containsKey("ResAppointmentId")) {
			b.put("ResAppointmentId", s.nextId());
			b.put("OwningUser", r.userId());
			b.put("CreatedBy", r.userId());
			b.put("CreatedOn", now());
			b.put("StatusCode", "1");
			s.table("roomOrders").add(b);
		}
		b.put("ResourceId", room);
		b.put("ScheduledStart", st.format(APP));
		b.put("ScheduledEnd", en.format(APP));
		b.put("Subject", subject);
		b.put("Description", desc);
		b.put("ModifiedOn", now());
		return b;
	}

	/** roomorder_del: id; only one's own booking. */
	public Object delOrder(OAServer.Request r) {
		JSONObject b = s.find("roomOrders", "ResAppointmentId", r.param("id", ""));
		if (b == null || !r.userId().equals(b.getString("OwningUser"))) {
			return OAServer.error(500, "只能取消自己的预约");
		}
		s.table("roomOrders").remove(b);
		return OAServer.ok("已取消预约");
	}

	/** schedulestatus: Uid (a room), StartTime, EndTime; per half hour "1" free or "2" booked. */
	public Object status(OAServer.Request r) {
		String room = r.param("Uid", "");
		LocalDateTime end = time(r.param("EndTime", ""));
		List<String> body = new ArrayList<String>();
		for (LocalDateTime t = time(r.param("StartTime", "")); t.isBefore(end) && body.size() < 48 * 7; t = t.plusMinutes(30)) {
			String st = "1";
			for (Object o : s.table("roomOrders")) {
				if (room.equals(((JSONObject) o).getString("ResourceId")) && overlaps((JSONObject) o, t, t.plusMinutes(30))) {
					st = "2";
				}
			}
			body.add(st);
		}
		JSONObject o = OAServer.ok("");
		o.put("Body", body);
		return o;
	}
}
