// Stand-in for the v1_8_R3 server internals (the host is not served): only what Aura calls, with the real signatures.
package net.minecraft.server.v1_8_R3;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.stream.JsonReader;

import java.io.StringReader;

public interface IChatBaseComponent {
    String getText();

    class ChatSerializer {
        /**
         * Parses chat JSON leniently, as the client would, into a component holding its plain text.
         */
        public static IChatBaseComponent a(String json) {
            final String text = text(JsonParser.parseReader(new JsonReader(new StringReader(json))));
            return new IChatBaseComponent() {
                public String getText() {
                    return text;
                }
            };
        }

        private static String text(JsonElement element) {
            if (element.isJsonPrimitive()) {
                return element.getAsString();
            }
            StringBuilder text = new StringBuilder();
            if (element.isJsonArray()) {
                for (JsonElement part : (JsonArray) element) {
                    text.append(text(part));
                }
            } else if (element.isJsonObject()) {
                JsonObject object = (JsonObject) element;
                if (object.has("text")) {
                    text.append(object.get("text").getAsString());
                }
                if (object.has("extra")) {
                    text.append(text(object.get("extra")));
                }
            }
            return text.toString();
        }
    }
}
