grammar JsonPath;

// JsonPathLexerUtils reads ID as the start-state alternative numbered by its token type,
// so the rules take their token types in order: no tokens {} block.

jsonpath : ROOT_VALUE s=propertyAccess? EOF ;

jsonpath_local : (ROOT_VALUE | CURRENT_VALUE) s=propertyAccess? ;

propertyAccess
    : RECURSIVE_DESCENT (accessedBarewordField | accessedFields) next=propertyAccess? # recursive
    | SUBSCRIPT accessedBarewordField next=propertyAccess?                           # withSubscript
    | accessedFields next=propertyAccess?                                            # noSubscript
    ;

accessedFields : BRACKET_LEFT accessedField (COMMA accessedField)* BRACKET_RIGHT ;

accessedBarewordField : ID | STRING | WILDCARD_SUBSCRIPT ;

accessedField
    : NUMBER sliceable?                          # slice1
    | sliceable                                  # slice2
    | WILDCARD_SUBSCRIPT                         # wildcard
    | QUESTION PAREN_LEFT expr PAREN_RIGHT       # filter
    | PAREN_LEFT jsonpath_local PAREN_RIGHT      # json
    ;

sliceable : COLON end=NUMBER? (COLON step=NUMBER?)? ;

// Filter expressions: OR binds tighter than AND.
expr : andExpression ;

andExpression : l=orExpression (AND r=andExpression)? ;

orExpression : l=notExpression (OR r=orExpression)? ;

jsonpath_ : jsonpath_local | value ;

notExpression
    : NOT e=notExpression
    | PAREN_LEFT expr PAREN_RIGHT
    | l=jsonpath_ ((EQ | NE | LT | LE | GT | GE) r=jsonpath_)?
    ;

value : STRING | NUMBER | TRUE | FALSE | NULL ;

ROOT_VALUE         : '$' ;
CURRENT_VALUE      : '@' ;
RECURSIVE_DESCENT  : '..' ;
SUBSCRIPT          : '.' ;
WILDCARD_SUBSCRIPT : '*' ;
BRACKET_LEFT       : '[' ;
BRACKET_RIGHT      : ']' ;
COMMA              : ',' ;
COLON              : ':' ;
QUESTION           : '?' ;
PAREN_LEFT         : '(' ;
PAREN_RIGHT        : ')' ;

AND : '&&' ;
OR  : '||' ;
NOT : '!' ;

EQ : '==' ;
NE : '!=' ;
LT : '<' ;
LE : '<=' ;
GT : '>' ;
GE : '>=' ;

TRUE  : 'true' ;
FALSE : 'false' ;
NULL  : 'null' ;

ID : [a-zA-Z_] [a-zA-Z0-9_]* ;

// Single-quoted name or text; escapes are kept as written.
STRING : '\'' ( '\\' . | ~['\\] )* '\'' ;

// Integers only, since indexes and slices are read with toInt().
NUMBER : '-'? [0-9]+ ;

WS : [ \t\r\n]+ -> skip ;
