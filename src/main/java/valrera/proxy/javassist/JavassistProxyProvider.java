/*
 * Builds a javassist proxy class for the given interfaces, instantiates it, and attaches a handler
 * that sends every call to an interceptor built from the session factory, domain class, target and
 * delegates.
 */
package valrera.proxy.javassist;

import valrera.interceptor.MethodInterceptor;
import valrera.proxy.ProxyProvider;

import javassist.util.proxy.ProxyFactory;
import javassist.util.proxy.ProxyObject;

import org.hibernate.SessionFactory;

public class JavassistProxyProvider implements ProxyProvider {

	@Override
	public Object generateProxy(Class[] interfaces, SessionFactory sessionFactory, Class domainClass, Object target, Object[] delegates) {
		if (interfaces == null || interfaces.length < 1)
			throw new IllegalArgumentException("attempting to build proxy without any superclass or interfaces");

		ProxyFactory factory = new ProxyFactory();

		if (interfaces != null && interfaces.length > 0) {
			factory.setInterfaces(interfaces);
		}
		try {

			ProxyObject pobj = (ProxyObject) factory.createClass().newInstance();
			// The adapter initializes the interceptor when it is constructed, before the handler
			// is attached.
			pobj.setHandler(new MethodHandlerAdapter(MethodInterceptor.create(sessionFactory,  domainClass, target, delegates)));
			return pobj;

		}
		catch (Exception e) {
			// Any failure in creating or instantiating the class is rethrown unchecked, with the
			// original as its cause.
			throw new RuntimeException(e);
		}
	}

}
