// Stand-in for the Bukkit API (stubs/): a player's 36 slots, the first one held; like items stack up to 64.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.List;

public class PlayerInventory {

	private final ItemStack[] items = new ItemStack[36];

	public ItemStack getItem(int slot) { return items[slot]; }
	public void setItem(int slot, ItemStack item) { items[slot] = item; }

	/**
	 * Stacks that find no free slot are dropped; Bukkit's addItem returns them in a map instead.
	 */
	public void addItem(ItemStack... stacks) {
		for (ItemStack stack : stacks) {
			for (ItemStack item : items) {
				if (item != null && item.getType() == stack.getType() && item.getDurability() == stack.getDurability()) {
					int moved = Math.min(64 - item.getAmount(), stack.getAmount());
					item.setAmount(item.getAmount() + moved);
					stack.setAmount(stack.getAmount() - moved);
				}
			}
			for (int i = 0; i < items.length && stack.getAmount() > 0; i++) {
				if (items[i] == null) {
					items[i] = stack;
					break;
				}
			}
		}
	}

	public String toString() {
		List<String> list = new ArrayList<>();
		for (ItemStack item : items) {
			if (item != null) {
				list.add(item.toString());
			}
		}
		return "Inventory: " + list;
	}
}
