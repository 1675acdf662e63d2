/*
 * Builds the DAO from the dao.xml bean definitions. Inside a transaction rolled back at the end,
 * it checks that the DAO saves two rows and answers findAll, the delegate's findByHighestId and a
 * parsed finder.
 */
package valrera.proxy.spring;

import static org.junit.Assert.assertEquals;

import valrera.test.dao.D1Dao;
import valrera.test.domain.D1;

import org.hibernate.SessionFactory;
import org.hibernate.Transaction;
import org.junit.Test;
import org.springframework.beans.factory.xml.XmlBeanFactory;
import org.springframework.core.io.ClassPathResource;

public class ValreRaProxyFactoryBeanTest {

	@Test
	public void beanDefinitionGivesWorkingDao() {
		XmlBeanFactory beanFactory = new XmlBeanFactory(new ClassPathResource("dao.xml"));
		D1Dao dao = (D1Dao) beanFactory.getBean("d1Dao");
		Transaction transaction = ((SessionFactory) beanFactory.getBean("sessionFactory")).getCurrentSession().beginTransaction();
		for (String name : new String[] { "a", "b" }) {
			D1 d1 = new D1();
			d1.setName(name);
			dao.save(d1);
		}
		assertEquals(2, dao.findAll().size());
		// b was saved after a and must hold the highest id.
		assertEquals("b", dao.findByHighestId().getName());
		// The null subject argument matches a's unset subject.
		assertEquals("a", dao.findByNameAndSubject("a", null).get(0).getName());
		transaction.rollback();
	}
}
