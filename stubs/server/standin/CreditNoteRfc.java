/*
 * Stand-in for SAP's RFC ZAPP_CREDIT_NOTE (answered through SapServer): creates the credit notes of a request for a
 * customer of the sales organisation, one document per order reason of its T_ITEM rows, and answers their numbers in
 * T_RETURN; what its data refuses (an unknown or blocked customer, an unknown reason) comes back in T_MESSAGE. A
 * request with an IM_ID already posted gets the documents created then. Data: stubs/data/sap_credit_notes.json.
 */
package standin;

import com.google.gson.JsonObject;

import org.w3c.dom.Element;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class CreditNoteRfc implements SapServer.Rfc {

    /** The documents created, per IM_ID (the app's reference number): order reason to document number. */
    public static final Map<String, Map<String, String>> CREATED = new ConcurrentHashMap<>();

    private final JsonObject data;

    CreditNoteRfc(File dir) throws IOException {
        data = Json.read(new File(dir, "sap_credit_notes.json")).getAsJsonObject();
    }

    @Override
    public synchronized void answer(Element request, StringBuilder response) {
        String kunnr = SapServer.field(request, "IM_KUNNR");
        String vkorg = SapServer.field(request, "IM_VKORG");
        JsonObject customers = data.getAsJsonObject("customers").getAsJsonObject(vkorg);
        StringBuilder messages = new StringBuilder();
        Map<String, String> created = CREATED.get(SapServer.field(request, "IM_ID"));
        if (created == null) {
            created = new LinkedHashMap<>();
            if (customers == null || !customers.has(kunnr)) {
                message(messages, "", "Customer " + kunnr + " is not defined in sales organization " + vkorg);
            } else if (!Json.text(customers, kunnr).isEmpty()) {
                message(messages, "", Json.text(customers, kunnr));
            } else if (SapServer.rows(request, "T_ITEM").isEmpty()) {
                message(messages, "", "No items to credit");
            } else {
                for (Element item : SapServer.rows(request, "T_ITEM")) {
                    String reason = SapServer.field(item, "REASON");
                    if (!data.getAsJsonObject("reasons").has(reason)) {
                        message(messages, reason, "Order reason " + reason + " is not defined");
                    } else if (!created.containsKey(reason)) {
                        long number = data.get("next_number").getAsLong();
                        data.addProperty("next_number", number + 1);
                        created.put(reason, String.valueOf(number));
                    }
                }
            }
            if (!created.isEmpty()) {
                CREATED.put(SapServer.field(request, "IM_ID"), created);
            }
        }
        response.append("<T_MESSAGE>").append(messages).append("</T_MESSAGE><T_RETURN>");
        for (Map.Entry<String, String> document : created.entrySet()) {
            SapServer.put(SapServer.put(response.append("<item>"), "ORD_REASON", document.getKey()), "VBELN", document.getValue())
                    .append("</item>");
        }
        response.append("</T_RETURN>");
    }

    private static void message(StringBuilder messages, String reason, String text) {
        SapServer.put(SapServer.put(messages.append("<item>"), "ORD_REASON", reason), "MSG", text).append("</item>");
    }
}
