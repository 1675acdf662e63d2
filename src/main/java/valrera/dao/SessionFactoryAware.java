package valrera.dao;

import org.hibernate.Session;
import org.hibernate.SessionFactory;

/**
 * Provides access to the SessionFactory and the current underlying Hibernate
 * Session. The SessionFactory is used to access the current session.
 * <p>
 * Example:
 * 
 * <pre>
 *  &lt;bean id=&quot;myDao&quot; class=&quot;com.mycompany.dao.MyDaoImpl&quot;&gt;
 *    &lt;property name=&quot;sessionFactory&quot; ref=&quot;sessionFactory&quot; /&gt;
 *  &lt;/bean&gt;
 * 
 *  &lt;bean id=&quot;sessionFactory&quot; class=&quot;org.springframework.orm.hibernate3.annotation.AnnotationSessionFactoryBean&quot;&gt;
 *    &lt;property name=&quot;hibernateProperties&quot;&gt;
 *      &lt;value&gt;
 *        hibernate.dialect=org.hibernate.dialect.Oracle9iDialect
 *      &lt;/value&gt;
 *    &lt;/property&gt;
 *    &lt;property name=&quot;dataSource&quot; ref=&quot;dataSource&quot; /&gt;
 *    &lt;property name=&quot;annotatedClasses&quot;&gt;
 *      &lt;list&gt;
 *        &lt;value&gt;com.mycompany.model.User&lt;/value&gt;
 *        ... more annotated model classes
 *      &lt;/list&gt;
 *    &lt;/property&gt;
 *    &lt;property name=&quot;namingStrategy&quot;&gt;
 *        &lt;bean class=&quot;com.mycompany.dao.util.hibernate.ComponentAndPrefixNamingStrategy&quot; /&gt;
 *    &lt;/property&gt;
 *  &lt;/bean&gt;
 * 
 *  &lt;bean id=&quot;dataSource&quot; class=&quot;org.apache.commons.dbcp.BasicDataSource&quot;&gt;
 *     &lt;property name=&quot;driverClassName&quot; value=&quot;oracle.jdbc.driver.OracleDriver&quot; /&gt;
 *     &lt;property name=&quot;url&quot; value=&quot;jdbc:oracle:thin:@db.example:1521:myorasid&quot; /&gt;
 *     &lt;property name=&quot;username&quot; value=&quot;test&quot; /&gt;
 *     &lt;property name=&quot;password&quot; value=&quot;test&quot; /&gt;
 *  &lt;/bean&gt;
 * </pre>
 * 
 * @see SessionFactory
 * @see Session
 */
public interface SessionFactoryAware {

	/**
	 * Sets the hibernate {@link SessionFactory}. Using this property injection
	 * of the sessionFactory should be executed using Spring and executing
	 * Autowiring 'byName' or <code>getSessionFactory</code> from
	 * {@link HibernateTemplate} should do the job.
	 * 
	 * @param sessionFactory
	 */
	public void setSessionFactory(SessionFactory sessionFactory);

	/**
	 * Returns the hibernate {@link SessionFactory}.
	 * 
	 * @return
	 */
	public SessionFactory getSessionFactory();

	/**
	 * Returns the current hibernate {@link Session}.
	 * <p>
	 * Attention:
	 * </p>
	 * <p>
	 * In a transactional context, e.g. a Spring transaction, this method
	 * returns the current transactional hibernate {@link Session} and it
	 * returns the current hibernate {@link Session}. Keep that in mind, when
	 * working with transactions.
	 * </p>
	 * 
	 * @return
	 */
	public Session getCurrentSession();

}
