/*
 * Turns a JSON array into rows of plain values. toTable flattens each object element in one of two
 * ways: by all of its own fields, or by the given path/type pairs, which are resolved through
 * jsonPathUtils. Any element that is not an object becomes a single cell. Each cell passes through
 * toInsertedValue, which unwraps primitives and renders objects and arrays as JSON text.
 */
package ai.garrovio.expressions.parser.domain.json

import ai.garrovio.types.graph.expression.FieldType
import ai.garrovio.types.graph.expression.PrimitiveType
import ai.garrovio.types.serialization.jsonpath.JsonPath
import korlibs.time.DateTime
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.floatOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.longOrNull

class RuntimeJsonPathUtils(private val jsonPathUtils: JsonPathExpressionUtils) {
	
	/**
	 * Strings keep their content; anything else tries boolean and then double first, so the
	 * literal 42 comes back as 42.0, and JSON null gives null.
	 */
	private fun rawValue(primitive: JsonPrimitive): Any? =
		if (primitive.isString) primitive.content
		else primitive.booleanOrNull ?: primitive.doubleOrNull ?: primitive.floatOrNull
		?: primitive.intOrNull ?: primitive.longOrNull
	
	fun toInsertedValue(json: JsonElement?): Any? =
		when (json) {
			is JsonPrimitive -> rawValue(json)
			is JsonObject -> json.toString()
			is JsonArray -> json.toString()
			else -> null
		}
	
	fun toTable(
		array: JsonArray,
		pathsAsColumns: List<Pair<JsonPath, FieldType>>? = null,
		saveJson: Boolean = false,
		statusList: List<String> = emptyList()
	): List<List<Any?>> =
		array.map { arrayElement ->
			val unnestedFields = if (arrayElement is JsonObject) {
				// Without paths, cells follow the object's own key order.
				if (pathsAsColumns == null) arrayElement.map { (_, value) -> toInsertedValue(value) }
				else pathsAsColumns.map { (path, targetType) ->
					toInsertedValue(jsonPathUtils.jsonValue(arrayElement, path)).let { value ->
						when {
							
							// Only string and date-time targets convert the value;
							// any other target keeps it as found
							
							targetType == PrimitiveType.String -> value?.toString()
							targetType == PrimitiveType.DateTime -> value.let {
								// An ISO string such as "1970-01-01T00:00:01Z" becomes 1000 epoch
								// milliseconds in UTC; non-string values pass through unchanged.
								if (it is String) DateTime.fromString(it).utc.unixMillisLong
								else it // TODO technically should register an error here
							}
							else -> value // TODO: technically should register an error here
						}
					}
				}
			} else listOf(toInsertedValue(arrayElement))
			// Each row is the raw element when saveJson is set, then the field cells, then every
			// status string.
			buildList {
				if (saveJson) add(arrayElement)
				addAll(unnestedFields)
				addAll(statusList)
			}
		}
}
