package valrera.proxy.spring;

import valrera.dao.SessionFactoryAware;

import org.hibernate.SessionFactory;
import org.springframework.aop.framework.AbstractSingletonProxyFactoryBean;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.BeanFactoryAware;
import org.springframework.beans.factory.FactoryBean;

/**
 * Spring factory bean that holds the session factory and delegate class for the proxy it produces.
 */
public class ValreRaProxyFactoryBean extends AbstractSingletonProxyFactoryBean implements FactoryBean, BeanFactoryAware {
	private SessionFactory sessionFactory;
	/**
	 * Holds a single class, which must implement SessionFactoryAware.
	 */
	private Class<? extends SessionFactoryAware> delegates;
	

	public void setSessionFactory(SessionFactory sessionFactory) {
		this.sessionFactory = sessionFactory;
	}

	public void setDelegates(Class<? extends SessionFactoryAware> delegates) {
		this.delegates = delegates;
	}

	@Override
	protected Object createMainInterceptor() {
		return null;
	}

	@Override
	public void setBeanFactory(BeanFactory beanFactory) throws BeansException {
	}

}
