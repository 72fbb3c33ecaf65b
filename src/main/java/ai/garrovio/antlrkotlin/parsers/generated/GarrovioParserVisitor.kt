package ai.garrovio.antlrkotlin.parsers.generated

import ai.garrovio.antlrkotlin.parsers.generated.GarrovioParser.*
import org.antlr.v4.kotlinruntime.tree.ParseTreeVisitor

/**
 * This interface defines a complete generic visitor for a parse tree produced
 * by [GarrovioParser].
 *
 * @param <T> The return type of the visit operation. Use [Unit] for
 * operations with no return type.
 */
interface GarrovioParserVisitor<T> : ParseTreeVisitor<T> {
	/**
	 * Visit a parse tree produced by [GarrovioParser.numConst].
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	fun visitNumConst(ctx: NumConstContext): T

	/**
	 * Visit a parse tree produced by [GarrovioParser.constant].
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	fun visitConstant(ctx: ConstantContext): T

	/**
	 * Visit a parse tree produced by [GarrovioParser.notTerm].
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	fun visitNotTerm(ctx: NotTermContext): T

	/**
	 * Visit a parse tree produced by [GarrovioParser.parenTerm].
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	fun visitParenTerm(ctx: ParenTermContext): T

	/**
	 * Visit a parse tree produced by [GarrovioParser.commaSeparatedList].
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	fun visitCommaSeparatedList(ctx: CommaSeparatedListContext): T

	/**
	 * Visit a parse tree produced by [GarrovioParser.funInvocation].
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	fun visitFunInvocation(ctx: FunInvocationContext): T

	/**
	 * Visit a parse tree produced by [GarrovioParser.referenceName].
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	fun visitReferenceName(ctx: ReferenceNameContext): T

	/**
	 * Visit a parse tree produced by [GarrovioParser.qualifierExpr].
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	fun visitQualifierExpr(ctx: QualifierExprContext): T

	/**
	 * Visit a parse tree produced by [GarrovioParser.term].
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	fun visitTerm(ctx: TermContext): T

	/**
	 * Visit a parse tree produced by [GarrovioParser.multiplicationOrTerm].
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	fun visitMultiplicationOrTerm(ctx: MultiplicationOrTermContext): T

	/**
	 * Visit a parse tree produced by [GarrovioParser.math].
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	fun visitMath(ctx: MathContext): T

	/**
	 * Visit a parse tree produced by [GarrovioParser.comparisonOrMath].
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	fun visitComparisonOrMath(ctx: ComparisonOrMathContext): T

	/**
	 * Visit a parse tree produced by [GarrovioParser.andChain].
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	fun visitAndChain(ctx: AndChainContext): T

	/**
	 * Visit a parse tree produced by [GarrovioParser.orChain].
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	fun visitOrChain(ctx: OrChainContext): T

	/**
	 * Visit a parse tree produced by [GarrovioParser.expr].
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	fun visitExpr(ctx: ExprContext): T
}
