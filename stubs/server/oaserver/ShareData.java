/*
 * Stand-in for the OA server's share feed (posts with pictures, place, visibility groups and
 * polls; votes; delete; comments and likes are CommentData's), registered in OAServer's routes
 * table; its data is seed.json's "chatters" table.
 */
package oaserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class ShareData {
	private final OAServer s;
	private final CommentData comments;
	/** Uploaded pictures by id. */
	private final Map<String, OAServer.Upload> pictures = new HashMap<String, OAServer.Upload>();

	ShareData(OAServer s, CommentData comments) {
		this.s = s;
		this.comments = comments;
	}

	/** The viewer's feed, newest first: posts of everyone whose groups (if any) hold the viewer. */
	Object search(OAServer.Request r) {
		String text = r.param("search", "");
		List<Object> rows = new ArrayList<Object>();
		JSONArray t = s.table("chatters");
		for (int i = t.size() - 1; i >= 0; i--) {
			JSONObject c = t.getJSONObject(i);
			if (visible(c, r.userId()) && c.getString("Description").contains(text)) {
				rows.add(item(r, c));
			}
		}
		r.params.put("rowsPerPage", "15");
		return OAServer.list(r, rows);
	}

	/** A new post: fields Description, ChatterTypeCode, VisibleGroups, place, pictures, poll. */
	Object add(OAServer.Request r) {
		String text = r.param("Description", "");
		String[] options = r.param("Options", "").split(",");
		boolean poll = !r.param("Title", "").isEmpty();
		if (text.isEmpty() && !poll) {
			return OAServer.error(500, "请输入分享内容");
		}
		if (poll && (options.length < 2 || r.param("Options", "").contains(",,"))) {
			return OAServer.error(500, "请至少填写两个选项");
		}
		JSONObject c = new JSONObject(true);
		c.put("ChatterId", s.nextId());
		c.put("CreatedBy", r.userId());
		c.put("CreatedOn", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
		c.put("Description", poll && text.isEmpty() ? r.param("Title", "") : text);
		c.put("ChatterTypeCode", r.param("ChatterTypeCode", poll ? "3" : "1"));
		for (String k : new String[] { "Location", "BuidingName", "Longitude", "Latitude" }) {
			c.put(k, r.param(k, ""));
		}
		JSONArray groups = new JSONArray();
		for (String g : r.param("VisibleGroups", "").split(",")) {
			if (!g.isEmpty()) {
				groups.add(g);
			}
		}
		c.put("groups", groups);
		JSONArray imgs = new JSONArray();
		for (OAServer.Upload u : r.files) {
			String id = s.nextId();
			pictures.put(id, u);
			imgs.add(id);
		}
		c.put("imgs", imgs);
		if (poll) {
			JSONObject p = new JSONObject(true);
			p.put("PollId", s.nextId());
			c.put("poll", p);
			setPoll(p, r.param("Title", ""), r.param("PollType", "1"), options);
		}
		s.table("chatters").add(c);
		return OAServer.ok("发布成功");
	}

	/** The author edits the poll's title, type and options; the votes are cleared. */
	Object pollUpdate(OAServer.Request r) {
		JSONObject c = byPoll(r.param("PollId", ""));
		if (c == null || !r.userId().equals(c.getString("CreatedBy"))) {
			return OAServer.error(500, "只能修改自己的投票");
		}
		String[] options = r.param("Options", "").split(",");
		if (r.param("Title", "").isEmpty() || options.length < 2) {
			return OAServer.error(500, "请至少填写两个选项");
		}
		setPoll(c.getJSONObject("poll"), r.param("Title", ""), r.param("PollType", "1"), options);
		return OAServer.ok("修改成功");
	}

	/** The viewer's vote replaces their earlier one; single choice (PollType 1) takes one option. */
	Object pollResponse(OAServer.Request r) {
		JSONObject c = byPoll(r.param("pollId", ""));
		if (c == null || !visible(c, r.userId())) {
			return OAServer.error(500, "投票不存在");
		}
		JSONObject p = c.getJSONObject("poll");
		List<String> chosen = new ArrayList<String>();
		for (String id : r.param("optionIds", "").split(",")) {
			if (!id.isEmpty()) {
				chosen.add(id);
			}
		}
		if (chosen.isEmpty()) {
			return OAServer.error(500, "请选择投票选项");
		}
		if ("1".equals(p.getString("PollType")) && chosen.size() > 1) {
			return OAServer.error(500, "单选投票只能选一项");
		}
		for (Object o : p.getJSONArray("Options")) {
			JSONArray votes = ((JSONObject) o).getJSONArray("votes");
			votes.remove(r.userId());
			if (chosen.contains(((JSONObject) o).getString("PollOptionId"))) {
				votes.add(r.userId());
			}
		}
		return OAServer.ok("投票成功");
	}

	Object del(OAServer.Request r) {
		JSONObject c = s.find("chatters", "ChatterId", r.param("id", ""));
		if (c == null || !r.userId().equals(c.getString("CreatedBy"))) {
			return OAServer.error(500, "只能删除自己的分享");
		}
		s.table("chatters").remove(c);
		comments.dropAll(c.getString("ChatterId"));
		return OAServer.ok("删除成功");
	}

	Object image(OAServer.Request r) {
		OAServer.Upload u = pictures.get(r.param("id", ""));
		if (u == null) {
			return new OAServer.Reply(404, "text/plain", new byte[0]);
		}
		return new OAServer.Reply(200, u.fileName.endsWith(".png") ? "image/png" : "image/jpeg", u.data);
	}

	private void setPoll(JSONObject p, String title, String type, String[] options) {
		p.put("Title", title);
		p.put("PollType", type);
		JSONArray opts = new JSONArray();
		for (int i = 0; i < options.length; i++) {
			JSONObject o = new JSONObject(true);
			o.put("PollOptionId", p.getString("PollId") + "-" + (i + 1));
			o.put("SortNumber", i + 1);
			o.put("Option", options[i]);
			o.put("votes", new JSONArray());
			opts.add(o);
		}
		p.put("Options", opts);
	}

	private JSONObject byPoll(String pollId) {
		for (Object o : s.table("chatters")) {
			JSONObject p = ((JSONObject) o).getJSONObject("poll");
			if (p != null && p.getString("PollId").equals(pollId)) {
				return (JSONObject) o;
			}
		}
		return null;
	}

	/** The author, and everyone when no group is set, else the members and owners of its groups. */
	private boolean visible(JSONObject c, String user) {
		JSONArray groups = c.getJSONArray("groups");
		if (groups.isEmpty() || user.equals(c.getString("CreatedBy"))) {
			return true;
		}
		for (Object id : groups) {
			JSONObject g = s.find("groups", "groupId", (String) id);
			if (g != null && (user.equals(g.getString("ownerId")) || g.getJSONArray("members").contains(user))) {
				return true;
			}
		}
		return false;
	}

	/** The row as the app reads it: author name, counts, picture URLs, poll with the viewer's choice. */
	private JSONObject item(OAServer.Request r, JSONObject c) {
		JSONObject o = new JSONObject(true);
		for (String k : new String[] { "ChatterId", "CreatedBy", "CreatedOn", "Description", "ChatterTypeCode",
				"Location", "BuidingName", "Longitude", "Latitude" }) {
			o.put(k, c.getString(k));
		}
		JSONObject u = s.find("users", "userid", c.getString("CreatedBy"));
		o.put("OwningUser", c.getString("CreatedBy"));
		o.put("OwningUserName", u == null ? "" : u.getString("nickname"));
		o.put("VisibleType", c.getJSONArray("groups").isEmpty() ? "0" : "1");
		o.put("NumOfComment", String.valueOf(comments.rows("comments", "contentid", c.getString("ChatterId")).size()));
		o.put("NumOfLike", String.valueOf(comments.rows("likes", "ContentId", c.getString("ChatterId")).size()));
		o.put("NumOfForward", "0");
		JSONArray imgs = new JSONArray();
		for (Object id : c.getJSONArray("imgs")) {
			JSONObject img = new JSONObject(true);
			img.put("ChatterId", c.getString("ChatterId"));
			img.put("path", s.getBaseUrl() + "share_img?id=" + id + "&sessionKey=" + r.param("sessionKey", ""));
			img.put("thumbnailPath", img.getString("path"));
			imgs.add(img);
		}
		o.put("imgs", imgs);
		JSONObject p = c.getJSONObject("poll");
		if (p != null) {
			JSONObject poll = new JSONObject(true);
			poll.put("PollId", p.getString("PollId"));
			poll.put("Title", p.getString("Title"));
			poll.put("PollType", p.getString("PollType"));
			JSONArray opts = new JSONArray();
			List<Object> voters = new ArrayList<Object>();
			for (Object x : p.getJSONArray("Options")) {
				JSONObject opt = (JSONObject) ((JSONObject) x).clone();
				JSONArray votes = (JSONArray) opt.remove("votes");
				opt.put("PollQty", String.valueOf(votes.size()));
				opt.put("IsPolled", votes.contains(r.userId()));
				opts.add(opt);
				for (Object v : votes) {
					if (!voters.contains(v)) {
						voters.add(v);
					}
				}
			}
			poll.put("TotalPeoples", String.valueOf(voters.size()));
			poll.put("Options", opts);
			o.put("Poll", poll);
		}
		return o;
	}
}
