/*
 * Models the inside of a filter: roots that start a sub-path at $ or @, literals that report their
 * field type, and unary and binary conditions over any path parts, reusing the expression
 * language's operator kinds.
 */
package ai.garrovio.types.serialization.jsonpath

import ai.garrovio.types.graph.expression.FieldType
import ai.garrovio.types.graph.expression.PrimitiveType
import ai.garrovio.types.graph.expression.language.BinaryOperationKind
import ai.garrovio.types.graph.expression.language.UnaryOperationKind

/**
 * An operand in a filter: a path from a root, or a literal.
 */
sealed interface JsonExpression : JsonPath

/**
 * A path inside a filter, from the global root ($) or the current element (@).
 */
sealed interface Root : JsonExpression {
    /**
     * Null when the root stands alone, e.g. a bare @.
     */
    val subscript: JsonPath?
}

/**
 * $ and @ differ only by class, so is GlobalRoot is what tells them apart.
 */
data class GlobalRoot(override val subscript: JsonPath?) : Root

data class LocalRoot(override val subscript: JsonPath?) : Root

/**
 * A literal in a filter.
 */
sealed interface JsonValue : JsonExpression {
    fun type(): FieldType
}

data class IntValue(val value: Int) : JsonValue {
    override fun type(): FieldType = PrimitiveType.Integer
}

data class StringValue(val value: String) : JsonValue {
    override fun type(): FieldType = PrimitiveType.String
}

enum class BooleanValue(val value: Boolean) : JsonValue {
    True(true),
    False(false);

    override fun type(): FieldType = PrimitiveType.Boolean
}

/**
 * null has no type of its own; it gives the default type.
 */
data object NullValue : JsonValue {
    override fun type(): FieldType = PrimitiveType.default
}

/**
 * A condition in a filter.
 */
sealed interface JsonBooleanExpression : JsonPath

data class JsonUnaryOperation(val operand: JsonPath, val kind: UnaryOperationKind) : JsonBooleanExpression

/**
 * kind may be any BinaryOperationKind, e.g. Lt in @.price < 10, or And joining two conditions.
 */
data class JsonBinaryOperation(val left: JsonPath, val right: JsonPath, val kind: BinaryOperationKind) : JsonBooleanExpression
