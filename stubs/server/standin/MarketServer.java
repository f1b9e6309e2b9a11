/*
 * Stand-in for the market-study service, https://api.example/westernsale/api/market/ (and admin.api.example):
 * countries, our brands and each brand's competitors from stubs/data/market.json, the article search over its
 * articles (article number or description containing the text, in the data's order), and the upload of a study
 * (a multipart form with its photos), which it keeps in studies and answers from.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class MarketServer implements HttpHandler {

    static final String PATH = "/westernsale/api/market/";

    /** The studies uploaded, oldest first. */
    public static final List<Study> studies = new CopyOnWriteArrayList<>();

    /** One uploaded study: its text parts by name and its files in the order sent. */
    public static final class Study {
        public final Map<String, String> fields = new LinkedHashMap<>();
        public final List<Upload> files = new ArrayList<>();
    }

    public static final class Upload {
        public final String part, fileName;
        public final byte[] content;

        Upload(String part, String fileName, byte[] content) {
            this.part = part;
            this.fileName = fileName;
            this.content = content;
        }
    }

    private final JsonObject data;

    MarketServer(File data) throws IOException {
        this.data = Json.read(new File(data, "market.json")).getAsJsonObject();
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(PATH.length());
        JsonArray found = new JsonArray();
        switch (path) {
            case "country":
                Json.send(exchange, answer(data.getAsJsonArray("countries"), "countries"));
                return;
            case "our/brand":
                Json.send(exchange, answer(data.getAsJsonArray("our_brands"), "brands"));
                return;
            case "competitor/brand":
                String brand = Web.params(exchange).getOrDefault("our_brand_id", "");
                for (int i = 0; i < data.getAsJsonArray("competitor_brands").size(); i++) {
                    JsonObject c = data.getAsJsonArray("competitor_brands").get(i).getAsJsonObject();
                    if (Json.text(c, "our_brand_id").equals(brand)) {
                        JsonObject d = new JsonObject();
                        d.add("competitor_id", c.get("competitor_id"));
                        d.add("competitor_brand_name", c.get("competitor_brand_name"));
                        found.add(d);
                    }
                }
                Json.send(exchange, answer(found, "competitor brands of brand " + brand));
                return;
            case "article":
                String text = Web.params(exchange).getOrDefault("article", "").toUpperCase();
                for (int i = 0; i < data.getAsJsonArray("articles").size(); i++) {
                    JsonObject a = data.getAsJsonArray("articles").get(i).getAsJsonObject();
                    if (Json.text(a, "article").contains(text) || Json.text(a, "article_descriptions").contains(text)) {
                        found.add(a);
                    }
                }
                Json.send(exchange, answer(found, "articles matching " + text));
                return;
            case "add/product":
                Json.send(exchange, store(parse(exchange)));
                return;
            default:
                Web.send(exchange, 404, "text/plain", "no such path " + path);
        }
    }

    /** status 1 with the rows, or status 0 when there are none. */
    private static JsonObject answer(JsonArray rows, String what) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", rows.size() > 0 ? 1 : 0);
        answer.addProperty("message", (rows.size() > 0 ? rows.size() + " " : "No ") + what);
        answer.add("data", rows);
        return answer;
    }

    private static JsonObject store(Study study) {
        JsonObject answer = new JsonObject();
        studies.add(study);
        answer.addProperty("status", 1);
        answer.addProperty("message", "Market study " + studies.size() + " saved with " + study.files.size() + " photo(s)");
        return answer;
    }

    /** The parts of a multipart/form-data body. */
    private static Study parse(HttpExchange exchange) throws IOException {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
        Study study = new Study();
        for (String part : body.split(Pattern.quote(boundary))) {
            int end = part.indexOf("\r\n\r\n");
            if (end < 0) {
                continue; // the preamble and the closing "--"
            }
            String headers = part.substring(0, end);
            byte[] content = part.substring(end + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            String fileName = attribute(headers, "filename");
            if (fileName == null) {
                study.fields.put(attribute(headers, "name"), new String(content, StandardCharsets.UTF_8));
            } else {
                study.files.add(new Upload(attribute(headers, "name"), fileName, content));
            }
        }
        return study;
    }

    private static String attribute(String headers, String key) {
        Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }
}
