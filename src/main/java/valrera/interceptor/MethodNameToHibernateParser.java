package valrera.interceptor;

import valrera.interceptor.parser.Parser;

import java.io.Serializable;
import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.criterion.Example;

/**
 * Class proving methods to parse methods.
 * 
 */
public class MethodNameToHibernateParser {

	private static final Log LOG = LogFactory.getLog(MethodNameToHibernateParser.class);

	/**
	 * Matches one capitalised word, e.g. "FirstName2" gives "First" and "Name2".
	 */
	public static final Pattern PATTERN_CAMELCASE = Pattern.compile("([A-Z][a-z0-9]*)");

	/**
	 * Parse the given methodName into an Hibernate Criteria.
	 * 
	 * @param session
	 *            hibernate current session
	 * @param domainClass
	 *            hibernate entity class
	 * @param domainProperties
	 *            domain property strings
	 * @param methodName
	 *            methodName.
	 * @param args
	 *            method arguments.
	 * @param returnType
	 *            return type for the given method.
	 * @return found hibernate query, unique hibernate query result or an empty
	 *         collection
	 */
	public Object create(Session session, Class domainClass, Set<String> domainProperties, String methodName, Object[] args,
			MethodInterceptor.ReturnType returnType) {
		if (methodName == null) {
			return null;
		} else {

			// These exact names are checked before the generic findBy prefix, which would
			// otherwise read "PrimaryKey" or "Id" as a property. The first argument must be
			// Serializable; session.get returns null when no row exists.
			if (methodName.equals("findByPrimaryKey") || methodName.equals("findById")) {
				if (args == null || !(args.length >= 1)) {
					throw new IllegalArgumentException("findByPrimaryKey or findById must have at least one argument, the primary key");
				} else {
					return session.get(domainClass, (Serializable) args[0]);
				}
			} else if (methodName.equals("findByExample")) {
				if (args == null || !(args.length >= 1)) {
					throw new IllegalArgumentException("findByExample must have at least one example argument");
				} else {
					Criteria criteria = session.createCriteria(domainClass);
					criteria.add(Example.create(args[0]));
					return executeCriteriaByReturnType(criteria, returnType);
				}
			} else if (methodName.equals("findAll")) {
				// findAll with arguments expects an HQL string first; without arguments it lists
				// every instance of the domain class. Names such as findAllByX match neither this
				// nor the findBy prefix.
				if (args != null && args.length >= 1) {

					// maybe a hibernate query.
					if (args[0] != null && String.class.isAssignableFrom(args[0].getClass())) {

						if (args.length == 1) {
							Query query = session.createQuery((String) args[0]);
							return executeQueryByReturnType(query, returnType);
						} else if (args.length >= 2 && args[1] != null && Map.class.isAssignableFrom(args[1].getClass())) {

							Query query = session.createQuery((String) args[0]);
							Map<String, Object> valuesByName = (Map<String, Object>) args[1];
							for (String key : valuesByName.keySet()) {
								query.setParameter(key, valuesByName.get(key));
							}
							return executeQueryByReturnType(query, returnType);
						} else if (args.length >= 2) {
							Query query = session.createQuery((String) args[0]);
							// Arguments after the query string bind from position 0: args[1] to 0,
							// args[2] to 1.
							for (int i = 1; i < args.length; i++) {
								query.setParameter(i - 1, args[i]);
							}
							return executeQueryByReturnType(query, returnType);
						} else {
							throw new IllegalArgumentException("findAll without valid signature found");
						}
					} else {
						throw new IllegalArgumentException("findAll found with a non-string argument at first place, where a hibernate query was expected");
					}
				} else {
					return executeCriteriaByReturnType(session.createCriteria(domainClass), returnType);
				}
			} else if (methodName.startsWith("findBy")) {

				// Strips the six-character "findBy" prefix, e.g. "findByNameAndAge" leaves
				// "NameAndAge".
				String methodNameWithoutPrefix = methodName.substring(6);
				Criteria criteria = session.createCriteria(domainClass);
				criteria.add(new Parser(methodNameWithoutPrefix, domainProperties, args).parse());
				return executeCriteriaByReturnType(criteria, returnType);
			} else {
				// Unrecognised method names yield null or an empty list rather than an error.
				return emptyByReturnType(returnType);
			}
		}
	}

	/**
	 * 
	 * @param returnType
	 * @return null if method signature requires only one single entry or an
	 *         empty List
	 */
	private Object emptyByReturnType(MethodInterceptor.ReturnType returnType) {
		if (returnType == null) {
			returnType = MethodInterceptor.ReturnType.List;
		}
		switch (returnType) {
		case Single:
			return null;
		default:
			// Collections.EMPTY_LIST is shared and immutable, so callers cannot add to it.
			return Collections.EMPTY_LIST;
		}
	}

	/**
	 * 
	 * @param query
	 * @param returnType
	 * @return either the unique query result or the list
	 */
	private Object executeQueryByReturnType(Query query, MethodInterceptor.ReturnType returnType) {
		if (returnType == null) {
			returnType = MethodInterceptor.ReturnType.List;
		}
		switch (returnType) {
		case Single:
			return query.uniqueResult();
		default:
			return query.list();
		}
	}

	/**
	 * 
	 * @param criteria
	 * @param returnType
	 * @return either the unique criteria result or the list
	 */
	private Object executeCriteriaByReturnType(Criteria criteria, MethodInterceptor.ReturnType returnType) {
		if (returnType == null) {
			returnType = MethodInterceptor.ReturnType.List;
		}
		switch (returnType) {
		case Single:
			return criteria.uniqueResult();
		default:
			return criteria.list();
		}
	}
}
