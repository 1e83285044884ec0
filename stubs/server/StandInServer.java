package server;

import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PushbackInputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyStore;
import java.security.Principal;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLEngine;
import javax.net.ssl.X509ExtendedKeyManager;

import okhttp3.tls.HeldCertificate;

/**
 * Stands in for the app's own back end: every host that its Retrofit interfaces and URL helpers
 * name (tool_core ApiUrls, duiba base_core Constants, pay ServiceGenerator, qbank RetrofitProvider,
 * clockin ApiUrlProvider, welcome_banner ServerUrls, onlineconfig ApiClient, mock MockManager, ...),
 * which can't be had here. Each part's endpoints answer from State (see Router for adding them).
 *
 * How the app reaches it with its URLs unchanged: start() binds free ports on 127.0.0.1 (so test
 * JVMs side by side don't collide) and sets socksProxyHost/socksProxyPort to a SOCKS5 front of its
 * own while it runs. The JDK's default ProxySelector reads them on each call, so every http and
 * https URL whose host isn't loopback goes there, from OkHttp and HttpURLConnection alike, also
 * through clients built before start(). The front reads the first byte of each tunnelled
 * connection: TLS goes on to an HTTPS server that shows a certificate for the host the client
 * tunnelled to, signed by the authority in javax.net.ssl.trustStore (see serverKeys); plain HTTP
 * goes on to an HTTP server. Both hand each request to the Router. stop() closes it all and clears
 * the two properties, so URLs go direct again.
 */
public class StandInServer {
    private static final InetAddress LOOPBACK = InetAddress.getLoopbackAddress();
    private static final char[] STORE_PASSWORD = "stand-in".toCharArray();

    public final State state = new State();
    public final Router router = new Router();
    private ExecutorService pool;
    private HttpServer http;
    private HttpsServer https;
    private ServerSocket front;
    private HostKeys hostKeys;

    /** Starts a stand-in with every part's endpoints registered, and points the JVM's URLs at it. */
    public static StandInServer start() throws Exception {
        StandInServer server = new StandInServer();
        server.router.registerAll(server.state);
        server.open();
        return server;
    }

    private void open() throws Exception {
        pool = Executors.newCachedThreadPool(task -> {
            Thread thread = new Thread(task, "stand-in");
            thread.setDaemon(true);
            return thread;
        });
        http = HttpServer.create(new InetSocketAddress(LOOPBACK, 0), 0);
        https = HttpsServer.create(new InetSocketAddress(LOOPBACK, 0), 0);
        hostKeys = serverKeys();
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(new KeyManager[]{hostKeys}, null, null);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        for (HttpServer server : new HttpServer[]{http, https}) {
            server.createContext("/", router);
            server.setExecutor(pool);
            server.start();
        }
        front = new ServerSocket(0, 50, LOOPBACK);
        pool.execute(this::acceptTunnels);
        System.setProperty("socksProxyHost", LOOPBACK.getHostAddress());
        System.setProperty("socksProxyPort", String.valueOf(front.getLocalPort()));
    }

    public void stop() {
        if (String.valueOf(front.getLocalPort()).equals(System.getProperty("socksProxyPort"))) {
            System.clearProperty("socksProxyHost");
            System.clearProperty("socksProxyPort");
        }
        try {
            front.close();
        } catch (IOException ignored) {
        }
        http.stop(0);
        https.stop(0);
        pool.shutdownNow();
    }

    private void acceptTunnels() {
        while (!front.isClosed()) {
            try {
                Socket client = front.accept();
                pool.execute(() -> tunnel(client));
            } catch (IOException closed) {
                return;
            }
        }
    }

    /** SOCKS5 without authentication, CONNECT only; then relays to the HTTP or HTTPS server. */
    private void tunnel(Socket client) {
        try (Socket in = client) {
            DataInputStream data = new DataInputStream(in.getInputStream());
            OutputStream out = in.getOutputStream();
            if (data.readUnsignedByte() != 5) return;
            data.skipBytes(data.readUnsignedByte());
            out.write(new byte[]{5, 0});
            data.readUnsignedByte();
            int command = data.readUnsignedByte();
            data.readUnsignedByte();
            int addressType = data.readUnsignedByte();
            byte[] address = new byte[addressType == 1 ? 4 : addressType == 4 ? 16 : data.readUnsignedByte()];
            data.readFully(address);
            String host = addressType == 3 ? new String(address, StandardCharsets.US_ASCII) : InetAddress.getByAddress(address).getHostAddress();
            data.readUnsignedShort();
            if (command != 1) {
                out.write(new byte[]{5, 7, 0, 1, 0, 0, 0, 0, 0, 0});
                return;
            }
            out.write(new byte[]{5, 0, 0, 1, 0, 0, 0, 0, 0, 0});
            out.flush();
            PushbackInputStream first = new PushbackInputStream(in.getInputStream());
            int firstByte = first.read();
            if (firstByte < 0) return;
            first.unread(firstByte);
            HttpServer target = firstByte == 0x16 ? https : http;
            try (Socket server = new Socket(LOOPBACK, target.getAddress().getPort())) {
                hostKeys.hostByPort.put(server.getLocalPort(), host);
                pool.execute(() -> copy(first, server, true));
                copy(server.getInputStream(), in, false);
                hostKeys.hostByPort.remove(server.getLocalPort());
            }
        } catch (IOException ignored) {
        }
    }

    private static void copy(InputStream from, Socket to, boolean closeOutput) {
        try {
            from.transferTo(to.getOutputStream());
            if (closeOutput) to.shutdownOutput();
        } catch (IOException ignored) {
        }
    }

    /**
     * The HTTPS server's keys: a certificate per host that a client tunnelled to, signed by the
     * authority in javax.net.ssl.trustStore (the build makes one, target/stand-in-authority.p12,
     * and surefire's argLine names it, so clients the app built before start() trust it too). A
     * JVM started without one gets an authority made here, put in javax.net.ssl.trustStore.
     */
    private static synchronized HostKeys serverKeys() throws Exception {
        KeyStore store = KeyStore.getInstance("PKCS12");
        String path = System.getProperty("javax.net.ssl.trustStore");
        if (path != null && new File(path).isFile()) {
            try (FileInputStream in = new FileInputStream(path)) {
                store.load(in, STORE_PASSWORD);
            }
        }
        if (path == null || !store.isKeyEntry("authority")) {
            HeldCertificate made = new HeldCertificate.Builder().certificateAuthority(0).commonName("stand-in authority").build();
            store.load(null, null);
            store.setKeyEntry("authority", made.keyPair().getPrivate(), STORE_PASSWORD, new Certificate[]{made.certificate()});
            File file = File.createTempFile("stand-in", ".p12");
            file.deleteOnExit();
            try (FileOutputStream out = new FileOutputStream(file)) {
                store.store(out, STORE_PASSWORD);
            }
            System.setProperty("javax.net.ssl.trustStore", file.getPath());
            System.setProperty("javax.net.ssl.trustStorePassword", new String(STORE_PASSWORD));
        }
        X509Certificate authorityCertificate = (X509Certificate) store.getCertificate("authority");
        HeldCertificate authority = new HeldCertificate(
                new KeyPair(authorityCertificate.getPublicKey(), (PrivateKey) store.getKey("authority", STORE_PASSWORD)), authorityCertificate);
        return new HostKeys(authority);
    }

    /** Shows each client a certificate for the host name it asked for. */
    private static final class HostKeys extends X509ExtendedKeyManager {
        private final HeldCertificate authority;
        private final Map<String, HeldCertificate> byHost = new ConcurrentHashMap<>();
        final Map<Integer, String> hostByPort = new ConcurrentHashMap<>();

        HostKeys(HeldCertificate authority) {
            this.authority = authority;
        }

        /** The HTTPS server makes each engine with the peer's port: the relay's, which the front mapped to the host. */
        @Override
        public String chooseEngineServerAlias(String keyType, Principal[] issuers, SSLEngine engine) {
            String host = hostByPort.get(engine.getPeerPort());
            if (!"EC".equals(keyType) || host == null) return null;
            byHost.computeIfAbsent(host, name -> new HeldCertificate.Builder()
                    .commonName(name).addSubjectAlternativeName(name).signedBy(authority).build());
            return host;
        }

        @Override
        public X509Certificate[] getCertificateChain(String alias) {
            HeldCertificate held = byHost.get(alias);
            return held == null ? null : new X509Certificate[]{held.certificate(), authority.certificate()};
        }

        @Override
        public PrivateKey getPrivateKey(String alias) {
            HeldCertificate held = byHost.get(alias);
            return held == null ? null : held.keyPair().getPrivate();
        }

        @Override
        public String chooseServerAlias(String keyType, Principal[] issuers, Socket socket) {
            return null;
        }

        @Override
        public String[] getServerAliases(String keyType, Principal[] issuers) {
            return null;
        }

        @Override
        public String[] getClientAliases(String keyType, Principal[] issuers) {
            return null;
        }

        @Override
        public String chooseClientAlias(String[] keyType, Principal[] issuers, Socket socket) {
            return null;
        }
    }
}
