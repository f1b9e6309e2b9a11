/*
 * Stand-in for https://api.example/ (and https://admin.api.example/, the TESTING host): the admin panel's sign-in.
 * It accepts the users in stubs/data/users.json with their password and answers their companies from
 * stubs/data/companies.json; the device token and system id of each sign-in are kept per user.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class ApiServer implements HttpHandler {

    /** The last sign-in of each user: its request body (fcmId, systemId, ...). */
    static final Map<String, JsonObject> signIns = new ConcurrentHashMap<>();

    private final JsonArray users;
    private final JsonArray companies;

    ApiServer(File data) throws IOException {
        users = Json.read(new File(data, "users.json")).getAsJsonArray();
        companies = Json.read(new File(data, "companies.json")).getAsJsonArray();
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.equals("/westernsale/adminpanel/adminApi/userLogin")) {
            Json.send(exchange, userLogin(new Gson().fromJson(Web.body(exchange), JsonObject.class)));
        } else {
            Web.send(exchange, 404, "text/plain", "no such path " + path);
        }
    }

    private JsonObject userLogin(JsonObject request) {
        String userName = Json.text(request, "userName");
        JsonObject answer = new JsonObject();
        for (int i = 0; i < users.size(); i++) {
            JsonObject user = users.get(i).getAsJsonObject();
            if (Json.text(user, "userName").equals(userName) && Json.text(user, "password").equals(Json.text(request, "password"))) {
                signIns.put(userName, request);
                JsonObject datum = new JsonObject();
                datum.addProperty("companyId", Json.text(user, "companyId"));
                datum.addProperty("externalMc", Json.text(user, "externalMc"));
                JsonArray userData = new JsonArray();
                userData.add(datum);
                JsonArray details = new JsonArray();
                for (String id : Json.text(user, "companyId").split(",")) {
                    for (int c = 0; c < companies.size(); c++) {
                        if (Json.text(companies.get(c).getAsJsonObject(), "companyId").equals(id)) {
                            details.add(companies.get(c));
                        }
                    }
                }
                answer.addProperty("status", 1);
                answer.addProperty("msg", "Login successful");
                answer.add("userData", userData);
                answer.add("companyDetails", details);
                return answer;
            }
        }
        answer.addProperty("status", 0);
        answer.addProperty("msg", "Invalid user name or password");
        return answer;
    }
}
