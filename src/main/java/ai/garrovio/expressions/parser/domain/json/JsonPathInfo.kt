/*
 * Pairs a parsed JSON path with the errors found while parsing; the companion's empty value holds
 * EmptyPath and no errors.
 */
package ai.garrovio.expressions.parser.domain.json

import ai.garrovio.core.highlighter.ErrorHighlighter
import ai.garrovio.types.serialization.jsonpath.EmptyPath
import ai.garrovio.types.serialization.jsonpath.JsonPath

data class JsonPathInfo(
    val result: JsonPath,
    val errors: List<ErrorHighlighter>,
) {
    companion object {
        val empty = JsonPathInfo(EmptyPath, emptyList())
    }
}
