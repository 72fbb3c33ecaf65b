/*
 * Collects a replacement payload for one PrimitiveValue and yields either the original instance or
 * a new copy.
 */
package ai.garrovio.expressions.graph.values

import ai.garrovio.expressions.type.utils.ExpressionTypeUtils
import ai.garrovio.types.graph.expression.PrimitiveType

class PrimitiveValueBuilder(val baseElement: PrimitiveValue) {
    private var _value: Any? = baseElement.value

    /**
     * The incoming value's type must be convertible to the base type. Otherwise this throws
     * IllegalStateException and the pending value is unchanged.
     */
    fun set(value: PrimitiveValue) {
        check(ExpressionTypeUtils.isConvertibleTo(value.type, baseElement.type)) {
            "Value $value cannot be assigned to PrimitiveValue of type ${baseElement.type}"
        }

        _value = value.value
    }

    fun build(): PrimitiveValue {
        return if (_value != baseElement.value) {
            // Non-PrimitiveType base types are passed as null, which the constructor turns into
            // AnyType.
            PrimitiveValue((baseElement.type as? PrimitiveType), _value)
        } else baseElement
    }
}
