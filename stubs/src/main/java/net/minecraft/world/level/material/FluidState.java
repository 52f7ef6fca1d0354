// Stand-in for Minecraft's FluidState: holds only what the mod calls.
package net.minecraft.world.level.material;

import net.minecraft.tags.TagKey;

public class FluidState {
    private final TagKey<Fluid> tag;

    // tag: the fluid tag this fluid is in, null for no fluid
    public FluidState(TagKey<Fluid> tag) {
        this.tag = tag;
    }

    public boolean m_205070_(TagKey<Fluid> t) {
        return tag != null && tag.equals(t);
    }
}
