/*
 * Stand-in for the app's PHP back end, which can't be had here: a small HTTP server that answers
 * every call of service/APIService from the seed data in rfs-seed.json and keeps the tasks it is
 * given in memory. Not part of the app.
 */
package com.tallatia.rfs.stubs;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackEndServer {

    /** A place level and the level above it: floors are filtered by build, zones by floor, … */
    private static final String[][] PARENTS = {
            {"floors", "build"}, {"zones", "floor"}, {"depts", "zone"}, {"sections", "dept"}, {"counters", "section"}};
    private static final List<String> CLOSED = Arrays.asList("CCR", "DEL", "OTH", "HOSP-S09");
    private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final String basePath;
    private final JsonObject seed;
    private final List<JsonObject> tasks = new ArrayList<>();
    private final Map<String, Boolean> onDuty = new HashMap<>();
    private volatile boolean down;

    /**
     * Serves on the host, port and path of the app's app_path, e.g. http://127.0.0.1:8080/rfs/.
     */
    public static BackEndServer start(String appPath) throws IOException {
        return new BackEndServer(URI.create(appPath));
    }

    private BackEndServer(URI uri) throws IOException {
        basePath = uri.getPath();
        seed = new JsonParser().parse(new InputStreamReader(
                BackEndServer.class.getResourceAsStream("/rfs-seed.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        HttpServer server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
        server.createContext(basePath, this::handle);
        server.start();
    }

    /** Back to the seed data, which nothing changes: no tasks, nobody on duty; and up again. */
    public synchronized void reset() {
        tasks.clear();
        onDuty.clear();
        down = false;
    }

    /** From now on every call is cut off unanswered, as when the back end can't be reached. */
    public void goDown() {
        down = true;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        if (down) {
            exchange.close();
            return;
        }
        Map<String, List<String>> params = parse(exchange.getRequestURI().getRawQuery());
        if ("POST".equals(exchange.getRequestMethod())) {
            byte[] body = exchange.getRequestBody().readAllBytes();
            params.putAll(parse(new String(body, StandardCharsets.UTF_8)));
        }
        String call = exchange.getRequestURI().getPath().substring(basePath.length()).replace(".php", "");
        JsonElement answer;
        try {
            answer = answer(call, params);
        } catch (IllegalArgumentException e) {
            answer = null;
        }
        byte[] bytes = (answer == null ? "{\"status\":false}" : new Gson().toJson(answer)).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonElement answer(String call, Map<String, List<String>> p) {
        String username = one(p, "username");
        switch (call) {
            case "login": {
                JsonObject user = user(username);
                boolean right = user != null && user.get("password").getAsString().equals(one(p, "password"));
                JsonObject login = status(right);
                login.addProperty("hrGroup", right ? user.get("hrGroup").getAsString() : null);
                login.addProperty("message", right ? "เข้าสู่ระบบสำเร็จ" : "ชื่อผู้ใช้หรือรหัสผ่านไม่ถูกต้อง");
                return login;
            }
            case "logout":
                onDuty.remove(username);
                return status(user(username) != null);
            case "get_user_status":
                return status(onDuty.getOrDefault(username, false));
            case "update_user_status":
                if (user(username) == null) return status(false);
                onDuty.put(username, "1".equals(one(p, "status")));
                return status(true);
            case "get_user_work_in":
                return workIn(username, one(p, "work"));
            case "get_task_detail":
                return task(one(p, "id"));
            case "get_task_status":
            case "get_hosp_status":
                return statusList(one(p, "id"));
            case "update_task_status": {
                JsonObject task = task(one(p, "id"));
                for (JsonElement row : seed.getAsJsonObject("statusLists").getAsJsonArray(task.get("taskType").getAsString())) {
                    if (code(row).equals(one(p, "status"))) {
                        task.addProperty("taskStatus", code(row));
                        return status(true);
                    }
                }
                return status(false);
            }
            case "update_read":
                task(one(p, "id")).addProperty("read_status", "R");
                return status(true);
            case "update_task_detail":
                task(one(p, "id")).addProperty("taskDetail", one(p, "taskDetail"));
                return status(true);
            case "get_equip":
                return list("equips", p);
            case "get_document":
                return list("documents", p);
            case "get_wo_type":
                return list("woTypes", p);
            case "get_shipment_type":
                return list("shipmentTypes", p);
            case "get_fabric_type":
                return list("fabricTypes", p);
            case "get_site":
                return list("sites", p);
            case "get_hr":
                return list("hrs", p);
            case "get_company":
                return list("companies", p);
            case "get_build":
                return list("builds", p);
            case "get_floor":
                return list("floors", p);
            case "get_zone":
                return list("zones", p);
            case "get_dept":
                return list("depts", p);
            case "get_section":
                return list("sections", p);
            case "get_counter":
                return list("counters", p);
            case "insert_task":
            case "insert_laundry_send":
            case "insert_laundry_return":
            case "insert_laundry_request":
            case "insert_key_control":
                return insert(call, p);
            default:
                return null;
        }
    }

    /** A seed list filtered by the search text (code or name) and, when one is given, by its parent. */
    private JsonArray list(String table, Map<String, List<String>> p) {
        knownUser(p);
        String search = one(p, "search") == null ? "" : one(p, "search").toLowerCase();
        String[] level = parentOf(table);
        String parentCode = level == null ? null : one(p, level[1]);
        JsonArray rows = new JsonArray();
        for (JsonElement element : seed.getAsJsonArray(table)) {
            JsonObject row = element.getAsJsonObject();
            boolean found = code(row).toLowerCase().contains(search)
                    || row.get("name").getAsString().toLowerCase().contains(search);
            boolean inParent = parentCode == null || parentCode.isEmpty() || parentCode.equals(text(row, level[1]));
            if (found && inParent) rows.add(withParents(table, row));
        }
        return rows;
    }

    /** The row with buildCode / buildName, floorCode / floorName, … of every level above it. */
    private JsonObject withParents(String table, JsonObject row) {
        JsonObject out = row.deepCopy();
        for (String[] level = parentOf(table); level != null; ) {
            JsonObject parent = find(level[1] + "s", text(row, level[1]));
            if (parent == null) break;
            out.addProperty(level[1] + "Code", code(parent));
            out.addProperty(level[1] + "Name", parent.get("name").getAsString());
            row = parent;
            level = parentOf(level[1] + "s");
        }
        return out;
    }

    private static String[] parentOf(String table) {
        for (String[] level : PARENTS) if (level[0].equals(table)) return level;
        return null;
    }

    private JsonArray workIn(String username, String work) {
        JsonArray rows = new JsonArray();
        LocalDateTime now = LocalDateTime.now();
        for (int i = tasks.size() - 1; i >= 0; i--) {
            JsonObject task = tasks.get(i);
            boolean in = username != null && username.equals(text(task, "assignee"))
                    && !CLOSED.contains(text(task, "taskStatus"));
            boolean out = username != null && username.equals(text(task, "username"));
            if (("in".equals(work) && in) || ("out".equals(work) && out) || ((work == null || work.isEmpty()) && (in || out))) {
                JsonObject row = task.deepCopy();
                row.addProperty("year", String.valueOf(now.getYear()));
                row.addProperty("month", String.valueOf(now.getMonthValue()));
                row.addProperty("day", String.valueOf(now.getDayOfMonth()));
                row.addProperty("hour", String.valueOf(now.getHour()));
                row.addProperty("minute", String.valueOf(now.getMinute()));
                rows.add(row);
            }
        }
        return rows;
    }

    private JsonArray statusList(String id) {
        JsonArray rows = new JsonArray();
        JsonObject task = find(tasks, id);
        if (task == null) return rows;
        for (JsonElement element : seed.getAsJsonObject("statusLists").getAsJsonArray(task.get("taskType").getAsString())) {
            JsonObject row = element.getAsJsonObject().deepCopy();
            row.addProperty("taskStatus", text(task, "taskStatus"));
            rows.add(row);
        }
        return rows;
    }

    /** A new task holding every value sent, with the names of its codes, assigned to its group's first user. */
    private JsonObject insert(String call, Map<String, List<String>> p) {
        knownUser(p);
        JsonObject task = new JsonObject();
        for (Map.Entry<String, List<String>> entry : p.entrySet()) {
            if (entry.getKey().endsWith("[]")) {
                JsonArray values = new JsonArray();
                for (String value : entry.getValue()) values.add(value);
                task.add(entry.getKey(), values);
            } else {
                task.addProperty(entry.getKey(), entry.getValue().get(0));
            }
        }
        String type = call.equals("insert_task") ? "TRANS" : "HOSP";
        task.addProperty("taskID", String.valueOf(tasks.size() + 1));
        task.addProperty("taskType", type);
        task.addProperty("requestBy", one(p, "username"));
        task.addProperty("read_status", "N");
        task.addProperty("taskStatus", code(seed.getAsJsonObject("statusLists").getAsJsonArray(type).get(0)));
        for (JsonElement user : seed.getAsJsonArray("users")) {
            if (text(user.getAsJsonObject(), "hrGroup").equals(type)) {
                task.addProperty("assignee", text(user.getAsJsonObject(), "username"));
                break;
            }
        }
        JsonObject date = new JsonObject();
        date.addProperty("date", LocalDateTime.now().format(DATE_TIME));
        task.add("assignDate1", date);
        task.add("assignTime1", date.deepCopy());

        String[][] places = {{"Build", "builds", "Building"}, {"Floor", "floors", "Floor"}, {"Zone", "zones", "Zone"},
                {"Dept", "depts", "Dept"}, {"Section", "sections", "Section"}, {"Counter", "counters", "Counter"}};
        for (String end : new String[]{"o", "d"}) {
            for (String[] place : places) {
                JsonObject row = find(place[1], one(p, end + place[0]));
                if (row != null) {
                    task.addProperty(end + place[2], code(row));
                    task.addProperty(end + place[2] + "Name", row.get("name").getAsString());
                }
            }
        }
        if (type.equals("TRANS")) {
            JsonObject shipmentType = find("shipmentTypes", one(p, "shipmentType"));
            JsonObject woType = find("woTypes", one(p, "woType"));
            task.addProperty("taskDetail", one(p, "comment"));
            task.addProperty("shipmentTypeName", shipmentType == null ? null : text(shipmentType, "name"));
            task.addProperty("priority", shipmentType == null ? null : text(shipmentType, "priority"));
            task.addProperty("priorityName", shipmentType == null ? null : text(shipmentType, "priorityName"));
            task.addProperty("transportNewType", one(p, "woType"));
            task.addProperty("transportNewTypeName", woType == null ? null : text(woType, "name"));
            task.add("equip", items("equips", p.get("equip[]")));
            task.add("document", items("documents", p.get("document[]")));
        } else {
            String requestType = text(seed.getAsJsonObject("requestTypes"), call);
            task.addProperty("hospWoRequestTypeName", requestType);
            task.addProperty("shipmentTypeName", requestType);
            task.addProperty("taskDetail", one(p, "detail"));
            task.addProperty("contactName", one(p, "request"));
            task.addProperty("requestTel", one(p, "tel"));
            JsonObject site = find("sites", one(p, "site"));
            if (site != null) {
                task.addProperty("dSite", code(site));
                task.addProperty("dSiteName", text(site, "name"));
            }
        }
        tasks.add(task);
        JsonObject answer = status(true);
        answer.addProperty("id", text(task, "taskID"));
        return answer;
    }

    private JsonArray items(String table, List<String> codes) {
        JsonArray rows = new JsonArray();
        if (codes != null) {
            for (String code : codes) {
                JsonObject row = find(table, code);
                if (row != null) rows.add(row);
            }
        }
        return rows;
    }

    private JsonObject task(String id) {
        JsonObject task = find(tasks, id);
        if (task == null) throw new IllegalArgumentException("no task " + id);
        return task;
    }

    /** Lists and new work are refused to a user this back end doesn't know. */
    private void knownUser(Map<String, List<String>> p) {
        String username = one(p, "username");
        if (username != null && user(username) == null) throw new IllegalArgumentException("no user " + username);
    }

    private JsonObject user(String username) {
        for (JsonElement user : seed.getAsJsonArray("users")) {
            if (text(user.getAsJsonObject(), "username").equals(username)) return user.getAsJsonObject();
        }
        return null;
    }

    private JsonObject find(String table, String code) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement row : seed.getAsJsonArray(table)) rows.add(row.getAsJsonObject());
        return find(rows, code);
    }

    private static JsonObject find(List<JsonObject> rows, String code) {
        if (code == null || code.isEmpty()) return null;
        for (JsonObject row : rows) {
            if (code.equals(text(row, row.has("taskID") ? "taskID" : "code"))) return row;
        }
        return null;
    }

    private static JsonObject status(boolean status) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", status);
        return answer;
    }

    private static String code(JsonElement row) {
        return row.getAsJsonObject().get("code").getAsString();
    }

    private static String text(JsonObject row, String key) {
        JsonElement value = row.get(key);
        return value == null || value instanceof JsonNull ? null : value.getAsString();
    }

    private static String one(Map<String, List<String>> params, String key) {
        List<String> values = params.get(key);
        return values == null ? null : values.get(0);
    }

    private static Map<String, List<String>> parse(String encoded) {
        Map<String, List<String>> params = new LinkedHashMap<>();
        if (encoded == null || encoded.isEmpty()) return params;
        for (String pair : encoded.split("&")) {
            int at = pair.indexOf('=');
            String key = URLDecoder.decode(at < 0 ? pair : pair.substring(0, at), StandardCharsets.UTF_8);
            String value = at < 0 ? "" : URLDecoder.decode(pair.substring(at + 1), StandardCharsets.UTF_8);
            params.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
        }
        return params;
    }

    /**
     * Starts the server on the app's app_path, read from src/main/res/values/strings.xml, or on the
     * URL given as the first argument.
     */
    public static void main(String[] args) throws IOException {
        String appPath = args.length > 0 ? args[0] : null;
        if (appPath == null) {
            String strings = new String(Files.readAllBytes(Paths.get("src/main/res/values/strings.xml")), StandardCharsets.UTF_8);
            Matcher matcher = Pattern.compile("<string name=\"app_path\">([^<]+)</string>").matcher(strings);
            if (!matcher.find()) throw new IllegalStateException("no app_path in strings.xml");
            appPath = matcher.group(1);
        }
        start(appPath);
        System.out.println("RFS stand-in back end on " + appPath);
    }
}
