// Stand-in for Paper's EnderCrystal.
package org.bukkit.entity;

public class EnderCrystal extends Entity {}
