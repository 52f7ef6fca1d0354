// Stand-in for Minecraft's AttributeInstance: holds only what the mod calls.
package net.minecraft.world.entity.ai.attributes;

// No modifiers are used by the mod: the value is the base value, kept in the attribute's range.
public class AttributeInstance {
    private final Attribute attribute;
    private double base;

    public AttributeInstance(Attribute attribute, double base) {
        this.attribute = attribute;
        this.base = base;
    }

    public double m_22115_() {
        return base;
    }

    public void m_22100_(double value) {
        base = value;
    }

    public double m_22135_() {
        return attribute.m_6740_(base);
    }
}
