/*
 * Sets heap memory pools to signal when they are 90 percent full, and then posts a message to the
 * main frame.
 */
package com.zalvevio.api.free.util;

import com.zalvevio.api.free.workbench.MainFrame;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import javax.management.Notification;
import javax.management.NotificationEmitter;
import javax.management.NotificationListener;
import java.lang.management.ManagementFactory;
import java.lang.management.MemoryNotificationInfo;
import java.lang.management.MemoryPoolMXBean;
import java.lang.management.MemoryType;

/** Watches the heap and tells the user in the main frame's status bar when memory runs low. */
public final class MemoryUtil {

    /** The share of a heap pool in use at which the user is warned. */
    static final double WARNING_LEVEL = 0.9;

    private MemoryUtil() {
    }

    public static void createMemoryHandler(final WorkbenchManager manager, final String message) {
        for (MemoryPoolMXBean pool : ManagementFactory.getMemoryPoolMXBeans()) {
            // Pools that are not heap, cannot take a threshold or have no defined maximum (a max
            // of -1 or 0) are skipped.
            if (pool.getType() == MemoryType.HEAP && pool.isUsageThresholdSupported() && pool.getUsage().getMax() > 0) {
                // The threshold is 90 percent of the pool's maximum; a 1000 MB pool, for instance,
                // signals once its usage passes 900 MB.
                pool.setUsageThreshold((long) (pool.getUsage().getMax() * WARNING_LEVEL));
            }
        }
        NotificationEmitter emitter = (NotificationEmitter) ManagementFactory.getMemoryMXBean();
        // Each call adds one more listener, so calling this twice posts the message twice per
        // event.
        emitter.addNotificationListener(new NotificationListener() {
            public void handleNotification(Notification notification, Object handback) {
                // With a null filter the listener receives every memory notification, so all types
                // except a crossed usage threshold are dropped here.
                if (!MemoryNotificationInfo.MEMORY_THRESHOLD_EXCEEDED.equals(notification.getType())) {
                    return;
                }
                MainFrame frame = manager.getMainFrame();
                // No message is posted while the manager has no main frame.
                if (frame != null) {
                    frame.postInformation(message);
                }
            }
        }, null, null);
    }
}
