// Stand-in for the Bukkit API: the server's name bans, with their reasons.
package org.bukkit;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class BanList {

    public enum Type { NAME }

    private final Map<String, String> reasons = new HashMap<>();

    /**
     * Ignores expires, so bans never lapse here, unlike Bukkit's timed bans.
     */
    public void addBan(String target, String reason, Date expires, String source) {
        reasons.put(target.toLowerCase(), reason);
        Bukkit.getServer().print(target + " is banned by " + source + ": " + reason);
    }

    public void pardon(String target) {
        if (target != null && reasons.remove(target.toLowerCase()) != null) {
            Bukkit.getServer().print(target + " is pardoned");
        }
    }

    public boolean isBanned(String target) {
        return reasons.containsKey(target.toLowerCase());
    }

    public String getReason(String target) {
        return reasons.get(target.toLowerCase());
    }
}
