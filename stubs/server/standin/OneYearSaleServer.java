/*
 * Stand-in for POST https://api.example/westernsale/api/sale/one-year (and the admin.api.example TESTING host):
 * a customer's sales of the twelve months up to the month that stubs/data/sales.json names ("month"), month1 the
 * oldest and month12 that one, summed from the invoices in that file. Like the download files, these data are as
 * of that month, not of the server's clock.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.temporal.ChronoUnit;
import java.util.Map;

final class OneYearSaleServer implements HttpHandler {

    private final YearMonth month;
    private final JsonArray invoices;

    OneYearSaleServer(File data) throws IOException {
        JsonObject sales = Json.read(new File(data, "sales.json")).getAsJsonObject();
        month = YearMonth.parse(Json.text(sales, "month"));
        invoices = sales.getAsJsonArray("invoices");
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        if (!exchange.getRequestURI().getPath().equals("/westernsale/api/sale/one-year")) {
            Web.send(exchange, 404, "text/plain", "no such path");
            return;
        }
        Map<String, String> form = Web.params(exchange);
        String customer = form.getOrDefault("customer_id", "").replaceFirst("^0+", "");
        String company = form.getOrDefault("company_id", "");
        BigDecimal[] months = new BigDecimal[12];
        boolean known = false;
        for (int i = 0; i < invoices.size(); i++) {
            JsonObject invoice = invoices.get(i).getAsJsonObject();
            if (!Json.text(invoice, "customer").replaceFirst("^0+", "").equals(customer) || !Json.text(invoice, "company").equals(company)) {
                continue;
            }
            known = true;
            int index = 11 - (int) YearMonth.from(LocalDate.parse(Json.text(invoice, "date"))).until(month, ChronoUnit.MONTHS);
            if (index >= 0 && index < 12) {
                BigDecimal amount = new BigDecimal(Json.text(invoice, "amount"));
                months[index] = months[index] == null ? amount : months[index].add(amount);
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("status", known);
        answer.addProperty("message", known ? "Sales of the last twelve months" : "No sales found for this customer");
        JsonArray data = new JsonArray();
        if (known) {
            JsonObject item = new JsonObject();
            for (int i = 0; i < 12; i++) {
                item.addProperty("month" + (i + 1), months[i] == null ? "0" : months[i].toPlainString());
            }
            data.add(item);
        }
        answer.add("data", data);
        Json.send(exchange, answer);
    }
}
