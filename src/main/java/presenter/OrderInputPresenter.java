package presenter;

/**
 * Presenter of the order form; the form only keeps a reference to it.
 */
public class OrderInputPresenter {
}
