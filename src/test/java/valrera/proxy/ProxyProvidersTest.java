/*
 * Checks proxy generation by the bytecode providers and their registry. A cglib and a javassist
 * proxy, each implementing D1Dao and Greeter with a lambda as target, must send greet to the
 * target and findById to the DAO. Each proxy is built twice in a row. A row saved in each test's
 * transaction, rolled back afterwards, gives the DAO something to find. The registry test covers
 * trimmed, case-insensitive names, unregistering, and refusal of unknown, blank or null names.
 */
package valrera.proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import valrera.proxy.javassist.JavassistProxyProvider;
import valrera.test.HibernateSessionFactoryUtil;
import valrera.test.dao.D1Dao;
import valrera.test.domain.D1;

import org.hibernate.SessionFactory;
import org.hibernate.Transaction;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class ProxyProvidersTest {

	public interface Greeter {
		String greet();
	}

	private final SessionFactory sessionFactory = HibernateSessionFactoryUtil.getSessionFactory();

	private Transaction transaction;

	private D1 saved;

	@Before
	public void begin() {
		transaction = sessionFactory.getCurrentSession().beginTransaction();
		saved = new D1();
		saved.setName("a");
		sessionFactory.getCurrentSession().save(saved);
	}

	@After
	public void rollback() {
		transaction.rollback();
	}

	@Test
	public void bytecodeProxiesWithTargetTwiceInARow() {
		Greeter target = () -> "hello";
		for (String provider : new String[] { "cglib", "javassist" }) {
			for (int i = 0; i < 2; i++) {
				// A second build with the same provider and interfaces must work as well as the
				// first.
				Object proxy = new ProxyFactory(provider).generateProxy(new Class[] { D1Dao.class, Greeter.class }, sessionFactory, D1.class, target, null);
				assertEquals(provider, "hello", ((Greeter) proxy).greet());
				assertEquals(provider, "a", ((D1Dao) proxy).findById(saved.getId()).getName());
			}
		}
	}

	@Test
	public void defaultBytecodeProviderForInterfacesOnly() {
		// Passing true is expected to pick the default bytecode provider; its proxy must answer
		// findByPrimaryKey for the saved row.
		D1Dao dao = (D1Dao) new ProxyFactory(true).generateProxy(new Class[] { D1Dao.class }, sessionFactory, D1.class, null, null);
		assertEquals("a", dao.findByPrimaryKey(saved.getId()).getName());
	}

	@Test
	public void providersAreRegisteredByTrimmedCaseInsensitiveName() {
		// Registered with spaces and mixed case, looked up in capitals and unregistered in lower
		// case, all three resolve to one key.
		ByteCodeProviders.register(" Mine ", JavassistProxyProvider.class);
		assertTrue(ByteCodeProviders.getInstance(" MINE") instanceof JavassistProxyProvider);
		ByteCodeProviders.unregister("mine ");
		for (String name : new String[] { "mine", "unknown", " ", null }) {
			assertThrows(name, IllegalArgumentException.class, () -> ByteCodeProviders.getInstance(name));
		}
		assertThrows(IllegalArgumentException.class, () -> ByteCodeProviders.register(" ", JavassistProxyProvider.class));
		assertThrows(IllegalArgumentException.class, () -> new ProxyFactory("unknown"));
	}
}
