// Stand-in for Minecraft's EquipmentSlot: holds only what the mod calls.
package net.minecraft.world.entity;

// the armour slots in Inventory armour order (feet first)
public enum EquipmentSlot {
    MAINHAND, OFFHAND, FEET, LEGS, CHEST, HEAD
}
