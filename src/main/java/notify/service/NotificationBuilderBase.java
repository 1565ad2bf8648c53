package notify.service;

/**
 * Base of the notification builders kept in the ServiceLocator.
 */
public abstract class NotificationBuilderBase implements NotificationBuilderProvider {
    @Override
    public abstract void dispose();
}
