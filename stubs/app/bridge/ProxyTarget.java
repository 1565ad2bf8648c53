package app.bridge;

/**
 * Stand-in for the minified library type that app.util.proxy.ProxyFactory forwards calls to (its
 * library is not known): the object a proxy hands its interface calls on to.
 */
public interface ProxyTarget {
}
