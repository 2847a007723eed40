// Stand-in for the app's own web service, which can't be had here: a JDK-only program that
// answers the app's form POSTs on 127.0.0.1 from the rows of stubs/contenido.txt, filtered by
// the posted id. Values that start with "/" are given this server's address.
// Run: java stubs/ContentServer.java [port] [data file]; it prints the port it listens on.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContentServer {

    /** Each answer: the posted field that filters its rows (null: none), then its fields. */
    private static final String[][] SECCIONES = {
            {"peliculas", null, "id", "nombre", "url", "imagen"},
            {"series", "id_categoria", "id", "nombre", "url"},
            {"canales", "id_categoria", "id", "nombre", "url_canal", "url_imagen"},
            {"temporadas", "id_serie", "id", "nombre"},
            {"capitulos", "id_temporada", "id", "nombre", "url", "idtemp"},
    };

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        List<String> filas = Files.readAllLines(Paths.get(args.length > 1 ? args[1] : "stubs/contenido.txt"));
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        for (String[] seccion : SECCIONES) {
            server.createContext("/ws/v1/" + seccion[0], exchange -> responder(exchange, seccion, filas));
        }
        server.start();
        System.out.println("ContentServer on 127.0.0.1:" + server.getAddress().getPort());
    }

    /**
     * A data row is "section|filter value|field values...", in the order of SECCIONES.
     */
    private static void responder(HttpExchange exchange, String[] seccion, List<String> filas) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String par : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] kv = par.split("=", 2);
            if (kv.length == 2) {
                form.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
            }
        }
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
        StringBuilder json = new StringBuilder("{\"" + seccion[0] + "\":[");
        String separador = "";
        for (String fila : filas) {
            String[] valores = fila.split("\\|", -1);
            if (!valores[0].equals(seccion[0]) || (seccion[1] != null && !valores[1].equals(form.get(seccion[1])))) {
                continue;
            }
            json.append(separador).append('{');
            for (int i = 2; i < seccion.length; i++) {
                String valor = valores[i].startsWith("/") ? base + valores[i] : valores[i];
                json.append(i > 2 ? "," : "").append('"').append(seccion[i]).append("\":\"")
                        .append(valor.replace("\\", "\\\\").replace("\"", "\\\"")).append('"');
            }
            json.append('}');
            separador = ",";
        }
        byte[] body = json.append("]}").toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
