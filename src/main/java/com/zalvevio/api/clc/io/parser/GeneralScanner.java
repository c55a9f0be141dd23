package com.zalvevio.api.clc.io.parser;

import java.io.IOException;
import java.io.Reader;

public abstract class GeneralScanner implements Scanner{

  // The underlying tokenizer, available to subclasses
  protected BoundedStreamTokenizer st = null;

  public GeneralScanner(Reader reader){
    this(reader, 0);
  }

  public GeneralScanner(Reader reader, int max_length){
    st = new BoundedStreamTokenizer(reader, max_length);
    st.slashSlashComments(true);
    st.slashStarComments(true);
    init();
  }

  protected void init(){
    st.parseNumbers();
    st.wordChars('_', '_');
    st.eolIsSignificant(false);
  }

  /*************************************/
  /*** SCANNER INTERFACE *****/
  /*************************************/

  public Token peekNextToken() throws IOException{
    Token token = nextToken();
    st.pushBack();
    return token;
  }

  public Token nextIdToken() throws IOException{
	  Token t = nextToken();
	  while(true)
	  {
		  if(t.getType() == Token.ID) return t;
		  else if(t.getType() == Token.EOF) return t;
		  t = nextToken();
	  }
  }

  public Token nextToken() throws IOException{
    int ttype = st.nextToken();
    while (true){    // chew \n
      if (ttype == -1){    // end of file
        return handleEOF();
      }
      else if (ttype == '\n'){
        ttype = st.nextToken();
      }
      else if (ttype == -3){    // word
        if (st.isPartialWord())
          return handlePartialWord(st.sval);
        else
          return handleWord(st.sval);
      }
      else if (ttype == -2){    // number
        return handleNumber(st.nval);
      }
      else{
        char c = (char)st.ttype;
        Token t = handleChar(c, st.sval);
        if (t.getType() != Token.EOL)
          return handleChar(c, st.sval);
        ttype = st.nextToken();
      }
    }
  }

  /**
   * This method can be used to turn a double (parsed by the tokenizer) into some other token.
   */
  protected Token handleNumber(double d){
    return new Token(Token.NUMBER, new Double(d));
  }

  /**
   * This method can be used to turn a word (parsed by the tokenizer) into some other token.
   */
  protected Token handleWord(String w){
    return new Token(Token.ID, w);
  }

  protected Token handlePartialWord(String w){
    return new Token(Token.ID, w, true);
  }

  /**
   * This method can be used to shuffle chars found to end up with
   * custom tokens by other names.
   */
  protected Token handleChar(char curchar, String saval){
    char c = curchar;
    switch (c){
     case '}': return new Token(Token.RCURL, Character.valueOf(c));
     case '{': return new Token(Token.LCURL, Character.valueOf(c));
     case '(': return new Token(Token.LPAREN, Character.valueOf(c));
     case ')': return new Token(Token.RPAREN, Character.valueOf(c));
     case '.': return new Token(Token.PERIOD, Character.valueOf(c));
     case '\'': return new Token(Token.SINGLEQUOTE, saval);
     case '\"': return new Token(Token.DOUBLEQUOTE, saval);
     case '^': return new Token(Token.HAT, Character.valueOf(c));
     case ',': return new Token(Token.COMMA, Character.valueOf(c));
     case '<': return new Token(Token.LESSTHAN, Character.valueOf(c));
     case '>': return new Token(Token.GREATERTHAN, Character.valueOf(c));
     case '\n': return new Token(Token.EOL, Character.valueOf(c));
     case '\r': return new Token(Token.EOL, Character.valueOf(c));
     case ';' : return new Token(Token.SEMI, Character.valueOf(c));
     case ':' : return new Token(Token.COLON, Character.valueOf(c));
     case '-' : return new Token(Token.DASH, Character.valueOf(c));
     default:   return new Token(Token.UNDEF, Character.valueOf(c));
    }
  }

  protected Token handleEOL(){
    return new Token(Token.EOL);
  }

  protected Token handleEOF(){
    return new Token(Token.EOF);
  }


    public final int getLineNumber(){
        return st.lineno();
    }

  /** Skip to end of line. */
  public final void skipLine() throws IOException{
    boolean backup = st.getEolIsSignificant();
    st.eolIsSignificant(true);
    int c;
    do
        {
            c = st.nextToken();
        }
    while (c != '\n' && c != -1);    // stop at end of line or end of file
    st.eolIsSignificant(backup);
}

}
