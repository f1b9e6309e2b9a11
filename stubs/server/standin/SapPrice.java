/*
 * Stand-in for the SAP RFC ZAPP_PRICE_WB behind the gateway (SapServer): creates a price condition record for each
 * T_ITEM row (TABLE A952 customer/article, A950 customer/article liquidation, A953 customer group/article), for the
 * materials stubs/data/sap_prices.json lists per sales org. A row of a material the sales org lacks fails the call:
 * nothing is created and EX_MSG names the material. Otherwise EX_MSG is Success and T_ITEM comes back with each new
 * record's number (KNUMH) and STATUS S.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.w3c.dom.Element;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class SapPrice implements SapServer.Rfc {

    private static final List<JsonObject> records = new ArrayList<>();

    private final JsonObject materials;

    SapPrice(File data) throws IOException {
        materials = Json.read(new File(data, "sap_prices.json")).getAsJsonObject().getAsJsonObject("materials");
    }

    /** The condition records created so far, oldest first (each with the fields of its T_ITEM row). */
    public static synchronized List<JsonObject> records() {
        return new ArrayList<>(records);
    }

    @Override
    public void answer(Element request, StringBuilder response) {
        List<Element> rows = SapServer.rows(request, "T_ITEM");
        String error = "";
        for (Element row : rows) {
            String vkorg = SapServer.field(row, "VKORG");
            String matnr = SapServer.field(row, "MATNR");
            JsonArray known = materials.getAsJsonArray(vkorg);
            if (error.isEmpty() && (known == null || !known.toString().contains("\"" + matnr + "\""))) {
                error = "Material " + matnr + " is not defined for sales org. " + vkorg;
            }
        }
        synchronized (SapPrice.class) {
            response.append("<T_ITEM>");
            for (Element row : rows) {
                JsonObject record = new JsonObject();
                response.append("<item>");
                for (Element f : SapServer.children(row)) {
                    String name = f.getLocalName();
                    String value = f.getTextContent();
                    if (name.equals("KNUMH") && error.isEmpty()) {
                        value = String.format("%010d", records.size() + 1);
                    } else if (name.equals("STATUS")) {
                        value = error.isEmpty() ? "S" : "E";
                    }
                    record.addProperty(name, value);
                    SapServer.put(response, name, value);
                }
                response.append("</item>");
                if (error.isEmpty()) {
                    records.add(record);
                }
            }
            response.append("</T_ITEM>");
        }
        SapServer.put(response, "EX_MSG", error.isEmpty() ? "Success" : error);
    }
}
