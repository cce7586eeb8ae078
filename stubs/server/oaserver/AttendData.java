/*
 * Stand-in for the OA server's attendance part (see OAServer): rules, work places, WiFis, punches
 * with their computed state, field check-ins with photos, and monthly statistics from the punches.
 * Punches are AttendType "2" (CheckType "1" at work, "2" outside); field check-ins AttendType "1".
 */
package oaserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import oaserver.OAServer.Request;

class AttendData {
	private static final String[] SLOTS = {"startTime1", "endTime1", "startTime2", "endTime2", "startTime3", "endTime3"};
	private final OAServer s;
	private final Map<String, OAServer.Upload> photos = new LinkedHashMap<String, OAServer.Upload>();

	AttendData(OAServer s) {
		this.s = s;
	}

	private boolean isAdmin(Request r) {
		return s.data.getJSONArray("attendAdmins").contains(r.userId());
	}

	/** The user's records of one kind (attendType "" for all), oldest first. */
	private List<JSONObject> records(String userId, String attendType) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (Object o : s.table("attendRecords")) {
			JSONObject rec = (JSONObject) o;
			if (rec.getString("userId").equals(userId) && (attendType.isEmpty() || attendType.equals(rec.getString("AttendType")))) {
				out.add(rec);
			}
		}
		return out;
	}

	private List<JSONObject> punchesOn(String userId, String day) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject rec : records(userId, "2")) {
			if (rec.getString("CheckTime").startsWith(day)) {
				out.add(rec);
			}
		}
		return out;
	}

	private static String today() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	private static long minutes(String hhmm) {
		String[] p = hhmm.split(":");
		return Long.parseLong(p[0].trim()) * 60 + Long.parseLong(p[1].trim());
	}

	Object empDaily(Request r) {
		JSONObject d = new JSONObject(true);
		d.put("locations", s.table("attendLocations"));
		d.put("wifis", s.table("attendWifis"));
		d.put("globalSettings", s.data.getJSONObject("attendGlobal"));
		d.put("userSettings", s.data.getJSONObject("attendShift"));
		d.put("attendData", punchesOn(r.userId(), today()));
		JSONObject o = OAServer.ok("");
		o.put("data", d);
		return o;
	}

	Object daily(Request r) {
		JSONObject o = OAServer.ok("");
		o.put("listData", punchesOn(r.userId(), r.param("date", today())));
		return o;
	}

	Object locations(Request r) {
		JSONObject o = OAServer.ok("");
		o.put("data", s.table("attendLocations"));
		return o;
	}

	Object wifis(Request r) {
		for (Object w : s.table("attendWifis")) {
			int n = 0;
			for (Object rec : s.table("attendRecords")) {
				n += ((JSONObject) w).getString("address").equalsIgnoreCase(((JSONObject) rec).getString("WifiAddress")) ? 1 : 0;
			}
			((JSONObject) w).put("connectedQty", String.valueOf(n));
		}
		JSONObject o = OAServer.ok("");
		o.put("data", s.table("attendWifis"));
		return o;
	}

	/** ObjTypeCode 30092: a work place; 30093: a WiFi. */
	Object add(Request r) {
		if (!isAdmin(r)) {
			return OAServer.error(500, "没有考勤管理权限");
		}
		JSONObject row = new JSONObject(true);
		if ("30092".equals(r.param("ObjTypeCode", ""))) {
			if (r.param("Name", "").isEmpty() || r.param("Latitude", "").isEmpty() || r.param("Longitude", "").isEmpty()) {
				return OAServer.error(500, "请选择地点");
			}
			row.put("AttendLocationId", s.nextId());
			for (String k : new String[] {"Name", "Location", "Longitude", "Latitude"}) {
				row.put(k, r.param(k, ""));
			}
			s.table("attendLocations").add(row);
		} else if ("30093".equals(r.param("ObjTypeCode", ""))) {
			if (r.param("Address", "").isEmpty()) {
				return OAServer.error(500, "请选择WiFi");
			}
			row.put("attendwifiid", s.nextId());
			row.put("name", r.param("Name", ""));
			row.put("address", r.param("Address", ""));
			s.table("attendWifis").add(row);
		} else {
			return OAServer.error(500, "未知类型");
		}
		return OAServer.ok("添加成功");
	}

	Object delLocation(Request r) {
		return delete(r, "attendLocations", "AttendLocationId");
	}

	Object delWifi(Request r) {
		return delete(r, "attendWifis", "attendwifiid");
	}

	private Object delete(Request r, String table, String key) {
		if (!isAdmin(r)) {
			return OAServer.error(500, "没有考勤管理权限");
		}
		JSONObject row = s.find(table, key, r.param("id", ""));
		if (row == null) {
			return OAServer.error(500, "记录不存在");
		}
		s.table(table).remove(row);
		return OAServer.ok("删除成功");
	}

	Object saveSettings(Request r) {
		if (!isAdmin(r)) {
			return OAServer.error(500, "没有考勤管理权限");
		}
		JSONObject g = s.data.getJSONObject("attendGlobal");
		for (String k : new String[] {"FlexTime", "LateTime", "AbsenceTime", "RemindCheckIn", "RemindCheckOut", "AdvancedCheckIn"}) {
			g.put(k, r.param(k, g.getString(k)));
		}
		for (String k : new String[] {"RemindLeaveWorkCheck", "NeedPhoto", "FastCheckIn"}) {
			g.put(k, Boolean.parseBoolean(r.param(k, g.getString(k))));
		}
		g.put("DistanceRange", Double.parseDouble(r.param("DistanceRange", g.getString("DistanceRange"))));
		return OAServer.ok("保存成功");
	}

	Object privilege(Request r) {
		JSONObject d = new JSONObject();
		d.put("attendAdmin", isAdmin(r));
		JSONObject o = OAServer.ok("");
		o.put("data", d);
		return o;
	}

	/** A punch: its slot is the count of the day's earlier punches; late or early by the user's shift. */
	Object workCheckin(Request r) {
		String time = r.param("CheckTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		JSONObject rec = r.param("id", "").isEmpty() ? null : s.find("attendRecords", "id", r.param("id", ""));
		if (rec == null) {
			List<JSONObject> day = punchesOn(r.userId(), time.substring(0, 10));
			JSONObject shift = s.data.getJSONObject("attendShift");
			int slot = day.size();
			int max = "3".equals(shift.getString("shiftMethodCode")) ? 30 : shift.getIntValue("checkTimes") * 2;
			if (slot >= max) {
				return OAServer.error(500, "今日打卡已完成");
			}
			String onTime = slot < SLOTS.length ? shift.getString(SLOTS[slot]) : null;
			String code = "";
			if (onTime != null && !onTime.isEmpty()) {
				long now = minutes(time.substring(11, 16)), at = minutes(onTime) + shift.getLongValue("flexTime");
				if (slot % 2 == 0 && now > at + shift.getLongValue("lateTime")) {
					code = "1";
				} else if (slot % 2 == 1 && now < at) {
					code = "2";
				}
			}
			rec = record(r, "2", time);
			rec.put("OnTime", onTime == null ? "" : onTime);
			rec.put("AbnormalCode", code);
			s.table("attendRecords").add(rec);
		} else if (!r.userId().equals(rec.getString("userId"))) {
			return OAServer.error(500, "记录不存在");
		}
		for (String k : new String[] {"BuildingName", "Location", "Longitude", "Latitude", "WifiName", "WifiAddress", "Descripiton"}) {
			rec.put(k, r.param(k, rec.getString(k)));
		}
		rec.put("CheckType", r.param("checkType", "1"));
		addPhotos(r, rec);
		return OAServer.ok("打卡成功");
	}

	/** A field check-in: place, visit contact, note and photos, all in the multipart. */
	Object checkin(Request r) {
		if (r.param("Location", "").isEmpty()) {
			return OAServer.error(500, "请选择地点");
		}
		JSONObject rec = record(r, "1", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		for (String k : new String[] {"BuildingName", "Location", "Longitude", "Latitude", "ContactName", "Descripiton"}) {
			rec.put(k, r.param(k, ""));
		}
		rec.put("CheckType", "3");
		addPhotos(r, rec);
		s.table("attendRecords").add(rec);
		return OAServer.ok("签到成功");
	}

	private JSONObject record(Request r, String attendType, String time) {
		JSONObject rec = new JSONObject(true);
		rec.put("id", s.nextId());
		rec.put("userId", r.userId());
		rec.put("AttendType", attendType);
		rec.put("CheckTime", time);
		rec.put("AttendDate", time.replace('-', '/'));
		rec.put("photos", new JSONArray());
		return rec;
	}

	private void addPhotos(Request r, JSONObject rec) {
		for (OAServer.Upload u : r.files) {
			if (u.data.length > 0) {
				String id = s.nextId();
				photos.put(id, u);
				rec.getJSONArray("photos").add("attend_photo?id=" + id);
				rec.put("detailUrl", "attend_photo?id=" + id);
			}
		}
	}

	Object photo(Request r) {
		OAServer.Upload u = photos.get(r.param("id", ""));
		return u == null ? OAServer.error(404, "图片不存在") : new OAServer.Reply(200, "image/jpeg", u.data);
	}

	/** The records of a user (default: the caller), by kind and by date range, newest first, paged. */
	Object detail(Request r) {
		String start = r.param("startDate", "0000-00-00"), end = r.param("endDate", "9999-99-99") + "~";
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject rec : records(r.param("userId", r.userId()), r.param("attendType", ""))) {
			String t = rec.getString("CheckTime");
			if (t.compareTo(start) >= 0 && t.compareTo(end) <= 0
					&& (r.param("checkType", "").isEmpty() || r.param("checkType", "").equals(rec.getString("CheckType")))) {
				rows.add(0, rec);
			}
		}
		return OAServer.list(r, rows);
	}

	/** The punches of a month by kind: count and days (yyyy-MM-dd). */
	Object monthly(Request r) {
		String month = String.format("%s-%02d", r.param("year", ""), r.intParam("month", 0));
		String[] names = {"出勤", "迟到", "早退", "外勤"};
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (int i = 0; i < names.length; i++) {
			Set<String> days = new LinkedHashSet<String>();
			int n = 0;
			for (JSONObject rec : records(r.param("userId", r.userId()), "2")) {
				String code = rec.getString("AbnormalCode"), type = rec.getString("CheckType");
				boolean in = i == 0 || (i == 3 ? "2".equals(type) : String.valueOf(i).equals(code));
				if (in && rec.getString("CheckTime").startsWith(month)) {
					n++;
					days.add(rec.getString("CheckTime").substring(0, 10));
				}
			}
			JSONObject item = new JSONObject(true);
			item.put("fieldName", names[i]);
			item.put("Attend", String.valueOf(n));
			item.put("days", new ArrayList<String>(days));
			out.add(item);
		}
		JSONObject o = OAServer.ok("");
		o.put("listData", out);
		return o;
	}

	/** The whole company's month, summed up in the message. */
	Object hrMonthly(Request r) {
		if (!isAdmin(r)) {
			return OAServer.error(500, "没有考勤管理权限");
		}
		String month = String.format("%s-%02d", r.param("year", ""), r.intParam("month", 0));
		Set<String> users = new LinkedHashSet<String>();
		int n = 0, late = 0, early = 0;
		for (Object o : s.table("attendRecords")) {
			JSONObject rec = (JSONObject) o;
			if ("2".equals(rec.getString("AttendType")) && rec.getString("CheckTime").startsWith(month)) {
				users.add(rec.getString("userId"));
				n++;
				late += "1".equals(rec.getString("AbnormalCode")) ? 1 : 0;
				early += "2".equals(rec.getString("AbnormalCode")) ? 1 : 0;
			}
		}
		return OAServer.ok(String.format("%s: %d人出勤, 打卡%d次, 迟到%d次, 早退%d次", month, users.size(), n, late, early));
	}
}
