// Stand-in for Paper's Player: permissions, inventory, cursor and recipe book; messages print with the name.
package org.bukkit.entity;

import java.io.PrintStream;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;
import org.bukkit.NamespacedKey;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.projectiles.ProjectileSource;

public class Player extends HumanEntity implements CommandSender, ProjectileSource {
    private final String name;
    private final Set<String> permissions;
    private final PrintStream out;
    private final PlayerInventory inventory = new PlayerInventory();
    private final Set<NamespacedKey> recipes = new LinkedHashSet<>();
    private ItemStack cursor;

    public Player(String name, Set<String> permissions, PrintStream out) {
        this.name = name;
        this.permissions = permissions;
        this.out = out;
    }

    public String getName() { return name; }

    @Override
    public boolean hasPermission(String permission) { return permissions.contains(permission); }

    @Override
    public void sendMessage(Component message) { out.println("[" + name + "] " + PlainTextComponentSerializer.plainText().serialize(message)); }

    public PlayerInventory getInventory() { return inventory; }

    public ItemStack getItemOnCursor() { return cursor; }

    public void setItemOnCursor(ItemStack item) { cursor = item; }

    public boolean discoverRecipe(NamespacedKey recipe) { return recipes.add(recipe); }

    public int undiscoverRecipes(Collection<NamespacedKey> keys) {
        int before = recipes.size();
        recipes.removeAll(keys);
        return before - recipes.size();
    }

    public Set<NamespacedKey> getDiscoveredRecipes() { return Collections.unmodifiableSet(recipes); }
}
