/*
 * Models a resolution outcome as a status, an optional chosen item and its candidates.
 */
package ai.garrovio.expressions.resolve.result

import ai.garrovio.types.graph.field.CompiledField

interface ResolveResult<T> {
    val status: ResolveStatus
    val resolvedTo: ResolveItem<T>?
    val candidates: Array<ResolveItem<T>>

    companion object {
        // Shared unresolved result, with no item and no candidates.
        val unresolvedCompiledField: ResolveResult<CompiledField> =
            SingleItemResolveResult<CompiledField>(ResolveStatus.Unresolved, null)
    }
}
