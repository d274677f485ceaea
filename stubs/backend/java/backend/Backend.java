// Backend replacement (stand-in for the company's web services): HTTP server, H2 database, seed loading, routing and reply helpers.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.RenderedImage;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

public final class Backend {

    public interface Handler { Reply handle(Req r) throws Exception; }

    public static final class Req {
        public String method, path, host;
        public Map<String, String> p = new LinkedHashMap<>();
        public byte[] body;

        public String get(String k) {
            String v = p.get(k);
            return v == null ? "" : v;
        }

        /** "http://" + the Host header the client used, for absolute URLs in replies. */
        public String base() {
            return "http://" + host;
        }
    }

    public static final class Reply {
        public int status;
        public String type;
        public byte[] body;

        public Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    static final String[] SERVICES = {"Secure", "Checklist", "Porten", "MallApi", "Reports", "Store", "Karyawan", "Asset", "Scx"};
    static final String NS = "http://www.service.example/";
    static final AtomicInteger COUNT = new AtomicInteger();

    public final Connection db;
    final HttpServer server;
    final java.util.concurrent.ExecutorService pool = Executors.newCachedThreadPool();
    final Map<String, Handler> routes = new ConcurrentHashMap<>();

    private Backend(int port, Path seed) throws Exception {
        System.setProperty("java.awt.headless", "true");
        java.util.Properties user = new java.util.Properties();
        user.setProperty("user", "sa");
        user.setProperty("password", "");
        // the driver itself rather than DriverManager, which may not see it from a test's class loader
        db = new org.h2.Driver().connect("jdbc:h2:mem:backend" + COUNT.incrementAndGet() + ";DB_CLOSE_DELAY=-1;DATABASE_TO_LOWER=TRUE", user);
        List<Path> files;
        if (Files.isDirectory(seed)) {
            try (Stream<Path> s = Files.list(seed)) {
                files = s.filter(f -> f.toString().endsWith(".sql")).sorted().collect(Collectors.toList());
            }
        } else {
            files = new ArrayList<>();
            files.add(seed);
        }
        for (Path f : files) {
            try (Reader r = Files.newBufferedReader(f, StandardCharsets.UTF_8)) {
                org.h2.tools.RunScript.execute(db, r);
            }
        }
        for (String n : SERVICES) {
            Class<?> k;
            try {
                k = Class.forName("backend." + n);
            } catch (ClassNotFoundException e) {
                continue;
            }
            java.lang.reflect.Method reg = k.getDeclaredMethod("register", Backend.class);
            reg.setAccessible(true);
            reg.invoke(null, this);
        }
        server = HttpServer.create(new InetSocketAddress(address(), port), 50);
        server.setExecutor(pool);
        server.createContext("/", this::serve);
        server.start();
    }

    /** The loopback address that the hosts file gives the app's hosts (127.0.0.1 unless it says otherwise). */
    static java.net.InetAddress address() {
        try {
            java.net.InetAddress a = java.net.InetAddress.getByName("primary.app.example");
            if (a.isLoopbackAddress()) return a;
        } catch (Exception ignored) {
        }
        return java.net.InetAddress.getLoopbackAddress();
    }

    public static Backend start(int port, Path seedDirOrFile) throws Exception {
        return new Backend(port, seedDirOrFile);
    }

    public static void main(String[] a) throws Exception {
        int port = a.length > 0 ? Integer.parseInt(a[0]) : 80;
        Backend b = start(port, Paths.get(a.length > 1 ? a[1] : "stubs/backend/seed"));
        System.out.println("backend on " + b.server.getAddress());
    }

    public void stop() {
        server.stop(0);
        pool.shutdown();
        try (java.sql.Statement st = db.createStatement()) {
            st.execute("SHUTDOWN");
            db.close();
        } catch (Exception ignored) {
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** Exact path ("/a/b.asmx/op"), host + path ("mall.example/api/v5/x.php"), or a prefix ending in "*". */
    public void route(String path, Handler h) {
        routes.put(path, h);
    }

    private Handler find(String host, String path) {
        String name = host.contains(":") ? host.substring(0, host.indexOf(':')) : host;
        Handler h = routes.get(name + path);
        if (h == null) h = routes.get(path);
        if (h != null) return h;
        String best = null;
        for (String k : routes.keySet()) {
            if (!k.endsWith("*")) continue;
            String pre = k.substring(0, k.length() - 1);
            if ((path.startsWith(pre) || (name + path).startsWith(pre)) && (best == null || k.length() > best.length())) best = k;
        }
        return best == null ? null : routes.get(best);
    }

    private void serve(HttpExchange ex) {
        Reply rep;
        try {
            Req r = new Req();
            r.method = ex.getRequestMethod();
            r.path = ex.getRequestURI().getPath();
            String host = ex.getRequestHeaders().getFirst("Host");
            r.host = host == null ? "127.0.0.1:" + port() : host;
            try (InputStream in = ex.getRequestBody()) {
                r.body = readAll(in);
            }
            parse(ex.getRequestURI().getRawQuery(), null, r.p);
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            if (r.body.length > 0 && (ct == null || ct.toLowerCase().contains("x-www-form-urlencoded"))) {
                parse(new String(r.body, StandardCharsets.ISO_8859_1), charset(ct), r.p);
            }
            Handler h = find(r.host, r.path);
            rep = h == null ? new Reply(HttpURLConnection.HTTP_NOT_FOUND, "text/plain", ("no route " + r.path).getBytes(StandardCharsets.UTF_8)) : h.handle(r);
        } catch (Throwable e) {
            e.printStackTrace();
            rep = new Reply(HttpURLConnection.HTTP_INTERNAL_ERROR, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        try {
            ex.getResponseHeaders().set("Content-Type", rep.type);
            ex.sendResponseHeaders(rep.status, rep.body.length == 0 ? -1 : rep.body.length);
            if (rep.body.length > 0) ex.getResponseBody().write(rep.body);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ex.close();
        }
    }

    static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) o.write(buf, 0, n);
        return o.toByteArray();
    }

    private static Charset charset(String ct) {
        if (ct != null) {
            for (String part : ct.split(";")) {
                String s = part.trim();
                if (s.toLowerCase().startsWith("charset=")) {
                    try {
                        return Charset.forName(s.substring(8).replace("\"", ""));
                    } catch (Exception ignored) {
                    }
                }
            }
        }
        return null;
    }

    /** Urlencoded pairs; without a declared charset the bytes are read as UTF-8 when valid, else ISO-8859-1. */
    private static void parse(String s, Charset cs, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(decode(k, cs), decode(v, cs));
        }
    }

    private static String decode(String s, Charset cs) {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        for (int i = 0; i < s.length(); i++) {
            char ch = s.charAt(i);
            if (ch == '+') o.write(' ');
            else if (ch == '%' && i + 2 < s.length() && Character.digit(s.charAt(i + 1), 16) >= 0 && Character.digit(s.charAt(i + 2), 16) >= 0) {
                o.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
                i += 2;
            } else o.write(ch);
        }
        byte[] b = o.toByteArray();
        if (cs != null) return new String(b, cs);
        try {
            return StandardCharsets.UTF_8.newDecoder().onMalformedInput(CodingErrorAction.REPORT)
                    .onUnmappableCharacter(CodingErrorAction.REPORT).decode(ByteBuffer.wrap(b)).toString();
        } catch (CharacterCodingException e) {
            return new String(b, StandardCharsets.ISO_8859_1);
        }
    }

    // ---- replies ----

    static String esc(Object o) {
        String s = o == null ? "" : String.valueOf(o);
        StringBuilder b = new StringBuilder(s.length());
        for (char ch : s.toCharArray()) {
            switch (ch) {
                case '&': b.append("&amp;"); break;
                case '<': b.append("&lt;"); break;
                case '>': b.append("&gt;"); break;
                case '"': b.append("&quot;"); break;
                default: b.append(ch);
            }
        }
        return b.toString();
    }

    static Reply text(String type, String s) {
        return new Reply(HttpURLConnection.HTTP_OK, type, s.getBytes(StandardCharsets.UTF_8));
    }

    /** An ASMX string reply; VALUE starts at index 83 once the client joins the lines with "\n". */
    public static Reply asmx(String value) {
        return text("text/xml; charset=utf-8", "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<string xmlns=\"" + NS + "\">" + esc(value) + "</string>");
    }

    /** An ASMX DataSet: every row becomes a recordTag element with one child per column (null as empty). */
    public static Reply xml(String recordTag, List<Map<String, Object>> rows) {
        StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<DataSet xmlns=\"" + NS + "\">\n  <NewDataSet>\n");
        for (Map<String, Object> row : rows) {
            b.append("    <").append(recordTag).append(">\n");
            for (Map.Entry<String, Object> e : row.entrySet()) {
                b.append("      <").append(e.getKey()).append('>').append(esc(e.getValue())).append("</").append(e.getKey()).append(">\n");
            }
            b.append("    </").append(recordTag).append(">\n");
        }
        b.append("  </NewDataSet>\n</DataSet>");
        return text("text/xml; charset=utf-8", b.toString());
    }

    public static Reply json(String text) {
        return text("application/json; charset=utf-8", text);
    }

    public static Reply json(String key, List<Map<String, Object>> rows) {
        return json(jsonText(key, rows));
    }

    public static Reply asmxJson(String key, List<Map<String, Object>> rows) {
        return asmx(jsonText(key, rows));
    }

    /** {"key":[{...},...]}; every value as a JSON string (null as ""). */
    public static String jsonText(String key, List<Map<String, Object>> rows) {
        StringBuilder b = new StringBuilder("{").append(quote(key)).append(":[");
        for (int i = 0; i < rows.size(); i++) {
            if (i > 0) b.append(',');
            b.append('{');
            int j = 0;
            for (Map.Entry<String, Object> e : rows.get(i).entrySet()) {
                if (j++ > 0) b.append(',');
                b.append(quote(e.getKey())).append(':').append(quote(e.getValue() == null ? "" : String.valueOf(e.getValue())));
            }
            b.append('}');
        }
        return b.append("]}").toString();
    }

    public static String quote(String s) {
        StringBuilder b = new StringBuilder("\"");
        for (char ch : s.toCharArray()) {
            if (ch == '"' || ch == '\\') b.append('\\').append(ch);
            else if (ch == '\n') b.append("\\n");
            else if (ch == '\r') b.append("\\r");
            else if (ch == '\t') b.append("\\t");
            else if (ch < 0x20) b.append(String.format("\\u%04x", (int) ch));
            else b.append(ch);
        }
        return b.append('"').toString();
    }

    /** One row {key: value}, for the {"get_response":[{"value":...}]} style replies. */
    public static List<Map<String, Object>> row(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) m.put(String.valueOf(kv[i]), kv[i + 1]);
        List<Map<String, Object>> l = new ArrayList<>();
        l.add(m);
        return l;
    }

    public static Reply html(String s) {
        return text("text/html; charset=utf-8", s);
    }

    public static Reply png(byte[] b) {
        return new Reply(HttpURLConnection.HTTP_OK, "image/png", b);
    }

    public static Reply png(RenderedImage img) throws java.io.IOException {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        ImageIO.write(img, "png", o);
        return png(o.toByteArray());
    }

    /** A w x h PNG drawn on request: a tile in a colour derived from the text, with the text centred on it. */
    public static Reply tile(int w, int h, String text) throws java.io.IOException {
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(w, h, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = img.createGraphics();
        g.setRenderingHint(java.awt.RenderingHints.KEY_ANTIALIASING, java.awt.RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(java.awt.Color.getHSBColor((text.hashCode() & 0xff) / 255f, 0.55f, 0.8f));
        g.fillRect(0, 0, w, h);
        g.setColor(java.awt.Color.WHITE);
        int size = Math.max(10, Math.min(h / 4, w * 3 / Math.max(4, 2 * text.length())));
        g.setFont(new java.awt.Font(java.awt.Font.SANS_SERIF, java.awt.Font.BOLD, size));
        java.awt.FontMetrics fm = g.getFontMetrics();
        g.drawString(text, Math.max(2, (w - fm.stringWidth(text)) / 2), (h + fm.getAscent() - fm.getDescent()) / 2);
        g.dispose();
        return png(img);
    }

    public static Reply pdf(byte[] b) {
        return new Reply(HttpURLConnection.HTTP_OK, "application/pdf", b);
    }

    // ---- database ----

    /** Rows as ordered maps keyed by column label (lower-case unless quoted); timestamps as "yyyy-MM-dd HH:mm:ss", dates as "yyyy-MM-dd", BLOBs as byte[]. */
    public synchronized List<Map<String, Object>> query(String sql, Object... params) throws java.sql.SQLException {
        try (PreparedStatement st = db.prepareStatement(sql)) {
            for (int i = 0; i < params.length; i++) st.setObject(i + 1, params[i]);
            try (ResultSet rs = st.executeQuery()) {
                ResultSetMetaData md = rs.getMetaData();
                List<Map<String, Object>> out = new ArrayList<>();
                while (rs.next()) {
                    Map<String, Object> m = new LinkedHashMap<>();
                    for (int c = 1; c <= md.getColumnCount(); c++) {
                        Object v = rs.getObject(c);
                        if (v instanceof java.sql.Timestamp) v = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(v);
                        else if (v instanceof java.time.LocalDateTime) v = ((java.time.LocalDateTime) v).format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
                        else if (v instanceof java.sql.Date || v instanceof java.time.LocalDate) v = v.toString();
                        else if (v instanceof java.sql.Blob) v = ((java.sql.Blob) v).getBytes(1, (int) ((java.sql.Blob) v).length());
                        else if (v instanceof java.sql.Clob) v = ((java.sql.Clob) v).getSubString(1, (int) ((java.sql.Clob) v).length());
                        m.put(md.getColumnLabel(c), v);
                    }
                    out.add(m);
                }
                return out;
            }
        }
    }

    public synchronized int update(String sql, Object... params) throws java.sql.SQLException {
        try (PreparedStatement st = db.prepareStatement(sql)) {
            for (int i = 0; i < params.length; i++) st.setObject(i + 1, params[i]);
            return st.executeUpdate();
        }
    }
}
