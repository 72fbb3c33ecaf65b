package ai.garrovio.core.graph.algorithms

/**
 * A directed graph given by the edges leaving each node, e.g. parent to children.
 */
interface IBranchedDirectedGraph<T> {
    fun outgoing(element: T): Collection<T>
}

/**
 * The nodes reachable from root in reversed topological order: every node comes after all the
 * nodes it points to (children first, in outgoing order; root last). Each node appears once, by
 * equals. The walk is iterative, so deep graphs do not overflow the stack.
 */
fun <T : Any> topologicalSortBranchReversed(root: T, graph: IBranchedDirectedGraph<T>): List<T> {
    val result = ArrayList<T>()
    val visited = hashSetOf(root)
    val stack = ArrayDeque<Pair<T, Iterator<T>>>()
    stack.addLast(root to graph.outgoing(root).iterator())
    while (stack.isNotEmpty()) {
        val (node, children) = stack.last()
        var next: T? = null
        while (next == null && children.hasNext()) {
            next = children.next().takeIf { visited.add(it) }
        }
        if (next != null) {
            stack.addLast(next to graph.outgoing(next).iterator())
        } else {
            stack.removeLast()
            result.add(node)
        }
    }
    return result
}
