// Stand-in for Paper's ExplosiveMinecart.
package org.bukkit.entity.minecart;

import org.bukkit.entity.Entity;

public class ExplosiveMinecart extends Entity {}
