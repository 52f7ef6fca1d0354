/*
 * Keeps a set of DigiFarmTile boards for each server level. register creates a level's set on
 * first use; unregister on a level with no set does nothing.
 */
package mod.cyan.digimobs.block.digifarm;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.server.level.ServerLevel;

/**
 * The Digifarm boards loaded in each server level.
 */
public class DigiFarmManager {
    /**
     * The sets are HashSets, so registering the same tile twice keeps a single entry.
     */
    private static final Map<ServerLevel, Set<DigiFarmTile>> BOARDS = new HashMap<>();

    public static void register(ServerLevel level, DigiFarmTile tile) {
        BOARDS.computeIfAbsent(level, l -> new HashSet<>()).add(tile);
    }

    public static void unregister(ServerLevel level, DigiFarmTile tile) {
        Set<DigiFarmTile> boards = BOARDS.get(level);
        if (boards != null) boards.remove(tile);
    }
}
