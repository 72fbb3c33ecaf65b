/*
 * Declared JSON path holding raw text, an optional parsed path and an array-construction flag that
 * defaults to false. Only the text is hashed, so the parse and the flag never change the hashed
 * id.
 */
package ai.garrovio.expressions.declared

import ai.garrovio.expressions.parser.domain.json.JsonPathExpression
import ai.garrovio.types.identifiers.HashedIdBuilder
import ai.garrovio.types.identifiers.ProvidesHashedId
import ai.garrovio.types.serialization.jsonpath.JsonPath
import ai.garrovio.types.serialization.jsonpath.MainRoot

data class DeclaredJsonPathExpression(
    val expression: String,
    val parsedExpression: JsonPath?,
    val constructsArray: Boolean = false
) : ProvidesHashedId {
    override fun appendHash(builder: HashedIdBuilder) {
        builder.appendHash(expression)
    }

    companion object {
        /**
         * Reuses the parser's root text with MainRoot.empty as its parse, so it hashes the same as
         * any instance with that text.
         */
        val root = DeclaredJsonPathExpression(
            expression = JsonPathExpression.root.expression,
            parsedExpression = MainRoot.empty,
        )
        val empty = DeclaredJsonPathExpression(
            "",
            null
        )
    }
}
