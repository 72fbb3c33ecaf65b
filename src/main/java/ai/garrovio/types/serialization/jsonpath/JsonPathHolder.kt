package ai.garrovio.types.serialization.jsonpath

import ai.garrovio.expressions.parser.domain.json.JsonPathExpression

/**
 * The text of a JSON path, e.g. "$.order.items".
 */
typealias JsonPathHolder = JsonPathExpression
