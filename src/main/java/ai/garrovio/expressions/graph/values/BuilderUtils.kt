/*
 * Offers DSL entry points that build or modify values by running a lambda on a builder. The
 * builder is seeded with the existing value or an empty one. Shorthand functions wrap a raw Kotlin
 * value with a fixed primitive type.
 */
package ai.garrovio.expressions.graph.values

import ai.garrovio.types.graph.expression.ArrayType
import ai.garrovio.types.graph.expression.FieldType
import ai.garrovio.types.graph.expression.PrimitiveType

public fun ArrayValue.modifyArrayValue(init: ArrayValueBuilder.() -> Unit): ArrayValue {
    // The builder works on a copy of the list, so this value is unchanged. If the edits leave the
    // list equal, build returns this same instance.
    return ArrayValueBuilder(this).apply(init).build()
}

/**
 * DSL builder for [ArrayValue].
 */
public fun createArrayValue(elementType: FieldType, init: ArrayValueBuilder.() -> Unit): ArrayValue {
    // Appends and inserts in init are checked against elementType and throw on a value that cannot
    // be converted.
    return ArrayValueBuilder(ArrayValue(ArrayType.create(elementType), emptyList())).apply(init).build()
}

public fun ObjectValue.modifyObjectValue(init: ObjectValueBuilder.() -> Unit): ObjectValue {
    return ObjectValueBuilder(this).apply(init).build()
}

/**
 * DSL builder for [ObjectValue].
 */
public fun createObjectValue(init: ObjectValueBuilder.() -> Unit): ObjectValue {
    return ObjectValueBuilder(ObjectValue(emptyMap())).apply(init).build()
}

public fun EnumValue.modifyEnumValue(init: EnumValueBuilder.() -> Unit): EnumValue {
    return EnumValueBuilder(this).apply(init).build()
}

public fun PrimitiveValue.modifyPrimitiveValue(init: PrimitiveValueBuilder.() -> Unit): PrimitiveValue {
    return PrimitiveValueBuilder(this).apply(init).build()
}

/**
 * Creates a [PrimitiveValue] of the given [type] holding [value].
 */
public fun createPrimitiveValue(type: PrimitiveType, value: Any): PrimitiveValue {
    // Nothing here checks that value matches type.
    return PrimitiveValue(type, value)
}

public fun stringValue(value: String?): PrimitiveValue {
    // Null is stored as it is, which gives a typed null string.
    return PrimitiveValue(PrimitiveType.String, value)
}

public fun intValue(value: Int?): PrimitiveValue {
    return PrimitiveValue(PrimitiveType.Integer, value)
}

public fun floatValue(value: Float?): PrimitiveValue {
    return PrimitiveValue(PrimitiveType.Float, value)
}

public fun boolValue(value: Boolean?): PrimitiveValue {
    return PrimitiveValue(PrimitiveType.Boolean, value)
}

public fun dateTimeValue(value: Long?): PrimitiveValue {
    return PrimitiveValue(PrimitiveType.DateTime, value)
}
