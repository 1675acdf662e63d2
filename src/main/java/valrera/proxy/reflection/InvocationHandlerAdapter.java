/*
 * A JDK InvocationHandler that configures its own interceptor from the constructor arguments,
 * initializes it, and forwards each call's method and arguments to it, leaving out the proxy
 * instance.
 */
package valrera.proxy.reflection;

import valrera.interceptor.MethodInterceptor;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

import org.hibernate.SessionFactory;

public class InvocationHandlerAdapter implements InvocationHandler {
	private MethodInterceptor generalInterceptor = new MethodInterceptor();
	
	public InvocationHandlerAdapter(SessionFactory sessionFactory, Class domainClass, Object target, Object[] delegates) {
		generalInterceptor.setDelegates(delegates);
	   generalInterceptor.setDomainClass(domainClass);
	   generalInterceptor.setSessionFactory(sessionFactory);
	   generalInterceptor.setTarget(target);
		// initialize runs only after all four setters, so it sees the complete configuration.
		generalInterceptor.initialize();
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
		return generalInterceptor.invoke(method, args);
	}

}
