parser grammar GarrovioParser;

options { tokenVocab = GarrovioLexer; }

@header {
import ai.garrovio.expressions.parser.common.MissingParenthesisException
import ai.garrovio.expressions.parser.common.RedundantTokenException
import org.antlr.v4.kotlinruntime.atn.RuleTransition
}

// Operators from tightest to loosest: term, * / %, + - &, one comparison, and, or.
// The binary rules nest to the right; the visitors make them left-associative.

// The sign is a separate token.
numConst : MINUS? (INT | FLOAT) ;

constant : numConst | TRUE | FALSE | NULL | STRINGLIT ;

notTerm : (NOT_KW | NOT_SYM) term ;

// A missing closing parenthesis is reported as such; closing parentheses after the first one are reported as redundant.
parenTerm : LPAR expr
    { if (_input.LA(1) != Tokens.RPAR) {
        // The parser is still at the call of expr; the state after it expects the ')'.
        state = (atn.states[state]!!.transition(0) as RuleTransition).followState.stateNumber
        errorHandler.reportError(this, MissingParenthesisException(this))
    } }
    RPAR ( { errorHandler.reportError(this, RedundantTokenException(this)) } RPAR )* ;

// Arguments may be omitted, as in log(x, , y); an empty list matches no text.
commaSeparatedList : expr? (COMMA commaSeparatedList)? ;

funInvocation : referenceName LPAR l=commaSeparatedList RPAR ;

referenceName : QUOTED_ID | UNQUOTED_ID ;

qualifierExpr
    : constant
    | notTerm
    | parenTerm
    | funInvocation
    | referenceName
    | FLOW_PARAM_PREFIX
    | TARGET_PARAM_PREFIX
    ;

term : qualifierExpr (PERIOD referenceName)* ;

multiplicationOrTerm : l=term ((TIMES | DIV | MOD) r=multiplicationOrTerm)? ;

math : l=multiplicationOrTerm ((PLUS | MINUS | CONCAT) r=math)? ;

// Comparisons do not chain.
comparisonOrMath : l=math ((EQU | NEQ | LT | LEQ | GT | GEQ) r=math)? ;

andChain : l=comparisonOrMath ((AND_KW | AND_SYM) r=andChain)? ;

orChain : l=andChain ((OR_KW | OR_SYM) r=orChain)? ;

// No EOF: the caller reports any text left after the expression.
expr : orChain ;
