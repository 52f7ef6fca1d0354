package host;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import mod.cyan.digimobs.entities.DigimonEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;

/**
 * Drives the host example as its start command does: one host per test JVM (surefire forks one per test
 * class), lines in, printed lines out.
 */
public final class Console {
    /**
     * Started once and reused by every later run in this JVM, so state carries over between calls.
     */
    private static Host host;

    /**
     * Synchronized because System.out is swapped for the whole process. Concurrent calls would
     * capture each other's output.
     */
    public static synchronized String run(String... lines) {
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buffer, true, StandardCharsets.UTF_8));
        try {
            if (host == null) {
                host = new Host();
                host.start();
            }
            for (String line : lines) host.line(line);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        } finally {
            // Restored even when the host throws, so later output does not vanish into the buffer.
            System.setOut(out);
        }
        String printed = buffer.toString(StandardCharsets.UTF_8);
        // Echoed so the test log still shows what was printed.
        out.print(printed);
        return printed;
    }

    /**
     * Runs a line that adds a Digimon (a realize) and returns the newest one.
     */
    public static DigimonEntity realize(String line) {
        run(line);
        return newest(DigimonEntity.class);
    }

    /**
     * The entity of that class added last to the player's level, or null.
     */
    public static <T extends Entity> T newest(Class<T> type) {
        T found = null;
        // The newest is taken to be the last match in the level's iteration order.
        for (Entity e : ((ServerLevel) Minecraft.m_91087_().f_91073_).m_8583_()) if (type.isInstance(e)) found = type.cast(e);
        return found;
    }
}
