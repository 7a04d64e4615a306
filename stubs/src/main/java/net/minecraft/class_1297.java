// Stand-in for Minecraft's Entity (class_1297): id, uuid, world, position, velocity, size, age, names, command
// tags, riding, and removal with its reason.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

public class class_1297 {
    private static final AtomicInteger NEXT_ID = new AtomicInteger();

    private final int id = NEXT_ID.incrementAndGet();
    protected UUID uuid = UUID.randomUUID();
    private final class_5819 random = class_5819.method_43047();
    private class_1937 world;
    private double x;
    private double y;
    private double z;
    private class_243 velocity = class_243.field_1353;
    private float yaw;
    private float pitch;
    private float width = 0.6F;
    private float height = 1.8F;
    private class_5529 removalReason;
    private class_2561 customName;
    private boolean customNameVisible;
    private boolean sneaking;
    private class_1297 vehicle;
    private final List<class_1297> passengers = new ArrayList<>();
    private final Set<String> commandTags = new HashSet<>();
    /** age in ticks */
    public int field_6012;
    /** velocityDirty */
    public boolean field_6007;

    public class_1297(class_1937 world) {
        this.world = world;
    }

    void setWorld(class_1937 world) {
        this.world = world;
    }

    /** getId */
    public int method_5628() {
        return id;
    }

    /** getUuid */
    public UUID method_5667() {
        return uuid;
    }

    /** getWorld */
    public class_1937 method_37908() {
        return world;
    }

    /** getRandom */
    public class_5819 method_59922() {
        return random;
    }

    /** getX */
    public double method_23317() {
        return x;
    }

    /** getY */
    public double method_23318() {
        return y;
    }

    /** getZ */
    public double method_23321() {
        return z;
    }

    /** setPosition */
    public void method_5814(double x, double y, double z) {
        // Only the coordinates change, while Minecraft also moves the bounding box and the cached
        // block and chunk position.
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** getPos */
    public class_243 method_19538() {
        return new class_243(x, y, z);
    }

    /** getBlockPos: the block the entity stands in. */
    public class_2338 method_24515() {
        return new class_2338((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    /** getVelocity */
    public class_243 method_18798() {
        return velocity;
    }

    /** setVelocity */
    public void method_18800(double x, double y, double z) {
        this.velocity = new class_243(x, y, z);
    }

    /** getYaw */
    public float method_36454() {
        return yaw;
    }

    /** setYaw */
    public void method_36456(float yaw) {
        this.yaw = yaw;
    }

    /** getPitch */
    public float method_36455() {
        return pitch;
    }

    /** setPitch */
    public void method_36457(float pitch) {
        this.pitch = pitch;
    }

    /** getWidth */
    public float method_17681() {
        return width;
    }

    /** getHeight */
    public float method_17682() {
        return height;
    }

    /** Sets the entity's size (Minecraft takes it from the entity type). */
    public void setDimensions(float width, float height) {
        this.width = width;
        this.height = height;
    }

    /** Whether the entity's box (width around x and z, height up from y) meets the box. */
    public boolean intersects(class_238 box) {
        double half = width / 2.0D;
        return box.method_1003(x - half, y, z - half, x + half, y + height, z + half);
    }

    /** squaredDistanceTo(entity) */
    public double method_5858(class_1297 other) {
        return method_5707(other.method_19538());
    }

    /** squaredDistanceTo(vec) */
    public double method_5707(class_243 position) {
        return method_19538().method_1025(position);
    }

    /** getName: the custom name, else the entity's kind (by its class). */
    public class_2561 method_5477() {
        // Without a custom name this gives the Java class's simple name as literal text, while
        // Minecraft uses the entity type's translatable name.
        return customName != null ? customName : class_2561.method_43470(getClass().getSimpleName());
    }

    /** getDisplayName */
    public class_2561 method_5476() {
        // Returns the plain name, while Minecraft adds team decoration, a hover event and the uuid
        // as insertion.
        return method_5477();
    }

    /** getNameForScoreboard: the uuid for entities, the name for players. */
    public String method_5820() {
        return uuid.toString();
    }

    /** getCustomName */
    public class_2561 method_5797() {
        return customName;
    }

    /** setCustomName */
    public void method_5665(class_2561 name) {
        this.customName = name;
    }

    /** hasCustomName */
    public boolean method_16914() {
        return customName != null;
    }

    /** isCustomNameVisible */
    public boolean method_5807() {
        return customNameVisible;
    }

    /** setCustomNameVisible */
    public void method_5880(boolean visible) {
        this.customNameVisible = visible;
    }

    /** shouldRenderName */
    public boolean method_5733() {
        return method_5807();
    }

    /** isSneaking */
    public boolean method_5715() {
        return sneaking;
    }

    /** setSneaking */
    public void method_5660(boolean sneaking) {
        this.sneaking = sneaking;
    }

    /** startRiding */
    public boolean method_5804(class_1297 vehicle) {
        // Refuses when already riding, while Minecraft first dismounts the current vehicle; there
        // are no cycle or passenger-capacity checks here.
        if (vehicle == this || this.vehicle != null) {
            return false;
        }
        this.vehicle = vehicle;
        vehicle.passengers.add(this);
        return true;
    }

    /** hasVehicle */
    public boolean method_5765() {
        return vehicle != null;
    }

    /** hasPassengers */
    public boolean method_5782() {
        return !passengers.isEmpty();
    }

    /** getCommandTags */
    public Set<String> method_5752() {
        return commandTags;
    }

    /** addCommandTag */
    public boolean method_5780(String tag) {
        return commandTags.add(tag);
    }

    /** remove: marks the entity removed for the reason and takes it out of its server world. */
    public void method_5650(class_5529 reason) {
        removalReason = reason;
        if (world instanceof class_3218 serverWorld) {
            serverWorld.removeEntity(this);
        }
    }

    /** tick: one game tick of the entity (the world's tick calls it). */
    public void method_5773() {
    }

    /** checkDespawn: the world asks each tick whether the entity despawns. */
    public void method_5982() {
    }

    /** discard */
    public void method_31472() {
        method_5650(class_5529.field_26999);
    }

    /** getRemovalReason */
    public class_5529 method_35049() {
        return removalReason;
    }

    /** isRemoved */
    public boolean method_31481() {
        return removalReason != null;
    }

    /** isAlive */
    public boolean method_5805() {
        return !method_31481();
    }

    /** RemovalReason */
    public enum class_5529 {
        /** KILLED */
        field_26998,
        /** DISCARDED */
        field_26999,
        /** UNLOADED_TO_CHUNK */
        field_27000,
        /** UNLOADED_WITH_PLAYER */
        field_27001,
        /** CHANGED_DIMENSION */
        field_27002
    }
}
