// Stand-in for Minecraft's Random (class_5819), backed by java.util.Random.
package net.minecraft;

import java.util.Random;

/**
 * method_43047 wraps a new, unseeded java.util.Random and forwards both draws to it.
 */
public interface class_5819 {
    /** create */
    static class_5819 method_43047() {
        Random random = new Random();
        return new class_5819() {
            @Override
            public float method_43057() {
                return random.nextFloat();
            }

            @Override
            public int method_43048(int bound) {
                return random.nextInt(bound);
            }
        };
    }

    /** nextFloat */
    float method_43057();

    /** nextInt(bound) */
    int method_43048(int bound);
}
