// Stand-in for the company's web services (login.php and addVenda.php), which can't be had here;
// written from the app's callers alone. It serves both over HTTPS on 127.0.0.1, port 443:
//   java stubs/ServicosStub.java <key store> <its password> <file that keeps the sales>
// The accounts that may log in are in stubs/contas.txt, one "usuario senha" a line.
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class ServicosStub {

    public static void main(String[] args) throws Exception {
        char[] password = args[1].toCharArray();
        Path vendas = Path.of(args[2]);
        Map<String, String> contas = new HashMap<>();
        for (String line : Files.readAllLines(Path.of("stubs/contas.txt"))) {
            String[] conta = line.trim().split("\\s+");
            contas.put(conta[0], conta[1]);
        }

        HttpHandler login = exchange -> {
            Map<String, String> form = form(exchange.getRequestBody().readAllBytes());
            String senha = contas.get(form.getOrDefault("usuario", ""));
            answer(exchange, senha != null && senha.equals(form.get("senha")) ? "success" : "failure");
        };
        HttpHandler addVenda = exchange -> {
            Map<String, String> form = form(exchange.getRequestBody().readAllBytes());
            long id;
            synchronized (ServicosStub.class) {
                id = Files.exists(vendas) ? Files.readAllLines(vendas).size() + 1 : 1;
                Files.writeString(vendas, id + " " + form + "\n",
                        StandardOpenOption.CREATE, StandardOpenOption.APPEND);
            }
            answer(exchange, "Venda " + id + " adicionada com sucesso");
        };

        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(args[0])) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));

        https.createContext("/services/login.php", login);
        https.createContext("/services/addVenda.php", addVenda);
        https.start();
    }

    private static Map<String, String> form(byte[] body) {
        Map<String, String> fields = new TreeMap<>();
        for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
            String[] field = pair.split("=", 2);
            if (field.length == 2) {
                fields.put(URLDecoder.decode(field[0], StandardCharsets.UTF_8),
                        URLDecoder.decode(field[1], StandardCharsets.UTF_8));
            }
        }
        return fields;
    }

    private static void answer(com.sun.net.httpserver.HttpExchange exchange, String text) throws IOException {
        byte[] body = text.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }
}
