package kd.sihc.soebs.business.servicehelper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Hands out the one instance of each service class, created on first use.
 */
public class ServiceFactory {

    private static final Map<Class<?>, Object> SERVICES = new ConcurrentHashMap<>();

    public static Object getService(Class<?> serviceClass) {
        return SERVICES.computeIfAbsent(serviceClass, clazz -> {
            try {
                return clazz.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot create service " + clazz.getName(), e);
            }
        });
    }
}
