/*
 * Declares a single method that turns a Request into a Response.
 */
package ads.internal.tasks;

public interface RequestHandler {
    Response create(Request request);
}
