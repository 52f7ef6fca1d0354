// Stand-in for Minecraft's CaveSpider: holds only what the mod calls.
package net.minecraft.world.entity.monster;

public class CaveSpider extends net.minecraft.world.entity.monster.Spider {
    public CaveSpider(net.minecraft.world.entity.EntityType<?> type, net.minecraft.world.level.Level level) {
        super(type, level);
    }
}
