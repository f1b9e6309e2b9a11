/*
 * Stand-in for the credit-note service http://server.example:81/creditnote/ (its PHP scripts): the credit notes the
 * managers' executives request, with their lines, statuses (0 pending, 1 processed into SAP, 2 rejected) and SAP
 * numbers, and each manager's credit limit and used amount with the month (1-12) and year they are for
 * (stubs/data/creditnotes.json, held in memory; the office enters a new month's record: setLimitMonth). Lines are
 * edited, approved or rejected; a processed note's new used amount becomes its manager's.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.time.LocalDate;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public final class CreditNoteServer implements HttpHandler {

    private static JsonObject data;

    CreditNoteServer(File dir) throws IOException {
        data = Json.read(new File(dir, "creditnotes.json")).getAsJsonObject();
    }

    /** A copy of the note as the service now holds it (approved, manager_approved_date, params, lines), or null. */
    public static synchronized JsonObject note(int id) {
        JsonObject note = find(String.valueOf(id));
        return note == null ? null : note.deepCopy();
    }

    /** A copy of the manager's credit limit and used amount. */
    public static synchronized JsonObject limit(String manager) {
        return data.getAsJsonObject("limits").getAsJsonObject(manager).deepCopy();
    }

    /** The office enters the manager's credit limit record for a month (1-12) and year. */
    public static synchronized void setLimitMonth(String manager, int month, int year) {
        data.getAsJsonObject("limits").getAsJsonObject(manager).addProperty("month", month);
        data.getAsJsonObject("limits").getAsJsonObject(manager).addProperty("year", year);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> p = Web.params(exchange);
        JsonObject answer;
        synchronized (CreditNoteServer.class) {
            switch (path.substring(path.lastIndexOf('/') + 1)) {
                case "creditnote_executive_get.php":
                    answer = new JsonObject();
                    answer.add("request_data", executives(p.get("emp_id"), 0));
                    answer.add("approved_data", executives(p.get("emp_id"), 1));
                    break;
                case "creditnote_customer_get.php":
                    answer = customers(p.get("emp_id"), p.get("approved"));
                    break;
                case "creditnote_details_get.php":
                    answer = details(p.get("cn_id"));
                    break;
                case "creditnote_details_update.php":
                    answer = updateLine(p);
                    break;
                case "creditnote_approved_update.php":
                    answer = updateNote(p);
                    break;
                case "CheckCreditStatus.php":
                    answer = creditStatus(p.get("empid"));
                    break;
                default:
                    Web.send(exchange, 404, "text/plain", "no such path " + path);
                    return;
            }
        }
        Json.send(exchange, answer);
    }

    /** Per executive of the manager with notes of that status: the notes' approved amount, lines and count. */
    private static JsonArray executives(String manager, int status) {
        Map<String, double[]> sums = new LinkedHashMap<>();
        for (JsonElement e : data.getAsJsonArray("notes")) {
            JsonObject note = e.getAsJsonObject();
            JsonObject executive = data.getAsJsonObject("executives").getAsJsonObject(Json.text(note, "emp_id"));
            if (executive != null && Json.text(executive, "manager").equals(manager) && note.get("approved").getAsInt() == status) {
                double[] sum = sums.computeIfAbsent(Json.text(note, "emp_id"), k -> new double[3]);
                sum[0] += total(note);
                sum[1] += note.getAsJsonArray("lines").size();
                sum[2]++;
            }
        }
        JsonArray rows = new JsonArray();
        for (Map.Entry<String, double[]> s : sums.entrySet()) {
            JsonObject row = new JsonObject();
            row.addProperty("emp_id", Integer.parseInt(s.getKey()));
            row.addProperty("emp_name", Json.text(data.getAsJsonObject("executives").getAsJsonObject(s.getKey()), "emp_name"));
            row.addProperty("tot", amount(s.getValue()[0]));
            row.addProperty("item_cou", (int) s.getValue()[1]);
            row.addProperty("cou", (int) s.getValue()[2]);
            rows.add(row);
        }
        return rows;
    }

    private static JsonObject customers(String employee, String approved) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("notes")) {
            JsonObject note = e.getAsJsonObject();
            if (Json.text(note, "emp_id").equals(employee) && Json.text(note, "approved").equals(approved)) {
                JsonObject row = new JsonObject();
                row.addProperty("id", note.get("id").getAsInt());
                for (String key : new String[]{"cust_id", "cust_name", "company_id", "remarks", "dt", "manager_approved_date"}) {
                    row.addProperty(key, Json.text(note, key));
                }
                row.addProperty("tot", amount(total(note)));
                row.addProperty("cou", note.getAsJsonArray("lines").size());
                rows.add(row);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("cust_data", rows);
        return answer;
    }

    /** The lines; count_detail is "rejected lines,all lines". */
    private static JsonObject details(String id) {
        JsonObject note = find(id);
        JsonArray lines = new JsonArray();
        int rejected = 0;
        if (note != null) {
            for (JsonElement l : note.getAsJsonArray("lines")) {
                JsonObject line = l.getAsJsonObject().deepCopy();
                line.addProperty("cn_id", note.get("id").getAsInt());
                rejected += line.get("approved").getAsInt() == 0 ? 1 : 0;
                lines.add(line);
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("count", lines.size());
        answer.addProperty("count_detail", rejected + "," + lines.size());
        answer.add("request_data", lines);
        return answer;
    }

    /** Stores the manager's price, quantity, total and approval of a line of a pending note. */
    private static JsonObject updateLine(Map<String, String> p) {
        JsonObject note = find(p.get("cn_id"));
        JsonObject line = null;
        if (note != null && note.get("approved").getAsInt() == 0) {
            for (JsonElement l : note.getAsJsonArray("lines")) {
                if (Json.text(l.getAsJsonObject(), "id").equals(p.get("id"))) {
                    line = l.getAsJsonObject();
                }
            }
        }
        if (line != null) {
            line.addProperty("approved_price", p.get("approved_price"));
            line.addProperty("qty", Integer.parseInt(p.get("qty")));
            line.addProperty("total", Double.parseDouble(p.get("total")));
            line.addProperty("approved", Integer.parseInt(p.get("approved")));
        }
        return success(line != null);
    }

    /** Sets a pending note processed (1, with its SAP numbers and the manager's new used amount) or rejected (2). */
    private static JsonObject updateNote(Map<String, String> p) {
        JsonObject note = find(p.get("id"));
        if (note == null || note.get("approved").getAsInt() != 0) {
            return success(false);
        }
        note.addProperty("approved", Integer.parseInt(p.get("approved")));
        note.addProperty("manager_approved_date", LocalDate.now().toString());
        if (p.containsKey("params")) {
            note.add("params", new JsonParser().parse(p.get("params")));
        }
        if (p.containsKey("limit")) {
            String manager = Json.text(data.getAsJsonObject("executives").getAsJsonObject(Json.text(note, "emp_id")), "manager");
            data.getAsJsonObject("limits").getAsJsonObject(manager).addProperty("creditused", Double.parseDouble(p.get("limit")));
        }
        return success(true);
    }

    /** The manager's limit record with the month and year it is for, none for a manager without one. */
    private static JsonObject creditStatus(String manager) {
        JsonArray record = new JsonArray();
        JsonObject limit = data.getAsJsonObject("limits").getAsJsonObject(manager);
        if (limit != null) {
            record.add(limit.deepCopy());
        }
        JsonObject answer = new JsonObject();
        answer.add("record", record);
        return answer;
    }

    private static JsonObject find(String id) {
        for (JsonElement e : data.getAsJsonArray("notes")) {
            if (Json.text(e.getAsJsonObject(), "id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The sum of the approved lines. */
    private static double total(JsonObject note) {
        double total = 0;
        for (JsonElement l : note.getAsJsonArray("lines")) {
            if (l.getAsJsonObject().get("approved").getAsInt() != 0) {
                total += l.getAsJsonObject().get("total").getAsDouble();
            }
        }
        return total;
    }

    private static String amount(double value) {
        return String.format(Locale.US, "%.2f", value);
    }

    private static JsonObject success(boolean success) {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", success);
        return answer;
    }
}
