/*
 * Maps the demo entity whose rows the proxies read and write; because @Id sits on a field,
 * Hibernate reads and writes the fields directly, and the named query lists every row ordered by
 * id.
 */
package valrera.test.domain;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.NamedQuery;

/**
 * The demo's entity. Its named query is found by the domain-qualified name of the DAO method
 * findAll.
 */
@Entity
@NamedQuery(name = "valrera.test.domain.D1.findAll", query = "from D1 order by id")
public class D1 {

	/**
	 * Hibernate generates the id on save, so it is null before that; ParserTest reads it right
	 * after saving to number its rows.
	 */
	@Id
	@GeneratedValue
	private Long id;

	private String name;

	private String subject;

	/**
	 * Gives a finder name like findByFirstAndLastName a real property to resolve.
	 */
	private String firstAndLastName;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getFirstAndLastName() {
		return firstAndLastName;
	}

	public void setFirstAndLastName(String firstAndLastName) {
		this.firstAndLastName = firstAndLastName;
	}

	@Override
	public String toString() {
		// Leaves out firstAndLastName; ProgramsTest compares this exact text, so a format change
		// breaks that test.
		return "D1[id=" + id + ", name=" + name + ", subject=" + subject + "]";
	}
}
