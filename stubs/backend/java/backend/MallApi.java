// Backend replacement (stand-in for the company's web services): mall.example /api/v5 (tenant categories and directory) and their images.
package backend;

import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;

final class MallApi {
    private MallApi() {
    }

    static void register(final Backend b) {
        b.route("/api/v5/category.php", r -> {
            List<Map<String, Object>> rows = b.query("SELECT keyid AS thumbnail, category, keyid FROM mall_category ORDER BY keyid");
            for (Map<String, Object> m : rows) m.put("thumbnail", r.base() + "/api/v5/image.php?category=" + Secure.enc(String.valueOf(m.get("keyid"))));
            return Backend.json("category", rows);
        });
        b.route("/api/v5/directory.php", r -> {
            List<Map<String, Object>> rows = b.query("SELECT keyid, category, floor, store_number, phone, keyid AS banner, description, name, whatsapp, ecatalogue"
                    + " FROM mall_tenant ORDER BY name");
            for (Map<String, Object> m : rows) m.put("banner", r.base() + "/api/v5/image.php?tenant=" + Secure.enc(String.valueOf(m.get("keyid"))));
            return Backend.json("directory", rows);
        });
        b.route("/api/v5/image.php", r -> {
            List<Map<String, Object>> n = r.get("tenant").isEmpty()
                    ? b.query("SELECT category AS label FROM mall_category WHERE keyid = ?", r.get("category"))
                    : b.query("SELECT name AS label FROM mall_tenant WHERE keyid = ?", r.get("tenant"));
            if (n.isEmpty()) return new Backend.Reply(HttpURLConnection.HTTP_NOT_FOUND, "text/plain", new byte[0]);
            return Backend.tile(r.get("tenant").isEmpty() ? 300 : 640, r.get("tenant").isEmpty() ? 300 : 360, String.valueOf(n.get(0).get("label")));
        });
    }
}
