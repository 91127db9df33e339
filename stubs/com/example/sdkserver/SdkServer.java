/*
 * Stand-in for the SDK server (not the real one): a small HTTPS server on loopback that answers the
 * paths the SDKs call under /jhsdk/ and /sdk/, in their wire form. Requests are POST forms
 * sign=<md5>&data=<JSON>; the sign (md5 of the sorted key=value pairs followed by the app key) is
 * checked with the key of the request's app_id. Answers are {"code":0,"msg":"...","data":{...}}.
 * Its certificate (for sdk.example) is made by keytool once per process. Start() points the JVM's
 * https proxy setting at a CONNECT tunnel to it and has HTTPS trust that certificate, so the code's
 * https://sdk.example/... URLs reach it unchanged. GET requests (the H5 pay pages) get a plain page.
 */
package com.example.sdkserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeSet;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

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
    private static SSLContext mTls;
    private HttpsServer mServer;
    private ServerSocket mTunnel;

    /** A server knowing the given apps (app_id to app key), with every /jhsdk/ and /sdk/ path. */
    public SdkServer(Map<String, String> appKeys) {
        mAppKeys.putAll(appKeys);
        JuheRoutes.Register(this);
        HlRoutes.Register(this);
    }

    public void Route(String path, Route route) {
        mRoutes.put(path, route);
    }

    /** Starts on free loopback ports and points https.proxyHost/https.proxyPort at its tunnel. */
    public int Start() throws Exception {
        mServer = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.setHttpsConfigurator(new HttpsConfigurator(Tls()));
        mServer.createContext("/", this::Handle);
        mServer.start();
        HttpsURLConnection.setDefaultSSLSocketFactory(Tls().getSocketFactory());
        mTunnel = new ServerSocket(0, 50, java.net.InetAddress.getByName("127.0.0.1"));
        Thread accept = new Thread(this::Accept);
        accept.setDaemon(true);
        accept.start();
        int port = mTunnel.getLocalPort();
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(port));
        return port;
    }

    public void Stop() {
        if (mServer != null) {
            mServer.stop(0);
        }
        try {
            if (mTunnel != null) {
                mTunnel.close();
            }
        } catch (java.io.IOException ignored) {
        }
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
    }

    /** A key and certificate for sdk.example, made by the JDK's keytool; trusted by this process alone. */
    private static synchronized SSLContext Tls() throws Exception {
        if (mTls == null) {
            File file = File.createTempFile("sdk-server", ".p12");
            file.delete();
            file.deleteOnExit();
            Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                    "-alias", "sdk", "-keyalg", "EC", "-dname", "CN=sdk.example", "-ext", "SAN=dns:sdk.example",
                    "-validity", "2", "-storetype", "PKCS12", "-keystore", file.getPath(), "-storepass", "stand-in")
                    .redirectErrorStream(true).start();
            ReadAll(keytool.getInputStream());
            if (keytool.waitFor() != 0) {
                throw new IllegalStateException("keytool failed");
            }
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(file)) {
                keys.load(in, "stand-in".toCharArray());
            }
            KeyStore trust = KeyStore.getInstance("PKCS12");
            trust.load(null, null);
            trust.setCertificateEntry("sdk", keys.getCertificate("sdk"));
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, "stand-in".toCharArray());
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(trust);
            mTls = SSLContext.getInstance("TLS");
            mTls.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
        }
        return mTls;
    }

    /** The proxy's side: each CONNECT is answered and its bytes piped to and from the server. */
    private void Accept() {
        while (!mTunnel.isClosed()) {
            try {
                Socket client = mTunnel.accept();
                InputStream in = client.getInputStream();
                int last = 0;
                while (last != 0x0d0a0d0a) {
                    int b = in.read();
                    if (b < 0) {
                        throw new java.io.IOException("tunnel request cut short");
                    }
                    last = (last << 8) | b;
                }
                client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                Socket server = new Socket("127.0.0.1", mServer.getAddress().getPort());
                Pipe(in, server.getOutputStream(), server);
                Pipe(server.getInputStream(), client.getOutputStream(), client);
            } catch (java.io.IOException ignored) {
            }
        }
    }

    private static void Pipe(InputStream in, OutputStream out, Socket to) {
        Thread pipe = new Thread(() -> {
            try {
                in.transferTo(out);
            } catch (java.io.IOException ignored) {
            }
            try {
                to.close();
            } catch (java.io.IOException ignored) {
            }
        });
        pipe.setDaemon(true);
        pipe.start();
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
