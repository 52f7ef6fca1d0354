// Stand-in for Minecraft's CommandSourceStack: holds only what the mod calls.
package net.minecraft.commands;

import java.util.function.Consumer;
import java.util.function.Supplier;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;

public class CommandSourceStack implements SharedSuggestionProvider {
	// Host sinks for command feedback and failure lines.
	public static Consumer<String> output = s -> System.out.println(s);
	public static Consumer<String> failures = s -> System.out.println(s);
	private final Entity entity;
	private final Vec3 position;
	private final Vec2 rotation;
	private final ServerLevel level;
	private final int permissionLevel;
	private final String name;

	// Host entry: a source for one command run (entity may be null).
	public CommandSourceStack(Entity entity, Vec3 position, Vec2 rotation, ServerLevel level, int permissionLevel, String name) {
		this.entity = entity;
		this.position = position;
		this.rotation = rotation;
		this.level = level;
		this.permissionLevel = permissionLevel;
		this.name = name;
	}

	public Entity m_81373_() {
		return entity;
	}

	public Vec3 m_81371_() {
		return position;
	}

	public Vec2 m_81376_() {
		return rotation;
	}

	public ServerLevel m_81372_() {
		return level;
	}

	public String m_81368_() {
		return name;
	}

	public boolean m_6761_(int level) {
		return permissionLevel >= level;
	}

	public void m_288197_(Supplier<Component> message, boolean broadcastToOps) {
		// broadcastToOps is ignored here; in Minecraft a true value also sends the message to
		// server operators.
		output.accept(message.get().getString());
	}

	public void m_81352_(Component message) {
		failures.accept(message.getString());
	}
}
