// Backend replacement (stand-in for the company's web services): /ws_karyawan/ws_karyawan.asmx (home, HR portal forms, history, approvals, events, trainings, birthday cards, parking) and its images.
package backend;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.Color;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.HttpURLConnection;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

final class Karyawan {
    static final String P = "/ws_karyawan/ws_karyawan.asmx/";
    static final String IMG = "/ws_karyawan/";

    private Karyawan() {
    }

    static Backend.Reply value(String v) {
        return Backend.json("get_response", Backend.row("value", v));
    }

    /** dd-MM-yyyy (the app's form dates) or yyyy-MM-dd. */
    static java.sql.Date tgl(String s) {
        s = s.trim();
        try {
            if (s.matches("\\d{2}-\\d{2}-\\d{4}")) return new java.sql.Date(new SimpleDateFormat("dd-MM-yyyy").parse(s).getTime());
        } catch (Exception e) {
            return null;
        }
        return Secure.day(s);
    }

    static Timestamp waktu(String s) {
        try {
            return new Timestamp(new SimpleDateFormat("dd-MM-yyyy HH:mm").parse(s.trim()).getTime());
        } catch (Exception e) {
            return null;
        }
    }

    static String dmy(Object ymd) {
        if (ymd == null) return "";
        String s = String.valueOf(ymd);
        return s.length() < 10 ? s : s.substring(8, 10) + "-" + s.substring(5, 7) + "-" + s.substring(0, 4) + s.substring(10);
    }

    static String day(Object ts) {
        String s = dmy(ts);
        return s.length() > 10 ? s.substring(0, 10) : s;
    }

    static String rp(Object n) {
        if (n == null || String.valueOf(n).trim().isEmpty()) return "0";
        try {
            return String.format("%,d", new java.math.BigDecimal(String.valueOf(n).trim()).longValue()).replace(',', '.');
        } catch (Exception e) {
            return String.valueOf(n);
        }
    }

    static Map<String, Object> user(Backend b, String nrk) throws Exception {
        List<Map<String, Object>> u = b.query("SELECT u.*, d.nmdepar FROM users u LEFT JOIN dept d ON d.kddepar = u.dept WHERE u.nik = ?", nrk);
        return u.isEmpty() ? null : u.get(0);
    }

    static String photo(Backend.Req r, Object nrk) throws Exception {
        return r.base() + IMG + "photo?nrk=" + Secure.enc(String.valueOf(nrk));
    }

    static String qr(Backend.Req r, String text) throws Exception {
        return r.base() + IMG + "qrcode?text=" + Secure.enc(text);
    }

    static String attendance(Backend.Req r, String kode) throws Exception {
        return r.base() + IMG + "attendance?kode=" + Secure.enc(kode);
    }

    static final String[] STATUS = {"Pending", "Approved", "Rejected", "Revisi"};

    static String status(Object s) {
        if ("X".equals(s)) return "Dibatalkan";
        try {
            return STATUS[Integer.parseInt(String.valueOf(s))];
        } catch (Exception e) {
            return String.valueOf(s);
        }
    }

    static String nmacc(Object jenis) {
        switch (String.valueOf(jenis)) {
            case "1": return "Leave";
            case "2": return "Permit";
            case "3": return "Change Schedule";
            default: return "Koperasi";
        }
    }

    static String notrans(Object id) {
        return kode("HR", id);
    }

    /** A request number (HR) or attendance code (BK room booking, TR training join): the prefix and the row id in five digits; the home scan reads at least 4 characters. */
    static String kode(String prefix, Object id) {
        return prefix + String.format("%05d", ((Number) id).intValue());
    }

    static String atasan(Backend b, String nrk, String sent) throws Exception {
        if (!sent.trim().isEmpty()) return sent.trim();
        List<Map<String, Object>> a = b.query("SELECT nrk_atasan FROM emp_atasan WHERE nrk = ? ORDER BY nrk_atasan", nrk);
        return a.isEmpty() ? null : (String) a.get(0).get("nrk_atasan");
    }

    /** Stores one form request; returns its id. */
    static int request(Backend b, String jenis, Backend.Req r, String kode, String ket, java.sql.Date awal, java.sql.Date akhir, String atasan,
                       String jumlah, String angsur, String judul, String jam1, String jam2, java.sql.Date ref, byte[] att, String status) throws Exception {
        b.update("INSERT INTO hr_request (jenis, nrk, kode, keterangan, tglawal, tglakhir, jmllibur, nrkatasan, jumlah, jmlangsur, judul, jamawal, jamakhir, tglref,"
                        + " attachment, status, tglinput) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, LOCALTIMESTAMP)",
                jenis, r.get("nrk"), kode, ket, awal, akhir, r.get("jmllibur"), atasan, jumlah.replace(",", ""), angsur, judul, jam1, jam2, ref, att, status);
        return ((Number) b.query("SELECT MAX(id) AS n FROM hr_request WHERE nrk = ?", r.get("nrk")).get(0).get("n")).intValue();
    }

    static void register(final Backend b) {
        // ---- home ----
        b.route(P + "home_banner_json", r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            Map<String, Object> u = user(b, r.get("userid"));
            if (u != null) {
                for (Map<String, Object> x : b.query("SELECT keyid, content, stvideo FROM banner ORDER BY urut")) {
                    String thumb = r.base() + IMG + "banner_img?keyid=" + Secure.enc(String.valueOf(x.get("keyid")));
                    out.add(Secure.m("thumbnail", thumb, "content", x.get("content"), "keyid", x.get("keyid"), "stvideo", x.get("stvideo")));
                }
                for (Map<String, Object> x : b.query("SELECT u.nik, u.name FROM users u JOIN emp e ON e.nik = u.nik WHERE u.project = ?"
                        + " AND MONTH(e.tgl_lahir) = MONTH(CURRENT_DATE) AND DAY_OF_MONTH(e.tgl_lahir) = DAY_OF_MONTH(CURRENT_DATE) ORDER BY u.name", u.get("project"))) {
                    out.add(Secure.m("thumbnail", r.base() + IMG + "banner_img?nrk=" + Secure.enc(String.valueOf(x.get("nik"))), "content", x.get("name"),
                            "keyid", "A", "stvideo", "0"));
                }
            }
            return Backend.json("whatson", out);
        });
        b.route(P + "get_menu_json", r -> {
            List<Map<String, Object>> rows = b.query("SELECT m.mn_id, m.mn_name, m.mn_icon, m.mn_url FROM menu m JOIN menu_user a ON a.mn_id = m.mn_id"
                    + " WHERE a.nrk = ? ORDER BY m.mn_id", r.get("nrk"));
            for (Map<String, Object> m : rows) m.put("mn_icon", r.base() + "/ws_secure/img_icon/" + m.get("mn_icon"));
            return Backend.json("response", rows);
        });
        b.route(P + "load_home", r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            Map<String, Object> u = user(b, r.get("nrk"));
            if (u != null) {
                String base = "SELECT u.nik, u.name, d.nmdepar, e.tgl_lahir, e.tgl_masuk, e.tgl_keluar FROM users u JOIN emp e ON e.nik = u.nik"
                        + " LEFT JOIN dept d ON d.kddepar = u.dept WHERE u.project = ? AND ";
                for (Map<String, Object> x : b.query(base + "MONTH(e.tgl_lahir) = MONTH(CURRENT_DATE) ORDER BY DAY_OF_MONTH(e.tgl_lahir)", u.get("project"))) {
                    String lahir = dmy(x.get("tgl_lahir"));
                    boolean today = lahir.substring(0, 5).equals(Secure.now("dd-MM"));
                    out.add(home(r, x, lahir.substring(0, 5), today ? "A" : "", "Birthday", lahir.substring(0, 5)));
                }
                for (Map<String, Object> x : b.query(base + "e.tgl_masuk >= CURRENT_DATE - INTERVAL '30' DAY ORDER BY e.tgl_masuk DESC", u.get("project"))) {
                    out.add(home(r, x, dmy(x.get("tgl_masuk")), "", "New Employee", "Bergabung " + dmy(x.get("tgl_masuk"))));
                }
                for (Map<String, Object> x : b.query("SELECT u.nik, u.name, d.nmdepar, q.tglawal, q.tglakhir FROM hr_request q JOIN users u ON u.nik = q.nrk"
                        + " LEFT JOIN dept d ON d.kddepar = u.dept WHERE u.project = ? AND q.jenis = '1' AND q.status = '1'"
                        + " AND CURRENT_DATE BETWEEN q.tglawal AND q.tglakhir ORDER BY q.tglakhir", u.get("project"))) {
                    out.add(home(r, x, dmy(x.get("tglawal")), "", "Leave", "Cuti s/d " + dmy(x.get("tglakhir"))));
                }
                for (Map<String, Object> x : b.query(base + "e.tgl_keluar BETWEEN CURRENT_DATE - INTERVAL '30' DAY AND CURRENT_DATE + INTERVAL '30' DAY"
                        + " ORDER BY e.tgl_keluar", u.get("project"))) {
                    out.add(home(r, x, dmy(x.get("tgl_keluar")), "", "Resign", "Efektif " + dmy(x.get("tgl_keluar"))));
                }
            }
            return Backend.xml("vw_home", out);
        });
        b.route(P + "scan_qr_JSON", r -> {
            String code = r.get("qrcode").trim(), hasil;
            Map<String, Object> u = user(b, r.get("nrk"));
            List<Map<String, Object>> a = b.query("SELECT a.noasset, a.nmasset, a.lokasi, d.nmdept FROM asset a LEFT JOIN asset_dept d ON d.kddept = a.kddept"
                    + " WHERE a.noasset = ?", code);
            List<Map<String, Object>> e = b.query("SELECT u.name, d.nmdepar FROM emp e JOIN users u ON u.nik = e.nik LEFT JOIN dept d ON d.kddepar = u.dept"
                    + " WHERE e.qr = ?", code);
            String kode = code.replaceFirst("-EXT$", "");
            if (u == null) hasil = "N NRK tidak terdaftar";
            else if (!a.isEmpty()) {
                hasil = "Y " + a.get(0).get("noasset") + " - " + a.get(0).get("nmasset") + "\nDept : " + a.get(0).get("nmdept") + "\nLokasi : " + a.get(0).get("lokasi");
            } else if (!e.isEmpty()) {
                hasil = "Y " + e.get(0).get("name") + " - " + e.get(0).get("nmdepar");
            } else if (kode.matches("(EVT|BK|TR)\\d+") && !attendName(b, kode).isEmpty()) {
                if (b.query("SELECT 1 FROM hr_attend WHERE kode = ? AND nrk = ?", kode, r.get("nrk")).isEmpty()) {
                    b.update("INSERT INTO hr_attend (kode, nrk, nama, waktu) VALUES (?, ?, ?, LOCALTIMESTAMP)", kode, r.get("nrk"), u.get("name"));
                }
                hasil = "Y Kehadiran " + u.get("name") + " pada " + attendName(b, kode) + " tercatat";
            } else hasil = "N Kode QR tidak terdaftar";
            b.update("INSERT INTO qr_scan (qrcode, nrk, hasil, waktu) VALUES (?, ?, ?, LOCALTIMESTAMP)", code, r.get("nrk"), hasil);
            return value(hasil);
        });

        // ---- HR info ----
        b.route(P + "load_simpanan", r -> {
            List<Map<String, Object>> rows = b.query("SELECT nm_transaksi, tabungan FROM simpanan WHERE nrk = ? ORDER BY nm_transaksi", r.get("nrk"));
            for (Map<String, Object> m : rows) m.put("tabungan", "Rp " + rp(m.get("tabungan")));
            return Backend.xml("vw_data", rows);
        });
        b.route(P + "load_angsuran", r -> {
            List<Map<String, Object>> rows = b.query("SELECT jmlpinjam, tanggal, bayar, angsuran FROM angsuran WHERE nrk = ? ORDER BY tanggal", r.get("nrk"));
            for (Map<String, Object> m : rows) {
                m.put("jmlpinjam", rp(m.get("jmlpinjam")));
                m.put("tanggal", dmy(m.get("tanggal")));
                m.put("bayar", rp(m.get("bayar")));
            }
            return Backend.xml("vw_data", rows);
        });
        b.route(P + "load_absen", r -> Backend.xml("vw_data", b.query("SELECT CAST(DAY_OF_MONTH(o.tgl) AS VARCHAR) AS tanggal,"
                + " COALESCE(l.timeroster, o.kdlegend) AS jadwal, o.actual FROM roster o LEFT JOIN roster_legend l ON l.kdlegend = o.kdlegend"
                + " WHERE o.nrk = ? AND o.tgl BETWEEN CAST(DATE_TRUNC('MONTH', CURRENT_DATE) AS DATE) AND CURRENT_DATE ORDER BY o.tgl", r.get("nrk"))));
        b.route(P + "load_sisacuti", r -> Backend.xml("vw_data", b.query("SELECT tahun, CAST(sisa AS VARCHAR) AS sisa FROM cuti_saldo WHERE nrk = ? ORDER BY tahun",
                r.get("nrk"))));
        b.route(P + "load_history", r -> {
            if (!r.p.containsKey("jenis")) {
                return Backend.xml("vw_data", b.query("SELECT CAST(DAY_OF_MONTH(tgl) AS VARCHAR) AS tanggal, ket2, keterangan FROM mod_jadwal WHERE nrk = ?"
                        + " AND YEAR(tgl) = YEAR(CURRENT_DATE) AND MONTH(tgl) = MONTH(CURRENT_DATE) ORDER BY tgl", r.get("nrk")));
            }
            return Backend.xml("vw_data", history(b, r, r.get("nrk"), r.get("jenis")));
        });
        b.route(P + "load_karyawan_scan", r -> {
            Map<String, Object> u = user(b, r.get("nrk"));
            if (u == null || !"Y".equals(u.get("otorisasi_blast"))) return Backend.xml("vw_data", new ArrayList<>());
            List<Map<String, Object>> rows = b.query("SELECT u.name AS nama, COALESCE(d.nmdepar, u.dept) AS dept, e.qr, u.nik AS nrk FROM users u"
                    + " JOIN emp e ON e.nik = u.nik LEFT JOIN dept d ON d.kddepar = u.dept WHERE u.project = ? ORDER BY u.nik", u.get("project"));
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> m : rows) {
                Map<String, Object> o = new LinkedHashMap<>();
                o.put("id", out.size() + 1);
                o.putAll(m);
                out.add(o);
            }
            return Backend.xml("vw_data", out);
        });

        // ---- form lists ----
        b.route(P + "load_jeniscuti", r -> Backend.xml("vw_data", b.query("SELECT t.kdcuti, t.keterangan, CASE WHEN EXISTS (SELECT 1 FROM hr_request q"
                + " WHERE q.jenis = '1' AND q.nrk = ? AND q.kode = t.kdcuti AND q.status = '0') THEN '1' ELSE '0' END AS jml FROM cuti_type t ORDER BY t.kdcuti",
                r.get("nrk"))));
        b.route(P + "load_jenisizin", r -> Backend.xml("vw_data", b.query("SELECT kd_izin, jen_izin AS \"Jen_izin\" FROM izin_type ORDER BY kd_izin")));
        b.route(P + "load_roster", r -> Backend.xml("vw_data", b.query("SELECT kdlegend AS \"KdLegend\", timeroster AS \"TimeRoster\" FROM roster_legend ORDER BY kdlegend")));
        b.route(P + "load_room_rev", r -> Backend.xml("vw_data", b.query("SELECT o.kdroom, o.nmroom FROM room o JOIN users u ON u.project = o.proj"
                + " WHERE u.nik = ? AND o.kategori = ? ORDER BY o.nmroom", r.get("nrk"), r.get("kategori").equals("2") ? "2" : "1")));
        b.route(P + "load_jentrans_it", r -> Backend.xml("vw_data", b.query("SELECT idjen, nmjen FROM it_type ORDER BY idjen")));
        b.route(P + "load_atasan", r -> Backend.xml("vw_data", b.query("SELECT a.nrk_atasan AS \"NRK\", u.name AS \"Nama\" FROM emp_atasan a"
                + " JOIN users u ON u.nik = a.nrk_atasan WHERE a.nrk = ? ORDER BY a.nrk_atasan", r.get("nrk"))));
        b.route(P + "load_dateroster", r -> Backend.xml("vw_data", b.query("SELECT o.kdlegend, COALESCE(l.timeroster, o.kdlegend) AS jadwal FROM roster o"
                + " LEFT JOIN roster_legend l ON l.kdlegend = o.kdlegend WHERE o.nrk = ? AND o.tgl = ?", r.get("nrk"), tgl(r.get("tglros")))));

        // ---- form submits ----
        b.route(P + "insert_cuti_JSON", r -> {
            java.sql.Date a = tgl(r.get("tglawal")), z = tgl(r.get("tglakhir"));
            if (user(b, r.get("nrk")) == null || a == null || z == null || z.before(a)) return value("Tanggal cuti tidak valid");
            if (r.get("jnscuti").equals("CT")) {
                long hari = (z.getTime() - a.getTime()) / 86400000L + 1;
                List<Map<String, Object>> s = b.query("SELECT COALESCE(SUM(sisa), 0) AS n FROM cuti_saldo WHERE nrk = ?", r.get("nrk"));
                if (((Number) s.get(0).get("n")).longValue() < hari) return value("Sisa cuti tidak mencukupi");
            }
            request(b, "1", r, r.get("jnscuti"), r.get("keterangan"), a, z, atasan(b, r.get("nrk"), r.get("nrkatasan")), "", "", "", "", "", null, null, "0");
            return value("Y");
        });
        b.route(P + "insert_izin_JSON", r -> {
            java.sql.Date a = tgl(r.get("tglawal")), z = tgl(r.get("tglakhir"));
            if (user(b, r.get("nrk")) == null || a == null || z == null || z.before(a)) return value("Tanggal izin tidak valid");
            request(b, "2", r, r.get("kdizin"), r.get("keterangan"), a, z, atasan(b, r.get("nrk"), r.get("nrkatasan")), "", "", "", "", "", null,
                    Secure.bytes(r.get("attachment")), "0");
            return value("Y");
        });
        b.route(P + "change_roster_JSON", r -> {
            java.sql.Date d = tgl(r.get("tglroster"));
            if (user(b, r.get("nrk")) == null || d == null || r.get("kdroster").isEmpty()) return value("Data perubahan jadwal tidak lengkap");
            request(b, "3", r, r.get("kdroster"), r.get("keterangan"), d, d, atasan(b, r.get("nrk"), r.get("nrkatasan")), "", "", "", "", "",
                    tgl(r.get("tglref")), null, "0");
            return value("Y");
        });
        Backend.Handler simpanan = r -> {
            String jenis = r.path.endsWith("pot_sukarela_JSON") ? "4" : "5";
            if (user(b, r.get("nrk")) == null || !r.get("jumlah").replace(",", "").matches("\\d+")) return value("Jumlah tidak valid");
            request(b, jenis, r, jenis.equals("4") ? "Simpanan Sukarela" : "Pengambilan Simpanan", r.get("keterangan"), null, null,
                    atasan(b, r.get("nrk"), ""), r.get("jumlah"), "", "", "", "", null, null, "0");
            return value("Y");
        };
        b.route(P + "pot_sukarela_JSON", simpanan);
        b.route(P + "ambil_simpanan_JSON", simpanan);
        b.route(P + "insert_pinjaman_JSON", r -> {
            if (user(b, r.get("nrk")) == null || !r.get("jumlah").replace(",", "").matches("\\d+") || !r.get("jmlangsur").matches("\\d+")) {
                return value("Jumlah pinjaman atau angsuran tidak valid");
            }
            request(b, "6", r, "Pinjaman", r.get("keterangan"), null, null, atasan(b, r.get("nrk"), r.get("nrkatasan")), r.get("jumlah"), r.get("jmlangsur"),
                    "", "", "", null, null, "0");
            return value("Y");
        });
        b.route(P + "insert_pelunasan_JSON", r -> {
            byte[] bukti = Secure.bytes(r.get("att_bukti"));
            if (user(b, r.get("nrk")) == null || bukti == null) return value("Bukti transfer wajib dilampirkan");
            request(b, "15", r, "Pelunasan Pinjaman", r.get("keterangan"), tgl(r.get("tgltransfer")), null, atasan(b, r.get("nrk"), ""), r.get("jumlah"), "",
                    "", "", "", null, bukti, "0");
            return value("Y");
        });
        b.route(P + "booking_rev2_JSON", r -> {
            java.sql.Date a = tgl(r.get("tanggal")), z = r.get("tanggalakhir").trim().isEmpty() ? a : tgl(r.get("tanggalakhir"));
            String j1 = r.get("jamawal"), j2 = r.get("jamakhir");
            if (user(b, r.get("nrk")) == null || a == null || z == null || b.query("SELECT 1 FROM room WHERE kdroom = ?", r.get("room")).isEmpty()) {
                return value("Data pemesanan tidak lengkap");
            }
            if (!b.query("SELECT 1 FROM hr_request WHERE jenis = '7' AND kode = ? AND status <> 'X' AND tglawal <= ? AND tglakhir >= ?"
                    + " AND jamawal < ? AND jamakhir > ?", r.get("room"), z, a, j2, j1).isEmpty()) {
                return value("Sudah dipesan pada waktu tersebut, silahkan pilih waktu lain");
            }
            request(b, "7", r, r.get("room"), r.get("keterangan"), a, z, null, r.get("jumlah"), "", "", j1, j2, null, null, "1");
            return value("Y");
        });
        b.route(P + "cancel_booking_JSON", r -> {
            String id = r.get("idtrans").trim();
            int n = id.startsWith("TR") ? b.update("UPDATE training_join SET status = 'X' WHERE CONCAT('TR', LPAD(CAST(id AS VARCHAR), 5, '0')) = ? AND nrk = ? AND status = '0'",
                    id, r.get("nrk"))
                    : b.update("UPDATE hr_request SET status = 'X' WHERE jenis = '7' AND CONCAT('BK', LPAD(CAST(id AS VARCHAR), 5, '0')) = ? AND nrk = ? AND status <> 'X'", id, r.get("nrk"));
            return value(n > 0 ? "Y" : "Data tidak ditemukan atau sudah dibatalkan");
        });
        b.route(P + "blast_msg_JSON", r -> {
            Map<String, Object> u = user(b, r.get("nrk"));
            if (u == null || !"Y".equals(u.get("otorisasi_blast"))) return value("Anda tidak memiliki otorisasi blast message");
            if (r.get("judul").trim().isEmpty() || r.get("pesan").trim().isEmpty()) return value("Judul dan pesan wajib diisi");
            b.update("INSERT INTO blast_msg (nrk, subject, msgtext, gambar, createtime) VALUES (?, ?, ?, ?, LOCALTIMESTAMP)",
                    r.get("nrk"), r.get("judul"), r.get("pesan"), Secure.bytes(r.get("gambar")));
            return value("Y");
        });
        b.route(P + "load_blast_msg", r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> m : b.query("SELECT m.recordid, COALESCE(u.name, m.nrk) AS nama, m.createtime, m.subject, m.msgtext, m.gambar"
                    + " FROM blast_msg m LEFT JOIN users u ON u.nik = m.nrk WHERE CAST(m.recordid AS VARCHAR) = ?", r.get("keyword").trim())) {
                out.add(Secure.m("recordid", m.get("recordid"), "nama", m.get("nama"), "createtime", m.get("createtime"), "subject", m.get("subject"),
                        "msgtext", m.get("msgtext"), "imglink", r.base() + IMG + "blast_img?id=" + m.get("recordid")));
            }
            return Backend.xml("vw_data", out);
        });
        b.route(P + "set_event_qrcode_json", r -> {
            Timestamp t1 = waktu(r.get("tgl1")), t2 = waktu(r.get("tgl2"));
            if (user(b, r.get("nrk")) == null || r.get("namaevent").trim().isEmpty()) return value("N Nama event wajib diisi");
            if (t1 == null || t2 == null || t2.before(t1)) return value("N Waktu event tidak valid");
            b.update("INSERT INTO hr_event (nrk, namaevent, tgl1, tgl2, lokasi, tglinput) VALUES (?, ?, ?, ?, ?, LOCALTIMESTAMP)",
                    r.get("nrk"), r.get("namaevent"), t1, t2, r.get("lokasi"));
            return value("Y Event " + r.get("namaevent") + " berhasil dibuat, QR code ada di daftar kehadiran");
        });
        b.route(P + "insert_form_it_json", r -> {
            if (user(b, r.get("nrk")) == null || r.get("pesan").trim().isEmpty()) return value("N Permintaan wajib diisi");
            int id = request(b, "14", r, r.get("room"), r.get("pesan"), null, null, null, "", "", r.get("judul").trim(), "", "", null,
                    Secure.bytes(r.get("gambar")), "0");
            return value("Y Permintaan " + String.format("IT%05d", id) + " berhasil dikirim ke tim IT");
        });

        // ---- approvals ----
        b.route(P + "load_approval2", r -> {
            StringBuilder w = new StringBuilder(" WHERE q.nrkatasan = ? AND q.jenis IN ('1','2','3','4','5','6','15')");
            List<Object> a = new ArrayList<>();
            a.add(r.get("nrk"));
            if (!r.get("idtrans").trim().isEmpty()) {
                w.append(" AND (CAST(q.id AS VARCHAR) = ? OR ? = CONCAT('HR', LPAD(CAST(q.id AS VARCHAR), 5, '0')))");
                a.add(r.get("idtrans").trim());
                a.add(r.get("idtrans").trim());
            } else if (r.get("statusapp").equals("2") || r.get("statusrej").equals("1")) {
                w.append(" AND q.status IN ('2','3')");
            } else {
                w.append(" AND q.status = ?");
                a.add(r.get("statusapp").equals("1") ? "1" : "0");
            }
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> q : b.query("SELECT q.*, u.name, u.dept, d.nmdepar, c.keterangan AS nmcuti, i.jen_izin, l.timeroster,"
                    + " (SELECT COALESCE(SUM(s.sisa), 0) FROM cuti_saldo s WHERE s.nrk = q.nrk) AS sisa FROM hr_request q JOIN users u ON u.nik = q.nrk"
                    + " LEFT JOIN dept d ON d.kddepar = u.dept LEFT JOIN cuti_type c ON q.jenis = '1' AND c.kdcuti = q.kode"
                    + " LEFT JOIN izin_type i ON q.jenis = '2' AND i.kd_izin = q.kode LEFT JOIN roster_legend l ON q.jenis = '3' AND l.kdlegend = q.kode"
                    + w + " ORDER BY q.id DESC", a.toArray())) {
                String jenis = String.valueOf(q.get("jenis"));
                String ket = jenis.equals("1") ? (String) q.get("nmcuti") : jenis.equals("2") ? (String) q.get("jen_izin")
                        : jenis.equals("3") ? "Roster " + q.get("kode") + " (" + q.get("timeroster") + ")" : String.valueOf(q.get("kode"));
                long lama = q.get("tglawal") == null || q.get("tglakhir") == null ? 0
                        : (java.sql.Date.valueOf(String.valueOf(q.get("tglakhir"))).getTime() - java.sql.Date.valueOf(String.valueOf(q.get("tglawal"))).getTime()) / 86400000L + 1;
                boolean koperasi = nmacc(jenis).equals("Koperasi");
                out.add(Secure.m("IDTrans", q.get("id"), "NRK", q.get("nrk"), "Nama", q.get("name"), "idcuti", q.get("id"),
                        "approvedate", q.get("approvedate") == null ? "" : q.get("approvedate"), "kddepar", q.get("dept"),
                        "Tglawal", day(q.get("tglawal") == null ? q.get("tglinput") : q.get("tglawal")),
                        "Tglakhir", dmy(q.get("tglakhir")), "KetCuti", ket, "Keterangan", q.get("keterangan"), "JenACC", jenis,
                        "Hrlibur", koperasi ? rp(q.get("jumlah")) : q.get("jmllibur"), "Lama", String.valueOf(lama),
                        "SisaCuti", String.valueOf(q.get("sisa")), "nmdepar", q.get("nmdepar"), "nmacc", nmacc(jenis), "photo", photo(r, q.get("nrk")),
                        "att_link", q.get("attachment") == null ? "" : r.base() + IMG + "attachment?id=" + q.get("id"), "notrans", notrans(q.get("id"))));
            }
            return Backend.xml("vw_approval", out);
        });
        b.route(P + "approve_command_JSON", r -> {
            String st = r.get("statusapprove");
            if (!st.matches("[123]")) return value("Status approval tidak valid");
            int n = b.update("UPDATE hr_request SET status = ?, alasan = ?, approvedate = LOCALTIMESTAMP WHERE CAST(id AS VARCHAR) = ? AND nrkatasan = ?"
                    + " AND status = '0'", st.equals("1") ? "1" : st, r.get("alasan"), r.get("idapprove"), r.get("nrkapproval"));
            return value(n > 0 ? "Y" : "Pengajuan tidak ditemukan atau sudah diproses");
        });
        b.route(P + "load_attachment", r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> q : b.query("SELECT id, tglinput, attachment FROM hr_request WHERE CONCAT('HR', LPAD(CAST(id AS VARCHAR), 5, '0')) = ?"
                    + " AND attachment IS NOT NULL AND (nrk = ? OR nrkatasan = ?)", r.get("notrans"), r.get("nrk"), r.get("nrk"))) {
                boolean pdf = isPdf((byte[]) q.get("attachment"));
                out.add(Secure.m("noreq", r.get("notrans"), "comment_time", q.get("tglinput"), "typefile", pdf ? "PDF" : "JPG",
                        "filenm", r.get("notrans") + (pdf ? ".pdf" : ".jpg"), "lokasi", r.base() + IMG + "attachment?id=" + q.get("id")));
            }
            return Backend.xml("vw_data", out);
        });
        b.route(P + "load_comment", r -> Backend.xml("vw_data", b.query("SELECT c.notrans, c.comment_time, c.comment, c.nrk AS createduser,"
                + " COALESCE(u.name, c.nrk) AS nama, c.receiver FROM hr_comment c LEFT JOIN users u ON u.nik = c.nrk WHERE c.notrans = ? ORDER BY c.id",
                r.get("notrans"))));
        b.route(P + "load_commentreceiver", r -> Backend.xml("vw_data", b.query("SELECT u.nik AS nrk, u.name AS nama FROM hr_request q JOIN users u"
                + " ON u.nik IN (q.nrk, q.nrkatasan) WHERE CONCAT('HR', LPAD(CAST(q.id AS VARCHAR), 5, '0')) = ? AND u.nik <> ? ORDER BY u.name",
                r.get("notrans"), r.get("nrk"))));
        b.route(P + "insert_comment_JSON", r -> {
            if (r.get("comments").trim().isEmpty() || b.query("SELECT 1 FROM hr_request WHERE CONCAT('HR', LPAD(CAST(id AS VARCHAR), 5, '0')) = ?",
                    r.get("notrans")).isEmpty()) return value("Komentar tidak dapat dikirim");
            b.update("INSERT INTO hr_comment (notrans, nrk, receiver, comment, comment_time) VALUES (?, ?, ?, ?, LOCALTIMESTAMP)",
                    r.get("notrans"), r.get("nrk"), r.get("receiver"), r.get("comments"));
            return value("Y");
        });

        // ---- events, trainings, birthday cards ----
        b.route(P + "load_event_json", r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> e : b.query("SELECT judul, isi, daftar FROM event WHERE keyid = ?", r.get("keyid"))) {
                String st = !"Y".equals(e.get("daftar")) ? "-"
                        : b.query("SELECT 1 FROM event_join WHERE keyid = ? AND nrk = ?", r.get("keyid"), r.get("nrk")).isEmpty() ? "N" : "Y";
                out.add(Secure.m("judul", e.get("judul"), "isi", e.get("isi"), "st_join", st));
            }
            return Backend.json("event", out);
        });
        b.route(P + "event_join_JSON", r -> {
            List<Map<String, Object>> e = b.query("SELECT judul, daftar FROM event WHERE keyid = ?", r.get("keyid"));
            if (e.isEmpty() || user(b, r.get("nrk")) == null) return value("N Event tidak ditemukan");
            if (!"Y".equals(e.get(0).get("daftar"))) return value("N Event ini tidak memerlukan pendaftaran");
            if (!b.query("SELECT 1 FROM event_join WHERE keyid = ? AND nrk = ?", r.get("keyid"), r.get("nrk")).isEmpty()) {
                return value("N Anda sudah terdaftar pada event ini");
            }
            b.update("INSERT INTO event_join (keyid, nrk, waktu) VALUES (?, ?, LOCALTIMESTAMP)", r.get("keyid"), r.get("nrk"));
            return value("Y Pendaftaran " + e.get(0).get("judul") + " berhasil");
        });
        b.route(P + "load_training_json", r -> Backend.json("response", b.query("SELECT t.notranspel AS \"NoTransPel\", t.nmpelatihan AS \"NmPelatihan\""
                + " FROM training t WHERE t.buka = 'Y' AND NOT EXISTS (SELECT 1 FROM training_join j WHERE j.notranspel = t.notranspel AND j.nrk = ?"
                + " AND j.status <> 'X') ORDER BY t.tgl", r.get("nrk"))));
        b.route(P + "training_join_JSON", r -> {
            List<Map<String, Object>> t = b.query("SELECT nmpelatihan, buka FROM training WHERE notranspel = ?", r.get("NoTransPel"));
            if (t.isEmpty() || user(b, r.get("nrk")) == null || !"Y".equals(t.get(0).get("buka"))) return value("N Pelatihan tidak tersedia");
            if (!b.query("SELECT 1 FROM training_join WHERE notranspel = ? AND nrk = ? AND status <> 'X'", r.get("NoTransPel"), r.get("nrk")).isEmpty()) {
                return value("N Anda sudah terdaftar pada pelatihan ini");
            }
            b.update("INSERT INTO training_join (notranspel, nrk, status, waktu) VALUES (?, ?, '0', LOCALTIMESTAMP)", r.get("NoTransPel"), r.get("nrk"));
            return value("Y Pendaftaran " + t.get(0).get("nmpelatihan") + " berhasil");
        });
        b.route(P + "load_bday_card_json", r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            if (user(b, r.get("nrk")) != null) {
                for (Map<String, Object> c : b.query("SELECT id FROM bday_card ORDER BY id")) {
                    out.add(Secure.m("id", c.get("id"), "image", r.base() + IMG + "bday_img?id=" + Secure.enc(String.valueOf(c.get("id")))));
                }
            }
            return Backend.json("response", out);
        });
        b.route(P + "create_image_JSON", r -> {
            List<Map<String, Object>> c = b.query("SELECT judul, warna FROM bday_card WHERE id = ?", r.get("id"));
            if (c.isEmpty()) return value("Design not found");
            if (r.get("nama").trim().length() < 3) return value("Nama minimal 3 karakter");
            b.update("INSERT INTO bday_sent (nrk, card, nama, waktu) VALUES (?, ?, ?, LOCALTIMESTAMP)", r.get("nrk"), r.get("id"), r.get("nama").trim());
            ByteArrayOutputStream o = new ByteArrayOutputStream();
            ImageIO.write(card(c.get(0), r.get("nama").trim()), "png", o);
            return value(Base64.getEncoder().encodeToString(o.toByteArray()));
        });

        // ---- parking ----
        b.route(P + "load_kendaraan", r -> Backend.xml("vw_data", b.query("SELECT kdkend, nmkend FROM kendaraan ORDER BY kdkend")));
        b.route(P + "insert_parking_json", r -> {
            String nopol = r.get("nopol_baru").trim().toUpperCase();
            if (user(b, r.get("userid")) == null || nopol.isEmpty()) return value("N Nomor polisi wajib diisi");
            if (b.query("SELECT 1 FROM kendaraan WHERE kdkend = ?", r.get("jenis_kend")).isEmpty()) return value("N Jenis kendaraan tidak valid");
            if (!b.query("SELECT 1 FROM parking_reg WHERE UPPER(nopol_baru) = ? AND statusapp <> 'Rejected'", nopol).isEmpty()) {
                return value("N Nomor polisi " + nopol + " sudah terdaftar");
            }
            b.update("INSERT INTO parking_reg (userid, jenis_kend, nopol_baru, owner, relation_owner, jenis_kend_alt, nopol_alt, jenis_kend_lama, nopol_lama,"
                            + " owner_lama, relation_lama, jentrans, stnk, img2, statusapp, tgl) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, 'Waiting', LOCALTIMESTAMP)",
                    r.get("userid"), r.get("jenis_kend"), nopol, r.get("owner"), r.get("relation_owner"), r.get("jenis_kend_alt"), r.get("nopol_alt"),
                    r.get("jenis_kend_lama"), r.get("nopol_lama"), r.get("owner_lama"), r.get("relation_lama"), r.get("jentrans"),
                    Secure.bytes(r.get("stnk")), Secure.bytes(r.get("img2")));
            return value("Y Pendaftaran parkir " + nopol + " berhasil dikirim");
        });
        b.route(P + "cp_validasi_reg_json", r -> {
            String baru = r.get("nopol_baru").trim().toUpperCase(), lama = r.get("nopol_lama").trim().toUpperCase(), res = "Y";
            if (!baru.isEmpty() && !b.query("SELECT 1 FROM parking_reg WHERE UPPER(nopol_baru) = ? AND statusapp <> 'Rejected'", baru).isEmpty()) {
                res = "Nomor polisi " + baru + " sudah terdaftar";
            } else if (!lama.isEmpty() && b.query("SELECT 1 FROM parking_reg WHERE UPPER(nopol_baru) = ? AND userid = ?", lama, r.get("userid")).isEmpty()) {
                res = "Nomor polisi lama " + lama + " tidak terdaftar atas nama anda";
            }
            return Backend.json("data", Backend.row("result", res));
        });
        b.route("/cp_load_history", r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> p : parking(b, r.get("userid"))) {
                out.add(Secure.m("notrans", p.get("id"), "tgl", p.get("tgl"), "nmtrans", p.get("nmtrans"), "nopol", p.get("nopol_baru"),
                        "nmmem", p.get("owner") == null ? p.get("name") : p.get("owner"), "nmkend", p.get("nmkend"), "statusapp", p.get("statusapp"),
                        "stnk", r.base() + IMG + "stnk?id=" + p.get("id")));
            }
            return Backend.xml("vw_tenant", out);
        });

        // ---- under /ws_secure, served here ----
        b.route(Secure.P + "change_pass_JSON", r -> {
            if (r.get("pass_baru").trim().length() < 4) return value("N Password baru minimal 4 karakter");
            int n = b.update("UPDATE users SET password = ? WHERE nik = ? AND password = ?", r.get("pass_baru"), r.get("nrk"), r.get("pass_lama"));
            return value(n > 0 ? "Y Password berhasil diubah" : "N Password lama salah");
        });
        b.route(Secure.P + "push_notif", r -> {
            if (r.get("nik_to").trim().isEmpty()) return Backend.asmx("N");
            b.update("INSERT INTO push_notif (idtrans, waktu, nama, pesan, nik_to, dept, proj, nik_from, created) VALUES (?, ?, ?, ?, ?, ?, ?, ?, LOCALTIMESTAMP)",
                    r.get("idtrans"), r.get("waktu"), r.get("nama"), r.get("pesan"), r.get("nik_to"), r.get("dept"), r.get("proj"), r.get("nik_from"));
            return Backend.asmx("Y");
        });

        // ---- images and files ----
        b.route(IMG + "photo", r -> {
            Map<String, Object> u = user(b, r.get("nrk"));
            if (u == null) return new Backend.Reply(HttpURLConnection.HTTP_NOT_FOUND, "text/plain", new byte[0]);
            return new Backend.Reply(HttpURLConnection.HTTP_OK, "image/jpeg", Base64.getDecoder().decode(Porten.face(String.valueOf(u.get("name")))));
        });
        b.route(IMG + "banner_img", r -> {
            List<Map<String, Object>> x = r.get("nrk").isEmpty() ? b.query("SELECT content AS t FROM banner WHERE keyid = ?", r.get("keyid"))
                    : b.query("SELECT CONCAT('Happy Birthday ', name) AS t FROM users WHERE nik = ?", r.get("nrk"));
            if (x.isEmpty()) return new Backend.Reply(HttpURLConnection.HTTP_NOT_FOUND, "text/plain", new byte[0]);
            String t = String.valueOf(x.get(0).get("t"));
            return Backend.tile(800, 400, t.startsWith("http") ? "What's On" : t);
        });
        b.route(IMG + "bday_img", r -> {
            List<Map<String, Object>> c = b.query("SELECT judul, warna FROM bday_card WHERE id = ?", r.get("id"));
            return c.isEmpty() ? new Backend.Reply(HttpURLConnection.HTTP_NOT_FOUND, "text/plain", new byte[0]) : Backend.png(card(c.get(0), ""));
        });
        b.route(IMG + "qrcode", r -> {
            if (r.get("text").isEmpty()) return new Backend.Reply(HttpURLConnection.HTTP_NOT_FOUND, "text/plain", new byte[0]);
            BitMatrix m = new QRCodeWriter().encode(r.get("text"), BarcodeFormat.QR_CODE, 400, 400);
            BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < m.getWidth(); x++) for (int y = 0; y < m.getHeight(); y++) img.setRGB(x, y, m.get(x, y) ? 0 : 0xFFFFFF);
            return Backend.png(img);
        });
        b.route(IMG + "attendance", r -> {
            String kode = r.get("kode");
            String nama = attendName(b, kode);
            if (nama.isEmpty()) return new Backend.Reply(HttpURLConnection.HTTP_NOT_FOUND, "text/plain", new byte[0]);
            List<String> lines = new ArrayList<>();
            lines.add("Daftar Kehadiran: " + nama);
            lines.add("");
            int no = 0;
            for (Map<String, Object> a : b.query("SELECT nrk, nama, waktu FROM hr_attend WHERE kode = ? ORDER BY waktu", kode)) {
                lines.add(++no + ". " + a.get("nama") + " (" + a.get("nrk") + ")  " + a.get("waktu"));
            }
            if (no == 0) lines.add("Belum ada peserta yang hadir.");
            return Backend.pdf(Reports.pdf(lines));
        });
        b.route(IMG + "attachment", r -> blob(b.query("SELECT attachment AS img FROM hr_request WHERE CAST(id AS VARCHAR) = ?", r.get("id"))));
        b.route(IMG + "blast_img", r -> {
            List<Map<String, Object>> m = b.query("SELECT gambar AS img, subject FROM blast_msg WHERE CAST(recordid AS VARCHAR) = ?", r.get("id"));
            if (!m.isEmpty() && m.get(0).get("img") == null) return Backend.tile(800, 450, String.valueOf(m.get(0).get("subject")));
            return blob(m);
        });
        b.route(IMG + "stnk", r -> {
            List<Map<String, Object>> m = b.query("SELECT stnk AS img, nopol_baru FROM parking_reg WHERE CAST(id AS VARCHAR) = ?", r.get("id"));
            if (!m.isEmpty() && m.get(0).get("img") == null) return Backend.tile(640, 400, "STNK " + m.get(0).get("nopol_baru"));
            return blob(m);
        });
        b.route(IMG + "doc", r -> {
            List<Map<String, Object>> d = b.query("SELECT judul, tipe, isi FROM hr_document WHERE CAST(id AS VARCHAR) = ?", r.get("id"));
            if (d.isEmpty()) return new Backend.Reply(HttpURLConnection.HTTP_NOT_FOUND, "text/plain", new byte[0]);
            if ("pdf".equals(d.get(0).get("tipe"))) return Backend.pdf(Reports.pdf(java.util.Arrays.asList(String.valueOf(d.get(0).get("isi")).split("\\|"))));
            return Backend.tile(800, 1100, String.valueOf(d.get(0).get("judul")));
        });
    }

    static Map<String, Object> home(Backend.Req r, Map<String, Object> x, String tanggal, String ultah, String jenis, String ket) throws Exception {
        return Secure.m("Nama", x.get("name"), "NmDepar", x.get("nmdepar"), "tanggal", tanggal, "ultah", ultah, "photo", photo(r, x.get("nik")),
                "jenis", jenis, "ket", ket);
    }

    /** The name of what an attendance code (EVT<id> event, BK<id> room booking, TR<id> training join, ids of BK/TR in five digits) belongs to; "" when unknown. */
    static String attendName(Backend b, String kode) throws Exception {
        List<Map<String, Object>> n = kode.startsWith("EVT") ? b.query("SELECT namaevent AS n FROM hr_event WHERE CAST(id AS VARCHAR) = ?", kode.substring(3))
                : kode.startsWith("BK") ? b.query("SELECT CONCAT(o.nmroom, ' ', q.tglawal, ' ', q.jamawal) AS n FROM hr_request q JOIN room o ON o.kdroom = q.kode"
                + " WHERE q.jenis = '7' AND CONCAT('BK', LPAD(CAST(q.id AS VARCHAR), 5, '0')) = ?", kode)
                : kode.startsWith("TR") ? b.query("SELECT t.nmpelatihan AS n FROM training_join j JOIN training t ON t.notranspel = j.notranspel"
                + " WHERE CONCAT('TR', LPAD(CAST(j.id AS VARCHAR), 5, '0')) = ?", kode) : new ArrayList<>();
        return n.isEmpty() ? "" : String.valueOf(n.get(0).get("n"));
    }

    static List<Map<String, Object>> parking(Backend b, String userid) throws Exception {
        return b.query("SELECT p.*, k.nmkend, u.name, CASE p.jentrans WHEN 'A' THEN 'New Request' WHEN 'B' THEN 'Replacement Request' ELSE 'Replacement Card' END"
                + " AS nmtrans FROM parking_reg p LEFT JOIN kendaraan k ON k.kdkend = p.jenis_kend LEFT JOIN users u ON u.nik = p.userid"
                + " WHERE p.userid = ? ORDER BY p.id DESC", userid);
    }

    static Map<String, Object> hist(Object tanggal, Object ket2, Object ket, Object tglinput, Object stat, Object jentrans, Object kdtrans) {
        return Secure.m("tanggal", tanggal, "ket2", ket2, "keterangan", ket, "tglinput", tglinput, "stat", stat, "jentrans", jentrans, "kdtrans", kdtrans);
    }

    /** load_history for one form: the user's requests, newest first. */
    static List<Map<String, Object>> history(Backend b, Backend.Req r, String nrk, String jenis) throws Exception {
        List<Map<String, Object>> out = new ArrayList<>();
        switch (jenis) {
            case "8":
                for (Map<String, Object> m : b.query("SELECT recordid, subject, msgtext, createtime FROM blast_msg WHERE nrk = ? ORDER BY recordid DESC", nrk)) {
                    out.add(hist(day(m.get("createtime")), m.get("subject"), m.get("msgtext"), m.get("createtime"), "Terkirim", nrk, "BM" + m.get("recordid")));
                }
                return out;
            case "11":
                for (Map<String, Object> m : b.query("SELECT id, judul, tipe, tglinput FROM hr_document WHERE nrk = ? ORDER BY id DESC", nrk)) {
                    out.add(hist(day(m.get("tglinput")), m.get("judul"), r.base() + IMG + "doc?id=" + m.get("id"), m.get("tglinput"), m.get("tipe"), nrk, "11"));
                }
                return out;
            case "12":
                for (Map<String, Object> m : b.query("SELECT id, namaevent, tgl1, tgl2, lokasi, tglinput FROM hr_event WHERE nrk = ? ORDER BY id DESC", nrk)) {
                    String kode = "EVT" + m.get("id");
                    Map<String, Object> o = hist(dmy(m.get("tgl1")) + " s/d " + dmy(m.get("tgl2")), m.get("namaevent"), m.get("lokasi"), m.get("tglinput"),
                            "Aktif", nrk, attendance(r, kode));
                    o.put("attendance", attendance(r, kode));
                    o.put("urlqrcode", qr(r, kode));
                    o.put("urlqrcodeext", qr(r, kode + "-EXT"));
                    out.add(o);
                }
                return out;
            case "13":
                for (Map<String, Object> p : parking(b, nrk)) {
                    out.add(hist(day(p.get("tgl")), p.get("nmtrans"), p.get("nopol_baru") + " (" + p.get("nmkend") + ")", p.get("tgl"), p.get("statusapp"),
                            nrk, "PK" + p.get("id")));
                }
                return out;
            case "16":
                for (Map<String, Object> m : b.query("SELECT j.id, j.status, j.waktu, t.notranspel, t.nmpelatihan, t.tgl, t.lokasi FROM training_join j"
                        + " JOIN training t ON t.notranspel = j.notranspel WHERE j.nrk = ? ORDER BY j.id DESC", nrk)) {
                    String st = String.valueOf(m.get("status"));
                    Map<String, Object> o = hist(dmy(m.get("tgl")), m.get("nmpelatihan"), m.get("lokasi"), m.get("waktu"),
                            st.equals("X") ? "Dibatalkan" : st.equals("1") ? "Selesai" : "Terdaftar", st, m.get("notranspel"));
                    String code = kode("TR", m.get("id"));
                    o.put("attendance", code);
                    o.put("urlqrcode", qr(r, code));
                    o.put("urlqrcodeext", qr(r, code));
                    out.add(o);
                }
                return out;
            default:
                for (Map<String, Object> q : b.query("SELECT q.*, c.keterangan AS nmcuti, i.jen_izin, o.nmroom FROM hr_request q"
                        + " LEFT JOIN cuti_type c ON q.jenis = '1' AND c.kdcuti = q.kode LEFT JOIN izin_type i ON q.jenis = '2' AND i.kd_izin = q.kode"
                        + " LEFT JOIN room o ON q.jenis IN ('7','10') AND o.kdroom = q.kode WHERE q.nrk = ? AND q.jenis = ? ORDER BY q.id DESC", nrk, jenis)) {
                    String tanggal = q.get("tglawal") == null ? day(q.get("tglinput"))
                            : dmy(q.get("tglawal")) + (q.get("tglakhir") == null || q.get("tglakhir").equals(q.get("tglawal")) ? "" : " s/d " + dmy(q.get("tglakhir")));
                    if (q.get("jamawal") != null && !"".equals(q.get("jamawal"))) tanggal += " " + q.get("jamawal") + " - " + q.get("jamakhir");
                    Object ket2 = jenis.equals("1") ? q.get("nmcuti") : jenis.equals("2") ? q.get("jen_izin") : q.get("nmroom") != null ? q.get("nmroom")
                            : jenis.equals("3") ? "Roster " + q.get("kode") : q.get("jumlah") != null && !"".equals(q.get("jumlah"))
                            ? q.get("kode") + " Rp " + rp(q.get("jumlah")) : q.get("judul") != null && !"".equals(q.get("judul")) ? q.get("kode") + " - " + q.get("judul") : q.get("kode");
                    String ket = String.valueOf(q.get("keterangan") == null ? "" : q.get("keterangan"));
                    if (q.get("alasan") != null && !"".equals(q.get("alasan"))) ket += " (" + q.get("alasan") + ")";
                    String code = jenis.equals("7") ? kode("BK", q.get("id")) : notrans(q.get("id"));
                    Map<String, Object> o = hist(tanggal, ket2, ket, q.get("tglinput"), status(q.get("status")), "X".equals(q.get("status")) ? "-" : nrk, code);
                    if (jenis.equals("7")) {
                        o.put("attendance", attendance(r, code));
                        o.put("urlqrcode", qr(r, code));
                        o.put("urlqrcodeext", qr(r, code + "-EXT"));
                    }
                    out.add(o);
                }
                return out;
        }
    }

    static boolean isPdf(byte[] d) {
        return d != null && d.length > 4 && d[0] == '%' && d[1] == 'P' && d[2] == 'D' && d[3] == 'F';
    }

    static Backend.Reply blob(List<Map<String, Object>> rows) {
        if (rows.isEmpty() || rows.get(0).get("img") == null) return new Backend.Reply(HttpURLConnection.HTTP_NOT_FOUND, "text/plain", new byte[0]);
        byte[] d = (byte[]) rows.get(0).get("img");
        return new Backend.Reply(HttpURLConnection.HTTP_OK, isPdf(d) ? "application/pdf" : d.length > 1 && (d[0] & 0xff) == 0x89 ? "image/png" : "image/jpeg", d);
    }

    /** A birthday card design: a gradient in the design's colour with its title and, when given, the name. */
    static BufferedImage card(Map<String, Object> c, String nama) {
        int w = 800, h = 600;
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        Color base = Color.decode(String.valueOf(c.get("warna")));
        g.setPaint(new GradientPaint(0, 0, base, w, h, base.brighter().brighter()));
        g.fillRect(0, 0, w, h);
        g.setColor(new Color(255, 255, 255, 70));
        for (int i = 0; i < 12; i++) g.fillOval((i * 137) % w, (i * 89) % (h / 2), 40 + i * 3, 40 + i * 3);
        g.setColor(Color.WHITE);
        g.setFont(new Font(Font.SERIF, Font.BOLD | Font.ITALIC, 64));
        String t = String.valueOf(c.get("judul"));
        g.drawString(t, (w - g.getFontMetrics().stringWidth(t)) / 2, 250);
        if (!nama.isEmpty()) {
            g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, Math.max(24, Math.min(56, 1400 / Math.max(1, nama.length())))));
            g.drawString(nama, (w - g.getFontMetrics().stringWidth(nama)) / 2, 400);
        }
        g.dispose();
        return img;
    }
}
