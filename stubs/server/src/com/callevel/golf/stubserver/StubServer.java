// Stands in for the app's backend (R.string.http, and upload.php under http_image/http_video) and its message.php page on port 2123: an in-memory HTTP server on 127.0.0.1, JDK only.
package com.callevel.golf.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Answers every path the app posts to with the fields the app reads, computed from what it was
 * sent before. Run alone with main (port: first argument, or -Dstub.port, default 8123); tests
 * call start() and stop() in their own JVM. stop() forgets everything.
 */
public final class StubServer {
    public static final int DEFAULT_PORT = 8123;
    /** The port of the pages the app loads as http_* + ":2123/..." (message.php). */
    public static final int PAGE_PORT = 2123;
    private static final String PHOTO = "app/public/img/default_photo.png";
    private static final String LOGIN = "请先登录";
    private static final Object LOCK = new Object();
    private static HttpServer server, pages;
    private static ExecutorService pool;
    private static StubServer state;

    public static void main(String[] args) {
        start(args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("stub.port", DEFAULT_PORT));
        System.out.println("stand-in server on http://127.0.0.1:" + server.getAddress().getPort() + "/ and its pages on :" + PAGE_PORT);
    }

    public static void start() {
        start(Integer.getInteger("stub.port", DEFAULT_PORT));
    }

    /** Starts the server unless it runs already; a fresh start holds no data. */
    public static synchronized void start(int port) {
        if (server != null) return;
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            pages = HttpServer.create(new InetSocketAddress("127.0.0.1", PAGE_PORT), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        state = new StubServer();
        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        for (HttpServer h : new HttpServer[]{server, pages}) {
            h.setExecutor(pool);
            h.createContext("/", StubServer::exchange);
            h.start();
        }
    }

    public static synchronized void stop() {
        if (server == null) return;
        server.stop(0);
        pages.stop(0);
        pool.shutdownNow();
        server = null;
        synchronized (LOCK) {
            state = null;
        }
    }

    // ---- HTTP ----

    private static void exchange(HttpExchange ex) throws IOException {
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] out;
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            Map<String, String> p = new HashMap<>();
            Map<String, byte[]> up = new HashMap<>();
            read(ex, p, up);
            String host = ex.getRequestHeaders().getFirst("Host");
            if (host == null) host = "127.0.0.1:" + ex.getLocalAddress().getPort();
            Object r;
            synchronized (LOCK) {
                r = state == null ? null : state.route(path, p, up, "http://" + host + "/");
            }
            if (r instanceof byte[]) {
                out = (byte[]) r;
                type = path.endsWith(".png") ? "image/png" : path.endsWith(".mp4") ? "video/mp4"
                        : path.matches(".*\\.jpe?g") ? "image/jpeg" : "application/octet-stream";
            } else if (r instanceof String) {
                out = ((String) r).getBytes(UTF_8);
                type = "text/html; charset=utf-8";
            } else if (r != null) {
                out = Json.write(r).getBytes(UTF_8);
            } else {
                status = 404;
                out = ("no such path: " + path).getBytes(UTF_8);
            }
        } catch (RuntimeException e) {
            status = 500;
            out = String.valueOf(e).getBytes(UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", status == 200 ? type : "text/plain; charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(out);
        }
    }

    /** Query string, then a form-urlencoded or multipart/form-data body (files go to up). */
    private static void read(HttpExchange ex, Map<String, String> p, Map<String, byte[]> up) throws IOException {
        if (ex.getRequestURI().getRawQuery() != null) form(ex.getRequestURI().getRawQuery(), p);
        byte[] body = ex.getRequestBody().readAllBytes();
        String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        int b = ct.indexOf("boundary=");
        if (ct.startsWith("multipart/form-data") && b >= 0) {
            byte[] delim = ("--" + ct.substring(b + 9).replace("\"", "")).getBytes(UTF_8);
            for (int at = indexOf(body, delim, 0), next; at >= 0; at = next) {
                int start = at + delim.length + 2;
                next = indexOf(body, delim, start);
                int head = indexOf(body, "\r\n\r\n".getBytes(UTF_8), start);
                if (next < 0 || head < 0 || head > next) break;
                String h = new String(body, start, head - start, UTF_8);
                byte[] data = Arrays.copyOfRange(body, head + 4, next - 2);
                String name = attr(h, "name"), file = attr(h, "filename");
                if (file != null) up.put(name, data);
                p.put(name, file != null ? file : new String(data, UTF_8));
            }
        } else if (body.length > 0) {
            form(new String(body, UTF_8), p);
        }
    }

    private static void form(String s, Map<String, String> p) {
        for (String kv : s.split("&")) {
            int e = kv.indexOf('=');
            if (!kv.isEmpty()) p.put(URLDecoder.decode(e < 0 ? kv : kv.substring(0, e), UTF_8),
                    e < 0 ? "" : URLDecoder.decode(kv.substring(e + 1), UTF_8));
        }
    }

    private static String attr(String head, String key) {
        Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] a, byte[] pat, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= a.length - pat.length; i++) {
            for (int j = 0; j < pat.length; j++) if (a[i + j] != pat[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ---- what the server holds ----

    private static final class User {
        final int id;
        final String token = UUID.randomUUID().toString().replace("-", "");
        String alias, photo, phone = "", email = "", unionid = "", openid = "", sex = "0", pwd;
        long exploitsType;
        String exploits = "{\"ids\":\"\",\"friends\":\"\"}";
        long seen;
        final Set<Integer> friends = new LinkedHashSet<>();

        User(int id) {
            this.id = id;
        }

        Map<String, Object> info() {
            return map("user_id", "" + id, "token_id", token, "alias", alias, "photo", photo, "mobile_phone", phone,
                    "email", email, "unionid", unionid, "ID", "" + (96850 + id), "sex", sex,
                    "military_exploits_type", exploitsType, "military_exploits", exploits);
        }

        Map<String, Object> brief() {
            return map("user_id", "" + id, "ID", "" + (96850 + id), "alias", alias, "photo", photo, "phone", phone,
                    "token_id", token);
        }
    }

    /** A friend request; status 0 waiting, 1 agreed, 2 refused. */
    private static final class Req {
        final int id, from, to;
        int status;
        long time = now();

        Req(int id, int from, int to) {
            this.id = id;
            this.from = from;
            this.to = to;
        }
    }

    private static final class Game {
        final int id, owner;
        final String token;
        final long time = now();
        Map<String, Object> info = new LinkedHashMap<>();
        final Set<Integer> hidden = new HashSet<>();

        Game(int id, String token, int owner) {
            this.id = id;
            this.token = token;
            this.owner = owner;
        }
    }

    private static final class Inv {
        final int id, owner;
        Map<String, Object> game;
        long pub, timeType, time;
        String start, pks;
        Set<String> invited = new HashSet<>();
        Map<String, Object> invitees = new LinkedHashMap<>();
        final List<Object> messages = new ArrayList<>();

        Inv(int id, int owner) {
            this.id = id;
            this.owner = owner;
        }
    }

    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final List<Req> reqs = new ArrayList<>();
    private final Map<String, Game> games = new LinkedHashMap<>();
    private final List<Inv> invs = new ArrayList<>();
    private final Map<String, List<Object>> rooms = new HashMap<>();
    private final List<Object> feedback = new ArrayList<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, String> wxTokens = new HashMap<>();
    private final Random random = new Random();
    private int nextId = 1;
    private Map<String, String> req;

    private String s(String key) {
        return req.getOrDefault(key, "");
    }

    // ---- the paths ----

    private Object route(String path, Map<String, String> p, Map<String, byte[]> up, String base) {
        req = p;
        User me = user(s("user_id"));
        if (me != null) me.seen = now();
        String[] mf = path.split("/");
        if (mf.length == 6 && path.toLowerCase(Locale.ROOT).startsWith("user/makefriends/")) {
            // The page a scanned card opens (/uid/token/myUid/myToken): 0 error, 1 already friends, 2 now friends.
            User f = user(mf[2]), m = user(mf[4]);
            int back = f == null || m == null || f == m ? 0 : m.friends.contains(f.id) ? 1 : 2;
            if (back == 2) {
                m.friends.add(f.id);
                f.friends.add(m.id);
            }
            return "<script>callevelObj.funForAndroid(" + back + ")</script>";
        }
        if (mf.length == 5 && path.toLowerCase(Locale.ROOT).startsWith("page/qrcode/")) {
            // A scanned QR card (/ownerToken/scannerToken/0 from the friends screens, /1 when adding a player):
            // 0 makes the two friends; the page hands the owner back to QRcodeHtmlActivity.
            User o = byToken(mf[2]), m = byToken(mf[3]);
            if (o == null || m == null || o == m) return "<script>callevelObj.funForAndroid(0,\"\",\"二维码无效\")</script>";
            String msg = mf[4].equals("1") ? "已添加" : m.friends.contains(o.id) ? "你们已经是球友了" : "添加球友成功";
            if (mf[4].equals("0")) {
                m.friends.add(o.id);
                o.friends.add(m.id);
            }
            return "<script>callevelObj.funForAndroid(1," + Json.write(Json.write(o.brief())) + "," + Json.write(msg) + ")</script>";
        }
        switch (path.toLowerCase(Locale.ROOT)) {
            // account
            case "user/check_code": {
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(s("mobile_phone"), code);
                return ok("msg", "验证码已发送", "check_code", code);
            }
            case "user/register": {
                if (!s("mobile_code").equals(codes.get(s("mobile_phone")))) return fail("验证码错误");
                if (byLogin(s("mobile_phone")) != null) return fail("该手机号已注册");
                if (!s("password").equals(s("confirm_password"))) return fail("两次输入的密码不一致");
                User u = newUser(s("alias"), "", base);
                u.phone = s("mobile_phone");
                u.pwd = s("password");
                return ok("msg", "注册成功", "user_info", u.info());
            }
            case "user/login": {
                User u = byLogin(s("mobile_phone"));
                if (u == null || !s("password").equals(u.pwd)) return fail("账号或密码错误");
                return ok("msg", "登录成功", "user_info", u.info());
            }
            case "user/set_pwd": {
                User u = byLogin(s("mobile_phone"));
                if (u == null) return fail("该手机号未注册");
                if (!s("mobile_code").equals(codes.get(s("mobile_phone")))) return fail("验证码错误");
                if (!s("password").equals(s("confirm_password"))) return fail("两次输入的密码不一致");
                u.pwd = s("password");
                return ok("msg", "密码已重置");
            }
            case "user/updatainfon": {
                if (me == null) return fail(LOGIN);
                for (String k : new String[]{"mobile_phone", "email"}) {
                    User o = byLogin(s(k));
                    if (o != null && o != me) return fail("已被其他账号使用");
                }
                if (p.containsKey("mobile_phone")) me.phone = s("mobile_phone");
                if (p.containsKey("email")) me.email = s("email");
                return ok("msg", "修改成功");
            }
            case "user/orther_login": {
                User u = null;
                for (User x : users.values()) {
                    if (!s("unionid").isEmpty() && s("unionid").equals(x.unionid)
                            || !s("openid").isEmpty() && s("openid").equals(x.openid)) u = x;
                }
                if (u == null) {
                    u = newUser(s("alias"), s("photo"), base);
                    u.unionid = s("unionid");
                    u.openid = s("openid");
                    u.sex = s("sex");
                }
                return ok("msg", "登录成功", "user_info", u.info());
            }
            case "user/set_wx": {
                if (me == null) return fail(LOGIN);
                for (User x : users.values()) {
                    if (x != me && !s("unionid").isEmpty() && s("unionid").equals(x.unionid)) return fail("该微信已绑定其他账号");
                }
                me.unionid = s("unionid");
                me.openid = s("openid");
                me.alias = s("alias");
                me.photo = s("photo");
                me.sex = s("sex");
                return ok("msg", "绑定成功");
            }
            case "user/military_exploits": {
                if (me == null) return fail(LOGIN);
                Map<String, Object> m = asObj(s("military_exploits"));
                me.exploitsType = num(m.get("military_exploits_type"));
                me.exploits = str(m.get("military_exploits"));
                return ok("msg", "设置成功");
            }
            case "user/tip": {
                if (me == null) return fail(LOGIN);
                Map<String, Object> tip = asObj(s("tip"));
                tip.put("friends_tip", friendTip(me, num(tip.get("friends_time"))));
                tip.put("invitate_tip", invTip(me, num(tip.get("invitate_time"))));
                return ok("data", tip);
            }
            case "welcome/app": {
                List<Object> online = new ArrayList<>(), found = new ArrayList<>();
                for (User u : users.values()) if (u.seen >= now() - 300) online.add((long) u.id);
                List<Object> d = arr(parse(s("data")));
                for (String t : (d.size() > 3 ? str(d.get(3)) : "").split(",")) {
                    for (Game g : games.values()) {
                        if (t.equals(g.token) || t.equals("" + g.id)) found.add(map("id", "" + g.id, "info", Json.write(g.info)));
                    }
                }
                return ok("friends_tip", me == null ? 0 : friendTip(me, num(s("friends_time"))),
                        "invitate_tip", me == null ? 0 : invTip(me, num(s("invitate_time"))),
                        "onlineUser", online, "games", found);
            }
            // friends
            case "user/friends":
            case "user/removefriend": {
                if (me == null) return fail(LOGIN);
                for (Object o : arr(parse(s("rm_friends")))) {
                    User f = user(str(o));
                    if (f != null) {
                        me.friends.remove(f.id);
                        f.friends.remove(me.id);
                    }
                }
                List<Object> list = new ArrayList<>();
                for (int id : me.friends) list.add(users.get(id).brief());
                return ok("list", list);
            }
            case "user/search": {
                List<Object> list = new ArrayList<>();
                for (User u : users.values()) {
                    if (!s("key").isEmpty() && (u == byLogin(s("key")) || u.alias.contains(s("key")))) list.add(u.brief());
                }
                return ok("list", list);
            }
            case "user/searchfriends": {
                if (me == null) return fail(LOGIN);
                User f = byLogin(s("key"));
                if (f == null) return fail("没有找到该用户");
                Req in = pending(f.id, me.id);
                int type = me.friends.contains(f.id) ? 1 : pending(me.id, f.id) != null ? 2 : in != null ? 3 : 0;
                return ok("type", type, "id", in == null ? "" : "" + in.id, "user_info", map("photo", f.photo, "alias", f.alias, "mobile_phone", f.phone,
                        "user_id", "" + f.id, "token_id", f.token));
            }
            case "user/addfriends": {
                User f = user(s("user_id_f"));
                if (me == null || f == null) return fail("用户不存在");
                if (f == me) return fail("不能添加自己为球友");
                if (me.friends.contains(f.id)) return fail("你们已经是球友了");
                Req r = pending(me.id, f.id);
                if (r == null) reqs.add(r = new Req(nextId++, me.id, f.id));
                r.time = now();
                return ok("msg", "请求已发送，等待对方验证");
            }
            case "user/newfriends": {
                if (me == null) return fail(LOGIN);
                List<Object> data = new ArrayList<>();
                for (int i = reqs.size() - 1; i >= 0; i--) {
                    Req r = reqs.get(i);
                    if (r.from != me.id && r.to != me.id) continue;
                    User o = users.get(r.from == me.id ? r.to : r.from);
                    data.add(map("id", "" + r.id, "alias", o.alias, "addtime", date(r.time), "photo", o.photo,
                            "type", r.to == me.id && r.status == 0 ? 3 : r.status, "user_id", "" + o.id, "token_id", o.token));
                }
                return ok("data", data);
            }
            case "user/newfriendschange": {
                Req r = null;
                for (Req x : reqs) if (s("id").equals("" + x.id)) r = x;
                if (me == null || r == null || r.to != me.id) return fail("该请求不存在");
                r.status = (int) num(s("type"));
                if (r.status == 1) {
                    users.get(r.from).friends.add(r.to);
                    users.get(r.to).friends.add(r.from);
                }
                return ok("msg", r.status == 1 ? "已同意" : "已拒绝");
            }
            case "user/recommendfriends": {
                User t = user(s("user_id_f"));
                if (me == null || t == null) return fail("用户不存在");
                for (String id : s("user_id_f_s").split(",")) {
                    User f = user(id);
                    if (f != null && f != t && !t.friends.contains(f.id) && pending(f.id, t.id) == null) {
                        reqs.add(new Req(nextId++, f.id, t.id));
                    }
                }
                return ok("msg", "推荐成功");
            }
            case "user/match_room_users": {
                Object ids = parse(s("user_ids"));
                List<Object> list = new ArrayList<>();
                for (Object o : ids instanceof List ? arr(ids) : Arrays.asList((Object[]) s("user_ids").split(","))) {
                    User u = user(str(o));
                    if (u == null) continue;
                    Map<String, Object> m = u.brief();
                    m.put("online", u.seen >= now() - 300 ? 1 : 0);
                    list.add(m);
                }
                return ok("list", list);
            }
            // games
            case "update/singlegameupdate": {
                Game g = store(asObj(s("gameInfo")), "", me);
                return g == null ? fail("比赛数据有误") : ok("msg", "上传成功", "id", "" + g.id);
            }
            case "update/gametosever": {
                for (Object o : arr(parse(s("games")))) store(asObj(obj(o).get("info")), str(obj(o).get("token")), me);
                return ok("msg", "上传成功");
            }
            case "update/all": {
                for (Object o : asObj(s("updatainfo")).values()) store(asObj(o), "", me);
                return ok("msg", "同步成功");
            }
            case "update/delegametosever": {
                Game g = games.get(s("token"));
                if (g != null && me != null) {
                    if (!s("gameinfo").isEmpty() && str(obj(g.info.get("manager")).get("user_id")).equals("" + me.id)) {
                        games.remove(g.token);
                    } else {
                        g.hidden.add(me.id);
                    }
                }
                return ok("msg", "删除成功");
            }
            case "golfgame/game_id": {
                Game g = p.containsKey("gameInfo") ? store(asObj(s("gameInfo")), s("token"), me) : games.get(s("token"));
                return g == null ? fail("比赛不存在") : ok("id", "" + g.id);
            }
            case "golfgame/info": {
                Game g = games.get(s("token"));
                return g == null ? fail("比赛不存在") : ok("data", g.info);
            }
            case "golfgame/game_history_list": {
                if (me == null) return fail(LOGIN);
                List<Object> list = new ArrayList<>();
                for (Game g : page(gamesOf(me.id), s("page"))) {
                    String t = str(g.info.get("addtime"));
                    list.add(map("id", "" + g.id, "info", Json.write(g.info), "isEnd", ended(g) ? 1 : 0,
                            "time", t.isEmpty() ? "" + g.time : t));
                }
                return ok("list", list, "honor", honor(rounds(me.id, 0)));
            }
            case "golfgame/game_writing_list": {
                if (me == null) return fail(LOGIN);
                List<Game> open = new ArrayList<>();
                for (Game g : gamesOf(me.id)) if (!ended(g)) open.add(g);
                List<Object> list = new ArrayList<>();
                for (Game g : page(open, s("page"))) {
                    list.add(map("id", "" + g.id, "golfFeild", str(obj(g.info.get("golfFeildInfo")).get("name")),
                            "progress", str(g.info.get("progress")), "addtime", date(num(g.info.get("addtime")))));
                }
                return ok("list", list);
            }
            case "golfgame/game_match_list": {
                List<Game> all = new ArrayList<>();
                for (Game g : sorted(games.values())) if (num(g.info.get("privacy")) != 1 || me != null && mine(g, me.id)) all.add(g);
                List<Object> list = new ArrayList<>();
                for (Game g : page(all, s("page"))) {
                    list.add(map("id", "" + g.id, "isEnd", ended(g) ? "1" : "0", "info", Json.write(g.info)));
                }
                Map<String, Object> r = ok("list", list);
                if (list.isEmpty() && num(s("page")) <= 1) r.put("status", 0);
                return r;
            }
            case "golfgame/game_record_list": {
                if (me == null) return fail(LOGIN);
                long since = since(s("time_category"));
                List<long[]> rs = rounds(me.id, since);
                List<Object> scores = new ArrayList<>();
                for (int i = rs.size() - 1; i >= 0; i--) scores.add(rs.get(i)[0]);
                int rank = 1, rankFriends = 1;
                for (User u : users.values()) {
                    List<long[]> o = rounds(u.id, since);
                    if (u != me && !o.isEmpty() && (rs.isEmpty() || average(o) < average(rs))) {
                        rank++;
                        if (me.friends.contains(u.id)) rankFriends++;
                    }
                }
                long from = since > 0 ? since : rs.isEmpty() ? now() : rs.get(rs.size() - 1)[7];
                long months = Math.max(1, (now() - from) / (30 * 86400));
                return ok("scores", scores, "total", Math.round(average(rs) * 10) / 10.0, "ranking", rank,
                        "ranking_frends", rankFriends, "all", rs.size(),
                        "month", String.format(Locale.ROOT, "%.1f", rs.size() / (double) months));
            }
            case "golfgame/game_record_list_b":
            case "golfgame/game_record_list_friend": {
                User u = user(s("user_id"));
                if (u == null) return fail("用户不存在");
                long since = since(s("time_category"));
                List<Object> near = new ArrayList<>();
                for (Game g : gamesOf(u.id)) {
                    if (num(g.info.get("addtime")) < since) continue;
                    near.add(map("id", "" + g.id, "addtime", str(g.info.get("addtime")), "info", Json.write(g.info),
                            "isEnd", ended(g) ? "1" : "0"));
                }
                return ok("near_games", near, "honor", honor(rounds(u.id, since)));
            }
            case "golfgame/game_honour_charts_b":
            case "golfgame/game_honour_charts_friend": {
                User u = user(s("user_id"));
                if (u == null) return fail("用户不存在");
                if (p.containsKey("my_id") && !visible(u, s("my_id"))) return map("status", 2, "code", 0, "msg", "该球友的战绩不公开");
                List<long[]> rs = rounds(u.id, 0);
                Map<String, Object> chart = new LinkedHashMap<>();
                String[] keys = {"total", "eagle", "bird", "par", "boji", "bojis", "other"};
                for (int k = 0; k < keys.length; k++) {
                    List<Object> l = new ArrayList<>();
                    for (int i = 0; i < Math.min(10, rs.size()); i++) l.add(rs.get(i)[k]);
                    chart.put(keys[k], l);
                }
                return ok("honor", honor(rs), "chart_data", chart);
            }
            case "golffield/nearfieldlist": {
                Map<String, Object> fields = new LinkedHashMap<>();
                for (Game g : sorted(games.values())) {
                    Map<String, Object> f = obj(g.info.get("golfFeildInfo"));
                    String name = str(f.get("name"));
                    if (!name.isEmpty() && name.contains(s("field")) && !fields.containsKey(name)) {
                        fields.put(name, map("id", str(f.get("id")), "name", name, "par", Json.write(arr(f.get("par"))),
                                "par1", str(f.get("par1")), "par2", str(f.get("par2")), "distance", ""));
                    }
                }
                return ok("list", page(new ArrayList<>(fields.values()), s("page")));
            }
            // invitations
            case "invitation/add": {
                if (me == null) return fail(LOGIN);
                Map<String, Object> j = asObj(s("json"));
                Inv v = inv(s("id"));
                if (v == null) invs.add(v = new Inv(nextId++, me.id));
                else if (v.owner != me.id) return fail("只能修改自己的邀约");
                v.game = obj(j.get("gameInfo"));
                if (!(v.game.get("users") instanceof List)) v.game.put("users", new ArrayList<>());
                v.pub = num(j.get("public_private"));
                v.start = str(j.get("start_time"));
                v.pks = str(j.get("pks"));
                v.timeType = num(s("time_type"));
                v.invitees = obj(j.get("invitationFriends"));
                v.invited = new HashSet<>(Arrays.asList(str(v.invitees.get("ids")).split(",")));
                v.time = now();
                return ok("msg", "邀约已发布", "id", v.id);
            }
            case "invitation/list_json": {
                if (me == null) return fail(LOGIN);
                List<Object> data = new ArrayList<>();
                for (int i = invs.size() - 1; i >= 0; i--) {
                    Map<String, Object> r = row(invs.get(i), "" + me.id);
                    if (r != null) data.add(r);
                }
                return ok("data", data);
            }
            case "invitation/dele": {
                Inv v = inv(s("id"));
                if (v != null && !str(asObj(s("user")).get("user_id")).equals("" + v.owner)) return fail("只能删除自己的邀约");
                invs.remove(v);
                return ok("msg", "删除成功");
            }
            case "invitation/user_change": {
                Inv v = inv(s("id"));
                Map<String, Object> u = asObj(s("user"));
                String uid = str(u.get("user_id"));
                if (v == null) return map("code", 3, "msg", "该邀约已取消");
                if (ended(v)) return map("code", 2, "msg", "该邀约已过期");
                List<Object> players = arr(v.game.get("users"));
                if (num(s("type")) == 3) {
                    players.removeIf(o -> str(obj(o).get("user_id")).equals(uid));
                    return ok("msg", "已退出", "data", row(v, "" + v.owner));
                }
                if (!joined(v, uid)) {
                    if (players.size() >= 4) return fail("人数已满");
                    players.add(u);
                }
                return ok("msg", "加入成功", "data", row(v, uid));
            }
            case "invitation/message": {
                Inv v = inv(s("id"));
                if (me == null || v == null) return fail("该邀约不存在");
                v.messages.add(map("uid", "" + me.id, "name", me.alias, "pic", me.photo, "content", s("message"), "addtime", date(now())));
                return ok("msg", "发送成功");
            }
            case "message.php": {
                // The page AskingForGameMessageActivity shows (port 2123): the room's messages, newest last.
                Inv v = inv(s("room"));
                StringBuilder b = new StringBuilder("<!DOCTYPE html><meta charset=\"utf-8\"><ul>");
                for (Object o : v == null ? new ArrayList<>() : v.messages) {
                    Map<String, Object> m = obj(o);
                    b.append("<li><b>").append(esc(m.get("name"))).append("</b> ").append(esc(m.get("addtime")))
                            .append("<p>").append(esc(m.get("content"))).append("</p></li>");
                }
                return b.append("</ul>").toString();
            }
            // match room
            case "matchroom/message": {
                if (me == null) return fail(LOGIN);
                List<Object> room = rooms.computeIfAbsent(s("id"), k -> new ArrayList<>());
                for (Object o : room) if (str(obj(o).get("token")).equals(s("token"))) return ok("msg", "发送成功");
                room.add(map("id", "" + nextId++, "gid", s("id"), "token", s("token"), "uid", "" + me.id,
                        "type", num(s("type")), "state", 1, "content", s("message"), "addtime", date(now()),
                        "name", me.alias, "pic", me.photo));
                return ok("msg", "发送成功");
            }
            case "matchroom/message_list":
                return ok("data", rooms.getOrDefault(s("id"), new ArrayList<>()));
            case "matchroom/feedback":
                feedback.add(map("gid", s("gid"), "uid", s("uid"), "text", s("text"), "type", s("type"), "addtime", date(now())));
                return ok("msg", "提交成功，感谢您的反馈");
            case "image/upload.php":
            case "video/upload.php": {
                byte[] f = up.get("file");
                if (f == null || f.length == 0) return fail("没有收到文件");
                String dir = path.substring(0, path.indexOf('/'));
                Matcher m = Pattern.compile("\\.[A-Za-z0-9]+$").matcher(s("file"));
                String name = nextId++ + (m.find() ? m.group() : dir.equals("image") ? ".jpg" : ".mp4");
                files.put(dir + "/" + name, f);
                return ok("msg", "上传成功", "type", dir.equals("image") ? "1" : "2", "path", base + dir + "/" + name);
            }
            // WeChat's sign-in lookup (sns/oauth2/access_token, then sns/userinfo)
            case "sns/oauth2/access_token": {
                // The public WeChat endpoint also requires appid, secret and grant_type, and it
                // accepts each code only once. Here only code is read, and the openid comes from
                // the code's hash, so sending the same code again gives the same openid with a new
                // token.
                String openid = "wx" + Integer.toHexString(s("code").hashCode());
                String t = UUID.randomUUID().toString();
                wxTokens.put(t, openid);
                // WeChat's answer also carries a refresh_token, which is left out here. Here
                // expires_in is only reported: a token stays in wxTokens until stop() drops the
                // state.
                return map("access_token", t, "expires_in", 7200, "openid", openid, "unionid", "u" + openid, "scope", "snsapi_userinfo");
            }
            case "sns/userinfo": {
                // WeChat's userinfo call also requires an openid parameter, but this lookup reads
                // only access_token.
                String openid = wxTokens.get(s("access_token"));
                if (openid == null) return map("errcode", 40001, "errmsg", "invalid access_token");
                // WeChat's userinfo answer also includes province, city, country and privilege,
                // which are absent here. headimgurl points at the photo this server draws under
                // PHOTO.
                return map("openid", openid, "nickname", "微信用户" + openid.substring(2), "sex", 0, "headimgurl", base + PHOTO, "unionid", "u" + openid);
            }
            case PHOTO:
                return photo();
            default:
                return files.get(path);
        }
    }

    // ---- helpers ----

    private User newUser(String alias, String photo, String base) {
        User u = new User(nextId++);
        u.alias = alias.isEmpty() ? "球友" + (96850 + u.id) : alias;
        u.photo = photo.isEmpty() ? base + PHOTO : photo;
        users.put(u.id, u);
        return u;
    }

    private User user(String id) {
        try {
            return users.get(Integer.parseInt(id.trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** The user whose phone, email or ID is key. */
    private User byLogin(String key) {
        for (User u : users.values()) {
            if (!key.isEmpty() && (key.equals(u.phone) || key.equals(u.email) || key.equals("" + (96850 + u.id)))) return u;
        }
        return null;
    }

    private User byToken(String token) {
        for (User u : users.values()) if (u.token.equals(token)) return u;
        return null;
    }

    private Req pending(int from, int to) {
        for (Req r : reqs) if (r.from == from && r.to == to && r.status == 0) return r;
        return null;
    }

    private long friendTip(User me, long since) {
        return reqs.stream().filter(r -> r.to == me.id && r.status == 0 && r.time > since).count();
    }

    private long invTip(User me, long since) {
        return invs.stream().filter(v -> v.owner != me.id && v.invited.contains("" + me.id) && v.time > since).count();
    }

    /** Stores a game by its token; a copy older (lasttime) than the one held changes nothing. */
    private Game store(Map<String, Object> info, String token, User by) {
        if (token.isEmpty()) token = str(info.get("token"));
        if (info.isEmpty() || token.isEmpty()) return null;
        Game g = games.get(token);
        if (g == null) games.put(token, g = new Game(nextId++, token, by == null ? 0 : by.id));
        else if (num(info.get("lasttime")) < num(g.info.get("lasttime"))) return g;
        info.put("id", "" + g.id);
        info.put("token", token);
        g.info = info;
        return g;
    }

    private boolean mine(Game g, int uid) {
        if (g.hidden.contains(uid)) return false;
        return g.owner == uid || str(obj(g.info.get("manager")).get("user_id")).equals("" + uid) || player(g, uid) >= 0;
    }

    private int player(Game g, int uid) {
        List<Object> us = arr(g.info.get("users"));
        for (int i = 0; i < us.size(); i++) if (str(obj(us.get(i)).get("user_id")).equals("" + uid)) return i;
        return -1;
    }

    private static boolean ended(Game g) {
        return num(g.info.get("isEnd")) == 1;
    }

    private static List<Game> sorted(Collection<Game> gs) {
        List<Game> l = new ArrayList<>(gs);
        l.sort(Comparator.comparingLong((Game g) -> num(g.info.get("addtime"))).thenComparingInt(g -> g.id).reversed());
        return l;
    }

    private List<Game> gamesOf(int uid) {
        List<Game> l = new ArrayList<>();
        for (Game g : sorted(games.values())) if (mine(g, uid)) l.add(g);
        return l;
    }

    private static <T> List<T> page(List<T> l, String page) {
        int from = (int) Math.max(0, (num(page) - 1) * 10);
        return from >= l.size() ? new ArrayList<>() : l.subList(from, Math.min(l.size(), from + 10));
    }

    private static long since(String category) {
        int c = (int) num(category);
        long[] days = {0, 30, 90, 182, 365};
        return c > 0 && c < days.length ? now() - days[c] * 86400 : 0;
    }

    /**
     * The finished rounds of uid since the given time, newest first: strokes, then the numbers of
     * eagles (or better), birdies, pars, bogeys, double bogeys and worse holes, then addtime.
     */
    private List<long[]> rounds(int uid, long since) {
        List<long[]> rs = new ArrayList<>();
        for (Game g : gamesOf(uid)) {
            int p = player(g, uid);
            List<Object> score = arr(obj(g.info.get("scoreObj")).get("score"));
            if (!ended(g) || p < 0 || p >= score.size() || num(g.info.get("addtime")) < since) continue;
            List<Object> pars = arr(g.info.get("par"));
            long[] r = new long[8];
            int holes = 0;
            List<Object> row = arr(score.get(p));
            for (int h = 0; h < row.size(); h++) {
                if (str(row.get(h)).trim().isEmpty()) continue;
                int off = (int) num(row.get(h));
                long par = h < pars.size() ? num(obj(pars.get(h)).get("par")) : 0;
                r[0] += (par > 0 ? par : 4) + off;
                r[off <= -2 ? 1 : off == -1 ? 2 : off == 0 ? 3 : off == 1 ? 4 : off == 2 ? 5 : 6]++;
                holes++;
            }
            r[7] = num(g.info.get("addtime"));
            if (holes > 0) rs.add(r);
        }
        return rs;
    }

    private static double average(List<long[]> rs) {
        return rs.stream().mapToLong(r -> r[0]).average().orElse(0);
    }

    private static Map<String, Object> honor(List<long[]> rs) {
        String[] keys = {"average", "eagle", "bird", "par", "boji", "bojis", "other"};
        Map<String, Object> m = map("total", "" + rs.size());
        for (int k = 0; k < keys.length; k++) {
            long sum = 0;
            for (long[] r : rs) sum += r[k];
            String avg = rs.isEmpty() ? "0" : String.format(Locale.ROOT, "%.1f", sum / (double) rs.size());
            m.put(keys[k], k == 0 ? avg : "" + sum);
            if (k > 0) m.put(keys[k] + "_average", avg);
        }
        return m;
    }

    /** Whether viewer may see u's records (military_exploits_type 0 all, 1 nobody, 2 only / 3 all but the ids). */
    private static boolean visible(User u, String viewer) {
        if (viewer.equals("" + u.id) || u.exploitsType == 0) return true;
        boolean listed = Arrays.asList(str(asObj(u.exploits).get("ids")).split(",")).contains(viewer);
        return u.exploitsType == 2 ? listed : u.exploitsType == 3 && !listed;
    }

    private Inv inv(String id) {
        for (Inv v : invs) if (id.equals("" + v.id)) return v;
        return null;
    }

    private static boolean joined(Inv v, String uid) {
        for (Object o : arr(v.game.get("users"))) if (str(obj(o).get("user_id")).equals(uid)) return true;
        return false;
    }

    private static boolean ended(Inv v) {
        try {
            return LocalDate.parse(v.start.trim()).isBefore(LocalDate.now());
        } catch (DateTimeParseException e) {
            return false;
        }
    }

    /** An invitation as the user uid sees it (type 1 own, 2 invited, 3 joined, 0 open), or null if hidden from them. */
    private Map<String, Object> row(Inv v, String uid) {
        int type = uid.equals("" + v.owner) ? 1 : joined(v, uid) ? 3 : v.invited.contains(uid) ? 2 : 0;
        if (type == 0 && v.pub != 1) return null;
        return map("id", v.id, "type", type, "is_end", ended(v) ? 1 : 0, "time_type", v.timeType, "start_time", v.start,
                "pks", v.pks, "json", v.game, "public_private", v.pub, "invitationFriends", v.invitees);
    }

    private byte[] photo() {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) for (int y = 0; y < 64; y++) img.setRGB(x, y, 0x4CAF50);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    // ---- JSON values ----

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static Map<String, Object> ok(Object... kv) {
        Map<String, Object> m = map("code", 1, "status", 1);
        m.putAll(map(kv));
        return m;
    }

    private static Map<String, Object> fail(String msg) {
        return map("code", 0, "status", 0, "msg", msg);
    }

    private static Object parse(String s) {
        try {
            return Json.parse(s);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** An object, or the object a JSON string holds; otherwise empty. */
    private static Map<String, Object> asObj(Object o) {
        return obj(o instanceof String ? parse((String) o) : o);
    }

    private static String esc(Object o) {
        return str(o).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> obj(Object o) {
        return o instanceof Map ? (Map<String, Object>) o : new LinkedHashMap<>();
    }

    @SuppressWarnings("unchecked")
    private static List<Object> arr(Object o) {
        return o instanceof List ? (List<Object>) o : new ArrayList<>();
    }

    private static String str(Object o) {
        if (o instanceof Double && (Double) o == Math.rint((Double) o)) return "" + ((Double) o).longValue();
        return o == null ? "" : o instanceof String ? (String) o : Json.write(o);
    }

    private static long num(Object o) {
        try {
            return (long) Double.parseDouble(str(o).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static String date(long secs) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).format(new Date(secs * 1000));
    }
}
