package app.share;

/**
 * Kind of share image: cover stack, disc layer or sleeve stack.
 */
public enum ShareType {
    TypeA,
    TypeB,
    TypeC
}
