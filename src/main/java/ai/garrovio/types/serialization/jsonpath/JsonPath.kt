/*
 * Builds a parsed path as a linked chain: MainRoot holds the first step and each Access holds its
 * operation plus the next step, while Index, Json and Sliceable carry bracket contents before they
 * become accesses.
 */
package ai.garrovio.types.serialization.jsonpath

/**
 * A node of a parsed JSON path. Each step holds the rest of the path after it.
 */
interface JsonPath

/**
 * Nothing parsed, or a part that could not be read.
 */
data object EmptyPath : JsonPath

/**
 * The top level of a path, $ followed by [value]; null when the path is only $.
 */
data class MainRoot(val value: JsonPath?) : JsonPath {
    /**
     * subscript and unbox both return value, which is the first step or null.
     */
    val subscript: JsonPath? get() = value

    fun unbox(): JsonPath? = value

    companion object {
        /**
         * empty is the path $ alone.
         */
        val empty: MainRoot = MainRoot(null)
    }
}

/**
 * One step, [operation], followed by the rest of the path; nextSubscript is null at the end.
 */
data class Access(val operation: AccessedFields, val nextSubscript: JsonPath?) : JsonPath

/**
 * An index [n] inside brackets, before it is read as an element or a subset.
 */
data class Index(val value: Int) : JsonPath

/**
 * A path inside brackets, before it is read as one or some fields.
 */
data class Json(val value: Root) : JsonPath

/**
 * The end and step of a slice, before its start is read.
 */
data class Sliceable(val end: Int?, val step: Int?) : JsonPath
