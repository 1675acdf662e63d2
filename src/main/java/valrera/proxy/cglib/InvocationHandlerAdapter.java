package valrera.proxy.cglib;

import valrera.interceptor.MethodInterceptor;

import java.lang.reflect.Method;

import net.sf.cglib.proxy.InvocationHandler;

/**
 * Bridges cglib's callback to the shared interceptor, which it initializes. The proxy instance
 * itself is not passed on.
 */
public class InvocationHandlerAdapter implements InvocationHandler {
	private MethodInterceptor generalInterceptor;
	
	public InvocationHandlerAdapter(MethodInterceptor generalInterceptor) {
		this.generalInterceptor = generalInterceptor;
		generalInterceptor.initialize();
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
		return generalInterceptor.invoke(method, args);
	}
}
