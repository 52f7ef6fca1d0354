// Stand-in for Minecraft's RangedAttribute: holds only what the mod calls.
package net.minecraft.world.entity.ai.attributes;

public class RangedAttribute extends net.minecraft.world.entity.ai.attributes.Attribute {
    public double f_22307_, f_22308_;

    public RangedAttribute(String descriptionId, double defaultValue, double min, double max) {
        super(descriptionId, defaultValue);
        f_22307_ = min;
        f_22308_ = max;
    }

    @Override
    public double m_6740_(double value) {
        // NaN stays NaN here; Minecraft's RangedAttribute returns the minimum.
        return Math.max(f_22307_, Math.min(f_22308_, value));
    }
}
