// Stand-in for Minecraft's ScreenHandler (class_1703): counts the content syncs sent to the client.
package net.minecraft;

public class class_1703 {
    private int syncs;

    /** sendContentUpdates */
    public void method_7623() {
        syncs++;
    }

    public int getSyncCount() {
        return syncs;
    }
}
