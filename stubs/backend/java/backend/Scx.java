// Backend replacement (stand-in for the company's web services): /ws_scx/sc_scx.asmx (parking occupancy, card path history) and the mall's what's-new / what's-on pages.
package backend;

import java.util.List;
import java.util.Map;

final class Scx {
    static final String P = "/ws_scx/sc_scx.asmx/";

    private Scx() {
    }

    static boolean client(Backend b, String code) throws Exception {
        return !b.query("SELECT 1 FROM scx_client WHERE securitycode = ?", code).isEmpty();
    }

    static void register(final Backend b) {
        b.route(P + "get_data_parking_boss_json", r -> {
            if (!client(b, r.get("securitycode"))) return Backend.json("response", new java.util.ArrayList<>());
            return Backend.json("response", b.query("SELECT a.areaname AS \"AreaName\", a.occupy AS \"Occupy\", a.total - a.occupy AS \"Free\","
                    + " a.total AS \"Total\", a.lastupdate AS \"LastUpdate\" FROM parking_area a JOIN users u ON u.project = a.proj WHERE u.nik = ?"
                    + " ORDER BY a.areaname", r.get("nrk")));
        });
        b.route(P + "path_history_json", r -> {
            if (!client(b, r.get("securitycode")) || r.get("cardno").trim().isEmpty()) return Backend.json("data", Backend.row("result", "N"));
            b.update("INSERT INTO path_history (cardno, note, waktu) VALUES (?, ?, LOCALTIMESTAMP)", r.get("cardno").trim(), r.get("note"));
            return Backend.json("data", Backend.row("result", "Y"));
        });
        b.route("mall.example/whats-new", r -> promo(b, "infopromo", "What's New"));
        b.route("mall.example/whats-on", r -> promo(b, "event", "What's On"));
    }

    /** The current promotions or events of the tenant_promo table as a mobile page. */
    static Backend.Reply promo(Backend b, String modul, String title) throws Exception {
        List<Map<String, Object>> rows = b.query("SELECT trade, floor, descpromo, startpromo, endpromo FROM tenant_promo WHERE modul = ?"
                + " AND (endpromo IS NULL OR endpromo >= CURRENT_DATE) ORDER BY startpromo", modul);
        StringBuilder s = new StringBuilder("<!DOCTYPE html><html><head><meta name=\"viewport\" content=\"width=device-width\"><title>").append(title)
                .append("</title></head><body><h2>").append(title).append("</h2>");
        for (Map<String, Object> p : rows) {
            s.append("<div><h3>").append(Backend.esc(p.get("trade"))).append(" (").append(Backend.esc(p.get("floor"))).append(")</h3><p>")
                    .append(Backend.esc(p.get("descpromo"))).append("</p><p><small>").append(Backend.esc(Karyawan.dmy(p.get("startpromo")))).append(" - ")
                    .append(Backend.esc(Karyawan.dmy(p.get("endpromo")))).append("</small></p></div><hr>");
        }
        if (rows.isEmpty()) s.append("<p>Belum ada informasi</p>");
        return Backend.html(s.append("</body></html>").toString());
    }
}
