/*
 * The stand-ins for every server the app calls (the README lists them). They are started once per JVM, by the
 * tests (StandIns.start()) and by the start command, and listen on 127.0.0.1 at the ports the app's URLs name;
 * the app's host names reach them through the JVM's hosts file (src/test/hosts). Their data lies in stubs/data.
 */
package standin;

import com.icegreen.greenmail.configuration.GreenMailConfiguration;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import java.io.File;

public final class StandIns {

    public static final File DATA = new File("stubs/data");
    /** The FTP server's folder: a fresh copy of stubs/data/ftp. */
    public static final File FTP_HOME = new File("target/ftp-home");

    /** The mail server GMailSender sends through (smtp.mail.example:587); tests read what it received. */
    public static GreenMail mail;

    private static boolean started;

    private StandIns() {
    }

    public static synchronized void start() throws Exception {
        // one set per JVM, even when Robolectric loads this class again in another sandbox
        if (started || System.getProperty("standins.started") != null) {
            return;
        }
        Web web = new Web();
        web.route(443, "ftp-server.example", new FileServer(new File(DATA, "files")));
        ApiServer api = new ApiServer(DATA);
        web.route(443, "api.example", api);
        web.route(443, "admin.api.example", api);
        MarketServer market = new MarketServer(DATA);
        web.route(443, "api.example", MarketServer.PATH, market);
        web.route(443, "admin.api.example", MarketServer.PATH, market);
        web.route(443, "api.example", "/westernsale/api/sale/", new OneYearSaleServer(DATA));
        web.route(443, "admin.api.example", "/westernsale/api/sale/", new OneYearSaleServer(DATA));
        LocationServer locations = new LocationServer(DATA);
        web.route(443, "sales.example", locations);
        CheckInOutServer checkIns = new CheckInOutServer(locations);
        web.route(443, "service.example", "/manager/managerCheckInOut.php", checkIns);
        web.route(8000, "erp-gateway.example", new SapServer());
        SapStock sapStock = new SapStock(DATA);
        SapServer.RFCS.put("ZAPP_GET_STOCK_MULTIPLE", sapStock.new Multiple());
        SapServer.RFCS.put("ZAPP_ART_HOLDING", sapStock.new Holding());
        web.route(443, "visitplan.example", new VisitPlanServer(DATA, checkIns));
        web.route(443, "requests.example", new GrvServer(DATA));
        web.route(81, "server.example", "/creditnote/", new CreditNoteServer(DATA));
        web.route(81, "photos.example", new PhotoServer(new File(DATA, "photos")));
        SapServer.RFCS.put("ZAPP_CREDIT_NOTE", new CreditNoteRfc(DATA));
        PriceRequestServer priceRequests = new PriceRequestServer(DATA);
        web.route(443, "sales-portal.example", "/sale/api-price-request/", priceRequests);
        web.route(443, "api.example", "/sales/api-price-request/", priceRequests);
        web.route(443, "pricing.example", "/sales/api-price-request", priceRequests);
        web.route(81, "images.example", new PhotoServer(new File(DATA, "images")));
        SapServer.RFCS.put("ZAPP_PRICE_WB", new SapPrice(DATA));
        web.start();
        FtpStandIn.start(new File(DATA, "ftp"), FTP_HOME);
        new NtpServer().start();
        mail = new GreenMail(new ServerSetup(587, "127.0.0.1", ServerSetup.PROTOCOL_SMTP))
                .withConfiguration(GreenMailConfiguration.aConfig().withDisabledAuthentication());
        mail.start();
        System.setProperty("standins.started", "yes");
        started = true;
    }

    /** The last sign-in request of the user (userName, fcmId, systemId, ...), or null. */
    public static com.google.gson.JsonObject signIn(String userName) {
        return ApiServer.signIns.get(userName);
    }

    /** Sets the clock the NTP stand-in serves this many milliseconds ahead of this machine's. */
    public static void setClockOffset(long millis) {
        System.setProperty("standin.clock.offset", String.valueOf(millis));
    }

    /** Has the download server answer every request with this HTTP status; 0 serves the files again. */
    public static void setFilesStatus(int status) {
        System.setProperty("standin.files.status", String.valueOf(status));
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("stand-ins are listening; stop with Ctrl-C");
        Thread.currentThread().join();
    }
}
