// Stand-in for Minecraft's Component: literal or translated text, translated from the mods' en_us.json as a client would.
package net.minecraft.network.chat;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;

public class Component {
    private static final Map<String, JsonObject> LANGUAGES = new HashMap<>();

    private final String text;
    private final String key;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();

    private Component(String text, String key, Object[] args) {
        this.text = text;
        this.key = key;
        this.args = args;
    }

    public static Component literal(String text) { return new Component(text, null, new Object[0]); }
    public static Component translatable(String key, Object... args) { return new Component(null, key, args); }
    /**
     * The style is dropped, unlike Minecraft, which sets it on the component.
     */
    public Component withStyle(ChatFormatting style) { return this; }

    public Component append(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    public String getString() {
        StringBuilder out = new StringBuilder(key == null ? text : translate());
        siblings.forEach(s -> out.append(s.getString()));
        return out.toString();
    }

    private String translate() {
        String[] parts = key.split("\\.");
        JsonObject lang = LANGUAGES.computeIfAbsent(parts.length > 1 ? parts[1] : "", Component::loadLanguage);
        if (!lang.has(key)) { return key; }
        Object[] shown = new Object[args.length];
        for (int i = 0; i < args.length; i++) { shown[i] = args[i] instanceof Component c ? c.getString() : args[i]; }
        // String.format accepts more specifiers than the %s and %1$s that Minecraft's translations
        // substitute.
        return String.format(lang.get(key).getAsString(), shown);
    }

    private static JsonObject loadLanguage(String namespace) {
        try (InputStream in = Component.class.getResourceAsStream("/assets/" + namespace + "/lang/en_us.json")) {
            return in == null ? new JsonObject() : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (Exception e) { return new JsonObject(); }
    }

    @Override
    public String toString() { return getString(); }
}
