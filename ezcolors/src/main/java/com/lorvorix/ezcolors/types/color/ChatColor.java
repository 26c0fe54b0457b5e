/*
 * Turns text into Minecraft chat colour codes in several styles and maps colour names to codes.
 * Styles are a random legacy colour per character or per word, a fixed ten-colour cycle per
 * character or word, a hue sweep of hex colours, and a cycled list of codes. getMessage picks the
 * style from the player's stored colour, read through EZColors storage, and the configured rainbow
 * type. The name helpers search chatColors, accepting names with spaces, underscores or no
 * separator, in any case.
 */
package com.lorvorix.ezcolors.types.color;

import com.lorvorix.ezcolors.EZColors;
import com.lorvorix.ezcolors.color.EZMessage;
import com.lorvorix.ezcolors.language.T;
import com.lorvorix.ezcolors.types.RainbowType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.bukkit.entity.Player;

public class ChatColor {

    /**
     * All sixteen legacy codes; the random styles pick each one with equal chance per character or
     * word.
     */
    private static List<String> colorList = new ArrayList<>(Arrays.asList(
            "&0",
            "&1",
            "&2",
            "&3",
            "&4",
            "&5",
            "&6",
            "&7",
            "&8",
            "&9",
            "&a",
            "&b",
            "&c",
            "&d",
            "&e",
            "&f"
    ));

    /**
     * Cycle order for the nice rainbow, restarted at index 0 on every call; with ten codes the
     * eleventh character gets &4 again.
     */
    private static List<String> niceLookingRainbow = new ArrayList<>(Arrays.asList(
            "&4",
            "&c",
            "&6",
            "&e",
            "&2",
            "&a",
            "&b",
            "&3",
            "&9",
            "&d"
    ));

    /**
     * Display name to bare code without '&'; Rainbow and Rainbow2 map to their own names, and
     * Reset maps to null.
     */
    private static HashMap<String, String> chatColors = initColors();

    private static HashMap<String, String> initColors() {
        HashMap<String, String> chatColors = new HashMap<>();
        chatColors.put("Dark Red", "4");
        chatColors.put("Green", "2");
        chatColors.put("Blue", "1");
        chatColors.put("Cyan", "3");
        chatColors.put("Purple", "5");
        chatColors.put("Gold", "6");
        chatColors.put("Dark Gray", "8");
        chatColors.put("Red", "c");
        chatColors.put("Lime", "a");
        chatColors.put("Light Blue", "9");
        chatColors.put("Black", "0");
        chatColors.put("Pink", "d");
        chatColors.put("Yellow", "e");
        chatColors.put("Gray", "7");
        chatColors.put("Aqua", "b");
        chatColors.put("White", "f");
        chatColors.put("Rainbow", "Rainbow");
        chatColors.put("Rainbow2", "Rainbow2");
        chatColors.put("Reset", null);
        return chatColors;
    }

    public static String createRainbowChat(String text) {
        // Spaces are coloured too, and each code comes before its character, so "hi" may become
        // &3h&ei before '&' codes are translated to section signs.
        return org.bukkit.ChatColor.translateAlternateColorCodes('&', IntStream.range(0, text.length()).mapToObj(i -> (colorList.get(new Random().nextInt(colorList.size())) + text.charAt(i))).collect(Collectors.joining()));
    }

    public static String createRainbowChatBold(String text) {
        // &l comes after the colour because a colour code resets formatting, so bold has to follow
        // it.
        return org.bukkit.ChatColor.translateAlternateColorCodes('&', IntStream.range(0, text.length()).mapToObj(i -> (colorList.get(new Random().nextInt(colorList.size())) + "&l" + text.charAt(i))).collect(Collectors.joining()));
    }

    public static String createRainbowChatHex(String text) {
        return createRainbowChatHex(text, false, false);
    }

    /**
     * Steps once round the hue circle over the text, one hex colour per character.
     */
    public static String createRainbowChatHex(String text, boolean caps, boolean bold) {
        StringBuilder sb = new StringBuilder();
        for(int i = 0; i < text.length(); i++) {
            // Hue is i / length, so four characters get hues 0, 0.25, 0.5 and 0.75, giving
            // #FF0000, #80FF00, #00FFFF and #8000FF; hue 1 is never reached, and the mask drops
            // the alpha byte HSBtoRGB sets.
            String hex = String.format("#%06X", java.awt.Color.HSBtoRGB((float) i / text.length(), 1f, 1f) & 0xFFFFFF);
            // Each hex code is wrapped in braces for EZMessage to translate; caps uppercases the
            // character, and empty text returns an empty string.
            sb.append(EZMessage.text("{" + hex + "}" + (bold ? "&l" : "")).colored()).append(caps ? String.valueOf(text.charAt(i)).toUpperCase() : text.charAt(i));
        }
        return sb.toString();
    }

    public static String getRandomHex(boolean hash) {
        // The exclusive bound 0x1000000 covers every 24-bit colour, and %06X pads, so 255 gives
        // 0000FF.
        return (hash ? "#" : "") + String.format("%06X", new Random().nextInt(0x1000000));
    }

    /**
     * Colours the text with the player's stored colour. Only the stored value is translated, so an
     * '&' the player typed stays as typed in the single, hex and per-character forms.
     */
    public static String getMessage(Player p, String text) {
        String color = EZColors.getStorage().getUser(p.getUniqueId()).getColor();
        boolean space = EZColors.getRainbowType() == RainbowType.SPACE;
        // Checks run in order, so a null stored colour leaves the text unchanged before any
        // rainbow name is tested.
        if(color == null) return text;
        if(color.equals("Rainbow")) return space ? createRainbowChatSpace(text) : createRainbowChat(text);
        if(color.equals("Rainbow2")) return space ? createNiceRainbowChatSpace(text) : createNiceRainbowChat(text);
        if(color.equals("Rainbow3")) return createRainbowChatHex(text);
        if(color.startsWith("#")) return EZMessage.text("{" + color + "}").colored() + text;
        // A value with '&' is a ';'-separated code list cycled per character, so "&a;&b"
        // alternates &a and &b.
        if(color.contains("&")) return createCustomChat(text, Arrays.asList(color.split(";")));
        // Anything else is a bare code such as "c", prefixed with '&'.
        return org.bukkit.ChatColor.translateAlternateColorCodes('&', "&" + color) + text;
    }

    public static String createRainbowChatSpace(String text) {
        // Splits on single spaces and adds one space after every word, the last included; each
        // word gets its own random code.
        return org.bukkit.ChatColor.translateAlternateColorCodes('&', Arrays.stream(text.split(" ")).map(s -> (colorList.get(new Random().nextInt(colorList.size())) + s + " ")).collect(Collectors.joining()));
    }

    public static String createCustomChat(String text, List<String> chat) {
        StringBuilder sb = new StringBuilder();
        int c = 0;
        // c walks the list and wraps to 0, so with three codes characters 0, 3 and 6 share the
        // first; a non-empty text needs a non-empty list.
        for(int i = 0; i < text.length(); i++) {
            sb.append(chat.get(c)).append(text.charAt(i));
            c++;
            if(c > chat.size() - 1) c = 0;
        }
        return org.bukkit.ChatColor.translateAlternateColorCodes('&', sb.toString());
    }

    /**
     * Strips '&' from the input and compares codes ignoring case, skipping Reset's null; a match
     * returns the input followed by T.t of COLOR_ plus the upper-cased name with underscores, so
     * "&4" pairs with COLOR_DARK_RED, and no match returns "".
     */
    public static String getColorNameFromCode(String c) {
        for(Map.Entry<String, String> entry : chatColors.entrySet()) {
            String name = entry.getKey();
            String code = entry.getValue();
            if(code == null) continue;
            if(code.equalsIgnoreCase(c.replace("&", ""))) return c + T.t("COLOR_" + name.replace(" ", "_").toUpperCase());
        }
        return "";
    }

    public static String createNiceRainbowChat(String text) {
        return createNiceRainbowChat(text, false, false);
    }

    public static String createNiceRainbowChat(String text, boolean bold) {
        return createNiceRainbowChat(text, false, bold);
    }

    public static String createNiceRainbowChatSpace(String text, boolean bold) {
        return createNiceRainbowChatSpace(text, false, bold);
    }

    public static String createNiceRainbowChatSpace(String text) {
        return createNiceRainbowChatSpace(text, false, false);
    }

    public static String createNiceRainbowChatSpace(String text, boolean caps, boolean bold) {
        StringBuilder sb = new StringBuilder();
        int c = 0;
        for(String arg : text.split(" ")) {
            // Word n gets colour n mod 10, and bold adds &l after the colour.
            sb.append(niceLookingRainbow.get(c)).append(bold ? "&l" : "").append(caps ? arg.toUpperCase() : arg).append(" ");
            c++;
            if(c > niceLookingRainbow.size() - 1) c = 0;
        }
        return org.bukkit.ChatColor.translateAlternateColorCodes('&', sb.toString());
    }


    public static String createNiceRainbowChat(String text, boolean caps, boolean bold) {
        StringBuilder sb = new StringBuilder();
        int c = 0;
        for(int i = 0; i < text.length(); i++) {
            sb.append(niceLookingRainbow.get(c)).append(bold ? "&l" : "").append(caps ? String.valueOf(text.charAt(i)).toUpperCase() : text.charAt(i));

            c++;
            if(c > niceLookingRainbow.size() - 1) c = 0;
        }
        return org.bukkit.ChatColor.translateAlternateColorCodes('&', sb.toString());
    }

    public static String getChatColor(String s) {
        if(!isChatColor(s)) {
            return null;
        }
        // The two-word names are matched on their lowercase form without spaces or underscores,
        // because capitalizing only the first letter would never produce "Dark Red".
        final String simple = s.replace(" ", "").replace("_", "").toLowerCase();
        if(simple.equalsIgnoreCase("darkred")) return "4";
        if(simple.equalsIgnoreCase("darkgray")) return "8";
        if(simple.equalsIgnoreCase("lightblue")) return "9";
        // Other names are tried as lowercase with the first letter capitalized, e.g. "LIME"
        // becomes "Lime" and gives "a"; "rainbow" gives "Rainbow", and Reset gives null just like
        // an unknown name.
        if(chatColors.get(capitalizeFirstLetter(s.toLowerCase())) == null) {
            return null;
        }
        return chatColors.get(capitalizeFirstLetter(s.toLowerCase()));
    }

    public static String getChatColorLower(String s) {
        return s.toLowerCase();
    }

    public static List<String> getChatColors() {
        return chatColors.keySet().stream().map(ChatColor::getChatColorLower).collect(Collectors.toList());
    }

    public static boolean isChatColor(String s) {
        // Accepts a name as stored, with underscores for spaces, or with spaces removed, all
        // ignoring case: "Dark Red", "dark_red", "DARKRED".
        return chatColors.keySet().stream().anyMatch(c -> c.equalsIgnoreCase(s) || c.replace(" ", "_").equalsIgnoreCase(s) || c.replace(" ", "").equalsIgnoreCase(s));
    }

    public static String getFormattedName(String s) {
        // Same three spellings as isChatColor, but returns the stored key, e.g. "light_blue" gives
        // "Light Blue", or null when none match.
        return chatColors.keySet().stream().filter(c -> c.equalsIgnoreCase(s) || c.replace(" ", "_").equalsIgnoreCase(s) || c.replace(" ", "").equalsIgnoreCase(s)).findFirst().orElse(null);
    }

    private static String capitalizeFirstLetter(final String original) {
        return original == null || original.length() == 0
                ? original
                : original.substring(0, 1).toUpperCase() + original.substring(1);
    }

}
