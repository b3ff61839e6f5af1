/*
 * Stand-in for the caller-source SDK's permission record, kept in memory.
 */
package callsource.sdk.core.data.config

object PermissionStore {
    var permissionGranted = false
}
