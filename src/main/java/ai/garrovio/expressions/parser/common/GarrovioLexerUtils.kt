/*
 * Configures the shared LexerUtils for Garrovio expressions: a GarrovioLexer instance with
 * UNQUOTED_ID as the identifier token, backtick quoting and six reserved keywords.
 */
package ai.garrovio.expressions.parser.common

import ai.garrovio.antlrkotlin.parsers.generated.GarrovioLexer
import org.antlr.v4.kotlinruntime.CharStreams

object GarrovioLexerUtils : LexerUtils(GarrovioLexer(CharStreams.fromString("")), GarrovioLexer.Tokens.UNQUOTED_ID) {
    override val quote: String = "`"
    override val keywords: Set<String> =
        setOf("null", "true", "false", "not", "or", "and")
}
