/*
 * Works out which types are expected at one position in an expression tree, typically the
 * sub-expression being completed. The public entry climbs from that node's parent to the outermost
 * enclosing binary or unary operation, then the private walk descends from there. At each node it
 * records the expected set for the node and its operands in a fresh map before recursing. Sets
 * already recorded by the shared ArgumentTypeInferrer take precedence over the defaults chosen by
 * operator kind.
 */
package ai.garrovio.expressions.type.utils

import ai.garrovio.expressions.functions.FunctionDeclarationProvider
import ai.garrovio.expressions.language.main.BinaryOperation
import ai.garrovio.expressions.language.main.FunctionInvocation
import ai.garrovio.expressions.language.main.QualifiedReferenceName
import ai.garrovio.expressions.language.main.GarrovioExpression
import ai.garrovio.expressions.language.main.UnaryOperation
import ai.garrovio.expressions.type.ArgumentTypeInferrer
import ai.garrovio.types.graph.expression.ExpressionType
import ai.garrovio.types.graph.expression.NoType
import ai.garrovio.types.graph.expression.PrimitiveType
import ai.garrovio.types.graph.expression.language.Concat

class TypeDerivationUtils(
    val functionDeclarationProvider: FunctionDeclarationProvider,
    private val inferrer : ArgumentTypeInferrer) {

    private companion object {
        val booleanSet = setOf(PrimitiveType.Boolean)
        val floatSet = setOf(PrimitiveType.Float)
        val stringSet = setOf(PrimitiveType.String)
    }

    /**
     * Read live from the inferrer, so types it records later are also seen here.
     */
    private val inferredType get() = inferrer.inferredTypeOf

    private fun visit(expr : GarrovioExpression,
                      expectedType : MutableMap<GarrovioExpression,Set<ExpressionType>>,
                      exprTypes : Map<GarrovioExpression, ExpressionType>) {
        // A parent writes its children's entries before visiting them, so a node without an
        // inferred set inherits what its parent expected.
        val defined = inferredType[expr] ?: expectedType[expr]
        when(expr) {
            is BinaryOperation -> {
                if(expr.kind.isBoolean()){
                    expectedType[expr] = booleanSet
                    expectedType[expr.left] = booleanSet
                    expectedType[expr.right] = booleanSet
                } else if(expr.kind.isNumeric()){
                    // Nested numeric operations pass their set downward. With an inferred set on
                    // the outer operation, that set reaches the inner operands; otherwise Float is
                    // used at every level.
                    expectedType[expr] = (defined ?: floatSet)
                    expectedType[expr.left] = (defined ?: floatSet)
                    expectedType[expr.right] = (defined ?: floatSet)
                } else if(expr.kind.isComparison()){
                    expectedType[expr] = booleanSet
                    expectedType[expr.left] = stringSet
                    expectedType[expr.right] = stringSet
                } else if(expr.kind == Concat){
                    expectedType[expr] = stringSet
                    expectedType[expr.left] = stringSet
                    expectedType[expr.right] = stringSet
                } else {
                    error("Unsupported BinaryOperationKind: ${expr.kind}")
                }
                visit(expr.left, expectedType, exprTypes)
                visit(expr.right, expectedType, exprTypes)
            }
            is UnaryOperation -> {
                // The result keeps any inherited set, but the operand is always expected to be
                // Boolean.
                expectedType[expr] = defined ?: booleanSet
                expectedType[expr.operand] = booleanSet
                visit(expr.operand, expectedType,exprTypes)
            }
            is FunctionInvocation -> {
                // The arguments are not visited, so nodes inside an invocation receive no entry
                // from this walk.
                val functionDef = functionDeclarationProvider.getFunction(expr.functionName)
                if(defined != null){
                    expectedType[expr] = defined
                } else if(functionDef != null){
                    expectedType[expr] = setOf(functionDef.retType)
                }
            }
            else ->{
                if(defined != null) {
                    expectedType[expr] = defined
                } else {
                    val exprType = exprTypes[expr]
                    // A NoType leaf is left without an entry, while a leaf missing from exprTypes
                    // fails the requireNotNull check.
                    if (exprType != NoType)
                        expectedType[expr] = setOf(
                            requireNotNull(exprType) {
                                "Expression type should not be null"
                            }
                        )
                }
            }
        }
    }

    fun deriveBinopExpectedType(toComplete: GarrovioExpression,
                                exprTypes: Map<GarrovioExpression, ExpressionType>,
                                parentOf : Map<GarrovioExpression, GarrovioExpression>
    ) : Set<ExpressionType>? {
        val expectedType = mutableMapOf<GarrovioExpression, Set<ExpressionType>>()
        // A node with no parent skips the walk and yields only what the inferrer recorded.
        val parent = parentOf[toComplete] ?: return inferredType[toComplete]
        if(parent !is BinaryOperation &&  parent !is UnaryOperation &&  parent !is QualifiedReferenceName) return inferredType[toComplete]
        var root = parent
        // climb up through enclosing binary/unary operations to the outermost one
        var ancestor = parentOf[root]
        // For example, completing x in a && !(x == y) climbs from the comparison through the unary
        // operation up to the && operation, so the walk starts at the top.
        while(ancestor is BinaryOperation || ancestor is UnaryOperation){
            root = ancestor
            ancestor = parentOf[root]
        }
        visit(root, expectedType, exprTypes)
        // This is null when the walk never writes an entry for toComplete.
        return expectedType[toComplete]
    }
}
