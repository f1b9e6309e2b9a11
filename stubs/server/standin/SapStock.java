/*
 * Stand-in for the SAP stock RFCs behind the gateway (SapServer), from stubs/data/sap_stock.json: the stock of each
 * sales org's articles per storage location and batch (unrestricted LABST, quality-inspection INSME, price KBETR_02)
 * and the open sales orders holding them (OMENG of a location and batch).
 * - ZAPP_GET_STOCK_MULTIPLE (IM_VKORG, T_DATA/item/MATNR): one T_DATA row per stock line of each asked article, in
 *   the order asked; TOT_QTY = LABST + INSME, ATP = LABST less the open orders' quantity. An unknown article, no rows.
 * - ZAPP_ART_HOLDING (IM_MATNR, IM_VKORG, T_DATA): T_DATA is a TABLES parameter, so the rows sent come back first,
 *   then one row per open order holding the article, AGDAY being the order's age in days.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.w3c.dom.Element;

import java.io.File;
import java.io.IOException;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;

final class SapStock {

    private final JsonArray stock;
    private final JsonArray orders;

    SapStock(File data) throws IOException {
        JsonObject json = Json.read(new File(data, "sap_stock.json")).getAsJsonObject();
        stock = json.getAsJsonArray("stock");
        orders = json.getAsJsonArray("orders");
    }

    /** ZAPP_GET_STOCK_MULTIPLE. */
    final class Multiple implements SapServer.Rfc {
        @Override
        public void answer(Element request, StringBuilder response) {
            String vkorg = SapServer.field(request, "IM_VKORG");
            response.append("<T_DATA>");
            for (Element asked : SapServer.rows(request, "T_DATA")) {
                String matnr = SapServer.field(asked, "MATNR").trim();
                for (JsonElement e : stock) {
                    JsonObject line = e.getAsJsonObject();
                    if (!vkorg.equals(Json.text(line, "VKORG")) || !matnr.equals(Json.text(line, "MATNR"))) {
                        continue;
                    }
                    int labst = line.get("LABST").getAsInt();
                    int insme = line.get("INSME").getAsInt();
                    response.append("<item>");
                    for (String f : new String[]{"MATNR", "MAKTX", "LGORT", "CHARG", "MEINS"}) {
                        SapServer.put(response, f, Json.text(line, f));
                    }
                    SapServer.put(response, "ATP", labst - held(line));
                    SapServer.put(response, "TOT_QTY", labst + insme);
                    SapServer.put(response, "INSME", insme);
                    SapServer.put(response, "KBETR_02", Json.text(line, "KBETR_02"));
                    response.append("</item>");
                }
            }
            response.append("</T_DATA>");
        }
    }

    /** ZAPP_ART_HOLDING. */
    final class Holding implements SapServer.Rfc {
        @Override
        public void answer(Element request, StringBuilder response) {
            String vkorg = SapServer.field(request, "IM_VKORG");
            String matnr = SapServer.field(request, "IM_MATNR");
            response.append("<T_DATA>");
            for (Element sent : SapServer.rows(request, "T_DATA")) {
                response.append("<item>");
                for (Element f : SapServer.children(sent)) {
                    SapServer.put(response, f.getLocalName(), f.getTextContent());
                }
                response.append("</item>");
            }
            for (JsonElement e : orders) {
                JsonObject order = e.getAsJsonObject();
                if (!vkorg.equals(Json.text(order, "VKORG")) || !matnr.equals(Json.text(order, "MATNR"))) {
                    continue;
                }
                response.append("<item>");
                for (String f : new String[]{"ERDAT", "VBELN", "KUNNR", "NAME1", "VORNA", "MATNR"}) {
                    SapServer.put(response, f, Json.text(order, f));
                }
                SapServer.put(response, "MAKTX", description(matnr));
                SapServer.put(response, "OMENG", order.get("OMENG").getAsInt());
                SapServer.put(response, "AGDAY", ChronoUnit.DAYS.between(LocalDate.parse(Json.text(order, "ERDAT")), LocalDate.now()));
                SapServer.put(response, "LGORT", Json.text(order, "LGORT"));
                SapServer.put(response, "CHARG", Json.text(order, "CHARG"));
                response.append("</item>");
            }
            response.append("</T_DATA>");
        }
    }

    /** The quantity the open orders hold of a stock line (its sales org, article, location and batch). */
    private int held(JsonObject line) {
        int qty = 0;
        for (JsonElement e : orders) {
            JsonObject order = e.getAsJsonObject();
            boolean same = true;
            for (String f : new String[]{"VKORG", "MATNR", "LGORT", "CHARG"}) {
                same &= Json.text(order, f).equals(Json.text(line, f));
            }
            if (same) {
                qty += order.get("OMENG").getAsInt();
            }
        }
        return qty;
    }

    private String description(String matnr) {
        for (JsonElement e : stock) {
            if (matnr.equals(Json.text(e.getAsJsonObject(), "MATNR"))) {
                return Json.text(e.getAsJsonObject(), "MAKTX");
            }
        }
        return "";
    }
}
