package valrera.dao;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.hibernate.Criteria;
import org.hibernate.Query;

/**
 * Generic interface declaring general methods to manage persistence and querying of a single domain class.
 */
public interface Dao extends SessionFactoryAware {

	/**
	 * Returns the managed domain class the {@link Dao} is operating with.
	 * 
	 * @return
	 */
	public Class getDomain();

	/**
	 * Returns the primary key type ob the managed domain class.
	 * 
	 * @return
	 */
	public Serializable getPrimaryKey();

	/**
	 * Find a unique domain object by its primary key.
	 * 
	 * @param primaryKey
	 * @return
	 */
	public Object findByPrimaryKey(Serializable primaryKey);

	/**
	 * Save the domain object or update if it exists.
	 * 
	 * @param object
	 */
	public void saveOrUpdate(Object object);

	/**
	 * Save the collection of domain objects or update it if it exists.
	 * 
	 * @param collection
	 */
	public void saveOrUpdate(Collection collection);

	/**
	 * Save the domain object.
	 * 
	 * @param object
	 */
	public void save(Object object);

	/**
	 * Update the domain object.
	 * 
	 * @param object
	 */
	public void update(Object object);

	/**
	 * Delete the domain object.
	 * 
	 * @param object
	 */
	public void delete(Object object);

	/**
	 * Save the collection of domain objects.
	 * 
	 * @param collection
	 */
	public void save(Collection collection);

	/**
	 * Update the collection of domain objects.
	 * 
	 * @param collection
	 */
	public void update(Collection collection);

	/**
	 * Delete the collection of domain objects.
	 * 
	 * @param collection
	 */
	public void delete(Collection collection);

	/**
	 * Returns a {@link Query} with the given defined name.
	 * 
	 * @param query
	 * @return
	 */
	public Query getNamedQuery(String query);

	/**
	 * 
	 * Find by example object.
	 * 
	 * @param exampleObject
	 * @return
	 */
	public List findByExample(Object exampleObject);
	
	/**
	 * 
	 * Find count by example object.
	 * 
	 * @param exampleObject
	 * @return
	 */
	public long findCountByExample(Object exampleObject);

	/**
	 * Returns a new Criteria object.
	 * 
	 * @return Hibernate Criteria object
	 */
	public Criteria createCriteria();

	/**
	 * Find all domain objects.
	 * 
	 * @return
	 */
	public List findAll();

	/**
	 * Find all domain objects with a hql query and parameters.
	 * 
	 * @return
	 */
	public List findAll(String query, Object[] parameters);

	/**
	 * Find all domain objects count with a hql query and parameters.
	 * 
	 * @return
	 */
	public long findCountAll(String query, Object[] parameters);

	/**
	 * Find all domain objects with a hql query and named parameters.
	 * 
	 * @return
	 */
	public List findAll(String query, Map parameters);

	/**
	 * Find all domain objects count with a hql query and named parameters.
	 * 
	 * @return
	 */
	public List findCountAll(String query, Map parameters);

	/**
	 * Find all domain objects with a hql query and no parameters.
	 * 
	 * @return
	 */
	public List findAll(String query);
	
	/**
	 * Find all domain objects count with a hql query and no parameters.
	 * 
	 * @return
	 */
	public List findCountAll(String query);
}
