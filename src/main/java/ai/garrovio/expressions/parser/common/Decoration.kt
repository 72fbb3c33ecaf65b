/*
 * Pairs a Token with start and end positions that mark a span of text.
 */
package ai.garrovio.expressions.parser.common

data class Decoration(val token: Token, val start:Int, val end:Int)
