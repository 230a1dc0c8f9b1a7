package q1;

/**
 * The owner of background work, which takes its result back as a ResultTarget.
 */
public interface ResultSource {
}
