/*
 * Singleton pairing the Empty expression with an empty type map.
 */
package ai.garrovio.expressions.language.main

object TypedEmpty : TypedGarrovioExpression(Empty, mapOf())
