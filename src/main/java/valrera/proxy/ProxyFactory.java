package valrera.proxy;

import valrera.proxy.reflection.ReflectionProxyProvider;

import org.hibernate.SessionFactory;

/**
 * Chooses per call between JDK reflection proxies and a bytecode provider.
 */
public class ProxyFactory {
	private boolean useByteCodeProviderForInterfaces = false;
	/**
	 * When null, it is resolved by classpath probe on first need and kept for later calls.
	 */
	private ProxyProvider byteCodeProvider;

	public ProxyFactory() {
		super();
	}

	/**
	 * During generateProxy, proxies for interfaces only (generateProxy called with target=null) are still built with reflection. 
	 * To use the bytecode provider for interfaces too, use {@link #ProxyFactory(boolean)} or {@link #ProxyFactory(String, boolean)}/{@link #ProxyFactory(ProxyProvider, boolean)} with useByteCodeProviderForInterfaces = true
	 * 
	 * @param byteCodeProvider
	 */
	public ProxyFactory(String byteCodeProvider) {
		super();
		// An unregistered name fails here with IllegalArgumentException, not later in
		// generateProxy.
		this.byteCodeProvider = ByteCodeProviders.getInstance(byteCodeProvider);
	}

	public ProxyFactory(ProxyProvider byteCodeProvider) {
		super();
		this.byteCodeProvider = byteCodeProvider;
	}

	/**
	 * Allow to choose if bytecode generation is to be used for interfaces instead of reflection. (works only for generation from interfaces)
	 * 
	 * @param useByteCodeProviderForInterfaces
	 */
	public ProxyFactory(boolean useByteCodeProviderForInterfaces) {
		super();
		this.useByteCodeProviderForInterfaces = useByteCodeProviderForInterfaces;
	}

	/**
	 * Allow to choose if bytecode generation is to be used for interfaces instead of reflection. (works only for generation from interfaces)
	 * 
	 * @param byteCodeProvider
	 * @param useByteCodeProviderForInterfaces
	 */
	public ProxyFactory(String byteCodeProvider, boolean useByteCodeProviderForInterfaces) {
		super();
		this.byteCodeProvider = ByteCodeProviders.getInstance(byteCodeProvider);
		this.useByteCodeProviderForInterfaces = useByteCodeProviderForInterfaces;
	}

	/**
	 * Allow to choose if bytecode generation is to be used for interfaces instead of reflection. (works only for generation from interfaces)
	 * 
	 * @param byteCodeProvider
	 * @param useByteCodeProviderForInterfaces
	 */
	public ProxyFactory(ProxyProvider byteCodeProvider, boolean useByteCodeProviderForInterfaces) {
		super();
		this.byteCodeProvider = byteCodeProvider;
		this.useByteCodeProviderForInterfaces = useByteCodeProviderForInterfaces;
	}

	/**
	 * @param interfaces
	 * @param target null if none
	 * @param delegates - ordered by constructors order; null if none
	 * @param sessionFactory
	 * @param domainClass entity class
	 * @return the proxy
	 */
	public Object generateProxy(Class[] interfaces, SessionFactory sessionFactory, Class domainClass, Object target, Object[] delegates) {
		// Interface-only proxies use reflection unless the flag is set. A non-null target always
		// goes to the bytecode provider, because the reflection provider rejects targets.
		if (target == null && !  useByteCodeProviderForInterfaces) {
			return new ReflectionProxyProvider().generateProxy(interfaces, sessionFactory, domainClass, target, delegates);
		}
		// Lazy default, so factories that only build interface proxies never need cglib or
		// javassist.
		if (byteCodeProvider == null) {
			byteCodeProvider = ByteCodeProviders.getInstance();
		}

		return byteCodeProvider.generateProxy(interfaces, sessionFactory, domainClass, target, delegates);
	}
}
