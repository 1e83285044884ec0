/*
 * Turns one HTTP exchange's method, host, path, raw query, headers and body into lookup maps: the
 * query and a form-urlencoded body are URL-decoded as UTF-8, multipart parts go into form, and a
 * body starting with { or [ is parsed as JSON; param() then searches the path parameters, query,
 * form and JSON fields in that order.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in for the app's own back end (see StandInServer): one request as a handler
 * sees it. param() looks in the path's {names}, the query, the form or multipart fields, then the
 * JSON body's top-level fields.
 */
public class Request {
    public final String method;
    public final String host;
    public final String path;
    public final Map<String, String> query;
    public final Map<String, String> form = new LinkedHashMap<>();
    public final Map<String, String> pathParams = new LinkedHashMap<>();
    public final Map<String, List<String>> headers;
    public final byte[] body;
    /** The body parsed as JSON, or null if it isn't JSON. */
    public final JsonElement json;

    Request(String method, String host, String path, String rawQuery, Map<String, List<String>> headers, byte[] body) {
        this.method = method;
        this.host = host;
        this.path = path;
        this.query = parseForm(rawQuery);
        this.headers = headers;
        this.body = body;
        String type = header("Content-Type") == null ? "" : header("Content-Type");
        String text = new String(body, StandardCharsets.UTF_8);
        JsonElement parsed = null;
        if (type.startsWith("application/x-www-form-urlencoded")) {
            form.putAll(parseForm(text));
        } else if (type.startsWith("multipart/")) {
            parseMultipart(type, new String(body, StandardCharsets.ISO_8859_1));
        } else if (text.trim().startsWith("{") || text.trim().startsWith("[")) {
            try {
                parsed = JsonParser.parseString(text);
            } catch (RuntimeException notJson) {
                parsed = null;
            }
        }
        this.json = parsed;
    }

    public String header(String name) {
        for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
            if (entry.getKey().equalsIgnoreCase(name) && !entry.getValue().isEmpty()) return entry.getValue().get(0);
        }
        return null;
    }

    public String param(String name) {
        if (pathParams.containsKey(name)) return pathParams.get(name);
        if (query.containsKey(name)) return query.get(name);
        if (form.containsKey(name)) return form.get(name);
        if (json instanceof JsonObject && ((JsonObject) json).has(name)) {
            JsonElement value = ((JsonObject) json).get(name);
            return value.isJsonPrimitive() ? value.getAsString() : value.isJsonNull() ? null : value.toString();
        }
        return null;
    }

    public String param(String name, String fallback) {
        String value = param(name);
        return value == null ? fallback : value;
    }

    public long longParam(String name, long fallback) {
        try {
            return Long.parseLong(param(name).trim());
        } catch (RuntimeException absent) {
            return fallback;
        }
    }

    public int intParam(String name, int fallback) {
        return (int) longParam(name, fallback);
    }

    /** The JSON body read as the given type. */
    public <T> T body(Class<T> type) {
        return new Gson().fromJson(new String(body, StandardCharsets.UTF_8), type);
    }

    static Map<String, String> parseForm(String text) {
        Map<String, String> fields = new LinkedHashMap<>();
        if (text == null || text.isEmpty()) return fields;
        for (String pair : text.split("&")) {
            int equals = pair.indexOf('=');
            String key = equals < 0 ? pair : pair.substring(0, equals);
            String value = equals < 0 ? "" : pair.substring(equals + 1);
            fields.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return fields;
    }

    /** Keeps each part's text under its name (a file part's bytes as ISO-8859-1 text). */
    private void parseMultipart(String type, String text) {
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            int nameStart = part.indexOf("name=\"");
            if (headerEnd < 0 || nameStart < 0 || nameStart > headerEnd) continue;
            String name = part.substring(nameStart + 6, part.indexOf('"', nameStart + 6));
            String value = part.substring(headerEnd + 4);
            form.put(name, value.endsWith("\r\n") ? value.substring(0, value.length() - 2) : value);
        }
    }
}
