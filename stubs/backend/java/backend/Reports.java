// Backend replacement (stand-in for the company's web services): reports.example /jrs/getrpt.ashx, a PDF of a user's checklists in a date range.
package backend;

import java.io.ByteArrayOutputStream;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class Reports {
    private Reports() {
    }

    static void register(final Backend b) {
        b.route("/jrs/getrpt.ashx", r -> {
            List<Map<String, Object>> u = b.query("SELECT name FROM users WHERE nik = ?", r.get("nrk"));
            if (u.isEmpty()) return new Backend.Reply(HttpURLConnection.HTTP_NOT_FOUND, "text/plain", "unknown nrk".getBytes(StandardCharsets.UTF_8));
            java.sql.Date from = Secure.day(r.get("tglawal")), to = Secure.day(r.get("tglakhir"));
            List<String> lines = new ArrayList<>();
            lines.add("Laporan Checklist");
            lines.add(r.get("nrk") + " - " + u.get(0).get("name") + "   Periode: " + r.get("tglawal") + " s/d " + r.get("tglakhir"));
            lines.add("");
            List<Map<String, Object>> sch = b.query("SELECT s.indexsch, m.nmsch, l.loc, s.datesch, s.nmstat, s.checkdate, s.checkdesc, s.checkby"
                    + " FROM chk_schedule s LEFT JOIN chk_mst_schedule m ON m.cdsch = s.cdsch LEFT JOIN chk_location l ON l.cdloc = s.cdloc"
                    + " WHERE (s.nrk = ? OR s.checkby = ?) AND (? IS NULL OR CAST(s.datesch AS DATE) >= ?) AND (? IS NULL OR CAST(s.datesch AS DATE) <= ?)"
                    + " ORDER BY s.datesch", r.get("nrk"), r.get("nrk"), from, from, to, to);
            for (Map<String, Object> s : sch) {
                lines.add("#" + s.get("indexsch") + "  " + s.get("nmsch") + "  -  " + s.get("loc") + "  (" + s.get("datesch") + ")  " + s.get("nmstat"));
                if (s.get("checkby") != null) lines.add("    Dicek oleh " + s.get("checkby") + " pada " + s.get("checkdate") + ": " + s.get("checkdesc"));
                for (Map<String, Object> i : b.query("SELECT t.checklaporan, o.nmopt, i.remarks FROM chk_item i LEFT JOIN chk_template t ON t.idtemp = i.idtemp"
                        + " LEFT JOIN chk_option o ON o.cdopt = i.cdopt AND o.valopt = i.valopt WHERE i.indexsch = ? ORDER BY i.idtemp", s.get("indexsch"))) {
                    lines.add("    - " + i.get("checklaporan") + ": " + (i.get("nmopt") == null ? "belum dicek" : i.get("nmopt"))
                            + (i.get("remarks") == null || "".equals(i.get("remarks")) ? "" : " (" + i.get("remarks") + ")"));
                }
                lines.add("");
            }
            if (sch.isEmpty()) lines.add("Tidak ada checklist pada periode ini.");
            return Backend.pdf(pdf(lines));
        });
    }

    /** A minimal PDF: A4 pages of Helvetica text, 50 lines a page. */
    static byte[] pdf(List<String> lines) {
        List<String> objs = new ArrayList<>();
        objs.add("<< /Type /Catalog /Pages 2 0 R >>");
        objs.add(null);
        objs.add("<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica /Encoding /WinAnsiEncoding >>");
        StringBuilder kids = new StringBuilder();
        int pages = 0;
        for (int start = 0; start < Math.max(1, lines.size()); start += 50, pages++) {
            StringBuilder c = new StringBuilder("BT /F1 11 Tf 40 800 Td 15 TL\n");
            for (int i = start; i < Math.min(lines.size(), start + 50); i++) {
                c.append('(').append(lines.get(i).replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") '\n");
            }
            c.append("ET");
            int len = c.toString().getBytes(StandardCharsets.ISO_8859_1).length;
            objs.add("<< /Length " + len + " >>\nstream\n" + c + "\nendstream");
            objs.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 3 0 R >> >> /Contents " + objs.size() + " 0 R >>");
            kids.append(objs.size()).append(" 0 R ");
        }
        objs.set(1, "<< /Type /Pages /Kids [" + kids + "] /Count " + pages + " >>");
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        List<Integer> off = new ArrayList<>();
        write(o, "%PDF-1.4\n");
        for (int i = 0; i < objs.size(); i++) {
            off.add(o.size());
            write(o, (i + 1) + " 0 obj\n" + objs.get(i) + "\nendobj\n");
        }
        int xref = o.size();
        StringBuilder x = new StringBuilder("xref\n0 " + (objs.size() + 1) + "\n0000000000 65535 f \n");
        for (int v : off) x.append(String.format("%010d 00000 n \n", v));
        x.append("trailer\n<< /Size ").append(objs.size() + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        write(o, x.toString());
        return o.toByteArray();
    }

    static void write(ByteArrayOutputStream o, String s) {
        byte[] b = s.getBytes(StandardCharsets.ISO_8859_1);
        o.write(b, 0, b.length);
    }
}
