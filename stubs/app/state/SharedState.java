package app.state;

/**
 * Stand-in for the unknown library type of AppHelper.sharedHolder. It carries nothing.
 */
public class SharedState {
}
