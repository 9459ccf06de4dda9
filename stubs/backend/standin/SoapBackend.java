/*
 * Stand-in for the app's back end (NOT the real service), written for this project.
 *
 * One small SOAP 1.1 / ASMX-style server (plain JDK: com.sun.net.httpserver) answers every method the app
 * calls on services/app_userRegister.asmx, app_CMS.asmx, app_k_fid.asmx and app_elamekhesarat.asmx, from
 * state it keeps: loaded at start from backend-data.json, then changed by requests (users, codes, policies,
 * claims, comments, visits). Replies are JSON strings inside <MethodResult>, dates as .NET "/Date(millis)/".
 * It also serves placeholder files for any GET under /Images/ (png/jpg, pdf, mp4).
 * The app keeps its own URLs (*.example hosts) and reaches this server through the JVM's HTTP proxy
 * setting, so requests arrive in proxy form (absolute URI); routing looks at the path only.
 * The SMS gateway is this process's standard output: "SMS to <mobile>: <code>".
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.DateTimeException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * handle routes each exchange by path: POSTs on one of the four service paths go to soap, GETs and
 * HEADs under /Images/ go to file, and anything else gets a 404. soap reads the method name and
 * its parameters with readRequest, checks the name against SERVICE_OF, and then runs call while
 * holding the instance lock. The same lock guards lastCodeSentTo, so the in-memory lists that load
 * filled from the data file, with date-named strings turned into Dates, are read and changed one
 * request at a time. A Refused from the need helpers becomes an HTTP 500 SOAP fault. A Map result
 * is written as child elements of the result element; any other result is written as escaped text.
 */
public final class SoapBackend {
    static final String NS = "http://tempuri.org/";
    static final String NULL_REFERENCE =
            "Server was unable to process request. ---> Object reference not set to an instance of an object.";
    static final ZoneId TEHRAN = ZoneId.of("Asia/Tehran");

    private static final Pattern SERVICE_PATH =
            Pattern.compile("(?i)/services/(app_userRegister|app_CMS|app_k_fid|app_elamekhesarat)\\.asmx");
    /** "yyyy-MM-dd" or "yyyy/M/d", optionally with " HH:mm[:ss[.fff]]"; read as Tehran local time. */
    private static final Pattern DATE = Pattern.compile(
            "(\\d{4})[-/](\\d{1,2})[-/](\\d{1,2})(?:[ T](\\d{1,2}):(\\d{1,2})(?::(\\d{1,2})(?:\\.\\d+)?)?)?");
    /** Data-file dates may also be relative, so fixtures stay valid: "today", "today+30", "today-10". */
    private static final Pattern RELATIVE_DATE = Pattern.compile("today([+-]\\d+)?");

    /** Which service (.asmx) answers which method. */
    private static final Map<String, String> SERVICE_OF = new HashMap<>();
    static {
        String[][] services = {
            {"app_k_fid", "get_versionControl_appc"},
            {"app_userRegister", "Register get_verifyCode Verify get_app_user_Profile set_app_user_Profile"
                    + " get_inid get_Seri_Pelak get_NoeKhodroId get_npid get_app_userBime set_app_userBime"},
            {"app_elamekhesarat", "ShobeBimegar set_ElameKhesarat get_ElameKhesarat get_karshenaslocation"},
            {"app_CMS", "get_CMS_doc set_visit_CMS get_vote_CMS set_vote_CMS"}};
        for (String[] service : services) {
            for (String method : service[1].split(" ")) {
                SERVICE_OF.put(method, service[0]);
            }
        }
    }

    // Record shapes: the keys each reply item carries, in order (missing values are null).
    private static final String[] POLICY_KEYS = {"app_users_bimeId", "app_userId", "shomareBimeName", "CodeYekta",
        "NoeBime_HadeseId", "inid", "DateStart", "DateEnd", "needVerify", "npid", "ShomareEntezami", "Seri_PelakId",
        "PelakLeftNo", "PelakRightNo", "PelakMiddleCode", "NoeKhodroId", "car_name", "DateInsert"};
    private static final String[] CLAIM_KEYS = {"fid", "username", "shomareBimeName", "ShobeBimegarId", "latitude",
        "longitude", "Dateinsert", "Date_vogoee_Khesarat", "accident_location", "NameRanande", "status", "exid",
        "Karshenas_rezome", "Karshenas_pic"};
    private static final String[] MEDIA_KEYS = {"app_cms_Id", "onvan", "cms_desc", "pdf", "photo", "film",
        "doc_type", "dateInsert", "UserId", "visit", "isActive", "dateUpdate"};
    private static final String[] COMMENT_KEYS = {"app_cms_voteId", "app_cms_Id", "app_userId", "vote_str",
        "DateInsert", "enable_for_show"};
    private static final String[] BRANCH_KEYS = {"Id", "ShobeBimeName", "TelShobe", "inid", "IsActive"};
    private static final String[] ASSESSOR_KEYS = {"exid", "rezome", "pic", "latitude", "longitude"};

    private static final class User {
        int id;
        String mobile, fullname, email, code;
        boolean verified;
    }

    /** A request that cannot be stored: answered with the .NET null-reference fault, as the real service does. */
    private static final class Refused extends Exception {
        private static final long serialVersionUID = 1L;

        Refused() {
            super(NULL_REFERENCE, null, false, false);
        }
    }

    private final HttpServer server;
    private final ExecutorService threads;
    private final Path filesDir;
    private final Random random = new Random();
    private final boolean log = Boolean.getBoolean("standin.log");

    // State.
    private List<Object> versions, inids, seriPelak, noeKhodro, npids;
    private final List<User> users = new ArrayList<>();
    private List<Map<String, Object>> policies, claims, branches, media, comments, assessors;
    private final Map<String, String> lastCodeSent = new HashMap<>();
    private int nextUserId, nextPolicyId, nextFid, nextCommentId;

    // ---------------------------------------------------------------------------------------- lifecycle

    /** Starts on 127.0.0.1:port (0 = a free port) with the data file from -Dstandin.data (default
     *  stubs/backend/backend-data.json, relative to the working directory). */
    public static SoapBackend start(int port) throws IOException {
        return start(port, Paths.get(System.getProperty("standin.data", "stubs/backend/backend-data.json")));
    }

    public static SoapBackend start(int port, Path dataFile) throws IOException {
        Path files = Paths.get(System.getProperty("standin.files", "stubs/backend/files"));
        return new SoapBackend(port, dataFile, files);
    }

    private SoapBackend(int port, Path dataFile, Path filesDir) throws IOException {
        try {
            load(new JSONObject(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8)));
        } catch (JSONException e) {
            throw new IOException(dataFile + ": " + e.getMessage(), e);
        }
        this.filesDir = filesDir;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        threads = Executors.newCachedThreadPool(task -> {
            Thread thread = new Thread(task, "soap-backend");
            thread.setDaemon(true);
            return thread;
        });
        server.setExecutor(threads);
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        threads.shutdownNow();
    }

    /** The last verification code "texted" to this number, or null. */
    public synchronized String lastCodeSentTo(String mobile) {
        return lastCodeSent.get(mobile);
    }

    public static void main(String[] args) throws IOException {
        SoapBackend backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Back-end stand-in listening on 127.0.0.1:" + backend.port()
                + " (point the app at it with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + backend.port() + ")");
    }

    // ---------------------------------------------------------------------------------------- data file

    private void load(JSONObject data) {
        versions = list(data, "versionControl");
        inids = list(data, "get_inid");
        seriPelak = list(data, "get_Seri_Pelak");
        noeKhodro = list(data, "get_NoeKhodroId");
        npids = list(data, "get_npid");
        branches = records(data, "branches", BRANCH_KEYS);
        media = records(data, "media", MEDIA_KEYS);
        comments = records(data, "comments", COMMENT_KEYS);
        assessors = records(data, "assessors", ASSESSOR_KEYS);
        policies = records(data, "policies", POLICY_KEYS);
        claims = records(data, "claims", CLAIM_KEYS);
        for (Map<String, Object> m : records(data, "users", "app_userId", "mobile", "Fullname", "Email",
                "verified", "verifyCode")) {
            User user = new User();
            user.id = ((Number) m.get("app_userId")).intValue();
            user.mobile = (String) m.get("mobile");
            user.fullname = (String) m.get("Fullname");
            user.email = (String) m.get("Email");
            user.verified = Boolean.TRUE.equals(m.get("verified"));
            user.code = (String) m.get("verifyCode");
            users.add(user);
            nextUserId = Math.max(nextUserId, user.id + 1);
        }
        nextPolicyId = nextId(policies, "app_users_bimeId");
        nextFid = nextId(claims, "fid");
        nextCommentId = nextId(comments, "app_cms_voteId");
    }

    @SuppressWarnings("unchecked")
    private static List<Object> list(JSONObject data, String name) {
        JSONArray array = data.optJSONArray(name);
        return array == null ? new ArrayList<>() : (List<Object>) toJava(name, array);
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> records(JSONObject data, String name, String... keys) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Object item : list(data, name)) {
            out.add(shape((Map<String, Object>) item, keys));
        }
        return out;
    }

    /** A record with the given keys first (in order, null where missing), then any other keys. */
    private static Map<String, Object> shape(Map<String, Object> source, String... keys) {
        Map<String, Object> record = new LinkedHashMap<>();
        for (String key : keys) {
            record.put(key, source.get(key));
        }
        source.forEach(record::putIfAbsent);
        return record;
    }

    /** org.json values to maps/lists; strings under a key naming a date become Dates. */
    private static Object toJava(String key, Object value) {
        if (value instanceof JSONObject) {
            JSONObject object = (JSONObject) value;
            Map<String, Object> map = new LinkedHashMap<>();
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String k = keys.next();
                map.put(k, toJava(k, object.opt(k)));
            }
            return map;
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(toJava(key, array.opt(i)));
            }
            return list;
        }
        if (value == null || JSONObject.NULL.equals(value)) {
            return null;
        }
        if (value instanceof String && key.toLowerCase(Locale.ROOT).contains("date")) {
            Date date = parseDate((String) value);
            if (date == null) {
                throw new IllegalArgumentException("backend-data.json: bad date in " + key + ": " + value);
            }
            return date;
        }
        return value;
    }

    private static int nextId(List<Map<String, Object>> records, String key) {
        int next = 1;
        for (Map<String, Object> record : records) {
            next = Math.max(next, ((Number) record.get(key)).intValue() + 1);
        }
        return next;
    }

    static Date parseDate(String text) {
        if (text == null) {
            return null;
        }
        text = text.trim();
        Matcher relative = RELATIVE_DATE.matcher(text);
        if (relative.matches()) {
            long days = relative.group(1) == null ? 0 : Long.parseLong(relative.group(1));
            return Date.from(LocalDate.now(TEHRAN).plusDays(days).atStartOfDay(TEHRAN).toInstant());
        }
        Matcher m = DATE.matcher(text);
        if (!m.matches()) {
            return null;
        }
        try {
            LocalDateTime time = LocalDateTime.of(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)),
                    Integer.parseInt(m.group(3)), m.group(4) == null ? 0 : Integer.parseInt(m.group(4)),
                    m.group(5) == null ? 0 : Integer.parseInt(m.group(5)),
                    m.group(6) == null ? 0 : Integer.parseInt(m.group(6)));
            return Date.from(time.atZone(TEHRAN).toInstant());
        } catch (DateTimeException e) {
            return null;
        }
    }

    // ---------------------------------------------------------------------------------------- HTTP

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();  // also right for proxy-form (absolute) URIs
            String verb = exchange.getRequestMethod();
            Matcher service = SERVICE_PATH.matcher(path == null ? "" : path);
            if (service.matches() && verb.equals("POST")) {
                soap(exchange, service.group(1));
            } else if (path != null && path.regionMatches(true, 0, "/Images/", 0, 8)
                    && (verb.equals("GET") || verb.equals("HEAD"))) {
                file(exchange, path);
            } else {
                send(exchange, 404, "text/plain; charset=utf-8", "Not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException | IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            exchange.close();
        }
    }

    /** One placeholder per kind: every picture is the same small PNG, every PDF and MP4 likewise. */
    private void file(HttpExchange exchange, String path) throws IOException {
        String name = path.toLowerCase(Locale.ROOT);
        if (name.endsWith(".png") || name.endsWith(".jpg") || name.endsWith(".jpeg")) {
            send(exchange, 200, "image/png", Files.readAllBytes(filesDir.resolve("placeholder.png")));
        } else if (name.endsWith(".pdf")) {
            send(exchange, 200, "application/pdf", Files.readAllBytes(filesDir.resolve("placeholder.pdf")));
        } else if (name.endsWith(".mp4")) {
            send(exchange, 200, "video/mp4", Files.readAllBytes(filesDir.resolve("placeholder.mp4")));
        } else {
            send(exchange, 404, "text/plain; charset=utf-8", "Not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private void soap(HttpExchange exchange, String service) throws IOException {
        Map<String, String> params = new HashMap<>();
        String method;
        try {
            method = readRequest(exchange.getRequestBody().readAllBytes(), params);
        } catch (XMLStreamException | RuntimeException e) {
            fault(exchange, "soap:Client", "Server was unable to read request. ---> " + e.getMessage());
            return;
        }
        if (log) {
            System.out.println("SOAP " + service + "/" + method + " " + params);
        }
        if (method == null || !service.equalsIgnoreCase(SERVICE_OF.get(method))) {
            fault(exchange, "soap:Client",
                    "Server did not recognize the value of HTTP Header SOAPAction: " + NS + method + ".");
            return;
        }
        Object result;
        try {
            synchronized (this) {
                result = call(method, params);
            }
        } catch (Refused refused) {
            fault(exchange, "soap:Server", refused.getMessage());
            return;
        }
        StringBuilder xml = new StringBuilder().append('<').append(method).append("Response xmlns=\"").append(NS)
                .append("\"><").append(method).append("Result>");
        if (result instanceof Map) {  // a structured result: one child element per entry
            ((Map<?, ?>) result).forEach((k, v) ->
                    xml.append('<').append(k).append('>').append(escape(String.valueOf(v))).append("</").append(k).append('>'));
        } else {
            xml.append(escape(result.toString()));
        }
        xml.append("</").append(method).append("Result></").append(method).append("Response>");
        send(exchange, 200, "text/xml; charset=utf-8", envelope(xml));
    }

    private static void fault(HttpExchange exchange, String code, String text) throws IOException {
        StringBuilder xml = new StringBuilder("<soap:Fault><faultcode>").append(code).append("</faultcode><faultstring>")
                .append(escape(text)).append("</faultstring><detail /></soap:Fault>");
        send(exchange, 500, "text/xml; charset=utf-8", envelope(xml));
    }

    private static byte[] envelope(CharSequence body) {
        return ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope"
                + " xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\""
                + " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\""
                + " xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"><soap:Body>" + body + "</soap:Body></soap:Envelope>")
                .getBytes(StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        boolean head = exchange.getRequestMethod().equals("HEAD");
        exchange.sendResponseHeaders(status, head || body.length == 0 ? -1 : body.length);
        if (!head) {
            exchange.getResponseBody().write(body);
        }
    }

    /** Reads Envelope > Body > Method > params; returns the method's name and fills params (nil = absent). */
    private static String readRequest(byte[] body, Map<String, String> params) throws XMLStreamException {
        XMLInputFactory factory = XMLInputFactory.newDefaultFactory();
        factory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
        XMLStreamReader reader = factory.createXMLStreamReader(new ByteArrayInputStream(body));
        String method = null;
        int depth = 0;
        int bodyDepth = -1;
        while (reader.hasNext()) {
            int event = reader.next();
            if (event == XMLStreamConstants.END_ELEMENT) {
                depth--;
            } else if (event == XMLStreamConstants.START_ELEMENT) {
                depth++;
                if (bodyDepth < 0 && reader.getLocalName().equals("Body")) {
                    bodyDepth = depth;
                } else if (bodyDepth > 0 && depth == bodyDepth + 1 && method == null) {
                    method = reader.getLocalName();
                } else if (bodyDepth > 0 && depth == bodyDepth + 2) {
                    String name = reader.getLocalName();
                    boolean nil = "true".equals(reader.getAttributeValue("http://www.w3.org/2001/XMLSchema-instance", "nil"));
                    String text = reader.getElementText();  // leaves the reader on the end tag
                    depth--;
                    if (!nil) {
                        params.put(name, text);
                    }
                }
            }
        }
        return method;
    }

    // ---------------------------------------------------------------------------------------- methods

    private Object call(String method, Map<String, String> p) throws Refused {
        switch (method) {
            case "get_versionControl_appc": return json(versions);
            case "get_inid": return json(inids);
            case "get_Seri_Pelak": return json(seriPelak);
            case "get_NoeKhodroId": return json(noeKhodro);
            case "get_npid": return json(npids);

            case "Register": {
                String mobile = required(p, "mobile");
                if (user(mobile) != null) {
                    return "Mobile tekrari ast";
                }
                sendCode(addUser(mobile));
                return "success";
            }
            case "get_verifyCode": {  // a new code; an unknown number is registered on the way
                String mobile = required(p, "_mobile");
                User user = user(mobile);
                sendCode(user != null ? user : addUser(mobile));
                return "success";
            }
            case "Verify": {
                User user = user(optional(p, "mobile"));
                String code = optional(p, "verifyCode");
                if (user == null || user.code == null || !user.code.equals(code)) {
                    return "verifyCode is not currect";
                }
                user.verified = true;
                return "success register";
            }
            case "get_app_user_Profile": {
                User user = knownUser(optional(p, "_userName"));
                return json(record("Fullname", user.fullname, "Email", user.email));
            }
            case "set_app_user_Profile": {
                User user = knownUser(optional(p, "mobile"));
                String fullname = optional(p, "fullname");
                String email = optional(p, "email");
                if (fullname == null) {
                    return record("Error", "نام کاربری خالی است", "status", "Error");
                }
                if (email == null) {
                    return record("Error", "ایمیل کاربری خالی است", "status", "Error");
                }
                user.fullname = fullname;
                user.email = email;
                return record("Error", "اطلاعات با موفقیت به روز رسانی شد", "status", "success");
            }
            case "get_app_userBime": {
                User user = user(optional(p, "_userName"));
                return json(user == null ? List.of() : where(policies, "app_userId", user.id));
            }
            case "set_app_userBime": {
                User user = knownUser(optional(p, "userName"));
                String number = required(p, "shomareBimeName");
                Date start = requiredDate(p, "_DateStart");
                Date end = requiredDate(p, "_DateEnd");
                int inid = requiredInt(p, "inid");
                int kind = requiredInt(p, "NoeBime_HadeseId");
                need(first(inids, "inid", inid));  // a known insurer
                policies.add(shape(record("app_users_bimeId", nextPolicyId++, "app_userId", user.id,
                        "shomareBimeName", number, "CodeYekta", optional(p, "CodeYekta"), "NoeBime_HadeseId", kind,
                        "inid", inid, "DateStart", start, "DateEnd", end,
                        "needVerify", "true".equalsIgnoreCase(optional(p, "needVerify")),
                        "npid", integer(optional(p, "npid")), "ShomareEntezami", optional(p, "ShomareEntezami"),
                        "Seri_PelakId", integer(optional(p, "Seri_PelakId")),
                        "PelakLeftNo", optional(p, "PelakLeftNo"), "PelakRightNo", optional(p, "PelakRightNo"),
                        "PelakMiddleCode", optional(p, "PelakMiddleCode"),
                        "NoeKhodroId", integer(optional(p, "NoeKhodroId")), "car_name", optional(p, "car_name"),
                        "DateInsert", new Date()), POLICY_KEYS));
                return "success";
            }

            case "ShobeBimegar":
                return json(where(branches, "inid", requiredInt(p, "inid")));
            case "set_ElameKhesarat": {
                User user = knownUser(optional(p, "username"));
                String number = required(p, "shomareBimeName");
                int branch = requiredInt(p, "ShobeBimegarId");
                double latitude = requiredDouble(p, "latitude");
                double longitude = requiredDouble(p, "longitude");
                Date happened = requiredDate(p, "date_vogoee_Khesarat");
                need(first(branches, "Id", branch));  // a known branch
                int fid = nextFid++;
                claims.add(shape(record("fid", fid, "username", user.mobile, "shomareBimeName", number,
                        "ShobeBimegarId", branch, "latitude", latitude, "longitude", longitude,
                        "Dateinsert", new Date(), "Date_vogoee_Khesarat", happened,
                        "accident_location", optional(p, "accident_location"), "NameRanande", optional(p, "NameRanande"),
                        "status", "eelam"), CLAIM_KEYS));
                return json(record("fid", fid, "Error", null, "status", "کد پیگیری صادر شد"));
            }
            case "get_ElameKhesarat": {
                List<Map<String, Object>> out = new ArrayList<>();
                for (Map<String, Object> claim : where(claims, "username", optional(p, "_username"))) {
                    Map<String, Object> item = new LinkedHashMap<>(claim);
                    Map<String, Object> assessor = first(assessors, "exid", claim.get("exid"));
                    item.put("Karshenas_rezome", assessor == null ? null : assessor.get("rezome"));
                    item.put("Karshenas_pic", assessor == null ? null : assessor.get("pic"));
                    out.add(item);
                }
                return json(out);
            }
            case "get_karshenaslocation": {
                Map<String, Object> assessor = first(assessors, "exid", integer(optional(p, "_exid")));
                return json(assessor == null ? List.of() : List.of(record(
                        "latitude", assessor.get("latitude"), "longitude", assessor.get("longitude"))));
            }

            case "get_CMS_doc":
                return json(media);
            case "set_visit_CMS": {
                Map<String, Object> item = first(media, "app_cms_Id", integer(optional(p, "_app_cms_Id")));
                if (item == null) {
                    return "false";
                }
                Object visits = item.get("visit");
                item.put("visit", (visits instanceof Number ? ((Number) visits).intValue() : 0) + 1);
                return "true";
            }
            case "get_vote_CMS":
                return json(where(comments, "app_cms_Id", integer(optional(p, "_app_cms_Id"))));
            case "set_vote_CMS": {
                User user = user(optional(p, "_username"));
                Integer id = integer(optional(p, "_app_cms_Id"));
                String vote = optional(p, "_vote");
                if (user == null || !user.verified || vote == null || first(media, "app_cms_Id", id) == null) {
                    return "false";
                }
                comments.add(shape(record("app_cms_voteId", nextCommentId++, "app_cms_Id", id, "app_userId", user.id,
                        "vote_str", vote, "DateInsert", new Date(), "enable_for_show", true), COMMENT_KEYS));
                return "true";
            }
            default:
                throw new IllegalStateException("no handler for " + method);
        }
    }

    private User user(String mobile) {
        for (User user : users) {
            if (user.mobile.equals(mobile)) {
                return user;
            }
        }
        return null;
    }

    private User knownUser(String mobile) throws Refused {
        return need(user(mobile));
    }

    private User addUser(String mobile) {
        User user = new User();
        user.id = nextUserId++;
        user.mobile = mobile;
        users.add(user);
        return user;
    }

    private void sendCode(User user) {
        user.code = String.valueOf(10000 + random.nextInt(90000));
        lastCodeSent.put(user.mobile, user.code);
        System.out.println("SMS to " + user.mobile + ": " + user.code);
    }

    // ---------------------------------------------------------------------------------------- helpers

    /** The parameter's trimmed text, or null when absent or blank. */
    private static String optional(Map<String, String> p, String name) {
        String value = p.get(name);
        return value == null || value.trim().isEmpty() ? null : value.trim();
    }

    /** The value, or a Refused request when it is missing (null). */
    private static <T> T need(T value) throws Refused {
        if (value == null) {
            throw new Refused();
        }
        return value;
    }

    private static String required(Map<String, String> p, String name) throws Refused {
        return need(optional(p, name));
    }

    private static Integer integer(String text) {
        try {
            return text == null ? null : Integer.valueOf(text);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static int requiredInt(Map<String, String> p, String name) throws Refused {
        return need(integer(required(p, name)));
    }

    private static double requiredDouble(Map<String, String> p, String name) throws Refused {
        try {
            return Double.parseDouble(required(p, name));
        } catch (NumberFormatException e) {
            throw new Refused();
        }
    }

    private static Date requiredDate(Map<String, String> p, String name) throws Refused {
        return need(parseDate(required(p, name)));
    }

    private static Map<String, Object> record(Object... keysAndValues) {
        Map<String, Object> record = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            record.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return record;
    }

    private static List<Map<String, Object>> where(List<?> records, String key, Object value) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Object item : records) {
            @SuppressWarnings("unchecked")
            Map<String, Object> record = (Map<String, Object>) item;
            if (value != null && same(record.get(key), value)) {
                out.add(record);
            }
        }
        return out;
    }

    private static Map<String, Object> first(List<?> records, String key, Object value) {
        List<Map<String, Object>> found = where(records, key, value);
        return found.isEmpty() ? null : found.get(0);
    }

    private static boolean same(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            return ((Number) a).doubleValue() == ((Number) b).doubleValue();
        }
        return a != null && a.equals(b);
    }

    /** Compact JSON as .NET writes it: insertion order, Dates as "/Date(millis)/", '/' left unescaped. */
    static String json(Object value) {
        StringBuilder sb = new StringBuilder();
        writeJson(sb, value);
        return sb.toString();
    }

    private static void writeJson(StringBuilder sb, Object value) {
        if (value == null) {
            sb.append("null");
        } else if (value instanceof Map) {
            sb.append('{');
            String comma = "";
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                sb.append(comma);
                writeJson(sb, String.valueOf(entry.getKey()));
                sb.append(':');
                writeJson(sb, entry.getValue());
                comma = ",";
            }
            sb.append('}');
        } else if (value instanceof List) {
            sb.append('[');
            String comma = "";
            for (Object item : (List<?>) value) {
                sb.append(comma);
                writeJson(sb, item);
                comma = ",";
            }
            sb.append(']');
        } else if (value instanceof Number || value instanceof Boolean) {
            sb.append(value);
        } else if (value instanceof Date) {
            sb.append("\"/Date(").append(((Date) value).getTime()).append(")/\"");
        } else {
            sb.append('"');
            for (char c : value.toString().toCharArray()) {
                if (c == '"' || c == '\\') {
                    sb.append('\\').append(c);
                } else if (c < 0x20) {
                    sb.append(String.format("\\u%04x", (int) c));
                } else {
                    sb.append(c);
                }
            }
            sb.append('"');
        }
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\r", "&#13;");
    }
}
