// Stand-in for the Bukkit API: the particles the plugin spawns.
package org.bukkit;

public enum Particle {
    EXPLOSION, SPLASH, BUBBLE, DUST, SONIC_BOOM;

    public record DustOptions(Color color, float size) {
    }
}
