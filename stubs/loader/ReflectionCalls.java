package loader;

import java.lang.reflect.Method;

/**
 * Stand-in for Play Core SplitCompat's reflection helper: calls a one-argument method, looked up
 * on the instance's class or a superclass, and casts the result.
 */
public final class ReflectionCalls {
    private ReflectionCalls() {
    }

    public static <T> T callMethod(Object instance, String name, Class<T> resultType, Class<?> parameterType, Object argument) {
        for (Class<?> type = instance.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Method method = type.getDeclaredMethod(name, parameterType);
                method.setAccessible(true);
                return resultType.cast(method.invoke(instance, argument));
            } catch (NoSuchMethodException e) {
                // Look in the superclass.
            } catch (Exception e) {
                throw new IllegalStateException("Failed to invoke " + name + " on " + instance.getClass(), e);
            }
        }
        throw new IllegalStateException("Method " + name + " not found on " + instance.getClass());
    }

    /**
     * Calls name(firstType, File, thirdType) on the target, as SplitCompat calls the platform's
     * makePathElements and makeDexElements.
     */
    public static Object invokeMethod(Object target, String name, Class<?> firstType, Object first,
            java.io.File second, Class<?> thirdType, Object third) {
        for (Class<?> type = target.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Method method = type.getDeclaredMethod(name, firstType, java.io.File.class, thirdType);
                method.setAccessible(true);
                return method.invoke(target, first, second, third);
            } catch (NoSuchMethodException e) {
                // Look in the superclass.
            } catch (Exception e) {
                throw new IllegalStateException("Failed to invoke " + name + " on " + target.getClass(), e);
            }
        }
        throw new IllegalStateException("Method " + name + " not found on " + target.getClass());
    }
}
