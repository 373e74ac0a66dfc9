package org.jalletec.ausmerzer.config;

import net.kyori.adventure.text.minimessage.MiniMessage;
import org.bukkit.command.CommandSender;

/**
 * Sends MiniMessage text from the config to players and the console.
 */
public final class MessageUtil {

    private static final MiniMessage MINI_MESSAGE = MiniMessage.miniMessage();

    private MessageUtil() {}

    public static void send(CommandSender sender, String message) {
        // On Paper every CommandSender is an Adventure Audience.
        sender.sendMessage(MINI_MESSAGE.deserialize(message));
    }
}
