package mobilevin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the MobileVIN SOAP service, which can't be had here: a small HTTP server on this
 * machine that answers the app's three requests (login, VIN lookup, store vehicle) in namespaced
 * SOAP, computed from the request and the data files beside it (users.txt, makes.txt,
 * vehicles.txt). Run: java -cp target/classes mobilevin.MobileVinStandIn [port]
 */
public class MobileVinStandIn {
    private static final String YEAR_CODES = "ABCDEFGHJKLMNPRSTVWXY123456789";
    private static final String BASIC_LAST_COLUMN = "EngineInfoCylinders";

    private final Map<String, String[]> users = new LinkedHashMap<>();
    private final Map<String, String> makes = new LinkedHashMap<>();
    private final List<String[]> vehicles = new ArrayList<>();
    private String[] vehicleColumns;
    /** Issued tokens and the account each belongs to. */
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    /** Stored vehicles as "account|vehicleId|VIN|name". */
    private final List<String> storedVehicles = new ArrayList<>();

    public MobileVinStandIn() throws IOException {
        for (String[] user : readData("users.txt")) {
            users.put(user[0], user);
        }
        for (String[] make : readData("makes.txt")) {
            makes.put(make[0], make[1]);
        }
        for (String[] row : readData("vehicles.txt")) {
            if (row[0].equals("prefix")) {
                vehicleColumns = row;
            } else {
                vehicles.add(row);
            }
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        new MobileVinStandIn().start(port);
        System.out.println("MobileVIN stand-in listening on http://localhost:" + port + "/MobileVIN/MobileVIN");
    }

    public void start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /**
     * Starts a stand-in on the port of an endpoint on this machine, unless one already listens
     * there. An endpoint elsewhere is left alone.
     */
    public static void ensureRunning(String endpoint) throws IOException {
        URI uri = URI.create(endpoint);
        if (!"localhost".equals(uri.getHost()) && !"127.0.0.1".equals(uri.getHost())) {
            return;
        }
        try (Socket probe = new Socket("127.0.0.1", uri.getPort())) {
            return;
        } catch (IOException notListening) {
            new MobileVinStandIn().start(uri.getPort());
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String request = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String reply;
        try {
            if (request.contains("LoginRequest")) {
                reply = login(request);
            } else if (request.contains("VINLookupRequest")) {
                reply = lookup(request);
            } else if (request.contains("InsertVehicleRequest")) {
                reply = insertVehicle(request);
            } else {
                throw new SoapFault("soap:Client", "Unknown request");
            }
        } catch (SoapFault fault) {
            reply = envelope("<soap:Fault><faultcode>" + fault.code + "</faultcode><faultstring>"
                    + escape(fault.getMessage()) + "</faultstring></soap:Fault>");
        }
        byte[] body = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml;charset=UTF-8");
        exchange.sendResponseHeaders(reply.contains("<soap:Fault>") ? 500 : 200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private String login(String request) throws SoapFault {
        String[] user = users.get(element(request, "userName"));
        if (user == null || !user[1].equals(element(request, "password"))) {
            throw new SoapFault("soap:Client", "Invalid user name or password");
        }
        String token = UUID.randomUUID().toString();
        tokens.put(token, user[2]);
        StringBuilder stores = new StringBuilder();
        for (String store : user[4].split(";")) {
            String[] s = store.split(",");
            stores.append("<ns2:fulfillmentLocationList><ns2:storeNumber>").append(s[0])
                    .append("</ns2:storeNumber><ns2:primaryFlag>").append(s[1])
                    .append("</ns2:primaryFlag><ns2:address><ns2:city>").append(escape(s[2]))
                    .append("</ns2:city><ns2:phone1>").append(s[3])
                    .append("</ns2:phone1></ns2:address></ns2:fulfillmentLocationList>");
        }
        return envelope("<ns2:LoginResponse xmlns:ns2=\"http://login.types.b2bservices.ecomm.retailer.example/\" schemaVersion=\"1.0\">"
                + "<ns2:status>SUCCESS</ns2:status><ns2:token>" + token + "</ns2:token>"
                + "<ns2:customer><ns2:accountNumber>" + user[2] + "</ns2:accountNumber><ns2:companyName>"
                + escape(user[3]) + "</ns2:companyName>" + stores + "</ns2:customer></ns2:LoginResponse>");
    }

    private String lookup(String request) throws SoapFault {
        String vin = element(request, "Vehicle_ID_NBR");
        boolean detailed = "2".equals(element(request, "RequestType"));
        if (vin == null || vin.length() != 17) {
            throw new SoapFault("soap:Client", "VIN must have 17 characters");
        }
        vin = vin.toUpperCase();
        String make = makes.get(vin.substring(0, 3));
        int yearIndex = YEAR_CODES.indexOf(vin.charAt(9));
        if (make == null || yearIndex < 0) {
            throw new SoapFault("soap:Server", "No vehicle was found for VIN " + vin);
        }
        // The 7th character tells the two 30-year cycles of the year code apart.
        int year = 1980 + yearIndex + (Character.isLetter(vin.charAt(6)) ? 30 : 0);
        StringBuilder infos = new StringBuilder();
        for (String[] row : vehicles) {
            if (!row[0].equals(vin.substring(0, 8))) {
                continue;
            }
            infos.append("<ns2:VehicleInfo><ns2:Year>").append(year).append("</ns2:Year><ns2:Make>")
                    .append(make).append("</ns2:Make>");
            for (int i = 1; i < vehicleColumns.length && i < row.length; i++) {
                if (!row[i].isEmpty()) {
                    infos.append("<ns2:").append(vehicleColumns[i]).append('>').append(escape(row[i]))
                            .append("</ns2:").append(vehicleColumns[i]).append('>');
                }
                if (!detailed && vehicleColumns[i].equals(BASIC_LAST_COLUMN)) {
                    break;
                }
            }
            infos.append("</ns2:VehicleInfo>");
        }
        if (infos.length() == 0) {
            throw new SoapFault("soap:Server", "No vehicle was found for VIN " + vin);
        }
        return envelope("<ns2:VINLookupResponse xmlns:ns2=\"http://vin.types.service.cwsadapter.ecomm.retailer.example\">"
                + "<ns2:InputVIN>" + vin + "</ns2:InputVIN>" + infos + "</ns2:VINLookupResponse>");
    }

    private String insertVehicle(String request) throws SoapFault {
        String account = tokens.get(String.valueOf(element(request, "token")));
        if (account == null) {
            throw new SoapFault("soap:Client", "INVALID_TOKEN: the token is expired or invalid");
        }
        synchronized (storedVehicles) {
            storedVehicles.add(account + "|" + element(request, "vehicleId") + "|" + element(request, "vehicleVIN")
                    + "|" + element(request, "vehicleName"));
        }
        return envelope("<ns2:InsertVehicleResponse xmlns:ns2=\"http://storevehicle.types.b2bservices.ecomm.retailer.example/\">"
                + "<ns2:status>SUCCESS</ns2:status></ns2:InsertVehicleResponse>");
    }

    private static String envelope(String body) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
                + "<soap:Body>" + body + "</soap:Body></soap:Envelope>";
    }

    /** The text of the first element with that local name, unescaped; null when there is none. */
    private static String element(String xml, String name) {
        Matcher m = Pattern.compile("<(?:[\\w-]+:)?" + name + "(?:\\s[^>]*)?>(.*?)</(?:[\\w-]+:)?" + name + ">", Pattern.DOTALL).matcher(xml);
        if (!m.find()) {
            return null;
        }
        return m.group(1).replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
                .replace("&#39;", "'").replace("&apos;", "'").replace("&amp;", "&");
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static List<String[]> readData(String name) throws IOException {
        List<String[]> rows = new ArrayList<>();
        InputStream in = MobileVinStandIn.class.getResourceAsStream(name);
        if (in == null) {
            throw new IOException("Missing stand-in data file " + name);
        }
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (!line.isEmpty() && !line.startsWith("#")) {
                    rows.add(line.split("\\|", -1));
                }
            }
        }
        return rows;
    }

    private static class SoapFault extends Exception {
        final String code;

        SoapFault(String code, String message) {
            super(message);
            this.code = code;
        }
    }
}
