/*
 * Infix builders that wrap two expressions in a BinaryOperation of the matching kind, so a tree
 * can be written as a plus b.
 */
package ai.garrovio.expressions.language.main

import ai.garrovio.types.graph.expression.language.And
import ai.garrovio.types.graph.expression.language.Div
import ai.garrovio.types.graph.expression.language.Eq
import ai.garrovio.types.graph.expression.language.Gt
import ai.garrovio.types.graph.expression.language.Lt
import ai.garrovio.types.graph.expression.language.Minus
import ai.garrovio.types.graph.expression.language.Neq
import ai.garrovio.types.graph.expression.language.Or
import ai.garrovio.types.graph.expression.language.Plus
import ai.garrovio.types.graph.expression.language.Rem
import ai.garrovio.types.graph.expression.language.Times

/**
 * -- Arithmetic
 */
infix fun GarrovioExpression.plus(other: GarrovioExpression): BinaryOperation =
    BinaryOperation(this, other, Plus)

infix fun GarrovioExpression.minus(other: GarrovioExpression): BinaryOperation =
    BinaryOperation(this, other, Minus)

infix fun GarrovioExpression.times(other: GarrovioExpression): BinaryOperation =
    BinaryOperation(this, other, Times)

/**
 * Only the tree is built here, and no division happens, so a zero right operand is just stored.
 */
infix fun GarrovioExpression.div(other: GarrovioExpression): BinaryOperation =
    BinaryOperation(this, other, Div)

infix fun GarrovioExpression.rem(other: GarrovioExpression): BinaryOperation =
    BinaryOperation(this, other, Rem)

/**
 * -- Logical
 */
infix fun GarrovioExpression.and(other: GarrovioExpression): BinaryOperation =
    BinaryOperation(this, other, And)

infix fun GarrovioExpression.or(other: GarrovioExpression): BinaryOperation =
    BinaryOperation(this, other, Or)

/**
 * -- Relational
 */
infix fun GarrovioExpression.eq(other: GarrovioExpression): BinaryOperation =
    BinaryOperation(this, other, Eq)

infix fun GarrovioExpression.neq(other: GarrovioExpression): BinaryOperation =
    BinaryOperation(this, other, Neq)

/**
 * The new node's span starts at this expression's start and ends at other's stop.
 */
infix fun GarrovioExpression.lessThan(other: GarrovioExpression): BinaryOperation =
    BinaryOperation(this, other, Lt)

infix fun GarrovioExpression.greaterThan(other: GarrovioExpression): BinaryOperation =
    BinaryOperation(this, other, Gt)
