package ai.garrovio.expressions.parser.domain.parsed

/**
 * Sealed: implementations stay in this module and package, so `when` can be exhaustive.
 */
sealed interface ParsedContext
