// Stand-in for Minecraft's entity: a position and a motion.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.Vec3;

public class Entity {

    private Vec3 position = new Vec3(0, 64, 0);
    private Vec3 deltaMovement = new Vec3(0, 0, 0);

    public Vec3 position() { return position; }
    public Vec3 getDeltaMovement() { return deltaMovement; }
    public void setDeltaMovement(double x, double y, double z) { deltaMovement = new Vec3(x, y, z); }

    /** One tick of movement: the position moves by the motion, then the walk stops. */
    public void move() {
        position = new Vec3(position.x + deltaMovement.x, position.y + deltaMovement.y, position.z + deltaMovement.z);
        deltaMovement = new Vec3(0, deltaMovement.y, 0);
    }

    /** The block position the entity faces (one block east of its feet). */
    public BlockPos blockInFront() {
        return new BlockPos((int) Math.floor(position.x) + 1, (int) Math.floor(position.y), (int) Math.floor(position.z));
    }
}
