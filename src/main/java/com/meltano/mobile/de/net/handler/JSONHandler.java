package com.meltano.mobile.de.net.handler;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meltano.mobile.de.net.HttpResponseHandlerInterface;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the server's answer {"code":0,"desc":"","data":...}: code 0 gives onJSONSuccess(data),
 * any other code, an HTTP failure or an answer that is not JSON gives onJSONFailure.
 */
public abstract class JSONHandler implements HttpResponseHandlerInterface {

    public abstract void onJSONSuccess(Object object);

    public abstract void onJSONFailure(int code, String desc);

    @Override
    public void onSuccess(int statusCode, String body) {
        Map<String, Object> answer;
        int code;
        try {
            JsonObject json = JsonParser.parseString(body).getAsJsonObject();
            answer = (Map<String, Object>) toPlain(json);
            code = json.get("code").getAsInt();
        } catch (RuntimeException e) {
            onJSONFailure(statusCode, "无法解析服务器的应答");
            return;
        }
        if (code == 0) {
            onJSONSuccess(answer.get("data"));
        } else {
            onJSONFailure(code, (String) answer.get("desc"));
        }
    }

    @Override
    public void onFailure(int statusCode, String message) {
        onJSONFailure(statusCode, message);
    }

    /**
     * A JSON object becomes a Map, an array a List and every other value a String.
     */
    public static Object toPlain(JsonElement element) {
        if (element == null || element.isJsonNull()) {
            return null;
        }
        if (element.isJsonObject()) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                map.put(entry.getKey(), toPlain(entry.getValue()));
            }
            return map;
        }
        if (element.isJsonArray()) {
            List<Object> list = new ArrayList<>();
            for (JsonElement item : element.getAsJsonArray()) {
                list.add(toPlain(item));
            }
            return list;
        }
        return element.getAsString();
    }
}
