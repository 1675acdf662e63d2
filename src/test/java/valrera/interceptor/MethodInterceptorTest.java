/*
 * Exercises the interceptor through a proxy of the local Dao interface, built on a factory that
 * adds queries.hbm.xml to hibernate.cfg.xml. Before each test a transaction is begun and rows a/s,
 * b/s and c/t are saved through the proxy, one singly and two as a list; the transaction is rolled
 * back afterwards, so no test sees another's changes. The tests check results shaped by the
 * declared return type, null or empty answers for unmatched names, single versus collection
 * writes, refusal before initialization, and the findAll branches of MethodNameToHibernateParser
 * called directly.
 */
package valrera.interceptor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import valrera.proxy.ProxyFactory;
import valrera.test.domain.D1;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.Transaction;
import org.hibernate.cfg.Configuration;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class MethodInterceptorTest {

	/**
	 * Mixes write methods, names the tests answer by named queries, parsed finder names, names
	 * that match nothing, and a no-argument save that must be refused.
	 */
	public interface Dao {
		void save(Object object);
		void save();
		void update(Object object);
		void delete(Object object);
		void saveOrUpdate(Object object);
		D1 byName(String name);
		List<D1> bySubject(java.util.Map parameters);
		D1 findByName(String name);
		List<D1> findBySubject(String subject);
		D1 nothing();
		List<D1> nothings();
	}

	private static SessionFactory sessionFactory;

	private Transaction transaction;

	private Dao dao;

	@BeforeClass
	public static void mapQueries() {
		// One factory serves every test in the class.
		sessionFactory = new Configuration().configure().addResource("queries.hbm.xml").buildSessionFactory();
	}

	@Before
	public void begin() {
		transaction = sessionFactory.getCurrentSession().beginTransaction();
		// The target and the last argument are null, so every Dao method has to be answered by the
		// interceptor itself.
		dao = (Dao) new ProxyFactory().generateProxy(new Class[] { Dao.class }, sessionFactory, D1.class, null, null);
		dao.save(d1("a", "s"));
		// A List given to save stores each of its elements, so b and c are saved here.
		dao.save(Arrays.asList(d1("b", "s"), d1("c", "t")));
	}

	@After
	public void rollback() {
		transaction.rollback();
	}

	private static D1 d1(String name, String subject) {
		D1 d1 = new D1();
		d1.setName(name);
		d1.setSubject(subject);
		return d1;
	}

	/**
	 * Joins the names without separators, in the list's own order, so an expected string also
	 * fixes the result order.
	 */
	private static String names(List<D1> d1s) {
		StringBuilder sb = new StringBuilder();
		for (D1 d1 : d1s) {
			sb.append(d1.getName());
		}
		return sb.toString();
	}

	@Test
	public void namedQueriesAndParsedNamesAnswerByDeclaredReturnType() {
		assertEquals("b", dao.byName("b").getName());
		// bySubject passes its Map as named parameters; "ab" rather than "ba" relies on the
		// query's ordering, since names() does not sort.
		assertEquals("ab", names(dao.bySubject(Collections.singletonMap("subject", "s"))));
		assertEquals("c", dao.findByName("c").getName());
		// A single-result method with no match returns null instead of throwing.
		assertNull(dao.findByName("x"));
		assertEquals("c", names(dao.findBySubject("t")));
	}

	@Test
	public void unknownNameGivesNullOrEmptyList() {
		assertNull(dao.nothing());
		assertTrue(dao.nothings().isEmpty());
	}

	@Test
	public void writesOneObjectOrACollection() {
		// Loaded before the clear so that afterwards they are detached and only update can write
		// their changes.
		D1 a = dao.byName("a"), b = dao.byName("b"), c = dao.byName("c");
		// detached, so only update writes the changes
		sessionFactory.getCurrentSession().clear();
		a.setSubject("u");
		dao.update(a);
		b.setSubject("u");
		c.setSubject("u");
		dao.update(Arrays.asList(b, c));
		// a was updated singly, b and c as a collection, so all three now carry subject u.
		assertEquals("abc", names(dao.bySubject(Collections.singletonMap("subject", "u"))));
		dao.delete(a);
		dao.delete(Arrays.asList(b));
		dao.saveOrUpdate(d1("d", "u"));
		dao.saveOrUpdate(Arrays.asList(c, d1("e", "u")));
		// a and b are deleted, d is new, c is updated and e saved through the collection form, so
		// subject u now holds c, d and e.
		assertEquals("cde", names(dao.bySubject(Collections.singletonMap("subject", "u"))));
		// A save with no argument has nothing to write and is refused.
		assertThrows(IllegalArgumentException.class, () -> dao.save());
	}

	@Test
	public void invokeBeforeInitializeIsRefused() throws Exception {
		MethodInterceptor interceptor = MethodInterceptor.create(sessionFactory, D1.class, null, null);
		// create alone leaves the interceptor uninitialized, and invoke then throws, so callers
		// must initialize it first.
		assertThrows(IllegalStateException.class, () -> interceptor.invoke(Dao.class.getMethod("nothing"), null));
	}

	@Test
	public void parserFindAllBranches() {
		Session session = sessionFactory.getCurrentSession();
		MethodNameToHibernateParser parser = new MethodNameToHibernateParser();
		HashSet<String> properties = new HashSet<String>(Arrays.asList("id", "name", "subject"));
		// Under findAll the first argument is HQL run as given; with no more arguments nothing is
		// bound, and ordering by name gives abc.
		List<D1> all = (List<D1>) parser.create(session, D1.class, properties, "findAll", new Object[] { "from D1 order by name" }, MethodInterceptor.ReturnType.List);
		assertEquals("abc", names(all));
		// A Map as the second argument binds named parameters, here subject = s.
		Object[] named = { "from D1 where subject = :subject order by id", Collections.singletonMap("subject", "s") };
		assertEquals("ab", names((List<D1>) parser.create(session, D1.class, properties, "findAll", named, MethodInterceptor.ReturnType.List)));
		// Further arguments bind the ? placeholders in order: subject s, then name b.
		Object[] positional = { "from D1 where subject = ? and name = ?", "s", "b" };
		assertEquals("b", ((D1) parser.create(session, D1.class, properties, "findAll", positional, MethodInterceptor.ReturnType.Single)).getName());
		// A non-String first argument is refused, as are findById with null arguments and
		// findByExample with none.
		assertThrows(IllegalArgumentException.class, () -> parser.create(session, D1.class, properties, "findAll", new Object[] { 1 }, MethodInterceptor.ReturnType.List));
		assertThrows(IllegalArgumentException.class, () -> parser.create(session, D1.class, properties, "findById", null, MethodInterceptor.ReturnType.Single));
		assertThrows(IllegalArgumentException.class, () -> parser.create(session, D1.class, properties, "findByExample", new Object[0], MethodInterceptor.ReturnType.List));
	}
}
