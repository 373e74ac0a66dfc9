// Stand-in for Paper's Entity; the stand-in server gives it armour points that lower final damage.
package org.bukkit.entity;

import java.util.UUID;

import io.papermc.paper.threadedregions.scheduler.EntityScheduler;

public class Entity {
    private final UUID uniqueId = UUID.randomUUID();
    private boolean valid = true;
    private double armor;

    public UUID getUniqueId() { return uniqueId; }

    public void remove() { valid = false; }

    public boolean isValid() { return valid; }

    public double getArmor() { return armor; }

    public void setArmor(double armor) { this.armor = armor; }

    public EntityScheduler getScheduler() { throw new UnsupportedOperationException("Folia only"); }
}
