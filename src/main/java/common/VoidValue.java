package common;

/**
 * What a Function1 returns when it has nothing to return.
 */
public final class VoidValue {

    public static final VoidValue INSTANCE = new VoidValue();
}
