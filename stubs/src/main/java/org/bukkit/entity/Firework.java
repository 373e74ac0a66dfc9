// Stand-in for Paper's Firework.
package org.bukkit.entity;

public class Firework extends Entity {}
