package ai.garrovio.expressions.parser.common

/**
 * An object representing a non-existence.
 */
object Nope
