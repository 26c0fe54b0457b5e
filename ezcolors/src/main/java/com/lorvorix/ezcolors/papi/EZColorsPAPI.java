/*
 * Serves PlaceholderAPI placeholders under the "ezcolors" identifier by reading each player's
 * stored chat color. It can render text in the player's color, return the color as a code prefix,
 * or report whether a color is set. Each request looks the user up in storage again, so nothing is
 * cached here.
 */
package com.lorvorix.ezcolors.papi;

import com.lorvorix.ezcolors.EZColors;
import com.lorvorix.ezcolors.storage.ChatColorUser;
import com.lorvorix.ezcolors.types.color.ChatColor;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.entity.Player;

public class EZColorsPAPI extends PlaceholderExpansion {

    @Override
    public String getIdentifier() {
        return "ezcolors";
    }

    @Override
    public String getAuthor() {
        return "ExampleDev";
    }

    @Override
    public String getVersion() {
        return "1.0.0";
    }

    @Override
    public boolean persist() {
        // Returning true keeps the expansion registered when PlaceholderAPI reloads.
        return true;
    }

    @Override
    public String onPlaceholderRequest(Player p, String identifier) {
        if (p == null) return "Player is null.";

        if (identifier.startsWith("color_msg_")) {
            ChatColorUser user = EZColors.getStorage().getUser(p.getUniqueId());
            // With no color set, the text after the prefix comes back unchanged, so "color_msg_hi"
            // yields "hi".
            if (!user.isColorSet()) return identifier.replaceFirst("color_msg_", "");
            return ChatColor.getMessage(p, identifier.replaceFirst("color_msg_", ""));
        }

        if (identifier.equals("color")) {
            ChatColorUser user = EZColors.getStorage().getUser(p.getUniqueId());
            if (!user.isColorSet()) return "";
            // Custom colors ('&' codes joined by ';', one code alone too) are rendered through
            // getMessage on empty text, not as a code prefix.
            if (user.getColor().contains("&")) return ChatColor.getMessage(p, "");
            // A color with no Rainbow and no leading '#' gets an '&' prefix, and "Rainbow" plus
            // one optional digit is stripped, so "c" becomes "&c", "Rainbow2" becomes "" and
            // "#ff0000" stays as it is.
            return ((!user.getColor().contains("Rainbow") && !user.getColor().startsWith("#")) ? "&" : "") + user.getColor().replaceAll("Rainbow\\d?", "");
        }

        if (identifier.equals("color_set")) {
            return EZColors.getStorage().getUser(p.getUniqueId()).isColorSet() ? "True" : "False";
        }

        // Null tells PlaceholderAPI that this identifier is not handled.
        return null;
    }

}
