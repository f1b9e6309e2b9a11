/*
 * Stand-in for the SAP gateway https://erp-gateway.example:8000/sap/bc/srt/rfc/...: SOAP 1.1 RFC calls with Basic
 * authentication (user MOBSERVICE and the production password the app names; anything else gets 401). The RFC is
 * the Body's first element; each RFC the app calls is answered by its Rfc in RFCS, from the request's fields and
 * the stand-in's data.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.parsers.DocumentBuilderFactory;

final class SapServer implements HttpHandler {

    static final String AUTHORIZATION = "Basic " + Base64.getEncoder()
            .encodeToString("MOBSERVICE:PRODUCTION_PASSWORD_PLACEHOLDER".getBytes(StandardCharsets.UTF_8));

    /** One RFC: writes the fields of its answer (inside the ...Response element) from the request element. */
    interface Rfc {
        void answer(Element request, StringBuilder response) throws Exception;
    }

    /** The RFCs by name, e.g. ZAPP_GET_STOCK_MULTIPLE. */
    static final Map<String, Rfc> RFCS = new ConcurrentHashMap<>();

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        if (!AUTHORIZATION.equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
            exchange.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"SAP NetWeaver Application Server\"");
            Web.send(exchange, 401, "text/html", "<html><body>401 Unauthorized</body></html>");
            return;
        }
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            Element envelope = factory.newDocumentBuilder()
                    .parse(new ByteArrayInputStream(Web.body(exchange).getBytes(StandardCharsets.UTF_8))).getDocumentElement();
            Element request = children(children(envelope).get(children(envelope).size() - 1)).get(0);
            String name = request.getLocalName();
            Rfc rfc = RFCS.get(name);
            if (rfc == null) {
                fault(exchange, "Function module " + name + " not found");
                return;
            }
            StringBuilder response = new StringBuilder();
            rfc.answer(request, response);
            Web.send(exchange, 200, "text/xml; charset=utf-8",
                    "<soap-env:Envelope xmlns:soap-env=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap-env:Header/><soap-env:Body>"
                            + "<n0:" + name + "Response xmlns:n0=\"urn:sap-com:document:sap:rfc:functions\">" + response
                            + "</n0:" + name + "Response></soap-env:Body></soap-env:Envelope>");
        } catch (Exception e) {
            fault(exchange, String.valueOf(e));
        }
    }

    private static void fault(HttpExchange exchange, String text) throws IOException {
        Web.send(exchange, 500, "text/xml; charset=utf-8",
                "<soap-env:Envelope xmlns:soap-env=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap-env:Body><soap-env:Fault>"
                        + "<faultcode>soap-env:Client</faultcode><faultstring>" + escape(text) + "</faultstring>"
                        + "</soap-env:Fault></soap-env:Body></soap-env:Envelope>");
    }

    static List<Element> children(Node parent) {
        List<Element> list = new ArrayList<>();
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                list.add((Element) n);
            }
        }
        return list;
    }

    /** The text of the request's field (a direct child), or "" when it is not there. */
    static String field(Element parent, String name) {
        for (Element e : children(parent)) {
            if (name.equals(e.getLocalName())) {
                return e.getTextContent();
            }
        }
        return "";
    }

    /** The rows (item elements) of a table field of the request. */
    static List<Element> rows(Element parent, String table) {
        for (Element e : children(parent)) {
            if (table.equals(e.getLocalName())) {
                return children(e);
            }
        }
        return new ArrayList<>();
    }

    /** Appends <name>value</name>. */
    static StringBuilder put(StringBuilder xml, String name, Object value) {
        return xml.append('<').append(name).append('>').append(escape(String.valueOf(value))).append("</").append(name).append('>');
    }

    static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
