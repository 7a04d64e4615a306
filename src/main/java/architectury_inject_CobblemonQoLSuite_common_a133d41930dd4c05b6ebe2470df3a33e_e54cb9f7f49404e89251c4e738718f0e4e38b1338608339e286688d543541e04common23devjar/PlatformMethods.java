/*
 * Reports the loader target for this build, which is always the fixed string "fabric".
 */
package architectury_inject_CobblemonQoLSuite_common_a133d41930dd4c05b6ebe2470df3a33e_e54cb9f7f49404e89251c4e738718f0e4e38b1338608339e286688d543541e04common23devjar;

public final class PlatformMethods {
    public static java.lang.String getCurrentTarget() {
        return "fabric";
    }
}
