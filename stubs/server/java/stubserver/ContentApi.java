// Part of the stand-in for the app's servers (see ../../README.md): stands in for the content API
// (http://api.videoservice.example/v2/..., ws2.videoapp/.videos/.videoservice/.service.example and
// https://ws2.media.example/v2/register). Every answer is the envelope of
// com.android.volley.gson.GsonResponse and com.lanravia.fivemin.model.ResolutionResponse: {"data", "error_code",
// "message", "new_version", "access_token", "time", "resolution_target"}. It keeps the devices,
// sessions and access tokens: no token is 421, an unknown or expired one 420.
package stubserver;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class ContentApi {
    static final class Session {
        final String device;
        Catalogue.User user;

        Session(String device, Catalogue.User user) {
            this.device = device;
            this.user = user;
        }
    }

    private static final SecureRandom RANDOM = new SecureRandom();

    final Catalogue cat;
    final Map<String, Session> tokens = new HashMap<>();
    final Map<String, Session> expired = new HashMap<>();
    /** Set by a run or test: money is taken where the server itself would charge. */
    volatile boolean paid;
    volatile Map<String, Object> newVersion;

    ContentApi(Catalogue cat) {
        this.cat = cat;
    }

    synchronized Http.Reply handle(Http.Req r) {
        String name = r.path.substring("/v2/".length());
        try {
            if (name.equals("registerdevice"))
                return registerDevice(r);
            if (name.equals("accesstoken"))
                return accessToken(r);
            Session s = session(r);
            return ok(route(name, r, s), r.header("Access-Token"));
        } catch (Http.Fail f) {
            Map<String, Object> env = Json.obj("error_code", f.code, "message", f.getMessage(),
                    "resolution_target", f.target, "time", System.currentTimeMillis(), "new_version", newVersion);
            return Http.Reply.json(f.code, env);
        }
    }

    private Http.Reply ok(Object data, String token) {
        return Http.Reply.json(200, Json.obj("data", data, "error_code", 0, "message", "", "access_token", token,
                "time", System.currentTimeMillis(), "new_version", newVersion));
    }

    private Session session(Http.Req r) {
        String token = r.header("Access-Token");
        if (token == null || token.isEmpty())
            throw new Http.Fail(421, "This device is not registered.", null);
        Session s = tokens.get(token);
        if (s == null)
            throw new Http.Fail(420, "The access token has expired.", null);
        return s;
    }

    private Http.Reply registerDevice(Http.Req r) {
        String info = r.param("deviceInfo");
        Object parsed;
        try {
            parsed = info == null ? null : Json.parse(info);
        } catch (IllegalArgumentException e) {
            parsed = null;
        }
        if (!(parsed instanceof Map))
            throw new Http.Fail(400, "deviceInfo is missing.", null);
        String udk = Json.str(Json.map(parsed), "udk");
        return ok(true, issue(new Session(udk != null ? udk : "unknown", new Catalogue.User(null, null))));
    }

    /** An expired or current token is renewed for its session; none, or one never issued, is 421. */
    private Http.Reply accessToken(Http.Req r) {
        String old = r.header("Access-Token");
        Session s = old == null ? null : expired.containsKey(old) ? expired.remove(old) : tokens.get(old);
        if (s == null)
            throw new Http.Fail(421, "This device is not registered.", null);
        String token = issue(s);
        return ok(token, token);
    }

    synchronized String issue(Session s) {
        String token = String.format("%032x", new java.math.BigInteger(128, RANDOM));
        tokens.put(token, s);
        return token;
    }

    synchronized Session sessionOf(String token) {
        return token == null ? null : tokens.get(token);
    }

    synchronized void expireTokens() {
        expired.putAll(tokens);
        tokens.clear();
    }

    static String code(int digits) {
        StringBuilder b = new StringBuilder();
        for (int k = 0; k < digits; k++)
            b.append(RANDOM.nextInt(10));
        return b.toString();
    }

    private Object route(String name, Http.Req r, Session s) {
        Catalogue.User u = s.user;
        switch (name) {
            case "division":
                return division();
            case "drawer":
                return Json.obj("type", "4:1", "id", "drawer", "title", "Clipo",
                        "children", cat.expand(Json.list(cat.section("drawer").get(u.id == null ? "guest" : "user")), u));
            case "list":
                return list(r.param("id"), page(r), u);
            case "search":
                return search(r.param("query"), page(r), u);
            case "video":
                return cat.videoDetails(video(r.param("id")), u);
            case "related": {
                String id = Json.str(video(r.param("video")), "id");
                List<Object> rows = cat.videoItems("related:" + id, "7:3", Long.MAX_VALUE, u);
                return paged("related", "More videos", rows, page(r), 8, Catalogue.API + "related?video=" + id);
            }
            case "channel": {
                Map<String, Object> c = cat.channel(r.param("id"));
                if (c == null)
                    throw new Http.Fail(404, "No such channel.", null);
                return cat.channelPage(c, u);
            }
            case "comments": {
                String id = Json.str(video(r.param("video")), "id");
                List<Object> rows = new ArrayList<>();
                for (Catalogue.Comment c : cat.comments(id))
                    rows.add(cat.commentItem(c, u));
                return paged("comments-" + id, "Comments", rows, page(r), 10, Catalogue.API + "comments?video=" + id);
            }
            case "comment":
                return comment(r, signedIn(u));
            case "like": {
                String id = Json.str(released(video(r.param("video"))), "id");
                boolean liked = signedIn(u).liked.add(id) || !u.liked.remove(id);
                return Json.obj("message", liked ? "You liked this video." : "Like removed.");
            }
            case "rate":
                return rate(r, signedIn(u));
            case "follow":
                return follow(r, signedIn(u));
            case "download":
                return download(video(r.param("video")), u);
            case "profile":
                return profile(signedIn(u));
            case "profileupdate": {
                String name2 = r.param("full_name");
                if (name2 == null || name2.trim().isEmpty())
                    throw new Http.Fail(465, "Write a name first.", null);
                signedIn(u).name = name2.trim();
                return Json.obj("message", "Your name was saved.");
            }
            case "logout":
                s.user = new Catalogue.User(null, null);
                return Json.obj("message", "You are logged out.");
            case "check":
                return check();
            case "resolve":
                return Json.obj("target", resolve(r.param("path")));
            case "plans":
                return plans(u);
            case "gateways":
                return gateways(r.param("plan"));
            case "purchase":
                return purchase(r, u);
            case "about":
                return cat.resolve(Json.copy(cat.section("about")));
            case "promote":
                return Json.obj("type", "1:8", "id", "promote", "title", "Clipo Plus",
                        "description", "Every original show, without ads.", "browse_target", cat.ref("plans"));
            case "coffin/unsubscribe":
                if (!u.subscribed)
                    throw new Http.Fail(465, "You have no subscription.", null);
                u.subscribed = false;
                return Json.obj("message", "Your Clipo Plus subscription was cancelled.");
            case "register":
                return Json.obj("short_codes", List.of(Coffin.SMS_SENDER));
            default:
                throw new Http.Fail(404, "Not found: " + r.path, null);
        }
    }

    private static int page(Http.Req r) {
        try {
            return Math.max(1, Integer.parseInt(r.param("page")));
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    private static Catalogue.User signedIn(Catalogue.User u) {
        if (u.id == null)
            throw new Http.Fail(401, "Log in first.", null);
        return u;
    }

    private Map<String, Object> video(String id) {
        Map<String, Object> v = cat.video(id);
        if (v == null)
            throw new Http.Fail(404, "No such video.", null);
        return v;
    }

    /** A video still to come can't be liked yet: 467, with its channel as the resolution_target. */
    private Map<String, Object> released(Map<String, Object> v) {
        String soon = Catalogue.notYet(v);
        if (soon != null)
            throw new Http.Fail(467, soon, cat.ref("channel:" + Json.str(v, "channel")));
        return v;
    }

    /** One page of rows as a "4:1" document; next_page_url is left out on the last page. */
    static Map<String, Object> paged(String id, String title, List<Object> rows, int page, int size, String url) {
        int from = Math.min(rows.size(), (page - 1) * size);
        int to = Math.min(rows.size(), from + size);
        String next = to < rows.size() ? url + (url.contains("?") ? "&" : "?") + "page=" + (page + 1) : null;
        return Json.obj("type", "4:1", "id", id, "title", title, "children", new ArrayList<>(rows.subList(from, to)),
                "container_metadata", Json.obj("next_page_url", next));
    }

    private Object division() {
        Map<String, Object> d = cat.section("division");
        List<Object> targets = new ArrayList<>();
        for (Object tab : Json.list(d.get("tabs")))
            targets.add(cat.ref("list:" + tab));
        return Json.obj("type", "3:1", "id", "home", "title", Json.str(d, "title"), "tabs_color", Json.str(d, "tabs_color"),
                "defaultIndex", Json.num(d, "defaultIndex"), "targets", targets);
    }

    private Object list(String id, int page, Catalogue.User u) {
        Object def = id == null ? null : cat.section("lists").get(id);
        if (def == null)
            throw new Http.Fail(404, "No such list.", null);
        Map<String, Object> list = Json.map(def);
        if (Json.bool(list, "login"))
            signedIn(u);
        long size = list.containsKey("page_size") ? Json.num(list, "page_size") : 10;
        return paged(id, Json.str(list, "title"), cat.expand(Json.list(list.get("rows")), u), page, (int) size,
                Catalogue.API + "list?id=" + id);
    }

    /** Channels, then videos, whose title or description holds the query (any case). */
    private Object search(String query, int page, Catalogue.User u) {
        String q = Catalogue.lower(query).trim();
        List<Object> rows = new ArrayList<>();
        if (!q.isEmpty()) {
            for (Map<String, Object> c : cat.channels.values())
                if (Catalogue.lower(Json.str(c, "title")).contains(q) || Catalogue.lower(Json.str(c, "description")).contains(q))
                    rows.add(cat.channelItem(c, "8:1", u));
            for (Map<String, Object> v : cat.videos.values())
                if (Catalogue.lower(Json.str(v, "title")).contains(q) || Catalogue.lower(Json.str(v, "description")).contains(q))
                    rows.add(cat.videoItem(v, "7:2", u));
        }
        return paged("search", "Search: " + q, rows, page, 6,
                "http://ws2.videos.example/v2/search?query=" + URLEncoder.encode(q, StandardCharsets.UTF_8));
    }

    private Object comment(Http.Req r, Catalogue.User u) {
        String id = Json.str(video(r.param("video")), "id");
        String body = r.param("body");
        if (body == null || body.trim().isEmpty())
            throw new Http.Fail(465, "Write something first.", null);
        String author = u.name != null ? u.name : u.number != null ? u.number : "Clipo user";
        cat.addComment(id, author, body.trim(), System.currentTimeMillis() / 1000, 0, 0);
        return Json.obj("message", "Your comment was posted.");
    }

    /** A second vote the same way takes the vote back. */
    private Object rate(Http.Req r, Catalogue.User u) {
        Catalogue.Comment c;
        try {
            c = cat.comment(Long.parseLong(r.param("comment")));
        } catch (NumberFormatException e) {
            c = null;
        }
        if (c == null)
            throw new Http.Fail(404, "No such comment.", null);
        int vote = "dislike".equals(r.param("vote")) ? -1 : 1;
        if (Integer.valueOf(vote).equals(u.votes.get(c.id)))
            u.votes.remove(c.id);
        else
            u.votes.put(c.id, vote);
        return Json.obj("message", u.votes.containsKey(c.id) ? "Thanks for your vote." : "Vote removed.",
                "rating", cat.rating(c, u.votes.containsKey(c.id)));
    }

    private Object follow(Http.Req r, Catalogue.User u) {
        Map<String, Object> c = cat.channel(r.param("channel"));
        if (c == null)
            throw new Http.Fail(404, "No such channel.", null);
        String id = Json.str(c, "id");
        if (Json.bool(c, "premium") && !u.subscribed && !u.followed.contains(id))
            throw new Http.Fail(402, "Following " + Json.str(c, "title") + " is for Clipo Plus members.", cat.ref("plans"));
        boolean owned = u.followed.add(id) || !u.followed.remove(id);
        Map<String, Object> item = cat.channelItem(c, "8:1", u);
        return Json.obj("message", owned ? "You follow " + Json.str(c, "title") + "." : "You no longer follow " + Json.str(c, "title") + ".",
                "offer", item.get("offer"), "subscriber_count", cat.subscriberCount(id));
    }

    /** The download link (a DownloadPart): the scrambled copy of the video's stream. */
    private Object download(Map<String, Object> v, Catalogue.User u) {
        if (Json.bool(v, "premium") && !u.subscribed)
            throw new Http.Fail(402, "Downloads of this video are for Clipo Plus members.", cat.ref("plans"));
        String id = Json.str(v, "id");
        return Json.obj("url", Catalogue.CDN + "media/" + id + ".scbd", "file_name", id + ".scbd",
                "size", (long) Media.scrambled(Media.wav(id)).length, "i_del", true, "i_id", false);
    }

    private Object profile(Catalogue.User u) {
        Map<String, Object> p = cat.profileCard(u, "6:1");
        List<Object> sections = new ArrayList<>();
        List<Object> channels = new ArrayList<>();
        for (Map<String, Object> c : cat.channels.values())
            if (u.followed.contains(Json.str(c, "id")))
                channels.add(cat.channelItem(c, "8:1", u));
        if (!channels.isEmpty())
            sections.add(Json.obj("type", "11:2", "id", "followed", "title", "Channels you follow", "children", channels));
        List<Object> liked = new ArrayList<>();
        for (Map<String, Object> v : cat.videos.values())
            if (u.liked.contains(Json.str(v, "id")))
                liked.add(cat.videoItem(v, "7:5", u));
        if (!liked.isEmpty())
            sections.add(Json.obj("type", "11:2", "id", "liked", "title", "Videos you liked", "children", liked));
        sections.add(Json.obj("type", "11:4", "id", "account", "title", "Account", "children", List.of(
                Json.obj("type", "1:3", "id", "plans", "title", "Clipo Plus",
                        "description", u.subscribed ? "You are a member." : "Plans and prices",
                        "images", List.of(Catalogue.image("plans", 0, 96, 96)), "browse_target", cat.ref("plans")))));
        p.put("children", sections);
        return p;
    }

    /** The notification opens a list (the screen it opens hosts lists, not the player); its dialog's OK opens the video. */
    private Object check() {
        Map<String, Object> n = cat.section("notification");
        return Json.obj("notification", Json.obj("title", Json.str(n, "title"), "description", Json.str(n, "description"),
                "target", cat.ref("list:" + Json.str(n, "list")), "dialog_click_target", cat.ref("video:" + Json.str(n, "video"))));
    }

    /** Link paths: video/ID, channel/ID, list/ID (or tab/ID), search/QUERY, plans, about. */
    private Object resolve(String path) {
        String[] p = path == null ? new String[0] : path.replaceAll("^/+|/+$", "").split("/", 2);
        String arg = p.length > 1 ? p[1] : "";
        if (p.length == 2 && p[0].equals("video") && cat.video(arg) != null)
            return cat.ref("video:" + arg);
        if (p.length == 2 && p[0].equals("channel") && cat.channel(arg) != null)
            return cat.ref("channel:" + arg);
        if (p.length == 2 && (p[0].equals("list") || p[0].equals("tab")) && cat.section("lists").containsKey(arg))
            return cat.ref("list:" + arg);
        if (p.length == 2 && p[0].equals("search"))
            return cat.ref("search:" + arg);
        if (p.length == 1 && (p[0].equals("plans") || p[0].equals("about")))
            return cat.ref(p[0]);
        throw new Http.Fail(404, "This link does not lead anywhere.", null);
    }

    private Object plans(Catalogue.User u) {
        List<Object> rows = new ArrayList<>();
        if (u.subscribed) {
            rows.add(Json.obj("type", "16:4", "id", "member", "title", "Clipo Plus", "header", "You are a Clipo Plus member."));
            rows.add(Json.obj("type", "16:3", "id", "unsubscribe", "title", "Clipo Plus", "header", "Your subscription",
                    "unsubscribe_target", Json.obj("title", "Cancel the subscription", "url", Catalogue.SERVICE + "coffin/unsubscribe",
                            "type", "19:1", "confirm_required", true, "confirm_message", "Cancel your Clipo Plus subscription?")));
        } else {
            rows.add(Json.obj("type", "16:5", "id", "choose", "title", "Clipo Plus", "header", "Choose a plan"));
            for (Object o : Json.list(cat.data.get("plans"))) {
                Map<String, Object> plan = Json.map(o);
                String id = Json.str(plan, "id");
                rows.add(Json.obj("type", "16:1", "id", id, "title", Json.str(plan, "title"), "description", Json.str(plan, "price"),
                        "header", Json.str(plan, "title"), "background_color", Json.str(plan, "color"),
                        "images", List.of(Catalogue.image("plan-" + id, 0, 96, 96)),
                        "browse_target", Catalogue.target(Json.str(plan, "price"), Catalogue.API + "gateways?plan=" + id, "16:2"),
                        "upgrade_target", Catalogue.target(Json.str(plan, "price"), Catalogue.API + "gateways?plan=" + id, "16:2")));
            }
        }
        return Json.obj("type", "4:4", "id", "plans", "title", "Clipo Plus", "children", rows);
    }

    private Map<String, Object> plan(String id) {
        for (Object o : Json.list(cat.data.get("plans")))
            if (Json.str(Json.map(o), "id").equals(id))
                return Json.map(o);
        throw new Http.Fail(404, "No such plan.", null);
    }

    private Object gateways(String planId) {
        Map<String, Object> plan = plan(planId);
        List<Object> gateways = new ArrayList<>();
        for (Object o : Json.list(cat.data.get("gateways"))) {
            Map<String, Object> g = Json.map(o);
            gateways.add(Json.obj("type", "17:1", "id", Json.str(g, "id"), "title", Json.str(g, "title"),
                    "background_color", Json.str(g, "color"), "confirm_required", !Boolean.FALSE.equals(g.get("confirm")),
                    "confirm_message", "Pay " + Json.str(plan, "price") + " by " + Json.str(g, "title") + "?",
                    "offer", Json.obj("purchase_url", Catalogue.API + "purchase?plan=" + planId + "&gateway=" + Json.str(g, "id"),
                            "formatted_amount", Json.str(plan, "price"), "micros", Json.num(plan, "micros"),
                            "currency_code", "IRR", "owned", false, "checkout_flow_required", false)));
        }
        return Json.obj("type", "16:2", "id", planId, "title", Json.str(plan, "title"), "header", "Pay for " + Json.str(plan, "title"),
                "background_color", Json.str(plan, "color"), "gateways", gateways);
    }

    /** A gateway purchase: unpaid unless a run or test has set the stand-in to take money. */
    private Object purchase(Http.Req r, Catalogue.User u) {
        plan(r.param("plan"));
        if (!paid)
            throw new Http.Fail(465, "The payment was not completed. No money was taken.", null);
        u.subscribed = true;
        return Json.obj("message", "Welcome to Clipo Plus.");
    }
}
