// Stand-in for Minecraft's ClientPlayNetworkHandler (class_634): the client end of the connection to a server.
package net.minecraft;

public class class_634 {
}
