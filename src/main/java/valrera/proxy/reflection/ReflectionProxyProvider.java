/*
 * Builds a JDK dynamic proxy for interfaces only, using this class's class loader and an
 * InvocationHandlerAdapter.
 */
package valrera.proxy.reflection;

import valrera.proxy.ProxyProvider;

import java.lang.reflect.Proxy;

import org.hibernate.SessionFactory;

public class ReflectionProxyProvider implements ProxyProvider {

	public Object generateProxy(Class[] interfaces, SessionFactory sessionFactory, Class domainClass, Object target, Object[] delegates) {
		// A JDK proxy cannot extend a target's class, so any non-null target is rejected.
		if (target != null) {
			throw new IllegalArgumentException("jdk reflection can not proxy classes");
		}
		return Proxy.newProxyInstance(getClass().getClassLoader(), interfaces, new InvocationHandlerAdapter(sessionFactory, domainClass, target, delegates));
	}

}
