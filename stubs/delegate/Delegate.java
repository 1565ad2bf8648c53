package delegate;

/**
 * Stand-in for the library delegate type listed in common.CommonUtils.delegateRefs.
 */
public abstract class Delegate {
}
