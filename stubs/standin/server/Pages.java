/*
 * Stand-in for the app's server (part of the server stand-in, see StandinServer): the plugin and ticket pages, built
 * as plain HTML from the request and the server's data.
 */
package standin.server;

import org.json.JSONObject;

import java.util.List;

final class Pages {

    private Pages() {
    }

    static String wrap(String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"></head><body>"
                + body + "</body></html>";
    }

    static String esc(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static String plugin(StandinServer.Call c, String path) {
        String name = path.contains("/") ? path.substring(path.lastIndexOf('/') + 1) : path;
        if (c == null) return wrap("<h1>" + esc(name) + "</h1><p>Open this page from the app.</p>");
        JSONObject me = c.meOrNull();
        StringBuilder html = new StringBuilder();
        if (path.endsWith("ticket-view/items")) {
            JSONObject ticket = StandinData.find(c.d.table("tickets"), "id", c.num("ticketid"));
            if (ticket == null) return wrap("<h1>Ticket not found</h1>");
            html.append("<h1>").append(esc(ticket.optString("title"))).append("</h1><p>").append(esc(ticket.optString("text"))).append("</p>");
            if (me != null) html.append("<p class=\"holder\">Ticket holder: ").append(esc(fullName(me))).append("</p>");
            return wrap(html.toString());
        }
        JSONObject category = c.d.findCategory(c.num("categoryid"));
        html.append("<h1>").append(esc(category != null ? category.optString("name") : name)).append("</h1>");
        if (me != null) html.append("<p class=\"user\">").append(esc(fullName(me))).append("</p>");
        switch (name) {
            case "events":
                html.append("<ul>");
                for (JSONObject item : StandinData.rows(c.d.table("items"))) {
                    if (!item.optString("stream_type").equals("events")) continue;
                    boolean going = me != null && ApiService.rsvpOf(c.d, me.optInt("id"), item.optInt("id")) != null;
                    html.append("<li>").append(esc(item.optString("title"))).append(" - ").append(esc(item.optString("startdate")))
                            .append(going ? " (you are going)" : "").append("</li>");
                }
                html.append("</ul>");
                break;
            case "scan":
            case "qr_reader":
                JSONObject code = StandinData.find(c.d.table("qr_codes"), "qr_code", c.str("qr_code"));
                if (code == null) {
                    html.append("<p class=\"result\">Unknown code: ").append(esc(c.str("qr_code"))).append("</p>");
                } else {
                    JSONObject item = c.d.findItem(code.optInt("streamid"));
                    JSONObject store = c.d.findStore(code.optInt("localid"));
                    JSONObject owner = c.d.findProfile(code.optInt("profileid"));
                    html.append("<p class=\"result\">Valid code for ").append(esc(item != null ? item.optString("title") : store != null ? store.optString("store_name") : ""))
                            .append(owner != null ? ", issued to " + esc(fullName(owner)) : "").append("</p>");
                }
                break;
            case "panic":
                String phone = category != null ? ApiService.dataJson(category).optString("phone_no") : "";
                html.append("<p>Press the button to call marina security.</p><a class=\"panic\" href=\"tel:").append(esc(phone)).append("\">Call security ")
                        .append(esc(phone)).append("</a>");
                break;
            case "staff":
                JSONObject account = me != null ? ApiService.currentAccount(c, me) : null;
                if (account == null || account.optInt("approved") != 1) {
                    html.append("<p>Only approved staff can see this page.</p>");
                } else {
                    html.append("<p>Staff notices for ").append(esc(c.d.findStore(account.optInt("localid")).optString("store_name"))).append(".</p>");
                }
                break;
            default:
                html.append("<ul>");
                List<JSONObject> items = StandinData.rows(c.d.table("items"));
                items.sort((a, b) -> b.optString("publishdate").compareTo(a.optString("publishdate")));
                for (JSONObject item : items.subList(0, Math.min(5, items.size()))) {
                    html.append("<li>").append(esc(item.optString("title"))).append("</li>");
                }
                html.append("</ul>");
        }
        return wrap(html.toString());
    }

    static String fullName(JSONObject profile) {
        return (profile.optString("firstname") + " " + profile.optString("lastname")).trim();
    }
}
