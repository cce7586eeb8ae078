/*
 * Stand-in for the OA server's calendar: the part of the server replacement that keeps events
 * (table "events" of the seed), with their invitees and repeat rules, and answers the calendar
 * screens' calls.
 */
package oaserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class CalendarData {
	private static final DateTimeFormatter YMDHM = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
	private final OAServer s;

	public CalendarData(OAServer s) {
		this.s = s;
	}

	/** The days from startTime to endTime that have an event of the user (repeats expanded). */
	public Object status(OAServer.Request r) {
		LocalDate d = LocalDate.parse(r.param("startTime", "")), end = LocalDate.parse(r.param("endTime", ""));
		List<String> days = new ArrayList<String>();
		for (; !d.isAfter(end) && days.size() <= 366; d = d.plusDays(1)) {
			if (!onDay(r, d).isEmpty()) {
				days.add(d.toString());
			}
		}
		JSONObject o = OAServer.ok("");
		o.put("listData", days);
		return o;
	}

	/** The user's events on date, by time of day, paged; start and end of that day's occurrence. */
	public Object getlist(OAServer.Request r) {
		LocalDate day = LocalDate.parse(r.param("date", ""));
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject e : onDay(r, day)) {
			LocalDateTime st = time(e.getString("scheduledstart")), en = time(e.getString("scheduledend"));
			long shift = rule(e).length > 1 ? ChronoUnit.DAYS.between(st.toLocalDate(), day) : 0;
			JSONObject it = new JSONObject(true);
			it.put("id", e.getString("activityid"));
			it.put("subject", e.getString("subject"));
			it.put("description", e.getString("description"));
			it.put("location", e.getString("location"));
			it.put("isalldayevent", e.getString("isalldayevent"));
			it.put("start", st.plusDays(shift).format(YMDHM));
			it.put("end", en.plusDays(shift).format(YMDHM));
			rows.add(it);
		}
		rows.sort(Comparator.comparing((JSONObject o) -> o.getString("start")));
		return OAServer.list(r, rows);
	}

	/** One event, times as "/Date(ms)/", invitees as address items. */
	public Object get(OAServer.Request r) {
		JSONObject e = mine(r);
		if (e == null) {
			return OAServer.error(500, "日程不存在");
		}
		JSONObject d = (JSONObject) e.clone();
		d.put("scheduledstart", "/Date(" + millis(e.getString("scheduledstart")) + ")/");
		d.put("scheduledend", "/Date(" + millis(e.getString("scheduledend")) + ")/");
		String until = e.getString("RecurrenceEndDateTime");
		d.put("RecurrenceEndDateTime", until == null || until.isEmpty() ? "0001-01-01T00:00:00" : "/Date(" + millis(until) + ")/");
		JSONArray inv = new JSONArray();
		for (String id : e.getString("invtee").split(",")) {
			JSONObject u = s.find("users", "userid", id);
			if (u != null) {
				JSONObject i = new JSONObject(true);
				i.put("userId", id);
				i.put("name", u.getString("nickname"));
				inv.add(i);
			}
		}
		d.put("invtee", inv);
		JSONObject o = OAServer.ok("");
		o.put("data", d);
		return o;
	}

	/** Creates (empty id) or edits the user's own event. */
	public Object save(OAServer.Request r) {
		String subject = r.param("subject", "");
		if (subject.trim().isEmpty()) {
			return OAServer.error(500, "请输入主题");
		}
		LocalDateTime st = time(r.param("scheduledstart", "")), en = time(r.param("scheduledend", ""));
		if (st == null || en == null || en.isBefore(st)) {
			return OAServer.error(500, "请选择正确的开始和结束时间");
		}
		JSONObject e;
		if (r.param("id", "").isEmpty()) {
			e = new JSONObject(true);
			e.put("activityid", s.nextId());
			e.put("owninguser", r.userId());
			e.put("invtee", "");
			s.table("events").add(e);
		} else if ((e = mine(r)) == null || !r.userId().equals(e.getString("owninguser"))) {
			return OAServer.error(500, "日程不存在");
		}
		for (String k : Arrays.asList("subject", "scheduledstart", "scheduledend", "isalldayevent", "location",
				"description", "ReminderTime", "RecurrenceType", "RecurrenceType2", "RecurrenceEndDateTime")) {
			e.put(k, r.param(k, ""));
		}
		e.put("IsRecurrence", String.valueOf(rule(e).length > 1));
		if (r.params.containsKey("invtee")) {
			e.put("invtee", r.param("invtee", ""));
		}
		JSONObject o = OAServer.ok("保存成功");
		o.put("id", e.getString("activityid"));
		return o;
	}

	/** Deletes the user's own event; an invitee only leaves it. */
	public Object del(OAServer.Request r) {
		JSONObject e = mine(r);
		if (e == null) {
			return OAServer.error(500, "日程不存在");
		}
		if (r.userId().equals(e.getString("owninguser"))) {
			s.table("events").remove(e);
		} else {
			List<String> inv = new ArrayList<String>(Arrays.asList(e.getString("invtee").split(",")));
			inv.remove(r.userId());
			e.put("invtee", String.join(",", inv));
		}
		return OAServer.ok("删除成功");
	}

	/** The event of param id that the user owns or is invited to. */
	private JSONObject mine(OAServer.Request r) {
		JSONObject e = s.find("events", "activityid", r.param("id", ""));
		return e != null && sees(r, e) ? e : null;
	}

	private static boolean sees(OAServer.Request r, JSONObject e) {
		return r.userId().equals(e.getString("owninguser"))
				|| Arrays.asList(e.getString("invtee").split(",")).contains(r.userId());
	}

	private List<JSONObject> onDay(OAServer.Request r, LocalDate day) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (Object o : s.table("events")) {
			JSONObject e = (JSONObject) o;
			if (sees(r, e) && occurs(e, day)) {
				out.add(e);
			}
		}
		return out;
	}

	/** The rule "0" (none), "ftd|d1|N", "ftw|N[|bits,..]" or "ftm|m0|N[|day]", split at "|". */
	private static String[] rule(JSONObject e) {
		String t = e.getString("RecurrenceType");
		return t == null || t.isEmpty() || t.equals("0") ? new String[0] : t.split("\\|");
	}

	/** Whether the event, or one of its repeats, falls on day. */
	static boolean occurs(JSONObject e, LocalDate day) {
		LocalDate first = time(e.getString("scheduledstart")).toLocalDate();
		String[] rule = rule(e);
		if (rule.length < 2) {
			return !day.isBefore(first) && !day.isAfter(time(e.getString("scheduledend")).toLocalDate());
		}
		LocalDateTime until = time(e.getString("RecurrenceEndDateTime"));
		if (day.isBefore(first) || (until != null && day.isAfter(until.toLocalDate()))) {
			return false;
		}
		if (rule[0].equals("ftd")) {
			return rule.length < 3 || ChronoUnit.DAYS.between(first, day) % num(rule, 2) == 0;
		}
		if (rule[0].equals("ftw")) {
			LocalDate w0 = first.with(TemporalAdjusters.previousOrSame(DayOfWeek.SUNDAY));
			LocalDate w = day.with(TemporalAdjusters.previousOrSame(DayOfWeek.SUNDAY));
			// weekday bits: Sunday 1 .. Saturday 64
			int bit = 1 << (day.getDayOfWeek().getValue() % 7);
			boolean onDay = rule.length > 2 ? Arrays.asList(rule[2].split(",")).contains(String.valueOf(bit))
					: day.getDayOfWeek() == first.getDayOfWeek();
			return onDay && ChronoUnit.WEEKS.between(w0, w) % num(rule, 1) == 0;
		}
		long months = ChronoUnit.MONTHS.between(first.withDayOfMonth(1), day.withDayOfMonth(1));
		int dom = rule.length > 3 ? num(rule, 3) : first.getDayOfMonth();
		return day.getDayOfMonth() == dom && months % num(rule, 2) == 0;
	}

	private static int num(String[] rule, int i) {
		return Math.max(1, Integer.parseInt(rule[i].trim()));
	}

	/** "yyyy-MM-dd HH:mm[:ss]", or null. */
	private static LocalDateTime time(String t) {
		return t == null || t.length() < 16 ? null : LocalDateTime.parse(t.substring(0, 16), YMDHM);
	}

	private static long millis(String t) {
		return time(t).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
	}
}
