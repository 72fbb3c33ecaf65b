/*
 * Resolves parsed JSON path expressions against kotlinx.serialization JSON trees and turns the
 * results into typed values, strings or reshaped arrays. Text inputs are first parsed into a
 * JsonElement, and a JsonPathExpression is turned into a JsonPath by JsonPathParsedFactory.
 * jsonValue then walks the tree recursively, applying one path node per step. The typed and string
 * helpers post-process what jsonValue returns, and convertObjectToArray flattens an object found
 * at a path into an array of objects. Path kinds it does not handle are logged and yield null
 * instead of throwing.
 */
package ai.garrovio.expressions.parser.domain.json

import ai.garrovio.types.serialization.jsonpath.Access
import ai.garrovio.types.serialization.jsonpath.ArrayElement
import ai.garrovio.types.serialization.jsonpath.ArrayWhole
import ai.garrovio.types.serialization.jsonpath.JsonPath
import ai.garrovio.types.serialization.jsonpath.MainRoot
import ai.garrovio.types.serialization.jsonpath.OneProperty
import io.github.oshai.kotlinlogging.KotlinLogging
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

class JsonPathExpressionUtils(
    serializer: Json,
) {
    /**
     * Copies the configuration of the given serializer unchanged; it parses text in the string
     * overload of jsonValueWithType and in convertObjectToArray.
     */
    val jsonParser: Json = Json(from = serializer) {
    }

    companion object {
        private val logger = KotlinLogging.logger {}

        /**
         * Shared instance built on the default Json configuration and handed out by getDefault.
         */
        private val Default = JsonPathExpressionUtils(
            serializer = Json,
        )

        fun getDefault() = Default
    }

    /**
     * The jsonArray accessor throws IllegalArgumentException when the element is not an array.
     * Turning that into null lets a path step on a mismatched shape simply miss.
     */
    private fun JsonElement.jsonArrayOrNull(): JsonArray? {
        return try {
            this.jsonArray
        } catch (e: IllegalArgumentException) {
            null
        }
    }

    private fun JsonElement.jsonObjectOrNull(): JsonObject? {
        return try {
            this.jsonObject
        } catch (e: IllegalArgumentException) {
            null
        }
    }

    /**
     * Returns null when the path misses or hits JSON null. Boolean and Int use the OrNull
     * accessors, so the string "abc" read as Int gives null, while String takes the raw content,
     * so the number 5 gives "5". Any other T gets the element itself via a safe cast.
     * jsonPrimitive throws for an object or array when T is Boolean, String or Int.
     */
    inline fun <reified T> jsonValueWithType(
        json: String,
        path: JsonPathExpression,
    ): T? {
        val jsonElement: JsonElement = jsonParser.parseToJsonElement(json)
        val path = JsonPathParsedFactory.parseJsonPath(path.expression)
        val element: JsonElement = (jsonValue(json = jsonElement, path = path)) ?: return null

        if (element is JsonNull) {
            return null
        }

        return when (T::class) {
            Boolean::class -> element.jsonPrimitive.booleanOrNull as? T
            String::class -> element.jsonPrimitive.content as? T
            Int::class -> element.jsonPrimitive.intOrNull as? T
            else -> element as? T
        }
    }

    /**
     * Same mapping as the text overload, but it starts from an already parsed element, so no
     * parsing step is involved.
     */
    inline fun <reified T> jsonValueWithType(
        jsonElement: JsonElement,
        path: JsonPathExpression,
    ): T? {
        val path = JsonPathParsedFactory.parseJsonPath(path.expression)
        val element: JsonElement = (jsonValue(json = jsonElement, path = path)) ?: return null

        if (element is JsonNull) {
            return null
        }

        return when (T::class) {
            Boolean::class -> element.jsonPrimitive.booleanOrNull as? T
            String::class -> element.jsonPrimitive.content as? T
            Int::class -> element.jsonPrimitive.intOrNull as? T
            else -> element as? T
        }
    }

    /**
     * A MainRoot whose unbox is null stands for the whole document. Each Access node applies its
     * operation and recurses into nextSubscript until none remains.
     */
    fun jsonValue(
        json: JsonElement,
        path: JsonPath,
    ): JsonElement? {
        return when(path) {
            is MainRoot -> path.unbox().let { if (it == null) json else jsonValue(json, it) }
            is Access -> {
                when(path.operation) {
                    is OneProperty -> {
                        // A non-object element or an absent key makes this step, and so the whole
                        // lookup, null.
                        json.jsonObjectOrNull()
                            ?.get(path.operation.name)
                            ?.let { nextJsonElement ->
                                path.nextSubscript.let { if (it == null) nextJsonElement else jsonValue(nextJsonElement, it) }
                            }
                    }
                    is ArrayElement -> {
                        // getOrNull yields null for a negative or out-of-range index instead of
                        // throwing.
                        json.jsonArrayOrNull()
                            ?.getOrNull(path.operation.unbox())
                            ?.let { nextJsonElement ->
                                path.nextSubscript.let { if (it == null) nextJsonElement else jsonValue(nextJsonElement, it) }
                            }
                    }
                    is ArrayWhole -> {
                        // Three cases apply. A non-array with more path skips the wildcard and
                        // applies the rest to the same element. An array with more path maps the
                        // rest over each item and drops misses, so [{"a":1},{"b":2}] with [*].a
                        // gives [1]. With no more path, the result is the array itself, or null
                        // for a non-array.
                        json.jsonArrayOrNull().let { jsonArray ->
                            if (jsonArray == null && path.nextSubscript != null) {
                                jsonValue(
                                    json = json,
                                    path = path.nextSubscript
                                )
                            } else if (jsonArray != null && path.nextSubscript != null) {
                                JsonArray(jsonArray.mapNotNull {
                                    jsonValue(
                                        json = it,
                                        path = path.nextSubscript
                                    )
                                })
                            } else {
                                jsonArray
                            }
                        }
                    }
                    else -> {
                        logger.error { "${path.operation::class.simpleName} was not implemented for access property" }
                        null
                    }
                }
            }
            else -> {
                logger.error { "${path::class.simpleName} was not implemented" }
                null
            }
        }
    }

    /**
     * String primitives are returned unquoted. Numbers, booleans and JSON null use toString, and
     * objects and arrays come back as serialized JSON. When jsonValue returns null, the else
     * branch yields the text "null".
     */
    fun getValueFromJson(
        json: JsonElement,
        path: JsonPath,
    ): String? {
        return try {
            val details = jsonValue(json, path)
            when (details) {
                is JsonPrimitive -> {
                    if (details.isString) {
                        details.content
                    } else {
                        details.toString()
                    }
                }

                else -> {
                    details.toString()
                }
            }
        } catch (e: Exception) {
            // Any exception during resolution or conversion is logged with the path and input and
            // becomes null.
            logger.error { "Error: ${e.message}. Failed to get value from json for path: $path with text: $json" }
            null
        }
    }

    fun getValueFromJson(
        text: String,
        path: JsonPath,
    ): String? {
        // Uses the default Json configuration rather than jsonParser; malformed text returns null
        // without logging.
        val element: JsonElement = try {
            Json.decodeFromString<JsonElement>(text)
        } catch (e: Exception) {
            return null
        }

        return getValueFromJson(element, path)
    }

    fun getValueFromJson(
        text: String,
        path: JsonPathExpression,
    ): String? {
        // Parses the expression once, then delegates to the JsonPath overload.
        val jsonPath = JsonPathParsedFactory.parseJsonPath(path.expression)
        return getValueFromJson(text, jsonPath)
    }

    /**
     * Each entry of the object becomes one array element. keyName is stored first when given,
     * nested object fields are merged in, and non-object values keep their own key.
     * {"x":{"a":1},"y":2} with keyName "id" gives [{"id":"x","a":1},{"id":"y","y":2}]. A nested
     * field with the same name as keyName replaces it, since the later put wins.
     */
    fun convertObjectToArray(
        json: String,
        path: JsonPathExpression,
        keyName: String? = null
    ): JsonArray? {
        val jsonElement: JsonElement = jsonParser.parseToJsonElement(json)

        val obj = jsonValue(
            json = jsonElement,
            path = JsonPathParsedFactory.parseJsonPath(path.expression)
        ).let {
            // The return inside let exits convertObjectToArray itself, so a missing or non-object
            // result returns null.
            if (it is JsonObject) {
                it
            } else {
                return null
            }
        }

        return buildJsonArray {
            obj.forEach { (key, value) ->
                add(
                    buildJsonObject {
                        if (keyName != null) {
                            put(keyName, JsonPrimitive(key))
                        }
                        if (value is JsonObject) {
                            value.forEach { (k, v) ->
                                put(k, v)
                            }
                        } else {
                            put(key, value)
                        }
                    }
                )
            }
        }
    }
}
