/*
 * Exercises a reflection-built D1Dao proxy inside one Hibernate transaction: it saves and updates
 * D1 entities, then calls the finder methods and prints each result. The transaction commits only
 * if every step succeeds; any throwable causes a rollback and a printed stack trace, and the
 * session is closed in every case.
 */
package valrera.test;

import valrera.proxy.ProxyFactory;
import valrera.test.dao.D1Dao;
import valrera.test.dao.D1Delegate;
import valrera.test.domain.D1;

import java.util.Iterator;
import java.util.List;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.Transaction;

public class TestReflectionInvocationHandler {
	
	public static void main(String[] args) {
		
		Session session = null;
		Transaction t = null;
		
        try {
        	SessionFactory sessionFactory = HibernateSessionFactoryUtil.getSessionFactory();
        	
        	session =  sessionFactory.getCurrentSession();
        	t = session.beginTransaction();

        	D1Delegate delegate = new D1Delegate();
        	
        	// proxy instantiation
        	ProxyFactory proxyFactory = new ProxyFactory();
        	// A factory built with no arguments and a null target makes generateProxy take the
        	// reflection path, with the D1Delegate as the only delegate.
        	D1Dao d1dao = (D1Dao) proxyFactory.generateProxy(new Class[]{D1Dao.class}, sessionFactory, D1.class, null, new Object[]{delegate});
        	        	
        	// saveOrUpdate
        	System.out.println("saveOrUpdate");
        	D1 d1 = new D1();
        	d1.setName("a");
        	d1dao.save(d1);
        	d1 = new D1();
        	d1.setName("b");
        	d1dao.save(d1);
        	d1 = new D1();
        	d1.setName("bc");
        	d1dao.save(d1);  
        	// The last saved instance is changed and then passed to update.
        	d1.setSubject("test");
        	d1dao.update(d1); 
        	
        	// by named query
        	System.out.println("by named query");
        	List<D1> d1s = d1dao.findAll();
        	for (D1 curD1 : d1s) {
        		System.out.println(curD1.toString());
        	}
        	
        	// by delegate
        	System.out.println("by delegate");
        	// String concatenation prints "null" rather than throwing if no entity comes back.
        	d1 = d1dao.findByHighestId();
        	System.out.println("Highest id: " + d1);
        	
        	// by example
        	System.out.println("by example");
        	D1 d1ByExample = new D1();
        	d1ByExample.setName("a");
        	d1s = d1dao.findByExample(d1ByExample);
        	for (D1 curD1 : d1s) {
        		System.out.println(curD1.toString());
        	}

        	// by id
        	System.out.println("by id");
        	d1 = d1dao.findById(new Long(1));
        	System.out.println(d1.toString());
        	
        	// by primarykey
        	System.out.println("by primarykey");
        	d1 = d1dao.findByPrimaryKey(new Long(2));
        	System.out.println(d1.toString());
        	
        	// by parsing naming conventions
        	System.out.println("by parsing findByNameAndSubject('a', '')");
        	// The same finder is called first with an empty string and then with null, and "empty
        	// result" is printed when the list is empty.
        	d1s = d1dao.findByNameAndSubject("a", "");
				if (d1s.size() >= 1) {
					for (D1 curD1 : d1s)
						System.out.println(curD1.toString());
				}
				else {
					System.out.println("empty result");
				}
        	System.out.println("by parsing findByNameAndSubject('a', null)");
        	d1s = d1dao.findByNameAndSubject("a", null);
				if (d1s.size() >= 1) {
					for (D1 curD1 : d1s)
						System.out.println(curD1.toString());
				}
				else {
					System.out.println("empty result");
				}
				
        	System.out.println("by parsing findByNameILikeAndSubjectIsNotNull('A')");
           d1s = d1dao.findByNameILikeAndSubjectIsNull("A");
				if (d1s.size() >= 1) {
					for (D1 curD1 : d1s)
						System.out.println(curD1.toString());
				}
				else {
					System.out.println("empty result");
				}
				
        	System.out.println("by parsing findByFirstAndLastName('a')");
				d1s = d1dao.findByFirstAndLastName("a");
				if (d1s.size() >= 1) {
					for (D1 curD1 : d1s)
						System.out.println(curD1.toString());
				}
				else {
					System.out.println("empty result");
				}

  			// Commit happens only after every call; a failure anywhere jumps to the catch block
  			// first.
  			t.commit();
  			
     } catch (Throwable sh) {
			try {
				// t is still null if the failure came before beginTransaction returned, so any
				// error from rollback, that case included, is swallowed.
				t.rollback();
			} catch (Throwable rbe) {
			}
			sh.printStackTrace();
		} finally {
			try {
				// session can likewise be null if getting the factory or session failed, so errors
				// from close are ignored.
				session.close();
			} catch (Throwable sce) {
			}
		}
	}
	
}
