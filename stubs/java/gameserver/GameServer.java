/* Stand-in for the game's server (not rebuilt): an in-process HTTP server on 127.0.0.1 answering the
 * endpoints of TimeHttpURL that the SDK calls. It reads the plain form fields and the encrypted "i"
 * field (AES/CBC, key MD5 of the app key, IV its first 16 bytes), keeps users, tokens, orders and
 * reports in memory, and its games, products and prices in game-server.json. */
package gameserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class GameServer {

    /** A user of the server: the accounts it logs in with and its flags. */
    public static class User {
        public final String userId;
        public final String userName;
        public String password;
        public String email;
        public int loginType;
        public boolean tradePwd;

        User(String userId, String userName) {
            this.userId = userId;
            this.userName = userName;
        }
    }

    /** An order created by pay/createPayOrder. */
    public static class Order {
        public final String timeOrderId;
        public final String userId;
        public final JsonObject product;
        public boolean confirmed;

        Order(String timeOrderId, String userId, JsonObject product) {
            this.timeOrderId = timeOrderId;
            this.userId = userId;
            this.product = product;
        }
    }

    private final String appKey;
    private final JsonArray games;
    private HttpServer server;

    private final Map<String, User> accounts = new ConcurrentHashMap<>();
    private final Map<String, User> tokens = new ConcurrentHashMap<>();
    private final Map<String, Order> orders = new ConcurrentHashMap<>();
    /** Every request's path, in arrival order. */
    public final List<String> requests = new CopyOnWriteArrayList<>();
    /** The pushData reports (dataType 2 heartbeat, 3 share, 4 recharge) and pushTracking uploads. */
    public final List<Map<String, String>> reports = new CopyOnWriteArrayList<>();
    public final List<Map<String, String>> trackings = new CopyOnWriteArrayList<>();
    /** Answers to confirm: false makes pay/savePayResult fail as if the server were down. */
    public volatile boolean acceptConfirm = true;

    public GameServer(String appKey) {
        this.appKey = appKey;
        InputStream data = GameServer.class.getClassLoader().getResourceAsStream("game-server.json");
        games = new Gson().fromJson(new InputStreamReader(data, StandardCharsets.UTF_8), JsonObject.class)
                .getAsJsonArray("games");
    }

    /** Starts on a free port of 127.0.0.1 and returns the base URL, ending in '/'. */
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public Map<String, Order> getOrders() {
        return orders;
    }

    public User findUser(String token) {
        return token == null ? null : tokens.get(token);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        requests.add(path);
        Map<String, String> form = readForm(exchange);
        if (form.containsKey("i")) {
            form.putAll(parseParams(decrypt(form.get("i"))));
        }
        if (!form.containsKey("token") && exchange.getRequestHeaders().getFirst("token") != null) {
            form.put("token", exchange.getRequestHeaders().getFirst("token"));
        }
        JsonObject answer;
        int status = 200;
        try {
            answer = answer(path, form);
        } catch (Unauthorized e) {
            status = 401;
            answer = reply(401, "offline", null);
        } catch (RuntimeException e) {
            status = 500;
            answer = reply(500, e.toString(), null);
        }
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static class Unauthorized extends RuntimeException {
    }

    private JsonObject answer(String path, Map<String, String> form) {
        switch (path) {
            case "config/getGameConfig":
                return gameConfig(form);
            case "config/getGameChannel":
                return gameChannel(form);
            case "user/login":
                return login(form);
            case "user/quickLogin":
                return quickLogin(form);
            case "user/logout":
                tokens.remove(String.valueOf(form.get("token")));
                return reply(200, "", null);
            case "user/setUserPassword":
                user(form).password = new String(Base64.getMimeDecoder().decode(form.get("password")), StandardCharsets.UTF_8);
                return reply(200, "", new JsonObject());
            case "user/updateUserEmail":
                user(form).email = form.get("email");
                return reply(200, "", null);
            case "game/activity/credit/getIconActivityUrl":
                return activity(form);
            case "strategy/pushData":
                user(form);
                reports.add(form);
                return reply(200, "", null);
            case "pushTracking":
                trackings.add(form);
                return reply(200, "", null);
            case "pay/getPayTypeByGameIdAndProjectId":
                user(form);
                return reply(200, "", game(form).getAsJsonObject("payTypes"));
            case "pay/getPayProduct":
                return payProduct(form);
            case "pay/createPayOrder":
                return createOrder(form);
            case "pay/savePayResult":
                return confirmOrder(form);
            default:
                throw new IllegalArgumentException("no endpoint " + path);
        }
    }

    private static JsonObject reply(int code, String msg, Object data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("msg", msg);
        if (data != null) {
            reply.add("data", new Gson().toJsonTree(data));
        }
        return reply;
    }

    private JsonObject game(Map<String, String> form) {
        for (int i = 0; i < games.size(); i++) {
            JsonObject game = games.get(i).getAsJsonObject();
            if (game.get("gameId").getAsString().equals(form.get("gameId"))
                    && (form.get("projectId") == null || game.get("projectId").getAsString().equals(form.get("projectId")))) {
                return game;
            }
        }
        throw new IllegalArgumentException("unknown game " + form.get("gameId"));
    }

    private User user(Map<String, String> form) {
        User user = findUser(form.get("token"));
        if (user == null) {
            throw new Unauthorized();
        }
        return user;
    }

    private JsonObject gameConfig(Map<String, String> form) {
        JsonObject game = game(form);
        JsonObject config = new JsonObject();
        config.add("configLoginType", game.get("loginTypes"));
        config.add("gameLogin", game.get("loginTypes"));
        JsonObject up = new JsonObject();
        up.add("upPaths", game.get("upPaths"));
        config.add("configDcdnUrl", up);
        return reply(200, "", config);
    }

    private JsonObject gameChannel(Map<String, String> form) {
        JsonObject game = game(form);
        JsonObject channel = new JsonObject();
        JsonObject gameLogin = game.getAsJsonObject("loginTypes").deepCopy();
        gameLogin.addProperty("projectId", game.get("projectId").getAsString());
        channel.add("gameLogin", gameLogin);
        JsonObject gameChannel = new JsonObject();
        gameChannel.addProperty("gameId", game.get("gameId").getAsString());
        channel.add("gameChannel", gameChannel);
        return reply(200, "", channel);
    }

    /**
     * Visitor by device, password by account and password, the others by login type and token;
     * needBinding 1 binds the platform account to the token's user instead.
     */
    private JsonObject login(Map<String, String> form) {
        if (!appKey.equals(form.get("secret"))) {
            return reply(10009, "bad secret", null);
        }
        JsonObject game = game(form);
        int loginType = Integer.parseInt(form.get("loginType"));
        String account;
        if (loginType == 3) {
            account = "3:" + form.get("devCode");
        } else if (loginType == 11) {
            User user = accounts.get("11:" + form.get("timeId"));
            String password = new String(Base64.getMimeDecoder().decode(form.get("password")), StandardCharsets.UTF_8);
            if (user == null || !password.equals(user.password)) {
                return reply(101, "wrong account or password", null);
            }
            return loginData(user, 11, false, game);
        } else {
            String token = form.get("thirdToken");
            if (token == null || token.isEmpty()) {
                return reply(10000, "no token", null);
            }
            account = loginType + ":" + token;
        }
        if ("1".equals(form.get("needBinding"))) {
            User user = user(form);
            User owner = accounts.get(account);
            if (owner != null && owner != user) {
                return reply(101, "account already bound", null);
            }
            accounts.put(account, user);
            return loginData(user, user.loginType, false, game);
        }
        User user = accounts.get(account);
        boolean created = user == null;
        if (created) {
            String userId = String.valueOf(100000 + accounts.size() + 1);
            user = new User(userId, "player" + userId);
            accounts.put(account, user);
            accounts.put("11:" + user.userName, user);
        }
        user.loginType = loginType;
        return loginData(user, loginType, created, game);
    }

    private JsonObject quickLogin(Map<String, String> form) {
        User user = findUser(form.get("token"));
        if (user == null) {
            return reply(10110, "session invalid", null);
        }
        tokens.remove(form.get("token"));
        return loginData(user, user.loginType, false, game(form));
    }

    private JsonObject loginData(User user, int loginType, boolean created, JsonObject game) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, user);
        JsonObject data = new JsonObject();
        data.addProperty("token", token);
        data.addProperty("userId", user.userId);
        data.addProperty("userName", user.userName);
        data.addProperty("loginType", loginType == 11 ? 3 : loginType);
        data.addProperty("authCode", Integer.toHexString(token.hashCode()));
        data.addProperty("haveLoginPassword", user.password == null ? 0 : 1);
        data.addProperty("haveTradePwd", user.tradePwd ? "y" : "n");
        data.addProperty("haveEmail", user.email == null ? "n" : "y");
        data.addProperty("heartBeatInterval", game.get("heartBeatMinutes").getAsInt());
        data.addProperty("type", created ? 2 : 1);
        return reply(200, "", data);
    }

    private JsonObject activity(Map<String, String> form) {
        user(form);
        JsonObject activity = game(form).getAsJsonObject("activity");
        JsonObject data = new JsonObject();
        data.addProperty("activity", activity.get("url").getAsString());
        data.addProperty("activityId", activity.get("id").getAsString());
        return reply(200, "", data);
    }

    private JsonObject product(Map<String, String> form, String productId) {
        JsonArray products = game(form).getAsJsonArray("products");
        for (int i = 0; i < products.size(); i++) {
            JsonObject product = products.get(i).getAsJsonObject();
            if (product.get("productId").getAsString().equals(productId)
                    && product.get("payType").getAsString().equals(form.get("payType"))) {
                return product;
            }
        }
        return null;
    }

    private JsonObject payProduct(Map<String, String> form) {
        user(form);
        JsonObject product = product(form, form.get("productId"));
        if (product == null) {
            return reply(101, "unknown product", null);
        }
        JsonObject channelProduct = new JsonObject();
        channelProduct.addProperty("channelProductId", product.get("channelProductId").getAsString());
        channelProduct.addProperty("channelProductName", product.get("name").getAsString());
        channelProduct.addProperty("channelProductPrice", product.get("price").getAsString());
        channelProduct.addProperty("channelProductCurrency", product.get("currency").getAsString());
        channelProduct.addProperty("isSub", product.get("isSub").getAsString());
        JsonObject data = new JsonObject();
        data.add("channelProduct", channelProduct);
        return reply(200, "", data);
    }

    /** The product is the one the game order names, for the request's pay type. */
    private JsonObject createOrder(Map<String, String> form) {
        User user = user(form);
        JsonObject gameOrder = form.get("gameOrderInfo") == null ? null
                : new Gson().fromJson(form.get("gameOrderInfo"), JsonObject.class);
        JsonObject product = null;
        if (gameOrder != null && gameOrder.has("productId")) {
            product = product(form, gameOrder.get("productId").getAsString());
        }
        if (product == null || !payTypeOpen(form)) {
            return reply(101, "order refused", null);
        }
        Order order = new Order("T" + System.nanoTime(), user.userId, product);
        orders.put(order.timeOrderId, order);
        JsonObject data = new JsonObject();
        data.addProperty("timeOrderId", order.timeOrderId);
        data.addProperty("authCode", Integer.toHexString(order.timeOrderId.hashCode()));
        data.addProperty("orderId", order.timeOrderId);
        data.addProperty("productId", product.get("channelProductId").getAsString());
        data.addProperty("amount", product.get("price").getAsString());
        data.addProperty("currency", product.get("currency").getAsString());
        return reply(200, "", data);
    }

    /** MyCard (3) and the two UPay types (4, 5) take orders only while the game's pay types open them. */
    private boolean payTypeOpen(Map<String, String> form) {
        JsonObject payTypes = game(form).getAsJsonObject("payTypes");
        String key = "3".equals(form.get("payType")) ? "isMyCard" : "4".equals(form.get("payType")) ? "isYueUpay"
                : "5".equals(form.get("payType")) ? "isTaiUpay" : null;
        return key == null || payTypes.get(key).getAsInt() == 1;
    }

    /** Accepts a known order of this user once, when the purchase is of the order's product. */
    private JsonObject confirmOrder(Map<String, String> form) {
        User user = user(form);
        if (!acceptConfirm) {
            return reply(500, "try again later", null);
        }
        Order order = orders.get(String.valueOf(form.get("timeOrderId")));
        JsonObject purchase = form.get("payReturnInfo") == null ? null
                : new Gson().fromJson(form.get("payReturnInfo"), JsonObject.class);
        boolean matches = order != null && !order.confirmed && order.userId.equals(user.userId) && purchase != null
                && purchase.has("productId")
                && order.product.get("channelProductId").getAsString().equals(purchase.get("productId").getAsString());
        if (!matches) {
            return reply(101, "order refused", null);
        }
        order.confirmed = true;
        JsonObject data = new JsonObject();
        data.addProperty("result", 1);
        return reply(200, "", data);
    }

    private String decrypt(String encrypted) {
        try {
            byte[] keyBytes = appKey.getBytes(StandardCharsets.UTF_8);
            byte[] iv = new byte[16];
            System.arraycopy(keyBytes, 0, iv, 0, Math.min(16, keyBytes.length));
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(MessageDigest.getInstance("MD5").digest(keyBytes), "AES"),
                    new IvParameterSpec(iv));
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalArgumentException("cannot decrypt i", e);
        }
    }

    private static Map<String, String> parseParams(String params) {
        Map<String, String> map = new HashMap<>();
        for (String pair : params.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                try {
                    map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                } catch (IOException e) {
                    throw new IllegalArgumentException(e);
                }
            }
        }
        return map;
    }

    /** Reads a multipart/form-data body into its named values. */
    private static Map<String, String> readForm(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type == null || !type.contains("boundary=")) {
            return form;
        }
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        InputStream in = exchange.getRequestBody();
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        String body = new String(bytes.toByteArray(), StandardCharsets.UTF_8);
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            int nameStart = part.indexOf("name=\"");
            if (headerEnd < 0 || nameStart < 0 || nameStart > headerEnd) {
                continue;
            }
            String name = part.substring(nameStart + 6, part.indexOf('"', nameStart + 6));
            String value = part.substring(headerEnd + 4);
            if (value.endsWith("\r\n")) {
                value = value.substring(0, value.length() - 2);
            }
            form.put(name, value);
        }
        return form;
    }
}
