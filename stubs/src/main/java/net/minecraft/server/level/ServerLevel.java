// Stand-in for Minecraft's ServerLevel: holds only what the mod calls.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public class ServerLevel extends Level implements net.minecraft.world.level.ServerLevelAccessor {
    private final MinecraftServer server;
    private final DimensionDataStorage dataStorage = new DimensionDataStorage();

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(dimension, false);
        this.server = server;
    }

    @Override
    public MinecraftServer m_7654_() {
        return server;
    }

    public DimensionDataStorage m_8895_() {
        return dataStorage;
    }

    public Entity m_8791_(UUID id) {
        return byUuid(id);
    }

    public Iterable<Entity> m_8583_() {
        return List.copyOf(entities);
    }

    public List<ServerPlayer> m_8795_(Predicate<? super ServerPlayer> filter) {
        List<ServerPlayer> list = new ArrayList<>();
        for (Entity e : entities) if (e instanceof ServerPlayer p && !p.m_213877_() && filter.test(p)) list.add(p);
        return list;
    }

    // nothing reads the difficulty
    public DifficultyInstance m_6436_(BlockPos pos) {
        // Minecraft derives difficulty from position and time; this one ignores pos.
        return new DifficultyInstance();
    }

    public <T extends ParticleOptions> int m_8767_(T particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        // No particles are sent and 0 is returned; Minecraft returns how many players received
        // them.
        return 0;
    }

    // host (through MinecraftServer.tick): one tick of time, entities and block entities
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void tick() {
        gameTime++;
        // Day time advances every tick here, whatever the daylight-cycle game rule; Minecraft
        // stops it when that rule is off.
        dayTime++;
        for (Entity e : List.copyOf(entities)) {
            if (!e.m_213877_()) e.m_8119_();
        }
        for (BlockEntity be : List.copyOf(blockEntities.values())) {
            BlockState state = be.m_58900_();
            BlockEntityTicker ticker = ((EntityBlock) state.m_60734_()).m_142354_(this, state, be.m_58903_());
            if (ticker != null) ticker.m_155252_(this, be.m_58899_(), state, be);
        }
        removeRemoved();
        // Only the END phase of the level tick event is posted; Forge also posts START before the
        // tick.
        MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(TickEvent.Phase.END, this));
    }

    // host (through MinecraftServer.restart): saves block entities, entities (not players) and saved data,
    // unloads them and loads them back from the tags
    public void restart() {
        List<CompoundTag> blockTags = new ArrayList<>();
        for (BlockEntity be : List.copyOf(blockEntities.values())) {
            CompoundTag tag = be.m_187482_();
            tag.m_128405_("x", be.m_58899_().m_123341_());
            tag.m_128405_("y", be.m_58899_().m_123342_());
            tag.m_128405_("z", be.m_58899_().m_123343_());
            blockTags.add(tag);
            be.onChunkUnloaded();
        }
        blockEntities.clear();
        List<CompoundTag> entityTags = new ArrayList<>();
        for (Entity e : List.copyOf(entities)) {
            if (e instanceof Player) continue;
            CompoundTag tag = new CompoundTag();
            if (!e.m_213877_() && e.m_142391_() && e.m_20223_(tag)) entityTags.add(tag);
            e.m_142687_(Entity.RemovalReason.UNLOADED_TO_CHUNK);
        }
        removeRemoved();
        dataStorage.restart();
        for (CompoundTag tag : entityTags) EntityType.m_20642_(tag, this).ifPresent(this::m_7967_);
        for (CompoundTag tag : blockTags) {
            BlockPos pos = new BlockPos(tag.m_128451_("x"), tag.m_128451_("y"), tag.m_128451_("z"));
            BlockState state = m_8055_(pos);
            BlockEntity be = ((EntityBlock) state.m_60734_()).m_142194_(pos, state);
            be.m_142466_(tag);
            m_151523_(be);
        }
    }
}
