// Stand-in for Minecraft's AttributeSupplier: holds only what the mod calls.
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;

// The base values of an entity type; each entity gets fresh instances of them.
public class AttributeSupplier {
    private final Map<Attribute, Double> values;

    AttributeSupplier(Map<Attribute, Double> values) {
        this.values = values;
    }

    public Map<Attribute, AttributeInstance> createInstances() {
        Map<Attribute, AttributeInstance> m = new LinkedHashMap<>();
        values.forEach((a, v) -> m.put(a, new AttributeInstance(a, v)));
        return m;
    }

    public static class Builder {
        private final Map<Attribute, Double> values = new LinkedHashMap<>();

        public Builder m_22266_(Attribute a) {
            return m_22268_(a, a.m_22082_());
        }

        public Builder m_22268_(Attribute a, double value) {
            values.put(a, value);
            return this;
        }

        public AttributeSupplier m_22265_() {
            return new AttributeSupplier(new LinkedHashMap<>(values));
        }
    }
}
