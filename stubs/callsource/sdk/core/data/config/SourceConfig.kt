/*
 * Stand-in for the caller-source SDK's config: whether caller sources are shown, kept in memory.
 */
package callsource.sdk.core.data.config

class SourceConfig {
    var isSwitchOn = false

    companion object {
        private val instance = SourceConfig()

        @JvmStatic
        fun getInstance() = instance
    }
}
