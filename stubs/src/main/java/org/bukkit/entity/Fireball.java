// Stand-in for the Bukkit API: a fireball with its shooter and explosion yield.
package org.bukkit.entity;

import org.bukkit.Location;

public class Fireball extends Entity {

    private Player shooter;
    private float yield = 1;

    public Fireball(Location location) {
        super(location);
    }

    public Player getShooter() {
        return shooter;
    }

    public void setShooter(Player shooter) {
        this.shooter = shooter;
    }

    public float getYield() {
        return yield;
    }

    public void setYield(float yield) {
        this.yield = yield;
    }
}
