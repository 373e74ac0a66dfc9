/*
 * A handle for a scheduled task: cancel it, or read its cancelled state, owning plugin and async
 * flag.
 */
package org.jalletec.apve.folialib.wrapper.task;

import org.bukkit.plugin.Plugin;

public interface WrappedTask {

    void cancel();

    boolean isCancelled();

    Plugin getOwningPlugin();

    boolean isAsync();
}
