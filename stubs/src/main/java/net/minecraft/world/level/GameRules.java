// Stand-in for Minecraft's GameRules: holds only what the mod calls. One server's rule values, each made from
// its registered type when it is first read.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Supplier;

import net.minecraft.server.MinecraftServer;

public class GameRules {
    private static final Map<String, Key<?>> KEYS = new HashMap<>();
    private final Map<Key<?>, Value<?>> values = new HashMap<>();

    /**
     * The category is ignored in this stub.
     */
    public static <T extends Value<T>> Key<T> m_46189_(String name, Category category, Type<T> type) {
        Key<T> key = new Key<>(type);
        // A second rule under the same name replaces the first here, while Minecraft throws on
        // such a duplicate.
        KEYS.put(name, key);
        return key;
    }

    @SuppressWarnings("unchecked")
    public <T extends Value<T>> T m_46170_(Key<T> key) {
        return (T) values.computeIfAbsent(key, k -> key.type.factory.get());
    }

    public boolean m_46207_(Key<BooleanValue> key) {
        return m_46170_(key).value;
    }

    public int m_46215_(Key<IntegerValue> key) {
        return m_46170_(key).value;
    }

    // host: the `gamerule <name> <value>` command; the rule's callback runs, as the game's command runs it
    public String set(String name, String value, MinecraftServer server) {
        Key<?> key = KEYS.get(name);
        if (key == null) throw new IllegalArgumentException("no game rule " + name);
        m_46170_(key).set(value, server);
        return value;
    }

    public enum Category {
        MOBS
    }

    public static final class Key<T extends Value<T>> {
        private final Type<T> type;

        private Key(Type<T> type) {
            this.type = type;
        }
    }

    public static final class Type<T extends Value<T>> {
        private final Supplier<T> factory;

        private Type(Supplier<T> factory) {
            this.factory = factory;
        }
    }

    public abstract static class Value<T extends Value<T>> {
        abstract void set(String value, MinecraftServer server);
    }

    public static class BooleanValue extends Value<BooleanValue> {
        private boolean value;
        private final BiConsumer<MinecraftServer, BooleanValue> changed;

        private BooleanValue(boolean value, BiConsumer<MinecraftServer, BooleanValue> changed) {
            this.value = value;
            this.changed = changed;
        }

        public static Type<BooleanValue> m_46250_(boolean value) {
            return m_46252_(value, (server, rule) -> { });
        }

        public static Type<BooleanValue> m_46252_(boolean value, BiConsumer<MinecraftServer, BooleanValue> changed) {
            return new Type<>(() -> new BooleanValue(value, changed));
        }

        public boolean m_46223_() {
            return value;
        }

        void set(String value, MinecraftServer server) {
            // Text other than true, in any case, reads as false here, while Minecraft's command
            // rejects anything but true or false.
            this.value = Boolean.parseBoolean(value);
            changed.accept(server, this);
        }
    }

    public static class IntegerValue extends Value<IntegerValue> {
        private int value;

        private IntegerValue(int value) {
            this.value = value;
        }

        public static Type<IntegerValue> m_46312_(int value) {
            return new Type<>(() -> new IntegerValue(value));
        }

        void set(String value, MinecraftServer server) {
            this.value = Integer.parseInt(value);
        }
    }
}
