package valrera.proxy;

import valrera.proxy.cglib.CglibProxyProvider;
import valrera.proxy.javassist.JavassistProxyProvider;

import java.security.ProviderException;
import java.util.HashMap;

/**
 * Registry for all available bytecode providers.
 */
public class ByteCodeProviders {
	/**
	 * Names are matched case-insensitively after trimming, so "CGLIB" and " cglib " both find this
	 * entry.
	 */
	public static final String BYTECODE_PROVIDER_CGLIB = "cglib";
	public static final String BYTECODE_PROVIDER_JAVASSIST = "javassist";

	private ByteCodeProviders(){
   }

	/**
	 * Keys are always stored trimmed and lower-cased, and each key maps to a class, not an
	 * instance.
	 */
	private static HashMap<String, Class<? extends ProxyProvider>> providersByName = new HashMap<String, Class<? extends ProxyProvider>>();
	static {
      // Both built-in providers are always registered. A later register call with the same name
      // replaces the class.
      register(BYTECODE_PROVIDER_CGLIB, CglibProxyProvider.class);
      register(BYTECODE_PROVIDER_JAVASSIST, JavassistProxyProvider.class);
   }

   /**
    * Registers a proxy provider under a given name.
    * 
    * @param name
    *            the name of the provider.
    * @param provider
    *            the provider class.
    */
   public static void register(String name, Class<? extends ProxyProvider> provider) {
      // Blank names are rejected here, while unregister ignores them.
      if (name == null || name.trim().length() < 1)
         throw new IllegalArgumentException("name must not be empty");

      providersByName.put(name.trim().toLowerCase(), provider);
   }

   /**
    * Unregisters/removes a provider using the given name.
    * @param name the name of the bytecode provider to unregister.
    */
   public static void unregister(String name) {
      if (name == null || name.trim().length() <= 0)
         return;

      providersByName.remove(name.trim().toLowerCase());
   }

   /**
    * Get an instance of the default bytecode provider.
    * 
    * acceptable providers are: cglib or javassist.
    * 
    * Note that if both cglib AND javassist are present in classpath, cglib is used.
    * 
    * @return ProxyProvider instance
    */
   public static ProxyProvider getInstance() {
      // Cglib is probed first, so it wins when both libraries are on the classpath.
      try {
         Class.forName("net.sf.cglib.proxy.Enhancer");
         return getInstance(BYTECODE_PROVIDER_CGLIB);
      } catch (ClassNotFoundException e1) {
         try {
        	Class.forName("javassist.util.proxy.ProxyObject");
        	return getInstance(BYTECODE_PROVIDER_JAVASSIST);
         } catch (ClassNotFoundException e2) {
            throw new ProviderException("neither cglib nor javassist bytecode providers found");
         }
      }
   }

   /**
    * Looks up a ProxyProvider instance by the registered name.
    * 
    * @param provider
    *            the registered name
    * @return the proxy provider instance
    * @throws IllegalArgumentException
    *             if the provider is not registered
    */
   public static ProxyProvider getInstance(String provider) {
      try {
         // An unknown name gives null from the map, and a null name fails too. Both errors, and a
         // class that cannot be instantiated, surface as IllegalArgumentException. Each call
         // returns a new instance.
         return providersByName.get(provider.toLowerCase().trim()).newInstance();
      } catch (Exception e) {
         throw new IllegalArgumentException("unknown provider \"" + provider + "\".", e);
      }
   }

}
