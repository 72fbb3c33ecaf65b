lexer grammar GarrovioLexer;

// GarrovioLexerUtils reads UNQUOTED_ID as the start-state alternative numbered by its token type,
// so the rules take their token types in order: no tokens {} block.

// Keywords come before UNQUOTED_ID so that they win over an identifier of the same length.
TRUE  : 'true' ;
FALSE : 'false' ;
NULL  : 'null' ;

NOT_KW : 'not' ;
AND_KW : 'and' ;
OR_KW  : 'or' ;

FLOW_PARAM_PREFIX   : '$flow' ;
TARGET_PARAM_PREFIX : '$target' ;

NOT_SYM : '!' ;
AND_SYM : '&&' ;
OR_SYM  : '||' ;

CONCAT : '&' ;
PLUS   : '+' ;
MINUS  : '-' ;
TIMES  : '*' ;
DIV    : '/' ;
MOD    : '%' ;

EQU : '==' ;
NEQ : '!=' ;
LEQ : '<=' ;
GEQ : '>=' ;
LT  : '<' ;
GT  : '>' ;

LPAR   : '(' ;
RPAR   : ')' ;
COMMA  : ',' ;
PERIOD : '.' ;

// Not used by the parser.
LBRACKET : '[' ;
RBRACKET : ']' ;
LBRACE   : '{' ;
RBRACE   : '}' ;

FLOAT : DIGIT+ '.' DIGIT+ ;
INT   : DIGIT+ ;

// Escapes are kept as written; the parser visitor turns \" into ".
STRINGLIT : '"' ( '\\' . | ~["\\] )* '"' ;

WS : [ \t\r\n]+ -> skip ;

UNQUOTED_ID : [a-zA-Z_] [a-zA-Z0-9_]* ;

// Backtick-quoted name; \` stands for a backtick inside it.
QUOTED_ID : '`' ( '\\' . | ~[`\\] )* '`' ;

fragment DIGIT : [0-9] ;
