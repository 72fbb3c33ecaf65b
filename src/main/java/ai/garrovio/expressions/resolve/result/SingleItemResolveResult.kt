/*
 * A result that holds at most one item and lists it as its only candidate.
 */
package ai.garrovio.expressions.resolve.result

class SingleItemResolveResult<T>(
    override val status: ResolveStatus,
    override val resolvedTo: ResolveItem<T>?
): ResolveResult<T> {

    /**
     * A null resolvedTo gives an empty array.
     */
    override val candidates: Array<ResolveItem<T>> =
        resolvedTo?.let { arrayOf(it) } ?: emptyArray()
}
