// Stand-in for Minecraft's SurfaceRules: holds only what the mod calls.
package net.minecraft.world.level.levelgen;

import java.util.List;

public class SurfaceRules {
    public interface RuleSource {
    }

    public record SequenceRuleSource(List<RuleSource> sequence) implements RuleSource {
    }

    public static RuleSource m_198272_(RuleSource... rules) {
        return new SequenceRuleSource(List.of(rules));
    }
}
