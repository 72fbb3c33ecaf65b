/*
 * The common type for expression nodes that hold a literal value.
 */
package ai.garrovio.expressions.language.main

interface ConstExpression : GarrovioExpression {
    val value: Any?
}
