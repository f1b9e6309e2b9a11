/*
 * Stand-in for https://visitplan.example/manager/ : the visit-plan service. The add endpoint stores the plans a
 * manager sends; the report endpoints answer, for the date asked, from those and from the seed data
 * (stubs/data/visitplans.json: the executives of each manager, their plans and their check-ins/check-outs), with
 * the check-ins/check-outs that the managers make in the app (kept by CheckInOutServer: one server).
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
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class VisitPlanServer implements HttpHandler {

    private final JsonArray executives;
    /** Every plan, seeded and added: emp_id, company, cust_id, customer_name, area, overdue, reason, visitdate, ... */
    private final JsonArray plans;
    /** The check-ins: emp_id, company, cust_id, customer_name, area, date_in, date_out, distances, remarks, ... */
    private final JsonArray visits;
    private final CheckInOutServer checkIns;

    VisitPlanServer(File data, CheckInOutServer checkIns) throws IOException {
        JsonObject seed = Json.read(new File(data, "visitplans.json")).getAsJsonObject();
        executives = seed.getAsJsonArray("executives");
        plans = seed.getAsJsonArray("plans");
        visits = seed.getAsJsonArray("visits");
        this.checkIns = checkIns;
    }

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> p = Web.params(exchange);
        String emp = p.getOrDefault("emp_id", ""), company = p.getOrDefault("company_code", ""), date = p.getOrDefault("date", "");
        JsonObject answer = new JsonObject();
        if (path.equals("/manager/visitplanmanager_add.php")) {
            answer.addProperty("message", add(emp, company, p.getOrDefault("params", "")));
        } else if (path.equals("/manager/visitplanmanager_view.php")) {
            JsonArray planData = new JsonArray();
            for (JsonObject plan : of(plans, emp, company, null, "visitdate")) {
                // the manager's plans from the day asked on
                if (Json.text(plan, "visitdate").compareTo(date) >= 0) {
                    JsonObject row = new JsonObject();
                    row.addProperty("cust_id", Json.text(plan, "cust_id"));
                    row.addProperty("cust_name", Json.text(plan, "customer_name"));
                    row.addProperty("cust_area", Json.text(plan, "area"));
                    row.addProperty("overdue", Json.text(plan, "overdue"));
                    row.addProperty("reason", Json.text(plan, "reason"));
                    row.addProperty("visitdate", Json.text(plan, "visitdate"));
                    planData.add(row);
                }
            }
            JsonArray report = new JsonArray();
            for (JsonObject c : customers(emp, company, date)) {
                JsonObject row = new JsonObject();
                for (String[] key : new String[][]{{"cust_id", "cust_id"}, {"customer_name", "customer_name"}, {"cust_area", "area"},
                        {"overdue", "overdue"}, {"visitdate", "visitdate"}, {"dtIn", "date_in"}, {"dtOut", "date_out"},
                        {"distanceIn", "distance_in"}, {"distanceOut", "distance_out"}, {"timediff", "timediff"}, {"remarks", "remarks"}}) {
                    row.add(key[0], c.get(key[1]));
                }
                row.addProperty("reason", Json.text(c, "reason"));
                row.addProperty("actiontaken", Json.text(c, "actiontaken"));
                row.addProperty("vis", c.get("planned").getAsString().equals("YES") ? 1 : 0);
                report.add(row);
            }
            answer.add("plan_data", planData);
            answer.add("report_data", report);
        } else if (path.equals("/manager/visitplanexecutive_view.php")) {
            JsonArray rows = new JsonArray();
            for (JsonElement e : executives) {
                JsonObject exe = e.getAsJsonObject();
                if (Json.text(exe, "manager").equals(emp) && Json.text(exe, "company").equals(company)) {
                    rows.add(summary(exe, date));
                }
            }
            answer.add("exe_data", rows);
        } else if (path.equals("/manager/visitplanexecutive_customer.php")) {
            JsonArray rows = new JsonArray();
            for (JsonObject c : customers(emp, company, date)) {
                c.remove("reason");
                c.remove("actiontaken");
                c.add("area_name", c.remove("area"));
                rows.add(c);
            }
            answer.add("cust_data", rows);
        } else {
            Web.send(exchange, 404, "text/plain", "no such path " + path);
            return;
        }
        Json.send(exchange, answer);
    }

    /** Stores each "code;name;area;overdue;reason;yyyy-M-d H:mm" of the params object, or none if one is wrong. */
    private String add(String emp, String company, String params) {
        List<JsonObject> added = new ArrayList<>();
        try {
            JsonObject all = new JsonParser().parse(params).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : all.entrySet()) {
                String[] f = e.getValue().getAsString().split(";");
                SimpleDateFormat in = new SimpleDateFormat("yyyy-M-d H:mm", Locale.US);
                in.setLenient(false);
                JsonObject plan = new JsonObject();
                plan.addProperty("emp_id", emp);
                plan.addProperty("company", company);
                plan.addProperty("cust_id", f[0]);
                plan.addProperty("customer_name", f[1]);
                plan.addProperty("area", f[2]);
                plan.addProperty("overdue", f[3]);
                // a ';' typed in the reason splits it; the date-time is the last field
                plan.addProperty("reason", String.join(";", java.util.Arrays.copyOfRange(f, 4, f.length - 1)));
                plan.addProperty("visitdate", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(in.parse(f[f.length - 1])));
                added.add(plan);
            }
        } catch (RuntimeException | ParseException ex) {
            return "invalid plan: " + ex.getMessage();
        }
        if (emp.isEmpty() || added.isEmpty()) {
            return "nothing to add";
        }
        added.forEach(plans::add);
        return "success";
    }

    /** The records of one employee and company, of the day (or any day when null), ordered by the time key. */
    private static List<JsonObject> of(JsonArray records, String emp, String company, String date, String timeKey) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : records) {
            JsonObject r = e.getAsJsonObject();
            if (Json.text(r, "emp_id").equals(emp) && Json.text(r, "company").equals(company)
                    && (date == null || Json.text(r, timeKey).startsWith(date + " "))) {
                list.add(r);
            }
        }
        list.sort((a, b) -> Json.text(a, timeKey).compareTo(Json.text(b, timeKey)));
        return list;
    }

    /**
     * Each customer planned or visited that day: the planned ones first, then the visits without a plan; the
     * fields a customer lacks (no plan: no visit date; no visit: no check-in) are null.
     */
    private List<JsonObject> customers(String emp, String company, String date) {
        List<JsonObject> rows = new ArrayList<>();
        JsonArray allVisits = checkIns.visits();
        allVisits.addAll(visits);
        List<JsonObject> dayPlans = of(plans, emp, company, date, "visitdate"), dayVisits = of(allVisits, emp, company, date, "date_in");
        for (JsonObject plan : dayPlans) {
            rows.add(row(plan, ofCustomer(dayVisits, Json.text(plan, "cust_id"))));
        }
        for (JsonObject visit : dayVisits) {
            if (ofCustomer(dayPlans, Json.text(visit, "cust_id")) == null) {
                rows.add(row(null, visit));
            }
        }
        return rows;
    }

    /** The first record of the customer in the list, or null. */
    private static JsonObject ofCustomer(List<JsonObject> records, String customer) {
        for (JsonObject v : records) {
            if (Json.text(v, "cust_id").equals(customer)) {
                return v;
            }
        }
        return null;
    }

    private static JsonObject row(JsonObject plan, JsonObject visit) {
        JsonObject any = plan != null ? plan : visit;
        JsonObject row = new JsonObject();
        row.addProperty("cust_id", Json.text(any, "cust_id"));
        row.addProperty("customer_name", Json.text(any, "customer_name"));
        row.addProperty("area", Json.text(any, "area"));
        for (String key : new String[]{"overdue", "exp_collection", "exp_sale", "reason", "visitdate"}) {
            row.add(key, plan == null ? null : plan.get(key));
        }
        for (String key : new String[]{"order", "collection", "date_in", "date_out", "distance_in", "distance_out", "remarks", "actiontaken"}) {
            row.add(key, visit == null ? null : visit.get(key));
        }
        if (visit == null) {
            row.add("timediff", null);
        } else {
            row.addProperty("timediff", hm(minutes(visit)));
        }
        row.addProperty("planned", plan != null ? "YES" : "NO");
        row.addProperty("visited", visit != null ? "YES" : "NO");
        return row;
    }

    /** One executive's day: plans, plans covered, visits without a plan, expected sums, time spent, first/last check. */
    private JsonObject summary(JsonObject exe, String date) {
        String emp = Json.text(exe, "emp_id"), company = Json.text(exe, "company");
        List<JsonObject> rows = customers(emp, company, date);
        int plan = 0, covered = 0, withoutPlan = 0, lessTen = 0;
        long minutes = 0;
        double expCollection = 0, expSale = 0;
        String checkIn = "", checkOut = "";
        for (JsonObject r : rows) {
            boolean planned = Json.text(r, "planned").equals("YES"), visited = Json.text(r, "visited").equals("YES");
            if (planned) {
                plan++;
                expCollection += Double.parseDouble(Json.text(r, "exp_collection"));
                expSale += Double.parseDouble(Json.text(r, "exp_sale"));
            }
            if (visited) {
                covered += planned ? 1 : 0;
                withoutPlan += planned ? 0 : 1;
                long m = minutes(r);
                minutes += m;
                lessTen += m < 10 ? 1 : 0;
                String in = Json.text(r, "date_in").substring(11), out = Json.text(r, "date_out").substring(11);
                checkIn = checkIn.isEmpty() || in.compareTo(checkIn) < 0 ? in : checkIn;
                checkOut = out.compareTo(checkOut) > 0 ? out : checkOut;
            }
        }
        JsonObject row = new JsonObject();
        row.addProperty("emp_id", emp);
        row.addProperty("emp_name", Json.text(exe, "emp_name"));
        row.addProperty("plan", plan);
        row.addProperty("cov", covered);
        row.addProperty("planed", plan);
        row.addProperty("with_plan", covered);
        row.addProperty("without_plan", withoutPlan);
        row.addProperty("exp_collection", String.format(Locale.US, "%.2f", expCollection));
        row.addProperty("exp_sale", String.format(Locale.US, "%.2f", expSale));
        row.addProperty("total_time", hm(minutes));
        row.addProperty("check_in", checkIn);
        row.addProperty("check_out", checkOut);
        row.addProperty("less_ten", lessTen);
        return row;
    }

    private static long minutes(JsonObject visit) {
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
            Date in = f.parse(Json.text(visit, "date_in")), out = f.parse(Json.text(visit, "date_out"));
            return (out.getTime() - in.getTime()) / 60000;
        } catch (ParseException e) {
            return 0;
        }
    }

    private static String hm(long minutes) {
        return String.format(Locale.US, "%d:%02d", minutes / 60, minutes % 60);
    }
}
