// Stand-in for the app's servers (backend.example, recharge-api.example, rewards.example and
// service.example): one small HTTPS server on 127.0.0.1:443 that answers the paths the app posts
// to, form fields or JSON, working on the users, recharges and ad ids of data.json, kept in memory.
// Run: java -cp target/lib/json.jar stubs/backend/BackendServer.java target/backend.p12 stubs/backend/data.json
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import org.json.JSONArray;
import org.json.JSONObject;

public class BackendServer {
    // The tokens that CommonUtilities.getban decodes into the digits 0 to 9.
    static final String[] DIGIT_TOKENS = {"QPLAMZ", "L:H1C2M%", "LKD64^&%C", "POZXB45%0", "CP;TB35*5",
            "KPA%52L", "GTPL6&S", "VOCO&C", "YMB(*BB", "LM^()5"};
    static final String[] PROFILE = {"unique_id", "name", "surname", "fathername", "district", "mobile_no",
            "reg_date", "mobile_imei", "email_id", "otp", "status"};
    static JSONObject data;

    public static void main(String[] args) throws Exception {
        data = new JSONObject(new String(Files.readAllBytes(Paths.get(args[1])), StandardCharsets.UTF_8));
        char[] password = "changeit".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        keyStore.load(new FileInputStream(args[0]), password);
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", BackendServer::handle);
        server.start();
    }

    static void handle(HttpExchange exchange) throws java.io.IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
        JSONObject answer;
        int status = 200;
        try {
            answer = answer(exchange.getRequestURI().getPath().substring(1),
                    body.startsWith("{") ? new JSONObject(body) : form(body));
            if (answer == null) {
                status = 404;
                answer = fail("No such service");
            }
        } catch (RuntimeException e) {
            status = 400;
            answer = fail(String.valueOf(e.getMessage()));
        }
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static JSONObject form(String body) {
        JSONObject fields = new JSONObject();
        for (String pair : body.split("&")) {
            if (!pair.isEmpty()) {
                String[] keyValue = pair.split("=", 2);
                fields.put(URLDecoder.decode(keyValue[0], StandardCharsets.UTF_8),
                        keyValue.length > 1 ? URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8) : "");
            }
        }
        return fields;
    }

    static synchronized JSONObject answer(String path, JSONObject in) {
        JSONObject ads = data.getJSONObject("ads");
        switch (path) {
            case "Registration/checkIMEI": {
                JSONObject user = find("mobile_imei", in.optString("mobile_imei"));
                JSONObject out = user == null ? fail("Device not registered") : ok("Registered device");
                out.put("ad_unit_id", ads.getString("ad_unit_id")).put("ad_intrestial_id", ads.getString("ad_intrestial_id"));
                return user == null ? out : out.put("data", new JSONObject(user, PROFILE));
            }
            case "registration/get_country":
                return values(data.getJSONArray("countries"));
            case "registration/get_states":
                return values(data.getJSONObject("states").optJSONArray(in.optString("country")));
            case "registration/get_city":
                return values(data.getJSONObject("cities").optJSONArray(in.optString("state")));
        }
        JSONObject user = find("unique_id", in.optString("unique_id", in.optString("user_unique_id")));
        if (user == null) {
            return fail("User not found");
        }
        String id = user.getString("unique_id");
        switch (path) {
            case "Balance/get_main_balance":
                return ok("").put("main_balance", String.valueOf(user.getInt("balance")))
                        .put("key1", keys(ads.getJSONArray("banner_keys"), 0)).put("key2", keys(ads.getJSONArray("banner_keys"), 1))
                        .put("key3", keys(ads.getJSONArray("fullscreen_keys"), 0)).put("key4", keys(ads.getJSONArray("fullscreen_keys"), 1))
                        .put("banner", ads.getJSONArray("banner")).put("fullscreen", ads.getJSONArray("fullscreen"))
                        .put("video", ads.getJSONArray("video"));
            case "Recharge/History": {
                JSONArray list = new JSONArray();
                for (Object recharge : data.getJSONArray("recharges")) {
                    if (((JSONObject) recharge).getString("user").equals(id)) {
                        list.put(new JSONObject((JSONObject) recharge, "operator_name", "amount", "mobile_no", "date", "remarks"));
                    }
                }
                return list.isEmpty() ? fail("No recharge yet") : ok(list.length() + " recharges").put("data", list);
            }
            case "Network/check_advance_network": {
                JSONArray team = new JSONArray();
                for (JSONObject member : team(id)) {
                    team.put(new JSONObject().put("unique_id", member.getString("unique_id"))
                            .put("user_name", member.getString("name")).put("mobile_no", member.getString("mobile_no"))
                            .put("user_count", team(member.getString("unique_id")).size()));
                }
                return team.isEmpty() ? fail("No team member yet") : ok(team.length() + " members").put("data", team);
            }
            case "Notification/SubscribeNotification":
                user.put("notification", true).put("gcm_id", in.opt("gcm_id"));
                return ok("Notifications subscribed");
            case "Notification/CancelNotification":
                user.put("notification", false).remove("gcm_id");
                return ok("Notifications cancelled");
            case "Credit/advertise_view":
                user.put("balance", user.getInt("balance") + data.getInt("credit_per_ad_view"));
                return ok("You earned " + data.getInt("credit_per_ad_view") + " coins. Your balance is " + user.getInt("balance"));
        }
        return null;
    }

    static JSONObject find(String key, String value) {
        for (Object user : data.getJSONArray("users")) {
            if (!value.isEmpty() && value.equals(((JSONObject) user).optString(key))) {
                return (JSONObject) user;
            }
        }
        return null;
    }

    static java.util.List<JSONObject> team(String sponsor) {
        java.util.List<JSONObject> team = new java.util.ArrayList<>();
        for (Object user : data.getJSONArray("users")) {
            if (((JSONObject) user).getString("sponsor").equals(sponsor)) {
                team.add((JSONObject) user);
            }
        }
        return team;
    }

    // Part (0: before the "/", 1: after it) of each "ca-app-pub-<digits>/<digits>" id, as "$"-joined tokens.
    static JSONArray keys(JSONArray adUnitIds, int part) {
        JSONArray keys = new JSONArray();
        for (int i = 0; i < adUnitIds.length(); i++) {
            StringBuilder key = new StringBuilder();
            for (char digit : adUnitIds.getString(i).replace("ca-app-pub-", "").split("/")[part].toCharArray()) {
                key.append(key.length() == 0 ? "" : "$").append(DIGIT_TOKENS[digit - '0']);
            }
            keys.put(key.toString());
        }
        return keys;
    }

    static JSONObject values(JSONArray names) {
        JSONArray list = new JSONArray();
        for (int i = 0; names != null && i < names.length(); i++) {
            list.put(new JSONObject().put("Value", names.getString(i)));
        }
        return ok("").put("data", list);
    }

    static JSONObject ok(String message) {
        return new JSONObject().put("flag", true).put("message", message);
    }

    static JSONObject fail(String message) {
        return new JSONObject().put("flag", false).put("message", message);
    }
}
