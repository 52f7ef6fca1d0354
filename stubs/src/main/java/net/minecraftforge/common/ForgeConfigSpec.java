// Stand-in for Forge's ForgeConfigSpec: holds only what the mod calls.
package net.minecraftforge.common;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;

import org.apache.commons.lang3.tuple.Pair;

// Values keep their defaults until load(file) reads the toml file (plain `"key" = value` lines under [section] headers).
public class ForgeConfigSpec {
    private final List<ConfigValue<?>> values;

    private ForgeConfigSpec(List<ConfigValue<?>> values) {
        this.values = values;
    }

    // Writes the file with the defaults if missing, then reads every value back; a bad value keeps the default.
    public void load(Path file) {
        try {
            // Forge also saves corrected values back when one is invalid; here the file is written
            // only when it is missing.
            if (!Files.exists(file)) {
                Files.createDirectories(file.toAbsolutePath().getParent());
                Files.writeString(file, toToml());
            }
            String section = "";
            for (String raw : Files.readAllLines(file)) {
                String line = raw.trim();
                int eq = line.indexOf('=');
                if (line.startsWith("[")) section = line.substring(1, line.length() - 1).trim();
                else if (!line.startsWith("#") && eq > 0) {
                    String key = unquote(line.substring(0, eq));
                    for (ConfigValue<?> v : values)
                        if (v.section.equals(section) && v.key.equals(key)) v.read(line.substring(eq + 1).trim());
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private String toToml() {
        StringBuilder sb = new StringBuilder();
        String section = "";
        for (ConfigValue<?> v : values) {
            if (!v.section.equals(section)) sb.append("\n[").append(section = v.section).append("]\n");
            // Only the builder comment is written; Forge also adds a range line for defineInRange
            // values.
            if (v.comment != null) sb.append("\t#").append(v.comment).append('\n');
            sb.append("\t\"").append(v.key).append("\" = ").append(format(v.def)).append('\n');
        }
        return sb.toString();
    }

    private static String format(Object o) {
        if (o instanceof List<?> l) {
            List<String> parts = new ArrayList<>();
            for (Object e : l) parts.add(format(e));
            return "[" + String.join(", ", parts) + "]";
        }
        return o instanceof String ? "\"" + o + "\"" : String.valueOf(o);
    }

    private static String unquote(String s) {
        s = s.trim();
        return s.length() > 1 && s.startsWith("\"") && s.endsWith("\"") ? s.substring(1, s.length() - 1) : s;
    }

    public static class Builder {
        private final List<String> path = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private String comment;

        public Builder comment(String comment) {
            this.comment = comment;
            return this;
        }

        public Builder push(String name) {
            path.add(name);
            return this;
        }

        public Builder pop() {
            path.remove(path.size() - 1);
            return this;
        }

        public BooleanValue define(String key, boolean defaultValue) {
            return add(new BooleanValue(), key, defaultValue);
        }

        public <V extends Comparable<? super V>> ConfigValue<V> defineInRange(String key, V defaultValue, V min, V max, Class<V> clazz) {
            ConfigValue<V> v = add(new ConfigValue<>(), key, defaultValue);
            v.check = o -> clazz.isInstance(o) && min.compareTo(clazz.cast(o)) <= 0 && max.compareTo(clazz.cast(o)) >= 0;
            return v;
        }

        public <T> ConfigValue<List<? extends T>> defineList(String key, List<? extends T> defaultValue, Predicate<Object> elementValidator) {
            ConfigValue<List<? extends T>> v = add(new ConfigValue<>(), key, defaultValue);
            v.check = o -> o instanceof List<?> l && l.stream().allMatch(elementValidator);
            return v;
        }

        public <T> Pair<T, ForgeConfigSpec> configure(Function<Builder, T> consumer) {
            T built = consumer.apply(this);
            return Pair.of(built, new ForgeConfigSpec(values));
        }

        private <V, C extends ConfigValue<V>> C add(C v, String key, V defaultValue) {
            v.section = String.join(".", path);
            v.key = key;
            v.comment = comment;
            v.def = v.value = defaultValue;
            comment = null;
            values.add(v);
            return v;
        }
    }

    public static class ConfigValue<T> {
        String section, key, comment;
        T def, value;
        Predicate<Object> check = o -> true;

        /**
         * Before load this gives the default, whereas Forge throws IllegalStateException until the
         * config is loaded.
         */
        public T get() {
            return value;
        }

        public T getDefault() {
            return def;
        }

        /**
         * Only Boolean, Double and list defaults are parsed; any other is read as text, so an
         * Integer range fails its class check and keeps the default, unlike Forge.
         */
        @SuppressWarnings("unchecked")
        void read(String text) {
            Object o = null;
            try {
                if (def instanceof Boolean) o = text.equals("true") || text.equals("false") ? Boolean.valueOf(text) : null;
                else if (def instanceof Double) o = Double.valueOf(text);
                else if (def instanceof List) {
                    List<String> l = new ArrayList<>();
                    for (String s : text.substring(text.indexOf('[') + 1, text.lastIndexOf(']')).split(","))
                        if (!s.isBlank()) l.add(unquote(s));
                    o = l;
                } else o = unquote(text);
            } catch (RuntimeException e) {
                // unreadable: keep the default
            }
            value = o != null && check.test(o) ? (T) o : def;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
    }
}
