/*
 * Outcome of a JSON structure match: a match flag, the resulting field type and an array flag.
 */
package ai.garrovio.expressions.parser.domain.json

import ai.garrovio.types.graph.expression.FieldType

data class JsonMatchResult(
    val matchesStructure: Boolean,
    val resultType: FieldType,
    val arrayResult: Boolean,
)
