/*
 * Stand-in for the OA server's cloud files ("U") and business-object attachments: folder trees per
 * scope (my / share / work) with stored file bytes, kept in memory and seeded from seed.json
 * ("ufolders", "ufiles", "attachFiles"; a seeded row's "content" becomes its bytes).
 */
package oaserver;

import com.alibaba.fastjson.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

class FilesData {
	private final OAServer s;
	private final Map<String, byte[]> bytes = new HashMap<String, byte[]>();

	FilesData(OAServer s) {
		this.s = s;
		for (String t : new String[] { "ufiles", "attachFiles" }) {
			for (Object o : s.table(t)) {
				JSONObject f = (JSONObject) o;
				bytes.put(f.getString("id"), f.getString("content").getBytes(StandardCharsets.UTF_8));
				f.remove("content");
				f.put("fileSize", String.valueOf(bytes.get(f.getString("id")).length));
			}
		}
	}

	/** A scope name is the id of that scope's root folder. */
	private static boolean isRoot(String id) {
		return "my".equals(id) || "share".equals(id) || "work".equals(id);
	}

	/** A folder the user may see, the scope's root (as a bare row) included; null otherwise. */
	private JSONObject folder(OAServer.Request r, String id) {
		JSONObject f = isRoot(id) ? new JSONObject() : s.find("ufolders", "id", id);
		if (isRoot(id)) {
			f.put("id", id);
			f.put("scope", id);
			f.put("owner", r.userId());
		}
		return f != null && visible(r, f) ? f : null;
	}

	private static boolean visible(OAServer.Request r, JSONObject row) {
		return !"my".equals(row.getString("scope")) || r.userId().equals(row.getString("owner"));
	}

	/** True when folder id lies at or under folder top. */
	private boolean under(String id, String top) {
		while (id != null && !id.equals(top)) {
			JSONObject f = s.find("ufolders", "id", id);
			id = f == null ? null : f.getString("parentId");
		}
		return id != null;
	}

	private JSONObject newRow(OAServer.Request r, JSONObject in, String name) {
		JSONObject o = new JSONObject(true);
		o.put("id", s.nextId());
		o.put("name", name);
		o.put("scope", in.getString("scope"));
		o.put("owner", r.userId());
		o.put("createdByName", r.user.getString("nickname"));
		o.put("createdOn", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
		return o;
	}

	/** A copy with the download link, which ends with the file name. */
	private JSONObject withLink(OAServer.Request r, JSONObject f) {
		JSONObject o = (JSONObject) f.clone();
		try {
			o.put("link", s.getBaseUrl() + "file_download/" + f.getString("id") + "/"
					+ URLEncoder.encode(f.getString("name"), "UTF-8").replace("+", "%20") + "?sessionKey=" + r.param("sessionKey", ""));
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		return o;
	}

	/** Folders then files of a folder, or with a search text all below it whose name holds it; paged. */
	Object search(OAServer.Request r) {
		String top = r.param("folderId", r.param("srchType", "my")), q = r.param("search", "");
		if (folder(r, top) == null) {
			return OAServer.error(500, "文件夹不存在");
		}
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (String t : new String[] { "ufolders", "ufiles" }) {
			String key = t.equals("ufolders") ? "parentId" : "folderId";
			for (Object o : s.table(t)) {
				JSONObject f = (JSONObject) o;
				if (visible(r, f) && (q.isEmpty() ? top.equals(f.getString(key))
						: f.getString("name").contains(q) && under(f.getString(key), top))) {
					rows.add(t.equals("ufolders") ? f : withLink(r, f));
				}
			}
		}
		JSONObject page = OAServer.list(r, rows), o = OAServer.ok("");
		List<JSONObject> folders = new ArrayList<JSONObject>(), files = new ArrayList<JSONObject>();
		for (Object f : page.getJSONArray("listData")) {
			(((JSONObject) f).containsKey("parentId") ? folders : files).add((JSONObject) f);
		}
		o.put("folders", folders);
		o.put("files", files);
		return o;
	}

	Object dirCreate(OAServer.Request r) {
		JSONObject p = folder(r, r.param("parentId", ""));
		String name = r.param("name", "").trim();
		if (name.isEmpty()) {
			return OAServer.error(500, "请输入文件夹名称");
		}
		if (p == null) {
			return OAServer.error(500, "文件夹不存在");
		}
		JSONObject f = newRow(r, p, name);
		f.put("parentId", p.getString("id"));
		s.table("ufolders").add(f);
		JSONObject o = OAServer.ok("创建成功");
		o.put("data", f);
		return o;
	}

	/** The folder (files=false) or file of param id that the user may see, or null. */
	private JSONObject item(OAServer.Request r, boolean file) {
		JSONObject f = s.find(file ? "ufiles" : "ufolders", "id", r.param("id", ""));
		return f != null && visible(r, f) ? f : null;
	}

	private Object rename(OAServer.Request r, boolean file) {
		JSONObject f = item(r, file);
		String name = r.param("name", "").trim();
		if (name.isEmpty()) {
			return OAServer.error(500, "请输入名称");
		}
		if (f == null) {
			return OAServer.error(500, "文件不存在");
		}
		f.put("name", name);
		return OAServer.ok("修改成功");
	}

	Object dirRename(OAServer.Request r) {
		return rename(r, false);
	}

	Object fileRename(OAServer.Request r) {
		return rename(r, true);
	}

	/** Deletes a folder with every folder and file below it. */
	Object dirDel(OAServer.Request r) {
		JSONObject f = item(r, false);
		if (f == null) {
			return OAServer.error(500, "文件夹不存在");
		}
		String id = f.getString("id");
		for (String t : new String[] { "ufiles", "ufolders" }) {
			for (Iterator<Object> it = s.table(t).iterator(); it.hasNext();) {
				JSONObject o = (JSONObject) it.next();
				if (under(t.equals("ufiles") ? o.getString("folderId") : o.getString("id"), id)) {
					bytes.remove(o.getString("id"));
					it.remove();
				}
			}
		}
		return OAServer.ok("删除成功");
	}

	Object fileDel(OAServer.Request r) {
		JSONObject f = item(r, true);
		if (f == null) {
			return OAServer.error(500, "文件不存在");
		}
		s.table("ufiles").remove(f);
		bytes.remove(f.getString("id"));
		return OAServer.ok("删除成功");
	}

	/** objectTypeCode "folder" moves a folder (not into itself), else a file. */
	Object move(OAServer.Request r) {
		boolean dir = "folder".equals(r.param("objectTypeCode", ""));
		JSONObject f = item(r, !dir), to = folder(r, r.param("targetFolderId", ""));
		if (f == null || to == null || dir && under(to.getString("id"), f.getString("id"))) {
			return OAServer.error(500, "无法移动到该文件夹");
		}
		f.put(dir ? "parentId" : "folderId", to.getString("id"));
		f.put("scope", to.getString("scope"));
		return OAServer.ok("移动成功");
	}

	/** Each uploaded part becomes a file of the folder. */
	Object uploadCreate(OAServer.Request r) {
		JSONObject p = folder(r, r.param("folderId", ""));
		if (p == null || r.files.isEmpty()) {
			return OAServer.error(500, p == null ? "文件夹不存在" : "请选择文件");
		}
		for (OAServer.Upload u : r.files) {
			JSONObject f = newRow(r, p, u.fileName);
			f.put("folderId", p.getString("id"));
			s.table("ufiles").add(store(f, u));
		}
		return OAServer.ok("上传成功");
	}

	private JSONObject store(JSONObject f, OAServer.Upload u) {
		int dot = u.fileName.lastIndexOf('.');
		f.put("fileExtension", dot < 0 ? "" : u.fileName.substring(dot + 1));
		f.put("fileSize", String.valueOf(u.data.length));
		bytes.put(f.getString("id"), u.data);
		return f;
	}

	Object download(OAServer.Request r) {
		String[] p = r.path.split("/");
		byte[] b = p.length > 1 ? bytes.get(p[1]) : null;
		return b == null ? new OAServer.Reply(404, "text/plain", new byte[0])
				: new OAServer.Reply(200, "application/octet-stream", b);
	}

	/** The files of business object id, each flagged isAttach (attachment) or not (main text). */
	Object attachList(OAServer.Request r) {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (Object o : s.table("attachFiles")) {
			if (r.param("id", "").equals(((JSONObject) o).getString("objectId"))) {
				rows.add(withLink(r, (JSONObject) o));
			}
		}
		return OAServer.list(r, rows);
	}

	/** Each uploaded part becomes an attachment of object serverId. */
	Object attachUpload(OAServer.Request r) {
		String id = r.param("serverId", "");
		if (id.isEmpty() || r.files.isEmpty()) {
			return OAServer.error(500, "请选择文件");
		}
		for (OAServer.Upload u : r.files) {
			JSONObject f = newRow(r, new JSONObject(), u.fileName);
			f.remove("scope");
			f.put("objectId", id);
			f.put("isAttach", true);
			s.table("attachFiles").add(store(f, u));
		}
		return OAServer.ok("上传成功");
	}
}
