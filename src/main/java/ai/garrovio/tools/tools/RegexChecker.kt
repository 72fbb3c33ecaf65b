package ai.garrovio.tools.tools

import java.util.regex.PatternSyntaxException

object RegexChecker {
    /**
     * Null when the pattern compiles, otherwise a description of the syntax problem.
     */
    fun getErrorOrNull(regex: String): String? = try {
        Regex(regex)
        null
    } catch (e: PatternSyntaxException) {
        e.description
    }
}
