package ai.garrovio.types.graph.expression

object BooleanConstants {
    /**
     * "true" or "false" in any letter case; any other text gives null.
     */
    fun parseBooleanOrNull(value: String): Boolean? = when {
        value.equals("true", ignoreCase = true) -> true
        value.equals("false", ignoreCase = true) -> false
        else -> null
    }
}
