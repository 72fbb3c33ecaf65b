package ai.garrovio.antlrkotlin.parsers.generated

import ai.garrovio.antlrkotlin.parsers.generated.GarrovioParser.*
import org.antlr.v4.kotlinruntime.tree.AbstractParseTreeVisitor

/**
 * This class provides an empty implementation of [GarrovioParserVisitor],
 * which can be extended to create a visitor which only needs to handle a subset
 * of the available methods.
 *
 * @param <T> The return type of the visit operation. Use [Unit] for
 * operations with no return type.
 */
abstract class GarrovioParserBaseVisitor<T> : AbstractParseTreeVisitor<T>(), GarrovioParserVisitor<T> {

	/**
	 * {@inheritDoc}
	 *
	 *
	 * The default implementation returns the result of calling
	 * [.visitChildren] on ctx.
	 */
	override fun visitNumConst(ctx: NumConstContext): T {
		return visitChildren(ctx)
	}

	/**
	 * {@inheritDoc}
	 *
	 *
	 * The default implementation returns the result of calling
	 * [.visitChildren] on ctx.
	 */
	override fun visitConstant(ctx: ConstantContext): T {
		return visitChildren(ctx)
	}

	/**
	 * {@inheritDoc}
	 *
	 *
	 * The default implementation returns the result of calling
	 * [.visitChildren] on ctx.
	 */
	override fun visitNotTerm(ctx: NotTermContext): T {
		return visitChildren(ctx)
	}

	/**
	 * {@inheritDoc}
	 *
	 *
	 * The default implementation returns the result of calling
	 * [.visitChildren] on ctx.
	 */
	override fun visitParenTerm(ctx: ParenTermContext): T {
		return visitChildren(ctx)
	}

	/**
	 * {@inheritDoc}
	 *
	 *
	 * The default implementation returns the result of calling
	 * [.visitChildren] on ctx.
	 */
	override fun visitCommaSeparatedList(ctx: CommaSeparatedListContext): T {
		return visitChildren(ctx)
	}

	/**
	 * {@inheritDoc}
	 *
	 *
	 * The default implementation returns the result of calling
	 * [.visitChildren] on ctx.
	 */
	override fun visitFunInvocation(ctx: FunInvocationContext): T {
		return visitChildren(ctx)
	}

	/**
	 * {@inheritDoc}
	 *
	 *
	 * The default implementation returns the result of calling
	 * [.visitChildren] on ctx.
	 */
	override fun visitReferenceName(ctx: ReferenceNameContext): T {
		return visitChildren(ctx)
	}

	/**
	 * {@inheritDoc}
	 *
	 *
	 * The default implementation returns the result of calling
	 * [.visitChildren] on ctx.
	 */
	override fun visitQualifierExpr(ctx: QualifierExprContext): T {
		return visitChildren(ctx)
	}

	/**
	 * {@inheritDoc}
	 *
	 *
	 * The default implementation returns the result of calling
	 * [.visitChildren] on ctx.
	 */
	override fun visitTerm(ctx: TermContext): T {
		return visitChildren(ctx)
	}

	/**
	 * {@inheritDoc}
	 *
	 *
	 * The default implementation returns the result of calling
	 * [.visitChildren] on ctx.
	 */
	override fun visitMultiplicationOrTerm(ctx: MultiplicationOrTermContext): T {
		return visitChildren(ctx)
	}

	/**
	 * {@inheritDoc}
	 *
	 *
	 * The default implementation returns the result of calling
	 * [.visitChildren] on ctx.
	 */
	override fun visitMath(ctx: MathContext): T {
		return visitChildren(ctx)
	}

	/**
	 * {@inheritDoc}
	 *
	 *
	 * The default implementation returns the result of calling
	 * [.visitChildren] on ctx.
	 */
	override fun visitComparisonOrMath(ctx: ComparisonOrMathContext): T {
		return visitChildren(ctx)
	}

	/**
	 * {@inheritDoc}
	 *
	 *
	 * The default implementation returns the result of calling
	 * [.visitChildren] on ctx.
	 */
	override fun visitAndChain(ctx: AndChainContext): T {
		return visitChildren(ctx)
	}

	/**
	 * {@inheritDoc}
	 *
	 *
	 * The default implementation returns the result of calling
	 * [.visitChildren] on ctx.
	 */
	override fun visitOrChain(ctx: OrChainContext): T {
		return visitChildren(ctx)
	}

	/**
	 * {@inheritDoc}
	 *
	 *
	 * The default implementation returns the result of calling
	 * [.visitChildren] on ctx.
	 */
	override fun visitExpr(ctx: ExprContext): T {
		return visitChildren(ctx)
	}
}
