/*
 * Builds one Hibernate Criterion from a camel-case name such as "NameLikeAndAgeGt" and an argument
 * array, using recursive descent. The constructor splits the name into words and loads them onto a
 * token stack, and loads the arguments onto an argument stack. parse() then reads a property name
 * made of one or more words, an optional operator and optional And/Or chains. The rules share
 * state through the current token and four stacks: property() pushes the matched property, an
 * operator rule pops that property and its arguments and pushes a criterion, and and()/or() merge
 * the two newest criteria. An unrecognised operator word is put back by rollback() and raises
 * RollBackException, which property() reports as IllegalArgumentException.
 */
package valrera.interceptor.parser;

import java.util.Iterator;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Restrictions;

public class Parser {

	private static final Log	LOG					= LogFactory.getLog(Parser.class);

	/**
	 * Each match is one capital letter or underscore followed by lowercase letters, digits or
	 * underscores, so "FirstNameGreaterThan" gives First, Name, Greater, Than and "ID" gives I, D.
	 * Lowercase characters at the start cannot begin a match, so they are skipped: in "nameLike"
	 * only "Like" is found.
	 */
	public static final Pattern	PATTERN_CAMELCASE	= Pattern.compile("([A-Z_][a-z0-9_]*)");

	/**
	 * The property() rule calls contains on this set for every candidate name, so the set must be
	 * non-null by the time parse() runs.
	 */
	private Set<String>			properties;

	/**
	 * This is the lookahead word the rules test through value(). It becomes null once every word
	 * has been consumed, and matchEof() and hqlExpression treat that as the end of the name.
	 */
	private String				token;
	/**
	 * Holds the words still unread, with the next word on top. rollback() can push a word back
	 * here.
	 */
	private final Stack<String>		tokenStack			= new Stack<String>();
	
	/**
	 * Holds the property name waiting for its operator. property() pushes it, and the operator
	 * rule, or the bare-property equality in hqlExpression, pops it to build the criterion.
	 */
	private final Stack<String>		propertyStack		= new Stack<String>();
	/**
	 * Arguments are handed out first to last, one per operator or bare property that needs a value,
	 * in the order the name lists them.
	 */
	private final Stack<Object>		argumentStack		= new Stack<Object>();
	/**
	 * Each operator rule pushes one criterion. and()/or() pop two and push one, and not() pops one
	 * and pushes one, so parse() pops the finished result from the top.
	 */
	private final Stack<Criterion>	criterionStack		= new Stack<Criterion>();

	/**
	 * Splits the camel case input into tokens and stacks the given arguments
	 * for building a criterion from known properties and operators.
	 */
	public Parser(String input,Set<String> properties,Object[] args) {
		{
			this.properties = properties;			
			if (LOG.isDebugEnabled()) {
				// When the set is null the debug line shows "null"; the constructor does not
				// reject it.
				if(properties!=null){
					final StringBuilder sb = new StringBuilder();
					final Iterator<String> propertiesIter = properties.iterator();
					while(propertiesIter.hasNext()){
						sb.append(propertiesIter.next());
						if(propertiesIter.hasNext()){
							sb.append(", ");
						}
					}
					LOG.debug("properties: " + sb.toString());
				}else{
					LOG.debug("properties: " + properties);
				}
			}	
		}
		
		{
			// addFirst puts each later argument below the earlier ones, so the first array element
			// is on top and is the first one argument() returns.
			if(args!=null){
				for(int i=0;i<args.length;i++){
					this.argumentStack.addFirst(args[i]);				
				}
			}
			if (LOG.isDebugEnabled()) {
				LOG.debug("argumentStack: " + argumentStack.toString());
			}
		}
		
		{
			// addFirst places each later word below the earlier ones, so the first word of the
			// name sits on top.
			final Matcher matcher = PATTERN_CAMELCASE.matcher(input);
			while (matcher.find()) {
				this.tokenStack.addFirst(matcher.group(1));
			}
			if (LOG.isDebugEnabled()) {
				final Iterator<String> tokenIter = this.tokenStack.iterator();
				final StringBuilder sb = new StringBuilder();
				while(tokenIter.hasNext()){
					sb.append(tokenIter.next());
					if(tokenIter.hasNext()){
						sb.append(", ");
					}
				}
				LOG.debug("tokens: "+sb.toString());
			}
			// Stack.pop throws NoSuchElementException when the name has no word at all, for
			// example an empty or all-lowercase input, so such input fails here in the
			// constructor.
			this.token = tokenStack.pop();
		}
	}

	

	/* -------------------------- values -------------------------- */

	private Object argument(final String argumentErrorPrefix){
		if (LOG.isDebugEnabled()){
			LOG.debug("argument(" + argumentErrorPrefix + ")");
			LOG.debug("  stack: " + argumentStack.toString());
		}
		
		// Once the arguments run out this returns null rather than failing. A name that needs more
		// values than were given therefore gets null for the extra ones, which the bare-property
		// case turns into isNull. The prefix is used only in the debug line.
		Object argument = null;
		if(!argumentStack.isEmpty()){
			argument = argumentStack.pop();
		}
		
		if (LOG.isDebugEnabled()){
			LOG.debug("  return: \"" + String.valueOf(argument) + "\"");
		}
		return argument;
	}

	private String value() {
		if (LOG.isDebugEnabled()){
			LOG.debug("value(): " + token);
		}
		return token;
	}

	private void match() {
		if (LOG.isDebugEnabled()){
			LOG.debug("match(): " + token);
		}
		// popToken returns null when no word remains, which is how the end of the name is marked.
		token = popToken();
	}

	private void match(final String token) {
		if (LOG.isDebugEnabled()){
			LOG.debug("match(" + token + ")");
		}

		// The comparison ignores case. When the current token is null, calling equalsIgnoreCase on
		// it throws NullPointerException, so callers test value() before calling this.
		if (this.token.equalsIgnoreCase(token)) {
			if (tokenStack.isEmpty()) {
				this.token = null;
			} else {
				this.token = popToken();
			}
		} else {
			throw new IllegalArgumentException("xxx");
		}
	}
	private void matchEof() {
		if (LOG.isDebugEnabled()){
			LOG.debug("matchEof()");
		}
		// The next unparsed word is the current token; at the end of input it is null.
		if (value() != null) {
			throw new IllegalArgumentException("Unexpected symbol \"" + value() + "\"" + " instead of EOF");
		}
	}

	/**
	 * Entry point. It parses one property expression and requires that no token remains.
	 */
	public Criterion parse() {
		try {
			if (LOG.isDebugEnabled()){
				LOG.debug("parse()");
			}

			property();
			matchEof();

			// property() leaves exactly one criterion on the stack for a name that parses.
			return criterionStack.pop();
		} catch (final RuntimeException e) {
			// logState writes through LOG.debug, so the stack dump appears only when debug output
			// is enabled.
			logState();
			
			throw e;
		}
	}

	private String popProperty() {
		if (LOG.isDebugEnabled()){
			LOG.debug("popProperty()");
			LOG.debug("  before: " + propertyStack.toString());
		}
		
		String property = propertyStack.pop();
		
		if (LOG.isDebugEnabled()){
			LOG.debug("  after: " + propertyStack.toString());
			LOG.debug("  return: " + property);
		}
		return property;
	}

	private void pushProperty(final String property) {
		if (LOG.isDebugEnabled()){
			LOG.debug("pushProperty(" + property + ")");
			LOG.debug("  before: " + propertyStack.toString());
		}
		
		propertyStack.push(property);
		
		if (LOG.isDebugEnabled()){
			LOG.debug("  after: " + propertyStack.toString());
		}
	}

	private Criterion popCriterion() {
		if (LOG.isDebugEnabled()){
			LOG.debug("popCriterion()");
			LOG.debug("  before: " + criterionStack.toString());
		}
		
		Criterion obj = criterionStack.pop();
		
		if (LOG.isDebugEnabled()){
			LOG.debug("  after: " + criterionStack.toString());
			LOG.debug("  return: " + obj);
		}
		return obj;
	}

	private void pushCriterion(final Criterion obj) {
		if (LOG.isDebugEnabled()){
			LOG.debug("pushCriterion(" + obj + ")");
			LOG.debug("  before: " + criterionStack.toString());
		}
		
		criterionStack.push(obj);
		
		if (LOG.isDebugEnabled()){
			LOG.debug("  after: " + criterionStack.toString());
		}
	}

	private String popToken() {
		if (LOG.isDebugEnabled()) {
			LOG.debug("popToken()");
			LOG.debug("  before: " + tokenStack.toString());
		}
		
		String obj;
		if (tokenStack.isEmpty()) {
			obj = null;
		} else {
			obj = tokenStack.pop();
		}

		if (LOG.isDebugEnabled()) {
			LOG.debug("  after: " + tokenStack.toString());
			LOG.debug("  return: " + obj);
		}
		return obj;
	}

	private void pushToken(String obj) {
		if (LOG.isDebugEnabled()) {
			LOG.debug("pushToken(" + obj + ")");
			LOG.debug("  before: " + tokenStack.toString());
		}
		
		tokenStack.push(obj);
		
		if (LOG.isDebugEnabled()) {
			LOG.debug("  after: " + tokenStack.toString());
		}
	}

	/* -------------------------- Rules -------------------------- */

	private void property() {
		if (LOG.isDebugEnabled()){
			LOG.debug("*property()*");
			logState();
		}

		// Joins tokens until the name matches a known property
		String property = value().substring(0,1).toLowerCase()+value().substring(1);
		match();
		// The loop stops at the shortest run of words that is a known property. With the set
		// {name, nameFirst}, the input "NameFirst" stops at "name", and "First" is then read as an
		// unknown operator.
		while((value()!=null) && (!properties.contains(property))){
			if (LOG.isDebugEnabled()){
				LOG.debug("loop for not found property");
			}
			property = property + value();
			if (LOG.isDebugEnabled()){
				LOG.debug("property is "+property);
			}
			match();
		}
		if(!properties.contains(property)){
			// This is reached when the words run out before any joined name is found in the set.
			throw new IllegalArgumentException("Unknown property \"" + property + "\"");
		}

				
		pushProperty(property);

		try {
			hqlExpression();
		} catch (final RollBackException e) {
			if (LOG.isDebugEnabled()){
				LOG.debug("property(): Rollback",e);
			}
			// At this point value() is either the word that rollback() put back, such as "Greater"
			// or "Is", or the first word that no rule recognised.
			throw new IllegalArgumentException("Unknown operator \"" + value() + "\"", e);
		}
	}

	private void hqlExpression() throws RollBackException {
		if (LOG.isDebugEnabled()){
			LOG.debug("*hqlExpression()*");
			logState();
		}

		// No operator follows when the name ends or And/Or comes next, so the pending property
		// gets a plain equality with the next argument at once. A null or missing argument gives
		// isNull instead.
		if (value() == null || "and".equalsIgnoreCase(value()) || "or".equalsIgnoreCase(value())) {
			LOG.debug("  no operator follows");
			// The stack is empty when and()/or() call this again after their right-hand side is
			// already built, so no extra equality is made in that case.
			if (!propertyStack.isEmpty()) {
				final Object obj = argument("");
				if(obj==null){
					pushCriterion(Restrictions.isNull(popProperty()));
				}else{
					pushCriterion(Restrictions.eq(popProperty(), obj));
				}
				if (LOG.isDebugEnabled()){
					LOG.debug("  no operator -> eq: " + criterionStack.peek());
				}
			}
			if (value() == null) {
				return;
			}
		}

		// Words are compared in lowercase, so "Gt" and "GT" both select gt.
		final String value = value().toLowerCase(); 
		boolean ok = false;
		if ("like".equals(value)) {
			like("");
			ok = true;
		} else if ("ilike".equals(value)) {
			ilike("");
			ok = true;
		} else if ("i".equals(value)) {
			i_like("");
			ok = true;
		} else if ("between".equals(value)) {
			between("");
			ok = true;
		} else if ("gt".equals(value)) {
			gt("");
			ok = true;
		} else if ("lt".equals(value)) {
			lt("");
			ok = true;
		} else if ("is".equals(value)) {
			is();
			ok = true;
		} else if ("le".equals(value)) {
			le("");
			ok = true;
		} else if ("ge".equals(value)) {
			ge("");
			ok = true;
		} else if ("greater".equals(value)) {
			greater("");
			ok = true;
		} else if ("less".equals(value)) {
			less("");
			ok = true;
		} else if ("ne".equals(value)) {
			ne();
			ok = true;
		} else if ("not".equals(value)) {
			not("");
			ok = true;
		} else if ("and".equals(value)) {
			// This branch is reached after the bare-property equality above, as in "NameAndAge",
			// which yields and(eq(age, arg2), eq(name, arg1)).
			and();
			ok = true;
		} else if ("or".equals(value)) {
			or();
			ok = true;
		}else if ("isnull".equals(value)) {
			isnull();
			ok = true;
		}else if ("isnotnull".equals(value)) {
			isnotnull();
			ok = true;
		} 

		if (ok) {
			// Goto "And / Or"
			if ("and".equalsIgnoreCase(value())) {
				and();
			} else if("or".equalsIgnoreCase(value())) {
				or();
			}
		} else {
			// property() catches this and reports the unknown operator.
			throw new RollBackException();
		}
	}

	private void logState(){
		LOG.debug("state:");
		LOG.debug("  token:          "+token);
		LOG.debug("  tokenStack:     "+tokenStack.toString());
		LOG.debug("  propertyStack:  "+propertyStack.toString());
		LOG.debug("  criterionStack: "+criterionStack.toString());
		LOG.debug("  argumentStack:  "+argumentStack.toString());
	}
	
	private void and() throws RollBackException {
		if (LOG.isDebugEnabled()){
			LOG.debug("*and()*");
			logState();
		}

		match("and");
		property();
		// By now the right-hand chain has already consumed any following And/Or. This call returns
		// at once when the name has ended, because the property stack is empty, and throws
		// RollBackException for any word left unread.
		hqlExpression();
		// The first pop yields the right-hand criterion, so the operands go to Restrictions.and
		// newest first.
		pushCriterion(Restrictions.and(popCriterion(), popCriterion()));
	}

	private void or() throws RollBackException {
		if (LOG.isDebugEnabled()){
			LOG.debug("*or()*");
			logState();
		}

		match("or");
		property();
		hqlExpression();
		// As in and(), the right-hand criterion is popped first.
		pushCriterion(Restrictions.or(popCriterion(), popCriterion()));
	}

	private void like(final String argumentErrorPrefix) {
		if (LOG.isDebugEnabled()){
			LOG.debug("*like(" + argumentErrorPrefix + ")*");
			logState();
		}

		match("like");
		if (value() != null) {
			final boolean lower = "lower".equalsIgnoreCase(value());
			final boolean upper = "upper".equalsIgnoreCase(value());
			// A trailing "Lower" or "Upper" is consumed and makes the match case-insensitive, so
			// "NameLikeLower" with "abc" gives ilike(name, "abc").
			if ((lower) || (upper)) {
				match();
				pushCriterion(
						Restrictions.ilike(popProperty(), argument(argumentErrorPrefix + "Like"+(lower?"Lower":"Upper")))
						);
				return;
			}
		}
		pushCriterion(
				Restrictions.like(popProperty(), argument("Like"))
				);
	}

	private void ilike(final String argumentErrorPrefix) {
		if (LOG.isDebugEnabled()){
			LOG.debug("*ilike(" + argumentErrorPrefix + ")*");
			logState();
		}

		match("ilike");
		
		pushCriterion(
				Restrictions.ilike(popProperty(), argument(argumentErrorPrefix + "Ilike"))
				);
	}

	private void i_like(final String argumentErrorPrefix) throws RollBackException {
		if (LOG.isDebugEnabled()){
			LOG.debug("*i_like(" + argumentErrorPrefix + ")*");
			logState();
		}

		// The regex splits "ILike" into "I" and "Like", so this rule needs the following word to
		// be "Like". A single word "Ilike" is handled by ilike() instead.
		match("i");
		if ("like".equalsIgnoreCase(value())) {
			match();
			pushCriterion(
					Restrictions.ilike(popProperty(), argument(argumentErrorPrefix + "ILike"))
					);
		} else {
			// The consumed "I" is restored as the current word so that the error message names it.
			rollback("I");
			throw new RollBackException();
		}
	}

	private void between(final String argumentErrorPrefix) {
		if (LOG.isDebugEnabled()){
			LOG.debug("*between(" + argumentErrorPrefix + ")*");
			logState();
		}
		
		match("between");
		// Java evaluates the arguments left to right, so the low bound takes the first argument
		// handed out and the high bound takes the next one.
		pushCriterion(
				Restrictions.between(popProperty(), argument(argumentErrorPrefix + "Between low"), argument(argumentErrorPrefix + "Between hi"))
				);
	}

	private void gt(final String argumentErrorPrefix) {
		if (LOG.isDebugEnabled()){
			LOG.debug("*gt(" + argumentErrorPrefix + ")*");
			logState();
		}

		// The next argument becomes the bound, compared against the pending property.
		match("gt");
		
		pushCriterion(
				Restrictions.gt(popProperty(), argument(argumentErrorPrefix + "Gt"))
				);
	}

	private void ge(final String argumentErrorPrefix) {
		if (LOG.isDebugEnabled()){
			LOG.debug("*ge(" + argumentErrorPrefix + ")*");
			logState();
		}
		
		match("ge");
		
		pushCriterion(
				Restrictions.ge(popProperty(), argument(argumentErrorPrefix + "Ge"))
				);
	}

	private void lt(final String argumentErrorPrefix) {
		if (LOG.isDebugEnabled()){
			LOG.debug("*lt(" + argumentErrorPrefix + ")*");
			logState();
		}

		match("lt");
		pushCriterion(
				Restrictions.lt(popProperty(), argument(argumentErrorPrefix + "Lt"))
				);
	}

	private void le(final String argumentErrorPrefix) {
		if (LOG.isDebugEnabled()){
			LOG.debug("*le(" + argumentErrorPrefix + ")*");
			logState();
		}
		
		match("le");
		pushCriterion(
				Restrictions.le(popProperty(), argument(argumentErrorPrefix + "Le"))
				);
	}

	private void is() throws RollBackException {
		if (LOG.isDebugEnabled()){
			LOG.debug("*is()*");
			logState();
		}

		match("is");
		// "IsNull" splits into Is and Null, and "IsNotNull" into Is, Not and Null. Any other word
		// after "Is" rolls back.
		if ("not".equalsIgnoreCase(value())) {
			is_not_null();
		} else if ("null".equalsIgnoreCase(value())) {
			is_null();
		} else {
			rollback("Is");
			throw new RollBackException();
		}
	}

	private void is_null() {
		if (LOG.isDebugEnabled()){
			LOG.debug("*is_null()*");
			logState();
		}

		// This always matches, because is() has already checked that the word is "Null".
		match("null");
		pushCriterion(
				Restrictions.isNull(popProperty())
				);
	}

	private void is_not_null() throws RollBackException {
		if (LOG.isDebugEnabled()){
			LOG.debug("*is_not_null()*");
			logState();
		}

		match("not");
		if ("null".equalsIgnoreCase(value())) {
			match();
			pushCriterion(
					Restrictions.isNotNull(popProperty())
					);
		} else {
			rollback("Not");
			throw new RollBackException();
		}
	}
	private void isnull() {
		if (LOG.isDebugEnabled()){
			LOG.debug("*isnull()*");
			logState();
		}

		// Only a single word "Isnull" reaches here, since "IsNull" is split by the regex and
		// handled by is().
		match("isnull");
		pushCriterion(
				Restrictions.isNull(popProperty())
				);
	}

	private void isnotnull() {
		if (LOG.isDebugEnabled()){
			LOG.debug("*isnotnull()*");
			logState();
		}

		match("isnotnull");
		pushCriterion(
				Restrictions.isNotNull(popProperty())
				);
	}

	private void greater(final String argumentErrorPrefix) throws RollBackException {
		if (LOG.isDebugEnabled()){
			LOG.debug("*greater(" + argumentErrorPrefix + ")*");
			logState();
		}

		match("greater");
		// A bare "Greater" without "Than" rolls back, and the error then reports "Greater".
		if ("than".equalsIgnoreCase(value())) {
			greater_than(argumentErrorPrefix);
		} else {
			rollback("Greater");
			throw new RollBackException();
		}
	}

	private void greater_than(final String argumentErrorPrefix) throws RollBackException {
		if (LOG.isDebugEnabled()){
			LOG.debug("*greater_than(" + argumentErrorPrefix + ")*");
			logState();
		}
				
		match("than");
		// An "Or" right after "Than" is taken as part of GreaterThanOrEqual when "Equal" follows it,
		// and otherwise as a disjunction.
		if ("or".equalsIgnoreCase(value()) && !tokenStack.isEmpty() && "equal".equalsIgnoreCase(tokenStack.peek())) {
			greater_than_or_equal(argumentErrorPrefix);
		} else {
			// A plain "GreaterThan" maps to a strict gt comparison on the next argument.
			pushCriterion(
					Restrictions.gt(popProperty(), argument(argumentErrorPrefix + "GreaterThan"))
					);
		}
	}

	private void greater_than_or_equal(final String argumentErrorPrefix) throws RollBackException {
		if (LOG.isDebugEnabled()){
			LOG.debug("*greater_than_or_equal(" + argumentErrorPrefix + ")*");
			logState();
		}

		match("or");
		if ("equal".equalsIgnoreCase(value())) {
			match();
			pushCriterion(
					Restrictions.ge(popProperty(), argument(argumentErrorPrefix + "GreaterThanOrEqual"))
					);
		} else {
			rollback("Or");
			throw new RollBackException();
		}
	}

	private void less(final String argumentErrorPrefix) throws RollBackException {
		if (LOG.isDebugEnabled()){
			LOG.debug("*less(" + argumentErrorPrefix + ")*");
			logState();
		}

		match("less");
		if ("than".equalsIgnoreCase(value())) {
			less_than(argumentErrorPrefix);
		} else {
			rollback("Less");
			throw new RollBackException();
		}
	}

	private void less_than(final String argumentErrorPrefix) throws RollBackException {
		if (LOG.isDebugEnabled()){
			LOG.debug("*less_than(" + argumentErrorPrefix + ")*");
			logState();
		}

		match("than");
		// Uses the same lookahead on the stack top as greater_than, so "Or" is read as part of the
		// operator only when "Equal" follows.
		if ("or".equalsIgnoreCase(value()) && !tokenStack.isEmpty() && "equal".equalsIgnoreCase(tokenStack.peek())) {
			less_than_or_equal(argumentErrorPrefix);
		} else  {
			pushCriterion(
					Restrictions.lt(popProperty(), argument(argumentErrorPrefix + "LessThan"))
					);
		} 
	}
	
	private void less_than_or_equal(final String argumentErrorPrefix) throws RollBackException {
		if (LOG.isDebugEnabled()){
			LOG.debug("*less_than_or_equal(" + argumentErrorPrefix + ")*");
			logState();
		}

		match("or");
		if ("equal".equalsIgnoreCase(value())) {
			match();
			pushCriterion(
					Restrictions.le(popProperty(), argument(argumentErrorPrefix + "LessThanOrEqual"))
					);
		} else {
			rollback("Or");
			throw new RollBackException();
		}
	}

	private void ne() {
		if (LOG.isDebugEnabled()){
			LOG.debug("*ne()*");
			logState();
		}
		// not() has no branch for "Ne", so "NotNe" ends as Unknown operator "Not".
		match("ne");
		pushCriterion(
				Restrictions.ne(popProperty(), argument("Ne"))
				);
	}
	
	private void not(final String argumentErrorPrefix) throws RollBackException {
		if (LOG.isDebugEnabled()){
			LOG.debug("*not(" + argumentErrorPrefix + ")*");
			logState();
		}

		match("not");
		
		final String value = value().toLowerCase(); 
		if ("like".equals(value)) {
			// Each inner rule pushes exactly one criterion, and that criterion is popped here and
			// negated. An inner RollBackException skips the negation and propagates unchanged.
			like(argumentErrorPrefix + "Not"); // Goto "Like Raw"
			pushCriterion(
					Restrictions.not(popCriterion())
					);
		} else if ("ilike".equals(value)) {
			ilike(argumentErrorPrefix + "Not"); // Goto "Ilike"
			pushCriterion(
					Restrictions.not(popCriterion())
					);
		} else if ("i".equals(value)) {
			i_like(argumentErrorPrefix + "Not"); // Goto "I Like"
			pushCriterion(
					Restrictions.not(popCriterion())
					);
		} else if ("between".equals(value)) {
			between(argumentErrorPrefix + "Not"); // Goto "Between low hi"
			pushCriterion(
					Restrictions.not(popCriterion())
					);
		} else if ("gt".equals(value)) {
			gt(argumentErrorPrefix + "Not"); // Goto "Gt"
			pushCriterion(
					Restrictions.not(popCriterion())
					);
		} else if ("lt".equals(value)) {
			lt(argumentErrorPrefix + "Not"); // Goto "Lt"
			pushCriterion(
					Restrictions.not(popCriterion())
					);
		} else if ("le".equals(value)) {
			le(argumentErrorPrefix + "Not"); // Goto "Le"
			pushCriterion(
					Restrictions.not(popCriterion())
					);
		} else if ("ge".equals(value)) {
			ge(argumentErrorPrefix + "Not"); // Goto "Ge"
			pushCriterion(
					Restrictions.not(popCriterion())
					);
		} else if ("greater".equals(value)) {
			greater(argumentErrorPrefix + "Not");
			pushCriterion(
					Restrictions.not(popCriterion())
					);
		} else if ("less".equals(value)) {
			less(argumentErrorPrefix + "Not"); // Goto "Less"
			pushCriterion(
					Restrictions.not(popCriterion())
					);
		} else {
			// For example, "NameNotNull" lands here because "Null" has no branch, and the error
			// names "Not".
			rollback("Not");
			throw new RollBackException();
		}
	}

	private void rollback(String newToken) {
		// The lookahead goes back on top of the stack so that the word order stays intact. In
		// "AgeIsFoo", after match("is") the token is Foo; Foo is pushed back and the token becomes
		// "Is", which is what the error message reports.
		pushToken(token);
		token = newToken;
	}
}
