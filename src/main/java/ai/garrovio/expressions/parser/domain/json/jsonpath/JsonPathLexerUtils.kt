/*
 * Gives JsonPath expressions the shared lexer helpers, configured with JsonPathLexer's ID token
 * type and single-quote quoting.
 */
package ai.garrovio.expressions.parser.domain.json.jsonpath

import ai.garrovio.antlrkotlin.parsers.generated.JsonPathLexer
import ai.garrovio.expressions.parser.common.LexerUtils
import org.antlr.v4.kotlinruntime.CharStreams

object JsonPathLexerUtils : LexerUtils(JsonPathLexer(CharStreams.fromString("")), JsonPathLexer.Tokens.ID) {
	override val quote: String get() = "'"
}
