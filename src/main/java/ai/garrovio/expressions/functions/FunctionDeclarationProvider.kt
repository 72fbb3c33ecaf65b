package ai.garrovio.expressions.functions

import ai.garrovio.types.identifiers.ProvidesHashedId

interface FunctionDeclarationProvider : ProvidesHashedId {
    /**
     * Returns null when no function has this name.
     */
    fun getFunction(name: String): FunctionDeclaration?
    fun all(): Sequence<FunctionDeclaration>
}
