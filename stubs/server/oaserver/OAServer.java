/*
 * Stand-in for the OA server: the replacement of the real OA server the app talks to. A small
 * JSON-over-HTTP server on loopback (the JDK's HttpServer plus fastjson), its data in memory,
 * seeded at start from stubs/server/seed.json.
 */
package oaserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class OAServer {
	static {
		System.setProperty("java.awt.headless", "true");
	}

	/** Seed file, relative to the working directory (the project root). */
	public static final String DEFAULT_SEED = "stubs/server/seed.json";

	private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)\"?");
	private static final Pattern PART_NAME = Pattern.compile("(?i)[;\\s]name=\"([^\"]*)\"");
	private static final Pattern PART_FILE = Pattern.compile("(?i)filename=\"([^\"]*)\"");

	/** One request: params of query, urlencoded form and multipart fields; uploaded files; the session user. */
	public static class Request {
		public final String method;
		public final String path;
		public final Map<String, String> params = new HashMap<String, String>();
		public final List<Upload> files = new ArrayList<Upload>();
		public JSONObject user;

		Request(String method, String path) {
			this.method = method;
			this.path = path;
		}

		/** The param, or def when absent or empty. */
		public String param(String name, String def) {
			String v = params.get(name);
			return v == null || v.isEmpty() ? def : v;
		}

		public int intParam(String name, int def) {
			try {
				return Integer.parseInt(param(name, String.valueOf(def)).trim());
			} catch (NumberFormatException e) {
				return def;
			}
		}

		public String userId() {
			return user == null ? null : user.getString("userid");
		}
	}

	/** An uploaded file part, kept in memory. */
	public static class Upload {
		public final String name;
		public final String fileName;
		public final byte[] data;

		Upload(String name, String fileName, byte[] data) {
			this.name = name;
			this.fileName = fileName;
			this.data = data;
		}
	}

	/** A raw reply: status, content type and bytes. */
	public static class Reply {
		public final int status;
		public final String type;
		public final byte[] body;

		public Reply(int status, String type, byte[] body) {
			this.status = status;
			this.type = type;
			this.body = body;
		}
	}

	/** Handles one path: returns a JSON object (sent as JSON) or a Reply (sent as is). */
	public interface Handler {
		Object handle(Request r) throws Exception;
	}

	/** Seeded data: tables are JSON arrays under their name. */
	public final JSONObject data;
	private final HttpServer server;
	private final ExecutorService pool;
	private final Map<String, Handler> routes = new HashMap<String, Handler>();
	private final Map<String, JSONObject> sessions = new ConcurrentHashMap<String, JSONObject>();
	private final Map<String, byte[]> avatars = new ConcurrentHashMap<String, byte[]>();
	private final AtomicInteger ids = new AtomicInteger(10000);

	public OAServer(int port, String seedPath) throws IOException {
		data = JSON.parseObject(new String(Files.readAllBytes(Paths.get(seedPath)), StandardCharsets.UTF_8),
				Feature.OrderedField);
		// The dispatch table: LURLInterface path -> handler
		routes.put("login", this::login);
		routes.put("avatar", this::avatar);
		routes.put("uploadavatar", this::uploadAvatar);
		routes.put("change_mobile", this::changeMobile);
		CalendarData cal = new CalendarData(this);
		routes.put("event_status", cal::status);
		routes.put("event_getlist", cal::getlist);
		routes.put("event_get", cal::get);
		routes.put("event_save", cal::save);
		routes.put("event_del", cal::del);
		MeetingData meet = new MeetingData(this);
		routes.put("meeting_info_add", meet::save);
		routes.put("meeting_rec", meet::rec);
		routes.put("meeting_rec_getlist", meet::day);
		routes.put("del", meet::del);
		routes.put("meeting_item_getlist", meet::items);
		routes.put("meeting_item_add", meet::addItem);
		routes.put("peoples_getlist", meet::people);
		routes.put("meeting_peoples_invite", meet::invitePeople);
		routes.put("meetintg_comment_add", meet::addComment);
		routes.put("meeting_signin", meet::signin);
		routes.put("room_getlist", meet::rooms);
		routes.put("roomappoint_getlist", meet::appoints);
		routes.put("room_order", meet::order);
		routes.put("roomorder_del", meet::delOrder);
		routes.put("schedulestatus", meet::status);
		AddressData address = new AddressData(this);
		routes.put("addresslist", address::addressList);
		routes.put("user_search", address::userSearch);
		routes.put("businessunit_getlist", address::businessUnits);
		routes.put("addresslist_group", address::addressGroups);
		routes.put("group", address::myGroups);
		routes.put("groupcontacts_getlist", address::groupContacts);
		routes.put("groupusrs_getlist", address::groupUsers);
		routes.put("group_adduser", address::groupAddUser);
		routes.put("group_create", address::groupCreate);
		routes.put("roles", address::roles);
		routes.put("roleusers_getlist", address::roleUsers);
		routes.put("chat_group_create", address::chatGroupCreate);
		routes.put("chat_group_add", address::chatGroupAdd);
		NewsData news = new NewsData(this);
		routes.put("news_channel", news::channels);
		routes.put("news_default_getlist", news::defaultList);
		routes.put("hot_getlist", news::hotList);
		routes.put("news_getlist", news::list);
		routes.put("news_related_getlist", news::related);
		routes.put("news_contentbody", news::body);
		routes.put("news_attachefiles", news::attachments);
		routes.put("news_likeaction", news::like);
		routes.put("news_img", news::image);
		routes.put("news_file", news::file);
		MailData mail = new MailData(this);
		routes.put("email", mail::list);
		routes.put("email_info_get", mail::info);
		routes.put("email_contentbody_get", mail::body);
		routes.put("email_attachefiles_get", mail::attachments);
		routes.put("email_add", mail::star);
		routes.put("email_del", mail::del);
		routes.put("email_send", mail::send);
		routes.put("upload_local_email", mail::uploadLocal);
		routes.put("upload_url_email", mail::uploadUrl);
		routes.put("email_file", mail::download);
		MessageData msg = new MessageData(this);
		routes.put("message_statics", msg::statics);
		routes.put("notification_user", msg::notificationList);
		routes.put("chat_token", msg::chatToken);
		routes.put("page", msg::page);
		FilesData files = new FilesData(this);
		routes.put("files_search", files::search);
		routes.put("dir_create", files::dirCreate);
		routes.put("dir_rename", files::dirRename);
		routes.put("file_rename", files::fileRename);
		routes.put("dir_del", files::dirDel);
		routes.put("file_del", files::fileDel);
		routes.put("dir_move", files::move);
		routes.put("file_upload_create", files::uploadCreate);
		routes.put("file_download", files::download);
		routes.put("attachefile_getlist", files::attachList);
		routes.put("upload", files::attachUpload);
		// work logs, comments and likes (ReportData.java, CommentData.java)
		CommentData comments = new CommentData(this);
		ReportData reports = new ReportData(this, comments);
		routes.put("report_search", reports::search);
		routes.put("report_upload", reports::upload);
		routes.put("report_update", reports::update);
		routes.put("report_del", reports::del);
		routes.put("report_pic", reports::picture);
		routes.put("comments_getlist", comments::comments);
		routes.put("comment_add", comments::addComment);
		routes.put("like", comments::like);
		routes.put("like_getlist", comments::likes);
		AttendData attend = new AttendData(this);
		routes.put("attend_empdaily", attend::empDaily);
		routes.put("attend_daily", attend::daily);
		routes.put("hr_attendsettings_getlist", attend::locations);
		routes.put("hr_attendsettings_wifi_getlist", attend::wifis);
		routes.put("info_add", attend::add);
		routes.put("info_del", attend::delLocation);
		routes.put("info_del_wifi", attend::delWifi);
		routes.put("hr_attendsettings_save", attend::saveSettings);
		routes.put("sys_privilege_get", attend::privilege);
		routes.put("work_checkin", attend::workCheckin);
		routes.put("checkin", attend::checkin);
		routes.put("attend_photo", attend::photo);
		routes.put("attenddetail", attend::detail);
		routes.put("attendrpt_serarch", attend::monthly);
		routes.put("hr_attendrpt", attend::hrMonthly);
		TodoData todo = new TodoData(this);
		routes.put("meeting_create_task", todo::createTask);
		routes.put("tasks", todo::tasks);
		routes.put("instances_search", todo::processes);
		routes.put("todos", todo::todos);
		routes.put("instance_create", todo::createInstance);
		routes.put("transferagent", todo::transfer);
		routes.put("cancelsubmit", todo::cancelSubmit);
		routes.put("instancedraft_delete", todo::deleteDraft);
		routes.put("pushmessage", todo::pushMessage);
		routes.put("entity_info_get", todo::entity);
		// notfiyread: members = the user marks the user's notification read; other members are
		// told of a workflow instance (知会)
		routes.put("notfiyread", r -> r.param("members", "").equals(r.userId()) ? msg.notifyRead(r) : todo.notifyRead(r));
		ShareData share = new ShareData(this, comments);
		routes.put("chatter_search", share::search);
		routes.put("share_add", share::add);
		routes.put("poll_update", share::pollUpdate);
		routes.put("poll_response", share::pollResponse);
		routes.put("share_del", share::del);
		routes.put("share_img", share::image);

		server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		pool = Executors.newCachedThreadPool(new ThreadFactory() {
			@Override
			public Thread newThread(Runnable run) {
				Thread t = new Thread(run, "oaserver");
				t.setDaemon(true);
				return t;
			}
		});
		server.setExecutor(pool);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws IOException {
				serve(ex);
			}
		});
	}

	/** Starts on the port (0 = a free one), seeded from the default seed file. */
	public static OAServer start(int port) {
		return start(port, DEFAULT_SEED);
	}

	public static OAServer start(int port, String seedPath) {
		try {
			OAServer s = new OAServer(port, seedPath);
			s.server.start();
			return s;
		} catch (IOException e) {
			throw new UncheckedIOException("OA server: cannot start (seed " + Paths.get(seedPath).toAbsolutePath() + ")", e);
		}
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public String getBaseUrl() {
		return "http://127.0.0.1:" + getPort() + "/";
	}

	public void stop() {
		server.stop(0);
		pool.shutdownNow();
	}

	/** args: [port (8080)] [seed file]. */
	public static void main(String[] args) {
		OAServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080, args.length > 1 ? args[1] : DEFAULT_SEED);
		System.err.println("[oaserver] listening at " + s.getBaseUrl());
	}

	// ---- endpoints

	private Object login(Request r) {
		String name = r.param("userName", ""), pwd = r.param("password", "");
		if (name.isEmpty() || pwd.isEmpty()) {
			return error(500, "请输入用户名和密码");
		}
		JSONObject u = find("users", "userName", name);
		if (u == null || !pwd.equals(u.getString("password"))) {
			return error(500, "用户名或密码错误");
		}
		String token = UUID.randomUUID().toString();
		sessions.put(token, u);
		JSONObject unit = find("businessUnits", "id", u.getString("businessUnitId"));
		String org = u.getString("organization");
		JSONObject o = ok("登录成功");
		o.put("access_token", token);
		o.put("userid", u.getString("userid"));
		o.put("nickname", u.getString("nickname"));
		o.put("mobile", u.getString("mobile"));
		o.put("businessUnitName", unit == null ? "" : unit.getString("name"));
		o.put("organizationName", org == null ? data.getString("organizationName") : org);
		return o;
	}

	private Object avatar(Request r) throws IOException {
		String userId = r.param("userId", "");
		if (find("users", "userid", userId) == null) {
			return new Reply(404, "text/plain;charset=UTF-8", ("no such user: " + userId).getBytes(StandardCharsets.UTF_8));
		}
		byte[] img = avatars.get(userId);
		if (img == null) {
			// A solid square whose colour comes from the userId
			BufferedImage bi = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
			Graphics2D g = bi.createGraphics();
			g.setColor(new Color(Color.HSBtoRGB((userId.hashCode() & 0xff) / 255f, 0.5f, 0.85f)));
			g.fillRect(0, 0, 96, 96);
			g.dispose();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(bi, "png", out);
			img = out.toByteArray();
		}
		boolean jpeg = img.length > 1 && (img[0] & 0xff) == 0xff && (img[1] & 0xff) == 0xd8;
		return new Reply(200, jpeg ? "image/jpeg" : "image/png", img);
	}

	private Object uploadAvatar(Request r) {
		if (r.files.isEmpty()) {
			return error(500, "请选择图片");
		}
		avatars.put(r.userId(), r.files.get(0).data);
		return ok("上传成功");
	}

	private Object changeMobile(Request r) {
		String mobile = r.param("mobile", "");
		if (mobile.isEmpty()) {
			return error(500, "请输入手机号");
		}
		r.user.put("mobile", mobile);
		return ok("修改成功");
	}

	// ---- helpers for handlers

	public static JSONObject ok(String msg) {
		return error(200, msg);
	}

	public static JSONObject error(int code, String msg) {
		JSONObject o = new JSONObject(true);
		o.put("code", code);
		o.put("msg", msg);
		return o;
	}

	/** One page of rows: params page (1-based) and rowsPerPage (20). */
	public static JSONObject list(Request r, List<?> rows) {
		int page = Math.max(1, r.intParam("page", 1)), per = Math.max(1, r.intParam("rowsPerPage", 20));
		int from = (int) Math.min(rows.size(), (long) (page - 1) * per), to = Math.min(rows.size(), from + per);
		JSONObject o = ok("");
		o.put("listData", new ArrayList<Object>(rows.subList(from, to)));
		o.put("page", page);
		o.put("rowsPerPage", per);
		return o;
	}

	/** The seeded table of that name (created empty when absent). */
	public JSONArray table(String name) {
		JSONArray t = data.getJSONArray(name);
		if (t == null) {
			data.put(name, t = new JSONArray());
		}
		return t;
	}

	/** The first row of the table whose key equals value, or null. */
	public JSONObject find(String table, String key, String value) {
		for (Object o : table(table)) {
			if (o instanceof JSONObject && value != null && value.equals(((JSONObject) o).getString(key))) {
				return (JSONObject) o;
			}
		}
		return null;
	}

	/** A fresh id for a created row. */
	public String nextId() {
		return String.valueOf(ids.incrementAndGet());
	}

	// ---- HTTP plumbing

	private void serve(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath().replaceAll("^/+|/+$", "");
		Object out;
		try {
			Request r = parse(ex, path);
			// A served file's link is "<route>/<id>/<name>", so that the name ends its path.
			Handler h = routes.containsKey(path) ? routes.get(path) : routes.get(path.replaceAll("/.*", ""));
			if (h == null) {
				out = error(404, "no such path: " + path);
			} else if (!"login".equals(path) && !"page".equals(path) && (r.user = sessions.get(r.param("sessionKey", ""))) == null) {
				out = error(401, "登录已失效，请重新登录");
			} else {
				synchronized (this) {
					out = h.handle(r);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			out = error(500, "服务器错误: " + e);
		}
		Reply reply = out instanceof Reply ? (Reply) out
				: new Reply(200, "application/json;charset=UTF-8", JSON.toJSONString(out).getBytes(StandardCharsets.UTF_8));
		ex.getResponseHeaders().set("Content-Type", reply.type);
		ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
		OutputStream os = ex.getResponseBody();
		os.write(reply.body);
		os.close();
		System.err.println("[oaserver] " + ex.getRequestMethod() + " /" + path + " -> " + reply.status
				+ (out instanceof JSONObject ? " code=" + ((JSONObject) out).get("code") : " " + reply.type + " " + reply.body.length + "B"));
	}

	private static Request parse(HttpExchange ex, String path) throws IOException {
		Request r = new Request(ex.getRequestMethod(), path);
		parseForm(ex.getRequestURI().getRawQuery(), r.params);
		byte[] body = readAll(ex.getRequestBody());
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		type = type == null ? "" : type;
		Matcher m = BOUNDARY.matcher(type);
		if (type.startsWith("multipart/form-data") && m.find()) {
			parseMultipart(body, m.group(1), r);
		} else if (body.length > 0 && (type.isEmpty() || type.startsWith("application/x-www-form-urlencoded"))) {
			parseForm(new String(body, StandardCharsets.UTF_8), r.params);
		}
		return r;
	}

	private static void parseForm(String s, Map<String, String> into) throws IOException {
		if (s == null) {
			return;
		}
		for (String kv : s.split("&")) {
			if (!kv.isEmpty()) {
				int i = kv.indexOf('=');
				into.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8"),
						i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
			}
		}
	}

	private static void parseMultipart(byte[] body, String boundary, Request r) {
		byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		byte[] next = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		byte[] headEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
		int p = indexOf(body, delim, 0);
		while (p >= 0) {
			int start = p + delim.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
				break; // closing delimiter
			}
			int he = indexOf(body, headEnd, start);
			int end = he < 0 ? -1 : indexOf(body, next, he + 4);
			if (end < 0) {
				break;
			}
			String head = new String(body, start, he - start, StandardCharsets.UTF_8);
			byte[] content = Arrays.copyOfRange(body, he + 4, end);
			Matcher name = PART_NAME.matcher(head), file = PART_FILE.matcher(head);
			String n = name.find() ? name.group(1) : "";
			if (file.find()) {
				r.files.add(new Upload(n, file.group(1), content));
			} else {
				r.params.put(n, new String(content, StandardCharsets.UTF_8));
			}
			p = end + 2;
		}
	}

	private static int indexOf(byte[] hay, byte[] needle, int from) {
		outer: for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
			for (int j = 0; j < needle.length; j++) {
				if (hay[i + j] != needle[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		in.close();
		return out.toByteArray();
	}
}
