// Stand-in for Minecraft's Level: holds only what the mod calls.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;

import com.google.common.collect.BiMap;
import com.google.common.collect.HashBiMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityLeaveLevelEvent;

// One level: a block map (air where unset), block entities, an entity list, time and one biome.
public abstract class Level implements LevelAccessor {
    public static final ResourceKey<Level> f_46428_ = ResourceKey.m_135785_(ResourceKey.m_135788_(ResourceLocation.parse("dimension")), ResourceLocation.parse("overworld"));
    // biome id <-> biome, read through m_9598_()
    private static final BiMap<ResourceLocation, Biome> BIOMES = HashBiMap.create();
    private static final Registry<Biome> BIOME_REGISTRY = new Registry<>() {
        public Biome m_7745_(ResourceLocation id) {
            return BIOMES.get(id);
        }

        public ResourceLocation m_7981_(Biome biome) {
            return BIOMES.inverse().get(biome);
        }
    };
    private static final RegistryAccess REGISTRIES = new RegistryAccess() {
        @SuppressWarnings("unchecked")
        public <E> Registry<E> m_175515_(ResourceKey<? extends Registry<? extends E>> key) {
            // only the biome registry is asked for
            return (Registry<E>) BIOME_REGISTRY;
        }
    };
    private static int lastEntityId;

    // host: true only while the host runs the client's half of a click (Host.clientSide)
    public boolean f_46443_;
    public final RandomSource f_46441_ = RandomSource.m_216327_();
    private final ResourceKey<Level> dimension;
    protected final List<Entity> entities = new ArrayList<>();
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    protected final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    protected long gameTime;
    protected long dayTime;
    private Holder<Biome> biome;
    // host: the flat world's floor, at y 63 wherever no other block was set
    public BlockState floor;
    private final DamageSources damageSources = new DamageSources();

    protected Level(ResourceKey<Level> dimension, boolean clientSide) {
        this.dimension = dimension;
        this.f_46443_ = clientSide;
        setBiome(ResourceLocation.parse("minecraft:plains"));
    }

    public ResourceKey<Level> m_46472_() {
        return dimension;
    }

    public MinecraftServer m_7654_() {
        return null;
    }

    // the world's rules, which the server keeps for all its levels
    public GameRules m_46469_() {
        // Read through the server, so a level whose m_7654_ gives no server has no rules here,
        // while Minecraft's levels, client ones included, read them from their own level data.
        return m_7654_().m_129900_();
    }

    public DamageSources m_269111_() {
        return damageSources;
    }

    // the world spawn: on the surface at 0, 0
    public BlockPos m_220360_() {
        return new BlockPos(0, m_6924_(Heightmap.Types.WORLD_SURFACE, 0, 0), 0);
    }

    /**
     * Plays and sends nothing in this stub, while Minecraft's server level sends the sound to
     * nearby players.
     */
    public void m_6263_(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
    }

    public boolean m_5776_() {
        return f_46443_;
    }

    public RandomSource m_213780_() {
        return f_46441_;
    }

    public long m_46467_() {
        return gameTime;
    }

    public long m_46468_() {
        return dayTime;
    }

    // host: the `time` line
    public void m_8615_(long time) {
        this.dayTime = time;
    }

    /**
     * No weather in this stub: both weather checks always give false.
     */
    public boolean m_46470_() {
        return false;
    }

    public boolean m_46471_() {
        return false;
    }

    @Override
    public int m_141937_() {
        return -64;
    }

    @Override
    public int m_141928_() {
        return 384;
    }

    // ---- blocks

    @Override
    public BlockState m_8055_(BlockPos pos) {
        BlockState s = blocks.get(pos);
        return s != null ? s : floor != null && pos.m_123342_() == 63 ? floor : Blocks.f_50016_.m_49966_();
    }

    public FluidState m_6425_(BlockPos pos) {
        return m_8055_(pos).m_60819_();
    }

    public boolean m_46597_(BlockPos pos, BlockState state) {
        return m_7731_(pos, state, 3);
    }

    // Sets the block; a changed block drops the old block entity and makes its own (EntityBlock).
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        // Flags are ignored, so there are no neighbour updates and no onPlace for the new block,
        // and true comes back even when nothing changed, where Minecraft gives false.
        pos = new BlockPos(pos.m_123341_(), pos.m_123342_(), pos.m_123343_());
        BlockState old = m_8055_(pos);
        if (state.m_60795_() && (floor == null || pos.m_123342_() != 63)) blocks.remove(pos);
        else blocks.put(pos, state);
        if (old.m_60734_() != state.m_60734_()) {
            old.m_60734_().m_6810_(old, this, pos, state, false);
            if (state.m_60734_() instanceof EntityBlock eb) {
                BlockEntity be = eb.m_142194_(pos, state);
                if (be != null) m_151523_(be);
            }
        }
        return true;
    }

    public void m_7260_(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
        // client and server share this level: nothing to send
    }

    public BlockEntity m_7702_(BlockPos pos) {
        return blockEntities.get(pos);
    }

    public void m_151523_(BlockEntity be) {
        be.m_142339_(this);
        BlockEntity old = blockEntities.put(be.m_58899_(), be);
        if (old != null && old != be) old.m_7651_();
        be.onLoad();
    }

    public void m_46747_(BlockPos pos) {
        BlockEntity be = blockEntities.remove(pos);
        if (be != null) be.m_7651_();
    }

    // y of the first air block above the highest non-air block of the column
    public int m_6924_(Heightmap.Types type, int x, int z) {
        // The heightmap type is ignored, so every type counts any non-air block, while Minecraft's
        // motion-blocking types skip blocks that do not block motion.
        for (int y = m_151558_() - 1; y >= m_141937_(); y--) {
            if (!m_8055_(new BlockPos(x, y, z)).m_60795_()) return y + 1;
        }
        return m_141937_();
    }

    @Override
    public boolean m_45756_(Entity entity, AABB box) {
        // Any block but air and Blocks.f_49990_ counts as a full cube here, while Minecraft tests
        // each block's collision shape.
        for (int x = (int) Math.floor(box.f_82288_); x < Math.ceil(box.f_82291_); x++)
            for (int y = (int) Math.floor(box.f_82289_); y < Math.ceil(box.f_82292_); y++)
                for (int z = (int) Math.floor(box.f_82290_); z < Math.ceil(box.f_82293_); z++) {
                    BlockState s = m_8055_(new BlockPos(x, y, z));
                    if (!s.m_60795_() && !s.m_60713_(Blocks.f_49990_)) return false;
                }
        return true;
    }

    // Walks the segment in small steps; the first non-air block is the hit.
    public BlockHitResult m_45547_(ClipContext ctx) {
        Vec3 d = ctx.to.m_82546_(ctx.from);
        // Block and fluid modes are ignored and each non-air block counts as a full cube, sampled
        // about every twentieth of a block, while Minecraft traces exact shapes and returns the
        // hit point and face.
        int steps = (int) Math.ceil(d.m_82553_() * 20) + 1;
        for (int i = 0; i <= steps; i++) {
            BlockPos p = blockAt(ctx.from.m_82549_(d.m_82490_((double) i / steps)));
            if (!m_8055_(p).m_60795_()) return new BlockHitResult(HitResult.Type.BLOCK, p);
        }
        return new BlockHitResult(HitResult.Type.MISS, blockAt(ctx.to));
    }

    private static BlockPos blockAt(Vec3 v) {
        return new BlockPos((int) Math.floor(v.f_82479_), (int) Math.floor(v.f_82480_), (int) Math.floor(v.f_82481_));
    }

    // ---- biome

    public Holder<Biome> m_204166_(BlockPos pos) {
        return biome;
    }

    // host: the biome of the whole level, with the biome tags it is in
    @SafeVarargs
    public final void setBiome(ResourceLocation id, TagKey<Biome>... tags) {
        Biome b = BIOMES.computeIfAbsent(id, k -> new Biome());
        Set<TagKey<Biome>> in = Set.of(tags);
        this.biome = new Holder<>() {
            public Biome m_203334_() {
                return b;
            }

            public boolean m_203656_(TagKey<Biome> tag) {
                return in.contains(tag);
            }
        };
    }

    public RegistryAccess m_9598_() {
        return REGISTRIES;
    }

    // ---- entities

    public boolean m_7967_(Entity entity) {
        // a client's level takes no fresh entities: the server spawns them
        if (f_46443_) return false;
        entity.m_20234_(++lastEntityId);
        // the server starts tracking it: players within 128 blocks see it, and a player sees what is near
        for (Entity other : loaded()) {
            // One fixed 128-block range is decided once at spawn, while Minecraft uses a range per
            // entity type and updates who sees what every tick as entities move.
            if (other.m_20280_(entity) > 128 * 128) continue;
            if (other instanceof ServerPlayer p) entity.m_6457_(p);
            if (entity instanceof ServerPlayer p) other.m_6457_(p);
        }
        entities.add(entity);
        return true;
    }

    private List<Entity> loaded() {
        List<Entity> list = new ArrayList<>();
        for (Entity e : entities) if (!e.m_213877_()) list.add(e);
        return list;
    }

    public Entity m_6815_(int id) {
        for (Entity e : loaded()) if (e.m_19879_() == id) return e;
        return null;
    }

    protected Entity byUuid(UUID id) {
        for (Entity e : loaded()) if (e.m_20148_().equals(id)) return e;
        return null;
    }

    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> list = new ArrayList<>();
        for (Entity e : loaded()) {
            if (type.isInstance(e) && e.m_20191_().m_82381_(box) && filter.test(type.cast(e))) list.add(type.cast(e));
        }
        return list;
    }

    public List<Entity> m_6249_(Entity except, AABB box, Predicate<? super Entity> filter) {
        List<Entity> list = m_6443_(Entity.class, box, filter);
        list.remove(except);
        return list;
    }

    public Player m_46003_(UUID id) {
        return byUuid(id) instanceof Player p ? p : null;
    }

    public Player m_45930_(Entity entity, double maxDistance) {
        return m_45924_(entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), maxDistance, false);
    }

    // nearest player within maxDistance (any distance when negative)
    public Player m_45924_(double x, double y, double z, double maxDistance, boolean unused) {
        Player best = null;
        // The last flag is ignored and spectators count, while Minecraft leaves spectators out,
        // and creative players too when the flag is true.
        double bestSqr = maxDistance < 0 ? Double.MAX_VALUE : maxDistance * maxDistance;
        for (Entity e : loaded()) {
            if (e instanceof Player p && p.m_20275_(x, y, z) < bestSqr) {
                best = p;
                bestSqr = p.m_20275_(x, y, z);
            }
        }
        return best;
    }

    public void m_7605_(Entity entity, byte event) {
        // entity events only drive client effects
    }

    // Drops removed entities from the list; each leaving entity is announced.
    protected void removeRemoved() {
        for (Entity e : List.copyOf(entities)) {
            if (e.m_213877_()) {
                entities.remove(e);
                MinecraftForge.EVENT_BUS.post(new EntityLeaveLevelEvent(e, this));
            }
        }
    }
}
