// Stand-in for Minecraft's GoalSelector: holds only what the mod calls.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

// Every tick: stops goals that cannot go on, starts usable goals whose flags are free or held by
// a goal of a larger priority number (which is stopped), then ticks the running goals.
public class GoalSelector {
    private final List<Entry> entries = new ArrayList<>();
    private final Map<Goal.Flag, Entry> locks = new EnumMap<>(Goal.Flag.class);

    private static class Entry {
        final int priority;
        final Goal goal;
        boolean running;

        Entry(int priority, Goal goal) {
            this.priority = priority;
            this.goal = goal;
        }
    }

    public void m_25352_(int priority, Goal goal) {
        entries.add(new Entry(priority, goal));
        entries.sort(Comparator.comparingInt(e -> e.priority));
    }

    public void m_25363_(Goal goal) {
        for (Entry e : new ArrayList<>(entries)) {
            if (e.goal != goal) continue;
            stop(e);
            entries.remove(e);
        }
    }

    private void stop(Entry e) {
        if (!e.running) return;
        e.running = false;
        e.goal.m_8041_();
        locks.values().removeIf(x -> x == e);
    }

    public void m_25373_() {
        for (Entry e : new ArrayList<>(entries))
            if (e.running && !e.goal.m_8045_()) stop(e);
        for (Entry e : new ArrayList<>(entries)) {
            if (e.running || !entries.contains(e) || !free(e) || !e.goal.m_8036_()) continue;
            for (Goal.Flag f : e.goal.m_7684_()) {
                Entry held = locks.get(f);
                if (held != null) stop(held);
                locks.put(f, e);
            }
            e.running = true;
            e.goal.m_8056_();
        }
        for (Entry e : new ArrayList<>(entries))
            if (e.running) e.goal.m_8037_();
    }

    private boolean free(Entry e) {
        for (Goal.Flag f : e.goal.m_7684_()) {
            Entry held = locks.get(f);
            // A larger number always gives way; Minecraft also needs the running goal to be
            // interruptable.
            if (held != null && held.priority <= e.priority) return false;
        }
        return true;
    }
}
