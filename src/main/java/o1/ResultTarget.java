package o1;

/**
 * Receives the result of background work on its handler's thread.
 */
public interface ResultTarget {
    void onResult(Object result);
}
