// Stand-in for Minecraft's ClientPlayerEntity (class_746): the local player; chat shown to it is kept by class_1657.
package net.minecraft;

import com.mojang.authlib.GameProfile;

public class class_746 extends class_1657 {
    public class_746(class_1937 world, GameProfile profile) {
        super(world, profile);
    }
}
