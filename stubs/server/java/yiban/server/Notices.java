// Stand-in for the school's notice server (/notice/..., /open/..., /feedback/..., signed with SHA1 and the
// user's notice_token) and for the plain web pages the menus, apps and notices link to.
package yiban.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

class Notices {
    private static final int EACH_NUM = 10;

    private final Server s;

    Notices(Server s) {
        this.s = s;
    }

    Object call(String path, Map<String, String> p) throws JSONException {
        JSONObject u = s.user("notice_uid", str(p, "uid"));
        if (u == null || !u.has("notice_token") || !signed(path, p, u.getString("notice_token"))) {
            return new JSONObject().put("code", 100).put("msg", "签名错误，请重新登录");
        }
        switch (path) {
            case "/notice/group": return data(groups(u));
            case "/notice/group2top": return top(u, p);
            case "/notice/list": {
                int page = Integer.parseInt(str(p, "_page_"));
                List<JSONObject> all = messages(str(p, "from_id"));
                int from = Math.min((page - 1) * EACH_NUM, all.size());
                return messagePage(u, all.subList(from, Math.min(from + EACH_NUM, all.size())), page);
            }
            case "/notice/search": return data(search(str(p, "keyword")));
            case "/notice/search_list": {
                List<String> ids = Arrays.asList(str(p, "mnids").split(","));
                List<JSONObject> found = messages(str(p, "from_id"));
                found.removeIf(m -> !ids.contains(m.optString("id")));
                return messagePage(u, found, 1);
            }
            case "/notice/article": return article(str(p, "iden"));
            case "/notice/bind_imei":
                u.put("imei", str(p, "imei")).put("registration_id", str(p, "registration_id"));
                return new JSONObject().put("code", 200).put("msg", "绑定成功");
            case "/open/myapplist": return data(apps(u, true));
            case "/open/applist": return data(apps(u, false));
            case "/open/app2my": return addApp(u, p);
            case "/feedback/list": return data(feedback(u));
            default: return null;
        }
    }

    private static String str(Map<String, String> p, String key) {
        String v = p.get(key);
        return v == null ? "" : v;
    }

    /**
     * SHA1 of path + "?" + the parameters but sign in name order + "&secrect=" + notice_token: the order every
     * caller signs in. /notice/bind_imei is signed without the "?" (AppContext.jiguan_zu_ce).
     */
    private static boolean signed(String path, Map<String, String> p, String secret) {
        TreeMap<String, String> sorted = new TreeMap<>(p);
        sorted.remove("sign");
        StringBuilder sb = new StringBuilder(path);
        String sep = path.equals("/notice/bind_imei") ? "" : "?";
        for (Map.Entry<String, String> e : sorted.entrySet()) {
            sb.append(sep).append(e.getKey()).append('=').append(e.getValue());
            sep = "&";
        }
        sb.append("&secrect=").append(secret);
        return Server.hash("SHA-1", sb.toString()).equalsIgnoreCase(str(p, "sign"));
    }

    private static JSONObject data(Object data) throws JSONException {
        return new JSONObject().put("code", 200).put("msg", "").put("data", data);
    }

    // ------------------------------------------------------------------ notices

    /** The messages of one source, newest first. */
    private List<JSONObject> messages(String fromId) throws JSONException {
        JSONArray all = s.db.getJSONArray("messages");
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getString("from_id").equals(fromId)) {
                list.add(all.getJSONObject(i));
            }
        }
        list.sort((a, b) -> Long.compare(a.optLong("ago"), b.optLong("ago")));
        return list;
    }

    private JSONObject fromInfo(String fromId) throws JSONException {
        JSONObject src = Server.find(s.db.getJSONArray("sources"), "from_id", fromId);
        return new JSONObject().put("name", src.getString("name")).put("type", src.getString("type"))
                .put("icon", s.abs(src.getString("icon")));
    }

    private static String summary(JSONObject m) throws JSONException {
        if (m.getString("state").equals("1")) {
            return "此消息已撤回";
        }
        return m.getString("type").equals("2") ? m.getString("title") : m.getString("text");
    }

    private JSONArray groups(JSONObject u) throws JSONException {
        JSONArray sources = s.db.getJSONArray("sources"), read = u.getJSONArray("read");
        List<JSONObject> rows = new ArrayList<>();
        for (int i = 0; i < sources.length(); i++) {
            JSONObject src = sources.getJSONObject(i);
            List<JSONObject> msgs = messages(src.getString("from_id"));
            if (msgs.isEmpty()) {
                continue;
            }
            int unread = 0;
            for (JSONObject m : msgs) {
                unread += Server.contains(read, m.getString("id")) ? 0 : 1;
            }
            JSONObject newest = msgs.get(0);
            rows.add(new JSONObject().put("mid", newest.getString("id")).put("from_id", src.getString("from_id"))
                    .put("from_info", fromInfo(src.getString("from_id"))).put("text", summary(newest))
                    .put("unread_count", "" + unread).put("newest_time", "" + s.ago(newest))
                    .put("is_top", Server.contains(u.getJSONArray("pinned"), src.getString("from_id")) ? "1" : "0")
                    .put("cli_cache", src.getString("cli_cache")));
        }
        rows.sort((a, b) -> a.optString("is_top").equals(b.optString("is_top"))
                ? Long.compare(b.optLong("newest_time"), a.optLong("newest_time"))
                : b.optString("is_top").compareTo(a.optString("is_top")));
        return new JSONArray(rows);
    }

    private JSONObject top(JSONObject u, Map<String, String> p) throws JSONException {
        String fromId = str(p, "from_id");
        JSONArray pinned = u.getJSONArray("pinned");
        if (Server.find(s.db.getJSONArray("sources"), "from_id", fromId) == null) {
            return new JSONObject().put("success", false);
        }
        Server.remove(pinned, fromId);
        if (str(p, "is_top").equals("1")) {
            pinned.put(fromId);
        }
        return new JSONObject().put("success", true);
    }

    /** One page of messages (given newest first, listed oldest first, as the chat shows them); they become read. */
    private JSONObject messagePage(JSONObject u, List<JSONObject> msgs, int page) throws JSONException {
        JSONArray read = u.getJSONArray("read"), list = new JSONArray();
        int newlyRead = 0;
        for (int i = msgs.size() - 1; i >= 0; i--) {
            JSONObject m = msgs.get(i);
            boolean wasRead = Server.contains(read, m.getString("id"));
            if (!wasRead) {
                read.put(m.getString("id"));
                newlyRead++;
            }
            JSONObject text = new JSONObject().put("text", m.optString("text")).put("title", m.optString("title"))
                    .put("msg_text", m.optString("msg_text")).put("msg_img", s.abs(m.optString("msg_img")))
                    .put("article_iden", m.getString("type").equals("2") ? m.getString("id") : "");
            JSONObject action = m.optJSONObject("action");
            if (action != null) {
                String value = action.getString("value");
                text.put("action", new JSONObject(action.toString())
                        .put("value", action.getString("type").equals("2") ? s.abs(value) : value));
            }
            list.put(new JSONObject().put("id", m.getString("id")).put("noticeid", m.getString("id"))
                    .put("is_read", wasRead ? "1" : "0").put("createtime", "" + s.ago(m))
                    .put("notice", new JSONObject().put("id", m.getString("id")).put("type", m.getString("type"))
                            .put("state", m.getString("state")).put("mulit_text", text)
                            .put("from_info", fromInfo(m.getString("from_id")))));
        }
        return data(new JSONObject().put("list", list).put("read_count", newlyRead)
                .put("paging", new JSONObject().put("each_num", EACH_NUM).put("now_page", page)));
    }

    /** Per source, the ids of its messages whose text, title or summary holds the keyword. */
    private JSONArray search(String keyword) throws JSONException {
        JSONArray sources = s.db.getJSONArray("sources"), found = new JSONArray();
        for (int i = 0; keyword.length() > 0 && i < sources.length(); i++) {
            String fromId = sources.getJSONObject(i).getString("from_id");
            List<String> ids = new ArrayList<>();
            for (JSONObject m : messages(fromId)) {
                if (m.getString("state").equals("0") && (m.optString("text") + "\n" + m.optString("title") + "\n"
                        + m.optString("msg_text")).contains(keyword)) {
                    ids.add(m.getString("id"));
                }
            }
            if (!ids.isEmpty()) {
                found.put(new JSONObject().put("mnids", String.join(",", ids)).put("from_id", fromId)
                        .put("from_info", fromInfo(fromId)).put("s_count", "" + ids.size()));
            }
        }
        return found;
    }

    private String article(String iden) throws JSONException {
        JSONObject m = Server.find(s.db.getJSONArray("messages"), "id", iden);
        if (m == null || !m.getString("type").equals("2")) {
            return html("提示", "<p>文章不存在或已被删除</p>");
        }
        StringBuilder body = new StringBuilder("<p style=\"color:#999\">").append(fromInfo(m.getString("from_id")).getString("name"))
                .append(" ").append(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(s.ago(m) * 1000))).append("</p>");
        JSONArray paragraphs = m.getJSONArray("article");
        for (int i = 0; i < paragraphs.length(); i++) {
            body.append("<p>").append(paragraphs.getString(i)).append("</p>");
        }
        if (m.has("attachment")) {
            JSONObject file = Server.find(s.db.getJSONArray("files"), "path", m.getString("attachment"));
            body.append("<p>附件：<a href=\"").append(s.abs(file.getString("path"))).append("\">")
                    .append(file.getString("name")).append("</a></p>");
        }
        return html(m.getString("title"), body.toString());
    }

    // ------------------------------------------------------------------ apps, feedback

    /** The user's own apps, or all apps with whether the user added each (added ones first). */
    private JSONArray apps(JSONObject u, boolean ownOnly) throws JSONException {
        JSONArray all = s.db.getJSONArray("apps"), mine = u.getJSONArray("apps");
        JSONArray added = new JSONArray(), others = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            JSONObject app = all.getJSONObject(i);
            boolean isAdded = Server.contains(mine, app.getString("id"));
            if (isAdded || !ownOnly) {
                (isAdded ? added : others).put(new JSONObject(app.toString()).put("is_added", isAdded)
                        .put("app_url", s.abs(app.getString("app_url"))).put("app_icon", s.abs(app.getString("app_icon"))));
            }
        }
        for (int i = 0; i < others.length(); i++) {
            added.put(others.get(i));
        }
        return added;
    }

    private JSONObject addApp(JSONObject u, Map<String, String> p) throws JSONException {
        String id = str(p, "app_id");
        if (Server.find(s.db.getJSONArray("apps"), "id", id) == null) {
            return new JSONObject().put("success", false);
        }
        Server.remove(u.getJSONArray("apps"), id);
        if (str(p, "is_added").equals("1")) {
            u.getJSONArray("apps").put(id);
        }
        return new JSONObject().put("success", true);
    }

    private JSONObject feedback(JSONObject u) throws JSONException {
        JSONArray items = u.getJSONArray("feedback"), list = new JSONArray();
        for (int i = 0; i < items.length(); i++) {
            JSONObject f = items.getJSONObject(i);
            list.put(new JSONObject().put("is_answer", f.getString("is_answer")).put("c_type", f.getString("c_type"))
                    .put("c_data", f.getString("c_data")).put("createtime", "" + s.ago(f)));
        }
        return new JSONObject().put("list", list)
                .put("admin", new JSONObject().put("icon", s.abs(s.db.getString("admin_icon"))));
    }

    // ------------------------------------------------------------------ web pages

    /** The page a menu, banner, app or notice links to (title from its data), or null when no data names it. */
    String page(String path, Map<String, String> p) throws JSONException {
        JSONObject pages = s.db.getJSONObject("pages");
        String title = null, text = "";
        if (pages.has(path)) {
            title = "提示";
            text = pages.getString(path);
        }
        JSONObject menus = s.db.getJSONObject("menus");
        for (Iterator<String> keys = menus.keys(); title == null && keys.hasNext(); ) {
            JSONObject menu = menuOf(menus.getJSONArray(keys.next()), path);
            if (menu != null) {
                title = menu.getString("Name");
                text = menu.optString("SubmitState");
            }
        }
        JSONObject app = Server.find(s.db.getJSONArray("apps"), "app_url", path);
        if (title == null && app != null) {
            title = app.getString("app_name");
            text = app.getString("introduction");
        }
        if (title == null) {
            return null;
        }
        JSONObject u = s.cliUser(path, p.get("cli"));
        return html(title, "<p>" + text + "</p>" + (u == null ? "" : "<p>当前用户：" + u.getString("name") + "</p>"));
    }

    private static JSONObject menuOf(JSONArray menu, String path) throws JSONException {
        for (int i = 0; i < menu.length(); i++) {
            JSONObject m = menu.getJSONObject(i);
            JSONObject hit = m.getString("HtmlUrl").equals(path) ? m : menuOf(m.getJSONArray("ChildMenuList"), path);
            if (hit != null) {
                return hit;
            }
        }
        return null;
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + title + "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>";
    }
}
