/*
 * Builds request URLs for the web service with URL-encoded parameters, and holds the Gson Type
 * constants used to parse the service's wrapped responses. QueryBuilder appends encoded name=value
 * pairs to any base URL, choosing '?' or '&' by whether the base already has a query.
 */
package com.lanravia.fivemin.util;

import com.google.gson.reflect.TypeToken;
import com.lanravia.ace.core.model.Division;
import com.lanravia.ace.core.model.Document;
import com.lanravia.fivemin.model.Channel;
import com.lanravia.fivemin.model.PlanButton;
import com.lanravia.fivemin.model.PromoSections;
import com.lanravia.fivemin.model.ResolutionResponse;
import com.lanravia.fivemin.model.SubscriptionGateway;
import com.lanravia.fivemin.model.VideoWithWarning;
import com.lanravia.fivemin.operation.feedback.rating.RatingResponse;
import com.lanravia.fivemin.operation.check.CheckResult;
import com.lanravia.fivemin.operation.purchase.PurchaseResult;
import com.lanravia.fivemin.operation.login.RegisterResponse;
import com.lanravia.fivemin.operation.request.RequestResult;
import ir.quavilin.smartdownload.model.DownloadPart;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;

public class UrlBuilder {

    /**
     * URLEncoder uses form encoding, so "cats and dogs" becomes "cats+and+dogs" and "a&b" becomes
     * "a%26b".
     */
    public static String buildSearchUrl(String query) {
        try {
            query = URLEncoder.encode(query, "UTF-8");
        } catch (UnsupportedEncodingException ignored) {
        }
        return "http://ws2.videos.example/v2/search?query=" + query;
    }

    public static String buildProfileUpdateUrl(String full_name) {
        // UTF-8 is a charset every Java platform must support, so the catch only turns a checked
        // exception into an unchecked one.
        try {
            String name = URLEncoder.encode(full_name, "UTF-8");
            return "http://ws2.service.example/v2/profileupdate?full_name=" + name;
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("mustn't happen");
        }
    }

    /**
     * Collects parameters in call order; the base URL is used unchanged.
     */
    public static class QueryBuilder {
        private String baseUrl;
        private String query;

        public QueryBuilder(String url) {
            this.baseUrl = url;
            query = "";
        }

        /**
         * An '&' goes before every pair but the first. Only the value is encoded, so parameter
         * names must already be URL-safe.
         */
        public QueryBuilder appendParam(String paramName, String value) {
            if (query.length() > 0) {
                query += "&";
            }
            try {
                query += paramName + "=" + URLEncoder.encode(value, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                throw new RuntimeException("mustn't happen");
            }
            return this;
        }

        /**
         * Example: base "list?b=1" plus appendParam("q", "a b") builds "list?b=1&q=a+b", and base
         * "list" gives "list?q=a+b". With no parameters the result ends in a bare '?' or '&'.
         */
        public String build() {
            if (baseUrl.contains("?"))
                return baseUrl + "&" + query;
            return baseUrl + "?" + query;
        }
    }

    /**
     * Each anonymous TypeToken subclass keeps its generic argument past erasure, so Gson can parse
     * a ResolutionResponse with the right payload class; AccessTokenManager uses stringType for
     * its token request.
     */
    public static class TypeTokens {
        public static final Type divisionType = new TypeToken<ResolutionResponse<Division>>() {
        }.getType();
        public static final Type documentType = new TypeToken<ResolutionResponse<Document>>() {
        }.getType();
        public static final Type entryType = new TypeToken<ResolutionResponse<Channel>>() {
        }.getType();
        public static final Type videoType = new TypeToken<ResolutionResponse<VideoWithWarning>>() {
        }.getType();
        public static final Type stringType = new TypeToken<ResolutionResponse<String>>() {
        }.getType();
        public static final Type booleanType = new TypeToken<ResolutionResponse<Boolean>>() {
        }.getType();
        public static final Type loginType = new TypeToken<ResolutionResponse<RegisterResponse>>() {
        }.getType();
        public static final Type purchaseType = new TypeToken<ResolutionResponse<SubscriptionGateway>>() {
        }.getType();
        public static final Type downloadType = new TypeToken<ResolutionResponse<DownloadPart>>() {
        }.getType();
        public static final Type mediaType = new TypeToken<ResolutionResponse<PlanButton>>() {
        }.getType();
        public static final Type operationType = new TypeToken<ResolutionResponse<RequestResult>>() {
        }.getType();
        public static final Type checkType = new TypeToken<ResolutionResponse<CheckResult>>() {}.getType();
        public static final Type accountType = new TypeToken<ResolutionResponse<PromoSections>>() {}.getType();
        public static final Type actionType = new TypeToken<ResolutionResponse<RatingResponse>>() {}.getType();
        public static final Type purchaseOperationType = new TypeToken<ResolutionResponse<PurchaseResult>>() {
        }.getType();
    }
}
