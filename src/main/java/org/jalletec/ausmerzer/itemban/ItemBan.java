/*
 * Keeps the configured banned materials out of players' inventories. A joining player is swept at
 * once and then by a repeating per-player task. Inventory clicks, drags and creative actions each
 * trigger an immediate sweep plus one more on a later run. Pickups, clicks and creative placements
 * that involve a banned item are cancelled directly. sweepTasks holds one timer per player UUID,
 * replaced when the player is tracked again and cancelled on quit. Players with asm.bypass keep
 * their items.
 */
package org.jalletec.ausmerzer.itemban;

import java.util.EnumSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.jalletec.apve.folialib.wrapper.task.WrappedTask;
import org.jalletec.ausmerzer.config.ConfigLoader;
import org.jalletec.ausmerzer.config.MessageUtil;
import org.jalletec.ausmerzer.engine.ScheduleManager;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityPickupItemEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCreativeEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public final class ItemBan implements Listener {

    /**
     * 100 ticks is five seconds at the standard 20 ticks per second.
     */
    private static final long SWEEP_PERIOD_TICKS = 100L;

    private final Map<UUID, WrappedTask> sweepTasks = new ConcurrentHashMap<>();

    public static boolean isBanned(ItemStack item) {
        // Null stacks and air are never treated as banned, even if air is listed.
        return item != null && !item.getType().isAir() && ConfigLoader.BANNED_ITEMS.contains(item.getType());
    }

    public void sweep(Player player) {
        if (!ConfigLoader.ITEMBAN_ENABLED) return;
        // The sweep checks bypass itself, so the timers and callers don't need to.
        if (player.hasPermission("asm.bypass")) return;
        Set<Material> banned = ConfigLoader.BANNED_ITEMS;
        if (banned.isEmpty()) return;

        // The EnumSet removes duplicates, so three stacks of one material give one notice per
        // sweep.
        Set<Material> removed = EnumSet.noneOf(Material.class);

        PlayerInventory inv = player.getInventory();
        ItemStack[] contents = inv.getContents();
        // Index i is passed back to setItem, so the slot order of getContents and setItem must
        // match.
        for (int i = 0; i < contents.length; i++) {
            ItemStack stack = contents[i];
            if (stack != null && banned.contains(stack.getType())) {
                inv.setItem(i, null);
                removed.add(stack.getType());
            }
        }
        // The stack held on the cursor is not part of the inventory contents, so it is checked
        // separately.
        ItemStack cursor = player.getItemOnCursor();
        if (cursor != null && banned.contains(cursor.getType())) {
            player.setItemOnCursor(null);
            removed.add(cursor.getType());
        }

        for (Material material : removed) notifyBanned(player, material);
    }

    public void track(Player player) {
        // The first timed run comes one full period later, because onJoin has already swept.
        WrappedTask task = ScheduleManager.get()
                .runAtEntityTimer(player, () -> sweep(player), SWEEP_PERIOD_TICKS, SWEEP_PERIOD_TICKS);
        WrappedTask old = sweepTasks.put(player.getUniqueId(), task);
        // Cancelling the replaced timer keeps a player who is tracked twice from being swept by
        // two tasks.
        if (old != null) old.cancel();
    }

    public void untrack(Player player) {
        WrappedTask task = sweepTasks.remove(player.getUniqueId());
        if (task != null) task.cancel();
    }

    /**
     * The move an event describes takes effect after the handlers return, so the second scheduled
     * sweep sees its result.
     */
    private void sweepNowAndNextTick(Player player) {
        if (!ConfigLoader.ITEMBAN_ENABLED || ConfigLoader.BANNED_ITEMS.isEmpty()) return;
        sweep(player);
        ScheduleManager.get().runAtEntity(player, () -> sweep(player));
    }

    private void notifyBanned(Player player, Material material) {
        if (!ConfigLoader.ITEM_CLEAR_NOTIFY_ENABLED) return;
        MessageUtil.send(player, ConfigLoader.ITEM_CLEAR_NOTIFY_MSG.replace("%banned%", prettyName(material)));
    }

    private static String prettyName(Material material) {
        StringBuilder sb = new StringBuilder();
        // For example, DIAMOND_SWORD splits into "diamond" and "sword" and becomes "Diamond
        // Sword". Empty parts from doubled underscores are skipped.
        for (String part : material.name().toLowerCase(Locale.ROOT).split("_")) {
            if (part.isEmpty()) continue;
            if (!sb.isEmpty()) sb.append(' ');
            sb.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
        }
        return sb.toString();
    }

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onPickup(EntityPickupItemEvent event) {
        if (!ConfigLoader.ITEMBAN_ENABLED) return;
        if (!(event.getEntity() instanceof Player player)) return;
        ItemStack stack = event.getItem().getItemStack();
        if (!isBanned(stack)) return;
        if (player.hasPermission("asm.bypass")) return;
        event.setCancelled(true);
        // Removing the item entity destroys the stack instead of leaving it on the ground for a
        // later pickup attempt.
        event.getItem().remove();
        notifyBanned(player, stack.getType());
    }

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onClick(InventoryClickEvent event) {
        if (!ConfigLoader.ITEMBAN_ENABLED) return;
        if (!(event.getWhoClicked() instanceof Player player)) return;
        ItemStack currentItem = event.getCurrentItem();
        ItemStack cursorItem = event.getCursor();
        // A sweep still runs when neither slot holds a banned item, because a click can also move
        // stacks other than these two.
        if (!isBanned(currentItem) && !isBanned(cursorItem)) {
            sweepNowAndNextTick(player);
            return;
        }
        if (player.hasPermission("asm.bypass")) {
            sweepNowAndNextTick(player);
            return;
        }
        event.setCancelled(true);
        if (isBanned(currentItem)) {
            // After cancelling, the banned stack is deleted from the slot and the cursor rather
            // than left where it was.
            event.setCurrentItem(null);
            notifyBanned(player, currentItem.getType());
        }
        if (isBanned(cursorItem)) {
            player.setItemOnCursor(null);
            notifyBanned(player, cursorItem.getType());
        }
        sweepNowAndNextTick(player);
    }

    @EventHandler(priority = EventPriority.MONITOR)
    public void onDrag(InventoryDragEvent event) {
        if (event.getWhoClicked() instanceof Player player) {
            sweepNowAndNextTick(player);
        }
    }

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onCreative(InventoryCreativeEvent event) {
        if (!ConfigLoader.ITEMBAN_ENABLED) return;
        if (!(event.getWhoClicked() instanceof Player player)) return;
        ItemStack cursor = event.getCursor();
        // In creative mode, the cursor holds the stack the client is trying to create.
        if (isBanned(cursor)) {
            if (player.hasPermission("asm.bypass")) {
                sweepNowAndNextTick(player);
                return;
            }
            event.setCancelled(true);
            notifyBanned(player, cursor.getType());
        }
        sweepNowAndNextTick(player);
    }

    @EventHandler(priority = EventPriority.MONITOR)
    public void onJoin(PlayerJoinEvent event) {
        // The sweep runs before track, so the next sweep comes one period later.
        sweep(event.getPlayer());
        track(event.getPlayer());
    }

    @EventHandler(priority = EventPriority.MONITOR)
    public void onQuit(PlayerQuitEvent event) {
        untrack(event.getPlayer());
    }
}
