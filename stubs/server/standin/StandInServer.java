// Stand-in for the platform's HTTP server and chat (socket.io) server, for tests and local runs; not the real server.
// Run from the project root: reads src/main/res/values/strings.xml and stubs/data.json, serves stubs/www.
package standin;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.corundumstudio.socketio.*;
import com.google.gson.*;
import com.sun.net.httpserver.*;
import java.io.*;
import java.net.*;
import java.nio.file.*;
import java.util.*;
import java.util.concurrent.*;
import java.util.function.*;
import java.util.stream.*;
import javax.xml.parsers.DocumentBuilderFactory;
import org.apache.commons.fileupload.*;
import org.w3c.dom.*;

@SuppressWarnings({"unchecked", "deprecation"})
public class StandInServer {
  static StandInServer running;
  static final Gson G = new GsonBuilder().disableHtmlEscaping().create();
  final Map<String, String> codes = new ConcurrentHashMap<>();
  Map d;
  String base;
  Path up;
  boolean serving;
  public String httpUrl, chatUrl;

  static class No extends RuntimeException { No(String m) { super(m); } }

  public static synchronized StandInServer ensureRunning() {
    if (running == null) {
      var s = new StandInServer();
      try { s.start(); } catch (Exception e) { throw new IllegalStateException("stand-in failed to start", e); }
      running = s;
    }
    return running;
  }

  public String lastCode(String phone) { return phone == null ? null : codes.get(phone); }

  public static void main(String[] args) throws Exception {
    var s = ensureRunning();
    System.out.println(s.serving ? "HTTP: " + s.httpUrl + "\nchat: " + s.chatUrl : "port taken, another stand-in serves " + s.httpUrl);
    if (s.serving) Thread.currentThread().join();
  }

  void start() throws Exception {
    var str = new HashMap<String, String>();
    var l = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File("src/main/res/values/strings.xml")).getElementsByTagName("string");
    for (int i = 0; i < l.getLength(); i++) { var e = (Element) l.item(i); str.put(e.getAttribute("name"), e.getTextContent().trim()); }
    base = "/" + str.get("app_servername") + "/";
    int port = Integer.parseInt(str.get("app_serverport"));
    httpUrl = "http://127.0.0.1:" + port + base;
    chatUrl = str.get("app_nessage");
    try (var r = Files.newBufferedReader(Path.of("stubs/data.json"), UTF_8)) { d = G.fromJson(r, Map.class); }
    t("items").forEach(i -> i.put("flow", String.join(" → ", (List<String>) i.get("flow"))));
    HttpServer http;
    try { http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0); } catch (BindException e) { return; }
    up = Files.createTempDirectory("standin-upload");
    http.setExecutor(Executors.newCachedThreadPool());
    http.createContext("/", this::handle);
    var c = new Configuration();
    c.setHostname("127.0.0.1");
    c.setPort(URI.create(chatUrl).getPort());
    c.getSocketConfig().setReuseAddress(true);
    // long-polling only: an upgrade to websocket at times left a client connected whose packets never arrived
    c.setTransports(Transport.POLLING);
    var chat = new SocketIOServer(c);
    chat.addEventListener("login", Map.class, (cl, m, ack) -> {
      if (m.get("username") == null) return;
      if (cl.has("user")) cl.leaveRoom(cl.get("user"));
      cl.set("user", "" + m.get("username"));
      cl.joinRoom(cl.get("user"));
    });
    chat.addEventListener("message", Map.class, (cl, m, ack) -> {
      Object to = m.get("to"), u = cl.get("user");
      if (to != null) chat.getRoomOperations(to.toString()).sendEvent("message",
          map("userid", u != null ? u : m.get("username"), "touserid", to, "content", m.get("message"), "uuid", m.get("msg_id")));
    });
    chat.addEventListener("cklogout", Map.class, (cl, m, ack) -> {
      var u = "" + m.get("username");
      cl.leaveRoom(u);
      if (u.equals(cl.get("user"))) cl.del("user");
    });
    http.start();
    chat.start();
    serving = true;
  }

  void handle(HttpExchange x) throws IOException {
    String p = x.getRequestURI().getPath(), ct = "" + x.getRequestHeaders().getFirst("Content-Type"), mime = "text/plain;charset=UTF-8";
    Object out = null;
    int st = 200;
    p = p.startsWith(base) ? p.substring(base.length()) : "/";
    try {
      if (!p.endsWith(".jsp")) {
        var w = Path.of("stubs/www").toAbsolutePath().normalize();
        var f = w.resolve(p).normalize();
        if (f.startsWith(w) && Files.isRegularFile(f)) out = Files.readAllBytes(f);
        mime = p.endsWith(".png") ? "image/png" : p.endsWith(".html") ? "text/html;charset=UTF-8" : p.endsWith(".txt") ? mime : "application/octet-stream";
      } else {
        var q = new HashMap<String, String>();
        var files = new ArrayList();
        form(x.getRequestURI().getRawQuery(), q);
        if (ct.startsWith("multipart/")) multipart(x, ct, q, files);
        else form(new String(x.getRequestBody().readAllBytes(), UTF_8), q);
        synchronized (this) {
          try {
            out = p.equals("app/sys/upload.jsp") ? files : call(p, q);
            if (out != null && !(out instanceof String)) out = map("code", 0, "desc", "", "data", out);
          } catch (No e) { out = map("code", 1, "desc", e.getMessage()); }
        }
        mime = out instanceof Map ? "application/json;charset=UTF-8" : "text/html;charset=UTF-8";
      }
    } catch (Exception e) { e.printStackTrace(); st = 500; out = "" + e; mime = "text/plain"; }
    if (out == null) { st = 404; out = "not found"; mime = "text/plain"; }
    var b = out instanceof byte[] ? (byte[]) out : (out instanceof Map ? G.toJson(out) : (String) out).getBytes(UTF_8);
    x.getResponseHeaders().set("Content-Type", mime);
    x.sendResponseHeaders(st, b.length);
    x.getResponseBody().write(b);
    x.close();
  }

  static void form(String s, Map<String, String> q) {
    if (s != null) for (var kv : s.split("&")) {
      var a = kv.split("=", 2);
      if (!a[0].isEmpty()) q.put(URLDecoder.decode(a[0], UTF_8), a.length < 2 ? "" : URLDecoder.decode(a[1], UTF_8));
    }
  }

  void multipart(HttpExchange x, String ct, Map<String, String> q, List files) throws Exception {
    var fu = new FileUpload();
    fu.setHeaderEncoding("UTF-8");
    var it = fu.getItemIterator(new RequestContext() {
      public String getCharacterEncoding() { return "UTF-8"; }
      public String getContentType() { return ct; }
      public int getContentLength() { return -1; }
      public InputStream getInputStream() { return x.getRequestBody(); }
    });
    while (it.hasNext()) {
      var s = it.next();
      if (s.isFormField()) { q.put(s.getFieldName(), new String(s.openStream().readAllBytes(), UTF_8)); continue; }
      var n = s.getName().replaceAll(".*[/\\\\]", "");
      var f = up.resolve(n.isEmpty() ? "file" : n);
      Files.copy(s.openStream(), f, StandardCopyOption.REPLACE_EXISTING);
      files.add(map("name", f.getFileName().toString(), "size", "" + Files.size(f)));
    }
  }

  static Map map(Object... kv) {
    var r = new LinkedHashMap();
    for (int i = 0; i < kv.length; i += 2) r.put(kv[i], kv[i + 1]);
    return r;
  }

  static Map pick(Map m, String... ks) {
    var r = map();
    for (var k : ks) r.put(k, m.get(k));
    return r;
  }

  List<Map> t(String k) { return (List) d.get(k); }
  Stream<Map> rows(String k, String f, Object v) { return t(k).stream().filter(m -> v != null && v.equals(m.get(f))); }
  Map find(String k, String f, Object v) { return rows(k, f, v).findFirst().orElse(null); }
  Map get(String k, String f, Object v, String err) { return rows(k, f, v).findFirst().orElseThrow(() -> new No(err)); }
  static List picks(Stream<Map> s, String... ks) { return s.map(m -> pick(m, ks)).toList(); }
  static boolean blank(String s) { return s == null || s.isBlank(); }

  static double num(Object s) {
    try { return Double.parseDouble(String.valueOf(s)); } catch (NumberFormatException e) { throw new No("参数错误"); }
  }

  Object call(String p, Map<String, String> q) {
    String u = q.get("userName"), id = q.get("itemInsid"), ph = q.get("phoneNum");
    return switch (p) {
      case "app/item/selectCheckOrg.jsp" -> picks(t("regions").stream(), "orgname", "orgnumber");
      case "app/item/selectOrgByLat.jsp" -> {
        double la = num(q.get("lat")), lo = num(q.get("lon"));
        // the nearest region within a degree; none (an empty map) farther away
        ToDoubleFunction<Map> away = r -> Math.hypot(num(r.get("lat")) - la, num(r.get("lon")) - lo);
        yield t("regions").stream().filter(r -> away.applyAsDouble(r) < 1).min(Comparator.comparingDouble(away)).map(r -> pick(r, "orgname", "orgnumber")).orElse(map());
      }
      case "app/sys/selectIndexModel.jsp" -> t("modules");
      case "app/sys/selectIndexTop.jsp" -> d.get("top");
      case "app/item/selectHotBaseInfo.jsp" -> rows("items", "hot", "1").toList();
      case "app/item/selectHotThemeInfo.jsp" -> picks(rows("themes", "hot", "1"), "catalog_id", "catalog_name");
      case "app/item/selectItemList.jsp" -> {
        String n = q.getOrDefault("item_name", ""), s = q.get("serviceId"), o = q.get("orgId");
        yield t("items").stream().filter(i -> ((String) i.get("item_name")).contains(n)
            && (blank(s) || s.equals(i.get("catalog_id"))) && (blank(o) || o.equals(i.get("orgid")))).toList();
      }
      case "app/item/selectThemeList.jsp" -> picks(rows("themes", "type", q.get("type")), "catalog_id", "catalog_name");
      case "app/item/selectDeptList.jsp" -> picks(t("depts").stream(), "orgid", "orgname");
      case "app/user/sc/selectCollectList.jsp" ->
          rows("collections", "userId", q.get("userId")).map(c -> find("items", "id", c.get("itemId"))).filter(Objects::nonNull).toList();
      case "app/item/selectItemJbxx.jsp" -> get("items", "id", q.get("id"), "事项不存在");
      case "app/user/db/selectDbList.jsp" -> rows("todos", "userName", u).map(e -> {
        var r = map("ec_id", e.get("ec_id"));
        r.putAll(pick(find("cases", "item_insid", e.get("item_insid")), "item_insid", "item_insname", "act_name", "accept_time"));
        return r;
      }).toList();
      case "app/user/db/dbDoing.jsp" -> {
        var e = rows("todos", "userName", u).filter(m -> m.get("item_insid").equals(id)).findFirst().orElseThrow(() -> new No("该待办不存在"));
        var usr = find("users", "userName", u);
        t("opinions").add(map("item_insid", id, "act_name", find("cases", "item_insid", id).get("act_name"), "user_name", usr == null ? u : usr.get("user_relname"),
            "suggest", q.getOrDefault("suggest", ""), "time", String.format("%tF %<tR", new Date())));
        if ("是".equals(q.get("status"))) t("todos").remove(e);
        yield map();
      }
      case "app/user/db/selectBjJbxx.jsp" -> get("cases", "item_insid", id, "办件不存在");
      case "app/user/db/selectBjClList.jsp" -> picks(rows("materials", "item_insid", id), "cl_name", "url");
      case "app/user/db/selectBjYjList.jsp" -> picks(rows("opinions", "item_insid", id), "act_name", "user_name", "suggest", "time");
      case "app/login/userLogin.jsp" -> {
        var m = find("users", "userName", u);
        if (m == null || !m.get("passWord").equals(q.get("passWord"))) throw new No("用户名或密码错误");
        yield pick(m, "user_id", "userName", "user_relname", "user_mobile", "user_org", "type");
      }
      case "app/login/sendVerifyCode.jsp" -> {
        if (blank(ph)) throw new No("手机号码不能为空");
        var v = String.format("%06d", ThreadLocalRandom.current().nextInt(1000000));
        codes.put(ph, v);
        System.out.println("verify code for " + ph + ": " + v);
        yield map();
      }
      case "app/login/userRegister.jsp" -> {
        if (blank(u) || blank(q.get("passWord"))) throw new No("用户名和密码不能为空");
        if (find("users", "userName", u) != null) throw new No("用户名已存在");
        if (ph == null || !codes.getOrDefault(ph, "").equals(q.get("verifyCode"))) throw new No("验证码错误");
        t("users").add(map("user_id", "u" + (t("users").size() + 1), "userName", u, "passWord", q.get("passWord"), "user_relname", q.getOrDefault("realName", ""),
            "user_mobile", q.getOrDefault("phone", ph), "user_org", "", "type", q.getOrDefault("type", "1")));
        yield map("userName", u);
      }
      case "app/item/message.jsp" -> html("用户服务协议", "<p>" + esc(d.get("agreement")) + "</p>");
      case "app/user/bj/selectBjDetail.jsp" -> {
        var c = find("cases", "instance_code", q.get("instance_code"));
        if (c == null) yield html("办件详情", "<p>未找到该办件</p>");
        var b = new StringBuilder();
        for (var f : "办件编号:instance_code 事项名称:item_insname 当前环节:act_name 受理时间:accept_time 申请人:apply_name".split(" "))
          b.append("<p>" + f.replaceAll(":.*", "：") + esc(c.get(f.replaceAll(".*:", ""))) + "</p>");
        b.append("<h4>办理意见</h4><ul>");
        rows("opinions", "item_insid", c.get("item_insid")).forEach(o ->
            b.append("<li>" + esc(o.get("time") + " " + o.get("act_name") + " " + o.get("user_name") + "：" + o.get("suggest")) + "</li>"));
        yield html("办件详情", b + "</ul>");
      }
      case "app/item/selectItemLct.jsp" -> {
        var i = find("items", "id", q.get("id"));
        yield i == null ? html("办理流程", "<p>事项不存在</p>") : html(i.get("item_name") + "办理流程", "<p>" + esc(i.get("flow")) + "</p>");
      }
      default -> null;
    };
  }

  static String html(String title, String body) {
    return "<!DOCTYPE html><meta charset=\"utf-8\"><title>" + esc(title) + "</title><h2>" + esc(title) + "</h2>" + body;
  }

  static String esc(Object o) {
    return String.valueOf(o).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
  }
}
