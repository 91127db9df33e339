/*
 * Stand-in for the SDK server (not the real one): a small HTTP server on loopback that answers the
 * paths the SDKs call under /jhsdk/ and /sdk/, in their wire form. Requests are POST forms
 * sign=<md5>&data=<JSON>; the sign (md5 of the sorted key=value pairs followed by the app key) is
 * checked with the key of the request's app_id. Answers are {"code":0,"msg":"...","data":{...}}.
 * Start() points the JVM's http proxy setting at it, so the code's http://sdk.example/... URLs
 * reach it unchanged. GET requests (the H5 pay pages) get a plain page.
 */
package com.example.sdkserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeSet;

public class SdkServer {
    /** One path's answer: the data object of a success, or an ApiError. */
    public interface Route {
        JSONObject Answer(JSONObject data) throws Exception;
    }

    /** A failure answer with its code and msg. */
    public static class ApiError extends Exception {
        public final int mCode;

        public ApiError(int code, String msg) {
            super(msg);
            mCode = code;
        }
    }

    private final Map<String, String> mAppKeys = new HashMap<String, String>();
    private final Map<String, Route> mRoutes = new HashMap<String, Route>();
    private HttpServer mServer;

    /** A server knowing the given apps (app_id to app key), with every /jhsdk/ and /sdk/ path. */
    public SdkServer(Map<String, String> appKeys) {
        mAppKeys.putAll(appKeys);
        JuheRoutes.Register(this);
        HlRoutes.Register(this);
    }

    public void Route(String path, Route route) {
        mRoutes.put(path, route);
    }

    /** Starts on a free loopback port and points http.proxyHost/http.proxyPort at it. */
    public int Start() throws Exception {
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.createContext("/", this::Handle);
        mServer.start();
        int port = mServer.getAddress().getPort();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        return port;
    }

    public void Stop() {
        if (mServer != null) {
            mServer.stop(0);
        }
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    private void Handle(HttpExchange exchange) throws java.io.IOException {
        String path = exchange.getRequestURI().getPath();
        String body;
        String type = "application/json; charset=utf-8";
        if ("GET".equals(exchange.getRequestMethod())) {
            type = "text/html; charset=utf-8";
            body = "<html><body><h3>pay page</h3><p>" + exchange.getRequestURI() + "</p></body></html>";
        } else {
            body = Answer(path, ReadAll(exchange.getRequestBody())).toString();
        }
        byte[] bytes = body.getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, bytes.length);
        OutputStream os = exchange.getResponseBody();
        os.write(bytes);
        os.close();
    }

    private JSONObject Answer(String path, String form) {
        JSONObject answer = new JSONObject();
        try {
            Map<String, String> fields = new HashMap<String, String>();
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    fields.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
            // The client encodes data once more before it puts it into the form.
            JSONObject data = new JSONObject(URLDecoder.decode(fields.containsKey("data") ? fields.get("data") : "{}", "UTF-8"));
            Route route = mRoutes.get(path);
            if (route == null) {
                throw new ApiError(404, "no such path: " + path);
            }
            String appKey = mAppKeys.get(data.optString("app_id"));
            if (appKey == null || !Sign(data, appKey).equals(fields.get("sign"))) {
                throw new ApiError(1, "sign error");
            }
            JSONObject result = route.Answer(data);
            answer.put("code", 0);
            answer.put("msg", "ok");
            answer.put("data", result != null ? result : new JSONObject());
        } catch (ApiError e) {
            Put(answer, "code", e.mCode);
            Put(answer, "msg", e.getMessage());
        } catch (Exception e) {
            Put(answer, "code", 500);
            Put(answer, "msg", "server error: " + e);
        }
        return answer;
    }

    /** md5 of the sorted key=value pairs followed by the app key, as the clients sign. */
    public static String Sign(JSONObject data, String appKey) {
        TreeSet<String> keys = new TreeSet<String>();
        Iterator<String> it = data.keys();
        while (it.hasNext()) {
            keys.add(it.next());
        }
        StringBuilder sb = new StringBuilder();
        for (String key : keys) {
            sb.append(key).append('=').append(data.opt(key));
        }
        return Md5(sb.append(appKey).toString());
    }

    public static String Md5(String text) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void Put(JSONObject object, String key, Object value) {
        try {
            object.put(key, value);
        } catch (Exception ignored) {
        }
    }

    private static String ReadAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }
}
