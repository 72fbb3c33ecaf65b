package ai.garrovio.expressions.parser.domain.json.jsonpath

import ai.garrovio.types.graph.expression.FieldType
import ai.garrovio.types.serialization.jsonpath.JsonPathHolder

/**
 * The constructor is private, so only code inside this class can create instances.
 */
data class ArrayFound private constructor(
	val propertyName: String,
	val path: JsonPathHolder,
	val elementType: FieldType
)
