// Backend replacement (stand-in for the company's web services): /ws_secure/secure2.asmx (login, locations, posts, MOD, comments, charts) and its images.
package backend;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.net.HttpURLConnection;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Secure {
    static final String P = "/ws_secure/secure2.asmx/";
    static final String NO_IMG = "AAAAAA==";

    private Secure() {
    }

    static String now(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    static Timestamp time(String s) {
        try {
            return Timestamp.valueOf(s.trim().replace('T', ' '));
        } catch (Exception e) {
            return new Timestamp(System.currentTimeMillis());
        }
    }

    static java.sql.Date day(String s) {
        try {
            return java.sql.Date.valueOf(s.trim());
        } catch (Exception e) {
            return null;
        }
    }

    static byte[] bytes(String b64) {
        if (b64 == null || b64.trim().isEmpty()) return null;
        try {
            return Base64.getMimeDecoder().decode(b64.trim());
        } catch (Exception e) {
            return null;
        }
    }

    static String b64(Object blob) {
        return blob instanceof byte[] && ((byte[]) blob).length > 0 ? Base64.getEncoder().encodeToString((byte[]) blob) : NO_IMG;
    }

    static Map<String, Object> m(Object... kv) {
        return Backend.row(kv).get(0);
    }

    /** "TWR" (the app's name for PAN/OFF/APT users) matches those projects. */
    static void proj(StringBuilder w, List<Object> a, String col, String v) {
        if (v.isEmpty()) return;
        if (v.equals("TWR")) w.append(" AND ").append(col).append(" IN ('TWR','PAN','OFF','APT')");
        else {
            w.append(" AND ").append(col).append(" = ?");
            a.add(v.equals("Mall") ? "MAL" : v);
        }
    }

    static final String POST_SQL = "SELECT p.*, COALESCE(u.name, p.user_post) AS uname, COALESCE(d.nmdepar, p.to_dept) AS dname,"
            + " (SELECT COUNT(*) FROM post_comment c WHERE c.idtrans = p.idtrans) AS jml,"
            + " (SELECT MAX(i.no) FROM post_img i WHERE i.idtrans = p.idtrans) AS lastimg"
            + " FROM post p LEFT JOIN users u ON u.nik = p.user_post LEFT JOIN dept d ON d.kddepar = p.to_dept";

    static Map<String, Object> find(Backend b, String key) throws Exception {
        List<Map<String, Object>> r = b.query(POST_SQL + " WHERE CAST(p.idtrans AS VARCHAR) = ? OR p.id = ? ORDER BY p.idtrans DESC", key, key);
        return r.isEmpty() ? null : r.get(0);
    }

    static byte[] progBin(Backend b, Object lastimg) throws Exception {
        if (lastimg == null) return null;
        List<Map<String, Object>> r = b.query("SELECT img FROM post_img WHERE no = ?", lastimg);
        return r.isEmpty() ? null : (byte[]) r.get(0).get("img");
    }

    /** A post row in the shape of the list/detail readers. */
    static Map<String, Object> row(Backend b, Backend.Req r, Map<String, Object> p, boolean list, boolean detail) throws Exception {
        Object idt = p.get("idtrans");
        boolean img = p.get("img") != null;
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("idtrans", idt);
        o.put("id", p.get("id"));
        o.put("idtrans_tbl", idt);
        o.put("lokasi", p.get("lokasi"));
        o.put("waktu", p.get("waktu"));
        o.put("note", p.get("note"));
        o.put("Name", p.get("uname"));
        o.put("user_post", p.get("user_post"));
        o.put("from_dept", p.get("from_dept"));
        o.put("to_dept", p.get("to_dept"));
        if (list) o.put("to_dept_name", p.get("dname"));
        o.put("prog", p.get("prog"));
        o.put("prog_time", p.get("prog_time"));
        // "-" (not acknowledged yet) goes out empty, as the app reads an unset acknowledgement
        o.put("ack", "-".equals(p.get("ack")) ? "" : p.get("ack"));
        o.put("ack_by", "-".equals(p.get("ack_by")) ? "" : p.get("ack_by"));
        o.put("img_path", r.base() + "/ws_secure" + (img ? "/post_img?idtrans=" + idt : ""));
        o.put("prog_img", p.get("lastimg") == null ? "" : r.base() + "/ws_secure/post_img?no=" + p.get("lastimg"));
        o.put("remark_time", p.get("remark_time"));
        o.put("kd_tbl", p.get("kd_tbl"));
        o.put("proj", p.get("proj"));
        o.put("jml_cmd", p.get("jml"));
        o.put("img_bin", b64(p.get("img")));
        o.put("prog_bin", b64(progBin(b, p.get("lastimg"))));
        o.put("building", p.get("proj"));
        if (detail) {
            o.put("nik_post", p.get("user_post"));
            o.put("categ", p.get("cat"));
        }
        o.put("mod_futext", p.get("futext"));
        o.put("cat", p.get("cat"));
        return o;
    }

    /** get_data_allhome_id / get_data_mod: filtered page of posts, newest first. */
    static List<Map<String, Object>> page(Backend b, Backend.Req r, boolean modOnly, boolean list) throws Exception {
        StringBuilder w = new StringBuilder(" WHERE 1=1");
        List<Object> a = new ArrayList<>();
        if (!r.get("lastid").isEmpty()) {
            w.append(" AND p.idtrans < ?");
            a.add(Integer.parseInt(r.get("lastid").trim()));
        }
        if (day(r.get("tgl1")) != null) {
            w.append(" AND CAST(p.waktu AS DATE) >= ?");
            a.add(day(r.get("tgl1")));
        }
        if (day(r.get("tgl2")) != null) {
            w.append(" AND CAST(p.waktu AS DATE) <= ?");
            a.add(day(r.get("tgl2")));
        }
        if (!r.get("dept").isEmpty()) {
            w.append(" AND p.to_dept = ?");
            a.add(r.get("dept"));
        }
        proj(w, a, "p.proj", r.get("building"));
        String st = r.get("status");
        if (!st.isEmpty() && !st.equals("*")) {
            w.append(" AND p.prog = ?");
            a.add(st);
        }
        if (!r.get("note").isEmpty()) {
            w.append(" AND (UPPER(p.note) LIKE ? OR UPPER(p.lokasi) LIKE ?)");
            a.add("%" + r.get("note").toUpperCase() + "%");
            a.add("%" + r.get("note").toUpperCase() + "%");
        }
        if (!r.get("from_dept").isEmpty()) {
            w.append(" AND p.from_dept = ?");
            a.add(r.get("from_dept"));
        }
        String us = r.get("user_send");
        if (!us.isEmpty() && !us.startsWith("X")) {
            w.append(" AND p.user_post = ?");
            a.add(us);
        }
        if (!r.get("id").isEmpty()) {
            w.append(" AND p.id = ?");
            a.add(r.get("id"));
        }
        String sm = modOnly ? "Y" : r.get("st_mod");
        if (sm.equals("Y")) w.append(" AND p.kd_tbl = '4'");
        else if (sm.equals("F")) w.append(" AND p.kd_tbl = '4' AND p.type = '2'");
        else w.append(" AND p.kd_tbl <> '4'");
        int top = 20;
        try {
            top = Integer.parseInt(r.get("top").trim());
        } catch (NumberFormatException ignored) {
        }
        a.add(top);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> p : b.query(POST_SQL + w + " ORDER BY p.idtrans DESC LIMIT ?", a.toArray())) out.add(row(b, r, p, list, false));
        return out;
    }

    static Map<String, Object> user(Backend b, String nik, String pass) throws Exception {
        List<Map<String, Object>> u = b.query("SELECT * FROM users WHERE nik = ? AND password = ?", nik, pass);
        return u.isEmpty() ? null : u.get(0);
    }

    static String versi(Backend b) throws Exception {
        List<Map<String, Object>> v = b.query("SELECT version_name FROM store_listing WHERE package = 'obbedex.data.sency.obbedex'");
        return v.isEmpty() ? "" : String.valueOf(v.get(0).get("version_name"));
    }

    /** Pending approvals for a user: the rows that load_approval2's default (pending) filter lists. */
    static int totalApp(Backend b, String nik) throws Exception {
        return ((Number) b.query("SELECT COUNT(*) AS n FROM hr_request WHERE nrkatasan = ? AND jenis IN ('1','2','3','4','5','6','15') AND status = '0'",
                nik).get(0).get("n")).intValue();
    }

    static void register(final Backend b) {
        b.route(P + "get_login_obbedex", r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            Map<String, Object> u = user(b, r.get("nik"), r.get("pass"));
            if (u != null) {
                b.update("DELETE FROM user_token WHERE nik = ? AND device = ?", u.get("nik"), r.get("device"));
                b.update("INSERT INTO user_token VALUES (?, ?, ?, LOCALTIMESTAMP)", u.get("nik"), r.get("token"), r.get("device"));
                out.add(m("nrk", u.get("nik"), "nama", u.get("name"), "project", u.get("project"), "aktif", u.get("aktif"),
                        "kddepar", u.get("dept"), "email", u.get("email"), "otorisasi_blast", u.get("otorisasi_blast"),
                        "AuditAsset", u.get("audit_asset"), "versi_android", versi(b), "grade", u.get("grade"),
                        "template_custom", u.get("template_custom"), "total_app", totalApp(b, r.get("nik"))));
            }
            return Backend.xml("parameter_data", out);
        });
        b.route(P + "get_login_check", r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            Map<String, Object> u = user(b, r.get("nik"), r.get("pass"));
            if (u != null) {
                out.add(m("NRK", u.get("nik"), "nama", u.get("name"), "project", u.get("project"), "aktif", u.get("aktif"),
                        "KdDepar", u.get("dept"), "email", u.get("email"), "versi_android", versi(b)));
            }
            return Backend.xml("parameter_data", out);
        });
        b.route(P + "logout", r -> Backend.asmx(b.update("DELETE FROM user_token WHERE nik = ? AND (token = ? OR ? = '')",
                r.get("iduser"), r.get("token"), r.get("token")) > 0 ? "Y" : "N"));
        b.route(P + "get_location_param", r -> Backend.xml("parameter_data",
                b.query("SELECT id, lokasi, area, proj, st FROM location ORDER BY id")));
        b.route(P + "get_toiletName", r -> Backend.xml("tblAssetHistory",
                b.query("SELECT idtoilet, nama_toilet, projek FROM toilet ORDER BY idtoilet")));
        b.route(P + "get_mast_parameter", r -> Backend.xml("parameter_data",
                b.query("SELECT p.id, p.parameter, p.dept, d.nmdepar AS \"NmDepar\" FROM parameter p LEFT JOIN dept d ON d.kddepar = p.dept"
                        + " WHERE ? = '' OR p.dept = ? ORDER BY p.id", r.get("dept"), r.get("dept"))));

        b.route(P + "insert_post_data_JSON", r -> Backend.json("get_response", Backend.row("value", insertPost(b, r, "1") > 0 ? "Y" : "N")));
        b.route(P + "insert_post_data", r -> {
            int id = insertPost(b, r, "1");
            return Backend.asmx(id > 0 ? "Y" + find(b, String.valueOf(id)).get("kd_tbl") : "N");
        });
        b.route(P + "insert_checked_data", r -> {
            int id = insertPost(b, r, "2");
            for (int i = 1; i <= 8; i++) {
                if (r.get("c" + i).isEmpty()) continue;
                List<Map<String, Object>> n = b.query("SELECT parameter FROM parameter WHERE id = ?", String.valueOf(i));
                b.update("INSERT INTO check_param (idtrans, param, status) VALUES (?, ?, ?)", id, n.isEmpty() ? "c" + i : n.get(0).get("parameter"), r.get("c" + i));
            }
            // this caller reads the value at index 75, the layout of the default tempuri.org namespace
            return Backend.text("text/xml; charset=utf-8", "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<string xmlns=\"http://tempuri.org/\">" + (id > 0 ? "Y" : "N") + "</string>");
        });

        b.route(P + "get_data_allhome_id", r -> Backend.xml("parameter_data", page(b, r, false, true)));
        b.route(P + "get_data_mod", r -> Backend.xml("parameter_data", page(b, r, true, false)));
        b.route(P + "get_data_detail", r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            Map<String, Object> p = find(b, r.get("idcheck"));
            if (p != null) out.add(row(b, r, p, false, true));
            return Backend.xml("parameter_data", out);
        });
        b.route(P + "get_detail_mod", r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            Map<String, Object> p = find(b, r.get("idtrans"));
            if (p != null) {
                Map<String, Object> o = row(b, r, p, false, false);
                out.add(m("idtrans", p.get("idtrans"), "jenis", "MOD" + (p.get("mod_type") == null ? "" : p.get("mod_type")), "user_post", p.get("uname"),
                        "waktu", p.get("waktu"), "type", p.get("type"), "to_dept", p.get("to_dept"), "prog", p.get("prog"), "note", p.get("note"),
                        "futext", p.get("futext"), "fuby", p.get("futext") == null ? "" : p.get("uname"), "prog_time", p.get("prog_time"),
                        "prog_cat", p.get("cat"), "img_path", o.get("img_path"), "img_prog", o.get("prog_img"), "jml_cmd", p.get("jml"),
                        "lokasi", p.get("lokasi"), "nik_post", p.get("user_post"), "proj", p.get("proj"), "groupid", p.get("mod_type"), "id", p.get("id")));
            }
            return Backend.xml("parameter_data", out);
        });
        b.route(P + "get_detil_param", r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            Map<String, Object> p = find(b, r.get("idcheck"));
            if (p != null) {
                for (Map<String, Object> c : b.query("SELECT no, param, status FROM check_param WHERE idtrans = ? ORDER BY no", p.get("idtrans"))) {
                    out.add(m("no", c.get("no"), "id", p.get("id"), "param", c.get("param"), "status", c.get("status"),
                            "img", p.get("img") == null ? "" : r.base() + "/ws_secure/post_img?idtrans=" + p.get("idtrans")));
                }
            }
            return Backend.xml("parameter_data", out);
        });
        b.route(P + "get_data_comment", r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            Map<String, Object> p = find(b, r.get("idcheck"));
            if (p != null) {
                for (Map<String, Object> c : b.query("SELECT c.no, c.comment, c.comment_time, c.st, COALESCE(u.name, c.nik) AS nama FROM post_comment c"
                        + " LEFT JOIN users u ON u.nik = c.nik WHERE c.idtrans = ? ORDER BY c.no", p.get("idtrans"))) {
                    out.add(m("no", c.get("no"), "idcheck", r.get("idcheck"), "waktu_check", p.get("waktu"), "nama", c.get("nama"),
                            "comment", c.get("comment"), "comment_time", c.get("comment_time"), "st", c.get("st")));
                }
            }
            return Backend.xml("parameter_data", out);
        });
        b.route(P + "get_data_img", r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            Map<String, Object> p = find(b, r.get("idcheck"));
            if (p != null) {
                for (Map<String, Object> c : b.query("SELECT no, img_time, st FROM post_img WHERE idtrans = ? ORDER BY no", p.get("idtrans"))) {
                    out.add(m("idcheck", r.get("idcheck"), "waktu_check", p.get("waktu"), "img_time", c.get("img_time"),
                            "img_path", r.base() + "/ws_secure/post_img?no=" + c.get("no"), "st", c.get("st")));
                }
            }
            return Backend.xml("parameter_data", out);
        });
        b.route(P + "insert_comment", r -> {
            Map<String, Object> p = find(b, r.get("idcheck"));
            if (p == null || r.get("comment").isEmpty()) return Backend.asmx("N");
            b.update("INSERT INTO post_comment (idtrans, nik, comment, comment_time, st) VALUES (?, ?, ?, LOCALTIMESTAMP, '1')",
                    p.get("idtrans"), r.get("user"), r.get("comment"));
            return Backend.asmx("Y");
        });
        Backend.Handler progress = r -> {
            Map<String, Object> p = find(b, r.get("idcheck"));
            if (p == null) return Backend.asmx("N");
            String t = now("yyyy-MM-dd HH:mm:ss");
            String cat = r.get("catg").isEmpty() ? (String) p.get("cat") : r.get("catg");
            if (r.get("ket").equals("Ack")) {
                b.update("UPDATE post SET ack = ?, ack_by = (SELECT COALESCE(MAX(name), ?) FROM users WHERE nik = ?), cat = ?, remark_time = ? WHERE idtrans = ?",
                        t, r.get("iduser"), r.get("iduser"), cat, Timestamp.valueOf(t), p.get("idtrans"));
            } else {
                b.update("UPDATE post SET prog = ?, prog_time = ?, cat = ?, remark_time = ? WHERE idtrans = ?",
                        r.get("ket"), Timestamp.valueOf(t), cat, Timestamp.valueOf(t), p.get("idtrans"));
            }
            return Backend.asmx("Y" + t);
        };
        b.route(P + "update_Ack", progress);
        b.route(P + "update_Prog", progress);
        b.route(P + "update_Done_Img", r -> {
            Map<String, Object> p = find(b, r.get("idcheck"));
            byte[] img = bytes(r.get("img_bin"));
            if (p == null || img == null) return Backend.asmx("N");
            Timestamp t = Timestamp.valueOf(now("yyyy-MM-dd HH:mm:ss"));
            b.update("INSERT INTO post_img (idtrans, img_time, img, st) VALUES (?, ?, ?, '1')", p.get("idtrans"), t, img);
            b.update("UPDATE post SET prog = ?, prog_time = ?, remark_time = ? WHERE idtrans = ?",
                    r.get("ket").isEmpty() ? "Done" : r.get("ket"), t, t, p.get("idtrans"));
            return Backend.asmx("Y" + new SimpleDateFormat("yyyy-MM-dd HH:mm").format(t));
        });
        b.route(P + "update_note", r -> Backend.asmx(b.update("UPDATE post SET note = ?, remark_time = LOCALTIMESTAMP WHERE CAST(idtrans AS VARCHAR) = ?",
                r.get("note"), r.get("idtrans")) > 0 ? "Y" : "N"));
        b.route(P + "delete_post", r -> {
            Map<String, Object> p = find(b, r.get("strid"));
            if (p == null) return Backend.asmx("N");
            b.update("DELETE FROM post_comment WHERE idtrans = ?", p.get("idtrans"));
            b.update("DELETE FROM post_img WHERE idtrans = ?", p.get("idtrans"));
            b.update("DELETE FROM check_param WHERE idtrans = ?", p.get("idtrans"));
            b.update("DELETE FROM post WHERE idtrans = ?", p.get("idtrans"));
            return Backend.asmx("Y");
        });
        b.route(P + "change_to_mod", r -> Backend.asmx(b.update("UPDATE post SET kd_tbl = '4', mod_type = ? WHERE CAST(idtrans AS VARCHAR) = ?",
                r.get("type_mod"), r.get("idtrans")) > 0 ? "Y" : "N"));
        b.route(P + "mod_send", r -> {
            if (r.get("nrk").isEmpty() || r.get("to_mail").isEmpty()) return Backend.asmx("N");
            b.update("INSERT INTO mod_report (nrk, to_mail, name_mod, type_mod, date_mod, report_parking, category, sent_time) VALUES (?, ?, ?, ?, ?, ?, ?, LOCALTIMESTAMP)",
                    r.get("nrk"), r.get("to_mail"), r.get("name_mod"), r.get("type_mod"), r.get("date_mod"), r.get("report_parking"), r.get("category"));
            return Backend.asmx("Y");
        });
        b.route(P + "get_report_filter_date_chs", r -> {
            StringBuilder w = new StringBuilder(" WHERE 1=1");
            List<Object> a = new ArrayList<>();
            if (!r.get("to_dept").isEmpty()) {
                w.append(" AND p.to_dept = ?");
                a.add(r.get("to_dept"));
            }
            proj(w, a, "p.proj", r.get("proj"));
            if (day(r.get("tgl_awal")) != null) {
                w.append(" AND CAST(p.waktu AS DATE) >= ?");
                a.add(day(r.get("tgl_awal")));
            }
            if (day(r.get("tgl_akhir")) != null) {
                w.append(" AND CAST(p.waktu AS DATE) <= ?");
                a.add(day(r.get("tgl_akhir")));
            }
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> p : b.query(POST_SQL + w + " ORDER BY p.waktu", a.toArray())) {
                Map<String, Object> o = row(b, r, p, false, false);
                out.add(m("id", p.get("id"), "lokasi", p.get("lokasi"), "waktu", p.get("waktu"), "note", p.get("note"), "Name", p.get("uname"),
                        "img_path", o.get("img_path"), "prog", p.get("prog")));
            }
            return Backend.xml("parameter_data", out);
        });
        b.route(P + "get_chart_master", r -> Backend.xml("item", b.query("SELECT c.idchart, c.nmchart FROM chart c JOIN chart_access a ON a.idchart = c.idchart"
                + " WHERE a.nrk = ? AND (? = '' OR c.idchart = ?) ORDER BY CAST(c.idchart AS INT)", r.get("nrk"), r.get("idchart"), r.get("idchart"))));
        b.route(P + "get_chart", r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            if (!b.query("SELECT 1 FROM chart_access WHERE nrk = ? AND idchart = ?", r.get("nrk"), r.get("idchart")).isEmpty()) {
                out.add(m("img", r.base() + "/ws_secure/chart_img?idchart=" + enc(r.get("idchart")) + "&tglawal=" + enc(r.get("tglawal"))
                        + "&tglakhir=" + enc(r.get("tglakhir"))));
            }
            return Backend.xml("parameter_data", out);
        });
        b.route(P + "get_data_tenant", r -> {
            if (!r.p.containsKey("modul") && !r.p.containsKey("keyword")) {
                return Backend.xml("Table1", b.query("SELECT filename AS \"FileName\" FROM tenant_promo WHERE modul <> 'tenant' ORDER BY registerref"));
            }
            return Backend.xml("tenant", b.query("SELECT registerref AS \"RegisterRef\", trade, floor, productitem AS \"ProductItem\", startpromo, endpromo,"
                    + " descpromo, category FROM tenant_promo WHERE (? = '' OR modul = ?) AND (UPPER(trade) LIKE ? OR UPPER(productitem) LIKE ?) ORDER BY registerref",
                    r.get("modul"), r.get("modul"), "%" + r.get("keyword").toUpperCase() + "%", "%" + r.get("keyword").toUpperCase() + "%"));
        });

        b.route("/ws_secure/post_img", r -> {
            List<Map<String, Object>> i = r.get("no").isEmpty() ? b.query("SELECT img FROM post WHERE CAST(idtrans AS VARCHAR) = ?", r.get("idtrans"))
                    : b.query("SELECT img FROM post_img WHERE CAST(no AS VARCHAR) = ?", r.get("no"));
            if (i.isEmpty() || i.get(0).get("img") == null) return new Backend.Reply(HttpURLConnection.HTTP_NOT_FOUND, "text/plain", new byte[0]);
            byte[] img = (byte[]) i.get(0).get("img");
            return new Backend.Reply(HttpURLConnection.HTTP_OK, img.length > 1 && (img[0] & 0xff) == 0x89 ? "image/png" : "image/jpeg", img);
        });
        b.route("/ws_secure/img_icon/*", r -> {
            String n = r.path.substring(r.path.lastIndexOf('/') + 1).replaceAll("\\.[a-z]+$", "").replaceFirst("^ic_", "").replace('_', ' ');
            return Backend.tile(128, 128, n.toUpperCase());
        });
        b.route("/ws_secure/chart_img", r -> chart(b, r));
    }

    static String enc(String s) throws Exception {
        return java.net.URLEncoder.encode(s, "UTF-8");
    }

    static int insertPost(Backend b, Backend.Req r, String kd) throws Exception {
        if (r.get("user").isEmpty() || r.get("note").isEmpty()) return 0;
        String note = r.get("note");
        boolean mod = kd.equals("1") && note.matches("(?s)MOD[1-3].*");
        String id = r.get("idcheck").isEmpty() || r.get("idcheck").equals("null") ? r.get("user") + now("yyyyMMddHHmmss") : r.get("idcheck");
        Timestamp t = time(r.get("time"));
        String ack = r.get("ack").isEmpty() ? "-" : r.get("ack");
        String ackby = r.get("ackby").isEmpty() ? "-" : r.get("ackby");
        b.update("INSERT INTO post (id, lokasi, waktu, note, user_post, from_dept, to_dept, proj, type, kd_tbl, mod_type, prog, ack, ack_by, remark_time, img)"
                        + " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, 'Waiting', ?, ?, ?, ?)",
                id, r.get("location"), t, note, r.get("user"), r.get("from_dept"), r.get("to_dept"), r.get("proj").equals("Mall") ? "MAL" : r.get("proj"),
                r.get("type").isEmpty() ? "1" : r.get("type"), mod ? "4" : kd, mod ? note.substring(3, 4) : null, ack, ackby, t, bytes(r.get("img_bin")));
        return ((Number) b.query("SELECT MAX(idtrans) AS n FROM post WHERE id = ?", id).get(0).get("n")).intValue();
    }

    /** A bar chart of the posts in the date range, grouped as the chart's kind says. */
    static Backend.Reply chart(Backend b, Backend.Req r) throws Exception {
        List<Map<String, Object>> c = b.query("SELECT nmchart, kind FROM chart WHERE idchart = ?", r.get("idchart"));
        if (c.isEmpty()) return new Backend.Reply(HttpURLConnection.HTTP_NOT_FOUND, "text/plain", new byte[0]);
        String kind = String.valueOf(c.get(0).get("kind"));
        String group = kind.equals("DEPT") ? "COALESCE(d.nmdepar, p.to_dept)" : kind.equals("MOD") ? "CONCAT('MOD', COALESCE(p.mod_type, '-'))" : "p.prog";
        StringBuilder w = new StringBuilder(kind.equals("MOD") ? " WHERE p.kd_tbl = '4'" : " WHERE 1=1");
        List<Object> a = new ArrayList<>();
        if (day(r.get("tglawal")) != null) {
            w.append(" AND CAST(p.waktu AS DATE) >= ?");
            a.add(day(r.get("tglawal")));
        }
        if (day(r.get("tglakhir")) != null) {
            w.append(" AND CAST(p.waktu AS DATE) <= ?");
            a.add(day(r.get("tglakhir")));
        }
        List<Map<String, Object>> rows = b.query("SELECT " + group + " AS label, COUNT(*) AS n FROM post p LEFT JOIN dept d ON d.kddepar = p.to_dept"
                + w + " GROUP BY " + group + " ORDER BY label", a.toArray());
        int wd = 720, ht = 480, left = 60, bottom = ht - 70, top = 70;
        BufferedImage img = new BufferedImage(wd, ht, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, wd, ht);
        g.setColor(Color.DARK_GRAY);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 22));
        g.drawString(String.valueOf(c.get(0).get("nmchart")), left, 34);
        g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 14));
        g.drawString(r.get("tglawal") + " s/d " + (r.get("tglakhir").isEmpty() ? now("yyyy-MM-dd") : r.get("tglakhir")), left, 56);
        g.setStroke(new BasicStroke(2));
        g.drawLine(left, bottom, wd - 20, bottom);
        g.drawLine(left, top, left, bottom);
        int max = 1;
        for (Map<String, Object> x : rows) max = Math.max(max, ((Number) x.get("n")).intValue());
        int slot = rows.isEmpty() ? 0 : (wd - left - 40) / rows.size();
        for (int i = 0; i < rows.size(); i++) {
            int n = ((Number) rows.get(i).get("n")).intValue();
            int h = (bottom - top - 20) * n / max, x = left + 10 + i * slot;
            g.setColor(Color.getHSBColor(i / (float) rows.size(), 0.6f, 0.85f));
            g.fillRect(x, bottom - h, Math.max(4, slot - 20), h);
            g.setColor(Color.DARK_GRAY);
            g.drawString(String.valueOf(n), x + 4, bottom - h - 6);
            g.drawString(String.valueOf(rows.get(i).get("label")), x, bottom + 20);
        }
        if (rows.isEmpty()) g.drawString("Tidak ada data", left + 20, (top + bottom) / 2);
        g.dispose();
        return Backend.png(img);
    }
}
