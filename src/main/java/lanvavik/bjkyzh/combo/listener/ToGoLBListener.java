/*
 * Result callback: success gets one key text, and error gets a message text.
 */
package lanvavik.bjkyzh.combo.listener;

public interface ToGoLBListener {
    void success(String key);

    void error(String msg);
}
