/*
 * Parses config.yml into immutable snapshots stored in public static volatile fields that other
 * classes read directly. load reads the file into a fresh YamlConfiguration and builds local maps
 * and sets for each section, counting rejected entries. It publishes all of them only after
 * parsing ends; if the file can't be read it returns FAILED and no field changes. Fields are
 * assigned one at a time, so a reader running during a reload can see a mix of new and old values.
 * The Result tells the caller whether to reapply bans.
 */
package org.jalletec.ausmerzer.config;

import java.io.File;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

import org.jalletec.ausmerzer.explosions.ExplosiveItems;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * 配置加载类
 * 责任为：读取配置文件并解析，缓存各功能的配置数据。支持运行时重载且不会打断其他功能
 */
public final class ConfigLoader {

    /**
     * Only static members; no instance is ever created.
     */
    private ConfigLoader() {}

    /** 解析结果，返回调用方（如启动报错/热重载反馈）。 */
    public enum Result {
        /**
         * Returned only when the error counter is still zero after every section.
         */
        SUCCESS,
        /** 加载完成，但出现了非致命错误。 */
        WITH_ERRORS,

        /** 严重错误导致无法读取配置文件。外部应保留使用上一次的成功配置 */
        FAILED
    }

    //爆炸伤害削减
    /** 是否启用伤害削减。 */
    public static volatile boolean EXPLOSIVE_NERFS_ENABLED = true;
    /** 各爆炸类型配置的伤害值。 */
    public static volatile Map<ExplosiveItems.Type, Double> EXPLOSIVE_NERFS = Map.of();
    /** {@code true}：RAW 模式，削减原始生物伤害项。 */
    public static volatile boolean EXPLOSIVE_NERFS_RAW = false;

    //物品伤害削减
    /** 是否启用伤害削减。 */
    public static volatile boolean ITEM_NERF_ENABLED = true;
    /** 可以为通配符命名的的各物品的伤害削减配置。 */
    public static volatile Map<Material, Double> ITEM_NERFS = Map.of();
    /** {@code true}：RAW 模式，削减原始生物伤害项。 */
    public static volatile boolean ITEM_NERF_RAW = false;

    //查禁物品获取和使用
    /** 是否启用物品禁用机制. */
    public static volatile boolean ITEMBAN_ENABLED = true;
    /** 被禁用的物品类型 */
    public static volatile Set<Material> BANNED_ITEMS = Set.of();

    //禁用物品合成配方
    /** 是否启用合成配方禁用机制。 */
    public static volatile boolean RECIPEBAN_ENABLED = true;
    /** 按产物禁用合成配方的物品类型 */
    public static volatile Set<Material> BANNED_RECIPE_RESULTS = Set.of();
    /** 被禁用的合成配方键 */
    public static volatile Set<NamespacedKey> BANNED_RECIPE_KEYS = Set.of();

    //额外设定：清理通知语和启用的bool
    public static volatile boolean ITEM_CLEAR_NOTIFY_ENABLED = true;
    /**
     * "%banned%" is a placeholder in the text; load passes the current value as the default, so a
     * missing key keeps the last loaded text and does not revert to this literal.
     */
    public static volatile String ITEM_CLEAR_NOTIFY_MSG = "<red>%banned% item is banned.";

    //消息配置：集中语言显示
    public static volatile String MSG_NO_PERMISSION = "<red>Access denied.";
    /**
     * These defaults apply until a load finds the matching key; a later load without the key keeps
     * whatever was set before.
     */
    public static volatile String MSG_INVALID = "<yellow>Invalid command. Usage: /asm reload";
    public static volatile String MSG_RELOAD_SUCCESS = "<green>Configuration reload was successful.";
    public static volatile String MSG_RELOAD_FAIL = "<red>Configuration reload failed. Check the console for details.";
    public static volatile String MSG_RELOAD_WITH_ERRORS = "<yellow>Configuration reload executed but with errors. Check the console for details.";

    /**
     * 从插件的配置中重新读取所有设定并缓存。
     *
     * 返回：解析结果
     */
    public static Result load(JavaPlugin plugin) {
        Logger log = plugin.getLogger();

        // Reads the file directly instead of using plugin.getConfig(), so the plugin's own cached
        // configuration is never touched.
        File file = new File(plugin.getDataFolder(), "config.yml");
        YamlConfiguration cfg = new YamlConfiguration();
        try {
            // Any exception, such as a missing file, an I/O error or invalid YAML, ends the load
            // before any cached field is written.
            cfg.load(file);
        } catch (Exception ex) {
            log.severe("Cannot read config.yml: " + ex.getMessage());
            return Result.FAILED;
        }

        // Counts rejected entries across every section; any nonzero total turns the result into
        // WITH_ERRORS.
        int errors = 0;
        // 爆炸伤害削减，条目格式 TYPE:DAMAGE
        Map<ExplosiveItems.Type, Double> nerfs = new EnumMap<>(ExplosiveItems.Type.class);
        // getStringList returns an empty list for a missing path, so an absent section gives an
        // empty map and no error.
        for (String raw : cfg.getStringList("explosive-nerfs.nerfed")) {
            // Splits on the last colon: "TNT:4.5" gives sep 3, name "TNT" and damage 4.5; ":4"
            // (sep 0), "TNT:" (colon at end) and "TNT" (sep -1) are rejected.
            int sep = raw.lastIndexOf(':');
            if (sep <= 0 || sep == raw.length() - 1) {
                log.warning("[explosive-nerfs] Invalid entry '" + raw + "', expected TYPE:DAMAGE.");
                errors++;
                continue;
            }
            String name = raw.substring(0, sep).trim();
            // A null from parse means the name is not a supported type; the message lists the
            // names that are.
            ExplosiveItems.Type type = ExplosiveItems.parse(name);
            if (type == null) {
                log.warning("[explosive-nerfs] Unsupported type '" + name + "' in '" + raw + "'. "
                        + "Supported: " + ExplosiveItems.supportedNames());
                errors++;
                continue;
            }
            double damage;
            try {
                // parseDouble also accepts "NaN" and "Infinity", which the finite check below then
                // rejects.
                damage = Double.parseDouble(raw.substring(sep + 1).trim());
            } catch (NumberFormatException ex) {
                log.warning("[explosive-nerfs] Invalid number in '" + raw + "'.");
                errors++;
                continue;
            }
            // Zero is allowed, but "TNT:-1" fails here and is counted.
            if (!Double.isFinite(damage) || damage < 0) {
                log.warning("[explosive-nerfs] Damage must be a non-negative number in '" + raw + "'.");
                errors++;
                continue;
            }
            // A repeated type overwrites the earlier entry, so the last one in the list wins.
            nerfs.put(type, damage);
        }
        // 被禁物品的清理及获取和使用禁用
        Set<Material> bannedItems = EnumSet.noneOf(Material.class);
        for (String raw : cfg.getStringList("itemban.banned-items")) {
            // Blank entries are skipped without being counted as errors.
            if (raw == null || raw.isBlank()) {
                continue;
            }
            Material mat = Material.matchMaterial(raw.trim());
            // Names that match a non-item material are rejected the same way as unknown names.
            if (mat == null || !mat.isItem()) {
                log.warning("[itemban] Unknown item '" + raw + "'.");
                errors++;
                continue;
            }
            bannedItems.add(mat);
        }

        // 禁用合成配方（含 ":" 的条目视为配方键，否则视为产物物品）
        Set<Material> recipeResults = EnumSet.noneOf(Material.class);
        Set<NamespacedKey> recipeKeys = new HashSet<>();
        for (String raw : cfg.getStringList("recipeban.banned-recipes")) {
            if (raw == null || raw.isBlank()) {
                continue;
            }
            String token = raw.trim();
            // Any colon marks the entry as a recipe key, so "minecraft:tnt" is never read as an
            // item name.
            if (token.contains(":")) {
                // Lowercased first, so "Minecraft:TNT" parses as minecraft:tnt; fromString returns
                // null for malformed keys.
                NamespacedKey key = NamespacedKey.fromString(token.toLowerCase(Locale.ROOT));
                if (key == null) {
                    log.warning("[recipeban] Invalid recipe key '" + raw + "'.");
                    errors++;
                    continue;
                }
                recipeKeys.add(key);
            } else {
                Material mat = Material.matchMaterial(token);
                if (mat == null || !mat.isItem()) {
                    log.warning("[recipeban] Unknown item '" + raw + "'.");
                    errors++;
                    continue;
                }
                recipeResults.add(mat);
            }
        }

        // 自定义物品伤害削减
        // 条目格式 ITEM:DAMAGE，无效条目跳过并计入错误数
        Map<Material, Double> explicitItemNerfs = new EnumMap<>(Material.class);
        // Kept apart from the explicit map so that named items beat patterns whatever their order
        // in the list.
        Map<Material, Double> wildcardItemNerfs = new EnumMap<>(Material.class);
        for (String entry : cfg.getStringList("nerf-item-damage.nerfed-items")) {
            if (entry == null || entry.isBlank()) continue;
            // Uses the same last-colon split and checks as the explosive entries, e.g.
            // "DIAMOND_SWORD:3".
            int sep = entry.lastIndexOf(':');
            if (sep <= 0 || sep == entry.length() - 1) {
                log.warning("[nerf-item-damage] Invalid entry '" + entry + "', expected ITEM:DAMAGE.");
                errors++;
                continue;
            }
            String name = entry.substring(0, sep).trim();
            double damage;
            try {
                damage = Double.parseDouble(entry.substring(sep + 1).trim());
            } catch (NumberFormatException ex) {
                log.warning("[nerf-item-damage] Invalid number in '" + entry + "'.");
                errors++;
                continue;
            }
            if (!Double.isFinite(damage) || damage < 0) {
                log.warning("[nerf-item-damage] Damage must be a non-negative number in '" + entry + "'.");
                errors++;
                continue;
            }
            // FIST/HAND 表示空手伤害，以 AIR 记录
            if (name.equalsIgnoreCase("FIST") || name.equalsIgnoreCase("HAND")) {
                // Bare-hand damage is keyed by AIR, so any non-AIR material added elsewhere never
                // collides with it.
                explicitItemNerfs.put(Material.AIR, damage);
                continue;
            }
            // 以 * 开头或结尾的名称按通配符匹配物品
            if (name.startsWith("*") || name.endsWith("*")) {
                boolean wildStart = name.startsWith("*");
                boolean wildEnd = name.endsWith("*");
                // Every star is removed: "*_SWORD" gives "_SWORD" (endsWith), "DIAMOND_*" gives
                // "DIAMOND_" (startsWith), "*GOLD*" gives "GOLD" (contains), and "*A*B" gives
                // "AB".
                String pat = name.replace("*", "").toUpperCase(Locale.ROOT);
                int matches = 0;
                // A pattern made only of stars, like "*", becomes empty, scans nothing and is
                // counted below as matching no items.
                if (!pat.isEmpty()) {
                    for (Material mat : Material.values()) {
                        // Legacy and non-item materials are excluded, so only current item
                        // materials can be hit.
                        if (mat.isLegacy() || !mat.isItem()) continue;
                        String mn = mat.name();
                        boolean hit = (wildStart && wildEnd)
                                ? mn.contains(pat)
                                : (wildStart ? mn.endsWith(pat) : mn.startsWith(pat));
                        if (hit) {
                            // When patterns overlap, the later one in the list overwrites an
                            // earlier value for the same material.
                            wildcardItemNerfs.put(mat, damage);
                            matches++;
                        }
                    }
                }
                // A pattern that matches nothing adds no entries and counts as one error.
                if (matches == 0) {
                    log.warning("[nerf-item-damage] Pattern '" + name + "' matched no items.");
                    errors++;
                }
                continue;
            }
            Material mat = Material.matchMaterial(name);
            if (mat == null || !mat.isItem()) {
                log.warning("[nerf-item-damage] Unknown item '" + name + "' in '" + entry + "'.");
                errors++;
                continue;
            }
            explicitItemNerfs.put(mat, damage);
        }
        // 显式项覆盖通配符匹配项。
        Map<Material, Double> itemNerfs = new EnumMap<>(Material.class);
        itemNerfs.putAll(wildcardItemNerfs);
        // Explicit entries are copied second so they override: "*_SWORD:2" with "DIAMOND_SWORD:5"
        // leaves DIAMOND_SWORD at 5 and other swords at 2.
        itemNerfs.putAll(explicitItemNerfs);

        // Trimmed and uppercased, so " raw " selects RAW; an absent key gives FINAL, and any other
        // word falls back to FINAL and counts one error.
        String mode = cfg.getString("nerf-item-damage.damage-mode", "FINAL").trim().toUpperCase(Locale.ROOT);
        boolean itemRaw = false;
        if (mode.equals("RAW")) {
            itemRaw = true;
        } else if (!mode.equals("FINAL")) {
            log.warning("[nerf-item-damage] Invalid damage-mode '" + mode + "', expected RAW or FINAL. Using FINAL.");
            errors++;
        }
        // 爆炸伤害模式
        String expMode = cfg.getString("explosive-nerfs.damage-mode", "FINAL").trim().toUpperCase(Locale.ROOT);
        boolean expRaw = false;
        if (expMode.equals("RAW")) {
            expRaw = true;
        } else if (!expMode.equals("FINAL")) {
            log.warning("[explosive-nerfs] Invalid damage-mode '" + expMode + "', expected RAW or FINAL. Using FINAL.");
            errors++;
        }
        // 全部解析完成后才统一写入缓存
        EXPLOSIVE_NERFS_ENABLED  = cfg.getBoolean("explosive-nerfs.is-enabled", true);
        // copyOf gives an immutable snapshot, so readers never see the local maps change.
        EXPLOSIVE_NERFS  = Map.copyOf(nerfs);
        EXPLOSIVE_NERFS_RAW  = expRaw;
        ITEM_NERF_ENABLED  = cfg.getBoolean("nerf-item-damage.is-enabled", true);
        ITEM_NERFS  = Map.copyOf(itemNerfs);
        ITEM_NERF_RAW  = itemRaw;
        ITEMBAN_ENABLED  = cfg.getBoolean("itemban.is-enabled", true);
        BANNED_ITEMS  = Set.copyOf(bannedItems);
        RECIPEBAN_ENABLED  = cfg.getBoolean("recipeban.is-enabled", true);
        BANNED_RECIPE_RESULTS  = Set.copyOf(recipeResults);
        BANNED_RECIPE_KEYS  = Set.copyOf(recipeKeys);
        ITEM_CLEAR_NOTIFY_ENABLED = cfg.getBoolean("item-clear-notify.is-enabled", true);
        ITEM_CLEAR_NOTIFY_MSG     = cfg.getString("item-clear-notify.notify-msg", ITEM_CLEAR_NOTIFY_MSG);

        MSG_NO_PERMISSION = cfg.getString("messages.no-permission", MSG_NO_PERMISSION);
        MSG_INVALID = cfg.getString("messages.invalid", MSG_INVALID);
        // The success text is read from the key "reload-scf".
        MSG_RELOAD_SUCCESS = cfg.getString("messages.reload-scf", MSG_RELOAD_SUCCESS);
        MSG_RELOAD_FAIL = cfg.getString("messages.reload-fail", MSG_RELOAD_FAIL);
        MSG_RELOAD_WITH_ERRORS = cfg.getString("messages.reload-with-errors", MSG_RELOAD_WITH_ERRORS);
        return errors == 0 ? Result.SUCCESS : Result.WITH_ERRORS;
    }
}
