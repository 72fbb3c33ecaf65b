/*
 * Carries the expression text and root field type the factory needs to build a JsonPathParsed.
 */
package ai.garrovio.expressions.parser.domain.json

import ai.garrovio.expressions.parser.domain.parsed.ParsedContext
import ai.garrovio.types.graph.expression.FieldType

internal data class JsonPathParsedContext(
    val expression: String,
    val rootObjectType: FieldType,
) : ParsedContext
