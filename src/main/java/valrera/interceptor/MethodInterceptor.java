package valrera.interceptor;

import valrera.dao.SessionFactoryAware;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.Criteria;
import org.hibernate.MappingException;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.metadata.ClassMetadata;

/**
 * Interceptor for interface methods.
 * 
 */
@SuppressWarnings("all")
public class MethodInterceptor implements SessionFactoryAware {

	/**
	 * Logger shared by all instances; every debug message below is written at debug level only.
	 */
	private static final Log LOG = LogFactory.getLog(MethodInterceptor.class);

	/**
	 * Flag showing wether the interceptor has been initialized.
	 */
	private boolean initialized = false;

	/**
	 * Domain class the interceptor is operating with.
	 */
	private Class domainClass;

	/**
	 * Primary key class the interceptor is operating with.
	 */
	private Class primaryKeyClass;

	/**
	 * Hibernate sessionFactory to be used for querying the database.
	 */
	private SessionFactory sessionFactory;

	/**
	 * The target which will be used for overriding methods. The target's class
	 * must implement the interface this intercepor is intercepting.
	 */
	private Object target;

	/**
	 * Delegate classes for methods, which are not intercepted by this
	 * interceptor classes.
	 */
	private final ArrayList delegates = new ArrayList();

	/**
	 * Map holding the method signature of delegate methods mapped to singleton
	 * instances of the delegate classes.
	 */
	private final HashMap delegatesByMethodSignature = new HashMap();

	/**
	 * Map holding singleton instances of delegates mapped to the class of the
	 * delegate.
	 */
	private final HashMap delegateInstancesByDelegateClass = new HashMap();

	/**
	 * Map holding singleton instances of @{link Method} mapped to the method the
	 * delegate class signature
	 */
	private final HashMap delegateMethodsByMethodSignature = new HashMap();

	/**
	 * Method signatures provided by the target class
	 */
	private final HashSet targetMethodSignatures = new HashSet();

	/**
	 * Properties of a domain class.
	 */
	private final HashSet domainProperties = new HashSet();

	/**
	 * Methods which will be ignored by this method interceptor.
	 */
	private final static HashSet ignoredMethods;

	static {
		// Names skipped when registering target and delegate methods: the Object methods plus
		// common accessor and collection names. Calls to these names are never routed to a target
		// or delegate and fall through to the name-based handling in invoke.
		ignoredMethods = new HashSet();
		ignoredMethods.add("getClass");
		ignoredMethods.add("wait");
		ignoredMethods.add("notify");
		ignoredMethods.add("notifyAll");
		ignoredMethods.add("toString");
		ignoredMethods.add("equals");
		ignoredMethods.add("hashCode");
		ignoredMethods.add("clone");
		ignoredMethods.add("compareTo");
		ignoredMethods.add("get");
		ignoredMethods.add("set");
		ignoredMethods.add("add");
		ignoredMethods.add("addAll");
	}

	/**
	 * Default constructor.
	 */
	public MethodInterceptor() {

	}

	/**
	 * Constructor setting the session factory and the domain class.
	 * 
	 * @param sessionFactory
	 * @param clazz
	 */
	public MethodInterceptor(SessionFactory sessionFactory, Class clazz) {
		this.sessionFactory = sessionFactory;
		this.domainClass = clazz;
	}

	/**
	 * Constructor setting the session factory, the domain class and a target
	 * object providing methods overriding methods of an interface to be
	 * intercepted by this instance.
	 * 
	 * @param sessionFactory
	 * @param clazz
	 * @param target
	 */
	public MethodInterceptor(SessionFactory sessionFactory, Class clazz, Object target) {
		this.sessionFactory = sessionFactory;
		this.domainClass = clazz;
		this.target = target;
	}

	/**
	 * Initializes the instance. Needs to be executed before usage.
	 */
	@SuppressWarnings("deprecation")
	public void initialize() {

		if (LOG.isDebugEnabled()) {
			LOG.debug("initialize");
		}
		// Initialization runs once; after it every setter throws, so the configuration is fixed
		// for the lifetime of the instance.
		if (initialized) {
			throw new IllegalStateException(this.getClass().getName() + " has already been initialized");
		}

		if (sessionFactory == null) {
			throw new IllegalArgumentException("sessionFactory may not be null");
		}

		if (domainClass == null) {
			throw new IllegalArgumentException("domainClass may not be null");
		}

		if (LOG.isDebugEnabled()) {
			LOG.debug("domain class: " + domainClass);
		}

		// The domain class must be mapped in this session factory. Its identifier and property
		// names form domainProperties, the names the method-name parser may reference, so the
		// identifier counts as a property too.
		ClassMetadata cmd = this.sessionFactory.getClassMetadata(domainClass);
		primaryKeyClass = cmd.getIdentifierType().getReturnedClass();
		domainProperties.add(cmd.getIdentifierPropertyName());
		if (LOG.isDebugEnabled()) {
			LOG.debug("hibernate identifier property: " + primaryKeyClass);
		}

		String[] propertyNames = cmd.getPropertyNames();
		if (propertyNames != null) {
			for (int i = 0; i < propertyNames.length; i++) {
				domainProperties.add(propertyNames[i]);
				LOG.debug("hibernate property: " + propertyNames[i]);
			}
		}

		Method[] methods = domainClass.getMethods();
		delegatesByMethodSignature.clear();
		delegateInstancesByDelegateClass.clear();
		if (delegates != null) {
			for (Object delegate : delegates) {
				methods = delegate.getClass().getMethods();
				if (methods != null) {
					for (int m = 0; m < methods.length; m++) {
						String methodName = methods[m].getName();
						if (!ignoredMethods.contains(methodName)) {
							String methodSignature = MethodSignature
									.toMethodSignatureString(methods[m]);
							// A signature found on several delegates is bound to the last one in
							// the list, since each put replaces the earlier entry.
							delegatesByMethodSignature.put(methodSignature, delegate);
							delegateInstancesByDelegateClass.put(delegate.getClass(), delegate);
							delegateMethodsByMethodSignature.put(methodSignature, methods[m]);
						}
					}
				}
			}
		}

		// invoke checks the target's signatures before the delegates'.
		if (target != null) {
			targetMethodSignatures.clear();
			methods = target.getClass().getMethods();
			if (methods != null) {
				for (int m = 0; m < methods.length; m++) {
					if (!ignoredMethods.contains(methods[m].getName())) {
						String methodSignature = MethodSignature.toMethodSignatureString(methods[m]);
						targetMethodSignatures.add(methodSignature);
					}
				}
			}
		}

		// Set last so that invoke and getCurrentSession refuse a half-built instance if any step
		// above throws.
		initialized = true;
	}

	/**
	 * @return Returns the domainClass.
	 */
	public Class getDomainClass() {
		return domainClass;
	}

	/**
	 * @param domainClass
	 *            The domainClass to set.
	 */
	public void setDomainClass(Class domainClass) {
		if (initialized) {
			throw new IllegalStateException(this.getClass().getName() + " has already been initialized");
		}
		this.domainClass = domainClass;
	}

	/**
	 * @return Returns the primary key class of the domain class.
	 */
	public Class getPrimaryKeyClass() {
		return primaryKeyClass;
	}

	/**
	 * @param target
	 *            The target to set.
	 */
	public void setTarget(Object target) {
		if (initialized) {
			throw new IllegalStateException(this.getClass().getName() + " has already been initialized");
		}
		this.target = target;
	}

	/**
	 * @return Returns the target.
	 */
	public Object getTaget() {
		return this.target;
	}

	/**
	 * Sets the delegate objects.
	 * 
	 * @param delegates
	 *            The delegate objects.
	 */
	public void setDelegates(Object[] delegates) {
		if (initialized) {
			throw new IllegalStateException(this.getClass().getName() + " has already been initialized");
		}

		// Replaces rather than appends; null or an empty array leaves no delegates.
		this.delegates.clear();
		if (delegates != null && delegates.length > 0) {
			for (int i = 0; i < delegates.length; i++) {
				this.delegates.add(delegates[i]);
			}
		}
	}

	/**
	 * Sets the delegate objects.
	 * 
	 * @param delegates
	 *            The delegate objects.
	 */
	public void setDelegates(Collection delegates) {
		if (initialized) {
			throw new IllegalStateException(this.getClass().getName() + " has already been initialized");
		}

		this.delegates.clear();
		if (delegates != null) {
			this.delegates.addAll(delegates);
		}
	}

	/**
	 * Returns the delegate services.
	 * 
	 * @return Returns the delegate services.
	 */
	public Collection getDelegates() {
		return delegates;
	}

	/**
	 * Dispatch order: target method, delegate method, save, update, delete or saveOrUpdate by
	 * name, a mapped named query, then the method-name parser. The first match wins, so a target
	 * or delegate can override any of the later steps.
	 */
	public Object invoke(Method method, Object[] args) throws Throwable {

		if (!initialized) {
			throw new IllegalStateException(this.getClass().getName() + " was not initialized");
		}

		String methodSignature = MethodSignature.toMethodSignatureString(method);

		String methodName = method.getName();
		if (LOG.isDebugEnabled()) {
			LOG.debug("invoke(" + methodSignature + ", " + args + ")");
		}

		if (this.targetMethodSignatures.contains(methodSignature)) {

			if (LOG.isDebugEnabled()) {
				LOG.debug("found method on target");
			}
			// The interface Method is invoked on the target, so the target's class must implement
			// that interface; exceptions it throws arrive wrapped in InvocationTargetException.
			return method.invoke(this.target, args);

		} else if (delegatesByMethodSignature.get(methodSignature) != null) {

			Object delegate = delegatesByMethodSignature.get(methodSignature);

			if (LOG.isDebugEnabled()) {
				LOG.debug("found delegate with method signature");
			}

			// The session factory is injected lazily and only when the delegate has none, so a
			// delegate configured with its own factory keeps it.
			if (SessionFactoryAware.class.isAssignableFrom(delegate.getClass())) {
				SessionFactoryAware sfa = (SessionFactoryAware) delegate;
				if (sfa.getSessionFactory() == null) {
					sfa.setSessionFactory(this.sessionFactory);
				}
			}

			// The delegate's own Method is used because the delegate need not implement the
			// intercepted interface.
			Method delegateMethod = (Method) delegateMethodsByMethodSignature.get(methodSignature);
			return delegateMethod.invoke(delegate, args);

		} else if ("save".equals(methodName)) {
			// Only the first argument is used; any further arguments are ignored.
			if (args == null || !(args.length >= 1)) {
				throw new IllegalArgumentException("\"save\" without parameters invoked");
			}

			// Dispatch goes by the argument's runtime type: a Collection is saved element by
			// element, not as one object.
			if (Collection.class.isAssignableFrom(args[0].getClass())) {
				save((Collection) args[0]);
			} else {
				save(args[0]);
			}
			return null;
		} else if ("update".equals(methodName)) {
			if (args == null || !(args.length >= 1)) {
				throw new IllegalArgumentException("\"update\" without parameters invoked");
			}

			if (Collection.class.isAssignableFrom(args[0].getClass())) {
				update((Collection) args[0]);
			} else {
				update(args[0]);
			}
			return null;
		} else if ("delete".equals(methodName)) {
			if (args == null || !(args.length >= 1)) {
				throw new IllegalArgumentException("\"delete\" without parameters invoked");
			}

			if (Collection.class.isAssignableFrom(args[0].getClass())) {
				delete((Collection) args[0]);
			} else {
				delete(args[0]);
			}
			return null;
		} else if ("saveOrUpdate".equals(methodName)) {
			if (args == null || !(args.length >= 1)) {
				throw new IllegalArgumentException("\"saveOrUpdate\" without parameters invoked");
			}

			if (Collection.class.isAssignableFrom(args[0].getClass())) {
				saveOrUpdate((Collection) args[0]);
			} else {
				saveOrUpdate(args[0]);
			}
			return null;
		} else {
			// The invoked method's own return type decides: List and its subtypes are List, any
			// other type is Single.
			ReturnType returnType = List.class.isAssignableFrom(method.getReturnType()) ? ReturnType.List : ReturnType.Single;
			// The domain-qualified name is tried first: for domain com.example.User and method
			// findActive, "com.example.User.findActive" before "findActive".
			Query query = this.getNamedQuery(domainClass, methodName);
			if (query == null) {
				query = this.getNamedQuery(methodName);
			}
			if (query != null) {
				if (LOG.isDebugEnabled()) {
					LOG.debug("found named query with method signature");
				}
				fillQuery(query, args);
				return returnQueryResultByReturnType(query, returnType);
			} else {
				// With no named query the method name itself is parsed into a Criteria.
				return new MethodNameToHibernateParser().create(this.getCurrentSession(), domainClass, domainProperties, methodName, args,
						returnType);
			}
		}
	}

	private void saveOrUpdate(Object o) {
		getCurrentSession().saveOrUpdate(o);
	}

	private void saveOrUpdate(Collection col) {
		for (Object o : col) {
			saveOrUpdate(o);
		}
	}

	private void delete(Object o) {
		getCurrentSession().delete(o);
	}

	private void delete(Collection col) {
		for (Object o : col) {
			delete(o);
		}
	}

	private void update(Object o) {
		getCurrentSession().update(o);
	}

	private void update(Collection col) {
		for (Object o : col) {
			update(o);
		}
	}

	private void save(Object o) {
		getCurrentSession().save(o);
	}

	private void save(Collection col) {

		for (Object o : col) {
			save(o);
		}
	}

	public enum ReturnType {
		Single, List
	}

	private Object returnQueryResultByReturnType(Query query, ReturnType rt) {
		switch (rt) {
		case Single:
			// uniqueResult yields null for no row and throws for more than one.
			return query.uniqueResult();
		default:
			return query.list();
		}
	}

	/**
	 * Fill the parameters from the executed method into the query.
	 * 
	 * @param query
	 *            The query to be filled.
	 * @param methodParameters
	 *            Parameters, which should be filled into the query.
	 * @return The filled query.
	 */
	private Query fillQuery(Query query, Object[] methodParameters) {
		if (methodParameters != null && methodParameters.length > 0) {
			// A Map as first argument supplies named parameters and every other argument is
			// ignored; otherwise all arguments bind positionally from index 0, e.g. (a, b) sets
			// positions 0 and 1.
			if (methodParameters[0] != null && Map.class.isAssignableFrom(methodParameters[0].getClass())) {
				Map argsMap = (Map) methodParameters[0];
				// named hibernate parameters
				for (Object argKey : argsMap.keySet()) {
					// Keys are converted with String.valueOf, so non-String keys bind by their
					// string form.
					String key = String.valueOf(argKey);
					Object value = argsMap.get(argKey);
					query.setParameter(key, value);
				}
			} else {
				// positional hibernate parameters
				for (int i = 0; i < methodParameters.length; i++) {
					query.setParameter(i, methodParameters[i]);
				}
			}
		}
		return query;
	}

	private Criteria createCriteria() {
		return this.getCurrentSession().createCriteria(domainClass);
	}

	/**
	 * Returns a {@link Query} by a given hibernate named query. The named query
	 * name is prefixed with the domain class name and a dot. Example:
	 * <label>domainClassName.</label> + NamedQueryString.
	 * <p>
	 * Attention:
	 * </p>
	 * <p>
	 * In a transactional context, e.g. a Spring transaction, this method will
	 * return the current transactional Query if existing and it will return a
	 * non transactional {@link Query} if it doesn't exist. Keep that in mind,
	 * when working with transactions.
	 * </p>
	 * 
	 * @param domain
	 * @param queryName
	 * @return
	 */
	private Query getNamedQuery(Class domain, String queryName) {
		if (LOG.isDebugEnabled()) {
			LOG.debug("getNamedQuery(" + domain.getName() + ", " + queryName + ")");
		}
		return getNamedQuery(domain.getName() + "." + queryName);
	}

	/**
	 * Returns a {@link Query} by a given hibernate named query.
	 * <p>
	 * Attention:
	 * </p>
	 * <p>
	 * In a transactional context, e.g. a Spring transaction, this method will
	 * return the current transactional Query if existing and it will return a
	 * non transactional {@link Query} if it doesn't exist. Keep that in mind,
	 * when working with transactions.
	 * </p>
	 * 
	 * @param queryName
	 * @return the named query or null if no such query is mapped
	 */
	private Query getNamedQuery(String queryName) {
		if (LOG.isDebugEnabled()) {
			LOG.debug("getNamedQuery(" + queryName + ")");
		}
		try {
			return this.getCurrentSession().getNamedQuery(queryName);
		} catch (MappingException e) {
			return null;
		}
	}

	public Session getCurrentSession() {
		// Sessions are refused before initialize, which is also where the session factory is
		// checked for null.
		if (!initialized) {
			throw new IllegalStateException(this.getClass().getName() + " has not been initialized");
		}
		return sessionFactory.getCurrentSession();
	}

	public SessionFactory getSessionFactory() {
		return this.sessionFactory;
	}

	public void setSessionFactory(SessionFactory sessionFactory) {
		if (initialized) {
			throw new IllegalStateException(this.getClass().getName() + " has already been initialized");
		}
		this.sessionFactory = sessionFactory;
	}

	public static final MethodInterceptor create(SessionFactory sessionFactory, Class domainClass, Object target, Object[] delegates) {

		MethodInterceptor methodInterceptor = new MethodInterceptor();
		// The returned instance is not initialized; initialize must be called before invoke.
		methodInterceptor.setDelegates(delegates);
		methodInterceptor.setDomainClass(domainClass);
		methodInterceptor.setSessionFactory(sessionFactory);
		methodInterceptor.setTarget(target);
		return methodInterceptor;

	}

}
