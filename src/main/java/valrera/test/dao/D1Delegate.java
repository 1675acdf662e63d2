package valrera.test.dao;

import valrera.dao.SessionFactoryAware;
import valrera.test.domain.D1;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.Order;

/**
 * Delegate of the demo's {@link D1Dao}: the proxy routes findByHighestId here and injects its
 * session factory.
 */
public class D1Delegate implements SessionFactoryAware {

	private SessionFactory sessionFactory;

	public void setSessionFactory(SessionFactory sessionFactory) {
		this.sessionFactory = sessionFactory;
	}

	public SessionFactory getSessionFactory() {
		return sessionFactory;
	}

	public Session getCurrentSession() {
		return sessionFactory.getCurrentSession();
	}

	/**
	 * @return the D1 with the highest id, or null if there is none
	 */
	public D1 findByHighestId() {
		return (D1) getCurrentSession().createCriteria(D1.class).addOrder(Order.desc("id")).setMaxResults(1).uniqueResult();
	}
}
