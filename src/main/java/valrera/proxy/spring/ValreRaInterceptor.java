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
	 * Creates one instance of each delegate class, then creates and initializes the interceptor
	 * for the session factory, the domain class and those delegates. Null delegates means none.
	 */
	public ValreRaInterceptor(Class<? extends SessionFactoryAware>[] delegates, SessionFactory sessionFactory, Class domainClass) {
		Object[] delegateInstances = new Object[delegates == null ? 0 : delegates.length];
		try {
			for (int i = 0; i < delegateInstances.length; i++) {
				delegateInstances[i] = delegates[i].newInstance();
			}
		} catch (Exception e) {
			throw new IllegalArgumentException("delegate can not be instantiated", e);
		}
		generalMethodInterceptor = valrera.interceptor.MethodInterceptor.create(sessionFactory, domainClass, null, delegateInstances);
		generalMethodInterceptor.initialize();
	}

	public Object invoke(MethodInvocation invocation) throws Throwable {
		return generalMethodInterceptor.invoke(invocation.getMethod(), invocation.getArguments());
	}

}
