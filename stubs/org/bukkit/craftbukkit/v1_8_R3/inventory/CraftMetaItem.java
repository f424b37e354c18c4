// Stand-in for CraftBukkit 1.8.8, the host server (not served): a plain working version of what Aura uses.
package org.bukkit.craftbukkit.v1_8_R3.inventory;

import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.FireworkEffect;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.FireworkMeta;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

public class CraftMetaItem implements ItemMeta {
    private String displayName;
    private List<String> lore;
    private Map<Enchantment, Integer> enchants = new LinkedHashMap<Enchantment, Integer>();

    public static ItemMeta forType(Material type) {
        if (type == Material.SKULL_ITEM) {
            return new CraftMetaSkull();
        }
        // AIR gets plain meta in this stub, where the real item factory gives null.
        return type == Material.FIREWORK ? new CraftMetaFirework() : new CraftMetaItem();
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String name) {
        displayName = name;
    }

    public void setLore(List<String> lore) {
        this.lore = lore == null ? null : new ArrayList<String>(lore);
    }

    public Map<Enchantment, Integer> getEnchants() {
        return new LinkedHashMap<Enchantment, Integer>(enchants);
    }

    public boolean addEnchant(Enchantment ench, int level, boolean ignoreLevelRestriction) {
        // The level limit and ignoreLevelRestriction are ignored, and re-adding at a new level
        // gives false here; the real server rejects an out-of-range level unless told to ignore it
        // and reports any change as true.
        return enchants.put(ench, level) == null;
    }

    @Override
    public CraftMetaItem clone() {
        try {
            CraftMetaItem copy = (CraftMetaItem) super.clone();
            copy.setLore(lore);
            copy.enchants = getEnchants();
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new Error(e);
        }
    }

    @Override
    public String toString() {
        String text = displayName == null ? "" : " \"" + displayName + "\"";
        if (lore != null) {
            text += " " + lore;
        }
        for (Map.Entry<Enchantment, Integer> entry : enchants.entrySet()) {
            text += " " + entry.getKey().getName() + "=" + entry.getValue();
        }
        return text;
    }

    static class CraftMetaSkull extends CraftMetaItem implements SkullMeta {
        // Set by reflection in plug-ins, as on the real server
        private GameProfile profile;

        @Override
        public String toString() {
            return super.toString() + (profile == null ? "" : " (textured)");
        }
    }

    static class CraftMetaFirework extends CraftMetaItem implements FireworkMeta {
        private List<FireworkEffect> effects = new ArrayList<FireworkEffect>();
        private int power;

        public void addEffects(FireworkEffect... added) {
            for (FireworkEffect effect : added) {
                effects.add(effect);
            }
        }

        public List<FireworkEffect> getEffects() {
            return new ArrayList<FireworkEffect>(effects);
        }

        public void setPower(int power) {
            this.power = power;
        }

        @Override
        public CraftMetaFirework clone() {
            CraftMetaFirework copy = (CraftMetaFirework) super.clone();
            copy.effects = getEffects();
            return copy;
        }

        @Override
        public String toString() {
            return super.toString() + " power " + power + " " + effects;
        }
    }
}
