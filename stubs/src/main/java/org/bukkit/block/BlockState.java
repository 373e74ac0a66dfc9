// Stand-in for Paper's BlockState.
package org.bukkit.block;

import org.bukkit.Material;

public interface BlockState {
    Material getType();
}
