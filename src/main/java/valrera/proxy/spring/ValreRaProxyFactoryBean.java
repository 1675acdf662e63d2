/*
 * Spring factory bean whose main interceptor is a ValreRaInterceptor built from the session
 * factory, delegate class and domain class given to the setters. The superclass builds the proxy
 * around that interceptor, so the setters must be called before it asks for the interceptor.
 */
package valrera.proxy.spring;

import valrera.dao.SessionFactoryAware;

import org.hibernate.SessionFactory;
import org.springframework.aop.framework.AbstractSingletonProxyFactoryBean;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.BeanFactoryAware;
import org.springframework.beans.factory.FactoryBean;

/**
 * Spring factory bean that holds the session factory, delegate class and domain class for the proxy
 * it produces.
 */
public class ValreRaProxyFactoryBean extends AbstractSingletonProxyFactoryBean implements FactoryBean, BeanFactoryAware {
	private SessionFactory sessionFactory;
	/**
	 * Despite the plural name, this holds a single delegate class, which createMainInterceptor
	 * wraps in a one-element array.
	 */
	private Class<? extends SessionFactoryAware> delegates;
	/**
	 * The entity class the proxy operates with.
	 */
	private Class domainClass;
	

	public void setSessionFactory(SessionFactory sessionFactory) {
		this.sessionFactory = sessionFactory;
	}

	public void setDelegates(Class<? extends SessionFactoryAware> delegates) {
		this.delegates = delegates;
	}

	public void setDomainClass(Class domainClass) {
		this.domainClass = domainClass;
	}

	@Override
	protected Object createMainInterceptor() {
		// A null delegate class is passed on as null, which ValreRaInterceptor treats as having no
		// delegates.
		return new ValreRaInterceptor(delegates == null ? null : new Class[] { delegates }, sessionFactory, domainClass);
	}

	@Override
	public void setBeanFactory(BeanFactory beanFactory) throws BeansException {
	}

}
