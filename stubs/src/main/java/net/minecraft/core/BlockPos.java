// Stand-in for Minecraft's BlockPos: holds only what the mod calls.
package net.minecraft.core;

public class BlockPos extends Vec3i {
	public static final BlockPos f_121853_ = new BlockPos(0, 0, 0);

	public BlockPos(int x, int y, int z) {
		super(x, y, z);
	}

	public BlockPos m_7918_(int dx, int dy, int dz) {
		// This always builds a new object, whereas Minecraft's offset returns the same position
		// when all three deltas are zero.
		return new BlockPos(x + dx, y + dy, z + dz);
	}

	public BlockPos m_121996_(Vec3i o) {
		return m_7918_(-o.x, -o.y, -o.z);
	}

	public BlockPos m_7494_() {
		return m_7918_(0, 1, 0);
	}

	public BlockPos m_7495_() {
		return m_7918_(0, -1, 0);
	}

	public MutableBlockPos m_122032_() {
		return new MutableBlockPos().m_122178_(x, y, z);
	}

	public static class MutableBlockPos extends BlockPos {
		public MutableBlockPos() {
			super(0, 0, 0);
		}

		public MutableBlockPos m_122178_(int x, int y, int z) {
			this.x = x;
			this.y = y;
			this.z = z;
			return this;
		}
	}
}
