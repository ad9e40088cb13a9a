// Stand-in for the app's web service and its FTP server (neither can be had here); written from the app's calls.
package stubs.service;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializer;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.ftpserver.DataConnectionConfigurationFactory;
import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authentication;
import org.apache.ftpserver.ftplet.AuthenticationFailedException;
import org.apache.ftpserver.ftplet.User;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.UsernamePasswordAuthentication;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.ConcurrentLoginPermission;
import org.apache.ftpserver.usermanager.impl.WritePermission;

/**
 * Stand-in for the app's web service (the WCF-style JSON service at SysParam's ServerAddress) and
 * its FTP server, for tests and local runs. Not the real service: it holds its data in memory,
 * seeded at each start from stubs/data/seed.json (relative to the working directory, or the file
 * named by the system property stub.seed), and answers only the paths the app's BLL classes call.
 * <p>
 * HTTP on 127.0.0.1:port (GET baseUrl + "Path/seg/...", POST baseUrl + "Path/svc" with a JSON
 * body), handlers keyed by the first path segment. Dates go out as "/Date(ms+0800)/" and come in
 * (StartTime/EndTime) in that form. The service-password segment is not checked.
 * FTP (Apache FtpServer) on 127.0.0.1:21: user "ftp" with config Ftp_Pwd's password may write; root is a fresh
 * temp folder ({@link #ftpRoot}). GET /files/PATH serves a file uploaded there, /files/qmcg.apk a
 * generated APK stand-in and /files/offlinemap.zip a generated map zip.
 * <p>
 * State a test can read or change (all public, on {@link #store}): users, orgs, sueTypes,
 * dictionary, config (Name/Value/Memo; e.g. config("QMCG_Version").Value = "2"), notices,
 * censusTasks, reports (CitizenReportAdd), attachments (AttachmentAdd, by RefCode), steps
 * (process steps, by workID), lastWorkId (GetNewWorkID counts up from it).
 * ConfigList adds per request: QMCG_Url, Ftp_Server, Map_Url (from the request's Host).
 */
public class WebServiceStub {

	public static class UserInfo {
		public String LogName, Password, Name, Gender, Cellphone, Telphone, Email, OrgCode, IsEnable, IsOnJob, IsOnline;
	}

	public static class Org {
		public String Code, Name, ParentCode;
	}

	public static class SueType {
		public String Code, Name, Memo, ParentCode;
	}

	public static class Dic {
		public String Code, Name, ParentCode, Memo, Value, OrderIndex;
	}

	public static class Config {
		public String Name, Value, Memo;

		Config(String name, String value, String memo) {
			Name = name;
			Value = value;
			Memo = memo;
		}
	}

	public static class Notice {
		public String Code, Grade, Title, Content, Creator;
		public Date CreateTime, TimeLimit;
	}

	public static class CensusTask {
		public String TaskCode, TaskName, TaskDescription, Executor, Status;
		public Date TimeLimit;
	}

	/** A case report as CitizenReportAdd receives it (Title is the type text, "standbya"). */
	public static class Report {
		public String Code, Type, BigType, SmallType, Content, Position, Reporter, Title, Status, WorkID,
				Source = "SueSource01";
		public double LonX, LatY;
		public Date CreateTime;
	}

	public static class Att {
		public String Code, Name, OldName, RefCode, RefTable, TypeCode, Memo, URL;
		public Date CreateTime;
	}

	/** A process step, sent as the app's ProgressModel. */
	public static class Step {
		public String workID, nodeNameTo, userNameTo, processOrgName, msg;
		public Date processTime;
	}

	/** The in-memory data; its lists are read straight from the seed file. */
	public static class Store {
		public List<Config> config = new ArrayList<>();
		public List<UserInfo> users = new ArrayList<>();
		public List<Org> orgs = new ArrayList<>();
		public List<SueType> sueTypes = new ArrayList<>();
		public List<Dic> dictionary = new ArrayList<>();
		public List<Notice> notices = new ArrayList<>();
		public List<CensusTask> censusTasks = new ArrayList<>();
		public List<Report> reports = new ArrayList<>();
		public Map<String, List<Att>> attachments = new LinkedHashMap<>();
		public List<Step> steps = new ArrayList<>();
		public int lastWorkId = 1000;

		public synchronized UserInfo user(String logName) {
			return users.stream().filter(u -> u.LogName.equals(logName)).findFirst().orElse(null);
		}

		public synchronized Report report(String code) {
			return reports.stream().filter(r -> r.Code.equals(code)).findFirst().orElse(null);
		}

		public synchronized Config config(String name) {
			return config.stream().filter(c -> c.Name.equals(name)).findFirst().orElse(null);
		}

		String orgName(String code) {
			return orgs.stream().filter(o -> o.Code.equals(code)).map(o -> o.Name).findFirst().orElse("");
		}

		String typeName(String code) {
			return sueTypes.stream().filter(t -> t.Code.equals(code)).map(t -> t.Name).findFirst().orElse("");
		}

		String dicName(String code) {
			return dictionary.stream().filter(d -> d.Code.equals(code)).map(d -> d.Name).findFirst().orElse("");
		}

		String userName(String logName) {
			UserInfo u = user(logName);
			return u == null ? logName : u.Name;
		}
	}

	private static final Pattern JSON_DATE = Pattern.compile("/Date\\((-?\\d+)");
	private static final Gson gson = new GsonBuilder().disableHtmlEscaping()
			.registerTypeAdapter(Date.class, (JsonSerializer<Date>) (d, t, c) -> new JsonPrimitive(jsonDate(d)))
			.registerTypeAdapter(Date.class, (JsonDeserializer<Date>) (e, t, c) -> {
				try {
					return new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(e.getAsString());
				} catch (Exception ex) {
					throw new IllegalArgumentException(ex);
				}
			}).create();

	public final Store store;
	public final File ftpRoot;
	private final HttpServer http;
	private final FtpServer ftp;
	private final byte[] apk, mapZip;

	private WebServiceStub(int port) throws Exception {
		String seed = System.getProperty("stub.seed", "stubs/data/seed.json");
		store = gson.fromJson(Files.readString(new File(seed).toPath(), StandardCharsets.UTF_8), Store.class);
		ftpRoot = Files.createTempDirectory("ftp-root").toFile();
		apk = zip(new String[] { "stand-in.txt", "APK stand-in, version " + store.config("QMCG_Version").Value });
		mapZip = zip(new String[] { "huanwei_BaseMap/tile_0_0.txt", "tile 0,0", "huanwei_BaseMap/tile_0_1.txt",
				"tile 0,1" });
		ftp = startFtp();
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::handle);
		http.start();
	}

	public static WebServiceStub start(int port) throws Exception {
		return new WebServiceStub(port);
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	public String getBaseUrl() {
		return "http://127.0.0.1:" + getPort() + "/";
	}

	public void stop() {
		http.stop(0);
		ftp.stop();
	}

	public static void main(String[] args) throws Exception {
		WebServiceStub s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8081);
		System.out.println("Web service stand-in at " + s.getBaseUrl() + ", FTP at ftp://127.0.0.1:21/ (root "
				+ s.ftpRoot + ")");
		Thread.currentThread().join();
	}

	/** FTP: "ftp" (the password in config Ftp_Pwd), writing under ftpRoot. */
	private FtpServer startFtp() throws Exception {
		BaseUser user = new BaseUser();
		user.setName("ftp");
		user.setHomeDirectory(ftpRoot.getAbsolutePath());
		user.setAuthorities(Arrays.asList(new WritePermission(), new ConcurrentLoginPermission(0, 0)));
		FtpServerFactory sf = new FtpServerFactory();
		sf.setUserManager(new UserManager() {
			public User getUserByName(String name) {
				return doesExist(name) ? user : null;
			}

			public String[] getAllUserNames() {
				return new String[] { "ftp" };
			}

			public void delete(String name) {
			}

			public void save(User u) {
			}

			public boolean doesExist(String name) {
				return "ftp".equals(name);
			}

			public User authenticate(Authentication a) throws AuthenticationFailedException {
				if (a instanceof UsernamePasswordAuthentication && doesExist(((UsernamePasswordAuthentication) a).getUsername())
						&& store.config("Ftp_Pwd").Value.equals(((UsernamePasswordAuthentication) a).getPassword())) {
					return user;
				}
				throw new AuthenticationFailedException("unknown user");
			}

			public String getAdminName() {
				return "admin";
			}

			public boolean isAdmin(String name) {
				return false;
			}
		});
		ListenerFactory lf = new ListenerFactory();
		lf.setServerAddress("127.0.0.1");
		lf.setPort(21);
		DataConnectionConfigurationFactory dc = new DataConnectionConfigurationFactory();
		dc.setActiveLocalPort(0);
		dc.setPassiveAddress("127.0.0.1");
		lf.setDataConnectionConfiguration(dc.createDataConnectionConfiguration());
		sf.addListener("default", lf.createListener());
		FtpServer server = sf.createServer();
		server.start();
		return server;
	}

	// ---------------------------------------------------------------- HTTP

	private void handle(HttpExchange ex) {
		try {
			List<String> seg = new ArrayList<>();
			for (String s : ex.getRequestURI().getRawPath().split("/")) {
				if (!s.isEmpty()) {
					seg.add(URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8));
				}
			}
			String bodyText = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
			JsonObject body = bodyText.isEmpty() ? new JsonObject() : JsonParser.parseString(bodyText).getAsJsonObject();
			String host = ex.getRequestHeaders().getFirst("Host");
			if (seg.size() > 1 && seg.get(0).equals("files")) {
				byte[] file = file(String.join("/", seg.subList(1, seg.size())));
				send(ex, file == null ? 404 : 200, file, "application/octet-stream");
				return;
			}
			String answer;
			synchronized (store) {
				answer = seg.isEmpty() ? null : answer(seg.get(0), seg, body, host);
			}
			send(ex, answer == null ? 404 : 200, answer == null ? null : answer.getBytes(StandardCharsets.UTF_8),
					"application/json; charset=utf-8");
		} catch (Exception e) {
			e.printStackTrace();
			try {
				send(ex, 500, null, "text/plain");
			} catch (Exception ignored) {
			}
		}
	}

	private static void send(HttpExchange ex, int code, byte[] data, String type) throws Exception {
		ex.getResponseHeaders().set("Content-Type", type);
		if (data == null || data.length == 0) {
			ex.sendResponseHeaders(code, -1);
		} else {
			ex.sendResponseHeaders(code, data.length);
			try (OutputStream os = ex.getResponseBody()) {
				os.write(data);
			}
		}
		ex.close();
	}

	private byte[] file(String path) throws Exception {
		if (path.equals("qmcg.apk")) {
			return apk;
		}
		if (path.equals("offlinemap.zip")) {
			return mapZip;
		}
		File f = new File(ftpRoot, path);
		return f.isFile() ? Files.readAllBytes(f.toPath()) : null;
	}

	/** The answer's text ("" = empty body), or null for an unknown path. */
	private String answer(String name, List<String> seg, JsonObject b, String host) {
		Store s = store;
		String hostName = host.replaceFirst(":\\d+$", "");
		switch (name) {
		case "Login": {
			UserInfo u = s.user(seg.get(2));
			return u != null && seg.get(3).equals(u.Password) ? userJson(u).toString() : "";
		}
		case "UserDetail": {
			UserInfo u = s.user(seg.get(2));
			return u == null ? "" : userJson(u).toString();
		}
		case "UserAdd": {
			UserInfo u = gson.fromJson(b, UserInfo.class);
			if (u.LogName == null || u.LogName.isEmpty() || s.user(u.LogName) != null) {
				return "False";
			}
			s.users.add(u);
			return "True";
		}
		case "UserEdit": {
			// OrgCode is not taken: the app's profile form sends a fixed placeholder there.
			UserInfo u = s.user(str(b, "LogName"));
			if (u == null) {
				return "False";
			}
			for (String k : new String[] { "Password", "Name", "Gender", "Cellphone", "Telphone", "Email" }) {
				if (!str(b, k).isEmpty()) {
					try {
						UserInfo.class.getField(k).set(u, str(b, k));
					} catch (ReflectiveOperationException e) {
						throw new IllegalStateException(e);
					}
				}
			}
			return "True";
		}
		case "ChangePwd": {
			UserInfo u = s.user(seg.get(2));
			if (u == null || seg.size() < 4) {
				return "false";
			}
			u.Password = seg.get(3);
			return "true";
		}
		case "ConfigList": {
			List<Config> list = new ArrayList<>(s.config);
			list.add(new Config("QMCG_Url", "http://" + host + "/files/qmcg.apk", "客户端安装包地址"));
			list.add(new Config("Ftp_Server", hostName, "附件FTP服务器地址"));
			list.add(new Config("Map_Url", "http://" + host + "/files/offlinemap.zip", "离线地图包地址"));
			return gson.toJson(list);
		}
		case "SueTypeList": {
			JsonArray a = new JsonArray();
			for (SueType t : s.sueTypes) {
				JsonObject o = gson.toJsonTree(t).getAsJsonObject();
				o.addProperty("Children", String.valueOf(s.sueTypes.stream().filter(c -> t.Code.equals(c.ParentCode)).count()));
				a.add(o);
			}
			return a.toString();
		}
		case "DictionaryList":
			return gson.toJson(s.dictionary);
		case "UserList": {
			JsonArray a = new JsonArray();
			page(s.users, b).forEach(u -> a.add(userJson(u)));
			return a.toString();
		}
		case "OrgList": {
			JsonArray a = new JsonArray();
			for (Org o : s.orgs) {
				JsonObject j = gson.toJsonTree(o).getAsJsonObject();
				j.addProperty("ParentName", s.orgName(o.ParentCode));
				a.add(j);
			}
			return a.toString();
		}
		case "GetNewWorkID":
			return String.valueOf(++s.lastWorkId);
		case "AttachmentAdd": {
			for (JsonElement e : b.getAsJsonArray("atts")) {
				Att a = gson.fromJson(e, Att.class);
				a.URL = "http://" + host + "/files/" + a.Name.replaceFirst("^/+", "");
				a.CreateTime = new Date();
				s.attachments.computeIfAbsent(a.RefCode, k -> new ArrayList<>()).add(a);
			}
			return "true";
		}
		case "CitizenReportAdd": {
			if (str(b, "Code").isEmpty() || s.report(str(b, "Code")) != null) {
				return "false";
			}
			Report r = new Report();
			r.Code = str(b, "Code");
			r.Type = str(b, "type");
			r.BigType = str(b, "bigType");
			r.SmallType = str(b, "smallType");
			r.Content = str(b, "content");
			r.Position = str(b, "position");
			r.LonX = b.has("lonX") ? b.get("lonX").getAsDouble() : 0;
			r.LatY = b.has("latY") ? b.get("latY").getAsDouble() : 0;
			r.Reporter = str(b, "reporter");
			r.Title = str(b, "standbya");
			r.Status = str(b, "status");
			r.WorkID = str(b, "WorkID");
			r.CreateTime = new Date();
			s.reports.add(r);
			UserInfo u = s.user(r.Reporter);
			Step st = new Step();
			st.workID = r.WorkID;
			st.nodeNameTo = "上报";
			st.userNameTo = s.userName(r.Reporter);
			st.processOrgName = u == null ? "" : s.orgName(u.OrgCode);
			st.processTime = r.CreateTime;
			st.msg = r.Content;
			s.steps.add(st);
			return "true";
		}
		case "MyCitizenReportList":
		case "SueHistoryList": {
			JsonArray a = new JsonArray();
			page(findReports(b), b).forEach(r -> a.add(reportJson(r)));
			return a.toString();
		}
		case "SueDetial": {
			Report r = s.report(seg.get(2));
			if (r == null) {
				return "";
			}
			JsonObject o = gson.toJsonTree(r).getAsJsonObject();
			o.addProperty("WorkID", r.WorkID.matches("\\d+") ? Integer.parseInt(r.WorkID) : 0);
			o.addProperty("BigTypeName", s.typeName(r.BigType));
			o.addProperty("SmallTypeName", s.typeName(r.SmallType));
			o.addProperty("Complainant", s.userName(r.Reporter));
			o.addProperty("SourceName", s.dicName(r.Source));
			return o.toString();
		}
		case "AttachmentList":
			return gson.toJson(s.attachments.getOrDefault(seg.get(seg.size() - 1), new ArrayList<>()));
		case "ProcessLogList": {
			String id = seg.get(seg.size() - 1);
			JsonArray a = new JsonArray();
			s.steps.stream().filter(st -> id.equals(st.workID)).forEach(st -> a.add(gson.toJsonTree(st)));
			return a.toString();
		}
		case "CensusTaskList": {
			List<CensusTask> mine = new ArrayList<>();
			s.censusTasks.stream().filter(t -> t.Executor.equals(str(b, "LogName"))).forEach(mine::add);
			return gson.toJson(page(mine, b));
		}
		case "AnnouncementList": {
			List<Notice> list = new ArrayList<>(s.notices);
			list.sort(Comparator.comparing((Notice n) -> n.CreateTime).reversed());
			return gson.toJson(page(list, b));
		}
		case "AnnouncementDetail":
			return s.notices.stream().filter(n -> n.Code.equals(seg.get(2))).map(gson::toJson)
					.findFirst().orElse("");
		default:
			return null;
		}
	}

	// ---------------------------------------------------------------- helpers

	private JsonObject userJson(UserInfo u) {
		JsonObject o = gson.toJsonTree(u).getAsJsonObject();
		o.remove("Password");
		o.addProperty("OrgName", store.orgName(u.OrgCode));
		return o;
	}

	/** One report with what both list readers take: SueReportModel (capitalised) and SueTaskModel (lower case). */
	private JsonObject reportJson(Report r) {
		JsonObject o = new JsonObject();
		o.addProperty("Code", r.Code);
		o.addProperty("Title", r.Title);
		o.addProperty("CreateTime", jsonDate(r.CreateTime));
		o.addProperty("Position", r.Position);
		o.addProperty("WorkID", r.WorkID);
		o.add("Attachments", gson.toJsonTree(store.attachments.getOrDefault(r.Code, new ArrayList<>())));
		o.addProperty("type", r.Type);
		o.addProperty("content", r.Content);
		o.addProperty("position", r.Position);
		o.addProperty("createTime", jsonDate(r.CreateTime));
		o.addProperty("status", r.Status);
		o.addProperty("statusName", store.dicName(r.Status));
		return o;
	}

	/** Reports of LogName, with status Flag, holding Content and Position, made between StartTime and EndTime (whole days); newest first. */
	private List<Report> findReports(JsonObject b) {
		Long from = time(str(b, "StartTime")), to = time(str(b, "EndTime"));
		List<Report> list = new ArrayList<>();
		for (Report r : store.reports) {
			if (r.Reporter.equals(str(b, "LogName")) && (str(b, "Flag").isEmpty() || r.Status.equals(str(b, "Flag")))
					&& r.Content.contains(str(b, "Content")) && r.Position.contains(str(b, "Position"))
					&& (from == null || r.CreateTime.getTime() >= from)
					&& (to == null || r.CreateTime.getTime() < to + 24L * 3600 * 1000)) {
				list.add(0, r);
			}
		}
		list.sort(Comparator.comparing((Report r) -> r.CreateTime).reversed());
		return list;
	}

	/** Without bounds (or EndIndex 0) the whole list; else items StartIndex..EndIndex, counted from 1. */
	private static <T> List<T> page(List<T> list, JsonObject b) {
		int end = b.has("EndIndex") ? b.get("EndIndex").getAsInt() : 0;
		if (end <= 0) {
			return list;
		}
		int start = Math.max(1, b.has("StartIndex") ? b.get("StartIndex").getAsInt() : 1);
		return start > list.size() ? new ArrayList<>() : list.subList(start - 1, Math.min(end, list.size()));
	}

	private static String str(JsonObject b, String key) {
		return b.has(key) && !b.get(key).isJsonNull() ? b.get(key).getAsString() : "";
	}

	private static Long time(String jsonDate) {
		Matcher m = JSON_DATE.matcher(jsonDate);
		return m.find() ? Long.valueOf(m.group(1)) : null;
	}

	static String jsonDate(Date d) {
		return "/Date(" + d.getTime() + "+0800)/";
	}

	/** A zip of {name, text, name, text, ...}. */
	private static byte[] zip(String[] entries) throws Exception {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try (ZipOutputStream zos = new ZipOutputStream(bos)) {
			for (int i = 0; i < entries.length; i += 2) {
				zos.putNextEntry(new ZipEntry(entries[i]));
				zos.write(entries[i + 1].getBytes(StandardCharsets.UTF_8));
				zos.closeEntry();
			}
		}
		return bos.toByteArray();
	}
}
