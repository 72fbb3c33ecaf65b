/*
 * Base type for aggregation functions; it adds nothing to FunctionDeclaration.
 */
package ai.garrovio.expressions.functions.aggregation

import ai.garrovio.expressions.functions.FunctionDeclaration

abstract class AggregationFunctionDeclaration : FunctionDeclaration()
