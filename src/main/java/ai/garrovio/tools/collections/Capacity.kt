package ai.garrovio.tools.collections

/**
 * The initial capacity to give a new collection for the expected number of elements. On the JVM
 * the collections take it as is.
 */
fun fixedInitialCapacity(capacity: Int): Int = capacity
