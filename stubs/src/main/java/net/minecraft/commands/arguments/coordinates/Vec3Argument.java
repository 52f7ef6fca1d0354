// Stand-in for Minecraft's Vec3Argument: holds only what the mod calls ("x y z", "~" relative to the source).
package net.minecraft.commands.arguments.coordinates;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.world.phys.Vec3;

public class Vec3Argument implements ArgumentType<String[]> {
	public static Vec3Argument m_120841_() {
		return new Vec3Argument();
	}

	public static Vec3 m_120844_(CommandContext<CommandSourceStack> context, String name) {
		String[] c = context.getArgument(name, String[].class);
		Vec3 base = context.getSource().m_81371_();
		return new Vec3(coord(c[0], base.f_82479_), coord(c[1], base.f_82480_), coord(c[2], base.f_82481_));
	}

	private static double coord(String s, double base) {
		// Whole numbers are kept as written, while Minecraft's vec3 argument centres an integer x
		// or z on its block (5 gives 5.5) and also reads ^ local coordinates; neither happens
		// here.
		return !s.startsWith("~") ? Double.parseDouble(s) : s.length() == 1 ? base : base + Double.parseDouble(s.substring(1));
	}

	public String[] parse(StringReader reader) throws CommandSyntaxException {
		int start = reader.getCursor();
		String[] c = new String[3];
		for (int i = 0; i < 3; i++) {
			if (i > 0 && (!reader.canRead() || reader.peek() != ' ')) throw new CommandSyntaxException("Incomplete (expected 3 coordinates)", reader.getString(), start);
			if (i > 0) reader.skip();
			c[i] = reader.readUnquotedString();
			try {
				coord(c[i], 0);
			} catch (NumberFormatException e) {
				throw new CommandSyntaxException("Expected double", reader.getString(), start);
			}
		}
		return c;
	}
}
