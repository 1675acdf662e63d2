package valrera.test;

import org.hibernate.SessionFactory;
import org.hibernate.cfg.Configuration;

/**
 * Holds the demo's session factory, built once from hibernate.cfg.xml.
 */
public class HibernateSessionFactoryUtil {

	private static final SessionFactory SESSION_FACTORY = new Configuration().configure().buildSessionFactory();

	private HibernateSessionFactoryUtil() {
	}

	public static SessionFactory getSessionFactory() {
		return SESSION_FACTORY;
	}
}
