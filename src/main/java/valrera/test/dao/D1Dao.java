/*
 * Declares the storage operations any implementation must supply for D1 objects: writing and
 * removing single objects, listing all of them, and lookups by id, example or string parameters.
 */
package valrera.test.dao;

import valrera.test.domain.D1;

import java.util.List;

public interface D1Dao {
	
	
	void saveOrUpdate(D1 d);
	void save(D1 d);
	void delete(D1 d);
	void update(D1 d);
	List<D1> findAll();
	D1 findByHighestId();
	List<D1> findByExample(D1 d);
	D1 findById(Long id);
	D1 findByPrimaryKey(Long id);
	List<D1> findByNameAndSubject(String name, String subject);
	List<D1> findByNameILikeAndSubjectIsNull(String name);
	List<D1> findByFirstAndLastName(String name);
}
