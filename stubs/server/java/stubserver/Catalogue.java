// Part of the stand-in for the app's servers (see ../../README.md): stands in for the content
// database. It reads data/catalogue.json (videos, channels, comments, the home lists, the drawer,
// plans and gateways) and keeps what users change: comments posted, likes, votes, follows, names
// and subscriptions. It turns records into the item JSON of com.lanravia.ace.core.model and
// com.lanravia.fivemin.model ("type" is "itemType:viewType").
package stubserver;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

final class Catalogue {
    static final String API = "http://api.videoservice.example/v2/";
    static final String SERVICE = "http://ws2.service.example/v2/";
    static final String CDN = "http://cdn.videoservice.example/";
    static final String COFFIN = "https://ws2.media.example/v2/coffin/";

    /** A signed-in user (id set) or the anonymous user of a guest session (id null). */
    static final class User {
        final String id;
        final String number;
        String name;
        boolean subscribed;
        final Set<String> liked = new HashSet<>();
        final Set<String> followed = new HashSet<>();
        final Map<Long, Integer> votes = new HashMap<>();

        User(String id, String number) {
            this.id = id;
            this.number = number;
        }
    }

    static final class Comment {
        final long id;
        final String video;
        final String author;
        final String text;
        final long created;
        final long likes;
        final long dislikes;

        Comment(long id, String video, String author, String text, long created, long likes, long dislikes) {
            this.id = id;
            this.video = video;
            this.author = author;
            this.text = text;
            this.created = created;
            this.likes = likes;
            this.dislikes = dislikes;
        }
    }

    final Map<String, Object> data;
    final Map<String, Map<String, Object>> videos = new LinkedHashMap<>();
    final Map<String, Map<String, Object>> channels = new LinkedHashMap<>();
    final List<Comment> comments = new ArrayList<>();
    final Map<String, User> users = new HashMap<>();

    Catalogue(Path dir) throws IOException {
        data = Json.map(Json.parse(Files.readString(dir.resolve("catalogue.json"), StandardCharsets.UTF_8)));
        for (Object o : Json.list(data.get("videos")))
            videos.put(Json.str(Json.map(o), "id"), Json.map(o));
        for (Object o : Json.list(data.get("channels")))
            channels.put(Json.str(Json.map(o), "id"), Json.map(o));
        for (Object o : Json.list(data.get("comments"))) {
            Map<String, Object> c = Json.map(o);
            addComment(Json.str(c, "video"), Json.str(c, "author"), Json.str(c, "text"),
                    Json.num(c, "created"), Json.num(c, "likes"), Json.num(c, "dislikes"));
        }
    }

    Map<String, Object> video(String id) {
        return id == null ? null : videos.get(id);
    }

    Map<String, Object> channel(String id) {
        return id == null ? null : channels.get(id);
    }

    Map<String, Object> section(String key) {
        return Json.map(data.get(key));
    }

    User user(String id, String number) {
        return users.computeIfAbsent(id, k -> new User(id, number));
    }

    Comment addComment(String video, String author, String text, long created, long likes, long dislikes) {
        Comment c = new Comment(comments.size() + 1, video, author, text, created, likes, dislikes);
        comments.add(c);
        return c;
    }

    /** Removes the last comment made if it is on this video; ids are positions, so only the last may go. */
    void dropNewestComment(String video) {
        if (!comments.isEmpty() && comments.get(comments.size() - 1).video.equals(video))
            comments.remove(comments.size() - 1);
    }

    /** Newest first. */
    List<Comment> comments(String video) {
        List<Comment> list = new ArrayList<>();
        for (Comment c : comments)
            if (c.video.equals(video))
                list.add(0, c);
        return list;
    }

    Comment comment(long id) {
        return id >= 1 && id <= comments.size() ? comments.get((int) id - 1) : null;
    }

    long likeCount(String video) {
        return Json.num(video(video), "likes") + users.values().stream().filter(u -> u.liked.contains(video)).count();
    }

    long subscriberCount(String channel) {
        return Json.num(channel(channel), "subscribers") + users.values().stream().filter(u -> u.followed.contains(channel)).count();
    }

    long votes(Comment c, int vote) {
        return (vote > 0 ? c.likes : c.dislikes)
                + users.values().stream().filter(u -> Integer.valueOf(vote).equals(u.votes.get(c.id))).count();
    }

    /** The videos a list row names: all, newest, popular, premium, followed, channel:ID, related:ID. */
    /** The first videos of a pick (at most limit) as items of this type. */
    List<Object> videoItems(String pick, String type, long limit, User user) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> v : pick(pick, user))
            if (out.size() < limit)
                out.add(videoItem(v, type, user));
        return out;
    }

    /** Why a video with a release time still to come can't play yet, or null. */
    static String notYet(Map<String, Object> v) {
        long from = Json.num(v, "available_from");
        return from * 1000 > System.currentTimeMillis()
                ? "This video comes out on " + java.time.LocalDate.ofEpochDay(from / 86400) + "." : null;
    }

    List<Map<String, Object>> pick(String pick, User user) {
        List<Map<String, Object>> list = new ArrayList<>(videos.values());
        String arg = pick.contains(":") ? pick.substring(pick.indexOf(':') + 1) : "";
        switch (pick.contains(":") ? pick.substring(0, pick.indexOf(':')) : pick) {
            case "newest":
                list.sort(Comparator.comparingLong((Map<String, Object> v) -> Json.num(v, "created")).reversed());
                break;
            case "popular":
                list.sort(Comparator.comparingLong((Map<String, Object> v) -> Json.num(v, "views")).reversed());
                break;
            case "premium":
                list.removeIf(v -> !Json.bool(v, "premium"));
                break;
            case "followed":
                list.removeIf(v -> !user.followed.contains(Json.str(v, "channel")));
                list.sort(Comparator.comparingLong((Map<String, Object> v) -> Json.num(v, "created")).reversed());
                break;
            case "channel":
                list.removeIf(v -> !arg.equals(Json.str(v, "channel")));
                break;
            case "related":
                // Same channel first, then the rest, without the video itself.
                String channel = Json.str(video(arg), "channel");
                list.removeIf(v -> arg.equals(Json.str(v, "id")));
                list.sort(Comparator.comparing((Map<String, Object> v) -> !Json.str(v, "channel").equals(channel)));
                break;
            default:
                break;
        }
        return list;
    }

    /** Expands the rows of a list: video, channel, videos and channels rows, profile card and @-references. */
    List<Object> expand(List<Object> rows, User user) {
        List<Object> out = new ArrayList<>();
        for (Object o : rows) {
            Map<String, Object> row = Json.map(o);
            String type = Json.str(row, "type");
            if (row.containsKey("video")) {
                out.add(videoItem(video(Json.str(row, "video")), type, user));
            } else if (row.containsKey("channel")) {
                out.add(channelItem(channel(Json.str(row, "channel")), type, user));
            } else if (row.containsKey("videos")) {
                out.addAll(videoItems(Json.str(row, "videos"), type,
                        row.containsKey("limit") ? Json.num(row, "limit") : Long.MAX_VALUE, user));
            } else if (row.containsKey("channels")) {
                for (Map<String, Object> c : channels.values())
                    out.add(channelItem(c, type, user));
            } else if (row.containsKey("profile_card")) {
                out.add(profileCard(user, "6:2"));
            } else {
                Map<String, Object> item = Json.map(resolve(Json.copy(row)));
                if (item.containsKey("children"))
                    item.put("children", expand(Json.list(item.get("children")), user));
                out.add(item);
            }
        }
        return out;
    }

    /** Replaces the @-references in template JSON (see README). */
    Object resolve(Object o) {
        if (o instanceof Map) {
            Map<String, Object> m = Json.map(o);
            m.replaceAll((k, v) -> resolve(v));
            return m;
        }
        if (o instanceof List) {
            List<Object> l = Json.list(o);
            l.replaceAll(this::resolve);
            return l;
        }
        if (o instanceof String && ((String) o).startsWith("@"))
            return ref(((String) o).substring(1));
        return o;
    }

    Object ref(String ref) {
        String[] p = ref.split(":");
        switch (p[0]) {
            case "video":
                return target(Json.str(video(p[1]), "title"), API + "video?id=" + p[1], "10:1");
            case "channel":
                return target(Json.str(channel(p[1]), "title"), API + "channel?id=" + p[1], "8:1");
            case "list":
                return target(Json.str(Json.map(section("lists").get(p[1])), "title"), API + "list?id=" + p[1], "4:1");
            case "search":
                return target("Search: " + p[1], "http://ws2.videos.example/v2/search?query=" + p[1], "4:1");
            case "img": {
                String[] wh = p[3].split("x");
                return image(p[1], Integer.parseInt(p[2]), Integer.parseInt(wh[0]), Integer.parseInt(wh[1]));
            }
            case "src": {
                String[] wh = p[2].split("x");
                return imageUrl(p[1], Integer.parseInt(wh[0]), Integer.parseInt(wh[1]));
            }
            case "plans":
                return target("Clipo Plus", API + "plans", "4:4");
            case "subscribe":
                return Json.obj("title", "Join Clipo Plus", "url", COFFIN + "subscribe", "type", "23:1",
                        "params", Json.obj("auto_next", "1"));
            case "promote":
                return target("Clipo Plus", API + "promote", "1:8");
            case "about":
                return target("About Clipo", API + "about", "21:1");
            case "profile":
                return target("Profile", API + "profile", "6:1");
            case "downloads":
                return target("Downloads", "clipo://downloads", "4:5");
            case "login":
                return target("Log in", COFFIN + "login", "12:1");
            case "home":
                return target("Home", API + "division", "2:1");
            case "logout":
                return Json.obj("title", "Log out", "url", SERVICE + "logout", "type", "19:1",
                        "confirm_required", true, "confirm_message", "Log out of Clipo?");
            default:
                throw new IllegalArgumentException("unknown reference @" + ref);
        }
    }

    static Map<String, Object> target(String title, String url, String type) {
        return Json.obj("title", title, "url", url, "type", type);
    }

    static String imageUrl(String name, int w, int h) {
        return CDN + "img/" + name + ".png?w=" + w + "&h=" + h;
    }

    /** Image type 0 is an icon, 1 a cover, 2 a screenshot. */
    static Map<String, Object> image(String name, int type, int w, int h) {
        return Json.obj("dimension", Json.obj("width", w, "height", h), "url", imageUrl(name, w, h),
                "alt_text", name, "type", type, "supports_fife_url_options", false,
                "background_color", String.format("#%06X", Media.colour(name)));
    }

    Map<String, Object> videoItem(Map<String, Object> v, String type, User user) {
        String id = Json.str(v, "id");
        Map<String, Object> channel = channel(Json.str(v, "channel"));
        return Json.obj(
                "type", type,
                "id", id,
                "title", Json.str(v, "title"),
                "description", Json.str(v, "description"),
                "creator", Json.str(channel, "title"),
                "create_date", Json.num(v, "created"),
                "view_count", Json.num(v, "views"),
                "duration", Json.num(v, "duration"),
                "images", List.of(image(id, 1, 640, 360)),
                "channel", channelItem(channel, "8:2", user),
                "browse_target", ref("video:" + id),
                "share_target", target(Json.str(v, "title"), "clipo://clipo/video/" + id, "20:2"),
                "comments_target", target("Comments", API + "comments?video=" + id, "4:1"),
                "rating", Json.obj("type", 2, "user_rated", user.liked.contains(id),
                        "like_count", likeCount(id), "like_url", API + "like?video=" + id));
    }

    /** The video screen ("10:1"): the video, what it may play and download, and its sections. */
    Map<String, Object> videoDetails(Map<String, Object> v, User user) {
        String id = Json.str(v, "id");
        Map<String, Object> item = videoItem(v, "10:1", user);
        boolean locked = Json.bool(v, "premium") && !user.subscribed;
        String reason = "This video is for Clipo Plus members.";
        // A video with a release time still to come is listed but plays from that time on.
        String soon = notYet(v);
        if (soon != null) {
            item.put("availability", Json.obj("available", false, "reason", soon, "target", ref("channel:" + Json.str(v, "channel"))));
            item.put("download_availability", Json.obj("available", false, "reason", soon, "target", ref("channel:" + Json.str(v, "channel"))));
        } else if (locked) {
            item.put("availability", Json.obj("available", false, "reason", reason, "target", ref("subscribe")));
            item.put("download_availability", Json.obj("available", false, "reason", reason, "target", ref("plans")));
            item.put("warning", Json.obj("type", "18:1", "id", "warning-" + id, "title", "Clipo Plus",
                    "message", reason, "background_color", "#6A1B9A", "browse_target", ref("subscribe")));
        } else {
            item.put("availability", Json.obj("available", true));
            item.put("offer", Json.obj("purchase_url", CDN + "media/" + id + ".wav", "owned", true, "formatted_amount", ""));
            item.put("stream_url", CDN + "media/" + id + ".wav");
            item.put("download_availability", Json.obj("available", true));
            item.put("download_offer", Json.obj("purchase_url", API + "download?video=" + id, "owned", true, "formatted_amount", ""));
        }
        List<Object> sections = new ArrayList<>();
        List<Object> related = videoItems("related:" + id, "7:3", 4, user);
        sections.add(Json.obj("type", "11:1", "id", "related-" + id, "title", "More videos", "children", related,
                "footer_target", target("More videos", API + "related?video=" + id, "4:1")));
        List<Object> rows = new ArrayList<>();
        rows.add(Json.obj("type", "22:1", "id", "form-" + id, "title", "Write a comment",
                "send_comment_url", API + "comment?video=" + id));
        List<Comment> list = comments(id);
        for (int k = 0; k < list.size() && k < 5; k++)
            rows.add(commentItem(list.get(k), user));
        sections.add(Json.obj("type", list.size() > 5 ? "11:1" : "11:2", "id", "comments-" + id,
                "title", "Comments (" + list.size() + ")", "children", rows,
                "footer_target", target("All comments", API + "comments?video=" + id, "4:1")));
        item.put("children", sections);
        return item;
    }

    Map<String, Object> channelItem(Map<String, Object> c, String type, User user) {
        String id = Json.str(c, "id");
        boolean owned = user.followed.contains(id);
        return Json.obj(
                "type", type,
                "id", id,
                "title", Json.str(c, "title"),
                "description", Json.str(c, "description"),
                "subscriber_count", subscriberCount(id),
                "images", List.of(image("icon-" + id, 0, 128, 128)),
                "cover", Json.obj("type", "13:1", "id", "cover-" + id, "title", Json.str(c, "title"), "is_video", false,
                        "images", List.of(image("cover-" + id, 1, 1280, 400))),
                "offer", Json.obj("owned", owned, "purchase_url", API + "follow?channel=" + id,
                        "formatted_amount", owned ? "Following" : "Follow", "action", owned ? "Following" : "Follow",
                        "checkout_flow_required", false),
                "browse_target", ref("channel:" + id));
    }

    /** The channel screen ("8:1"): the channel, then a section with its videos. */
    Map<String, Object> channelPage(Map<String, Object> c, User user) {
        Map<String, Object> item = channelItem(c, "8:1", user);
        List<Object> rows = videoItems("channel:" + Json.str(c, "id"), "7:2", Long.MAX_VALUE, user);
        List<Object> sections = new ArrayList<>();
        if (!rows.isEmpty())
            sections.add(Json.obj("type", "11:2", "id", "videos-" + Json.str(c, "id"), "title", "Videos", "children", rows));
        item.put("children", sections);
        return item;
    }

    /** A comment row ("5:1", Info) with like and dislike counts (rating type 1). */
    Map<String, Object> commentItem(Comment c, User user) {
        Integer vote = user.votes.get(c.id);
        return Json.obj("type", "5:1", "id", "comment-" + c.id, "title", c.author, "creator", c.author,
                "info", c.text, "create_date", c.created, "rating", rating(c, vote != null));
    }

    Map<String, Object> rating(Comment c, boolean rated) {
        return Json.obj("type", 1, "user_rated", rated,
                "like_count", votes(c, 1), "like_url", API + "rate?comment=" + c.id + "&vote=like",
                "dislike_count", votes(c, -1), "dislike_url", API + "rate?comment=" + c.id + "&vote=dislike");
    }

    /** The profile ("6:1") or its drawer card ("6:2"): a PlanButton. */
    Map<String, Object> profileCard(User user, String type) {
        return Json.obj("type", type, "id", "profile",
                "title", user.name != null ? user.name : "Clipo user",
                "number", user.number != null ? user.number : user.id,
                "is_subscribe", user.subscribed,
                "background_image", imageUrl("profile", 640, 240),
                "text_color", "#FFFFFF",
                "description", user.subscribed ? "Clipo Plus member" : "Free account",
                "browse_target", ref("profile"));
    }

    static String lower(String s) {
        return s == null ? "" : s.toLowerCase(Locale.ROOT);
    }
}
