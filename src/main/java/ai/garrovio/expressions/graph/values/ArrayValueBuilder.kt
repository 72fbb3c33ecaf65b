package ai.garrovio.expressions.graph.values

import ai.garrovio.expressions.type.utils.ExpressionTypeUtils

public class ArrayValueBuilder(public val baseElement: ArrayValue) {

    /**
     * Working copy; the base array's list is never mutated.
     */
    private val values: MutableList<Value> = baseElement.value.toMutableList()

    /**
     * Appends [value] into Array. The [value] should be of same, or assignable type.
     */
    public fun append(value: Value) {
        // Elements are checked against the element type, not the array type. A rejected value
        // throws IllegalStateException and leaves the list unchanged.
        if (ExpressionTypeUtils.isConvertibleTo(value.type, baseElement.type.elementType)) {
            values.add(value)
        } else {
            error("Value $value cannot be placed in array of type ${baseElement.type}")
        }
    }

    /**
     * Inserts [value] into Array at [index]. The [value] should be of same, or assignable type.
     */
    public fun insertAt(index: Int, value: Value) {
        if (ExpressionTypeUtils.isConvertibleTo(value.type, baseElement.type.elementType)) {
            values.add(index, value)
        } else {
            error("Value $value cannot be placed in array of type ${baseElement.type}")
        }
    }

    /**
     * Removal needs no type check; an out-of-range index throws.
     */
    public fun removeAt(index: Int): Value {
        return values.removeAt(index)
    }

    /**
     * Sets [value] into Array at [index]. The [value] should be of same, or assignable type.
     */
    public operator fun set(index: Int, value: Value) {
        if (ExpressionTypeUtils.isConvertibleTo(value.type, baseElement.type.elementType)) {
            values[index] = value
        } else {
            error("Value $value cannot be placed in array of type ${baseElement.type}")
        }
    }

    public fun build(): ArrayValue {
        // Returns the original instance when the contents are equal, so a build with no net change
        // keeps its identity.
        return if (values == baseElement.value) baseElement else ArrayValue(baseElement.type, values.toList())
    }
}
