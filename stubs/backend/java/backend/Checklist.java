// Backend replacement (stand-in for the company's web services): /ws_checklist/chk.asmx (schedules, checklist items, options, sync and attachments).
package backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class Checklist {
    static final String P = "/ws_checklist/chk.asmx/";

    private Checklist() {
    }

    static Backend.Reply value(String v) {
        return Backend.json("get_response", Backend.row("value", v));
    }

    static void register(final Backend b) {
        b.route(P + "load_schedule", r -> {
            StringBuilder w = new StringBuilder(" WHERE s.nrk = ? AND s.checkby IS NULL");
            List<Object> a = new ArrayList<>();
            a.add(r.get("nrk"));
            if (Secure.day(r.get("tglawal")) != null) {
                w.append(" AND CAST(s.datesch AS DATE) >= ?");
                a.add(Secure.day(r.get("tglawal")));
            }
            if (Secure.day(r.get("tglakhir")) != null) {
                w.append(" AND CAST(s.datesch AS DATE) <= ?");
                a.add(Secure.day(r.get("tglakhir")));
            }
            if (!r.get("indexsch").isEmpty()) {
                w.append(" AND CAST(s.indexsch AS VARCHAR) = ?");
                a.add(r.get("indexsch"));
            }
            return Backend.json("response", b.query("SELECT s.indexsch, s.cdsch, m.nmsch, c.nmcat, s.notesch, s.datesch, s.remark, l.loc AS nmloc, s.nmstat,"
                    + " s.checkdate, s.checkdesc, s.checkby FROM chk_schedule s LEFT JOIN chk_mst_schedule m ON m.cdsch = s.cdsch"
                    + " LEFT JOIN chk_category c ON c.cdcat = m.cdcat LEFT JOIN chk_location l ON l.cdloc = s.cdloc" + w + " ORDER BY s.indexsch", a.toArray()));
        });
        b.route(P + "load_checklist_rev", r -> Backend.json("response", b.query("SELECT i.indexsch, i.cdcat, i.idtemp, i.cdopt AS \"CDOPT\", i.valopt, i.remarks"
                + " FROM chk_item i JOIN chk_schedule s ON s.indexsch = i.indexsch WHERE s.nrk = ? ORDER BY i.indexsch, i.idtemp", r.get("nrk"))));
        b.route(P + "load_mst_cheklist_rev", r -> Backend.json("response", b.query("SELECT DISTINCT t.idtemp, t.checklaporan, t.cdcat, t.subcategory, t.cdopt AS \"CDOPT\""
                + " FROM chk_template t JOIN chk_item i ON i.idtemp = t.idtemp JOIN chk_schedule s ON s.indexsch = i.indexsch WHERE s.nrk = ? ORDER BY t.idtemp", r.get("nrk"))));
        b.route(P + "load_mst_option_rev", r -> Backend.json("response", b.query("SELECT cdopt AS \"CDOPT\", desopt AS \"DESOPT\", valopt AS \"VALOPT\", nmopt AS \"NMOPT\""
                + " FROM chk_option WHERE ? <> '' ORDER BY cdopt, valopt", r.get("nrk"))));
        b.route(P + "load_mst_schedule", r -> Backend.json("response", b.query("SELECT nmsch, cdsch FROM chk_mst_schedule WHERE ? <> '' ORDER BY cdsch", r.get("nrk"))));
        b.route(P + "load_mst_location", r -> Backend.json("response", b.query("SELECT l.loc, l.cdloc FROM chk_location l"
                + " WHERE EXISTS (SELECT 1 FROM users u WHERE u.nik = ? AND (u.project = l.proj OR l.proj IS NULL)) ORDER BY l.cdloc", r.get("nrk"))));
        b.route(P + "insert_schedule_json", r -> {
            List<Map<String, Object>> m = b.query("SELECT nmsch FROM chk_mst_schedule WHERE cdsch = ?", r.get("cdsch"));
            List<Map<String, Object>> l = b.query("SELECT loc FROM chk_location WHERE cdloc = ?", r.get("cdloc"));
            if (m.isEmpty() || l.isEmpty() || r.get("nrk").isEmpty()) return value("N Checklist atau lokasi tidak dikenal");
            b.update("INSERT INTO chk_schedule (cdsch, nrk, cdloc, notesch, datesch, remark, nmstat) VALUES (?, ?, ?, ?, LOCALTIMESTAMP, ?, 'Open')",
                    r.get("cdsch"), r.get("nrk"), r.get("cdloc"), r.get("remark"), r.get("remark"));
            Object idx = b.query("SELECT MAX(indexsch) AS n FROM chk_schedule WHERE nrk = ?", r.get("nrk")).get(0).get("n");
            b.update("INSERT INTO chk_item (indexsch, idtemp, cdcat, cdopt, valopt, remarks) SELECT ?, idtemp, cdcat, cdopt, '', '' FROM chk_template WHERE cdsch = ?",
                    idx, r.get("cdsch"));
            return value("Y " + m.get(0).get("nmsch") + " - " + l.get(0).get("loc") + " dibuat (no " + idx + ")");
        });
        b.route(P + "sync_checklist_json", r -> {
            if (b.query("SELECT 1 FROM chk_schedule WHERE CAST(indexsch AS VARCHAR) = ?", r.get("indexsch")).isEmpty()) return value("N Schedule tidak ada");
            int n = b.update("UPDATE chk_item SET valopt = ?, remarks = ?, cdopt = ? WHERE CAST(indexsch AS VARCHAR) = ? AND idtemp = ?",
                    r.get("valopt"), r.get("remarks"), r.get("CDOPT"), r.get("indexsch"), r.get("idtemp"));
            if (n == 0) {
                b.update("INSERT INTO chk_item (indexsch, idtemp, cdcat, cdopt, valopt, remarks) VALUES (?, ?, ?, ?, ?, ?)",
                        Integer.parseInt(r.get("indexsch").trim()), r.get("idtemp"), r.get("cdcat"), r.get("CDOPT"), r.get("valopt"), r.get("remarks"));
            }
            b.update("UPDATE chk_schedule SET checkdesc = ?, checkby = ?, checkdate = LOCALTIMESTAMP, nmstat = 'Done' WHERE CAST(indexsch AS VARCHAR) = ?",
                    r.get("checkdesc"), r.get("nrk"), r.get("indexsch"));
            return value("Y");
        });
        b.route(P + "upload_att_rev_json", r -> {
            byte[] img = Secure.bytes(r.get("img_bin"));
            if (img == null || b.query("SELECT 1 FROM chk_schedule WHERE CAST(indexsch AS VARCHAR) = ?", r.get("indexsch")).isEmpty()) return value("N");
            b.update("INSERT INTO chk_attachment (indexsch, nrk, num, name_att, time_att, type, img) VALUES (?, ?, ?, ?, ?, ?, ?)",
                    Integer.parseInt(r.get("indexsch").trim()), r.get("nrk"), r.get("num"), r.get("name_att"), r.get("time_att"), r.get("type"), img);
            return value("Y");
        });
    }
}
