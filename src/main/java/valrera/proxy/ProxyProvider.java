package valrera.proxy;

import org.hibernate.SessionFactory;

/**
 * Abstraction for proxy building strategies. Used to encapsulate the specifics
 * of building dynamic proxy instances for entity classes.
 * <p>
 * static methods for ProxyProvider registration and custom strategies in {@link ByteCodeProviders}
 */
public interface ProxyProvider {

	/**
	 * Build the proxy instance. The returned proxy is typically a simple bean
	 * that implements the interfaces listed in interfaces. Can be interfaces
	 * only.
	 * 
	 * @param interfaces
	 *            The interfaces to be mixed in to the generated proxy.
	 * @param sessionFactory
	 *            The session factory
	 * @param domainClass
	 *            The entity class
	 * @param target
	 *            The target object to be proxied, or null if only proxy
	 *            interfaces.
	 * @param delegates
	 * 			  The delegates objects used to call their methods each time methods of mixed in interfaces are invoked. The order must match the order of a matching constructor per delegate.
	 * @return The proxy.
	 */
	public Object generateProxy(Class[] interfaces, SessionFactory sessionFactory, Class domainClass, Object target, Object[] delegates);
}
