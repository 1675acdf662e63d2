package valrera.proxy.spring;

import valrera.dao.SessionFactoryAware;

import org.aopalliance.intercept.MethodInterceptor;
import org.aopalliance.intercept.MethodInvocation;
import org.hibernate.SessionFactory;

/**
 * The fully qualified field type avoids a clash with the AOP Alliance MethodInterceptor
 * implemented here.
 */
public class ValreRaInterceptor implements MethodInterceptor{
	
	private valrera.interceptor.MethodInterceptor generalMethodInterceptor;
	
	/**
	 * This constructor always throws an Error, so no instance can be obtained.
	 */
	public ValreRaInterceptor(Class<? extends SessionFactoryAware>[] delegates, SessionFactory sessionFactory) {
		throw new Error("Unresolved compilation problems: \n\tThe constructor MethodInterceptor(SessionFactory, Class<? extends SessionFactoryAware>[]) is undefined\n\tThe method invoke(Method, Object[]) in the type MethodInterceptor is not applicable for the arguments (Object, Method, Object[])\n");
	}

	public Object invoke(MethodInvocation invocation) throws Throwable {
		throw new Error("Unresolved compilation problem: \n\tThe method invoke(Method, Object[]) in the type MethodInterceptor is not applicable for the arguments (Object, Method, Object[])\n");
	}

}
