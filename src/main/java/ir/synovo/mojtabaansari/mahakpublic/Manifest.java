/*
 * Exposes the custom MAPS_RECEIVE permission name as a compile-time constant.
 */
package ir.synovo.mojtabaansari.mahakpublic;

public final class Manifest {
    public static final class permission {
        public static final String MAPS_RECEIVE = "ir.synovo.mojtabaansari.mahakpublic.permission.MAPS_RECEIVE";
    }
}
