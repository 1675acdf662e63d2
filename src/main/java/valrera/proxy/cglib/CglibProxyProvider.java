/*
 * Builds a cglib proxy that implements the given interfaces and sends each call to an interceptor
 * created from the session factory, domain class, target and delegates.
 */
package valrera.proxy.cglib;

import valrera.interceptor.MethodInterceptor;
import valrera.proxy.ProxyProvider;

import net.sf.cglib.core.NamingPolicy;
import net.sf.cglib.core.Predicate;
import net.sf.cglib.proxy.Enhancer;

import org.hibernate.SessionFactory;

public class CglibProxyProvider implements ProxyProvider {

	public Object generateProxy(Class[] interfaces, SessionFactory sessionFactory, Class domainClass, Object target, Object[] delegates) {
		if (interfaces == null || interfaces.length < 1) {
			throw new IllegalArgumentException("attempting to build proxy without any superclass or interfaces");
		}

		Enhancer enhancer = new Enhancer();
		// With caching off, each call generates a fresh proxy class instead of reusing one built
		// earlier for the same interfaces.
		enhancer.setUseCache(false);
		enhancer.setInterceptDuringConstruction(false);
		if (interfaces != null && interfaces.length > 0) {
			enhancer.setInterfaces(interfaces);
		}

		enhancer.setNamingPolicy(new NamingPolicy() {
			@Override
			public String getClassName(String prefix, String source, Object key, Predicate names) {
				// For example, a key hash of 255 gives source + "$CGLIBff"; a name already taken
				// gets a suffix, source + "$CGLIBff_2" and so on.
				final String base = source + "$CGLIB" + Integer.toHexString(key.hashCode());
				String name = base;
				for (int i = 2; names.evaluate(name); i++) {
					name = base + "_" + i;
				}
				return name;
			}
		});

		// The adapter's constructor initializes the interceptor, so it is ready before create()
		// builds and returns the instance.
		enhancer.setCallback(new InvocationHandlerAdapter(MethodInterceptor.create(sessionFactory, domainClass, target, delegates)));
		return enhancer.create();
	}

}
