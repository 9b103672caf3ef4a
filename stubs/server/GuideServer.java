// Stand-in for the guide's two hosts, guidehost.example and manager.guidehost.example, which
// can't be had here: an HTTPS server on port 443 of this machine that answers from data folders.
//   GET /applications/{id}                          the file applications/{id} (the remote settings)
//   GET /guide/webservice/fetch_article?guide_id=N  the file guides/N (the guide's articles)
//   GET any other path                              the file at that path (the icons)
// The first folder holding the file answers; none does: HTTP 404. Its certificate is made once
// by keytool for both host names. Run as root:
//   java stubs/server/GuideServer.java KEYSTORE PASSWORD DATA_FOLDER...
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class GuideServer {

    public static void main(String[] args) throws Exception {
        if (!new File(args[0]).exists()) {
            new ProcessBuilder("keytool", "-genkeypair", "-keystore", args[0], "-storetype", "PKCS12",
                    "-storepass", args[1], "-alias", "guide", "-keyalg", "RSA", "-validity", "3650",
                    "-dname", "CN=guidehost.example", "-ext", "SAN=dns:guidehost.example,dns:manager.guidehost.example")
                    .inheritIO().start().waitFor();
        }
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        keyStore.load(new FileInputStream(args[0]), args[1].toCharArray());
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, args[1].toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);

        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            String query = exchange.getRequestURI().getQuery();
            if (path.equals("/guide/webservice/fetch_article")) {
                path = "guides/" + (query == null ? "" : query.replaceFirst("^guide_id=", ""));
            }
            byte[] body = null;
            for (int i = 2; i < args.length && body == null; i++) {
                Path file = Path.of(args[i], path);
                if (Files.isRegularFile(file)) {
                    body = Files.readAllBytes(file);
                }
            }
            System.out.println(exchange.getRequestURI() + " -> " + (body == null ? 404 : 200));
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) {
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        server.start();
        System.out.println("guide server on https://127.0.0.1:443");
    }
}
