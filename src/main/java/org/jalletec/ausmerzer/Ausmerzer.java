/*
 * Plugin entry point that wires the ban and damage-nerf subsystems to Bukkit and serves the /asm
 * command. On enable, ScheduleManager is initialized first so later runAtEntity calls have a
 * scheduler; then config is loaded, the ItemBan and RecipeBan instances are built, four listeners
 * are registered, and players already online get the same treatment as new joiners. The command
 * accepts only "reload", which reparses config.yml and reapplies bans unless parsing failed. Both
 * subsystems are held in fields so the command path works on the same instances the listeners use.
 */
package org.jalletec.ausmerzer;

import java.util.List;
import java.util.Locale;

import org.jalletec.ausmerzer.config.ConfigLoader;
import org.jalletec.ausmerzer.config.MessageUtil;
import org.jalletec.ausmerzer.engine.ScheduleManager;
import org.jalletec.ausmerzer.explosions.ExplosionNerfer;
import org.jalletec.ausmerzer.itemban.ItemBan;
import org.jalletec.ausmerzer.itemban.RecipeBan;
import org.jalletec.ausmerzer.itemdamage.ItemDamageNerfer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.command.TabExecutor;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Ausmerzer 主入口
 * 负责初始化各子系统并注册事件监听器
 */
public final class Ausmerzer extends JavaPlugin implements TabExecutor {

    /**
     * Checked by both onCommand and onTabComplete, so a sender without it gets a denial message
     * and no suggestions.
     */
    private static final String PERMISSION = "asm.use";

    private ItemBan itemBan;
    private RecipeBan recipeBan;

    @Override
    public void onEnable() {
        //初始化任务管理器（Folia 区域调度 / Bukkit 调度）
        ScheduleManager.init(this);
        // 保存默认配置文件（如果不存在）
        saveDefaultConfig();
        // 加载配置（解析失败时保留上一组有效配置）
        if (ConfigLoader.load(this) == ConfigLoader.Result.FAILED) {
            // Load changes no cached field before it returns FAILED, so at startup every setting
            // keeps its declared initializer value.
            getLogger().severe("config.yml is broken, built-in defaults are used until a successful /asm reload.");
        }
        // 初始化物品栏/禁合成管理器
        itemBan = new ItemBan();
        recipeBan = new RecipeBan();
        // Only enable calls rebuild; the reload path calls refresh instead.
        recipeBan.rebuild();
        //建立事件监听器
        PluginManager pm = getServer().getPluginManager();
        // 注册爆炸和物品伤害监听器
        pm.registerEvents(new ExplosionNerfer(), this);
        pm.registerEvents(new ItemDamageNerfer(), this);
        // 注册禁选
        pm.registerEvents(this.itemBan, this);
        pm.registerEvents(this.recipeBan, this);
        // 注册插件指令管理器
        PluginCommand asmCommand = getCommand("asm");
        // getCommand gives null when "asm" is missing from the plugin descriptor; the plugin then
        // runs without a command instead of throwing.
        if (asmCommand != null) {
            asmCommand.setExecutor(this);
            asmCommand.setTabCompleter(this);
        }
        // 针对热重载情况例如利用第三方重载工具：追踪在线玩家、清理已禁物品并隐藏禁用配方。
        for (Player p : getServer().getOnlinePlayers()) {
            // track runs right away on the enabling thread, while sweep and hideFrom are deferred
            // to each player's own entity thread.
            itemBan.track(p);
            // Folia 下配方与物品实体操作需要在玩家实体所在区域线程执行。
            ScheduleManager.get().runAtEntity(p, () -> {
                itemBan.sweep(p);
                recipeBan.hideFrom(p);
            });
        }
    }

    @Override
    public void onDisable() {
        // 关闭任务管理器
        ScheduleManager.shutdown();
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // 权限检查
        if (!sender.hasPermission(PERMISSION)) {
            MessageUtil.send(sender, ConfigLoader.MSG_NO_PERMISSION);
            return true;
        }
        // 仅支持 /asm reload 参数
        if (args.length == 1 && args[0].equalsIgnoreCase("reload")) {
            // Rereads config.yml from disk; saveDefaultConfig is not called again, so a deleted
            // file makes this return FAILED.
            ConfigLoader.Result result = ConfigLoader.load(this);
            // 没有成功加载配置数据就不用重载禁用了，这样两个系统就能维持原状态
            // 重新扫描所有注册的配方并重新应用禁选结果，随后对每个在线玩家的实体线程做一次截留扫描
            if (result != ConfigLoader.Result.FAILED) {
                // Skipped on FAILED, so the bans stay as they were and still match the unchanged
                // cached config.
                recipeBan.refresh();
                for (Player p : getServer().getOnlinePlayers()) {
                    // Unlike enable, reload reschedules only the inventory sweep for each player
                    // and does not call hideFrom.
                    ScheduleManager.get().runAtEntity(p, () -> itemBan.sweep(p));
                }
            }
            // The switch covers all three Result values, so it needs no default; WITH_ERRORS still
            // ran the refresh and sweeps above.
            String msg = switch (result) {
                case SUCCESS -> ConfigLoader.MSG_RELOAD_SUCCESS;
                case WITH_ERRORS -> ConfigLoader.MSG_RELOAD_WITH_ERRORS;
                case FAILED -> ConfigLoader.MSG_RELOAD_FAIL;
            };
            MessageUtil.send(sender, msg);
            return true;
        }
        // 其他输入这些参数均显示为 "无效"
        MessageUtil.send(sender, ConfigLoader.MSG_INVALID);
        // Every path returns true, so Bukkit never adds the descriptor's usage text to these
        // messages.
        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        if (!sender.hasPermission(PERMISSION) || args.length != 1) {
            return List.of();
        }
        // The prefix is lowercased, so "RE" and "re" both suggest reload, an empty argument
        // suggests it too, and "rex" gets nothing.
        return "reload".startsWith(args[0].toLowerCase(Locale.ROOT)) ? List.of("reload") : List.of();
    }
}
