/*
 * Plugin entry point: onEnable creates the mace, slot-lock and name-tag managers, then registers
 * six event listeners and the welveza command executor, and last adds the supreme mace crafting
 * recipe. Each listener and the command gets the plugin itself and reaches the shared managers
 * through the getters below. The managers are built first, so by the time any listener or the
 * command is constructed, those getters already return them rather than null.
 */
package com.welveza;

import com.welveza.command.WelveZaCommand;
import com.welveza.inventory.SlotLockManager;
import com.welveza.listener.CraftingListener;
import com.welveza.listener.MaceAbilityListener;
import com.welveza.listener.MaceProtectionListener;
import com.welveza.listener.PlayerDeathListener;
import com.welveza.listener.PlayerJoinListener;
import com.welveza.listener.ReviveHeadListener;
import com.welveza.mace.Mace;
import com.welveza.mace.MaceManager;
import com.welveza.nametag.NameTagManager;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.inventory.ShapelessRecipe;
import org.bukkit.plugin.java.JavaPlugin;

public class WelveZaPlugin extends JavaPlugin {

    /**
     * Assigned once in onEnable and null before it runs; every other class reaches them only
     * through the getters.
     */
    private MaceManager maceManager;
    private SlotLockManager slotLockManager;
    private NameTagManager nameTagManager;

    @Override
    public void onEnable() {
        maceManager = new MaceManager(this);
        slotLockManager = new SlotLockManager(this);
        nameTagManager = new NameTagManager(this);

        getServer().getPluginManager().registerEvents(new CraftingListener(this), this);
        getServer().getPluginManager().registerEvents(new MaceAbilityListener(this), this);
        getServer().getPluginManager().registerEvents(new MaceProtectionListener(this), this);
        getServer().getPluginManager().registerEvents(new PlayerDeathListener(this), this);
        getServer().getPluginManager().registerEvents(new PlayerJoinListener(this), this);
        getServer().getPluginManager().registerEvents(new ReviveHeadListener(this), this);

        // Needs welveza declared under commands in plugin.yml, since getCommand returns null for
        // an undeclared name and this line would then throw during enable.
        getCommand("welveza").setExecutor(new WelveZaCommand(this));

        // Supreme Mace from 7 maces; CraftingListener keeps the result only for the 7 distinct base maces
        ShapelessRecipe supremeRecipe = new ShapelessRecipe(new NamespacedKey(this, "supreme_mace"),
                Mace.getMaceByKey("supreme").createItem());
        // Matching is by material alone, so any seven maces fit, plain or custom and duplicates
        // included; the result item is built once, when the recipe is registered.
        supremeRecipe.addIngredient(7, Material.MACE);
        getServer().addRecipe(supremeRecipe);
    }

    public MaceManager getMaceManager() {
        return maceManager;
    }

    public SlotLockManager getSlotLockManager() {
        return slotLockManager;
    }

    public NameTagManager getNameTagManager() {
        return nameTagManager;
    }
}
