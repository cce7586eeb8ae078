/*
 * Stand-in for the OA server's news part (channels, news and notices, bodies, attachments,
 * likes, related news), registered in OAServer's routes table; its data is seed.json's
 * "newsChannels" and "news" tables.
 */
package oaserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

class NewsData {
	private final OAServer s;

	NewsData(OAServer s) {
		this.s = s;
	}

	Object channels(OAServer.Request r) {
		JSONObject o = OAServer.ok("");
		o.put("listData", s.table("newsChannels"));
		return o;
	}

	/** Recommended: every item of the type, in seed (newest first) order. */
	Object defaultList(OAServer.Request r) {
		return OAServer.list(r, items(r, select(r, "", "")));
	}

	/** Hot: the type's items ranked by likes, ties in seed order. */
	Object hotList(OAServer.Request r) {
		List<JSONObject> rows = select(r, "", "");
		rows.sort((a, b) -> b.getJSONArray("likes").size() - a.getJSONArray("likes").size());
		return OAServer.list(r, items(r, rows));
	}

	/** One channel (all when tag is empty), filtered by text in the title or body. */
	Object list(OAServer.Request r) {
		return OAServer.list(r, items(r, select(r, r.param("tag", ""), r.param("search", ""))));
	}

	Object related(OAServer.Request r) {
		JSONObject n = need(r.param("id", ""));
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (Object o : s.table("news")) {
			JSONObject m = (JSONObject) o;
			if (m != n && m.getString("channel").equals(n.getString("channel")) && m.getIntValue("type") == n.getIntValue("type")) {
				rows.add(m);
			}
		}
		return OAServer.list(r, items(r, rows));
	}

	Object body(OAServer.Request r) {
		return OAServer.ok(need(r.param("id", "")).getString("body"));
	}

	Object attachments(OAServer.Request r) {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (Object o : need(r.param("pid", "")).getJSONArray("attachments")) {
			JSONObject a = (JSONObject) ((JSONObject) o).clone();
			String name = a.getString("name");
			a.put("fileExtension", name.substring(name.lastIndexOf('.') + 1));
			a.put("isAttach", true);
			a.put("link", s.getBaseUrl() + "news_file?id=" + a.getString("id") + "&sessionKey=" + r.param("sessionKey", ""));
			rows.add(a);
		}
		return OAServer.list(r, rows);
	}

	/** "like" or "dislike" by the session user; each takes back the other. */
	Object like(OAServer.Request r) {
		JSONObject n = need(r.param("id", ""));
		String action = r.param("action", "");
		if (!action.equals("like") && !action.equals("dislike")) {
			return OAServer.error(500, "未知操作: " + action);
		}
		JSONArray on = n.getJSONArray(action + "s"), off = n.getJSONArray(action.equals("like") ? "dislikes" : "likes");
		off.remove(r.userId());
		if (!on.contains(r.userId())) {
			on.add(r.userId());
		}
		return OAServer.ok(action.equals("like") ? "已赞" : "已踩");
	}

	/** A cover image: a PNG of one colour (param color, rrggbb). */
	Object image(OAServer.Request r) throws Exception {
		BufferedImage bi = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = bi.createGraphics();
		g.setColor(new Color(Integer.parseInt(r.param("color", "999999"), 16)));
		g.fillRect(0, 0, 160, 120);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(bi, "png", out);
		return new OAServer.Reply(200, "image/png", out.toByteArray());
	}

	/** An attachment's content: its seeded text, padded to its fileSize. */
	Object file(OAServer.Request r) {
		for (Object o : s.table("news")) {
			for (Object a : ((JSONObject) o).getJSONArray("attachments")) {
				JSONObject f = (JSONObject) a;
				if (f.getString("id").equals(r.param("id", ""))) {
					byte[] b = new byte[f.getIntValue("fileSize")];
					byte[] t = f.getString("name").getBytes();
					System.arraycopy(t, 0, b, 0, Math.min(t.length, b.length));
					return new OAServer.Reply(200, "application/octet-stream", b);
				}
			}
		}
		return new OAServer.Reply(404, "text/plain", "no such file".getBytes());
	}

	private JSONObject need(String id) {
		JSONObject n = s.find("news", "id", id);
		if (n == null) {
			throw new IllegalArgumentException("no such news: " + id);
		}
		return n;
	}

	private List<JSONObject> select(OAServer.Request r, String tag, String text) {
		int type = r.intParam("contentTypeCode", 1);
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (Object o : s.table("news")) {
			JSONObject n = (JSONObject) o;
			if (n.getIntValue("type") == type && (tag.isEmpty() || tag.equals(n.getString("channel")))
					&& (n.getString("title").contains(text) || n.getString("body").contains(text))) {
				rows.add(n);
			}
		}
		return rows;
	}

	/** The rows as the app's NewsItem: cover colours become image links. */
	private List<JSONObject> items(OAServer.Request r, List<JSONObject> rows) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject n : rows) {
			JSONObject it = new JSONObject(true);
			for (String k : new String[] { "id", "title", "deptName", "commentCount", "createdOn", "coverDisplay" }) {
				it.put(k, n.get(k));
			}
			JSONArray imgs = new JSONArray();
			for (Object c : n.getJSONArray("covers")) {
				JSONObject img = new JSONObject();
				img.put("thumbnailPath", s.getBaseUrl() + "news_img?color=" + c + "&sessionKey=" + r.param("sessionKey", ""));
				imgs.add(img);
			}
			String first = imgs.isEmpty() ? "" : imgs.getJSONObject(0).getString("thumbnailPath");
			it.put("thumbnailImgPath", first);
			it.put("bigImgPath", first);
			it.put("imgs", imgs);
			out.add(it);
		}
		return out;
	}
}
