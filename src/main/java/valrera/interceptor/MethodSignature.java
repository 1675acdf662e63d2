package valrera.interceptor;

import java.lang.reflect.Method;

/**
 * Builds the signature string by which {@link MethodInterceptor} matches an intercepted interface
 * method with the same method on a target or a delegate class.
 */
public class MethodSignature {

	private MethodSignature() {
	}

	/**
	 * Returns the method's name and parameter types, without its declaring class, for example
	 * "findByNameAndSubject(java.lang.String, java.lang.String)".
	 * 
	 * @param method
	 * @return the signature string
	 */
	public static String toMethodSignatureString(Method method) {
		final StringBuilder sb = new StringBuilder(method.getName()).append("(");
		final Class[] parameterTypes = method.getParameterTypes();
		for (int i = 0; i < parameterTypes.length; i++) {
			if (i > 0) {
				sb.append(", ");
			}
			sb.append(parameterTypes[i].getName());
		}
		return sb.append(")").toString();
	}
}
