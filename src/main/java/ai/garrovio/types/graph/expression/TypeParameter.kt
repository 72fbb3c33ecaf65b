/*
 * Names a type parameter; its readable form, and so its hash, is just the name.
 */
package ai.garrovio.types.graph.expression

import kotlinx.serialization.Serializable

/**
 * A type parameter of a user function, identified by its name.
 */
@Serializable
data class TypeParameter(val name: String) : ExpressionType {
    override fun toString(): String = name
}
