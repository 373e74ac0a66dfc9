// Stand-in for Paper's TNTPrimed.
package org.bukkit.entity;

public class TNTPrimed extends Entity {}
