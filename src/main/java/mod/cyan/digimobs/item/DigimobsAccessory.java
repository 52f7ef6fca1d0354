/*
 * Accessory item kind built on DigimobsItem, differing from it only by showing no tooltip.
 */
package mod.cyan.digimobs.item;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

public class DigimobsAccessory extends DigimobsItem {
	public DigimobsAccessory(Properties properties) {
		super(properties);
	}
	
	/**
	 * Adds no lines and does not call the parent's version, so the tooltip stays bare.
	 */
	@Override 
	public void m_7373_(ItemStack stack, @Nullable Level worldIn, List<Component> tooltip, TooltipFlag flagIn) {
	}
}
