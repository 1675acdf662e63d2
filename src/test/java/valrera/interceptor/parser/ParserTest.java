/*
 * Checks how finder method names are parsed into queries over five rows saved and committed once
 * for the class, so they stay in place while each test's own transaction is rolled back. Each name
 * is a property, an optional operator, and And/Or chains of further properties. The tests cover
 * like variants, comparisons, null checks, arguments bound left to right, and error messages that
 * quote the unknown property, operator or leftover word. Rows are addressed by id relative to the
 * first saved, and names() sorts by id so results compare as fixed strings.
 */
package valrera.interceptor.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import valrera.proxy.ProxyFactory;
import valrera.test.HibernateSessionFactoryUtil;
import valrera.test.domain.D1;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.hibernate.SessionFactory;
import org.hibernate.Transaction;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Finder names parsed over the rows (1 ann s1) (2 bob null) (3 carl s3) (4 dan s4) (5 Ann x).
 */
public class ParserTest {

	/**
	 * Short forms (Gt, Ge) sit beside long forms (GreaterThan), and case variants such as
	 * Ilike/ILike and Isnull/IsNull must give the same rows.
	 */
	public interface Finder {
		List<D1> findByNameLike(String name);
		List<D1> findByNameLikeLower(String name);
		List<D1> findByNameLikeUpper(String name);
		List<D1> findByNameIlike(String name);
		List<D1> findByNameILike(String name);
		List<D1> findByIdGt(Long id);
		List<D1> findByIdGe(Long id);
		List<D1> findByIdLt(Long id);
		List<D1> findByIdLe(Long id);
		List<D1> findByIdNe(Long id);
		List<D1> findByIdGreaterThan(Long id);
		List<D1> findByIdGreaterThanOrEqual(Long id);
		List<D1> findByIdLessThan(Long id);
		List<D1> findByIdLessThanOrEqual(Long id);
		List<D1> findByIdBetween(Long low, Long high);
		List<D1> findBySubjectIsNull();
		List<D1> findBySubjectIsNotNull();
		List<D1> findBySubjectIsnull();
		List<D1> findBySubjectIsnotnull();
		List<D1> findByNameNotLike(String name);
		List<D1> findBySubject(String subject);
		List<D1> findByNameAndSubject(String name, String subject);
		List<D1> findByNameOrSubject(String name, String subject);
		List<D1> findByNameLikeAndSubjectLike(String name, String subject);
		List<D1> findByIdBetweenAndName(Long low, Long high, String name);
		List<D1> findByNameILikeAndSubjectIsNull(String name);
		List<D1> findByAge(int age);
		List<D1> findByNameLikeSubject(String name);
		List<D1> findByNameStartsWith(String name);
		List<D1> findByIdGreaterThanOrName(Long id, String name);
		List<D1> findByIdLessThanOrName(Long id, String name);
	}

	private static final SessionFactory SESSION_FACTORY = HibernateSessionFactoryUtil.getSessionFactory();

	private static long firstId;

	private Transaction transaction;

	/**
	 * Built per test instance with null target and last argument, so every finder call is parsed
	 * from its name.
	 */
	private final Finder finder = (Finder) new ProxyFactory().generateProxy(new Class[] { Finder.class }, SESSION_FACTORY, D1.class, null, null);

	@BeforeClass
	public static void saveRows() {
		Transaction transaction = SESSION_FACTORY.getCurrentSession().beginTransaction();
		String[][] rows = { { "ann", "s1" }, { "bob", null }, { "carl", "s3" }, { "dan", "s4" }, { "Ann", "x" } };
		for (int i = 0; i < rows.length; i++) {
			D1 d1 = new D1();
			d1.setName(rows[i][0]);
			d1.setSubject(rows[i][1]);
			SESSION_FACTORY.getCurrentSession().save(d1);
			// Only the first generated id is kept; id(n) takes the later rows to have consecutive
			// ids.
			if (i == 0) {
				firstId = d1.getId();
			}
		}
		// Committed, not rolled back, so the rows outlive this transaction and every test sees
		// them.
		transaction.commit();
	}

	@Before
	public void begin() {
		transaction = SESSION_FACTORY.getCurrentSession().beginTransaction();
	}

	@After
	public void rollback() {
		transaction.rollback();
	}

	/** The id of row n. */
	private static Long id(int n) {
		// Counts from the first row, e.g. firstId 10 gives id(3) = 12.
		return firstId + n - 1;
	}

	/** The names of the rows found, by id. */
	private static String names(List<D1> d1s) {
		// Copied before sorting, so the finder's list is left as returned and result order does
		// not matter.
		List<D1> sorted = new ArrayList<D1>(d1s);
		sorted.sort(Comparator.comparing(D1::getId));
		StringBuilder sb = new StringBuilder();
		for (D1 d1 : sorted) {
			sb.append(sb.length() > 0 ? " " : "").append(d1.getName());
		}
		return sb.toString();
	}

	@Test
	public void likeOperatorsAtTheEnd() {
		// Plain Like is case sensitive, so a% misses Ann; LikeLower, LikeUpper and both Ilike
		// spellings match ann and Ann.
		assertEquals("ann", names(finder.findByNameLike("a%")));
		assertEquals("ann Ann", names(finder.findByNameLikeLower("a%")));
		assertEquals("ann Ann", names(finder.findByNameLikeUpper("A%")));
		assertEquals("ann Ann", names(finder.findByNameIlike("A%")));
		assertEquals("ann Ann", names(finder.findByNameILike("A%")));
		// Ann stays because NotLike is case sensitive too.
		assertEquals("bob carl dan Ann", names(finder.findByNameNotLike("a%")));
	}

	@Test
	public void comparisonsAtTheEnd() {
		// id(2) is bob, so Gt keeps rows 3 to 5.
		assertEquals("carl dan Ann", names(finder.findByIdGt(id(2))));
		assertEquals("dan Ann", names(finder.findByIdGe(id(4))));
		assertEquals("ann", names(finder.findByIdLt(id(2))));
		assertEquals("ann bob", names(finder.findByIdLe(id(2))));
		assertEquals("bob carl dan Ann", names(finder.findByIdNe(id(1))));
		assertEquals("dan Ann", names(finder.findByIdGreaterThan(id(3))));
		assertEquals("carl dan Ann", names(finder.findByIdGreaterThanOrEqual(id(3))));
		assertEquals("ann bob", names(finder.findByIdLessThan(id(3))));
		assertEquals("ann bob carl", names(finder.findByIdLessThanOrEqual(id(3))));
		// Between takes two arguments and includes both ends: rows 2 and 3.
		assertEquals("bob carl", names(finder.findByIdBetween(id(2), id(3))));
	}

	@Test
	public void nullChecksAtTheEnd() {
		// Only bob has a null subject.
		assertEquals("bob", names(finder.findBySubjectIsNull()));
		assertEquals("ann carl dan Ann", names(finder.findBySubjectIsNotNull()));
		assertEquals("bob", names(finder.findBySubjectIsnull()));
		assertEquals("ann carl dan Ann", names(finder.findBySubjectIsnotnull()));
		// a bare property with a null argument
		assertEquals("bob", names(finder.findBySubject(null)));
	}

	@Test
	public void chainsBindArgumentsInNameOrder() {
		assertEquals("ann", names(finder.findByNameAndSubject("ann", "s1")));
		// An empty string is bound as a value, and ann's subject s1 does not equal it, so nothing
		// matches.
		assertTrue(finder.findByNameAndSubject("ann", "").isEmpty());
		// Or joins the terms: name ann or subject s3 gives ann and carl.
		assertEquals("ann carl", names(finder.findByNameOrSubject("ann", "s3")));
		assertEquals("ann", names(finder.findByNameLikeAndSubjectLike("a%", "s%")));
		// Between uses the first two arguments, then Name takes the third.
		assertEquals("carl", names(finder.findByIdBetweenAndName(id(2), id(3), "carl")));
		// IsNull takes no argument, so the single argument BOB goes to the ILike term.
		assertEquals("bob", names(finder.findByNameILikeAndSubjectIsNull("BOB")));
		// GreaterThanOr could begin GreaterThanOrEqual; followed by Name, the Or must be read as a
		// chain: id above row 3 gives dan and Ann, and name ann adds ann.
		assertEquals("ann dan Ann", names(finder.findByIdGreaterThanOrName(id(3), "ann")));
		// Id below row 2 gives ann, and Or name dan adds dan.
		assertEquals("ann dan", names(finder.findByIdLessThanOrName(id(2), "dan")));
	}

	@Test
	public void unknownPropertyIsNamed() {
		IllegalArgumentException e = assertThrows(IllegalArgumentException.class, () -> finder.findByAge(1));
		// D1 has no age; the message quotes the property with its first letter lowered from Age.
		assertTrue(e.getMessage(), e.getMessage().contains("\"age\""));
	}

	@Test
	public void unknownOperatorIsNamed() {
		IllegalArgumentException e = assertThrows(IllegalArgumentException.class, () -> finder.findByNameStartsWith("a"));
		// Starts is no known operator, and the message quotes it.
		assertTrue(e.getMessage(), e.getMessage().contains("\"Starts\""));
	}

	@Test
	public void wordLeftAfterTheOperatorIsNamed() {
		IllegalArgumentException e = assertThrows(IllegalArgumentException.class, () -> finder.findByNameLikeSubject("a%"));
		// After the operator only a chain may follow, so the bare Subject is quoted as left over.
		assertTrue(e.getMessage(), e.getMessage().contains("\"Subject\""));
	}
}
