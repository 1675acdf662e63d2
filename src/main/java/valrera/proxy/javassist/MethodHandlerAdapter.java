package valrera.proxy.javassist;

import valrera.interceptor.MethodInterceptor;

import java.lang.reflect.Method;

import javassist.util.proxy.MethodHandler;

/**
 * Sends every proxied call to the interceptor, which it initializes. proceed is ignored, so no superclass method runs
 * here.
 */
public class MethodHandlerAdapter implements MethodHandler {

	private MethodInterceptor generalInterceptor;

	public MethodHandlerAdapter(MethodInterceptor generalInterceptor) {
		this.generalInterceptor = generalInterceptor;
		generalInterceptor.initialize();
	}

	@Override
	public Object invoke(Object self, Method thisMethod, Method proceed, Object[] args) throws Throwable {
		return generalInterceptor.invoke(thisMethod, args);
	}

}
