package ref;

import java.lang.ref.SoftReference;
import java.util.UUID;

/**
 * An entry in the registry of live activities and fragments (MiscUtils.activityRefs and
 * fragmentRefs). The uuid lets the owner remove its own entry when it is destroyed.
 */
public final class TrackedReference extends SoftReference<Object> {

    public final UUID uuid;

    public TrackedReference(Object referent, UUID uuid) {
        super(referent);
        this.uuid = uuid;
    }
}
