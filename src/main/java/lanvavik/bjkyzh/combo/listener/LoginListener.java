/*
 * Result callback that passes a message text for each outcome, success or error.
 */
package lanvavik.bjkyzh.combo.listener;

public interface LoginListener {
    void LoginSuccess(String message);

    void LoginError(String message);
}
