// Part of the stand-in for the app's servers (see ../../README.md): stands in for the login and
// subscription API that com.lanravia.coffin talks to (https://ws2.media.example/v2/coffin/...), the
// carrier's phone-number lookup (http://header.billing-host.example/header/coffin.php) and the
// Charkhoone vendor API (https://mobi.parshub.com/ws/...). A check answers with flows chosen from the
// user id; codes are made per request and "sent" as text messages kept here; payments are unpaid
// unless the device-side stand-in reports a purchase or a run or test sets the server to take money.
package stubserver;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

final class Coffin {
    /** The sender of the stand-in's text messages; flows name it as short_code (a suffix match). */
    static final String SMS_SENDER = "3000123";
    static final String OTP_TEXT = "Your Clipo code is ";
    static final String VENDOR_TEXT = "Your Charkhoone code is ";

    private static final class Flow {
        final String kind;
        final String token;
        final String number;
        String code;

        Flow(String kind, String token, String number) {
            this.kind = kind;
            this.token = token;
            this.number = number;
        }
    }

    private final ContentApi content;
    private final Map<String, Object> data;
    private final Map<String, Flow> flows = new HashMap<>();
    private final Map<String, String> sms = new HashMap<>();
    private final Map<String, String> vendorCodes = new HashMap<>();
    private long factors;
    volatile String headerMsisdn;
    volatile String headerOperator;
    /** The title of the flow a check marks as default (null: as the data file says). */
    volatile String preferredFlow;

    Coffin(ContentApi content, Path dir) throws IOException {
        this.content = content;
        data = Json.map(Json.parse(Files.readString(dir.resolve("coffin.json"), StandardCharsets.UTF_8)));
    }

    String lastSms(String number) {
        synchronized (content) {
            return sms.get(smsKey(number));
        }
    }

    private void send(String number, String text) {
        sms.put(smsKey(number), text);
    }

    /** Messages are kept by msisdn, or by the number as given when it is none. */
    private static String smsKey(String number) {
        String n = msisdn(number);
        return n != null ? n : number;
    }

    private static final Pattern MOBILE = Pattern.compile("^(?:0098|98|0)?(9\\d{9})$");

    /** 09121234567, 9121234567, +989121234567 and 00989121234567 all give 989121234567. */
    static String msisdn(String userId) {
        if (userId == null)
            return null;
        Matcher m = MOBILE.matcher(userId.replaceAll("\\D", ""));
        return m.matches() ? "98" + m.group(1) : null;
    }

    /** Runs under the content API's lock, since flows sign users in and change their subscription. */
    Http.Reply handle(Http.Req r) {
        synchronized (content) {
            return answer(r);
        }
    }

    private Http.Reply answer(Http.Req r) {
        String p = r.path;
        try {
            if (p.equals("/header/coffin.php"))
                return Http.Reply.json(200, Json.obj("success", headerMsisdn != null, "operator", headerOperator, "msisdn", headerMsisdn));
            if (p.startsWith("/ws/"))
                return Http.Reply.json(200, signed(r) ? vendor(p.substring(4), Json.map(parseOrEmpty(r.body)))
                        : Json.obj("status", 403, "message", "Bad signature."));
            if (!p.startsWith("/v2/coffin/"))
                return Http.Reply.text(404, "text/plain", "stub server: nothing at " + p);
            String step = p.substring("/v2/coffin/".length());
            if (step.equals("login") || step.equals("subscribe"))
                return Http.Reply.json(200, check(step, r));
            if (step.equals("consent"))
                return consentPage(r);
            if (step.equals("consent/answer"))
                return consentAnswer(r);
            if (step.equals("auth"))
                return Http.Reply.json(200, auth(r));
            return Http.Reply.json(200, step(step, r, flow(r)));
        } catch (Http.Fail f) {
            return Http.Reply.json(200, Json.obj("success", false, "error", f.getMessage(), "verification_status", -1,
                    "retryable", f.code != 0, "resubmit", false));
        }
    }

    private Flow flow(Http.Req r) {
        Flow f = flows.get(r.param("flow-id"));
        if (f == null)
            throw new Http.Fail(0, "This request belongs to no flow; start again.", null);
        return f;
    }

    /** The check: the flows offered to this user id. */
    private Object check(String kind, Http.Req r) {
        String userId = r.param("user-id");
        String number = msisdn(userId);
        if ("1".equals(r.param("user-type")) && number == null)
            return Json.obj("flows", List.of(), "retryable", true, "message", "\"" + userId + "\" is not a mobile number.");
        ContentApi.Session s = content.sessionOf(r.header("access-token"));
        List<Object> templates;
        if (kind.equals("login"))
            templates = Json.list(data.get(number != null ? "login_phone" : "login_other"));
        else if (s != null && s.user.subscribed)
            templates = List.of(Json.obj("type", 0, "title", "Clipo Plus", "description", "You are already a member.",
                    "default_flow", true, "app_response", content.issue(s)));
        else
            templates = Json.list(data.get("subscribe"));
        List<Object> out = new ArrayList<>();
        for (Object t : templates) {
            Map<String, Object> flow = Json.map(Json.copy(t));
            int type = (int) Json.num(flow, "type");
            if (number == null && (type == 1 || type == 4 || type == 8))
                continue;
            String id = ContentApi.code(12);
            flows.put(id, new Flow(kind, r.header("access-token"), number != null ? number : userId));
            flow.put("post_headers", Json.obj());
            flow.put("post_parameters", Json.obj("flow-id", id));
            if (preferredFlow != null)
                flow.put("default_flow", preferredFlow.equals(Json.str(flow, "title")));
            String c = Catalogue.COFFIN;
            switch (type) {
                case 1: flow.put("initiate_url", c + "otp/initiate"); break;
                case 2: flow.put("url", c + "consent?flow-id=" + id); break;
                case 4:
                    flow.put("msisdn", number);
                    flow.put("post_url", c + "charkhoone/result");
                    flow.put("otp_flow_info", otpInfo(VENDOR_TEXT, 4, ""));
                    break;
                case 5: flow.put("initiate_url", c + "mpl/initiate"); break;
                case 6:
                    flow.put("msisdn", number);
                    flow.put("post_url", c + "charkhoone/classic");
                    break;
                case 8:
                    flow.put("initiate_url", c + "tpay/initiate");
                    flow.put("resend_code_url", c + "tpay/resend");
                    break;
                case 10:
                    flow.put("request_url", c + "iab/request");
                    flow.put("account_id", id);
                    break;
                case 20: flow.put("initiate_url", c + "sep/initiate"); break;
                case 30: flow.put("post_url", c + "auth"); break;
                default: break;
            }
            out.add(flow);
        }
        return Json.obj("flows", out, "retryable", true, "message", out.isEmpty() ? "No way to pay is open to this account." : "");
    }

    private static Map<String, Object> otpInfo(String text, int digits, String verifyUrl) {
        return Json.obj("short_code", SMS_SENDER, "verify_url", verifyUrl,
                "message_regex", text + "(\\d{" + digits + "})", "code_group_index", 1, "code_regex", "\\d{" + digits + "}",
                "timer_seconds", 60, "auto_verify", true);
    }

    /**
     * Ends a flow. A login signs the number in (a new session on the same device); a subscription,
     * when paid, makes the session's user a member. Either way the result is a new access token.
     */
    private String complete(Flow f, boolean paid) {
        if (f.kind.equals("login"))
            return signIn(f, content.cat.user(f.number, f.number));
        ContentApi.Session from = content.sessionOf(f.token);
        if (!paid)
            throw new Http.Fail(0, "The payment was not completed. No money was taken.", null);
        ContentApi.Session s = from != null ? from : new ContentApi.Session("unknown", new Catalogue.User(null, null));
        s.user.subscribed = true;
        return content.issue(s);
    }

    private Object step(String step, Http.Req r, Flow f) {
        switch (step) {
            case "otp/initiate":
                f.code = ContentApi.code(5);
                send(f.number, OTP_TEXT + f.code);
                return Json.obj("otp_flow_info", otpInfo(OTP_TEXT, 5, Catalogue.COFFIN + "otp/verify"));
            case "otp/verify":
            case "tpay/verify": {
                if (f.code == null || !f.code.equals(r.param("otp-code")))
                    return Json.obj("verification_status", 0, "retryable", true, "error", "Wrong code.");
                f.code = null;
                return Json.obj("verification_status", 20, "result", complete(f, content.paid));
            }
            case "tpay/initiate":
            case "tpay/resend":
                f.code = ContentApi.code(5);
                send(f.number, OTP_TEXT + f.code);
                return Json.obj("success", true, "code", 0, "short_code", SMS_SENDER, "timer", 60,
                        "regex", OTP_TEXT + "(\\d{5})", "regex_code_group", 1, "retryable", true,
                        "message", "We sent a code to " + f.number + ".", "description", "Type the code to confirm.",
                        "verify_url", Catalogue.COFFIN + "tpay/verify", "auto_verify", true);
            case "mpl/initiate":
                return Json.obj("mpl_info", Json.obj("type", "1", "token", ContentApi.code(16),
                        "order_id", Integer.parseInt(ContentApi.code(6)), "result_url", Catalogue.COFFIN + "mpl/result"));
            case "mpl/result":
                // The PEC app's OK codes are 1, 3 and 7; its stand-in reports an error code.
                return Json.obj("result", complete(f, List.of("1", "3", "7").contains(r.param("mpl-result-code"))));
            case "sep/initiate":
                // The request the SEP payment app takes (SepmplResponse), and where its answer goes.
                return Json.obj("success", true, "description", "",
                        "mpl_info", Json.obj("merchant_id", "1201", "user_msisdn", msisdn(f.number) != null ? "0" + msisdn(f.number).substring(2) : "",
                                "additional_data", r.param("flow-id"), "payment_params", ContentApi.code(16),
                                "submit_url", Catalogue.COFFIN + "sep/submit"));
            case "sep/submit":
                return Json.obj("success", true, "result", complete(f, "0".equals(r.param("sepmpl-result-code"))));
            case "iab/request": {
                String sku = Json.str(template(10), "sku");
                if (sku == null)
                    sku = "clipo_plus_monthly";
                return Json.obj("inventory", Json.obj("sku", sku, "developer_payload", r.param("flow-id"),
                        "code_url", Catalogue.COFFIN + "iab/code", "subscription_url", Catalogue.COFFIN + "iab/subscription",
                        "dismiss_on_error", true, "dismiss_on_cancel", true));
            }
            case "iab/code":
            case "iab/subscription":
                return Json.obj("message", complete(f, purchased(parseOrEmpty(r.param("iab-purchase")))), "resubmit", false);
            case "charkhoone/classic":
                return Json.obj("result", complete(f, "0".equals(r.param("purchase-state"))
                        && r.param("token") != null && !r.param("token").isEmpty()));
            case "charkhoone/result":
                return Json.obj("result", complete(f, content.paid));
            default:
                throw new Http.Fail(0, "Unknown step " + step + ".", null);
        }
    }

    /** A store purchase counts when a field named like "...state" is 0 and one named like "...token" is set. */
    private static boolean purchased(Object purchase) {
        if (!(purchase instanceof Map))
            return false;
        boolean state = false, token = false;
        for (Map.Entry<String, Object> e : Json.map(purchase).entrySet()) {
            String k = Catalogue.lower(e.getKey());
            if (k.contains("state") && e.getValue() instanceof Number && ((Number) e.getValue()).intValue() == 0)
                state = true;
            if (k.contains("token") && e.getValue() instanceof String && !((String) e.getValue()).isEmpty())
                token = true;
        }
        return state && token;
    }

    private static Object parseOrEmpty(String json) {
        try {
            return json == null || json.isEmpty() ? Json.obj() : Json.parse(json);
        } catch (IllegalArgumentException e) {
            return Json.obj();
        }
    }

    /** A sign-in with Google, Facebook or Twitter: the account the device posts (auth-user) signs in. */
    private Object auth(Http.Req r) {
        Flow f = flow(r);
        Object parsed = parseOrEmpty(r.param("auth-user"));
        Map<String, Object> account = parsed instanceof Map ? Json.map(parsed) : Json.obj();
        String id = Json.str(account, "id");
        if (id == null || id.isEmpty())
            return Json.obj("success", false, "error", "No account was given.");
        Catalogue.User user = content.cat.user(Json.str(account, "provider") + ":" + id, null);
        if (Json.str(account, "name") != null)
            user.name = Json.str(account, "name");
        return Json.obj("success", true, "result", signIn(f, user));
    }

    /** Signs the user in on the flow's device: a new session, and its access token. */
    private String signIn(Flow f, Catalogue.User user) {
        ContentApi.Session from = content.sessionOf(f.token);
        return content.issue(new ContentApi.Session(from != null ? from.device : "unknown", user));
    }

    /** The data file's subscribe flow of this type (an empty one when there is none). */
    private Map<String, Object> template(int type) {
        Map<String, Object> found = Json.obj();
        for (Object t : Json.list(data.get("subscribe")))
            if (Json.num(Json.map(t), "type") == type)
                found = Json.map(t);
        return found;
    }

    /** The carrier's consent page; its buttons lead to consent/answer. */
    private Http.Reply consentPage(Http.Req r) {
        String id = r.param("flow-id");
        flow(r);
        String answer = Catalogue.COFFIN + "consent/answer?flow-id=" + id + "&accept=";
        return Http.Reply.text(200, "text/html", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Clipo Plus</title></head><body>"
                + "<h1>Clipo Plus</h1><p>Clipo Plus is charged to your phone bill.</p>"
                + "<p><a id=\"accept\" href=\"" + answer + "1\">Accept</a> <a id=\"decline\" href=\"" + answer + "0\">Decline</a></p>"
                + "</body></html>");
    }

    /** Hands the answer to the app: ConsentInterface.onConsentResult(resultCode, appResponse). */
    private Http.Reply consentAnswer(Http.Req r) {
        Flow f = flow(r);
        int code;
        String response;
        String message;
        try {
            response = complete(f, "1".equals(r.param("accept")) && content.paid);
            code = -1;
            message = "Welcome to Clipo Plus.";
        } catch (Http.Fail e) {
            response = "false";
            code = 0;
            message = e.getMessage();
        }
        return Http.Reply.text(200, "text/html", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body><p>" + message + "</p>"
                + "<script>window.ConsentInterface.onConsentResult(" + code + ", \"" + response + "\");</script></body></html>");
    }

    /**
     * A vendor call carries "sign": HMAC-SHA256 under the Charkhoone flow's sign_key over the JSON body, the
     * "ticket" header (when sent) and the "stan" header, in lower-case hex.
     */
    private boolean signed(Http.Req r) {
        String key = Json.str(template(4), "sign_key");
        String stan = r.header("stan");
        if (key == null || stan == null || r.header("sign") == null)
            return false;
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            mac.update(r.body.getBytes(StandardCharsets.UTF_8));
            if (r.header("ticket") != null)
                mac.update(r.header("ticket").getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(stan.getBytes(StandardCharsets.UTF_8)))
                hex.append(String.format("%02x", b & 0xff));
            return hex.toString().equals(r.header("sign"));
        } catch (java.security.GeneralSecurityException e) {
            return false;
        }
    }

    /** https://mobi.parshub.com/ws/...: register and verify the number, query, make and pay a factor. */
    private Object vendor(String call, Map<String, Object> body) {
        String mtn = Json.str(body, "mtnNum");
        switch (call) {
            case "mtn/regsign": {
                if (msisdn(mtn) == null)
                    return Json.obj("status", 1, "message", "Not a mobile number.");
                String code = ContentApi.code(4);
                vendorCodes.put(msisdn(mtn), code);
                send(mtn, VENDOR_TEXT + code);
                return Json.obj("status", 0, "message", "", "username", "u" + msisdn(mtn));
            }
            case "mtn/verifysign": {
                String code = vendorCodes.get(msisdn(mtn));
                if (code == null || !code.equals(Json.str(body, "mtnCode")))
                    return Json.obj("status", 1, "message", "Wrong code.");
                vendorCodes.remove(msisdn(mtn));
                return Json.obj("status", 0, "message", "", "ticket", ContentApi.code(20));
            }
            case "inApp2/query":
                return Json.obj("status", 0, "message", "", "purchased", content.paid);
            case "factor/make":
                return Json.obj("status", 0, "message", "", "factorId", ++factors);
            case "factor/payByMtn":
                return content.paid ? Json.obj("status", 0, "message", "Paid.")
                        : Json.obj("status", 2, "message", "Not enough credit.");
            default:
                return Json.obj("status", 404, "message", "Unknown call " + call + ".");
        }
    }
}
