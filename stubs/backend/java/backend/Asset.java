// Backend replacement (stand-in for the company's web services): asset audit (ws_karyawan) and the work orders of /wsasset/Service1.asmx with the staff-portal WO pages.
package backend;

import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class Asset {
    static final String P = "/wsasset/Service1.asmx/";

    private Asset() {
    }

    static final String WO_SQL = "SELECT h.*, cu.name AS createuser, pu.name AS pic FROM wo_header h LEFT JOIN users cu ON cu.nik = h.createnrk"
            + " LEFT JOIN users pu ON pu.nik = h.nrkpic";

    /** Names of a comma list of NRKs. */
    static String names(Backend b, Object nrks) throws Exception {
        StringBuilder s = new StringBuilder();
        for (String n : String.valueOf(nrks == null ? "" : nrks).split(",")) {
            if (n.trim().isEmpty()) continue;
            List<Map<String, Object>> u = b.query("SELECT name FROM users WHERE nik = ?", n.trim());
            s.append(s.length() > 0 ? ", " : "").append(u.isEmpty() ? n.trim() : u.get(0).get("name"));
        }
        return s.toString();
    }

    static String md5(String s) throws Exception {
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))));
    }

    static void register(final Backend b) {
        // ---- asset audit ----
        b.route(Karyawan.P + "load_dept_asset", r -> Backend.xml("vw_data", b.query("SELECT a.kddept, a.nmdept AS \"Nmdept\" FROM asset_dept a"
                + " JOIN users u ON u.project = a.proj WHERE u.nik = ? ORDER BY a.nmdept", r.get("nrk"))));
        b.route(Karyawan.P + "load_emp", r -> Backend.xml("vw_data", b.query("SELECT e.nik AS nrk, e.name AS nama FROM users e JOIN users u ON u.project = e.project"
                + " WHERE u.nik = ? ORDER BY e.name", r.get("nrk"))));
        b.route(Karyawan.P + "asset_scan_json", r -> {
            List<Map<String, Object>> a = b.query("SELECT nmasset, kddept FROM asset WHERE noasset = ?", r.get("noasset").trim());
            if (a.isEmpty() || Karyawan.user(b, r.get("nrk")) == null) return Karyawan.value("N Asset tidak terdaftar");
            if (!r.get("nrkpengguna").isEmpty() && Karyawan.user(b, r.get("nrkpengguna")) == null) return Karyawan.value("N Pengguna tidak terdaftar");
            b.update("INSERT INTO asset_audit (noasset, kddept, nrk, ket, nrkpengguna, waktu) VALUES (?, ?, ?, ?, ?, LOCALTIMESTAMP)",
                    r.get("noasset").trim(), r.get("kddept"), r.get("nrk"), r.get("ket"), r.get("nrkpengguna"));
            b.update("UPDATE asset SET kddept = COALESCE(NULLIF(?, ''), kddept), nrkpengguna = COALESCE(NULLIF(?, ''), nrkpengguna) WHERE noasset = ?",
                    r.get("kddept"), r.get("nrkpengguna"), r.get("noasset").trim());
            return Karyawan.value("Y Audit asset " + r.get("noasset").trim() + " - " + a.get(0).get("nmasset") + " tersimpan");
        });

        // ---- work orders ----
        b.route(P + "wo_header", r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> h : b.query(WO_SQL + " WHERE (h.createnrk = ? OR h.nrkpic = ? OR h.to_dept = (SELECT dept FROM users WHERE nik = ?))"
                    + " AND UPPER(h.subject) LIKE ? ORDER BY h.date_req DESC", r.get("nrk"), r.get("nrk"), r.get("nrk"), "%" + r.get("keyword").toUpperCase() + "%")) {
                out.add(Secure.m("no_req", h.get("no_req"), "subject", h.get("subject"), "date_req", h.get("date_req"), "createuser", h.get("createuser"),
                        "fromdept", h.get("fromdept"), "pic", h.get("pic"), "status", h.get("status"), "nmtype", h.get("nmtype"), "nrkpic", h.get("nrkpic"),
                        "createnrk", h.get("createnrk")));
            }
            return Backend.json("response", out);
        });
        b.route(P + "wo_detail", r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> d : b.query("SELECT d.*, h.subject, h.createnrk, h.status AS st_head, h.to_dept, h.nrkpic, c.nmlist AS nmcategory, s.nmlist AS st_det"
                    + " FROM wo_detail d JOIN wo_header h ON h.no_req = d.no_req LEFT JOIN wo_list c ON c.idlist = d.idcategory"
                    + " LEFT JOIN wo_list s ON s.idlist = d.status_det WHERE d.no_req = ? AND (? = '' OR CAST(d.iddet AS VARCHAR) = ?) ORDER BY d.iddet",
                    r.get("no_req"), r.get("iddet"), r.get("iddet"))) {
                boolean pic = r.get("nrk").equals(d.get("nrkpic")) || ("," + d.get("nrkpic_dt") + ",").contains("," + r.get("nrk") + ",");
                boolean open = "PENDING".equals(d.get("st_head")) || "ON PROGRESS".equals(d.get("st_head"));
                out.add(Secure.m("no_req", d.get("no_req"), "iddet", d.get("iddet"), "descr", d.get("descr"), "analist", d.get("analist"),
                        "action", d.get("action"), "action_future", d.get("action_future"), "budget", d.get("budget"), "remark", d.get("remark"),
                        "nmcategory", d.get("nmcategory"), "st_det", d.get("st_det"), "nmpic_dt", names(b, d.get("nrkpic_dt")),
                        "response_time", d.get("response_time"), "start_time", d.get("start_time"), "end_time", d.get("end_time"),
                        "edit", pic && open ? "Y" : "N", "nrkpic_dt", d.get("nrkpic_dt"), "status_det", d.get("status_det"), "idcategory", d.get("idcategory"),
                        "subject", d.get("subject"), "nrk_user", d.get("createnrk"), "st_head", d.get("st_head"), "to_dept", d.get("to_dept")));
            }
            return Backend.json("response", out);
        });
        b.route(P + "wo_list_master", r -> Backend.json("response", b.query("SELECT idlist AS \"IDLIST\", nmlist AS \"NMLIST\", remark AS \"REMARK\","
                + " typelist AS \"TYPELIST\" FROM wo_list ORDER BY typelist, idlist")));
        b.route(P + "wo_pic_dt", r -> Backend.json("response", b.query("SELECT u.name AS \"Nama\", u.nik AS \"NRK\" FROM wo_header h JOIN users u"
                + " ON u.dept = h.to_dept WHERE h.no_req = ? AND h.nrkpic = ? ORDER BY u.name", r.get("no_req"), r.get("nrk"))));
        b.route(P + "wo_dt_update", r -> {
            if (r.get("idcategory").isEmpty() || r.get("dtpic").isEmpty()) return Karyawan.value("Kategori dan PIC wajib diisi");
            int n = b.update("UPDATE wo_detail SET analist = ?, action = ?, action_future = ?, idcategory = ?, start_time = ?, end_time = ?, response_time = ?,"
                            + " budget = ?, remark = COALESCE(NULLIF(?, ''), remark), status_det = COALESCE(NULLIF(?, ''), status_det), nrkpic_dt = ?"
                            + " WHERE CAST(iddet AS VARCHAR) = ?", r.get("analist"), r.get("action"), r.get("action_future"), r.get("idcategory"),
                    r.get("start_time"), r.get("end_time"), r.get("response_time"), r.get("budget"), r.get("IOM"), r.get("status_det"), r.get("dtpic"), r.get("iddet"));
            return Karyawan.value(n > 0 ? "Y" : "Detail WO tidak ditemukan");
        });
        b.route(P + "wo_comment_load", r -> Backend.json("response", b.query("SELECT COALESCE(u.name, c.nrk) AS nama, c.transdate, c.itemcomment FROM wo_comment c"
                + " LEFT JOIN users u ON u.nik = c.nrk WHERE c.no_req = ? ORDER BY c.id", r.get("no_req"))));
        b.route(P + "wo_comment_insert", r -> {
            if (r.get("comment").trim().isEmpty() || b.query("SELECT 1 FROM wo_header WHERE no_req = ?", r.get("no_req")).isEmpty()) {
                return Karyawan.value("Pesan tidak dapat dikirim");
            }
            b.update("INSERT INTO wo_comment (no_req, nrk, itemcomment, transdate) VALUES (?, ?, ?, LOCALTIMESTAMP)", r.get("no_req"), r.get("nrk"), r.get("comment"));
            return Karyawan.value("Y");
        });
        b.route(P + "wo_header_update", r -> {
            List<Map<String, Object>> h = b.query("SELECT status FROM wo_header WHERE no_req = ?", r.get("no_req"));
            if (h.isEmpty()) return Karyawan.value("WO tidak ditemukan");
            String st = String.valueOf(h.get(0).get("status")), cmd = r.get("command"), next;
            if (cmd.equals("R") && st.equals("PENDING")) next = "REVISE";
            else if (cmd.equals("A") && st.equals("PENDING")) next = "ON PROGRESS";
            else if (cmd.equals("A") && st.equals("ON PROGRESS")) next = "DONE";
            else if (cmd.equals("C") && st.equals("DONE")) next = "CLOSED";
            else return Karyawan.value("Status WO " + st + " tidak dapat diubah");
            b.update("UPDATE wo_header SET status = ?, closedate = CASE WHEN ? = 'CLOSED' THEN LOCALTIMESTAMP ELSE closedate END WHERE no_req = ?",
                    next, next, r.get("no_req"));
            if (!r.get("comment").trim().isEmpty()) {
                b.update("INSERT INTO wo_comment (no_req, nrk, itemcomment, transdate) VALUES (?, ?, ?, LOCALTIMESTAMP)", r.get("no_req"), r.get("nrk"),
                        next + ": " + r.get("comment"));
            }
            return Karyawan.value("Y");
        });
        b.route(P + "wo_dt_att_save", r -> {
            if (r.get("remark").trim().isEmpty() || b.query("SELECT 1 FROM wo_detail WHERE CAST(iddet AS VARCHAR) = ?", r.get("iddet")).isEmpty()) {
                return Karyawan.value("Keterangan wajib diisi");
            }
            b.update("INSERT INTO wo_att (iddet, remark, signby, signimg, createuser, createtime) VALUES (?, ?, ?, ?, ?, LOCALTIMESTAMP)",
                    Integer.parseInt(r.get("iddet").trim()), r.get("remark"), r.get("signby"), Secure.bytes(r.get("signimg")), r.get("nrk"));
            Object id = b.query("SELECT MAX(recordid) AS n FROM wo_att WHERE createuser = ?", r.get("nrk")).get(0).get("n");
            for (String k : new String[]{"attc_a", "attc_b", "attc_c", "attc_d", "attc_e"}) {
                byte[] img = Secure.bytes(r.get(k));
                if (img != null) b.update("INSERT INTO wo_att_img (recordid, img) VALUES (?, ?)", id, img);
            }
            return Karyawan.value("Y");
        });
        b.route(P + "wo_dt_att_load", r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> a : b.query("SELECT a.recordid, a.remark, a.createtime, COALESCE(u.name, a.createuser) AS nama, a.createuser, a.signby,"
                    + " a.signimg FROM wo_att a LEFT JOIN users u ON u.nik = a.createuser WHERE CAST(a.iddet AS VARCHAR) = ?"
                    + " AND (? = '' OR CAST(a.recordid AS VARCHAR) = ?) ORDER BY a.recordid", r.get("iddet"), r.get("recordid"), r.get("recordid"))) {
                StringBuilder g = new StringBuilder();
                for (Map<String, Object> i : b.query("SELECT id FROM wo_att_img WHERE recordid = ? ORDER BY id", a.get("recordid"))) {
                    g.append(g.length() > 0 ? "," : "").append(r.base()).append("/wsasset/att_img?id=").append(i.get("id"));
                }
                if (a.get("signimg") != null) g.append(g.length() > 0 ? "," : "").append(r.base()).append("/wsasset/att_img?sign=").append(a.get("recordid"));
                out.add(Secure.m("recordid", a.get("recordid"), "remark", a.get("remark"), "createtime", a.get("createtime"), "nama", a.get("nama"),
                        "createuser", a.get("createuser"), "signby", a.get("signby"), "gambar", g.toString()));
            }
            return Backend.json("response", out);
        });
        b.route(P + "wo_piclist_paging", r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> h : b.query(WO_SQL + " WHERE h.createnrk = ? AND h.status = 'DONE' AND h.no_req > ?"
                    + " AND NOT EXISTS (SELECT 1 FROM wo_sign s WHERE s.no_req = h.no_req) ORDER BY h.no_req LIMIT 10", r.get("nrk"), r.get("lastwo"))) {
                List<Map<String, Object>> d = b.query("SELECT descr, start_time, end_time FROM wo_detail WHERE no_req = ? ORDER BY iddet", h.get("no_req"));
                StringBuilder items = new StringBuilder();
                for (Map<String, Object> x : d) items.append(items.length() > 0 ? "; " : "").append(x.get("descr"));
                List<Map<String, Object>> dept = b.query("SELECT nmdepar FROM dept WHERE kddepar = ?", h.get("to_dept"));
                out.add(Secure.m("no_req", h.get("no_req"), "from_name", h.get("createuser"), "nmtype", h.get("nmtype"),
                        "descr_name", dept.isEmpty() ? h.get("to_dept") : dept.get(0).get("nmdepar"), "unit", h.get("unit"), "project", h.get("project"),
                        "nm_user", h.get("createuser"), "senddate", h.get("date_req"), "start_time", d.isEmpty() ? "" : d.get(0).get("start_time"),
                        "end_time_head", d.isEmpty() ? "" : d.get(d.size() - 1).get("end_time"), "closedate", h.get("closedate"),
                        "st_head", h.get("status"), "detail_item", items.toString(), "date_req", h.get("date_req")));
            }
            return Backend.json("get_response", out);
        });
        b.route(P + "wo_sync_signature", r -> {
            byte[] img = Secure.bytes(r.get("img_bin"));
            List<Map<String, Object>> h = b.query("SELECT 1 FROM wo_header WHERE no_req = ? AND createnrk = ?", r.get("no_req"), r.get("NRK"));
            if (img == null || h.isEmpty()) return Backend.json("get_response", Backend.row("response", "N"));
            b.update("INSERT INTO wo_sign (no_req, nrk, img, waktu) VALUES (?, ?, ?, LOCALTIMESTAMP)", r.get("no_req"), r.get("NRK"), img);
            return Backend.json("get_response", Backend.row("response", "Y"));
        });
        b.route("/wsasset/att_img", r -> Karyawan.blob(r.get("sign").isEmpty()
                ? b.query("SELECT img FROM wo_att_img WHERE CAST(id AS VARCHAR) = ?", r.get("id"))
                : b.query("SELECT signimg AS img FROM wo_att WHERE CAST(recordid AS VARCHAR) = ?", r.get("sign"))));

        // ---- staff-portal WO pages (WebView) ----
        b.route("/wo/wo_mob_pending.aspx", r -> page(b, r, "PENDING", "WO Pending"));
        b.route("/wo/wo_mob_progress.aspx", r -> page(b, r, "ON PROGRESS", "WO On Progress"));
        b.route("/wo/wo_mob_view.aspx", r -> {
            Map<String, Object> u = Karyawan.user(b, r.get("user"));
            if (u != null && md5(String.valueOf(u.get("password"))).equalsIgnoreCase(r.get("pass")) && r.method.equals("POST")
                    && !r.get("subject").trim().isEmpty() && !b.query("SELECT 1 FROM dept WHERE kddepar = ?", r.get("to_dept")).isEmpty()) {
                String no = String.format("WO-%04d", ((Number) b.query("SELECT COUNT(*) + 1 AS n FROM wo_header").get(0).get("n")).intValue());
                b.update("INSERT INTO wo_header (no_req, subject, date_req, createnrk, fromdept, to_dept, nmtype, status, nrkpic, unit, project)"
                                + " VALUES (?, ?, LOCALTIMESTAMP, ?, ?, ?, ?, 'PENDING', (SELECT MIN(nik) FROM users WHERE dept = ?), ?, ?)",
                        no, r.get("subject"), u.get("nik"), u.get("dept"), r.get("to_dept"), r.get("nmtype").isEmpty() ? "Request" : r.get("nmtype"),
                        r.get("to_dept"), r.get("unit"), u.get("project"));
                b.update("INSERT INTO wo_detail (no_req, descr, analist, action, action_future, budget, remark, idcategory, status_det, nrkpic_dt, response_time,"
                        + " start_time, end_time) VALUES (?, ?, '', '', '', '', '', '', 'S1', '', '', '', '')", no, r.get("descr"));
            }
            return page(b, r, null, "Work Order Saya");
        });
    }

    /** An HTML list of the user's work orders (status null: the ones the user created, with a form for a new one). */
    static Backend.Reply page(Backend b, Backend.Req r, String status, String title) throws Exception {
        Map<String, Object> u = Karyawan.user(b, r.get("user"));
        if (u == null || !md5(String.valueOf(u.get("password"))).equalsIgnoreCase(r.get("pass"))) {
            return new Backend.Reply(HttpURLConnection.HTTP_FORBIDDEN, "text/html; charset=utf-8", "<html><body><h3>Akses ditolak</h3></body></html>".getBytes("UTF-8"));
        }
        List<Map<String, Object>> rows = status == null
                ? b.query(WO_SQL + " WHERE h.createnrk = ? ORDER BY h.date_req DESC", u.get("nik"))
                : b.query(WO_SQL + " WHERE h.status = ? AND (h.createnrk = ? OR h.nrkpic = ? OR h.to_dept = ?) ORDER BY h.date_req DESC",
                status, u.get("nik"), u.get("nik"), u.get("dept"));
        StringBuilder s = new StringBuilder("<!DOCTYPE html><html><head><meta name=\"viewport\" content=\"width=device-width\"><title>").append(title)
                .append("</title></head><body><h3>").append(title).append("</h3><table border=\"1\" cellpadding=\"4\" style=\"border-collapse:collapse\">")
                .append("<tr><th>No</th><th>Subject</th><th>Tanggal</th><th>Dari</th><th>PIC</th><th>Status</th></tr>");
        for (Map<String, Object> h : rows) {
            s.append("<tr><td>").append(Backend.esc(h.get("no_req"))).append("</td><td>").append(Backend.esc(h.get("subject"))).append("</td><td>")
                    .append(Backend.esc(h.get("date_req"))).append("</td><td>").append(Backend.esc(h.get("createuser"))).append("</td><td>")
                    .append(Backend.esc(h.get("pic"))).append("</td><td>").append(Backend.esc(h.get("status"))).append("</td></tr>");
        }
        s.append("</table>");
        if (rows.isEmpty()) s.append("<p>Tidak ada data</p>");
        if (status == null) {
            s.append("<h4>Buat WO</h4><form method=\"post\"><input type=\"hidden\" name=\"user\" value=\"").append(Backend.esc(r.get("user")))
                    .append("\"><input type=\"hidden\" name=\"pass\" value=\"").append(Backend.esc(r.get("pass"))).append("\">")
                    .append("<p>Subject<br><input name=\"subject\"></p><p>Ke departemen<br><select name=\"to_dept\">");
            for (Map<String, Object> d : b.query("SELECT kddepar, nmdepar FROM dept ORDER BY nmdepar")) {
                s.append("<option value=\"").append(Backend.esc(d.get("kddepar"))).append("\">").append(Backend.esc(d.get("nmdepar"))).append("</option>");
            }
            s.append("</select></p><p>Lokasi / unit<br><input name=\"unit\"></p><p>Uraian<br><textarea name=\"descr\"></textarea></p>")
                    .append("<p><input type=\"submit\" value=\"Kirim\"></p></form>");
        }
        return Backend.html(s.append("</body></html>").toString());
    }
}
