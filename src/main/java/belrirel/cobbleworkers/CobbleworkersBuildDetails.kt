/*
 * Compile-time constants for the mod id and version string, read by Cobbleworkers.
 */
package belrirel.cobbleworkers

object CobbleworkersBuildDetails {
    const val MOD_ID = "cobbleworkers"
    const val VERSION = "2.0.5+1.8.0"
}
