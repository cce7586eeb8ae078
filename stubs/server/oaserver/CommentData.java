/*
 * Stand-in for the OA server's comments and likes (part of the OA server replacement, see
 * OAServer.java): comments and likes on any content id (work logs, shares, meetings...), kept in
 * the tables "comments" and "likes".
 */
package oaserver;

import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class CommentData {
	private final OAServer s;

	public CommentData(OAServer s) {
		this.s = s;
	}

	public static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
	}

	/** The rows of table whose key is id, oldest first, numbered from 1. */
	public List<JSONObject> rows(String table, String key, String id) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (Object o : s.table(table)) {
			if (id != null && id.equals(((JSONObject) o).getString(key))) {
				out.add((JSONObject) o);
			}
		}
		return out;
	}

	/** Drops every comment and like of a deleted content. */
	public void dropAll(String id) {
		s.table("comments").removeAll(rows("comments", "contentid", id));
		s.table("likes").removeAll(rows("likes", "ContentId", id));
	}

	/** comments_getlist: id, page[, search]. */
	public Object comments(OAServer.Request r) {
		String search = r.param("search", "");
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject c : rows("comments", "contentid", r.param("id", ""))) {
			if (c.getString("comment").contains(search)) {
				c.put("rownumber", String.valueOf(out.size() + 1));
				out.add(c);
			}
		}
		return OAServer.list(r, out);
	}

	/** comment_add: objTypeCode, objectId, parentId; the text in "comments". */
	public Object addComment(OAServer.Request r) {
		String text = r.param("comments", "").trim();
		if (text.isEmpty()) {
			return OAServer.error(500, "请输入评论内容");
		}
		JSONObject c = new JSONObject(true);
		c.put("commentid", s.nextId());
		c.put("contentid", r.param("objectId", ""));
		c.put("regardingobjecttypecode", r.param("objTypeCode", ""));
		c.put("parentid", r.param("parentId", ""));
		c.put("comment", text);
		c.put("likeqty", "0");
		c.put("dislikeqty", "0");
		c.put("createdby", r.userId());
		c.put("createdbyname", r.user.getString("nickname"));
		c.put("createdon", now());
		c.put("modifiedon", c.getString("createdon"));
		c.put("modifiedby", r.userId());
		s.table("comments").add(c);
		return OAServer.ok("评论成功");
	}

	/** like: objectId, objTypeCode. A second like of the same user takes it back. */
	public Object like(OAServer.Request r) {
		String id = r.param("objectId", "");
		for (Iterator<JSONObject> it = rows("likes", "ContentId", id).iterator(); it.hasNext();) {
			JSONObject l = it.next();
			if (l.getString("CreatedBy").equals(r.userId())) {
				s.table("likes").remove(l);
				return OAServer.ok("已取消赞");
			}
		}
		JSONObject l = new JSONObject(true);
		l.put("LikeId", s.nextId());
		l.put("RegardingObjectTypeCode", r.param("objTypeCode", ""));
		l.put("ContentId", id);
		l.put("LikeType", "点赞");
		l.put("CreatedBy", r.userId());
		l.put("CreatedByName", r.user.getString("nickname"));
		l.put("CreatedOn", now());
		s.table("likes").add(l);
		return OAServer.ok("点赞成功");
	}

	/** like_getlist: id, page. */
	public Object likes(OAServer.Request r) {
		List<JSONObject> out = rows("likes", "ContentId", r.param("id", ""));
		for (int i = 0; i < out.size(); i++) {
			out.get(i).put("RowNumber", String.valueOf(i + 1));
		}
		return OAServer.list(r, out);
	}
}
