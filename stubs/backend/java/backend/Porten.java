// Backend replacement (stand-in for the company's web services): /ws_porten/porten.asmx (server time, ID-card profile) and the profile images.
package backend;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

final class Porten {
    static final String P = "/ws_porten/porten.asmx/";

    private Porten() {
    }

    static void register(final Backend b) {
        b.route(P + "check_time_server", r -> Backend.json("srv", b.query("SELECT LOCALTIMESTAMP AS time_server")));
        b.route(P + "profile_view_sc_rev", r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> u : b.query("SELECT u.nik, u.name, u.jabatan, d.nmdepar, d.card_color FROM users u LEFT JOIN dept d ON d.kddepar = u.dept"
                    + " WHERE u.nik = ?", r.get("userid"))) {
                String nik = String.valueOf(u.get("nik"));
                out.add(Secure.m("barcode_img", r.base() + "/ws_porten/barcode?text=" + Secure.enc(nik),
                        "face_img", face(String.valueOf(u.get("name"))), "nmdepar", u.get("nmdepar"), "nmjabat", u.get("jabatan"),
                        "id_card_bg", r.base() + "/ws_porten/card_bg?nik=" + Secure.enc(nik), "id_card_color", u.get("card_color"),
                        "barcode_vcard", r.base() + "/ws_porten/barcode?text=" + Secure.enc("BEGIN:VCARD;FN:" + u.get("name") + ";NOTE:" + nik + ";END:VCARD")));
            }
            return Backend.xml("mst_jabatan", out);
        });
        b.route("/ws_porten/barcode", r -> {
            byte[] t = r.get("text").getBytes(StandardCharsets.UTF_8);
            int w = 40 + t.length * 8 * 3;
            BufferedImage img = new BufferedImage(w, 120, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            g.setColor(Color.WHITE);
            g.fillRect(0, 0, w, 120);
            g.setColor(Color.BLACK);
            for (int i = 0; i < t.length * 8; i++) {
                if ((t[i / 8] >> (7 - i % 8) & 1) == 1) g.fillRect(20 + i * 3, 10, 2, 100);
            }
            g.dispose();
            return Backend.png(img);
        });
        b.route("/ws_porten/card_bg", r -> {
            List<Map<String, Object>> u = b.query("SELECT d.nmdepar FROM users u LEFT JOIN dept d ON d.kddepar = u.dept WHERE u.nik = ?", r.get("nik"));
            if (u.isEmpty()) return new Backend.Reply(HttpURLConnection.HTTP_NOT_FOUND, "text/plain", new byte[0]);
            return Backend.tile(640, 400, String.valueOf(u.get(0).get("nmdepar")));
        });
    }

    /** A Base64 JPEG portrait placeholder: the initials of the name on a coloured disc. */
    static String face(String name) throws Exception {
        StringBuilder in = new StringBuilder();
        for (String part : name.trim().split("\\s+")) if (!part.isEmpty() && in.length() < 2) in.append(Character.toUpperCase(part.charAt(0)));
        BufferedImage img = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 200, 200);
        g.setColor(Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.5f, 0.75f));
        g.fillOval(10, 10, 180, 180);
        g.setColor(Color.WHITE);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 72));
        int tw = g.getFontMetrics().stringWidth(in.toString());
        g.drawString(in.toString(), 100 - tw / 2, 125);
        g.dispose();
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        ImageIO.write(img, "jpg", o);
        return Base64.getEncoder().encodeToString(o.toByteArray());
    }
}
