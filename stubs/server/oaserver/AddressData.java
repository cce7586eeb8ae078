/*
 * Stand-in for the OA server's address book: units in a tree, users, groups with members, roles
 * with users and IM chat groups, on the seeded tables businessUnits, users, groups, roles and
 * chatGroups. Registered in OAServer's routes table.
 */
package oaserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

class AddressData {
	private final OAServer s;

	AddressData(OAServer s) {
		this.s = s;
	}

	/** A user as the app's UnitandaddressItem; a member is sent by its userid. */
	private static JSONObject user(JSONObject u) {
		JSONObject o = new JSONObject(true);
		o.put("systemUserId", u.getString("userid"));
		o.put("userId", u.getString("userid"));
		o.put("name", u.getString("nickname"));
		o.put("fullName", u.getString("nickname"));
		o.put("mobile", u.getString("mobile"));
		o.put("workPhone", u.getString("workPhone"));
		o.put("email", u.getString("email"));
		o.put("businessUnitId", u.getString("businessUnitId"));
		o.put("dir", false);
		return o;
	}

	/** Name contains the search, or the pinyin or mobile starts with it ("" keeps all). */
	private static boolean matches(JSONObject u, String search) {
		String q = search.trim().toLowerCase();
		return q.isEmpty() || u.getString("nickname").contains(q) || u.getString("pinyin").startsWith(q)
				|| u.getString("mobile").startsWith(q);
	}

	/** The users among ids (or all users when ids is null) matching search, in the seed's order. */
	private List<Object> users(JSONArray ids, String search, String unitId) {
		List<Object> out = new ArrayList<Object>();
		for (Object o : s.table("users")) {
			JSONObject u = (JSONObject) o;
			if ((ids == null || ids.contains(u.getString("userid"))) && matches(u, search)
					&& (unitId.isEmpty() || unitId.equals(u.getString("businessUnitId")))) {
				out.add(user(u));
			}
		}
		return out;
	}

	Object addressList(OAServer.Request r) {
		return OAServer.list(r, users(null, r.param("search", ""), ""));
	}

	Object userSearch(OAServer.Request r) {
		return OAServer.list(r, users(null, r.param("search", ""), r.param("businessUnitId", "")));
	}

	/** The child units of parentId ("" = the root units), then the unit's own users. */
	Object businessUnits(OAServer.Request r) {
		String parent = r.param("parentId", "");
		List<Object> rows = new ArrayList<Object>();
		for (Object o : s.table("businessUnits")) {
			JSONObject u = (JSONObject) o;
			if (parent.equals(u.getString("parentId"))) {
				JSONObject d = new JSONObject(true);
				d.put("name", u.getString("name"));
				d.put("businessUnitId", u.getString("id"));
				d.put("dir", true);
				rows.add(d);
			}
		}
		if (!parent.isEmpty()) {
			rows.addAll(users(null, "", parent));
		}
		return OAServer.list(r, rows);
	}

	private static JSONObject group(JSONObject g) {
		JSONObject o = new JSONObject(true);
		o.put("groupId", g.getString("groupId"));
		o.put("name", g.getString("name"));
		return o;
	}

	/** All groups of the address book. */
	Object addressGroups(OAServer.Request r) {
		List<Object> rows = new ArrayList<Object>();
		for (Object o : s.table("groups")) {
			if (((JSONObject) o).getString("name").contains(r.param("search", ""))) {
				rows.add(group((JSONObject) o));
			}
		}
		return OAServer.list(r, rows);
	}

	/** The groups that the user owns. */
	Object myGroups(OAServer.Request r) {
		List<Object> rows = new ArrayList<Object>();
		for (Object o : s.table("groups")) {
			JSONObject g = (JSONObject) o;
			if (r.userId().equals(g.getString("ownerId")) && g.getString("name").contains(r.param("search", ""))) {
				rows.add(group(g));
			}
		}
		return OAServer.list(r, rows);
	}

	/** All members of a group, unpaged. */
	Object groupContacts(OAServer.Request r) {
		JSONObject g = s.find("groups", "groupId", r.param("groupId", ""));
		if (g == null) {
			return OAServer.error(500, "群组不存在");
		}
		JSONObject o = OAServer.ok("");
		o.put("listData", users(g.getJSONArray("members"), r.param("search", ""), ""));
		return o;
	}

	Object groupUsers(OAServer.Request r) {
		JSONObject g = s.find("groups", "groupId", r.param("groupId", ""));
		if (g == null) {
			return OAServer.error(500, "群组不存在");
		}
		return OAServer.list(r, users(g.getJSONArray("members"), r.param("search", ""), ""));
	}

	/** action "add" adds the user to the owner's group, "del" removes them. */
	Object groupAddUser(OAServer.Request r) {
		JSONObject g = s.find("groups", "groupId", r.param("groupId", ""));
		String user = r.param("userId", ""), action = r.param("action", "");
		if (g == null || !r.userId().equals(g.getString("ownerId"))) {
			return OAServer.error(500, "只能修改自己的群组");
		}
		if (s.find("users", "userid", user) == null) {
			return OAServer.error(500, "用户不存在");
		}
		JSONArray m = g.getJSONArray("members");
		if ("add".equals(action)) {
			if (!m.contains(user)) {
				m.add(user);
			}
		} else if ("del".equals(action)) {
			m.remove(user);
		} else {
			return OAServer.error(500, "未知操作: " + action);
		}
		return OAServer.ok("修改成功");
	}

	Object groupCreate(OAServer.Request r) {
		String name = r.param("name", "").trim();
		if (name.isEmpty()) {
			return OAServer.error(500, "请输入群组名称");
		}
		JSONObject g = new JSONObject(true);
		g.put("groupId", s.nextId());
		g.put("name", name);
		g.put("ownerId", r.userId());
		g.put("members", new JSONArray());
		s.table("groups").add(g);
		return OAServer.ok("创建成功");
	}

	Object roles(OAServer.Request r) {
		List<Object> rows = new ArrayList<Object>();
		for (Object o : s.table("roles")) {
			JSONObject role = new JSONObject(true);
			role.put("roleId", ((JSONObject) o).getString("roleId"));
			role.put("name", ((JSONObject) o).getString("name"));
			rows.add(role);
		}
		return OAServer.list(r, rows);
	}

	Object roleUsers(OAServer.Request r) {
		JSONObject role = s.find("roles", "roleId", r.param("rolesId", ""));
		if (role == null) {
			return OAServer.error(500, "角色不存在");
		}
		return OAServer.list(r, users(role.getJSONArray("users"), r.param("search", ""), ""));
	}

	/** Adds the comma-listed users that exist to the chat group's members. */
	private int addMembers(JSONObject g, String ids) {
		int n = 0;
		for (String id : ids.split(",")) {
			if (s.find("users", "userid", id.trim()) != null && !g.getJSONArray("members").contains(id.trim())) {
				g.getJSONArray("members").add(id.trim());
				n++;
			}
		}
		return n;
	}

	/** A new IM group of the user and the listed users; data is {id, name}. */
	Object chatGroupCreate(OAServer.Request r) {
		JSONObject g = new JSONObject(true);
		g.put("id", s.nextId());
		g.put("name", r.param("name", "群组"));
		g.put("members", new JSONArray());
		g.getJSONArray("members").add(r.userId());
		addMembers(g, r.param("userIds", ""));
		if (g.getJSONArray("members").size() < 2) {
			return OAServer.error(500, "请选择联系人");
		}
		s.table("chatGroups").add(g);
		JSONObject o = OAServer.ok("创建成功");
		JSONObject d = new JSONObject(true);
		d.put("id", g.getString("id"));
		d.put("name", g.getString("name"));
		o.put("data", d);
		return o;
	}

	Object chatGroupAdd(OAServer.Request r) {
		JSONObject g = s.find("chatGroups", "id", r.param("groupId", ""));
		if (g == null || !g.getJSONArray("members").contains(r.userId())) {
			return OAServer.error(500, "群组不存在");
		}
		addMembers(g, r.param("userIds", ""));
		return OAServer.ok("添加成功");
	}
}
