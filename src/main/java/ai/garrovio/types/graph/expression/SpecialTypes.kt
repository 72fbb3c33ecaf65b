package ai.garrovio.types.graph.expression

import kotlinx.serialization.Serializable

/**
 * Accepts a value of any type; the type of a value whose type is unknown.
 */
@Serializable
data object AnyType : ExpressionType

/**
 * An error or unknown type. It converts to nothing.
 */
@Serializable
data object NoType : ExpressionType

/**
 * The type of the null literal.
 */
@Serializable
data object NullType : ExpressionType

/**
 * The type of a bare name that names an enum type, e.g. the qualifier in SideOption.LEFT.
 */
@Serializable
data object EnumName : ExpressionType
