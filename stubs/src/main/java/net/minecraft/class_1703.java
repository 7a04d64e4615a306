// Stand-in for Minecraft's ScreenHandler (class_1703): counts the content syncs sent to the client.
package net.minecraft;

public class class_1703 {
    private int syncs;

    /** sendContentUpdates */
    public void method_7623() {
        // Only counts; nothing is compared or sent.
        syncs++;
    }

    public int getSyncCount() {
        return syncs;
    }

    /** slots */
    public final java.util.List<class_1735> field_7761 = new java.util.ArrayList<>();

    /** addSlot */
    protected class_1735 method_7621(class_1735 slot) {
        field_7761.add(slot);
        return slot;
    }
}
