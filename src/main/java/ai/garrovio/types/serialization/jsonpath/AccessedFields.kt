/*
 * Models every kind of step a JSON path can take: one or all properties, recursive descent, one
 * index, a subset, a slice, all elements, a filter, or fields named by other paths. Each variant
 * holds only its own step, and the Access that wraps it holds what follows. Recursive wraps the
 * access it repeats at each depth, so ..name is Recursive(OneProperty(name, ...)).
 */
package ai.garrovio.types.serialization.jsonpath

/**
 * The kinds of access a step of a path makes.
 */
sealed interface AccessedFields : JsonPath

/**
 * .name or ['name']: offset and length are the name's position in the text, quotes included.
 */
data class OneProperty(
    val name: String,
    val offset: Int,
    val length: Int,
    val wasQuoted: Boolean = false,
) : AccessedFields

/**
 * .* : every property of an object.
 */
data object AllProperties : AccessedFields

/**
 * ..name: the access [value] at any depth.
 */
data class Recursive(val value: AccessedFields) : AccessedFields {
    /**
     * The access made at each level, i.e. [value].
     */
    val subscriptParent: AccessedFields get() = value
}

/**
 * [n]: one element of an array.
 */
data class ArrayElement(val value: Int) : AccessedFields {
    /**
     * Returns the index itself, e.g. [3] gives 3.
     */
    fun unbox(): Int = value
}

/**
 * [1,2,5]: some elements of an array.
 */
data class ArraySubset(val value: List<Int>) : AccessedFields

/**
 * [start:end:step]: a slice of an array; missing parts are null.
 */
data class ArraySlice(val start: Int?, val end: Int?, val step: Int?) : AccessedFields

/**
 * [*]: every element of an array.
 */
data object ArrayWhole : AccessedFields

/**
 * [?(condition)]: the elements of an array for which [value] holds.
 */
data class ArrayFiltered(val value: JsonBooleanExpression) : AccessedFields

/**
 * [path]: the field or element named by the value of a path.
 */
data class OneFieldByJson(val value: Root) : AccessedFields

/**
 * [path1, path2]: the fields or elements named by the values of paths.
 */
data class SomeFieldsByJson(val value: List<Root>) : AccessedFields
