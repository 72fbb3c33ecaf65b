package ai.garrovio.expressions.functions

import ai.garrovio.types.identifiers.HashedIdBuilder
import ai.garrovio.types.identifiers.ProvidesHashedId

/**
 * A function provider.
 */
interface FunctionDeclarationProvider : ProvidesHashedId {
    /**
     * Get a function declaration by its name.
     * Returns null when no function has this name.
     */
    fun getFunction(name: String): FunctionDeclaration?

    /**
     * Get all functions.
     */
    fun all(): Sequence<FunctionDeclaration>

    /**
     * Append a hash for this function's table.
     */
    override fun appendHash(builder: HashedIdBuilder)
}

/**
 * Represents an empty function declaration provider.
 */
val emptyFunctionDeclarationProvider: FunctionDeclarationProvider =
    object : FunctionDeclarationProvider {
        // Every lookup misses, so callers get null for any name.
        override fun getFunction(name: String): FunctionDeclaration? = null

        override fun all(): Sequence<FunctionDeclaration> = emptySequence()

        override fun appendHash(builder: HashedIdBuilder) {
            // An anonymous object has no simple name, so this hashes "unknown".
            builder.appendHash(this::class.simpleName ?: "unknown")
        }
    }
