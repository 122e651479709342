/*
 * Holds a permission name string as a compile-time constant, nested under `permission`.
 */
package cyvonix.samkok.fantasy;

public final class Manifest {

    public static final class permission {
        public static final String DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION = "cyvonix.samkok.fantasy.DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION";
    }
}
