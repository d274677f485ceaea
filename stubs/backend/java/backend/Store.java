// Backend replacement (stand-in for the company's web services): the app-store listing page that carries the published version name.
package backend;

import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;

final class Store {
    private Store() {
    }

    static void register(final Backend b) {
        b.route("/store/apps/details", r -> {
            List<Map<String, Object>> v = b.query("SELECT version_name FROM store_listing WHERE package = ?", r.get("id"));
            if (v.isEmpty()) return new Backend.Reply(HttpURLConnection.HTTP_NOT_FOUND, "text/html; charset=utf-8", "<html><body>Not found</body></html>".getBytes("UTF-8"));
            return Backend.html("<!DOCTYPE html><html><head><title>" + Backend.esc(r.get("id")) + "</title></head><body>"
                    + "<div class=\"details\"><span>Current Version</span><div itemprop=\"softwareVersion\">" + Backend.esc(v.get(0).get("version_name"))
                    + "</div></div></body></html>");
        });
    }
}
