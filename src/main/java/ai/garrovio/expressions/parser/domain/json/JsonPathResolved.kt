/*
 * Pairs the properties found for each JsonPath with the overall match result.
 */
package ai.garrovio.expressions.parser.domain.json

import ai.garrovio.types.serialization.jsonpath.JsonPath

data class JsonPathResolved(
    val exprTypes: Map<JsonPath, List<PropertyFound>>,
    val result: JsonMatchResult
)
