/*
 * Sealed base for expression nodes, each carrying a source span.
 */
package ai.garrovio.expressions.language.main

sealed interface GarrovioExpression {

    val startIndex: Int
    val stopIndex: Int

    /**
     * Throws when the class has no simple name, as anonymous classes do.
     */
    fun display(): String = this::class.simpleName
        ?: throw IllegalArgumentException("Cannot display class name of Garrovio Expression $this")
}
