package app.util.proxy;

import app.bridge.ProxyTarget;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public final class ProxyFactory {

    /**
     * Returns null for a null handler. The proxy class is defined in this class's loader.
     */
    public static <T> T createProxy(Class<T> contract, InvocationHandler handler) {
        if (handler == null) {
            return null;
        }
        ClassLoader loader = ProxyFactory.class.getClassLoader();
        Class<?>[] contracts = new Class<?>[]{ contract };
        Object proxy = Proxy.newProxyInstance(loader, contracts, handler);
        return contract.cast(proxy);
    }

    public static final class ProxyHandler implements InvocationHandler {

        public final ProxyTarget delegate;

        public ProxyHandler(ProxyTarget delegate) {
            this.delegate = delegate;
        }

        // Resolves the method on the interface as loaded by the delegate's class loader
        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            ProxyTarget target = delegate;
            ClassLoader loader = target.getClass().getClassLoader();
            try {
                // The interface is looked up by name in the delegate's loader. The delegate must
                // implement an interface of the same name there. The method must be declared
                // directly on it with the same parameter types, because getDeclaredMethod skips
                // inherited methods.
                Class<?> clazz = Class.forName(method.getDeclaringClass().getName(), true, loader);
                Method interfaceMethod = clazz.getDeclaredMethod(method.getName(), method.getParameterTypes());
                return interfaceMethod.invoke(target, args);
            } catch (InvocationTargetException cause) {
                // The wrapper is unwrapped, so callers see the delegate's own exception.
                throw cause.getTargetException();
            } catch (ReflectiveOperationException cause) {
                throw new RuntimeException("Reflection failed for method " + method, cause);
            }
        }
    }

}
