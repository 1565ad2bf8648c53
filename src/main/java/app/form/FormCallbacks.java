/*
 * Declares the listener type that receives a FormResult.
 */
package app.form;

public interface FormCallbacks {

    public interface ResultListener {
        void onResult(FormResult formResult);
    }
}
