// Stand-in for Paper's HumanEntity.
package org.bukkit.entity;

public class HumanEntity extends Entity {}
