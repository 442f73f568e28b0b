/*
 * Stand-in for the Safe City Survey server, which can't be had here. A small in-memory HTTP server
 * written from the app's own calls (RetrofitMethod.ApiInterface, UrlUtil.GetCameraSurvey and the
 * attachments URL): users, establishment types, zones, wards and police stations come from
 * stubs/seed.json, uploaded surveys and photos are kept in memory. It listens on 127.0.0.1:80;
 * stubs/hosts points survey.example there. The tests start it in-process.
 */
package surveystub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.apache.commons.fileupload.MultipartStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class SurveyServer {
    private static SurveyServer instance;

    private JsonObject seed;
    private final List<JsonObject> surveys = new ArrayList<>();
    private final Map<String, byte[]> files = new HashMap<>();

    /** Starts the stand-in once per JVM, and gives it the seed data again and no uploads. */
    public static synchronized SurveyServer start() throws IOException {
        if (instance == null) {
            instance = new SurveyServer();
        }
        instance.reset();
        return instance;
    }

    private SurveyServer() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "survey-stand-in");
            thread.setDaemon(true);
            return thread;
        }));
        server.start();
    }

    private synchronized void reset() throws IOException {
        seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/seed.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        surveys.clear();
        files.clear();
    }

    /** The surveys that a user has uploaded, as GetCameraSurvey lists them. */
    public synchronized List<JsonObject> surveys(int userId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject survey : surveys) {
            if (survey.get("UserId").getAsInt() == userId) {
                list.add(survey);
            }
        }
        return list;
    }

    /** An uploaded photo, or null. */
    public synchronized byte[] file(String name) {
        return files.get(name);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        JsonObject answer;
        try {
            if (path.startsWith("/attachments/")) {
                byte[] photo = file(path.substring("/attachments/".length()));
                send(exchange, photo == null ? 404 : 200, "image/jpeg", photo == null ? new byte[0] : photo);
                return;
            }
            switch (path) {
                case "/api/GetLogin":
                    answer = login(query.get("emailid"), query.get("Password"));
                    break;
                case "/api/ForgetPassword":
                    answer = forgetPassword(query.get("EmailId"));
                    break;
                case "/api/ChangePassword":
                    answer = changePassword(Integer.parseInt(query.get("UserId")), query.get("OldPassword"), query.get("NewPassword"));
                    break;
                case "/api/GetEstablishmentType":
                    answer = names("EstablishmentTypeList", "establishmentTypes", null, 0);
                    break;
                case "/api/GetZone":
                    answer = names("ZoneList", "zones", "CityId", Integer.parseInt(query.get("cityid")));
                    break;
                case "/api/GetWard":
                    answer = names("WardList", "wards", "ZoneId", Integer.parseInt(query.get("zoneid")));
                    break;
                case "/api/GetPoliceStation":
                    answer = names("PoliceStationList", "policeStations", "CityId", Integer.parseInt(query.get("cityid")));
                    break;
                case "/api/AddCameraSurvey":
                    answer = addCameraSurvey(exchange);
                    break;
                case "/api/GetCameraSurvey":
                    answer = getCameraSurvey(JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject());
                    break;
                default:
                    send(exchange, 404, "text/plain", new byte[0]);
                    return;
            }
        } catch (RuntimeException e) {
            answer = answer(false, "Invalid request!");
        }
        send(exchange, 200, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private synchronized JsonObject login(String code, String password) {
        JsonObject user = user("Code", code);
        if (user == null || !user.get("Password").getAsString().equals(password)) {
            return answer(false, "Invalid unique code or password!");
        }
        JsonObject userLogin = new JsonObject();
        for (String key : new String[]{"UserId", "CityId", "Role"}) {
            userLogin.add(key, user.get(key));
        }
        JsonObject answer = answer(true, "Login Successful!");
        answer.add("UserLogin", userLogin);
        return answer;
    }

    private synchronized JsonObject forgetPassword(String mobile) {
        return user("Mobile", mobile) == null
                ? answer(false, "This mobile number is not registered!")
                : answer(true, "Your password has been sent to your mobile number.");
    }

    private synchronized JsonObject changePassword(int userId, String oldPassword, String newPassword) {
        JsonObject user = user("UserId", String.valueOf(userId));
        if (user == null || !user.get("Password").getAsString().equals(oldPassword) || newPassword == null || newPassword.isEmpty()) {
            return answer(false, "Password could not be changed!");
        }
        user.addProperty("Password", newPassword);
        return answer(true, "Password changed successfully!");
    }

    /** The {Id, Name} items of a seed list, those whose filterKey is filterValue where one is given. */
    private synchronized JsonObject names(String listKey, String seedKey, String filterKey, int filterValue) {
        JsonArray list = new JsonArray();
        for (JsonElement element : seed.getAsJsonArray(seedKey)) {
            JsonObject item = element.getAsJsonObject();
            if (filterKey == null || item.get(filterKey).getAsInt() == filterValue) {
                JsonObject entry = new JsonObject();
                entry.add("Id", item.get("Id"));
                entry.add("Name", item.get("Name"));
                list.add(entry);
            }
        }
        JsonObject answer = answer(true, "");
        answer.add(listKey, list);
        return answer;
    }

    /** Multipart: the survey JSON in part CameraSurveyRequestDc, its photos in parts image[]. */
    private JsonObject addCameraSurvey(HttpExchange exchange) {
        JsonObject request = null;
        Map<String, byte[]> photos = new LinkedHashMap<>();
        try {
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            byte[] boundary = type.substring(type.indexOf("boundary=") + "boundary=".length()).getBytes(StandardCharsets.ISO_8859_1);
            MultipartStream stream = new MultipartStream(exchange.getRequestBody(), boundary, 4096, null);
            for (boolean more = stream.skipPreamble(); more; more = stream.readBoundary()) {
                String headers = stream.readHeaders();
                ByteArrayOutputStream data = new ByteArrayOutputStream();
                stream.readBodyData(data);
                String name = parameter(headers, "name");
                String fileName = parameter(headers, "filename");
                if ("CameraSurveyRequestDc".equals(name)) {
                    request = JsonParser.parseString(data.toString("UTF-8")).getAsJsonObject();
                } else if ("image[]".equals(name) && fileName != null) {
                    photos.put(fileName, data.toByteArray());
                }
            }
        } catch (IOException e) {
            return answer(false, "The upload could not be read!");
        }
        if (request == null) {
            return answer(false, "Camera survey is missing!");
        }
        JsonObject survey = new JsonObject();
        survey.addProperty("UserId", request.get("UserId").getAsInt());
        for (String key : new String[]{"ContactName", "ContactNo", "CameraType", "Location", "Remarks"}) {
            survey.addProperty(key, request.get(key).getAsString());
        }
        survey.addProperty("NoOfCamera", request.get("NoOfCamera").getAsInt());
        synchronized (this) {
            survey.addProperty("EstablishmentType", nameOf("establishmentTypes", request.get("EstablishmentTypeId").getAsInt()));
            survey.addProperty("ZoneName", nameOf("zones", request.get("ZoneId").getAsInt()));
            survey.addProperty("WardName", nameOf("wards", request.get("WardId").getAsInt()));
            survey.addProperty("PoliceStationName", nameOf("policeStations", request.get("PoliceStationId").getAsInt()));
            survey.addProperty("Attachments", String.join(",", photos.keySet()));
            files.putAll(photos);
            surveys.add(survey);
        }
        return answer(true, "Camera survey added successfully!");
    }

    private synchronized JsonObject getCameraSurvey(JsonObject request) {
        List<JsonObject> mine = surveys(request.get("UserId").getAsInt());
        int skip = Math.min(request.get("Skip").getAsInt(), mine.size());
        int take = request.get("Take").getAsInt();
        JsonArray list = new JsonArray();
        for (JsonObject survey : mine.subList(skip, take == 0 ? mine.size() : Math.min(mine.size(), skip + take))) {
            list.add(survey);
        }
        JsonObject answer = answer(true, "");
        answer.add("CameraSurveyList", list);
        return answer;
    }

    private JsonObject user(String key, String value) {
        for (JsonElement element : seed.getAsJsonArray("users")) {
            if (element.getAsJsonObject().get(key).getAsString().equals(value)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private String nameOf(String seedKey, int id) {
        for (JsonElement element : seed.getAsJsonArray(seedKey)) {
            if (element.getAsJsonObject().get("Id").getAsInt() == id) {
                return element.getAsJsonObject().get("Name").getAsString();
            }
        }
        throw new IllegalArgumentException("no " + seedKey + " " + id);
    }

    private static JsonObject answer(boolean result, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("Result", result ? "True" : "False");
        answer.addProperty("Success", message);
        return answer;
    }

    private static String parameter(String headers, String name) {
        Matcher matcher = Pattern.compile(";\\s*" + name + "=\"([^\"]*)\"").matcher(headers);
        return matcher.find() ? matcher.group(1) : null;
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0) {
                    query.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return query;
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
