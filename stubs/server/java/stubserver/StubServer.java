// The stand-in for the app's servers (see ../../README.md): one local program that answers every
// host the app names (content API, login and subscription API, media, carrier lookup, Charkhoone
// vendor). The app keeps its URLs; the run and the tests point Java's proxy settings at this port.
// The front socket takes plain proxy requests ("GET http://host/path HTTP/1.1") and CONNECT tunnels
// (answered under the certificate in target/stubserver.p12, made by keytool.sh), and hands the
// bytes to an inner com.sun.net.httpserver.HttpServer on another loopback port.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServer {
    private final ServerSocket front;
    private final HttpServer inner;
    private final SSLContext tls;
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "stubserver");
        t.setDaemon(true);
        return t;
    });
    private final Media media;
    private final ContentApi content;
    private final Coffin coffin;

    private StubServer(int port) throws IOException, GeneralSecurityException {
        Path root = root();
        Path data = Paths.get(System.getProperty("stubserver.data", root.resolve("stubs/server/data").toString()));
        Catalogue catalogue = new Catalogue(data);
        media = new Media(catalogue);
        content = new ContentApi(catalogue);
        coffin = new Coffin(content, data);
        tls = tls(Paths.get(System.getProperty("stubserver.keystore", root.resolve("target/stubserver.p12").toString())));
        // Without TCP_NODELAY each answer waits about 40 ms for the client's delayed ACK.
        if (System.getProperty("sun.net.httpserver.nodelay") == null)
            System.setProperty("sun.net.httpserver.nodelay", "true");
        inner = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        inner.createContext("/", this::serve);
        inner.setExecutor(pool);
        inner.start();
        front = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(this::accept, "stubserver-accept");
        accept.setDaemon(true);
        accept.start();
    }

    /** Starts the stand-in on 127.0.0.1 (port 0: any free port). */
    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException | GeneralSecurityException e) {
            throw new IllegalStateException("stub server: " + e, e);
        }
    }

    public int port() {
        return front.getLocalPort();
    }

    public void stop() {
        try {
            front.close();
        } catch (IOException ignored) {
        }
        inner.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws InterruptedException {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.err.println("stub server on 127.0.0.1:" + server.port() + (server.tls == null ? " (no keystore: CONNECT refused)" : ""));
        System.out.println(server.port());
        new CountDownLatch(1).await();
    }

    private static Path root() {
        for (Path p = Paths.get("").toAbsolutePath(); p != null; p = p.getParent())
            if (Files.isDirectory(p.resolve("stubs/server/data")))
                return p;
        return Paths.get("").toAbsolutePath();
    }

    private static SSLContext tls(Path keystore) throws IOException, GeneralSecurityException {
        if (!Files.exists(keystore)) {
            System.err.println("stub server: no " + keystore + "; https (CONNECT) is refused");
            return null;
        }
        char[] pass = System.getProperty("stubserver.storepass", "changeit").toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(keystore)) {
            ks.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        // Sets up the JDK's TLS tables now, before Robolectric puts Conscrypt first among the providers
        // (the JDK's named groups can't be set up through Conscrypt).
        ctx.createSSLEngine();
        return ctx;
    }

    private void accept() {
        while (!front.isClosed()) {
            try {
                Socket client = front.accept();
                pool.execute(() -> connect(client));
            } catch (IOException e) {
                if (front.isClosed())
                    return;
            }
        }
    }

    /** Reads the first line: CONNECT opens a TLS tunnel, anything else is passed on as it came. */
    private void connect(Socket client) {
        try {
            client.setTcpNoDelay(true);
            InputStream in = client.getInputStream();
            String line = line(in);
            if (line == null) {
                client.close();
                return;
            }
            if (!line.startsWith("CONNECT ")) {
                pipe(client, in, client.getOutputStream(), (line + "\r\n").getBytes(StandardCharsets.ISO_8859_1));
                return;
            }
            for (String h = line(in); h != null && !h.isEmpty(); h = line(in)) {
                // the tunnel's own headers are not needed
            }
            OutputStream out = client.getOutputStream();
            if (tls == null) {
                out.write("HTTP/1.1 502 No certificate\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                client.close();
                return;
            }
            out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
            out.flush();
            Socket secure = tls.getSocketFactory().createSocket(client, null, true);
            pipe(secure, secure.getInputStream(), secure.getOutputStream(), null);
        } catch (IOException e) {
            close(client);
        }
    }

    /** One line up to LF, read byte by byte so nothing after it is taken from the socket. */
    private static String line(InputStream in) throws IOException {
        StringBuilder b = new StringBuilder();
        for (int c = in.read(); c != '\n'; c = in.read()) {
            if (c < 0)
                return b.length() == 0 ? null : b.toString();
            if (c != '\r')
                b.append((char) c);
        }
        return b.toString();
    }

    private void pipe(Socket outer, InputStream in, OutputStream out, byte[] first) throws IOException {
        Socket back = new Socket(InetAddress.getLoopbackAddress(), inner.getAddress().getPort());
        back.setTcpNoDelay(true);
        if (first != null)
            back.getOutputStream().write(first);
        InputStream backIn = back.getInputStream();
        pool.execute(() -> copy(backIn, out, outer, back));
        copy(in, back.getOutputStream(), outer, back);
    }

    private static void copy(InputStream from, OutputStream to, Socket a, Socket b) {
        byte[] buf = new byte[16384];
        try {
            for (int n = from.read(buf); n >= 0; n = from.read(buf)) {
                to.write(buf, 0, n);
                to.flush();
            }
        } catch (IOException ignored) {
        } finally {
            close(a);
            close(b);
        }
    }

    private static void close(Socket s) {
        try {
            s.close();
        } catch (IOException ignored) {
        }
    }

    private void serve(HttpExchange exchange) {
        Http.Reply reply;
        try {
            Http.Req r = new Http.Req(exchange);
            reply = route(r);
            if (System.getProperty("stubserver.log") != null)
                System.err.println("stub server: " + r.method + " " + r.host + r.path + " -> " + reply.status);
        } catch (RuntimeException | IOException e) {
            e.printStackTrace();
            reply = Http.Reply.text(500, "text/plain", "stub server: " + e);
        }
        try {
            reply.send(exchange);
        } catch (IOException e) {
            exchange.close();
        }
    }

    private Http.Reply route(Http.Req r) throws IOException {
        String p = r.path;
        if (p.startsWith("/_stub/"))
            return control(r);
        if (p.startsWith("/media/") || p.startsWith("/img/"))
            return media.handle(r);
        if (p.startsWith("/ws/") || p.startsWith("/header/") || (p.startsWith("/v2/coffin/") && !p.equals("/v2/coffin/unsubscribe")))
            return coffin.handle(r);
        if (p.startsWith("/v2/"))
            return content.handle(r);
        return Http.Reply.text(404, "text/plain", "stub server: nothing at " + r.host + p);
    }

    /** The controls the tests set over HTTP (the Robolectric sandbox loads its own copy of these classes). */
    private Http.Reply control(Http.Req r) {
        switch (r.path) {
            case "/_stub/sms":
                // The last text message sent to this number (a login or payment code).
                String text = coffin.lastSms(r.param("to"));
                return Http.Reply.text(text == null ? 404 : 200, "text/plain", text == null ? "" : text);
            case "/_stub/paid":
                // Whether payments the server itself takes (phone bill, gateways, Charkhoone) go through.
                content.paid = "1".equals(r.param("on"));
                break;
            case "/_stub/version":
                // Offers a newer app version in every answer; 0 offers none.
                int versionCode = Integer.parseInt(r.param("code"));
                content.newVersion = versionCode <= 0 ? null : Json.obj("url", Catalogue.CDN + "app/clipo.apk",
                        "force", "1".equals(r.param("force")), "version_code", versionCode);
                break;
            case "/_stub/header":
                // What the carrier's phone-number lookup answers; no number is "no result".
                coffin.headerMsisdn = r.param("msisdn");
                coffin.headerOperator = r.param("operator");
                break;
            case "/_stub/prefer":
                // Makes a check mark the flow with this title as its default (none: as the data file says).
                coffin.preferredFlow = r.param("title");
                break;
            case "/_stub/hold":
                // While on, each download (.scbd) answer stops after three quarters of its bytes.
                media.hold("1".equals(r.param("on")));
                break;
            case "/_stub/uncomment":
                // Takes back the newest comment on a video, when it is the last comment made (a test's own).
                synchronized (content) {
                    content.cat.dropNewestComment(r.param("video"));
                }
                break;
            case "/_stub/expire":
                // Expires every access token issued so far, so the next request gets 420.
                content.expireTokens();
                break;
            default:
                return Http.Reply.text(404, "text/plain", "unknown control " + r.path);
        }
        return Http.Reply.text(200, "text/plain", "ok");
    }
}
